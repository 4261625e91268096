/*
 * WeChat authorization outcome; success carries WxUserInfo, failure carries nothing.
 */
package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.WxUserInfo;

/**
 * 微信授权结果回调
 */
public interface GameCheckWxAuthCallBack {

    void onSuccess(WxUserInfo userInfo);

    void onFailed();
}
