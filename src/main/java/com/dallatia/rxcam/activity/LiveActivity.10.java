package com.dallatia.rxcam.activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomCountDownTimer;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.RalayStopTimerTask;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.dallatia.rxcam.viewpage.PageIndicator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

public class LiveActivity extends AppBaseFragment {
	/** Tag */
	private static final String TAG = LiveActivity.class.getSimpleName();
	/** Whether the play sound button is on */
	private boolean isOpenAudio;
	/** Device information */
	SCDevice mScDevice;
	/** The total number of video window */
	private int mTotalViews;
	/** Current Active Video Window address index value   */
	private int mCurrPosition;
	/** Current paging index */
	private int mCurrPageIndex;
	/** The device manager */
	private DevicesManager mDevManager;
	/** Database management instance of data object */
	private DBhelper mDBhelper;
	/** Live interface  handler instance object */
	private ProcessHandler mLiveHandler;
	/** Video display content ViewPager */
	private VideoViewerLayoutGroup mLiveViewPager;
	/** Display the statuses of the video window TextView instance objects */
	private TextView mMsgText;
	/** GridViewAdapter the current page data source */
	private DragGridViewAdapter mDragGridViewAdapter;
	/** Play data of every video window */
	private ArrayList<PlayVideoData> mPlayVideoDataList;
	PreviewCtrlData mPreviewCtrlParameter;
	
	
	/** List of paging indicators */
	private PageIndicator mIndicator;
	
	/** Operation button display mode: 0 snapshot button, 1 record button, other values hide it */
	private int isShowBarType  = 0;
	/** Mute button */
	private ButtonIcon mLivePlaySoundBtn ;

	/** Whether the full screen display mode */
	private boolean isFullScreen = false;

	private String videopath;
	
    // Dual talk
    private ButtonIcon mDualTalkHalfBtn; // Half duplex
    private DualTalkManager mDualTalkManager;

	private Timer mRelayStopTimer;
	private TimerTaskManager mTimerTaskManager;
	private int allWindowCount;


	private void showNextOrPreViewPager(boolean isnext){
		// A true argument means full screen. The flag is passed on to the pager's isScaledToFull.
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
		// Covers the windows of the current page, starting at mCurrPageIndex.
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
		ButtonIcon btn = ((VideoViewerLayout)mDragGridViewAdapter.getItem(postion)).getmOperationBtn();
	
		PlayVideoData vp =  mPlayVideoDataList.get(postion);
		if (vp.isUsed()) {
			// 0 shows the snapshot icon, 1 shows the record icon (pressed style while recording),
			// and any other value hides the button. Unused windows always hide it.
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
		
		if(plvdata==null || mDevManager==null || mDragGridViewAdapter==null || mLiveViewPager==null) return;
		
		int channel = plvdata.getChannel();
		// channel is also used as the adapter index below, so it must lie within the layout list.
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
		
	
  // Light and alarm controls are only prepared for one online channel shown full screen in a
  // single-window layout, when the device offers a light or a loud alarm on that channel.
  if (!plvdata.isChannelOffline() && mLiveViewPager.isScaledToFull() && mLiveViewPager.getmShowViews()==1 && isChannelVisible) {	
	
			// The wait dialog is shown only for a double click. A plain refresh fetches quietly.
			if (mLiveViewPager.isDoubleClick()) {
				waitDialog.show();
			}
				// The preview control rights are fetched off the UI thread. The result goes back
				// as message 20003, with the dvrId in arg1, the channel in arg2 and the data under
				// "PreviewCtrlData". The field mPreviewCtrlParameter is written from this thread.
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
		// Iterates over every window in the data list, not just the current page, so the adapter
		// needs at least as many items.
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
			// Channel 28 marks the sound state set while half-duplex talk runs (talk uses 28
			// below). The sound button is then locked until audio is switched off.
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
		if (mMsgText!=null) {
			mMsgText.setText("");
		}
		stopAllRelayTimerTask();
		int size = mPlayVideoDataList.size();
		// Without a device object nothing is stopped or cleared, but the play count is still
		// refreshed.
		if (mScDevice!=null) {
		   //  first record data to finish
					PlayVideoData tempData = null;
					int temDvrId = 0;
					int temChannel = 0;
					// Same two-pass order as stopAllLiveVideoViews, but the window at position is
					// skipped in both passes and keeps playing and recording.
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
							// Only the channel, dvrId and played flag are reset here. Fisheye and
							// display settings stay.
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
					// All recordings are finished in a first pass before any stream is stopped by
					// the second pass. Merging the loops would stop streams whose recording is
					// still open.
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
						// The full reset also clears the fisheye ability, display mode and
						// installation mode. The per-window variant keeps them.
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
		stopAllLiveVideoViews(isCleaVideoInfo);
		removeLiveAnimAndView(0,  mTotalViews,  isCleaVideoInfo);
	}
	
	
	/** Stop live play in one window */
	private void stopLivePlay(int postion, boolean isCleaVideoInfo) {
		if (postion==mCurrPosition && mMsgText !=null) {
			mMsgText.setText("");
		}
		PlayVideoData tempData = (PlayVideoData) mPlayVideoDataList.get(postion);
		if (tempData!=null) {
			tempData.setPlaySuccessful(false);
		}
		// A window counts as active when it is used or still loading. Both states need liveStop so
		// that a pending connection is also ended.
		if (tempData.isUsed() || tempData.isLoading()) {
			if (mScDevice!=null) {
                 // get which window play finished
				 int tempDvrId = 0;
				 int temChannel = 0;
				 tempDvrId = tempData.getDvrId();
				 temChannel = tempData.getChannel();  
				 // Recording is ended through changeRecordState before liveStop so the record
				 // state is updated while the stream still exists.
				 if (tempData.isRecording()) {
						changeRecordState(postion, false);
					}
				mScDevice.liveStop(tempDvrId, temChannel);
          		removeLiveAnimAndView(postion, 0, isCleaVideoInfo);	
 
				//clear relay timer task
				EyeHomeDevice devv =  mDevManager.getEyeHomeDeviceByDvrID(tempData.getDvrId());
				// devv is dereferenced without a null check, so every used or loading window must
				// map to a known device.
				if (devv.isUseDDNSid()) {
					String srvid = devv.getDdnsid();
					int endi = 0;
					
					// Counts the other used windows, excluding this position, whose device logs in
					// by the same ddnsid. Indexes run to mTotalViews, so mPlayVideoDataList must
					// hold at least that many entries.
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
					// The relay timer for this ddnsid is removed only when no other used window
					// still plays a device with the same ddnsid (compared ignoring case).
					// Otherwise the shared timer keeps running for them.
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
		// Runs even when nothing was playing, so a clear request always leaves the window empty:
		// channel and dvrId are set to -1 and the stream type to -1.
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
		int size = mPlayVideoDataList.size();
		for (int i = 0; i < size; i++) {
			PlayVideoData tempData = mPlayVideoDataList.get(i);
			if (tempData.isUsed() && dvrId == tempData.getDvrId()) {
				// A clear stop per window also clears the device's user rights in stopLivePlay.
				stopLivePlay(i, true);
			}
		}
		setChannelPlayCount();
	}
	
	/** Cancel all relay stop timer tasks */
	private void stopAllRelayTimerTask(){
    	// Cancels the relay tasks of every device. Each stop-all path calls this first, before the
    	// windows are stopped.
    	mTimerTaskManager.clearTimerTask();
	}
	
	
	/** 
	 * Open remote playback of the channel for today's date
	 * @param data  play data of the window
	 */
	private void startRemotePlayBack(PlayVideoData data){
		if (data==null) return;
		Calendar calendar = Calendar.getInstance();
		MainActivity ma = (MainActivity) getActivity();
		Bundle mylvbundle = new Bundle();
		mylvbundle.putBoolean("isFavorite", false);
		mylvbundle.putInt("streamType", 0);
		mylvbundle.putInt("dvrId", data.getDvrId());
		mylvbundle.putString("devicename", data.getDeviceName());
		mylvbundle.putInt("year", calendar.get(Calendar.YEAR));
		// Calendar months are 0-based, so 1 is added: January goes out as 1.
		mylvbundle.putInt("month", calendar.get(Calendar.MONTH)+1);
		mylvbundle.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
		mylvbundle.putInt("channel", data.getChannel());
		// Playback opens today's recordings of this channel on the main stream.
		mylvbundle.putInt("alarm_type", 255);
		ma.openPlayBack(mylvbundle);
	}
	

	/*** Start local recording */
	private void startALLRecordState() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast(R.string.nostorage);
			return;
		}
		// One timestamp is shared by every record saved in this call, so all windows started
		// together get the same time value.
		String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
		PlayVideoData tempData;
		for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {		

			int newposition = mCurrPageIndex+i;
			// Window index = page start + offset. For example, page index 4 with 4 windows covers
			// 4..7. Indexes past the list end are skipped.
			if (mPlayVideoDataList.size()>newposition && newposition>=0) {
				tempData = (PlayVideoData) mPlayVideoDataList.get(newposition);
				if (tempData!=null) {
					if (!tempData.isUsed()) continue;
				}else continue;
				if (mScDevice!=null) {
					int dvrId = tempData.getDvrId();
					int channel = tempData.getChannel();		
					// Already recording windows are left alone, so pressing again creates no
					// duplicate file or database row.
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
						
						// Recording starts on its own thread. The database row below is written
						// without waiting for it, so a failed start still leaves a row.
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
						// The flag is cleared at once, while the native stop runs on a worker
						// thread.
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
			// Checked inside the loop, so once a window stops the toast repeats for each later
			// window on the page.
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
		CustomCountDownTimer mCountDownTimer = (CustomCountDownTimer) viewer.getmCountDownTimer();
		
		String p2pFlag = AppUtil.getFlagOfP2P(mydevice);
		// The relay countdown only runs when the P2P flag is "RSV". Relay mode with another flag
		// shows the message with a coloured " [Relay]" suffix and no timer.
		boolean isOpen = p2pFlag.equals("RSV");
		
		
		boolean isRelayMode = AppUtil.isStartRelayMode(mydevice);
		
		if (isRelayMode && isOpen) {
			playVideoData.setRelayModeStop(false);
			playVideoData.setRelayMode(true);
			playVideoData.setStop(false);
				mCountDownTimer.setmHandler(mLiveHandler);
				mCountDownTimer.setPosition(position);
				mCountDownTimer.setDevice(mydevice);
				mCountDownTimer.setPlayVideoData(playVideoData);
				mCountDownTimer.setChannelMsg(timerMsg);
				// A running timer is only updated with new data, not restarted. It starts again
				// only after it has finished or been cancelled.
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
				// The span covers only the appended suffix, from the end of timerMsg to the end of
				// the message.
				builder.setSpan(redSpan, timerMsg.length(), message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewer.getmCountTimer().setText(builder);
			}else {
				viewer.getmCountTimer().setText(timerMsg);
			}
	
	

		}
	}
	
	/*** Start the corresponding window of the animation */
	private void startLiveAnim(int position,int latah){
		VideoViewer videoviewer = null;
		Log.e(TAG, "=======>>1111 startLiveAnim  --loadingRefresh");
		// A positive latah refreshes every shown window from adapter index 0, not from the current
		// page. Otherwise only position is refreshed, if it lies below allWindowCount.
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
		
		
		PlayVideoData data =  mPlayVideoDataList.get(requestCode);
		if (data==null) return;
		EyeHomeDevice mydev = mDevManager.getEyeHomeDeviceByDvrID(data.getDvrId());
		if (mydev==null) return;
		// Only login type 1 with a P2P connect status equal to the relay net type gets a timer;
		// every other device plays without a time limit here.
		if (mydev.getLoginType()==1) {
			
			int value2 = PlayInfo.NetTypeP2PRelay.getValue();
			int p2pConnectStatus = mydev.getP2pConnectStatus();
			if (p2pConnectStatus==value2) {//Relay
				// One task per ddnsid: the manager is checked first so several channels of one
				// relayed device share a single stop timer.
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
	    			 
	    			 // Schedules the relay task once, 600000 ms (10 minutes) from now, keyed by
	    			 // the device ddnsid. A second window on the same ddnsid reuses the existing
	    			 // task, so the 10 minutes run from the first relay start.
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

    	// Talk always targets the active window. It returns false, leaving the touch unconsumed,
    	// when its device has no login response.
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
	                
	                // Talk runs only while the button is held: DOWN starts it and UP stops it.
	                // Other actions such as CANCEL leave the talk state unchanged but are still
	                // consumed.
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

	
}
