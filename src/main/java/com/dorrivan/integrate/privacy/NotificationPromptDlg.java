/*
 * Asks the user to turn on notifications, rate-limited by a two-day cooldown and a refusal count
 * kept in the "NotificationConfig" shared preferences. canShow is the gate callers check before
 * showing, and it also stamps the show time. Confirm opens notification settings through
 * JGPushUtil, while refuse increments the counter that canShow reads. Back, outside touches and
 * setCancelable are all neutralized, leaving the two buttons as the user's way to close it.
 */
package com.dorrivan.integrate.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.JGPushUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class NotificationPromptDlg extends BaseDialogFragment {

    private TextView mRefuseTv;
    private TextView mConfirmTv;

    //冷却时间为2天
    public static boolean canShow(Context context) {
        // A null context returns false without touching preferences.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationConfig", Context.MODE_PRIVATE);
            // Stored in seconds; the default of 0 makes the time check pass on the first call.
            long lastShowTime = sharedPreferences.getLong("lastShowTime", 0);
            int refuseCount = sharedPreferences.getInt("refuseCount", 0);
            //拒绝3次后不再弹出
            if (refuseCount < 3 && (System.currentTimeMillis() / 1000 - lastShowTime >= 172800)) {
                // Stamping here means a true result starts a new cooldown even if the caller then
                // does not show the dialog; apply writes asynchronously.
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putLong("lastShowTime", System.currentTimeMillis() / 1000);
                edit.apply();
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard on touch-down on the decor view and returns false so the touch still
     * reaches the views.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (imm.isActive() && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These two flags plus the key listener keep the user from dismissing the dialog except
        // through the buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consumes Back on both key down and key up.
                    return true;
                }
                return false;
            }
        });
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(), "dyb_rh_color_transparent"));
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);

        View contentView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_notification_dlg"), container);

        mRefuseTv = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_notification_refuse"));
        mRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });
        mConfirmTv = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_notification_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        return contentView;
    }

    private void onConfirm() {
        if (getActivity() != null) {
            // Guarded because the fragment may be detached when the click arrives; dismissal runs
            // either way.
            JGPushUtil.goToNotificationSetting(getActivity());
        }
        dismissAllowingStateLoss();
    }

    private void onRefuse() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("NotificationConfig", Context.MODE_PRIVATE);
        // Read-modify-write on the counter: the third refusal stores 3, after which canShow never
        // returns true.
        int refuseCount = sharedPreferences.getInt("refuseCount", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("refuseCount", refuseCount + 1);
        edit.apply();

        dismissAllowingStateLoss();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument, so the fragment always stays non-cancelable.
        super.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width;
            int height;
            // Replaces the base size: landscape 80% by 85%, portrait 85% by 60%. For example, a
            // 1080x1920 portrait screen gives 918x1152.
            int[] wAndH = DeviceUtil.getScreenWidthAndHeight(getActivity());
            if (DeviceUtil.isScreenLandscape(getActivity())) {
                width = (int) (wAndH[0] * 0.8);
                height = (int) (wAndH[1] * 0.85);
            } else {
                width = (int) (wAndH[0] * 0.85);
                height = (int) (wAndH[1] * 0.60);
            }
            dialog.getWindow().setLayout(width, height);
        }
    }
}
