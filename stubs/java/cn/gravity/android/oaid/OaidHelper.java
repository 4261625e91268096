/* Stand-in for the GravityEngine SDK: the OAID it attaches to its attribution reports. */
package cn.gravity.android.oaid;

import android.content.Context;

public class OaidHelper {
    private static String oaid;

    public static void setOaid(Context context, String oaid) {
        OaidHelper.oaid = oaid;
    }
}
