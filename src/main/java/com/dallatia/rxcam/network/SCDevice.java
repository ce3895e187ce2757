/*
 * Gives the app one entry point to the MobileAPI device layer through a lazily created singleton.
 * Nearly all of its methods pass their arguments unchanged and return MobileAPI's result. The
 * MobileAPI reference is a static field shared by the instance and by the static snapshot and
 * teardown helpers, so whichever of getInstance or a snapshot helper runs first fills it. Methods
 * that start, stop, seek, pause or mute live view or playback call audioStop before forwarding.
 * Login checks its strings, logout runs off the calling thread, and the day searches reject bad
 * ids before calling down.
 */
package com.dallatia.rxcam.network;

import com.dallatia.rxcam.MobileAPI;
import com.dallatia.rxcam.db.ApplicationAttr;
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

public class SCDevice {
	public static final int TUNNEL_ER_DISCONNECTED = -30006;
	/**
	 * Shared by the singleton and the static helpers. The constructor or the snapshot helpers set
	 * it lazily, and nothing in this class clears it.
	 */
	public static MobileAPI mobileApi = null;
	/**
	 * Holds the first non-null receiver given to setDataUpdater; once set it is never replaced.
	 */
	private DataReceiverInterface updater = null;

	/**
	 * Runs once, from getInstance. It fills the shared mobileApi only if a static snapshot helper
	 * has not already done so.
	 */
	private SCDevice() {
		if (mobileApi == null)
			mobileApi = MobileAPI.getInstance();
	}

	private static int AUTO_DVRID = 1;
	private static SCDevice scDevice = null;

	/**
	 * Skips the call when mobileApi has never been set. Afterwards mobileApi and the singleton are
	 * left in place, so later calls still go to the same MobileAPI object.
	 */
	public static void destroyAll() {
		if (mobileApi != null)
			mobileApi.destroyAll();
	}

	/**
	 * Synchronized so that two threads making the first call at the same time cannot build two
	 * instances; every later call returns the same object.
	 */
	public static synchronized SCDevice getInstance() {
		if (scDevice == null)
			scDevice = new SCDevice();
		return scDevice;
	}

	/**
	 * Unlike the snapshot helpers, this static method does not fetch MobileAPI itself, so
	 * getInstance or a snapshot helper must have run before it.
	 */
	public static int initPushParameter(int dvrId) {
		return mobileApi.initPushParameter(dvrId);
	}

	/**
	 * The three static snapshot helpers fetch MobileAPI themselves, so they work even before any
	 * SCDevice exists.
	 */
	public static void releaseSnapshotCapture() {
		if (mobileApi == null)
			mobileApi = MobileAPI.getInstance();
		mobileApi.releaseSnapshotCapture();
	}
	
	public static int snapshot(int dvrId, int ch, String path, int size) {
		if (mobileApi == null)
			mobileApi = MobileAPI.getInstance();
		return mobileApi.snapshot(dvrId, ch, path, size);
	}
	public static void snapshotCapture() {
		if (mobileApi == null)
			mobileApi = MobileAPI.getInstance();
		mobileApi.snapshotCapture();
	}

	/**
	 * @功能描述 修改主次码流的类型
	 * @参数 dvrId
	 * @参数 devCh
	 *            视频逻辑频道号
	 * @参数 type
	 *             0 是主码流1 是辅码流
	 * */
	public void changeStreamType(int dvrId, int devCh, int type){
		// Returns nothing, so unlike most methods here the caller gets no result code for the
		// switch.
		mobileApi.changeStreamType(dvrId, devCh, type);
	}

	public int checkDeviceProductName(int dvrId) {
		return mobileApi.checkDeviceProductName(dvrId);
	}

	public int checkPasswordRight(int dvrId, String ps) {
		return mobileApi.checkPasswordRight(dvrId, ps);
	}

	public void checkUpGradgeFtpNewVersion(int dvrId,long needsize) {
		mobileApi.checkUpGradgeFtpNewVersion(dvrId,needsize);
	}
	
	/**
	 * Forwards 3, then 5, then 4 to releaseP2P, one MobileAPI call each, in that order.
	 */
	public void deInitP2P() {
		releaseP2P(3);
		releaseP2P(5);
		releaseP2P(4);
	}

	public void deleteThumbnail(int dvrId, int ch,
			ArrayList<ThumbnailInfo> parameter) {
		mobileApi.deleteThumbnail(dvrId, ch, parameter);
	}


	/**
	 * The names come back as raw bytes, so turning them into text is left to the caller.
	 */
	public byte[] getChannelName(int dvrId) {
		return mobileApi.getChannelName(dvrId);
	}

	public ArrayList<RemoteChnStatusRptData> getChanneslStatus(int dvrId, int nChannelCount){
		return mobileApi.getChanneslStatus(dvrId, nChannelCount);
	}
	public ArrayList<ConfLiveData> getConfLiveDataList(int dvrId) {
		return mobileApi.getConfLiveDataList(dvrId);
	}

	public ConfLiveOsdSetData getConfLiveOsdSetData(int dvrId) {
		return mobileApi.getConfLiveOsdSetData(dvrId);
	}

	public ArrayList<ConfStreamData> getCustomStreamParameter(int dvrId) {
		return mobileApi.getCustomStreamParameter(dvrId);
	}

	/**
	 * @function gets the device information
	 * */
	public int getDeviceInfo(int dvrId, DeviceProperty property){
		// Calls MobileAPI's getDeviceProperty, which has a different name from this method, and
		// returns its int result as is.
		return mobileApi.getDeviceProperty(dvrId, property);
	}

	public int getDeviceType(int dvrId) {
		return mobileApi.getDeviceType(dvrId);
	}

	public int getFourScreenModeIndex() {
		return mobileApi.getFourScreenModeIndex();
	}

	public ConfInfoData getInfoParameter(int dvrId) {
		return mobileApi.getInfoParameter(dvrId);
	}

	public ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int dvrId) {
		return mobileApi.getIoAlarmTypeDataList(dvrId);
	}

	public LiveFloodLightData getLiveFloodLightData(int dvrId) {
		return mobileApi.getLiveFloodLightData(dvrId);
	}

	public PirMotionInfo getLivePir(int dvrId) {
		return mobileApi.getLivePir(dvrId);
	}

	/**
	 * @function gets the login response
	 * */

	public LoginRsp getLoginRsp(int dvrId) {
		return mobileApi.getLoginRsp(dvrId);
	}

	public ConfDVRStreamData getMainStreamParameter(int dvrId,int ch) {
		return mobileApi.getMainStreamParameter(dvrId,ch);
	}

	public ArrayList<MotionInfo> getMotionDataList(int dvrId) {
		return mobileApi.getMotionDataList(dvrId);
	}

	/**
	 * @function gets the NVR Live Video Parameters
	 * */

	public ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int dvrId,int ch) {
		return mobileApi.getNVRConfLiveDataList(dvrId,ch);
	}

	public ConfLiveOsdSetData getNVRConfLiveOsdSetData(int dvrId) {
		return mobileApi.getNVRConfLiveOsdSetData(dvrId);
	}

	public ConfNetworkData getNetworkParameter(int dvrId) {
		return mobileApi.getNetworkParameter(dvrId);
	}

	public DevStatRptData getOneChannelStatus(int dvrId){
		return mobileApi.getOneChannelStatus(dvrId);
	}

	public int getParam(int dvrId, int chnnel, ChannelParam param) {
		return mobileApi.getParam(dvrId, chnnel, param);
	}
	/**
	 * @function gets the playback thumbnails for dvrId and ch
	 * */
	public int getPlayBackThumbnails(int dvrId, int ch, String path) {
		return mobileApi.getPlayBackThumbnails(dvrId, ch, path);
	}

	/**
	 * @function gets current time stamp
	 * */
	public long getPlayTime(int dvrId, int ch){
		return mobileApi.getPlayTime(dvrId, ch);
	}

	public long getPlayTimeSync() {
		return mobileApi.getPlayTimeSync();
	}

	public PreviewCtrlData getPreviewCtrlParameter(int dvrId) {
		return mobileApi.getPreviewCtrlParameter(dvrId);
	}

	public AlarmConfigInfo getPushDataList(int dvrId) {
		return mobileApi.getPushDataList(dvrId);
	}

	public ArrayList<ConfScheduleData> getScheduleParameter(int dvrId) {
		return mobileApi.getScheduleParameter(dvrId);
	}

	public ArrayList<ConfStreamData> getStreamParameter(int dvrId,int ch) {
		return mobileApi.getStreamParameter(dvrId,ch);
	}

	public ArrayList<ConfSubStreamData> getSubStreamParameter(int dvrId,int ch) {
		return mobileApi.getSubStreamParameter(dvrId,ch);
	}

 	public ArrayList<ConfUserData> getUserParameter(int dvrId) {
		return mobileApi.getUserParameter(dvrId);
	}

	public int getUserRight(int dvrId,UserRightParam parameter) {
		return mobileApi.getUserRight(dvrId,parameter);
	}

	public int holdOnDualTalkhalf(int dvrId)
	{
		return mobileApi.holdOnDualTalkhalf(dvrId);
	}

	/**
	 * Returns MobileAPI's init result unchanged; nothing here checks the built path.
	 */
	public int init() {
		// No separator is inserted, so the directory string must already end with one for log.txt
		// to land inside that directory. MobileAPI's init receives the full path.
		String path = ApplicationAttr.getExportLoginLogDir() + "log.txt";
		return mobileApi.init(path);
	}
	public void initAudioPlayer(int dvrId){
		mobileApi.initAudioPlayer(dvrId);
	}

	public int initChanneslStatus(int dvrId, int nChannelCount){
		return mobileApi.initChanneslStatus(dvrId, nChannelCount);
	}

	public int initCustomStreamParameter(int dvrId,int parameter) {
		return mobileApi.initCustomStreamParameter(dvrId,parameter);
	}

	public void initFishEyeSource(int fishMode) {
		mobileApi.initFishEyeSource(fishMode);
	}

	public void initGLSources() {
		mobileApi.initGLSources();
	}

	public int initInfoParameter(int dvrId) {
		return mobileApi.initInfoParameter(dvrId);
	}

	public int initIoAlarmTypeParameter(int dvrId) {
		return mobileApi.initIoAlarmTypeParameter(dvrId);
	}

	public int initLiveFloodLightData(int dvrId,int ch) {
		return mobileApi.initLiveFloodLightData(dvrId,ch);
	}

	/**
	 * @function initiatize the live for dvrId
	 * */
	public int initLiveParameter(int dvrId) {
		return mobileApi.initLiveParameter(dvrId);
	}

	public int initLivePir(int dvrId,int ch) {
		return mobileApi.initLivePir(dvrId,ch);
	}
	/**
	 * @function initiatize the main Stream for dvrId
	 * */

	public int initMainStreamParameter(int dvrId){
		return mobileApi.initMainStreamParameter(dvrId);
	}

	public int initMotionParameter(int dvrId) {
		return mobileApi.initMotionParameter(dvrId);
	}

	public int initNVRLiveParameter(int dvrId) {
		return mobileApi.initNVRLiveParameter(dvrId);
	}

	public int initNetworkParameter(int dvrId) {
		return mobileApi.initNetworkParameter(dvrId);
	}


	public int initP2P(String ip, int port) {
		return mobileApi.initP2P(ip, port);
	}

	public int initPreviewCtrlParameter(int dvrId,int ch) {
		return mobileApi.initPreviewCtrlParameter(dvrId,ch);
	}

	public int initScheduleParameter(int dvrId) {
		return mobileApi.initScheduleParameter(dvrId);
	}

	public int initStreamParameter(int dvrId, int channel,int mainStream){
		return mobileApi.initStreamParameter(dvrId, channel,mainStream);
	}


	public int initSubStreamParameter(int dvrId){
		return mobileApi.initSubStreamParameter(dvrId);
	}

	public int initUserParameter(int dvrId) {
		return mobileApi.initUserParameter(dvrId);
	}

	/**
	 * @function submit the live of mute parameters
	 * @parameter int dvrId, int devCh, int mute
	 * */
	public int liveMute(int dvrId, int devCh, int mute) {
		// The live and playback controls (start, stop, mute, pause, resume, fast-forward, seek,
		// single frame) all stop audio first in the same way. The record calls and the Sync
		// variants skip this step.
		mobileApi.audioStop();
		return mobileApi.liveMute(dvrId, devCh, mute);
	}

	/**
	 * @function start the live view
	 * @parameter int dvrId, int ch, int streamType, long ts
	 *            streamType 0(main stream) 1(vice stream)
	 * */
	public int liveStart(int dvrId, int ch, int streamType, long ts) {
		// streamType uses the same 0 main / 1 sub convention that changeStreamType documents; ts
		// is forwarded untouched.
		mobileApi.audioStop();
		return mobileApi.liveStart(dvrId, ch, streamType, ts);
	}

	public int liveStartRecord(int dvrId,int devCh,String FileFullPath)
	{
		return mobileApi.liveStartRecord(dvrId,devCh,FileFullPath);
	}


	/**
	 * @function stop the live view
	 * @parameter int dvrId, int ch
	 * */
	public int liveStop(int dvrId, int ch) {
		mobileApi.audioStop();
		return mobileApi.liveStop(dvrId, ch);
	}

	public int liveStopRecord(int dvrId,int devCh)
	{
		return mobileApi.liveStopRecord(dvrId,devCh);
	}

	/**
	 * @function login device
	 * */
	public synchronized int loginDevice(String ip, String port,
			String username, String password, String productName, int timeout,
			int connMode,int devType,long ts,int parameter,String uid) {
		// The five strings go into the array in the fixed order ip, port, username, password, uid,
		// which is the order login receives; uid is also passed on its own. The method is
		// synchronized on the singleton, so concurrent logins run one at a time.
		String[] arr = new String[5];
		arr[0] = ip;
		arr[1] = port;
		arr[2] = username;
		arr[3] = password;
		arr[4] = uid;
		// Any null among the five returns -1 before MobileAPI is called, while empty strings pass.
		// For example, a null uid gives -1 even when the other four are set.
		if (arr[0] == null || arr[1] == null || arr[2] == null || arr[3] == null || arr[4] == null) {
			return -1;
		}

		return mobileApi.login(arr, connMode, timeout, devType, ts, parameter, uid);
	}

	public int logoutDevice(int dvrId) {
		// log out on a background thread
		new Thread () {
			@Override
			public void run() {
				// dvrId is read inside the thread; this compiles because the parameter is never
				// reassigned and so is effectively final.
				mobileApi.loginOut(dvrId);
			}
		}.start();
		// Each call starts its own thread and returns 1 at once, before loginOut has run and
		// whatever its outcome, so this value cannot confirm the logout.
		return 1;
	}

	public void opengl2Init(boolean capture, int screen_mode) {
		mobileApi.opengl2Init(capture, screen_mode);
	}

	public void playFF(int dvrId, int ch, int ff, int speed) {
		mobileApi.audioStop();
		mobileApi.playFF(dvrId, ch, ff, speed);
	}

	public void playFFSync(int dvrId)
	{
		mobileApi.playFFSync(dvrId);
	}

	public void playMute(int dvrId, int devCh, int mute) {
		mobileApi.audioStop();
		mobileApi.playMute(dvrId, devCh, mute);
	}

	public int playPause(int dvrId, int devCh) {
		mobileApi.audioStop();
		return mobileApi.playPause(dvrId, devCh);
	}

	/**
	 * playPauseSync, playResumeSync, playSingleFrameSync, startPlaySync and stopPlaySync take no
	 * device or channel. Like playFFSync, they skip the audioStop call that the per-channel
	 * controls make.
	 */
	public int playPauseSync(){
		return mobileApi.playPauseSync();
	}

	public int playRecordStart(int dvrId,int devCh,String FileFullPath)
	{
		return mobileApi.playRecordStart(dvrId,devCh,FileFullPath);
	}

	public int playRecordStop(int dvrId,int devCh)
	{
		return mobileApi.playRecordStop(dvrId,devCh);
	}

	public int playReplayRecord(int dvrId,int devCh)
	{
		return mobileApi.playReplayRecord(dvrId,devCh);
	}

	public int playResume(int dvrId, int devCh) {
		mobileApi.audioStop();
		return mobileApi.playResume(dvrId, devCh);
	}

	public int playResumeSync(){
		return mobileApi.playResumeSync();
	}

	/**
	 * All twelve arguments pass through in the order received, and none is range-checked here; for
	 * example, hour 25 reaches MobileAPI unchanged.
	 */
	public int playSeek(int dvrId, int devCh, int hour, int minute, int second,
			int filehour, int fileminute, int filesecond,int start_month, int start_day,int end_month,boolean isYMD) {
		mobileApi.audioStop();
		return mobileApi
				.playSeek(dvrId, devCh, hour, minute, second, filehour, fileminute, filesecond,start_month,start_day,end_month, isYMD);
	}

	public int playSingleFrame(int dvrId,int devCh)
	{
		mobileApi.audioStop();
		return mobileApi.playSingleFrame(dvrId,devCh);
	}

	public int playSingleFrameSync(){
		return mobileApi.playSingleFrameSync();
	}

	public int playStart(int dvrId, int devCh, int playbackMode, int streamType,
			int frame, int quality, int width, int height, int x, int y,
			int screenMode, boolean main, long startTime, int selectedMode,
			int conMode, int privMode) {
		// No argument is checked here; after audio is stopped, all sixteen go to MobileAPI in the
		// order received.
		mobileApi.audioStop();
		return mobileApi.playStart(dvrId, devCh, playbackMode, streamType,
				frame, quality, width, height, x, y, screenMode, main,
				startTime, selectedMode, conMode, privMode);
	}

	public int playStop(int dvrId, int devCh, boolean mute){
		mobileApi.audioStop();
		return mobileApi.playStop(dvrId, devCh, mute);
	}

	public void releaseFishEyeSource() {
		mobileApi.releaseFishEyeSource();
	}


	public void releaseP2P(int value) {
		mobileApi.releaseP2P(value);
	}

	public int render(int dvrId, int ch, boolean main, int winId, int x1,
			int y1, int x2, int y2, boolean flag) {
		return mobileApi.render(dvrId, ch, main, winId, x1, y1, x2, y2, flag);
	}

	public int resetIPAndPort(int dvrId, String productName, int type) {
		return mobileApi.resetIPAndPort(dvrId, productName, type);
	}

	public int resetUserPassword(int dvrId, String oldpassword) {
		return mobileApi.resetUserPassword(dvrId, oldpassword);
	}

	public int searchDay(int dvrId, int devCh, int year, int month, int day,int mainStreamOrBack,
			long timeout, int selectMode) {
		// Ids are checked before any MobileAPI call: dvrId must be at least 1 and devCh at least
		// 0. For example, dvrId 0 or devCh -1 returns -1 at once.
		if (dvrId <= 0 || devCh<0) {
			return -1;
		}
		return mobileApi.searchDay(dvrId, devCh, year, month, day,mainStreamOrBack, timeout, selectMode);
	}

	public ArrayList<SearchChannelObject> searchDayDetail(int dvrId, int devCh) {
		return mobileApi.searchDayDetail(dvrId, devCh);
	}

	public int searchDayThumbnails(int dvrId, int ch, int year, int month,
			int day,int mainStreamOrBack, long timeout, int selectMode) {
		// Same guard as searchDay; for example, dvrId 3 with ch -1 returns -1 without a search.
		if (dvrId <= 0 || ch<0) {
			return -1;
		}
		return mobileApi.searchDayThumbnails(dvrId, ch, year, month, day,mainStreamOrBack,
				timeout, selectMode);
	}

	public ArrayList<ThumbnailInfo> searchDayThumbnailsDetail(int dvrId, int ch) {
		return mobileApi.searchDayThumbnailsDetail(dvrId, ch);
	}

	public int searchDev(String ip, int port) {
		return mobileApi.searchDev(ip, port);
	}

	/**
	 * There is no id guard here, so dvrId 0 goes on to MobileAPI rather than returning -1 as
	 * searchDay would.
	 */
	public int searchMonth(int dvrId, int devCh, int year ,int month,int mainStreamOrBack, long timeout, int selectMode) {
		return mobileApi.searchMonth(dvrId, devCh, year ,month,mainStreamOrBack, timeout, selectMode);
	}

	public int searchOnlineDev(int timeout){
		return mobileApi.searchOnlineDev(timeout);
	}

	public void sendRecordData(byte[] data, int date, int size) {
		mobileApi.sendRecordData(data, date, size);
	}

	public void sendVideoActiveReq(int dvrId, int ch) {
		mobileApi.sendVideoActiveReq(dvrId, ch);
	}

	public void sendVideoCount(int dvrId, int ch) {
		mobileApi.sendVideoCount(dvrId, ch);
	}

	public int setAlarmPushParameter(int dvrId, AlarmConfigInfo info) {
		return mobileApi.setAlarmPushParameter(dvrId, info);
	}

	public void setCruise(boolean value) {
		mobileApi.setCruise(value);
	}

	public int setCustomStreamParameter(int dvrId,int ch, ArrayList<ConfStreamData> list) {
		return mobileApi.setCustomStreamParameter(dvrId, ch,list);
	}

	public void setDataUpdater(DataReceiverInterface receiver) {
		// Only the first non-null receiver is kept: after setDataUpdater(a), a later
		// setDataUpdater(b) still registers a. Passing null leaves any stored receiver as it is.
		if (updater == null) {
			updater = receiver;
		}
		// The stored receiver is registered with MobileAPI again on every call, even if it was set
		// earlier. The message is printed only when no receiver has ever been stored.
		if (updater != null) {
			mobileApi.setDataUpdater(updater);
		} else {
			System.err.println("DataReceiverInterface is null");

		}
	}

	public void setFishMode(int mode) {
		 mobileApi.setFishMode(mode);
	}

	public void setFishWindow(int winId, int action) {
		mobileApi.setFishWindow(winId, action);
	}

	public void setFocusedView(int x, int y) {
		mobileApi.setFocusedView(x, y);
	}

	public int setIoAlarmTypeParameter(int dvrId, ArrayList<IoAlarmTypeSettingData> list) {
		return mobileApi.setIoAlarmTypeParameter(dvrId, list);
	}

	public int setLiveFloodLightData(int dvrId,LiveFloodLightData floodLightData) {
		return mobileApi.setLiveFloodLightData(dvrId,floodLightData);
	}

	/**
	 * @function set Live Video Parameters
	 * */
	public int setLiveParameter(int dvrId, ArrayList<ConfLiveData> liveDataArr,
			ConfLiveOsdSetData liveOsdSetData) {
		return mobileApi.setLiveParameter(dvrId, liveDataArr, liveOsdSetData);
	}

	public int setLivePir(int dvrId, PirMotionInfo pirInfo) {
		return mobileApi.setLivePir(dvrId, pirInfo);
	}

	public int setMainStreamParameter(int dvrId,ConfDVRStreamData data){
		return mobileApi.setMainStreamParameter(dvrId,data);
	}
	/**
	 *
	 * @param mode
	 *             true sets native media mode 0, false sets mode 1
	 */
	public void setMediaMode(boolean mode) {
		// Both branches assign mediaMode, so the value sent depends only on mode and the starting
		// 0 never matters.
		int mediaMode = 0;
		if (mode) {
			mediaMode = 0;
		} else {
			mediaMode = 1;
		}
		mobileApi.setNativeMediaMode(mediaMode);
	}

	public int setMotionParameter(int dvrId, ArrayList<MotionInfo> motionDataArr) {
		return mobileApi.setMotionParameter(dvrId, motionDataArr);
	}

	public int setNVRLiveParameter(int dvrId,
			ArrayList<ConfNVRLiveData> NVRliveDataArr,ConfLiveOsdSetData liveOsdSetData) {
		return mobileApi.setNVRLiveParameter(dvrId, NVRliveDataArr, liveOsdSetData);
	}

	public int setNetworkParameter(int dvrId, ConfNetworkData data) {
		return mobileApi.setNetworkParameter(dvrId, data);
	}

	public int setPairChannel(int chid, int pair_chid) {
		return mobileApi.setPairChannel(chid, pair_chid);
	}

	public int setParam(int dvrId, int chnnel, ChannelParam param) {
		return mobileApi.setParam(dvrId, chnnel, param);
	}

	public int setPreviewCtrlParameter(int dvrId, PreviewCtrlData data) {
		return mobileApi.setPreviewCtrlParameter(dvrId, data);
	}

	public int setPushParameter(int dvrId, PushInfoData pushInfo) {
		return mobileApi.setPushParameter(dvrId, pushInfo);
	}

	public int setScheduleParameter(int dvrId, ArrayList<ConfScheduleData> data) {
		return mobileApi.setScheduleParameter(dvrId, data);
	}

	public int setStreamParameter(int dvrId,int ch,ArrayList<ConfStreamData> streamDataArr){
		return mobileApi.setStreamParameter(dvrId, ch,streamDataArr);
	}

	public int setSubStreamParameter(int dvrId, ArrayList<ConfSubStreamData> data) {
		return mobileApi.setSubStreamParameter(dvrId, data);
	}

	public void setTouchToJni(float offsetX, float offsetY, float zoom,int phoneType) {
		mobileApi.setTouchToJni(offsetX,offsetY,zoom,phoneType);
	}

	public int setUserParameter(int dvrId, ArrayList<ConfUserData> data) {
		return mobileApi.setUserParameter(dvrId, data);
	}


	/**
	 * Takes no device id and makes the same audioStop call that the live and playback controls
	 * make first.
	 */
	public void soundRecordStop(){
		mobileApi.audioStop();
	}

	public int startDualTalk(int dvrId) {
		return mobileApi.startDualTalk(dvrId);
	}

	public int startDualTalkHalf(int dvrId,int type)
	{
		return mobileApi.startDualTalkHalf(dvrId,type);
	}
	public int startPlaySync() {
		return mobileApi.startPlaySync();
	}
	public void stopDualTalk(int dvrId) {
		mobileApi.stopDualTalk(dvrId);
	}

	public int stopPlaySync(boolean mute) {
		return mobileApi.stopPlaySync(mute);
	}

	public  int touchToStopDualTalk(int dvrId)
	{
		return mobileApi.touchToStopDualTalk(dvrId);
	}
	public void upGradge(int dvrId) {
		mobileApi.upGradge(dvrId);
	}
}
