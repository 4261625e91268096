/*
 * Parses a backend reply in the constructor. It throws only when the body is not JSON or when
 * "code" is absent or not numeric.
 */
package com.dorrivan.integrate.auth.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A backend reply: {"code":..,"error_msg":..,"data":{..}}. A missing data object reads as zeros.
 */
public class HttpResult {
    private int code;
    private String msg;
    private HttpData data;

    public HttpResult(String json) throws JSONException {
        JSONObject body = new JSONObject(json);
        code = body.getInt("code");
        // A missing error_msg reads as an empty string. For example, {"code":200} gives msg "" and
        // data with type 0, time 0 and message "".
        msg = body.optString("error_msg");
        JSONObject obj = body.optJSONObject("data");
        if (obj == null) {
            obj = new JSONObject();
        }
        data = new HttpData(obj.optInt("userType"), obj.optInt("onlineTime"), obj.optString("msg"));
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HttpData getData() {
        return data;
    }
}
