/*
 * Turns push delivery on or off for one device, handling queued intents in order and reporting
 * progress to the app through local broadcasts. An ENABLE_DEVICE_PUSH or DISABLE_DEVICE_PUSH
 * request is routed by its pushtype extra. For 0, the handler obtains a GCM registration ID and
 * then calls a push server over HTTP GET. For 1, it builds a PushInfoData from the static
 * baiduToken and writes it to the device through DevicesManager.setPushParameter. onCreate must
 * run first so that mDevicesManager is set. The TK handlers share the static regID and the HTTP
 * fields, and each handler broadcasts START, END and SUCCESSFUL or FAIL.
 */
package com.dallatia.rxcam.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.receiver.NotificationBroadcastReceiver;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.GCMPushUtil;
import com.dallatia.rxcam.util.Utils;
import com.dallatia.rxcam.viewdata.PushInfoData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * IntentService runs onHandleIntent for one intent at a time on a single worker thread, so the
 * sleeps and the blocking network calls below delay every request queued behind the current one.
 */
public class PushRegisterIntentService extends IntentService {

	public static final String TAG = PushRegisterIntentService.class
			.getSimpleName();
	
	/**
	 * Must be non-null before a pushtype 1 request; otherwise enableBDPush and disableBDPush stop
	 * right after their START broadcast.
	 */
	public static String baiduToken;
	

	/**
	 * Static, so it outlives a single service instance within the process; enableTKPush fills it
	 * lazily and it stays null when GCM registration fails.
	 */
	private static String regID = null;

	/**
	 * Host part of every URL built for the TK requests, read from the tpns.server system property,
	 * with the shown address as the default.
	 */
	private String server = System.getProperty("tpns.server", "203.0.113.10");

	private String senderID = "YOUR_GCM_SENDER_ID";

	private String packageName = "YOUR_TPNS_APP_ID";
	
	private DevicesManager mDevicesManager;
	private final String COMPANY_ID = "YOUR_COMPANY_ID";

	/**
	 * Sent as the imei parameter through encodeParam, so while null the URL carries the text null.
	 */
	private String IMEI;

	/**
	 * The request thread in connTutkPushServer writes these fields and the calling thread reads
	 * them after join; each call resets them.
	 */
	private HttpClient httpClient;
	private HttpGet httpGet;
	private HttpResponse httpRes;
	HttpEntity httpEntity;
	
	private GCMPushUtil mGcmPushUtil;

	public PushRegisterIntentService() {
		super("PushRegisterIntentService");
	}

	/**
	 * Percent-encodes a query value as UTF-8; for example "cam 1" becomes "cam+1", and null
	 * becomes the literal text null. UTF-8 is supported on every Java platform, so the fallback to
	 * the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "null";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Performs a blocking GET and returns the trimmed response body when the status is 200. It
	 * returns "error" when the status is not 200, when the request throws, or when the wait is
	 * interrupted before an entity is stored.
	 */
	private String connTutkPushServer(String httpStr) {

		Log.i(TAG, "httpStr===>" + httpStr);
		httpClient = new DefaultHttpClient();
		httpGet = new HttpGet(httpStr);
		httpEntity = null;

		// The request runs on its own thread, and join below makes that thread's writes to httpRes
		// and httpEntity visible to this thread.
		Thread requestThread = new Thread() {
			public void run() {
				try {
					httpRes = httpClient.execute(httpGet);
					if (httpRes.getStatusLine().getStatusCode() == 200) {
						httpEntity = httpRes.getEntity();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					httpRes = null;
				} catch (IOException e) {
					e.printStackTrace();
					httpRes = null;
				}
				super.run();
			}
		};
		requestThread.start();

		// wait for the request so its response can be read below
		try {
			requestThread.join();
		} catch (InterruptedException e) {
			// After an interrupt the wait ends early, httpEntity may still be null, and the method
			// returns "error" while the request thread keeps running.
			e.printStackTrace();
		}

		String retStr = "error";

		// A non-200 status or a thrown exception leaves httpEntity null, which this check turns
		// into the "error" result.
		if (httpEntity == null) {
			return retStr;
		}

		try {
			retStr = EntityUtils.toString(httpEntity);
			retStr = retStr.trim();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return retStr;

	}

	/**
	 * Sends unreg_mapping for the pushid with the current regID, app id and IMEI. The START and
	 * END broadcasts reuse one Intent, and the result is a fresh Intent carrying pushid,
	 * devicename and pushtype.
	 */
	private void disableTKPush(Bundle extras) {
		Intent successIntent = new Intent();

		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);

		String pushId = extras.getString("pushid");
		String deviceName = extras.getString("devicename");

		String httpStr = "http://" + server
				+ "/tpns/apns.php?cmd=unreg_mapping&uid=" + encodeParam(pushId) + "&token="
				+ encodeParam(regID) + "&appid=" + encodeParam(packageName)
				+ "&imei=" + encodeParam(IMEI);

		String retStr = connTutkPushServer(httpStr);

		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_END");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);

		successIntent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("pushid", pushId);
		bundle.putString("devicename", deviceName);
		bundle.putInt("pushtype", extras.getInt("pushtype", -1));

		// The success text is checked first; the "error" text returned by connTutkPushServer on
		// failure falls into the FAIL branch.
		if (retStr != null && retStr.contains("unregistered successfully")) {
			successIntent
					.setAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");

		} else if (retStr == null
				|| retStr.contains("Cannot found device or client")
				|| retStr.contains("error")) {
			successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
		}

		successIntent.putExtras(bundle);
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);

	}

	/**
	 * GCM registration happens at most once per process while it keeps succeeding; a null regID
	 * after this call makes processEnableTKPush report con_google_service_fail.
	 */
	private void enableTKPush(Bundle extras) {
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		
		 if (regID == null) {
		 regID = regGcmClient();
		 }
		 processEnableTKPush(extras);

	}
	
	/**
	 * Differs from enableBDPush in writing pushFlag 0 instead of 1 and in not trimming the key
	 * values. If the bundle or baiduToken is null, or no device matches dvrId, it returns after
	 * START with no END or result broadcast.
	 */
	private void disableBDPush(Bundle bundle) {
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		if(bundle == null || baiduToken == null) return;
		
		String pushId = bundle.getString("pushid");
		// Bundle.getInt yields 0 when dvrId is absent, so the device lookup then uses id 0.
		int dvrId = bundle.getInt("dvrId");
		EyeHomeDevice eyeHomeDeviceByDvrID = mDevicesManager.getEyeHomeDeviceByDvrID(dvrId);
		if(eyeHomeDeviceByDvrID == null) return;

		String deviceName = eyeHomeDeviceByDvrID.getDeviceName();
		
		
		PushInfoData pushInfo = new PushInfoData();
		pushInfo.setPushType(0);
		pushInfo.setPushFlag(0);
		pushInfo.setDeviceType(3);
		pushInfo.setStatus(0);
		pushInfo.setDeviceToken(baiduToken.getBytes());
		pushInfo.setChannelID(baiduToken.getBytes());
		pushInfo.setApiKey(Utils.getMetaValue(PushRegisterIntentService.this, "BD_API_KEY").getBytes());
		pushInfo.setSecretKey(Utils.getMetaValue(PushRegisterIntentService.this, "BD_SECRET_KEY").getBytes());
		pushInfo.setDeviceName(deviceName.getBytes());

		// A return greater than 0 counts as success below; any other value produces
		// DEVICE_UNBIND_FAIL.
		int account = mDevicesManager.setPushParameter(dvrId, pushInfo);
		
		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_END");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		
		successIntent = new Intent();

		Bundle resultBundle = new Bundle();
		resultBundle.putString("pushid", pushId);
		resultBundle.putString("devicename", deviceName);
		resultBundle.putInt("dvrId", dvrId);
		// pushtype is copied with -1 as the default so that receivers can tell which route handled
		// the request.
		resultBundle.putInt("pushtype", bundle.getInt("pushtype", -1));

		if (account > 0) {
			successIntent
					.setAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");

		} else {
			successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
		}

		successIntent.putExtras(resultBundle);
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
	}

	/**
	 * 注册百度推送
	 * 
	 * @param bundle
	 */
	private void enableBDPush(Bundle bundle) {

		// The same early returns as disableBDPush apply here, and after them only START has been
		// broadcast. On failure the result carries error_id registe_baidu_fail.
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		if(bundle == null || baiduToken == null) return;
		
		String pushId = bundle.getString("pushid");
		int dvrId = bundle.getInt("dvrId");
		EyeHomeDevice eyeHomeDeviceByDvrID = mDevicesManager.getEyeHomeDeviceByDvrID(dvrId);
		if(eyeHomeDeviceByDvrID == null) return;
		String deviceName = eyeHomeDeviceByDvrID.getDeviceName();
		
		
		PushInfoData pushInfo = new PushInfoData();
		pushInfo.setPushType(0);
		pushInfo.setPushFlag(1);
		pushInfo.setDeviceType(3);
		pushInfo.setStatus(0);
		pushInfo.setDeviceToken(baiduToken.getBytes());
		pushInfo.setChannelID(baiduToken.getBytes());
		// The key values are trimmed before conversion to bytes, so stray whitespace around them
		// does not reach the device.
		pushInfo.setApiKey(Utils.getMetaValue(PushRegisterIntentService.this, "BD_API_KEY").trim().getBytes());
		pushInfo.setSecretKey(Utils.getMetaValue(PushRegisterIntentService.this, "BD_SECRET_KEY").trim().getBytes());
		pushInfo.setDeviceName(deviceName.getBytes());
		Log.e(TAG, "==============>> BD_API_KEY: " + Utils.getMetaValue(PushRegisterIntentService.this, "BD_API_KEY"));
		Log.e(TAG, "=============>> dvrId: " + dvrId);
		Log.e(TAG, "=============>> pushInfo: " + pushInfo.toString());

		int account = mDevicesManager.setPushParameter(dvrId, pushInfo);
		
		
		// As in the other device-parameter handlers, END is broadcast before the result, and the
		// result uses a new Intent.
		successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_END");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);

		successIntent = new Intent();

		Bundle resultBundle = new Bundle();
		resultBundle.putString("pushid", pushId);

		resultBundle.putString("devicename", deviceName);
		resultBundle.putInt("dvrId",dvrId);
		resultBundle.putInt("pushtype", bundle.getInt("pushtype", -1));

		// isUsedPush is read from the record fetched before setPushParameter ran, and when it is
		// true the request reports success whatever the parameter call returned.
		if (eyeHomeDeviceByDvrID.isUsedPush()) {
			successIntent
					.setAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		}else if (account > 0) {
			successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		} else {
			successIntent.putExtra("error_id",R.string.registe_baidu_fail);
			successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
		}

		successIntent.putExtras(resultBundle);
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
	}

	/**
	 * Plays the role of baiduToken for the XG handlers, which return right after START while it is
	 * null.
	 */
	public static String tencentToken;
	
	/**
	 * Writes pushType 2 and msgType 2 with a channel id of the bytes of "null" and an integer
	 * access id. The result bundle carries only pushid and pushtype, without devicename or dvrId.
	 */
	private void disableXGPush(Bundle bundle) {
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		if(bundle == null || tencentToken == null) return;
		
		String pushId = bundle.getString("pushid");
		int dvrId = bundle.getInt("dvrId");
		EyeHomeDevice eyeHomeDeviceByDvrID = mDevicesManager
				.getEyeHomeDeviceByDvrID(dvrId);
		if(eyeHomeDeviceByDvrID == null) return;
		String deviceName = eyeHomeDeviceByDvrID.getDeviceName();
		
		
		PushInfoData pushInfo = new PushInfoData();
		pushInfo.setPushType(2);
		pushInfo.setMsgType(2);
		pushInfo.setPushFlag(0);
		pushInfo.setDeviceType(3);
		pushInfo.setStatus(0);
		pushInfo.setChannelID("null".getBytes());
		pushInfo.setDeviceToken(tencentToken.getBytes());
		pushInfo.setAccessId(Utils.getMetaIntValue(PushRegisterIntentService.this, "XG_V2_ACCESS_ID"));
		pushInfo.setApiKey(Utils.getMetaValue(PushRegisterIntentService.this, "XG_V2_ACCESS_KEY").getBytes());
		pushInfo.setSecretKey(Utils.getMetaValue(PushRegisterIntentService.this, "XG_V2_SECRET_KEY").getBytes());
		pushInfo.setDeviceName(deviceName.getBytes());

		int account = mDevicesManager.setPushParameter(dvrId, pushInfo);
		
		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_END");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		
		successIntent = new Intent();

		Bundle resultBundle = new Bundle();
		resultBundle.putString("pushid", pushId);
		resultBundle.putInt("pushtype", bundle.getInt("pushtype", -1));

		// As with the other setPushParameter callers, a return greater than 0 is success.
		if (account > 0) {
			successIntent
					.setAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");

		} else {
			successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
		}

		successIntent.putExtras(resultBundle);
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
	}
	/**
	 * 注册腾讯推送
	 * 
	 * @param bundle
	 */
	private void enableXGPush(Bundle bundle) {

		// Builds the same parameters as disableXGPush but with pushFlag 1. On failure it adds
		// error_id registe_tencent_fail to the result.
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		if(bundle == null || tencentToken == null) return;
		
		String pushId = bundle.getString("pushid");
		int dvrId = bundle.getInt("dvrId");
		EyeHomeDevice eyeHomeDeviceByDvrID = mDevicesManager.getEyeHomeDeviceByDvrID(dvrId);
		if(eyeHomeDeviceByDvrID == null) return;
		String deviceName = eyeHomeDeviceByDvrID.getDeviceName();
		
		
		
		PushInfoData pushInfo = new PushInfoData();
		pushInfo.setMsgType(2);
		pushInfo.setPushType(2);
		pushInfo.setPushFlag(1);
		pushInfo.setDeviceType(3);
		pushInfo.setStatus(0);
		pushInfo.setChannelID("null".getBytes());
		pushInfo.setDeviceToken(tencentToken.getBytes());
		pushInfo.setAccessId(Utils.getMetaIntValue(PushRegisterIntentService.this, "XG_V2_ACCESS_ID"));
		pushInfo.setApiKey(Utils.getMetaValue(PushRegisterIntentService.this, "XG_V2_ACCESS_KEY").getBytes());
		pushInfo.setSecretKey(Utils.getMetaValue(PushRegisterIntentService.this, "XG_V2_SECRET_KEY").getBytes());
		pushInfo.setDeviceName(deviceName.getBytes());

		int account = mDevicesManager.setPushParameter(dvrId, pushInfo);
		
		
		successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_END");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);

		successIntent = new Intent();

		Bundle resultBundle = new Bundle();
		resultBundle.putString("pushid", pushId);
		resultBundle.putInt("pushtype", bundle.getInt("pushtype", -1));

		if (account > 0) {
			successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		} else {
			successIntent.putExtra("error_id",R.string.registe_tencent_fail);
			successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
		}

		successIntent.putExtras(resultBundle);
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
	}

	/**
	 * Makes two server calls: reg_client registers the GCM token, then reg_mapping links it to the
	 * pushid. Only the reg_mapping reply decides the result. For example, a reply of "Success"
	 * gives SUCCESSFUL, while "error" gives FAIL with error_id mapping_tutk_fail. When regID is
	 * null, no request is made, retStr stays "error", and the result is FAIL with
	 * con_google_service_fail.
	 */
	private void processEnableTKPush(Bundle extras) {
		Intent successIntent = new Intent();

		String pushId = extras.getString("pushid");
		String deviceName = extras.getString("devicename");
		 
		Long startTime = System.currentTimeMillis();

		String httpStr;

		String retStr = "error";

		if (regID != null) {
			httpStr = "http://" + server
					+ "/tpns/apns.php?cmd=reg_client&token=" + encodeParam(regID)
					+ "&appid=" + encodeParam(packageName) + "&dev=0&imei="
					+ encodeParam(IMEI);

			// The reg_client reply is used only as a gate for the mapping call and is otherwise
			// discarded.
			if (connTutkPushServer(httpStr) != null) {
				httpStr = "http://" + server
						+ "/tpns/apns.php?cmd=reg_mapping&token=" + encodeParam(regID)
						+ "&uid=" + encodeParam(pushId) + "&appid="
						+ encodeParam(packageName)
						+ "&imei=" + encodeParam(IMEI);

				retStr = connTutkPushServer(httpStr);

				// These are the same three substrings tested at the final decision, so error_id is
				// set exactly when the FAIL action is chosen.
				if (retStr == null
						|| (!retStr.contains("registered")
								&& !retStr.contains("updated") && !retStr
									.contains("Success"))) {
					successIntent.putExtra("error_id", R.string.mapping_tutk_fail);
				}

			} else {
				successIntent.putExtra("error_id", R.string.registe_tutk_fail);
			}
		} else {
			successIntent.putExtra("error_id", R.string.con_google_service_fail);
		}

		Long curTime = System.currentTimeMillis();

		long time = curTime - startTime;

		// Sleeps a full second rather than the remainder, so a run that took 300 ms ends after
		// about 1300 ms; any run takes at least one second from start to result.
		if (time < 1000) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		Bundle bundle = new Bundle();
		bundle.putString("pushid", pushId);

		bundle.putString("devicename", deviceName);
		bundle.putInt("pushtype", extras.getInt("pushtype", -1));
		
		Log.i(TAG, "retStr====" + retStr);

		if (retStr != null
				&& (retStr.contains("registered") || retStr.contains("updated") || retStr
						.contains("Success"))) {
			successIntent
					.setAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		} else {
			successIntent
					.setAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
		}
		// Unlike the other handlers, this one broadcasts the result before END.
		successIntent.putExtras(bundle);
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		successIntent = new Intent();
		successIntent
				.setAction("com.dallatia.intent.action.DEVICE_BIND_END");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
	}

	/**
	 * gcm.register blocks on the network; an IOException is logged, and the method then returns
	 * null.
	 */
	private String regGcmClient() {
		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(PushRegisterIntentService.this);
		String retStr = null;

		try {
			retStr = gcm.register(senderID);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return retStr;
	}

	@Override
	public void onCreate() {
		// On API 26 and above, the channel is created before startForeground because that
		// notification is built with the channel's id.
		if(Build.VERSION.SDK_INT >= 26) {
			// From Android 8.1 a foreground notification must name a channel that exists; this is
			// the one PNotificationService posts on.
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(
					Intents.NOTIFICATIO_NCHANNEL_ID_GCM, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			startForeground(333, new Notification.Builder(this, Intents.NOTIFICATIO_NCHANNEL_ID_GCM)
					.setSmallIcon(R.drawable.ic_launcher).build());
		}

		// The static flag makes AppUtil initialise and load devices from the database once per
		// process, before the handlers use mDevicesManager.
		if (!Intents.isInitLib) {
			AppUtil.init(this);
			AppUtil.loadAllDevicesFromDB(this);
			Intents.isInitLib = true;
		}
		// The DevicesManager instance is kept for the life of this service and is used by every
		// device lookup in the handlers.
		if(mDevicesManager == null) {
			mDevicesManager = DevicesManager.getInstance(this);
		}
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// Only pushtype 0 and 1 reach a handler; any other value passes validation and does
			// nothing.
			if (intent.getAction().equals("com.dallatia.intent.action.ENABLE_DEVICE_PUSH")) {
				String pushId = bundle.getString("pushid");
				Log.e(TAG, "================>>  pushType:  " + pushId);
				int pushType = bundle.getInt("pushtype", -1);

				// An empty or missing pushid ends the request before any broadcast is sent.
				if (pushId == null || pushId.equals("")) {
					return;
				}
				// When isDelay is set, the request waits five seconds before any lookup, which
				// also holds back later queued intents.
				if(bundle.getBoolean("isDelay", false)) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				String deviceName = bundle.getString("devicename");
				// The device must be known by devicename; enableBDPush then looks it up again by
				// dvrId, so both extras have to point to the same device.
				EyeHomeDevice eyeHomeDeviceByDevName = mDevicesManager.getEyeHomeDeviceByDevName(deviceName);
				if(eyeHomeDeviceByDevName == null) return;
				if (pushType == 0) {
					enableTKPush(bundle);
				}
				if (pushType == 1) {
					enableBDPush(bundle);	
				}
				
			} else if (intent.getAction().equals(
					"com.dallatia.intent.action.DISABLE_DEVICE_PUSH")) {
				String pushId = bundle.getString("pushid");
				int pushType = bundle.getInt("pushtype", -1);
				
				// Disabling needs an explicit pushtype, whereas on enable a missing value of -1
				// simply matches neither branch.
				if (pushId == null || pushId.equals("") || pushType == -1) {
					return;
				}
				
				if (pushType == 0) {
					disableTKPush(bundle);
				}
				if (pushType == 1) {
					disableBDPush(bundle);
				}
				
			} else if (intent.getAction().equals(
					"com.dallatia.intent.action.REGISTER_GCM")) {
				// GCM registration requests need no handling here
			}
		}
		NotificationBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Broadcasts START and then hands the bundle to GCMPushUtil; this method sends no END or
	 * result broadcast itself.
	 */
	private void enableVVPush(Bundle bundle) {
		Log.e(TAG, "=========>> enableVVPush");
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		if(bundle == null) return;
		
		// The helper is created once per service instance and reused by later add and remove
		// calls.
		if (mGcmPushUtil == null) {
			mGcmPushUtil = new GCMPushUtil(getBaseContext());
		}
		mGcmPushUtil.addPushDevice(bundle);
	}

	/**
	 * The removal counterpart of enableVVPush: it broadcasts UNBIND_START, then passes the bundle
	 * to GCMPushUtil.removePushDevice.
	 */
	private void disableVVPush(Bundle bundle) {
		Intent successIntent = new Intent();
		successIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_START");
		LocalBroadcastManager
				.getInstance(getApplicationContext())
				.sendBroadcast(successIntent);
		if(bundle == null) return;
		
		if (mGcmPushUtil == null) {
			mGcmPushUtil = new GCMPushUtil(getBaseContext());
		}
		mGcmPushUtil.removePushDevice(bundle);
	}
}
