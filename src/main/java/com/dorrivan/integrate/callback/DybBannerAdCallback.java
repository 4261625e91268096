/*
 * Banner ad events: failure text, shown, closed with code, clicked.
 */
package com.dorrivan.integrate.callback;

/**
 * 横幅广告回调
 */
public interface DybBannerAdCallback {

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClosed(int errorCode);

    void onAdClicked();
}
