/*
 * Holds one plugin entry from dyb_plugin.xml: the class names to load for its application hook and
 * its main hook, plus optional config pairs. name has a setter but no getter, so it is shown only
 * by toString.
 */
package com.dorrivan.integrate.plugin;

import java.util.Map;

/**
 * One plugin element of dyb_plugin.xml.
 */
public class PluginBean {
    private String name;
    private String applicationName;//PluginAplInterface实现类
    private String className;//PluginInterface实现类
    private Map<String, String> maps;//configs，无configs时为null

    public void setName(String name) {
        this.name = name;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Map<String, String> getMaps() {
        return maps;
    }

    public void setMaps(Map<String, String> maps) {
        this.maps = maps;
    }

    @Override
    public String toString() {
        // maps prints as null when the plugin had no configs.
        return "name=" + name + ", applicationName=" + applicationName + ", className=" + className
                + ", maps=" + maps;
    }
}
