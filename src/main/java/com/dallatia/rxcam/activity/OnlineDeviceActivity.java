/*
 * Shows the devices found by a network search and lets the user tick some of them and store them
 * as saved devices. onCreate sets up the shared managers and starts the search through SCDevice.
 * Each result comes back through the DataObserver callback viewInfoUpdate with view type 6, is
 * posted to ProcessHandler, and is appended to mOnlineDeviceInfoList on the handler's thread
 * before the adapter refreshes. Ticks are tracked twice, by position in the adapter's isSelected
 * map and in deviceIDList, and both must be kept in step. The add button turns ticked rows into
 * EyeHomeDevice objects, skips ones already stored with the same id or IP and port, and writes the
 * rest to the dvr_usr table and DevicesManager.
 */
package com.dallatia.rxcam.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.DataObserver;
import com.dallatia.rxcam.viewdata.OnlineDeviceInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OnlineDeviceActivity extends AppBaseActivity implements DataObserver {

	private static final String TAG = OnlineDeviceActivity.class.getSimpleName();

	private SwipeMenuListView listView = null;
	private OnlineDeviceAdapter onlineDeviceAdapter = null;
	private DevicesManager mDevManager = null;
	private DBhelper mDBhelper = null;
	private Handler mHandler = null;
	/**
	 * Flipped by the head's right button; it decides whether that click runs selectAll or
	 * cancelAll and which icon is shown.
	 */
	private boolean isAllSelect = false;
	/**
	 * Last value read from the "devicecount" preference while renaming a duplicate name.
	 */
	private int mDevicesCount = 0;
	/**
	 * DevName through Password are scratch fields that getAllOnlineDevices overwrites for each
	 * row, so after it returns they hold the last row's values.
	 */
	private String DevName = "";
	private String IP = "";
	private String DDNSID = "";
	private String Username = "";
	private String Password = "";
	private EyeHomeDevice mCurrDevice;
	/**
	 * Index written into the new dvr_usr row, recomputed before each save as one more than the
	 * stored device count.
	 */
	private int devicesIndex;
	/**
	 * Set when any device is saved; it chooses between the "added" and "already exists" toasts.
	 */
	private boolean isAddToDecicemaneger = false;
	private SCDevice mSCDevice;
	private DataUpdater mDataUpdater;
	/**
	 * Positions of ticked rows in the order they were ticked; they index both
	 * mOnlineDeviceInfoList and mAllOnlineDevice.
	 */
	private List<Integer> deviceIDList = new LinkedList<Integer>();
	private Button add_btn;
	/**
	 * Name that will be saved for the device being added; the duplicate checks may replace it with
	 * a numbered name.
	 */
	private String devname;
	/**
	 * 0 when a result is reached by IP, 1 when it is reached by its DDNS id.
	 */
	private int type;
	private int Port;
	private boolean isLoginDevice = false;
	/**
	 * Snapshot of stored devices, reloaded before each ticked row is checked.
	 */
	private EyeHomeDevice[] mAllEyeHomeDevice;
	/**
	 * Rebuilt from the search results on every add click, so index i matches list position i.
	 */
	private EyeHomeDevice[] mAllOnlineDevice;
	private LinkedList<OnlineDeviceInfo> mOnlineDeviceInfoList = new LinkedList<OnlineDeviceInfo>();
	private LinearLayout nosearch_device_layout;

	/**
	 * Unticks every row and drops each position from deviceIDList.
	 */
	private void cancelAll() {
		for (int i = 0; i < mOnlineDeviceInfoList.size(); i++) {
			onlineDeviceAdapter.getIsSelected().put(i, false);
			if (deviceIDList.contains(i)) {
				// The cast makes remove drop the value i instead of the element at index i.
				deviceIDList.remove((Integer) i);
			}
		}

		onlineDeviceAdapter.notifyDataSetChanged();
	}

	private void changeState() {
		if (onlineDeviceAdapter != null) {
			onlineDeviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one EyeHomeDevice per search result in list order, so a ticked position can index the
	 * returned array directly.
	 */
	private EyeHomeDevice[] getAllOnlineDevices() {
		EyeHomeDevice[] eyeHomeDevices = new EyeHomeDevice[mOnlineDeviceInfoList.size()];

		for (int i = 0; i < mOnlineDeviceInfoList.size(); i++) {
			DevName = AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getDeviceName());
			// An empty id or "&" means the device is addressed by IP (type 0); any other id means
			// it is addressed by DDNS id.
			if (AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getId()).equals("")
					|| AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getId()).equals("&")) {
				type = 0;
			} else {
				type = 1;
			}
			DDNSID = AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getId());
			IP = AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getIp());
			Port = mOnlineDeviceInfoList.get(i).getPort();
			// Devices that report the type "IP CAMERA" get the credentials admin/admin; all others
			// get admin with an empty password.
			if (AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getDevType()).equals("IP CAMERA")) {
				Username = "admin";
				Password = "admin";
			} else {
				Username = "admin";
				Password = "";
			}

			EyeHomeDevice eyeHomeDevice = new EyeHomeDevice();
			eyeHomeDevice.setDeviceName(DevName);
			eyeHomeDevice.setMacAddr(AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(i).getMacAddr()));
			eyeHomeDevice.setDevicePort(Port);
			eyeHomeDevice.setUsrName(Username);
			eyeHomeDevice.setUsrPassword(Password);
			eyeHomeDevice.setDeviceIP(IP);
			eyeHomeDevice.setDdnsid(DDNSID);
			if (type == 1) {
				eyeHomeDevice.setUseDDNSid(true);
			} else {
				eyeHomeDevice.setUseDDNSid(false);
			}

			eyeHomeDevices[i] = eyeHomeDevice;
		}

		return eyeHomeDevices;
	}

	/**
	 * Each manager is created only while its field is null, so repeated calls keep the same
	 * instances. SCDevice.init runs once here, and the DataUpdater handed to SCDevice is the same
	 * one this activity registers on in onResume.
	 */
	private void initManagers() {
		if (mHandler == null) {
			// A Handler built with no arguments binds to the calling thread's looper; this is
			// called from onCreate, so that is the main thread.
			mHandler = new ProcessHandler(this);
		}

		if (mDBhelper == null) {
			mDBhelper = DBhelper.getInstance(this);
		}

		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(this);
		}

		if (mSCDevice == null) {
			mSCDevice = SCDevice.getInstance();
			mSCDevice.init();
		}

		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mSCDevice.setDataUpdater(mDataUpdater);
		}
	}

	private void initView() {

		listView = (SwipeMenuListView) findViewById(R.id.onlinedevicelistview);
		nosearch_device_layout = (LinearLayout) findViewById(R.id.nosearch_device);
		Bundle bundle = this.getIntent().getExtras();
		// The "islogin" extra decides whether all devices are logged in after an add.
		isLoginDevice = bundle.getBoolean("islogin");
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int lenght = deviceIDList.size();
				mAllOnlineDevice = getAllOnlineDevices();
				// Nothing is done when no row is ticked.
				if (lenght > 0) {
					int[] delItem = new int[lenght];
					int k = 0;
					// Copies the ticked positions into an array so the loop below can walk them by
					// index.
					for (Iterator<Integer> it = deviceIDList.iterator(); it.hasNext();) {
						delItem[k] = it.next();
						k++;
					}
					// Walks the ticked positions from the last one ticked back to the first.
					for (int i = delItem.length - 1; i >= 0; i--) {
						int item = delItem[i];
						{
							EyeHomeDevice device = mAllOnlineDevice[item];
							devname = device.getDeviceName();
							if (device != null) {
								// Reloaded for every row, so devices saved earlier in the same
								// click count toward both the duplicate checks and devicesIndex.
								mAllEyeHomeDevice = mDevManager.getAllDevices();
								if (mAllEyeHomeDevice == null) {
									// Example: with 3 stored devices the new row gets index 4;
									// with none it gets 1.
									devicesIndex = 1;
								} else {
									devicesIndex = mAllEyeHomeDevice.length + 1;
								}
								int port = device.getDevicePort();
								// DDNS devices are compared by id and port, and IP devices by IP
								// and port. The check may rename devname, and that name is written
								// back to the device before it is saved.
								if (device.isUseDDNSid()) {
									String deviceID = device.getDdnsid();
									if (!isDevicIdDuplicate(deviceID, port, device.getDeviceName())) {
										device.setDeviceName(devname);
										saveDeviceInfo(device);
										isAddToDecicemaneger = true;
									}
								} else {
									String deviceIP = device.getDeviceIP();
									if (!isDevicIpPortDuplicate(deviceIP, port, device.getDeviceName())) {
										device.setDeviceName(devname);
										saveDeviceInfo(device);
										isAddToDecicemaneger = true;
									}
								}
							}
						}
					}
					if (isAddToDecicemaneger) {
						Toast.makeText(getApplicationContext(), R.string.msg_add_succeed, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), R.string.msg_online_devexist, Toast.LENGTH_SHORT).show();
					}
					// Sends a local broadcast with this action so that receivers in the app can
					// react to the newly stored devices.
					Intent intent = new Intent();
					intent.setAction("com.dallatia.intent.action.REFRESH_SELCHANNELVIEW_MSG");
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
					// Logs in all devices when the caller asked for it.
					if (isLoginDevice) {
						mDevManager.loginAllDev(getApplicationContext());
					}
				}

			}
		});
	}

	/**
	 * Returns true only when a stored DDNS device has the same non-empty id and the same port.
	 * When the id matches but the port does not, or the id differs, a stored DDNS device with the
	 * same non-empty name changes devname to the name plus a counter. Example: with no saved
	 * counter the default is 1, so "Cam" becomes "Cam(2)" and 2 is stored. Each match bumps the
	 * counter and rebuilds from newDevName, so the last match wins. Stored IP devices are ignored
	 * here.
	 */
	private boolean isDevicIdDuplicate(String deviceID, int port, String newDevName) {
		if (mAllEyeHomeDevice != null) {
			if (mAllEyeHomeDevice.length > 0) {
				for (EyeHomeDevice device : mAllEyeHomeDevice) {
					if (device.isUseDDNSid()) {
						if ((!"".equals(deviceID)) && (device.getDdnsid().equals(deviceID))) {
							if (port == device.getDevicePort()) {
								return true;
							} else {
								if (!("").equals(newDevName)) {
									if (device.getDeviceName().equals(newDevName)) {
										SharedPreferences prefs = getSharedPreferences("devicescount",
												Context.MODE_PRIVATE);
										mDevicesCount = prefs.getInt("devicecount", 1);
										devname = newDevName + "(" + (mDevicesCount + 1) + ")";
										SharedPreferences.Editor editor = prefs.edit();
										editor.putInt("devicecount", mDevicesCount + 1);
										// commit writes the counter synchronously, so the next
										// rename in the same loop reads the increased value.
										editor.commit();
									}
								}
							}
						} else {
							if (!("").equals(newDevName)) {
								if (device.getDeviceName().equals(newDevName)) {
									SharedPreferences prefs = getSharedPreferences("devicescount",
											Context.MODE_PRIVATE);
									mDevicesCount = prefs.getInt("devicecount", 1);
									devname = newDevName + "(" + (mDevicesCount + 1) + ")";
									SharedPreferences.Editor editor = prefs.edit();
									editor.putInt("devicecount", mDevicesCount + 1);
									editor.commit();
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Mirrors isDevicIdDuplicate for IP devices. It returns true only for a stored non-DDNS device
	 * with the same non-empty IP and the same port, and it renames through the same shared
	 * "devicecount" counter.
	 */
	private boolean isDevicIpPortDuplicate(String deviceIP, int port, String newDevName) {
		if (mAllEyeHomeDevice != null) {
			if (mAllEyeHomeDevice.length > 0) {
				for (EyeHomeDevice device : mAllEyeHomeDevice) {
					if (!device.isUseDDNSid()) {
						if ((!"".equals(deviceIP)) && (device.getDeviceIP().equals(deviceIP))) {
							if (port == device.getDevicePort()) {
								return true;
							} else {
								if (!("").equals(newDevName)) {
									if (device.getDeviceName().equals(newDevName)) {
										SharedPreferences prefs = getSharedPreferences("devicescount",
												Context.MODE_PRIVATE);
										mDevicesCount = prefs.getInt("devicecount", 1);
										devname = newDevName + "(" + (mDevicesCount + 1) + ")";
										SharedPreferences.Editor editor = prefs.edit();
										editor.putInt("devicecount", mDevicesCount + 1);
										editor.commit();
									}
								}
							}
						} else {
							if (!("").equals(newDevName)) {
								if (device.getDeviceName().equals(newDevName)) {
									SharedPreferences prefs = getSharedPreferences("devicescount",
											Context.MODE_PRIVATE);
									mDevicesCount = prefs.getInt("devicecount", 1);
									devname = newDevName + "(" + (mDevicesCount + 1) + ")";
									SharedPreferences.Editor editor = prefs.edit();
									editor.putInt("devicecount", mDevicesCount + 1);
									editor.commit();
								}
							}
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Inserts one dvr_usr row, deletes channelinfo rows under the same name, and then registers a
	 * matching EyeHomeDevice with DevicesManager. Name, user and password are escaped with
	 * sqliteEscape and placed in the SQL text, with the password passed through encodeDevPwd. IP,
	 * port, DDNS id and MAC go in as bind arguments.
	 */
	private void saveDeviceInfo(EyeHomeDevice device) {

		String newdevname = AppUtil.sqliteEscape(device.getDeviceName());
		String newdevname_username = AppUtil.sqliteEscape(device.getUsrName());
		String newdevname_password = AppUtil.sqliteEscape(device.getUsrPassword());
		mCurrDevice = new EyeHomeDevice();
		String sql;
		Object[] bindArgs;
		if (device.isUseDDNSid()) {
			// The DDNS form binds the id twice and writes the literal '1' where the IP form leaves
			// an empty string and writes '0'.
			sql = "insert into dvr_usr values(null,'" + newdevname + "',?,?,'" + newdevname_username + "','"
					+ AppUtil.encodeDevPwd(newdevname_password) + "','" + null + "',?,'1',?,'" + 0 + "','" + 0
					+ "','" + devicesIndex + "',?,'" + -1 + "');";
			bindArgs = new Object[] { String.valueOf(device.getDeviceIP()), String.valueOf(device.getDevicePort()),
					String.valueOf(device.getDdnsid()), String.valueOf(device.getDdnsid()),
					String.valueOf(device.getMacAddr()) };
			mCurrDevice.setDdnsid(device.getDdnsid());
			mCurrDevice.setDeviceIP(device.getDeviceIP());
			mCurrDevice.setUseDDNSid(true);
		} else {
			sql = "insert into dvr_usr values(null,'" + newdevname + "',?,?,'" + newdevname_username + "','"
					+ AppUtil.encodeDevPwd(newdevname_password) + "','" + null + "','','0',?,'0','0','"
					+ devicesIndex + "',?,'-1');";
			bindArgs = new Object[] { String.valueOf(device.getDeviceIP()), String.valueOf(device.getDevicePort()),
					String.valueOf(device.getDdnsid()), String.valueOf(device.getMacAddr()) };

			mCurrDevice.setDdnsid(device.getDdnsid());
			mCurrDevice.setDeviceIP(device.getDeviceIP());
			mCurrDevice.setUseDDNSid(false);
		}
		// If the insert throws, the database is copied with copyDatabase(this, true) and the
		// insert is tried once more; a second failure is not caught.
		try {
			mDBhelper.getSqlDB().execSQL(sql, bindArgs);
		} catch (Exception e) {
			AppUtil.copyDatabase(OnlineDeviceActivity.this, true);
			mDBhelper.getSqlDB().execSQL(sql, bindArgs);
		}

		// delete old channelname
		sql = "delete from channelinfo where devicename='" + newdevname + "';";
		mDBhelper.getSqlDB().execSQL(sql);
		mCurrDevice.setPushId(device.getDdnsid());
		mCurrDevice.setDeviceName(device.getDeviceName());
		mCurrDevice.setDevicePort(device.getDevicePort());
		mCurrDevice.setUsrName(device.getUsrName());
		mCurrDevice.setUsrPassword(device.getUsrPassword());
		// The row id is looked up by device name after the insert, so it depends on the name just
		// written.
		mCurrDevice.setDvrId(mDBhelper.getDBid(device.getDeviceName()));
		mDevManager.insertDevice(mCurrDevice);
	}

	/**
	 * Ticks every row; the contains check keeps each position in deviceIDList at most once.
	 */
	private void selectAll() {
		for (int i = 0; i < mOnlineDeviceInfoList.size(); i++) {
			onlineDeviceAdapter.getIsSelected().put(i, true);
			if (!deviceIDList.contains(i))
				deviceIDList.add(i);
		}

		onlineDeviceAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns early when the list view is not yet set. Otherwise it makes a tap on a row open
	 * OnlineDeviceDetailsActivity with that row's fields.
	 */
	private void selectChildEvent() {
		if (listView == null)
			return;

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				bundle.putInt("port", mOnlineDeviceInfoList.get(position).getPort());
				bundle.putString("MacAddr", AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getMacAddr()));

				// "type" and "Iporid" follow the same empty-or-"&" id rule as getAllOnlineDevices.
				if (AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getId()).equals("")
						|| AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getId()).equals("&")) {
					bundle.putInt("type", 0);
					bundle.putString("Iporid", AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getIp()));
				} else {
					bundle.putInt("type", 1);
					bundle.putString("Iporid", AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getId()));
				}
				bundle.putString("DevVersion",
						AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getDevVersion()));
				bundle.putString("NetMask", AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getNetMask()));
				bundle.putString("Gateway", AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getGateway()));

				bundle.putString("DeviceName",
						AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(position).getDeviceName()));
				bundle.putBoolean("isLogin", isLoginDevice);
				intent.putExtras(bundle);
				intent.setClass(OnlineDeviceActivity.this, OnlineDeviceDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.onlinedevice_head);
		// The right head button starts with the allcancel icon, matching isAllSelect being false.
		mHead.setTitle(R.string.undo, R.string.btn_adddevice_online, 0, R.drawable.allcancel);

		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OnlineDeviceActivity.this.finish();
			}
		});

		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips between ticking and unticking every row and swaps the icon to
				// match.
				isAllSelect = !isAllSelect;
				if (isAllSelect) {
					mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
					selectAll();
				} else {
					mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
					cancelAll();
				}

				onlineDeviceAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * initManagers must run before searchOnlineDev because it creates mSCDevice. initView must run
	 * before selectChildEvent, which returns early when listView is still null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_device);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		initManagers();

		mSCDevice.searchOnlineDev(0);

		setHeadListener();

		initView();
		selectChildEvent();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Registers for search callbacks each time the activity resumes. The adapter is created on the
	 * first resume only and is reused after that.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mDataUpdater.registerObserver(this);

		if (onlineDeviceAdapter == null) {
			onlineDeviceAdapter = new OnlineDeviceAdapter(this);
			listView.setAdapter(onlineDeviceAdapter);
		}

		changeState();
	}

	/**
	 * Unregisters before the stop completes, pairing with the registration in onResume.
	 */
	@Override
	protected void onStop() {
		mDataUpdater.unRegisterObserver(this);
		super.onStop();
	}

	/**
	 * No command is handled, so these callbacks are ignored here.
	 */
	@Override
	public void viewInfoUpdate(int command, int index, int param1, int param2, int param3, long longParm) {
		switch (command) {
		default:
			break;
		}
	}

	@Override
	public void viewUpdate(int command, int param1, long longParam) {
		switch (command) {
		default:
			break;
		}
	}

	/**
	 * Holds the activity only weakly so a queued message does not keep it alive. A message that
	 * arrives after the activity is gone is dropped.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<OnlineDeviceActivity> mWeakReference;

		public ProcessHandler(OnlineDeviceActivity activity) {
			mWeakReference = new WeakReference<OnlineDeviceActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			OnlineDeviceActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
			// online device search result
			case 181:
				// A null obj, meaning the result lacked a name or id, is not added, but it still
				// reaches the empty-list check below.
				if (msg.obj != null) {
					activity.mOnlineDeviceInfoList.add((OnlineDeviceInfo) msg.obj);
					activity.onlineDeviceAdapter.notifyDataSetChanged();
					// Gives the new position a false entry in isSelected; getView unboxes that
					// entry, so it must exist.
					activity.onlineDeviceAdapter.initDate();
				}
				// Shows the "no device found" layout while the list is still empty.
				if (activity.mOnlineDeviceInfoList.size() < 1) {
					activity.nosearch_device_layout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * No thumbnail handling is done on this screen.
	 */
	@Override
	public void getThumbnailDir(String path) {

	}

	/**
	 * Only view type 6 is used. The result is posted to mHandler so the list and adapter change on
	 * the handler's thread rather than the caller's.
	 */
	@Override
	public void viewInfoUpdate(int viewType, int status, byte[] deviceName, byte[] deviceType, byte[] id, byte[] Ip,
			byte[] MacAddr, byte[] DevVersion, byte[] NetMask, byte[] Gateway) {

		if (viewType == 6) {
			if (mHandler != null) {

				OnlineDeviceInfo mOnlineDeviceInfo = null;
				// Both the name and the id must decode to non-empty text; otherwise null is
				// posted.
				if (!AppUtil.byteToUTF8Str(deviceName).equals("") && !AppUtil.byteToUTF8Str(id).equals("")) {
					mOnlineDeviceInfo = new OnlineDeviceInfo(status, deviceName, deviceType, id, Ip, MacAddr,
							DevVersion, NetMask, Gateway);
				} else {
					mOnlineDeviceInfo = null;
				}
				Message msg = mHandler.obtainMessage();
				msg.obj = mOnlineDeviceInfo;
				msg.what = 181;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Binds search results to rows. isSelected maps a row position to its ticked state and must
	 * hold an entry for every position that is shown.
	 */
	class OnlineDeviceAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private HashMap<Integer, Boolean> isSelected;

		public OnlineDeviceAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		@Override
		public int getCount() {
			return mOnlineDeviceInfoList.size();
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the search result.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.online_device_item, null);
				viewHolder = new ViewHolder();
				viewHolder.devStatusImg = (ImageView) convertView.findViewById(R.id.device_status_img);
				viewHolder.deviceTypeText = (TextView) convertView.findViewById(R.id.device_type);
				viewHolder.device_iporid_Text = (TextView) convertView.findViewById(R.id.device_iporid);
				viewHolder.checkSelect = (CheckBox) convertView.findViewById(R.id.listview_checkbox);
				viewHolder.checkSelect.setSelected(false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Builds the device type label shown on the row.
			String devStatusTypeStr = getResources().getString(R.string.label_device_type) + " : "
					+ AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(pos).getDevType());

			// Shows the IP when the id is empty or "&", and the id otherwise.
			if (AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(pos).getId()).equals("")
					|| AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(pos).getId()).equals("&")) {
				viewHolder.device_iporid_Text.setText(AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(pos).getIp()));
			} else {
				viewHolder.device_iporid_Text.setText(AppUtil.byteToUTF8Str(mOnlineDeviceInfoList.get(pos).getId()));
			}
			viewHolder.deviceTypeText.setText(devStatusTypeStr);

			// A new listener is attached on every bind and captures this row's position. It
			// toggles isSelected and deviceIDList together, then shows the allselect icon only
			// when every row is ticked.
			viewHolder.checkSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSelected.get(pos)) {
						isSelected.put(pos, false);
						// Hands the same map back, so the stored reference does not change.
						setIsSelected(isSelected);
						if (deviceIDList.contains(pos)) {
							deviceIDList.remove((Integer) pos);
						}
					} else {
						isSelected.put(pos, true);
						setIsSelected(isSelected);
						if (!deviceIDList.contains(pos)) {
							deviceIDList.add(pos);
						}
					}
					if (deviceIDList.size() == mOnlineDeviceInfoList.size()) {
						mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
					} else {
						mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
					}
				}
			});

			// Sets the box from the map so a recycled row view shows this position's own state.
			viewHolder.checkSelect.setChecked(getIsSelected().get(pos));

			return convertView;
		}

		class ViewHolder {
			ImageView devStatusImg;
			TextView deviceTypeText;
			TextView device_iporid_Text;
			CheckBox checkSelect;
		}

		/**
		 * Adds a false entry for each position that lacks one and keeps existing ticks; an empty
		 * list adds nothing.
		 */
		public void initDate() {
			if (mOnlineDeviceInfoList.size() > 0) {
				for (int i = 0; i < mOnlineDeviceInfoList.size(); i++) {
					if (!getIsSelected().containsKey(i)) {
						getIsSelected().put(i, false);
					}
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/**
		 * Assigns to the activity's current adapter, which may not be the instance this is called
		 * on.
		 */
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			onlineDeviceAdapter.isSelected = isSelected;
		}

	}
}
