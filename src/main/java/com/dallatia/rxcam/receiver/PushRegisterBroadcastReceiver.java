/*
 * Handles the broadcasts that report whether a device's push bind or unbind succeeded. It first
 * finds the device from the extras, using a key chosen by "pushtype". It then sets the device's
 * used-push flag and saves status 1 or 0 under its dvrId through AppUtil. Failures also show a
 * toast while AlarmManagerActivity.isOnLine is true.
 */
package com.dallatia.rxcam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.AlarmManagerActivity;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

public class PushRegisterBroadcastReceiver extends BroadcastReceiver {
    private final String TAG = PushRegisterBroadcastReceiver.class.getSimpleName();

    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        EyeHomeDevice dev = null;

        String action = intent.getAction();
        Log.i(TAG, "onReceive*******************************"
                + action);

        // A broadcast with a null action is ignored.
        if (action != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The lookup key depends on pushtype. Type 1 reads "pushid" as a MAC address and
                // type 3 reads it as a push ID. Any other value uses "devicename"; this includes a
                // missing pushtype, which getInt returns as 0.
                int pushType = intent.getExtras().getInt("pushtype");
                if (pushType == 1) {
                    String pushId = intent.getExtras().getString("pushid");
                    if (pushId != null) {
                        dev = DevicesManager
                                .getInstance(context)
                                .getEyeHomeDeviceByMacAddr(pushId);
                    }
                } else if (pushType == 3) {
                    String pushId = intent.getExtras().getString("pushid");
                    if (pushId != null) {
                        dev = DevicesManager
                                .getInstance(context)
                                .getEyeHomeDeviceByPushID(pushId);
                    }
                    Log.e("TAG", "==onReceive========>> dev: " + dev);
                } else {
                    String deviceName = intent.getExtras().getString(
                            "devicename");
                    if (deviceName != null) {
                        dev = DevicesManager.getInstance(context)
                                .getEyeHomeDeviceByDevName(deviceName);
                    }
                }
            }
            // If no extras came in or the lookup found nothing, dev is null and every branch below
            // does nothing.
            if (action.equals("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL")) {
                Log.e("TAG", "===========>>> bind ok");
                if (dev != null) {
                    Log.e("TAG", "===========>>>2222 bind ok");
                    Log.i(TAG, "##### bind ok");
                    dev.setUsedPush(true);
                    // The saved status is 1 for bound and 0 in every other branch, keyed by the
                    // device's dvrId.
                    AppUtil.saveDevicePushServiceStatus(context, 1, dev.getDvrId());
                }
            } else if (action.equals("com.dallatia.intent.action.DEVICE_BIND_FAIL")) {
                if (dev != null) {
                    Log.i(TAG, "##### bind fail");
                    dev.setUsedPush(false);
                    AppUtil.saveDevicePushServiceStatus(context, 0, dev.getDvrId());
                    if (AlarmManagerActivity.isOnLine) {
                        // The toast text is the string resource id passed as "error_id". If that
                        // extra is absent, it falls back to con_google_service_fail.
                        Toast.makeText(context,
                                intent.getIntExtra("error_id", R.string.con_google_service_fail), 0)
                                .show();
                    }

                }
            } else if (action.equals("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL")) {
                if (dev != null) {
                    Log.i(TAG, "#### unbind ok");
                    dev.setUsedPush(false);
                    AppUtil.saveDevicePushServiceStatus(context, 0, dev.getDvrId());

                }
            } else if (action.equals("com.dallatia.intent.action.DEVICE_UNBIND_FAIL")) {
                if (dev != null) {
                    Log.i(TAG, "#### unbind fail");
                    // On unbind failure, status 0 is written only when the device is already
                    // marked as not using push. A device still flagged as using push keeps both
                    // its flag and its saved status.
                    if (!dev.isUsedPush()) {
                        dev.setUsedPush(false);
                        AppUtil.saveDevicePushServiceStatus(context, 0, dev.getDvrId());
                    }
                    if (AlarmManagerActivity.isOnLine) {
                        Toast.makeText(context, R.string.unregiste_fail,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
