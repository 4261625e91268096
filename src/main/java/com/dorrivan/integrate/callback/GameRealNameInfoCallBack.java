package com.dorrivan.integrate.callback;

/**
 * 获取实名认证信息回调
 */
public interface GameRealNameInfoCallBack {

    /**
     * @param userType 0 unknown age, 1 adult, 2..4 minor age groups
     */
    void onSuccess(int userType, String msg);

    void onFail();
}
