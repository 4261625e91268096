/*
 * Robolectric end-to-end test of account flows in the sample game, run with a rewritten config
 * served by AltAssets. It logs in, switches account, logs in again, registers a real name through
 * the SDK's own form, reads the real-name info back, fires the online-report alarm and finally
 * logs out. Each step clicks the game's buttons and waits on toasts, dialogs or requests seen by
 * the test backend. Each step depends on the user state in UserManager that the one before it
 * leaves.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.util.OnlineReportUtil;
import com.dorrivan.stubs.AppRun;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AltAssets.class)
public class AccountTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void switchLogoutAndRealNameThroughTheSdkBackend() throws Exception {
        // authClose: every user counts as adult, the type is sent to the backend and login goes straight on.
        AltAssets.config("authClose", "true");
        run = new AppRun();
        Activity game = run.launch();
        run.click(AppRun.find(game, "登录"));
        assertNotNull(run.waitForToast("DYBSDK 登录成功！", 5000));
        // "1" is the user type the backend receives for the adult every user counts as here.
        assertEquals("1", run.backend.lastRequest("antiIndulgence/changeUserType").get("userType"));

        // No logout callback yet: UC's logout reaches the game as a switch.
        run.click(AppRun.find(game, "切换账号"));
        assertNotNull(run.waitForToast("DYBSDK 切换账号!", 5000));
        assertNull(run.toastWith("账号退出成功"));
        assertEquals("", UserManager.getInstance().getUserId());

        // Waits past the three-second window in which a repeated login click is dropped.
        Thread.sleep(3100);
        run.click(AppRun.find(game, "登录"));
        // The new id is awaited first because the expected toast text is built from the id and
        // token.
        run.waitFor(() -> !UserManager.getInstance().getUserId().isEmpty(), 5000);
        String userId = UserManager.getInstance().getUserId();
        assertNotNull(run.waitForToast("DYBSDK 登录成功！ " + userId + "_" + UserManager.getInstance().getToken(), 5000));

        // No real name at UC: the SDK's own form and backend.
        AtomicReference<String> registered = new AtomicReference<>();
        DYBSDK.registerRealName(game, new GameRealNameCallBack() {
            @Override
            public void onSuccess(String userType) {
                registered.set(userType);
            }

            @Override
            public void onFail(int code, String msg) {
                registered.set("fail " + code + " " + msg);
            }
        });
        run.idle();
        Dialog form = run.dialogWith("提交");
        assertNotNull(form);
        // The form's fields are reached by position under the first EditText's parent: child 1
        // takes the name, child 2 the id number.
        ViewGroup fields = (ViewGroup) AppRun.find(form.getWindow().getDecorView(), EditText.class).getParent();
        ((EditText) fields.getChildAt(1)).setText("李四");
        ((EditText) fields.getChildAt(2)).setText(LoginTest.idNumber("11010120100101002"));
        run.click(AppRun.find(form.getWindow().getDecorView(), "提交"));
        run.waitFor(() -> registered.get() != null, 5000);
        // This id number belongs to a 16-year-old, which comes back as user type "4" and is
        // described below as aged 16 to 18.
        assertEquals("4", registered.get());
        run.idle();
        assertFalse(form.isShowing());

        AtomicReference<String> info = new AtomicReference<>();
        DYBSDK.getRealNameInfo(game, new GameRealNameInfoCallBack() {
            @Override
            public void onSuccess(int userType, String msg) {
                info.set(userType + " " + msg);
            }

            @Override
            public void onFail() {
                info.set("fail");
            }
        });
        run.waitFor(() -> info.get() != null, 5000);
        assertEquals("4 已实名，年龄16至18岁", info.get());

        // A game that arms the online report: its alarm's broadcast reports the logged-in user's minutes.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        OnlineReportUtil.getInstance(game).start();
        // The fired broadcast must lead to a submitOnline request carrying the current user id and
        // a newly armed alarm, as the next three assertions check.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        assertTrue(run.waitFor(() -> run.backend.received("antiIndulgence/submitOnline"), 5000));
        assertEquals(userId, run.backend.lastRequest("antiIndulgence/submitOnline").get("userId"));
        assertNotNull(alarms.peekNextScheduledAlarm());

        // 注销 ends with the logout toast and leaves UserManager with an empty user id.
        run.click(AppRun.find(game, "注销"));
        assertNotNull(run.waitForToast("DYBSDK 账号退出成功!", 5000));
        assertEquals("", UserManager.getInstance().getUserId());
    }
}
