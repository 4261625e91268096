/*
 * Keeps the signed-in user's session for the SDK and calls the backend for login and for real-name
 * (age) verification. Each request builds a parameter map, adds a sign value computed from those
 * parameters and configuration values, posts it through HttpConnectionUtil.asyncConnect, and
 * reports the outcome through SDKHelper. A successful login response fills the shared instance's
 * token, user id, third-party id, register flag and extension. getRealNameInfo and
 * registerRealName read that user id back, so they expect a login to have happened first.
 * clearUserInfo resets the session so that isLogined is false.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.achive.RegisterRealNameDialog;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.GravityEngineHelper;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.MacUtil;
import com.dorrivan.integrate.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager {

    /**
     * Created lazily on first use; the network callbacks write session state through getInstance()
     * rather than through `this`.
     */
    private static UserManager instance;

    public static UserManager getInstance() {
        if (null == instance) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Static initialisers run in textual order, so config must come before the getValue calls that
     * read it. These strings are captured once at class initialisation and do not follow later
     * changes to the SDK parameters.
     */
    private static SDKConfigData config = SDKDYB.getInstance().getSDKParams();
    private static String appKey = config.getValue("logKey");
    private static String appSecret = config.getValue("logSecret");
    private static String logUrl = HttpUrl.getInstance().getUrl();
    private static String appId = config.getValue("appId");
    private static String advChannel = config.getValue("advChannel");
    private static String sdkVersion = config.getValue("sdkVersion");
    private static String subChannel = config.getValue("subChannel");

    /**
     * Session fields are set by the login success callback and reset by clearUserInfo; accountId
     * changes only through setAccountId.
     */
    private String thirdUserId, userId, token, extension, accountId;
    private boolean isLogined, isRegister;

    // 按键名排序后拼接为 key=value&key=value 形式
    public static String createLinkString(Map<String, Object> params) {

        // Sorting makes the result independent of HashMap iteration order, e.g. {userType=,
        // appKey=k} gives "appKey=k&userType=". An empty map yields "".
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            // Every value must be non-null, since toString is called on each one.
            String value = params.get(key).toString();

            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }

        return prestr;
    }

    public void getRealNameInfo(final Activity activity) {
        StringBuffer stringBuffer = new StringBuffer(logUrl);
        stringBuffer.append("antiIndulgence/getLoginTime");

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("advChannel", advChannel);
        // This is the user id stored by the last successful login; it must be set here because
        // createLinkString calls toString on every value.
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("deviceNo", DeviceUtil.getAndroidId(activity));
        // Sent as an empty string, so "userType=" still takes part in the signed text.
        params.put("userType", "");
        // Sign is the MD5 of the sorted link string with appSecret appended; it is computed before
        // "sign" is put, so it never signs itself.
        params.put("sign", CryptogramUtil.md5(createLinkString(params) + appSecret));

        HttpConnectionUtil.asyncConnect(stringBuffer.toString(), params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        SDKHelper.getRealNameInfoFail();
                    }

                    @Override
                    public void onComplete(String result, Object attach) {
                        LogUtil.i("getRealNameInfo response：" + result);
                        try {
                            JSONObject body = new JSONObject(result);
                            int state = body.getInt("code");
                            // The result is discarded, but a missing error_msg key still throws
                            // and lands in the catch, which reports failure.
                            body.getString("error_msg");
                            // A "data" object is required even for non-200 codes; without one the
                            // catch reports failure.
                            JSONObject data = body.getJSONObject("data");
                            int onlineTime = data.optInt("onlineTime");
                            if (state == 200) {
                                int userType = data.getInt("userType");
                                // An onlineTime of -1 forces userType to 1, so the adult-verified
                                // message is sent whatever userType the server returned.
                                if (onlineTime == -1){
                                    userType = 1;
                                }
                                SDKHelper.getRealNameInfoSuccess(userType, createRealNameInfoMsg(userType));
                            } else {
                                SDKHelper.getRealNameInfoFail();
                            }
                        } catch (Exception e) {
                            SDKHelper.getRealNameInfoFail();
                        }
                    }
                });
    }

    public void registerRealName(final Activity activity, String name, String idCard, final RegisterRealNameDialog.onCommitFinish onCommitFinish) {
        StringBuffer stringBuffer = new StringBuffer(logUrl);
        stringBuffer.append("antiIndulgence/verified");

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("idCard", idCard);
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("name", name);

        // Built by hand in alphabetical key order (appKey, idCard, name, userId), the same order
        // createLinkString would give for these four keys. A null user id appears here as the text
        // "null".
        String signStr = "appKey=" + appKey + "&idCard=" + idCard + "&name=" + name + "&userId=" + UserManager.getInstance().getUserId();
        params.put("sign", CryptogramUtil.md5(signStr + appSecret));

        HttpConnectionUtil.asyncConnect(stringBuffer.toString(), params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        // Transport failures are reported with code -1 and a fixed generic
                        // message.
                        SDKHelper.registerRealNameFail(-1, "认证失败");
                    }

                    @Override
                    public void onComplete(String result, Object attach) {
                        LogUtil.i("registerRealName response：" + result);

                        try {
                            JSONObject body = new JSONObject(result);
                            int state = body.getInt("code");
                            String error_msg = body.getString("error_msg");
                            JSONObject data = body.getJSONObject("data");
                            String userType = data.optString("userType");
                            // onCommitFinish runs only on code 200, after SDKHelper has been told
                            // of success, and it may be null.
                            if (state == 200) {
                                SDKHelper.registerRealNameSuccess(userType);
                                if (onCommitFinish != null){
                                    onCommitFinish.onFinish();
                                }
                            } else {
                                SDKHelper.registerRealNameFail(state, error_msg);
                            }
                        } catch (Exception e) {
                            SDKHelper.registerRealNameFail(-1, "认证失败");
                        }
                    }
                });
    }

    public void login(String token, Activity activity) {
        // Passes "" as loginType; the three-argument overload forwards its tag to
        // SDKHelper.loginSuccess unchanged.
        startLogin(token, activity, "");
    }

    public void login(String token, Activity activity, String from) {
        startLogin(token, activity, from);
    }

    private void startLogin(String token, final Activity context, final String loginType) {
        String source = ComponentFactory.getInstance().getSDKConfigData(context).getValue("source");
        StringBuffer stringBuffer = new StringBuffer(logUrl);
        stringBuffer.append("api/login");
        Map<String, Object> params = new HashMap<>();
        // 0 means Wi-Fi is connected, 1 means any other state.
        params.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        params.put("model", Build.MODEL);
        params.put("operatorOs", "android" + Build.VERSION.RELEASE);
        params.put("deviceNo", DeviceUtil.getAndroidId(context));
        params.put("version", DeviceUtil.getVersion(context));
        params.put("sdkVersion", sdkVersion);
        params.put("device", DeviceUtil.getDeviceId(context));

        params.put("device1", DeviceUtil.getImei());
        params.put("device2", DeviceUtil.getAndroidId(context));
        params.put("device3", DeviceUtil.getLocalMacAddress(context));
        params.put("device4", DeviceUtil.getOaid());
        // A missing or empty source defaults to 1. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException out of startLogin before any request is sent.
        int sourceInt;
        if (source != null && !source.isEmpty()){
            sourceInt = Integer.valueOf(source);
        }else{
            sourceInt = 1;
        }
        params.put("source", sourceInt);


        params.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        params.put("appKey", appKey);
        params.put("token", token);
        params.put("advChannel", advChannel);

        // advSubChannel carries the raw value. subChannel is added only when it matches an
        // optional minus sign followed by a non-zero leading digit: "12" and "-3" qualify, "012"
        // and "0" do not.
        params.put("advSubChannel", subChannel);
        //只有当渠道号为数字时才上报
        if (!TextUtils.isEmpty(subChannel) && (Pattern.matches("^-?[1-9]\\d*$", subChannel))) {
            params.put("subChannel", subChannel);
        }

        // deviceInfo is sent as a JSON string. If building it throws, the key is left out and
        // login continues without it.
        try {
            JSONObject obj = new JSONObject();
            obj.put("imei", DeviceUtil.getImei());
            obj.put("androidId", DeviceUtil.getAndroidId(context));
            obj.put("oaid", DeviceUtil.getOaid());
            obj.put("mac", MacUtil.getMac(context));
            obj.put("ip", DeviceUtil.getIp());
            obj.put("packageName", context.getPackageName());
            params.put("deviceInfo", obj.toString());
        } catch (Exception e) {

        }

        // This sign differs from the other requests: encryptMD5 over token, advChannel and appKey
        // joined with no separators, and appSecret is not used.
        StringBuffer sign = new StringBuffer();
        sign.append(token);
        sign.append(advChannel);
        sign.append(appKey);
        params.put("sign", CryptogramUtil.encryptMD5(sign.toString()));

        HttpConnectionUtil.asyncConnect(stringBuffer.toString(), params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        SDKHelper.loginFail();
                    }

                    @Override
                    public void onComplete(String result, Object attach) {
                        LogUtil.i("login response：" + result);
                        try {
                            JSONObject body = new JSONObject(result);
                            int state = body.getInt("code");
                            String error_msg = body.getString("error_msg");
                            if (state == 200) {
                                // optJSONObject returns null when "data" is absent; the getString
                                // that follows then throws NullPointerException, which is caught
                                // below and reported as loginFail.
                                JSONObject data = body.optJSONObject("data");
                                String userId = data.getString("userId");
                                String token = data.getString("token");
                                String thirdId = data.getString("thirdId");
                                boolean isRegister = data.getBoolean("isRegister");
                                String extension = data.getString("extension");
                                // Session state is written before SDKHelper.loginSuccess, so code
                                // reacting to that callback can already read the new token and
                                // user id.
                                UserManager.getInstance().setToken(token);
                                UserManager.getInstance().setUserId(userId);
                                UserManager.getInstance().setThirdUserId(thirdId);
                                UserManager.getInstance().setRegister(isRegister);
                                UserManager.getInstance().setLogined(true);
                                UserManager.getInstance().setExtension(extension);
                                LoginResult loginResult = new LoginResult(data);
                                // The register event is sent only when the server marks this login
                                // as a new registration.
                                if (isRegister) {
                                    GravityEngineHelper.getInstance().onRegisterSuccess();
                                }
                                SDKHelper.loginSuccess(loginResult, loginType);
                            } else {
                                // showToast posts to the UI thread, so it works whichever thread
                                // delivers this callback.
                                showToast(context, "登录失败： " + error_msg);
                                SDKHelper.loginFail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("RH_SDK", "login response json exception: " + e.getMessage());
                            LogUtil.report("Login JSONException: " + result + "__" + e.getMessage());
                            SDKHelper.loginFail();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            SDKHelper.loginFail();
                        } catch (Exception e) {
                            Log.e("RH_SDK", "login response exception: " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Assembles a LoginResult from the arguments plus the static subChannel and appId captured at
     * class initialisation.
     */
    private LoginResult encodeLoginResult(String token, String uid, String thirdAccountId) {
        LoginResult result = new LoginResult();
        result.setToken(token);
        result.setUserId(uid);
        result.setSubChannel(subChannel);
        result.setThirdAppId(appId);
        result.setThirdAccoutId(thirdAccountId);
        return result;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId =accountId;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    private void showToast(final Activity context, final String message) {
        // With a null activity the message is silently dropped.
        if (null != context) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fields are reset to "" rather than null. accountId is left unchanged.
     */
    public void clearUserInfo() {
        // Works on the singleton rather than `this`; these are the same object whenever the call
        // was made through getInstance().
        UserManager.getInstance().setToken("");
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setThirdUserId("");
        UserManager.getInstance().setRegister(false);
        UserManager.getInstance().setLogined(false);
        UserManager.getInstance().setExtension("");
    }

    /**
     * Maps userType codes 0 to 4 to Chinese status text for getRealNameInfo's success callback;
     * any other code yields "".
     */
    private String createRealNameInfoMsg(int userType) {
        String message = "";
        switch (userType) {
            case 0:
                message = "未实名认证";
                break;

            case 1:
                message = "已实名认证，年龄大于18";
                break;

            case 2:
                message = "已实名，年龄小于8岁";
                break;

            case 3:
                message = "已实名，年龄8至16岁";
                break;

            case 4:
                message = "已实名，年龄16至18岁";
                break;
        }
        return message;
    }
}
