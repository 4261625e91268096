package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

/**
 * 登录结果回调，切换账号后的新账号也由此回调
 */
public interface GameLoginCallBack {

    void loginSuccess(LoginResult data);

    /**
     * Also reported for a cancelled login.
     */
    void loginFail();
}
