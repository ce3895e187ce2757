/*
 * Screen that edits the per-channel live-view overlay settings of a recorder device. onCreate
 * resolves the device from the "devicename" extra, builds the channel spinner and starts a
 * background load through SCDevice, whose result reaches ProcessHandler as message 1102. Picking a
 * channel fills the form from that channel's ConfNVRLiveData entry. Saving writes the form back
 * into the selected entry and sends the whole list to the device on a worker thread, which reports
 * back with message 1111. mConfNVRLiveDatas and mConfLiveOsdSetData are read and replaced by both
 * the UI thread and these worker threads.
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.dallatia.rxcam.viewdata.ConfLiveOsdSetData;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConfNVRLiveActivity extends AppBaseActivity {
	private final static String TAG = ConfNVRLiveActivity.class.getSimpleName();

    /**
     * SCDevice singleton set in initDevice; every load and save of the live parameters goes
     * through it.
     */
    public SCDevice mScDevice;

	/**
	 * Display names for the channel spinner, one per device channel, rebuilt in initView.
	 */
	private List<String> mChannelsList = new ArrayList<String>();
	private Spinner mLiveChannelSpinner, mLiveShowNameSpinner,
			mLiveShowTimeSpinner, mLiveDateFormatSpinner, mLiveTimeFormatSpinner, 
			mLiveFlickerControlSpinner;
	private BottomLineEditText mLiveNameTextView;
	private ButtonIconText mLiveCopyBtn, mLiveRefreshBtn, mLiveSaveBtn;
	private EyeHomeDevice mCurrEyeHomeDevice;
	private TextView live_show_name_text, live_show_time_text,
			live_date_format_text, live_time_format_text, live_flicker_ctrl_text;
	private ConfLiveOsdSetData mConfLiveOsdSetData;
	private byte[] newChName;
	private Handler mHandler;
	/**
	 * Per-channel settings indexed by channel spinner position; null until a load succeeds, and
	 * replaced on every refresh.
	 */
	private ArrayList<ConfNVRLiveData> mConfNVRLiveDatas;
	/**
	 * Stays 0 when the device or its login response is missing; for type 1 the channel listener
	 * also requires mDevManager to be non-null.
	 */
	private int mDevType = 0;
	private int mCurrChannelPos = 0;
	/**
	 * Channel indexes returned by the copy screen, sent back to it as the preselection next time;
	 * refreshView clears it.
	 */
	private ArrayList<Integer> mCopySelList;
	private DevicesManager mDevManager;
	
	/**
	 * Created in onCreate, so it runs on the main thread and can touch views for the worker
	 * threads; the weak reference lets a finished activity be collected, and a collected one makes
	 * messages no-ops.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<ConfNVRLiveActivity> mWeakReference;

		public ProcessHandler(ConfNVRLiveActivity capture) {
			mWeakReference = new WeakReference<ConfNVRLiveActivity>(capture);
		}

		@Override
		public void handleMessage(Message msg) {
			ConfNVRLiveActivity ConfNVRLiveActivity = mWeakReference.get();
			if (ConfNVRLiveActivity == null) {
				return;
			}
			switch (msg.what) {
			
			// Refresh result: arg1 <= 0 means failure, arg2 is the channel to show. The form is
			// repopulated only when channel data exists, so a failed first load leaves the fields
			// blank.
			case 1102:
				ConfNVRLiveActivity.waitDialog.dismiss();
				ConfNVRLiveActivity.mLiveChannelSpinner.setSelection(msg.arg2);
				if (ConfNVRLiveActivity.mConfNVRLiveDatas != null 
						&& ConfNVRLiveActivity.mConfNVRLiveDatas.size() > 0) {
					ConfNVRLiveActivity.resetLive(msg.arg2);
				}
				if(msg.arg1 <= 0){
					ConfNVRLiveActivity.showToast(R.string.msg_refresh_failed);
				}else{
					ConfNVRLiveActivity.showToast(R.string.msg_refresh_success);
				}
				break;
				
			// Save result: any positive arg1 counts as success here.
			case 1111:
				ConfNVRLiveActivity.waitDialog.dismiss();
				if (msg.arg1 > 0) {
					ConfNVRLiveActivity.showToast(R.string.msg_save_success);
				}else{
					ConfNVRLiveActivity.showToast(R.string.msg_save_failed);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Dispatches the three bottom buttons by view id; initView hides the copy button.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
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
	
	/**
	 * Needs a logged-in device with at least one channel; request code 10000 is ignored on return,
	 * where only result code 10001 triggers the copy.
	 */
	private void copySelLiveData(){
		if(mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined() 
				|| mCurrEyeHomeDevice.getChannelNum() <= 0){
			showToast(R.string.connect_fail);
			return;
		}
		
		Intent intent = new Intent(ConfNVRLiveActivity.this, ConfCopyChannelActivity.class);
		intent.putExtra("sel_type", 0);
		intent.putExtra("channel_num", mCurrEyeHomeDevice.getChannelNum());
		intent.putIntegerArrayListExtra("sel_channels", mCopySelList);
		startActivityForResult(intent, 10000);
	}
	
	/**
	 * Runs on a worker thread and returns 1 on success, 0 on failure; a null mScDevice also yields
	 * 1 with nothing loaded. initNVRLiveParameter must succeed before the two getters are read. If
	 * the list fetch fails after the OSD data loads, mConfNVRLiveDatas becomes null while
	 * mConfLiveOsdSetData is set, so resetLive checks both.
	 */
	private int initConfLiveData(){
		if(mScDevice == null)
			return 1;
        if (mScDevice.initNVRLiveParameter(mCurrEyeHomeDevice.getDvrId()) < 0)
            return 0;
        
    	int dvrId = mCurrEyeHomeDevice.getDvrId();
    	mConfLiveOsdSetData = mScDevice.getNVRConfLiveOsdSetData(dvrId);
    	if(mConfLiveOsdSetData == null)
    		return 0;
    	
    	mConfNVRLiveDatas = mScDevice.getNVRConfLiveDataList(dvrId, mCurrEyeHomeDevice.getChannelNum());
    	if(mConfNVRLiveDatas == null)
    		return 0;
    	
		return 1;
	}

	/**
	 * Creates the handler first so worker threads started later have somewhere to post. Without a
	 * matching "devicename" extra mCurrEyeHomeDevice stays null, and each button then shows
	 * connect_fail.
	 */
	private void initDevice() {
		mHandler = new ProcessHandler(this);
		if (mDevManager == null)
			mDevManager = DevicesManager.getInstance(this);
        if (mScDevice == null)
        	mScDevice = SCDevice.getInstance();

		Intent it = getIntent();
		if (it != null) {
			Bundle bundle = it.getExtras();
			if (bundle != null) {
				String devicename = bundle.getString("devicename");
				if (devicename != null) {
					mCurrEyeHomeDevice = mDevManager
							.getEyeHomeDeviceByDevName(devicename);
					if (mCurrEyeHomeDevice != null
							&& mCurrEyeHomeDevice.getLoginRsp() != null)
						mDevType = AppUtil.getDeviceType(mCurrEyeHomeDevice);
				}
			}
		}
	}

	/**
	 * Only the channel spinner and name field stay visible; the hidden spinners still get adapters
	 * and are read and written by resetLive and saveCurrLiveData, so their values round-trip
	 * through a save unchanged.
	 */
	private void initView() {
		mLiveChannelSpinner = (Spinner) findViewById(R.id.live_channel_spinner);
		mLiveShowNameSpinner = (Spinner) findViewById(R.id.live_show_name_spinner);
		mLiveShowTimeSpinner = (Spinner) findViewById(R.id.live_show_time_spinner);
		mLiveDateFormatSpinner = (Spinner) findViewById(R.id.live_date_format_spinner);
		mLiveTimeFormatSpinner = (Spinner) findViewById(R.id.live_time_format_spinner);
		mLiveFlickerControlSpinner = (Spinner) findViewById(R.id.live_flicker_ctrl_spinner);
		
		mLiveNameTextView = (BottomLineEditText) findViewById(R.id.live_name_edittext);
		mLiveCopyBtn = (ButtonIconText) findViewById(R.id.live_copy_channels_info);
		mLiveRefreshBtn = (ButtonIconText) findViewById(R.id.live_ref_channels_info);
		mLiveSaveBtn = (ButtonIconText) findViewById(R.id.live_save_channels_info);
		
		mLiveShowNameSpinner.setVisibility(View.GONE);
		mLiveShowTimeSpinner.setVisibility(View.GONE);
		mLiveDateFormatSpinner.setVisibility(View.GONE);
		mLiveTimeFormatSpinner.setVisibility(View.GONE);
		mLiveFlickerControlSpinner.setVisibility(View.GONE);
		mLiveCopyBtn.setVisibility(View.GONE);
		
		live_show_name_text = (TextView) findViewById(R.id.live_show_name_text);
		live_show_time_text = (TextView) findViewById(R.id.live_show_time_text);
		live_date_format_text = (TextView) findViewById(R.id.live_date_format_text);
		live_time_format_text = (TextView) findViewById(R.id.live_time_format_text);
		live_flicker_ctrl_text = (TextView) findViewById(R.id.live_flicker_ctrl_text);
		live_show_name_text.setVisibility(View.GONE);
		live_show_time_text.setVisibility(View.GONE);
		live_date_format_text.setVisibility(View.GONE);
		live_time_format_text.setVisibility(View.GONE);
		live_flicker_ctrl_text.setVisibility(View.GONE);
		
		mLiveNameTextView.setEnabled(true);
		mLiveNameTextView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Pasting 25 characters leaves the first 20 with the cursor at the end; the
				// setText call re-enters this watcher, but the text is then 20 long, so it stops
				// there.
				String tmp = s.toString();
				// Channel names are limited to 20 characters
				if ((!TextUtils.isEmpty(s)) && s.length() > 20) {
					tmp = tmp.substring(0, 20);
					
					mLiveNameTextView.setText(tmp);
					mLiveNameTextView.setSelection(tmp.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mChannelsList.clear();
		// Type 6 devices pass their analog channel count to AppUtil.getChannelName for default
		// names; other types pass 0. A cached name array is used as is and is indexed up to
		// getChannelNum.
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getChannelNum() > 0) {
			int analogchnnum = 0;
			if (mCurrEyeHomeDevice.getLoginRsp() != null 
					&& AppUtil.getDeviceType(mCurrEyeHomeDevice) == 6) {
				analogchnnum = mCurrEyeHomeDevice.getLoginRsp().getAnalogChNum();
			}
			
			String[] arr = mCurrEyeHomeDevice.getChannelNameArr();
			for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
				String channelname = null;
				if(arr != null)
					channelname = arr[i];
				else
					channelname = AppUtil.getChannelName(this, i, analogchnnum);
				
				mChannelsList.add(channelname);
			}
		}
		// The array is sized to the channel count, so with no device the spinner is empty.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, 
				mChannelsList.toArray(new String[mCurrEyeHomeDevice != null ? mCurrEyeHomeDevice.getChannelNum() : 0]));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveChannelSpinner.setAdapter(adapter);
		mLiveChannelSpinner.setSelection(0);
		// Also fires for the initial selection, when no data is loaded yet, so resetLive returns
		// early then.
		mLiveChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (mDevType == 1) {
					if (mDevManager != null)
						resetLive(position);
				} else
					resetLive(position);
				mCurrChannelPos = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Each option spinner's item index is stored directly as the device flag or mode, so the
		// resource arrays must list options in the device's value order.
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, 
				getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveShowNameSpinner.setAdapter(adapter);
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, 
				getResources().getStringArray(R.array.conf_use_arr_sel));
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveShowTimeSpinner.setAdapter(adapter);
		mLiveShowTimeSpinner.setSelection(0);
		
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, 
				getResources().getStringArray(R.array.live_date_format_arr_sel));
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveDateFormatSpinner.setAdapter(adapter);
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, 
				getResources().getStringArray(R.array.live_time_format_arr_sel));
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveTimeFormatSpinner.setAdapter(adapter);
		
		adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, 
				getResources().getStringArray(R.array.live_flicker_ctrl_arr_sel));
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLiveFlickerControlSpinner.setAdapter(adapter);
		
		mLiveCopyBtn.setOnClickListener(onClickListener);
		mLiveRefreshBtn.setOnClickListener(onClickListener);
		mLiveSaveBtn.setOnClickListener(onClickListener);
	}

	/**
	 * Not logged in: only a toast. Otherwise the wait dialog stays up until the handler processes
	 * 1102.
	 */
	private void refreshView() {
		if(mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()){
			showToast(R.string.connect_fail);
		}else{
			waitDialog.show();
			new Thread(){
				@Override
				public void run() {
					int result = initConfLiveData();
					// This position is what the handler reselects and displays.
					int pos = mLiveChannelSpinner.getSelectedItemPosition();
					mHandler.sendMessage(mHandler.obtainMessage(1102, result, pos));
				}
			}.start();
		}
		
    	// Runs on both paths, after the worker starts, so a refresh always forgets the previous
    	// copy selection.
    	if(mCopySelList != null && mCopySelList.size() > 0)
    		mCopySelList.clear();
	}
	
	/**
	 * No-op until both the OSD data and a non-empty list are loaded. pos must be within the list,
	 * which holds one entry per channel as requested in initConfLiveData.
	 */
	private void resetLive(int pos){
		if(mConfLiveOsdSetData == null || mConfNVRLiveDatas == null || mConfNVRLiveDatas.size() <= 0)
			return ;
		
		// Refreshes the device's cached channel names from the loaded list before the form is
		// filled.
		updateDeviceChannelNameArr();
		
		ConfNVRLiveData confLiveData = mConfNVRLiveDatas.get(pos);
		mLiveNameTextView.setText(AppUtil.byteToUTF8Str(confLiveData.getChnName()));
		mLiveShowNameSpinner.setSelection(confLiveData.getShowChnNameFlag());
		mLiveShowTimeSpinner.setSelection(confLiveData.getShowDateTimeFlag());
		mLiveDateFormatSpinner.setSelection(confLiveData.getDateMode());
		mLiveTimeFormatSpinner.setSelection(confLiveData.getTimeMode());
		mLiveFlickerControlSpinner.setSelection(confLiveData.getFlickerCtrl());
	}
	
	/**
	 * Copies the form into the selected entry; callers check the list is non-null first. The name
	 * is trimmed and encoded with getBytes() and read back with AppUtil.byteToUTF8Str.
	 */
	private void saveCurrLiveData(){
		int pos = mLiveChannelSpinner.getSelectedItemPosition();
		ConfNVRLiveData confLiveData = mConfNVRLiveDatas.get(pos);
		confLiveData.setChnName(mLiveNameTextView.getText().toString().trim().getBytes());
		confLiveData.setShowChnNameFlag(mLiveShowNameSpinner.getSelectedItemPosition());
		confLiveData.setShowDateTimeFlag(mLiveShowTimeSpinner.getSelectedItemPosition());
		confLiveData.setDateMode(mLiveDateFormatSpinner.getSelectedItemPosition());
		confLiveData.setTimeMode(mLiveTimeFormatSpinner.getSelectedItemPosition());
		confLiveData.setFlickerCtrl(mLiveFlickerControlSpinner.getSelectedItemPosition());
	}

	/**
	 * Checks run in order: login, non-blank name, loaded data. The current form is committed first
	 * so the unsent edits are included, and then every channel's entry goes to the device, not
	 * just the selected one.
	 */
	private synchronized void saveLiveDatas(){
		if(mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()){
			showToast(R.string.connect_fail);
		}else if(mLiveNameTextView.getText().toString().trim().equals("")){
			showToast("Channel name should not be null.");
		}else if(mConfNVRLiveDatas == null){
			showToast(R.string.msg_save_failed);
		}else{
			saveCurrLiveData();
			waitDialog.show();
			new Thread(){
				@Override
				public void run() {
					int result = mScDevice.setNVRLiveParameter(
							mCurrEyeHomeDevice.getDvrId(), mConfNVRLiveDatas, mConfLiveOsdSetData);
					// The device's cached names are updated only when the result is exactly 1.
					if(result == 1){
						updateDeviceChannelNameArr();
					}
					mHandler.sendMessage(mHandler.obtainMessage(1111, result, 0));
				}
			}.start();
		}
	}
	
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.conf_live_head);
		mHead.setTitle(R.string.undo, R.string.lable_preview_set, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Rebuilds the device's cached name array from the loaded entries, one slot per entry; a null
	 * entry leaves its slot null. It uses mCurrEyeHomeDevice, which is set whenever a list has
	 * been loaded.
	 */
	private void updateDeviceChannelNameArr(){
		if(mConfNVRLiveDatas != null){
			String[] channelName = new String[mConfNVRLiveDatas.size()];
			for (int i = 0; i < mConfNVRLiveDatas.size(); i++) {
				ConfNVRLiveData temp = mConfNVRLiveDatas.get(i);
				if (temp != null)
					channelName[i] = AppUtil.byteToUTF8Str(temp.getChnName());
				// Logs each name at error level.
				Log.e(TAG, i + "  =====22=====>> channelName: " + channelName[i]);
			}
			mCurrEyeHomeDevice.setChannelNameArr(channelName);
		}
	}
	
	/**
	 * Does nothing before data is loaded. Any other result code, such as a cancel, only commits
	 * the form.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mConfNVRLiveDatas == null) {
			return;
		}
		// Committing the form first means copies carry the current channel's unsaved edits.
		saveCurrLiveData();
		if (resultCode == 10001) { // 复制通道信息
			mCopySelList = data.getIntegerArrayListExtra("sel_channels");
			if (mCopySelList != null && mCopySelList.size() > 0) {
				int len = mCopySelList.size();
				int pos = mLiveChannelSpinner.getSelectedItemPosition();
				ConfNVRLiveData currLiveData = mConfNVRLiveDatas.get(pos);
				// With channel 0 selected and [2, 3] returned, entries 2 and 3 take channel 0's
				// name, date/time flag, date and time modes and flicker value; their show-name
				// flag is left as is. Nothing is sent to the device until Save.
				for (int i = 0; i < len; i++) {
					int channel = mCopySelList.get(i);
					ConfNVRLiveData copyConfLiveData = mConfNVRLiveDatas.get(channel);
					copyConfLiveData.setChnName(currLiveData.getChnName());
					copyConfLiveData.setShowDateTimeFlag(currLiveData.getShowDateTimeFlag());
					copyConfLiveData.setDateMode(currLiveData.getDateMode());
					copyConfLiveData.setTimeMode(currLiveData.getTimeMode());
					copyConfLiveData.setFlickerCtrl(currLiveData.getFlickerCtrl());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * initDevice must run before initView, which reads the device's channel count and names;
	 * refreshView then starts the first load.
	 */
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.conf_nvr_live);

		initDevice();
		initView();
		setHeadListener();
		
		// 初始化配置数据
		refreshView();
	}

	/**
	 * Unregisters from the application's activity list, which onResume adds to.
	 */
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Re-registers with the application and sets up the broadcast receiver on every resume.
	 */
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

}
