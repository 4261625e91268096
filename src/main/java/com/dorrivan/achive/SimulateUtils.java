/*
 * Runs a test login against the log server. It gathers device, app and channel details into a
 * parameter map, signs it, posts it asynchronously, and on a 200 reply stores the returned user
 * data in UserManager before notifying SDKHelper and the caller. The static configuration fields
 * are read once, when the class is first used, and every later login reuses those values.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.ChannelUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.NetWorkUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulateUtils {

    private static SimulateUtils mInstance = null;

    /**
     * The interface is package-private, so only classes in this package can implement it.
     * onSuccess receives LoginResult as JSON text. onFail receives either the fixed network-error
     * text or the server's raw body.
     */
    interface SimulateUtilsCallBack {

        void onSuccess(String result);

        void onFail(String message);

    }

    /**
     * These statics are evaluated during class initialisation, so the SDKDYB params and HttpUrl
     * must already be set up when SimulateUtils is first touched. Values read then are kept for
     * the life of the class.
     */
    private static SDKConfigData config = SDKDYB.getInstance().getSDKParams();
    private static String appKey = config.getValue("logKey");
    private static String logUrl = HttpUrl.getInstance().getUrl();
    private static String advChannel = config.getValue("advChannel");
    private static String sdkVersion = config.getValue("sdkVersion");

    public static SimulateUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SimulateUtils();
        }
        return mInstance;
    }


    /**
     * Sends an asynchronous login request for userName. callBack gets onSuccess for code 200,
     * onFail with the raw response for any other code, and onFail on a network fault.
     */
    public void login(Context context, String userName, final SimulateUtilsCallBack callBack) {
        // Unlike the statics above, this is reread from the decrypted developer_config.properties
        // asset on every call.
        final String source = ComponentFactory.getInstance().getSDKConfigData(context).getValue("source");

        JSONObject data = new JSONObject();
        String jsonStr = "";
        try {
            // The token field carries this object as JSON text, and the same text starts the
            // signed string below.
            data.put("uid", userName);
            data.put("pwd", "YOUR_TEST_PASSWORD");
            jsonStr = data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path is appended to logUrl with no separator, so logUrl must already end with one.
        StringBuffer url = new StringBuffer(logUrl).append("api/login");
        Map<String, Object> params = new HashMap<>();
        // 0 when Wi-Fi is connected, 1 in every other state.
        params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        params.put("model", Build.MODEL);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        // deviceNo and device2 both carry the Android ID.
        params.put("deviceNo", DeviceUtil.getAndroidId(context));
        params.put("version", DeviceUtil.getVersion(context));
        params.put("sdkVersion", sdkVersion);
        params.put("device", DeviceUtil.getDeviceId(context));
        params.put("device1", DeviceUtil.getImei());
        params.put("device2", DeviceUtil.getAndroidId(context));
        params.put("device3", DeviceUtil.getLocalMacAddress(context));
        params.put("device4", DeviceUtil.getOaid());
        // A null or empty source becomes 1. Otherwise it must be a decimal integer: "3" becomes 3,
        // but a non-numeric value makes Integer.valueOf throw NumberFormatException out of login
        // before any request is sent.
        params.put("source", source != null && !source.isEmpty() ? Integer.valueOf(source) : 1);
        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("token", jsonStr);
        params.put("advChannel", advChannel);
        params.put("advSubChannel", ChannelUtil.getChannel(context));
        // The sign is the MD5 of the token JSON, advChannel and appKey joined in that order with
        // no separators. A null advChannel or appKey is appended as the text "null", and changing
        // any part or the order changes the sign.
        params.put("sign", CryptogramUtil.encryptMD5(new StringBuffer()
                .append(jsonStr)
                .append(advChannel)
                .append(appKey)
                .toString()
        ));

        HttpConnectionUtil.asyncConnect(url.toString(), params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onFault() {
                LogUtil.i("login fault");
                SDKHelper.loginFail();
                callBack.onFail("网络异常");
            }

            @Override
            public void onComplete(String response, Object extArg) {
                LogUtil.i("login response：" + response);
                try {
                    // A body that isn't JSON, or that lacks an integer code, goes to the
                    // JSONException handler.
                    JSONObject responseObj = new JSONObject(response);
                    int code = responseObj.getInt("code");
                    if (code == 200) {
                        // optJSONObject returns null when data is absent, so the next line throws
                        // NullPointerException. Each getString or getBoolean throws JSONException
                        // on a missing field, so all five fields are required.
                        JSONObject dataObj = responseObj.optJSONObject("data");
                        String userId = dataObj.getString("userId");
                        String token = dataObj.getString("token");
                        String thirdId = dataObj.getString("thirdId");
                        boolean isRegister = dataObj.getBoolean("isRegister");
                        String extension = dataObj.getString("extension");
                        // UserManager is filled and marked logged in before SDKHelper and the
                        // caller are told, so both can read the new session.
                        UserManager.getInstance().setToken(token);
                        UserManager.getInstance().setUserId(userId);
                        UserManager.getInstance().setThirdUserId(thirdId);
                        UserManager.getInstance().setRegister(isRegister);
                        UserManager.getInstance().setLogined(true);
                        UserManager.getInstance().setExtension(extension);
                        LoginResult loginResult = new LoginResult(dataObj);
                        SDKHelper.loginSuccess(loginResult, "");
                        callBack.onSuccess(loginResult.toJsonString());
                    } else {
                        // Any code other than 200 passes the whole response body to onFail.
                        SDKHelper.loginFail();
                        callBack.onFail(response);
                    }
                } catch (JSONException e) {
                    // On either parsing path only SDKHelper is notified; callBack gets no call.
                    e.printStackTrace();
                    SDKHelper.loginFail();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    SDKHelper.loginFail();
                }
            }
        });
    }

    public void showToast(final Activity context, final String msg) {
        // Posting through runOnUiThread lets callers on any thread show the toast on the
        // Activity's main thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
