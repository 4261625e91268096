/*
 * Shows a dialog titled either user agreement or privacy policy and, when an "openUrl" argument is
 * given, a WebView that loads that page. onCreateView reads the "type" and "openUrl" arguments,
 * wires the views, and installs a Back-key handler that drives the WebView's history. onStart then
 * resizes the window over the size BaseDialogFragment has just set. The confirm button dismisses
 * the dialog. onDismiss blanks and drops the WebView, so the key handler stops intercepting Back.
 */
package com.dorrivan.integrate.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class AgreementInfoDlg extends BaseDialogFragment {

    /**
     * Values for the "type" argument. Only TYPE_AGREEMENT picks the agreement title; any other
     * value, including TYPE_OPENURL or a missing argument read as 0, gets the privacy title.
     */
    public static final int TYPE_AGREEMENT = 1;
    public static final int TYPE_PRIVACY = 2;
    public static final int TYPE_OPENURL = 3;

    public static final String TITLE_AGREEMENT = "用 户 协 议";
    public static final String TITLE_PRIVACY = "隐 私 政 策";

    private TextView mTitleTv;
    private TextView mContent;
    private TextView mConfirmTv;
    /**
     * Non-null only from onCreateView with a non-empty URL until onDismiss; the Back handler
     * checks it to decide whether to intercept.
     */
    private WebView mWebView;

    /**
     * Hides the soft keyboard on a touch-down anywhere on the dialog's decor view. It returns
     * false so the touch still reaches the views, and it needs the fragment attached because it
     * calls getActivity().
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
        // Window features must be requested before content is attached, so this comes first; the
        // transparent background lets the inflated layout supply the visible shape.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(), "dyb_rh_color_transparent"));
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is only intercepted once a WebView has been set up. Back then steps back
                // one page per press (on key down; key up is consumed too), and on the first page
                // it is still consumed, so Back never closes the dialog.
                if (mWebView == null) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                    return true;
                }
                return false;
            }
        });
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_agreement_info_dlg"), container);
        mTitleTv = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_agreement_info_title"));
        mContent = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_agreement_info_content"));
        ScrollView scrollView = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_agreement_info_scroll"));
        // Requires arguments set with setArguments before showing, since getArguments() is
        // dereferenced here without a check.
        int type = getArguments().getInt("type");
        mTitleTv.setText(type == TYPE_AGREEMENT ? TITLE_AGREEMENT : TITLE_PRIVACY);
        String url = getArguments().getString("openUrl");
        // With a null or empty URL, the WebView is left as the layout defines it and mWebView
        // stays null, so Back is not intercepted.
        if (!TextUtils.isEmpty(url)) {
            mWebView = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_agreement_info_webview"));
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setUseWideViewPort(true);
            mWebView.getSettings().setLoadWithOverviewMode(true);
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            int orientation = getActivity().getResources().getConfiguration().orientation;
            // Text zoom is a percentage: 300 in portrait and 200 in landscape, read once when the
            // view is built.
            mWebView.getSettings().setTextZoom(orientation == Configuration.ORIENTATION_PORTRAIT ? 300 : 200);
            mWebView.setVerticalScrollBarEnabled(false);
            mWebView.loadUrl(getArguments().getString("openUrl"));
        }

        mConfirmTv = contentView.findViewById(ResourceUtil.getId(getActivity(), "dyb_agreement_info_confirm"));

        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the button close the dialog even after the host
                // activity has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return contentView;
    }


    @Override
    public void onStart() {
        // super.onStart applies BaseDialogFragment's size first, and the setLayout below replaces
        // it. For a 1080x1920 portrait screen this gives 1080*0.9=972 wide and 1920*0.6=1152 high;
        // landscape uses 80% by 90%.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width;
            int height;
            int[] wAndH = DeviceUtil.getScreenWidthAndHeight(getActivity());
            if (DeviceUtil.isScreenLandscape(getActivity())) {
                width = (int) (wAndH[0] * 0.8);
                height = (int) (wAndH[1] * 0.9);
            } else {
                width = (int) (wAndH[0] * 0.9);
                height = (int) (wAndH[1] * 0.6);
            }
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument, so every call leaves the fragment non-cancelable.
        super.setCancelable(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mWebView != null) {
            // Loading about:blank stops the current page, and nulling the field makes the Back
            // handler fall through again.
            mWebView.loadUrl("about:blank");
            mWebView = null;
        }
    }
}
