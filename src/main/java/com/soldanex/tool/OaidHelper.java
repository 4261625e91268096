/*
 * Fetches the device's advertising identifier through the SDK and hands it to a caller-supplied
 * updater once. getInstance loads the native library and builds the single shared helper.
 * getDeviceIds starts the SDK and sets a 3000 ms timeout. The SDK listener, the exception handler,
 * the return-code check and the timeout then race to answer. A path answers only by winning the
 * cancel of the shared timeout task, and a failure or missing id yields an empty string.
 */
package com.soldanex.tool;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Timer;
import java.util.TimerTask;

public class OaidHelper {
    public static final String TAG = "OaidHelper";
    private static OaidHelper mInstance;
    private Activity mActivity;
    private OnAppIdsUpdater mOnAppIdsUpdater;
    public static final String OAID_SDK_VERSION = "v1.0.25";

    private OaidHelper(){
        Log.i(TAG,"The version used :"+OAID_SDK_VERSION);
    }

    /**
     * The native library is loaded only when the instance is first created, just before
     * construction, so later calls reuse the same helper without loading it again.
     */
    public static OaidHelper getInstance() {
        if (mInstance == null) {
            System.loadLibrary("secsdk");
            mInstance = new OaidHelper();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        this.mActivity = activity;
    }

    private void toast(final String msg) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * The updater is kept in a field that every answer path reads. It may be called on the timer's
     * thread, the SDK's listener thread or the calling thread.
     */
    public void getDeviceIds(Context cxt, OnAppIdsUpdater onAppIdsUpdater){
        this.mOnAppIdsUpdater = onAppIdsUpdater;
        final Timer timer = new Timer();
        // Fallback: if nothing answers within 3000 ms, the updater gets an empty id. Every path
        // answers only if it cancels this task first, so the updater hears one answer, and each
        // path ends the timer's thread.
        final TimerTask timeout = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Log.i(TAG, "oaid sdk over time");
                mOnAppIdsUpdater.onIdsValid("");
            }
        };
        timer.schedule(timeout,3000);
        // Stays 0 if InitSdk throws, which sends control into the non-async branch below; there
        // the cancel fails because the catch block has already answered.
        int ret = 0;
        try {
            ret = MdidSdkHelper.InitSdk(cxt, true,new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null)
                    {
                        Log.i(TAG, "onSupport: supplier is null");
                    }
                    // The id is used only when a supplier exists and reports support itself; the
                    // isSupport argument is not consulted.
                    String oaId = idSupplier != null && idSupplier.isSupported()?idSupplier.getOAID():"";
                    if (oaId.equals("00000000-0000-0000-0000-000000000000")){
                        oaId = "";
                    }
                    Log.i(TAG, "oaid is :" + oaId);
                    // Stopping the timer leaves the task's own state alone, so the next cancel
                    // still returns true if the timeout has not run. An answer at 1200 ms wins and
                    // delivers the id; one at 3500 ms finds the timeout already run and is
                    // dropped.
                    timer.cancel();
                    if (timeout.cancel()) mOnAppIdsUpdater.onIdsValid(oaId);
                }
            });
        }catch ( Exception e){
            Log.i(TAG, "Init Exception: " + e.getMessage());
            timer.cancel();
            if (timeout.cancel()) mOnAppIdsUpdater.onIdsValid("");
        }
        // Only the asynchronous return code leaves the answer to the listener. Any other code
        // answers empty right away, unless the listener or the catch above has answered.
        if (ret != 1008614)
        {
            timer.cancel();
            if (timeout.cancel()) mOnAppIdsUpdater.onIdsValid("");
        }
        // The codes are only logged here, because which path delivers the answer has already been
        // settled above.
        switch (ret) {
            case 1008612:
                Log.i(TAG, "不支持的设备");
                break;
            case 1008613:
                Log.i(TAG, "加载配置文件出错");
                break;
            case 1008611:
                Log.i(TAG, "不支持的设备厂商");
                break;
            case 1008614:
                Log.i(TAG, "获取接口是异步的，结果会在回调中返回");
                break;
            case 1008615:
                Log.i(TAG, "反射调用出错");
                break;
            default:
                break;
        }
    }
}
