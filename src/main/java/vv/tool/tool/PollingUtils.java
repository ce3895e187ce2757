/*
 * Schedules a repeating alarm that starts the service cls with the given action, and cancels it
 * again. Both methods build the same PendingIntent, so stop cancels the alarm that start
 * registered.
 */
package vv.tool.tool;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/** Starts a service again and again, every given number of seconds, through AlarmManager. */
public class PollingUtils {
	public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first trigger is now, so the service starts at once, then every seconds;
		// ELAPSED_REALTIME does not wake a sleeping device.
		long triggerAtTime = SystemClock.elapsedRealtime();
		// 1000L makes the product long, so large second counts cannot overflow int.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds * 1000L,
				pendingIntent(context, cls, action));
	}

	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent(context, cls, action));
	}

	private static PendingIntent pendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		return PendingIntent.getService(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
