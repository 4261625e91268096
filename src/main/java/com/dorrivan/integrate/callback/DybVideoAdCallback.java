package com.dorrivan.integrate.callback;

/**
 * 视频广告回调
 */
public interface DybVideoAdCallback {

    void onAdFailed(String msg);

    void onAdShow();

    /**
     * The video played to its end.
     */
    void onAdComplete();

    void onAdClosed(int errorCode);

    void onAdClicked();
}
