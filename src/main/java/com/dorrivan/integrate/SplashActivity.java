package com.dorrivan.integrate;

import android.content.Intent;

public class SplashActivity extends SplashScreenActivity {
    @Override
    protected void jumpMainActivity() {
        /*  动画结束执行   */
        // This is an implicit action, "<package>.startAction", which the manifest declares on
        // PrivacyAgreementActivity.
        Intent intent = new Intent(getPackageName() + ".startAction");
        instance.startActivity(intent);

        instance.finish();
        finish();
    }
}
