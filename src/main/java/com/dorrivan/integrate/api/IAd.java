/*
 * Declares the channel's ad component. init takes a DybAdInitCallback, and each show call reports
 * through the callback type of its own ad kind: video, banner or insert.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * 渠道广告组件（组件类型4）
 */
public interface IAd {

    void init(Activity context, DybAdInitCallback callback);

    void showVideoAd(Activity context, DybVideoAdCallback adCallback);

    /**
     * Overload that adds an int type; what the type selects is left to the implementation.
     */
    void showVideoAd(Activity context, int type, DybVideoAdCallback adCallback);

    void showBannerAd(Activity context, DybBannerAdCallback adCallback);

    void showInsertAd(Activity context, DybInsertAdCallback adCallback);
}
