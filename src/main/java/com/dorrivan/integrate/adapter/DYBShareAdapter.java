/*
 * Default IShare implementation: every method here does nothing, and the constructor only stores
 * the Activity in the public context field, which none of these methods read.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.api.IShare;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;

/**
 * 应用于：分享
 */
public class DYBShareAdapter implements IShare {
    public Activity context;

    public DYBShareAdapter(Activity context) {
        this.context = context;
    }

    /**
     * 分享
     *
     * @param context
     * @param params
     */
    @Override
    public void share(Activity context, ShareParams params) {

    }

    /**
     * 点赞
     *
     * @param context
     * @param params
     */
    @Override
    public void parise(Activity context, PariseParams params) {

    }

    /**
     * 邀请
     *
     * @param context
     * @param params
     */
    @Override
    public void invite(Activity context, InviteParams params) {

    }

    /**
     * 跳转应用商城
     *
     * @param context
     */
    @Override
    public void launchMarket(Activity context) {

    }
}
