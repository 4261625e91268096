package com.dorrivan.integrate.adanalysis;

import android.content.Context;

/**
 * A tracking platform's events: registration, login, payment and economy.
 */
public interface TrackPlattform {

    void init(Context context);

    void registerAccout();

    void loginAccout();

    void setPayment();

    void setEconomy();
}
