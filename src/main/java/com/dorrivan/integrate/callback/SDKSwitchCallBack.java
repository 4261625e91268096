/*
 * Single notification with no data; the game handles the whole switch itself.
 */
package com.dorrivan.integrate.callback;

/**
 * 切换账号回调：游戏应退出当前账号并回到登录页面
 */
public interface SDKSwitchCallBack {

    void doSwitch();
}
