/*
 * Forwards the Application lifecycle to the game's IApplicationListener, which is built by
 * reflection from manifest meta-data, and also to PluginApplication's singleton. attachBaseContext
 * must run first, because it creates the listener that onCreate and onConfigurationChanged later
 * call. If creation fails, the field stays null and each listener call is skipped.
 */
package com.dorrivan.integrate;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.dorrivan.integrate.api.IApplicationListener;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.plugin.PluginApplication;
import com.dorrivan.integrate.util.LifecycleCallbacks;

/**
 * The manifest's Application. It drives the game's application (meta-data
 * DYB_APPLICATION_PROXY_NAME, an IApplicationListener) and the application plugins.
 */
public class DYBProxyApplication extends Application {
    /**
     * Null when the meta-data is absent or the class cannot be loaded, created or cast; every use
     * checks for null first.
     */
    private IApplicationListener listener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        listener = createProxyListener(base);
        if (listener != null) {
            listener.onProxyAttachBaseContext(base);
        }
        PluginApplication.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // OrderDbHelper opens its database on this application.
        SDKDYB.getInstance().setApplication(this);
        // LifecycleCallbacks is set up, like the SDK's application, before the game's
        // onProxyCreate and the plugins' onCreate run.
        LifecycleCallbacks.init(this);
        if (listener != null) {
            listener.onProxyCreate();
        }
        PluginApplication.getInstance().onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * The game's application named in the meta-data, or null when it is missing or cannot be
     * created.
     */
    private IApplicationListener createProxyListener(Context base) {
        try {
            ApplicationInfo info = base.getPackageManager()
                    .getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA);
            String name = info.metaData.getString("DYB_APPLICATION_PROXY_NAME");
            // A null name, a class with no accessible no-argument constructor, or a class that
            // does not implement IApplicationListener each throws into the catch below.
            return (IApplicationListener) Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
