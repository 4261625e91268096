/*
 * Holds one URL in a lazily created singleton; getUrl falls back to the SDK's "logUrl" parameter
 * while the stored URL is null or empty.
 */
package com.dorrivan.integrate.network;

import android.text.TextUtils;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.util.LogUtil;

public class HttpUrl {
	private String url;

	private static HttpUrl instance;

	private HttpUrl() {
	}
	
	/**
	 * 单例
	 */
	public static synchronized HttpUrl getInstance() {
		if (instance == null) {
			instance = new HttpUrl();
		}
		return instance;
	}
	
	public String getUrl(){
		if(TextUtils.isEmpty(url)){
			return SDKDYB.getInstance().getSDKParams().getValue("logUrl");
		}
		return url;
	}
	
	public void setUrl(String str){
		LogUtil.d("setUrl="+str);
		// Null is stored as empty, so getUrl falls back again.
		url = str==null?"":str;
	}
}
