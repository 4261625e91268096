/*
 * Gates entry to the game behind a privacy prompt. On create it either shows
 * PrivacyAgreementPromptDlg or, when PrivacyAgreementPromptDlg.canShow says no, goes straight on
 * to the game activity. Confirming the dialog and the direct path both end in jumpToGameActivity,
 * which resolves the stored class name, starts that activity and finishes this one.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dorrivan.integrate.privacy.FragmentManagerDlgUtils;
import com.dorrivan.integrate.privacy.PrivacyAgreementPromptDlg;
import com.dorrivan.integrate.privacy.PrivacyConfirmListener;

public class PrivacyAgreementActivity extends Activity {
    private String gameMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only from API 28 (P), where layoutInDisplayCutoutMode exists; it lets the
        // window draw into the cutout on the short edges, and the stable fullscreen flags lay
        // content out behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Looked up by name through reflection in jumpToGameActivity: the game activity of this
        // app.
        gameMainActivity = "com.dorrivan.integrate.sdk.MainActivity";
        if (PrivacyAgreementPromptDlg.canShow(this)) {
            showPrivacyDlg();
        } else {
            jumpToGameActivity();
        }
    }

    private void showPrivacyDlg() {
        PrivacyAgreementPromptDlg privacyAgreementPromptDlg = new PrivacyAgreementPromptDlg();
        privacyAgreementPromptDlg.setConfirmListener(new PrivacyConfirmListener() {
            @Override
            public void onConfirm() {
                jumpToGameActivity();
            }
        });
        FragmentManagerDlgUtils.showDialog(getFragmentManager(), privacyAgreementPromptDlg, "PrivacyAgreementPromptDlg");
    }

    public void jumpToGameActivity() {
        try {
            Class<?> gameActivity = Class.forName(gameMainActivity);
            Intent intent = new Intent(PrivacyAgreementActivity.this, gameActivity);
            startActivity(intent);
            // Finishing after the start keeps Back from returning to the prompt; if the class
            // cannot be found the exception is only printed and this activity stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
