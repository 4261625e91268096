/*
 * Holds one purchase's order, product, server and role fields as plain mutable properties with no
 * checks; every field is a string except count, which is an int. orderId is rewritten in place
 * once ordering succeeds, so the same object carries the game's number before that point and the
 * SDK serial after it. count, coinType, exchangeRate, roleVIPLevel, roleBalance, roleParty and the
 * two channel fields have setters only, so within this class only toString reads them.
 */
package com.dorrivan.integrate.bean;

/**
 * 支付参数实体类
 */
public class PayParams {
    /**
     * orderId is the one field whose meaning changes during an order, so it matches the game's own
     * number only before the SDK order succeeds.
     */
    private String orderId;//游戏订单号，下单成功后换成SDK交易流水号
    private String productId;//商品id
    private String productName;//商品名称
    private String productDesc;//商品描述
    /**
     * money is text rather than a number, so values such as 6 or 6.00 are kept exactly as set and
     * no rounding happens here.
     */
    private String money;//金额，单位元
    /**
     * count stays 0 until setCount is called, and toString then prints count=0.
     */
    private int count;//商品数量
    private String coinType;//货币类型
    private String exchangeRate;//兑换比例
    private String serverId;//服务器id
    private String serverName;//服务器名称
    private String roleId;//角色id
    private String roleName;//角色名称
    private String roleLevel;//角色等级
    private String roleVIPLevel;//vip等级
    private String roleBalance;//玩家游戏币剩余
    private String roleParty;//帮派
    private String rExInfo;//游戏透传参数
    private String oExInfo;//SDK下单返回的渠道支付参数
    private String channelProductId;//渠道商品id
    private String channelProductPrice;//渠道货币金额

    public String getOrderId() {
        return orderId;
    }

    /**
     * The value is not checked; setting null makes toString print orderId=null.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVIPLevel(String roleVIPLevel) {
        this.roleVIPLevel = roleVIPLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getrExInfo() {
        return rExInfo;
    }

    public void setrExInfo(String rExInfo) {
        this.rExInfo = rExInfo;
    }

    public String getoExInfo() {
        return oExInfo;
    }

    /**
     * Until this is set, getoExInfo returns null.
     */
    public void setoExInfo(String oExInfo) {
        this.oExInfo = oExInfo;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public void setChannelProductPrice(String channelProductPrice) {
        this.channelProductPrice = channelProductPrice;
    }

    /**
     * One name=value per line; the simulate pay dialog shows it.
     */
    @Override
    public String toString() {
        // Produces twenty lines in field order, each name=value and joined by \n, with no newline
        // after the last. String concatenation turns an unset field into "null". For example,
        // after only setMoney("6"), the text begins orderId=null and productId=null, and later
        // contains money=6 and count=0.
        StringBuilder result = new StringBuilder();
        result.append("orderId=" + orderId).append("\n")
                .append("productId=" + productId).append("\n")
                .append("productName=" + productName).append("\n")
                .append("productDesc=" + productDesc).append("\n")
                .append("money=" + money).append("\n")
                .append("count=" + count).append("\n")
                .append("coinType=" + coinType).append("\n")
                .append("exchangeRate=" + exchangeRate).append("\n")
                .append("serverId=" + serverId).append("\n")
                .append("serverName=" + serverName).append("\n")
                .append("roleId=" + roleId).append("\n")
                .append("roleName=" + roleName).append("\n")
                .append("roleLevel=" + roleLevel).append("\n")
                .append("roleVIPLevel=" + roleVIPLevel).append("\n")
                .append("roleBalance=" + roleBalance).append("\n")
                .append("roleParty=" + roleParty).append("\n")
                .append("rExInfo=" + rExInfo).append("\n")
                .append("oExInfo=" + oExInfo).append("\n")
                .append("channelProductId=" + channelProductId).append("\n")
                .append("channelProductPrice=" + channelProductPrice);
        return result.toString();
    }
}
