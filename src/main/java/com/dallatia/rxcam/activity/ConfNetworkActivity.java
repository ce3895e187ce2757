/*
 * Shows and edits a camera device's network settings. It looks up the device named by the
 * launching intent's "devicename" extra, reads its network parameters on a worker thread through
 * SCDevice, fills the form, and writes the edited values back on another worker thread. The worker
 * threads touch no views; they post message 1105 (read) or 1111 (write) to ProcessHandler, which
 * dismisses the wait dialog and updates the UI on the main thread. The network type spinner
 * decides which table rows are visible and which address fields are editable. onCreate must run
 * initDevice before initView, and onResume starts a fresh read each time the screen returns.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfNetworkData;
import com.dallatia.rxcam.viewdata.LoginRsp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于配置网络信息Activity
 * 
 */
public class ConfNetworkActivity extends AppBaseActivity {
    private static final String TAG = ConfNetworkActivity.class.getSimpleName();
    private ButtonIconText mSaveBtn;
    private ButtonIconText mRefreshBtn;

    private DevicesManager mDevManager;
    private EyeHomeDevice mCurrEyeHomeDevice;
    private int mDevType;

    /**
     * The shared SCDevice instance, used for both the read and the write of network parameters.
     */
    public SCDevice mScDevice;

    private Handler mHandler;

    /**
     * Holds the last parameters read from the device. The read thread writes it, the main thread
     * fills and edits the form from it after message 1105, and the save thread sends it whole.
     * While it is null, both resetNetworkInfo and saveNetworkInfo return without doing anything.
     */
    private ConfNetworkData mConfNetworkData;

    private Spinner mNetworkTypeSpinner;
    private EditText mClientPortEditText;
    private EditText mHttpPortEditText;
    private EditText mMobilePortEditText;
    private EditText mIPAddrEditText;
    private EditText mSubnetMaskEditText;
    private EditText mGateWayEditText;
    private EditText mDNS1EditText;
    private EditText mDNS2EditText;
    private EditText mUserNameEditText;
    private EditText mPasswdEditText;
    private EditText m3GUserNameEditText;
    private EditText m3GPasswdEditText;
    private EditText mANPEditText;
    private EditText mDialCodeEditText;
    private Spinner mUPNPSpinner;

    private TableRow mUserNameTableRow;
    private TableRow mPasswdTableRow;
    private TableRow m3GUserNameTableRow;
    private TableRow m3GPasswdTableRow;
    private TableRow mIPAddrTableRow;
    private TableRow mSubnetMaskTableRow;
    private TableRow mGateWayTableRow;
    private TableRow mMobliePortTableRow;
    private TableRow mANPTableRow;
    private TableRow mDialCodeTableRow;

    /**
     * Creates the handler first so any later refresh can post to it, then resolves the device from
     * the "devicename" extra. A missing intent, extras bundle or name, or an unknown device,
     * leaves mCurrEyeHomeDevice null. mDevType is computed only when the device already has a
     * login response.
     */
    private void initDevice() {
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
                    mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devName);
                    if (mCurrEyeHomeDevice != null) {
                        LoginRsp tmpRsp = mCurrEyeHomeDevice.getLoginRsp();
                        if (tmpRsp != null) {
                            mDevType = AppUtil.getDeviceType(mCurrEyeHomeDevice);
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds every view and builds both spinners. It reads mCurrEyeHomeDevice without a null check,
     * so it must run after initDevice has found the device.
     */
    private void initView() {
        mUserNameTableRow = (TableRow) findViewById(R.id.network_usename_tablerow);
        mPasswdTableRow = (TableRow) findViewById(R.id.network_password_tablerow);
        m3GUserNameTableRow = (TableRow) findViewById(R.id.network_3gusename_tablerow);
        m3GPasswdTableRow = (TableRow) findViewById(R.id.network_3gpassword_tablerow);
        mIPAddrTableRow = (TableRow) findViewById(R.id.network_ip_addr_tablerow);
        mSubnetMaskTableRow = (TableRow) findViewById(R.id.network_subnet_mask_tablerow);
        mGateWayTableRow = (TableRow) findViewById(R.id.network_gataway_tablerow);
        mMobliePortTableRow = (TableRow) findViewById(R.id.network_mobile_port_tablerow);
        mANPTableRow = (TableRow) findViewById(R.id.network_anp_tablerow);
        mDialCodeTableRow = (TableRow) findViewById(R.id.network_dialcode_tablerow);
        mNetworkTypeSpinner = (Spinner) findViewById(R.id.network_type_spinner);
        List<String> networkType = new ArrayList<String>();
        String[] str = getResources().getStringArray(R.array.network_type_arr_sel);
        for (String s : str) {
            networkType.add(s);
        }
        // The 3G entry goes after the fixed entries from the resource array, and only when the
        // login response reports both the 3G switch and the 3G flag as 1. Otherwise the spinner
        // has no 3G entry at all.
        LoginRsp rsp = mCurrEyeHomeDevice.getLoginRsp();
        if (rsp != null) {
            if (rsp.getC3GFlagSwitch() == 1) {
                if (rsp.getC3GFlag() == 1) {
                    networkType.add(getString(R.string.network_type_3g));
                }
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item, networkType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mNetworkTypeSpinner.setAdapter(adapter);
        // Starts on the first entry until a device read replaces the selection in
        // resetNetworkInfo.
        mNetworkTypeSpinner.setSelection(0);
        mNetworkTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each selection change, including the one made by resetNetworkInfo, re-applies
                // row visibility and field editability.
                refreshStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mClientPortEditText = (EditText) findViewById(R.id.network_clieat_port_edittext);
        mHttpPortEditText = (EditText) findViewById(R.id.network_http_port_edittext);
        mMobilePortEditText = (EditText) findViewById(R.id.network_mobile_port_edittext);
        mIPAddrEditText = (EditText) findViewById(R.id.network_ip_addr_edittext);
        mSubnetMaskEditText = (EditText) findViewById(R.id.network_subnet_mask_edittext);
        mGateWayEditText = (EditText) findViewById(R.id.network_gateway_edittext);
        mDNS1EditText = (EditText) findViewById(R.id.network_dns1_edittext);
        mDNS2EditText = (EditText) findViewById(R.id.network_dns2_edittext);
        mUserNameEditText = (EditText) findViewById(R.id.network_usename_edittext);
        mPasswdEditText = (EditText) findViewById(R.id.network_password_edittext);
        m3GUserNameEditText = (EditText) findViewById(R.id.network_3gusename_edittext);
        m3GPasswdEditText = (EditText) findViewById(R.id.network_3gpassword_edittext);
        mANPEditText = (EditText) findViewById(R.id.network_anp_edittext);
        mDialCodeEditText = (EditText) findViewById(R.id.network_dialcode_edittext);
        mSaveBtn = (ButtonIconText) findViewById(R.id.conf_network_save_channels_info);
        mRefreshBtn = (ButtonIconText) findViewById(R.id.conf_network_ref_channels_info);
        mUPNPSpinner = (Spinner) findViewById(R.id.network_upnp_spinner);
        // The UPnP spinner position is stored as is by setUseUPNP and restored as is from
        // getUseUPNP, so the order of conf_use_arr_sel must match the device's values.
        ArrayAdapter<String> upnpAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.conf_use_arr_sel));
        upnpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mUPNPSpinner.setAdapter(upnpAdapter);
        mUPNPSpinner.setSelection(0);
        mUPNPSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Both buttons share one listener, which dispatches on the view id.
        mSaveBtn.setOnClickListener(onClickListener);
        mRefreshBtn.setOnClickListener(onClickListener);
    }

    /**
     * Maps the spinner position to the form layout. Positions go to the device unchanged as the
     * network mode, so index 1 is PPPoE and index 3 is 3G, both here and in saveNetworkInfo. For
     * example, position 1 shows the PPPoE user and password rows, keeps the subnet mask and
     * gateway rows, and hides the APN, dial code and 3G credential rows.
     */
    private void refreshStatus() {
        int type = mNetworkTypeSpinner.getSelectedItemPosition();
        // PPPoE
        if (type == 1) {
            mUserNameTableRow.setVisibility(View.VISIBLE);
            mPasswdTableRow.setVisibility(View.VISIBLE);
            mANPTableRow.setVisibility(View.GONE);
            mDialCodeTableRow.setVisibility(View.GONE);
            mSubnetMaskTableRow.setVisibility(View.VISIBLE);
            mGateWayTableRow.setVisibility(View.VISIBLE);
            m3GUserNameTableRow.setVisibility(View.GONE);
            m3GPasswdTableRow.setVisibility(View.GONE);
        }
        // 3G
        else if (type == 3) {
            mANPTableRow.setVisibility(View.VISIBLE);
            mDialCodeTableRow.setVisibility(View.VISIBLE);
            mSubnetMaskTableRow.setVisibility(View.GONE);
            mGateWayTableRow.setVisibility(View.GONE);
            m3GUserNameTableRow.setVisibility(View.VISIBLE);
            m3GPasswdTableRow.setVisibility(View.VISIBLE);
            mUserNameTableRow.setVisibility(View.GONE);
            mPasswdTableRow.setVisibility(View.GONE);
        } else {
            mUserNameTableRow.setVisibility(View.GONE);
            mPasswdTableRow.setVisibility(View.GONE);
            mANPTableRow.setVisibility(View.GONE);
            mDialCodeTableRow.setVisibility(View.GONE);
            mSubnetMaskTableRow.setVisibility(View.VISIBLE);
            mGateWayTableRow.setVisibility(View.VISIBLE);
            m3GUserNameTableRow.setVisibility(View.GONE);
            m3GPasswdTableRow.setVisibility(View.GONE);
        }
        // The mobile port row is hidden for every type. The saved mobile port is taken from the
        // HTTP port field instead.
        mMobliePortTableRow.setVisibility(View.GONE);

        // Position 0 locks IP, subnet mask, gateway and DNS1, leaving only DNS2 editable. Position
        // 3 locks IP and both DNS fields, but leaves subnet mask and gateway editability as it
        // was, since those rows are hidden. Any other position, PPPoE included, makes all five
        // fields editable.
        if (type == 0) {
            mIPAddrEditText.setFocusableInTouchMode(false);
            mIPAddrEditText.setFocusable(false);
            mIPAddrEditText.setEnabled(false);
            mSubnetMaskEditText.setFocusableInTouchMode(false);
            mSubnetMaskEditText.setFocusable(false);
            mSubnetMaskEditText.setEnabled(false);
            mGateWayEditText.setFocusableInTouchMode(false);
            mGateWayEditText.setFocusable(false);
            mGateWayEditText.setEnabled(false);
            mDNS1EditText.setFocusableInTouchMode(false);
            mDNS1EditText.setFocusable(false);
            mDNS1EditText.setEnabled(false);
            mDNS2EditText.setFocusableInTouchMode(true);
            mDNS2EditText.setFocusable(true);
            mDNS2EditText.setEnabled(true);
        } else if (type == 3) {
            mIPAddrEditText.setFocusableInTouchMode(false);
            mIPAddrEditText.setFocusable(false);
            mIPAddrEditText.setEnabled(false);
            mDNS1EditText.setFocusableInTouchMode(false);
            mDNS1EditText.setFocusable(false);
            mDNS1EditText.setEnabled(false);
            mDNS2EditText.setFocusableInTouchMode(false);
            mDNS2EditText.setFocusable(false);
            mDNS2EditText.setEnabled(false);
        } else {
            mIPAddrEditText.setFocusableInTouchMode(true);
            mIPAddrEditText.setFocusable(true);
            mIPAddrEditText.setEnabled(true);
            mSubnetMaskEditText.setFocusableInTouchMode(true);
            mSubnetMaskEditText.setFocusable(true);
            mSubnetMaskEditText.setEnabled(true);
            mGateWayEditText.setFocusableInTouchMode(true);
            mGateWayEditText.setFocusable(true);
            mGateWayEditText.setEnabled(true);
            mDNS1EditText.setFocusableInTouchMode(true);
            mDNS1EditText.setFocusable(true);
            mDNS1EditText.setEnabled(true);
            mDNS2EditText.setFocusableInTouchMode(true);
            mDNS2EditText.setFocusable(true);
            mDNS2EditText.setEnabled(true);
        }
    }

    /**
     * Reads only when the device is logged in; otherwise it shows a connect-failure toast and
     * leaves the form as is. The wait dialog stays up until ProcessHandler handles message 1105.
     */
    private void refreshView() {
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
            waitDialog.show();
            new Thread() {
                @Override
                public void run() {
                    // The result goes to the handler as arg1, 1 on success and 0 on failure,
                    // because views may only be changed on the main thread.
                    int res = initConfNetwrokData();
                    mHandler.sendMessage(mHandler.obtainMessage(1105, res, 0));
                }
            }.start();
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * 从设备中读取信息
     * 
     * @return 初始化成功返回1，失败返回0
     */
    private int initConfNetwrokData() {
        // The do-while(false) lets each failed step break out to the single return with res still
        // 0. If initNetworkParameter fails, mConfNetworkData keeps its previous value. If it
        // succeeds but getNetworkParameter returns null, the field becomes null and the form is
        // left unchanged.
        int res = 0;
        do {
            if (mScDevice == null) {
                break;
            }
            if (mScDevice.initNetworkParameter(mCurrEyeHomeDevice.getDvrId()) < 0) {
                break;
            }
            mConfNetworkData = mScDevice.getNetworkParameter(mCurrEyeHomeDevice.getDvrId());
            if (mConfNetworkData != null) {
                res = 1;
            }
        } while (false);
        return res;
    }

    /**
     * 设置网络参数
     * 
     */
    private void resetNetworkInfo() {
        if (mConfNetworkData == null) {
            return;
        }
        // Spinner positions come straight from the device values; for example, network mode 1
        // selects the PPPoE entry. Address fields are byte arrays formatted by byteToIPStr, and
        // text fields are byte arrays decoded as UTF-8.
        mNetworkTypeSpinner.setSelection(mConfNetworkData.getNetworkMode());
        mClientPortEditText.setText(String.valueOf(mConfNetworkData.getPort()));
        mHttpPortEditText.setText(String.valueOf(mConfNetworkData.getWebPort()));
        mMobilePortEditText.setText(String.valueOf(mConfNetworkData.getMobilePort()));
        mIPAddrEditText.setText(AppUtil.byteToIPStr(mConfNetworkData.getIpAddress()));
        mSubnetMaskEditText.setText(AppUtil.byteToIPStr(mConfNetworkData.getNetMask()));
        mGateWayEditText.setText(AppUtil.byteToIPStr(mConfNetworkData.getGateway()));
        mDNS1EditText.setText(AppUtil.byteToIPStr(mConfNetworkData.getDns1()));
        mDNS2EditText.setText(AppUtil.byteToIPStr(mConfNetworkData.getDns2()));
        mUPNPSpinner.setSelection(mConfNetworkData.getUseUPNP());
        mUserNameEditText.setText(AppUtil.byteToUTF8Str(mConfNetworkData.getpPPOEuser()));
        mPasswdEditText.setText(AppUtil.byteToUTF8Str(mConfNetworkData.getPassword()));
        mANPEditText.setText(AppUtil.byteToUTF8Str(mConfNetworkData.getApn()));
        mDialCodeEditText.setText(AppUtil.byteToUTF8Str(mConfNetworkData.getDialCode()));
        m3GUserNameEditText.setText(AppUtil.byteToUTF8Str(mConfNetworkData.getWirelessUser()));
        m3GPasswdEditText.setText(AppUtil.byteToUTF8Str(mConfNetworkData.getWirelessPwd()));
        // Called directly so the rows and fields match the new mode at once, without waiting for
        // the spinner callback.
        refreshStatus();
    }

    /**
     * 将参数设置到设备中
     * 
     */
    private void saveNetworkInfo() {
        if (mConfNetworkData == null) {
            return;
        }
        // Copies the form into mConfNetworkData field by field and stops at the first empty
        // required field, showing a toast. Values copied before that point stay in
        // mConfNetworkData, including the network mode written first.
        int type = mNetworkTypeSpinner.getSelectedItemPosition();
        mConfNetworkData.setNetworkMode(mNetworkTypeSpinner.getSelectedItemPosition());
        String tmpStr = mClientPortEditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_client_port_null);
            return;
        }
        // Trimming removes surrounding spaces before Integer.valueOf parses the text, so " 8000 "
        // becomes 8000.
        mConfNetworkData.setPort(Integer.valueOf(tmpStr));
        tmpStr = mHttpPortEditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_http_port_null);
            return;
        }

        mConfNetworkData.setWebPort(Integer.valueOf(tmpStr));
        // The mobile port gets the same value as the HTTP port; an HTTP port of 80 stores 80 in
        // both.
        mConfNetworkData.setMobilePort(Integer.valueOf(tmpStr));
        // IP, subnet mask, gateway and both DNS fields are required even when disabled, so for
        // locked modes their last loaded text is what gets saved.
        tmpStr = mIPAddrEditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_ip_addr_null);
            return;
        }
        mConfNetworkData.setIpAddress(AppUtil.IPStrToByte(tmpStr));
        tmpStr = mSubnetMaskEditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_subnet_mask_null);
            return;
        }
        mConfNetworkData.setNetMask(AppUtil.IPStrToByte(tmpStr));
        tmpStr = mGateWayEditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_gateway_null);
            return;
        }
        mConfNetworkData.setGateway(AppUtil.IPStrToByte(tmpStr));
        tmpStr = mDNS1EditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_dns1_null);
            return;
        }
        mConfNetworkData.setDns1(AppUtil.IPStrToByte(tmpStr));
        tmpStr = mDNS2EditText.getText().toString().trim();
        if ("".equals(tmpStr)) {
            showToast(R.string.save_network_dns2_null);
            return;
        }
        mConfNetworkData.setDns2(AppUtil.IPStrToByte(tmpStr));
        mConfNetworkData.setUseUPNP(mUPNPSpinner.getSelectedItemPosition());
        // Credentials are copied only for the matching mode. For other modes, the earlier PPPoE or
        // 3G bytes in mConfNetworkData are sent unchanged. getBytes uses the platform default
        // charset, which is UTF-8 on Android.
        if (type == 1) {
            mConfNetworkData.setpPPOEuser(mUserNameEditText.getText().toString().trim().getBytes());
            mConfNetworkData.setPassword(mPasswdEditText.getText().toString().trim().getBytes());
        } else if (type == 3) {
            mConfNetworkData.setApn(mANPEditText.getText().toString().trim().getBytes());
            mConfNetworkData.setDialCode(mDialCodeEditText.getText().toString().trim().getBytes());
            mConfNetworkData.setWirelessPwd(m3GPasswdEditText.getText().toString().trim().getBytes());
            mConfNetworkData.setWirelessUser(m3GUserNameEditText.getText().toString().trim().getBytes());
        }
        waitDialog.show();
        new Thread() {
            @Override
            public void run() {
                // The write result goes to the handler as arg1, which decides between the failure
                // and success toasts.
                int result = mScDevice.setNetworkParameter(mCurrEyeHomeDevice.getDvrId(), mConfNetworkData);
                mHandler.sendMessage(mHandler.obtainMessage(1111, result, 0));
            }
        }.start();
    }

    /**
     * 设置标题栏按钮监听器
     * 
     */
    private void setHeadListener() {
        // mHead is inherited from AppBaseActivity. Its undo button simply closes the screen.
        this.mHead = (HeadLayout) findViewById(R.id.conf_network_head);
        this.mHead.setTitle(R.string.undo, R.string.lable_network, 0, 0);
        this.mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a finished
     * activity alive. If the activity is already gone, the message is dropped.
     */
    static class ProcessHandler extends Handler {
        WeakReference<ConfNetworkActivity> mWeakReference;

        public ProcessHandler(ConfNetworkActivity act) {
            mWeakReference = new WeakReference<ConfNetworkActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfNetworkActivity tmpAct = mWeakReference.get();
            if (tmpAct == null) {
                return;
            }
            switch (msg.what) {
            case 1105:
                tmpAct.waitDialog.dismiss();
                // Resets the form even after a failed read, so any earlier data still held is
                // shown again before the failure toast.
                tmpAct.resetNetworkInfo();
                if (msg.arg1 == 0) {
                    tmpAct.showToast(R.string.msg_refresh_failed);
                }
                break;
            case 1111:
                tmpAct.waitDialog.dismiss();
                // Negative results from setNetworkParameter count as failure; zero and above count
                // as success.
                if (msg.arg1 < 0){
                    tmpAct.showToast(R.string.save_network_data_fail);
                }
                else{
                    tmpAct.showToast(R.string.save_network_data_successful);
                }
                break;
            }
        }
    };

    /**
     * A field initializer, so the listener already exists when initView assigns it during
     * onCreate.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.conf_network_save_channels_info:
                saveNetworkInfo();
                break;
            case R.id.conf_network_ref_channels_info:
                refreshView();
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The no-title feature must be requested before setContentView, views
     * exist only after setContentView, and initView reads the device resolved by initDevice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conf_network);
        initDevice();
        setHeadListener();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onResume to keep the application's activity list current.
        application.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Registers with the application, sets up the base class broadcast receiver and starts a
        // new device read on every resume. When that read completes with data, it overwrites any
        // unsaved edits in the form.
        application.addActivity(this);
        super.initBroadcastReceiver();
        refreshView();
        super.onResume();
    }
}
