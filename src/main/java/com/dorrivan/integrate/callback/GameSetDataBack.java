/*
 * Role data upload outcome: success or failure, with no details.
 */
package com.dorrivan.integrate.callback;

/**
 * 上传角色信息回调
 */
public interface GameSetDataBack {

    void setDataSuccess();

    void setDataFail();
}
