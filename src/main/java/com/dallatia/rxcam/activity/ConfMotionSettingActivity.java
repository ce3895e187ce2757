/*
 * Edits a device's per-channel motion detection settings: sensitivity, buzzer duration, and entry
 * points to area selection and distance (PIR) setup. On create it finds the device named by the
 * "devicename" extra, builds a channel spinner and an expandable list of option groups, then loads
 * the motion parameters on a worker thread. Worker threads report back through ProcessHandler
 * messages whose arg1 carries the result code, and the handler updates the UI on the main thread.
 * Picking a channel or a child row copies values between the selected channel's MotionInfo and the
 * list's check marks. Save sends the whole list back to the device.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.BaseExpandableListViewAdapter;
import com.dallatia.rxcam.customadapter.SpinnerBaseAdapter;
import com.dallatia.rxcam.customwidget.AlertDialog;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildModel;
import com.dallatia.rxcam.viewdata.GroupModel;
import com.dallatia.rxcam.viewdata.MotionInfo;
import com.dallatia.rxcam.viewdata.PirMotionInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfMotionSettingActivity extends AppBaseActivity {
    private static final String TAG = ConfMotionSettingActivity.class
            .getSimpleName();
    /**
     * -1 means no channel is chosen yet, so the spinner's first selection callback (position 0)
     * always differs from it and triggers resetData.
     */
    private int mCurrChannel = -1;// 当前显示通道号
    private HeadLayout confmotionsetting_head;
    private Spinner confmotionsetting_spinner;
    private ExpandableListView motionsetting_expdlist;
    private BaseExpandableListViewAdapter mExpdListAdapter;
    /**
     * One entry per device channel, built in initData; it backs the spinner, so a spinner position
     * is a channel index.
     */
    private List<ChildModel> mChanneModelList;
    private ProcessHandler localHandler;
    private SCDevice mScDevice;
    private EyeHomeDevice mHomeDevice;
    /**
     * PIR state for the current channel, filled by initConLivePirData on a worker thread and read
     * by the handler afterwards.
     */
    private PirMotionInfo liveChannelData;
    AlertDialog alertDialog;
    private String devicename;
    /**
     * Sensitivity has eight levels and the buzzer five choices; these fix the child row counts in
     * the two option groups.
     */
    private static final int SENSITVITY_COUNT = 8;
    private static final int BUZZER_COUNT = 5;
    private DevicesManager mDevManager;
    /**
     * Starts empty so the size guards pass before loading; initConfLiveData replaces it with the
     * device's list, indexed by channel.
     */
    private ArrayList<MotionInfo> motionDataList = new ArrayList<MotionInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.conf_motionsetting);
        // Order matters: initData needs mDevManager, initView and initGroupList need the channel
        // list and mHomeDevice, and refreshView starts the load only after the adapters exist.
        initManager();
        initData();
        initView();
        initHeadListener();
        refreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initManager() {
        // Created here in onCreate on the main thread, so the handler binds to the main looper and
        // handleMessage runs on the UI thread.
        if (localHandler == null)
            localHandler = new ProcessHandler(this);

        if (mScDevice == null)
            this.mScDevice = SCDevice.getInstance();

        if (mDevManager == null)
            mDevManager = DevicesManager.getInstance(getApplicationContext());
    }

    private void initData() {
        // If the extra is missing or names no known device, mHomeDevice stays null and the channel
        // list stays empty, leaving the spinner with no entries.
        Bundle mbundle = this.getIntent().getExtras();
        if (mbundle != null) {
            String name = mbundle.getString("devicename");
            Log.e(TAG, "======11==>> devicename: " + name);
            if (!TextUtils.isEmpty(name)) {
                if (mDevManager != null) {
                    mHomeDevice = mDevManager.getEyeHomeDeviceByDevName(name);
                }
            }
        }

        mChanneModelList = new ArrayList<ChildModel>();
        if (mHomeDevice != null) {
            int channelNum = mHomeDevice.getChannelNum();
            for (int i = 0; i < channelNum; i++) {
                ChildModel model = new ChildModel();
                // Device-supplied names are indexed by channel number; without them a name is
                // generated from the index and the channel count.
                String[] nameArr = mHomeDevice.getChannelNameArr();
                if (nameArr != null) {
                    model.setTypeText(nameArr[i]);
                } else {
                    model.setTypeText(AppUtil.getChannelName(
                            getApplicationContext(), i, channelNum));
                }
                // The check flag on a spinner entry marks whether that channel is currently
                // online.
                model.setCheck(mDevManager.checkChannleIsOnline(
                        mHomeDevice.getDvrId(), i));
                mChanneModelList.add(model);
            }
        }
    }

    private void initHeadListener() {
        this.confmotionsetting_head = (HeadLayout) this
                .findViewById(R.id.confmotionsetting_head);
        this.confmotionsetting_head.setTitle(R.string.undo,
                R.string.remote_motion_setting, R.string.bt_save, 0);
        // Undo discards unsaved edits, which live only in motionDataList until Save sends them.
        this
                .confmotionsetting_head.mUndoBtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfMotionSettingActivity.this.finish();
                    }
                });

        this
                .confmotionsetting_head.mNextTextBtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveLiveDatas();
                    }
                });
    }

    private void initView() {
        confmotionsetting_spinner = (Spinner) this
                .findViewById(R.id.confmotionsetting_spinner);
        confmotionsetting_spinner.setAdapter(new SpinnerBaseAdapter(
                getApplicationContext(), mChanneModelList));
        // If the selection callback arrives before the device data is loaded, resetData finds no
        // entry and does nothing; the WHAT_REFRESH_FINISH handler calls resetData again once data
        // is in.
        confmotionsetting_spinner.setSelection(0);
        confmotionsetting_spinner
                .setOnItemSelectedListener(mSpinnerSelectedClickListener);

        motionsetting_expdlist = (ExpandableListView) this
                .findViewById(R.id.motionsetting_expdlist);
        // Must run before the adapter is built, because the adapter is given mGroupModelList.
        initGroupList();
        mExpdListAdapter = new BaseExpandableListViewAdapter(
                getApplicationContext(), mGroupModelList);
        motionsetting_expdlist.setAdapter(mExpdListAdapter);
        motionsetting_expdlist.setOnChildClickListener(mExpdLsitOnChildClickListener);
        motionsetting_expdlist.setOnGroupClickListener(mExpdLsitOnGroupClickListener);
    }

    AdapterView.OnItemSelectedListener mSpinnerSelectedClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e(TAG, "==========>> position：　" + position);
            // Only a change of channel reloads the groups from that channel's MotionInfo.
            if (mCurrChannel != position) {
                mCurrChannel = position;
                resetData();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private ExpandableListView.OnGroupClickListener mExpdLsitOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Groups are matched by label text rather than by position, because the distance group
            // may be absent and shift the later indexes.
            if (mGroupModelList != null && groupPosition >= 0 && groupPosition < mGroupModelList.size()) {
                GroupModel model = mGroupModelList.get(groupPosition);
                if (model != null && motionDataList != null && mHomeDevice != null &&
                        mHomeDevice.isLogined() && mHomeDevice.getLoginRsp() != null) {
                    if (getString(R.string.motion_areaseletion).equals(
                            model.getGroupLeftText()) && mCurrChannel >= 0
                            && mCurrChannel < motionDataList.size()) {
                        if (mDevManager.checkChannleIsOnline(mHomeDevice
                                .getDvrId(), mCurrChannel)) {
                            // Passes the channel's grid size (row and col) and region array so the
                            // area screen starts from the current settings.
                            Intent intent = new Intent(ConfMotionSettingActivity.this.getApplicationContext(),
                                    MotionAreaActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("dvrid", mHomeDevice.getDvrId());
                            bundle.putInt("channel", mCurrChannel);
                            bundle.putLong("flag", System.currentTimeMillis());
                            // Reads the current channel's entry. This branch is entered only
                            // when the motion data covers mCurrChannel.
                            bundle.putInt("row",
                                    motionDataList.get(mCurrChannel).getMbRow());
                            bundle
                                    .putInt("col", motionDataList.get(mCurrChannel)
                                            .getMbCol());
                            bundle.putIntArray("RegionSetting3531",
                                    motionDataList.get(mCurrChannel)
                                            .getRegionSetting3531());
                            intent.putExtras(bundle);
                            // Request code 0; onActivityResult reloads all settings when this
                            // returns with result code 0.
                            ConfMotionSettingActivity.this.startActivityForResult(intent, 0);
                        } else {
                            Toast
                                    .makeText(
                                            getApplicationContext(),
                                            getString(R.string.notice_channeloffline),
                                            Toast.LENGTH_SHORT).show();
                        }

                    } else if (getString(R.string.motion_distancesetting)
                            .equals(model.getGroupLeftText())) {
                        if (mDevManager.checkChannleIsOnline(mHomeDevice
                                .getDvrId(), mCurrChannel)) {
                            // The device calls in initConLivePirData run on a worker thread.
                            checkDeviceIsBusy();
                        } else {
                            Toast
                                    .makeText(
                                            getApplicationContext(),
                                            getString(R.string.notice_channeloffline),
                                            Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // Returning false lets the list perform its default expand or collapse for the tapped
            // group.
            return false;
        }
    };

    /**
     * Shows the wait dialog, runs initConLivePirData off the main thread and posts
     * WHAT_CHECK_DEVICE_FINISH with its result (1 or -1) in arg1; the handler then decides whether
     * to open the live PIR screen.
     */
    private void checkDeviceIsBusy() {
        if (waitDialog != null && !waitDialog.isShowing())
            waitDialog.show();
        new Thread() {
            public void run() {
                int nResult = initConLivePirData();
                if (localHandler != null) {
                    localHandler.sendMessage(localHandler.obtainMessage(
                            ProcessHandler.WHAT_CHECK_DEVICE_FINISH, nResult, 0));
                }
            }
        }.start();
    }

    private ExpandableListView.OnChildClickListener mExpdLsitOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                    long id) {
            if (mGroupModelList != null && groupPosition >= 0 && groupPosition < mGroupModelList.size()) {
                // The tapped child's position becomes the stored value for this group, the check
                // marks are redrawn and the group closes after the choice.
                resetGroupMode(groupPosition, childPosition);
                mExpdListAdapter.notifyDataSetChanged();
                motionsetting_expdlist.collapseGroup(groupPosition);
            }
            return false;
        }
    };

    /**
     * Group order is sensitivity (0), area selection (1), the optional distance setting (2), then
     * buzzer (3, or 2 when distance is left out); resetData depends on these indexes.
     */
    List<GroupModel> mGroupModelList = new ArrayList<GroupModel>();

    public void initGroupList() {
        mGroupModelList.clear();
        GroupModel model = new GroupModel();
        model.setGroupLeftText(getString(R.string.motion_sensitivity));
        model.setShowArrow(false);
        // Each getSensitvityList call clears and refills the same list object, so the group ends
        // up holding that shared list with eight entries.
        if (getSensitvityList() != null && getSensitvityList().size() > 0) {
            model.setChildModeList(getSensitvityList());
        }
        mGroupModelList.add(model);

        model = new GroupModel();
        model.setGroupLeftText(getString(R.string.motion_areaseletion));
        model.setShowArrow(true);
        mGroupModelList.add(model);

        model = new GroupModel();
        model.setGroupLeftText(getString(R.string.motion_distancesetting));
        model.setShowArrow(true);
        // The distance group exists only when a device was found and has a login response.
        if (mHomeDevice != null && mHomeDevice.getLoginRsp() != null) {
            mGroupModelList.add(model);
        }

        model = new GroupModel();
        model.setGroupLeftText(getString(R.string.motion_buzzer));
        model.setShowArrow(false);
        if (getBuzzerList() != null && getBuzzerList().size() > 0) {
            model.setChildModeList(getBuzzerList());
        }
        mGroupModelList.add(model);
    }

    private List<ChildModel> buzzeryList = new ArrayList<ChildModel>();

    /**
     * Child position equals the stored buzzer value: 0 is off and 1 to 4 are the 10, 20, 40 and 60
     * second durations. For example, a MotionInfo buzzer value of 2 checks the 20 second row.
     */
    private List<ChildModel> getBuzzerList() {
        buzzeryList.clear();
        ChildModel buzzermodel;
        for (int i = 0; i < BUZZER_COUNT; i++) {
            buzzermodel = new ChildModel();
            if (i == 0) {
                buzzermodel.setTypeText(getString(R.string.motion_off));
            } else if (i == 1) {
                buzzermodel
                        .setTypeText(getString(R.string.motion_secondes_10));
            } else if (i == 2) {
                buzzermodel
                        .setTypeText(getString(R.string.motion_secondes_20));
            } else if (i == 3) {
                buzzermodel
                        .setTypeText(getString(R.string.motion_secondes_40));
            } else if (i == 4) {
                buzzermodel
                        .setTypeText(getString(R.string.motion_secondes_60));
            }

            buzzeryList.add(buzzermodel);
        }
        return buzzeryList;
    }

    private List<ChildModel> sensitvityList = new ArrayList<ChildModel>();

    /**
     * Rows run from 8 down to 1, so the label at child position p is 8 - p, but the value stored
     * and read back is the position itself. For example, tapping "1(Low)" at position 7 stores
     * ESensitivity 7, and a stored 0 checks "8(High)".
     */
    private List<ChildModel> getSensitvityList() {
        sensitvityList.clear();
        ChildModel sensitvitymodel;
        for (int i = SENSITVITY_COUNT; i > 0; i--) {
            sensitvitymodel = new ChildModel();
            if (i == SENSITVITY_COUNT) {
                sensitvitymodel.setTypeText("8(High)");
            } else if (i == 1) {
                sensitvitymodel.setTypeText("1(Low)");
            } else {
                sensitvitymodel.setTypeText(String.valueOf(i));
            }
            sensitvityList.add(sensitvitymodel);
        }
        return sensitvityList;
    }

    /**
     * Loads only while the device is logged in; otherwise it shows a connection failure toast and
     * leaves the groups as they are. The result returns as WHAT_REFRESH_FINISH.
     */
    private void refreshView() {
        if (mHomeDevice != null && mHomeDevice.isLogined()) {
            waitDialog.show();
            new Thread() {
                public void run() {
                    int nResult = initConfLiveData();
                    if (localHandler != null) {
                        localHandler.sendMessage(localHandler.obtainMessage(
                                ProcessHandler.WHAT_REFRESH_FINISH, nResult, 0));
                    }
                }
            }.start();
        } else {
            showToast(R.string.connect_fail);
        }
    }

    private void intent2LivePir() {
        Intent intent = new Intent(getApplicationContext(),
                LivePirActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("devid", this.mHomeDevice.getDvrId());
        bundle.putInt("channel", this.mCurrChannel);
        String channelName = "";
        String[] nameArr = mHomeDevice.getChannelNameArr();
        if (nameArr != null) {
            // An out-of-range channel with device-supplied names yields an empty channel name
            // rather than an exception.
            if (mCurrChannel >= 0 && mCurrChannel < nameArr.length) {
                channelName = nameArr[mCurrChannel];
            }
        } else {
            channelName = AppUtil.getChannelName(getApplicationContext(),
                    mCurrChannel, mHomeDevice.getChannelNum());
        }
        bundle.putString("channelName", channelName);
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 0);
    }

    /**
     * Returns 1 on success and -1 when the PIR init fails or no data comes back. If the device
     * client or mHomeDevice is null it returns 1 without loading, leaving liveChannelData as it
     * was.
     */
    private int initConLivePirData() {
        if (mScDevice != null && mHomeDevice != null) {
            int nResult = this.mScDevice.initLivePir(mHomeDevice.getDvrId(),
                    this.mCurrChannel);
            if (nResult < 0)
                return -1;

            int dvrId = mHomeDevice.getDvrId();
            liveChannelData = this.mScDevice.getLivePir(dvrId);
            if (liveChannelData == null)
                return -1;
        }

        return 1;
    }

    /**
     * Fetches motion parameters for all channels of the device in one call. It returns -1 when the
     * init call fails, with the list untouched, or when no list comes back, in which case
     * motionDataList becomes null.
     */
    private int initConfLiveData() {
        if (mScDevice != null) {
            int nResult = this.mScDevice.initMotionParameter(mHomeDevice
                    .getDvrId());
            if (nResult < 0)
                return -1;

            int dvrId = mHomeDevice.getDvrId();
            motionDataList = this.mScDevice.getMotionDataList(dvrId);
            if (motionDataList == null)
                return -1;
        }
        return 1;
    }

    /**
     * Pushes the current channel's stored buzzer and sensitivity values into the group rows; does
     * nothing until data for that channel exists.
     */
    private void resetData() {
        Log.e(TAG, "=======>> mCurrChannel: " + mCurrChannel);
        if (motionDataList != null && mCurrChannel >= 0 && mCurrChannel < motionDataList.size()) {
            MotionInfo data = motionDataList.get(mCurrChannel);
            if (data != null) {
                // The buzzer group moves up by one when the distance group is not shown
                if (mHomeDevice.getLoginRsp() != null) {
                    resetGroupMode(3, data.getBuzzer());
                } else {
                    resetGroupMode(2, data.getBuzzer());
                }
                resetGroupMode(0, data.getESensitivity());
                mExpdListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * btn is a group index and currposition a child index. It first writes currposition into the
     * channel's MotionInfo when the group is sensitivity or buzzer, then checks the matching child
     * and copies its text to the group's right-hand label. A position outside the child list
     * checks nothing and leaves the label unchanged.
     */
    private void resetGroupMode(int btn, int currposition) {
        if (mGroupModelList != null && btn >= 0 && btn < mGroupModelList.size()
                && motionDataList != null && mCurrChannel >= 0 && mCurrChannel < motionDataList.size()
                && motionDataList.get(mCurrChannel) != null) {
            GroupModel model = mGroupModelList.get(btn);
            // This runs before the null check on model. The outer check makes sure
            // motionDataList has an entry for the current channel.
            MotionInfo mmotiondata = motionDataList.get(mCurrChannel);

            // Only these two groups store a value; the area and distance groups have no children
            // and are handled by the group click listener.
            if (getString(R.string.motion_sensitivity).equals(model.getGroupLeftText())) {
                mmotiondata.setESensitivity(currposition);
            } else if (getString(R.string.motion_buzzer).equals(model.getGroupLeftText())) {
                mmotiondata.setBuzzer(currposition);
            }

            if (model != null) {
                List<ChildModel> childModelList = model.getChildModeList();
                if (childModelList != null) {
                    for (int i = 0; i < childModelList.size(); i++) {
                        ChildModel childModel = childModelList.get(i);
                        if (childModel != null) {
                            if (i == currposition) {
                                childModel.setCheck(true);
                                model.setGrouprightText(childModel.getTypeText());
                            } else {
                                childModel.setCheck(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the whole list, holding every channel's edits, in one call; the result comes back as
     * WHAT_REFRESH_SAVE. The lock covers only starting the thread, not the device call itself.
     */
    synchronized private void saveLiveDatas() {
        if (this.motionDataList == null)
            return;

        if (mHomeDevice != null && mHomeDevice.isLogined()) {
            waitDialog.show();
            new Thread() {
                public void run() {
                    int nResult = ConfMotionSettingActivity.this.mScDevice
                            .setMotionParameter(mHomeDevice.getDvrId(),
                                    motionDataList);

                    Message msg = localHandler
                            .obtainMessage(ProcessHandler.WHAT_REFRESH_SAVE,
                                    nResult, 0);
                    localHandler.sendMessage(msg);
                }
            }.start();
        } else {
            showToast(R.string.connect_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, which is also what a child returns when it finishes
        // without setting a result, so coming back by Back reloads the settings from the device.
        if (resultCode == 0) {
            refreshView();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showAlertDialog(int title, int msg) {
        // The dialog is built on first use and reused afterwards, so only its title and message
        // change between calls.
        if (this.alertDialog == null) {
            alertDialog = new AlertDialog(this).builder();
        }
        alertDialog.setTitle(title).setMsg(msg);
        alertDialog.show();
    }

    public void hideAlertDialog() {
        if (this.alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void showDialogDelay(int title, int msg) {
        showAlertDialog(title, msg);
        // delay runs its timer off the main thread; observeOn moves the dismissal back to the UI
        // thread one second later.
        Observable.just("")
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideAlertDialog();
                    }
                });
    }

    class ProcessHandler extends Handler {
        static final int WHAT_REFRESH_FINISH = 1102;
        static final int WHAT_REFRESH_SAVE = 1111;
        static final int WHAT_CHECK_DEVICE_FINISH = 1157;
        private WeakReference<ConfMotionSettingActivity> mActivityWeakReference;

        public ProcessHandler(ConfMotionSettingActivity activity) {
            mActivityWeakReference = new WeakReference<ConfMotionSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is fetched through the weak reference, and the message is dropped if it
            // has been collected.
            ConfMotionSettingActivity activity = mActivityWeakReference.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case WHAT_REFRESH_FINISH: {
                    activity.waitDialog.dismiss();
                    int res;
                    if (activity.motionDataList != null && activity.motionDataList.size() > 0) {
                        activity.resetData();
                    }
                    // initConfLiveData returns only 1 or -1, so arg1 >= 0 means the load
                    // succeeded.
                    res = msg.arg1 >= 0 ? R.string.msg_refresh_success : R.string.msg_refresh_failed;
                    activity.showToast(res);
                }
                break;

                case WHAT_REFRESH_SAVE: {
                    activity.waitDialog.dismiss();
                    int res;
                    // arg1 is the raw setMotionParameter result; any non-negative value counts as
                    // success.
                    res = msg.arg1 >= 0 ? R.string.msg_refresh_success : R.string.msg_refresh_failed;
                    activity.showToast(res);
                }
                break;

                case WHAT_CHECK_DEVICE_FINISH: {
                    if (activity.waitDialog != null) {
                        activity.waitDialog.dismiss();
                    }
                    // arg1 is not read here. A PIRTestEnable of 0 shows the busy notice for one
                    // second, any other value opens the live PIR screen, and with no PIR data only
                    // the wait dialog closes.
                    if (activity.liveChannelData != null) {
                        if (activity.liveChannelData.getPIRTestEnable() == 0) {
                            activity.showDialogDelay(R.string.title_notice, R.string.text_device_busy);
                        } else {
                            activity.intent2LivePir();
                        }
                    }
                }
                break;
            }
        }
    }
}
