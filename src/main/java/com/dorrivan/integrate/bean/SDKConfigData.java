/*
 * Wraps a Properties map of SDK settings. The Properties constructor copies every entry and pins
 * the sdkVersion value, getValue decodes a value on each read, and Params names the keys that
 * callers look up.
 */
package com.dorrivan.integrate.bean;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

/**
 * SDK配置参数
 *
 */
public class SDKConfigData{

	private Properties configs = new Properties();
	
	public SDKConfigData(){
		
	}
	
	public SDKConfigData(Properties props) {
		this();
		if (props != null) {
			for (Object key : props.keySet()) {
				String strKey = key.toString();
				String strValue = props.getProperty(strKey);
				// Whatever sdkVersion the source holds is replaced, so
				// getValue(Params.SDK_VERSION) returns the fixed string below until a later put
				// overrides it.
				if (Params.SDK_VERSION.equals(strKey)) {
					// 版本号固定
					strValue = "2.5.5";
				}
				put(strKey, strValue);
			}
		}
	}
	
	/**
	 * Properties is a Hashtable, so a null key or value makes this throw NullPointerException.
	 */
	public void put(String key, String value) {
		configs.put(key, value);
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getValue(String key) {
		if (configs.containsKey(key)) {
			try {
				// Properties.load reads files as ISO-8859-1, so turning the value back into those
				// bytes and decoding them as UTF-8 restores UTF-8 text such as Chinese names,
				// while plain ASCII comes back unchanged; an absent key gives null.
				return new String(configs.getProperty(key).getBytes("ISO-8859-1"), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@Override
	public String toString(){
		StringBuilder out = new StringBuilder();
		out.append("==================================\n");
		Properties props = this.configs;
		if(props != null){
			for (Object key : props.keySet()) {
				// Prints the raw stored values, not the UTF-8 decoded form that getValue returns.
				out.append(key.toString() + ":" + props.getProperty(key.toString()) + "\n");
			}
		}
		out.append("==================================");
		return out.toString();
	}

	/**
	 * 配置参数的键名
	 *
	 */
	public class Params{
		public static final String SDK_APP_ID = "appId";
		public static final String SDK_APP_KEY = "logKey";
		public static final String SDK_APP_SECRET = "logSecret";
		public static final String SDK_URL = "logUrl";

		public static final String ADV_CHANNEL = "advChannel";
		public static final String SDK_SUBCHANNEL = "subChannel";
		public static final String SDK_VERSION = "sdkVersion";
		public static final String SDK_AUTH_TEST = "authTest";
		public static final String SDK_AUTH_CLOSE = "authClose";
		public static final String SDK_PERMISSIONS = "sdkPermissions";
		public static final String SDK_CURRENCY = "currency";
		public static final String SDK_CHANNEL = "SDK_Channel";
		public static final String SDK_REPORT_LOG = "reportLog";
		public static final String SDK_SOURCE = "source";
		public static final String SHOW_PERMISSION_PROMPT = "showPermissionPrompt";
		public static final String SDK_LIMIT_SUBMIT_ROLE = "limitSubmitRole";
		public static final String SDK_WX_APP_ID = "wxAppId";
	}
}
