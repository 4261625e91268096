/*
 * Runs the anti-addiction check at login. auth and startAuth store the user record, report a
 * changed type if needed, then requestLoginTime asks for the remaining time and, based on the
 * reply, starts real-name checks, shows tips or completes login. startTimer charges the stored
 * time every minute, or every 5 s when test mode is on, and cancelTimerAndSubmit and logout stop
 * it. The flags mIsLogin and mIsPay decide whether invokeLogin may act.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.auth.http.HttpData;
import com.dorrivan.integrate.auth.http.HttpResult;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.SubmitUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * All state is static. mUid is the uid last passed to requestLoginTime, and the timer, payAuth,
 * invokeLogin and getUid all use it.
 */
public class UserAuthManage {

    private static Timer mTimer;
    private static final int ONLINE_TIME = 1;// 每一分钟把信息上传一次
    /**
     * 1000 * 60 * 1 = 60000 ms between ticks.
     */
    private static final long TIME_TICK = 1000 * 60 * ONLINE_TIME;// 延迟时间是1分钟
    /**
     * Used instead of TIME_TICK when the config value authTest parses as true.
     */
    private static final long TIME_TICK_TEST=5000;
    /**
     * Set in startAuth and cleared in logout; invokeLogin does nothing while it is false.
     */
    private static boolean mIsLogin;
    private static long onlineStartTime;

    private static String mUid;

    /**
     * startAuth resets it, so after any payment tip it blocks invokeLogin until the next login.
     */
    public static boolean mIsPay;//是否为支付时的提示，为true时不触发登录


    /**
     * 用户信息的防沉迷入口
     *
     */
    public static void auth(Activity activity, String uid) {
        // When isClose reports true, the type is forced to TYPE_ADULT whatever the caller knows.
        if(UserAuthUtils.isClose(activity)){
            LogUtil.e("closed auth manage");
            startAuth( activity, uid, UserAuthBean.TYPE_ADULT );
        }else{
            startAuth( activity, uid, UserAuthBean.TYPE_NONE );
        }
    }

    public static void auth(final Activity activity,final String uid, String userType) {
        if(UserAuthUtils.isClose(activity)){
            startAuth( activity, uid, UserAuthBean.TYPE_ADULT );
        }else{
            startAuth( activity, uid,  userType );
        }
    }


    private static void startAuth(final Activity activity, final String uid,final String userType) {
        mIsLogin = true;
        mIsPay = false;
        // Read before createUser overwrites it, since the comparison below needs the old value.
        final String oldUserType = UserAuthDao.getInstance().getUserType( activity, uid );
        LogUtil.i("oldUserType ="+oldUserType);
        LogUtil.i("startAuth,uid=" + uid);
        // Remaining time starts at 0 until the server replies; fromChannel is true only for a
        // non-empty type.
        UserAuthBean bean = new UserAuthBean( uid, userType, 0 ,!TextUtils.isEmpty(userType));
        UserAuthDao.getInstance().createUser( activity, bean );
        //如果传入的账号类型和原来的不一样,并且不为null,没有值（即不为“”）
        if (!TextUtils.isEmpty(userType)  &&!TextUtils.equals( userType, oldUserType)) {
            // 改变了账户类别后，发起状态更新
            AuthRequest.changeUserType(uid, new AuthRequest.AuthRequestListener() {
                @Override
                public void onSuccess( HttpResult httpResult ) {
                    final boolean fromChannel = !TextUtils.isEmpty(userType);
                    UserAuthBean bean = new UserAuthBean( uid, userType, 0, fromChannel );
                    // Writes the same record again after the server accepts the type.
                    UserAuthDao.getInstance().createUser( activity, bean );
                    //查询剩余游戏时间
                    requestLoginTime( activity, uid );
                }

                @Override
                public void onFailed( String msg ) {
                    // On failure, no remaining-time request follows, and the login fails.
                    LogUtil.e( msg );
                    SDKHelper.loginFail();
                }
            });
        } else {
            //查询剩余游戏时间
            requestLoginTime( activity, uid );
        }
    }

    //请求剩余游戏时间：
    //  1.剩余时间为0时，未认证的用户进行实名认证，否则弹出时间上限提示
    //  2.剩余时间大于0时，按是否认证弹出对应提示
    //  3.剩余时间小于0时，直接触发登录

    public static void reAuth(Activity activity, String uid) {
        requestLoginTime( activity, uid );
    }



    private static void requestLoginTime( final Activity activity, final String uid ) {
        mUid = uid;
        String userType = UserAuthDao.getInstance().getUserType( activity, uid );
        // The stored type is sent only for records flagged fromChannel; otherwise an empty string
        // is sent.
        AuthRequest.requestRemainTime(UserAuthDao.getInstance().isFromChannel( activity, uid ) ?userType : "" , new AuthRequest.AuthRequestListener() {
            @Override
            public void onSuccess( HttpResult result ) {
                UserAuthBean bean = HttpData.toUserAuthBean( uid, result.getData() );
                // The server's answer replaces the whole stored record, so invokeLogin and the
                // timer later read the server's remaining time.
                UserAuthDao.getInstance().createUser( activity, bean );
                //如果这个账号剩余的时间为0
                if (bean.getRemainingTime() == 0) {
                    if (TextUtils.equals(bean.getType(), UserAuthBean.TYPE_NOT_CHECK)) {
                        // An unverified user with no time left goes to real-name verification with
                        // an empty message.
                        showDybOrChannels(activity, "");
                    } else {
                        UserAuthTipsFragment.forUserTipsFragment( activity, result.getData().getMsg(), 0, true);
                    }
                    //如果这个账号剩余时间大于0
                } else if (bean.getRemainingTime() > 0) {
                    if (TextUtils.equals(bean.getType(), UserAuthBean.TYPE_NOT_CHECK)) {
                        UserAuthTipsFragment.forUserTipsFragment(activity, result.getData().getMsg(), 1);
                    } else {
                        UserAuthTipsFragment.forUserTipsFragment(activity, result.getData().getMsg(), 2);
                    }

                    //如果这个账号剩余的时间小于0
                } else {
                    // A negative value such as -1 reaches invokeLogin, which logs in because the
                    // stored time is not 0.
                    invokeLogin(activity);
                }
            }

            @Override
            public void onFailed( final String msg ) {
                LogUtil.e("request remain time failed,msg="+msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                // Any failure to get the remaining time ends the login attempt.
                SDKHelper.loginFail();
            }
        });
    }

    public static void startTimer(final Activity activity) {
        // Set before posting to the UI thread, so a cancel made right after start reports 0
        // minutes.
        onlineStartTime = System.currentTimeMillis() / 1000;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler myHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 291) {// 在线登陆的计时验证
                            onlineStartTime = System.currentTimeMillis() / 1000; // 在线计时的开始时间
                            // 获取剩余时间

                            int remainTime = UserAuthDao.getInstance().getRemainTime( activity, mUid );
                            AuthRequest.submitOnline(mUid, ONLINE_TIME);
                            remainTime -= ONLINE_TIME;
                            //将新的剩余时间放进去
                            UserAuthBean bean = new UserAuthBean();
                            bean.setUid( mUid );
                            bean.setRemainingTime(remainTime);
                            UserAuthDao.getInstance().setRemainTime( activity, bean );
                            // Only exactly 5 warns: 6 becomes 5 and shows the tip. From 0 down,
                            // the limit tip appears on every tick until the timer is cancelled.
                            if (remainTime==5) {
                                UserAuthTipsFragment.forUserTipsFragment(activity, "您的账号还有5分钟即将被强制下线。", 3);
                            } else if (remainTime <= 0) {
                                UserAuthTipsFragment.forUserTipsFragment( activity, "您的账号已到达每日游戏时间上限。", 0, !TextUtils.equals(UserAuthDao.getInstance().getUserType( activity, mUid ), UserAuthBean.TYPE_NOT_CHECK));
                            }
                        }
                    }
                };
                if (null == mTimer) {
                    long tick = TIME_TICK;
                    // Boolean.valueOf gives true only for "true", ignoring case; any other text or
                    // null gives false.
                    boolean authTest=Boolean.valueOf( ComponentFactory.getInstance().getSDKConfigData(activity).getValue("authTest"));
                    if(authTest){
                        tick=TIME_TICK_TEST;
                    }
                        mTimer = new Timer();
                        // The first tick comes after one full period, so starting charges nothing.
                        mTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                myHandler.sendEmptyMessage(291);
                            }
                        }, tick, tick);

                }
            }
        });
    }

    public static void cancelTimerAndSubmit() {
        cancelTimerAndSubmit( true );
    }

    public static void cancelTimerAndSubmit( boolean submit ) {
        if (null != mTimer) {
            mTimer.cancel(); // 取消在线的计时验证
            mTimer = null;
            // Whole minutes since the start or the last tick; for example, 150 s gives 2.
            int onlineMinutes = (int) (System.currentTimeMillis() / 1000 - onlineStartTime) / 60;
            LogUtil.i("cancel time, restTime=" + onlineMinutes);
            LogUtil.i("submit=" + submit);
            if (submit) {
                AuthRequest.submitOnline(mUid, onlineMinutes);
            }
        }
    }

    /**
     * Never returns null; an empty string stands for no uid.
     */
    public static String getUid() {
        if (!TextUtils.isEmpty( mUid )) {
            return mUid;
        }
        return "";
    }

    public static String getUserType(Activity activity) {
       return UserAuthDao.getInstance().getUserType( activity, mUid );
    }

    public static void payAuth( Activity activity, int code, String msg) {
        LogUtil.i("payAuth, code="+code+", msg="+msg);
        mIsPay = true;
        // Only this code shows a tip; other codes just set mIsPay.
        if (code == 1025) {
            if (TextUtils.equals(UserAuthDao.getInstance().getUserType( activity, mUid ), UserAuthBean.TYPE_NOT_CHECK)) {
                UserAuthTipsFragment.forUserTipsFragment(activity, msg, 1);
            } else {
                UserAuthTipsFragment.forUserTipsFragment(activity, msg, 2);
            }
        }
    }

    // 用户防沉迷审核结束之后，用于判断，是否可以触发sdk登录
    public static void invokeLogin(Activity activity) {
        if (mIsPay) {
            LogUtil.i("pay tips, do not involk login");
            return;
        }
        if (!mIsLogin) {
            LogUtil.i("have not login, do not involk login");
            return;
        }
        // Only exactly 0 fails the login; both positive and negative values succeed.
        if(UserAuthDao.getInstance().getRemainTime(activity,mUid)==0){
            SDKHelper.loginFail();
        }else{
            SubmitUtil.dotting(SDKDYB.getInstance().getContext(), 54, "");
            SDKHelper.LoginSuccess();
        }
    }

    public static void setUserType(int userType) {
    }

    // 用户注销的时候调用
    public static void logout() {
        // Cleared first, so any invokeLogin made after logout returns without acting.
        mIsLogin = false;
        // Submits the minutes since the last tick before the logout callback runs.
        cancelTimerAndSubmit();
        SDKHelper.onLogout();

    }

    public static boolean isLogin() {
        return mIsLogin;
    }

    public static void showDybOrChannels(final Activity activity,final String msg) {
            if(DYBSDK.isSupportRealName()){
                // When the SDK supports it, its stored real-name info is tried before asking the
                // user to register.
                DYBSDK.getRealNameInfo(activity, new GameRealNameInfoCallBack() {
                    @Override
                    public void onSuccess( int userType, String message ) {
                        LogUtil.i("UserAuthManage getRealNameInfo,code="+userType+",msg="+message);
                        //如果SDK返回未知年龄
                        if(userType == 0){
                            registerRealName(activity,msg);
                            //否则直接设置
                        }else{
                            UserAuthBean bean = new UserAuthBean();
                            bean.setUid( mUid );
                            bean.setType( String.valueOf( userType ) );
                            UserAuthDao.getInstance().setUserType( activity, bean );
                            // The stored time is still 0: it is requested again for the new type,
                            // and the reply decides the tip, the login and the timer.
                            reAuth(activity, mUid);
                        }
                    }

                    @Override
                    public void onFail(  ) {
                        //拉sdk获取信息失败
                        registerRealName(activity,msg);
                    }
                });
            }else{
                LogUtil.i("dyb real name");
                // requestLoginTime passes an empty string, so this branch is taken only for null.
                // The fragment treats null and empty alike.
                if(msg==null){
                    UserAuthFragment.forUserAuthFragment( activity );
                }else{
                    UserAuthFragment.forUserAuthFragment( activity,msg );
                }
            }
    }

    private static void registerRealName(final Activity activity, final String msg) {
        // On success the returned type is stored and the remaining time is asked for again.
        DYBSDK.registerRealName(activity, new GameRealNameCallBack() {
            @Override
            public void onSuccess( String userType ) {
                UserAuthBean bean = new UserAuthBean();
                bean.setUid( mUid );
                bean.setType( userType );
                UserAuthDao.getInstance().setUserType( activity, bean );
                reAuth(activity, mUid);
            }

            @Override
            public void onFail( int code, String error ) {
                // Coming from requestLoginTime the stored time is 0, so this path shows the mode-0
                // tip with false.
                if(UserAuthDao.getInstance().getRemainTime( activity, mUid )>0){
                    UserAuthTipsFragment.forUserTipsFragment( activity, msg, 1);
                }else{
                    UserAuthTipsFragment.forUserTipsFragment( activity, msg, 0,false);
                }
            }
        });
    }

}
