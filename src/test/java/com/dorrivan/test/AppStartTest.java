package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dorrivan.integrate.sdk.GameApplication;
import com.dorrivan.integrate.sdk.MainActivity;
import com.dorrivan.stubs.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void launchChainReachesTheGameAndInitialisesTheSdk() throws Exception {
        run = new AppRun();
        Activity game = run.launch();

        assertTrue(game instanceof MainActivity);
        assertEquals("请先勾选同意用户协议和隐私政策", run.toasts().get(0));
        assertNotNull(run.toastWith("DYBSDK 初始化成功！"));
        assertNotNull(AppRun.find(game, "支付"));
        Application app = RuntimeEnvironment.getApplication();
        Application gameApp = ReflectionHelpers.getField(app, "listener");
        assertTrue(gameApp instanceof GameApplication);
        assertNotNull(gameApp.getBaseContext());
        String pluginLog = ShadowLog.getLogsForTag("DYB_SDK").toString();
        assertTrue(pluginLog.contains("TestPluginApplication onCreate"));
        assertTrue(pluginLog.contains("TestPlugin init"));
        assertTrue(run.backend.received("sdk.ip.php"));
        assertTrue(run.backend.received("api/versionVerify"));
        // The backend offers no newer version: no update dialog.
        assertFalse(run.waitFor(() -> run.dialogWith("发现新版本") != null, 1000));
        assertTrue(run.backend.received("api/submitInit"));
    }
}
