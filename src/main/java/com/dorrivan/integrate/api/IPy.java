/*
 * Declares the channel's pay component: a normal pay taking PayParams, and a pay taking a server
 * and an item id as strings.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.bean.PayParams;

/**
 * 渠道支付组件（组件类型2）
 */
public interface IPy {

    void pay(Activity context, PayParams params);

    void qzonePay(Activity context, String server, String itemId);
}
