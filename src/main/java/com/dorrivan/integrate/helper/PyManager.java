/*
 * Asks the log server which payment methods are available for an order and passes the outcome back
 * to the caller through an Android Handler. The server base URL, app key, secret and channel are
 * read once into static fields when the class first loads, so the first use must come after SDKDYB
 * holds its config. getInstance lazily creates one shared instance, and results reach the caller
 * only as messages on the given handler.
 */
package com.dorrivan.integrate.helper;

import android.os.Handler;
import android.os.Message;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.CryptogramUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PyManager {
    private static PyManager payManager;
    private static SDKConfigData params = SDKDYB.getInstance().getSDKParams();
    private static final String advChannel = params.getValue("advChannel");
    private static final String logUrl = HttpUrl.getInstance().getUrl();
    private static final String appKey = params.getValue("logKey");
    private static final String appSecret = params.getValue("logSecret");
    public String paymentUrl;

    private PyManager() {}

    public static PyManager getInstance() {
        if (payManager == null) {
            payManager = new PyManager();
        }
        return payManager;
    }

    public void getPayWays(final Handler handler, PayParams payParams) {
        // For order A1 the request goes to the log base URL followed by
        // api/payway?transactionId=A1&exInfo=URL, so the base must already end in a slash.
        StringBuffer requestUrl = new StringBuffer(logUrl).append("api/payway").append("?transactionId=" + payParams.getOrderId() + "&exInfo=URL");
        Map<String, Object> params = new HashMap<>();
        String uid = SDKDYB.getInstance().getLoginResult().getUserId();
        params.put("userId", uid);
        params.put("appKey", appKey);
        // advChannel must be a decimal number, or parseInt throws before any request is sent.
        params.put("advChannel", Integer.parseInt(advChannel));
        params.put("advSubChannel", SDKDYB.getInstance().getLoginResult().getSubChannel());
        // The signature is the MD5 of userId, appKey and appSecret joined with no separator; for
        // example user 42, key k and secret s give the MD5 of 42ks.
        String sign = new StringBuffer().append(uid).append(appKey).append(appSecret).toString();
        params.put("sign", CryptogramUtil.encryptMD5(sign));
        HttpConnectionUtil.asyncConnect(requestUrl.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String result, Object obj) {
                Message msg = handler.obtainMessage();
                try {
                    JSONObject jo = new JSONObject(result);
                    int statusCode = jo.getInt("code");
                    // Handler protocol: what 0 with arg1 1 and the JSON in obj on code 200, what 1
                    // with the server code in arg1 otherwise, what 2 on a transport fault or a
                    // reply that is not JSON with a code.
                    if (statusCode == 200) {
                        msg.what = 0;
                        msg.arg1 = 1;
                        msg.obj = jo;
                    } else {
                        msg.what = 1;
                        msg.arg1 = statusCode;
                        // arg2 of 1 is set only on this non-200 branch, so the success message
                        // keeps the default arg2 from obtainMessage.
                        msg.arg2 = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 2;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFault() {
                // A transport fault sends what 2 with no JSON or server code attached.
                handler.sendEmptyMessage(2);
            }
        });
    }
}
