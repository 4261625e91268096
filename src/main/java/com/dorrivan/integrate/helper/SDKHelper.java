/*
 * Static bridge that turns SDK-side events into calls on the callbacks the app registered on
 * SDKDYB, skipping any event whose callback is null. These events cover init, login, logout, pay,
 * real-name, data submit, anti-addiction, exit, share, like, invite and WeChat auth. Login runs in
 * two steps that share the static mResult: loginSuccess stores the result and starts user auth,
 * and LoginSuccess later hands that stored result to the app and to SDKDYB, so calling
 * LoginSuccess first delivers null. Switch and logout clear VIP upload state, user info and the
 * login result, and some events are also forwarded to the plugin manager or reported to
 * UploadServer.
 */
package com.dorrivan.integrate.helper;

import android.content.Context;
import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.bean.WxUserInfo;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.JGPushUtil;
import com.soldanex.tool.OaidHelper;
import com.soldanex.tool.OnAppIdsUpdater;

public class SDKHelper {
	/**
	 * Login result held between loginSuccess and LoginSuccess; it is reset to null on switch and
	 * on logout.
	 */
	private static LoginResult mResult;

	public static void doSwitch() {
		System.out.println("dyb_sdk notify " + "doSwitch");
		// All resetting happens only when a switch callback is registered; without one the session
		// state is left as it is.
		if (SDKDYB.getInstance().getSDKSwitchCallBack() != null) {
			SDKDYB.getInstance().getSDKSwitchCallBack().doSwitch();
			UploadServer.isVip = false;
			UploadServer.vipUrl = "";
			UserAuthManage.cancelTimerAndSubmit();
			UserManager.getInstance().clearUserInfo();
			mResult = null;
			// mResult is null here, so this clears the login result on SDKDYB.
			SDKDYB.getInstance().setLoginResult(mResult);
		}
	}
	
	public static void loginSuccess(LoginResult result, String authType) {
		Context context = SDKDYB.getInstance().getContext();
		JGPushUtil.setAlias(context, result.getUserId());
		if (SDKDYB.getInstance().getPluginManager() != null) {
			// Plugins get either a register event or a login event for the user, never both,
			// depending on whether UserManager marks this as a registration.
			if(UserManager.getInstance().isRegister()){
				SDKDYB.getInstance().getPluginManager().onRegister();
			}else{
				SDKDYB.getInstance().getPluginManager().onLoginSuccess(result.getUserId());
			}
		}
		mResult = result;
		// Auth uses the just-stored mResult; the app is not told about the login at this step.
		UserAuthManage.auth(SDKDYB.getInstance().getContext(),mResult.getUserId(),authType);

	}

	public static void LoginSuccess() {
		if (SDKDYB.getInstance().getLoginCallBack() != null) {
			SDKDYB.getInstance().getLoginCallBack().loginSuccess(mResult);
		}
		SDKDYB.getInstance().setLoginResult(mResult);
		// UploadServer reports the login only after the result has been stored on SDKDYB.
		UploadServer.login(SDKDYB.getInstance().getContext());
	}

	public static void loginFail() {
		if (SDKDYB.getInstance().getLoginCallBack() != null) {
			SDKDYB.getInstance().getLoginCallBack().loginFail();
		}
	}

	public static void loginCancel() {
		if (SDKDYB.getInstance().getLoginCallBack() != null) {
			// Cancellation reaches the app as loginFail, the same as a failure.
			SDKDYB.getInstance().getLoginCallBack().loginFail();
		}
	}

	public static void onLogout() {
		System.out.println("dyb_sdk notify " + "onLogout");
		// Plugins hear about the logout whether or not the app registered a logout callback.
		if (SDKDYB.getInstance().getPluginManager() != null) {
			SDKDYB.getInstance().getPluginManager().onLogoutSuccess();
		}
		if (SDKDYB.getInstance().getLogoutCallBack() != null) {
			// The login result is cleared before the app's callback runs, so the callback already
			// sees no logged-in user.
			SDKDYB.getInstance().setLoginResult(null);
			SDKDYB.getInstance().getLogoutCallBack().onLogout();
			// The logout callback is dropped after one use, so a later logout without registering
			// it again takes the doSwitch path.
			SDKDYB.getInstance().removeLogoutCallBack();
			UploadServer.isVip = false;
			UploadServer.vipUrl = "";
			UserAuthManage.cancelTimerAndSubmit();
			UserManager.getInstance().clearUserInfo();
			mResult = null;
			SDKDYB.getInstance().setLoginResult(mResult);
		}else {
			// With no logout callback, logout falls back to the switch flow, which itself only
			// acts when a switch callback exists.
			doSwitch();
		}
	}

	public static void paySuccess(PayParams payParams) {
		if (SDKDYB.getInstance().getPayCallBack() != null) {
			SDKDYB.getInstance().getPayCallBack().paySuccess();
		}
		// Plugins get the order id, money and product name only when payParams is non-null; the
		// app callback above fires either way.
		if (SDKDYB.getInstance().getPluginManager() != null&& payParams!=null) {
			PluginPayParams pluginPayParams=new PluginPayParams();
			pluginPayParams.setOrderId(payParams.getOrderId());
			pluginPayParams.setProductMoney(payParams.getMoney());
			pluginPayParams.setProductName(payParams.getProductName());
			SDKDYB.getInstance().getPluginManager().onPaySuccess(pluginPayParams);
		}

	}

	public static void payFail() {
		if (SDKDYB.getInstance().getPayCallBack() != null) {
			SDKDYB.getInstance().getPayCallBack().payFail();
		}
	}

	public static void payCancel() {
		if (SDKDYB.getInstance().getPayCallBack() != null) {
			SDKDYB.getInstance().getPayCallBack().payCancel();
		}
	}

	public static void registerRealNameSuccess(String userType) {
		// Real-name registration and real-name info lookups go to two separate callbacks, so the
		// app must register each one it wants.
		if (SDKDYB.getInstance().getRealNameCallback() != null) {
			SDKDYB.getInstance().getRealNameCallback().onSuccess(userType);
		}
	}

	public static void registerRealNameFail(int code, String msg) {
		if (SDKDYB.getInstance().getRealNameCallback() != null) {
			SDKDYB.getInstance().getRealNameCallback().onFail(code, msg);
		}
	}

	public static void getRealNameInfoSuccess(int userType, String message) {
		if (SDKDYB.getInstance().getRealNameInfoCallback() != null) {
			SDKDYB.getInstance().getRealNameInfoCallback().onSuccess(userType, message);
		}
	}

	public static void getRealNameInfoFail() {
		if (SDKDYB.getInstance().getRealNameInfoCallback() != null) {
			SDKDYB.getInstance().getRealNameInfoCallback().onFail();
		}
	}

	public static void initSuccess() {
		// Inited is set before the app callback, so the app already sees the SDK as ready inside
		// initSuccess.
		SDKDYB.getInstance().setInited(true);
		if (SDKDYB.getInstance().getInitCallBack() != null) {
			SDKDYB.getInstance().getInitCallBack().initSuccess();
		}

		// Fetch the OAID first when it is not known yet, then report init
		if(TextUtils.isEmpty(DeviceUtil.getOaid()))
			OaidHelper.getInstance().getDeviceIds(SDKDYB.getInstance().getContext(), new OnAppIdsUpdater() {
				@Override
				public void onIdsValid(String oaid) {
					// An empty OAID from the lookup keeps the old value, but init is still
					// reported.
					if(!TextUtils.isEmpty(oaid)){
						DeviceUtil.oaid = oaid;
					}
					UploadServer.init(SDKDYB.getInstance().getContext());
				}
			});
		else
			UploadServer.init(SDKDYB.getInstance().getContext());
	}

	public static void initFail() {
		SDKDYB.getInstance().setInited(false);
		if (SDKDYB.getInstance().getInitCallBack() != null) {
			SDKDYB.getInstance().getInitCallBack().initFail();
		}
	}

	public static void initCancel() {
		SDKDYB.getInstance().setInited(false);
		if (SDKDYB.getInstance().getInitCallBack() != null) {
			// Cancel reaches the app as initFail, the same as a failure, and both mark the SDK as
			// not inited.
			SDKDYB.getInstance().getInitCallBack().initFail();
		}
	}

	public static void submitDataSuccess(SubmitExtraDataParams params) {
		if (SDKDYB.getInstance().getSubmitDataCallBack() != null) {
			SDKDYB.getInstance().getSubmitDataCallBack().submitDataSuccess();
		}
	}

	public static void submitDataFail() {
		if (SDKDYB.getInstance().getSubmitDataCallBack() != null) {
			SDKDYB.getInstance().getSubmitDataCallBack().submitDataFail();
		}
	}

	public static void submitDataCancel() {
		if (SDKDYB.getInstance().getSubmitDataCallBack() != null) {
			SDKDYB.getInstance().getSubmitDataCallBack().submitDataCancel();
		}
	}

	public static void setDataSuccess(SubmitExtraDataParams params) {
		if (SDKDYB.getInstance().getSetDataCallBack() != null) {
			SDKDYB.getInstance().getSetDataCallBack().setDataSuccess();
		}
	}

	public static void setDatFail(SubmitExtraDataParams params) {
		if (SDKDYB.getInstance().getSetDataCallBack() != null) {
			SDKDYB.getInstance().getSetDataCallBack().setDataFail();
		}
	}

	public static void doAntiAddiction() {
		if (SDKDYB.getInstance().getAntiAddictionCallBack() != null) {
			SDKDYB.getInstance().getAntiAddictionCallBack().doAntiAddiction();
		}
	}

	public static void onVerifiedSucc() {
		if (SDKDYB.getInstance().getAntiAddictionCallBack() != null) {
			SDKDYB.getInstance().getAntiAddictionCallBack().onVerifiedSucc();
		}
	}

	public static void onFailAndExit() {
		if (SDKDYB.getInstance().getAntiAddictionCallBack() != null) {
			// Anti-addiction failure reaches the app's onFail; no exit is performed here.
			SDKDYB.getInstance().getAntiAddictionCallBack().onFail();
		}
	}

	public static void exitSuccess() {
		if (SDKDYB.getInstance().getExitCallBack() != null) {
			SDKDYB.getInstance().getExitCallBack().didExit();
			// Pending auth timing is stopped and submitted only when an exit callback is
			// registered, after the app is told the exit happened.
			UserAuthManage.cancelTimerAndSubmit();
		}
	}

	public static void exitFail() {
		if (SDKDYB.getInstance().getExitCallBack() != null) {
			SDKDYB.getInstance().getExitCallBack().cancelExit();
		}
	}

	public static void shareSuccess() {
		if (SDKDYB.getInstance().getShareCallBack() != null) {
			SDKDYB.getInstance().getShareCallBack().shareSuccess();
		}
	}

	public static void shareFail() {
		if (SDKDYB.getInstance().getShareCallBack() != null) {
			SDKDYB.getInstance().getShareCallBack().shareFail();
		}
	}

	public static void shareCancel() {
		if (SDKDYB.getInstance().getShareCallBack() != null) {
			SDKDYB.getInstance().getShareCallBack().shareCancel();
		}
	}

	public static void likeSuccess() {
		// Like events go to the callback registered as the parise callback.
		if (SDKDYB.getInstance().getPariseCallBack() != null) {
			SDKDYB.getInstance().getPariseCallBack().pariseSuccess();
		}
	}

	public static void likeFail() {
		if (SDKDYB.getInstance().getPariseCallBack() != null) {
			SDKDYB.getInstance().getPariseCallBack().pariseFail();
		}
	}

	public static void likeCancel() {
		if (SDKDYB.getInstance().getPariseCallBack() != null) {
			SDKDYB.getInstance().getPariseCallBack().pariseCancel();
		}
	}

	public static void inviteSuccess() {
		if (SDKDYB.getInstance().getInviteCallBack() != null) {
			SDKDYB.getInstance().getInviteCallBack().inviteSuccess();
		}
	}

	public static void inviteFail() {
		if (SDKDYB.getInstance().getInviteCallBack() != null) {
			SDKDYB.getInstance().getInviteCallBack().inviteFail();
		}
	}

	public static void inviteCancel() {
		if (SDKDYB.getInstance().getInviteCallBack() != null) {
			SDKDYB.getInstance().getInviteCallBack().inviteCancel();
		}
	}

    public static void checkWxAuthSuccess(WxUserInfo userInfo) {
		// WeChat auth results are passed through unchanged, and a null userInfo is forwarded as it
		// is.
		if(SDKDYB.getInstance().getCheckWxAuthCallBack() != null){
		    SDKDYB.getInstance().getCheckWxAuthCallBack().onSuccess(userInfo);
        }
    }
    public static void checkWxAuthFailed() {
        if(SDKDYB.getInstance().getCheckWxAuthCallBack() != null){
            SDKDYB.getInstance().getCheckWxAuthCallBack().onFailed();
        }
    }
}
