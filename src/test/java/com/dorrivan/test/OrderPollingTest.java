/*
 * Robolectric test of order polling after payment, with ylAccessToken and ylChannel set through
 * AltAssets. It logs an adult in, pays, takes the order id from the toast and watches that order's
 * row in the app's ad_order.db. It then moves the main looper clock forward to drive three polls:
 * one with the backend stopped, one with the order unpaid, and one after markPaid. After the last,
 * the pay event must be tracked, the order marked at the backend and all three row statuses set to
 * 1.
 */
package com.dorrivan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;

import com.dorrivan.stubs.AppRun;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AltAssets.class)
public class OrderPollingTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    private long polls() {
        return run.backend.requests().stream().filter(r -> r.startsWith("minigame/getOrderStatus ")).count();
    }

    /** "payment_status report_status ad_report_status" of the saved order, or null while the app has not written it. */
    private static String row(Activity game, String id) {
        File file = game.getDatabasePath("ad_order.db");
        // No file exists until the app creates the database, and opening a missing file read-only
        // would throw.
        if (!file.exists()) {
            return null;
        }
        // Opened read-only and closed in finally on every call, so the test holds no connection
        // between checks.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT payment_status, report_status, ad_report_status FROM ordersRecord WHERE order_id = ?", new String[] {id})) {
            // Gives e.g. "0 0 0" for a saved unpaid order and "1 1 1" once it is paid, reported
            // and marked.
            return c.moveToFirst() ? c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) : null;
        } catch (SQLiteException e) {
            return null; // the app is still creating the table
        } finally {
            db.close();
        }
    }

    @Test
    public void savedOrdersArePolledUntilPaidThenReportedAndMarked() throws Exception {
        AltAssets.config("ylAccessToken", "test-token", "ylChannel", "test");
        run = new AppRun();
        Activity game = run.launch();
        AdultLogin.login(run, game);
        run.click(AppRun.find(game, "支付"));
        String toast = run.waitForToast("DYBSDK 交易流水号：", 5000);
        assertNotNull(toast);
        // The order id is the rest of the toast after its fixed prefix.
        String id = toast.substring("DYBSDK 交易流水号：".length());
        // The row must exist, with all three statuses at 0, before time is advanced.
        assertTrue(run.waitFor(() -> "0 0 0".equals(row(game, id)), 5000));

        // First poll after 10 s, with the backend unreachable: the order waits for the next poll,
        // and the game hears of no login failure
        run.backend.stop();
        // Moves the main looper's clock on by 10 s and runs the tasks falling due, which sends the
        // first poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(run.waitFor(() -> ShadowLog.getLogsForTag("RH_SDK").toString().contains("order payment query fault"), 5000));
        // Runs pending main-thread work so a failure toast, had one been posted, is visible to the
        // next check.
        run.idle();
        assertNull(run.toastWith("登录失败"));
        run.backend.start();

        // Next poll 20 s later: still unpaid, nothing reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Only one poll is recorded, because the first went out while the backend was stopped.
        assertTrue(run.waitFor(() -> polls() == 1, 5000));
        assertEquals(id, run.backend.lastRequest("minigame/getOrderStatus").get("transactionIds"));
        // The engine for this token lists the events tracked so far; none may be a pay event while
        // the order is unpaid.
        List<String> events = GravityEngineSDK.setupAndStart(GEConfig.getInstance(game, "test-token")).trackedEvents();
        assertTrue(events.stream().noneMatch(e -> e.startsWith("pay ")));

        // Paid by the next poll 20 s later: the pay event, the mark, and the row follows
        run.backend.markPaid(id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(run.waitFor(() -> "1 1 1".equals(row(game, id)), 5000));
        // Still two recorded polls in all, since the unreachable first one left no trace at the
        // backend.
        assertEquals(2, polls());
        // Exactly one pay event, tracked only after the poll found the order paid.
        assertEquals(List.of("pay 100 CNY " + id + " 元宝 微信"), events.stream().filter(e -> e.startsWith("pay ")).toList());
        assertEquals(id, run.backend.lastRequest("minigame/markOrder").get("transactionIds"));
    }
}
