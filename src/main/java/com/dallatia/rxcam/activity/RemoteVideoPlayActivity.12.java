package com.dallatia.rxcam.activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class RemoteVideoPlayActivity extends AppBaseFragment {
	private static final String TAG = RemoteVideoPlayActivity.class.getSimpleName();

	private DevicesManager mDevManager;

	private int mCurrPosition;// 当前点击的屏幕号
	private Handler mLiveHandler;

	private VideoViewerLayoutGroup mLiveViewPager;
	private int mCurrPageIndex;
	private Bundle bundle;
	private CalendarProgressBar mCalendarProgressBar;
	private ShowTimeProgressBar mShowTimeProgressBar;
	private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;// 下方显示时间和时间条的ScrollView
	private int mNormalScreenWidth;
	private int mNormalScreenHeight;
	private SCDevice mScDevice;
	private boolean isSync = false;
	private int isShowBarType;
	private int[] playSpeeds;
	private boolean isOpenAudio = false;
	private ResideMenu resideMenu;
	/**
	 * 时间日期工具类
	 */
	private TimeBarUtil mTimeBarUtil;
	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;

	/**
	 * Stops every one of the four slots that is used, loading or played, then rebuilds the time
	 * bar for the selected slot starting from the current time. In sync mode the shared sync
	 * playback is stopped once, before the per-slot stops.
	 */
	public void stopAllPlayVideoViews() {
		if (isSync) {
			mScDevice.stopPlaySync(true);
		}
		// The slot count of 4 is fixed here and in the other loops; the slot indices run 0 to 3.
		for (int i = 0; i < 4; i++) {
			PlayVideoData pd = getPlayVideoData(i);
			if (pd.isUsed() || pd.isLoading() || pd.isPlayed()) {
				stopPlayVideoView(i, false, true, true);
			}
		}
		Calendar rightC = Calendar.getInstance();
		mTimeBarUtil.setStartDate(rightC);
		buildTimeBar(mCurrPosition, mNormalScreenWidth, mNormalScreenHeight, false);
	}

	/**
	 * 停止回放通道
	 * 
	 * @param position
	 * @return 是否停止了正在回放的通道
	 */
	public boolean stopPlayVideo(int position) {
		// The time bar scroll is reset even when the slot is not playing and false is returned.
		mTimeBarHorizontalScrollView.scrollTo(0, 0);
		PlayVideoData pd = getPlayVideoData(position);
		EyeHomeDevice en = mDevManager.getEyeHomeDeviceByDvrID(pd.getDvrId());
		// A capability of 0 is passed to the SDK when the device for this dvr id is not found.
		int devStartType = 0;
		if (en != null) {
			devStartType = en.getLoginRsp().getDevPlayBackCap();
		}
		if (pd != null && pd.isPlayed()) {
			// 非同步回放时恢复正常速度
			if (!isSync) {
				// Index 4 of playSpeeds is the normal speed; the slot is returned to it before
				// stopping, so the next play starts at normal speed.
				mScDevice.playFF(pd.getDvrId(), pd.getChannel(), playSpeeds[4], devStartType);
			}
			pd.setPlaySpeedIndex(4);
			stopPlayVideoView(position, false, true, false);
			// A stopped slot is left paused and out of single-frame mode.
			pd.setPause(true);
			pd.setSingleFrame(false);
			if (position == mCurrPosition) {
				mTimeBarUtil.resetSelectTime();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 停止回放
	 * 
	 * @param isStopSync
	 *            是否停止全部通道
	 * @param position
	 *            指定停止的通道
	 * @return
	 */
	public boolean stopPlayVideo(boolean isStopSync, int position) {
		// In sync mode every slot is stopped, whatever isStopSync and position say, and the sync
		// speed is reset to normal afterwards.
		if (isSync) {
			mScDevice.stopPlaySync(true);
			// The result is read before the loop because stopping clears each slot's played state.
			boolean result = checkAllVideoViewIsPlayed();
			for (int i = 0; i < 4; i++) {
				stopPlayVideo(i);
			}
			mScDevice.playFFSync(playSpeeds[4]);
			return result;
		} else {
			if (isStopSync) {
				boolean result = checkAllVideoViewIsPlayed();
				for (int i = 0; i < 4; i++) {
					stopPlayVideo(i);
				}
				return result;
			} else {
				return stopPlayVideo(position);
			}
		}
	}

	/**
	 * 停止某一路
	 */
	public void stopPlayVideoView(int position, boolean canNotify, boolean changeMiniState, boolean selected) {
		VideoViewerLayout videoViewerLayout = getVideoViewerLayout(position);
		PlayVideoData pd = getPlayVideoData(position);
		videoViewerLayout.getVideoViewer().stopRefresh(pd.getDvrId(), pd.getChannel());
		if (canNotify) {
			videoViewerLayout.pushVideoViewer();
		}
		resetLiveMiniView(position, changeMiniState, selected, false);
	}

	/**
	 * 停止录像
	 */
	public void stopRecord(PlayVideoData playVideoData) {
		playVideoData.setRecording(false);
		mScDevice.playRecordStop(playVideoData.getDvrId(), playVideoData.getChannel());
	}

	/**
	 * 设置SDK快进的值
	 * 
	 * @param isOrientationLand
	 *            快进是向前还是向后
	 * @return String 速度信息
	 */
	public String videoPlayFF(boolean isOrientationLand) {
		String speedInfo = "";
		if (isSync) {
			// Stays 0, the slowest speed, if no slot is both used and played.
			int playSpeedIndx = 0;
			for (int i = 0; i < 4; i++) {
				PlayVideoData playVideoData = getPlayVideoData(i);
				if (playVideoData.isUsed()) {
					// In sync mode the per-slot call only updates each slot's index and mute
					// state; the SDK speed is set once, below, for all slots together.
					speedInfo = videoPlayFF(isOrientationLand, i);
				}
				if (playVideoData != null && playVideoData.isPlayed() && playVideoData.isUsed()) {
					// The last used, played slot wins; all synced slots are expected to share one
					// index.
					playSpeedIndx = playVideoData.getPlaySpeedIndex();
				}
			}
			mScDevice.playFFSync(playSpeeds[playSpeedIndx]);
			return speedInfo;
		} else {
			speedInfo = videoPlayFF(isOrientationLand, mCurrPosition);
		}
		return speedInfo;
	}

	/**
	 * 设置SDK快进的值
	 * 
	 * @param isOrientationLand
	 *            快进是向前还是向后
	 * @param position
	 * @return String 速度信息
	 */
	public String videoPlayFF(boolean isOrientationLand, int position) {
		// Returned unchanged, the normal-speed text, when the slot is not both played and used.
		String speedInfo = getSpeedInfo(4);
		PlayVideoData playVideoData = getPlayVideoData(position);
		EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
		int devStartType = 0;
		if (eyeHomeDevice != null) {
			devStartType = eyeHomeDevice.getLoginRsp().getDevPlayBackCap();
		}
		if (playVideoData != null && playVideoData.isPlayed() && playVideoData.isUsed()) {
			// 首先判断是否可以快进或者慢进
			int dvrId = playVideoData.getDvrId();
			int channel = playVideoData.getChannel();
			int speedIndex = playVideoData.getPlaySpeedIndex();
			// Stepping skips index 4 in both directions, so leaving a slower or faster speed never
			// stops at normal. For example, index 3 forward becomes 5, and index 5 backward
			// becomes 3. From 4, forward gives 5 and backward gives 3.
			if (isOrientationLand) {
				if (++speedIndex == 4) {
					++speedIndex;
				}
			} else {
				if (--speedIndex == 4) {
					--speedIndex;
				}
			}
			// An index inside playSpeeds is stored and applied. Past either end, the stored index
			// is not changed, and only the end speed text is shown.
			if (-1 < speedIndex && speedIndex < playSpeeds.length) {
				playVideoData.setPlaySpeedIndex(speedIndex);
				if (!isSync) {
					mScDevice.playFF(dvrId, channel, playSpeeds[speedIndex], devStartType);
				}
				if (position == mCurrPosition) {
					// Audio plays only on the selected slot at normal speed with audio switched
					// on; every other speed is muted, value 1.
					if (isOpenAudio && speedIndex == 4) {
						mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), 0);
					} else {
						mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), 1);
					}
				}
				speedInfo = getSpeedInfo(speedIndex);
			} else if (speedIndex >= playSpeeds.length) {
				speedInfo = getSpeedInfo(playSpeeds.length - 1);
				// At the end of the range, the SDK speed is sent again only when leaving
				// single-frame mode, so that playback resumes at that end speed.
				if (playVideoData.isSingleFrame()) {
					mScDevice.playFF(dvrId, channel, playSpeeds[playSpeeds.length - 1], devStartType);
					playVideoData.setSingleFrame(false);
				}
			} else if (speedIndex < 0) {
				speedInfo = getSpeedInfo(0);
				if (playVideoData.isSingleFrame()) {
					mScDevice.playFF(dvrId, channel, playSpeeds[0], devStartType);
					playVideoData.setSingleFrame(false);
				}
			}
			// Any speed change ends single-frame mode. Any index other than 4, including an
			// out-of-range one, marks the slot paused.
			playVideoData.setSingleFrame(false);
			if (speedIndex != 4) {
				playVideoData.setPause(true);
			} else {
				playVideoData.setPause(false);
			}
		}
		return speedInfo;
	}

	class LivePageChangeListener implements VideoViewerLayoutGroup.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting a page counts as a slot click only in single-view layout.
			if (mLiveViewPager.getmShowViews() == 1) {
				onDragMultiViewListener.itemPositionClick(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// Only state 1 refreshes the cached page index; every other state is ignored.
			if (state != 1) {
				return;
			}
			mLiveViewPager.getCurrentItem();
			mCurrPageIndex = mLiveViewPager.getCurrPageIndex();
		}
	}

	/**
	 * Holds the fragment weakly so pending messages do not keep it alive. Messages after it is
	 * gone are recorded and dropped.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<RemoteVideoPlayActivity> mWeakReference;

		public ProcessHandler(RemoteVideoPlayActivity activity) {
			mWeakReference = new WeakReference<RemoteVideoPlayActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakReference == null) {
				CrashHandler.saveCrashInfo2File("RemoteVideoPlayActivity-" + 889);
				return;
			}
			RemoteVideoPlayActivity activity = mWeakReference.get();
			if (activity == null) {
				CrashHandler.saveCrashInfo2File("RemoteVideoPlayActivity-" + 888);
				return;
			}
			Bundle bundle = msg.getData();
			Object obj = msg.obj;
			switch (msg.what) {
			// 停止播放回调
			case 227:
				// Defaults to false when the message carries no bundle.
				boolean isRelayMode = false;
				if (bundle != null) {
					isRelayMode = bundle.getBoolean("isRelayMode");
				}
				activity.stopLivePlay(msg.arg1, false, isRelayMode);
				break;
			case 105:
				activity.removeLiveAnimAndView(msg.arg1, 0);
				break;
			case 153:
				int pos = activity.getOperationPos(msg.arg1);
				// isShowBarType 0 takes a snapshot, and 1 toggles recording; any other value does
				// nothing.
				if (activity.isShowBarType == 0) {
					activity.saveSnapshot(pos);
				} else if (activity.isShowBarType == 1) {
					activity.changeRecordState(pos, true);
				}
				break;
			case 106:
				activity.showToast(R.string.msg_no_authority);
				break;
			case 107:
				activity.showToast(R.string.channel_authority_limited);
				break;
			case 109:
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData pt = (PlayVideoData) obj;
					activity.startRender(pt);
				}
				break;
			case 25:
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData pt = (PlayVideoData) obj;
					BuglyLog.i(TAG, "===>>  Request open stream!");
					BuglyLog.e(
							TAG,
							"===>>  "
									+ AppUtil.getChannelInfo(activity.getActivity(), pt.getDvrId(), pt.getChannel()));
					activity.progressPlayCloseStream(pt);
				}
				break;
			case 26:
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData pt = (PlayVideoData) obj;
					BuglyLog.i(TAG, "===>>  Open stream successfully!");
					BuglyLog.e(
							TAG,
							"===>>  "
									+ AppUtil.getChannelInfo(activity.getActivity(), pt.getDvrId(), pt.getChannel()));
					activity.progressPlaySuccessful(pt);
				}
				break;
			case 27:
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData pt = (PlayVideoData) obj;
					BuglyLog.i(TAG, "===>>  Failed to open stream!");
					BuglyLog.e(
							TAG,
							"===>>  "
									+ AppUtil.getChannelInfo(activity.getActivity(), pt.getDvrId(), pt.getChannel()));
					activity.progressPlayFail(pt);
				}
				break;
			case 28:
				PlayVideoData pvData = (PlayVideoData) msg.obj;
				if (pvData != null) {
					activity.progressManyOpteration(pvData);
				}
				break;
			case 209:
				activity.startTimeBarRefresh(msg.arg1);
				break;
			case 147: // 回放失败
				activity.stopPlayVideoView(msg.arg1, false, true, true);
				activity.showToast(R.string.connect_fail);
				break;
			case 602:
				activity.showToast(R.string.connect_fail);
				break;
			case 186: // 相剂模式接收消息
				activity.setDisPlayMode(msg.arg1);
				break;
			case 185: // 画面模式接收消息
				activity.setInstallationMode(msg.arg1);
				break;
			case 187:
				activity.showToast(R.string.label_not_support_fisheye);
				break;
			case 119:
				PlayVideoData playVideoData = (PlayVideoData) obj;
				if (playVideoData != null) {
					EyeHomeDevice device = activity.mDevManager.getEyeHomeDeviceByDevName(playVideoData
							.getDeviceName());
					if (activity.checkIsSupportThum(device)) {
						if (activity.isOrientationPort()) {
							activity.mHead.mRecordTypeBtn.setVisibility(View.VISIBLE);
						}
						activity.hideLightAndAlarmBtn(0);
					} else {
						if (activity.isOrientationPort()) {
							activity.mHead.mRecordTypeBtn.setVisibility(View.GONE);
						}
					}
				}
				break;
			case 120:
				if (activity.isOrientationPort()) {
					activity.mHead.mRecordTypeBtn.setVisibility(View.GONE);
				}
				activity.hideLightAndAlarmBtn(0);
				break;
			case 123:
				activity.restoreLiveStatus();
				activity.setSelectedVideoViewsBGColor();
				break;
			case 191:
				activity.setonConfigurationChangedDisPlayMode();
				break;
			case 202:
				activity.mCalendarProgressBar.invalidate();
				activity.mShowTimeProgressBar.invalidate();
				break;
			case 205:
				activity.refreshSelectVideoTimeBar(msg.getData().getLong("timestamp"), msg.arg1);
				break;
			case 208: // 搜索录像时间段完成
				Log.e("TAG", "===========>> ACTION_SEARCH_DAY_DONE");
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData playData = (PlayVideoData) obj;
					activity.searchDayDetail(playData);
				}
				break;
			case 204: // 搜索录像信息完成后填充时间条
				// Rebuilds the bar with the stored normal-screen size, whatever the current
				// orientation.
				activity.buildTimeBar(msg.arg1, activity.mNormalScreenWidth, activity.mNormalScreenHeight, false);
				break;
			case 210: // 重置时间条滑动状态
				activity.resetProgreeDrag(msg.arg1);
				break;
			// 重新搜索当前日期时间条的播放信息
			case 214:
				activity.searchPlayTimeByChannel(msg.arg1);
				break;
			case 226:
				Bundle b = msg.getData();
				// Missing keys default to -1.
				int data = b.getInt("data", -1);
				long flag = b.getLong("flag", -1);
				activity.mDevManager.getEyeHomeDeviceByDvrID(msg.arg1);
				activity.setInformationBar(msg.arg1, msg.arg2, data, flag);
				break;
			case 501:
				activity.showToast(R.string.msg_screenshot_save_succeed);
				break;
			case 1001:
				activity.dragStopToPlay(activity.mCurrPosition);
				break;
			case 1002:
				activity.getPlayVideoData(activity.mCurrPosition).setDragingTimeBar(true);
				break;
			case 2002:
				if (activity.resideMenu != null) {
					activity.resideMenu.openMenu(R.drawable.menu_live);
				}
				break;

			case 10004:
				// arg1 0 means obj is a LinearLayout whose first child is an ImageView. Any other
				// arg1 means obj is an ImageView, and arg2 is the image resource to set.
				if (msg.arg1 == 0) {
					LinearLayout recordBar = (LinearLayout) obj;
					recordBar.setClickable(true);
					ImageView ibtn = (ImageView) recordBar.getChildAt(0);
					recordBar.setBackgroundResource(R.drawable.imagebutton);
					ibtn.setVisibility(View.VISIBLE);
				} else {
					ImageView imageView = (ImageView) obj;
					imageView.setBackgroundResource(R.drawable.imagebutton);
					imageView.setImageResource(msg.arg2);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 刷新播放时间
	 * 
	 * @param position
	 *            : 需要刷新时间条的画面位置
	 */
	public void startTimeBarRefresh(int position) {
		// Only the selected slot drives the time bar.
		if (position != mCurrPosition) {
			return;
		}
		PlayVideoData playVideoData = getPlayVideoData(position);
		// 用户如果正在拖动时间条，回放线程就不要同时更新时间条了
		if (playVideoData.isDragingTimeBar()) {
			return;
		}
		// 如果没有在执行回放，不处理时间条更新
		if (!playVideoData.isPlayed()) {
			return;
		}
		if (!playVideoData.isUsed()) {
			return;
		}
		if (playVideoData.isStop()) {
			return;
		}
		long playTs = 0;
		// In sync mode one shared play time is used for all slots.
		if (!isSync) {
			playTs = mScDevice.getPlayTime(playVideoData.getDvrId(), playVideoData.getChannel());
		} else {
			playTs = mScDevice.getPlayTimeSync();
		}
		if (playTs < 0) {
			// 获取播放时间失败时不再更新时间条
			return;
		}
		// 统一获取到的时间秒数或毫秒数都要转为毫秒
		long playTsMillis = TimeBarUtil.getTimeInMillis(playTs);
		Calendar selCal = mTimeBarUtil.getSelectTime();
		long selTs = selCal.getTimeInMillis();
		boolean isTheSameTime = false;
		// A play time less than 3000 ms past the selected time counts as matching. Anything
		// earlier also counts, because the difference is negative.
		if (playTsMillis - selTs < 3000) {
			isTheSameTime = true;
		}
		if (!isTheSameTime) {
			// Counts consecutive ticks that jumped 3 s or more ahead. Once the count equals the
			// play count, the jump is accepted and the counter is cleared. For example, with a
			// play count of 3, the third far-off tick moves the bar.
			playVideoData.setLargeTimeCount(playVideoData.getLargeTimeCount() + 1);
		}
		if (playVideoData.getLargeTimeCount() == playVideoData.getPlayCount()) {
			playVideoData.setLargeTimeCount(0);
			isTheSameTime = true;
		}
		// A selection still at the bar's first time always accepts the play time, so the first
		// tick after start moves the bar.
		if (selTs == mTimeBarUtil.getFirstTime().getTimeInMillis()) {
			playVideoData.setLargeTimeCount(0);
			isTheSameTime = true;
		}

		Calendar s = Calendar.getInstance();
		s.setTimeInMillis(playTsMillis);
		// The bar is updated only when time moves forward by more than 500 ms, which avoids
		// redraws for sub-second jitter.
		if (mLiveHandler != null && playTsMillis > selTs && playTsMillis - selTs > 500 && isTheSameTime) {
			if (isSync) {
				// In sync mode all four slots get the same timestamp, and each is posted from its
				// own short thread. Their arrival order is not fixed.
				for (int pos = 0; pos < 4; pos++) {
					final int position2 = pos;
					final long timeStamp2 = playTs;
					new Thread() {
						@Override
						public void run() {
							Message msg = mLiveHandler.obtainMessage();
							msg.what = 205;
							msg.arg1 = position2;
							Bundle b = new Bundle();
							b.putLong("timestamp", timeStamp2);
							msg.setData(b);
							mLiveHandler.sendMessage(msg);
						}
					}.start();
				}
			} else {
				Message msg = mLiveHandler.obtainMessage();
				msg.what = 205;
				msg.arg1 = position;
				Bundle b = new Bundle();
				// The raw playTs, not the millisecond value, is sent; the receiver gets seconds or
				// milliseconds as the SDK gave them.
				b.putLong("timestamp", playTs);
				msg.setData(b);
				mLiveHandler.sendMessage(msg);
			}
		}
	}

	class PlayHourInfo {
		boolean hasTime = false;// current hour has time
		int startHour = 0;
		int startMin = 0;
		int startSec = 0;
	}
}
