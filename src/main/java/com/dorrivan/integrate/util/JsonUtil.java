/*
 * Builds JSON objects through a key whitelist. Each builder is created with the keys it accepts,
 * and setValue stores only those keys; any other key is logged and skipped. getLoginJson returns
 * an empty login builder that callers fill and serialize with toString. The two device methods
 * fill model, OS, device number, MAC and Android ID from a new DeviceInfo and return the
 * JSONObject itself.
 */
package com.dorrivan.integrate.util;

import android.util.Log;

import com.dorrivan.integrate.helper.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final String ADVCHANNEL = "advChannel"; 
    
	public static final String SUBCHANNEL = "subChannel"; 

	public static final String APPID = "appId"; 
	
	public static final String CHANNELNAME = "channelName"; 
	
    public static final String USERID = "userId";
    
    public static final String TOKEN = "token";

    public static final String DEVICEINFO = "deviceInfo";
    
    public static final String ACCOUNT_TOKEN = "accountToken";
    
    public static final String SDKVERSION = "sdkVersion"; 

	public static final String EXINFO = "exInfo"; 

	public static final String THIRD_ID = "thirdId";
	public static final String THIRDAPPID = "thirdAppId";

	/**
	 * Private keys used only by the device builders.
	 */
	private static final String MODEL = "model";
	private static final String OPERATOROS = "operatorOs";
	private static final String DEVICENO = "deviceNo";
	private static final String LOCALMAC = "localMac";
	private static final String ANDROIDID = "androidId";



    private JSONObject object;

    private String jsonName;

    /**
     * Keys this builder accepts; matching uses equals, so it is exact and case-sensitive.
     */
    private String[] allowedKeys;

    /**
     * Private, so instances come only from the static factory methods.
     */
    private JsonUtil(String[] allowedKeys, String jsonName) {

        this.allowedKeys = allowedKeys;
        this.jsonName = jsonName;
        object = new JSONObject();

    }

	/**
	 * Always returns this for chaining, even when the key is rejected or put throws. Per
	 * JSONObject.put, a null value removes the key, and a non-finite number throws JSONException,
	 * which is printed and ignored.
	 */
	public JsonUtil setValue(String type, Object value) {

		try {
			if (this.isEnable(type)) {
				object.put(type, value);
			} else {
                Log.e("INTEGRATESDK", "the type { " + type + " } is not support in { " + jsonName
                        + " } json !");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	/**
	 * Linear scan of the whitelist. A null type matches nothing, so it is rejected and logged.
	 */
	private boolean isEnable(String type) {

		for (String element : allowedKeys) {
			if (element.equals(type)) {
				return true;
			}

		}

		return false;
	}

	/**
	 * For example, setValue(USERID, id) is stored, but setValue(THIRD_ID, id) is rejected because
	 * THIRD_ID is not in this list; ACCOUNT_TOKEN is not in it either.
	 */
	public static JsonUtil getLoginJson() {
		String[] array = { ADVCHANNEL, SUBCHANNEL, CHANNELNAME, USERID,
				TOKEN, APPID, SDKVERSION, EXINFO, DEVICEINFO, THIRDAPPID };
		return new JsonUtil(array, "getLoginJson");
	}

	public static JSONObject getDeviceSimpleJson() {
		String[] array = { MODEL, OPERATOROS, DEVICENO, LOCALMAC, ANDROIDID };
		JsonUtil jsonUtil = new JsonUtil(array, "getDeviceSimpleJson");
		DeviceInfo deviceInfo = new DeviceInfo();
		jsonUtil.setValue(MODEL, deviceInfo.getModel())
				.setValue(OPERATOROS, deviceInfo.getOperatorOs())
				.setValue(DEVICENO, deviceInfo.getDeviceNo())
				.setValue(LOCALMAC, deviceInfo.getLocalMac())
				.setValue(ANDROIDID, deviceInfo.getAndroidId());

		return jsonUtil.getJsonObject();
	}

	public static JSONObject getDeviceDetailJson() {
		String[] array = { MODEL, OPERATOROS, DEVICENO, LOCALMAC, ANDROIDID };
		// Same keys, label and values as getDeviceSimpleJson, so both methods return equivalent
		// objects.
		JsonUtil jsonUtil = new JsonUtil(array, "getDeviceSimpleJson");
		DeviceInfo deviceInfo = new DeviceInfo();
		jsonUtil.setValue(MODEL, deviceInfo.getModel())
				.setValue(OPERATOROS, deviceInfo.getOperatorOs())
				.setValue(DEVICENO, deviceInfo.getDeviceNo())
				.setValue(LOCALMAC, deviceInfo.getLocalMac())
				.setValue(ANDROIDID, deviceInfo.getAndroidId());

		return jsonUtil.getJsonObject();
	}
	 
	/**
	 * Returns the builder's own object, not a copy.
	 */
	private JSONObject getJsonObject() {
		return object;
	}
	
	/**
	 * Compact serialization of everything stored so far.
	 */
	public String toString(){
		return object.toString();
	}
}
