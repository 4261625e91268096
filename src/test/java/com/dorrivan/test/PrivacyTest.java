/*
 * Starts the app from its launcher intent, gets through the privacy prompt into the game, then
 * opens several SDK dialogs on the game activity one after another and answers each. These are the
 * notification, permission, agreement, init-timeout and chooser dialogs. Dialogs are found by
 * their visible text through run.dialogWith and driven by clicks on views found inside them. After
 * each show or click, run.idle() lets queued main-thread work finish before the next check. The
 * agreement step reuses the agreed list filled by the permission step, so its expected contents
 * depend on that step having run first.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrivan.achive.AgreementPromptDialog;
import com.dorrivan.achive.InitializeTimeoutDialog;
import com.dorrivan.integrate.choose.ChooseListener;
import com.dorrivan.integrate.choose.ChooseView;
import com.dorrivan.integrate.privacy.FragmentManagerDlgUtils;
import com.dorrivan.integrate.privacy.NotificationPromptDlg;
import com.dorrivan.integrate.privacy.PermissionsInfoDlg;
import com.dorrivan.integrate.privacy.PrivacyConfig;
import com.dorrivan.integrate.privacy.PrivacyConfirmListener;
import com.dorrivan.integrate.util.ResourceUtil;
import com.dorrivan.stubs.AppRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void privacyNotificationAndPermissionDialogsOpenAndAnswer() throws Exception {
        run = new AppRun();
        // The package's launcher intent starts the first activity. run.next then waits up to 5000
        // ms for the activity started after the given one: first the privacy screen, then, after
        // agreeing, the game.
        Activity splash = run.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorrivan.integrate.sdk"));
        Activity privacy = run.next(splash, 5000);

        // The prompt's two links open the agreement and the privacy policy from the config.
        View prompt = run.dialogWith("同意").getWindow().getDecorView();
        TextView info = prompt.findViewById(ResourceUtil.getId(privacy, "dyb_privacy_info"));
        // The prompt text must hold exactly two ClickableSpans: the agreement is first and the
        // privacy policy second.
        ClickableSpan[] links = ((Spanned) info.getText()).getSpans(0, info.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertAgreementInfo(links[0], info, "用 户 协 议", "http://127.0.0.1:28080/agreement.html");
        assertAgreementInfo(links[1], info, "隐 私 政 策", "http://127.0.0.1:28080/privacy.html");
        // The checkbox is ticked before the agree button is pressed.
        run.click(AppRun.find(prompt, CheckBox.class));
        run.click(AppRun.find(prompt, "同意"));
        Activity game = run.next(privacy, 5000);
        assertNotNull(run.waitForToast("初始化成功", 10000));

        // Notification prompt: confirm opens this app's notification settings; a refusal is counted.
        assertTrue(NotificationPromptDlg.canShow(game));
        assertFalse(NotificationPromptDlg.canShow(game));
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), new NotificationPromptDlg(), "NotificationPromptDlg");
        run.idle();
        run.click(AppRun.find(run.dialogWith("去开启").getWindow().getDecorView(), "去开启"));
        // Confirming starts the app notification settings for this package (EXTRA_APP_PACKAGE) and
        // closes the dialog.
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.dorrivan.integrate.sdk", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(run.dialogWith("去开启"));
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), new NotificationPromptDlg(), "NotificationPromptDlg");
        run.idle();
        run.click(AppRun.find(run.dialogWith("暂不开启").getWindow().getDecorView(), "暂不开启"));
        assertNull(run.dialogWith("暂不开启"));
        // Only the refusal raises refuseCount in the NotificationConfig preferences. The earlier
        // confirm left it at its default of 0, so one refusal gives 1.
        assertEquals(1, game.getSharedPreferences("NotificationConfig", Context.MODE_PRIVATE).getInt("refuseCount", 0));

        // Permission list from the privacy config: a row per permission; confirm tells the listener and closes it.
        ArrayList<PrivacyConfig.PowerConfig> powers = new ArrayList<>();
        powers.add(power("存储权限", "保存游戏资源"));
        powers.add(power("电话权限", "识别设备"));
        // The list is set on the PrivacyConfig singleton before the dialog is created. Each
        // PowerConfig's name and desc then appear as text rows in the dialog.
        PrivacyConfig.getInstance().setPowerConfig(powers);
        final List<String> agreed = new ArrayList<>();
        PermissionsInfoDlg permissions = new PermissionsInfoDlg();
        permissions.setConfirmListener(new PrivacyConfirmListener() {
            @Override
            public void onConfirm() {
                agreed.add("permissions");
            }
        });
        FragmentManagerDlgUtils.showDialog(game.getFragmentManager(), permissions, "PermissionsInfoDlg");
        run.idle();
        View list = run.dialogWith("权限说明").getWindow().getDecorView();
        assertNotNull(AppRun.find(list, "存储权限"));
        assertNotNull(AppRun.find(list, "保存游戏资源"));
        assertNotNull(AppRun.find(list, "电话权限"));
        run.click(AppRun.find(list, "我知道了"));
        // The acknowledge button calls onConfirm, which adds "permissions" to agreed, and closes
        // the dialog.
        assertNull(run.dialogWith("权限说明"));

        // The SDK's own agreement prompt: a link opens the page; confirm leads to the permission prompt, whose confirm agrees.
        new AgreementPromptDialog(game, () -> agreed.add("agreement")).show();
        run.idle();
        View agreement = run.dialogWith("温馨提示").getWindow().getDecorView();
        TextView content = agreement.findViewById(ResourceUtil.getId(game, "dyb_agreement_prompt_dlg_content"));
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        run.idle();
        Dialog page = run.dialogWith("关闭");
        assertEquals("http://127.0.0.1:28080/privacy.html", AppRun.find(page.getWindow().getDecorView(), WebView.class).getUrl());
        run.click(AppRun.find(page.getWindow().getDecorView(), "关闭"));
        assertFalse(page.isShowing());
        // Agree closes the prompt and opens the permission prompt. At that point agreed still
        // holds only the earlier "permissions", so "agreement" is added only when the permission
        // prompt is confirmed.
        run.click(AppRun.find(agreement, "同意"));
        assertNull(run.dialogWith("温馨提示"));
        Dialog permissionPrompt = run.dialogWith("权限申请说明");
        assertNotNull(permissionPrompt);
        assertEquals(List.of("permissions"), agreed);
        run.click(AppRun.find(permissionPrompt.getWindow().getDecorView(), "确定"));
        assertFalse(permissionPrompt.isShowing());
        assertEquals(List.of("permissions", "agreement"), agreed);

        // Init timeout: a blocking dialog whose only way out is leaving the game.
        Dialog timeout = new InitializeTimeoutDialog(game);
        timeout.show();
        run.idle();
        assertNotNull(AppRun.find(run.dialogWith("初始化超时").getWindow().getDecorView(), "退出游戏"));
        // Not cancelable, so back and outside touches cannot close it; the test dismisses it by
        // hand.
        assertFalse(shadowOf(timeout).isCancelable());
        timeout.dismiss();

        // Chooser: lists the listener's rows and closes on a pick.
        final int[] picked = {-1};
        // ChooseView asks the listener for the row count, the layout name to inflate for each row,
        // and a hook to fill that row. Here that makes three dyb_permission_item rows labelled 区服1
        // to 区服3, from position + 1.
        ChooseView chooser = new ChooseView(game);
        chooser.setListener(new ChooseListener() {
            @Override
            public int onItemCount() {
                return 3;
            }

            @Override
            public String onCreateItem(Context context) {
                return "dyb_permission_item";
            }

            @Override
            public void onModifyItem(Context context, View view, int position) {
                ((TextView) view.findViewById(ResourceUtil.getId(context, "dyb_permissions_name"))).setText("区服" + (position + 1));
            }

            @Override
            public void onItemClick(Context context, int position) {
                picked[0] = position;
            }
        });
        chooser.show();
        run.idle();
        // The chooser dialog is found by the text of its second row.
        Dialog choose = run.dialogWith("区服2");
        assertNotNull(choose);
        assertNotNull(AppRun.find(choose.getWindow().getDecorView(), "区服3"));
        ListView rows = AppRun.find(choose.getWindow().getDecorView(), ListView.class);
        // A down at (1, 1) and an up 10 ms later on child 1 make a tap. onItemClick records
        // position 1, and the pick closes the chooser.
        View second = rows.getChildAt(1);
        second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        run.idle();
        assertEquals(1, picked[0]);
        assertFalse(choose.isShowing());
    }

    /** Clicks a link of the privacy prompt: the info dialog shows the title and loads the page, and closes on its button. */
    private void assertAgreementInfo(ClickableSpan link, TextView info, String title, String url) {
        link.onClick(info);
        run.idle();
        Dialog dialog = run.dialogWith(title);
        assertNotNull(dialog);
        // The dialog's WebView must have loaded exactly the URL given, and its acknowledge button
        // must close it.
        assertEquals(url, AppRun.find(dialog.getWindow().getDecorView(), WebView.class).getUrl());
        run.click(AppRun.find(dialog.getWindow().getDecorView(), "我知道了"));
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds a PowerConfig by setting its public name and desc fields.
     */
    private static PrivacyConfig.PowerConfig power(String name, String desc) {
        PrivacyConfig.PowerConfig power = new PrivacyConfig.PowerConfig();
        power.name = name;
        power.desc = desc;
        return power;
    }
}
