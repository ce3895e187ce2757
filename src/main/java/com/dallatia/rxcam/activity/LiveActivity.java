package com.dallatia.rxcam.activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.Slider;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomNumberPicker;
import com.dallatia.rxcam.customwidget.CustomStreamPopupWindow;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.RepeatingImageButton;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.mediamanager.LiveVideoViewerManager;
import com.dallatia.rxcam.network.PTZController;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Android fragment for the live preview screen: holds the view, toolbar, PTZ, fish-eye and talk
 * state for the channels shown in a paged grid of video windows.
 */
public class LiveActivity extends AppBaseFragment {

	private static final String TAG = LiveActivity.class.getSimpleName();
	/**
	 * Static, so the PTZ toolbar flag is shared by every instance and outlives this fragment; it
	 * must be reset by code, not by recreating the screen.
	 */
	public static boolean isShowPTZTool = false;
	/**
	 * Upper bound on small video windows across all pages; window counts derived from page and
	 * layout sizes should stay at or below this value.
	 */
	public static final int MAX_MINIVIEW_COUNT = 48;
	SCDevice mScDevice;
	PreviewCtrlData mPreviewCtrlParameter;
	/**
	 * 是否是鱼眼模式
	 */
	private boolean isFishEyeMode;
	/**
	 * Stored as an int rather than a boolean, so it selects among several bar types, matching the
	 * entries of mShowBarTypeList.
	 */
	private int isShowBarType; // 显示Bar类型
	private ArrayList<PlayVideoData> mPlayVideoDataList;
	private List<MenuData> mShowBarTypeList;
	private List<MenuData> mFishEyeInstallationList;
	private List<MenuData> mFishEyeDisPlayModeList;
	private List<MenuData> mPlayModeList;
	private int mInstallationMode;
	private int mDisPlayMode;

	/**
	 * Button lists run in parallel with the MenuData lists above them; an index into one is meant
	 * to address the matching entry of the other.
	 */
	private List<ButtonIcon> mShowBarTypeBtnList;
	private List<ButtonIcon> mFishEyeInstallationBtnList;
	private List<ButtonIcon> mFishEyeDisPlayModeBtnList;
	private List<ButtonIcon> toolLayoutsList;

	private ButtonIcon mShowFourWindowsBtn;
	private ButtonIcon mShowSixWindowsBtn;
	private ButtonIcon mShowNineWindowsBtn;

	/* ToolBar Button Start */
	private ButtonIcon mLivePlayTypeBtn, mLiveDualTalkBtn, mLiveFishEyesBtn,
			mLivePlaySoundBtn, mLivePlayRecordBtn, mLiveSnapshotBtn,
			mLivePlayScreenBtn, mLivePlayCloudBtn, mLiveListBtn,
			mLiveFavoriteBtn;
	private ButtonIcon mShowSixteenWindowsBtn, mShowEightWindowsBtn,
			mToolArrowLeftBtn, mToolArrowRightBtn;
	private ButtonIcon mLivePlayStopBtn;
	private ButtonIcon mLivePlayStopAllBtn;
	private ButtonIcon mLivePlayAllTypeBtn;

	private ButtonIcon mWallBtn, mTiltBtn, mDesktopBtn, mCeilBtn;
	private ButtonIcon mWallFourDivideBtn, mWallUpDownBtn, mWallUnfoldBtn;
	private ButtonIcon mTiltFourDivideBtn, mTiltUpDownBtn, mTiltUnfoldBtn;
	private ButtonIcon mDesktopUpdownBtn, mDesktopFourDivideBtn,
			mDesktopTowDivideBtn, mDesktopCylinderBtn;
	private ButtonIcon mCeilUpDownBtn, mCeilFourDivideBtn, mCeilTowDivideBtn,
			mCeilCylinderBtn;
	private ButtonIcon mRemoteVideoBtn, mChanneltalkBtn, mDevtalkBtn;
	private ButtonIcon mCloudSetBtn, mCruiseBtn, mCloudSpeedBtn,
			mGoBackCloudBtn;
	private ButtonIcon mDisplayModeBtn, mInstallationModeBtn;
	private ButtonIcon mDualTalkHalfBtn;

	/* ToolBar Button End */

	private LiveVideoViewerManager mLiveVideoViewerManager;
	private View parentView;
	private ArrayList<View> viewList;
	private LayoutEffectManager mLayoutEffectManager;
	/**
	 * Timer threads keep running after the fragment goes away unless cancelled, so this timer
	 * needs cancelling when the screen is left.
	 */
	private Timer mRelayStopTimer;
	private boolean isLiveToStop;
	private int mLand;

	/**
	 * Index of the selected window within the current page, unlike mCurrPosition, which counts
	 * across pages.
	 */
	private int mSelPosInWindows;
	/**
	 * Device List
	 */
	private ArrayList<ChildInfo> mSelList;
	private PlayVideoData mCurrPlayVideoData;
	/**
	 * 设备通道总数
	 */
	private int mChannelCount;
	private Bundle playVideoBundle;
	private Button mCaptureAllBtn;
	private Button mStartRecordAllBtn, mStopRecordAllBtn;
	private Button mCustomBtn;
	/**
	 * 当前显示!
	 */
	private boolean isOnLive;
	/**
	 * 当前所有通道是否在抓图
	 */
	private boolean isOnSnapShotAll;
	/**
	 * 是否已注册类似广播作用
	 */
	private boolean isRegister;

	private float mRawX;
	/**
	 * Final with no initializer here, so every constructor must assign it exactly once or the
	 * class will not compile.
	 */
	private final int FLING_MIN_DISTANCE;
	/**
	 * The previous position is kept next to the current one so a change of selection can act on
	 * the window being left as well as the new one.
	 */
	private int mOldCurrPosition;
	private int mCurrPosition;
	private int mCurrPageIndex;
	/* 判断页面切换时，上一页 */
	private int oldPage;
	private int oldShowViews;

	/**
	 * Separate portrait and landscape sizes let the pager be resized on rotation without measuring
	 * again.
	 */
	private int mViewPageWidthPort, mViewPageHeightPort, mViewPageWidthLand,
			mViewPageHeightLand;
	/** #ptzController begin */
	private PTZController ptzController;
	private PTZCloudListener ptzCloudListener;
	private Slider ptzspeexBar;
	private TextView ptzSpTextView;
	/**
	 * PTZ movement speed, shown by ptzSpTextView and set from the ptzspeexBar slider.
	 */
	private int ptzSpeed;
	/**
	 * The PTZ toolbar and the speed dialog are built on first use; these flags keep them from
	 * being built twice.
	 */
	private boolean isPTZToolInit;
	private boolean isPTZDialogInit;
	private VideoViewerLayoutGroup mLiveViewPager;
	private LinearLayout mLiveViewPageIndicatorLayout;
	private boolean isInstallationMode;
	private boolean isDisPlayMode;
	CustomStreamPopupWindow popupWindow;
	private OpenGLSurfaceView mGLView;
	private DualTalkManager mDualTalkManager;

	/** #ptzController end */
	private RepeatingImageButton mCloudArrowUpBtn, mCloudArrowDownBtn,
			mCloudArrowLeftBtn, mCloudArrowRightBtn;
	private RepeatingImageButton mCloudApertureOnBtn, mCloudApertureOffBtn;
	private RepeatingImageButton mCloudFocusFarBtn, mCloudFocusNearBnt;
	private RepeatingImageButton mCloudScaleFocusFarBtn,
			mCloudScaleFocusNearBtn;
	private RepeatingImageButton mCloudRevolveBtn;

	private int mNormalPage;
	private int mTotalViews;
	private int mSelectScreenNum;
	private int oneShowViewPageIndex;
	/**
	 * Number of windows waiting to start or stop, used when a play-all or stop-all is still in
	 * progress.
	 */
	private int isGoingToBePlayOrStopNum;
	private ResideMenu resideMenu;
	private ViewPager mToolBarViewPager;
	private FrameLayout mLiveViewPagerLayout;
	private LinearLayout mSnapshotRecordLayout;
	private LinearLayout mPlayModeLayout;
	private LinearLayout mFishEyesModeLayout;
	private LinearLayout mDisPlayModeLayout;
	private LinearLayout mInstallationModeLayout;
	private LinearLayout mLiveMenuBottomLand;
	private RelativeLayout mLiveViewMenuLandLayout;
	private LinearLayout mToolBarLayout;
	private LinearLayout mCloudLayout;
	private LinearLayout mDualTalkLayout;

	private LinearLayout mWallModeLayout, mTiltModeLayout, mDesktopModeLayout,
			mCeilModelayout;
	private LinearLayout mDevorChnLayout;

	private LinearLayout mLiveTooLBarLayout;

	private LinearLayout mLiveScreenLayout, mLiveToolBar;

	/**
	 * Number of pager pages for the current window layout.
	 */
	private int mPages;
	private int oldPlayMode;
	private DBhelper mDBhelper;
	private int allWindowCount;
	private DragGridViewAdapter mDragGridViewAdapter;
	private DevicesManager mDevManager;
	private EyeHomeDevice eyeHomeDevice;
	private boolean isPlayAll;
	/**
	 * Inflater and container are kept from view creation so layouts can be inflated again later,
	 * for example after a layout change.
	 */
	private LayoutInflater inflater;
	private ViewGroup container;
	private RadioButton mBalancedBtn;
	private RadioButton mStretchBtn;
	private RadioButton mClearBtn;
	private RadioButton mFluentBtn;
	private RadioButton mOriginBtn;
	private RadioButton mSixteenNineBtn;
	private RadioButton mFourThreeBtn;
	private PageIndicator mIndicator;
	private boolean isSecond;
	private boolean isCruise;
	private DataUpdater mDataUpdater;
	private boolean isOpenAudio;
	/**
	 * Set when the screen goes to the background, so playback paused there can be told apart from
	 * a stop the user chose.
	 */
	private boolean isOnPauseBackground;
	private boolean isFullScreen;
	private boolean isPush;
	/**
	 * Marks that state is being restored, so restore code can skip first-time defaults.
	 */
	private boolean isRestoreData;
	private ProcessHandler mLiveHandler;
	private TimerTaskManager mTimerTaskManager;
	private CustomNumberPicker numberPicker0;
	private CustomNumberPicker numberPicker1;
	private CustomNumberPicker numberPicker2;
	private String videopath;

	private TextView mMsgText;
	private Dialog ptzspeexDialog;

	/**
	 * Listener fields are package-private, so they can be assigned from outside this class as well
	 * as inside it.
	 */
	View.OnClickListener devorChnTalkListener;
	View.OnClickListener onLivePlusImageBtnClickListener;
	View.OnTouchListener onLivePlusImageBtnTouchListener;
	View.OnClickListener toolBarBtnonClickListener;
	View.OnClickListener playModeOnClickListener;
	View.OnClickListener snapshotRecordOnClickListener;
	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;
	View.OnClickListener onLiveRefreshBtnClickListener;
	View.OnTouchListener onLiveRefreshBtnTouchListener;
	View.OnClickListener fishEyesModeOnClickListener;
	View.OnClickListener displaymodeClickListener;
	View.OnClickListener installationModeClickListener;
	View.OnClickListener onPairClickListener;
	View.OnClickListener onPreStartClickListener;
	View.OnClickListener onLlightOrArlamClickListener;

}
