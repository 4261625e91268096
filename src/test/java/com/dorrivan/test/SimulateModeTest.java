/*
 * Serves an empty plugin list through AltAssets, so DYBPyComponent reports simulate mode and the
 * SDK answers login, pay, switch account and exit with its own test dialogs. Each dialog is found
 * by its title and answered with press(), which clicks one AlertDialog button. touch() feeds timed
 * MotionEvents to the float button. All steps share one backend and one game activity. Later steps
 * need earlier ones: pay and role reports come after the login that passes the real-name form.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorrivan.achive.FloatView;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.util.ResourceUtil;
import com.dorrivan.stubs.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AltAssets.class)
public class SimulateModeTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void withoutChannelComponentsTheSdkIsItsOwnTestChannel() throws Exception {
        // Set before new AppRun() so the launch sees a plugin list with no entries.
        AltAssets.file("plugin_config.xml", "<plugins/>");
        run = new AppRun();
        Activity game = run.launch();
        assertTrue(DYBPyComponent.getInstance().isSimulate());
        assertNotNull(run.toastWith("DYBSDK 初始化成功！"));
        // Calling initSDK again after launch brings the repeated-init toast.
        DYBSDK.initSDK(game, null);
        assertNotNull(run.waitForToast("检测到多次调用初始化", 2000));

        // login test dialog: cancel -> loginFail
        run.click(AppRun.find(game, "登录"));
        press(run.dialogWith("登录接口测试"), AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(run.waitForToast("DYBSDK 登录失败！", 2000));
        // Cancelling the login dialog sends nothing to api/login.
        assertFalse(run.backend.received("api/login"));

        // confirm while the backend is unreachable -> the dialog's failure toast and loginFail
        run.backend.stop();
        // Waits just over three seconds before clicking login again; each repeated login or pay
        // click here comes after the same pause.
        Thread.sleep(3100);
        run.click(AppRun.find(game, "登录"));
        press(run.dialogWith("登录接口测试"), AlertDialog.BUTTON_POSITIVE);
        assertNotNull(run.waitForToast("登录失败：网络异常", 5000));
        run.backend.start();

        // confirm -> test user through api/login, real-name form for the new user, then login success
        Thread.sleep(3100);
        run.click(AppRun.find(game, "登录"));
        press(run.dialogWith("登录接口测试"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(run.waitFor(() -> run.dialogWith("提交认证") != null, 10000));
        // The login request's token contains dyb_test_user.
        assertTrue(run.backend.lastRequest("api/login").get("token").contains("dyb_test_user"));
        View form = run.dialogWith("提交认证").getWindow().getDecorView();
        ((EditText) form.findViewById(ResourceUtil.getId(game, "et_name"))).setText("张三");
        ((EditText) form.findViewById(ResourceUtil.getId(game, "et_id_card_num"))).setText(LoginTest.idNumber("11010519900307123"));
        // Submitting the name and ID sends antiIndulgence/verified, and only then is the login
        // success toast shown.
        run.click(form.findViewById(ResourceUtil.getId(game, "btn_sure")));
        assertNotNull(run.waitForToast("DYBSDK 登录成功！", 10000));
        assertTrue(run.backend.received("antiIndulgence/verified"));

        // pay test dialog: 支付 -> paySuccess; 3.1 s later 取消 -> payCancel
        run.click(AppRun.find(game, "支付"));
        press(run.dialogWith("支付接口测试"), AlertDialog.BUTTON_POSITIVE);
        assertNotNull(run.waitForToast("DYBSDK 支付成功！", 2000));
        Thread.sleep(3100);
        run.click(AppRun.find(game, "支付"));
        press(run.dialogWith("支付接口测试"), AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(run.waitForToast("DYBSDK 支付取消！", 2000));
        // Neither test pay, paid or cancelled, asked the backend for an order.
        assertFalse(run.backend.received("api/order"));

        // setData: a bad role level is refused with a toast, good params reach the backend
        SubmitExtraDataParams bad = new SubmitExtraDataParams();
        bad.setRoleId("666");
        bad.setRoleName("李青");
        bad.setServerId("2018");
        bad.setRoleLevel("max");
        bad.setSubmitType(3);
        bad.setrExInfo(String.valueOf(System.currentTimeMillis() / 1000L));
        DYBSDK.setData(game, bad, null);
        // "max" is not an integer, so setData stops at a toast and sends no role report.
        assertNotNull(run.waitForToast("roleLevel 必须是整数", 2000));
        assertFalse(run.backend.received("api/reportRoleInfo"));
        run.click(AppRun.find(game, "创建角色"));
        assertNotNull(run.waitForToast("DYBSDK 用户信息上传成功！CREATE_ROLE", 5000));

        // FloatView on the game's content; a tap opens the switch-account test, 退出 -> doSwitch
        DYBSDK.setFloatVisible(true);
        run.idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        FloatView floatView = AppRun.find(content, FloatView.class);
        assertNotNull(floatView);
        ImageView button = AppRun.find(floatView, ImageView.class);
        // A down and an up at the same point make a tap. The following click opens the
        // switch-account test dialog.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        run.click(button);
        press(run.dialogWith("游戏中切换账号测试"), AlertDialog.BUTTON_POSITIVE);
        assertNotNull(run.waitForToast("DYBSDK 切换账号!", 2000));
        // a drag is no tap, leftward too; dragged past the bottom the button is held on screen
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_DOWN, 300, 100);
        touch(button, MotionEvent.ACTION_MOVE, 200, 100);
        touch(button, MotionEvent.ACTION_UP, 200, 100);
        run.click(button);
        // Dragging from x 300 to 200 moves left, and the click after it opens no dialog.
        assertNull(run.dialogWith("游戏中切换账号测试"));
        int screenHeight = game.getResources().getDisplayMetrics().heightPixels;
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // Two moves to 100 px below the screen height and then an up. The float view's bottom must
        // still be within heightPixels.
        touch(button, MotionEvent.ACTION_MOVE, 10, screenHeight + 100);
        touch(button, MotionEvent.ACTION_MOVE, 10, screenHeight + 100);
        touch(button, MotionEvent.ACTION_UP, 10, screenHeight + 100);
        assertTrue(floatView.getBottom() <= screenHeight);
        DYBSDK.setFloatVisible(false);
        run.idle();
        // setFloatVisible(false) takes the view off its parent.
        assertNull(floatView.getParent());

        // back key -> exit test dialog; 取消 leaves the game running
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run.idle();
        Dialog exit = run.dialogWith("退出接口测试");
        press(exit, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        final List<String> exits = new ArrayList<>();
        GameExitCallBack exitCallBack = new GameExitCallBack() {
            @Override
            public void didExit() {
                exits.add("didExit");
            }

            @Override
            public void cancelExit() {
                exits.add("cancelExit");
            }
        };
        // The same callback is used for both exits: cancel adds cancelExit and confirm adds
        // didExit, in that order.
        DYBSDK.exit(game, exitCallBack);
        run.idle();
        press(run.dialogWith("退出接口测试"), AlertDialog.BUTTON_NEGATIVE);
        DYBSDK.exit(game, exitCallBack);
        run.idle();
        press(run.dialogWith("退出接口测试"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("cancelExit", "didExit"), exits);

        // logout -> onLogout
        run.click(AppRun.find(game, "注销"));
        assertNotNull(run.waitForToast("DYBSDK 账号退出成功!", 2000));
    }

    private void touch(View view, int action, float x, float y) {
        // Down time and event time are both now. idle() after each dispatch runs the work the
        // event queued.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        run.idle();
    }

    private void press(Dialog dialog, int which) {
        assertNotNull(dialog);
        // Casts to AlertDialog to reach the button by its which constant. A missing dialog fails
        // at assertNotNull before the cast.
        run.click(((AlertDialog) dialog).getButton(which));
    }
}
