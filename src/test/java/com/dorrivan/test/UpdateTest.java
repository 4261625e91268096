/*
 * Drives the app through its launch under Robolectric while the backend offers version 2, then
 * follows the whole update path. The version check reports the app's version, the update dialog
 * appears, and its update button starts UpdateApkIntentService with the backend's download URL.
 * The test runs that service by hand and checks the saved file and the installer intents. It then
 * stops the backend and reruns the same intent, so the download fails and a failure dialog
 * replaces the update dialog. The run field is shared with the @After method, which stops the
 * backend after each test.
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
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorrivan.integrate.update.UpdateApkIntentService;
import com.dorrivan.integrate.util.ResourceUtil;
import com.dorrivan.stubs.AppRun;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Assigned at the start of each test; stop() shuts the backend's HTTP server down after every
     * test.
     */
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalledAndAFailedDownloadSaysSo() throws Exception {
        run = new AppRun();
        // Must be set before launch, because the version check runs during the app's init;
        // versionVerify offers only a version greater than the one the app sends.
        run.backend.offerUpdate(2, "新版本说明");
        Activity game = run.launch();

        // The init's version check (app versionCode 1) gets the offer: the update dialog shows its content.
        assertTrue(run.waitFor(() -> run.dialogWith("新版本说明") != null, 5000));
        // The app sends versionCode 1 as gameVersion, and 2 > 1 is why the offer is made.
        assertEquals("1", run.backend.lastRequest("api/versionVerify").get("gameVersion"));
        View dialog = run.dialogWith("新版本说明").getWindow().getDecorView();
        run.click(AppRun.find(dialog, "立即更新"));
        assertNotNull(AppRun.find(dialog, "开始下载...."));

        // Tapping the button only asks to start the service; Robolectric records the intent
        // instead of running it, so the test takes it here.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateApkIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://127.0.0.1:28080/update.apk", service.getStringExtra("downloadUrl"));
        // handleIntent runs the service's work on this thread, so the download finishes before
        // idle() delivers the posted progress updates to the dialog.
        Robolectric.buildIntentService(UpdateApkIntentService.class, service).create().handleIntent();
        run.idle();

        // Progress reaches 100 %, the file is saved, the installer opens at once and again from the install button.
        assertNotNull(AppRun.find(dialog, "已下载：100%"));
        TextView size = dialog.findViewById(ResourceUtil.getId(game, "dyb_update_tv_file_size"));
        assertTrue(size.getText().toString().startsWith("文件大小："));
        File apk = new File(game.getExternalFilesDir(null), "dyb_update.apk");
        // The expected body is the backend's 28-byte line repeated 2048 times, 57344 bytes in all;
        // comparing the whole file catches truncation or extra bytes.
        assertEquals("stand-in apk, gameVersion 2\n".repeat(2048), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // One installer intent comes right after the download and one more per install-button
        // press, consumed in that order.
        assertInstaller(shadowOf(game).getNextStartedActivity());
        run.click(AppRun.find(dialog, "安装"));
        assertInstaller(shadowOf(game).getNextStartedActivity());

        // The download again with the backend gone: the update dialog gives way to the failure dialog.
        run.backend.stop();
        // The same intent again, now with nothing listening at the download URL, so the service
        // takes its failure path.
        Robolectric.buildIntentService(UpdateApkIntentService.class, service).create().handleIntent();
        assertTrue(run.waitFor(() -> run.dialogWith("更新失败") != null, 3000));
        // The update dialog must be dismissed, not just covered.
        assertNull(run.dialogWith("新版本说明"));
        run.click(AppRun.find(run.dialogWith("更新失败").getWindow().getDecorView(), "前往下载"));
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:28080/update.apk", browser.getDataString());
    }

    /**
     * The install intent must use a content URI under the update file-provider authority and the
     * APK MIME type, and must grant read permission on the URI so the installer can open the file.
     */
    private static void assertInstaller(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        Uri data = install.getData();
        assertEquals("content", data.getScheme());
        assertEquals("com.dorrivan.integrate.sdk.update.fileProvider", data.getAuthority());
        assertTrue(data.getPath().endsWith("/dyb_update.apk"));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only this flag bit is checked; other flags may be set as well.
        assertFalse((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == 0);
    }
}
