package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemoteVideoPlayActivity extends AppBaseFragment {

	private ResideMenu resideMenu;
	private View parentView;
	private int mCurrPosition;
	private ArrayList<PlayVideoData> mPlayVideoDataList;

	
	private ShowTimeProgressBar mShowTimeProgressBar;
	private LinearLayout mTimeBarLayout;
	private FrameLayout progressbarInnerFrameLayout;
	private boolean isSetTimeBarWidth;

	private FrameLayout mLiveViewPagerLayout;
	private Handler mLiveHandler;
	View.OnClickListener onClickListener;
	
	private Bundle bundle;
	private boolean isPlaybackToStop=true;

	private LinearLayout mInstallationModeLayout;
	private LinearLayout mDisPlayModeLayout;
	private ButtonIcon mInstallationModeBtn;
	private ButtonIcon mCruiseBtn;
	private LinearLayout mCruiseBtnLayout;
	private InstallationPopupWindow mInstallationModePopupWindow;
	private LinearLayout mCeilModelayout;
	private ButtonIcon mCeilUpDownBtn, mCeilCylinderBtn, mCeilTowDivideBtn, mCeilFourDivideBtn;
	private LinearLayout mDesktopModeLayout;
	private ButtonIcon mDesktopUpdownBtn, mDesktopCylinderBtn, mDesktopTowDivideBtn, mDesktopFourDivideBtn;
	private LinearLayout mWallModeLayout;
	private ButtonIcon mWallUpDownBtn, mWallUnfoldBtn, mWallFourDivideBtn;
	private LinearLayout mTiltModeLayout;
	private ButtonIcon mTiltUpDownBtn, mTiltUnfoldBtn, mTiltFourDivideBtn;
	private ButtonIcon mCeilBtn, mDesktopBtn, mWallBtn, mTiltBtn;

	private VideoViewerLayoutGroup mLiveViewPager;

	// -----------fish eye
	private List<MenuData> mFishEyeDisPlayModeList;
	private List<ButtonIcon> mFishEyeDisPlayModeBtnList;
	private List<MenuData> mFishEyeInstallationList;
	private List<ButtonIcon> mFishEyeInstallationBtnList;
	
	View.OnClickListener displaymodeClickListener;
	View.OnClickListener installationModeClickListener;



	/**
	 * Rebuilds the fish eye button lists from the current layout. The four lists are cleared first
	 * so calling this again, for example after a layout change, does not add duplicates.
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

		// The installation mode button is looked up only in portrait; in landscape
		// mInstallationModeBtn keeps whatever value it had before.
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
		// Each MenuData is added at the same index as its button in mFishEyeDisPlayModeBtnList, so
		// the two lists must stay paired in the same order: ceil (4), desktop (4), wall (3), tilt
		// (3), 14 entries in all.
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
			mCeilBtn = (ButtonIcon) parentView.findViewById(R.id.fisheyes_ceil);
			mCeilBtn.setOnClickListener(installationModeClickListener);
			// Installation entries are paired with mFishEyeInstallationBtnList by index, in the
			// order ceil, desktop, wall, tilt.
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
		mHead = (HeadLayout) parentView.findViewById(R.id.remoteplay_head);

		mHead.setTitle(R.string.home, R.string.title_menu_remote_play, 0, R.drawable.titlebar_select_dev);

		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoSelAllActivity();
			}
		});
		
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The side menu is fetched once from the hosting MainActivity and then cached;
				// this cast assumes that activity hosts the fragment.
				if (resideMenu==null) {
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}
				// Passes this fragment's handler to the menu on every open, because the shared
				// menu may last have been set up by another screen.
				resideMenu.setmHandler(mLiveHandler);
				resideMenu.openMenu(R.drawable.menu_live);
				
				// An open installation mode popup is closed so it does not stay on top of the side
				// menu.
				if (mInstallationModePopupWindow!=null) {
					mInstallationModePopupWindow.dismiss();	
				}
			}
		});
		
		mHead.mRecordTypeBtn.getIcon().setImageResource(R.drawable.live_stream_thuim);
		// Hidden by default; the click handler below still works if the button is made visible
		// later.
		mHead.mRecordTypeBtn.setVisibility(View.GONE);

		mHead.mRecordTypeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Calendar startTime = mShowTimeProgressBar.startTime;
						int Hour = TimeBarUtil.getTimeOfHourCalendar2Int(startTime);
						int minute = TimeBarUtil.getMinuteCalendar2Int(startTime);
						int second = TimeBarUtil.getSecondCalendar2Int(startTime);
						
						// Marks the exit as a move to the thumbnail view instead of a stop, so
						// playback is not treated as ended while that screen is open.
						isPlaybackToStop=false;

						// mCurrPosition has to be a valid index into mPlayVideoDataList here, or
						// get throws.
						PlayVideoData playVideoData = mPlayVideoDataList
								.get(mCurrPosition);

						Intent intent = new Intent(getActivity(),
								ThumbnailGridActivity.class);
						Bundle bundle = new Bundle();
						// A new timestamp flag is stored on the data and also sent in the bundle,
						// so the result that comes back can be matched to this request.
						playVideoData.setFlag(System.currentTimeMillis());
						// Request code 5 is sent both in the extras and to startActivityForResult,
						// and the two must stay the same.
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
						// Hour, minute and second come from the time bar start time, so the
						// thumbnail grid opens at the start of the range the bar currently shows.
						bundle.putInt("hour", Hour);
						bundle.putInt("minute", minute);
						bundle.putInt("second", second);
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);

					}
				});
	}


	int mLand;

	int mViewPageWidthLand;
	int mViewPageHeightLand;

	/**
	 * 初始化横屏组件
	 */
	private void initLandView() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Full display size in pixels at the moment of the call, so on a landscape screen width is
		// the longer side.
		mViewPageWidthLand = dm.widthPixels;
		mViewPageHeightLand = dm.heightPixels;


		// Emptying the old containers first keeps mLiveViewPager and progressbarInnerFrameLayout
		// from still being attached to a previous parent when they are re-added below, which
		// addView rejects.
		if (mLiveViewPagerLayout != null)
			mLiveViewPagerLayout.removeAllViews();

		if (mTimeBarLayout != null)
			mTimeBarLayout.removeAllViews();

		// Cleared so the time bar width is worked out again for the new container.
		isSetTimeBarWidth = false;

		mLiveViewPagerLayout = (FrameLayout) parentView
				.findViewById(R.id.remotevideoplay_view);

		// mLand doubles as a "measured" flag: 0 means the pager frame has not been laid out yet,
		// so sizing waits for the first global layout pass; any non-zero width skips straight to
		// sizing on later calls.
		if (mLand == 0) {
			mLiveViewPagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// The listener is never removed and fires on every layout pass, so
							// this re-check keeps setViewPageLandWidthAndHeight to a single call
							// once mLand holds the measured width.
							if (mLand == 0) {
								// If the frame still measures 0 wide, mLand stays 0 and the next
								// layout pass tries again.
								mLand = mLiveViewPagerLayout.getMeasuredWidth();
								setViewPageLandWidthAndHeight();
							}
						}
					});
		} else {
			setViewPageLandWidthAndHeight();
		}

		// The same mLiveViewPager instance is moved into the landscape frame rather than
		// recreated.
		mLiveViewPagerLayout.addView(mLiveViewPager);

		mPlaybackMenuLandLayout = (RelativeLayout) parentView
				.findViewById(R.id.playback_menu_layout_land);
		mPlaybackMenuTopLandLayout = (LinearLayout) parentView
				.findViewById(R.id.playback_menu_top_land);

		mTimeBarLayout = (LinearLayout) parentView.findViewById(R.id.playback_progressbar_layout);
		// Same reuse for the time bar: the inner frame moves into the landscape progress bar
		// layout.
		mTimeBarLayout.addView(progressbarInnerFrameLayout);

		initPlayTool();
	}

	private RelativeLayout mPlaybackMenuLandLayout;
	private LinearLayout mPlaybackMenuTopLandLayout;
}
