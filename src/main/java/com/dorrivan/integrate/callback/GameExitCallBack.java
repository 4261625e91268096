package com.dorrivan.integrate.callback;

/**
 * 退出游戏回调
 */
public interface GameExitCallBack {

    /**
     * The player confirmed; the game should end itself.
     */
    void didExit();

    void cancelExit();
}
