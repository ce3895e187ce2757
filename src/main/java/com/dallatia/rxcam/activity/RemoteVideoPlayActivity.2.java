package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class RemoteVideoPlayActivity extends AppBaseFragment {
	// variable declare
	private List<MenuData> mFishEyeDisPlayModeList = new ArrayList<MenuData>(); // fishEyes
																				// display
																				// mode
	private List<ButtonIcon> mFishEyeDisPlayModeBtnList = new ArrayList<ButtonIcon>();

	private List<MenuData> mFishEyeInstallationList = new ArrayList<MenuData>();// fishEyes
																				// installation
																				// mode
	private List<ButtonIcon> mFishEyeInstallationBtnList = new ArrayList<ButtonIcon>();

	private PlayVideoData mCurrPlayVideoData;
	private OpenGLSurfaceView mGLView;

	private DragGridViewAdapter mDragGridViewAdapter;
	private InstallationPopupWindow mInstallationModePopupWindow;
	private LayoutEffectManager mLayoutEffectManager;
	private VideoViewerLayoutGroup mLiveViewPager;
	private int mNormalScreenHeight;
	private int mNormalScreenWidth;
	private TimeBarUtil mTimeBarUtil;
	private ViewPager mToolBarViewPager;
	private TextView playbackSpeedText;
	private boolean isOpenAudio = false;
	private boolean isPlaybackToStop = true;
	private final int FLING_MIN_DISTANCE = 5;
	private int isShowBarType = -1;
	private boolean isOnSnapShotAll = false;
	private SCDevice mScDevice = null;
	private boolean isPush = false;
	private boolean isSetTimeBarWidth = false;
	private Calendar mCurrCalendar = Calendar.getInstance();
	private Date mCurrDate = new Date();
	private Handler mLiveHandler = null;
	private Timer relayStopTimer = new Timer();
	private boolean isRegister = false;
	private boolean isStopThread = true;
	private ArrayList<PlayVideoData> mPlayVideoDataList = new ArrayList<PlayVideoData>();
	private int oldPage = 0;
	private int oldShowViews = 4;
	private int showViews = 4;
	private int mPages = 1;
	private int mTotalViews = 4;
	private int mOldCurrPosition = 0;
	private int mCurrPosition = 0;
	private int mCurrPageIndex = 0;
	private int mSelVideosNum = -1;
	private int allWindowCount = 48;
	private boolean isCruise = false;
	private int mSelectScreenNum = -1;
	private int mDisPlayMode = -1;

	int mViewPageWidthPort = 0; // playback mode width with port
	int mViewPageHeightPort = 0; // playback mode height with port
	private List<ButtonIcon> toolLayoutsList = new ArrayList<ButtonIcon>();
	private ArrayList<View> viewList = new ArrayList<View>();

	private ArrayList<ButtonIcon> liveToolsList = new ArrayList<ButtonIcon>();

	int mViewPageWidthLand = 0;
	int mViewPageHeightLand = 0;
	int mLand = 0;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every button does nothing while the selected position has no play data; the stop and
			// pause buttons also do nothing while the view is stopped in relay mode.
			if (getPlayVideoData(mCurrPosition) == null) {
				return;
			}

			if (v.getId() == R.id.playback_stop_btn) { // stop
				if (checkCurrPageVideoViewIsRelayModeStop(mCurrPosition)) {
					return;
				}
				clickStopPlayVideo(false, mCurrPosition);
				cancelTimer(mCurrPosition);
			} else if (v.getId() == R.id.playback_pause_btn) { // pause
				if (checkCurrPageVideoViewIsRelayModeStop(mCurrPosition)) {
					return;
				}
				clickPausePlayVideo(false, mCurrPosition);
				// This records that the pause state came from the button and not from another
				// path.
				isFromPauseBtn = true;
			} else if (v.getId() == R.id.playback_snapshot_btn) { // snapshot
				doSnapShot();
			} else if (v.getId() == R.id.playback_record_btn) { // record
				doRecordPlaybackVideo();
			} else if (v.getId() == R.id.playback_sound_btn) {// sound
				RemoteVideoPlayActivity.this.setSound();
			} else if (v.getId() == R.id.playback_play_slow_btn) { // play slow
				String str = videoPlayFF(false);
				playbackSpeedText.setText(str);
				setCurrPauseIcon();
			} else if (v.getId() == R.id.playback_play_fast_btn) { // play fast
																	// forward
				String str = videoPlayFF(true);
				playbackSpeedText.setText(str);
				setCurrPauseIcon();
			} else if (v.getId() == R.id.playstep_btn) { // play step
				int ret = playSingleFrame();
				// A result of 1 means a single frame was stepped; the pause button then shows the
				// play icon and the speed label shows single-frame mode.
				if (ret == 1) {
					mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
					playbackSpeedText.setText(R.string.msg_sing_fram);
				}
			} else if (v.getId() == R.id.device_arrow_left_btn) { // arrow left
				mToolBarViewPager.setCurrentItem(0);
			} else if (v.getId() == R.id.device_arrow_right_btn) { // arrow right
				mToolBarViewPager.setCurrentItem(1);
			} else if (v.getId() == R.id.scale_button) {// Zoom
				// Zooming in re-initialises the time bar with the previous scale type and rebuilds
				// it before scrolling, so the width per second is the new one when the scroll
				// offset is computed.
				mTimeBarUtil.init(mTimeBarUtil.getPreviousType());
				buildTimeBar(mCurrPosition, mNormalScreenWidth,
						mNormalScreenHeight, true);

				long m = mTimeBarUtil.getSelectTime().getTimeInMillis()
						- mTimeBarUtil.getStartTime().getTimeInMillis();

				mTimeBarHorizontalScrollView.setRefresh(true);
				// The offset is in milliseconds, divided down to whole seconds before it is scaled
				// by the per-second width, so any part of a second is dropped. For example, a
				// selection 2 hours after the bar start is 7,200,000 ms, or 7200 s, and at 0.5 px
				// per second that scrolls to 3600 px.
				mTimeBarHorizontalScrollView.scrollTo((int) (m / 1000 * mTimeBarUtil
						.getOneSecWidth()), 0);
			} else if (v.getId() == R.id.reduce_button) {// Zoom out
				// Zooming out mirrors zoom in but uses the next scale type; the rebuild must again
				// come before the offset is read.
				mTimeBarUtil.init(mTimeBarUtil.getNextType());
				buildTimeBar(mCurrPosition, mNormalScreenWidth,
						mNormalScreenHeight, true);
				long m = mTimeBarUtil.getSelectTime().getTimeInMillis()
						- mTimeBarUtil.getStartTime().getTimeInMillis();

				mTimeBarHorizontalScrollView.setRefresh(true);

				mTimeBarHorizontalScrollView.scrollTo((int) (m / 1000 * mTimeBarUtil
						.getOneSecWidth()), 0);
			} else if (v.getId() == R.id.playback_list_btn) {// list
				gotoSelAllActivity();
			} else if (v.getId() == R.id.playback_videoscale_btn) {// video scale
				showVideoScaleBtn();
			} else if (v.getId() == R.id.playback_video_stretch) { // video
																	// stretch
				for (int i = 0; i < 4; i++) {
					VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
							.getItem(i);
					chLayView.getVideoViewer().getGLView().getRenderer()
							.setType(0);
				}

				// Exactly one aspect radio button is left checked so it matches the renderer type
				// just set.
				mStretchBtn.setChecked(true);
				mOriginBtn.setChecked(false);
				mFourThreeBtn.setChecked(false);
				mSixteenNineBtn.setChecked(false);
			} else if (v.getId() == R.id.playback_video_origin) { // video origin
				for (int i = 0; i < 4; i++) {
					VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
							.getItem(i);
					chLayView.getVideoViewer().getGLView().getRenderer()
							.setType(1);
				}

				mStretchBtn.setChecked(false);
				mOriginBtn.setChecked(true);
				mFourThreeBtn.setChecked(false);
				mSixteenNineBtn.setChecked(false);
			} else if (v.getId() == R.id.playback_video_four_three) { // video
																		// 4:3
				for (int i = 0; i < 4; i++) {
					VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
							.getItem(i);
					chLayView.getVideoViewer().getGLView().getRenderer()
							.setType(2);
				}

				mStretchBtn.setChecked(false);
				mOriginBtn.setChecked(false);
				mFourThreeBtn.setChecked(true);
				mSixteenNineBtn.setChecked(false);

			} else if (v.getId() == R.id.playback_video_sixteen_nine) { // video
																		// 16:9
				for (int i = 0; i < 4; i++) {
					VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
							.getItem(i);
					chLayView.getVideoViewer().getGLView().getRenderer()
							.setType(3);
				}

				mStretchBtn.setChecked(false);
				mOriginBtn.setChecked(false);
				mFourThreeBtn.setChecked(false);
				mSixteenNineBtn.setChecked(true);
			} else if (v.getId() == R.id.playback_fisheyes_btn) {// fisheyes
				PlayVideoData data = mPlayVideoDataList
						.get(mCurrPosition);

				mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());

				if (data == null && data.isUsed()) {
					return;
				}

				mGLView = ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition))
						.getVideoViewer().getGLView();
				
				mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
				// A press enters fisheye mode or leaves it, depending on the current global flag.
				// The GL view and play data are taken first so that either call works on the
				// selected view.
				if (ApplicationAttr.isFishEyeMode) {
					quitFishMode();
				} else {
					enterFishMode();
				}

			} else if (v.getId() == R.id.playback_installationmodeBtn) { // installation
																			// mode
				if (mInstallationModePopupWindow == null) {
					mInstallationModePopupWindow = new InstallationPopupWindow(
							getActivity(), mLiveHandler);
				}
				// The popup is created once and reused, and each press toggles whether it is
				// showing.
				if (mInstallationModePopupWindow.isShowing()) {
					mInstallationModePopupWindow.dismiss();
				} else {
					mInstallationModePopupWindow.showWindow(v, 0);
				}

				setInstallationModeBtn();
			} else if (v.getId() == R.id.playback_cruisebtn) {// playback
																// cruise
				if (mDisPlayMode == 3 || mDisPlayMode == 7
						|| mDisPlayMode == 10 || mDisPlayMode == 13) {
					int fourScreenModeIndex = mScDevice
							.getFourScreenModeIndex();
					if (mSelectScreenNum == -1) {
						mScDevice.setCruise(true);
						mSelectScreenNum = fourScreenModeIndex;
					} else if (mSelectScreenNum != fourScreenModeIndex) {
						mScDevice.setCruise(true);
						mSelectScreenNum = fourScreenModeIndex;
					} else if (mSelectScreenNum == fourScreenModeIndex) {
						mScDevice.setCruise(false);
						mSelectScreenNum = -1;
					}
				} else {
					isCruise = !isCruise;
					mScDevice.setCruise(isCruise);
				}
			}

			// Every branch that gets here restarts the delay that hides the overlay icons; the
			// early returns skip it.
			mLayoutEffectManager.delayTimeAndHideIcon(v);
		}

	};

	/**
	 * This is one day minus one second in milliseconds: 86,400,000 - 1000 = 86,399,000, so a time
	 * value stays within 00:00:00 to 23:59:59.
	 */
	private final int totalSeconds = 86399000;
	/**
	 * Index 4 holds speed 1, normal playback. Indexes below it play backwards and indexes above it
	 * play faster, and the audio code tests for index 4.
	 */
	private int[] playSpeeds = new int[] { -16, -8, -4, -2, 1, 2, 4, 8, 16 };
	private List<VideoOneDayInfo> mVideoOneDayInfoList = new ArrayList<VideoOneDayInfo>();

	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener = new VideoViewerLayoutGroup.OnDragMultiViewListener() {

		@Override
		public void itemPositionClick(int position) {
			int muteType = -1;
			mOldCurrPosition = mCurrPosition;
			mLiveViewPager.getCurrentItem();
			mCurrPageIndex = mLiveViewPager.getCurrPageIndex();
			mCurrPosition = position;
			setSelectedVideoViewsBGColor();
			mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
			EyeHomeDevice eyeHomeDevice = mDevManager
					.getEyeHomeDeviceByDevName(mCurrPlayVideoData.getDeviceName());
			setChannelMsg(mCurrPosition);
			setCurrPauseIcon();
			// When the selection moves, the previous view is muted before the new one may be
			// unmuted, so only one view's audio plays at a time.
			if (mOldCurrPosition != mCurrPosition) {
				// mute the previously selected view
				PlayVideoData oldData = mPlayVideoDataList.get(mOldCurrPosition);
				if (oldData.isUsed() && oldData.isPlayed()) {
					mScDevice.playMute(oldData.getDvrId(), oldData.getChannel(), -1);
				}
				PlayVideoData newData = mPlayVideoDataList.get(mCurrPosition);
				int playSpeedIndex = newData.getPlaySpeedIndex();
				if (newData.isUsed()) {
					if (isOpenAudio) {
						// A muteType of 0 is passed only while audio is switched on; otherwise -1
						// is passed, the same value used to mute the old view.
						muteType = 0;
					}
					// audio only at normal speed
					if (playSpeedIndex == 4) {
						mScDevice.playMute(newData.getDvrId(), newData.getChannel(), muteType);
					}
				}
				// An unused view keeps today's date, so the time bar is still built, but for the
				// current day.
				Calendar calendar = Calendar.getInstance();
				if (newData.isUsed()) {
					calendar.set(Calendar.YEAR, newData.getYear());
					// Calendar.MONTH is zero-based while the stored month is one-based, so March
					// (3) is set as 2.
					calendar.set(Calendar.MONTH, newData.getMonth() - 1);
					calendar.set(Calendar.DAY_OF_MONTH, newData.getDay());
				}
				mTimeBarUtil.setStartDate(calendar);
				buildTimeBar(position, mNormalScreenWidth,
						mNormalScreenHeight, newData.isUsed());
			} else {
				PlayVideoData data = mPlayVideoDataList.get(mCurrPosition);
				Calendar calendar = Calendar.getInstance();
				if (data.isUsed()) {
					calendar.set(Calendar.YEAR, data.getYear());
					calendar.set(Calendar.MONTH, data.getMonth() - 1);
					calendar.set(Calendar.DAY_OF_MONTH, data.getDay());
				}
				mTimeBarUtil.setStartDate(calendar);
				buildTimeBar(position, mNormalScreenWidth,
						mNormalScreenHeight, data.isUsed());
			}
			setFishEyeBtnStatus(eyeHomeDevice, mCurrPlayVideoData.getChannel());
		}

		@Override
		public void itemsCountChange(int count) {
			mCurrPosition = count;
		}
	};

	private boolean isFromPauseBtn = false;
	private boolean isFromThumbnail = false;
	private boolean isFromAlarm = false;
	private boolean isFromLiveActivity = false;
	private Bundle bundle = null;

	View.OnClickListener onLivePlusImageBtnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// This is cleared before the selection screen opens so that leaving the activity does
			// not stop playback.
			isPlaybackToStop = false;
			Intent intent = new Intent(getActivity(),
					RemotePlaybackSelChannelActivity.class);
			Bundle bundle = new Bundle();
			// The same request code 2 is sent in the extras and to startActivityForResult, so the
			// result can be matched to this request.
			bundle.putInt("requestCode", 2);
			intent.putExtras(bundle);
			startActivityForResult(intent, 2);

		}
	};

	View.OnTouchListener onLivePlusImageBtnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Selection runs on ACTION_DOWN, before the click fires. Returning false lets the
			// click listener still receive the event.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int viewCount = (Integer) v.getTag();
				int currItem = getOperationPos(viewCount);
				onDragMultiViewListener.itemPositionClick(currItem);
			}
			return false;
		}
	};

	View.OnClickListener onLiveRefreshBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewCount = (Integer) v.getTag();
			int currItem = getRefreshBtnPos(viewCount);
			refreshRelayModeVideo(currItem);
		}
	};

	View.OnTouchListener onLiveRefreshBtnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The refresh button also selects its view on press, so the refresh acts on the view
			// that is now current.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int viewCount = (Integer) v.getTag();
				int currItem = getRefreshBtnPos(viewCount);
				onDragMultiViewListener.itemPositionClick(currItem);
			}

			return false;
		}
	};

	View.OnClickListener installationModeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mLiveHandler != null) {
				Message msg = mLiveHandler.obtainMessage();
				msg.what = 185;
				// Android's obtainMessage returns a message with arg1 set to 0, so a view id that
				// matches none of these still sends 0.
				if (v.getId() == R.id.fisheyes_ceil) {
					msg.arg1 = 0;
				} else if (v.getId() == R.id.fisheyes_desktop) {
					msg.arg1 = 1;
				} else if (v.getId() == R.id.fisheyes_wall) {
					msg.arg1 = 2;
				} else if (v.getId() == R.id.fisheyes_tilt) {
					msg.arg1 = 3;
				}

				// arg1 is also the index into the installation button list, so the pressed button
				// gets its highlighted image and every other button is reset.
				for (int i = 0; i < mFishEyeInstallationBtnList.size(); i++) {
					ButtonIcon btn = mFishEyeInstallationBtnList.get(i);
					MenuData menuData = mFishEyeInstallationList.get(i);
					if (i == msg.arg1) {
						btn.getIcon().setImageResource(
								menuData.getImagePre());
					} else {
						btn.getIcon().setImageResource(menuData.getImage());
					}
					
				}

				mLiveHandler.sendMessage(msg);
			}
		}

	};

	View.OnClickListener displaymodeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mLiveHandler != null) {
				Message msg = mLiveHandler.obtainMessage();
				msg.what = 186;
				// arg1 numbers the display modes in four groups: ceiling 0-3, desktop 4-7, wall
				// 8-10 and tilt 11-13. The cruise button depends on the four-divide values 3, 7,
				// 10 and 13.
				if (v.getId() == R.id.fisheyes_ceil_updown) {
					msg.arg1 = 0;
				} else if (v.getId() == R.id.fisheyes_ceil_cylinder) {
					msg.arg1 = 1;
				} else if (v.getId() == R.id.fisheyes_ceil_panorama180) {
					msg.arg1 = 2;
				} else if (v.getId() == R.id.fisheyes_ceil_four_divide) {
					msg.arg1 = 3;
				} else if (v.getId() == R.id.fisheyes_desktop_updown) {
					msg.arg1 = 4;
				} else if (v.getId() == R.id.fisheyes_desktop_cylinder) {
					msg.arg1 = 5;
				} else if (v.getId() == R.id.fisheyes_desktop_panorama180) {
					msg.arg1 = 6;
				} else if (v.getId() == R.id.fisheyes_desktop_four_divide) {
					msg.arg1 = 7;
				} else if (v.getId() == R.id.fisheyes_wall_updown) {
					msg.arg1 = 8;
				} else if (v.getId() == R.id.fisheyes_wall_unfold) {
					msg.arg1 = 9;
				} else if (v.getId() == R.id.fisheyes_wall_four_divide) {
					msg.arg1 = 10;
				} else if (v.getId() == R.id.fisheyes_tilt_updown) {
					msg.arg1 = 11;
				} else if (v.getId() == R.id.fisheyes_tilt_unfold) {
					msg.arg1 = 12;
				} else if (v.getId() == R.id.fisheyes_tilt_four_divide) {
					msg.arg1 = 13;
				}

				mLiveHandler.sendMessage(msg);
			}
		}

	};

	private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
	private RadioButton mStretchBtn;
	private RadioButton mOriginBtn;
	private RadioButton mFourThreeBtn;
	private RadioButton mSixteenNineBtn;

	private ButtonIcon mPauseBtn;

	private DevicesManager mDevManager;

}
