/*
 * Shows a dialog the user cannot cancel, asking them to accept the user agreement and privacy
 * policy, and records acceptance so canShow then returns false. onCreateView wires the buttons and
 * a clickable link text, then reads the two document URLs from the SDK config. onResume accepts
 * automatically when either URL is empty. Confirming stores the flag through PrivacyStateUtil,
 * calls the listener, then dismisses; refusing exits the process. Tapping a link opens
 * AgreementInfoDlg with the matching type and URL, read from the fields at click time.
 */
package com.dorrivan.integrate.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

/**
 * 第一次弹出用户协议和隐私政策dialog
 */
public class PrivacyAgreementPromptDlg extends BaseDialogFragment {

    private PrivacyConfirmListener confirmListener;

    private TextView mRefuseTv, mConfirmTv, mInfoTv;
    private CheckBox mCheckBox;
    private String mPrivacyUrl, mAgreementUrl;

    /**
     * True until setAgreePrivacy has stored acceptance; refusing never stores it, so the prompt is
     * due again on the next launch.
     */
    public static boolean canShow(Context context) {
        return !PrivacyStateUtil.isAgreePrivacy(context);
    }

    public void setConfirmListener(PrivacyConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Consumes the back key by returning true so it cannot close the dialog; other keys pass
        // through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(), "dyb_rh_color_transparent"));
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);

        // A dialog fragment gets no container, so the returned view is the layout's root.
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_privacy_agreement_dlg"), container);

        mRefuseTv = rootView.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_refuse"));
        mRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });

        mConfirmTv = rootView.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the layout has no checkbox the check is skipped and confirming proceeds at
                // once; with one, it must be ticked first.
                if (null != mCheckBox && !mCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), "请先勾选同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    onConfirm();
                }
            }
        });

        mInfoTv = rootView.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_info"));
        mCheckBox = rootView.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_checkbox"));

        mInfoTv.setText(initContent());
        mInfoTv.setHighlightColor(Color.TRANSPARENT);//影响点击效果
        mInfoTv.setMovementMethod(LinkMovementMethod.getInstance());//响应点击事件

        // The URLs are read after initContent builds the spans, which works because the span click
        // handlers read these fields only when tapped.
        SDKConfigData sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(getActivity());
        mPrivacyUrl = sdkConfigData.getValue("channel_privacy_url");
        mAgreementUrl = sdkConfigData.getValue("channel_agreement_url");
        System.out.println("channel_privacy_url: " + mPrivacyUrl);
        System.out.println("channel_agreement_url: " + mAgreementUrl);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //当渠道没有隐私政策或用户协议时，直接视为点击确定
        if (TextUtils.isEmpty(mPrivacyUrl) || TextUtils.isEmpty(mAgreementUrl)) {
            // TextUtils.isEmpty is also true for null, so a key missing from the SDK config counts
            // as empty too.
            onConfirm();
        }
    }

    /**
     * Saves acceptance before notifying the listener, so the listener already sees isAgreePrivacy
     * as true; dismissAllowingStateLoss lets this also run from onResume without failing on saved
     * state.
     */
    private void onConfirm() {
        PrivacyStateUtil.setAgreePrivacy(getActivity());
        if (null != confirmListener) {
            confirmListener.onConfirm();
        }
        dismissAllowingStateLoss();
    }

    private void onRefuse() {
        // Ends the whole process without saving anything, so the prompt will be due again on the
        // next start.
        System.exit(0);
    }

    private SpannableString initContent() {
        String text = "点击查看用户协议和隐私政策";
        SpannableString spannableString = new SpannableString(text);

        // Offsets 4 to 8 cover the four characters of the user agreement name after the
        // four-character leading prompt, and 9 to 13 the privacy policy name, skipping the joining
        // character at 8; changing the text means changing every offset here.
        spannableString.setSpan(new UnderlineSpan(), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan agreementSpan = new ClickableSpan() {
            public void onClick(View widget) {
               showAgreementInfo(AgreementInfoDlg.TYPE_AGREEMENT, mAgreementUrl);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the link with the paint's link color; the fixed-color ForegroundColorSpan
                // added over the same range also sets the text color.
                ds.setColor(ds.linkColor);
            }
        };
        spannableString.setSpan(agreementSpan, 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#56649d")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan privacySpan = new ClickableSpan() {
            public void onClick(View widget) {
               showAgreementInfo(AgreementInfoDlg.TYPE_PRIVACY, mPrivacyUrl);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
            }
        };
        spannableString.setSpan(privacySpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#56649d")), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Passes the type and URL under the keys "type" and "openUrl" and shows the dialog under the
     * tag "AgreementInfoDlg".
     */
    private void showAgreementInfo(int type, String url) {
        AgreementInfoDlg dlg = new AgreementInfoDlg();
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("openUrl", url);
        dlg.setArguments(b);
        FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg, "AgreementInfoDlg");
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Landscape uses 80% of width and 85% of height, portrait 85% and 60%: a 1080 by 1920
            // portrait screen gives a 918 by 1152 window, and the int casts drop any fraction.
            int[] screen = DeviceUtil.getScreenWidthAndHeight(getActivity());
            if (DeviceUtil.isScreenLandscape(getActivity())) {
                getDialog().getWindow().setLayout((int)(screen[0] * 0.8), (int)(screen[1] * 0.85));
            } else {
                getDialog().getWindow().setLayout((int)(screen[0] * 0.85), (int)(screen[1] * 0.6));
            }
        }
    }

    /**
     * On each ACTION_DOWN on the dialog's decor view, hides the soft keyboard if an input method
     * is active; returning false leaves the touch to normal handling.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (inputMethodManager.isActive() && view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return false;
        }
    };
}
