/*
 * Share outcome in three cases: success, failure, or player cancel.
 */
package com.dorrivan.integrate.callback;

/**
 * 分享回调
 */
public interface GameShareCallBack {

    void shareSuccess();

    void shareFail();

    void shareCancel();
}
