/*
 * Drives the screen that adds a camera or recorder, or edits a saved one, from a form of name,
 * device ID or address, port, user and password. A save first runs checkDataCorrect, which reads
 * the fields into member variables and checks them. It then writes the device to the local dvr_usr
 * and channelinfo tables, registers it with DevicesManager and logs it in on a background thread.
 * Login outcomes come back as messages to ProcessHandler, which updates the status text and, on
 * success, broadcasts a play request and finishes. mCurrDevice is the device being worked on,
 * while mOldEyeHomeDevice holds the last saved values used for duplicate and change checks.
 */
package com.dallatia.rxcam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.customwidget.BottomLineEditText;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.decode.CaptureActivity;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class DeviceAddActivity extends AppBaseActivity implements AppBaseActivity.OnPushServiceUnBindListener {

    private final static String TAG = DeviceAddActivity.class.getSimpleName();
    private static final int MODIGY_DEV_FAL = 0;
    /**
     * True for the device-ID login modes (spinner positions 0 and 2) and false for address mode;
     * it decides which fields checkDataCorrect demands and which dvr_usr columns saveDeviceInfo
     * writes.
     */
    private boolean isDDNSMode = false;
    /**
     * Text passed in the "id_value" extra; showDDNS and showDDNSItem copy it into an empty ID
     * field.
     */
    private String value;
    private BottomLineEditText mDeviceNameText;
    /**
     * mDeviceName and the other plain value fields below are refilled from the form by each
     * checkDataCorrect call, and the save and compare methods read them afterwards.
     */
    private String mDeviceName = "";
    private BottomLineEditText mDeviceDDNSidText;
    private BottomLineEditText mDevicePushIdText;
    private String mDeviceDDNSID;
    private String mDevicePushID;
    private BottomLineEditText mDeviceIPText;
    private BottomLineEditText mDevicePortText;
    private ImageButton mDdnsidOpenCameraBut;
    private ImageButton mPushIdOpenCameraBut;
    private ImageButton mIPOpenCameraBut;

    private BottomLineEditText mChnumText;
    private String mDeviceIP = "";
    /**
     * Holds 0 whenever the port field is blank, which is the normal state for P2P types whose port
     * row is hidden.
     */
    private int mDevicePort = 0;
    private BottomLineEditText mUsrNameText;
    private String mUsrName = "";
    private BottomLineEditText mUsrPasswordText;
    private String mUsrPassword = "";
    /**
     * Channel count written to dvr_usr and used as the number of channelinfo rows created on save.
     */
    private int mChnum = 0;

    private DBhelper mDBhelper;
    DevicesManager mDevManager;
    /**
     * In edit mode this is loaded from DevicesManager by name, otherwise it is a fresh
     * EyeHomeDevice; its dvrId decides which login messages update this screen.
     */
    private EyeHomeDevice mCurrDevice;
    private CloudServiceManager mCloudServiceManager;
    private TextView mDevConnStatusText;
    /**
     * A ProcessHandler that is also registered with DevicesManager as the add-device handler;
     * onDestroy nulls it, and every background thread checks for null before posting.
     */
    Handler mHandler = null;

    /**
     * True while editing a stored row; saveDeviceInfo also sets it after a first insert, so a
     * second save updates that row instead of inserting again.
     */
    private boolean isFromDevice = false;
    /**
     * Read from the "devices_count" preferences to build the default name; saveDeviceInfo bumps it
     * only when the saved name equals that default.
     */
    private int mDevicesCount = 0;
    private boolean isFromChannelSet = false;

    /**
     * Baseline of the last loaded or saved values; checkIsDuplicate, isClosePushService and
     * saveDeviceInfo compare the form against it to tell what changed.
     */
    private EyeHomeDevice mOldEyeHomeDevice;
    /**
     * Snapshot of every known device, reloaded in onResume, that the ID and address duplicate
     * scans walk through.
     */
    private EyeHomeDevice[] mAllEyeHomeDevice;

    /**
     * These five fields come from the Wi-Fi setup extras in onCreate and prefill the form in
     * initView.
     */
    private String devicename;
    private String p2pid;
    private String username;
    private int port;
    private String userpassword;
    public boolean isWifiLogin = false;

    /**
     * Screen width in pixels, handed to each BottomLineEditText by setEditTextsWidth and refreshed
     * on configuration change.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private int mCurrDvrId;

    /**
     * Time of the last accepted save; saves less than 3000 ms after it are ignored.
     */
    private long mBeforeClickTime = 0;

    /**
     * Stays -1 unless handleAddRes stores an index from the cloud reply; the value is written into
     * the dvr_usr insert.
     */
    private long mDeviceIndex = -1; // 把该设备添加到云服务器，返回来的设备id

    /**
     * Set by saveDevInLocalAndLogin and cleared at the end of onActivityResult; a successful login
     * broadcasts and finishes only while it is true.
     */
    private boolean toLivePlayPage;
    private CheckBox mShowPasswordCheckBox;

    private SCDevice mSCDevice;

    /**
     * While true, progressLoginSuccessful updates the form but does not broadcast or finish;
     * onActivityResult clears it.
     */
    private boolean onPasswordChanging;
    private boolean isPasswordChanged;
    private boolean isFromQr = false;
    private TableRow mLoginModeRow;
    private TableRow mLoginAddressRow;
    private TableRow mLoginPortRow;
    private TableRow mLoginPushIDRow;
    private TableRow mLoginPushIdRow;
    private Spinner mLoginModeSpinner = null;
    private ArrayAdapter<String> mLoginModeSpinnerAdapter = null;
    private TextView mDeviceDDNSidTitleText;
    /**
     * From the "id_boolean" extra; when false, a successful login also finishes
     * ChannelSetActivity.instance.
     */
    private boolean isLoginFromDevManager = false;

    /**
     * Non-cancelable spinner for login checks, separate from the inherited waitDialog that covers
     * saves and cloud calls.
     */
    private ProgressDialog mWaitDialog;

    /**
     * Static with a weak reference, so queued messages do not keep a destroyed activity in memory;
     * each message is dropped once the activity is gone.
     */
    static class ProcessHandler extends Handler {
        WeakReference<DeviceAddActivity> mWeakReference;

        public ProcessHandler(DeviceAddActivity mDeviceAddActivity) {
            super();
            mWeakReference = new WeakReference<DeviceAddActivity>(mDeviceAddActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceAddActivity activity = mWeakReference.get();
            if (null == activity) {
                return;
            }
            // The "close" flag lets a sender decide whether cases 602 and 611 dismiss mWaitDialog;
            // a message without it leaves the dialog up.
            boolean bRes = msg.getData().getBoolean("close", false);
            // Red is set before every case; only the success path in progressLoginSuccessful turns
            // the text green again.
            activity.mDevConnStatusText.setTextColor(activity.getResources().getColor(R.color.begonia_red));
            switch (msg.what) {
            // Login result for device arg2, with code "res": 1 marks the device logged in and
            // posts 604, 2 or 3 post 605, 4 posts 611, and any other code posts 602 with
            // NetMsgLoginFail. The lookup runs on a new thread, and posting back through mHandler
            // returns to the main thread.
            case 601:
                final int dvrId = msg.arg2;
                final int resultId = msg.getData().getInt("res");
                new Thread() {
                    public void run() {
                        if (resultId == 1) {// 登录成功
                            EyeHomeDevice eyeHomeDevice = activity.mDevManager.getEyeHomeDeviceByDvrID(dvrId);
                            if (null != eyeHomeDevice) {
                                eyeHomeDevice.setLogined(true);
                            }
                            if (activity.mHandler != null) {
                                final Message msg = activity.mHandler.obtainMessage();
                                msg.what = 604;
                                msg.arg2 = dvrId;
                                activity.mHandler.sendMessage(msg);
                            }
                        }
                        else if (resultId == 2 || resultId == 3) {
                            if (activity.mHandler != null) {
                                final Message msg = activity.mHandler.obtainMessage();
                                msg.what = 605;
                                msg.arg2 = dvrId;
                                activity.mHandler.sendMessage(msg);
                            }
                        }
                        else if (resultId == 4) {
                            if (activity.mHandler != null) {
                                final Message msg = activity.mHandler.obtainMessage();
                                msg.what = 611;
                                msg.arg2 = dvrId;
                                activity.mHandler.sendMessage(msg);
                            }
                        }
                        else {
                            if (activity.mHandler != null) {
                                final Message msg = activity.mHandler.obtainMessage();
                                msg.what = 602;
                                msg.arg1 = PlayInfo.NetMsgLoginFail.getValue();
                                msg.arg2 = dvrId;
                                activity.mHandler.sendMessage(msg);
                            }
                        }
                        super.run();
                    }

                }.start();
                break;
            // arg1 carries a PlayInfo status. For a password error, an unknown user or too many
            // users, the device is also logged out with its own addressing data. The status text
            // changes only when arg2 is the current device, but the stored device's state is
            // always updated.
            case 602:
                if (bRes && null != activity.mWaitDialog && activity.mWaitDialog.isShowing()) {
                    activity.mWaitDialog.dismiss();
                }
                EyeHomeDevice homeDevice = activity.mDevManager.getEyeHomeDeviceByDvrID(msg.arg2);
                if (msg.arg1 == PlayInfo.NetMsgLoginPasswordError.getValue()) {

                    if (null != homeDevice) {
                        activity.mDevManager.deviceLogout(homeDevice.getDvrId(), homeDevice.isUseDDNSid(), homeDevice.getP2pType(), homeDevice.getDdnsid(),
                                false);
                        BuglyLog.i(TAG, "===>> Logout device!");
                        String devName = AppUtil.getDeviceTypeStr(homeDevice) + "::" + homeDevice.getDeviceName();
                        BuglyLog.e(TAG, "===>> " + devName.trim());
                    }
                    if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                        activity.mDevConnStatusText.setText(R.string.msg_connect_passworderror);
                    }
                }
                else if (msg.arg1 == PlayInfo.NetMsgLoginNoUserName.getValue()) {
                    if (null != homeDevice) {
                        activity.mDevManager.deviceLogout(homeDevice.getDvrId(), homeDevice.isUseDDNSid(), homeDevice.getP2pType(), homeDevice.getDdnsid(),
                                false);
                        BuglyLog.i(TAG, "===>> Logout device!");
                        String devName = AppUtil.getDeviceTypeStr(homeDevice) + "::" + homeDevice.getDeviceName();
                        BuglyLog.e(TAG, "===>> " + devName.trim());
                    }
                    if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                        activity.mDevConnStatusText.setText(R.string.msg_connect_nousername);
                    }
                }
                else if (msg.arg1 == PlayInfo.NetMsgLoginFail.getValue()) {
                    if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                        activity.mDevConnStatusText.setText(R.string.connect_fail);
                    }
                }
                else if (msg.arg1 == PlayInfo.NetMsgOverMaxUser.getValue()) {
                    if (null != homeDevice) {
                        activity.mDevManager.deviceLogout(homeDevice.getDvrId(), homeDevice.isUseDDNSid(), homeDevice.getP2pType(), homeDevice.getDdnsid(),
                                false);
                        BuglyLog.i(TAG, "===>> Logout device!");
                        String devName = AppUtil.getDeviceTypeStr(homeDevice) + "::" + homeDevice.getDeviceName();
                        BuglyLog.e(TAG, "===>> " + devName.trim());
                    }
                    if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                        activity.mDevConnStatusText.setText(R.string.msg_device_user_count);
                    }
                }
                else if (msg.arg1 == PlayInfo.NetMsgConnectStart.getValue()) {
                    if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                        activity.mDevConnStatusText.setText(R.string.msg_connect_start);
                    }
                }
                else if (msg.arg1 == PlayInfo.NetMsgConnectFail.getValue()) {
                    if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                        activity.mDevConnStatusText.setText(R.string.connect_fail);
                    }
                }
                // Runs for every arg1 value, so each 602 marks the device logged out and records
                // arg1 as its connect status.
                if (null != homeDevice) {
                    homeDevice.setLogined(false);
                    homeDevice.setConnectStatus(msg.arg1);
                }
                break;
            case 604:
                activity.progressLoginSuccessful(msg.arg2);
                break;
            // Dismisses the dialog without checking the close flag, logs the device out, sets its
            // connect status to -1 and shows msg_set_urmet_password for the current device.
            case 605:
                if (null != activity.mWaitDialog && activity.mWaitDialog.isShowing()) {
                    activity.mWaitDialog.dismiss();
                }
                EyeHomeDevice eyeHomeDevice = activity.mDevManager.getEyeHomeDeviceByDvrID(msg.arg2);
                if (null != eyeHomeDevice) {
                    activity.mDevManager.deviceLogout(eyeHomeDevice.getDvrId(), eyeHomeDevice.isUseDDNSid(), eyeHomeDevice.getP2pType(), eyeHomeDevice.getDdnsid(),
                            false);
                    BuglyLog.i(TAG, "===>> Logout device!");
                    String devName = AppUtil.getDeviceTypeStr(eyeHomeDevice) + "::" + eyeHomeDevice.getDeviceName();
                    BuglyLog.e(TAG, "===>> " + devName.trim());
                }
                if (null != eyeHomeDevice) {
                    eyeHomeDevice.setLogined(false);
                    eyeHomeDevice.setConnectStatus(-1);
                }
                if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                    activity.mDevConnStatusText.setText(R.string.msg_set_urmet_password);
                }
                break;

            case 611:

                if (bRes && null != activity.mWaitDialog && activity.mWaitDialog.isShowing()) {
                    activity.mWaitDialog.dismiss();
                }
                if (activity.mCurrDevice.getDvrId() == msg.arg2) {
                    activity.mDevConnStatusText.setText(R.string.invalid_login);
                }
                break;

            // Replies from the cloud modify and add tasks; after handling, both close the
            // inherited waitDialog that saveOneDevInCloudService opened.
            case 1119:
                activity.handleModifyRes(msg);
                activity.waitDialog.dismiss();
                break;
            case 1118:
                activity.handleAddRes(msg);
                activity.waitDialog.dismiss();
                break;

            // 612, 613 and 603 are posted by the duplicate checks, so their toasts appear on the
            // main thread after the check has already returned true.
            case 612:
                activity.showToast(R.string.msg_device_id);
                break;
            case 613:
                activity.showToast(R.string.msg_dev_addr_exists);
                break;
            case 603:
                activity.showToast(R.string.msg_device_name_exist);
                break;
            case 606:
                if (null != activity.mWaitDialog && activity.mWaitDialog.isShowing()) {
                    activity.mWaitDialog.dismiss();
                }
                break;
            }
        }
    };

    /**
     * Returns 0 when the form is usable and -1 after showing a toast. The fields are copied into
     * member variables first, so they reflect the form even when a check fails. The duplicate
     * check runs before the empty-name check.
     */
    private int checkDataCorrect() {
        mDeviceName = mDeviceNameText.getText().toString().trim();
        mDeviceDDNSID = mDeviceDDNSidText.getText().toString().trim();
        mDeviceIP = mDeviceIPText.getText().toString().trim();
        String devicePort = mDevicePortText.getText().toString().trim();
        // A blank port becomes 0 here; the mode checks below decide whether blank is allowed.
        mDevicePort = "".equals(devicePort) ? 0 : Integer.parseInt(devicePort);
        mDevicePushID = mDevicePushIdText.getText().toString().trim();
        mUsrName = mUsrNameText.getText().toString().trim();
        mUsrPassword = mUsrPasswordText.getText().toString().trim();

        Log.e("ljm", "checkDataCorrect===p2pType=== " + mCurrDevice.getP2pType());

        // 重复添加,重名检查
        if (checkIsDuplicate()) return -1;

        // A name equal to "ERROR", in any letter case, is refused like an empty one.
        if ("".equals(mDeviceName) || "ERROR".equalsIgnoreCase(mDeviceName)) {
            showToast(R.string.label_device_name_placeholder);
            return -1;
        }

        // In device-ID mode the ID must be non-empty and pass AppUtil.checkStrIsNumChar. P2P types
        // 0 and 2, which resetPortText sets for IDs whose port row it hides, need no port. Every
        // other type requires one.
        if (isDDNSMode) {
            if (mDeviceDDNSID.length() == 0 || !AppUtil.checkStrIsNumChar(mDeviceDDNSID)) {
                showToast(R.string.label_ddns_id_placeholder);
                return -1;
            }
            else if (mCurrDevice.getP2pType() == 0 || mCurrDevice.getP2pType() == 2) {
                // these P2P types need no port
            }
            else if ("".equals(devicePort)) {
                showToast(R.string.label_client_port_placeholder);
                return -1;
            }
            else {
                mDevicePort = Integer.parseInt(devicePort);
            }

        }
        else {
            if (mDeviceIP.length() == 0) {
                showToast(R.string.label_ip_address_placeholder);
                return -1;
            }
            if ("".equals(devicePort)) {
                showToast(R.string.label_client_port_placeholder);
                return -1;
            }
            else {
                mDevicePort = Integer.parseInt(devicePort);
            }
        }

        // The push ID is forced to the device ID in ID mode and falls back to it when blank. For
        // example, address mode with both fields empty leaves the push ID as "".
        if (mDeviceDDNSID == null) {
            mDeviceDDNSID = "";
        }
        if (isDDNSMode) {
            mDevicePushID = mDeviceDDNSID;
        }
        if (mDevicePushID == null || "".equals(mDevicePushID)) {
            mDevicePushID = mDeviceDDNSID;
        }

        if ("".equals(mUsrName)) {
            showToast(R.string.label_user_name_placeholder);
            return -1;
        }

        // An empty password passes; only a null one reaches showPasswdError.
        if (mUsrPassword != null) {
            if (!"".equals(mUsrPassword)) {
                if (mUsrPassword.length() < 0) {
                    return -1;
                }
            }
        }
        else {
            showPasswdError();
            return -1;
        }
        return 0;
    }

    /**
     * In edit mode each check runs only for a value that differs from mOldEyeHomeDevice, so an
     * unchanged device is never reported as a duplicate of itself. For example, keeping the name
     * "Cam1" skips the name query, while changing the port from 9000 to 9001 runs the address
     * scan. Each helper posts its own toast, so no toast is needed here.
     */
    private boolean checkIsDuplicate() {
        if (isFromDevice) {
            if (!mDeviceName.equals(mOldEyeHomeDevice.getDeviceName())) {
                if (isDeviceNameDuplicate(mDeviceName)) {
                    return true;
                }
            }
            if (isDDNSMode) { // DNNS模式
                if (!mDeviceDDNSID.equals(mOldEyeHomeDevice.getDdnsid())) {
                    if (isDevicIdDuplicate(mDeviceDDNSID)) {
                        return true;
                    }
                }
            }
            else {// IP模式
                // The address and port count as a pair: a change to either one triggers the scan.
                if (!mDeviceIP.equals(mOldEyeHomeDevice.getDeviceIP()) || mDevicePort != mOldEyeHomeDevice.getDevicePort()) {
                    if (isDevicIpPortDuplicate(mDeviceIP, mDevicePort)) {
                        return true;
                    }
                }
            }
        }
        else { // 从添加设备页面过来
            if (isDeviceNameDuplicate(mDeviceName)) {
                return true;
            }
            if (isDDNSMode) {
                if (isDevicIdDuplicate(mDeviceDDNSID)) {
                    return true;
                }
            }
            else {
                if (isDevicIpPortDuplicate(mDeviceIP, mDevicePort)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every scan button opens CaptureActivity with its own scan_id and request code 100;
     * onActivityResult reads scan_id back from the reply to pick which field receives the decoded
     * text.
     */
    View.OnClickListener openCameraButListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent openCameraIntent = new Intent(DeviceAddActivity.this, CaptureActivity.class);
            switch (v.getId()) {
            case R.id.ddns_id_opencamerabut:
                openCameraIntent.putExtra("scan_id", 0x2712);
                break;
            case R.id.ip_opencamerabut:
                openCameraIntent.putExtra("scan_id", 0x2711);
                break;
            case R.id.push_id_opencamerabut:
                openCameraIntent.putExtra("scan_id", 0x2713);
                break;

            }
            startActivityForResult(openCameraIntent, 100);
        }
    };

    /**
     * Validates the form, then saves and logs in. When an edited device uses push and its ID,
     * address or port changed, push is switched off first. If the device is logged in,
     * closePushServerAction starts that and the save resumes in onUnBindSuccessful or
     * onUnBindFail. If it is not logged in, ID mode stops with a toast and address mode saves
     * anyway.
     */
    private void doSaveDevice() {

        if (checkDataCorrect() == -1) {
            mDevConnStatusText.setTextColor(getResources().getColor(R.color.begonia_red));
            mDevConnStatusText.setText(R.string.msg_connect_failed);
            return;
        }

        BuglyLog.i(TAG, "===>> Start adding or modifying devices!");
        String devName = AppUtil.getDeviceTypeStr(mCurrDevice) + "::" + mCurrDevice.getDeviceName();
        BuglyLog.e(TAG, "===>> " + devName.trim());

        if (mCurrDevice.isUsedPush() && isFromDevice && isClosePushService()) {
            waitDialog.show();
            if (mCurrDevice.isLogined()) {
                closePushServerAction(mCurrDevice);
            }
            else {
                waitDialog.cancel();
                if (isDDNSMode) {
                    showToast(R.string.close_pushservice_fail);
                }
                else {
                    saveDevInLocalAndLogin();
                }
            }
        }
        else {
            saveDevInLocalAndLogin();
        }
    }

    /**
     * Returns the dvr_usr id of the first row with this name, or -1 when none matches; the name is
     * escaped before being placed in the query.
     */
    private int getDeviceDBid(String devname) {
        String DeviceName = AppUtil.sqliteEscape(devname);
        int devDbId = -1;
        Cursor cursor = null;
        String sqlSearch = "select id from dvr_usr where devicename='" + DeviceName + "'";
        cursor = mDBhelper.getSqlDB().rawQuery(sqlSearch, null);
        if ((null != cursor) && (cursor.getCount() >= 1)) {
            cursor.moveToFirst();
            devDbId = cursor.getInt(0);
        }
        if (null != cursor) {
            cursor.close();
        }
        return devDbId;
    }

    /**
     * Only the first element of "addresult" is read. A null array means failure, and an index of 0
     * means the cloud already has the device. Any other index is kept in mDeviceIndex before the
     * local insert that stores it.
     */
    private void handleAddRes(Message msg) {
        Bundle bundle = msg.getData();
        EyeHomeDevice[] result = (EyeHomeDevice[]) bundle.getSerializable("addresult");
        if (null == result) {
            showToast(R.string.adddev_adddev_failure);
            return;
        }
        long index = result[0].getIndexid();
        if (index == 0) {
            showToast(R.string.adddev_dev_exist);
            return;
        }
        mDeviceIndex = index;
        saveDevInLocalAndLogin();
        showToast(R.string.adddev_adddev_success);
    }

    /**
     * A result of 0 means the cloud modify failed, and nothing is saved locally.
     */
    private void handleModifyRes(Message msg) {
        Bundle bundle = msg.getData();
        long result = bundle.getLong("result");
        if (result == 0) {
            showToast(R.string.adddev_modifydev_failure);
            return;
        }
        saveDevInLocalAndLogin();
        showToast(R.string.adddev_modifydev_success);
    }

    /**
     * Used only in edit mode: fills the form from the stored device and chooses the spinner
     * position. An ID device of P2P type 6 opens in position 1, any other ID device in 0, and an
     * address device in 1. It copies the stored values into mOldEyeHomeDevice as the baseline for
     * later comparisons.
     */
    private void initDeviceInfo(String devname) {
        if (isFromDevice) {
            mCurrDevice = mDevManager.getEyeHomeDeviceByDevName(devname);
            mCurrDvrId = mCurrDevice.getDvrId();
            mDeviceNameText.setText(mCurrDevice.getDeviceName());// 设备名

            if (mCurrDevice.isUseDDNSid()) {// 是否是DDNS模式
                isDDNSMode = true;

                if (mCurrDevice.getP2pType() != 6) {
                    mLoginModeSpinner.setSelection(0);

                }
                else {
                    mLoginModeSpinner.setSelection(1);
                }

                if (!"".equals(mCurrDevice.getDdnsid())) {
                    mDeviceDDNSidText.setText(mCurrDevice.getDdnsid());
                }
                showDDNS();
            }
            else {
                isDDNSMode = false;
                mLoginModeSpinner.setSelection(1);
                mDeviceIPText.setText(mCurrDevice.getDeviceIP());// 设备 IP
                showDevIP();
            }
            mDevicePushIdText.setText(mCurrDevice.getPushId());// PUSH ID

            // A stored port of 0 appears as an empty field, which checkDataCorrect turns back into
            // 0.
            if (mCurrDevice.getDevicePort() != 0) {
                mDevicePortText.setText(String.valueOf(mCurrDevice.getDevicePort()));
            }
            else {
                mDevicePortText.setText("");
            }
            mUsrNameText.setText(mCurrDevice.getUsrName());// 用户名
            mUsrPasswordText.setText(mCurrDevice.getUsrPassword());// 密码
            mChnumText.setText(String.valueOf(mCurrDevice.getChannelNum()));// 通道数
            mChnumText.setTextColor(getResources().getColor(R.color.item_text_color));

            // mOldEyeHomeDevice must exist before this runs, which is why onCreate creates it
            // before calling initDeviceInfo.
            mOldEyeHomeDevice.setDeviceName(devname);
            mOldEyeHomeDevice.setChannelNum(mCurrDevice.getChannelNum());
            mOldEyeHomeDevice.setDvrId(mCurrDevice.getDvrId());

            mOldEyeHomeDevice.setPushId(mCurrDevice.getPushId());

            // IP模式下申请一个IP端，以便未来判断是否重复
            mOldEyeHomeDevice.setDeviceIP(mCurrDevice.getDeviceIP());
            mOldEyeHomeDevice.setDevicePort(mCurrDevice.getDevicePort());
            // DDNS模式下申请一个ID端，以便未来判断是否重复
            mOldEyeHomeDevice.setDdnsid(mCurrDevice.getDdnsid());

            mOldEyeHomeDevice.setUsrName(mCurrDevice.getUsrName());
            mOldEyeHomeDevice.setUsrPassword(mCurrDevice.getUsrPassword());

            if (mCurrDevice.isLogined()) {
                mDevConnStatusText.setTextColor(getResources().getColor(R.color.green));
                mDevConnStatusText.setText(R.string.msg_device_connect);
            }
            else {
                mDevConnStatusText.setTextColor(getResources().getColor(R.color.begonia_red));
                mDevConnStatusText.setText(R.string.msg_device_disconnect);
            }
        }
    }

    /**
     * Can run more than once: onCreate and onResume both call it, and each object is created only
     * while its field is null. The handler is registered with DevicesManager on every call, so
     * login messages for this screen reach the current handler.
     */
    private void initManagers() {
        if (mHandler == null) {
            mHandler = new ProcessHandler(this);
        }
        if (mDBhelper == null) {
            mDBhelper = DBhelper.getInstance(DeviceAddActivity.this);
        }
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }
        mDevManager.setAddDevHandler(mHandler);

        if (mSCDevice == null) {
            mSCDevice = SCDevice.getInstance();
            mSCDevice.init();
        }
    }

    /**
     * Binds the form views and fills the defaults. With a stored count of 2, for example, the
     * default name is the dvr_def_name string followed by 3.
     */
    private void initView() {

        mDeviceNameText = (BottomLineEditText) findViewById(R.id.dev_name_text);
        SharedPreferences sp = getSharedPreferences("devices_count", MODE_PRIVATE);
        mDevicesCount = sp.getInt("count", 0);

        String defaultName = getString(R.string.dvr_def_name) + (mDevicesCount + 1);

        mLoginModeSpinner = (Spinner) findViewById(R.id.dev_login_mode_spinner);

        mLoginModeSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, getResources().getStringArray(R.array.loginModeArray));

        mLoginModeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mLoginModeSpinner.setAdapter(mLoginModeSpinnerAdapter);

        mLoginModeSpinner.setSelection(0);

        // Position 0 is device-ID mode with a scan button, position 1 is address mode, and
        // position 2 is an ID-registration mode with the scan button hidden; each sets isDDNSMode.
        mLoginModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {// DDNS
                    if (mCurrDevice != null) {
                        if (!"".equals(mCurrDevice.getDdnsid())) {
                            mDeviceDDNSidText.setText(mCurrDevice.getDdnsid());
                        }
                    }

                    showDDNS();
                    isDDNSMode = true;

                }
                else if (position == 1) {// 地址模式

                    if (!"".equals(mCurrDevice.getDeviceIP())) {
                        mDeviceIPText.setText(mCurrDevice.getDeviceIP());
                    }

                    showDevIP();
                    isDDNSMode = false;
                }
                else if (position == 2) {// DDNS
                    if (mCurrDevice != null) {
                        if (!"".equals(mCurrDevice.getDdnsid())) {
                            mDeviceDDNSidText.setText(mCurrDevice.getDdnsid());
                        }
                    }
                    showDDNSItem();
                    isDDNSMode = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mLoginModeRow = (TableRow) findViewById(R.id.login_ddns_id_row);

        mLoginAddressRow = (TableRow) findViewById(R.id.dev_ip_text_row);

        mLoginPortRow = (TableRow) findViewById(R.id.dev_port_text_row);
        mDeviceDDNSidText = (BottomLineEditText) findViewById(R.id.dev_ddns_id_text);

        mDeviceDDNSidTitleText = (TextView) findViewById(R.id.dev_ddns_id_title);

        // The Wi-Fi ID is set before the watcher below is attached, so this first setText does not
        // call resetPortText.
        if (isWifiLogin) {
            mDeviceDDNSidText.setText(p2pid);
        }

        // Each edit of the ID text calls resetPortText, which shows or hides the port row and
        // stores the P2P type that checkDataCorrect uses to decide whether a port is needed.
        mDeviceDDNSidText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = s.toString();
                resetPortText(editable);
            }
        });

        mLoginPushIDRow = (TableRow) findViewById(R.id.login_push_id_row);
        mDevicePushIdText = (BottomLineEditText) findViewById(R.id.dev_push_id_text);

        // The push ID row stays hidden; checkDataCorrect derives the push ID from the device ID
        // instead.
        mLoginPushIDRow.setVisibility(View.GONE);

        mDeviceIPText = (BottomLineEditText) findViewById(R.id.dev_ip_text);

        mDevicePortText = (BottomLineEditText) findViewById(R.id.dev_port_text);

        mUsrNameText = (BottomLineEditText) findViewById(R.id.dev_username_text);

        mUsrPasswordText = (BottomLineEditText) findViewById(R.id.dev_passwd_text);

        // Wi-Fi setup prefills every field from its extras; otherwise the defaults are port 9000,
        // user admin and an empty password.
        if (isWifiLogin) {
            mDeviceNameText.setText(devicename);
            mDevicePortText.setText(String.valueOf(port));
            mUsrNameText.setText(username);
            mUsrPasswordText.setText(userpassword);
        }
        else {
            mDeviceNameText.setText(defaultName);
            mDevicePortText.setText("9000");
            mDevicePortText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editable = s.toString();
                    if (editable.equals("")) {
                        return;
                    }
                    // Above 65535 only a toast is shown, and the typed text stays in the field.
                    if (Integer.parseInt(editable) > 65535) {
                        showToast(R.string.label_client_port_placeholder);
                    }
                }
            });
            mUsrNameText.setText("admin");
            mUsrPasswordText.setText("");
        }

        mChnumText = (BottomLineEditText) findViewById(R.id.dev_chnum_text);

        mDevConnStatusText = (TextView) findViewById(R.id.dev_connect_status_text);

        mDdnsidOpenCameraBut = (ImageButton) findViewById(R.id.ddns_id_opencamerabut);
        mDdnsidOpenCameraBut.setOnClickListener(openCameraButListener);

        mPushIdOpenCameraBut = (ImageButton) findViewById(R.id.push_id_opencamerabut);
        mPushIdOpenCameraBut.setOnClickListener(openCameraButListener);

        mIPOpenCameraBut = (ImageButton) findViewById(R.id.ip_opencamerabut);
        mIPOpenCameraBut.setOnClickListener(openCameraButListener);

        // The address field's scan button is bound but kept invisible.
        mIPOpenCameraBut.setVisibility(View.INVISIBLE);

        mWaitDialog = new ProgressDialog(this);
        mWaitDialog.setMessage(getResources().getString(R.string.msg_wait_check_password));
        mWaitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mWaitDialog.setCancelable(false);
        mWaitDialog.setCanceledOnTouchOutside(false);

        setEditTextsWidth();

        if ("cortexview".equals("iuvsplus")) {
            mShowPasswordCheckBox = (CheckBox) findViewById(R.id.show_password_checkbox);
        }

        if (mShowPasswordCheckBox != null) {
            mShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mUsrPasswordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }
                    else {
                        mUsrPasswordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                }
            });

        }
    }

    /**
     * Returns true when the value that addresses the device changed against the baseline: the ID
     * in ID mode, or the address or port in address mode. Port 9000 changed to 9001 on the same
     * address, for example, returns true.
     */
    private boolean isClosePushService() {
        if (isDDNSMode) {
            if (!mDeviceDDNSID.equals(mOldEyeHomeDevice.getDdnsid()))
                return true;
        }
        else {
            if (!mDeviceIP.equals(mOldEyeHomeDevice.getDeviceIP()) || mDevicePort != mOldEyeHomeDevice.getDevicePort())
                return true;
        }
        return false;
    }

    // 判断云ID是否重复
    private boolean isDevicIdDuplicate(String p2pId) {
        // Returns false when the device list has not been loaded yet. An empty ID never counts as
        // a duplicate, and the first match posts 612.
        if (mAllEyeHomeDevice != null && mAllEyeHomeDevice.length > 0) {
            for (EyeHomeDevice eyeHomeDevice : mAllEyeHomeDevice) {
                if (!"".equals(p2pId) && eyeHomeDevice.getDdnsid().equals(p2pId)) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(612);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    // 判断IP和端口是否重复
    private boolean isDevicIpPortDuplicate(String devIP, int devPort) {
        if (mAllEyeHomeDevice != null && mAllEyeHomeDevice.length > 0) {
            for (EyeHomeDevice eyeHomeDevice : mAllEyeHomeDevice) {
                if (!"".equals(devIP) && eyeHomeDevice.getDeviceIP().equals(devIP) && devPort == eyeHomeDevice.getDevicePort()) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(613);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    // 设备名重复
    private boolean isDeviceNameDuplicate(String devname) {
        Cursor cursor = null;
        String devnameSave = AppUtil.sqliteEscape(devname);
        String sqlSearch = "select count(*) from dvr_usr where devicename='" + devnameSave + "'";
        // A query that throws leaves the cursor null, and the method then reports no duplicate.
        try {
            cursor = mDBhelper.getSqlDB().rawQuery(sqlSearch, null);
        }
        catch (Exception e) {
        }
        if ((null != cursor) && (cursor.getCount() >= 1)) {
            cursor.moveToFirst();
            int numColumn = cursor.getInt(0);
            if (numColumn >= 1) {
                cursor.close();// 关闭查询指针
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(603);
                }
                return true;
            }
        }
        if (null != cursor) {
            cursor.close();// 关闭查询指针
        }
        return false;
    }

    /**
     * True only when the ID or address, password, port, user name and device name all equal the
     * baseline.
     */
    private boolean isLoginMsgSame() {
        if (isDDNSMode) {
            if (mDeviceDDNSID.equals(mOldEyeHomeDevice.getDdnsid()) && mUsrPassword.equals(mOldEyeHomeDevice.getUsrPassword())
                    && mDevicePort == mOldEyeHomeDevice.getDevicePort() && mUsrName.equals(mOldEyeHomeDevice.getUsrName())
                    && mDeviceName.equals(mOldEyeHomeDevice.getDeviceName())) {
                return true;
            }
        }
        else {
            if (mDeviceIP.equals(mOldEyeHomeDevice.getDeviceIP()) && mUsrPassword.equals(mOldEyeHomeDevice.getUsrPassword())
                    && mDevicePort == mOldEyeHomeDevice.getDevicePort() && mUsrName.equals(mOldEyeHomeDevice.getUsrName())
                    && mDeviceName.equals(mOldEyeHomeDevice.getDeviceName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the channel field back to its hint, then logs in on a background thread. The thread
     * first raises the device's stop flag and polls once a second until any running login thread
     * ends. A failing deviceLogin return posts 602 with NetMsgLoginFail. Any other outcome is
     * reported by messages reaching mHandler.
     */
    private void loginDevice() {
        mChnumText.setHint(R.string.label_channel_num_placeholder);
        mChnumText.setText("");
        mChnumText.setTextColor(getResources().getColor(R.color.mainbg));

        // 登录
        if (isDDNSMode && mCurrDevice.getP2pType() == 0) {
            new Thread() {
                @Override
                public void run() {
                    while (mCurrDevice.isLoginThreadRunning()) {
                        mCurrDevice.setLoginThreadStop(true);// 停掉登录
                        try {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e) {
                        }
                    }
                    mCurrDevice.setLoginThreadStop(false);
                    int ret = mDevManager.deviceLogin(mCurrDevice);

                    if (ret == -1) {
                        if (mHandler != null) {
                            final Message msg = mHandler.obtainMessage();
                            msg.what = 602;
                            msg.arg1 = PlayInfo.NetMsgLoginFail.getValue();
                            msg.arg2 = mCurrDevice.getDvrId();
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }.start();
        }
        else {// 线程登录
            new Thread() {
                @Override
                public void run() {
                    while (mCurrDevice.isLoginThreadRunning()) {
                        mCurrDevice.setLoginThreadStop(true);
                        try {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e) {
                        }
                    }
                    int ret = mDevManager.deviceLogin(mCurrDevice);

                    if (ret < 0) {
                        if (mHandler != null) {
                            final Message msg = mHandler.obtainMessage();
                            msg.what = 602;
                            msg.arg1 = PlayInfo.NetMsgLoginFail.getValue();
                            msg.arg2 = mCurrDevice.getDvrId();
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            }.start();
        }
        // Set immediately on the main thread while the login thread runs.
        mDevConnStatusText.setTextColor(getResources().getColor(R.color.begonia_red));
        mDevConnStatusText.setText(R.string.msg_connect_start);

    }

    /**
     * Ignores results for any device but the current one. It takes the channel count from the
     * login response, fetching that from SCDevice if the device has none, and updates the baseline
     * and the channel field. Unless a password change is in progress, a pending toLivePlayPage
     * then broadcasts the name and channel count locally and closes this screen.
     */
    private void progressLoginSuccessful(int dvrId) {
        if (mCurrDevice.getDvrId() != dvrId) {// 不是当前要登录的设备,则不做处理
            return;
        }

        if (mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }

        mDevConnStatusText.setTextColor(getResources().getColor(R.color.green));
        mDevConnStatusText.setText(R.string.msg_device_connect);

        if (mCurrDevice.getLoginRsp() == null) {
            LoginRsp loginRsp = mSCDevice.getLoginRsp(mCurrDvrId);
            mCurrDevice.setLoginRsp(loginRsp);
        }

        if (mCurrDevice.getLoginRsp() != null) {
            mCurrDevice.setChannelNum(mCurrDevice.getLoginRsp().getChannelNum());// 设置通道数
        }

        if (mCurrDevice.getChannelNum() > 0) {
            if (isFromDevice) {
                mOldEyeHomeDevice.setChannelNum(mCurrDevice.getChannelNum());
                mOldEyeHomeDevice.setDvrId(mCurrDvrId);
                mOldEyeHomeDevice.setDeviceName(mCurrDevice.getDeviceName());
                mOldEyeHomeDevice.setLogined(mCurrDevice.isLogined());

            }
            mChnumText.setText(String.valueOf(mCurrDevice.getChannelNum()));// 通道数
            mChnumText.setTextColor(getResources().getColor(R.color.item_text_color));
        }

        BuglyLog.i(TAG, "===>> Device login successful!");
        String devName = AppUtil.getDeviceTypeStr(mCurrDevice) + "::" + mCurrDevice.getDeviceName();
        BuglyLog.e(TAG, "===>> " + devName.trim());
        if (onPasswordChanging) {
            return;
        }
        if (toLivePlayPage) {
                Intent intent = new Intent();
                intent.setAction("com.dallatia.rxcamhd.DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO");
                Bundle bundle = new Bundle();
                bundle.putString("name", mCurrDevice.getDeviceName());
                bundle.putInt("count", mCurrDevice.getChannelNum());
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            // A result code of 300 tells a channel-settings caller that the login completed.
            if (isFromChannelSet) {
                setResult(300);
            }
            if (isLoginFromDevManager == false && ChannelSetActivity.instance != null) {
                ChannelSetActivity.instance.finish();
            }
            finish();
        }

    }

    /**
     * An ID shorter than 2 characters shows the port row, with 9000 filled in when adding. Longer
     * IDs are classified by AppUtil.checkDDNSIDType: types 0 and 2 clear and hide the port, and
     * other types show it. Text changes only when the row's visibility flips, so a typed port
     * survives further keystrokes. The type is stored on mCurrDevice for checkDataCorrect.
     */
    private void resetPortText(String ddnsid) {// DDNS
        if (ddnsid.equals("") || ddnsid.length() < 2) {
            if (mLoginPortRow.getVisibility() == View.GONE) {
                if (!isFromDevice) {
                    mDevicePortText.setText("9000");
                }

                mLoginPortRow.setVisibility(View.VISIBLE);
            }
        }
        else {
            int type = AppUtil.checkDDNSIDType(ddnsid);

            if (type == 0 || type == 2) {
                if (mLoginPortRow.getVisibility() == View.VISIBLE) {
                    mDevicePortText.setText("");
                    mLoginPortRow.setVisibility(View.GONE);
                }

            }
            else {
                if (mLoginPortRow.getVisibility() == View.GONE) {
                    if (!isFromDevice) {
                        mDevicePortText.setText("9000");
                    }
                    mLoginPortRow.setVisibility(View.VISIBLE);
                }
            }
            mCurrDevice.setP2pType(type);
        }

    }

    /**
     * Saving comes first so the device has a database id and is known to DevicesManager before
     * login messages refer to it; toLivePlayPage makes a successful login leave the screen.
     */
    private void saveDevInLocalAndLogin() {
        saveDeviceInfo();// 把设备保存到本地数据库
        toLivePlayPage = true;
        loginDevice();// 登录
    }

    // 把设备插入本地数据库
    private void saveDeviceInfo() {

        String devnameSave = AppUtil.sqliteEscape(mDeviceName);
        String usernameSave = AppUtil.sqliteEscape(mUsrName);
        String userpasswordSave = AppUtil.sqliteEscape(mUsrPassword);
        if (isFromDevice) {
            String updateUserSql = "";
            if (isDDNSMode) {// DDNS模式
                updateUserSql = "update dvr_usr set devicename='" + devnameSave + "',deviceport=" + mDevicePort + ",usrname='" + usernameSave + "',usrpwd='"
                        + AppUtil.encodeDevPwd(userpasswordSave) + "',chnum=" + mChnum + ",ddnsid='" + mDeviceDDNSID + "',pushid='" + mDevicePushID.replace("'", "''")
                        + "',useddnsid=1 where id='" + mCurrDevice.getDvrId() + "'";// 把设备保存到数据库
                mCurrDevice.setDdnsid(mDeviceDDNSID);
                mCurrDevice.setUseDDNSid(true);

            }
            else {
                // Saving in address mode clears the stored ID and sets useddnsid to 0.
                updateUserSql = "update dvr_usr set devicename='" + devnameSave + "',deviceip='" + mDeviceIP.replace("'", "''") + "',deviceport=" + mDevicePort
                        + ",usrname='" + usernameSave + "',usrpwd='" + AppUtil.encodeDevPwd(userpasswordSave) + "',chnum=" + mChnum
                        + ", ddnsid='',useddnsid=0 ,pushid='" + mDevicePushID.replace("'", "''") + "' where id='" + mCurrDevice.getDvrId() + "'";
                mCurrDevice.setDeviceIP(mDeviceIP);
                mCurrDevice.setUseDDNSid(false);
            }

            mDBhelper.getSqlDB().execSQL(updateUserSql);// 把设备保存到数据库

            // The baseline still holds the old name here, so the old name's channel rows are
            // deleted and mChnum new rows, numbered from 1, are created under the new name.
            if (!mDeviceName.equals(mOldEyeHomeDevice.getDeviceName()) || mChnum != mOldEyeHomeDevice.getChannelNum()) {// 更改了设备名称或通道数
                mDBhelper.getSqlDB().execSQL("delete from channelinfo where devicename='" + AppUtil.sqliteEscape(mOldEyeHomeDevice.getDeviceName()) + "';");// 删除旧通道名称

                for (int i = 1; i <= mChnum; i++) {
                    mDBhelper.getSqlDB().execSQL("insert into channelinfo values(null,'" + devnameSave + "', '" + i + "', '" + i + "', '','','','','','');");
                }
            }

            // 如果IP和用硬件ID相同，更换收藏设备名字
            if (mCurrDevice.getDeviceIP().equals(mOldEyeHomeDevice.getDeviceIP()) && mCurrDevice.getDdnsid().equals(mOldEyeHomeDevice.getDdnsid())) {
                mDBhelper.updateFavorite(mCurrDevice.getDeviceName(), mOldEyeHomeDevice.getDeviceName());
            }
            else {
                mDBhelper.deleteAllFavorites(mOldEyeHomeDevice.getDeviceName());
            }

            isFromDevice = true;

            mCurrDevice.setPushId(mDevicePushID);

            mCurrDevice.setDeviceName(mDeviceName);
            mCurrDevice.setDevicePort(mDevicePort);

            mCurrDevice.setUsrName(mUsrName);
            mCurrDevice.setUsrPassword(mUsrPassword);
            mCurrDevice.setChannelNum(mChnum);

            // 判断新设备名字是否与存图片的文件夹一致，如果不相同则修改图片文件名为当前设备名
            mDBhelper.updataPictureName(AppUtil.sqliteEscape(mCurrDevice.getDeviceName()), AppUtil.sqliteEscape(mOldEyeHomeDevice.getDeviceName()));
            mDBhelper.updataVideoName(AppUtil.sqliteEscape(mCurrDevice.getDeviceName()), AppUtil.sqliteEscape(mOldEyeHomeDevice.getDeviceName()));

            // 把更改的信息保存到暂存器
            mOldEyeHomeDevice.setDeviceName(mDeviceName);
            mOldEyeHomeDevice.setChannelNum(mChnum);
            mOldEyeHomeDevice.setDvrId(mCurrDvrId);

            mOldEyeHomeDevice.setPushId(mDevicePushID);

            // IP模式下申请一个IP端，以便未来判断是否重复
            mOldEyeHomeDevice.setDeviceIP(mCurrDevice.getDeviceIP());
            mOldEyeHomeDevice.setDevicePort(mCurrDevice.getDevicePort());
            // DDNS模式下申请一个ID端，以便未来判断是否重复
            mOldEyeHomeDevice.setDdnsid(mCurrDevice.getDdnsid());

            mOldEyeHomeDevice.setUsrName(mCurrDevice.getUsrName());
            mOldEyeHomeDevice.setUsrPassword(mCurrDevice.getUsrPassword());
        }
        else {// 添加设备

            String insertUserSql = "";

            if (isDDNSMode) {

                // Column values are positional with a null id, so SQLite assigns the row id; '1'
                // or '0' marks ID or address mode, and mDeviceIndex goes into its own column.
                insertUserSql = "insert into dvr_usr values(null,'" + devnameSave + "','','" + mDevicePort + "','" + usernameSave + "','"
                        + AppUtil.encodeDevPwd(userpasswordSave) + "','" + mChnum + "','" + mDeviceDDNSID + "','1','" + mDevicePushID.replace("'", "''") + "','0','0','" + mDeviceIndex + "','','-1');";

                mCurrDevice.setDdnsid(mDeviceDDNSID);
                mCurrDevice.setUseDDNSid(true);

            }
            else {

                insertUserSql = "insert into dvr_usr values(null,'" + devnameSave + "','" + mDeviceIP.replace("'", "''") + "','" + mDevicePort + "','" + usernameSave + "','"
                        + AppUtil.encodeDevPwd(userpasswordSave) + "','" + mChnum + "','','0','" + mDevicePushID.replace("'", "''") + "','0','0','"
                        + mDeviceIndex + "','','-1');";

                mCurrDevice.setDeviceIP(mDeviceIP);
                mCurrDevice.setUseDDNSid(false);
            }
            // If the insert throws, AppUtil.copyDatabase is called and the same insert is tried
            // once more; a second failure is not caught.
            try {
                mDBhelper.getSqlDB().execSQL(insertUserSql);
            }
            catch (Exception e) {
                AppUtil.copyDatabase(this, true);
                if (mDBhelper != null) {// 把设备保存到数据库
                    mDBhelper.getSqlDB().execSQL(insertUserSql);
                }
            }

            // Removes any channel rows already stored under this name before creating mChnum fresh
            // ones.
            mDBhelper.getSqlDB().execSQL("delete from channelinfo where devicename='" + devnameSave + "';");// 删除旧通道名称

            for (int i = 1; i <= mChnum; i++) {
                mDBhelper.getSqlDB().execSQL("insert into channelinfo values(null,'" + devnameSave + "', '" + i + "', '" + i + "', '','','','','','');");
            }
            mCurrDevice.setPushId(mDevicePushID);

            mCurrDevice.setDeviceName(mDeviceName);
            mCurrDevice.setDevicePort(mDevicePort);
            mCurrDevice.setUsrName(mUsrName);
            mCurrDevice.setUsrPassword(mUsrPassword);
            // The in-memory channel count stays 0 until progressLoginSuccessful fills it from the
            // login response.
            mCurrDevice.setChannelNum(0);
            mCurrDevice.setIndexid(mDeviceIndex);

            // execSQL returns no row id, so the new id is found again by name; the name was
            // already checked to be unique.
            mCurrDvrId = getDeviceDBid(mDeviceName);

            if (mCurrDvrId != -1) {
                mCurrDevice.setDvrId(mCurrDvrId);// 记录此设备在数据库中的id
            }

            // Registering the device lets handler lookups by dvrId find it once login messages
            // arrive.
            mDevManager.insertDevice(mCurrDevice);/* 初始化设备内存列表 */

            isFromDevice = true;

            // The counter advances only when the saved name is exactly the default, with either
            // the dvr or the nvr prefix. With a count of 2, saving the default name ending in 3
            // stores 3, while a renamed device leaves it at 2.
            if (mDeviceName.equals(getString(R.string.dvr_def_name) + (mDevicesCount + 1)) || mDeviceName.equals(getString(R.string.nvr_def_name) + (mDevicesCount + 1))) {
                SharedPreferences sp = getSharedPreferences("devices_count", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putInt("count", (mDevicesCount + 1));
                edit.commit();
            }

            // 把设备保存到暂存器
            mOldEyeHomeDevice.setDeviceName(mDeviceName);
            mOldEyeHomeDevice.setChannelNum(0);
            mOldEyeHomeDevice.setDvrId(mCurrDvrId);

            mOldEyeHomeDevice.setPushId(mDevicePushID);

            // IP模式下申请一个IP端，以便未来判断是否重复
            mOldEyeHomeDevice.setDeviceIP(mCurrDevice.getDeviceIP());
            mOldEyeHomeDevice.setDevicePort(mCurrDevice.getDevicePort());
            // DDNS模式下申请一个ID端，以便未来判断是否重复
            mOldEyeHomeDevice.setDdnsid(mCurrDevice.getDdnsid());

            mOldEyeHomeDevice.setUsrName(mCurrDevice.getUsrName());
            mOldEyeHomeDevice.setUsrPassword(mCurrDevice.getUsrPassword());
        }
    }

    /**
     * Calls CloudServiceManager.ModifyDev off the main thread and returns null; handleModifyRes
     * reads its result from a handler message instead.
     */
    private class ModifyDevConnServerTask extends AsyncTask<Object, Integer, Integer> {
        @Override
        protected Integer doInBackground(Object... params) {
            mCloudServiceManager.ModifyDev((EyeHomeDevice) (params[0]));
            return null;
        }
    }

    private class AddDevConnServerTask extends AsyncTask<Object, Integer, Integer> {
        @Override
        protected Integer doInBackground(Object... params) {
            // The varargs parameter is already an array, so it is cast as a whole and passed to
            // addDev.
            mCloudServiceManager.addDev((EyeHomeDevice[]) (params));
            return null;
        }
    }

    /**
     * Sends a copy of the form values to the cloud with an encoded password. In address mode the
     * address also fills the ID slot, so the cloud record always has an identifier. Edit mode
     * modifies the record and add mode adds it; the waitDialog opened here is closed by handler
     * cases 1118 and 1119.
     */
    private void saveOneDevInCloudService() {
        waitDialog.show();
        EyeHomeDevice eyeHomeDevice = new EyeHomeDevice();
        eyeHomeDevice.setDeviceName(mDeviceName);
        eyeHomeDevice.setDeviceIP(mDeviceIP);
        eyeHomeDevice.setDevicePort(mDevicePort);
        eyeHomeDevice.setUsrName(mUsrName);
        eyeHomeDevice.setUsrPassword(AppUtil.encodeDevPwd(mUsrPassword));// 放入云服务器的密码要先加密
        eyeHomeDevice.setIndexid(mCurrDevice.getIndexid());

        if (isDDNSMode) {
            eyeHomeDevice.setDdnsid(mDeviceDDNSID);
        }
        else {
            eyeHomeDevice.setDdnsid(mDeviceIP);
        }

        if (isFromDevice) {
            new ModifyDevConnServerTask().execute(eyeHomeDevice);
        }
        else {
            new AddDevConnServerTask().execute(new EyeHomeDevice[] { eyeHomeDevice });
        }
    }

    private void setEditTextsWidth() {

        mDeviceNameText.setmWidth(mWidth);

        mDeviceDDNSidText.setmWidth(mWidth);

        mDevicePushIdText.setmWidth(mWidth);

        mDeviceIPText.setmWidth(mWidth);

        mDevicePortText.setmWidth(mWidth);

        mUsrNameText.setmWidth(mWidth);

        mUsrPasswordText.setmWidth(mWidth);

        mChnumText.setmWidth(mWidth);
    }

    /**
     * The title depends on isFromDevice, so this runs only after onCreate has settled the mode.
     * Save clicks are spaced at least 3000 ms apart. With a first accepted click at 1000 ms, a
     * click at 3500 is ignored, and one at 4500 is accepted because 3500 ms have passed.
     */
    private void setHeadListener() {
        HeadLayout head = (HeadLayout) findViewById(R.id.deviceadd_head);
        mHead = head;
        boolean isDevLogin = isFromChannelSet ? true : false;
        int titleRes = isFromDevice ? R.string.title_edit_device : R.string.title_config_new_devices;
        head.setTitle(isDevLogin ? R.string.undo : R.string.undo, titleRes, R.string.bt_save, 0);
        head.mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        head.mNextTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long mCurClickTime = Calendar.getInstance().getTimeInMillis();
                if ((mCurClickTime - mBeforeClickTime) > 3000) {
                    doSaveDevice();
                    mBeforeClickTime = mCurClickTime;
                }
            }
        });

    }

    /**
     * Shows the ID row and hides the address row. An empty ID field shows the port row and takes
     * `value`. Otherwise the field is reloaded from the current device, or cleared for P2P type 6.
     * Each setText also fires the ID watcher, and resetPortText is called once more on the final
     * text.
     */
    private void showDDNS() {
        mLoginModeRow.setVisibility(View.VISIBLE);
        mLoginAddressRow.setVisibility(View.GONE);
        mDeviceDDNSidTitleText.setText(getResources().getString(R.string.label_device_id));
        mDdnsidOpenCameraBut.setVisibility(View.VISIBLE);
        if (mDeviceDDNSidText == null || "".equals(mDeviceDDNSidText.getText().toString().trim())) {
            mLoginPortRow.setVisibility(View.VISIBLE);
            mDeviceDDNSidText.setText(value);

        }
        else {
            mDeviceDDNSidText.setText(mCurrDevice.getDdnsid());
            if (mCurrDevice.getP2pType() == 6) {
                mDeviceDDNSidText.setText("");

            }
            resetPortText(mDeviceDDNSidText.getText().toString().trim());
        }
    }

    /**
     * Same as showDDNS but with the registration title, no scan button and no special case for
     * type 6.
     */
    private void showDDNSItem() {
        mLoginModeRow.setVisibility(View.VISIBLE);
        mLoginAddressRow.setVisibility(View.GONE);
        mDeviceDDNSidTitleText.setText(getResources().getString(R.string.label_device_reg_ddns));
        mDdnsidOpenCameraBut.setVisibility(View.INVISIBLE);
        if (mDeviceDDNSidText == null || "".equals(mDeviceDDNSidText.getText().toString().trim())) {
            mLoginPortRow.setVisibility(View.VISIBLE);
            mDeviceDDNSidText.setText(value);

        }
        else {
            mDeviceDDNSidText.setText(mCurrDevice.getDdnsid());
            resetPortText(mDeviceDDNSidText.getText().toString().trim());
        }
    }

    /**
     * Address mode always shows the port row, since checkDataCorrect requires a port there.
     */
    private void showDevIP() {
        mLoginModeRow.setVisibility(View.GONE);
        mLoginAddressRow.setVisibility(View.VISIBLE);
        mLoginPortRow.setVisibility(View.VISIBLE);
    }

    /**
     * The message is the two limit strings with the number 6 placed between them.
     */
    private void showPasswdError() {
        int minValue = 6;
        showToast(
                new StringBuffer().append(getString(R.string.limit_password_length_before)).append(minValue).append(getString(R.string.limit_password_length_after)).toString());
    }

    /**
     * Reads the login response, so it is called only for a logged-in device. For push type 1 the
     * push ID is the response's MAC address turned into a UTF-8 string, which is also saved in the
     * database; other types use the stored push ID. The service is asked to disable push with
     * del_flag false, and the outcome returns through onUnBindSuccessful or onUnBindFail.
     */
    public void closePushServerAction(EyeHomeDevice eyeHomeDevice) {
        final Intent intent = new Intent(this, PushRegisterIntentService.class);
        final Bundle bundle = new Bundle();
        if (eyeHomeDevice.getLoginRsp().getPushType() == 1) {
            final String eth1 = AppUtil.byteToUTF8Str(eyeHomeDevice.getLoginRsp().getMacAddr());
            bundle.putString("pushid", eth1);
            mDBhelper.updataDevMacAddr(eth1, eyeHomeDevice.getDvrId());
        }
        else {
            bundle.putString("pushid", eyeHomeDevice.getPushId());
        }
        bundle.putInt("pushtype", eyeHomeDevice.getLoginRsp().getPushType());
        bundle.putString("devicename", eyeHomeDevice.getDeviceName());
        bundle.putInt("dvrId", eyeHomeDevice.getDvrId());
        bundle.putBoolean("del_flag", false);
        intent.putExtras(bundle);
        intent.setAction("com.dallatia.intent.action.DISABLE_DEVICE_PUSH");
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scan replies are routed by their scan_id to the address, ID or push ID field.
        if (0xFFFFFFFF == resultCode) {
            int scanId = data.getIntExtra("scan_id", 0);
            String resultString = data.getExtras().getString("decode_content");
            if (scanId == 0x2711) {
                mDeviceIPText.setText(resultString);
            }
            else if (scanId == 0x2712) {
                mDeviceDDNSidText.setText(resultString);
            }
            else if (scanId == 0x2713) {
                mDevicePushIdText.setText(resultString);
            }

        }
        else if (200 == resultCode) {
            Bundle bundle = data.getExtras();
            String pwd = bundle.getString("passwd");
            String devicename = bundle.getString("devicename");
            String passwordSave = AppUtil.sqliteEscape(pwd);
            String devicenameSave = AppUtil.sqliteEscape(devicename);
            mDBhelper.getSqlDB().execSQL("update dvr_usr set usrpwd='" + AppUtil.encodeDevPwd(passwordSave) + "' where devicename='" + devicenameSave + "'");
            mUsrPasswordText.setText(pwd);
            mUsrPassword = pwd;
            mCurrDevice.setUsrPassword(pwd);
            this.isPasswordChanged = true;
            this.onPasswordChanging = false;
            loginDevice();
        }
        else {
            if (onPasswordChanging) {
                this.isPasswordChanged = false;
                this.onPasswordChanging = false;
            }
        }
        // Runs for every result. Because loginDevice works in the background, a login started
        // above completes with this flag false and so does not navigate away.
        toLivePlayPage = false;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Recomputes the width so the edit texts follow a rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        setEditTextsWidth();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. Wi-Fi extras switch on ID mode, and initManagers creates the handler
     * before initView. The baseline object exists before initDeviceInfo, and setHeadListener runs
     * once the mode is known. A "devicename" extra selects edit mode. Without one, the extras take
     * the scan-ID path, which starts a new device marked as coming from channel settings and from
     * a QR code.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.deviceadd);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        Bundle bundleFromWifi = getIntent().getExtras();
        if (bundleFromWifi != null) {
            isWifiLogin = bundleFromWifi.getBoolean("isWifiLogin");

            if (isWifiLogin) {
                p2pid = bundleFromWifi.getString("p2pid");
                devicename = bundleFromWifi.getString("devname");
                username = bundleFromWifi.getString("username");
                userpassword = bundleFromWifi.getString("userpassword");
                port = bundleFromWifi.getInt("port");
                isDDNSMode = true;
            }
        }
        initManagers();

        initView();

        mOldEyeHomeDevice = new EyeHomeDevice();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isFromChannelSet = bundle.getBoolean("source", false); // 用来标识是从通道界面进入
            if (!isFromChannelSet && !isWifiLogin) {
                isFromDevice = true;
                mDeviceName = bundle.getString("devicename");
                if (mDeviceName != null) {
                    initDeviceInfo(mDeviceName);
                }
                else {
                    value = bundle.getString("id_value"); // 扫描传过来的创头编号
                    isLoginFromDevManager = bundle.getBoolean("id_boolean");
                    if (mCurrDevice == null) {
                        mCurrDevice = new EyeHomeDevice();
                        isFromDevice = false;
                        isFromChannelSet = true;
                        isFromQr = true;
                    }
                }

            }
        }
        // Every path that is not editing works on a fresh device object.
        if (!isFromDevice) {
            mCurrDevice = new EyeHomeDevice();
        }
        mDevManager.setPlayHandler(null);
        setHeadListener();

        // The Wi-Fi path saves at once. onResume has not run yet, so the device list for the
        // duplicate scans is loaded here first.
        if (isWifiLogin) {
            long mCurClickTime = Calendar.getInstance().getTimeInMillis();
            if ((mCurClickTime - mBeforeClickTime) > 3000) {
                mAllEyeHomeDevice = mDevManager.getAllDevices();
                doSaveDevice();
                mBeforeClickTime = mCurClickTime;
            }
        }
        this.setOnPushServiceUnBindListener(this);

    }

    /**
     * Clearing and nulling the handler makes the background threads' null checks drop any late
     * login results.
     */
    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        super.onDestroy();
    }

    /**
     * The device list is reloaded on every resume, so the duplicate scans see devices added or
     * removed elsewhere.
     */
    @Override
    protected void onResume() {
        application.addActivity(this);
        initBroadcastReceiver();
        initManagers();
        mAllEyeHomeDevice = mDevManager.getAllDevices();

        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Push was switched off, so the save that doSaveDevice deferred now continues.
     */
    @Override
    public void onUnBindSuccessful() {

        waitDialog.cancel();
        saveDevInLocalAndLogin();
    }

    /**
     * Follows the same rule as doSaveDevice: a failed push shutdown blocks saving in ID mode,
     * while address mode saves anyway.
     */
    @Override
    public void onUnBindFail() {
        waitDialog.cancel();
        if (isDDNSMode) {
            showToast(R.string.close_pushservice_fail);
        }
        else {
            saveDevInLocalAndLogin();
        }

    }

}
