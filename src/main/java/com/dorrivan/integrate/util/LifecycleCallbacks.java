/*
 * Keeps an ordered list of live activities by listening to application lifecycle callbacks.
 * Creation appends an activity and destruction removes it, so the last element is the most
 * recently created activity that is still alive. The list supports finishing all activities and
 * finding the top one. init registers with the Application only when no instance exists yet, so
 * calling getInstance before init leaves the shared instance without callbacks.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	/**
	 * Ordered by creation time, not by which activity was last resumed.
	 */
	List<Activity> mActivitys = new ArrayList<Activity>();
	private static LifecycleCallbacks mInstance;

	private LifecycleCallbacks() {
	}

	public static void init(Application app) {
		if (mInstance == null) {
			mInstance = new LifecycleCallbacks();
			app.registerActivityLifecycleCallbacks(mInstance);
		}
	}

	public static LifecycleCallbacks getInstance() {
		if (mInstance == null) {
			mInstance = new LifecycleCallbacks();
		}
		return mInstance;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (mActivitys != null)
			mActivitys.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removes the first occurrence by index; an activity that is not tracked is ignored.
		if (activity != null && !mActivitys.isEmpty() && mActivitys.contains(activity))
			mActivitys.remove(mActivitys.indexOf(activity));
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {

	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}
	@Override
	public void onActivityStarted(Activity activity) {

	}
	@Override
	public void onActivityStopped(Activity activity) {
        
	}
	
	
	/**
	 * 退出应用
	 */
	public void closeAllActivity() {
		if (mActivitys != null) {
			for (Activity act : mActivitys) {
				// Activities that are already finishing are skipped so finish() is not repeated.
				if (!act.isFinishing()) {
					act.finish();
				}
			}
		}
	}
	/**
	 * 获取最顶层
	 * @return Activity
	 */
	public Activity getTopActivity() {
		// Returns the last-created activity, or null when none is tracked.
		if (mActivitys != null && mActivitys.size() > 0)
			return mActivitys.get(mActivitys.size() - 1);
		else
			return null;
	}
}
