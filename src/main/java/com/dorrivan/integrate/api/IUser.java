/*
 * Declares the channel's account component: init, login, submitting role data, switching, logout
 * and exit, plus boolean support queries paired with their actions. The boolean methods answer
 * directly; how the other methods report back is left to each implementation.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * 渠道账号组件（组件类型1）
 */
public interface IUser {

    void init(Activity context);

    void antiAddiction(Activity context);

    void login(Activity context, String userData);

    void setData(Activity context, SubmitExtraDataParams params);

    void submitExtraData(Activity context, SubmitExtraDataParams extraData);

    void switchAccount(Activity context);

    void logout(Activity context);

    void exit(Activity context);

    void setFloatVisible(boolean visible);

    boolean isLoginByQQ();

    boolean isSupportRealName();

    void getRealNameInfo(Activity context);

    void registerRealName(Activity activity);

    boolean isSupportForum();

    void openForum(Activity activity);

    void checkWxAuth();
}
