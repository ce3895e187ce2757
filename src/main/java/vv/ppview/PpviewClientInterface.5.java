package vv.ppview;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.HashMap;

import vv.android.params.CAudioParams;
import vv.android.params.CVideoStreamParams;
import vv.android.params.CVoiceParams;
import vv.android.params.PlaybackGetDateListItem;
import vv.android.params.PlaybackGetMinListItem;
import vv.jnilib.onviflib;
import vv.jnilib.pushlib;
import vv.tool.gsonclass.c2d_netif_info;
import vv.tool.gsonclass.c2d_rec_schedules;
import vv.tool.gsonclass.c2d_setPreConnectUUID;
import vv.tool.gsonclass.item_alarm_cfg;
import vv.tool.gsonclass.item_c2devents;
import vv.tool.gsonclass.item_sdcard_info;
import vv.tool.gsonclass.item_wifi;
import vv.tool.tool.PollingService;
import vv.tool.tool.PollingUtils;

public class PpviewClientInterface {	
	private ArrayList<OnDevConnectCallbackListener> g_connect_callback_array;
	
	private HashMap<String, Integer> replayerHashMap = new HashMap<String, Integer>();
	
	private onviflib onvif_zxy = onviflib.getInstance();
    
	
	private class push_uninit_thread implements Runnable {

		@Override
		public void run() {
			// Only one push uninit runs at a time under pushlock. The unlock is not in a finally
			// block, so an exception from the callback leaves pushlock held and blocks every later
			// holder.
			pushlock.lock();
			int ret = pushlib.getInstance().pushUninit();

			// The listener is read inside the worker thread, so a callback set after push_uninit
			// returns can still receive the result.
			if(onC2sVVPushCallback != null) {
				// The native uninit reports success as 0, but listeners receive 200 for success.
				// Any other code passes through unchanged.
				if(ret == 0) {
					ret = 200;
				}
				onC2sVVPushCallback.on_c2s_pushUnInitCallBack(ret);	
			}
			
			pushlock.unlock();
		}
		
	}
	
	/**
	 * 解绑push
	 */
	public int push_uninit(Context context) {
		// Uninit runs on its own thread, so this method returns 0 at once. The real outcome
		// reaches the caller only through on_c2s_pushUnInitCallBack.
		new Thread(new push_uninit_thread()).start();
		
		// Polling stops right away, without waiting for the background uninit to finish.
		PollingUtils.stopPollingService(context, PollingService.class, "PollingService");
		return 0;
	}

	public int rePlayerIsRecording(String uuid, int playerindex) {
		int ret = 1;
		// The key is the uuid text followed directly by the player index, with no separator. For
		// example, "ab" with index 12 and "ab1" with index 2 both give "ab12" and map to the same
		// handle.
		String key = uuid + playerindex;
		// An unknown key reports 1 here, while start and stop report -1 for the same case. Callers
		// must not treat 1 as proof that a handle exists.
		if (!replayerHashMap.containsKey(key)) {
			return ret;
		}
		// Unboxing is safe here because containsKey has just passed. A null value stored under the
		// key would still throw.
		int handle = replayerHashMap.get(key);
		ret = onvif_zxy.rePlayerIsRecording(handle);
		return ret;
	}

	public int rePlayerStartRec(String uuid, int playerindex, String usr, String pass, int port) {
		// -1 is returned when no replay handle is registered for this uuid and index. Otherwise
		// the native result is returned unchanged.
		int ret = -1;
		String key = uuid + playerindex;
		if (!replayerHashMap.containsKey(key)) {
			return ret;
		}
		int handle = replayerHashMap.get(key);
		ret = onvif_zxy.rePlayerStartRec(handle, usr, pass, port);
		return ret;
	}

	public int rePlayerStopRec(String uuid, int playerindex) {
		int ret = -1;
		String key = uuid + playerindex;
		if (!replayerHashMap.containsKey(key)) {
			return ret;
		}
		int handle = replayerHashMap.get(key);
		ret = onvif_zxy.rePlayerStopRec(handle);
		return ret;
	}
	
	
	public int reboot(long sessionid) {

		int ret = onvif_zxy.reboot(sessionid);

		return ret;

	}

	/**
	 * 录像回放创建播放器
	 * 
	 * @param Player_index
	 */
	public int recPlayerCreate(int Player_index) {
		return onvif_zxy.recPlayerCreate(Player_index);
	}
	
	/**
	 * 启动指定录像回放
	 * 
	 * @param Player_index
	 * @param setupurl
	 */
	public int recPlayerStart(int Player_index, String setupurl) {
		return onvif_zxy.recPlayerStart(Player_index, setupurl);
	}

	/**
	 * 停止录像回放
	 */
	public int recPlayerStop(int Player_index) {
		return onvif_zxy.recPlayerStop(Player_index);
	}	

	public int recPlayerSeek (int Player_index, int millisecond) {
		return onvif_zxy.recPlayerSeek(Player_index, millisecond);
	}
	
	/**
	 * 获取视频帧
	 */
	public int recPlayerGetVideoFrame(int Player_index, CVideoStreamParams pVideoFrameParam, byte[] pVideoBuf, 
			byte[] pSPS, byte[] pPPS, int nEdgeLen, int nEdgeTop) {
		return onvif_zxy.recPlayerGetVideoFrame(Player_index, pVideoFrameParam, pVideoBuf, pSPS, pPPS, nEdgeLen, nEdgeTop);
	}
	
	public int recPlayerGetVideoFrameOrgi(int Player_index, CVideoStreamParams pVideoFrameParam, byte[] pVideoBuf) {
		return onvif_zxy.recPlayerGetVideoFrameOrgi(Player_index, pVideoFrameParam, pVideoBuf);
	}

	public int recPlayerGetAudioFrame(int Player_index, CAudioParams pAudioFrameParam, byte[] pAudioBuf) {
		return onvif_zxy.recPlayerGetAudioFrame(Player_index, pAudioFrameParam, pAudioBuf);
	}
	
	/**
	 * 释放播放器
	 */
	public int recPlayerRelease(int Player_index) {
		return onvif_zxy.recPlayerRelease(Player_index);
	}
	

	
	//开始保存MP4文件
	//pFilePath:文件路径
	//nStreamType:流类型
	public long saveMp4Init(String pFilePath, int nStreamType)		
	{
		Log.e("DEBUG", "saveMp4Init");
		return onvif_zxy.vvMp4Init(pFilePath, nStreamType);		
	}

	//保存附加的视频参数
	//nCodecType：视频编码方式
	public int saveMp4CreateVideoTrack(long handler, int nCodecType, int nWidth, int nHeight)		
	{
		Log.e("DEBUG", "saveMp4CreateVideoTrack");
		return onvif_zxy.vvMp4CreateVideoTrack(handler, nCodecType, nWidth, nHeight);
	}

	//保存附加的音频参数
	//nCodecType：音频编码方式
	//nChannel；通道号
	//nBitsPerSample：采样位数
	public int saveMp4CreateAudioTrack(long handler, int nCodecType, int nSamplesPerSecond, int nChannel, int nBitsPerSample)		
	{
		Log.e("DEBUG", "saveMp4CreateAudioTrack");
		return onvif_zxy.vvMp4CreateAudioTrack(handler, nCodecType, nSamplesPerSecond, nChannel, nBitsPerSample);
	}

	//保存视频数据
	//pData：视频数据
	//nDataLength：视频数据长度
	public int saveMp4WriteVideo(long handler, byte[] pData, int nDataLength, long nTimestamp)		
	{
		return onvif_zxy.vvMp4WriteVideo(handler, pData, nDataLength, nTimestamp);
	}	

	//保存音频数据
	//pData：音频数据
	//nDataLength：音频数据长度
	public int saveMp4WriteAudio(long handler, byte[] pData, int nDataLength, long nTimestamp)		
	{
		return onvif_zxy.vvMp4WriteAudio(handler, pData, nDataLength, nTimestamp);
	}
	
	//关闭文件
	public int saveMp4UnInit(long handler)		
	{
		Log.e("DEBUG", "saveMp4UnInit");
		return onvif_zxy.vvMp4Uninit(handler);
	}

	
	
	/**
	 * Only one C2D listener is kept. Setting a new one replaces the old, and null clears it.
	 */
	private OnC2DCallbackListener m_c2d_callback = null;

	public interface OnC2DCallbackListener {
		void on_vv_search_dev_callback(String jsondata);

		void on_get_devinfo_callback(int status, String uuid, String jsondata);

		void on_bind_ip(int ret, long sessionID);

		void on_create_connect_ip(long userid, String uuid, String ip, Object userObj);
	}

	public void setOnC2DCallback(OnC2DCallbackListener callback) {
		m_c2d_callback = callback;
	}
	
	/**
	 * 发送音频sendaudio
	 */
	public int sendaudio(int type, byte[] audiobuf, int size) {
		return onvif_zxy.sendaudio(type, audiobuf, size);
	}
		
	/**
	 * 释放连接
	 */
	public long releaseConnect(long sessionID) {
		return onvif_zxy.releaseConnect(sessionID);
	}
	
	/**
	 * 切换 进入或退出app状态
	 */
	public int switchAppStatus(int is_bg) {
		return onvif_zxy.switchAppStatus(is_bg);
	}
	
	/**
	 * 非协议功能设置网络
	 */
	public int setnetifsettings(String domain_name, String ip, String dns) {
		// This overload passes a null gateway through to the native call.
		return onvif_zxy.setnetifsettings(domain_name, ip, null, dns);
	}	
	
	/**
	 * 非协议功能设置网络
	 */
	public int setnetifsettings(String domain_name, String ip, String gateway, String dns) {
		return onvif_zxy.setnetifsettings(domain_name, ip, gateway, dns);
	}
	
	/**
	 * 非协议功能停止设置网络
	 */
	public int stopsetnetifsettings() {
		return onvif_zxy.stopsetnetifsettings();
	}
	
	/**
	 * 非协议功能停止获取网络
	 */
	public int stopgetnetifsettings() {
		return onvif_zxy.stopgetnetifsettings();
	}
	
	/**
	 * 开始发现设备
	 */
	public int vv_startsearch(Context context) {
		// The multicast lock is created once and reused by both search methods and by
		// vv_stopsearch. The Context is only needed the first time.
		if(multicastLock == null) {
			WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			multicastLock = manager.createMulticastLock("multicast.test");
		}
		
		// Acquiring only when not held keeps one hold on the lock, so a single release in
		// vv_stopsearch is enough even after repeated searches.
		if(!multicastLock.isHeld()){
			multicastLock.acquire();
		}
		
		// The lock is acquired before the native search starts and stays held after a failing
		// return value, until vv_stopsearch.
		return onvif_zxy.startsearch();
	}

	/**
	 * 开始发现设备
	 */
	public int vv_startsearch_sm(Context context) {
		if(multicastLock == null) {
			WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			multicastLock = manager.createMulticastLock("multicast.test");
		}
		
		if(!multicastLock.isHeld()){
			multicastLock.acquire();
		}
		
		return onvif_zxy.startsearchSm();
	}		
	
	/**
	 * 停止设备发现
	 */
	public int vv_stopsearch() {
		// The native search stops first. The lock is released afterwards, and only if one exists
		// and is held, so calling this without a search is harmless.
		int ret = onvif_zxy.stopsearch();
		
		if(multicastLock != null){
			if(multicastLock.isHeld()){
				multicastLock.release();
			}
		}
		
		return ret;
	}
	
	public void startPlayInfo(String uuid) {
		// Each call starts a new PlayInfo thread. stopPlayInfo only clears the shared isPlay flag,
		// which affects all running instances together.
		new PlayInfo(uuid).start();
	}
	
	public void stopPlayInfo() {
		isPlay = false;
	}
	
	public int vv_voicetalk_start(long sessionid, int channel, String user, String pass) {
        return onviflib.getInstance().voicetalkstart(sessionid, channel, user, pass);
	}
	
    public int vv_voicetalk_getparam (CVoiceParams pParams) {
    	return onviflib.getInstance().voicetalkgetparam(pParams);
    }
	
    public int vv_voicetalk_get (byte[] sApbuf) {
    	return onviflib.getInstance().voicetalkget(sApbuf);
    }
	
    public int vv_voicetalk_send (byte[] sApbuf, int nDataSize) {
    	return onviflib.getInstance().voicetalksend(sApbuf, nDataSize);
    }
    
    public int vv_voicetalk_stop () {
    	return onviflib.getInstance().voicetalkstop();
    }
    
    /**
     * The modulator calls go straight to the native library without init checks. Call init before
     * modulate, get buffer or delete.
     */
    @Deprecated
    public void vvsonicModulatorInit () {
    	onviflib.getInstance().vvsonicModulatorInit();
    }
    
    @Deprecated
    public int vvsonicModulatorModulate (byte[] buf, int size) {
    	return onviflib.getInstance().vvsonicModulatorModulate(buf, size);
    }
    
    @Deprecated
    public int vvsonicModulatorDelete () {
    	return onviflib.getInstance().vvsonicModulatorDelete();
    }
  
    @Deprecated
    public int vvsonicModulatorGetBuffer (byte[] buf, int size) {
    	return onviflib.getInstance().vvsonicModulatorGetBuffer (buf, size);
    }
    
	@Deprecated
	public void release() {
		onvif_zxy.onvifuninit();
	}
	
	public void stop_push(Context context) {
		JPushInterface.stopPush(context);
	}
	
	public void resume_push(Context context) {
		JPushInterface.resumePush(context);
	}
	
	public void setOnGetUsrinfoByMobileCallback(OnGetUsrinfoByMobileCallback callback) {
		get_usrinfo_by_mobile_callback = callback;
	}
	
	public void setOnGetUsrinfoCallback(OnGetUsrinfoCallback callback) {
		get_usrinfo_callback = callback;
	}
	
	public void setOnUserCallback(OnUserCallbackListener callback) {
		m_user_callback = callback;
	}
	
	/**
	 * This sets the same field as setOnUserCallback, so whichever of the two is called last
	 * decides the listener.
	 */
	@Deprecated
	public void setOnResetPassCallback(OnUserCallbackListener callback) {
		m_user_callback = callback;
	}
	
	public void setOnC2sSetCamPrivateStatusCallback(OnC2sSetCamPrivateStatusCallback callback) {
		onC2sSetCamPrivateStatusCallback = callback;
	}	
	
	public void setOnC2sVVPushCallback(OnC2sVVPushCallback callback) {
		onC2sVVPushCallback = callback;
	}
	
	public void setOnC2sDisableCamAlertEventCallback(OnC2sDisableCamAlertEventCallback callback) {
		onC2sDisableCamAlertEvent = callback;
	}
	
	public void setOnC2sDisableCamLowPowerCallback(OnC2sDisableCamLowPowerCallback callback) {
		onC2sDisableCamLowPowerCallback = callback;
	}
	
	public void setOnDebugMsgCallback(OnDebugMsgCallbackListener callback) {
		m_debug_msg_callback = callback;
	}
	
	private OnC2dLocalAlarmCallback onC2dLocalAlarmCallback = null;
	
	public interface OnC2dLocalAlarmCallback {
		/**
		 *  获取本地侦测输入状态(是否状开)
		 * @param state
		 *  0	未知
		 *  1	开启
		 *  2	关闭 
		 */			
		void on_c2d_getLocalAlarmCallBack(int state);		
		
		/**
		 * 设置本地侦测输入状态(是否状开)
		 * @param code	code	0	未知
				  1	成功
				  2	失败
		 */
		void on_c2d_setLocalAlarmCallBack (int code, int state);
	}
	
	public void setOnC2dLocalAlarmCallback(OnC2dLocalAlarmCallback callback) {
		onC2dLocalAlarmCallback = callback;
	}	
	
	private OnC2dGetNetifCallback onC2dGetNetifCallback = null;
	
	/**
	 * Unlike the other C2D callbacks, success here is code 250, and info is only meaningful on
	 * success.
	 */
	public interface OnC2dGetNetifCallback {
		/**
		 *  获取网络信息
		 * @param code 250-成功
		 * @param info 成功时有效
		 */			
		void on_c2d_getNetifCallBack(int code, c2d_netif_info info);		
	}
	
	public void setOnC2dGetNetifCallback(OnC2dGetNetifCallback callback) {
		onC2dGetNetifCallback = callback;
	}	
	
	public void setOnC2dSetNetifCallback(OnC2dSetNetifCallback callback) {
		onC2dSetNetifCallback = callback;
	}	
	
	private OnC2dScanWifiCallback onC2DScanWifiCallback = null;
	
	public interface OnC2dScanWifiCallback {
		/**
		 * 搜地WIFI列表的完整返回包
		 */			
		void on_c2d_scanWifiListCallBack(int code, item_wifi m_item_wifi);
	}
	
	public void setOnC2DScanWifiCallback (OnC2dScanWifiCallback callback) {
		onC2DScanWifiCallback = callback;
	}	
	
	private OnC2dRectrlScheduleCallback onC2dRectrlScheduleCallback = null;
	
	public interface OnC2dRectrlScheduleCallback {
		/**
		 *  录像时间策略
		 * @param c2d_webType
		 *  枚举：
		 *  1	全天
		 *  2	侦测
		 */			
		void on_c2d_getRectrlScheduleCallBack(int c2d_webType, c2d_rec_schedules schedule);		
		
		/**
		 * 设置录像时间策略
		 * @param code 
		 *  枚举：0	未知	
		 *  1	成功
		 *  2	失败
		 */
		void on_c2d_setRectrlScheduleCallBack (int code, c2d_rec_schedules schedule);
	}
	
	public void setOnC2dRectrlScheduleCallback(OnC2dRectrlScheduleCallback callback) {
		onC2dRectrlScheduleCallback = callback;
	}		
	
	private OnC2dEventCallback onC2dEventCallback = null;
	
	public interface OnC2dEventCallback {
		/**
		 * 获取事件日志
		 * @param code 枚举：
		 * 	0	未知
		 *  1	成功
		 *  2	失败 
		 */			
		void on_c2d_getEventLogCallBack(int code, ArrayList<item_c2devents> evects);		
		
		/**
		 * 获取事件图片的绝对路径
		 * @param code 
		 * 枚举：0	未知	
		 *  1	成功
		 *  2	失败
		 */
		void on_c2d_getEventPicCallBack (int code, String filePath, int position);
	}
	
	public void setOnC2dEventCallback(OnC2dEventCallback callback) {
		onC2dEventCallback = callback;
	}		
	
	private OnC2dSDCardCallback onC2dSDCardCallback = null;
	
	public interface OnC2dSDCardCallback {
		/**
		 * 获取SD卡状态
		 * @param state 
		 *  0	异常
		 *  1	正常
		 */			
		void on_c2d_getSdcardInfoCallBack (int state, item_sdcard_info m_item_sdcard_info);		
		
		/**
		 * 格式化SD卡
		 * @param code 
		 *  0	未知
		 *  1	成功
		 *  2	失败
		 */
		void on_c2d_formatSdcardCallBack(int code);	
		
		/**
		 * 格式化SD卡查询格式化状态
		 * @param code 
		 *  0	未知
		 *  1	成功
		 *  2	失败
		 */
		void on_c2d_formatSdcardProCallBack(int code);
	}
	
	public void setOnC2dSDCardCallback(OnC2dSDCardCallback callback) {
		onC2dSDCardCallback = callback;
	}		
	
	private OnC2dAlarmCfgCallback onC2dAlarmCfgCallback = null;
	
	public interface OnC2dAlarmCfgCallback {
		/**
		 * 获取报警参数
		 * @param code 
		 * 	0表示未知
		 *  1表示成功
		 *  2表示失败 */			
		void on_c2d_getAlarmCfgCallBack (int code, item_alarm_cfg m_item_alarm_cfg);		
		
		/**
		 * 设置报警参数
		 * @param code 
		 * 	0	未知
		 *  1	成功
		 *  2	失败
		 */
		void on_c2d_setAlarmCfgCallBack(int code, item_alarm_cfg m_alarm_cfg);	
	}
	
	public void setOnC2dAlarmCfgCallback(OnC2dAlarmCfgCallback callback) {
		onC2dAlarmCfgCallback = callback;
	}		
	
	private OnC2dCustomerCmdCallback onC2dCustomerCmdCallback = null;
	
	public interface OnC2dCustomerCmdCallback {
		/**
		 * 发送自定义命令
		 * @param code 
		 *  0	未知 
		 *  1	ok
		 *  2	failed
		 */			
		void on_c2d_sendCallBack (int code);		
	}
	
	public void setOnC2dCustomerCmdCallback(OnC2dCustomerCmdCallback callback) {
		onC2dCustomerCmdCallback = callback;
	}	
	
	private OnC2sFriendCallback onC2sFriendCallback = null;
	
	public void setOnC2sFriendCallback(OnC2sFriendCallback callback) {
		onC2sFriendCallback = callback;
	}	
	
	private OnC2dSensorCallback onC2dSensorCallback = null;
	
	public void setOnC2dSensorCallback(OnC2dSensorCallback callback) {
		onC2dSensorCallback = callback;
	}	
	
	private OnC2dImageMirrorCallback onC2dImageMirrorCallback = null;
	public interface OnC2dImageMirrorCallback {
		/**
		 * 默认设备不支持
		 * getType  0一级 1二级	
		 * 获取图片反转参数Type
		 */			
		void on_c2d_getImageMirrorCallBack(int value, int getType);	
		/**
		 * setType 0一级 1二级
		 * code 0未知 1成功 2失败
		 * 设置图片反转
		 */
		void on_c2d_setImageMirrorCallBack(int code, int setType);	
	}
	
	public void setOnC2dImageMirrorCallback(OnC2dImageMirrorCallback callback) {
		onC2dImageMirrorCallback = callback;
	}
	
	
	private OnC2dFisheyeTypeCallback onC2dFisheyeTypeCallback = null;
	public interface OnC2dFisheyeTypeCallback {
		/**
		 * 默认设备不支持
		 * 获取鱼眼类型
		 */			
		void on_c2d_getFisheyeTypeCallBack(int gettype, int code);	
		/**
		 * code 0未知 1成功 2失败
		 * 设置鱼眼类型
		 */
		void on_c2d_setFisheyeTypeCallBack(int settype, int code);	
	}
	
	public void setOnC2dFisheyeTypeCallback(OnC2dFisheyeTypeCallback callback) {
		onC2dFisheyeTypeCallback = callback;
	}
	
	private OnC2dPlaybackGetCapCallback onC2dPlaybackGetCapCallback = null;
	
	public interface OnC2dPlaybackGetCapCallback {
		/**
		 * 获取回放能力
		 */
		void on_c2d_PlaybackGetCap(int code, String cap);
	}
	
	public void setOnC2dPlaybackGetCapCallback(OnC2dPlaybackGetCapCallback callback) {
		onC2dPlaybackGetCapCallback = callback;
	}
	
	private OnC2dPlaybackGetDateListCallback onC2dPlaybackGetDateListCallback = null;
	
	public interface OnC2dPlaybackGetDateListCallback {
		/**
		 * 获取回放日期列表
		 */
		void on_c2d_PlaybackGetDateList(int code, ArrayList<PlaybackGetDateListItem> list);
	}
	
	public void setOnC2dPlaybackGetDateListCallback(OnC2dPlaybackGetDateListCallback callback) {
		onC2dPlaybackGetDateListCallback = callback;
	}
	
	private OnC2dPlaybackGetMinListCallback onC2dPlaybackGetMinListCallback = null;
	
	public interface OnC2dPlaybackGetMinListCallback {
		/**
		 * 获取回放分钟列表
		 */
		void on_c2d_PlaybackGetMinList(int code, ArrayList<PlaybackGetMinListItem> list);
	}
	
	public void setOnC2dPlaybackGetMinListCallback(OnC2dPlaybackGetMinListCallback callback) {
		onC2dPlaybackGetMinListCallback = callback;
	}
	
	public interface OnDevConnectCallbackListener {
		/**
		 * 设备连接回调
		 */
		void on_connect_callback(int ret, long sessionid, int param);
	}
	
	/**
	 * Listeners are added to a list rather than replacing one another, so each must be removed
	 * with removeOndevConnectCallback. Adding the same listener twice makes it run twice, and one
	 * remove takes out one copy. The list is never created in this class, so it must exist before
	 * these are called.
	 */
	public void setOndevConnectCallback(OnDevConnectCallbackListener callback) {
		g_connect_callback_array.add(callback);
	}
	
	/**
	 * remove uses equals, which by default is identity, so pass the same instance that was added.
	 */
	public void removeOndevConnectCallback(OnDevConnectCallbackListener callback) {
		g_connect_callback_array.remove(callback);
	}

	public void setOnCamListCallback(OnCamListCallbackListener callback) {
		m_camlist_callback = callback;
	}	
	
	public void setOnCamListExCallback(OnCamListExCallbackListener callback) {
		m_camlistEx_callback = callback;
	}	
	
	public void setOnCamListSPCallback(OnCamListSPCallbackListener callback) {
		m_camlistSP_callback = callback;
	}
	
	public void setOnC2sGetCamShareReqCountCallback(OnC2sGetCamShareReqCountCallback callback) {
		onC2sGetCamShareReqCountCallback = callback;
	}	
	
	public void setOnC2sRequestShareCallback(OnC2sRequestShareCallback callback) {
		onC2sRequestShareCallback = callback;
	}	
	
	public void setOnC2sShareCallback(OnC2sShareCallback callback) {
		onC2sShareCallback = callback;
	}	
	
	public void setOnDevListCallback(OnDevListCallbackListener callback) {
		m_devlist_callback = callback;
	}	
	
	public void setOnDevListSPCallback(OnDevListSPCallbackListener callback) {
		m_devlistSP_callback = callback;
	}	
	
	public void setOnDevSetCallback(OnDevSetCallbackListener callback) {
		m_dev_set_callback = callback;
	}	
	
	public void setOnDevDeleteCallback(OnDeleteDevCallbackListener callback) {
		m_dev_delete_callback = callback;
	}	
	
	public void setOnGetDevinfoCallback(OnGetDevInfoCallbackListener callback) {
		m_getdevinfo_callback = callback;
	}	
	
	public void setOnRegisterCallback(OnRegisterCallbackListener callback) {
		m_register_callback = callback;
	}
	
	public void setOnRegisterTypeCallback(OnRegisterTypeCallbackListener callback) {
		m_registertype_callback = callback;
	}	
	
	public void setOnCamListChangeCallback(OnCamListChangeCallbackListener callback) {
		m_camlist_change_callback = callback;
	}
	
	public void setOnGetAndCheckPicCodeCallback(OnGetAndSetPicCodeCallback callback) {
		m_getAndCheckPic_callback = callback;
	}	
	
	public void setOnC2sGetDevFirmwareInfoCallback(OnC2sGetDevFirmwareInfoCallback callback) {
		onC2sGetDevFirmwareInfoCallback = callback;
	}	
	
	public void setOnC2dUpgradeFirmwareCallback(OnC2dUpgradeFirmwareCallback callback) {
		onC2dUpgradeFirmwareCallback = callback;
	}	
	
	public void setOnDevNetIfCallback(OnDevNetIfCallbackListener callback) {
		m_dev_netif_callback = callback;
	}
	
	public void setOnC2dTimeZoneCallback(OnC2dTimeZoneCallback callback) {
		onC2dTimeZoneCallback = callback;
	}	
	
	public void setTransparentCallbackListener(OnTransparentCallbackListener callback) {
		onTransparentCallbackListener = callback;
	}
	
	/**
	 * sessionid is an int here, but other session calls take a long. Values above the int range
	 * cannot be passed.
	 */
	public int setRtspClientFramerate (int sessionid, int FrameRate) {
		return onvif_zxy.setRtspClientFramerate(sessionid, FrameRate);
	}	
	
	public int setPreConnectUUIDs(c2d_setPreConnectUUID pConnectUUIDs) {
		
		// The PreConnect UUIDs go to the native layer as Gson JSON of the object's fields. A null
		// argument is serialized as the text "null".
		Gson mGson = new GsonBuilder().create();
		String json_setPreConnectUUID = mGson.toJson(pConnectUUIDs);
		
		return onvif_zxy.setPreConnectUUIDs(json_setPreConnectUUID);
	}
	
	/**
	 * Each transparent channel call uses the Ex native variant for the given session.
	 */
	public int trchlOpen(long sessionid) {
		return onvif_zxy.trchlOpenEx(sessionid);
	}
	
	public int trchlClose(long sessionid) {
		return onvif_zxy.trchlCloseEx(sessionid);
	}
	
	public int trchlSend(long sessionid, byte[] data, int size) {
		return onvif_zxy.trchlSendEx(sessionid, data, size);
	}
}
