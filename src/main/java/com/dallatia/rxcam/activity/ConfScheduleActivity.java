/*
 * Lets the user view and edit one device's recording schedule, channel by channel and day by day.
 * Each day holds three hour masks (normal, motion, alarm) stored as ints and drawn in an
 * HourLayout grid as bytes. refreshView loads the schedule on a worker thread, and ProcessHandler
 * draws channel 0, day 0 when message 1107 arrives; doSave sends the whole list on a worker thread
 * and reports back through message 1111. The grid holds edits only until they are written back
 * into mConfScheduleDatas, so spinner changes, saving and returning from the copy screen all write
 * the shown day back first, using mShownChannel and mShownWeek. Copies to other channels or days
 * are chosen in ConfCopyChannelActivity and applied in onActivityResult.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cellview.HourLayout;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfScheduleData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConfScheduleActivity extends AppBaseActivity {

    private static final String TAG = ConfScheduleActivity.class.getSimpleName();

    private HourLayout mChannelLayout;
    private ButtonIconText mCopyWeekBtn;
    private ButtonIconText mCopyChannelBtn;
    private ButtonIconText mRefreshViewBtn;
    private ButtonIconText mSaveBtn;
    private Spinner mScheduleChannelSpinner;
    private Spinner mScheduleWeekSpinner;

    private EyeHomeDevice mCurrEyeHomeDevice;
    private DevicesManager mDevManager;
    private Handler mHandler;
    /**
     * One entry per channel, indexed by channel spinner position; each entry's normal, motion and
     * alarm arrays hold one int per day, indexed by week spinner position. It is null until a load
     * returns a list, and each method that reads it checks for that first.
     */
    private ArrayList<ConfScheduleData> mConfScheduleDatas = null;

    /**
     * 从CopyChannelActivity主要返回的数据
     */
    private ArrayList<Integer> mCopySelWeekList;
    /**
     * Channel indexes returned with result 10001. They are passed back as sel_channels on the next
     * copy so the copy screen can show the earlier choice, and refreshView empties them.
     */
    private ArrayList<Integer> mCopySelChannelList;
    private List<String> mChannelsList = new ArrayList<String>();
    public SCDevice mScDevice;
    /**
     * Set by the first global layout pass after refreshView, so the layout listener draws channel
     * 0, day 0 only once even though it stays registered and is called on later layouts.
     */
    private boolean isInitConfScheduleInfo = false;
    /**
     * Channel and day currently drawn in the grid, or -1 when nothing is drawn.
     */
    private int mShownChannel = -1;
    /**
     * Day index that goes with mShownChannel; it is read only while mShownChannel is 0 or more.
     */
    private int mShownWeek = -1;

    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The edits of the day drawn so far are kept before another day is drawn.
            if (mShownChannel >= 0 && mConfScheduleDatas != null && mShownChannel < mConfScheduleDatas.size()) {
                ConfScheduleData shown = mConfScheduleDatas.get(mShownChannel);
                shown.getNormalHourList()[mShownWeek] = AppUtil.bytes2Int(mChannelLayout.getMainView().getNormalHourBytes());
                shown.getMotionHourList()[mShownWeek] = AppUtil.bytes2Int(mChannelLayout.getMainView().getMotionHourBytes());
                shown.getAlarmHourList()[mShownWeek] = AppUtil.bytes2Int(mChannelLayout.getMainView().getAlarmHourBytes());
            }
            // Choosing a channel moves the day spinner back to 0 and draws that channel's day 0,
            // while choosing a day keeps the current channel. Example: with channel 2, day 3
            // shown, picking channel 1 first stores the grid into channel 2, day 3, then draws
            // channel 1, day 0.
            if (parent.getId() == R.id.schedule_channel_spinner) {
                mScheduleWeekSpinner.setSelection(0);
                resetConfScheduleInfo(position, 0);
            } else if (parent.getId() == R.id.schedule_week_spinner) {
                resetConfScheduleInfo(mScheduleChannelSpinner.getSelectedItemPosition(), position);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * One listener serves all four buttons, told apart by view id.
     */
    View.OnClickListener mCopyOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.schedule_copy_week_btn) {
                doCopyWeek();
            } else if (v.getId() == R.id.schedule_copy_channel_btn) {
                doCopyChannels();
            } else if (v.getId() == R.id.schedule_ref_channels_info) {
                refreshView();
            } else if (v.getId() == R.id.schedule_save_channels_info) {
                doSave();
            }
        }
    };

    /**
     * Needs a logged-in device with at least one channel; otherwise it only shows a toast. It
     * sends the channel count so the copy screen can list channels, along with the earlier channel
     * choice. Request code 10000 is shared with doCopyWeek, and onActivityResult tells the two
     * apart by result code.
     */
    private void doCopyChannels() {
        if (mCurrEyeHomeDevice != null) {
            if (mCurrEyeHomeDevice.isLogined() && mCurrEyeHomeDevice.getChannelNum() > 0) {
                Intent findSubIntent = new Intent(this, ConfCopyChannelActivity.class);
                findSubIntent.putExtra("sel_type", 0); // 0 表示拷贝的数据源为通道
                findSubIntent.putExtra("channel_num", mCurrEyeHomeDevice.getChannelNum());
                findSubIntent.putIntegerArrayListExtra("sel_channels", mCopySelChannelList);
                startActivityForResult(findSubIntent, 10000);
            } else {
                showToast(R.string.connect_fail);
            }
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * Same checks as doCopyChannels, but sel_type 1 makes the copy screen pick days, so only the
     * earlier day selection is passed and no channel count.
     */
    private void doCopyWeek() {
        if (mCurrEyeHomeDevice != null) {
            if (mCurrEyeHomeDevice.isLogined() && mCurrEyeHomeDevice.getChannelNum() > 0) {
                Intent findSubIntent = new Intent(this, ConfCopyChannelActivity.class);
                findSubIntent.putExtra("sel_type", 1); // 1 表示拷贝的数据源为天
                findSubIntent.putIntegerArrayListExtra("sel_week", mCopySelWeekList);
                startActivityForResult(findSubIntent, 10000);
            } else {
                showToast(R.string.connect_fail);
            }
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * Sends every channel's schedule, not only the shown one, so edits made earlier on other
     * channels and results of copying are saved too. The grid must be written into the selected
     * channel and day first, because its edits exist only in the view until then.
     */
    private void doSave() {
        if (mCurrEyeHomeDevice != null) {
            if (mCurrEyeHomeDevice.isLogined()) {
                if (mConfScheduleDatas == null) {
                    showToast(R.string.msg_save_failed);
                    return;
                }
                // 将View视图的的值赋值回数组实例
                byte[] normalBytes = mChannelLayout.getMainView().getNormalHourBytes();
                byte[] motionBytes = mChannelLayout.getMainView().getMotionHourBytes();
                byte[] alarmBytes = mChannelLayout.getMainView().getAlarmHourBytes();

                // Spinner positions are used directly as list and day indexes.
                int id = mScheduleChannelSpinner.getSelectedItemPosition();
                ConfScheduleData dvrScheduleInfo = mConfScheduleDatas.get(id);
                int pos = mScheduleWeekSpinner.getSelectedItemPosition();
                // bytes2Int
                // 将一天的24小时的数据解析成一个整数
                dvrScheduleInfo.getNormalHourList()[pos] = AppUtil.bytes2Int(normalBytes);
                dvrScheduleInfo.getMotionHourList()[pos] = AppUtil.bytes2Int(motionBytes);
                dvrScheduleInfo.getAlarmHourList()[pos] = AppUtil.bytes2Int(alarmBytes);

                waitDialog.show();
                // The device call runs off the main thread. Its result reaches ProcessHandler as
                // arg1 of message 1111, where a value above 0 counts as success and the wait
                // dialog is dismissed.
                new Thread() {
                    @Override
                    public void run() {
                        int dvrId = mCurrEyeHomeDevice.getDvrId();
                        int ret = mScDevice.setScheduleParameter(dvrId,
                                mConfScheduleDatas);
                        mHandler.sendMessage(mHandler.obtainMessage(1111, ret, 0));
                    }
                }.start();
            } else {
                showToast(R.string.connect_fail);
            }
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * Runs on the worker thread started by refreshView. Returns 0 when the device init call gives
     * a negative value or the fetch returns null, otherwise 1, and ProcessHandler shows a refresh
     * failure for 0. When the init call fails, the previous list stays in place; when the fetch
     * returns null, the list becomes null.
     */
    private int initConfScheduleData() {
        if (mScDevice != null) {
            int iRet = mScDevice.initScheduleParameter(mCurrEyeHomeDevice.getDvrId());
            if (iRet < 0) {
                return 0;
            }
            int dvrId = mCurrEyeHomeDevice.getDvrId();
            mConfScheduleDatas = mScDevice.getScheduleParameter(dvrId);
            if (mConfScheduleDatas == null) {
                return 0;
            }
        }
        return 1;
    }

    private void initDevice() {
        // Created here on the main thread, so messages sent from the worker threads are handled on
        // the main thread.
        mHandler = new ProcessHandler(this);
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }
        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
        }
        // The device is looked up by the devicename extra. Without it mCurrEyeHomeDevice stays
        // null, and the refresh, copy and save buttons only show connect_fail.
        Intent it = getIntent();
        if (it != null) {
            Bundle bundle = it.getExtras();
            if (bundle != null) {
                String devname = bundle.getString("devicename");
                if (devname != null) {
                    mCurrEyeHomeDevice = mDevManager
                            .getEyeHomeDeviceByDevName(devname);
                }
            }
        }
    }

    private void initView() {

        mScheduleChannelSpinner = (Spinner) findViewById(R.id.schedule_channel_spinner);
        mScheduleWeekSpinner = (Spinner) findViewById(R.id.schedule_week_spinner);
        mChannelLayout = (HourLayout) findViewById(R.id.channel_layout);

        mCopyWeekBtn = (ButtonIconText) findViewById(R.id.schedule_copy_week_btn);
        mCopyChannelBtn = (ButtonIconText) findViewById(R.id.schedule_copy_channel_btn);
        mRefreshViewBtn = (ButtonIconText) findViewById(R.id.schedule_ref_channels_info);
        mSaveBtn = (ButtonIconText) findViewById(R.id.schedule_save_channels_info);

        mCopyWeekBtn.setOnClickListener(mCopyOnClickListener);
        mCopyChannelBtn.setOnClickListener(mCopyOnClickListener);
        mRefreshViewBtn.setOnClickListener(mCopyOnClickListener);
        mSaveBtn.setOnClickListener(mCopyOnClickListener);

        // Labels are numbered from 1 while spinner positions start at 0, so position 0 selects the
        // first entry of mConfScheduleDatas.
        mChannelsList.clear();
        List<String> channelList = new ArrayList<String>();
        channelList.add(getString(R.string.label_all_record));

        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getChannelNum() > 0) {
            String channelText = getString(R.string.conf_dev_channel_name_text);
            for (int i = 1; i <= mCurrEyeHomeDevice.getChannelNum(); i++) {
                mChannelsList.add(channelText + i);
                channelList.add(channelText + i);
            }
        }

        int channelSize = 0;
        if (mCurrEyeHomeDevice != null) {
            channelSize = mCurrEyeHomeDevice.getChannelNum();
        }

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item,
                mChannelsList.toArray(new String[channelSize]));
        // Specify the layout to use when the list of choices appears
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        mScheduleChannelSpinner.setAdapter(spinnerAdapter);
        mScheduleChannelSpinner.setSelection(0);
        mScheduleChannelSpinner.setOnItemSelectedListener(onItemSelectedListener);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> spinnerAdapter1 = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item,
                getResources().getStringArray(R.array.schedule_week_arr_sel));
        // Specify the layout to use when the list of choices appears
        spinnerAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        mScheduleWeekSpinner.setAdapter(spinnerAdapter1);
        mScheduleWeekSpinner.setSelection(0);
        mScheduleWeekSpinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Starts the load on a worker thread; message 1107 then draws channel 0, day 0. The layout
     * listener below also draws channel 0, day 0 once, on the next global layout, if a list is
     * already loaded. It is added even when the device is not logged in.
     */
    private void refreshView() {
        if (mCurrEyeHomeDevice != null) {
            if (mCurrEyeHomeDevice.isLogined()) {
                waitDialog.show();
                new Thread() {
                    @Override
                    public void run() {
                        int ret = initConfScheduleData();
                        mHandler.sendMessage(mHandler.obtainMessage(
                                1107, ret, 0));
                    }
                }.start();

            } else {
                showToast(R.string.connect_fail);
            }

        } else {
            showToast(R.string.connect_fail);
        }
        // 刷新UI
        mChannelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isInitConfScheduleInfo == false) {
                    isInitConfScheduleInfo = true;
                    resetConfScheduleInfo(0, 0);
                }
            }
        });
        // Copy selections are emptied so the next copy screen opens with nothing preselected.
        if (mCopySelChannelList != null && mCopySelChannelList.size() > 0) {
            mCopySelChannelList.clear();
        }
        if (mCopySelWeekList != null && mCopySelWeekList.size() > 0) {
            mCopySelWeekList.clear();
        }
    }

    /**
     * Draws one day of one channel by splitting each stored int into bytes for the grid. It
     * returns without drawing, and leaves mShownChannel unchanged, when nothing is loaded, when id
     * is past the end or when the entry is null; pos must be a valid day index.
     */
    private void resetConfScheduleInfo(int id, int pos) {
        if (mConfScheduleDatas == null || mConfScheduleDatas.size() <= id) {
            return;
        }

        ConfScheduleData dvrScheduleInfo = mConfScheduleDatas.get(id);
        if (dvrScheduleInfo == null) {
            return;
        }
        // int2Bytes
        byte[] normalList = AppUtil.int2Bytes(dvrScheduleInfo.getNormalHourList()[pos]);
        byte[] motionList = AppUtil.int2Bytes(dvrScheduleInfo.getMotionHourList()[pos]);
        byte[] alarmList = AppUtil.int2Bytes(dvrScheduleInfo.getAlarmHourList()[pos]);

        mChannelLayout.getMainView().setHourCellDataAndRefreshUI(normalList, motionList, alarmList);
        // Recorded only after drawing, so onItemSelected writes back into the day that is really
        // on screen.
        mShownChannel = id;
        mShownWeek = pos;
    }


    /**
     * The head's undo button closes the screen without calling doSave.
     */
    private void setHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.conf_schedule_head);
        mHead.setTitle(R.string.undo, R.string.lable_record_schedule, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ConfScheduleActivity.this.finish();
            }

        });
    }

    /**
     * Runs for any result, including a copy screen closed without a choice. The shown day is
     * always written back first, so both copy modes copy the current edits. Only result codes
     * 10001 and 10002 copy anything; the result code, not the request code, chooses the mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mConfScheduleDatas == null) {
            return;
        }
        // 将View视图的的值赋值回数组实例
        byte[] normalBytes = mChannelLayout.getMainView().getNormalHourBytes();
        byte[] motionBytes = mChannelLayout.getMainView().getMotionHourBytes();
        byte[] alarmBytes = mChannelLayout.getMainView().getAlarmHourBytes();

        int id = mScheduleChannelSpinner.getSelectedItemPosition();
        // mConfScheduleDatas is non-null here; a copy screen that returns before the schedule
        // has loaded changes nothing.
        ConfScheduleData dvrScheduleInfo = mConfScheduleDatas.get(id);

        int pos = mScheduleWeekSpinner.getSelectedItemPosition();
        // bytes2Int
        // 将一天的24小时的数据解析成一个整数
        dvrScheduleInfo.getNormalHourList()[pos] = AppUtil.bytes2Int(normalBytes);
        dvrScheduleInfo.getMotionHourList()[pos] = AppUtil.bytes2Int(motionBytes);
        dvrScheduleInfo.getAlarmHourList()[pos] = AppUtil.bytes2Int(alarmBytes);
        
        if (resultCode == 10001) {
            // data is read only for these two result codes, and each returned value is used as an
            // index into mConfScheduleDatas.
            mCopySelChannelList = data.getIntegerArrayListExtra("sel_channels");
            int s = 0;
            if (mCopySelChannelList != null) {
                s = mCopySelChannelList.size();
            }
            if (s == 0) {
                return;
            }

            int value = 0;
            for (int i = 0; i < s; i++) {
                value = mCopySelChannelList.get(i);
                ConfScheduleData scheduleInfo = mConfScheduleDatas.get(value);
                // All seven days are copied from the selected channel into each target, one int
                // per mask per day. Example: with channel 0 selected and sel_channels [1, 3],
                // channels 1 and 3 get channel 0's whole week. Targets show the new values when
                // they are next chosen in the spinner.
                for (int j = 0; j < 7; j++) {
                    scheduleInfo.getNormalHourList()[j] = dvrScheduleInfo.getNormalHourList()[j];
                    scheduleInfo.getMotionHourList()[j] = dvrScheduleInfo.getMotionHourList()[j];
                    scheduleInfo.getAlarmHourList()[j] = dvrScheduleInfo.getAlarmHourList()[j];
                }

            }
        } else if (resultCode == 10002) {
            mCopySelWeekList = data.getIntegerArrayListExtra("sel_week");
            int s = 0;
            if (mCopySelWeekList != null) {
                s = mCopySelWeekList.size();
            }
            if (s == 0) {
                return;
            }

            int value = 0;
            // Source and target are the same channel entry here; only the day changes. Example:
            // with day 2 shown and sel_week [0, 4], day 2's three masks are copied into days 0 and
            // 4. The grid still shows day 2, so nothing needs redrawing.
            int m = mScheduleChannelSpinner.getSelectedItemPosition();
            ConfScheduleData scheduleInfo = mConfScheduleDatas.get(m);
            for (int i = 0; i < s; i++) {
                value = mCopySelWeekList.get(i);
                scheduleInfo.getNormalHourList()[value] = dvrScheduleInfo.getNormalHourList()[pos];
                scheduleInfo.getMotionHourList()[value] = dvrScheduleInfo.getMotionHourList()[pos];
                scheduleInfo.getAlarmHourList()[value] = dvrScheduleInfo.getAlarmHourList()[pos];

            }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conf_schedule);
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
        // Paired with removeActivity in onDestroy.
        application.addActivity(this);
        initBroadcastReceiver();
        super.onResume();
    }

    /**
     * Static and holding only a weak reference, so a pending message does not keep a closed
     * activity reachable; messages that arrive after the activity has been collected are dropped.
     */
    static class ProcessHandler extends Handler {

        WeakReference<ConfScheduleActivity> mWeakReference;

        public ProcessHandler(ConfScheduleActivity activity) {
            mWeakReference = new WeakReference<ConfScheduleActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfScheduleActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1107: // 获取数据结束
                    activity.waitDialog.dismiss();
                    // Cleared so the first selection event after a reload does not write the old
                    // grid into the newly loaded list.
                    activity.mShownChannel = -1;
                    // 若不是地一次选择,则重设为默认数据
                    if (activity.mScheduleChannelSpinner.getSelectedItemPosition() != 0) {
                        // A change of position makes onItemSelected draw channel 0, day 0. When
                        // channel 0 is already selected, no event would come, so the else branch
                        // draws it directly.
                        activity.mScheduleChannelSpinner.setSelection(0);
                    } else {
                        activity.resetConfScheduleInfo(0, 0);
                        activity.mScheduleWeekSpinner.setSelection(0);
                    } // else end
                    // arg1 is the 0 or 1 from initConfScheduleData. The reset above runs even on
                    // failure, so it draws whatever list is left.
                    if (msg.arg1 == 0) {
                        activity.showToast(R.string.msg_refresh_failed);
                    }
                    break;
                case 1111: // 数据保存结束
                    activity.waitDialog.dismiss();
                    if (msg.arg1 > 0) {
                        activity.showToast(R.string.msg_save_success);
                    } else {
                        activity.showToast(R.string.msg_save_failed);
                    }
                    break;

                default:
                    break;
            } // switch end

        }

    }

}
