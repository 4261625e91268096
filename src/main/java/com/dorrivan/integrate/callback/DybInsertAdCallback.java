/*
 * Interstitial ad events, with the same four methods as the banner callback.
 */
package com.dorrivan.integrate.callback;

/**
 * 插屏广告回调
 */
public interface DybInsertAdCallback {

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClosed(int errorCode);

    void onAdClicked();
}
