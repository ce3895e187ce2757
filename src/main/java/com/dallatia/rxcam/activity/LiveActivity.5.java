package com.dallatia.rxcam.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.Slider;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.network.PTZController;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.List;

public class LiveActivity extends AppBaseFragment {

	private static final String TAG = LiveActivity.class.getSimpleName();

	private FrameLayout mLiveViewPagerLayout;
	private VideoViewerLayoutGroup mLiveViewPager;
	private PageIndicator mIndicator;
	private ProcessHandler mLiveHandler;
	private RelativeLayout mLiveViewMenuLandLayout;
	private LinearLayout mLiveViewPageIndicatorLayout;
	private LinearLayout mPlayModeLayout;
	private View parentView;
	private ResideMenu resideMenu;
	private Button mCaptureAllBtn;
	private Button mStartRecordAllBtn;
	private Button mStopRecordAllBtn;
	private RadioButton mClearBtn;
	private RadioButton mBalancedBtn;
	private RadioButton mFluentBtn;
	private RadioButton mStretchBtn;
	private RadioButton mOriginBtn;
	private RadioButton mFourThreeBtn;
	private RadioButton mSixteenNineBtn;
	private LinearLayout mSnapshotRecordLayout;

	private void initHandler() {
		if (mLiveHandler == null) {
			mLiveHandler = new ProcessHandler(LiveActivity.this);
		}

	}

	private void initHeadListener() {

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

	// Display mode
	private LinearLayout mDisPlayModeLayout;
	private ButtonIcon mCeilUpDownBtn;
	private ButtonIcon mCeilCylinderBtn;
	private ButtonIcon mCeilTowDivideBtn;
	private ButtonIcon mCeilFourDivideBtn;
	private ButtonIcon mDesktopUpdownBtn;
	private ButtonIcon mDesktopCylinderBtn;
	private ButtonIcon mDesktopTowDivideBtn;
	private ButtonIcon mDesktopFourDivideBtn;
	private ButtonIcon mWallUpDownBtn;
	private ButtonIcon mWallUnfoldBtn;
	private ButtonIcon mWallFourDivideBtn;
	private ButtonIcon mTiltUpDownBtn;
	private ButtonIcon mTiltUnfoldBtn;
	private ButtonIcon mTiltFourDivideBtn;

	// intallation mode
	private LinearLayout mInstallationModeLayout;
	private ButtonIcon mCeilBtn;
	private ButtonIcon mDesktopBtn;
	private ButtonIcon mWallBtn;
	private ButtonIcon mTiltBtn;

	private LinearLayout mFishEyesModeLayout;
	private ButtonIcon mInstallationModeBtn;
	private ButtonIcon mDisplayModeBtn;
	private ButtonIcon mCruiseBtn;

	private int mViewPageWidthLand;
	private int mViewPageHeightLand;

	private LinearLayout mCeilModelayout;
	private LinearLayout mDesktopModeLayout;
	private LinearLayout mWallModeLayout;
	private LinearLayout mTiltModeLayout;

	private boolean isFishEyeMode;

	private List<MenuData> mFishEyeDisPlayModeList;
	private List<MenuData> mFishEyeInstallationList;

	private List<ButtonIcon> mFishEyeDisPlayModeBtnList;
	private List<ButtonIcon> mFishEyeInstallationBtnList;

	View.OnClickListener fishEyesModeOnClickListener;

	View.OnClickListener displaymodeClickListener;

	View.OnClickListener installationModeClickListener;

	private void initFishEyeViews() {
		// Clearing first keeps this method repeatable: each landscape rebuild registers every
		// button again, so without the clears the lists would grow with stale entries from earlier
		// layouts.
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
		// Each display-mode MenuData is added at the same step as its button, so index i in
		// mFishEyeDisPlayModeList always describes the button at index i in
		// mFishEyeDisPlayModeBtnList; keep the pairs together when adding or reordering modes.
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
		// Different mounting groups reuse the same normal and highlighted drawables, so the view
		// id is the only thing telling these entries apart.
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
		// Installation modes follow the same rule as display modes: the MenuData list and button
		// list are filled in the same order, so they line up by index.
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

	private int isShowBarType;

	//初始化全屏模式下的窗口布局
	private void initLandView() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		mViewPageWidthLand = mDisplayMetrics.widthPixels;
		mViewPageHeightLand = mDisplayMetrics.heightPixels;

		// Rebuilding the landscape layout detaches whatever the pager and indicator containers
		// still hold, so the shared pager and indicator views can be added again below without
		// already having a parent.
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
		// The same pager instance is moved into the freshly looked-up container each time this
		// runs; it must have been created before initLandView is called or addView fails on null.
		mLiveViewPagerLayout.addView(mLiveViewPager);
		mLiveViewPager.requestLayout();

		mLiveViewPageIndicatorLayout = (LinearLayout) parentView.findViewById(R.id.indicator_layout);
		// The indicator is cast to View, so whatever implements PageIndicator here has to be a
		// View subclass or this cast throws.
		mLiveViewPageIndicatorLayout.addView((View) mIndicator);

		// 8秒后向处理器发送消息 124
		if (mLiveHandler != null) {
			mLiveHandler.removeMessages(124);
			Message msg = mLiveHandler.obtainMessage();
			msg.what = 124;
			mLiveHandler.sendMessageDelayed(msg, 8000);
		}

		// These initializers look up the toolbar views that the visibility block below touches, so
		// they must run before it; calling the block first would hit null fields.
		initPlayTool();
		initPlayModeToolBar();
		initSnapshotRecordBar();
		initCloudButton();
		// initFishEyeViews binds its buttons to the three listener fields as they are at this
		// moment, so those listeners have to be assigned before initLandView runs or the buttons
		// get null listeners.
		initFishEyeViews();
		initDualTalkViews();

		// The fisheye toolbars replace the normal play-mode bar only when both the fisheye flag is
		// set and the bar type equals 5; any other combination falls back to the standard bar with
		// fisheye controls hidden.
		if (isFishEyeMode && isShowBarType == 5) {

			mPlayModeLayout.setVisibility(View.GONE);
			mDisPlayModeLayout.setVisibility(View.VISIBLE);
			mInstallationModeLayout.setVisibility(View.VISIBLE);

			mSnapshotRecordLayout.setVisibility(View.VISIBLE);

			// In fisheye mode the snapshot/record bar stays visible, but its capture-all,
			// record-all, stream quality and aspect ratio buttons are hidden one by one.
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
			// Only the cruise button is hidden here; the installation and display mode buttons
			// keep whatever visibility they already had.
			mCruiseBtn.setVisibility(View.GONE);

		}

	}

	// PTZ 速度设置
	private ButtonIcon mCloudSpeedBtn;
	private Dialog ptzspeexDialog;
	private Slider ptzspeexBar;
	private TextView ptzSpTextView;
	private int ptzSpeed;
	private PTZController ptzController;
	SCDevice mScDevice;

	/**
	 * Controller and dialog are created lazily and only once; later calls return without
	 * rebuilding, so the slider keeps the speed set on the first build until the user moves it.
	 */
	private void initPTZDialog() {

		if (ptzController == null) {
			// The controller is bound to the device held at first call; later changes to mScDevice
			// do not reach an existing controller.
			ptzController = new PTZController(mScDevice);
		}
		if (ptzspeexDialog == null) {
			ptzspeexDialog = new Dialog(getActivity(), R.style.dialog_style);
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.live_ptzspeex_dialog, null);
			// On first build the slider field is still null, so this branch always runs; both
			// branches set the slider and label from the current speed.
			if (ptzspeexBar == null) {
				ptzspeexBar = (Slider) contentView.findViewById(R.id.ptzspeexseek);
				ptzSpTextView = (TextView) contentView.findViewById(R.id.ptz_speexseek_textview);
				ptzspeexBar.setValue(ptzSpeed);

				ptzSpTextView.setText(String.valueOf(ptzSpeed));
			} else {
				ptzspeexBar.setValue(ptzSpeed);
				ptzSpTextView.setText(String.valueOf(ptzSpeed));
			}

			// Moving the slider only updates ptzSpeed and its label; nothing is sent to the
			// controller here.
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

					// The speed button icon switches to the pressed selector while the dialog
					// shows and back to the normal one when it is dismissed, including a dismissal
					// by touching outside.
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

}
