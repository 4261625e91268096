/*
 * Logging helpers that all use one tag. The d, i, w, e and v methods write to logcat only when the
 * SDK params exist and their isDebug value parses as true, while printLog always writes. toast
 * shows a short message on the UI thread. reportLog reads a reportLog flag from config data loaded
 * through ComponentFactory. When that flag is true, report sends the text asynchronously to the
 * server's api/reportLog endpoint, together with channel, package, device and an MD5 signature,
 * and logs the outcome.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class LogUtil {
	
	private static final String tag = "RH_SDK";
	
	public static void d(String msg) {
        // getSDKParams is called up to three times here. A null params object yields a null value,
        // which parses as false.
        String value = SDKDYB.getInstance().getSDKParams() == null ? null : SDKDYB.getInstance().getSDKParams().getValue("isDebug"); 
        // parseBoolean returns true only for "true", ignoring case; null, "1" or "yes" all give
        // false.
        boolean debugBool = Boolean.parseBoolean(value); 
		if(SDKDYB.getInstance().getSDKParams()!=null && debugBool){
			Log.d(tag, msg);
		}
	}
	
	public static void printLog(String msg) {
		Log.i(tag, msg);
	}
	
	public static void e(String msg) {
        if(SDKDYB.getInstance().getSDKParams()!=null){
            String debugValue = SDKDYB.getInstance().getSDKParams().getValue("isDebug"); 
            boolean debugBool = Boolean.parseBoolean(debugValue); 
            if(debugBool){
                Log.e(tag, msg);
            }
        }
	}
	
	public static void i(String msg) {
	    if(SDKDYB.getInstance().getSDKParams()!=null){
    	    String debugValue = SDKDYB.getInstance().getSDKParams().getValue("isDebug"); 
    	    boolean debugBool = Boolean.parseBoolean(debugValue); 
    	    if(debugBool){
    	        Log.i(tag, msg);
    	    }
	    }
	}
	
	public static void w(String msg) {
        if(SDKDYB.getInstance().getSDKParams()!=null){
            String debugValue = SDKDYB.getInstance().getSDKParams().getValue("isDebug"); 
            boolean debugBool = Boolean.parseBoolean(debugValue); 
            if(debugBool){
                Log.w(tag, msg);
            }
        }
	}
	
	public static void v(String msg) {
        if(SDKDYB.getInstance().getSDKParams()!=null){
            String debugValue = SDKDYB.getInstance().getSDKParams().getValue("isDebug"); 
            boolean debugBool = Boolean.parseBoolean(debugValue); 
            if(debugBool){
                Log.v(tag, msg);
            }
        }
	}

	/**
	 * activity must be non-null; runOnUiThread runs the toast at once when already on the UI
	 * thread.
	 */
	public static void toast(final Activity activity, final String msg) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 是否开启上报接口日志
	 * */
	public static void reportLog(String content) {

			// This flag comes from ComponentFactory's config data, not from SDKDYB.getSDKParams as
			// in the level methods, and the config data is assumed non-null.
			SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(SDKDYB.getInstance().getContext()); 
			String reportLog = configData.getValue("reportLog");
			boolean isLogBool = Boolean.parseBoolean(reportLog); 
			if (isLogBool) {
				report(content);
			}
	}

	public static void report(String content) {
		// Without a context nothing is sent; the message is written to logcat whatever the debug
		// flag says.
		if(SDKDYB.getInstance().getContext() == null) {
			Log.e(tag, "SDKDYB getContext=null");
			return;
		}
		// After the context check, the SDK params are assumed non-null.
		SDKConfigData config = SDKDYB.getInstance().getSDKParams();
		String url = HttpUrl.getInstance().getUrl();
		String logKey = config.getValue("logKey");
		String sdkVersion = config.getValue("sdkVersion");
		String channel = config.getValue("advChannel");
		// Plain concatenation, so the base URL needs a trailing slash: "x/" gives
		// "x/api/reportLog", but "x" would give "xapi/reportLog".
		String logUrl = url + "api/reportLog";
		Map<String, Object> params = new HashMap<>();
		params.put("appKey", logKey);
		params.put("advChannel", channel); // 渠道
		params.put("advSubChannel", UploadServer.getSubChannel(SDKDYB.getInstance().getContext()));
		params.put("sdkVersion", sdkVersion); // sdk版本
		params.put("package_name", SDKDYB.getInstance().getContext().getPackageName()); // 包名
		params.put("device", DeviceUtil.getDeviceId(SDKDYB.getInstance().getContext())); // 设备号
		params.put("submit_type", "EVENT"); // 提交类型
		params.put("content", content); // 内容
		String version = DeviceUtil.getVersion(SDKDYB.getInstance().getContext());
		// The signature is the MD5 of version, channel and logKey joined with no separator; a null
		// part is concatenated as the text "null".
		String sign = CryptogramUtil.encryptMD5(version + channel + logKey);
		params.put("sign", sign);
		// Both outcomes are only logged, so a failed report never reaches the caller.
		HttpConnectionUtil.asyncConnect(logUrl, params, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
			@Override
			public void onFault() {
				Log.e(tag, "report log failed");
			}
			@Override
			public void onComplete(String result, Object arg1) {
				Log.i(tag, "report log=" + result);
			}	
		}, false);
	}
}
