/*
 * Declares the channel's share component, with share, parise and invite each taking their own
 * params bean, and launchMarket taking only the Activity.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;

import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;

/**
 * 渠道分享组件（组件类型3）
 */
public interface IShare {

    void share(Activity context, ShareParams params);

    void parise(Activity context, PariseParams params);

    void invite(Activity context, InviteParams params);

    void launchMarket(Activity context);
}
