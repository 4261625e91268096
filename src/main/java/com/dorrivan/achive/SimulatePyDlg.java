package com.dorrivan.achive;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Full-screen page for the wap pay (the backend's exInfo URL). The page reports its end through
 * window.DybInterface.onResult, which closes the dialog.
 */
public class SimulatePyDlg extends Dialog {

    public SimulatePyDlg(Activity activity, String url) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new DybInterface(this), "DybInterface");
        webView.loadUrl(url);
        setContentView(webView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
