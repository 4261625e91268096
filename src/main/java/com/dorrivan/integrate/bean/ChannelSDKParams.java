/*
 * Carries one extension channel's settings as four mutable strings, read and written through plain
 * accessors with no defaults or checks, so a field that was never set stays null.
 */
package com.dorrivan.integrate.bean;

/**
 * 扩展渠道的参数配置
 *
 */
public class ChannelSDKParams {

    private String facebookAppId;
    private String channelServerAddr;
    private String appId;
    private String appKey;

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public String getChannelServerAddr() {
        return channelServerAddr;
    }

    public void setChannelServerAddr(String channelServerAddr) {
        this.channelServerAddr = channelServerAddr;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        // Joins the fields as name:value pairs split by semicolons, in declaration order; an unset
        // field prints as null, e.g. facebookAppId:null;channelServerAddr:...
        StringBuffer result = new StringBuffer();
        result.append("facebookAppId:").append(facebookAppId)
                .append(";channelServerAddr:").append(channelServerAddr)
                .append(";appId:").append(appId)
                .append(";appKey:").append(appKey);
        return result.toString();
    }
}
