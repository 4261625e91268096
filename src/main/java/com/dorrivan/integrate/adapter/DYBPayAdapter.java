/*
 * Default IPy implementation in which each method, including expandablePay and refund, does
 * nothing but store its Activity in the public context field. That field therefore holds whichever
 * activity made the latest call, replacing the one given to the constructor.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.api.IPy;
import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * 应用于：支付
 */
public class DYBPayAdapter implements IPy {
    public Activity context;

    public DYBPayAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 支付
     *
     * @param context
     * @param params
     */
    @Override
    public void pay(Activity context, PayParams params) {
        this.context = context;
    }

    /**
     * 官方Q币充值接口
     */
    @Override
    public void qzonePay(Activity context, String server, String itemId) {
        this.context = context;
    }

    /**
     * 分渠道拓展接口
     *
     * @param context
     * @param param
     */
    public void expandablePay(Activity context, HashMap<String, String> param) {
        this.context = context;
    }

    public void refund(Activity context){
        this.context = context;
    }

}
