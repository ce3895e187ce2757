/*
 * Lists every known device and lets the user switch push alarms on or off per device, or open a
 * device's alarm configuration. onResume creates the message handler, registers the local
 * broadcast receiver, refills groupList with device names from DevicesManager and repaints the
 * list. Each row and toggle looks its device up again by that name. The toggle listener checks the
 * device's push type and then starts PushRegisterIntentService with an enable or disable action.
 * Bind and unbind broadcasts show or hide the wait dialog. A successful bind with push type 3 is
 * forwarded through handler message 100, which opens AlarmConfigSetActivity; the handler exists
 * only from onResume until onPause.
 */
package com.dallatia.rxcam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ToggleButton;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashApplication;
import com.dallatia.rxcam.util.Utils;
import com.dallatia.rxcam.viewdata.LoginRsp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlarmManagerActivity extends AppBaseActivity {
    private static final String TAG = AlarmManagerActivity.class.getSimpleName();
    private ListView listView;
    /**
     * Device names shown in the list, in display order. Rows, clicks and toggles all turn a name
     * back into a device through mDevManager, so names act as keys here.
     */
    private List<String> groupList = new ArrayList<String>();
    private DeviceAdapter deviceAdapter;
    private CrashApplication application;
    private DevicesManager mDevManager;
    private SCDevice mScDevice;
    /**
     * A new ProcessHandler is created on every onResume and set to null in onPause and onDestroy,
     * so callers must check it for null before posting.
     */
    private Handler handler;

    private DBhelper mDBhelper;
    /**
     * Static and public: set true in onResume and false in onStop, so it is true only while this
     * screen has been resumed and not yet stopped.
     */
    public static boolean isOnLine = false;
    private ArrayList<String> pushPlatformList;
    /**
     * Built on first use by setpushPlatformAdapter, together with pushPlatformList.
     */
    private ArrayAdapter pushPlatformAdapter;

    private void checkPushStateAndShowDialog() {
    }


    /**
     * Rebuilds groupList from scratch in the order DevicesManager returns devices. A null array
     * leaves the list empty rather than keeping stale names.
     */
    private void getDevices() {
        groupList.clear();
        EyeHomeDevice[] devicesArray = mDevManager.getAllDevices();

        if (devicesArray != null) {
            for (int i = 0; i < devicesArray.length; i++) {
                EyeHomeDevice dev = devicesArray[i];
                groupList.add(dev.getDeviceName());
            }
        }

    }

    // Notify data change
    private void changeState() {

        // The adapter is created in onResume, so it can still be null before the first resume.
        if (deviceAdapter != null)
            deviceAdapter.notifyDataSetChanged();

    }

    /**
     * A row click does not navigate. It only shows a toast when the device has no login response
     * yet.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            String devName = groupList.get(position);
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(devName);

            if (dev.getLoginRsp() == null) {
                showToast(R.string.msg_open_alarm);
            }

        }
    };

    /**
     * Fetches the three shared singletons once. onCreate calls this before anything else touches
     * mDevManager, mScDevice or mDBhelper.
     */
    private void initManager() {
        if (mDevManager == null)
            mDevManager = DevicesManager.getInstance(this);

        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
        }

        if (mDBhelper == null)
            mDBhelper = DBhelper.getInstance(this);

    }

    /**
     * Adds the device for dvrId to the list if its name is missing; it never removes or reorders
     * names. Example: with [A, B], an id resolving to B leaves the list unchanged, and an id
     * resolving to C gives [A, B, C]. An unknown id changes nothing.
     */
    private void refreshDevicesData(int dvrId) {


        boolean isExist = false;
        int size = groupList.size();
        EyeHomeDevice dv = mDevManager.getEyeHomeDeviceByDvrID(dvrId);

        if (dv == null) {
            return;
        }


        // An empty list skips the scan and appends straight away, which gives the same result the
        // scan would.
        if (size != 0) {
            for (int j = 0; j < size; j++) {
                String name = groupList.get(j);
                if (dv.getDeviceName().equals(name)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                groupList.add(dv.getDeviceName());
            }

        } else {
            groupList.add(dv.getDeviceName());
        }
    }

    /**
     * Dispatches on the action string. Only actions added in initBroadcastReceiver reach it, and
     * UNBIND_SUCCESSFUL matches no branch, so it does nothing here.
     */
    class LocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();

            if (intent.getAction().equals("com.dallatia.intent.action.DEVICE_BIND_START")
                    || intent.getAction().equals("com.dallatia.intent.action.DEVICE_UNBIND_START")) {
                waitDialog.show();

            } else if (intent.getAction().equals("com.dallatia.intent.action.DEVICE_BIND_END")
                    || intent.getAction().equals("com.dallatia.intent.action.DEVICE_UNBIND_END")) {
                waitDialog.dismiss();

            } else if (intent.getAction().equals("com.dallatia.intent.action.DEVICE_BIND_FAIL")
                    || intent.getAction().equals("com.dallatia.intent.action.DEVICE_UNBIND_FAIL")) {
                // Repainting makes each toggle reread dev.isUsedPush(), so a failed bind or unbind
                // puts the switch back to the stored state.
                if (deviceAdapter != null)
                    deviceAdapter.notifyDataSetChanged();

            } else if (intent.getAction().equals("com.dallatia.intent.action.SHOW_ALARM_DIALOG")) {
                showNotificationDialog(intent);
            } else if (intent.getAction().equals("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL")) {


                //connected to server after bind successful
                if (b != null) {
                    // Bundle.getInt returns 0 for a missing key, so a broadcast without pushtype
                    // never passes the check for 3.
                    int pushtype = b.getInt("pushtype");
                    if (pushtype == 3) {
                        String pushId = b.getString("pushid");
                        EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByPushID(pushId);
                        if (dev == null) {
                            return;
                        }

                        int controlBit2 = dev.getLoginRsp().getControlBit2();
                        // Bit 10 of controlBit2 marks support for push configuration. For example,
                        // 0x400 (1024) >> 10 is 1, so the device is supported, while 0x3FF gives
                        // 0.
                        boolean isSupportDev = ((controlBit2 >> 10) & 1) == 1;
                        if (!isSupportDev) {
                            return;
                        }

                        // Here any result other than -1 counts as success. The row's settings
                        // click needs a result above 0, so a result of 0 passes here but not
                        // there.
                        int ret = mScDevice.initPushParameter(dev.getDvrId());

                        if (ret != -1) {
                            if (b.getInt("pushtype") == 3) {
                                // The handler is null while the screen is paused, so a bind that
                                // finishes in the background does not open the config screen.
                                if (handler != null) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = 100;
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. A message is dropped once the activity has been collected.
     */
    static class ProcessHandler extends Handler {
        WeakReference<AlarmManagerActivity> mWeakReference;

        public ProcessHandler(AlarmManagerActivity activity) {
            mWeakReference = new WeakReference<AlarmManagerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlarmManagerActivity mAlarmManagerActivity = mWeakReference.get();
            if (mAlarmManagerActivity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    // The bundle from the bind broadcast (pushid, pushtype) is passed on unchanged
                    // as the extras of AlarmConfigSetActivity.
                    Bundle b = msg.getData();
                    Intent intent = new Intent();
                    intent.setClass(mAlarmManagerActivity, AlarmConfigSetActivity.class);
                    intent.putExtras(b);
                    mAlarmManagerActivity.startActivity(intent);
                    break;

                // device list changed
                case 601:
                // Both codes treat arg2 as the dvr id. The list can only grow from them; the next
                // onResume rebuilds it in full.
                case 602:

                    mAlarmManagerActivity.refreshDevicesData(msg.arg2);
                    if (mAlarmManagerActivity.deviceAdapter != null)
                        mAlarmManagerActivity.deviceAdapter.notifyDataSetChanged();


                    break;

                default:
                    break;
            }
        }
    }

    // ListView Adapter
    class DeviceAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        /**
         * Rows are built from groupList, so any change to that list has to be followed by
         * notifyDataSetChanged.
         */
        public DeviceAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the device; callers look the device up by name
            // through groupList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Uses the ViewHolder pattern: child views are found once when a row view is inflated
            // and then reused through the view's tag on recycled rows.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.alarm_listview_item,
                        null);
                holder = new ViewHolder();

                holder.devStatusImg = (ImageView) convertView
                        .findViewById(R.id.device_status_img);

                holder.deviceText = (TextView) convertView
                        .findViewById(R.id.alarm_device_name_text);
                holder.deviceipText = (TextView) convertView
                        .findViewById(R.id.alarm_deviceip);

                holder.pushSwitcher = (ToggleButton) convertView
                        .findViewById(R.id.alarm_push_switch);

                holder.pushSettingImageView = (ImageView) convertView
                        .findViewById(R.id.alarm_push_setting);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            String devName = groupList.get(position);
            // Resolved by name on every bind, so the row always shows the current state held in
            // DevicesManager.
            final EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(devName);

            holder.deviceText.setText(dev.getDeviceName());
            // Devices that use a DDNS id show their push id; the others show their IP address.
            String showipstr = (!dev.isUseDDNSid()) ? getString(R.string.label_ip_address)
                    + ":"
                    + dev.getDeviceIP()
                    : getString(R.string.label_device_id)
                    + ":"
                    + dev.getPushId();

            holder.deviceipText.setText(showipstr);

            // Push can only be toggled on devices that are logged in; the status icon follows the
            // same flag.
            if (dev.isLogined()) {
                holder.pushSwitcher.setEnabled(true);
                holder.devStatusImg
                        .setBackgroundResource(R.drawable.device_state_on);
            } else {
                holder.pushSwitcher.setEnabled(false);
                holder.devStatusImg
                        .setBackgroundResource(R.drawable.device_state_off);
            }

            // The listener below is shared by all rows, so the row position goes into the tag to
            // find the device later.
            holder.pushSwitcher.setTag(position);
            
            // While the wait dialog is shown, the switch keeps its on-screen state instead of
            // being reset from the model, so a pending bind or unbind is not visually undone.
            if(!waitDialog.isShowing())
            holder.pushSwitcher.setChecked(dev.isUsedPush());


            holder.pushSwitcher.setOnCheckedChangeListener(onCheckedChangeListener);

            LoginRsp loginRsp = dev.getLoginRsp();

            // iuvsplus build: no setting btn handling
            if (!"cortexview".equals("iuvsplus") && loginRsp != null) {
                int controlBit2 = loginRsp.getControlBit2();
                boolean isSupportDev = ((controlBit2 >> 10) & 1) == 1;
                holder.pushSettingImageView.setVisibility(isSupportDev ? View.VISIBLE
                        : View.GONE);
                holder.pushSettingImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Checked again at click time because the device may have logged out or
                        // changed after the row was bound.
                        if (dev == null || !dev.isLogined()) {
                            return;
                        }

                        LoginRsp loginRsp = dev.getLoginRsp();
                        if (loginRsp != null) {
                            int controlBit2 = loginRsp.getControlBit2();
                            boolean isSupportDev = ((controlBit2 >> 10) & 1) == 1;
                            if (!isSupportDev) {
                                return;
                            }
                            int ret = mScDevice.initPushParameter(dev.getDvrId());
                            // Only the push id is passed to the config screen on this path, unlike
                            // the broadcast path, which forwards the whole bind bundle.
                            if (ret > 0) {
                                Intent intent = new Intent();
                                Bundle b = new Bundle();
                                b.putString("pushid", dev.getPushId());
                                intent.putExtras(b);
                                intent.setClass(getApplicationContext(), AlarmConfigSetActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
            } else {
                holder.pushSettingImageView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        class ViewHolder {

            ImageView devStatusImg;

            TextView deviceText;

            TextView deviceipText;

            ToggleButton pushSwitcher;

            ImageView pushSettingImageView;
        }

    }

    /**
     * Rejects the toggle when the device's push type cannot be used, then asks
     * PushRegisterIntentService to enable or disable push. A service request is sent only if the
     * wanted state differs from dev.isUsedPush().
     */
    ToggleButton.OnCheckedChangeListener onCheckedChangeListener = new ToggleButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(ToggleButton view, boolean isChecked) {

            int position = (Integer) view.getTag();
            String devName = groupList.get(position);
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(devName);


            // Switching an offline device on is refused, but switching it off still goes ahead.
            if ((!dev.isLogined()) && isChecked) {
                showToast(R.string.msg_connect_failed);
                return;
            }

            // Push type 0 needs a real push id: null, empty and the literal string "null" are all
            // rejected. Type 1 needs the app to be bound and a non-empty token. Type 3 is always
            // rejected. Any other type only repaints and carries on.
            if (dev.getLoginRsp() != null) {
                if (dev.getLoginRsp().getPushType() == 0) {
                    if (dev.getPushId() == null || dev.getPushId().equals("") || dev.getPushId().equals("null")) {
                        showToast(R.string.push_notsupport);
                        // The stored flag is cleared and the list repainted, so the switch flips
                        // back to off.
                        dev.setUsedPush(false);

                        if (deviceAdapter != null)
                            deviceAdapter.notifyDataSetChanged();
                        return;
                    }
                } else if (dev.getLoginRsp().getPushType() == 1) {
                    // Unlike type 0, the stored flag is left unchanged here; the repaint restores
                    // the switch from it.
                    if (!Utils.hasBind(AlarmManagerActivity.this) || PushRegisterIntentService.baiduToken == null
                            || PushRegisterIntentService.baiduToken.equals("")) {
                        showToast(R.string.baidu_init_error_msg);
                        if (deviceAdapter != null)
                            deviceAdapter.notifyDataSetChanged();
                        return;
                    }

                }
                else if(dev.getLoginRsp().getPushType() == 3){

                    showToast(R.string.push_notsupport);
                    dev.setUsedPush(false);

                    if (deviceAdapter != null)
                        deviceAdapter.notifyDataSetChanged();
                    return;
                }
                else {
                    if (deviceAdapter != null)
                        deviceAdapter.notifyDataSetChanged();
                }
            }


            Intent pushintent = new Intent(AlarmManagerActivity.this, PushRegisterIntentService.class);

            Bundle b = new Bundle();

            // For type 1 the MAC address from the login response is used as the push id and saved
            // to the database for this dvr id.
            if (dev.getLoginRsp().getPushType() == 1) {
                String macAddr = AppUtil.byteToUTF8Str(dev.getLoginRsp().getMacAddr());
                b.putString("pushid", macAddr);
                mDBhelper.updataDevMacAddr(macAddr, dev.getDvrId());
            } else {
                b.putString("pushid", dev.getPushId());
            }
            b.putInt("pushtype", dev.getLoginRsp().getPushType());
            b.putString("devicename", dev.getDeviceName());
            b.putInt("dvrId", dev.getDvrId());

            if (isChecked) {
                if (!dev.isUsedPush()) {

                    // On Android O and later, Utils.jumpStartWhiteAppMode is called before the
                    // enable request is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Utils.jumpStartWhiteAppMode(AlarmManagerActivity.this);
                    }

                    pushintent.putExtras(b);
                    pushintent
                            .setAction("com.dallatia.intent.action.ENABLE_DEVICE_PUSH");
                    startService(pushintent);
                }
            } else {

                if (dev.isUsedPush()) {

                    // Disabling from this screen always sends del_flag as false.
                    b.putBoolean("del_flag", false);
                    pushintent.putExtras(b);
                    pushintent
                            .setAction("com.dallatia.intent.action.DISABLE_DEVICE_PUSH");
                    startService(pushintent);
                }
            }
        }
    };

    /**
     * Sets the header title and makes its undo button close this screen.
     */
    private void setHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.alarm_manager_head);
        mHead.setTitle(R.string.undo, R.string.push_set, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();

            }
        });
    }

    /**
     * Builds a two-entry platform list with single-choice rows on first use only; later calls
     * reuse the same adapter.
     */
    private void setpushPlatformAdapter() {
        if (pushPlatformAdapter == null) {
            pushPlatformList = new ArrayList<>();
            pushPlatformList.add(getString(R.string.tutk_push_platform));
            pushPlatformList.add(getString(R.string.baidu_push_platform));
            pushPlatformAdapter = new ArrayAdapter<String>(
                    AlarmManagerActivity.this, android.R.layout.simple_list_item_single_choice, pushPlatformList);
        }
    }

    @Override
    protected void initBroadcastReceiver() {
        // isRegister stops the receiver from being registered twice, and the actions from being
        // added again, across repeated onResume calls.
        if (!isRegister) {
            if (mBroadcastReceiver == null)
                mBroadcastReceiver = new LocalBroadcastReceiver();

            if (mIntentFilter == null)
                mIntentFilter = new IntentFilter();
            if (mLocalBroadcastManager == null)
                mLocalBroadcastManager = LocalBroadcastManager
                        .getInstance(this.getApplicationContext());
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_START");
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_END");
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_START");
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_END");

            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
            mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");

            mIntentFilter.addAction("com.dallatia.intent.action.SHOW_ALARM_DIALOG");

            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
            isRegister = true;
        }
    }

    /**
     * True only when Google Play services reports SUCCESS on this device.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarm_manager);
        application = (CrashApplication) getApplication();
        initManager();
        listView = (ListView) findViewById(R.id.alarmlistview);
        listView.setOnItemClickListener(mOnItemClickListener);
        setHeadListener();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        isOnLine = true;
        application.addActivity(this);
        // The handler is created before it is given to DevicesManager and before the receiver can
        // post to it.
        handler = new ProcessHandler(this);
        initBroadcastReceiver();

        if (deviceAdapter == null) {
            deviceAdapter = new DeviceAdapter(this);
        }
        mDevManager.setAddDevHandler(handler);
        // The adapter is attached before getDevices fills groupList, so changeState is what makes
        // the refilled list appear.
        listView.setAdapter(deviceAdapter);
        getDevices();
        changeState();
        checkPushStateAndShowDialog();
        checkPlayServices();
        super.onResume();


    }

    @Override
    protected void onPause() {
        // Clearing the handler stops the receiver from launching activities while the screen is
        // paused.
        handler = null;
        super.onPause();
    }

    @Override
    public void onStop() {
        isOnLine = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes this activity from the application's list that onResume added it to.
        application.removeActivity(this);
        handler = null;
        super.onDestroy();
    }
}
