/*
 * Runs the app's main screen: a side menu (ResideMenu) whose entries swap fragments into
 * R.id.main_fragment, with each fragment tagged by the drawable ID of its menu entry so it can be
 * found again with findFragmentByTag. currIndexMenu and currFragment record which screen is shown,
 * and the broadcast receiver, click listener and alarm helpers read and update them together.
 * Local broadcasts for alarms, device login and video or channel status are routed to the live or
 * playback fragment. A background thread polls the system auto-rotate setting and, through the
 * static handler, starts an orientation listener that rotates only the live and playback screens.
 * The hardware-decode flag is written to the "main" preferences in onStop and read back once in
 * onResume.
 */
package com.dallatia.rxcam.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;

import com.gc.materialdesign.views.Dialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.MainMenuRecyclerAdapter;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.SnackBar;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashApplication;
import com.dallatia.rxcam.viewdata.AlarmInfo;
import com.dallatia.rxcam.viewdata.MenuData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Public and static so other classes can read it; set true in onCreate and not reset anywhere
	 * in this class.
	 */
	public static boolean isCreate = false;
	/**
	 * True from onResume until onStop; showNotificationDialog only shows a snack bar while it is
	 * true.
	 */
	public static boolean isOnStart = false;
	protected CrashApplication application;
	private FragmentManager mFragmentManager;
	private Dialog mExitDialog;
	private Dialog mLogoutDialog;
	public ResideMenu resideMenu;
	/**
	 * The fragment last placed by this class; read by the orientation listener, touch dispatch and
	 * alarm-icon refresh to decide what to do.
	 */
	private AppBaseFragment currFragment;
	private MainMenuRecyclerAdapter mMainMenuAdapter;
	/**
	 * Holds the drawable resource ID of the selected menu entry, not a list position; the same ID,
	 * as a string, is the fragment's tag. It is 0 until a screen is chosen, and destoryInit skips
	 * the fragment lookup in that case.
	 */
	private int currIndexMenu = 0;
	/**
	 * A click on the entry whose ID equals this value only closes the menu instead of reloading
	 * the screen.
	 */
	private int oldIndexMenu = 0;
	private DisplayMetrics metric;
	private int mWidth;
	private int mHeight;
	/**
	 * One twelfth of mHeight, set in setUpMenu and passed to each new menu adapter as the row
	 * height.
	 */
	private int itemHeight = 0;
	protected LocalBroadcastManager mLocalBroadcastManager;
	protected LocalBroadcastReceiver mNotifyReceiver;
	protected IntentFilter mIntentFilter;
	static boolean onExitProgress = false;
	private DevicesManager mDevManager;
	private View mCurrItemView;
	private boolean isStartMyScreenOrientationListener;
	private Thread screenRotateThread;
	/**
	 * Last seen value of the system ACCELEROMETER_ROTATION setting. Starting at -1 means the first
	 * poll always differs from the setting and applies it.
	 */
	private int isEnableRotationInSystem = -1;
	/**
	 * Marker read from the "main" preferences; it tells restoreStatus whether saved values exist.
	 */
	private boolean isCanRestoreData = false;
	private DBhelper mDBhelper;
	/**
	 * Intent that started or was re-delivered to the activity; onResume handles it once and then
	 * sets this to null.
	 */
	private Intent BgAlarmStartActivityIntent;
	public static float density = 1.0f;
	
	/**
	 * One instance is registered twice: with LocalBroadcastManager for the app's own actions and
	 * with the context for screen on/off. onReceive dispatches on the action string; actions in
	 * the filter that have no branch here reach it and are ignored.
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			// After a device logs in, live playback is started or requested on the live fragment.
			if (action.equals("com.dallatia.rxcamhd.DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO")) {
				loginedLivePlayVideo(intent.getExtras());
			} else if (action.equals("com.dallatia.intent.action.PLAY_ALARM_VIDEO")) {
				progressAlarmPlay(action, bundle);
			} else if (action.equals("com.dallatia.intent.action.REFRESH_ALARM_MSG")) {
				// Only when the alarm screen is shown is its state changed. If no fragment carries
				// the tag, a new instance that is not attached is created so the call has a
				// target.
				if (currIndexMenu == R.drawable.config_menu_alarm) {
					AlarmMsgManagerActivity mAlarmManagerFrag = (AlarmMsgManagerActivity) mFragmentManager
							.findFragmentByTag(String
									.valueOf(R.drawable.config_menu_alarm));
					if (mAlarmManagerFrag == null) {
						mAlarmManagerFrag = new AlarmMsgManagerActivity();
					}
					mAlarmManagerFrag.changeState();
				}
				// Every screen refreshes its alarm icon and the menu rows are redrawn, whichever
				// screen is current.
				if (currFragment != null) {
					currFragment.refreshAlarmIcon();
				}
				if (mMainMenuAdapter != null) {
					mMainMenuAdapter.notifyDataSetChanged();
				}
			} else if (action.equals(Intent.ACTION_SCREEN_ON)
					|| action.equals(Intent.ACTION_SCREEN_OFF)) {
				// Screen on/off is forwarded only while playback is shown; because currIndexMenu
				// matches, gotoPlaybackVideo then passes the action to the fragment's
				// progressReceive.
				if (currIndexMenu == R.drawable.menu_playback) {
					gotoPlaybackVideo(action, bundle);
				}
			}else if(action.equals("com.dallatia.intent.action.REFRESH_VIDEOSTATUS")){
				// Bundle.getInt returns 0 for a missing key, so a broadcast without these extras
				// is forwarded with id and type 0.
				int dvrId = intent.getExtras().getInt("dvrId");
				int type = intent.getExtras().getInt("type");
				refreshVideoStatus(dvrId, type);
			}else if(action.equals("com.dallatia.intent.action.REFRESH_CHANNEL_STATUS")){
				int dvrId = intent.getExtras().getInt("dvrId");
				int type = intent.getExtras().getInt("type");
				int channel = intent.getExtras().getInt("channel");
				refreshChannelStatus(dvrId, type, channel);
			}else if(action.equals("com.dallatia.intent.action.DELETE_DEVICE_ALARM")){
				String alias = intent.getExtras().getString("devicename");
				String pushid = intent.getExtras().getString("pushid");
				// Deletes the stored alarms for the push id and the device for the alias, then
				// refreshes the alarm fragment and menu even when the alarm screen is not shown.
				mDBhelper = DBhelper.getInstance(getApplicationContext());
				if (mDBhelper != null){
					mDBhelper.deleteAlarmInfoListByPushId(pushid);
					mDBhelper.delDevice(alias);
				}
				
				AlarmMsgManagerActivity alarm = (AlarmMsgManagerActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.config_menu_alarm));
				if (alarm == null) {
					alarm = new AlarmMsgManagerActivity();
				}
				alarm.refreshAlarmIcon();
				alarm.changeState();
				if (mMainMenuAdapter != null) {
					mMainMenuAdapter.notifyDataSetChanged();
				}
			}			 
		}
	}
	/**
	 * Handler for message codes posted from outside the main flow: 10006 starts the orientation
	 * listener, 10007 redraws the menu, 2000 runs the teardown in destoryInit and 1000 ends the
	 * process. The activity is held weakly, so a queued message does not keep a destroyed activity
	 * reachable. It is created in onCreate, on the main thread, so messages sent from the rotate
	 * thread are handled there.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<MainActivity> mWeakReference;

		public ProcessHandler(MainActivity activity) {
			mWeakReference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = mWeakReference.get();
			// The activity has been garbage collected, so the message is dropped.
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 10006:
				activity.startScreenOrientationListener();
				break;
			case 10007:					
				Log.e(TAG, "============>>refreshMenuItemStatus " + msg.arg1);
				activity.refreshMenuItemStatus(msg.arg1);
				break;
			case 2000:
				activity.destoryInit();
				break;
			case 1000:
				System.exit(0);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Static, so other classes can post the codes above; each onCreate replaces it with a handler
	 * bound to the new activity.
	 */
	public static Handler mHandler;
	
	/**
	 * Follows the device orientation on the live and playback screens,
	 * ignoring changes that come less than 900 ms apart.
	 */
	private final void startScreenOrientationListener(){
		// A new listener is created on every call; its callbacks drive setRequestedOrientation
		// from the sensor angle in degrees.
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Rotation is ignored while the side menu is open or still animating, and on any
				// screen other than live or playback.
				if (resideMenu.isOpened() || !resideMenu.isAnimationEnd()
						|| (!(currFragment instanceof LiveActivity) && !(currFragment instanceof RemoteVideoPlayActivity))) {
					return;
				}
				if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
					return;
				}
				// Debounce on the 900 ms window. Example: an event at t=0 stores the start time
				// and is applied; t=400 is dropped (400 < 900); t=950 resets the start to 0 and is
				// applied; t=1000 then stores a new start time and is also applied.
				if(mRotationStartTIme == 0){
					mRotationStartTIme = System.currentTimeMillis();
				}else{
					mRotationEndTIme = System.currentTimeMillis();
					duringTime = mRotationEndTIme - mRotationStartTIme;
					if(duringTime < 900){
						return;
					}
					mRotationStartTIme = 0;
				}
				
				// Angles map to bands: 0–20 or 340–360 portrait, 160–200 reverse portrait, 71–109
				// reverse landscape, 251–289 landscape. An angle in the gaps between bands, such
				// as 45, leaves the current orientation unchanged.
				if (((orientation >= 0) && (orientation <= 20))
						|| ((orientation >= 340) && (orientation <= 360))) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else if (orientation >= 160 && orientation <= 200) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
				} else if ((orientation > 70) && (orientation < 110)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else if ((orientation > 250) && (orientation < 290)) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		};
		// Callbacks start arriving only once the listener is enabled.
		mOrientationListener.enable();
	}
	
	/**
	 * Milliseconds since the stored rotation start time; compared against 900 in the listener.
	 */
	private long duringTime;
	/**
	 * Disables the listener without discarding it; does nothing if no listener has been created
	 * yet.
	 */
	private final void stopScreenOrientationListener(){
		if(mOrientationListener != null){
			mOrientationListener.disable();
		}
	}
	
	private OrientationEventListener mOrientationListener;
	private int mRotation = 0;
	private int mOldRotation = 0;

	/**
	 * Fields are created only if null, so repeated calls reuse the same receiver, filter and
	 * manager. onDestroy undoes both registrations made here.
	 */
	private void initBroadcastReceiver() {
		if (mNotifyReceiver == null) {
			mNotifyReceiver = new LocalBroadcastReceiver();
		}
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
		}
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager
					.getInstance(getApplicationContext());
		}
		mIntentFilter.addAction("com.dallatia.intent.action.PLAY_ALARM_VIDEO");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
		mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mIntentFilter.addAction("com.dallatia.intent.action.REFRESH_ALARM_MSG");
		mIntentFilter.addAction("com.dallatia.intent.action.SHOW_ALARM_DIALOG");
		mIntentFilter.addAction("com.dallatia.intent.action.DISABLE_DEVICE_PUSH");
		mIntentFilter.addAction("com.dallatia.intent.action.DELETE_DEVICE_ALARM");
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction("com.dallatia.rxcamhd.DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO");
		mIntentFilter.addAction("com.dallatia.intent.action.REFRESH_VIDEOSTATUS");
		mIntentFilter.addAction("com.dallatia.intent.action.REFRESH_CHANNEL_STATUS");
		mLocalBroadcastManager.registerReceiver(mNotifyReceiver, mIntentFilter);
		// The system sends screen on/off broadcasts, which LocalBroadcastManager does not deliver,
		// so the same receiver is also registered with the context for them.
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(mNotifyReceiver, screenFilter);
	}
	
	/**
	 * Keeps the DevicesManager instance for this activity, fetched once.
	 */
	private void initManagers(){
		if (mDevManager == null){
			mDevManager = DevicesManager.getInstance(this);
		}
	}

	/**
	 * Changed fragment.
	 * 
	 * @param fragment
	 *            the framgent
	 * @param menuID
	 *            the menu id
	 */
	private void changeFragment(Fragment fragment, int menuID) {
		// The tag is the menu ID as a string, which is how every findFragmentByTag call in this
		// class finds the fragment again. commitAllowingStateLoss lets the swap run after the
		// state has been saved, for example from a broadcast, at the cost of that change not being
		// part of the saved state.
		mFragmentManager.beginTransaction()
				.replace(R.id.main_fragment, fragment, String.valueOf(menuID))
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commitAllowingStateLoss();
		// Fisheye mode is reset on every screen change.
		ApplicationAttr.isFishEyeMode = false;
	}

	/**
	 * * show the exit application dialog,MaterialDialog.
	 */
	private void exitApp() {
		// The dialog is built on the first back press and reused afterwards; accepting finishes
		// the activity and the cancel listener's body is empty.
		if (mExitDialog == null) {
			mExitDialog = new Dialog(this,null,getString(R.string.exit_msg),getString(R.string.sel_type_dialog_cancel),getString(R.string.sel_type_dialog_confirm));
			mExitDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			mExitDialog.setOnCancelButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}

			});
		}
		mExitDialog.show();
	}

	/**
	 * Shared with the menu adapter; getMenuData refills it in place.
	 */
	private List<MenuData> mMenuDataList = new ArrayList<MenuData>();

	/**
	 * Fills the menu data list.
	 */
	private void getMenuData() {
		// Cleared first because setUpMenu and onResume both call this, so entries are not added
		// twice. Eight entries follow, each with a normal and a highlighted drawable; the click
		// listener switches on view IDs equal to these normal drawable IDs.
		mMenuDataList.clear();
		mMenuDataList.add(new MenuData(getString(R.string.title_menu_live),
				R.drawable.menu_live, R.drawable.menu_live_on));
		mMenuDataList.add(new MenuData(
				getString(R.string.title_menu_remote_play),
				R.drawable.menu_playback, R.drawable.menu_playback_on));
		mMenuDataList.add(new MenuData(
				getString(R.string.title_menu_local_play),
				R.drawable.menu_record, R.drawable.menu_record_on));
		mMenuDataList.add(new MenuData(
				getString(R.string.title_image_manager),
				R.drawable.menu_image, R.drawable.menu_image_on));
		mMenuDataList.add(new MenuData(
				getString(R.string.title_menu_remote_setting),
				R.drawable.menu_remote_settting, R.drawable.menu_remote_settting_on));
		mMenuDataList.add(new MenuData(
				getString(R.string.title_menu_alarm),
				R.drawable.config_menu_alarm, R.drawable.config_menu_alarm_on));
		mMenuDataList.add(new MenuData(
				getString(R.string.title_menu_device),
				R.drawable.config_menu_device, R.drawable.config_menu_device_on));
		mMenuDataList.add(new MenuData(getString(R.string.title_menu_help), R.drawable.menu_help, R.drawable.menu_help_on));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onConfigurationChanged(android
	 * .content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-reads the display size and keeps the longer side in mHeight. Example: a 1920x1080
		// landscape screen gives mHeight 1920 and menu rows of 160 px.
		super.onConfigurationChanged(newConfig);
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels; // width
		mHeight = metric.heightPixels; // height
		
		if(mHeight < mWidth){
			mHeight = mWidth;
		}
		// setUpMenu builds a new menu and adapter, so the selected entry is highlighted again
		// afterwards.
		setUpMenu();	
		mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.main);
		application = (CrashApplication) getApplication();		
		
		mFragmentManager = getSupportFragmentManager();
		
		initManagers();
		isCreate = true;
		// Created on the main thread so the rotate thread's messages run there.
		mHandler = new ProcessHandler(this);
		
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mWidth = metric.widthPixels; // width
		mHeight = metric.heightPixels;	// height
		
		// Needs mWidth and mHeight, which are set just above.
		setUpMenu();	
				
		// Init the image loader configure
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// The configuration queues the newest requests first (LIFO), names disk cache files with
		// MD5 and keeps only one size of each image in memory.
		ImageLoader.getInstance().init(configuration);
		

		// Only on a fresh start is the live screen added; after recreation the fragment manager
		// restores its fragments itself.
		if (savedInstanceState == null) {
			LiveActivity fragment = (LiveActivity) mFragmentManager
					.findFragmentByTag(String
							.valueOf(R.drawable.menu_live));
			if (fragment == null) {
				fragment = new LiveActivity();
			}
			changeFragment(fragment, R.drawable.menu_live);
			currIndexMenu = R.drawable.menu_live;
			oldIndexMenu = R.drawable.menu_live;
			mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
			currFragment = fragment;
			// Menu animation is set up, then the menu is closed on the live entry so the app opens
			// on the live screen.
			resideMenu.initMenuAnimation();
			resideMenu.closeMenu(currIndexMenu);
			mMainMenuAdapter.notifyDataSetChanged();
		}
		application.addActivity(this);
		// create local braodcast
		initBroadcastReceiver();
		AppUtil.initTableValue(this);
		// The polling thread runs until onDestroy interrupts it.
		startscreenRotateThread();
		
		// Stored so onResume can act on alarm or push extras that arrived with the launch.
		BgAlarmStartActivityIntent = getIntent();		
	}
		
	/**
	 * Polls the system auto-rotate setting and turns the own orientation
	 * listener on or off when it changes.
	 */
	private void startscreenRotateThread(){
		// Loops until interrupted. While the system setting equals the last seen value it sleeps
		// 500 ms; on a change it records the new value. If auto-rotate is on, it locks the
		// activity with NOSENSOR and posts 10006 so the main thread starts this class's own
		// listener. If it is off, it stops that listener if it was started. Example: starting at
		// -1 with the setting at 1, the first pass starts the listener; later passes only sleep.
		screenRotateThread = new Thread() {
	        public void run() {
	            while (!isInterrupted()) {
	            	if(isEnableRotationInSystem == android.provider.Settings.System.getInt(
							   getContentResolver(),
							   android.provider.Settings.System.ACCELEROMETER_ROTATION, 0)){
	            		try {
			                // An interrupt during the sleep clears the interrupt flag, so it is
			                // set again below and the loop ends.
			                Thread.sleep(500);
			            } catch (InterruptedException e) {
			                e.printStackTrace();
			                interrupt();
			            }
	            		continue;
	            	}
					// The setting is read again here and may differ from the value in the
					// comparison above if it changed in between.
					if (android.provider.Settings.System.getInt(
							getContentResolver(),
							android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
						isEnableRotationInSystem = 1;
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
						mHandler.sendEmptyMessage(10006); 
						isStartMyScreenOrientationListener = true;						
			        }else{				        	
			        	isEnableRotationInSystem = 0; 
			        	if(isStartMyScreenOrientationListener){
			        		stopScreenOrientationListener();
			        		isStartMyScreenOrientationListener = false;
			        	}
			        }
					
					if(isEnableRotationInSystem == -1){
						isEnableRotationInSystem = android.provider.Settings.System.getInt(
                                getContentResolver(),
                                android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
					}					
	            }
	        }
	    };
	    screenRotateThread.start();	    
	}
	
	private long mRotationStartTIme = 0;
	private long mRotationEndTIme = 0;

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Dismisses the exit dialog, undoes both receiver registrations, stops orientation
		// handling and interrupts the polling thread so its loop ends.
		if (mExitDialog != null) {
			mExitDialog.dismiss();
		}
		ApplicationAttr.isFishEyeMode = false;
		if (mNotifyReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mNotifyReceiver);
			unregisterReceiver(mNotifyReceiver);
		}

		/*
		 * on exit process
		 */
		application.removeActivity(this);
		Intents.isStartInit = false;
		stopScreenOrientationListener();
		if(screenRotateThread != null){
			screenRotateThread.interrupt();
		}	
		
		// Clears the notification service's static alarm list when this screen is destroyed.
		if (PNotificationService.mAlarmInfoList != null){
			PNotificationService.mAlarmInfoList.clear();
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// The new intent is only stored here; the onResume that follows handles it.
		BgAlarmStartActivityIntent = intent;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	@SuppressLint("WrongConstant")
	protected void onResume() {
		// Rebuilds the menu list and adapter on every resume and highlights the current entry
		// again.
		getMenuData();
		mMainMenuAdapter = new MainMenuRecyclerAdapter(
				getApplicationContext(), itemHeight, mMenuDataList,
				onClickListener);
		mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
		resideMenu.setLeftMenuListAdapter(mMainMenuAdapter, false);
		isOnStart = true;		
		application.addActivity(this);	
		
		mRotation = getWindowManager().getDefaultDisplay().getRotation();
		// restoreStatus
		restoreStatus();

		// If any of the four storage paths is unset, AppUtil.initProgramName is called again to
		// set them.
		if (ApplicationAttr.getSnapshotImageDir() == null
				|| ApplicationAttr.getRecordVideoDir() == null
				|| ApplicationAttr.getCrashLogSaveDir() == null
				|| ApplicationAttr.getEyehomedbdir() == null) {
			AppUtil.initProgramName(this);
		}	
		
		// An intent with the background push action is passed on to PNotificationService with its
		// extras. Any other intent with extras is treated as an alarm-play request: the live
		// fragment gets the bundle and a PLAY_ALARM_VIDEO broadcast lets the receiver choose live
		// or playback. The intent is cleared only when it had extras, so it is handled once.
		if(BgAlarmStartActivityIntent!=null){
			Bundle bundle = BgAlarmStartActivityIntent.getExtras();
		    if ((bundle != null) && (bundle.size() > 0))
		    {		    	
		    	String action = BgAlarmStartActivityIntent.getAction();
		    	if ((action != null) && "com.dallatia.intent.action.gcmbg.RECEIVE".equals(action))
		    	{
		    		Intent i = new Intent(this, PNotificationService.class);
		    		i.setAction("com.dallatia.intent.action.gcmbg.RECEIVE");
		    		i.putExtras(bundle);
		    		startService(i);
		    	}
		    	else {		    	
		    		LiveActivity mLiveFragment = (LiveActivity) mFragmentManager.findFragmentByTag(String.valueOf(R.drawable.menu_live));					
					if(mLiveFragment == null){
						mLiveFragment = new LiveActivity();
					}					
					mLiveFragment.setPlayVideoBundle(bundle);					
			    	
			    	Intent intent =new Intent();  
			    	intent.putExtras(bundle);
			    	intent.setAction("com.dallatia.intent.action.PLAY_ALARM_VIDEO");
			    	mLocalBroadcastManager.sendBroadcast(intent);	
		    	}
		    	BgAlarmStartActivityIntent = null;
		    }
		}
		
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		// Cleared before saving so notification dialogs stop while the screen is hidden.
		isOnStart = false;
		saveStatus();
		super.onStop();
	}	

	/**
	 * The click event listener.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (oldIndexMenu == view.getId()
					&& view.getId() != R.drawable.menu_logout) {
				resideMenu.closeMenu(oldIndexMenu);
				return;
			}
			switch (view.getId()) {
			case R.drawable.menu_live:
				LiveActivity fragment_1 = (LiveActivity) mFragmentManager.findFragmentByTag(String
								.valueOf(R.drawable.menu_live));
				if (fragment_1 == null) {
					fragment_1 = new LiveActivity();
				}
				changeFragment(fragment_1, R.drawable.menu_live);
				currFragment = fragment_1;
				break;
			case R.drawable.menu_playback:
				RemoteVideoPlayActivity fragment_2 = (RemoteVideoPlayActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_playback));
				if (fragment_2 == null) {
					fragment_2 = new RemoteVideoPlayActivity();
				}
				changeFragment(fragment_2, R.drawable.menu_playback);
				currFragment = fragment_2;
				break;
			case R.drawable.menu_record:
				RecordManagerActivity fragment_3 = (RecordManagerActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_record));
				if (fragment_3 == null) {
					fragment_3 = new RecordManagerActivity();
				}
				changeFragment(fragment_3, R.drawable.menu_record);
				currFragment = fragment_3;
				break;
			case R.drawable.menu_help:
				HelpMenuFragment fragment_4 = (HelpMenuFragment) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_help));
				if (fragment_4 == null) {
					fragment_4 = new HelpMenuFragment();
				}
				changeFragment(fragment_4, R.drawable.menu_help);
				currFragment = fragment_4;
				break;
			case R.drawable.menu_contacts:
				ContactsEmailActivity fragment_5 = (ContactsEmailActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_contacts));
				if (fragment_5 == null) {
					fragment_5 = new ContactsEmailActivity();
				}
				changeFragment(fragment_5, R.drawable.menu_contacts);
				currFragment = fragment_5;
				break;
			case R.drawable.menu_image:
				SnapShotManagerActivity fragment_6 = (SnapShotManagerActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_image));
				if (fragment_6 == null) {
					fragment_6 = new SnapShotManagerActivity();
				}
				changeFragment(fragment_6, R.drawable.menu_image);
				currFragment = fragment_6;
				break;
			case R.drawable.menu_about:
				AppInfoAboutActivity fragment_7 = (AppInfoAboutActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_about));
				if (fragment_7 == null) {
					fragment_7 = new AppInfoAboutActivity();
				}
				changeFragment(fragment_7, R.drawable.menu_about);
				currFragment = fragment_7;
				break;
			case R.drawable.config_menu_alarm:
				AlarmMsgManagerActivity fragment_8 = (AlarmMsgManagerActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.config_menu_alarm));
				if (fragment_8 == null) {
					fragment_8 = new AlarmMsgManagerActivity();
				}
				changeFragment(fragment_8, R.drawable.config_menu_alarm);
				currFragment = fragment_8;
				break;
				case R.drawable.config_menu_device:
					DeviceManagerActivity fragment_9 = (DeviceManagerActivity) mFragmentManager
							.findFragmentByTag(String
									.valueOf(R.drawable.config_menu_device));
					if (fragment_9 == null) {
						fragment_9 = new DeviceManagerActivity();
					}
					changeFragment(fragment_9, R.drawable.config_menu_device);
					currFragment = fragment_9;
					break;
			case R.drawable.menu_remote_settting:
				RemoteSettingManagerActivity fragment_10 = (RemoteSettingManagerActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_remote_settting));
				if (fragment_10 == null) {
					fragment_10 = new RemoteSettingManagerActivity();
				}
				changeFragment(fragment_10, R.drawable.menu_remote_settting);
				currFragment = fragment_10;
				break;
			case R.drawable.menu_local_settting:
				LocalSettingManagerActivity fragment_11 = (LocalSettingManagerActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_local_settting));
				if (fragment_11 == null) {
					fragment_11 = new LocalSettingManagerActivity();
				}
				changeFragment(fragment_11, R.drawable.menu_local_settting);
				currFragment = fragment_11;
				break;
			case R.drawable.menu_repair:
				LoginOrRepairActivity fragment_12 = (LoginOrRepairActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_repair));
				if (fragment_12 == null) {
					fragment_12 = new LoginOrRepairActivity();
				}
				changeFragment(fragment_12, R.drawable.menu_repair);
				currFragment = fragment_12;
				break;
			case R.drawable.menu_settting:
				ConfSelDeviceActivity fragment_13 = (ConfSelDeviceActivity) mFragmentManager
						.findFragmentByTag(String
								.valueOf(R.drawable.menu_settting));
				if (fragment_13 == null) {
					fragment_13 = new ConfSelDeviceActivity();
				}
				changeFragment(fragment_13, R.drawable.menu_settting);
				currFragment = fragment_13;
				break;

			default:
				break;
			}
			// Both indices become the clicked ID, then the row highlight and menu close use it.
			oldIndexMenu = currIndexMenu = view.getId();
			mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
			resideMenu.closeMenu(currIndexMenu);
			mMainMenuAdapter.notifyDataSetChanged();
	
			mCurrItemView = view;
		}
	};

	/**
	 * Sets the up menu.
	 */
	private void setUpMenu() {
		// A new ResideMenu is created and attached on every call, as wide as the screen. Row
		// height is one twelfth of mHeight: for example, 1280 gives 106 px after integer division.
		resideMenu = new ResideMenu(this);
        resideMenu.setmMenuWidth(mWidth);
        resideMenu.setScaleAndTranslationValue(0.8f, 0.75f);

        itemHeight = mHeight / 12;
        
        resideMenu.attachToActivity(this);	
           
		getMenuData();
		mMainMenuAdapter = new MainMenuRecyclerAdapter(getApplicationContext(), itemHeight, mMenuDataList, onClickListener);
		resideMenu.setLeftMenuListAdapter(mMainMenuAdapter, false);
	}

	/**
	 * Redraws all menu rows; reached through handler message 10007.
	 */
	public void refreshMenuItemStatus(int menuIndex) {
		mMainMenuAdapter.notifyDataSetChanged();
	}
		
	/**
	 * Teardown reached through handler message 2000. In order, it stops the shown fragment, shuts
	 * down P2P and the database, destroys all SCDevice instances, deletes all devices, sets the
	 * library flags to de-initialised, runs this activity's onStop and onDestroy, and ends the
	 * process.
	 */
	public void destoryInit() {		
		if (currIndexMenu != 0) {
			Fragment currentFragment = mFragmentManager.findFragmentByTag(String
					.valueOf(currIndexMenu));
			currentFragment.onStop();
			currentFragment.onDestroy();
		}

		SCDevice.getInstance().deInitP2P();
		DBhelper.getInstance(this).destroy();
		SCDevice.getInstance();
		SCDevice.destroyAll();

		DevicesManager.getInstance(this).deleteAllDevices();
		
		Intents.isDeInitLib = true;		
		Intents.isInitLib = false;
		onStop();
		onDestroy();
		System.exit(0);
	}

	private boolean isOrientationPort() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private boolean isOrientationLand() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only in landscape on the live or playback screen are touch-down x and touch-up x and y
		// passed to that fragment, which gets both ends of a gesture. The event is always passed
		// to super afterwards, so normal touch handling still runs.
		if (isOrientationLand() && currFragment != null
				&& (currFragment instanceof LiveActivity || currFragment instanceof RemoteVideoPlayActivity)) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (currFragment instanceof LiveActivity) {
					((LiveActivity) currFragment)
							.setTouchDown(ev.getX());
				} else if (currFragment instanceof RemoteVideoPlayActivity) {
					((RemoteVideoPlayActivity) currFragment).setTouchDown(ev
							.getX());
				}
				break;
			case MotionEvent.ACTION_UP:
				if (currFragment instanceof LiveActivity) {
					((LiveActivity) currFragment).setTouchUp(
							ev.getX(), ev.getY());
				} else if (currFragment instanceof RemoteVideoPlayActivity) {
					((RemoteVideoPlayActivity) currFragment).setTouchUp(
							ev.getX(), ev.getY());
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Shows the logout dialog. MaterialDialog
	 */
	private void showLogoutDialog() {
		mLogoutDialog = new Dialog(this,null,getString(R.string.logout_title),getString(R.string.logout_no),getString(R.string.logout_yes));
		mLogoutDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLogoutDialog.setOnCancelButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}

		});
		mLogoutDialog.show();
	}

	/**
	 * The snack bar is shared through AppBaseActivity's static field. Any one still showing is
	 * dismissed first, so only one is shown at a time. It shows the AlarmInfo stored under the
	 * "alarmInfo" extra.
	 */
	protected void showNotificationDialog(Intent intent){		
		if(isOnStart && intent !=null && intent.getExtras() != null){
			Bundle bundle = intent.getExtras();
			
			if ( AppBaseActivity.mSnackBar != null && AppBaseActivity.mSnackBar.isShowing() ) {
				AppBaseActivity.mSnackBar.dismiss();				
			}
			
			AppBaseActivity.mSnackBar = new SnackBar(this, (AlarmInfo) bundle.getSerializable("alarmInfo"));
			AppBaseActivity.mSnackBar.show();
		}
	}

	/**
	 * * openPlayBack
	 * @param bundle
	 */
	public void openPlayBack(Bundle bundle) {
		// Marks the playback fragment as opened from the live screen and gives it the bundle
		// before swapping it in. Unlike a menu click, the menu is not closed here.
		RemoteVideoPlayActivity fragment = (RemoteVideoPlayActivity) mFragmentManager
				.findFragmentByTag(String
						.valueOf(R.drawable.menu_playback));
		if (fragment == null) {
			fragment = new RemoteVideoPlayActivity();
		}
		fragment.setFromLiveActivity(true, bundle);
		changeFragment(fragment, R.drawable.menu_playback);
		currFragment = fragment;
		oldIndexMenu = currIndexMenu = R.drawable.menu_playback;
		mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
		mMainMenuAdapter.notifyDataSetChanged();		
	}	
		
	/**
	 * getBoolean returns false for a missing "isPlayLive" key, so a bundle without it goes to
	 * playback. Afterwards the alarm icon of whichever screen is then current is refreshed.
	 */
	private void progressAlarmPlay(String action, Bundle bundle) {		
		
		if (bundle != null)
		{		
			if(bundle.getBoolean("isPlayLive")){
				
				gotoLivePlayVideo(bundle);
				
			}else{				
				
				gotoPlaybackVideo(action, bundle);
			}
		}
		currFragment.refreshAlarmIcon();
		if (mMainMenuAdapter != null){
			mMainMenuAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The bundle is always set on the live fragment. If live is already shown, playback starts at
	 * once; otherwise the fragment is swapped in with the bundle already set, and no play call is
	 * made here.
	 */
	private void gotoLivePlayVideo(Bundle bundle){		
		LiveActivity mLiveFragment = (LiveActivity) mFragmentManager.findFragmentByTag(String.valueOf(R.drawable.menu_live));
		if(mLiveFragment == null){
			mLiveFragment = new LiveActivity();
		}
		mLiveFragment.setPlayVideoBundle(bundle);
		if(currIndexMenu == R.drawable.menu_live){
			mLiveFragment.playVideoByNotification();			
		}else{
			changeFragment(mLiveFragment, R.drawable.menu_live);
			currFragment = mLiveFragment;					
			currIndexMenu = R.drawable.menu_live;
			oldIndexMenu = R.drawable.menu_live;
			mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
			mMainMenuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same flow as gotoLivePlayVideo, but the playVideoForDeviceLogined entry point is used when
	 * live is already shown.
	 */
	private void loginedLivePlayVideo(Bundle bundle){
		LiveActivity mLiveFragment = (LiveActivity) mFragmentManager.findFragmentByTag(String.valueOf(R.drawable.menu_live));
		if(mLiveFragment == null){
			mLiveFragment = new LiveActivity();
		}
		mLiveFragment.setPlayVideoBundle(bundle);
		if(currIndexMenu == R.drawable.menu_live){
			mLiveFragment.playVideoForDeviceLogined();
		}else{
			changeFragment(mLiveFragment, R.drawable.menu_live);
			currFragment = mLiveFragment;
			currIndexMenu = R.drawable.menu_live;
			oldIndexMenu = R.drawable.menu_live;
			mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
			mMainMenuAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * If playback is already shown, the action and bundle go to progressReceive. Otherwise the
	 * bundle is set on the fragment, it is swapped in, and both indices and the highlight move to
	 * playback.
	 */
	private void gotoPlaybackVideo(String action,Bundle bundle){
		RemoteVideoPlayActivity fragment = (RemoteVideoPlayActivity) mFragmentManager.findFragmentByTag(String
				.valueOf(R.drawable.menu_playback));
		if (fragment == null) {
			fragment = new RemoteVideoPlayActivity();
		}			
		if(currIndexMenu == R.drawable.menu_playback){					
			fragment.progressReceive(action, bundle);
		}else{
			fragment.setPlayVideoBundle(bundle);
			changeFragment(fragment, R.drawable.menu_playback);
			currFragment = fragment;
			currIndexMenu = R.drawable.menu_playback;
			oldIndexMenu = R.drawable.menu_playback;
			mMainMenuAdapter.updateCurrIndexMenu(currIndexMenu);
			mMainMenuAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Forwarded to the live fragment even when it is not shown. If none is tagged, the call goes
	 * to a new instance that is not attached.
	 */
	private void refreshVideoStatus(int dvrId,int type){
		
		LiveActivity mLiveFragment = (LiveActivity) mFragmentManager.findFragmentByTag(String.valueOf(R.drawable.menu_live));
		if(mLiveFragment == null){
			mLiveFragment = new LiveActivity();
		}
		
		mLiveFragment.refreshVideoStatus(dvrId, type);
	}
	
	/**
	 * Same lookup as refreshVideoStatus, with the channel number added.
	 */
	private void refreshChannelStatus(int dvrId,int type,int channel){
		
		LiveActivity mLiveFragment = (LiveActivity) mFragmentManager.findFragmentByTag(String.valueOf(R.drawable.menu_live));
		if(mLiveFragment == null){
			mLiveFragment = new LiveActivity();
		}
		mLiveFragment.refreshChannelStatus(dvrId, type, channel);
	}
	
	/**
	 * Writes the hardware-decode flag and sets the marker true. commit writes synchronously, so
	 * the values are stored before onStop returns.
	 */
	private void saveStatus() {
		SharedPreferences preferences = getSharedPreferences("main",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		// save
		editor.putBoolean("isUseHardDecode",
				ApplicationAttr.isUseHardwareDecode);
		editor.putBoolean("isCanRestoreData", true);
		editor.commit();
	}

	private void saveVVPushToken() {
		SharedPreferences preferences = getSharedPreferences("push",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		// save
		editor.putString("pushtoken",
				FirebaseInstanceId.getInstance().getToken());
		editor.commit();
	}

	/**
	 * Applies the saved flag only when the marker is set, then clears the whole "main" file, so
	 * each save is applied once. Example: onStop saves true, the next onResume applies it and
	 * wipes the file, and a later resume without a stop keeps the current flag.
	 */
	private void restoreStatus() {
		SharedPreferences preferences = getSharedPreferences("main",
				Context.MODE_PRIVATE);
		// The editor is taken before reading; clear and apply at the end remove every key, the
		// marker included.
		SharedPreferences.Editor editor = preferences.edit();

		// restore
		isCanRestoreData = preferences.getBoolean("isCanRestoreData", false);

		if (isCanRestoreData) {
			ApplicationAttr.isUseHardwareDecode = preferences.getBoolean(
					"isUseHardDecode", false);

			isCanRestoreData = false;
		}

		editor.clear();
		editor.apply();
	}

	/**
	 * Back shows the exit confirmation instead of finishing straight away.
	 */
	@Override
	public void onBackPressed() {
		exitApp();
	}

	private long waitTime = 3000;
	private long touchTime = 0;
	private int oldRotation = -1;

	
}
