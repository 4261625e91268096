package com.dorrivan.integrate.plugin;

import android.content.Context;

import java.util.Map;

/**
 * 应用插件回调，由PluginApplication在代理Application中调用
 */
public interface PluginAplInterface {

    void onProxyCreate();

    /**
     * @param maps the plugin's configs from dyb_plugin.xml, null when it has none
     */
    void onProxyAttachBaseContext(Context base, Map<String, String> maps);
}
