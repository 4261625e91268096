/*
 * Reads the Wi-Fi MAC address through WifiManager, and returns an empty string when the service,
 * its connection info or the address is missing.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacUtil {

    /**
     * The Wi-Fi MAC address WifiManager reports (02:00:00:00:00:00 on Android 6+), or "".
     */
    public static String getMac(Context context) {
        // The Wi-Fi service is looked up on the application context, not on the passed context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
