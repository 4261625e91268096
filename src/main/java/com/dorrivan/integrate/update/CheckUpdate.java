/*
 * Asks the update server whether a newer build of the host app exists and, if one does, opens the
 * update dialog. check ignores a null activity and calls checkVersion. checkVersion first removes
 * any package left from an earlier download. It then builds a POST body from SDK config values,
 * device data and an MD5 sign, and sends it asynchronously. The callback parses the JSON reply and
 * passes the content and link to showDownloadDlg. That dialog step also switches to the UI thread
 * before adding the fragment.
 */
package com.dorrivan.integrate.update;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.helper.UploadServer;
import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.dorrivan.integrate.network.HttpUrl;
import com.dorrivan.integrate.util.CryptogramUtil;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 版本检查类
 */

public class CheckUpdate {

    public void check( Activity activity){

        if (activity == null)return;

        //检查更新
        checkVersion(activity);
    }

    private void checkVersion(final Activity context){

        //检查更新
        FileUtils fileUtils = new FileUtils();
        // The package is always written to one fixed path, so a file left from an earlier download
        // is cleared before a new check begins.
        fileUtils.deleteOldApk();//删除旧的文件

        SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(context);

        String baseUrl = HttpUrl.getInstance().getUrl();
        StringBuffer url = new StringBuffer().append(baseUrl);
        url.append("api/versionVerify");
        // These config values feed both the request body and the sign below. The client id and
        // secret go only into the sign and are never sent as fields.
        String channel = configData.getValue("advChannel");
        String appKey = configData.getValue("logKey");
        String clientId = configData.getValue("appId");
        String clientSecret = configData.getValue("logSecret");
        int versionCode = DeviceUtil.getVersionCode(context);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("operatorOs", "android"+ Build.VERSION.RELEASE);
        hashMap.put("gameVersion", versionCode);
        hashMap.put("device", DeviceUtil.getDeviceId(context));
        hashMap.put("appKey", appKey);
        hashMap.put("advChannel", channel);//主渠道
        hashMap.put("advSubChannel", UploadServer.getSubChannel(context));//子渠道
        StringBuilder signBuilder = new StringBuilder();
        // The sign string is the five values joined with no separator, in this exact order. For
        // example, version 12 and channel "a" start the string with "12a", followed by the id, key
        // and secret. Reordering them changes the MD5 sent as "sign".
        signBuilder.append(versionCode)
                .append(channel)
                .append(clientId)
                .append(appKey)
                .append(clientSecret);
        String sign = CryptogramUtil.encryptMD5(signBuilder.toString());
        hashMap.put("sign", sign);
        hashMap.put("packageName", context.getPackageName());
        hashMap.put("dybChannel",configData.getValue("DYB_SDK_CHANNEL"));
        hashMap.put("dybSubChannel",configData.getValue("DYB_SDK_SUBCHANNEL"));
        HttpConnectionUtil.asyncConnect(url.toString(), hashMap, HttpConnectionUtil.HttpMethod.POST, null, new HttpConnectionUtil.HttpConnectionCallback() {
            @Override
            public void onComplete(String result, Object arg) {
                try {
                    LogUtil.printLog("updateChecker: " + result);
                    JSONObject jObj = new JSONObject(result);
                    // getInt throws if "code" is absent or not numeric. The catch below then only
                    // logs it, and no dialog appears.
                    int code = jObj.getInt("code");
                    if (code == 200) {//成功的返回码
                        boolean needUpdate = jObj.getJSONObject("data").optBoolean("needUpdate", false);
                        long gameVersion = jObj.getJSONObject("data").optLong("gameVersion", 0);
                        String downloadUrl = jObj.getJSONObject("data").optString("downloadUrl", "");
                        String content = jObj.getJSONObject("data").optString("content", "");
                        // All three tests must pass. The installed version is read again from the
                        // device. A reply offering version 12 when 12 is installed shows nothing,
                        // and so does an empty downloadUrl.
                        if (needUpdate && gameVersion > DeviceUtil.getVersionCode(context) && !TextUtils.isEmpty(downloadUrl)) {
                            showDownloadDlg(context, content, downloadUrl);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("checkVersion exception:" + e.getMessage());
                }
            }

            @Override
            public void onFault() {

            }
        });
    }

    /**
     * runOnUiThread makes this callable from the network callback. It runs the Runnable at once
     * when already on the UI thread, and otherwise posts it there.
     */
    public void showDownloadDlg(final Activity activity, String updateContent, final String downloadUrl) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //打开更新对话框
                UpdateDlgFragment.startFragment(activity, downloadUrl, updateContent);
            }
        });
    }
}
