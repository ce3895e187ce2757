/*
 * Shows the privacy policy page in a WebView and records whether the user accepts it. onCreate
 * reads the saved consent flag first, because the header icon and the checkbox setup depend on it.
 * Accepting stores the flag and opens MainActivity. If consent was already given, unchecking the
 * box opens a dialog. Confirming that dialog disables push or logs out every stored device, then
 * wipes the database, preference files and media folders and closes the app. A local broadcast
 * receiver, registered in onResume and removed in onPause, feeds device-unbind results back into
 * that same exit path.
 */
package com.dallatia.rxcam.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.util.AppUtil;

import java.io.File;

public class PrivacyPolicyDescActivity extends AppBaseActivity
{
	
	    private static final String TAG = PrivacyPolicyDescActivity.class.getSimpleName();

	    private ViewGroup privacypolicydesc_fl_refresh;
	    private TextView privacypolicydesc_tv_url, privacypolicydesc_confirm;
	    private CheckBox privacypolicydesc_checkbox;
	    /**
	     * Privacy policy address built from the app name in initWebView; it is loaded on every
	     * resume and opened externally from the error panel link.
	     */
	    private String url;
	    private String APP_NAME;
	    
	    /**
	     * Saved consent flag; it decides the header back icon and whether the checkbox starts
	     * checked with the confirm button hidden.
	     */
	    private boolean isAgreePrivacy;
	    private boolean isFirstIn;
	    
	    private DBhelper mDBhelper;
	    private DevicesManager mDevManager;
	    private SharedPreferences sp_firstin = null;
	    private SharedPreferences sp_reg_status;
	    private int registerStatus;
	    
	    private WebView privacypolicyDescView = null;
	    /**
	     * Static, so initTableValue sets it for the whole process rather than per instance.
	     */
	    public static boolean isTable = false;

	    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_privacypolicydesc);
		// Order matters: initSp must run before initHeadListener and initView, which read
		// isAgreePrivacy. initWebView must run before initView, because it sets APP_NAME, which
		// initView splices into the checkbox text.
		initTableValue(this);
		initSp();
		initManagers();
		initHeadListener();
		initWebView();
		initView();
	}
	
    protected void onDestroy()
    {
    	application.removeActivity(this);
        super.onDestroy();
    }

    protected void onPause()
    {
        // The receiver is removed while the activity is paused, so unbind results that arrive in
        // the background are not handled here.
        unregisterLocalReceiver();
        super.onPause();
    }
    
	protected void onResume() {
		application.addActivity(this);
		if (!isRegister) {
			initBroadcastReceiver();
		}
		// Cache and history are cleared before every load, so each resume fetches the policy again
		// and the back stack holds no earlier pages.
		privacypolicyDescView.clearCache(true);
		privacypolicyDescView.clearHistory();
		privacypolicyDescView.loadUrl(url);
		super.onResume();
	}
	
	protected void unregisterLocalReceiver() {
		if (isRegister && mBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
			isRegister = false;
		}
	}
	
	@Override
	protected void initBroadcastReceiver() {
		// The manager, receiver and filter are created lazily and kept across pause and resume;
		// isRegister stops a second registration while one is active.
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		}
		if (!isRegister) {
			if (mBroadcastReceiver == null) {
				mBroadcastReceiver = new PrivacyLocalBroadcastReceiver();
			}
			if (mIntentFilter == null) {
				mIntentFilter = new IntentFilter();
			}
			// Only the two unbind actions do work; the receiver accepts the alarm actions and
			// ignores them.
			mIntentFilter.addAction("com.dallatia.intent.action.REFRESH_ALARM_MSG");
			mIntentFilter.addAction("com.dallatia.intent.action.SHOW_ALARM_DIALOG");
			mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
			mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");

			mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
			isRegister = true;
		}
	}
	
	private void initAcitivityOrientation()
	{
		if(AppUtil.isTable)
        {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); 
        }
	}
	private void initHeadListener()
	{
        mHead = (HeadLayout)findViewById(R.id.PrivacyPolicy_head);
        mHead.setTitle(R.string.undo, R.string.appinfoaboutmenu_privacypolicy_title);
        // Before consent the back button uses a different icon; in either case it just finishes
        // the activity.
        if(!isAgreePrivacy){
        	mHead.mUndoBtn.getIcon().setImageResource(R.drawable.privacypolicy_back);
        }   
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initManagers(){
		if (mDBhelper == null) {
			mDBhelper = DBhelper.getInstance(this);
		}
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(this);
		}
		
	}
	
	private void initSp(){
		sp_firstin = getSharedPreferences("first_in", Context.MODE_PRIVATE);
		// The defaults are first launch true and consent false, so a fresh install starts without
		// consent.
		isFirstIn = sp_firstin.getBoolean("isFirstIn", true);
		isAgreePrivacy = sp_firstin.getBoolean("tag_agree_privacy", false);
		sp_reg_status = getSharedPreferences("reg_status", Context.MODE_PRIVATE);
        registerStatus = sp_reg_status.getInt("reg_status", 0);
	}

    // A device counts as a tablet when its screen size class is large or bigger.
    public static void initTableValue(Context context)
    {
        // Example: a large screen gives size class LARGE, which passes the check; a normal phone
        // screen is a smaller class and gives false.
        final boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        isTable = xlarge;
    }
    
    private void initView(){
		privacypolicydesc_checkbox = (CheckBox)findViewById(R.id.privacypolicydesc_checkbox);
		privacypolicydesc_confirm = (TextView)findViewById(R.id.privacypolicydesc_confirm);
		// APP_NAME was set by initWebView, which runs earlier; the joined text is trimmed in case
		// the surrounding strings carry spaces.
		String text = getString(R.string.privacy_starttext)+APP_NAME+getString(R.string.privacy_endtext);
		privacypolicydesc_checkbox.setText(text.trim());
		// The listener is attached before setChecked, so the calls below fire it whenever the
		// state actually changes. For an agreed user that enables the confirm button without the
		// revoke dialog, because isChecked is true.
		privacypolicydesc_checkbox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		if(isAgreePrivacy){
			// Already agreed: the confirm button is hidden, and the checkbox now serves only to
			// revoke consent.
			privacypolicydesc_confirm.setVisibility(View.GONE);
			privacypolicydesc_checkbox.setChecked(true);
		}else{
			privacypolicydesc_checkbox.setChecked(false);
			// Not agreed: confirm stays unselected until the box is ticked, and the click handler
			// also refuses while the box is unchecked.
			privacypolicydesc_confirm.setSelected(false);
		}
        privacypolicydesc_confirm.setOnClickListener(mOnClickListener);
        privacypolicydesc_fl_refresh = (ViewGroup) findViewById(R.id.privacypolicydesc_fl_refresh);
        privacypolicydesc_tv_url = (TextView) findViewById(R.id.privacypolicydesc_tv_url);
        privacypolicydesc_tv_url.setOnClickListener(mOnClickListener);
        privacypolicydesc_fl_refresh.setVisibility(View.GONE);

	}

    View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.privacypolicydesc_tv_url:
                	// Opens the policy address in an outside viewer, the way out when the embedded
                	// page fails to load.
                	Uri	uri = Uri.parse(url);
                	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                	startActivity(intent);
                    break;
                case R.id.privacypolicydesc_confirm:
                	if(!privacypolicydesc_checkbox.isChecked()){
                		return;
                	}
                	// Made unclickable first, so further taps are not delivered while the flag is
                	// written and MainActivity starts.
                	privacypolicydesc_confirm.setSelected(false);
                	privacypolicydesc_confirm.setClickable(false);
                	// commit writes synchronously, so the flag is stored before this activity
                	// finishes.
                	sp_firstin.edit().putBoolean("tag_agree_privacy", true).commit();
                	skipNextAcitivity();
                    finish();
                    break;
                case R.id.customdialog_tv_confirm:
                	if(!customdialog_checkbox.isChecked()){
                		return;
                	}
                	// The wait dialog stays up during the 1000 ms delay; the Handler was created
                	// on the UI thread, so the logout and wipe then run there.
                	waitDialog.show();
                	mAlertDialog.dismiss();
                	new Handler().postDelayed(new Runnable()
    				{
    					@Override
    					public void run()
    					{
                            clearDataAndExitApp();
    					}
    				}, 1000);
                	break;
                case R.id.customdialog_tv_cancel:
                	// Cancel re-ticks the main checkbox and undoes the uncheck that opened this
                	// dialog. That fires the listener again with isChecked true, so no new dialog
                	// appears.
                	privacypolicydesc_checkbox.setChecked(true);
                	mAlertDialog.dismiss();
                	break;
                default:
                    break;
            }
        }
    };
		
	private View custom_dialog;
	private AlertDialog mAlertDialog = null;
	TextView customdialog_privacynoticetext,  customdialog_tv_cancel, customdialog_tv_confirm;
	CheckBox customdialog_checkbox;
	/**
	 * The dialog view and AlertDialog are built once and reused. Each call resets the inner
	 * checkbox and buttons, so confirm needs a fresh tick. The dialog is not cancelable, so only
	 * its buttons close it.
	 */
	private void showDialog(){
		if(custom_dialog == null){
			custom_dialog = LayoutInflater.from(PrivacyPolicyDescActivity.this).inflate(
					R.layout.custom_dialog, null);
			customdialog_privacynoticetext = (TextView)custom_dialog.findViewById(R.id.customdialog_privacynoticetext);
			customdialog_checkbox =  (CheckBox)custom_dialog.findViewById(R.id.customdialog_checkbox);
			customdialog_tv_confirm =  (TextView)custom_dialog.findViewById(R.id.customdialog_tv_confirm);
			customdialog_tv_cancel =  (TextView)custom_dialog.findViewById(R.id.customdialog_tv_cancel);
			String text = getString(R.string.privacy_noticetext_start)+APP_NAME+getString(R.string.privacy_noticetext_end);
			customdialog_privacynoticetext.setText(text.trim());
			customdialog_checkbox.setOnCheckedChangeListener(mOnCheckedChangeListener);
			customdialog_tv_confirm.setOnClickListener(mOnClickListener);
			customdialog_tv_cancel.setOnClickListener(mOnClickListener);
		}
		customdialog_checkbox.setChecked(false);
		customdialog_tv_cancel.setSelected(true);
		customdialog_tv_confirm.setSelected(false);
		customdialog_tv_confirm.setClickable(false);
		if (mAlertDialog == null){
			mAlertDialog = new AlertDialog.Builder(PrivacyPolicyDescActivity.this).setCancelable(false)
					.setView(custom_dialog).create();
		}
		mAlertDialog.show();

	}
	
	CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			switch (buttonView.getId())
			{
			case R.id.privacypolicydesc_checkbox:
				if(privacypolicydesc_confirm != null){
					privacypolicydesc_confirm.setEnabled(isChecked);
					privacypolicydesc_confirm.setSelected(isChecked);
					privacypolicydesc_confirm.setClickable(isChecked);
				}
				// Only an agreed user who unticks the box gets the revoke dialog; before consent,
				// unticking only disables confirm.
				if(isAgreePrivacy){
					if(!isChecked){
						showDialog();
					}
				}
				break;
			case R.id.customdialog_checkbox:
				if(customdialog_tv_confirm != null){
					customdialog_tv_confirm.setClickable(isChecked);
					customdialog_tv_confirm.setSelected(isChecked);
				}
				break;
			}
		}
	};
    /**
     * Set by onReceivedError or by an error-looking title, and read in onPageFinished, which
     * resets it for the next load.
     */
    boolean receivedWebError = false;

    private WebViewClient client = new WebViewClient()
    {

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Log.e(TAG, "===========onPageFinished====>> url: " + url);
            waitDialog.dismiss();
            // Example: a title such as "404 error" sets the flag, so when the page finishes the
            // refresh panel appears showing the loaded URL; a clean load hides the panel.
            if (!receivedWebError)
            {
                privacypolicydesc_fl_refresh.setVisibility(View.GONE);
            }
            else
            {
                privacypolicydesc_tv_url.setText(url);
                privacypolicydesc_fl_refresh.setVisibility(View.VISIBLE);
            }
            receivedWebError = false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        	waitDialog.show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            Log.e(TAG, "===========onReceivedError====>> errorCode: " + errorCode);
            Log.e(TAG, "===========onReceivedError====>> failingUrl: " + failingUrl);
            receivedWebError = true;
            // The panel appears at once, and onPageFinished keeps it visible because the flag is
            // set.
            privacypolicydesc_tv_url.setText(failingUrl);
            privacypolicydesc_fl_refresh.setVisibility(View.VISIBLE);
        }


    };
    
    private void initWebView(){
    	APP_NAME = getResources().getString(R.string.app_name);
    	privacypolicyDescView = (WebView)findViewById(R.id.PrivacyPolicydesc);
        if (isNetworkAvailable(getApplicationContext()))
        {
        	// The cache mode is fixed here from connectivity at creation: online uses normal
        	// caching, while offline prefers any cached copy.
        	privacypolicyDescView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        else
        {
        	privacypolicyDescView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        url = AppUtil.getPrivacyPoliceURL(APP_NAME);
        privacypolicyDescView.getSettings().setJavaScriptEnabled(true);
        privacypolicyDescView.setWebViewClient(client);
        privacypolicyDescView.setWebChromeClient(new WebChromeClient()
        {
        	
            @Override
            public void onReceivedTitle(WebView view, String title)
            {  
          
                super.onReceivedTitle(view, title);  
                
                // The match is case-sensitive, so a title containing "Error" but not "error" is
                // not flagged.
                if (!TextUtils.isEmpty( title) && title.contains("error"))
                {
                	receivedWebError = true;
                }
         
            }
            
           
            
        });
        
    }
    
    public static boolean isNetworkAvailable(Context context)
    {

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {

            // Returns true only when an active network exists, reports connected and has state
            // CONNECTED. A null ConnectivityManager or no active network gives false.
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isConnected())
            {

                if (activeNetInfo.getState() == NetworkInfo.State.CONNECTED)
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    private void skipNextAcitivity(){
    	Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
    }
    
    protected void clearDataAndExitApp(){
    	registPushAndLogoutAllDev2ExitApp();
    }
    
    public void clearData2exitAPP(){
    	// Clears the database, the preference files and five log and media folders, then asks the
    	// application to finish its activities.
    	AppUtil.clearDb(mDBhelper);
        AppUtil.clearSpFile(PrivacyPolicyDescActivity.this);
        String crashLogSaveDir = ApplicationAttr.getCrashLogSaveDir();
        String recordVideoDir = ApplicationAttr.getRecordVideoDir();
        String snapshotImageDir = ApplicationAttr.getSnapshotImageDir() ;
        String exportLoginLogDir = ApplicationAttr.getExportLoginLogDir();
        String wirelessSnapshotImageDir = ApplicationAttr.getWirelessSnapshotImageDir() ;
        AppUtil.deleteDir(new File(crashLogSaveDir));
        AppUtil.deleteDir(new File(recordVideoDir));
        AppUtil.deleteDir(new File(snapshotImageDir));
        AppUtil.deleteDir(new File(exportLoginLogDir));
        AppUtil.deleteDir(new File(wirelessSnapshotImageDir));
        application.finishActivity();
    }
    
    private void registPushAndLogoutAllDev2ExitApp(){
    	EyeHomeDevice[] allDevices = mDevManager.getAllDevices();
        // With no devices, data is cleared at once. Otherwise each device is handed off, and the
        // wipe happens only when a later check finds the device list empty.
        if(allDevices != null && allDevices.length != 0){
        	for(int i = 0; i < allDevices.length; i++){
            	EyeHomeDevice dev = allDevices[i];
            	registPushOrLogoutDevAndExitApp(dev);
            }
        }else{
        	clearData2exitAPP();
        }	
    }
    
    // Disables push for the device or logs it out; once no devices remain, the data is cleared and the app exits.
    private void registPushOrLogoutDevAndExitApp(EyeHomeDevice dev){
	    	// A push id counts only if it is non-null, non-empty and not the literal text "null".
	    	// Logged-in devices with such an id and push in use get push disabled through the
	    	// service; all other devices are logged out directly.
	    	if(dev != null && dev.isLogined()  && dev.getPushId()!= null && !dev.getPushId().equals("") && !dev.getPushId().equals("null")){
		    	if(dev.isUsedPush()){
		    		closePushServerAction(dev);
		    	}else{
		    		mDevManager.deviceLogout(dev.getDvrId(), dev.isUseDDNSid(), dev.getP2pType(), dev.getDdnsid(), true);
		    	}
	    	}else if(dev != null){
	    		mDevManager.deviceLogout(dev.getDvrId(), dev.isUseDDNSid(), dev.getP2pType(), dev.getDdnsid(), true);
	    	}
	    	 // The list is read again after each device, and the app exits only when it comes back
	    	 // null or empty. The unbind broadcasts call this method again for the named device. A
	    	 // null device skips straight to this check.
	    	 EyeHomeDevice[] allDevices = mDevManager.getAllDevices();
	         if(allDevices == null || allDevices.length == 0){
	         	clearData2exitAPP();
	         }
    }
    
	public void closePushServerAction(EyeHomeDevice device)
	{
		if (device == null)
			return;

		Intent intent = new Intent(this, PushRegisterIntentService.class);
		intent.setAction("com.dallatia.intent.action.DISABLE_DEVICE_PUSH");

		Bundle bundle = new Bundle();
		// The exit path reaches this method only for logged-in devices; a device that is not
		// logged in would send a null id and type -1.
		if (!device.isLogined())
		{
			bundle.putString("pushid", null);
			bundle.putInt("pushtype", -1);
		}
		else
		{
			int pushType = device.getLoginRsp().getPushType();
			// Push type 1 identifies the device by its MAC address bytes decoded as UTF-8; any
			// other type uses the stored push id.
			if (pushType == 1)
			{
				bundle.putString("pushid", AppUtil.byteToUTF8Str(device.getLoginRsp().getMacAddr()));
			}
			else
			{
				bundle.putString("pushid", device.getPushId());
			}
			bundle.putInt("pushtype", device.getLoginRsp().getPushType());
		}

		bundle.putInt("dvrId", device.getDvrId());
		bundle.putString("devicename", device.getDeviceName());
		bundle.putBoolean("del_flag", false);
		intent.putExtras(bundle);
		startService(intent);
	}
	
	class PrivacyLocalBroadcastReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Missing extras leave the name empty. Success and failure are handled the same way:
			// both continue the exit path for that device.
			String devicename = "";
			if (bundle != null) {
				devicename = bundle.getString("devicename");
			}
			String action = intent.getAction();
			 if (action.equals("com.dallatia.intent.action.REFRESH_ALARM_MSG")
                    || action.equals("com.dallatia.intent.action.SHOW_ALARM_DIALOG"))
            {

            }
            else if (action.equals("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL"))
            {
                final EyeHomeDevice msgDevice = mDevManager.getEyeHomeDeviceByDevName(devicename);
                registPushOrLogoutDevAndExitApp(msgDevice);
            }
            else if (action.equals("com.dallatia.intent.action.DEVICE_UNBIND_FAIL"))
            {
                final EyeHomeDevice msgDevice = mDevManager.getEyeHomeDeviceByDevName(devicename);
                registPushOrLogoutDevAndExitApp(msgDevice);
            }
		}

	}

}
