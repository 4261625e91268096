/*
 * Collects device, app and order data for an ad conversion report and turns it into a signed JSON
 * string. Setters store raw values. getTrackData reads them through getters that turn null into an
 * empty string. getSign computes an MD5 signature over a subset of the raw fields on every call,
 * so any setter call made before getTrackData is reflected in both the values and the signature.
 */
package com.dorrivan.integrate.bean;

import com.dorrivan.integrate.util.CryptogramUtil;

import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交广告数据所需参数
 */
public class SubmitAdBean {
	/**
	 * 提交广告数据所需参数
	 */
	private String gameId; // 游戏ID
	private String appKey; // string 是 应用标识
	/**
	 * ver, convType, appType and currencyType start with fixed defaults; the getters for ver,
	 * convType and appType return the raw field and do not turn null into an empty string as the
	 * other getters do.
	 */
	private String ver = "3"; // String 是 版本号
	private String packageName; // String 是 App名称 app_name
	private String convType = "MOBILEAPP_COST"; // String 是 转化类型
	private String appType = "android"; // String 是 android、ios
	/**
	 * device1 to device3 go into both the signature and the JSON; osVersion, like oaid and the
	 * other device details below, goes into the JSON only.
	 */
	private String device1;
	private String device2;
	private String device3;
	private String oaid; // String 是 OAID
	private String osVersion;
	private String resolution; // String 是 分辨率
	private String manufacturer; // String 是 厂商
	private String deviceType; // String 是 机型
	private String carrier; // String 是 运营商名称
	private String networkType; // String 是 网络类型
	private String ip; // String 是 IP地址
	private String time; // String 是 时间戳
	private String sign; // String 是 签名
	private String rmb; // String 是 金额
	private String currencyType = "RMB"; // String 是 货币类型,美金=USD，人名币=RMB，默认人名币
	private String orderNumber; // String 是 订单ID

	public String getGameId() {
		return gameId == null ? "" : gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getAppKey() {
		return appKey == null ? "" : appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getPackageName() {
		return packageName == null ? "" : packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getConvType() {
		return convType;
	}

	public void setConvType(String convType) {
		this.convType = convType;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getDevice1() {
		return device1 == null ? "" : device1;
	}

	public void setDevice1(String device1) {
		this.device1 = device1;
	}

	public String getDevice2() {
		return device2 == null ? "" : device2;
	}

	public void setDevice2(String device2) {
		this.device2 = device2;
	}

	public String getDevice3() {
		return device3 == null ? "" : device3;
	}

	public void setDevice3(String device3) {
		this.device3 = device3;
	}

	public String getOaid() {
		return oaid == null ? "" : oaid;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public String getOsVersion() {
		return osVersion == null ? "" : osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getResolution() {
		return resolution == null ? "" : resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getManufacturer() {
		return manufacturer == null ? "" : manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getDeviceType() {
		return deviceType == null ? "" : deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getCarrier() {
		return carrier == null ? "" : carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getNetworkType() {
		return networkType == null ? "" : networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getIp() {
		return ip == null ? "" : ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTime() {
		return time == null ? "" : time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSign() {
		return signParams();
	}

	public String getRmb() {
		return rmb == null ? "" : rmb;
	}

	public void setRmb(String rmb) {
		this.rmb = rmb;
	}

	public String getCurrencyType() {
		return currencyType == null ? "" : currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getOrderNumber() {
		return orderNumber == null ? "" : orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	private String signParams() {
		// A TreeMap orders its keys alphabetically, so the values are joined in the order
		// app_name, app_type, conv_type, currency_type, device1, device2, device3, game_id,
		// order_number, rmb, time, with no separators, before appKey is appended.
		TreeMap<String, String> map = new TreeMap<>();
		// These are raw fields, not the null-safe getters: stringFilter signs a null value as the
		// empty string the getters send, and a null appKey appends the text null.
		map.put("game_id", gameId);
		map.put("app_name", packageName);
		map.put("conv_type", convType);
		map.put("app_type", appType);
		map.put("device1", device1);
		map.put("device2", device2);
		map.put("device3", device3);
		map.put("time", time);
		map.put("rmb", rmb);
		map.put("currency_type", currencyType);
		map.put("order_number", orderNumber);
		StringBuilder sb = new StringBuilder();
		// oaid, os_version, resolution, manufacturer, device_type, carrier, network_type, ip and
		// ver are not signed, so changing them does not change the signature.
		for (String key : map.keySet()) {
			sb.append(stringFilter(map.get(key)));
		}

		// appKey is not filtered, is the last text hashed, and does not appear in the JSON.
		sb.append(appKey);
		// Example: with only convType MOBILEAPP_COST, appType android, currencyType RMB and appKey
		// k set, the hashed text is androidMOBILEAPP_COSTRMBk.
		return CryptogramUtil.encryptMD5(sb.toString());
	}

	private String stringFilter(String s) {
		// Strips the listed ASCII and full-width punctuation and every space, so "a b@c" becomes
		// "abc"; dots, hyphens and underscores are kept, so an rmb of 6.00 is signed as 6.00.
		String regex = "[`~!@#$^&*+|''<>/?~！@#￥%……&*（）——+|【】‘；”“’。，、？]";
		// The pattern is compiled again on every call, once for each signed value.
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(s == null ? "" : s);
		// Filtering applies only to the signed text; getTrackData sends the values unfiltered.
		return matcher.replaceAll("").replace(" ", "");
	}

	/**
	 * Null-safe getters fill the JSON; getSign signs an unset field as the empty string they send.
	 */
	public String getTrackData() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("game_id", getGameId());
			obj.put("app_name", getPackageName());
			obj.put("conv_type", getConvType());
			obj.put("app_type", getAppType());
			obj.put("device1", getDevice1());
			obj.put("device2", getDevice2());
			obj.put("device3", getDevice3());
			obj.put("oaid", getOaid());
			obj.put("os_version", getOsVersion());
			obj.put("resolution", getResolution());
			obj.put("manufacturer", getManufacturer());
			obj.put("device_type", getDeviceType());
			obj.put("carrier", getCarrier());
			obj.put("network_type", getNetworkType());
			obj.put("ip", getIp());
			obj.put("time", getTime());
			obj.put("rmb", getRmb());
			obj.put("currency_type", getCurrencyType());
			obj.put("order_number", getOrderNumber());
			obj.put("ver", getVer());
			// sign is computed last, from the raw fields rather than from the entries in this
			// JSON.
			obj.put("sign", getSign());
		} catch (JSONException e) {
			// A JSONException only prints its trace; the JSON built up to that point is still
			// returned.
			e.printStackTrace();
		}
		return obj.toString();
	}

}
