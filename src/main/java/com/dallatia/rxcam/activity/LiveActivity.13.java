package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomNumberPicker;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends AppBaseFragment {

    private Bundle playVideoBundle;
    private PageIndicator mIndicator;  // 显示页数的View
    private VideoViewerLayoutGroup mLiveViewPager;  //视频播放列表组件
    private PlayVideoData mCurrPlayVideoData;
    SCDevice mScDevice;
    private DevicesManager mDevManager;
    private CustomNumberPicker numberPicker0;
    private CustomNumberPicker numberPicker1;
    private CustomNumberPicker numberPicker2;

    private boolean isRestoreData;
    private boolean isFishEyeMode;

    private DragGridViewAdapter mDragGridViewAdapter;
    private boolean isOnLive;
    private ArrayList<PlayVideoData> mPlayVideoDataList;//数据列表

    private int mCurrPageIndex;
    private int mCurrPosition;
    private int mDisPlayMode;
    private boolean isDisPlayMode;
    private int mInstallationMode;
    private int mChannelCount;
    private boolean isPush;
    private int oldPage;
    private int oneShowViewPageIndex;
    private boolean isCruise;
    private float mRawX;

    private LinearLayout mCeilModelayout;
    private LinearLayout mDesktopModeLayout;
    private LinearLayout mWallModeLayout;
    private LinearLayout mTiltModeLayout;

    private LinearLayout mPlayModeLayout;
    private LinearLayout mDisPlayModeLayout;
    private LinearLayout mInstallationModeLayout;
    private ButtonIcon mDisplayModeBtn;
    private ButtonIcon mInstallationModeBtn;
    private List<ButtonIcon> mFishEyeDisPlayModeBtnList;
    private List<ButtonIcon> mFishEyeInstallationBtnList;
    private List<MenuData> mFishEyeDisPlayModeList;
    private List<MenuData> mFishEyeInstallationList;

    private LinearLayout mLiveMenuBottomLand;
    private RelativeLayout mLiveViewMenuLandLayout;

    private boolean isInstallationMode;
    private OpenGLSurfaceView mGLView;

    class LivePageChangeListener implements VideoViewerLayoutGroup.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is taken as the settled state after a scroll; nothing is recomputed while
            // the pager is still moving, or while fish-eye mode is active.
            if (state == 0 && !ApplicationAttr.isFishEyeMode) {
                int currentPage = mLiveViewPager.getCurrentItem();
                // mCurrPageIndex is the list index of the first cell on the page, e.g. page 2 with
                // 4 views per page starts at index 8.
                mCurrPageIndex = mLiveViewPager.getmShowViews() * currentPage;

                PlayVideoData data = null;
                // A double click means the layout has switched to or from a single enlarged view,
                // so playback is restarted for the cells of the old grid page and not for a
                // swiped-to page.
                if (mLiveViewPager.isDoubleClick()) {

                    data = mPlayVideoDataList.get(mCurrPosition);
                    mGLView = ((VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition)).getVideoViewer().getGLView();
                    // Double-clicking a fish-eye capable channel from a multi-view grid goes into
                    // fish-eye mode and skips the page bookkeeping below.
                    if (!ApplicationAttr.isFishEyeMode && mLiveViewPager.getmShowViews() != 1 && data.isFishEyeAbility()) {
                        enterFishMode();
                        return;
                    }

                    VideoViewerLayout videoViewerLayout = null;
                    // oneShowViewPageIndex is -1 when no single-view page has been recorded; only
                    // then is the old page index taken from the current page.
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
                                // Request code 3 with result 2 makes onActivityResult restart play
                                // for this cell from the device name, channel, stream type and
                                // view index in the bundle.
                                onActivityResult(3, 2, intent);
                            }
                            oldPage = mLiveViewPager.getmNormalViewPage();
                        }
                    }

                } else {
                    data = null;
                }

                // On a real page change, cells on the page being left whose relay mode says to
                // stop are stopped before cells on the new page are restarted.
                if (oldPage != currentPage && !mLiveViewPager.isDoubleClick()) {

                    for(int i = 0; i < mLiveViewPager.getmShowViews(); i++){
                        // Index into the data list of cell i on the old page, e.g. cell 1 of page
                        // 3 with 4 views gives 13; it is not checked against the list size.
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
                        // If position runs past the list, data still holds the previous cell's
                        // entry, and that entry is tested again.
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


                    // Recorded only after the stop and restart passes, so those passes see the
                    // page that was being left.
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

            if (mLiveViewPager.getmShowViews() == 1) {
                // Only in single-view mode does the selected page equal one channel's page; that
                // index is kept for the double-click handling above.
                oneShowViewPageIndex = index;

            }

            // After a double click the selected page is treated as the old one, so the item click
            // below does not fire for it.
            if (mLiveViewPager.isDoubleClick()) {
                oldPage = index;
            }

            mCurrPageIndex = mLiveViewPager.getmShowViews() * index;
            if (oldPage != index) {
                onDragMultiViewListener.itemPositionClick(mCurrPageIndex);
            }

            liveIsFavorite();

        }
    }

    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;

    /**
     * stopRender and stopWireless are passed through to the viewer; stopWireless forces the plain
     * stop path even for wireless devices.
     */
    public void updateVideoViewer(final int position, final boolean stopRender, final boolean stopWireless) {

        if (0 <= position && position < mPlayVideoDataList.size()) {
            PlayVideoData videoViewerData = mPlayVideoDataList.get(position);
            final VideoViewerLayout videoViewerLayout = ((VideoViewerLayout) mDragGridViewAdapter.getItem(position));

            boolean isWireless = AppUtil.checkIsWirelessDevice(mDevManager.getEyeHomeDeviceByDevName(videoViewerData.getDeviceName()));

            // Wireless channels still playing stop with their channel state and online status, so
            // the viewer can show state 6 or an offline channel.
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

        if (!isOnLive || data == null) return;

        int position2 = getRenderView(data.getDvrId(), data.getChannel(), data.getFlag());
        // Frames are drawn only for a cell found by getRenderView (-1 means none) that lies on the
        // visible page, from mCurrPageIndex up to but not including mCurrPageIndex plus the views
        // per page.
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

        // Movement under 20 pixels counts as a tap and not a swipe; only taps in landscape toggle
        // the menu overlay.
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

                    // The touch is in screen coordinates while the hit rectangles are relative to
                    // their parent, so the status bar height is subtracted and a negative result
                    // is held at 0.
                    int y = (int) (upY - AppUtil.getStatusBarHeight(getActivity()));
                    if (y < 0) y = 0;

                    // The overlay hides only when the tap lands outside every menu area, so taps
                    // on the menus themselves leave it open.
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
        mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
        mGLView.setmDisplayMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
    }

    public void setDisPlayMode(int position) {

        mDisPlayMode = position;
        //当前视频数据设置当前显示模式
        mCurrPlayVideoData.setDisPlayMode(mDisPlayMode);
        // isRestoreData lets one call restore the saved mode without ending cruise; it is cleared
        // so the next call does end cruise.
        if (!isRestoreData) {
            isCruise = false;
        } else {
            isRestoreData = false;
        }
        setDisPlayModeBtn(mDisPlayMode, isDisPlayMode);
        mGLView.setmDisplayMode(outPutFishEyeInfo(mDisPlayMode));

        // Display modes 0 to 13 are four groups, ceiling 0 to 3, desktop 4 to 7, wall 8 to 10 and
        // tilt 11 to 13; values outside 0 to 13 leave the device mode as it was.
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

    /**
     * position selects the highlighted button; flag picks the highlighted or plain image for the
     * shared display mode button. Both lists must be at least as long as the button list.
     */
    public void setDisPlayModeBtn(int position, boolean flag) {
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
        mInstallationMode = position;
        isInstallationMode = true;
        //当前视频数据设置当前的安装 显示模式
        mCurrPlayVideoData.setInstallationMode(mInstallationMode);
        setInstallationModeBtn(mInstallationMode, isInstallationMode);
        mDisplayModeBtn.getIcon().setImageResource(R.drawable.fisheyes_updown);
        // Each installation mode shows only its own group of display mode buttons and resets the
        // display mode to the first mode of that group, 0, 4, 8 or 11.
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
        playVideoBundle = bundle;
        // Missing keys default to no push and a channel count of 0.
        isPush = playVideoBundle.getBoolean("push", false);
        mChannelCount = playVideoBundle.getInt("count", 0);
    }

    // 在后台线程中切换报警声音或白光灯开关，并下发到设备
    public synchronized void setPreviewCtrlParameter(final PlayVideoData playVideoData, final int tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread, so fetching and sending the parameters does not block the
                // caller; a null result leaves the device unchanged.
                PreviewCtrlData previewCtrlData = getPreviewCtrlParameter(playVideoData);
                if (previewCtrlData == null) {
                    return;
                }
                switch (tag) {
                    // The drawable id of the tapped button selects which switch to toggle: a
                    // nonzero value becomes 0 and 0 becomes 1; any other tag sends the parameters
                    // unchanged.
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

    class NumberPickerValueChangedListener implements NumberPicker.OnValueChangeListener {

        @Override
        public void onValueChange(NumberPicker numberPicker, int i, int i1) {

            // The three pickers are read as decimal digits and joined, so 2, 5, 6 gives "256" and
            // parses to 256; the check against 255 below clamps that to 2, 5, 5, keeping the
            // combined value in the range 0 to 255.
            String stringa = String.valueOf(numberPicker0.getValue()) + String.valueOf(numberPicker1.getValue()) + String.valueOf(numberPicker2.getValue());
            int intTemp = Integer.parseInt(stringa);
            // When the hundreds digit is 2 the tens digit may go no higher than 5, so no combined
            // value above 259 can be picked; other hundreds digits allow 0 to 9.
            if (numberPicker0.getValue() == 2) {
                numberPicker1.setMaxValue(5);
            } else {
                numberPicker1.setMinValue(0);
                numberPicker1.setMaxValue(9);
            }

            // With 2 and 5 in front, the ones digit is capped at 5 so the value stays at or below
            // 255; with 0 and 0 in front its minimum becomes 1, so the combined value cannot be 0.
            if (numberPicker0.getValue() == 2 && numberPicker1.getValue() == 5) {
                numberPicker2.setMinValue(0);
                numberPicker2.setMaxValue(5);
            } else if (numberPicker0.getValue() == 0 && numberPicker1.getValue() == 0) {
                numberPicker2.setMinValue(1);
            } else {
                numberPicker2.setMinValue(0);
                numberPicker2.setMaxValue(9);
            }
            // intTemp was parsed before the ranges above were tightened, so an out-of-range value
            // picked in this event is still caught here and forced back to 255.
            if (intTemp > 255) {
                numberPicker0.setValue(2);
                numberPicker1.setValue(5);
                numberPicker2.setValue(5);
            }
        }
    }

    public void upGradeFTP(int type) {
    }

}
