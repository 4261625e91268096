/*
 * Static entry point a game calls. Each method forwards to the SDKDYB singleton, some after gate
 * checks. InterfaceRecordManager keeps integer codes for calls that have happened: initSDK records
 * code 6, and login, switchAccount, setData, exit, logout and startPay refuse to run, showing a
 * message through LogUtil.toast, until code 6 exists. Static timestamps throttle repeated login
 * calls, pay calls and same-type setData calls. The Activity lifecycle methods must be forwarded
 * from the game's Activity, and several of them also record a code.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.achive.SimulateDialog;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.ShareParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameAntiAddictionCallBack;
import com.dorrivan.integrate.callback.GameCheckWxAuthCallBack;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameInviteCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GamePariseCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.privacy.FragmentManagerDlgUtils;
import com.dorrivan.integrate.privacy.PrivacyAgreementPromptDlg;
import com.dorrivan.integrate.privacy.PrivacyConfirmListener;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.OrderStatusInquiry;
import com.dorrivan.integrate.util.ParamsCheckoutUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class DYBSDK {

	/**
	 * Time of the last accepted login, in epoch milliseconds. It starts at 0, so the first call
	 * always clears the 3-second window.
	 */
	private static long mLastLoginTime;
	/**
	 * The same, for startPay.
	 */
	private static long mLastPayTime;
	/**
	 * Together with mLastReportType, this lets setData drop a repeat of the same submit type
	 * within 2 seconds.
	 */
	private static long mLastReportTime;

	private static int mLastReportType;

	private DYBSDK() {}

	/**
	 * 初始化，必接。
	 * @param activity 调用该方法的Activity
	 */
	public static void initSDK(final Activity activity, final GameInitCallBack callBack) {
		Log.i("RH_SDK", "init");
		// 记录类型6：初始化
		InterfaceRecordManager.addRecord(6);
		// Code 6 is recorded before the dialog is confirmed, so the init gate in the other methods
		// already passes while SDKDYB.initSDK waits on the user. When the dialog shows, callBack
		// hears nothing until onConfirm runs.
		if (PrivacyAgreementPromptDlg.canShow(activity)) {
			PrivacyAgreementPromptDlg privacyDialog = new PrivacyAgreementPromptDlg();
			privacyDialog.setConfirmListener(new PrivacyConfirmListener() {
				@Override
				public void onConfirm() {
					// SDKDYB always receives an empty game key from both overloads.
					SDKDYB.getInstance().initSDK(activity, "", callBack);
				}
			});
			FragmentManagerDlgUtils.showDialog(activity.getFragmentManager(), privacyDialog, "PrivacyAgreementPromptDlg");
		} else {
			SDKDYB.getInstance().initSDK(activity, "",callBack);
		}
	}


	/**
	 * 初始化，必接。
	 * @param activity 调用该方法的Activity
	 */
	public static void initSDK(final Activity activity, final String gameKey, final GameInitCallBack callBack) {
		// gameKey is not forwarded, so this overload behaves exactly like initSDK(activity,
		// callBack).
		initSDK(activity, callBack);
	}


	/**
	 * 游戏登录请求，必接。
	 * @param activity 调用该方法的Activity
	 */
	public static void login(final Activity activity, String extra, GameLoginCallBack callBack) {
		// A call within 3000 ms of the last accepted one is dropped with no callback. The time is
		// stored before the init check, so a call refused at 0 ms for missing init still blocks a
		// retry at 2000 ms.
		if ((System.currentTimeMillis() - mLastLoginTime) < 3000) {
			return;
		}
		mLastLoginTime = System.currentTimeMillis();
		Log.i("RH_SDK", "login");
		if (!InterfaceRecordManager.hasRecord(6)) {
			LogUtil.toast(activity, "SDK尚未初始化！");
			return;
		}
		// Code 0 is recorded before the request goes out, whatever its result.
		InterfaceRecordManager.addRecord(0);
		SDKDYB.getInstance().login(activity, extra, callBack);
	}

	/**
	 * 切换账号
	 * @param activity 调用该方法的Activity
	 */
	public static void switchAccount(final Activity activity, GameLoginCallBack callBack) {
		Log.i("RH_SDK", "switch");
		// Unlike login, switching has no throttle and records no code.
		if (!InterfaceRecordManager.hasRecord(6)) {
			LogUtil.toast(activity, "SDK尚未初始化！");
			return;
		}
		SDKDYB.getInstance().switchAccount(activity, callBack);
	}


	/**
	 * 切换账号的回调
	 * @param activity 调用该方法的Activity
	 */
	public static void switchListener(final Activity activity, SDKSwitchCallBack callBack) {
		// Registering the listener needs no prior init; it records code 8 and forwards.
		InterfaceRecordManager.addRecord(8);
		SDKDYB.getInstance().switchListener(activity, callBack);
	}

	/**
	 * 游戏提交用户数据
	 * @param activity 调用该方法的Activity
	 * @param params 用户信息
	 * 建议游戏客户端在账号登录/创建角色/角色升级/退出游戏时，及时调用，SDK收集上传服务器。
	 */
	public static void setData(final Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
		if (!InterfaceRecordManager.hasRecord(6)) {
			LogUtil.toast(activity, "SDK尚未初始化！");
			return;
		}
		// A null params is ignored silently, with no callback.
		if (params == null)
			return;
		// Only a repeat of the same submit type within 2000 ms is dropped. Type 2 at 0 ms followed
		// by type 2 at 1500 ms is dropped, but type 3 at 1500 ms goes through and becomes the new
		// last type.
		if (System.currentTimeMillis() - mLastReportTime < 2000 &&
				params.getSubmitType() == mLastReportType) {
			return;
		}
		// Time and type are stored before the simulate check, so params rejected by that check
		// still block the same type for 2 seconds.
		mLastReportTime = System.currentTimeMillis();
		mLastReportType = params.getSubmitType();
		// Parameters are checked only in simulate mode; outside it they reach SDKDYB unchecked.
		if (DYBPyComponent.getInstance().isSimulate()) {
			//检查模拟器参数
			if (!ParamsCheckoutUtils.checkoutSetData(activity, params)) {
				return;
			}
		}
		LogUtil.i("setData: " + params.toString());
		SDKDYB.getInstance().setData(activity, params, callBack);
		// SDKDYB.setData runs for every accepted call, and the submit type itself is then recorded
		// as an InterfaceRecordManager code.
		InterfaceRecordManager.addRecord(params.getSubmitType());

		// Type 1 also submits extra data and then calls OrderStatusInquiry.replacementOrder. Every
		// other type uploads the user instead.
		if (params.getSubmitType() == 1) {
				SDKDYB.getInstance().submitExtraData(activity, params);
				//替换交易单
				OrderStatusInquiry.getInstance().replacementOrder();
		} else {
			SDKDYB.getInstance().uploadUser(activity, params);
		}
	}

	/**
	 * 退出游戏
	 * @param activity 调用该方法的Activity
	 */
	public static void exit(final Activity activity, GameExitCallBack callBack) {
		if (!InterfaceRecordManager.hasRecord(6)) {
			LogUtil.toast(activity, "SDK尚未初始化！");
			return;
		}
		// Code 7 is recorded before exit is forwarded.
		InterfaceRecordManager.addRecord(7);
		SDKDYB.getInstance().exit(activity, callBack);
	}

	/**
	 * 游戏切换账号到登录界面。
	 * @param activity 调用该方法的Activity
	 */
	public static void logout(final Activity activity, GameLogoutCallback callBack) {
		Log.i("RH_SDK", "logout");
		if (!InterfaceRecordManager.hasRecord(6)) {
			LogUtil.toast(activity, "SDK尚未初始化！");
			return;
		}
		SDKDYB.getInstance().logout(activity, callBack);
	}

	/**
	 * 发起支付
	 * @param activity 调用该方法的Activity
	 * @param params   支付信息封装为PayParams
	 */
	public static void startPay(final Activity activity, PayParams params, final GameNewPayCallBack callBack) {

		// Unlike login, a throttled pay shows a toast. The timestamp is set before the init and
		// parameter checks, so a rejected attempt still blocks the next 3 seconds.
		if ((System.currentTimeMillis() - mLastPayTime) < 3000) {
			Toast.makeText(activity, "请求频繁，请稍后重试~", Toast.LENGTH_SHORT).show();
			return;
		}
		mLastPayTime = System.currentTimeMillis();
		if (!InterfaceRecordManager.hasRecord(6)) {
			LogUtil.toast(activity, "SDK尚未初始化！");
			return;
		}
		//检查支付参数，不通过SDK内不做支付
		if (!ParamsCheckoutUtils.checkoutPay(activity, params)) {
			return;
		}
		// Code 5 is recorded only once the parameters pass, and before both the simulate and the
		// live path.
		InterfaceRecordManager.addRecord(5);
		// In simulate mode the test dialog takes the params and callback and the method returns,
		// so neither the isConfined check nor the real payment runs.
		if (DYBPyComponent.getInstance().isSimulate()) {
			//模拟环境下弹出支付测试对话框
			SimulateDialog dialog = new SimulateDialog(activity, 5,
					"支付接口测试", "以下是传入的支付参数：\n\n" + params.toString(), "支付", "取消");
			dialog.setPayParams(params, callBack);
			dialog.show();
			return;
		}
		// When SDKDYB reports the user as confined, payment is refused with a message and the
		// callback is not called.
		if (SDKDYB.getInstance().isConfined()) {
			LogUtil.toast(activity, "您暂时无法支付");
			return;
		}
		SDKDYB.getInstance().startPay(activity, params, callBack);
	}

	/**
	 * From here on, every method forwards to SDKDYB without the init check or any throttle.
	 */
	public static void refund(final Activity activity) {
		SDKDYB.getInstance().refund(activity);
	}


	@Deprecated
	public static void qzonePay(Activity activity, String cost, String feeDesc) {
		SDKDYB.getInstance().qzonePay(activity, cost, feeDesc);
	}

	public static void expandablePay(Activity activity, HashMap<String, String> data) {
		SDKDYB.getInstance().expandablePay(activity, data);
	}

	public static boolean isLoginByQQ() {
		return SDKDYB.getInstance().isLoginByQQ();
	}

	/**
	 * 进入论坛
	 */
	public static void openForum(final Activity activity) {
		// Opening the forum is skipped silently when it is unsupported.
		if (isSupportForum()) {
			SDKDYB.getInstance().openForum(activity);
		}
	}

	/**
	 * 是否支持论坛
	 * @return 是否支持
	 */
	public static boolean isSupportForum() {
		return SDKDYB.getInstance().isSupportForum();
	}

	/**
	 * 防沉迷回调
	 */
	public static void antiAddiction(Activity activity, GameAntiAddictionCallBack callBack) {
		SDKDYB.getInstance().antiAddiction(activity, callBack);
	}

	/**
	 * 悬浮窗显示、隐藏
	 * @param isVisible 是否显示，true：显示，false：关闭
	 */
	public static void setFloatVisible(boolean isVisible) {
		SDKDYB.getInstance().setFloatVisible(isVisible);
	}

	/**
	 * 分享
	 */
	public static void share(final Activity activity, ShareParams params, GameShareCallBack callBack) {
		SDKDYB.getInstance().share(activity, params, callBack);
	}

	/**
	 * 点赞
	 */
	public static void parise(final Activity activity, PariseParams params, GamePariseCallBack callBack) {
		SDKDYB.getInstance().parise(activity, params, callBack);
	}

	/**
	 * 邀请
	 */
	public static void invite(final Activity activity, InviteParams params, GameInviteCallBack callBack) {
		SDKDYB.getInstance().invite(activity, params, callBack);
	}

	/**
	 * Activity周期以下函数，必接。
	 */
	public static void onCreate(final Bundle savedInstanceState) {
		Log.i("RH_SDK", "dyb_onCreate");
		// Code 11 is recorded on create. onStart, onResume, onPause, onStop and onRestart below
		// record 12, 13, 14, 15 and 16. The other callbacks, onDestroy included, record nothing.
		InterfaceRecordManager.addRecord(11);
		SDKDYB.getInstance().onCreate(savedInstanceState);
	}

	/**
	 * 跳转应用市场评分
	 */
	public static void launchMarket(Activity activity) {
		SDKDYB.getInstance().launchMarket(activity);
	}

	/**
	 * 获取实名认证信息
	 */
	public static void getRealNameInfo(Activity activity, GameRealNameInfoCallBack callBack) {
		SDKDYB.getInstance().getRealNameInfo(activity, callBack);
	}

	/**
	 * 登记实名认证信息
	 */
	public static void registerRealName(Activity activity, GameRealNameCallBack callBack) {
		SDKDYB.getInstance().registerRealName(activity, callBack);
	}

	/**
	 * 打开客服界面
	 * @param activity 调用该方法的Activity
	 */
	public static void callCustomerService(Activity activity) {
		SDKDYB.getInstance().callCustomerService(activity);
	}

	public static void reportCustomEvent(Activity activity, String eventName, JSONObject eventParam) {
		// A null eventParam drops the event silently; eventName is not checked.
		if (eventParam == null) {
			return;
		}
		SDKDYB.getInstance().reportCustomEvent(activity, eventName, eventParam);
	}

	public static boolean isSupportRealName() {
		return SDKDYB.getInstance().isSupportRealName();
	}

	/**
	 * 获取微信授权回调结果
	 */
	public static void checkWxAuth(GameCheckWxAuthCallBack callBack) {
		Log.i("RH_SDK", "dyb_DybCheckWxAuthListener");
		SDKDYB.getInstance().checkWxAuth(callBack);
	}

	/********************************* 游戏无需关注以下方法 ***************************************/
	/**
	 * Activity周期以下函数，必接。
	 */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("RH_SDK", "dyb_onActivityResult");
        SDKDYB.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onBackPressed() {
		Log.i("RH_SDK", "dyb_onBackPressed");
        SDKDYB.getInstance().onBackPressed();
    }

    public static void onPause() {
		Log.i("RH_SDK", "dyb_onPause");
		InterfaceRecordManager.addRecord(14);
        SDKDYB.getInstance().onPause();
    }


    public static void onResume() {
		Log.i("RH_SDK", "dyb_onResume");
		InterfaceRecordManager.addRecord(13);
        SDKDYB.getInstance().onResume();
    }

    public static void onStart() {
		Log.i("RH_SDK", "dyb_onStart");
		InterfaceRecordManager.addRecord(12);
        SDKDYB.getInstance().onStart();
    }

	public static void onRestart() {
		Log.i("RH_SDK", "dyb_onRestart");
		InterfaceRecordManager.addRecord(16);
		SDKDYB.getInstance().onRestart();
	}

	public static void onNewIntent(Intent intent) {
		Log.i("RH_SDK", "dyb_onNewIntent");
		SDKDYB.getInstance().onNewIntent(intent);
	}


	public static void onStop() {
		Log.i("RH_SDK", "dyb_onStop");
		InterfaceRecordManager.addRecord(15);
        SDKDYB.getInstance().onStop();
    }

	public static void onDestroy() {
		Log.i("RH_SDK", "dyb_onDestroy");
        // The throttle timestamps are static and are not reset here, so they persist for the
        // process.
        SDKDYB.getInstance().onDestroy();
    }

	public static void onSaveInstanceState(Bundle outState) {
		Log.i("RH_SDK", "dyb_onSaveInstanceState");
        SDKDYB.getInstance().onSaveInstanceState(outState);
    }

	public static void onConfigurationChanged(Configuration newConfig) {
		Log.i("RH_SDK", "dyb_onConfigurationChanged");
		SDKDYB.getInstance().onConfigurationChanged(newConfig);
	}

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("RH_SDK", "dyb_onRequestPermissionsResult_" + requestCode);
        SDKDYB.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
