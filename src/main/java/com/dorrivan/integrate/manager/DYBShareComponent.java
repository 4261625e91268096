/*
 * Lazily created singleton that forwards share, parise, invite and market requests to the
 * channel's share component. init() must run first. When no component exists, share, parise and
 * invite report failure through SDKHelper rather than through a passed callback, while
 * launchMarket silently does nothing.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.IShare;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * Passes share calls to the channel's share component; without one they fail.
 */
public class DYBShareComponent {
    private static DYBShareComponent instance;
    /**
     * Null until init() runs, or when the channel has no share support.
     */
    private IShare shareComponent;

    private DYBShareComponent() {
    }

    public static DYBShareComponent getInstance() {
        if (instance == null) {
            instance = new DYBShareComponent();
        }
        return instance;
    }

    /**
     * Fetches the channel's component (type 3); null when the channel has none.
     */
    public void init() {
        shareComponent = (IShare) ComponentFactory.getInstance().initComponent(3);
    }

    public void share(Activity activity, ShareParams params) {
        if (shareComponent == null) {
            // The game hears of this failure through SDKHelper, since share takes no callback
            // argument.
            SDKHelper.shareFail();
            return;
        }
        shareComponent.share(activity, params);
    }

    public void parise(Activity activity, PariseParams params) {
        if (shareComponent == null) {
            SDKHelper.likeFail();
            return;
        }
        shareComponent.parise(activity, params);
    }

    public void invite(Activity activity, InviteParams params) {
        if (shareComponent == null) {
            SDKHelper.inviteFail();
            return;
        }
        shareComponent.invite(activity, params);
    }

    public void launchMarket(Activity activity) {
        // No fallback here: without a component the market is not opened and nothing is reported.
        if (shareComponent != null) {
            shareComponent.launchMarket(activity);
        }
    }
}
