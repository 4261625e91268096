/*
 * Forwards messages to the Android info log with an empty tag, but only while the static switch is
 * on; the switch starts off.
 */
package com.soldanex.tool.utils;

import android.util.Log;

/**
 * 控制台打印信息，带开关，可用于统一开启和关闭log
 */
public class Logger {

    private static boolean isDebug = false;

    public static void log(String content){
        if(isDebug){
            Log.i("",content);
        }
    }

    /**
     * true: 打印log; false:不打印log
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }
}
