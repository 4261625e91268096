/*
 * Payment outcome: success, failure or cancel; GameNewPayCallBack adds the transaction id.
 */
package com.dorrivan.integrate.callback;

/**
 * 支付结果回调
 */
public interface GamePayCallBack {

    void paySuccess();

    void payFail();

    void payCancel();
}
