package com.dallatia.rxcam.activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.FixedScroller;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewpage.IconPageIndicator;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends AppBaseFragment{

	private static final String TAG = LiveActivity.class.getSimpleName();

	private ArrayList<PlayVideoData> mPlayVideoDataList;

	private View parentView;
	private ProcessHandler mLiveHandler;
	private DragGridViewAdapter mDragGridViewAdapter;
	private VideoViewerLayoutGroup mLiveViewPager;
	private PageIndicator mIndicator;

	private ViewPager mToolBarViewPager;
	private ArrayList<View> viewList;
	private LinearLayout mToolBarLayout;
	private FrameLayout mLiveViewPagerLayout;
	private LinearLayout mLiveViewPageIndicatorLayout;//ViewPager Indicator
	private ButtonIcon mToolArrowLeftBtn, mToolArrowRightBtn;
	private LinearLayout mLiveScreenLayout;
	private LinearLayout mLiveToolBar,mLiveTooLBarLayout;
	private ButtonIcon mLivePlayStopBtn, mLivePlayStopAllBtn,mLiveListBtn, mLiveSnapshotBtn, mLivePlayScreenBtn,
			mLivePlaySoundBtn, mLivePlayRecordBtn, mLivePlayCloudBtn, mLivePlayAllTypeBtn,mRemoteVideoBtn,mLiveFavoriteBtn;
	private ButtonIcon mLivePlayTypeBtn;
	private ButtonIcon mLiveDualTalkBtn;
	private TextView mMsgText;

	private int mViewPageWidthPort;
	private int mViewPageHeightPort;

	private List<MenuData> mShowBarTypeList;
	private List<ButtonIcon> mShowBarTypeBtnList;
	
	private List<ButtonIcon> toolLayoutsList;
	private List<MenuData> mPlayModeList;

	private LinearLayout mLiveMenuBottomLand;
	private ButtonIcon mLiveFishEyesBtn;

	private LinearLayout mCloudLayout;
	private LinearLayout mPlayModeLayout;
	
	private ButtonIcon mShowFourWindowsBtn,mShowSixWindowsBtn,mShowEightWindowsBtn,mShowNineWindowsBtn,mShowSixteenWindowsBtn;

	View.OnClickListener onLivePlusImageBtnClickListener;
	View.OnTouchListener onLivePlusImageBtnTouchListener;
	View.OnClickListener toolBarBtnonClickListener;
	View.OnClickListener playModeOnClickListener;
	public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;
	View.OnClickListener onLiveRefreshBtnClickListener;
	View.OnTouchListener onLiveRefreshBtnTouchListener;
	View.OnClickListener onPairClickListener;
	View.OnClickListener onPreStartClickListener;
	View.OnClickListener onLlightOrArlamClickListener;

	/**
	 * Builds the live video pager and its page indicator. The adapter must be set on the pager
	 * before the indicator is bound to it, so the indicator can read the page count when
	 * notifyDataSetChanged runs.
	 */
	private void initPageView() {
Log.e(TAG, "===========>> initPageView");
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
		// The indicator is added to a container here. initPortView first empties this container,
		// then adds the indicator again, because a view that already has a parent cannot be added
		// a second time.
		mLiveViewPageIndicatorLayout = (LinearLayout) parentView.findViewById(R.id.indicator_layout);
		mLiveViewPageIndicatorLayout.addView((View) mIndicator);

	}

	/**
	 * Clearing first keeps repeated calls, such as after a rotation, from adding the five mode
	 * entries again.
	 */
	private void initPlayModeToolBar() {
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
	
	/**
	 * Collects the toolbar buttons and lays them out. mShowBarTypeList and mShowBarTypeBtnList are
	 * filled side by side, so entry i of one belongs to entry i of the other, and their insertion
	 * order must stay in step.
	 */
	private void initPlayTool() {

		// All three lists are cleared because this method runs again whenever the view is rebuilt.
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
		
		// In landscape the list button leads the toolbar. In portrait it is left out of
		// toolLayoutsList.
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

		// The screen-size button is appended only in portrait, and the portrait paging below then
		// hides it.
		if(isOrientationPort())
			toolLayoutsList.add(mLivePlayScreenBtn);

		// Buttons are re-parented into the new toolbar below, so the old container must drop them
		// first.
		mLiveTooLBarLayout.removeAllViews();
		final int childNumber = toolLayoutsList.size();

		// In portrait the buttons are split across a two-page ViewPager. Without the optional
		// remote button, portrait holds 9 buttons: 5 on page one and 4 on page two.
		if(isOrientationPort()){
			int toolBarFirstPageChildNumber = 5;
			viewList.clear();
			mToolBarViewPager = new ViewPager(getActivity());
			// swap the pager's scroller for one with a fixed scroll duration
			try {
				// If the field lookup or assignment fails, the exception is swallowed and the
				// pager keeps its default scroller.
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


			// This reads the first five entries with no size check, so toolLayoutsList must hold
			// at least five buttons. Portrait always adds more than that here.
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

			// The right arrow sits after the fifth button on page one and only appears when a
			// second page has content.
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

				// This count is the number of buttons on page two, not the number of empty cells.
				// With 4 buttons, 5 - 4 = 1 empty cell is added. With 5 or more, the loop at 300
				// adds none.
				int emptyLayoutNum = childNumber - toolBarFirstPageChildNumber;

				// pad the second page with empty weighted cells so its buttons keep the first page's widths
				if(emptyLayoutNum > 0) {
					for (int i = 0; i < toolBarFirstPageChildNumber - emptyLayoutNum; i++) {
						LinearLayout layout = new LinearLayout(getActivity());
						// Zero width with weight 1 gives each empty cell the same share as a
						// button.
						LinearLayout.LayoutParams layoutParams_ = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);

						layout.setLayoutParams(layoutParams_);
						layout2.addView(layout);
					}
				}
			}

			// The adapter serves the two prebuilt pages straight from viewList. Each page is its
			// own key object, so isViewFromObject can compare by identity.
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
					// Removes the exact view that instantiateItem added at this position, so a
					// page can be added again later without still having a parent.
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
			// Landscape uses a single row with no paging, and every collected button is shown.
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


		// The arrow buttons are only placed into the layout in portrait, so they only get a click
		// listener there.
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

	

	/**
	 * Rebuilds the portrait layout. The old containers are emptied first so that the shared pager
	 * and indicator can be added to the new containers without a parent conflict.
	 */
	private void initPortView() {
		if (null != mLiveViewPagerLayout) {
			mLiveViewPagerLayout.removeAllViews();
		}
		if (null != mLiveViewPageIndicatorLayout) {
			mLiveViewPageIndicatorLayout.removeAllViews();
		}

		mLiveViewPagerLayout = (FrameLayout) parentView.findViewById(R.id.pager_layout);

		// A width of 0 means the portrait size has not been measured yet. The pager is sized from
		// a layout callback once measurements exist. Otherwise the stored size is reused at once.
		if(mViewPageWidthPort == 0){
			mLiveViewPagerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							// This listener is never removed, so it runs on every layout pass.
							// Resizing only when the measured size differs from the stored size
							// keeps the pager's own relayout from triggering endless resizes.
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
		// This must come after the removeAllViews calls above. If the pager were still attached to
		// its old parent, addView would throw.
		mLiveViewPagerLayout.addView(mLiveViewPager);
		mLiveViewPager.requestLayout();

		mLiveViewPageIndicatorLayout = (LinearLayout) parentView.findViewById(R.id.indicator_layout);
		mLiveViewPageIndicatorLayout.addView((View)mIndicator);


		// initPlayTool has to run before initPlayModeToolBar and the bar setups that follow,
		// because it finds the toolbar views and fills the lists they use.
		initHeadListener();
		initPlayTool();
		initPlayModeToolBar();

		initSnapshotRecordBar();
		initCloudButton();
		initFishEyesModeToolBar();
		initFishEyeViews();
		initDualTalkViews();

	}
}
