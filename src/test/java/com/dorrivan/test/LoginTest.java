/*
 * Robolectric test of first logins through the real-name form. It launches the game and checks
 * that a repeated login click sends one login request. It then drives the form through an empty
 * name, a wrong check digit and a valid adult id. Last it logs in a second UC account with a
 * 16-year-old's id and passes the playtime tip. idNumber builds id numbers with a correct check
 * digit so the form's format check passes.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.sdk.R;
import com.dorrivan.stubs.AppRun;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void newAccountsPassRealNameThenAgeTipBeforeLogin() throws Exception {
        run = new AppRun();
        Activity game = run.launch();

        // A new user is unverified with no time: the real-name form. The second click within 3 s is dropped.
        run.click(AppRun.find(game, "登录"));
        run.click(AppRun.find(game, "登录"));
        Dialog form = waitForDialog("提交认证");
        // The condition never holds, so this just lets 300 ms pass for any second login request to
        // show up.
        run.waitFor(() -> false, 300);
        assertEquals(1, count("api/login "));

        submit(form, "", idNumber("11010119900307001"));
        assertNotNull(run.waitForToast("请输入真实姓名", 5000));
        // The same 17 digits end in 0 here, but idNumber gives check character '1' for them, so
        // the format check fails.
        submit(form, "张三", "110101199003070010");
        assertNotNull(run.waitForToast("身份证号码格式错误", 5000));
        submit(form, "张三", idNumber("11010119900307001"));
        String success = run.waitForToast("DYBSDK 登录成功！", 5000);
        assertEquals("DYBSDK 登录成功！ " + UserManager.getInstance().getUserId() + "_" + UserManager.getInstance().getToken(), success);
        assertTrue(run.waitFor(() -> run.backend.received("api/submitLogin"), 5000));

        // Another account, 16 years old: verified with time left, so the tip comes before the login.
        Thread.sleep(3100);
        // A different UC account, so the login after it is a separate user from the one just
        // verified.
        UCGameSdk.defaultSdk().setAccount("70002");
        run.click(AppRun.find(game, "登录"));
        submit(waitForDialog("提交认证"), "李四", idNumber("11010120100101002"));
        Dialog tip = waitForDialog("进入游戏");
        assertNotNull(AppRun.find(tip.getWindow().getDecorView(), "您今日剩余游戏时间60分钟"));
        run.click(AppRun.find(tip.getWindow().getDecorView(), "进入游戏"));
        String userId = UserManager.getInstance().getUserId();
        assertEquals("100002", userId);
        assertNotNull(run.waitForToast("DYBSDK 登录成功！ " + userId + "_", 5000));
    }

    private Dialog waitForDialog(String text) {
        run.waitFor(() -> run.dialogWith(text) != null, 5000);
        Dialog dialog = run.dialogWith(text);
        assertNotNull(text, dialog);
        return dialog;
    }

    private void submit(Dialog form, String name, String idNumber) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_id_card_num)).setText(idNumber);
        run.click(form.findViewById(R.id.btn_sure));
    }

    private long count(String prefix) {
        return run.backend.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /** The first 17 digits with their GB 11643 check digit. */
    static String idNumber(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The weight of digit i is 2^(17-i) mod 11, giving 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
            // 9, 10, 5, 8, 4, 2 for i from 0 to 16.
            sum += (first17.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // For "11010119900307001" the sum is 154 and 154 % 11 = 0, so the check character is '1';
        // a remainder of 2 would give 'X'.
        return first17 + "10X98765432".charAt(sum % 11);
    }
}
