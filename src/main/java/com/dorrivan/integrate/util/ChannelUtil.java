package com.dorrivan.integrate.util;

import android.content.Context;

public class ChannelUtil {

    /**
     * The sub-channel from the app's meta-data "DYB_CHANNEL", or null when it is not set.
     */
    public static String getChannel(Context context) {
        return DeviceUtil.getMetaData(context, "DYB_CHANNEL");
    }
}
