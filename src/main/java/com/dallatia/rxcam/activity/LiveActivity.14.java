package com.dallatia.rxcam.activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.RepeatingImageButton;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.layouteffect.LayoutEffectManager;
import com.dallatia.rxcam.mediamanager.DualTalkManager;
import com.dallatia.rxcam.network.PTZController;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LiveActivity extends AppBaseFragment {
    private static final String TAG = LiveActivity.class.getSimpleName();
    // Current live view pager
    private VideoViewerLayoutGroup mLiveViewPager; // Multi-screen pager
    private DualTalkManager mDualTalkManager; // Two-way talk manager
    private ResideMenu resideMenu; // Menu navigation instance
    private RelativeLayout mLiveViewMenuLandLayout; // Landscape menu layout
    // SC device
    SCDevice mScDevice;
    // Current selected player window index
    private int mCurrPosition;
    // Playback data list
    private ArrayList<PlayVideoData> mPlayVideoDataList;
    // Data manager instance
    private DevicesManager mDevManager;
    private int ptzSpeed; //PTZ Control Speed
    // PTZ controller
    private PTZController ptzController;
    private boolean isFullScreen; // Whether we are in full-screen mode
    private LayoutEffectManager mLayoutEffectManager;

    private ButtonIcon mLiveFavoriteBtn; // Favorite button
    private int isShowBarType = 0;  //Default snapshot

    /**
     * Repeat listener for the PTZ (pan/tilt/zoom) buttons. Each press sends a start command (1)
     * and each release sends a stop command (0) for the same action, so both events must reach the
     * same branch below.
     */
    class PTZCloudListener implements RepeatingImageButton.RepeatListener {
        @Override
        public void onRepeat(ImageView imageView, boolean isClick) {
            // Reads the currently selected window before any checks, so mCurrPosition must be a
            // valid index into mPlayVideoDataList whenever a PTZ button can fire.
            PlayVideoData videoData = mPlayVideoDataList.get(mCurrPosition);

            // The landscape icon-hide timer is restarted on press only, before the video check, so
            // the overlay stays visible while the user holds a button even on an empty window.
            if (isClick && isOrientationLand()) {
                mLayoutEffectManager.delayTimeAndHideIcon(imageView);
            }

            // Does the window have video present
            if (!videoData.isUsed()) {
                // Windows have no video return directly
                return;
            }

            // The device is dereferenced without a null check, so a used window must always map to
            // a known dvr id in the device manager.
            EyeHomeDevice device = mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
            int did = device.getDvrId(); // Device ID
            int channel = videoData.getChannel(); // Channel

            // Devices that report no user-right data skip this check and are allowed. Otherwise
            // the channel needs right 3 before any PTZ command is sent.
            if (device.getUsrRight() != null && !AppUtil.checkChannelRight(device.getUsrRight(), channel, 3)) {
                // Operation prompt without permission
                toastChannelAuthorized();
                return;
            }

            // A release (isClick false) sends 0, which stops the movement begun on press. Sending
            // nothing on release would leave the camera moving.
            int ptzCommand = 0; // Control stop
            if (isClick) {
                // Control start
                ptzCommand = 1;
            }

            // Buttons are matched by view id. A button whose id is not listed here does nothing,
            // so a new PTZ button needs its own branch.
            if (imageView.getId() == R.id.cloud_arrow_up_btn) {
                // Control up
                dir_up(ptzCommand);
            } else if (imageView.getId() == R.id.cloud_arrow_down_btn) {
                // Control down
                dir_down(ptzCommand);
            } else if (imageView.getId() == R.id.cloud_arrow_left_btn) {
                // Control left
                dir_left(ptzCommand);
            } else if (imageView.getId() == R.id.cloud_arrow_right_btn) {
                // Control right
                dir_right(ptzCommand);
            } else if (imageView.getId() == R.id.ptz_tool_revolve_imageview) {
                // Panning scan control
                ptzController.directionAutoScan(did, channel, ptzSpeed, ptzCommand);
            } else if (imageView.getId() == R.id.cloudscalefocus_near_btn) {
                // Zoom in
                ptzController.cameraZoomin(did, channel, ptzSpeed, ptzCommand);
            } else if (imageView.getId() == R.id.cloudscalefocus_far_btn) {
                // Zoom out
                ptzController.cameraZoomout(did, channel, ptzSpeed, ptzCommand);
            } else if (imageView.getId() == R.id.cloudfocus_near_btn) {
                // Focus in
                ptzController.cameraFocusNear(did, channel, ptzSpeed, ptzCommand);
            } else if (imageView.getId() == R.id.cloudfocus_far_btn) {
                // Focus out
                ptzController.cameraFocusFar(did, channel, ptzSpeed, ptzCommand);
            } else if (imageView.getId() == R.id.cloudaperture_on_btn) {
                // Iris close
                ptzController.cameraIrisClose(did, channel, ptzSpeed, ptzCommand);
            } else if (imageView.getId() == R.id.cloudaperture_off_btn) {
                // Iris open
                ptzController.cameraIrisOpen(did, channel, ptzSpeed, ptzCommand);
            }
        }
    }

    /**
     * Static handler holding the fragment only weakly, so pending messages do not keep a destroyed
     * fragment alive. Every message is dropped once the fragment has been collected.
     */
    static class ProcessHandler extends Handler {
        WeakReference<LiveActivity> mWeakReference;

        public ProcessHandler(LiveActivity fm) {
            mWeakReference = new WeakReference<>(fm);
        }

        @Override
        public void handleMessage(Message msg) {
            // The two marker strings passed to the crash log tell apart the two ways a message can
            // arrive with no fragment to act on.
            if (mWeakReference == null) {
                CrashHandler.saveCrashInfo2File("LiveActivity-889");
                return;
            }

            final LiveActivity fm = mWeakReference.get();
            if (fm == null) {
                CrashHandler.saveCrashInfo2File("LiveActivity-888");
                return;
            }

            Bundle ddnsid;
            switch (msg.what) {

                // Stream opened. The cast and the log line use msg.obj before the null check
                // below, so a null obj fails at the log line. liveIsFavorite runs whether or not
                // the data is present.
                case 15: // Video opening returns information
                    ddnsid = msg.getData();
                    PlayVideoData playVideoData = (PlayVideoData) msg.obj;
                    Log.e(TAG, playVideoData.getChannel() + "   ==========>> NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS");

                    if (playVideoData != null) {
                        BuglyLog.i(TAG, "===>>  Open stream successfully!");
                        BuglyLog.e(TAG, "===>>  " + AppUtil.getChannelInfo(fm.getActivity(), playVideoData.getDvrId(), playVideoData.getChannel()));
                        Log.e(TAG, playVideoData.getChannel() + "   ==========>>22222 NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS");
                        fm.processPlayVideoViewSuccessful(playVideoData);

                    }
                    fm.liveIsFavorite(); // Determine whether the current channel is collected
                    break;
                // Stream open failed. Unless the device is wireless or the channel state is 6, the
                // window keeps its loading animation, presumably waiting for a retry. Otherwise
                // loading is cleared.
                case 16: // Video opening returns information
                    ddnsid = msg.getData();

                    PlayVideoData playVideoData1 = (PlayVideoData) msg.obj;
                    Log.e(TAG, playVideoData1.getChannel() + "   ==========>> NET_MSG_PREVIEW_OPEN_STREAM_FAIL");
                    if (playVideoData1 != null) {
                        BuglyLog.i(TAG, "===>>  Failed to open stream!");
                        BuglyLog.e(TAG, "===>>  " + AppUtil.getChannelInfo(fm.getActivity(), playVideoData1.getDvrId(), playVideoData1.getChannel()));

                        // getRenderView returns a negative value when no window shows this dvr,
                        // channel and flag. That case falls through to the else branch, where the
                        // bounds check skips the update.
                        int position = fm.getRenderView(playVideoData1.getDvrId(), playVideoData1.getChannel(), playVideoData1.getFlag());
                        if (position >= 0 && !AppUtil.checkIsWirelessDevice(fm.mDevManager.getEyeHomeDeviceByDvrID(playVideoData1.getDvrId()))) {
                            if (fm.mDevManager.getDevChnInfoDataCurChnState(playVideoData1.getDvrId(), playVideoData1.getChannel()) != 6) {
                                PlayVideoData videoData = fm.mPlayVideoDataList.get(position);
                                videoData.setLoading(true);
                                fm.startLiveAnim(position, 0);
                                Log.e(TAG, "=======>>open stream failed 11111 ");
                            } else {
                                Log.e(TAG, position + "  =======>>open stream failed 2222 ");
                                if (position >= 0 && position < fm.mPlayVideoDataList.size())
                                    fm.mPlayVideoDataList.get(position).setLoading(false);
                            }

                        } else {
                            Log.e(TAG, position + "  =======>>open stream failed 2222 ");
                            if (position >= 0 && position < fm.mPlayVideoDataList.size())
                                fm.mPlayVideoDataList.get(position).setLoading(false);
                        }
                    }

                    break;

                case 135: // Stop the selected window
                    Log.e(TAG, "==========>> ACTION_STOP_SEL_VIDEO");
                    fm.stopLivePlay(msg.arg1, true);
                    fm.showOperationBtnInWindow();
                    fm.showDualTalkBtnInWindow(msg.arg1);

                    break;

                case 101:
                    // Layout change: in full screen the mode is always applied. Otherwise it is
                    // applied only when the split count differs from the one shown, which avoids
                    // rebuilding an identical layout.
                    if (fm.isFullScreen) {
                        fm.selectedModeAndRefreshViewsInFullScreen(msg.arg1, true);

                    } else {
                        if (fm.mLiveViewPager.getmShowViews() != msg.arg1) {
                            fm.selectedModeAndRefreshViews(msg.arg1, false);

                        }
                    }
                    break;
                case 102:
                    fm.playVideoForDeviceLogined();
                    break;
                case 123:
                    fm.restoreLiveStatus();
                    fm.setSelectedVideoViewsBGColor();
                    fm.liveIsFavorite();
                    break;
                case 1122:
                    fm.resetPlayTypeInVideo(msg.arg1, false);
                    break;

                case 125:
                    fm.stopAllPlayByDvrId(msg.arg1);
                    // A negative dvr id is treated as "no device": playback is still stopped, but
                    // no logout is sent.
                    if (msg.arg1 > -1) {
                        fm.mScDevice.logoutDevice(msg.arg1);
                    }
                    break;
                case 112:
                    fm.dir_up(msg.arg1);
                    break;
                case 113:
                    fm.dir_down(msg.arg1);
                    break;
                case 114:
                    fm.dir_left(msg.arg1);
                    break;
                case 115:
                    fm.dir_right(msg.arg1);
                    break;
                case 189:
                    ddnsid = msg.getData();
                    int position = ddnsid.getInt("position");
                    Log.e(TAG, position + "  ================ACTION_CHANNEL_OFFLINE");
                    fm.stopLivePlay(position, false);
                    break;
                case 128:
                    Log.e(TAG, "===============>> ACTION_LIVE_PLAY_FAIL");
                    ddnsid = msg.getData();
                    int selView = ddnsid.getInt("view");
                    // A negative view index means no window is involved, so no toast is shown and
                    // nothing is stopped.
                    if (selView >= 0) {
                        fm.showToast(R.string.connect_fail);
                        fm.stopLivePlay(selView, true);   //Stop playing the current screen
                    }
                    break;
                case 127:
                    ddnsid = msg.getData();
                    int showView = ddnsid.getInt("view");
                    fm.setChannelMsg(showView);
                    break;
                case 129:
                    fm.startRelayTimerTask(msg.arg1);
                    break;
                case 197:
                    fm.showToast(R.string.msg_no_user_right);
                    break;
                case 107:
                    fm.showToast(R.string.channel_authority_limited);
                    break;
                case 106:
                    fm.showToast(R.string.msg_no_authority);
                    break;
                case 108:
                    //Connect timeout exit
                    ddnsid = msg.getData();
                    // Timeout exit is keyed by ddns id, not window index. Both the playback and
                    // any relay timer for that id are stopped, so a relay retry does not restart
                    // the stream.
                    if (ddnsid != null) {
                        String ddnsId = ddnsid.getString("ddnsid");
                        if (ddnsId != null && !ddnsId.equals("")) {
                            fm.stopLivePlay(ddnsId); // Stop playing
                            fm.stopRelayTimerTask(ddnsId);
                        }
                    }
                    break;
                case 153:
                    // Snapshot or record on the operated window, depending on the bar type
                    int operationPos = fm.getOperationPos(msg.arg1);
                    PlayVideoData operationData = fm.mPlayVideoDataList.get(operationPos);
                    if (operationData == null || !operationData.isUsed()) {
                        // This returns from handleMessage rather than breaking, which has the same
                        // effect here because no code follows the switch.
                        return;
                    }
                    EyeHomeDevice operationDevice = fm.mDevManager.getEyeHomeDeviceByDvrID(operationData.getDvrId());
                    if (operationDevice == null) {
                        return;
                    }
                    if (fm.isShowBarType == 0) {
                        if (AppUtil.checkUserRight(fm.getUserRight(operationDevice.getDvrId()), 8)) {
                            fm.saveSnapshot(operationPos);
                        } else {
                            fm.showToast(R.string.msg_no_user_right);
                        }
                    } else if (fm.isShowBarType == 1) {
                        if (AppUtil.checkUserRight(fm.getUserRight(operationDevice.getDvrId()), 7)) {
                            fm.changeRecordState(operationPos, true);
                        } else {
                            fm.showToast(R.string.msg_no_user_right);
                        }
                    }
                    break;

                case 226:
                    ddnsid = msg.getData();
                    int deviceId = msg.arg1;
                    int channel = msg.arg2;
                    // The getInt and getLong defaults of -1 mark "no value in the bundle" for the
                    // information bar. The device looked up here is not used.
                    int flow_kbs = ddnsid.getInt("data", -1);
                    long showType = ddnsid.getLong("flag", -1);
                    EyeHomeDevice device = fm.mDevManager.getEyeHomeDeviceByDvrID(deviceId);

                    fm.setInformationBar(deviceId, channel, flow_kbs, showType);
                    break;

                case 20003:
                    // waitDialog is dismissed before the light/alarm state is applied, so the
                    // dialog closes even if applying the state fails.
                    fm.waitDialog.dismiss();
                    fm.setLigtOrAlarmBg((PreviewCtrlData) msg.getData().getSerializable("PreviewCtrlData"), msg.arg1, msg.arg2);
                    break;

                case 192:
                    EyeHomeDevice eyeHomeDevice = (EyeHomeDevice) msg.obj;
                    int chPos = msg.arg1;
                    fm.setPTZandFishEyeBtnStatus(eyeHomeDevice, chPos);

                    break;

                case 185:
                    //Set the camera installation mode
                    fm.setInstallationMode(msg.arg1);
                    break;
                case 187:
                    fm.showToast(R.string.label_not_support_fisheye);
                    break;

                case 186:
                    //Set display mode
                    fm.setDisPlayMode(msg.arg1);
                    break;

                case 132: // Favorite
                    fm.mLiveFavoriteBtn.getIcon().setImageResource(R.drawable.live_favorite_on);
                    fm.showToast(R.string.msg_favorite_add);
                    break;
                case 149: // De-favorite
                    fm.mLiveFavoriteBtn.getIcon().setImageResource(R.drawable.live_favorite);
                    fm.showToast(R.string.msg_favorite_del);
                    break;

                case 191:
                    fm.setonConfigurationChangedDisPlayMode();
                    break;
                case 20002: // Two-way talk stopped
                    fm.setDualTalkBtnImage(0);
                    fm.mDualTalkManager.setDuakTalking(false);
                    fm.showDualTalkBtnInWindow();
                    break;
                // Dual-talk result. arg1 == 1 means talk started. Audio code 28 is the half-duplex
                // path, which shows the mute and audio buttons. Any other code except 29 falls
                // back to the device-level talk layout.
                case 163:
                    int audiocode = msg.arg2;
                    fm.setDualTalkBtnImage(msg.arg1);
                    fm.waitDialog.dismiss();

                    if (msg.arg1 == 1) {

                        if (audiocode == 28) {

                            fm.showDualTalkLayout(msg.arg1);
                            Bundle data = msg.getData();
                            if (data != null) {

                                int devId = data.getInt("devId");
                                int channel2 = data.getInt("channel");
                                int openAudio = data.getInt("openAudio");
                                // Show the mute and full audio buttons
                                fm.showSoundBtn(openAudio, 28);
                                Log.e(TAG, "========>> channel: " + channel2);
                                fm.showDualTalkHalfBtnInWindow(fm.mCurrPosition, 28);

                            }

                        } else if (audiocode != 29) {
                            fm.showDualTalkBtnInWindow();
                            fm.showDualTalkLayout(-1);
                            PlayVideoData videoData = fm.mPlayVideoDataList.get(fm.mCurrPosition);
                            if (videoData != null) {
                                EyeHomeDevice mEyeHomeDevice = fm.mDevManager.getEyeHomeDeviceByDvrID(videoData.getDvrId());
                                if (mEyeHomeDevice != null) {

                                    // getLoginRsp is used without a null check, so a logged-in
                                    // device is assumed. The per-channel talk layout is shown only
                                    // when the show tag is 1 and half talk (28) is supported.
                                    // Full-talk support is computed but not used here.
                                    int showTag = mEyeHomeDevice.getLoginRsp().getDualtalkShowTag();

                                    boolean isHafl = AppUtil.isSupportHalfTalkOrFullTalk(mEyeHomeDevice, videoData.getChannel(), 28);
                                    boolean isfull = AppUtil.isSupportHalfTalkOrFullTalk(mEyeHomeDevice, videoData.getChannel(), 29);

                                    boolean isShowChn = false;

                                    if (showTag == 1) {
                                        if (isHafl)
                                            isShowChn = true;
                                    }

                                    if (isShowChn)
                                        fm.showDevorChnTalkkLayout(1);

                                }


                            }
                        }
                    } else {
                        // Talk not started: both sound buttons are hidden by passing zero mode and
                        // code.
                        fm.showSoundBtn(0, 0);
                    }

                    break;
                case 164:
                    fm.showToast(R.string.label_not_support_daul_talker);
                    break;

                case 165:
                    fm.waitDialog.dismiss();
                    fm.showToast(R.string.label_daul_busy);
                    break;

                case 501:
                    fm.showToast(R.string.msg_screenshot_save_succeed);
                    break;
                case 105: // Remove the video view
                    Log.e(TAG, "========>> ACTION_HIDE_VIDEO_VIEW");
                    fm.removeLiveAnimAndView(msg.arg1, 0, false);
                    break;
                case 227:
                    ddnsid = msg.getData();
                    // When the bundle is missing, the stop is treated as non-relay.
                    boolean isRelayMode = false;
                    if (ddnsid != null) {
                        isRelayMode = ddnsid.getBoolean("isRelayMode");
                    }

                    fm.stopLivePlay(msg.arg1, false, isRelayMode);
                    break;
                case 109:
                    PlayVideoData data = (PlayVideoData) msg.obj;
                    if (data != null) {
                        fm.startRender(data);
                    }
                    break;
                case 119:
                    fm.showNextOrPreViewPager(true);
                    fm.stopAppointedLiveVideoViews(false, msg.arg1);
                    break;
                case 120:
                    fm.showNextOrPreViewPager(false);
                    break;

                case 151:
                    fm.refreshVideoActive();
                    break;

                case 160:
                    fm.stopViewPagerScorll(true);
                    break;

                case 161:
                    fm.stopViewPagerScorll(false);
                    break;
                case 162:
                    fm.changeLivePlayModeBtn(msg.arg1);
                    break;

                case 150:
                    fm.stopPrePlayCurrVideoByScrollFullView(msg.arg1, msg.arg2);
                    break;

                case 124:

                    //Force to remove the menu view
                    if (fm.mLiveViewMenuLandLayout != null && fm.mLiveViewMenuLandLayout.isShown()) {
                        fm.mLiveViewMenuLandLayout.setVisibility(View.GONE);
                    }

                    break;

                case 601:
                    //Check for updates
                    ddnsid = msg.getData();
                    int deviceid = msg.arg2;
                    int allowBackUpgradeLink = ddnsid.getInt("res");
                    // Only a result of 1 triggers the FTP upgrade version check. Any other value,
                    // including a missing key (0), is ignored.
                    if (allowBackUpgradeLink == 1){
                        // Support FTP upgrade
                        fm.checkUpGradgeFtpNewVersion(deviceid);
                    }
                    break;
                case 10000:
                    int checkedDevideIndex = msg.arg2;
                    int checkResultIndex = msg.arg1;
                    if (checkResultIndex == 1)
                        fm.upGradeFTP(checkedDevideIndex);
                    break;

                case 10004: // Reset the state of the side bar icon

                    // arg1 selects what msg.obj is. With 0 it is a LinearLayout whose first child
                    // is the icon, and it is made clickable again. Otherwise it is an ImageView,
                    // and arg2 holds the drawable resource to restore. A wrong arg1 gives a
                    // ClassCastException.
                    if (msg.arg1 == 0) {
                        LinearLayout linearLayout = (LinearLayout) msg.obj;
                        linearLayout.setClickable(true);
                        ImageView imageView = (ImageView) linearLayout.getChildAt(0);
                        linearLayout.setBackgroundResource(R.drawable.imagebutton);
                        imageView.setVisibility(View.VISIBLE);

                    } else {
                        ImageView imageView = (ImageView) msg.obj;
                        imageView.setBackgroundResource(R.drawable.imagebutton);

                        imageView.setImageResource(msg.arg2);
                    }

                    break;
                case 2002:
                    if (fm.resideMenu != null) {
                        fm.resideMenu.openMenu(R.drawable.menu_live);

                    }
                    break;
            }
        }

    }

    /**
     * ImageView with its position
     *
     */
    class RecordData {
        /**
         * -1 marks a record entry whose window position has not been set yet.
         */
        public int position = -1;
        public ImageView imageView;

        public RecordData(ImageView iv) {
            imageView = iv;
        }
    }

}
