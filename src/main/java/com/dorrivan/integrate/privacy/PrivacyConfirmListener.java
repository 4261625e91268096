package com.dorrivan.integrate.privacy;

/**
 * 点击隐私政策弹窗确定回调
 */
public interface PrivacyConfirmListener {
    /**
     * Runs when the user confirms, before the dialog is dismissed. PrivacyAgreementPromptDlg saves
     * the agreement before calling it, PermissionsInfoDlg after.
     */
    void onConfirm();
}
