package com.dorrivan.integrate;

import android.content.Intent;

public class SplashActivity extends SplashScreenActivity {
    @Override
    protected void jumpMainActivity() {
        /*  动画结束执行   */
        String name = getPackageName();
        // This is an implicit action, "<package>.startAction", which the manifest declares on
        // PrivacyAgreementActivity.
        String str = name + ".startAction";
        Intent intent = new Intent(str);
        instance.startActivity(intent);

        instance.finish();
        finish();
    }
}
