package com.dorrivan.integrate.helper;

import android.content.Context;
import android.os.Build;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.DeviceUtil;

/**
 * Device fields sent with the login result, read at call time.
 */
public class DeviceInfo {
    private Context context;

    /**
     * Uses SDKDYB's activity, so init must have run.
     */
    public DeviceInfo() {
        this(SDKDYB.getInstance().getContext());
    }

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOperatorOs() {
        return "android" + Build.VERSION.RELEASE;
    }

    public String getDeviceNo() {
        return DeviceUtil.getDeviceId(context);
    }

    public String getLocalMac() {
        return DeviceUtil.getLocalMacAddress(context);
    }

    public String getAndroidId() {
        return DeviceUtil.getAndroidId(context);
    }
}
