/*
 * Single notification that the current account has been logged out.
 */
package com.dorrivan.integrate.callback;

/**
 * 账号注销回调
 */
public interface GameLogoutCallback {

    void onLogout();
}
