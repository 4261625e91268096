/*
 * Lists the permissions from PrivacyConfig as PermissionInfoView rows and waits for the user to
 * confirm. Confirm calls the optional listener, then PrivacyStateUtil.setAgreePrivacy, then closes
 * every dialog recorded by FragmentManagerDlgUtils. Back, outside touches and setCancelable cannot
 * close it, and onStart sizes it over the base size.
 */
package com.dorrivan.integrate.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

import java.util.ArrayList;

public class PermissionsInfoDlg extends BaseDialogFragment {

    private TextView mConfirmTv;

    private LinearLayout mContainerLl;

    /**
     * Optional; null means confirming runs no callback.
     */
    private PrivacyConfirmListener confirmListener;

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

    public void setConfirmListener(PrivacyConfirmListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the framework transparent color directly, where the other dialogs look theirs up by
        // resource name.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consumes Back on both down and up, so the user has to confirm.
                    return true;
                }
                return false;
            }
        });

        View contentView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_permissions_info_dlg"), container);

        mConfirmTv = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_permissions_confirm"));
        mContainerLl = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_permissions_container"));

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the agreement is stored and before any dialog closes.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                // The dismissAll that follows is this dialog's only way of closing itself, so it
                // closes only if it was shown through FragmentManagerDlgUtils.showDialog, which
                // records its tag.
                PrivacyStateUtil.setAgreePrivacy(getActivity());
                //清除所有的弹框
                FragmentManagerDlgUtils.dismissAll(getFragmentManager());
            }
        });

        // A null or empty list leaves the container empty; otherwise each config adds one row in
        // list order.
        ArrayList<PrivacyConfig.PowerConfig> list = PrivacyConfig.getInstance().getPowerConfig();
        if (list != null && list.size() > 0) {
            for (PrivacyConfig.PowerConfig config : list) {
                // Uses the config constructor, which PermissionInfoView needs in order to bind its
                // text.
                PermissionInfoView permissionInfoView = new PermissionInfoView(getActivity(), config);
                mContainerLl.addView(permissionInfoView);
            }
        }

        return contentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width;
            int height;
            // Same sizes as NotificationPromptDlg, replacing the base size set by super.onStart:
            // landscape 80% by 85%, portrait 85% by 60%.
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

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument, so the fragment always stays non-cancelable.
        super.setCancelable(false);
    }
}
