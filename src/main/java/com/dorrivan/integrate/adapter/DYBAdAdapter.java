/*
 * Default IAd implementation in which initialising ads and showing video, banner or interstitial
 * ads do nothing. None of the passed callbacks is ever called, so a caller waiting on one hears
 * nothing unless a subclass overrides the method.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.api.IAd;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * 应用于：广告
 */
public class DYBAdAdapter implements IAd {
    /**
     * Set only by the constructor; the methods take their own context argument and ignore this
     * field.
     */
    public Activity context;

    public DYBAdAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public void init(Activity context, DybAdInitCallback callback) {

    }

    /**
     * 展示视频
     *
     * @param adCallback
     */
    @Override
    public void showVideoAd(Activity context, DybVideoAdCallback adCallback) {

    }

    @Override
    public void showVideoAd(Activity context, int type, DybVideoAdCallback adCallback) {

    }

    @Override
    public void showBannerAd(Activity context, DybBannerAdCallback adCallback) {

    }

    @Override
    public void showInsertAd(Activity context, DybInsertAdCallback adCallback) {

    }
}
