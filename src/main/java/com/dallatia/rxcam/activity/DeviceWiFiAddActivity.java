/*
 * Collects a device's P2P ID, name and login together with the phone's Wi-Fi SSID and password,
 * passes the SSID and password to ElianNative's smart connection, then polls until the device
 * reports back or a countdown ends. A Timer thread runs MyTask once a second, which calls
 * SCDevice.searchDev. Results arrive through the DataObserver callback viewInfoUpdate, which
 * stores the port and a flag that MyTask reads. UI work is posted to ProcessHandler as message
 * 170, 171 or 172 so that it runs on the main thread. initManagers must run in onCreate before
 * onResume registers with the DataUpdater it obtains.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dallatia.rxcam.ElianNative;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.TimeDownDialog;
import com.dallatia.rxcam.customwidget.TimerCountdownView;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.DataObserver;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceWiFiAddActivity extends AppBaseActivity implements
		DataObserver {

	private static final String TAG = DeviceWiFiAddActivity.class
			.getSimpleName();

	private int mWidth = 0;
	private int mHeight = 0;

	private EditText mDevicenameText;
	private EditText mP2pidText;
	private EditText mSsidText;
	private EditText mWifipasswordText;
	private EditText mUsrNameText;
	private EditText mUsrPasswordText;

	private Button mStartconnectBtn;

	private WifiManager mWifiManager;

	private String p2pid;
	private String devname;
	private String username;
	private String userpassword;
	private String wifipassword;
	private String ssid;

	private int mDevicesCount = 0;
	/**
	 * Passed unchanged as the third argument of StartSmartConnection.
	 */
	private static final String Custom = "80581492";
	/**
	 * Reset to 7 on every connect tap before it is passed to StartSmartConnection.
	 */
	private byte mAuthMode = 7;

	private ElianNative elian;
	/**
	 * Result of the last StartSmartConnection call; only 0 schedules the delayed search.
	 */
	int ret;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_wifidevice_item);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;

		// This first Timer is never scheduled, because the connect tap calls stopTask() before it
		// schedules anything.
		timer = new Timer();

		elian = new ElianNative();

		initView();
		initWaitDialog();
		initManagers();
		setHeadListener();
	}

	@Override
	protected void onDestroy() {
		stopTask();
		super.onDestroy();
	}

	/**
	 * Built in onCreate without a Looper argument, so it is bound to the main thread and handles
	 * messages posted from the Timer thread there.
	 */
	private Handler mHandler = null;
	private Message msg = null;
	private TimeDownDialog mWaitDialog;

	private SCDevice mScDevice;
	private DataUpdater mDataUpdater;
	private Timer timer;
	private TimerTask task;

	/**
	 * Written by viewInfoUpdate and read by MyTask on the Timer thread; the value 1 moves the flow
	 * on to DeviceAddActivity.
	 */
	private long flag1;
	/**
	 * Taken from channelId when an update with infoType 5 arrives, and forwarded as the port
	 * extra.
	 */
	private int port;

	/**
	 * Each manager is created only once. The DataUpdater singleton is attached to the SCDevice
	 * here, and onResume registers this activity with that same DataUpdater.
	 */
	private void initManagers() {
		if (mHandler == null) {
			mHandler = new ProcessHandler(this);
		}

		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
			mScDevice.init();
		}

		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
	}

	private void initView() {

		mP2pidText = (EditText) findViewById(R.id.dev_p2pid_name);
		// The launching Intent must carry extras; the p2pid extra only prefills a field the user
		// can still edit.
		String intentP2pid = getIntent().getExtras().getString("p2pid");
		mP2pidText.setText(intentP2pid);

		mDevicenameText = (EditText) findViewById(R.id.devicename_text);
		// The default name is the dvr_def_name string plus the stored count plus one; a stored
		// count of 2 gives the suffix 3.
		mDevicesCount = getSharedPreferences("devices_count",
				Context.MODE_PRIVATE).getInt("count", 0);
		String devicename = getString(R.string.dvr_def_name)
				+ (mDevicesCount + 1);
		mDevicenameText.setText(devicename);

		mUsrNameText = (EditText) findViewById(R.id.username_text);
		mUsrPasswordText = (EditText) findViewById(R.id.userpassword_text);
		mSsidText = (EditText) findViewById(R.id.ssidname_text);
		mWifiManager = (WifiManager) this.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// The SSID is prefilled only while Wi-Fi is on; otherwise the user types it.
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			String ssid = wifiInfo.getSSID();
			int s = ssid.length();
			if (s == 0)
				return;
			// getSSID() may wrap the name in quotes, so a value such as "HomeNet" with surrounding
			// quotes becomes HomeNet through substring(1, s - 1).
			if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
				ssid = ssid.substring(1, s - 1);
			}
			mSsidText.setText(ssid);
		}
		mWifipasswordText = (EditText) findViewById(R.id.wifipassword_text);

		mStartconnectBtn = (Button) findViewById(R.id.startconnect_btn);
		mStartconnectBtn.setOnClickListener(onStartConnectClickListener);
	}

	@Override
	public void getThumbnailDir(String arg0) {

	}

	@Override
	protected void onResume() {
		mDataUpdater.registerObserver(this);
		super.onResume();
	}

	@Override
	public void onStop() {
		mDataUpdater.unRegisterObserver(this);
		super.onStop();
	}

	private void initWaitDialog() {
		if (mWaitDialog == null) {
			mWaitDialog = new TimeDownDialog(this);
		}
	}

	/**
	 * Fields are checked in the order P2P ID, device name, user name, SSID, Wi-Fi password. The
	 * first empty field shows a toast and aborts the tap, and the user password may be empty.
	 */
	View.OnClickListener onStartConnectClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			p2pid = mP2pidText.getText().toString();
			if (p2pid == null || "".equals(p2pid)) {
				Toast.makeText(getApplicationContext(),
						"P2PID must not empty!", Toast.LENGTH_SHORT).show();
				return;
			}

			devname = mDevicenameText.getText().toString();
			if (devname == null || "".equals(devname)) {
				Toast.makeText(
						getApplicationContext(),
						DeviceWiFiAddActivity.this.getResources().getString(
								R.string.label_device_name_placeholder),
						Toast.LENGTH_SHORT).show();
				return;
			}

			username = mUsrNameText.getText().toString();
			if (username == null || "".equals(username)) {
				Toast.makeText(
						getApplicationContext(),
						DeviceWiFiAddActivity.this.getResources().getString(
								R.string.user_name_not_null), Toast.LENGTH_SHORT)
						.show();
				return;
			}

			ssid = mSsidText.getText().toString();
			if (ssid == null || "".equals(ssid)) {
				Toast.makeText(getApplicationContext(), "SSID must not empty!",
						Toast.LENGTH_SHORT).show();
				return;
			}

			userpassword = mUsrPasswordText.getText().toString();

			wifipassword = mWifipasswordText.getText().toString();
			if (wifipassword == null || "".equals(wifipassword)) {
				Toast.makeText(getApplicationContext(),
						"wifi password must not empty!", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The dialog counts down from 90, and litener receives each tick and the end event.
			mWaitDialog.timedownview.addCountdownTimerListener(litener);
			mWaitDialog.timedownview.setMaxTime(90);
			mWaitDialog.timedownview.updateView();
			mWaitDialog.show();

			// Smart connection is reinitialised on every tap before the SSID and Wi-Fi password
			// are sent.
			elian.InitSmartConnection(null, 0, 1);
			mAuthMode = 7;

			ret = elian.StartSmartConnection(ssid, wifipassword, Custom,
					mAuthMode);

			// On success, message 171 triggers one extra search 2000 ms later; the polling below
			// starts whatever ret is.
			if (ret == 0 && mHandler != null) {

				msg = mHandler.obtainMessage();
				msg.what = 171;
				mHandler.sendMessageDelayed(msg, 2000);

			}

			// stopTask() nulls the timer and task, so they are recreated here. Polling from an
			// earlier tap is stopped first, because a TimerTask cannot be scheduled twice.
			stopTask();
			if (timer == null) {
				timer = new Timer();
			}
			if (task == null) {
				task = new MyTask();
			}

			// The first poll runs after 1000 ms and then every 1000 ms, on the Timer's own thread.
			timer.schedule(task, 1000, 1000); 
		}
	};

	/**
	 * Runs off the UI thread, so once flag1 is 1 it posts message 170 instead of touching views.
	 * Until then each run asks SCDevice to search for the entered P2P ID.
	 */
	class MyTask extends java.util.TimerTask {

		@Override
		public void run() {

			if (flag1 == 1) {
				if (mHandler != null) {

					msg = mHandler.obtainMessage();
					msg.what = 170;
					mHandler.sendMessage(msg);
				}
			} else {
				mScDevice.searchDev(p2pid, 0);
			}
		}

	}

	TimerCountdownView.CountdownTimerListener litener = new TimerCountdownView.CountdownTimerListener() {

		@Override
		public void onCountDown(String text) {

			mWaitDialog.time.setText(text);
		}

		@Override
		public void onTimeArrive(boolean isArrive) {
			if (isArrive) {
				if (mHandler != null) {
					msg = mHandler.obtainMessage();
					msg.what = 172;
					mHandler.sendMessage(msg);
				}
			}
		}
	};

	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.devicewifiadd_head);
		mHead.setTitle(R.string.undo, R.string.title_wifi_device);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Holds the activity only weakly, so queued or delayed messages do not keep a finished
	 * activity alive. A message that arrives after the activity has been collected is dropped.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<DeviceWiFiAddActivity> mWeakReference;

		public ProcessHandler(DeviceWiFiAddActivity activity) {
			mWeakReference = new WeakReference<DeviceWiFiAddActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DeviceWiFiAddActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {

			// Sends the entered values to DeviceAddActivity, together with port and isWifiLogin
			// set to true, then stops polling and closes this screen.
			case 170:
				Intent intent = new Intent();
				intent.putExtra("p2pid", activity.p2pid);
				intent.putExtra("devname",
						activity.devname);
				intent.putExtra("username",
						activity.username);
				intent.putExtra("userpassword",
						activity.userpassword);
				intent.putExtra("isWifiLogin", true);
				intent.putExtra("port", activity.port);
				intent.setClass(activity, DeviceAddActivity.class);
				activity.startActivity(intent);
				activity.stopTask();
				activity.mWaitDialog.dismiss();
				activity.finish();
				// no break: the search below runs as well

			case 171:
				activity.mScDevice.searchDev(activity.p2pid, 0);
				break;

			case 172:
				activity.stopTask();
				activity.mWaitDialog.dismiss();
				Toast.makeText(activity,
						activity.getString(R.string.no_wifi_device),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The null checks let callers repeat this call. A cancelled Timer cannot schedule again, which
	 * is why the click handler builds a new one.
	 */
	public void stopTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void viewInfoUpdate(int infoType, int channelId, byte[] doubleSensor0,
			byte[] doubleSensor1, byte[] singleSensor, byte[] deviceInitSDCard,
			byte[] sdcardState, byte[] isEnableLedLight, byte[] devInitEvent,
			byte[] recvVideoCodeType) {
	}

	/**
	 * Called only while this activity is registered, from onResume to onStop. Each call overwrites
	 * flag1, so a later update with a different flag replaces a 1 that MyTask has not yet seen.
	 */
	@Override
	public void viewInfoUpdate(int infoType, int channelId, int arg1,
			int recvAudioDataType, int serverTime, long flag) {
		if (infoType == 5) {
			port = channelId;
		}
		flag1 = flag;
	}

	@Override
	public void viewUpdate(int infoType, int channelId, long recvBuffer) {

	}

}
