/*
 * Builds the login payload. Each constructor first copies the channel, app and version values from
 * the shared SDKDYB configuration, so SDKDYB must already hold its parameters when a LoginResult
 * is created. The constructors differ only in how DeviceInfo is built, with or without a Context,
 * and in whether user fields are read from a JSON object. toJsonString then serialises the result
 * through JsonUtil.
 */
package com.dorrivan.integrate.bean;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.helper.DeviceInfo;
import com.dorrivan.integrate.util.JsonUtil;

import org.json.JSONObject;

/**
 * 登录结果实体类
 *
 */
public class LoginResult {
    private String appId;
    private int advChannel;
    private String channelName;
    private String subChannel;
    /**
     * userId, token, exInfo and thirdAppId start as empty strings, so toJsonString writes no null
     * for them unless a setter passes one.
     */
    private String userId = "";
    private String thirdAccoutId;
    private String accountToken;
    private String token = "";
    private String sdkVersion;
    private String exInfo = "";
    private DeviceInfo deviceInfo;
    private String thirdAppId = "";

    public LoginResult() {
        parseCommonInfo();
    }


    /**
     * Repeats parseCommonInfo's steps but builds DeviceInfo from the given Context, so a change to
     * the configuration reads has to be made in both places.
     */
    public LoginResult(Context ctx) {
        deviceInfo = new DeviceInfo(ctx);
        SDKConfigData sdkBaseCfg = SDKDYB.getInstance().getSDKParams();
        // Integer.parseInt throws NumberFormatException when advChannel is absent (getValue
        // returns null) or is not a whole number, so construction fails rather than defaulting.
        advChannel = Integer.parseInt(sdkBaseCfg.getValue("advChannel"));
        channelName = sdkBaseCfg.getValue("channelName");
        subChannel = sdkBaseCfg.getValue("subChannel");
        if (TextUtils.isEmpty(subChannel))
            subChannel = String.valueOf(advChannel);
        appId = sdkBaseCfg.getValue("appId");
        sdkVersion = sdkBaseCfg.getValue("sdkVersion");
    }

    public LoginResult(JSONObject jsonObject) {
        parseCommonInfo();
        // optString returns an empty string for an absent key, so a missing userId or token
        // becomes empty rather than null; the thirdId key fills thirdAccoutId.
        userId = jsonObject.optString("userId");
        token = jsonObject.optString("token");
        thirdAccoutId = jsonObject.optString("thirdId");
        accountToken = jsonObject.optString("accountToken");
    }

    private void parseCommonInfo(){
        deviceInfo = new DeviceInfo();
        SDKConfigData sdkBaseCfg = SDKDYB.getInstance().getSDKParams();
        advChannel = Integer.parseInt(sdkBaseCfg.getValue("advChannel"));
        channelName = sdkBaseCfg.getValue("channelName");
        subChannel = sdkBaseCfg.getValue("subChannel");
        // An empty or absent subChannel falls back to the channel number: advChannel 12 with no
        // subChannel gives subChannel "12".
        if (TextUtils.isEmpty(subChannel))
            subChannel = String.valueOf(advChannel);
        appId = sdkBaseCfg.getValue("appId");
        sdkVersion = sdkBaseCfg.getValue("sdkVersion");
    }
    
    public String toJsonString() {
        // thirdAccoutId, accountToken and the deviceInfo field are not written; the deviceInfo
        // entry comes from JsonUtil.getDeviceSimpleJson instead.
        JsonUtil json = JsonUtil.getLoginJson().setValue("appId", appId)
                .setValue("advChannel", advChannel)
                .setValue("subChannel", subChannel)
                .setValue("channelName", channelName)
                .setValue("userId", userId)
                .setValue("token", token)
                .setValue("sdkVersion", sdkVersion)
                .setValue("exInfo", exInfo)
                .setValue("deviceInfo", JsonUtil.getDeviceSimpleJson())
                .setValue("thirdAppId",thirdAppId);
        return json.toString();
    }

    public int getAdvChannel() {
        return advChannel;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getExInfo() {
        return exInfo;
    }

    public void setExInfo(String exInfo) {
        this.exInfo = exInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getThirdAccoutId() {
        return thirdAccoutId;
    }

    public void setThirdAccoutId(String thirdAccoutId) {
        this.thirdAccoutId = thirdAccoutId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }
}
