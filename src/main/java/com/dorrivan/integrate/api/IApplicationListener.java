package com.dorrivan.integrate.api;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's Application, driven by DYBProxyApplication (manifest meta-data
 * "DYB_APPLICATION_PROXY_NAME").
 */
public interface IApplicationListener {

    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);
}
