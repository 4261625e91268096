package com.dorrivan.integrate.bean;

/**
 * 微信授权用户信息，由渠道账号组件给出
 */
public class WxUserInfo {
}
