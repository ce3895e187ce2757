/*
 * Hosts a ChannelSelLayout for picking device channels and passes the choice back to the calling
 * screen. onCreate reads the request code, the favorite flag and a packed channel list from the
 * extras, and initView hands these, with a ProcessHandler, to the layout. Messages on that handler
 * set the activity result and finish, or open the password and device-add screens. A local
 * broadcast receiver, registered again on each onResume, rebuilds or refreshes the layout, and
 * onPause, onResume, onConfigurationChanged and onDestroy are forwarded to it.
 */
package com.dallatia.rxcam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.ChannelSelLayout;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.viewdata.GroupInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：设置多个通道类
 *
 */
public class ChannelSetActivity extends AppBaseActivity {
	private static final String TAG = ChannelSetActivity.class.getSimpleName();
	private ChannelSelLayout mChannelSetLayout;// 通道选择布局类
	/**
	 * Points to the newest instance, set in onCreate.
	 */
	public static ChannelSetActivity instance = null;
	private int requestCode = -1;// 请求标记
	private boolean isFavorite = false;// 是否为收藏夹

	private Handler handler;// 处理类句柄
	/**
	 * 设备播放信息数据列表
	 */
	private List<PlayVideoData> mPlayVideoDataList = new ArrayList<>();
	/**
	 * 设备组列表
	 */
	private List<GroupInfo> groupList = new ArrayList<>();
	private EyeHomeDevice devices[] = null;// 设备信息
	private SQLiteDatabase db = null;

	/**
	 * 类描述：本地广播接收器
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle extras = intent.getExtras();
			// The refresh action rebuilds the whole layout, passing true for isRegEvent; the
			// login-change action only refreshes one device by dvrId and redraws the list.
			if (action.equals("com.dallatia.intent.action.REFRESH_SELCHANNELVIEW_MSG")) {
				initView(true);
			} else if (action.equals("com.dallatia.rxcamhd.LOGIN_DATA_CHANGE")) {
				if (extras != null) {
					int dvrId = extras.getInt("dvrId");
					mChannelSetLayout.refreshDevicesData(dvrId);
					mChannelSetLayout.exAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	protected IntentFilter mIntentFilter;
	protected LocalBroadcastReceiver mNotifyReceiver;
	protected LocalBroadcastManager mLocalBroadcastManager;

	/** 
	 * 初始化广播接收器 
	 */
	@Override
	protected void initBroadcastReceiver() {
		super.initBroadcastReceiver();
		if(mNotifyReceiver == null){
			mNotifyReceiver = new LocalBroadcastReceiver();
		}
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
		}
		if(mLocalBroadcastManager == null){
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		}
		// Runs on every onResume. The receiver is unregistered first so that it stays registered
		// only once.
		mIntentFilter.addAction("com.dallatia.intent.action.REFRESH_SELCHANNELVIEW_MSG");
		mLocalBroadcastManager.unregisterReceiver(mNotifyReceiver);
		mLocalBroadcastManager.registerReceiver(mNotifyReceiver, mIntentFilter);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		// Landscape runs fullscreen and portrait does not; the layout is re-inflated and rebuilt
		// with isRegEvent false, unlike in onCreate.
		if (isOrientationPort()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.channel_sel_layout);
		initView(false);
		super.onConfigurationChanged(config);
	}

	/**
	 * 方法描述：是否为竖版
	 */
	private boolean isOrientationPort() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isOrientationPort()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.channel_sel_layout);
		handler = new ProcessHandler(this);
		initData();
		initView(true);
	}

	/**
	 * 方法描述：初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			requestCode = bundle.getInt("requestCode");
			isFavorite = bundle.getBoolean("isFavorite");
			String channelDatas = bundle.getString("dataList");
			// dataList packs entries as channel:deviceName:stop joined by ';'; for example,
			// "2:cam1:false;0:cam2:true" yields channel 2 of cam1 with stop false and channel 0 of
			// cam2 with stop true.
			if (channelDatas != null && !"".equals(channelDatas)) {
				String[] datas = channelDatas.split(";");
				if (datas.length > 0) {
					for (String e : datas) {
						// An entry with fewer than three fields throws
						// ArrayIndexOutOfBoundsException, and a non-numeric channel throws
						// NumberFormatException; Boolean.valueOf reads anything other than "true"
						// (case ignored) as false.
						String tmps[] = e.split(":");
						PlayVideoData mPlayVideoData = new PlayVideoData();
						mPlayVideoData.setChannel(Integer.valueOf(tmps[0]));
						mPlayVideoData.setDeviceName(tmps[1]);
						mPlayVideoData.setStop(Boolean.valueOf(tmps[2]));
						mPlayVideoDataList.add(mPlayVideoData);
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returning result, whatever its codes, is handed to the layout and then closes this
		// screen; this covers the password and device-add screens the handler starts.
		mChannelSetLayout.onActivityResult(requestCode, resultCode, data); 
		this.finish();
	}

	/**
	 * 方法描述：初始化视图
	 */
	private void initView(boolean isRegEvent) {
		mChannelSetLayout = (ChannelSelLayout) findViewById(R.id.channel_sel_view);
		// The same lists and handler go to every rebuild, so the parsed selection survives
		// orientation changes and refresh broadcasts.
		mChannelSetLayout.initView(requestCode, isFavorite, mPlayVideoDataList, groupList, handler, true, isRegEvent);
		mChannelSetLayout.onResume();
		mHead = mChannelSetLayout.getmHead();
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	static class ProcessHandler extends Handler {
		WeakReference<ChannelSetActivity> mWeakReference;

		public ProcessHandler(ChannelSetActivity activity) {
			mWeakReference = new WeakReference<ChannelSetActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			ChannelSetActivity theActivity = mWeakReference.get();
			if(theActivity == null){
				return;
			}
			
			// Where a result is set, arg1 is used as its result code.
			Bundle retBundle = new Bundle();
			int arg1 = message.arg1;
			Intent it = null;
			switch (message.what) {
			// 154 returns a multi-channel choice: devicename and sel_list come from the message,
			// with channel fixed at 0 and isFavorite false.
			case 154:
				Bundle args = message.getData();
				retBundle.putString("devicename", args.getString("devicename"));
				retBundle.putInt("channel", 0);
				retBundle.putBoolean("isFavorite", false);
				retBundle.putParcelableArrayList("sel_list", args.getParcelableArrayList("sel_list"));
				theActivity.setResult(arg1, new Intent().putExtras(retBundle));
				theActivity.finish();
				break;
			// 156 returns a single channel, copying the message's channel and isFavorite.
			case 156:
				Bundle args1 = message.getData();
				retBundle.putString("devicename", args1.getString("devicename"));
				retBundle.putInt("channel", args1.getInt("channel"));
				retBundle.putBoolean("isFavorite", args1.getBoolean("isFavorite"));
				theActivity.setResult(arg1, new Intent().putExtras(retBundle));
				theActivity.finish();
				break;
			// 200 and 300 open the password and device-add screens; their results reach
			// onActivityResult, which then finishes this activity.
			case 200:
				it = new Intent(theActivity, UpdatePasswdActivity.class);
				it.putExtras(message.getData());
				theActivity.startActivityForResult(it, 200);
				break;
			case 300:
				Intent intent = new Intent();
				intent.putExtras(message.getData());
				intent.setClass(theActivity, DeviceAddActivity.class);
				theActivity.startActivityForResult(intent, 300);
				break;
			case 155:
				theActivity.onBackPressed();
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		mChannelSetLayout.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// addActivity runs on every resume, while removeActivity runs once, in onDestroy.
		application.addActivity(this);
		initBroadcastReceiver();
		mChannelSetLayout.onReInit();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// mNotifyReceiver is non-null only after initBroadcastReceiver has run, and that call also
		// creates mLocalBroadcastManager.
		if (mNotifyReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mNotifyReceiver);
		}
		application.removeActivity(this);
		handler = null;
		mChannelSetLayout.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
