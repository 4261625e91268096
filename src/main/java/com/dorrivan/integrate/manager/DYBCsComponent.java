package com.dorrivan.integrate.manager;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.ICs;

/**
 * Holds the channel's customer-service component (type 5); null when the channel has none.
 */
public class DYBCsComponent {
    private static DYBCsComponent instance;
    private ICs csComponent;

    private DYBCsComponent() {
    }

    public static DYBCsComponent getInstance() {
        if (instance == null) {
            instance = new DYBCsComponent();
        }
        return instance;
    }

    public void init() {
        csComponent = (ICs) ComponentFactory.getInstance().initComponent(5);
    }
}
