/*
 * Pairs one channel of a device: tapping the button calls SCDevice.setPairChannel and starts a
 * 30-second countdown behind a non-cancelable wait dialog. The result arrives as event 7 through
 * the DataObserver callback, which is registered with DataUpdater in onResume. Status 0 returns
 * the device name and channel to the caller with result code 2 and finishes the activity, while
 * -1, -2 or the countdown running out reset the screen and show a notice dialog. The countdown is
 * cancelled in onStop and restarted from the saved remaining time in onStart while the wait dialog
 * is still showing.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.DataObserver;

import java.lang.ref.WeakReference;

public class PairActivity extends AppBaseActivity implements DataObserver{

    private final String TAG = PairActivity.class.getSimpleName();

    /**
     * Both the dvr id and the channel come from the "dvrId" and "channel" extras, and they default
     * to 0 when those keys are absent.
     */
    private int pairDvrId;
    private int pairChannel;

    private DevicesManager mDevManager;
    private SCDevice mScDevice;

    private TextView pair_tv_showtime;
    private TextView pair_btn_startpair;
    private final long COUNT_DOWN_TIME = 30*1000;
    private CountDownTimer mPairCountDownTimer;
    /**
     * Updated on each tick so that onStart can resume the countdown from where onStop cancelled
     * it, instead of starting again from 30000 ms.
     */
    private long mRemainingTime = COUNT_DOWN_TIME;

    private  ProcessHandler mHandler;
    private  DataUpdater mDataUpdater;

    private void cancelCountDownTimer() {
        if (mPairCountDownTimer != null) {
            mPairCountDownTimer.cancel();
        }
    }

    /**
     * Only the Intent is null-checked; the extras bundle is used directly.
     */
    private void initData() {
        Intent it = getIntent();
        if (it != null) {
            Bundle bundle = it.getExtras();
            pairDvrId = bundle.getInt("dvrId");
            pairChannel = bundle.getInt("channel");
        }
    }

    /**
     * The SCDevice singleton is initialised on each creation of this activity, and it is handed
     * the DataUpdater that later delivers the pairing events.
     */
    private void initDevice() {
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(this);
        }
        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
            mScDevice.init();
        }
        if (mDataUpdater == null) {
            mDataUpdater = DataUpdater.getInstance();

            mScDevice.setDataUpdater(mDataUpdater);
        }

    }

    private void initHandler() {
        if (mHandler == null) {
            mHandler = new ProcessHandler(this);
        }
    }

    private void initHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.pair_head);
        mHead.setTitle(R.string.undo, R.string.title_pair, 0, 0);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initProgressDialog() {
        // Created once and made non-cancelable, so the user cannot dismiss the wait dialog while
        // pairing is in progress.
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
        }
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
    }

    private void initView() {
        pair_tv_showtime = (TextView) findViewById(R.id.pair_tv_showtime);
        pair_btn_startpair = (TextView) findViewById(R.id.pair_btn_startpair);
        pair_btn_startpair.setOnClickListener(mOnClickListener);
    }

    /**
     * The status is the cbType of event 7. For success, the device must still be found by dvr id;
     * if it is not, nothing happens and the dialog and countdown keep running.
     */
    private void pairChannelFinish(int status) {
        switch (status) {
            case -1: // pairing timed out
                upDateUI(getString(R.string.pair_channel_timeout));
                break;
            case 0: // pairing succeeded
                EyeHomeDevice eye = mDevManager.getEyeHomeDeviceByDvrID(pairDvrId);
                if (eye != null) {
                    Intent data = new Intent();
                    data.putExtra("devicename", eye.getDeviceName());
                    data.putExtra("channel", pairChannel);
                    // The channel number is sent under both "channel" and "view".
                    data.putExtra("view", pairChannel);
                    Log.e(TAG,"==========>> pairChannel: "+pairChannel);
                    this.setResult(2, data);
                    this.finish();
                }
                break;
            case -2: // pairing failed
                upDateUI(getString(R.string.pair_channel_fail));
                break;
            default:
                break;
        }
    }

    Dialog mNoticeDialog;

    /**
     * The dialog is built once, using the message from the first call; later calls only show it
     * again if it is not already visible.
     */
    private void showErrorDialog(final String msg) {

        if (mNoticeDialog == null) {
            mNoticeDialog = new Dialog(this, getString(R.string.title_notice), msg, "", getString(R
                    .string
                            .confirm));

            mNoticeDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNoticeDialog.dismiss();
                }
            });
        }

        if (!mNoticeDialog.isShowing()) {
            mNoticeDialog.show();
        }
    }

    private void startCountDownTimer(long millisInFuture) {
        mRemainingTime = millisInFuture;
        // Ticks once per second. The label uses integer division, so 29999 ms remaining shows as
        // "29s".
        mPairCountDownTimer = new CountDownTimer(millisInFuture, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                mRemainingTime = millisUntilFinished;
                pair_tv_showtime.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // 处理配对失败
                upDateUI(getString(R.string.pair_channel_timeout));
            }
        };

        mPairCountDownTimer.start();
    }

    private void startPair() {

        waitDialog.show();
        pair_btn_startpair.setText(R.string.pair_pairing);

        Log.i(TAG, "====>> pairDvrId:" + pairDvrId);
        Log.i(TAG, "====>> pairChannel:" + pairChannel);

        // A return of -1 means the request was not started: no countdown runs, and the screen is
        // reset without showing any message.
        if (mScDevice.setPairChannel(pairDvrId, pairChannel) != -1) {
            startCountDownTimer(COUNT_DOWN_TIME);
        }else {
            waitDialog.dismiss();
            pair_btn_startpair.setText(R.string.pair_startpair);
        }

    }

    /**
     * A null message is ignored. Otherwise the label goes back to "30s", the notice is shown and
     * the timer is cancelled; cancelling is also harmless when this is called from onFinish.
     */
    private void upDateUI(String msg) {
        if (msg == null) {
            return;
        } else {
            waitDialog.dismiss();
            pair_tv_showtime.setText("30s");
            pair_btn_startpair.setText(R.string.pair_startpair);
            showErrorDialog(msg);
            cancelCountDownTimer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 取消标题
        setContentView(R.layout.activity_pair);
        initData();
        initDevice();
        initHandler();
        initHeadListener();
        initView();
        initProgressDialog();

    }

    @Override
    protected void onDestroy() {
        // The observer is removed only here, so events can still arrive while the activity is
        // stopped but not destroyed.
        application.removeActivity(this);
        if(mDataUpdater != null){
            mDataUpdater.unRegisterObserver(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        application.addActivity(this);
        if(mDataUpdater != null){
            mDataUpdater.registerObserver(this);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wait dialog still showing means a pairing was in progress when onStop cancelled the
        // timer, so the countdown resumes with the remaining time.
        if (waitDialog != null && waitDialog.isShowing()) {
            startCountDownTimer(mRemainingTime);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling here keeps the timer from updating the UI while the activity is not visible;
        // mRemainingTime keeps the last tick for the restart.
        cancelCountDownTimer();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startPair();
        }
    };


    @Override
    public void viewInfoUpdate(int eventID, int cbType, int objectID, int param1, int param2, long
            param3) {
        // event 7 reports the pairing result
        if(eventID == 7){
            Log.i(TAG, "=======>>type:  " + eventID);
            Log.i(TAG, "=======>>data:  " + cbType);
            // The cbType is passed straight through as the pairing status.
            pairChannelFinish(cbType);
        }

    }

    @Override
    public void viewInfoUpdate(int eventID, int cbType, byte[] det_plate_id, byte[] rgb_pic, byte[] fir_pic, byte[] vis_pic, byte[] mode, byte[] osd,
                               byte[] plate_result, byte[] full_pic) {

    }

    @Override
    public void viewUpdate(int eventID, int cbType, long param3) {

    }


    @Override
    public void getThumbnailDir(String thumbnailDirPath) {

    }



    /**
     * The activity is held only through a WeakReference, so the handler does not keep a finished
     * activity alive; messages are passed straight to the base Handler.
     */
    class ProcessHandler extends Handler {

        WeakReference<PairActivity> mWeakReference = null;
        public ProcessHandler(PairActivity mActivity){
            mWeakReference = new WeakReference<PairActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


}
