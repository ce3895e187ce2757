package com.dallatia.rxcam.util;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

/**
 * The application: keeps the open activities so that they can all be finished at once.
 */
public class CrashApplication extends Application {

	private final List<Activity> activityList = new ArrayList<Activity>();

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void finishActivity() {
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
