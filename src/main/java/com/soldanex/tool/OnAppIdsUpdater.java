/*
 * Receives the id from getDeviceIds, or an empty string when none is available.
 */
package com.soldanex.tool;

/**
 * oaid获取完成回调
 *
 */
public interface OnAppIdsUpdater {
    void onIdsValid(String oaid);
}
