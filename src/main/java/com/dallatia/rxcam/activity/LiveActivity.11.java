package com.dallatia.rxcam.activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.CustomNumberPicker;
import com.dallatia.rxcam.customwidget.CustomStreamPopupWindow;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PTZController;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.TimerTaskManager;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import java.util.ArrayList;

public class LiveActivity extends AppBaseFragment{

	
	private static final String TAG = LiveActivity.class.getSimpleName();

	private CustomNumberPicker numberPicker0;
	private CustomNumberPicker numberPicker1;
	private CustomNumberPicker numberPicker2;

	private boolean isLiveToStop;
	
	private ArrayList<PlayVideoData> mPlayVideoDataList;

	private int               	allWindowCount;
	private TimerTaskManager  	mTimerTaskManager;
	private int               	mSelPosInWindows;
	private int               	mTotalViews;

	private ProcessHandler 		mLiveHandler;
	private DragGridViewAdapter mDragGridViewAdapter;
	private VideoViewerLayoutGroup mLiveViewPager;
	private int mCurrPosition;
	private int mCurrPageIndex;

	private Dialog          	ptzspeexDialog;
	private PTZController   	ptzController;

	
	CustomStreamPopupWindow popupWindow;

	private ButtonIcon mLiveFavoriteBtn,mCloudSetBtn;
	private DBhelper              mDBhelper;
	private TextView mMsgText;

	private int mViewPageWidthPort;
	private int mViewPageHeightPort;
	private int mViewPageWidthLand;
	private int mViewPageHeightLand;
	private DevicesManager mDevManager;
	SCDevice mScDevice;


	private int isGoingToBePlayOrStopNum=0;

	
	/**
	 * Stops the live stream shown at pos. flag chooses full release of the slot; show_loading
	 * chooses whether the loading view is cleared.
	 */
	private void stopLivePlay(int pos, boolean flag, boolean show_loading){

		if(pos == mCurrPosition){
			if (mMsgText != null) {
				mMsgText.setText("");
			}
		}
		PlayVideoData playData = mPlayVideoDataList.get(pos);
		if (playData!=null) {
			playData.setPlaySuccessful(false);
		}
		// With show_loading the view is cleared here and again after liveStop below; without it
		// the slot is only marked as relay stopped.
		if (show_loading) {
			removeLiveAnimAndView(pos, 0, show_loading, flag);
		}else{
			playData.setRelayMode(false);
			playData.setRelayModeStop(true);
		}
		// liveStop is sent only for a slot that is used or still loading and only when a device
		// link exists; otherwise just the flags are reset.
		if ((playData.isUsed() || playData.isLoading()) && mScDevice!=null) {

			int currDvrID = playData.getDvrId(), currChannalID = playData.getChannel();

			// Recording is ended before liveStop so that changeRecordState still sees the live
			// stream.
			if (playData.isRecording()) {
				changeRecordState(pos,false);
			}

			mScDevice.liveStop(currDvrID, currChannalID);

			removeLiveAnimAndView(pos, 0, show_loading, flag);


			EyeHomeDevice mEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(playData.getDvrId());
			if (mEyeHomeDevice.isUseDDNSid()) {


				String ddnsId = mEyeHomeDevice.getDdnsid();
				int ddnsCount = 0;
				// Only the first mTotalViews entries are scanned, so windows beyond that count
				// never keep the DDNS timer alive.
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

				// The timer keyed by this DDNS id is removed only when no other used window,
				// excluding pos, shares the same id; otherwise streams still running on that id
				// would lose it.
				if (ddnsCount == 0) {
					if (mTimerTaskManager.isTimerTaskExist(ddnsId)) {
						mTimerTaskManager.removeTimerTask(ddnsId);
					}
				}

			}


			playData.setUsed(false);
			playData.setLoading(false);


			// flag set means the window is fully released and its user rights cleared; flag clear
			// keeps DVR and channel so the same stream can be started again.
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

		// Independent of whether a stream was active, flag clears the slot's binding, so a window
		// that was idle or only marked played still loses its DVR, channel and stream type.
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

	
	/**
	 * Stops every used window whose device reports this DDNS id, compared without regard to case,
	 * and fully releases each one.
	 */
	private void stopLivePlay(String ddnsId) {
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
	

	/**
	 * Sends liveStop for the window without touching its view, its used flags or any DDNS timer;
	 * the slot keeps its binding.
	 */
	private void stopLivePlayWithWiress(int pos) {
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


	
	/**
	 * While paging in full view, the window at preed is given a play request if it was played and
	 * not stopped, and the window at left is stopped but keeps its binding (flag false).
	 */
	private void stopPrePlayCurrVideoByScrollFullView(int left, int preed) {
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
	 * Stops the stream at position and resets its slot. isPTZArrow leaves the slot marked loading
	 * and played, so the view shows a loading state rather than a stopped one.
	 */
	private void stopPreVideoView(int position, boolean isPTZArrow) {

		
		
		if(position == mCurrPosition){
			if (mMsgText != null) {
				mMsgText.setText("");
			}
		}

		VideoViewerLayout preView = (VideoViewerLayout) mDragGridViewAdapter.getItem(position);
		// A window with no view returns early, so its data and stream are left untouched.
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

				// Audio is muted only for the selected window, the one whose sound can be playing.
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

		
		// These resets run even when nothing was streaming, so the slot always ends up unbound and
		// stopped.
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

		// -1 means no window is selected; no dialog opens.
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

		// The first picker allows 0 to 2, and the three digits are joined into one preset number.
		// For example 1, 2, 3 gives "123", so the preset is 123.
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
					// Every preset action checks channel right 3 before sending a command. Without
					// that right a toast is shown and the dialog stays open.
					if (!(AppUtil.checkChannelRight(mEyeHomeDevice.getUsrRight(), mCurrChannelID, 3))) {
						toastChannelAuthorized();
						return;
					}

					// presetPoint action codes used here are 3 for delete, 2 for call and 1 for
					// set.
					ptzController.presetPoint(mCurrDvrID, mCurrChannelID, 3, presetvalue, 0);
				}
				// The dialog closes even when the current window is not used, in which case no
				// command is sent.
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

		if (mSelPosInWindows==-1) {
			return;
		}

		if (!ptzspeexDialog.isShowing()) {
			ptzspeexDialog.show();
		}
	}

	
	/**
	 * isLiveToStop is cleared so that leaving for channel selection does not stop live play.
	 * Request code 2 identifies the result.
	 */
	public void getOneChannel(){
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
	 * Handler message codes are 105 for hiding a view (arg1 = position), 106 for missing user
	 * rights and 107 for missing channel rights.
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
	

	
	/**
	 * Finds the window whose plus button tag equals flag. Returns -1 when none matches.
	 */
	public int getOperationPos(int flag) {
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
	 * Returns the first window bound to this DVR and channel, or -1. Slots released with -1 match
	 * only a query for -1.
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
	 * Also matches the playback flag, so two windows on the same channel can be told apart.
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
		boolean isUsed = false;
		// Only the first four windows are checked.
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
	
	
	/**
	 * Returns null for an out-of-range position instead of throwing.
	 */
	public PlayVideoData getPlayVideoData(int mPosition) {
		int dataSize = mPlayVideoDataList.size();
		if (mPosition<dataSize && mPosition>=0) {
			return mPlayVideoDataList.get(mPosition);
		}

		return null;
	}
	
	
	/**
	 * Counts the windows about to change. A play request counts as 1. A stop counts the current
	 * page's windows that are played but not used, or, when now_or_advance is true, the used and
	 * played windows after the first page.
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

		PreviewCtrlData previewCtrlData = null ;
		// Control data is fetched only when the device reports a positive result from initialising
		// preview control for this channel.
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

		final PlayVideoData data = mPlayVideoDataList.get(mCurrPosition);

		if (!data.isUsed()) {
			return;
		}

		// On portrait phones the popup is 5/3 of the pager height; for example 300 gives 500.
		// Tablets use the pager height. In landscape the popup takes half the width.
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
		// A null or empty id is ignored, so no timer is looked up for it.
		if (ddnsId!= null && !(("").equals(ddnsId))) {
			mTimerTaskManager.removeTimerTask(ddnsId);
		}

	}

}
