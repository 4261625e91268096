/*
 * Declares fourteen void hooks for the steps of init, login, register and pay, each given the
 * Activity where the step happens. Success and failure of a step are separate methods, so an
 * implementation handles each outcome in its own call.
 */
package com.dorrivan.integrate.adanalysis;

import android.app.Activity;

/**
 * Hooks for an ad-attribution platform, one per step of init, login, register and pay.
 */
public interface DataAnalysisApi {

    void onInit(Activity activity);

    void onInitSuccess(Activity activity);

    void onClickLogin(Activity activity);

    void onOpenLogin(Activity activity);

    void onLoginSuccess(Activity activity);

    void onLoginFail(Activity activity);

    void onClickRegister(Activity activity);

    void onFastRegister(Activity activity);

    void onOpenRegister(Activity activity);

    void onRegisterSuccess(Activity activity);

    void onRegisterFail(Activity activity);

    void onPyInit(Activity activity);

    void onPySuccess(Activity activity);

    void onPyFail(Activity activity);
}
