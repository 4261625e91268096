/*
 * Serves as the single entry point a game calls for setup, login, account switching, role data,
 * payment, sharing, real-name checks and activity lifecycle forwarding, and hands each request to
 * the user, pay, share, ad and customer-service components. Most public methods first store the
 * caller's callback in one shared SDKListenerManager and then call a component on an activity's UI
 * thread; components later reach that callback through the getters here. initSDK has to run first:
 * it records the activity, loads the channel config, starts the components, plugins and push, and
 * sets the base URL that startPay reads. Payment runs from startPay through a server order request
 * to py, whose pay-way lookup reports back through mHandler on the main looper. Lifecycle calls go
 * to an activity listener once one is set; until then several of them are queued in
 * LifecycleHelper and replayed by setActivityCallback.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.achive.SimulatePyDlg;
import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.ActivityListenerAdapter;
import com.dorrivan.integrate.auth.UserAuthManage;
import com.dorrivan.integrate.bean.InviteParams;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PariseParams;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.PermissionBean;
import com.dorrivan.integrate.bean.SDKConfigData;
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
import com.dorrivan.integrate.callback.GamePayCallBack;
import com.dorrivan.integrate.callback.GameRealNameCallBack;
import com.dorrivan.integrate.callback.GameRealNameInfoCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.GameShareCallBack;
import com.dorrivan.integrate.callback.GameSubmitDataCallBack;
import com.dorrivan.integrate.callback.IActivityListener;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.helper.PyManager;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.manager.DYBCsComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBShareComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.manager.SDKListenerManager;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.permission.PermissionFragment;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.plugin.PluginRoleParams;
import com.dorrivan.integrate.update.CheckUpdate;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.DomainReplaceUtil;
import com.dorrivan.integrate.util.JGPushUtil;
import com.dorrivan.integrate.util.LifecycleHelper;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.MacUtil;
import com.dorrivan.integrate.util.OrderDbHelper;
import com.dorrivan.integrate.util.OrderModel;
import com.soldanex.tool.OaidHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton facade: the private constructor leaves getInstance as the only way to obtain an
 * object, and all state below lives on that one instance.
 */
public class SDKDYB {
	/**
	 * Activity recorded by initSDK; componentInit, showToast, mHandler, startPay,
	 * reportCustomEvent, setFloatVisible and openForum all use this rather than the activity
	 * passed to them.
	 */
	Activity context;
	private SDKConfigData channelInfo;
	private Application mApplication;
	private IActivityListener activityCallback;
	private LoginResult loginResult;
	private PluginManager pluginManager;//插件管理器
	/**
	 * Last role data given to setData; callCustomerService reads its server and role IDs.
	 */
	private SubmitExtraDataParams mSubmitExtraDataParams;//角色数据
	private SDKListenerManager listenerManager;

	/**
	 * Created on the first getInstance call.
	 */
	private static SDKDYB instance;
	/**
	 * Only setInited changes this; initSDK never sets it, so the repeat guard in initSDK and the
	 * login check depend on that setter being called.
	 */
	private boolean isInited;
	/**
	 * When true, login shows a toast and stops before the user component is asked to log in.
	 */
	private boolean confined = false;
	private boolean reportLog = false;
	/**
	 * Starts at 1 and is only stored and returned here.
	 */
	private int changeLogin = 1;
	
	public static SDKDYB getInstance(){
		if (instance == null ){
			instance = new SDKDYB();
		}
		return instance;
	}
	
	private SDKDYB(){}
	
	public LoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginResult loginResult) {
		this.loginResult = loginResult;
	}
	public Application getApplication() {
		return mApplication;
	}

	public void setApplication(Application application) {
		this.mApplication = application;
	}

	public void setInited(boolean isInited){
		this.isInited = isInited;
	}

	public boolean isConfined() {
		return confined;
	}
	/**
	 * Passing true reports init failure through SDKHelper.initFail before the flag is stored;
	 * passing false only clears the flag.
	 */
	public void setConfined(boolean confined) {
		if(confined){
			initFail();
		}
		this.confined = confined;
	}

	public boolean isReportLog() {
		return reportLog;
	}
	public void setReportLog(boolean reportLog) {
		this.reportLog = reportLog;
	}
	public int isChangeLogin() {
		return changeLogin;
	}

	public void setChangeLogin(int changeLogin) {
		this.changeLogin = changeLogin;
	}

	public void initSDK(Activity mContext, String gameId, final GameInitCallBack callBack) {
		// A repeated call returns without doing anything; the warning toast appears only in
		// simulate mode.
		if (isInited) {
			if(DYBPyComponent.getInstance().isSimulate()){
				showToast("检测到多次调用初始化，初始化成功后请勿再次调用，请检查代码~");
			}
			return;
		}
		this.context = mContext;
		OaidHelper.getInstance().init(mContext);
		// switchListener may have created the manager already, so it is kept rather than replaced.
		if (listenerManager == null) {
			listenerManager = new SDKListenerManager();
		}
		listenerManager.setInitCallBack(callBack);
		// channelInfo has to be loaded before componentInit, because componentInit reads it back
		// through getSDKParams.
		channelInfo = ComponentFactory.getInstance().getSDKConfigData(mContext);
		ComponentFactory.getInstance().init(mContext);
		DYBUserComponent.getInstance().init();
		DYBPyComponent.getInstance().init();
		DYBShareComponent.getInstance().init();
		DYBAdComponent.getInstance().init();
		DYBCsComponent.getInstance().init();
		Log.i("RH_SDK","init DYB_SDK_VERSION = 2.5.5");
		LogUtil.i("init sdk config data：\n" + channelInfo.toString());
		// Asynchronous; the IP it fetches is later put into the device info sent by startPay.
		requestIp();
		componentInit();
	}

	/**
	 * Runs the config-dependent setup in order: log URL first, so later requests have a base, then
	 * update check, plugins, push and the UI-thread user init.
	 */
	private void componentInit() {
		SDKConfigData config = SDKDYB.getInstance().getSDKParams();
		String url = config.getValue("logUrl");
		// startPay builds its order URL from this value, so payment requests need initSDK to have
		// run.
		HttpUrl.getInstance().setUrl(url);
		//检查自动更新
		new CheckUpdate().check(context);
		//插件初始化
		pluginInit(context);
		//极光推送
		JGPushUtil.init(context, Boolean.parseBoolean(config.getValue("isDebug")));
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					DYBUserComponent.getInstance().init(context);
				}
			});
		}
		// In simulate mode init success is reported here at once; in other cases this method
		// reports no init result.
		if(DYBPyComponent.getInstance().isSimulate()){
			initSuccess();
		}
	}
	
	public String getCurrChannel(){
		// Returns "0" until initSDK has loaded the channel config.
		if(channelInfo == null) return "0";
		return channelInfo.getValue("SDK_Channel");
	}
	
	/**
	 * 登录
	 */
	public void login(final Activity context, final String defaultValue, final GameLoginCallBack callBack) {
		// Before init the call only prints a message; the callback is neither stored nor invoked.
		if(!isInited){
			System.out.println("调用登录失败，SDK尚未初始化");
			return;
		}
		context.runOnUiThread(new Runnable() {
			public void run() {
				// The callback is stored before the confined check, so a blocked login still
				// replaces the previous login callback.
				listenerManager.setLoginCallBack(callBack);
				if(isConfined()){
					LogUtil.toast(context, "您暂时无法登陆");
					return;
				}
				DYBUserComponent.getInstance().login(context, defaultValue);
			}
		});
	}

	public void switchAccount(final Activity context, final GameLoginCallBack callBack) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				listenerManager.setLoginCallBack(callBack);
				DYBUserComponent.getInstance().switchAccount(context);
			}
		});
	}

	/**
	 * Besides initSDK, this is the only method that creates the listener manager, so a switch
	 * callback can be registered before init.
	 */
	public void switchListener(Activity context, SDKSwitchCallBack callback) {
		if (listenerManager == null) {
			listenerManager = new SDKListenerManager();
		}
		listenerManager.setSwitchCallBack(callback);
	}
	
	/**
	 * 玩家进入游戏(游戏大厅)
	 *  // 进入游戏服时调用
	 * @param values
	 */
	public void submitExtraData(Activity mContext, SubmitExtraDataParams values) {
		UploadServer.enterGame(mContext, values);
	}
	
	//自定义事件接口
	public void reportCustomEvent(final Activity activity,final String eventCode,final JSONObject eventData) {
		// Posted to the UI thread of the activity recorded by initSDK, while the activity passed
		// in is the one handed to the component.
		context.runOnUiThread(new Runnable() {
			public void run() {
				DYBUserComponent.getInstance().reportCustomEvent(activity,eventCode,eventData);
			}
		});
	}

	public void uploadUser(Activity mContext, SubmitExtraDataParams values) {
		UploadServer.uploadUser(mContext, values);
	}
	
	
	public void setData(final Activity context, final SubmitExtraDataParams values, final GameSetDataBack callBack) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				// Plugins are told about role events only when pluginInit has run; the data is
				// still stored and sent to the user component either way.
				if (pluginManager != null) {
					PluginRoleParams roleInfo = new PluginRoleParams();
					roleInfo.setRoleId(values.getRoleId());
					roleInfo.setRoleLevel(values.getRoleLevel());
					roleInfo.setRoleName(values.getRoleName());
					roleInfo.setRoleVipLevel(values.getRoleVIPLevel());
					// 3: 角色升级, 2: 创建角色, 1: 进入游戏
					if (values.getSubmitType() == 3){
						pluginManager.onRoleUpgrade(roleInfo);
					}else if (values.getSubmitType() == 2){
						pluginManager.onRoleCreate(roleInfo);
					}else if (values.getSubmitType() == 1){
						pluginManager.onEnterGame(roleInfo);
					}
					
				 }
				 listenerManager.setSetDataBack(callBack);
				 // Kept so that callCustomerService can query VIP info for this server and role.
				 mSubmitExtraDataParams = values;
				 DYBUserComponent.getInstance().setData(context, values);
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public void exit(final Activity context, final GameExitCallBack callBack) {

		LogUtil.i("onExit");
		context.runOnUiThread(new Runnable() {
			public void run() {
				listenerManager.setExitCallBack(callBack);
				DYBUserComponent.getInstance().exit(context);
				// Plugins are told about the exit after the user component has handled it.
				if(SDKDYB.getInstance().getPluginManager() != null)
					SDKDYB.getInstance().getPluginManager().onExitApp();
			}
		});
		
	}

	/**
	 * 支付
	 */
	public void py(final Activity activity, final PayParams param, final GamePayCallBack call) {
		LogUtil.i("dybSdk pay");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The plugin gets order details only when both a plugin manager and pay params
				// exist.
				if (SDKDYB.getInstance().getPluginManager() != null && param != null){
					PluginPayParams dybPay = new PluginPayParams();
					dybPay.setOrderId(param.getOrderId());
					dybPay.setProductMoney(param.getMoney());
					dybPay.setProductName(param.getProductName());
					SDKDYB.getInstance().getPluginManager().onCreateOrder(dybPay);
				}
				// Saved before the pay-way lookup because mHandler reads tempParams when the
				// answer arrives.
				tempParams = param;
				listenerManager.setPayCallBack(call);
				// The lookup result comes back as a message to mHandler, which decides how payment
				// continues.
				PyManager.getInstance().getPayWays(mHandler, param);
				
			}
		});
	}
	/**
	 * Receives pay-way results on the main thread. what 0 with arg1 1 carries a JSON reply, and
	 * what 0 with any other arg1 is ignored. what 1 pays directly with tempParams, and what 2
	 * shows a network error toast.
	 */
	final Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					switch (msg.arg1) {
					case 1: {
						JSONObject respObj = (JSONObject) msg.obj;
						try {
							// Both flags are read from "data" before either is checked, so a reply
							// missing either one ends in the catch below and no payment starts.
							boolean isConfined = respObj.getJSONObject("data").getBoolean("confineChannelPay");
							boolean isWapPay = respObj.getJSONObject("data").getBoolean("isWapPay");
							// Example: confineChannelPay false and isWapPay true shows
							// SimulatePyDlg with exInfo; with isWapPay false the pay component is
							// called; with confineChannelPay true only the pay-closed toast
							// appears.
							if(!isConfined){
								if(isWapPay){
								String exInfo = respObj.getJSONObject("data").getString("exInfo");
								SimulatePyDlg dlg = new SimulatePyDlg(context, exInfo);
								dlg.show();
								}else{
									DYBPyComponent.getInstance().py(context, tempParams);
								}
								
							}else{
								showToast("DYBSDK:支付关闭");
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
						break;
					default:
						break;
					}


					break;
				case 1:
					DYBPyComponent.getInstance().py(context, tempParams);
					break;
				case 2:
					showToast("请检查您的网络连接状态后重试");
					break;
				default:
					break;
			}
		}

	};
	/**
	 * Shared by py and mHandler; a second py call before the handler runs replaces the params the
	 * first payment will use.
	 */
	private PayParams tempParams;
	/**
	 * Creates a server order for the payment and, if the server accepts it, continues into py with
	 * the server's transaction ID. Synchronized, so only one thread at a time builds the request;
	 * the reply still arrives later, on the HTTP callback.
	 */
	public synchronized void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
		try {
			SDKConfigData config = SDKDYB.getInstance().getSDKParams();
			String url = HttpUrl.getInstance().getUrl();
			StringBuffer buffer = new StringBuffer(url);
			buffer.append("api/order");
			String appKey = config.getValue("logKey");
            String secretKey = config.getValue("logSecret");
			// 获取渠道信息中的属性
            String channel = config.getValue("advChannel");

            String currency = config.getValue("currency");
			String source = config.getValue("source");
			//接入方式读取配置
			int sourceInt = (source == null || source.isEmpty())?1:Integer.valueOf(source);

			Map<String, Object> hashMap = new HashMap<String, Object>();
			// loginResult has to be set through setLoginResult before payment, because its user ID
			// goes into both the body and the signature.
			hashMap.put("userId", loginResult.getUserId()); // 用户编号

			hashMap.put("productId", params.getProductId()); // 商品编号
			hashMap.put("productName",params.getProductName()); // 商品名称
			hashMap.put("gameZoneId",params.getServerId()); // 游戏服编号
			hashMap.put("roleId", params.getRoleId()); // 角色编号
			hashMap.put("roleName", params.getRoleName()); // 角色名称
			hashMap.put("roleLevel", params.getRoleLevel()); // 角色级别
			hashMap.put("money", params.getMoney()); // 支付金额
			hashMap.put("appKey", appKey);// 参与签名的appKey
			hashMap.put("channel", channel);// 渠道
			hashMap.put("source", sourceInt);
			hashMap.put("device",DeviceUtil.getDeviceId(context));
			hashMap.put("deviceNo",DeviceUtil.getAndroidId(context));
			hashMap.put("gameOrderId",params.getOrderId()); //CP方订单
			hashMap.put("cpPrivateInfo",params.getrExInfo());
			hashMap.put("userType",UserAuthManage.getUserType(activity));

			//货币类型
			if (!TextUtils.isEmpty(currency)){
				hashMap.put("currency",currency);
			}
			// 生成exInfo
			JSONObject curExInfo = new JSONObject();
			curExInfo.put("goods_name", params.getProductName())
					.put("goods_desc", params.getProductDesc())
					.put("goods_price", Integer.parseInt(params.getMoney())*100)
					.put("role_name", params.getRoleName())
					.put("roleId", params.getRoleId())
					.put("roleLevel", params.getRoleLevel())
					.put("serverId", params.getServerId())
					.put("serverName", params.getServerName())
					.put("extension", UserManager.getInstance().getExtension());

			// This one channel value also carries param_index in exInfo, when that config is
			// non-empty.
			if (channel.equals("900009")){
				String appIndex = config.getValue("param_index");
				if (!TextUtils.isEmpty(appIndex)){
					curExInfo.put("index",appIndex);
				}
			}


			hashMap.put("exInfo", curExInfo.toString());

			// deviceinfo
			JSONObject deviceInfo = new JSONObject();
			deviceInfo.put("imei",DeviceUtil.getImei());
			deviceInfo.put("androidId",DeviceUtil.getAndroidId(context));
			deviceInfo.put("oaid", DeviceUtil.getOaid());
			deviceInfo.put("mac",MacUtil.getMac(context));
			deviceInfo.put("ip",DeviceUtil.getIp());
			deviceInfo.put("packageName",context.getPackageName());
			hashMap.put("deviceInfo",deviceInfo.toString());


        //签名
		StringBuffer md5Str = new StringBuffer();
		md5Str.append(loginResult.getUserId());
		md5Str.append(params.getProductId());
		md5Str.append(channel);
		md5Str.append(params.getServerId());
		md5Str.append(params.getRoleId());
		md5Str.append(params.getOrderId());
		md5Str.append(params.getMoney());
		md5Str.append(appKey);
		if (!TextUtils.isEmpty(currency)){
			md5Str.append(currency);
		}
		md5Str.append(secretKey);

        String sign = CryptogramUtil.encryptMD5(md5Str.toString());
        hashMap.put("sign",sign);


			LogUtil.i("pay getOrder sign:"+sign);
			LogUtil.i("pay getOrder url:" + buffer.toString());
			LogUtil.i("pay getOrder params:" + hashMap.toString());

			// Asynchronous POST; onFault and onComplete run later, after startPay has returned.
			HttpConnectionUtil.asyncConnect(buffer.toString(), hashMap,
					HttpConnectionUtil.HttpMethod.POST, null,
					new HttpConnectionUtil.HttpConnectionCallback() {
						@Override
						public void onFault() {
							// A network failure reports payFail and shows a toast; no order is
							// stored.
							callBack.payFail();
							showToast("支付失败:[  网络异常！ ]");
							LogUtil.i("pay getOrder fault");
						}

						@Override
						public void onComplete(String httpResponse, Object arg1) {
							LogUtil.i("pay getOrder complete:" + httpResponse);
							// Code starts at 0, so a reply that fails before code is parsed shows
							// 0 in the failure toast.
							int code = 0;
							String message = "";
							try {
								JSONObject respObj = new JSONObject(
										httpResponse);
								code = respObj.getInt("code");
								message = respObj.getString("error_msg");
								// The data fields are read before code is checked, so a failure
								// reply without "data" goes to the catch block rather than the
								// else branch.
								String tranId = respObj.getJSONObject("data").getString("transactionId");
								String oExInfo = respObj.getJSONObject("data").getString("oExInfo");
								String channelProductId = respObj.getJSONObject("data").getString("channelProduct");

								String currency= "";
								// currency_money is read only when that text appears anywhere in
								// the raw reply.
								if (httpResponse.indexOf("currency_money") != -1){
                                    currency = respObj.getJSONObject("data").getString("currency_money");
								}

								// On success the caller's order ID is replaced with the server
								// transaction ID before the game gets it through payTransactionId.
								// Example: a reply with code 200 and transactionId "T1" leaves
								// params.getOrderId() returning "T1".
								if (code == 200) {
									params.setOrderId(tranId);
									params.setoExInfo(oExInfo);
									params.setChannelProductId(channelProductId);
									if (!TextUtils.isEmpty(currency)){
										params.setChannelProductPrice(currency);
									}
									callBack.payTransactionId(tranId);

									//调用sdk保存订单号
									OrderModel model = new OrderModel(UserManager.getInstance().getUserId(),
											tranId,
											params.getMoney(),
											0,
											false,
											false);
									// The new order is saved locally before payment starts, with a
									// 0 and two false state flags.
									OrderDbHelper.getInstance().saveOrder(model);
									// 开始支付
									py(context,params,callBack);
								} else {
									showToast("支付失败:[ " + code + "_"
											+ message + " ]");
									callBack.payFail();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								// Example: a code 1025 reply without data shows no toast, but
								// payFail still runs and payAuth receives 1025 and the message.
								if (code != 1025){
									showToast("支付失败:[ " + code + "_"
											+ message + " ]");
								}

								callBack.payFail();
								UserAuthManage.payAuth(context,code,message);

							}
						}
					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * These three pay methods pass straight to the pay component without storing any callback.
     */
    public void refund(Activity activity) {
        DYBPyComponent.getInstance().refund(activity);
    }
    
    public void qzonePay(Activity activity,String orderId ,String extraInfo) {
    	DYBPyComponent.getInstance().qzonePay(activity,orderId,extraInfo);
    }
    
    public void expandablePay(Activity activity,HashMap<String,String> payParam) {
    	DYBPyComponent.getInstance().expandablePay(activity,payParam);
    }

	/**
	 * 防沉迷
	 */
	public void antiAddiction(final Activity context, final GameAntiAddictionCallBack antiCb) {
		// The callback is stored on the UI thread just before the component check runs, so the
		// component can find it.
		context.runOnUiThread(new Runnable() {
			public void run() {
				listenerManager.setAntiAddictionCallBack(antiCb);
				DYBUserComponent.getInstance().doAntiAddiction(context);
			}
		});
		
	}
	/**
	 * 
	 * @param status false-关闭悬浮窗，true-显示悬浮窗
	 */
	public void setFloatVisible(final boolean status) {
		// Posted to the UI thread of the activity recorded by initSDK.
		context.runOnUiThread(new Runnable() {
			public void run() {
				DYBUserComponent.getInstance().setFloatVisible(status);
			}
		});
	}
	
	/**
	 * 调用分享
	 * */
	public void share(final Activity activity, ShareParams shareParams, final GameShareCallBack shareCallBack) {
		// 设置宿主的分享回调对象
		listenerManager.setShareCallBack(shareCallBack);
		// Unlike most calls here, the share runs on the caller's thread; the callback is stored
		// first so the component can answer through getShareCallBack.
		DYBShareComponent.getInstance().share(activity,shareParams);
	}
	
	//游戏评论接口
	public void launchMarket(Activity activity) {
		DYBShareComponent.getInstance().launchMarket(activity);
	}
	
	/**
	 * This and the real-name and invite calls below store the callback and then call the component
	 * directly on the caller's thread.
	 */
	public void parise(Activity activity, PariseParams params,GamePariseCallBack call) {
		listenerManager.setPariseCallBack(call);
		DYBShareComponent.getInstance().parise(activity,params);		
	}

	public void getRealNameInfo(Activity activity,GameRealNameInfoCallBack infoCallback) {
		listenerManager.setRealNameInfoCallback(infoCallback);
		DYBUserComponent.getInstance().getRealNameInfo(activity);
	}

	public void registerRealName(Activity activity, GameRealNameCallBack call) {
		listenerManager.setRealNameCallback(call);
		DYBUserComponent.getInstance().registerRealName(activity);
	}

	public boolean isSupportRealName() {
		return DYBUserComponent.getInstance().isSupportRealName();
	}

	public void invite(Activity activity, InviteParams params, GameInviteCallBack inviteCallBack) {
		listenerManager.setInviteCallBack(inviteCallBack);
		DYBShareComponent.getInstance().invite(activity,params);
	}

	/**
	 * These getters return the callbacks stored by the matching methods above; the components use
	 * them to answer the game.
	 */
	public GameInitCallBack getInitCallBack() {
		return listenerManager.getInitCallBack();
	}
	
	public GameLoginCallBack getLoginCallBack() {
		return listenerManager.getLoginCallBack();
	}
	
	public GameLogoutCallback getLogoutCallBack() {
		return listenerManager.getLogoutCallback();
	}
	
	public GameExitCallBack getExitCallBack() {
		return listenerManager.getExitCallBack();
	}
	
	public GameInviteCallBack getInviteCallBack() {
		return listenerManager.getInviteCallBack();
	}

	public GameShareCallBack getShareCallBack(){
		return listenerManager.getShareCallBack();
	}

	public GameSubmitDataCallBack getSubmitDataCallBack(){
		return listenerManager.getSubmitDataCallBack();
	}

	public GameSetDataBack getSetDataCallBack() {
		return listenerManager.getSetDataBack();
	}

	public GameAntiAddictionCallBack getAntiAddictionCallBack(){
		return listenerManager.getAntiAddictionCallBack();
	}

	public GamePariseCallBack getPariseCallBack(){
		return listenerManager.getPariseCallBack();
	}
	
	public GamePayCallBack getPayCallBack() {
		return listenerManager.getPayCallBack();
	}

	public GameRealNameCallBack getRealNameCallback() {
		return listenerManager.getRealNameCallback();
	}

	public GameRealNameInfoCallBack getRealNameInfoCallback() {
		return listenerManager.getRealNameInfoCallback();
	}
	public SDKSwitchCallBack getSDKSwitchCallBack() {
		return listenerManager.getSwitchCallBack();
	}

	public GameCheckWxAuthCallBack getCheckWxAuthCallBack(){
		return listenerManager.getCheckWxAuthListener();
	}


	/**
	 * 调用客服
	 * @param activity
	 */
	public void callCustomerService(final Activity activity) {
		// The VIP info request uses the last role given to setData and is skipped if setData never
		// ran.
		if (mSubmitExtraDataParams != null) {
			// 获取vip状态
			UploadServer.getVipInfo(mSubmitExtraDataParams.getServerId(), mSubmitExtraDataParams.getRoleId());
		}
		// 打开一个第三方客服界面
		if(activity != null){
			try {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// The URL is read when the runnable runs, so a VIP state set before then
						// is taken into account.
						intent.setData(Uri.parse(getCustomerServiceUrl(activity)));
						activity.startActivity(intent);
					}
				});
			} catch (Exception e) {
				LogUtil.e("callCustomerService: " + e.getMessage());
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Result code 1001 reports a pay cancel to the stored pay callback whatever the request
		// code; the result is then forwarded as usual.
		if(resultCode == 1001) {
			listenerManager.getPayCallBack().payCancel();
		}
		if(activityCallback != null)
			activityCallback.onActivityResult(requestCode, resultCode, data);
	}
	public void onBackPressed() {
		if(activityCallback != null)
			activityCallback.onBackPressed();
	}
	/**
	 * With no listener yet, onCreate, onStart, onResume, onPause and onStop are queued in
	 * LifecycleHelper; the other lifecycle calls are dropped.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if(activityCallback != null)
			activityCallback.onCreate(savedInstanceState);
		else {
			LifecycleHelper.getInstance().addAction("onCreate", savedInstanceState);
		}
	}

	public void onPause() {
		if(activityCallback != null)
			activityCallback.onPause();
		else {
			LifecycleHelper.getInstance().addAction("onPause", null);
		}
		
		// Plugins are paused whether or not a listener exists.
		if (pluginManager != null) pluginManager.onPause();
	}
	public void onSaveInstanceState(Bundle outState) {
		if(activityCallback != null)
			activityCallback.onSaveInstanceState(outState);
	}
	public void onConfigurationChanged(Configuration newConfig) {
		if(activityCallback != null)
			activityCallback.onConfigurationChanged(newConfig);
	}
	public void onResume() {
		// Plugins resume before the listener, and the push badge is reset afterwards once initSDK
		// has recorded an activity.
		pluginOnResume();
		if(activityCallback != null)
			activityCallback.onResume();
		else {
			LifecycleHelper.getInstance().addAction("onResume", null);
		}
		if (context != null) {
			JGPushUtil.resetBadgeNumber(context.getApplicationContext());
		}
	}
	public void onStart() {
		if(activityCallback != null)
			activityCallback.onStart();
		else {
			LifecycleHelper.getInstance().addAction("onStart", null);
		}
	}

	public void onRestart() {
		if(activityCallback != null)
			activityCallback.onRestart();
	}

	public void onNewIntent(Intent intent) {
		if(activityCallback != null)
			activityCallback.onNewIntent(intent);
	}

	public void onStop() {
		if(activityCallback != null)
			activityCallback.onStop();
		else {
			LifecycleHelper.getInstance().addAction("onStop", null);
		}
	}

	public void onDestroy() {
		// The auth timer is cancelled and submitted only when a listener exists.
		if(activityCallback != null){
			UserAuthManage.cancelTimerAndSubmit(false);
			activityCallback.onDestroy();
		}

	}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if(activityCallback != null)
			activityCallback.onRequestPermissionsResult(requestCode, permissions,grantResults);
		else{
			Log.i("RH_SDK","onRequestPermissionsResult but callback is null_" + requestCode + "_" + grantResults.length + "_" + permissions.length);
			PermissionFragment.addUnnoticedPermission(new PermissionBean(requestCode,permissions,grantResults));
		}
	}

	public final Activity getContext() {
		return context;
	}

	public final void setContext(Activity context) {
		this.context = context;
	}

	public final SDKConfigData getSDKParams() {
		return channelInfo;
	}

	public final IActivityListener getActivityCallback() {
		return activityCallback;
	}

	/**
	 * Setting a non-null listener replays any pending permission results and queued lifecycle
	 * actions, so calls made before the listener existed are not lost.
	 */
	public final void setActivityCallback(ActivityListenerAdapter activityCallback) {
		this.activityCallback = activityCallback;
		if(this.activityCallback != null){
			PermissionFragment.noticedPermission();
			LifecycleHelper.getInstance().notifyActions();
		}
	}

	/**
	 * Does nothing before initSDK has recorded an activity; otherwise the toast is posted to that
	 * activity's UI thread, so any thread can call it.
	 */
	private void showToast(final String msg){
		if(context != null){
			context.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}
	public boolean isLoginByQQ() {
		return DYBUserComponent.getInstance().isLoginByQQ();
	}

	 //登出指定账号
    public void logout(final Activity context,final GameLogoutCallback call) {
        LogUtil.i("dybSdk logout");
        context.runOnUiThread(new Runnable() {
            public void run() {
			  listenerManager.setLogoutCallBack(call);
			  DYBUserComponent.getInstance().logout(context);
            }
        });
    }

	 /**
	  * Safe to call before init, since a missing listener manager is skipped.
	  */
	 public void removeLogoutCallBack() {
		if(listenerManager != null){
			listenerManager.setLogoutCallback(null);
		}
	  }

	/**
	 * Each call builds a new PluginManager and replaces the previous one.
	 */
	private void pluginInit(Activity context) {
		pluginManager = new PluginManager(context);
		Log.i("DYB_SDK", "init plugin");
		pluginManager.init(context);
	}

	private void pluginOnResume() {
		if (pluginManager != null) {
			pluginManager.onResume();
		}
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	public boolean isSupportForum(){
		return DYBUserComponent.getInstance().isSupportForum();
	}
	
	public void openForum(final Activity context){
		if (context != null) {
			 context.runOnUiThread(new Runnable() {
					public void run() {
						// The forum opens with the activity recorded by initSDK, while the
						// activity passed in only supplies the UI thread.
						DYBUserComponent.getInstance().openForum(SDKDYB.this.context);
					}
			 });
		}
	}

	/**
	 * Derives the IP lookup address from the logUrl config through DomainReplaceUtil. A reply
	 * whose status is 1 stores the returned IP in DeviceUtil; other replies and any errors leave
	 * it unchanged.
	 */
	public void requestIp(){
		String serverUrl = ComponentFactory.getInstance().getSDKConfigData(this.context).getValue("logUrl");
		serverUrl = DomainReplaceUtil.replaceDomain(serverUrl,"https://sdk1.host.example/sdk.ip.php");
		HttpConnectionUtil.asyncConnect(serverUrl, new HashMap<String, Object>(), HttpConnectionUtil.HttpMethod.GET, null,new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onFault() {
				LogUtil.e("请求IP地址失败");
			}

			@Override
			public void onComplete(String httpResponse, Object arg1) {
				try {
					JSONObject jsonObject = new JSONObject(httpResponse);
					if (jsonObject.getInt("status") == 1) {
						String ip = jsonObject.getString("ip");
						DeviceUtil.setIp(ip);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	public void checkWxAuth(GameCheckWxAuthCallBack checkWxAuth){
		// A null callback makes this a no-op, and the component check is not started.
		if (checkWxAuth != null){
			listenerManager.setCheckWxAuthListener(checkWxAuth);
			DYBUserComponent.getInstance().checkWxAuth();
		}
	}

	private void initSuccess(){
		SDKHelper.initSuccess();
	}

	private void initFail(){
		SDKHelper.initFail();
	}

	/**
	 * Returns the VIP service page only when UploadServer marks the player as VIP; otherwise the
	 * URL stays empty.
	 */
	private String getCustomerServiceUrl(Activity activity){
		String url = "";
		// The VIP service page that UploadServer.queryVipInfo stored after entering the server.
		if (UploadServer.isVip) {
			url = UploadServer.vipUrl;
		}
		return url;
	}

}
