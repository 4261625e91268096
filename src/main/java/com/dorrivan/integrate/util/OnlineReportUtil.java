/*
 * Arms exact wakeup alarms that deliver the report broadcast. On API 19 and later each alarm fires
 * once: start() fires it at the current elapsed-realtime instant, and
 * getUpAlarmManagerWorkOnOthers() has to be called again to set the next one TIME_INTERVAL ahead
 * on wall-clock time. Below API 19, start() sets a repeating alarm instead, and the reschedule
 * method does nothing.
 */
package com.dorrivan.integrate.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

/**
 * Schedules the report broadcast to OnlineReportReceiver through AlarmManager. One shared instance
 * keeps one PendingIntent, so start, rescheduling and cancel() all act on the same alarm.
 */
public class OnlineReportUtil {

    private static OnlineReportUtil mInstance;
    private Context mContext;
    private AlarmManager mManager;
    private PendingIntent mPendingIntent;
    /**
     * Milliseconds. It is public and non-final, so a change affects only alarms set after it.
     */
    public static int TIME_INTERVAL = 300000; //5 分钟，

    private OnlineReportUtil(Context context) {
        mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mContext = context;
        Intent intent = new Intent(mContext, OnlineReportReceiver.class);
        // The action is the host package name plus ".report", for example com.example.game.report.
        intent.setAction(mContext.getPackageName() + ".report");
        // FLAG_IMMUTABLE supplies the mutability flag that apps targeting Android 12 and later
        // must pass.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static OnlineReportUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OnlineReportUtil(context);
        }
        return mInstance;
    }

    /**
     * 立即触发上报广播
     */
    public void start() {
        if(Build.VERSION.SDK_INT >= 23){
            // On API 23 and later the idle-exempt exact call still fires in Doze; on API 19 to 22
            // setExact is used.
            mManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    mPendingIntent);
        } else if(Build.VERSION.SDK_INT >= 19) {
            mManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                    mPendingIntent);
        } else {
            // Repeats every TIME_INTERVAL from now until cancel(), so no reschedule call is needed
            // on these releases.
            mManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),TIME_INTERVAL,
                    mPendingIntent);
        }
    }

    /**
     * 在 TIME_INTERVAL 之后再次触发上报广播
     */
    public void getUpAlarmManagerWorkOnOthers() {
        if(Build.VERSION.SDK_INT >= 23){
            // For example, 300000 ms puts the alarm five minutes after the current wall-clock
            // time.
            mManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIME_INTERVAL,
                    mPendingIntent);
        }else if(Build.VERSION.SDK_INT >= 19) {
            mManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TIME_INTERVAL,
                    mPendingIntent);
        }
    }

    public void cancel() {
        // Also stops the repeating alarm that start() sets below API 19.
        mManager.cancel(mPendingIntent);
    }

}
