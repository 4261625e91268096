/*
 * Abstract base for the account, community and WeChat hooks of IUser, giving subclasses such as
 * UserComponentImpl empty defaults so they override only what their SDK needs. The capability
 * queries isLoginByQQ, isSupportRealName and isSupportForum all answer false. checkWxAuth is the
 * one default with behaviour, reporting a WeChat auth failure through SDKHelper.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.api.IUser;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;

import org.json.JSONObject;

/**
 * 应用于：账号、社区、微信
 */
public abstract class DYBUserAdapter implements IUser {
    /**
     * Set by the constructor and read by none of the methods here, which use their own context
     * arguments instead.
     */
    public Activity context;

    public DYBUserAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 账号初始化
     *
     * @param context
     */
    @Override
    public void init(Activity context) {

    }

    @Override
    public void antiAddiction(Activity context) {

    }

    /**
     * 登录
     *
     * @param context
     */
    @Override
    public void login(Activity context, String userData) {

    }

    /**
     * setData and submitExtraData are separate hooks; UserComponentImpl overrides setData but not
     * submitExtraData, so submitExtraData stays empty there.
     */
    @Override
    public void setData(Activity context, SubmitExtraDataParams params) {

    }
    @Override
    public void switchAccount(Activity context) {

    }

    /**
     * 登出
     *
     * @param context
     */
    @Override
    public void logout(Activity context) {

    }

    /**
     * 退出
     *
     * @param context
     */
    @Override
    public void exit(Activity context) {

    }

    @Override
    public void setFloatVisible(boolean visible) {

    }

    /**
     * Each of the three capability queries returns false unless a subclass overrides it, so a
     * subclass that implements openForum or registerRealName must also override the matching
     * isSupport query for support to be reported.
     */
    @Override
    public boolean isLoginByQQ() {
        return false;
    }

    @Override
    public void getRealNameInfo(Activity context) {

    }

    @Override
    public void openForum(Activity activity) {

    }

    @Override
    public boolean isSupportRealName() {
        return false;
    }

    @Override
    public void registerRealName(Activity activity) {

    }

    @Override
    public boolean isSupportForum() {
        return false;
    }

    /**
     * A subclass that overrides checkWxAuth without calling super no longer triggers
     * SDKHelper.checkWxAuthFailed.
     */
    @Override
    public void checkWxAuth() {
        // 微信sdk登录失败回调
        SDKHelper.checkWxAuthFailed();
    }

    @Override
    public void submitExtraData(Activity context, SubmitExtraDataParams extraData) {

    }

    /**
     * 上报自定义事件
     *
     * @param context
     * @param eventKey
     * @param eventValue
     */
    public void reportCustomEvent(Activity context, String eventKey, JSONObject eventValue) {

    }
}
