package com.dorrivan.integrate.bean;

/**
 * 客服参数，交给渠道客服组件
 */
public class CustomerServiceParams {
}
