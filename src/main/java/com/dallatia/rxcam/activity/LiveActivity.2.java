package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Live-view screen: a paged grid of video windows with per-window PTZ, fisheye, stream, talk,
 * snapshot and record controls. Its click and touch listeners share the mutable selection state
 * below and all run on the UI thread.
 */
public class LiveActivity extends AppBaseFragment {

    private static final String TAG = LiveActivity.class.getSimpleName();

    private final int FLING_MIN_DISTANCE = 20;

    // declare data
    private DBhelper mDBhelper;
    /**
     * Window slots per grid. The list and adapter loops below index windows 0..47, so this count
     * and the literal 48 in the aspect-ratio loops must stay in step.
     */
    private int mTotalViews = 48;
    /**
     * Index of the first window on the visible page. Handlers subtract it from an absolute
     * position to get the index within the page.
     */
    private int mCurrPageIndex = 0; // start from 0
    /**
     * Always recomputed as mCurrPosition - mCurrPageIndex whenever a window is clicked.
     */
    private int mSelPosInWindows = 0;// value: the pos of selected window in the current page
    /**
     * Absolute index into mPlayVideoDataList of the selected window. Every toolbar action reads
     * the list at this index without a bounds check, so it must stay inside the list.
     */
    private int mCurrPosition = 0;
    private int mPages = 20;
    private int mOldCurrPosition = 0;
    private int oldPage = 0;
    private int oldShowViews = 4;
    private PlayVideoData mCurrPlayVideoData;
    /**
     * Which tool panel is open: -1 none, 0 snapshot, 1 record, 2 stream of the selected channel, 3
     * aspect ratio, 4 stream of all channels, 5 PTZ or fisheye, 6 half-duplex channel talk. Each
     * toolbar button toggles its own value back to -1 when pressed again.
     */
    private int isShowBarType = -1;
    private int mViewPageWidthPort, mViewPageHeightPort, mViewPageWidthLand,
            mViewPageHeightLand, mLand = 0;
    private boolean isOnLive = true;// current page is onlive or not.
    private boolean isOnSnapShotAll = false;
    private boolean isRegister = false;
    private DevicesManager mDevManager = null;
    private boolean isPush = false;
    private boolean isFishEyeMode;

    // declare view
    private VideoViewerLayoutGroup mLiveViewPager;
    private ViewPager mToolBarViewPager;
    private DragGridViewAdapter mDragGridViewAdapter;
    private LinearLayout mLiveToolBar;
    private LinearLayout mToolBarLayout;
    private LinearLayout mDisPlayModeLayout;
    private LinearLayout mInstallationModeLayout;
    private LinearLayout mDevorChnLayout;
    private LinearLayout mDualTalkLayout;
    private LinearLayout mPlayModeLayout;
    private LinearLayout mSnapshotRecordLayout;
    private LinearLayout mFishEyesModeLayout;
    private LinearLayout mLiveScreenLayout;
    private ButtonIcon mLiveFavoriteBtn;
    private ButtonIcon mLivePlaySoundBtn;

    private ButtonIcon mCruiseBtn;
    private Button mCustomBtn;
    private Button mStartRecordAllBtn;
    private Button mStopRecordAllBtn;
    private RadioButton mStretchBtn;
    private RadioButton mOriginBtn;
    private RadioButton mFourThreeBtn;
    private RadioButton mSixteenNineBtn;
    private RadioButton mClearBtn;
    private RadioButton mBalancedBtn;
    private RadioButton mFluentBtn;
    private Button mCaptureAllBtn;
    private ButtonIcon mLivePlayStopBtn;
    private ButtonIcon mLivePlayStopAllBtn;

    private boolean isLiveToStop = true;// Play/Stop
    private boolean isFullScreen = false;

    private List<ButtonIcon> toolLayoutsList = new ArrayList<ButtonIcon>();
    /**
     * Static, so the PTZ-tool flag outlives this fragment instance and is shared by every
     * instance.
     */
    public static boolean isShowPTZTool = false;
    private ArrayList<View> viewList = new ArrayList<View>();
    private DualTalkManager mDualTalkManager;
    private ProcessHandler mLiveHandler;
    private PTZCloudListener ptzCloudListener;
    PreviewCtrlData mPreviewCtrlParameter;
    private OpenGLSurfaceView mGLView;
    private boolean isPTZToolInit = false;
    private boolean isPTZDialogInit = false;
    private boolean isOpenAudio = false;
    private boolean isOnPauseBackground = false;
    private int isGoingToBePlayOrStopNum = 0;
    private Timer mRelayStopTimer = new Timer();
    // save play video info
    private ArrayList<PlayVideoData> mPlayVideoDataList = new ArrayList<PlayVideoData>();
    private boolean isSecond = false;
    private int oldPlayMode = 4;
    private int allWindowCount = 48;
    private LayoutEffectManager mLayoutEffectManager;
    private boolean isPlayAll;
    private int mInstallationMode = -1;
    private int mDisPlayMode = -1;
    private boolean isCruise = false;
    private boolean isInstallationMode = false;
    private boolean isDisPlayMode = false;
    SCDevice mScDevice;
    private List<MenuData> mFishEyeDisPlayModeList = new ArrayList<MenuData>();
    private List<ButtonIcon> mFishEyeDisPlayModeBtnList = new ArrayList<ButtonIcon>();
    private List<MenuData> mFishEyeInstallationList = new ArrayList<MenuData>();
    private List<ButtonIcon> mFishEyeInstallationBtnList = new ArrayList<ButtonIcon>();
    private List<MenuData> mShowBarTypeList = new ArrayList<MenuData>();
    private List<ButtonIcon> mShowBarTypeBtnList = new ArrayList<ButtonIcon>();
    private LinearLayout mCloudLayout;
    private int mSelectScreenNum = -1;
    private int mNormalPage = 0;
    private List<MenuData> mPlayModeList = new ArrayList<MenuData>();
    private int oneShowViewPageIndex = -1;
    private int ptzSpeed = 50;

    // device / channel talk button event
    View.OnClickListener devorChnTalkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // List.get never returns null for an index that is in range, so this check only covers
            // null entries stored in the list. An index out of range throws before the check is
            // reached.
            PlayVideoData videoData = mPlayVideoDataList
                    .get(mCurrPosition);
            if (videoData == null) {
                return;
            }
            EyeHomeDevice eyeHomeDevice = mDevManager
                    .getEyeHomeDeviceByDvrID(videoData.getDvrId());
            if (eyeHomeDevice == null) {
                return;
            }
            // Both cases need a device that resolves from the selected channel's dvrId, and the
            // checks above return early without one. The null check inside the first case can
            // therefore never trigger.
            switch (v.getId()) {
                //devtalk
                case R.id.live_devtalk_btn:
                    if (eyeHomeDevice == null) {
                        return;
                    }
                    mDualTalkManager
                            .doDualtalk(eyeHomeDevice.getDvrId());
                    break;
                //channeltalk
                case R.id.live_channeltalk_btn:
                    // Channel talk shows the talk layout before checking capability 28, so the
                    // layout stays open even when the channel cannot half-talk.
                    showDualTalkLayout(1);
                    if (AppUtil
                            .isSupportHalfTalkOrFullTalk(
                                    eyeHomeDevice,
                                    videoData.getChannel(),
                                    28)) {
                        mDualTalkManager.doDualtalk(
                                eyeHomeDevice.getDvrId(),
                                videoData.getChannel(),
                                28);
                    }
                    break;
            }
        }
    };
    View.OnClickListener onLivePlusImageBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getOneChannel();
        }
    };

    /**
     * Selects the touched window on ACTION_DOWN and returns false so the click listener still
     * receives the event and opens the channel picker.
     */
    View.OnTouchListener onLivePlusImageBtnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int tag = (Integer) v.getTag();
                int position = getOperationPos(tag);
                onDragMultiViewListener.itemPositionClick(position);
            }
            return false;
        }
    };

    /**
     * Reacts to window taps and to item-count changes from the draggable grid.
     */
    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener = new VideoViewerLayoutGroup.OnDragMultiViewListener() {
        @Override
        public void itemPositionClick(int position) {
            Log.e("hao", "==position==" + position);
            Log.e("hao", "==listSize==" + mPlayVideoDataList.size());
            // The previous selection is kept so its PTZ arrows, mute state and talk session can be
            // torn down once the selection actually moves.
            mOldCurrPosition = mCurrPosition;
            mSelPosInWindows = position - mCurrPageIndex;
            mLiveViewPager.getCurrentItem();
            mCurrPosition = position;
            // Selection visuals and channel text update on every tap, even a repeat tap on the
            // same window. The block below runs only when the selection changes.
            setSelectedVideoViewsBGColor();

            setChannelMsg(mCurrPosition);

            mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
            EyeHomeDevice mclicekDevice = mDevManager
                    .getEyeHomeDeviceByDevName(mCurrPlayVideoData.getDeviceName());

            if (mOldCurrPosition != mCurrPosition) {
                PlayVideoData oldVideoData = mPlayVideoDataList
                        .get(mOldCurrPosition);
                // Talk is ended when the new window belongs to a different DVR, or when any
                // half-duplex talk is running, because a half-duplex session is tied to one
                // channel.
                if (mCurrPlayVideoData == null
                        || mCurrPlayVideoData.getDvrId() != mDualTalkManager
                        .getTalkingDvrId()
                        || mDualTalkManager.isHlafDuakTalking()) {
                    mDualTalkManager.stopDualtalk();
                    isOpenAudio = false;
                }
                if (oldVideoData.isUsed() && oldVideoData.isPlayed()) {
                    if (isFullScreen && isShowPTZTool) {
                        VideoViewerLayout oldChild = (VideoViewerLayout) mDragGridViewAdapter
                                .getItem(mOldCurrPosition);
                        oldChild.hidePTZArrowTool();
                    }
                    // A mute value of -1 silences the window that lost selection. Only the
                    // selected window may play sound.
                    mScDevice.liveMute(oldVideoData.getDvrId(), oldVideoData.getChannel(), -1);
                }
                if (isShowBarType == 2 || isShowBarType == 4) {
                    checkIsHaveFluentAndCustomBtn(mclicekDevice);
                    setBtnTextColorByStreamType(mCurrPlayVideoData.getStreamType());
                }


                if (mCurrPlayVideoData != null && mCurrPlayVideoData.isUsed()) {
                    PlayVideoData mcurrVideoData = (PlayVideoData) mPlayVideoDataList
                            .get(mCurrPosition);
                    String deviceName = mcurrVideoData.getDeviceName();
                    int channel = mcurrVideoData.getChannel();

                    if (mDBhelper.isFavorite(deviceName, channel)) {
                        mLiveFavoriteBtn.getIcon().setImageResource(
                                R.drawable.live_favorite_on);
                    } else {
                        mLiveFavoriteBtn.getIcon().setImageResource(
                                R.drawable.live_favorite);
                    }
                    if (isFullScreen && isShowPTZTool) {

                        VideoViewerLayout mcurrChild = (VideoViewerLayout) mDragGridViewAdapter
                                .getItem(mCurrPosition);
                        mcurrChild.showPTZArrowTool();

                    }
                    // Audio follows the global sound toggle: -1 mutes and 0 unmutes the newly
                    // selected channel.
                    int audioState = 0;
                    if (!isOpenAudio) {
                        audioState = -1;
                    } else {
                        audioState = 0;
                    }
                    // This call also runs the null check above it, yet line 267 dereferences
                    // mCurrPlayVideoData without one. The entry must therefore be non-null in
                    // practice.
                    mScDevice.liveMute(mCurrPlayVideoData.getDvrId(), mCurrPlayVideoData.getChannel(), audioState);
                }

                // A window that is not in use but was played before counts as paused, so the
                // single-window button offers replay.
                if (!mCurrPlayVideoData.isUsed() && mCurrPlayVideoData.isPlayed()) {
                    mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single_replay);
                } else {
                    mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
                }

                if (checkCurrPageVideoViewIsPause()) {
                    mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
                } else {
                    mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
                }

            }
            // Runs on every tap, including a repeat tap on the same window, so PTZ and fisheye
            // availability always match the tapped channel.
            setPTZandFishEyeBtnStatus(mclicekDevice, mCurrPlayVideoData.getChannel());
        }

        @Override
        public void itemsCountChange(int length) {
            // The new item count is stored as the selected position, which is one past the last
            // index. The selection must be reset before any handler indexes the list with it.
            mCurrPosition = length;
        }
    };

    View.OnClickListener onLiveRefreshBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            int position = getRefreshBtnPos(tag);
            refreshRelayModeVideo(position);
        }
    };

    /**
     * Same pattern as the plus-button touch listener. Selection happens on touch-down, and
     * returning false lets the refresh click go through.
     */
    View.OnTouchListener onLiveRefreshBtnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int tag = (Integer) v.getTag();
                int position = getRefreshBtnPos(tag);
                onDragMultiViewListener.itemPositionClick(position);
            }
            return false;
        }
    };

    // tool bar buttons of the live page
    View.OnClickListener toolBarBtnonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Restarts the auto-hide timer for the toolbar icons on every button press.
            mLayoutEffectManager.delayTimeAndHideIcon(v);
            // Any toolbar action other than paging, sound or talk ends an active half-duplex talk
            // first. This keeps the talk session from outliving the panel it was opened from.
            if (v.getId() != R.id.device_arrow_left_btn
                    && v.getId() != R.id.device_arrow_right_btn
                    && v.getId() != R.id.liveplaysound && v.getId() != R.id.livedualtalk) {
                if (mDualTalkManager.isHlafDuakTalking()) {
                    setAudioState(false);
                    mDualTalkManager.stopDualtalkWithNoRefreshView();
                    showDualTalkHalfBtnInWindow(mCurrPosition, 28);
                }
            }

            // operation on ToolBar layout
            if (v.getId() == R.id.liveplaystop) {
                final PlayVideoData mvd = (PlayVideoData) mPlayVideoDataList
                        .get(mCurrPosition);
                // isUsed marks a window that is streaming right now, and isPlayed marks one that
                // has been assigned a channel. A used window is stopped. A played but idle window
                // is restarted.
                if (mvd.isUsed()) {
                    mvd.setStop(true);
                    getPlayorStopVideoNum(true, true);
                    stopLivePlay(mCurrPosition, false);
                    mLivePlayStopBtn.getIcon().setImageResource(
                            R.drawable.live_stop_single_replay);

                } else if (mvd.isPlayed()) {
                    // The restart happens only when the selected position is on or after the
                    // current page's first window.
                    if (mCurrPosition - mCurrPageIndex >= 0) {
                        getPlayorStopVideoNum(true, false);
                        playVideo(mvd.getDeviceName(), mvd.getChannel(), mCurrPosition, mvd.getStreamType(), false);
                        mLivePlayStopBtn.getIcon().setImageResource(
                                R.drawable.live_stop_single);
                    }
                }
                if (checkCurrPageVideoViewIsPause()) {
                    mLivePlayStopAllBtn.getIcon().setImageResource(
                            R.drawable.live_stop_all_replay);
                } else {
                    mLivePlayStopAllBtn.getIcon().setImageResource(
                            R.drawable.live_stop_all);
                }

            } else if (v.getId() == R.id.liveplaystopall) {
                // When the current page only has relay-mode windows that are already stopped,
                // stop-all does nothing.
                if (checkCurrPageVideoViewIsRelayModeStop()) {
                    // all channels of the current page are stopped in relay mode
                    return;
                }
                if (!checkCurrPageVideoViewIsPause()) {
                    int size = mPlayVideoDataList.size();
                    // Every slot on every page is flagged as stopped, not just the visible page,
                    // before the streams are shut down.
                    for (int i = 0; i < size; i++) {
                        ((PlayVideoData) mPlayVideoDataList.get(i))
                                .setStop(true);
                    }
                    stopAllLivePlay(false);
                    // The relay timer is cancelled after the streams stop so that no delayed relay
                    // restart brings a window back.
                    cancelTimer();
                    if (checkAllVideoViewIsPlayed()) {
                        mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
                        showOperationBtnInWindow();
                        mDualTalkManager.resetDualTalker();
                        showDualTalkBtnInWindow();
                        setAudioState(false);
                    } else {
                        mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
                    }
                } else {
                    // isPlayAll is true only while this loop restarts windows, and is cleared at
                    // the end of the handler. Code called from playVideo can use it to tell a bulk
                    // restart from a single one.
                    isPlayAll = true;
                    int size = mPlayVideoDataList.size();
                    getPlayorStopVideoNum(false, false);
                    for (int i = 0; i < size; i++) {
                        PlayVideoData vd = mPlayVideoDataList.get(i);
                        Log.e(TAG, i + "   =======================>>isPlayed:  "
                                + vd.isPlayed());
                        Log.e(TAG, "=======================>>isStop:  "
                                + vd.isStop());
                        // Only channels that were assigned and then stopped are restarted. Empty
                        // slots and windows still playing are skipped.
                        if (vd.isPlayed() && vd.isStop()) {
                            vd.setStop(false);
                            if (i >= 0) {
                                Log.e(TAG, i + "   =======================>> ");
                                playVideo(vd.getDeviceName(), vd.getChannel(), i, vd.getStreamType(), false);
                            }
                        }
                    }
                    mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
                    showOperationBtnInWindow();
                }

                // After a bulk play or stop, the single-window button is resynced to the selected
                // window's own state.
                PlayVideoData vd = mPlayVideoDataList.get(mCurrPosition);

                if (vd.isPlayed() && vd.isStop()) {
                    mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single_replay);
                } else {
                    mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
                }

                isPlayAll = false;

            } else if (v.getId() == R.id.liveplaysnapshot) {
                // Snapshot button: a second press closes the panel, and the portrait layout falls
                // back to the fisheye or main toolbar.
                if (isShowBarType == 0) {
                    if (isOrientationPort()) {
                        showFishEyeLayoutOrToolBarLayout();
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.GONE);
                    isShowBarType = -1;
                } else {
                    if (isOrientationPort()) {
                        // In portrait the panels share one area, so the main, PTZ and fisheye bars
                        // are hidden before the snapshot panel is shown. In landscape they are
                        // left as they are.
                        mToolBarLayout.setVisibility(View.GONE);
                        mCloudLayout.setVisibility(View.GONE);
                        mFishEyesModeLayout.setVisibility(View.GONE);
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.VISIBLE);
                    mCaptureAllBtn.setVisibility(View.VISIBLE);
                    mStartRecordAllBtn.setVisibility(View.GONE);
                    mStopRecordAllBtn.setVisibility(View.GONE);
                    mClearBtn.setVisibility(View.GONE);
                    mBalancedBtn.setVisibility(View.GONE);
                    mFluentBtn.setVisibility(View.GONE);
                    mCustomBtn.setVisibility(View.GONE);
                    isShowBarType = 0;
                }
                // Opening any other panel closes the PTZ tool.
                isShowPTZTool = false;
                refreshCloudStatus();
                showOperationBtnInWindow();
                setShowBarTypeBtnState();

            } else if (v.getId() == R.id.liveplaysrecord) {
                if (isShowBarType == 1) {
                    if (isOrientationPort()) {
                        showFishEyeLayoutOrToolBarLayout();
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.GONE);
                    isShowBarType = -1;
                } else {
                    if (isOrientationPort()) {
                        mCloudLayout.setVisibility(View.GONE);
                        mToolBarLayout.setVisibility(View.GONE);
                        mFishEyesModeLayout.setVisibility(View.GONE);
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.VISIBLE);
                    mCaptureAllBtn.setVisibility(View.GONE);
                    mStartRecordAllBtn.setVisibility(View.VISIBLE);
                    mStopRecordAllBtn.setVisibility(View.VISIBLE);
                    mClearBtn.setVisibility(View.GONE);
                    mBalancedBtn.setVisibility(View.GONE);
                    mFluentBtn.setVisibility(View.GONE);
                    mCustomBtn.setVisibility(View.GONE);
                    isShowBarType = 1;
                }
                isShowPTZTool = false;
                refreshCloudStatus();
                showOperationBtnInWindow();
                setShowBarTypeBtnState();

            } else if (v.getId() == R.id.liveplaylist) {
                getAllChannel();

            } else if (v.getId() == R.id.liveplaycloud || v.getId() == R.id.goback_liveplaycloud) {
                mCurrPlayVideoData = (PlayVideoData) mPlayVideoDataList.get(mCurrPosition);
                // A fisheye channel uses the PTZ button for fisheye dewarping and works on the
                // selected window's GL view. Plain PTZ is not used for it.
                if (mCurrPlayVideoData.isFishEyeAbility()) {
                    VideoViewerLayout currChild = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
                    mGLView = currChild.getVideoViewer().getGLView();
                    if (isShowBarType == 5) {
                        quitFishMode();
                    } else {
                        enterFishMode();
                    }
                } else {
                    if (isShowPTZTool) {
                        // When closing PTZ, the bar to restore depends on whether the app is in
                        // fisheye mode.
                        if (ApplicationAttr.isFishEyeMode) {
                            mDualTalkLayout.setVisibility(View.GONE);
                            mDevorChnLayout.setVisibility(View.GONE);
                            mSnapshotRecordLayout.setVisibility(View.GONE);
                            mCloudLayout.setVisibility(View.GONE);
                            mFishEyesModeLayout.setVisibility(View.VISIBLE);
                            if (isOrientationPort()) {
                                mToolBarLayout.setVisibility(View.GONE);
                            } else {
                                mLiveToolBar.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mDualTalkLayout.setVisibility(View.GONE);
                            mDevorChnLayout.setVisibility(View.GONE);
                            mSnapshotRecordLayout.setVisibility(View.GONE);
                            mCloudLayout.setVisibility(View.GONE);
                            mFishEyesModeLayout.setVisibility(View.GONE);
                            if (isOrientationPort()) {
                                mToolBarLayout.setVisibility(View.VISIBLE);
                            } else {
                                mLiveToolBar.setVisibility(View.VISIBLE);
                            }
                        }
                        isShowBarType = -1;
                    } else {
                        mSnapshotRecordLayout.setVisibility(View.GONE);
                        mFishEyesModeLayout.setVisibility(View.GONE);
                        mDualTalkLayout.setVisibility(View.GONE);
                        mDevorChnLayout.setVisibility(View.GONE);
                        if (isOrientationPort()) {
                            mToolBarLayout.setVisibility(View.GONE);
                            mDualTalkLayout.setVisibility(View.GONE);
                        } else {
                            mLiveToolBar.setVisibility(View.GONE);
                        }
                        mCloudLayout.setVisibility(View.VISIBLE);
                        isShowBarType = 5;
                    }
                    // The cloud listener is created once, on the first PTZ open, and reused after
                    // that.
                    if (!isPTZToolInit) {
                        isPTZToolInit = true;
                        ptzCloudListener = new PTZCloudListener();
                    }

                    // Flipped after the layout branches, so those branches see the state from
                    // before the toggle. If this flag is true, PTZ was open and is now being
                    // closed.
                    isShowPTZTool = !isShowPTZTool;
                    initCloudButton();
                    refreshCloudStatus();
                    showOperationBtnInWindow();
                    setShowBarTypeBtnState();
                }
            } else if (v.getId() == R.id.videosizebtn) {
                if (isShowBarType == 3) {
                    if (isOrientationPort()) {
                        showFishEyeLayoutOrToolBarLayout();
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.GONE);
                    isShowBarType = -1;
                } else {
                    if (isOrientationPort()) {
                        mToolBarLayout.setVisibility(View.GONE);
                        mCloudLayout.setVisibility(View.GONE);
                        mFishEyesModeLayout.setVisibility(View.GONE);
                        // This compares two different constants, so it is always false and the
                        // screen-split layout never shows.
                        if ("cortexview".equals("iuvsplus")) {
                            mLiveScreenLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.GONE);
                    mCaptureAllBtn.setVisibility(View.GONE);
                    mStartRecordAllBtn.setVisibility(View.GONE);
                    mStopRecordAllBtn.setVisibility(View.GONE);
                    mClearBtn.setVisibility(View.GONE);
                    mBalancedBtn.setVisibility(View.GONE);
                    mFluentBtn.setVisibility(View.GONE);
                    mCustomBtn.setVisibility(View.GONE);
                    mStretchBtn.setVisibility(View.VISIBLE);
                    mOriginBtn.setVisibility(View.VISIBLE);
                    mFourThreeBtn.setVisibility(View.VISIBLE);
                    mSixteenNineBtn.setVisibility(View.VISIBLE);
                    isShowBarType = 3;
                }
                showOperationBtnInWindow();
                setShowBarTypeBtnState();

            } else if (v.getId() == R.id.playtype) {
                PlayVideoData videoData = mPlayVideoDataList
                        .get(mCurrPosition);
                EyeHomeDevice eyeHomeDevice = mDevManager
                        .getEyeHomeDeviceByDevName(videoData.getDeviceName());
                // The stream-type panel needs a live window. On an idle one the press is ignored,
                // and the half-talk teardown above it has already run.
                if (!videoData.isUsed()) {
                    return;
                }
                if (isShowBarType == 2) {
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.GONE);
                    if (isOrientationPort()) {
                        showFishEyeLayoutOrToolBarLayout();
                    }
                    isShowBarType = -1;
                } else {
                    mSnapshotRecordLayout.setVisibility(View.VISIBLE);
                    if (isOrientationPort()) {
                        mCloudLayout.setVisibility(View.GONE);
                        mToolBarLayout.setVisibility(View.GONE);
                        mFishEyesModeLayout.setVisibility(View.GONE);
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mCaptureAllBtn.setVisibility(View.GONE);
                    mStartRecordAllBtn.setVisibility(View.GONE);
                    mStopRecordAllBtn.setVisibility(View.GONE);
                    mCruiseBtn.setVisibility(View.GONE);
                    isShowBarType = 2;
                    // Fluent and custom buttons are shown only if the device supports them, and
                    // the highlight follows the channel's current stream type.
                    checkIsHaveFluentAndCustomBtn(eyeHomeDevice);
                    setBtnTextColorByStreamType(videoData.getStreamType());
                }

                isShowPTZTool = false;
                refreshCloudStatus();
                showOperationBtnInWindow();
                setShowBarTypeBtnState();

            } else if (v.getId() == R.id.playalltype) {
                PlayVideoData videoData = mPlayVideoDataList
                        .get(mCurrPosition);
                EyeHomeDevice eyeHomeDevice = mDevManager
                        .getEyeHomeDeviceByDevName(videoData.getDeviceName());

                if (!videoData.isUsed()) {
                    return;
                }
                if (isShowBarType == 4) {
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mSnapshotRecordLayout.setVisibility(View.GONE);
                    if (isOrientationPort()) {
                        showFishEyeLayoutOrToolBarLayout();
                    }
                    isShowBarType = -1;
                } else {
                    mSnapshotRecordLayout.setVisibility(View.VISIBLE);
                    if (isOrientationPort()) {
                        mCloudLayout.setVisibility(View.GONE);
                        mToolBarLayout.setVisibility(View.GONE);
                    }
                    mDualTalkLayout.setVisibility(View.GONE);
                    mDevorChnLayout.setVisibility(View.GONE);
                    mCaptureAllBtn.setVisibility(View.GONE);
                    mStartRecordAllBtn.setVisibility(View.GONE);
                    mStopRecordAllBtn.setVisibility(View.GONE);
                    // The all-channel panel resets the clear and balanced labels to the unselected
                    // colour before setBtnTextColorByStreamType highlights the active one.
                    mClearBtn.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
                    mBalancedBtn.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
                    isShowBarType = 4;
                    checkIsHaveFluentAndCustomBtn(eyeHomeDevice);
                    setBtnTextColorByStreamType(videoData.getStreamType());
                }

                isShowPTZTool = false;
                refreshCloudStatus();
                showOperationBtnInWindow();
                setShowBarTypeBtnState();

            } else if (v.getId() == R.id.favorite) {
                progressActionFavorite();

            } else if (v.getId() == R.id.device_arrow_left_btn) {
                mToolBarViewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.device_arrow_right_btn) {
                mToolBarViewPager.setCurrentItem(1);
            } else if (v.getId() == R.id.liveplaysound) {
                if (isOpenAudio) {
                    mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
                    isOpenAudio = false;
                } else {
                    // Talk and live sound are mutually exclusive. Turning sound on ends any talk
                    // session first without redrawing the windows.
                    if (mDualTalkManager.isDuakTalking()) {
                        mDualTalkManager.stopDualtalkWithNoRefreshView();
                        setDualTalkBtnImage(0);
                    }
                    // The audio player is set up each time sound is turned on.
                    mScDevice.initAudioPlayer(3);
                    showDualTalkBtnInWindow();
                    showDevorChnTalkkLayout(0);
                    mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
                    isOpenAudio = true;

                }
                setAudioState(isOpenAudio);
            } else if (v.getId() == R.id.livedualtalk) {
                PlayVideoData videoData = mPlayVideoDataList.get(mCurrPosition);
                EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
                if (eyeHomeDevice == null) {
                    return;
                }

                if (eyeHomeDevice.getLoginRsp() != null){
                    // The login response's dualtalk tag picks the talk style: 1 means device-level
                    // talk is offered. Capability 28 on the channel means half-duplex channel
                    // talk.
                    int dualTalkState = eyeHomeDevice.getLoginRsp().getDualtalkShowTag();
                    boolean supportHalfTalk = false;
                    supportHalfTalk = AppUtil.isSupportHalfTalkOrFullTalk(eyeHomeDevice, videoData.getChannel(), 28);

                    AppUtil.isSupportHalfTalkOrFullTalk(eyeHomeDevice, videoData.getChannel(), 29);

                    // device type is held in bits 40..43
                    long deviceType = eyeHomeDevice.getLoginRsp().getDevType() >> 40 & 0xfL;
                    // For device type 4 with half-talk support, the tag is forced to -1. That
                    // skips device talk and both channel-talk paths that rely on tag 1, and leaves
                    // only the plain half-talk branch.
                    if (deviceType == 4L && supportHalfTalk) {
                        dualTalkState = -1;
                    }
                    // Neither device talk nor half talk is available. Message 164 goes to the
                    // handler instead of starting a talk.
                    if (dualTalkState == 0 && (!supportHalfTalk) ) {
                        if (mLiveHandler != null) {
                            Message msg = mLiveHandler.obtainMessage();
                            msg.what = 164;
                            mLiveHandler.sendMessage(msg);
                        }
                        return;
                    }

                    if (videoData != null && videoData.isUsed()) {
                        // Live sound is turned off before talk starts, so the two are never on
                        // together.
                        isOpenAudio = false;
                        setAudioState(isOpenAudio);
                        // If both device talk and channel half talk exist, the user picks in the
                        // device/channel layout. A press while it is open closes it.
                        boolean isChannelTalk = (dualTalkState == 1 && supportHalfTalk);

                        if (isChannelTalk) {
                            if (mDualTalkManager.isDuakTalking()) {
                                mDualTalkManager.stopDualtalk();
                            }

                            if (mDevorChnLayout.getVisibility() == View.VISIBLE) {
                                showDevorChnTalkkLayout(0);
                            } else {
                                showDevorChnTalkkLayout(1);
                            }
                        } else {
                            if (dualTalkState == 1) {
                                mDualTalkManager.doDualtalk(videoData.getDvrId());
                            } else if (supportHalfTalk) {
                                mDualTalkManager.doDualtalk(videoData.getDvrId(),
                                        videoData.getChannel(), 28);
                                // Half-duplex talk records panel type 6, so the next panel switch
                                // above stops the talk.
                                isShowBarType = 6;
                            }
                            waitDialog.show();
                        }
                        showOperationBtnInWindow();
                        setShowBarTypeBtnState();
                    }

                }
            } else if (v.getId() == R.id.remotevideo_play){
                PlayVideoData videoData = mPlayVideoDataList.get(mCurrPosition);
                if (!videoData.isPlayed()){
                    return;
                }
                startRemotePlayBack(videoData);
            }
        }
    };


    View.OnClickListener playModeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLiveHandler != null) {
                // Message 101 asks the handler to relayout the grid with arg1 windows per page. An
                // unmatched id leaves arg1 at 0.
                Message msg = mLiveHandler.obtainMessage();
                msg.what = 101;
                if (v.getId() == R.id.show_four_windows) {
                    msg.arg1 = 4;
                } else if (v.getId() == R.id.show_six_windows) {
                    msg.arg1 = 6;
                } else if (v.getId() == R.id.show_eight_windows) {
                    msg.arg1 = 8;
                } else if (v.getId() == R.id.show_nine_windows) {
                    msg.arg1 = 9;
                } else if (v.getId() == R.id.show_sixteen_windows) {
                    msg.arg1 = 16;
                }

                int size = mPlayModeList.size();
                for (int i = 0; i < size; i++) {
                    MenuData menuData = mPlayModeList.get(i);
                    // The play-mode layout's children must be in the same order as mPlayModeList,
                    // since child i takes its icons from entry i.
                    ButtonIcon buttonIcon = (ButtonIcon) mPlayModeLayout.getChildAt(i);
                    if (buttonIcon.getId() == v.getId()) {
                        buttonIcon.getIcon().setImageResource(menuData.getImagePre());
                    } else {
                        buttonIcon.getIcon().setImageResource(menuData.getImage());
                    }
                }
                mLiveHandler.sendMessage(msg);
            }
        }
    };

    View.OnClickListener snapshotRecordOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_stretch:
                    // Aspect modes are applied to all 48 window renderers, not just the visible
                    // page: 0 stretch, 1 original, 2 4:3, 3 16:9.
                    for (int i = 0; i < 48; i++) {
                        VideoViewerLayout currChild = (VideoViewerLayout) mDragGridViewAdapter
                                .getItem(i);
                        currChild.getVideoViewer().getGLView().getRenderer().setType(0);
                    }
                    mStretchBtn.setChecked(true);
                    mOriginBtn.setChecked(false);
                    mFourThreeBtn.setChecked(false);
                    mSixteenNineBtn.setChecked(false);
                    break;
                case R.id.video_origin:
                    for (int i = 0; i < 48; i++) {
                        VideoViewerLayout currChild = (VideoViewerLayout) mDragGridViewAdapter
                                .getItem(i);
                        currChild.getVideoViewer().getGLView().getRenderer().setType(1);
                    }
                    mStretchBtn.setChecked(false);
                    mOriginBtn.setChecked(true);
                    mFourThreeBtn.setChecked(false);
                    mSixteenNineBtn.setChecked(false);
                    break;
                case R.id.video_four_three:
                    for (int i = 0; i < 48; i++) {
                        VideoViewerLayout currChild = (VideoViewerLayout) mDragGridViewAdapter
                                .getItem(i);
                        currChild.getVideoViewer().getGLView().getRenderer().setType(2);
                    }
                    mStretchBtn.setChecked(false);
                    mOriginBtn.setChecked(false);
                    mFourThreeBtn.setChecked(true);
                    mSixteenNineBtn.setChecked(false);
                    break;
                case R.id.video_sixteen_nine:
                    for (int i = 0; i < 48; i++) {
                        VideoViewerLayout currChild = (VideoViewerLayout) mDragGridViewAdapter
                                .getItem(i);
                        currChild.getVideoViewer().getGLView().getRenderer().setType(3);
                    }
                    mStretchBtn.setChecked(false);
                    mOriginBtn.setChecked(false);
                    mFourThreeBtn.setChecked(false);
                    mSixteenNineBtn.setChecked(true);
                    break;

                case R.id.live_capture_all_btn:
                    mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
                    if (mCurrPlayVideoData == null || !mCurrPlayVideoData.isUsed()) {
                        return;
                    }

                    EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(mCurrPlayVideoData.getDvrId());
                    // Right 8 is needed to snapshot all windows. Without it, message 197 reports
                    // the missing permission.
                    if (AppUtil.checkUserRight(getUserRight(eyeHomeDevice.getDvrId()), 8)) {
                        saveSnapshot(-1);
                    } else {
                        if (mLiveHandler != null) {
                            Message msg = mLiveHandler.obtainMessage();
                            msg.what = 197;
                            mLiveHandler.sendMessage(msg);
                        }
                    }
                    break;
                case R.id.live_start_record_all_btn:
                    mCurrPlayVideoData = (PlayVideoData) mPlayVideoDataList.get(mCurrPosition);
                    if (mCurrPlayVideoData == null || !mCurrPlayVideoData.isUsed()) {
                        return;
                    }

                    eyeHomeDevice = mDevManager
                            .getEyeHomeDeviceByDvrID(mCurrPlayVideoData
                                    .getDvrId());
                    // Recording all windows needs right 7.
                    if (AppUtil.checkUserRight(
                            getUserRight(eyeHomeDevice.getDvrId()),
                            7)) {
                        startALLRecordState();
                    } else {
                        if (mLiveHandler != null) {
                            Message msg = mLiveHandler.obtainMessage();
                            msg.what = 197;
                            mLiveHandler.sendMessage(msg);
                        }
                    }
                    break;
                case R.id.live_stop_record_all_btn:
                    stopALLRecordState();
                    break;
                case R.id.live_clear_btn:
                    // Stream indices 0, 1 and 2 are clear, balanced and fluent. An unsupported
                    // choice reverts its radio button and returns without changing streams.
                    if (!isSupportStream(0)) {
                        showToast(R.string.ids_stream_not_support);
                        mClearBtn.setChecked(false);
                        mClearBtn.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
                        return;
                    }
                    setBtnTextColorByStreamType(0);
                    // Panel type 2 applies the stream to the selected channel only. Type 4 applies
                    // it to all channels.
                    if (isShowBarType == 2) {
                        resetPlayTypeInVideo(0, false);
                    } else {
                        resetPlayTypeInVideo(0, true);
                    }
                    break;
                case R.id.live_balanced_btn:
                    if (!isSupportStream(1)) {
                        showToast(R.string.ids_stream_not_support);
                        mBalancedBtn.setChecked(false);
                        mBalancedBtn.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
                        return;
                    }
                    setBtnTextColorByStreamType(1);
                    if (isShowBarType == 2) {
                        resetPlayTypeInVideo(1, false);
                    } else {
                        resetPlayTypeInVideo(1, true);
                    }
                    break;
                case R.id.live_fluent_btn:
                    if (!isSupportStream(2)) {
                        showToast(R.string.ids_stream_not_support);
                        mFluentBtn.setChecked(false);
                        mFluentBtn.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
                        return;
                    }
                    setBtnTextColorByStreamType(2);
                    if (isShowBarType == 2) {
                        resetPlayTypeInVideo(2, false);
                    } else {
                        resetPlayTypeInVideo(2, true);
                    }
                    break;
                case R.id.live_custom_btn:
                    initCustomStreamLayout(mCustomBtn);
                    break;
                default:
                    break;
            }
        }
    };

    View.OnClickListener fishEyesModeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.installationmodeBtn) {
                isInstallationMode = !isInstallationMode;
                isDisPlayMode = false;
                setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
                setInstallationModeBtn();
                if (mInstallationModeLayout.getVisibility() == View.VISIBLE) {
                    mInstallationModeLayout.setVisibility(View.GONE);
                } else {
                    mInstallationModeLayout.setVisibility(View.VISIBLE);
                }
                mDisPlayModeLayout.setVisibility(View.GONE);
            } else if (v.getId() == R.id.cruisebtn) {
                // four-divide display modes cruise per screen
                if (mDisPlayMode == 3
                        || mDisPlayMode == 7
                        || mDisPlayMode == 10
                        || mDisPlayMode == 13) {
                    int currModeIndex = mScDevice.getFourScreenModeIndex();
                    if (mSelectScreenNum == -1) {
                        mScDevice.setCruise(true);
                        mSelectScreenNum = currModeIndex;
                    } else {
                        if (mSelectScreenNum != currModeIndex) {
                            mScDevice.setCruise(true);
                            mSelectScreenNum = currModeIndex;
                        } else {
                            if (mSelectScreenNum == currModeIndex) {
                                mScDevice.setCruise(false);
                                mSelectScreenNum = -1;
                            }
                        }
                    }
                } else {
                    // Any other display mode uses one global cruise toggle.
                    isCruise = !isCruise;
                    mScDevice.setCruise(isCruise);
                }
            } else if (v.getId() == R.id.displaymodeBtn) {
                isDisPlayMode = !isDisPlayMode;
                isInstallationMode = false;
                setInstallationModeBtn();
                setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
                if (mDisPlayModeLayout.getVisibility() == View.VISIBLE) {
                    mDisPlayModeLayout.setVisibility(View.GONE);
                } else {
                    mDisPlayModeLayout.setVisibility(View.VISIBLE);
                }
                mInstallationModeLayout.setVisibility(View.GONE);
            }
        }
    };

    View.OnClickListener displaymodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLiveHandler != null) {
                Message msg = mLiveHandler.obtainMessage();
                // Message 186 carries the display mode in arg1: 0-3 ceiling, 4-7 desktop, 8-10
                // wall, 11-13 tilt. These numbers must match the four-divide set checked by the
                // cruise button.
                msg.what = 186;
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
                isDisPlayMode = true;
                mLiveHandler.sendMessage(msg);
            }
        }
    };

    View.OnClickListener installationModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLiveHandler != null) {
                Message msg = mLiveHandler.obtainMessage();
                // Message 185 carries the mount type in arg1 (ceiling 0, desktop 1, wall 2, tilt
                // 3). The same value picks the highlighted button, so both lists must follow that
                // order.
                msg.what = 185;
                if (v.getId() == R.id.fisheyes_ceil) {
                    msg.arg1 = 0;
                } else if (v.getId() == R.id.fisheyes_desktop) {
                    msg.arg1 = 1;
                } else if (v.getId() == R.id.fisheyes_wall) {
                    msg.arg1 = 2;
                } else if (v.getId() == R.id.fisheyes_tilt) {
                    msg.arg1 = 3;
                }

                int size = mFishEyeInstallationBtnList.size();
                for (int i = 0; i < size; i++) {
                    ButtonIcon buttonIcon = (ButtonIcon) mFishEyeInstallationBtnList
                            .get(i);
                    MenuData menuData = mFishEyeInstallationList.get(i);
                    if (i == msg.arg1) {
                        buttonIcon.getIcon().setImageResource(menuData.getImagePre());
                    } else {
                        buttonIcon.getIcon().setImageResource(menuData.getImage());
                    }
                }
                mLiveHandler.sendMessage(msg);
            }
        }
    };

    View.OnClickListener onPairClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            int position = getOperationPairPos(tag);
            // The pair position is range-checked here, unlike the pre-start handler below.
            if (position < 0 || position >= mPlayVideoDataList.size()) {
                return;
            }
            PlayVideoData playVideoData = mPlayVideoDataList.get(position);
            if (playVideoData == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), PairActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("dvrId", playVideoData.getDvrId());
            bundle.putInt("channel", playVideoData.getChannel());
            intent.putExtras(bundle);
            // Request code 3 identifies the pairing screen result.
            startActivityForResult(intent, 3);
        }
    };

    View.OnClickListener onPreStartClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (Integer) v.getTag();
            int position = getOperationPreStartPos(tag);
            PlayVideoData playVideoData = mPlayVideoDataList.get(position);
            if (playVideoData == null) {
                return;
            }
            EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
            // Only wireless devices restart from here. The loading flag and animation are set
            // before the previous stream stops and the new one plays.
            if (AppUtil.checkIsWirelessDevice(eyeHomeDevice)) {
                playVideoData.setLoading(true);
                startLiveAnim(playVideoData.getChannel(), 0);
                playVideoAfterStopPreVideo(position,
                        playVideoData.getDeviceName(),
                        playVideoData.getChannel(), true, true,playVideoData.getStreamType());
            }
        }
    };

    View.OnClickListener onLlightOrArlamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrPosition < 0 || mCurrPosition >= mPlayVideoDataList.size()) {
                return;
            }

            PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
            int tag = (Integer) v.getTag();

            // The view tag holds the drawable id and is used to tell light from alarm.
            if (tag == R.drawable.window_light_on) {
                waitDialog.show();
                setPreviewCtrlParameter(playVideoData, tag);
            } else if (tag == R.drawable.window_alarm_on) {
                // When audio alarm is off, a confirmation dialog is shown before it is turned on.
                // Otherwise the parameter is sent straight away.
                if (mPreviewCtrlParameter.getAudioAlarmSwitch() == 0) {
                    showDialog(playVideoData, tag);
                } else {
                    setPreviewCtrlParameter(playVideoData, tag);
                }
            }
        }
    };

}
