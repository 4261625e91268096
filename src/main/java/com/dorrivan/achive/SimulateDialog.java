/*
 * Wraps an AlertDialog whose two buttons are routed by an int type. onConfirm and onCancel each
 * switch on mType and report a result through SimulateUtils, SDKHelper or the pay callback. For a
 * type 5 dialog, setPayParams must be called before either button is tapped, because both type 5
 * branches call mPayCallBack.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * Test dialog of simulate mode, standing in for a channel's own UI. Types: 0 login, 5 pay,
 * 7 exit, 11 switch account (from FloatView).
 */
public class SimulateDialog extends AlertDialog {

    /** The account that the login test signs in. */
    private static final String TEST_USER = "dyb_test_user";

    /**
     * mActivity is kept for the login call in onConfirm and for its failure toast.
     */
    private final Activity mActivity;
    private final int mType;
    private PayParams mPayParams;
    private GameNewPayCallBack mPayCallBack;

    public SimulateDialog(Activity activity, int type, String title, String content, String confirm, String cancel) {
        super(activity);
        mActivity = activity;
        mType = type;
        setTitle(title);
        setMessage(content);
        // The dialog is not cancelable, so back cannot skip the buttons, and each dialog ends
        // through onConfirm or onCancel.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, confirm, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onCancel();
            }
        });
    }

    /**
     * Until this is called, mPayCallBack is null, so a type 5 dialog must receive it before it is
     * answered.
     */
    public void setPayParams(PayParams payParams, GameNewPayCallBack callBack) {
        mPayParams = payParams;
        mPayCallBack = callBack;
    }

    /**
     * For example, confirming type 5 calls paySuccess and confirming type 7 calls
     * SDKHelper.exitSuccess. A type not listed here does nothing.
     */
    private void onConfirm() {
        switch (mType) {
            case 0:
                // A successful login needs no handling here; a failure shows its message as a
                // toast on mActivity.
                SimulateUtils.getInstance().login(mActivity, TEST_USER, new SimulateUtils.SimulateUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFail(String message) {
                        SimulateUtils.getInstance().showToast(mActivity, "登录失败：" + message);
                    }
                });
                break;
            case 5:
                mPayCallBack.paySuccess();
                break;
            case 7:
                SDKHelper.exitSuccess();
                break;
            case 11:
                SDKHelper.doSwitch();
                break;
        }
    }

    /**
     * Type 11 has no cancel case, so cancelling a switch only closes the dialog. Cancelling type 0
     * reports a login failure.
     */
    private void onCancel() {
        switch (mType) {
            case 0:
                SDKHelper.loginFail();
                break;
            case 5:
                mPayCallBack.payCancel();
                break;
            case 7:
                SDKHelper.exitFail();
                break;
        }
    }
}
