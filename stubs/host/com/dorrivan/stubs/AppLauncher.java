/*
 * The README's start command: starts the app under Robolectric with the stand-ins from stubs/ (run as
 * `mvn -q test -Dtest=AppLauncher`), prints each screen of the launch chain, then presses the game's
 * buttons named in -Dclicks (their texts, comma separated) and prints what follows.
 */
package com.dorrivan.stubs;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        try {
            Activity game = run.launch();
            for (String text : System.getProperty("clicks", "").split(",")) {
                View button = text.isEmpty() ? null : AppRun.find(game, text.trim());
                if (button != null) {
                    System.out.println("== press [" + text.trim() + "] ==");
                    run.click(button);
                    run.waitFor(() -> false, 3000);
                }
            }
            Application gameApp = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "listener");
            System.out.println("  game application: " + gameApp.getClass().getName() + ", attached to " + gameApp.getBaseContext());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DYB_SDK")) {
                System.out.println("  log: " + item.msg);
            }
        } finally {
            run.stop();
        }
    }
}
