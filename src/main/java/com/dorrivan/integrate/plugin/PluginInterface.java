package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.Map;

/**
 * 插件回调
 */
public interface PluginInterface {

    /**
     * 初始化
     */
    void onInit(Activity activity,Map<String, String> maps);

    /**
     * 注册
     */
    void onRegister();

    /**
     * 登陆接口
     *
     * @param message 用户信息
     */
    void onLoginSuccess(String message);

    /**
     * 注销
     */
    void onLogoutSuccess();

    /**
     * 创建订单回调
     * @param params 支付信息
     */
    void onCreateOrder(PluginPayParams params);

    /**
     * 付费成功回调
     * @param params 支付信息
     */
    void onPaySucess(PluginPayParams params);

    /**
     * 角色进入游戏
     * @param params 角色信息
     */
    void onEnterGame(PluginRoleParams params);

    /**
     * 角色创建
     * @param params 角色信息
     */
    void onRoleCreate(PluginRoleParams params);

    /**
     * 角色升级
     * @param params 角色信息
     */
    void onRoleUpgrade(PluginRoleParams params);

    /**
     * 退出应用
     */
    void onExitApp();

    /**
     * 调用 DYBSDK.onResume(activity)  时同时会调用onResume
     */
    void onResume();

    /**
     * 调用 DYBSDK.onPause(activity)  时同时会调用onPause
     */
    void onPause();

}
