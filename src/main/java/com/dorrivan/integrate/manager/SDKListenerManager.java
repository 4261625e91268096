/*
 * Holds the game's callbacks, one field per kind, to be read when a channel or backend result
 * arrives. No field has an initial value, so each getter returns null until its setter has run,
 * and callers must null-check before invoking. Passing null to a setter clears that slot.
 */
package com.dorrivan.integrate.manager;

import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameCheckWxAuthCallBack;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GamePayCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.GameSubmitDataCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;

/**
 * Holds the game's latest callback of each kind; each setter replaces the previous one.
 */
public class SDKListenerManager {
    private GameInitCallBack initCallBack;
    private GameLoginCallBack loginCallBack;
    private GameLogoutCallback logoutCallback;
    private GameExitCallBack exitCallBack;
    /**
     * Typed as GamePayCallBack, so it can also hold a GameNewPayCallBack, which adds
     * payTransactionId; check the type before using that method.
     */
    private GamePayCallBack payCallBack;
    private GameSetDataBack setDataBack;
    private GameSubmitDataCallBack submitDataCallBack;
    /**
     * Share, parise and invite results use three separate slots, so setting one leaves the other
     * two in place.
     */
    private GameShareCallBack shareCallBack;
    private GamePariseCallBack pariseCallBack;
    private GameInviteCallBack inviteCallBack;
    /**
     * One callback covers three outcomes: stop playing, verified, or failed.
     */
    private GameAntiAddictionCallBack antiAddictionCallBack;
    /**
     * realNameCallback reports a registration with userType as text, while realNameInfoCallback
     * reports a lookup with userType as an int; they are separate slots, so setting one never
     * replaces the other.
     */
    private GameRealNameCallBack realNameCallback;
    private GameRealNameInfoCallBack realNameInfoCallback;
    /**
     * Receives the WxUserInfo result of the WeChat authorization check.
     */
    private GameCheckWxAuthCallBack checkWxAuthListener;
    private SDKSwitchCallBack switchCallBack;

    public GameInitCallBack getInitCallBack() {
        return initCallBack;
    }

    public void setInitCallBack(GameInitCallBack initCallBack) {
        this.initCallBack = initCallBack;
    }

    public GameLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(GameLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    /**
     * The single getter for the slot written by both logout setters.
     */
    public GameLogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    /**
     * The two setter names differ only in the case of one letter, so a call to either replaces
     * whatever the other stored.
     */
    public void setLogoutCallBack(GameLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * Same field as setLogoutCallBack; SDKDYB clears it with null after one logout.
     */
    public void setLogoutCallback(GameLogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public GameExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(GameExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    /**
     * May return a GameNewPayCallBack; use instanceof before calling payTransactionId.
     */
    public GamePayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(GamePayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public GameSetDataBack getSetDataBack() {
        return setDataBack;
    }

    public void setSetDataBack(GameSetDataBack setDataBack) {
        this.setDataBack = setDataBack;
    }

    /**
     * No SDK entry registers one, so this stays null.
     */
    public GameSubmitDataCallBack getSubmitDataCallBack() {
        return submitDataCallBack;
    }

    public GameShareCallBack getShareCallBack() {
        return shareCallBack;
    }

    public void setShareCallBack(GameShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    public GamePariseCallBack getPariseCallBack() {
        return pariseCallBack;
    }

    public void setPariseCallBack(GamePariseCallBack pariseCallBack) {
        this.pariseCallBack = pariseCallBack;
    }

    public GameInviteCallBack getInviteCallBack() {
        return inviteCallBack;
    }

    public void setInviteCallBack(GameInviteCallBack inviteCallBack) {
        this.inviteCallBack = inviteCallBack;
    }

    public GameAntiAddictionCallBack getAntiAddictionCallBack() {
        return antiAddictionCallBack;
    }

    public void setAntiAddictionCallBack(GameAntiAddictionCallBack antiAddictionCallBack) {
        this.antiAddictionCallBack = antiAddictionCallBack;
    }

    public GameRealNameCallBack getRealNameCallback() {
        return realNameCallback;
    }

    public void setRealNameCallback(GameRealNameCallBack realNameCallback) {
        this.realNameCallback = realNameCallback;
    }

    public GameRealNameInfoCallBack getRealNameInfoCallback() {
        return realNameInfoCallback;
    }

    public void setRealNameInfoCallback(GameRealNameInfoCallBack realNameInfoCallback) {
        this.realNameInfoCallback = realNameInfoCallback;
    }

    public GameCheckWxAuthCallBack getCheckWxAuthListener() {
        return checkWxAuthListener;
    }

    public void setCheckWxAuthListener(GameCheckWxAuthCallBack checkWxAuthListener) {
        this.checkWxAuthListener = checkWxAuthListener;
    }

    public SDKSwitchCallBack getSwitchCallBack() {
        return switchCallBack;
    }

    /**
     * Replaces any earlier switch callback; passing null leaves the SDK with none to call.
     */
    public void setSwitchCallBack(SDKSwitchCallBack switchCallBack) {
        this.switchCallBack = switchCallBack;
    }
}
