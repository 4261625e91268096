/*
 * A sample application plugin. It gets the host's base context and config map through
 * onProxyAttachBaseContext, then logs once onProxyCreate runs.
 */
package com.dorrivan.integrate.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * 测试应用插件
 */
public  class TestPluginApplication extends Application implements PluginAplInterface {

    private final static String tag="DYB_SDK";
    private Map<String, String> map;

    @Override
    public void onProxyCreate() {
        super.onCreate();
        Log.i(tag,"TestPluginApplication onCreate");
        Log.i(tag,"TestPluginApplication context="+getApplicationContext().toString());
    }

    @Override
    public void onProxyAttachBaseContext(Context base,Map<String, String> maps){
        // Attaching the base context here first is what lets getApplicationContext work in
        // onProxyCreate.
        super.attachBaseContext(base);
        this.map = maps;
    }

}
