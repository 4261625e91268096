/*
 * Keeps one repeating five-minute timer that charges the current user's stored remaining play time
 * and reports it to the server. start creates a Handler on the UI thread; the TimerTask only posts
 * message 291 to it from the timer thread. On each tick the handler reads the stored time through
 * UserAuthDao, submits five minutes, writes back the reduced value and shows a warning or limit
 * tip. cancelTimerAndSubmit stops the timer and submits the whole minutes since the last tick. The
 * static mTimer and onlineStartTime are shared by start and both cancel methods.
 */
package com.dorrivan.integrate.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dorrivan.integrate.auth.http.AuthRequest;
import com.dorrivan.integrate.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class OnlineTimer {
    private static OnlineTimer instance;
    /**
     * Non-null only while a schedule is active, so start schedules at most one timer until a
     * cancel clears it.
     */
    private static Timer mTimer;

    /**
     * Epoch seconds at which the current unreported stretch began; it is reset at scheduling and
     * on every tick.
     */
    private static long onlineStartTime;
    private static final int ONLINE_TIME = 5;// 五分钟上传一次
    /**
     * 1000 * 60 * 5 = 300000 ms, used as both the first delay and the period, so nothing is
     * submitted right at start.
     */
    private static final long TIME_TICK = 1000 * 60 * ONLINE_TIME;// 五分钟上传一次

    private OnlineTimer() {
    }

    public static OnlineTimer getInstance() {
        if (null == instance) {
            instance = new OnlineTimer();
        }
        return instance;
    }

    public void start(final Activity activity, final String uid) {
        LogUtil.i("start timer");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside runOnUiThread so it binds to the main looper, which lets
                // handleMessage show fragments.
                final Handler myHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 291) {// 在线登陆的计时验证
                            // Reset before submitting, so a later cancel reports only the minutes
                            // after this tick.
                            onlineStartTime = System.currentTimeMillis() / 1000; // 在线计时的开始时间
                            // 获取剩余时间

                            int remainTime = UserAuthDao.getInstance().getRemainTime(activity, uid);
                            AuthRequest.submitOnline(uid, ONLINE_TIME);
                            // The stored value drops by five per tick, for example 12 to 7, then
                            // 2, then -3.
                            remainTime -= ONLINE_TIME;
                            // 将新的剩余时间放进去
                            UserAuthBean bean = new UserAuthBean();
                            bean.setUid(uid);
                            bean.setRemainingTime(remainTime);
                            UserAuthDao.getInstance().setRemainTime(activity, bean);
                            // Any value from 1 to 5 gets the warning, so one tick in each
                            // countdown lands here: 12 gives 7, then 2 (warning), then -3 (limit
                            // tip).
                            if (remainTime == 5 || remainTime == 4 || remainTime == 3 || remainTime == 2
                                    || remainTime == 1) {
                                UserAuthTipsFragment.forUserTipsFragment(activity, "您的账号还有5分钟即将被强制下线。", 3);
                            } else if (remainTime <= 0) {
                                // The last argument is false only when the stored type is
                                // TYPE_NOT_CHECK.
                                UserAuthTipsFragment.forUserTipsFragment(activity, "您的账号已到达每日游戏时间上限。", 0, !TextUtils.equals(UserAuthDao.getInstance().getUserType(activity, uid), UserAuthBean.TYPE_NOT_CHECK));
                            }
                        }
                    }
                };
                if (null == mTimer) {
                    LogUtil.i("new Timer");
                    // Set when scheduling, so cancelling before the first tick measures from the
                    // start.
                    onlineStartTime = System.currentTimeMillis() / 1000;
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(291);
                        }
                    }, TIME_TICK, TIME_TICK); // 延迟时间是五分钟
                }
            }
        });
    }

    public static void cancelTimerAndSubmit(String uid) {
        cancelTimerAndSubmit(uid, true);
    }

    public static void cancelTimerAndSubmit(String uid, boolean submit) {
        if (null != mTimer) {
            mTimer.cancel(); // 取消在线的计时验证
            mTimer = null;
            // Whole minutes since the start or the last tick, truncated. For example, 290 s gives
            // 4.
            int onlineMinutes = (int) (System.currentTimeMillis() / 1000 - onlineStartTime) / 60;
            LogUtil.i("cancel time, restTime=" + onlineMinutes);
            LogUtil.i("submit=" + submit);
            if (submit) {
                AuthRequest.submitOnline(uid, onlineMinutes);
            }
        }
    }
}
