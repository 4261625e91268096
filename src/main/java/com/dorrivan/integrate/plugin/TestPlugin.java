/*
 * A sample PluginInterface implementation that logs most events under the DYB_SDK tag; onEnterGame
 * and onLogoutSuccess do nothing. It ignores the activity, the config map and the parameters it
 * gets, so it only shows which callbacks reach a plugin.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * 测试插件类
 */
public class TestPlugin implements PluginInterface {

    private final static String tag="DYB_SDK";

    /**
     * To be loaded, this class has to be named in a className entry; PluginManager creates it with
     * its default constructor.
     */
    @Override
    public void onInit(Activity activity, Map<String, String> maps) {
        Log.i(tag,"TestPlugin init");
    }

    @Override
    public void onResume() {
        Log.i(tag,"TestPlugin onResume");
    }

    @Override
    public void onPaySucess(PluginPayParams params) {
        Log.i(tag,"TestPlugin onPaySuccess");
    }

    @Override
    public void onEnterGame(PluginRoleParams params) {

    }

    @Override
    public void onPause() {
        Log.i(tag,"TestPlugin onPause");
    }

    @Override
    public void onRegister() {
        Log.i(tag,"TestPlugin onRegister");
    }

    @Override
    public void onLoginSuccess(String loginResult) {
        Log.i(tag,"TestPlugin onLoginSuccess");
    }

    @Override
    public void onLogoutSuccess() {

    }


    @Override
    public void onCreateOrder(PluginPayParams params) {
        Log.i(tag,"TestPlugin onCreateOrder");
    }

    @Override
    public void onRoleCreate(PluginRoleParams params) {
        Log.i(tag,"TestPlugin onRoleCreate");
    }

    @Override
    public void onRoleUpgrade(PluginRoleParams params) {
        Log.i(tag,"TestPlugin onRoleUpgrade");
    }

    @Override
    public void onExitApp() {
        Log.i(tag,"TestPlugin onExitApp");
    }
}
