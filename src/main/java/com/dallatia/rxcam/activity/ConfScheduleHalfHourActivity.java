/*
 * Lets a user view and edit a device's weekly recording schedule per channel in half-hour slots,
 * copy it between channels or weekdays, and save it back to the device. Schedule data is loaded on
 * a worker thread through SCDevice, and ProcessHandler then draws channel 0, week 0. Each stored
 * slot byte packs three flags (alarm, motion and normal). These are unpacked into three '0'/'1'
 * rows for HalfHourLayout and packed back when the view is left, copied or saved. mShownChannel
 * and mShownWeek record which day the grid holds, so edits go back to that day before the spinners
 * switch to another.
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
import com.dallatia.rxcam.cellview.HalfHourLayout;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.ConfScheduleData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the loaded schedule in mConfScheduleDatas, indexed by channel spinner position; the grid
 * only ever shows one channel-and-weekday slice of it.
 */
public class ConfScheduleHalfHourActivity extends AppBaseActivity {
    private static final String TAG = ConfScheduleHalfHourActivity.class.getSimpleName();
    private DevicesManager mDevManager;
    private EyeHomeDevice mCurrEyeHomeDevice;
    public SCDevice mScDevice;

    private Spinner mScheduleChannelSpinner;
    private Spinner mScheduleWeekSpinner;
    private HalfHourLayout mChannelLayout;
    private ButtonIconText mCopyWeekBtn;
    private ButtonIconText mCopyChannelBtn;
    private ButtonIconText mRefreshViewBtn;
    private ButtonIconText mSaveBtn;
    /**
     * Labels for the channel spinner, numbered from 1 to the channel count; position i in the
     * spinner is index i in mConfScheduleDatas.
     */
    private List<String> mChannelsList = new ArrayList<String>();
    /**
     * Set by the first global layout pass so that channel 0, week 0 is drawn from there only once,
     * even though refreshView adds a new listener on every call.
     */
    private boolean isInitConfScheduleInfo = false;
    /**
     * 如下两参数为拷贝中选中的通道和星期数据.
     */
    private ArrayList<Integer> mCopySelWeekList;
    private ArrayList<Integer> mCopySelChannelList;
    /**
     * 布防信息.
     */
    private ArrayList<ConfScheduleData> mConfScheduleDatas;
    /**
     * Channel and week currently drawn in the half-hour view, or -1 when nothing is drawn.
     */
    private int mShownChannel = -1;
    private int mShownWeek = -1;
    /**
     * Receives 1107 (load finished) and 1111 (save finished) from worker threads, with the result
     * in arg1.
     */
    private Handler mHandler;
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the grid into the day shown before this selection replaces it; without this,
            // edits made on that day would be lost.
            storeShownDay();
            if (parent.getId() == R.id.schedule_channel_spinner) {
                int channelIndex = position;
                // A newly chosen channel always opens on the first weekday entry, so the week
                // spinner is moved to match.
                resetConfScheduleInfo(channelIndex, 0);
                mScheduleWeekSpinner.setSelection(0);
            } else if (parent.getId() == R.id.schedule_week_spinner) {
                int channelIndex = mScheduleChannelSpinner.getSelectedItemPosition();
                resetConfScheduleInfo(channelIndex, position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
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
     * Opens the picker in channel mode (sel_type 0) with the channel count and the channels chosen
     * last time; the answer comes back to onActivityResult as result code 10001.
     */
    private void doCopyChannels() {
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()
                && mCurrEyeHomeDevice.getChannelNum() > 0) {
            Intent intent = new Intent(ConfScheduleHalfHourActivity.this,
                    ConfCopyChannelActivity.class);
            intent.putExtra("sel_type", 0);
            intent.putExtra("channel_num", mCurrEyeHomeDevice.getChannelNum());
            intent.putIntegerArrayListExtra("sel_channels",
                    mCopySelChannelList);
            ConfScheduleHalfHourActivity.this.startActivityForResult(intent,
                    10000);
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * Opens the same picker in weekday mode (sel_type 1); its answer comes back as result code
     * 10002.
     */
    private void doCopyWeek() {
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()
                && mCurrEyeHomeDevice.getChannelNum() > 0) {
            Intent intent = new Intent(ConfScheduleHalfHourActivity.this,
                    ConfCopyChannelActivity.class);
            intent.putExtra("sel_type", 1);
            intent.putIntegerArrayListExtra("sel_week",
                    mCopySelWeekList);
            ConfScheduleHalfHourActivity.this.startActivityForResult(intent,
                    10000);
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * Packs the visible grid into the selected channel and weekday, then sends every channel's
     * schedule, not only this one, on a worker thread; the outcome arrives as message 1111.
     */
    private void doSave() {
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()
                && mConfScheduleDatas != null) {
            byte[] normalData = mChannelLayout.getMainView()
                    .getNormalHourBytes();
            byte[] motionData = mChannelLayout.getMainView()
                    .getMotionHourBytes();
            byte[] alarmData = mChannelLayout.getMainView().getAlarmHourBytes();
            int channelIndex = mScheduleChannelSpinner.getSelectedItemPosition();
            ConfScheduleData data = mConfScheduleDatas
                    .get(channelIndex);
            int selWeek = mScheduleWeekSpinner.getSelectedItemPosition();
            byte[][] halfHours = data.getHalfHour();
            for (int i = 0; i < 48; i++) {
                byte[] hourData = new byte[3];
                hourData[2] = normalData[i];
                hourData[1] = motionData[i];
                hourData[0] = alarmData[i];
                // The three characters are read as one binary number, alarm highest: alarm '1',
                // motion '0', normal '1' gives "101", stored as 5.
                int hourValue = Integer.valueOf(new String(hourData), 2);
                halfHours[selWeek][i] = (byte) hourValue;
            }
            waitDialog.show();
            // The device call runs off the main thread; the wait dialog stays up until the handler
            // dismisses it.
            new Thread() {
                public void run() {
                    int result = mScDevice
                            .setScheduleParameter(mCurrEyeHomeDevice.getDvrId(), mConfScheduleDatas);
                    mHandler.sendMessage(mHandler.obtainMessage(
                            1111, result, 0));
                }
            }.start();
        } else {
            showToast(R.string.connect_fail);
        }
    }

    /**
     * Runs on a worker thread: asks the device to prepare its schedule, then reads it into
     * mConfScheduleDatas. Returns 0 if preparation gives a negative result or the read gives null,
     * otherwise 1; this value travels as arg1 of message 1107.
     */
    private int initConfScheduleData() {
        if (mScDevice != null) {
            int dvrId = mCurrEyeHomeDevice.getDvrId();
            int result = mScDevice
                    .initScheduleParameter(dvrId);
            if (result < 0) {
                return 0;
            }
            dvrId = mCurrEyeHomeDevice.getDvrId();
            mConfScheduleDatas = mScDevice
                    .getScheduleParameter(dvrId);
            if (mConfScheduleDatas == null) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Must run before initView, which reads the device's channel count; the device is looked up by
     * the "devicename" extra and stays null if that extra is absent.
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
                String sDevName = bundle.getString("devicename");
                if (sDevName != null) {
                    mCurrEyeHomeDevice = mDevManager
                            .getEyeHomeDeviceByDevName(sDevName);
                }
            }
        }
    }

    private void initView() {
        mScheduleChannelSpinner = (Spinner) findViewById(R.id.schedule_channel_spinner);
        mScheduleWeekSpinner = (Spinner) findViewById(R.id.schedule_week_spinner);
        mChannelLayout = (HalfHourLayout) findViewById(R.id.channel_layout);
        mCopyWeekBtn = (ButtonIconText) findViewById(R.id.schedule_copy_week_btn);
        mCopyChannelBtn = (ButtonIconText) findViewById(R.id.schedule_copy_channel_btn);
        mRefreshViewBtn = (ButtonIconText) findViewById(R.id.schedule_ref_channels_info);
        mSaveBtn = (ButtonIconText) findViewById(R.id.schedule_save_channels_info);
        mCopyWeekBtn.setOnClickListener(mCopyOnClickListener);
        mCopyChannelBtn.setOnClickListener(mCopyOnClickListener);
        mRefreshViewBtn.setOnClickListener(mCopyOnClickListener);
        mSaveBtn.setOnClickListener(mCopyOnClickListener);
        mChannelsList.clear();
        List<String> channelList = new ArrayList<String>();
        channelList.add(getString(R.string.label_all_record));
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getChannelNum() > 0) {
            String channel = getString(R.string.conf_dev_channel_name_text);
            for (int i = 1; i <= mCurrEyeHomeDevice.getChannelNum(); i++) {
                mChannelsList.add(channel + i);
                channelList.add(channel + i);
            }
        }
        int channelNum = 0;
        if (mCurrEyeHomeDevice != null) {
            channelNum = mCurrEyeHomeDevice.getChannelNum();
        }
        // The adapter shows only the numbered channels, so a spinner position equals a channel
        // index.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.custom_spinner_item,
                mChannelsList.toArray(new String[channelNum]));
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mScheduleChannelSpinner.setAdapter(adp);
        mScheduleChannelSpinner.setSelection(0);
        mScheduleChannelSpinner.setOnItemSelectedListener(onItemSelectedListener);
        ArrayAdapter<String> weekadp = new ArrayAdapter<String>(this,
                R.layout.custom_spinner_item, getResources().getStringArray(
                R.array.schedule_week_arr_sel));
        weekadp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mScheduleWeekSpinner.setAdapter(weekadp);
        mScheduleWeekSpinner.setSelection(0);
        mScheduleWeekSpinner.setOnItemSelectedListener(onItemSelectedListener);
    }

    /**
     * Reloads the schedule in the background (message 1107) and clears the copy selections, so the
     * pickers next open with nothing chosen.
     */
    private void refreshView() {
        if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
            waitDialog.show();
            new Thread() {
                public void run() {
                    int refResult = initConfScheduleData();
                    mHandler.sendMessage(mHandler.obtainMessage(
                            1107, refResult, 0));
                }
            }.start();
        } else {
            showToast(R.string.connect_fail);
        }
        // Draws channel 0, week 0 after the first layout pass. If the data has not arrived by
        // then, resetConfScheduleInfo returns early and the 1107 handler draws it instead.
        mChannelLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (!isInitConfScheduleInfo) {
                            isInitConfScheduleInfo = true;
                            resetConfScheduleInfo(0, 0);
                        }
                    }
                });
        if (mCopySelChannelList != null && mCopySelChannelList.size() > 0) {
            mCopySelChannelList.clear();
        }
        if (mCopySelWeekList != null && mCopySelWeekList.size() > 0) {
            mCopySelWeekList.clear();
        }
    }

    /**
     * Writes the grid back into the day last drawn by resetConfScheduleInfo, packing each slot as
     * doSave does; does nothing while mShownChannel is -1 or that channel has no data.
     */
    private void storeShownDay() {
        if (mShownChannel < 0 || mConfScheduleDatas == null
                || mConfScheduleDatas.size() <= mShownChannel) {
            return;
        }
        ConfScheduleData data = mConfScheduleDatas.get(mShownChannel);
        if (data == null) {
            return;
        }
        byte[] normalData = mChannelLayout.getMainView().getNormalHourBytes();
        byte[] motionData = mChannelLayout.getMainView().getMotionHourBytes();
        byte[] alarmData = mChannelLayout.getMainView().getAlarmHourBytes();
        byte[][] halfHours = data.getHalfHour();
        for (int i = 0; i < 48; i++) {
            byte[] hourData = new byte[3];
            hourData[2] = normalData[i];
            hourData[1] = motionData[i];
            hourData[0] = alarmData[i];
            int hourValue = Integer.valueOf(new String(hourData), 2);
            halfHours[mShownWeek][i] = (byte) hourValue;
        }
    }

    /**
     * Unpacks the 48 slot bytes of one channel and weekday into three '0'/'1' rows, draws them and
     * records that day as shown. Returns without drawing if the list is missing, is too short for
     * channelIndex, or holds null for that channel.
     */
    private void resetConfScheduleInfo(int channelIndex, int weekIndex) {
        if (mConfScheduleDatas == null || mConfScheduleDatas.size() <= channelIndex) {
            return;
        }
        ConfScheduleData data = mConfScheduleDatas.get(channelIndex);
        if (data == null) {
            return;
        }
        byte[] normalData = new byte[48];
        byte[] motionData = new byte[48];
        byte[] alarmData = new byte[48];
        byte[][] halfHours = data.getHalfHour();
        byte[] hourData = halfHours[weekIndex];
        byte[] week = new byte[3];
        for (int i = 0; i < 48; i++) {
            // Lowest three bits as '0'/'1' characters: alarm, motion, normal
            String bittmp = Integer.toBinaryString(hourData[i]);
            byte[] bit = bittmp.getBytes();
            int len = bit.length;
            int index = 0;
            // The byte is sign-extended to int, so a negative byte gives a 32-character string;
            // only its last three characters are kept.
            if (len > 3) {
                for (int j = len - 3; j < len; j++) {
                    week[index] = bit[j];
                    index++;
                }
            } else {
                // Shorter strings are left-padded with '0': a value of 2 gives "10", padded to
                // "010", which means alarm '0', motion '1', normal '0'.
                index = 3 - len;
                for (int j = 0; j < index; j++) {
                    week[j] = '0';
                }
                for (int j = 0; j < len; j++) {
                    week[index] = bit[j];
                    index++;
                }
            }
            normalData[i] = week[2];
            motionData[i] = week[1];
            alarmData[i] = week[0];
        }
        mChannelLayout.getMainView().setHourCellDataAndRefreshUI(normalData,
                motionData, alarmData);
        // Recorded only after a real draw, so storeShownDay writes back to the day the grid
        // actually holds.
        mShownChannel = channelIndex;
        mShownWeek = weekIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conf_halfhour_schedule);
        initDevice();
        initView();
        setHeadListener();
        // 刷新获取布防数据信息
        refreshView();
    }

    private void setHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.conf_schedule_head);
        mHead.setTitle(R.string.undo, R.string.lable_record_schedule, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

    /**
     * Runs for any returned result: the visible grid is first packed into the selected channel and
     * weekday so the copy source is current, even when neither copy code comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mConfScheduleDatas == null) {
            return;
        }
        byte[] normalData = mChannelLayout.getMainView().getNormalHourBytes();
        byte[] motionData = mChannelLayout.getMainView().getMotionHourBytes();
        byte[] alarmData = mChannelLayout.getMainView().getAlarmHourBytes();
        int channelIndex = mScheduleChannelSpinner.getSelectedItemPosition();
        ConfScheduleData cData = mConfScheduleDatas.get(channelIndex);
        int selWeek = mScheduleWeekSpinner.getSelectedItemPosition();
        byte[][] halfHours = cData.getHalfHour();
        for (int i = 0; i < 48; i++) {
            byte[] hourData = new byte[3];
            hourData[2] = normalData[i];
            hourData[1] = motionData[i];
            hourData[0] = alarmData[i];
            int hourValue = Integer.valueOf(new String(hourData), 2);
            halfHours[selWeek][i] = (byte) hourValue;
        }
        if (resultCode == 10001) {
            mCopySelChannelList = data.getIntegerArrayListExtra("sel_channels");
            int size = 0;
            if (mCopySelChannelList != null) {
                size = mCopySelChannelList.size();
            }
            if (size != 0) {
                for (int i = 0; i < size; i++) {
                    int cIndex = mCopySelChannelList.get(i);
                    // Each chosen channel is given the source channel's whole weekly table through
                    // setHalfHour, not only the shown day.
                    mConfScheduleDatas.get(cIndex).setHalfHour(cData.getHalfHour());
                }
            }
        } else if (resultCode == 10002) {
            mCopySelWeekList = data.getIntegerArrayListExtra("sel_week");
            int size = 0;
            if (mCopySelWeekList != null) {
                size = mCopySelWeekList.size();
            }
            if (size != 0) {
                // The target weekdays belong to the same channel as the source; the shown day's 48
                // slots are written into each chosen weekday.
                byte[][] ms = mConfScheduleDatas.get(channelIndex)
                        .getHalfHour();
                for (int i = 0; i < size; i++) {
                    int weekIndex = mCopySelWeekList.get(i);
                    for (int j = 0; j < 48; j++) {
                        ms[weekIndex][j] = halfHours[selWeek][j];
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Holds the activity weakly so a message posted by a worker thread does not keep a finished
     * activity alive; messages that arrive after it is collected are dropped.
     */
    static class ProcessHandler extends Handler {
        WeakReference<ConfScheduleHalfHourActivity> mWeakReference;

        public ProcessHandler(ConfScheduleHalfHourActivity confScheduleHalfHourActivity) {
            mWeakReference = new WeakReference<ConfScheduleHalfHourActivity>(
                    confScheduleHalfHourActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfScheduleHalfHourActivity confScheduleHalfHourActivity = mWeakReference.get();
            if (confScheduleHalfHourActivity == null) {
                return;
            }
            switch (msg.what) {
                case 1107:
                    confScheduleHalfHourActivity.waitDialog.dismiss();
                    // Forgets the shown day so the spinner callback that follows does not store
                    // the old grid into the freshly loaded data.
                    confScheduleHalfHourActivity.mShownChannel = -1;
                    // Moving the channel spinner lets its listener redraw channel 0, week 0; if it
                    // is already at 0, setting the same position fires no callback, so the redraw
                    // is done directly.
                    if (confScheduleHalfHourActivity.mScheduleChannelSpinner
                            .getSelectedItemPosition() != 0) {
                        confScheduleHalfHourActivity.mScheduleChannelSpinner.setSelection(0);
                    } else {
                        confScheduleHalfHourActivity.resetConfScheduleInfo(0, 0);
                        confScheduleHalfHourActivity.mScheduleWeekSpinner.setSelection(0);
                    }
                    // The view is reset even when loading failed; arg1 of 0 only adds a failure
                    // toast.
                    if (msg.arg1 == 0) {
                        confScheduleHalfHourActivity.showToast(R.string.msg_refresh_failed);
                    }
                    break;
                case 1111:
                    confScheduleHalfHourActivity.waitDialog.dismiss();
                    // A result from setScheduleParameter above zero counts as success.
                    if (msg.arg1 > 0) {
                        confScheduleHalfHourActivity.showToast(R.string.msg_save_success);
                    } else {
                        confScheduleHalfHourActivity.showToast(R.string.msg_save_failed);
                    }
                    break;
            }
        }
    }
}
