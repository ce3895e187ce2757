/*
 * Reads values from the application's manifest meta-data and keeps a push bind flag in the private
 * "push" preferences. It also opens the system prompt that exempts the app from battery
 * optimisation, but only while the app is not yet exempt.
 */
package com.dallatia.rxcam.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Push helpers: the keys in the manifest's meta-data, the Baidu bind state, and the request to
 * keep the app out of battery optimisation so that pushes arrive.
 */
public class Utils {

	/**
	 * Returns null when the package cannot be found or the manifest declares no meta-data, and
	 * both getters handle that null.
	 */
	private static Bundle metaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = metaData(context);
		// Any stored type becomes text through String.valueOf, so an integer 5 comes back as "5";
		// a missing key gives null.
		Object value = metaData == null ? null : metaData.get(metaKey);
		return value == null ? null : String.valueOf(value);
	}

	public static int getMetaIntValue(Context context, String metaKey) {
		Bundle metaData = metaData(context);
		// Gives 0 with no meta-data and, through Bundle.getInt, also for a missing or non-int key,
		// so 0 cannot be told apart from an absent value.
		return metaData == null ? 0 : metaData.getInt(metaKey);
	}

	public static boolean hasBind(Context context) {
		return context.getSharedPreferences("push", Context.MODE_PRIVATE).getBoolean("bind_flag", false);
	}

	public static void setBind(Context context, boolean flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("push", Context.MODE_PRIVATE).edit();
		editor.putBoolean("bind_flag", flag);
		// apply writes to disk in the background but updates the in-memory preferences at once, so
		// a following hasBind sees the new flag.
		editor.apply();
	}

	public static void jumpStartWhiteAppMode(Context context) {
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// When the app is already exempt the prompt is skipped.
		if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
			Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			intent.setData(Uri.parse("package:" + context.getPackageName()));
			// NEW_TASK allows starting the settings prompt from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
