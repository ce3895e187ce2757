package com.dallatia.rxcam.activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.DvrInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.SnapshotInfo;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class LiveActivity extends AppBaseFragment {

    private static final String TAG = LiveActivity.class.getSimpleName();

    private ProcessHandler mLiveHandler;

    private LinearLayout mToolBarLayout;

    private VideoViewerLayoutGroup mLiveViewPager;

    private PageIndicator mIndicator;

    private DragGridViewAdapter mDragGridViewAdapter;

    private DevicesManager mDevManager;

    private DBhelper mDBhelper;

    private boolean isFishEyeMode;

    private boolean isFullScreen;

    private int isGoingToBePlayOrStopNum;

    private int isShowBarType;

    private LinearLayout mDisPlayModeLayout;

    private LinearLayout mInstallationModeLayout;

    private LinearLayout mPlayModeLayout;

    private LinearLayout mCloudLayout;
    
    private ButtonIcon mLivePlayCloudBtn;

    private LinearLayout mFishEyesModeLayout;

    private LinearLayout mSnapshotRecordLayout;

    private ArrayList<PlayVideoData> mPlayVideoDataList;

    SCDevice mScDevice;

    private int mPages;

    private int mCurrPosition;
    public static boolean isShowPTZTool = false;
    private int mCurrPageIndex;

    private int oldPlayMode;

    private int oldShowViews;

    private int oldPage;

    private int mTotalViews;

    private int mViewPageWidthPort;

    private boolean isOnSnapShotAll;

    private OpenGLSurfaceView mGLView;

    private boolean isCruise;

    private int mSelPosInWindows;

    private boolean isRestoreData;

    private int mSelectScreenNum;

    private int oneShowViewPageIndex;

    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;

    private void quitFishMode() {

        mLiveViewPager.setmShowViews(mLiveViewPager.getmFishEyeShowViews());

        // Both operands are int, so the division truncates before Math.ceil runs and the ceil has
        // no effect; for example index 5 with 4 views per page gives page 1.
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
        // Leaving fish-eye mode resets the bar type, screen selection and cruise so a later save
        // does not record fish-eye state.
        isShowBarType = -1;
        mSelectScreenNum = -1;
        isCruise = false;
        ApplicationAttr.isFishEyeMode = false;
        isFishEyeMode = false;

        if (mGLView != null) {
            // The renderer is paused while its fish-eye resources are released, then resumed
            // before fish-eye rendering is turned off.
            mGLView.waitPause();
            mScDevice.releaseFishEyeSource();
            mGLView.onResume();
            mGLView.setFishEyeMode(false);
            mGLView.getRenderer().setFishEyeMode(false);
        }

        mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode);

    }

    private void refreshCloudStatus() {
        VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
        if(isShowPTZTool == false) {
        	videoViewerLayout.hidePTZArrowTool();
        } else {
        	// The PTZ arrows are shown only in the single-view layout, even when the PTZ tool is
        	// on.
        	if(mLiveViewPager.getmShowViews() == 1) {
        		videoViewerLayout.showPTZArrowTool();
        	}
        }
    }

    private void refreshRelayModeVideo(int position) {
        // A negative position means no view to replay.
        if (position >= 0) {
            PlayVideoData curVideoData = mPlayVideoDataList.get(position);
            playVideo(curVideoData.getDeviceName(), curVideoData.getChannel(),
                    position, curVideoData.getStreamType(), false);
        }
    }

    private void refreshVideoActive() {

        if (!isFullScreen) {
            // Only the last of a batch of pending play or stop operations sends the activation
            // request; earlier calls just count down, so the device gets a single mask covering
            // every used channel.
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
                            // Each channel sets one bit of the mask, so channel 3 sets 0x8; this
                            // only holds for channels 0 through 31, because Java masks the shift
                            // count of an int to five bits and channel 32 would set bit 0 again.
                            enableChannelMask |= (1 << channel);
                        }
                        mScDevice.sendVideoActiveReq(dvrID, enableChannelMask);
                    }
                }
            } else {
                isGoingToBePlayOrStopNum--;
            }
        } else {
            // In full screen only the focused view is reported, so the mask has exactly one bit
            // set and the other channels of that device are left out of the request.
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
        // A positive count updates views 0 to itemCount-1 and ignores position; otherwise only
        // position is updated.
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
        if (itemCount > 0) {
            for (int i = 0; i < itemCount; i++) {
                updateVideoViewer(i, isRecoverSize, isPartial);
            }
        } else {
            updateVideoViewer(position, isRecoverSize, isPartial);
        }
    }

    private void resetPlayTypeInVideo(int playType, boolean isExchangeMode) {
        // In exchange mode every used and playing view switches stream type; otherwise only the
        // focused view does, and views already on that type are left alone.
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
        if (getActivity() != null) {
            SharedPreferences preferences = getActivity()
                    .getSharedPreferences("live", 0);
            SharedPreferences.Editor editor = preferences.edit();
            String dataList = preferences.getString("datalist", "").trim();
            Log.e(TAG, "=======restoreLiveStatus=======>> datalist: " + dataList);
            try {
                if (!"".equals(dataList)) {
                    isRestoreData = true;
                    String[] datas = dataList.split(";");
                    if (datas != null && datas.length > 0) {
                        mCurrPosition = preferences.getInt("currPosition", 0);
                        mSelPosInWindows = preferences.getInt("focusView", 0);

                        mLiveViewPager.setmShowViews(preferences.getInt("showViews",
                                4));
                        if (mLiveHandler != null) {
                            // A layout other than the default four views needs message 162; for
                            // one view it carries the saved previous grid size so that grid can be
                            // rebuilt, otherwise the current size.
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
                        // The first global view index of the page, e.g. page 2 of 4 views gives
                        // index 8.
                        mCurrPageIndex = (mLiveViewPager.getCurrentItem() * mLiveViewPager
                                .getmShowViews());
                        mLiveViewPager.requestLayout();

                        mIndicator.notifyDataSetChanged();

                        int localVideoCount = datas.length;
                        // Saved records are applied only when the list has at least as many slots
                        // as records.
                        if ((mPlayVideoDataList != null)
                                && (mPlayVideoDataList.size() >= localVideoCount)
                                && (mDevManager != null)) {
                            for (int i = 0; i < localVideoCount; i++) {
                                // Each saved entry is a colon-separated record of nine fields;
                                // index 7 is the grid position and picks which PlayVideoData slot
                                // the record fills, so records need not be stored in slot order. A
                                // record with fewer than nine fields throws and lands in the
                                // catch, which wipes the saved state.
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

                                // Restored views are marked not stopped so they can be played
                                // again below.
                                pvideoData.setStop(false);
                            }

                            getPlayorStopVideoNum(false, false);

                            for (int i = 0; i < localVideoCount; i++) {
                                PlayVideoData pvideoData = mPlayVideoDataList.get(i);
                                // Views that were in use or had gone offline when saved are played
                                // again in their saved slots.
                                if (pvideoData.isUsedBeforeSaveStatus()
                                        || pvideoData.isChannelOffline()) {

                                    playVideo(pvideoData.getDeviceName(),
                                            pvideoData.getChannel(),
                                            pvideoData.getPosition(),
                                            pvideoData.getStreamType(),
                                            true);
                                }
                                // Fish-eye mode is re-entered only for the saved focused view and
                                // only if it is now in use.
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
                // Any parse failure (bad number, short record, index outside the list) discards
                // the whole saved layout rather than restoring part of it.
                editor.clear();
                editor.commit();
            }

            // The saved state is cleared after every restore attempt, so it is consumed once;
            // saveLiveStatus refuses to write while "datalist" is still present, which makes this
            // clear the gate for the next save.
            editor.clear();
            editor.commit();

        }
    }

    private void saveLiveStatus() {
            SharedPreferences sharedPreferences = getActivity()
                    .getSharedPreferences("live", 0);
            String dataList = sharedPreferences.getString("datalist", "").trim();
            Log.e(TAG, "=======saveLiveStatus=========>> dataList: " + dataList);
            // Saving is skipped when a previous snapshot has not yet been consumed by
            // restoreLiveStatus, so an older saved layout is never overwritten by a newer one.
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
        // No snapshot is attempted when external storage is reported unmountable or removed.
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
            // Guards against overlapping page snapshots; the flag is set only inside the worker
            // thread, so two calls close together can both pass this check.
            if (isOnSnapShotAll) {
              return;
            }
            new Thread() {
                public void run() {
                    boolean success = false;
                    isOnSnapShotAll = true;
    
                    SCDevice.snapshotCapture();
    
                    int index = 0;
                    int startIndex = mCurrPageIndex;
                    int showViewCount = mLiveViewPager.getmShowViews();
                    int snapshotInfoCount = showViewCount;
                    // Sized to the page, and filled front to back with only the used views, so
                    // unused entries keep gotPic false and are skipped.
                    SnapshotInfo[] snapshotInfoArray = new SnapshotInfo[snapshotInfoCount];
    
                    for (int i = 0; i < snapshotInfoCount; i++) {
                        snapshotInfoArray[i] = new SnapshotInfo();
                    }
    
                    String timeStamp = String.valueOf(Calendar.getInstance()
                            .getTimeInMillis());
                    // Walks the slots of the current page starting at its first index; the page is
                    // assumed to lie wholly inside the list.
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
                            // Only a positive return counts as a saved picture; any picture saved
                            // sends message 501 once for the page.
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

            try {
                // Blocks the calling thread for half a second after starting the page capture,
                // which also spaces out repeated requests.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }

        // The single-view name combines the one-based channel and the device id, e.g. channel 0 on
        // device 7 gives "1_7".
        final PlayVideoData pvdata = mPlayVideoDataList.get(mPosition);
        if ((pvdata.isUsed()) && (mScDevice != null)) {
            final String imagepath = AppUtil
                    .getMediaFileName(
                            "IMAGE",
                            String.valueOf(pvdata.getChannel() + 1)
                                    + "_"
                                    + pvdata.getDvrId());
            
            // Copied into finals so the worker thread uses the values read at request time.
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
                // The return value is only logged; a failed thumbnail is not reported to the user.
                int ret = SCDevice.snapshot(dvrId, channel, wirelessSnapshotImage, 0);
                Log.e("chan" , "******************** ret:" + ret);
            }
        }
    }

    private void selectedModeAndRefreshViews(int selectMode,
            boolean isExchangeMode) {

        setAllVideoViewsToNormalScreen();
        if (selectMode == oldPlayMode) {
            return;
        }

        mLiveViewPager.setmShowViews(selectMode);
        mLiveViewPager.requestLayout();

        oldPage = 0;
        oldPlayMode = selectMode;
        // Eighty view slots divided into pages of the chosen size, rounded up: 4 views gives 20
        // pages, 9 views gives ceil(8.89) = 9 pages.
        mPages = (int) Math.ceil(80.0F
                / selectMode);
        mTotalViews = mLiveViewPager.getChildCount();
        mCurrPageIndex = 0;
        mIndicator.notifyDataSetChanged();
        mLiveViewPager.setCurrentItem(0);

        // The pending-operation count is set before the stops and reset afterwards, so
        // refreshVideoActive sends one activation request instead of one per stopped view.
        getPlayorStopVideoNum(false, true);

        // When the grid shrinks, views beyond the first selectMode slots are no longer visible and
        // are stopped; growing the grid needs no stops.
        if (oldShowViews > selectMode) {
            for (int i = selectMode; i < mTotalViews; i++) {
                if (mPlayVideoDataList.get(i).isPlayed())
                    stopLivePlay(i, false);
            }
        }

        getPlayorStopVideoNum(false, false);

        if (oldShowViews != selectMode) {
            for (int i = 0; i < selectMode; i++) {
                PlayVideoData videoData = mPlayVideoDataList.get(i);
                if ((!videoData.isStop()) && (videoData.isPlayed())) {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("devicename", videoData.getDeviceName());
                    b.putInt("channel", videoData.getChannel());
                    b.putInt("view", i);
                    // After a stream-type exchange the stream type saved earlier is replayed
                    // instead of the current one.
                    if (isExchangeMode)
                        b.putInt("playtype", videoData.getOldStreamType());
                    else {
                        b.putInt("playtype", videoData.getStreamType());
                    }
                    intent.putExtras(b);
                    // Replays each surviving view through the same result path used when a channel
                    // is picked, with the view index as its new slot.
                    onActivityResult(3, 2, intent);
                }

            }

        }
        oldShowViews = selectMode;

        onDragMultiViewListener.itemPositionClick(0);
    }

    private void selectedModeAndRefreshViewsInFullScreen(int selectMode,
            boolean isExchangeMode) {
        // Re-selecting the current layout is a no-op and keeps full screen and the current stream
        // running.
        if (selectMode == oldPlayMode) {
            return;
        }
        isFullScreen = false;
        // The full-screen stream is stopped before the grid is rebuilt so the relayout starts
        // without it.
        stopLivePlay(mCurrPosition, false);
        selectedModeAndRefreshViews(selectMode, isExchangeMode);
    }

    private void setAllVideoViewsToNormalScreen() {
    }
}
