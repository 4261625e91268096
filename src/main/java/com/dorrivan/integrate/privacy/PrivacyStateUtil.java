/*
 * Keeps the user's privacy acceptance as one boolean, under the key isAgreePrivacy, in a private
 * SharedPreferences file.
 */
package com.dorrivan.integrate.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私政策状态存储级管理
 */
public class PrivacyStateUtil {
    public static final String PrivacyFile = "PrivacyStateFile";

    /**
     * 存储用户勾选并点击确定隐私弹窗
     */
    public static void setAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only ever written as true; nothing here clears it.
        editor.putBoolean("isAgreePrivacy", true);
        // apply writes to disk asynchronously, but isAgreePrivacy sees the new value at once.
        editor.apply();
    }

    /**
     * 检查是否勾选并点击确定隐私弹窗
     *
     * @param context
     * @return true：已确定并勾选；false：未弹出过或未点击或点击了退出游戏
     */
    public static boolean isAgreePrivacy(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PrivacyFile, Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored.
        return sharedPreferences.getBoolean("isAgreePrivacy", false);
    }
}
