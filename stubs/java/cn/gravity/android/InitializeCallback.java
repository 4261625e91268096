/* Stand-in for the GravityEngine SDK: the result of GravityEngineSDK.initialize. */
package cn.gravity.android;

import org.json.JSONObject;

public interface InitializeCallback {
    void onSuccess(JSONObject retCode, JSONObject retData);

    void onFailed(String exceptionClassName, JSONObject exception);
}
