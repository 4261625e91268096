/*
 * Default customer-service implementation of ICs: opening the service page and setting the total
 * recharge do nothing.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.api.ICs;
import com.dorrivan.integrate.bean.CustomerServiceParams;

/**
 * 应用于：客服
 */
public class DYBCsAdapter implements ICs {
    public Activity context;

    public DYBCsAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 打开客服
     *
     * @param context
     */
    @Override
    public void openServicePage(Activity context, CustomerServiceParams serviceParams) {

    }

    /**
     * 设置历史累计充值，单位为元
     *
     * @param totalRecharge
     */
    @Override
    public void setHistoricalTotalRecharg(String totalRecharge) {

    }

    /**
     * 是否支持客服功能
     *
     * @return
     */
    @Override
    public boolean isSupport() {
        // Reports no customer-service support by default, and isSvip likewise returns false, so
        // both stay false until a subclass overrides them.
        return false;
    }

    /**
     * 是否为SVIP
     *
     * @return
     */
    @Override
    public boolean isSvip() {
        return false;
    }
}
