/*
 * Java side of a native bridge, with one shared instance handed out by getInstance. Class
 * initialization loads the decoder and networking native libraries, picking the decoder source
 * from ApplicationAttr.CPU_ENABLED_NEON. Most methods are native and keyed by an int video handle
 * and often a channel number. The static methods update, requestRender, onlineUpdate,
 * getThumbnailDir, initAudio and write take no instance. They forward to the receiver set by
 * setDataUpdater or to the shared AudioPlayer, and do nothing while that target is null.
 */
package com.dallatia.rxcam;

import android.util.Log;

import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.media.AudioPlayer;
import com.dallatia.rxcam.network.ChannelParam;
import com.dallatia.rxcam.network.DataReceiverInterface;
import com.dallatia.rxcam.network.DeviceProperty;
import com.dallatia.rxcam.network.SearchChannelObject;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.viewdata.AlarmConfigInfo;
import com.dallatia.rxcam.viewdata.ConfDVRStreamData;
import com.dallatia.rxcam.viewdata.ConfInfoData;
import com.dallatia.rxcam.viewdata.ConfLiveData;
import com.dallatia.rxcam.viewdata.ConfLiveOsdSetData;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;
import com.dallatia.rxcam.viewdata.ConfNetworkData;
import com.dallatia.rxcam.viewdata.ConfScheduleData;
import com.dallatia.rxcam.viewdata.ConfStreamData;
import com.dallatia.rxcam.viewdata.ConfSubStreamData;
import com.dallatia.rxcam.viewdata.ConfUserData;
import com.dallatia.rxcam.viewdata.DevStatRptData;
import com.dallatia.rxcam.viewdata.IoAlarmTypeSettingData;
import com.dallatia.rxcam.viewdata.LiveFloodLightData;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.MotionInfo;
import com.dallatia.rxcam.viewdata.PirMotionInfo;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.dallatia.rxcam.viewdata.PushInfoData;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;
import com.dallatia.rxcam.viewdata.ThumbnailInfo;

import java.util.ArrayList;

public class MobileAPI {
    private static final String TAG = MobileAPI.class.getSimpleName();
    /**
     * Created lazily by getInstance and assigned nowhere else, so once set it stays the same
     * object for the life of the class.
     */
    private static MobileAPI mobileApi = null;
    /**
     * Static so the static forwarders can reach it. It is null until setDataUpdater runs, and
     * until then every callback is silently dropped.
     */
    private static DataReceiverInterface dataUpdater = null;
    /**
     * Shared by the instance audio controls and the static initAudio and write. It is created by
     * the constructor and replaced by initAudioPlayer.
     */
    private static AudioPlayer audioPlayer = null;

    static {
        // The flag is read once, during class initialization, so it must hold its final value
        // before MobileAPI is first touched; changing it later loads nothing new.
        if (true == ApplicationAttr.CPU_ENABLED_NEON){
            //本设备支持neon
            try {
                // avcodec is loaded before avutil. A failure of either is only logged, and the
                // static block goes on.
                System.loadLibrary("avcodec");
                System.loadLibrary("avutil");
            }catch (UnsatisfiedLinkError e) {
                Log.i(TAG, "can't load ffmpeg library");
            }
        }else {
            //本设备不支持neon
            try {
                // System.load needs a full file path, unlike System.loadLibrary, which takes a
                // short library name and searches the app's native library directories.
                System.load(ApplicationAttr.DisabledNeonLibraryPath);
            }catch (UnsatisfiedLinkError e) {
                Log.i(TAG, "can't load disabled neon ffmpeg library");
            }
        }
        // Each library has its own try block, so one failure does not stop the later loads.
        // Because failures are only logged, a native method whose library is missing fails only
        // when it is called, with UnsatisfiedLinkError.
        try {
            System.loadLibrary("t2u");
        }catch (UnsatisfiedLinkError e) {
            Log.i(TAG, "can't load t2u library");
        }
        try {
            System.loadLibrary("P2PTunnelAPIs");
        }catch (UnsatisfiedLinkError e) {
            Log.i(TAG, "can't load P2PTunnelAPIs library");
        }
        try {
            //硬件解码库
            System.loadLibrary("HW_H265dec_Andr");
        }catch (UnsatisfiedLinkError e) {
            Log.i(TAG, "can't load HW_H265dec_Andr library");
        }
        try {
            System.loadLibrary("RSIOSNet");
        }catch (UnsatisfiedLinkError e) {
            Log.i(TAG, "can't load RSIOSNet library");
        }
    }

    /**
     * Private, so getInstance is the only way to build an instance. It creates the shared player
     * only when none exists yet.
     */
    private MobileAPI(){
        if (null == audioPlayer) {
            audioPlayer = new AudioPlayer();
        }
    }

    /**
     * Synchronized on the class, so two threads racing on the first call still get a single
     * instance. The static callbacks below are not synchronized.
     */
    public synchronized static MobileAPI getInstance() {
        if (null == mobileApi) {
            mobileApi = new MobileAPI();
        }
        return mobileApi;
    }

    /**
     * Writes a static field, so it replaces the receiver for every caller and every callback.
     * Passing null turns all callbacks back into no-ops.
     */
    public void setDataUpdater(DataReceiverInterface receiver){
        dataUpdater = receiver;
    }

    /**
     * Passes all six values unchanged to the receiver's update method.
     */
    public static void update(int uiType, int handle, int channelNum, int conStatus, int error, long waitId){
        if (null != dataUpdater) {
            dataUpdater.update(uiType, handle, channelNum, conStatus, error, waitId);
        }
    }

    /**
     * Routes to the receiver's viewUpdate rather than update, carrying only the channel, status
     * and wait id.
     */
    public static void requestRender(int channelNum, int conStatus, long waitId){
        if (null != dataUpdater) {
            dataUpdater.viewUpdate(channelNum, conStatus, waitId);
        }
    }

    /**
     * The two counts and the eight byte arrays are passed through untouched. Any splitting or
     * decoding of the arrays is left to the receiver.
     */
    public static void onlineUpdate(int mapSize, int mapType, byte[] devices, byte[] deviceTypes,
                                    byte[] deviceName, byte[] deviceIp, byte[] gatewayIp,
                                    byte[] tcpPort, byte[] mac, byte[] http){
        if (null != dataUpdater) {
            dataUpdater.onlineUpdate(mapSize, mapType, devices, deviceTypes, deviceName,
                                    deviceIp, gatewayIp, tcpPort, mac, http);
        }
    }

    /**
     * Returns nothing. It only hands the path to the receiver.
     */
    public static void getThumbnailDir(String path){
        if (null != dataUpdater) {
            dataUpdater.getThumbnailDir(path);
        }
    }

    /**
     * Always passes -1 as the fourth argument to AudioPlayer.init. Does nothing when no player
     * exists.
     */
    public static void initAudio(int samplerate, int channel, int bit){
        if (audioPlayer != null) {
            audioPlayer.init(samplerate,channel,bit,-1);
        }
    }

    public native int init(String path);

    /**
     * Calls destroy and then release on the old player before building a new one with the given
     * buffer size. The static field is swapped without any locking.
     */
    public void initAudioPlayer(int bufferSize){
        if (audioPlayer != null) {
            audioPlayer.destroy();
            audioPlayer.release();
        }
        audioPlayer = new AudioPlayer(bufferSize);
    }

    public native int initP2P(String uid, int devCount);

    public native int resetIPAndPort(int videoHandle, String ip, int port);

    public native int resetUserPassword(int videoHandle, String newPass);

    /**
     * The IP list and its count are passed separately, so listNum is whatever the caller supplies;
     * nothing here checks it against ipList.length.
     */
    public native int login(String[] ipList, int listNum, int port, int channelNum, long waitId, int tcpPort, String uid);

    public native int checkPasswordRight(int videoHandle, String password);

    public native void upGradge(int videoHandle);

    public native void checkUpGradgeFtpNewVersion(int  videoHandle, long waitId);

    public native int isAdmin(int videoHandle);

    public native ArrayList<Long> getLocalRange();

    public native long getLocalTime();

    public native ArrayList<RemoteChnStatusRptData> getChanneslStatus(int videoHandle, int channel);

    public native ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int videoHandle);

    public native ConfLiveOsdSetData getConfLiveOsdSetData(int videoHandle);

    public native ArrayList<MotionInfo> getMotionDataList(int videoHandle);

    public native AlarmConfigInfo getPushDataList(int videoHandle);

    public native ArrayList<ConfLiveData> getConfLiveDataList(int videoHandle);

    public native ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int videoHandle, int channel);

    public native ConfLiveOsdSetData getNVRConfLiveOsdSetData(int videoHandle);

    public native ConfNetworkData getNetworkParameter(int videoHandle);

    public native PirMotionInfo getLivePir(int videoHandle);

    public native LiveFloodLightData getLiveFloodLightData(int videoHandle);

    public native ArrayList<ConfStreamData> getStreamParameter(int videoHandle, int channel);

    public native ArrayList<ConfStreamData> getCustomStreamParameter(int videoHandle);

    public native ConfDVRStreamData getMainStreamParameter(int videoHandle, int channel);

    public native ArrayList<ConfSubStreamData> getSubStreamParameter(int videoHandle, int channel);

    public native ArrayList<ConfUserData> getUserParameter(int videoHandle);

    public native ArrayList<ConfScheduleData> getScheduleParameter(int videoHandle);

    public native PreviewCtrlData getPreviewCtrlParameter(int videoHandle);

    public native ConfInfoData getInfoParameter(int videoHandle);

    public native LoginRsp getLoginRsp(int videoHandle);

    /**
     * None of the init, get and set methods in this group is ordered by this class; nothing here
     * checks that an init call came before the matching get or set.
     */
    public native int initLiveParameter(int videoHandle);

    public native int initNVRLiveParameter(int videoHandle);

    public native int initNetworkParameter(int videoHandle);

    public native int initLivePir(int videoHandle, int channel);

    public native int initLiveFloodLightData(int videoHandle, int channel);

    public native int initScheduleParameter(int videoHandle);

    public native int initStreamParameter(int videoHandle, int channel, int streamType);

    public native int initCustomStreamParameter(int videoHandle, int channel);

    public native int initMainStreamParameter(int videoHandle);

    public native int initSubStreamParameter(int videoHandle);

    public native int initUserParameter(int videoHandle);

    public native int initMotionParameter(int videoHandle);

    public native int initPushParameter(int videoHandle);

    public native int initPreviewCtrlParameter(int videoHandle, int channel);

    public native int initInfoParameter(int videoHandle);

    public native int initIoAlarmTypeParameter(int videoHandle);

    public native void playMute(int handle, int channel, int mute);

    /**
     * The start is given as a full date and time, from year to second, but the end only as year,
     * month and day.
     */
    public native int playStart(int videoHandle, int channel, int year, int month, int day, int hour, int minute, int second, int end_year, int end_month, int end_day, boolean display, long waitId, int displayId, int fullscreen, int stream_type);

    public native int playStop(int videoHandle, int channel, boolean breplay);

    public native int playPause(int videoHandle, int channel);

    public native int playResume(int videoHandle, int channel);

    public native int getPlayBackThumbnails(int videoHandle, int channel, String destDir);

    public native int playReplayRecord(int videoHandle, int channel);

    public native int playRecordStart(int videoHandle, int channel, String path);

    public native int playRecordStop(int videoHandle, int channel);

    public native int playSingleFrame(int videoHandle, int channel);

    /**
     * Uses the same date layout as playStart: a full start time and an end date without a time of
     * day.
     */
    public native int playSeek(int videoHandle, int channel, int year, int month, int day, int hour, int minute, int second, int end_year, int end_month, int end_day, boolean brecord);

    public native void playFF(int videoHandle, int channel, int brecord, int speed);

    /**
     * These Sync variants take no video handle or channel, unlike their per-channel counterparts
     * above.
     */
    public native int startPlaySync();

    public native int playSingleFrameSync();

    public native int stopPlaySync(boolean bplayback);

    public native int playPauseSync();

    public native int playResumeSync();

    public native void sendRecordData(byte[] data, int dataLen, int channelNo);

    public native long getPlayTime(int videoHandle, int channel);

    public native long getPlayTimeSync();

    public native void playFFSync(int speed);

    public native int liveStart(int videoHandle, int channel, int streamType, long windowHandle);

    public native int liveMute(int videoHandle, int channel, int mute);

    public native int liveStop(int videoHandle, int channel);

    public native int liveStartRecord(int videoHandle, int channel, String localPath);

    public native int liveStopRecord(int videoHandle, int channel);

    /**
     * Like searchMonth, it takes a startTime and an expiredDays count along with the calendar
     * fields.
     */
    public native int searchDay(int videoHandle, int channel, int year, int month, int day, int streamType, long startTime, int expiredDays);

    public native int searchDev(String ip, int port);

    public native int searchOnlineDev(int videoHandle);

    /**
     * Takes no date, so the day it reports is not passed here.
     */
    public native ArrayList<SearchChannelObject> searchDayDetail(int videoHandle, int streamType);

    /**
     * Uses the same parameters as searchDay. The matching detail list is read by
     * searchDayThumbnailsDetail.
     */
    public native int searchDayThumbnails(int videoHandle, int channel, int year, int month, int day, int streamType, long startTime, int expiredDays);

    public native ArrayList<ThumbnailInfo> searchDayThumbnailsDetail(int videoHandle, int streamType);

    public native int searchMonth(int videoHandle, int channel, int year, int month, int streamType, long startTime, int expiredDays);

    public native int checkDeviceProductName(int videoHandle);

    public native String decodeDevPwd(String pwd);

    public native String encodeDevPwd(String pwd);

    public native String decodeQRcode(String qrCode);

    public native String encodeQRcode(String qrCode);

    /**
     * Takes a list of the ThumbnailInfo type returned by searchDayThumbnailsDetail.
     */
    public native void deleteThumbnail(int videoHandle, int streamType, ArrayList<ThumbnailInfo> fileList);

    public native void destroySyncHandle();

    public native int createSyncHandle();

    public native byte[] getChannelName(int videoHandle);

    public native void setCruise(boolean flag);

    public native int setPairChannel(int videoHandle, int num);

    public native void setFishMode(int videoHandle);

    public native int getChannelNum(int videoHandle);

    public native int ptzControl(int videoHandle, int command, int panSpeed, int tiltSpeed, int zoomSpeed, int actions);

    public native int localStart(String filename);

    public native int localStop();

    public native int localPause();

    public native int localResume();

    public native int localStep();

    public native int localPlayFF(int speed);

    public native void localPlayMute(int mute);

    public native int localSeek(long time);

    public native int getFourScreenModeIndex();

    public native int getUiType(int videoHandle);

    public native int getDeviceType(int videoHandle);

    /**
     * Receives a caller-supplied DeviceProperty object as well as returning an int. getUserRight,
     * getParam and setParam follow the same pattern.
     */
    public native int getDeviceProperty(int videoHandle, DeviceProperty property);

    public native int getUserRight(int videoHandle, UserRightParam userRight);

    public native int setNetworkParameter(int videoHandle, ConfNetworkData mNetworkData);

    public native int setLivePir(int videoHandle, PirMotionInfo pirData);

    public native int setLiveFloodLightData(int videoHandle, LiveFloodLightData liveFloodLightData);

    public native int setMotionParameter(int videoHandle, ArrayList<MotionInfo> motiondataList);

    public native int setAlarmPushParameter(int videoHandle, AlarmConfigInfo alarmConfigData);

    public native int setIoAlarmTypeParameter(int videoHandle, ArrayList<IoAlarmTypeSettingData> ioAlarmTypeSettingDataList);

    public native int setLiveParameter(int videoHandle, ArrayList<ConfLiveData> confLiveDataList, ConfLiveOsdSetData confLiveOsdSetData);

    public native int setNVRLiveParameter(int videoHandle, ArrayList<ConfNVRLiveData> confNVRLiveDataList, ConfLiveOsdSetData confLiveOsdSetData);

    public native int setScheduleParameter(int videoHandle, ArrayList<ConfScheduleData> confScheduleDataList);

    public native int setPreviewCtrlParameter(int videoHandle, PreviewCtrlData previewCtrlData);

    public native int setPushParameter(int videoHandle, PushInfoData pushInfoData);

    public native int setUserParameter(int videoHandle, ArrayList<ConfUserData> confUserDataList);

    public native int setCustomStreamParameter(int videoHandle, int channel, ArrayList<ConfStreamData> customStreamDataList);

    public native int setStreamParameter(int videoHandle, int channel, ArrayList<ConfStreamData> confStreamDataList);

    public native int setSubStreamParameter(int videoHandle, ArrayList<ConfSubStreamData> confSubStreamDataList);

    public native int setMainStreamParameter(int videoHandle, ConfDVRStreamData confDvrStreamData);

    public native void sendVideoActiveReq(int videoHandle, int channelNum);

    public native void sendVideoCount(int videoHandle, int channelNum);

    public native void changeStreamType(int videoHandle, int streamType, int channelNum);

    public native DevStatRptData getOneChannelStatus(int videoHandle);

    public native int initChanneslStatus(int videoHandle, int display);

    public native int getParam(int videoHandle, int mcmd, ChannelParam position);

    public native int setParam(int videoHandle, int mcmd, ChannelParam position);

    public native void initGLSources();

    /**
     * Static, so it works without an instance. It forwards data, dataLen1, dataLen2 and samplerate
     * to the shared player and does nothing when there is no player.
     */
    public static void write(byte[] data, long dataLen, int dataLen1, int dataLen2, int samplerate){
        if (audioPlayer != null) {
            audioPlayer.write(data, dataLen1, dataLen2, samplerate);
        }
    }

    /**
     * This and the next two methods act on whatever player the static field holds at the moment of
     * the call.
     */
    public void audioPlay(){
        if (audioPlayer != null) {
            audioPlayer.play();
        }
    }

    public void audioStop(){
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Calls destroy but neither releases the player nor clears the field, so later audio calls
     * still reach the destroyed player until initAudioPlayer replaces it.
     */
    public void audioDestroy(){
        if (audioPlayer != null) {
            audioPlayer.destroy();
        }
    }

    /**
     * Destroys the audio player first and then calls the native destroy. The singleton stays in
     * place, so getInstance keeps returning this same object afterwards.
     */
    public void destroyAll(){
        audioDestroy();
        destroy();
    }

    /**
     * Private, so it can only be reached through destroyAll, after the audio player has been torn
     * down.
     */
    private native void destroy();

    public native void setTouchToJni(float x, float y, float p2, int action);

    public native void snapshotCapture();

    public native String getP2PId(int videoHandle);

    public native int snapshot(int videoHandle, int channelNum, String path, int streamType);

    public native int render(int videoHandle, int conStatus, boolean bresume, int waitId, int channelNum, int display, int totleChannel, int fullencrease, boolean opengl);

    public native void opengl2Init(boolean bFlip, int floodPolypeNum);

    public native void setNativeMediaMode(int flag);

    public native void releaseSnapshotCapture();

    public native void initFishEyeSource(int mode);

    public native void releaseFishEyeSource();

    public native void setFishWindow(int videoHandle, int conStatus);

    public native void setFocusedView(int videoHandle, int channelNum);

    public native int startDualTalk(int videoHandle);

    public native int startDualTalkHalf(int videoHandle, int channelNum);

    public native void stopDualTalk(int videoHandle);

    public native int touchToStopDualTalk(int videoHandle);

    public native int holdOnDualTalkhalf(int videoHandle);

    public native void releaseP2P(int videoHandle);

    public native int loginOut(int videoHandle);

}
