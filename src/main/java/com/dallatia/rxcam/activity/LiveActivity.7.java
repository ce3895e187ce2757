package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends AppBaseFragment {

    private static final String TAG = LiveActivity.class.getSimpleName();

    private View parentView;
    private ButtonIcon mLivePlayStopBtn;

    private int isShowBarType;

    private ButtonIcon mLivePlayStopAllBtn;
    private LinearLayout mSnapshotRecordLayout;

    private Button mCaptureAllBtn;
    private Button mStartRecordAllBtn;
    private Button mStopRecordAllBtn;

    private RadioButton mClearBtn;
    private RadioButton mBalancedBtn;
    private RadioButton mFluentBtn;
    private Button mCustomBtn;
    private RadioButton mStretchBtn;
    private RadioButton mOriginBtn;
    private RadioButton mFourThreeBtn;
    private RadioButton mSixteenNineBtn;

    private DBhelper mDBhelper;
    private DevicesManager mDevManager;

    private DragGridViewAdapter mDragGridViewAdapter;

    private VideoViewerLayoutGroup mLiveViewPager;
    private PageIndicator mIndicator;

    private int mCurrPosition;

    private ArrayList<PlayVideoData> mPlayVideoDataList;

    private ProcessHandler mLiveHandler;

    public static boolean isShowPTZTool = false; // 显示PTZ工具

    private int isGoingToBePlayOrStopNum; // 播放或预览一版的数量

    View.OnClickListener snapshotRecordOnClickListener;

    private void initSnapshotRecordBar() {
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
        PlayVideoData pvData = mPlayVideoDataList.get(mCurrPosition);
        return mDevManager.checkSupportStreamType(pvData.getDvrId(), pvData.getChannel(), streamType);
    }

    private int outPutFishEyeInfo(int index) {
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
        Log.e(TAG, position + "=================>> playVideo");
        // Out-of-range positions are dropped silently, so an empty play list turns every call into
        // a no-op.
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
        // The request is handed to this fragment's own onActivityResult with request code 3 and
        // result code 2, so playback goes through the same path as a result returned from another
        // screen; the code pair must match what that handler checks.
        onActivityResult(3, 2, playIntent);
    }

    private void playVideoAfterStopPreVideo(final int pos, final String deviceName, final int channel, final boolean isReStart,
                                            final boolean isPlay, final int streamType) {
        // The previous stream in this window is stopped before the slot is reused; when playing,
        // any other window already showing the same device and channel is stopped too, so one
        // channel is never played twice.
        stopPreVideoView(pos, isReStart);
        if (isPlay) {
            checkAndStopSameVideoView(deviceName, channel);
        }

        PlayVideoData pvData = mPlayVideoDataList.get(pos);
        pvData.setChannel(channel);
        pvData.setDeviceName(deviceName);
        pvData.setPlayed(true);
        pvData.setStop(false);
        // The timestamp tags this start request; getRenderView matches it later so a late success
        // callback from an earlier request on the same window is not applied to the new one.
        pvData.setFlag(System.currentTimeMillis());

        // Starting the stream runs off the UI thread, so handleLiveStart must not touch views
        // directly and the PlayVideoData fields above are set first so they are in place when it
        // runs.
        new Thread() {
            @Override
            public void run() {
                handleLiveStart(deviceName, channel, pos, isReStart, streamType);
                super.run();
            }
        }.start();

    }

    private void processPlayVideoViewSuccessful(PlayVideoData playVideoData) {

        // The window is looked up by device, channel and request flag rather than trusted from the
        // caller, because the window may have been reused since the request was sent.
        int position = getRenderView(playVideoData.getDvrId(), playVideoData.getChannel(), playVideoData.getFlag());
        Log.e(TAG,"===========>>> processPlayVideoViewSuccessful: "+position);
        Log.e(TAG,"===========>>> processPlayVideoViewSuccessful: channel:   "+playVideoData.getChannel()+ "======:flag:  "+playVideoData.getFlag());

        // Only windows on the page now shown are updated; with four views per page and page index
        // 4, only positions 4 to 7 pass.
        if (position < mCurrPageIndex || position >= mCurrPageIndex + mLiveViewPager.getmShowViews())
            return;

        // A negative position means no window matched; it is also filtered by the page check
        // whenever the page index is zero or more.
        if (position < 0)
            return;

        PlayVideoData pvData = mPlayVideoDataList.get(position);
        if (!pvData.isUsed()) {
            return;
        }

        showOperationBtnInWindow(position);

        // Bar type 6 shows the talk button only on the selected window; every other bar type shows
        // it on each window that starts playing.
        if (isShowBarType == 6) {
            if (position == mCurrPosition) {
                showDualTalkBtnInWindow(position);
            }
        } else {
            showDualTalkBtnInWindow(position);
        }

        pvData.setPlaySuccessful(true);

        if (pvData.isLoading()) {
            pvData.setLoading(false);
        }

        if (pvData.isStop()) {
            pvData.setStop(false);
        }

        VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
        videoViewerLayout.getVideoViewer().playRefresh(playVideoData.getDvrId(), playVideoData.getChannel(), null);

        // The PTZ arrows are shown only in single-view layout even when the PTZ tool is on; in a
        // grid they stay as they were.
        if (isShowPTZTool) {
            if (mLiveViewPager.getmShowViews() == 1) {
                videoViewerLayout.showPTZArrowTool();
            }
        } else {
            videoViewerLayout.hidePTZArrowTool();
        }

        // Stream button colours follow the selected window only, and only while bar type 2 or 4 is
        // shown.
        if (position == mCurrPosition && (isShowBarType == 2 || isShowBarType == 4)) {
        	setBtnTextColorByStreamType(pvData.getStreamType());
        }

    }

    private void progressActionFavorite() {

        PlayVideoData pvData = mPlayVideoDataList.get(mCurrPosition);

        if (pvData.isUsed()) {
            String devName = pvData.getDeviceName();
            int channel = pvData.getChannel();
            // Toggles the favorite state; message 132 reports an add and 149 a removal to the
            // handler.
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

    private int oldPlayMode;
    private int oldShowViews;
    private int oldPage;
    private int mTotalViews;
    private int mCurrPageIndex;
    private int mPages;

    /**
     * 显示收藏的通道
     */
    private void progressFavoriteListPlay() {

        EyeHomeDevice[] dvrs = mDevManager.getAllDevices();

        if (dvrs != null && dvrs.length > 0) {

            List<ChildInfo> favorites = mDBhelper.loadFavoriteChannels(dvrs);

            if (favorites != null) {

                int playModel;

                final int shouldPlayNum = favorites.size();
                // Seven or eight favorites use the nine-view layout; note this check excludes nine
                // itself, unlike the other two callers, which makes no difference since nine also
                // maps through getPageViews.
                if (shouldPlayNum > 6 && shouldPlayNum < 9) {
                    playModel = getPageViews(9);
                } else {
                    playModel = getPageViews(shouldPlayNum);
                }
                oldPlayMode = playModel;
                oldShowViews = playModel;

                oldPage = 0;
                // Page count is computed for 80 slots; for example four views per page gives
                // ceil(80 / 4) = 20 pages.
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

                // Playback is capped by both the number of child views and the views on the first
                // page: for example 12 favorites in a 9-view layout play 9 and preview 3.
                int favNum = Math.min(shouldPlayNum, mTotalViews);
                int playNum = Math.min(favNum, playModel);
                // 先停掉没有播放的窗口
                for (int i = favNum; i < 48; i++) {
                    stopPreVideoView(i, false);
                }
                isGoingToBePlayOrStopNum = playNum;

                for (int i = 0; i < favNum; i++) {
                    ChildInfo channel = favorites.get(i);
                    EyeHomeDevice dvr = mDevManager.getEyeHomeDeviceByDevName(channel.getDeviceName());
                    // The stream type is worked out before the null check on the device, so
                    // getDefaultSupportStream must accept a null device.
                    int streamType = getDefaultSupportStream(dvr, i);

                    // A missing device or a user without preview right ends the whole loop; later
                    // favorites are not started and the play icons and indicator update below are
                    // skipped for this call.
                    if (dvr == null) {
                        return;
                    }

                    // The login reply is fetched from the device manager when not cached, and the
                    // channel count is refreshed from it.
                    if (dvr.getLoginRsp() == null) {
                        dvr.setLoginRsp(mDevManager.scDevice.getLoginRsp(dvr.getDvrId()));
                    }

                    if (dvr.getLoginRsp() != null) {
                        dvr.setChannelNum(dvr.getLoginRsp().getChannelNum());
                    }

                    UserRightParam usrRight = dvr.getUsrRight();
                    // A null rights object is treated as allowed; only a non-null one with
                    // UserPreview equal to zero is refused.
                    if (usrRight == null) {
                    } else if (usrRight.UserPreview != 0) {
                    } else {
                        toastUserAuthorized();
                        return;
                    }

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

            shouldPlayNum = shouldPlayNum <= mTotalViews ? shouldPlayNum : mTotalViews;
            int playNum = shouldPlayNum <= playModel ? shouldPlayNum : playModel;
            // 先停掉没有播放的窗口
            for (int i = shouldPlayNum; i < 48; i++) {
                stopPreVideoView(i, false);
            }
            // Unlike the other two playback paths, this counter is set to the layout size, not to
            // the number actually played.
            isGoingToBePlayOrStopNum = playModel;

            // currPlayIdx counts windows used, not channels, so offline wired channels are skipped
            // without leaving a gap in the grid.
            int currPlayIdx = 0;
            for (int i = 0; i < shouldPlayNum; i++) {
                if (!mDevManager.checkChannleIsOnline(dvr.getDvrId(), i)) {
                    if (!AppUtil.checkIsWirelessDevice(dvr)) {
                        continue;
                    }else{ // 离线的无线设备通道只占位显示，不播放

                        // An offline wireless channel is placed at the channel's own index, while
                        // online channels use currPlayIdx; both match only while no wired channel
                        // has been skipped before it.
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

            // Start type 3 plays in the chosen window, 4 previews there, and anything else plays
            // in the selected window, which then becomes viewPos for the icon update.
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

                // This path stops every window first instead of only the unused ones, since all
                // positions are refilled from the list.
                stopAllLivePlay(true);

                isGoingToBePlayOrStopNum = playNum;

                for (int i = 0; i < shouldPlayNum; i++) {
                    ChildInfo childInfo = channelList.get(i);
                    EyeHomeDevice devInfo = mDevManager.getEyeHomeDeviceByDevName(childInfo.getDeviceName());

                    // Unknown or logged-out devices are skipped, leaving that window empty, while
                    // a user without preview right stops the whole list.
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

                    // At most 48 windows are filled, matching the stop loops above.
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

}
