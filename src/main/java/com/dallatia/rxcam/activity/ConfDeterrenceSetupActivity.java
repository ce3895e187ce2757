/*
 * Shows and edits the deterrence settings of one channel of a device: warning light mode, strobe
 * frequency, brightness, the on/off switch and a duration. Picking a channel in the spinner starts
 * refreshView, which loads the channel's data on a worker thread through SCDevice. The load posts
 * message 1102 to ProcessHandler, which calls resetLive to rebuild the rows and the expandable
 * list from liveFloodLightData. Switch changes and list clicks change liveFloodLightData in place,
 * while initliveFloodLightData keeps a clone as the baseline that back and undo compare against to
 * decide whether to prompt. Saving writes the duration field into the data, sends it on a worker
 * thread and posts 1111, which resets the baseline.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.Dialog;
import com.gc.materialdesign.views.Slider;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.BaseExpandableListViewAdapter;
import com.dallatia.rxcam.customadapter.SpinnerBaseAdapter;
import com.dallatia.rxcam.customwidget.AlertDialog;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ToggleButton;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildModel;
import com.dallatia.rxcam.viewdata.GroupModel;
import com.dallatia.rxcam.viewdata.LiveFloodLightData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConfDeterrenceSetupActivity extends AppBaseActivity{

    private static final String TAG = ConfDeterrenceSetupActivity.class.getSimpleName();

    /**
     * Shared instance obtained in initDevice; called from the worker threads started by
     * refreshView and saveLiveDatas.
     */
    public SCDevice mScDevice;
    private ExpandableListView mListView;
    private BaseExpandableListViewAdapter mAdapter;
    /**
     * Group and child lists are reused across channel loads; getGroupModels clears and refills
     * them each time, and the adapter keeps a reference to mGroupModelList.
     */
    private List<GroupModel> mGroupModelList = new ArrayList<>();
    private List<ChildModel> mWarnLightChildList = new ArrayList<>();
    private List<ChildModel> mStrobeFrequncyChildList = new ArrayList<>();
    private List<ChildModel> mBrightnessChildList = new ArrayList<>();

    private Spinner deterrencesetup_spinner;
    private ToggleButton enableSwitch;
    /**
     * Starts at -1 so that the first position the spinner reports never equals it, and that first
     * selection triggers a load.
     */
    private int currChannel = -1;// 当前通道
    private int lightSpeed = 0;
    private ToggleButton advanceSwitch;
    private TableRow advancelayout,enablelayout;
    private Slider lightSpeexBar;
    private TextView seekTextView;
    private RelativeLayout advancedSetLayout;
    private Handler mHandler;
    private EyeHomeDevice mCurrEyeHomeDevice;
    private DevicesManager mDevManager;
    private ArrayList<String> mResolutionDataList = new ArrayList<>();
    private ArrayList<String> mRecordTimeDataList = new ArrayList<>();
    private RadioButton rbLow,rbMiddel,rbHeigh;
    private TableRow schedulelayout,arealayout;
    private List<Integer> mChannelIdlList;
    private List<ChildModel> mChanneModelList;
    private RadioGroup checkGroup;
    private LinearLayout seeklayout;
    private Dialog mDialog = null;
    private String channelName = "";
    /**
     * Once set true, only the save button clears it, so a value changed and then changed back
     * still counts as a change.
     */
    private boolean hasChange = false;
    /**
     * Set by the dialog's "Don't Save" button so that the next onBackPressed finishes instead of
     * showing the dialog again.
     */
    private boolean noSave = false;
    /**
     * Working copy that the UI edits, filled by initConfLiveData; initliveFloodLightData is the
     * clone taken after each load and each save response, used only for change detection.
     */
    private LiveFloodLightData liveFloodLightData;
    private LiveFloodLightData initliveFloodLightData;
    private EditText durationValue;
    /**
     * Last value parsed from the duration field by its watcher, 0 when the field is empty;
     * isShouldHideInput reads it to enforce the lower limit.
     */
    private int num;
    /**
     * Duration parsed from the field on back, undo or save; compared with the baseline's
     * brightTime because the field is written into liveFloodLightData only when saving.
     */
    int lastDuration;
    /**
     * Label arrays loaded in getGroupModels; the child click handler matches a clicked label
     * against arrlight to decide the warning light mode.
     */
    String[] arr;
    String[] arrlight;
    /**
     * Strobe frequency group, kept in a field so it can be inserted at index 1 or removed when the
     * warning light mode changes.
     */
    GroupModel groupModel2;

    ToggleButton.OnCheckedChangeListener onCheckedChangeListener=new ToggleButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(ToggleButton toggleButton, boolean checkstate) {

            // The enable switch maps directly to the data: checked is 1, unchecked is 0.
            if(toggleButton.getId() == R.id.enable_switch){
                if(liveFloodLightData !=null){
                    if(enableSwitch.isChecked()){
                        liveFloodLightData.setFloodLightSwitch(1);
                    }else{
                        liveFloodLightData.setFloodLightSwitch(0);
                    }
                }

            }else if(toggleButton.getId() == R.id.advance_switch){
                // The advanced switch only shows or hides the advanced section and writes nothing
                // into the data; it does nothing until a channel has loaded.
                if(liveFloodLightData !=null){
                    if(advanceSwitch.isChecked()){
                        advancedSetLayout.setVisibility(View.VISIBLE);
                    }else{
                        advancedSetLayout.setVisibility(View.GONE);
                    }
                }

            }
        }
    };

    AdapterView.OnItemSelectedListener mSpinnerSelectedClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.e(TAG, "==========>> position：　" + position);

            // A channel that supports neither loud nor light is rejected: the spinner goes back to
            // currChannel, the rows the current channel lacks stay hidden, and a toast is shown.
            if (!AppUtil.checkIsShowLoud(mCurrEyeHomeDevice, position) && !AppUtil.checkIsShowLight(mCurrEyeHomeDevice, position)) {
                deterrencesetup_spinner.setSelection(currChannel);
                if (!AppUtil.checkIsShowLoud(mCurrEyeHomeDevice, currChannel)) {
                    enablelayout.setVisibility(View.GONE);
                }

                if (!AppUtil.checkIsShowLight(mCurrEyeHomeDevice, currChannel)) {
                    advancelayout.setVisibility(View.GONE);
                }
                Toast.makeText(getApplicationContext(), R.string.notice_channelnotsupport, Toast.LENGTH_SHORT ).show();
            } else {
                // Reloads only on a real change, so the callback fired when the line above resets
                // the spinner to currChannel does not start a second load.
                if (currChannel != position) {
                    currChannel = position;
                    refreshView(currChannel);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    View.OnClickListener onClickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.arealayout){
                // Opens the motion area screen with request code 1, passing the grid size and
                // region array from the loaded data, plus the current time as a flag.
                Intent intent = new Intent(getApplicationContext(), FloodLightMotionAreaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("dvrid", mCurrEyeHomeDevice.getDvrId());
                bundle.putInt("currChannel",currChannel);
                bundle.putLong("flag", System.currentTimeMillis());
                bundle.putInt("row", liveFloodLightData.getMbRow());
                bundle.putInt("col", liveFloodLightData.getMbCol());
                bundle.putIntArray("RegionSetting3531", liveFloodLightData.getRegionSetting3531());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }else if (v.getId()==R.id.schedulelayout){
                // Opens the schedule screen with request code 2; onActivityResult reloads the
                // channel after either screen returns RESULT_OK.
                Intent intent = new Intent(getApplicationContext(), FloodLightScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("devicename",mCurrEyeHomeDevice.getDeviceName());
                bundle.putInt("dvrid", mCurrEyeHomeDevice.getDvrId());
                bundle.putInt("currChannel",currChannel);
                bundle.putString("channelName",channelName);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deterrencesetup);

        // Order matters: initData needs mDevManager from initDevice, and initView gives the
        // spinner the channel list built by initData.
        initDevice();
        initData();
        initView();
        setHeadListener();
    }

    private void setHeadListener(){
        // mHead is declared in the base activity; the left button acts as undo and the right one
        // as save.
        mHead=(HeadLayout)findViewById(R.id.preview_head);
        mHead.setTitle(R.string.undo, R.string.remote_deterrence_setting,R.string.bt_save, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the duration field is empty, no comparison is made and the screen finishes
                // directly.
                String value = durationValue.getText().toString();

                if (! TextUtils.isEmpty(value)) {
                    lastDuration = Integer.parseInt(value);

                    // Compares the five saved fields with the baseline; for example, a baseline
                    // brightTime of 10 with "30" in the field marks a change.
                    if (initliveFloodLightData != null && ((initliveFloodLightData.getFloodLightMode() != liveFloodLightData.getFloodLightMode()) || (initliveFloodLightData.getFloodLightSwitch() != liveFloodLightData.getFloodLightSwitch()) || (initliveFloodLightData.getStrobeFrequency() != liveFloodLightData.getStrobeFrequency())|| (initliveFloodLightData.getBrightTime() != lastDuration) || (initliveFloodLightData.getFloodLightValue() != liveFloodLightData.getFloodLightValue()))) {
                        hasChange = true;
                    }
                    // Returns without finishing; the screen closes only if the user chooses "Don't
                    // Save", which goes through onBackPressed.
                    if (hasChange && (!noSave)) {
                        showSaveDialog();
                        return;
                    }
                }
                finish();
            }
        });
        mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared before sending so that, once the 1111 response resets the baseline, back
                // no longer prompts.
                hasChange = false;
                saveLiveDatas();
            }
        });
    }
    /**
     * 保存直播数据
     */
    private synchronized void saveLiveDatas() {
        // Nothing is sent before a channel has loaded, or when the device is not logged in.
        if (liveFloodLightData == null) {
            return;
        }
        if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
            showToast(R.string.connect_fail);
            return;
        }

        // The duration lives only in the text field until this point, so it is copied into
        // brightTime just before sending.
        String durationweihaoValueStr = durationValue.getText().toString();
        lastDuration = Integer.parseInt(durationweihaoValueStr);

        liveFloodLightData.setBrightTime(lastDuration);
        waitDialog.show();
        // The device call blocks, so it runs off the main thread; the result goes back through
        // mHandler as message 1111 with a string resource id in arg1.
        new Thread() {

            @Override
            public void run() {

                // A return value above zero counts as success; zero or negative shows the failure
                // text.
                if (mScDevice.setLiveFloodLightData(mCurrEyeHomeDevice.getDvrId(), liveFloodLightData) > 0) {
                    Message msg = mHandler.obtainMessage(1111, R.string.msg_save_success, 0);
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(1111, R.string.msg_save_failed, 0);
                    mHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * 显示保存对话框
     */
    private void showSaveDialog() {
        AlertDialog mdialog = new AlertDialog(ConfDeterrenceSetupActivity.this)
                .builder()
                .setTitle(R.string.title_notice)
                .setMsg(getString(R.string.channel_audio_save_config));
        // The OK handler is empty, so the screen stays open with the edits kept.
        mdialog.setPositiveButton("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mdialog.setNegativeButton("Don't Save", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // noSave must be set before onBackPressed, or the change check there would show
                // this dialog again.
                noSave = true;
                onBackPressed();
            }
        });
        mdialog.show();
    }

    @Override
    protected void onResume() {
        // Registers with the application's activity list and the broadcast receiver on every
        // resume; onDestroy removes the activity from the list.
        application.addActivity(this);
        initBroadcastReceiver();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A RESULT_OK from either child screen, whatever the request code, reloads the
            // selected channel from the device, because those screens may have changed its data.
            refreshView(deterrencesetup_spinner.getSelectedItemPosition());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked: a touch outside the focused EditText hides the keyboard,
        // and the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

        /**
         * Returns true only when the focused view is an EditText and the touch falls outside its
         * on-screen rectangle; the strict comparisons count a touch exactly on an edge as outside.
         */
        public  boolean isShouldHideInput(View v, MotionEvent event) {
            if (v != null && (v instanceof EditText)) {
                // getLocationInWindow fills the array with the view's top-left corner in window
                // coordinates, the same space as the touch coordinates seen by the activity.
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    // 点击的是输入框区域，保留点击EditText的事件
                    return false;
                } else {
                   // On leaving the field, a value below 5, including an empty field where num is
                   // 0, is replaced with "5"; with the watcher's cap of 180 this keeps the
                   // duration in 5..180. For example, "3" becomes "5".
                   if (num < 5) {
                        durationValue.setText("5");
                    }
                    v.clearFocus();
                    return true;
                }
            }
            return false;
        }

    @Override
    public void onBackPressed() {
        // An empty field leaves lastDuration at its previous value, so the comparison below uses
        // the last duration that parsed.
        if(!durationValue.getText().toString().equals("")){
            lastDuration = Integer.parseInt(durationValue.getText().toString());
        }

        // Same five-field comparison as the undo button, against the baseline taken at the last
        // load or save.
        if (initliveFloodLightData != null && ((initliveFloodLightData.getFloodLightMode() != liveFloodLightData.getFloodLightMode()) || (initliveFloodLightData.getFloodLightSwitch() != liveFloodLightData.getFloodLightSwitch()) || (initliveFloodLightData.getStrobeFrequency() != liveFloodLightData.getStrobeFrequency()) || (initliveFloodLightData.getBrightTime() != lastDuration) || (initliveFloodLightData.getFloodLightValue() != liveFloodLightData.getFloodLightValue()))) {
            hasChange = true;
        }
        if (hasChange && (!noSave)) {
            showSaveDialog();
        } else {
            // Both finish and the superclass back handling run once there is no pending change or
            // the user chose not to save.
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void showCustomDialogDelay(int msgId) {
        // Shows the result message, then hides it one second later; the delay runs off the main
        // thread and observeOn brings the hide back to it.
        showCustomDialog(msgId);
        Observable.just("")
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideCustomDialog();
                    }
                });
    }

    /**
     * Holds the activity only weakly, so a message still queued from a worker thread does not keep
     * a destroyed activity alive; messages that arrive after it is collected are dropped.
     */
    static class ProcessHandler extends Handler{
        WeakReference<ConfDeterrenceSetupActivity> mWeakReference;

        public ProcessHandler(ConfDeterrenceSetupActivity activity) {
            mWeakReference = new WeakReference<ConfDeterrenceSetupActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfDeterrenceSetupActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }

            // 1102 is the channel load result from refreshView, and 1111 is the save result from
            // saveLiveDatas.
            switch (msg.what) {
                case 1102:
                    activity.waitDialog.dismiss();
                    if (msg.arg1 == 1 && activity.liveFloodLightData != null) {
                        // arg1 carries initConfLiveData's result, 1 for loaded and 0 for failed.
                        // The views are rebuilt only when the load succeeded and data is present.
                        activity.resetLive();
                    } else {
                        activity.showToast(R.string.connect_fail);
                    }
                    int msgId = msg.arg1;
                    break;

                case 1111:
                    activity.waitDialog.dismiss();
                    // After a save response, success or failure, the baseline becomes a clone of
                    // the current data, so later back presses compare against what was sent.
                    activity.initliveFloodLightData = (LiveFloodLightData) activity.liveFloodLightData.clone();
                    // arg1 holds the string resource id chosen by saveLiveDatas, not a status
                    // code.
                    activity.showCustomDialogDelay(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    }



    /**
     * Runs on the worker thread from refreshView and returns the value posted as arg1 of message
     * 1102: 0 when the device call returns a negative value or no data comes back, otherwise 1.
     */
    private int initConfLiveData(int channelId) {
        if (mScDevice != null) {
            int ret = mScDevice.initLiveFloodLightData(mCurrEyeHomeDevice.getDvrId(), channelId);
            if (ret < 0) {
                return 0;
            } else {
                int dvrid = mCurrEyeHomeDevice.getDvrId();
                liveFloodLightData = mScDevice.getLiveFloodLightData(dvrid);
                if (liveFloodLightData == null) {
                    return 0;
                }
                // The baseline is a separate clone, so edits to liveFloodLightData do not change
                // it.
                initliveFloodLightData = (LiveFloodLightData) liveFloodLightData.clone();
            }
        }
        return 1;
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The device is looked up by the "devicename" extra; if the extra is missing or no device
        // matches, the channel list stays empty.
        Bundle extras = getIntent().getExtras();
        String devicename = null;
        if (extras != null) {
            devicename = extras.getString("devicename");
            if (!TextUtils.isEmpty(devicename) && mDevManager != null) {
                mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devicename);
            }
        }
        mChanneModelList = new ArrayList<>();
        if (mCurrEyeHomeDevice != null) {
            int channelNum = mCurrEyeHomeDevice.getChannelNum();
            // Adds one spinner entry per channel, named from the device's channel names when it
            // has them, otherwise from AppUtil.
            for (int i=0; i<channelNum; i++) {
                ChildModel childiModel = new ChildModel();
                String[] channelNameArr = mCurrEyeHomeDevice.getChannelNameArr();
                if (channelNameArr != null) {
                    childiModel.setTypeText(channelNameArr[i]);
                } else {
                    childiModel.setTypeText(AppUtil.getChannelName(getApplicationContext(), i, channelNum));
                }
                // Channels that support light or loud are marked checked; the others stay
                // unchecked.
                if (AppUtil.checkIsShowLight(mCurrEyeHomeDevice, i) || AppUtil.checkIsShowLoud(mCurrEyeHomeDevice, i)) {
                    childiModel.setCheck(true);
                }
                mChanneModelList.add(childiModel);
            }
        }
    }


    private void initDevice() {
        // Created here on the main thread, so its messages are handled there; the worker threads
        // need it before any load or save starts.
        mHandler = new ProcessHandler(this);

        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }

        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
        }
    }

    private void initView() {
        deterrencesetup_spinner=(Spinner)findViewById(R.id.deterrencesetup_spinner);
        deterrencesetup_spinner.setAdapter(new SpinnerBaseAdapter(getApplicationContext(), mChanneModelList));
        // Selection is set before the listener is attached; the spinner reports the selected
        // position after layout, which together with currChannel = -1 loads channel 0.
        deterrencesetup_spinner.setSelection(0);
        deterrencesetup_spinner.setOnItemSelectedListener(mSpinnerSelectedClickListener);

        mListView = (ExpandableListView) findViewById(R.id.expand_list);

        advancedSetLayout = (RelativeLayout) findViewById(R.id.advanced_set);
        advancelayout = (TableRow) findViewById(R.id.advancelayout);
        enablelayout = (TableRow) findViewById(R.id.enablelayout);

        schedulelayout = (TableRow) findViewById(R.id.schedulelayout);
        schedulelayout.setOnClickListener(onClickListener);
        arealayout = (TableRow) findViewById(R.id.arealayout);
        arealayout.setOnClickListener(onClickListener);

        durationValue = (EditText) findViewById(R.id.duration_edittext);
        durationValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text parses as 0; a value above 180 is rewritten to "180", which fires the
                // watcher again with 180 and stops there.
                num = Integer.parseInt(s.toString().equals("")? "0" : s.toString());
                if (num > 180) {
                    durationValue.setText("180");
                }
            }
        });

        seeklayout = (LinearLayout) findViewById(R.id.seeklayout);
        checkGroup = (RadioGroup) findViewById(R.id.layout_check);
        rbLow = (RadioButton) findViewById(R.id.rb_low);
        rbMiddel = (RadioButton) findViewById(R.id.rb_middle);
        rbHeigh = (RadioButton) findViewById(R.id.rb_heigh);

        lightSpeexBar = (Slider) findViewById(R.id.lightseek);
        seekTextView = (TextView) findViewById(R.id.seek_text);
        // The slider's listener does nothing, and resetLive keeps its layout hidden.
        lightSpeexBar.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
            }
        });
        enableSwitch = (ToggleButton) findViewById(R.id.enable_switch);
        enableSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        advanceSwitch = (ToggleButton) findViewById(R.id.advance_switch);
        advanceSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    private void refreshView(final int channelId) {
        // A load needs a logged-in device; without one the view is left unchanged and a toast is
        // shown.
        if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
            showToast(R.string.connect_fail);
            return;
        }

        waitDialog.show();
        new Thread() {
            public void run() {
                // The blocking load runs off the main thread; its 1 or 0 result travels as arg1 so
                // the handler can choose between rebuilding and showing an error.
                int ret = initConfLiveData(channelId);
                mHandler.sendMessage(mHandler.obtainMessage(1102, ret, 0));
            };
        }.start();

    }

    private void resetLive() {
        Log.e(TAG, "=============>> currChannel: " + currChannel);
        // A channel that supports light shows the advanced row and radio group, and the slider
        // layout is hidden either way; loud support controls the enable row.
        if (AppUtil.checkIsShowLight(mCurrEyeHomeDevice, currChannel)) {
            advancelayout.setVisibility(View.VISIBLE);
            seeklayout.setVisibility(View.GONE);
            checkGroup.setVisibility(View.VISIBLE);
        }else {
            advancelayout.setVisibility(View.GONE);
            seeklayout.setVisibility(View.GONE);
            checkGroup.setVisibility(View.GONE);
        }
        if (AppUtil.checkIsShowLoud(mCurrEyeHomeDevice, currChannel)) {
            enablelayout.setVisibility(View.VISIBLE);
        }else {
            enablelayout.setVisibility(View.GONE);
        }


        // The group models are rebuilt before a new adapter is set, so the list always matches the
        // channel just loaded.
        getGroupModels();
        mAdapter = new BaseExpandableListViewAdapter(getApplicationContext(), mGroupModelList);
        mListView.setAdapter(mAdapter);
        mListView.setOnChildClickListener(mChildClikListener);
    }

    private void getGroupModels() {
        // The label arrays are loaded before the null check, so the click handler has arrlight
        // even when no data is present.
        arrlight = this.getResources().getStringArray(R.array.deterrencesetup_warning_light);
        arr = this.getResources().getStringArray(R.array.deterrencesetup_brightness);
        if (liveFloodLightData == null) {
            return;
        }

        // Setting the field text fires the duration watcher, which updates num to the loaded
        // value.
        durationValue.setText(""+liveFloodLightData.getBrightTime());

        if (liveFloodLightData.getFloodLightSwitch() == 1) {
            enableSwitch.setChecked(true);
        } else {
            enableSwitch.setChecked(false);
        }

        mWarnLightChildList.clear();
        mStrobeFrequncyChildList.clear();
        mBrightnessChildList.clear();


        // Brightness and strobe frequency each get three children, both labelled from the
        // brightness array; the warning light group gets two children from arrlight.
        for (int i=0; i<3; i++) {
            ChildModel childModel = new ChildModel();
            childModel.setTypeText(arr[i]);
            mBrightnessChildList.add(childModel);
        }

        for (int i=0; i<3; i++) {
            ChildModel childModel = new ChildModel();
            childModel.setTypeText(arr[i]);
            mStrobeFrequncyChildList.add(childModel);
        }

        for (int i=0; i<2; i++) {
            ChildModel childModel = new ChildModel();
            childModel.setTypeText(arrlight[i]);
            mWarnLightChildList.add(childModel);
        }

        mGroupModelList.clear();
        GroupModel groupModel1 = new GroupModel();
        groupModel1.setGroupLeftText(getString(R.string.deterrencesetup_warn_light));
        groupModel1.setChildModeList(mWarnLightChildList);
        int warnLight = liveFloodLightData.getFloodLightMode();
        // The mode value is used directly as an index into the two warning light children, and
        // strobeFrequency into the three strobe children.
        ChildModel childModel2 = mWarnLightChildList.get(warnLight);
        childModel2.setCheck(true);
        groupModel1.setGrouprightText(childModel2.getTypeText());
        groupModel2 = new GroupModel();
        groupModel2.setGroupLeftText(getString(R.string.deterrencesetup_strobe_frequncy));
        groupModel2.setChildModeList(mStrobeFrequncyChildList);
        int strobeFrequencyValue = liveFloodLightData.getStrobeFrequency();
        ChildModel childModel3 = mStrobeFrequncyChildList.get(strobeFrequencyValue);
        childModel3.setCheck(true);
        groupModel2.setGrouprightText(childModel3.getTypeText());
        GroupModel groupModel3 = new GroupModel();
        groupModel3.setGroupLeftText(getString(R.string.deterrencesetup_brightness));
        groupModel3.setChildModeList(mBrightnessChildList);
        ChildModel childModel5 = null;
        // Brightness 0..32 selects the first child, 33..66 the second, 67..100 the third; for
        // example, 50 selects the middle entry.
        if (liveFloodLightData.getFloodLightValue() >= 0 && liveFloodLightData.getFloodLightValue() <33) {
            childModel5 = mBrightnessChildList.get(0);
        }else if (liveFloodLightData.getFloodLightValue() >= 33 && liveFloodLightData.getFloodLightValue() <=66) {
            childModel5 = mBrightnessChildList.get(1);
        }else if (liveFloodLightData.getFloodLightValue() > 66 && liveFloodLightData.getFloodLightValue() <=100) {
            childModel5 = mBrightnessChildList.get(2);
        }

        childModel5.setCheck(true);
        groupModel3.setGrouprightText(childModel5.getTypeText());
        mGroupModelList.add(groupModel1);
        // The list holds warning light, strobe frequency, brightness in mode 1, and only warning
        // light, brightness in mode 0, so brightness is at position 1 or 2.
        if (liveFloodLightData.getFloodLightMode() == 0) {
            if(mGroupModelList.contains(groupModel2)){
                mGroupModelList.remove(groupModel2);
            }
        }else if (liveFloodLightData.getFloodLightMode() == 1) {
            if(!mGroupModelList.contains(groupModel2)){
                mGroupModelList.add(1,groupModel2);
            }
        }
        mGroupModelList.add(groupModel3);

    }

    /**
     * Marks only the clicked child as checked and copies its label to the group's right text; a
     * group position out of range is ignored, and a child position out of range leaves every child
     * unchecked.
     */
    private void resetGroupMode(int groupPosition, int childPosition) {
        if (mGroupModelList == null || groupPosition < 0 || groupPosition >= mGroupModelList.size()) {
            return;
        }
        GroupModel groupModel = mGroupModelList.get(groupPosition);
        if (groupModel != null) {
            List<ChildModel> childModeList = groupModel.getChildModeList();
            if (childModeList != null ) {
                for (int i=0; i<childModeList.size(); i++) {
                    ChildModel childModel = childModeList.get(i);
                    if (childModel != null) {
                        if (i == childPosition) {
                            childModel.setCheck(true);
                            groupModel.setGrouprightText(childModel.getTypeText());
                        } else {
                            childModel.setCheck(false);
                        }
                    }
                }
            }
        }
    }

    private ExpandableListView.OnChildClickListener mChildClikListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
            resetGroupMode(groupPosition, childPosition);
            GroupModel groupModel = mGroupModelList.get(groupPosition);
                // Groups are identified by their left text, not their position, because the
                // brightness group moves between positions 1 and 2 when the strobe group is added
                // or removed.
                if(getString(R.string.deterrencesetup_warn_light).equals(groupModel.getGroupLeftText())){
                    List<ChildModel> childModeList = groupModel.getChildModeList();
                    if (childModeList != null && (childPosition >= 0 && childPosition < childModeList.size())) {
                        ChildModel childModel = childModeList.get(childPosition);
                        if (childModel != null) {
                            Log.e(TAG, "===========>> " + arrlight[0]);
                            Log.e(TAG, "===========>> " + arrlight[0].equals(childModel.getTypeText()));
                            // Choosing the first label sets mode 0 and removes the strobe group;
                            // choosing the second sets mode 1 and inserts it back at index 1.
                            if (arrlight[0].equals(childModel.getTypeText())) {
                                liveFloodLightData.setFloodLightMode(0);
                                if(mGroupModelList.contains(groupModel2)){
                                    mGroupModelList.remove(groupModel2);
                                }
                            } else if (arrlight[1].equals(childModel.getTypeText())) {
                                liveFloodLightData.setFloodLightMode(1);
                                if(!mGroupModelList.contains(groupModel2)){
                                    mGroupModelList.add(1,groupModel2);
                                }
                            }
                        }

                    }
                    groupModel.setGrouprightText(groupModel.getChildModeList().get(childPosition).getTypeText());
                    // The group list may have changed size, so it is passed to the adapter again
                    // before the notify below.
                    mAdapter.updateGroupList(mGroupModelList);
                } else if (getString(R.string.deterrencesetup_strobe_frequncy).equals(groupModel.getGroupLeftText())) {
                    // For strobe frequency, the child position 0, 1 or 2 is stored as the value.
                    if(childPosition == 0){
                        liveFloodLightData.setStrobeFrequency(0);
                    }else if(childPosition==1){
                        liveFloodLightData.setStrobeFrequency(1);
                    }else if(childPosition==2){
                        liveFloodLightData.setStrobeFrequency(2);
                    }
                    groupModel.setGrouprightText(groupModel.getChildModeList().get(childPosition).getTypeText());
                }else if(getString(R.string.deterrencesetup_brightness).equals(groupModel.getGroupLeftText())){
                    // Brightness positions map to 1, 50 and 100, which fall in the low, middle and
                    // high ranges of getGroupModels, so a reload selects the same entry.
                    if(childPosition == 0){
                        liveFloodLightData.setFloodLightValue(1);
                    }else if(childPosition==1){
                        liveFloodLightData.setFloodLightValue(50);
                    }else if(childPosition==2){
                        liveFloodLightData.setFloodLightValue(100);
                    }
                    groupModel.setGrouprightText(groupModel.getChildModeList().get(childPosition).getTypeText());
                }
                mAdapter.notifyDataSetChanged();
                // The group is collapsed after a choice; returning false leaves the click
                // unconsumed.
                mListView.collapseGroup(groupPosition);
            return false;
        }
    };

    /**
     * Maps a progress of 1..33 to 1, 34..66 to 50 and 67..100 to 100; zero, negative or above 100
     * gives 1. For example, 40 gives 50.
     */
    private int caculateLightValue(int progress) {
        if (progress > 0 && progress <= 100) {
            if (progress <= 33) {
                return 1;
            } else if (progress <=66) {
                return 50;
            } else {
                return 100;
            }

        }
        return 1;
    }

    /**
     * Returns the low label for 1, the middle label for 50, and the high label for any other
     * value.
     */
    private String valueToString(int lightValue) {
        if (lightValue == 1) {
            return "低";
        }else if (lightValue == 50) {
            return "中";
        }else {
            return "高";
        }
    }

    /**
     * Same mapping as valueToString applied to the radio buttons: any value other than 1 or 50
     * checks the high button.
     */
    private void checkButton(int lightValue) {
        if (lightValue == 1) {
            rbLow.setChecked(true);
        }else if (lightValue == 50) {
            rbMiddel.setChecked(true);
        }else {
            rbHeigh.setChecked(true);
        }
    }

    /**
     * 显示提示对话框
     *
     * @param content 对话框提示内容
     */
    private void showTipDialog(String content) {
        // The dialog is created once and reused, with later calls only changing its message; it is
        // shown only when it is not already showing.
        if (mDialog == null) {
            mDialog = new Dialog(this, getString(R.string.title_notice), content, "", getString(R.string.btn_ok));
        } else {
            mDialog.setMessage(content);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
