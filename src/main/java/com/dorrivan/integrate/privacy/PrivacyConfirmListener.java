package com.dorrivan.integrate.privacy;

/**
 * 点击隐私政策弹窗确定回调
 */
public interface PrivacyConfirmListener {
    /**
     * Runs after agreement has been saved and before the dialog is dismissed.
     */
    void onConfirm();
}
