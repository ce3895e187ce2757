package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.MultiViewLayout;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.SnapshotInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemoteVideoPlayActivity extends AppBaseFragment {
    private SCDevice mScDevice;
    private DevicesManager mDevManager;
    private DBhelper mDBhelper;
    private int showViews; //同屏视图数
    private int mCurrPosition; // 当前选中的视图index
    private DragGridViewAdapter mDragGridViewAdapter;
    private boolean isOpenAudio = false;
    private boolean isSync = false;
    private ButtonIcon mFishEyesBtn;
    private ButtonIcon mPauseBtn; //回放暂停/播放
    private ButtonIcon mSoundBtn; //声音开关
    private Calendar mCurrCalendar;
    private Date mCurrDate;
    private TextView showChannelInfoText;
    private TextView playbackSpeedText;
    private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
    private int mPages, mTotalViews;//页数，一共支持的视图数
    private List<MultiViewLayout> mPageViews;
    private TimeBarUtil mTimeBarUtil;
    private ShowTimeProgressBar mShowTimeProgressBar;
    private Handler mLiveHandler;
    private int oldShowViews;
    private int mCurrPageIndex;
    private int oldPage;
    private ArrayList<PlayVideoData> mPlayVideoDataList;
    private boolean isOnSnapShotAll;
    private VideoViewerLayoutGroup mLiveViewPager;
    private Bundle bundle;

    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;

    //根据选中的视图index更新时间轴
    private void refreshSelectVideoTimeBar(long videoTimeStamp, int index) {
        // Only the selected view drives the shared time bar; ticks from other views are dropped.
        if (index != mCurrPosition) {
            return;
        }
        PlayVideoData playVideoData = getPlayVideoData(index);
        // While the user drags the bar of this view, playback ticks must not pull it back.
        if (playVideoData == null || playVideoData.isDragingTimeBar()) {
            return;
        }
        // The stream timestamp is divided by 1000 before use as milliseconds, so it arrives in
        // microseconds; for example 1700000000000000 becomes 1700000000000.
        mCurrDate.setTime(videoTimeStamp / 1000);
        mCurrCalendar.setTime(mCurrDate);
        // The time is rebuilt field by field into a fresh Calendar, so the millisecond field keeps
        // whatever value getInstance() gave; the 500 ms gate below absorbs that leftover.
        Calendar calendar = Calendar.getInstance();
        calendar.set(mCurrCalendar.get(Calendar.YEAR), mCurrCalendar.get(Calendar.MONTH), mCurrCalendar.get(Calendar.DAY_OF_MONTH), mCurrCalendar.get(Calendar.HOUR_OF_DAY), mCurrCalendar.get(Calendar.MINUTE), mCurrCalendar.get(Calendar.SECOND));
        long curr = calendar.getTimeInMillis();
        long temp = Math.abs(mTimeBarUtil.getSelectTime().getTimeInMillis() - curr);
        // Skip a seek when the playback clock and the time bar differ by more than 86399000 ms
        // (one day less a second), a jump the bar cannot follow, or by 500 ms or less, so the bar
        // does not shake from frame-to-frame drift.
        if (temp > 86399000L || temp <= 500) {
            return;
        }
        // The bar only advances while the selected time is still before the stop time, so it never
        // runs past the searched day.
        if (mTimeBarUtil.getSelectTime().getTimeInMillis() < mTimeBarUtil.getStopCalendar().getTimeInMillis()) {
            mTimeBarUtil.getSelectTime().setTimeInMillis(curr);
            long value = mTimeBarUtil.getSelectTime().getTimeInMillis() - mTimeBarUtil.getFirstTime().getTimeInMillis();
            // The refresh flag goes on before scrollTo, so the scroll view can tell this move
            // comes from playback and not from a user drag.
            mTimeBarHorizontalScrollView.setRefresh(true);
            // The offset is whole seconds from the bar's first time times the pixel width of one
            // second; for example 3600000 ms at 2.0 px per second scrolls to x = 7200.
            int dx = (int) ((value / 1000) * mTimeBarUtil.getOneSecWidth());
            mTimeBarHorizontalScrollView.scrollTo(dx, 0);
            mShowTimeProgressBar.invalidate();
        }
    }

    private void removeAllViewsInMultiViewLayout() {
        int count = mPageViews.size();
        // Page 0 is kept, so its views stay attached and the grid still has a first page.
        for (int i = 1; i < count; i++) {     //从第二个page开始removeAllViews()
            MultiViewLayout multiViewLayout;
            multiViewLayout = mPageViews.get(i);
            multiViewLayout.removeAllViews();
        }
    }

    //播放停止后视图停止刷新,隐藏ptz按钮
    private void removeLiveAnimAndView(int startIndex, int number) {
        int count = 0;
        if (number > 0) {
            count = number;
            for (int i = 0; i < count; i++) {
                PlayVideoData playVideoData = mPlayVideoDataList.get(i);
                VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
                videoViewerLayout.getVideoViewer().stopRefresh(playVideoData.getDvrId(), playVideoData.getChannel());
                videoViewerLayout.hidePTZArrowTool();
            }
        } else {
            PlayVideoData playVideoData = mPlayVideoDataList.get(startIndex);
            VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(startIndex);
            videoViewerLayout.getVideoViewer().stopRefresh(playVideoData.getDvrId(), playVideoData.getChannel());
            videoViewerLayout.hidePTZArrowTool();
        }
    }

    /**
     * Same rule as the overload above, but isPlayback is passed on to stopRefresh.
     */
    private void removeLiveAnimAndView(int startIndex, int number, boolean isPlayback) {
        int count = 0;
        if (number > 0) {
            count = number;
            for (int i = 0; i < count; i++) {
                PlayVideoData playVideoData = mPlayVideoDataList.get(i);
                VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
                videoViewerLayout.getVideoViewer().stopRefresh(playVideoData.getDvrId(), playVideoData.getChannel(), isPlayback);
                videoViewerLayout.hidePTZArrowTool();
            }
        } else {
            PlayVideoData playVideoData = mPlayVideoDataList.get(startIndex);
            VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(startIndex);
            videoViewerLayout.getVideoViewer().stopRefresh(playVideoData.getDvrId(), playVideoData.getChannel(), isPlayback);
            videoViewerLayout.hidePTZArrowTool();
        }
    }

    //重置MiniView
    private void resetLiveMiniView(int position, boolean isPlayByTime, boolean clearAll, boolean clearDevName) {
        PlayVideoData playVideoData = getPlayVideoData(position);

        if (playVideoData != null) {
            playVideoData.setPlaySuccessful(false);
        }

        // The teardown steps run only for a slot that is used, loading or played; any slot still
        // gets setPlaySuccessful(false) above.
        if (playVideoData != null && (playVideoData.isUsed() || playVideoData.isLoading() || playVideoData.isPlayed())) {
            // Recording stops before playStop so the file is closed while the stream is still
            // open.
            if (playVideoData.isRecording()) {
                changeRecordState(position, false);
            }
            // Audio is muted only for the selected view, since only that view plays sound.
            if (mCurrPosition == position) {
                mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), -1);
            }

            // The relay timer of the device is removed only when this slot is the last one showing
            // that device; other slots still need the timer.
            if (getLiveMiniViewByName(playVideoData.getDeviceName()) == 1) {
                EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDevName(playVideoData.getDeviceName());
                if (device != null && device.isUseDDNSid() && device.getLoginType() == 1 && device.getConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
                    removeRelayPlayTimerTask(device.getDdnsid());
                }
            }

            if (playVideoData.isRecording()) {
                stopRecord(playVideoData);
            }
            if (playVideoData.isUsed() || playVideoData.isLoading() || playVideoData.isPlayed()) {
                mScDevice.playStop(playVideoData.getDvrId(), playVideoData.getChannel(), isSync);
            }

            // With clearAll the slot goes back to an empty state: ids and channels become -1,
            // dates become 0, speed index becomes 4, and so on. A later check such as dvrId == -1
            // relies on these values.
            if (clearAll) {  //如果是关闭所有则反初始化所有的信息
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

                // Speed index 4 is the value used as the default elsewhere, as in getSpeedInfo(4).
                playVideoData.setPlaySpeedIndex(4);
                playVideoData.setPush(false);

                playVideoData.setFishEyeAbility(false);

                playVideoData.setDisPlayMode(0);
                playVideoData.setInstallationMode(0);

            } else {

                // When clearDevName is true, the stop, used and loading flags stay as they were,
                // so the slot can be restarted with the same device.
                if (clearDevName == false) {//实时预览中对于该通道的视频进行stop以及used的更改
                    playVideoData.setStop(true);
                    playVideoData.setUsed(false);
                    playVideoData.setLoading(false);
                }
                playVideoData.setRecording(false);
                playVideoData.setPlaySpeedIndex(4);
                playVideoData.setPush(false);
            }

            playVideoData.setNotOnlyShowTime(true);
            if (playVideoData.isReopen()) {
                playVideoData.setReopen(false);
            }
        }
    }

    private void resetMediaStatus() {
        mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
        mTimeBarHorizontalScrollView.scrollTo(0, 0);
    }

    private void restoreLiveStatus() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // This condition is always true, so mode 4 is always chosen; any exception while the
            // layout is switched is swallowed.
            if ("".equals("")) {
                selectedModeAndRefreshViews(4, false);
            }
        } catch (Exception e) {

        }
    }

    private void saveSnapshot(int index) {
        // The snapshot is refused when external storage is unmountable or removed; each state is
        // tested twice, which has no extra effect.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTABLE)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_UNMOUNTABLE)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)
                || Environment.getExternalStorageState().equals(
                Environment.MEDIA_REMOVED)) {
            showToast(R.string.nostorage);
            return;
        }
        // An index inside the visible views saves one frame; any other index, such as -1,
        // snapshots every used view on the current page.
        if (index >= 0 && index < showViews) {
            final PlayVideoData playVideoData  = mPlayVideoDataList.get(index);
            if (playVideoData.isUsed() && mScDevice != null) {
                final String imagepath = AppUtil.getMediaFileName("IMAGE", String.valueOf(playVideoData.getChannel() + 1));
                final int dvrId = playVideoData.getDvrId();
                final int channel = playVideoData.getChannel();
                new Thread() {
                    @Override
                    public void run() {
                        if (SCDevice.snapshot(dvrId, channel, ApplicationAttr.getSnapshotImageDir() + imagepath, 0) > 0) {
                            mDBhelper.savePicture(playVideoData.getDeviceName(), playVideoData.getChannel(), imagepath, String.valueOf(Calendar.getInstance().getTimeInMillis()));
                            if (mLiveHandler != null) {
                                mLiveHandler.sendEmptyMessage(501);
                            }
                        }
                    }
                }.start();
            }
        } else {
            // This flag stops a second capture-all from starting while one is running. It is set
            // inside the thread, so two calls very close together can still both pass this check.
            if (isOnSnapShotAll) {
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    isOnSnapShotAll = true;
                    SCDevice.snapshotCapture();
                    // The loop reads from mCurrPageIndex up to that plus showViews, so slot i of
                    // the data list maps to the visible view. At least viewCount entries must
                    // exist from start onward.
                    int start = mCurrPageIndex;
                    int viewCount = showViews;
                    int end = start + viewCount;
                    int sCount = 0;
                    // Used views are packed into the front of the array, so entries past sCount
                    // keep gotPic false and are skipped.
                    final SnapshotInfo[] sInfoList = new SnapshotInfo[viewCount];
                    for (int i = 0; i < viewCount; i++) {
                        sInfoList[i] = new SnapshotInfo();
                    }
                    // Every picture in one capture-all gets the same timestamp, so the batch is
                    // saved as a group.
                    final String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    for (int i = start; i < end; i++) {
                        final PlayVideoData playVideoData = mPlayVideoDataList.get(i);
                        if (playVideoData.isUsed() && mScDevice != null) {
                            sInfoList[sCount].dvrId = playVideoData.getDvrId();
                            sInfoList[sCount].channel = playVideoData.getChannel();
                            sInfoList[sCount].devName = playVideoData.getDeviceName();
                            // The dvrId is appended because two devices can share the same view
                            // index and name timestamp.
                            sInfoList[sCount].imagepath = AppUtil.getMediaFileName("IMAGE", String.valueOf(i)) + "_" + playVideoData.getDvrId() ;//加_dvrId作区别确保唯一性
                            sInfoList[sCount].gotPic = true;
                            sCount++;
                        }
                    }
                    int okCount = 0;
                    for (int i = 0; i < viewCount; i++) {
                        if (!sInfoList[i].gotPic) {
                            continue;
                        }
                        if (SCDevice.snapshot(sInfoList[i].dvrId, sInfoList[i].channel, ApplicationAttr.getSnapshotImageDir() + sInfoList[i].imagepath, 1) > 0) {
                            mDBhelper.savePicture(sInfoList[i].devName, sInfoList[i].channel, sInfoList[i].imagepath, timestamp);
                            okCount++;
                        }
                    }
                    // The capture is released even when no picture succeeded, since it was opened
                    // before the loop.
                    SCDevice.releaseSnapshotCapture();
                    isOnSnapShotAll = false;
                    if (okCount > 0) {
                        if (mLiveHandler != null) {
                            mLiveHandler.sendEmptyMessage(501);
                        }
                    }
                }
            }.start();
            // The calling thread is held for 500 ms, so the capture can start before the caller
            // moves on.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void searchPlayTimeByChannel(int position) {
        PlayVideoData playVideoData = getPlayVideoData(position);
        if (playVideoData == null) {
            return;
        }
        searchDay(position);
    }

    //根据模式改变视图数量
    private void selectedModeAndRefreshViews(int mode, boolean isPlayback) {

        setAllVideoViewsToNormalScreen();

        // When the view count is unchanged, only full screen is undone and nothing is rebuilt.
        if (mode == showViews) {
            return;
        }

        mLiveViewPager.setmShowViews(mode);
        mLiveViewPager.requestLayout();

        oldPage = 0;
        showViews = mode;
        // The total number of slots is pages times views per page; for example 4 pages of 4 views
        // gives 16.
        mTotalViews = mPages * mode;
        mCurrPageIndex = 0;
        if (mLiveViewPager.getCurrentItem() != 0) {
            mLiveViewPager.setCurrentItem(0);
        }

        //停止超出当前视图数的播放
        for (int i = mode; i < mTotalViews; i++) {
            if (mPlayVideoDataList.get(i).isPlayed()) {
                stopLivePlay(i, false);
            }
        }

        //恢复停止的播放
        if (oldShowViews != mode) {
            for (int i = 0; i < mode; i++) {
                PlayVideoData playVideoData = mPlayVideoDataList.get(i);
                // A slot that was stopped without a user stop (not stop, played, not used) is
                // restarted through onActivityResult, as if a device had just been chosen.
                if (!playVideoData.isStop() && playVideoData.isPlayed() && !playVideoData.isUsed()) {
                    Intent liveIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("devicename", playVideoData.getDeviceName());
                    bundle.putInt("channel", playVideoData.getChannel());
                    bundle.putInt("dvrId", playVideoData.getDvrId());
                    bundle.putInt("year", playVideoData.getYear());
                    bundle.putInt("month", playVideoData.getMonth());
                    bundle.putInt("day", playVideoData.getDay());
                    bundle.putInt("alarm_type", playVideoData.getAlarmType());
                    bundle.putInt("count", 1);
                    liveIntent.putExtras(bundle);
                    onActivityResult(3, 2, liveIntent);
                }
            }
        }

        oldShowViews = mode;

        // View 0 is selected again, since the old selection may now lie off screen.
        onDragMultiViewListener.itemPositionClick(0);
    }

    private void selectedPageModeAndRefreshViews(int mode, boolean isPlayback) {
        oldPage = 0;
        showViews = mode;
        // In mode 1 every slot other than mCurrPageIndex is paused and that slot is resumed, so
        // only the shown view decodes.
        if (mode == 1) {
            for (int i = 0; i < mTotalViews; i++) {
                if (i != mCurrPageIndex) {
                    if (!mPlayVideoDataList.get(i).isPause()) {
                        pageViewClickPausePlayVideo(false, i);
                    }
                }
            }
            if (mPlayVideoDataList.get(mCurrPageIndex).isPause()) {
                pageViewClickPausePlayVideo(false, mCurrPageIndex);
            }
        }
        // In mode 4 the first four slots are resumed if they were paused.
        if (mode == 4) {
            for (int i = 0; i < mode; i++) {
                if (mPlayVideoDataList.get(i).isPause()) {
                    pageViewClickPausePlayVideo(false, i);
                }
            }
        }
        oldShowViews = mode;

    }

    private void setAllVideoViewsToNormalScreen() {
        int maxSize = mPageViews.size();
        for (int i = 0; i < maxSize; i++) {
            MultiViewLayout multiViewLayout = mPageViews.get(i);
            if (multiViewLayout.isScaledToFull) {
                multiViewLayout.isScaledToFull = false;
                multiViewLayout.resizeDragItemByNormalScreen();
            }
        }
    }

    //工具栏显示当前通道信息
    private void setChannelMsg(int position) {
        // The check lets position == mTotalViews through, so the list must hold more than
        // mTotalViews entries.
        if (position < 0 || position > mTotalViews) {
            return;
        }
        PlayVideoData playVideoData = mPlayVideoDataList.get(position);
        EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
        // The null test on playVideoData comes after it has already been used, so it never takes
        // effect.
        if (device == null || playVideoData == null) {
            if (position == mCurrPosition) {
                if (showChannelInfoText != null) {
                    showChannelInfoText.setText("");
                }
                String speedInfo = getSpeedInfo(4);
                playbackSpeedText.setText(speedInfo);
            }
            return;
        }

        if (position == mCurrPosition) {
            if (playVideoData.isUsed()) {
                final StringBuffer nameStr = new StringBuffer();
                nameStr.append(playVideoData.getDeviceName() + "-" + this.getString(R.string.channel) + " " + (playVideoData.getChannel() + 1));
                // A relay or P2P tag is added only for devices that use a DDNS id and have a P2P
                // type.
                if (device.getP2pType() != 0 && device.isUseDDNSid()) {
                    if (device.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
                        nameStr.append(" [RELAY]");
                    } else {
                        nameStr.append(" [P2P]");
                    }
                }

                if (showChannelInfoText != null) {
                    showChannelInfoText.setText((CharSequence) nameStr);
                }

                if (!playVideoData.isSingleFrame()) {  //播放速度显示
                    // The pause text is kept only when it is already shown; otherwise the speed
                    // text for the speed index is shown.
                    if (playVideoData.isPause() && playbackSpeedText.getText().equals(getResources().getString(R.string.msg_pause))) {
                        playbackSpeedText.setText(R.string.msg_pause);
                    } else {
                        String speedInfo = getSpeedInfo(playVideoData.getPlaySpeedIndex());
                        playbackSpeedText.setText(speedInfo);
                    }
                } else {
                    playbackSpeedText.setText(R.string.msg_sing_fram);
                }

            } else {
                if (showChannelInfoText != null) {
                    showChannelInfoText.setText("");
                }
                String speedInfo = getSpeedInfo(4);
                playbackSpeedText.setText(speedInfo);
            }
        }
    }


    //设置播放/暂停按钮图标
    private void setCurrPauseIcon() {
        // getPlayVideoData may return null elsewhere; here mCurrPosition must point to an existing
        // slot.
        PlayVideoData playVideoData = getPlayVideoData(mCurrPosition);
        if (playVideoData.isPause() || playVideoData.isSingleFrame()) {
            mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
        } else {
            mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
        }
    }

    //播放/关闭声音图标
    private void setCurrSoundIcon() {
        if (isOpenAudio) {
            mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
        } else {
            mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
        }
    }

    //鱼眼视图按钮状态
    private void setFishEyeBtnStatus(EyeHomeDevice device, int channel) {
        if (AppUtil.checkFishEyeAblity(device, channel)) {
            mFishEyesBtn.setVisibility(View.VISIBLE);
        } else {
            mFishEyesBtn.setVisibility(View.GONE);
        }
    }

    private void setInformationBar(int dvrId, int channel, int msgType, long userData) {
        String[] channelNameArr;
        EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(dvrId);
        if (device == null || channel == -1) {
            return;
        }
        // Messages that have no matching view (-1) are dropped.
        int index = getRenderView(dvrId, channel, userData);
        if (index == -1) {
            return;
        }
        PlayVideoData playVideoData = mPlayVideoDataList.get(index);
        VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(index);
        VideoViewer videoViewer = videoViewerLayout.getVideoViewer();

        StringBuffer tipMsg = new StringBuffer();
        int chlCount = 0;
        // The analog channel count is read only for device type 6; for every other type it stays
        // 0.
        if (device.getLoginRsp() != null && AppUtil.getDeviceType(device) == 6) {
            chlCount = device.getLoginRsp().getAnalogChNum();
        }
        channelNameArr = device.getChannelNameArr();
        // Custom channel names are used when present, and a channel outside that array adds no
        // name. Otherwise the name is the device name plus the channel name.
        if (channelNameArr != null) {
            if (channel >= 0 && channel < channelNameArr.length) {
                tipMsg.append(channelNameArr[channel]);
            }
        } else {
            tipMsg.append(device.getDeviceName() + "-");
            tipMsg.append(AppUtil.getChannelName(getActivity(), playVideoData.getChannel(), device, chlCount));
        }
        //连接开始和打开流时不追加提示
        if (msgType == PlayInfo.NetMsgConnectStart.getValue()) {
        } else if (msgType == PlayInfo.NetMsgPreviewOpenStream.getValue() || msgType == PlayInfo.NetMsgPreviewOpenStreamSuccess.getValue()) {
        } else if (msgType == PlayInfo.NetMsgOverMaxUser.getValue()) {
            tipMsg.append("当前链接用户过多，请稍后重试");
        }

        startCountDownTimer(device, playVideoData, videoViewer, index, tipMsg.toString());
    }

}
