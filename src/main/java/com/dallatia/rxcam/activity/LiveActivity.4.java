package com.dallatia.rxcam.activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.RepeatingImageButton;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.DvrInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;

public class LiveActivity extends AppBaseFragment {

    private static final String TAG = LiveActivity.class.getSimpleName();
    public static boolean isShowPTZTool = false;
    // ------------------------数据变量--------------------------------------------------
    // 当前正在播放的视频信息集合
    private ArrayList<PlayVideoData> mPlayVideoDataList;
    private PlayVideoData mCurrPlayVideoData;// 当前选中的播放视频信息
    // 单次播放最大播放通道数
    private int allWindowCount;
    private int mCurrPageIndex;// 当前页
    private int mCurrPosition;// 当前选中位置
    private boolean isOpenAudio;// 是否开启音频
    private int isShowBarType;
    // 设备管理类
    private DevicesManager mDevManager;
    // 定时任务管理类
    private TimerTaskManager mTimerTaskManager;
    // 数据更新类
    private DataUpdater mDataUpdater;
    // 布局管理类
    private LayoutEffectManager mLayoutEffectManager;
    // 数据库操作类
    private DBhelper mDBhelper;
    // 渲染画布
    private OpenGLSurfaceView mGLView;
    // 处理中心
    private ProcessHandler mLiveHandler;
    // 新的设备对象
    SCDevice mScDevice;
    // 拖动网格适配器
    private DragGridViewAdapter mDragGridViewAdapter;

    private boolean isLiveToStop;
    private boolean isPTZDialogInit;
    private boolean isFishEyeMode = false;
    // ------------------------------------------------
    private View parentView;
    private VideoViewerLayoutGroup mLiveViewPager;
    private PTZCloudListener ptzCloudListener;

    private ButtonIcon mChanneltalkBtn;
    private ButtonIcon mDevtalkBtn;
    private ButtonIcon mDualTalkHalfBtn;
    private LinearLayout mDevorChnLayout;
    private LinearLayout mDualTalkLayout;

    private RepeatingImageButton mCloudApertureOffBtn;
    private RepeatingImageButton mCloudApertureOnBtn;
    private RepeatingImageButton mCloudArrowDownBtn;
    private RepeatingImageButton mCloudArrowLeftBtn;
    private RepeatingImageButton mCloudArrowRightBtn;
    private RepeatingImageButton mCloudArrowUpBtn;
    private RepeatingImageButton mCloudFocusFarBtn;
    private RepeatingImageButton mCloudFocusNearBnt;
    private RepeatingImageButton mCloudScaleFocusFarBtn;
    private RepeatingImageButton mCloudScaleFocusNearBtn;
    private ButtonIcon mCloudSetBtn;
    private ButtonIcon mCloudSpeedBtn;
    private ButtonIcon mGoBackCloudBtn;
    private ButtonIcon mLivePlayCloudBtn;
    private LinearLayout mCloudLayout;

    private ButtonIcon mCruiseBtn;
    private ButtonIcon mDisplayModeBtn;
    private ButtonIcon mInstallationModeBtn;
    private LinearLayout mDisPlayModeLayout;
    private LinearLayout mFishEyesModeLayout;
    private LinearLayout mInstallationModeLayout;
    private LinearLayout mPlayModeLayout;
    private LinearLayout mSnapshotRecordLayout;
    private LinearLayout mToolBarLayout;

    View.OnClickListener devorChnTalkListener;
    View.OnClickListener toolBarBtnonClickListener;

    private void enterFishMode() {
        // The previous grid size is saved before forcing a single view, so it can be restored on
        // leaving fish-eye mode.
        mLiveViewPager.setmFishEyeShowViews(mLiveViewPager.getmShowViews());
        mLiveViewPager.setmShowViews(1);
        mLiveViewPager.setCurrentItem(mCurrPosition);
        mLiveViewPager.requestLayout();
        if (isOrientationPort()) {
            mInstallationModeBtn.setVisibility(View.VISIBLE);
            mCruiseBtn.setVisibility(View.VISIBLE);
            mDisplayModeBtn.setVisibility(View.VISIBLE);
            mToolBarLayout.setVisibility(View.GONE);
            mCloudLayout.setVisibility(View.GONE);
            mFishEyesModeLayout.setVisibility(View.VISIBLE);
            mSnapshotRecordLayout.setVisibility(View.GONE);
        } else {
            mPlayModeLayout.setVisibility(View.GONE);
            mDisPlayModeLayout.setVisibility(View.VISIBLE);
            mInstallationModeLayout.setVisibility(View.VISIBLE);
            mSnapshotRecordLayout.setVisibility(View.GONE);
        }
        // Bar type 5 marks the fish-eye tool bar.
        isShowBarType = 5;
        ApplicationAttr.isFishEyeMode = true;
        isFishEyeMode = true;
        mGLView.getRenderer().setFishEyeMode(true);
        mGLView.setFishEyeMode(true);
        // The GL view is paused and resumed so the renderer restarts with fish-eye mode set.
        mGLView.waitPause();
        mGLView.onResume();
        if (mLiveHandler != null) {
            Message message = mLiveHandler.obtainMessage();
            message.what = 186;
            // The display mode is applied to the GL view before message 186 posts the same mode,
            // so mCurrPlayVideoData must be non-null here.
            mGLView.setmDisplayMode(outPutFishEyeInfo(mCurrPlayVideoData.getDisPlayMode()));
            message.arg1 = mCurrPlayVideoData.getDisPlayMode();
            mLiveHandler.sendMessage(message);
        }
        setInstallationModeBtn(mCurrPlayVideoData.getInstallationMode(), false);
        isShowPTZTool = false;
        mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode_on);
    }

    private void getAllChannel() {
        {
            isLiveToStop = false;
            // Clearing isLiveToStop keeps live playback running while the channel picker is open;
            // the result comes back with request code 4.
            Intent intent = new Intent(getActivity(), ChannelSetActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fetchDevice", 1);
            bundle.putInt("requestCode", 4);
            intent.putExtras(bundle);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * 获取所有视频位置的播放信息
     *
     * @return
     */
    private String getAllPlayedInfo() {
        // Each entry is
        // "channel:name:played:used:offline:displayMode:installMode:position:streamType;".
        // Wireless devices put the position in place of the channel. An empty list gives "".
        int size = mPlayVideoDataList.size();
        StringBuffer sb = new StringBuffer();
        EyeHomeDevice dev;
        for (int i = 0; i < size; i++) {
            PlayVideoData videoData = mPlayVideoDataList.get(i);
            dev = mDevManager.getEyeHomeDeviceByDevName(videoData.getDeviceName());
            // 1){通道
            if (dev != null && AppUtil.checkIsWirelessDevice(dev)) {
                sb.append(i + ":");
            } else {
                sb.append(videoData.getChannel() + ":");
            }
            // 2){设备名
            sb.append(videoData.getDeviceName() + ":");
            // 3){是否播放
            sb.append(videoData.isPlayed() + ":");
            // 4){是否使用
            sb.append(videoData.isUsed() + ":");
            // 5){是否离线
            sb.append(videoData.isChannelOffline() + ":");
            // 6){显示模式
            sb.append(videoData.getDisPlayMode() + ":");
            // 7){安装模式
            sb.append(videoData.getInstallationMode() + ":");
            // 8){位置
            sb.append(i + ":");
            // 9){码流类型
            sb.append(videoData.getStreamType() + ";");
        }
        return sb.toString().trim();
    }

    /**
     * 获取已播放且未停止的视频的通道信息和所对应的位置
     *
     * @return
     */
    private String getAllStopInfo() {
        // Only used, played and not-stopped slots are listed, as "channel:name:stop:position;";
        // the position is the index in mPlayVideoDataList.
        int size = mPlayVideoDataList.size();
        StringBuffer sb = new StringBuffer();
        PlayVideoData videoData = null;
        for (int i = 0; i < size; i++) {
            videoData = mPlayVideoDataList.get(i);
            if (videoData.isUsed() && !videoData.isStop() && videoData.isPlayed()) {
                // 1){通道
                sb.append(videoData.getChannel() + ":");
                // 2){设备名
                sb.append(videoData.getDeviceName() + ":");
                // 3){是否停止
                sb.append(videoData.isStop() + ":");
                // 4){位置
                sb.append(i + ";");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Returns the stream type to request. Types 6, 1 and 3 prefer 2, then 1, then 0, by what the
     * channel supports. Every other case returns 1, including a null device or login response,
     * type 0, or a 6/1/3 device that supports none of them.
     */
    private int getDefaultSupportStream(EyeHomeDevice device, int channel) {
        if (device != null && device.getLoginRsp() != null) {
            int device_type = AppUtil.getDeviceType(device);
            if (device_type == 0) {
                return 1;
            } else if (device_type == 6
                    || device_type == 1) {
                // 按码流 2、1、0 的顺序选择设备支持的码流
                if (mDevManager.checkSupportStreamType(device.getDvrId(), channel, 2)) {
                    return 2;
                } else if (mDevManager.checkSupportStreamType(device.getDvrId(), channel, 1)) {
                    return 1;
                } else if (mDevManager.checkSupportStreamType(device.getDvrId(), channel, 0)) {
                    return 0;
                }
            } else if (device_type == 3) {
                if (mDevManager.checkSupportStreamType(device.getDvrId(), channel, 2)) {
                    return 2;
                } else if (mDevManager.checkSupportStreamType(device.getDvrId(), channel, 1)) {
                    return 1;
                } else if (mDevManager.checkSupportStreamType(device.getDvrId(), channel, 0)) {
                    return 0;
                }
            } else {
                return 1;
            }
        }

        return 1;
    }

    /*
     * 根据拖动的动作切换位置，得到拖动后当前view所连接的播放信息的位置
     */
    private int getOperationPairPos(int tag) {
        // Finds the adapter slot whose pair button carries the tag, since dragging reorders views.
        // Returns -1 when no slot matches.
        for (int i = 0; i < allWindowCount; i++) {
            if (((Integer) ((VideoViewerLayout) mDragGridViewAdapter.getItem(i)).getVideoViewer().getmLivePairBtn().getTag()).intValue() == tag) {
                return i;
            }
        }
        return -1;
    }

    /*
     * 根据拖动的动作切换位置，得到拖动后当前view所连接的播放信息的位置
     */
    private int getOperationPreStartPos(int tag) {
        // Same search, using the pre-start button's tag; returns -1 if none matches.
        for (int i = 0; i < allWindowCount; i++) {
            if (((Integer) ((VideoViewerLayout) mDragGridViewAdapter.getItem(i)).getVideoViewer().getmLivePreStart().getTag()).intValue() == tag) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Rounds the channel count up to a supported grid size. For example, 0..4 gives 4, 5 gives 6,
     * 7 gives 8, 9 gives 9 and 10 or more gives 16. Negative input falls through to the default of
     * 4.
     */
    private int getPageViews(int showChannelCount) {
        int pageViews = 4;

        if (showChannelCount >= 0 && showChannelCount <= 4) {
            pageViews = 4;
        } else if (4 < showChannelCount
                && showChannelCount <= 6) {
            pageViews = 6;
        } else if (6 < showChannelCount
                && showChannelCount <= 8) {
            pageViews = 8;
        } else if (8 < showChannelCount
                && showChannelCount <= 9) {
            pageViews = 9;
        } else if (showChannelCount > 9) {
            pageViews = 16;
        }

        return pageViews;
    }

    /**
     * 获取当前正在播放的设备和通道信息
     *
     * @return
     */
    private ArrayList<DvrInfo> getUsedorPlayedDevInfo() {
        ArrayList<DvrInfo> playDevInfoList = new ArrayList<DvrInfo>();
        int currItem = 0;
        int leftCurrItem = 0;
        PlayVideoData devChlInfo;
        currItem = mCurrPageIndex;
        // Reads mShowViews entries starting at mCurrPageIndex, so mCurrPageIndex + mShowViews must
        // not exceed the list size. Channels are grouped into one DvrInfo per device.
        for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
            leftCurrItem = currItem + i;
            devChlInfo = mPlayVideoDataList.get(leftCurrItem);
            if (devChlInfo.isUsed() || (devChlInfo.isPlayed() && !devChlInfo.isStop())) {
                int index = checkDevListIsHaveThisDev(devChlInfo, playDevInfoList);
                if (index < 0) {
                    DvrInfo playDevInfo = new DvrInfo();
                    playDevInfo.setDvrName(devChlInfo.getDeviceName());
                    playDevInfo.setDvrID(devChlInfo.getDvrId());
                    playDevInfo.channelList.add(devChlInfo.getChannel());
                    playDevInfoList.add(playDevInfo);
                } else {
                    playDevInfoList.get(index).channelList.add(devChlInfo.getChannel());
                }
            }
        }
        return playDevInfoList;
    }

    private UserRightParam getUserRight(int channel) {
        if (mScDevice != null) {
            UserRightParam param = new UserRightParam();
            // A negative result from getUserRight means the rights could not be read, and null is
            // returned; null is also returned when there is no device yet.
            if (mScDevice.getUserRight(channel, param) < 0) {
                return null;
            }

            return param;
        }
        return null;
    }

    /**
     * 等待设备登录后启动指定通道的直播
     *
     * @param dvrName
     * @param channel
     * @param playingVideoPos
     * @param isLiveStart     是否启动直播
     * @param streamType
     */
    private void handleLiveStart(String dvrName, int channel, int playingVideoPos,
                                 boolean isLiveStart, int streamType) {
        Log.e(TAG, channel + " =========>> handleLiveStart  view: " + playingVideoPos);
        EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(dvrName);
        int deviceType = AppUtil.getDeviceType(dev);
        // dev is dereferenced without a null check, so dvrName must name a known device.
        int dvrId = dev.getDvrId();
        PlayVideoData playVideoData = mPlayVideoDataList.get(playingVideoPos);
        if (playVideoData != null) {
            playVideoData.setPlaySuccessful(false);
        }
        // playVideoData is used here even though it was null-checked just above; playingVideoPos
        // must index an existing entry.
        playVideoData.setDvrId(dvrId);

        if (isLiveStart) {
            // Marking the slot used before waiting is what keeps the wait loop alive; message 127
            // carries the slot index under the key "view".
            playVideoData.setUsed(true);
            if (mLiveHandler != null) {
                Message message = mLiveHandler.obtainMessage();
                message.what = 127;
                Bundle bundle = new Bundle();
                bundle.putInt("view", playingVideoPos);
                message.setData(bundle);
                mLiveHandler.sendMessage(message);
            }
        }

        if (!isLiveStart) {// 不启动直播
            return;
        }

        // 等待设备登录，类型 6 和 1 的设备还需等到通道状态列表非空
        while (true) {
            if (dev.isLogined()) {
                // A type of -1 read before login is re-read once the device is logged in, so the
                // 6/1 check below uses the real type.
                if (deviceType == -1) {
                    deviceType = AppUtil.getDeviceType(dev);
                }
                // Once logged in, a device of type 6 or 1 whose status list is still empty spins
                // with no sleep, because the sleep is only on the not-logged-in branch.
                if ((deviceType != 6 && deviceType != 1)
                        || dev.getChnStatusList().size() > 0) {
                    break;
                }
            } else {
                // The only way out while the device is not logged in is this slot being released
                // (setUsed(false) elsewhere); otherwise the loop keeps polling every 500 ms.
                if (!playVideoData.isUsed()) {// 该位置已不再使用时停止等待
                    return;
                }
                try {// 防止循环的过快
                    // The interrupt is swallowed, so interrupting the thread does not end the
                    // wait; the loop just polls again.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
        }

        checkUserAuthority(dev, playingVideoPos, dvrId, channel, playVideoData);
        // Channel right 0 is checked after checkUserAuthority; without it, the slot is hidden,
        // loading is cleared and the slot is released so it is not retried.
        if (!AppUtil.checkChannelRight(dev.getUsrRight(), channel, 0)) {
            toastHideVideoView(playingVideoPos);
            toastChannelAuthorized();
            playVideoData.setLoading(false);
            playVideoData.setUsed(false);
            return;
        }
        // A streamType of -1 means the caller left the choice to the device's default supported
        // stream.
        if (streamType == -1) {
            streamType = getDefaultSupportStream(dev, channel);
        }

        // 直播
        EyeHomeDevice mdev = mDevManager.getEyeHomeDeviceByDevName(dvrName);
        if (checkIsChannelOffline(mdev, playingVideoPos, channel)) {
            playVideoData.setUsed(false);
            playVideoData.setChannelOffline(true);
        } else {
            Log.e("TAG", "==========================>> liveStart dvrId:" + dvrId);
            Log.e("TAG", "==========================>> liveStart channel:" + channel);
            Log.e("TAG", "==========================>> liveStart channel:" + streamType);
            mScDevice.liveStart(dvrId, channel, streamType, playVideoData.getFlag());
            playVideoData.setChannelOffline(false);
        }

        playVideoData.setStreamType(streamType);
        // Mute state and the current selection are only applied when the started slot is the
        // selected one. A muteMode of 0 plays audio and -1 mutes it.
        if (playingVideoPos == mCurrPosition) {
            int muteMode = 0;
            if (isOpenAudio) {
                muteMode = 0;// 播放音频
            } else {
                muteMode = -1;
            }

            mScDevice.liveMute(dvrId, channel, muteMode);
            mCurrPlayVideoData = playVideoData;// 获取当前直播资源信息
            if (mLiveHandler != null) {
                Message message = mLiveHandler.obtainMessage();
                message.what = 192;
                message.obj = mdev;
                message.arg1 = playVideoData.getChannel();
                mLiveHandler.sendMessage(message);
            }
        }
    }

    /**
     * 初始化Button
     */
    private void initCloudButton() {
        // The go-back button only exists in the landscape layout. The arrow buttons are
        // null-checked, but the focus, zoom and aperture buttons are assumed to exist in both
        // layouts.
        if (isOrientationLand()) {
            mGoBackCloudBtn = (ButtonIcon) parentView
                    .findViewById(R.id.goback_liveplaycloud);

            mGoBackCloudBtn.setOnClickListener(toolBarBtnonClickListener);
        }
        mCloudSetBtn = (ButtonIcon) parentView.findViewById(R.id.cloudset_btn);
        mCloudArrowUpBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloud_arrow_up_btn);
        if (mCloudArrowUpBtn != null) {
            mCloudArrowUpBtn.setRepeatListener(ptzCloudListener);
        }
        mCloudArrowDownBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloud_arrow_down_btn);
        if (mCloudArrowDownBtn != null) {
            mCloudArrowDownBtn.setRepeatListener(ptzCloudListener);
        }
        mCloudArrowLeftBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloud_arrow_left_btn);
        if (mCloudArrowLeftBtn != null) {
            mCloudArrowLeftBtn.setRepeatListener(ptzCloudListener);
        }
        mCloudArrowRightBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloud_arrow_right_btn);
        if (mCloudArrowRightBtn != null) {
            mCloudArrowRightBtn.setRepeatListener(ptzCloudListener);
        }
        mCloudScaleFocusNearBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloudscalefocus_near_btn);
        mCloudScaleFocusNearBtn.setRepeatListener(ptzCloudListener);
        mCloudScaleFocusFarBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloudscalefocus_far_btn);
        mCloudScaleFocusFarBtn.setRepeatListener(ptzCloudListener);
        mCloudFocusNearBnt = (RepeatingImageButton) parentView
                .findViewById(R.id.cloudfocus_near_btn);
        mCloudFocusNearBnt.setRepeatListener(ptzCloudListener);
        mCloudFocusFarBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloudfocus_far_btn);
        mCloudFocusFarBtn.setRepeatListener(ptzCloudListener);
        mCloudApertureOnBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloudaperture_on_btn);
        mCloudApertureOnBtn.setRepeatListener(ptzCloudListener);
        mCloudApertureOffBtn = (RepeatingImageButton) parentView
                .findViewById(R.id.cloudaperture_off_btn);
        mCloudApertureOffBtn.setRepeatListener(ptzCloudListener);

        mCloudSpeedBtn = (ButtonIcon) parentView.findViewById(R.id.cloudspeex_btn);

        if (mCloudSetBtn != null) {
            mCloudSetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PTZsetDialog();
                }
            });
        }
        if (mCloudSpeedBtn != null) {
            mCloudSpeedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PTZspeexDialog();
                }
            });
        }

        // The PTZ dialogs are built only once per fragment and need an attached activity.
        if (!isPTZDialogInit && getActivity() != null) {
            isPTZDialogInit = true;
            initPTZDialog();
        }
    }

    /**
     * 初始化设备管理类
     */
    private void initDevice() {
        // Each manager is created only once; the handlers passed to them are whatever mLiveHandler
        // holds now, so it must be set before this is called.
        if (mDevManager == null) {
            mDevManager = DevicesManager.getInstance(getActivity());
            mDevManager.setPlayHandler(mLiveHandler);
            mDevManager.setAddDevHandler(mLiveHandler);
        }

        if (mScDevice == null) {
            mScDevice = SCDevice.getInstance();
            mScDevice.init();

        }

        if (mTimerTaskManager == null) {
            mTimerTaskManager = TimerTaskManager.getInstance();
        }

        if (mDataUpdater == null) {
            mDataUpdater = DataUpdater.getInstance();
            // The data updater is attached to mScDevice, which the block above guarantees is set.
            mScDevice.setDataUpdater(mDataUpdater);
        }
        if (mDBhelper == null) {
            mDBhelper = DBhelper.getInstance(getActivity());
        }
        if (mLayoutEffectManager == null) {
            mLayoutEffectManager = new LayoutEffectManager();
            mLayoutEffectManager.init(mLiveHandler, getActivity());
        }
    }

    // --------------------------------------------------------------------------------
    private void initDualTalkViews() {
        mDevorChnLayout = (LinearLayout) parentView.findViewById(R.id.live_devorchn_tool);
        mDevtalkBtn = (ButtonIcon) parentView.findViewById(R.id.live_devtalk_btn);
        mDevtalkBtn.setOnClickListener(devorChnTalkListener);
        mChanneltalkBtn = (ButtonIcon) parentView.findViewById(R.id.live_channeltalk_btn);
        mChanneltalkBtn.setOnClickListener(devorChnTalkListener);
        mDualTalkLayout = (LinearLayout) parentView.findViewById(R.id.live_dualtalk_layout);
        mDualTalkHalfBtn = (ButtonIcon) parentView.findViewById(R.id.live_dualtalkhalf);
        // Half-duplex talk runs only while the button is held; the touch result is what
        // startChannelDualTalk returns.
        mDualTalkHalfBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return startChannelDualTalk(event);
            }
        });
    }

}
