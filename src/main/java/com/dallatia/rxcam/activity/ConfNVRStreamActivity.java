package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.ConfRateRangeData;
import com.dallatia.rxcam.viewdata.ConfStreamData;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Stream settings of an NVR, one entry per channel: resolution, frame rate, bitrate and audio,
 * and for the mobile stream an on/off switch. stream_type 0 = main, 1 = sub, 2 = mobile stream.
 */
public class ConfNVRStreamActivity extends AppBaseActivity {
	private static final String TAG = ConfNVRStreamActivity.class.getSimpleName();
	private Handler mHandler = null;
	private EyeHomeDevice mCurrEyeHomeDevice;
	private DevicesManager mDevManager;
	public SCDevice mScDevice;
	private int mStreamType = 0;
	private int mChannelNum = 0;

	private ArrayList<ConfStreamData> mConfStreamDatas;
	private int mCurrChannel = -1;

	private Spinner mChannelSpinner;
	private Spinner mResolutionSpinner;
	private Spinner mFpsSpinner;
	private Spinner mAudioSpinner;
	private EditText mBitrateEditText;
	private CheckBox mVideoSwitchCheckBox;

	private ArrayList<String> mChannelList = new ArrayList<String>();
	private ArrayList<String> mResolutionList = new ArrayList<String>();
	private ArrayList<String> mFpsList = new ArrayList<String>();
	private ArrayAdapter<String> mChannelAdapter;
	private ArrayAdapter<String> mResolutionAdapter;
	private ArrayAdapter<String> mFpsAdapter;

	/** Message 1103 fills the form after a load; 1109 closes the wait dialog and shows arg1. */
	static class ProcessHandler extends Handler {
		WeakReference<ConfNVRStreamActivity> mWeakReference;

		public ProcessHandler(ConfNVRStreamActivity activity) {
			this.mWeakReference = new WeakReference<ConfNVRStreamActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ConfNVRStreamActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 1103:
				activity.waitDialog.dismiss();
				activity.refreshDataInfo();
				break;
			case 1109:
				activity.waitDialog.dismiss();
				activity.showToast(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_nvr_stream);
		initDevice();
		initView();
		setHeadListener();
		refreshView();
	}

	private void initDevice() {
		mHandler = new ProcessHandler(this);
		mDevManager = DevicesManager.getInstance(this);
		mScDevice = SCDevice.getInstance();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			mStreamType = bundle.getInt("stream_type", 0);
			String devName = bundle.getString("devicename");
			if (devName != null) {
				mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devName);
				if (mCurrEyeHomeDevice != null) {
					mChannelNum = mCurrEyeHomeDevice.getChannelNum();
				}
			}
		}
	}

	private void initView() {
		mChannelSpinner = (Spinner) findViewById(R.id.nvr_stream_channel_spinner);
		mResolutionSpinner = (Spinner) findViewById(R.id.nvr_stream_resolution_spinner);
		mFpsSpinner = (Spinner) findViewById(R.id.nvr_stream_fps_spinner);
		mAudioSpinner = (Spinner) findViewById(R.id.nvr_stream_audio_spinner);
		mBitrateEditText = (EditText) findViewById(R.id.nvr_stream_bitrate_edit);
		mVideoSwitchCheckBox = (CheckBox) findViewById(R.id.nvr_stream_video_switch_checkbox);
		// Only the mobile stream can be switched off.
		mVideoSwitchCheckBox.setVisibility(mStreamType == 2 ? View.VISIBLE : View.GONE);
		mVideoSwitchCheckBox.setText(R.string.label_enable);

		mChannelAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mChannelList);
		mChannelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mChannelSpinner.setAdapter(mChannelAdapter);
		mChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position != mCurrChannel) {
					storeChannel();
					showChannel(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mResolutionAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mResolutionList);
		mResolutionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mResolutionSpinner.setAdapter(mResolutionAdapter);
		mResolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mCurrChannel >= 0) {
					refreshFps(mConfStreamDatas.get(mCurrChannel), position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mFpsAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mFpsList);
		mFpsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mFpsSpinner.setAdapter(mFpsAdapter);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mAudioSpinner.setAdapter(adapter);
	}

	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.conf_nvr_stream_head);
		int title = R.string.lable_main_stream;
		if (mStreamType == 1) {
			title = R.string.lable_sub_stream;
		} else if (mStreamType == 2) {
			title = R.string.conf_menu_mobilestream;
		}
		mHead.setTitle(R.string.undo, title, R.string.bt_save, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveStreamDatas();
			}
		});
	}

	private void refreshView() {
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			waitDialog.show();
			new Thread() {
				@Override
				public void run() {
					if (initConfStreamData() == 0) {
						mHandler.sendMessage(mHandler.obtainMessage(1109, R.string.msg_refresh_failed, 0));
					}
				}
			}.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	/** Runs on a worker thread: loads one stream entry per channel; 1 = loaded (posts 1103). */
	private int initConfStreamData() {
		int rc = mScDevice.initStreamParameter(mStreamType, mChannelNum, mCurrEyeHomeDevice.getDvrId());
		if (rc < 0) {
			return 0;
		}
		ArrayList<ConfStreamData> list = mScDevice.getStreamParameter(mChannelNum, mCurrEyeHomeDevice.getDvrId());
		if (list == null || list.size() == 0) {
			return 0;
		}
		mConfStreamDatas = list;
		mHandler.sendEmptyMessage(1103);
		return 1;
	}

	private void refreshDataInfo() {
		mChannelList.clear();
		int size = mConfStreamDatas.size();
		for (int i = 0; i < size; i++) {
			mChannelList.add(AppUtil.getChannelName(this, i, size));
		}
		mChannelAdapter.notifyDataSetChanged();
		mCurrChannel = -1;
		int channel = mChannelSpinner.getSelectedItemPosition();
		showChannel(channel >= 0 && channel < size ? channel : 0);
	}

	/** Fills the form from the entry of this channel. */
	private void showChannel(int channel) {
		if (mConfStreamDatas == null || channel >= mConfStreamDatas.size()) {
			return;
		}
		mCurrChannel = channel;
		ConfStreamData data = mConfStreamDatas.get(channel);
		mResolutionList.clear();
		if (data.getRangeList() != null) {
			for (int i = 0; i < data.getNum() && i < data.getRangeList().size(); i++) {
				ConfRateRangeData range = data.getRangeList().get(i);
				mResolutionList.add(range.getResolutionWidth() + " x " + range.getResolutionHight());
			}
		}
		mResolutionAdapter.notifyDataSetChanged();
		mResolutionSpinner.setSelection(data.getResolutionsetIndex());
		refreshFps(data, data.getResolutionsetIndex());
		mBitrateEditText.setText(String.valueOf(data.getCustomBitrate()));
		mAudioSpinner.setSelection(data.getAudioSwitch());
		mVideoSwitchCheckBox.setChecked(data.getVideoSwitch() == 1);
	}

	/** Lists the frame rates that this resolution allows and selects the channel's own rate. */
	private void refreshFps(ConfStreamData data, int resolution) {
		mFpsList.clear();
		int selIndex = 0;
		if (data.getRangeList() != null && resolution >= 0 && resolution < data.getRangeList().size()) {
			ConfRateRangeData range = data.getRangeList().get(resolution);
			for (int i = range.getFrameRateMin(); i <= range.getFrameRateMax(); i++) {
				if (data.getFps() == i) {
					selIndex = mFpsList.size();
				}
				mFpsList.add(String.valueOf(i));
			}
		}
		mFpsAdapter.notifyDataSetChanged();
		mFpsSpinner.setSelection(selIndex);
	}

	/** Writes the form into the entry of the channel shown; false when the bitrate is not a number. */
	private boolean storeChannel() {
		if (mConfStreamDatas == null || mCurrChannel < 0) {
			return true;
		}
		ConfStreamData data = mConfStreamDatas.get(mCurrChannel);
		int resolution = mResolutionSpinner.getSelectedItemPosition();
		if (resolution >= 0) {
			data.setResolutionsetIndex(resolution);
		}
		int fps = mFpsSpinner.getSelectedItemPosition();
		if (fps >= 0 && fps < mFpsList.size()) {
			data.setFps(Integer.parseInt(mFpsList.get(fps)));
		}
		data.setAudioSwitch(mAudioSpinner.getSelectedItemPosition());
		if (mStreamType == 2) {
			data.setVideoSwitch(mVideoSwitchCheckBox.isChecked() ? 1 : 0);
		}
		try {
			data.setCustomBitrate(Integer.parseInt(mBitrateEditText.getText().toString().trim()));
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}

	private synchronized void saveStreamDatas() {
		if (mConfStreamDatas == null) {
			return;
		}
		if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
			showToast(R.string.connect_fail);
			return;
		}
		if (!storeChannel()) {
			showToast(R.string.msg_save_failed);
			return;
		}
		waitDialog.show();
		new Thread() {
			@Override
			public void run() {
				int rc = mScDevice.setStreamParameter(mStreamType, mCurrEyeHomeDevice.getDvrId(), mConfStreamDatas);
				mHandler.sendMessage(mHandler.obtainMessage(1109,
						rc > 0 ? R.string.msg_save_success : R.string.msg_save_failed, 0));
			}
		}.start();
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
}
