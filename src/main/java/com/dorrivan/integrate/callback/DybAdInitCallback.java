/*
 * Ad setup outcome: onSuccess when ready, onFail with the reason text.
 */
package com.dorrivan.integrate.callback;

/**
 * 广告初始化回调
 */
public interface DybAdInitCallback {

    void onSuccess();

    void onFail(String msg);
}
