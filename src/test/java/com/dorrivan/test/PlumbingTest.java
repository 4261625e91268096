/*
 * Checks that DYBSDK calls made before init are refused and that lifecycle calls made before the
 * channel's listener exists are handed to it after launch. It then checks that each feature this
 * channel lacks answers with its failure callback or a default. Game callbacks are recorded in
 * answers, so each assertion on answers depends on all the calls made before it. Internal state is
 * read through ReflectionHelpers (LifecycleHelper's mActions, the UC SDK's receivers) and through
 * the RH_SDK and DYB_SDK log tags. The receiver check comes last because it destroys the game
 * activity.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.uc.gamesdk.UCGameSdk;

import com.dorrivan.achive.FloatView;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameCheckWxAuthCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.permission.PermissionFragment;
import com.dorrivan.integrate.sdk.SDKImpl;
import com.dorrivan.integrate.util.LifecycleHelper;
import com.dorrivan.stubs.AppRun;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlumbingTest {
    private AppRun run;
    /**
     * Callback names in call order. The pre-init block expects it empty, and later blocks expect
     * exact contents or an exact size.
     */
    private final List<String> answers = new ArrayList<>();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void sdkCallsReachTheChannelOrTheirDefaults() throws Exception {
        run = new AppRun();

        // calls before init are refused with a toast and go no further
        Activity early = Robolectric.setupActivity(Activity.class);
        // Six calls follow on an activity made before run.launch(): login, switchAccount, setData,
        // exit, logout and startPay. Each must give one refusal toast and no callback.
        DYBSDK.login(early, "", new GameLoginCallBack() {
            public void loginSuccess(LoginResult data) {
                answers.add("loginSuccess");
            }

            public void loginFail() {
                answers.add("loginFail");
            }
        });
        DYBSDK.switchAccount(early, null);
        DYBSDK.setData(early, new SubmitExtraDataParams(), null);
        DYBSDK.exit(early, null);
        DYBSDK.logout(early, null);
        DYBSDK.startPay(early, new PayParams(), null);
        // lifecycle calls before the channel's listener exists are kept for it
        DYBSDK.onCreate(null);
        DYBSDK.onStart();
        // Request code 7 with one camera permission and result 0
        // (PackageManager.PERMISSION_GRANTED). After launch it shows up in the log as a notice of
        // size 1.
        DYBSDK.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});
        run.idle();
        // Only exact matches are counted. The expected 6 is one per refused call, so the three
        // lifecycle calls must add no refusal toast.
        int refused = 0;
        for (String toast : run.toasts()) {
            refused += toast.equals("SDK尚未初始化！") ? 1 : 0;
        }
        assertEquals(6, refused);
        assertTrue(answers.isEmpty());
        // An empty request list shows the refused calls went no further than the toast.
        assertTrue(run.backend.requests().isEmpty());

        Activity game = run.launch();

        // lifecycle: the UC listener is registered, got the kept calls, and passes pause/resume to plugins
        assertSame(SDKImpl.class, SDKDYB.getInstance().getActivityCallback().getClass().getEnclosingClass());
        // After launch the pending lifecycle map and the unnoticed-permission list must both be
        // empty, and the RH_SDK log must show each kept call being notified.
        Map<?, ?> pending = ReflectionHelpers.getField(LifecycleHelper.getInstance(), "mActions");
        assertTrue(pending.isEmpty());
        assertTrue(PermissionFragment.mUnnoticedPermissions.isEmpty());
        String sdkLog = ShadowLog.getLogsForTag("RH_SDK").toString();
        assertTrue(sdkLog.contains("notify action: onCreate"));
        assertTrue(sdkLog.contains("notify action: onStart"));
        assertTrue(sdkLog.contains("notice Permission info size： 1"));
        // Clears the log so the pause and resume checks see only lines written after this point.
        ShadowLog.clear();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnResume(game);
        String pluginLog = ShadowLog.getLogsForTag("DYB_SDK").toString();
        assertTrue(pluginLog.contains("TestPlugin onPause"));
        assertTrue(pluginLog.contains("TestPlugin onResume"));

        // ads: no ad component in this channel, so every ad fails with the reason
        assertNotNull(run.toastWith("DYBSDK 广告初始化失败当前渠道不支持广告"));
        run.click(AppRun.find(game, "横幅广告"));
        run.click(AppRun.find(game, "视频广告"));
        run.click(AppRun.find(game, "插屏广告"));
        assertNotNull(run.toastWith("Banner load failed: 当前渠道不支持广告"));
        assertNotNull(run.toastWith("Video  load failed: 当前渠道不支持广告"));
        assertNotNull(run.toastWith("Insert load failed: 当前渠道不支持广告"));

        // share, like, invite: no share component -> fail; WeChat auth -> the user adapter's onFailed
        DYBSDK.share(game, new ShareParams(), new GameShareCallBack() {
            public void shareSuccess() {
                answers.add("shareSuccess");
            }

            public void shareFail() {
                answers.add("shareFail");
            }

            public void shareCancel() {
                answers.add("shareCancel");
            }
        });
        DYBSDK.parise(game, new PariseParams(), new GamePariseCallBack() {
            public void pariseSuccess() {
                answers.add("pariseSuccess");
            }

            public void pariseFail() {
                answers.add("pariseFail");
            }

            public void pariseCancel() {
                answers.add("pariseCancel");
            }
        });
        DYBSDK.invite(game, new InviteParams(), new GameInviteCallBack() {
            public void inviteSuccess() {
                answers.add("inviteSuccess");
            }

            public void inviteFail() {
                answers.add("inviteFail");
            }

            public void inviteCancel() {
                answers.add("inviteCancel");
            }
        });
        DYBSDK.checkWxAuth(new GameCheckWxAuthCallBack() {
            public void onSuccess(WxUserInfo userInfo) {
                answers.add("wxSuccess");
            }

            public void onFailed() {
                answers.add("wxFailed");
            }
        });
        // idle() lets queued callbacks run. The expected list fixes the order share, parise,
        // invite, WeChat auth, with each one ending in its failure callback.
        run.idle();
        assertEquals(List.of("shareFail", "pariseFail", "inviteFail", "wxFailed"), answers);

        // the channel's defaults: no QQ login, no forum, the rest does nothing and throws nothing
        assertFalse(DYBSDK.isLoginByQQ());
        assertFalse(DYBSDK.isSupportForum());
        DYBSDK.openForum(game);
        DYBSDK.setFloatVisible(true);
        // JSONObject.put returns the same object, so the payload is built inline. put can throw
        // JSONException, which the test's throws clause covers.
        DYBSDK.reportCustomEvent(game, "level_clear", new JSONObject().put("level", 3));
        DYBSDK.refund(game);
        DYBSDK.qzonePay(game, "1", "gems");
        DYBSDK.expandablePay(game, new HashMap<String, String>());
        DYBSDK.launchMarket(game);
        DYBSDK.antiAddiction(game, new GameAntiAddictionCallBack() {
            public void doAntiAddiction() {
                answers.add("doAntiAddiction");
            }

            public void onVerifiedSucc() {
                answers.add("onVerifiedSucc");
            }

            public void onFail() {
                answers.add("antiFail");
            }
        });
        run.idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertNull(AppRun.find(content, FloatView.class));
        // Still four answers: antiAddiction and the other default calls invoked no callback, and
        // setFloatVisible(true) added no FloatView to the content view.
        assertEquals(4, answers.size());

        // destroying the game activity unregisters the UC receiver
        List<?> receivers = ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "receivers");
        // The UC SDK's receiver list, read by reflection, holds one receiver while the game is
        // alive. The same list object is checked after destroy, so it has to be emptied in place.
        assertEquals(1, receivers.size());
        // finish() followed by pause, stop and destroy takes the activity to the end of its
        // lifecycle by hand.
        game.finish();
        instrumentation.callActivityOnPause(game);
        instrumentation.callActivityOnStop(game);
        instrumentation.callActivityOnDestroy(game);
        assertTrue(receivers.isEmpty());
    }
}
