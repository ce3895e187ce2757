/*
 * Runs the live-view screen, a fragment that owns forty-eight PlayVideoData slots, one per video
 * window in a paged grid. It starts, stops, records and snapshots each slot's stream through the
 * SCDevice singleton. Toolbar, panel and window listeners share the selection state
 * (mCurrPosition, mCurrPageIndex, isShowBarType) and either act directly or post numbered messages
 * to ProcessHandler. Play threads, timers and device callbacks post to the same handler, which
 * calls back into the fragment on the UI thread. Most window starts go through onActivityResult
 * and playVideoAfterStopPreVideo. That method stamps a time flag on the slot and runs
 * handleLiveStart on a new thread, and stream replies find their window again by device, channel
 * and that flag.
 */
package com.dallatia.rxcam.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.CustomNumberPicker;
import com.dallatia.rxcam.customwidget.CustomStreamPopupWindow;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.FixedScroller;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.RepeatingImageButton;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.mediamanager.LiveVideoViewerManager;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.network.PTZController;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.RalayStopTimerTask;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.DevChnInfoData;
import com.dallatia.rxcam.viewdata.DvrInfo;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.NotificationInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;
import com.dallatia.rxcam.viewdata.SnapshotInfo;
import com.dallatia.rxcam.viewpage.IconPageIndicator;
import com.dallatia.rxcam.viewpage.PageIndicator;
import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.ButtonIconText;
import com.gc.materialdesign.views.DualTalkButtonFloatText;
import com.gc.materialdesign.views.Slider;
import com.tencent.bugly.crashreport.BuglyLog;

/**
 * Android fragment for the live preview screen: holds the view, toolbar, PTZ, fish-eye and talk
 * state for the channels shown in a paged grid of video windows.
 * <p>
 * Live-view screen: a paged grid of video windows with per-window PTZ, fisheye, stream, talk,
 * snapshot and record controls. Its click and touch listeners share the mutable selection state
 * below and all run on the UI thread.
 */
public class LiveActivity extends AppBaseFragment {

	/** Tag */
	private static final String TAG = LiveActivity.class.getSimpleName();
	/**
	 * Static, so the PTZ toolbar flag is shared by every instance and outlives this fragment; it
	 * must be reset by code, not by recreating the screen.
	 * Static, so the PTZ-tool flag outlives this fragment instance and is shared by every
	 * instance.
	 * Static, so the arrow state is shared by every instance of this screen.
	 */
	// 显示PTZ工具
	public static boolean isShowPTZTool = false;// 表示是否显示云台控制箭头
	/**
	 * Same value as the forty-eight slots created in onActivityCreated and as the literal 48 in
	 * several loops. Those loops do not read this constant, so changing it alone changes none of
	 * them.
	 */
	public static final int MAX_MINIVIEW_COUNT = 48;
	/** Device information */
	// 新的设备对象
	// SC device
	SCDevice mScDevice;
	/**
	 * Last light and alarm state fetched for the zoomed window. setLigtOrAlarmBg writes it, and so
	 * does the worker thread in showLightAndAlarmBtn. The light/alarm click listener reads its
	 * alarm switch to decide whether to ask before toggling.
	 */
	PreviewCtrlData mPreviewCtrlParameter;
	/**
	 * 是否是鱼眼模式
	 */
	private boolean isFishEyeMode = false;
	/**
	 * Stored as an int rather than a boolean, so it selects among several bar types, matching the
	 * entries of mShowBarTypeList.
	 * Which tool panel is open: -1 none, 0 snapshot, 1 record, 2 stream of the selected channel, 3
	 * aspect ratio, 4 stream of all channels, 5 PTZ or fisheye, 6 half-duplex channel talk. Each
	 * toolbar button toggles its own value back to -1 when pressed again.
	 * Operation button display mode: 0 snapshot button, 1 record button, other values hide it
	 */
	// -1: none, 5: fish eye mode, 6: dual talk bar
	//Default -1: no bar open, so no operation button in the windows
	private int isShowBarType = -1; // 显示Bar类型
	/** Play data of every video window */
	// save play video info
	// 当前正在播放的视频信息集合
	// Playback data list
	private ArrayList<PlayVideoData> mPlayVideoDataList = new ArrayList<PlayVideoData>(); //数据列表
	/**
	 * Icons of the tool buttons that open a bar, in the order initPlayTool adds them: snapshot,
	 * record, stream, aspect ratio, all-channel stream, PTZ/fisheye, talk. Entry i pairs with
	 * mShowBarTypeBtnList entry i and with isShowBarType value i. setShowBarTypeBtnState relies on
	 * this to light the open bar's button.
	 */
	private List<MenuData> mShowBarTypeList = new ArrayList<MenuData>();
	/**
	 * Normal and pressed icons of the four mount buttons in ceiling, desktop, wall, tilt order.
	 * That index is the arg1 of message 185 and the value stored in mInstallationMode.
	 */
	private List<MenuData> mFishEyeInstallationList = new ArrayList<MenuData>();
	/**
	 * Icons of the fourteen display-mode buttons. The list index 0..13 is the display-mode code
	 * used by message 186, outPutFishEyeInfo and setDisPlayMode: four codes each for ceiling and
	 * desktop, three each for wall and tilt.
	 */
	private List<MenuData> mFishEyeDisPlayModeList = new ArrayList<MenuData>();
	/**
	 * Icons of the 4, 6, 8, 9 and 16 window buttons. changeLivePlayModeBtn and
	 * playModeOnClickListener pair entry i with child i of mPlayModeLayout, so the layout's child
	 * order must match this list.
	 */
	private List<MenuData> mPlayModeList = new ArrayList<MenuData>();
	/**
	 * Set only by setInstallationMode (message 185). Until a mount is chosen it is -1, which
	 * matches no icon in setInstallationModeBtn.
	 */
	private int mInstallationMode = -1; // 0:ceil mode, 1:Desktop mode, 2:Wall mode, 3:Tilt mode
	/**
	 * Current fisheye display-mode code 0..13, or -1 before one is chosen. setInstallationMode
	 * resets it to the first mode of the newly chosen mount.
	 */
	private int mDisPlayMode = -1;

	private List<ButtonIcon> mShowBarTypeBtnList = new ArrayList<ButtonIcon>();
	private List<ButtonIcon> mFishEyeInstallationBtnList = new ArrayList<ButtonIcon>();
	private List<ButtonIcon> mFishEyeDisPlayModeBtnList = new ArrayList<ButtonIcon>();
	/**
	 * Tool buttons in on-screen order. initPlayTool clears and refills this list after every
	 * inflate, then moves each button into the toolbar pages (portrait) or the single toolbar row
	 * (landscape).
	 */
	private List<ButtonIcon> toolLayoutsList = new ArrayList<ButtonIcon>();

	private ButtonIcon mShowFourWindowsBtn;
	private ButtonIcon mShowSixWindowsBtn;
	private ButtonIcon mShowNineWindowsBtn;

	/* ToolBar Button Start */
	// mLivePlaySoundBtn: Mute button
	// mLiveFavoriteBtn: Favorite button
	private ButtonIcon mLivePlayTypeBtn, mLiveDualTalkBtn, mLiveFishEyesBtn,
			mLivePlaySoundBtn, mLivePlayRecordBtn, mLiveSnapshotBtn,
			mLivePlayScreenBtn, mLivePlayCloudBtn, mLiveListBtn,
			mLiveFavoriteBtn;
	private ButtonIcon mShowSixteenWindowsBtn, mShowEightWindowsBtn,
			mToolArrowLeftBtn, mToolArrowRightBtn;
	private ButtonIcon mLivePlayStopBtn;
	/** 实时直播停止按钮控制button */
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
	// mCloudSpeedBtn: PTZ 速度设置
	private ButtonIcon mCloudSetBtn, mCruiseBtn, mCloudSpeedBtn,
			mGoBackCloudBtn;
	private ButtonIcon mDisplayModeBtn, mInstallationModeBtn;
	// Dual talk
	private ButtonIcon mDualTalkHalfBtn; // Half duplex

	/* ToolBar Button End */

	private LiveVideoViewerManager mLiveVideoViewerManager;
	/**
	 * Root of the inflated layout. It is replaced on every rotation, so the init methods look up
	 * every view again after it changes.
	 */
	private View parentView;
	/**
	 * The two page layouts of the portrait toolbar pager, rebuilt by initPlayTool.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	// 布局管理类
	private LayoutEffectManager mLayoutEffectManager;
	/**
	 * One timer thread runs every relay auto-stop task scheduled by startRelayTimerTask. onDestroy
	 * cancels it, which also drops tasks still pending.
	 */
	private Timer mRelayStopTimer = new Timer();
	/**
	 * True when leaving the screen should tear playback down. getAllChannel and getOneChannel
	 * clear it before opening the channel picker, so onStop keeps the windows running while the
	 * picker is in front. onResume sets it back to true. While it is true, onResume schedules a
	 * restore of the saved layout.
	 */
	private boolean isLiveToStop = true;// Play/Stop
	private int mLand = 0;

	/**
	 * Index of the selected window within the current page, unlike mCurrPosition, which counts
	 * across pages.
	 * Always recomputed as mCurrPosition - mCurrPageIndex whenever a window is clicked.
	 */
	private int mSelPosInWindows = 0;// value: the pos of selected window in the current page
	/**
	 * Device List
	 */
	private ArrayList<ChildInfo> mSelList;
	private PlayVideoData mCurrPlayVideoData;// 当前选中的播放视频信息
	/**
	 * 设备通道总数
	 * 要播放的视频通道个数
	 */
	private int mChannelCount;
	/**
	 * Bundle handed in by setPlayVideoBundle before the screen shows. playVideoForDeviceLogined
	 * and playVideoByNotification read it and then set it to null, so it is acted on only once.
	 */
	private Bundle playVideoBundle;
	private Button mCaptureAllBtn;
	private Button mStartRecordAllBtn, mStopRecordAllBtn;
	private Button mCustomBtn;
	/**
	 * 当前显示!
	 */
	private boolean isOnLive = true;// current page is onlive or not.
	/**
	 * 当前所有通道是否在抓图
	 */
	private boolean isOnSnapShotAll = false;
	/**
	 * 是否已注册类似广播作用
	 */
	private boolean isRegister = false;

	/**
	 * Raw x of the last touch-down, set by setTouchDown. setTouchUp treats a release within 20 px
	 * of it as a tap.
	 */
	private float mRawX;
	/**
	 * Final with its initializer here, so no constructor may assign it again.
	 */
	private final int FLING_MIN_DISTANCE = 20;
	/**
	 * Selection before the last itemPositionClick. It is used to reset that window's border and to
	 * mute its channel.
	 */
	private int mOldCurrPosition = 0;
	/**
	 * Absolute index into mPlayVideoDataList of the selected window. Every toolbar action reads
	 * the list at this index without a bounds check, so it must stay inside the list.
	 * Index into mPlayVideoDataList and the adapter, not into the current page.
	 * Current Active Video Window address index value
	 * 当前视频窗口序号
	 */
	// Current selected player window index
	// 当前选中位置
	private int mCurrPosition = 0; // 当前选中的视频窗格位置
	/**
	 * Index of the first window on the visible page. Handlers subtract it from an absolute
	 * position to get the index within the page.
	 * Page start index, so the page covers mCurrPageIndex up to mCurrPageIndex plus the number of
	 * views shown.
	 * Current paging index
	 */
	// 当前页第一个视频窗格的索引
	// 当前页
	private int mCurrPageIndex = 0; // start from 0
	/* 判断页面切换时，上一页 */
	private int oldPage = 0;
	/**
	 * Windows per page when the current playback was laid out. selectedModeAndRefreshViews
	 * compares it with the new count to decide which windows to stop and which to replay.
	 */
	private int oldShowViews = 4;

	/**
	 * Pager sizes in pixels. The portrait width is measured once from layout and its height
	 * derived as 4:3; the landscape values are the full display metrics read in initLandView. The
	 * custom-stream popup is sized from these.
	 */
	private int mViewPageWidthPort, mViewPageHeightPort, mViewPageWidthLand,
			mViewPageHeightLand;
	/** #ptzController begin */
	// PTZ controller
	private PTZController ptzController;
	/**
	 * Receives press, repeat and release of every PTZ button. It is created on the first PTZ open
	 * because initCloudButton hands it to the buttons.
	 */
	private PTZCloudListener ptzCloudListener;
	private Slider ptzspeexBar;
	private TextView ptzSpTextView;
	/**
	 * Speed argument for every PTZ command, written by the speed slider. The dir_* methods read
	 * this field rather than their own parameter, which carries the start or stop command.
	 */
	private int ptzSpeed = 50; //PTZ Control Speed
	private boolean isPTZToolInit = false;
	/**
	 * Guards initPTZDialog, so the speed dialog and PTZController are built once even though
	 * initCloudButton runs after every re-inflate.
	 */
	private boolean isPTZDialogInit = false;
	/**
	 * Video display content ViewPager
	 * 直播界面ViewPager
	 */
	// Current live view pager
	// Multi-screen pager
	private VideoViewerLayoutGroup mLiveViewPager;  //视频播放列表组件
	private LinearLayout mLiveViewPageIndicatorLayout;//ViewPager Indicator
	/**
	 * Whether the mount sub bar is toggled on, which selects the pressed icon for the mount
	 * button. fishEyesModeOnClickListener clears isDisPlayMode when it sets this, and the reverse.
	 */
	private boolean isInstallationMode = false;
	private boolean isDisPlayMode = false;
	/**
	 * Custom-stream popup, kept so onConfigurationChanged can close it and reopen it at the new
	 * size.
	 */
	CustomStreamPopupWindow popupWindow;
	// 渲染画布
	private OpenGLSurfaceView mGLView;
	/**
	 * Shared talk manager. Its state (talking device, half-duplex or not) decides which talk
	 * badges, bars and sound states are shown.
	 */
	private DualTalkManager mDualTalkManager; // Two-way talk manager

	/** #ptzController end */
	private RepeatingImageButton mCloudArrowUpBtn, mCloudArrowDownBtn,
			mCloudArrowLeftBtn, mCloudArrowRightBtn;
	private RepeatingImageButton mCloudApertureOnBtn, mCloudApertureOffBtn;
	private RepeatingImageButton mCloudFocusFarBtn, mCloudFocusNearBnt;
	private RepeatingImageButton mCloudScaleFocusFarBtn,
			mCloudScaleFocusNearBtn;
	private RepeatingImageButton mCloudRevolveBtn;

	private int mNormalPage = 0;
	/**
	 * Window slots per grid. The list and adapter loops below index windows 0..47, so this count
	 * and the literal 48 in the aspect-ratio loops must stay in step.
	 * The total number of video window
	 */
	private int mTotalViews = 48;
	/**
	 * Quadrant being cruised in a four-divide fisheye mode, or -1 when none is. Pressing cruise
	 * again while the same quadrant is current stops it.
	 */
	private int mSelectScreenNum = -1;
	/**
	 * Page chosen while one window fills the pager. The double-tap return path reads the pager
	 * child at this index to find the page to go back to.
	 */
	private int oneShowViewPageIndex = -1;
	/**
	 * Countdown used by refreshVideoActive. getPlayorStopVideoNum sets it to the number of windows
	 * about to start or stop, and each message 151 lowers it. The active-channel mask is sent only
	 * once it reaches 1.
	 */
	private int isGoingToBePlayOrStopNum = 0; // 播放或预览一版的数量
	private ResideMenu resideMenu; // Menu navigation instance
	private ViewPager mToolBarViewPager;
	private FrameLayout mLiveViewPagerLayout;
	private LinearLayout mSnapshotRecordLayout;
	private LinearLayout mPlayModeLayout;
	private LinearLayout mFishEyesModeLayout;
	// Display mode
	private LinearLayout mDisPlayModeLayout;
	// intallation mode
	private LinearLayout mInstallationModeLayout;
	private LinearLayout mLiveMenuBottomLand;
	private RelativeLayout mLiveViewMenuLandLayout; // Landscape menu layout
	private LinearLayout mToolBarLayout;
	private LinearLayout mCloudLayout;
	private LinearLayout mDualTalkLayout;

	private LinearLayout mWallModeLayout, mTiltModeLayout, mDesktopModeLayout,
			mCeilModelayout;
	private LinearLayout mDevorChnLayout;

	private LinearLayout mLiveTooLBarLayout;

	private LinearLayout mLiveScreenLayout, mLiveToolBar;

	/**
	 * Page count, recomputed as ceil(80 / windows per page). For example, 6 windows per page gives
	 * ceil(13.33) = 14.
	 */
	private int mPages = 20;
	/**
	 * Windows-per-page choice last applied. selectedModeAndRefreshViews returns at once when asked
	 * for this same value.
	 */
	private int oldPlayMode = 4;
	/** Database management instance of data object */
	// 数据库操作类
	private DBhelper mDBhelper;
	// 单次播放最大播放通道数
	private int allWindowCount = 48;
	/** GridViewAdapter the current page data source */
	// 拖动网格适配器
	private DragGridViewAdapter mDragGridViewAdapter;
	/** The device manager */
	// 设备管理类
	// Data manager instance
	private DevicesManager mDevManager = null;
	private EyeHomeDevice eyeHomeDevice;
	/**
	 * Set while stop-all replays windows, so the onActivityResult calls it triggers do not quit
	 * fisheye mode.
	 */
	private boolean isPlayAll;
	private LayoutInflater inflater;
	/** 向父容器布局中添加view */
	private ViewGroup container;
	private RadioButton mBalancedBtn;
	private RadioButton mStretchBtn;
	// 码流选择按钮
	private RadioButton mClearBtn;
	private RadioButton mFluentBtn;
	private RadioButton mOriginBtn;
	private RadioButton mSixteenNineBtn;
	private RadioButton mFourThreeBtn;
	/** List of paging indicators */
	private PageIndicator mIndicator;  // 显示页数的View
	/**
	 * Set by every onActivityResult. onResume then posts message 162 to re-light the matching
	 * window-count button.
	 */
	private boolean isSecond = false;
	/**
	 * Whole-view cruise flag for the fisheye modes other than four-divide. It is saved and
	 * restored with the layout.
	 */
	private boolean isCruise = false;
	// 数据更新类
	private DataUpdater mDataUpdater;
	/** Whether the play sound button is on */
	private boolean isOpenAudio = false; // 是否开启音频
	/**
	 * Set when onStop tore playback down. While it is set, onResume does not play a pending
	 * notification.
	 */
	private boolean isOnPauseBackground = false;
	/** Whether the full screen display mode */
	private boolean isFullScreen = false; // Whether we are in full-screen mode
	/**
	 * Copied from the bundle's "push" flag. onResume plays the notification's channels and then
	 * clears it; while it is set, onResume does not schedule the saved-layout restore over those
	 * channels.
	 */
	private boolean isPush = false;
	/**
	 * Set by restoreLiveStatus so that the first setDisPlayMode afterwards keeps the restored
	 * cruise flag instead of clearing it. That call resets this flag.
	 */
	private boolean isRestoreData;
	/** Live interface  handler instance object */
	// 处理中心
	private ProcessHandler mLiveHandler;
	// 定时任务管理类
	private TimerTaskManager mTimerTaskManager;
	private CustomNumberPicker numberPicker0;
	private CustomNumberPicker numberPicker1;
	private CustomNumberPicker numberPicker2;
	/**
	 * Path of the last recording started by changeRecordState. It is written on the UI thread and
	 * read by the record thread started right after.
	 */
	private String videopath;

	/** Display the statuses of the video window TextView instance objects */
	private TextView mMsgText;
	/**
	 * Built once in initPTZDialog. PTZspeexDialog only shows it, so it must exist before the speed
	 * button is pressed.
	 */
	private Dialog ptzspeexDialog;

	/**
	 * Listener fields are package-private, so they can be assigned from outside this class as well
	 * as inside it.
	 */
	// device / channel talk button event
	View.OnClickListener devorChnTalkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Handles the chooser shown when a device offers both talk kinds. Device talk opens
			// talk on the whole device. Channel talk first shows the half-duplex bar, then starts
			// code-28 talk on the selected channel only when the device reports support for it.
			// Both return quietly when the slot has no data or its device is unknown.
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
	/**
	 * The '+' in an empty window opens the channel picker for that window.
	 * onLivePlusImageBtnTouchListener has already selected the tapped window on touch-down.
	 */
	View.OnClickListener onLivePlusImageBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getOneChannel();
		}
	};
	View.OnTouchListener onLivePlusImageBtnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Selects the window on ACTION_DOWN, before the click fires, so getOneChannel and the
			// other listeners read the tapped window as mCurrPosition. Returning false lets the
			// click still happen.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				int tag = (Integer) v.getTag();
				int position = getOperationPos(tag);
				onDragMultiViewListener.itemPositionClick(position);
			}
			return false;
		}
	};
	// tool bar buttons of the live page
	View.OnClickListener toolBarBtnonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every toolbar button goes through this one listener, keyed by view id. Each press
			// restarts the auto-hide delay of the icons. Except for the page arrows, sound and
			// talk buttons, a press also ends any active half-duplex talk first: it mutes the
			// channel and hides the talk badge.
			mLayoutEffectManager.delayTimeAndHideIcon(v);
			if (v.getId() != R.id.device_arrow_left_btn
					&& v.getId() != R.id.device_arrow_right_btn
					&& v.getId() != R.id.liveplaysound && v.getId() != R.id.livedualtalk) {
				if (mDualTalkManager.isHlafDuakTalking()) {
					setAudioState(false);
					mDualTalkManager.stopDualtalkWithNoRefreshView();
					// showDualTalkHalfBtnInWindow compares its first argument with window indexes,
					// so the selected window index goes in that slot.
					showDualTalkHalfBtnInWindow(mCurrPosition, 28);
				}
			}

			// operation on ToolBar layout
			if (v.getId() == R.id.liveplaystop) {
				final PlayVideoData mvd = (PlayVideoData) mPlayVideoDataList
						.get(mCurrPosition);
				if (mvd.isUsed()) {
					mvd.setStop(true);
					// A count of 1 lets the next message 151 send the active-channel mask at once.
					getPlayorStopVideoNum(true, true);
					stopLivePlay(mCurrPosition, false);
					mLivePlayStopBtn.getIcon().setImageResource(
							R.drawable.live_stop_single_replay);

				} else if (mvd.isPlayed()) {
					if (mCurrPosition - mCurrPageIndex >= 0) {
						getPlayorStopVideoNum(true, false);
						playVideo(mvd.getDeviceName(), mvd.getChannel(), mCurrPosition, mvd.getStreamType(), false);
						mLivePlayStopBtn.getIcon().setImageResource(
								R.drawable.live_stop_single);
					}
				}
				// The stop-all icon shows replay while any window on the current page is played
				// but stopped.
				if (checkCurrPageVideoViewIsPause()) {
					mLivePlayStopAllBtn.getIcon().setImageResource(
							R.drawable.live_stop_all_replay);
				} else {
					mLivePlayStopAllBtn.getIcon().setImageResource(
							R.drawable.live_stop_all);
				}

			} else if (v.getId() == R.id.liveplaystopall) {
				// Relay windows stopped by their ten-minute timer block stop-all. Each is
				// restarted with its own refresh button instead.
				if (checkCurrPageVideoViewIsRelayModeStop()) {
					// all channels of the current page are stopped in relay mode
					return;
				}
				// If no window on the page is paused, this press stops everything: every slot gets
				// the stop flag, play stops with channel info kept, and window countdowns are
				// cancelled. Otherwise it replays every played-and-stopped slot across all pages.
				if (!checkCurrPageVideoViewIsPause()) {
					int size = mPlayVideoDataList.size();
					for (int i = 0; i < size; i++) {
						((PlayVideoData) mPlayVideoDataList.get(i))
								.setStop(true);
					}
					stopAllLivePlay(false);
					cancelTimer();
					// A stop that keeps info leaves the played flags set, so this is true whenever
					// anything had been played. The operation buttons, talk badges and audio are
					// then reset for the stopped state.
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
					// Raised for the replay loop so the onActivityResult calls made through
					// playVideo leave fisheye mode on. It is lowered again at the end of this
					// branch.
					isPlayAll = true;
					int size = mPlayVideoDataList.size();
					// Counts the windows on the page that are played but not running, i.e. the
					// number about to start, for refreshVideoActive.
					getPlayorStopVideoNum(false, false);
					for (int i = 0; i < size; i++) {
						PlayVideoData vd = mPlayVideoDataList.get(i);
						Log.e(TAG, i + "   =======================>>isPlayed:  "
								+ vd.isPlayed());
						Log.e(TAG, "=======================>>isStop:  "
								+ vd.isStop());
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

				PlayVideoData vd = mPlayVideoDataList.get(mCurrPosition);

				if (vd.isPlayed() && vd.isStop()) {
					mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single_replay);
				} else {
					mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
				}

				isPlayAll = false;

			} else if (v.getId() == R.id.liveplaysnapshot) {
				// Pressing snapshot while its bar is open closes it and brings back the base bar.
				// Otherwise it hides the other panels and shows the bar with only the capture-all
				// button. Either way PTZ mode ends and each window's operation button is redrawn
				// for the new bar type.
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
				isShowPTZTool = false;
				refreshCloudStatus();
				showOperationBtnInWindow();
				setShowBarTypeBtnState();

			} else if (v.getId() == R.id.liveplaysrecord) {
				// Same toggle as snapshot, for the record bar. It shows the start-all and stop-all
				// buttons, and the window buttons switch to record icons.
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
				// One button serves two tools: fisheye mode for a fisheye-capable channel, PTZ
				// otherwise. In the PTZ branch isShowPTZTool still holds the old state while the
				// panels change. A true value here therefore means the PTZ panel is closing and
				// the fisheye or base bar comes back.
				mCurrPlayVideoData = (PlayVideoData) mPlayVideoDataList.get(mCurrPosition);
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
					// The listener must exist before initCloudButton hands it to the arrow and
					// lens buttons.
					if (!isPTZToolInit) {
						isPTZToolInit = true;
						ptzCloudListener = new PTZCloudListener();
					}

					// Flipped only after the panels change. The buttons are then rebound, and the
					// arrow overlay shows only when the pager holds a single window.
					isShowPTZTool = !isShowPTZTool;
					initCloudButton();
					refreshCloudStatus();
					showOperationBtnInWindow();
					setShowBarTypeBtnState();
				}
			} else if (v.getId() == R.id.videosizebtn) {
				// Aspect-ratio bar, built only in portrait since the landscape layout has no ratio
				// buttons. It hides the stream and record buttons and shows the four ratio radio
				// buttons.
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
				// Stream bar for the selected window only; an idle window does nothing. The bar
				// shows just the stream buttons the channel supports and lights its current type.
				PlayVideoData videoData = mPlayVideoDataList
						.get(mCurrPosition);
				EyeHomeDevice eyeHomeDevice = mDevManager
						.getEyeHomeDeviceByDevName(videoData.getDeviceName());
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
					checkIsHaveFluentAndCustomBtn(eyeHomeDevice);
					setBtnTextColorByStreamType(videoData.getStreamType());
				}

				isShowPTZTool = false;
				refreshCloudStatus();
				showOperationBtnInWindow();
				setShowBarTypeBtnState();

			} else if (v.getId() == R.id.playalltype) {
				// Stream bar for all windows (bar type 4). A stream chosen here is applied to
				// every used window by resetPlayTypeInVideo.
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
				// Sound and talk share the channel audio. Turning sound on first ends any talk,
				// then sets up the audio player and hides the talk chooser. setAudioState
				// afterwards mutes or unmutes the selected channel.
				if (isOpenAudio) {
					mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
					isOpenAudio = false;
				} else {
					if (mDualTalkManager.isDuakTalking()) {
						mDualTalkManager.stopDualtalkWithNoRefreshView();
						setDualTalkBtnImage(0);
					}
					mScDevice.initAudioPlayer(3);
					showDualTalkBtnInWindow();
					showDevorChnTalkkLayout(0);
					mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
					isOpenAudio = true;

				}
				setAudioState(isOpenAudio);
			} else if (v.getId() == R.id.livedualtalk) {
				// Talk button. The login reply's show tag and the channel's code-28 support choose
				// the outcome: the chooser (tag 1 with support), device talk (tag 1 alone),
				// channel talk with bar 6 (support alone), or a not-supported toast via message
				// 164 (tag 0 without support). The wait dialog stays up until message 163 or 165
				// dismisses it.
				PlayVideoData videoData = mPlayVideoDataList.get(mCurrPosition);
				EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
				if (eyeHomeDevice == null) {
					return;
				}

				if (eyeHomeDevice.getLoginRsp() != null){
					int dualTalkState = eyeHomeDevice.getLoginRsp().getDualtalkShowTag();
					boolean supportHalfTalk = false;
					supportHalfTalk = AppUtil.isSupportHalfTalkOrFullTalk(eyeHomeDevice, videoData.getChannel(), 28);

					AppUtil.isSupportHalfTalkOrFullTalk(eyeHomeDevice, videoData.getChannel(), 29);

					// device type is held in bits 40..43
					long deviceType = eyeHomeDevice.getLoginRsp().getDevType() >> 40 & 0xfL;
					// Device type 4 with channel support goes straight to channel talk. Tag -1 is
					// neither 0 nor 1, so both the toast branch and device talk are skipped.
					if (deviceType == 4L && supportHalfTalk) {
						dualTalkState = -1;
					}
					if (dualTalkState == 0 && (!supportHalfTalk) ) {
						if (mLiveHandler != null) {
							Message msg = mLiveHandler.obtainMessage();
							msg.what = 164;
							mLiveHandler.sendMessage(msg);
						}
						return;
					}

					if (videoData != null && videoData.isUsed()) {
						isOpenAudio = false;
						setAudioState(isOpenAudio);
						// Opening talk turns sound off first.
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
								isShowBarType = 6;
							}
							waitDialog.show();
						}
						showOperationBtnInWindow();
						setShowBarTypeBtnState();
					}

				}
			} else if (v.getId() == R.id.remotevideo_play){
				// Opens remote playback of the selected channel for today, but only for a window
				// that has been played.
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
			// Window-count buttons put 4, 6, 8, 9 or 16 in arg1 of message 101, which switches the
			// grid; an unknown id leaves arg1 at 0. The pressed button takes its highlighted icon
			// and the others their plain icon.
			if (mLiveHandler != null) {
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
				// Aspect buttons set renderer type 0 to 3 (stretch, original, 4:3, 16:9) on all 48
				// windows, so pages not yet shown match when they appear. The radio buttons are
				// checked by hand so that exactly one is on.
				case R.id.video_stretch:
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
					// Capture-all needs user right 8 on the selected window's device.
					// saveSnapshot(-1) then snapshots every used window on the current page;
					// without the right, message 197 shows a toast.
					mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
					if (mCurrPlayVideoData == null || !mCurrPlayVideoData.isUsed()) {
						return;
					}

					EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(mCurrPlayVideoData.getDvrId());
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
					// Record-all needs user right 7. It records every used, idle window on the
					// current page.
					mCurrPlayVideoData = (PlayVideoData) mPlayVideoDataList.get(mCurrPosition);
					if (mCurrPlayVideoData == null || !mCurrPlayVideoData.isUsed()) {
						return;
					}

					eyeHomeDevice = mDevManager
							.getEyeHomeDeviceByDvrID(mCurrPlayVideoData
									.getDvrId());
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
					// Each stream button (0, 1, 2) first checks that the selected channel supports
					// the type; if not, it undoes the radio check and shows a toast. In the
					// single-window bar (type 2) only the selected window changes; in the
					// all-window bar every used window does.
					if (!isSupportStream(0)) {
						showToast(R.string.ids_stream_not_support);
						mClearBtn.setChecked(false);
						mClearBtn.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
						return;
					}
					setBtnTextColorByStreamType(0);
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
					// Custom opens a popup, sized from the pager, for the selected window.
					initCustomStreamLayout(mCustomBtn);
					break;
				default:
					break;
			}
		}
	};
	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener = new VideoViewerLayoutGroup.OnDragMultiViewListener() {
		@Override
		public void itemPositionClick(int position) {
			Log.e("hao", "==position==" + position);
			Log.e("hao", "==listSize==" + mPlayVideoDataList.size());
			mOldCurrPosition = mCurrPosition;
			// Page-relative index: with the page starting at window 8 and a tap on window 10, this
			// is 2.
			mSelPosInWindows = position - mCurrPageIndex;
			mLiveViewPager.getCurrentItem();
			mCurrPosition = position;
			setSelectedVideoViewsBGColor();

			setChannelMsg(mCurrPosition);

			mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
			EyeHomeDevice mclicekDevice = mDevManager
					.getEyeHomeDeviceByDevName(mCurrPlayVideoData.getDeviceName());

			// Everything below runs only for a real change of selection; tapping the same window
			// again only refreshes borders, text and the PTZ/fisheye button.
			if (mOldCurrPosition != mCurrPosition) {
				PlayVideoData oldVideoData = mPlayVideoDataList
						.get(mOldCurrPosition);
				// Talk stops when the new window belongs to a device other than the talking one,
				// or whenever half-duplex talk is on, because that talk belongs to a single
				// window.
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
					// -1 mutes. Only the selected window ever plays sound.
					mScDevice.liveMute(oldVideoData.getDvrId(), oldVideoData.getChannel(), -1);
				}
				// The stream buttons follow the new window while a stream bar (2 or 4) is open.
				if (isShowBarType == 2 || isShowBarType == 4) {
					checkIsHaveFluentAndCustomBtn(mclicekDevice);
					setBtnTextColorByStreamType(mCurrPlayVideoData.getStreamType());
				}


				if (mCurrPlayVideoData != null && mCurrPlayVideoData.isUsed()) {
					PlayVideoData mcurrVideoData = (PlayVideoData) mPlayVideoDataList
							.get(mCurrPosition);
					String deviceName = mcurrVideoData.getDeviceName();
					int channel = mcurrVideoData.getChannel();

					// The favorite icon reflects the database row for the new window's device and
					// channel.
					if (mDBhelper.isFavorite(deviceName, channel)) {
						mLiveFavoriteBtn.getIcon().setImageResource(
								R.drawable.live_favorite_on);
					} else {
						mLiveFavoriteBtn.getIcon().setImageResource(
								R.drawable.live_favorite);
					}
					// In full screen with PTZ on, the arrows move from the old window to the new
					// one.
					if (isFullScreen && isShowPTZTool) {

						VideoViewerLayout mcurrChild = (VideoViewerLayout) mDragGridViewAdapter
								.getItem(mCurrPosition);
						mcurrChild.showPTZArrowTool();

					}
					// 0 plays audio and -1 mutes, matching setAudioState.
					int audioState = 0;
					if (!isOpenAudio) {
						audioState = -1;
					} else {
						audioState = 0;
					}
					mScDevice.liveMute(mCurrPlayVideoData.getDvrId(), mCurrPlayVideoData.getChannel(), audioState);
				}

				// The replay icon shows when the window was played but is not running.
				if (!mCurrPlayVideoData.isUsed() && mCurrPlayVideoData.isPlayed()) {
					mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single_replay);
				} else {
					mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
				}

				// The stop-all icon is recomputed because the new window may be on another page.
				if (checkCurrPageVideoViewIsPause()) {
					mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
				} else {
					mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
				}

			}
			setPTZandFishEyeBtnStatus(mclicekDevice, mCurrPlayVideoData.getChannel());
		}

		@Override
		public void itemsCountChange(int length) {
			mCurrPosition = length;
		}
	};
	View.OnClickListener onLiveRefreshBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The refresh button in a relay-stopped window replays its channel. The touch listener
			// below has already selected the window.
			int tag = (Integer) v.getTag();
			int position = getRefreshBtnPos(tag);
			refreshRelayModeVideo(position);
		}
	};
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
	View.OnClickListener fishEyesModeOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fisheye bar buttons. The mount and display-mode buttons each toggle their own sub
			// bar and switch the other off, so at most one sub bar is open.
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
					// Four-divide modes (codes 3, 7, 10, 13) cruise one quadrant at a time. A
					// press starts cruise on the current quadrant, or moves it when the current
					// quadrant differs. Pressing again while the same quadrant is current stops
					// cruise and resets the stored quadrant to -1. Example: with quadrant 2
					// current, two presses give cruise on with 2, then off with -1.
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
					// All other modes toggle one whole-view cruise flag.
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
			// Display-mode codes 0..13 follow the order of mFishEyeDisPlayModeList. Message 186
			// applies the code through setDisPlayMode on the UI thread.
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
				isDisPlayMode = true;
				mLiveHandler.sendMessage(msg);
			}
		}
	};
	View.OnClickListener installationModeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Mount codes 0..3 (ceiling, desktop, wall, tilt) are also indexes into the
			// installation lists, so the loop lights entry arg1. Message 185 then applies the
			// mount.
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
			// The pair button's tag locates its window, and slots out of range are ignored.
			// PairActivity is started with request code 3, the same code internal play requests
			// use in onActivityResult.
			int tag = (Integer) v.getTag();
			int position = getOperationPairPos(tag);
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
			startActivityForResult(intent, 3);
		}
	};
	View.OnClickListener onPreStartClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Pre-start, for wireless devices only: shows the loading animation, then restarts the
			// window's channel with its own stream type.
			int tag = (Integer) v.getTag();
			int position = getOperationPreStartPos(tag);
			PlayVideoData playVideoData = mPlayVideoDataList.get(position);
			if (playVideoData == null) {
				return;
			}
			EyeHomeDevice eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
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
			// Light and alarm buttons carry their icon id as the tag. Light toggles at once behind
			// the wait dialog. Alarm asks for confirmation only when its switch is currently 0,
			// that is, before turning it on.
			if (mCurrPosition < 0 || mCurrPosition >= mPlayVideoDataList.size()) {
				return;
			}

			PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
			int tag = (Integer) v.getTag();

			if (tag == R.drawable.window_light_on) {
				waitDialog.show();
				setPreviewCtrlParameter(playVideoData, tag);
			} else if (tag == R.drawable.window_alarm_on) {
				if (mPreviewCtrlParameter.getAudioAlarmSwitch() == 0) {
					showDialog(playVideoData, tag);
				} else {
					setPreviewCtrlParameter(playVideoData, tag);
				}
			}
		}
	};

	/**
	 * 取消所有视频窗格的倒计时
	 */
	private void cancelTimer() {
		// Cancels the relay countdown of every window. The adapter must hold a layout for each
		// slot index.
		int countSize = mPlayVideoDataList.size();

		for (int i = 0; i < countSize; i++) {
			PlayVideoData item = mPlayVideoDataList.get(i);
			VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			CustomCountDownTimer videoTimer = (CustomCountDownTimer) videoViewerLayout.getVideoViewer()
					.getmCountDownTimer();

			videoTimer.cancel();
		}
	}

	/**
	 * Lights the window-count button that fits a channel count: 1-4 picks four, 5-6 six, 7-9 nine,
	 * above 9 sixteen. Counts 7 or 8 light the nine button, never the eight button, and a count of
	 * 0 or less lights none.
	 */
	private void changeLivePlayModeBtn(int itemViewCount) {
		int moduleId = 0;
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
		// Replays every window that is played and not stopped with a new stream type, as a
		// single-window play through onActivityResult (request 3, result 2). The type is also
		// recorded as the slot's old stream type.
		int timeSize = mPlayVideoDataList.size();
		for (int i = 0; i < timeSize; i++) {
			PlayVideoData item = mPlayVideoDataList.get(i);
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
			onActivityResult(3, 2, intent);

			item.setOldStreamType(playType);
		}
	}

	/**
	 * @brief 改变录像状态
	 */
	private void changeRecordState(int view, boolean showTip) {
		// Toggles local recording of one used window. Starting marks the slot recording, then
		// snapshots a thumbnail and starts the recording on two separate threads; the database row
		// with both file names is saved at once. Stopping clears the flag and stops the recording
		// on a thread. An invalid or idle slot, a missing device object, or unmounted external
		// storage makes it return without change.
		PlayVideoData videoView = null;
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
			item.setRecording(true);
			showOperationBtnInWindow(view);

			/**
			 * 拍照和录像放到另一个线程中执行
			 */
			String imageFileName = AppUtil.getMediaFileName("IMAGE", (channel + 1) + "_" + dvrId);
			// File names carry the one-based channel and the device id; for example, channel 0 of
			// device 7 gives the part "1_7".
			final String imagepath = ApplicationAttr.getSnapshotImageDir() + imageFileName;

			String videoFileName = AppUtil.getMediaFileName("VIDEO", (channel + 1) + "_" + dvrId);
			videopath = ApplicationAttr.getRecordVideoDir() + videoFileName;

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

			if (showTip) {
				showToast(R.string.record_done);
			}
		}
	}

	/**
	 * @brief 检查是否有正在使用但未录像的视频窗格
	 */
	private boolean checkAllVideoViewIsNotRecording() {
		// True when at least one used window is not recording; false for an empty list.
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
		// True when any window has been played but is not running now, the case in which stop-all
		// should show replay.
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
		// True when any slot is flagged played, running or not.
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
		// True when any slot is running. saveLiveStatus and onStop use it to decide whether there
		// is anything to save or stop.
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
		// Stops the first window showing the same channel of a device with the same name (case
		// ignored), so one channel is not shown twice.
		int videoSize = mPlayVideoDataList.size();
		for (int i = 0; i < videoSize; i++) {
			PlayVideoData item = (PlayVideoData) mPlayVideoDataList.get(i);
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
		// Scans windows mCurrPageIndex to mCurrPageIndex + windows per page - 1, e.g. 8..11 for
		// the third page of a 4-window grid. A page that runs past the end of the list is not
		// scanned and gives false.
		int videoSize = mPlayVideoDataList.size();
		int startIndex = mCurrPageIndex;
		int endIndex = startIndex + mLiveViewPager.getmShowViews();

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
		// Same page scan, for windows flagged both relay mode and relay-stopped.
		int videoSize = mPlayVideoDataList.size();
		int startIndex = mCurrPageIndex;
		int endIndex = startIndex + mLiveViewPager.getmShowViews();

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
		// Exact, case-sensitive name match; -1 when the device is absent.
		for (int i = 0; i < devList.size(); i++) {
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
		// Decides whether a channel can stream. Types 1 and 6 read the channel status list: the
		// channel must be in range, have channel info, and be in state 2 or 6. Other types only
		// need the device to be logged in, and a null device counts as offline. An offline result
		// posts message 189 so the UI thread stops the window, because this runs on the play
		// thread.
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
				// arg1 is -1 when there is no device.
				message.arg1 = dev != null ? dev.getDvrId() : -1;
				message.arg2 = channel;

				mLiveHandler.sendMessage(message);
			}
		}

		return isChannelOffline;
	}

	/**
	 * Shows only the stream buttons the selected channel supports. The custom button appears when
	 * bit 0 of the user's set right is 1, except for type-0 devices and for the one model whose
	 * two type words match the constants below.
	 */
	private void checkIsHaveFluentAndCustomBtn(EyeHomeDevice dev) {
		if (dev == null) {
			return;
		}
		LoginRsp loginRespInfo = dev.getLoginRsp();
		if (loginRespInfo == null) {
			return;
		}

		long type = loginRespInfo.getDevType();

		// hi is the upper 32 bits of the 64-bit type and lw the lower 32 bits; the int cast alone
		// keeps the low word.
		long hi = type >> 32;
		int lw = (int) (type & 0xFFFFFFFF);
		// 自定义按钮
		if (AppUtil.getDeviceType(dev) == 0 || (hi == 0x52530305 && lw == 0x02120105)) {
			mCustomBtn.setVisibility(View.GONE);
		} else {
			UserRightParam usrRight = dev.getUsrRight();
			long UserSetRight = 0;
			if (usrRight != null) {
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
		// Runs on the play thread. It checks the device's user rights up to ten times with 500 ms
		// sleeps, about five seconds, and stops waiting if the slot is released. Rights that
		// arrive are stored on the device; a user without preview right gets the window hidden and
		// the slot freed. If none arrive, message 128 reports a connection failure and stops the
		// window with its info cleared. getUserRight is given the device id here.
		UserRightParam usrRight = getUserRight(dev.getDvrId());
		int authorize = 0;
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
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			if (!item.isUsed()) {
				return;
			}
			usrRight = getUserRight(dev.getDvrId());
		}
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

	/**
	 * Drops the saved window layout so restoreLiveStatus finds nothing to restore.
	 */
	private void cleanSharedPreferences() {
		if (getActivity() != null) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"live",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Moves the selected channel's PTZ down after checking channel right 3. The parameter shadows
	 * the field: this.ptzSpeed is the speed, and the argument is the start (1) or stop (0) command
	 * from PTZCloudListener or from message 113. An idle window does nothing.
	 */
	private void dir_down(int ptzSpeed) {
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
				ptzController.directionDown(devID, channel, this.ptzSpeed, ptzSpeed);
			}
		}
	}

	/**
	 * Same pattern as dir_down, moving left; message 114 and the left arrow reach it.
	 */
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

	/**
	 * Same pattern as dir_down, moving left and down.
	 */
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

	/**
	 * Same pattern as dir_down, moving left and up.
	 */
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

	/**
	 * Same pattern as dir_down, moving right; message 115 and the right arrow reach it.
	 */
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

	/**
	 * Same pattern as dir_down, moving right and down.
	 */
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

	/**
	 * Same pattern as dir_down, moving right and up.
	 */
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

	/**
	 * Same pattern as dir_down, moving up; message 112 and the up arrow reach it.
	 */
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
		// Runs only while PTZ mode is on. In portrait it hides the arrows on the selected window;
		// in landscape it brings the toolbar back and hides the PTZ panel.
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

	private void enterFishMode() {
		// Enters fisheye for the selected window. The current windows-per-page is saved so
		// quitFishMode can restore it; the pager then shows one window and jumps to the page
		// numbered like the window index. mGLView and mCurrPlayVideoData must already point at
		// that window. The GL view is paused and resumed so the renderer picks up fisheye mode,
		// and message 186 reapplies the window's saved display mode.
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
		isShowBarType = 5;
		ApplicationAttr.isFishEyeMode = true;
		isFishEyeMode = true;
		mGLView.getRenderer().setFishEyeMode(true);
		mGLView.setFishEyeMode(true);
		mGLView.waitPause();
		mGLView.onResume();
		if (mLiveHandler != null) {
			Message message = mLiveHandler.obtainMessage();
			message.what = 186;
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
			// Opens the channel picker for a multi-channel choice (request 4). isLiveToStop is
			// cleared so onStop leaves playback running while the picker is in front.
			isLiveToStop = false;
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
		// Serialises every slot as nine colon-separated fields ending in ';': channel, device
		// name, played, used, offline, display mode, mount, slot index, stream type, e.g.
		// "2:cam:true:true:false:0:0:5:1;". restoreLiveStatus parses the same order and uses the
		// eighth field as the slot. For wireless devices the first field holds the slot index
		// instead of the channel.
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
		// Lists running windows as "channel:name:false:slot;" for the channel picker, which
		// receives the string in its dataList extra.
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
	 * Default stream when none is requested. Type 0 and unlisted types get 1. Types 1, 3 and 6
	 * take the first of 2, 1, 0 that the channel supports. A missing device or login reply, or no
	 * supported stream, also gives 1.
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
		// Finds the slot whose pair button carries this tag by scanning all 48 layouts; -1 if none
		// does.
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
		// Same tag search, over the pre-start buttons.
		for (int i = 0; i < allWindowCount; i++) {
			if (((Integer) ((VideoViewerLayout) mDragGridViewAdapter.getItem(i)).getVideoViewer().getmLivePreStart().getTag()).intValue() == tag) {
				return i;
			}
		}
		return -1;
	}

	private int getPageViews(int showChannelCount) {
		// Rounds a channel count up to a grid size: 0-4 gives 4, 5-6 gives 6, 7-8 gives 8, 9 gives
		// 9, above 9 gives 16, and negatives keep 4. The three progress* callers map 7 and 8 to 9
		// before calling.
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
		// Groups the current page's windows that are used, or played and not stopped, by device
		// name: one DvrInfo per device with its channels. Example: windows showing cam A ch0, cam
		// B ch1 and cam A ch3 give A [0, 3] and B [1].
		ArrayList<DvrInfo> playDevInfoList = new ArrayList<DvrInfo>();
		int currItem = 0;
		int leftCurrItem = 0;
		PlayVideoData devChlInfo;
		currItem = mCurrPageIndex;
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

	/**
	 * Fills a new UserRightParam from the device. Returns null when there is no device object or
	 * the call returns a negative value. Callers pass a device id.
	 */
	private UserRightParam getUserRight(int channel) {
		if (mScDevice != null) {
			UserRightParam param = new UserRightParam();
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
		// Runs on the thread started by playVideoAfterStopPreVideo, one per window start. It marks
		// the slot used and posts 127 for the channel name, then returns if only a preview was
		// asked for. Otherwise it waits for login (types 1 and 6 also wait for a non-empty channel
		// status list), checks rights, picks the default stream for -1, and calls liveStart unless
		// the channel is offline. The play flag passed to liveStart is the one stamped before this
		// thread began.
		Log.e(TAG, channel + " =========>> handleLiveStart  view: " + playingVideoPos);
		EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(dvrName);
		int deviceType = AppUtil.getDeviceType(dev);
		int dvrId = dev.getDvrId();
		PlayVideoData playVideoData = mPlayVideoDataList.get(playingVideoPos);
		if (playVideoData != null) {
			playVideoData.setPlaySuccessful(false);
		}
		playVideoData.setDvrId(dvrId);

		// The slot is marked used before the wait, so stopping the window during the wait ends the
		// loop below.
		if (isLiveStart) {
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
			// Sleeps 500 ms between checks only while the device is not logged in, and returns as
			// soon as the slot is released.
			if (dev.isLogined()) {
				if (deviceType == -1) {
					deviceType = AppUtil.getDeviceType(dev);
				}
				if ((deviceType != 6 && deviceType != 1)
						|| dev.getChnStatusList().size() > 0) {
					break;
				}
			} else {
				if (!playVideoData.isUsed()) {// 该位置已不再使用时停止等待
					return;
				}
				try {// 防止循环的过快
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
			}
		}

		// checkUserAuthority may free the slot or post a failure. The channel-right-0 check that
		// follows stops a channel the user may not view.
		checkUserAuthority(dev, playingVideoPos, dvrId, channel, playVideoData);
		if (!AppUtil.checkChannelRight(dev.getUsrRight(), channel, 0)) {
			toastHideVideoView(playingVideoPos);
			toastChannelAuthorized();
			playVideoData.setLoading(false);
			playVideoData.setUsed(false);
			return;
		}
		// -1 means no stream was requested, so the device's preferred stream is used.
		if (streamType == -1) {
			streamType = getDefaultSupportStream(dev, channel);
		}

		// 直播
		EyeHomeDevice mdev = mDevManager.getEyeHomeDeviceByDevName(dvrName);
		// The device is looked up again by name before the offline check.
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
		// For the selected window, applies the sound setting and posts 192 so the PTZ/fisheye
		// button follows this channel.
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
		// Rebinds the PTZ panel buttons after each inflate. The arrow buttons are optional in the
		// layout; the lens buttons are looked up without a null check. The back button is bound
		// only in landscape.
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

		if (!isPTZDialogInit && getActivity() != null) {
			isPTZDialogInit = true;
			initPTZDialog();
		}
	}

	/**
	 * 初始化设备管理类
	 */
	private void initDevice() {
		// Fetches the shared singletons once. mLiveHandler must exist before this, because the
		// device manager and the layout effects keep it for their callbacks.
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
		// Binds the talk chooser and the press-to-talk half-duplex button.
		mDevorChnLayout = (LinearLayout) parentView.findViewById(R.id.live_devorchn_tool);
		mDevtalkBtn = (ButtonIcon) parentView.findViewById(R.id.live_devtalk_btn);
		mDevtalkBtn.setOnClickListener(devorChnTalkListener);
		mChanneltalkBtn = (ButtonIcon) parentView.findViewById(R.id.live_channeltalk_btn);
		mChanneltalkBtn.setOnClickListener(devorChnTalkListener);
		mDualTalkLayout = (LinearLayout) parentView.findViewById(R.id.live_dualtalk_layout);
		mDualTalkHalfBtn = (ButtonIcon) parentView.findViewById(R.id.live_dualtalkhalf);
		mDualTalkHalfBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return startChannelDualTalk(event);
			}
		});
	}

	private void initHandler() {
		// One handler for the fragment's life. onDestroy drops the reference, so later posts
		// guarded by a null check are skipped.
		if (mLiveHandler == null) {
			mLiveHandler = new ProcessHandler(LiveActivity.this);
		}

	}

	private void initHeadListener() {

		// Portrait title bar: the next button opens the multi-channel picker, and the back button
		// opens the side menu with this fragment's handler.
		mHead = (HeadLayout) parentView.findViewById(R.id.live_head);
		mHead.setTitle(R.string.home, R.string.title_menu_live, 0, R.drawable.titlebar_select_dev);

		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getAllChannel();
			}
		});

		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (resideMenu == null) {
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}
				resideMenu.setmHandler(mLiveHandler);
				resideMenu.openMenu(R.drawable.menu_live);
			}
		});
	}

	private void initFishEyeViews() {
		// The lists are cleared first because this runs after every re-inflate. The add order
		// fixes display-mode codes 0..13 and mount codes 0..3, which the click listeners rely on.
		mFishEyeDisPlayModeList.clear();
		mFishEyeDisPlayModeBtnList.clear();
		mFishEyeInstallationList.clear();
		mFishEyeInstallationBtnList.clear();

		mDisPlayModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_displaymode_layout);
		mInstallationModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_intallermode_layout);

		mCeilModelayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_ceilmode_layout);
		mDesktopModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_desktopmode_layout);
		mWallModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_wallmode_layout);
		mTiltModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_tiltmode_layout);

		// Display mode
		mCeilUpDownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_updown, R.drawable.fisheyes_updown,
				R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mCeilUpDownBtn);
		mCeilUpDownBtn.setOnClickListener(displaymodeClickListener);

		mCeilCylinderBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_cylinder);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_cylinder, R.drawable.fisheyes_cylinder,
				R.drawable.fisheyes_cylinder_on));
		mFishEyeDisPlayModeBtnList.add(mCeilCylinderBtn);
		mCeilCylinderBtn.setOnClickListener(displaymodeClickListener);

		mCeilTowDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_panorama180);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_panorama180, R.drawable.fisheyes_panorama180,
				R.drawable.fisheyes_panorama180_on));
		mFishEyeDisPlayModeBtnList.add(mCeilTowDivideBtn);
		mCeilTowDivideBtn.setOnClickListener(displaymodeClickListener);

		mCeilFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_ceil_four_divide, R.drawable.fisheyes_four_divide,
				R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mCeilFourDivideBtn);
		mCeilFourDivideBtn.setOnClickListener(displaymodeClickListener);

		mDesktopUpdownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_updown, R.drawable.fisheyes_updown,
				R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopUpdownBtn);
		mDesktopUpdownBtn.setOnClickListener(displaymodeClickListener);

		mDesktopCylinderBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_cylinder);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_cylinder, R.drawable.fisheyes_cylinder,
				R.drawable.fisheyes_cylinder_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopCylinderBtn);
		mDesktopCylinderBtn.setOnClickListener(displaymodeClickListener);

		mDesktopTowDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_panorama180);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_panorama180, R.drawable.fisheyes_panorama180,
				R.drawable.fisheyes_panorama180_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopTowDivideBtn);
		mDesktopTowDivideBtn.setOnClickListener(displaymodeClickListener);

		mDesktopFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_desktop_four_divide, R.drawable.fisheyes_four_divide,
				R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mDesktopFourDivideBtn);
		mDesktopFourDivideBtn.setOnClickListener(displaymodeClickListener);

		mWallUpDownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_wall_updown, R.drawable.fisheyes_updown,
				R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mWallUpDownBtn);
		mWallUpDownBtn.setOnClickListener(displaymodeClickListener);

		mWallUnfoldBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall_unfold);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_wall_unfold, R.drawable.fisheyes_unfold,
				R.drawable.fisheyes_unfold_on));
		mFishEyeDisPlayModeBtnList.add(mWallUnfoldBtn);
		mWallUnfoldBtn.setOnClickListener(displaymodeClickListener);

		mWallFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_wall_four_divide, R.drawable.fisheyes_four_divide,
				R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mWallFourDivideBtn);
		mWallFourDivideBtn.setOnClickListener(displaymodeClickListener);

		mTiltUpDownBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt_updown);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_tilt_updown, R.drawable.fisheyes_updown,
				R.drawable.fisheyes_updown_on));
		mFishEyeDisPlayModeBtnList.add(mTiltUpDownBtn);
		mTiltUpDownBtn.setOnClickListener(displaymodeClickListener);

		mTiltUnfoldBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt_unfold);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_tilt_unfold, R.drawable.fisheyes_unfold,
				R.drawable.fisheyes_unfold_on));
		mFishEyeDisPlayModeBtnList.add(mTiltUnfoldBtn);
		mTiltUnfoldBtn.setOnClickListener(displaymodeClickListener);

		mTiltFourDivideBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt_four_divide);
		mFishEyeDisPlayModeList.add(new MenuData(R.id.fisheyes_tilt_four_divide, R.drawable.fisheyes_four_divide,
				R.drawable.fisheyes_four_divide_on));
		mFishEyeDisPlayModeBtnList.add(mTiltFourDivideBtn);
		mTiltFourDivideBtn.setOnClickListener(displaymodeClickListener);

		// intallation mode

		mCruiseBtn = (ButtonIcon) parentView.findViewById(R.id.cruisebtn);
		mCruiseBtn.setOnClickListener(fishEyesModeOnClickListener);

		mCeilBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil);
		mCeilBtn.setOnClickListener(installationModeClickListener);
		mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_ceil, R.drawable.fisheyes_ceil,
				R.drawable.fisheyes_ceil_on));
		mFishEyeInstallationBtnList.add(mCeilBtn);

		mDesktopBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_desktop);
		mDesktopBtn.setOnClickListener(installationModeClickListener);
		mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_desktop, R.drawable.fisheyes_desktop,
				R.drawable.fisheyes_desktop_on));
		mFishEyeInstallationBtnList.add(mDesktopBtn);

		mWallBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_wall);
		mWallBtn.setOnClickListener(installationModeClickListener);
		mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_wall, R.drawable.fisheyes_wall,
				R.drawable.fisheyes_wall_on));
		mFishEyeInstallationBtnList.add(mWallBtn);

		mTiltBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_tilt);
		mTiltBtn.setOnClickListener(installationModeClickListener);
		mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_tilt, R.drawable.fisheyes_tilt,
				R.drawable.fisheyes_tilt_on));
		mFishEyeInstallationBtnList.add(mTiltBtn);

	}

	private void initFishEyesModeToolBar() {
		mFishEyesModeLayout = (LinearLayout) parentView.findViewById(R.id.fisheyes_mode_layout);

		mInstallationModeBtn = (ButtonIcon) parentView.findViewById(R.id.installationmodeBtn);
		mInstallationModeBtn.setOnClickListener(fishEyesModeOnClickListener);

		mCruiseBtn = (ButtonIcon) parentView.findViewById(R.id.cruisebtn);
		mCruiseBtn.setOnClickListener(fishEyesModeOnClickListener);

		mDisplayModeBtn = (ButtonIcon) parentView.findViewById(R.id.displaymodeBtn);
		mDisplayModeBtn.setOnClickListener(fishEyesModeOnClickListener);
	}

	//初始化全屏模式下的窗口布局
	private void initLandView() {
		// Builds the landscape layout. The pager and indicator are removed from their old holders
		// before being added, because a view can have only one parent.
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mViewPageWidthLand = mDisplayMetrics.widthPixels;
		mViewPageHeightLand = mDisplayMetrics.heightPixels;

		if (mLiveViewPagerLayout != null) {
			mLiveViewPagerLayout.removeAllViews();
		}
		if (mLiveViewPageIndicatorLayout != null) {
			mLiveViewPageIndicatorLayout.removeAllViews();
		}

		mLiveViewMenuLandLayout = (RelativeLayout) parentView.findViewById(R.id.liveview_menu_land);
		mLiveViewPagerLayout = (FrameLayout) parentView.findViewById(R.id.pager_layout);

		mLiveViewPagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Log.e(TAG, "================>>onGlobalLayout222 ");

			}
		});
		mLiveViewPagerLayout.addView(mLiveViewPager);
		mLiveViewPager.requestLayout();

		mLiveViewPageIndicatorLayout = (LinearLayout) parentView.findViewById(R.id.indicator_layout);
		mLiveViewPageIndicatorLayout.addView((View) mIndicator);

		// 8秒后向处理器发送消息 124
		if (mLiveHandler != null) {
			// Any earlier hide request is dropped, then message 124 hides the landscape menu after
			// 8 s.
			mLiveHandler.removeMessages(124);
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 124;
			mLiveHandler.sendMessageDelayed(msg, 8000);
		}

		initPlayTool();
		initPlayModeToolBar();
		initSnapshotRecordBar();
		initCloudButton();
		initFishEyesModeToolBar();
		initFishEyeViews();
		initDualTalkViews();

		// Rotating to landscape while in fisheye shows the display and mount sub bars and the
		// fisheye buttons instead of the window-count bar.
		if (isFishEyeMode && isShowBarType == 5) {

			mPlayModeLayout.setVisibility(View.GONE);
			mDisPlayModeLayout.setVisibility(View.VISIBLE);
			mInstallationModeLayout.setVisibility(View.VISIBLE);

			mSnapshotRecordLayout.setVisibility(View.VISIBLE);

			mCaptureAllBtn.setVisibility(View.GONE);
			mStartRecordAllBtn.setVisibility(View.GONE);
			mStopRecordAllBtn.setVisibility(View.GONE);
			mClearBtn.setVisibility(View.GONE);
			mBalancedBtn.setVisibility(View.GONE);
			mFluentBtn.setVisibility(View.GONE);
			mStretchBtn.setVisibility(View.GONE);
			mOriginBtn.setVisibility(View.GONE);
			mFourThreeBtn.setVisibility(View.GONE);
			mSixteenNineBtn.setVisibility(View.GONE);

			mInstallationModeBtn.setVisibility(View.VISIBLE);
			mCruiseBtn.setVisibility(View.VISIBLE);
			mDisplayModeBtn.setVisibility(View.VISIBLE);

		} else {

			mPlayModeLayout.setVisibility(View.VISIBLE);
			mDisPlayModeLayout.setVisibility(View.GONE);
			mInstallationModeLayout.setVisibility(View.GONE);
			mCruiseBtn.setVisibility(View.GONE);

		}

	}

	private void initPTZDialog() {

		// Creates the PTZ controller and the speed dialog once. The slider writes ptzSpeed, and
		// the dialog swaps the speed button's icon while it is shown.
		if (ptzController == null) {
			ptzController = new PTZController(mScDevice);
		}
		if (ptzspeexDialog == null) {
			ptzspeexDialog = new Dialog(getActivity(), R.style.dialog_style);
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ptzspeex_dialog, null);
			if (ptzspeexBar == null) {
				ptzspeexBar = (Slider) contentView.findViewById(R.id.ptzspeexseek);
				ptzSpTextView = (TextView) contentView.findViewById(R.id.ptz_speexseek_textview);
				ptzspeexBar.setValue(ptzSpeed);

				ptzSpTextView.setText(String.valueOf(ptzSpeed));
			} else {
				ptzspeexBar.setValue(ptzSpeed);
				ptzSpTextView.setText(String.valueOf(ptzSpeed));
			}

			ptzspeexBar.setOnValueChangedListener(new Slider.OnValueChangedListener() {

				@Override
				public void onValueChanged(int value) {

					ptzSpeed = value;
					ptzSpTextView.setText(String.valueOf(ptzSpeed));

				}
			});

			ptzspeexDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {

					mCloudSpeedBtn.getIcon().setImageResource(R.drawable.ptz_speed_selector);

				}
			});
			ptzspeexDialog.setOnShowListener(new DialogInterface.OnShowListener() {

				@Override
				public void onShow(DialogInterface arg0) {

					mCloudSpeedBtn.getIcon().setImageResource(R.drawable.ptz_speed_pre_selector);
				}
			});
			ptzspeexDialog.setContentView(contentView);
			ptzspeexDialog.setCanceledOnTouchOutside(true);

		}

	}

	private void initPageView() {
Log.e(TAG, "===========>> initPageView");
		// Creates the adapter with every window listener, and the pager group that shares
		// mPlayVideoDataList, so the views see every change to slot data. The indicator follows
		// the pager and reports page changes to LivePageChangeListener.
		mDragGridViewAdapter = new DragGridViewAdapter(getActivity(), onLivePlusImageBtnTouchListener,
				onLivePlusImageBtnClickListener, onLiveRefreshBtnTouchListener,
				onLiveRefreshBtnClickListener,onLlightOrArlamClickListener,onPairClickListener,onPreStartClickListener,mLiveHandler);

		mLiveViewPager = new VideoViewerLayoutGroup(getActivity(), mPlayVideoDataList, mLiveHandler); // 初始化正在播放的View容器
		mLiveViewPager.setAdapter(mDragGridViewAdapter); // 为viewPager设置adapter
		mLiveViewPager.setOnDragMultiViewListener(onDragMultiViewListener);
		mLiveViewPager.setLiveActivity(true);

		mIndicator = new IconPageIndicator(getActivity());
		mIndicator.setViewPager(mLiveViewPager);
		mIndicator.notifyDataSetChanged();
		mIndicator.setOnPageChangeListener(new LivePageChangeListener());
		mLiveViewPager.setCurrentItem(0);
		setSelectedVideoViewsBGColor();
		mLiveViewPageIndicatorLayout = (LinearLayout) parentView.findViewById(R.id.indicator_layout);
		mLiveViewPageIndicatorLayout.addView((View) mIndicator);

	}

	private void initPlayModeToolBar() {
		// Binds the window-count buttons. The add order must match the child order in the layout
		// (see mPlayModeList), and the button for the current count is lit.
		mPlayModeList.clear();
		mPlayModeLayout = (LinearLayout) parentView.findViewById(R.id.view_mode_layout);

		mShowFourWindowsBtn = (ButtonIcon) parentView.findViewById(R.id.show_four_windows);
		mPlayModeList.add(new MenuData(R.id.show_four_windows, R.drawable.mode_4, R.drawable.mode_4_on));
		mShowFourWindowsBtn.setOnClickListener(playModeOnClickListener);

		mShowSixWindowsBtn = (ButtonIcon) parentView.findViewById(R.id.show_six_windows);
		mPlayModeList.add(new MenuData(R.id.show_six_windows, R.drawable.mode_6, R.drawable.mode_6_on));
		mShowSixWindowsBtn.setOnClickListener(playModeOnClickListener);

		mShowEightWindowsBtn = (ButtonIcon) parentView.findViewById(R.id.show_eight_windows);
		mPlayModeList.add(new MenuData(R.id.show_eight_windows, R.drawable.mode_8, R.drawable.mode_8_on));
		mShowEightWindowsBtn.setOnClickListener(playModeOnClickListener);

		mShowNineWindowsBtn = (ButtonIcon) parentView.findViewById(R.id.show_nine_windows);
		mPlayModeList.add(new MenuData(R.id.show_nine_windows, R.drawable.mode_9, R.drawable.mode_9_on));
		mShowNineWindowsBtn.setOnClickListener(playModeOnClickListener);

		mShowSixteenWindowsBtn = (ButtonIcon) parentView.findViewById(R.id.show_sixteen_windows);
		mPlayModeList.add(new MenuData(R.id.show_sixteen_windows, R.drawable.mode_16, R.drawable.mode_16_on));
		mShowSixteenWindowsBtn.setOnClickListener(playModeOnClickListener);

		// init show mode state..
		switch (mLiveViewPager.getmShowViews()) {
		case 4:
			mShowFourWindowsBtn.getIcon().setImageResource(R.drawable.mode_4_on);
			break;
		case 6:
			mShowSixWindowsBtn.getIcon().setImageResource(R.drawable.mode_6_on);
			break;
		case 8:
			mShowEightWindowsBtn.getIcon().setImageResource(R.drawable.mode_8_on);
			break;
		case 9:
			mShowNineWindowsBtn.getIcon().setImageResource(R.drawable.mode_9_on);
			break;
		case 16:
			mShowSixteenWindowsBtn.getIcon().setImageResource(R.drawable.mode_16_on);
			break;
		}


	}

	private void initPlayTool() {

		// Rebuilds the toolbar after each inflate. The bar-type lists are filled in index order
		// 0..6 to match isShowBarType. Landscape puts every tool in one row, led by the
		// channel-list button. Portrait splits the tools over a two-page pager: five tools and a
		// right arrow on page one; the left arrow, the rest of the tools and padding cells on page
		// two.
		toolLayoutsList.clear();
		mShowBarTypeList.clear();
		mShowBarTypeBtnList.clear();
		mLiveMenuBottomLand = (LinearLayout) parentView.findViewById(R.id.liveview_menu_bottom_land);
		mLiveToolBar = (LinearLayout) parentView.findViewById(R.id.livetool_layout);
		mLiveTooLBarLayout = (LinearLayout) parentView.findViewById(R.id.live_tool_bar);

		mLivePlayStopBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaystop);
		mLivePlayStopAllBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaystopall);
		mLivePlaySoundBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaysound);
		mLiveSnapshotBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaysnapshot);
		mShowBarTypeList.add(new MenuData(R.id.liveplaysnapshot, R.drawable.snapshot, R.drawable.snapshot_on));
		mShowBarTypeBtnList.add(mLiveSnapshotBtn);
		mLivePlayRecordBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaysrecord);
		mShowBarTypeList.add(new MenuData(R.id.liveplaysrecord, R.drawable.record, R.drawable.record_on));
		mShowBarTypeBtnList.add(mLivePlayRecordBtn);

		mLiveListBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaylist);

			mLivePlayTypeBtn = (ButtonIcon) parentView.findViewById(R.id.playtype);
			mShowBarTypeList.add(new MenuData(R.id.playtype, R.drawable.live_stream_turn, R.drawable.live_stream_turn_on));
			mShowBarTypeBtnList.add(mLivePlayTypeBtn);
		mLivePlayScreenBtn = (ButtonIcon) parentView.findViewById(R.id.videosizebtn);
		mShowBarTypeList.add(new MenuData(R.id.videosizebtn, R.drawable.live_video_scale, R.drawable.live_video_scale_on));
		mShowBarTypeBtnList.add(mLivePlayScreenBtn);

		mLivePlayAllTypeBtn = (ButtonIcon) parentView.findViewById(R.id.playalltype);
		mShowBarTypeList.add(new MenuData(R.id.playalltype, R.drawable.live_stream_all_turn, R.drawable.live_stream_all_turn_on));
		mShowBarTypeBtnList.add(mLivePlayAllTypeBtn);
		mLiveFavoriteBtn = (ButtonIcon)parentView.findViewById(R.id.favorite);
		liveIsFavorite();
		if("cortexview".equals("iuvsplus")) {
			mRemoteVideoBtn = (ButtonIcon) parentView.findViewById(R.id.remotevideo_play);
		}
		mLiveFishEyesBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes);


		mLivePlayCloudBtn = (ButtonIcon) parentView.findViewById(R.id.liveplaycloud);
		mShowBarTypeList.add(new MenuData(R.id.liveplaycloud, R.drawable.live_ptz, R.drawable.live_ptz_on));
		mShowBarTypeBtnList.add(mLivePlayCloudBtn);

		mLiveDualTalkBtn = (ButtonIcon) parentView.findViewById(R.id.livedualtalk);
		mShowBarTypeList.add(new MenuData(R.id.liveplaysound, R.drawable.live_dual_talker, R.drawable.live_dual_talk_on));
		mShowBarTypeBtnList.add(mLiveDualTalkBtn);

		mToolArrowLeftBtn = (ButtonIcon) parentView.findViewById(R.id.device_arrow_left_btn);
		mToolArrowRightBtn = (ButtonIcon) parentView.findViewById(R.id.device_arrow_right_btn);

		mCloudLayout = (LinearLayout) parentView.findViewById(R.id.liveplay_cloudtool);

		mToolBarLayout = (LinearLayout) parentView.findViewById(R.id.toolbar_layout);
		mLiveScreenLayout = (LinearLayout) parentView.findViewById(R.id.live_screen_tool_layout);

		if(isOrientationLand())
			toolLayoutsList.add(mLiveListBtn);

		toolLayoutsList.add(mLiveSnapshotBtn);
		toolLayoutsList.add(mLivePlayRecordBtn);
		toolLayoutsList.add(mLiveDualTalkBtn);
		toolLayoutsList.add(mLivePlayCloudBtn);
		toolLayoutsList.add(mLivePlayTypeBtn);

		toolLayoutsList.add(mLivePlayStopAllBtn);
		toolLayoutsList.add(mLivePlaySoundBtn);
		if(mRemoteVideoBtn != null) {
			toolLayoutsList.add(mRemoteVideoBtn);
		}

		toolLayoutsList.add(mLiveFavoriteBtn);

		if(isOrientationPort())
			toolLayoutsList.add(mLivePlayScreenBtn);

		mLiveTooLBarLayout.removeAllViews();
		final int childNumber = toolLayoutsList.size();

		if(isOrientationPort()){
			int toolBarFirstPageChildNumber = 5;
			viewList.clear();
			mToolBarViewPager = new ViewPager(getActivity());
			// swap the pager's scroller for one with a fixed scroll duration
			try {
				// The pager's private scroller is replaced through reflection with a
				// FixedScroller. If the field is missing or inaccessible, the default scroller
				// stays.
				Field mScroller = ViewPager.class.getDeclaredField("mScroller");
				mScroller.setAccessible(true);
				AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
				FixedScroller scroller = new FixedScroller(mToolBarViewPager.getContext(), sInterpolator);
				mScroller.set(mToolBarViewPager, scroller);
			} catch (NoSuchFieldException e) {
			}catch (IllegalArgumentException e) {
			}catch (IllegalAccessException e) {
			}

			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			LinearLayout layout1 = new LinearLayout(getActivity());
			layout1.setLayoutParams(layoutParams);

			LinearLayout layout2 = new LinearLayout(getActivity());
			layout2.setLayoutParams(layoutParams);



			viewList.add(layout1);
			viewList.add(layout2);


			for(int i = 0;i <toolBarFirstPageChildNumber; i++){

				ButtonIcon tool =  toolLayoutsList.get(i);
				if(tool.getId() == R.id.videosizebtn){
					tool.setVisibility(View.GONE);
				}
				else{
					tool.setVisibility(View.VISIBLE);
				}
				layout1.addView(tool);
			}

			if(childNumber > 5){
				mToolArrowRightBtn.setVisibility(View.VISIBLE);
				layout1.addView(mToolArrowRightBtn);
			}

			if(childNumber> 5){
				mToolArrowLeftBtn.setVisibility(View.VISIBLE);
				layout2.addView(mToolArrowLeftBtn);
				for(int i = toolBarFirstPageChildNumber;i <childNumber; i++){

					ButtonIcon tool =  toolLayoutsList.get(i);
					if("cortexview".equals("iuvsplus")){

					}
					else{
						if(tool.getId() == R.id.videosizebtn){
							tool.setVisibility(View.GONE);
						}
						else{
							tool.setVisibility(View.VISIBLE);
						}
					}

					layout2.addView(tool);
				}

				// Empty weighted cells keep page two's buttons as wide as page one's. Example:
				// nine portrait tools put five tools and an arrow on page one; page two holds the
				// arrow, four tools and 5 - 4 = 1 empty cell, six cells on each page.
				int emptyLayoutNum = childNumber - toolBarFirstPageChildNumber;

				// pad the second page with empty weighted cells so its buttons keep the first page's widths
				if(emptyLayoutNum > 0) {
					for (int i = 0; i < toolBarFirstPageChildNumber - emptyLayoutNum; i++) {
						LinearLayout layout = new LinearLayout(getActivity());
						LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

						layout.setLayoutParams(layoutParams_);
						layout2.addView(layout);
					}
				}
			}

			// Pager adapter over the two page layouts. Each page is added on instantiate and
			// removed on destroy, and the page view itself is the key object.
			PagerAdapter pgrAdapter = new PagerAdapter() {

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0==arg1;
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
				public int getItemPosition(Object object) {
					return super.getItemPosition(object);
				}

				@Override
				public Object instantiateItem(ViewGroup container,int position) {
					container.addView(viewList.get(position));
					return viewList.get(position);
				}
			};
			mToolBarViewPager.setAdapter(pgrAdapter);
			mLiveTooLBarLayout.addView(mToolBarViewPager);

		}
		else{
			mLiveTooLBarLayout.setVisibility(View.VISIBLE);
			for(int i = 0;i <childNumber; i++){
				ButtonIcon tool =  toolLayoutsList.get(i);
				tool.setVisibility(View.VISIBLE);
				mLiveTooLBarLayout.addView(tool);
			}
		}
		mLiveTooLBarLayout.requestLayout();

		mMsgText = (TextView) parentView.findViewById(R.id.liveplay_msg_textview);

		mLivePlayStopBtn.setOnClickListener(toolBarBtnonClickListener);
		mLivePlayStopAllBtn.setOnClickListener(toolBarBtnonClickListener);
		mLiveSnapshotBtn.setOnClickListener(toolBarBtnonClickListener);
		mLivePlayScreenBtn.setOnClickListener(toolBarBtnonClickListener);
		mLivePlayRecordBtn.setOnClickListener(toolBarBtnonClickListener);
		mLiveListBtn.setOnClickListener(toolBarBtnonClickListener);
		mLivePlayCloudBtn.setOnClickListener(toolBarBtnonClickListener);
			mLivePlayTypeBtn.setOnClickListener(toolBarBtnonClickListener);
		mLivePlayAllTypeBtn.setOnClickListener(toolBarBtnonClickListener);
		mLiveFavoriteBtn.setOnClickListener(toolBarBtnonClickListener);
		mLiveDualTalkBtn.setOnClickListener(toolBarBtnonClickListener);
		mLiveFishEyesBtn.setOnClickListener(toolBarBtnonClickListener);


		if(isOrientationPort()){
			mToolArrowLeftBtn.setOnClickListener(toolBarBtnonClickListener);
			mToolArrowRightBtn.setOnClickListener(toolBarBtnonClickListener);
		}

		mLivePlaySoundBtn.setOnClickListener(toolBarBtnonClickListener);
		if(mRemoteVideoBtn != null) {
			mRemoteVideoBtn.setOnClickListener(toolBarBtnonClickListener);
		}
		setButtonState();

	}

	private void initPortView() {
		if (null != mLiveViewPagerLayout) {
			mLiveViewPagerLayout.removeAllViews();
		}
		if (null != mLiveViewPageIndicatorLayout) {
			mLiveViewPageIndicatorLayout.removeAllViews();
		}

		mLiveViewPagerLayout = (FrameLayout) parentView.findViewById(R.id.pager_layout);

		// The portrait pager size is measured once. The global layout listener copies the measured
		// width, and setViewPagePortWidthAndHeight derives a 4:3 height; later inflates reuse the
		// stored width.
		if(mViewPageWidthPort == 0){
			mLiveViewPagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if(isOrientationPort()){
								if("cortexview".equals("iuvsplus")){
									mViewPageWidthPort = mLiveViewPagerLayout.getMeasuredWidth();
									mViewPageHeightPort = mLiveViewPagerLayout.getMeasuredHeight();
									setViewPagePortWidthAndHeight();

								}
								else if(mViewPageWidthPort != mLiveViewPagerLayout.getMeasuredWidth() || mViewPageHeightPort !=  mLiveViewPagerLayout.getMeasuredHeight()){
									mViewPageWidthPort = mLiveViewPagerLayout.getMeasuredWidth();
									setViewPagePortWidthAndHeight();

								}

							}
						}
					});
		}
		else{
			setViewPagePortWidthAndHeight();
		}
		mLiveViewPagerLayout.addView(mLiveViewPager);
		mLiveViewPager.requestLayout();

		mLiveViewPageIndicatorLayout = (LinearLayout) parentView.findViewById(R.id.indicator_layout);
		mLiveViewPageIndicatorLayout.addView((View)mIndicator);


		initHeadListener();
		initPlayTool();
		initPlayModeToolBar();

		initSnapshotRecordBar();
		initCloudButton();
		initFishEyesModeToolBar();
		initFishEyeViews();
		initDualTalkViews();

	}

	private void initSnapshotRecordBar() {
		// Binds the snapshot, record and stream bar. The four ratio buttons exist only in the
		// portrait layout, so they are bound only there.
		mSnapshotRecordLayout = (LinearLayout) parentView.findViewById(R.id.live_snapshot_record_tool);

		mCaptureAllBtn = (Button) parentView.findViewById(R.id.live_capture_all_btn);
		mCaptureAllBtn.setOnClickListener(snapshotRecordOnClickListener);
		mStartRecordAllBtn = (Button) parentView.findViewById(R.id.live_start_record_all_btn);
		mStartRecordAllBtn.setOnClickListener(snapshotRecordOnClickListener);
		mStopRecordAllBtn = (Button) parentView.findViewById(R.id.live_stop_record_all_btn);
		mStopRecordAllBtn.setOnClickListener(snapshotRecordOnClickListener);

		// 数字画质
		mClearBtn = (RadioButton) parentView.findViewById(R.id.live_clear_btn);
		mClearBtn.setOnClickListener(snapshotRecordOnClickListener);
		mBalancedBtn = (RadioButton) parentView.findViewById(R.id.live_balanced_btn);
		mBalancedBtn.setOnClickListener(snapshotRecordOnClickListener);
		mFluentBtn = (RadioButton) parentView.findViewById(R.id.live_fluent_btn);
		mFluentBtn.setOnClickListener(snapshotRecordOnClickListener);
		mCustomBtn = (Button) parentView.findViewById(R.id.live_custom_btn);
		mCustomBtn.setOnClickListener(snapshotRecordOnClickListener);

		// 横屏无画质和拉伸设置
		if (isOrientationPort()) {
			mStretchBtn = (RadioButton) parentView.findViewById(R.id.video_stretch);
			mStretchBtn.setOnClickListener(snapshotRecordOnClickListener);
			mOriginBtn = (RadioButton) parentView.findViewById(R.id.video_origin);
			mOriginBtn.setOnClickListener(snapshotRecordOnClickListener);
			mFourThreeBtn = (RadioButton) parentView.findViewById(R.id.video_four_three);
			mFourThreeBtn.setOnClickListener(snapshotRecordOnClickListener);
			mSixteenNineBtn = (RadioButton) parentView.findViewById(R.id.video_sixteen_nine);
			mSixteenNineBtn.setOnClickListener(snapshotRecordOnClickListener);
		}
	}

	private boolean isOrientationLand() {
		// False when detached, so callers treat a detached fragment as neither orientation.
		if (getActivity() == null) {
			return false;
		}
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isOrientationPort() {
		if (getActivity() == null) {
			return false;
		}
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private boolean isSupportStream(int streamType) {
		// Whether the selected window's channel supports the given stream type.
		PlayVideoData pvData = mPlayVideoDataList.get(mCurrPosition);
		return mDevManager.checkSupportStreamType(pvData.getDvrId(), pvData.getChannel(), streamType);
	}

	private int outPutFishEyeInfo(int index) {
		// Maps display-mode code 0..13 to the FishEyeInfo ordinal the renderer uses: four ceiling,
		// four desktop, three wall and three tilt modes. Unknown codes give 0.
		int userIndex = 0;
		if (index == 0) {
			userIndex = FishEyeInfo.FISH_CEILING_VR.ordinal();
		} else if (index == 1) {
			userIndex = FishEyeInfo.FISH_CEILING_CYLIND3D.ordinal();
		} else if (index == 2) {
			userIndex = FishEyeInfo.FISH_CEILING_CYLIND180.ordinal();
		} else if (index == 3) {
			userIndex = FishEyeInfo.FISH_CEILING_4PTZ.ordinal();
		} else if (index == 4) {
			userIndex = FishEyeInfo.FISH_DESKTOP_VR.ordinal();
		} else if (index == 5) {
			userIndex = FishEyeInfo.FISH_DESKTOP_CYLIND3D.ordinal();
		} else if (index == 6) {
			userIndex = FishEyeInfo.FISH_DESKTOP_CYLIND180.ordinal();
		} else if (index == 7) {
			userIndex = FishEyeInfo.FISH_DESKTOP_4PTZ.ordinal();
		} else if (index == 8) {
			userIndex = FishEyeInfo.FISH_WALL_VR.ordinal();
		} else if (index == 9) {
			userIndex = FishEyeInfo.FISH_WALL_NORMAL.ordinal();
		} else if (index == 10) {
			userIndex = FishEyeInfo.FISH_WALL_4PTZ.ordinal();
		} else if (index == 11) {
			userIndex = FishEyeInfo.FISH_TILT_VR.ordinal();
		} else if (index == 12) {
			userIndex = FishEyeInfo.FISH_TILT_NORMAL.ordinal();
		} else if (index == 13) {
			userIndex = FishEyeInfo.FISH_TILT_4PTZ.ordinal();
		}

		return userIndex;
	}

	private void playVideo(String devName, int channel, int position, int playType, boolean isPlay) {
		// Starts one window through onActivityResult with request 3 and result 2, which
		// progressPlayVideo reads as startType 3 (play) and playType 2 (single window). isPlay
		// travels as fromRestoreData, which keeps fisheye mode on.
		Log.e(TAG, position + "=================>> playVideo");
		if (position < 0 || position >= mPlayVideoDataList.size())
			return;
		Intent playIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("devicename", devName);
		bundle.putInt("channel", channel);
		bundle.putInt("view", position);
		bundle.putInt("playtype", playType);
		bundle.putBoolean("fromRestoreData", isPlay);
		playIntent.putExtras(bundle);
		onActivityResult(3, 2, playIntent);
	}

	private void playVideoAfterStopPreVideo(final int pos, final String deviceName, final int channel, final boolean isReStart,
											final boolean isPlay, final int streamType) {
		// Stops whatever the slot shows. For a real play it then stops any other slot showing the
		// same channel; that search runs after this slot's channel is cleared, so it cannot match
		// the slot itself. The slot is then filled and stamped with the current time as its play
		// flag. The start runs on a new thread because it can block while waiting for login.
		stopPreVideoView(pos, isReStart);
		if (isPlay) {
			checkAndStopSameVideoView(deviceName, channel);
		}

		// Played and not stopped here, so page changes and stop-all treat the slot as wanting to
		// play even before the stream opens.
		PlayVideoData pvData = mPlayVideoDataList.get(pos);
		pvData.setChannel(channel);
		pvData.setDeviceName(deviceName);
		pvData.setPlayed(true);
		pvData.setStop(false);
		pvData.setFlag(System.currentTimeMillis());

		new Thread() {
			@Override
			public void run() {
				handleLiveStart(deviceName, channel, pos, isReStart, streamType);
				super.run();
			}
		}.start();

	}

	private void processPlayVideoViewSuccessful(PlayVideoData playVideoData) {

		// Handles open-stream success (message 15). The window is found by device, channel and
		// play flag, and replies for a window not on the visible page, or no longer matching, are
		// dropped. The window's buttons are then refreshed, its loading and stop flags cleared,
		// and the viewer redrawn.
		int position = getRenderView(playVideoData.getDvrId(), playVideoData.getChannel(), playVideoData.getFlag());
		Log.e(TAG,"===========>>> processPlayVideoViewSuccessful: "+position);
		Log.e(TAG,"===========>>> processPlayVideoViewSuccessful: channel:   "+playVideoData.getChannel()+ "======:flag:  "+playVideoData.getFlag());

		// Off-page windows and -1 from the lookup both return here.
		if (position < mCurrPageIndex || position >= mCurrPageIndex + mLiveViewPager.getmShowViews())
			return;

		if (position < 0)
			return;

		PlayVideoData pvData = mPlayVideoDataList.get(position);
		if (!pvData.isUsed()) {
			return;
		}

		showOperationBtnInWindow(position);

		// With the talk bar open (type 6), only the selected window's badge is refreshed.
		if (isShowBarType == 6) {
			if (position == mCurrPosition) {
				showDualTalkBtnInWindow(position);
			}
		} else {
			showDualTalkBtnInWindow(position);
		}

		// Marks the stream good; startRender draws only slots with this flag.
		pvData.setPlaySuccessful(true);

		if (pvData.isLoading()) {
			pvData.setLoading(false);
		}

		if (pvData.isStop()) {
			pvData.setStop(false);
		}

		VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		videoViewerLayout.getVideoViewer().playRefresh(playVideoData.getDvrId(), playVideoData.getChannel(), null);

		if (isShowPTZTool) {
			if (mLiveViewPager.getmShowViews() == 1) {
				videoViewerLayout.showPTZArrowTool();
			}
		} else {
			videoViewerLayout.hidePTZArrowTool();
		}

		// Stream buttons follow the selected window when its stream changes while a stream bar is
		// open.
		if (position == mCurrPosition && (isShowBarType == 2 || isShowBarType == 4)) {
			setBtnTextColorByStreamType(pvData.getStreamType());
		}

	}

	private void progressActionFavorite() {

		PlayVideoData pvData = mPlayVideoDataList.get(mCurrPosition);

		if (pvData.isUsed()) {
			String devName = pvData.getDeviceName();
			int channel = pvData.getChannel();
			if (!mDBhelper.isFavorite(devName, channel)) {
				mDBhelper.saveFavorite(devName, channel);
				if (mLiveHandler != null) {
					mLiveHandler.sendEmptyMessage(132);
				}
			} else {
				mDBhelper.deleteFavorite(devName, channel);
				if (mLiveHandler != null) {
					mLiveHandler.sendEmptyMessage(149);
				}
			}
		}
	}

	/**
	 * 显示收藏的通道
	 */
	private void progressFavoriteListPlay() {

		// Plays the saved favourites across the grid. The grid size follows the count (7 or 8
		// favourites use 9 windows) and the pager returns to the first page. Slots past the
		// favourites are stopped; the first page plays and the remaining slots are filled as
		// previews that start when their page is shown.
		EyeHomeDevice[] dvrs = mDevManager.getAllDevices();

		if (dvrs != null && dvrs.length > 0) {

			List<ChildInfo> favorites = mDBhelper.loadFavoriteChannels(dvrs);

			if (favorites != null) {

				int playModel;

				final int shouldPlayNum = favorites.size();
				if (shouldPlayNum > 6 && shouldPlayNum < 9) {
					playModel = getPageViews(9);
				} else {
					playModel = getPageViews(shouldPlayNum);
				}
				oldPlayMode = playModel;
				oldShowViews = playModel;

				oldPage = 0;
				// ceil(80 / grid size); for example, 9 windows per page gives ceil(8.89) = 9
				// pages.
				mPages = (int) Math.ceil((float) 80 / (float) (playModel));
				mTotalViews = mLiveViewPager.getChildCount();
				mCurrPageIndex = 0;

				/**
				 * 不管之前是什么模式，显示之前都要先恢复到正常模式，然后再重新设置View大小
				 */
				setAllVideoViewsToNormalScreen();
				mLiveViewPager.setmShowViews(playModel);
				mLiveViewPager.requestLayout();
				mLiveViewPager.setCurrentItem(0);

				// Example: 7 favourites give grid 9, favNum 7 and playNum 7.
				int favNum = Math.min(shouldPlayNum, mTotalViews);
				int playNum = Math.min(favNum, playModel);
				// 先停掉没有播放的窗口
				for (int i = favNum; i < 48; i++) {
					// Slots past the favourites are cleared so no older channel remains.
					stopPreVideoView(i, false);
				}
				isGoingToBePlayOrStopNum = playNum;

				for (int i = 0; i < favNum; i++) {
					ChildInfo channel = favorites.get(i);
					EyeHomeDevice dvr = mDevManager.getEyeHomeDeviceByDevName(channel.getDeviceName());
					int streamType = getDefaultSupportStream(dvr, i);

					// A missing device ends the whole loop, and so does a user without preview
					// right, with a toast.
					if (dvr == null) {
						return;
					}

					if (dvr.getLoginRsp() == null) {
						dvr.setLoginRsp(mDevManager.scDevice.getLoginRsp(dvr.getDvrId()));
					}

					if (dvr.getLoginRsp() != null) {
						dvr.setChannelNum(dvr.getLoginRsp().getChannelNum());
					}

					UserRightParam usrRight = dvr.getUsrRight();
					if (usrRight == null) {
					} else if (usrRight.UserPreview != 0) {
					} else {
						toastUserAuthorized();
						return;
					}

					// Slots on the first page start their stream; later slots only store the
					// channel as a preview.
					if (i < playNum) {
						// 播放
						playVideoAfterStopPreVideo(i, channel.getDeviceName(), channel.getChannel(), true, true, streamType);
					} else {
						// 预览
						playVideoAfterStopPreVideo(i, channel.getDeviceName(), channel.getChannel(), false, false, streamType);
					}
				}

				mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
				mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
			}
		}

		setChannelPlayCount();

		mIndicator.notifyDataSetChanged();
	}

	/**
	 * Handles one picker result or internal request. playType is the result code: 4 plays every
	 * channel of the device from slot 0, 2 plays one channel. startType is the request code: 3
	 * plays into viewPos, 4 starts viewPos without stopping other copies of the channel, anything
	 * else plays into the selected window. mode is the stream type, -1 for the default.
	 */
	private void progressPlayVideo(final int mode, final String devName, final int startType, final int playType, int viewPos, final int channel) {
		int posIdx;
		EyeHomeDevice dvr = mDevManager.getEyeHomeDeviceByDevName(devName);

		if (dvr == null)
			return;

		if (dvr.getLoginRsp() == null) {
			dvr.setLoginRsp(mDevManager.scDevice.getLoginRsp(dvr
					.getDvrId()));
		}

		if (dvr.getLoginRsp() != null) {
			dvr.setChannelNum(dvr.getLoginRsp().getChannelNum());
		}

		UserRightParam usrRight = dvr.getUsrRight();
		if (usrRight == null) {
		} else if (usrRight.UserPreview != 0) {
		} else {
			toastUserAuthorized();
			return;
		}

		if (playType == 4) {
			int playModel;

			// Example: a 6-channel device gives a 6-window grid and plays all six; a 12-channel
			// device gives 16 windows per page and plays all twelve on page one.
			int shouldPlayNum = dvr.getChannelNum();
			if (shouldPlayNum > 6 && shouldPlayNum <= 9) {
				playModel = getPageViews(9);
			} else {
				playModel = getPageViews(shouldPlayNum);
			}

			oldPlayMode = playModel;
			oldShowViews = playModel;

			oldPage = 0;
			mPages = (int) Math.ceil((float) 80 / (float) (playModel));
			mTotalViews = mLiveViewPager.getChildCount();
			mCurrPageIndex = 0;

			/**
			 * 不管之前是什么模式，显示之前都要先恢复到正常模式，然后再重新设置View大小
			 */
			setAllVideoViewsToNormalScreen();

			mLiveViewPager.setmShowViews(playModel);
			mLiveViewPager.requestLayout();
			mLiveViewPager.setCurrentItem(0);

			// Capped by the number of child windows, then by the grid size for playNum.
			shouldPlayNum = shouldPlayNum <= mTotalViews ? shouldPlayNum : mTotalViews;
			int playNum = shouldPlayNum <= playModel ? shouldPlayNum : playModel;
			// 先停掉没有播放的窗口
			for (int i = shouldPlayNum; i < 48; i++) {
				stopPreVideoView(i, false);
			}
			// The countdown is set to the grid size, so the mask is sent after that many reports.
			isGoingToBePlayOrStopNum = playModel;

			int currPlayIdx = 0;
			for (int i = 0; i < shouldPlayNum; i++) {
				// Offline wired channels are skipped without using a slot. Offline wireless
				// channels are marked used and played so their window shows the offline view.
				if (!mDevManager.checkChannleIsOnline(dvr.getDvrId(), i)) {
					if (!AppUtil.checkIsWirelessDevice(dvr)) {
						continue;
					}else{ // 离线的无线设备通道只占位显示，不播放

						posIdx = i ;
						PlayVideoData pv = mPlayVideoDataList.get(posIdx);

						pv.setDeviceName(devName);
						pv.setChannel(i);
						pv.setDvrId(dvr.getDvrId());
						pv.setUsed(true);
						pv.setPlayed(true);
						pv.setStop(false);
						updateVideoViewer(posIdx,false,false);
						currPlayIdx++;
						continue;

					}
				}

				posIdx = currPlayIdx;
				if (currPlayIdx < playNum) {
					// 播放
					playVideoAfterStopPreVideo(posIdx, devName, i, true, true, mode);
				} else {
					// 预览
					playVideoAfterStopPreVideo(posIdx, devName, i, false, false, mode);
				}
				currPlayIdx++;
			}

			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
			mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);

		} else if (playType == 2) {

			// startType is the request code; playVideo sends 3.
			if (startType == 3) {
				// 播放
				playVideoAfterStopPreVideo(viewPos, devName, channel, true, true, mode);
			} else if (startType == 4) {
				// 预览
				playVideoAfterStopPreVideo(viewPos, devName, channel, true, false, mode);
			} else {
				playVideoAfterStopPreVideo(mCurrPosition, devName, channel, true, true, mode);
				viewPos = mCurrPosition;
			}

			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
			if (viewPos == mCurrPosition) {
				mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
			}
		}

		setChannelPlayCount();

		mIndicator.notifyDataSetChanged();
	}

	/**
	 * 播放通道列表
	 *
	 * @param channelList 通道列表
	 */
	private void progressPlayVideoList(ArrayList<ChildInfo> channelList) {

		// Plays a list of chosen channels from slot 0, after stopping every window with its info
		// cleared. Channels whose device is missing or not logged in leave their slot empty. Only
		// the first page plays; later slots are filled as previews.
		EyeHomeDevice[] devs = mDevManager.getAllDevices();

		if (devs != null && devs.length > 0) {

			int playModel;

			int shouldPlayNum = channelList.size();
			if (shouldPlayNum > 0) {

				if (shouldPlayNum > 6 && shouldPlayNum <= 9) {
					playModel = getPageViews(9);
				} else {
					playModel = getPageViews(shouldPlayNum);
				}
				oldPlayMode = playModel;
				oldShowViews = playModel;
				oldPage = 0;

				mPages = (int) Math.ceil((float) 80 / (float) (playModel));
				mTotalViews = mLiveViewPager.getChildCount();
				mCurrPageIndex = 0;

				/**
				 * 不管之前是什么模式，显示之前都要先恢复到正常模式，然后再重新设置View大小
				 */
				setAllVideoViewsToNormalScreen();

				mLiveViewPager.setmShowViews(playModel);
				mLiveViewPager.requestLayout();
				mLiveViewPager.setCurrentItem(0);

				shouldPlayNum = shouldPlayNum <= mTotalViews ? shouldPlayNum : mTotalViews;
				int playNum = shouldPlayNum <= playModel ? shouldPlayNum : playModel;

				// Everything is stopped and cleared first, so the slots hold only the new list.
				stopAllLivePlay(true);

				isGoingToBePlayOrStopNum = playNum;

				for (int i = 0; i < shouldPlayNum; i++) {
					ChildInfo childInfo = channelList.get(i);
					EyeHomeDevice devInfo = mDevManager.getEyeHomeDeviceByDevName(childInfo.getDeviceName());

					if (devInfo == null)
						continue;

					if (!devInfo.isLogined()) {
						continue;
					}

					if (devInfo.getLoginRsp() == null) {
						devInfo.setLoginRsp(mDevManager.scDevice.getLoginRsp(devInfo.getDvrId()));
					}

					if (devInfo.getLoginRsp() != null) {
						devInfo.setChannelNum(devInfo.getLoginRsp().getChannelNum());
					}

					UserRightParam usrRight = devInfo.getUsrRight();
					if (usrRight == null) {
					} else if (usrRight.UserPreview != 0) {
					} else {
						toastUserAuthorized();
						return;
					}

					// Only the 48 slots exist.
					if (i >= 48)
						break;

					if (i < playNum) {
						// 播放
						playVideoAfterStopPreVideo(i, devInfo.getDeviceName(), childInfo.getChannel(), true, true, -1);
					} else {
						// 预览
						playVideoAfterStopPreVideo(i, devInfo.getDeviceName(), childInfo.getChannel(), false, false, -1);
					}

				}

				mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
				mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
			}
		}

		setChannelPlayCount();

		mIndicator.notifyDataSetChanged();
	}

	private void quitFishMode() {

		// Leaves fisheye. The saved windows-per-page come back, and the pager moves to page
		// mCurrPageIndex divided by that count. The division is done in integers before Math.ceil,
		// so window 5 in a 4-window grid gives page 1. The fisheye source is released while the GL
		// view is paused.
		mLiveViewPager.setmShowViews(mLiveViewPager.getmFishEyeShowViews());

		oldPage = (int) Math.ceil(mCurrPageIndex / mLiveViewPager.getmFishEyeShowViews());
		mLiveViewPager.setCurrentItem(oldPage);
		mLiveViewPager.requestLayout();

		if (isOrientationPort()) {
			if (mToolBarLayout != null) {
				mToolBarLayout.setVisibility(View.VISIBLE);
				mCloudLayout.setVisibility(View.GONE);
				mFishEyesModeLayout.setVisibility(View.GONE);
			}
		} else {
			mPlayModeLayout.setVisibility(View.VISIBLE);
			mDisPlayModeLayout.setVisibility(View.GONE);
			mInstallationModeLayout.setVisibility(View.GONE);
		}

		mSnapshotRecordLayout.setVisibility(View.GONE);
		isShowBarType = -1;
		mSelectScreenNum = -1;
		isCruise = false;
		ApplicationAttr.isFishEyeMode = false;
		isFishEyeMode = false;

		// The GL view may be null when fisheye was never entered, as in onStop.
		if (mGLView != null) {
			mGLView.waitPause();
			mScDevice.releaseFishEyeSource();
			mGLView.onResume();
			mGLView.setFishEyeMode(false);
			mGLView.getRenderer().setFishEyeMode(false);
		}

		mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode);

	}

	private void refreshCloudStatus() {
		// Shows the PTZ arrows on the selected window only when PTZ is on and one window fills the
		// pager; hides them otherwise.
		VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
		if(isShowPTZTool == false) {
			videoViewerLayout.hidePTZArrowTool();
		} else {
			if(mLiveViewPager.getmShowViews() == 1) {
				videoViewerLayout.showPTZArrowTool();
			}
		}
	}

	private void refreshRelayModeVideo(int position) {
		// Replays the slot's channel with its last stream. A -1 from the tag search is ignored.
		if (position >= 0) {
			PlayVideoData curVideoData = mPlayVideoDataList.get(position);
			playVideo(curVideoData.getDeviceName(), curVideoData.getChannel(),
					position, curVideoData.getStreamType(), false);
		}
	}

	private void refreshVideoActive() {

		// Tells each device which of its channels are on screen. In the grid it waits until the
		// countdown from getPlayorStopVideoNum reaches 1, then sends one bit per channel of each
		// device on the page; channels 0 and 3 give mask 0b1001 = 9. In full screen only the
		// selected channel's bit is sent.
		if (!isFullScreen) {
			if (isGoingToBePlayOrStopNum == 1) {
				List<DvrInfo> dvrInfoList = getUsedorPlayedDevInfo();
				for (DvrInfo dvrInfo : dvrInfoList) {
					int dvrID = dvrInfo.getDvrID();
					int enableChannelMask = 0;
					if (dvrID >= 0) {
						List<Integer> channelList = dvrInfo.getChannelList();
						Iterator<Integer> iterator = channelList.iterator();
						while (iterator.hasNext()) {
							int channel = ((Integer) iterator.next()).intValue();
							enableChannelMask |= (1 << channel);
						}
						mScDevice.sendVideoActiveReq(dvrID, enableChannelMask);
					}
				}
			} else {
				isGoingToBePlayOrStopNum--;
			}
		} else {
			PlayVideoData pvideoData = mPlayVideoDataList.get(mCurrPosition);
			if (pvideoData.isUsed()) {
				int dvrID = pvideoData.getDvrId();
				if (dvrID < 0) {
					return;
				}
				int enableChannelMask = 0;
				int channel = pvideoData.getChannel();
				enableChannelMask |= (1 << channel);
				mScDevice.sendVideoActiveReq(dvrID, enableChannelMask);
			}
		}

	}

	private void removeLiveAnimAndView(int position, int itemCount, boolean isRecoverSize) {
		Log.e(TAG, "=======>>1111 removeLiveAnimAndView  ");
		// An itemCount above 0 redraws windows 0 to itemCount - 1; otherwise only position. This
		// form always passes false for stopRender and passes isRecoverSize as the wireless flag.
		if (itemCount > 0) {

			for (int i = 0; i < itemCount; i++) {
				updateVideoViewer(i, false, isRecoverSize);
			}
		} else {
			updateVideoViewer(position, false, isRecoverSize);
		}
	}

	private void removeLiveAnimAndView(int position, int itemCount,
			boolean isRecoverSize, boolean isPartial) {
		Log.e(TAG, "=======>>2222 removeLiveAnimAndView  ");
		// The four-argument form passes its two flags straight through as stopRender and
		// stopWireless.
		if (itemCount > 0) {
			for (int i = 0; i < itemCount; i++) {
				updateVideoViewer(i, isRecoverSize, isPartial);
			}
		} else {
			updateVideoViewer(position, isRecoverSize, isPartial);
		}
	}

	private void resetPlayTypeInVideo(int playType, boolean isExchangeMode) {
		// Switches the stream of used, played windows whose type differs: all of them in exchange
		// mode, otherwise only the selected one. The new type is stored as both the current and
		// the old type, so later replays keep it.
		if (isExchangeMode) {
			int videoCount = mPlayVideoDataList.size();
			for (int i = 0; i < videoCount; i++) {
				PlayVideoData pvdata = mPlayVideoDataList.get(i);
				if ((pvdata.isUsed()) && (pvdata.isPlayed())
						&& (pvdata.getStreamType() != playType)) {
					mScDevice.changeStreamType(pvdata.getDvrId(),
							pvdata.getChannel(), playType);

					pvdata.setOldStreamType(playType);
					pvdata.setStreamType(playType);

					checkIsHaveFluentAndCustomBtn(mDevManager
							.getEyeHomeDeviceByDevName(pvdata.getDeviceName()));

					setBtnTextColorByStreamType(pvdata.getStreamType());
				}
			}
		} else {
			PlayVideoData curVideoData = mPlayVideoDataList.get(mCurrPosition);
			if ((curVideoData.isUsed()) && (curVideoData.isPlayed())
					&& (curVideoData.getStreamType() != playType)) {
				mScDevice.changeStreamType(curVideoData.getDvrId(),
						curVideoData.getChannel(), playType);
				curVideoData.setOldStreamType(playType);
				curVideoData.setStreamType(playType);

				checkIsHaveFluentAndCustomBtn(mDevManager
						.getEyeHomeDeviceByDevName(curVideoData.getDeviceName()));

				setBtnTextColorByStreamType(curVideoData.getStreamType());
			}
		}

	}

	private void restoreLiveStatus() {
		// Restores the layout saved by saveLiveStatus, reached through message 123 one second
		// after onResume. Windows-per-page, page count and pager state come back first. Each saved
		// slot is then refilled from its nine fields and replayed if it was running at save time
		// or offline, and the selected window re-enters fisheye if it was in it. The preferences
		// are cleared afterwards, and also on any parse error, so a restore happens only once.
		if (getActivity() != null) {
			SharedPreferences preferences = getActivity()
					.getSharedPreferences("live", 0);
			SharedPreferences.Editor editor = preferences.edit();
			String dataList = preferences.getString("datalist", "").trim();
			Log.e(TAG, "=======restoreLiveStatus=======>> datalist: " + dataList);
			try {
				// An empty string means nothing was saved, and only the layout is refreshed.
				if (!"".equals(dataList)) {
					isRestoreData = true;
					String[] datas = dataList.split(";");
					if (datas != null && datas.length > 0) {
						mCurrPosition = preferences.getInt("currPosition", 0);
						mSelPosInWindows = preferences.getInt("focusView", 0);

						mLiveViewPager.setmShowViews(preferences.getInt("showViews",
								4));
						if (mLiveHandler != null) {
							// Message 162 re-lights the window-count button; with one window per
							// page it uses the count saved before the zoom.
							if (mLiveViewPager.getmShowViews() != 4) {
								Message msgrefresh = mLiveHandler.obtainMessage();
								if (mLiveViewPager.getmShowViews() == 1) {
									msgrefresh.arg1 = preferences.getInt(
											"oldShowViews", 0);
								} else {
									msgrefresh.arg1 = mLiveViewPager.getmShowViews();
								}
								msgrefresh.what = 162;
								mLiveHandler.sendMessage(msgrefresh);
							}
						}
						mPages = preferences.getInt("pages", 8);

						oldPlayMode = preferences.getInt("oldPlayMode", 4);

						mLiveViewPager.setmScreenCount(preferences.getInt(
								"playViewCount", 0));

						mLiveViewPager.setScaledToFull(preferences.getBoolean(
								"isScaledToFull", false));

						mLiveViewPager.setmOldShowViews(preferences.getInt(
								"oldShowViews", 0));

						mLiveViewPager.setmNormalViewPage(preferences.getInt(
								"mNormalViewPage", 0));

						mTotalViews = mLiveViewPager.getChildCount();

						oldShowViews = mLiveViewPager.getmShowViews();

						oneShowViewPageIndex = preferences
								.getInt("oneShowViewPageIndex", -1);

						isShowBarType = preferences.getInt("isShowBarType", -1);

						ApplicationAttr.isFishEyeMode = preferences.getBoolean(
								"isFishEyeMode", false);

						isCruise = preferences.getBoolean("isCruise", false);

						int currPage = preferences.getInt("currPage", 0);
						oldPage = currPage;
						mLiveViewPager.setCurrentItem(currPage, mViewPageWidthPort);
						// Page start index = page number x windows per page.
						mCurrPageIndex = (mLiveViewPager.getCurrentItem() * mLiveViewPager
								.getmShowViews());
						mLiveViewPager.requestLayout();

						mIndicator.notifyDataSetChanged();

						// Refilled only when every saved slot index fits in the list.
						int localVideoCount = datas.length;
						if ((mPlayVideoDataList != null)
								&& (mPlayVideoDataList.size() >= localVideoCount)
								&& (mDevManager != null)) {
							for (int i = 0; i < localVideoCount; i++) {
								String[] dataOfavideo = datas[i].split(":");
								PlayVideoData pvideoData = mPlayVideoDataList
										.get(Integer.valueOf(dataOfavideo[7])
												.intValue());
								// channel,deviceName,played,usedBeforeSaveStatus,
								// channelOffline,DisPlayMode,InstallationMode,
								// position,streamtype
								pvideoData.setChannel(Integer.valueOf(dataOfavideo[0])
										.intValue());
								pvideoData.setDeviceName(dataOfavideo[1]);
								pvideoData.setPlayed(Boolean
										.valueOf(dataOfavideo[2]).booleanValue());
								pvideoData.setUsedBeforeSaveStatus(Boolean.valueOf(
										dataOfavideo[3]).booleanValue());
								pvideoData.setChannelOffline(Boolean.valueOf(
										dataOfavideo[4]).booleanValue());
								pvideoData.setDisPlayMode(Integer.valueOf(
										dataOfavideo[5]).intValue());
								pvideoData.setInstallationMode(Integer.valueOf(
										dataOfavideo[6]).intValue());
								pvideoData.setPosition(Integer.valueOf(dataOfavideo[7])
										.intValue());
								pvideoData.setStreamType(Integer.valueOf(
										dataOfavideo[8]).intValue());

								pvideoData.setStop(false);
							}

							getPlayorStopVideoNum(false, false);

							// The replay loop reads slots 0 to the saved count, since the parse
							// loop placed each record at its own slot.
							for (int i = 0; i < localVideoCount; i++) {
								PlayVideoData pvideoData = mPlayVideoDataList.get(i);
								if (pvideoData.isUsedBeforeSaveStatus()
										|| pvideoData.isChannelOffline()) {

									playVideo(pvideoData.getDeviceName(),
											pvideoData.getChannel(),
											pvideoData.getPosition(),
											pvideoData.getStreamType(),
											true);
								}
								// Fisheye is re-entered for the selected slot once its stream
								// request is out, and the renderer is told this is a restore.
								if ((pvideoData.getPosition() == mCurrPosition)
										&& (ApplicationAttr.isFishEyeMode)
										&& (pvideoData.isUsed())) {
									enterFishMode();
									if (mGLView != null) {
										if (isCruise) {
											mGLView.getRenderer().setCruise(true);
										} else {
											mGLView.getRenderer().setCruise(false);
										}
										mGLView.getRenderer().setRestoreData(true);
									}
								}
							}
						}
					}
				} else {
					mLiveViewPager.requestLayout();
				}
			} catch (Exception e) {
				// A malformed record clears the saved data so the next resume does not fail again.
				editor.clear();
				editor.commit();
			}

			editor.clear();
			editor.commit();

		}
	}

	private void saveLiveStatus() {
			// Saves only when no layout is saved yet and some window is running, so repeated stops
			// keep the first save. onStop calls it before stopping play, while the used flags
			// still hold.
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("live", 0);
			String dataList = sharedPreferences.getString("datalist", "").trim();
			Log.e(TAG, "=======saveLiveStatus=========>> dataList: " + dataList);
			// Both conditions return without writing.
			if ((!TextUtils.isEmpty(dataList)) || (!checkAllVideoViewIsUsed())) {
				return;
			}
			String playedInfo = getAllPlayedInfo();
			if (!playedInfo.equalsIgnoreCase("")) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("datalist", playedInfo);
				editor.putInt("currPosition", mCurrPosition);
				editor.putInt("showViews", mLiveViewPager.getmShowViews());
				editor.putBoolean("isScaledToFull",
						mLiveViewPager.isScaledToFull());
				editor.putInt("focusView", mSelPosInWindows);
				editor.putInt("playViewCount", mLiveViewPager.getmScreenCount());
				editor.putInt("oldShowViews", mLiveViewPager.getmOldShowViews());
				editor.putInt("currPage", mLiveViewPager.getCurrentItem());
				editor.putInt("oldPlayMode", oldPlayMode);

				editor.putInt("oneShowViewPageIndex", oneShowViewPageIndex);
				editor.putInt("mNormalViewPage",
						mLiveViewPager.getmNormalViewPage());
				editor.putInt("playtype",
						mPlayVideoDataList.get(mCurrPosition).getStreamType());

				editor.putInt("isShowBarType", isShowBarType);

				editor.putBoolean("isFishEyeMode", isFishEyeMode);

				editor.putBoolean("isCruise", isCruise);
				editor.commit();
			}
	}

	private void saveSnapshot(int mPosition) {
		// Storage is refused only in the "unmountable" and "removed" states.
		if ((Environment.getExternalStorageState()
				.equals("unmountable")) ||
				(Environment.getExternalStorageState()
						.equals("removed"))) {
			showToast(R.string.nostorage);
			return;
		}

		mDBhelper.getSqlDB();

		// A position outside the list means: snapshot every view on the current page
		if ((mPosition < 0) || (mPosition >= mPlayVideoDataList.size())) {
			if (isOnSnapShotAll) {
			  return;
			}
			// The page snapshot runs on one thread, between snapshotCapture and
			// releaseSnapshotCapture, and isOnSnapShotAll drops a second request while it runs.
			// Files are named by one-based slot number, all rows share one timestamp, and message
			// 501 reports success when at least one snapshot returned a positive value.
			new Thread() {
				public void run() {
					boolean success = false;
					isOnSnapShotAll = true;

					SCDevice.snapshotCapture();

					int index = 0;
					int startIndex = mCurrPageIndex;
					int showViewCount = mLiveViewPager.getmShowViews();
					int snapshotInfoCount = showViewCount;
					SnapshotInfo[] snapshotInfoArray = new SnapshotInfo[snapshotInfoCount];

					for (int i = 0; i < snapshotInfoCount; i++) {
						snapshotInfoArray[i] = new SnapshotInfo();
					}

					String timeStamp = String.valueOf(Calendar.getInstance()
							.getTimeInMillis());
					for (int i = startIndex; i < startIndex + showViewCount; i++) {
						PlayVideoData pvdata = mPlayVideoDataList.get(i);
						if ((pvdata.isUsed()) && (mScDevice != null)) {

							snapshotInfoArray[index].dvrId = pvdata.getDvrId();
							snapshotInfoArray[index].channel = pvdata
									.getChannel();
							snapshotInfoArray[index].devName = pvdata
									.getDeviceName();
							snapshotInfoArray[index].imagepath = AppUtil
									.getMediaFileName("IMAGE",
											String.valueOf(i + 1));

							snapshotInfoArray[index].gotPic = true;
							index++;
						}
					}
					for (int i = 0; i < snapshotInfoCount; i++) {
						if (snapshotInfoArray[i].gotPic) {
							int ret = SCDevice
									.snapshot(snapshotInfoArray[i].dvrId,
											snapshotInfoArray[i].channel,
											ApplicationAttr.getSnapshotImageDir()
													+ snapshotInfoArray[i].imagepath,
											1);
							if (ret > 0) {
								success = true;
								mDBhelper
										.savePicture(
												snapshotInfoArray[i].devName,
												snapshotInfoArray[i].channel,
												snapshotInfoArray[i].imagepath,
												timeStamp);
							}
						}
					}
					SCDevice.releaseSnapshotCapture();
					isOnSnapShotAll = false;

					if ((success) && mLiveHandler != null) {
						mLiveHandler.sendEmptyMessage(501);
					}

				}
			}.start();

			// The UI thread waits 500 ms after starting the capture thread.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}

		// A single-window snapshot runs on its own thread; the database row and message 501 follow
		// only a positive result.
		final PlayVideoData pvdata = mPlayVideoDataList.get(mPosition);
		if ((pvdata.isUsed()) && (mScDevice != null)) {
			final String imagepath = AppUtil
					.getMediaFileName(
							"IMAGE",
							String.valueOf(pvdata.getChannel() + 1)
									+ "_"
									+ pvdata.getDvrId());

			final int dvrId = pvdata.getDvrId();
			final int channel = pvdata.getChannel();

			new Thread() {
				public void run() {
					int ret = SCDevice.snapshot(dvrId, channel,
							ApplicationAttr.getSnapshotImageDir()
									+ imagepath, 0);
					if (ret > 0) {
						mDBhelper.savePicture(pvdata.getDeviceName(), pvdata.getChannel(),
								imagepath,
								String.valueOf(Calendar.getInstance().getTimeInMillis()));
						if (mLiveHandler != null) {
							mLiveHandler.sendEmptyMessage(501);
						}
					}
				}
			}.start();
		}
	}

	/**
	 * Saves a thumbnail of a wireless channel before its stream stops. It runs on the caller's
	 * thread.
	 */
	private void saveWirelessThumbnailsSnapshot(PlayVideoData pvdata) {
		if ((Environment.getExternalStorageState()
				.equals("unmountable")) ||
				(Environment.getExternalStorageState()
						.equals("removed"))) {
			showToast(R.string.nostorage);
			return;
		}
		if (pvdata != null) {
			if ((pvdata.isUsed()) && (mScDevice != null)) {
				int dvrId = pvdata.getDvrId();
				int channel = pvdata.getChannel();

				String wirelessSnapshotImage = ApplicationAttr.getWirelessSnapshotImageDir() + AppUtil.getWirelessThumbnailsFileName(dvrId, channel);
				Log.e("chan" , "******************* wirelessThumbnailsPath:" + wirelessSnapshotImage);
				int ret = SCDevice.snapshot(dvrId, channel, wirelessSnapshotImage, 0);
				Log.e("chan" , "******************** ret:" + ret);
			}
		}
	}

	private void selectedModeAndRefreshViews(int selectMode,
			boolean isExchangeMode) {

		// Switches windows per page and returns to page 0. When shrinking, windows beyond the new
		// count that are played are stopped. When the count changes, each of the first selectMode
		// windows that is played and not stopped is started again. Example: 9 to 4 stops played
		// windows 4..47 and replays 0..3. Window 0 is then selected.
		setAllVideoViewsToNormalScreen();
		if (selectMode == oldPlayMode) {
			return;
		}

		mLiveViewPager.setmShowViews(selectMode);
		mLiveViewPager.requestLayout();

		oldPage = 0;
		oldPlayMode = selectMode;
		mPages = (int) Math.ceil(80.0F
				/ selectMode);
		mTotalViews = mLiveViewPager.getChildCount();
		mCurrPageIndex = 0;
		mIndicator.notifyDataSetChanged();
		mLiveViewPager.setCurrentItem(0);

		getPlayorStopVideoNum(false, true);

		// Stopping beyond the new count happens only when the grid shrinks.
		if (oldShowViews > selectMode) {
			for (int i = selectMode; i < mTotalViews; i++) {
				if (mPlayVideoDataList.get(i).isPlayed())
					stopLivePlay(i, false);
			}
		}

		getPlayorStopVideoNum(false, false);

		// Windows stay running when the count is unchanged; otherwise each kept window is
		// restarted for its new size.
		if (oldShowViews != selectMode) {
			for (int i = 0; i < selectMode; i++) {
				PlayVideoData videoData = mPlayVideoDataList.get(i);
				if ((!videoData.isStop()) && (videoData.isPlayed())) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("devicename", videoData.getDeviceName());
					b.putInt("channel", videoData.getChannel());
					b.putInt("view", i);
					if (isExchangeMode)
						b.putInt("playtype", videoData.getOldStreamType());
					else {
						b.putInt("playtype", videoData.getStreamType());
					}
					intent.putExtras(b);
					onActivityResult(3, 2, intent);
				}

			}

		}
		oldShowViews = selectMode;

		// Window 0 becomes the selection so every button reflects the first window of the new
		// grid.
		onDragMultiViewListener.itemPositionClick(0);
	}

	private void selectedModeAndRefreshViewsInFullScreen(int selectMode,
			boolean isExchangeMode) {
		// Leaving full screen: the selected window stops before the grid switches.
		if (selectMode == oldPlayMode) {
			return;
		}
		isFullScreen = false;
		stopLivePlay(mCurrPosition, false);
		selectedModeAndRefreshViews(selectMode, isExchangeMode);
	}

	private void setAllVideoViewsToNormalScreen() {
	}

	private void setLandDisPlayModeLayout() {
		// Shows the display-mode row for the current mount; -1 leaves all four rows as they are.
		if (mInstallationMode == 0) { // ceil mode
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.GONE);
		} else if (mInstallationMode == 1) { // Desktop mode
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.GONE);
		} else if (mInstallationMode == 2) { // Wall mode
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);
			mTiltModeLayout.setVisibility(View.GONE);
		}
		else if (mInstallationMode == 3) { // Tilt mode
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void setViewPagePortWidthAndHeight(){
		// Does nothing until the width is measured. Example: a width of 1080 gives a height of
		// 810.
		if(mViewPageWidthPort == 0){
			return;
		}
		mViewPageHeightPort = (mViewPageWidthPort * 3)/4; //4:3
		 ViewGroup.LayoutParams params = mLiveViewPagerLayout.getLayoutParams();
		if( params != null){
			params.width = mViewPageWidthPort;
			params.height = mViewPageHeightPort;
		}else{
			params = new ViewGroup.LayoutParams(mViewPageWidthPort,mViewPageHeightPort);
		}
		mLiveViewPagerLayout.setLayoutParams(params);
		mLiveViewPagerLayout.requestLayout();
	}

	private void setViewPageLandWidthAndHeight(){
		mLiveViewPagerLayout.requestLayout();
	}

	private void setInformationBar(int dvrId, int chn, int status, long streamType) {
		// Handles a status report (message 226) for a window, found by device, channel and play
		// flag. The text is the channel's configured name, or the device name plus a channel
		// label, and only the over-max-users status adds a note. startCountDownTimer then shows
		// the text or runs the relay countdown.
		EyeHomeDevice mDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrId);
		if (mDevice != null) {
			if (chn != -1) {
				int indexPlayVideo = getRenderView(dvrId, chn, streamType);
				if(indexPlayVideo == -1){
					return;
				}
				PlayVideoData playVideoData = mPlayVideoDataList.get(indexPlayVideo);
				VideoViewerLayout viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(indexPlayVideo);
				VideoViewer vv = viewerLayout.getVideoViewer();
				StringBuffer msg = new StringBuffer();
				int analogChannelNum = 0;
				if (mDevice.getLoginRsp() != null && AppUtil.getDeviceType(mDevice) == 6) {
					analogChannelNum = mDevice.getLoginRsp().getAnalogChNum();
				}
				String[] chnNames = mDevice.getChannelNameArr();
				if (chnNames != null) {
					if (chn >= 0 && chn < chnNames.length) {
						msg.append(chnNames[chn]);
					}
				}else {
					msg.append(mDevice.getDeviceName() + "-");
					msg.append(AppUtil.getChannelName(getActivity(), playVideoData.getChannel(), mDevice, analogChannelNum));
				}
				if (status == PlayInfo.NetMsgConnectStart.getValue()) {
				} else if (status == PlayInfo.NetMsgPreviewOpenStream.getValue()) {
				} else if (status == PlayInfo.NetMsgPreviewOpenStreamSuccess.getValue()) {
				} else if (status == PlayInfo.NetMsgOverMaxUser.getValue()) {

					msg.append("\u5f53\u524d\u94fe\u63a5\u7528\u6237\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				}
				startCountDownTimer(mDevice, playVideoData, vv, indexPlayVideo, msg.toString() + " ");
			}
		}
	}

	private void setChannelMsg(int mCurrPosition) {
		// Writes the selected window's device-channel name, tagged relay or P2P for P2P devices
		// that use a DDNS id. For other windows it only clears the text when their device is gone.
		if (mCurrPosition < 0 || mCurrPosition > mTotalViews || mPlayVideoDataList.size() <= 0) {
			return;
		}
		PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
		EyeHomeDevice mCurrDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
		if (mCurrDevice == null) {
			if (mCurrPosition == this.mCurrPosition && mMsgText != null) {
				mMsgText.setText("");
			}
			return;
		}
		String devName = mCurrDevice.getDeviceName();
		if (devName == null || devName.equals("")) {
			return;
		}
		if (mCurrPosition == this.mCurrPosition) {
			if (playVideoData.isUsed()) {
				StringBuffer chnName = new StringBuffer();
				int analogChannelNum = 0;
				if (mCurrDevice.getLoginRsp() != null && AppUtil.getDeviceType(mCurrDevice) == 6) {
					analogChannelNum = mCurrDevice.getLoginRsp().getAnalogChNum();
				}
				chnName.append(devName + "-");
				chnName.append(AppUtil.getChannelName(getActivity(), playVideoData.getChannel(), mCurrDevice, analogChannelNum));
				if (mCurrDevice.getP2pType() != 0 && mCurrDevice.isUseDDNSid()) {
					if (mCurrDevice.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
						chnName.append(" [RELAY]");
					} else {
						chnName.append(" [P2P]");
					}
				}
				if (mMsgText != null && "cortexview".equals("iuvsplus")) {
					mMsgText.setText(chnName);
				}
			} else {
				if (mMsgText != null) {
					mMsgText.setText("");
				}
			}
		}
	}

	private void setInstallationModeBtn() {
		// Mount button icon, in its pressed form while the mount sub bar is toggled on.
		if (isInstallationMode) {
			if (mInstallationMode == 0) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_ceil_on);
			} else if (mInstallationMode == 1) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_desktop_on);
			}else if (mInstallationMode == 2) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_wall_on);
			}else if (mInstallationMode == 3) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_tilt_on);
			}
		} else {
			if (mInstallationMode == 0) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_ceil);
			} else if (mInstallationMode == 1) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_desktop);
			}else if (mInstallationMode == 2) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_wall);
			}else if (mInstallationMode == 3) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_tilt);
			}
		}
	}

	private void setButtonState() {
		// Syncs the sound, single-stop and stop-all icons with the slot state after a re-inflate.
		if (!isOpenAudio) {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
		} else {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
		}
		PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
		if (playVideoData.isUsed()) {
			mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
		} else {
			if(playVideoData.isPlayed()) {
				mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single_replay);
			}
		}
		if (checkAllVideoViewIsNotUsedAndPlayed()) {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
		} else {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
		}
	}

	private void setDualTalkBtnImage(int dualTalkStatus) {
		if (dualTalkStatus == 0) {
			mLiveDualTalkBtn.getIcon().setImageResource(R.drawable.live_dual_talker);
		} else {
			mLiveDualTalkBtn.getIcon().setImageResource(R.drawable.live_dual_talk_on);
		}
	}

	private void setPTZandFishEyeBtnStatus(EyeHomeDevice mCurrDevice, int position) {
		// One button serves fisheye and PTZ. For a fisheye-capable channel it shows the fisheye
		// icon, lit while fisheye mode is on, and marks the slot capable, which the cloud button
		// reads. Otherwise it shows the PTZ icon and marks the slot not capable.
		if (mCurrPlayVideoData == null) {
			return;
		}
		if (AppUtil.checkFishEyeAblity(mCurrDevice, position)) {
			if (ApplicationAttr.isFishEyeMode) {
				mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode_on);
			} else {
				mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode);
			}
			mCurrPlayVideoData.setFishEyeAbility(true);
		} else {
			mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.live_ptz);
			mCurrPlayVideoData.setFishEyeAbility(false);
		}
	}

	/**
	 * A value of 1 shows the device/channel talk chooser; any other value hides it and brings back
	 * the portrait toolbar. Both close the PTZ, fisheye and stream panels and set no open bar.
	 */
	private void showDevorChnTalkkLayout(int devOrChAboutTalk) {
		if(getActivity() == null){
			return;
		}
		if (devOrChAboutTalk == 1) {// choose dev or ch layout
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.GONE);
			}
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.VISIBLE);
			isShowBarType = -1;
		} else {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.VISIBLE);
			}
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.GONE);
			isShowBarType = -1;
		}
		if (isOrientationPort()) {
			mFishEyesModeLayout.setVisibility(View.GONE);
		}
		mCloudLayout.setVisibility(View.GONE);
		mSnapshotRecordLayout.setVisibility(View.GONE);
	}

	/**
	 * A value of 1 shows the half-duplex talk bar and sets bar type 6; any other value hides it.
	 */
	private void showDualTalkLayout(int devOrChAboutTalk) {
		if(getActivity() == null){
			return;
		}
		if (devOrChAboutTalk == 1) {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.GONE);
			}
			mDualTalkLayout.setVisibility(View.VISIBLE);
			mDevorChnLayout.setVisibility(View.GONE);
			isShowBarType = 6;
		} else {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.VISIBLE);
			}
			mDualTalkLayout.setVisibility(View.GONE);
			isShowBarType = -1;
		}
		if (isOrientationPort()) {
			mFishEyesModeLayout.setVisibility(View.GONE);
		}
		mCloudLayout.setVisibility(View.GONE);
		mSnapshotRecordLayout.setVisibility(View.GONE);
	}

	private void setShowBarTypeBtnState() {
		// Lights the button whose index equals isShowBarType. Index 5 is the PTZ/fisheye button:
		// it shows the lit fisheye icon in fisheye mode, and otherwise setPTZandFishEyeBtnStatus
		// resets it for the selected device.
		MenuData menuData = null;
		// 5: fish eye mode, 6: dual talk bar
		for (int i = 0; i < mShowBarTypeBtnList.size(); i++) {
			menuData = mShowBarTypeList.get(i);
			if (i == isShowBarType) {
				// Index 5 needs its own icon because it shows either PTZ or fisheye.
				if (ApplicationAttr.isFishEyeMode && i == 5) {
					mShowBarTypeBtnList.get(i).getIcon().setImageResource(R.drawable.fisheyes_mode_on);
				} else {
					mShowBarTypeBtnList.get(i).getIcon().setImageResource(menuData.getImagePre());
				}
			} else {
				if (i == 5) {
					PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
					EyeHomeDevice mCurrDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
					setPTZandFishEyeBtnStatus(mCurrDevice, mCurrPosition);
				} else {
					mShowBarTypeBtnList.get(i).getIcon().setImageResource(menuData.getImage());
				}
			}
		}
	}

	private void setLigtOrAlarmBg(PreviewCtrlData data,int dvrid,int channel){
		// Applies light and alarm state fetched for a zoomed window (message 20003). Icons are set
		// only when the pager is zoomed and the channel has a light or loud function.
		// showOrHideLightAndAlarmBtn is called at the end in every case.
		if(mLiveViewPager == null || mDragGridViewAdapter == null || mPlayVideoDataList == null || mDevManager == null){
			return;
		}
		if(channel < 0 || channel >= mDragGridViewAdapter.getVideoViewerLayoutList().size() ){
			return;
		}
		boolean isCanShow = false;
		VideoViewerLayout currViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
		EyeHomeDevice mDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrid);
		if(!AppUtil.checkIsShowLight(mDevice, channel)){
			if(AppUtil.checkIsShowLoud(mDevice, channel)){
				isCanShow = true;
			}
		}else{
			isCanShow = true;
		}
		mPreviewCtrlParameter = data;
		if(isCanShow && mPreviewCtrlParameter != null){
			if(mLiveViewPager.isScaledToFull()){
				if (mPreviewCtrlParameter.getFloodLightMode() == 1) {
					currViewerLayout.getVideoViewer().getmShowLightBtn()
							.setDrawableIcon(getResources().getDrawable(R.drawable.window_light_on));
				}else{
					currViewerLayout.getVideoViewer().getmShowLightBtn()
							.setDrawableIcon(getResources().getDrawable(R.drawable.window_light_off));
				}
				if (mPreviewCtrlParameter.getAudioAlarmSwitch() == 1) {
					currViewerLayout.getVideoViewer().getmShowAlarmBtn()
							.setDrawableIcon(getResources().getDrawable(R.drawable.window_alarm_on));
				}else{
					currViewerLayout.getVideoViewer().getmShowAlarmBtn()
					.setDrawableIcon(getResources().getDrawable(R.drawable.window_alarm_off));
				}
				isCanShow = true;
			}else{
				isCanShow = false;
			}
		}else{
			isCanShow = false;
		}
		showOrHideLightAndAlarmBtn(currViewerLayout.getVideoViewer(),isCanShow);
	}

	private void showFishEyeLayoutOrToolBarLayout() {
		// Restores the base panel after a bar closes: the fisheye bar (type 5) in fisheye mode,
		// otherwise the toolbar (type -1).
		if (ApplicationAttr.isFishEyeMode) {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.GONE);
			}
			mCloudLayout.setVisibility(View.GONE);
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.GONE);
			mFishEyesModeLayout.setVisibility(View.VISIBLE);
			mInstallationModeBtn.setVisibility(View.VISIBLE);
			mCruiseBtn.setVisibility(View.VISIBLE);
			mDisplayModeBtn.setVisibility(View.VISIBLE);
			isShowBarType = 5;
		} else {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.VISIBLE);
			}
			mCloudLayout.setVisibility(View.GONE);
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.GONE);
			mFishEyesModeLayout.setVisibility(View.GONE);
			mInstallationModeBtn.setVisibility(View.GONE);
			mCruiseBtn.setVisibility(View.GONE);
			mDisplayModeBtn.setVisibility(View.GONE);
			isShowBarType = -1;
		}
	}

	private void showDualTalkHalfBtnInWindow(int dvrId, int status) {
		// Shows the talk badge only in the window whose index equals the first argument, while
		// that window is played and talk is on. Callers pass a window index, and only status 28
		// changes anything.
		VideoViewerLayout viewerLayout = null;
		for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
			int index = i + mCurrPageIndex;
			if (index < 0 || index >= mPlayVideoDataList.size()) {
				continue;
			}
			viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(index);

			DualTalkButtonFloatText btn = viewerLayout.getmDualTalkBtn();
			PlayVideoData playVideoData = mPlayVideoDataList.get(index);
			if (status == 28) {
				if (index == dvrId && playVideoData.isPlayed() && mDualTalkManager.isDuakTalking()) {
					btn.setVisibility(View.VISIBLE);
				} else {
					btn.setVisibility(View.GONE);
				}
			}
		}
	}

	private void showDualTalkBtnInWindow() {
		// Refreshes talk badges on the visible page. With bar type 6 only the slot whose page
		// position equals mCurrPosition is refreshed.
		for (int j = 0; j < mLiveViewPager.getmShowViews(); j++) {
			int index = j + mCurrPageIndex;
			if (isShowBarType == 6) {
				if (j == mCurrPosition) {
					showDualTalkBtnInWindow(index);
				}
			} else {
				showDualTalkBtnInWindow(index);
			}
		}
	}

	private void showDualTalkBtnInWindow(int index) {
		// The badge shows when this window's device is the talking device, the window was played,
		// and talk is on.
		if (index < 0 || index >= mPlayVideoDataList.size()) {
			return;
		}
		VideoViewerLayout viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(index);
		DualTalkButtonFloatText btn = viewerLayout.getmDualTalkBtn();
		PlayVideoData playVideoData = mPlayVideoDataList.get(index);
		if (mDualTalkManager.getTalkingDvrId() == playVideoData.getDvrId()  && playVideoData.isPlayed() && mDualTalkManager.isDuakTalking()) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	private void setChannelPlayCount() {
		// Sets the screen count to the highest played slot + 1, not the number of played slots:
		// slots 0 and 5 played give 6.
		int count = 0;
		for (int i = 0; i < mPlayVideoDataList.size(); i++) {
			if (mPlayVideoDataList.get(i).isPlayed()) {
				count = i + 1;
			}
		}
		mLiveViewPager.setmScreenCount(count);
	}

	private void setSelectedVideoViewsBGColor() {
		// The old selection gets the normal border and the new one the selected border; null
		// layouts are skipped.
		VideoViewerLayout oldviewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mOldCurrPosition);
		if(oldviewerLayout != null){
			oldviewerLayout.setBgColor(true);
		}
		VideoViewerLayout viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
		if(viewerLayout != null){
			viewerLayout.setBgColor(false);
		}

	}

	private void showDialog(final PlayVideoData playVideoData,final int position){
		// Confirmation before switching the alarm on. The second parameter carries the button tag,
		// not a position.
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_notice).setMessage(R.string.msg_confirm_open_light_alarm);

		AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				setPreviewCtrlParameter(playVideoData,position);
			}
		};
		builder.setPositiveButton(R.string.confirm, listener);

		listener = new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		};
		builder.setNegativeButton(R.string.bt_cancel, listener);
		AlertDialog ad = null;
		ad = builder.create();
		ad.show();
	}

	private void showNextOrPreViewPager(boolean isnext){
		// Messages 119 and 120 enter and leave full screen, and the pager's zoom flag follows.
		isFullScreen = isnext;
		mIndicator.notifyDataSetChanged();
		if (isFullScreen) {
			mLiveViewPager.isScaledToFull = true;
		} else {
			mLiveViewPager.isScaledToFull = false;
		}
	}

	/*** Synchronization document operation button display interface */
	private void showOperationBtnInWindow(){
		// Refreshes the operation buttons of every window on the visible page.
		for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
			int token = i;


			showOperationBtnInWindow(mCurrPageIndex+ token);
		}

	}

	/***
	 * Constantly updating document display video button
	 * @param postion window index
	 */
	private void showOperationBtnInWindow(int postion){
		// The operation button shows only for a used window while the snapshot (0) or record (1)
		// bar is open. In record mode its icon reflects whether the window is recording.
		ButtonIcon btn = ((VideoViewerLayout)mDragGridViewAdapter.getItem(postion)).getmOperationBtn();

		PlayVideoData vp =  mPlayVideoDataList.get(postion);
		if (vp.isUsed()) {
			if (isShowBarType==0 || isShowBarType==1) {

				btn.setVisibility(View.VISIBLE);
				if (isShowBarType==1) {

					if (vp.isRecording()) {
						btn.getIcon().setImageResource( R.drawable.record_btn_pre_selector );
					}else {
						btn.getIcon().setImageResource(R.drawable.record_btn_selector);
					}
				}else if (isShowBarType==0) {
					btn.getIcon().setImageResource(R.drawable.snapshot_btn_selector);
				}


			}else {

				btn.setVisibility(View.GONE);

			}
		}else {
			btn.setVisibility(View.GONE);
		}


	}

	/*** Fetch the preview control rights for the light and alarm buttons, or hide them */
	private synchronized void showLightAndAlarmBtn(final PlayVideoData plvdata){

		// For a zoomed single window that is online and has a light or loud function, fetches the
		// light/alarm state on a thread and posts it as 20003. A double tap shows the wait dialog
		// that 20003 dismisses. Otherwise the buttons of the layout at index channel are hidden.
		if(plvdata==null || mDevManager==null || mDragGridViewAdapter==null || mLiveViewPager==null) return;

		int channel = plvdata.getChannel();
		if (channel<0 || channel>=mDragGridViewAdapter.getVideoViewerLayoutList().size()) {
			return;
		}
		EyeHomeDevice device =  mDevManager.getEyeHomeDeviceByDvrID(plvdata.getDvrId());
		boolean isChannelVisible = false;

		if (AppUtil.checkIsShowLight(device, channel)) {
			isChannelVisible = true;
		}else {
			if (AppUtil.checkIsShowLoud(device, channel)) {
				isChannelVisible = true;
			}
		}


  if (!plvdata.isChannelOffline() && mLiveViewPager.isScaledToFull() && mLiveViewPager.getmShowViews()==1 && isChannelVisible) {

			if (mLiveViewPager.isDoubleClick()) {
				waitDialog.show();
			}
				new Thread(){
					@Override
					public void run() {
						mPreviewCtrlParameter = getPreviewCtrlParameter(plvdata);
						if (mLiveHandler!=null) {
							Message create=mLiveHandler.obtainMessage();
							Bundle playbundle = new Bundle();
							playbundle.putSerializable("PreviewCtrlData", mPreviewCtrlParameter);
							create.setData(playbundle);

							create.what = 20003;
							create.arg1 = plvdata.getDvrId();
							create.arg2 = channel;
							mLiveHandler.sendMessage(create);
						}

					}
				}.start();

} else {

	VideoViewerLayout lvlayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(channel);
	if (lvlayout!=null) {
		VideoViewer mviewer = lvlayout.getVideoViewer();
		showOrHideLightAndAlarmBtn(mviewer, false);
	}
}
	}

	/*** Hide the light and alarm buttons of the viewer; the flag is not used */
	private void showOrHideLightAndAlarmBtn(VideoViewer viewer, boolean isShow){
		viewer.getmShowLightBtn().setVisibility(View.GONE);
		viewer.getmShowAlarmBtn().setVisibility(View.GONE);
	}

	/*** Show or hide the "+" control */
	private void showPlusBtn(){
		// After teardown every window shows only its '+' button.
		int ures = mPlayVideoDataList.size();
		for (int i = 0; i < ures; i++) {
			VideoViewer item = ((VideoViewerLayout)mDragGridViewAdapter.getItem(i)).getVideoViewer();
			item.getmLiveRefreshBtn().setVisibility(View.GONE);
			item.getmShowLightBtn().setVisibility(View.GONE);
			item.getmShowAlarmBtn().setVisibility(View.GONE);
			item.getmLivePairBtn().setVisibility(View.GONE);
			item.getmLivePreStart().setVisibility(View.GONE);
			item.getmLivePlusImageBtn().setVisibility(View.VISIBLE);
		}
	}

	/**** The state to switch menu
	 * @param notificationId state of the switch: 1 open state, otherwise closed state
	 * @param channel 28 disables the button in the open state
	 */
	private void showSoundBtn(int notificationId,int channel){
		if (notificationId==1) {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
			if (channel==28) {
				mLivePlaySoundBtn.setEnabled(false);
			}
			isOpenAudio = true;
		}else {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
			mLivePlaySoundBtn.setEnabled(true);
			isOpenAudio = false;
		}
	}

	/** Stop live play in every window except the given one */
	private void stopAppointedLiveVideoViews(boolean clearVideoInfo,int position){
		// Entering full screen (message 119) stops every window except position. Recordings end
		// first, then streams stop and slots are freed, keeping their channel info unless told to
		// clear it. All relay timers are cancelled.
		if (mMsgText!=null) {
			mMsgText.setText("");
		}
		stopAllRelayTimerTask();
		int size = mPlayVideoDataList.size();
		if (mScDevice!=null) {
		   //  first record data to finish
					PlayVideoData tempData = null;
					int temDvrId = 0;
					int temChannel = 0;
					for (int i = 0; i < size; i++) {
						if (i!=position) {
							tempData = (PlayVideoData) mPlayVideoDataList.get(i);
							if (tempData.isUsed() && tempData.isRecording()) {
								changeRecordState(i, false);
							}
						}
					}
					for (int i = 0; i < size; i++) {
						if (i!=position) {
							tempData = (PlayVideoData) mPlayVideoDataList.get(i);

							if (tempData!=null) {

								tempData.setPlaySuccessful(false);
							}
							if (tempData.isUsed() || tempData.isLoading()) {
								temDvrId = tempData.getDvrId();
								temChannel = tempData.getChannel();

								mScDevice.liveStop(temDvrId, temChannel);
								tempData.setUsed(false);
							}
							tempData.setLoading(false);
							if (clearVideoInfo) {
								tempData.setChannel(-1);
								tempData.setDvrId(-1);
								tempData.setPlayed(false);
							}
						}
					}
		}
		setChannelPlayCount();
	}

	/** Stop live play in all windows */
	private void stopAllLiveVideoViews(boolean clearVideoInfo){
		// Recordings end first so each file is closed before its stream stops. Every used or
		// loading slot then stops and is freed; with clearVideoInfo, the channel, device and
		// fisheye settings are reset too.
		if (mMsgText!=null) {
			mMsgText.setText("");
		}
		stopAllRelayTimerTask();
		int size = mPlayVideoDataList.size();
		if (mScDevice!=null) {
			/*first to finish the record data*/
					PlayVideoData tempData = null;
					int temDvrId = 0;
					int temChannel = 0;
					for (int i = 0; i < size; i++) {
						tempData = (PlayVideoData) mPlayVideoDataList.get(i);
						if (tempData.isUsed() && tempData.isRecording()) {
							changeRecordState(i, false);
						}
					}

					Log.e(TAG, "   ==================>>liveStop ");
					for (int i = 0; i < size; i++) {
						tempData = (PlayVideoData) mPlayVideoDataList.get(i);
						if (tempData!=null) {
							tempData.setPlaySuccessful(false);
						}
						Log.e(TAG, i+"   ==================>>isUsed:  "+ tempData.isUsed());
						 Log.e(TAG, i+"   ==================>>isLoading:  "+ tempData.isLoading());

						if (tempData.isUsed() || tempData.isLoading()) {
							temDvrId = tempData.getDvrId();
							temChannel = tempData.getChannel();
							 Log.e(TAG, i+"   ==================>>liveStop ");
							 Log.e(TAG, i+"   ==================>>channel "+temChannel);
							mScDevice.liveStop(temDvrId, temChannel);

							tempData.setUsed(false);
						}

						tempData.setLoading(false);
						if (clearVideoInfo) {
							tempData.setChannel(-1);
							tempData.setDvrId(-1);
							tempData.setPlayed(false);
							tempData.setFishEyeAbility(false);
							tempData.setDisPlayMode(0);
							tempData.setInstallationMode(0);
						}
					}
		}
		setChannelPlayCount();
	  }

	/** Stop all playback live interface complete reset */
	private void stopAllLivePlay(boolean isCleaVideoInfo){
		// Stops all streams, then redraws windows 0 to mTotalViews - 1.
		stopAllLiveVideoViews(isCleaVideoInfo);
		removeLiveAnimAndView(0,  mTotalViews,  isCleaVideoInfo);
	}

	/** Stop live play in one window */
	private void stopLivePlay(int postion, boolean isCleaVideoInfo) {
		// Stops one window: ends its recording, stops the stream, redraws the window, and removes
		// the device's relay timer when no other used window shares its DDNS id. With
		// isCleaVideoInfo the slot also loses its channel, device and stream, and the device loses
		// its stored rights. Without it the slot can be replayed.
		if (postion==mCurrPosition && mMsgText !=null) {
			mMsgText.setText("");
		}
		PlayVideoData tempData = (PlayVideoData) mPlayVideoDataList.get(postion);
		if (tempData!=null) {
			tempData.setPlaySuccessful(false);
		}
		if (tempData.isUsed() || tempData.isLoading()) {
			if (mScDevice!=null) {
				 // get which window play finished
				 int tempDvrId = 0;
				 int temChannel = 0;
				 tempDvrId = tempData.getDvrId();
				 temChannel = tempData.getChannel();
				 if (tempData.isRecording()) {
						changeRecordState(postion, false);
					}
				mScDevice.liveStop(tempDvrId, temChannel);
				removeLiveAnimAndView(postion, 0, isCleaVideoInfo);

				//clear relay timer task
				EyeHomeDevice devv =  mDevManager.getEyeHomeDeviceByDvrID(tempData.getDvrId());
				// The relay timer belongs to the DDNS id, so it is removed only when this was the
				// last used window on it.
				if (devv.isUseDDNSid()) {
					String srvid = devv.getDdnsid();
					int endi = 0;

					for (int i = 0; i < mTotalViews; i++) {

						PlayVideoData tem = mPlayVideoDataList.get(i);
						if (tem.isUsed() && i!=postion) {
							EyeHomeDevice tempDev =  mDevManager.getEyeHomeDeviceByDvrID(tem.getDvrId());
							if (tempDev.isUseDDNSid()) {
								if (srvid.equalsIgnoreCase(tempDev.getDdnsid())) {
									endi++;
								}
							}
						}
					}
					if (endi==0 && mTimerTaskManager.isTimerTaskExist(srvid)) {
						mTimerTaskManager.removeTimerTask(srvid);
					}
				}

				tempData.setUsed(false);
				tempData.setLoading(false);
				if (isCleaVideoInfo) {
					tempData.setChannel(-1);
					devv.setUsrRight(null);
					tempData.setDvrId(-1);
					tempData.setPlayed(false);
					tempData.setStreamType(-1);
				}
			}
		}
		// Clears the slot even when it was not running.
		if (isCleaVideoInfo) {
			tempData.setUsed(false);
			tempData.setChannel(-1);
			tempData.setDvrId(-1);
			tempData.setPlayed(false);
			tempData.setStreamType(-1);
		}

		setChannelPlayCount();

	}

	/** Stop live play in every used window of the given device */
	private void stopAllPlayByDvrId(int dvrId) {
		// Message 125: stops and clears every window of a device before that device is logged out.
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData tempData = mPlayVideoDataList.get(i);
			if (tempData.isUsed() && dvrId == tempData.getDvrId()) {
				stopLivePlay(i, true);
			}
		}
		setChannelPlayCount();
	}

	/** Cancel all relay stop timer tasks */
	private void stopAllRelayTimerTask(){
		mTimerTaskManager.clearTimerTask();
	}

	/**
	 * Open remote playback of the channel for today's date
	 * @param data  play data of the window
	 */
	private void startRemotePlayBack(PlayVideoData data){
		if (data==null) return;
		// Calendar months are zero-based, hence the +1.
		Calendar calendar = Calendar.getInstance();
		MainActivity ma = (MainActivity) getActivity();
		Bundle mylvbundle = new Bundle();
		mylvbundle.putBoolean("isFavorite", false);
		mylvbundle.putInt("streamType", 0);
		mylvbundle.putInt("dvrId", data.getDvrId());
		mylvbundle.putString("devicename", data.getDeviceName());
		mylvbundle.putInt("year", calendar.get(Calendar.YEAR));
		mylvbundle.putInt("month", calendar.get(Calendar.MONTH)+1);
		mylvbundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		mylvbundle.putInt("channel", data.getChannel());
		mylvbundle.putInt("alarm_type", 255);
		ma.openPlayBack(mylvbundle);
	}

	/*** Start local recording */
	private void startALLRecordState() {
		// Records every used, idle window on the visible page. Each gets a thumbnail snapshot and
		// a database row, and all rows share one timestamp.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(R.string.nostorage);
			return;
		}
		String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
		PlayVideoData tempData;
		for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {

			int newposition = mCurrPageIndex+i;
			if (mPlayVideoDataList.size()>newposition && newposition>=0) {
				tempData = (PlayVideoData) mPlayVideoDataList.get(newposition);
				if (tempData!=null) {
					if (!tempData.isUsed()) continue;
				}else continue;
				if (mScDevice!=null) {
					int dvrId = tempData.getDvrId();
					int channel = tempData.getChannel();
					if (!tempData.isRecording()) {
						tempData.setRecording(true);

						//To photo
						String realtimepath=AppUtil.getMediaFileName("IMAGE",(channel+1)+"_"+ dvrId);
						String savePath = ApplicationAttr.getSnapshotImageDir() + realtimepath;

						new Thread(){
							public void run() {
								//To photo
								SCDevice.snapshot(dvrId, channel, savePath, 0);
								super.run();
							};
						}.start();



						String fileName = AppUtil.getMediaFileName("VIDEO",(channel+1)+"_"+dvrId);
						String videopath = ApplicationAttr.getRecordVideoDir()+ fileName;

						new Thread(){

							public void run() {
								mScDevice.liveStartRecord(dvrId, channel, videopath);
							};
						}.start();

						mDBhelper.saveRecord(tempData.getDeviceName(), tempData.getChannel(), fileName, realtimepath, time);
					}


				}

			}

		}

		showOperationBtnInWindow();
	}

	/*** Stop local recording */
	private void stopALLRecordState(){
		// Stops recording on every used window of the visible page and shows the done toast after
		// a stop.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(R.string.nostorage);
			return;
		}
		PlayVideoData tempData;
		boolean isStoping = false;
		for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
			int newposition = mCurrPageIndex+i;
			if (mPlayVideoDataList.size()>newposition && newposition>=0) {
				tempData = (PlayVideoData) mPlayVideoDataList.get(newposition);
				if (tempData==null || !tempData.isUsed()) {
					continue;
				}
				if (mScDevice!=null) {
					int dvrId = tempData.getDvrId();
					int channel = tempData.getChannel();
					if (tempData.isRecording()) {
						tempData.setRecording(false);
						new Thread(){
							public void run() {
								mScDevice.liveStopRecord(dvrId, channel);
							};
						}.start();

						isStoping = true;
					}
				}

			}
			if (isStoping) {
				showToast(R.string.record_done);
			}
		}
		showOperationBtnInWindow();
	}

	/**
	 * Start the relay count down timer of the window, or show the channel message
	 * @param timerMsg  channel message shown in the window
	 */
	private void startCountDownTimer(EyeHomeDevice mydevice, PlayVideoData playVideoData, VideoViewer viewer, int position, String timerMsg){
		// Relay devices with the "RSV" P2P flag get a running countdown that will stop the window.
		// The timer starts only when finished or cancelled, so repeated reports do not restart it.
		// Other devices cancel the timer.
		CustomCountDownTimer mCountDownTimer = (CustomCountDownTimer) viewer.getmCountDownTimer();

		String p2pFlag = AppUtil.getFlagOfP2P(mydevice);
		boolean isOpen = p2pFlag.equals("RSV");


		boolean isRelayMode = AppUtil.isStartRelayMode(mydevice);

		// Relay devices without the flag get a red " [Relay]" suffix. The span starts at the end
		// of the base text: a base of length 8 gives a span from 8 to 16.
		if (isRelayMode && isOpen) {
			playVideoData.setRelayModeStop(false);
			playVideoData.setRelayMode(true);
			playVideoData.setStop(false);
				mCountDownTimer.setmHandler(mLiveHandler);
				mCountDownTimer.setPosition(position);
				mCountDownTimer.setDevice(mydevice);
				mCountDownTimer.setPlayVideoData(playVideoData);
				mCountDownTimer.setChannelMsg(timerMsg);
				if (mCountDownTimer.isFinish()||mCountDownTimer.ismCancelled()) {
					mCountDownTimer.start();
				}

		} else {

			mCountDownTimer.cancel();
			mCountDownTimer.setFinish(true);

			if (isRelayMode && !isOpen) {
				StringBuilder message = new StringBuilder();
				message.append(timerMsg);
				message.append(" [Relay]");
				SpannableStringBuilder builder = new SpannableStringBuilder(message.toString());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.relaymode_notimer_color));
				builder.setSpan(redSpan, timerMsg.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewer.getmCountTimer().setText(builder);
			}else {
				viewer.getmCountTimer().setText(timerMsg);
			}



		}
	}

	/*** Start the corresponding window of the animation */
	private void startLiveAnim(int position,int latah){
		// With latah above 0, loading shows on windows 0 to windows-per-page - 1; otherwise only
		// on one valid window.
		VideoViewer videoviewer = null;
		Log.e(TAG, "=======>>1111 startLiveAnim  --loadingRefresh");
		if (latah>0) {
			for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
				videoviewer = ((VideoViewerLayout)mDragGridViewAdapter.getItem(i)).getVideoViewer();
				videoviewer.loadingRefresh(-1, -1, null,false);
			}
		}else {
			if (position>=0 && position<allWindowCount) {

				videoviewer = ((VideoViewerLayout)mDragGridViewAdapter.getItem(position)).getVideoViewer();
				videoviewer.loadingRefresh(-1, -1, null,false);
			}
		}
	}

	/***Start relay timed tasks
	 * @param requestCode window index whose device is checked
	 */
	private void startRelayTimerTask(int requestCode){


		// For DDNS login (type 1) over a relay link, schedules one task per DDNS id. After 600000
		// ms, ten minutes, the task posts message 108, which stops every window on that id.
		PlayVideoData data =  mPlayVideoDataList.get(requestCode);
		if (data==null) return;
		EyeHomeDevice mydev = mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());
		if (mydev==null) return;
		if (mydev.getLoginType()==1) {

			int value2 = PlayInfo.NetTypeP2PRelay.getValue();
			int p2pConnectStatus = mydev.getP2pConnectStatus();
			if (p2pConnectStatus==value2) {//Relay
				// A task for this DDNS id already running is left alone, so the ten minutes count
				// from the first window.
				if(!mTimerTaskManager.isTimerTaskExist(mydev.getDdnsid())){
					RalayStopTimerTask task = new RalayStopTimerTask(mydev.getDdnsid()) {
						@Override
						public void run() {
							String ddnsid = getDdnsid();
							if (mLiveHandler !=null) {
								Message message = mLiveHandler.obtainMessage();
								message.what = 108;
								Bundle bundle = new Bundle();
								bundle.putString("ddnsid", ddnsid);
								message.setData(bundle);
								mLiveHandler.sendMessage(message);
							}

						}
					};

					 mRelayStopTimer.schedule(task, 600000L);
					 //Relay mode play stops after 10 minutes
					 mTimerTaskManager.insertTimerTask(task);
					 showToast(R.string.msg_relay);
				}
			}
		}
	}

	//************************** Dual talk******************//
	/** Start half-duplex talk */
	private boolean startChannelDualTalk(MotionEvent event) {

		// Press-to-talk: touch-down lights the button and opens code-28 talk on the selected
		// channel, and release stops it. Returning true keeps the gesture's later events, the
		// release among them, coming here. It returns false when the device or its login reply is
		// unknown.
		final PlayVideoData pvdcv =  mPlayVideoDataList.get(mCurrPosition);
		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(pvdcv.getDvrId());
		if (device!=null && device.getLoginRsp()!=null) {
			if (event.getAction()==MotionEvent.ACTION_DOWN) {

					if(isOrientationPort()) {
						mDualTalkHalfBtn.getIcon().setImageResource(R.drawable.live_talkbtn_on);
					}
					else{
						mDualTalkHalfBtn.getIcon().setImageResource(R.drawable.talkbtn_on);
					}

					mDualTalkManager.holdOnDualTalkhalf(pvdcv.getDvrId(),pvdcv.getChannel(),28);

			}else if (event.getAction()==MotionEvent.ACTION_UP) {


					if(isOrientationPort()) {
						mDualTalkHalfBtn.getIcon().setImageResource(R.drawable.live_talkbtn);
					}
					else{
						mDualTalkHalfBtn.getIcon().setImageResource(R.drawable.talkbtn);
					}

					mDualTalkManager.touchToStopDualTalk(pvdcv.getDvrId(),pvdcv.getChannel(),28);

			}
			return true;
		}else {
			return false;
		}
	}
	//*********************  Dual talk end***/

	private void stopLivePlay(int pos, boolean flag, boolean show_loading){

		// Message 227 stops a window for relay reasons. With show_loading the window is redrawn
		// first. Otherwise the slot is flagged relay-stopped, which blocks stop-all and lets the
		// refresh button replay it. flag also clears the slot.
		if(pos == mCurrPosition){
			if (mMsgText != null) {
				mMsgText.setText("");
			}
		}
		PlayVideoData playData = mPlayVideoDataList.get(pos);
		if (playData!=null) {
			playData.setPlaySuccessful(false);
		}
		if (show_loading) {
			removeLiveAnimAndView(pos, 0, show_loading, flag);
		}else{
			playData.setRelayMode(false);
			playData.setRelayModeStop(true);
		}
		if ((playData.isUsed() || playData.isLoading()) && mScDevice!=null) {

			int currDvrID = playData.getDvrId(), currChannalID = playData.getChannel();

			if (playData.isRecording()) {
				changeRecordState(pos,false);
			}

			mScDevice.liveStop(currDvrID, currChannalID);

			removeLiveAnimAndView(pos, 0, show_loading, flag);


			EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playData.getDvrId());
			if (mEyeHomeDevice.isUseDDNSid()) {


				String ddnsId = mEyeHomeDevice.getDdnsid();
				int ddnsCount = 0;
				for (int i = 0; i < mTotalViews; i++) {
					PlayVideoData playVideoData = mPlayVideoDataList.get(i);
					if (playVideoData.isUsed() && i!= pos) {
						EyeHomeDevice enDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
						if (enDevice.isUseDDNSid()) {
							String ddnsid = enDevice.getDdnsid();
							if (ddnsId.equalsIgnoreCase(ddnsid)) {
								ddnsCount++;
							}
						}
					}
				}

				if (ddnsCount == 0) {
					if (mTimerTaskManager.isTimerTaskExist(ddnsId)) {
						mTimerTaskManager.removeTimerTask(ddnsId);
					}
				}

			}


			playData.setUsed(false);
			playData.setLoading(false);


			// With flag set, the slot and the device's stored rights are cleared after the stop.
			if(flag){
				playData.setChannel(-1);
				mEyeHomeDevice.setUsrRight(null);
				playData.setDvrId(-1);
				playData.setPlayed(false);
				playData.setStreamType(-1);
				playData.setRelayMode(false);
				playData.setRelayModeStop(true);
			}
		}

		if(flag){
			playData.setUsed(false);
			playData.setChannel(-1);
			playData.setDvrId(-1);
			playData.setPlayed(false);
			playData.setStreamType(-1);
			playData.setRelayMode(false);
			playData.setRelayModeStop(true);
		}

		setChannelPlayCount();


	}

	private void stopLivePlay(String ddnsId) {
		// Message 108: stops and clears every used window whose device has this DDNS id.
		if (mScDevice!=null) {
			for (int i = 0; i < mTotalViews; i++) {
				PlayVideoData videoData = mPlayVideoDataList.get(i);
				if (videoData.isUsed()) {

					EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());


					if (ddnsId.equalsIgnoreCase(mEyeHomeDevice.getDdnsid())) {
						stopLivePlay(i,true);
					}
				}
			}

		}

		setChannelPlayCount();

	}

	private void stopLivePlayWithWiress(int pos) {
		// Stops only the stream of a wireless window and leaves its slot flags, so the window can
		// show its offline view and restart.
		PlayVideoData videoData = mPlayVideoDataList.get(pos);


		if (videoData!=null) {
			videoData.setPlaySuccessful(false);
		}

		if ( (videoData.isUsed()|| videoData.isLoading()) && mScDevice!=null) {


			int devID = videoData.getDvrId();
			int channel = videoData.getChannel();

			mScDevice.liveStop(devID, channel);
		}
	}

	private void stopPrePlayCurrVideoByScrollFullView(int left, int preed) {
		// Full-screen paging (message 150): restarts window preed as a single play with stream 0,
		// and stops window left.
		int count = mPlayVideoDataList.size();
		for (int i = 0; i<count; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			if (i == preed && playVideoData.isPlayed() && !playVideoData.isStop()) {
				progressPlayVideo(0, playVideoData.getDeviceName(), 3, 2, i, playVideoData.getChannel());
			}

			if (i == left && playVideoData.isUsed()) {
				stopLivePlay(i, false);
			}
		}
		setChannelPlayCount();
	}

	/**
	 * Frees a window before reuse. isPTZArrow true means a restart: the view shows loading and the
	 * slot stays played and loading. False shows the stopped view. Either way the slot's stream,
	 * recording and relay timer end, its channel and device are cleared, and it is flagged
	 * stopped.
	 */
	private void stopPreVideoView(int position, boolean isPTZArrow) {



		if(position == mCurrPosition){
			if (mMsgText != null) {
				mMsgText.setText("");
			}
		}

		VideoViewerLayout preView = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		if (preView == null) {
			return;
		}

		preView.hidePTZArrowTool();
		PlayVideoData playData = mPlayVideoDataList.get(position);
		if (playData!=null) {
			playData.setPlaySuccessful(false);
		}
		if (isPTZArrow) {
			preView.getVideoViewer().loadingRefresh(-1, -1, null, false);
		}else{
			preView.getVideoViewer().stopRefresh(-1, -1);
		}

		showOrHideLightAndAlarmBtn(preView.getVideoViewer(), false);

		EyeHomeDevice mEyeHomeDevice = null;
		int currDvrID = 0;
		int currChannalID = 0;
		if (playData.isUsed()||playData.isLoading()) {
			if (mScDevice!=null) {



				currDvrID =playData.getDvrId();
				currChannalID = playData.getChannel();


				mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playData.getDvrId());
				//录像

				if (playData.isRecording()) {
					changeRecordState(position,false);
				}

				// Only the selected window had sound, so only it is muted before stopping.
				if(mCurrPosition==position){


					mScDevice.liveMute(currDvrID, currChannalID, -1);
				}

				mScDevice.liveStop(currDvrID, currChannalID);

				if (mEyeHomeDevice!=null) {

					if (mEyeHomeDevice.isUseDDNSid()) {
						String ddnsId = mEyeHomeDevice.getDdnsid();
						int ddnsCount = 0;
						for (int i = 0; i < mTotalViews; i++) {
							PlayVideoData playVideoData = mPlayVideoDataList.get(i);
							if (playVideoData.isUsed() && i!= position) {
								EyeHomeDevice enDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
								if (enDevice.isUseDDNSid()) {
									String ddnsid = enDevice.getDdnsid();
									if (ddnsId.equalsIgnoreCase(ddnsid)) {
										ddnsCount++;
									}
								}
							}
						}

						//如果ddnsCount为0
						if (ddnsCount == 0) {
							if (mTimerTaskManager.isTimerTaskExist(ddnsId)) {
								mTimerTaskManager.removeTimerTask(ddnsId);
							}
						}
					}
				}
			}

		}


		// Cleared whether or not it was running, so the slot is empty for the caller.
		playData.setUsed(false);
		if (isPTZArrow) {
			playData.setLoading(true);
			playData.setPlayed(true);
		}else{
			playData.setLoading(false);
			playData.setPlayed(false);
		}

		playData.setChannel(-1);
		if (mEyeHomeDevice!=null) {
			mEyeHomeDevice.setUsrRight(null);
		}
		playData.setDvrId(-1);
		playData.setStop(true);
		playData.setFishEyeAbility(false);

		setChannelPlayCount();
	}

	private void stopViewPagerScorll(boolean flag) {
	}

	public void checkUpGradgeFtpNewVersion(int dvrId) {

	}

	@SuppressWarnings("deprecation")
	public void PTZsetDialog(){

		// PTZ preset dialog. Three digit pickers form a preset from 1 to 255. The buttons send
		// command 3 (delete), 2 (call) or 1 (set) after checking channel right 3.
		if (mSelPosInWindows==-1) {
			return;
		}

		final Dialog ptzsetDialog = new Dialog(getActivity(), R.style.dialog_style);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View ptzsetView = inflater.inflate(R.layout.live_ptzset_dialog, null);

		ptzsetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				mCloudSetBtn.getIcon().setImageResource(R.drawable.ptz_set_selector);
			}
		});


		ptzsetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface arg0) {
				mCloudSetBtn.getIcon().setImageResource(R.drawable.ptz_set_pre_selector);

			}
		});





		//picker
		numberPicker0 =(CustomNumberPicker) ptzsetView.findViewById(R.id.numberPicker0);
		numberPicker1 =(CustomNumberPicker) ptzsetView.findViewById(R.id.numberPicker1);
		numberPicker2 =(CustomNumberPicker) ptzsetView.findViewById(R.id.numberPicker2);

		// The hundreds picker stops at 2 and the units picker starts at 1, so the first value is
		// 001.
		numberPicker0.setMaxValue(2);
		numberPicker2.setValue(1);


		numberPicker0.setOnValueChangedListener(new NumberPickerValueChangedListener());
		numberPicker1.setOnValueChangedListener(new NumberPickerValueChangedListener());
		numberPicker2.setOnValueChangedListener(new NumberPickerValueChangedListener());


		//删除
		ButtonIconText ptzset_del_btn = (ButtonIconText)ptzsetView.findViewById(R.id.ptzset_del);
		ptzset_del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three digits joined as a string: 0, 4, 7 give "047", which parses to preset 47.
				String value = String.valueOf(numberPicker0.getValue())+String.valueOf(numberPicker1.getValue())+String.valueOf(numberPicker2.getValue());
				if(value.length() == 0){
					return;
				}else if (!AppUtil.checkStrIsNum(value)) {
					return;
				}

				int presetvalue = Integer.parseInt(value);
				final PlayVideoData playvideodata=mPlayVideoDataList.get(mCurrPosition);
				if(playvideodata.isUsed()){
					EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playvideodata.getDvrId());
					int mCurrDvrID = mEyeHomeDevice.getDvrId();
					int mCurrChannelID = playvideodata.getChannel();
					if (!(AppUtil.checkChannelRight(mEyeHomeDevice.getUsrRight(), mCurrChannelID, 3))) {
						toastChannelAuthorized();
						return;
					}

					ptzController.presetPoint(mCurrDvrID, mCurrChannelID, 3, presetvalue, 0);
				}
				ptzsetDialog.dismiss();
			}
		});

		//调用
		ButtonIconText ptzset_gen_btn = (ButtonIconText)ptzsetView.findViewById(R.id.ptzset_call);
		ptzset_gen_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = String.valueOf(numberPicker0.getValue())+String.valueOf(numberPicker1.getValue())+String.valueOf(numberPicker2.getValue());
				if(value.length() == 0){
					return;
				}else if (!AppUtil.checkStrIsNum(value)) {
					return;
				}

				int presetvalue = Integer.parseInt(value);
				final PlayVideoData playvideodata=mPlayVideoDataList.get(mCurrPosition);
				if(playvideodata.isUsed()){
					EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playvideodata.getDvrId());
					int mCurrDvrID = mEyeHomeDevice.getDvrId();
					int mCurrChannelID = playvideodata.getChannel();
					if (!(AppUtil.checkChannelRight(mEyeHomeDevice.getUsrRight(), mCurrChannelID, 3))) {
						toastChannelAuthorized();
						return;
					}

					ptzController.presetPoint(mCurrDvrID, mCurrChannelID, 2, presetvalue, 0);
				}
				ptzsetDialog.dismiss();
			}
		});

		//设置
		ButtonIconText ptzset_set_btn = (ButtonIconText)ptzsetView.findViewById(R.id.ptzset_set);
		ptzset_set_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = String.valueOf(numberPicker0.getValue())+String.valueOf(numberPicker1.getValue())+String.valueOf(numberPicker2.getValue());
				if(value.length() == 0){
					return;
				}else if (!AppUtil.checkStrIsNum(value)) {
					return;
				}

				int presetvalue = Integer.parseInt(value);
				final PlayVideoData playvideodata=mPlayVideoDataList.get(mCurrPosition);
				if(playvideodata.isUsed()){
					EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playvideodata.getDvrId());
					int mCurrDvrID = mEyeHomeDevice.getDvrId();
					int mCurrChannelID = playvideodata.getChannel();
					if (!(AppUtil.checkChannelRight(mEyeHomeDevice.getUsrRight(), mCurrChannelID, 3))) {
						toastChannelAuthorized();
						return;
					}

					ptzController.presetPoint(mCurrDvrID, mCurrChannelID, 1, presetvalue, 0);
				}
				ptzsetDialog.dismiss();
			}
		});

		ptzsetDialog.setContentView(ptzsetView);
		ptzsetDialog.setCanceledOnTouchOutside(true);
		ptzsetDialog.show();
	}

	public void PTZspeexDialog(){

		// The speed dialog is shown when it is not already visible.
		if (mSelPosInWindows==-1) {
			return;
		}

		if (!ptzspeexDialog.isShowing()) {
			ptzspeexDialog.show();
		}
	}

	public void getOneChannel(){
		// Opens the picker for one channel (request 2) with the running windows listed. onStop
		// leaves playback running meanwhile.
		isLiveToStop=false;
		Intent startActivityToChannelSetActivity=new Intent(getActivity(), ChannelSetActivity.class);
		Bundle extra =new Bundle();
		extra.putInt("fetchDevice", 1);
		extra.putInt("requestCode", 2);
		extra.putString("dataList", getAllStopInfo());
		startActivityToChannelSetActivity.putExtras(extra);
		startActivityForResult(startActivityToChannelSetActivity, 2);
	}

	/**
	 * These post to the handler, so toasts and view changes happen on the UI thread even when
	 * called from play threads.
	 */
	private void toastHideVideoView(int pos) {
		if (mLiveHandler!=null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 105;
			msg.arg1 = pos;
			mLiveHandler.sendMessage(msg);
		}
	}

	private void toastChannelAuthorized() {
		if (mLiveHandler!=null) {
			mLiveHandler.sendEmptyMessage(107);
		}
	}

	private void toastUserAuthorized() {
		if (mLiveHandler!=null) {
			mLiveHandler.sendEmptyMessage(106);
		}
	}

	public int getOperationPos(int flag) {
		// Finds the slot whose '+' button carries this tag among the 48 layouts; -1 if none does.
		for (int i = 0; i < allWindowCount; i++) {
			VideoViewerLayout player = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			int tag = (Integer) player.getVideoViewer().getmLivePlusImageBtn().getTag();
			if (tag == flag) {
				return i;
			}

		}
		return -1;
	}

	public int getRefreshBtnPos(int flag) {
		for (int i = 0; i < allWindowCount; i++) {
			VideoViewerLayout player = (VideoViewerLayout) mDragGridViewAdapter.getItem(i);
			int tag = (Integer) player.getVideoViewer().getmLiveRefreshBtn().getTag();
			if (tag == flag) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * First slot showing this device and channel, ignoring the play flag.
	 */
	public int getRenderView(int dvrID, int channel) {
		int count = mPlayVideoDataList.size();
		for (int i = 0; i < count; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			if (playVideoData.getChannel() == channel && playVideoData.getDvrId() == dvrID) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The match also needs the play flag stamped when the window started, so replies to an earlier
	 * start of the same slot do not match.
	 */
	public int getRenderView(int dvrID, int channel, long playbackFlag) {
		int count = mPlayVideoDataList.size();
		for (int i = 0; i < count; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			if (playVideoData.getChannel() == channel && playVideoData.getDvrId() == dvrID
					&& playVideoData.getFlag() == playbackFlag) {
				return i;
			}
		}
		return -1;
	}

	public boolean getUsedDeviceChannel(String deviceName, int channel) {
		// Checks only the first four slots.
		boolean isUsed = false;
		for (int i = 0; i < 4; i++) {
			PlayVideoData playVideoData = mPlayVideoDataList.get(i);
			if (playVideoData.isUsed()) {
				EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
				if (channel == playVideoData.getChannel()
						&& deviceName.equals(mEyeHomeDevice.getDeviceName())) {
					isUsed = true;
					break;
				}
			}
		}
		return isUsed;
	}

	public PlayVideoData getPlayVideoData(int mPosition) {
		int dataSize = mPlayVideoDataList.size();
		if (mPosition<dataSize && mPosition>=0) {
			return mPlayVideoDataList.get(mPosition);
		}

		return null;
	}

	/**
	 * Sets the countdown used by refreshVideoActive. A play or stop sets 1. Otherwise it counts
	 * the visible page's played-but-idle windows, which are about to start, or, with
	 * now_or_advance, the running slots from index windows-per-page onward.
	 */
	protected void getPlayorStopVideoNum(Boolean play_or_stop,Boolean now_or_advance) {
		isGoingToBePlayOrStopNum=0;
		if (play_or_stop) {
			isGoingToBePlayOrStopNum=1;
		}else{
			if (!now_or_advance) {
				for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
					int index = (mCurrPageIndex) + i;
					if (index >= 0 && index < mPlayVideoDataList.size()) {
						PlayVideoData playVideoData = mPlayVideoDataList.get(index);
						if (playVideoData.isPlayed() && !playVideoData.isUsed()) {
							isGoingToBePlayOrStopNum++;
						}
					}
				}
			}else{
				int listNum = mPlayVideoDataList.size();
				for (int i = mLiveViewPager.getmShowViews(); i < listNum; i++) {
					PlayVideoData playVideoData = mPlayVideoDataList.get(i);
					if (playVideoData.isPlayed() && playVideoData.isUsed()) {
						isGoingToBePlayOrStopNum++;
					}
				}
			}
		}

	}

	public PreviewCtrlData getPreviewCtrlParameter(PlayVideoData pvd){

		// Blocking device query; callers run it on worker threads. It returns null when the window
		// is idle or offline, or when the init call fails.
		PreviewCtrlData previewCtrlData = null ;
		if (pvd.isUsed() && !pvd.isChannelOffline()
				&& mScDevice.initPreviewCtrlParameter(pvd.getDvrId(), pvd.getChannel())>0) {
			previewCtrlData = mScDevice.getPreviewCtrlParameter(pvd.getDvrId());
		}

		return previewCtrlData;

	}

	public Handler getHandler(){
		return mLiveHandler;
	}

	@Override
	public String getLogTAG() {
		return TAG;
	}

	public void liveIsFavorite(){
		// Favorite icon for the selected window; an idle window leaves it unchanged.
		PlayVideoData playVideoData =  getPlayVideoData(mCurrPosition);
		if(playVideoData!=null && playVideoData.isUsed()){
			String deviceName = playVideoData.getDeviceName();
			int mChannel = playVideoData.getChannel();
			if(mDBhelper.isFavorite(deviceName, mChannel)){
				mLiveFavoriteBtn.getIcon().setImageResource(R.drawable.live_favorite_on);
			}else{
				mLiveFavoriteBtn.getIcon().setImageResource(R.drawable.live_favorite);
			}
		}
	}

	protected void initCustomStreamLayout(View cutom_strem_view) {

		// Popup size in portrait: pager width by the 4:3 height on tablets, by 5/3 of that height
		// on phones. In landscape: half the display width by the full height.
		final PlayVideoData data = mPlayVideoDataList.get(mCurrPosition);

		if (!data.isUsed()) {
			return;
		}

		if (isOrientationPort()) {

			if (AppUtil.isTable(getContext())) {
				popupWindow = new CustomStreamPopupWindow(getActivity(), mViewPageWidthPort,
						mViewPageHeightPort, mLiveHandler, data);
			}else{
				popupWindow = new CustomStreamPopupWindow(getActivity(), mViewPageWidthPort,
						mViewPageHeightPort*5/3, mLiveHandler, data);
			}

			popupWindow.showPortPopupWindow(cutom_strem_view);


		} else {
			popupWindow = new CustomStreamPopupWindow(getActivity(), mViewPageWidthLand/2,
					mViewPageHeightLand, mLiveHandler, data);
			popupWindow.showLandPopupWindow(cutom_strem_view);


		}

	}

	private void stopRelayTimerTask(String ddnsId) {
		if (ddnsId!= null && !(("").equals(ddnsId))) {
			mTimerTaskManager.removeTimerTask(ddnsId);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Forty-eight empty slots are created first, because the handler, pager and adapter all
		// index this list. Views are then built for the current orientation, the talk manager is
		// fetched, and a bundle from a device login is acted on. In portrait a synthetic click on
		// stretch sets every window's renderer to type 0.
		super.onActivityCreated(savedInstanceState);
		for (int i = 0; i < 48; i++) {

			PlayVideoData PVD = new PlayVideoData();
			mPlayVideoDataList.add(PVD);
		}
		initHandler();
		initDevice();
		initPageView();
		if (isOrientationPort()) {
			initPortView();
		}
		if (isOrientationLand()) {

			initLandView();
		}
		isOnLive = true;
		isLiveToStop = true;
		isOnPauseBackground = false;
		mLiveVideoViewerManager = new LiveVideoViewerManager(mLiveHandler);
		mDualTalkManager = DualTalkManager.getInstance();
		playVideoForDeviceLogined();
		if (isOrientationPort()) {
			snapshotRecordOnClickListener.onClick(mStretchBtn);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Entry point for picker results and for internal play requests built by playVideo and
		// others. The data observer is registered once. Result code 4 drops the saved layout so it
		// is not restored over the new choice. Fisheye mode ends unless the request comes from a
		// restore or from the stop-all replay. The bundle then picks the favourites path, the
		// channel-list path, or progressPlayVideo.
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("TAG", "=========>> onActivityResult");
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}

		if (data == null) {
			return;
		}

		// Clear the saved channel list
		if (resultCode == 4) {
			SharedPreferences preferences = getActivity().getSharedPreferences("live", getActivity().MODE_PRIVATE);
			String TempString = preferences.getString("datalist", "");
			boolean isEmpty = TextUtils.isEmpty(TempString.trim());
			if (!isEmpty) {
				SharedPreferences.Editor et = preferences.edit().clear();
				et.commit();
			}
		}
		isSecond = true;
		String deviceName;
		int channel;
		int parseVideoIndex;
		int view;
		boolean isFavorite;
		Bundle bundle = data.getExtras();
		isFavorite = bundle.getBoolean("isFavorite");
		deviceName = bundle.getString("devicename");
		channel = bundle.getInt("channel");
		parseVideoIndex = bundle.getInt("playtype", -1);
		view = bundle.getInt("view");
		mSelList = bundle.getParcelableArrayList("sel_list");
		boolean isFromRestore = bundle.getBoolean("fromRestoreData", false);
		// mGLView is pointed at the selected window before quitFishMode uses it.
		mGLView = ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition)).getVideoViewer().getGLView();
		if (ApplicationAttr.isFishEyeMode && !isFromRestore) {
			if (!isPlayAll) {
				quitFishMode();
			}
		}
		mCurrPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
		if (isFavorite) {
			progressFavoriteListPlay();
		} else if (mSelList != null && mSelList.size() > 0) {
			progressPlayVideoList(mSelList);
		} else {
			progressPlayVideo(parseVideoIndex, deviceName, requestCode, resultCode, view, channel);
		}
		if (checkCurrPageVideoViewIsPause()) {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
		} else {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Rotation re-inflates the layout into the fragment's own holder and rebuilds every view
		// reference, then re-applies state. That covers page position, the fisheye display mode
		// (mode 0 goes through message 191, which resets to ceiling VR), the mount and display
		// icons, the custom popup, talk state via message 163, the stop-all icon and the window
		// buttons. PTZ mode is switched off.
		if (isOrientationPort()) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		container.removeAllViews();
		parentView = inflater.inflate(R.layout.live, container, true);
		if (isOrientationPort()) {
			initPortView();
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(), mViewPageWidthPort);
			mIndicator.notifyDataSetChanged();
			setChannelMsg(mCurrPosition);
			showFishEyeLayoutOrToolBarLayout();
			setShowBarTypeBtnState();
		} else {
			initLandView();
			mLiveViewPager.setCurrentItem(mLiveViewPager.getCurrentItem(), mViewPageWidthLand);
			mIndicator.notifyDataSetChanged();
		}
		if (ApplicationAttr.isFishEyeMode) {
			if (mDisPlayMode == 0) {
				isDisPlayMode = false;
				if (mLiveHandler != null) {
					Message getPropMsg = mLiveHandler.obtainMessage();
					getPropMsg.what = 191;
					mLiveHandler.sendMessage(getPropMsg);
				}
			} else {
				((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition)).getVideoViewer().getGLView()
						.setmDisplayMode(this.outPutFishEyeInfo(mDisPlayMode));
			}
		}
		setInstallationModeBtn(mInstallationMode, isInstallationMode);
		setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
		setLandDisPlayModeLayout();
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				initCustomStreamLayout(mCustomBtn);
			}
		}

		mDragGridViewAdapter.initPTZArrowTool();
		isShowPTZTool = false;
		refreshCloudStatus();

		if (mDualTalkManager.isDuakTalking() && mLiveHandler != null) {
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 163;
			msg.arg1 = 1;
			mLiveHandler.sendMessage(msg);
		}
		if (!checkAllVideoViewIsPlayed()) {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
		} else {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
		}

		showDualTalkBtnInWindow();
		showOperationBtnInWindow();

		PlayVideoData currPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
		setPTZandFishEyeBtnStatus(mDevManager.getEyeHomeDeviceByDvrID(currPlayVideoData.getDvrId()),
				currPlayVideoData.getChannel());
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;
		// The layout goes into a holder of the fragment's own, kept for re-inflation in
		// onConfigurationChanged, so the layout inflated after a turn leaves with the fragment.
		this.container = new FrameLayout(getActivity());
		parentView = inflater.inflate(R.layout.live, this.container, false);
		this.container.addView(parentView);
		return this.container;
	}

	@Override
	public void onDestroy() {

		// Cancels pending relay tasks, drops the handler reference so posts guarded by a null
		// check stop, and empties the slot list.
		if (mRelayStopTimer != null) {
			mRelayStopTimer.cancel();
		}

		isOnLive = false;
		isLiveToStop = false;
		mLiveHandler = null;
		resideMenu = null;
		mLiveViewPager.removeAllViews();
		mPlayVideoDataList.clear();

		super.onDestroy();
	}

	@Override
	public void onResume() {

		super.onResume();
		// The talk manager gets this handler on every resume. After a picker result, message 162
		// updates the window-count button from the selection size or the bundle's count. A push
		// plays its channels.
		mDualTalkManager.init(mLiveHandler, getActivity(), mScDevice);
		if (mLiveHandler != null && isSecond) {
			Message msg = mLiveHandler.obtainMessage();
			if (mSelList != null) {
				msg.arg1 = mSelList.size();
			} else {
				msg.arg1 = mChannelCount;
			}
			msg.what = 162;
			mLiveHandler.sendMessage(msg);
		}
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}
		// A push is played only when onStop did not tear the screen down.
		if (!isOnPauseBackground) {
			if (isPush) {
				playVideoByNotification();

			}
		}
		// On a normal return, message 123 restores the saved layout after one second.
		if ((isLiveToStop) && (!isPush)) {
			if (mLiveHandler != null) {
				Message startLiveMsg = mLiveHandler.obtainMessage();
				startLiveMsg.what = 123;
				mLiveHandler.sendMessageDelayed(startLiveMsg, 1 * 1000);
			}

			return;
		}
		if (!isLiveToStop) {
			isLiveToStop = true;
		}
		if (isPush)
			isPush = false;
	}

	@Override
	public void onStop() {
		// Tears down only when leaving for something other than the channel picker. It saves the
		// layout, stops and clears every window, and resets talk, PTZ, bars and full screen. It
		// then unregisters the data observer and leaves fisheye.
		if (isLiveToStop) {
			isOnPauseBackground = true;

			saveLiveStatus();
			// The layout is saved above, before this stop clears the slots.
			if (checkAllVideoViewIsUsed()) {
				stopAllLivePlay(true);
			}
			setAllVideoViewsToNormalScreen();

			dismissPTZ();
			showOperationBtnInWindow();
			showPlusBtn();

			mDualTalkManager.resetDualTalker();
			showDualTalkBtnInWindow();
			mDataUpdater.unRegisterObserver(mLiveVideoViewerManager);
			isRegister = false;
			showFishEyeLayoutOrToolBarLayout();
			mSnapshotRecordLayout.setVisibility(View.GONE);
			isShowPTZTool = false;
			isFullScreen = false;
			isSecond = false;
			cancelTimer();

			refreshCloudStatus();
			quitFishMode();
		}
		super.onStop();
	}

	public void playVideoByNotification() {

		// Plays the channels named by an alarm notification. With no channel, the whole device
		// plays, as for request 4 and result 4. Push types 1 and 3 carry several '-'-separated
		// numbers that are turned into bytes; the first grid's worth of marked channels play and
		// the rest are stored as later pages. Other types play the one channel in window 0.
		// Matching system notifications are cancelled afterwards.
		if (playVideoBundle != null) {
			if (isPush) {
				int alarmIndex = -1;
				alarmIndex = playVideoBundle.getInt("alarmindex", -1);
				mLiveViewPager.setCurrentItem(0);
				int pushType = playVideoBundle.getInt("pushType", -1);
				if (pushType < 0) {
					return;
				}
				String deviceName = null;
				deviceName = playVideoBundle.getString("devicename");
				String channel = null;
				channel = playVideoBundle.getString("channel");
				if (channel == null || channel.equals("")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					deviceName = playVideoBundle.getString("devicename");
					bundle.putString("devicename", deviceName);
					intent.putExtras(bundle);
					onActivityResult(4, 4, intent);
				} else if (pushType == 1 || pushType == 3) {
					String[] str = AppUtil.String2StringsArr(channel, "-");
					int length = str.length;
					byte[] channelByte = new byte[0];
					for (String channelStr : str) {
						byte[] tempByte = AppUtil.int2Bytes(Integer.parseInt(channelStr));
						channelByte = AppUtil.byteMerger(tempByte, channelByte);
					}

					int bigEndianLength = length * 32;
					int totalCount = 0;
					int channelByteLength = channelByte.length;
					// count the channels flagged with '1'
					for (int i = 0; i < channelByteLength; i++) {
						// (byte) 1 + '0' is 49, the code of the character '1'.
						if (channelByte[i] == (byte) 1 + '0') {
							totalCount++;
						}
					}
					int temp = AppUtil.getShowViews(totalCount);
					if (totalCount > 0) {
						selectedModeAndRefreshViews(temp, false);
					}

					int count = 0;

					for (int i = 0; i < channelByteLength; i++) {
						// Bytes are read from the end, so i counts back from the last byte;
						// bigEndianLength is 32 per input number.
						if (channelByte[bigEndianLength - i - 1] == (byte) 1 + '0') {
							if (count < temp) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("devicename", deviceName);
								bundle.putInt("channel", i);
								bundle.putInt("view", count);
								intent.putExtras(bundle);
								onActivityResult(3, 2, intent);
							} else {
								PlayVideoData tempPlayVideoData = mPlayVideoDataList.get(count);
								tempPlayVideoData.setChannel(i);
								tempPlayVideoData.setDeviceName(deviceName);
								tempPlayVideoData.setPlayed(true);
								tempPlayVideoData.setPosition(count % temp);
							}
							count++;
						}
					}

				} else {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("devicename", deviceName);
					bundle.putInt("channel", Integer.parseInt(channel));
					bundle.putInt("view", 0);
					intent.putExtras(bundle);
					onActivityResult(3, 2, intent);
				}
				if (alarmIndex != -1) {
					for (NotificationInfo info : PNotificationService.mNotificationInfoList) {
						if (info.deviceName.equals(deviceName) && info.channel == channel) {
							NotificationManager nm = (NotificationManager) getActivity().getSystemService(
									getActivity().NOTIFICATION_SERVICE);
							nm.cancel(deviceName, info.alarmIndex);
						}
					}

				}
			}

			playVideoBundle = null;
		}
	}

	public void playVideoForDeviceLogined() {

		// Used after a device logs in. "name" and "count" play the whole device from slot 0
		// through request 4 and result 4; the missing "playtype" gives stream -1, the default. The
		// saved layout is cleared so it is not restored over this choice.
		if (playVideoBundle != null) {
			String deviceName = playVideoBundle.getString("name");
			int count = playVideoBundle.getInt("count");

			if (deviceName != null && !deviceName.equalsIgnoreCase("")) {
				cleanSharedPreferences();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				deviceName = playVideoBundle.getString("name");
				bundle.putString("devicename", deviceName);
				bundle.putInt("channel", count);
				intent.putExtras(bundle);
				onActivityResult(4, 4, intent);
				playVideoBundle = null;
				isLiveToStop = false;
			}
		}
	}

	/**
	 * Refresh channel status of a wireless device and stop or restart its live play by the channel state
	 *
	 * @param serverHandle
	 * @param msgType
	 * @param channel
	 */
	public void refreshChannelStatus(int serverHandle, int msgType, int channel) {

		// Wireless channel state report. Only a used, not-loading window of a wireless device is
		// touched. State 6 saves a thumbnail, stops the stream and shows the window's offline
		// view; state 2 restarts the stream.
		if (mDevManager == null) {
			return;
		}

		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(serverHandle);

		if ((msgType == PlayInfo.MsgDevStatReport.getValue()) || (msgType == PlayInfo.MsgDevChModeReport.getValue())) {

			int resultNum = getRenderView(serverHandle, channel);
			if (resultNum == -1) {
				return;
			}

			PlayVideoData currPlayVideoData = mPlayVideoDataList.get(resultNum);
			int curChnState = mDevManager.getDevChnInfoDataCurChnState(serverHandle, channel);
			Log.e(TAG, resultNum + "  ================>>isLoading " + currPlayVideoData.isLoading());
			Log.e(TAG, resultNum + "  ================>>curChnState " + curChnState);
			Log.e(TAG,
					resultNum + "  ================>>checkIsWirelessDevice: "
							+ AppUtil.checkIsWirelessDevice(device));

			if (currPlayVideoData.isUsed() && !currPlayVideoData.isLoading() && AppUtil.checkIsWirelessDevice(device)) {

				if (curChnState == 6) {
					// keep a thumbnail and stop live for this channel
					saveWirelessThumbnailsSnapshot(currPlayVideoData);
					stopLivePlayWithWiress(resultNum);
					updateVideoViewer(resultNum, false, false);
				} else {
					if (curChnState == 2) {
						playVideo(device.getDeviceName(), channel, resultNum, currPlayVideoData.getStreamType(), false);
					}
				}
			}
		}
	}

	/**
	 * Refresh the whole video play status
	 *
	 * @param serverHandle
	 * @param msgType
	 */
	public void refreshVideoStatus(int serverHandle, int msgType) {

		// Device status report: each window of this device is checked again. A window that comes
		// back online after being offline is replayed. One that is offline is flagged, and
		// checkIsChannelOffline also posts 189 to stop it.
		Log.e(TAG, "==========>> refreshVideoStatus");
		if (mDevManager == null) {
			return;
		}

		EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(serverHandle);

		if (msgType == PlayInfo.MsgDevStatReport.getValue()) {
			for (int i = 0; i < mPlayVideoDataList.size(); i++) {

				PlayVideoData tempData = mPlayVideoDataList.get(i);
				if (tempData.getDvrId() == serverHandle) {

					if (!checkIsChannelOffline(device, i, tempData.getChannel())) {

						if (tempData.isChannelOffline()) {
							playVideo(tempData.getDeviceName(), tempData.getChannel(), i, tempData.getStreamType(),
									false);
							tempData.setChannelOffline(false);
						}
					} else {
						tempData.setChannelOffline(true);
					}
				}
			}
		}
	}

	public void setAllViewPageScrolling(boolean isScrolling) {
	}

	/**
	 * Set the sound button and mute or unmute the current channel
	 *
	 * @param isPlay
	 */
	protected void setAudioState(boolean isPlay) {

		// Sets the sound icon and the mute state of the selected window: 0 plays audio, -1 mutes.
		if (!isPlay) {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
		} else {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
		}
		PlayVideoData currPlayVideoData = mPlayVideoDataList.get(mCurrPosition);
		if (currPlayVideoData != null && currPlayVideoData.isUsed()) {
			int flag = isPlay ? 0 : -1;
			mScDevice.liveMute(currPlayVideoData.getDvrId(), currPlayVideoData.getChannel(), flag);
		}
	}

	/**
	 * Set the status of the stream type buttons according to the current play stream type, white text for the
	 * current one, default color otherwise
	 *
	 * @param currType
	 */
	public void setBtnTextColorByStreamType(int currType) {

		// Checks and colours the stream radio buttons for a type: the current one white, the
		// others the default colour. Fluent (2) is lit only when the channel supports stream 2. An
		// idle window or an unknown type clears all three.
		PlayVideoData currPlayVideoData = mPlayVideoDataList.get(mCurrPosition);

		if (!currPlayVideoData.isUsed()) {
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(false);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			return;
		}

		boolean canUseSubStream = mDevManager.checkSupportStreamType(currPlayVideoData.getDvrId(),
				currPlayVideoData.getChannel(), 2);
		if (currType == 2) {
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(false);
			if (canUseSubStream) {
				mFluentBtn.setChecked(true);
				mFluentBtn.setTextColor(getResources().getColor(R.color.white));
			} else {
				mFluentBtn.setChecked(false);
				mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			}
		} else if (currType == 1) {
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(true);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.white));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
		} else if (currType == 0) {
			mClearBtn.setChecked(true);
			mBalancedBtn.setChecked(false);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.white));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
		} else {
			mClearBtn.setChecked(false);
			mBalancedBtn.setChecked(false);
			mFluentBtn.setChecked(false);
			mClearBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mBalancedBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
			mFluentBtn.setTextColor(getResources().getColor(R.color.live_type_btn_def));
		}

	}

	class LivePageChangeListener implements VideoViewerLayoutGroup.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Runs when a swipe settles (state 0) outside fisheye, and first recomputes the page
			// start index. After a double tap on a fisheye-capable window the screen enters
			// fisheye instead. Otherwise, leaving a zoomed window replays the windows of the page
			// it came from.
			if (state == 0 && !ApplicationAttr.isFishEyeMode) {
				int currentPage = mLiveViewPager.getCurrentItem();
				mCurrPageIndex = mLiveViewPager.getmShowViews() * currentPage;

				PlayVideoData data = null;
				// Double-tap path: the pager has just zoomed in or out of one window.
				if (mLiveViewPager.isDoubleClick()) {

					data = mPlayVideoDataList.get(mCurrPosition);
					mGLView = ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition)).getVideoViewer().getGLView();
					if (!ApplicationAttr.isFishEyeMode && mLiveViewPager.getmShowViews() != 1 && data.isFishEyeAbility()) {
						enterFishMode();
						return;
					}

					VideoViewerLayout videoViewerLayout = null;
					// The zoomed child remembers the page it came from; that page's first index
					// replaces the computed one.
					if(oneShowViewPageIndex != -1)
						videoViewerLayout = (VideoViewerLayout) mLiveViewPager.getChildAt(oneShowViewPageIndex);

					if(null != videoViewerLayout)
						mCurrPageIndex = videoViewerLayout.getOldPageIndex() * mLiveViewPager.getmOldShowViews();


					for (int i = 0; i < mLiveViewPager.getmOldShowViews(); i++) {
						int position = mCurrPageIndex + i;
						if (position >= 0 && position < mPlayVideoDataList.size()) {
							data = mPlayVideoDataList.get(position);
							if (!data.isStop() && data.isPlayed()) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("devicename", data.getDeviceName());
								bundle.putInt("channel", data.getChannel());
								bundle.putInt("playtype", data.getStreamType());
								bundle.putInt("view", mCurrPageIndex + i);
								intent.putExtras(bundle);
								onActivityResult(3, 2, intent);
							}
							oldPage = mLiveViewPager.getmNormalViewPage();
						}
					}

				} else {
					data = null;
				}

				// Plain page change: relay-stopped windows on the old page stop and lose their PTZ
				// arrows, and every played, not-stopped window on the new page starts.
				if (oldPage != currentPage && !mLiveViewPager.isDoubleClick()) {

					for(int i = 0; i < mLiveViewPager.getmShowViews(); i++){
						// Old-page window index = i + oldPage x windows per page.
						int position2 = i + oldPage * mLiveViewPager.getmShowViews();

						data = mPlayVideoDataList.get(position2);
						VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mLiveViewPager.getChildAt(position2);
						if (data.isPlayed() && data.isRelayModeStop()) {
							stopLivePlay(position2, false);
						}

						if (videoViewerLayout != null)
							videoViewerLayout.hidePTZArrowTool();
					}
					getPlayorStopVideoNum(false, false);

					for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
						int position = mCurrPageIndex + i;
						if (position < mPlayVideoDataList.size()) {
							data = mPlayVideoDataList.get(position);
						}
						if (!data.isStop() && data.isPlayed()) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("devicename", data.getDeviceName());
							bundle.putInt("channel", data.getChannel());
							bundle.putInt("playtype", data.getStreamType());
							bundle.putInt("view", mCurrPageIndex + i);
							intent.putExtras(bundle);
							onActivityResult(3, 2, intent);
						}
					}


					oldPage = currentPage;
				}


				mIndicator.setCurrentItem(currentPage);
			}
		}

		@Override
		public void onPageScrolled(int i, float v, int i1) {

		}

		@Override
		public void onPageSelected(int index) {

			// Remembers the page picked while zoomed, and selects the first window of a newly
			// reached page.
			if (mLiveViewPager.getmShowViews() == 1) {
				oneShowViewPageIndex = index;

			}

			if (mLiveViewPager.isDoubleClick()) {
				oldPage = index;
			}

			// Page start index = windows per page x page number.
			mCurrPageIndex = mLiveViewPager.getmShowViews() * index;
			if (oldPage != index) {
				onDragMultiViewListener.itemPositionClick(mCurrPageIndex);
			}

			liveIsFavorite();

		}
	}

	public void updateVideoViewer(final int position, final boolean stopRender, final boolean stopWireless) {

		// Redraws a window in its stopped state. For a wireless window that is not stopped, unless
		// stopWireless is set, the view also learns whether the channel is asleep (state 6) or
		// offline.
		if (0 <= position && position < mPlayVideoDataList.size()) {
			PlayVideoData videoViewerData = mPlayVideoDataList.get(position);
			final VideoViewerLayout videoViewerLayout = ((VideoViewerLayout) mDragGridViewAdapter.getItem(position));

			boolean isWireless = AppUtil.checkIsWirelessDevice(mDevManager.getEyeHomeDeviceByDevName(videoViewerData.getDeviceName()));

			if (!stopWireless && isWireless && !videoViewerData.isStop()) {
				int state = mDevManager.getDevChnInfoDataCurChnState(videoViewerData.getDvrId(), videoViewerData.getChannel());
				boolean isOnline = mDevManager.checkChannleIsOnline(videoViewerData.getDvrId(), videoViewerData.getChannel());
				videoViewerLayout.getVideoViewer().stopRefreshWithWireless(videoViewerData.getDvrId(), videoViewerData.getChannel(), stopRender,
						isWireless, (state == 6), !isOnline);
			} else {
				videoViewerLayout.getVideoViewer().stopRefresh(videoViewerData.getDvrId(), videoViewerData.getChannel(), stopRender);
			}

			videoViewerLayout.hidePTZArrowTool();
		}

	}

	public void startRender(PlayVideoData data) {

		// Frame notice (message 109): draws only windows on the visible page whose stream opened
		// successfully. It is ignored after the screen is left.
		if (!isOnLive || data == null) return;

		int position2 = getRenderView(data.getDvrId(), data.getChannel(), data.getFlag());
		if (position2 != -1 && position2 >= mCurrPageIndex && (position2 < mCurrPageIndex + mLiveViewPager.getmShowViews())) {
			final PlayVideoData videoViewerData2 = mPlayVideoDataList.get(position2);
			if (videoViewerData2.isUsed() && videoViewerData2.isPlaySuccessful()) {

				VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(position2);
				videoViewerLayout.videoViewerDraw();

			}
		}

	}

	public void setTouchDown(float rawX) {
		this.mRawX = rawX;
	}

	public void setTouchUp(float upX, float upY) {

		// A release within 20 px of the press counts as a tap. In landscape, a tap outside the
		// menu rows hides the landscape menu, and a tap while it is hidden shows it. Raw y is
		// shifted by the status bar height, clamped at 0, to compare with the rows' hit
		// rectangles.
		if (Math.abs(upX - mRawX) < 20) {
			if (isOrientationLand()) {
				if (mLiveViewMenuLandLayout.isShown()) {

					Rect mPlayModeLayoutRect = new Rect();
					Rect mLiveMenuBottomLandRect = new Rect();
					Rect mDisPlayModeLayoutRect = new Rect();
					Rect mInstallationModeLayoutRect = new Rect();

					mPlayModeLayout.getHitRect(mPlayModeLayoutRect);
					mLiveMenuBottomLand.getHitRect(mLiveMenuBottomLandRect);
					mDisPlayModeLayout.getHitRect(mDisPlayModeLayoutRect);
					mInstallationModeLayout.getHitRect(mInstallationModeLayoutRect);

					int y = (int) (upY - AppUtil.getStatusBarHeight(getActivity()));
					if (y < 0) y = 0;

					if (!mLiveMenuBottomLandRect.contains((int) upX, y) &&
							!mPlayModeLayoutRect.contains((int) upX, y) &&
							!mDisPlayModeLayoutRect.contains((int) upX, y) &&
							!mInstallationModeLayoutRect.contains((int) upX, y)) {

						mLiveViewMenuLandLayout.setVisibility(View.GONE);
					}

				} else {
					mLiveViewMenuLandLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	public void setonConfigurationChangedDisPlayMode() {
		// Resets both device and renderer to ceiling VR. Message 191 calls it after rotation when
		// the display mode is 0.
		mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
		mGLView.setmDisplayMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
	}

	public void setDisPlayMode(int position) {

		// Message 186: stores the display mode on the selected slot, clears cruise unless this
		// follows a restore, and pushes the mode to renderer and device.
		mDisPlayMode = position;
		//当前视频数据设置当前显示模式
		mCurrPlayVideoData.setDisPlayMode(mDisPlayMode);
		if (!isRestoreData) {
			isCruise = false;
		} else {
			isRestoreData = false;
		}
		setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
		mGLView.setmDisplayMode(outPutFishEyeInfo(mDisPlayMode));

		if (mDisPlayMode == 0) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
		} else if (mDisPlayMode == 1) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_CYLIND3D.ordinal());
		} else if (mDisPlayMode == 2) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_CYLIND180.ordinal());
		} else if (mDisPlayMode == 3) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_4PTZ.ordinal());
		} else if (mDisPlayMode == 4) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_VR.ordinal());
		} else if (mDisPlayMode == 5) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_CYLIND3D.ordinal());
		} else if (mDisPlayMode == 6) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_CYLIND180.ordinal());
		} else if (mDisPlayMode == 7) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_4PTZ.ordinal());
		} else if (mDisPlayMode == 8) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_VR.ordinal());
		} else if (mDisPlayMode == 9) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_NORMAL.ordinal());
		} else if (mDisPlayMode == 10) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_4PTZ.ordinal());
		} else if (mDisPlayMode == 11) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_VR.ordinal());
		} else if (mDisPlayMode == 12) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_NORMAL.ordinal());
		} else if (mDisPlayMode == 13) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_4PTZ.ordinal());
		}
	}

	public void setDisPlayModeBtn(int position, boolean flag) {
		// Lights the display button at position. The display-mode bar button shows the same icon,
		// pressed when flag is set.
		for (int i = 0; i < mFishEyeDisPlayModeBtnList.size(); i++) {
			MenuData data = mFishEyeDisPlayModeList.get(i);
			if (i == position) {
				mFishEyeDisPlayModeBtnList.get(i).getIcon().setImageResource(data.getImagePre());
				if (flag) {
					mDisplayModeBtn.getIcon().setImageResource(data.getImagePre());
				} else {
					mDisplayModeBtn.getIcon().setImageResource(data.getImage());
				}
			} else {
				mFishEyeDisPlayModeBtnList.get(i).getIcon().setImageResource(data.getImage());
			}
		}
	}

	public void setInstallationMode(int position) {
		// Message 185: picks a mount, shows its display-mode row, and starts with that mount's
		// first mode: ceiling 0, desktop 4, wall 8, tilt 11. Both values are stored on the
		// selected slot.
		mInstallationMode = position;
		isInstallationMode = true;
		//当前视频数据设置当前的安装 显示模式
		mCurrPlayVideoData.setInstallationMode(mInstallationMode);
		setInstallationModeBtn(mInstallationMode, isInstallationMode);
		mDisplayModeBtn.getIcon().setImageResource(R.drawable.fisheyes_updown);
		if (position == 0) {
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
			mDisPlayMode = 0;
		} else if (position == 1) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_VR.ordinal());
			mDisPlayMode = 4;
		} else if (position == 2) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_VR.ordinal());
			mDisPlayMode = 8;
		} else if (position == 3) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.VISIBLE);
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_VR.ordinal());
			mDisPlayMode = 11;
		}
		mCurrPlayVideoData.setDisPlayMode(mDisPlayMode);
		setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
	}

	public void setInstallationModeBtn(int position, boolean flag) {

		// Same pattern for the four mount buttons and the mount bar button.
		for (int i = 0; i < mFishEyeInstallationBtnList.size(); i++) {
			MenuData data = mFishEyeInstallationList.get(i);
			if (i == position) {
				mFishEyeInstallationBtnList.get(i).getIcon().setImageResource(data.getImagePre());
				if (flag) {
					mInstallationModeBtn.getIcon().setImageResource(data.getImagePre());
				} else {
					mInstallationModeBtn.getIcon().setImageResource(data.getImage());
				}
			} else {
				mFishEyeInstallationBtnList.get(i).getIcon().setImageResource(data.getImage());
			}
		}

	}

	public void setPlayVideoBundle(Bundle bundle) {
		// Must be called before the screen shows. It reads "push" and "count" from the bundle,
		// which must not be null.
		playVideoBundle = bundle;
		isPush = playVideoBundle.getBoolean("push", false);
		mChannelCount = playVideoBundle.getInt("count", 0);
	}

	// 在后台线程中切换报警声音或白光灯开关，并下发到设备
	public synchronized void setPreviewCtrlParameter(final PlayVideoData playVideoData, final int tag) {
		// Toggles the alarm switch or flood-light mode on a worker thread. It reads the current
		// parameters, flips the chosen one between 0 and 1, and sends them back; nothing is sent
		// when the read fails.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PreviewCtrlData previewCtrlData = getPreviewCtrlParameter(playVideoData);
				if (previewCtrlData == null) {
					return;
				}
				switch (tag) {
					case R.drawable.window_alarm_on:
						previewCtrlData.setAudioAlarmSwitch(previewCtrlData.getAudioAlarmSwitch() != 0 ? 0 : 1);
						break;
					case R.drawable.window_light_on:
						previewCtrlData.setFloodLightMode(previewCtrlData.getFloodLightMode() != 0 ? 0 : 1);
						break;
					default:
						break;
				}
				mScDevice.setPreviewCtrlParameter(playVideoData.getDvrId(), previewCtrlData);
			}
		}).start();
	}

	/**
	 * Keeps the three-digit preset within 1..255. A hundreds digit of 2 caps the tens at 5, 25
	 * caps the units at 5, 00 raises the units minimum to 1, and a value over 255 snaps to 255.
	 * Example: 1, 9, 9 with the hundreds then set to 2 reads 299, which becomes 255.
	 */
	class NumberPickerValueChangedListener implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker numberPicker, int i, int i1) {

			String stringa = String.valueOf(numberPicker0.getValue()) + String.valueOf(numberPicker1.getValue()) + String.valueOf(numberPicker2.getValue());
			int intTemp = Integer.parseInt(stringa);
			if (numberPicker0.getValue() == 2) {
				numberPicker1.setMaxValue(5);
			} else {
				numberPicker1.setMinValue(0);
				numberPicker1.setMaxValue(9);
			}

			if (numberPicker0.getValue() == 2 && numberPicker1.getValue() == 5) {
				numberPicker2.setMinValue(0);
				numberPicker2.setMaxValue(5);
			} else if (numberPicker0.getValue() == 0 && numberPicker1.getValue() == 0) {
				numberPicker2.setMinValue(1);
			} else {
				numberPicker2.setMinValue(0);
				numberPicker2.setMaxValue(9);
			}
			if (intTemp > 255) {
				numberPicker0.setValue(2);
				numberPicker1.setValue(5);
				numberPicker2.setValue(5);
			}
		}
	}

	public void upGradeFTP(int type) {
	}

	/**
	 * Repeat listener for all PTZ buttons: isClick true sends start (1), and the release with
	 * false sends stop (0). Arrows go through dir_*, which check rights again; lens and scan
	 * commands go straight to the controller with ptzSpeed.
	 */
	class PTZCloudListener implements RepeatingImageButton.RepeatListener {
		@Override
		public void onRepeat(ImageView imageView, boolean isClick) {
			PlayVideoData videoData = mPlayVideoDataList.get(mCurrPosition);

			if (isClick && isOrientationLand()) {
				mLayoutEffectManager.delayTimeAndHideIcon(imageView);
			}

			// Does the window have video present
			if (!videoData.isUsed()) {
				// Windows have no video return directly
				return;
			}

			EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
			int did = device.getDvrId(); // Device ID
			int channel = videoData.getChannel(); // Channel

			if (device.getUsrRight() != null && !AppUtil.checkChannelRight(device.getUsrRight(), channel, 3)) {
				// Operation prompt without permission
				toastChannelAuthorized();
				return;
			}

			// The command, not the speed, is what the dir_* methods take as their argument.
			int ptzCommand = 0; // Control stop
			if (isClick) {
				// Control start
				ptzCommand = 1;
			}

			if (imageView.getId() == R.id.cloud_arrow_up_btn) {
				// Control up
				dir_up(ptzCommand);
			} else if (imageView.getId() == R.id.cloud_arrow_down_btn) {
				// Control down
				dir_down(ptzCommand);
			} else if (imageView.getId() == R.id.cloud_arrow_left_btn) {
				// Control left
				dir_left(ptzCommand);
			} else if (imageView.getId() == R.id.cloud_arrow_right_btn) {
				// Control right
				dir_right(ptzCommand);
			} else if (imageView.getId() == R.id.ptz_tool_revolve_imageview) {
				// Panning scan control
				ptzController.directionAutoScan(did, channel, ptzSpeed, ptzCommand);
			} else if (imageView.getId() == R.id.cloudscalefocus_near_btn) {
				// Zoom in
				ptzController.cameraZoomin(did, channel, ptzSpeed, ptzCommand);
			} else if (imageView.getId() == R.id.cloudscalefocus_far_btn) {
				// Zoom out
				ptzController.cameraZoomout(did, channel, ptzSpeed, ptzCommand);
			} else if (imageView.getId() == R.id.cloudfocus_near_btn) {
				// Focus in
				ptzController.cameraFocusNear(did, channel, ptzSpeed, ptzCommand);
			} else if (imageView.getId() == R.id.cloudfocus_far_btn) {
				// Focus out
				ptzController.cameraFocusFar(did, channel, ptzSpeed, ptzCommand);
			} else if (imageView.getId() == R.id.cloudaperture_on_btn) {
				// Iris close
				ptzController.cameraIrisClose(did, channel, ptzSpeed, ptzCommand);
			} else if (imageView.getId() == R.id.cloudaperture_off_btn) {
				// Iris open
				ptzController.cameraIrisOpen(did, channel, ptzSpeed, ptzCommand);
			}
		}
	}

	/**
	 * Static handler holding the fragment weakly, so queued messages do not keep a destroyed
	 * fragment alive. Every UI update from play threads, timers and device callbacks arrives here
	 * on the main thread, keyed by msg.what.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<LiveActivity> mWeakReference;

		public ProcessHandler(LiveActivity fm) {
			mWeakReference = new WeakReference<>(fm);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakReference == null) {
				CrashHandler.saveCrashInfo2File("LiveActivity-889");
				return;
			}

			final LiveActivity fm = mWeakReference.get();
			if (fm == null) {
				CrashHandler.saveCrashInfo2File("LiveActivity-888");
				return;
			}

			Bundle ddnsid;
			switch (msg.what) {

				case 15: // Video opening returns information
					ddnsid = msg.getData();
					PlayVideoData playVideoData = (PlayVideoData) msg.obj;
					Log.e(TAG, playVideoData.getChannel() + "   ==========>> NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS");

					if (playVideoData != null) {
						BuglyLog.i(TAG, "===>>  Open stream successfully!");
						BuglyLog.e(TAG, "===>>  " + AppUtil.getChannelInfo(fm.getActivity(), playVideoData.getDvrId(), playVideoData.getChannel()));
						Log.e(TAG, playVideoData.getChannel() + "   ==========>>22222 NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS");
						fm.processPlayVideoViewSuccessful(playVideoData);

					}
					fm.liveIsFavorite(); // Determine whether the current channel is collected
					break;
				case 16: // Video opening returns information
					ddnsid = msg.getData();

					PlayVideoData playVideoData1 = (PlayVideoData) msg.obj;
					Log.e(TAG, playVideoData1.getChannel() + "   ==========>> NET_MSG_PREVIEW_OPEN_STREAM_FAIL");
					if (playVideoData1 != null) {
						BuglyLog.i(TAG, "===>>  Failed to open stream!");
						BuglyLog.e(TAG, "===>>  " + AppUtil.getChannelInfo(fm.getActivity(), playVideoData1.getDvrId(), playVideoData1.getChannel()));

						// Failed open: a wired channel whose state is not 6 shows loading again.
						// Wireless channels, and channels in state 6, only drop the loading flag.
						int position = fm.getRenderView(playVideoData1.getDvrId(), playVideoData1.getChannel(), playVideoData1.getFlag());
						if (position >= 0 && !AppUtil.checkIsWirelessDevice(fm.mDevManager.getEyeHomeDeviceByDvrID(playVideoData1.getDvrId()))) {
							if (fm.mDevManager.getDevChnInfoDataCurChnState(playVideoData1.getDvrId(), playVideoData1.getChannel()) != 6) {
								PlayVideoData videoData = fm.mPlayVideoDataList.get(position);
								videoData.setLoading(true);
								fm.startLiveAnim(position, 0);
								Log.e(TAG, "=======>>open stream failed 11111 ");
							} else {
								Log.e(TAG, position + "  =======>>open stream failed 2222 ");
								if (position >= 0 && position < fm.mPlayVideoDataList.size())
									fm.mPlayVideoDataList.get(position).setLoading(false);
							}

						} else {
							Log.e(TAG, position + "  =======>>open stream failed 2222 ");
							if (position >= 0 && position < fm.mPlayVideoDataList.size())
								fm.mPlayVideoDataList.get(position).setLoading(false);
						}
					}

					break;

				case 135: // Stop the selected window
					Log.e(TAG, "==========>> ACTION_STOP_SEL_VIDEO");
					fm.stopLivePlay(msg.arg1, true);
					fm.showOperationBtnInWindow();
					fm.showDualTalkBtnInWindow(msg.arg1);

					break;

				// Window-count change; in full screen it also leaves full screen.
				case 101:
					if (fm.isFullScreen) {
						fm.selectedModeAndRefreshViewsInFullScreen(msg.arg1, true);

					} else {
						if (fm.mLiveViewPager.getmShowViews() != msg.arg1) {
							fm.selectedModeAndRefreshViews(msg.arg1, false);

						}
					}
					break;
				case 102:
					fm.playVideoForDeviceLogined();
					break;
				// Delayed restore posted by onResume, followed by the border and favorite refresh.
				case 123:
					fm.restoreLiveStatus();
					fm.setSelectedVideoViewsBGColor();
					fm.liveIsFavorite();
					break;
				case 1122:
					fm.resetPlayTypeInVideo(msg.arg1, false);
					break;

				case 125:
					fm.stopAllPlayByDvrId(msg.arg1);
					if (msg.arg1 > -1) {
						fm.mScDevice.logoutDevice(msg.arg1);
					}
					break;
				case 112:
					fm.dir_up(msg.arg1);
					break;
				case 113:
					fm.dir_down(msg.arg1);
					break;
				case 114:
					fm.dir_left(msg.arg1);
					break;
				case 115:
					fm.dir_right(msg.arg1);
					break;
				case 189:
					ddnsid = msg.getData();
					int position = ddnsid.getInt("position");
					Log.e(TAG, position + "  ================ACTION_CHANNEL_OFFLINE");
					fm.stopLivePlay(position, false);
					break;
				case 128:
					Log.e(TAG, "===============>> ACTION_LIVE_PLAY_FAIL");
					ddnsid = msg.getData();
					int selView = ddnsid.getInt("view");
					if (selView >= 0) {
						fm.showToast(R.string.connect_fail);
						fm.stopLivePlay(selView, true);   //Stop playing the current screen
					}
					break;
				case 127:
					ddnsid = msg.getData();
					int showView = ddnsid.getInt("view");
					fm.setChannelMsg(showView);
					break;
				case 129:
					fm.startRelayTimerTask(msg.arg1);
					break;
				case 197:
					fm.showToast(R.string.msg_no_user_right);
					break;
				case 107:
					fm.showToast(R.string.channel_authority_limited);
					break;
				case 106:
					fm.showToast(R.string.msg_no_authority);
					break;
				case 108:
					//Connect timeout exit
					ddnsid = msg.getData();
					if (ddnsid != null) {
						String ddnsId = ddnsid.getString("ddnsid");
						if (ddnsId != null && !ddnsId.equals("")) {
							fm.stopLivePlay(ddnsId); // Stop playing
							fm.stopRelayTimerTask(ddnsId);
						}
					}
					break;
				case 153:
					// Snapshot or record on the operated window, depending on the bar type
					int operationPos = fm.getOperationPos(msg.arg1);
					PlayVideoData operationData = fm.mPlayVideoDataList.get(operationPos);
					if (operationData == null || !operationData.isUsed()) {
						return;
					}
					EyeHomeDevice operationDevice = fm.mDevManager.getEyeHomeDeviceByDvrID(operationData.getDvrId());
					if (operationDevice == null) {
						return;
					}
					if (fm.isShowBarType == 0) {
						if (AppUtil.checkUserRight(fm.getUserRight(operationDevice.getDvrId()), 8)) {
							fm.saveSnapshot(operationPos);
						} else {
							fm.showToast(R.string.msg_no_user_right);
						}
					} else if (fm.isShowBarType == 1) {
						if (AppUtil.checkUserRight(fm.getUserRight(operationDevice.getDvrId()), 7)) {
							fm.changeRecordState(operationPos, true);
						} else {
							fm.showToast(R.string.msg_no_user_right);
						}
					}
					break;

				// Network status for a window; the long "flag" is the play flag used to find it.
				case 226:
					ddnsid = msg.getData();
					int deviceId = msg.arg1;
					int channel = msg.arg2;
					int flow_kbs = ddnsid.getInt("data", -1);
					long showType = ddnsid.getLong("flag", -1);
					EyeHomeDevice device = fm.mDevManager.getEyeHomeDeviceByDvrID(deviceId);

					fm.setInformationBar(deviceId, channel, flow_kbs, showType);
					break;

				case 20003:
					fm.waitDialog.dismiss();
					fm.setLigtOrAlarmBg((PreviewCtrlData) msg.getData().getSerializable("PreviewCtrlData"), msg.arg1, msg.arg2);
					break;

				case 192:
					EyeHomeDevice eyeHomeDevice = (EyeHomeDevice) msg.obj;
					int chPos = msg.arg1;
					fm.setPTZandFishEyeBtnStatus(eyeHomeDevice, chPos);

					break;

				case 185:
					//Set the camera installation mode
					fm.setInstallationMode(msg.arg1);
					break;
				case 187:
					fm.showToast(R.string.label_not_support_fisheye);
					break;

				case 186:
					//Set display mode
					fm.setDisPlayMode(msg.arg1);
					break;

				case 132: // Favorite
					fm.mLiveFavoriteBtn.getIcon().setImageResource(R.drawable.live_favorite_on);
					fm.showToast(R.string.msg_favorite_add);
					break;
				case 149: // De-favorite
					fm.mLiveFavoriteBtn.getIcon().setImageResource(R.drawable.live_favorite);
					fm.showToast(R.string.msg_favorite_del);
					break;

				case 191:
					fm.setonConfigurationChangedDisPlayMode();
					break;
				case 20002: // Two-way talk stopped
					fm.setDualTalkBtnImage(0);
					fm.mDualTalkManager.setDuakTalking(false);
					fm.showDualTalkBtnInWindow();
					break;
				// Talk result. arg1 1 means talk is on. arg2 28 opens the half-duplex bar and sets
				// the sound button from openAudio. Other codes except 29 show the badges and, for
				// a tag-1 device with channel support, the chooser. An arg1 other than 1 turns the
				// sound display off.
				case 163:
					int audiocode = msg.arg2;
					fm.setDualTalkBtnImage(msg.arg1);
					fm.waitDialog.dismiss();

					if (msg.arg1 == 1) {

						if (audiocode == 28) {

							fm.showDualTalkLayout(msg.arg1);
							Bundle data = msg.getData();
							if (data != null) {

								int devId = data.getInt("devId");
								int channel2 = data.getInt("channel");
								int openAudio = data.getInt("openAudio");
								// Show the mute and full audio buttons
								fm.showSoundBtn(openAudio, 28);
								Log.e(TAG, "========>> channel: " + channel2);
								fm.showDualTalkHalfBtnInWindow(fm.mCurrPosition, 28);

							}

						} else if (audiocode != 29) {
							fm.showDualTalkBtnInWindow();
							fm.showDualTalkLayout(-1);
							PlayVideoData videoData = fm.mPlayVideoDataList.get(fm.mCurrPosition);
							if (videoData != null) {
								EyeHomeDevice mEyeHomeDevice = fm.mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
								if (mEyeHomeDevice != null) {

									int showTag = mEyeHomeDevice.getLoginRsp().getDualtalkShowTag();

									boolean isHafl = AppUtil.isSupportHalfTalkOrFullTalk(mEyeHomeDevice, videoData.getChannel(), 28);
									boolean isfull = AppUtil.isSupportHalfTalkOrFullTalk(mEyeHomeDevice, videoData.getChannel(), 29);

									boolean isShowChn = false;

									if (showTag == 1) {
										if (isHafl)
											isShowChn = true;
									}

									if (isShowChn)
										fm.showDevorChnTalkkLayout(1);

								}


							}
						}
					} else {
						fm.showSoundBtn(0, 0);
					}

					break;
				case 164:
					fm.showToast(R.string.label_not_support_daul_talker);
					break;

				case 165:
					fm.waitDialog.dismiss();
					fm.showToast(R.string.label_daul_busy);
					break;

				case 501:
					fm.showToast(R.string.msg_screenshot_save_succeed);
					break;
				case 105: // Remove the video view
					Log.e(TAG, "========>> ACTION_HIDE_VIDEO_VIEW");
					fm.removeLiveAnimAndView(msg.arg1, 0, false);
					break;
				case 227:
					ddnsid = msg.getData();
					boolean isRelayMode = false;
					if (ddnsid != null) {
						isRelayMode = ddnsid.getBoolean("isRelayMode");
					}

					fm.stopLivePlay(msg.arg1, false, isRelayMode);
					break;
				case 109:
					PlayVideoData data = (PlayVideoData) msg.obj;
					if (data != null) {
						fm.startRender(data);
					}
					break;
				// A window enters full screen, and every other window stops with its info kept.
				case 119:
					fm.showNextOrPreViewPager(true);
					fm.stopAppointedLiveVideoViews(false, msg.arg1);
					break;
				case 120:
					fm.showNextOrPreViewPager(false);
					break;

				case 151:
					fm.refreshVideoActive();
					break;

				case 160:
					fm.stopViewPagerScorll(true);
					break;

				case 161:
					fm.stopViewPagerScorll(false);
					break;
				case 162:
					fm.changeLivePlayModeBtn(msg.arg1);
					break;

				case 150:
					fm.stopPrePlayCurrVideoByScrollFullView(msg.arg1, msg.arg2);
					break;

				case 124:

					//Force to remove the menu view
					if (fm.mLiveViewMenuLandLayout != null && fm.mLiveViewMenuLandLayout.isShown()) {
						fm.mLiveViewMenuLandLayout.setVisibility(View.GONE);
					}

					break;

				case 601:
					//Check for updates
					ddnsid = msg.getData();
					int deviceid = msg.arg2;
					int allowBackUpgradeLink = ddnsid.getInt("res");
					if (allowBackUpgradeLink == 1){
						// Support FTP upgrade
						fm.checkUpGradgeFtpNewVersion(deviceid);
					}
					break;
				case 10000:
					int checkedDevideIndex = msg.arg2;
					int checkResultIndex = msg.arg1;
					if (checkResultIndex == 1)
						fm.upGradeFTP(checkedDevideIndex);
					break;

				case 10004: // Reset the state of the side bar icon

					// arg1 0 restores a side-bar row layout; otherwise obj is an image view whose
					// icon becomes arg2.
					if (msg.arg1 == 0) {
						LinearLayout linearLayout = (LinearLayout) msg.obj;
						linearLayout.setClickable(true);
						ImageView imageView = (ImageView) linearLayout.getChildAt(0);
						linearLayout.setBackgroundResource(R.drawable.imagebutton);
						imageView.setVisibility(View.VISIBLE);

					} else {
						ImageView imageView = (ImageView) msg.obj;
						imageView.setBackgroundResource(R.drawable.imagebutton);

						imageView.setImageResource(msg.arg2);
					}

					break;
				case 2002:
					if (fm.resideMenu != null) {
						fm.resideMenu.openMenu(R.drawable.menu_live);

					}
					break;
			}
		}

	}

	/**
	 * ImageView with its position
	 *
	 */
	class RecordData {
		/**
		 * Position is -1 until set.
		 */
		public int position = -1;
		public ImageView imageView;

		public RecordData(ImageView iv) {
			imageView = iv;
		}
	}

}
