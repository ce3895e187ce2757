/*
 * Runs a splash screen that asks for storage, audio and camera permissions and then opens
 * MainActivity. onResume calls requestPermissions once. When every permission is granted,
 * startSkipTimer waits 2.5 s on a Timer thread, runs AppUtil.startInit there, and posts message
 * 100. ProcessHandler handles that message on the main thread: it reads the saved flags,
 * initialises the library and devices, and starts MainActivity. If the launch intent carries an
 * alarm push, onCreate copies its extras into data, and skipNextAcitivity forwards them to
 * MainActivity. Denied permissions end in a dialog that either asks again, or opens the system
 * settings and finishes.
 */
package com.dallatia.rxcam.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.AlertDialog;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.GCMPushUtil;
import com.dallatia.rxcam.util.imageloader.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class StartupActivity extends Activity implements View.OnClickListener {

    private static final String TAG = StartupActivity.class.getSimpleName();
    /**
     * Non-null only between startSkipTimer and cancelTimer. onStop uses this to tell whether a
     * delayed navigation was still pending.
     */
    private Timer mSkipTimer = null;
    private Handler mHandler = null;
    /**
     * Stays null unless the launch intent has a non-empty pushID. When set, skipNextAcitivity
     * forwards it with the gcmbg action.
     */
    private Bundle data;
    private boolean isFirstIn;
    /**
     * Read together with isFirstIn from the "first_in" preferences in PrepareDataBeforeSkip. A
     * missing key gives false here and true for isFirstIn.
     */
    private boolean isAlreadAgreePrivacy = false;
    private int registerStatus = 0;
    private Button openAppBtn;
    private Button gotoWebBtn;
    /**
     * Limits onResume to one permission request. Coming back from the system permission prompt
     * resumes the activity again and would otherwise request again.
     */
    boolean alreadRequestOnResume = false;
    /**
     * Shared by requestPermissions and onRequestPermissionsResult, and each of them clears it
     * before refilling it.
     */
    List<String> permissionDeniedList = new ArrayList<String>();
    String[] needPermision = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    private GCMPushUtil mGcmPushUtil;
    private Intent BgAlarmStartActivityIntent;

    /**
     * Cancels the timer first, so a pending tick cannot post message 100 after onClick has already
     * navigated. A missing registration status reads as 0.
     */
    private void PrepareDataBeforeSkip() {
        cancelTimer();
        initP2pAndDev();
        SharedPreferences sp1 = getSharedPreferences("reg_status",
                Context.MODE_PRIVATE);
        registerStatus = sp1.getInt("reg_status", 0);
        SharedPreferences sp = getSharedPreferences("first_in",
                Context.MODE_PRIVATE);
        isFirstIn = sp.getBoolean("isFirstIn", true);
        isAlreadAgreePrivacy = sp.getBoolean("tag_agree_privacy", false);
    }

    /**
     * Finishes this activity so Back from MainActivity does not return to the splash screen.
     */
    private void skipNextAcitivity() {
        Intent intent = new Intent();
        intent.setClass(StartupActivity.this, MainActivity.class);
        if(data!=null){
            intent.putExtras(data);
            intent.setAction("com.dallatia.intent.action.gcmbg.RECEIVE");
        }
        startActivity(intent);
        finish();
    }

    /**
     * Creates GCMPushUtil lazily with the application context, so later calls reuse the same
     * instance.
     */
    private void syncVVPushDev() {
        if (mGcmPushUtil == null) {
            mGcmPushUtil = new GCMPushUtil(getApplicationContext());
        }
        mGcmPushUtil.syncVVPushDev();
    }

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity alive. Message 16 shows a bitmap, and message 100 prepares data and navigates.
     */
    static class ProcessHandler extends Handler {

        WeakReference<StartupActivity> mWeakReference;

        public ProcessHandler(StartupActivity mActivity) {
            mWeakReference = new WeakReference<StartupActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            StartupActivity mStartupActivity = mWeakReference
                    .get();

            // The activity has been collected, so the message is dropped.
            if (mStartupActivity == null) {
                return;
            }

            switch (msg.what) {
                case 16: {
                    mStartupActivity.displayImg((Bitmap) msg.obj);
                }
                break;
                case 100: {
                    // Preparation must come first: it cancels the timer and initialises the
                    // library before MainActivity starts.
                    mStartupActivity.PrepareDataBeforeSkip();
                    mStartupActivity.skipNextAcitivity();
                }
                break;
                default:
                    break;
            }

        }

    }

    private void displayImg(Bitmap bitmap) {
        adImage.setImageBitmap(bitmap);
    }

    private void cancelTimer() {
        if (mSkipTimer != null) {
            mSkipTimer.cancel();
            mSkipTimer = null;
        }
    }

    private ImageView adImage;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 删除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.welcome);
        AppUtil.initTableValue(this);
        // Created on the main thread, so message 100, posted from the Timer thread, is handled on
        // the UI thread.
        mHandler = new ProcessHandler(this);

        BgAlarmStartActivityIntent = getIntent();
        if (BgAlarmStartActivityIntent != null) {
            initGCMBgMsg();
        }
        if (getIntent().getExtras() != null) {

            Set<String> keySet = getIntent().getExtras().keySet();
            for (String key : keySet) {
                Object object = getIntent().getExtras().get(key);

            }
        }
    }

    /**
     * 读取后台报警推送的参数
     */
    private void initGCMBgMsg() {
        // Stays -1 when the push carries no hddSubType.
        int hddSubType = -1;
        Bundle bundle = BgAlarmStartActivityIntent.getExtras();
        if (bundle != null) {
            String pushID = bundle.getString("pushID");
            String alarmTime = bundle.getString("alarmTime");// 报警时间
            String alarmType = bundle.getString("alarmType");// 报警类型

            int DeviceTypeId = -1;
            // A missing or empty alarmType leaves -1. Otherwise the text must be a decimal
            // integer, because Integer.parseInt throws on anything else.
            if (!TextUtils.isEmpty(alarmType)) {
                DeviceTypeId = Integer.parseInt(alarmType);
            }

            String channelId = bundle.getString("channelID");// 通道号
            String HDDSN = bundle.getString("HDDSN");
            String HDDModel = bundle.getString("HDDModel");
            String hddSubTypeStr = bundle.getString("hddSubType");// 硬盘类型
            if (!TextUtils.isEmpty(hddSubTypeStr)) {
                hddSubType = Integer.parseInt(hddSubTypeStr);
            }
            String channelName = bundle.getString("channelName");// 通道名
            // Remaps four codes: 13 becomes 6, 31 becomes 15, 35 becomes 14 and 38 becomes 16. For
            // example "31" is forwarded as alarmType 15, and any other value, including -1, passes
            // through unchanged.
            if (DeviceTypeId == 13)
                DeviceTypeId = 6;
            else if (DeviceTypeId == 31) {
                DeviceTypeId = 15;
            } else if (DeviceTypeId == 35) {
                DeviceTypeId = 14;
            } else if (DeviceTypeId == 38) {
                DeviceTypeId = 16;
            }

            // Without a pushID no bundle is built, so MainActivity starts as a normal launch.
            // pushType is always 3 here.
            if (!TextUtils.isEmpty(pushID)) {
                data = new Bundle();
                data.putBoolean("push", true);
                data.putString("pushID", pushID);
                data.putString("channelID", channelId);
                data.putInt("alarmType", DeviceTypeId);
                data.putString("alarmTime", alarmTime);
                data.putInt("hddSubType", hddSubType);
                data.putInt("pushType", 3);
                data.putString("HDDSN", HDDSN);
                data.putString("HDDModel", HDDModel);
                data.putString("channelName", channelName);
            }
        }
    }

    /**
     * Intents.isInitLib is process-wide, so AppUtil.init and the device load from the database run
     * once per process until TermsActivity.destoryInit clears the flag. The data updater is
     * attached on every call.
     */
    private void initP2pAndDev() {
        if (!Intents.isInitLib) {
            AppUtil.init(this);
            AppUtil.loadAllDevicesFromDB(this);
            Intents.isInitLib = true;
        }
        SCDevice.getInstance().setDataUpdater(
                DataUpdater.getInstance());
    }

    private void initAcitivityOrientation() {
        // AppUtil.initTableValue runs in onCreate before any call that could reach this check.
        if (AppUtil.isTable) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Stopping before the 2.5 s delay ends cancels navigation, so leaving the screen does not
        // later launch MainActivity. The next resume requests permissions again and restarts it.
        if (mSkipTimer != null) {
            alreadRequestOnResume = false;
        }
        cancelTimer();
        super.onStop();
    }

    /**
     * Only request code 1 is handled. The first denied permission that still allows a rationale
     * opens the retry dialog and stops the scan. Permanently denied ones are only collected. For
     * example, camera denied with "don't ask again" gives no rationale, so the loop continues, the
     * list is non-empty, and the settings dialog appears. If all are granted, the timer starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionDeniedList.clear();

        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionDeniedList.add(permissions[i]);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        continue;
                    } else {
                        showRequestPermissionDialog();
                        return;
                    }
                }
            }

            if (!permissionDeniedList.isEmpty()) {
                showPermissionDeniedDialog();
            } else {
                startSkipTimer();
            }
        }
    }

    public void requestPermissions() {
        permissionDeniedList.clear();
        // Below API 23 nothing is checked, the list stays empty, and the timer starts immediately.
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : needPermision) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionDeniedList.add(permission);
                }

            }
        }

        if (permissionDeniedList.isEmpty()) {
            startSkipTimer();
        } else {
            // Asks only for the missing permissions; code 1 matches the check in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionDeniedList.toArray(new String[permissionDeniedList.size()]), 1);
        }
    }

    /**
     * The dialog cannot be cancelled. Both buttons finish the activity, and "go to setup" first
     * opens this app's details page in the system settings.
     */
    public void showPermissionDeniedDialog() {
        new AlertDialog(this).builder()
                .setTitle(R.string.title_notice)
                .setMsg(R.string.permission_denied)
                .setPositiveButton(R.string.go_to_setup,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton(
                        R.string.exip_app, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).setCancelable(false).show();
    }

    /**
     * Offers only a button that calls requestPermissions again, so the cycle repeats until every
     * permission is granted or one is permanently denied.
     */
    public void showRequestPermissionDialog() {
        new AlertDialog(this).builder()
                .setTitle(R.string.title_notice)
                .setMsg(R.string.permission_denied)
                .setPositiveButton(R.string.next_step,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                requestPermissions();
                            }
                        }).setCancelable(false).show();
    }

    @Override
    protected void onResume() {
        if (!alreadRequestOnResume) {
            requestPermissions();
            alreadRequestOnResume = true;
        }
        super.onResume();
    }

    /**
     * Each call creates a new Timer and overwrites the field. After 2500 ms the task runs
     * AppUtil.startInit on the Timer's background thread, then posts message 100 if the handler
     * exists.
     */
    public void startSkipTimer() {
        mSkipTimer = new Timer();
        mSkipTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                AppUtil.startInit(StartupActivity.this.getApplicationContext());
                if (mHandler != null)
                    mHandler.sendEmptyMessage(100);
            }
        }, 2500);
    }

    /**
     * The open-app button prepares data and starts MainActivity without push extras. The web
     * button starts a VIEW intent for a web address. Both paths finish this activity.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_open_app:
                PrepareDataBeforeSkip();
                intent.setClass(StartupActivity.this, MainActivity.class);
                break;
            case R.id.btn_go_to_web:

                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(
                        "http://www.shop.example/index.php?mo=3&art=42339014");
                intent.setData(content_url);
                break;

            default:
                break;
        }
        startActivity(intent);
        finish();
    }
}
