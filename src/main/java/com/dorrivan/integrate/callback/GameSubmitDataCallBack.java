/*
 * Extended data submission outcome: success, failure or cancel, with no details.
 */
package com.dorrivan.integrate.callback;

/**
 * 提交扩展数据回调
 */
public interface GameSubmitDataCallBack {

    void submitDataSuccess();

    void submitDataFail();

    void submitDataCancel();
}
