package com.dorrivan.integrate.auth.http;

import com.dorrivan.integrate.auth.UserAuthBean;

/**
 * The "data" of an anti-addiction reply: the user type, the minutes left today (-1 = no limit)
 * and the text for the tip.
 */
public class HttpData {
    private int userType;
    private int onlineTime;
    private String msg;

    public HttpData(int userType, int onlineTime, String msg) {
        this.userType = userType;
        this.onlineTime = onlineTime;
        this.msg = msg;
    }

    public int getUserType() {
        return userType;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public String getMsg() {
        return msg;
    }

    public static UserAuthBean toUserAuthBean(String uid, HttpData data) {
        return new UserAuthBean(uid, String.valueOf(data.getUserType()), data.getOnlineTime(), false);
    }
}
