/*
 * Lets the user pick one channel of a stored device and then open a per-channel settings page for
 * it. Only the recording schedule setting type is handled. onCreate looks up the device from the
 * intent's "devicename" extra through DevicesManager and builds the channel name list, and
 * onResume binds that list to the spinner. Tapping the settings text passes the device name and
 * the chosen spinner position on as "channel".
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfChannelSelecteActivity extends AppBaseActivity {
    
    private static final String TAG = ConfChannelSelecteActivity.class.getSimpleName();
	private HeadLayout recordingschedule_head;//顶部标题栏
	private Spinner recordingschedule_channel_spinner;//通道名字选择spinner
	/**
	 * Filled in channel index order, so a spinner position equals the channel index sent to the
	 * next page.
	 */
	private List<String> mChannelList;//选择通道
	/**
	 * Holds a string resource id passed in as "settingType". It is compared against
	 * R.string.remote_recordings_chedule rather than used as a plain number.
	 */
	private int mSettingType;//设置类型
	private int mTitleRes;//界面标题
	private TextView recordingschedule_sechedusle_tv;//设置项入口，点击进入下一页
	private EyeHomeDevice mHomeDevice;
	private DevicesManager mDevManager;
	/**
	 * 下一页不同设置的跳转
	 */
	OnClickListener mOnclickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			int channel=recordingschedule_channel_spinner.getSelectedItemPosition();
            if(mSettingType==R.string.remote_recordings_chedule){
            	intent.setClass(getApplicationContext(), ChannelScheduleHalfHourActivity.class);
            }
            // Nothing is opened if the device was not found in initData, because mHomeDevice is still null.
            if (mHomeDevice == null) {
                return;
            }
            bundle.putString("devicename", mHomeDevice.getDeviceName());
            bundle.putInt("channel", channel);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	/**
	 * 初始化相关信息
	 * 要求：从bundle中获取设备名和设置类型,生成通道名列表
	 */
	private void initData() {
		Bundle bundle=(Bundle) getIntent().getExtras();
		if(bundle!=null){
            String deviceName = bundle.getString("devicename");
            // The lookup is skipped for an empty name or a manager that is not yet set, which
            // leaves mHomeDevice null and the channel list empty.
            if (!TextUtils.isEmpty(deviceName) && null != mDevManager) {
                mHomeDevice = mDevManager.getEyeHomeDeviceByDevName(deviceName);
            }
			mSettingType=bundle.getInt("settingType");
			
			//设置时间段控件，
			if(mSettingType==R.string.remote_recordings_chedule){
				recordingschedule_sechedusle_tv.setText(R.string.remote_recordings_chedule);
				mTitleRes = R.string.remote_recordings_chedule;
			}
		}
        // Custom channel names come from the device when it has them. Otherwise each name is
        // generated by AppUtil from the channel index and the total channel count.
        String[] channelName = null != mHomeDevice ? mHomeDevice.getChannelNameArr() : null;
		mChannelList=new ArrayList<String>();
		if (null != mHomeDevice) {
            int channelNum = mHomeDevice.getChannelNum();
    		for(int i=0;i<channelNum;i++){
    			if(mSettingType==R.string.remote_recordings_chedule){
    			    if (channelName != null) {
                        mChannelList.add(channelName[i]);
                    } else {
                        mChannelList.add(AppUtil.getChannelName(getApplicationContext(), i, channelNum));
                    }
    			}
    		}
        }
	}
	
	/**
	 * 初始化监听
	 * 要求：绑定标题栏返回按钮监听
	 */
	private void initHeadListener() {
		recordingschedule_head=(HeadLayout) findViewById(R.id.recordingschedule_head);
		recordingschedule_head.setTitle(R.string.undo, mTitleRes, 0, 0);
		recordingschedule_head.mUndoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * 初始化EyeHomeDevice管理类
	 */
	private void initManager() {
		if (null == mDevManager) {
			mDevManager = DevicesManager.getInstance(getApplicationContext());
		}
	}
	
	/**
	 * 
	 * 初始化控件，绑定监听
	 * 要求：获取spinner控件对象和textview控件对象,
	 */
	private void intView() {
		recordingschedule_channel_spinner=(Spinner) findViewById(R.id.recordingschedule_channel_spinner);
		recordingschedule_sechedusle_tv=(TextView) findViewById(R.id.recordingschedule_sechedusle_tv);
		recordingschedule_sechedusle_tv.setOnClickListener(mOnclickListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_channelselecte);
		// Order matters here. The manager must exist before initData looks up the device, the
		// views must be found before initData sets the settings text, and initData must set
		// mTitleRes before the header title is applied.
		initManager();
		intView();
		initData();
		initHeadListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(recordingschedule_channel_spinner!=null){
			// Rebuilt on every resume from mChannelList, so the selection returns to the first
			// channel each time the screen comes back.
			ArrayAdapter<String> adapt = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_scheduleitem, mChannelList);//创建adapter
			adapt.setDropDownViewResource(R.layout.custom_spinner_scheduleitem);//下拉列表的布局文件
			recordingschedule_channel_spinner.setAdapter(adapt);//绑定adapter
			recordingschedule_channel_spinner.setSelection(0);//设置spinner默认查看第一个
		}
	}
	
}
