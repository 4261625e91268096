/*
 * Loads the plugin classes named in the asset config and fans SDK events out to them. The
 * constructor parses the config and creates each className by reflection. Each event method then
 * walks the loaded plugins and calls the matching PluginInterface method with the same arguments.
 * The walk follows the HashMap order of the PluginBean keys, not the order of the config file.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private List<PluginBean>  mPlugins;
    private List<PluginInterface> mListeners;
    /**
     * Only plugins whose class loaded are keys here, each mapped to its instance.
     */
    private Map<PluginBean,PluginInterface> map;

    public PluginManager(Activity activity) {
        mPlugins = XMLParser.getPluginConfig(activity);
        initInterface();
    }

    public void init(Activity activity){
        if(mPlugins == null){
            return;
        }
        // Each plugin gets its own config map from its bean, not a shared one.
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            // No call in these loops is wrapped, so an exception from one plugin stops the loop,
            // and the plugins after it get no event.
            listener.onInit(activity,bean.getMaps());
        }

    }

    public void onResume(){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onResume();
        }

    }

    public void onPaySuccess(PluginPayParams params){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            // The interface method is spelled onPaySucess, so an implementation must override that
            // name.
            listener.onPaySucess(params);
        }

    }

    public void onPause(){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onPause();
        }

    }

    public void onRegister(){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onRegister();
        }

    }

    public void onLoginSuccess(String message){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onLoginSuccess(message);
        }

    }

    public void onLogoutSuccess(){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onLogoutSuccess();
        }

    }

    public void onCreateOrder(PluginPayParams params){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onCreateOrder(params);
        }
    }

    public void onEnterGame(PluginRoleParams params){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onEnterGame(params);
        }
    }

    public void onRoleCreate(PluginRoleParams params){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onRoleCreate(params);
        }
    }

    public void onRoleUpgrade(PluginRoleParams params){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onRoleUpgrade(params);
        }
    }

    public void onExitApp(){
        if(mPlugins == null){
            return;
        }
        for (PluginBean bean: map.keySet()) {
            PluginInterface listener = map.get(bean);
            listener.onExitApp();
        }
    }

    private void initInterface(){
        mListeners = new ArrayList<>();
        map = new HashMap<>();
        // Each className must name a class with a public no-argument constructor that implements
        // PluginInterface. Otherwise the exception is printed and that plugin is left out.
        for (int i = 0; i < mPlugins.size(); i++) {
            PluginBean pluginBean = mPlugins.get(i);
            PluginInterface listener =null;
            try {
                listener = (PluginInterface)Class.forName(pluginBean.getClassName()).newInstance();
                mListeners.add(listener);
                map.put(pluginBean,listener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
