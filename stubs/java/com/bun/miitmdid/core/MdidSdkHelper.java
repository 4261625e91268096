/* Stand-in for the MSA OAID SDK: answers as a device that does not support OAID. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's "unsupported device" result code. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /** Returns the unsupported-device code at once; the listener is never called. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
