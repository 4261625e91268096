/*
 * Parses dyb_plugin.xml from the assets into PluginBean objects with a pull parser. A plugin start
 * tag opens a new bean; the applicationName, className and config tags fill it; the configs end
 * tag attaches the map; and the plugin end tag adds the bean to the list. Any exception, such as a
 * missing file, is logged, and the beans finished so far are returned, so the result is never
 * null.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 插件xml解析类
 */
public class  XMLParser {

    private final static String PLUGIN_CONFIG_FILE="dyb_plugin.xml";//配置文件名称
    private final static String TAG="DYB_SDK";

    public static ArrayList<PluginBean> getPluginConfig(Context context){
        ArrayList<PluginBean> plugins = new ArrayList<>();
        AssetManager assets = context.getAssets();
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream in = assets.open(PLUGIN_CONFIG_FILE)) {
            parser.setInput(in,"utf-8");
            int type = parser.getEventType();
            PluginBean bean= null;
            Map<String, String> maps = null;
            while (type!=XmlPullParser.END_DOCUMENT){
                switch (type){
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        // The "name" attribute is read on every start tag, but it is used only on
                        // plugin and config tags.
                        String name = parser.getAttributeValue(null,"name");
                        // Example: <plugin name="a"><className>x.Y</className><configs><config
                        // name="k">v</config></configs></plugin> gives a bean named a with
                        // className x.Y and maps {k=v}.
                        if(TextUtils.equals(tag,"plugin")){
                            bean = new PluginBean();
                            bean.setName(name);
                        }
                        if(TextUtils.equals("applicationName",tag)){
                            // nextText leaves the parser on this element's end tag, so the next
                            // parser.next moves past it.
                            bean.setApplicationName(parser.nextText());
                        }
                        if(TextUtils.equals("className",tag)){
                            bean.setClassName(parser.nextText());
                        }
                        if(TextUtils.equals("configs",tag)){
                            // A new map for each configs block, so plugins do not share entries.
                            maps = new HashMap<>();
                        }
                        if(TextUtils.equals("config",tag)){
                            // A config tag outside a configs block finds maps still null.
                            maps.put(name,parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if(TextUtils.equals(parser.getName(),"plugin")){
                            Log.i(TAG,"PluginBean="+bean.toString());
                            plugins.add(bean);
                        }
                        if(TextUtils.equals(parser.getName(),"configs")){
                            bean.setMaps(maps);
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (Exception e) {
            Log.i(TAG,e.getMessage());
            e.printStackTrace();
        }
        Log.i(TAG,"PluginBeans size="+plugins.size());
        return plugins;
    }

}
