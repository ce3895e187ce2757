package com.dallatia.rxcam.activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;

public class RemoteVideoPlayActivity extends AppBaseFragment {

    private ButtonIcon mFishEyesBtn, mInstallationModeBtn, mVideoScaleBtn;
    private ArrayList<ButtonIcon> liveToolsList;
    private LinearLayout mInstallationModeLayout;
    private LinearLayout mCruiseBtnLayout, mDisPlayModeLayout;
    private RelativeLayout mPlayBackInfoLayout;
    private LinearLayout mPlayBackFishEyeLayout;
    private LinearLayout mDesktopModeLayout, mCeilModelayout, mTimeBarLayout;
    private LinearLayout mWallModeLayout, mTiltModeLayout, mPlaybackScreenLayout;
    private RadioButton mStretchBtn,  mOriginBtn, mFourThreeBtn,	mSixteenNineBtn;
    private int mInstallationMode, showViews;

    private boolean isOpenAudio = false, isSync = false;
    private PlayVideoData mCurrPlayVideoData;
    private ArrayList<PlayVideoData> mPlayVideoDataList;
    private int mCurrPosition, mOldCurrPosition, mCurrPageIndex;
    private FrameLayout mLiveViewPagerLayout;
    private DragGridViewAdapter mDragGridViewAdapter;

    private int mDisPlayMode;
    private int countPlay = 0, countSyncPlay = 0;
    private DevicesManager mDevManager;
    private DBhelper mDBhelper;
    private String videopath;
    private int isShowBarType;
    private boolean isFromLiveActivity;
    private int startHour, startMin, startSec;
    private SCDevice mScDevice;
    private boolean isPush;

    private Handler mLiveHandler;
    private InstallationPopupWindow mInstallationModePopupWindow;

    private void setInstallationModeBtn() {
        if (mCurrPlayVideoData == null)
            return;
        int mode = mCurrPlayVideoData.getInstallationMode();
        if (null != mInstallationModePopupWindow) {
            if (mInstallationModePopupWindow.isShowing()) {
                if (mode == 0) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_ceil_on);
                } else if (mode == 1) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_desktop_on);
                } else if (mode == 2) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_wall_on);
                } else if (mode == 3) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_tilt_on);
                }
            } else {
                if (mode == 0) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_ceil);
                } else if (mode == 1) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_desktop);
                } else if (mode == 2) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_wall);
                } else if (mode == 3) {
                    mInstallationModeBtn.getIcon().setImageResource(
                            R.drawable.fisheyes_tilt);
                }
            }
            mInstallationModePopupWindow.setBtnStatus(mode);
        }
    }

    private void setLandDisPlayModeLayout() {
        if (mInstallationMode == 0) {
            mCeilModelayout.setVisibility(View.VISIBLE);
            mDesktopModeLayout.setVisibility(View.GONE);
            mWallModeLayout.setVisibility(View.GONE);
            mTiltModeLayout.setVisibility(View.GONE);

        } else if (mInstallationMode == 1) {
            mCeilModelayout.setVisibility(View.GONE);
            mDesktopModeLayout.setVisibility(View.VISIBLE);
            mWallModeLayout.setVisibility(View.GONE);
            mTiltModeLayout.setVisibility(View.GONE);

        } else if (mInstallationMode == 2) {
            mCeilModelayout.setVisibility(View.GONE);
            mDesktopModeLayout.setVisibility(View.GONE);
            mWallModeLayout.setVisibility(View.VISIBLE );
            mTiltModeLayout.setVisibility(View.GONE);

        } else if (mInstallationMode == 3) {
            mCeilModelayout.setVisibility(View.GONE);
            mDesktopModeLayout.setVisibility(View.GONE);
            mWallModeLayout.setVisibility(View.GONE);
            mTiltModeLayout.setVisibility(View.VISIBLE) ;
        }

    }

    /**
     * Copies the slot's current channel, device and date into the "old" fields before overwriting
     * them. The overloaded startPlayVideo compares these old values with the new ones to decide
     * whether the selection changed, so this order must stay.
     */
    private void setPlayVideoData(PlayVideoData playVideoData, int position, boolean isOnlyTime) {
        PlayVideoData playVideoData1 = mPlayVideoDataList.get(position);
        playVideoData1.setOldChannel(playVideoData1.getChannel());
        playVideoData1.setOldDvrId(playVideoData1.getDvrId());
        playVideoData1.setOldYear(playVideoData1.getYear());
        playVideoData1.setOldMonth(playVideoData1.getMonth());
        playVideoData1.setOldDay(playVideoData1.getDay());
        // Only a full play marks the slot as used and unpaused. A time-only update keeps the
        // slot's used and pause state as it was.
        if (isOnlyTime)
            playVideoData1.setUsed(true);
        playVideoData1.setPlayed(true);
        playVideoData1.setDvrId(playVideoData.getDvrId());
        playVideoData1.setChannel(playVideoData.getChannel());
        playVideoData1.setDeviceName(playVideoData.getDeviceName());
        playVideoData1.setYear(playVideoData.getYear());
        playVideoData1.setMonth(playVideoData.getMonth());
        playVideoData1.setDay(playVideoData.getDay());
        playVideoData1.setAlarmType(playVideoData.getAlarmType());
        playVideoData1.setStreamType(playVideoData.getStreamType());
        playVideoData1.setSingleFrame(false);

        if (isOnlyTime)
            playVideoData1.setPause(false);
        playVideoData1.setNotOnlyShowTime(isOnlyTime);
        playVideoData1.setPush(playVideoData.isPush());
    }

    /**
     * The previously selected window gets setBgColor(true) and the current one gets
     * setBgColor(false). If both indexes are the same, the window ends up with false.
     */
    private void setSelectedVideoViewsBGColor() {
        VideoViewerLayout oldSelectedLayout = (VideoViewerLayout) mDragGridViewAdapter
                .getItem(mOldCurrPosition);
        if (oldSelectedLayout != null) {
            oldSelectedLayout.setBgColor(true);

        }
        VideoViewerLayout currSelectedLayout = (VideoViewerLayout) mDragGridViewAdapter
                .getItem(mCurrPosition);
        if (currSelectedLayout != null) {
            currSelectedLayout.setBgColor(false);
        }
    }

    /**
     * Nothing changes when the current slot is empty or unused. Otherwise every tool button is
     * cleared first, and only the button at index type is selected again. A type of -1, or any
     * type outside the list, leaves all buttons unselected.
     */
    private void setShowBarTypeBtnState(int type) {

        PlayVideoData playVideoData = getPlayVideoData(mCurrPosition);
        if (playVideoData == null || !playVideoData.isUsed()) {
            return;
        }

        for (int i = 0; i < liveToolsList.size(); i++) {
            ButtonIcon btn = liveToolsList.get(i);
            if (btn != null) {
                btn.setSelected(false);
                if (type == -1) {
                    btn.setSelected(false);
                } else if (type >= liveToolsList.size() || type < 0) {

                } else {
                    btn = liveToolsList.get(type);
                    if (btn != null) {
                        btn.setSelected(true);
                    }
                }
            }
        }
    }

    private void setViewPageLandWidthAndHeight() {
        mLiveViewPagerLayout.requestLayout();
    }

    private void setViewPagePortWidthAndHeight() {
    }

    private void showFishEyeLayoutOrToolBarLayout() {
        if (!ApplicationAttr.isFishEyeMode) {
            if (isOrientationPort()) {
                mPlayBackFishEyeLayout.setVisibility(View.GONE);
                mPlayBackInfoLayout.setVisibility(View.VISIBLE);
                if (mInstallationModePopupWindow != null) {
                    mInstallationModePopupWindow.dismiss();
                }
            } else {
                mCruiseBtnLayout.setVisibility(View.GONE);
                mDisPlayModeLayout.setVisibility(View.GONE);
                mInstallationModeLayout.setVisibility(View.GONE);

            }
            mFishEyesBtn.getIcon().setImageResource(R.drawable.fisheyes_mode);
        } else {
            if (isOrientationPort()) {
                mPlayBackFishEyeLayout.setVisibility(View.VISIBLE);
                mPlayBackInfoLayout.setVisibility(View.GONE);
            } else {
                mCruiseBtnLayout.setVisibility(View.VISIBLE);
                mDisPlayModeLayout.setVisibility(View.VISIBLE);
                mInstallationModeLayout.setVisibility(View.VISIBLE);
            }
            mFishEyesBtn.getIcon().setImageResource(R.drawable.fisheyes_mode_on);
            if (mDisPlayMode == 0) {
                if (mLiveHandler != null) {
                    Message msg = mLiveHandler.obtainMessage();

                    msg.what = 191;
                    mLiveHandler.sendMessage(msg);
                }

            } else {
                ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition))
                        .getVideoViewer()
                        .getGLView()
                        .setmDisplayMode(
                                outPutFishEyeInfo(mDisPlayMode));
            }
        }
    }

    /**
     * Always refreshes exactly four windows, regardless of the list size. The adapter and
     * mPlayVideoDataList must therefore hold at least four entries.
     */
    private void showOperationBtnInWindow() {
        for (int i = 0; i < 4; i++) {
            showOperationBtnInWindow(i);
        }

    }


    private void showOperationBtnInWindow(int position) {
        ButtonIcon button = ((VideoViewerLayout) mDragGridViewAdapter
                .getItem(position)).getmOperationBtn();
        PlayVideoData playVideoData = mPlayVideoDataList.get(position);
        // The button shows only for a used slot while isShowBarType is 0 or 1. Mode 1 shows the
        // record icon, pressed while recording, and mode 0 shows the snapshot icon. All other
        // modes hide it.
        if (playVideoData.isUsed()) {
            if (isShowBarType == 0 || isShowBarType == 1) {
                button.setVisibility(View.VISIBLE);
                if (isShowBarType == 1) {

                    if (playVideoData.isRecording()) {
                        button.getIcon().setImageResource(
                                R.drawable.record_btn_pre_selector);
                    } else {
                        button.getIcon().setImageResource(
                                R.drawable.record_btn_selector);
                    }
                } else if (isShowBarType == 0) {
                    button.getIcon().setImageResource(
                            R.drawable.snapshot_btn_selector);
                }
            } else {
                button.setVisibility(View.GONE);
            }
        } else {
            button.setVisibility(View.GONE);
        }
    }

    private void showPlusBtn() {
        int size = mPlayVideoDataList.size();
        for (int i = 0; i < size; i++) {
            VideoViewer videoViewer = ((VideoViewerLayout) mDragGridViewAdapter
                    .getItem(i)).getVideoViewer();
            videoViewer.getmLiveRefreshBtn().setVisibility(
                    View.GONE);
            videoViewer.getmLivePlusImageBtn().setVisibility(
                    View.VISIBLE);
        }
    }

    /**
     * Toggles the scale bar. Opening it checks Stretch and sets isShowBarType to 3. Closing it
     * resets isShowBarType to -1 only if it is still 3, so another bar mode chosen in the meantime
     * is kept.
     */
    private void showVideoScaleBtn() {
        if (mVideoScaleBtn.isSelected()) {
            if (isOrientationPort()) {
                mTimeBarLayout.setVisibility(View.VISIBLE);
                mPlaybackScreenLayout.setVisibility(View.GONE);
            }
            mVideoScaleBtn.setSelected(false);
            if (isShowBarType == 3) {
                isShowBarType = -1;
            }
        } else {
            if (isOrientationPort()) {
                mTimeBarLayout.setVisibility(View.GONE);
                mPlaybackScreenLayout.setVisibility(View.VISIBLE);
            }

            mStretchBtn.setVisibility(View.VISIBLE);
            mOriginBtn.setVisibility(View.VISIBLE);
            mFourThreeBtn.setVisibility(View.VISIBLE);
            mSixteenNineBtn.setVisibility(View.VISIBLE);
            mStretchBtn.setChecked(true);
            mVideoScaleBtn.setSelected(true);
            isShowBarType = 3;

        }
        setShowBarTypeBtnState(isShowBarType);
        showOperationBtnInWindow();
    }


    /**
     * Recording starts only when external storage reports "mounted"; otherwise a toast is shown
     * and no slot is touched.
     */
    private void startALLRecordState() {
        if (!Environment.getExternalStorageState().equals("mounted")) {

            showToast(R.string.nostorage);
            return;
        }
        // The timestamp is taken once, so every record saved in this pass shares the same value.
        String nowTimeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        // Only the windows on the current page are visited, from mCurrPageIndex to mCurrPageIndex
        // + showViews - 1. Indexes outside the list are skipped.
        for (int i = 0; i < showViews; i++) {
            int index = mCurrPageIndex + i;
            if (mPlayVideoDataList.size() > index && index >= 0) {
                PlayVideoData playVideoData = mPlayVideoDataList
                        .get(index);
                if (playVideoData == null || !playVideoData.isUsed() || mScDevice == null)
                    continue;
                final int dvrid = playVideoData.getDvrId();
                final int channel = playVideoData.getChannel();
                // Slots that are already recording are left alone, so calling this twice does not
                // start a second recording or save a duplicate row.
                if (!playVideoData.isRecording()) {
                    playVideoData.setRecording(true);

                    // File names use the channel as one-based. For example, channel 0 on dvr 5
                    // gives the part "1_5".
                    final String imagename = AppUtil.getMediaFileName("IMAGE",
                            String.valueOf(channel + 1) + "_" + dvrid);
                    final String imagepath = ApplicationAttr.getSnapshotImageDir()
                            + imagename;
                    final String videoname = AppUtil.getMediaFileName(
                            "VIDEO", String.valueOf(channel + 1) + "_" + dvrid);
                    final String videopath = ApplicationAttr.getRecordVideoDir()
                            + videoname;
                    // The snapshot and the record start run on their own threads so the UI thread
                    // does not block on the device calls. The database row is saved right away,
                    // without waiting for either thread.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {

                            SCDevice.snapshot(dvrid, channel, imagepath, 0);
                            super.run();
                        }
                    };
                    thread.start();

                    Thread thread1 = new Thread() {

                        public void run() {
                            mScDevice.liveStartRecord(dvrid,
                                    channel, videopath
                            );
                        }
                    };
                    thread1.start();

                    mDBhelper.saveRecord(playVideoData.getDeviceName(),
                            playVideoData.getChannel(), videoname, imagename,
                            nowTimeStamp);
                }
            }
        }

        showOperationBtnInWindow();
    }

    private void startCountDownTimer(final EyeHomeDevice dev, final PlayVideoData playVideoData, VideoViewer videoViewer, int position,
                                     final String msg) {

        final CustomCountDownTimer CountDownTimer = (CustomCountDownTimer) videoViewer
                .getmCountDownTimer();
        // The countdown only runs for an "RSV" device connected through P2P relay. It restarts
        // only after the previous run has finished or been cancelled, so repeated calls do not
        // restart a timer that is already running.
        boolean isRsv = AppUtil.getFlagOfP2P(dev).equals("RSV");
        if (isRsv && dev.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
            playVideoData.setRelayModeStop(false);
            playVideoData.setRelayMode(true);
            playVideoData.setStop(false);
            CountDownTimer.setmHandler(mLiveHandler);
            CountDownTimer.setPosition(position);
            CountDownTimer.setDevice(dev);
            CountDownTimer.setPlayVideoData(playVideoData);
            CountDownTimer.setChannelMsg(msg);
            if (CountDownTimer.isFinish() || CountDownTimer.ismCancelled()) {
                CountDownTimer.start();
            }
        } else {
            CountDownTimer.cancel();
            CountDownTimer.setFinish(true);
            if (isRsv || dev.getP2pConnectStatus() != PlayInfo.NetTypeP2PRelay.getValue()) {
                videoViewer.getmCountTimer().setText(msg);
            } else {
                // The " [Relay]" suffix is coloured by a span that starts where msg ends. For
                // example, msg "CH1" (length 3) gives text of length 11 and a span over 3..11.
                String text = msg + " [Relay]";
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.setSpan(
                        new ForegroundColorSpan(getResources().getColor(
                                R.color.relaymode_notimer_color)),
                        msg.length(), text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoViewer.getmCountTimer().setText(style);
            }

        }
    }

    private void startPlayVideo(PlayVideoData tempPlayVideoData, int hour, int min, int sec, boolean isAll) {


        final EyeHomeDevice device = mDevManager
                .getEyeHomeDeviceByDvrID(tempPlayVideoData.getDvrId());
        int PlayBackCap = 0;
        if (device != null) {
            PlayBackCap = device.getLoginRsp().getDevPlayBackCap();
        }
        // The current time is stored as the slot flag before playStart. The same flag is passed to
        // the device and is then used to look the slot up again through getPlayVideoDataPos.
        tempPlayVideoData.setFlag(System.currentTimeMillis());
        if (tempPlayVideoData.isNotOnlyShowTime()) {
            // plays from the given start time to the end of the day
            mScDevice.playStart(tempPlayVideoData.getDvrId(),
                    tempPlayVideoData.getChannel(),
                    tempPlayVideoData.getYear(),
                    tempPlayVideoData.getMonth(),
                    tempPlayVideoData.getDay(),
                    hour,
                    min,
                    sec,
                    23,
                    59,
                    59,
                    isSync, tempPlayVideoData.getFlag(),
                    tempPlayVideoData.getAlarmType(),
                    tempPlayVideoData.getStreamType(),
                    PlayBackCap);
        }

        // countPlay counts successive plays while in sync mode and is reset to 0 as soon as a play
        // happens outside sync mode.
        if (isSync) {
            countPlay++;
        } else {
            countPlay = 0;
        }
        playSync(tempPlayVideoData.isNotOnlyShowTime());
        final int position = getPlayVideoDataPos(tempPlayVideoData.getDvrId(),
                tempPlayVideoData.getChannel(),
                tempPlayVideoData.getFlag());

        // A message is posted only for a full play whose device, channel or date differs from the
        // previous one, and only when the slot is at mCurrPageIndex.
        if (isAll
                && (tempPlayVideoData.getDvrId() != tempPlayVideoData
                .getOldDvrId()
                || tempPlayVideoData.getChannel() != tempPlayVideoData
                .getOldChannel()
                || tempPlayVideoData.getYear() != tempPlayVideoData
                .getOldYear()
                || tempPlayVideoData.getMonth() != tempPlayVideoData
                .getOldMonth() || tempPlayVideoData
                .getDay() != tempPlayVideoData.getOldDay())) {
            if (mLiveHandler != null && position == mCurrPageIndex) {
                Message msg = mLiveHandler.obtainMessage();
                msg.what = 204;
                msg.arg1 = position;
                mLiveHandler.sendMessage(msg);
            }
        }

        if (tempPlayVideoData.isNotOnlyShowTime()) {
        }

        // Audio follows isOpenAudio only for the slot at mCurrPageIndex. A mute value of 0 unmutes
        // and 1 mutes.
        if (tempPlayVideoData.isNotOnlyShowTime()
                && position == mCurrPageIndex) {
            PlayVideoData CurPlayVideoData = getPlayVideoData(position);
            if (isOpenAudio && null != CurPlayVideoData) {
                mScDevice.playMute(tempPlayVideoData.getDvrId(),
                        tempPlayVideoData.getChannel(),
                        0);
            } else {
                mScDevice.playMute(tempPlayVideoData.getDvrId(),
                        tempPlayVideoData.getChannel(),
                        1);
            }
        }

    }

    private void startPlayVideo(final PlayVideoData tempPlayVideoData, final int position, final boolean isOnlyTime) {
        // When coming from live view, the start time is the current time with five minutes
        // subtracted. For example, 10:32:15 gives hour 10, min 27, sec 15.
        if (isFromLiveActivity()) {
            Calendar ca = Calendar.getInstance();

            startHour = ca.get(Calendar.HOUR_OF_DAY);

            startMin = ca.get(Calendar.MINUTE) - 5;

            startSec = ca.get(Calendar.SECOND);


        }
        final PlayVideoData playVideoData = getPlayVideoData(position);
        final EyeHomeDevice devs = mDevManager
                .getEyeHomeDeviceByDvrID(tempPlayVideoData.getDvrId());
        UserRightParam right = getUsrRight(tempPlayVideoData.getDvrId());
        Log.e("TAG", "=========22222====>> right " + (right != null ? right.PlayBackChannel : null));
        // retries fetching the user rights a limited number of times
        int resymax = 10;
        int sym = 0;
        while (sym != resymax) {
            sym++;
            if (right != null) {

                devs.setUsrRight(right);
                int UserPreview = right.UserPreview;
                boolean isPreview = false;
                if (UserPreview != 0)
                    isPreview = true;
                // A user without preview right, or without right to this channel, has the slot
                // stopped. In sync mode, the pending sync count is decremented before playSync so
                // the remaining channels are not left waiting on this one.
                if (!isPreview) {
                    stopPlayVideoView(position, false, true, true);
                    if (mLiveHandler != null)
                        mLiveHandler
                                .sendEmptyMessage(106);
                    if (isSync)
                        countSyncPlay--;
                    playSync(isOnlyTime);
                    return;
                }
                boolean isCurentChannelRight = AppUtil.checkChannelRight(
                        devs.getUsrRight(),
                        tempPlayVideoData.getChannel(),
                        1);
                if (!isCurentChannelRight) {
                    stopPlayVideoView(position, false, true, true);
                    if (mLiveHandler != null)
                        mLiveHandler
                                .sendEmptyMessage(107);
                    if (isSync)
                        countSyncPlay--;
                    playSync(isOnlyTime);
                    return;
                }
                // Before a full play replaces the current slot, its recording is stopped and its
                // old stream is closed. This has to happen before setPlayVideoData overwrites the
                // dvr id and channel that playStop needs.
                if (isOnlyTime) {
                    if (mCurrPosition == position) {
                        if (playVideoData.isRecording()) {
                            stopRecord(playVideoData);
                        }
                    }
                }

                if (isOnlyTime) {
                    if (playVideoData.isUsed()) {
                        mScDevice.playStop(playVideoData.getDvrId(),
                                playVideoData.getChannel(),
                                isSync);
                    }
                }
                setPlayVideoData(tempPlayVideoData, position, isOnlyTime);

                if (isOnlyTime) {
                    if (position == 0) {
                        if (isPush) {
                        }
                    }
                }
                // waits for the device to log in before continuing
                new Thread() {
                    @Override
                    public void run() {
                        int mysym = 0;
                        boolean isShowToast = true;
                        while (mysym != resymax) {
                            mysym++;
                            boolean isLogined = devs.isLogined();
                            if (isLogined) {
                                isShowToast = false;
                                if (mLiveHandler != null) {
                                    Message msg = mLiveHandler.obtainMessage();
                                    msg.what = 214;
                                    msg.arg1 = position;
                                    mLiveHandler.sendMessageDelayed(msg, 1000);
                                }
                                break;
                            } else {
                                if (!playVideoData.isUsed()) {
                                    isShowToast = false;
                                    break;
                                }
                            }
                            try {
                                sleep(500);
                            } catch (InterruptedException e) {

                            }
                        }
                        // A timeout is reported only for a full play. The sync counter is adjusted
                        // only in that case, and only when a handler exists.
                        if (isShowToast) {
                            if (isOnlyTime) {
                                if (mLiveHandler != null) {
                                    Message msg = mLiveHandler.obtainMessage();
                                    msg.what = 147;
                                    msg.arg1 = position;
                                    mLiveHandler.sendMessage(msg);
                                    if (isSync)
                                        countSyncPlay--;
                                    playSync(isOnlyTime);
                                }
                            }
                        }

                        super.run();
                    }
                }.start();

                return;

            }
            right = getUsrRight(tempPlayVideoData.getDvrId());
        }
        // This is reached only when all 10 reads returned null. The slot is then treated as
        // failed, in the same way as a login timeout.
        if (sym == resymax) {
            if (isOnlyTime) {
                if (mLiveHandler != null) {
                    Message msg = mLiveHandler.obtainMessage();
                    msg.what = 147;
                    msg.arg1 = position;
                    mLiveHandler.sendMessage(msg);
                }
            }
            if (isSync)
                countSyncPlay--;
            playSync(isOnlyTime);
        }
    }


}
