/*
 * Queues lifecycle actions under fixed names, with optional data, and replays them later to the
 * activity callback held by SDKDYB. notifyActions delivers them in the fixed order create, start,
 * resume, pause, stop, whatever order they were added in, and removes each one once delivered.
 * When no callback is set yet, nothing is delivered and the queue waits for a later call.
 */
package com.dorrivan.integrate.util;

import android.os.Bundle;
import android.util.Log;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.callback.IActivityListener;

import java.util.HashMap;

public class LifecycleHelper {
	public static LifecycleHelper mInstance;
	public final static String ACTION_ON_CREATE = "onCreate";
	public final static String ACTION_ON_START = "onStart";
	public final static String ACTION_ON_RESUME = "onResume";
	public final static String ACTION_ON_PAUSE = "onPause";
	public final static String ACTION_ON_STOP = "onStop";
	/**
	 * One entry per action name: adding the same action again replaces its data, so repeated
	 * events collapse into a single delivery.
	 */
	HashMap<String, Object> mActions = new HashMap<>();
 
	private LifecycleHelper() {

	}

	public static LifecycleHelper getInstance() {
		if (mInstance == null) {
			mInstance = new LifecycleHelper();
		}
		return mInstance;
	}

	public void addAction(String action, Object data) {
		if (mActions == null) {
			mActions = new HashMap<String, Object>();
		}

		// Keys other than the five ACTION_ constants are stored but never delivered or removed.
		mActions.put(action, data);
	}

	public void notifyActions() {
		// An empty queue returns before the callback is even looked up.
		if (mActions == null || mActions.keySet().size() < 1)
			return;
		IActivityListener activityCallback = SDKDYB.getInstance().getActivityCallback();
		if (activityCallback != null) {
			if (mActions.containsKey(ACTION_ON_CREATE)) {
				Log.i("RH_SDK", "notify action: " + ACTION_ON_CREATE);
				// The create data must be a Bundle or null; any other type makes this cast throw
				// ClassCastException.
				activityCallback.onCreate((Bundle) mActions.get(ACTION_ON_CREATE));
				mActions.remove(ACTION_ON_CREATE);
			}
			if (mActions.containsKey(ACTION_ON_START)) {
				Log.i("RH_SDK", "notify action: " + ACTION_ON_START);
				activityCallback.onStart();
				mActions.remove(ACTION_ON_START);
			}
			if (mActions.containsKey(ACTION_ON_RESUME)) {
				Log.i("RH_SDK", "notify action: " + ACTION_ON_RESUME);
				activityCallback.onResume();
				mActions.remove(ACTION_ON_RESUME);
			}
			if (mActions.containsKey(ACTION_ON_PAUSE)) {
				Log.i("RH_SDK", "notify action: " + ACTION_ON_PAUSE);
				activityCallback.onPause();
				mActions.remove(ACTION_ON_PAUSE);
			}
			if (mActions.containsKey(ACTION_ON_STOP)) {
				Log.i("RH_SDK", "notify action: " + ACTION_ON_STOP);
				activityCallback.onStop();
				mActions.remove(ACTION_ON_STOP);
			}
		}
	}
}
