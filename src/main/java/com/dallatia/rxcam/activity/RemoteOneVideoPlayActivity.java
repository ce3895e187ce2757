/*
 * Plays back one channel's recordings for a single day from a remote device, driven by intent
 * extras and by replies posted to a Handler. On resume the intent is parsed and a background
 * thread waits for the device login, then issues a day search. The search reply fills the play
 * window and a cached segment list, then message 201 starts playback. Play replies are matched on
 * playDvrId, playChannel and playFlag so replies to older requests are ignored. A scrollable time
 * bar shows recorded segments, follows the play time and seeks when a drag ends. Rotation rebuilds
 * the layout in place while the state flags carry over.
 */
package com.dallatia.rxcam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.FixedScroller;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.PlaybackVideoViewerManager;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.SearchChannelObject;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoHourOfDayInfo;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashApplication;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.RalayStopTimerTask;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

public class RemoteOneVideoPlayActivity extends AppBaseActivity{

	/**
	 * Static, so it is shared by every instance; onResume sets it and onStop clears it, and
	 * startRender draws frames only while it is true.
	 */
	public static boolean isOnLine = false;
	/**
	 * Set only by progressPlaySuccessful and cleared by progressPlayFail, resetMediaStatus and
	 * onDestroy; most buttons do nothing while it is false.
	 */
	private boolean isMediaPlaying = false;
	/**
	 * True after resetMediaStatus; while it is set, the pause button restarts playback through
	 * mediaStart instead of pausing.
	 */
	private boolean isMediaStoped = false;
	private boolean isMediaRecording = false;
	/**
	 * Set by both mediaPause and mediaPlaySingleFrame, so after a single-frame step the pause
	 * button resumes playback.
	 */
	private boolean isMediaPaused = false;
	/**
	 * mediaStart plays only when a day search has returned segments; otherwise it issues a new
	 * search and waits for its reply.
	 */
	private boolean isSearchWithResultDone = false;
	/**
	 * Set in onStop; while it is true, onResume skips re-reading the intent and rebuilding the
	 * time bar, and resumes the paused stream instead.
	 */
	private boolean isOnPauseBackground = false;
	/**
	 * The user's audio choice; the device is unmuted only at normal speed, and every speed change
	 * or pause re-applies the mute state.
	 */
	private boolean AudioOpen = false;
	/**
	 * Records that loadProgressGLView paused the surface, so startRender calls onResume exactly
	 * once when the first frame arrives.
	 */
	private boolean isPauseGLView = false;
	
	private int playDvrId = -1; //dvrId
	private int playChannel = -1; //channel
	/**
	 * Index into playSpeeds, valid from 0 to 8; 4 is normal speed ("x1"), and many branches test
	 * for 4 to decide audio and the pause icon.
	 */
	private int playSpeedIndex = 4;
	/**
	 * A System.currentTimeMillis stamp taken for each search or play request; replies that carry a
	 * different flag belong to an older request and are dropped.
	 */
	private long playFlag = 0;
	/**
	 * Play window within the day that mediaStart sends to the device; progressSearchDayResult
	 * overwrites it from the search result or the alarm time.
	 */
	private int playStartHour = 0;
	private int playStartMin = 0;
	private int playStartSec = 0;
	private int playEndHour = 23;
	private int playEndMin = 59;
	private int playEndSec = 59;
	
	/**
	 * Pixels of horizontal finger movement, between down and up, under which dispatchTouchEvent
	 * treats a touch as a tap.
	 */
	private final int FLING_MIN_DISTANCE = 10;
	private String deviceName = "";
	private SCDevice scDevice = null;
	
	private ButtonIcon mPauseBtn, mSlowBtn, mFastBtn;
	private ButtonIcon mStopBtn, mSnapshotBtn, mRecordBtn, mSoundBtn,mStepBtn;
	private CalendarProgressBar mCalendarProgressBar;
	private ShowTimeProgressBar mShowTimeProgressBar;
	private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
	private TimeBarUtil mTimeBarUtil;
	private ButtonIcon mScaleBtn,mReduceBtn;
	private TextView showChannelInfoText;
	private TextView playbackSpeedText;
	private boolean isPush = false;
	/**
	 * Time of day taken from a push intent's play_time; it replaces the first segment's start as
	 * the play start when isPush is set.
	 */
	private int alarmPlayStartHour  = 0;
	private int alarmPlayStartMin   = 0;
	private int alarmPlayStartSec   = 0;
	
	private FrameLayout progressbarInnerFrameLayout;
	private LinearLayout progressbarLayout;
	private LinearLayout progressbarLayout_land;
	private LinearLayout playback_menu_top_land;
	private LinearLayout.LayoutParams layoutParams;
	private DevicesManager devManager;
	private CrashApplication application;
	private Calendar mStartDate;
	/**
	 * Makes the layout listener in initTimbar size the time bar only once; initPortView and
	 * initLandView clear it so the width is measured again after rotation.
	 */
	private boolean isSetTimeBarWidth = false;
	private int mNormalScreenWidth;
	/**
	 * Switched to UTC in initTimbar so refreshSelectVideoTimeBar reads the device timestamp's
	 * fields without a local offset.
	 */
	private Calendar mCurrCalendar = Calendar.getInstance();
	private Date mCurrDate = new Date();
	private int playYear;
	private int playMonth;
	private int playDay;
	private boolean isDraging = false;
	/**
	 * Counts play-time ticks whose gap to the selected time is 3 s or more; startTimeBarRefresh
	 * lets one such tick through when the count reaches playCount.
	 */
	private int largeTimeCount;
	private com.dallatia.rxcam.customwidget.DataUpdater mDataUpdater;
	private LayoutInflater mInflater;
	private LinearLayout progressLayout;
	
	private Handler mHandler = null;
	private Timer relayStopTimer = new Timer();
  private boolean isClose = false;
  private TimerTaskManager timerTaskManager;
	/**
	 * Record-type filter passed to searchDay; it is replaced by the intent's "type" extra.
	 */
	private int recordPlayType = 0xff;
	private PlaybackVideoViewerManager mPlaybackVideoViewerManager;
	/**
	 * Tick threshold for largeTimeCount: 10 after a normal start and 90 after a seek, so the bar
	 * ignores large jumps longer while a seek settles.
	 */
	private int playCount = 0;
	private boolean isDeviceLogin = false;
	/**
	 * Loop condition of the login-wait thread in initReusltData; onStop and each new
	 * initReusltData call set it to true.
	 */
	private boolean isStopThread = true;
	private String ddnsid;
	protected LocalBroadcastManager mLocalBroadcastManager;
	private RemoteOneVideoPlayActivity.LocalBroadcastReceiver mNotifyReceiver;
	private IntentFilter mIntentFilter;
	/**
	 * True while progressLayout sits on top of the GL container as child index 1; removeProgress
	 * and unLoadProgressGLView rely on it before removing that child.
	 */
	private boolean isAddProgressLayout = false;
	/**
	 * Set when a playback-mutex reply has been handled, so repeated mutex replies are ignored and
	 * a later failure does not show the spinner again; mediaStart clears it.
	 */
	private boolean isMutex = false;
	private FrameLayout glViewlinearLayout;
	public OpenGLSurfaceView mGLView;
	/**
	 * Size of the portrait video container, updated by a global layout listener on every layout
	 * pass.
	 */
	int mViewWidthPort = 0;
	int mViewHeightPort = 0;
	private LinearLayout mPlaybackToolBarLayout;
	private ButtonIcon mToolArrowLeftBtn,mToolArrowRightBtn;
	/**
	 * Button order for the tool bar; in portrait the first five go on page one and the rest on
	 * page two.
	 */
	private List<ButtonIcon> toolLayoutsList = new ArrayList<ButtonIcon>();
	
	private ViewPager  mToolBarViewPager;
	private ArrayList<View> viewList = new ArrayList<View>();
	
	private RelativeLayout playback_menu_layout_land;
	
	private LayoutEffectManager mLayoutEffectManager;
 
	private FrameLayout glViewlinearLayout_land;
	int mViewWidthLand = 0;
	int mViewHeightLand = 0;
	
	/**
	 * 86,399,000 ms is 23 h 59 min 59 s, the last second of a day; refreshSelectVideoTimeBar uses
	 * the same literal as its largest accepted jump.
	 */
	private final int totalSeconds = 86399000;
	
	private static final String TAG = RemoteOneVideoPlayActivity.class.getSimpleName();
	
	/**
	 * Handles tool bar clicks by view id; whatever the id, the click is then passed to the layout
	 * effect manager's delayTimeAndHideIcon.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.playback_stop_btn) {
				// Stops only a stream that is playing and not already stopped, then repaints the
				// time bar without loading segments.
				if ((isMediaPlaying == true) && (isMediaStoped == false)) {
					if (scDevice != null) {
						mediaStop();
						buildTimeBar(mNormalScreenWidth,false);
					}
				}
			} else if (view.getId() == R.id.playback_pause_btn) {
				// The pause button toggles between pause, resume, restart and back to normal
				// speed; doStopPlaybackVideo chooses between these from the state flags.
				doStopPlaybackVideo();

			} else if (view.getId() == R.id.playback_snapshot_btn) {
				doSnapShot();

			} else if (view.getId() == R.id.playback_record_btn) {
				doRecordPlaybackVideo();

			} else if (view.getId() == R.id.playback_sound_btn) {
				// Toggles the audio choice and its icon, but sends the mute command only at normal
				// speed; at other speeds the device stays muted until videoPlayFF or
				// resetPlaySpeed returns to x1.
				if (scDevice != null) {
					if (!AudioOpen) {
						mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
						AudioOpen = true;
						if (isDeviceLogin) {
							if(playSpeedIndex ==4)
							{
							    // Across this class a third argument of 0 goes with audio on and 1
							    // with audio off.
							    scDevice.playMute(playDvrId, playChannel, 0);
							}
						}
					} else {
						mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
						AudioOpen = false;
						if (isDeviceLogin) {
							if(playSpeedIndex ==4)
							{
							  scDevice.playMute(playDvrId, playChannel, 1);
							}
						}
					}
				}
			} else if (view.getId() == R.id.playback_play_slow_btn
					|| view.getId() == R.id.playback_play_fast_btn) {
				
				// After a speed step, any label other than "x1" shows the play icon, so tapping
				// pause goes through doStopPlaybackVideo and resets to normal speed.
				if ((isMediaPlaying == true)) {
					if (scDevice != null) {
						String info = "";

						if (view.getId() == R.id.playback_play_slow_btn) {
							info = videoPlayFF(false);
						} else if (view.getId() == R.id.playback_play_fast_btn) {
							info = videoPlayFF(true);
						}

						if(!info.equals("x1"))
						{
							mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
						}else{
							mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
						}
						playbackSpeedText.setText(info);
					}
				}
			}else if(view.getId()  == R.id.playstep_btn)
			{
				// A single-frame step leaves the stream paused (mediaPlaySingleFrame sets
				// isMediaPaused), so the icon switches to play and the speed label shows the step
				// message.
				if(isMediaPlaying ==true)
				{
					if(scDevice!=null)
					{
						mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
						mediaPlaySingleFrame();
						playbackSpeedText.setText(R.string.msg_sing_fram);
					}
				}
			}else if(view.getId() ==R.id.device_arrow_left_btn)
			{
					// The arrow buttons exist only in portrait, where they move between the two
					// tool bar pages.
					mToolBarViewPager.setCurrentItem(0);
			}else if(view.getId()==R.id.device_arrow_right_btn)
			{
					mToolBarViewPager.setCurrentItem(1);
			}
			
			mLayoutEffectManager.delayTimeAndHideIcon(view);
		}
	};

	/**
	 * Zoom buttons switch TimeBarUtil to the previous or next scale, rebuild the bar and scroll
	 * back to the selection. The scroll offset is whole seconds times pixels per second: with the
	 * selection at 02:00:00 and the start at 00:00:00, delt is 7,200,000 ms, so 7200 s at 0.5 px/s
	 * scrolls 3600 px.
	 */
	View.OnClickListener mTimeBarBtnonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			if (view.getId() == R.id.scale_button) {
				mTimeBarUtil.init(mTimeBarUtil.getPreviousType());
				buildTimeBar(mNormalScreenWidth,true);
			} else if (view.getId() == R.id.reduce_button) {
				mTimeBarUtil.init(mTimeBarUtil.getNextType());
				buildTimeBar(mNormalScreenWidth,true);
			}
			
			long delt = mTimeBarUtil.getSelectTime().getTimeInMillis() - mTimeBarUtil.getStartTime().getTimeInMillis();
			mTimeBarHorizontalScrollView.setRefresh(true);
			mTimeBarHorizontalScrollView.scrollTo((int)((delt/1000)*mTimeBarUtil.getOneSecWidth()), 0);
			
		}
	};

	/**
	 * Lazily gets the shared device, device manager, data updater, timer manager and layout effect
	 * manager; mHandler must already exist because several of them keep it. The playback viewer
	 * manager is created again on every call.
	 */
	private void initDevice() 
	{
       	if(scDevice == null)
    	{
    	  scDevice = SCDevice.getInstance();
    	  // init runs only when this activity first obtains the device, not on every call.
    	  scDevice.init();
    	}
    	
       	if(devManager == null)
    	{
       	  devManager = DevicesManager.getInstance(this);
       	  devManager.setPlayHandler(mHandler);
    	}
       	
       	if(mDataUpdater == null){
       		mDataUpdater = DataUpdater.getInstance();
       		// The updater given to the device is the one that onResume registers
       		// mPlaybackVideoViewerManager with and onStop unregisters it from.
       		scDevice.setDataUpdater(mDataUpdater);
       	}
       	
    	mPlaybackVideoViewerManager = new PlaybackVideoViewerManager(mHandler);
		
		if(timerTaskManager == null)
		{
		   timerTaskManager = TimerTaskManager.getInstance();
		}
		if(mLayoutEffectManager==null)
		{
			mLayoutEffectManager = new LayoutEffectManager();
			mLayoutEffectManager.init(mHandler, this);
		}
    	
	}

	
	/**
	 * Sets the calendar bar width from TimeBarUtil for the given container width and scrolls to
	 * the selected time. When isLive is true, a background thread loads the cached segments for
	 * the current day into the bar and posts 202, so the repaint runs on the main thread;
	 * otherwise the bar is only repainted.
	 */
	private void buildTimeBar(int width,boolean isLive)
	{
		  ViewGroup.LayoutParams layoutParams = mCalendarProgressBar.getLayoutParams();
		  mTimeBarUtil.setTimeBarWidth(width);
		  layoutParams.width = (int) mTimeBarUtil.getmTimeBarWidth();
		  mCalendarProgressBar.setLayoutParams(layoutParams);
		  moveTo();
	      mCalendarProgressBar.setHasVideoTime(isLive);
	      if(isLive)
	      {
	          new Thread() {         
	               public void run() {
	            	  // The thread only reads the cache; if progressSearchDayResult has not yet
	            	  // stored this day, the bar is given null.
	            	  mCalendarProgressBar.init(getExistVideoOneDayInfosList(playDvrId, playChannel, playYear, playMonth, playDay));
	            	  if(mHandler != null)
	            	  {
	            		  mHandler.sendEmptyMessage(202);
	            	  }
	                 }
	              }.start(); 
	      }else{
	    	  mCalendarProgressBar.invalidate();
	      }
	}

	private void initHeadListener() {
			mHead = (HeadLayout)findViewById(R.id.remoteplay_head);
			mHead.setTitle(R.string.undo, R.string.title_menu_remote_play, 0, 0);
			mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	 } 
	
	/**
	 * Builds the views that outlive rotation: the GL surface, a frame stacking the scrollable
	 * calendar bar under the time overlay, and the spinner. initPortView and initLandView later
	 * attach them to whichever layout is current.
	 */
	private void initPageView() {
		mGLView = new OpenGLSurfaceView(this);
		progressbarInnerFrameLayout = new FrameLayout(this);
    	progressbarInnerFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	progressbarInnerFrameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.playback_playbar_bg));
    	mTimeBarHorizontalScrollView = new TimeBarHorizontalScrollView(this);
    	FrameLayout.LayoutParams ntLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	mTimeBarHorizontalScrollView.setLayoutParams(ntLayoutParams);
    	
    	LinearLayout tempLayout = new LinearLayout(this);
    	tempLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	mCalendarProgressBar = new CalendarProgressBar(this);
    	// The 1500 px width is only the starting value; buildTimeBar replaces it once the
    	// container has been measured.
    	LinearLayout.LayoutParams vctLayoutParams = new LinearLayout.LayoutParams(1500, ViewGroup.LayoutParams.MATCH_PARENT);
    	mCalendarProgressBar.setLayoutParams(vctLayoutParams);
    	tempLayout.addView(mCalendarProgressBar);
    	mTimeBarHorizontalScrollView.addView(tempLayout);
    	mTimeBarHorizontalScrollView.setHorizontalScrollBarEnabled(false);
    	
    	progressbarInnerFrameLayout.addView(mTimeBarHorizontalScrollView);
    	
    	mShowTimeProgressBar  = new ShowTimeProgressBar(this);
    	mShowTimeProgressBar.setLayoutParams(ntLayoutParams);
    	progressbarInnerFrameLayout.addView(mShowTimeProgressBar);
    	
    	mInflater= (LayoutInflater) 
     		getSystemService(RemoteOneVideoPlayActivity.this.LAYOUT_INFLATER_SERVICE);
     	// Inflated once without a parent; loadProgressGLView places it over the video and
     	// startRender or removeProgress takes it off.
     	progressLayout = (LinearLayout)mInflater.inflate(R.layout.progress, null);
	
	}
	
	/**
	 * Detaches the shared views from the landscape containers first, because a view can have only
	 * one parent and addView below would otherwise fail.
	 */
	private void initPortView() {
		if(glViewlinearLayout_land != null)
		  glViewlinearLayout_land.removeAllViews();
		if(progressbarLayout_land != null)
		  progressbarLayout_land.removeAllViews();
		
		// Makes the next layout pass measure the new time bar width.
		isSetTimeBarWidth = false;
		initHeadListener();
		
		playback_menu_top_land = (LinearLayout) findViewById(R.id.playback_menu_top_land);
		progressbarLayout = (LinearLayout) findViewById(R.id.playback_progressbar_layout);
		progressbarLayout.addView(progressbarInnerFrameLayout);
		glViewlinearLayout = (FrameLayout) findViewById(R.id.remotevideoplay_view);
		glViewlinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				mViewWidthPort = glViewlinearLayout.getMeasuredWidth();
	            mViewHeightPort = glViewlinearLayout.getMeasuredHeight();
			}
		});
	    // The surface may already have been attached to the new container by loadProgressGLView.
	    if(mGLView.getParent ()==null)
	    {
	       glViewlinearLayout.addView(mGLView);
	    }
		initToolBarView();
	}
	
	/**
	 * Mirror of initPortView: takes the shared views off the portrait containers before adding
	 * them to the landscape layout, which uses the same view ids.
	 */
	private void initLandView() {
		if(glViewlinearLayout != null)
		  glViewlinearLayout.removeAllViews();
		if(progressbarLayout != null)
		  progressbarLayout.removeAllViews();
		isSetTimeBarWidth = false;
		
		glViewlinearLayout_land = (FrameLayout) findViewById(R.id.remotevideoplay_view);
		glViewlinearLayout_land.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				mViewWidthLand = glViewlinearLayout_land.getMeasuredWidth();
	            mViewHeightLand = glViewlinearLayout_land.getMeasuredHeight();
			}
		});
		if(mGLView.getParent() == null)
		{
		  glViewlinearLayout_land.addView(mGLView);
		}
		        
		playback_menu_layout_land =(RelativeLayout) findViewById(R.id.playback_menu_layout_land);
		playback_menu_top_land = (LinearLayout) findViewById(R.id.playback_menu_top_land);
		progressbarLayout_land = (LinearLayout) findViewById(R.id.playback_progressbar_layout);
		progressbarLayout_land.addView(progressbarInnerFrameLayout);
		initToolBarView();
	}
	
	/**
	 * Binds the buttons of the current layout and arranges them. Portrait splits them across two
	 * ViewPager pages of equal slot count; landscape puts all of them in one row. It ends by
	 * restoring the icons and labels from the state flags.
	 */
	private void initToolBarView() {
		
		mPlaybackToolBarLayout = (LinearLayout) findViewById(R.id.playback_tool_bar);
		// Cleared so repeated calls after rotation do not append the same buttons again.
		toolLayoutsList.clear();
		mPauseBtn = (ButtonIcon) findViewById(R.id.playback_pause_btn);
		mPauseBtn.setOnClickListener(onClickListener);
		
		
		mStopBtn = (ButtonIcon) findViewById(R.id.playback_stop_btn);
		mStopBtn.setOnClickListener(onClickListener);

		mSnapshotBtn = (ButtonIcon) findViewById(R.id.playback_snapshot_btn);
		mSnapshotBtn.setOnClickListener(onClickListener);

		mRecordBtn = (ButtonIcon) findViewById(R.id.playback_record_btn);
		mRecordBtn.setOnClickListener(onClickListener);
		
		mSoundBtn = (ButtonIcon) findViewById(R.id.playback_sound_btn);
		mSoundBtn.setOnClickListener(onClickListener);

		mSlowBtn = (ButtonIcon) findViewById(R.id.playback_play_slow_btn);
		mSlowBtn.setOnClickListener(onClickListener);

		mFastBtn = (ButtonIcon) findViewById(R.id.playback_play_fast_btn);
		mFastBtn.setOnClickListener(onClickListener);
		
		mStepBtn =(ButtonIcon)findViewById(R.id.playstep_btn);
		mStepBtn.setOnClickListener(onClickListener);
		if(isOrientationPort())
		{
		mToolArrowLeftBtn = (ButtonIcon) findViewById(R.id.device_arrow_left_btn);
		mToolArrowLeftBtn.setOnClickListener(onClickListener);
		
		mToolArrowRightBtn = (ButtonIcon) findViewById(R.id.device_arrow_right_btn);
		mToolArrowRightBtn.setOnClickListener(onClickListener);

		}
		showChannelInfoText = (TextView) findViewById(R.id.playback_channelinfo_text);
		playbackSpeedText = (TextView) findViewById(R.id.playback_Playff_text);
		
		
		toolLayoutsList.add(mSlowBtn);
		toolLayoutsList.add(mPauseBtn);
		toolLayoutsList.add(mFastBtn);
		toolLayoutsList.add(mStepBtn);
		toolLayoutsList.add(mStopBtn);
		toolLayoutsList.add(mSnapshotBtn);
		toolLayoutsList.add(mRecordBtn);
		toolLayoutsList.add(mSoundBtn);
		// The container is emptied before the buttons are placed again.
		mPlaybackToolBarLayout.removeAllViews();
		int totalCount = toolLayoutsList.size();
		if(isOrientationPort())
		{
		viewList.clear();
		
		mToolBarViewPager = new ViewPager(this);
        	// If the private field is missing or cannot be set, the exception is swallowed and the
        	// pager keeps its default scroller.
        	try {
				// replace the pager's scroller to change the page switch animation
				Field field = ViewPager.class.getDeclaredField("mScroller");
				field.setAccessible(true);
				AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
				FixedScroller fixedScroller = new FixedScroller(mToolBarViewPager.getContext(), sInterpolator);
				field.set(mToolBarViewPager, fixedScroller);
			} catch (NoSuchFieldException e) {
				
			} catch (IllegalArgumentException e) {
				
			} catch (IllegalAccessException e) {
				
			}
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout ln1 = new LinearLayout(this);
		ln1.setLayoutParams(params);
		LinearLayout ln2 = new LinearLayout(this);
		ln2.setLayoutParams(params);
		viewList.add(ln1);
		viewList.add(ln2);
		
		// Page one always takes the first five buttons; the list holds eight, so both paging
		// branches below run.
		for(int i=0;i<5;i++)
		{
			ButtonIcon icon = toolLayoutsList.get(i);
			icon.setVisibility(View.VISIBLE);
			ln1.addView(icon);
		}
		if(totalCount > 5)
		{
			mToolArrowRightBtn.setVisibility(View.VISIBLE);
			ln1.addView(mToolArrowRightBtn);
		}
		if(totalCount > 5)
		{
			mToolArrowLeftBtn.setVisibility(View.VISIBLE);
			ln2.addView(mToolArrowLeftBtn);
			for(int i=5;i<totalCount;i++)
			{
				ButtonIcon icon = toolLayoutsList.get(i);
				icon.setVisibility(View.VISIBLE);
				ln2.addView(icon);
			}
			// Pads page two with weight-1 spacers so both pages have six slots. With eight
			// buttons, page one holds 5 buttons plus the right arrow, and page two holds the left
			// arrow, 3 buttons and 5 − 3 = 2 spacers.
			int closetCount = totalCount-5;
		  if(closetCount >0)
		  {
			for(int j=0;j<5-closetCount;j++)
			{
				LinearLayout lf = new LinearLayout(this);
				lf.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1.0f));
				ln2.addView(lf);
			}
		  }
		}
		// The two pages are prebuilt layouts: instantiateItem adds the stored view and returns it
		// as its own key, which isViewFromObject compares by identity.
		PagerAdapter adapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 ==arg1;
			}
			
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(viewList.get(position));
			}

			@Override
			public int getItemPosition(Object object) {
				return super.getItemPosition(object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewList.get(position));
				return viewList.get(position);
			}
		};
		mToolBarViewPager.setAdapter(adapter);
		mPlaybackToolBarLayout.addView(mToolBarViewPager);
		}else{
			// In landscape all eight buttons sit in one row and there are no arrows.
			mPlaybackToolBarLayout.setVisibility(View.VISIBLE);
			for(int i=0;i<totalCount;i++)
			{
				ButtonIcon icon = toolLayoutsList.get(i);
				icon.setVisibility(View.VISIBLE);
				mPlaybackToolBarLayout.addView(icon);
			}
		}
		mPlaybackToolBarLayout.requestLayout();
		mScaleBtn = (ButtonIcon) findViewById(R.id.scale_button);
		mScaleBtn.setOnClickListener(mTimeBarBtnonClickListener);

		mReduceBtn = (ButtonIcon) findViewById(R.id.reduce_button);
		mReduceBtn.setOnClickListener(mTimeBarBtnonClickListener);
		
		mTimeBarHorizontalScrollView.setBackgroundResource(R.color.time_bar_bg);
		
		restoreOrientationChangedStates();
		
	}

	/**
	 * Order matters: the speed check sets the pause icon, a paused stream then overrides it with
	 * the play icon, and a stopped stream overrides last.
	 */
	private void restoreOrientationChangedStates()
	{
		
			
			if(isMediaPlaying ==true)
			{
				if(playSpeedIndex!=4)
				{
					mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
				}
				else
				{
					mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
				}
				if(isMediaPaused == true)
				{
					mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
				}
				if(isMediaRecording ==true)
				{
					mRecordBtn.getIcon().setImageResource(R.drawable.live_record_view_a2);
				}
				if(AudioOpen == true)
				{
					mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
				}else
				{
					mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
				}
				playbackSpeedText.setText(getSpeedInfo(playSpeedIndex));
			}
			
			if(isMediaStoped ==true)
			{
				mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
			}
		
	}
	/**
	 * This and isOrientationLand can both be false for an undefined orientation, in which case
	 * getglViewLayout returns null and the GL helpers do nothing.
	 */
	private boolean isOrientationPort()
	{
		return getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT;
	}
	
	private boolean isOrientationLand()
	{
		return getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
	}
	
	/**
	 * Creates a fresh TimeBarUtil for the play date, starting at midnight of playDay, and shares
	 * it with the calendar bar, the overlay and the scroll view. The bar width is set from the
	 * first layout pass after the flag is cleared.
	 */
	private void initTimbar()
	{

		mCurrCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
		mTimeBarUtil = new TimeBarUtil(2);
		
		mStartDate = Calendar.getInstance();

		// playMonth is 1-based while Calendar months are 0-based, so playMonth 3 becomes Calendar
		// value 2.
		mStartDate.set(playYear, playMonth - 1, playDay,0,0,0);
		mTimeBarUtil.setStartDate(mStartDate);
		
		mCalendarProgressBar.setmTimeBarUtil(mTimeBarUtil);
		mShowTimeProgressBar.setMTimeBarUtil(mTimeBarUtil);
		mTimeBarHorizontalScrollView.init(mShowTimeProgressBar,mHandler,mTimeBarUtil);
		// The listener fires on every layout but acts only while isSetTimeBarWidth is false; a
		// stopped stream gets a bar without loaded segments.
		progressbarInnerFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if(isSetTimeBarWidth ==false)
				{
					mNormalScreenWidth  = progressbarInnerFrameLayout.getMeasuredWidth();
					isSetTimeBarWidth = true;
					if(isMediaStoped == false)
					{
						buildTimeBar(mNormalScreenWidth,true);
					}else{
						buildTimeBar(mNormalScreenWidth,false);
					}
					
				}
			}
		});
	}
	
	
	/**
	 * Toggles recording of the playing stream. Starting it names a file, asks the device to record
	 * into the video directory and adds a row to the videos table: a null id, the device name, the
	 * 1-based channel, the file name and an empty last column.
	 */
	private void doRecordPlaybackVideo() {
		
		if (isMediaPlaying && scDevice!=null && isMediaRecording == false) {
				isMediaRecording = true;
				String tmpFileName = AppUtil.getMediaFileName("VIDEO", "");

				if (isDeviceLogin) {
					scDevice.playRecordStart(playDvrId, playChannel,ApplicationAttr.getRecordVideoDir() + tmpFileName);
				}
				
				String insertVideoInfoSQL = "insert into videos values(null"
					+ ", '"
					+ AppUtil.sqliteEscape(deviceName)
					+ "', '"
					+ (playChannel+1)
					+ "', '"
					+ tmpFileName
					+ "','"
					+ ""
					+ "')";
			
			    DBhelper.getInstance(this).getSqlDB().execSQL(insertVideoInfoSQL);

				mRecordBtn.getIcon().setImageResource(R.drawable.live_record_view_a2);

		} else if (isMediaRecording == true) {
				// Reached when recording is already on, including when the stream is no longer
				// playing.
				mediaStopRecord();
		}
	}

	/**
	 * Saves a still of the current channel to the snapshot directory; the database row and the
	 * success toast follow only when snapshot returns a positive result.
	 */
	private void doSnapShot() {
		
		if (isMediaPlaying  && scDevice!=null) {
			String tmpFileName = AppUtil.getMediaFileName("IMAGE", "");
			int snapshotResult = SCDevice.snapshot(playDvrId,
					playChannel,
					ApplicationAttr.getSnapshotImageDir() + tmpFileName,
					0);
			
			if(snapshotResult>0)
			{
			   String insertImageInfoSQL = "insert into images values(null"
				+ ", '"
				+ AppUtil.sqliteEscape(deviceName)
				+ "', '"
				+ (playChannel+1)
				+ "', '"
				+ tmpFileName
				+ "')";
			   
				DBhelper.getInstance(this).getSqlDB()
				.execSQL(insertImageInfoSQL);

		        showToast(R.string.msg_screenshot_save_succeed);
			}
		}

	}

	/**
	 * Four cases. A non-normal speed returns to x1 and clears the paused flag. A pause at x1
	 * resumes. A stopped stream restarts through mediaStart and reloads the bar. Otherwise the
	 * stream pauses.
	 */
	private void doStopPlaybackVideo() {
		
		if(scDevice!=null)
		{
		if(playSpeedIndex!=4)
		{
			resetPlaySpeed();
			mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
			isMediaPaused = false;
		}else{
			if(isMediaPaused ==true)
			{
			      mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
			      mediaResume();
			      resetPlaySpeed();
			}else{
				  if(isMediaStoped==true)
				  {
					         isMediaStoped = false;
			                 mediaStart();
			                 mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
			                 resetPlaySpeed();
			                 buildTimeBar(mNormalScreenWidth,true);
				  }else{
					  mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
					  mediaPause();
				  }
			}
		}
		}

	}
	
	
	
	/**
	 * With a successful search, plays the whole day window and stamps a new playFlag so only this
	 * request's replies are accepted. Without one, searches the day again; the reply arrives as
	 * message 208. In both paths the spinner is shown.
	 */
	private void mediaStart() {
		if ((isSearchWithResultDone == true) && (scDevice!=null)) {	
			isMutex = false;
			loadProgressGLView();
			mGLView.setClearFlag(false);
			// After a normal start the time bar accepts one large jump in every 10 play-time
			// ticks.
			playCount=10;
			if (isDeviceLogin) {
				mGLView.setRenderDevice(playDvrId, playChannel);
				playFlag =  System.currentTimeMillis();
				EyeHomeDevice dev = devManager.getEyeHomeDeviceByDvrID(playDvrId);
				// The playback capability reported in the device's login response, or 0 when the
				// device is not known to the manager.
				int type = 0;
				if(dev != null){
				    type = dev.getLoginRsp().getDevPlayBackCap();
				}
				scDevice.playStart(playDvrId, playChannel, playYear, playMonth,
					playDay, playStartHour, playStartMin, playStartSec, 
					playEndHour, playEndMin, playEndSec, false, playFlag, 1,0,type);
			}
			
			// The mute state is applied again because a new stream starts with the device's own
			// default.
			if(AudioOpen)
			{
				if (isDeviceLogin) 
				{
				  scDevice.playMute(playDvrId, playChannel, 0);
				}
			}else{
				if (isDeviceLogin) 
				{
				  scDevice.playMute(playDvrId, playChannel, 1);
				}
			}
			
		} else {
            if (isDeviceLogin) 
			{
				playFlag =  System.currentTimeMillis();
				scDevice.searchDay(playDvrId, playChannel, playYear, playMonth, 
						playDay, recordPlayType, playFlag,0);
				loadProgressGLView();
			}
			
		}
	}

	/**
	 * Mutes before pausing when audio is on, so mediaResume can unmute to match.
	 */
	private void mediaPause() {
		if ((isMediaPlaying == true) && (scDevice!=null)) {
			isMediaPaused = true;
			if (isDeviceLogin) {
				if(AudioOpen)
				{
					scDevice.playMute(playDvrId, playChannel, 1);
				}
				scDevice.playPause(playDvrId,playChannel);
			}
		}
	}
	/**添加单帧
	 */
	private void mediaPlaySingleFrame()
	{
		if ((isMediaPlaying == true) && (scDevice!=null)) {
			isMediaPaused = true;
			if (isDeviceLogin) {
				if(AudioOpen)
				{
					scDevice.playMute(playDvrId, playChannel, 1);
				}
				scDevice.playSingleFrame(playDvrId,playChannel);
			}
		}
	}
	
	/**
	 * Resumes only a stream that is playing, restores audio if it was on and switches the icon
	 * back to pause.
	 */
	private void mediaResume() {
		if ((isMediaPlaying == true) && (scDevice!=null))
		{			
			isMediaPaused = false;
			if (isDeviceLogin) {
				if(AudioOpen)
				{
					scDevice.playMute(playDvrId, playChannel, 0);
				}
				scDevice.playResume(playDvrId,playChannel);
			}
			mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
		}
	}

	/**
	 * Stops recording first, then returns the speed to x1 and stops the device stream.
	 * resetMediaStatus then clears the view and flags, and the selection goes back to the day's
	 * start so the next play begins there.
	 */
	protected void mediaStop() {
		if (scDevice!=null) {
			if (isMediaRecording == true) {
				mediaStopRecord();
			}
			resetPlaySpeed();
			if (isDeviceLogin) {
				scDevice.playStop(playDvrId,playChannel,false);
			}
			resetMediaStatus();
			if(mTimeBarUtil !=null)
			{
				
				mTimeBarUtil.setSelectTime(mStartDate);
			}
		}

	}
	

	private void mediaStartSuccess() {

	}

	/**
	 * Resets the record icon and flag even when the device is not logged in; only the device
	 * command depends on login.
	 */
	private void mediaStopRecord() {
		mRecordBtn.getIcon().setImageResource(R.drawable.record);
		isMediaRecording = false;
		if (isDeviceLogin) {
			scDevice.playRecordStop(playDvrId,playChannel);
		}
	}

	/**
	 * Maps a playSpeeds index to its label; an index outside 0 to 8 gives an empty string.
	 */
	private String getSpeedInfo(int index) {
		String speedString = "";

		if (index == 0) {
			speedString = "x1/16";
		} else if (index == 1) {
			speedString = "x1/8";
		} else if (index == 2) {
			speedString = "x1/4";
		} else if (index == 3) {
			speedString = "x1/2";
		} else if (index == 4) {
			speedString = "x1";
		} else if (index == 5) {
			speedString = "x2";
		} else if (index == 6) {
			speedString = "x4";
		} else if (index == 7) {
			speedString = "x8";
		} else if (index == 8) {
			speedString = "x16";
		}

		return speedString;
	}

	/**
	 * Returns null when there is no device or the rights query returns a negative code; callers
	 * treat null as "no rights check".
	 */
	private UserRightParam getUserRight(int dvrId) {
		if (scDevice != null) {
			UserRightParam userRight = new UserRightParam();
			if (scDevice.getUserRight(dvrId, userRight) < 0) {
				return null;
			}
			return userRight;
		}
		return null;
	}

	/**
	 * Parallel to the labels in getSpeedInfo, so a negative entry −n is shown as 1/n speed: index
	 * 0 holds −16 and is labelled "x1/16".
	 */
	private int[] playSpeeds = { -16, -8, -4, -2, 1, 2, 4, 8, 16 };

	/**
	 * Steps the speed one index up or down. Inside 0 to 8 it sends the new speed and unmutes only
	 * at x1. At either end the index stays put and the label shows the extreme; a paused stream is
	 * also resumed at that extreme. Example: at index 8 a fast tap gives 9, which is not below 9,
	 * so the label stays "x16".
	 */
	private String videoPlayFF(boolean isSpeedAdd) {
		String info = "";

		int tmpIndex = playSpeedIndex;
		if (isSpeedAdd) {
			tmpIndex++;
		} else {
			tmpIndex--;
		}
		
		EyeHomeDevice dev = devManager.getEyeHomeDeviceByDvrID(playDvrId);
		int type = 0;
		if(dev != null){
		    type = dev.getLoginRsp().getDevPlayBackCap();
		}

		if ((-1 < tmpIndex) && (tmpIndex < playSpeeds.length)) {
			playSpeedIndex = tmpIndex;
			if (isDeviceLogin) {
				scDevice.playFF(playDvrId,playChannel, playSpeeds[playSpeedIndex],type);

				if ((AudioOpen == true) && (playSpeedIndex==4)) {
					scDevice.playMute(playDvrId,playChannel, 0);
				} else {
					scDevice.playMute(playDvrId,playChannel, 1);
				}
			}

			info = getSpeedInfo(playSpeedIndex);

		} else if (tmpIndex >= playSpeeds.length) {
			int lastIndex = playSpeeds.length - 1;
			info = getSpeedInfo(lastIndex);

			// when paused, resume at the fastest speed
			if (isMediaPaused) {
				scDevice.playFF(playDvrId,playChannel, playSpeeds[lastIndex],type);
				isMediaPaused = false;
			}

		} else if (tmpIndex < 0) {
			int lastIndex = 0;
			info = getSpeedInfo(lastIndex);

			// when paused, resume at the slowest speed
			if (isMediaPaused) {
				scDevice.playFF(playDvrId,playChannel, playSpeeds[lastIndex],type);
				isMediaPaused = false;
			}
		}

		return info;
	}

	

	/**
	 * Handles local broadcasts. An alarm-play intent reloads the playback target and wakes the
	 * surface. Screen-on resumes a stream paused by onStop. Show-alarm opens the dialog. Every
	 * other registered action is ignored.
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if (action.equals("com.dallatia.intent.action.PLAY_ALARM_VIDEO")) {
                // Stops the current stream and starts a new login wait and day search for the
                // intent's device and date.
                initReusltData(intent);
				mGLView.onResume();
				isPauseGLView = false;
				mGLView.setClearFlag(true);
				mGLView.setRenderDevice(playDvrId, playChannel);
			}else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (isOnPauseBackground == true) {
					isOnPauseBackground = false;
					mediaResume();
					resetPlaySpeed();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

			} else if (action.equals("com.dallatia.intent.action.SHOW_ALARM_DIALOG")) {
	            showNotificationDialog(intent);
	        }
		}
	}

	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity alive; if
	 * the activity is gone, a marker is written through CrashHandler and the message is dropped.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<RemoteOneVideoPlayActivity> mWeakReference;

		public ProcessHandler(RemoteOneVideoPlayActivity mWeakReference) {
			this.mWeakReference = new WeakReference<RemoteOneVideoPlayActivity>(
					mWeakReference);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakReference != null) {
				final RemoteOneVideoPlayActivity mRemoteOneVideoPlayActivity = mWeakReference.get();
				if(mRemoteOneVideoPlayActivity == null)
				{
					CrashHandler.saveCrashInfo2File("RemoteVideoPlayActivity-888");
					return;
				}
				switch (msg.what) {
				case 125: // device logout
					// Stops playback only when the logged-out device is the one being played, but
					// sends logout for any non-negative id while this activity is logged in.
					if (mRemoteOneVideoPlayActivity.playDvrId == msg.arg1) {
						mRemoteOneVideoPlayActivity.mediaStop();
					} 
					if(msg.arg1>-1 && mRemoteOneVideoPlayActivity.isDeviceLogin)
					{	
						mRemoteOneVideoPlayActivity.scDevice.logoutDevice(msg.arg1);
					}
					
					break;
				case 106: // no right for the channel
					mRemoteOneVideoPlayActivity.showToast(R.string.channel_authority_limited);
					break;
				case 602: // connect fail
	                mRemoteOneVideoPlayActivity.showToast(R.string.connect_fail);
	                break;
				case 208: // search day result
					PlayVideoData sData = (PlayVideoData)msg.obj;
					// Only the reply to the latest search (same flag) proceeds; replies to older
					// searches are dropped.
					if(sData!=null && sData.getDvrId() ==mRemoteOneVideoPlayActivity.playDvrId
							&&sData.getChannel() == mRemoteOneVideoPlayActivity.playChannel && sData.getFlag() == mRemoteOneVideoPlayActivity.playFlag )
					{
					    mRemoteOneVideoPlayActivity.progressSearchDayResult();
					}
					break;
				case 201: // search done, start playing
					mRemoteOneVideoPlayActivity.isMediaStoped = false;
					// isSearchWithResultDone is now true, so mediaStart plays rather than
					// searching again.
					mRemoteOneVideoPlayActivity.mediaStart();
					mRemoteOneVideoPlayActivity.mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
					mRemoteOneVideoPlayActivity.resetPlaySpeed();
					mRemoteOneVideoPlayActivity.mediaStartSuccess();
					mRemoteOneVideoPlayActivity.buildTimeBar(mRemoteOneVideoPlayActivity.mNormalScreenWidth,true);
					break;
				case 26: // play successful
					PlayVideoData pSData = (PlayVideoData)msg.obj;
					if(pSData!=null)
					{
						mRemoteOneVideoPlayActivity.progressPlaySuccessful(pSData);
					}
					break;
				case 27: // play fail
					PlayVideoData pFData = (PlayVideoData)msg.obj;
					if(pFData!=null)
					{
						mRemoteOneVideoPlayActivity.progressPlayFail(pFData);
					}
					break;
				case 28: // playback mutex
					PlayVideoData pMData = (PlayVideoData)msg.obj;
					if(pMData !=null)
					{
						mRemoteOneVideoPlayActivity.progressManyOpteration(pMData);
					}
					break;
				case 109: // start render
					PlayVideoData videoData = (PlayVideoData)msg.obj;
					if(videoData!=null)
					{
						
						mRemoteOneVideoPlayActivity.startRender(videoData);
					}
					break;
					
				case 1002: // time bar dragging
					mRemoteOneVideoPlayActivity.isDraging  = true;
					break;
				case 1001: // time bar drag end
					mRemoteOneVideoPlayActivity.playVideoByDragTime();
					break;
				// Posted by startRender for each rendered frame while the user is not dragging.
				case 209: // play time
					
					mRemoteOneVideoPlayActivity.startTimeBarRefresh();
					break;
				case 205: // refresh time bar
					// The raw device play time, which refreshSelectVideoTimeBar divides by 1000
					// before using it as milliseconds.
					long timestamp = msg.getData().getLong("timestamp");
					
					mRemoteOneVideoPlayActivity.refreshSelectVideoTimeBar(timestamp);
					break;
				case 10004:
					  // arg1 0 carries a clickable row whose first child is an ImageView to show;
					  // any other arg1 carries an ImageView whose image resource id is in arg2.
					  if(msg.arg1==0)
					  {
						   LinearLayout theLinearLayout=(LinearLayout)msg.obj;
						   theLinearLayout.setClickable(true);
						   ImageView theImageView  = (ImageView)theLinearLayout.getChildAt(0);
						   
						   theLinearLayout.setBackgroundResource(R.drawable.imagebutton);
						   theImageView.setVisibility(View.VISIBLE);
					  }else{
						   ImageView theImageView  = (ImageView)msg.obj;
						  
						   theImageView.setBackgroundResource(R.drawable.imagebutton);
						   theImageView.setImageResource(msg.arg2);
					  }
					 break;
				case 202: // update UI
					mRemoteOneVideoPlayActivity.mCalendarProgressBar.invalidate();
					mRemoteOneVideoPlayActivity.mShowTimeProgressBar.invalidate();
					break;
				// Posted by the relay timer task scheduled in startRelayTimerTask.
				case 204: // relay timeout
					mRemoteOneVideoPlayActivity.mediaStop();
                    mRemoteOneVideoPlayActivity.buildTimeBar(mRemoteOneVideoPlayActivity.mNormalScreenWidth,false);
					break;
				default:
					break;
				}
			}else{
				CrashHandler.saveCrashInfo2File("RemoteVideoPlayActivity-889");
			}
		}
	}

	/**
	 * Stops current playback, reads the target from the intent and starts a thread that polls the
	 * device login every 500 ms. Push intents give a device, channel, type and an epoch time in
	 * ms, where zero or missing means now. Remote intents give year, month and day directly. Once
	 * logged in, the thread checks channel rights, records the dvr id and searches the day.
	 */
	private void initReusltData(Intent intent) {
		isStopThread = true;
		mediaStop();
		if(intent!=null)
		{
			Bundle extras = intent.getExtras();
			if(extras!=null)
			{
				
				isPush = extras.getBoolean("push");
		        if(isPush)
		        {
		        	deviceName = extras.getString("devicename");
		   		    playChannel = extras.getInt("channel");
		   		    recordPlayType = extras.getInt("type");
		   		    long time = extras.getLong("play_time");
		   		    Calendar calendar = Calendar.getInstance();
		   		    // A play_time of 0, which is also the value when the extra is missing, leaves
		   		    // the calendar at the current time.
		   		    if(time > 0) {
		   		    	calendar.setTimeInMillis(time);
		   		    }
		   		    playDay = calendar.get(Calendar.DATE);
		   		    playYear = calendar.get(Calendar.YEAR);
		   		    // Calendar.MONTH is 0-based, so one is added to store the month 1-based as the
		   		    // rest of the class expects.
		   		    playMonth = calendar.get(Calendar.MONTH) + 1;
		   		    
		   		    alarmPlayStartHour  = calendar.get(Calendar.HOUR_OF_DAY);
		   		    alarmPlayStartMin   = calendar.get(Calendar.MINUTE);
		   		    alarmPlayStartSec   = calendar.get(Calendar.SECOND);
		        }else if(extras.getBoolean("isremote")){
		        	deviceName = extras.getString("devicename");
		   		    playChannel = extras.getInt("channel");
		   		    recordPlayType = extras.getInt("type");
		   		    playYear = extras.getInt("year");
		   		    playMonth = extras.getInt("month");
		   		    playDay = extras.getInt("day");
		   		    
		        }
			}
			
		}
		
		if(showChannelInfoText!=null)
		{
		  String info = deviceName+" "+ getString(R.string.channel) 
		  + " "+(playChannel+1);
		  showChannelInfoText.setText(info);
		}
		 // When no device has this name, no thread starts and no search is sent; only the spinner
		 // is shown.
		 EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(deviceName);
	 		if(dev != null){
	 			new Thread(){
                    public void run() {
                    	isStopThread  =false;
                    	while ( !isStopThread) {
							// Polls until the device reports login or isStopThread is set by
							// onStop or a later call.
							if(dev.isLogined()){
								isDeviceLogin = true;
								UserRightParam userRight = getUserRight(dev.getDvrId());
								// A failed rights query (null) skips the check and lets playback
								// go ahead.
								if(userRight !=null)
								{
									if(!AppUtil.checkChannelRight(userRight,playChannel, 1))
									{
										// Without channel rights, message 106 shows a toast and
										// the thread ends with isDeviceLogin cleared, so the
										// device calls elsewhere are skipped.
										if (mHandler != null) {
											Message noAuthority = mHandler.obtainMessage();
		                                    noAuthority.what = 106;
		                                    mHandler.sendMessage(noAuthority);
			                                isDeviceLogin = false;
			    							return;
									    }
									}
								}
								// Written from the background thread; the reply to this search
								// arrives as message 208 and is accepted only if its flag equals
								// this playFlag.
								playDvrId = dev.getDvrId();
			                    ddnsid = dev.getDdnsid();
								playFlag = System.currentTimeMillis();
	                            if(isDeviceLogin){
	                            	scDevice.searchDay(playDvrId, playChannel, playYear, playMonth, playDay, recordPlayType, playFlag,0);
	                            }
	                            isStopThread =true;
	                            break;
		                    }else{
		                    	try {
									Thread.sleep(500);
								} catch (InterruptedException e) {
									
								}
		                    }
                    	}

                    };
                    
			    }.start();
	 		}
		loadProgressGLView();
		
	}
	
	/**
	 * Attaches the GL surface paused until the first frame arrives, then puts the spinner over it
	 * once. The surface goes in first, so the spinner is child index 1, which removeProgress and
	 * unLoadProgressGLView depend on.
	 */
	private void loadProgressGLView()
	{
		if(getglViewLayout()!=null)
		{
		  
		  if(mGLView.getParent()==null)
		  {
			  if(isPauseGLView ==false)
			  {
				  isPauseGLView = true;
				  mGLView.onPause();
			  }
			  getglViewLayout().addView(mGLView);
		  }
		  
		}
		if(getglViewLayout() !=null && progressLayout.getParent() ==null)
		{
			if(isAddProgressLayout==false)
			{
			  getglViewLayout().addView(progressLayout);
			  isAddProgressLayout = true;
			}
		}
	}
	
	/**
	 * Both fields point to the view with the same id in the portrait and landscape inflations; the
	 * one for the current orientation is returned.
	 */
	private FrameLayout getglViewLayout()
	{
		if(isOrientationPort())
  		{
			return glViewlinearLayout;
  		}else if(isOrientationLand())
  		{
  			return glViewlinearLayout_land;
  		}
		return null;
	}

	/**
	 * For a push-opened screen, starts MainActivity first when it has not been created, then stops
	 * playback and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (isPush && !MainActivity.isCreate) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
		}
		mediaStop();
		finish();
	}

	/**
	 * initPageView must run before the orientation views attach its shared views, and mHandler
	 * must exist before initDevice hands it to the managers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		application = (CrashApplication)getApplication();
		
		// Static flag: the one-time library setup and device load from the database run once per
		// process.
		if (!Intents.isInitLib)
		{
			AppUtil.init(this);
			AppUtil.loadAllDevicesFromDB(getApplicationContext());
			Intents.isInitLib = true;
		}
		if (isOrientationLand()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		
		setContentView(R.layout.remotevideoplay);
		initPageView();
		mHandler = new ProcessHandler(this);
		if(isOrientationPort())
		{
			initPortView();
		}
		if(isOrientationLand())
		{
			initLandView();
		}
		initDevice();
		isOnPauseBackground = false;
	}

	
	
	/**
	 * Runs when the activity handles the change itself, so it re-inflates the layout in place and
	 * the state fields survive. The shared views are moved from the old layout into the new one.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		
		if(isOrientationPort())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			setContentView(R.layout.remotevideoplay);
			
			initPortView();
		}
		if (isOrientationLand()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.remotevideoplay);
			initLandView();
		}
		String info = deviceName+" "+ getString(R.string.channel) 
		  + " "+(playChannel+1);
		// The new layout has a fresh label view, so the device and 1-based channel text is set
		// again.
		showChannelInfoText.setText(info);
		super.onConfigurationChanged(newConfig);
	}
	
	
	/**
	 * Nulling mHandler makes background threads and timer tasks that check it stop posting; the
	 * stream is stopped and the segment cache cleared before destruction.
	 */
	@Override
	protected void onDestroy() {		
		application.removeActivity(this);
		isClose =true;
		mediaStop();
		relayStopTimer.cancel();
		isMediaPlaying = false;
		isMediaRecording = false;
		isOnPauseBackground = false;
		
		playDvrId = -1;
		playChannel = -1;
		playSpeedIndex = 4;
		
		mHandler = null;
		mGLView = null;
		clearmVideoOneDayInfoList();
		super.onDestroy();
	}

	/**
	 * Render target -1, -1 detaches the surface from any channel while paused; onResume sets the
	 * channel again.
	 */
	@Override
	protected void onPause() {
		mGLView.setRenderDevice(-1, -1);
		mGLView.onPause();
		super.onPause();
	}

	/**
	 * A fresh start reloads the target from the intent and rebuilds the time bar. A return from
	 * the background keeps them and resumes the paused stream once the screen is on. The surface
	 * is resumed and rebound in both cases.
	 */
	@Override
	protected void onResume() {
		application.addActivity(this);
		super.onResume();
		isOnLine = true;
		initBroadcastReceiver();
		if(isOnPauseBackground == false)
		{
			initReusltData(getIntent());
			
			initTimbar();
		}
		
		mGLView.onResume();
		isPauseGLView = false;
		mGLView.setClearFlag(true);
		mGLView.setRenderDevice(playDvrId, playChannel);
		mDataUpdater.registerObserver(mPlaybackVideoViewerManager);
		if (AppUtil.isScreenOn(this) == true) 
		{
			if (isOnPauseBackground == true) {
				isOnPauseBackground  = false;
				mediaResume();
				resetPlaySpeed();
			}

		} 
		
	}

	/**
	 * Ends any login wait, stops listening for broadcasts and marks the background state; a
	 * playing stream is paused so onResume can resume it, otherwise the stream is stopped.
	 */
	@Override
	protected void onStop() {
		isOnLine = false;
		isStopThread = true;
		if (mNotifyReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mNotifyReceiver);
		}
		
		isOnPauseBackground = true;

		if (isMediaPlaying) {
			mediaPause();
		} else {
			mediaStop();
		}
		
		mDataUpdater.unRegisterObserver(mPlaybackVideoViewerManager);
		super.onStop();
	}

	/**
	 * Creates the receiver, filter and manager once and adds the actions on each call. onReceive
	 * acts only on alarm play, screen on and show-alarm; the bind, unbind, screen-off and
	 * close-dialog actions reach it but do nothing.
	 */
	@Override
	protected void initBroadcastReceiver() {

		if (mNotifyReceiver == null) {
			mNotifyReceiver = new RemoteOneVideoPlayActivity.LocalBroadcastReceiver();
		}
		if (mIntentFilter == null) {
			mIntentFilter = new IntentFilter();
		}
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = (LocalBroadcastManager) LocalBroadcastManager
					.getInstance(getApplicationContext());
		}
		mIntentFilter.addAction("com.dallatia.intent.action.PLAY_ALARM_VIDEO");
		
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
		mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
		
		mIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		mIntentFilter.addAction("com.dallatia.intent.action.SHOW_ALARM_DIALOG");
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);

		mLocalBroadcastManager.registerReceiver(mNotifyReceiver,
				mIntentFilter);

	}

	
	/**
	 * Reads the device play time on each rendered frame and posts 205 when the bar should move. A
	 * negative time means none is available. Gaps under 3000 ms pass freely; larger gaps are
	 * counted and one passes each time the count reaches playCount. The post also needs the time
	 * more than 500 ms ahead. Example: selection 10:00:00.000, play 10:00:01.200 gives 1200 ms,
	 * which is posted.
	 */
	public void startTimeBarRefresh()
	{
		if(isClose)
		{
			return ;
		}
			if(scDevice!=null)
			{
		    	long playTime = 0;
		    	if (isDeviceLogin) {
		    		playTime = scDevice.getPlayTime(playDvrId, playChannel);
		    	}
					
				if(playTime<0)
				{
					return ;
				}
			    long time =  TimeBarUtil.getTimeInMillis(playTime);
			    long selectedTime = mTimeBarUtil.getSelectTime().getTimeInMillis();
			    boolean isLargeTime = (time-selectedTime <3000);
			    if(isLargeTime ==false)
			    {
			    	largeTimeCount++;
			    }
			    if(largeTimeCount==playCount)
			    {
			    	isLargeTime = true;
			    	largeTimeCount = 0;
			    }
	
			    if(mHandler !=null && time >selectedTime && time-selectedTime>500 && isLargeTime)
			    {
			        Message newMsg = mHandler.obtainMessage();
			        newMsg.what = 205;
			        Bundle data = new Bundle();
			        data.putLong("timestamp", playTime);
			        newMsg.setData(data);
			        mHandler.sendMessage(newMsg);
			    }
	     }
			
	    
	}
	/**
	 * Moves the selection to the play time unless the user is dragging or nothing is playing. The
	 * timestamp's UTC fields are copied into a local calendar, so the device's wall-clock time is
	 * shown unshifted. Jumps over 86,399,000 ms or of 1000 ms or less are ignored, as is any
	 * update once the selection has reached the stop time.
	 */
	private void refreshSelectVideoTimeBar(long timestamp)
	{
		if(!isDraging)
		{
			
			if ((isMediaPlaying == true))
			{				
				mCurrDate.setTime(timestamp/1000);
				mCurrCalendar.setTime(mCurrDate);
				Calendar tempCalendar = Calendar.getInstance();
				tempCalendar.set(mCurrCalendar.get(Calendar.YEAR), mCurrCalendar.get(Calendar.MONTH),
						mCurrCalendar.get(Calendar.DAY_OF_MONTH),
						mCurrCalendar.get(Calendar.HOUR_OF_DAY),
						mCurrCalendar.get(Calendar.MINUTE),
						mCurrCalendar.get(Calendar.SECOND));
				long time =  tempCalendar.getTimeInMillis();
			    long del = Math.abs(mTimeBarUtil.getSelectTime().getTimeInMillis()-time);
			    if((del >86399000|| del <=1000)||mTimeBarUtil.getSelectTime().getTimeInMillis()>=mTimeBarUtil.getStopCalendar().getTimeInMillis())
			    {
			    	return ;
			    }
			    mTimeBarUtil.getSelectTime().setTimeInMillis(time);
				long delt = mTimeBarUtil.getSelectTime().getTimeInMillis() - mTimeBarUtil.getFirstTime().getTimeInMillis();
				mTimeBarHorizontalScrollView.setRefresh(true);
				mTimeBarHorizontalScrollView.scrollTo((int)((delt/1000)*mTimeBarUtil.getOneSecWidth()), 0);
				mShowTimeProgressBar.invalidate();
			}
		}
		
		
	}
	
	/**
	 * On drag end, seeks to the selected time of day through 23:59:59 on a background thread.
	 * playCount becomes 90 so the bar does not jump back while the stream catches up. Nothing
	 * happens when the stream is not playing.
	 */
	private void playVideoByDragTime()
	{
		isDraging = false;
		
		if(isMediaPlaying ==false)
		{
			return;
		}
		Calendar selectCalendar = Calendar.getInstance();
		selectCalendar.setTimeInMillis(mTimeBarUtil.getSelectTime().getTimeInMillis());
		
		final int hour  = selectCalendar.get(Calendar.HOUR_OF_DAY);
		final int min   = selectCalendar.get(Calendar.MINUTE);
		final int sec =  selectCalendar.get(Calendar.SECOND);
		
		largeTimeCount = 0;
		playCount = 90;
		
		 new Thread() {        	
          	public void run() {
               
              if(isDeviceLogin)
               {
              	scDevice.playSeek(playDvrId, playChannel, playYear, playMonth, playDay, hour,
        				min, sec, 23, 59, 59, false);
               }
           
               
               super.run();
               }
           }.start();
		
	}
	
	/**
	 * Clears the surface, removes the spinner and GL view, marks the stream stopped, scrolls the
	 * bar home and removes the relay timer task for this device's id.
	 */
	private void resetMediaStatus()
	{
		mGLView.setClearFlag(true);
		unLoadProgressGLView();
		mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
		isMediaStoped = true;
		isMediaPaused = false;
	    isMediaPlaying = false;
	    mTimeBarHorizontalScrollView.scrollTo(0, 0);
	    stopRalayTimerTask(ddnsid);
	}
	
	/**
	 * Sends normal speed and unmutes if audio is on; it does not mute when audio is off. The label
	 * is reset to "x1".
	 */
	private void resetPlaySpeed() {
		playSpeedIndex = 4;
		
		EyeHomeDevice dev = devManager.getEyeHomeDeviceByDvrID(playDvrId);
		int type = 0;
		if(dev != null){
		    type = dev.getLoginRsp().getDevPlayBackCap();
		}
		
		if(isDeviceLogin) {
			scDevice.playFF(playDvrId, playChannel, playSpeeds[playSpeedIndex],type);
		}
		if (AudioOpen ==true && isDeviceLogin) {
			scDevice.playMute(playDvrId, playChannel, 0);
		}
		playbackSpeedText.setText("x1");
	}
	

	/**
	 * Removes child index 1 only when the spinner flag says it is present, then detaches the GL
	 * surface.
	 */
	private void unLoadProgressGLView()
	{
		if(getglViewLayout() !=null)
		{
			  View view = getglViewLayout().getChildAt(1);
			  if(view !=null && isAddProgressLayout ==true)
			  {
			        getglViewLayout().removeView(view);
			        isAddProgressLayout = false;
			  }
			  if(mGLView.getParent() !=null)
			  {
			    getglViewLayout().removeView(mGLView);
			  }
		}
	}
	
	/**
	 * The first successful reply for the current request removes the spinner and marks playing. If
	 * the selection is already at or past the stop time, the bar rewinds: doStopPlaybackVideo, now
	 * seeing a playing stream at x1, pauses it, and the selection goes back to the start.
	 */
	private void progressPlaySuccessful(PlayVideoData result)
	{
		
		if(result.getDvrId() == playDvrId && result.getChannel() == playChannel && result.getFlag()==playFlag)
		{
			isDraging = false;
			removeProgress();
			isMediaPlaying = true;
			if(mTimeBarUtil.getSelectTime().getTimeInMillis()>=mTimeBarUtil.getStopCalendar().getTimeInMillis())
			{
				 mTimeBarHorizontalScrollView.scrollTo(0,0);
				 doStopPlaybackVideo();
				 mTimeBarUtil.getSelectTime().setTimeInMillis(mTimeBarUtil.getStartTime().getTimeInMillis()); 
			}
		}
	}
	
	/**
	 * A failed start clears the playing flag and shows the spinner again, unless a mutex reply has
	 * already stopped playback.
	 */
	private void progressPlayFail(PlayVideoData result)
	{
		if(result.getDvrId() == playDvrId && result.getChannel() == playChannel && result.getFlag()==playFlag )
		{
			isMediaPlaying = false;
			if(isMutex ==false)
			{
			loadProgressGLView();
	
			}
		}
	}
	
	/**
	 * The first mutex reply for the current request stops the stream, clears the view, repaints
	 * the bar without segments and shows a toast once; isMutex blocks repeats until mediaStart.
	 */
	private void progressManyOpteration(PlayVideoData result)
	{
		if(isMutex == true)
		{
			return;
		}
		
		if(result.getDvrId() == playDvrId && result.getChannel() == playChannel && result.getFlag()==playFlag )
		{
			isMutex = true;
			resetPlaySpeed();
			if (isDeviceLogin && scDevice != null) {
			   scDevice.playStop(playDvrId, playChannel,false);
			}
			resetMediaStatus();
			buildTimeBar(mNormalScreenWidth,false);
			showToast(R.string.msg_mutex_playback);
			
		}
		
	}
	
	
	/**
	 * Reads the day's search detail and sets the play window. The start is the alarm time for push
	 * intents, or the first record's start otherwise; the end is always the last record's end. It
	 * caches the merged segments for the time bar and posts 201 to start playback. With no detail,
	 * the spinner is removed and a no-video toast shown.
	 */
	private void progressSearchDayResult()
	{
		

		if (isDeviceLogin) {
			searchRetDetail = scDevice.searchDayDetail(playDvrId, playChannel);
		}

		if (searchRetDetail != null) {
			int size = searchRetDetail.size();
			if(isPush)
			{
				playStartHour = alarmPlayStartHour;
				playStartMin  = alarmPlayStartMin;
				playStartSec  = alarmPlayStartSec;
			}
			else
			{
				playStartHour = searchRetDetail.get(0).startHour;
				playStartMin = searchRetDetail.get(0).startMin;
				playStartSec = searchRetDetail.get(0).startSec;
			}
			playEndHour = searchRetDetail.get(size - 1).endHour;
			playEndMin = searchRetDetail.get(size - 1).endMin;
			playEndSec = searchRetDetail.get(size - 1).endSec;
			
			isSearchWithResultDone=true;
			getVideoOneDayInfosList(true,playDvrId,playChannel,playYear,playMonth,playDay,3);
			if(mHandler!=null)
			{
			   mHandler.sendEmptyMessage(201);
			}
		} 
		else {
			isSearchWithResultDone = false;
		    removeProgress();
			showToast(R.string.msg_on_video);
		}
		
	}
	
	/**
	 * Same seconds-times-pixels offset as the zoom handler, but measured from getFirstTime rather
	 * than getStartTime.
	 */
	private void moveTo() {
		long delt = mTimeBarUtil.getSelectTime().getTimeInMillis() - mTimeBarUtil.getFirstTime().getTimeInMillis();
		mTimeBarHorizontalScrollView.setRefresh(true);
		int tempMove = (int) ((delt/1000)*mTimeBarUtil.getOneSecWidth());
		mTimeBarHorizontalScrollView.scrollTo(tempMove, 0);
		mShowTimeProgressBar.invalidate();
	}

	/**
	 * Draws a frame only for the current dvr, channel and flag while playing and on line. The
	 * first frame resumes the surface, attaches it if needed and removes the spinner. While the
	 * user is not dragging, each frame also posts 209 to move the time bar.
	 */
	public void startRender(PlayVideoData videoData)
	{
		if((isOnLine==true)&&(playDvrId!=-1)&&(playChannel!=-1))
		{
			if (videoData.getChannel() != playChannel || videoData.getDvrId() != playDvrId || videoData.getFlag() !=playFlag ||isMediaPlaying == false) {
				return;
			}
			
			if(isDraging ==false)
			{
			    mHandler.sendEmptyMessage(209);
			}
			
			if(mGLView!=null)
			{
				if(isPauseGLView ==true)
				{
					isPauseGLView = false;
					mGLView.onResume();
				}
				if(getglViewLayout()!=null)
			    {
					  if(mGLView.getParent()==null)
					  {
					    getglViewLayout().addView(mGLView);
					  }
					  if(progressLayout.getParent() !=null)
					  {
						getglViewLayout().removeView(progressLayout);
						isAddProgressLayout = false;
					  }
  
			     }
				
		       mGLView.DrawFrame();
			}
		}
		
	}
	
	class PlayHourInfo
	{
		boolean hasTime = false;
		int startHour = 0;
		int startMin = 0;
		int startSec = 0;
		

		
	}
	
	/**
	 * For a device connected through its DDNS id over a P2P relay, and with no task yet for that
	 * id, schedules a one-shot task after 10 × 60 × 1000 = 600,000 ms. The task posts 204, which
	 * stops playback, and a relay toast is shown when it is scheduled.
	 */
	private void startRelayTimerTask()
	{
		 EyeHomeDevice device = devManager.getEyeHomeDeviceByDevName(deviceName);
		 if(device !=null && device.isUseDDNSid())
	     {
	    	 if(device.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue())
 		       
	    	 {
	    		 if( !timerTaskManager.isTimerTaskExist(device.getDdnsid()))
	    		 {
				   RalayStopTimerTask task = new RalayStopTimerTask(device.getDdnsid())
				   {
					   public void run()
					   {
						    String ddnsid = this.getDdnsid();
						    if(mHandler!=null)
	                        {
	                          Message message = mHandler.obtainMessage();
	                          message.what = 204;
	                          Bundle data = new Bundle();
	                          data.putString("ddnsid", ddnsid);
	                          message.setData(data);
	                          mHandler.sendMessage(message);
	                        }
					   }
				   };
				   relayStopTimer.schedule(task, 10*60*1000);
				   showToast(R.string.msg_relay);
			    }
	    	 }
	    		
	     }
	}
	
	/**
	 * A null or empty id is ignored; otherwise the task for that id is removed from the shared
	 * timer manager.
	 */
	private void stopRalayTimerTask(String ddnsid)
	{
		 
		if(ddnsid!=null && "".equals(ddnsid) ==false)
		{
			 timerTaskManager.removeTimerTask(ddnsid);
		}
		
		
	}
	
	
	
	
	

	/**
	 * In landscape, a tap moving less than FLING_MIN_DISTANCE horizontally between down and up
	 * toggles the overlay menu. A visible menu hides only when the tap lands outside both the top
	 * menu and the tool bar. Example: down at x=100 and up at x=106 is a tap. The event is always
	 * passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = 0;
		int y = 0;
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			rawX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			x = (int)ev.getX();
		    y = (int)ev.getY();
		    if(Math.abs(x-rawX) < FLING_MIN_DISTANCE)
		    {
		    	if(isOrientationLand() ==true)
		    	{
		    		if(playback_menu_layout_land.isShown())
		    		{
		    			Rect playback_menu_top_land_rect = new Rect();
		    			Rect playback_tool_bar_rect      = new Rect();
		    			
		    			playback_menu_top_land.getHitRect(playback_menu_top_land_rect);
		    			mPlaybackToolBarLayout.getHitRect(playback_tool_bar_rect);
		    			if(!playback_menu_top_land_rect.contains(x, y) && !playback_tool_bar_rect.contains(x,y))
		    			{	
		    			  playback_menu_layout_land.setVisibility(View.GONE);
		    			}
		            }else
		            {	
			           playback_menu_layout_land.setVisibility(View.VISIBLE);
		            }
		    	}
		    }
		    break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Linear search of the cache by dvr, channel and date; entries with no segments never match,
	 * so such days look uncached.
	 */
	public VideoOneDayInfo getExistVideoOneDayInfosList(int dvrId,int channel,int year,int month,int day)
	{
		
         int size = mVideoOneDayInfoList.size();
         for(int i = 0;i<size;i++)
         {
        	 VideoOneDayInfo videoOneDayInfo   = mVideoOneDayInfoList.get(i);
        	 if(videoOneDayInfo !=null && videoOneDayInfo.getVideoHourOfDayInfoList().size() > 0)
        	 {
        		 if(videoOneDayInfo.getDvrId() == dvrId
        			&&videoOneDayInfo.getChannel() == channel &&videoOneDayInfo.getYear() == year 
        			&& videoOneDayInfo.getMonth() == month && videoOneDayInfo.getDay() == day )
        		 {
        			 return videoOneDayInfo;
        		 }
        	 }
         }
         return null;
	}
	
	/**
	 * Returns the cached day, or builds it from searchRetDetail when isSearchResult is set.
	 * Consecutive records merge when they have the same type and the next start is at most one
	 * second after the previous end. Example: 01:00:00–01:10:00 then 01:10:01–01:20:00 gives 4200
	 * s and 4201 s and becomes one segment; a next start of 01:15:00 (4500 s) begins a new one.
	 */
	public VideoOneDayInfo getVideoOneDayInfosList(boolean isSearchResult,int dvrId,int channel,int year,int month,int day,int size)
	{
		VideoOneDayInfo videoOneDayInfo = getExistVideoOneDayInfosList(dvrId, channel, year, month, day);
		if(videoOneDayInfo != null)
		{
			 return videoOneDayInfo;
		}else
		{
			if(isSearchResult)
			{
			    ArrayList<SearchChannelObject> records =searchRetDetail;
			    videoOneDayInfo = new VideoOneDayInfo(dvrId, channel, year, month, day);
			    SearchChannelObject tempSearchChannelObject = new SearchChannelObject();
			    if(records !=null)
			    {
					 final int totalSize = records.size();
					 for(int i=0;i<totalSize;i++)
					 {
						 SearchChannelObject detaObj  = records.get(i);
						 
						 if(i==0)
						 {
							 tempSearchChannelObject.type               = detaObj.type;
							 tempSearchChannelObject.startHour          = detaObj.startHour;
							 tempSearchChannelObject.startMin          = detaObj.startMin;
							 tempSearchChannelObject.startSec          = detaObj.startSec;
							 tempSearchChannelObject.endHour          = detaObj.endHour;
							 tempSearchChannelObject.endMin          = detaObj.endMin;
							 tempSearchChannelObject.endSec          = detaObj.endSec;
						 }else{
							 int prebobtime      = TimeBarUtil.getSecondes(tempSearchChannelObject.endHour, tempSearchChannelObject.endMin, tempSearchChannelObject.endSec);
							 int detaObjnewbobtime  = TimeBarUtil.getSecondes(detaObj.startHour, detaObj.startMin, detaObj.startSec);
							 
							 // The split condition is true for a gap of more than one second or a
							 // change of type; adjacent or overlapping records of the same type
							 // only extend the current end.
							 if(prebobtime < detaObjnewbobtime && (prebobtime + 1) !=detaObjnewbobtime || tempSearchChannelObject.type != detaObj.type)
							 {
								
								  int tempobTime = TimeBarUtil.getSecondes(tempSearchChannelObject.startHour, tempSearchChannelObject.startMin, tempSearchChannelObject.startSec);
								  int tempEndTime = TimeBarUtil.getSecondes(tempSearchChannelObject.endHour, tempSearchChannelObject.endMin, tempSearchChannelObject.endSec);
								  VideoHourOfDayInfo hourOfDayInfo = new VideoHourOfDayInfo(tempSearchChannelObject.type, 
										  tempSearchChannelObject.startHour, tempSearchChannelObject.startMin,
										  tempSearchChannelObject.startSec, 
										  tempSearchChannelObject.endHour, tempSearchChannelObject.endMin,
										  tempSearchChannelObject.endSec, tempobTime, tempEndTime);
								  videoOneDayInfo.getVideoHourOfDayInfoList().add(hourOfDayInfo);
								  tempSearchChannelObject.type               = detaObj.type;
								  tempSearchChannelObject.startHour          = detaObj.startHour;
								  tempSearchChannelObject.startMin          = detaObj.startMin;
								  tempSearchChannelObject.startSec          = detaObj.startSec;
								  tempSearchChannelObject.endHour          = detaObj.endHour;
								  tempSearchChannelObject.endMin          = detaObj.endMin;
								  tempSearchChannelObject.endSec          = detaObj.endSec;
							 }else{
								  tempSearchChannelObject.endHour          = detaObj.endHour;
								  tempSearchChannelObject.endMin          = detaObj.endMin;
								  tempSearchChannelObject.endSec          = detaObj.endSec;
							 }
						 }	 
						 // The last record flushes the segment still being built, so a single
						 // record still yields one segment.
						 if(i == (totalSize- 1))
						 {
							 int tempobTime = TimeBarUtil.getSecondes(tempSearchChannelObject.startHour, tempSearchChannelObject.startMin, tempSearchChannelObject.startSec);
							 int tempEndTime = TimeBarUtil.getSecondes(tempSearchChannelObject.endHour, tempSearchChannelObject.endMin, tempSearchChannelObject.endSec);
							 
							 VideoHourOfDayInfo hourOfDayInfo = new VideoHourOfDayInfo(tempSearchChannelObject.type, 
									  tempSearchChannelObject.startHour, tempSearchChannelObject.startMin,
									  tempSearchChannelObject.startSec, 
									  tempSearchChannelObject.endHour, tempSearchChannelObject.endMin,
									  tempSearchChannelObject.endSec, tempobTime, tempEndTime);
							
							 videoOneDayInfo.getVideoHourOfDayInfoList().add(hourOfDayInfo);
						 }
						 
					 }
					 // Cached only when records exist; with null records an empty, uncached day is
					 // returned.
					 mVideoOneDayInfoList.add(videoOneDayInfo);
			    }
			}else
			{
			    return null;
			}
		}
		return videoOneDayInfo;
	
	}

	
	public void clearmVideoOneDayInfoList()
	{
		mVideoOneDayInfoList.clear();
	}
	
	/**
	 * Returns the live cache list, not a copy.
	 */
	public List<VideoOneDayInfo> getmVideoOneDayInfoList() {
		return mVideoOneDayInfoList;
	}
	
	/**
	 * Removes only the spinner (child index 1) and keeps the GL surface attached.
	 */
	private void   removeProgress()
	{
		if(getglViewLayout()!=null)
		{
			  View view = getglViewLayout().getChildAt(1);
			  if(view !=null && isAddProgressLayout ==true)
			  {
			   getglViewLayout().removeView(view);
			   isAddProgressLayout = false;
			  }
		}
		
	}
	
    
	
	/**
	 * X position of the last ACTION_DOWN; dispatchTouchEvent compares the up position with it.
	 */
	private float rawX = 0;
	/**
	 * Returns null once onDestroy has run.
	 */
	public Handler getHandler() {
		return mHandler;
	}
	  
	  
	  /**
	   * Cache of merged segments per dvr, channel and date. The main thread fills it from search
	   * results, the time bar thread reads it, and onDestroy clears it.
	   */
	  private List<VideoOneDayInfo> mVideoOneDayInfoList = new ArrayList<VideoOneDayInfo>();
	  /**
	   * The most recent day-search detail; getVideoOneDayInfosList reads it when building a cache
	   * entry.
	   */
	  private ArrayList<SearchChannelObject> searchRetDetail;
	
}
