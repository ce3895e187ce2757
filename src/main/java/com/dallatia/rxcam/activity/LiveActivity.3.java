package com.dallatia.rxcam.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PTZController;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.DevChnInfoData;
import com.dallatia.rxcam.viewdata.DvrInfo;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveActivity extends AppBaseFragment {

    SCDevice mScDevice;
    private LinearLayout mLiveToolBar;
    private DevicesManager mDevManager;

    private VideoViewerLayoutGroup mLiveViewPager;

    private DBhelper mDBhelper;

    /**
     * Index into mPlayVideoDataList and the adapter, not into the current page.
     */
    private int mCurrPosition;// 当前选中的视频窗格位置
    /**
     * Page start index, so the page covers mCurrPageIndex up to mCurrPageIndex plus the number of
     * views shown.
     */
    private int mCurrPageIndex;// 当前页第一个视频窗格的索引

    private LinearLayout mPlayModeLayout;

    private List<MenuData> mPlayModeList;

    private DragGridViewAdapter mDragGridViewAdapter;
    private ArrayList<PlayVideoData> mPlayVideoDataList;

    // 码流选择按钮
    private RadioButton mClearBtn;
    private RadioButton mBalancedBtn;
    private RadioButton mFluentBtn;
    private Button mCustomBtn;

    /**
     * Static, so the arrow state is shared by every instance of this screen.
     */
    public static boolean isShowPTZTool = false;// 表示是否显示云台控制箭头

    private PTZController ptzController;

    private int ptzSpeed;

    private LinearLayout mCloudLayout;

    private String videopath;
    private ProcessHandler mLiveHandler;

    /**
     * 取消所有视频窗格的倒计时
     */
    private void cancelTimer() {
        // Assumes the adapter holds one VideoViewerLayout per entry in mPlayVideoDataList, at the
        // same index.
        int countSize = mPlayVideoDataList.size();

        for (int i = 0; i < countSize; i++) {
            PlayVideoData item = mPlayVideoDataList.get(i);
            VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
            CustomCountDownTimer videoTimer = (CustomCountDownTimer) videoViewerLayout.getVideoViewer()
                    .getmCountDownTimer();

            videoTimer.cancel();
        }
    }

    private void changeLivePlayModeBtn(int itemViewCount) {
        int moduleId = 0;
        // 1 to 4 views map to the four-window icon, 5 to 6 to six, 7 to 9 to nine, and more than 9
        // to sixteen. A count of 0 or less selects no icon, so every icon stays normal.
        if (itemViewCount > 0 && itemViewCount <= 4) {
            moduleId = R.id.show_four_windows;
        } else if (4 < itemViewCount && itemViewCount <= 6) {
            moduleId = R.id.show_six_windows;
        } else if (6 < itemViewCount && itemViewCount <= 9) {
            moduleId = R.id.show_nine_windows;
        } else if (9 < itemViewCount) {
            moduleId = R.id.show_sixteen_windows;
        }
        int menuSize = mPlayModeList.size();
        // Assumes the layout's children are in the same order as mPlayModeList, one button per
        // menu entry.
        for (int i = 0; i < menuSize; i++) {
            MenuData d = (MenuData) mPlayModeList.get(i);

            ButtonIcon playIcon = (ButtonIcon) mPlayModeLayout.getChildAt(i);
            if (playIcon.getId() == moduleId) {
                playIcon.getIcon().setImageResource(d.getImagePre());
            } else {
                playIcon.getIcon().setImageResource(d.getImage());
            }
        }
    }

    private void changePlayStreamInVideo(int playType) {
        int timeSize = mPlayVideoDataList.size();
        for (int i = 0; i < timeSize; i++) {
            PlayVideoData item = mPlayVideoDataList.get(i);
            // Windows that are stopped or have never played keep their current stream.
            if (item.isStop() || !(item.isPlayed())) {
                continue;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("devicename", item.getDeviceName());
            bundle.putInt("channel", item.getChannel());
            bundle.putInt("view", i);
            bundle.putInt("playtype", playType);
            intent.putExtras(bundle);
            // The stream switch reuses onActivityResult with request 3 and result 2. It fires once
            // per window that is playing, so each one reconnects with the new stream type.
            onActivityResult(3, 2, intent);

            // Remember the new type so the window can tell later which stream it is on.
            item.setOldStreamType(playType);
        }
    }

    /**
     * @brief 改变录像状态
     */
    private void changeRecordState(int view, boolean showTip) {
        PlayVideoData videoView = null;
        // A view index out of range, or a window not in use, is ignored silently.
        if (mPlayVideoDataList.size() > view && view >= 0) {
            videoView = mPlayVideoDataList.get(view);
            if (!videoView.isUsed()) {
                videoView = null;
            }
        }

        if (videoView == null) {
            return;
        }

        // 是否已连接
        if (mScDevice == null) {
            return;
        }

        // 有无SD卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast(R.string.nostorage);
            return;
        }

        final PlayVideoData item = videoView;
        final int dvrId = item.getDvrId();
        final int channel = item.getChannel();
        if (!item.isRecording()) {
            // The flag is set before the threads start, so the window's buttons show the recording
            // state at once.
            item.setRecording(true);
            showOperationBtnInWindow(view);

            /**
             * 拍照和录像放到另一个线程中执行
             */
            String imageFileName = AppUtil.getMediaFileName("IMAGE", (channel + 1) + "_" + dvrId);
            // The snapshot and the video share the same channel_dvrId tag. Channel is shown
            // 1-based, so channel 0 becomes "1_" plus the dvrId.
            final String imagepath = ApplicationAttr.getSnapshotImageDir() + imageFileName;

            String videoFileName = AppUtil.getMediaFileName("VIDEO", (channel + 1) + "_" + dvrId);
            // Kept in a field because the recording thread below reads it when it runs.
            videopath = ApplicationAttr.getRecordVideoDir() + videoFileName;

            // The snapshot is taken once, at the start of recording. Both snapshot and recording
            // run off the calling thread.
            new Thread() {
                public void run() {
                    SCDevice.snapshot(dvrId, channel, imagepath, 0);
                    super.run();
                }
            }.start();

            new Thread() {
                public void run() {
                    mScDevice.liveStartRecord(dvrId, channel, videopath);
                }
            }.start();

            // The record row is saved straight away, without waiting for either thread to finish.
            mDBhelper.saveRecord(item.getDeviceName(), item.getChannel(), videoFileName,
                    imageFileName, String.valueOf(Calendar.getInstance().getTimeInMillis()));
        } else if (item.isRecording()) {
            item.setRecording(false);
            showOperationBtnInWindow(view);

            new Thread() {
                public void run() {
                    mScDevice.liveStopRecord(dvrId, channel);
                }
            }.start();

            // showTip lets callers stop recording silently.
            if (showTip) {
                showToast(R.string.record_done);
            }
        }
    }

    /**
     * @brief 检查是否有正在使用但未录像的视频窗格
     */
    private boolean checkAllVideoViewIsNotRecording() {
        int videoSize = mPlayVideoDataList.size();
        if (videoSize > 0) {
            for (int i = 0; i < videoSize; i++) {
                PlayVideoData item = (PlayVideoData) mPlayVideoDataList.get(i);
                if (item.isUsed()) {
                    if (!item.isRecording()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @brief 检查是否有未使用但处于播放状态的视频窗格
     */
    private boolean checkAllVideoViewIsNotUsedAndPlayed() {
        int videoSize = mPlayVideoDataList.size();
        if (videoSize > 0) {
            for (int i = 0; i < videoSize; i++) {
                PlayVideoData item = (PlayVideoData) mPlayVideoDataList.get(i);
                if (!item.isUsed()) {
                    if (item.isPlayed()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @brief 检查是否有处于播放状态的视频窗格
     */
    private boolean checkAllVideoViewIsPlayed() {
        int videoSize = mPlayVideoDataList.size();
        if (videoSize > 0) {
            for (int i = 0; i < videoSize; i++) {
                PlayVideoData item = (PlayVideoData) mPlayVideoDataList.get(i);
                if (item.isPlayed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @brief 检查是否有正在使用的视频窗格
     */
    private boolean checkAllVideoViewIsUsed() {
        int videoSize = mPlayVideoDataList.size();
        if (videoSize > 0) {
            for (int i = 0; i < videoSize; i++) {
                PlayVideoData item = (PlayVideoData) mPlayVideoDataList.get(i);
                if (item.isUsed()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @brief 检查哪个视频窗格是否是同一个通道，是停止播放
     */
    private void checkAndStopSameVideoView(String devName, int channel) {
        int videoSize = mPlayVideoDataList.size();
        for (int i = 0; i < videoSize; i++) {
            PlayVideoData item = (PlayVideoData) mPlayVideoDataList.get(i);
            // Matches on channel first, then device name ignoring case. Only the first matching
            // window is stopped.
            if (item.getChannel() == channel) {
                if (item.getDeviceName().equalsIgnoreCase(devName)) {
                    // stop it
                    stopPreVideoView(i, false);
                    break;
                }
            }
        }
    }

    /**
     * @brief 检查当前页是否有处于暂停状态的视频窗格
     */
    private boolean checkCurrPageVideoViewIsPause() {
        int videoSize = mPlayVideoDataList.size();
        int startIndex = mCurrPageIndex;
        int endIndex = startIndex + mLiveViewPager.getmShowViews();

        // The whole current page must lie inside the list, otherwise nothing is checked. For
        // example, page start 4 with 4 views shown needs at least 8 entries (indices 4 to 7).
        if (videoSize > 0 && videoSize >= endIndex) {
            for (int i = startIndex; i < endIndex; i++) {
                PlayVideoData item = (PlayVideoData) mPlayVideoDataList
                        .get(i);
                if (item.isPlayed()) {
                    if (item.isStop()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @brief 检查当前页是否有在轮询模式下停止的视频窗格
     */
    private boolean checkCurrPageVideoViewIsRelayModeStop() {
        int videoSize = mPlayVideoDataList.size();
        int startIndex = mCurrPageIndex;
        int endIndex = startIndex + mLiveViewPager.getmShowViews();

        // Same page-bounds rule as the pause check. Both the relay-stop and relay-mode flags must
        // be set.
        if (videoSize > 0 && videoSize >= endIndex) {
            for (int i = startIndex; i < endIndex; i++) {
                PlayVideoData item = (PlayVideoData) mPlayVideoDataList
                        .get(i);
                if (item.isRelayModeStop()) {
                    if (item.isRelayMode()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * @brief 检查设备列表中是否包含此设备
     * @param item 表示要添加到视频窗格中的一项
     * @param devList 表示设备列表
     * @return 设备列表中的索引位置，如果不包含整个设备则返回-1
     */
    private int checkDevListIsHaveThisDev(PlayVideoData item,
                                          ArrayList<DvrInfo> devList) {
        for (int i = 0; i < devList.size(); i++) {
            // The device name is compared case-sensitively here, unlike the same-channel check.
            // Returns the first match.
            if (item.getDeviceName().equals(devList.get(i).getDvrName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @brief 检查该通道当前是否为脱机模式
     */
    private boolean checkIsChannelOffline(EyeHomeDevice dev, int currView, int channel) {
        boolean isChannelOffline = false;
        if (dev == null) {
            isChannelOffline = true;
        }

        if (!isChannelOffline) {
            int deviceType = AppUtil.getDeviceType(dev);

            // 判断是否为脱机模式
            if (deviceType == 1 || deviceType == 6) {
                ArrayList<RemoteChnStatusRptData> chnStatusArray = dev
                        .getChnStatusList();
                if (chnStatusArray == null) {
                    isChannelOffline = true;
                }
                if (!isChannelOffline) {
                    // A channel index outside the status list counts as offline.
                    if (channel >= 0 && channel < chnStatusArray.size()) {
                        isChannelOffline = false;
                    } else {
                        isChannelOffline = true;
                    }
                    if (!isChannelOffline) {
                        DevChnInfoData chn = chnStatusArray.get(channel).getChnInfo();
                        if (chn == null) {
                            isChannelOffline = true;
                        }
                        if (!isChannelOffline) {
                            // Only channel states 2 and 6 count as online. Every other state is
                            // offline.
                            if (chn.getCurChnState() == 2 || chn.getCurChnState() == 6) {
                                // linked等模式
                                isChannelOffline = false;
                            } else {
                                isChannelOffline = true;
                            }
                        }
                    }
                }

            } else {
                if (!dev.isLogined()) {
                    // offline
                    isChannelOffline = true;
                }
            }
        }

        // An offline channel is reported to the handler as code 189. The message carries the
        // window position, its viewer, the dvrId and the channel. Nothing is sent when the handler
        // is null.
        if (isChannelOffline) {// 通道脱机
            VideoViewerLayout currVL = (VideoViewerLayout) mDragGridViewAdapter
                    .getItem(currView);
            if (mLiveHandler != null) {
                Message message = mLiveHandler.obtainMessage();
                message.what = 189;

                Bundle bundle = new Bundle();
                bundle.putInt("position", currView);
                message.setData(bundle);

                message.obj = currVL.getVideoViewer();
                message.arg1 = dev.getDvrId();
                message.arg2 = channel;

                mLiveHandler.sendMessage(message);
            }
        }

        return isChannelOffline;
    }

    private void checkIsHaveFluentAndCustomBtn(EyeHomeDevice dev) {
        if (dev == null) {
            return;
        }
        LoginRsp loginRespInfo = dev.getLoginRsp();
        if (loginRespInfo == null) {
            return;
        }

        long type = loginRespInfo.getDevType();

        // hi holds the upper 32 bits of the device type and lw the lower 32. For example, type
        // 0x0000000100000002 gives hi = 1 and lw = 2. Both halves must match for the custom button
        // to be hidden on that model.
        long hi = type >> 32;
        int lw = (int) (type & 0xFFFFFFFF);
        // 自定义按钮
        if (AppUtil.getDeviceType(dev) == 0 || (hi == 0x52530305 && lw == 0x02120105)) {
            mCustomBtn.setVisibility(View.GONE);
        } else {
            UserRightParam usrRight = dev.getUsrRight();
            long UserSetRight = 0;
            if (usrRight != null) {
                // Only the lowest bit of UserSetRight decides whether the custom stream button is
                // shown. A null right object counts as no permission.
                UserSetRight = (usrRight.UserSetRight & 1);
            }
            if (UserSetRight == 1) {
                mCustomBtn.setVisibility(View.VISIBLE);
            } else {
                mCustomBtn.setVisibility(View.GONE);
            }

        }

        // 清晰
        if (isSupportStream(0)) {
            mClearBtn.setVisibility(View.VISIBLE);
        } else {
            mClearBtn.setVisibility(View.GONE);
        }

        // 均衡
        if (isSupportStream(1)) {
            mBalancedBtn.setVisibility(View.VISIBLE);
        } else {
            mBalancedBtn.setVisibility(View.GONE);
        }

        // 流畅
        if (isSupportStream(2)) {
            mFluentBtn.setVisibility(View.VISIBLE);
        } else {
            mFluentBtn.setVisibility(View.GONE);
        }

    }

    /**
     * @brief 检查当前登录用户的权限
     */
    private void checkUserAuthority(EyeHomeDevice dev, int currView, int devId,
                                    int channel, PlayVideoData item) {
        UserRightParam usrRight = getUserRight(dev.getDvrId());
        int authorize = 0;
        // This polls for the user rights up to 10 times, sleeping 500 ms after each miss. It can
        // block the calling thread for about 5 seconds.
        while (authorize != 10) {
            authorize++;

            if (usrRight != null) {
                dev.setUsrRight(usrRight);
                // 判断用户是否有预览权限
                if (usrRight.UserPreview == 0) {
                    toastHideVideoView(currView);
                    toastUserAuthorized();
                    item.setLoading(false);
                    item.setUsed(false);
                }
                // Once rights arrive they are cached on the device and the method returns. If
                // preview is 0, the window is also released.
                return;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            // Stop polling early if the window was released while waiting.
            if (!item.isUsed()) {
                return;
            }
            usrRight = getUserRight(dev.getDvrId());
        }
        // Rights never arrived within the retries, so the handler is told with code 128 along with
        // view, dvrId and channel.
        if (mLiveHandler != null) {
            Message message = mLiveHandler.obtainMessage();
            message.what = 128;

            Bundle bundle = new Bundle();
            bundle.putInt("view", currView);
            bundle.putInt("dvrId", devId);
            bundle.putInt("channel", channel);
            message.setData(bundle);

            mLiveHandler.sendMessage(message);
        }
    }

    private void cleanSharedPreferences() {
        if (getActivity() != null) {
            SharedPreferences sp = getActivity().getSharedPreferences(
                    "live",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            editor.clear();
            // commit writes synchronously, so the cleared "live" prefs are stored before this
            // returns.
            editor.commit();
        }
    }

    private void dir_down(int ptzSpeed) {
        // mCurrPosition must be a valid index into mPlayVideoDataList. Nothing happens for an
        // unused window.
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                // PTZ needs channel right 3 when rights are known. If rights are not loaded yet,
                // the command is sent without the check.
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                // Passes both the stored speed field and the speed argument.
                ptzController.directionDown(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_left(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            long PtzControlChannel = 0;
            if (dev.getUsrRight() != null) {
                if (channel > 32 && channel < 64) {
                    PtzControlChannel = dev.getUsrRight().PtzControlChannelEX[0];
                } else {
                    PtzControlChannel = dev.getUsrRight().PtzControlChannel;
                }

            }
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionLeft(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_left_down(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionLeftDown(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_left_up(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionLeftUp(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_right(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionRight(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_right_down(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionRightDown(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_right_up(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionRightUp(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    private void dir_up(int ptzSpeed) {
        PlayVideoData pvd = mPlayVideoDataList.get(mCurrPosition);
        if (pvd.isUsed()) {
            EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDvrID(pvd.getDvrId());
            int devID = dev.getDvrId();
            int channel = pvd.getChannel();
            if (dev.getUsrRight() != null) {
                if (AppUtil.checkChannelRight(dev.getUsrRight(), channel, 3) == false) {
                    toastChannelAuthorized();
                    return;
                }
            }
            if (ptzController != null) {
                ptzController.directionUp(devID, channel, this.ptzSpeed, ptzSpeed);
            }
        }
    }

    /**
     * @brief 关闭云台控制
     */
    private void dismissPTZ() {
        // In portrait the arrows live inside the selected window. In landscape the toolbar is
        // restored instead, and the PTZ panel is hidden.
        if (isOrientationPort()) {
            VideoViewerLayout currentView = (VideoViewerLayout) mDragGridViewAdapter
                    .getItem(mCurrPosition);
            if (isShowPTZTool) {
                currentView.hidePTZArrowTool();
            }
        } else {
            if (isShowPTZTool) {
                mLiveToolBar.setVisibility(View.VISIBLE);
                if (isOrientationLand()) {
                    mCloudLayout.setVisibility(View.GONE);
                }
            }
        }

    }

}
