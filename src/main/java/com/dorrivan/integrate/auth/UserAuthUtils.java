package com.dorrivan.integrate.auth;

import android.content.Context;
import android.content.res.Configuration;

import com.dorrivan.integrate.ComponentFactory;

public class UserAuthUtils {

    /**
     * True when the config's "authClose" is "true": every user is then treated as adult.
     */
    public static boolean isClose(Context context) {
        return "true".equals(ComponentFactory.getInstance().getSDKConfigData(context).getValue("authClose"));
    }

    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
