/*
 * Drives the pay button of a launched, logged-in game through AppRun, then checks each outcome
 * against the stub backend's recorded requests, the RH_SDK log, toasts and dialogs. One test runs
 * the cases in a fixed order: a normal order, an empty product id, a refused order, a stopped
 * backend, code 1025, a wap pay way and a confined pay way. Backend settings made for one case
 * stay in force for the next, so the order matters. refuseOrders(0, null) and start() undo earlier
 * cases before later ones need a working order.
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
import android.webkit.WebView;

import com.dorrivan.achive.DybInterface;
import com.dorrivan.achive.SimulatePyDlg;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.stubs.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Counts recorded requests that begin with the api/order path and a space, so a longer path
     * with the same start is not counted.
     */
    private long orders() {
        return run.backend.requests().stream().filter(r -> r.startsWith("api/order ")).count();
    }

    @Test
    public void payCreatesTheOrderAndHandsItToTheChannelOrExplainsWhyNot() throws Exception {
        run = new AppRun();
        Activity game = run.launch();
        AdultLogin.login(run, game);

        // Good params: the backend's order, its pay ways, then the UC pay, which the player leaves unpaid
        run.click(AppRun.find(game, "支付"));
        String toast = run.waitForToast("DYBSDK 交易流水号：", 5000);
        assertNotNull(toast);
        // The transaction id is the toast text after its fixed prefix. It must then show up in the
        // RH_SDK log after payInfo1.0 and as the transactionId of the last api/payway request.
        String id = toast.substring("DYBSDK 交易流水号：".length());
        assertTrue(run.waitFor(() -> ShadowLog.getLogsForTag("RH_SDK").toString().contains("payInfo1.0," + id), 5000));
        assertEquals(id, run.backend.lastRequest("api/payway").get("transactionId"));
        // The channel pay is left unpaid, so no success toast may exist.
        assertNull(run.toastWith("支付成功"));

        // An empty product id is named and no order is asked for
        long ordersBefore = orders();
        // Waits just over three seconds before the next pay attempt; every later attempt in this
        // test comes after the same pause.
        Thread.sleep(3100);
        PayParams params = new PayParams();
        params.setOrderId("cp-1");
        params.setProductId("");
        params.setProductName("10点劵");
        params.setServerId("2018");
        params.setRoleId("666");
        params.setRoleName("李青");
        params.setMoney("1");
        // Calls startPay directly with an empty productId and empty callbacks. The params are
        // refused before any order is sent, so the order count must stay at ordersBefore.
        DYBSDK.startPay(game, params, new GameNewPayCallBack() {
            @Override
            public void paySuccess() {}

            @Override
            public void payFail() {}

            @Override
            public void payCancel() {}

            @Override
            public void payTransactionId(String transactionId) {}
        });
        assertNotNull(run.waitForToast("参数错误：productId 不能为空", 2000));
        assertEquals(ordersBefore, orders());

        // The backend refuses the order
        run.backend.refuseOrders(500, "下单失败");
        // From here every order is refused with code 500 and this message. The failure toast joins
        // them as 500_ followed by the message.
        Thread.sleep(3100);
        run.click(AppRun.find(game, "支付"));
        assertNotNull(run.waitForToast("支付失败:[ 500_下单失败 ]", 5000));
        assertNotNull(run.waitForToast("DYBSDK 支付失败！", 2000));

        // The backend is unreachable: the failure is named as the network's
        run.backend.stop();
        Thread.sleep(3100);
        run.click(AppRun.find(game, "支付"));
        assertNotNull(run.waitForToast("支付失败:[  网络异常！ ]", 5000));
        // The backend is restarted before the next case; otherwise the 1025 case would fail as a
        // network error instead.
        run.backend.start();

        // 1025: the anti-addiction tips instead of a failure toast
        run.backend.refuseOrders(1025, "未成年人充值已达本月上限");
        Thread.sleep(3100);
        run.click(AppRun.find(game, "支付"));
        assertTrue(run.waitFor(() -> run.dialogWith("未成年人充值已达本月上限") != null, 5000));
        // Code 1025 brings the tips dialog in place of the code_message toast, so no toast
        // containing 1025_ may exist.
        assertNull(run.toastWith("1025_"));
        // Closes the tips through the dialog's own button so it is not still showing when the wap
        // case looks for the latest dialog.
        run.click(AppRun.find(run.dialogWith("未成年人充值已达本月上限").getWindow().getDecorView(), "进入游戏"));

        // Wap pay: the backend's page in a WebView, closed by the page's DybInterface.onResult
        run.backend.refuseOrders(0, null);
        // refuseOrders(0, null) lets orders through again, and setPayWay(true, false) makes the
        // backend offer the wap way.
        run.backend.setPayWay(true, false);
        Thread.sleep(3100);
        run.click(AppRun.find(game, "支付"));
        assertTrue(run.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SimulatePyDlg, 5000));
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = AppRun.find(page.getWindow().getDecorView(), WebView.class);
        String wapId = run.backend.lastRequest("api/payway").get("transactionId");
        // The page URL is the backend's wappay path plus the transaction id that the payway
        // request carried.
        assertEquals("http://127.0.0.1:28080/wappay?transactionId=" + wapId, web.getUrl());
        ((DybInterface) shadowOf(web).getJavascriptInterface("DybInterface")).onResult("{\"transactionId\":\"" + wapId + "\"}");
        // idle() runs the work queued by onResult so the dialog's closing can be seen.
        run.idle();
        assertFalse(page.isShowing());

        // Channel pay confined by the backend
        run.backend.setPayWay(false, true);
        Thread.sleep(3100);
        run.click(AppRun.find(game, "支付"));
        assertNotNull(run.waitForToast("DYBSDK:支付关闭", 5000));
    }
}
