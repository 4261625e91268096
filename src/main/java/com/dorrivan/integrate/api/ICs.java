/*
 * Declares the channel's customer-service component: it opens the service page with
 * CustomerServiceParams, takes the total recharge as a string in yuan, and answers two boolean
 * checks.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.bean.CustomerServiceParams;

/**
 * 渠道客服组件（组件类型5）
 */
public interface ICs {

    void openServicePage(Activity context, CustomerServiceParams serviceParams);

    /**
     * @param totalRecharge 历史累计充值，单位为元
     */
    void setHistoricalTotalRecharg(String totalRecharge);

    boolean isSupport();

    boolean isSvip();
}
