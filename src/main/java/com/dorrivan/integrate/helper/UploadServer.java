/*
 * Sends the SDK's analytics reports (app start, login, game entry, role info) and VIP queries as
 * asynchronous POST requests, using config values copied into static fields when the class loads.
 * Each report method returns early when logOpen is "0", builds a parameter map, and hands it to
 * mergeMap or mergeMapNewSign, which add device fields and an MD5 sign and then pass the map to
 * requestApi. The response callback in requestApi reports success or failure to the SDK's data
 * callback and copies the confine, isReport and isChange flags into SDKDYB. login saves the login
 * result in a static field that enterGame and uploadUser read, so login must run before either of
 * them. enterGame also starts queryVipInfo and getVipInfo, whose callbacks update the public
 * static isVip, vipUrl and vipInfo fields.
 */
package com.dorrivan.integrate.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.CustomerServiceVipInfo;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.ChannelUtil;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DateUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.GravityEngineHelper;
import com.dorrivan.integrate.util.LogUtil;
import com.dorrivan.integrate.util.MacUtil;
import com.dorrivan.integrate.util.NetWorkUtil;
import com.dorrivan.integrate.util.SignatureTool;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadServer {

    /**
     * These static fields are read once, when the class is first used, so SDKDYB must already hold
     * its SDK params by then. appId must be non-null because toString() is called on it. The
     * string copies do not follow later config changes.
     */
    private static SDKConfigData params=SDKDYB.getInstance().getSDKParams();
    private static String appId =params.getValue("appId").toString();
    private static String logOpen=params.getValue("logOpen");
    /**
     * Endpoint paths such as "api/submitInit" are appended to this base with no separator, so the
     * base needs its own trailing slash.
     */
    private static String logUrl= HttpUrl.getInstance().getUrl();
    private static String logSecret=params.getValue("logSecret");
    private static String logKey=params.getValue("logKey");
    private static String sdkVersion=params.getValue("sdkVersion");
    private static String advChannel=params.getValue("advChannel");
    private static String TAG=UploadServer.class.getName();
    /**
     * Only login() sets this. enterGame and uploadUser call getUserId() on it, so calling them
     * before login throws a NullPointerException.
     */
    private static LoginResult loginResult;

    /**
     * Empty by default. getAdvChannel returns it instead of the configured advChannel once it is
     * set to a non-empty value.
     */
    private static String customizeChannel = "";
    /**
     * vipUrl, isVip and vipInfo are written from the asynchronous callbacks of queryVipInfo and
     * getVipInfo. Readers see the result of the last response that has completed, or the defaults
     * before any has completed.
     */
    public static String vipUrl;
    public static boolean isVip;
    public static CustomerServiceVipInfo vipInfo;

    /**
     * merge submit params
     * @param context
     * @param url
     * @param map
     */
    private static void mergeMap(Context context, String url, Map<String, Object> map) {
        // network is 0 when isWifiConnect is true and 1 in every other case.
        map.put("network", NetWorkUtil.isWifiConnect(context) ? 0 : 1);
        map.put("model", Build.MODEL);
        map.put("operatorOs", "android" + Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getAndroidId(context));
        map.put("version", DeviceUtil.getVersion(context));
        map.put("sdkVersion", sdkVersion);
        map.put("device", DeviceUtil.getDeviceId(context));
        map.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        /**
         * 签名格式：appId+source+advChannel+exInfo(如果有exInfo的话)+logKey
         */
        StringBuffer reqString = new StringBuffer();
        // With appId "A", source 1, advChannel "C", no exInfo and logKey "K", the hashed string is
        // "A1CK". A key absent from the map appends "null".
        reqString.append(appId);
        reqString.append(map.get("source"));
        reqString.append(map.get("advChannel"));
        // Only init puts exInfo, so it enters the sign only for submitInit. Its JSON text is
        // appended exactly as sent.
        if(map.containsKey("exInfo") == true) {
            reqString.append(map.get("exInfo"));
        }
        reqString.append(logKey);
        LogUtil.i("before sigin="+reqString.toString());
        map.put("sign", CryptogramUtil.encryptMD5(reqString.toString()));
        // The sign is computed only after all signed keys are in the map, and requestApi is called
        // last so the request carries it. The device fields added above are not part of the sign.
        requestApi(url, map);
    }

    /**
     * Only uploadUser uses this, for api/reportRoleInfo. It adds the same device fields as
     * mergeMap but signs with CryptogramUtil.md5 instead of encryptMD5, and with logSecret instead
     * of logKey.
     */
    private static void mergeMapNewSign(Context context, String url, Map<String, Object> map) {
        map.put("network", (NetWorkUtil.isWifiConnect(context) ? 0 : 1));
        map.put("model", Build.MODEL);
        map.put("operatorOs", "android" + Build.VERSION.RELEASE);
        map.put("deviceNo", DeviceUtil.getAndroidId(context));
        map.put("version", DeviceUtil.getVersion(context));
        map.put("sdkVersion", sdkVersion);
        map.put("device", DeviceUtil.getDeviceId(context));
        map.put("clientTime", DateUtil.getTimeStringFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
        /**
         * 签名格式：userid+advchannel+roleid+rolebalance+level+viplevel+thirdgamezoneid+submittype+logSecret
         */
        StringBuffer reqString = new StringBuffer();
        // This is a different formula from mergeMap: role fields plus logSecret. The server checks
        // this order. A missing key appends "null", and
        // numbers append in decimal, e.g. level 12 appends "12".
        reqString.append(map.get("userId"));
        reqString.append(map.get("advChannel"));
        reqString.append(map.get("roleId"));
        reqString.append(map.get("roleBalance"));
        reqString.append(map.get("level"));
        reqString.append(map.get("vipLevel"));
        reqString.append(map.get("thirdGameZoneId"));
        reqString.append(map.get("submitType"));
        reqString.append(logSecret);
        // Device fields are excluded from this sign as well, so changing them does not alter the
        // hash.
        map.put("sign", CryptogramUtil.md5(reqString.toString()));
        requestApi(url, map);
    }

    /**
     * request submit api
     * @param url
     * @param map
     */
    private static void requestApi(String url, Map<String, Object> map) {
        // This method returns at once. onFault only logs, so a failed upload is not retried and is
        // not reported to the game's data callback.
        HttpConnectionUtil.asyncConnect(url, map,
                HttpConnectionUtil.HttpMethod.POST, null,
                new HttpConnectionUtil.HttpConnectionCallback() {

                    @Override
                    public void onFault() {
                        LogUtil.i("upload fault");
                    }

                    @Override
                    public void onComplete(String result, Object attachs) {
                        // The callback is looked up when the response arrives, not when the
                        // request was made.
                        GameSetDataBack setDataCallBack = SDKDYB.getInstance().getSetDataCallBack();
                        try {
                            JSONObject object = new JSONObject(result);
                            // getInt throws when code is missing or not numeric. The catch below
                            // then swallows the error, and the data callback is not called at all.
                            int code = object.getInt("code");
                            if(setDataCallBack != null)
                            {
                                // Any code other than 200 counts as a failure, so 500 or 401 both
                                // call setDataFail.
                                if (code == 200) {
                                    SDKDYB.getInstance().getSetDataCallBack().setDataSuccess();
                                } else {
                                    SDKDYB.getInstance().getSetDataCallBack().setDataFail();
                                }
                            }
                            // Each flag is applied only when present, so an absent flag leaves
                            // SDKDYB's current value unchanged. The flags are read in this order,
                            // and a non-boolean confine throws before isReport and isChange are
                            // read.
                            if (object.has("data")) {
                                JSONObject dataObj = object.getJSONObject("data");
                                if (dataObj.has("confine")) {
                                    boolean is_confine = dataObj.getBoolean("confine");
                                    LogUtil.i("get confine=" + is_confine);
                                    SDKDYB.getInstance().setConfined(is_confine);
                                }
                                if (dataObj.has("isReport")) {
                                    boolean isreport = dataObj.getBoolean("isReport");
                                    LogUtil.i("get isReport=" + isreport);
                                    SDKDYB.getInstance().setReportLog(isreport);
                                }
                                if (dataObj.has("isChange")) {
                                    // Since has() has already passed, the default 1 applies only
                                    // when the value cannot be read as an int.
                                    int isChange = dataObj.optInt("isChange",1);
                                    LogUtil.i("get isChange=" + isChange);
                                    SDKDYB.getInstance().setChangeLogin(isChange);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Channel 900018 takes its sub-channel from the app's com.snowfish.channelid meta-data. Any
     * other channel uses ChannelUtil's value and falls back to the main channel when that is null.
     * For example, a null ChannelUtil result with channel "100" returns "100".
     */
    public static String getSubChannel(Context context){
        String subChannel="";
        if(getAdvChannel().equals("900018")){
            subChannel=DeviceUtil.getMetaData(context,"com.snowfish.channelid");
        }else{
            subChannel= ChannelUtil.getChannel(context);
            if(subChannel==null){
                subChannel=getAdvChannel();
            }
        }
        return subChannel;
    }

    /**
     * SDK init when app has started
     * @param context
     */
    public static void init(Context context) {
        // The Gravity engine is initialised before the logOpen check, so this runs even when
        // reporting is off.
        GravityEngineHelper.getInstance().init(SDKDYB.getInstance().getContext());
        LogUtil.i("----------upload init start----------");
        if("0".equals(logOpen))
            return;
        try {
            StringBuffer url = new StringBuffer(logUrl).append("api/submitInit");
            Map<String, Object> map = new HashMap<>();
            //init default params
            map.put("appKey", logKey);
            // This config comes from ComponentFactory for the given context, not from the static
            // params. source defaults to 1 when absent or empty. A non-numeric source makes
            // Integer.valueOf throw, which this try block catches, so init then sends nothing.
            SDKConfigData params=ComponentFactory.getInstance().getSDKConfigData(context);
            String source=params.getValue("source");
            Integer source_int=1;
            if(source!=null&&!source.isEmpty()){
                source_int = Integer.valueOf(source);
            }
            map.put("source", source_int);
            //advChannel
            map.put("advChannel", advChannel);
            // The advChannel above is the configured value even when a custom channel is set.
            // getSubChannel, by contrast, goes through getAdvChannel.
            map.put("advSubChannel", getSubChannel(context));
            JSONObject exInfo = new JSONObject();
            exInfo.put("packageName", context.getPackageName());
            exInfo.put("changeLogin",true);
            exInfo.put("signature",SignatureTool.getSignInfo(context,context.getPackageName(),"MD5"));
            // exInfo is stored as JSON text, and mergeMap appends that same text to the sign.
            map.put("exInfo", exInfo.toString());
            //add device info
            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("imei", DeviceUtil.getImei());
            deviceInfo.put("androidId", DeviceUtil.getAndroidId(context));
            deviceInfo.put("oaid", DeviceUtil.getOaid());
            deviceInfo.put("mac", MacUtil.getMac(context));
            deviceInfo.put("ip", DeviceUtil.getIp());
            deviceInfo.put("packageName", context.getPackageName());
            map.put("deviceInfo", deviceInfo.toString());
            //merge params
            mergeMap(context, url.toString(), map);
        }catch (Exception e){
            LogUtil.i("-----submitInit error----------"+e.getLocalizedMessage());
            e.printStackTrace();
        }

    }

    /**
     * SDK loginSuccess
     * @param context
     */
    public static void login(Context context) {
        LogUtil.i("----------upload login start----------");
        if("0".equals(logOpen))
            return;
        // The result is kept in the static field so that later enterGame and uploadUser calls can
        // reuse the user id. A null login result throws here.
        loginResult=SDKDYB.getInstance().getLoginResult();
        String userId= loginResult.getUserId();
        StringBuffer url = new StringBuffer(logUrl).append("api/submitLogin");
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", logKey);
        SDKConfigData params=ComponentFactory.getInstance().getSDKConfigData(context);
        String source=params.getValue("source");
        Integer source_int=1;
        if(source!=null&&!source.isEmpty()){
            // Here a non-numeric source throws out of login, because this method has no catch.
            source_int = Integer.valueOf(source);
        }
        map.put("source", source_int);
        map.put("userId", userId);
        // From login onward, reports use getAdvChannel, so a channel set through
        // setCustomizeChannel is both sent and signed.
        map.put("advChannel", getAdvChannel());
        map.put("advSubChannel", getSubChannel(context));
        mergeMap(context, url.toString(), map);
    }

    /**
     * report enter game, then query vip status
     * @param context
     * @param data
     */
    public static void enterGame(Context context, SubmitExtraDataParams data) {
        LogUtil.i("----------upload enterGame start----------");
        if("0".equals(logOpen))
            return;
        if(data == null) {
            LogUtil.i("----------upload enterGame return: data is null----------");
            return;
        }
        int roleLevel=0;
        int roleVIPLevel=0;
        // Both values share one try. If the level fails to parse, the VIP level is skipped and
        // both stay 0. For example, level "12" with VIP "x" gives 12 and 0, while level "x" gives
        // 0 and 0.
        try{
            roleLevel=Integer.parseInt(data.getRoleLevel());
            roleVIPLevel=Integer.parseInt(data.getRoleVIPLevel());
        }catch (Exception e){
            System.out.println("enterGame param parse fail: " + e.getMessage());
        }
        String serverId=data.getServerId();
        String roleId=data.getRoleId();
        // This reads the user id saved by login(), not any id carried in data.
        String userId= loginResult.getUserId();
        String roleName=data.getRoleName();
        String society=data.getSociety();
        String serverName=data.getServerName();
        //submit enterGame
        StringBuffer url = new StringBuffer(logUrl).append("api/submitEntergame");
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", logKey);
        SDKConfigData params=ComponentFactory.getInstance().getSDKConfigData(context);
        String source=params.getValue("source");
        Integer source_int=1;
        if(source!=null&&!source.isEmpty()){
            source_int = Integer.valueOf(source);
        }
        map.put("source", source_int);
        map.put("advChannel", getAdvChannel());
        map.put("advSubChannel", getSubChannel(context));
        map.put("userId", userId);
        map.put("gameZoneId", serverId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("vipLevel", roleVIPLevel);
        map.put("guildName", society);
        map.put("thirdGameZoneName", serverName);
        map.put("level", roleLevel);
        // submitType is sent as a string here, while uploadUser puts the raw value.
        map.put("submitType", String.valueOf(data.getSubmitType()));
        mergeMap(context, url.toString(), map);
        // Both VIP queries start right after the report without waiting for it. Each one completes
        // on its own and updates the static VIP fields.
        queryVipInfo(roleId);
        getVipInfo(serverId, roleId);
    }

    /**
     * report role info
     * @param context
     * @param data
     */
    public static void uploadUser(Context context, SubmitExtraDataParams data) {
        LogUtil.i("----------upload  user start----------");
        if("0".equals(logOpen))
            return;
        if(data == null) {
            LogUtil.i("----------upload enterGame return: data is null----------");
            return;
        }
        SDKConfigData params=ComponentFactory.getInstance().getSDKConfigData(context);
        // Boolean.valueOf is true only for "true", ignoring case. A null or any other value lets
        // the report go through.
        if(Boolean.valueOf(params.getValue("limitSubmitRole"))) {
            LogUtil.e("----------limit submit role info!----------");
            return;
        }

        int roleLevel=0;
        int roleBalance=0;
        int roleVIPLevel=0;
        String serverId=data.getServerId();
        String roleId=data.getRoleId();
        // Balance is parsed last. A bad balance keeps the parsed level and VIP level, but a bad
        // level leaves all three at 0.
        try{
            roleLevel=Integer.parseInt(data.getRoleLevel());
            roleVIPLevel=Integer.parseInt(data.getRoleVIPLevel());
            roleBalance=Integer.parseInt(data.getRoleBalance());
        }catch (Exception e){
            System.out.println("uploadUser param parse fail: " + e.getMessage());
        }
        String userId= loginResult.getUserId();
        String roleName=data.getRoleName();
        String society=data.getSociety();
        String serverName=data.getServerName();
        //report role info
        StringBuffer url = new StringBuffer(logUrl).append("api/reportRoleInfo");
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", logKey);
        String source=params.getValue("source");
        Integer source_int=1;
        if(source!=null&&!source.isEmpty()){
            source_int = Integer.valueOf(source);
        }
        map.put("source", source_int);
        map.put("advChannel", getAdvChannel());
        map.put("advSubChannel", getSubChannel(context));
        map.put("userId", userId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("roleBalance", roleBalance);
        map.put("level", roleLevel);
        map.put("vipLevel", roleVIPLevel);
        map.put("guildName", society);
        map.put("thirdGameZoneId", serverId);
        map.put("thirdGameZoneName", serverName);
        map.put("submitType", data.getSubmitType());
        // This endpoint is signed with the role-field formula in mergeMapNewSign, not with the
        // source-based formula in mergeMap.
        mergeMapNewSign(context, url.toString(), map);
    }
    /**
     * 获取渠道号
     * @return
     */
    public static String getAdvChannel() {
        // TextUtils.isEmpty treats both null and "" as unset, so setCustomizeChannel(null) or
        // setCustomizeChannel("") brings back the configured channel.
        if (TextUtils.isEmpty(customizeChannel)) {
            return advChannel;
        }

        return customizeChannel;
    }

    /**
     * 设置自定义渠道号，非空时优先于配置中的渠道号
     * @param channel
     */
    public static void setCustomizeChannel(String channel) {
        customizeChannel = channel;
    }

    /**
     * This method does not check logOpen, so it sends even when reporting is off. It uses the
     * configured advChannel, not getAdvChannel.
     */
    public static void queryVipInfo(String roleId) {
        try {
            StringBuffer url = new StringBuffer(logUrl).append("api/selectRoleVipStatus");
            Map<String, Object> map = new HashMap<>();
            map.put("appKey", logKey);
            map.put("advChannel", advChannel);
            map.put("roleId", roleId);

            // The sign string is advChannel+appKey+roleId+logSecret. For example, "C", "K", "R7"
            // and secret "S" give "CKR7S".
            StringBuffer reqString = new StringBuffer();
            reqString.append(map.get("advChannel"));
            reqString.append(map.get("appKey"));
            reqString.append(map.get("roleId"));
            reqString.append(logSecret);

            map.put("sign", CryptogramUtil.encryptMD5(reqString.toString()));

            HttpConnectionUtil.asyncConnect(url.toString(), map,
                    HttpConnectionUtil.HttpMethod.POST, null,
                    new HttpConnectionUtil.HttpConnectionCallback() {

                        @Override
                        public void onFault() {
                            isVip = false;
                        }

                        @Override
                        public void onComplete(String result, Object attachs) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // optInt returns 0 for a missing or non-numeric code, which leads
                                // to the not-VIP branch.
                                int code = object.optInt("code");
                                if (code == 200) {
                                    JSONObject data = object.getJSONObject("data");
                                    // A code-200 reply with no data object throws JSONException
                                    // and is caught as not VIP.
                                    isVip = data.optBoolean("status");
                                    if (isVip) {
                                        // vipUrl changes only on a VIP result, so after a later
                                        // non-VIP result it still holds the earlier URL. Check
                                        // isVip before reading it.
                                        vipUrl = data.optString("url");
                                    }
                                } else {
                                    isVip = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                isVip = false;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取vip状态
     * @param serverId
     * @param roleId
     */
    public static void getVipInfo(String serverId,String roleId) {
        try {
            StringBuffer url = new StringBuffer(logUrl).append("api/getVipStatus");
            Map<String, Object> map = new HashMap<>();
            // The user id comes from UserManager, not from the loginResult saved by login().
            map.put("userId", UserManager.getInstance().getUserId());
            map.put("appKey", logKey);
            map.put("roleId", roleId);
            map.put("gameZoneId", serverId);

            // The sign string is userId+appKey+roleId+gameZoneId+logSecret. A null user id appends
            // "null".
            StringBuffer reqString = new StringBuffer();
            reqString.append(map.get("userId"));
            reqString.append(map.get("appKey"));
            reqString.append(map.get("roleId"));
            reqString.append(map.get("gameZoneId"));
            reqString.append(logSecret);
            map.put("sign", CryptogramUtil.encryptMD5(reqString.toString()));

            HttpConnectionUtil.asyncConnect(url.toString(), map,
                    HttpConnectionUtil.HttpMethod.POST, null,
                    new HttpConnectionUtil.HttpConnectionCallback() {

                        @Override
                        public void onFault() {
                            vipInfo = null;
                        }

                        @Override
                        public void onComplete(String result, Object attachs) {
                            try {
                                JSONObject object = new JSONObject(result);
                                int code = object.optInt("code");
                                if (code == 200) {
                                    JSONObject data = object.getJSONObject("data");
                                    // Each success builds a new object rather than changing the
                                    // old one. Missing fields get optBoolean's false and
                                    // optString's empty string.
                                    vipInfo = new CustomerServiceVipInfo();
                                    vipInfo.setVip(data.optBoolean("is_vip"));
                                    vipInfo.setVipLevel(data.optString("vip_level"));
                                    vipInfo.setVipPotential(data.optString("potential"));
                                } else {
                                    // A fault, a non-200 code or bad JSON each set vipInfo to
                                    // null, so readers must check it for null.
                                    vipInfo = null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                vipInfo = null;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
