/*
 * Stand-in for the GravityEngine SDK (ad attribution): a plain service that accepts every call and
 * keeps the tracked events in memory. One instance per app token, so setupAndStart with the same
 * token returns the instance the app uses.
 */
package cn.gravity.android;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GravityEngineSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_END, APP_CRASH, APP_VIEW_SCREEN, APP_CLICK
    }

    private static final Map<String, GravityEngineSDK> sInstances = new HashMap<>();

    private final List<AutoTrackEventType> autoTrack = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private String clientId;

    public static synchronized GravityEngineSDK setupAndStart(GEConfig config) {
        GravityEngineSDK sdk = sInstances.get(config.token);
        if (sdk == null) {
            sdk = new GravityEngineSDK();
            sInstances.put(config.token, sdk);
        }
        return sdk;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrack.addAll(types);
    }

    /** Registers the client and reports success at once with {"code":0} and the client's data. */
    public void initialize(String accessToken, String clientId, String name, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution) {
        this.clientId = clientId;
        Map<String, Object> data = new HashMap<>();
        data.put("client_id", clientId);
        data.put("name", name);
        data.put("channel", channel);
        callback.onSuccess(new JSONObject(Collections.singletonMap("code", 0)), new JSONObject(data));
    }

    public String getCurrentClientId() {
        return clientId;
    }

    public void trackRegisterEvent() {
        events.add("register " + clientId);
    }

    /** Records "pay <amount> <currency> <orderId> <reason> <method>" and returns its trace id. */
    public String trackPayEvent(int payAmount, String currency, String orderId, String payReason, String payMethod) {
        events.add("pay " + payAmount + " " + currency + " " + orderId + " " + payReason + " " + payMethod);
        return "trace_" + events.size();
    }

    /** Test hook: the events tracked so far, oldest first. */
    public List<String> trackedEvents() {
        return events;
    }
}
