/* Stand-in for the GravityEngine SDK: the settings of one app token. */
package cn.gravity.android;

import android.content.Context;

public class GEConfig {
    public enum ModeEnum {
        NORMAL
    }

    final String token;
    private ModeEnum mode = ModeEnum.NORMAL;

    private GEConfig(String token) {
        this.token = token;
    }

    public static GEConfig getInstance(Context context, String token) {
        return new GEConfig(token);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
