/*
 * Lets whatever holds this application as an IApplicationListener run Application's own onCreate,
 * attachBaseContext and onConfigurationChanged through the onProxy calls, since each one only
 * forwards to the superclass.
 */
package com.dorrivan.integrate.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dorrivan.integrate.api.IApplicationListener;

public class GameApplication extends Application implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        super.onCreate();
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
