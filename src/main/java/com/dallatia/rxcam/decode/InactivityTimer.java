/*
 * Posts a delayed task on the main looper that finishes the activity. Each onActivity call removes
 * the pending task and posts it again, so at most one is waiting. onResume registers a
 * battery-change receiver and restarts the timer, and onPause cancels the timer and unregisters.
 * The receiver restarts the timer on battery power and cancels it while plugged in.
 */
package com.dallatia.rxcam.decode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, to save the battery; while the phone is
 * plugged in it stays open.
 */
final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BroadcastReceiver powerStatusReceiver = new PowerStatusReceiver();
    private boolean registered;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Something happened: the five minutes start again. */
    synchronized void onActivity() {
        cancel();
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    synchronized void onPause() {
        cancel();
        // The flag pairs each unregister with a register; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (registered) {
            activity.unregisterReceiver(powerStatusReceiver);
            registered = false;
        }
    }

    synchronized void onResume() {
        if (!registered) {
            activity.registerReceiver(powerStatusReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registered = true;
        }
        onActivity();
    }

    void shutdown() {
        cancel();
    }

    private synchronized void cancel() {
        handler.removeCallbacks(finishTask);
    }

    private final class PowerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // 0 means the battery is the power source
                boolean onBatteryNow = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) <= 0;
                if (onBatteryNow) {
                    onActivity();
                } else {
                    cancel();
                }
            }
        }
    }
}
