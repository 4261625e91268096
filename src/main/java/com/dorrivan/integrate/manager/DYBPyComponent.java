package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.api.IPy;
import com.dorrivan.integrate.bean.PayParams;

import java.util.HashMap;

/**
 * Passes pay calls to the channel's pay component. Without one the SDK runs in simulate mode.
 */
public class DYBPyComponent {
    private static DYBPyComponent instance;
    private IPy payComponent;

    private DYBPyComponent() {
    }

    public static DYBPyComponent getInstance() {
        if (instance == null) {
            instance = new DYBPyComponent();
        }
        return instance;
    }

    /**
     * Fetches the channel's component (type 2); null when the channel has none.
     */
    public void init() {
        payComponent = (IPy) ComponentFactory.getInstance().initComponent(2);
    }

    /**
     * True when the channel gives no pay component: the SDK acts as its own test channel.
     */
    public boolean isSimulate() {
        return payComponent == null;
    }

    public void py(Activity activity, PayParams params) {
        if (payComponent != null) {
            payComponent.pay(activity, params);
        }
    }

    public void qzonePay(Activity activity, String server, String itemId) {
        if (payComponent != null) {
            payComponent.qzonePay(activity, server, itemId);
        }
    }

    /**
     * refund and expandablePay are not IPy methods; only DYBPayAdapter components receive them.
     */
    public void refund(Activity activity) {
        if (payComponent instanceof DYBPayAdapter) {
            ((DYBPayAdapter) payComponent).refund(activity);
        }
    }

    public void expandablePay(Activity activity, HashMap<String, String> data) {
        if (payComponent instanceof DYBPayAdapter) {
            ((DYBPayAdapter) payComponent).expandablePay(activity, data);
        }
    }
}
