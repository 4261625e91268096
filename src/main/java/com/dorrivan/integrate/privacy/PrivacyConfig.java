/*
 * Holds the privacy settings fetched from the server in one shared instance, created lazily on the
 * first call. The settings are whether the agreement prompt is on and its texts, and whether the
 * permission prompt is on and its permission list. PrivacyStateCallback fills every field on a
 * successful response; until then the switches are false and the objects null.
 */
package com.dorrivan.integrate.privacy;

import java.util.ArrayList;

public class PrivacyConfig {

    private static PrivacyConfig mInstance;
    private boolean agreement;//隐私政策开关
    private AgreementConfig agreementConfig;//隐私政策内容
    /**
     * Set by PrivacyStateCallback to true only when the server flag is 1 and the permission list
     * is non-empty.
     */
    private boolean power;//权限弹窗开关
    private ArrayList<PowerConfig> powerConfig;//权限列表

    public static PrivacyConfig getInstance() {
        if (mInstance == null) {
            mInstance = new PrivacyConfig();
        }
        return mInstance;
    }

    public boolean isAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }

    public AgreementConfig getAgreementConfig() {
        return agreementConfig;
    }

    public void setAgreementConfig(AgreementConfig agreementConfig) {
        this.agreementConfig = agreementConfig;
    }

    public boolean isPower() {
        return power;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public ArrayList<PowerConfig> getPowerConfig() {
        return powerConfig;
    }

    public void setPowerConfig(ArrayList<PowerConfig> powerConfig) {
        this.powerConfig = powerConfig;
    }

    public static class AgreementConfig {
        public String agreementContent;//用户协议
        public String privacyContent;//隐私政策

        public AgreementConfig(String agreementContent, String privacyContent) {
            this.agreementContent = agreementContent;
            this.privacyContent = privacyContent;
        }
    }

    /**
     * One permission entry; missing JSON keys leave id and value at 0 and the strings empty.
     */
    public static class PowerConfig {
        public int id;
        /**
         * 权限开关
         */
        public int value;
        public String name;
        public String desc;
        public String icon;
    }
}
