package com.dallatia.rxcam.activity;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.util.RalayStopTimerTask;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * 远程回放主界面
 */
public class RemoteVideoPlayActivity extends AppBaseFragment {

	private final static String TAG = RemoteVideoPlayActivity.class.getSimpleName();

	private int mNormalScreenWidth;
	private int mNormalScreenHeight;

	private SCDevice mScDevice;//设备信息
	private DevicesManager mDevManager;//设备信息管理类
	private int allWindowCount;//窗口数量
	private int mCurrPageIndex = 0;//当前分屏模式开始窗口位置
	private int mCurrPosition;//当前选中窗口位置
	private int isShowBarType; //时间轴风格(分,中,大)
	private int showViews;//当前分屏模式下窗口数量

	private TimeBarUtil mTimeBarUtil;//时间轴功能类
	private DragGridViewAdapter mDragGridViewAdapter; //gridview的视频view适配器
	private int mTotalViews;//窗口数量
	private int mSelVideosNum;//正在播放回放数
	private Timer relayStopTimer; //转发计时器

	private ArrayList<PlayVideoData> mPlayVideoDataList;//播放数据与播放状态集合
	private TextView playbackSpeedText;//本地与远程回放速度值
	private TextView showChannelInfoText;//当前播放录像的通道名和回放时间

	private Bundle bundle;
	private List<VideoOneDayInfo> mVideoOneDayInfoList; //录像列表数据
	private boolean isSync = false; //多路回放是否同步
	private Handler mLiveHandler;
	private TimerTaskManager mTimerTaskManager; //计时器集合管理类

	/**
	 * 转发回放计时器
	 * @param dvrID
	 * @param position
	 */
	private void startRelayTimerTask(final int dvrID, final int position) {
		// The relay timer applies only to devices reached by DDNS id whose P2P connection
		// currently runs over a relay; direct connections never get a stop timer.
		EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrID);
		if (eyeHomeDevice != null && eyeHomeDevice.isUseDDNSid()
				&& eyeHomeDevice.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
			String pid = eyeHomeDevice.getDdnsid();
			// At most one relay timer exists per ddnsid, so opening a second window on the same
			// relayed device neither restarts the 600000 ms countdown nor repeats the toast.
			if (!mTimerTaskManager.isTimerTaskExist(pid)) {
				RalayStopTimerTask task = new RalayStopTimerTask(pid) {
					@Override
					public void run() {
						String pid = this.getDdnsid();
						// The stop message is sent only if the window that started the relay is
						// still the selected one; if the selection moved, the task fires and does
						// nothing.
						if (mLiveHandler != null && position == mCurrPosition) {
							Message stopRelay = mLiveHandler.obtainMessage();
							stopRelay.what = 204;
							stopRelay.arg1 = position;
							Bundle bundle = new Bundle();
							// The handler receives the ddnsid so it can tear down the relay for
							// that peer, not just for the window position carried in arg1.
							bundle.putString("ddnsid", pid);
							stopRelay.setData(bundle);
							mLiveHandler.sendMessage(stopRelay);
						}
					}
				};
				// 10分钟后停止转发
				relayStopTimer.schedule(task, 600000L);
                showToast(R.string.msg_relay);
			}
		}
	}

	/**
	 * 停止当前页面所有窗口录像状态
	 */
	private void stopALLRecordState() {
		// 检测存储空间是否可用
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 禁止录像
            showToast(R.string.nostorage);
			return;
		}
		boolean isRemindInfo = false;
		// Only the windows on the current page are checked: positions mCurrPageIndex through
		// mCurrPageIndex plus showViews minus 1. For example, page index 4 with 4 views covers
		// slots 4 to 7.
		for (int i = 0; i < showViews; i++) {
			int offsetPosition = i + mCurrPageIndex;
			if (mPlayVideoDataList.size() > offsetPosition && offsetPosition >= 0) {
				PlayVideoData playVideoData_record = mPlayVideoDataList.get(offsetPosition);
				if (playVideoData_record == null || !playVideoData_record.isUsed()) {
					continue;
				}
				if (mScDevice != null) {
					final int dvrId = playVideoData_record.getDvrId();
					final int channel = playVideoData_record.getChannel();
					// The flag is cleared before the background stop call, so the UI treats the
					// slot as not recording right away, even though the device call runs later on
					// a separate thread.
					if (playVideoData_record.isRecording()) {
						playVideoData_record.setRecording(false);
						new Thread() {
							@Override
							public void run() {
								mScDevice.liveStopRecord(dvrId, channel);
							}
						}.start();
						isRemindInfo = true;
					}
				}
			}
		}
		if (isRemindInfo) {
            showToast(R.string.record_done);
		}
		showOperationBtnInWindow();
	}

	/**
	 * 停止所有窗口播放
	 * @param lostConnect
	 */
	private void stopAllLiveVideoViews(boolean lostConnect) {
		if (showChannelInfoText != null) {
			showChannelInfoText.setText("");
		}
		// Speed index 4 is the value that stopped slots are reset to, so the speed label matches a
		// fresh window.
		String mSpeedText = getSpeedInfo(4);
		playbackSpeedText.setText(mSpeedText);

		stopAllRelayTimerTask();

		int count = mPlayVideoDataList.size();
		if (mScDevice != null) {
			// Sync playback is stopped once for the whole group before the windows are stopped one
			// by one.
			if (isSync) {
				mScDevice.stopPlaySync(true);
			}
			for (int i = 0; i < count; i++) {
				PlayVideoData playVideoData = mPlayVideoDataList.get(i);
				if (playVideoData.isUsed()) {
					stopLivePlay(i, lostConnect);
				}
			}
		}
	}

	/**
	 * 停止所有转发播放的线程
	 */
	private void stopAllRelayTimerTask() {
		mTimerTaskManager.clearTimerTask();
	}

	/**
	 * 停止所有局部其他窗口播放
	 * @param lostConnect
	 * @param position
	 */
	private void stopAppointedLiveVideoViews(boolean lostConnect, int position) {
		if (showChannelInfoText != null) {
			showChannelInfoText.setText("");
		}
		String mSpeedText = getSpeedInfo(4);
		playbackSpeedText.setText(mSpeedText);

		stopAllRelayTimerTask();

		int count = mPlayVideoDataList.size();
		if (mScDevice != null) {
			if (isSync) {
				mScDevice.stopPlaySync(true);
			}
			for (int i = 0; i < count; i++) {
				PlayVideoData playVideoData = mPlayVideoDataList.get(i);
				// The given position is left playing while every other window is stopped.
				if(i==position){
					continue;
				}
				if (playVideoData.isUsed()) {
					stopLivePlay(i, lostConnect);
				}
			}
		}

	}

	/**
	 * 关闭已经播放的小窗视频
	 * @param deviceName
	 * @param channel
	 * @param videoViewPosition
	 */
	private void stopExistLiveMiniView(String deviceName, int channel, int videoViewPosition) {
		int count = mPlayVideoDataList.size();
		// Unlike the callers above, this uses mScDevice without a null check, so a device must
		// already be connected.
		if (isSync) {
			mScDevice.stopPlaySync(true);
		}
		for (int position = 0; position < count; position++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(position);
			// This stops only the first other window showing the same device name and channel,
			// which keeps one stream per channel.
			if (videoViewPosition != position && deviceName.equals(playVideoData.getDeviceName())
					&& channel == playVideoData.getChannel()) {
				stopPlayVideoView(position, false, true, true);
				break;
			}
		}
	}

	/**
	 * This is the same teardown as the three-argument overload below, but the view removal here
	 * uses the default refresh behaviour.
	 */
	private void stopLivePlay(final int position, boolean lostConnect) {
		if (position == mCurrPosition) {
			if (showChannelInfoText != null) {
				showChannelInfoText.setText("");
			}
			String mSpeedText = getSpeedInfo(4);
			playbackSpeedText.setText(mSpeedText);
		}
		PlayVideoData playVideoData = mPlayVideoDataList.get(position);
		if (playVideoData != null) {
			playVideoData.setPlaySuccessful(false);
		}
		// This block stops only a window that is playing or still loading, and only while a device
		// connection exists. The list entry is dereferenced here even though the null check above
		// allows null.
		if ((playVideoData.isUsed() || playVideoData.isLoading()) && mScDevice != null) {
			final int dvrId = playVideoData.getDvrId();
			final int channel = playVideoData.getChannel();
			if (playVideoData.isRecording()) {
				changeRecordState(position, false);
			}
			// Audio is muted only for the selected window, because only that window has sound
			// enabled.
			if (mCurrPosition == position) {
				mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), -1);
			}
			mScDevice.playStop(dvrId, channel, isSync);
			this.removeLiveAnimAndView(position, 0);
            EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());

			// The relay timer is shared by every window on the same ddnsid, so it is removed only
			// when no other used window points at that ddnsid.
			if (eyeHomeDevice.isUseDDNSid()) {
				String ddnsid = eyeHomeDevice.getDdnsid();
				int ddnsNum = 0;
				// This loop reads indices up to mTotalViews, so mPlayVideoDataList must hold at
				// least mTotalViews entries. The current position is skipped because it is still
				// marked used until the end of this block.
				for (int countDDns = 0; countDDns < mTotalViews; countDDns++) {
					PlayVideoData existDevice = mPlayVideoDataList.get(countDDns);
					if (existDevice.isUsed()) {
						if (countDDns != position) {
							EyeHomeDevice eyeHomeDevicePreSame = mDevManager
									.getEyeHomeDeviceByDvrID(existDevice.getDvrId());
							if (eyeHomeDevicePreSame.isUseDDNSid()) {
								if (ddnsid.equalsIgnoreCase(eyeHomeDevicePreSame.getDdnsid())) {
									ddnsNum++;
								}
							}
						}
					}
				}
				// With ddnsNum of 0 this was the last window on the device, so its relay stop
				// timer is cancelled; otherwise the timer keeps running for the remaining windows.
				if (ddnsNum == 0) {
					if (mTimerTaskManager.isTimerTaskExist(ddnsid)) {
						mTimerTaskManager.removeTimerTask(ddnsid);
					}
				}
			}
			playVideoData.setUsed(false);
			playVideoData.setLoading(false);
		}
		// A lost connection wipes the slot back to its initial values, including speed index 4, so
		// the window cannot be resumed or matched by dvrId and channel later.
		if (lostConnect) {
			playVideoData.setDeviceName("");
			playVideoData.setDvrId(-1);
			playVideoData.setChannel(-1);
			playVideoData.setOldDvrId(-1);
			playVideoData.setOldChannel(-1);
			playVideoData.setStop(true);
			playVideoData.setPlayed(false);
			playVideoData.setUsed(false);
			playVideoData.setLoading(false);
			playVideoData.setRecording(false);
			playVideoData.setPause(false);
			playVideoData.setSingleFrame(false);
			playVideoData.setYear(0);
			playVideoData.setMonth(0);
			playVideoData.setDay(0);
			playVideoData.setOldYear(0);
			playVideoData.setOldMonth(0);
			playVideoData.setOldDay(0);
			playVideoData.setSearchChannelObjects(null);
			playVideoData.setStreamType(-1);
			playVideoData.setOldStreamType(-1);
			playVideoData.setPosition(-1);
			playVideoData.setProgressDrag(false);
			playVideoData.setPlaySpeedIndex(4);
			playVideoData.setPush(false);
		}
	}

	/**
	 * 停止指定窗口回放
	 * @param position
	 * @param lostConnect
	 * @param mViewRefresh
	 */
	private void stopLivePlay(final int position, boolean lostConnect, boolean mViewRefresh) {
		if (position == mCurrPosition) {
			if (showChannelInfoText != null) {
				showChannelInfoText.setText("");
			}
			String mSpeedText = getSpeedInfo(4);
			playbackSpeedText.setText(mSpeedText);
		}
		PlayVideoData playVideoData = mPlayVideoDataList.get(position);

		if (playVideoData != null) {
			playVideoData.setPlaySuccessful(false);
		}
		if ((playVideoData.isUsed() || playVideoData.isLoading()) && mScDevice != null) {
			final int dvrId = playVideoData.getDvrId();
			final int channel = playVideoData.getChannel();

			// 停止录像
			if (playVideoData.isRecording()) {
				changeRecordState(position, false);
			}
			if (mCurrPosition == position) {
				mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), -1);
			}
			mScDevice.playStop(dvrId, channel, isSync);
			// The mViewRefresh flag is passed on so that the caller decides whether the grid view
			// is redrawn after removal.
			this.removeLiveAnimAndView(position, 0, mViewRefresh);
			EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
			
			if (eyeHomeDevice.isUseDDNSid()) {
				String ddnsid = eyeHomeDevice.getDdnsid();
				int ddnsNum = 0;
				for (int countDDns = 0; countDDns < mTotalViews; countDDns++) {
					PlayVideoData existDevice = mPlayVideoDataList.get(countDDns);
					if (existDevice.isUsed()) {
						if (countDDns != position) {
							EyeHomeDevice eyeHomeDevicePreSame = mDevManager
									.getEyeHomeDeviceByDvrID(existDevice.getDvrId());
							if (eyeHomeDevicePreSame.isUseDDNSid()) {
								if (ddnsid.equalsIgnoreCase(eyeHomeDevicePreSame.getDdnsid())) {
									ddnsNum++;
								}
							}
						}
					}
				}
				if (ddnsNum == 0) {
					//停止该双向p2p中的转发计时器
					if (mTimerTaskManager.isTimerTaskExist(ddnsid)) {
						mTimerTaskManager.removeTimerTask(ddnsid);
					}
				}
			}
			playVideoData.setUsed(false);
			playVideoData.setLoading(false);
		}
		if (lostConnect) {
			playVideoData.setDeviceName("");
			playVideoData.setDvrId(-1);
			playVideoData.setChannel(-1);
			playVideoData.setOldDvrId(-1);
			playVideoData.setOldChannel(-1);
			playVideoData.setStop(true);
			playVideoData.setPlayed(false);
			playVideoData.setUsed(false);
			playVideoData.setLoading(false);
			playVideoData.setRecording(false);
			playVideoData.setPause(false);
			playVideoData.setSingleFrame(false);
			playVideoData.setYear(0);
			playVideoData.setMonth(0);
			playVideoData.setDay(0);
			playVideoData.setOldYear(0);
			playVideoData.setOldMonth(0);
			playVideoData.setOldDay(0);
			playVideoData.setSearchChannelObjects(null);
			playVideoData.setStreamType(-1);
			playVideoData.setOldStreamType(-1);
			playVideoData.setPosition(-1);
			playVideoData.setProgressDrag(false);
			playVideoData.setPlaySpeedIndex(4);
			playVideoData.setPush(false);
		}
	}

	/**
	 * 停止远程回放找不到录像数据
	 * @param mPlayVideoData
	 */
	private void stopPlayByNoData(PlayVideoData mPlayVideoData) {
		//获得当前回放在回放集合中的position
		int existPlayPosition = this.getPlayVideoDataPos(mPlayVideoData.getDvrId(), mPlayVideoData.getChannel(),
				mPlayVideoData.getFlag());
		if (existPlayPosition != -1) {
			stopPlayVideoView(existPlayPosition, false, false, true);
			this.buildTimeBar(existPlayPosition, mNormalScreenWidth, mNormalScreenHeight, false);
			// A value of -1 resets the time-bar style after the bar is rebuilt for the emptied
			// window.
			isShowBarType = -1;
			showOperationBtnInWindow();
			// mSelVideosNum counts the pending playbacks; the "no video found" toast appears only
			// when the last of them fails for lack of data.
			mSelVideosNum--;
			if (mSelVideosNum == 0) {
				showToast(R.string.msg_pb_video_nofound);
			}
		}
	}

	/**
	 * 关闭指定视频回放
	 * @param position 回放所属视频小窗
	 */
	private void stopPreVideoView(int position, boolean infoLoading) {
		if (position == mCurrPosition) {
			if (showChannelInfoText != null) {
				showChannelInfoText.setText("");
			}
			String mSpeedText = getSpeedInfo(4);
			playbackSpeedText.setText(mSpeedText);
		}
		// The adapter item is cast directly to VideoViewerLayout, so every grid item must be that
		// type.
		VideoViewerLayout s = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);

		s.hidePTZArrowTool();
		PlayVideoData playVideoData = mPlayVideoDataList.get(position);
		if (playVideoData != null) {
			playVideoData.setPlaySuccessful(false);
		}
		// With infoLoading set, the view shows a loading state instead of the stopped state; the
		// slot flags below are kept as loading and played to match.
		if (infoLoading) {
			// 停止视频
			s.getVideoViewer().loadingRefresh(-1, -1, null, false);
		}
		else {
			s.getVideoViewer().stopRefresh(-1, -1);
		}
		int dvrId = -1;
		int channel = -1;
		EyeHomeDevice eyeHomeDevice = null;
		if ((playVideoData.isUsed() || playVideoData.isLoading()) && mScDevice != null) {
			eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
			dvrId = playVideoData.getDvrId();
			channel = playVideoData.getChannel();
			if (playVideoData.isRecording()) {
				changeRecordState(position, false);
			}
			if (mCurrPosition == position) {
				mScDevice.playMute(dvrId, channel, -1);
			}
			// Sync is always passed as false here, unlike stopLivePlay, which passes the current
			// isSync value.
			mScDevice.playStop(dvrId, channel, false);
			if (eyeHomeDevice != null && eyeHomeDevice.isUseDDNSid()) {
				String ddnsid = eyeHomeDevice.getDdnsid();
				int ddnsNum = 0;
				for (int countDDns = 0; countDDns < mTotalViews; countDDns++) {
					PlayVideoData existDevice = mPlayVideoDataList.get(countDDns);
					if (existDevice.isUsed()) {
						if (countDDns != position) {
							EyeHomeDevice eyeHomeDevicePreSame = mDevManager
									.getEyeHomeDeviceByDvrID(existDevice.getDvrId());
							if (eyeHomeDevicePreSame.isUseDDNSid()) {
								if (ddnsid.equalsIgnoreCase(eyeHomeDevicePreSame.getDdnsid())) {
									ddnsNum++;
								}
							}
						}
					}
				}
				if (ddnsNum == 0) {
					//停止该双向p2p中的转发计时器
					if (mTimerTaskManager.isTimerTaskExist(ddnsid)) {
						mTimerTaskManager.removeTimerTask(ddnsid);
					}
				}
			}
		}
		playVideoData.setUsed(false);
		if (infoLoading) {
			playVideoData.setLoading(true);
			playVideoData.setPlayed(true);
		}
		else {
			playVideoData.setLoading(false);
			playVideoData.setPlayed(false);
		}
		playVideoData.setChannel(-1);
		// The user right cached on the device is cleared, so it must be read again before the
		// device is used next.
		if (eyeHomeDevice != null) {
			eyeHomeDevice.setUsrRight(null);
		}
		playVideoData.setDvrId(-1);
		playVideoData.setStop(true);
	}

	/**
	 * 提示“回放或者对讲已经在其它用户中占用”
	 */
	private void toastChannelAuthorized() {
		if (mLiveHandler != null) {
			// This uses the same message code 106 as toastUserAuthorized, so both cases produce
			// the same handler action.
			mLiveHandler.sendEmptyMessage(106);
		}
	}

	/**
	 * 关闭指定视频窗口的任何视图
	 * @param position
	 */
	private void toastHideVideoView(int position) {
		if (mLiveHandler != null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 105;
			msg.arg1 = position;
			mLiveHandler.sendMessage(msg);
		}
	}

	/**
	 * 提示“该用户权限已经连续达到上限”
	 */
	private void toastUserAuthorized() {
		if (mLiveHandler != null) {
			mLiveHandler.sendEmptyMessage(106);
		}
	}

	@Override
	public String getLogTAG() {
		return TAG;
	}

	/**
	 * 关闭计时器
	 */
	public void cancelTimer(int position) {
		VideoViewerLayout temVideoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		if (temVideoViewerLayout != null) {
			CustomCountDownTimer countDownTimer = (CustomCountDownTimer) temVideoViewerLayout.getVideoViewer().getmCountDownTimer();
			// The viewer's countdown timer must be non-null whenever the layout exists.
			countDownTimer.cancel();
		}
	}

	/**
	 * 检测所有窗口是否有在播放
	 * @return
	 */
	public boolean checkAllVideoViewIsPlayed() {
		int s = mPlayVideoDataList.size();
		if (s > 0) {
			for (int i = 0; i < s; i++) {
				PlayVideoData playData = mPlayVideoDataList.get(i);
				if (playData.isPlayed()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 清空保存集合的历史录像数据
	 */
	public void clearmVideoOneDayInfoList() {
		mVideoOneDayInfoList.clear();
	}

	/**
	 * 删除list集合中相同通道对应的录像数据
	 * @param dvrID
	 * @param channel
	 * @param year
	 * @param month
	 * @param day
	 */
	public void deleteSameExistVideoOneDayInfo(int dvrID, int channel, int year, int month, int day) {
		Iterator<VideoOneDayInfo> iterator = mVideoOneDayInfoList.iterator();
		while (iterator.hasNext()) {
			VideoOneDayInfo videoOneDayInfo = iterator.next();
			if (videoOneDayInfo.getDvrId() == dvrID && videoOneDayInfo.getChannel() == channel
					&& videoOneDayInfo.getYear() == year && videoOneDayInfo.getMonth() == month
					&& videoOneDayInfo.getDay() == day) {
				iterator.remove();
			}
		}
	}

	/**
	 * 拖动同步到回放
	 * @param position
	 */
	public synchronized void dragStopToPlay(final int position) {
		//同步不同步
		if (isSync) {
			//所有已经播放的窗口跳转到选定时间
			for (int i = 0; i < 4; i++) {
				//获得回放数据的状态
				PlayVideoData tempPlayData = this.getPlayVideoData(i);
				//如果该回放使用并且已经回放成功
				if (tempPlayData.isUsed() && tempPlayData.isPlayed()) {
					this.dragStopToPlayVideoView(i);
				}
			}
			// Every window is seeked first, then the sync group is restarted, and only after that
			// is replay resumed on each window. The resume relies on the sync group already being
			// restarted.
			mScDevice.stopPlaySync(false);
			mScDevice.startPlaySync();
			// Restart replay of the used channels that have been played
			for (int i = 0; i < 4; i++) {
				//获得回放数据的状态
				PlayVideoData tempPlayData = this.getPlayVideoData(i);
				//如果该回放使用并且已经回放成功
				if (tempPlayData.isUsed() && tempPlayData.isPlayed()) {
					mScDevice.playReplayRecord(tempPlayData.getDvrId(), tempPlayData.getChannel());
				}
			}
		}
		else {
			// Without sync, only the dragged window seeks.
			dragStopToPlayVideoView(position);
		}
	}

    /**
     * 拖动时间轴后跳转到选定时间回放
     * @param position
     */
    public synchronized void dragStopToPlayVideoView(int position) {
        //获得当前播放行为
    	final PlayVideoData playVideoData = this.getPlayVideoData(position);
    	//设置当前的回放行为拖拽
    	playVideoData.setProgressDrag(true);
    	//设置当前的参数为非拖拽
    	playVideoData.setDragingTimeBar(false);
    	//重置数值为0
    	playVideoData.setLargeTimeCount(0);
    	//重置当前自动拖动的时间轴数值为90
    	playVideoData.setPlayCount(90);
    	//如果使用
        if (playVideoData.isUsed()) {
            // Seeking starts at the time selected on the time bar and runs to 23:59:59 of the
            // slot's stored date. For example, a selection of 14:05:30 plays from that time until
            // the end of that day.
            Calendar calendar = mTimeBarUtil.getSelectTime();
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int min = calendar.get(Calendar.MINUTE);
            final int sec = calendar.get(Calendar.SECOND);
            // The seek runs on a worker thread so the device call does not block the UI thread.
            new Thread() {
                @Override
                public void run() {
                    mScDevice.playSeek(playVideoData.getDvrId(), playVideoData.getChannel(), playVideoData.getYear(),
                            playVideoData.getMonth(), playVideoData.getDay(), hour, min, sec, 23, 59, 59, isSync);
                    super.run();
                }
            }.start();
        }
    }

	/**
	 * 获得所有窗口是否有成功播放的
	 * @return
	 */
	public int getAllVideoViewPlayedCount() {
		int s = mPlayVideoDataList.size();
		int count = 0;
		if (s > 0) {
			for (int i = 0; i < s; i++) {
				PlayVideoData playData = mPlayVideoDataList.get(i);
				if (playData.isPlayed()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 查找已经保存的一天录像信息
	 * @param dvrID
	 * @param channel
	 * @param year
	 * @param month
	 * @param day
	 * @return 返回查询的结果，如果查到，如果无则为null
	 */
	public VideoOneDayInfo getExistVideoOneDayInfosList(int dvrID, int channel, int year, int month, int day) {
		int s = mVideoOneDayInfoList.size();
		VideoOneDayInfo temVideoDayInfo = null;
		for (int i = 0; i < s; i++) {
			temVideoDayInfo = mVideoOneDayInfoList.get(i);
			// Entries with an empty hour list are skipped, so a day with no recordings is treated
			// as not cached.
			if (temVideoDayInfo != null && temVideoDayInfo.getVideoHourOfDayInfoList().size() > 0) {
				if (temVideoDayInfo.getDvrId() == dvrID && temVideoDayInfo.getChannel() == channel
						&& temVideoDayInfo.getYear() == year && temVideoDayInfo.getMonth() == month
						&& temVideoDayInfo.getDay() == day) {
					return temVideoDayInfo;
				}
			}
		}
		return null;
	}

	/**
	 * 获得父窗口的Handler
	 * @return
	 */
	public Handler getHandler() {
		return mLiveHandler;
	}

	/**
	 * 获得指定设备名的回放窗口数量
	 * @param deviceName
	 * @return
	 */
	public int getLiveMiniViewByName(String deviceName) {
		int num = mPlayVideoDataList.size();
		int count = 0;
		for (int i = 0; i < num; i++) {
			if (deviceName.equalsIgnoreCase(mPlayVideoDataList.get(i).getDeviceName())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 获得当前的操作按钮位于窗口中的位置
	 * @return
	 */
	public int getOperationPos(int pos) {
		for (int i = 0; i < allWindowCount; i++) {
			VideoViewerLayout temVideoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			// Each plus button's tag must be an Integer; a null tag would throw when it is
			// unboxed.
			int tag = (Integer) temVideoViewerLayout.getVideoViewer().getmLivePlusImageBtn().getTag();
			if (tag == pos) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据窗口位置，获取回放集合中回放数据
	 * @param position
	 */
	public PlayVideoData getPlayVideoData(int position) {
		if (mPlayVideoDataList.size() > position && position >= 0) {
			return mPlayVideoDataList.get(position);
		} else {
			return null;
		}
	}

	/**
	 * 获得指定远程回放数据封装
	 * @param deviceID
	 * @param channelID
	 * @return
	 */
	public PlayVideoData getPlayVideoData(int deviceID, int channelID) {
		int count = mPlayVideoDataList.size();
		PlayVideoData playVideoData = null;
		for (int i = 0; i < count; i++) {
			playVideoData = mPlayVideoDataList.get(i);
			if (deviceID == playVideoData.getDvrId() && channelID == playVideoData.getChannel()) {
				return playVideoData;
			}
		}
		return null;
	}

	public PlayVideoData getPlayVideoData(int deviceID, int channelID, long flag) {
		int count = mPlayVideoDataList.size();
		PlayVideoData playVideoData = null;
		for (int i = 0; i < count; i++) {
			playVideoData = mPlayVideoDataList.get(i);
			if (deviceID == playVideoData.getDvrId() && channelID == playVideoData.getChannel()
					&& flag == playVideoData.getFlag()) {
				return playVideoData;
			}
		}
		return null;
	}

	public PlayVideoData getPlayVideoData(Bundle bundle, int pos) {
		PlayVideoData playVideoData = this.getPlayVideoData(pos);
		if (playVideoData != null) {
			playVideoData.setPush(bundle.getBoolean("push"));
			playVideoData.setDeviceName(bundle.getString("devicename"));
			playVideoData.setChannel(bundle.getInt("channel"));

			long time = bundle.getLong("play_time");
			Calendar tempCal = Calendar.getInstance();
			// If play_time is 0 or missing, the current date is used. Calendar months start at 0,
			// so 1 is added; for example, March gives 2 + 1 = 3.
			if (time > 0) {
				tempCal.setTimeInMillis(time);
			}
			playVideoData.setYear(tempCal.get(Calendar.YEAR));
			playVideoData.setMonth(tempCal.get(Calendar.MONTH) + 1);
			playVideoData.setDay(tempCal.get(Calendar.DAY_OF_MONTH));
			playVideoData.setAlarmType(bundle.getInt("alarmType"));
		}
		// This is called even when the slot is null, for example when pos is out of range.
		this.setPlayVideoData(playVideoData, pos, true);
		return playVideoData;
	}
}
