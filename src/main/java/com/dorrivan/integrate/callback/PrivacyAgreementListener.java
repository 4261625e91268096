/*
 * Single call with no data once the privacy step is done.
 */
package com.dorrivan.integrate.callback;

/**
 * 隐私协议同意回调：用户同意协议并看过权限说明后调用
 */
public interface PrivacyAgreementListener {

    void onAgree();
}
