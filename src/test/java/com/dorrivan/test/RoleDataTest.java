/*
 * Checks role data reports, customer service and exit on a launched game by counting the stub
 * backend's recorded requests and the toasts shown. press() compares counts from before and after
 * one button click, so each step proves exactly one new report of its submitType and a new success
 * toast, whatever came earlier. The steps run in order: a report before login, reports after
 * AdultLogin, the VIP customer-service page, exit through UCGameSdk's exit-cancel switch, then a
 * report whose role name holds & and =.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import cn.uc.gamesdk.UCGameSdk;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.stubs.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RoleDataTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    private long count(String path) {
        // The trailing space keeps a longer path with the same start from being counted.
        return run.backend.requests().stream().filter(r -> r.startsWith(path + " ")).count();
    }

    /** Role reports to the path with this submitType. */
    private long reports(String path, int type) {
        // Wraps the text after "path " in & on both sides, so submitType=N matches as a whole
        // parameter wherever it sits. For type 2, "a=1&submitType=2" matches but "submitType=23"
        // does not.
        return run.backend.requests().stream()
                .filter(r -> r.startsWith(path + " ") && ("&" + r.substring(path.length() + 1) + "&").contains("&submitType=" + type + "&"))
                .count();
    }

    private long toasts(String text) {
        return run.toasts().stream().filter(t -> t.equals(text)).count();
    }

    /** Presses the button; the backend gets one report of the type and the game its success toast. */
    private void press(Activity game, String button, String path, int type, String toast) {
        long sent = reports(path, type);
        long shown = toasts(toast);
        run.click(AppRun.find(game, button));
        // Waits for exactly one new report and at least one new matching toast. The button name is
        // the failure message.
        assertTrue(button, run.waitFor(() -> reports(path, type) == sent + 1 && toasts(toast) > shown, 5000));
    }

    private void back(Activity game) {
        // Calls onKeyDown directly with a back key-down event, then idles so a dialog or the
        // finish can take effect.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run.idle();
    }

    @Test
    public void roleReportsCustomerServiceAndExit() throws Exception {
        run = new AppRun();
        Activity game = run.launch();

        // Before login the upload has no login result: MainActivity shows the exception
        run.click(AppRun.find(game, "退出游戏"));
        assertNotNull(run.waitForToast("java.lang.NullPointerException", 2000));
        assertNull(run.toastWith("用户信息上传成功"));

        AdultLogin.login(run, game);
        press(game, "创建角色", "api/reportRoleInfo", 2, "DYBSDK 用户信息上传成功！CREATE_ROLE");
        press(game, "角色升级", "api/reportRoleInfo", 3, "DYBSDK 用户信息上传成功！ LEVEL_UP");
        // A second level-up click made without press(). The check after ENTER_GAME shows it led to
        // no second type 3 report.
        run.click(AppRun.find(game, "角色升级"));
        press(game, "进入服务器", "api/submitEntergame", 1, "DYBSDK 用户信息上传成功！ ENTER_GAME");
        assertEquals(1, reports("api/reportRoleInfo", 3));
        // The enter-game report carries vipLevel 10.
        assertEquals("10", run.backend.lastRequest("api/submitEntergame").get("vipLevel"));
        press(game, "退出游戏", "api/reportRoleInfo", 4, "DYBSDK 用户信息上传成功！ EXIT");
        assertEquals("666", UCGameSdk.defaultSdk().lastRoleData().get("roleId"));
        // After the exit report, UploadServer.isVip must be true and exactly one VIP status
        // request must have been made.
        assertTrue(run.waitFor(() -> UploadServer.isVip && count("api/getVipStatus") == 1, 5000));
        assertTrue(run.backend.received("api/selectRoleVipStatus"));

        // Customer service for the VIP role: the backend's VIP page, and the VIP status asked again
        DYBSDK.callCustomerService(game);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:28080/cs/vip?roleId=666", page.getDataString());
        // Calling customer service asks for the VIP status a second time.
        assertTrue(run.waitFor(() -> count("api/getVipStatus") == 2, 5000));

        // Exit: cancelled keeps the game, confirmed finishes it; plugins hear of each
        UCGameSdk.defaultSdk().setExitCancelled(true);
        back(game);
        assertFalse(game.isFinishing());
        UCGameSdk.defaultSdk().setExitCancelled(false);
        back(game);
        assertTrue(game.isFinishing());
        assertEquals(2, ShadowLog.getLogsForTag("DYB_SDK").stream().filter(l -> l.msg.equals("TestPlugin onExitApp")).count());

        // A role name with form characters reaches the backend as the game sent it
        SubmitExtraDataParams role = new SubmitExtraDataParams();
        role.setRoleId("666");
        role.setRoleName("剑 & 魔法=1");
        role.setRoleLevel("999");
        role.setServerId("2018");
        role.setSubmitType(2);
        // rExInfo is the current time in whole seconds, as a string.
        role.setrExInfo(String.valueOf(System.currentTimeMillis() / 1000L));
        DYBSDK.setData(game, role, null);
        // This is the second type 2 report after the one from 创建角色. The roleName decoded by the
        // backend must equal the raw text, so & and = were encoded in the request.
        assertTrue(run.waitFor(() -> reports("api/reportRoleInfo", 2) == 2, 5000));
        assertEquals("剑 & 魔法=1", run.backend.lastRequest("api/reportRoleInfo").get("roleName"));
    }
}
