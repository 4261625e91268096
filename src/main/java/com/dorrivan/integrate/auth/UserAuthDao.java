/*
 * Gives access to a user's stored record by uid. Each call builds a fresh UserAuthHelper and does
 * one read or one write, so nothing is cached between calls and every value comes straight from
 * storage.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;

public class UserAuthDao {
    private static UserAuthDao mInstance;

    private UserAuthDao() {
    }

    public static UserAuthDao getInstance() {
        if (null == mInstance) {
            mInstance = new UserAuthDao();
        }
        return mInstance;
    }

    /**
     * Overwrites the type, the remaining time and the channel flag all at once.
     */
    public void createUser(Activity activity, UserAuthBean bean) {
        new UserAuthHelper(activity, bean.getUid()).insert(bean);
    }

    public void setUserType(Activity activity, UserAuthBean bean) {
        new UserAuthHelper(activity, bean.getUid()).updateType(bean.getType());
    }

    public String getUserType(Activity activity, String uid) {
        // For a uid with nothing stored, select's defaults apply: an empty type, 0 minutes and
        // false.
        return new UserAuthHelper(activity, uid).select().getType();
    }

    public int getRemainTime(Activity activity, String uid) {
        return new UserAuthHelper(activity, uid).select().getRemainingTime();
    }

    public void setRemainTime(Activity activity, UserAuthBean bean) {
        new UserAuthHelper(activity, bean.getUid()).updateRemainTime(bean.getRemainingTime());
    }

    public boolean isFromChannel(Activity activity, String uid) {
        return new UserAuthHelper(activity, uid).select().isFromChannel();
    }

    public void setFromChannel(Activity activity, UserAuthBean bean) {
        new UserAuthHelper(activity, bean.getUid()).updateFromChannel(bean.isFromChannel());
    }

}
