package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vv.android.params.CAudioParams;
import vv.android.params.CVideoStreamParams;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.EventListItem;
import vv.tool.gsonclass.cam_item;
import vv.tool.gsonclass.dev_item_sp;
import vv.tool.gsonclass.group_item;
import vv.tool.gsonclass.item_cams;
import vv.tool.gsonclass.s2c_get_dev_list_sp;
import vv.tool.share.CShareData;

// 播放器和回放器句柄按 设备ID+通道号 缓存
public class PpviewClientInterface {
    private static final String TAG = PpviewClientInterface.class.getSimpleName();
    private static PpviewClientInterface instance = null;
    private HashMap<String, Integer> playerHashMap = new HashMap<>();
    private HashMap<String, Integer> replayerHashMap = new HashMap<>();

    private OnC2DCallbackListener m_c2d_callback = null;

    private boolean bInited = false;
    CShareData mSharedData = CShareData.getInstance();
    private onviflib onvif_zxy = onviflib.getInstance();
    private boolean bJniInited = false;

    private ArrayList<OnDevConnectCallbackListener> g_connect_callback_array;

    // 设备列表变更的回调接口
    private OnS2cDevListChangedCallback onS2cDevListChangedCallback = null;
    // 设备的状态变更回调接口
    private OnS2cDevStatusCallback onS2cDevStatusCallback = null;
    // 登陆结果反馈的回调
    private OnC2sLoginCallback onC2sLoginCallback = null;
    private OnC2sGetUnreadEventCountCallback onC2sGetUnreadCount = null;
    private OnC2sGetNewEventListCallback onC2sGetNewEventList = null;
    private OnC2sGetEventListCallback onC2sGetEventList = null;
    private OnC2sSetAllEventsReadedCallback onC2sSetAllEventsReaded = null;
    private OnC2sGetCamNewEventListCallback onC2sGetCamNewEventList = null;
    private OnC2sGetCamEventListCallback onC2sGetCamEventList = null;
    private OnC2sGetCamAlertStatusCallback onC2sGetCamAlertStatusCallback = null;
    private OnC2sSetCamAlertStatusCallback onC2sSetCamAlertStatusCallback = null;
    private OnS2CPushCallback onS2CPushCallback = null;
    // 服务器推送的设备事件
    private OnS2cEventCallback onS2cEventCallback = null;
    // 事件图片上传成功的回调通知
    private OnS2cEventPicUploadedCallback onS2cEventPicUploadedCallback = null;
    // 相机列表变更
    private OnS2cCamListChangedCallback onS2cCamListChangedCallback = null;
    // 相机报警状态变更
    private OnS2cCamAlertStatusChangedCallback onS2cCamAlertStatusChangedCallback = null;
    private OnC2dP2pStateCallback onC2dP2pStateCallback = null;

    public static synchronized PpviewClientInterface getInstance() {
        if (instance == null) {
            instance = new PpviewClientInterface();
        }
        return instance;
    }

    /**
     * Runs the native setup and registers the message callback only once; it also creates the
     * connect listener list, which stays null until this has run.
     */
    private void init() {
        if (!bJniInited) {
            onvif_zxy.onvifinit();
            onvif_zxy.setOnMessageCallback(onMessageCallback);
            g_connect_callback_array = new ArrayList<OnDevConnectCallbackListener>();
            bJniInited = true;
        }
    }


    /**
     * 将设备列表中的设备ID、帐号和密码加密后重新序列化
     * @param devList 设备列表（原始数据）
     * @return 整理后的设备列表
     */
    private String encode_dev_list_sp(String devList) {
        // Returns null for null input, for JSON that Gson parses to null, and when serialization
        // yields null; null entries in the list are skipped and left unchanged.
        if (devList == null) return null;
        Gson mGson = new GsonBuilder().create();
        s2c_get_dev_list_sp devs = mGson.fromJson(devList, s2c_get_dev_list_sp.class);
        if (devs == null) return null;
        if (devs.devs != null) {
            for (dev_item_sp dev : devs.devs) {
                if (dev != null) {
                    // The user and password are read before any field is overwritten, so each
                    // encrypt call gets the plain value.
                    String dev_user = dev.dev_user;
                    String dev_pass = dev.dev_pass;
                    dev.dev_id = onvif_zxy.c2sencrypt(dev.dev_id);
                    dev.dev_user = onvif_zxy.c2sencrypt(dev_user);
                    dev.dev_pass = onvif_zxy.c2sencrypt(dev_pass);
                }
            }
        }
        String retval = mGson.toJson(devs);
        if (retval == null) return null;
        return retval;
    }

    /**
     * Walks the group tree depth first, decrypting the user and password of every camera in place
     * with skey; null groups, null camera lists and null entries are skipped.
     */
    private void parse_groupitem(group_item mgroupitem, String skey){
        if (mgroupitem == null) return;
        if (mgroupitem.cams != null) {
            for (cam_item mcam : mgroupitem.cams) {
                if (mcam != null) {
                    String dev_user = mcam.dev_user;
                    String dev_pass = mcam.dev_pass;
                    mcam.dev_user = onvif_zxy.s2cdecrypt(dev_user, skey);
                    mcam.dev_pass = onvif_zxy.s2cdecrypt(dev_pass, skey);
                }
            }
        }
        if (mgroupitem.groups != null) {
            for (group_item mgroup : mgroupitem.groups) {
                if (mgroup != null) {
                    parse_groupitem(mgroup, skey);
                }
            }
        }
    }

    /**
     * 去除字符串中的空格、回车、换行符、制表符，null返回空串
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            // The first alternative, \s*, already matches tabs, carriage returns and line feeds,
            // and it can match empty text; replacing empty matches with "" has no effect, so only
            // whitespace is removed.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 在后台线程绑定设备，结果通过on_bind_ip回调
     */
    public int Bind(final long m_hconnector, final String m_svraddr, final String m_devName, final String m_devUser, final String m_devPass, final String m_binduser, final String m_bindpass, final int m_onvifport) {
     // Returns 0 at once; the real bind result only arrives later on the worker thread through
     // on_bind_ip, and m_c2d_callback must be set before the thread runs.
     new Thread(
     new Runnable() {
     public void run() {
     int result = onvif_zxy.bind(m_hconnector, m_svraddr, m_devName, m_devUser, m_devPass, m_binduser, m_bindpass, m_onvifport);
            m_c2d_callback.on_bind_ip(result,m_hconnector);
     }
     }).start();
        return 0;
    }

    /**
     * 带语言参数在后台线程绑定设备，端口固定为80，结果通过on_bind_ip回调
     */
    public int Bind_Lang(final long m_hconnector, final String m_svraddr, final String m_devName, final String m_devUser, final String m_devPass, final String m_binduser, final String m_bindpass, final String m_lang) {
        new Thread(
                new Runnable() {
                    public void run() {
                        // Unlike Bind, the port is always 80 here and no port argument is taken.
                        int result = onvif_zxy.bindLang(m_hconnector, m_svraddr, m_devName, m_devUser, m_devPass, m_binduser, m_bindpass, 80, m_lang);
                        m_c2d_callback.on_bind_ip(result, m_hconnector);
                    }
                }).start();
        return 0;
    }

    /**
     * 在后台线程创建IP直连连接，结果通过on_create_connect_ip回调
     */
    public long CreateConnectIP(final String m_devIP,final String m_devUser,final String m_devPass,final Object m_userTag) {
         // The 0 returned here is not a connection handle; the handle comes later through
         // on_create_connect_ip along with the user, password and tag that were passed in.
         new Thread(
         new Runnable() {
         public void run() {
                 long result = onvif_zxy.createConnectIP(m_devIP, m_devUser, m_devPass);
            m_c2d_callback.on_create_connect_ip(result,m_devUser,m_devPass,m_userTag);
         }
		}).start();
        return 0;
    }

    public int CreatePlayer(String deviceID, String devUser, String devPass, int cid, int sid) {
        // The cache key is the device ID with the channel number appended, so "ab1"+2 and "ab"+12
        // both become "ab12" and share one player; every lookup below builds the key the same way.
        String playerKey = deviceID+cid;
        int handler;
        if (!playerHashMap.containsKey(playerKey)) {
            handler = onvif_zxy.CreatePlayer(deviceID, devUser, devPass, cid, sid);
            // Only positive handles are cached; a zero or negative result is returned to the
            // caller but not stored, so the next call tries to create the player again.
            if (handler > 0) {
                playerHashMap.put(playerKey, handler);
            }
        } else {
            // A cached player is returned as is, and sid is ignored, so asking for a different
            // stream on the same device and channel reuses the existing handle.
            handler = playerHashMap.get(playerKey);
        }
        return handler;
    }

    /**
     * 通过IP方式创建播放器句柄
     * @param deviceID 用作播放器键的设备ID
     * @param deviceIP IP相机IP
     * @param devUser IP相机用户名
     * @param devPass IP相机密码
     * @param cid 通道号
     * @param sid 码流号
     * @return int 句柄
     */
    public int CreatePlayerIP(String deviceID, String deviceIP, String devUser, String devPass, int cid, int sid) {
        // The key uses deviceID, not deviceIP, so a player created here and one from CreatePlayer
        // for the same ID and channel share one slot.
        String playerKey = deviceID+cid;
        int handler;
        if (!playerHashMap.containsKey(playerKey)) {
            handler = onvif_zxy.CreatePlayerIP(deviceIP, devUser, devPass, cid, sid);
            if (handler > 0) {
                playerHashMap.put(playerKey, handler);
            }
        } else {
            handler = playerHashMap.get(playerKey);
        }
        return handler;
    }

    public int GetAudioFrame(int handle, int nLutBufId, CAudioParams audioParams, byte[] dataBuf) {
        return onvif_zxy.GetAudioFrame(handle, nLutBufId, audioParams, dataBuf);
    }

    public int GetAudioStatus(String m_devID, int cid) {
        String playerKey = m_devID + cid;
        int handler;
        // A return of 1 means no player is cached for this device and channel; callers cannot tell
        // it apart from a native result of 1.
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = playerHashMap.get(playerKey);
        }
        return onvif_zxy.GetAudioStatus(handler);
    }


    /**
     * 获取视频帧
     */
    public int GetVideoFrame(int nLutBufId, int cid, CVideoStreamParams videoStreamParams, byte[] dataBuf, byte[] headBuf, byte[] timeBuf, int nOptCode, int nMaxSize) {
        return onvif_zxy.GetVideoFrame(nLutBufId, cid, videoStreamParams, dataBuf, headBuf, timeBuf, nOptCode,
                nMaxSize);
    }

    public int PlayerHasAudio(String m_devID, int cid) {
        int handler;
        String playerKey = m_devID + cid;
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = playerHashMap.get(playerKey);
        }
        return onvif_zxy.PlayeHasAudio(handler);
    }

    /**
     * 发送云台指令
     *
     * @return 找不到播放器时返回1，否则为底层返回值
     */
    public int PlayerPtz(String m_devID, int cid, int sid, int ctrlcmd, int x, int y) {
        // handlerCount stays 0 when no player is found, so the log line below then shows handler=0
        // and the method returns 1.
        int handlerCount = 0;
        int result = 1;
        String playerKey = m_devID + cid;
        if (playerHashMap.containsKey(playerKey)) {
            handlerCount = playerHashMap.get(playerKey);
            Log.e(TAG, "playerPtz     cmd=" + ctrlcmd);
            result = onvif_zxy.playerPtz(handlerCount, cid, sid, ctrlcmd, x, y);
        }
        Log.i(TAG, "ptzCtrl    handler=" + handlerCount + "    devid=" + m_devID + "   cid=" + cid + "     sid=" + sid + "    cmd=" + ctrlcmd);
        return result;
    }

    /**
     * 挂起视频播放器
     * @return 总是返回1
     */
    public int PlayerSuspend(String m_devID, int cid) {
        int handlerCount;
        String playerKey = m_devID + cid;
        if (playerHashMap.containsKey(playerKey)) {
            handlerCount = playerHashMap.get(playerKey);
            onvif_zxy.PlayerSuspend(handlerCount);
        }
        return 1;
    }

    /**
     * 停止视频播放器
     */
    public int PlayerStop(String m_devID, int cid) {
        int handlerCount;
        String playerKey = m_devID + cid;
        Log.e("DEBUG", "    key:" + playerKey);
        // Stopping leaves the handle in the cache, so StartPlay can reuse it; only ReleasePlayer
        // or ReleaseAllPlayer remove it.
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        }
        handlerCount = playerHashMap.get(playerKey);
        Log.e(TAG, "PlayerStop     handler=" + handlerCount + "    key:" + playerKey);
        return onvif_zxy.PlayerStop(handlerCount);
    }

    /**
     * 挂起通道回放器
     *
     * @return 总是返回1
     */
    public int ReplayerSuspend(String m_devID, int cid) {
        int handlerCount;
        String playerKey = m_devID + cid;
        if (replayerHashMap.containsKey(playerKey)) {
            handlerCount = replayerHashMap.get(playerKey);
            onvif_zxy.ReplayerSuspend(handlerCount);
        }
        return 1;
    }

    /**
     * 释放指定设备、通道下面的播放器
     *
     * @return 找不到播放器时返回1，否则为底层返回值
     */
    public int ReleasePlayer(String m_devID, int cid) {

        int handlerCount;
        String playerKey = m_devID + cid;
        // The cache entry is removed after the native release, whatever result it returns, so a
        // failed release still forgets the handle.
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handlerCount = playerHashMap.get(playerKey);
        }
        Log.e(TAG, "ReleasePlayer     handler=" + handlerCount + "    key:" + playerKey);
        int result = onvif_zxy.ReleasePlayer(handlerCount);
        playerHashMap.remove(playerKey);
        return result;
    }

    /**
     * 释放并清空所有的回放器
     * @return 0
     */
    public int ReplayerRelease() {

        int handlerCount;
        // Every cached replayer is released before the map is cleared; native results are ignored
        // and the method always returns 0.
        for (Map.Entry<String, Integer> entry : replayerHashMap.entrySet()) {
            handlerCount = entry.getValue();
            onvif_zxy.ReplayerRelease(handlerCount);
        }
        replayerHashMap.clear();
        return 0;
    }

    public int ReplayeGetAudioFrame(int handle, CAudioParams audioParams, byte[] dataBuf) {
        return onvif_zxy.ReplayeGetAudioFrame(handle, audioParams, dataBuf);
    }

    public int ReplayeGetAudioStatus(String m_devID, int cid) {
        int handler;
        String playerKey = m_devID + cid;
        if (!replayerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = replayerHashMap.get(playerKey);
        }
        return onvif_zxy.ReplayeGetAudioStatus(handler);
    }

    public int ReplayeGetVideoFrame(int handle, CVideoStreamParams videoStreamParams, byte[] dataBuf, byte[] headBuf, byte[] timeBuf, int nOptCode, int nMaxSize) {
        return onvif_zxy.ReplayeGetVideoFrame(handle, videoStreamParams, dataBuf, headBuf, timeBuf, nOptCode, nMaxSize);
    }

    public int ReplayeHasAudio(String m_devID, int cid) {
        int handler;
        String playerKey = m_devID + cid;
        if (!replayerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = replayerHashMap.get(playerKey);
        }
        return onvif_zxy.ReplayeHasAudio(handler);
    }

    public int ReplayeSetAudioStatus(String m_devID, int cid, int status) {
        int handler;
        String playerKey = m_devID + cid;
        if (!replayerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = replayerHashMap.get(playerKey);
        }
        return onvif_zxy.ReplayeSetAudioStatus(handler, status);
    }

    public int ReplayerCreate(String deviceID, String devUser, String devPass, int cid, int sid) {
        String playerKey = deviceID + cid;
        int handler;
        // Same caching rule as CreatePlayer, but kept in the separate replayer map, so a live
        // player and a replayer for the same device and channel do not clash.
        if (!replayerHashMap.containsKey(playerKey)) {
            handler = onvif_zxy.ReplayerCreate(deviceID, devUser, devPass, cid, sid);
            if (handler > 0) {
                replayerHashMap.put(playerKey, handler);
            }
        } else {
            handler = replayerHashMap.get(playerKey);
        }
        return handler;
    }

    public int ReplayerStartBytime(String m_devID, int cid, String time) {
        int handler;
        String playerKey = m_devID + cid;
        if (!replayerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = replayerHashMap.get(playerKey);
        }
        return onvif_zxy.ReplayerStartBytime(handler, time);
    }

    public int ReplayerStop(String m_devID, int cid) {
        int handler;
        String playerKey = m_devID + cid;
        if (!replayerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = replayerHashMap.get(playerKey);
        }
        return onvif_zxy.ReplayerStop(handler);
    }

    /**
     * 保存应用和P2P服务器信息，首次成功时初始化客户端
     * @return 必要参数为空时返回false
     */
    public boolean SetAppInfo(String webUrl, String m_appkey, String m_pass, String boundUrl, String str_p2p_svr, int m_p2p_port, String str_p2p_secret, String eventUrl) {
        // eventUrl and the P2P values may be null; only these four are required. A failed call
        // also resets bInited, so the next good call runs cliinitex again.
        if (webUrl == null || m_appkey == null || m_pass == null || boundUrl == null) {
            bInited = false;
            return false;
        }
        mSharedData.webUrl = webUrl;
        mSharedData.m_appkey = m_appkey;
        mSharedData.m_pass = m_pass;
        mSharedData.boundUrl = boundUrl;
        mSharedData.eventUrl = eventUrl;
        mSharedData.str_p2p_svr = str_p2p_svr;
        mSharedData.m_p2p_port = m_p2p_port;
        mSharedData.str_p2p_secret = str_p2p_secret;
        // cliinitex runs only on the first good call after start or after a failed call; later
        // calls update the shared data without reinitializing the client.
        if (!bInited) {
            onvif_zxy.cliinitex(mSharedData.str_p2p_svr, mSharedData.m_p2p_port, mSharedData.str_p2p_secret);
        }
        bInited = true;
        return true;
    }

    /**
     * 音频播放控制
     * @return 找不到播放器时返回1，否则为底层返回值
     */
    public int SetAudioStatus(String m_devID, int cid, int status) {
        int handler;
        String playerKey = m_devID + cid;
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handler = playerHashMap.get(playerKey);
        }
        return onvif_zxy.SetAudioStatus(handler, status);
    }

    /**
     * 释放并清空所有的预览器
     *
     * @return 0
     */
    public int ReleaseAllPlayer() {

        int handlerCount;
        // Each cached player is released, then the whole map is cleared; native results are
        // ignored.
        for (Map.Entry<String, Integer> entry : playerHashMap.entrySet()) {
            handlerCount = entry.getValue();
            Log.e(TAG, "ReleasePlayer     handler=" + handlerCount);
            onvif_zxy.ReleasePlayer(handlerCount);
        }

        playerHashMap.clear();
        return 0;
    }

    /**
     * 开始播放
     * @param m_devID 设备ID
     * @param cid 通道号
     * @param sid 码流号
     * @return 找不到播放器时返回1，否则为底层返回值
     */
    public int StartPlay(String m_devID, int cid, int sid) {
        int handler;
        String playerKey = m_devID + cid;
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        }
        handler = playerHashMap.get(playerKey);
        Log.e(TAG, "StartPlay     handler=" + handler + "    key:" + playerKey);
        return onvif_zxy.StartPlay(handler, sid);
    }

    public int StartPlayUrlEx(int handler) {

        return onvif_zxy.StartPlayUrlEx(handler);
    }

    public int StopPlay(int handler) {
        return onvif_zxy.StopPlay(handler);
    }

    /**
     * 按句柄直接设置音频状态
     */
    public int Setaudiostatus(int m_handle, int status) {
        return onvif_zxy.Setaudiostatus(m_handle, status);
    }

    public int Streamexists(int handler) {
        return onvif_zxy.Streamexists(handler);
    }

    public int SuspendPlay(int handler) {
        return onvif_zxy.SuspendPlay(handler);
    }

    /**
     * 在后台线程发送自定义命令，未初始化时返回-1
     */
    public int c2d_CustomerCmdSend_fun(long connector, byte[] cmd, int len)
    {
		// Sending needs SetAppInfo to have succeeded first; 0 only means the send thread was
		// started, not that the command was delivered.
		if (bInited ) {
			new Thread(
					new customerCmdSend_thread(connector, cmd, len)
					).start();
			return 0;
		} else {
			return -1;
		}
    }

    /**
     * 登陆结果的回调
     */
    public interface OnC2sLoginCallback {
        public void on_c2s_login(int loginResult);
    }

    /**
     * 获取未读事件数量的回调
     */
    public interface OnC2sGetUnreadEventCountCallback {
        public void on_c2s_get_unread_event_count_callback(int result, int unreadCount);
    }

    /**
     * 获取事件列表的回调
     */
    public interface OnC2sGetEventListCallback {
        public void on_c2s_get_event_list(int result, String next_cursor, String eventsList);
    }

    /**
     * 获取新事件列表的回调
     */
    public interface OnC2sGetNewEventListCallback {
        public void on_c2s_get_new_event_list(int result, String eventsList);
    }

    /**
     * 设置所有事件为已读状态的回调
     */
    public interface OnC2sSetAllEventsReadedCallback {
        public void on_c2s_set_all_events_readed(int result);
    }

    /**
     * 获取某相机事件列表的回调
     */
    public interface OnC2sGetCamEventListCallback {
        public void on_c2s_get_cam_event_list(int result, String offset, String eventList);
    }

    /**
     * 获取某相机新事件列表的回调
     */
    public interface OnC2sGetCamNewEventListCallback {
        public void on_c2s_get_cam_new_event_list(int result, String eventsList);
    }

    /**
     * 获取相机报警状态的回调
     */
    public interface OnC2sGetCamAlertStatusCallback {
        /**
         * The third argument is an int even though it is named jsonStr.
         */
        public void on_c2s_get_cam_alert_status(int result, String devid, int jsonStr);
    }

    /**
     * 设置相机报警状态的回调
     */
    public interface OnC2sSetCamAlertStatusCallback {
        public void on_c2s_set_cam_alert_status(int result, String cam_id, int alert_status);
        /**
         * Reports one alert status that was applied to a whole list of cameras in one request.
         */
        public void on_c2s_set_cams_alert_status(int result, ArrayList<item_cams> cams_array, int alert_status);
    }

    /**
     * 服务器主动推送的各种消息
     */
    public interface OnS2CPushCallback {
        // 好友事件推送
        public void on_s2c_friend_list_changed(int list_type, String username, int action_type);
        // 事件推送
        public void on_s2c_event(EventListItem mEventListItem); // 服务器新推送设备事件
        public void on_s2c_event_pic_uploaded(String devid);  // 设备事件图片上传完成
        public void on_s2c_cam_list_changed(int reason_type);  // 相机列表变更
        public void on_s2c_req_cam_share(int action_type);  // 相机共享请求
        public void on_s2c_cam_alert_status_changed(String devid, String camid, String alert_status, int alert_time);  // 相机的报警状态发生变化
        public void on_s2c_cam_private_status_changed(String devid, String camid, int pricacy_status, int action_flag);  // 相机的私有状态发生变化
        public void on_s2c_dev_list_changed();  // 设备列表可能发生了变化
        public void on_s2c_dev_status(String devId, int devStatus);  // 设备状态变更
        public void on_s2c_disable_low_power(String devId);  // 关闭低功耗模式
        public void on_s2c_disable_alert_event(String devId);  // 关闭报警事件
        // 设备被其它账户绑定
        public void on_s2c_dev_binded_by_another_user(String devId, String username);

        // 当前账户绑定了新的设备
        public void on_s2c_dev_binded(String devId);

        // 用户密码已修改
        public void on_s2c_usr_pass_changed(String username);
    }

    public interface OnS2cDevStatusCallback {
        public void on_s2c_dev_status(String devId, int status);
    }

    public void SetOnS2cDevStatusCallback(OnS2cDevStatusCallback onS2cDevStatusCallback) {
        this.onS2cDevStatusCallback = onS2cDevStatusCallback;
    }

    public interface OnS2cEventCallback {
        public void on_s2c_event(EventListItem mEventListItem);
    }

    public void SetOnS2cEventCallback(OnS2cEventCallback onS2cEventCallback) {
        this.onS2cEventCallback = onS2cEventCallback;
    }

    public interface OnS2cEventPicUploadedCallback {
        public void on_s2c_event_pic_uploaded(String devid);

    }

    public void SetOnS2cEventPicUploadedCallback(OnS2cEventPicUploadedCallback onS2cEventPicUploadedCallback) {
        this.onS2cEventPicUploadedCallback = onS2cEventPicUploadedCallback;
    }

    public interface OnS2cDevListChangedCallback {
        public void on_s2c_dev_list_changed();
    }

    public void SetOnS2cDevListChangedCallback(OnS2cDevListChangedCallback onS2cDevListChangedCallback) {
        this.onS2cDevListChangedCallback = onS2cDevListChangedCallback;
    }

    public interface OnS2cCamListChangedCallback {
        public void on_s2c_cam_list_changed(int reason_type);
    }

    public void SetOnS2cCamListChangedCallback(OnS2cCamListChangedCallback onS2cCamListChangedCallback) {
        this.onS2cCamListChangedCallback = onS2cCamListChangedCallback;
    }

    /**
     * P2P连接状态的回调
     */
    public interface OnC2dP2pStateCallback {
        public void on_c2d_p2pstate(String devid, int streamid, int connectNumb);
    }

    public void SetOnC2dP2pStateCallback(OnC2dP2pStateCallback onC2dP2pStateCallback) {
        this.onC2dP2pStateCallback = onC2dP2pStateCallback;
    }

    public interface OnS2cCamAlertStatusChangedCallback {
        public void on_s2c_cam_alert_status_changed(String devid, String camid, String alert_status, int alert_time);
    }

    public void SetOnS2cCamAlertStatusChangedCallback(OnS2cCamAlertStatusChangedCallback onS2cCamAlertStatusChangedCallback) {
        this.onS2cCamAlertStatusChangedCallback = onS2cCamAlertStatusChangedCallback;
    }

    public void SetOnS2CPushCallback(OnS2CPushCallback onS2CPushCallback) {
        this.onS2CPushCallback = onS2CPushCallback;
    }

    public void SetOnC2sSetCamAlertStatusCallback(OnC2sSetCamAlertStatusCallback onC2sSetCamAlertStatusCallback) {
        this.onC2sSetCamAlertStatusCallback = onC2sSetCamAlertStatusCallback;
    }

    public void SetOnC2sGetCamAlertStatusCallback(OnC2sGetCamAlertStatusCallback onC2sGetCamAlertStatusCallback) {
        this.onC2sGetCamAlertStatusCallback = onC2sGetCamAlertStatusCallback;
    }

    public void SetOnC2sGetUnreadEventCountCallback(OnC2sGetUnreadEventCountCallback onC2sGetUnreadCount) {
        this.onC2sGetUnreadCount = onC2sGetUnreadCount;
    }

    public void SetOnC2sGetEventListCallback(OnC2sGetEventListCallback onC2sGetEventList) {
        this.onC2sGetEventList = onC2sGetEventList;
    }

    public void SetOnC2sSetAllEventsReadedCallback(OnC2sSetAllEventsReadedCallback onC2sSetAllEventsReaded) {
        this.onC2sSetAllEventsReaded = onC2sSetAllEventsReaded;
    }

    public void SetOnC2sGetCamEventListCallback(OnC2sGetCamEventListCallback onC2sGetCamEventList) {
        this.onC2sGetCamEventList = onC2sGetCamEventList;
    }

    public void SetOnC2sGetNewEventListCallback(OnC2sGetNewEventListCallback onC2sGetNewEventList) {
        this.onC2sGetNewEventList = onC2sGetNewEventList;
    }

    public void SetOnC2sGetCamNewEventListCallback(OnC2sGetCamNewEventListCallback onC2sGetCamNewEventList) {
        this.onC2sGetCamNewEventList = onC2sGetCamNewEventList;
    }

    public void SetOnC2sLoginCallback(OnC2sLoginCallback onC2sLoginCallback) {
        this.onC2sLoginCallback = onC2sLoginCallback;
    }
}
