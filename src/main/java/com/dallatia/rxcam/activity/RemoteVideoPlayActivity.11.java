package com.dallatia.rxcam.activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.timebar.VideoOneDayInfo;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemoteVideoPlayActivity extends AppBaseFragment {

    public static boolean isOnLine = false;

	private boolean isFromThumbnail;
	private boolean isFromAlarm;
	private boolean isFromLiveActivity;
    
    private DevicesManager mDevManager;
    /**是否后台回来*/
    private boolean isOnPauseBackground = false;
    /**是否是同步播放*/
    private boolean isSync = false;
    private int countSyncPlay = 0;
    //是否要打开声音
    private boolean isOpenAudio = false;
    //是否推送过来的消息,点击推送通知进入的
    private boolean isPush;
    //推送过来的视频播放时间，（自到秒）
    private long pushPlayTime = 0;
    /**控制器*/
    private SCDevice mScDevice;
    /**定时器管理类*/
    private TimerTaskManager mTimerTaskManager;
	/**控制重绘的handler*/
	private Handler mLiveHandler;
    
    private int startHour, startMin, startSec;
    //鱼眼
  	private int mInstallationMode;
  	private int mDisPlayMode;
  	private float mRawX;
  	private Bundle bundle;
  	
  	//鱼眼配置页面
  	private LinearLayout mCeilModelayout;
  	private LinearLayout mDesktopModeLayout;
  	private LinearLayout mWallModeLayout;
  	private LinearLayout mTiltModeLayout;
  	private LinearLayout mCruiseBtnLayout;
  	private LinearLayout mDisPlayModeLayout;
  	private LinearLayout mInstallationModeLayout;
  	private LinearLayout mPlaybackMenuTopLandLayout;
  	private LinearLayout mPlaybackToolBarLayout;
  	private RelativeLayout mPlaybackMenuLandLayout; 
  	private ButtonIcon mSoundBtn;
  	
  	private OpenGLSurfaceView mGLView;
  	private TextView playbackSpeedText;
  	private boolean isCruise;
    //页面主要View
    private ArrayList<PlayVideoData> mPlayVideoDataList;
	private DragGridViewAdapter mDragGridViewAdapter;
	private PlayVideoData mCurrPlayVideoData;
	private int mCurrPosition;
	
	private Bundle playVideoBundle;
	//回放倍速
	private int[] playSpeeds;
	//安装方式
    private List<MenuData> mFishEyeInstallationList; 
    private List<ButtonIcon> mFishEyeInstallationBtnList; 
  	
  	//显示方式
    private List<MenuData> mFishEyeDisPlayModeList; 
    private List<ButtonIcon> mFishEyeDisPlayModeBtnList; 
    
    /**
     * 暂停/恢复播放，返回1表示已暂停，0表示在播放
     */
    public int pageViewPausePlayVideo(boolean isAll, int position) {
        int ret = 1;
        if(isSync) {
            int syncRet;
            // syncRet is 1 when at least one window is still playing, meaning this call pauses
            // everything; 0 when all are already paused, meaning this call resumes.
            if(!checkAllVideoViewIsPause()) {
                syncRet = 1;
            } else {
                syncRet = 0;
            }
            if(checkAllVideoViewIsUsed()) {
                // In sync mode all windows are driven by one sync call, so speed is reset to the
                // normal rate (index 4) before resume or pause; the per-window loop below then
                // only updates each window's flags, because pausePlayVideo skips device calls
                // while isSync is set.
                mScDevice.playFFSync(playSpeeds[4]);
                if(syncRet == 0) {
                    mScDevice.playResumeSync();
                } else {
                    mScDevice.playPauseSync();
                    syncRet = 1;
                }
            } else {
                // When any window is unused no sync command is sent and 0 is reported, even though
                // each window's flags are still toggled by the loop below.
                syncRet = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return syncRet;
        }
        if(isAll) {
            if(checkAllVideoViewIsPause()) {
                ret = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return ret;
        }
        // Single-window case returns 1 for paused, 0 for playing and -1 when the window cannot be
        // operated, as pausePlayVideo(int) does.
        return pageViewPausePlayVideo(position);
    }

    /**
     * 暂停/恢复单个窗口，返回1表示已暂停，0表示在播放，-1表示无法操作
     */
    public int pausePlayVideo(int position) {
        // getPlayVideoData may return null for an empty window; every step below guards on that
        // and the method then returns -1.
        PlayVideoData videoData = getPlayVideoData(position);
        EyeHomeDevice eyeHomeDevice = null;
        if(videoData != null) {
            eyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
        }
        int devPlayBackCap;
        if(eyeHomeDevice != null && eyeHomeDevice.getLoginRsp() != null) {
            devPlayBackCap = eyeHomeDevice.getLoginRsp().getDevPlayBackCap();
        } else {
            // Without a device record or login response the capability passed to playFF falls back
            // to 0.
            devPlayBackCap = 0;
        }
        // A window still loading or never played is not touched, so a tap during startup has no
        // effect and yields -1.
        if(videoData != null && videoData.isPlayed() && !videoData.isLoading()) {
            videoData.setNotOnlyShowTime(true);
            if(videoData.isUsed()) {
                if(videoData.isPause()) {
                    // Speed is forced back to normal before resuming so a window paused during
                    // fast or slow playback restarts at 1x, matching the speed index 4 stored
                    // next.
                    mScDevice.playFF(videoData.getDvrId(), videoData.getChannel(), playSpeeds[4], devPlayBackCap);
                    videoData.setPlaySpeedIndex(4);
                    videoData.setPause(false);
                    videoData.setSingleFrame(false);
                    mScDevice.playResume(videoData.getDvrId(), videoData.getChannel());
                    if(position == mCurrPosition) {
                        // Audio is only unmuted for the focused window and only at normal speed;
                        // the index was just set to 4, so this reduces to whether audio is
                        // enabled.
                        if(isOpenAudio && videoData.getPlaySpeedIndex() == 4) {
                            mScDevice.playMute(videoData.getDvrId(), videoData.getChannel(), 0);
                        } else {
                            mScDevice.playMute(videoData.getDvrId(), videoData.getChannel(), 1);
                        }
                    }
                    return 0;
                }
                // In sync mode the device-level pause was already issued by the caller, so only
                // the local state changes here.
                if(!isSync) {
                    mScDevice.playFF(videoData.getDvrId(), videoData.getChannel(), playSpeeds[4], devPlayBackCap);
                }
                videoData.setPlaySpeedIndex(4);
                videoData.setPause(true);
                videoData.setSingleFrame(false);
                if(!isSync) {
                    mScDevice.playPause(videoData.getDvrId(), videoData.getChannel());
                }
                return 1;
            }
            // A played but unused window is restarted through onViewStopDrag at the current
            // position instead of a plain resume.
            if(!isSync) {
                mScDevice.playFF(videoData.getDvrId(), videoData.getChannel(), playSpeeds[4], devPlayBackCap);
            }
            videoData.setPlaySpeedIndex(4);
            videoData.setPause(false);
            onViewStopDrag(videoData, mCurrPosition, 1, true);
            return 0;
        }
        return -1;
    }

    /**
     * Same logic as pageViewPausePlayVideo, except the single-window case always targets the
     * focused window.
     */
    public int pausePlayVideo(boolean isAll) {
        int ret = 1;
        if(isSync) {
            int syncRet;
            if(!checkAllVideoViewIsPause()) {
                syncRet = 1;
            } else {
                syncRet = 0;
            }
            if(checkAllVideoViewIsUsed()) {
                mScDevice.playFFSync(playSpeeds[4]);
                if(syncRet == 0) {
                    mScDevice.playResumeSync();
                } else {
                    mScDevice.playPauseSync();
                    syncRet = 1;
                }
            } else {
                syncRet = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return syncRet;
        }
        if(isAll) {
            if(checkAllVideoViewIsPause()) {
                ret = 0;
            }
            for (int i = 0; i < 4; i++) {
                pausePlayVideo(i);
            }
            return ret;
        }
        // Returns -1 when the focused window cannot be operated.
        return pausePlayVideo(mCurrPosition);
    }

    /**
     * 单帧播放，同步模式下对所有在播窗口执行
     */
    public int playSingleFrame() {
        if(isSync) {
            // The sync single-frame step is sent once, before the first playing window; each
            // playing window then gets its own single-frame call and is marked paused.
            boolean isFirst = true;
            int ret = 0;
            for (int i = 0; i < 4; i++) {
                PlayVideoData videoData = mPlayVideoDataList.get(i);
                if(videoData != null && videoData.isPlayed() && videoData.isUsed()) {
                    if(isFirst) {
                        mScDevice.playSingleFrameSync();
                        isFirst = false;
                    }
                    int dvrId = videoData.getDvrId();
                    int channel = videoData.getChannel();
                    videoData.setPause(true);
                    videoData.setSingleFrame(true);
                    mScDevice.playSingleFrame(dvrId, channel);
                    // Single-frame playback has no continuous audio, so the focused window is
                    // muted while audio is enabled.
                    if(mCurrPosition == i && isOpenAudio) {
                        mScDevice.playMute(dvrId, channel, 1);
                    }
                    ret = 1;
                }
            }
            // Returns 0 when no window qualified, so nothing was stepped.
            return ret;
        }
        return playSingleFrame(mCurrPosition);
    }

    public void progressReceive(String action, Bundle bundle) {
        if(action.equals("com.dallatia.intent.action.PLAY_ALARM_VIDEO")) {
            initReusltData(bundle);
        } else if(Intent.ACTION_SCREEN_ON.equals(action)){
        	// After returning from the background the speed label is reset to the normal rate
        	// (index 4).
        	if(isOnPauseBackground){
        		isOnPauseBackground = false;
        		String speedInfo = getSpeedInfo(4);
        		playbackSpeedText.setText(speedInfo);
        	}
        } else if(Intent.ACTION_SCREEN_OFF.equals(action)){
        	
        }
    }

    public void removeRelayPlayTimerTask(String taskName) {
        // Null and empty task names are ignored instead of being passed to the timer manager.
        if(null != taskName && !taskName.equals("")) {
            mTimerTaskManager.removeTimerTask(taskName);
        }
    }

    public void resetProgreeDrag(int position) {
    	PlayVideoData videoData = getPlayVideoData(position);
        // Assumes a window exists at position; a null entry would throw here.
        videoData.setProgressDrag(false);
        videoData.setProgressDragRun(false);
    }

    public void searchDay(int position) {
    	PlayVideoData videoData = getPlayVideoData(position);
        // The current time is stored as a request tag; searchDayDetail drops any reply whose tag
        // no longer matches, so only the latest search for a window is acted on.
        videoData.setFlag(System.currentTimeMillis());
        mScDevice.searchDay(videoData.getDvrId(), videoData.getChannel(),videoData.getYear(), videoData.getMonth(),
                videoData.getDay(), videoData.getAlarmType(),videoData.getFlag(),videoData.getStreamType());
    }

    public void searchDayDetail(PlayVideoData data) {
        PlayVideoData videoData = getPlayVideoData(data.getDvrId(), data.getChannel());
        if(null != videoData) {
            //该条请求已过期
            if(data.getFlag() != videoData.getFlag()) {
            	stopPlayByNoData(data);
            	if(isSync) {
                	--countSyncPlay;
                }
                playSync(true);
                return;
            }
            VideoOneDayInfo videoOneDayInfo = getVideoOneDayInfosList(true, videoData, 3);
            // A day with no recorded hours is handled the same way as a missing window: the window
            // is stopped and removed from the sync count.
            if(null != videoOneDayInfo && (videoOneDayInfo != null && videoOneDayInfo.getVideoHourOfDayInfoList().size() > 0)) {
            	int hour = 0;
                int min = 0;
                int sec = 0;
            	// A push entry with a time plays from that time of day; without one it plays from
            	// the preset start time, since isPush is true on this branch. The entry flags are
            	// cleared afterwards so later searches start from midnight.
            	if(isPush) {
            		Calendar rightNow = Calendar.getInstance();
            		if(pushPlayTime > 0){
            			rightNow.setTimeInMillis(pushPlayTime);
            			hour =  rightNow.get(Calendar.HOUR_OF_DAY);
                        min = rightNow.get(Calendar.MINUTE);
                        sec = rightNow.get(Calendar.SECOND);            			
            			startPlayVideo(videoData, hour, min, sec, true);
            		}else{
            			if(isFromThumbnail || isFromAlarm || isPush){
    		            	hour =  startHour;
    		                min = startMin;
    		                sec = startSec;
    		                startPlayVideo(videoData, hour, min, sec, true);
			            }else{
			            	startPlayVideo(videoData, hour, min, sec, true);
			            }
            		}
            		isFromThumbnail = false;
                    isFromAlarm = false;
        			isPush = false;
        			videoData.setPush(false);
                } else{
	            	 // Entries from a thumbnail, an alarm or live view start at the preset start
	            	 // time; any other entry starts at 00:00:00.
	            	 if(isFromThumbnail || isFromAlarm || isFromLiveActivity){
                        hour =  startHour;
                        min = startMin;
                        sec = startSec;
                        startPlayVideo(videoData, hour, min, sec, true);
                    } else{
                    	startPlayVideo(videoData, hour, min, sec, true);
                    }
	            	isFromThumbnail = false;
                    isFromAlarm = false;
	            }
            } else {
            	stopPlayByNoData(data);
            	if(isSync) {
                	--countSyncPlay;
                }
                // Unlike the other failure paths, the flag passed to playSync comes from the
                // window itself.
                playSync(videoData.isNotOnlyShowTime());
            }
        } else {
        	stopPlayByNoData(data);
        	if(isSync) {
            	--countSyncPlay;
            }
            playSync(true);
        }
    }

    public void setDisPlayMode(int mode) {
    	mDisPlayMode = mode;
		mCurrPlayVideoData.setDisPlayMode(mDisPlayMode);
		isCruise = false;
		setDisPlayModeBtn(mDisPlayMode);
		 
		// Display modes 0-3 are ceiling, 4-7 desktop, 8-10 wall and 11-13 tilt views. Values
		// outside 0-13 change the stored mode and buttons but send nothing to the device.
		if(mode == 0) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
		} else if(mode == 1) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_CYLIND3D.ordinal());
		} else if(mode == 2) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_CYLIND180.ordinal());
		} else if(mode == 3) {
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_4PTZ.ordinal());
		} else if(mode == 4) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_VR.ordinal());
		} else if(mode == 5) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_CYLIND3D.ordinal());
		} else if(mode == 6) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_CYLIND180.ordinal());
		} else if(mode == 7) {
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_4PTZ.ordinal());
		} else if(mode == 8) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_VR.ordinal());
		} else if(mode == 9) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_NORMAL.ordinal());
		} else if(mode == 10) {
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_4PTZ.ordinal());
		} else if(mode == 11) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_VR.ordinal());
		} else if(mode == 12) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_NORMAL.ordinal());
		} else if(mode == 13) {
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_4PTZ.ordinal());
		}
    }

    public void setDisPlayModeBtn(int mode) {
    	
    	// Button i is highlighted when i equals mode, so mode must use the same index order as
    	// mFishEyeDisPlayModeList.
    	for (int i = 0; i < mFishEyeDisPlayModeBtnList.size(); i++) {
			MenuData menuData = mFishEyeDisPlayModeList.get(i);
			if(i == mode) {
				mFishEyeDisPlayModeBtnList.get(i).getIcon().setImageResource(menuData.getImagePre());
			} else {
				mFishEyeDisPlayModeBtnList.get(i).getIcon().setImageResource(menuData.getImage());
			}
		}
    	
    }

    public void setDisPlayModeLayout(int mode) {
    	
		// Installation mode 0-3 selects which single group of display buttons is shown; other
		// values leave the visibility unchanged.
		if(mode == 0) {
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
		}  else if(mode == 1) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
		} else if(mode == 2) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);	
			mTiltModeLayout.setVisibility(View.GONE);
		} else if(mode == 3) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.VISIBLE);
		}    	
    	
    }

    public void setFromLiveActivity(boolean isFromLiveActivity,Bundle bundle) {
    	this.isFromLiveActivity = isFromLiveActivity;
    	this.bundle = bundle;
    }

    public void setInstallationMode(int mode) {
    	mInstallationMode = mode;
		mCurrPlayVideoData.setInstallationMode(mInstallationMode);
		setInstallationModeBtn();
		
		// Each installation mode resets the display to its first VR view: 0 to ceiling (mode 0), 1
		// to desktop (4), 2 to wall (8), 3 to tilt (11). Only the ceiling case also updates the GL
		// view directly.
		if(mode == 0) {
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
			mGLView.setmDisplayMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
			mDisPlayMode = 0;
		}  else if(mode == 1) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);	
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_DESKTOP_VR.ordinal());
			mDisPlayMode = 4;
		} else if(mode == 2) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);
			mTiltModeLayout.setVisibility(View.GONE);
			mScDevice.setFishMode(FishEyeInfo.FISH_WALL_VR.ordinal());
			mDisPlayMode = 8;
		} else if(mode == 3) {
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.VISIBLE);
			mScDevice.setFishMode(FishEyeInfo.FISH_TILT_VR.ordinal());
			mDisPlayMode = 11;
		}    
		setDisPlayModeBtn(mDisPlayMode);
    }

    public void setInstallationModeBtn(int mode) {
    	
    	for (int i = 0; i < mFishEyeInstallationBtnList.size(); i++) {
			MenuData menuData = mFishEyeInstallationList.get(i);
			if(i == mode) {
				mFishEyeInstallationBtnList.get(i).getIcon().setImageResource(menuData.getImagePre());
			} else {
				mFishEyeInstallationBtnList.get(i).getIcon().setImageResource(menuData.getImage());
			}
		}
    	
    }
    public void setPlayVideoBundle(Bundle bundle){
    	playVideoBundle = bundle;
    	// A bundle without a "push" entry counts as not a push.
    	isPush = bundle.getBoolean("push", false);
    }
    public void setPushPlayTime(long pushPlayTime){
    	// Setting a push time also marks the entry as a push, so searchDayDetail plays from this
    	// time when it is above 0.
    	isPush = true;
    	this.pushPlayTime = pushPlayTime;
    }
    
    public void setSound(){
    	PlayVideoData playVideoData = getPlayVideoData(mCurrPosition);
        if (!isOpenAudio){//打开声音
        	isOpenAudio = true;
        	 // The mute state is only sent at normal speed; at other speeds the flag is remembered
        	 // and applied when playback returns to index 4.
        	 if(playVideoData.getPlaySpeedIndex() == 4){
        		 mScDevice.playMute(playVideoData.getDvrId(),playVideoData.getChannel(),0);//0打开
              }
        	 mSoundBtn.getIcon().setImageResource(R.drawable.sound_on);
        }else{//关闭声音
        	isOpenAudio = false;
        	 if(playVideoData.getPlaySpeedIndex() == 4){
        		 mScDevice.playMute(playVideoData.getDvrId(),playVideoData.getChannel(),1);
             }
        	 mSoundBtn.getIcon().setImageResource(R.drawable.sound_off);
        }
    }
    
    public void setTouchDown(float x){
    	mRawX = x;
    }
    
    public void setTouchUp(float x, float y) {
    	// Movement under 5 px counts as a tap rather than a drag; menus toggle only in landscape.
    	if(Math.abs(x - mRawX) < 5 && isOrientationLand()) {
    		
    		if(mPlaybackMenuLandLayout.isShown()){
    			
    			Rect rect = new Rect();
    			Rect barRect = new Rect();
    			Rect disPlayModeRect = new Rect();
    			Rect installationRect = new Rect();
    			Rect cruiseRect = new Rect();
    			
    			mPlaybackMenuTopLandLayout.getHitRect(rect);
    			mPlaybackToolBarLayout.getHitRect(barRect);
    			mDisPlayModeLayout.getHitRect(disPlayModeRect);
    			mInstallationModeLayout.getHitRect(installationRect);
    			mCruiseBtnLayout.getHitRect(cruiseRect);
    			
    			// Touch y includes the status bar while hit rects are in layout coordinates, so
    			// the bar height is removed and the result clamped at 0.
    			int disY = (int)(y - AppUtil.getStatusBarHeight(getActivity()));
    			if(disY < 0) {
    				disY = 0;
    			}
    			
    			//点击在菜单区域外时隐藏菜单
    			boolean isVisibility = true;
    			// A tap inside any menu region keeps the menu open; only a tap outside all of them
    			// hides it.
    			if(rect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(barRect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(disPlayModeRect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(installationRect.contains((int)x, disY)) {
    				isVisibility = false;
    			} else if(cruiseRect.contains((int)x, disY)) {
    				isVisibility = false;
    			}
    			
    			if(isVisibility) {
    				mPlaybackMenuLandLayout.setVisibility(View.GONE);
    			}
    			
    		} else {
    			mPlaybackMenuLandLayout.setVisibility(View.VISIBLE);
    		}
    		
    	}
    	
    }

    public void setonConfigurationChangedDisPlayMode() {
    	// After a configuration change the fisheye view falls back to ceiling VR on both the
    	// device and the focused window's GL view.
    	mScDevice.setFishMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
    	VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
    	videoViewerLayout.getVideoViewer().getGLView().setmDisplayMode(FishEyeInfo.FISH_CEILING_VR.ordinal());
    }
    

    public void startRender(PlayVideoData playVideoData) {
        if(isOnLine && null != playVideoData) {
            // Frames are matched to a window by device, channel and request tag; an index outside
            // 0-3 means no window wants this frame.
            int itemIndex = getRenderView(playVideoData.getDvrId(), playVideoData.getChannel(),playVideoData.getFlag());
            if(0 <= itemIndex && itemIndex < 4) {
                PlayVideoData videoData = mPlayVideoDataList.get(itemIndex);
                if(null == videoData) {
                    return;
                }
                if(itemIndex == mCurrPosition){//当前pageView
                    if(!videoData.isDragingTimeBar()) {
                        // While the progress bar is dragged, one delayed message (what 210, after
                        // 500 ms) is queued; the run flag stops each further frame from queueing
                        // another.
                        if(videoData.isProgressDrag()) {
                            if(!videoData.isProgressDragRun()) {
                                Message startMessage = mLiveHandler.obtainMessage();
                                startMessage.what = 210;
                                startMessage.arg1 = itemIndex;
                                mLiveHandler.sendMessageDelayed(startMessage, 500);
                                videoData.setProgressDragRun(true);
                            }
                        } else {
                            // Normal frames request an immediate redraw (what 209) of the focused
                            // window's overlay; nothing is queued while the time bar is being
                            // dragged.
                            Message drawMessage = mLiveHandler.obtainMessage();
                            drawMessage.what = 209;
                            drawMessage.arg1 = itemIndex;
                            mLiveHandler.sendMessage(drawMessage);
                        }
                    }
                }
                if(videoData.isUsed() && videoData.isPlaySuccessful()) {
                	VideoViewerLayout videoViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(itemIndex);
                	videoViewerLayout.videoViewerDraw();
                }
            }
        }
    }
}
