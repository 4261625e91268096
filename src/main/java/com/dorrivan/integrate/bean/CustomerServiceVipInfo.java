package com.dorrivan.integrate.bean;

/**
 * The role's VIP state from the SDK backend (api/getVipStatus).
 */
public class CustomerServiceVipInfo {
    private boolean vip;
    private String vipLevel;
    private String vipPotential;

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipPotential(String vipPotential) {
        this.vipPotential = vipPotential;
    }
}
