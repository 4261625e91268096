/*
 * Shows a non-cancellable dialog where the user enters a name and an ID number. Pressing the
 * confirm button sends both to AuthRequest.checkIdCard; on success the login time check is run
 * again through UserAuthManage.reAuth and the dialog closes. The close button either shows
 * mBackMsg as a tip or hands control back to UserAuthManage.invokeLogin. onStart sizes the window
 * to the screen's orientation.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.ResourceUtil;
import com.dorrivan.integrate.util.SubmitUtil;

/**
 * 实名认证弹出界面
 */
public class UserAuthFragment extends DialogFragment {
    private EditText etNameEditText;
    private EditText etIdCardNum;
    private Button btnSureButton;
    /**
     * Null or empty means the dialog came from the login flow, and closing then resumes login;
     * otherwise closing shows this text as a tip.
     */
    private String mBackMsg;

    /**
     * 横屏界面大小
     */
    private static final double LANDSCAPE_SCREEN_SIZE = 0.6;
    /**
     * 竖屏界面宽度比例
     */
    private static final double PORTRAIT_SCREEN_SIZE = 0.95;

    private static void show(Activity activity, String backMsg) {
        SubmitUtil.dotting(SDKDYB.getInstance().getContext(), 51, "");
        UserAuthFragment fragment = new UserAuthFragment();
        fragment.setBackMsg(backMsg);
        // Back and outside touches cannot dismiss the dialog; only the close button or a
        // successful check can.
        fragment.setCancelable(false);
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost that the add may be lost on restore.
        activity.getFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
    }

    public String getBackMsg() {
        return mBackMsg;
    }

    public void setBackMsg(String mBackMsg) {
        this.mBackMsg = mBackMsg;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Landscape uses 55% of the width and the full height; portrait uses 95% by 55%, so
            // 1080x1920 gives 1026x1056.
            if(UserAuthUtils.isScreenLandscape(getActivity())){
                dialog.getWindow().setLayout((int) (dm.widthPixels * 0.55), dm.heightPixels);
            }else{
                dialog.getWindow().setLayout((int) (dm.widthPixels * PORTRAIT_SCREEN_SIZE), (int) (dm.heightPixels * 0.55));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A window feature must be requested before content is added, which is why this runs
        // before the inflate.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(),
                        "dyb_auth_layout"),
                container);
        etNameEditText = view.findViewById(ResourceUtil.getId(
                getActivity(), "et_name"));
        etNameEditText.setHintTextColor(Color.WHITE);
        etIdCardNum = view.findViewById(ResourceUtil.getId(
                getActivity(), "et_id_card_num"));
        etIdCardNum.setHintTextColor(Color.WHITE);
        btnSureButton = view.findViewById(ResourceUtil.getId(
                getActivity(), "btn_sure"));
        btnSureButton.setOnClickListener(onClickListener);

        final ImageButton btnCloseButton = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_auth_btn_close"));
        btnCloseButton.setOnClickListener(onClickListener);
        return view;
    }

    public static void forUserAuthFragment(Activity activity) {
        show(activity, null);
    }

    /**
     * 防沉迷入口
     */
    public static void forUserAuthFragment(Activity activity, String backMsg) {
        show(activity, backMsg);
    }

    /**
     * 点击响应事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any click that is not on the close button, that is the confirm button, runs the ID
            // check.
            if (v.getId() == ResourceUtil.getId(getActivity(), "dyb_auth_btn_close")) {
                if (!TextUtils.isEmpty(mBackMsg)) {
                    // Messages containing this phrase open the tip in mode 1 and all others in
                    // mode 0; both pass false as the last argument.
                    if (mBackMsg.contains("禁止消费")) {
                        UserAuthTipsFragment.forUserTipsFragment(getActivity(), mBackMsg, 1, false);
                    } else {
                        UserAuthTipsFragment.forUserTipsFragment(getActivity(), mBackMsg, 0, false);
                    }
                } else {
                    // With no message, login resumes, and invokeLogin itself checks mIsPay,
                    // mIsLogin and the remaining time.
                    UserAuthManage.invokeLogin(getActivity());
                }
                dismiss();
            } else {
                try {
                    checkIdCard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void checkIdCard() throws Exception {
        // Disabled so a pending request can't be sent twice; both callbacks enable it again.
        btnSureButton.setClickable(false);
        AuthRequest.checkIdCard(etNameEditText.getEditableText().toString(), etIdCardNum.getEditableText().toString(), new AuthRequest.AuthRequestListener() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                SubmitUtil.dotting(SDKDYB.getInstance().getContext(), 52, "");
                btnSureButton.setClickable(true);
                // Asks again for the remaining time of the last uid, and that reply decides the
                // next tip or the login.
                UserAuthManage.reAuth(UserAuthFragment.this.getActivity(), UserAuthManage.getUid());
                dismiss();
            }

            @Override
            public void onFailed(String msg) {
                SubmitUtil.dotting(SDKDYB.getInstance().getContext(), 53, msg);
                btnSureButton.setClickable(true);
                // toast moves to the UI thread, so it works whichever thread runs the callback.
                toast(msg);
                LogUtil.e(msg);
            }
        });
    }

    private void toast(final String msg) {
        // A detached fragment has no activity, so the toast is skipped.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
