/*
 * Lets the user view and edit which alarm push notifications one recorder sends: per alarm type
 * and per channel, plus storage alarms and a smart-alarm switch. onCreate finds the device by the
 * "pushid" extra and loads its push settings into one AlarmConfigInfo. It then builds group and
 * child rows whose selected state comes from per-type channel bitmasks and from storage bits. The
 * lists get adapters only in onResume, and only when settings were loaded. Saving sends that
 * settings object on a worker thread, and ProcessHandler reports the result on the main thread; it
 * also accepts messages that replace the settings or their storage bits.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.AlarmExpandableAdapter;
import com.dallatia.rxcam.customadapter.AlarmHddExpandableAdapter;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.dallatia.rxcam.customwidget.Switch;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.viewdata.AlarmConfigInfo;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AlarmConfigSetActivity extends AppBaseActivity {
    private static final String TAG = AlarmConfigSetActivity.class.getSimpleName();
    private DevicesManager devManager;
    private EyeHomeDevice dev;
    private SCDevice mScDevice;
    /**
     * Alarm type labels in display order. initView fills arraryList in the same order, because a
     * group's position is used as its index into arraryList.
     */
    private ArrayList<String> AlarmTypeList;
    private ArrayList<String> HddTypeList;
    /**
     * One GroupInfo per alarm type, rebuilt by getDeviceFromManager and handed to
     * AlarmExpandableAdapter in onResume.
     */
    private List<GroupInfo> groupList; //父列表
    /**
     * Holds exactly one "Storage" group, built by getHddType.
     */
    private List<GroupInfo> hddgroupList; //父列表
    private ExpandableListView smartAlarmListView;
    private ExpandableListView anotherListview;
    private ExpandableListView hddListview;
    private RelativeLayout intellectLayout;
    private LinearLayout nvrintellectLayout;
    private Switch intellectSwitch;
    /**
     * Push settings loaded in onCreate. The field stays null when no device matches pushid or push
     * parameters fail to initialise; then rows read as unselected and no adapters are set. The
     * switch, the save thread and message 1143 all use this field.
     */
    private AlarmConfigInfo alarmConfigInfo;
    private AlarmExpandableAdapter exAdapter = null;
    private AlarmHddExpandableAdapter hddExpandableAdapter = null; //适配器
    /**
     * ProcessHandler created in initDevice; the save listener posts its result here.
     */
    private Handler mHandler;
    protected ProgressDialog waitDialog;
    /**
     * One int array per alarm group, each a channel bitmask holding 32 channels per int: channel n
     * is bit n%32 of element n/32.
     */
    private ArrayList<int[]> arraryList;
    /**
     * Taken from the launching intent. initDevice needs it to find dev, so it must be read before
     * initDevice runs.
     */
    private String pushid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarmconfigset);
        Intent intent = getIntent();
        Bundle bundle = null;
        // Extras may be absent; pushid then stays null and no device is looked up.
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            pushid = bundle.getString("pushid");
        }
        setHeadListener();
        // Must run before initView, which reads dev, the type list and the empty group lists
        // created here.
        initDevice();
        if (dev != null) {
            // Push data is fetched only when initialising push parameters for this recorder
            // returns a positive value; otherwise alarmConfigInfo stays null.
            if (SCDevice.initPushParameter(dev.getDvrId()) > 0) {
                alarmConfigInfo = mScDevice.getPushDataList(dev.getDvrId());
            }
        }
        // By this point alarmConfigInfo is either loaded or null, and initView decides selection
        // state from that.
        initView();
    }

    private void setHeadListener() {
        mHead = (HeadLayout) this.findViewById(R.id.alarmconfig_head);
        mHead.setTitle(R.string.undo, R.string.title_alarmconfigset, R.string.bt_save, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save does nothing but toast a failure when no device was found. The network call runs
        // off the main thread, and its result returns as message 1111 with the value in arg1.
        mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dev == null) {
                    showToast(R.string.msg_save_failed);
                    return;
                }
                waitDialog.show();
                (new Thread() {

                    @Override
                    public void run() {
                        // Reads the alarmConfigInfo field when the thread runs, so switch edits
                        // and any 1143 replacement made before then are what gets sent.
                        int setResult = mScDevice.setAlarmPushParameter(dev.getDvrId(), alarmConfigInfo);
                        mHandler.sendMessage(mHandler.obtainMessage(1111,
                                setResult, 0));
                    }
                }).start();
            }

        });
    }

    private void initDevice() {
        // The field starts null, so the singleton is initialised once per activity instance.
        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
            mScDevice.init();
        }
        devManager = DevicesManager.getInstance(this);
        waitDialog = new ProgressDialog(this);
        mHandler = new ProcessHandler(this);
        // Without a push id, dev stays null and the AppUtil checks below receive null.
        if (pushid != null) {
            dev = devManager.getEyeHomeDeviceByPushID(pushid);
        }
        AlarmTypeList = new ArrayList<String>();
        // A wireless device gets Motion and Low Battery; any other gets Motion and Video Loss
        // Alarm.
        if (AppUtil.checkIsWirelessDevice(dev)) {
            AlarmTypeList.add("Motion");
            AlarmTypeList.add("Low Battery");
        } else {
            AlarmTypeList.add("Motion");
            AlarmTypeList.add("Video Loss Alarm");
        }
        // For an 8+4 device the three-type list replaces the two above. getDeviceFromManager then
        // splits its channels between the last two groups.
        if (AppUtil.checkIsWireless8Add4(dev)) {
            AlarmTypeList.clear();
            AlarmTypeList.add("Motion");
            AlarmTypeList.add("VideoLossAlarm");
            AlarmTypeList.add("Low Battery");
        }
        // Smart Alarm is appended last, matching getSmartAlarm being appended last to arraryList
        // in initView.
        if (AppUtil.checkIsSupportIntellect(dev)) {
            AlarmTypeList.add("Smart Alarm");
        }
        // A label's index i maps to bit i+2 of hddPushSub in getHddType, so this order matters.
        HddTypeList = new ArrayList<String>();
        HddTypeList.add("Unformatted");
        HddTypeList.add("Error");
        HddTypeList.add("Full");
        /** 准备父列表数据源  */
        groupList = new ArrayList<GroupInfo>();
        hddgroupList = new ArrayList<GroupInfo>();
    }

    private void initView() {

        hddListview = (ExpandableListView) findViewById(R.id.alarmhddlistview);
        anotherListview = (ExpandableListView) findViewById(R.id.alarmothersetlistview);

        intellectLayout = (RelativeLayout) findViewById(R.id.intellectlayout);
        intellectSwitch = (Switch) findViewById(R.id.intellect_switch);

        nvrintellectLayout = (LinearLayout) findViewById(R.id.smartalarmlist);
        // Intellect UI shows only when bits 3 and 5 of the page-control value are both set. For
        // example, 0x28 passes, while 0x08 hides both layouts.
        if (dev != null && dev.getLoginRsp() != null && ((int) (dev.getLoginRsp().getPageControl() >> 3) & 0x01) == 1
            && ((int) (dev.getLoginRsp().getPageControl() >> 5) & 0x01) == 1) {
            // The OEM code is bits 40 to 43 of the device type. A code of 4 shows the single
            // on/off switch; any other code shows the per-channel smart-alarm list instead.
            int mDevOEMType = (int) (dev.getLoginRsp().getDevType() >> 40);
            mDevOEMType = mDevOEMType & 0x0f; //即为OEM code
            if (mDevOEMType == 4) {
                intellectLayout.setVisibility(View.VISIBLE);
                nvrintellectLayout.setVisibility(View.GONE);
            } else {
                intellectLayout.setVisibility(View.GONE);
                nvrintellectLayout.setVisibility(View.VISIBLE);
            }
        } else {
            intellectLayout.setVisibility(View.GONE);
            nvrintellectLayout.setVisibility(View.GONE);
        }
        // Intellect value 1 means on; anything else, or no loaded settings, shows off.
        if (alarmConfigInfo != null && alarmConfigInfo.getIntellect() == 1) {
            intellectSwitch.setChecked(true);
        } else {
            intellectSwitch.setChecked(false);
        }
        // The switch writes straight into the shared settings object, and nothing is sent until
        // Save. Without loaded settings, toggling changes only the widget.
        intellectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alarmConfigInfo == null) {
                    return;
                }
                if (intellectSwitch.isChecked()) {
                    alarmConfigInfo.setIntellect(1);
                } else {
                    alarmConfigInfo.setIntellect(0);
                }
            }
        });
        // Built in exactly the AlarmTypeList order; if the two orders differed, a group would read
        // another type's bits. With no settings the list stays empty, and getNumInArray reports
        // every channel unselected.
        arraryList = new ArrayList<int[]>();
        if (alarmConfigInfo != null) {
            if (AppUtil.checkIsWirelessDevice(dev)) {
                arraryList.add(alarmConfigInfo.getMotionAlarm());
                arraryList.add(alarmConfigInfo.getLowPower());
            } else {
                arraryList.add(alarmConfigInfo.getMotionAlarm());
                arraryList.add(alarmConfigInfo.getVideoLoss());
            }
            if (AppUtil.checkIsWireless8Add4(dev)) {
                arraryList.clear();
                arraryList.add(alarmConfigInfo.getMotionAlarm());
                arraryList.add(alarmConfigInfo.getVideoLoss());
                arraryList.add(alarmConfigInfo.getLowPower());
            }
            if (AppUtil.checkIsSupportIntellect(dev)) {
                arraryList.add(alarmConfigInfo.getSmartAlarm());
            }
        }
        // Rows are built only for a known device; otherwise both group lists stay empty.
        if (dev != null) {
            getDeviceFromManager(dev, AlarmTypeList);
            getHddType(HddTypeList);
        }
    }

    /**
     * 根据设备生成各报警类型的分组及其通道子项
     */
    private void getDeviceFromManager(EyeHomeDevice dev, ArrayList<String> AlarmTypeList) {

        // Cleared so a rebuild does not append duplicate groups.
        groupList.clear();
        if (dev != null) {

            // i is both the group position and the arraryList index passed to getNumInArray.
            for (int i = 0; i < AlarmTypeList.size(); i++) {
                String[] channel_name_arr = null;
                channel_name_arr = dev.getChannelNameArr();
                // On 8+4 devices, group 0 (Motion) lists every channel, group 1 only channels 0 to
                // 7, and group 2 channels 8 up to channelNum-1. With 12 channels, for example,
                // group 2 holds channels 8 to 11.
                if (AppUtil.checkIsWireless8Add4(dev)) { //特殊处理8+4
                    if (i != 0) {
                        GroupInfo mGroupInfo = new GroupInfo(AlarmTypeList.get(i));
                        mGroupInfo.setDvrId(dev.getDvrId());
                        mGroupInfo.setFavorite(false);
                        //add Child
                        int channelNum = dev.getChannelNum();
                        int channelAnalogNum = 0; //模拟通道数
                        // The analog channel count is looked up only for device type 6; otherwise
                        // 0 goes to the fallback naming.
                        if (dev.getLoginRsp() != null) {
                            if (AppUtil.getDeviceType(dev) == 6) {
                                channelAnalogNum = dev.getLoginRsp().getAnalogChNum();
                            }
                        }

                        // A device that is not logged in still gets its group added, but with no
                        // children.
                        if (dev.isLogined()) {
                            int nSelect = 0;
                            if (i == 1) {
                                for (int j = 0; j < 8; j++) {
                                    String name_index = "";
                                    // Name precedence: the device's name array, then an AppUtil
                                    // lookup by device, then a name generated from the index when
                                    // the result is null or empty.
                                    if (channel_name_arr != null) {
                                        name_index = channel_name_arr[j];
                                    } else {
                                        name_index = AppUtil.getChannelName(dev, j);
                                    }
                                    Log.e(TAG, "=============>>> name_index: " + name_index);
                                    if (name_index == null || name_index.equals("")) {
                                        //没数据直接拿字段
                                        name_index = AppUtil.getChannelName(this, j, channelAnalogNum);
                                    }
                                    Log.e(TAG, "=============>>> name_index: " + name_index);

                                    ChildInfo conInfo = new ChildInfo(dev.getDeviceName(), name_index, j, null);
                                    conInfo.setDvrId(mGroupInfo.getDvrId());
                                    // For example, group 1 and channel 3 read bit 3 of
                                    // arraryList.get(1)[0].
                                    int numInArray = getNumInArray(i, j);
                                    if (numInArray == 1) {
                                        conInfo.setSelect(true);
                                        nSelect++;
                                    } else {
                                        conInfo.setSelect(false);
                                    }
                                    // The group becomes selected once any child is selected, and
                                    // this loop never clears it again.
                                    if (nSelect > 0) {
                                        mGroupInfo.setSelect(true);
                                    }
                                    mGroupInfo.getListChilds().add(conInfo);
                                }
                            } else if (i == 2) {
                                // Second split group of an 8+4 device: channels from 8 upward, so
                                // an 8-channel device gives it no children.
                                for (int j = 8; j < channelNum; j++) {

                                    String name_index = "";
                                    if (channel_name_arr != null) {
                                        name_index = channel_name_arr[j];
                                    } else {
                                        name_index = AppUtil.getChannelName(dev, j);
                                    }
                                    if (name_index == null || name_index.equals("")) { //没数据直接拿字段
                                        name_index = AppUtil.getChannelName(this, j, channelAnalogNum);
                                    }
                                    ChildInfo conInfo = new ChildInfo(dev.getDeviceName(), name_index, j, null);
                                    conInfo.setDvrId(mGroupInfo.getDvrId());
                                    int numInArray = getNumInArray(i, j);
                                    if (numInArray == 1) {
                                        conInfo.setSelect(true);
                                        nSelect++;
                                    } else {
                                        conInfo.setSelect(false);
                                    }
                                    if (nSelect > 0) {
                                        mGroupInfo.setSelect(true);
                                    }
                                    mGroupInfo.getListChilds().add(conInfo);
                                }
                            }
                        }
                        // Added even when it has no children, so group positions stay aligned with
                        // AlarmTypeList.
                        groupList.add(mGroupInfo);
                        //传一个父节点数据
                    } else {
                        // Group 0 of an 8+4 device covers every channel, like the non-8+4 path.
                        GroupInfo mGroupInfo = new GroupInfo(AlarmTypeList.get(i));
                        mGroupInfo.setDvrId(dev.getDvrId());
                        mGroupInfo.setFavorite(false);
                        //add Child
                        int channelNum = dev.getChannelNum();
                        int channelAnalogNum = 0; //模拟通道数
                        if (dev.getLoginRsp() != null) {
                            if (AppUtil.getDeviceType(dev) == 6) {
                                channelAnalogNum = dev.getLoginRsp().getAnalogChNum();
                            }
                        }

                        if (dev.isLogined()) {
                            int nSelect = 0;
                            for (int j = 0; j < channelNum; j++) {
                                String name_index = "";
                                if (channel_name_arr != null) {
                                    name_index = channel_name_arr[j];
                                } else {
                                    name_index = AppUtil.getChannelName(dev, j);
                                }
                                if (name_index == null || name_index.equals("")) {
                                    //没数据直接拿字段
                                    name_index = AppUtil.getChannelName(this, j, channelAnalogNum);
                                }
                                ChildInfo conInfo = new ChildInfo(dev.getDeviceName(), name_index, j, null);
                                conInfo.setDvrId(mGroupInfo.getDvrId());
                                // Uses the same bit lookup as the split groups, with i selecting
                                // this type's bitmask.
                                int numInArray = getNumInArray(i, j);
                                if (numInArray == 1) {
                                    conInfo.setSelect(true);
                                    nSelect++;
                                } else {
                                    conInfo.setSelect(false);
                                }
                                if (nSelect > 0) {
                                    mGroupInfo.setSelect(true);
                                }
                                mGroupInfo.getListChilds().add(conInfo);
                            }
                        }
                        groupList.add(mGroupInfo);
                        //传一个父节点数据
                    }

                } else {
                    // Devices other than 8+4 get every channel under every alarm type.
                    GroupInfo mGroupInfo = new GroupInfo(AlarmTypeList.get(i));
                    mGroupInfo.setDvrId(dev.getDvrId());
                    mGroupInfo.setFavorite(false);
                    //add Child
                    int channelNum = dev.getChannelNum();
                    int channelAnalogNum = 0; //模拟通道数
                    if (dev.getLoginRsp() != null) {
                        if (AppUtil.getDeviceType(dev) == 6) {
                            channelAnalogNum = dev.getLoginRsp().getAnalogChNum();
                        }
                    }

                    if (dev.isLogined()) {
                        int nSelect = 0;
                        for (int j = 0; j < channelNum; j++) {
                            String name_index = "";
                            if (channel_name_arr != null) {
                                name_index = channel_name_arr[j];
                            } else {
                                name_index = AppUtil.getChannelName(dev, j);
                            }
                            if (name_index == null || name_index.equals("")) {
                                //没数据直接拿字段
                                name_index = AppUtil.getChannelName(this, j, channelAnalogNum);
                            }
                            ChildInfo conInfo = new ChildInfo(dev.getDeviceName(), name_index, j, null);
                            conInfo.setDvrId(mGroupInfo.getDvrId());
                            // A channel counts as selected only when its bit equals 1.
                            int numInArray = getNumInArray(i, j);
                            if (numInArray == 1) {
                                conInfo.setSelect(true);
                                nSelect++;
                            } else {
                                conInfo.setSelect(false);
                            }
                            if (nSelect > 0) {
                                mGroupInfo.setSelect(true);
                            }
                            mGroupInfo.getListChilds().add(conInfo);
                        }
                    }
                    // Added regardless of login state, keeping group order equal to type order.
                    groupList.add(mGroupInfo);
                    //传一个父节点数据
                }
            }
        }

    }

    /**
     * Because + binds tighter than >>, each shift is by i+2: Unformatted reads bit 2, Error bit 3
     * and Full bit 4. For example, hddPushSub 0x14 selects Unformatted and Full but not Error.
     */
    private void getHddType(ArrayList<String> HddTypeList) {
        hddgroupList.clear();
        int count = HddTypeList.size();
        GroupInfo mGroupInfo = new GroupInfo("Storage");
        int nSelect = 0;
        for (int i = 0; i < count; i++) {
            ChildInfo conInfo = new ChildInfo(null, HddTypeList.get(i), i, null);
            // Without loaded settings, every storage child is unselected.
            if (alarmConfigInfo != null) {
                int res = (alarmConfigInfo.getHddPushSub() >> i + 2) & 0x01;
                if (res != 0) {
                    conInfo.setSelect(true);
                    nSelect++;
                } else {
                    conInfo.setSelect(false);
                }
            } else {
                conInfo.setSelect(false);
            }

            mGroupInfo.getListChilds().add(conInfo);
        }
        // The group is selected if at least one storage child is.
        if (nSelect > 0) {
            mGroupInfo.setSelect(true);

        }
        hddgroupList.add(mGroupInfo);
    }

    /**
     * Returns 1 or 0 for channel num in group j's bitmask, where m picks the int and k the bit.
     * For example, num 37 gives m 1 and k 5. Returns 0 when the list is empty because no settings
     * were loaded.
     */
    private int getNumInArray(int j, int num) {
        int m, k;
        m = num / 32;
        k = num % 32;
        if (arraryList.size() > 0) {
            return (arraryList.get(j)[m] >> k) & 0x01;
        }
        return 0;
    }

    /**
     * Holds the activity only weakly, so pending messages do not keep a finished activity alive. A
     * message that arrives after collection is logged through CrashHandler and dropped.
     */
    static class ProcessHandler extends Handler {
        WeakReference<AlarmConfigSetActivity> mWeakReference;

        public ProcessHandler(AlarmConfigSetActivity activity) {
            mWeakReference = new WeakReference<AlarmConfigSetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWeakReference != null) {
                AlarmConfigSetActivity activity = mWeakReference.get();
                if (activity == null) {
                    CrashHandler.saveCrashInfo2File("AlarmConfigSetActivity-888");
                    return;
                }
                switch (msg.what) {
                    // Replaces the whole settings object; a later save sends this replacement.
                    case 1143:
                        AlarmConfigInfo alarmConfigInfo = (AlarmConfigInfo) msg.obj;
                        activity.alarmConfigInfo = alarmConfigInfo;
                        break;
                    // Carries a new storage bitmask in arg1 and updates the current settings in
                    // place.
                    case 1144:
                        activity.alarmConfigInfo.setHddPushSub(msg.arg1);
                        break;
                    // Dismisses the wait dialog before reporting; a positive arg1 means the device
                    // accepted the settings.
                    case 1111:
                        activity.waitDialog.dismiss();
                        if (msg.arg1 > 0) {
                            activity.showToast(R.string.msg_save_success);
                        } else {
                            activity.showToast(R.string.msg_save_failed);
                        }
                        break;
                }
            } else {
                CrashHandler.saveCrashInfo2File("AlarmConfigSetActivity-889");
            }
        }
    }

    @Override
    protected void onDestroy() {

        // No cleanup here. A save thread may still post 1111 afterwards, which the weak-reference
        // check in ProcessHandler handles.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks create each adapter only once across resumes. If settings never loaded,
        // both lists stay without adapters.
        if (hddExpandableAdapter == null && alarmConfigInfo != null) {
            hddExpandableAdapter = new AlarmHddExpandableAdapter(getApplicationContext(), hddgroupList,
									 alarmConfigInfo.getHddPush(), alarmConfigInfo.getHddPushSub());
            hddExpandableAdapter.setmHandler(mHandler);
            hddListview.setAdapter(hddExpandableAdapter);
            hddExpandableAdapter.notifyDataSetChanged();
        }
        if (exAdapter == null && alarmConfigInfo != null) {
            // Receives the same settings object and per-group bitmask list that were used to build
            // the rows.
            exAdapter = new AlarmExpandableAdapter(getApplicationContext(), groupList, alarmConfigInfo, arraryList);
            exAdapter.setmHandler(mHandler);
            anotherListview.setAdapter(exAdapter);
            exAdapter.notifyDataSetChanged();
        }

    }

}
