/*
 * Sends the four anti-addiction requests to the backend through one private post method, which
 * adds the app key and a signature and parses the reply into an HttpResult. A listener gets
 * onSuccess only for code 200. Any other code calls onFailed with the reply's error_msg, and a
 * network fault or an unparsable body calls onFailed with a fixed text. submitOnline passes no
 * listener, so its reply is logged and then dropped.
 */
package com.dorrivan.integrate.auth.http;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.UserAuthDao;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Anti-addiction requests. Every request is a signed POST; the listener is called on the HTTP
 * worker thread.
 */
public class AuthRequest {

    /**
     * Implementations are called back from the HTTP callback, so any UI work in them must move to
     * the main thread itself.
     */
    public interface AuthRequestListener {
        void onSuccess(HttpResult result);

        void onFailed(String msg);
    }

    /**
     * Sends the type stored for uid in UserAuthDao.
     */
    public static void changeUserType(String uid, AuthRequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", uid);
        // The stored type is read through the SDK's context, so the request sends whatever
        // UserAuthDao holds for uid at the time of the call.
        params.put("userType", UserAuthDao.getInstance().getUserType(SDKDYB.getInstance().getContext(), uid));
        post("antiIndulgence/changeUserType", params, listener);
    }

    public static void requestRemainTime(String userType, AuthRequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("advChannel", SDKDYB.getInstance().getSDKParams().getValue("advChannel"));
        // The uid comes from UserAuthManage rather than from a parameter, so the request goes out
        // for whichever uid it holds at the time of the call.
        params.put("userId", UserAuthManage.getUid());
        params.put("deviceNo", DeviceUtil.getAndroidId(SDKDYB.getInstance().getContext()));
        params.put("userType", userType);
        post("antiIndulgence/getLoginTime", params, listener);
    }

    public static void checkIdCard(String name, String idCard, AuthRequestListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("idCard", idCard);
        params.put("name", name);
        params.put("userId", UserAuthManage.getUid());
        post("antiIndulgence/verified", params, listener);
    }

    /**
     * Reports minutes played; the reply is only logged.
     */
    public static void submitOnline(String uid, int minutes) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", uid);
        params.put("onlineTime", minutes);
        post("antiIndulgence/submitOnline", params, null);
    }

    /**
     * Adds appKey and sign = md5(sorted "k=v&k=v" of the other params + logSecret), then posts.
     */
    private static void post(String path, Map<String, Object> params, final AuthRequestListener listener) {
        SDKConfigData config = SDKDYB.getInstance().getSDKParams();
        // appKey is added before the signature is made, so it is part of the signed string. sign
        // itself is added afterwards and is not.
        params.put("appKey", config.getValue("logKey"));
        params.put("sign", CryptogramUtil.md5(UserManager.createLinkString(params) + config.getValue("logSecret")));
        HttpConnectionUtil.asyncConnect(HttpUrl.getInstance().getUrl() + path, params, HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {
                    @Override
                    public void onFault() {
                        if (listener != null) {
                            listener.onFailed("网络异常");
                        }
                    }

                    @Override
                    public void onComplete(String result, Object custom) {
                        LogUtil.i("auth response：" + result);
                        // submitOnline's null listener stops here, once the reply has been logged.
                        if (listener == null) {
                            return;
                        }
                        HttpResult httpResult;
                        try {
                            httpResult = new HttpResult(result);
                        } catch (Exception e) {
                            // Not JSON, or no numeric "code".
                            listener.onFailed("网络异常");
                            return;
                        }
                        // For example, {"code":200,...} goes to onSuccess, and
                        // {"code":500,"error_msg":"busy"} gives onFailed("busy"). With no
                        // error_msg at all, the message is an empty string.
                        if (httpResult.getCode() == 200) {
                            listener.onSuccess(httpResult);
                        } else {
                            listener.onFailed(httpResult.getMsg());
                        }
                    }
                });
    }
}
