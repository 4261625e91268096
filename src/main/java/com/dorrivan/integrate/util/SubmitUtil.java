package com.dorrivan.integrate.util;

import android.content.Context;

/**
 * Anti-addiction event points ("dotting"), sent through the SDK's log report: 51 real-name form
 * shown, 52 id check passed, 53 id check failed (msg says why), 54 login after anti-addiction.
 */
public class SubmitUtil {

    public static void dotting(Context context, int eventCode, String msg) {
        LogUtil.report("dotting:" + eventCode + ":" + msg);
    }
}
