/*
 * Receives callbacks from the Baidu push SDK and turns them into app state or work for
 * PNotificationService. A successful bind or unbind flips the stored bind flag through
 * Utils.setBind, and a successful bind also puts the channel id in the static
 * PushRegisterIntentService.baiduToken for other code to read. Pass-through messages are parsed
 * from JSON into seven alarm fields, which are sent as Bundle extras to PNotificationService.
 * Notification clicks forward the raw custom content to the same service under the same action.
 * Arrival and the tag callbacks only log.
 */
package com.dallatia.rxcam.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDuPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = BaiDuPushMessageReceiver.class
            .getSimpleName();



    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        String responseString = "**********onBind errorCode=" + errorCode
                + " appid=" + appid + " userId=" + userId + " channelId="
                + channelId + " requestId=" + requestId;
        Log.i(TAG,"==onBind===" + responseString);
        // Only a zero errorCode changes anything. On failure the earlier bind flag and baiduToken
        // stay as they were, and a later successful bind overwrites the token.
        if (errorCode == 0) {
            // 绑定成功
            Utils.setBind(context, true);
            PushRegisterIntentService.baiduToken = channelId;
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "************透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.i(TAG,"==onMessage===" + messageString);
        // These defaults are what the service receives for any key missing from the payload. All
        // seven extras are therefore always put into the Bundle, as empty strings or 0.
        String pushId="";
        String channelId="";
        int alarmType=0;
        String alarmTime="";
        String hDDSN="";
        String hDDModel="";
        String channelName="";

        // A null or empty message starts no service at all.
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                // Empty placeholder objects let the isNull checks below run on a missing nested
                // object. Those checks then return true and the defaults are kept, so nothing is
                // thrown.
                JSONObject custom_content = new JSONObject();

                if (!json.isNull("custom_content")) {
                    custom_content = json.getJSONObject("custom_content");
                }

                JSONObject key = new JSONObject();
                if (!custom_content.isNull("key")) {
                    key = custom_content.getJSONObject("key");
                }
                JSONObject title = new JSONObject();
                // "title" must be a JSON object here. If it holds a plain string, getJSONObject
                // throws JSONException, the catch below swallows it, and no service is started for
                // this message.
                if (!json.isNull("title")) {
                    title = json.getJSONObject("title");
                }
                String loc_message = "";
                if (!title.isNull("loc-key")) {
                    loc_message = title.getString("loc-key");
                }


                if (!key.isNull("pushID")) {
                    pushId = key.getString("pushID");
                }
                if (!key.isNull("channelID")) {
                    channelId = key.getString("channelID");
                }
                if (!key.isNull("alarmType")) {
                    // JSONObject.getInt accepts a number or a numeric string. Any other value
                    // throws, and the whole message is dropped.
                    alarmType = key.getInt("alarmType");
                }

                if (!key.isNull("alarmTime")) {
                    alarmTime = key.getString("alarmTime");
                }
                if (!key.isNull("HDDSN")) {
                    hDDSN = key.getString("HDDSN");
                }
                if (!key.isNull("HDDModel")) {
                    hDDModel = key.getString("HDDModel");
                }
                if (!key.isNull("channelName")) {
                    channelName = key.getString("channelName");
                }

                // The loc-key check runs after the payload's alarmType has been read, so it
                // overrides it. For example, a payload alarmType of 6 with loc-key
                // MSG_PUSH_PIRDALARM ends up as 14.
                if(loc_message.equals("MSG_PUSH_PIRDALARM"))
                {
                    //PIR
                    alarmType=14;
                }
                else if(loc_message.equals("MSG_PUSH_INTELLECT"))
                {
                    //运动和PIR
                    alarmType=15;
                }

                // Because this runs after the loc-key override, it only applies when loc-key
                // matched neither string. A payload alarmType of 13 is sent on as 6.
                if(alarmType==13)
                {
                    //变换为普通的移动侦测
                    alarmType=6;
                }


                // The extras reuse the JSON key names. onNotificationClicked uses the same action
                // string but sends only a customContent extra instead of these seven keys.
                Intent intent = new Intent(context, PNotificationService.class);
                intent.setAction("com.dallatia.intent.action.bd.RECEIVE");
                Bundle bundle = new Bundle();
                bundle.putString("pushID", pushId);
                bundle.putString("channelID", channelId);
                bundle.putInt("alarmType", alarmType);
                bundle.putString("alarmTime", alarmTime);
                bundle.putString("HDDSN", hDDSN);
                bundle.putString("HDDModel", hDDModel);
                bundle.putString("channelName", channelName);
                intent.putExtras(bundle);
                // From API 26 a background app must use startForegroundService. The started
                // service must then call startForeground soon after, or the system stops it.
                if (Build.VERSION.SDK_INT>=26){
                    context.startForegroundService(intent);
                }else {
                    context.startService(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context       上下文
     * @param title         推送的通知的标题
     * @param description   推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        // Arrival is only logged; the notification itself is not turned into any work here.
        Log.d(TAG,"===onNotificationArrived===" + title +"/ "+ description +" / " + customContentString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(TAG,"==onNotificationClicked===" +notifyString);

        // 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This runs whether customContentString is empty, null or invalid JSON, so every click
        // starts the service. In those cases customContent may be null or unparsed text.
        Intent intent = new Intent(context, PNotificationService.class);
        intent.setAction("com.dallatia.intent.action.bd.RECEIVE");
        Bundle bundle = new Bundle();
        bundle.putString("customContent", customContentString);

        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context       上下文
     * @param errorCode     错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // The tag callbacks only log; their errorCode is not acted on.
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG,"===onSetTags===" + responseString);
    }
    /**
     * delTags() 的回调函数。
     *
     * @param context       上下文
     * @param errorCode     错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG,"===onDelTags===" + responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG,"===onListTags===" + responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG,"===onUnbind===" +responseString);
        // Only a successful unbind clears the bind flag. A failed unbind leaves it set to true.
        if (errorCode == 0) {
            // 解绑定成功
            Utils.setBind(context, false);
        }
    }
}
