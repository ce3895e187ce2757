package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.MultiViewLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.PlaybackVideoViewerManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.SearchChannelObject;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoHourOfDayInfo;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RemoteVideoPlayActivity extends AppBaseFragment {
	private static final String TAG=RemoteVideoPlayActivity.class.getSimpleName();

	private boolean isFromThumbnail;
	private ArrayList<PlayVideoData> mPlayVideoDataList;// 视频数据
	int mViewPageWidthPort;
    int mViewPageWidthLand;
	public static boolean isOnLine = false;
	private DataUpdater mDataUpdater;

	private PlaybackVideoViewerManager mPlaybackVideoViewerManager;
	// 选中的录像数
	private int mSelVideosNum;
	private boolean isOnPauseBackground = false;

	private Handler mLiveHandler;
	private int mDisPlayMode;
	private int mCurrPageIndex;
	private boolean isStopThread;
	private boolean isOpenAudio = false;// 是否打开声音
	private int mInstallationMode;
	private InstallationPopupWindow mInstallationModePopupWindow;
	private int mCurrPosition;
	private boolean isPush;
	// 是否已注册数据观察者
	private boolean isRegister;
	private DevicesManager mDevManager;
	private boolean isFromLiveActivity;
	private Timer relayStopTimer;

	private int countSyncPlay = 0;

	private boolean isPlaybackToStop = true;

	private int[] playSpeeds;
	private boolean isSync = false;
	private int countPlay = 0;
	private Bundle bundle;
	private int startHour;
	private int startMin;
	private int startSec;
	private View parentView;
	private ResideMenu resideMenu;
	private DragGridViewAdapter mDragGridViewAdapter;
	private VideoViewerLayoutGroup mLiveViewPager;
	private int isShowBarType;
	private SCDevice mScDevice;
	private int showViews;
	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;

	/**
	 * Gives the window slot whose data matches device, channel and flag, or -1 when none matches.
	 * It scans every slot, including empty ones.
	 */
	public int getPlayVideoDataPos(int devId, int channel, long flag) {
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData vData = mPlayVideoDataList.get(i);
			if (devId == vData.getDvrId() && channel == vData.getChannel() && flag == vData.getFlag()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Matches the refresh button tag stored on each window's viewer. It returns -1 when no window
	 * among allWindowCount has that tag.
	 */
	public int getRefreshBtnPos(int tag) {
		for (int i = 0; i < allWindowCount; i++) {
			VideoViewerLayout layout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			if (((Integer) layout.getVideoViewer().getmLiveRefreshBtn().getTag()).intValue() == tag) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same match as getPlayVideoDataPos. Returns -1 when no slot holds this device, channel and
	 * time flag.
	 */
	public int getRenderView(int devId, int channel, long i64ChnTm) {
		int ret = -1;
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData vData = mPlayVideoDataList.get(i);
			if ((vData.getChannel() == channel && vData.getDvrId() == devId) && vData.getFlag() == i64ChnTm) {
				ret = i;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns null when no device object exists, or when the device reports a negative result for
	 * the rights query.
	 */
	public UserRightParam getUsrRight(int devId) {
		if (mScDevice != null) {
			UserRightParam param = new UserRightParam();
			int ret = mScDevice.getUserRight(devId, param);
			Log.e(TAG, "=======111===>> PlayBackChannel     " + param.PlayBackChannel);
			if (ret < 0) {
				return null;
			}
			return param;
		}
		return null;
	}

	/**
	 * 查询当天录像时间段并生成时间条数据
	 * 
	 * @param isDiffer
	 * @param data
	 * @param i
	 * @return
	 */
	public synchronized VideoOneDayInfo getVideoOneDayInfosList(boolean isDiffer,
			PlayVideoData data, int i) {

		int devId = data.getDvrId();
		int channel = data.getChannel();
		int selYear = data.getYear();
		int selMonth = data.getMonth();
		int selDay = data.getDay();

		VideoOneDayInfo vdinfo = null;
		// This method is synchronized so concurrent calls cannot interleave the remove-then-add on
		// mVideoOneDayInfoList.
		if (isDiffer == true) {
			ArrayList<SearchChannelObject> scharr = mScDevice
					.searchDayDetail(devId, channel);
			if (scharr != null) {
				vdinfo = new VideoOneDayInfo(devId, channel, selYear, selMonth,
						selDay);
				SearchChannelObject prevData = new SearchChannelObject();
				for (int j = 0; j < scharr.size(); j++) {
					SearchChannelObject curData = scharr.get(j);
					// 判断是否与上一段连续且类型相同
					if (j != 0) {
						int hhMmSsPre = TimeBarUtil.getSecondes(
								prevData.endHour, prevData.endMin,
								prevData.endSec);
						int hhMmSsCur = TimeBarUtil.getSecondes(
								curData.startHour, curData.startMin,
								curData.startSec);
						// Segments are merged only when the previous one ends exactly one second
						// before the next starts and both have the same type. A gap of more than
						// one second, or a type change, closes the previous run. Example:
						// 10:00:00–10:05:00 followed by 10:05:01–10:09:00 of the same type becomes
						// one bar, 10:00:00–10:09:00. If the next segment starts at or before the
						// previous end, it is also merged, so overlapping segments extend the run.
						if ((hhMmSsPre < hhMmSsCur && hhMmSsPre + 1 != hhMmSsCur)
								|| prevData.type != curData.type) {
							int startTimeDt = TimeBarUtil.getSecondes(
									prevData.startHour, prevData.startMin,
									prevData.startSec);
							int endTimeDt = TimeBarUtil.getSecondes(
									prevData.endHour, prevData.endMin,
									prevData.endSec);

							VideoHourOfDayInfo videoHourOfDayInfo = new VideoHourOfDayInfo(
									prevData.type, prevData.startHour,
									prevData.startMin, prevData.startSec,
									prevData.endHour, prevData.endMin,
									prevData.endSec, startTimeDt, endTimeDt);
							vdinfo.getVideoHourOfDayInfoList().add(
									videoHourOfDayInfo);
							// The closed run is already stored, so prevData is reset to the
							// current segment and becomes the new run.
							prevData.type = curData.type;
							prevData.startHour = curData.startHour;
							prevData.startMin = curData.startMin;
							prevData.startSec = curData.startSec;
							prevData.endHour = curData.endHour;
							prevData.endMin = curData.endMin;
							prevData.endSec = curData.endSec;
						} else {
							// The segment continues the run, so only its end moves forward. The
							// run keeps its original start and type.
							prevData.endHour = curData.endHour;
							prevData.endMin = curData.endMin;
							prevData.endSec = curData.endSec;
						}
					} else {
						// The first segment opens the first run. Nothing is compared against the
						// blank prevData before this point.
						prevData.type = curData.type;
						prevData.startHour = curData.startHour;
						prevData.startMin = curData.startMin;
						prevData.startSec = curData.startSec;
						prevData.endHour = curData.endHour;
						prevData.endMin = curData.endMin;
						prevData.endSec = curData.endSec;
					}

					// The last segment has no successor to close its run, so the run still open is
					// stored here. When scharr is empty the loop never runs, and vdinfo has an
					// empty list.
					if (j == scharr.size() - 1) {
						int startTimeDt = TimeBarUtil.getSecondes(
								prevData.startHour, prevData.startMin,
								prevData.startSec);
						int endTimeDt = TimeBarUtil.getSecondes(prevData.endHour,
								prevData.endMin, prevData.endSec);

						VideoHourOfDayInfo videoHourOfDayInfo = new VideoHourOfDayInfo(
								prevData.type, prevData.startHour,
								prevData.startMin, prevData.startSec,
								prevData.endHour, prevData.endMin,
								prevData.endSec, startTimeDt, endTimeDt);
						vdinfo.getVideoHourOfDayInfoList().add(videoHourOfDayInfo);
					}

				}

				//mVideoOneDayInfoList数据list会出现大量的重复数据
				deleteSameExistVideoOneDayInfo(devId, channel, selYear, selMonth,
						selDay);

				// The old entries for the same device, channel and date are removed first, so only
				// one entry exists for that key.
				mVideoOneDayInfoList.add(vdinfo);
			}
			// Returns null when the device search gives no result, or when isDiffer is false.
			// Callers must handle both cases.
			return vdinfo;
		} else {
			return null;
		}

	}

	public VideoViewerLayout getVideoViewerLayout(int position) {
		if (mDragGridViewAdapter != null && position >= 0) {
			return (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		}
		return null;
	}

	public List<VideoOneDayInfo> getmVideoOneDayInfoList() {
		return mVideoOneDayInfoList;
	}

	private List<VideoOneDayInfo> mVideoOneDayInfoList;
	private List<MultiViewLayout> mPageViews;

	private LayoutInflater inflater;
	private ViewGroup container;
	private Bundle playVideoBundle;
	public boolean isFromLiveActivity() {
		return isFromLiveActivity;
	}
	private int allWindowCount;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Four slots are created, one per window, so indexes 0 to 3 are valid everywhere else
		// (limit of 4 in onViewStopDrag and the sync loops). This must run before any code indexes
		// mPlayVideoDataList.
		for (int i = 0; i < 4; i++) {
			PlayVideoData playVideoData = new PlayVideoData();
			mPlayVideoDataList.add(playVideoData);
		}
		// The handler and the device must exist before the page views are built, because later
		// setup and the playback calls post to them.
		mLiveHandler = new ProcessHandler(this);
		initDevice();
		initPageView();
		if (isOrientationPort()) {
			initPortView();
		}
		if (isOrientationLand()) {
			initLandView();
		}

		initTimbar();
		// 供刷新使用
		isOnLine = true;
		isPlaybackToStop = true;
		isOnPauseBackground = false;
		// 设置渲染类型
		for (int i = 0; i < showViews; i++) {
			VideoViewerLayout layout = (VideoViewerLayout) mDragGridViewAdapter
					.getItem(i);
			layout.getVideoViewer().getGLView().getRenderer().setType(0);
		}
		// When entered from live view, playback starts five minutes earlier and is shown in a
		// single full-size window.
		if (isFromLiveActivity()) {
			// 回播默认显示全屏
			playVideoBeforeFiveMin(bundle);
			mLiveViewPager.setScaledToFull(true);
			mLiveViewPager.setmShowViews(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The observer is registered here as well as in onResume, so updates are received even if
		// a result arrives before onResume. The flag prevents a double registration.
		if (!isRegister) {
			mDataUpdater.registerObserver(mPlaybackVideoViewerManager);
			isRegister = true;
		}

		if (data == null)
			return;

		int dvrId;
		int channel;
		String deviceName;
		Bundle bundle = data.getExtras();

		// The return value is discarded. The "isFavorite" extra is read but not used.
		bundle.getBoolean("isFavorite");
		int selYear = bundle.getInt("year");
		int selMonth = bundle.getInt("month");
		int selDay = bundle.getInt("day");

		int alarmType = bundle.getInt("alarm_type", -1);
		int playCount = bundle.getInt("count", 1);

		int streamType = bundle.getInt("streamType" ,-1);
		//设置bundle 
		setPlayVideoBundle(bundle);
		
		isFromThumbnail = bundle.getBoolean("isFromThumbnail",false);
		//当前起始时间点
        startHour = bundle.getInt("starthour", 0);
		startMin = bundle.getInt("startmin", 0);
		startSec = bundle.getInt("startsec", 0);
		
		//获取用户选择窗口
		ArrayList<ChildInfo> mIntersections = bundle.getParcelableArrayList("sel_list");
		// Without a selection list, a single window is assumed.
		if(mIntersections!=null){
			mSelVideosNum = mIntersections.size();
		}else{
			mSelVideosNum=1;
		}
		countSyncPlay = 0;
		countPlay = 0;
		if (mIntersections == null) {
			dvrId = bundle.getInt("dvrId");
			deviceName = bundle.getString("devicename");
			channel = bundle.getInt("channel");

			PlayVideoData playVideoData = new PlayVideoData();
			playVideoData.setDvrId(dvrId);
			playVideoData.setDeviceName(deviceName);
			playVideoData.setChannel(channel);
			playVideoData.setAlarmType(alarmType);
			playVideoData.setYear(selYear);
			playVideoData.setMonth(selMonth);
			playVideoData.setDay(selDay);
			playVideoData.setStreamType(streamType);
			if (isSync) {
				onViewStopDragSync(playVideoData, playCount, true);
			} else {
				onViewStopDrag(playVideoData, mCurrPosition, playCount, true);
			}
		} else {
			// A multi-selection replaces everything: all windows are stopped first, then window 0
			// is selected and selection i is placed in window i.
			stopAllPlayVideoViews();
			if (isSync == false) {
				int size = mIntersections.size();
				// 先选中第一个窗口
				onDragMultiViewListener.itemPositionClick(0);
				for (int i = 0; i < size; i++) {
					ChildInfo childInfo = mIntersections.get(i);
					PlayVideoData playVideoData = new PlayVideoData();
					playVideoData.setDvrId(childInfo.getDvrId());
					playVideoData.setDeviceName(childInfo.getDeviceName());
					playVideoData.setChannel(childInfo.getChannel());
					playVideoData.setAlarmType(alarmType);
					playVideoData.setYear(selYear);
					playVideoData.setMonth(selMonth);
					playVideoData.setDay(selDay);
					playVideoData.setStreamType(streamType);
					onViewStopDrag(playVideoData, i, playCount, true);
				}
			} 
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

        // Full screen is used only in landscape.
        if(isOrientationPort()){
        	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The layout is inflated again and attached directly to the container, so all view
		// references must be rebuilt by initPortView or initLandView before any state is restored
		// below.
		container.removeAllViews();
        parentView = inflater.inflate(R.layout.remotevideoplay ,container,true);//接着再去填充内容
		if (isOrientationPort()) 
			{
			initPortView();
			// The current page is restored using the page width for the new orientation.
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(),mViewPageWidthPort);
			setInstallationModeBtn();
		} else
			{
			initLandView();
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(),mViewPageWidthLand);
			// 设置安装模式按钮
			setInstallationModeBtn(mInstallationMode);
		}
		
	    if(mInstallationModePopupWindow!=null){
	    	mInstallationModePopupWindow.dismiss();
	    }
		// The toolbar state is taken from the currently selected window, so mCurrPosition must be
		// a valid slot (0 to 3).
		PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
		EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
		setFishEyeBtnStatus(eyeHomeDevice, playVideoData.getChannel());
		// 设置通道信息
		setChannelMsg(mCurrPosition);
		// 设置暂停按钮icon
		setCurrPauseIcon();
		// 设置静音按钮icon
		setCurrSoundIcon();
		showFishEyeLayoutOrToolBarLayout();
		// 设置分屏
		setDisPlayModeBtn(mDisPlayMode);
		// 设置横屏播放模式布局
		setLandDisPlayModeLayout();

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
        // attachToRoot is false here because the fragment manager adds the returned view itself.
        parentView = inflater.inflate(R.layout.remotevideoplay, container ,false);
		return parentView;
	}


	@Override
	public void onDestroy() {
		isOnLine = false;
		// relayStopTimer is cancelled without a null check, so it must have been created before
		// the fragment is destroyed.
		relayStopTimer.cancel();
		isOnPauseBackground = false;
		mLiveHandler = null;
		resideMenu = null;
		clearmVideoOneDayInfoList();
		mLiveViewPager.removeAllViews();
		super.onDestroy();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// onStop clears isRegister when it unregisters, so returning to the foreground registers
		// again exactly once.
		if (isRegister == false) {
			mDataUpdater.registerObserver(mPlaybackVideoViewerManager);
			isRegister = true;
		}
		
		//未在后台停止且由推送进入时，请求播放回放数据；
		//否则刷新播放视频状态
		if(!isOnPauseBackground && isPush){
			//跳转请求播放回放数据
			initReusltData(playVideoBundle);
		}
		// The refresh message is delayed 100 ms and posted only while the handler is alive, since
		// onDestroy sets it to null.
		if (isPlaybackToStop && !isPush) {
			if (null != mLiveHandler) {
				Message message = mLiveHandler.obtainMessage();
				message.what = 123;
				mLiveHandler.sendMessageDelayed(message, 100);
			}

			int currPageIndex = mLiveViewPager.getCurrentItem();
			// The index is bounds-checked because the pager can report an index outside
			// mPageViews.
			if (currPageIndex >= 0 && mPageViews.size() > currPageIndex) {
				MultiViewLayout viewLayout = mPageViews
						.get(currPageIndex);
				viewLayout.requestLayout();
			}

		} else if (!isPlaybackToStop) {
			isPlaybackToStop = true;
		}
	}

	@Override
	public void onStop() {

		// 为true时停止全部回放
		if (isPlaybackToStop) {
			isStopThread = true;
			// This marks that playback was stopped in the background, so onResume does not replay
			// a notification request.
			isOnPauseBackground = true;
			stopAllPlayVideoViews();
			isShowBarType = -1;
			showOperationBtnInWindow();
			showPlusBtn();
			isRegister = false;
			cancelTimer();

			mDataUpdater.unRegisterObserver(mPlaybackVideoViewerManager);

			if (null != mInstallationModePopupWindow) {
				mInstallationModePopupWindow.dismiss();
			}
			if (ApplicationAttr.isFishEyeMode) {
				quitFishMode();
			}
			
		}
	

		super.onStop();
	}

	/**
	 * .待拖动到播放界面,开始连接预览
	 * 
	 * @param data
	 *            播放数据
	 * @param position
	 *            当前窗体序列号
	 * @param playCount
	 *            播放窗口数
	 * @param isFullScreen
	 */
	public void onViewStopDrag(final PlayVideoData data, int position,
			int playCount, boolean isFullScreen) {

		int count = 0;
		EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());
		// If the device is not logged in yet, each affected window is sent message 147 and nothing
		// is played. For several windows, the targets are consecutive windows starting at
		// mCurrPageIndex.
		if (!eyeHomeDevice.isLogined()) {
			// 请稍等,正在登录确认信息
			if (mLiveHandler != null) {
				if (playCount == 1) {
					Message message = mLiveHandler.obtainMessage();
					message.what = 147;
					message.arg1 = position;
					mLiveHandler.sendMessage(message);
				} else if (playCount > 1) {
					for (int i = 0; i < playCount; i++) {
						Message message = mLiveHandler.obtainMessage();
						message.what = 147;
						message.arg1 = mCurrPageIndex + i;
						mLiveHandler.sendMessage(message);
					}
				}
			}
			return;
		}

		// 播放 个数处理
		if (isFullScreen) {
			// 播放窗口限制
			playCount = playCount > 4 ? 4
					: playCount;
			for (int i = 0; i < playCount; i++) {

				PlayVideoData tmpData = null;
				int index = position;

				// A single window reuses the given position, and any live view already showing
				// that channel is stopped first. With several windows, window i is used for
				// selection i.
				if (playCount == 1) {
					int channel = data.getChannel();
					tmpData = getPlayVideoData(position);
					if (tmpData != null && !tmpData.isReopen()) {
						final boolean isNotOnlyShowTime = tmpData.isNotOnlyShowTime();

						// 停止已播放的live view
						if (isNotOnlyShowTime && playCount == 1) {
							stopExistLiveMiniView(data.getDeviceName(), channel, position);
						}
						
					}	

				} else {
					index = i;
					tmpData = getPlayVideoData(index);
				}

				// Each target window is reset to a loading, non-dragging, not-yet-successful state
				// before the play request.
				tmpData.setPlayCount(10);
				tmpData.setLoading(true);
				tmpData.setDragingTimeBar(false);

				tmpData.setProgressDrag(false);
				tmpData.setProgressDragRun(false);
				tmpData.setPlaySuccessful(false);// 播放失败

				VideoViewerLayout videoViewerLayout = getVideoViewerLayout(index);
				videoViewerLayout.getVideoViewer()
						.loadingRefresh(-1, -1, "", false);

			}

			// Windows beyond the requested count that are still playing are taken down. Sync
			// playback is stopped first because the window set is changing.
			if (playCount > 1) {
				// 同步播放停止
				if (isSync)
					mScDevice.stopPlaySync(true);

				for (count = playCount; count < 4; count++) {
					PlayVideoData playVideoData = getPlayVideoData(count);
					if (playVideoData.isPlayed()&& playVideoData.isNotOnlyShowTime()) {
						// 撤下正在播放的其他窗口
						stopPlayVideoView(count, false, true, true);
					}
				}
			}

			
			playVoide(data, position, playCount, isFullScreen);
		} else {

			playVoide(data, position, playCount, isFullScreen);
		} 
 
	}

	/**
	 * 同步已同步请求其他通道
	 * 
	 * @param data
	 * @param flag
	 *            播放窗口数
	 * @param isFromStart
	 */
	public void onViewStopDragSync(final PlayVideoData data, int flag,
			boolean isFromStart) {
		EyeHomeDevice eyeHomeDevice = mDevManager
				.getEyeHomeDeviceByDvrID(data.getDvrId());
		int currPostion = getPlayVideoDataPos(data.getDvrId(),
				data.getChannel(), data.getFlag());
		if (!eyeHomeDevice.isLogined()) {
			// 请稍等,正在登录确认信息
			if (mLiveHandler != null) {
				if (flag == 1) {
					Message message = mLiveHandler.obtainMessage();
					message.what = 147;
					message.arg1 = currPostion;
					mLiveHandler.sendMessage(message);
				} else if (flag > 1) {
					for (int i = 0; i < flag; i++) {
						Message message = mLiveHandler.obtainMessage();
						message.what = 147;
						message.arg1 = mCurrPageIndex + i;
						mLiveHandler.sendMessage(message);
					}
				}
			}
			return;
		}

		// In sync mode a single new channel restarts every played window from the same point. The
		// counters are reset so the sync start can be counted again as windows report.
		if (isSync && flag == 1) {
			// 停止已播放的live view
			stopExistLiveMiniView(data.getDeviceName(), data.getChannel(),
					mCurrPosition);
			setPlayVideoData(data, currPostion, isFromStart);

			countSyncPlay = getAllVideoViewPlayedCount();
			countPlay = 0;

			//同步停止其他通道
			stopPlayVideo(false, currPostion);

			// 重新请求所有已播放的窗口
			for (int i = 0; i < 4; i++) {
				PlayVideoData mData = mPlayVideoDataList.get(i);
				if (mData.isPlayed()) {
					mData.setPause(false);
					mData.setProgressDrag(false);
					mData.setProgressDragRun(false);
					onViewStopDrag(mData, i, 1, isFromStart);
				}

			}

		}

	}


	/**
	 * 切换窗口的暂停/播放状态
	 * 
	 * @param position
	 * @return 0 播放, 1 暂停, -1 视频不存在或加载中
	 */
	public int pageViewPausePlayVideo(int position) {
		// data is used before its null check. getPlayVideoData must return a slot for every valid
		// position.
		PlayVideoData data = getPlayVideoData(position);
		int pauseView = 0;
		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(data
				.getDvrId());
		int playbackChannelIndex = 0;
		if (device != null) {
			// The playback capability of the device is passed to every playFF call. It stays 0
			// when the device is not found.
			playbackChannelIndex = device.getLoginRsp().getDevPlayBackCap();
		}
		if (data != null && !data.isLoading() && data.isPlayed()) {
			data.setNotOnlyShowTime(true);

			// A window that is not in use is restarted at normal speed (index 4) instead of being
			// toggled.
			if (!data.isUsed()) {
				if (!isSync)
					mScDevice.playFF(data.getDvrId(), data.getChannel(),
							playSpeeds[4], playbackChannelIndex);
				data.setPlaySpeedIndex(4);
				data.setPause(false);
				onViewStopDrag(data, position, 1, true);

			} else {
				// Resume resets to speed index 4 and clears single-frame mode. Audio is unmuted
				// only for the selected window, only with sound on and normal speed.
				if (data.isPause()) {
					mScDevice.playFF(data.getDvrId(), data.getChannel(),
							playSpeeds[4], playbackChannelIndex);
					data.setPlaySpeedIndex(4);
					data.setPause(false);
					data.setSingleFrame(false);
					mScDevice.playResume(data.getDvrId(), data.getChannel());
					pauseView = 0;

					if (position == mCurrPosition) {
						if (isOpenAudio && data.getPlaySpeedIndex() == 4) {
							mScDevice.playMute(data.getDvrId(),data.getChannel(), 0);
						} else {
							mScDevice.playMute(data.getDvrId(),data.getChannel(), 1);
						}
					}
				} else {
					// In sync mode the device calls are skipped and only the local pause state
					// changes.
					if (!isSync)
						mScDevice.playFF(data.getDvrId(), data.getChannel(),
								playSpeeds[4], playbackChannelIndex);
					data.setPlaySpeedIndex(4);
					data.setPause(true);
					data.setSingleFrame(false);
					if (!isSync)
						mScDevice.playPause(data.getDvrId(), data.getChannel());
					pauseView = 1;
				}

			}

		} else {
			// 视频不存在 加载中
			pauseView = -1;
		}
		return pauseView;
	}
}
