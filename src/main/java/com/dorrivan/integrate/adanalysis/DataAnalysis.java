/*
 * Gives an empty implementation of every DataAnalysisApi event hook, from init through login,
 * register and the Py events, so events reported to it do nothing.
 */
package com.dorrivan.integrate.adanalysis;

import android.app.Activity;

public class DataAnalysis implements DataAnalysisApi {
    public DataAnalysis(Activity activity) {
        // Calls onInit during construction, so a subclass override of onInit runs before that
        // subclass's own field initializers and constructor body.
        onInit(activity);
    }
    @Override
    public void onInit(Activity activity) {

    }

    @Override
    public void onInitSuccess(Activity activity) {

    }

    @Override
    public void onClickLogin(Activity activity) {

    }

    @Override
    public void onOpenLogin(Activity activity) {

    }

    @Override
    public void onLoginSuccess(Activity activity) {

    }

    @Override
    public void onLoginFail(Activity activity) {

    }

    @Override
    public void onClickRegister(Activity activity) {

    }

    @Override
    public void onFastRegister(Activity activity) {

    }

    @Override
    public void onOpenRegister(Activity activity) {

    }

    @Override
    public void onRegisterSuccess(Activity activity) {

    }

    @Override
    public void onRegisterFail(Activity activity) {

    }

    @Override
    public void onPyInit(Activity activity) {

    }

    @Override
    public void onPySuccess(Activity activity) {

    }

    @Override
    public void onPyFail(Activity activity) {

    }
}
