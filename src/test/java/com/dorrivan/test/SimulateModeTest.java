package com.dorrivan.test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.stubs.AppRun;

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
        AltAssets.file("plugin_config.xml", "<plugins/>");
        run = new AppRun();
        Activity game = run.launch();
        assertTrue(DYBPyComponent.getInstance().isSimulate());
        assertNotNull(run.toastWith("DYBSDK 初始化成功！"));
        DYBSDK.initSDK(game, null);
        assertNotNull(run.waitForToast("检测到多次调用初始化", 2000));
    }
}
