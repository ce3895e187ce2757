/*
 * Lets the user pick a device channel, a month with recordings and a day, then hands the choice
 * back to the calling screen as an activity result. onCreate reads the channels already in use
 * from the "dataList" extra and builds a list with a favorites group plus one group per known
 * device. Clicking a free channel, or changing year, month or stream type, sends a month search
 * through SCDevice tagged with a timestamp. The result comes back through the DataObserver
 * callback, is posted to ProcessHandler as message 207, and becomes one button per recorded day.
 * Choosing a day opens the type pickers, and confirm returns one channel or, when requestCode is
 * 4, every selected channel. Each orientation change rebuilds the layout but keeps the group list,
 * adapter and last search result and binds them to the new views.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.gc.materialdesign.views.ButtonFloatText;
import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.ExpandableAdapter;
import com.dallatia.rxcam.customwidget.ButtonFloatTextLayout;
import com.dallatia.rxcam.customwidget.CustomMonthPicker;
import com.dallatia.rxcam.customwidget.CustomStreamTypePicker;
import com.dallatia.rxcam.customwidget.CustomTypePicker;
import com.dallatia.rxcam.customwidget.CustomYearPicker;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.DataObserver;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.SearchDeviceDaysData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Android 录像查询回控。 由于用户可以直接横竖屏切换，所以此界面充分考虑了横竖屏属性值。
 */

public class RemotePlaybackSelChannelActivity extends AppBaseActivity implements DataObserver {
    private static final String TAG = RemotePlaybackSelChannelActivity.class
            .getSimpleName();

    /**
     * Tapping this view also closes the screen; it is looked up only in landscape, so it stays
     * null or stale in portrait.
     */
    private View mGoBackView;

    private LinearLayout mPlaybackDaysLayout;
    /**
     * Day button the user last tapped; its tag holds the day of month (1 to 31), which confirm
     * sends back as the chosen day.
     */
    private ButtonFloatText selButton;
    private ButtonIconText mConfirmBtn, mCancelBtn;

    /**
     * Created in onResume and set to null in onPause, so search results and other posted work are
     * dropped while the screen is not in front.
     */
    private Handler mHandler;
    private List<GroupInfo> mGroupList = new ArrayList<GroupInfo>();

    public SCDevice mScDevice;
    private DataUpdater mDataUpdater;

    private ExpandableListView mExpandableListView = null;
    private ExpandableAdapter mExpandableAdapter = null;
    /**
     * Read from the launching intent and returned as the result code; the value 4 switches the
     * screen to multi-channel selection and sends back a list instead of one channel.
     */
    private int requestCode = -1;
    private boolean isFavorite = false;

    /**
     * 年选择窗口
     */
    private CustomYearPicker mYearPicker;

    /**
     * 月选择窗口
     */
    private CustomMonthPicker mMonthPicker;
    /**
     * 录像类型选择窗口
     */
    private CustomTypePicker mTypePicker;
    /**
     * 码流类型选择窗口
     */
    private CustomStreamTypePicker mStreamTypePicker;
    /**
     * 选择播放时间的包含年、月、录像类型布局视图
     */
    private LinearLayout mPlayTypeLinearLayout;

    private DevicesManager devManager = null;
    private EyeHomeDevice[] devices = null;
    private EyeHomeDevice deviceType = null;
    private DBhelper mDBHelper = null;
    /**
     * Channel whose recordings are being searched; set only by clicking a channel that is not
     * already playing.
     */
    private ChildInfo mChildInfo;
    /**
     * Channels the caller reports as already in use, parsed from the "dataList" extra; these are
     * marked stopped in the list and ignored on click.
     */
    private List<PlayVideoData> mPlayVideoDataList = new ArrayList<>();

    /**
     * 有视频录像的日期数据
     */
    private List<SearchDeviceDaysData> searchChannelDataList = new ArrayList<SearchDeviceDaysData>();
    /**
     * Last search result that passed the checks in progressSearchDaysResult; kept so the day
     * buttons can be redrawn after the layout is rebuilt.
     */
    private SearchDeviceDaysData mSearchDeviceDaysData;

    /**
     * Timestamp of the latest month search; a result is shown only if its flag equals this value,
     * so replies to older searches are dropped.
     */
    private long playFlay = 0;
    /**
     * Gives the year and month pickers their starting values, the current date at the time the
     * activity was created.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Re-inflating the layout picks up the resources for the new orientation; initView(false) then
     * rebinds views and listeners without rebuilding mGroupList, so selections and the current
     * channel survive the turn.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (isOrientationPort()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.remoteplaybackselchannel);
        initView(false);
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why the layout is set only
        // after the title is removed and the fullscreen flag applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isOrientationLand()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.remoteplaybackselchannel);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            requestCode = extras.getInt("requestCode");
            isFavorite = extras.getBoolean("isFavorite");
            // Expected format is entries joined by ";", each "channel:deviceName:stop", e.g.
            // "3:Cam1:true" gives channel 3 on Cam1 with stop true. Each entry needs at least
            // three parts with a numeric first part, or parsing throws.
            String paramString = extras.getString("dataList");
            if (paramString != null && !"".equals(paramString)) {
                String[] dataArray = paramString.split(";");
                if(dataArray.length > 0){
                    for (String str: dataArray){
                        String[] data = str.split(":");
                        PlayVideoData pl = new PlayVideoData();
                        pl.setChannel(Integer.valueOf(data[0]));
                        pl.setDeviceName(data[1]);
                        // Boolean.valueOf yields true only for the text "true" in any letter case;
                        // anything else becomes false.
                        pl.setStop(Boolean.valueOf(data[2]));
                        mPlayVideoDataList.add(pl);
                    }
                }
            }
        }
        // Devices must be loaded before initView(true), because getDeviceFromManager builds the
        // groups from the devices array.
        initDevice();
        initView(true);
    }

    /**
     * Fetches the shared manager, SCDevice, DataUpdater and database helper on first use.
     * SCDevice.init runs only the first time, and the updater is attached to SCDevice so search
     * replies reach the observers registered in onResume.
     */
    private void initDevice() {
        if (devManager == null) {
            devManager = DevicesManager.getInstance(this);
        }

        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
            mScDevice.init();
        }

        if (mDataUpdater == null) {
            mDataUpdater = DataUpdater.getInstance();
            mScDevice.setDataUpdater(mDataUpdater);
        }

        if (mDBHelper == null) {
            mDBHelper = DBhelper.getInstance(this);
        }

        if (devices == null) {
            devices = devManager.getAllDevices();
        } else {
            // Compares array references, so the field is refreshed whenever the manager hands back
            // a different array.
            if (devices != devManager.getAllDevices()) {
                devices = devManager.getAllDevices();
            }
        }
    }

    private void initHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);
        mHead.setTitle(R.string.undo, R.string.title_config_device, 0, 0);
        // The header's undo button finishes the screen, the same as the back key.
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initView(boolean loadDevices) {
        // Called from onCreate with loadDevices true and from onConfigurationChanged with false;
        // each call must look up every view again because the layout has just been inflated.
        initHeadListener();

        mYearPicker = (CustomYearPicker) findViewById(R.id.playback_year_picker);
        mYearPicker.setOnValueChangedListener(onValueChangeListener);
        // The value-change listener is set before setValue on the year picker but after it on the
        // month picker.
        mYearPicker.setValue(mCalendar.get(Calendar.YEAR));

        mMonthPicker = (CustomMonthPicker) findViewById(R.id.playback_month_picker);
        mMonthPicker.setValue((mCalendar.get(Calendar.MONTH) + 1));
        mMonthPicker.setOnValueChangedListener(onValueChangeListener);

        // The record-type picker has no change listener, so changing it does not start a new
        // search; its value is read only when the result is sent back.
        mTypePicker = (CustomTypePicker) findViewById(R.id.playback_type_picker);

        mStreamTypePicker = (CustomStreamTypePicker) findViewById(R.id.playback_streamtype_picker);
        mStreamTypePicker.setVisibility(View.VISIBLE);
        mStreamTypePicker.setOnValueChangedListener(onValueChangeListener);

        mConfirmBtn = (ButtonIconText) findViewById(R.id.bt_playback_type_picker_confirm);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestCode == 4) {
                    // Multi-select mode returns every selected channel; otherwise only the current
                    // channel is returned, together with the stream type picked below.
                    progressSelDevs((Integer) selButton.getTag());
                } else {
                    int streamType = mStreamTypePicker.getValue();
                    sendbackResult(mChildInfo.getDvrId(), mChildInfo.getDeviceName(),
                            mChildInfo.getChannel(), (Integer) selButton.getTag(),
                            isFavorite, streamType);
                }
            }
        });

        mCancelBtn = (ButtonIconText) findViewById(R.id.bt_playback_type_picker_cancel);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel undoes what a day tap did: it hides the pickers and brings back the
                // channel list.
                mPlayTypeLinearLayout.setVisibility(View.GONE);
                mExpandableListView.setVisibility(View.VISIBLE);
            }
        });

        mPlaybackDaysLayout = (LinearLayout) findViewById(R.id.playback_video_days);

        if (isOrientationLand()) {
            mGoBackView = findViewById(R.id.goback_view);
            mGoBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        mExpandableListView = (ExpandableListView) findViewById(R.id.playbacklistview);
        if (mExpandableListView != null) {
            // Returning true marks the click as handled by this listener.
            mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    progressItemClick(groupPosition, childPosition);
                    return true;
                }
            });
        }
        if (loadDevices){
            getDeviceFromManager();
        }
        // The adapter is null on the first call from onCreate and is created in onResume; after a
        // rotation the existing adapter is attached to the new list view.
        if (mExpandableAdapter != null) {
            mExpandableAdapter.setmHandler(mHandler);
            mExpandableListView.setAdapter(mExpandableAdapter);
            mExpandableAdapter.notifyDataSetChanged();
        }

        // After a rotation the day-button row is empty, so the last accepted search result is
        // drawn again.
        if (mSearchDeviceDaysData != null) {
            progressSearchDaysResult(mSearchDeviceDaysData);
        }

        mPlayTypeLinearLayout = (LinearLayout) findViewById(R.id.playback_type_picker_layout);
    }

    /**
     * 填充设备树
     */
    private void getDeviceFromManager() {
        // Rebuilds the groups from scratch: a favorites group first, only if the database returns
        // favorite channels, then one group per device with a child for each channel.
        mGroupList.clear();
        List<ChildInfo> list = mDBHelper.loadFavoriteChannels(devices);
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                GroupInfo fgroup = new GroupInfo(getString(R.string.title_favorites));
                fgroup.setFavorite(true);
                for (int i = 0; i < size; i++) {
                    ChildInfo cinfo = list.get(i);
                    cinfo.setDvrId(list.get(i).getDvrId());
                    // Each favorite is marked stopped when it appears in the caller's list of
                    // channels already in use.
                    boolean isStop = checkChannleIsPlay(cinfo.getDeviceName(),
                            cinfo.getChannel());
                    cinfo.setStop(isStop);
                }
                fgroup.getListChilds().addAll(list);
                mGroupList.add(fgroup);
            }
        }
        if (devices != null) {
            int deviceCount = devices.length;
            for (int i = 0; i < deviceCount; i++) {
                EyeHomeDevice device = devices[i];
                GroupInfo group = new GroupInfo(device.getDeviceName());
                group.setDvrId(device.getDvrId());
                group.setFavorite(false);
                int count = device.getChannelNum();
                // Stays 0 unless the device has a login reply and AppUtil reports type 6; the
                // count is then passed to AppUtil.getChannelName.
                int analogNum = 0;
                if (device.getLoginRsp() != null) {
                    int deviceType = AppUtil.getDeviceType(device);
                    if (deviceType == 6) {
                        analogNum = device.getLoginRsp().getAnalogChNum();
                    }
                }
                String channelName = null;
                for (int j = 0; j < count; j++) {
                    // Stored channel names win when the device has them; an index past the end of
                    // that array keeps the name given to the previous channel, or null for the
                    // first.
                    String[] names = device.getChannelNameArr();
                    if (names != null) {
                        if (j >= 0 && j < names.length)
                            channelName = names[j];
                    } else {
                        channelName = AppUtil.getChannelName(this, j,
                                analogNum);
                    }
                    ChildInfo childInfo = new ChildInfo(device.getDeviceName(),
                            channelName, j, null);
                    childInfo.setDvrId(group.getDvrId());
                    boolean isStop = checkChannleIsPlay(device.getDeviceName(),
                            j);
                    childInfo.setStop(isStop);
                    group.getListChilds().add(childInfo);
                }
                mGroupList.add(group);
            }
        }
    }

    /**
     * Returns true when an entry in mPlayVideoDataList has the same device name, compared trimmed
     * and ignoring case, and the same channel number; the entry's stop flag is not checked. An
     * empty list always gives false.
     */
    private boolean checkChannleIsPlay(String deviceName, int channel) {
        int size = mPlayVideoDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PlayVideoData sv = mPlayVideoDataList.get(i);
                if (deviceName.trim().equalsIgnoreCase(sv.getDeviceName().trim())) {
                    if (channel == sv.getChannel()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the handler, group data and list references after the activity leaves the
        // application's activity list.
        application.removeActivity(this);
        mHandler = null;
        mGroupList.clear();
        mExpandableAdapter = null;
        mExpandableListView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mHandler = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        application.addActivity(this);
        initBroadcastReceiver();
        // A new handler on each resume is handed to the device manager so device-change messages
        // reach this screen.
        mHandler = new ProcessHandler(this);
        devManager.setAddDevHandler(mHandler);
        mDataUpdater.registerObserver(this);
        // Makes sure the database path is set before anything reads the database; a null or empty
        // path triggers initialization.
        if (ApplicationAttr.getEyehomedbdir() == null || ApplicationAttr.getEyehomedbdir().equalsIgnoreCase("")) {
            AppUtil.initDBPath(this);
        }
        // With requestCode 4 the adapter is built in device-select mode, which supplies the group
        // and child selections read by getChannels and progressSelDevs.
        boolean isSelectDevice = false;
        if (requestCode == 4) {
            isSelectDevice = true;
        }
        // The adapter is created only once; later resumes just refresh it.
        if (mExpandableAdapter == null) {
            mExpandableAdapter = new ExpandableAdapter(this, mGroupList,
                    false, isSelectDevice, true, true);
            mExpandableAdapter.setmHandler(mHandler);
            mExpandableListView.setAdapter(mExpandableAdapter);
        }
        mExpandableAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mDataUpdater.unRegisterObserver(this);
        super.onStop();
    }

    /**
     * Shared by the year, month and stream-type pickers. Any change clears the day buttons and the
     * day text on the current channel, then searches again if a channel is chosen.
     */
    NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mPlaybackDaysLayout.removeAllViews();
            if (mChildInfo != null) {
                mChildInfo.setDays("");
                mExpandableAdapter.notifyDataSetChanged();
                checkLoginStatus(mChildInfo);
            }
        }
    };

    /**
     * Starts a month search for the current channel after checking sub-stream support and the
     * user's playback right. The reply is matched later by dvrId, channel mask and playFlay, so
     * mChildInfo's channel mask must be stored before the request goes out.
     */
    private void searchMonthByTime() {
        EyeHomeDevice eyeHomeDevice = devManager
                .getEyeHomeDeviceByDevName(mChildInfo.getDeviceName());
        int streamType = mStreamTypePicker.getValue();
        // Stream type 1 is refused with a message when the device's login reply lacks the bit
        // tested in checkHasSubStreamType; this reads the login reply, so the device needs one
        // here.
        if (streamType == 1) {
            if (!checkHasSubStreamType(eyeHomeDevice)) {
                showToast(R.string.playback_no_substream_record);
                return;
            }
        }
        int year = mYearPicker.getValue();
        int month = mMonthPicker.getValue();
        int value = mTypePicker.getValue();
        int alarmType = 255;
        if (mChildInfo == null) {
            return;
        }
        int dvrID = mChildInfo.getDvrId();
        UserRightParam userRight = getUserRight(dvrID);
        if (userRight != null) {
            // A right value of 0 stops the search and sends message 107; a null right, when the
            // query failed, lets the search go ahead.
            if (userRight.UserPlayBack == 0) {
                if (mHandler != null)
                    mHandler.sendEmptyMessage(107);
                return;
            }
        }
        playFlay = System.currentTimeMillis();
        int channels = 0;
        // Channels are sent as a bit mask: channel 3 gives 1 << 3 = 8.
        channels = channels | (1 << mChildInfo.getChannel());
        if (requestCode == 4) {
            // In multi-select mode the mask covers every selected channel in every selected group
            // instead.
            channels = getChannels();
        }
        // An empty selection gives 0 and sends nothing; a mask with bit 31 set is negative and
        // also stops here.
        if (channels <= 0) {
            return;
        }
        // Stored so progressSearchDaysResult can match the reply's channel value against it.
        mChildInfo.setChannels(channels);
        streamType = mStreamTypePicker.getValue();
        mScDevice.searchMonth(dvrID, channels, year, month, alarmType,
                playFlay, streamType);
    }

    /**
     * Returns the lowest set bit among bits 0 to 30, or -1 when none is set. For example, 12
     * (binary 1100) gives 2.
     */
    private int getChannel(int channels) {
        int channel = -1;
        if (channels > 0) {
            for (int i = 0; i < 31; i++) {
                int flag = ((channels >> i) & 0x01);
                if (flag != 0) {
                    channel = i;
                    break;
                }
            }
        }
        return channel;
    }

    /**
     * ORs the bits of all selected children in selected groups; children of different devices with
     * the same channel number set the same bit. Channels 0 and 2 selected give 1 | 4 = 5.
     */
    private int getChannels() {
        int channels = 0;
        int gsize = mGroupList.size();
        for (int i = 0; i < gsize; i++) {
            GroupInfo group = mGroupList.get(i);
            if (group.isSelect()) {
                List<ChildInfo> children = group.getListChilds();
                int csize = children.size();
                for (int j = 0; j < csize; j++) {
                    ChildInfo child = children.get(j);
                    if (child.isSelect()) {
                        channels = channels | (1 << child.getChannel());
                    }
                }
            }
        }
        return channels;
    }

    /**
     * Runs on the thread that created it in onResume and holds the activity only weakly, so a
     * queued message does nothing once the activity has been collected.
     */
    static class ProcessHandler extends Handler {
        WeakReference<RemotePlaybackSelChannelActivity> mWeakReference;

        public ProcessHandler(RemotePlaybackSelChannelActivity activity) {
            mWeakReference = new WeakReference<RemotePlaybackSelChannelActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemotePlaybackSelChannelActivity mActivity = mWeakReference.get();
            if (mActivity == null)
                return;
            switch (msg.what) {
                // Both codes carry a group position in arg1 and a child position in arg2 and are
                // handled like a list child click.
                case 222:
                case 225:
                    mActivity.progressItemClick(msg.arg1, msg.arg2);
                    break;
                // Finishes with the result code from arg1, returning the device name and the
                // selected-channel list from the message bundle, with channel 0 and isFavorite
                // false.
                case 154:
                    Bundle bundle = msg.getData();
                    Bundle extras = new Bundle();
                    extras.putString("devicename", bundle.getString("devicename"));
                    extras.putInt("channel", 0);
                    extras.putBoolean("isFavorite", false);
                    extras.putParcelableArrayList("sel_list",
                            bundle.getParcelableArrayList("sel_list"));
                    mActivity.setResult(msg.arg1, new Intent().putExtras(extras));
                    mActivity.finish();
                    break;
                // A device change for the dvrId in arg2; its group's children are rebuilt or
                // cleared, and the list is redrawn.
                case 601:
                case 602: {
                    mActivity.refreshDevicesData(msg.arg2);
                    if (mActivity.mExpandableAdapter != null) {
                        mActivity.mExpandableAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 207:
                    // Month-search reply posted by viewInfoUpdate; it is shown only if it matches
                    // the current search.
                    SearchDeviceDaysData mSearchDeviceDaysData = (SearchDeviceDaysData) msg.obj;
                    if (mSearchDeviceDaysData != null) {
                        mActivity.progressSearchDaysResult(mSearchDeviceDaysData);
                    }
                    break;
                // Posted after a re-login with a new password; reruns the month search for the
                // current channel.
                case 600:
                    mActivity.searchMonthByTime();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches on device name, year and month only; the channel is not compared. An empty list
     * gives false.
     */
    private boolean checkSearchChannelDataExist(int year, int month, String deviceName) {
        int size = searchChannelDataList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SearchDeviceDaysData cd = searchChannelDataList.get(i);
                if (cd.getDeviceName().equals(deviceName)) {
                    if (cd.getYear() == year) {
                        if (cd.getMonth() == month) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Adds the day mask for the current channel's device unless an entry for that device, year and
     * month already exists, so the first result stored for a month is the one kept.
     */
    private void saveSearchChannelData(int year, int month, int days) {
        String devcieName = mChildInfo.getDeviceName();
        if (searchChannelDataList.size() > 0) {
            boolean exist = checkSearchChannelDataExist(year, month, devcieName);
            if (!exist) {
                SearchDeviceDaysData sdd = new SearchDeviceDaysData(year, month,
                        days, devcieName);
                searchChannelDataList.add(sdd);
            }
        } else {
            SearchDeviceDaysData sdd = new SearchDeviceDaysData(year, month,
                    days, devcieName);
            searchChannelDataList.add(sdd);
        }
    }

    /**
     * Ignores replies when no channel is chosen or when dvrId, channel mask or search flag differ
     * from the current search. Matching replies are kept in mSearchDeviceDaysData before the day
     * check, so a rotation redraws them.
     */
    private void progressSearchDaysResult(
            SearchDeviceDaysData mSearchDeviceDaysData) {
        if (mChildInfo == null
                || mSearchDeviceDaysData.getDvrId() != mChildInfo.getDvrId()
                || mSearchDeviceDaysData.getChannel() != mChildInfo.getChannels()
                || playFlay != mSearchDeviceDaysData.getFlag()) {
            return;
        }
        this.mSearchDeviceDaysData = mSearchDeviceDaysData;
        // No bits set means no recordings in that month; the signed mask is also treated as empty
        // when negative.
        if (mSearchDeviceDaysData.getDays() <= 0) {
            showToast(R.string.msg_pb_video_nofound);
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int dcount = 0;
        int days = mSearchDeviceDaysData.getDays();
        // Bit i of the mask stands for day i + 1. A mask of 5 (binary 101) makes buttons for days
        // 1 and 3 and the text "1,3".
        for (int i = 0; i < 31; i++) {
            int flag = ((days >> i) & 0x01);
            if (flag != 0) {
                ButtonFloatTextLayout buttonFloatTextLayout = new ButtonFloatTextLayout(
                        this);
                ButtonFloatText dayBtn = buttonFloatTextLayout
                        .getButtonFloatText();
                if (dcount != 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append((i + 1));
                dcount += 1;
                dayBtn.getTextView().setText(String.valueOf(i + 1));
                dayBtn.getTextView().setTextColor(
                        getResources().getColor(R.color.white));
                dayBtn.setBackgroundResource(R.drawable.background_button_float_text);
                dayBtn.setRippleColor(getResources()
                        .getColor(R.color.sel_day_btn));
                // The tag carries the day number read by the confirm button.
                dayBtn.setTag(i + 1);
                dayBtn.setOnClickListener(onPlaybackDayClickListener);
                mPlaybackDaysLayout.addView(buttonFloatTextLayout);
            }
        }
        // The year and month are read from the pickers now, not from the reply, so they are the
        // values on screen when the reply is handled.
        int year = mYearPicker.getValue();
        int month = mMonthPicker.getValue();
        // 保存有录像的月份数据
        saveSearchChannelData(year, month, mSearchDeviceDaysData.getDays());
        // In multi-select mode the day text is not written to any child, since the search covered
        // several channels.
        if (requestCode != 4) {
            mChildInfo.setDays(stringBuffer.toString());
            mExpandableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns every day button back to its normal background, highlights the tapped one and keeps it
     * as selButton, then swaps the channel list for the type pickers.
     */
    View.OnClickListener onPlaybackDayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int count = mPlaybackDaysLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                ButtonFloatTextLayout childLayout = (ButtonFloatTextLayout) mPlaybackDaysLayout
                        .getChildAt(i);
                ButtonFloatText cbutton = childLayout.getButtonFloatText();
                cbutton.setBackgroundResource(R.drawable.background_button_float_text);
            }
            selButton = (ButtonFloatText) v;
            selButton.setBackgroundResource(R.drawable.background_button_float_text_press);
            mExpandableListView.setVisibility(View.GONE);
            mPlayTypeLinearLayout.setVisibility(View.VISIBLE);
        }

    };

    @Override
    public void viewInfoUpdate(int type, int days, byte[] buff,
                               byte[] playInfoVal, byte[] ip, byte[] port, byte[] devName,
                               byte[] userName, byte[] passwd, byte[] disk) {
    }

    /**
     * May be called off the main thread, so the month-search reply is wrapped in a
     * SearchDeviceDaysData and posted as message 207. It is dropped when mHandler is null, that is
     * while paused; other message types are ignored.
     */
    @Override
    public void viewInfoUpdate(int type, int days, int arg, int dvrId,
                               int channel, long playFlay) {
        if (type == PlayInfo.NetMsgSearchMonthDone.getValue()) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 207;
                // The stream type stored in the reply is read from the picker when the reply
                // arrives, not taken from the request.
                int streamType = mStreamTypePicker.getValue();
                SearchDeviceDaysData mSearchDeviceDaysData = new SearchDeviceDaysData(
                        dvrId, channel, days, playFlay, streamType);
                msg.obj = mSearchDeviceDaysData;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void getThumbnailDir(String path) {
    }

    @Override
    public void viewUpdate(int type, int value, long playFlay) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 carries a new password: it is escaped, encoded and written to the
        // dvr_usr row for that device name, and the device is updated in memory before logging in
        // again.
        if (200 == resultCode) {
            Bundle extras = data.getExtras();
            String pwd = extras.getString("passwd");
            final String deviceName = extras.getString("devicename");
            final int channel = extras.getInt("channel");
            // 修改密码重新登录
            String str = AppUtil.sqliteEscape(pwd);
            final EyeHomeDevice dev = devManager
                    .getEyeHomeDeviceByDevName(deviceName);
            if (dev == null)
                return;
            String dcmd = "update dvr_usr set usrpwd=? where devicename=?";
            mDBHelper.getSqlDB().execSQL(dcmd,
                    new Object[]{AppUtil.encodeDevPwd(str), deviceName});
            dev.setUsrPassword(pwd);
            // Login runs off the main thread. The loop asks any running login thread to stop and
            // checks again every second until it has ended, so two logins never run at once for
            // this device.
            new Thread() {
                @Override
                public void run() {
                    while (dev.isLoginThreadRunning()) {
                        dev.setLoginThreadStop(true);
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    }
                    devManager.deviceLogin(dev);
                    // Each of the two 600 messages below reruns searchMonthByTime on the main
                    // thread.
                    if (mHandler != null) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 600;
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceName", deviceName);
                        bundle.putInt("channel", channel);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                        mHandler.sendEmptyMessage(600);
                    }
                }
            }.start();
        }
    }

    private boolean isOrientationLand() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isOrientationPort() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 处理界面回传事件，如：回放控制，批量预览
     *
     * @param groupPosition
     * @param childPosition
     */
    private void progressItemClick(int groupPosition, int childPosition) {
        // Positions come from a list click or from a handler message and are used as they are, so
        // they must lie within mGroupList and the group's child list.
        if (mGroupList.size() > 0) {
            mPlaybackDaysLayout.removeAllViews();
            GroupInfo gf = mGroupList.get(groupPosition);
            List<ChildInfo> childList = gf.getListChilds();
            ChildInfo child = childList.get(childPosition);
            boolean isPlay = checkChannleIsPlay(child.getDeviceName(),
                    child.getChannel());
            // Channels the caller reports as already playing cannot be chosen; the click then only
            // clears the day buttons.
            if (!isPlay) {
                mChildInfo = child;
                mChildInfo.setDays("");
                mExpandableAdapter.notifyDataSetChanged();
                checkLoginStatus(child);
            }
        }
    }

    /**
     * 检测该设备是否登录
     *
     * @param child
     */
    private void checkLoginStatus(ChildInfo child) {
        // Nothing happens for an unknown device name or a device that is not logged in; only a
        // logged-in device leads to a month search.
        EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(child.getDeviceName());
        if (dev == null)
            return;
        boolean status = dev.isLogined();

        if (status) {
            dev.getUsrPassword();
            searchMonthByTime();
        }
    }

    private void checkLoginStatusInFavorite() {
        // Stops at the first favorite whose device name is unknown, skipping the favorites after
        // it.
        List<ChildInfo> favoriteList = mDBHelper.loadFavoriteChannels(devices);
        if (favoriteList != null) {
            int size = favoriteList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ChildInfo childInfo = favoriteList.get(i);
                    String devName = childInfo.getDeviceName();
                    EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(devName);
                    if (dev == null)
                        return;
                    boolean status = dev.isLogined();
                    if (status) {
                        dev.getUsrPassword();
                    }
                }
            }
        }
    }

    /**
     * Prefers the rights cached on the device; otherwise queries SCDevice and caches the result on
     * the device. A negative return gives null.
     */
    private UserRightParam getUserRight(int dvrID) {
        EyeHomeDevice dev = devManager.getEyeHomeDeviceByDvrID(dvrID);
        UserRightParam up = null;
        if (dev != null) {
            up = dev.getUsrRight();
        }
        if (up == null) {
            up = new UserRightParam();
            int ret = mScDevice.getUserRight(dvrID, up);
            if (ret < 0) {
                return null;
            } else {
                dev.setUsrRight(up);
            }
        }
        return up;
    }

    /**
     * Reads bit 11 (mask 0x800) of the login reply's page-control value: 0x800 gives true, 0x7FF
     * gives false. The device must have a login reply.
     */
    public boolean checkHasSubStreamType(EyeHomeDevice device) {
        int pageControl = device.getLoginRsp().getPageControl();
        boolean hasSubStream = ((pageControl >> 11) & 1) == 1;
        return hasSubStream;
    }

    /**
     * 向父窗口发送回传数据
     */
    private void sendbackResult(int dvrId, String devicename, int channel, int day, boolean isFavorite, int streamType) {
        // Returns one channel with the picked year, month, day, stream type and an alarm type
        // mapped from the record-type picker, then finishes with requestCode as the result code.
        if (mExpandableAdapter != null)
            mExpandableAdapter.notifyDataSetChanged();
        Bundle extras = new Bundle();
        extras.putString("devicename", devicename);
        extras.putInt("dvrId", dvrId);
        extras.putInt("channel", channel);
        int value = mTypePicker.getValue();
        int alarmType = 255;

        // Picker values map 0 to 255, 1 to 1, 2 to 2, 3 to 4, 4 to 8 and 6 to 65536; any other
        // value keeps 255.
        if (value == 0) {
            alarmType = 255;
        } else if (value == 1) {
            alarmType = 1;
        } else if (value == 2) {
            alarmType = 2;
        } else if (value == 3) {
            alarmType = 4;
        } else if (value == 4) {
            alarmType = 8;
        } else if (value == 5) {
            // The selected channel's device decides between 1000 and 128. An unknown device
            // leaves it at 255.
            deviceType = devManager.getEyeHomeDeviceByDvrID(dvrId);
            if (deviceType != null) {
                if (deviceType.getDeviceType() == 2) {
                    alarmType = 1000;
                } else {
                    alarmType = 128;
                }
            }
        } else if (value == 6) {
            alarmType = 65536;
        }

        extras.putInt("alarm_type", alarmType);
        extras.putInt("year", mYearPicker.getValue());
        extras.putInt("month", mMonthPicker.getValue());
        extras.putInt("day", day);
        extras.putBoolean("isFavorite", isFavorite);
        extras.putInt("streamType", streamType);
        setResult(requestCode, new Intent().putExtras(extras));
        finish();
    }

    /**
     * Collects every selected child in a selected group; with none selected it shows a message and
     * stays open, otherwise it returns the list with an empty device name and channel 0.
     */
    private void progressSelDevs(int day) {
        ArrayList<ChildInfo> selList = new ArrayList<ChildInfo>();
        int selCount = 0;
        int gsize = mGroupList.size();
        for (int i = 0; i < gsize; i++) {
            GroupInfo group = mGroupList.get(i);
            if (group.isSelect()) {
                List<ChildInfo> children = group.getListChilds();
                int csize = children.size();
                for (int j = 0; j < csize; j++) {
                    ChildInfo child = children.get(j);
                    if (child.isSelect()) {
                        selCount += 1;
                        selList.add(child);
                    }
                }
            }
        }
        if (selCount > 0) {
            if (mExpandableAdapter != null)
                mExpandableAdapter.notifyDataSetChanged();
            Bundle extras = new Bundle();
            extras.putString("devicename", "");
            extras.putInt("channel", 0);
            extras.putParcelableArrayList("sel_list", selList);
            // Uses the same picker-to-alarm-type mapping as sendbackResult.
            int value = mTypePicker.getValue();
            int alarmType = 255;
            if (value == 0) {
                alarmType = 255;
            } else if (value == 1) {
                alarmType = 1;
            } else if (value == 2) {
                alarmType = 2;
            } else if (value == 3) {
                alarmType = 4;
            } else if (value == 4) {
                alarmType = 8;
            } else if (value == 5) {
                // The first selected channel's device decides, as in sendbackResult.
                deviceType = devManager.getEyeHomeDeviceByDvrID(selList.get(0).getDvrId());
                if (deviceType != null) {
                    if (deviceType.getDeviceType() == 2) {
                        alarmType = 1000;
                    } else {
                        alarmType = 128;
                    }
                }
            } else if (value == 6) {
                alarmType = 65536;
            }
            extras.putInt("alarm_type", alarmType);
            extras.putInt("year", mYearPicker.getValue());
            extras.putInt("month", mMonthPicker.getValue());
            extras.putInt("day", day);
            extras.putBoolean("isFavorite", isFavorite);
            extras.putInt("streamType", mStreamTypePicker.getValue());
            setResult(requestCode, new Intent().putExtras(extras));
            finish();
        } else {
            showToast(R.string.no_selected_devices);
        }
    }

    /**
     * Favorites groups are skipped. A device group is touched only when both its dvrId and device
     * name match the manager's device: a logged-out device loses its children, and a logged-in one
     * gets its children rebuilt only when their count differs from the device's channel count.
     */
    private void refreshDevicesData(int dvrId) {
        int size = mGroupList.size();
        for (int i = 0; i < size; i++) {
            GroupInfo group = mGroupList.get(i);
            if (group.isFavorite())
                continue;
            if (group.getDvrId() == dvrId) {
                EyeHomeDevice dev = devManager.getEyeHomeDeviceByDvrID(dvrId);
                if (dev != null) {
                    String devName = group.getDeviceName();
                    String devname1 = dev.getDeviceName();
                    if (devName.equals(devname1)) {
                        boolean isLogin = dev.isLogined();
                        if (isLogin) {
                            int channels = dev.getChannelNum();
                            if (group.getListChilds().size() != channels) {
                                group.getListChilds().clear();
                                for (int j = 0; j < channels; j++) {
                                    // Names use a two-digit, 1-based number: channel index 0
                                    // becomes "01" and index 11 becomes "12", each after the
                                    // localized word for channel.
                                    int cc = j + 1;
                                    String index = String.valueOf(cc);
                                    if (cc < 10) {
                                        index = "0" + cc;
                                    }
                                    String channelName = getResources().getString(
                                            R.string.channel) + " " + index;
                                    ChildInfo child = new ChildInfo(
                                            dev.getDeviceName(), channelName, j,
                                            null);
                                    child.setDvrId(group.getDvrId());
                                    boolean isStop = checkChannleIsPlay(dev.getDeviceName(), j);
                                    child.setStop(isStop);
                                    group.getListChilds().add(child);
                                }
                            }
                        } else {
                            group.getListChilds().clear();
                        }
                    }
                }

            }

        }
    }

    /**
     * Keeps a reference to the activity but does nothing on click.
     */
    class EmptyClickListener implements View.OnClickListener {
        final RemotePlaybackSelChannelActivity activity;

        EmptyClickListener(RemotePlaybackSelChannelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

        }
    }
}
