package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.PlaybackVideoViewerManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemoteVideoPlayActivity extends AppBaseFragment {
	/*
	 * handler
	 */
	private Handler mLiveHandler;
	private int showViews;
	private int mCurrPageIndex;
	private int mCurrPosition;

	private int[] playSpeeds;
	/*
	 * netstate
	 */
	private SCDevice mScDevice;
	/*
	 * packages
	 */
	private DBhelper mDBhelper;
	private DevicesManager mDevManager;
	private DataUpdater mDataUpdater;
	private PlaybackVideoViewerManager mPlaybackVideoViewerManager;
	private TimerTaskManager mTimerTaskManager;
	private LayoutEffectManager mLayoutEffectManager;
	/*
	 * adapters
	 */
	private DragGridViewAdapter mDragGridViewAdapter;
	/*
	 * widgets
	 */
	private VideoViewerLayoutGroup mLiveViewPager;
	private ArrayList<PlayVideoData> mPlayVideoDataList;
	private CalendarProgressBar mCalendarProgressBar;


	private RelativeLayout mPlayBackInfoLayout;
	private LinearLayout mCruiseBtnLayout;
	private ButtonIcon mPauseBtn;
	private TextView playbackSpeedText;
	private TimeBarUtil mTimeBarUtil;
	/*
	 * fish eye
	 */
	private OpenGLSurfaceView mGLView;
	private ButtonIcon mFishEyesBtn;
	private LinearLayout mPlayBackFishEyeLayout;
	private LinearLayout mDisPlayModeLayout;
	private LinearLayout mInstallationModeLayout;
	/*
	 * data
	 */
	private boolean isOpenAudio = false;
	private boolean isPlaybackToStop = true;
	private int isShowBarType;
	private List<VideoOneDayInfo> mVideoOneDayInfoList;
	private Bundle bundle;
	private PlayVideoData mCurrPlayVideoData;
	private String videopath;
	/*
	 * update timebar
	 */
	private void buildTimeBar(int dvrId, int timeBarWidth, int timeBarHeight, boolean isHasVideo) {
		// Only the currently selected view rebuilds the time bar, and calls for other dvrIds are
		// ignored.
		if (dvrId != mCurrPosition) {
			return;
		}
		final PlayVideoData playVideoData = getPlayVideoData(dvrId);

		if (playVideoData == null) {
			return;
		}

		ViewGroup.LayoutParams layoutParams = mCalendarProgressBar.getLayoutParams();
		mTimeBarUtil.setTimeBarWidth(timeBarWidth);
		// The width is read back from mTimeBarUtil rather than taken from timeBarWidth, so any
		// change setTimeBarWidth makes is what gets laid out.
		layoutParams.width = (int) mTimeBarUtil.getmTimeBarWidth();
		layoutParams.height = timeBarHeight;
		mCalendarProgressBar.setLayoutParams(layoutParams);
		moveTo();
		mCalendarProgressBar.setHasVideoTime(isHasVideo);
		List<VideoOneDayInfo> mVideoOneDayInfoList = getmVideoOneDayInfoList();
		// The day's records are loaded off the UI thread, and message 202 tells the handler the
		// bar data is ready. With no video or an empty list, the bar is only redrawn.
		if (isHasVideo && mVideoOneDayInfoList != null && mVideoOneDayInfoList.size() > 0) {
			Thread dataThread = new Thread() {
				@Override
				public void run() {
					VideoOneDayInfo mVideoOneDayInfos = getExistVideoOneDayInfosList(playVideoData.getDvrId(),
							playVideoData.getChannel(),
							playVideoData.getYear(), playVideoData.getMonth(), playVideoData.getDay());
					mCalendarProgressBar.init(mVideoOneDayInfos);
					if(mLiveHandler !=null){
						mLiveHandler.sendEmptyMessage(202);
					}
				}
			};
			dataThread.start();
		} else {
			mCalendarProgressBar.invalidate();
		}
	}

	/*
	 * cancel the count down timer of every video view
	 */
	private void cancelTimer() {
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			VideoViewerLayout videoView = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			((CustomCountDownTimer)videoView.getVideoViewer().getmCountDownTimer()).cancel();
		}
	}

	private void changeRecordState(int index, boolean isChecked) {
		PlayVideoData playVideoData = null;
		// An index out of range or a view not in use is treated the same as no data, and nothing
		// happens.
		if (mPlayVideoDataList.size() > index && index >= 0) {
			playVideoData = mPlayVideoDataList.get(index);
			if (!playVideoData.isUsed()) {
				playVideoData = null;
			}
		}

		if (playVideoData == null) {
			return;
		}

		if (mScDevice != null) {
			// Recording needs mounted external storage to hold the snapshot and video files.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast(R.string.nostorage);
				return;
			}
			final int _dvrId = playVideoData.getDvrId();
			final int _channel = playVideoData.getChannel();
			// Recording toggles: the flag is flipped before the threads start so the window
			// buttons show the new state at once.
			if (!playVideoData.isRecording()) {
				playVideoData.setRecording(true);
				showOperationBtnInWindow(index);
				// The media file name carries the 1-based channel and the dvrId. Channel 0 on
				// dvrId 3 gives "1_3".
				String imageName = AppUtil.getMediaFileName("IMAGE", String.valueOf(_channel + 1) + "_" + _dvrId);
				final String imagepath = ApplicationAttr.getSnapshotImageDir() + imageName;
				String videoName = AppUtil.getMediaFileName("VIDEO", String.valueOf(_channel + 1) + "_" + _dvrId);
				// videopath is a field because the recording thread reads it after this method
				// returns.
				videopath = ApplicationAttr.getRecordVideoDir() + videoName;
				// The snapshot and the record start run on separate threads, so their order
				// relative to each other and to saveRecord below is not fixed.
				Thread snapShotImg = new Thread() {
					@Override
					public void run() {
						SCDevice.snapshot(_dvrId, _channel, imagepath, 0);
						super.run();
					}
				};
				snapShotImg.start();
				Thread recordVideo = new Thread() {
					@Override
					public void run() {
						mScDevice.playRecordStart(_dvrId, _channel, videopath);
					};
				};
				recordVideo.start();
				// The timestamp is saved as epoch milliseconds in string form.
				mDBhelper.saveRecord(playVideoData.getDeviceName(), playVideoData.getChannel(), videoName, imageName,
						String.valueOf(Calendar.getInstance().getTimeInMillis()));
			} else {
				if (playVideoData.isRecording()) {
					playVideoData.setRecording(false);
					showOperationBtnInWindow(index);
					Thread stopRecord = new Thread() {
						@Override
						public void run() {
							mScDevice.playRecordStop(_dvrId, _channel);
						};
					};
					stopRecord.start();
					// The "record done" toast is shown only when the stop came from a user check,
					// not from an internal stop.
					if (isChecked) {
						showToast(R.string.record_done);
					}
				}
			}
		}
	}

	/**
	 * Despite the name, this returns true as soon as any one view is paused, not only when all of
	 * them are.
	 */
	private boolean checkAllVideoViewIsPause() {
		int size = mPlayVideoDataList.size();
		boolean isPause = false;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				PlayVideoData palVideoData = mPlayVideoDataList.get(i);
				if (palVideoData.isPause()) {
					isPause = true;
					break;
				}
			}
		}
		return isPause;
	}

	/**
	 * Returns true if any view is in use. An empty list gives false.
	 */
	private boolean checkAllVideoViewIsUsed() {
		int size = mPlayVideoDataList.size();
		boolean isPlay = false;
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				PlayVideoData palVideoData = mPlayVideoDataList.get(i);
				if (palVideoData.isUsed()) {
					isPlay = true;
					break;
				}
			}
		}
		return isPlay;
	}

	/**
	 * Stops the first view already showing this device/channel pair. Device names are compared
	 * ignoring case.
	 */
	private void checkAndStopSameVideoView(String deviceName, int doPlayChannel) {
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			if (playVideoData.getChannel() == doPlayChannel && playVideoData.getDeviceName().equalsIgnoreCase(deviceName)) {
				stopPreVideoView(i, false);
				break;
			}
		}
	}

	/**
	 * Checks the page from mCurrPageIndex to mCurrPageIndex + showViews, exclusive. If the list is
	 * shorter than that range, it returns false instead of checking a partial page.
	 */
	private boolean checkCurrPageVideoViewIsPause() {
		int size = mPlayVideoDataList.size();
		int start = mCurrPageIndex;
		int end = mCurrPageIndex + showViews;
		boolean isPause = false;
		if (size > 0) {
			if (size >= end) {
				for (int i = mCurrPageIndex; i < end; i++) {
					PlayVideoData palVideoData = mPlayVideoDataList.get(i);
					if (palVideoData.isPlayed() && palVideoData.isStop()) {
						isPause = true;
						break;
					}
				}
			}
		}
		return isPause;
	}

	/**
	 * True only when the view is both relay-mode stopped and still in relay mode.
	 */
	private boolean checkCurrPageVideoViewIsRelayModeStop(int currPosition) {
		PlayVideoData palVideoData = mPlayVideoDataList.get(currPosition);
		boolean isRelayModePlayStop = false;
		if (palVideoData.isRelayModeStop()) {
			if (palVideoData.isRelayMode()) {
				isRelayModePlayStop = true;
			} else {
				isRelayModePlayStop = false;
			}
		} else {
			isRelayModePlayStop = false;
		}
		return isRelayModePlayStop;
	}

	private boolean checkIsSupportThum(EyeHomeDevice mdvr) {
		if (mdvr == null) {
			return false;

		}
		if (mdvr.getLoginRsp() == null) {
			return false;
		}
		// bit 4 of page control 2 marks thumbnail support
		return (((mdvr.getLoginRsp().getPageControl2() >> 4) & 1) == 1);
	}

	/*
	 * check User Authority
	 */
	private void checkUserAuthority(EyeHomeDevice mDev, final int currPosition, final int _dvrId, final int _channel,
			PlayVideoData playVideoData) {
		Log.e("TAG", "========>>checkUserAuthority ");
		// If a user right is already cached on the device, the query is skipped.
		if (mDev.getUsrRight() != null) {
			return;
		}

		UserRightParam usrRight = null;
		// get user right
		usrRight = getUserRight(mDev.getDvrId());
		int count = 0;
		// Poll for the user right at most 10 times, 500 ms apart (about 5 s in all), and give up
		// early once the view is no longer in use.
		while (count != 10) {
			count++;
			if (usrRight != null) {
				mDev.setUsrRight(usrRight);
				// A user without preview rights is shown a toast, and the view is freed by
				// clearing its loading and used flags.
				if (usrRight.UserPreview == 0) {
					toastHideVideoView(currPosition);
					toastUserAuthorized();
					playVideoData.setLoading(false);
					playVideoData.setUsed(false);
					return;
				}
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			if(!playVideoData.isUsed()) {
				return;
			}
			usrRight = getUserRight(mDev.getDvrId());
		}
		// This is reached only when all 10 attempts returned no right. The view, dvrId and channel
		// go to the handler as message 128.
		if (mLiveHandler != null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 128;
			Bundle data = new Bundle();
			data.putInt("view", currPosition);
			data.putInt("dvrId", _dvrId);
			data.putInt("channel", _channel);
			msg.setData(data);
			mLiveHandler.sendMessage(msg);
		}
	}

	private void clickPausePlayVideo(boolean isPause, int pos) {
		// pausePlayVideo returns 1 when it has paused and 0 when it has resumed. Resuming restores
		// normal speed through playSpeeds[4], which getSpeedInfo(4) shows as "x1".
		int state = pausePlayVideo(isPause);
		PlayVideoData mCurPlayData = getPlayVideoData(pos);

		EyeHomeDevice mDev = mDevManager.getEyeHomeDeviceByDvrID(mCurPlayData.getDvrId());

		int playbackCap = 0;
		// With an unknown device, playback capability defaults to 0.
		if (mDev != null) {
			playbackCap = mDev.getLoginRsp().getDevPlayBackCap();
		}
		if (state == 1) {
			mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
			String speedInfo = getString(R.string.msg_pause);
			playbackSpeedText.setText(speedInfo);
		} else if (state == 0) {
			mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
			mScDevice.playFF(mCurPlayData.getDvrId(), mCurPlayData.getChannel(), playSpeeds[4], playbackCap);
			if (isOpenAudio) {
				mScDevice.playMute(mCurPlayData.getDvrId(), mCurPlayData.getChannel(), 0);
			}
			String speedInfo = getSpeedInfo(4);
			playbackSpeedText.setText(speedInfo);
		}
	}

	private void clickStopPlayVideo(boolean ischecked, int pos) {
		boolean state1 = stopPlayVideo(ischecked, pos);
		if (state1) {
			mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
			String speedInfo = getSpeedInfo(4);
			playbackSpeedText.setText(speedInfo);
			// isShowBarType -1 means no operation bar is shown. 0 is snapshot and 1 is record;
			// doSnapShot and doRecordPlaybackVideo toggle between their own value and -1.
			isShowBarType = -1;
			showOperationBtnInWindow();
		}
	}

	/**
	 * Only the first day-info entry for this channel is removed.
	 */
	private void delSelectVideoOneDayInfo(int channel) {
		int targetItem = -1;
		int size = mVideoOneDayInfoList.size();
		for (int i = 0; i < size; i++) {
			VideoOneDayInfo mVideoOneDayInfos = mVideoOneDayInfoList.get(i);
			if (mVideoOneDayInfos.getChannel() == channel) {
				targetItem = i;
				break;
			}
		}

		if (targetItem != -1 && targetItem < size) {
			mVideoOneDayInfoList.remove(targetItem);
		}
	}

	private void doRecordPlaybackVideo() {
		if (isShowBarType == 1) {
			isShowBarType = -1;
		} else {
			isShowBarType = 1;
		}
		setShowBarTypeBtnState(isShowBarType);
		showOperationBtnInWindow();
	}

	private void doSnapShot() {
		if (isShowBarType == 0) {
			isShowBarType = -1;
		} else {
			isShowBarType = 0;
		}

		setShowBarTypeBtnState(isShowBarType);
		showOperationBtnInWindow();
	}

	private void enterFishMode() {
		// Save the current grid size so it can be restored when leaving fisheye mode, then show a
		// single view at the current position.
		mLiveViewPager.setmFishEyeShowViews(mLiveViewPager.getmShowViews());
		mLiveViewPager.setmShowViews(1);
		mLiveViewPager.setmScreenCount(1);
		mLiveViewPager.setCurrentItem(mCurrPosition);
		mLiveViewPager.requestLayout();

		if (isOrientationPort()){
			mPlayBackFishEyeLayout.setVisibility(View.VISIBLE);
			mPlayBackInfoLayout.setVisibility(View.GONE);
		} else {
			mCruiseBtnLayout.setVisibility(View.VISIBLE);
			mDisPlayModeLayout.setVisibility(View.VISIBLE);
			mInstallationModeLayout.setVisibility(View.VISIBLE);
		}

		ApplicationAttr.isFishEyeMode = true;
		mFishEyesBtn.getIcon().setImageResource(R.drawable.fisheyes_mode_on);
		mGLView.getRenderer().setFishEyeMode(true);
		// The GL view is paused and resumed so the renderer starts again in fisheye mode.
		mGLView.waitPause();
		mGLView.onResume();

		if (mLiveHandler != null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 186;
			// The display mode is set on the GL view directly and also sent to the handler as
			// message 186.
			mGLView.setmDisplayMode(outPutFishEyeInfo(mCurrPlayVideoData.getDisPlayMode()));
			msg.arg1 = mCurrPlayVideoData.getDisPlayMode();
			mLiveHandler.sendMessage(msg);
		}

		setDisPlayModeLayout(mCurrPlayVideoData.getInstallationMode());
		setDisPlayModeBtn(mCurrPlayVideoData.getDisPlayMode());
		setInstallationModeBtn();

	}

	/**
	 * Rounds a view count up to a supported grid: 0-4 gives 4, 5-6 gives 6, 7-8 gives 8, 9 gives
	 * 9, and above 9 gives 16. Negative input falls back to 4.
	 */
	private int getPageViews(int views) {
		int showViews = 4;
		if (views >= 0 && views <= 4) {
			showViews = 4;
		} else if (4 < views && views <= 6) {
			showViews = 6;
		} else if (6 < views && views <= 8) {
			showViews = 8;
		} else if (8 < views && views <= 9) {
			showViews = 9;
		} else if (views > 9) {
			showViews = 16;
		}
		return showViews;
	}

	/**
	 * Speed index 4 is normal speed. Each step down halves it and each step up doubles it. Indexes
	 * outside 0-8 give an empty string.
	 */
	private String getSpeedInfo(int index) {
		String speedInfo = "";
		if (index == 0) {
			speedInfo = "x1/16";
		} else if (index == 1) {
			speedInfo = "x1/8";
		} else if (index == 2) {
			speedInfo = "x1/4";
		} else if (index == 3) {
			speedInfo = "x1/2";
		} else if (index == 4) {
			speedInfo = "x1";
		} else if (index == 5) {
			speedInfo = "x2";
		} else if (index == 6) {
			speedInfo = "x4";
		} else if (index == 7) {
			speedInfo = "x8";
		} else if (index == 8) {
			speedInfo = "x16";
		}
		return speedInfo;
	}

	private UserRightParam getUserRight(int dvrId) {
		if (mScDevice != null) {
			UserRightParam usrRight = new UserRightParam();
			int ret = mScDevice.getUserRight(dvrId, usrRight);
			// A negative return from the device call means no right is available.
			if (ret < 0) {
				return null;
			}
			return usrRight;
		}
		return null;
	}

	private void gotoSelAllActivity() {
		// Keeps playback from being stopped while the channel picker is open. Request code 4
		// identifies the result.
		isPlaybackToStop = false;
		Intent mIntent = new Intent(getActivity(), RemotePlaybackSelChannelActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("fetchDevice", 1);
		mBundle.putInt("requestCode", 4);
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, 4);
	}

	private void handleLiveStart(String deviceName, final int channel, final int doPlayChannel,
			boolean isStartLive, final int streamType) {
		EyeHomeDevice mDev = mDevManager.getEyeHomeDeviceByDevName(deviceName);
		final int _dvrId = mDev.getDvrId();
		PlayVideoData playVideoData = mPlayVideoDataList.get(doPlayChannel);
		// The null check covers only the next statement. setDvrId below still runs on the same
		// reference.
		if (playVideoData != null)
			playVideoData.setPlaySuccessful(false);
		playVideoData.setDvrId(_dvrId);

		if (isStartLive) {
			// Block this thread until the device reports a login. Each 500 ms check stops waiting
			// if the view has been released, so a dropped view cannot keep the loop alive.
			while (!mDev.isLogined()) {
				if (!playVideoData.isUsed()) {
					return;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}

			// The right must be fetched before the channel check, because checkChannelRight reads
			// mDev.getUsrRight().
			checkUserAuthority(mDev, doPlayChannel, _dvrId, channel, playVideoData);
			if (!AppUtil.checkChannelRight(mDev.getUsrRight(), playVideoData.getChannel(), 1)) {
				toastHideVideoView(doPlayChannel);
				toastChannelAuthorized();
				playVideoData.setLoading(false);
				playVideoData.setUsed(false);
				return;
			}

			playVideoData.setStreamType(streamType);
			// Only the view at the current position sets the sound state: index 0 when audio is
			// open, -1 otherwise.
			if (doPlayChannel == mCurrPosition) {
				int soundIndex = isOpenAudio ? 0 : -1;
				mScDevice.playMute(_dvrId, channel, soundIndex);
			}
		}
	}

	private void hideLightAndAlarmBtn(int key) {
		if (key < 0 || (key >= mPlayVideoDataList.size()) && mPlayVideoDataList.size() <= 0) {
			return;
		}

		// Both branches hide the buttons only for the view at key.
		if (key > 0) {
			int size = mPlayVideoDataList.size();
			for (int i = 0; i < size; i++) {
				PlayVideoData playVideoData = mPlayVideoDataList.get(key);
				VideoViewerLayout videoView = (VideoViewerLayout) mDragGridViewAdapter.getItem(key);
				videoView.getVideoViewer().getmShowLightBtn().setVisibility(View.GONE);
				videoView.getVideoViewer().getmShowAlarmBtn().setVisibility(View.GONE);
			}
		} else {
			PlayVideoData playVideoData = mPlayVideoDataList.get(key);
			VideoViewerLayout videoView = (VideoViewerLayout) mDragGridViewAdapter.getItem(key);
			videoView.getVideoViewer().getmShowLightBtn().setVisibility(View.GONE);
			videoView.getVideoViewer().getmShowAlarmBtn().setVisibility(View.GONE);
		}
	}

	private void initDevice() {
		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
			mScDevice.init();
		}
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(getActivity());
			// The device manager reports play events to this fragment's handler.
			mDevManager.setPlayHandler(mLiveHandler);
		}
		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
		if (mDBhelper == null) {
			mDBhelper = DBhelper.getInstance(getActivity());
		}
		// The viewer manager is rebuilt on every call so it is bound to the current handler, while
		// the other helpers are created once.
		this.mPlaybackVideoViewerManager = new PlaybackVideoViewerManager(mLiveHandler);
		if (mTimerTaskManager == null) {
			mTimerTaskManager = TimerTaskManager.getInstance();
		}
		if (mLayoutEffectManager == null) {
			mLayoutEffectManager = new LayoutEffectManager();
			mLayoutEffectManager.init(mLiveHandler, getActivity());
		}
	}
}
