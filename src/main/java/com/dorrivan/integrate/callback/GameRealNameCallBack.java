package com.dorrivan.integrate.callback;

/**
 * 登记实名认证回调
 */
public interface GameRealNameCallBack {

    /**
     * @param userType the user type the backend assigned, as text
     */
    void onSuccess(String userType);

    /**
     * @param code the backend code, or -1 when the request failed
     */
    void onFail(int code, String msg);
}
