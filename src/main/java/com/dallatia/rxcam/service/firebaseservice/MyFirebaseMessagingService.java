/*
 * Receives Firebase Cloud Messaging messages and, when a message has a data payload, forwards it
 * to PNotificationService as intent extras. The data map is wrapped in a JSONObject, and a channel
 * name may be taken from the notification's body localization args. sendData then reads the known
 * keys with defaults and remaps some alarm codes before starting the service. After forwarding, a
 * job is scheduled through FirebaseJobDispatcher. A message that has only a notification payload
 * is just logged.
 */
package com.dallatia.rxcam.service.firebaseservice;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dallatia.rxcam.service.PNotificationService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    /* 收到GCM消息时触发的回调 */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        Log.e(TAG, "==============>>>>>>>>>>>>>>>>>>>>>> onMessageReceived");
        Log.e(TAG, "==============>>>>>>>>>>>>>>>>>>>>>> remoteMessage.getData().size()" + remoteMessage.getData().size());
        // Only data messages are forwarded; an empty data map skips both the forwarding and the
        // job scheduling.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> params = remoteMessage.getData();
            // Every value in the map is a string, so the getInt calls in sendData must parse
            // numeric text; a non-numeric value throws JSONException there.
            JSONObject object = new JSONObject(params);
            Log.e(TAG, "=========>> object: " + object);
            // Stays empty unless the notification has a second body localization arg that contains
            // the " - " separator.
            String channelName = "";
            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBodyLocalizationArgs() != null && remoteMessage.getNotification().getBodyLocalizationArgs().length > 1 && remoteMessage.getNotification().getBodyLocalizationArgs()[1] != null) {
                String titleName = remoteMessage.getNotification().getBodyLocalizationArgs()[1];
                // Example: the arg "Front - Door" splits into "Front" and "Door", giving the
                // channel name "Door"; an arg without the separator yields one element and leaves
                // the name empty.
                String[] data = titleName.split(" - ");
                if (data != null && data.length > 1) {
                    channelName = data[1].substring(0, data[1].length());
                }
            }
            sendData(object, channelName);

            // sendData catches its own JSON errors, so the job is scheduled for every data
            // message, even when nothing was forwarded.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void scheduleJob() {
        // A new dispatcher is built for each message, and the job gets no constraints or triggers
        // here; it only names MyJobService and a fixed tag.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /* 处理短时间的任务 */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /* 将收到的云消息发给PNotificationService处理，做PUSH */
    private void sendData(JSONObject object, String channelName) {
        if (object != null) {
            try {
                // A key that is missing or JSON null keeps its default (empty string, alarmType 0,
                // hddSubType -1), so the receiving service always gets every extra.
                String pushID = "", channelID = "";
                int alarmType = 0;
                String alarmTime = "";
                int hddSubType = -1;
                String hddSn = "";
                String hddModel = "";
                if (!object.isNull("pushID")) {
                    pushID = object.getString("pushID");
                }
                if (!object.isNull("channelID")) {
                    channelID = object.getString("channelID");
                }
                if (!object.isNull("alarmType")) {
                    alarmType = object.getInt("alarmType");
                }
                if (!object.isNull("alarmTime")) {
                    alarmTime = object.getString("alarmTime");
                }
                if (!object.isNull("hddSubType")) {
                    hddSubType = object.getInt("hddSubType");
                }
                if (!object.isNull("HDDSN")) {
                    hddSn = object.getString("HDDSN");
                }
                if (!object.isNull("HDDModel")) {
                    hddModel = object.getString("HDDModel");
                }

                Log.e(TAG, "============>> alarmType: " + alarmType);
                // Four incoming alarm codes are rewritten before forwarding (13 to 6, 31 to 15, 35
                // to 14, 38 to 16); any other value passes through unchanged.
                if (alarmType == 13) {
                    alarmType = 6;
                } else if (alarmType == 31) {
                    alarmType = 15;
                } else if (alarmType == 35) {
                    alarmType = 14;
                } else if (alarmType == 38) {
                    alarmType = 16;
                }

                Intent intent = new Intent(this, PNotificationService.class);
                intent.setAction("com.dallatia.intent.action.gcm.RECEIVE");
                Bundle data = new Bundle();
                data.putString("pushID", pushID);
                data.putString("channelID", channelID);
                data.putInt("alarmType", alarmType);
                data.putString("alarmTime", alarmTime);
                data.putInt("hddSubType", hddSubType);
                data.putString("HDDSN", hddSn);
                data.putString("HDDModel", hddModel);
                // channelName comes from the notification part, not the data map, so it is empty
                // for a message without a notification.
                data.putString("channelName", channelName);
                Log.e(TAG, "=====>> data: " + data.toString());
                intent.putExtras(data);
                startService(intent);
            } catch (JSONException e) {
                // When a value fails to parse, no intent is sent and the message is dropped after
                // the stack trace.
                e.printStackTrace();
            }
        }
    }
}
