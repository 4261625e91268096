/*
 * Holds one user's anti-addiction record: uid, a type code string, remaining play time in the
 * minutes that the timers subtract, and whether the type came from the caller. UserAuthHelper
 * reads and writes it, and UserAuthManage compares the type with these constants.
 */
package com.dorrivan.integrate.auth;

public class UserAuthBean {
    public static final String TYPE_NONE = "";
    public static final String TYPE_NOT_CHECK = "0";
    public static final String TYPE_ADULT = "1";
    public static final String TYPE_BETWEEN_8_16 = "3";
    public static final String TYPE_UNDER_8 = "2";
    public static final String TYPE_BETWEEN_16_18 = "4";


    private String uid ;//用户id
    private String type; //用户类型
    /**
     * UserAuthManage branches on its sign: zero, positive and negative each lead to a different
     * path.
     */
    private int remainingTime; //剩余游戏时间
    /**
     * True when startAuth got a non-empty type; requestLoginTime then sends the stored type with
     * its request.
     */
    private boolean fromChannel;

    public UserAuthBean() {
    }

    public UserAuthBean(String uid, String type, int remainingTime, boolean fromChannel) {
        this.uid = uid;
        this.type = type;
        this.remainingTime = remainingTime;
        this.fromChannel = fromChannel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public boolean isFromChannel() {
        return fromChannel;
    }

    public void setFromChannel(boolean fromChannel) {
        this.fromChannel = fromChannel;
    }
}
