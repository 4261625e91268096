/*
 * Polls the app server for the payment status of pending orders and reports the paid ones back.
 * Orders enter an in-memory map through addOrder(), called by saveOrder(), or from the database
 * through replacementOrder(). A main-thread Handler then runs queryOrdersStatus() 10 s after
 * scheduling and every 20 s while the map is not empty. A paid result calls
 * GravityEngineHelper.payGravity, updates the row and calls reportComplete(), whose success marks
 * the row reported. Nothing runs unless ylAccessToken was non-empty when the singleton was
 * created.
 */
package com.dorrivan.integrate.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStatusInquiry {

    private static OrderStatusInquiry mInstance;
    /**
     * The per-order poll limit. With a first poll at 10 s and a 20 s period, an order is queried
     * at about 10, 30, … 190 s.
     */
    private final int MAX_COUNT = 10;
    private final Handler handler;  // 主线程的 Handler
    private final Runnable taskRunnable;
    private boolean isRunning;
    /**
     * Maps order id to model. Putting an existing id replaces the earlier model and so resets its
     * query count.
     */
    private HashMap<String, OrderModel> ordersMap = new HashMap<>();
    private final String appId;
    private final String appKey;
    private boolean isEnabled;

    private OrderStatusInquiry() {
        appId = SDKDYB.getInstance().getSDKParams().getValue("appId");
        appKey = SDKDYB.getInstance().getSDKParams().getValue("logKey");
        String token = SDKDYB.getInstance().getSDKParams().getValue("ylAccessToken");
        isEnabled = !TextUtils.isEmpty(token);
        // Bound to the main looper, so each poll and its rescheduling run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        taskRunnable = new Runnable() {
            @Override
            public void run() {
                // An empty map ends the cycle without reposting; the next addOrder() or
                // replacementOrder() restarts it.
                if (ordersMap.size() == 0) {
                    LogUtil.i("ordersMap is empty!!");
                    return;
                }
                queryOrdersStatus();
                // Reposts 20 s after sending the query, without waiting for its response.
                handler.postDelayed(this, 20000);
            }
        };
    }

    /**
     * Reads the SDK parameters once, on the first call; values changed later are not seen.
     */
    public static OrderStatusInquiry getInstance() {
        if (mInstance == null) {
            mInstance = new OrderStatusInquiry();
        }
        return mInstance;
    }

    private void startTask() {
        // Cancelling first means every call restarts the 10 s delay, so a new order postpones the
        // next poll instead of adding a second runnable.
        stopTask();
        if (!isRunning && handler != null && taskRunnable != null && ordersMap.size() > 0) {
            handler.postDelayed(taskRunnable, 10000);
            isRunning = true;
        }
    }

    private void stopTask() {
        if (handler != null && taskRunnable != null) {
            handler.removeCallbacks(taskRunnable);  //停止定时器
            isRunning = false;
        }
    }

    /**
     * 插入订单
     *
     * @param order 待查询支付状态的订单
     */
    public void addOrder(OrderModel order) {
        if (!isEnabled) {
            LogUtil.i("ad params undefine");
            return;
        }
        ordersMap.put(order.getOrderId(), order);
        startTask();
    }

    /**
     * 查询未出状态的订单和未上报的的订单
     */
    public void replacementOrder() {
        if (!isEnabled) {
            LogUtil.i("ad params undefine");
            return;
        }
        // Paid but unreported orders are reported again first. Rows still at payment status 0 are
        // then queued, and the timer starts only if there are any.
        replacementUnreportedOrder();
        List<OrderModel> waitingPaidOrders = OrderDbHelper.getInstance().getWaitingPaidOrders();
        LogUtil.i("unknown status order quantity: " + waitingPaidOrders.size());
        if (waitingPaidOrders.size() > 0) {
            for (OrderModel waitingOrder : waitingPaidOrders) {
                ordersMap.put(waitingOrder.getOrderId(), waitingOrder);
            }
            startTask();
        }
    }

    /**
     * 重新上报未上报的订单
     */
    public void replacementUnreportedOrder() {
        if (!isEnabled) {
            LogUtil.i("ad params undefine");
            return;
        }
        List<OrderModel> unreportedOrderList = OrderDbHelper.getInstance().getUnreportedOrders();
        LogUtil.i("unreported order quantity: " + unreportedOrderList.size());
        for (OrderModel unreportedOrder : unreportedOrderList) {
            // Sends one markOrder request per order; each request that succeeds marks its row
            // reported.
            reportComplete(unreportedOrder.getOrderId());
        }
    }

    private void queryOrdersStatus() {
        StringBuilder ordersIds = new StringBuilder();
        HashMap<String, OrderModel> remainingOrders = new HashMap<>();
        for (String key : ordersMap.keySet()) {
            OrderModel order = ordersMap.get(key);
            // Counts this poll before sending it. An order whose count would pass MAX_COUNT leaves
            // the map but keeps its database row, so a later replacementOrder() can queue it
            // again.
            int queryCount = order.getQueryCount()+1;
            if (queryCount <= MAX_COUNT) {
                ordersIds.append(key);
                ordersIds.append(",");
                order.setQueryCount(queryCount);
                remainingOrders.put(key,order);
            }
        }
        // Rebuilding the map keeps only the orders still under the limit.
        ordersMap.clear();
        ordersMap.putAll(remainingOrders);
        if (ordersIds.length() == 0) {
            // With nothing left to query, the timer stops and no request is sent.
            stopTask();
            LogUtil.i("orders id is empty!!");
            return;
        }
        // Drops the trailing comma, so ids A and B give "A,B".
        ordersIds.deleteCharAt(ordersIds.length() - 1);
        String appServer = HttpUrl.getInstance().getUrl();
        StringBuffer queryUrl = new StringBuffer(appServer).append("minigame/getOrderStatus");
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        // Seconds since the epoch, not milliseconds.
        params.put("time", System.currentTimeMillis() / 1000);
        params.put("transactionIds", ordersIds.toString());

        // Signs the MD5 of appId, time and transactionIds joined in this fixed order, with appKey
        // appended directly, as in appId=X&time=T&transactionIds=A,B followed by the key.
        StringBuilder sb = new StringBuilder();
        sb.append("appId=" + params.get("appId"));
        sb.append("&time=" + params.get("time"));
        sb.append("&transactionIds=" + params.get("transactionIds"));
        sb.append(appKey);
        String sign = CryptogramUtil.encryptMD5(sb.toString());
        params.put("sign", sign);

        HttpConnectionUtil.asyncConnect(queryUrl.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                // The orders stay in ordersMap for the next poll.
                LogUtil.i("order payment query fault");
            }

            @Override
            public void onComplete(String result, Object attachment) {
                LogUtil.i("order payment response：" + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code");
                    JSONArray ordersArray = resultJson.optJSONArray("data");
                    // Any other code, a missing data array or unparsable JSON leaves every order
                    // in the map for the next poll.
                    if (code == 200 && ordersArray != null) {
                        for (int i = 0; i < ordersArray.length(); i++) {
                            JSONObject orderJson = ordersArray.getJSONObject(i);
                            // Server money times 100, rounded to the cent: 6.0 becomes 600, 19.99
                            // becomes 1999.
                            int amount = (int) Math.round(orderJson.optDouble("money") * 100);
                            String orderId = orderJson.optString("transationId");
                            // Only status 1 with isReport false is treated as paid. Status 1 with
                            // isReport true, and any status other than 4, keeps the order in the
                            // map.
                            if (orderJson.optInt("status") == 1 && !orderJson.optBoolean("isReport")) {
                                LogUtil.i("order pay Success: " + orderId +"_"+amount);
                                //订单支付成功,触发支付成功
                                GravityEngineHelper.getInstance().payGravity(amount,orderId);
                                // Stores payment 1, report 0 and ad report 1, the state
                                // getUnreportedOrders() selects if the report below fails.
                                OrderDbHelper.getInstance().updateOrderStatus(orderId, false, true, 1);
                                ordersMap.remove(orderId);
                                reportComplete(orderId);
                            }
                            if (orderJson.optInt("status") == 4) {
                                // Status 4 stops polling and stores payment_status 4 with both
                                // flags 0, so neither database query returns the row again.
                                ordersMap.remove(orderId);
                                OrderDbHelper.getInstance().updateOrderStatus(orderId, false, false,4);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("order payment response error: " + e.getMessage());
                }

            }
        });
    }

    /**
     * Signed like the status query, but userId is appended last in the signed string. It sends the
     * current user's id, not the user id stored with the order.
     */
    private void reportComplete(String orderId) {
        String appServer = HttpUrl.getInstance().getUrl();
        StringBuffer markUrl = new StringBuffer(appServer).append("minigame/markOrder");
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("time", System.currentTimeMillis() / 1000);
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("transactionIds", orderId);
        StringBuilder sb = new StringBuilder();
        sb.append("appId=" + params.get("appId"));
        sb.append("&time=" + params.get("time"));
        sb.append("&transactionIds=" + params.get("transactionIds"));
        sb.append("&userId=" + params.get("userId"));
        sb.append(appKey);
        String sign = CryptogramUtil.encryptMD5(sb.toString());
        params.put("sign", sign);
        HttpConnectionUtil.asyncConnect(markUrl.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                // The row stays unreported for replacementUnreportedOrder().
                LogUtil.i("order report fault");
            }

            @Override
            public void onComplete(String result, Object attachment) {
                LogUtil.i("order report complete：" + result);
                try {
                    JSONObject resultJson = new JSONObject(result);
                    int code = resultJson.optInt("code");
                    if (code == 200) {
                        // Only code 200 removes the order from polling and marks its row 1, 1, 1;
                        // any other reply leaves the row for replacementUnreportedOrder().
                        ordersMap.remove(orderId);
                        OrderDbHelper.getInstance().updateOrderStatus(orderId, true, true,1);
                    }
                } catch (Exception e) {
                    LogUtil.e("order report response error: " + e.getMessage());
                }
            }
        });
    }

}
