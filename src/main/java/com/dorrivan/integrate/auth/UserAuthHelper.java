/*
 * Stores one user's record in a SharedPreferences file named by the uid, under three keys. Writes
 * use apply, which updates memory at once and writes to disk in the background. select rebuilds a
 * bean and falls back to an empty type, 0 and false for missing keys.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class UserAuthHelper {
    private final String TYPE="type";
    private final String REMAIN_TIME="remaining_time";
    private final String FROM_CHANNEL="from_channel";
    private SharedPreferences mSp;
    private String mUid;

    public UserAuthHelper(Activity activity, String uid) {
        // The file name is the uid itself, so every uid gets its own file.
        this.mSp = activity.getSharedPreferences(uid, Context.MODE_PRIVATE);
        this.mUid = uid;
    }

    public void insert(UserAuthBean bean) {
        // Writes all three keys in one edit, so the record is replaced as a whole.
        mSp.edit().putString(TYPE,bean.getType()).putInt(REMAIN_TIME, bean.getRemainingTime()).putBoolean(FROM_CHANNEL,bean.isFromChannel()).apply();
    }

    public void updateRemainTime(int time) {
        mSp.edit().putInt(REMAIN_TIME, time).apply();
    }
    public void updateType(String type){
        mSp.edit().putString(TYPE,type).apply();
    }
    public void updateFromChannel(boolean fromChannel){
        mSp.edit().putBoolean(FROM_CHANNEL,fromChannel).apply();
    }

    public UserAuthBean select() {
        UserAuthBean bean=new UserAuthBean();
        bean.setUid(mUid);
        bean.setType(mSp.getString(TYPE,""));
        bean.setRemainingTime(mSp.getInt(REMAIN_TIME,0));
        bean.setFromChannel(mSp.getBoolean(FROM_CHANNEL,false));
        return bean;
    }

}
