/*
 * Shows and edits the sub-stream settings (video, audio, VBR, frame rate and bitrate) of each
 * channel of one device, loading them from the device and saving them back through SCDevice.
 * onCreate reads the device and login response from the intent, builds the spinners and the
 * frame-rate and bitrate tables, then starts a background load whose result comes back through
 * ProcessHandler on the main thread. Spinner callbacks write each change into per-channel working
 * copies in mCurrConfStreamDatas, while mConfSubStreamDatas keeps the objects that are sent to the
 * device. Saving moves the working values into those objects and sends them on a worker thread;
 * copying pushes the shown channel's values to channels picked in ConfCopyChannelActivity.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableRow;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.ConfSubStreamData;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.PairData;
import com.dallatia.rxcam.viewdata.SEData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConfSubStreamActivity extends AppBaseActivity{
	private static final String TAG = ConfSubStreamActivity.class.getSimpleName();

	private TableRow mSubStreamVBRTableRow, mSubStreamFpsTableRow, mSubStreamBitrateTableRow,
			mSubStreamAudioTableRow;
	private Spinner mSubStreamChannelSpinner, mSubStreamVideoSpinner, mSubStreamFpsSpinner,
			mSubStreamBitrateSpinner, mSubStreamAudioSpinner;
	private ButtonIconText mSubStreamCopyBtn, mSubStreamRefreshBtn, mSubStreamSaveBtn;
	private Spinner mSubStreamVBRSpinner;
	private Spinner mSubStreamResolutionSpinner;

	private ArrayAdapter<PairData> mChannelSpinnerAdapter;
	private List<PairData> mChannelsList = new ArrayList<PairData>();

	private ArrayAdapter<PairData> mResolutionSpinnerAdapter;
	private ArrayList<PairData> mResolutionDataList = new ArrayList<PairData>();

	private ArrayAdapter<PairData> mFPSSpinnerAdapter;
	private ArrayList<PairData> mFpsDataList = new ArrayList<PairData>();

	private ArrayAdapter<PairData> mBitrateSpinnerAdapter;
	private ArrayList<PairData> mBitrateDataList = new ArrayList<PairData>();

	/**
	 * Main and sub device type, split from the login response's device type in initDevice;
	 * initData chooses frame-rate limits from them.
	 */
	private int mMainType = 0, mSubType = 0;
	private int mDevResolutionMode = 0;
	/**
	 * Index of the channel whose settings the spinners show; every sel*Refresh method reads and
	 * writes the working copy at this index.
	 */
	private int mCurrPosition = 0;

	/**
	 * Replaced in initDevice by the serialized login response from the intent; its flags decide
	 * which rows show and how the fps and bitrate lists are built.
	 */
	private LoginRsp mCurrLoginRsp = new LoginRsp();

	/**
	 * Working copies, one per channel, that the spinner callbacks edit; their values reach the
	 * device objects only in saveSubStreamDatas.
	 */
	private List<ConfSubStreamData> mCurrConfStreamDatas = new ArrayList<ConfSubStreamData>();
	private ArrayList<ConfSubStreamData> mFpsBitRateList = new ArrayList<ConfSubStreamData>();
	/**
	 * Bitrate labels from the substream_bitrate_arr_sel resource, indexed by bitrate value, so
	 * every value put into mBitrateDataList must be a valid index here.
	 */
	private List<String> XML_INDEX = new ArrayList<String>();

	/**
	 * defaultSubFps is the rate other channels fall back to, and tempSubfps the per-channel rate
	 * above which that fallback happens in selFpsRefresh; initData overrides both by device type.
	 */
	int defaultSubFps = 5;
	int tempSubfps = 5;
	/**
	 * Limit on the sum of all channels' frame rates, set by device type and restriction in
	 * initData.
	 */
	int totalSubFps = 60;
	/**
	 * Channel count times 10, set in initData; saving is refused when the total-frame flag is set
	 * and the channels' rates add up to more.
	 */
	int totalFPS = 0;
	/**
	 * Sum of every channel's working frame rate, recounted after loads, fps changes, copies and
	 * saves.
	 */
	int usedFPS = 0;

	public SCDevice mScDevice;
	private DevicesManager mDevManager;
	private EyeHomeDevice mCurrEyeHomeDevice;
	/**
	 * Objects returned by the device on load and sent back on save; null until a load succeeds,
	 * which the save and channel-refresh guards check.
	 */
	private ArrayList<ConfSubStreamData> mConfSubStreamDatas;
	/**
	 * Channels chosen in the copy screen; passed back to it as the prior selection and cleared on
	 * every refresh.
	 */
	private ArrayList<Integer> mCopySelList;
	private Handler mHandler;
	/**
	 * Tables built in initData and indexed by frame rate minus one; P_Bitrate_Min_Max is used when
	 * the video format is 0 and N_Bitrate_Min_Max otherwise, each giving the allowed bitrate value
	 * range for that rate.
	 */
	private List<SEData> defaultSubRate, P_Bitrate_Min_Max, N_Bitrate_Min_Max;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_substream);

		// Order matters: initDevice sets mHandler, mCurrEyeHomeDevice and mCurrLoginRsp, which
		// initView (through initData) and refreshView read, so it must run first.
		initDevice();
		initView();
		setHeadListener();
		refreshView();
	}

	@Override
	protected void onResume() {
		// Registers with the application's activity list, which onDestroy undoes, and sets up the
		// inherited broadcast receiver each time the screen returns.
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		ConfSubStreamActivity.this.finish();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initDevice() {
		// Created on the main thread, so its messages are handled there and can touch views; the
		// getInstance calls below run only while the fields are still null.
		mHandler = new ProcessHandler(this);
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(this);
		}

		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				String deviceName = bundle.getString("devicename");
				mCurrLoginRsp = (LoginRsp) bundle.getSerializable("LoginRsp");
				// Device lookup and the type and resolution fields are filled only when the
				// "devicename" extra is present.
				if (deviceName != null) {
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(deviceName);
					// upper 32 bits: main type, lower 32 bits: sub type
					long devType = mCurrLoginRsp.getDevType();
					// Example: a devType whose upper half is 1 and lower half is 2 gives mMainType
					// 1 and mSubType 2, since the int cast keeps only the low 32 bits.
					mMainType = (int) (devType >> 32);
					mSubType = (int) devType;
					mDevResolutionMode = mCurrLoginRsp.getResolutionMode();
				}
			}
		}
	}

	/**
	 * The channel, resolution, fps and bitrate adapters wrap the activity's own lists, so clearing
	 * and refilling those lists and calling notifyDataSetChanged updates the spinners without new
	 * adapters. The video and audio spinners share one fixed string array, and their selected
	 * position is stored as the setting value.
	 */
	private void initView() {

		mSubStreamVBRTableRow = (TableRow) findViewById(R.id.substream_vbr_tablerow);
		mSubStreamFpsTableRow = (TableRow) findViewById(R.id.substream_fps_tablerow);
		mSubStreamBitrateTableRow = (TableRow) findViewById(R.id.substream_bitrate_tablerow);
		mSubStreamAudioTableRow = (TableRow) findViewById(R.id.substream_audio_tablerow);
		mSubStreamChannelSpinner = (Spinner) findViewById(R.id.substream_channel_spinner);
		mSubStreamVideoSpinner = (Spinner) findViewById(R.id.substream_video_spinner);
		mSubStreamFpsSpinner = (Spinner) findViewById(R.id.substream_fps_spinner);
		mSubStreamBitrateSpinner = (Spinner) findViewById(R.id.substream_bitrate_spinner);
		mSubStreamAudioSpinner = (Spinner) findViewById(R.id.substream_audio_spinner);
		mSubStreamCopyBtn = (ButtonIconText) findViewById(R.id.substream_copy_channels_info);
		mSubStreamRefreshBtn = (ButtonIconText) findViewById(R.id.substream_ref_channels_info);
		mSubStreamSaveBtn = (ButtonIconText) findViewById(R.id.substream_save_channels_info);
		mSubStreamVBRSpinner = (Spinner) findViewById(R.id.substream_vbr_spinner);
		mSubStreamResolutionSpinner = (Spinner) findViewById(R.id.substream_resolution_spinner);

		mChannelSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item,
				mChannelsList);
		mChannelSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamChannelSpinner.setAdapter(mChannelSpinnerAdapter);
		mSubStreamChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selChannelRefresh(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mResolutionSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item,
				mResolutionDataList);
		mResolutionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamResolutionSpinner.setAdapter(mResolutionSpinnerAdapter);
		mSubStreamResolutionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selResolutionRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<String> videoSpinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_item, getResources().getStringArray(R.array.conf_use_arr_sel));
		videoSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamVideoSpinner.setAdapter(videoSpinnerAdapter);
		mSubStreamVideoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selVideoRefresh();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mFPSSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item, mFpsDataList);
		mFPSSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamFpsSpinner.setAdapter(mFPSSpinnerAdapter);
		mSubStreamFpsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selFpsRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mBitrateSpinnerAdapter = new ArrayAdapter<PairData>(this, R.layout.custom_spinner_item,
				mBitrateDataList);
		mBitrateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamBitrateSpinner.setAdapter(mBitrateSpinnerAdapter);
		mSubStreamBitrateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selBitrateRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<String> audioSpinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_item, getResources().getStringArray(R.array.conf_use_arr_sel));
		audioSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamAudioSpinner.setAdapter(audioSpinnerAdapter);
		mSubStreamAudioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selAudioRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		ArrayAdapter<String> vbrAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.conf_vbr_arr_sel));
		vbrAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSubStreamVBRSpinner.setAdapter(vbrAdapter);
		mSubStreamVBRSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selVBRRefresh();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mSubStreamCopyBtn.setOnClickListener(onClickListener);
		mSubStreamRefreshBtn.setOnClickListener(onClickListener);
		mSubStreamSaveBtn.setOnClickListener(onClickListener);

		// Runs last because it fills mBitrateDataList and mFpsDataList and sets row visibility,
		// which need the adapters and rows bound above.
		initData();
	}

	/**
	 * Turns each row into one SEData from its first two elements; a row shorter than two elements
	 * would throw, and extra elements are ignored.
	 */
	private List<SEData> arrayToList (int[][] array) {
		List<SEData> I_List = new ArrayList<SEData>();
		for (int i = 0; i < array.length; i++) {
			I_List.add(new SEData(array[i][0], array[i][1]));
		}
		return I_List;
	}


	private void initData() {

		int maxFPS = 10;
		// Example: a 4-channel device gives totalFPS 40.
		totalFPS = mCurrEyeHomeDevice.getChannelNum() * maxFPS;

		// selChannelRefresh clears and refills this list whenever a channel is shown.
		mBitrateDataList.clear();
		mBitrateDataList.add(new PairData(0, "8"));
		mBitrateDataList.add(new PairData(1, "16"));
		mBitrateDataList.add(new PairData(2, "24"));
		mBitrateDataList.add(new PairData(3, "32"));
		mBitrateDataList.add(new PairData(4, "48"));
		mBitrateDataList.add(new PairData(5, "64"));

		XML_INDEX.clear();
		String[] strArray = getResources().getStringArray(R.array.substream_bitrate_arr_sel);
		for (String str : strArray) {
			XML_INDEX.add(str);
		}

		// When the video-activate switch is 1 the fps and bitrate rows are hidden; the VBR row
		// shows only when its flag is 1.
		if (mCurrLoginRsp.getVideoActivateSwitch() == 1) {
			mSubStreamFpsTableRow.setVisibility(View.GONE);
			mSubStreamBitrateTableRow.setVisibility(View.GONE);
		}

		if (mCurrLoginRsp.getVbrFlag() == 1) {
			mSubStreamVBRTableRow.setVisibility(View.VISIBLE);
		} else {
			mSubStreamVBRTableRow.setVisibility(View.GONE);
		}

		// tables indexed by (fps - 1)
		defaultSubRate = arrayToList(new int[][]{{5,64},{6,80},{7,96},{8,128},{8,128},{8,128},{9,160},{9,160},{9,160},{10,192},{10,192},{10,192},{11,224},{11,224},{12,256},{12,256},{13,320},{13,320},{14,384},{14,384},{14,384},{15,448},{15,448},{15,448},{16,512},{16,512},{16,512},{16,512},{16,512},{16,512}});
		P_Bitrate_Min_Max = arrayToList(new int[][]{{0,2},{0,5},{3,8},{3,8},{3,10},{3,10},{3,10},{3,10},{3,13},{3,13},{3,13},{3,14},{3,14},{3,14},{3,14},{3,14},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{0,0},{0,0},{0,0},{0,0},{0,0}});
		N_Bitrate_Min_Max = arrayToList(new int[][]{{0,2},{0,5},{3,8},{3,8},{3,10},{3,10},{3,10},{3,10},{3,13},{3,13},{3,13},{3,14},{3,14},{3,14},{3,14},{3,14},{4,15},{4,15},{4,15},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16},{4,16}});

		// For the listed main and sub types, sets tempSubfps, defaultSubFps and totalSubFps, one
		// set for video format 0 and another for any other format; unlisted types keep the field
		// defaults 5, 5 and 60.
		if (mMainType == 1381171200) {
			switch (mSubType *1) {
				case 65792:
				case 65793:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 25;
						defaultSubFps = 5;
						totalSubFps = 100;
					}else {
						tempSubfps = 30;
						defaultSubFps = 6;
						totalSubFps = 120;
					}
					break;
				case 66048:
				case 66049:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 25;
						defaultSubFps = 3;
						totalSubFps = 200;
					}else {
						tempSubfps = 30;
						defaultSubFps = 4;
						totalSubFps = 240;
					}
					break;
				case 66304:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 5;
						defaultSubFps = 3;
						totalSubFps = 80;
					}else {
						tempSubfps = 6;
						defaultSubFps = 4;
						totalSubFps = 96;
					}
					break;
				case 131840:
				case 131841:
				case 16909056:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 5;
						defaultSubFps = 3;
						totalSubFps = 100;
					}else {
						tempSubfps = 6;
						defaultSubFps = 4;
						totalSubFps = 120;
					}
					break;
			}
		} else if (mMainType == 1381171201) {
			switch (mSubType *1) {
				case 65792:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 5;
						defaultSubFps = 5;
						totalSubFps = 40;
					}else {
						tempSubfps = 6;
						defaultSubFps = 6;
						totalSubFps = 48;
					}
					break;
				case 131584:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 5;
						defaultSubFps = 3;
						totalSubFps = 60;
					}else {
						tempSubfps = 6;
						defaultSubFps = 4;
						totalSubFps = 72;
					}
					break;
				case 131840:
					if (mCurrLoginRsp.getVideoFormat() == 0) {
						tempSubfps = 5;
						defaultSubFps = 3;
						totalSubFps = 100;
					}else {
						tempSubfps = 6;
						defaultSubFps = 4;
						totalSubFps = 120;
					}
					break;
			}
		}

		// Restriction 1 replaces tempSubfps with 25 or 30 and scales totalSubFps by channel count,
		// e.g. 8 channels with format 0 gives 200; defaultSubFps is kept.
		if (mCurrLoginRsp.getSubStreamRestrict() == 1) {
			if (mCurrLoginRsp.getVideoFormat() == 0) {
				tempSubfps = 25;
				totalSubFps = mCurrEyeHomeDevice.getChannelNum() * 25;
			} else {
				tempSubfps = 30;
				totalSubFps = mCurrEyeHomeDevice.getChannelNum() * 30;
			}
		}

		// maxIndex is the number of fps choices. Restriction 0 and the two listed types get 5 or 6
		// choices with tempSubfps equal to that top value; all other cases start at 25 or 30 and
		// keep tempSubfps.
		int maxIndex = 0;
		if ((mMainType == 1381171200 && mSubType == 66304)
				|| (mMainType == 1381171200 && mSubType == 460032)
				|| mCurrLoginRsp.getSubStreamRestrict() == 0) {

			if (mCurrLoginRsp.getVideoFormat() == 0) {
				maxIndex = 5;
				tempSubfps = 5;
			} else {
				maxIndex = 6;
				tempSubfps = 6;
			}
		} else {
			if (mCurrLoginRsp.getVideoFormat() == 0) {
				maxIndex = 25;
			} else {
				maxIndex = 30;
			}
		}

		if (mCurrLoginRsp.getSubStreamRestrict() == 2) {
			if (mMainType == 1381171205
					&& (mSubType == 459010 || mSubType == 328194)) {
				tempSubfps = 30;
			} else {
				maxIndex = 15;
				tempSubfps = 15;
			}
		}

		// Runs after the block above and, for restriction 2, sets both maxIndex and tempSubfps to
		// 25 (format 0) or 30, whatever the block above chose.
		if (mCurrLoginRsp.getSubStreamRestrict() == 2) {
			if (mCurrLoginRsp.getVideoFormat()==0){
				maxIndex = 25;
				tempSubfps = 25;
			}else {
				maxIndex = 30;
				tempSubfps = 30;
			}
		}

		// Example: maxIndex 5 gives values 0 to 4 labelled "1" to "5"; the value is fps minus one,
		// which is why callers add or subtract one.
		mFpsDataList.clear();
		for (int i = 0; i < maxIndex; i++) {
			int fpsValue = i + 1;
			mFpsDataList.add(new PairData(i, String.valueOf(fpsValue)));
		}
	}


	private void refreshView() {
		// Reset so the first channel is shown once data arrives.
		mCurrPosition = 0;

		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			waitDialog.show();
			// Device work runs off the main thread; the result, 1 or 0, travels in arg1, and the
			// handler dismisses the wait dialog and rebuilds the screen. When the device is not
			// logged in no load starts and only the toast appears.
			new Thread() {
				public void run() {
					int ret = initConfSubStreamData();
					mHandler.sendMessage(mHandler.obtainMessage(MSG_REFRESH_COMPLETE, ret, 0));
				};

			}.start();
		} else {
			showToast(R.string.connect_fail);
		}

		// The copy screen then receives an empty selection the next time it opens.
		if (mCopySelList != null && mCopySelList.size() > 0) {
			mCopySelList.clear();
		}

	}


	/**
	 * Runs on the worker thread. Returns 1 only when initSubStreamParameter does not return a
	 * negative value and getSubStreamParameter returns a list, which becomes mConfSubStreamDatas.
	 */
	private int initConfSubStreamData() {
		if (mScDevice == null) {
			return 0;
		} else {
			int ret = mScDevice.initSubStreamParameter(mCurrEyeHomeDevice.getDvrId());
			if (ret < 0) {
				return 0;
			} else {
				mConfSubStreamDatas = mScDevice.getSubStreamParameter(
						mCurrEyeHomeDevice.getChannelNum(), mCurrEyeHomeDevice.getDvrId());
				if (mConfSubStreamDatas == null) {
					return 0;
				}
			}
		}

		return 1;
	}

	/**
	 * Called on the main thread after every load, failed ones included; with no device data it
	 * returns and leaves the spinners as they were. Otherwise it rebuilds one channel entry and
	 * one fresh working copy per channel, so unsaved edits are discarded; labels are the resource
	 * text followed by 1 to N with values 0 to N-1.
	 */
	private void resetSubStreamInfo() {
		if (mConfSubStreamDatas == null) {
			return;
		}
		mChannelsList.clear();
		mCurrConfStreamDatas.clear();
		mFpsBitRateList.clear();
		if (mCurrEyeHomeDevice != null) {

			int itemCount = mCurrEyeHomeDevice.getChannelNum();
			if (itemCount > 0) {
				String dev_channel_name = getString(R.string.conf_dev_channel_name_text);
				for (int i = 1; i <= itemCount; i++) {
					mChannelsList.add(new PairData(i - 1, dev_channel_name + i));
					mCurrConfStreamDatas.add(new ConfSubStreamData());
					mFpsBitRateList.add(new ConfSubStreamData());
				}
			}
		}
		mChannelSpinnerAdapter.notifyDataSetChanged();

		if (mCurrConfStreamDatas != null) {

			int itemSize = mConfSubStreamDatas.size();

			for (int position = 0; position < itemSize; position++) {

				ConfSubStreamData confSubStreamData = mConfSubStreamDatas.get(position);
				// Each working copy takes the loaded values through copy, so spinner edits go to
				// mCurrConfStreamDatas rather than the device list until save.
				mCurrConfStreamDatas.get(position).copy(confSubStreamData);
			}
		}

		if (mCurrConfStreamDatas == null || mCurrConfStreamDatas.size() <= mCurrPosition) {
			return;
		}


		usedFPS = 0;

		for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
			ConfSubStreamData confSubStreamData = mCurrConfStreamDatas.get(i);

			usedFPS += confSubStreamData.getSubFps();

		}

		// setSelection with the already selected position fires no onItemSelected, so when the
		// spinner already shows mCurrPosition the channel is refreshed directly; otherwise the
		// listener calls selChannelRefresh.
		PairData fpsData = (PairData) mSubStreamChannelSpinner.getSelectedItem();
		if (fpsData != null && mCurrPosition == fpsData.getValue()) {
			selChannelRefresh(mCurrPosition);
		} else {
			mSubStreamChannelSpinner.setSelection(mCurrPosition);
		}

	}

	/**
	 * Opens the channel picker with the channel count and the previous selection; the answer
	 * arrives in onActivityResult.
	 */
	private void copySelSubStreamData() {
		if (mCurrEyeHomeDevice == null || mCurrEyeHomeDevice.isLogined() == false
				|| mCurrEyeHomeDevice.getChannelNum() <= 0) {
			showToast(R.string.connect_fail);
			return;
		}

		Intent intent = new Intent(ConfSubStreamActivity.this, ConfCopyChannelActivity.class);
		intent.putExtra("sel_type", 0);
		intent.putExtra("channel_num", mCurrEyeHomeDevice.getChannelNum());
		intent.putIntegerArrayListExtra("sel_channels", mCopySelList);
		startActivityForResult(intent, REQUEST_COPY_SEL_CHANNEL);
	}

	private synchronized void saveSubStreamDatas() {
		// Both lists must cover every channel, or nothing is saved.
		if (mConfSubStreamDatas == null || mConfSubStreamDatas.size() < mCurrEyeHomeDevice.getChannelNum()
				|| mCurrConfStreamDatas.size() < mCurrEyeHomeDevice.getChannelNum()) {
			showToast(R.string.msg_save_failed);
			return;
		}
		if (mCurrLoginRsp.getTotalFrameRes() == 1) {
			usedFPS = 0;
			for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
				ConfSubStreamData confSubStreamData = mCurrConfStreamDatas.get(i);

				usedFPS += confSubStreamData.getSubFps();

			}
			// Example: totalFPS 40 with channel rates 12, 12, 10 and 10 sums to 44, so -4 appears
			// in the message and nothing is sent.
			if (totalFPS - usedFPS < 0) {
				showToast(getString(R.string.substream_tip1) + totalFPS + ", "
						+ getString(R.string.substream_tip2) + (totalFPS - usedFPS) + ", "
						+ getString(R.string.substream_tip3));
				return;
			}
		}

		// Only these six fields are carried into the device objects; the worker then sends the
		// whole list and posts MSG_SAVE_COMPLETE with the device result in arg1, where a value
		// above 0 counts as success.
		for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
			ConfSubStreamData confSubStreamData = mCurrConfStreamDatas.get(i);
			ConfSubStreamData subStreamData = mConfSubStreamDatas.get(i);

			subStreamData.setSubResolution(confSubStreamData.getSubResolution());
			subStreamData.setSubFps(confSubStreamData.getSubFps());
			subStreamData.setSubBitrate(confSubStreamData.getSubBitrate());
			subStreamData.setSubAudio(confSubStreamData.getSubAudio());
			subStreamData.setSubVideo(confSubStreamData.getSubVideo());
			subStreamData.setVbr(confSubStreamData.getVbr());

		}

		waitDialog.show();
		new Thread() {
			public void run() {
				int ret = -1;
				ret = mScDevice.setSubStreamParameter(mCurrEyeHomeDevice.getDvrId(),
						mConfSubStreamDatas);

				mHandler.sendMessage(mHandler.obtainMessage(MSG_SAVE_COMPLETE, ret, 0));
			};
		}.start();
	}


	private void selChannelRefresh(int position) {
		// Set before the guard, so the position moves even while no data is loaded.
		mCurrPosition = position;
		if (mConfSubStreamDatas == null || mConfSubStreamDatas.size() <= position) {
			return;
		}

		// Edits held in the working copies are kept; the selected channel is shown from its
		// working copy.
		ConfSubStreamData confSubStreamData = mCurrConfStreamDatas.get(position);

		mSubStreamVideoSpinner.setSelection(confSubStreamData.getSubVideo());
		mSubStreamAudioSpinner.setSelection(confSubStreamData.getSubAudio());
		mSubStreamVBRSpinner.setSelection(confSubStreamData.getVbr());

		// With the frame-auto flag, allowed bitrates depend on the channel's fps: fps 5 with
		// format 0 reads P_Bitrate_Min_Max at index 4, {3,10}, giving values 3 to 10 labelled from
		// XML_INDEX. Otherwise the range runs from the login response's sub-stream min to max. The
		// table lookup needs a stored fps from 1 to 30.
		mBitrateDataList.clear();
		if (mCurrLoginRsp.getFrameAutoFlag() == 1) {

			SEData subStreamRage;
			if (mCurrLoginRsp.getVideoFormat()==0) {
				subStreamRage = P_Bitrate_Min_Max.get(confSubStreamData.getSubFps()-1);
			}else {
				subStreamRage = N_Bitrate_Min_Max.get(confSubStreamData.getSubFps()-1);
			}
			for (int i = subStreamRage.getStart(); i <= subStreamRage.getEnd(); i++) {
				int pos = i;
				mBitrateDataList.add(new PairData(pos, XML_INDEX.get(pos)));
			}
		}else {
			for (int i = mCurrLoginRsp.getSubStreamMin(); i <= mCurrLoginRsp.getSubStreamMax(); i++) {
				int pos = i;
				mBitrateDataList.add(new PairData(pos, XML_INDEX.get(pos)));
			}
		}
		// Channels at or beyond the audio channel count get no audio row.
		if (mCurrPosition >= mCurrLoginRsp.getAudioNum()) {
			mSubStreamAudioTableRow.setVisibility(View.GONE);
		}else {
			mSubStreamAudioTableRow.setVisibility(View.VISIBLE);
		}
		mFPSSpinnerAdapter.notifyDataSetChanged();


		// As with the channel spinner, reselecting the same fps fires no callback, so
		// selFpsRefresh is called directly; either way selFpsRefresh runs and also aligns the
		// bitrate spinner with the list just rebuilt.
		PairData channelFpsData = (PairData) mSubStreamFpsSpinner.getSelectedItem();
		if (channelFpsData != null) {
			if (channelFpsData.getValue() == confSubStreamData.getSubFps() - 1) {
				selFpsRefresh();
			} else {
				// Spinner values are zero-based, so the stored fps is looked up as fps - 1.
				mSubStreamFpsSpinner.setSelection(getListIndex(mFpsDataList,  (confSubStreamData.getSubFps()-1)));
			}
		}else {
			mSubStreamFpsSpinner.setSelection(getListIndex(mFpsDataList,  (confSubStreamData.getSubFps()-1)));
		}
	}

	private void selResolutionRefresh() {
	}


	/**
	 * Applies the selected fps to the current channel, holds other channels to the per-channel
	 * limit, then realigns the bitrate list and selection.
	 */
	private void selFpsRefresh() {
		if (mCurrConfStreamDatas == null || mCurrConfStreamDatas.size() <= mCurrPosition) {
			return;
		}

		int newFps = ((PairData) mSubStreamFpsSpinner.getSelectedItem()).getValue() + 1;

		if ("".equals("SWANN")) {
			int fpsSum = 0;
			for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
				ConfSubStreamData confSub = mCurrConfStreamDatas.get(i);
				if (i != mCurrPosition) {
					fpsSum += confSub.getSubFps();
				} else {
					fpsSum += newFps;
				}
			}
			if (fpsSum > totalSubFps) {
				showToast(R.string.substream_fps_err);
				ConfSubStreamData confSub = mCurrConfStreamDatas.get(mCurrPosition);
				mSubStreamFpsSpinner.setSelection(getListIndex(mFpsDataList, confSub.getSubFps() - 1));
				return;
			}
		} else if (newFps > tempSubfps) {
			int allChNum = mCurrEyeHomeDevice.getChannelNum();
			for (int i = 0; i < allChNum; i++) {
				ConfSubStreamData confSub = mCurrConfStreamDatas.get(i);
				if (i != mCurrPosition) {
					if (confSub.getSubFps() > tempSubfps) {
						confSub.setSubFps(defaultSubFps);
						if ("".equals("URMET") || "".equals("ELKRON")) {
							confSub.setSubBitrate(defaultSubRate.get(defaultSubFps-1).getStart());
						}
					}
				}
			}
		}

		mCurrConfStreamDatas.get(mCurrPosition).setSubFps(((PairData)mSubStreamFpsSpinner.getSelectedItem()).getValue() + 1);

	    int bitRate_flag = 0;
		ConfSubStreamData confSubStreamData = mCurrConfStreamDatas.get(mCurrPosition);


		if ("".equals("URMET") || "".equals("ELKRON")) {
			confSubStreamData.setSubBitrate(defaultSubRate.get(confSubStreamData.getSubFps()-1).getStart());
			mBitrateSpinnerAdapter.notifyDataSetChanged();
			mSubStreamBitrateSpinner.setSelection(getListIndex(mBitrateDataList, defaultSubRate.get(confSubStreamData.getSubFps()-1).getStart()));
			bitRate_flag = 1;
		}


		// Rebuilds the allowed range for the new fps. An out-of-range stored bitrate ends on the
		// first item, whose value is the range start, in both branches, and that value is written
		// back. Example: fps 1 with format 0 gives range 0 to 2, so a stored bitrate of 5 becomes
		// 0.
		if (mCurrLoginRsp.getFrameAutoFlag() == 1) {
			mBitrateDataList.clear();

			SEData subStreamRage;
			if (mCurrLoginRsp.getVideoFormat()==0) {
				subStreamRage = P_Bitrate_Min_Max.get(confSubStreamData.getSubFps()-1);
			}else {
				subStreamRage = N_Bitrate_Min_Max.get(confSubStreamData.getSubFps()-1);
			}
			for (int i = subStreamRage.getStart(); i <= subStreamRage.getEnd(); i++) {
				int pos = i;
				mBitrateDataList.add(new PairData(pos, XML_INDEX.get(pos)));
			}

			mBitrateSpinnerAdapter.notifyDataSetChanged();
			if (confSubStreamData.getSubBitrate() <= subStreamRage.getEnd() && confSubStreamData.getSubBitrate() >= subStreamRage.getStart()) {

				mSubStreamBitrateSpinner.setSelection(getListIndex(mBitrateDataList, confSubStreamData.getSubBitrate()));
			}else {
				if (confSubStreamData.getSubBitrate() < subStreamRage.getStart()) {
					mSubStreamBitrateSpinner.setSelection(0);
				}else {
					mSubStreamBitrateSpinner.setSelection(getListIndex(mBitrateDataList, subStreamRage.getStart()));
				}
				confSubStreamData.setSubBitrate(((PairData)mSubStreamBitrateSpinner.getSelectedItem()).getValue());
			}
			bitRate_flag = 1;
		}

		// Without frame-auto, the list from selChannelRefresh stays and the stored bitrate is
		// selected, calling selBitrateRefresh directly when already shown; a bitrate missing from
		// the list maps to position 0 through getListIndex.
		if (bitRate_flag == 0) {
			mBitrateSpinnerAdapter.notifyDataSetChanged();
			PairData bitrateData = (PairData) mSubStreamBitrateSpinner.getSelectedItem();
			if (bitrateData != null) {
				if (bitrateData.getValue() == confSubStreamData.getSubBitrate()) {
					selBitrateRefresh();
				} else {
					mSubStreamBitrateSpinner.setSelection(getListIndex(mBitrateDataList, confSubStreamData.getSubBitrate()));
				}
			}else {
				mSubStreamBitrateSpinner.setSelection(getListIndex(mBitrateDataList, confSubStreamData.getSubBitrate()));
			}
		}

		// usedFPS is recounted only when the total-frame flag is set.
		if (mCurrLoginRsp.getTotalFrameRes() == 1) {
			usedFPS = 0;
			for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
				confSubStreamData = mCurrConfStreamDatas.get(i);

				usedFPS += confSubStreamData.getSubFps();
			}
		}
	}

	/**
	 * Stores the item's value rather than its position, because the list starts at the range
	 * minimum; position 0 may hold value 3.
	 */
	private void selBitrateRefresh() {
		if (mCurrConfStreamDatas == null || mCurrConfStreamDatas.size() <= mCurrPosition) {
			return;
		}


		ConfSubStreamData confSubStreamData = mCurrConfStreamDatas.get(mCurrPosition);



		confSubStreamData.setSubBitrate(((PairData) mSubStreamBitrateSpinner.getSelectedItem())
				.getValue());
	}


	/**
	 * Video, audio and VBR store the spinner position directly, since their lists are fixed arrays
	 * starting at index 0.
	 */
	private void selVideoRefresh() {
		// The size guards return while working copies are still empty, e.g. when spinners report
		// their first selection before a load has finished.
		if (mCurrConfStreamDatas == null || mCurrConfStreamDatas.size() <= mCurrPosition) {
			return;
		}

		mCurrConfStreamDatas.get(mCurrPosition).setSubVideo(
				mSubStreamVideoSpinner.getSelectedItemPosition());
	}

	private void selAudioRefresh() {
		if (mCurrConfStreamDatas == null || mCurrConfStreamDatas.size() <= mCurrPosition) {
			return;
		}

		mCurrConfStreamDatas.get(mCurrPosition).setSubAudio(
				mSubStreamAudioSpinner.getSelectedItemPosition());
	}

	private void selVBRRefresh() {
		if (mCurrConfStreamDatas == null || mCurrConfStreamDatas.size() <= mCurrPosition) {
			return;
		}

		mCurrConfStreamDatas.get(mCurrPosition).setVbr(
				mSubStreamVBRSpinner.getSelectedItemPosition());
	}

	/**
	 * Routes the three buttons by view id.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.substream_copy_channels_info) {
				copySelSubStreamData();
			} else if (v.getId() == R.id.substream_ref_channels_info) {
				refreshView();
			} else if (v.getId() == R.id.substream_save_channels_info) {
				saveSubStreamDatas();
			}
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only on result code 10001, taking the chosen channel indexes from the
		// "sel_channels" extra.
		if (resultCode == 10001) {
			mCopySelList = data.getIntegerArrayListExtra("sel_channels");
			progressCopySelList();
		}
	}

	/**
	 * Copies the shown channel's six settings onto each selected channel, after checking its frame
	 * rate against the limits, then recounts usedFPS.
	 */
	private void progressCopySelList() {
		int channelNum = mCurrEyeHomeDevice.getChannelNum();

		ConfSubStreamData confSubStreamData = null;

		if ("".equals("SWANN")) {
			int fpsSum = 0;

			for (int i = 0; i < channelNum; i++) {
				if (mCopySelList.get(i) == i) {
					confSubStreamData = mCurrConfStreamDatas.get(mCurrPosition);
					fpsSum += confSubStreamData.getSubFps();

				} else {
					confSubStreamData = mCurrConfStreamDatas.get(i);
					fpsSum += confSubStreamData.getSubFps();
				}

			}

			if (fpsSum > totalSubFps) {
				showToast(R.string.substream_copy_err);
				return;
			} else {
				int remainFps = totalSubFps - fpsSum;
				showToast(getString(R.string.mobliestream_subfps_tip_text) + remainFps + "/"
						+ totalSubFps);
			}

		} else {
			// A rate above tempSubfps is refused, since copying it would put several channels over
			// the per-channel limit that selFpsRefresh holds to.
			confSubStreamData = mCurrConfStreamDatas.get(mCurrPosition);
			if (confSubStreamData.getSubFps() > tempSubfps) {
				showToast(R.string.substream_copy_err);
				return;
			}
		}

		boolean res = false;
		if (mCopySelList != null && mCopySelList.size() > 0) {
			int itemCount = mCopySelList.size();

			// Each selected index must be a valid channel position; the current channel is
			// skipped, so a selection holding only it copies nothing and shows no success toast.
			ConfSubStreamData preConfSubData = mCurrConfStreamDatas.get(mCurrPosition);

			for (int position = 0; position < itemCount; position++) {

				int channelPos = mCopySelList.get(position);

				if (channelPos != mCurrPosition) {
					ConfSubStreamData confSubData = mCurrConfStreamDatas.get(channelPos);

					confSubData.setSubResolution(preConfSubData.getSubResolution());
					confSubData.setSubFps(preConfSubData.getSubFps());
					confSubData.setSubBitrate(preConfSubData.getSubBitrate());
					confSubData.setSubAudio(preConfSubData.getSubAudio());
					confSubData.setSubVideo(preConfSubData.getSubVideo());
					confSubData.setVbr(preConfSubData.getVbr());

					res = true;
				}
			}
		}

		if (res == true) {
			showToast(R.string.msg_copy_success);
		}

		if (mCurrLoginRsp.getTotalFrameRes() == 1) {
			usedFPS = 0;
			for (int i = 0; i < channelNum; i++) {
				confSubStreamData = mCurrConfStreamDatas.get(i);
				usedFPS += confSubStreamData.getSubFps();
			}
		}
	}

	/**
	 * Holds the activity weakly so a pending message does not keep a finished activity alive;
	 * messages arriving after it is collected are dropped.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<ConfSubStreamActivity> mWeakReference;

		public ProcessHandler(ConfSubStreamActivity mActivity) {
			mWeakReference = new WeakReference<ConfSubStreamActivity>(mActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			ConfSubStreamActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {

				case ConfSubStreamActivity.MSG_SAVE_COMPLETE:
					activity.waitDialog.dismiss();
					if (msg.arg1 > 0) {
						activity.showToast(R.string.msg_save_success);
					} else {
						activity.showToast(R.string.msg_save_failed);
					}

					break;

				case ConfSubStreamActivity.MSG_REFRESH_COMPLETE:
					activity.waitDialog.dismiss();
					// Rebuilds even after a failed load: resetSubStreamInfo shows whatever
					// mConfSubStreamDatas still holds, or returns early if it is null, and the
					// failure toast follows.
					activity.resetSubStreamInfo();

					if (msg.arg1 == 0) {
						activity.showToast(R.string.msg_refresh_failed);
					}

					break;

			}
		}
	}

	/**
	 * Linear search for the item whose value equals value, returning its position; a null, empty
	 * or non-matching list gives 0, so the first item gets selected. Example: values 3 to 10 and
	 * value 5 give 2.
	 */
	private int getListIndex(ArrayList<PairData> dataList, int value) {

		if (dataList != null && dataList.size() > 0) {

			int itemCount = dataList.size();

			for (int i = 0; i < itemCount; i++) {
				if (dataList.get(i).getValue() == value) {
					return i;
				}
			}

		} else {
			return 0;
		}

		return 0;
	}

	private static final int REQUEST_COPY_SEL_CHANNEL = 10000;
	/**
	 * The two message codes only need to differ for the switch in ProcessHandler.
	 */
	private static final int MSG_REFRESH_COMPLETE = 0x450;
	private static final int MSG_SAVE_COMPLETE = MSG_REFRESH_COMPLETE + 7;

	private void setHeadListener() {
		// mHead is an inherited field; its undo button finishes the screen the same way back does.
		mHead = (HeadLayout) findViewById(R.id.conf_substream_head);
		mHead.setTitle(R.string.undo, R.string.lable_sub_stream, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfSubStreamActivity.this.finish();
			}
		});
	}

}
