/*
 * Init outcome with no details; initFail carries no reason.
 */
package com.dorrivan.integrate.callback;

/**
 * 初始化结果回调
 */
public interface GameInitCallBack {

    void initSuccess();

    void initFail();
}
