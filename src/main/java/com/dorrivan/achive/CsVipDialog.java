/*
 * Displays a URL in a WebView under a title bar with a close link. The window fills the whole
 * screen in portrait and 80 percent of the screen width in landscape. The orientation read while
 * the view is built sets both the window size and the WebView text zoom. Back steps through the
 * page history before closing, and a link whose URL does not start with http is passed to the
 * system as a view intent. Dismissing tears down the WebView and drops the activity reference, so
 * each instance serves one showing.
 */
package com.dorrivan.achive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CsVipDialog extends Dialog {

    private WebView mWebView;

    private Activity mContext;

    private String mUrl;

    /**
     * Captured once in initView from the activity's configuration, so a later rotation does not
     * change it.
     */
    private int mOrientation;


    public CsVipDialog(Activity context, String url) {
        super(context);
        mContext = context;
        mUrl = url;
        initView();
    }

    private void initView() {
        // Called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setBackgroundColor(Color.WHITE);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setPadding(10, 10, 10, 10);

        mOrientation = mContext.getResources().getConfiguration().orientation;

        // 标题栏
        RelativeLayout titleLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Converted from 45 dp: at density 3.0, dip2px gives 135.5 and the cast yields 135 px.
        titleParams.height = (int) dip2px(45);
        titleParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleLayout.setLayoutParams(titleParams);

        // 关闭按钮
        TextView closeTv = new TextView(mContext);
        closeTv.setTextColor(Color.parseColor("#4759C1"));
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        closeParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        closeParams.height = (int) dip2px(45);
        closeParams.leftMargin = (int) dip2px(10);
        closeParams.addRule(RelativeLayout.START_OF);
        closeTv.setLayoutParams(closeParams);
        closeTv.setGravity(Gravity.CENTER);
        closeTv.setText("关闭");
        closeTv.setClickable(true);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowing()) {
                    // 界面显示时点击事件才有效
                    dismiss();
                }
            }
        });

        // WebView
        mWebView = new WebView(mContext);
        // WebView布局参数
        LinearLayout.LayoutParams paramsWebview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        paramsWebview.width = LinearLayout.LayoutParams.MATCH_PARENT;
        paramsWebview.height = LinearLayout.LayoutParams.MATCH_PARENT;
        mWebView.setLayoutParams(paramsWebview);
        // Settings and clients are attached before loadUrl, so the first page already loads with
        // them.
        configWebview();
        // 加载网页
        mWebView.loadUrl(mUrl);

        // 将布局添加到视图
        titleLayout.addView(closeTv);
        mainLayout.addView(titleLayout);
        mainLayout.addView(mWebView);

        setContentView(mainLayout);

        Window dialogWindow = this.getWindow();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics); // 获取屏幕尺寸
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        WindowManager.LayoutParams windowParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {    // 竖屏
            windowParams.height = height;
            windowParams.width = width;
        } else { // 横屏
            // The division runs first on integers: a width of 2400 gives 240 * 8 = 1920, and 2405
            // also gives 1920 because the remainder is dropped.
            windowParams.width = width / 10 * 8;
            windowParams.height = height;
        }
        dialogWindow.setAttributes(windowParams);
        // Only the close link or back can end the dialog, since touches outside it are ignored.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        // 有上一个网页就回退网页
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // Back closes the dialog only once the WebView has no earlier page to return to.
            dismiss();
        }
    }

    public static float dip2px(float dip) {
        // Adding 0.5 before a caller casts to int rounds to the nearest pixel instead of
        // truncating. The density comes from the system display, not from the activity.
        return dip * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The page is blanked and its history cleared before destroy, and both references are then
        // nulled, so this instance is not shown again; a new one is built for each URL.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        mWebView.clearHistory();
        mWebView.destroy();
        mWebView = null;
        mContext = null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configWebview() {
        // 使用js（必须设置支持才行）
        mWebView.getSettings().setJavaScriptEnabled(true);
        //自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        //关闭缓存 NORMAL使用缓存，LOAD_NO_CACHE关闭缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //关闭垂直滚动条
        mWebView.setVerticalScrollBarEnabled(false);
        //允许JS自动打开窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //布局算法
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //开启DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);
        // Uses the orientation captured in initView: 300 in portrait, 200 otherwise.
        int textZoom = mOrientation == Configuration.ORIENTATION_PORTRAIT ? 300 : 200;
        //设置字体百分比，原有大小100
        mWebView.getSettings().setTextZoom(textZoom);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The prefix test admits both http and https, which stay in the WebView because
                // the method returns false. Any other scheme, such as tel:, becomes an ACTION_VIEW
                // intent.
                if (url.startsWith("http")) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // NEW_TASK lets the target activity start from this context. If no app
                        // handles the URI, the exception is only printed.
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true tells the WebView the URL was handled, so it does not try to
                    // load the non-http scheme itself.
                    return true;
                }
            }

            // These page-start, page-finish and progress overrides only defer to the default
            // behaviour.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

}
