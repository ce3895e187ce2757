/*
 * Catches the "com.google.android.c2dm.intent.RECEIVE" broadcast and hands the same intent,
 * readdressed to PNotificationService, to a wakeful service start. The device stays awake until
 * that service finishes its work.
 */
package com.dallatia.rxcam.receiver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.dallatia.rxcam.service.PNotificationService;

public class NotificationBroadcastReceiver extends WakefulBroadcastReceiver {

    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.i("NotificationBroadcastReceiver", "ACTION_BOOT_COMPLETED*******************************"
                + action);

        if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
            // setComponent readdresses the incoming intent, so all of its extras reach the service
            // unchanged. startWakefulService holds a wake lock that the service must release
            // through completeWakefulIntent.
            startWakefulService(context, (intent.setComponent(new ComponentName(context.getPackageName(),
                    PNotificationService.class.getName()))));
            setResultCode(Activity.RESULT_OK);
        }
    }

}
