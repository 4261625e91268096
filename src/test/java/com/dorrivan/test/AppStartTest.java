/*
 * Robolectric test of the app's launch. It starts the game through AppRun and checks the first
 * toasts, the game activity and its 支付 button, and that the application's listener is a
 * GameApplication with a base context. It also checks that the plugin logged its onCreate and init
 * and which requests reached the test backend. SlowOaidDevice replaces MdidSdkHelper.InitSdk so
 * the OAID answer arrives only after the SDK stops waiting, and the test then checks that init was
 * reported exactly once.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import com.dorrivan.integrate.sdk.GameApplication;
import com.dorrivan.integrate.sdk.MainActivity;
import com.dorrivan.stubs.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.SlowOaidDevice.class, instrumentedPackages = "com.bun.miitmdid.core")
public class AppStartTest {
    /**
     * Volatile because the shadow's background thread sets it and the test thread reads it inside
     * waitFor.
     */
    private static volatile boolean oaidAnswered;
    private AppRun run;

    /** A device whose OAID SDK answers asynchronously, after the SDK's three-second wait. */
    @Implements(MdidSdkHelper.class)
    public static class SlowOaidDevice {
        @Implementation
        protected static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
            // Answers on its own thread after 3.5 s, half a second past the SDK's wait, so the
            // listener call is always late.
            new Thread(() -> {
                try {
                    Thread.sleep(3500);
                } catch (InterruptedException e) {
                    return;
                }
                listener.OnSupport(true, new IdSupplier() {
                    public boolean isSupported() {
                        return true;
                    }

                    public String getOAID() {
                        return "late-oaid";
                    }
                });
                oaidAnswered = true;
            }).start();
            return 1008614;
        }
    }

    @After
    public void stop() {
        run.stop();
    }

    private long submitInits() {
        // Counts backend requests starting with "api/submitInit "; the trailing space keeps out
        // longer paths that begin with the same text.
        return run.backend.requests().stream().filter(r -> r.startsWith("api/submitInit ")).count();
    }

    @Test
    public void launchChainReachesTheGameAndInitialisesTheSdk() throws Exception {
        run = new AppRun();
        Activity game = run.launch();

        assertTrue(game instanceof MainActivity);
        assertEquals("请先勾选同意用户协议和隐私政策", run.toasts().get(0));
        assertNotNull(run.toastWith("DYBSDK 初始化成功！"));
        assertNotNull(AppRun.find(game, "支付"));
        // The Robolectric application keeps the game's Application in its listener field, read
        // here by reflection.
        Application gameApp = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "listener");
        assertTrue(gameApp instanceof GameApplication);
        assertNotNull(gameApp.getBaseContext());
        String pluginLog = ShadowLog.getLogsForTag("DYB_SDK").toString();
        assertTrue(pluginLog.contains("TestPluginApplication onCreate"));
        assertTrue(pluginLog.contains("TestPlugin init"));
        assertTrue(run.backend.received("sdk.ip.php"));
        assertTrue(run.backend.received("api/versionVerify"));
        // The backend offers no newer version: no update dialog.
        assertFalse(run.waitFor(() -> run.dialogWith("发现新版本") != null, 1000));
        // The OAID lookup gives up after 3 s and init is reported once; the late answer is dropped.
        assertTrue(run.waitFor(() -> oaidAnswered, 6000));
        // Gives any second submitInit one more second to arrive before the count must be exactly
        // 1.
        run.waitFor(() -> submitInits() > 1, 1000);
        assertEquals(1, submitInits());
    }
}
