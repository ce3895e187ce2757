/*
 * Shows the network details of a discovered device, pre-filled from the launching intent's extras,
 * and adds it to the saved device list once the user enters a user name. On the add button it
 * builds an EyeHomeDevice, using a DDNS id or an IP address depending on the "type" extra. It runs
 * the matching duplicate check against the devices from DevicesManager, and only if that check
 * passes does it write a dvr_usr row through DBhelper and register the device with DevicesManager.
 * The duplicate checks can also rewrite DeviceName with a numbered suffix, using a counter kept in
 * SharedPreferences. After a successful add it sends a local refresh broadcast, optionally logs in
 * all devices, and finishes.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

public class OnlineDeviceDetailsActivity extends AppBaseActivity {
    private static final String TAG = OnlineDeviceDetailsActivity.class
            .getSimpleName();

    private EditText MacAddr_text;
    private EditText DevVersion_text;
    private EditText Iporid_text;
    private EditText NetMask_text;
    private EditText Gateway_text;
    private EditText Port_text;
    private EditText Username_text;
    private EditText Password_text;
    /**
     * Each click of this button runs the whole add flow in initView's listener.
     */
    private Button btn_AddDevice;
    /**
     * Filled from the intent extras in onCreate; DeviceName can later be replaced by a suffixed
     * name inside the duplicate checks.
     */
    private String MacAddr, DevVersion, Iporid, NetMask, Gateway, Username,
            Password, DeviceName;
    /**
     * type 1 means Iporid holds a DDNS id; any other value, including 0 when there are no extras,
     * treats it as an IP address.
     */
    private int port, type;

    /**
     * Written into the inserted row as the current device count plus one, so the first device gets
     * 1.
     */
    private int devicesIndex;
    private DevicesManager mDevManager = null;
    /**
     * Snapshot taken from DevicesManager on each add click; both duplicate checks scan this array,
     * not the database.
     */
    private EyeHomeDevice[] mAllEyeHomeDevice;
    /**
     * Rebuilt by saveDeviceInfo from the saved values and handed to DevicesManager.insertDevice.
     */
    private EyeHomeDevice mCurrDevice;
    private DBhelper mDBhelper;
    /**
     * Holds the last value read from the "devicecount" preference during a rename.
     */
    private int mDevicesCount = 0;

    /**
     * Set from the "isLogin" extra; when true, a successful add also triggers loginAllDev.
     */
    private boolean isLoginDevice = false;

    /**
     * Must run before the add button can be pressed, because the click handler and saveDeviceInfo
     * use both singletons without null checks.
     */
    private void initManagers() {

        if (mDBhelper == null) {
            mDBhelper = DBhelper.getInstance(this);
        }
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }

    }

    private void initView() {
        MacAddr_text = (EditText) findViewById(R.id.mac_address_text);
        DevVersion_text = (EditText) findViewById(R.id.software_version_text);
        Iporid_text = (EditText) findViewById(R.id.iporid_text);
        NetMask_text = (EditText) findViewById(R.id.subnet_mask_text);
        Gateway_text = (EditText) findViewById(R.id.gateway_text);
        Port_text = (EditText) findViewById(R.id.port_text);
        Username_text = (EditText) findViewById(R.id.username_text);
        Password_text = (EditText) findViewById(R.id.password_text);
        MacAddr_text.setText(MacAddr);
        DevVersion_text.setText(DevVersion);
        Iporid_text.setText(Iporid);
        NetMask_text.setText(NetMask);
        Gateway_text.setText(Gateway);
        // The port is shown from the extra; only the user name and password fields are read back
        // when adding.
        Port_text.setText(String.valueOf(port));

        btn_AddDevice = (Button) findViewById(R.id.adddevice_btn);
        btn_AddDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only the user name is required; an empty password is accepted and stored.
                Username=Username_text.getText().toString();
                Password=Password_text.getText().toString();
                if (Username == null || "".equals(Username)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.user_name_not_null),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                EyeHomeDevice mEyeHomeDevice = new EyeHomeDevice();
                mEyeHomeDevice.setDeviceName(DeviceName);
                mEyeHomeDevice.setMacAddr(MacAddr);
                mEyeHomeDevice.setDevicePort(port);
                mEyeHomeDevice.setUsrName(Username);
                mEyeHomeDevice.setUsrPassword(Password);
                //判断Iporid的类型
                if (type == 1) {
                    mEyeHomeDevice.setUseDDNSid(true);
                    mEyeHomeDevice.setDdnsid(Iporid);
                } else {
                    mEyeHomeDevice.setUseDDNSid(false);
                    mEyeHomeDevice.setDeviceIP(Iporid);
                }

                if (mEyeHomeDevice != null) {
                    // The count is taken before the new row is inserted. For example, with 3
                    // stored devices devicesIndex becomes 4, and with none (null) it becomes 1.
                    mAllEyeHomeDevice = mDevManager.getAllDevices();
                    if (mAllEyeHomeDevice == null) {
                        devicesIndex = 1;
                    } else {
                        devicesIndex = mAllEyeHomeDevice.length + 1;
                    }

                    if (mEyeHomeDevice.isUseDDNSid() == true) {
                        if (!isDevicIdDuplicate(Iporid, port,
                                mEyeHomeDevice.getDeviceName())) {

                            // Re-applies DeviceName, because the check above may have replaced it
                            // with a name such as "Cam(2)" when the original name was already in
                            // use.
                            mEyeHomeDevice.setDeviceName(DeviceName);

                            saveDeviceInfo(mEyeHomeDevice);
                        }
                    } else {
                        if (!isDevicIpPortDuplicate(Iporid, port,
                                mEyeHomeDevice.getDeviceName())) {

                            mEyeHomeDevice.setDeviceName(DeviceName);

                            saveDeviceInfo(mEyeHomeDevice);
                        }
                    }

                }

                // Both checks run again against the same mAllEyeHomeDevice snapshot to decide
                // which message to show. Any name match inside them renames again and advances the
                // stored counter.
                if (isDevicIdDuplicate(Iporid, port,
                        mEyeHomeDevice.getDeviceName())
                        || isDevicIpPortDuplicate(Iporid, port,
                                mEyeHomeDevice.getDeviceName())) {

                    Toast.makeText(getApplicationContext(),
                            R.string.msg_online_devexist, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            R.string.msg_add_succeed, Toast.LENGTH_SHORT)
                            .show();


                    // send broadcast
                    Intent intent = new Intent();
                    // Sent through LocalBroadcastManager, so only receivers registered in this app
                    // process see it.
                    intent.setAction("com.dallatia.intent.action.REFRESH_SELCHANNELVIEW_MSG");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                            intent);

                    if(isLoginDevice){
                        // 添加完成后，重新登录所有设备
                        mDevManager.loginAllDev(getApplicationContext());
                    }



                    // The activity closes only on the success path; after the "already exists"
                    // message the user stays on this screen.
                    finish();
                }
            }

        });
    }

    /**
     * Scans only stored devices that use a DDNS id and returns true only when both the id and the
     * port match; every other case returns false. When the id matches but the port differs, or the
     * id differs, a device with the same name triggers a rename of DeviceName instead of a
     * rejection. An empty devdIpOrId never counts as an id match.
     */
    private boolean isDevicIdDuplicate(String devdIpOrId, int devPort,
                                       String devName) {

        if (mAllEyeHomeDevice != null && mAllEyeHomeDevice.length > 0) {

            for (EyeHomeDevice mEyeHomeDevice : mAllEyeHomeDevice) {
                // 判断使用DDNSid
                if (mEyeHomeDevice.isUseDDNSid()) {
                    if (!"".equals(devdIpOrId)
                            && mEyeHomeDevice.getDdnsid().equals(devdIpOrId)) {
                        // 判断端口号是否相同，如果不同，即使ID相同也可以添加

                        if (devPort == mEyeHomeDevice.getDevicePort()) {

                            return true;

                        } else if (!"".equals(devName)
                                && mEyeHomeDevice.getDeviceName().equals(
								devName)) {

                            // The rename counter lives under the "devicescount" preferences file,
                            // key "devicecount". If the key is absent it reads as 1, so the first
                            // rename gives "Cam(2)" and stores 2, and the next gives "Cam(3)" and
                            // stores 3.
                            SharedPreferences preferences_count = getSharedPreferences(
                                    "devicescount",
                                    Context.MODE_PRIVATE);

                            mDevicesCount = preferences_count.getInt(
                                    "devicecount", 1);

                            int tempCount = mDevicesCount;
                            // The suffix is always built from devName as passed in, not from an
                            // earlier renamed value. The counter is shared by all device names.
                            DeviceName = devName + "("
                                    + String.valueOf(tempCount + 1) + ")";
                            Editor editor = preferences_count
                                    .edit();

                            editor.putInt("devicecount", ++tempCount);

                            // commit() writes synchronously, so the next rename in this loop or a
                            // later call reads the new count.
                            editor.commit();// 提交修改

                        }
                    }
                    else {

                        if (!"".equals(devName)
                                && mEyeHomeDevice.getDeviceName().equals(
								devName)) {
                            SharedPreferences preferences_count = getSharedPreferences(
                                    "devicescount",
                                    Context.MODE_PRIVATE);
                            mDevicesCount = preferences_count.getInt(
                                    "devicecount", 1);

                            int tempCount = mDevicesCount;
                            DeviceName = devName + "("
                                    + String.valueOf(tempCount + 1) + ")";
                            Editor editor = preferences_count
                                    .edit();

                            editor.putInt("devicecount", ++tempCount);
                            editor.commit();// 提交修改

                        }
                    }
                }

            }

        }

        return false;
    }

    /**
     * This is the IP counterpart of isDevicIdDuplicate: only devices without a DDNS id are
     * scanned, and it returns true only when IP and port both match. In every other branch a
     * matching name renames DeviceName through the shared counter, and the scan continues, so
     * several name matches advance the counter several times.
     */
    private boolean isDevicIpPortDuplicate(String devIp, int devPort,
                                           String devName) {
        if (mAllEyeHomeDevice != null && mAllEyeHomeDevice.length > 0) {
            for (EyeHomeDevice mEyeHomeDevice : mAllEyeHomeDevice) {

                if (mEyeHomeDevice.isUseDDNSid() == false) {
                    if (!"".equals(devIp)
                            && mEyeHomeDevice.getDeviceIP().equals(devIp)) {
                        if (devPort == mEyeHomeDevice.getDevicePort()) {

                            return true;
                        } else if (!"".equals(devName)
                                && mEyeHomeDevice.getDeviceName().equals(
								devName)) {
                            SharedPreferences preferences_count = getSharedPreferences(
                                    "devicescount",
                                    Context.MODE_PRIVATE);
                            mDevicesCount = preferences_count.getInt(
                                    "devicecount", 1);

                            int tempCount = mDevicesCount;
                            DeviceName = devName + "("
                                    + String.valueOf(tempCount + 1) + ")";
                            Editor editor = preferences_count
                                    .edit();

                            editor.putInt("devicecount", ++tempCount);
                            editor.commit();// 提交修改

                        }
                    } else if (!"".equals(devName)
                            && mEyeHomeDevice.getDeviceName().equals(devName)) {
                        SharedPreferences preferences_count = getSharedPreferences(
                                "devicescount",
                                Context.MODE_PRIVATE);
                        mDevicesCount = preferences_count.getInt("devicecount",
                                1);

                        int tempCount = mDevicesCount;
                        DeviceName = devName + "("
                                + String.valueOf(tempCount + 1) + ")";
                        Editor editor = preferences_count
                                .edit();

                        editor.putInt("devicecount", ++tempCount);
                        editor.commit();// 提交修改

                    }
                }

            }

        }
        return false;
    }

    /**
     * Called only after a duplicate check has passed. The values are escaped, then a positional
     * dvr_usr insert is built, so the value order must match that table's column order. Afterwards
     * the device is mirrored into DevicesManager with the database id looked up by name.
     */
    private void saveDeviceInfo(EyeHomeDevice dev) {
        String name = AppUtil.sqliteEscape(dev.getDeviceName());
        String username = AppUtil.sqliteEscape(dev.getUsrName());
        // The password is escaped first, and the escaped text is then passed to encodeDevPwd when
        // building the statement.
        String password = AppUtil.sqliteEscape(dev.getUsrPassword());
        // escapeNullable keeps null as null, and string concatenation then writes it into the SQL
        // as the quoted text 'null'.
        String ddnsid = escapeNullable(dev.getDdnsid());
        String deviceIP = escapeNullable(dev.getDeviceIP());
        String macAddr = escapeNullable(dev.getMacAddr());

        String sql = null;

        mCurrDevice = new EyeHomeDevice();

        if (dev.isUseDDNSid() == true) {

            // For a DDNS device the IP column is written as an empty string, the DDNS id appears
            // in two columns, and the flag column after it is 1.
            sql = "insert into dvr_usr values(" + "null" + "," + "'" + name
                    + "'" + "," + "'" + "'" + "," + "'" + dev.getDevicePort()
                    + "'" + "," + "'" + username + "'" + "," + "'" + AppUtil.
                    encodeDevPwd(password) + "'" + "," + "'" + null + "'"
                    + "," + "'" + ddnsid + "'" + "," + "'" + 1 + "'"
                    + "," + "'" + ddnsid + "'" + "," + "'" + 0 + "'"
                    + "," + "'" + 0 + "'" + "," + "'" + devicesIndex + "'"
                    + "," + "'" + macAddr + "'" + "," + "'"
                    + dev.getPushType() + "'" + ");";
            mCurrDevice.setDdnsid(dev.getDdnsid());
            mCurrDevice.setUseDDNSid(true);
        } else {
            // For an IP device the flag column is 0, and the DDNS id columns get whatever
            // getDdnsid returned, which is the text 'null' when unset.
            sql = "insert into dvr_usr values(" + "null" + "," + "'" + name
                    + "'" + "," + "'" + deviceIP + "'" + "," + "'"
                    + dev.getDevicePort() + "'" + "," + "'" + username + "'"
                    + "," + "'" + AppUtil.encodeDevPwd(password) + "'" + ","
                    + "'" + null + "'" + "," + "'" + "'" + "," + "'" + 0 + "'"
                    + "," + "'" + ddnsid + "'" + "," + "'" + 0 + "'"
                    + "," + "'" + 0 + "'" + "," + "'" + devicesIndex + "'" + ","
                    + "'" + macAddr + "'" + "," + "'"
                    + dev.getPushType() + "'" + ");";
            mCurrDevice.setDeviceIP(dev.getDeviceIP());
            mCurrDevice.setUseDDNSid(false);
        }

        // If the first insert throws, the database is copied with AppUtil.copyDatabase and the
        // insert is tried once more. An exception from that retry is not caught and propagates out
        // of the click handler.
        try {
            mDBhelper.getSqlDB().execSQL(sql);
        } catch (Exception e) {
            AppUtil.copyDatabase(this, true);
            mDBhelper.getSqlDB().execSQL(sql);
        }

        // 从数据库删除该设备所有通道信息
        String sqlStr = "delete from channelinfo where devicename='" + name
                + "';";
        // Any channelinfo rows left under this name are removed, so the newly added device starts
        // without stored channel data.
        mDBhelper.getSqlDB().execSQL(sqlStr);

        // The push id is set from the DDNS id for both kinds of device, so it stays null for an IP
        // device unless one was set.
        mCurrDevice.setPushId(dev.getDdnsid());
        mCurrDevice.setDeviceName(dev.getDeviceName());
        mCurrDevice.setDevicePort(dev.getDevicePort());
        mCurrDevice.setUsrName(dev.getUsrName());
        mCurrDevice.setUsrPassword(dev.getUsrPassword());
        // Runs after the insert so that getDBid can find the new row by name.
        mCurrDevice.setDvrId(mDBhelper.getDBid(dev.getDeviceName()));
        mDevManager.insertDevice(mCurrDevice);
    }

    /**
     * Returns null unchanged so that callers can pass optional fields without a separate check.
     */
    private static String escapeNullable(String value) {
        return value == null ? null : AppUtil.sqliteEscape(value);
    }

    /**
     * The back button in the header only closes the screen; nothing is saved.
     */
    private void setHeadListener(){
        mHead = (HeadLayout) findViewById(R.id.online_device_details_head);
        mHead.setTitle(R.string.undo, getResources().getString(R.string.online_device_details), null);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        setContentView(R.layout.online_device_details);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        initManagers();
        Intent it = getIntent();
        Bundle bundle = it.getExtras();
        // Without extras, every field keeps its default: port 0, type 0 (IP mode) and null
        // strings, which setText shows as empty fields.
        if (bundle != null) {
            port = bundle.getInt("port");
            MacAddr = bundle.getString("MacAddr");
            Iporid = bundle.getString("Iporid");
            type = bundle.getInt("type");
            DevVersion = bundle.getString("DevVersion");
            NetMask = bundle.getString("NetMask");
            Gateway = bundle.getString("Gateway");
            DeviceName = bundle.getString("DeviceName");
            isLoginDevice = bundle.getBoolean("isLogin");
        }

        // initView runs last because it copies the extras just read into the fields and installs
        // the add listener.
        setHeadListener();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
