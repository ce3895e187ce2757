package com.dallatia.rxcam.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.DualTalkButtonFloatText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.MenuData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends AppBaseFragment {

	private LinearLayout mToolBarLayout;
	private LinearLayout mCloudLayout;
	private LinearLayout mDualTalkLayout;
	private LinearLayout mDevorChnLayout;
	private LinearLayout mFishEyesModeLayout;

	private ButtonIcon mLiveDualTalkBtn;
	private ButtonIcon mLivePlayStopBtn;
	private ButtonIcon mLivePlayStopAllBtn;
	private ButtonIcon mLivePlaySoundBtn;

	private ButtonIcon mLivePlayCloudBtn;
	private ButtonIcon mInstallationModeBtn;

	private LinearLayout mWallModeLayout;
	private LinearLayout mDesktopModeLayout;
	private LinearLayout mTiltModeLayout;
	private LinearLayout mCeilModelayout;
	private List<MenuData> mShowBarTypeList;
	private List<ButtonIcon> mShowBarTypeBtnList;

	private int mTotalViews;
	private int mCurrPosition;

	private int mOldCurrPosition;

	private TextView mMsgText;

	private PlayVideoData mCurrPlayVideoData;

	private ArrayList<PlayVideoData> mPlayVideoDataList;

	private VideoViewerLayoutGroup mLiveViewPager;

	private DragGridViewAdapter mDragGridViewAdapter;

	private int mInstallationMode; // 0:ceil mode, 1:Desktop mode, 2:Wall mode, 3:Tilt mode
	private boolean isInstallationMode;

	private int mCurrPageIndex;
	
	PreviewCtrlData mPreviewCtrlParameter;

	private int mViewPageWidthPort;
	private int mViewPageHeightPort;

	private FrameLayout mLiveViewPagerLayout;

	private LinearLayout mSnapshotRecordLayout;
	
	private ButtonIcon mDisplayModeBtn;
	private ButtonIcon mCruiseBtn;

	private DevicesManager mDevManager;
	private DualTalkManager mDualTalkManager;

	private boolean isOpenAudio;
	// -1: none, 5: fish eye mode, 6: dual talk bar
	private int isShowBarType;
	
	/**
	 * Exactly one installation mode layout is shown per mode 0 to 3. Any other value leaves the
	 * visibility unchanged.
	 */
	private void setLandDisPlayModeLayout() {
		if (mInstallationMode == 0) { // ceil mode
			mCeilModelayout.setVisibility(View.VISIBLE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.GONE);
		} else if (mInstallationMode == 1) { // Desktop mode
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.VISIBLE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.GONE);
		} else if (mInstallationMode == 2) { // Wall mode
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.VISIBLE);
			mTiltModeLayout.setVisibility(View.GONE);
		} 
		else if (mInstallationMode == 3) { // Tilt mode
			mCeilModelayout.setVisibility(View.GONE);
			mDesktopModeLayout.setVisibility(View.GONE);
			mWallModeLayout.setVisibility(View.GONE);
			mTiltModeLayout.setVisibility(View.VISIBLE);
		} 
	}

	private void setViewPagePortWidthAndHeight(){
		// A zero width means it has not been measured yet. Leaving the layout alone avoids sizing
		// the pager to 0x0.
		if(mViewPageWidthPort == 0){
			return;
		}
		// Port height is derived at 4:3 from the width. For example, a width of 1080 gives a
		// height of 810. Integer division truncates, so a width of 1001 gives 750.
		mViewPageHeightPort = (mViewPageWidthPort * 3)/4; //4:3
		 ViewGroup.LayoutParams params = mLiveViewPagerLayout.getLayoutParams();
		if( params != null){
			params.width = mViewPageWidthPort;
			params.height = mViewPageHeightPort;
		}else{
			params = new ViewGroup.LayoutParams(mViewPageWidthPort,mViewPageHeightPort);
		}
		mLiveViewPagerLayout.setLayoutParams(params);
		mLiveViewPagerLayout.requestLayout();
	}
	
	private void setViewPageLandWidthAndHeight(){
		mLiveViewPagerLayout.requestLayout();
	}

	/**
	 * A channel of -1 or an unknown device does nothing. When the stream has no render cell,
	 * nothing is shown either.
	 */
	private void setInformationBar(int dvrId, int chn, int status, long streamType) {
		EyeHomeDevice mDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrId);
		if (mDevice != null) {
			if (chn != -1) {
				int indexPlayVideo = getRenderView(dvrId, chn, streamType);
				if(indexPlayVideo == -1){
					return;
				}
				PlayVideoData playVideoData = mPlayVideoDataList.get(indexPlayVideo);
				VideoViewerLayout viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(indexPlayVideo);
				VideoViewer vv = viewerLayout.getVideoViewer();
				StringBuffer msg = new StringBuffer();
				int analogChannelNum = 0;
				// The analog channel count is used only for device type 6 with a login response.
				// Otherwise 0 is passed to the channel naming.
				if (mDevice.getLoginRsp() != null && AppUtil.getDeviceType(mDevice) == 6) {
					analogChannelNum = mDevice.getLoginRsp().getAnalogChNum();
				}
				String[] chnNames = mDevice.getChannelNameArr();
				// Device channel names take precedence. An out-of-range channel with names present
				// leaves only the trailing space in the message.
				if (chnNames != null) {
					if (chn >= 0 && chn < chnNames.length) {
						msg.append(chnNames[chn]);
					}
				}else {
					msg.append(mDevice.getDeviceName() + "-");
					msg.append(AppUtil.getChannelName(getActivity(), playVideoData.getChannel(), mDevice, analogChannelNum));
				}
				if (status == PlayInfo.NetMsgConnectStart.getValue()) {
				} else if (status == PlayInfo.NetMsgPreviewOpenStream.getValue()) {
				} else if (status == PlayInfo.NetMsgPreviewOpenStreamSuccess.getValue()) {
				} else if (status == PlayInfo.NetMsgOverMaxUser.getValue()) {

					msg.append("\u5f53\u524d\u94fe\u63a5\u7528\u6237\u8fc7\u591a\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
				}
				startCountDownTimer(mDevice, playVideoData, vv, indexPlayVideo, msg.toString() + " ");
			}
		}
	}
	/**
	 * Callers pass either the selected cell or another cell. The text label is written only when
	 * the argument equals the field mCurrPosition. The bound check allows mCurrPosition ==
	 * mTotalViews, so the list must hold at least mTotalViews + 1 entries, or get() throws.
	 */
	private void setChannelMsg(int mCurrPosition) {
		if (mCurrPosition < 0 || mCurrPosition > mTotalViews || mPlayVideoDataList.size() <= 0) {
			return;
		}
		PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
		EyeHomeDevice mCurrDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
		if (mCurrDevice == null) {
			if (mCurrPosition == this.mCurrPosition && mMsgText != null) {
				mMsgText.setText("");
			}
			return;
		}
		String devName = mCurrDevice.getDeviceName();
		if (devName == null || devName.equals("")) {
			return;
		}
		if (mCurrPosition == this.mCurrPosition) {
			if (playVideoData.isUsed()) {
				StringBuffer chnName = new StringBuffer();
				int analogChannelNum = 0;
				if (mCurrDevice.getLoginRsp() != null && AppUtil.getDeviceType(mCurrDevice) == 6) {
					analogChannelNum = mCurrDevice.getLoginRsp().getAnalogChNum();
				}
				chnName.append(devName + "-");
				chnName.append(AppUtil.getChannelName(getActivity(), playVideoData.getChannel(), mCurrDevice, analogChannelNum));
				if (mCurrDevice.getP2pType() != 0 && mCurrDevice.isUseDDNSid()) {
					if (mCurrDevice.getP2pConnectStatus() == PlayInfo.NetTypeP2PRelay.getValue()) {
						chnName.append(" [RELAY]");
					} else {
						chnName.append(" [P2P]");
					}
				}
				// The two string literals never match, so the channel name is never written to
				// mMsgText here. Only the clearing branches below have any effect on the label.
				if (mMsgText != null && "cortexview".equals("iuvsplus")) {
					mMsgText.setText(chnName);
				}
			} else {
				if (mMsgText != null) {
					mMsgText.setText("");
				}
			}
		}
	}

	/**
	 * The icon reflects both the mode and whether the installation menu is open. Values outside 0
	 * to 3 keep the old icon.
	 */
	private void setInstallationModeBtn() {
		if (isInstallationMode) {
			if (mInstallationMode == 0) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_ceil_on);
			} else if (mInstallationMode == 1) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_desktop_on);
			}else if (mInstallationMode == 2) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_wall_on);
			}else if (mInstallationMode == 3) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_tilt_on);
			}
		} else {
			if (mInstallationMode == 0) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_ceil);
			} else if (mInstallationMode == 1) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_desktop);
			}else if (mInstallationMode == 2) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_wall);
			}else if (mInstallationMode == 3) {
				mInstallationModeBtn.getIcon().setImageResource(R.drawable.fisheyes_tilt);
			}
		}
	}

	/**
	 * mCurrPosition must index mPlayVideoDataList. If a cell is neither in use nor played, its
	 * single-stop icon keeps whatever image it last had.
	 */
	private void setButtonState() {
		if (!isOpenAudio) {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_off);
		} else {
			mLivePlaySoundBtn.getIcon().setImageResource(R.drawable.sound_on);
		}
		PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
		if (playVideoData.isUsed()) {
			mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single);
		} else {
			if(playVideoData.isPlayed()) {
				mLivePlayStopBtn.getIcon().setImageResource(R.drawable.live_stop_single_replay);
			}
		}
		if (checkAllVideoViewIsNotUsedAndPlayed()) {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all_replay);
		} else {
			mLivePlayStopAllBtn.getIcon().setImageResource(R.drawable.live_stop_all);
		}
	}

	private void setDualTalkBtnImage(int dualTalkStatus) {
		if (dualTalkStatus == 0) {
			mLiveDualTalkBtn.getIcon().setImageResource(R.drawable.live_dual_talker);
		} else {
			mLiveDualTalkBtn.getIcon().setImageResource(R.drawable.live_dual_talk_on);
		}
	}

	/**
	 * Does nothing until a current cell is selected. Besides setting the icon, it records fish-eye
	 * capability on that cell's data.
	 */
	private void setPTZandFishEyeBtnStatus(EyeHomeDevice mCurrDevice, int position) {
		if (mCurrPlayVideoData == null) {
			return;
		}
		if (AppUtil.checkFishEyeAblity(mCurrDevice, position)) {
			if (ApplicationAttr.isFishEyeMode) {
				mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode_on);
			} else {
				mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.fisheyes_mode);
			}
			mCurrPlayVideoData.setFishEyeAbility(true);
		} else {
			mLivePlayCloudBtn.getIcon().setImageResource(R.drawable.live_ptz);
			mCurrPlayVideoData.setFishEyeAbility(false);
		}
	}

	/**
	 * Passing 1 opens the device/channel chooser and hides the talk bar. Any other value closes
	 * both. In both cases the bar type is reset to -1.
	 */
	private void showDevorChnTalkkLayout(int devOrChAboutTalk) {
		if(getActivity() == null){
			return;
		}
		// The toolbar is toggled only in portrait. The fish-eye layout is hidden only in portrait,
		// since it stays visible in landscape.
		if (devOrChAboutTalk == 1) {// choose dev or ch layout
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.GONE);
			}
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.VISIBLE);
			isShowBarType = -1;
		} else {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.VISIBLE);
			}
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.GONE);
			isShowBarType = -1;
		}
		if (isOrientationPort()) {
			mFishEyesModeLayout.setVisibility(View.GONE);
		}
		mCloudLayout.setVisibility(View.GONE);
		mSnapshotRecordLayout.setVisibility(View.GONE);
	}

	/**
	 * Passing 1 opens the talk bar and marks it as type 6. Any other value closes it, but the
	 * device/channel chooser is left as it was.
	 */
	private void showDualTalkLayout(int devOrChAboutTalk) {
		if(getActivity() == null){
			return;
		}
		if (devOrChAboutTalk == 1) {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.GONE);
			}
			mDualTalkLayout.setVisibility(View.VISIBLE);
			mDevorChnLayout.setVisibility(View.GONE);
			isShowBarType = 6;
		} else {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.VISIBLE);
			}
			mDualTalkLayout.setVisibility(View.GONE);
			isShowBarType = -1;
		}
		if (isOrientationPort()) {
			mFishEyesModeLayout.setVisibility(View.GONE);
		}
		mCloudLayout.setVisibility(View.GONE);
		mSnapshotRecordLayout.setVisibility(View.GONE);
	}

	/**
	 * The index into the button list doubles as the bar type, so index 5 must stay the fish-eye
	 * button and index 6 the dual talk button. mShowBarTypeList must be at least as long as
	 * mShowBarTypeBtnList.
	 */
	private void setShowBarTypeBtnState() {
		MenuData menuData = null;
		// 5: fish eye mode, 6: dual talk bar
		for (int i = 0; i < mShowBarTypeBtnList.size(); i++) {
			menuData = mShowBarTypeList.get(i);
			if (i == isShowBarType) {
				if (ApplicationAttr.isFishEyeMode && i == 5) {
					mShowBarTypeBtnList.get(i).getIcon().setImageResource(R.drawable.fisheyes_mode_on);
				} else {
					mShowBarTypeBtnList.get(i).getIcon().setImageResource(menuData.getImagePre());
				}
			} else {
				// The fish-eye slot's idle icon depends on the current device, which may need the
				// PTZ icon instead of a fixed image.
				if (i == 5) {
					PlayVideoData playVideoData = mPlayVideoDataList.get(mCurrPosition);
					EyeHomeDevice mCurrDevice = mDevManager.getEyeHomeDeviceByDvrID(playVideoData.getDvrId());
					setPTZandFishEyeBtnStatus(mCurrDevice, mCurrPosition);
				} else {
					mShowBarTypeBtnList.get(i).getIcon().setImageResource(menuData.getImage());
				}
			}
		}
	}
	
	/**
	 * The light and alarm buttons are shown only when the device supports light or loud output for
	 * the channel, parameters are present, and the pager is scaled to full. In every other case
	 * they are hidden. The channel is bounded by the adapter's list size, but the cell drawn is
	 * always the selected one.
	 */
	private void setLigtOrAlarmBg(PreviewCtrlData data,int dvrid,int channel){
		if(mLiveViewPager == null || mDragGridViewAdapter == null || mPlayVideoDataList == null || mDevManager == null){
			return;
		}
		if(channel < 0 || channel >= mDragGridViewAdapter.getVideoViewerLayoutList().size() ){
			return;
		}
		boolean isCanShow = false;
		VideoViewerLayout currViewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
		EyeHomeDevice mDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrid);
		if(!AppUtil.checkIsShowLight(mDevice, channel)){
			if(AppUtil.checkIsShowLoud(mDevice, channel)){
				isCanShow = true;
			}	
		}else{
			isCanShow = true;
		}
		// The parameters are stored even when the buttons end up hidden, so later code sees the
		// latest data.
		mPreviewCtrlParameter = data;
		if(isCanShow && mPreviewCtrlParameter != null){
			if(mLiveViewPager.isScaledToFull()){
				if (mPreviewCtrlParameter.getFloodLightMode() == 1) {
					currViewerLayout.getVideoViewer().getmShowLightBtn()
							.setDrawableIcon(getResources().getDrawable(R.drawable.window_light_on));
				}else{
					currViewerLayout.getVideoViewer().getmShowLightBtn()
							.setDrawableIcon(getResources().getDrawable(R.drawable.window_light_off));
				}
				if (mPreviewCtrlParameter.getAudioAlarmSwitch() == 1) {
					currViewerLayout.getVideoViewer().getmShowAlarmBtn()
							.setDrawableIcon(getResources().getDrawable(R.drawable.window_alarm_on));
				}else{
					currViewerLayout.getVideoViewer().getmShowAlarmBtn()
					.setDrawableIcon(getResources().getDrawable(R.drawable.window_alarm_off));
				}
				isCanShow = true;
			}else{
				isCanShow = false;
			}
		}else{
			isCanShow = false;
		}
		showOrHideLightAndAlarmBtn(currViewerLayout.getVideoViewer(),isCanShow);
	}
	
	/**
	 * Fish-eye mode takes over the lower bar. It shows the mode, cruise and display buttons and
	 * sets the bar type to 5; leaving the mode hides them and resets the type to -1.
	 */
	private void showFishEyeLayoutOrToolBarLayout() {
		if (ApplicationAttr.isFishEyeMode) {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.GONE);
			}
			mCloudLayout.setVisibility(View.GONE);
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.GONE);
			mFishEyesModeLayout.setVisibility(View.VISIBLE);
			mInstallationModeBtn.setVisibility(View.VISIBLE);
			mCruiseBtn.setVisibility(View.VISIBLE);
			mDisplayModeBtn.setVisibility(View.VISIBLE);
			isShowBarType = 5;
		} else {
			if (mToolBarLayout != null && isOrientationPort()) {
				mToolBarLayout.setVisibility(View.VISIBLE);
			}
			mCloudLayout.setVisibility(View.GONE);
			mDualTalkLayout.setVisibility(View.GONE);
			mDevorChnLayout.setVisibility(View.GONE);
			mFishEyesModeLayout.setVisibility(View.GONE);
			mInstallationModeBtn.setVisibility(View.GONE);
			mCruiseBtn.setVisibility(View.GONE);
			mDisplayModeBtn.setVisibility(View.GONE);
			isShowBarType = -1;
		}
	}

	/**
	 * Only status 28 changes visibility; every other status leaves the buttons as they are. The
	 * index of each visible cell (page offset plus slot) is compared directly against dvrId.
	 */
	private void showDualTalkHalfBtnInWindow(int dvrId, int status) {
		VideoViewerLayout viewerLayout = null;
		for (int i = 0; i < mLiveViewPager.getmShowViews(); i++) {
			int index = i + mCurrPageIndex;
			if (index < 0 || index >= mPlayVideoDataList.size()) {
				continue;
			}
			viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(index);

			DualTalkButtonFloatText btn = viewerLayout.getmDualTalkBtn();
			PlayVideoData playVideoData = mPlayVideoDataList.get(index);
			if (status == 28) {
				if (index == dvrId && playVideoData.isPlayed() && mDualTalkManager.isDuakTalking()) {
					btn.setVisibility(View.VISIBLE);
				} else {
					btn.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * While the dual talk bar is open (6), only the slot whose page-relative number equals
	 * mCurrPosition is updated. Otherwise every visible cell on the current page is updated.
	 */
	private void showDualTalkBtnInWindow() {
		for (int j = 0; j < mLiveViewPager.getmShowViews(); j++) {
			int index = j + mCurrPageIndex;
			if (isShowBarType == 6) {
				if (j == mCurrPosition) {
					showDualTalkBtnInWindow(index);
				}
			} else {
				showDualTalkBtnInWindow(index);
			}
		}
	}

	/**
	 * The talk button shows only on a cell whose device is the one talking, that has been played,
	 * and while talking is active. Out-of-range indices are ignored.
	 */
	private void showDualTalkBtnInWindow(int index) {
		if (index < 0 || index >= mPlayVideoDataList.size()) {
			return;
		}
		VideoViewerLayout viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(index);
		DualTalkButtonFloatText btn = viewerLayout.getmDualTalkBtn();
		PlayVideoData playVideoData = mPlayVideoDataList.get(index);
		if (mDualTalkManager.getTalkingDvrId() == playVideoData.getDvrId()  && playVideoData.isPlayed() && mDualTalkManager.isDuakTalking()) {
			btn.setVisibility(View.VISIBLE);
		} else {
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * The screen count is one past the highest played index, not the number of played entries. If
	 * only index 3 of 6 has played, the count is 4.
	 */
	private void setChannelPlayCount() {
		int count = 0;
		for (int i = 0; i < mPlayVideoDataList.size(); i++) {
			if (mPlayVideoDataList.get(i).isPlayed()) {
				count = i + 1;
			}
		}
		mLiveViewPager.setmScreenCount(count);
	}
	
	/**
	 * The previously selected cell gets the normal background and the current cell gets the
	 * highlight. This relies on mOldCurrPosition being updated by the caller.
	 */
	private void setSelectedVideoViewsBGColor() {
		VideoViewerLayout oldviewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mOldCurrPosition);
		if(oldviewerLayout != null){
			oldviewerLayout.setBgColor(true);
		}
		VideoViewerLayout viewerLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(mCurrPosition);
		if(viewerLayout != null){
			viewerLayout.setBgColor(false);
		}
		
	}

	/**
	 * The light and alarm parameters are applied only after the user confirms. Cancel just closes
	 * the dialog.
	 */
	private void showDialog(final PlayVideoData playVideoData,final int position){
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_notice).setMessage(R.string.msg_confirm_open_light_alarm);
		
		AlertDialog.OnClickListener listener = new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				setPreviewCtrlParameter(playVideoData,position);
			}
		};		
		builder.setPositiveButton(R.string.confirm, listener);
		
		listener = new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		};
		builder.setNegativeButton(R.string.bt_cancel, listener);
		AlertDialog ad = null;
		ad = builder.create();
		ad.show();
	}
}
