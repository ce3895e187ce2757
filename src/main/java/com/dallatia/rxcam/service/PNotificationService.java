package com.dallatia.rxcam.service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.MainActivity;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.receiver.PushRegisterBroadcastReceiver;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.AlarmInfo;
import com.dallatia.rxcam.viewdata.NotificationInfo;

/**
 * Receives the alarm pushes of every push source, keeps them in the alarm list and the database,
 * shows a notification for each and tells the screens; it also hands the alarm that the user
 * picked on to playback.
 */
public class PNotificationService extends Service {

	public static List<AlarmInfo> mAlarmInfoList = new ArrayList<AlarmInfo>();
	public static List<NotificationInfo> mNotificationInfoList = new ArrayList<NotificationInfo>();
	private final PushRegisterBroadcastReceiver mPushRegisterReceiver = new PushRegisterBroadcastReceiver();

	/** The number of alarms the user has not opened yet. */
	public static int getAlarmListNotSel() {
		int count = 0;
		for (AlarmInfo info : mAlarmInfoList) {
			if (!info.isSelect()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * What MainActivity needs to open an alarm the user picked: a push ("push"), which goes to
	 * Playback at its time, where a single channel (push types other than 1 and 3, which send a
	 * channel mask) is read as a number.
	 */
	static Bundle playBundle(Bundle alarm) {
		Bundle play = new Bundle(alarm);
		play.putBoolean("push", true);
		int pushType = alarm.getInt("pushType");
		String channel = alarm.getString("channel");
		if (pushType != 1 && pushType != 3) {
			play.putInt("channel", channel == null || channel.trim().isEmpty() ? 0 : Integer.parseInt(channel.trim()));
		}
		return play;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		filter.addAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
		filter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
		filter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
		LocalBroadcastManager.getInstance(this).registerReceiver(mPushRegisterReceiver, filter);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushRegisterReceiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= 26) {
			startForeground(334, new Notification.Builder(this, channel(Intents.NOTIFICATIO_NCHANNEL_ID_GCM))
					.setSmallIcon(R.drawable.ic_launcher).build());
		}
		String action = intent == null ? null : intent.getAction();
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (Intents.ACTION_REGISTER_GCM_ONBOOT.equals(action)) {
			mAlarmInfoList = DBhelper.getInstance(this).loadLocalALarmInfoList();
		} else if (Intents.ACTION_PROGRESS_PLAY_ALARM_VIDEO.equals(action) && bundle != null) {
			Intent play = new Intent(Intents.ACTION_PLAY_ALARM_VIDEO);
			play.putExtras(playBundle(bundle));
			LocalBroadcastManager.getInstance(this).sendBroadcast(play);
		} else if (bundle != null && bundle.getString("pushID") != null) {
			receiveAlarm(bundle, action);
		}
		if (Build.VERSION.SDK_INT >= 26) {
			stopForeground(true);
		}
		return START_NOT_STICKY;
	}

	/**
	 * The channels a push's mask names, numbered as the screens show them (from 1): playback reads
	 * bit i of the "-"-separated parts as channel i, the second part from channel 32 on.
	 */
	static String maskChannels(String mask) {
		StringBuilder channels = new StringBuilder();
		String[] parts = AppUtil.String2StringsArr(mask, "-");
		for (int part = 0; part < parts.length; part++) {
			int bits = Integer.parseInt(parts[part]);
			for (int bit = 0; bit < 32; bit++) {
				if ((bits >>> bit & 1) == 1) {
					channels.append(channels.length() == 0 ? "" : ",").append(part * 32 + bit + 1);
				}
			}
		}
		return channels.toString();
	}

	private void receiveAlarm(Bundle bundle, String action) {
		EyeHomeDevice device = DevicesManager.getInstance(this).getEyeHomeDeviceByPushID(bundle.getString("pushID"));
		if (device == null) {
			return;
		}
		// GCM sends every field as text; FCM and Baidu hand on a number
		Object type = bundle.get("alarmType");
		int alarmType = type instanceof String ? Integer.parseInt((String) type) : bundle.getInt("alarmType");
		String channel = bundle.getString("channelID");
		String alarmTime = bundle.getString("alarmTime");
		long playTime = System.currentTimeMillis();
		try {
			playTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(alarmTime).getTime();
		} catch (ParseException | NullPointerException e) {
			alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(playTime);
		}
		// GCM and FCM alarms carry a channel mask, as StartupActivity types them; Baidu's follow the device
		int pushType = Intents.ACTION_PROGRESS_BD_MSG.equals(action) ? device.getPushType() : 3;
		String typeMsg = getString(R.string.alarm_type_msg, alarmType);
		String msg = device.getDeviceName() + " " + getString(R.string.channel) + " "
				+ (pushType == 1 || pushType == 3 ? maskChannels(channel) : channel);
		AlarmInfo info = new AlarmInfo(device.getDeviceName(), typeMsg, channel, msg, true, playTime, alarmType,
				pushType, bundle.getString("HDDSN"), bundle.getString("HDDModel"));
		info.setPushId(device.getPushId());
		info.setEvent_time(alarmTime);
		info.setNowTime(System.currentTimeMillis());
		DBhelper.getInstance(this).saveAlarmInfoList(info);
		mAlarmInfoList.add(0, info);

		int alarmIndex = mNotificationInfoList.size();
		mNotificationInfoList.add(new NotificationInfo(device.getDeviceName(), alarmIndex, channel));
		// opened as the Alarms list opens it: MainActivity hands the alarm to playback
		Bundle alarm = new Bundle();
		alarm.putString("devicename", device.getDeviceName());
		alarm.putString("channel", channel);
		alarm.putLong("play_time", playTime);
		alarm.putInt("pushType", pushType);
		alarm.putInt("alarmType", alarmType);
		Intent open = new Intent(this, MainActivity.class).setAction(Intents.ACTION_PLAY_ALARM_VIDEO)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtras(playBundle(alarm));
		PendingIntent pending = PendingIntent.getActivity(this, alarmIndex, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(this, channel(Intents.NOTIFICATIO_NCHANNEL_ID_GCM))
				: new Notification.Builder(this);
		Notification notification = builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(device.getDeviceName())
				.setContentText(typeMsg + " " + alarmTime).setContentIntent(pending).setAutoCancel(true).build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(device.getDeviceName(), alarmIndex,
				notification);

		LocalBroadcastManager broadcast = LocalBroadcastManager.getInstance(this);
		broadcast.sendBroadcast(new Intent(Intents.ACTION_REFRESH_ALARM_MSG));
		Intent dialog = new Intent(Intents.ACTION_SHOW_ALARM_DIALOG);
		dialog.putExtra("alarmInfo", info);
		broadcast.sendBroadcast(dialog);
	}

	private String channel(String id) {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(id, getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		return id;
	}
}
