/*
 * Shows the details of one logged-in device: name, id, type, versions, addresses, disk status,
 * video system, ports and a P2P id. Each onResume looks the device up by the intent's "devicename"
 * extra. If it is logged in, it shows the wait dialog and fetches the info block through SCDevice
 * on a worker thread. The thread posts message 1101 with a success flag to ProcessHandler. On the
 * main thread, the handler closes the dialog, fills the fields from mConfInfoData and shows a
 * toast on failure.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfInfoData;

import java.lang.ref.WeakReference;

public class ConfInfoActivity extends AppBaseActivity {
    private static final String TAG = ConfInfoActivity.class.getSimpleName();
    private EditText mDeviceNameEditText;
    private EditText mDeviceIDEditText;
    private EditText mDeviceTypeEditText;
    private EditText mHardwareVerEditText;
    private EditText mSoftwareVerEditText;
    private EditText mIEClientVerEditText;
    private EditText mIPClientVerEditText;
    private EditText mMACAddressEditText;
    private EditText mHHDCapacityEditText;
    private EditText mVideoFormatEditText;
    private EditText mClientPortEditText;
    private EditText mHTTPPortEditText;
    private EditText mP2PIDEditText;

    private EyeHomeDevice mCurrEyeHomeDevice;
    
    public SCDevice scDevice;
    private DevicesManager devManager;
    private Handler mHandler;
    /**
     * Written on the worker thread by initConfInfoData and read on the main thread by resetInfo
     * after message 1101 arrives.
     */
    private ConfInfoData mConfInfoData;
    
    /**
     * Returns 1 when SCDevice gives back an info block, and 0 when there is no SCDevice or the
     * request yields null. The flag travels as arg1 of message 1101. This method expects
     * mCurrEyeHomeDevice to be set, which onResume checks before starting the thread.
     */
    private int initConfInfoData() {
    	int flag = 0;
		if (scDevice != null) {
			mConfInfoData = scDevice.getInfoParameter(mCurrEyeHomeDevice.getDvrId());
			if (mConfInfoData == null) {
				flag = 0;
			} else {
				flag = 1;
			}
		} else {
			flag = 0;
		}
		return flag;
	}
    
    private void initView() {
    	mDeviceNameEditText = (EditText) findViewById(R.id.info_device_name_edittext);
    	mDeviceIDEditText = (EditText) findViewById(R.id.info_device_id_edittext);
    	mDeviceTypeEditText = (EditText) findViewById(R.id.info_device_type_edittext);
    	mHardwareVerEditText = (EditText) findViewById(R.id.info_hardware_ver_edittext);
    	mSoftwareVerEditText = (EditText) findViewById(R.id.info_software_ver_edittext);
    	mIEClientVerEditText = (EditText) findViewById(R.id.info_ie_client_ver_edittext);
    	mIPClientVerEditText = (EditText) findViewById(R.id.info_ip_client_ver_edittext);
    	mMACAddressEditText = (EditText) findViewById(R.id.info_mac_addr_edittext);
    	mHHDCapacityEditText = (EditText) findViewById(R.id.info_hhd_capacity_edittext);
    	mVideoFormatEditText = (EditText) findViewById(R.id.info_video_format_edittext);
    	mClientPortEditText = (EditText) findViewById(R.id.info_client_port_edittext);
    	mHTTPPortEditText = (EditText) findViewById(R.id.info_http_port_edittext);
    	mP2PIDEditText = (EditText) findViewById(R.id.info_p2p_id_edittext);
    }
    
    private void resetInfo() {
    	// With no data the fields keep whatever they showed before, and the handler shows the
    	// failure toast instead.
    	if (mConfInfoData == null) return;
    	mDeviceNameEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getDeviceName()));
    	String DeviceID = String.valueOf(mConfInfoData.getDeviceId());
    	// Left-pads the numeric id with zeros to six digits, so 42 becomes "000042". Ids of six or
    	// more digits are shown unchanged.
    	if(DeviceID.length() < 6) {
    		String temDeviceID = "";
    		for(int i=0;i<6-DeviceID.length();i++) {
    			temDeviceID += "0";
    		}
    		DeviceID = temDeviceID + DeviceID;
    	}
    	mDeviceIDEditText.setText(DeviceID);
    	mDeviceTypeEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getDeviceType()));
    	mHardwareVerEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getHardwareVer()));
    	mSoftwareVerEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getSoftwareVer()));
    	mIEClientVerEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getIeClientVer()));
    	mIPClientVerEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getIpAddr()));
    	mMACAddressEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getMacAddress()));
    	mHHDCapacityEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getHddStatus()));
    	// Any positive TV system value selects the info_video_format_nal text, and zero or below
    	// selects the PAL text.
    	if(mConfInfoData.getTvSystem() > 0) {
    		mVideoFormatEditText.setText(R.string.info_video_format_nal);
    	} else {
    		mVideoFormatEditText.setText(R.string.info_video_format_pal);
    	}
    	mClientPortEditText.setText(String.valueOf(mConfInfoData.getPort()));
    	mHTTPPortEditText.setText(String.valueOf(mConfInfoData.getWebPort()));
    	mP2PIDEditText.setText(AppUtil.byteToUTF8Str(mConfInfoData.getP2pUID()));
    }
    
    private void setHeadListener() {
    	mHead=(HeadLayout) findViewById(R.id.conf_info_head);        
		mHead.setTitle(R.string.undo, R.string.lable_system_info, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conf_info);
        // Created on the main thread, so messages sent from the worker thread are handled there
        // and may update the views.
        mHandler = new ProcessHandler(this);
		
		if(devManager == null) {
	    	devManager = DevicesManager.getInstance(this);
	    }
	    if(scDevice == null) {
	    	scDevice = SCDevice.getInstance();
	    }
	    setHeadListener();
	    initView();
    }

    static class ProcessHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep a finished activity alive. If the
         * activity has been collected, the message is dropped.
         */
        WeakReference<ConfInfoActivity> mWeakReference;
        
        public ProcessHandler(ConfInfoActivity activity) {
            mWeakReference = new WeakReference<ConfInfoActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            ConfInfoActivity activity = mWeakReference.get();
            if (null == activity) {
                return;
            }

            switch (msg.what) {
            	case 1101:
            		// The dialog shown in onResume is closed before the fields are filled, whether
            		// or not the fetch succeeded.
            		activity.waitDialog.dismiss();
            		activity.resetInfo();
            		if(msg.arg1 == 0) {
            			activity.showToast(R.string.msg_refresh_failed);
            		}
            		break;
            }
        }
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
    	// Runs on every resume, so returning to this screen fetches the info again.
    	Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String deviceName = bundle.getString("devicename");
                if (deviceName != null) {
                    mCurrEyeHomeDevice = devManager.getEyeHomeDeviceByDevName(deviceName);
                    // A device that is not found or not logged in gets only the connection failure
                    // toast, with no dialog and no fetch.
                    if(null!=mCurrEyeHomeDevice && mCurrEyeHomeDevice.isLogined()){
                    	waitDialog.show();
						new Thread() {
							public void run() {
								// The device request stays off the main thread, and the result is
								// handed back through mHandler instead of touching views here.
								int flag = initConfInfoData();
								mHandler.sendMessage(mHandler.obtainMessage(1101, flag, 0));
							};
						}.start();
                    }else{
                    	showToast(R.string.connect_fail);
                    }
                }
            }
        }
        super.onResume();
    }

}
