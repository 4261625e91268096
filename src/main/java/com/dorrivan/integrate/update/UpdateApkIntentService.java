/*
 * Runs the package download on the IntentService worker thread, keeping the blocking HTTP work off
 * the UI thread. The three-argument startService stores the Handler in a static field, then queues
 * an intent carrying the link. onHandleIntent downloads only when both a Handler and a non-empty
 * link are present.
 */
package com.dorrivan.integrate.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

public class UpdateApkIntentService extends IntentService {

    /**
     * Static, so it is shared by every start: the last Handler passed in wins. The two-argument
     * startService leaves it unchanged, so with no earlier Handler its intent does nothing.
     */
    private static Handler mHandler;
    private static final String KEY = "downloadUrl";

    public static void startService(Context context, String url) {
        Intent intent = new Intent(context, UpdateApkIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY, url);
        intent.putExtras(bundle);
        context.startService(intent);
    }

    public static void startService(Context context, String url, Handler handler) {
        Intent intent = new Intent(context, UpdateApkIntentService.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY, url);
        intent.putExtras(bundle);
        mHandler = handler;
        context.startService(intent);
    }

    public UpdateApkIntentService() {
        // The string names the worker thread that runs onHandleIntent.
        super("DybUpdateIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (mHandler != null) {
            String url = intent.getStringExtra(KEY);
            if (!TextUtils.isEmpty(url)) {
                new HttpDownloader().downloadUpdateFile(url, mHandler);
            }
        }
    }
}
