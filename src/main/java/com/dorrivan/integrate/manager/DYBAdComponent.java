/*
 * Lazily created singleton that holds the channel's ad component and forwards each ad request to
 * it. The no-argument init must run first to fetch the component. Until then, or when the factory
 * returns null, init and the three show methods report NO_AD straight to the caller's callback
 * instead of forwarding.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.IAd;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * Passes ad calls to the channel's ad component; without one every call fails with NO_AD.
 */
public class DYBAdComponent {
    private static final String NO_AD = "当前渠道不支持广告";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DYBAdComponent instance;
    /**
     * Stays null until init() runs, and also when the channel gives no ad component; every method
     * checks it before use.
     */
    private IAd adComponent;

    private DYBAdComponent() {
    }

    public static DYBAdComponent getInstance() {
        if (instance == null) {
            instance = new DYBAdComponent();
        }
        return instance;
    }

    /**
     * Fetches the channel's component (type 4); null when the channel has none.
     */
    public void init() {
        // The factory's result is cast to IAd, so type 4 must map to an ad component.
        adComponent = (IAd) ComponentFactory.getInstance().initComponent(4);
    }

    public void init(Activity activity, DybAdInitCallback callback) {
        if (adComponent == null) {
            callback.onFail(NO_AD);
            return;
        }
        // From here on, success or failure is reported by the channel component through the same
        // callback.
        adComponent.init(activity, callback);
    }

    public void showVideoAd(Activity activity, DybVideoAdCallback callback) {
        if (adComponent == null) {
            callback.onAdFailed(NO_AD);
            return;
        }
        adComponent.showVideoAd(activity, callback);
    }

    public void showBannerAd(Activity activity, DybBannerAdCallback callback) {
        if (adComponent == null) {
            callback.onAdFailed(NO_AD);
            return;
        }
        adComponent.showBannerAd(activity, callback);
    }

    public void showInsertAd(Activity activity, DybInsertAdCallback callback) {
        if (adComponent == null) {
            callback.onAdFailed(NO_AD);
            return;
        }
        adComponent.showInsertAd(activity, callback);
    }
}
