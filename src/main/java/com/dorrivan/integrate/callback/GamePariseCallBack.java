/*
 * Parise outcome in three cases: success, failure, or player cancel.
 */
package com.dorrivan.integrate.callback;

/**
 * 点赞回调
 */
public interface GamePariseCallBack {

    void pariseSuccess();

    void pariseFail();

    void pariseCancel();
}
