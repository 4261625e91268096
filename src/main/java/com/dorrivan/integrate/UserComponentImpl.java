/*
 * Binds the account hooks of DYBUserAdapter to the SDKImpl singleton: each override forwards its
 * Activity straight to the matching SDKImpl call, and init also passes the parameters SDKDYB
 * holds. login ignores its extension string, and hooks not overridden keep the adapter's empty
 * behaviour.
 */
package com.dorrivan.integrate;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.sdk.SDKImpl;

public class UserComponentImpl extends DYBUserAdapter {

    public UserComponentImpl(Activity context) {
        super(context);
    }

    @Override
    public void init(Activity context) {
        SDKImpl.getInstance().initSDK(context, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity context, String extension) {
        SDKImpl.getInstance().login(context);
    }

    @Override
    public void exit(Activity context) {
        SDKImpl.getInstance().exit(context);
    }

    @Override
    public void setData(Activity context, SubmitExtraDataParams extraDataParams) {
        SDKImpl.getInstance().setData(context, extraDataParams);
    }

    @Override
    public void switchAccount(Activity context) {
        SDKImpl.getInstance().switchAccount(context);
    }

    @Override
    public void logout(Activity context) {
        SDKImpl.getInstance().logout(context);
    }

}
