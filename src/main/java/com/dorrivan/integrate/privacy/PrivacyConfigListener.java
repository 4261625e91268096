/*
 * Callback pair reporting whether the privacy configuration request succeeded.
 */
package com.dorrivan.integrate.privacy;

public interface PrivacyConfigListener {
    /**
     * 隐私政策配置请求成功
     */
    void onSucceed();

    /**
     * 隐私政策配置请求失败
     */
    void onFailed();
}
