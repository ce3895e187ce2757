/*
 * Shows and edits the per-channel alarm-type settings of one remote device, loading them on a
 * background thread and writing them back on Save. On create it finds the device named in the
 * intent, builds the channel and alarm-type spinners, then starts a refresh whose result reaches
 * ProcessHandler as message 1102. The activity keeps one list of IoAlarmTypeSettingData, one entry
 * per channel. mShownChannel marks which entry the widgets currently mirror, and saveCurrLiveData
 * copies the widgets back into that entry before another channel is shown or the list is saved.
 * The record-channel and alarm-output pickers are separate activities whose results return through
 * onActivityResult.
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
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.Switch;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.IoAlarmTypeSettingData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RemoteSettingAlarmTypeActivity extends AppBaseActivity {
	private static final String TAG = RemoteSettingAlarmTypeActivity.class.getSimpleName();

	private Spinner mLiveChannelSpinner;
	private Spinner mAlarmTypeSpinner;
	private Switch sendEmail_switch;
	private Switch alarmOut_switch;
	private Switch enableRecord_switch;
	private TextView select_btn;
	private TextView alarmout_tv;
	private ButtonIconText mLiveRefreshBtn;
	private ButtonIconText mLiveSaveBtn;

	private Handler mHandler;
	private List<String> mChannelsList = new ArrayList<String>();
	private DevicesManager mDevManager;
	private EyeHomeDevice  mCurrEyeHomeDevice;
	/**
	 * One entry per channel, indexed by the channel spinner position and filled by
	 * initIoAlarmTypeData.
	 */
	private ArrayList<IoAlarmTypeSettingData>  mIoAlarmTypeSettingDatas;
	public SCDevice  mScDevice;
	/**
	 * Record-channel value for the shown channel; it is passed to the picker and replaced by the
	 * picker's result.
	 */
	private int recordchannel = -1;
	/**
	 * Index of the list entry the widgets currently mirror, or -1 when none does. saveCurrLiveData
	 * writes nothing while it is -1.
	 */
	private int mShownChannel = -1;
	private byte[] mAlarmOutArray = new byte[16];
	
	/**
	 * Set only by the switch listeners, so these hold the state the user last toggled or resetLive
	 * last applied. saveCurrLiveData stores them as 0 or 1.
	 */
	private int sendEmail;
	private int alarmout;
	private int enablerecord;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.live_ref_channels_info) {
				refreshView();
			} else if (v.getId() == R.id.live_save_channels_info) {
				saveLiveDatas();
			}else if (v.getId() == R.id.select_btn) {
				getRecordChannel(recordchannel);
			}else if (v.getId() == R.id.alarmout_tv) {
				getAlarmOut();
			}
		}
	};
	
	/**
	 * Opens the alarm-output picker for the selected channel, but only when the login response
	 * reports more than one alarm output and settings are loaded. The loop matches just the entry
	 * at the spinner position. That entry's alarm-out bytes and the output count go to the picker,
	 * and its result comes back as request 2.
	 */
	private void getAlarmOut() {
		if(mCurrEyeHomeDevice.getLoginRsp() != null && mCurrEyeHomeDevice.getLoginRsp().getAlarmOutNum() > 1 
				&& mIoAlarmTypeSettingDatas != null && mIoAlarmTypeSettingDatas.size() > 0) {
			for(int i = 0; i < mIoAlarmTypeSettingDatas.size(); i++) {
				if(mLiveChannelSpinner.getSelectedItemPosition() != i)
					continue;
				
				if(mIoAlarmTypeSettingDatas.get(i).getAlarmOutManager() == null 
						|| mIoAlarmTypeSettingDatas.get(i).getAlarmOutManager().length <= 0) 
					continue;
				
				byte[] mArray = mIoAlarmTypeSettingDatas.get(i).getAlarmOutManager();
				for(int j = 0; j < mArray.length; j++) {}
				
				if(mArray.length > 0) { 
					Intent intent = new Intent(this, RemoteSettingAlarmOutActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("AlarmOutNum", mCurrEyeHomeDevice.getLoginRsp().getAlarmOutNum());
					bundle.putString("devname", mCurrEyeHomeDevice.getDeviceName());
					bundle.putByteArray("AlarmOutArray", mArray);
					intent.putExtras(bundle); 
					startActivityForResult(intent, 2);
				}
			}
		}
			
	}
	
	/**
	 * Opens the record-channel picker with the current value under request code 1;
	 * onActivityResult reads the reply.
	 */
	private void getRecordChannel(int recordchannel) {
		Intent intent =new Intent(this,RemoteSettingRecordChannelActivity.class);
	    Bundle bundle =new Bundle();
	    bundle.putInt("recordchannel", recordchannel);
	    bundle.putString("devname", mCurrEyeHomeDevice.getDeviceName());
	    intent.putExtras(bundle);
	    startActivityForResult(intent, 1);
	}

	/**
	 * Sets up the handler and shared singletons, then looks up the device named by the
	 * "devicename" extra. mCurrEyeHomeDevice stays null if that extra is absent.
	 */
	private void initDevice() {
		mHandler = new ProcessHandler(this);
		if (mDevManager == null)
			mDevManager = DevicesManager.getInstance(this);

		if (mScDevice == null)
			mScDevice = SCDevice.getInstance();
		
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				String devicename = bundle.getString("devicename");
				if(devicename != null) {
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devicename);
				}
			}
		}
	}
	
	/**
	 * Runs on a worker thread. It returns 0 when the parameter request returns a negative code or
	 * no list comes back, and 1 otherwise. ProcessHandler turns that value into the success or
	 * failure toast.
	 */
	private int initIoAlarmTypeData() {
		if(mScDevice != null) {
			int ret = mScDevice.initIoAlarmTypeParameter(mCurrEyeHomeDevice.getDvrId());
			if(ret < 0) 
				return 0;
			
			int dvrid = mCurrEyeHomeDevice.getDvrId();
			mIoAlarmTypeSettingDatas = mScDevice.getIoAlarmTypeDataList(dvrid);
			if(mIoAlarmTypeSettingDatas == null) 
				return 0; 
		}
		
		return 1;
	}

	private void initView() {
        mLiveChannelSpinner = (Spinner) findViewById(R.id.live_channel_spinner);
        mAlarmTypeSpinner = (Spinner) findViewById(R.id.alarm_type_spinner);
        sendEmail_switch = (Switch) findViewById(R.id.sendemail_switch);
        alarmOut_switch = (Switch) findViewById(R.id.alarmout_switch);
        enableRecord_switch = (Switch) findViewById(R.id.enablerecord_switch);
        select_btn = (TextView) findViewById(R.id.select_btn);
        mLiveRefreshBtn = (ButtonIconText) findViewById(R.id.live_ref_channels_info); 
        mLiveSaveBtn = (ButtonIconText) findViewById(R.id.live_save_channels_info);
        alarmout_tv=(TextView) findViewById(R.id.alarmout_tv);

        mChannelsList.clear();
		// Builds one spinner label per channel. If the device gives no name array, labels are
		// generated, and the analog channel count is used only for device type 6. With 4 channels
		// and no names, getChannelName is called for i = 0..3.
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getChannelNum() > 0) {
			int nAnalogCH = 0;

			if (mCurrEyeHomeDevice.getLoginRsp() != null && AppUtil.getDeviceType(mCurrEyeHomeDevice) == 6) {
				nAnalogCH = mCurrEyeHomeDevice.getLoginRsp().getAnalogChNum();
			}
			
			// With more than one alarm output, the single on/off switch is hidden and the text
			// entry that opens the picker is used instead.
			if(mCurrEyeHomeDevice.getLoginRsp() != null && mCurrEyeHomeDevice.getLoginRsp().getAlarmOutNum() > 1){
				alarmOut_switch.setVisibility(View.GONE);
				alarmout_tv.setVisibility(View.VISIBLE);
			}else{
				alarmOut_switch.setVisibility(View.VISIBLE);
				alarmout_tv.setVisibility(View.VISIBLE);
			}
			
			String[] names = mCurrEyeHomeDevice.getChannelNameArr();
			for (int i = 0; i < mCurrEyeHomeDevice.getChannelNum(); i++) {
				String itemName;
				if (names != null) {
					itemName = names[i];
				} else {
					itemName = AppUtil.getChannelName(this,i, nAnalogCH);
				}
				mChannelsList.add(itemName);
			}
		}

		int nChannelCount = 0;
		if(mCurrEyeHomeDevice != null) {
			nChannelCount = mCurrEyeHomeDevice.getChannelNum();
		}

        ArrayAdapter<String> channelAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, mChannelsList.toArray(new String[nChannelCount]));
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLiveChannelSpinner.setAdapter(channelAdapter);
        mLiveChannelSpinner.setSelection(0);
        
        // Selecting a channel goes through resetLive, which first stores the edits of the channel
        // shown before.
        mLiveChannelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(mDevManager != null) {
					resetLive(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
        
        ArrayAdapter<String> alarmTypeAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, getResources().getStringArray(R.array.alarmtype_arr_setting));
        alarmTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAlarmTypeSpinner.setAdapter(alarmTypeAdapter);
        
        sendEmail_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					sendEmail_switch.setChecked(true);
					sendEmail = 1;
				}
				else {
					sendEmail_switch.setChecked(false);
					sendEmail = 0;
				}
			}
		});
        
        alarmOut_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					alarmOut_switch.setChecked(true);
					alarmout = 1;
				}
				else {
					alarmOut_switch.setChecked(false);
					alarmout = 0;
				}
			}
		});
        
        enableRecord_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					enableRecord_switch.setChecked(true);
					enablerecord = 1;
				}
				else {
					enableRecord_switch.setChecked(false);
					enablerecord = 0;
				}
			}
		});

        mLiveRefreshBtn.setOnClickListener(onClickListener);
        mLiveSaveBtn.setOnClickListener(onClickListener);
        select_btn.setOnClickListener(onClickListener);
        alarmout_tv.setOnClickListener(onClickListener);
    }

	/**
	 * Refuses to load from a device that is absent or not logged in. Otherwise it loads on a new
	 * thread and posts message 1102 with the result in arg1.
	 */
	private void refreshView() {
		if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) { 
			showToast(R.string.connect_fail);
			return;
		}

		waitDialog.show();
		new Thread() {
			public void run() {
				int ret =  initIoAlarmTypeData();
				mHandler.sendMessage(mHandler.obtainMessage(1102, ret, 0));
			};
		}.start();
	}
	
	/**
	 * Switches the widgets to another channel. Step by step, from channel 0 to channel 2: entry 0
	 * first receives the current widget values, then entry 2's values fill the widgets, and
	 * mShownChannel becomes 2. Nothing changes while no settings are loaded.
	 */
	private void resetLive(int channel){
		saveCurrLiveData();
		if(mIoAlarmTypeSettingDatas == null) 
			return;

		if(mIoAlarmTypeSettingDatas.size() <= 0) 
			return;

		IoAlarmTypeSettingData mIoAlarmTypeSettingData = mIoAlarmTypeSettingDatas.get(channel);

		// The stored alarm type is used directly as the alarm-type spinner position.
		mAlarmTypeSpinner.setSelection(mIoAlarmTypeSettingData.getAlarmtype());
		sendEmail_switch.setChecked(mIoAlarmTypeSettingData.getSendEmail() == 1);
		alarmOut_switch.setChecked(mIoAlarmTypeSettingData.getAlarmout() == 1);
		enableRecord_switch.setChecked(mIoAlarmTypeSettingData.getEnableRecord() == 1);
		recordchannel = mIoAlarmTypeSettingData.getRecordChannel();
		mAlarmOutArray = mIoAlarmTypeSettingData.getAlarmOutManager();
		mShownChannel = channel;
	}
	
	/**
	 * Writes the widget state into the entry at mShownChannel. It does nothing when that index is
	 * -1 or outside the list, so stale widget values never land in a freshly loaded list.
	 */
	private void saveCurrLiveData() {
		if(mIoAlarmTypeSettingDatas == null || mShownChannel < 0 || mShownChannel >= mIoAlarmTypeSettingDatas.size()) 
			return;

		int cur = mShownChannel;
		IoAlarmTypeSettingData mIoAlarmTypeSettingData = mIoAlarmTypeSettingDatas.get(cur);
		mIoAlarmTypeSettingData.setAlarmtype(mAlarmTypeSpinner.getSelectedItemPosition());
		mIoAlarmTypeSettingData.setSendEmail(sendEmail);
		mIoAlarmTypeSettingData.setAlarmout(alarmout);
		mIoAlarmTypeSettingData.setEnableRecord(enablerecord);
		mIoAlarmTypeSettingData.setRecordChannel(recordchannel);
		mIoAlarmTypeSettingData.setAlarmOutManager(mAlarmOutArray);
	}



	/**
	 * Stores the shown channel's edits first, so the device receives the whole list with those
	 * edits included. The write runs off the UI thread and reports back as message 1111.
	 */
	private synchronized void saveLiveDatas() {
		if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) { 
				showToast(R.string.connect_fail);
				return;
		}
		saveCurrLiveData();

		waitDialog.show();
		new Thread() {
			public void run() {
				int ret =  mScDevice.setIoAlarmTypeParameter(mCurrEyeHomeDevice.getDvrId(),mIoAlarmTypeSettingDatas);
				mHandler.sendMessage(mHandler.obtainMessage(1111, ret, 0));
			};
		}.start();
	}
	
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.conf_live_head);
        mHead.setTitle(R.string.undo, R.string.remote_io_setting,0,0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
        });
    }
	
	/**
	 * Replies with no data are ignored. A record-channel reply is accepted with any result code,
	 * but an alarm-output reply only with result code 11.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		if(data == null)
		{
			return;
		}
		if(requestCode == 1){
			Bundle bundle =data.getExtras();
			recordchannel=bundle.getInt("recordchannel");
		}else if(requestCode == 2 && resultCode == 11){
			Bundle bundle =data.getExtras();
			mAlarmOutArray=bundle.getByteArray("AlarmOutArray");
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * The order matters: initView needs the device found by initDevice, and refreshView needs the
	 * handler created there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.seting_alarmtype);
		initDevice();
		initView();
		setHeadListener();
		refreshView();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}
	
	/**
	 * Holds the activity weakly so a pending message does not keep a finished activity alive.
	 * Messages arriving after it is collected are dropped.
	 */
	static class ProcessHandler extends Handler{
		WeakReference<RemoteSettingAlarmTypeActivity> mWeakReference;
		public ProcessHandler(RemoteSettingAlarmTypeActivity activity) {
			mWeakReference = new WeakReference<RemoteSettingAlarmTypeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RemoteSettingAlarmTypeActivity activity = mWeakReference.get();
			if( activity == null )
				return;

			switch (msg.what) {
			case 1102:
				activity.waitDialog.dismiss();
				// Clearing the shown index before reselecting channel 0 stops resetLive from
				// copying the old widget state into the newly loaded list. Channel 0 is then shown
				// from the fresh data.
				activity.mShownChannel = -1;
				activity.mLiveChannelSpinner.setSelection(0);
				if(activity.mIoAlarmTypeSettingDatas != null && activity.mIoAlarmTypeSettingDatas.size() > 0) {
					activity.resetLive(0);
				}
				
				if(msg.arg1 > 0)
					activity.showToast(R.string.msg_refresh_success);
				else
					activity.showToast(R.string.msg_refresh_failed);
				
				break;
			case 1111:
				activity.waitDialog.dismiss();
				if(msg.arg1 > 0)
					activity.showToast(R.string.msg_save_success);
				else
					activity.showToast(R.string.msg_save_failed);
				break;
			default:
				break;
			}		

		}
	}
}
