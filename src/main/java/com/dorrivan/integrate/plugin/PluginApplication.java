/*
 * Forwards application lifecycle calls to plugins. attachBaseContext reads the plugin config,
 * creates each plugin's applicationName class by reflection and passes it the base context and its
 * config map. onCreate then calls onProxyCreate on every plugin that loaded. attachBaseContext
 * must run first, because mListeners is only created there.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用插件
 */
public class PluginApplication {

    private static PluginApplication mInstance;
    //插件列表
    private List<PluginBean>  mPlugins;
    //插件接口
    private List<PluginAplInterface> mListeners;

    private PluginApplication() {
    }

    public static PluginApplication getInstance() {
        if (null == mInstance) {
            mInstance = new PluginApplication();
        }
        return mInstance;
    }

    public void onCreate(){
        Log.i("DYB_SDK","PluginApplication onCreate");
        for (PluginAplInterface listener: mListeners) {
            if(listener != null){
                listener.onProxyCreate();
            }
        }
    }

    public void attachBaseContext(Context base){
        Log.i("DYB_SDK","PluginApplication attachBaseContext");
        //获取插件配置
        mPlugins = XMLParser.getPluginConfig(base);
        //注册插件
        mListeners = new ArrayList<>();
        for (int i = 0; i < mPlugins.size(); i++) {
            PluginBean pluginBean = mPlugins.get(i);
            PluginAplInterface listener =null;
            try {
                // A class that fails to load, to instantiate or to cast is printed and skipped;
                // the other plugins still register.
                listener = (PluginAplInterface)Class.forName(pluginBean.getApplicationName()).newInstance();
                mListeners.add(listener);
                listener.onProxyAttachBaseContext(base,pluginBean.getMaps());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
