/*
 * Runs a camera barcode scan and acts on the decoded text. onResume builds the CameraManager and
 * views, then either opens the camera at once or waits for surfaceCreated. initCamera opens the
 * driver and creates a CaptureActivityHandler, which drives preview and decoding and calls back
 * into handleDecode. The intent extras read in onCreate pick where the result goes: back to the
 * caller through setResult, or on to a device-add screen. On phones, an orientation listener
 * requests a matching screen orientation and refreshes the camera resolution. A horizontal swipe
 * on the viewfinder switches the torch.
 */
package com.dallatia.rxcam.decode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.Dialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.AddDeviceListActivity;
import com.dallatia.rxcam.activity.DeviceAddActivity;
import com.dallatia.rxcam.activity.DeviceWiFiAddActivity;
import com.dallatia.rxcam.camera.CameraManager;
import com.dallatia.rxcam.camera.ResultHandler;
import com.dallatia.rxcam.camera.ResultHandlerFactory;
import com.dallatia.rxcam.util.AppUtil;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The barcode reader activity itself.
 */
public final class CaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnTouchListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();
    /**
     * Last rotation bucket (0 to 3) that the orientation listener acted on. A reading in the same
     * bucket is ignored.
     */
    private int mOldRotation = 0; // 旋转角度
    /**
     * Shared rotation value. onResume sets it to the display rotation constant, and the
     * orientation listener overwrites it with its own bucket number.
     */
    public static int mRotation = 0; // 旋转角度
    /**
     * These flags come from intent extras in onCreate and are checked in handleDecode in a fixed
     * priority order.
     */
    public boolean IntentWifiClass = false;
    public boolean IntentWifitabClass = false;
    public boolean IntentQRclass = false;
    private boolean IntentTabQRclass = false;
    private boolean fromDeviceManagerScan = false;
    
    private CameraManager cameraManager;
    private CaptureActivityHandler handler;

    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    private Collection<BarcodeFormat> decodeFormats; // 编码格式
    private String characterSet; // 字符集
    private TextView statusView;
    private TextView qr_devicelist;
    
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private String name;

    private OrientationEventListener mOrientationListener;
    /**
     * Raw degree value of the previous sensor reading, or -1 before the first one. The tablet
     * branches use it to measure how far the device turned.
     */
    private int oldRotation = -1;
    private int mScanID;

    /** 提示打开Camera没权限对话框 */
    private void displayFrameworkBugMessageAndExit() {
        // Its only button finishes the activity through FinishListener, so a camera failure ends
        // the scan screen.
        final Dialog dialog = new Dialog(this, getString(R.string.app_name), getString(R.string.msg_camera_framework_bug), null,
                getString(R.string.bt_confirm));
        dialog.setOnAcceptButtonClickListener(new FinishListener(this));
        dialog.show();
    }
    /**
     * 如果是平板电脑，则固定横向显示扫描界面；
     * 如果是手机，则开启屏幕方向监听
     */
    private void initAcitivityOrientation() {
        // Tablets are locked to landscape and never start the listener. Only phones track sensor
        // rotation.
        if (AppUtil.isTable){
         // 设置屏幕不能横走竖之间转换
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        }else {
            startOrientationChangeListener();
        }
    }

    /**
     * Initializes the camera and starts the handler to begin previewing.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // surfaceCreated can pass a null holder through here, which ends in this exception.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A late surface callback can arrive after the camera was already opened. Opening it again
        // is skipped.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void resetStatusView() {
        statusView.setText(R.string.msg_default_status);
        statusView.setVisibility(View.VISIBLE);
        viewfinderView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // cameraManager is created in onResume, so this relies on a configuration change arriving
        // after the first resume.
        cameraManager.initCamera();
        if (handler != null) {
            // Putting the handler in SUCCESS state and then sending restart_preview makes it
            // restart the preview with the reinitialised camera settings.
            handler.setState(CaptureActivityHandler.State.SUCCESS);
            handler.sendEmptyMessage(R.id.restart_preview);
        }
        drawViewfinder();
        super.onConfigurationChanged(newConfig);
    }

    /** 开启屏幕方向监听 */
    private final void startOrientationChangeListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {

                // orientation有四组范围值：
                // 0-45/315-360:0
                // 135-225:1
                // 46-134:2
                // 其余:3

                if (rotation == -1) {
                    // -1 is OrientationEventListener's unknown value, reported for example when
                    // the device lies flat. It changes nothing, not even oldRotation.
                    return;
                } else if (((rotation >= 0) && (rotation <= 45))
                        || ((rotation >= 315) & (rotation <= 360))) {
                    mRotation = 0;
                    if (mRotation != mOldRotation) {
                        mOldRotation = mRotation;
                        if(AppUtil.isTable){
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // The jump is measured on raw degrees. For example, from 350 to 10
                                // it is 340, which is at least 180, so a wrap past 0 picks the
                                // reverse-landscape request.
                                int next = Math.abs(rotation - oldRotation);
                                if (next >= 180){
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                }else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                            }else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            }
                        }else {
                            // On phones each bucket maps straight to one orientation: 0 portrait,
                            // 1 reverse portrait, 2 reverse landscape, 3 landscape.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        // The camera resolution is recomputed only after an orientation request,
                        // that is, only on a bucket change.
                        cameraManager.setCameraResolution();
                    }
                } else if (((rotation >= 135) && (rotation <= 225))) {
                    mRotation = 1;
                    if (mRotation != mOldRotation) {
                        mOldRotation = mRotation;
                        if(AppUtil.isTable){
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                int next = Math.abs(rotation - oldRotation);
                                if (next >= 180){
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                }
                            }else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            }
                        }else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        }
                        cameraManager.setCameraResolution();
                    }
                } else if (((rotation > 45) && (rotation < 135))) {
                    mRotation = 2;
                    if (mRotation != mOldRotation) {
                        mOldRotation = mRotation;
                        if(AppUtil.isTable){
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                int next = Math.abs(rotation - oldRotation);
                                if (next >= 180){
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                }else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                }
                            }else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        }
                        cameraManager.setCameraResolution();
                    }
                } else {
                    mRotation = 3;
                    if (mRotation != mOldRotation) {
                        mOldRotation = mRotation;
                        
                        if(AppUtil.isTable){
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                                int next = Math.abs(rotation - oldRotation);
                                if (next >= 180){
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }else {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                            }else {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            }
                        }else {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        cameraManager.setCameraResolution();
                    }
                }
                // Updated on every known reading, even when the bucket did not change, so the next
                // jump is measured from the latest angle.
                oldRotation = rotation;
            }
        };
        mOrientationListener.enable();
    }

    /** 关闭屏幕方向监听 */
    private final void stopScreenOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views are looked up in onResume rather than here, so fields such as viewfinderView stay
        // null until the first resume.
        setContentView(R.layout.capture);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            IntentWifiClass = bundle.getBoolean("wifi", false);
        }
        if(bundle != null){
            IntentWifitabClass = bundle.getBoolean("wifitab", false);
        }
        if(bundle != null){
            IntentQRclass = bundle.getBoolean("QR_code", false);
        }
        if(bundle != null){
            IntentTabQRclass = bundle.getBoolean("tab_QR_code", false);
        }
        if(bundle != null){
            // Unlike the other flags, this uses getBoolean's own default, which is also false when
            // the key is absent.
            fromDeviceManagerScan = bundle.getBoolean("islogin");
        }
        
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        // Uses the one-argument constructor, so the sound follows the shared take-picture flag as
        // last set elsewhere.
        beepManager = new BeepManager(this);
        initAcitivityOrientation();
    }

    @Override
    protected void onDestroy() {
        stopScreenOrientationListener();
        inactivityTimer.shutdown();
        // viewfinderView is assigned in onResume. This line relies on the activity having been
        // resumed at least once.
        viewfinderView.recycleLineDrawable();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            // Decoding is stopped before the camera driver is closed below. The handler is dropped
            // so that initCamera builds a new one on the next resume.
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            // Without a surface, the pending callback is removed so that a surface created while
            // paused does not open the camera. onResume adds it again.
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // getRotation returns one of the Surface.ROTATION_* constants, 0 to 3.
        mRotation = getWindowManager().getDefaultDisplay().getRotation();
        // A new CameraManager is made on every resume, and the viewfinder is re-bound to it before
        // the camera is opened.
        cameraManager = new CameraManager(getApplication());

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);
        viewfinderView.setOnTouchListener(this);

        statusView = (TextView) findViewById(R.id.status_view);
        qr_devicelist = (TextView) findViewById(R.id.qr_list);
        if (IntentQRclass || IntentTabQRclass){
            // The device-list shortcut is hidden when scanning for a device QR code.
            qr_devicelist.setVisibility(View.GONE);
        }
        handler = null;
        
        resetStatusView();
        
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Deprecated call. On newer platforms the surface type is set automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // Rechecks the ringer mode on each resume.
        beepManager.updatePrefs();
        inactivityTimer.onResume();
        Intent intent = getIntent();
        if (intent != null){
            mScanID = intent.getIntExtra("scan_id", 0);
        }
        // These are assigned after the camera branch above. A handler created directly by
        // initCamera on that path keeps the previous values, while one created later in
        // surfaceCreated sees these.
        decodeFormats = null;
        characterSet = null;
        if (intent != null) {
            characterSet = intent.getStringExtra("CHARACTER_SET");
        }

    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        if (!hasSurface) {
            // The flag stops repeated surfaceCreated calls from opening the camera twice. onResume
            // uses it to know the surface already exists.
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated before opening the
        // camera.
        hasSurface = false;
    }

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult     The contents of the barcode.
     * @param barcode       The captured barcode image; a beep is played when it is not null.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        // Branches are tried in this order: wifitab, QR_code, tab_QR_code, wifi, then default.
        // Every path calls finish() at the end except the two error toasts.
        inactivityTimer.onActivity();
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
        // The beep plays only when the handler passes a captured image.
        if (barcode != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        Intent intent = new Intent();
        if (IntentWifitabClass){
            String displaycontents = resultHandler.getDisplayContents().toString();
            if (mScanID == 10001 && ((displaycontents.length()>6 &&displaycontents.contains("http://") && "http://".equals(displaycontents.substring(0, 7))) || (displaycontents.length()>7 && displaycontents.contains("https://") && "https://".equals(displaycontents.substring(0, 8))))){
                if(displaycontents.contains("http://")){
                    displaycontents = displaycontents.replace("http://", "");
                }
                if (displaycontents.contains("https://")) {
                    displaycontents = displaycontents.replace("https://", "");
                }
            }
            intent.putExtra("decode_content", displaycontents);
            intent.putExtra("IntentWifitab", true);
            intent.putExtra("scan_id", mScanID);
            setResult(RESULT_OK, intent);
        }else if (IntentQRclass) {

            // A non-null return is treated as a JSON string. null means plain text, which is
            // handled as a device ID in the else branch.
            String jsonString = AppUtil.decodeDevQRcode(resultHandler.getDisplayContents().toString());
            if(jsonString != null){
                
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // name is a field, so if parsing fails it keeps the value from an earlier
                    // decode, or null the first time.
                    name = jsonObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                if(name != null && name.equalsIgnoreCase("DevList")){
                    Bundle b = new Bundle();
                    b.putString("content", jsonString);
                    intent.putExtras(b);
                    intent.setClass(CaptureActivity.this, AddDeviceListActivity.class);
                    startActivity(intent);
                }else {
                    
                      final Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_qrcode_error, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        // Returning before finish() leaves the scanner open after the error toast.
                        return;
                }
            }else {
                String displaycontents = resultHandler.getDisplayContents().toString();
                AppUtil.checkDDNSIDType(displaycontents);
                
                if (mScanID == 10001 && ((displaycontents.length()>6 &&displaycontents.contains("http://") && "http://".equals(displaycontents.substring(0, 7))) || (displaycontents.length()>7 && displaycontents.contains("https://") && "https://".equals(displaycontents.substring(0, 8))))){
                    if(displaycontents.contains("http://")){
                        displaycontents = displaycontents.replace("http://", "");
                    }
                    if (displaycontents.contains("https://")) {
                        displaycontents = displaycontents.replace("https://", "");
                    }
                }
                
                // A fresh intent carries the ID, plus whether the scan came from the login flow,
                // to the device-add screen.
                Bundle b=  new Bundle();
                b.putString("id_value", displaycontents);
                b.putBoolean("id_boolean", fromDeviceManagerScan);
                intent = new Intent();
                intent.putExtras(b);
                intent.setClass(CaptureActivity.this, DeviceAddActivity.class);
                startActivity(intent);
            }
            
        }else if (IntentTabQRclass) {
        
            String jsonString = AppUtil.decodeDevQRcode(resultHandler.getDisplayContents().toString());
            if(jsonString != null){
        
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    name = jsonObject.getString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        
                if(name != null && name.equalsIgnoreCase("DevList")){
                    // Here the whole JSON string goes back to the caller, marked with IntentQRtab
                    // so it can tell this from a plain ID.
                    intent.putExtra("decode_content", jsonString);
                    intent.putExtra("IntentQRtab", true);
                    setResult(RESULT_OK, intent);
                }else {
        
                    final Toast toast = Toast.makeText(getApplicationContext(), R.string.msg_qrcode_error, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }else {
                String displaycontents = resultHandler.getDisplayContents().toString();
                AppUtil.checkDDNSIDType(displaycontents);
                
                if (mScanID == 10001 && ((displaycontents.length()>6 &&displaycontents.contains("http://") && "http://".equals(displaycontents.substring(0, 7))) || (displaycontents.length()>7 && displaycontents.contains("https://") && "https://".equals(displaycontents.substring(0, 8))))){
                    if(displaycontents.contains("http://")){
                        displaycontents = displaycontents.replace("http://", "");
                    }
                    if (displaycontents.contains("https://")) {
                        displaycontents = displaycontents.replace("https://", "");
                    }
                }
                
                // A plain ID is returned without the IntentQRtab marker.
                Intent mIntentCancel = new Intent();
                mIntentCancel.putExtra("decode_content", ""+displaycontents);
                CaptureActivity.this.setResult(RESULT_OK, mIntentCancel);
            }

        }else if (IntentWifiClass){
            String displaycontents = resultHandler.getDisplayContents().toString();
            if (mScanID == 10001 && ((displaycontents.length()>6 &&displaycontents.contains("http://") && "http://".equals(displaycontents.substring(0, 7))) || (displaycontents.length()>7 && displaycontents.contains("https://") && "https://".equals(displaycontents.substring(0, 8))))){
                if(displaycontents.contains("http://")){
                    displaycontents = displaycontents.replace("http://", "");
                }
                if (displaycontents.contains("https://")) {
                    displaycontents = displaycontents.replace("https://", "");
                }
            }
            Bundle b = new Bundle();
            // The possibly stripped text is passed on as the ID for the Wi-Fi add screen.
            b.putString("p2pid", displaycontents);
            intent.putExtras(b);
            intent.setClass(CaptureActivity.this, DeviceWiFiAddActivity.class);
            startActivity(intent);
        }else{
            String displaycontents = resultHandler.getDisplayContents().toString();
            if (mScanID == 10001 && ((displaycontents.length()>6 &&displaycontents.contains("http://") && "http://".equals(displaycontents.substring(0, 7))) || (displaycontents.length()>7 && displaycontents.contains("https://") && "https://".equals(displaycontents.substring(0, 8))))){
                if(displaycontents.contains("http://")){
                    displaycontents = displaycontents.replace("http://", "");
                }
                if (displaycontents.contains("https://")) {
                    displaycontents = displaycontents.replace("https://", "");
                }
            }
            // Default: the text goes back to the caller together with the scan_id it was started
            // with.
            intent.putExtra("decode_content", displaycontents);
            intent.putExtra("scan_id", mScanID);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * X position of the last ACTION_DOWN, used to tell the swipe direction on ACTION_UP.
     */
    float oldX = -1;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Right movement turns the torch on, and zero or left movement turns it off. For
                // example, down at 100 and up at 160 gives +60, so the torch goes on; a tap in
                // place gives 0, so it goes off.
                float newX = event.getX() - oldX;
                if (newX > 0) {
                    cameraManager.setTorch(true);
                } else {
                    cameraManager.setTorch(false);
                }
                break;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is needed for this view to receive the
        // matching ACTION_UP.
        return true;
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            // Without a handler, for example while paused, nothing is scheduled, but the status
            // text is still reset.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

}
