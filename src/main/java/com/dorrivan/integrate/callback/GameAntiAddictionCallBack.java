package com.dorrivan.integrate.callback;

/**
 * 防沉迷回调
 */
public interface GameAntiAddictionCallBack {

    /**
     * The player must stop playing now.
     */
    void doAntiAddiction();

    void onVerifiedSucc();

    /**
     * Verification failed; the game should exit.
     */
    void onFail();
}
