/*
 * A demo activity that drives the DYBSDK integration. onCreate starts the SDK, registers the
 * account-switch listener and initialises the ad component. The public methods taking a View each
 * start one SDK flow: login, logout, account switch, payment, role-data upload or an ad, and every
 * result is reported as a toast. Each lifecycle, intent, activity-result and permission callback
 * calls the superclass first and then forwards to the matching DYBSDK method. The back key is
 * intercepted so that exiting goes through the SDK's exit dialog. All fixed strings are sample
 * data.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBAdComponent;

import java.util.Random;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The init result only produces a toast. initSDK is called before DYBSDK.onCreate, and
        // that order is kept here.
        DYBSDK.initSDK(this, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                toast("DYBSDK 初始化成功！");
            }

            @Override
            public void initFail() {
                toast("DYBSDK 初始化失败，请退出重试！");
            }
        });

        DYBSDK.onCreate(savedInstanceState);

        /**
         * 监听游戏切换账号
         */
        DYBSDK.switchListener(this, new SDKSwitchCallBack() {
            @Override
            public void doSwitch() {
                //切换账号 执行回调
                toast("DYBSDK 切换账号!");
            }
        });

        // The ad component is a separate singleton with its own init callback. On failure the
        // SDK's message is appended to the toast text.
        DYBAdComponent.getInstance().init(this, new DybAdInitCallback() {
            @Override
            public void onSuccess() {
                toast("DYBSDK 广告初始化成功");
            }

            @Override
            public void onFail(String msg) {
                toast("DYBSDK 广告初始化失败" + msg);
            }
        });

    }


    public void logout(View view) {
        DYBSDK.logout(this, new GameLogoutCallback() {
            @Override
            public void onLogout() {
                toast("DYBSDK 账号退出成功!");
            }
        });
    }

    public void login(View view) {
        // The second argument is passed as an empty string. On success the toast shows the user id
        // and token joined by an underscore.
        DYBSDK.login(this, "", new GameLoginCallBack() {

            @Override
            public void loginFail() {
                toast("DYBSDK 登录失败！");
            }

            @Override
            public void loginSuccess(LoginResult data) {
                toast("DYBSDK 登录成功！ " + data.getUserId() + "_" + data.getToken());
            }
        });
    }

    public void switchAccount(View view) {
        // Switching reuses GameLoginCallBack, so a completed switch is reported exactly like a
        // fresh login.
        DYBSDK.switchAccount(this, new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult data) {
                toast("DYBSDK 登录成功！ " + data.getUserId() + "_" + data.getToken());
            }

            @Override
            public void loginFail() {
                toast("DYBSDK 登录失败！");
            }
        });
    }

    public void pay(View view) {
        PayParams para = new PayParams();
        // Random.nextInt covers the whole int range, so the order id can be negative (for example
        // "-81234") and can repeat between calls.
        para.setOrderId(String.valueOf(new Random().nextInt()));
        para.setServerId("2018");
        para.setServerName("班德尔城");
        para.setRoleId("666");
        para.setRoleLevel("999");
        para.setRoleName("李青");
        para.setExchangeRate("10");
        para.setRoleBalance("100");
        para.setRoleVIPLevel("10");
        para.setRoleParty("艾欧尼亚");
        para.setMoney("1");
        para.setCoinType("人民币");
        para.setProductId("18562");
        para.setProductName("10点劵");
        para.setProductDesc("获得10点劵");
        // Count is the only numeric field. Money, exchange rate, balance and levels are all passed
        // as strings.
        para.setCount(1);
        // Unix time in whole seconds, as text. For example, 12345678 ms divided by 1000L gives
        // "12345".
        para.setrExInfo(String.valueOf(System.currentTimeMillis() / 1000L));
        DYBSDK.startPay(this, para, new GameNewPayCallBack() {
            @Override
            public void paySuccess() {
                toast("DYBSDK 支付成功！");
            }

            @Override
            public void payFail() {
                toast("DYBSDK 支付失败！");
            }

            @Override
            public void payCancel() {
                toast("DYBSDK 支付取消！");
            }

            @Override
            public void payTransactionId(String transactionId) {
                toast("DYBSDK 交易流水号：" + transactionId);
            }
        });
    }

    /**
     * 进入服务器
     */
    public void entry(View view) {
        // The submit types map to the branches in setData's callbacks: 1 is ENTER_GAME, 2
        // CREATE_ROLE, 3 LEVEL_UP and 4 EXIT.
        setData(1);
    }

    /**
     * 角色升级
     */
    public void levelup(View view) {
        setData(3);
    }

    /**
     * 创建角色
     */
    public void create(View view) {
        setData(2);
    }

    /**
     * 退出游戏
     */
    public void exitGame(View view) {
        setData(4);
    }

    /**
     * 监听系统返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default handling does not run. didExit ends
        // the process with System.exit(0). cancelExit does nothing, so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DYBSDK.exit(this, new GameExitCallBack() {
                @Override
                public void didExit() {
                    System.exit(0);
                }

                @Override
                public void cancelExit() {

                }
            });
            return true;
        } else {
            // Every key other than back keeps the default Activity behaviour.
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 上传用户信息
     */
    public void setData(final int type) {
        // Builds the role snapshot, tags it with the submit type and uploads it. type is final so
        // that both callbacks can pick their toast from it. A type outside 1 to 4 produces no
        // toast on either result. Any exception thrown while building or submitting is shown as a
        // toast of its text.
        try {
            SubmitExtraDataParams para = new SubmitExtraDataParams();
            para.setRoleLevel("999");
            para.setRoleId("666");
            para.setRoleName("李青");
            para.setRoleVIPLevel("10");
            para.setRoleBalance("100");
            para.setSubmitType(type);
            para.setServerName("班德尔城");
            para.setServerId("2018");
            para.setSociety("艾欧尼亚");
            // Seconds since the epoch as a string, in the same form as the pay request's rExInfo.
            para.setrExInfo(System.currentTimeMillis() / 1000L + "");
            DYBSDK.setData(this, para, new GameSetDataBack() {
                @Override
                public void setDataSuccess() {
                    switch (type) {
                        case 1:
                            toast("DYBSDK 用户信息上传成功！ ENTER_GAME");
                            break;
                        case 2:
                            toast("DYBSDK 用户信息上传成功！CREATE_ROLE");
                            break;
                        case 3:
                            toast("DYBSDK 用户信息上传成功！ LEVEL_UP");
                            break;
                        case 4:
                            toast("DYBSDK 用户信息上传成功！ EXIT");
                            break;
                    }

                }

                @Override
                public void setDataFail() {
                    switch (type) {
                        case 1:
                            toast("DYBSDK 用户信息上传失败！ ENTER_GAME");
                            break;
                        case 2:
                            toast("DYBSDK 用户信息上传失败！ CREATE_ROLE");
                            break;
                        case 3:
                            toast("DYBSDK 用户信息上传失败！ LEVEL_UP");
                            break;
                        case 4:
                            toast("DYBSDK 用户信息上传失败！ EXIT");
                            break;
                    }
                }
            });


        } catch (Exception e) {
            toast(e.toString());
        }
    }

    /**
     * Posts to the UI thread, so SDK callbacks delivered on any thread can still show a toast.
     */
    private void toast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void bannerAd(View view) {
        // Only a banner failure is toasted. The show, close and click events are ignored.
        DYBAdComponent.getInstance().showBannerAd(this, new DybBannerAdCallback() {
            @Override
            public void onAdFailed(String msg) {
                toast("Banner load failed: " + msg);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClosed(int errorCode) {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    public void videoAd(View view) {
        // The video ad toasts on failure and on completed playback. Show, close and click are
        // ignored.
        DYBAdComponent.getInstance().showVideoAd(this, new DybVideoAdCallback() {
            @Override
            public void onAdFailed(String msg) {
                toast("Video  load failed: " + msg);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdComplete() {
                toast("Video  play complete");
            }

            @Override
            public void onAdClosed(int errorCode) {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }

    public void insertAd(View view) {
        // Only a failure of the interstitial ad is toasted.
        DYBAdComponent.getInstance().showInsertAd(this, new DybInsertAdCallback() {
            @Override
            public void onAdFailed(String msg) {
                toast("Insert load failed: " + msg);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClosed(int errorCode) {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }


    @Override
    protected void onStart() {
        // Each lifecycle override calls the superclass first and then DYBSDK, so the SDK sees
        // every event after the activity itself has handled it.
        super.onStart();
        DYBSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DYBSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DYBSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DYBSDK.onStop();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        DYBSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DYBSDK.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This forwards after super.onBackPressed, which by default finishes the activity.
        DYBSDK.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DYBSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that SDK screens started for a result receive their reply through DYBSDK.
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that the SDK receives the outcome of any permission request it made through
        // this activity.
        DYBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
