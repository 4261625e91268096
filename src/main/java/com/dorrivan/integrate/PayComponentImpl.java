/*
 * Pay component that forwards each pay call to the SDKImpl singleton; its single-Activity
 * constructor is the shape ComponentFactory.initComponent looks up reflectively.
 */
package com.dorrivan.integrate;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.sdk.SDKImpl;

/**
 * 支付组件执行入口
 */

public class PayComponentImpl extends DYBPayAdapter {

    public PayComponentImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Activity activity, PayParams payParams) {
        SDKImpl.getInstance().pay(activity, payParams);
    }

}
