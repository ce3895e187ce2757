/*
 * Shows and edits the live preview settings of each channel on a logged-in device. onCreate looks
 * up the device named by the "devicename" extra and builds the spinners, then calls refreshView.
 * refreshView loads the parameters through SCDevice on a worker thread and posts message 1102 to
 * ProcessHandler, which fills the widgets via resetLive. Edits are written into the shared
 * mConfLiveDatas and mConfLiveOsdSetData objects by saveCurrLiveData, either before a save
 * (message 1111) or before settings are copied to channels picked in ConfCopyChannelActivity.
 * mUiType decides whether the preview and record time settings are kept device-wide or per
 * channel.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.BottomLineEditText;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfLiveData;
import com.dallatia.rxcam.viewdata.ConfLiveOsdSetData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConfLiveActivity extends AppBaseActivity {

	private static final String TAG = ConfLiveActivity.class.getSimpleName();

	private Handler mHandler;

	/**
	 * Stays 0 unless the device is already logged in when initDevice runs. The value 3 moves the
	 * time settings from the device-wide OSD data into each channel's ConfLiveData.
	 */
	private int mUiType = 0;
	public SCDevice mScDevice;// SC设备
	private EyeHomeDevice mCurrEyeHomeDevice;
	private DevicesManager mDevManager;

	private Spinner mLiveChannelSpinner;
	private Spinner mLivePositionSpinner;
	private Spinner mLiveCovertSpinner;
	private Spinner mLiveRecordTimeSpinner;
	private Spinner mLiveShowTimeSpinner;

	private TextView live_position_text;
	private TextView live_show_time_text;
	private TextView live_covert_text;
	private TextView live_record_time_text;
	private BottomLineEditText mLiveNameTextView;
	private ButtonIconText mLiveCopyBtn;
	private ButtonIconText mLiveRefreshBtn;
	private ButtonIconText mLiveSaveBtn;
	/**
	 * Display names in channel order, so a list index equals both the channel spinner position and
	 * the index into mConfLiveDatas.
	 */
	private List<String> mChannelsList = new ArrayList<String>();

	/**
	 * Channel indices returned by the copy picker. They are handed back to the picker as its
	 * preselection, and refreshView clears them.
	 */
	private ArrayList<Integer> mCopySelList;

	/**
	 * One entry per channel, indexed by channel spinner position. Stays null until a load
	 * succeeds, and every reader checks for that.
	 */
	private ArrayList<ConfLiveData> mConfLiveDatas;
	private ConfLiveOsdSetData mConfLiveOsdSetData;

	/**
	 * Opens the channel picker with request code 10000. onActivityResult acts on the reply only
	 * when its result code is 10001.
	 */
	private void copySelLiveData() {
		if (mCurrEyeHomeDevice == null
				|| mCurrEyeHomeDevice.isLogined() == false
				|| mCurrEyeHomeDevice.getChannelNum() <= 0) {
			showToast(R.string.connect_fail);
			return;
		}
		Intent intent = new Intent(this, ConfCopyChannelActivity.class);
		intent.putExtra("sel_type", 0);
		intent.putExtra("channel_num", mCurrEyeHomeDevice.getChannelNum());
		intent.putIntegerArrayListExtra("sel_channels", mCopySelList);
		startActivityForResult(intent, 10000);
	}

	/**
	 * Runs on a worker thread and returns 1 on success or 0 on any failed step. Both data fields
	 * are reassigned from the device, so a failed getter leaves that field null. When mScDevice is
	 * null nothing is loaded and the result is still 1.
	 */
	private int initConfLiveData() {
		if(mScDevice != null){
				int nRet = mScDevice.initLiveParameter(mCurrEyeHomeDevice
						.getDvrId());
				if (nRet < 0) {
					return 0;
				}
	
				// The DVR id is the key for both lookups, so they must use the same id that
				// initLiveParameter was given.
				int nDvrId = mCurrEyeHomeDevice.getDvrId();
	
				mConfLiveOsdSetData = mScDevice.getConfLiveOsdSetData(nDvrId);
				if (mConfLiveOsdSetData == null) {
					return 0;
				}
	
				mConfLiveDatas = mScDevice.getConfLiveDataList(nDvrId);
				if (mConfLiveDatas == null) {
					return 0;
				}
		}
		return 1;
	}

	private void initDevice() {
		// The handler is created here on the UI thread before refreshView runs, so worker threads
		// can always post to it.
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
				String devName = bundle.getString("devicename");
				if (devName != null) {
					mCurrEyeHomeDevice = mDevManager
							.getEyeHomeDeviceByDevName(devName);
					if (mCurrEyeHomeDevice != null
							&& mCurrEyeHomeDevice.isLogined()) {
						mUiType = mCurrEyeHomeDevice.getLoginRsp().getUiType();
					}
				}
			}
		}
	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.live_copy_channels_info) {
				copySelLiveData();
			} else if (v.getId() == R.id.live_ref_channels_info) {
				refreshView();
			} else if (v.getId() == R.id.live_save_channels_info) {
				saveLiveDatas();
			}
		}
	};

	private void initView() {
		mLiveChannelSpinner = (Spinner) findViewById(R.id.live_channel_spinner);
		mLivePositionSpinner = (Spinner) findViewById(R.id.live_position_spinner);
		mLiveCovertSpinner = (Spinner) findViewById(R.id.live_covert_spinner);
		mLiveShowTimeSpinner = (Spinner) findViewById(R.id.live_show_time_spinner);
		mLiveRecordTimeSpinner = (Spinner) findViewById(R.id.live_record_time_spinner);
		mLiveNameTextView = (BottomLineEditText) findViewById(R.id.live_name_edittext);
		mLiveCopyBtn = (ButtonIconText) findViewById(R.id.live_copy_channels_info);
		mLiveRefreshBtn = (ButtonIconText) findViewById(R.id.live_ref_channels_info);
		mLiveSaveBtn = (ButtonIconText) findViewById(R.id.live_save_channels_info);

		mLivePositionSpinner.setVisibility(View.GONE);
		mLiveShowTimeSpinner.setVisibility(View.GONE);
		mLiveCovertSpinner.setVisibility(View.GONE);
		mLiveRecordTimeSpinner.setVisibility(View.GONE);
		mLiveCopyBtn.setVisibility(View.GONE);

		live_position_text = (TextView) findViewById(R.id.live_position_text);
		live_show_time_text = (TextView) findViewById(R.id.live_show_time_text);
		live_covert_text = (TextView) findViewById(R.id.live_covert_text);
		live_record_time_text = (TextView) findViewById(R.id.live_record_time_text);
		live_covert_text.setVisibility(View.GONE);
		live_show_time_text.setVisibility(View.GONE);
		live_position_text.setVisibility(View.GONE);
		live_record_time_text.setVisibility(View.GONE);

		// Limits the channel name to 20 characters. For example, pasting 25 characters resets the
		// text to the first 20 and moves the cursor to the end. That setText fires this callback
		// again with length 20, which then passes through.
		mLiveNameTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {

				if (TextUtils.isEmpty(sequence)) {
					return;
				}
				String str = sequence.toString();
				if (sequence.length() > 20) {
					str = str.substring(0, 20);
					mLiveNameTextView.setText(str);
					mLiveNameTextView.setSelection(str.length());
					return;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mChannelsList.clear();
		// Uses the device's stored name array when it has one, and generated names otherwise. For
		// device type 6 the analog channel count is passed to the name generator.
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getChannelNum() > 0) {
			String channelName;
			int nDigChCount = 0;
			if (mCurrEyeHomeDevice.getLoginRsp() != null
					&& AppUtil.getDeviceType(mCurrEyeHomeDevice) == 6) {
				nDigChCount = mCurrEyeHomeDevice.getLoginRsp().getAnalogChNum();
			}

			String[] chNameArr = mCurrEyeHomeDevice.getChannelNameArr();
			for (int index = 0; index < mCurrEyeHomeDevice.getChannelNum(); index++) {
				if (chNameArr != null) {
					channelName = chNameArr[index];
				} else {
					channelName = AppUtil.getChannelName(this, index,
							nDigChCount);
				}
				mChannelsList.add(channelName);
			}
		}
		int channelsCount = 0;
		if (mCurrEyeHomeDevice != null) {
			channelsCount = mCurrEyeHomeDevice.getChannelNum();
		}
		// The array is sized to the channel count, so if the device is null the spinner gets an
		// empty list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.custom_spinner_item,
				mChannelsList.toArray(new String[channelsCount]));

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveChannelSpinner.setAdapter(adapter);
		mLiveChannelSpinner.setSelection(0);
		// The listener can fire during the first layout, before any data has loaded. resetLive
		// returns early until both data fields are set.
		mLiveChannelSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						resetLive(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.live_position_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLivePositionSpinner.setAdapter(adapter);
		mLivePositionSpinner.setSelection(0);

		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveCovertSpinner.setAdapter(adapter);
		mLiveCovertSpinner.setSelection(0);

		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveShowTimeSpinner.setAdapter(adapter);
		mLiveShowTimeSpinner.setSelection(0);

		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
				getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveRecordTimeSpinner.setAdapter(adapter);
		mLiveRecordTimeSpinner.setSelection(0);

		mLiveCopyBtn.setOnClickListener(onClickListener);
		mLiveRefreshBtn.setOnClickListener(onClickListener);
		mLiveSaveBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Shows the wait dialog and loads on a worker thread. The worker posts 1102 with arg1 set to
	 * the load result and arg2 set to the channel that was selected. The copy selection is cleared
	 * whether or not the device is logged in.
	 */
	private void refreshView() {

		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			waitDialog.show();
			new Thread() {

				@Override
				public void run() {
					int nRet = initConfLiveData();
					int nSelChl = mLiveChannelSpinner.getSelectedItemPosition();
					mHandler.sendMessage(mHandler.obtainMessage(
							1102, nRet,
							nSelChl));
				}
			}.start();

		} else {
			showToast(R.string.connect_fail);
		}
		if (mCopySelList != null && mCopySelList.size() > 0) {
			mCopySelList.clear();
		}
	}

	/*
	 * 刷新布局
	 */
	private void resetLive(int nChIndex) {
		// Pushes the stored values for channel nChIndex into the widgets. nChIndex must be a valid
		// index into mConfLiveDatas.
		if (mConfLiveOsdSetData == null || mConfLiveDatas == null) {
			return;
		}
		if (mConfLiveDatas.size() <= 0) {
			return;
		}
		updateDeviceChannelNameArr();// 更新通道名
		ConfLiveData mConfLiveData = mConfLiveDatas.get(nChIndex);
		mLiveNameTextView.setText(AppUtil.byteToUTF8Str(mConfLiveData
				.getChannelName()));
		mLivePositionSpinner.setSelection(mConfLiveData.getPosition());

		// A stored preview value of 0 selects spinner item 1, and any nonzero value selects item
		// 0. saveCurrLiveData reverses this mapping.
		if (mConfLiveData.getPreview() == 0) {
			mLiveCovertSpinner.setSelection(1);
		} else {
			mLiveCovertSpinner.setSelection(0);
		}
		// When mUiType is 3 the time settings come from the channel's own data. Otherwise they
		// come from the device-wide OSD data.
		if (mUiType != 3) {
			mLiveShowTimeSpinner.setSelection(mConfLiveOsdSetData
					.getPreviewTimeSet());
			mLiveRecordTimeSpinner.setSelection(mConfLiveOsdSetData
					.getRecordTimeSet());
		} else {
			mLiveShowTimeSpinner.setSelection(mConfLiveData
					.getPreviewTimeSet());
			mLiveRecordTimeSpinner.setSelection(mConfLiveData.getRecordTimeSet());
		}
	}

	/**
	 * Copies the widget values into the data object for the selected channel, without any network
	 * call. Callers must first make sure both data fields are non-null.
	 */
	private void saveCurrLiveData() {
		if (mUiType != 3) {
			mConfLiveOsdSetData.setPreviewTimeSet(mLiveShowTimeSpinner
					.getSelectedItemPosition());
			mConfLiveOsdSetData.setRecordTimeSet(mLiveRecordTimeSpinner
					.getSelectedItemPosition());
		}
		int nSelChl = mLiveChannelSpinner.getSelectedItemPosition();
		ConfLiveData mConfLiveData = mConfLiveDatas.get(nSelChl);
		// The name is stored as the bytes of the trimmed text in the platform default charset. It
		// is read back with byteToUTF8Str.
		mConfLiveData.setChannelName(mLiveNameTextView.getText().toString()
				.trim().getBytes());
		mConfLiveData
				.setPosition(mLivePositionSpinner.getSelectedItemPosition());
		// 0-启用 1-屏蔽
		if (mLiveCovertSpinner.getSelectedItemPosition() == 0) {
			mConfLiveData.setPreview(1);
		} else {
			mConfLiveData.setPreview(0);
		}
		if (mUiType == 3) {
			mConfLiveData.setPreviewTimeSet(mLiveShowTimeSpinner
					.getSelectedItemPosition());
			mConfLiveData.setRecordTimeSet(mLiveRecordTimeSpinner
					.getSelectedItemPosition());
		}
	}

	/**
	 * Saves only when the device is logged in, its parameters are loaded and the trimmed name is
	 * non-empty. The UI values are committed to the data objects before the background send.
	 */
	private synchronized void saveLiveDatas() {

		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()
				&& mConfLiveOsdSetData != null && mConfLiveDatas != null) {
			if(!mLiveNameTextView.getText().toString().trim().equals("")){
			saveCurrLiveData();
			waitDialog.show();
			new Thread() {
				@Override
				public void run() {
					// Sends the whole channel list together with the OSD data. A result of 1 also
					// updates the device's cached channel names, and the result travels as arg1 of
					// message 1111.
					int nRet = mScDevice.setLiveParameter(
							mCurrEyeHomeDevice.getDvrId(), mConfLiveDatas,
							mConfLiveOsdSetData);
					int nSelChl = mLiveChannelSpinner.getSelectedItemPosition();
					if (nRet == 1) {
						updateDeviceChannelNameArr();// 更新通道名
					}
					mHandler.sendMessage(mHandler.obtainMessage(
							1111, nRet, nSelChl));
				}
			}.start();
		}else{
			showToast("Channel name should not be null.");
		}
		} else {
			showToast(R.string.connect_fail);
		}
	}

	private void setHeadListener() {
		// mHead is inherited from the base activity. The undo button just finishes the screen
		// without saving.
		mHead = (HeadLayout) findViewById(R.id.conf_live_head);
		mHead.setTitle(R.string.undo, R.string.lable_preview_set, 0, 0);

		mHead.mUndoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Rebuilds the device's channel name array from mConfLiveDatas. A null entry leaves its slot
	 * null. mCurrEyeHomeDevice must be non-null.
	 */
	private void updateDeviceChannelNameArr() {
		if (mConfLiveDatas != null) {
			int nSize = mConfLiveDatas.size();
			String[] channelNamesArr = new String[nSize];
			for (int index = 0; index < nSize; index++) {
				ConfLiveData confLiveData = mConfLiveDatas.get(index);
				if (confLiveData != null) {
					channelNamesArr[index] = AppUtil.byteToUTF8Str(confLiveData
							.getChannelName());
				}
			}
			mCurrEyeHomeDevice.setChannelNameArr(channelNamesArr);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mConfLiveOsdSetData == null || mConfLiveDatas == null) {
			return;
		}
		// Commits the current edits first, so the source channel's values are up to date before
		// they are copied.
		saveCurrLiveData();
		if (resultCode == 10001) {
			mCopySelList = data.getIntegerArrayListExtra("sel_channels");
			if (mCopySelList != null && mCopySelList.size() > 0) {
				int nSelChl = mLiveChannelSpinner.getSelectedItemPosition();
				ConfLiveData mConfLiveData = mConfLiveDatas.get(nSelChl);

				ConfLiveData mConfLiveDataS;
				int nSize = mCopySelList.size();
				int nIndex;
				// Copies position, the preview flag and, when mUiType is 3, the time settings to
				// each picked channel. Names are not copied. For example, if channel 0 has
				// position 2 and the picker returns [1, 3], channels 1 and 3 both get position 2.
				for (int i = 0; i < nSize; i++) {
					nIndex = mCopySelList.get(i);
					mConfLiveDataS = mConfLiveDatas.get(nIndex);
					mConfLiveDataS.setPosition(mConfLiveData.getPosition());
					// The preview flag is read from the spinner rather than from the source data,
					// using the same 0-to-1 mapping as saveCurrLiveData.
					if (mLiveCovertSpinner.getSelectedItemPosition() == 0) {
						mConfLiveDataS.setPreview(1);
					} else {
						mConfLiveDataS.setPreview(0);
					}
					if (mUiType == 3) {
						mConfLiveDataS.setPreviewTimeSet(mConfLiveData
								.getPreviewTimeSet());
						mConfLiveDataS.setRecordTimeSet(mConfLiveData
								.getRecordTimeSet());
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_live);

		initDevice();
		initView();
		setHeadListener();

		refreshView();
	}

	@Override
	protected void onDestroy() {
		// Paired with addActivity in onResume, so the application's activity list drops this
		// screen when it is destroyed.
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	/**
	 * Holds the activity through a weak reference, so a queued message does not keep a finished
	 * activity alive. It was created on the main thread, so handleMessage runs there and can
	 * update widgets.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<ConfLiveActivity> mWeakReference;

		public ProcessHandler(ConfLiveActivity out) {
			mWeakReference = new WeakReference<ConfLiveActivity>(out);
		}

		@Override
		public void handleMessage(Message msg) {

			ConfLiveActivity out = mWeakReference.get();
			if (out == null) {
				return;
			}
			switch (msg.what) {
			case 1102: {
				out.waitDialog.dismiss();
				// arg2 carries the channel that was selected when the worker started. It is
				// reselected before the widgets are refilled for that channel.
				out.mLiveChannelSpinner.setSelection(msg.arg2);
				if (out.mConfLiveDatas != null && out.mConfLiveDatas.size() > 0) {
					out.resetLive(msg.arg2);
				}
				// arg1 is the load result: 0 or less means failure.
				if (msg.arg1 <= 0) {
					out.showToast(R.string.msg_refresh_failed);
				} else {
					out.showToast(R.string.msg_refresh_success);
				}
			}
				break;
			case 1111: {
				out.waitDialog.dismiss();
				// arg1 is the setLiveParameter result, and any positive value counts as success.
				if (msg.arg1 > 0) {
					out.showToast(R.string.msg_save_success);
				} else {
					out.showToast(R.string.msg_save_failed);
				}
			}
				break;
			default:
				break;
			}
			return;
		}
	}
}
