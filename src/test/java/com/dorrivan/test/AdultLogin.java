package com.dorrivan.test;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dorrivan.integrate.sdk.R;
import com.dorrivan.stubs.AppRun;

/** Logs a new account in as the player does: 登录, then the real-name form with an adult's id number. */
final class AdultLogin {
    private AdultLogin() {}

    static void login(AppRun run, Activity game) {
        run.click(AppRun.find(game, "登录"));
        run.waitFor(() -> run.dialogWith("提交认证") != null, 10000);
        View form = run.dialogWith("提交认证").getWindow().getDecorView();
        form.<EditText>findViewById(R.id.et_name).setText("张三");
        form.<EditText>findViewById(R.id.et_id_card_num).setText(LoginTest.idNumber("11010119900307123"));
        run.click(form.findViewById(R.id.btn_sure));
        if (run.waitForToast("DYBSDK 登录成功！", 10000) == null) {
            throw new AssertionError("no login: " + run.toasts());
        }
    }
}
