package com.dallatia.rxcam.activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomStreamPopupWindow;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.mediamanager.LiveVideoViewerManager;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.NotificationInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.ArrayList;
import java.util.Timer;

public class LiveActivity extends AppBaseFragment {

	private static final String TAG = LiveActivity.class.getSimpleName();

	private boolean isPush;
	private View parentView;

	public static boolean isShowPTZTool = false;

	/** 向父容器布局中添加view */
	private ViewGroup container;

	private boolean isSecond;

	/** 要播放的视频通道个数 */
	private int mChannelCount;

	private ArrayList<ChildInfo> mSelList;

	private Bundle playVideoBundle;

	/** 当前视频窗口序号 */
	private int mCurrPosition;
	private boolean isPlayAll;

	private Timer mRelayStopTimer;

	private DevicesManager mDevManager;

	/** 直播界面ViewPager */
	private VideoViewerLayoutGroup mLiveViewPager;

	private PlayVideoData mCurrPlayVideoData;

	private LiveVideoViewerManager mLiveVideoViewerManager;

	/** 实时直播停止按钮控制button */
	private ButtonIcon mLivePlayStopAllBtn;

	private ButtonIcon mLivePlaySoundBtn;

	private LinearLayout mSnapshotRecordLayout;

	private RadioButton mBalancedBtn;
	private RadioButton mClearBtn;
	private RadioButton mFluentBtn;
	private Button mCustomBtn;
	private RadioButton mStretchBtn;

	private PageIndicator mIndicator;

	private LayoutInflater inflater;

	private int mViewPageWidthPort;

	private int mViewPageWidthLand;

	private boolean isOnLive;

	private DataUpdater mDataUpdater;
	private DragGridViewAdapter mDragGridViewAdapter;
	private DualTalkManager mDualTalkManager;
	private OpenGLSurfaceView mGLView;
	private ProcessHandler mLiveHandler;
	SCDevice mScDevice;
	CustomStreamPopupWindow popupWindow;
	private ResideMenu resideMenu;
	private boolean isLiveToStop;
	private boolean isRegister;
	private boolean isFullScreen;
	private boolean isOnPauseBackground;
	private ArrayList<PlayVideoData> mPlayVideoDataList;
	private int mInstallationMode;
	private int mDisPlayMode;
	private boolean isInstallationMode;
	private boolean isDisPlayMode;
	View.OnClickListener snapshotRecordOnClickListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The list is filled with 48 empty slots before any view is built. Code that indexes by
		// window position, such as mCurrPosition or the push handling, relies on a slot existing
		// for every index below 48.
		for (int i = 0; i < 48; i++) {

			PlayVideoData PVD = new PlayVideoData();
			mPlayVideoDataList.add(PVD);
		}
		initHandler();
		initDevice();
		initPageView();
		if (isOrientationPort()) {
			initPortView();
		}
		if (isOrientationLand()) {

			initLandView();
		}
		isOnLive = true;
		isLiveToStop = true;
		isOnPauseBackground = false;
		mLiveVideoViewerManager = new LiveVideoViewerManager(mLiveHandler);
		mDualTalkManager = DualTalkManager.getInstance();
		// This runs after the handler, the views and mLiveVideoViewerManager exist, because it can
		// call onActivityResult, which reads the adapter and the play data.
		playVideoForDeviceLogined();
		if (isOrientationPort()) {
			snapshotRecordOnClickListener.onClick(mStretchBtn);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e("TAG", "=========>> onActivityResult");
		// Registration is guarded by isRegister, so repeated results or resumes never register the
		// observer twice. onStop unregisters it and resets the flag.
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}

		// The observer is registered even when no data comes back, so an empty result still
		// restores live updates.
		if (data == null) {
			return;
		}

		// Clear the saved channel list
		if (resultCode == 4) {
			SharedPreferences preferences = getActivity().getSharedPreferences("live", getActivity().MODE_PRIVATE);
			String TempString = preferences.getString("datalist", "");
			boolean isEmpty = TextUtils.isEmpty(TempString.trim());
			if (!isEmpty) {
				SharedPreferences.Editor et = preferences.edit().clear();
				et.commit();
			}
		}
		isSecond = true;
		String deviceName;
		int channel;
		int parseVideoIndex;
		int view;
		boolean isFavorite;
		Bundle bundle = data.getExtras();
		isFavorite = bundle.getBoolean("isFavorite");
		deviceName = bundle.getString("devicename");
		channel = bundle.getInt("channel");
		parseVideoIndex = bundle.getInt("playtype", -1);
		view = bundle.getInt("view");
		mSelList = bundle.getParcelableArrayList("sel_list");
		boolean isFromRestore = bundle.getBoolean("fromRestoreData", false);
		// The GL view is taken from the current window before fish-eye mode is left, so
		// quitFishMode acts on that view.
		mGLView = ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition)).getVideoViewer().getGLView();
		// Fish-eye mode is kept when restoring saved data or when playing all channels.
		if (ApplicationAttr.isFishEyeMode && !isFromRestore) {
			if (!isPlayAll) {
				quitFishMode();
			}
		}
		mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
		if (isFavorite) {
			progressFavoriteListPlay();
		} else if (mSelList != null && mSelList.size() > 0) {
			progressPlayVideoList(mSelList);
		} else {
			progressPlayVideo(parseVideoIndex, deviceName, requestCode, resultCode, view, channel);
		}
		if (checkCurrPageVideoViewIsPause()) {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
		} else {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (isOrientationPort()) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// On rotation the layout is inflated again into the stored container, attached this time.
		// Every widget reference is then re-bound by initPortView or initLandView before it is
		// used below.
		container.removeAllViews();
		parentView = inflater.inflate(R.layout.live, container, true);
		if (isOrientationPort()) {
			initPortView();
			// The page is kept the same but laid out with the width for the new orientation.
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(), mViewPageWidthPort);
			mIndicator.notifyDataSetChanged();
			setChannelMsg(mCurrPosition);
			showFishEyeLayoutOrToolBarLayout();
			setShowBarTypeBtnState();
		} else {
			initLandView();
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(), mViewPageWidthLand);
			mIndicator.notifyDataSetChanged();
		}
		if (ApplicationAttr.isFishEyeMode) {
			// A display mode of 0 has the handler fetch the fish-eye properties (message 191). Any
			// other mode is applied straight to the current GL view.
			if (mDisPlayMode == 0) {
				isDisPlayMode = false;
				if (mLiveHandler != null) {
					Message getPropMsg = mLiveHandler.obtainMessage();
					getPropMsg.what = 191;
					mLiveHandler.sendMessage(getPropMsg);
				}
			} else {
				((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition)).getVideoViewer().getGLView()
						.setmDisplayMode(this.outPutFishEyeInfo(mDisPlayMode));
			}
		}
		setInstallationModeBtn(mInstallationMode, isInstallationMode);
		setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
		setLandDisPlayModeLayout();
		// An open custom stream popup is anchored to the old layout, so it is closed and built
		// again on the new mCustomBtn.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				initCustomStreamLayout(mCustomBtn);
			}
		}

		mDragGridViewAdapter.initPTZArrowTool();
		isShowPTZTool = false;
		refreshCloudStatus();

		// Message 163 with arg1 = 1 is sent only while dual talk is active, so the talk state is
		// shown again in the rebuilt layout.
		if (mDualTalkManager.isDuakTalking() && mLiveHandler != null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 163;
			msg.arg1 = 1;
			mLiveHandler.sendMessage(msg);
		}
		if (!checkAllVideoViewIsPlayed()) {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
		} else {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
		}

		showDualTalkBtnInWindow();
		showOperationBtnInWindow();

		PlayVideoData currPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
		setPTZandFishEyeBtnStatus(mDevManager.getEyeHomeDeviceByDvrID(currPlayVideoData.getDvrId()),
				currPlayVideoData.getChannel());
		// The superclass is called last, after all views for the new orientation are in place.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;
		this.container = container;
		// The view is inflated without attaching it; the container is kept for re-inflation in
		// onConfigurationChanged.
		parentView = inflater.inflate(R.layout.live, container, false);
		return parentView;
	}

	@Override
	public void onDestroy() {

		if (mRelayStopTimer != null) {
			mRelayStopTimer.cancel();
		}

		isOnLive = false;
		isLiveToStop = false;
		// The handler is cleared to null, and the null checks elsewhere keep late callbacks from
		// posting to it after destroy.
		mLiveHandler = null;
		resideMenu = null;
		mLiveViewPager.removeAllViews();
		mPlayVideoDataList.clear();

		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		mDualTalkManager.init(mLiveHandler, getActivity(), mScDevice);
		// On a return from a selection (isSecond), message 162 carries the number of channels: the
		// selection size when there is one, else mChannelCount.
		if (mLiveHandler != null && isSecond) {
			Message msg = mLiveHandler.obtainMessage();
			if (mSelList != null) {
				msg.arg1 = mSelList.size();
			} else {
				msg.arg1 = mChannelCount;
			}
			msg.what = 162;
			mLiveHandler.sendMessage(msg);
		}
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}
		if (!isOnPauseBackground) {
			if (isPush) {
				playVideoByNotification();

			}
		}
		// On a normal resume, live play restarts one second later via message 123, and the rest of
		// the method is skipped. A push, or a resume just after login (isLiveToStop false), takes
		// the lower path instead.
		if ((isLiveToStop) && (!isPush)) {
			if (mLiveHandler != null) {
				Message startLiveMsg = mLiveHandler.obtainMessage();
				startLiveMsg.what = 123;
				mLiveHandler.sendMessageDelayed(startLiveMsg, 1 * 1000);
			}

			return;
		}
		if (!isLiveToStop) {
			isLiveToStop = true;
		}
		if (isPush)
			isPush = false;
	}

	@Override
	public void onStop() {
		// All teardown happens only when isLiveToStop is set. Login-driven playback clears it, so
		// that stop leaves playback running.
		if (isLiveToStop) {
			isOnPauseBackground = true;

			// The live status is saved before the views are stopped, so it reflects what was
			// playing.
			saveLiveStatus();
			if (checkAllVideoViewIsUsed()) {
				stopAllLivePlay(true);
			}
			setAllVideoViewsToNormalScreen();

			dismissPTZ();
			showOperationBtnInWindow();
			showPlusBtn();

			mDualTalkManager.resetDualTalker();
			showDualTalkBtnInWindow();
			mDataUpdater.unRegisterObserver(mLiveVideoViewerManager);
			isRegister = false;
			showFishEyeLayoutOrToolBarLayout();
			mSnapshotRecordLayout.setVisibility(View.GONE);
			isShowPTZTool = false;
			isFullScreen = false;
			isSecond = false;
			cancelTimer();

			refreshCloudStatus();
			quitFishMode();
		}
		super.onStop();
	}

	public void playVideoByNotification() {

		if (playVideoBundle != null) {
			if (isPush) {
				int alarmIndex = -1;
				alarmIndex = playVideoBundle.getInt("alarmindex", -1);
				mLiveViewPager.setCurrentItem(0);
				int pushType = playVideoBundle.getInt("pushType", -1);
				if (pushType < 0) {
					return;
				}
				String deviceName = null;
				deviceName = playVideoBundle.getString("devicename");
				String channel = null;
				channel = playVideoBundle.getString("channel");
				// A missing or empty channel is handled like a device login. Calling back with
				// request and result code 4 goes through onActivityResult, which clears the saved
				// "live" channel list.
				if (channel == null || channel.equals("")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					deviceName = playVideoBundle.getString("devicename");
					bundle.putString("devicename", deviceName);
					intent.putExtras(bundle);
					onActivityResult(4, 4, intent);
				} else if (pushType == 1 || pushType == 3) {
					String[] str = AppUtil.String2StringsArr(channel, "-");
					int length = str.length;
					byte[] channelByte = new byte[0];
					// Each parsed segment is prepended, not appended, so the last segment in the
					// string ends up first in channelByte. A non-numeric segment throws
					// NumberFormatException.
					for (String channelStr : str) {
						byte[] tempByte = AppUtil.int2Bytes(Integer.parseInt(channelStr));
						channelByte = AppUtil.byteMerger(tempByte, channelByte);
					}

					// Each "-"-separated segment is expected to expand to 32 flag bytes, so three
					// segments give 96. This must match channelByte.length, or the backward read
					// at index bigEndianLength - i - 1 leaves the array.
					int bigEndianLength = length * 32;
					int totalCount = 0;
					int channelByteLength = channelByte.length;
					// count the channels flagged with '1'
					for (int i = 0; i < channelByteLength; i++) {
						// Only the character '1' marks a selected channel. The sum (byte) 1 + '0'
						// is 49, the code of '1'.
						if (channelByte[i] == (byte) 1 + '0') {
							totalCount++;
						}
					}
					// totalCount decides the window layout. When it is zero the layout is left
					// unchanged and no channel below is played.
					int temp = AppUtil.getShowViews(totalCount);
					if (totalCount > 0) {
						selectedModeAndRefreshViews(temp, false);
					}

					int count = 0;

					for (int i = 0; i < channelByteLength; i++) {
						// Channel bytes are read from the end of the merged buffer backwards, so
						// index i counts from the far end. bigEndianLength assumes each segment
						// contributes 32 bytes; with two segments it is 64 and the read starts at
						// byte 63.
						if (channelByte[bigEndianLength - i - 1] == (byte) 1 + '0') {
							// The first temp selected channels start playing at once in views
							// 0..temp-1. The rest are only recorded in mPlayVideoDataList as
							// played, for later pages of the layout.
							if (count < temp) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("devicename", deviceName);
								bundle.putInt("channel", i);
								bundle.putInt("view", count);
								intent.putExtras(bundle);
								onActivityResult(3, 2, intent);
							} else {
								PlayVideoData tempPlayVideoData = mPlayVideoDataList.get(count);
								tempPlayVideoData.setChannel(i);
								tempPlayVideoData.setDeviceName(deviceName);
								tempPlayVideoData.setPlayed(true);
								// The position wraps within a page. With temp = 4, the fifth
								// selected channel (count 4) gets position 0.
								tempPlayVideoData.setPosition(count % temp);
							}
							count++;
						}
					}

				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("devicename", deviceName);
					bundle.putInt("channel", Integer.parseInt(channel));
					bundle.putInt("view", 0);
					intent.putExtras(bundle);
					onActivityResult(3, 2, intent);
				}
				if (alarmIndex != -1) {
					for (NotificationInfo info : PNotificationService.mNotificationInfoList) {
						// Here channel is a String compared with == against info.channel, so the
						// match depends on reference or type, not on text.
						if (info.deviceName.equals(deviceName) && info.channel == channel) {
							NotificationManager nm = (NotificationManager) getActivity().getSystemService(
									getActivity().NOTIFICATION_SERVICE);
							nm.cancel(deviceName, info.alarmIndex);
						}
					}

				}
			}

			// The bundle is consumed once. Clearing it keeps a later onResume from replaying the
			// same push.
			playVideoBundle = null;
		}
	}

	public void playVideoForDeviceLogined() {

		if (playVideoBundle != null) {
			String deviceName = playVideoBundle.getString("name");
			int count = playVideoBundle.getInt("count");

			if (deviceName != null && !deviceName.equalsIgnoreCase("")) {
				// Logging in to a device replaces any saved channel list. isLiveToStop is cleared
				// so the next onResume does not schedule another start.
				cleanSharedPreferences();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				deviceName = playVideoBundle.getString("name");
				bundle.putString("devicename", deviceName);
				bundle.putInt("channel", count);
				intent.putExtras(bundle);
				onActivityResult(4, 4, intent);
				playVideoBundle = null;
				isLiveToStop = false;
			}
		}
	}

	/**
	 * Refresh channel status of a wireless device and stop or restart its live play by the channel state
	 * 
	 * @param serverHandle
	 * @param msgType
	 * @param channel
	 */
	public void refreshChannelStatus(int serverHandle, int msgType, int channel) {

		if (mDevManager == null) {
			return;
		}

		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(serverHandle);

		if ((msgType == PlayInfo.MsgDevStatReport.getValue()) || (msgType == PlayInfo.MsgDevChModeReport.getValue())) {

			// -1 means no window shows this device channel, so there is nothing to refresh.
			int resultNum = getRenderView(serverHandle, channel);
			if (resultNum == -1) {
				return;
			}

			PlayVideoData currPlayVideoData = mPlayVideoDataList.get(resultNum);
			int curChnState = mDevManager.getDevChnInfoDataCurChnState(serverHandle, channel);
			Log.e(TAG, resultNum + "  ================>>isLoading " + currPlayVideoData.isLoading());
			Log.e(TAG, resultNum + "  ================>>curChnState " + curChnState);
			Log.e(TAG,
					resultNum + "  ================>>checkIsWirelessDevice: "
							+ AppUtil.checkIsWirelessDevice(device));

			// Only wireless devices with a used, not loading window react. State 6 stops the
			// channel and keeps a thumbnail; state 2 plays it again on the same stream type.
			if (currPlayVideoData.isUsed() && !currPlayVideoData.isLoading() && AppUtil.checkIsWirelessDevice(device)) {

				if (curChnState == 6) {
					// keep a thumbnail and stop live for this channel
					saveWirelessThumbnailsSnapshot(currPlayVideoData);
					stopLivePlayWithWiress(resultNum);
					updateVideoViewer(resultNum, false, false);
				} else {
					if (curChnState == 2) {
						playVideo(device.getDeviceName(), channel, resultNum, currPlayVideoData.getStreamType(), false);
					}
				}
			}
		}
	}

	/**
	 * Refresh the whole video play status
	 * 
	 * @param serverHandle
	 * @param msgType
	 */
	public void refreshVideoStatus(int serverHandle, int msgType) {

		Log.e(TAG, "==========>> refreshVideoStatus");
		if (mDevManager == null) {
			return;
		}

		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(serverHandle);

		if (msgType == PlayInfo.MsgDevStatReport.getValue()) {
			for (int i = 0; i < mPlayVideoDataList.size(); i++) {

				PlayVideoData tempData = mPlayVideoDataList.get(i);
				if (tempData.getDvrId() == serverHandle) {

					// Channels coming back online are replayed only if they were marked offline,
					// so each report does not restart channels that are already playing.
					if (!checkIsChannelOffline(device, i, tempData.getChannel())) {

						if (tempData.isChannelOffline()) {
							playVideo(tempData.getDeviceName(), tempData.getChannel(), i, tempData.getStreamType(),
									false);
							tempData.setChannelOffline(false);
						}
					} else {
						tempData.setChannelOffline(true);
					}
				}
			}
		}
	}

	public void setAllViewPageScrolling(boolean isScrolling) {
	}

	/**
	 * Set the sound button and mute or unmute the current channel
	 * 
	 * @param isPlay
	 */
	protected void setAudioState(boolean isPlay) {

		if (!isPlay) {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
		} else {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
		}
		PlayVideoData currPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
		if (currPlayVideoData != null && currPlayVideoData.isUsed()) {
			// liveMute is passed 0 to unmute and -1 to mute, and only for a window that is in use.
			int flag = isPlay ? 0 : -1;
			mScDevice.liveMute(currPlayVideoData.getDvrId(), currPlayVideoData.getChannel(), flag);
		}
	}

	/**
	 * Set the status of the stream type buttons according to the current play stream type, white text for the
	 * current one, default color otherwise
	 * 
	 * @param currType
	 */
	public void setBtnTextColorByStreamType(int currType) {

		PlayVideoData currPlayVideoData = mPlayVideoDataList.get(mCurrPosition);

		// An unused window clears every stream button.
		if (!currPlayVideoData.isUsed()) {
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(false);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			return;
		}

		boolean canUseSubStream = mDevManager.checkSupportStreamType(currPlayVideoData.getDvrId(),
				currPlayVideoData.getChannel(), 2);
		if (currType == 2) {
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(false);
			// Stream type 2 is shown as selected only when the device reports support for it on
			// this channel.
			if (canUseSubStream) {
				mFluentBtn.setChecked(true);
				mFluentBtn.setTextColor(getResources().getColor(R.color.white));
			} else {
				mFluentBtn.setChecked(false);
				mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			}
		} else if (currType == 1) {
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(true);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.white));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
		} else if (currType == 0) {
			mClearBtn.setChecked(true);
			mBalancedBtn.setChecked(false);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.white));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
		} else {
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(false);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
		}

	}

}
