package com.dallatia.rxcam.activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.InstallationPopupWindow;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.timebar.CalendarProgressBar;
import com.dallatia.rxcam.timebar.ShowTimeProgressBar;
import com.dallatia.rxcam.timebar.TimeBarHorizontalScrollView;
import com.dallatia.rxcam.timebar.TimeBarUtil;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 视频播放 ，包含直播，回放
 */
public class RemoteVideoPlayActivity extends AppBaseFragment {

    private VideoViewerLayoutGroup mLiveViewPager;

    private ShowTimeProgressBar mShowTimeProgressBar;
    private TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
    private CalendarProgressBar mCalendarProgressBar;
    private int showViews;//每页显示view数量
    private int mCurrPageIndex;//当前page页 第一个view下标
    private int oldPage;
    private int oldShowViews;
    private DevicesManager mDevManager;
    private DBhelper mDBhelper;
    private int mNormalScreenWidth;
    private int mNormalScreenHeight;
    private boolean isSetTimeBarWidth ;
    private TimeBarUtil mTimeBarUtil;
    private ArrayList<PlayVideoData> mPlayVideoDataList;
    private Handler mLiveHandler;
    private FrameLayout progressbarInnerFrameLayout;
    private int mPages;//总页数
    private int mTotalViews;//总view数量
    private int mCurrPosition;//当前点击view位置

    private LinearLayout mPlayBackFishEyeLayout;

    private ButtonIcon mFishEyesBtn;
    private RelativeLayout mPlayBackInfoLayout;
    private int[] playSpeeds;
    private LinearLayout mDisPlayModeLayout;//鱼眼显示模式
    private LinearLayout mInstallationModeLayout;
    private InstallationPopupWindow mInstallationModePopupWindow;
    private ButtonIcon mPauseBtn;
    private SCDevice mScDevice;
    private LinearLayout mCruiseBtnLayout;
    private Calendar mCurrCalendar;

    private boolean isOpenAudio = false;

    private TextView playbackSpeedText;
    private TextView showChannelInfoText;
    private boolean isSync = false;
    private int countPlay = 0;
    private int countSyncPlay = 0;
    private boolean isFromPauseBtn;//是否由暂停按钮触发
    private OpenGLSurfaceView mGLView;

    public VideoViewerLayoutGroup.OnDragMultiViewListener onDragMultiViewListener;

    /**
     * 初始化时间条
     */
    private void initTimbar(){
        // The calendar used for the time bar is kept in UTC, so any date or hour read from it is
        // UTC and not the device's local time.
        mCurrCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        mTimeBarUtil=new TimeBarUtil(2);
        mCalendarProgressBar.setmTimeBarUtil(mTimeBarUtil);
        mShowTimeProgressBar.setMTimeBarUtil(mTimeBarUtil);
        mTimeBarHorizontalScrollView.init(mShowTimeProgressBar,mLiveHandler,mTimeBarUtil);
        progressbarInnerFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                // The global layout listener fires on every layout pass. The flag limits the
                // capture of the measured size and the first buildTimeBar to the first pass. Later
                // size changes, such as a rotation, are not picked up here.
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
        long moveMS=mTimeBarUtil.getSelectTime().getTimeInMillis()-mTimeBarUtil.getFirstTime().getTimeInMillis();
        // Refresh is set before scrollTo so that the scroll view treats this move as a
        // programmatic refresh and not as a user drag.
        mTimeBarHorizontalScrollView.setRefresh(true);
        // Converts the selected time's offset from the first time on the bar into a scroll offset
        // in pixels. The division by 1000 runs on a long first, so milliseconds below a whole
        // second are dropped before scaling. For example, 90500 ms becomes 90 s, and at 2 px per
        // second the scroll is 180.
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
        // Any mode outside 0 to 13 falls through and returns 0. That is the same as the ordinal of
        // whichever FishEyeInfo constant comes first, not a separate error value.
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
        int playState=pageViewPausePlayVideo(isLandscape,pos);
        final PlayVideoData data=getPlayVideoData(pos);
        EyeHomeDevice dev=mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());
        // 0 is used as the playback capability when the device is not found in the manager.
        int streamType=0;
        if(dev!=null)
            streamType=dev.getLoginRsp().getDevPlayBackCap();

        // playState 1 means the view is now paused and 0 means playback resumed. Any other value
        // leaves the button and the speed text unchanged.
        if(playState==1){
            mPauseBtn.getIcon().setImageResource(R.drawable.play_start);
            String info=getString(R.string.msg_pause);
            playbackSpeedText.setText(info);
        }else if(playState==0){
            mPauseBtn.getIcon().setImageResource(R.drawable.play_pause);
            // Resuming always restarts at playSpeeds[4] and shows getSpeedInfo(4), so any earlier
            // fast-forward or slow-motion speed is dropped.
            mScDevice.playFF(data.getDvrId(), data.getChannel(),playSpeeds[4],streamType);
            if(isOpenAudio) {//play audio
                // The audio is unmuted again when it was on, because pausing or single-framing
                // mutes the current channel.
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
        PlayVideoData currData=mPlayVideoDataList.get(pos);
        // Single-frame stepping only applies to a slot that is in use and already playing. An
        // empty or stopped slot returns 0 and nothing changes.
        if(currData!=null&&currData.isPlayed()&&currData.isUsed()) {
            int dvrID = currData.getDvrId();
            int channel = currData.getChannel();
            // Only the currently focused view carries audio, so it is muted only for that
            // position.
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

    private void playSync(boolean isEnablePlaySuccessful){
        // Synchronized playback starts only after every expected stream has reported back, that is
        // when countSyncPlay equals countPlay. countPlay is reset even when starting failed, so
        // the next round counts from zero.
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
        // The previous stream in this slot is stopped first. Optionally, the same device and
        // channel is also stopped in any other slot, so that one channel never streams into two
        // views.
        stopPreVideoView(pos,isPlay);
        if(isStopSame){
            checkAndStopSameVideoView(deviceName,channel);
        }
        PlayVideoData currData=mPlayVideoDataList.get(pos);
        currData.setChannel(channel);
        currData.setDeviceName(deviceName);
        currData.setPlayed(true);
        currData.setStop(false);
        // The timestamp becomes the slot's flag. Later callbacks are matched by dvrId, channel and
        // flag, so replies from a stream this slot started earlier are ignored.
        long flag=System.currentTimeMillis();
        currData.setFlag(flag);
        // Starting the stream is done off the UI thread, since handleLiveStart talks to the
        // device.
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
        int dvrID=bundle.getInt("dvrId");
        String deviceName=bundle.getString("devicename");
        int channel=bundle.getInt("channel");
        boolean isFavorite=bundle.getBoolean("isFavorite");
        int year= bundle.getInt("year");
        int month= bundle.getInt("month");
        int day= bundle.getInt("day");
        // alarm_type and streamType default to -1 when the bundle lacks them. The other ints
        // default to 0.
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
        onViewStopDrag(videoData,mCurrPosition,1, true);
    }

    /**
     *  开始播放一个或多个窗口
     * @param pos 单窗口播放位置
     * @param clickViewCount 播放窗口数量，多个时从当前页第一个view开始
     */
    private void playVoide(PlayVideoData data, int pos,int clickViewCount,boolean isSave){
        // A null entry or a dvrId of 0 or below plays nothing.
        if(data != null && data.getDvrId() > 0) {
            if (clickViewCount==1)
                this.startPlayVideo(data,pos,isSave);
            else if (clickViewCount>1) {
                // With more than one window, playback fills consecutive slots starting at the
                // current page's first view. The pos argument is ignored in that case.
                for(int i=0;i<clickViewCount;i++)
                    this.startPlayVideo(data, mCurrPageIndex + i, isSave);
            }
        }
    }

    /**
     *  进行收藏夹列表播放
     */
    private void progressFavoriteListPlay(){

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
                    // A device of type 2 plays the sub stream (2). All other devices play stream
                    // 1.
                    if(dev!=null&&dev.getDeviceType()== 2){
                        streamType=2;//子码流
                    }else{
                        streamType=1;
                    }
                    // A favorite whose device can no longer be found ends the whole loop. Later
                    // favorites are not started.
                    if(dev==null)
                        return;
                    UserRightParam rig=dev.getUsrRight();
                    if(rig!=null){
                        // A user without preview rights gets a toast, and the loop ends for all
                        // remaining entries.
                        if(rig.UserPreview==0){
                            toastUserAuthorized();
                            return;
                        }
                    }
                    if(k<ppviews){
                        // Slots below ppviews are started and also clear duplicates of the same
                        // channel. Slots beyond it only record their channel data without playing,
                        // which keeps what is shown apart from what is played.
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

            // All current streams are stopped before the new list is assigned.
            stopAllLiveVideoViews(true);//停止之前的流

            // 循环数量小于pages数量*view
            for(int k=0;k<ppsize;k++){
                final ChildInfo ci=vl.get(k);
                EyeHomeDevice dev=mDevManager.getEyeHomeDeviceByDvrID(ci.getDvrId());
                // Devices that are missing or not logged in are skipped, and their slot stays
                // empty.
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
                // At most 4 slots are filled, whatever the list size.
                if(k>=4)//显示数量大于4
                    return;
                if(k<ppviews){
                    playVideoAfterStopPreVideo(k,dev.getDeviceName(),ci.getChannel(), true, true, streamType);//pos 小于view数量，播放
                }else
                    playVideoAfterStopPreVideo(k,dev.getDeviceName(),ci.getChannel(), false, false, streamType);//pos 大于view数量，不播放，只upvideoview ，这步完成显示和播放分开

            }
        }
    }

    private void quitFishMode() {
        mLiveViewPager.setmShowViews(mLiveViewPager.getmFishEyeShowViews());

        // Both operands are int, so the division already truncates before Math.ceil runs, and ceil
        // has no effect. The page is rounded down. For example, index 5 with 4 views per page
        // gives page 1, not 2.
        oldPage=(int)Math.ceil(mCurrPageIndex/mLiveViewPager.getmFishEyeShowViews());
        // The screen count is reset to 4 before setCurrentItem, so the pager has its normal page
        // count again before it jumps to the computed page.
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
        // The GL view is paused and then resumed so the renderer restarts with fish-eye mode
        // switched off.
        mGLView.waitPause();
        mGLView.onResume();
    }

    /**
     * 刷新已停止的视频窗口
     * @param index 数据位置
     */
    private void refreshRelayModeVideo(int index) {
        int size = mPlayVideoDataList.size();
        PlayVideoData data = mPlayVideoDataList.get(index);
        if (data.isPlayed() && data.isStop()) {
            // The index is converted to a view offset on the current page. Only stopped streams
            // that fall on the visible page are restarted.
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
        // pos is -1 when no slot matches dvrId, channel and flag, meaning the reply belongs to a
        // stream that has since been replaced.
        int pos=getPlayVideoDataPos(data.getDvrId(),data.getChannel(),data.getFlag());
        if(pos==-1)
            return;
        PlayVideoData pdata=getPlayVideoData(pos);
        // The success handling runs only once for each stream.
        if(pdata.isUsed()&&!pdata.isPlaySuccessful()){
            pdata.setPlaySuccessful(true);
            if(pdata!=null){
                // When the successful slot is the focused one, it is clicked again so the
                // focus-dependent views refresh.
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
                    if(dev.getLoginRsp() != null && AppUtil.getDeviceType(dev) == 6)
                        chipChannelNum=dev.getLoginRsp().getAnalogChNum();
                    // Channel names on devices of type 6 are offset by the analog channel count,
                    // which is passed as chipChannelNum.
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
        int pos=getPlayVideoDataPos(data.getDvrId(),data.getChannel(),data.getFlag());
        if(pos==-1)
            return;
        final  PlayVideoData pdata=getPlayVideoData(pos);
        if(pdata!=null) {
            VideoViewerLayout layout= null;
            layout=getVideoViewerLayout(pos);
            // After a stream closes, the loading indicator is shown unless the close came from the
            // pause button. The flag is cleared either way, so it applies to only one close event.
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

        PlayVideoData pdata=getPlayVideoData(data.getDvrId(),data.getChannel(),data.getFlag());
        if(pdata!=null){

            // On a mutex playback error the speed display returns to the default, the stream
            // stops, media state is reset, and the time bar is rebuilt for the slot as unused.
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

}
