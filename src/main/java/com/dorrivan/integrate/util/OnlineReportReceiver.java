package com.dorrivan.integrate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.http.AuthRequest;

/**
 * Receives OnlineReportUtil's "<package>.report" alarm: reports the logged-in user's minutes
 * online since the last alarm, then arms the next one.
 */
public class OnlineReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UserManager user = UserManager.getInstance();
        if (user.isLogined()) {
            AuthRequest.submitOnline(user.getUserId(), OnlineReportUtil.TIME_INTERVAL / 60000);
        }
        OnlineReportUtil.getInstance(context).getUpAlarmManagerWorkOnOthers();
    }
}
