/*
 * Carries one order's id, amount and product name to a plugin; only setters are defined here, so
 * values are set but not read.
 */
package com.dorrivan.integrate.plugin;

/**
 * 插件收到的订单信息
 */
public class PluginPayParams {
    private String orderId;
    private String productMoney;//金额，单位元
    private String productName;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
