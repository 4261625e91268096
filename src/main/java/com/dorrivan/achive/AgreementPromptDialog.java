/*
 * Shows a non-cancelable privacy prompt whose text holds two tappable titles, each opening its
 * configured URL in a new CsVipDialog. Both URLs come from the SDK configuration when the dialog
 * is built, and the layout and its views are looked up by resource name at run time. Confirming
 * stores a local flag so that canShow returns false afterwards, then dismisses and hands the
 * stored listener to a PermissionPromptDialog. Declining closes the tracked activities and ends
 * the process. Callers check canShow before constructing and showing it.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.callback.PrivacyAgreementListener;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.ResourceUtil;

// 隐私提示框
public class AgreementPromptDialog extends Dialog {

    // view
    private TextView mContentTv, mConfirmTv, mDenialTv;
    /**
     * Read only in the constructor, so a configuration change after construction does not reach
     * the links.
     */
    private String mPrivacyUrl, mAgreementUrl;
    /**
     * Not called here; it is only forwarded to the PermissionPromptDialog opened on confirm.
     */
    private PrivacyAgreementListener agreementListener;
    // 变量
    private Activity mContext;

    public AgreementPromptDialog(Activity context, PrivacyAgreementListener listener) {
        super(context);

        // 获取SDK配置
        SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);
        mPrivacyUrl = configData.getValue("channel_privacy_url");
        mAgreementUrl = configData.getValue("channel_agreement_url");
        System.out.println("channel_privacy_url: " + mPrivacyUrl);
        System.out.println("channel_agreement_url: " + mAgreementUrl);

        agreementListener = listener;

        mContext = context;
        // initView inflates and looks up views through mContext, so the field must be set before
        // this call.
        initView();
    }


    // 判断弹窗是否可以显示
    public static boolean canShow(Context context) {

        // 获取本地值
        SharedPreferences sp = context.getSharedPreferences("TAN", Context.MODE_PRIVATE);
        // The local flag defaults to true and is cleared only by addRecord when the user confirms.
        boolean localCanShow = sp.getBoolean("showPermissionPrompt", true);

        // 获取配置值
        String serviceCanShow = ComponentFactory.getInstance().getSDKConfigData(context).getValue("showPermissionPrompt");
        // Both must allow it: the prompt shows only when nothing was confirmed locally and the
        // configured text parses as true. Boolean.parseBoolean gives false for null or for any
        // text other than "true", ignoring case.
        return localCanShow && Boolean.parseBoolean(serviceCanShow);
    }

    // 初始化内容
    private SpannableString initContent() {
        String content = "为了保护您的隐私和使用安全，请您务必仔细阅读我们的《隐私政策》和《用户协议》。在确认充分理解并同意后再开始使用此应用，感谢您的配合！";
        SpannableString spString = new SpannableString(content);
        // Offsets are hard-coded against the text above: 25 to 31 (end exclusive) covers 《隐私政策》
        // including its brackets, and 32 to 38 covers 《用户协议》. Any edit to the sentence must move
        // these numbers as well.
        spString.setSpan(new UnderlineSpan(), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The ClickableSpan turns its own underline off, so the separate UnderlineSpan on
                // the same range supplies the underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Each tap builds a fresh CsVipDialog, because that dialog destroys its WebView
                // when dismissed.
                openDialog(mPrivacyUrl);
            }
        }, 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#4759C1")), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spString.setSpan(new UnderlineSpan(), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                openDialog(mAgreementUrl);
            }
        }, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString.setSpan(new ForegroundColorSpan(Color.parseColor("#4759C1")), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spString;
    }

    // 初始化view
    private void initView() {
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 创建主容器
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The layout name and the ids below are resolved by name, so they must match the resources
        // packaged with the app.
        View mainLayout = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "dyb_agreement_prompt_dlg"), null);
        mainLayout.setLayoutParams(mainParams);

        // 内容
        mContentTv = mainLayout.findViewById(ResourceUtil.getId(mContext, "dyb_agreement_prompt_dlg_content"));
        mContentTv.setText(initContent());
        mContentTv.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpans receive no taps. The transparent highlight
        // keeps a tapped title from being tinted.
        mContentTv.setMovementMethod(LinkMovementMethod.getInstance());

        // 按钮
        mConfirmTv = mainLayout.findViewById(ResourceUtil.getId(mContext, "dyb_agreement_prompt_dlg_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });

        mDenialTv = mainLayout.findViewById(ResourceUtil.getId(mContext, "dyb_agreement_prompt_dlg_denial"));
        mDenialTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDenial();
            }
        });

        // 设置
        setCancelable(false);
        // With both set, neither back nor an outside touch closes the prompt, so only the two
        // buttons end it.
        setCanceledOnTouchOutside(false);

        // 配置
        setContentView(mainLayout);
    }

    // 确认按钮
    private void onConfirm() {

        // 保存记录
        addRecord();
        dismiss();

        PermissionPromptDialog permissionPromptDialog = new PermissionPromptDialog(mContext, agreementListener);
        permissionPromptDialog.show();
    }

    // 拒绝按钮
    private void onDenial() {
        // 直接退出
        LifecycleCallbacks.getInstance().closeAllActivity();
        // Activities are closed first and then the process is terminated, so nothing after this
        // line runs.
        System.exit(0);
    }

    // 弹窗记录添加
    private void addRecord() {
        SharedPreferences sp = mContext.getSharedPreferences("TAN", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("showPermissionPrompt", false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a canShow call right after confirming already sees false.
        edit.apply();
    }

    private void openDialog(final String url) {
        CsVipDialog dialog = new CsVipDialog(mContext, url);
        dialog.show();
    }

    @Override
    public void show() {
        super.show();
    }
}
