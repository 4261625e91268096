package com.dorrivan.integrate.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * The SDK's calls into the JPush client.
 */
public class JGPushUtil {

    private static int sequence = 0;

    public static void init(Context context, boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

    /**
     * Tags this device with the logged-in user's id; each call uses a new sequence number.
     */
    public static void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }

    public static void resetBadgeNumber(Context context) {
        JPushInterface.setBadgeNumber(context, 0);
    }

    public static void goToNotificationSetting(Context context) {
        JPushInterface.goToAppNotificationSettings(context);
    }
}
