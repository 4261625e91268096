/*
 * Bridges the integration layer to the UC game SDK through a lazily created singleton. The
 * two-argument initSDK must run first: it stores the activity, parses the game id, orientation and
 * upload switch from the config, and then starts UC. It also registers eventReceiver, whose
 * @Subscribe methods turn UC's asynchronous results into SDKHelper or UserManager calls. login,
 * pay, setData, exit, logout and switchAccount call UCGameSdk.defaultSdk() directly. Failures that
 * UC throws immediately are reported through SDKHelper where a matching callback exists. The
 * receiver is unregistered when the host activity is destroyed.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCLogLevel;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为UC SDK的原生接口调用 -UC
 */
public class SDKImpl {
    /**
     * Public and non-final, and used as the tag for every Log call in this class.
     */
    public static String TAG = "UCTAG";
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SDKImpl mInstance = null;
    /**
     * Set only by the two-argument initSDK. The login-success and exit handlers and ucSdkLogout
     * all use it, so it is null if that method never ran.
     */
    private Activity mActivity;
    private int gameId;//UC游戏ID 即: ucGameId
    /**
     * Defaults to true and is changed only when the config supplies a non-empty value.
     */
    private boolean isSubmitData = true;//是否上传数据
    /**
     * 1 selects landscape. Any other value selects portrait.
     */
    private int gameOrientation;


    public static SDKImpl getInstance() {
        if (mInstance == null) {
            mInstance = new SDKImpl();
        }
        return mInstance;
    }


    public void initSDK(final Activity activity, SDKConfigData configData) {
        // The activity is stored and the config parsed before UC is initialised, because the
        // one-argument initSDK reads gameId and gameOrientation.
        mActivity = activity;
        parseSDKParams(configData);
        initSDK(activity);
    }

    /**
     * 解析SDK配置参数
     */
    private void parseSDKParams(SDKConfigData configData) {
        // Integer.parseInt throws NumberFormatException if the value is missing or not numeric.
        // That stops initSDK before UC is started.
        gameId = Integer.parseInt(configData.getValue("ucGameId"));//UC游戏ID 即: ucGameId
        gameOrientation = Integer.parseInt(configData.getValue("gameOrientation"));//游戏屏幕 1横屏， 0竖屏
        String submitData = configData.getValue("isSubmitData");//是否上传数据
        Log.i(TAG, "submitData=" + submitData);
        if (!TextUtils.isEmpty(submitData)) {
            // The comparison is case-sensitive: "TRUE" or "yes" turns the upload off, and only
            // "true" keeps it on.
            isSubmitData = TextUtils.equals(submitData, "true");
        }
    }

    /**
     * Taken from the launch intent's data string, or from its "data" extra when that is empty, and
     * passed to UC as pullup_info. It stays null if neither is present.
     */
    public String mPullUpInfo;

    /**
     * 初始化UC SDK
     */
    public void initSDK(Activity activity) {
        // The receiver is registered before initSdk is called, so it is already in place for the
        // init result events it subscribes to.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
        Intent intent = activity.getIntent();
        mPullUpInfo = intent.getDataString();
        if (TextUtils.isEmpty(mPullUpInfo)) {
            mPullUpInfo = intent.getStringExtra("data");
        }
        try {
            ParamInfo gameParamInfo = new ParamInfo();
            gameParamInfo.setGameId(gameId);
            gameParamInfo.setEnablePayHistory(true);
            gameParamInfo.setEnableUserChange(false);
            // For example, gameOrientation 1 gives LANDSCAPE, while 0 or any other number gives
            // PORTRAIT.
            gameParamInfo.setOrientation(gameOrientation == 1 ? UCOrientation.LANDSCAPE : UCOrientation.PORTRAIT);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("logLevel", UCLogLevel.DEBUG);
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("pullup_info", mPullUpInfo);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
        // When the host activity is destroyed, the receiver is unregistered so it does not outlive
        // that activity; the next initSDK registers it again.
        SDKDYB.getInstance().setActivityCallback(new ActivityListenerAdapter() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                Log.i(TAG, "onDestroy");
                UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            }
        });
    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        /**
         * 初始化成功
         */
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.i(TAG, "初始化成功");
            SDKHelper.initSuccess();
        }

        /**
         * 初始化失败
         */
        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.i(TAG, "初始化失败:" + msg);
            SDKHelper.initFail();
        }

        /**
         * 登录成功
         */
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.i(TAG, "uc login succ");
            // The UC session id is handed to UserManager together with the activity stored by
            // initSDK.
            UserManager.getInstance().login(sid, mActivity);
        }

        /**
         * 登录失败
         */
        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
            Log.i(TAG, "uc login failed" + msg);
            SDKHelper.loginFail();
        }

        /**
         * 注销成功
         */
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            SDKHelper.onLogout();
        }

        /**
         * 注销失败
         */
        @Subscribe(event = 14)
        private void onLogoutFailed() {

        }

        // The order is only logged, as amount, order id and pay way joined by commas. SDKHelper is
        // not notified here.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                String payInfo = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                LogUtil.i("payInfo:" + payInfo);
            }
        }

        /**
         * 支付取消
         */
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // The same comma-joined order details are logged at error level. No pay-cancel
            // callback is sent from this handler.
            if (orderInfo != null) {
                String payInfo = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                LogUtil.e("payInfo" + payInfo);
            }
        }


        /**
         * 游戏退出事件
         */
        @Subscribe(event = 15)
        private void onExit(String msg) {
            // Finishes the stored activity and then kills this process. No exit-success callback
            // is sent to the game.
            mActivity.finish();
            android.os.Process.killProcess(android.os.Process.myPid()); //结束进程
        }

        /**
         * 退出取消事件
         */
        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            SDKHelper.exitFail();
        }

        /**
         * 账号切换请求，按注销处理
         */
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String accountId) {
            Log.i(TAG, "UC ON_ACCOUNT_SWITCH_REQUEST: " + accountId);
            SDKHelper.onLogout();
        }
    };

    /**
     * 登录
     */
    public void login(Activity activity) {
        try {
            // The second argument is passed as null. A missing activity is only printed, while an
            // uninitialised SDK is reported as loginFail.
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            SDKHelper.loginFail();
        }
    }

    /**
     * 支付
     */
    public void pay(Activity activity, PayParams para) {
        SDKParams sdkParams = new SDKParams();
        try {
            // oExInfo must be a JSON object with string keys callbackInfo, amount, accountId,
            // cpOrderId, notifyUrl and sign. A missing key throws JSONException: the pay fails
            // without calling the UC SDK.
            JSONObject jsonObject = new JSONObject(para.getoExInfo());
            String callbackInfo = jsonObject.getString("callbackInfo");
            String amount = jsonObject.getString("amount");
            String accountId = jsonObject.getString("accountId");
            String cpOrderId = jsonObject.getString("cpOrderId");
            String notifyUrl = jsonObject.getString("notifyUrl");
            String sign = jsonObject.getString("sign");

            sdkParams.put("callbackInfo", callbackInfo);
            sdkParams.put("amount", amount);
            sdkParams.put("notifyUrl", notifyUrl);
            sdkParams.put("cpOrderId", cpOrderId);
            sdkParams.put("accountId", accountId);
            // The sign type is always MD5. The sign is forwarded exactly as it appears in oExInfo,
            // and no other field of para is read.
            sdkParams.put("signType", "MD5");
            sdkParams.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
            SDKHelper.payFail();
            return;
        }
        try {
            // Each of the three exceptions UC can throw here is reported as payFail. A normal
            // return means only that the request was handed to UC.
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            SDKHelper.payFail();
        } catch (AliNotInitException e) {
            e.printStackTrace();
            SDKHelper.payFail();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            SDKHelper.payFail();
        }
    }

    /**
     * 上传用户信息
     * 上传开关默认是打开的。
     */
    public void setData(Activity activity, SubmitExtraDataParams param) {
        try {

            // rExInfo must be numeric seconds. A value below the threshold, for example "0", is
            // replaced with the current time in seconds. A non-numeric value throws and reaches
            // the catch below, so nothing is submitted.
            long roleCTime = Long.parseLong(param.getrExInfo());
            if (roleCTime < 1514739661) {
                Log.e(TAG, "getrExInfo,time is error");
                roleCTime = System.currentTimeMillis() / 1000L;
                Log.e(TAG, "time = " + roleCTime);
            }

            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", param.getRoleId());//角色id
            sdkParams.put("roleName", param.getRoleName());//角色名
            // roleLevel must parse as a long: "999" becomes 999L, while "abc" aborts the upload.
            sdkParams.put("roleLevel", Long.parseLong(param.getRoleLevel()));//角色等级
            sdkParams.put("zoneId", param.getServerId());//服务器ID
            sdkParams.put("zoneName", param.getServerName());//服务器名
            sdkParams.put("roleCTime", roleCTime);//角色创建时间 单位秒
            Log.e(TAG,
                    "submitData：" +
                            "roleId: " + param.getRoleId() +
                            "&roleName: " + param.getRoleName() +
                            "&roleLevel：" + param.getRoleLevel() +
                            "&zoneId：" + param.getServerId() +
                            "&zoneName：" + param.getServerName() +
                            "&roleCTime：" + roleCTime);

            // The parameters are built and logged whether or not uploading is enabled. Only the
            // submitRoleData call is gated.
            if (isSubmitData) {
                UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
                Log.e(TAG, "UCGameSDK,创建角色或者角色升级，提交游戏扩展数据功能调用成功");
            } else {
                Log.e(TAG, "上传数据接口关闭");
            }

        } catch (Exception e) {
            // Every failure, including one from submitRoleData, is only printed. No failure
            // callback reaches the game.
            e.printStackTrace();
        }
    }

    /**
     * 退出
     */
    public void exit(Activity activity) {
        try {
            // The exit dialog's result arrives later through the receiver's exit and exit-cancel
            // handlers. Only exceptions thrown here are reported directly, as exitFail.
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
            SDKHelper.exitFail();
        }
    }


    private void showToast(final Activity context, final String str) {
        // A null activity is ignored. Otherwise the toast is posted to that activity's UI thread.
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void ucSdkLogout() {
        try {
            // Uses mActivity from the two-argument initSDK rather than a caller's activity.
            // Exceptions are only printed.
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }
    }

    public void logout(Activity activity) {
        // The activity argument is ignored. The outcome arrives through the receiver's logout
        // handlers.
        ucSdkLogout();
    }

    public void switchAccount(Activity activity) {
        // Switching is handled as a plain UC logout. The game learns of it through
        // SDKHelper.onLogout once the logout succeeds.
        ucSdkLogout();
    }

}
