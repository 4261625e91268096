/*
 * Connects the app to the GravityEngine analytics SDK through one lazily created shared instance.
 * init reads an access token and a channel from the SDK params and stops early when the token is
 * empty. Otherwise it hands over the device OAID, starts the SDK in normal mode, enables
 * auto-tracking and registers the Android ID as client ID. The registration callback sets
 * isInited. The register-event, client-ID and payment methods do nothing until that flag is true,
 * so they only take effect after the asynchronous initialize has succeeded.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.text.TextUtils;

import cn.gravity.android.GEConfig;
import cn.gravity.android.GravityEngineSDK;
import cn.gravity.android.InitializeCallback;
import cn.gravity.android.oaid.OaidHelper;

import com.dorrivan.integrate.api.SDKDYB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GravityEngineHelper {

    /**
     * Keys looked up in the SDK params by init; the third constant is not used by the shown code.
     */
    public static final String KEY_ACCESS_TOKEN = "ylAccessToken";
    public static final String KEY_CHANNEL = "ylChannel";
    public static final String PrivacyFile = "GravityEngineHelper";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GravityEngineHelper instance;
    /**
     * Stays null when init has not run or found no token, so regGravity must only follow a
     * successful setup inside init.
     */
    private GravityEngineSDK gravityEngineSDK;
    private Activity context;
    private String accessToken;
    private String channel;

    /**
     * Becomes true only in the initialize success callback; if initialize fails it stays false and
     * every guarded method keeps returning early.
     */
    private boolean isInited;

    private GravityEngineHelper() {}

    public static GravityEngineHelper getInstance() {
        if(instance == null) {
            instance = new GravityEngineHelper();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
        accessToken = SDKDYB.getInstance().getSDKParams().getValue(KEY_ACCESS_TOKEN);
        channel = SDKDYB.getInstance().getSDKParams().getValue(KEY_CHANNEL);
        // A null or empty token leaves analytics off: the SDK is never started and isInited stays
        // false, so later calls are no-ops.
        if(TextUtils.isEmpty(accessToken)) {
            return;
        }

        // The OAID is given to the SDK before setupAndStart.
        OaidHelper.setOaid(context, DeviceUtil.getOaid());
        LogUtil.i("set oaid to gravityEngineSDK: " + DeviceUtil.getOaid());

        GEConfig config = GEConfig.getInstance(context, accessToken);
        config.setMode(GEConfig.ModeEnum.NORMAL);
        gravityEngineSDK = GravityEngineSDK.setupAndStart(config);

        // Five event types are auto-tracked: install, app end, crash, screen view and click.
        List<GravityEngineSDK.AutoTrackEventType> autoTrackEventTypeList = new ArrayList<GravityEngineSDK.AutoTrackEventType>();
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_INSTALL);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_END);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CRASH);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        autoTrackEventTypeList.add(GravityEngineSDK.AutoTrackEventType.APP_CLICK);
        gravityEngineSDK.enableAutoTrack(autoTrackEventTypeList);

        // The Android ID becomes the client ID that initialize registers.
        regGravity(DeviceUtil.getAndroidId(context));
    }

    public void regGravity(String clientId) {
        // The same client ID fills two arguments. The outcome arrives later through the callback,
        // not as a return value.
        gravityEngineSDK.initialize(accessToken, clientId, clientId, channel, new InitializeCallback() {
            @Override
            public void onSuccess(JSONObject retCode, JSONObject retData) {
                isInited = true;
                LogUtil.i("regGravity onSuccess: " + retCode + "_" + retData + "_" + gravityEngineSDK.getCurrentClientId());
            }

            @Override
            public void onFailed(String exceptionClassName, JSONObject exception) {
                LogUtil.i("regGravity fail: " + exceptionClassName + "_" + exception);
            }
        }, true);
    }

    /**
     * Sends the registration event only once initialization has succeeded.
     */
    public void onRegisterSuccess() {
        if(!isInited) return;
        gravityEngineSDK.trackRegisterEvent();
    }

    public String getCurrentClientId() {
        // Returns an empty string rather than asking the SDK while uninitialized.
        if(!isInited) return "";
        return gravityEngineSDK.getCurrentClientId();
    }
    public void payGravity(int payMoney, String orderNo) {
        if(!isInited) return;
        // The amount is passed unchanged as an int with currency CNY and fixed literal item and
        // payment-method labels; the returned trace ID is only logged.
        String payTraceId = gravityEngineSDK.trackPayEvent(payMoney, "CNY", orderNo, "元宝", "微信");
        LogUtil.i("gravity payTraceId1: " + payTraceId);
    }

}
