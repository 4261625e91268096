/*
 * JavaScript bridge: when page script calls onResult, the given SimulatePyDlg is dismissed if it
 * is showing, and the JSON argument is not used.
 */
package com.dorrivan.achive;

import android.webkit.JavascriptInterface;

public class DybInterface {

    private SimulatePyDlg dialog;  // 弹窗

    public DybInterface(SimulatePyDlg dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void onResult(String jsonString) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
