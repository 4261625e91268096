package com.dorrivan.integrate.callback;

/**
 * 支付结果回调，另外通知SDK服务端的交易流水号
 */
public interface GameNewPayCallBack extends GamePayCallBack {

    /**
     * Called once the SDK backend has created the order, before the channel pay starts.
     */
    void payTransactionId(String transactionId);
}
