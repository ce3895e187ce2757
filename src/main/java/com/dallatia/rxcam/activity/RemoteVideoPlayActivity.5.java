package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.FixedScroller;
import com.dallatia.rxcam.customwidget.MultiViewLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemoteVideoPlayActivity extends AppBaseFragment{
	private boolean isStopThread = false;
	
	private View parentView;
	
	private boolean isSetTimeBarWidth;
	
	private LayoutInflater mInflater;
	private int showViews = 0;
	
	private int mCurrPosition;
	
	private ArrayList<PlayVideoData> mPlayVideoDataList;
	private DevicesManager mDevManager;
	
	private RadioButton mStretchBtn;
	private RadioButton mOriginBtn;
	private RadioButton mFourThreeBtn;
	private RadioButton mSixteenNineBtn;
	
	private DragGridViewAdapter mDragGridViewAdapter;
	
	private PlayVideoData mCurrPlayVideoData;
	private boolean isPush;
	
	private VideoViewerLayoutGroup mLiveViewPager;
	private FrameLayout mLiveViewPagerLayout;
	
	private CalendarProgressBar mCalendarProgressBar;
	private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
	private ShowTimeProgressBar mShowTimeProgressBar;
	
	private LinearLayout progressLayout;
	private FrameLayout progressbarInnerFrameLayout;
	private LinearLayout mTimeBarLayout;
	
	private LinearLayout mPlaybackScreenLayout;
	
	private LinearLayout mPlaybackToolBarLayout;
	private List<ButtonIcon> toolLayoutsList;
	
	private ArrayList<ButtonIcon> liveToolsList;
	
	private ButtonIcon mListBtn;
	private ButtonIcon mPauseBtn;
	private ButtonIcon mStopBtn;
	private ButtonIcon mSnapshotBtn;
	private ButtonIcon mRecordBtn;
	private ButtonIcon mStepBtn;
	private ButtonIcon mSlowBtn;
	private ButtonIcon mFastBtn;
	private ButtonIcon mSoundBtn;
	private ButtonIcon mFishEyesBtn;
	
	
	private ButtonIcon mToolArrowLeftBtn;
	private ButtonIcon mToolArrowRightBtn;
	
	private TextView showChannelInfoText;
	private ButtonIcon mVideoScaleBtn;
	
	
	private ButtonIcon mScaleBtn;
	private ButtonIcon mReduceBtn;
	
	private RelativeLayout mPlayBackInfoLayout;
	
	private LinearLayout mPlayBackFishEyeLayout;
	private LinearLayout mFishEyeCeilmodeLayout;
	private LinearLayout mFishEyeDesktopmodeLayout;
	private LinearLayout mFishEyeWallmodeLayout;
	private LinearLayout mFishEyeTiltmodeLayout;
	
	private TextView playbackSpeedText;
	
	View.OnClickListener onClickListener;
	
	private ViewPager mToolBarViewPager;
	private ArrayList<View> viewList;

	int mViewPageWidthPort;
	int mViewPageHeightPort;
	private Bundle playVideoBundle;
	

	View.OnTouchListener onLivePlusImageBtnTouchListener;

	View.OnClickListener onLivePlusImageBtnClickListener;

	View.OnTouchListener onLiveRefreshBtnTouchListener;

	View.OnClickListener onLiveRefreshBtnClickListener;

	private List<MultiViewLayout> mPageViews;
	
	private Handler mLiveHandler;

	private void initPageView() {
		mPageViews = new ArrayList<MultiViewLayout>();
		
		mDragGridViewAdapter = new DragGridViewAdapter(getActivity(),
				onLivePlusImageBtnTouchListener, onLivePlusImageBtnClickListener,
				onLiveRefreshBtnTouchListener, onLiveRefreshBtnClickListener, mLiveHandler);
		
		mLiveViewPager = new VideoViewerLayoutGroup(getActivity(), mPlayVideoDataList, mLiveHandler);
		mLiveViewPager.setAdapter(mDragGridViewAdapter);
		mLiveViewPager.setRemotePlayType(true);
		mLiveViewPager.setOnDragMultiViewListener(onDragMultiViewListener);
		mLiveViewPager.setOnPageChangeListener(new LivePageChangeListener());
		// Four screens are used for remote playback, which matches the 4-view cap applied to
		// pushed channels.
		mLiveViewPager.setmScreenCount(4);
		mLiveViewPager.setCurrentItem(0);
		
		progressbarInnerFrameLayout = new FrameLayout(getActivity());
		progressbarInnerFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		progressbarInnerFrameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.playback_playbar_bg));

		mTimeBarHorizontalScrollView = new TimeBarHorizontalScrollView(getActivity());
		FrameLayout.LayoutParams timeBarParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mTimeBarHorizontalScrollView.setLayoutParams(timeBarParams);
		LinearLayout tempLayout = new LinearLayout(getActivity());
		tempLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		mCalendarProgressBar = new CalendarProgressBar(getActivity());
		LinearLayout.LayoutParams calendarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mCalendarProgressBar.setLayoutParams(calendarParams);
		tempLayout.addView(mCalendarProgressBar);
		mTimeBarHorizontalScrollView.addView(tempLayout);
		mTimeBarHorizontalScrollView.setHorizontalScrollBarEnabled(false);
		progressbarInnerFrameLayout.addView(mTimeBarHorizontalScrollView);
		
		mShowTimeProgressBar = new ShowTimeProgressBar(getActivity());
		// This reuses the scroll view's MATCH_PARENT params, so both views fill the frame and
		// overlap each other.
		mShowTimeProgressBar.setLayoutParams(timeBarParams);
		progressbarInnerFrameLayout.addView(mShowTimeProgressBar);
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		progressLayout = (LinearLayout) mInflater.inflate(
				R.layout.progress, null);
	}
	
	private void initPlayTool() {
		mPlaybackToolBarLayout = (LinearLayout) parentView.findViewById(R.id.playback_tool_bar);
		// Both lists are cleared before refilling because this method runs again each time the
		// view is rebuilt.
		toolLayoutsList.clear();
		liveToolsList.clear();
		mPauseBtn = (ButtonIcon) parentView.findViewById(R.id.playback_pause_btn);
		mPauseBtn.setOnClickListener(onClickListener);
		mStopBtn = (ButtonIcon) parentView.findViewById(R.id.playback_stop_btn);
		mStopBtn.setOnClickListener(onClickListener);
		mSnapshotBtn = (ButtonIcon) parentView.findViewById(R.id.playback_snapshot_btn);
		liveToolsList.add(mSnapshotBtn);
		mSnapshotBtn.setOnClickListener(onClickListener);
		mRecordBtn = (ButtonIcon) parentView.findViewById(R.id.playback_record_btn);
		liveToolsList.add(mRecordBtn);
		mRecordBtn.setOnClickListener(onClickListener);
		mSoundBtn = (ButtonIcon) parentView.findViewById(R.id.playback_sound_btn);
		mSoundBtn.setOnClickListener(onClickListener);
		mSlowBtn = (ButtonIcon) parentView.findViewById(R.id.playback_play_slow_btn);
		mSlowBtn.setOnClickListener(onClickListener);
		mFastBtn = (ButtonIcon) parentView.findViewById(R.id.playback_play_fast_btn);
		mFastBtn.setOnClickListener(onClickListener);
		mStepBtn = (ButtonIcon) parentView.findViewById(R.id.playstep_btn);
		liveToolsList.add(mStepBtn);
		mStepBtn.setOnClickListener(onClickListener);
		mFishEyesBtn = (ButtonIcon) parentView.findViewById(R.id.playback_fisheyes_btn);
		mFishEyesBtn.setOnClickListener(onClickListener);
		
		mPlayBackInfoLayout = (RelativeLayout) parentView.findViewById(R.id.playback_info_layout);
		
		mPlayBackFishEyeLayout = (LinearLayout) parentView.findViewById(R.id.playback_fisheye_layout);
		mFishEyeCeilmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_ceilmode_layout);
		mFishEyeDesktopmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_desktopmode_layout);
		mFishEyeWallmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_wallmode_layout);
		mFishEyeTiltmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_tiltmode_layout);
		
		if (isOrientationPort()) {			
			mToolArrowLeftBtn = (ButtonIcon) parentView.findViewById(R.id.device_arrow_left_btn);
			mToolArrowLeftBtn.setOnClickListener(onClickListener);
			mToolArrowRightBtn = (ButtonIcon) parentView.findViewById(R.id.device_arrow_right_btn);
			mToolArrowRightBtn.setOnClickListener(onClickListener);
			showChannelInfoText = (TextView) parentView.findViewById(R.id.playback_channelinfo_text);
			mVideoScaleBtn = (ButtonIcon) parentView.findViewById(R.id.playback_videoscale_btn);
			mVideoScaleBtn.setOnClickListener(onClickListener);
		} else {
			mListBtn = (ButtonIcon) parentView.findViewById(R.id.playback_list_btn);
			mListBtn.setOnClickListener(onClickListener);
		}

		playbackSpeedText = (TextView) parentView.findViewById(R.id.playback_Playff_text);
		
		// In landscape the list button goes first. mListBtn is only looked up in the non-portrait
		// branch above, so this relies on the two orientation checks agreeing.
		if (isOrientationLand()) {			
			toolLayoutsList.add(mListBtn);
		}
		
		toolLayoutsList.add(mSlowBtn);
		toolLayoutsList.add(mPauseBtn);
		toolLayoutsList.add(mFastBtn);
		toolLayoutsList.add(mStepBtn);
		toolLayoutsList.add(mStopBtn);
		toolLayoutsList.add(mSnapshotBtn);
		toolLayoutsList.add(mRecordBtn);
		toolLayoutsList.add(mSoundBtn);
		if (isOrientationPort()) {			
			toolLayoutsList.add(mVideoScaleBtn);
		}
		
		PlayVideoData playData = mPlayVideoDataList.get(mCurrPosition);
		mDevManager.getEyeHomeDeviceByDvrID(playData.getDvrId());
		
		toolLayoutsList.add(mFishEyesBtn);
		
		// The buttons are reparented into the new toolbar, so the old children must be removed
		// first.
		mPlaybackToolBarLayout.removeAllViews();
		int toolLayoutCount = toolLayoutsList.size();
		
		if (isOrientationPort()) {			
			viewList.clear();
			mToolBarViewPager = new ViewPager(getActivity());
			
			// swap the pager's scroller for one with a custom interpolator
			try {
				Field mScroller = null;
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				
				mScroller.setAccessible(true);
				AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
				FixedScroller scroller = new FixedScroller(mToolBarViewPager.getContext(),
						sInterpolator);
				mScroller.set(mToolBarViewPager, scroller);
			} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
				
			}
			
			ViewGroup.LayoutParams params = null;
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			LinearLayout viewPageLayout = null;
			
			viewPageLayout = new LinearLayout(getActivity());
			viewPageLayout.setLayoutParams(params);
			
			LinearLayout viewPageLayout2 = null;
			viewPageLayout2 = new LinearLayout(getActivity());
			viewPageLayout2.setLayoutParams(params);
			
			viewList.add(viewPageLayout);
			viewList.add(viewPageLayout2);
			
			// The first toolbar page always takes toolLayoutsList items 0 to 4, so the list must
			// hold at least 5 buttons. In portrait it holds 10: slow, pause, fast, step, stop,
			// snapshot, record, sound, video scale and fish eye.
			for (int index = 0; index < 5; index++) {
				ButtonIcon toolView = toolLayoutsList.get(index);
				toolView.setVisibility(View.VISIBLE);
				viewPageLayout.addView(toolView);
			}
			
			if (toolLayoutCount > 5) {
				// The arrow buttons are only added when there is a second page. In that case the
				// right arrow closes page 1 and the left arrow opens page 2.
				mToolArrowRightBtn.setVisibility(View.VISIBLE);
				viewPageLayout.addView(mToolArrowRightBtn);
			}
			
			if (toolLayoutCount > 5) {
				mToolArrowLeftBtn.setVisibility(View.VISIBLE);
				viewPageLayout2.addView(mToolArrowLeftBtn);
				
				for (int index = 5; index < toolLayoutCount; index++) {
					ButtonIcon toolView = toolLayoutsList.get(index);
					toolView.setVisibility(View.VISIBLE);
					viewPageLayout2.addView(toolView);
				}
				// pad the second page with empty weighted slots
				if (toolLayoutCount - 5 > 0) {
					// Adds empty weight-1 slots so the second page's buttons keep the same width
					// as the first page's. For example, with 10 tools, 5 go on page 2 and 0
					// spacers are added; with 8 tools, 2 spacers are added.
					for (int index = 0; index < 5 - (toolLayoutCount - 5); index++) {					
						LinearLayout tempLL = new LinearLayout(getActivity());
						tempLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
						viewPageLayout2.addView(tempLL);
					}
				}
			}
			
			PagerAdapter pagerAdapter = new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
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
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(viewList.get(position));
					return viewList.get(position);
				}
				
				@Override
				public int getItemPosition(Object object) {
					return super.getItemPosition(object);
				}
				
			};
			
			mToolBarViewPager.setAdapter(pagerAdapter);
			mPlaybackToolBarLayout.addView(mToolBarViewPager);
			
			mScaleBtn = (ButtonIcon) parentView.findViewById(R.id.scale_button);
			mScaleBtn.setOnClickListener(onClickListener);
			mReduceBtn = (ButtonIcon) parentView.findViewById(R.id.reduce_button);
			mReduceBtn.setOnClickListener(onClickListener);
		} else {
			mPlaybackToolBarLayout.setVisibility(View.VISIBLE);
			for (int index = 0; index < toolLayoutCount; index++) {
				ButtonIcon toolView = toolLayoutsList.get(index);
				toolView.setVisibility(View.VISIBLE);
				mPlaybackToolBarLayout.addView(toolView);				
			}
		}
		if (mDevManager != null && mCurrPlayVideoData != null) {
			setFishEyeBtnStatus(
					mDevManager.getEyeHomeDeviceByDevName(
							mCurrPlayVideoData.getDeviceName()), 
					mCurrPlayVideoData.getChannel());
		}
		
		mPlaybackToolBarLayout.requestLayout();
		mTimeBarHorizontalScrollView.setBackgroundResource(R.color.time_bar_bg);
		initFishEyeView();
	}
	
	private void initPortView() {
		// Removes the shared pager and time bar from their old parents before adding them to this
		// view, since a view can only have one parent.
		if (mLiveViewPagerLayout != null) {
			mLiveViewPagerLayout.removeAllViews();
		}
		if (mTimeBarLayout != null) {
			mTimeBarLayout.removeAllViews();
		}
		mTimeBarLayout = (LinearLayout) parentView.findViewById(R.id.playback_progressbar_layout);
		// progressbarInnerFrameLayout is created once in initPageView, so initPageView must run
		// before this.
		mTimeBarLayout.addView(progressbarInnerFrameLayout);
		
		if (mPlaybackScreenLayout != null) {
			mPlaybackScreenLayout.removeAllViews();
		}
		mPlaybackScreenLayout = (LinearLayout) parentView.findViewById(R.id.playback_screen_tool_layout);
		
		mLiveViewPagerLayout = (FrameLayout) parentView.findViewById(R.id.remotevideoplay_view);
		
		mStretchBtn = (RadioButton) parentView.findViewById(R.id.playback_video_stretch);
		mStretchBtn.setOnClickListener(onClickListener);
		mOriginBtn = (RadioButton) parentView.findViewById(R.id.playback_video_origin);
		mOriginBtn.setOnClickListener(onClickListener);
		mFourThreeBtn = (RadioButton) parentView.findViewById(R.id.playback_video_four_three);
		mFourThreeBtn.setOnClickListener(onClickListener);
		mSixteenNineBtn = (RadioButton) parentView.findViewById(R.id.playback_video_sixteen_nine);
		mSixteenNineBtn.setOnClickListener(onClickListener);

		// The pager size is not known until the first layout pass. This measures it once, and the
		// width check inside the callback stops the listener from running again on later layouts.
		// Once the size is known, a rebuild applies it immediately.
		if (mViewPageWidthPort == 0) {
			mLiveViewPagerLayout
					.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									if (mViewPageWidthPort == 0) {										
										mViewPageWidthPort = mLiveViewPagerLayout
												.getMeasuredWidth();
										mViewPageHeightPort = mLiveViewPagerLayout
												.getMeasuredHeight();
										setViewPagePortWidthAndHeight();
									}
								}
							});
		} else {
			setViewPagePortWidthAndHeight();
		}

		mLiveViewPagerLayout.addView(mLiveViewPager);

		initHeadListener();
		// Resetting this flag makes the time bar width get set again for the new layout.
		isSetTimeBarWidth = false;
		initPlayTool();
	}

	private void initReusltData(Bundle data) {
		isStopThread = true;
		List<PlayVideoData> selectChildList = new ArrayList<PlayVideoData>();
		if (data != null) {
			if (isPush) {				
				setPushPlayTime(data.getLong("play_time"));
				// This local shadows the isPush field. The field decides whether this branch runs,
				// while the bundle's "push" flag is what gets stored on the play data and in the
				// result.
				boolean isPush = data.getBoolean("push");
				String devicename = data.getString("devicename");
				int alarmType = data.getInt("alarmType");
				long mPushTime = data.getLong("play_time");
				Calendar mcalendar = Calendar.getInstance();
				// The push time is UTC milliseconds. When it is 0 or negative the calendar keeps
				// the current time, so the date and start fields describe "now".
				if( mPushTime > 0 ) { // 此数据为UTC
					mcalendar.setTimeInMillis(mPushTime);
				}
				int index = 0;
				// Maps alarmType to the alarm_type value sent with the result. Types 0, 1, 15 and
				// 14 get fixed values, and any other type passes through unchanged.
				if (alarmType == 0) {
					index = 8;
				} else if (alarmType == 1) {
					index = 4;
				} else if(alarmType==15){
					index=128;
				} else if(alarmType==14){
					index=65536;
				}else {
					
					index = alarmType;
				}
				// Only pushType 1 or 3 carries a channel mask. The "pushType" key is read with -1
				// as its default, so a missing key falls through to the single-channel path.
				if (data.getInt("pushType", -1) == 1 || data.getInt("pushType", -1) == 3) {
					String channels = data.getString("channel");
					String[] spilt = AppUtil.String2StringsArr(channels, "-");
					int len = spilt.length;
					
					// channel mask as '0'/'1' bytes
					byte[]bytes  = new byte[]{};
					for (String chan : spilt) {
						byte[] b = AppUtil.int2Bytes(Integer.parseInt(chan));
						bytes = AppUtil.byteMerger(b, bytes);
					}
					int count = 0;
					
					int length = bytes.length;
					for(int i=0;i<length;i++){
						// 49 is the character '1'. Each byte equal to '1' counts as one selected
						// channel.
						if(bytes[i]==49){
							++count;
						}

					}
					
					// Picks the layout for the number of selected channels, capped at 4 views.
					// When count is 0 the layout is left alone, but the push result is still built
					// further down.
					int mShowViews = AppUtil.getShowViews(count);
					if (mShowViews > 4) {
						mShowViews = 4;
					}
					if (count > 0) {
						selectedModeAndRefreshViews(mShowViews, false);
					}
					EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(devicename);
					// With no device matching devicename, the method returns before
					// playVideoBundle is cleared.
					if (dev == null)
						return;
					int channelCount = 0;
					ArrayList<ChildInfo> selList = new ArrayList<ChildInfo>();
					for(int i=0;i<length;i++){
						// Walks the mask from its last byte backwards, so the byte at len*32-1 is
						// i = 0 and becomes channel 0. This only stays in bounds when bytes.length
						// equals len*32, meaning each int2Bytes result must be 32 bytes long.
						if(bytes[len*32-i-1]==49){
							// Only the first mShowViews selected channels go into selList. Later
							// '1' bytes still advance channelCount but are otherwise dropped. For
							// example, with 6 channels set and 4 views, channels past the fourth
							// are ignored.
							if(channelCount<mShowViews){
								PlayVideoData playVideoData = getPlayVideoData(channelCount);
								playVideoData.setPush(isPush);
								selList.add(new ChildInfo(devicename, "", i, "", dev.getDvrId()));
							}
						++channelCount;	
						}

					}
					int year = mcalendar.get(Calendar.YEAR);
					int month = mcalendar.get(Calendar.MONTH)+1;
					int day = mcalendar.get(Calendar.DAY_OF_MONTH) ;
					int starthour = mcalendar.get(Calendar.HOUR_OF_DAY);
					int startmin = mcalendar.get(Calendar.MINUTE);
					int startsec=  mcalendar.get(Calendar.SECOND);
					Intent itdata = new Intent();
					Bundle bd=new Bundle();
					bd.putBoolean("push", isPush);
					bd.putInt("year", year);
					bd.putInt("month", month);
					bd.putInt("day",day);
					bd.putInt("starthour",starthour);
					bd.putInt("startmin", startmin);
					bd.putInt("startsec", startsec);
					mcalendar.getTime().toString();
					
					bd.putInt("streamType", 0);
					bd.putParcelableArrayList("sel_list", selList);
					
					
					bd.putInt("alarm_type", index);
					
					
					itdata.putExtras(bd);
		
					
					Log.e("TAG1", "=======>> data1: "+bd);
					// Hands the built selection back through the same result path as a normal
					// selection, using request and result code 4.
					onActivityResult(4, 4, itdata);
				} else {
					selectChildList.add(getPlayVideoData(data, 0));
				}
			}
			
			playVideoBundle = null;
		}
		
	}

	class LivePageChangeListener implements VideoViewerLayoutGroup.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {

			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
			
				mLiveViewPager.getCurrentItem();
				mCurrPageIndex = mLiveViewPager.getCurrPageIndex();
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			
			// In single-view mode, turning the page acts like clicking that position, so the
			// current channel follows the swipe.
			if(mLiveViewPager.getmShowViews() == 1) {
				onDragMultiViewListener.itemPositionClick(position);
			}
		}

	}
	
	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;
}
