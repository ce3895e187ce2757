package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.FixedScroller;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.MultiViewLayout;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.PlaybackVideoViewerManager;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.SearchChannelObject;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoHourOfDayInfo;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.RalayStopTimerTask;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.SnapshotInfo;
import com.gc.materialdesign.views.ButtonIcon;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

/**
 * 视频播放 ，包含直播，回放
 * 远程回放主界面
 * Despite its name, this type extends AppBaseFragment, so it follows the fragment lifecycle rather
 * than the activity one.
 */
public class RemoteVideoPlayActivity extends AppBaseFragment {
    // variable declare
    private static final String TAG = RemoteVideoPlayActivity.class.getSimpleName();
    /**
     * Static, so every instance shares it. onActivityCreated sets it to true and onDestroy sets it
     * to false, and startRender ignores frame callbacks while it is false, so frames that arrive
     * after the fragment is destroyed draw nothing.
     */
    public static boolean isOnLine = false;
    private View parentView;
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Measured width and height of the time-bar frame, taken once per orientation setup by the
     * layout listener in initTimbar. Every buildTimeBar call passes them, so they are 0 until that
     * first layout pass has run.
     */
    private int mNormalScreenWidth, mNormalScreenHeight;
    /**是否后台回来*/
    private boolean isOnPauseBackground = false;
    /*
     * data
     */
    //是否要打开声音
    private boolean isOpenAudio = false;// 是否打开声音
    /**
     * When true, onStop stops every window and tears the screen down. It is set to false just
     * before the channel-select or thumbnail activity is started, so coming back from that
     * activity keeps playback alive. onResume then sets it back to true.
     */
    private boolean isPlaybackToStop = true;
    /*
     * fish eye
     */
    private OpenGLSurfaceView mGLView;
    private boolean isFullScreen = false;
    /**是否是同步播放*/
    private boolean isSync = false; //多路回放是否同步
    /**
     * countPlay counts the starts issued while isSync is on, and countSyncPlay is the number of
     * windows expected to start. playSync calls startPlaySync once the two are equal. A window
     * that fails decrements countSyncPlay so the others can still reach the match. Example:
     * countSyncPlay 3, one window lacks rights and drops it to 2, then two starts bring countPlay
     * to 2 and sync playback begins.
     */
    private int countPlay = 0;
    private int countSyncPlay = 0;
    /*
     * packages
     */
    private DBhelper mDBhelper;
    private DevicesManager mDevManager;//设备信息管理类
    private LayoutEffectManager mLayoutEffectManager;
    private DataUpdater mDataUpdater;
    /**定时器管理类*/
    private TimerTaskManager mTimerTaskManager; //计时器集合管理类
    /**
     * This starts at 0, so until a value is assigned it reads as the epoch rather than as a real
     * moment.
     */
    //推送过来的视频播放时间，（自到秒）
    private long pushPlayTime = 0;
    /**
     * Observer registered on mDataUpdater in onResume or onActivityResult and unregistered in
     * onStop. isRegister records which state it is in, so the observer is never registered twice.
     * initDevice builds it with the handler, so it must run after mLiveHandler exists.
     */
    private PlaybackVideoViewerManager mPlaybackVideoViewerManager;
    /*
     * widgets
     */
    private VideoViewerLayoutGroup mLiveViewPager;
    /**
     * Frame that hosts the window pager. Each orientation setup empties it and adds the pager
     * again, because the layout is inflated anew on rotation while the pager object is kept.
     */
    private FrameLayout mLiveViewPagerLayout;
    /**
     * Fetched lazily from the hosting MainActivity on the first press of the title bar's undo
     * button, and cleared in onDestroy. Message 2002 reopens it only if it has been fetched.
     */
    private  ResideMenu resideMenu;
    private LinearLayout mPlaybackMenuTopLandLayout;
    private RelativeLayout mPlaybackMenuLandLayout;
    private LinearLayout mPlaybackScreenLayout;
    private LinearLayout mPlaybackToolBarLayout;
    private RelativeLayout mPlayBackInfoLayout;
    private ViewPager mToolBarViewPager;
    /*
     * netstate
     */
    /**控制器*/
    //设备信息
    private SCDevice mScDevice = null;
    /**
     * Label for the current speed, the pause text or the single-frame text. Most of the play
     * controls and the stop paths reset it to the normal speed label "x1".
     */
    private TextView playbackSpeedText;//本地与远程回放速度值
    /**
     * Shows "device-channel" for the selected window. The view exists only in the portrait layout,
     * so every write is guarded by a null check.
     */
    private TextView showChannelInfoText;//当前播放录像的通道名和回放时间
    private LinearLayout progressLayout;
    private FrameLayout progressbarInnerFrameLayout;
    /**
     * Overlay drawn above the scroll view that marks the selected time. Its startTime is read when
     * the thumbnail grid is opened.
     */
    private ShowTimeProgressBar mShowTimeProgressBar;
    private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;// 下方显示时间和时间条的ScrollView
    private LinearLayout mTimeBarLayout;
    //页面主要View
    //播放数据与播放状态集合
    // 视频数据
    private ArrayList<PlayVideoData> mPlayVideoDataList = new ArrayList<PlayVideoData>();
    private LayoutInflater mInflater;
    private ButtonIcon mRecordBtn;
    private ButtonIcon mSnapshotBtn;
    private ButtonIcon mSoundBtn; //声音开关
    private ButtonIcon mToolArrowLeftBtn;
    private ButtonIcon mToolArrowRightBtn;
    private ButtonIcon mStepBtn;
    private ButtonIcon mPauseBtn; //回放暂停/播放
    private ButtonIcon mStopBtn;
    private ButtonIcon mFastBtn;
    private ButtonIcon mSlowBtn;
    private ButtonIcon mScaleBtn;
    private ButtonIcon mVideoScaleBtn;
    private ButtonIcon mReduceBtn;
    private ButtonIcon mTiltBtn;
    private ButtonIcon mWallBtn;
    private ButtonIcon mCeilBtn;
    private ButtonIcon mDesktopBtn;
    private ButtonIcon mTiltUnfoldBtn;
    private ButtonIcon mWallUnfoldBtn;
    private ButtonIcon mTiltUpDownBtn;
    private ButtonIcon mWallUpDownBtn;
    private ButtonIcon mTiltFourDivideBtn;
    private ButtonIcon mWallFourDivideBtn;
    private ButtonIcon mCeilUpDownBtn;
    private ButtonIcon mCeilFourDivideBtn;
    private ButtonIcon mCeilTowDivideBtn;
    private ButtonIcon mCeilCylinderBtn;
    private ButtonIcon mDesktopUpdownBtn;
    private ButtonIcon mDesktopFourDivideBtn;
    private ButtonIcon mDesktopTowDivideBtn;
    private ButtonIcon mDesktopCylinderBtn;
    /**
     * Tool buttons in the order they appear. In portrait, initPlayTool puts the first five on page
     * one of the tool-bar pager and the rest on page two.
     */
    private List<ButtonIcon> toolLayoutsList = new ArrayList<ButtonIcon>();
    private CalendarProgressBar mCalendarProgressBar;
    /*
     * adapters
     */
    private DragGridViewAdapter mDragGridViewAdapter; //gridview的视频view适配器
    private InstallationPopupWindow mInstallationModePopupWindow;
    /**
     * Result bundle last stored by setPlayVideoBundle. When the screen was opened from a push,
     * onResume passes it to initReusltData, which then sets it to null.
     */
    private Bundle playVideoBundle;
    /*
     * handler
     */
    /**控制重绘的handler*/
    private Handler mLiveHandler = null;
    /**
     * Output file of the current recording. It is assigned on the UI thread before the recording
     * thread starts, because that thread reads the field rather than a local copy.
     */
    private String videopath;
    /**
     * This is final and is given its value of 5 where it is declared, so no constructor may assign
     * it again.
     */
    private final int FLING_MIN_DISTANCE = 5;
    //时间轴风格(分,中,大)
    private int isShowBarType = -1;

    /**
     * 时间日期工具类
     */
    private TimeBarUtil mTimeBarUtil;//时间轴功能类
    /**
     * X position at touch-down. setTouchUp compares it with the release position, and a move of
     * less than 5 pixels counts as a tap that toggles the landscape menu.
     */
    private float mRawX;
    /**
     * Set while the snapshot thread for all windows is running. saveSnapshot returns early while
     * it is set, so only one capture-all pass runs at a time.
     */
    private boolean isOnSnapShotAll = false;
    private RadioButton mSixteenNineBtn;
    private RadioButton mFourThreeBtn;
    private RadioButton mOriginBtn;
    private RadioButton mStretchBtn;
    private List<ButtonIcon> mFishEyeInstallationBtnList = new ArrayList<ButtonIcon>();
    private ButtonIcon mListBtn;
    //是否推送过来的消息,点击推送通知进入的
    private boolean isPush = false;
    /**
     * Reset to false by each orientation setup. This lets the layout listener in initTimbar
     * measure the bar again and rebuild it once for the new layout.
     */
    private boolean isSetTimeBarWidth = false;
    /**
     * The calendar and date fields start at the moment the fragment is created and are not kept in
     * step automatically. Anything that reads one as the current position must first make sure it
     * has been set.
     */
    private Calendar mCurrCalendar = Calendar.getInstance();
    private Date mCurrDate = new Date();
    /**
     * Start time of day for playStart when playback comes from a thumbnail, an alarm, a push or
     * the live screen. It is read from the result bundle, or from the current time minus five
     * minutes when coming from the live screen.
     */
    private int startHour;
    private int startMin;
    private int startSec;
    //转发计时器
    private Timer relayStopTimer = new Timer();
    // 是否已注册数据观察者
    private boolean isRegister = false;
    private boolean isStopThread = false;
    private LinearLayout mInstallationModeLayout;
    private ButtonIcon mInstallationModeBtn;
    private LinearLayout mFishEyeTiltmodeLayout;
    private LinearLayout mFishEyeWallmodeLayout;
    private LinearLayout mFishEyeCeilmodeLayout;
    private LinearLayout mFishEyeDesktopmodeLayout;
    /**
     * oldShowViews is the last split applied. selectedModeAndRefreshViews restarts held windows
     * only when the new split differs from it.
     */
    private int oldPage = 0;
    private int oldShowViews = 4;
    //每页显示view数量
    //同屏视图数
    //当前分屏模式下窗口数量
    private int showViews = 4;
    //总页数
    //页数，一共支持的视图数
    private int mPages = 1;
    private LinearLayout mDisPlayModeLayout;//鱼眼显示模式
    private LinearLayout mTiltModeLayout;
    private LinearLayout mWallModeLayout;
  	//鱼眼配置页面
    private LinearLayout mCeilModelayout;
    private LinearLayout mDesktopModeLayout;
    private List<ButtonIcon> mFishEyeDisPlayModeBtnList = new ArrayList<ButtonIcon>();
    //总view数量
    //窗口数量
    private int mTotalViews = 4;
    /**
     * Selection before the latest itemPositionClick. That method mutes this window and
     * setSelectedVideoViewsBGColor repaints its background.
     */
    private int mOldCurrPosition = 0;
    //当前点击view位置
    // 当前选中的视图index
    //当前选中窗口位置
    // 当前点击的屏幕号
    private int mCurrPosition = 0;
    //当前page页 第一个view下标
    private int mCurrPageIndex = 0;//当前分屏模式开始窗口位置
    // 选中的录像数
    //正在播放回放数
    private int mSelVideosNum = -1;
    //窗口数量
    private int allWindowCount = 48;
    private LinearLayout mPlayBackFishEyeLayout;
    //是否由暂停按钮触发
    private boolean isFromPauseBtn = false;
    /**
     * Read from the result bundle. When set, searchDayDetail starts from
     * startHour:startMin:startSec instead of midnight and then clears it.
     */
    private boolean isFromThumbnail = false;
    private boolean isFromAlarm = false;
    /**
     * Set through setFromLiveActivity. When true, onActivityCreated opens full-screen on the
     * bundle's channel, and startPlayVideo sets the start time to five minutes before now.
     */
    private boolean isFromLiveActivity = false;
    private ButtonIcon mFishEyesBtn;
    /**
     * Bundle passed with setFromLiveActivity. It is read only by playVideoBeforeFiveMin and is
     * separate from playVideoBundle.
     */
    private Bundle bundle = null;
    /**
     * The two pages of the portrait tool-bar pager, rebuilt by each initPlayTool call.
     */
    private ArrayList<View> viewList = new ArrayList<View>();
    // -----------fish eye
  	//显示方式
    private List<MenuData> mFishEyeDisPlayModeList = new ArrayList<MenuData>(); // fishEyes
                                                                                // display
                                                                                // mode
    //安装方式
    private List<MenuData> mFishEyeInstallationList = new ArrayList<MenuData>();// fishEyes
                                                                                // installation
                                                                                // mode
    private ArrayList<ButtonIcon> liveToolsList = new ArrayList<ButtonIcon>();
    private List<MultiViewLayout> mPageViews;

    /**
     * Opens the channel picker with request code 2. isPlaybackToStop is cleared first so that
     * onStop does not stop playback while the picker is showing.
     */
    View.OnClickListener onLivePlusImageBtnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            isPlaybackToStop = false;
            Intent intent = new Intent(getActivity(),
                    RemotePlaybackSelChannelActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("requestCode", 2);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);

        }
    };
    private static final int MAX_COUNT = 4;
    /**
     * On ACTION_DOWN this selects the window that owns the plus button before its click fires, so
     * the click and the returned result apply to that window. Returning false leaves the click
     * listener to run.
     */
    View.OnTouchListener onLivePlusImageBtnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tag is a view number rather than an index. getOperationPos scans the windows
                // for the one whose plus button carries that tag.
                int viewCount = (Integer) v.getTag();
                int currItem = getOperationPos(viewCount);
                onDragMultiViewListener.itemPositionClick(currItem);
            }
            return false;
        }
    };

    /**
     * Restarts a played-and-stopped window in place. The refresh button's tag is turned into a
     * window index the same way as the plus button's.
     */
    View.OnClickListener onLiveRefreshBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewCount = (Integer) v.getTag();
            int currItem = getRefreshBtnPos(viewCount);
            refreshRelayModeVideo(currItem);
        }
    };
    View.OnTouchListener onLiveRefreshBtnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int viewCount = (Integer) v.getTag();
                int currItem = getRefreshBtnPos(viewCount);
                onDragMultiViewListener.itemPositionClick(currItem);
            }

            return false;
        }
    };

    /**
     * Maps the four installation buttons to arg1 0 to 3 in the order ceil, desktop, wall, tilt.
     * This is the order initFishEyeView adds them to mFishEyeInstallationBtnList, so index i of
     * the loop below is the button that gets highlighted. Message 185 then reaches
     * setInstallationMode.
     */
    View.OnClickListener installationModeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mLiveHandler != null) {
                Message msg = mLiveHandler.obtainMessage();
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

                // Assumes the button list and the MenuData list have the same length and order.
                // initFishEyeView keeps this by adding to both in one step.
                for (int i = 0; i < mFishEyeInstallationBtnList.size(); i++) {
                    ButtonIcon btn = mFishEyeInstallationBtnList.get(i);
                    MenuData menuData = mFishEyeInstallationList.get(i);
                    if (i == msg.arg1) {
                        btn.getIcon().setImageResource(
                                menuData.getImagePre());
                    } else {
                        btn.getIcon().setImageResource(menuData.getImage());
                    }
                    
                }

                mLiveHandler.sendMessage(msg);
            }
        }

    };
    /**
     * Maps the fourteen display-mode buttons to arg1 0 to 13: ceiling 0 to 3, desktop 4 to 7, wall
     * 8 to 10, tilt 11 to 13. This matches the order in initFishEyeView, outPutFishEyeInfo and
     * setDisPlayMode. A view that matches no id leaves arg1 at its default of 0. Message 186
     * reaches setDisPlayMode.
     */
    View.OnClickListener displaymodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mLiveHandler != null) {
                Message msg = mLiveHandler.obtainMessage();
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

                mLiveHandler.sendMessage(msg);
            }
        }

    };
    /**
     * Handles every play-tool button. It does nothing when the selected window has no data entry,
     * and when it does not return early it finishes by letting mLayoutEffectManager restart its
     * hide-icons delay for the pressed view.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (getPlayVideoData(mCurrPosition) == null) {
                return;
            }

            if (v.getId() == R.id.playback_stop_btn) { // stop
                // A window held in relay-stop state ignores stop and pause until it is refreshed.
                if (checkCurrPageVideoViewIsRelayModeStop(mCurrPosition)) {
                    return;
                }
                clickStopPlayVideo(false, mCurrPosition);
                // Stopping also cancels the window's countdown, so the relay countdown text does
                // not keep ticking on a stopped window.
                cancelTimer(mCurrPosition);
            } else if (v.getId() == R.id.playback_pause_btn) { // pause
                if (checkCurrPageVideoViewIsRelayModeStop(mCurrPosition)) {
                    return;
                }
                clickPausePlayVideo(false, mCurrPosition);
                // Read once by progressPlayCloseStream to choose the loading-refresh flag, which
                // then clears it.
                isFromPauseBtn = true;
            } else if (v.getId() == R.id.playback_snapshot_btn) { // snapshot
                doSnapShot();
            } else if (v.getId() == R.id.playback_record_btn) { // record
                doRecordPlaybackVideo();
            } else if (v.getId() == R.id.playback_sound_btn) {// sound
                RemoteVideoPlayActivity.this.setSound();
            } else if (v.getId() == R.id.playback_play_slow_btn) { // play slow
                // videoPlayFF moves one step along playSpeeds and returns the label. The icon is
                // then refreshed because a speed other than normal marks the window as paused.
                String str = videoPlayFF(false);
                playbackSpeedText.setText(str);
                setCurrPauseIcon();
            } else if (v.getId() == R.id.playback_play_fast_btn) { // play fast
                                                                    // forward
                String str = videoPlayFF(true);
                playbackSpeedText.setText(str);
                setCurrPauseIcon();
            } else if (v.getId() == R.id.playstep_btn) { // play step
                // A return of 1 means a frame was stepped, so the button shows "play" and the
                // label shows the single-frame text.
                int ret = playSingleFrame();
                if (ret == 1) {
                    mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
                    playbackSpeedText.setText(R.string.msg_sing_fram);
                }
            } else if (v.getId() == R.id.device_arrow_left_btn) { // arrow left
                mToolBarViewPager.setCurrentItem(0);
            } else if (v.getId() == R.id.device_arrow_right_btn) { // arrow right
                mToolBarViewPager.setCurrentItem(1);
            } else if (v.getId() == R.id.scale_button) {// Zoom
                // Zooms the bar to the previous type, rebuilds it, then scrolls so the selected
                // time sits at the left edge. The offset is whole seconds since the bar start
                // times pixels per second. Example: selected 02:00:00 against a 00:00:00 start is
                // 7200 s, and at 0.5 px/s that scrolls 3600 px.
                mTimeBarUtil.init(mTimeBarUtil.getPreviousType());
                buildTimeBar(mCurrPosition, mNormalScreenWidth,
                        mNormalScreenHeight, true);

                long m = mTimeBarUtil.getSelectTime().getTimeInMillis()
                        - mTimeBarUtil.getStartTime().getTimeInMillis();

                mTimeBarHorizontalScrollView.setRefresh(true);
                mTimeBarHorizontalScrollView.scrollTo((int) (m / 1000 * mTimeBarUtil
                        .getOneSecWidth()), 0);
            } else if (v.getId() == R.id.reduce_button) {// Zoom out
                // Same as zooming in, but with TimeBarUtil's next type. The scroll offset is
                // computed after the rebuild so it uses the new pixels-per-second value.
                mTimeBarUtil.init(mTimeBarUtil.getNextType());
                buildTimeBar(mCurrPosition, mNormalScreenWidth,
                        mNormalScreenHeight, true);
                long m = mTimeBarUtil.getSelectTime().getTimeInMillis()
                        - mTimeBarUtil.getStartTime().getTimeInMillis();

                mTimeBarHorizontalScrollView.setRefresh(true);

                mTimeBarHorizontalScrollView.scrollTo((int) (m / 1000 * mTimeBarUtil
                        .getOneSecWidth()), 0);
            } else if (v.getId() == R.id.playback_list_btn) {// list
                gotoSelAllActivity();
            } else if (v.getId() == R.id.playback_videoscale_btn) {// video scale
                showVideoScaleBtn();
            } else if (v.getId() == R.id.playback_video_stretch) { // video
                                                                    // stretch
                for (int i = 0; i < 4; i++) {
                    VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
                            .getItem(i);
                    chLayView.getVideoViewer().getGLView().getRenderer()
                            .setType(0);
                }

                mStretchBtn.setChecked(true);
                mOriginBtn.setChecked(false);
                mFourThreeBtn.setChecked(false);
                mSixteenNineBtn.setChecked(false);
            } else if (v.getId() == R.id.playback_video_origin) { // video origin
                for (int i = 0; i < 4; i++) {
                    VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
                            .getItem(i);
                    chLayView.getVideoViewer().getGLView().getRenderer()
                            .setType(1);
                }

                mStretchBtn.setChecked(false);
                mOriginBtn.setChecked(true);
                mFourThreeBtn.setChecked(false);
                mSixteenNineBtn.setChecked(false);
            } else if (v.getId() == R.id.playback_video_four_three) { // video
                                                                        // 4:3
                for (int i = 0; i < 4; i++) {
                    VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
                            .getItem(i);
                    chLayView.getVideoViewer().getGLView().getRenderer()
                            .setType(2);
                }

                mStretchBtn.setChecked(false);
                mOriginBtn.setChecked(false);
                mFourThreeBtn.setChecked(true);
                mSixteenNineBtn.setChecked(false);

            } else if (v.getId() == R.id.playback_video_sixteen_nine) { // video
                                                                        // 16:9
                for (int i = 0; i < 4; i++) {
                    VideoViewerLayout chLayView = (VideoViewerLayout) mDragGridViewAdapter
                            .getItem(i);
                    chLayView.getVideoViewer().getGLView().getRenderer()
                            .setType(3);
                }

                mStretchBtn.setChecked(false);
                mOriginBtn.setChecked(false);
                mFourThreeBtn.setChecked(false);
                mSixteenNineBtn.setChecked(true);
            } else if (v.getId() == R.id.playback_fisheyes_btn) {// fisheyes
                // Toggles fisheye mode by the global ApplicationAttr flag. mGLView and
                // mCurrPlayVideoData must point at the selected window before enterFishMode or
                // quitFishMode runs, because both read them.
                PlayVideoData data = mPlayVideoDataList
                        .get(mCurrPosition);

                mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());

                if (data == null && data.isUsed()) {
                    return;
                }

                mGLView = ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition))
                        .getVideoViewer().getGLView();
                
                mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
                if (ApplicationAttr.isFishEyeMode) {
                    quitFishMode();
                } else {
                    enterFishMode();
                }

            } else if (v.getId() == R.id.playback_installationmodeBtn) { // installation
                                                                            // mode
                if (mInstallationModePopupWindow == null) {
                    mInstallationModePopupWindow = new InstallationPopupWindow(
                            getActivity(), mLiveHandler);
                }
                if (mInstallationModePopupWindow.isShowing()) {
                    mInstallationModePopupWindow.dismiss();
                } else {
                    mInstallationModePopupWindow.showWindow(v, 0);
                }

                setInstallationModeBtn();
            } else if (v.getId() == R.id.playback_cruisebtn) {// playback
                                                                // cruise
                if (mDisPlayMode == 3 || mDisPlayMode == 7
                        || mDisPlayMode == 10 || mDisPlayMode == 13) {
                    int fourScreenModeIndex = mScDevice
                            .getFourScreenModeIndex();
                    if (mSelectScreenNum == -1) {
                        mScDevice.setCruise(true);
                        mSelectScreenNum = fourScreenModeIndex;
                    } else if (mSelectScreenNum != fourScreenModeIndex) {
                        mScDevice.setCruise(true);
                        mSelectScreenNum = fourScreenModeIndex;
                    } else if (mSelectScreenNum == fourScreenModeIndex) {
                        mScDevice.setCruise(false);
                        mSelectScreenNum = -1;
                    }
                } else {
                    isCruise = !isCruise;
                    mScDevice.setCruise(isCruise);
                }
            }

            // Reached after every handled click, so the auto-hide delay restarts on each use of
            // the tool bar.
            mLayoutEffectManager.delayTimeAndHideIcon(v);
        }

    };
    /**
     * Single path for changing the selected window. It records the old selection, refreshes the
     * page index, backgrounds, channel label and pause icon, moves the sound from the old window
     * to the new one, and rebuilds the time bar for the new window's date.
     */
    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener = new VideoViewerLayoutGroup.OnDragMultiViewListener() {

        @Override
        public void itemPositionClick(int position) {
            int muteType = -1;
            mOldCurrPosition = mCurrPosition;
            mLiveViewPager.getCurrentItem();
            mCurrPageIndex = mLiveViewPager.getCurrPageIndex();
            mCurrPosition = position;
            setSelectedVideoViewsBGColor();
            mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
            EyeHomeDevice eyeHomeDevice = mDevManager
                    .getEyeHomeDeviceByDevName(mCurrPlayVideoData.getDeviceName());
            setChannelMsg(mCurrPosition);
            setCurrPauseIcon();
            if (mOldCurrPosition != mCurrPosition) {
                // mute the previously selected view
                PlayVideoData oldData = mPlayVideoDataList.get(mOldCurrPosition);
                // -1 is sent to the window losing selection only while it is used and played, so
                // the sound follows the selection.
                if (oldData.isUsed() && oldData.isPlayed()) {
                    mScDevice.playMute(oldData.getDvrId(), oldData.getChannel(), -1);
                }
                PlayVideoData newData = mPlayVideoDataList.get(mCurrPosition);
                int playSpeedIndex = newData.getPlaySpeedIndex();
                if (newData.isUsed()) {
                    // The sound command for the new window is sent only at normal speed (index 4).
                    // 0 opens sound when audio is on, and -1 is sent otherwise.
                    if (isOpenAudio) {
                        muteType = 0;
                    }
                    // audio only at normal speed
                    if (playSpeedIndex == 4) {
                        mScDevice.playMute(newData.getDvrId(), newData.getChannel(), muteType);
                    }
                }
                Calendar calendar = Calendar.getInstance();
                if (newData.isUsed()) {
                    calendar.set(Calendar.YEAR, newData.getYear());
                    // PlayVideoData keeps months 1 to 12 while Calendar.MONTH counts from 0, hence
                    // the -1. An unused window keeps today's date, so the bar shows today empty.
                    calendar.set(Calendar.MONTH, newData.getMonth() - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, newData.getDay());
                }
                mTimeBarUtil.setStartDate(calendar);
                buildTimeBar(position, mNormalScreenWidth,
                        mNormalScreenHeight, newData.isUsed());
            } else {
                PlayVideoData data = mPlayVideoDataList.get(mCurrPosition);
                Calendar calendar = Calendar.getInstance();
                if (data.isUsed()) {
                    calendar.set(Calendar.YEAR, data.getYear());
                    calendar.set(Calendar.MONTH, data.getMonth() - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, data.getDay());
                }
                mTimeBarUtil.setStartDate(calendar);
                buildTimeBar(position, mNormalScreenWidth,
                        mNormalScreenHeight, data.isUsed());
            }
            // The fisheye button is shown only when the device and channel report fisheye ability.
            setFishEyeBtnStatus(eyeHomeDevice, mCurrPlayVideoData.getChannel());
        }

        @Override
        public void itemsCountChange(int count) {
            mCurrPosition = count;
        }
    };
    /**
     * Portrait pager size, measured once by initPortView's layout listener. A value of 0 means it
     * has not been measured yet.
     */
    int mViewPageWidthPort = 0; // playback mode width with port
    int mViewPageHeightPort = 0; // playback mode height with port
    int mViewPageWidthLand = 0;
    int mViewPageHeightLand = 0;
    /**
     * Landscape pager width, 0 until initLandView's layout listener has measured it once.
     */
    int mLand = 0;
    /**
     * Like the fling distance, this is final and is given its value where it is declared, so no
     * constructor may assign it again.
     * This is one day minus one second in milliseconds: 86,400,000 - 1000 = 86,399,000, so a time
     * value stays within 00:00:00 to 23:59:59.
     */
    private final int totalSeconds = 86399000;
    /**
     * This array and the list field below are created where they are declared, so neither is null
     * when the fragment's code first reads it.
     * Index 4 holds speed 1, normal playback. Indexes below it play backwards and indexes above it
     * play faster, and the audio code tests for index 4.
     */
    //回放倍速
    private int[] playSpeeds = new int[] { -16, -8, -4, -2, 1, 2, 4, 8, 16 };
    //录像列表数据
    private List<VideoOneDayInfo> mVideoOneDayInfoList = new ArrayList<VideoOneDayInfo>();
    /**
     * Visible only in fisheye landscape mode, together with the display-mode and installation
     * panels.
     */
    private ButtonIcon mCruiseBtn;
    /**
     * Entry of the selected window. setDisPlayMode and setInstallationMode write the fisheye modes
     * into it so each window keeps its own.
     */
    private PlayVideoData mCurrPlayVideoData;
    /**
     * Four-PTZ sub-screen that cruise was started on, or -1 when cruise is off in those modes.
     */
    private int mSelectScreenNum = -1;
    private LinearLayout mCruiseBtnLayout;
    private boolean isCruise = false;
    /**
     * Fisheye display mode 0 to 13 in the button order, or -1 before any mode is chosen.
     */
    private int mDisPlayMode = -1;
    //鱼眼
    private int mInstallationMode;

	/*
	 * update timebar
	 */
	private void buildTimeBar(int dvrId, int timeBarWidth, int timeBarHeight, boolean isHasVideo) {
		// The bar shows only the selected window. The first argument is compared with
		// mCurrPosition and used as a window index, so callers pass a window position.
		if (dvrId != mCurrPosition) {
			return;
		}
		final PlayVideoData playVideoData = getPlayVideoData(dvrId);

		if (playVideoData == null) {
			return;
		}

		// The layout width is whatever TimeBarUtil reports after being given the measured width,
		// not the measured width itself. moveTo then scrolls to the selected time.
		ViewGroup.LayoutParams layoutParams = mCalendarProgressBar.getLayoutParams();
		mTimeBarUtil.setTimeBarWidth(timeBarWidth);
		layoutParams.width = (int) mTimeBarUtil.getmTimeBarWidth();
		layoutParams.height = timeBarHeight;
		mCalendarProgressBar.setLayoutParams(layoutParams);
		moveTo();
		mCalendarProgressBar.setHasVideoTime(isHasVideo);
		List<VideoOneDayInfo> mVideoOneDayInfoList = getmVideoOneDayInfoList();
		if (isHasVideo && mVideoOneDayInfoList != null && mVideoOneDayInfoList.size() > 0) {
			// Finding the cached day and initialising the bar run on a worker thread. Message 202
			// then invalidates both bars on the UI thread, which is where drawing happens.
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
		// Cancels the countdown of each window's viewer. onStop calls it so no countdown keeps
		// running after the screen is stopped.
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			VideoViewerLayout videoView = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			((CustomCountDownTimer)videoView.getVideoViewer().getmCountDownTimer()).cancel();
		}
	}

	/**
	 * Toggles playback recording for one window. Indexes out of range and unused windows are
	 * ignored, and nothing starts without mounted external storage. Starting names the files,
	 * takes a cover snapshot and starts recording on separate threads, and saves the database row
	 * at once. Stopping runs playRecordStop on a thread. The "done" toast appears only when
	 * isChecked is true (a user press through message 153), not when a stop path ends a recording
	 * as a side effect.
	 */
	private void changeRecordState(int index, boolean isChecked) {
		PlayVideoData playVideoData = null;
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
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showToast(R.string.nostorage);
				return;
			}
			final int _dvrId = playVideoData.getDvrId();
			final int _channel = playVideoData.getChannel();
			if (!playVideoData.isRecording()) {
				playVideoData.setRecording(true);
				showOperationBtnInWindow(index);
				// The tag is channel+1 and dvrId joined by "_". Example: channel 0 on dvr 3 gives
				// "1_3". The database stores the bare names while the threads write to the full
				// paths.
				String imageName = AppUtil.getMediaFileName("IMAGE", String.valueOf(_channel + 1) + "_" + _dvrId);
				final String imagepath = ApplicationAttr.getSnapshotImageDir() + imageName;
				String videoName = AppUtil.getMediaFileName("VIDEO", String.valueOf(_channel + 1) + "_" + _dvrId);
				videopath = ApplicationAttr.getRecordVideoDir() + videoName;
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
					if (isChecked) {
						showToast(R.string.record_done);
					}
				}
			}
		}
	}

	/**
	 * Returns true as soon as any entry is paused, not only when all are, and false for an empty
	 * list. The sync pause logic depends on this any-paused meaning.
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
	 * True when at least one window is used. The sync pause toggles send device-wide commands only
	 * in that case.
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
	 * Stops only the first window showing the same device (name compared without case) and
	 * channel. Duplicates beyond the first are left alone.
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
	 * True when a window on the current page has been played and then stopped. The page is checked
	 * only when the list holds at least mCurrPageIndex + showViews entries, otherwise the result
	 * is false.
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
	 * True only when the window is both in relay mode and marked relay-stopped. The stop and pause
	 * buttons return early on it.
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

	/**
	 * Thumbnail support is read from the login response, so the result is false while the device
	 * is unknown or has not logged in.
	 */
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
		// Returns at once when rights are already cached on the device. Otherwise it polls
		// getUserRight up to ten times, 500 ms apart, which blocks the calling worker thread for
		// up to about 5 s. It stops early if the window is released. A right with UserPreview 0
		// hides the window and clears its flags. After ten misses it posts message 128 with the
		// view, dvrId and channel.
		Log.e("TAG", "========>>checkUserAuthority ");
		if (mDev.getUsrRight() != null) {
			return;
		}

		UserRightParam usrRight = null;
		// get user right
		usrRight = getUserRight(mDev.getDvrId());
		int count = 0;
		while (count != 10) {
			count++;
			if (usrRight != null) {
				mDev.setUsrRight(usrRight);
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

	/**
	 * Lets pausePlayVideo decide the new state, then updates the button and label. A result of 0
	 * (resumed) also forces normal speed and reopens sound. A result of -1 (not playable) leaves
	 * the UI unchanged. The playback capability falls back to 0 when the device is unknown.
	 */
	private void clickPausePlayVideo(boolean isPause, int pos) {
		int state = pausePlayVideo(isPause);
		PlayVideoData mCurPlayData = getPlayVideoData(pos);

		EyeHomeDevice mDev = mDevManager.getEyeHomeDeviceByDvrID(mCurPlayData.getDvrId());

		int playbackCap = 0;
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

	/**
	 * The first argument means "stop every window". Only a successful stop resets the button, the
	 * x1 label and the overlay mode.
	 */
	private void clickStopPlayVideo(boolean ischecked, int pos) {
		boolean state1 = stopPlayVideo(ischecked, pos);
		if (state1) {
			mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
			String speedInfo = getSpeedInfo(4);
			playbackSpeedText.setText(speedInfo);
			isShowBarType = -1;
			showOperationBtnInWindow();
		}
	}

	/**
	 * Removes the first cached day for the channel, whatever its device or date. Later duplicates
	 * stay.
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

	/**
	 * Toggles overlay mode 1 (record buttons on each window). Pressing again returns to -1, and
	 * pressing while in mode 0 or 3 switches straight to 1. The handler's message 153 uses this
	 * mode to route an overlay press to changeRecordState.
	 */
	private void doRecordPlaybackVideo() {
		if (isShowBarType == 1) {
			isShowBarType = -1;
		} else {
			isShowBarType = 1;
		}
		setShowBarTypeBtnState(isShowBarType);
		showOperationBtnInWindow();
	}

	/**
	 * Toggles overlay mode 0, whose per-window buttons take snapshots. Message 153 routes an
	 * overlay press to saveSnapshot while this mode is set.
	 */
	private void doSnapShot() {
		if (isShowBarType == 0) {
			isShowBarType = -1;
		} else {
			isShowBarType = 0;
		}

		setShowBarTypeBtnState(isShowBarType);
		showOperationBtnInWindow();
	}

	/**
	 * Remembers the current split in the pager, then shows only the selected window. The fisheye
	 * controls appear: the portrait panel replaces the info panel, or the three landscape panels
	 * are shown. The GL view is paused and resumed so the renderer picks up fish mode. Message 186
	 * then reapplies the window's saved display mode through setDisPlayMode.
	 */
	private void enterFishMode() {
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
		mGLView.waitPause();
		mGLView.onResume();

		if (mLiveHandler != null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 186;
			mGLView.setmDisplayMode(outPutFishEyeInfo(mCurrPlayVideoData.getDisPlayMode()));
			msg.arg1 = mCurrPlayVideoData.getDisPlayMode();
			mLiveHandler.sendMessage(msg);
		}

		setDisPlayModeLayout(mCurrPlayVideoData.getInstallationMode());
		setDisPlayModeBtn(mCurrPlayVideoData.getDisPlayMode());
		setInstallationModeBtn();

	}

	/**
	 * Rounds a window count up to a supported split: 0 to 4 gives 4, 5 to 6 gives 6, 7 to 8 gives
	 * 8, 9 gives 9, and more than 9 gives 16. Negative counts give 4. Example: 5 favourites make a
	 * 6-window split.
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
	 * Index into playSpeeds to its label. Indexes outside 0 to 8 give an empty string.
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

	/**
	 * Fills a fresh UserRightParam through the device. It returns null when the call reports a
	 * negative code or no device exists, which the callers treat as "not answered yet".
	 */
	private UserRightParam getUserRight(int dvrId) {
		if (mScDevice != null) {
			UserRightParam usrRight = new UserRightParam();
			int ret = mScDevice.getUserRight(dvrId, usrRight);
			if (ret < 0) {
				return null;
			}
			return usrRight;
		}
		return null;
	}

	/**
	 * Opens the channel picker with request code 4, which asks it to load devices.
	 * onActivityResult treats any code the same way.
	 */
	private void gotoSelAllActivity() {
		isPlaybackToStop = false;
		Intent mIntent = new Intent(getActivity(), RemotePlaybackSelChannelActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("fetchDevice", 1);
		mBundle.putInt("requestCode", 4);
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, 4);
	}

	/**
	 * Runs on a worker thread because it can block. When isStartLive is true it waits for login
	 * with no limit, checking every 500 ms, and gives up only if the window is released meanwhile.
	 * It then checks the preview and channel rights and sets the stream type. Only the selected
	 * window gets a sound command.
	 */
	private void handleLiveStart(String deviceName, final int channel, final int doPlayChannel,
			boolean isStartLive, final int streamType) {
		EyeHomeDevice mDev = mDevManager.getEyeHomeDeviceByDevName(deviceName);
		final int _dvrId = mDev.getDvrId();
		PlayVideoData playVideoData = mPlayVideoDataList.get(doPlayChannel);
		if (playVideoData != null)
			playVideoData.setPlaySuccessful(false);
		playVideoData.setDvrId(_dvrId);

		if (isStartLive) {
			// Returning when the window is no longer used is the only exit from this wait, so
			// stopping a window ends the thread.
			while (!mDev.isLogined()) {
				if (!playVideoData.isUsed()) {
					return;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}

			// This can block for up to about 5 s while polling. The channel right is then read
			// from whatever the device has cached.
			checkUserAuthority(mDev, doPlayChannel, _dvrId, channel, playVideoData);
			if (!AppUtil.checkChannelRight(mDev.getUsrRight(), playVideoData.getChannel(), 1)) {
				toastHideVideoView(doPlayChannel);
				toastChannelAuthorized();
				playVideoData.setLoading(false);
				playVideoData.setUsed(false);
				return;
			}

			playVideoData.setStreamType(streamType);
			if (doPlayChannel == mCurrPosition) {
				int soundIndex = isOpenAudio ? 0 : -1;
				mScDevice.playMute(_dvrId, channel, soundIndex);
			}
		}
	}

	private void hideLightAndAlarmBtn(int key) {
		// Hides the light and alarm buttons of window key. The handler passes 0, which takes the
		// single-window branch.
		if (key < 0 || (key >= mPlayVideoDataList.size()) && mPlayVideoDataList.size() <= 0) {
			return;
		}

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

	/**
	 * Each shared manager is fetched or created only once. mLiveHandler must already exist because
	 * it is handed to DevicesManager, the viewer manager and the layout-effect manager. The viewer
	 * manager is the only one rebuilt on each call.
	 */
	private void initDevice() {
		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
			mScDevice.init();
		}
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(getActivity());
			mDevManager.setPlayHandler(mLiveHandler);
		}
		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
		if (mDBhelper == null) {
			mDBhelper = DBhelper.getInstance(getActivity());
		}
		// Rebuilt on each call with the current handler. onActivityResult and onResume register
		// this object as the data observer.
		this.mPlaybackVideoViewerManager = new PlaybackVideoViewerManager(mLiveHandler);
		if (mTimerTaskManager == null) {
			mTimerTaskManager = TimerTaskManager.getInstance();
		}
		if (mLayoutEffectManager == null) {
			mLayoutEffectManager = new LayoutEffectManager();
			mLayoutEffectManager.init(mLiveHandler, getActivity());
		}
	}



	/**
	 * Clears the four lists and refills them in a fixed order. That order defines the indexes the
	 * click listeners send and that setDisPlayModeBtn and setInstallationModeBtn(int) highlight.
	 * The per-installation buttons exist only in the landscape layout, so in portrait that list
	 * stays empty.
	 */
	private void initFishEyeView() {
		mFishEyeDisPlayModeList.clear();
		mFishEyeDisPlayModeBtnList.clear();
		mFishEyeInstallationList.clear();
		mFishEyeInstallationBtnList.clear();

		// ----fish eye display mode button
		mDisPlayModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_displaymode_layout); // display mode layout
		mInstallationModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_intallermode_layout);
		mCruiseBtnLayout = (LinearLayout) parentView.findViewById(R.id.playback_cruisebtn_layout);

		// The single installation button exists only in portrait, where it opens the popup instead
		// of showing four buttons.
		if (isOrientationPort()) {
			mInstallationModeBtn = (ButtonIcon) parentView.findViewById(R.id.playback_installationmodeBtn);
			mInstallationModeBtn.setOnClickListener(onClickListener);
		}
		mCruiseBtn = (ButtonIcon) parentView.findViewById(R.id.playback_cruisebtn);
		mCruiseBtn.setOnClickListener(onClickListener);

		mCeilModelayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_ceilmode_layout);
		mDesktopModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_desktopmode_layout);
		mWallModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_wallmode_layout);
		mTiltModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_tiltmode_layout);

		// ceil layout
		mCeilUpDownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_updown);
		// Each display-mode entry pairs a MenuData (plain and highlighted icon) with its button at
		// the same index. setDisPlayModeBtn relies on this pairing.
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_updown, R.drawable.fisheyes_updown, R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mCeilUpDownBtn);
		mCeilUpDownBtn.setOnClickListener(displaymodeClickListener);
		mCeilCylinderBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_cylinder);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_cylinder, R.drawable.fisheyes_cylinder, R.drawable.fisheyes_cylinder_on));
		mFishEyeDisPlayModeBtnList.add(mCeilCylinderBtn);
		mCeilCylinderBtn.setOnClickListener(displaymodeClickListener);
		mCeilTowDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_panorama180);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_panorama180, R.drawable.fisheyes_panorama180, R.drawable.fisheyes_panorama180_on));
		mFishEyeDisPlayModeBtnList.add(mCeilTowDivideBtn);
		mCeilTowDivideBtn.setOnClickListener(displaymodeClickListener);
		mCeilFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_four_divide, R.drawable.fisheyes_four_divide, R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mCeilFourDivideBtn);
		mCeilFourDivideBtn.setOnClickListener(displaymodeClickListener);

		// desktop layout
		mDesktopUpdownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_updown, R.drawable.fisheyes_updown, R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopUpdownBtn);
		mDesktopUpdownBtn.setOnClickListener(displaymodeClickListener);
		mDesktopCylinderBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_cylinder);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_cylinder, R.drawable.fisheyes_cylinder, R.drawable.fisheyes_cylinder_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopCylinderBtn);
		mDesktopCylinderBtn.setOnClickListener(displaymodeClickListener);
		mDesktopTowDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_panorama180);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_panorama180, R.drawable.fisheyes_panorama180, R.drawable.fisheyes_panorama180_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopTowDivideBtn);
		mDesktopTowDivideBtn.setOnClickListener(displaymodeClickListener);
		mDesktopFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_four_divide, R.drawable.fisheyes_four_divide, R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopFourDivideBtn);
		mDesktopFourDivideBtn.setOnClickListener(displaymodeClickListener);

		// wall layout
		mWallUpDownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_wall_updown, R.drawable.fisheyes_updown, R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mWallUpDownBtn);
		mWallUpDownBtn.setOnClickListener(displaymodeClickListener);
		mWallUnfoldBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall_unfold);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_wall_unfold, R.drawable.fisheyes_unfold, R.drawable.fisheyes_unfold_on));
		mFishEyeDisPlayModeBtnList.add(mWallUnfoldBtn);
		mWallUnfoldBtn.setOnClickListener(displaymodeClickListener);
		mWallFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_wall_four_divide, R.drawable.fisheyes_four_divide, R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mWallFourDivideBtn);
		mWallFourDivideBtn.setOnClickListener(displaymodeClickListener);

		// tilt layout
		mTiltUpDownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_tilt_updown, R.drawable.fisheyes_updown, R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mTiltUpDownBtn);
		mTiltUpDownBtn.setOnClickListener(displaymodeClickListener);
		mTiltUnfoldBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt_unfold);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_tilt_unfold, R.drawable.fisheyes_unfold, R.drawable.fisheyes_unfold_on));
		mFishEyeDisPlayModeBtnList.add(mTiltUnfoldBtn);
		mTiltUnfoldBtn.setOnClickListener(displaymodeClickListener);
		mTiltFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_tilt_four_divide, R.drawable.fisheyes_four_divide, R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mTiltFourDivideBtn);
		mTiltFourDivideBtn.setOnClickListener(displaymodeClickListener);

		// installation mode button
		if (isOrientationLand()) {
			// Installation buttons are added in ceil, desktop, wall, tilt order, matching arg1 0
			// to 3 in installationModeClickListener.
			mCeilBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil);
			mCeilBtn.setOnClickListener(installationModeClickListener);
			mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_ceil, R.drawable.fisheyes_ceil, R.drawable.fisheyes_ceil_on));
			mFishEyeInstallationBtnList.add(mCeilBtn);

			mDesktopBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop);
			mDesktopBtn.setOnClickListener(installationModeClickListener);
			mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_desktop, R.drawable.fisheyes_desktop, R.drawable.fisheyes_desktop_on));
			mFishEyeInstallationBtnList.add(mDesktopBtn);

			mWallBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall);
			mWallBtn.setOnClickListener(installationModeClickListener);
			mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_wall, R.drawable.fisheyes_wall, R.drawable.fisheyes_wall_on));
			mFishEyeInstallationBtnList.add(mWallBtn);

			mTiltBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt);
			mTiltBtn.setOnClickListener(installationModeClickListener);
			mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_tilt, R.drawable.fisheyes_tilt, R.drawable.fisheyes_tilt_on));
			mFishEyeInstallationBtnList.add(mTiltBtn);
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initHeadListener() {
		// Wires the portrait title bar. "Next" opens the channel picker, "undo" opens the side
		// menu, and the record-type button opens the thumbnail grid. That button stays hidden
		// until message 119 finds thumbnail support.
		mHead = (HeadLayout) parentView.findViewById(R.id.remoteplay_head);

		mHead.setTitle(R.string.home, R.string.title_menu_remote_play, 0, R.drawable.titlebar_select_dev);

		// Same flow as the list button: request code 4 with device loading.
		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSelAllActivity();
			}
		});
		
		// Passes the handler to the side menu so the menu can post back. Any open installation
		// popup is dismissed.
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (resideMenu==null) {
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}
				resideMenu.setmHandler(mLiveHandler);
				resideMenu.openMenu(R.drawable.menu_live);
				
				if (mInstallationModePopupWindow!=null) {
					mInstallationModePopupWindow.dismiss();	
				}
			}
		});
		
		mHead.mRecordTypeBtn.getIcon().setImageResource(R.drawable.live_stream_thuim);
		mHead.mRecordTypeBtn.setVisibility(View.GONE);

		mHead.mRecordTypeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The grid opens at the time shown by the overlay bar, split into hour,
						// minute and second.
						Calendar startTime = mShowTimeProgressBar.startTime;
						int Hour = TimeBarUtil.getTimeOfHourCalendar2Int(startTime);
						int minute = TimeBarUtil.getMinuteCalendar2Int(startTime);
						int second = TimeBarUtil.getSecondCalendar2Int(startTime);
						
						isPlaybackToStop=false;

						PlayVideoData playVideoData = mPlayVideoDataList
								.get(mCurrPosition);

						Intent intent = new Intent(getActivity(),
								ThumbnailGridActivity.class);
						Bundle bundle = new Bundle();
						// A new flag is stamped on the window before its values are sent with
						// request code 5.
						playVideoData.setFlag(System.currentTimeMillis());
						bundle.putInt("requestCode", 5);
						bundle.putInt("year", playVideoData.getYear());
						bundle.putInt("month", playVideoData.getMonth());
						bundle.putInt("day", playVideoData.getDay());
						bundle.putInt("dvrid", playVideoData.getDvrId());
						bundle.putInt("channel", playVideoData.getChannel());
						bundle.putInt("recordtype", playVideoData.getAlarmType());
						bundle.putInt("stream", playVideoData.getStreamType());
						bundle.putLong("flag", playVideoData.getFlag());
						bundle.putString("devname", playVideoData.getDeviceName());
						bundle.putInt("hour", Hour);
						bundle.putInt("minute", minute);
						bundle.putInt("second", second);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);

					}
				});
	}

	/**
	 * 初始化横屏组件
	 */
	private void initLandView() {
		// Reads the screen size, then detaches the pager and the bar frame from their previous
		// parents. A view that still has a parent cannot be added to another one.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mViewPageWidthLand = dm.widthPixels;
		mViewPageHeightLand = dm.heightPixels;


		if (mLiveViewPagerLayout != null)
			mLiveViewPagerLayout.removeAllViews();

		if (mTimeBarLayout != null)
			mTimeBarLayout.removeAllViews();

		isSetTimeBarWidth = false;

		mLiveViewPagerLayout = (FrameLayout) parentView
				.findViewById(R.id.remotevideoplay_view);

		// The width is measured once, on the first layout pass. The listener stays attached, but
		// the mLand check makes later passes do nothing.
		if (mLand == 0) {
			mLiveViewPagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (mLand == 0) {
								mLand = mLiveViewPagerLayout.getMeasuredWidth();
								setViewPageLandWidthAndHeight();
							}
						}
					});
		} else {
			setViewPageLandWidthAndHeight();
		}

		// The pager object survives rotation, so it is moved into the new layout rather than
		// rebuilt.
		mLiveViewPagerLayout.addView(mLiveViewPager);

		mPlaybackMenuLandLayout = (RelativeLayout) parentView
				.findViewById(R.id.playback_menu_layout_land);
		mPlaybackMenuTopLandLayout = (LinearLayout) parentView
				.findViewById(R.id.playback_menu_top_land);

		mTimeBarLayout = (LinearLayout) parentView.findViewById(R.id.playback_progressbar_layout);
		mTimeBarLayout.addView(progressbarInnerFrameLayout);

		initPlayTool();
	}

	/**
	 * Builds the pager and the time-bar views once, so later orientation setups only move them
	 * between layouts. The bar frame stacks a horizontal scroll view holding the
	 * CalendarProgressBar, with the ShowTimeProgressBar drawn on top.
	 */
	private void initPageView() {
		mPageViews = new ArrayList<MultiViewLayout>();
		
		mDragGridViewAdapter = new DragGridViewAdapter(getActivity(),
				onLivePlusImageBtnTouchListener, onLivePlusImageBtnClickListener,
				onLiveRefreshBtnTouchListener, onLiveRefreshBtnClickListener, mLiveHandler);
		
		mLiveViewPager = new VideoViewerLayoutGroup(getActivity(), mPlayVideoDataList, mLiveHandler);
		mLiveViewPager.setAdapter(mDragGridViewAdapter);
		mLiveViewPager.setRemotePlayType(true);
		mLiveViewPager.setOnDragMultiViewListener(onDragMultiViewListener);
		mLiveViewPager.setOnPageChangeListener(new LivePageChangeListener());
		mLiveViewPager.setmScreenCount(4);
		mLiveViewPager.setCurrentItem(0);
		
		// Frame that hosts both bars. Its measured size becomes mNormalScreenWidth and
		// mNormalScreenHeight.
		progressbarInnerFrameLayout = new FrameLayout(getActivity());
		progressbarInnerFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		progressbarInnerFrameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.playback_playbar_bg));

		mTimeBarHorizontalScrollView = new TimeBarHorizontalScrollView(getActivity());
		FrameLayout.LayoutParams timeBarParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mTimeBarHorizontalScrollView.setLayoutParams(timeBarParams);
		LinearLayout tempLayout = new LinearLayout(getActivity());
		tempLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		mCalendarProgressBar = new CalendarProgressBar(getActivity());
		LinearLayout.LayoutParams calendarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mCalendarProgressBar.setLayoutParams(calendarParams);
		tempLayout.addView(mCalendarProgressBar);
		mTimeBarHorizontalScrollView.addView(tempLayout);
		mTimeBarHorizontalScrollView.setHorizontalScrollBarEnabled(false);
		progressbarInnerFrameLayout.addView(mTimeBarHorizontalScrollView);
		
		// Shares the scroll view's layout params so the overlay covers the same area.
		mShowTimeProgressBar = new ShowTimeProgressBar(getActivity());
		mShowTimeProgressBar.setLayoutParams(timeBarParams);
		progressbarInnerFrameLayout.addView(mShowTimeProgressBar);
		mInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		progressLayout = (LinearLayout) mInflater.inflate(
				R.layout.progress, null);
	}
	
	/**
	 * Collects the tool buttons from the layout just inflated and rebuilds the tool bar.
	 * liveToolsList holds snapshot, record and step at indexes 0, 1 and 2, which lines up with
	 * overlay modes 0 and 1 in setShowBarTypeBtnState. Portrait gets a two-page pager, landscape a
	 * single bar.
	 */
	private void initPlayTool() {
		mPlaybackToolBarLayout = (LinearLayout) parentView.findViewById(R.id.playback_tool_bar);
		toolLayoutsList.clear();
		liveToolsList.clear();
		mPauseBtn = (ButtonIcon) parentView.findViewById(R.id.playback_pause_btn);
		mPauseBtn.setOnClickListener(onClickListener);
		mStopBtn = (ButtonIcon) parentView.findViewById(R.id.playback_stop_btn);
		mStopBtn.setOnClickListener(onClickListener);
		mSnapshotBtn = (ButtonIcon) parentView.findViewById(R.id.playback_snapshot_btn);
		liveToolsList.add(mSnapshotBtn);
		mSnapshotBtn.setOnClickListener(onClickListener);
		mRecordBtn = (ButtonIcon) parentView.findViewById(R.id.playback_record_btn);
		liveToolsList.add(mRecordBtn);
		mRecordBtn.setOnClickListener(onClickListener);
		mSoundBtn = (ButtonIcon) parentView.findViewById(R.id.playback_sound_btn);
		mSoundBtn.setOnClickListener(onClickListener);
		mSlowBtn = (ButtonIcon) parentView.findViewById(R.id.playback_play_slow_btn);
		mSlowBtn.setOnClickListener(onClickListener);
		mFastBtn = (ButtonIcon) parentView.findViewById(R.id.playback_play_fast_btn);
		mFastBtn.setOnClickListener(onClickListener);
		mStepBtn = (ButtonIcon) parentView.findViewById(R.id.playstep_btn);
		liveToolsList.add(mStepBtn);
		mStepBtn.setOnClickListener(onClickListener);
		mFishEyesBtn = (ButtonIcon) parentView.findViewById(R.id.playback_fisheyes_btn);
		mFishEyesBtn.setOnClickListener(onClickListener);
		
		mPlayBackInfoLayout = (RelativeLayout) parentView.findViewById(R.id.playback_info_layout);
		
		mPlayBackFishEyeLayout = (LinearLayout) parentView.findViewById(R.id.playback_fisheye_layout);
		mFishEyeCeilmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_ceilmode_layout);
		mFishEyeDesktopmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_desktopmode_layout);
		mFishEyeWallmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_wallmode_layout);
		mFishEyeTiltmodeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_tiltmode_layout);
		
		if (isOrientationPort()) {			
			mToolArrowLeftBtn = (ButtonIcon) parentView.findViewById(R.id.device_arrow_left_btn);
			mToolArrowLeftBtn.setOnClickListener(onClickListener);
			mToolArrowRightBtn = (ButtonIcon) parentView.findViewById(R.id.device_arrow_right_btn);
			mToolArrowRightBtn.setOnClickListener(onClickListener);
			showChannelInfoText = (TextView) parentView.findViewById(R.id.playback_channelinfo_text);
			mVideoScaleBtn = (ButtonIcon) parentView.findViewById(R.id.playback_videoscale_btn);
			mVideoScaleBtn.setOnClickListener(onClickListener);
		} else {
			mListBtn = (ButtonIcon) parentView.findViewById(R.id.playback_list_btn);
			mListBtn.setOnClickListener(onClickListener);
		}

		playbackSpeedText = (TextView) parentView.findViewById(R.id.playback_Playff_text);
		
		// In landscape the list button is placed first.
		if (isOrientationLand()) {			
			toolLayoutsList.add(mListBtn);
		}
		
		toolLayoutsList.add(mSlowBtn);
		toolLayoutsList.add(mPauseBtn);
		toolLayoutsList.add(mFastBtn);
		toolLayoutsList.add(mStepBtn);
		toolLayoutsList.add(mStopBtn);
		toolLayoutsList.add(mSnapshotBtn);
		toolLayoutsList.add(mRecordBtn);
		toolLayoutsList.add(mSoundBtn);
		if (isOrientationPort()) {			
			toolLayoutsList.add(mVideoScaleBtn);
		}
		
		PlayVideoData playData = mPlayVideoDataList.get(mCurrPosition);
		mDevManager.getEyeHomeDeviceByDvrID(playData.getDvrId());
		
		toolLayoutsList.add(mFishEyesBtn);
		
		mPlaybackToolBarLayout.removeAllViews();
		int toolLayoutCount = toolLayoutsList.size();
		
		// Portrait has ten tools (slow, pause, fast, step, stop, snapshot, record, sound, video
		// scale, fisheye), split over two pager pages with arrow buttons.
		if (isOrientationPort()) {			
			viewList.clear();
			mToolBarViewPager = new ViewPager(getActivity());
			
			// swap the pager's scroller for one with a custom interpolator
			try {
				Field mScroller = null;
				// Uses reflection to replace the ViewPager's private scroller with a
				// FixedScroller. If the field cannot be found or set, the exception is ignored and
				// the default scroller stays.
				mScroller = ViewPager.class.getDeclaredField("mScroller");
				
				mScroller.setAccessible(true);
				AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
				FixedScroller scroller = new FixedScroller(mToolBarViewPager.getContext(),
						sInterpolator);
				mScroller.set(mToolBarViewPager, scroller);
			} catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
				
			}
			
			ViewGroup.LayoutParams params = null;
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			LinearLayout viewPageLayout = null;
			
			viewPageLayout = new LinearLayout(getActivity());
			viewPageLayout.setLayoutParams(params);
			
			LinearLayout viewPageLayout2 = null;
			viewPageLayout2 = new LinearLayout(getActivity());
			viewPageLayout2.setLayoutParams(params);
			
			viewList.add(viewPageLayout);
			viewList.add(viewPageLayout2);
			
			// Page one takes the first five tools, so the list must hold at least five. Portrait
			// always adds ten.
			for (int index = 0; index < 5; index++) {
				ButtonIcon toolView = toolLayoutsList.get(index);
				toolView.setVisibility(View.VISIBLE);
				viewPageLayout.addView(toolView);
			}
			
			// The right arrow is shown only when there is a second page to reach.
			if (toolLayoutCount > 5) {
				mToolArrowRightBtn.setVisibility(View.VISIBLE);
				viewPageLayout.addView(mToolArrowRightBtn);
			}
			
			if (toolLayoutCount > 5) {
				mToolArrowLeftBtn.setVisibility(View.VISIBLE);
				viewPageLayout2.addView(mToolArrowLeftBtn);
				
				for (int index = 5; index < toolLayoutCount; index++) {
					ButtonIcon toolView = toolLayoutsList.get(index);
					toolView.setVisibility(View.VISIBLE);
					viewPageLayout2.addView(toolView);
				}
				// pad the second page with empty weighted slots
				if (toolLayoutCount - 5 > 0) {
					// Pads page two with empty weight-1 slots so its buttons match page one's
					// width. Example: 8 tools leave 3 on page two, so 5 - 3 = 2 slots are added.
					// With the ten portrait tools, 5 - 5 = 0.
					for (int index = 0; index < 5 - (toolLayoutCount - 5); index++) {					
						LinearLayout tempLL = new LinearLayout(getActivity());
						tempLL.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
						viewPageLayout2.addView(tempLL);
					}
				}
			}
			
			// The pages are the two fixed layouts in viewList. The adapter only adds and removes
			// them, and a page object is its own view.
			PagerAdapter pagerAdapter = new PagerAdapter() {
				
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}
				
				@Override
				public int getCount() {
					return viewList.size();
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView(viewList.get(position));
				}
				
				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					container.addView(viewList.get(position));
					return viewList.get(position);
				}
				
				@Override
				public int getItemPosition(Object object) {
					return super.getItemPosition(object);
				}
				
			};
			
			mToolBarViewPager.setAdapter(pagerAdapter);
			mPlaybackToolBarLayout.addView(mToolBarViewPager);
			
			mScaleBtn = (ButtonIcon) parentView.findViewById(R.id.scale_button);
			mScaleBtn.setOnClickListener(onClickListener);
			mReduceBtn = (ButtonIcon) parentView.findViewById(R.id.reduce_button);
			mReduceBtn.setOnClickListener(onClickListener);
		} else {
			mPlaybackToolBarLayout.setVisibility(View.VISIBLE);
			for (int index = 0; index < toolLayoutCount; index++) {
				ButtonIcon toolView = toolLayoutsList.get(index);
				toolView.setVisibility(View.VISIBLE);
				mPlaybackToolBarLayout.addView(toolView);				
			}
		}
		// Restores the fisheye button for the selected window after the rebuild, once a selection
		// exists.
		if (mDevManager != null && mCurrPlayVideoData != null) {
			setFishEyeBtnStatus(
					mDevManager.getEyeHomeDeviceByDevName(
							mCurrPlayVideoData.getDeviceName()), 
					mCurrPlayVideoData.getChannel());
		}
		
		mPlaybackToolBarLayout.requestLayout();
		mTimeBarHorizontalScrollView.setBackgroundResource(R.color.time_bar_bg);
		// Runs last because it looks up the fisheye panels in the same inflated layout.
		initFishEyeView();
	}
	
	/**
	 * Portrait counterpart of initLandView. It moves the bar frame and pager into the new layout
	 * and wires the four aspect radio buttons, the title bar and the tool bar.
	 */
	private void initPortView() {
		if (mLiveViewPagerLayout != null) {
			mLiveViewPagerLayout.removeAllViews();
		}
		if (mTimeBarLayout != null) {
			mTimeBarLayout.removeAllViews();
		}
		mTimeBarLayout = (LinearLayout) parentView.findViewById(R.id.playback_progressbar_layout);
		mTimeBarLayout.addView(progressbarInnerFrameLayout);
		
		if (mPlaybackScreenLayout != null) {
			mPlaybackScreenLayout.removeAllViews();
		}
		mPlaybackScreenLayout = (LinearLayout) parentView.findViewById(R.id.playback_screen_tool_layout);
		
		mLiveViewPagerLayout = (FrameLayout) parentView.findViewById(R.id.remotevideoplay_view);
		
		mStretchBtn = (RadioButton) parentView.findViewById(R.id.playback_video_stretch);
		mStretchBtn.setOnClickListener(onClickListener);
		mOriginBtn = (RadioButton) parentView.findViewById(R.id.playback_video_origin);
		mOriginBtn.setOnClickListener(onClickListener);
		mFourThreeBtn = (RadioButton) parentView.findViewById(R.id.playback_video_four_three);
		mFourThreeBtn.setOnClickListener(onClickListener);
		mSixteenNineBtn = (RadioButton) parentView.findViewById(R.id.playback_video_sixteen_nine);
		mSixteenNineBtn.setOnClickListener(onClickListener);

		// The portrait size is measured once. Later rotations reuse it without waiting for a
		// layout pass.
		if (mViewPageWidthPort == 0) {
			mLiveViewPagerLayout
					.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									if (mViewPageWidthPort == 0) {										
										mViewPageWidthPort = mLiveViewPagerLayout
												.getMeasuredWidth();
										mViewPageHeightPort = mLiveViewPagerLayout
												.getMeasuredHeight();
										setViewPagePortWidthAndHeight();
									}
								}
							});
		} else {
			setViewPagePortWidthAndHeight();
		}

		mLiveViewPagerLayout.addView(mLiveViewPager);

		// The title bar exists only in the portrait layout, so only this path wires it.
		initHeadListener();
		isSetTimeBarWidth = false;
		initPlayTool();
	}

	/**
	 * Acts only when the screen was opened from a push. It records the push time, maps the alarm
	 * type and starts playback. For push types 1 and 3 it builds a selection list and sends it to
	 * onActivityResult. Other types load window 0 from the bundle. The bundle is then cleared.
	 */
	private void initReusltData(Bundle data) {
		isStopThread = true;
		List<PlayVideoData> selectChildList = new ArrayList<PlayVideoData>();
		if (data != null) {
			if (isPush) {				
				setPushPlayTime(data.getLong("play_time"));
				// This local is the bundle's own push flag. It is copied into each window and into
				// the result bundle built below.
				boolean isPush = data.getBoolean("push");
				String devicename = data.getString("devicename");
				int alarmType = data.getInt("alarmType");
				long mPushTime = data.getLong("play_time");
				Calendar mcalendar = Calendar.getInstance();
				if( mPushTime > 0 ) { // 此数据为UTC
					mcalendar.setTimeInMillis(mPushTime);
				}
				// Alarm types 0, 1, 15 and 14 are replaced by fixed values before being sent as
				// "alarm_type". Any other type is passed through as it is.
				int index = 0;
				if (alarmType == 0) {
					index = 8;
				} else if (alarmType == 1) {
					index = 4;
				} else if(alarmType==15){
					index=128;
				} else if(alarmType==14){
					index=65536;
				}else {
					
					index = alarmType;
				}
				// Each dash-separated number is turned into bytes and merged before the bytes
				// already collected.
				if (data.getInt("pushType", -1) == 1 || data.getInt("pushType", -1) == 3) {
					String channels = data.getString("channel");
					String[] spilt = AppUtil.String2StringsArr(channels, "-");
					int len = spilt.length;
					
					// channel mask as '0'/'1' bytes
					byte[]bytes  = new byte[]{};
					for (String chan : spilt) {
						byte[] b = AppUtil.int2Bytes(Integer.parseInt(chan));
						bytes = AppUtil.byteMerger(b, bytes);
					}
					// count tallies the bytes equal to 49. It sizes the split and decides whether
					// the split is changed at all.
					int count = 0;
					
					int length = bytes.length;
					for(int i=0;i<length;i++){
						if(bytes[i]==49){
							++count;
						}

					}
					
					// Capped at four because only four windows exist.
					int mShowViews = AppUtil.getShowViews(count);
					if (mShowViews > 4) {
						mShowViews = 4;
					}
					if (count > 0) {
						selectedModeAndRefreshViews(mShowViews, false);
					}
					// Without the device nothing is played. The split change above has already
					// been applied.
					EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(devicename);
					if (dev == null)
						return;
					int channelCount = 0;
					ArrayList<ChildInfo> selList = new ArrayList<ChildInfo>();
					// The bytes are read from the last one backwards, at len*32-i-1, and each
					// matching position i becomes the channel number of a ChildInfo. Only the
					// first mShowViews matches get a window.
					for(int i=0;i<length;i++){
						if(bytes[len*32-i-1]==49){
							if(channelCount<mShowViews){
								PlayVideoData playVideoData = getPlayVideoData(channelCount);
								playVideoData.setPush(isPush);
								selList.add(new ChildInfo(devicename, "", i, "", dev.getDvrId()));
							}
						++channelCount;	
						}

					}
					// The date and time of the push instant become the day and start time for
					// playback.
					int year = mcalendar.get(Calendar.YEAR);
					int month = mcalendar.get(Calendar.MONTH)+1;
					int day = mcalendar.get(Calendar.DAY_OF_MONTH) ;
					int starthour = mcalendar.get(Calendar.HOUR_OF_DAY);
					int startmin = mcalendar.get(Calendar.MINUTE);
					int startsec=  mcalendar.get(Calendar.SECOND);
					Intent itdata = new Intent();
					Bundle bd=new Bundle();
					bd.putBoolean("push", isPush);
					bd.putInt("year", year);
					bd.putInt("month", month);
					bd.putInt("day",day);
					bd.putInt("starthour",starthour);
					bd.putInt("startmin", startmin);
					bd.putInt("startsec", startsec);
					mcalendar.getTime().toString();
					
					bd.putInt("streamType", 0);
					bd.putParcelableArrayList("sel_list", selList);
					
					
					bd.putInt("alarm_type", index);
					
					
					itdata.putExtras(bd);
		
					
					Log.e("TAG1", "=======>> data1: "+bd);
					// Sends the synthesized result through onActivityResult as a multi-window
					// selection, because the bundle carries "sel_list".
					onActivityResult(4, 4, itdata);
				} else {
					selectChildList.add(getPlayVideoData(data, 0));
				}
			}
			
			playVideoBundle = null;
		}
		
	}

	/**
	 * Keeps mCurrPageIndex in step with the pager. In single-window mode, settling on a page also
	 * selects that window.
	 */
	class LivePageChangeListener implements VideoViewerLayoutGroup.OnPageChangeListener {
		
		@Override
		public void onPageScrollStateChanged(int state) {
			// The page index is read when a drag starts.
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
			
				mLiveViewPager.getCurrentItem();
				mCurrPageIndex = mLiveViewPager.getCurrPageIndex();
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * In single-view mode the page number equals the window index, so it is passed straight to
		 * itemPositionClick.
		 */
		@Override
		public void onPageSelected(int position) {
			
			if(mLiveViewPager.getmShowViews() == 1) {
				onDragMultiViewListener.itemPositionClick(position);
			}
		}

	}

    /**
     * 初始化时间条
     */
    private void initTimbar(){
        // The calendar is switched to UTC before any timestamp is applied. TimeBarUtil starts at
        // zoom type 2 and is shared by both bars and the scroll view. The layout listener measures
        // the frame and builds the bar once per orientation setup, guarded by isSetTimeBarWidth.
        mCurrCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimeBarUtil=new TimeBarUtil(2);
        mCalendarProgressBar.setmTimeBarUtil(mTimeBarUtil);
        mShowTimeProgressBar.setMTimeBarUtil(mTimeBarUtil);
        mTimeBarHorizontalScrollView.init(mShowTimeProgressBar,mLiveHandler,mTimeBarUtil);
        progressbarInnerFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                if(!isSetTimeBarWidth){
                    mNormalScreenWidth=progressbarInnerFrameLayout.getMeasuredWidth();
                    mNormalScreenHeight=progressbarInnerFrameLayout.getMeasuredHeight();
                    isSetTimeBarWidth=true;
                    PlayVideoData data=getPlayVideoData(mCurrPosition);
                    buildTimeBar(mCurrPosition, mNormalScreenWidth, mNormalScreenHeight,data.isUsed());
                }
            }
        });
    }

    /**
     * 是否横屏
     */
    private boolean isOrientationLand(){
        // False in portrait and also when the orientation is undefined, so code guarded by this
        // check and code guarded by isOrientationPort can both be skipped.
        return getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 是否竖屏
     */
    private boolean isOrientationPort(){
        return getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * 移动
     */
    private void moveTo() {
        // Scrolls to the selected time relative to the bar's first time. Milliseconds are dropped
        // before multiplying. Example: 08:30:00 against 00:00:00 is 30600 s, which at 0.2 px/s is
        // 6120 px.
        long moveMS=mTimeBarUtil.getSelectTime().getTimeInMillis()-mTimeBarUtil.getFirstTime().getTimeInMillis();
        mTimeBarHorizontalScrollView.setRefresh(true);
        int mScollX=(int)(moveMS/1000*mTimeBarUtil.getOneSecWidth());
        mTimeBarHorizontalScrollView.scrollTo(mScollX, 0);
        mShowTimeProgressBar.invalidate();
    }


    /**
     * 输出鱼眼类型
     * @param mode 鱼眼显示模式序号
     * @return 对应FishEyeInfo的序号
     */
    private int  outPutFishEyeInfo(int mode) {
        // Turns a display-mode index into the ordinal of the matching FishEyeInfo value, in the
        // same order as the buttons and setDisPlayMode. Indexes outside 0 to 13 give 0.
        int fishEyeMode=0;
        if(mode ==0)
            fishEyeMode = FishEyeInfo.FISH_CEILING_VR.ordinal();
        else if(mode ==1)
            fishEyeMode = FishEyeInfo.FISH_CEILING_CYLIND3D.ordinal();
        else if(mode ==2)
            fishEyeMode = FishEyeInfo.FISH_CEILING_CYLIND180.ordinal();
        else if(mode ==3)
            fishEyeMode = FishEyeInfo.FISH_CEILING_4PTZ.ordinal();
        else if(mode == 4)
            fishEyeMode = FishEyeInfo.FISH_DESKTOP_VR.ordinal();
        else if(mode ==5)
            fishEyeMode = FishEyeInfo.FISH_DESKTOP_CYLIND3D.ordinal();
        else if(mode ==6)
            fishEyeMode = FishEyeInfo.FISH_DESKTOP_CYLIND180.ordinal();
        else if(mode ==7)
            fishEyeMode = FishEyeInfo.FISH_DESKTOP_4PTZ.ordinal();
        else if(mode ==8)
            fishEyeMode = FishEyeInfo.FISH_WALL_VR.ordinal();
        else if(mode ==9)
            fishEyeMode = FishEyeInfo.FISH_WALL_NORMAL.ordinal();
        else if(mode ==10)
            fishEyeMode = FishEyeInfo.FISH_WALL_4PTZ.ordinal();
        else if(mode ==11)
            fishEyeMode = FishEyeInfo.FISH_TILT_VR.ordinal();
        else if(mode ==12)
            fishEyeMode = FishEyeInfo.FISH_TILT_NORMAL.ordinal();
        else if(mode ==13)
            fishEyeMode = FishEyeInfo.FISH_TILT_4PTZ.ordinal();
        return fishEyeMode;
    }




    /**
     * 单击暂停/继续播放，并更新暂停按钮和速度显示
     */
    private void pageViewClickPausePlayVideo(boolean isLandscape,int pos){
        // Same as clickPausePlayVideo, but aimed at window pos through pageViewPausePlayVideo.
        // selectedPageModeAndRefreshViews uses it to toggle windows one by one.
        int playState=pageViewPausePlayVideo(isLandscape,pos);
        final PlayVideoData data=getPlayVideoData(pos);
        EyeHomeDevice dev=mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());
        int streamType=0;
        if(dev!=null)
            streamType=dev.getLoginRsp().getDevPlayBackCap();

        if(playState==1){
            mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
            String info=getString(R.string.msg_pause);
            playbackSpeedText.setText(info);
        }else if(playState==0){
            mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
            mScDevice.playFF(data.getDvrId(), data.getChannel(),playSpeeds[4],streamType);
            if(isOpenAudio) {//play audio
                mScDevice.playMute(data.getDvrId(), data.getChannel(), 0);
            }
            String speedData=getSpeedInfo(4);
            playbackSpeedText.setText(speedData);
        }

    }

    /**
     * 单帧
     * @param pos 位置
     * @return 1 已单帧播放，0 未播放
     */
    private int playSingleFrame(int pos) {
        // Steps one frame only when the window is played and used. While stepping, the selected
        // window is sent the mute value 1 if audio is on. The entry is left paused in single-frame
        // state.
        PlayVideoData currData=mPlayVideoDataList.get(pos);
        if(currData!=null&&currData.isPlayed()&&currData.isUsed()) {
            int dvrID = currData.getDvrId();
            int channel = currData.getChannel();
            if (pos == mCurrPosition && isOpenAudio) {
                mScDevice.playMute(dvrID, channel, 1);
            }
            mScDevice.playSingleFrame(dvrID, channel);
            currData.setSingleFrame(true);
            currData.setPause(true);
            return 1;
        }
        return 0;
    }

    /**
     * Starts sync playback once the issued starts match the expected count. When
     * isEnablePlaySuccessful is false the counter is reset without starting.
     */
    private void playSync(boolean isEnablePlaySuccessful){
        if(countSyncPlay == countPlay && isSync){
            if(isEnablePlaySuccessful)
                mScDevice.startPlaySync();
            countPlay = 0;
        }
    }

    /**
     * 停止播放视频(实际数据在此)后再开始播放视频
     * @param isStopSame 是否停止同设备通道
     */
    private void playVideoAfterStopPreVideo(final int pos, final String deviceName, final int channel, final boolean isPlay, boolean isStopSame,final int streamType){
        // Clears the window first. With isPlay true, stopPreVideoView leaves it showing a loading
        // state. The window then takes the new source and a new flag. handleLiveStart runs on a
        // worker thread because it waits for login and rights.
        stopPreVideoView(pos,isPlay);
        if(isStopSame){
            checkAndStopSameVideoView(deviceName,channel);
        }
        PlayVideoData currData=mPlayVideoDataList.get(pos);
        currData.setChannel(channel);
        currData.setDeviceName(deviceName);
        currData.setPlayed(true);
        currData.setStop(false);
        long flag=System.currentTimeMillis();
        currData.setFlag(flag);
        // The flag set just before identifies callbacks for this start, so results from an older
        // start on this window do not match.
        new Thread(){
            @Override
            public void run() {
                handleLiveStart(deviceName,channel,pos,isPlay,streamType);
                super.run();
            }
        }.start();
    }

    /**
     *  根据bundle中的设备、通道和日期播放回放
     * @param bundle 回放设备 通道
     */
    private void playVideoBeforeFiveMin(Bundle bundle) {
        // Builds a one-window request from the live screen's bundle. The start time five minutes
        // back is set later in startPlayVideo through the isFromLiveActivity branch.
        int dvrID=bundle.getInt("dvrId");
        String deviceName=bundle.getString("devicename");
        int channel=bundle.getInt("channel");
        boolean isFavorite=bundle.getBoolean("isFavorite");
        int year= bundle.getInt("year");
        int month= bundle.getInt("month");
        int day= bundle.getInt("day");
        int alarmType = bundle.getInt("alarm_type", -1);
        int stream = bundle.getInt("streamType", -1);
        PlayVideoData videoData = new PlayVideoData();
        videoData.setDvrId(dvrID);
        videoData.setDeviceName(deviceName);
        videoData.setChannel(channel);
        videoData.setAlarmType(alarmType);
        videoData.setYear(year);
        videoData.setMonth(month);
        videoData.setDay(day);
        videoData.setStreamType(stream);
        // Plays into the selected window as a single full-screen request.
        onViewStopDrag(videoData,mCurrPosition,1, true);
    }

    /**
     *  开始播放一个或多个窗口
     * @param pos 单窗口播放位置
     * @param clickViewCount 播放窗口数量，多个时从当前页第一个view开始
     */
    private void playVoide(PlayVideoData data, int pos,int clickViewCount,boolean isSave){
        // Needs a dvrId above 0. One window plays at pos. Several windows play the same data into
        // consecutive windows starting at mCurrPageIndex.
        if(data != null && data.getDvrId() > 0) {
            if (clickViewCount==1)
                this.startPlayVideo(data,pos,isSave);
            else if (clickViewCount>1) {
                for(int i=0;i<clickViewCount;i++)
                    this.startPlayVideo(data, mCurrPageIndex + i, isSave);
            }
        }
    }

    /**
     *  进行收藏夹列表播放
     */
    private void progressFavoriteListPlay(){

        // Plays the saved favourites. The split is resized to fit their count, windows past the
        // list are stopped, and each favourite is started. Stream 2 is used for device type 2 and
        // stream 1 otherwise. Example: 3 favourites give a 4-window split with windows 0 to 2
        // playing and window 3 stopped. A missing device or a user without preview right ends the
        // whole loop.
        EyeHomeDevice[] devs = mDevManager.getAllDevices();
        if(devs != null && devs.length > 0) {
            List<ChildInfo> favoritevl=mDBhelper.loadFavoriteChannels(devs);
            if(favoritevl!=null){
                int favoritelistSize=favoritevl.size();
                oldPage=0;
                showViews=getPageViews(favoritelistSize);//更新后view数量
                oldShowViews=showViews;
                mPages=1;
                mTotalViews=showViews*mPages;
                mCurrPageIndex=0;//每页第一个view位置
                setAllVideoViewsToNormalScreen();

                if(mLiveViewPager.getCurrentItem()!=0)
                    mLiveViewPager.setCurrentItem(0);
                // 预播放List 几个窗口
                int ppsize=favoritelistSize>mTotalViews?mTotalViews:favoritelistSize;
                int ppviews=showViews>favoritelistSize?favoritelistSize:showViews;
                // 停止多余窗口
                for(int i = ppsize ; i< 4 ; i++){
                    stopPreVideoView(i,false);
                }
                for(int k=0;k<ppsize;k++){
                    final ChildInfo ci=favoritevl.get(k);
                    EyeHomeDevice dev=mDevManager.getEyeHomeDeviceByDevName(ci.getDeviceName());
                    int streamType;
                    // The stream type is picked before the null check, so a missing device gets
                    // stream 1 and the next line then returns.
                    if(dev!=null&&dev.getDeviceType()== 2){
                        streamType=2;//子码流
                    }else{
                        streamType=1;
                    }
                    if(dev==null)
                        return;
                    UserRightParam rig=dev.getUsrRight();
                    if(rig!=null){
                        if(rig.UserPreview==0){
                            toastUserAuthorized();
                            return;
                        }
                    }
                    // Positions within the visible split play at once. The others only take the
                    // source.
                    if(k<ppviews){
                        playVideoAfterStopPreVideo(k,ci.getDeviceName(),ci.getChannel(), true, true, streamType);//pos 小于view数量，播放
                    }else
                        playVideoAfterStopPreVideo(k,ci.getDeviceName(),ci.getChannel(), false, false, streamType);//pos 大于view数量，不播放，只upvideoview ，这步完成显示和播放分开

                }
            }
        }
    }

    /**
     * 进行列表播放
     */
    private void progressPlayVideoList(final ArrayList<ChildInfo> vl){
        // Same flow as the favourites, but for the given list. Devices that are unknown or offline
        // are skipped, and the loop stops at the fourth entry because only four windows exist.
        EyeHomeDevice[] devs = mDevManager.getAllDevices();
        if(devs != null && devs.length > 0) {
            int  vilsize = vl.size();
            if(vilsize>0){
                oldPage=0;
                showViews=getPageViews(vilsize);//更新后view数量
                oldShowViews=showViews;
                mPages=1;
                mTotalViews=showViews*mPages;
                mCurrPageIndex=0;//每页第一个view位置
                setAllVideoViewsToNormalScreen();// 恢复默认视图
                if(mLiveViewPager.getCurrentItem()!=0)
                    mLiveViewPager.setCurrentItem(0);
            }else{
                return;
            }
            // 视图size 数量
            int ppsize=vilsize>mTotalViews?mTotalViews:vilsize;
            int ppviews=showViews>vilsize?vilsize:showViews;

            // Every used window is stopped and its entry cleared before the list is applied.
            stopAllLiveVideoViews(true);//停止之前的流

            // 循环数量小于pages数量*view
            for(int k=0;k<ppsize;k++){
                final ChildInfo ci=vl.get(k);
                EyeHomeDevice dev=mDevManager.getEyeHomeDeviceByDvrID(ci.getDvrId());
                // An offline device is skipped rather than waited for, unlike handleLiveStart.
                if(dev==null||!dev.isLogined())
                    continue;
                int streamType;
                if(dev!=null&&dev.getDeviceType()== 2){
                    streamType=2;//子码流
                }else{
                    streamType=1;
                }

                UserRightParam rig=dev.getUsrRight();
                if(rig!=null)
                    if(rig.UserPreview==0){
                        toastUserAuthorized();
                        return;
                    }
                // Ends the loop at index 4 because only four windows exist.
                if(k>=4)//显示数量大于4
                    return;
                if(k<ppviews){
                    playVideoAfterStopPreVideo(k,dev.getDeviceName(),ci.getChannel(), true, true, streamType);//pos 小于view数量，播放
                }else
                    playVideoAfterStopPreVideo(k,dev.getDeviceName(),ci.getChannel(), false, false, streamType);//pos 大于view数量，不播放，只upvideoview ，这步完成显示和播放分开

            }
        }
    }

    /**
     * Restores the split saved by enterFishMode and returns to the page holding the current page
     * index. The fisheye controls are hidden, the global flag is cleared, and the GL view is
     * paused and resumed to leave fish mode.
     */
    private void quitFishMode() {
        mLiveViewPager.setmShowViews(mLiveViewPager.getmFishEyeShowViews());

        // The integer division happens before Math.ceil, so the page is rounded down. Example:
        // page index 4 with a saved split of 4 gives page 1.
        oldPage=(int)Math.ceil(mCurrPageIndex/mLiveViewPager.getmFishEyeShowViews());
        mLiveViewPager.setmScreenCount(4);
        mLiveViewPager.setCurrentItem(oldPage);
        mLiveViewPager.requestLayout();

        if(isOrientationPort()){
            if(mPlayBackFishEyeLayout!=null)
                mPlayBackFishEyeLayout.setVisibility(View.GONE);
            if(mPlayBackInfoLayout!=null)
                mPlayBackInfoLayout.setVisibility(View.VISIBLE);
            if(mInstallationModePopupWindow!=null)
                mInstallationModePopupWindow.dismiss();
        }
        else{
            mCruiseBtnLayout.setVisibility(View.GONE);
            mDisPlayModeLayout.setVisibility(View.GONE);
            mInstallationModeLayout.setVisibility(View.GONE);
        }

        ApplicationAttr.isFishEyeMode=false;

        mFishEyesBtn.getIcon().setImageResource(R.drawable.fisheyes_mode);
        mGLView.getRenderer().setFishEyeMode(false);
        mGLView.waitPause();
        mGLView.onResume();
    }

    /**
     * 刷新已停止的视频窗口
     * @param index 数据位置
     */
    private void refreshRelayModeVideo(int index) {
        // Only a window that was played and then stopped is restarted, and only when it lies on
        // the current page.
        int size = mPlayVideoDataList.size();
        PlayVideoData data = mPlayVideoDataList.get(index);
        if (data.isPlayed() && data.isStop()) {
            // The position is relative to the page, and that relative value is what onViewStopDrag
            // receives as the target window.
            int realViewForPos = index - mCurrPageIndex;
            if (realViewForPos >= 0 && realViewForPos < showViews) {
                //位于当前页，重新播放
                onViewStopDrag(data,realViewForPos, 1, true);
            }
        }
    }

    /**
     * 处理播放成功，刷新图像并显示设备通道信息
     */
    private void progressPlaySuccessful(PlayVideoData data) {
        // Finds the window by device, channel and flag, so a success from an older start is
        // ignored. Only the first success for a start counts. It reselects the window if it is the
        // current one, starts drawing, writes the channel label, and clears the loading and stop
        // flags.
        int pos=getPlayVideoDataPos(data.getDvrId(),data.getChannel(),data.getFlag());
        if(pos==-1)
            return;
        PlayVideoData pdata=getPlayVideoData(pos);
        // The success flag makes repeated success callbacks for one start do nothing.
        if(pdata.isUsed()&&!pdata.isPlaySuccessful()){
            pdata.setPlaySuccessful(true);
            if(pdata!=null){
                if(pos==mCurrPosition) {
                    onDragMultiViewListener.itemPositionClick(pos);//类似单屏
                }
                getVideoViewerLayout(pos).getVideoViewer().playRefresh(data.getDvrId(),data.getChannel(),"");
            }

            EyeHomeDevice dev=mDevManager.getEyeHomeDeviceByDvrID(pdata.getDvrId());
            String deviceName=dev.getDeviceName();
            if(deviceName!=null&&!deviceName.equals("")) {
                if (pdata.isUsed()) {
                    final StringBuffer play_device_channel_sb = new StringBuffer();
                    int chipChannelNum=0;
                    // For device type 6 the analog channel count is passed so the channel name is
                    // computed against it.
                    if(dev.getLoginRsp() != null && AppUtil.getDeviceType(dev) == 6)
                        chipChannelNum=dev.getLoginRsp().getAnalogChNum();
                    play_device_channel_sb.append(deviceName+"-").append(AppUtil.getChannelName(getActivity(),pdata.getChannel(),dev,chipChannelNum));
                    if (showChannelInfoText != null) {
                        showChannelInfoText.setText(play_device_channel_sb);
                    }
                } else {
                    if (showChannelInfoText != null) {
                        showChannelInfoText.setText("");
                    }

                }
            }
            if(pdata.isLoading())
                pdata.setLoading(false);
            if(pdata.isStop())
                pdata.setStop(false);
        }
    }

    /**
     * 处理关闭流，刷新加载状态
     * @param data
     */
    private void progressPlayCloseStream(PlayVideoData data){
        // Shows the loading state when a stream is opened. The last flag is true unless the pause
        // button caused the reopen. isFromPauseBtn is cleared after one use.
        int pos=getPlayVideoDataPos(data.getDvrId(),data.getChannel(),data.getFlag());
        if(pos==-1)
            return;
        final  PlayVideoData pdata=getPlayVideoData(pos);
        if(pdata!=null) {
            VideoViewerLayout layout= null;
            layout=getVideoViewerLayout(pos);
            if(!isFromPauseBtn){
                layout.getVideoViewer().loadingRefresh(data.getDvrId(),data.getChannel(),"", true);

            }else{
                layout.getVideoViewer().loadingRefresh(data.getDvrId(),data.getChannel(),"",false);

            }
        }
        isFromPauseBtn=false;
    }
    /**
     * 进度失败连接
     * @param data
     *
     */
    private void progressPlayFail(PlayVideoData data) {
        final PlayVideoData currData=getPlayVideoData(data.getDvrId(),data.getChannel(),data.getFlag());
        if(currData==null)
            return;
    }

    /**
     * 处理互斥回放：停止播放，重置状态并提示
     * @param data
     */

    private void progressManyOpteration(PlayVideoData data){

        // Handles playback that the device refuses because of another session. The stream is
        // stopped, the button and scroll are reset, the bar is cleared, and the mutex toast is
        // shown.
        PlayVideoData pdata=getPlayVideoData(data.getDvrId(),data.getChannel(),data.getFlag());
        if(pdata!=null){

            String speedData=getSpeedInfo(4);
            playbackSpeedText.setText(speedData);
            if(mScDevice!=null){
                mScDevice.playStop(pdata.getDvrId(),pdata.getChannel(),false);
            }
            resetMediaStatus();
            buildTimeBar(getPlayVideoDataPos(data.getDvrId(),data.getChannel(),data.getFlag()),mNormalScreenWidth,mNormalScreenHeight, false);
            showToast(R.string.msg_mutex_playback);
        }
    }

    //根据选中的视图index更新时间轴
    private void refreshSelectVideoTimeBar(long videoTimeStamp, int index) {
        // Moves the bar to the device-reported time of the selected window, unless the user is
        // dragging. Jumps of more than one day minus a second, or of 500 ms or less, are ignored.
        // It moves only while the selected time is before the bar's stop time.
        if (index != mCurrPosition) {
            return;
        }
        PlayVideoData playVideoData = getPlayVideoData(index);
        if (playVideoData == null || playVideoData.isDragingTimeBar()) {
            return;
        }
        // The stamp is divided by 1000 before being used as milliseconds.
        mCurrDate.setTime(videoTimeStamp / 1000);
        mCurrCalendar.setTime(mCurrDate);
        Calendar calendar = Calendar.getInstance();
        // The UTC fields are copied into a calendar in the default zone, so the time shown is the
        // UTC wall time the device reported.
        calendar.set(mCurrCalendar.get(Calendar.YEAR), mCurrCalendar.get(Calendar.MONTH), mCurrCalendar.get(Calendar.DAY_OF_MONTH), mCurrCalendar.get(Calendar.HOUR_OF_DAY), mCurrCalendar.get(Calendar.MINUTE), mCurrCalendar.get(Calendar.SECOND));
        long curr = calendar.getTimeInMillis();
        long temp = Math.abs(mTimeBarUtil.getSelectTime().getTimeInMillis() - curr);
        // The upper bound is the same 86,399,000 ms as totalSeconds, one day less one second.
        if (temp > 86399000L || temp <= 500) {
            return;
        }
        if (mTimeBarUtil.getSelectTime().getTimeInMillis() < mTimeBarUtil.getStopCalendar().getTimeInMillis()) {
            mTimeBarUtil.getSelectTime().setTimeInMillis(curr);
            long value = mTimeBarUtil.getSelectTime().getTimeInMillis() - mTimeBarUtil.getFirstTime().getTimeInMillis();
            mTimeBarHorizontalScrollView.setRefresh(true);
            int dx = (int) ((value / 1000) * mTimeBarUtil.getOneSecWidth());
            mTimeBarHorizontalScrollView.scrollTo(dx, 0);
            mShowTimeProgressBar.invalidate();
        }
    }

    /**
     * Clears every page's layout except the first.
     */
    private void removeAllViewsInMultiViewLayout() {
        int count = mPageViews.size();
        for (int i = 1; i < count; i++) {     //从第二个page开始removeAllViews()
            MultiViewLayout multiViewLayout;
            multiViewLayout = mPageViews.get(i);
            multiViewLayout.removeAllViews();
        }
    }

    //播放停止后视图停止刷新,隐藏ptz按钮
    private void removeLiveAnimAndView(int startIndex, int number) {
        // With number > 0 it stops drawing on windows 0 to number-1 and ignores startIndex.
        // Otherwise only startIndex is affected. The PTZ arrows are hidden in both cases.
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
     * Same as the two-argument form, but passes isPlayback through to the viewer's stopRefresh.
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
        // Stops one window's stream and resets its entry. Recording stops first. The window is
        // muted if selected, and its relay timer is dropped if it was the device's only window.
        // clearAll wipes the identity back to empty defaults (ids -1, speed index 4, fisheye modes
        // 0). Otherwise the entry keeps its source for a restart.
        PlayVideoData playVideoData = getPlayVideoData(position);

        if (playVideoData != null) {
            playVideoData.setPlaySuccessful(false);
        }

        if (playVideoData != null && (playVideoData.isUsed() || playVideoData.isLoading() || playVideoData.isPlayed())) {
            if (playVideoData.isRecording()) {
                changeRecordState(position, false);
            }
            if (mCurrPosition == position) {
                mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), -1);
            }

            // A count of 1 means this window is the only one showing the device, so the device's
            // relay timer can go with it.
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
                // The sync flag is passed through, so a window in a sync group is stopped as part
                // of it.
                mScDevice.playStop(playVideoData.getDvrId(), playVideoData.getChannel(), isSync);
            }

            // A wiped window has no source, date or speed left, so it cannot be restarted without
            // a new selection.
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

                playVideoData.setPlaySpeedIndex(4);
                playVideoData.setPush(false);

                playVideoData.setFishEyeAbility(false);

                playVideoData.setDisPlayMode(0);
                playVideoData.setInstallationMode(0);

            } else {

                // With clearDevName false the window is marked stopped and unused but keeps its
                // source, which refreshRelayModeVideo and the split logic use to restart it.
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

    /**
     * Shows the play icon and scrolls the bar back to its start.
     */
    private void resetMediaStatus() {
        mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
        mTimeBarHorizontalScrollView.scrollTo(0, 0);
    }

    /**
     * Posted as message 123 shortly after onResume. It resets the split to four windows while an
     * activity is attached.
     */
    private void restoreLiveStatus() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            if ("".equals("")) {
                selectedModeAndRefreshViews(4, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * An index inside the visible split snapshots that single window on a worker thread. Any other
     * index captures every used window on the current page in one thread, bracketed by
     * snapshotCapture and releaseSnapshotCapture. Message 501 reports success when at least one
     * picture is saved. Only the unmountable and removed storage states block it.
     */
    private void saveSnapshot(int index) {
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
        // The index is used as a list position directly, without adding mCurrPageIndex.
        if (index >= 0 && index < showViews) {
            final PlayVideoData playVideoData  = mPlayVideoDataList.get(index);
            if (playVideoData.isUsed() && mScDevice != null) {
                // Only the file name is kept. The snapshot directory is prepended for writing, and
                // the database stores the bare name.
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
            // A second capture-all request is dropped while one is running.
            if (isOnSnapShotAll) {
                return;
            }
            new Thread() {
                @Override
                public void run() {
                    isOnSnapShotAll = true;
                    SCDevice.snapshotCapture();
                    int start = mCurrPageIndex;
                    int viewCount = showViews;
                    int end = start + viewCount;
                    int sCount = 0;
                    // Sized for the whole split but filled from slot 0 with the used windows only.
                    // Unfilled slots keep gotPic false and are skipped below.
                    final SnapshotInfo[] sInfoList = new SnapshotInfo[viewCount];
                    for (int i = 0; i < viewCount; i++) {
                        sInfoList[i] = new SnapshotInfo();
                    }
                    final String timestamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
                    for (int i = start; i < end; i++) {
                        final PlayVideoData playVideoData = mPlayVideoDataList.get(i);
                        if (playVideoData.isUsed() && mScDevice != null) {
                            sInfoList[sCount].dvrId = playVideoData.getDvrId();
                            sInfoList[sCount].channel = playVideoData.getChannel();
                            sInfoList[sCount].devName = playVideoData.getDeviceName();
                            // The window index plus a "_dvrId" suffix keeps names distinct when
                            // several windows are captured at the same moment.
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
                    // The capture mode is released before the flag is cleared, so a new
                    // capture-all cannot start while it is still held.
                    SCDevice.releaseSnapshotCapture();
                    isOnSnapShotAll = false;
                    if (okCount > 0) {
                        if (mLiveHandler != null) {
                            mLiveHandler.sendEmptyMessage(501);
                        }
                    }
                }
            }.start();
            // Sleeps 500 ms on the caller's thread after starting the capture thread. That is the
            // UI thread when the call comes through message 153.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached through message 214 after login succeeds. searchDay gives the window a new flag
     * before sending the request.
     */
    private void searchPlayTimeByChannel(int position) {
        PlayVideoData playVideoData = getPlayVideoData(position);
        if (playVideoData == null) {
            return;
        }
        searchDay(position);
    }

    //根据模式改变视图数量
    private void selectedModeAndRefreshViews(int mode, boolean isPlayback) {

        // Windows are returned to normal size before the split changes, and asking for the current
        // split does nothing else.
        setAllVideoViewsToNormalScreen();

        // The pager, page and total counts are reset and the first page is shown.
        if (mode == showViews) {
            return;
        }

        mLiveViewPager.setmShowViews(mode);
        mLiveViewPager.requestLayout();

        oldPage = 0;
        showViews = mode;
        mTotalViews = mPages * mode;
        mCurrPageIndex = 0;
        if (mLiveViewPager.getCurrentItem() != 0) {
            mLiveViewPager.setCurrentItem(0);
        }

        //停止超出当前视图数的播放
        for (int i = mode; i < mTotalViews; i++) {
            // Stops the played windows from index mode up to mTotalViews. With mPages at 1 that
            // range is empty.
            if (mPlayVideoDataList.get(i).isPlayed()) {
                stopLivePlay(i, false);
            }
        }

        //恢复停止的播放
        if (oldShowViews != mode) {
            // A window that was played, is not stopped and is no longer used is restarted by
            // sending its own values as a one-window result. Example: moving from a 1-window to a
            // 4-window split brings back windows that were paused away.
            for (int i = 0; i < mode; i++) {
                PlayVideoData playVideoData = mPlayVideoDataList.get(i);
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
                    // onActivityResult does not check request or result codes, so these values
                    // only label the call.
                    onActivityResult(3, 2, liveIntent);
                }
            }
        }

        oldShowViews = mode;

        // Selecting window 0 refreshes the tool bar, sound and time bar for the new split.
        onDragMultiViewListener.itemPositionClick(0);
    }

    /**
     * Mode 1 pauses every window except the one at mCurrPageIndex and resumes that one if it was
     * paused. Mode 4 resumes any paused window among 0 to 3. The calls toggle, so each is made
     * only when the state has to change.
     */
    private void selectedPageModeAndRefreshViews(int mode, boolean isPlayback) {
        oldPage = 0;
        showViews = mode;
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
        if (mode == 4) {
            for (int i = 0; i < mode; i++) {
                if (mPlayVideoDataList.get(i).isPause()) {
                    pageViewClickPausePlayVideo(false, i);
                }
            }
        }
        oldShowViews = mode;

    }

    /**
     * Returns any page that was scaled to one full window to its normal grid.
     */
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
        // Writes the label for the selected window. Positions other than mCurrPosition are looked
        // up but change nothing. An unknown device clears the label and shows x1.
        if (position < 0 || position > mTotalViews) {
            return;
        }
        PlayVideoData playVideoData = mPlayVideoDataList.get(position);
        EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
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
                // The channel is shown one-based. Example: channel 2 appears as "channel 3".
                nameStr.append(playVideoData.getDeviceName() + "-" + this.getString(R.string.channel) + " " + (playVideoData.getChannel() + 1));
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

                // A paused window keeps the pause text only when that text is already showing.
                // Otherwise the speed label for its index is shown.
                if (!playVideoData.isSingleFrame()) {  //播放速度显示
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
        // The play icon appears for a paused or single-stepped window, and the pause icon appears
        // otherwise.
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
        // The button is hidden when the device or channel has no fisheye ability.
        if (AppUtil.checkFishEyeAblity(device, channel)) {
            mFishEyesBtn.setVisibility(View.VISIBLE);
        } else {
            mFishEyesBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the status text shown on a window for a connection message. The window is found by
     * device, channel and flag. The channel name comes from the device's name array when it has
     * one, otherwise from the device name plus the computed channel name. The text goes to
     * startCountDownTimer.
     */
    private void setInformationBar(int dvrId, int channel, int msgType, long userData) {
        String[] channelNameArr;
        EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(dvrId);
        if (device == null || channel == -1) {
            return;
        }
        // An index of -1 means no window holds this start, for example after it was restarted, so
        // the message is dropped.
        int index = getRenderView(dvrId, channel, userData);
        if (index == -1) {
            return;
        }
        PlayVideoData playVideoData = mPlayVideoDataList.get(index);
        VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(index);
        VideoViewer videoViewer = videoViewerLayout.getVideoViewer();

        StringBuffer tipMsg = new StringBuffer();
        int chlCount = 0;
        if (device.getLoginRsp() != null && AppUtil.getDeviceType(device) == 6) {
            chlCount = device.getLoginRsp().getAnalogChNum();
        }
        // With a name array, a channel outside the array adds nothing to the text.
        channelNameArr = device.getChannelNameArr();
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

        // Whether a relay countdown runs is decided from the device's p2p state in
        // startCountDownTimer.
        startCountDownTimer(device, playVideoData, videoViewer, index, tipMsg.toString());
    }

    /**
     * Chooses the highlighted or plain icon for the single portrait installation button from the
     * window's installation mode and the popup's open state. It does nothing until the popup has
     * been created, and the popup's own buttons get the same mode.
     */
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

    /**
     * Shows the display-mode group for mInstallationMode (0 ceil, 1 desktop, 2 wall, 3 tilt) after
     * a rotation. Other values leave the groups unchanged.
     */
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
     * Copies a request into the window's entry. The current device, channel and date are saved as
     * "old" first, so startPlayVideo can tell whether the source changed.
     */
    private void setPlayVideoData(PlayVideoData playVideoData, int position, boolean isOnlyTime) {
        PlayVideoData playVideoData1 = mPlayVideoDataList.get(position);
        // The old values must be saved before the lines below overwrite them.
        playVideoData1.setOldChannel(playVideoData1.getChannel());
        playVideoData1.setOldDvrId(playVideoData1.getDvrId());
        playVideoData1.setOldYear(playVideoData1.getYear());
        playVideoData1.setOldMonth(playVideoData1.getMonth());
        playVideoData1.setOldDay(playVideoData1.getDay());
        // Only a real play (isOnlyTime true) marks the window used and unpaused. Otherwise the
        // used and pause flags are left as they are.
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
        // startPlayVideo calls playStart only when this flag is set.
        playVideoData1.setNotOnlyShowTime(isOnlyTime);
        playVideoData1.setPush(playVideoData.isPush());
    }

    /**
     * Calls setBgColor(true) on the previous selection and setBgColor(false) on the current one.
     * When both indexes are the same, the false call comes second and wins.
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
     * Clears the per-window tool highlights, then highlights liveToolsList[type] when the type is
     * a valid index. Example: type 1 highlights the record button. Type 3 (video scale) is past
     * the three entries, so nothing is highlighted. Nothing changes while the selected window is
     * unused.
     */
    private void setShowBarTypeBtnState(int type) {

        PlayVideoData playVideoData = getPlayVideoData(mCurrPosition);
        if (playVideoData == null || !playVideoData.isUsed()) {
            return;
        }

        // Each pass clears one button and sets the chosen one again, so after the loop only the
        // chosen button is selected.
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

    /**
     * Only asks for a new layout. The pager sizes itself inside the frame.
     */
    private void setViewPageLandWidthAndHeight() {
        mLiveViewPagerLayout.requestLayout();
    }

    private void setViewPagePortWidthAndHeight() {
    }

    /**
     * Brings the fisheye or normal panels back after a rotation, based on the global fisheye flag.
     * In fisheye mode with display mode 0, message 191 sets the ceiling VR view. Any other mode is
     * applied straight to the GL view.
     */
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
            // Display mode 0 goes through the handler so the device and the view are both set to
            // ceiling VR.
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
     * Refreshes the overlay button on all four windows.
     */
    private void showOperationBtnInWindow() {
        for (int i = 0; i < 4; i++) {
            showOperationBtnInWindow(i);
        }

    }


    /**
     * The overlay button shows only on used windows in overlay mode 0 (snapshot icon) or 1 (record
     * icon, with a pressed look while recording).
     */
    private void showOperationBtnInWindow(int position) {
        ButtonIcon button = ((VideoViewerLayout) mDragGridViewAdapter
                .getItem(position)).getmOperationBtn();
        PlayVideoData playVideoData = mPlayVideoDataList.get(position);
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

    /**
     * Puts every window back to its empty state, with the plus button shown and the refresh button
     * hidden. onStop calls it.
     */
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
     * Toggles the aspect-ratio panel. In portrait it takes the time bar's place, and it sets
     * overlay mode 3. Opening it checks "stretch" without applying a renderer type. Closing it
     * returns to mode -1 only if mode 3 was still set.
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

            // All four aspect options are shown each time the panel opens.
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
     * Starts a recording on every used window of the current page that is not already recording.
     * It uses the live recording call rather than the playback one. All rows share one timestamp,
     * and nothing starts without mounted storage.
     */
    private void startALLRecordState() {
        if (!Environment.getExternalStorageState().equals("mounted")) {

            showToast(R.string.nostorage);
            return;
        }
        // Taken once so all windows recorded together get the same time in the database.
        String nowTimeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
        for (int i = 0; i < showViews; i++) {
            int index = mCurrPageIndex + i;
            if (mPlayVideoDataList.size() > index && index >= 0) {
                PlayVideoData playVideoData = mPlayVideoDataList
                        .get(index);
                if (playVideoData == null || !playVideoData.isUsed() || mScDevice == null)
                    continue;
                final int dvrid = playVideoData.getDvrId();
                final int channel = playVideoData.getChannel();
                if (!playVideoData.isRecording()) {
                    playVideoData.setRecording(true);

                    final String imagename = AppUtil.getMediaFileName("IMAGE",
                            String.valueOf(channel + 1) + "_" + dvrid);
                    final String imagepath = ApplicationAttr.getSnapshotImageDir()
                            + imagename;
                    final String videoname = AppUtil.getMediaFileName(
                            "VIDEO", String.valueOf(channel + 1) + "_" + dvrid);
                    final String videopath = ApplicationAttr.getRecordVideoDir()
                            + videoname;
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
                            // The live recording call is used here, while changeRecordState uses
                            // playRecordStart for playback windows.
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

    /**
     * When the device's p2p flag is "RSV" and it is connected through relay, the window enters
     * relay mode and its countdown is started with the message. Otherwise the countdown is
     * cancelled and marked finished, and the message is shown plainly. A relay link without "RSV"
     * gets a coloured " [Relay]" suffix.
     */
    private void startCountDownTimer(final EyeHomeDevice dev, final PlayVideoData playVideoData, VideoViewer videoViewer, int position,
                                     final String msg) {

        final CustomCountDownTimer CountDownTimer = (CustomCountDownTimer) videoViewer
                .getmCountDownTimer();
        // The RSV flag and the relay state together choose among three displays: a running
        // countdown, plain text, or text with a coloured relay suffix.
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
            // The timer starts only when it has finished or was cancelled, so repeated messages
            // update its values without restarting it.
            if (CountDownTimer.isFinish() || CountDownTimer.ismCancelled()) {
                CountDownTimer.start();
            }
        } else {
            // Marking the timer finished lets a later relay message start it again.
            CountDownTimer.cancel();
            CountDownTimer.setFinish(true);
            if (isRsv || dev.getP2pConnectStatus() != PlayInfo.NetTypeP2PRelay.getValue()) {
                videoViewer.getmCountTimer().setText(msg);
            } else {
                // The span runs from msg.length() to the end, so only the suffix is coloured.
                // Example: an 8-character message colours characters 8 to 15.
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

    /**
     * Issues the real start for a window once its day search is done. A new flag is stamped first,
     * and playStart is sent only for windows marked notOnlyShowTime, from the given time to
     * 23:59:59. It then updates the sync count, rebuilds the bar when the source changed, and sets
     * sound for the window at the page start.
     */
    private void startPlayVideo(PlayVideoData tempPlayVideoData, int hour, int min, int sec, boolean isAll) {


        final EyeHomeDevice device = mDevManager
                .getEyeHomeDeviceByDvrID(tempPlayVideoData.getDvrId());
        int PlayBackCap = 0;
        if (device != null) {
            PlayBackCap = device.getLoginRsp().getDevPlayBackCap();
        }
        // searchDayDetail passes the window's own entry, so this new flag lands in the list and
        // the position lookup below finds it.
        tempPlayVideoData.setFlag(System.currentTimeMillis());
        // The request runs from hour:min:sec to the end of the day. Example: 14:05:00 requests
        // 14:05:00 to 23:59:59.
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

        // Outside sync the counter is kept at 0, so playSync only starts sync playback when both
        // counters are 0 and isSync is on.
        if (isSync) {
            countPlay++;
        } else {
            countPlay = 0;
        }
        playSync(tempPlayVideoData.isNotOnlyShowTime());
        // Found again by the new flag, so this is the window that owns this start.
        final int position = getPlayVideoDataPos(tempPlayVideoData.getDvrId(),
                tempPlayVideoData.getChannel(),
                tempPlayVideoData.getFlag());

        // When isAll is set and any part of the source differs from its saved old value, message
        // 204 redraws the bar without video for the window at the page start.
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

        // 0 opens sound and 1 mutes. Only the window at the page start gets a sound command here.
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

    /**
     * Allows up to ten attempts while the device has not answered the rights query yet.
     */
    private void startPlayVideo(final PlayVideoData tempPlayVideoData, final int position, final boolean isOnlyTime) {
        startPlayVideo(tempPlayVideoData, position, isOnlyTime, 10);
    }

    private void startPlayVideo(final PlayVideoData tempPlayVideoData, final int position, final boolean isOnlyTime, final int tries) {
        // For a request from the live screen the start is five minutes before now. Example:
        // 10:02:30 gives 09:57:30. This is recomputed on every attempt.
        if (isFromLiveActivity()) {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.MINUTE, -5);

            startHour = ca.get(Calendar.HOUR_OF_DAY);

            startMin = ca.get(Calendar.MINUTE);

            startSec = ca.get(Calendar.SECOND);


        }
        // playVideoData is the window's entry, while tempPlayVideoData is the request. They are
        // the same object when called from onViewStopDrag.
        final PlayVideoData playVideoData = getPlayVideoData(position);
        final EyeHomeDevice devs = mDevManager
                .getEyeHomeDeviceByDvrID(tempPlayVideoData.getDvrId());
        UserRightParam right = getUsrRight(tempPlayVideoData.getDvrId());
        Log.e("TAG", "=========22222====>> right " + (right != null ? right.PlayBackChannel : null));
        // Rights not yet answered: the start is tried again half a second later, without
        // blocking the UI thread, a limited number of times.
        if (right == null && tries > 1 && mLiveHandler != null) {
            // Each retry is posted 500 ms later on the handler, so up to nine retries wait about
            // 4.5 s without blocking the UI thread.
            mLiveHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLiveHandler != null)
                        startPlayVideo(tempPlayVideoData, position, isOnlyTime, tries - 1);
                }
            }, 500);
            return;
        }
        // retries fetching the user rights a limited number of times
        int resymax = 10;
        // Reached when rights are known or the retries ran out. With no rights yet, this loop
        // queries again up to nine more times with no delay, and then reports failure with message
        // 147.
        int sym = 0;
        while (sym != resymax) {
            sym++;
            if (right != null) {

                devs.setUsrRight(right);
                int UserPreview = right.UserPreview;
                boolean isPreview = false;
                if (UserPreview != 0)
                    isPreview = true;
                // A user without preview right gets the window stopped and message 106's toast.
                // The window is also taken out of the sync count.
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
                // Type 1 is checked against the channel, the same check handleLiveStart makes. A
                // missing right uses message 107 instead of 106.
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
                // A real play on the selected window first stops any recording on it.
                if (isOnlyTime) {
                    if (mCurrPosition == position) {
                        if (playVideoData.isRecording()) {
                            stopRecord(playVideoData);
                        }
                    }
                }

                // The window's previous stream is stopped before setPlayVideoData overwrites the
                // source it would need.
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
                    // Waits up to ten times 500 ms for login. On login it posts message 214 one
                    // second later to start the day search. A released window ends the wait
                    // quietly. A timeout posts message 147 for real plays.
                    @Override
                    public void run() {
                        // Its own counter, since the loop above has already used sym.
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
                        // isShowToast stays true only on a timeout. The sync count is dropped only
                        // when the handler still exists.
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
        // Only when all ten rights queries failed. The window gets the failure message and the
        // sync count is reduced.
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

	/**
	 * 转发回放计时器
	 * @param dvrID
	 * @param position
	 */
	private void startRelayTimerTask(final int dvrID, final int position) {
		// For a device connected through relay with a DDNS id, schedules a one-time task 600000 ms
		// (10 × 60 × 1000) ahead. If the window is still selected then, the task posts message 204
		// carrying the DDNS id. Nothing is scheduled when the timer manager already has a task for
		// that id.
		EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrID);
		if (eyeHomeDevice != null && eyeHomeDevice.isUseDDNSid()
				&& eyeHomeDevice.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
			String pid = eyeHomeDevice.getDdnsid();
			// The existence check is done by DDNS id, so several windows of one device share one
			// task.
			if (!mTimerTaskManager.isTimerTaskExist(pid)) {
				RalayStopTimerTask task = new RalayStopTimerTask(pid) {
					@Override
					public void run() {
						String pid = this.getDdnsid();
						if (mLiveHandler != null && position == mCurrPosition) {
							Message stopRelay = mLiveHandler.obtainMessage();
							stopRelay.what = 204;
							stopRelay.arg1 = position;
							Bundle bundle = new Bundle();
							bundle.putString("ddnsid", pid);
							stopRelay.setData(bundle);
							mLiveHandler.sendMessage(stopRelay);
						}
					}
				};
				// 10分钟后停止转发
				relayStopTimer.schedule(task, 600000L);
                // Tells the user that relay playback is time-limited.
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
		// Set only when a window was actually recording, so the "done" toast is not shown when
		// nothing stopped.
		boolean isRemindInfo = false;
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
		// Clears the labels and relay timers, ends any sync group, and stops every used window.
		// With lostConnect true each entry is also wiped.
		if (showChannelInfoText != null) {
			showChannelInfoText.setText("");
		}
		String mSpeedText = getSpeedInfo(4);
		playbackSpeedText.setText(mSpeedText);

		// Relay timers are cleared first, so no timer fires for windows that are being stopped.
		stopAllRelayTimerTask();

		int count = mPlayVideoDataList.size();
		if (mScDevice != null) {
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
		// Drops every relay task held by the timer manager.
		mTimerTaskManager.clearTimerTask();
	}

	/**
	 * 停止所有局部其他窗口播放
	 * @param lostConnect
	 * @param position
	 */
	private void stopAppointedLiveVideoViews(boolean lostConnect, int position) {
		// Same as stopAllLiveVideoViews but keeps the window at position playing. All relay timers
		// are still cleared, including that window's.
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
		// Ends any sync group, then stops the first other window with the same device name
		// (case-sensitive here) and channel. This avoids two windows opening the same stream.
		int count = mPlayVideoDataList.size();
		if (isSync) {
			mScDevice.stopPlaySync(true);
		}
		for (int position = 0; position < count; position++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(position);
			if (videoViewPosition != position && deviceName.equals(playVideoData.getDeviceName())
					&& channel == playVideoData.getChannel()) {
				stopPlayVideoView(position, false, true, true);
				break;
			}
		}
	}

	/**
	 * Stops one window's stream when it is used or loading. The device's relay task is removed
	 * only when no other used window within mTotalViews has the same DDNS id. With lostConnect the
	 * entry is wiped to its empty defaults.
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
		// A window that is neither used nor loading sends no stop command, but lostConnect can
		// still wipe it.
		if ((playVideoData.isUsed() || playVideoData.isLoading()) && mScDevice != null) {
			final int dvrId = playVideoData.getDvrId();
			final int channel = playVideoData.getChannel();
			if (playVideoData.isRecording()) {
				changeRecordState(position, false);
			}
			if (mCurrPosition == position) {
				mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), -1);
			}
			mScDevice.playStop(dvrId, channel, isSync);
			this.removeLiveAnimAndView(position, 0);
            EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());

			// Example: windows 0 and 2 share a DDNS id. Stopping 0 counts 1 other, so the timer
			// stays. Stopping 2 afterwards counts 0 and removes it.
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
					if (mTimerTaskManager.isTimerTaskExist(ddnsid)) {
						mTimerTaskManager.removeTimerTask(ddnsid);
					}
				}
			}
			playVideoData.setUsed(false);
			playVideoData.setLoading(false);
		}
		// The wipe runs even when the window was idle.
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
		// Same as the two-argument form, but mViewRefresh goes through to stopRefresh as the
		// playback flag. Message 227 uses it with the bundle's isRelayMode value.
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
			// The stop is drawn with the relay flag from message 227.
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
		// A window is found only if its flag still matches the searched one. A no-data answer for
		// an older search changes nothing.
		if (existPlayPosition != -1) {
			stopPlayVideoView(existPlayPosition, false, false, true);
			this.buildTimeBar(existPlayPosition, mNormalScreenWidth, mNormalScreenHeight, false);
			isShowBarType = -1;
			showOperationBtnInWindow();
			// mSelVideosNum counts the selected windows still waiting. The "not found" toast
			// appears when the last one runs out. Example: three selected channels without
			// recordings show the toast only on the third.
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
		// Clears a window before a new source is assigned. infoLoading true leaves it showing
		// loading and marked played and loading, so the next start fills it. false blanks it. The
		// device's cached rights are dropped so the next start asks again.
		if (position == mCurrPosition) {
			if (showChannelInfoText != null) {
				showChannelInfoText.setText("");
			}
			String mSpeedText = getSpeedInfo(4);
			playbackSpeedText.setText(mSpeedText);
		}
		VideoViewerLayout s = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);

		s.hidePTZArrowTool();
		PlayVideoData playVideoData = mPlayVideoDataList.get(position);
		if (playVideoData != null) {
			playVideoData.setPlaySuccessful(false);
		}
		if (infoLoading) {
			// 停止视频
			s.getVideoViewer().loadingRefresh(-1, -1, null, false);
		}
		else {
			s.getVideoViewer().stopRefresh(-1, -1);
		}
		// These stay -1 when the window was idle, so no stream command is sent for it.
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
			// The stop is sent with sync false even while isSync is on.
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
		// The entry is always marked unused and its ids cleared, whether or not a stream was
		// stopped.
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
		// Dropping the cached rights makes checkUserAuthority and startPlayVideo query the device
		// again.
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
		// Posts message 106, the no-authority toast.
		if (mLiveHandler != null) {
			mLiveHandler.sendEmptyMessage(106);
		}
	}

	/**
	 * 关闭指定视频窗口的任何视图
	 * @param position
	 */
	private void toastHideVideoView(int position) {
		// Posts message 105, which stops drawing on the window and hides its PTZ arrows.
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
		// Posts message 106, the same toast as toastChannelAuthorized.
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
		// Cancels the countdown of one window's viewer, if the adapter has that window.
		VideoViewerLayout temVideoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		if (temVideoViewerLayout != null) {
			CustomCountDownTimer countDownTimer = (CustomCountDownTimer) temVideoViewerLayout.getVideoViewer().getmCountDownTimer();
			countDownTimer.cancel();
		}
	}

	/**
	 * 检测所有窗口是否有在播放
	 * @return
	 */
	public boolean checkAllVideoViewIsPlayed() {
		// True as soon as any window has been played, false for an empty list. stopPlayVideo
		// returns this when it stops several windows.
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
		// Called from onDestroy so cached day segments do not outlive the screen.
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
		// Removes every cached entry for the same device, channel and date, so a new search
		// replaces the old result rather than adding to it.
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
					// In sync mode every used, played window seeks to the selected time, not only
					// the dragged one.
					this.dragStopToPlayVideoView(i);
				}
			}
			// The sync group is stopped and started again after all seeks, and then each window
			// replays from the seeked point.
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
			// Without sync only the dragged window seeks.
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
            // The seek runs on a thread from the bar's selected time to 23:59:59. playCount 90
            // means startTimeBarRefresh waits for 90 mismatched ticks before forcing the bar,
            // against 10 after a normal start, which gives the seek time to take effect.
            Calendar calendar = mTimeBarUtil.getSelectTime();
            final int hour = calendar.get(Calendar.HOUR_OF_DAY);
            final int min = calendar.get(Calendar.MINUTE);
            final int sec = calendar.get(Calendar.SECOND);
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
		// Number of windows marked played. onViewStopDragSync uses it as the expected count for
		// sync starts.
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
		// Returns the first cached day for this device, channel and date that has at least one
		// segment. An empty cached day counts as not found.
		int s = mVideoOneDayInfoList.size();
		VideoOneDayInfo temVideoDayInfo = null;
		for (int i = 0; i < s; i++) {
			temVideoDayInfo = mVideoOneDayInfoList.get(i);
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
		// Counts windows showing the device, comparing names without case.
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
		// Scans allWindowCount adapter items for the plus button whose tag equals pos. It returns
		// -1 when none matches.
		for (int i = 0; i < allWindowCount; i++) {
			VideoViewerLayout temVideoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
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
		// Returns null for any position outside the list, including negatives.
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
		// First window with this device and channel, whatever its flag. searchDayDetail uses it to
		// find a window and then compares flags.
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

	/**
	 * Matches device, channel and flag, so only the current start of a window is found.
	 */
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

	/**
	 * Fills window pos from a push bundle. A play_time of 0 or less leaves today's date.
	 * setPlayVideoData then copies the entry onto itself, saving its values as "old" and marking
	 * it used.
	 */
	public PlayVideoData getPlayVideoData(Bundle bundle, int pos) {
		PlayVideoData playVideoData = this.getPlayVideoData(pos);
		if (playVideoData != null) {
			playVideoData.setPush(bundle.getBoolean("push"));
			playVideoData.setDeviceName(bundle.getString("devicename"));
			playVideoData.setChannel(bundle.getInt("channel"));

			// A positive play_time gives the year, month (+1 to 1 to 12) and day in the default
			// time zone.
			long time = bundle.getLong("play_time");
			Calendar tempCal = Calendar.getInstance();
			if (time > 0) {
				tempCal.setTimeInMillis(time);
			}
			playVideoData.setYear(tempCal.get(Calendar.YEAR));
			playVideoData.setMonth(tempCal.get(Calendar.MONTH) + 1);
			playVideoData.setDay(tempCal.get(Calendar.DAY_OF_MONTH));
			playVideoData.setAlarmType(bundle.getInt("alarmType"));
		}
		this.setPlayVideoData(playVideoData, pos, true);
		return playVideoData;
	}

	/**
	 * Window index for the start identified by device, channel and flag, or -1.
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
	 * Like getOperationPos, but matches the refresh button's tag.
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
	 * Same match as getPlayVideoDataPos. The third argument is the flag stamped at start.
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
	 * Same as getUserRight, but also logs the playback-channel field before checking the result.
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

		// Asks the device for the day's segments and merges neighbours. A segment continues the
		// previous one when they have the same type and its start value does not exceed the
		// previous end value by more than one. The last open segment is flushed at the end.
		// Example: ends 300 then starts 301 merges, while starts 330 splits. The result replaces
		// any cached entry for that day.
		int devId = data.getDvrId();
		int channel = data.getChannel();
		int selYear = data.getYear();
		int selMonth = data.getMonth();
		int selDay = data.getDay();

		VideoOneDayInfo vdinfo = null;
		// With isDiffer false nothing is searched and null is returned.
		if (isDiffer == true) {
			ArrayList<SearchChannelObject> scharr = mScDevice
					.searchDayDetail(devId, channel);
			if (scharr != null) {
				vdinfo = new VideoOneDayInfo(devId, channel, selYear, selMonth,
						selDay);
				// prevData holds the segment being built. Its fields are overwritten in place
				// rather than copied.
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
						// A gap of more than one, or a change of type, closes the current segment
						// and starts a new one from curData.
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
							prevData.type = curData.type;
							prevData.startHour = curData.startHour;
							prevData.startMin = curData.startMin;
							prevData.startSec = curData.startSec;
							prevData.endHour = curData.endHour;
							prevData.endMin = curData.endMin;
							prevData.endSec = curData.endSec;
						} else {
							// Touching, overlapping or earlier starts only extend the end.
							prevData.endHour = curData.endHour;
							prevData.endMin = curData.endMin;
							prevData.endSec = curData.endSec;
						}
					} else {
						prevData.type = curData.type;
						prevData.startHour = curData.startHour;
						prevData.startMin = curData.startMin;
						prevData.startSec = curData.startSec;
						prevData.endHour = curData.endHour;
						prevData.endMin = curData.endMin;
						prevData.endSec = curData.endSec;
					}

					// The segment still open after the last entry is flushed here, so a one-entry
					// answer still gives one segment.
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

				// An answer with no entries still adds a day with an empty list, which
				// getExistVideoOneDayInfosList then skips.
				mVideoOneDayInfoList.add(vdinfo);
			}
			// null only when the device returned no list.
			return vdinfo;
		} else {
			return null;
		}

	}

	/**
	 * Returns null before the adapter exists or for a negative position.
	 */
	public VideoViewerLayout getVideoViewerLayout(int position) {
		if (mDragGridViewAdapter != null && position >= 0) {
			return (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		}
		return null;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<VideoOneDayInfo> getmVideoOneDayInfoList() {
		return mVideoOneDayInfoList;
	}
	/**
	 * Set once through setFromLiveActivity.
	 */
	public boolean isFromLiveActivity() {
		return isFromLiveActivity;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The four window entries must exist before initPlayTool and the listeners read
		// mPlayVideoDataList by index.
		for (int i = 0; i < 4; i++) {
			PlayVideoData playVideoData = new PlayVideoData();
			mPlayVideoDataList.add(playVideoData);
		}
		// The handler is created on the UI thread here, so its messages run there, and it must
		// exist before initDevice and initPageView pass it on.
		mLiveHandler = new ProcessHandler(this);
		initDevice();
		initPageView();
		// Only one of the two orientation setups runs. A device in neither orientation gets
		// neither.
		if (isOrientationPort()) {
			initPortView();
		}
		if (isOrientationLand()) {
			initLandView();
		}

		// Runs after the orientation setup so the bar frame already sits in its layout when the
		// listener fires.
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
		// A request from the live screen plays at once and opens as a single full-screen window.
		if (isFromLiveActivity()) {
			// 回播默认显示全屏
			playVideoBeforeFiveMin(bundle);
			mLiveViewPager.setScaledToFull(true);
			mLiveViewPager.setmShowViews(1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The data observer is registered here too, because a result can arrive before onResume.
		super.onActivityResult(requestCode, resultCode, data);
		if (!isRegister) {
			mDataUpdater.registerObserver(mPlaybackVideoViewerManager);
			isRegister = true;
		}

		// A cancelled result carries no intent and changes nothing.
		if (data == null)
			return;

		int dvrId;
		int channel;
		String deviceName;
		Bundle bundle = data.getExtras();

		bundle.getBoolean("isFavorite");
		// The request code is not inspected, so every caller shares this parsing. Absent keys read
		// as 0 or the given defaults.
		int selYear = bundle.getInt("year");
		int selMonth = bundle.getInt("month");
		int selDay = bundle.getInt("day");

		int alarmType = bundle.getInt("alarm_type", -1);
		int playCount = bundle.getInt("count", 1);

		// -1 when absent, stored on the window as its stream type.
		int streamType = bundle.getInt("streamType" ,-1);
		//设置bundle 
		setPlayVideoBundle(bundle);
		
		// Controls whether searchDayDetail starts from startHour:startMin:startSec.
		isFromThumbnail = bundle.getBoolean("isFromThumbnail",false);
		//当前起始时间点
        startHour = bundle.getInt("starthour", 0);
		startMin = bundle.getInt("startmin", 0);
		startSec = bundle.getInt("startsec", 0);
		
		//获取用户选择窗口
		ArrayList<ChildInfo> mIntersections = bundle.getParcelableArrayList("sel_list");
		// Counts the windows still waiting, used by stopPlayByNoData for the "not found" toast.
		if(mIntersections!=null){
			mSelVideosNum = mIntersections.size();
		}else{
			mSelVideosNum=1;
		}
		// Both sync counters restart for every result.
		countSyncPlay = 0;
		countPlay = 0;
		// Without a list, one window is filled from the bundle's own device, channel and date.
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
			// With a list every window is stopped and selection moves to window 0. Entry i then
			// plays in window i. While isSync is on, nothing is started on this path.
			stopAllPlayVideoViews();
			if (isSync == false) {
				int size = mIntersections.size();
				// 先选中第一个窗口
				onDragMultiViewListener.itemPositionClick(0);
				// Each item becomes a one-window request for its own window, with the shared date,
				// alarm type and stream.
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

        // Portrait leaves full-screen mode and landscape enters it before the layout is inflated
        // again.
        if(isOrientationPort()){
        	getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// The container keeps only the new layout. The saved inflater inflates it straight into
		// the container.
		container.removeAllViews();
        parentView = inflater.inflate(R.layout.remotevideoplay ,container,true);//接着再去填充内容
		if (isOrientationPort()) 
			{
			initPortView();
			// The pager keeps its page across rotation, scrolled using the saved width.
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(),mViewPageWidthPort);
			setInstallationModeBtn();
		} else
			{
			initLandView();
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(),mViewPageWidthLand);
			// 设置安装模式按钮
			setInstallationModeBtn(mInstallationMode);
		}
		
	    // The popup belongs to the old layout, so it is closed.
	    if(mInstallationModePopupWindow!=null){
	    	mInstallationModePopupWindow.dismiss();
	    }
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

		// The saved fragment state is reapplied to the new views before the base class handles the
		// change.
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved so onConfigurationChanged can inflate the layout again into the same container.
		this.inflater = inflater;
		this.container = container;
        // Not attached here. The fragment system attaches the returned view.
        parentView = inflater.inflate(R.layout.remotevideoplay, container ,false);
		return parentView;
	}


	@Override
	public void onDestroy() {
		isOnLine = false;
		// A cancelled Timer cannot take new tasks, so relay tasks cannot be scheduled after this.
		relayStopTimer.cancel();
		isOnPauseBackground = false;
		// Clearing the handler makes worker threads that still check it drop their late results.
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
		// Registration is tracked so returning from another screen does not register the observer
		// twice.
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
		// After a normal return, message 123 resets the split 100 ms later and the current page is
		// laid out again. After returning from a picker, isPlaybackToStop is armed again so the
		// next onStop stops playback.
		if (isPlaybackToStop && !isPush) {
			if (null != mLiveHandler) {
				Message message = mLiveHandler.obtainMessage();
				message.what = 123;
				mLiveHandler.sendMessageDelayed(message, 100);
			}

			int currPageIndex = mLiveViewPager.getCurrentItem();
			if (currPageIndex >= 0 && mPageViews.size() > currPageIndex) {
				MultiViewLayout viewLayout = mPageViews
						.get(currPageIndex);
				viewLayout.requestLayout();
			}

		} else if (!isPlaybackToStop) {
			// The picker or thumbnail screen cleared it. Setting it back means the next real stop
			// tears down.
			isPlaybackToStop = true;
		}
	}

	@Override
	public void onStop() {

		// 为true时停止全部回放
		if (isPlaybackToStop) {
			// Leaving for real stops every window, resets the overlays, cancels countdowns and
			// unregisters the observer. isRegister goes false so onResume registers again.
			isStopThread = true;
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
			// Fisheye mode is left before stopping, so the next visit starts in the normal split.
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

		// Starts one or more windows. An offline device gets message 147 for each target window
		// instead. In full-screen mode at most four windows are prepared: each is reset to loading
		// with playCount 10. Windows past a multi-window count that are still playing are stopped.
		// playVoide then issues the starts.
		int count = 0;
		EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());
		// The device must already be logged in. Waiting for login happens later, inside
		// startPlayVideo's thread.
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
			// One window targets position. Several windows target 0 to playCount-1.
			for (int i = 0; i < playCount; i++) {

				PlayVideoData tmpData = null;
				int index = position;

				// A window that is not reopening has any other window showing the same stream
				// stopped first.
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

				// Ten mismatched time-bar ticks after a start force a jump (see
				// startTimeBarRefresh).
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

			// Starting several windows ends any sync group before they are restarted.
			if (playCount > 1) {
				// 同步播放停止
				if (isSync)
					mScDevice.stopPlaySync(true);

				// Windows from playCount to 3 that are still playing are stopped with a full wipe.
				for (count = playCount; count < 4; count++) {
					PlayVideoData playVideoData = getPlayVideoData(count);
					if (playVideoData.isPlayed()&& playVideoData.isNotOnlyShowTime()) {
						// 撤下正在播放的其他窗口
						stopPlayVideoView(count, false, true, true);
					}
				}
			}

			
			// Both branches end in the same call. Only the full-screen branch prepares the windows
			// first.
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
		// Sync version of onViewStopDrag for a single request. It puts the source into its window,
		// sets countSyncPlay to the number of played windows, stops the whole group, and then
		// restarts every played window through onViewStopDrag.
		EyeHomeDevice eyeHomeDevice = mDevManager
				.getEyeHomeDeviceByDvrID(data.getDvrId());
		int currPostion = getPlayVideoDataPos(data.getDvrId(),
				data.getChannel(), data.getFlag());
		// An offline device gets message 147 per window, the same as in onViewStopDrag.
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

		// Only a single request in sync mode does anything. Other flag values return after the
		// login check.
		if (isSync && flag == 1) {
			// 停止已播放的live view
			stopExistLiveMiniView(data.getDeviceName(), data.getChannel(),
					mCurrPosition);
			// The position comes from the request's flag, so the request must already be the entry
			// of a window.
			setPlayVideoData(data, currPostion, isFromStart);

			// Set before the restarts so playSync waits for every played window.
			countSyncPlay = getAllVideoViewPlayedCount();
			countPlay = 0;

			//同步停止其他通道
			stopPlayVideo(false, currPostion);

			// 重新请求所有已播放的窗口
			for (int i = 0; i < 4; i++) {
				// Each played window is resumed, its drag flags are cleared, and it is restarted
				// as one window.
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
		// Toggles one window. A played window that is no longer used is restarted at normal speed
		// (returns 0). A paused one resumes (returns 0) and a playing one pauses (returns 1). A
		// loading or unplayed window returns -1. Speed and pause commands are skipped while isSync
		// is on, so the sync call sends them for all.
		PlayVideoData data = getPlayVideoData(position);
		int pauseView = 0;
		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(data
				.getDvrId());
		int playbackChannelIndex = 0;
		if (device != null) {
			playbackChannelIndex = device.getLoginRsp().getDevPlayBackCap();
		}
		// Loading windows are left alone so a start in progress is not interrupted.
		if (data != null && !data.isLoading() && data.isPlayed()) {
			data.setNotOnlyShowTime(true);

			// A played window that has lost its stream is restarted in place rather than resumed.
			if (!data.isUsed()) {
				if (!isSync)
					mScDevice.playFF(data.getDvrId(), data.getChannel(),
							playSpeeds[4], playbackChannelIndex);
				data.setPlaySpeedIndex(4);
				data.setPause(false);
				onViewStopDrag(data, position, 1, true);

			} else {
				// Resuming resets to normal speed, clears single-frame, and gives the selected
				// window sound if audio is on.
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
					// Pausing also returns the speed to normal, so a later resume starts at x1.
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
    
    /**
     * 暂停/恢复播放，返回1表示已暂停，0表示在播放
     */
    public int pageViewPausePlayVideo(boolean isAll, int position) {
        // In sync mode, when any window is paused, the group resumes (0). Otherwise it pauses (1).
        // With no used window the result is 0. With isAll, each of the four windows toggles on its
        // own, and the result is 0 if any was paused beforehand. Otherwise one window toggles.
        int ret = 1;
        // Each window still toggles its own entry after the group command, so the flags follow the
        // group state.
        if(isSync) {
            int syncRet;
            if(!checkAllVideoViewIsPause()) {
                syncRet = 1;
            } else {
                syncRet = 0;
            }
            if(checkAllVideoViewIsUsed()) {
                mScDevice.playFFSync(playSpeeds[4]);
                if(syncRet == 0) {
                    mScDevice.playResumeSync();
                } else {
                    mScDevice.playPauseSync();
                    syncRet = 1;
                }
            } else {
                syncRet = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return syncRet;
        }
        // Mixed windows each flip, so paused ones resume and playing ones pause.
        if(isAll) {
            if(checkAllVideoViewIsPause()) {
                ret = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return ret;
        }
        // Aims at the given window instead of the selected one.
        return pageViewPausePlayVideo(position);
    }

    /**
     * 暂停/恢复单个窗口，返回1表示已暂停，0表示在播放，-1表示无法操作
     */
    public int pausePlayVideo(int position) {
        // Same toggle as pageViewPausePlayVideo(int), but the device's capability falls back to 0
        // when the device or its login response is missing, and a restart targets mCurrPosition
        // instead of position.
        PlayVideoData videoData = getPlayVideoData(position);
        EyeHomeDevice eyeHomeDevice = null;
        if(videoData != null) {
            eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
        }
        int devPlayBackCap;
        if(eyeHomeDevice != null && eyeHomeDevice.getLoginRsp() != null) {
            devPlayBackCap = eyeHomeDevice.getLoginRsp().getDevPlayBackCap();
        } else {
            devPlayBackCap = 0;
        }
        // A loading or unplayed window returns -1 and nothing is sent.
        if(videoData != null && videoData.isPlayed() && !videoData.isLoading()) {
            videoData.setNotOnlyShowTime(true);
            if(videoData.isUsed()) {
                if(videoData.isPause()) {
                    mScDevice.playFF(videoData.getDvrId(), videoData.getChannel(), playSpeeds[4], devPlayBackCap);
                    videoData.setPlaySpeedIndex(4);
                    videoData.setPause(false);
                    videoData.setSingleFrame(false);
                    mScDevice.playResume(videoData.getDvrId(), videoData.getChannel());
                    if(position == mCurrPosition) {
                        if(isOpenAudio && videoData.getPlaySpeedIndex() == 4) {
                            mScDevice.playMute(videoData.getDvrId(), videoData.getChannel(), 0);
                        } else {
                            mScDevice.playMute(videoData.getDvrId(), videoData.getChannel(), 1);
                        }
                    }
                    return 0;
                }
                // Pausing sends commands only outside sync. In sync mode the group call does it.
                if(!isSync) {
                    mScDevice.playFF(videoData.getDvrId(), videoData.getChannel(), playSpeeds[4], devPlayBackCap);
                }
                videoData.setPlaySpeedIndex(4);
                videoData.setPause(true);
                videoData.setSingleFrame(false);
                if(!isSync) {
                    mScDevice.playPause(videoData.getDvrId(), videoData.getChannel());
                }
                return 1;
            }
            // A played window that is not used restarts into the selected window.
            if(!isSync) {
                mScDevice.playFF(videoData.getDvrId(), videoData.getChannel(), playSpeeds[4], devPlayBackCap);
            }
            videoData.setPlaySpeedIndex(4);
            videoData.setPause(false);
            onViewStopDrag(videoData, mCurrPosition, 1, true);
            return 0;
        }
        return -1;
    }

    /**
     * Same decision rules as pageViewPausePlayVideo(boolean, int), but the single-window case
     * always targets the selected window.
     */
    public int pausePlayVideo(boolean isAll) {
        int ret = 1;
        if(isSync) {
            int syncRet;
            if(!checkAllVideoViewIsPause()) {
                syncRet = 1;
            } else {
                syncRet = 0;
            }
            if(checkAllVideoViewIsUsed()) {
                mScDevice.playFFSync(playSpeeds[4]);
                if(syncRet == 0) {
                    mScDevice.playResumeSync();
                } else {
                    mScDevice.playPauseSync();
                    syncRet = 1;
                }
            } else {
                syncRet = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return syncRet;
        }
        if(isAll) {
            if(checkAllVideoViewIsPause()) {
                ret = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return ret;
        }
        return pausePlayVideo(mCurrPosition);
    }

    /**
     * 单帧播放，同步模式下对所有在播窗口执行
     */
    public int playSingleFrame() {
        // In sync mode the group step is sent once, before the first used window, and then each
        // used window is stepped and marked paused. The result is 1 if any window stepped.
        if(isSync) {
            boolean isFirst = true;
            int ret = 0;
            for (int i = 0; i < 4; i++) {
                PlayVideoData videoData = mPlayVideoDataList.get(i);
                if(videoData != null && videoData.isPlayed() && videoData.isUsed()) {
                    if(isFirst) {
                        mScDevice.playSingleFrameSync();
                        isFirst = false;
                    }
                    int dvrId = videoData.getDvrId();
                    int channel = videoData.getChannel();
                    videoData.setPause(true);
                    videoData.setSingleFrame(true);
                    mScDevice.playSingleFrame(dvrId, channel);
                    if(mCurrPosition == i && isOpenAudio) {
                        mScDevice.playMute(dvrId, channel, 1);
                    }
                    ret = 1;
                }
            }
            return ret;
        }
        // Outside sync only the selected window is stepped.
        return playSingleFrame(mCurrPosition);
    }

    /**
     * The alarm-video broadcast starts playback through initReusltData. Screen-on after a
     * background stop resets the speed label. Screen-off does nothing.
     */
    public void progressReceive(String action, Bundle bundle) {
        if(action.equals("com.dallatia.intent.action.PLAY_ALARM_VIDEO")) {
            initReusltData(bundle);
        } else if(Intent.ACTION_SCREEN_ON.equals(action)){
        	// Only after onStop has stopped playback in the background.
        	if(isOnPauseBackground){
        		isOnPauseBackground = false;
        		String speedInfo = getSpeedInfo(4);
        		playbackSpeedText.setText(speedInfo);
        	}
        } else if(Intent.ACTION_SCREEN_OFF.equals(action)){
        	
        }
    }

    /**
     * A null or empty name is ignored.
     */
    public void removeRelayPlayTimerTask(String taskName) {
        if(null != taskName && !taskName.equals("")) {
            mTimerTaskManager.removeTimerTask(taskName);
        }
    }

    /**
     * Clears both drag flags. Message 210 calls this 500 ms after the first frame following a
     * seek.
     */
    public void resetProgreeDrag(int position) {
    	PlayVideoData videoData = getPlayVideoData(position);
        videoData.setProgressDrag(false);
        videoData.setProgressDragRun(false);
    }

    /**
     * A new flag goes on the window before the search, so only the answer to this search matches
     * later.
     */
    public void searchDay(int position) {
    	PlayVideoData videoData = getPlayVideoData(position);
        videoData.setFlag(System.currentTimeMillis());
        mScDevice.searchDay(videoData.getDvrId(), videoData.getChannel(),videoData.getYear(), videoData.getMonth(),
                videoData.getDay(), videoData.getAlarmType(),videoData.getFlag(),videoData.getStreamType());
    }

    /**
     * Handles the day-search result. A result whose flag no longer matches, a window that cannot
     * be found, or a day without segments is treated as "no data" and taken out of the sync count.
     * Otherwise playback starts at a chosen time: the push time, the stored start time, or
     * midnight.
     */
    public void searchDayDetail(PlayVideoData data) {
        PlayVideoData videoData = getPlayVideoData(data.getDvrId(), data.getChannel());
        if(null != videoData) {
            //该条请求已过期
            if(data.getFlag() != videoData.getFlag()) {
            	// The window was searched again or reused since, so this answer is dropped like a
            	// no-data result.
            	stopPlayByNoData(data);
            	if(isSync) {
                	--countSyncPlay;
                }
                playSync(true);
                return;
            }
            // Always searches the device again, and the result replaces the cached day.
            VideoOneDayInfo videoOneDayInfo = getVideoOneDayInfosList(true, videoData, 3);
            if(null != videoOneDayInfo && (videoOneDayInfo != null && videoOneDayInfo.getVideoHourOfDayInfoList().size() > 0)) {
            	int hour = 0;
                int min = 0;
                int sec = 0;
            	// A push with a time starts from that time's hour, minute and second. A push
            	// without one starts from the stored start time. All one-shot flags are cleared
            	// afterwards.
            	if(isPush) {
            		Calendar rightNow = Calendar.getInstance();
            		// pushPlayTime of 0 means no time was pushed, which is why this test is
            		// needed.
            		if(pushPlayTime > 0){
            			rightNow.setTimeInMillis(pushPlayTime);
            			hour =  rightNow.get(Calendar.HOUR_OF_DAY);
                        min = rightNow.get(Calendar.MINUTE);
                        sec = rightNow.get(Calendar.SECOND);            			
            			startPlayVideo(videoData, hour, min, sec, true);
            		}else{
            			if(isFromThumbnail || isFromAlarm || isPush){
    		            	hour =  startHour;
    		                min = startMin;
    		                sec = startSec;
    		                startPlayVideo(videoData, hour, min, sec, true);
			            }else{
			            	startPlayVideo(videoData, hour, min, sec, true);
			            }
            		}
            		isFromThumbnail = false;
                    isFromAlarm = false;
        			isPush = false;
        			videoData.setPush(false);
                } else{
	            	 // Thumbnail, alarm and live-screen requests start from the stored start time.
	            	 // Anything else starts at 00:00:00.
	            	 if(isFromThumbnail || isFromAlarm || isFromLiveActivity){
                        hour =  startHour;
                        min = startMin;
                        sec = startSec;
                        startPlayVideo(videoData, hour, min, sec, true);
                    } else{
                    	startPlayVideo(videoData, hour, min, sec, true);
                    }
	            	isFromThumbnail = false;
                    isFromAlarm = false;
	            }
            } else {
            	// A day with no segments stops the window and counts it toward the "not found"
            	// toast.
            	stopPlayByNoData(data);
            	if(isSync) {
                	--countSyncPlay;
                }
                playSync(videoData.isNotOnlyShowTime());
            }
        } else {
        	stopPlayByNoData(data);
        	if(isSync) {
            	--countSyncPlay;
            }
            playSync(true);
        }
    }

    /**
     * Stores the mode on the fragment and on the selected window, stops cruise, highlights the
     * button and tells the device. The index order matches outPutFishEyeInfo. Values outside 0 to
     * 13 change nothing on the device.
     */
    public void setDisPlayMode(int mode) {
    	mDisPlayMode = mode;
		mCurrPlayVideoData.setDisPlayMode(mDisPlayMode);
		isCruise = false;
		setDisPlayModeBtn(mDisPlayMode);
		 
		// Index 0 is ceiling VR and 13 is tilt 4PTZ, with the same grouping as the buttons.
		if(mode == 0) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
		} else if(mode == 1) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_CYLIND3D.ordinal());
		} else if(mode == 2) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_CYLIND180.ordinal());
		} else if(mode == 3) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_4PTZ.ordinal());
		} else if(mode == 4) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_VR.ordinal());
		} else if(mode == 5) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_CYLIND3D.ordinal());
		} else if(mode == 6) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_CYLIND180.ordinal());
		} else if(mode == 7) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_4PTZ.ordinal());
		} else if(mode == 8) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_VR.ordinal());
		} else if(mode == 9) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_NORMAL.ordinal());
		} else if(mode == 10) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_4PTZ.ordinal());
		} else if(mode == 11) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_VR.ordinal());
		} else if(mode == 12) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_NORMAL.ordinal());
		} else if(mode == 13) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_4PTZ.ordinal());
		}
    }

    /**
     * Highlights button mode and resets the rest. A mode of -1 or 14 and above highlights none.
     */
    public void setDisPlayModeBtn(int mode) {
    	
    	for (int i = 0; i < mFishEyeDisPlayModeBtnList.size(); i++) {
			MenuData menuData = mFishEyeDisPlayModeList.get(i);
			if(i == mode) {
				mFishEyeDisPlayModeBtnList.get(i).getIcon().setImageResource(menuData.getImagePre());
			} else {
				mFishEyeDisPlayModeBtnList.get(i).getIcon().setImageResource(menuData.getImage());
			}
		}
    	
    }

    /**
     * Shows the display-mode group for an installation mode. Values outside 0 to 3 leave the
     * groups as they are.
     */
    public void setDisPlayModeLayout(int mode) {
    	
		if(mode == 0) {
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
		}  else if(mode == 1) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
		} else if(mode == 2) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);	
			mTiltModeLayout.setVisibility(View.GONE);
		} else if(mode == 3) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.VISIBLE);
		}    	
    	
    }

    /**
     * Must be called before onActivityCreated, which reads both values to start the first
     * playback.
     */
    public void setFromLiveActivity(boolean isFromLiveActivity,Bundle bundle) {
    	this.isFromLiveActivity = isFromLiveActivity;
    	this.bundle = bundle;
    }

    /**
     * Switching installation resets the display mode to the first of its group: 0 gives 0, 1 gives
     * 4, 2 gives 8, 3 gives 11. The device is told the VR mode of that group. Only the ceiling
     * case also sets the GL view directly.
     */
    public void setInstallationMode(int mode) {
    	mInstallationMode = mode;
		mCurrPlayVideoData.setInstallationMode(mInstallationMode);
		setInstallationModeBtn();
		
		if(mode == 0) {
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
			mGLView.setmDisplayMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
			mDisPlayMode = 0;
		}  else if(mode == 1) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_VR.ordinal());
			mDisPlayMode = 4;
		} else if(mode == 2) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_VR.ordinal());
			mDisPlayMode = 8;
		} else if(mode == 3) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.VISIBLE);
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_VR.ordinal());
			mDisPlayMode = 11;
		}    
		// Highlights the display mode just chosen for the new installation.
		setDisPlayModeBtn(mDisPlayMode);
    }

    /**
     * Highlights installation button mode and resets the rest. In portrait the list is empty, so
     * nothing happens.
     */
    public void setInstallationModeBtn(int mode) {
    	
    	for (int i = 0; i < mFishEyeInstallationBtnList.size(); i++) {
			MenuData menuData = mFishEyeInstallationList.get(i);
			if(i == mode) {
				mFishEyeInstallationBtnList.get(i).getIcon().setImageResource(menuData.getImagePre());
			} else {
				mFishEyeInstallationBtnList.get(i).getIcon().setImageResource(menuData.getImage());
			}
		}
    	
    }
    /**
     * The push flag comes from the bundle and decides whether onResume replays it.
     */
    public void setPlayVideoBundle(Bundle bundle){
    	playVideoBundle = bundle;
    	isPush = bundle.getBoolean("push", false);
    }
    /**
     * Also marks the screen as opened from a push, so searchDayDetail starts at this time.
     */
    public void setPushPlayTime(long pushPlayTime){
    	isPush = true;
    	this.pushPlayTime = pushPlayTime;
    }
    
    /**
     * Toggles audio for the screen. The mute command is sent only at normal speed, because other
     * speeds keep the window muted. 0 opens sound and 1 mutes.
     */
    public void setSound(){
    	PlayVideoData playVideoData = getPlayVideoData(mCurrPosition);
        if (!isOpenAudio){//打开声音
        	isOpenAudio = true;
        	 if(playVideoData.getPlaySpeedIndex() == 4){
        		 mScDevice.playMute(playVideoData.getDvrId(),playVideoData.getChannel(),0);//0打开
              }
        	 mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
        }else{//关闭声音
        	isOpenAudio = false;
        	 if(playVideoData.getPlaySpeedIndex() == 4){
        		 mScDevice.playMute(playVideoData.getDvrId(),playVideoData.getChannel(),1);
             }
        	 mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
        }
    }
    
    /**
     * Stored for setTouchUp to measure how far the touch moved.
     */
    public void setTouchDown(float x){
    	mRawX = x;
    }
    
    /**
     * A tap in landscape shows the landscape menu when hidden. When shown, the menu hides only if
     * the tap falls outside the top bar, the tool bar and the three fisheye panels.
     */
    public void setTouchUp(float x, float y) {
    	if(Math.abs(x - mRawX) < 5 && isOrientationLand()) {
    		
    		if(mPlaybackMenuLandLayout.isShown()){
    			
    			Rect rect = new Rect();
    			Rect barRect = new Rect();
    			Rect disPlayModeRect = new Rect();
    			Rect installationRect = new Rect();
    			Rect cruiseRect = new Rect();
    			
    			mPlaybackMenuTopLandLayout.getHitRect(rect);
    			mPlaybackToolBarLayout.getHitRect(barRect);
    			mDisPlayModeLayout.getHitRect(disPlayModeRect);
    			mInstallationModeLayout.getHitRect(installationRect);
    			mCruiseBtnLayout.getHitRect(cruiseRect);
    			
    			// y is shifted up by the status bar height and clamped at 0 before hit-testing.
    			// Example: y 30 with a 48 px bar tests at 0.
    			int disY = (int)(y - AppUtil.getStatusBarHeight(getActivity()));
    			if(disY < 0) {
    				disY = 0;
    			}
    			
    			//点击在菜单区域外时隐藏菜单
    			boolean isVisibility = true;
    			if(rect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(barRect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(disPlayModeRect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(installationRect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(cruiseRect.contains((int)x, disY)) {
    				isVisibility = false;
    			}
    			
    			if(isVisibility) {
    				mPlaybackMenuLandLayout.setVisibility(View.GONE);
    			}
    			
    		} else {
    			mPlaybackMenuLandLayout.setVisibility(View.VISIBLE);
    		}
    		
    	}
    	
    }

    /**
     * Sets the device and the selected window's GL view to ceiling VR. Message 191 calls it after
     * rotation.
     */
    public void setonConfigurationChangedDisPlayMode() {
    	mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
    	VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
    	videoViewerLayout.getVideoViewer().getGLView().setmDisplayMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
    }
    

    /**
     * Called for each decoded frame through message 109. Only frames of the selected window drive
     * the time bar. After a seek, the first frame posts message 210 delayed 500 ms to clear the
     * drag flags, guarded by progressDragRun so it is posted once. Otherwise message 209 refreshes
     * the bar. Drawing happens only for used windows whose stream opened.
     */
    public void startRender(PlayVideoData playVideoData) {
        if(isOnLine && null != playVideoData) {
            int itemIndex = getRenderView(playVideoData.getDvrId(), playVideoData.getChannel(),playVideoData.getFlag());
            // Only the four windows in the list can be drawn.
            if(0 <= itemIndex && itemIndex < 4) {
                PlayVideoData videoData = mPlayVideoDataList.get(itemIndex);
                if(null == videoData) {
                    return;
                }
                if(itemIndex == mCurrPosition){//当前pageView
                    if(!videoData.isDragingTimeBar()) {
                        if(videoData.isProgressDrag()) {
                            if(!videoData.isProgressDragRun()) {
                                Message startMessage = mLiveHandler.obtainMessage();
                                startMessage.what = 210;
                                startMessage.arg1 = itemIndex;
                                mLiveHandler.sendMessageDelayed(startMessage, 500);
                                videoData.setProgressDragRun(true);
                            }
                        } else {
                            Message drawMessage = mLiveHandler.obtainMessage();
                            drawMessage.what = 209;
                            drawMessage.arg1 = itemIndex;
                            mLiveHandler.sendMessage(drawMessage);
                        }
                    }
                }
                if(videoData.isUsed() && videoData.isPlaySuccessful()) {
                	VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(itemIndex);
                	videoViewerLayout.videoViewerDraw();
                }
            }
        }
    }

	/**
	 * Ends any sync group, stops every window that is used, loading or played, and resets the time
	 * bar to today with no video.
	 */
	public void stopAllPlayVideoViews() {
		if (isSync) {
			mScDevice.stopPlaySync(true);
		}
		for (int i = 0; i < 4; i++) {
			PlayVideoData pd = getPlayVideoData(i);
			if (pd.isUsed() || pd.isLoading() || pd.isPlayed()) {
				stopPlayVideoView(i, false, true, true);
			}
		}
		// The bar starts over on today's date.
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
		// Stops one played window but keeps its source so it can be restarted. It is reset to
		// normal speed (outside sync), marked paused, and the bar goes back to its start. An
		// unplayed window returns false and only the scroll moves.
		mTimeBarHorizontalScrollView.scrollTo(0, 0);
		PlayVideoData pd = getPlayVideoData(position);
		EyeHomeDevice en = mDevManager.getEyeHomeDeviceByDvrID(pd.getDvrId());
		int devStartType = 0;
		if (en != null) {
			devStartType = en.getLoginRsp().getDevPlayBackCap();
		}
		if (pd != null && pd.isPlayed()) {
			// 非同步回放时恢复正常速度
			if (!isSync) {
				mScDevice.playFF(pd.getDvrId(), pd.getChannel(), playSpeeds[4], devStartType);
			}
			pd.setPlaySpeedIndex(4);
			// The fourth argument is false, so the entry keeps its device and channel for a
			// restart.
			stopPlayVideoView(position, false, true, false);
			pd.setPause(true);
			pd.setSingleFrame(false);
			// Only the selected window's stop resets the bar's selected time.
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
		// In sync mode the group is stopped and every window is stopped, then the group speed is
		// set back to normal. Otherwise isStopSync chooses between all four windows and only the
		// given one. The all-window result is whether any window had been played.
		if (isSync) {
			mScDevice.stopPlaySync(true);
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
		// Stops drawing, optionally notifies the viewer layout, then resets the entry. The fourth
		// argument is passed to resetLiveMiniView as clearAll: true wipes the window's identity
		// and false keeps it for a restart.
		VideoViewerLayout videoViewerLayout = getVideoViewerLayout(position);
		PlayVideoData pd = getPlayVideoData(position);
		videoViewerLayout.getVideoViewer().stopRefresh(pd.getDvrId(), pd.getChannel());
		if (canNotify) {
			videoViewerLayout.pushVideoViewer();
		}
		// The second argument reaches resetLiveMiniView as isPlayByTime.
		resetLiveMiniView(position, changeMiniState, selected, false);
	}

	/**
	 * 停止录像
	 */
	public void stopRecord(PlayVideoData playVideoData) {
		// Clears the flag and stops the playback recording, without the thread or toast that
		// changeRecordState uses.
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
		// The flag asks for faster when true and slower when false. In sync mode every used window
		// steps its own index, and the group speed is set from the last window that is played and
		// used. Otherwise only the selected window steps.
		String speedInfo = "";
		if (isSync) {
			int playSpeedIndx = 0;
			for (int i = 0; i < 4; i++) {
				PlayVideoData playVideoData = getPlayVideoData(i);
				if (playVideoData.isUsed()) {
					speedInfo = videoPlayFF(isOrientationLand, i);
				}
				if (playVideoData != null && playVideoData.isPlayed() && playVideoData.isUsed()) {
					playSpeedIndx = playVideoData.getPlaySpeedIndex();
				}
			}
			// playSpeedIndx stays 0 when no window qualifies, which sends playSpeeds[0] to the
			// group.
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
		// Moves the window one step in playSpeeds and skips index 4. Example: x1/2 (3) going
		// faster jumps to x2 (5), and x2 going slower returns to x1/2. Past either end the index
		// is not stored, and the label shows the end speed. A speed other than 4 marks the window
		// paused.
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
			// The pre-increment and pre-decrement change speedIndex before the comparison, so
			// landing on 4 moves one step further in the same direction.
			if (isOrientationLand) {
				if (++speedIndex == 4) {
					++speedIndex;
				}
			} else {
				if (--speedIndex == 4) {
					--speedIndex;
				}
			}
			// Stores and sends a new speed only inside the table. Sound is opened only at index 4
			// with audio on, and otherwise the selected window is muted.
			if (-1 < speedIndex && speedIndex < playSpeeds.length) {
				playVideoData.setPlaySpeedIndex(speedIndex);
				if (!isSync) {
					mScDevice.playFF(dvrId, channel, playSpeeds[speedIndex], devStartType);
				}
				if (position == mCurrPosition) {
					if (isOpenAudio && speedIndex == 4) {
						mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), 0);
					} else {
						mScDevice.playMute(playVideoData.getDvrId(), playVideoData.getChannel(), 1);
					}
				}
				speedInfo = getSpeedInfo(speedIndex);
			} else if (speedIndex >= playSpeeds.length) {
				speedInfo = getSpeedInfo(playSpeeds.length - 1);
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
			playVideoData.setSingleFrame(false);
			// Outside normal speed the window counts as paused, so the pause button shows "play".
			if (speedIndex != 4) {
				playVideoData.setPause(true);
			} else {
				playVideoData.setPause(false);
			}
		}
		return speedInfo;
	}

	/**
	 * Static and holding the fragment through a weak reference, so pending messages do not keep a
	 * destroyed fragment alive. Messages that arrive after the fragment is gone are logged to the
	 * crash file and dropped.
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
				// Message 227 stops a window after a playback stop callback. The bundle says
				// whether it was in relay mode.
				boolean isRelayMode = false;
				if (bundle != null) {
					isRelayMode = bundle.getBoolean("isRelayMode");
				}
				activity.stopLivePlay(msg.arg1, false, isRelayMode);
				break;
			case 105:
				activity.removeLiveAnimAndView(msg.arg1, 0);
				break;
			// Message 153 is an overlay button press. It is routed to a snapshot or to a record
			// toggle according to overlay mode 0 or 1.
			case 153:
				int pos = activity.getOperationPos(msg.arg1);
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
			// Message 109 carries a decoded frame's entry to startRender.
			case 109:
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData pt = (PlayVideoData) obj;
					activity.startRender(pt);
				}
				break;
			// Messages 25, 26 and 27 report opening, success and failure of a stream. Each is
			// logged with the channel and passed to its handler method.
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
			// Message 28 is the refusal because of another session.
			case 28:
				PlayVideoData pvData = (PlayVideoData) msg.obj;
				if (pvData != null) {
					activity.progressManyOpteration(pvData);
				}
				break;
			// Message 209 refreshes the bar from the device's play time.
			case 209:
				activity.startTimeBarRefresh(msg.arg1);
				break;
			// Message 147 is a failed start. The window is wiped and the connect-failure toast is
			// shown.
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
			// Message 119 shows the thumbnail button in portrait when the device supports
			// thumbnails, and hides the light and alarm buttons.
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
			// Message 123 comes from onResume. It resets the split and repaints the selection
			// backgrounds.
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
			// Message 205 carries a device timestamp for refreshSelectVideoTimeBar.
			case 205:
				activity.refreshSelectVideoTimeBar(msg.getData().getLong("timestamp"), msg.arg1);
				break;
			// Message 208 is the day-search result that leads to the actual start.
			case 208: // 搜索录像时间段完成
				Log.e("TAG", "===========>> ACTION_SEARCH_DAY_DONE");
				obj = msg.obj;
				if (obj != null) {
					PlayVideoData playData = (PlayVideoData) obj;
					activity.searchDayDetail(playData);
				}
				break;
			case 204: // 搜索录像信息完成后填充时间条
				activity.buildTimeBar(msg.arg1, activity.mNormalScreenWidth, activity.mNormalScreenHeight, false);
				break;
			case 210: // 重置时间条滑动状态
				activity.resetProgreeDrag(msg.arg1);
				break;
			// 重新搜索当前日期时间条的播放信息
			case 214:
				activity.searchPlayTimeByChannel(msg.arg1);
				break;
			// Message 226 is a connection status for a device and channel. The bundle gives the
			// message type and the flag that identifies the window.
			case 226:
				Bundle b = msg.getData();
				int data = b.getInt("data", -1);
				long flag = b.getLong("flag", -1);
				activity.mDevManager.getEyeHomeDeviceByDvrID(msg.arg1);
				activity.setInformationBar(msg.arg1, msg.arg2, data, flag);
				break;
			case 501:
				activity.showToast(R.string.msg_screenshot_save_succeed);
				break;
			// Message 1001 ends a time-bar drag and seeks the selected window, or the whole sync
			// group.
			case 1001:
				activity.dragStopToPlay(activity.mCurrPosition);
				break;
			// Message 1002 marks the drag start, which pauses time-bar updates from playback.
			case 1002:
				activity.getPlayVideoData(activity.mCurrPosition).setDragingTimeBar(true);
				break;
			case 2002:
				if (activity.resideMenu != null) {
					activity.resideMenu.openMenu(R.drawable.menu_live);
				}
				break;

			// Message 10004 restores a button's look. arg1 0 re-enables a bar and shows its first
			// child. Otherwise an image view gets the resource in arg2.
			case 10004:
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
		// Moves the bar forward to the device's play time for the selected window while it plays
		// and the user is not dragging. A play time up to 3 s ahead, or behind, counts as in step.
		// Otherwise mismatches are counted, and after playCount of them (10 after a start, 90
		// after a seek) the jump is forced. Message 205 is posted only when the play time is more
		// than 500 ms ahead.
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
		// In sync mode the group's time is read instead of this window's.
		long playTs = 0;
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
		// Example: selected 10:00:00 and play 10:00:02 is in step and more than 500 ms ahead, so
		// 205 is posted. Play 10:00:10 only adds 1 to the mismatch count.
		Calendar selCal = mTimeBarUtil.getSelectTime();
		long selTs = selCal.getTimeInMillis();
		boolean isTheSameTime = false;
		if (playTsMillis - selTs < 3000) {
			isTheSameTime = true;
		}
		if (!isTheSameTime) {
			playVideoData.setLargeTimeCount(playVideoData.getLargeTimeCount() + 1);
		}
		// Reaching the count resets it, so forced jumps repeat at the same interval.
		if (playVideoData.getLargeTimeCount() == playVideoData.getPlayCount()) {
			playVideoData.setLargeTimeCount(0);
			isTheSameTime = true;
		}
		// While the selected time is still the bar's first time, the bar follows playback at once.
		if (selTs == mTimeBarUtil.getFirstTime().getTimeInMillis()) {
			playVideoData.setLargeTimeCount(0);
			isTheSameTime = true;
		}

		Calendar s = Calendar.getInstance();
		s.setTimeInMillis(playTsMillis);
		if (mLiveHandler != null && playTsMillis > selTs && playTsMillis - selTs > 500 && isTheSameTime) {
			// In sync mode 205 is posted for all four windows, and refreshSelectVideoTimeBar keeps
			// only the selected one.
			if (isSync) {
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
