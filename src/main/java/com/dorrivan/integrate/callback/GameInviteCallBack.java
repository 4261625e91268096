/*
 * Invite outcome in three cases: success, failure, or player cancel.
 */
package com.dorrivan.integrate.callback;

/**
 * 邀请回调
 */
public interface GameInviteCallBack {

    void inviteSuccess();

    void inviteFail();

    void inviteCancel();
}
