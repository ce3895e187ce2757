package com.dallatia.rxcam.activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.MultiViewLayout;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.PlaybackVideoViewerManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

/**
 * Despite its name, this type extends AppBaseFragment, so it follows the fragment lifecycle rather
 * than the activity one.
 */
public class RemoteVideoPlayActivity extends AppBaseFragment {
    private static final String TAG = RemoteVideoPlayActivity.class.getSimpleName();
    /**
     * This flag is static and public, so one value is shared by every instance and can be changed
     * from outside the class. Writing it from one screen changes what every other instance reads.
     */
    public static boolean isOnLine = false;
    private View parentView;
    private LayoutInflater inflater;
    private ViewGroup container;
    private int mNormalScreenWidth, mNormalScreenHeight;
    private boolean isOnPauseBackground = false;
    private boolean isOpenAudio = false;
    /**
     * This is the only boolean flag given a true starting value. Code that reads it before
     * anything assigns it sees true.
     */
    private boolean isPlaybackToStop = true;
    private OpenGLSurfaceView mGLView;
    private boolean isFullScreen = false;
    private boolean isSync = false;
    private int countPlay = 0;
    private int countSyncPlay = 0;
    private DBhelper mDBhelper;
    private DevicesManager mDevManager;
    private LayoutEffectManager mLayoutEffectManager;
    private DataUpdater mDataUpdater;
    private TimerTaskManager mTimerTaskManager;
    /**
     * This starts at 0, so until a value is assigned it reads as the epoch rather than as a real
     * moment.
     */
    private long pushPlayTime = 0;
    private PlaybackVideoViewerManager mPlaybackVideoViewerManager;
    private VideoViewerLayoutGroup mLiveViewPager;
    private FrameLayout mLiveViewPagerLayout;
    private  ResideMenu resideMenu;
    private LinearLayout mPlaybackMenuTopLandLayout;
    private RelativeLayout mPlaybackMenuLandLayout;
    private LinearLayout mPlaybackScreenLayout;
    private LinearLayout mPlaybackToolBarLayout;
    private RelativeLayout mPlayBackInfoLayout;
    private ViewPager mToolBarViewPager;
    private SCDevice mScDevice;
    private TextView playbackSpeedText;
    private TextView showChannelInfoText;
    private LinearLayout progressLayout;
    private FrameLayout progressbarInnerFrameLayout;
    private ShowTimeProgressBar mShowTimeProgressBar;
    private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
    private LinearLayout mTimeBarLayout;
    private ArrayList<PlayVideoData> mPlayVideoDataList;
    private LayoutInflater mInflater;
    private ButtonIcon mRecordBtn;
    private ButtonIcon mSnapshotBtn;
    private ButtonIcon mSoundBtn;
    private ButtonIcon mToolArrowLeftBtn;
    private ButtonIcon mToolArrowRightBtn;
    private ButtonIcon mStepBtn;
    private ButtonIcon mPauseBtn;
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
    private List<ButtonIcon> toolLayoutsList;
    private CalendarProgressBar mCalendarProgressBar;
    private DragGridViewAdapter mDragGridViewAdapter;
    private InstallationPopupWindow mInstallationModePopupWindow;
    private Bundle playVideoBundle;
    private Handler mLiveHandler;
    private String videopath;
    /**
     * This is final and has no initializer, so every constructor must assign it exactly once.
     * Otherwise the class will not compile.
     */
    private final int FLING_MIN_DISTANCE;
    private int isShowBarType;

    private TimeBarUtil mTimeBarUtil;
    private float mRawX;
    private boolean isOnSnapShotAll;
    private RadioButton mSixteenNineBtn;
    private RadioButton mFourThreeBtn;
    private RadioButton mOriginBtn;
    private RadioButton mStretchBtn;
    private List<ButtonIcon> mFishEyeInstallationBtnList;
    private ButtonIcon mListBtn;
    private boolean isPush;
    private boolean isSetTimeBarWidth;
    /**
     * The calendar and date fields start as null and are not kept in step automatically. Anything
     * that reads one as the current position must first make sure it has been assigned.
     */
    private Calendar mCurrCalendar;
    private Date mCurrDate;
    private int startHour;
    private int startMin;
    private int startSec;
    private Timer relayStopTimer;
    private boolean isRegister;
    private boolean isStopThread;
    private LinearLayout mInstallationModeLayout;
    private ButtonIcon mInstallationModeBtn;
    private LinearLayout mFishEyeTiltmodeLayout;
    private LinearLayout mFishEyeWallmodeLayout;
    private LinearLayout mFishEyeCeilmodeLayout;
    private LinearLayout mFishEyeDesktopmodeLayout;
    private int oldPage;
    private int oldShowViews;
    private int showViews;
    private int mPages;
    private LinearLayout mDisPlayModeLayout;
    private LinearLayout mTiltModeLayout;
    private LinearLayout mWallModeLayout;
    private LinearLayout mCeilModelayout;
    private LinearLayout mDesktopModeLayout;
    private List<ButtonIcon> mFishEyeDisPlayModeBtnList;
    private int mTotalViews;
    private int mOldCurrPosition;
    private int mCurrPosition;
    private int mCurrPageIndex;
    private int mSelVideosNum;
    private int allWindowCount;
    private LinearLayout mPlayBackFishEyeLayout;
    private boolean isFromPauseBtn;
    private boolean isFromThumbnail;
    private boolean isFromAlarm;
    private boolean isFromLiveActivity;
    private ButtonIcon mFishEyesBtn;
    private Bundle bundle;
    private ArrayList<View> viewList;
    private List<MenuData> mFishEyeDisPlayModeList;
    private List<MenuData> mFishEyeInstallationList;
    private ArrayList<ButtonIcon> liveToolsList;
    private List<MultiViewLayout> mPageViews;

    /**
     * These listener fields have no access modifier, so they are package-private. Other classes in
     * the same package can read or replace them.
     */
    View.OnClickListener onLivePlusImageBtnClickListener;
    /**
     * This is a compile-time constant of 4, shared by all instances because it is static.
     */
    private static final int MAX_COUNT = 4;
    View.OnTouchListener onLivePlusImageBtnTouchListener;

    View.OnClickListener onLiveRefreshBtnClickListener;
    View.OnTouchListener onLiveRefreshBtnTouchListener;

    View.OnClickListener installationModeClickListener;
    View.OnClickListener displaymodeClickListener;
    View.OnClickListener onClickListener;
    /**
     * This is the only public listener field, so code outside the package can swap the drag
     * handler directly.
     */
    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;
    /**
     * The portrait and landscape page sizes are package-private and start at 0 until assigned.
     * Code that divides by them must not run before they are set.
     */
    int mViewPageWidthPort;
    int mViewPageHeightPort;
    int mViewPageWidthLand;
    int mViewPageHeightLand;
    int mLand;
    /**
     * Like the fling distance, this is final without an initializer, so each constructor must
     * assign it exactly once.
     */
    private final int totalSeconds;
    /**
     * This array and the list fields below are null until assigned. Any access before
     * initialization throws a NullPointerException.
     */
    private int[] playSpeeds;
    private List<VideoOneDayInfo> mVideoOneDayInfoList;
    private ButtonIcon mCruiseBtn;
    private PlayVideoData mCurrPlayVideoData;
    private int mSelectScreenNum;
    private LinearLayout mCruiseBtnLayout;
    private boolean isCruise;
    private int mDisPlayMode;
    private int mInstallationMode;
}
