/*
 * Plays one recorded video file, named by the launching intent, through SCMediaPlayer and draws
 * its frames on an OpenGLSurfaceView. A toolbar offers play/pause, stop, slower, faster, single
 * frame, sound and snapshot, next to a seek bar. While resumed, the activity is a DataUpdater
 * observer: each viewUpdate callback draws a frame and samples the player clock. Results reach the
 * UI as numbered messages on ProcessHandler: 401 start ok, 402 start failed, 403 progress, 404
 * end. Speed, sound, seek and play-button state live in fields shared by the click handler, the
 * seek listener and the media methods. Portrait and landscape build different toolbars, rebuilt on
 * every configuration change.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.FixedScroller;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.media.SCMediaPlayer;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.DataObserver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordPlayActivity extends AppBaseActivity implements DataObserver {

	/**
	 * Horizontal movement, in pixels, below which a down/up pair counts as a tap in
	 * dispatchTouchEvent.
	 */
	private final int FLING_MIN_DISTANCE = 10;

	private static final String TAG = RecordPlayActivity.class.getSimpleName();
	private SCMediaPlayer mSCMediaPlayer = null;
	
	/**
	 * PLAY and PAUSE are both true and are only passed to the PlayButtonManager setters.
	 */
	private final boolean PLAY = true;
	private final boolean NotPlay = false;
	private final boolean PAUSE = true;
	/**
	 * True from mediaStart until mediaStop; it gates pausing, speed changes, single-frame steps
	 * and progress sampling.
	 */
	private boolean isPlaying;
	/**
	 * isPlayingFF is set once the speed leaves x1, so the next play tap restores x1 instead of
	 * resuming. isPlaystep is set after a single-frame step, so videoPlayFF re-sends the end
	 * speed.
	 */
	private boolean isPlayingFF = false, isPlaystep = false;
	/**
	 * isClose is true between onStop and onResume; it ends the ResetPlayDataRunnable loop and
	 * stops progress sampling in startRender.
	 */
	private boolean isAudioIsOpen = false, isDraging = false, isClose = false;
	private boolean isOnPauseBackground; // 是否后台等待
	private boolean isShowBtn = false; // 缩放弹出btn
	private float mRawX;

	private RelativeLayout mMenuLandLayout;
	private LinearLayout mTopMenuLandLayout;
	private LinearLayout mBottomMenuLandLayout;
	private FrameLayout mGLViewLayout;
	private LinearLayout mRecordplayScreenLayout;
	private LinearLayout.LayoutParams layoutParams;
	
	private DataUpdater mDataUpdater;
	/**
	 * Seek tracking in the player's clock units. mCurrTime is the target of the last seek and
	 * mOldTime the clock value seen when the drag began. Both are zeroed once a matching frame
	 * arrives, or by ResetPlayDataRunnable.
	 */
	private long mOldTime, mCurrTime;
	/**
	 * Sign of the last seek bar progress step: zero or positive means forward, negative means
	 * backward. It chooses which filter startTimeBarRefreshThread applies.
	 */
	private int mSeekFlag;
	public OpenGLSurfaceView mGLView;
	private LayoutEffectManager mLayoutEffectManager;
	private ViewPager mToolBarViewPager;
	
	private String mMediaDurationText = "00:00:00";
	private String mVideoPath = "", mDevName = "";
	
	private String playStateText;
	private PlayButtonManager mPlayBtnManager = null;
	private Handler mHandler = null;
	/**
	 * Duration units per seek bar step, with the bar spanning 0..10000 (see processPlaySuccess);
	 * it stays 0 until a range is known.
	 */
	private float mSeekrate;
	/**
	 * mPlaySpeedIndex indexes playSpeeds; 4 selects the value 1, the normal rate.
	 */
	private int mChannel, mUserDragProgress = 0, mMediaDuration, mPlaySpeedIndex = 4;
	private LinearLayout mVideoPlaySeekBarLayout;
	/**
	 * mOldTimestamp and timestampTemp hold the previous and the latest player clock readings.
	 */
	private long mOldTimestamp;
	long timestampTemp;
	
	private LinearLayout mToolBarLayout;
	private ButtonIcon mSlowBtn, mStopBtn, mPlayBtn, mFastBtn,mStepBtn,mSoundBtn,mSnapshotBtn,mToolArrowLeftBtn,mToolArrowRightBtn;
	private ButtonIcon  mVideoScaleBtn;
	private RadioButton mStretchBtn,mOriginBtn,mFourThreeBtn,mSixteenNineBtn;
	
	private TextView mLocalPlayStateTextView, mProgressTimeTextView;
	private TextView mDurationTextView;
	
	private SeekBar mSeekbar;

	/** 工具条图标列表集合 */
	private List<ButtonIcon> toolLayoutsList = new ArrayList<ButtonIcon>();
	/** 工具条图标布局集合 */
	private ArrayList<View> viewList = new ArrayList<View>();
	
	/**
	 * One listener instance, attached again to each new seek bar in initView.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		int time = 0;
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Maps the bar position back to the player clock. Steps times mSeekrate give the
			// elapsed duration, and the factor 1000 converts it to the units of times. Example:
			// duration 90000, mSeekrate 9.0 and progress 5000 give times[0] + 45,000,000.
			mCurrTime = times[0]
					+ (long) (mSeekrate * mUserDragProgress * 1000.0f);
			mSCMediaPlayer.localSeek(mCurrTime);
			// Any seek returns playback to x1.
			resetPlaySpeed();
			// If the button manager is in its play state while media is loaded, it switches to its
			// pause state and the pause icon.
			if (mPlayBtnManager.isPlay() && isPlaying) {
				mPlayBtnManager.setPause(PAUSE);
			}
			isDraging = false;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// While isDraging is set, startTimeBarRefreshThread leaves the bar alone. mOldTime
			// keeps the last clock value before the drag, as the upper bound for a backward seek.
			isDraging = true;
			mOldTime = mOldTimestamp;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// This also runs for programmatic setProgress calls, since fromUser is not checked.
			// mSeekFlag and mUserDragProgress therefore follow refreshSeekBar updates during
			// playback too.
			mSeekFlag = progress - mUserDragProgress;
			mUserDragProgress = progress;
			// Elapsed time for the label, from progress steps (0..10000) times mSeekrate. The
			// result is in milliseconds.
			time = (int) (mSeekrate * mUserDragProgress);
			if (mProgressTimeTextView != null) {
				mProgressTimeTextView.setText(formatTime(time));
			}
		}
	};

	/**
	 * Measured size of the video container for each orientation, updated on every global layout
	 * pass.
	 */
	int mViewWidthLand = 0, mViewHeightLand = 0;
	int mViewWidthPort = 0, mViewHeightPort = 0;
	/**
	 * times[0] and times[1] are the start and end of the file's range from getLocalRange; both
	 * stay 0 until a start succeeds.
	 */
	long times[] = new long[2];
	/**
	 * One minute and one hour in milliseconds, the range limits used by formatTime.
	 */
	private int microSeconds = 1000 * 60;
	private int microMinutes = 1000 * 60 * 60;

	/**
	 * Player speed values by index. Negative values are the slow rates, which getSpeedInfo labels
	 * as fractions: -16 becomes "x1/16".
	 */
	private int[] playSpeeds = { -16, -8, -4, -2, 1, 2, 4, 8, 16 };

	OnClickListener onClickListener = new OnClickListener() {
		final int ON = 0, OFF = 1;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The two arrows page the portrait toolbar ViewPager.
			case R.id.device_arrow_left_btn:
				mToolBarViewPager.setCurrentItem(0);
				break;
			case R.id.device_arrow_right_btn:
				mToolBarViewPager.setCurrentItem(1);
				break;
			// Aspect modes 0..3 go to the renderer; the four radio buttons are checked by hand so
			// exactly one is on.
			case R.id.recordplay_video_stretch:
				mGLView.getRenderer().setType(0);
				mStretchBtn.setChecked(true);
				mOriginBtn.setChecked(false);
				mFourThreeBtn.setChecked(false);
				mSixteenNineBtn.setChecked(false);
				break;
			case R.id.recordplay_video_origin:
				mGLView.getRenderer().setType(1);
				mStretchBtn.setChecked(false);
				mOriginBtn.setChecked(true);
				mFourThreeBtn.setChecked(false);
				mSixteenNineBtn.setChecked(false);
				break;
			case R.id.recordplay_video_four_three:
				mGLView.getRenderer().setType(2);
				mStretchBtn.setChecked(false);
				mOriginBtn.setChecked(false);
				mFourThreeBtn.setChecked(true);
				mSixteenNineBtn.setChecked(false);
				break;
			case R.id.recordplay_video_sixteen_nine:
				mGLView.getRenderer().setType(3);
				mStretchBtn.setChecked(false);
				mOriginBtn.setChecked(false);
				mFourThreeBtn.setChecked(false);
				mSixteenNineBtn.setChecked(true);
				break;
			// SCDevice.snapshot writes the image. Only a positive result stores a database record
			// and shows a toast; the record holds the device name, the channel minus one, the file
			// name and the current time in milliseconds.
			case R.id.snapshot_btn:
				if (null != mSCMediaPlayer) {
					String saveImageName = AppUtil.getMediaFileName("IMAGE",
							String.valueOf(mChannel));
					int ret = SCDevice.snapshot(0, 0,ApplicationAttr.getSnapshotImageDir()+ saveImageName, 0);
					if (0 < ret) {
						DBhelper.getInstance(RecordPlayActivity.this)
								.savePicture(
										mDevName,
										mChannel - 1,
										saveImageName,
										String.valueOf(Calendar.getInstance()
												.getTimeInMillis()));
						showToast(R.string.msg_screenshot_save_succeed);
					}
				}
				// Every toolbar button passes itself to delayTimeAndHideIcon after its action.
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;
			// Portrait only: swaps the seek bar row for the aspect-ratio row and back, with the
			// matching icon.
			case R.id.recordplay_videoscale_btn:
				if (isShowBtn) {
					mVideoPlaySeekBarLayout.setVisibility(View.VISIBLE);
					mRecordplayScreenLayout.setVisibility(View.GONE);
					mVideoScaleBtn.getIcon().setImageResource(
							R.drawable.live_video_scale);
					isShowBtn = false;
				} else {
					mVideoPlaySeekBarLayout.setVisibility(View.GONE);
					mRecordplayScreenLayout.setVisibility(View.VISIBLE);
					mVideoScaleBtn.getIcon().setImageResource(
							R.drawable.live_video_scale_on);
					isShowBtn = true;
				}
				break;
			// Toggles the audio flag; in this code localPlayMute(0) turns sound on and 1 turns it
			// off. The player is only told at x1 (index 4). At other speeds sound stays muted, and
			// videoPlayFF or resetPlaySpeed applies the flag when x1 returns.
			case R.id.sound_btn:
				if (null != mSCMediaPlayer) {
					if (!isAudioIsOpen) {
						isAudioIsOpen = true;
						if(mPlaySpeedIndex == 4){
							mSCMediaPlayer.localPlayMute(0);
						}
						if (null != mSoundBtn)
							mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
					} else {
						isAudioIsOpen = false;
						if(mPlaySpeedIndex == 4){
							mSCMediaPlayer.localPlayMute(1);
						}
						if (null != mSoundBtn) 
							mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
					}
				}
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;
			// Slower and faster share this logic: any label other than "x1" marks fast or slow
			// play. Afterwards the manager is put in its play state, so the next play tap returns
			// to x1 through mediaPlayResume.
			case R.id.playslow_btn:
				if (isPlaying && null != mSCMediaPlayer) {
					String state = videoPlayFF(false);
					if(!state.equals("x1")){
						if(!isPlayingFF){
							isPlayingFF = true;
						}
					}
					setPlayMsgState(state);
				}
				if (!mPlayBtnManager.isPlay()) {
					mPlayBtnManager.setPlay(PLAY);
				}
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;
			case R.id.playstop_btn:
				mediaStop();
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;
			case R.id.playplay_btn:
				mediaPlayResume();
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;
			case R.id.playfast_btn:
				if (isPlaying && null != mSCMediaPlayer) {
					String state = videoPlayFF(true);
					if(!state.equals("x1")){
						if(!isPlayingFF){
							isPlayingFF = true;
						}
					}
					setPlayMsgState(state);
				}
				if (!mPlayBtnManager.isPlay()) {
					mPlayBtnManager.setPlay(PLAY);
				}
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;	
			// Mutes and advances one frame. isPlaystep lets a later speed tap at either end of the
			// range re-send that speed, and the play state makes the next play tap resume.
			case R.id.playstep_btn:
				if(isPlaying && null != mSCMediaPlayer){
					mSCMediaPlayer.localPlayMute(1);
					mSCMediaPlayer.localPlayStep();
					isPlaystep = true;
					setPlayMsgState(getString(R.string.msg_sing_fram));
				}
				if(!mPlayBtnManager.isPlay()){
					mPlayBtnManager.setPlay(PLAY);
				}
				mLayoutEffectManager.delayTimeAndHideIcon(v);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Formats a count of milliseconds as hh:mm:ss. For example, 90000 gives "00:01:30".
	 */
	private String formatTime(int sec) {
		// Picks one of three formats by size: up to one minute prints seconds only, up to one hour
		// minutes and seconds, and above that hours as well. Example: 3725000 gives s 3725, h 1,
		// rem 125, m 2, s 5, so "01:02:05".
		if (sec <= 0) {
			return "00:00:00";
		} else if (sec <= this.microSeconds) {
			int s = sec / 1000;
			return s < 10 ? "00:00:" + "0" + s : "00:00:" + s;
		} else if (sec <= this.microMinutes) {
			int s = sec / 1000;
			int m = s / 60;
			s %= 60;
			String min = m < 10 ? "0" + m : String.valueOf(m);
			String second = s < 10 ? "0" + s : String.valueOf(s);
			return "00:" + min + ":" + second;
		} else {
			int s = sec / 1000;
			int h = s / 3600;
			int rem = s - 3600 * h;
			int m = rem / 60;
			s = rem % 60;
			String hour = h < 10 ? "0" + h : String.valueOf(h);
			String min = m < 10 ? "0" + m : String.valueOf(m);
			String second = s < 10 ? "0" + s : String.valueOf(s);
			return hour + ":" + min + ":" + second;
		}
	}

	/**
	 * Labels the playSpeeds indices in the same order; an index outside 0..8 returns an empty
	 * string.
	 */
	private String getSpeedInfo(int index) {
		String info = "";
		if (0 == index) {
			info = "x1/16";
		} else if (1 == index) {
			info = "x1/8";
		} else if (2 == index) {
			info = "x1/4";
		} else if (3 == index) {
			info = "x1/2";
		} else if (4 == index) {
			info = "x1";
		} else if (5 == index) {
			info = "x2";
		} else if (6 == index) {
			info = "x4";
		} else if (7 == index) {
			info = "x8";
		} else if (8 == index) {
			info = "x16";
		}
		return info;
	}

	/**
	 * Reads the file path (relative to the record directory), device name and channel from the
	 * intent extras; without an extras bundle the defaults stay. It also creates the button
	 * manager, so it must run before the view setup, whose state restore uses it.
	 */
	private void initData() {
		mPlayBtnManager = new PlayButtonManager();
		Intent intent = getIntent();
		if (null != intent) {
			Bundle mBundle = intent.getExtras();
			if (null != mBundle) {
				mVideoPath = mBundle.getString("videopath");
				mDevName = mBundle.getString("devicename");
				mChannel = mBundle.getInt("channel");
			}
		}
	}

	/**
	 * Creates the player once and connects it to the shared DataUpdater, whose observer
	 * registration in onResume feeds viewUpdate. LayoutEffectManager receives mHandler, so this
	 * must follow the handler's creation in onCreate.
	 */
	private void initDevice() {
		SCDevice.getInstance().init();
		if (null == mSCMediaPlayer) {
			mSCMediaPlayer = new SCMediaPlayer();
			if (null == mDataUpdater) {
				mDataUpdater = DataUpdater.getInstance();
			}
			mSCMediaPlayer.setDataUpdater(mDataUpdater);
		}
		if (null == mLayoutEffectManager) {
			mLayoutEffectManager = new LayoutEffectManager();
			mLayoutEffectManager.init(mHandler,this);
		}
	}

	/**
	 * The title shows the device name, "-", the channel label and the channel number; the back
	 * button finishes the activity. Returns quietly when the layout has no head view.
	 */
	private void initHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.videoplay_head);
		if(mHead == null){
			return;
		}
		mHead.setTitle(R.string.undo, mDevName + "-" + getString(R.string.channel) + mChannel, null);
		mHead.mUndoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordPlayActivity.this.finish();
			}
		});
	}

	/**
	 * Finds the overlay menus that dispatchTouchEvent toggles, adds the shared GL view to the
	 * container, then builds the toolbar.
	 */
	private void initLandscapeView() {
		mMenuLandLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		mTopMenuLandLayout = (LinearLayout) findViewById(R.id.top_menu_layout);
		mBottomMenuLandLayout = (LinearLayout) findViewById(R.id.videoplay_menu);

		mGLViewLayout = (FrameLayout) findViewById(R.id.videoplay_view);
		mGLViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mViewWidthLand = mGLViewLayout.getMeasuredWidth();
						mViewHeightLand = mGLViewLayout.getMeasuredHeight();
					}
				});

		// mGLView must have no parent at this point; onConfigurationChanged detaches it from the
		// old container first.
		mGLViewLayout.addView(mGLView);
		initView();
	}

	/**
	 * Beyond the toolbar, portrait adds the aspect-ratio radio row and the title head.
	 */
	private void initPortraitView() {
		mGLViewLayout = (FrameLayout) findViewById(R.id.videoplay_view);
		mVideoPlaySeekBarLayout = (LinearLayout) findViewById(R.id.videoplay_seekbar);
		
		mRecordplayScreenLayout = (LinearLayout) findViewById(R.id.recordplay_screen_tool_layout);
		mStretchBtn = (RadioButton) findViewById(R.id.recordplay_video_stretch);
		mStretchBtn.setOnClickListener(onClickListener);
		mOriginBtn = (RadioButton) findViewById(R.id.recordplay_video_origin);
		mOriginBtn.setOnClickListener(onClickListener);
		mFourThreeBtn = (RadioButton) findViewById(R.id.recordplay_video_four_three);
		mFourThreeBtn.setOnClickListener(onClickListener);
		mSixteenNineBtn = (RadioButton) findViewById(R.id.recordplay_video_sixteen_nine);
		mSixteenNineBtn.setOnClickListener(onClickListener);
		
		mGLViewLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						mViewWidthPort = mGLViewLayout.getMeasuredWidth();
						mViewHeightPort = mGLViewLayout.getMeasuredHeight();
					}
				});
		mGLViewLayout.addView(mGLView);
		initView();
		initHeadListener();
	}

	private void initView() {
		mToolBarLayout = (LinearLayout) findViewById(R.id.videoplay_menu);
		toolLayoutsList.clear();

		// 按钮点击事件
		mSlowBtn = (ButtonIcon) findViewById(R.id.playslow_btn);
		mSlowBtn.setOnClickListener(onClickListener);
		mStopBtn = (ButtonIcon) findViewById(R.id.playstop_btn);
		mStopBtn.setOnClickListener(onClickListener);
		mPlayBtn = (ButtonIcon) findViewById(R.id.playplay_btn);
		mPlayBtn.setOnClickListener(onClickListener);
		mFastBtn = (ButtonIcon) findViewById(R.id.playfast_btn);
		mFastBtn.setOnClickListener(onClickListener);
		mStepBtn = (ButtonIcon) findViewById(R.id.playstep_btn);
		mStepBtn.setOnClickListener(onClickListener);
		mSoundBtn = (ButtonIcon) findViewById(R.id.sound_btn);
		mSoundBtn.setOnClickListener(onClickListener);
		mSnapshotBtn = (ButtonIcon) findViewById(R.id.snapshot_btn);
		mSnapshotBtn.setOnClickListener(onClickListener);
		if (isOrientationPort()) {
			mToolArrowLeftBtn = (ButtonIcon) findViewById(R.id.device_arrow_left_btn);
			mToolArrowLeftBtn.setOnClickListener(onClickListener);
			mToolArrowRightBtn = (ButtonIcon) findViewById(R.id.device_arrow_right_btn);
			mToolArrowRightBtn.setOnClickListener(onClickListener);
			mVideoScaleBtn = (ButtonIcon) findViewById(R.id.recordplay_videoscale_btn);
			mVideoScaleBtn.setOnClickListener(onClickListener);
		}

		toolLayoutsList.add(mPlayBtn);
		toolLayoutsList.add(mStopBtn);
		toolLayoutsList.add(mSlowBtn);
		toolLayoutsList.add(mFastBtn);
		toolLayoutsList.add(mStepBtn);
		toolLayoutsList.add(mSnapshotBtn);
		toolLayoutsList.add(mSoundBtn);
		if (isOrientationPort()) {
			toolLayoutsList.add(mVideoScaleBtn);
		}

		// Detaching the buttons is required before they are added to the pager pages or back to
		// this row, since a view can have only one parent.
		mToolBarLayout.removeAllViews(); // 先移除所有
		int size = toolLayoutsList.size();

		if (isOrientationPort()) {
			// 添加一个ViewPager，并且将之前的按钮布局分两页显示
			viewList.clear();
			// Portrait spreads eight buttons over two pages. Page one holds the first five and a
			// right arrow. Page two holds a left arrow, the remaining three and 5 - 3 = 2 empty
			// weighted spacers that fill out the row.
			mToolBarViewPager = new ViewPager(RecordPlayActivity.this);

			// 修改默认切屏动画时间
			try {
				// Replaces ViewPager's private mScroller through reflection with a FixedScroller
				// that uses an accelerate-decelerate interpolator. If the field is missing or not
				// settable, the exception is ignored and the default scroller stays.
				Field mField;
				mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
				FixedScroller mScroller = new FixedScroller(
						mToolBarViewPager.getContext(), sInterpolator);
				// 利用反射设置Scroller
				mField.set(mToolBarViewPager, mScroller);
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			// 创建分页布局
			LinearLayout mViewPagerLayout1 = new LinearLayout(
					RecordPlayActivity.this);
			mViewPagerLayout1.setLayoutParams(params);
			LinearLayout mViewPagerLayout2 = new LinearLayout(
					RecordPlayActivity.this);
			mViewPagerLayout2.setLayoutParams(params);
			viewList.add(mViewPagerLayout1);
			viewList.add(mViewPagerLayout2);

			// 第一个图标布局
			for (int i = 0; i < 5; i++) {
				ButtonIcon tools = (ButtonIcon) toolLayoutsList.get(i);
				tools.setVisibility(View.VISIBLE);
				mViewPagerLayout1.addView(tools);
			}
			if (size > 5) {
				mToolArrowRightBtn.setVisibility(View.VISIBLE);
				mViewPagerLayout1.addView(mToolArrowRightBtn);
			}

			if (size > 5) {
				mToolArrowLeftBtn.setVisibility(View.VISIBLE);
				mViewPagerLayout2.addView(mToolArrowLeftBtn);
				// 第2页图标布局
				for (int i = 5; i < size; i++) {
					ButtonIcon tools = toolLayoutsList.get(i);
					tools.setVisibility(View.VISIBLE);
					mViewPagerLayout2.addView(tools);
				}
				// 占位布局
				int shelterCount = size - 5;
				if (shelterCount > 0) {
					for (int i = 0; i < 5 - shelterCount; i++) {
						LinearLayout shelterView = new LinearLayout(
								RecordPlayActivity.this);
						shelterView
								.setLayoutParams(new LinearLayout.LayoutParams(
										0, LinearLayout.LayoutParams.FILL_PARENT,
										1));
						mViewPagerLayout2.addView(shelterView);
					}
				}
			}
			// 适配器
			final PagerAdapter mToolBarAdapter = new PagerAdapter() {
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					container.removeView(viewList.get(position));
				}

				@Override
				public int getCount() {
					return viewList.size();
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

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}
			};
			mToolBarViewPager.setAdapter(mToolBarAdapter);

			mToolBarLayout.addView(mToolBarViewPager);
		} else {
			// Landscape puts all seven buttons in a single row.
			mToolBarLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < size; i++) {
				ButtonIcon tools = (ButtonIcon) toolLayoutsList.get(i);
				tools.setVisibility(View.VISIBLE);
				mToolBarLayout.addView(tools);
			}
		}

		// 进度条
		mProgressTimeTextView = (TextView) findViewById(R.id.localplay_progresstime_text);
		mDurationTextView = (TextView) findViewById(R.id.localplay_duration_text);
		mLocalPlayStateTextView = (TextView) findViewById(R.id.localplay_state_text);
		// The same seek listener goes on the new bar; restoreOrientChangeStates then copies the
		// saved state into the new views.
		mSeekbar = (SeekBar) findViewById(R.id.localplayseekbar);
		mSeekbar.setOnSeekBarChangeListener(seekBarListener);
		// 恢复状态
		restoreOrientChangeStates();
	}

	private boolean isOrientationLand() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isOrientationPort() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Pauses the player only while media is loaded, but always sets the manager's play state so
	 * the next play tap resumes.
	 */
	private void mediaPause() {
		if (isPlaying && null != mSCMediaPlayer) {
			mSCMediaPlayer.localPlayPause();
			setPlayMsgState(getString(R.string.msg_pause));
		}
		if (!mPlayBtnManager.isPlay()) {
			mPlayBtnManager.setPlay(PLAY);
		}
	}

	/**
	 * Play button action, decided by the button manager. In its play state it goes back from fast
	 * or slow to x1, resumes a paused file (restoring sound if on) or starts a stopped one, then
	 * enters the pause state. In its pause state it pauses.
	 */
	private void mediaPlayResume() {
		if (null == mSCMediaPlayer) {
			return;
		}
		if (mPlayBtnManager.isPlay()) {
			if(isPlayingFF){
				resetPlaySpeed();
				isPlayingFF = false;
				setPlayMsgState(getString(R.string.playing));
				mPlayBtnManager.setPause(PAUSE);
			}else{
				if (isPlaying) {
					mSCMediaPlayer.localPlayResume();
					if (isAudioIsOpen) {
						mSCMediaPlayer.localPlayMute(0);
					}
					mPlayBtnManager.setPause(PAUSE);
				} else {
					mediaStart();
					mPlayBtnManager.setPause(PAUSE);
				}
				setPlayMsgState(getString(R.string.playing));
			}
		} else if (mPlayBtnManager.isPause()) {
			mediaPause();
		}
	}

	/**
	 * Starts the file at the record directory plus the intent path. A positive result turns sound
	 * off and posts 401, so processPlaySuccess reads the range on the handler; any other result
	 * posts 402 for a failure toast.
	 */
	private void mediaStart() {
		if (null != mSeekbar) {
			mSeekbar.setProgress(0);
		}
		if (null != mSCMediaPlayer) {
			isPlaying = true;
			mGLView.setClearFlag(false);
			int iRet = mSCMediaPlayer.localStart(ApplicationAttr
					.getRecordVideoDir() + mVideoPath);
			if (0 < iRet) {
				isAudioIsOpen = false;
				mSCMediaPlayer.localPlayMute(1);
				if (null != mSoundBtn) {
					mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
				}
				if (null != mHandler) {
					mHandler.sendEmptyMessage(401);
				}
			} else {
				if (null != mHandler) {
					mHandler.sendEmptyMessage(402);
				}
			}
			setPlayMsgState(getString(R.string.playing));
		}
	}

	/**
	 * Resets the speed to x1 before stopping the player, sets the GL view's clear flag and clears
	 * the playing flags. The play state then makes the next play tap call mediaStart.
	 */
	private void mediaStop() {
		if (null != mSeekbar) {
			mSeekbar.setProgress(0);
		}
		setPlayMsgState(getString(R.string.stop));
		if (null != mSCMediaPlayer) {
			resetPlaySpeed();
			mSCMediaPlayer.localStop();
			mGLView.setClearFlag(true);
			isPlayingFF = false;
			isPlaying = false;
		}
		mPlayBtnManager.setPlay(PLAY);
	}

	/**
	 * Reads the range and derives the duration, the per-step rate and the duration label; a null
	 * range keeps the previous times. Example: range 0..90,000,000 gives duration 90000, mSeekrate
	 * 9.0 and label "00:01:30". It also runs after each configuration change to fill the new
	 * duration label.
	 */
	private void processPlaySuccess() {
		ArrayList<Long> timesTemp = mSCMediaPlayer.getLocalRange();
		if (null != timesTemp) {
			times[0] = (long) timesTemp.get(0);
			times[1] = (long) timesTemp.get(1);
		}
		mMediaDuration = (int) ((times[1] - times[0]) / 1000);
		mSeekrate = mMediaDuration / 10000.0f;
		mMediaDurationText = formatTime(mMediaDuration);
		if (null != mDurationTextView) {
			mDurationTextView.setText(mMediaDurationText);
		}
	}

	/**
	 * Runs on the handler for message 403 and turns elapsed time into a bar position, for example
	 * 45000 / 9.0 = 5000. The mSeekrate check avoids dividing by zero before a range is known, and
	 * the bar is only set when the position differs.
	 */
	private void refreshSeekBar(Bundle data) {
		int curTime = data.getInt("timestamp");
		if (null != mProgressTimeTextView) {
			mProgressTimeTextView.setText(formatTime(curTime));
		}
		if (mSeekrate > 0) {
			float position = curTime / mSeekrate;
			if (null != mSeekbar && position != mSeekbar.getProgress()) {
				mUserDragProgress = (int) position;
				mSeekbar.setProgress(mUserDragProgress);
			}
		}
	}

	/**
	 * Selects index 4 (speed 1), re-enables sound if it is on, and shows "x1"; it needs a non-null
	 * mSCMediaPlayer.
	 */
	private void resetPlaySpeed() {
		mPlaySpeedIndex = 4;
		mSCMediaPlayer.localPlayFF(playSpeeds[mPlaySpeedIndex]);
		if (isAudioIsOpen) {
			mSCMediaPlayer.localPlayMute(0);
		}
		setPlayMsgState(getSpeedInfo(mPlaySpeedIndex));
	}

	/**
	 * After the views are rebuilt, copies stored state into them: bar position, sound icon and the
	 * text from playStateText. setPlay only re-applies the start icon to the new play button.
	 */
	private void restoreOrientChangeStates() {
		if (isPlaying) {
			if (null != mSeekbar) {
				mSeekbar.setProgress(mUserDragProgress);
			}
			if (null != mProgressTimeTextView) {
				mProgressTimeTextView.setText(mMediaDurationText);
			}
			if (mPlayBtnManager.isPlay()) {
				mPlayBtnManager.setPlay(PLAY);
			}
			if (isAudioIsOpen) {
				if (null != mSoundBtn) {
					mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
				}
			} else {
				if (null != mSoundBtn) {
					mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
				}
			}
			setPlayMsgState(playStateText);
		} else {
			if (mPlayBtnManager.isPlay()) {
				mPlayBtnManager.setPlay(PLAY);
			}
		}
	}

	/**
	 * Keeping the text in playStateText lets it survive view rebuilds.
	 */
	private void setPlayMsgState(String state) {
		playStateText = state;
		if (null != mLocalPlayStateTextView) {
			mLocalPlayStateTextView.setText(state);
		}
	}

	/**
	 * Moves one step along playSpeeds and returns the label to show. In range, it applies the
	 * speed and keeps sound on only at x1 with audio enabled. Past either end the index stays put,
	 * the end label is returned, and the end speed is re-sent only after a single-frame step.
	 * Example: at index 8, faster tries 9 and returns "x16".
	 */
	private String videoPlayFF(boolean isNext) {
		String speedInfo = "";
		int index = mPlaySpeedIndex;
		if (isNext) {
			index++;
		} else {
			index--;
		}
		if (-1 < index && index < this.playSpeeds.length) {
			mPlaySpeedIndex = index;
			mSCMediaPlayer.localPlayFF(playSpeeds[mPlaySpeedIndex]);
			if (isAudioIsOpen && mPlaySpeedIndex == 4) {
				mSCMediaPlayer.localPlayMute(0);
			} else {
				mSCMediaPlayer.localPlayMute(1);
			}
			speedInfo = getSpeedInfo(mPlaySpeedIndex);
		} else if (index >= this.playSpeeds.length) {
			speedInfo = getSpeedInfo(this.playSpeeds.length - 1);
			if(isPlaystep){
				mSCMediaPlayer.localPlayFF(playSpeeds[playSpeeds.length - 1]);
				isPlaystep = false;
			}
		} else if (index < 0) {
			speedInfo = getSpeedInfo(0);
			if(isPlaystep){
				mSCMediaPlayer.localPlayFF(playSpeeds[0]);
				isPlaystep = false;
			}
		}
		return speedInfo;
	}

	/**
	 * A touch counts as a tap when the x movement between down and up is under FLING_MIN_DISTANCE.
	 * In landscape a tap shows the hidden menu overlay, or hides it when the tap falls outside
	 * both the top and bottom menus. Events always continue to super.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mRawX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (Math.abs(x - mRawX) < FLING_MIN_DISTANCE) {
				if (isOrientationLand()) {
					if (mMenuLandLayout.isShown()) {
						Rect rect_tool = new Rect();
						Rect rect_title = new Rect();
						mTopMenuLandLayout.getHitRect(rect_tool); // 取得顶部菜单范围
						mBottomMenuLandLayout.getHitRect(rect_title); // 取得底部菜单范围
						// 点击位置不在两个菜单范围内则隐藏菜单
						if (!rect_tool.contains(x, y)
								&& !rect_title.contains(x, y)) {
							mMenuLandLayout.setVisibility(View.GONE);
						}
					} else {
						mMenuLandLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void getThumbnailDir(String info) {
	}

	/**
	 * Detaches the GL view from the old container before loading the layout again, because the
	 * view is re-added to the new container. Fullscreen applies only in landscape.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		mGLViewLayout.removeAllViews();
		if (isOrientationPort()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 清除全屏标识
			setContentView(R.layout.videoplay);
			initPortraitView();
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.videoplay);
			initLandscapeView();
		}
		processPlaySuccess();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Order matters here: the GL view comes before the views that add it, and intent data before
	 * the head title. The handler comes before initDevice, which hands it to LayoutEffectManager,
	 * and before mediaStart, which posts 401 or 402.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isOrientationLand()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.videoplay);

		mGLView = new OpenGLSurfaceView(this);
		mGLView.setConSume(true);
		mGLView.setRenderDevice(0, 0);
		
		initData();

		if (isOrientationPort()) {
			initPortraitView();
		} 
		if (isOrientationLand()) {
			initLandscapeView();
		}

		mHandler = new ProcessHandler(this);

		initDevice();
		mediaStart();
		mGLView.getRenderer().setType(0);
	}

	/**
	 * Stops playback, then nulls mHandler so later callbacks skip posting through their null
	 * checks.
	 */
	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		mediaStop();
		mGLView.onPause();
		mGLView = null;
		mHandler = null;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Paired with mGLView.onResume in onResume.
	 */
	@Override
	protected void onPause() {
		mGLView.onPause();
		super.onPause();
	}

	/**
	 * Registers the observer so frames drive viewUpdate, and starts a ResetPlayDataRunnable that
	 * runs until onStop sets isClose. Playback that onStop paused resumes here.
	 */
	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		mDataUpdater.registerObserver(this);
		isClose = false;
		new Thread(new ResetPlayDataRunnable()).start();
		mGLView.onResume();
		if (isOnPauseBackground) {
			isOnPauseBackground = false;
			mediaPlayResume();
		}
		super.onResume();
	}

	/**
	 * Unregisters the observer, ends the reset loop, records whether playback was running, and
	 * pauses.
	 */
	@Override
	protected void onStop() {
		isClose = true;
		mDataUpdater.unRegisterObserver(this);
		// Marks whether running playback was paused by leaving the screen, so onResume calls
		// mediaPlayResume again only then.
		isOnPauseBackground = isPlaying && !mPlayBtnManager.isPlay();
		mediaPause();
		super.onStop();
	}

	/**
	 * Draws a frame unless either coordinate is -1, sampling progress first while the screen is
	 * visible.
	 */
	public void startRender(int x, int y) {
		if (-1 != x && -1 != y) {
			if (!isClose) {
				startTimeBarRefreshThread();
			}

			if (mGLView != null) {
				mGLView.DrawFrame();
			}
		}
	}
	
	/**
	 * Samples the player clock on the calling thread and posts 403 with the elapsed time to the
	 * handler. After a seek, frames whose clock has not reached the target are skipped, so the bar
	 * does not jump back. A forward seek needs the clock at or past mCurrTime; a backward seek
	 * needs it between mCurrTime and the pre-drag value mOldTime. Once a frame passes, the seek
	 * fields are zeroed and any later reading passes.
	 */
	public void startTimeBarRefreshThread() {
		if (!isDraging && isPlaying) {
			mOldTimestamp = timestampTemp;
			timestampTemp = mSCMediaPlayer.getLocalTime();
			// Elapsed time is (clock - times[0]) / 1000, in formatTime's units; a zero clock
			// reading counts as 0 and is never posted.
			int curTime = timestampTemp == 0 ? 0
					: (int) ((timestampTemp - times[0]) / 1000);
			if (mSeekFlag >= 0) {
				if (timestampTemp >= mCurrTime) {
					if (curTime > 0 && mOldTimestamp != timestampTemp) {
						if (null != mHandler) {
							Message msg = mHandler.obtainMessage();
							msg.what = 403;
							Bundle curData = new Bundle();
							curData.putInt("timestamp", curTime);
							msg.setData(curData);
							mHandler.sendMessage(msg);
						}
						mSeekFlag = 0;
						mCurrTime = 0;
						mOldTime = 0;
					}
				}
			} else if (mSeekFlag <= 0) {
				if (timestampTemp >= mCurrTime && timestampTemp <= mOldTime) {
					if (curTime > 0 && mOldTimestamp != timestampTemp) {
						if (null != mHandler) {
							Message msg = mHandler.obtainMessage();
							msg.what = 403;
							Bundle curData = new Bundle();
							curData.putInt("timestamp", curTime);
							msg.setData(curData);
							mHandler.sendMessage(msg);
						}
						mSeekFlag = 0;
						mCurrTime = 0;
						mOldTime = 0;
					}
				}
			}
		}
	}
	
	/**
	 * The class is static and holds the activity weakly, so queued messages do not keep a closed
	 * activity alive. When the reference is cleared, the message is dropped and CrashHandler
	 * records it.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<RecordPlayActivity> mWeakReference;

		public ProcessHandler(RecordPlayActivity activity) {
			mWeakReference = new WeakReference<RecordPlayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (null != mWeakReference) {
				RecordPlayActivity activity = mWeakReference.get();
				if (null == activity) {
					CrashHandler.saveCrashInfo2File("VideoPlayActivity-888");
					return;
				}
				switch (msg.what) {
				case 401:	// 播放成功
					activity.processPlaySuccess();
					break;
				case 402:	// 播放失败
					activity.showToast(R.string.play_fail);
					break;
				case 403:	// 进度条升级
					activity.refreshSeekBar(msg.getData());
					break;
				case 404:	// 回放播放结束
					activity.mediaStop();
					break;
				// Message 10004 either restores a layout button (arg1 0: clickable, background
				// set, first child shown) or sets an image view's background and the image
				// resource from arg2.
				case 10004: // 动画
					if (msg.arg1 == 0) { // 隐藏动画
						LinearLayout linearLayout = (LinearLayout) msg.obj;
						linearLayout.setClickable(true);
						ImageView imageView = (ImageView) linearLayout
								.getChildAt(0);
						linearLayout
								.setBackgroundResource(R.drawable.imagebutton);
						imageView.setVisibility(View.VISIBLE);
					} else { // 展示动画
						ImageView textImageView = (ImageView) msg.obj;
						textImageView
								.setBackgroundResource(R.drawable.imagebutton);
						textImageView.setImageResource(msg.arg2);
					}
					break;
				default:
					break;
				}
			} else {
				CrashHandler.saveCrashInfo2File("VideoPlayActivity-889");
				return;
			}
		}
	}

	/**
	 * At media end the bar jumps to its maximum, 10000, and message 404 makes the handler call
	 * mediaStop.
	 */
	@Override
	public void viewInfoUpdate(int playMsgType, int ch, int playMsgInfo,
			int status, int onlineNum, long logTime) {
		if (playMsgType == PlayInfo.PlayMsgMediaEnd.getValue()) {
			if (null != mSeekbar) {
				mSeekbar.setProgress(10000);
			}
			if (null != mHandler) {
				mHandler.sendEmptyMessage(404);
			}
		}
	}

	/**
	 * Each data update draws a frame and samples progress.
	 */
	@Override
	public void viewUpdate(int msgType, int ch, long len) {
		startRender(0, 0);
	}
	
	@Override
	public void viewInfoUpdate(int cmd, int msgtype, byte[] temp,
			byte[] humidity, byte[] year, byte[] month, byte[] day,
			byte[] hour, byte[] minute, byte[] second) {
	}
	
	/**
	 * Play button state: isplaybtn true means the next play tap starts or resumes. setPause clears
	 * it and shows the pause icon; setPlay sets it and shows the start icon, leaving ispausebtn
	 * unchanged. mediaPlayResume checks isPlay before isPause.
	 */
	class PlayButtonManager {
		boolean isplaybtn = false;
		boolean ispausebtn = true;

		public boolean isPause() {
			return ispausebtn;
		}

		public boolean isPlay() {
			return isplaybtn;
		}

		public void setPause(boolean isplay) {
			ispausebtn = isplay;
			isplaybtn = false;
			// 播放按钮图片
			if (null != mPlayBtn)
				mPlayBtn.getIcon().setImageResource(R.drawable.play_pause);
		}

		public void setPlay(boolean isplay) {
			isplaybtn = isplay;
			// 播放按钮图片
			if (null != mPlayBtn)
				mPlayBtn.getIcon().setImageResource(R.drawable.play_start);
		}
	}
	
	class OrientInfo {
		int progress;
		String duration;
		String progressTime;
		int playState;
	}
	
	/**
	 * Every 1.5 seconds this zeroes the seek fields, so a seek target the clock never matches
	 * cannot hold back progress updates for longer than that. It loops until isClose is set; each
	 * onResume starts one of these threads.
	 */
	class ResetPlayDataRunnable implements Runnable {
		@Override
		public void run() {
			while (!isClose) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mSeekFlag != 0) {
					mSeekFlag = 0;
				}
				if (mCurrTime != 0) {
					mCurrTime = 0;
				}
				if (mOldTime != 0) {
					mOldTime = 0;
				}
			}
		}
	}

}
