/*
 * Implements every TrackPlattform hook as an empty method, so initialising it and reporting
 * account, payment or economy events has no effect.
 */
package com.dorrivan.integrate.adanalysis;

import android.content.Context;

public class TrackDataAnalysis implements TrackPlattform {
    @Override
    public void init(Context context) {

    }

    @Override
    public void registerAccout() {

    }

    @Override
    public void loginAccout() {

    }

    @Override
    public void setPayment() {

    }

    @Override
    public void setEconomy() {

    }
}
