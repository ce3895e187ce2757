/*
 * Wraps a native camera library (onviflib), an HTTP account server reached through tool_http, and
 * push registration behind one lazily created instance. Callers first register listener objects
 * with the set… methods, then call request methods that mostly check bInited, start a worker
 * thread and return at once; each worker either signs a JSON request and posts it or calls the
 * library, then reports to whichever listener is registered when it finishes. The native library
 * also calls back into onMessageCallback, which routes its message ids to the same listeners. Live
 * and playback player handles are cached in two maps keyed by device id plus channel number, and
 * SetAppInfo must succeed before most server and device requests are accepted.
 */
package vv.ppview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import ren.nex.view_more.SaveParammeter;
import vv.android.params.CAudioParams;
import vv.android.params.CCStreamStatParams;
import vv.android.params.CCommonParams;
import vv.android.params.CVideoStreamParams;
import vv.android.params.CVoiceParams;
import vv.android.params.PlaybackGetDateListItem;
import vv.android.params.PlaybackGetMinListItem;
import vv.jnilib.onviflib;
import vv.jnilib.pushlib;
import vv.playlib.FishEyeInfo;
import vv.tool.gsonclass.EventListItem;
import vv.tool.gsonclass.c2d_events;
import vv.tool.gsonclass.c2d_netif_info;
import vv.tool.gsonclass.c2d_playbackGetDateList;
import vv.tool.gsonclass.c2d_playbackGetMinList;
import vv.tool.gsonclass.c2d_rec_schedules;
import vv.tool.gsonclass.c2d_sensor_info;
import vv.tool.gsonclass.c2d_setPreConnectUUID;
import vv.tool.gsonclass.c2s_add_user_relation;
import vv.tool.gsonclass.c2s_delete_group;
import vv.tool.gsonclass.c2s_disable_cam_alert_event;
import vv.tool.gsonclass.c2s_disable_share_cam;
import vv.tool.gsonclass.c2s_get_access_url;
import vv.tool.gsonclass.c2s_get_cam_alert_status;
import vv.tool.gsonclass.c2s_get_cam_event_list;
import vv.tool.gsonclass.c2s_get_cam_list;
import vv.tool.gsonclass.c2s_get_cam_new_event_list;
import vv.tool.gsonclass.c2s_get_cam_pic;
import vv.tool.gsonclass.c2s_get_cam_share_list_ret;
import vv.tool.gsonclass.c2s_get_cam_share_req_count_ret;
import vv.tool.gsonclass.c2s_get_cam_share_req_list;
import vv.tool.gsonclass.c2s_get_cam_share_req_list_ret;
import vv.tool.gsonclass.c2s_get_cam_shared_userlist_ret;
import vv.tool.gsonclass.c2s_get_camlist_sn;
import vv.tool.gsonclass.c2s_get_dev_firmware_info;
import vv.tool.gsonclass.c2s_get_dev_list;
import vv.tool.gsonclass.c2s_get_dev_owner;
import vv.tool.gsonclass.c2s_get_dev_owner_ret;
import vv.tool.gsonclass.c2s_get_email_vcode;
import vv.tool.gsonclass.c2s_get_event_list;
import vv.tool.gsonclass.c2s_get_event_pic;
import vv.tool.gsonclass.c2s_get_new_event_list;
import vv.tool.gsonclass.c2s_get_pic_vcode;
import vv.tool.gsonclass.c2s_get_regverify_type;
import vv.tool.gsonclass.c2s_get_sms_vcode;
import vv.tool.gsonclass.c2s_get_unread_event_count;
import vv.tool.gsonclass.c2s_get_user_relations;
import vv.tool.gsonclass.c2s_get_user_relations_ret;
import vv.tool.gsonclass.c2s_get_usrinfo;
import vv.tool.gsonclass.c2s_get_usrinfo_by_mobile;
import vv.tool.gsonclass.c2s_get_usrinfo_by_mobile_ret;
import vv.tool.gsonclass.c2s_login;
import vv.tool.gsonclass.c2s_modify_email;
import vv.tool.gsonclass.c2s_modify_nick;
import vv.tool.gsonclass.c2s_modify_pass;
import vv.tool.gsonclass.c2s_modify_user_relation;
import vv.tool.gsonclass.c2s_move_cam;
import vv.tool.gsonclass.c2s_move_cam_to_new_group;
import vv.tool.gsonclass.c2s_move_group;
import vv.tool.gsonclass.c2s_move_group_to_new_group;
import vv.tool.gsonclass.c2s_new_group;
import vv.tool.gsonclass.c2s_remove_dev;
import vv.tool.gsonclass.c2s_remove_user_relation;
import vv.tool.gsonclass.c2s_rename_cam;
import vv.tool.gsonclass.c2s_rename_group;
import vv.tool.gsonclass.c2s_reponse_cam_share;
import vv.tool.gsonclass.c2s_req_dev_share;
import vv.tool.gsonclass.c2s_set_all_events_readed;
import vv.tool.gsonclass.c2s_set_cam_alert_status;
import vv.tool.gsonclass.c2s_set_cam_private_status;
import vv.tool.gsonclass.c2s_set_cam_share_list;
import vv.tool.gsonclass.c2s_set_cam_shared_userlist;
import vv.tool.gsonclass.c2s_set_cams_alert_status;
import vv.tool.gsonclass.c2s_set_dev_list_sp;
import vv.tool.gsonclass.c2s_sms_vcode_check;
import vv.tool.gsonclass.c2s_user_check;
import vv.tool.gsonclass.c2s_user_regist;
import vv.tool.gsonclass.c2s_user_resetpass_email;
import vv.tool.gsonclass.c2s_user_resetpass_emailv2;
import vv.tool.gsonclass.c2s_user_resetpass_sms;
import vv.tool.gsonclass.c2s_vcode_check;
import vv.tool.gsonclass.cam_item;
import vv.tool.gsonclass.dev_item_sp;
import vv.tool.gsonclass.group_item;
import vv.tool.gsonclass.item_alarm_cfg;
import vv.tool.gsonclass.item_c2devents;
import vv.tool.gsonclass.item_cams;
import vv.tool.gsonclass.item_firmware_info;
import vv.tool.gsonclass.item_netif;
import vv.tool.gsonclass.item_relations;
import vv.tool.gsonclass.item_sdcard_info;
import vv.tool.gsonclass.item_sensorinfo;
import vv.tool.gsonclass.item_share_reqs;
import vv.tool.gsonclass.item_sharelist;
import vv.tool.gsonclass.item_wifi;
import vv.tool.gsonclass.js_dev_item;
import vv.tool.gsonclass.s2c_cam_alert_status;
import vv.tool.gsonclass.s2c_get_access_url;
import vv.tool.gsonclass.s2c_get_cam_list;
import vv.tool.gsonclass.s2c_get_cam_list_sp;
import vv.tool.gsonclass.s2c_get_camlist_sn;
import vv.tool.gsonclass.s2c_get_dev_list;
import vv.tool.gsonclass.s2c_get_dev_list_sp;
import vv.tool.gsonclass.s2c_get_list_sp_sn;
import vv.tool.gsonclass.s2c_new_group;
import vv.tool.gsonclass.s2c_regverify_type;
import vv.tool.gsonclass.s2c_unread_event_count;
import vv.tool.gsonclass.s2c_user_pass_changed;
import vv.tool.gsonclass.s2c_user_relations;
import vv.tool.gsonclass.user;
import vv.tool.share.CShareData;
import vv.tool.tool.PollingService;
import vv.tool.tool.PollingUtils;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_bitmap;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

/**
 * Ppview 操作接口
 * 
 */
public class PpviewClientInterface
{
	private static final String TAG = PpviewClientInterface.class.getSimpleName();
	/**
	 * The one shared object, built on the first getInstance() call and never replaced or cleared
	 * afterwards.
	 */
	private static PpviewClientInterface instance = null;
	protected static final String ONVIF_MULTICAST_ADDR = "239.255.255.255";
	protected static final int ONVIF_MULTICAST_PORT = 60321;
	/**
	 * Shared by all instances and holds the last PTZ speed sent, starting at 0.
	 */
	private static int mCmd = 0;
	/**
	 * Handle, command and info of the last PTZ call sent; together with mCmd they decide whether
	 * a call repeats the previous one.
	 */
	private static long mPtzHandle = 0;
	private static int mPtzCmd = 0;
	private static int mPtzInfo = 0;
	/**
	 * Loop flag for the PlayInfo sound thread: the thread sets it true once the track is playing
	 * and stopPlayInfo() sets it false to end the write loop. It is static, so a single call stops
	 * every PlayInfo thread that is running.
	 */
	private static boolean isPlay = false;
	// 播放器和回放器句柄按 设备ID+通道号 缓存
	private  HashMap <String,Integer> playerHashMap = new HashMap<String,Integer>();
	/**
	 * Only handles above zero are stored. There is no per-key removal for replayers;
	 * ReplayerRelease() releases every stored handle and then empties the map in one step.
	 */
	private  HashMap <String,Integer> replayerHashMap = new HashMap<String,Integer>();


	/**
	 * Minimum AudioTrack buffer size computed by PlayInfo for 44.1 kHz mono 16-bit output; the
	 * track it creates is allocated ten times this size.
	 */
	protected static int m_out_buf_size = 0;
	/**
	 * Output track used by PlayInfo; each run creates a new one at the start and stops and
	 * releases it when the loop ends.
	 */
	protected static AudioTrack m_out_trk = null;

	private OnRegisterTypeCallbackListener m_registertype_callback;
	/**
	 * Holds every connect listener at once, unlike the single-listener fields around it. It is
	 * created in init(), which the constructor runs, and message 256 from the library is delivered
	 * to each entry in list order.
	 */
	private ArrayList<OnDevConnectCallbackListener> g_connect_callback_array;

	private OnRegisterCallbackListener m_register_callback = null;
	private OnGetUsrinfoCallback get_usrinfo_callback = null;
	//通过手机号获取用户名
	private OnGetUsrinfoByMobileCallback get_usrinfo_by_mobile_callback = null;
	private OnGetAndSetPicCodeCallback m_getAndCheckPic_callback = null;
	private OnUserCallbackListener m_user_callback = null;
	private OnCamListCallbackListener m_camlist_callback = null;
	private OnCamListExCallbackListener m_camlistEx_callback = null;
	private OnCamListSPCallbackListener m_camlistSP_callback = null;
	private OnDevListCallbackListener m_devlist_callback = null;
	private OnDevListSPCallbackListener m_devlistSP_callback = null;
	private OnSetListSPCallbackListener m_listSp_set_callback = null;
	private OnCamListChangeCallbackListener m_camlist_change_callback = null;
	//向服务器请求sp/sn的总数
	private OnListSPSnCallbackListener m_list_sp_sn_callback = null;
	private OnC2DCallbackListener m_c2d_callback = null;
	private OnGetDevInfoCallbackListener m_getdevinfo_callback = null;
	private OnDeleteDevCallbackListener m_dev_delete_callback = null;
	private OnDevSetCallbackListener m_dev_set_callback = null;
	private OnDebugMsgCallbackListener m_debug_msg_callback= null;
	private OnDevNetIfCallbackListener m_dev_netif_callback = null;
	/**
	 * Becomes true when SetAppInfo succeeds with all four required values. Most request methods
	 * return -1 without starting a thread while it is false, and a SetAppInfo call with a null
	 * required value sets it back to false.
	 */
	private boolean bInited = false;
	/**
	 * Store filled by SetAppInfo with server URLs, app key, app password and P2P settings; every
	 * signed request reads m_appkey and m_pass from here at the moment its worker runs, not when
	 * the request was made.
	 */
	CShareData mSharedData = CShareData.getInstance(); 
	/**
	 * Created by whichever of vv_startsearch, vv_startsearch_sm or wifistartconfig runs first and
	 * then reused by the others, so its tag is that of the first caller; the stop methods release
	 * it only if it is held.
	 */
	private WifiManager.MulticastLock multicastLock;
	//onvif 的内容
	private onviflib onvif_zxy = onviflib.getInstance();
	/**
	 * Makes init() run its body once for this instance, so the library is initialised and the
	 * message callback installed a single time.
	 */
	private boolean bJniInited = false;
	/**
	 * Serialises push_init_thread and push_uninit_thread so a native push init and a native push
	 * uninit never overlap, even when both are started close together.
	 */
	private Lock pushlock = new ReentrantLock();  

	/**
	 * Receives every message the native library raises, on the library's own thread, not the
	 * caller's. The payload is turned into a UTF-8 string s, empty when there is no data, and
	 * msg_id picks the listener; ids without a case are dropped, and a listener that is null at
	 * that moment simply misses the message.
	 */
	private onviflib.OnMessageCallbackListener onMessageCallback = new onviflib.OnMessageCallbackListener()
	{
		@Override
		public void on_message_callback(int msg_id, int res, int len, byte[] data, int p2p_type)
		{
			String s;
			
			if(data != null)
			{
				try {
					s = new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					s = "";
					e.printStackTrace();
				}
			}
			else
				s = "";

			switch(msg_id)
			{
			case 256: // device connect result
				// Nothing happens for a connect result when no connect listener has been added.
				if(g_connect_callback_array.size() > 0)
				{
					try
					{
						// Waits 30 ms before notifying. If the thread is interrupted during the
						// pause, the exception is printed and no connect listener is called for
						// this message.
						Thread.sleep(30);
						{
							for(OnDevConnectCallbackListener callback : g_connect_callback_array)
							{
								if(callback!=null)
									((OnDevConnectCallbackListener)callback).on_connect_callback(msg_id, res, len);
							}
						}

					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
				break;

				case 0: // library log message
					// Unlike the shared decode at the top, a missing payload is passed to the
					// debug listener as null rather than as an empty string.
					if(data != null)
					{
						try {
							s = new String(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							s = null;
							e.printStackTrace();
						}
					}
					else
						s = null;

					if(m_debug_msg_callback!=null)
					{
						m_debug_msg_callback.on_debugmsg_callback(s);
					}
					break;

				case 3: // get device network interface
					// Same re-decode as for log messages: no data means the network-interface
					// listener receives null, not an empty string.
					if(data != null)
					{
						try {
							s = new String(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							s = null;
							e.printStackTrace();
						}
					}
					else
						s = null;
					
					if(m_dev_netif_callback != null)
					{
						m_dev_netif_callback.on_get_dev_netif_callback(res, s);
					}
					break;

				case 4: // set device network interface
					Log.i("info", "onMessageCallback, id=0x004, res=" + res);
					if(m_dev_netif_callback != null)
					{
						m_dev_netif_callback.on_set_dev_netif_callback(res);
					}
					break;

				case 1: // device search result
					// A search result without data is forwarded as null; each non-null result
					// string is handed over as one JSON text.
					if(data != null)
					{
						try {
							s = new String(data, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							s = null;
							e.printStackTrace();
						}
					}
					else
						s = null;

					// Without a registered C2D listener the search result is only printed to
					// standard output and is lost.
					if(m_c2d_callback == null)
					{
						System.out.println("search_thread to on_search_dev_callback--1");
					}
					else
					{
						m_c2d_callback.on_vv_search_dev_callback(s);
					}
					break;
					
				case 262: // SD card format progress
					if(onC2dSDCardCallback != null)
						onC2dSDCardCallback.on_c2d_formatSdcardProCallBack(res);
					break;
					
				case 258: // firmware download progress
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_DownloadProgressCallBack(res);
					break;
					
				case 259: // firmware download finished
					// The download-finished message reports a fixed 200 to the listener instead of
					// the library's res value.
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_DownloadResultCallBack(200);
					break;
					
				case 260: // firmware upgrade progress
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_UpgradeProgressCallBack(res);
					break;
					
				case 261: // firmware upgrade finished
					// As with download, upgrade completion is reported as a fixed 200; the upgrade
					// worker thread reports its own return code to the same method separately.
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_UpgradeFirmwareCallBack(200);
					break;

				case 16: // transparent channel message
					// Transparent channel data is passed as the raw byte array, not the decoded
					// string, with res as the channel id and the P2P type last.
					if(onTransparentCallbackListener != null)
						onTransparentCallbackListener.on_transparent_chl_callback(res, data, p2p_type);
					break;
                case 255: // device p2p state
                	// The decoded payload text becomes the device id, res the stream id and len
                	// the connection count given to the P2P state listener.
                	if( onC2dP2pStateCallback != null)
                		onC2dP2pStateCallback.on_c2d_p2pstate(s, res, len);
                	break;    
			}
		}
	};

	private OnTransparentCallbackListener onTransparentCallbackListener = null;
	private OnC2sGetUnreadEventCountCallback onC2sGetUnreadCount = null;
	private OnC2sGetNewEventListCallback onC2sGetNewEventList = null;
	//get_event_list
	private OnC2sGetEventListCallback onC2sGetEventList = null;
	private OnC2sSetAllEventsReadedCallback onC2sSetAllEventsReaded = null;
	
	private OnC2sGetCamNewEventListCallback onC2sGetCamNewEventList = null;
	private OnC2sGetCamEventListCallback onC2sGetCamEventList = null;
	private OnC2sGetCamAlertStatusCallback onC2sGetCamAlertStatusCallback = null;
	private OnC2sSetCamAlertStatusCallback onC2sSetCamAlertStatusCallback = null;
	private OnS2CPushCallback onS2CPushCallback = null;
	// 设备的状态变更回调接口
	private OnS2cDevStatusCallback onS2cDevStatusCallback = null;
	// 设备列表变更的回调接口
	private OnS2cDevListChangedCallback onS2cDevListChangedCallback = null;
	// 相机列表变更
	private OnS2cCamListChangedCallback onS2cCamListChangedCallback = null;
	// 服务器推送的设备事件
	private OnS2cEventCallback onS2cEventCallback = null;
	// 相机报警状态变更
	private OnS2cCamAlertStatusChangedCallback onS2cCamAlertStatusChangedCallback = null;
	// 事件图片上传成功的回调通知
	private OnS2cEventPicUploadedCallback onS2cEventPicUploadedCallback = null;
	private OnC2dPlaybackGetCapCallback onC2dPlaybackGetCapCallback = null;
	private OnC2dPlaybackGetDateListCallback onC2dPlaybackGetDateListCallback = null;
	private OnC2dPlaybackGetMinListCallback onC2dPlaybackGetMinListCallback = null;
	private OnC2sFriendCallback onC2sFriendCallback = null;
	private OnC2sShareCallback onC2sShareCallback = null;
	private OnC2sRequestShareCallback onC2sRequestShareCallback = null;
	private OnC2sGetCamShareReqCountCallback onC2sGetCamShareReqCountCallback = null;
	private OnC2sDisableCamAlertEventCallback onC2sDisableCamAlertEvent = null;
	private OnC2dSensorCallback onC2dSensorCallback = null;
	private OnC2sVVPushCallback onC2sVVPushCallback = null;
	
	PowerManager.WakeLock wakeLock = null;
	
	/**
	 * Push client id produced by getCid inside push_init_thread. It stays empty until push init
	 * has run, and user_modify_pass_thread sends and signs it as the request's tag.
	 */
	String clientId = "";
	
	private OnC2dCustomerCmdCallback onC2dCustomerCmdCallback = null;
	private OnC2dAlarmCfgCallback onC2dAlarmCfgCallback = null;
	private OnC2dLocalAlarmCallback onC2dLocalAlarmCallback = null;
	private OnC2dSDCardCallback onC2dSDCardCallback = null;
	private OnC2dUpgradeFirmwareCallback onC2dUpgradeFirmwareCallback = null;
	private OnC2dEventCallback onC2dEventCallback = null;
	private OnC2dRectrlScheduleCallback onC2dRectrlScheduleCallback = null;
	
	private OnC2sDisableCamLowPowerCallback onC2sDisableCamLowPowerCallback = null;
	private OnC2sSetCamPrivateStatusCallback onC2sSetCamPrivateStatusCallback = null;
	private OnC2sGetDevFirmwareInfoCallback onC2sGetDevFirmwareInfoCallback = null;
	
	private OnC2dScanWifiCallback onC2DScanWifiCallback = null;
	private OnC2dSetNetifCallback onC2dSetNetifCallback = null;
	private OnC2dGetNetifCallback onC2dGetNetifCallback = null;
	
	private OnC2dImageMirrorCallback onC2dImageMirrorCallback = null;
	private OnC2dTimeZoneCallback onC2dTimeZoneCallback = null;
	
	// 登陆结果反馈的回调
	private OnC2sLoginCallback onC2sLoginCallback = null;
	private OnC2dP2pStateCallback onC2dP2pStateCallback = null;
	private OnC2dFisheyeTypeCallback onC2dFisheyeTypeCallback = null;
	

	/**
	 * Private so getInstance() is the only way to obtain the object; running init() here installs
	 * the native callback before any caller can register a listener.
	 */
	private PpviewClientInterface()
	{
		init();
	}

    public interface OnRegisterCallbackListener {
        public void on_get_sms_vcode_callback(int result);

        public void on_get_email_vcode_callback(int result);

        public void on_check_sms_vcode_callback(int result);

        public void on_user_regist_callback(int result);

        public void on_check_usr_callback(int result);
    }

	/**
	 * Receives the result code and the registration verification type, or -1 as the type when the
	 * request failed or the reply could not be parsed.
	 */
	public interface  OnRegisterTypeCallbackListener
	{
		public void on_get_regverify_type_callback(int res, int type);
	}
	
	public interface OnDevConnectCallbackListener {
		/**
		 * 设备连接回调
		 */
		void on_connect_callback(int ret, long sessionid, int param);
	}

	/**
	 * Receives the HTTP result and the raw JSON reply of c2s.get_usrinfo without any parsing, on
	 * failure as well as success.
	 */
	public interface OnGetUsrinfoCallback
	{
		public void on_get_usrinfo_callback(int res, String info);
	}

	/**
	 * Receives the username and email found for a mobile number; both are null unless the reply
	 * was 200 and parsed.
	 */
	public interface OnGetUsrinfoByMobileCallback
	{
		public void on_get_usrinfo_by_mobile_callback(int res, String userid,String info);
	}

	/**
	 * Picture captcha listener: the getter receives the session id and a Bitmap that is null on
	 * failure; the checker receives the result code and the same session id.
	 */
	public interface OnGetAndSetPicCodeCallback
	{
		public void on_get_pic_vcode_callback(int res, String uuid, Bitmap bit_map);
		public void on_check_pic_vcode_callback(int res, String userid);
	}

    /**
     * Shared by nickname, email and password edits, server URL lookup and password resets.
     * on_reset_pass_callback receives regType 0 with the session or email address for the email
     * flows, and 1 with the mobile number for the SMS flow.
     */
    public interface OnUserCallbackListener {
        public void on_modify_pass_callback(int result, String oldpass);

        public void on_modify_email_callback(int result, String email);

        public void on_modify_nick_callback(int result, String nick);

        public void on_get_acesssvr_url_callback(int result,
                                                 String access_svr,
                                                 String access_usr,
                                                 String access_pass,
                                                 Object userTag);

        public void on_reset_pass_callback(int result,
                                           int regType,
                                           String address);
    }

	/**
	 * on_camlist_callback receives the list JSON after its credentials were run through
	 * s2cdecrypt, and as id_enable the index passed to the request, which is -1 for
	 * c2s_get_cam_list_ex_fun.
	 */
	public interface OnCamListCallbackListener
	{
		public void on_camlist_callback(int res, String info, short id_enable);
	}

	public interface OnCamListExCallbackListener
	{
		public void on_camlist_callback(int res,  String info);
	}

	/**
	 * res is 1 on success rather than 200, and count carries the index passed to
	 * c2s_get_cam_list_sp_fun.
	 */
	public interface OnCamListSPCallbackListener
	{
		public void on_camlistSP_callback(int res, String info, short count);
	}

	/**
	 * user_data is the object passed to c2s_get_dev_list_fun, handed back unchanged so the caller
	 * can match the reply.
	 */
	public interface OnDevListCallbackListener
	{
		public void on_devlist_callback(int res, String info, Object user_data);
	}

	public interface OnDevListSPCallbackListener
	{
		public void on_devlistSP_callback(int res, String info, Object user_data);
	}

	/**
	 * For cameras res is the HTTP result, for devices 1 on success; count is the sn assigned by
	 * the server or -1, and sn carries the caller's tag.
	 */
	public interface OnSetListSPCallbackListener
	{
		public void on_set_cam_list_callback(int res, short count, String sn);
		public void on_set_dev_list_callback(int res, short count, String sn);
	}

    /**
     * Every callback echoes the sn and tag given with the request, so a caller with several
     * changes in flight can tell replies apart.
     */
    public interface OnCamListChangeCallbackListener {
        public void on_camlist_sn_callback(int result, short sn);

        public void on_delete_group_callback(int result, String groupid, String parid, short sn, String usrtag);

        public void on_move_cam_new_group_callback(int result, String camid, String srcgroupid, String newgroupid,
                                                   String newgroupname, short sn);

        public void on_move_camera_callback(int result, String camid, String groupid, short sn, String usrtag);

        public void on_move_group_callback(int result, String groupid, String srcparid, String dstparid, short sn,
                                           String usrtag);

        public void on_move_group_new_group_callback(int result, String groupid, String srcparid, String newgroupid,
                                                     String newgroupname, String newparid, short sn);

        public void on_new_group_callback(int result, String groupid, String parid, short sn, String usrtag);

        public void on_rename_camera_callback(int result, String camid, short sn, String usrtag);

        public void on_rename_group_callback(int result, String groupid, short sn, String usrtag);
    }

	/**
	 * res is 1 on success; count and type carry the camera list sn and the device list sn, both -1
	 * when unavailable; sn is the tag.
	 */
	public interface OnListSPSnCallbackListener
	{
		public void on_splist_sn_callback(int res, short count, short type, String sn);
	}

	/**
	 * on_vv_search_dev_callback gets search results from message 1, on_get_devinfo_callback device
	 * info for type 0 requests, on_bind_ip the results of Bind and Bind_Lang, and
	 * on_create_connect_ip the result of CreateConnectIP.
	 */
	public interface OnC2DCallbackListener {
		void on_vv_search_dev_callback(String jsondata);

		void on_get_devinfo_callback(int status, String uuid, String jsondata);

		void on_bind_ip(int ret, long sessionID);

		void on_create_connect_ip(long userid, String uuid, String ip, Object userObj);
	}

	/**
	 * Receives device info for type 1 requests of get_devinfo_thread: info is the session string
	 * given to the request and user_data the JSON reply or null.
	 */
	public interface OnGetDevInfoCallbackListener
	{
		public void on_get_devinfo_callback(int res, String info, String user_data);
	}

	/**
	 * Called with the HTTP result whether the delete succeeded or not; info is the device id and
	 * user_data the caller's tag.
	 */
	public interface OnDeleteDevCallbackListener
	{
		public void on_delete_dev_callback(int res, String info, Object user_data);
	}

	public interface OnDevSetCallbackListener
	{
		public void on_setpass_callback(int res, Object userdata);
	}

	/**
	 * Receives text logged by the native library through message 0, or null when the message
	 * carried no data.
	 */
	public interface OnDebugMsgCallbackListener
	{
		public void on_debugmsg_callback(String msg);
	}

	/**
	 * The getter is fed by message 3 with the decoded interface text or null; the setter by
	 * message 4 with the result code only.
	 */
	public interface  OnDevNetIfCallbackListener
	{
		public void on_get_dev_netif_callback(int res, String buffer);
		public void on_set_dev_netif_callback(int res);
	}

	/**
	 * Fed by message 16 with res as the channel id, the raw bytes and the P2P type.
	 */
	public interface  OnTransparentCallbackListener
	{
		public void on_transparent_chl_callback(long chl_id, byte[] data, int type);

	}

    /**
     * 获取未读事件数量的回调
     */
    public interface OnC2sGetUnreadEventCountCallback {
        public void on_c2s_get_unread_event_count_callback(int result, int unreadCount);
    }

    /**
     * 获取新事件列表的回调
     */
    public interface OnC2sGetNewEventListCallback {
        public void on_c2s_get_new_event_list(int result, String eventsList);
    }

    /**
     * 获取事件列表的回调
     */
    public interface OnC2sGetEventListCallback {
        public void on_c2s_get_event_list(int result, String next_cursor, String eventsList);
    }

    /**
     * 设置所有事件为已读状态的回调
     */
    public interface OnC2sSetAllEventsReadedCallback {
        public void on_c2s_set_all_events_readed(int result);
    }
	
	/**
	 * Parses a camera list reply, runs each top-level camera's dev_user and dev_pass through
	 * s2cdecrypt keyed by oemid, walks nested groups with parse_groupitem, and serialises the
	 * result again. Returns null when either argument is null or the text parses to null, as an
	 * empty reply does. Top-level cameras keep devid as received; only the sp variant converts it.
	 */
	private String decode_cam_list(String lpbuf, String oemid)
	{
		if(lpbuf == null || oemid == null)
			return null;

		Gson gson;
		GsonBuilder gsonb = new GsonBuilder();
		gson = gsonb.create();

		s2c_get_cam_list json = gson.fromJson(lpbuf, s2c_get_cam_list.class);
		if(json != null)
		{
			cam_item item;
			ArrayList<cam_item> cam_array = json.cams;
			if(cam_array != null)
			{
				for(Iterator i = cam_array.iterator(); i.hasNext();)
				{
					item = (cam_item) i.next();
					if(item != null)
					{
						String user = item.dev_user;
						String pass = item.dev_pass;

						item.dev_user = onvif_zxy.s2cdecrypt(user, oemid);
						item.dev_pass = onvif_zxy.s2cdecrypt(pass, oemid);
					}
				}
			}

			ArrayList<group_item> group_array = json.groups;
			if(group_array != null)
			{
				for(Iterator i = group_array.iterator(); i.hasNext();)
				{
					group_item group = (group_item)i.next();
					if(group != null)
					{
						parse_groupitem(group, oemid);
					}
				}
			}


			String json_s = gson.toJson(json);
			if(json_s != null)
				return  json_s;
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Same pattern for a device list: only dev_user and dev_pass of each device go through
	 * s2cdecrypt with the oemid key, and there are no groups to recurse into.
	 */
	private String decode_dev_list(String lpbuf, String oemid)
	{
		if(lpbuf == null || oemid == null)
			return null;

		Gson gson;

		GsonBuilder gsonb = new GsonBuilder();

		gson = gsonb.create();
		s2c_get_dev_list json = gson.fromJson(lpbuf, s2c_get_dev_list.class);
		if(json != null)
		{
			js_dev_item item;
			ArrayList<js_dev_item> array = json.devs;
			if(array != null)
			{
				for(Iterator i = array.iterator(); i.hasNext();)
				{
					item = (js_dev_item) i.next();
					if(item != null)
					{
						String user = item.dev_user;
						String pass = item.dev_pass;

						item.dev_user = onvif_zxy.s2cdecrypt(user, oemid);
						item.dev_pass = onvif_zxy.s2cdecrypt(pass, oemid);
					}
				}
			}

			String json_s = gson.toJson(json);
			if(json_s != null)
				return  json_s ;
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Like decode_cam_list but also converts each camera's devid, and it has no group tree to
	 * walk.
	 */
	private String decode_cam_list_sp(String lpbuf, String oemid)
	{
		if(lpbuf == null || oemid == null)
			return null;

		Gson gson;

		GsonBuilder gsonb = new GsonBuilder();

		gson = gsonb.create();
		s2c_get_cam_list_sp json = gson.fromJson(lpbuf, s2c_get_cam_list_sp.class);
		if(json != null)
		{
			cam_item item;
			ArrayList<cam_item> array = json.cams;
			if(array != null)
			{
				for(Iterator i = array.iterator(); i.hasNext();)
				{
					item = (cam_item) i.next();
					if(item != null)
					{
						String user = item.dev_user;
						String pass = item.dev_pass;

						item.dev_user = onvif_zxy.s2cdecrypt(user, oemid);
						item.dev_pass = onvif_zxy.s2cdecrypt(pass, oemid);
						item.devid    = onvif_zxy.s2cdecrypt(item.devid, oemid);
					}
				}
			}

			String json_s = gson.toJson(json);
			if(json_s != null)
				return  json_s ;
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Device counterpart of decode_cam_list_sp, converting dev_user, dev_pass and dev_id of each
	 * entry with the per-request key.
	 */
	private String decode_dev_list_sp(String lpbuf, String oemid)
	{
		if(lpbuf == null || oemid == null)
			return null;

		Gson gson;

		GsonBuilder gsonb = new GsonBuilder();

		gson = gsonb.create();
		s2c_get_dev_list_sp json = gson.fromJson(lpbuf, s2c_get_dev_list_sp.class);
		if(json != null)
		{
			dev_item_sp item;
			ArrayList<dev_item_sp> array = json.devs;
			if(array != null)
			{
				for(Iterator i = array.iterator(); i.hasNext();)
				{
					item = (dev_item_sp) i.next();
					if(item != null)
					{
						String user = item.dev_user;
						String pass = item.dev_pass;

						item.dev_user = onvif_zxy.s2cdecrypt(user, oemid);
						item.dev_pass = onvif_zxy.s2cdecrypt(pass, oemid);
						item.dev_id    = onvif_zxy.s2cdecrypt(item.dev_id , oemid);
					}
				}
			}

			String json_s = gson.toJson(json);
			if(json_s != null){
				return  json_s ;
			}
			else
				return null;
		}
		else
			return null;
	}

	/**
	 * Reverse direction for upload: the same three camera fields go through c2sencrypt, which
	 * takes no per-request key, before re-serialising. Null input, or text that parses to null,
	 * gives null.
	 */
	private String encode_cam_list_sp(String cam_list)
	{
		if(cam_list == null)
			return null;

		Gson gson;

		GsonBuilder gsonb = new GsonBuilder();

		gson = gsonb.create();
		s2c_get_cam_list_sp json = gson.fromJson(cam_list, s2c_get_cam_list_sp.class);
		if(json != null)
		{
			cam_item item;
			ArrayList<cam_item> array = json.cams;
			if(array != null)
			{
				for(Iterator i = array.iterator(); i.hasNext();)
				{
					item = (cam_item) i.next();
					if(item != null)
					{
						String user = item.dev_user;
						String pass = item.dev_pass;

						item.dev_user = onvif_zxy.c2sencrypt(user);
						item.dev_pass = onvif_zxy.c2sencrypt(pass);
						item.devid = onvif_zxy.c2sencrypt(item.devid);
					}
				}
			}

			String json_s = gson.toJson(json);
			if(json_s != null)
				return  json_s ;
			else
				return null;
		}
		else
			return null;
	}

    /**
     * Lazy singleton; synchronized so two threads making the first call cannot both build an
     * instance and initialise the native library twice.
     */
    public static synchronized PpviewClientInterface getInstance() {
        if (instance == null) {
            instance = new PpviewClientInterface();
        }
        return instance;
    }

    /**
     * Initialises the native library, registers onMessageCallback with it and creates the connect
     * listener list; a second call on the same instance does nothing.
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
        if (devList == null) return null;
        // Any Gson parse error in the supplied list text propagates to the caller, which here is
        // set_dev_list_sp_thread.
        Gson mGson = new GsonBuilder().create();
        s2c_get_dev_list_sp devs = mGson.fromJson(devList, s2c_get_dev_list_sp.class);
        if (devs == null) return null;
        if (devs.devs != null) {
            for (dev_item_sp dev : devs.devs) {
                if (dev != null) {
                    String dev_user = dev.dev_user;
                    String dev_pass = dev.dev_pass;
                    // dev_id is converted first, then user and password; each uses c2sencrypt
                    // without a per-request key, unlike the per-request key of the decode side.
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
     * Depth-first walk of a group tree: converts user and password of every camera in this group
     * with the given key, then recurses into each child group. Null groups and null cameras are
     * skipped, and each nesting level adds one stack frame.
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
            // The \\s* alternative already matches tab, CR and LF and also matches empty runs,
            // which replaceAll replaces with nothing, so "a b\tc" becomes "abc".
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
     new Thread(
     new Runnable() {
     public void run() {
     int result = onvif_zxy.bind(m_hconnector, m_svraddr, m_devName, m_devUser, m_devPass, m_binduser, m_bindpass, m_onvifport);
            // The listener is called without a null check, so setOnC2DCallback must have run
            // before Bind; the handle given in is returned as sessionID.
            m_c2d_callback.on_bind_ip(result,m_hconnector);
     }
     }).start();
        // Always 0; it only says the thread was started, and the bind result arrives later through
        // on_bind_ip.
        return 0;
    }

    /**
     * 带语言参数在后台线程绑定设备，端口固定为80，结果通过on_bind_ip回调
     */
    public int Bind_Lang(final long m_hconnector, final String m_svraddr, final String m_devName, final String m_devUser, final String m_devPass, final String m_binduser, final String m_bindpass, final String m_lang) {
        new Thread(
                new Runnable() {
                    public void run() {
                        // This variant always passes port 80 to the library, whatever port the
                        // device uses, and adds the language string.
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
         new Thread(
         new Runnable() {
         public void run() {
                 long result = onvif_zxy.createConnectIP(m_devIP, m_devUser, m_devPass);
            // The new connection handle goes back as userid, the device user and password fill the
            // uuid and ip parameters, and the caller's tag is returned unchanged.
            m_c2d_callback.on_create_connect_ip(result,m_devUser,m_devPass,m_userTag);
         }
		}).start();
        return 0;
    }

    /**
     * Returns the cached handle for the device ID plus channel key (ID "cam" with channel 1 gives
     * "cam1") without calling the library, so sid is ignored on a cache hit. Otherwise asks the
     * library for a new player and caches it only when the handle is above zero, so a failed
     * create is retried on the next call.
     */
    public int CreatePlayer(String deviceID, String devUser, String devPass, int cid, int sid) {
        String playerKey = deviceID+cid;
        int handler;
        if (!playerHashMap.containsKey(playerKey)) {
            handler = onvif_zxy.CreatePlayer(deviceID, devUser, devPass, cid, sid);
            if (handler > 0) {
                playerHashMap.put(playerKey, handler);
            }
        } else {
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
        // Shares playerHashMap with CreatePlayer, so a device ID already opened by either method
        // returns its existing handle here; deviceIP is used only when a new player is made.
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

    /**
     * Takes a raw handle and does not look at the player map.
     */
    public int GetAudioFrame(int handle, int nLutBufId, CAudioParams audioParams, byte[] dataBuf) {
        return onvif_zxy.GetAudioFrame(handle, nLutBufId, audioParams, dataBuf);
    }

    /**
     * Returns 1 when no player is cached for device ID plus channel, otherwise the library's audio
     * status for that handle.
     */
    public int GetAudioStatus(String m_devID, int cid) {
        String playerKey = m_devID + cid;
        int handler;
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
        // nLutBufId and cid go straight to the library; no map lookup happens.
        return onvif_zxy.GetVideoFrame(nLutBufId, cid, videoStreamParams, dataBuf, headBuf, timeBuf, nOptCode,
                nMaxSize);
    }

    /**
     * Returns 1 when no player exists for the key, otherwise the library's answer for the cached
     * handle.
     */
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
        // handlerCount stays 0 when no player is cached, and that is the value logged below.
        int handlerCount = 0;
        int result = 1;
        String playerKey = m_devID + cid;
        if (playerHashMap.containsKey(playerKey)) {
            handlerCount = playerHashMap.get(playerKey);
            Log.e(TAG, "playerPtz     cmd=" + ctrlcmd);
            result = onvif_zxy.playerPtz(handlerCount, cid, sid, ctrlcmd, x, y);
        }
        // Logged on both paths, including when no player was found.
        Log.i(TAG, "ptzCtrl    handler=" + handlerCount + "    devid=" + m_devID + "   cid=" + cid + "     sid=" + sid + "    cmd=" + ctrlcmd);
        return result;
    }

    /**
     * 挂起视频播放器
     * @return 总是返回1
     */
    public int PlayerSuspend(String m_devID, int cid) {
        // A missing player is ignored; the suspend result from the library is not returned.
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
        // Stops the stream but leaves the handle cached, so StartPlay on the same key reuses it;
        // only ReleasePlayer or ReleaseAllPlayer drop it from the map.
        int handlerCount;
        String playerKey = m_devID + cid;
        Log.e("DEBUG", "    key:" + playerKey);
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
        // Replayer counterpart of PlayerSuspend; a missing replayer is ignored and the library
        // result is discarded.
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
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        } else {
            handlerCount = playerHashMap.get(playerKey);
        }
        Log.e(TAG, "ReleasePlayer     handler=" + handlerCount + "    key:" + playerKey);
        int result = onvif_zxy.ReleasePlayer(handlerCount);
        // Removed from the map after the release call whatever it returned, so the next
        // CreatePlayer for this key creates a fresh player.
        playerHashMap.remove(playerKey);
        return result;
    }

    /**
     * 释放并清空所有的回放器
     * @return 0
     */
    public int ReplayerRelease() {

        int handlerCount;
        for (Map.Entry<String, Integer> entry : replayerHashMap.entrySet()) {
            handlerCount = entry.getValue();
            onvif_zxy.ReplayerRelease(handlerCount);
        }
        // Cleared after the loop rather than removing entries inside it, which would disturb the
        // entry-set iteration.
        replayerHashMap.clear();
        return 0;
    }

    public int ReplayeGetAudioFrame(int handle, CAudioParams audioParams, byte[] dataBuf) {
        return onvif_zxy.ReplayeGetAudioFrame(handle, audioParams, dataBuf);
    }

    /**
     * Replayer lookups from here on mirror the player ones: each returns 1 when no replayer is
     * cached for device ID plus channel.
     */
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

    /**
     * Same caching rules as CreatePlayer but in replayerHashMap, so a live player and a replayer
     * on the same device and channel have separate handles.
     */
    public int ReplayerCreate(String deviceID, String devUser, String devPass, int cid, int sid) {
        String playerKey = deviceID + cid;
        int handler;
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

    /**
     * Stops without removing the cached handle; only ReplayerRelease empties the replayer map.
     */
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
        // Only webUrl, m_appkey, m_pass and boundUrl are checked; eventUrl and the P2P values may
        // be null and are stored as given.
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
        // The native client is initialised only on the first success since the last failed call.
        // Later successful calls update mSharedData without running cliinitex again, so changed
        // P2P settings reach the library only after a call with a null required value has reset
        // bInited.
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
        // Returns 1 when no player is cached, otherwise the library's result of setting audio on
        // or off.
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
        for (Map.Entry<String, Integer> entry : playerHashMap.entrySet()) {
            handlerCount = entry.getValue();
            Log.e(TAG, "ReleasePlayer     handler=" + handlerCount);
            onvif_zxy.ReleasePlayer(handlerCount);
        }

        // Cleared after the loop, the same as for replayers, so iteration is never disturbed.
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
        // sid chooses the stream here; the sid given to CreatePlayer is used only when the player
        // is first created.
        int handler;
        String playerKey = m_devID + cid;
        if (!playerHashMap.containsKey(playerKey)) {
            return 1;
        }
        handler = playerHashMap.get(playerKey);
        Log.e(TAG, "StartPlay     handler=" + handler + "    key:" + playerKey);
        return onvif_zxy.StartPlay(handler, sid);
    }

    /**
     * These methods take a raw handle, for example one returned by getPlayHandler, and bypass the
     * player map.
     */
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
		// Returns at once; the result of the command goes to on_c2d_sendCallBack from the worker
		// thread.
		if (bInited ) {
			// The cmd array is handed to the thread by reference, so changing it before the thread
			// runs changes what is sent.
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
        public void on_c2s_get_cam_alert_status(int result, String devid, int jsonStr);
    }

    /**
     * 设置相机报警状态的回调
     */
    public interface OnC2sSetCamAlertStatusCallback {
        /**
         * The single-camera call receives the status it requested, or 0 on failure; the batch call
         * always receives the requested status, whatever the outcome.
         */
        public void on_c2s_set_cam_alert_status(int result, String cam_id, int alert_status);
        public void on_c2s_set_cams_alert_status(int result, ArrayList<item_cams> cams_array, int alert_status);
    }


    /**
     * 服务器主动推送的各种消息
     */
    public interface OnS2CPushCallback {
        /**
         * Fired for s2c.dev_binded_by_another_user with the dev_id and bind_user fields of the
         * push message.
         */
        public void on_s2c_dev_binded_by_another_user(String devid, String account);

        public void on_s2c_dev_binded(String devid);

        /**
         * nChangeType is filled from the push message's cams_sn field.
         */
        public void on_s2c_cam_list_changed(int nChangeType);

        public void on_s2c_dev_list_changed();

        public void on_s2c_cam_private_status_changed(String devid, String camid, int nCamId, int status);

        public void on_s2c_event(EventListItem newevent);

        public void on_s2c_event_pic_uploaded(String cam_id);

        public void on_s2c_disable_low_power(String devid);

        /**
         * For s2c.cam_alert_status_changed, view receives the cam_name field and sona the status.
         */
        public void on_s2c_cam_alert_status_changed(String devid, String camid, String view, int sona);

        /**
         * sn, view and sona receive event_type, relation_user and relation_type from the
         * s2c.user_relations event.
         */
        public void on_s2c_friend_list_changed(int sn, String view, int sona);

        public void on_s2c_disable_alert_event(String devid);

        public void on_s2c_req_cam_share(int nCount);

        public void on_s2c_dev_status(String cam_id, int status);

        public void on_s2c_usr_pass_changed(String account);
    }

    public interface OnS2cDevStatusCallback {
        public void on_s2c_dev_status(String devId, int status);
    }

    /**
     * Each setter replaces the previous listener, and passing null unregisters it; a worker that
     * is already running reads the field only when it is about to report.
     */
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

    /**
     * The catch-all push listener: decode_push_s2c_json calls it before any per-message listener,
     * and it is the only one that receives relation, share request, binding, low-power, private
     * status and password messages.
     */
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
	 
	 
		/**
		 * Runs the blocking upgrade call and reports its return code to
		 * on_c2d_UpgradeFirmwareCallBack, the same method that message 261 of onMessageCallback
		 * calls with a fixed 200.
		 */
		private class c2d_UpgradeFirmware_fun implements Runnable
		{
			private long m_connector;
			private String m_url;
			private String m_hash;
			c2d_UpgradeFirmware_fun(long connector,String hostserver,String localpath)
			{
				m_connector=connector;
				m_url=hostserver;
				m_hash=localpath;
			}
			@Override
			public void run()
			{
				int err=0;
				err=onvif_zxy.upgradeFirmware(m_connector, m_url, m_hash);
				if(onC2dUpgradeFirmwareCallback!=null)
				{
					onC2dUpgradeFirmwareCallback.on_c2d_UpgradeFirmwareCallBack(err );
				}
			}
		}
		
		/**
		 * Starts the upgrade on a worker thread and returns 0, or returns -1 without starting
		 * anything when SetAppInfo has not succeeded. Download and upgrade progress arrive
		 * separately through messages 258 to 261.
		 */
		public int c2d_UpgradeFirmware_fun(long connector,String hostserver,String localpath)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new c2d_UpgradeFirmware_fun(connector,hostserver,localpath)).start();
				return 0;
			}	
			
		}
		
		/**
		 * The sensor list, or null on a code other than 200, arrives through
		 * on_c2d_extSensorGetList.
		 */
		public int c2d_extSensorGetList_fun(long connector,int chl_id,int list_type)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new extSensorGetList_thread(connector,chl_id,list_type)).start();
				return 0;
			}	
			
		}
		/**
		 * The sensors paired by the match call arrive through on_c2d_extSensorMatch, or null on a
		 * code other than 200.
		 */
		public int c2d_extSensorMatch_fun(long connector,int chl_id)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new extSensorMatch_thread(connector,chl_id)).start();
				return 0;
			}	
			
		}
		
		
/**
 * Removes one sensor and echoes the channel and sensor id back with the library's code.
 */
private class extSensorRemove_thread implements Runnable
{
private long m_connector;
private int m_chl_id;
private String m_sensor_id;
extSensorRemove_thread(long connector,int chl_id,String sensor_id)
{
	m_connector=connector;
	m_chl_id=chl_id;
	m_sensor_id=sensor_id;
}
@Override
public void run()
{
	int err=0;
	err=onvif_zxy.extSensorRemove(m_connector,m_chl_id,m_sensor_id);
	if(onC2dSensorCallback!=null)
	{
		onC2dSensorCallback.on_c2d_extSensorRemove(err, m_chl_id,m_sensor_id );
	}
}
}
	/**
	 * Unpacks channel, id, name, preset and alarm flag from the item, so sensorinfo must not be
	 * null, and returns the same item object to the listener.
	 */
	private class extSensorSetInfo_thread implements Runnable
	{
			private long m_connector;
			private item_sensorinfo m_sensorinfo;
			extSensorSetInfo_thread(long connector,item_sensorinfo sensorinfo)
			{
				m_connector=connector;
				m_sensorinfo=sensorinfo;
			}
			@Override
			public void run()
			{
				int err=0;
				err=onvif_zxy.extSensorSetInfo(m_connector,m_sensorinfo.chl_id,m_sensorinfo.sensor_id,m_sensorinfo.name,m_sensorinfo.preset,m_sensorinfo.is_alarm);
				if(onC2dSensorCallback!=null)
					{
					onC2dSensorCallback.on_c2d_extSensorSetInfo(err, m_sensorinfo );
					}
			}
	}
	
	
		public int c2d_extSensorRemove_fun(long connector,int chl_id,String sensor_id)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new extSensorRemove_thread(connector,chl_id, sensor_id)).start();
				return 0;
			}	
			
		}
			
		
		/**
		 * The sensor item is read on the worker thread, so edits made to it after this call may be
		 * the ones sent.
		 */
		public int c2d_extSensorSetInfo_fun(long connector,item_sensorinfo sensor_info)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new extSensorSetInfo_thread(connector,sensor_info)).start();
				return 0;
			}	
			
		}
		/**
		 * The library's code comes back with channel, sensor id, sub-channel and status echoed.
		 */
		public int c2d_extSensorRemoteControlSwitch_fun(long connector,int chl_id,String sensor_id,int status,int sub_chl_id)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new extSensorRemoteControlSwitch_thread(connector,chl_id,sensor_id,status,sub_chl_id)).start();
				return 0;
			}	
			
		}
		
		public int c2d_extSensorSetSubChlInfo_fun(long connector,int chl_id,String sensor_id,int sub_chl_id,String sub_chl_name,int preset)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new extSensorSetSubChlInfo_thread(connector,chl_id,sensor_id,sub_chl_id,sub_chl_name,preset)).start();
				return 0;
			}		
		}
		
		/**
		 * The final format result goes to on_c2d_formatSdcardCallBack; format progress comes
		 * separately through message 262.
		 */
		private class formatSdcard_thread implements Runnable
		{
			private long m_connector;
			formatSdcard_thread(long connector)
			{
				m_connector=connector;
			}
			@Override
			public void run()
			{
				int err=0;
				err=onvif_zxy.formatSdcard( m_connector);
				if(onC2dSDCardCallback!=null)
				{
					onC2dSDCardCallback.on_c2d_formatSdcardCallBack(err );
				}
			}
		}
		public int c2d_formatSdcard_fun(long connector)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new formatSdcard_thread(connector)).start();
				return 0;
			}	
			
		}
		
		
		/**
		 * The library writes the mirror value into params.len, which is passed as the second
		 * callback argument after the return code.
		 */
		private class getImageMirror_thread implements Runnable
		{
			private long m_connector;
			private int m_chlid;
			
			getImageMirror_thread(long connector,int chlid)
			{
				m_connector=connector;
				m_chlid=chlid;
			}
			@Override
			public void run()
			{
				int err=0;
				CCommonParams m_params=new CCommonParams();
				err=onvif_zxy.getImageMirror( m_connector,m_chlid,m_params);
				if(onC2dImageMirrorCallback!=null)
				{
					onC2dImageMirrorCallback.on_c2d_getImageMirrorCallBack(err,m_params.len );
				}
			}
		}
		/**
		 * Same shape as getImageMirror_thread: the return code first, then the value the library
		 * placed in params.len.
		 */
		private class getFisheyeType_thread implements Runnable
		{
			private long m_connector;
			private int m_chlid;
			
			getFisheyeType_thread(long connector,int chlid)
			{
				m_connector=connector;
				m_chlid=chlid;
			}
			@Override
			public void run()
			{
				int err=0;
				CCommonParams m_params=new CCommonParams();
				err=onvif_zxy.getFisheyeType( m_connector,m_chlid,m_params);
				if(onC2dFisheyeTypeCallback!=null)
				{
					onC2dFisheyeTypeCallback.on_c2d_getFisheyeTypeCallBack(err,m_params.len);
				}
			}
		}
		
		public int c2d_getFisheyeType_fun(long connector,int chlid)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new getFisheyeType_thread(connector,chlid)).start();
				return 0;
			}	
			
		}
		public int c2d_getImageMirror_fun(long connector,int chlid)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getImageMirror_thread(connector,chlid)).start();
				return 0;
			}	
			
		}
	
		/**
		 * The requested mode is echoed to on_c2d_setImageMirrorCallBack with the library's code.
		 */
		public int c2d_setImageMirror_fun(long connector,int chlid,int image_mirror)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setImageMirror_thread(connector,chlid,image_mirror)).start();
				return 0;
			}	
			
		}
		public int c2d_setFisheyeType_fun(long connector,int chlid,int fisheye_type)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setFisheyeType_thread(connector,chlid,fisheye_type)).start();
				return 0;
			}	
			
		}	
		
		/**
		 * rec_time is serialised to JSON on the worker thread, so edits made before the thread
		 * runs are what get sent.
		 */
		public int c2d_setRectrlSchedule_fun(long connector,int m_chlid,c2d_rec_schedules rec_time)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setRectrlSchedule_thread(connector,m_chlid,rec_time)).start();
				return 0;
			}	
		}
		
		public int c2d_getRectrlSchedule_fun(long connector,int m_chlid)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getRectrlSchedule_thread(connector,m_chlid)).start();
				return 0;
			}	
		}
		
		/**
		 * SD card status and info arrive through on_c2d_getSdcardInfoCallBack, with null info on a
		 * code other than 200.
		 */
		public int c2d_getSDInfo_fun(long connector)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getSDInfo_thread(connector)).start();
				return 0;
			}	
			
		}
		
		public int c2d_getNetif_fun(long connector)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getNetif_thread(connector)).start();
				return 0;
			}	
			
		}
		
		/**
		 * netif is serialised on the worker thread, not here; only the result code comes back.
		 */
		public int c2d_setNetif_fun(long connector,item_netif netif)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setNetif_thread(connector,netif)).start();
				return 0;
			}	
			
		}
		
		/**
		 * The scan result arrives through on_c2d_scanWifiListCallBack; a reply that does not parse
		 * produces no callback at all.
		 */
		public int c2d_scanWifiList_fun(long connector)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getWifiList_thread(connector)).start();
				return 0;
			}	
			
		}
		
		public int c2d_getLocalAlarm_fun(long connector,int chlid)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getLocalAlarm_thread(connector,chlid)).start();
				return 0;
			}	
			
		}
		
		/**
		 * The listener gets the library's code and the requested state, not a value read back from
		 * the device.
		 */
		public int c2d_setLocalAlarm_fun(long connector,int chlid,int value)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setLocalAlarm_thread(connector,chlid,value)).start();
				return 0;
			}	
			
		}
		
		public int c2d_getTimeZone_fun(long connector)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getTimeZone_thread(connector)).start();
				return 0;
			}	
			
		}
		
		/**
		 * The requested zone is echoed with the library's code to on_c2d_setTimeZoneCallBack.
		 */
		public int c2d_setTimeZone_fun(long connector,int timezone)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setTimeZone_thread(connector,timezone)).start();
				return 0;
			}	
			
		}
		
		public int c2d_getAlarmCfg_fun(long connector,int chlid)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getAlarmConfig_thread(connector,chlid)).start();
				return 0;
			}	
			
		}
		/**
		 * The configuration object is serialised on the worker thread and returned to the listener
		 * as the same object.
		 */
		public int c2d_setAlarmCfg_fun(long connector,int chlid,item_alarm_cfg alarm_cfg)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new setAlarmConfig_thread(connector,chlid,alarm_cfg)).start();
				return 0;
			}	
			
		}
		
		public int c2d_getEventLog_fun(long connector,int ipage,int ilen)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getEventLog_thread(connector,ipage,ilen)).start();
				return 0;
			}	
			
		}
		
		/**
		 * The result goes to on_c2d_getEventPicCallBack with the same code on success and failure,
		 * plus a path and index.
		 */
		public int c2d_getEventPic_fun(long connector,int chlid,String event_id,int page,String event_mode)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
  				new Thread(new getEventPic_thread(connector,chlid,event_id,page,event_mode)).start();
				return 0;
			}	
			
		}
		
		// Unlike most calls here, this one does not require initialization
		public int c2d_get_devinfo_fun(long connector,String dev_id,String user,String pass,int chlid)
		{
			new Thread(new get_devinfo_thread(connector,dev_id,user,pass,chlid)).start();
			return 0;
		}
		
		/**
		 * Also skips the bInited check; the result goes to the device-set listener with
		 * callback_data echoed back.
		 */
		public int c2d_set_pass_fun(long connector,String user,String old_pass,String new_pass,Object callback_data)
		{
			new Thread(new set_pass_thread(connector,user,old_pass,new_pass,callback_data)).start();
			return 0;
		}
		
		/**
		 * The playback queries below likewise run without the bInited check.
		 */
		public int c2d_playbackGetCap_fun(long connector)
		{
  			new Thread(new playbackGetCap_thread(connector)).start();
			return 0;
		}
		public int c2d_playbackGetDateList_fun(long connector,int year,int month,String tz)
		{
  			new Thread(new playbackGetDateList_thread(connector,year,month,tz)).start();
			return 0;
		}
		
		public int c2d_playbackGetMinList_fun(long connector,int year,int month,String day)
		{
  			new Thread(new playbackGetMinList_thread(connector,year,month,day)).start();
			return 0;
		}
		
		
		/**
		 * The image conversions run synchronously on the calling thread and return the library's
		 * code directly.
		 */
		public int c2d_rgb565_to_jpg_fun(int width,int height,int quality,byte[] rgb_buf,byte[] jpeg_buf)
		{
	
			return onvif_zxy.rgb565jpg( width, height, quality, rgb_buf,  jpeg_buf);

		}
		public int c2d_rgb565_to_jpgfile_fun(int width,int height,int quality,byte[] rgb_buf,String path)
		{
			return onvif_zxy.rgb565jpgfile( width, height, quality, rgb_buf,  path);
			
		}
		public int c2d_yuv420_to_jpg_fun(int width,int height,int quality,byte[] y_buf,byte[] u_buf,byte[] v_buf,byte[] jpeg_buf)
		{
			return onvif_zxy.yuv420jpg( width, height, quality, y_buf,  u_buf, v_buf, jpeg_buf);
		}	
		
		public int c2d_yuv420_to_jpgfile_fun(int width,int height,int quality,byte[] y_buf,byte[] u_buf,byte[] v_buf,String path_jpg)
		{
			return onvif_zxy.yuv420jpgfile( width, height, quality, y_buf,  u_buf,  v_buf, path_jpg);
		}


		/**
		 * The relation type is echoed as the third argument of on_c2s_addfriendRelation.
		 */
		public  int  c2s_add_user_relation_fun(String user,String pass,String user2,int relation)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new friend_addFriendRelation_thread(user,pass,user2,relation)).start();
				return 0;
			}	
			
		}
		/**
		 * The result goes to on_delete_dev_callback with the device id and callback_data echoed,
		 * whatever the outcome.
		 */
		public  int  c2s_delete_dev_fun(String use_id,String pass,String uuid,Object callback_data  )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new delete_dev_thread(use_id,pass,uuid,callback_data)).start();
				return 0;
			}	
		}
		
		
		public  int  c2s_delete_group_fun(String use_id,String pass,short group_id,String callback_data,String init_ok,String label )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new delete_group_thread(use_id,pass,group_id,callback_data,init_ok,label)).start();
				return 0;
			}	
		}
		
		
		public  int  c2s_disable_cam_alert_event_fun(String use_id,String pass,String cam_id,String callback_data)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new disable_cam_alert_event_thread(use_id,pass,cam_id,callback_data)).start();
				return 0;
			}	
		}
		
		public  int  c2s_disable_cam_low_power_fun(String use_id,String pass,String cam_id,String callback_data)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new disable_cam_low_power_thread(use_id,pass,cam_id,callback_data)).start();
				return 0;
			}	
		}
		
		/**
		 * Runs without the bInited check; the second argument is used as the URL posted to, and
		 * the request is signed without it.
		 */
		public  int  c2s_get_access_url_fun(String use_id,String pass,Object callback_data)
		{
			new Thread(new get_access_url_thread(use_id,pass,callback_data)).start();
			return 0;
		}
		public  int  c2s_get_cam_alert_status_fun(String use_id,String pass,String cam_id,String callback_data)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_cam_alert_status_thread(use_id,pass,cam_id,callback_data)).start();
				return 0;
			}	
		}

		
		public  int  c2s_get_cam_event_list(String use_id,String pass,String cam_id,String callback_data,int page )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_cam_event_list_thread(use_id,pass,cam_id,callback_data,page)).start();
				return 0;
			}	
		}
		
		/**
		 * index travels through unchanged and comes back as the third argument of
		 * on_camlist_callback.
		 */
		public  int  c2s_get_cam_list_fun(String use_id,String pass,short index )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_cam_list_thread(use_id,pass,index)).start();
				return 0;
			}	
		}
		
		/**
		 * Returns 1, not 0, once the thread is started.
		 */
		public  int  c2s_get_cam_list_sp_fun(String use_id,String pass,short index )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_cam_list_sp_thread(use_id,pass,index)).start();
				return 1;
			}	
		}

		/**
		 * Uses the same worker as c2s_get_cam_list_fun with index -1; both camera list listeners
		 * receive the result either way.
		 */
		public  int  c2s_get_cam_list_ex_fun(String use_id,String pass)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_cam_list_thread(use_id,pass,(short) -1)).start();
				return 0;
			}	
		}
		
		public  int  c2s_get_cam_new_event_list(String use_id,String pass,String cam_id,String callback_data )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_cam_new_event_list_thread(use_id,pass,cam_id,callback_data)).start();
				return 0;
			}	
		}
		
		/**
		 * Runs on the calling thread and skips the bInited check: it builds and signs a
		 * c2s.get_cam_pic request and returns the Bitmap from tool_http, blocking for the whole
		 * round trip. The key is getMD5Str of msg|app_key|timestamp|app password|getMD5Str(user
		 * password)|cam_id, with the timestamp in whole seconds; the workers below sign the same
		 * way with their own trailing fields.
		 */
		public  Bitmap c2s_get_cam_pic(String use_id,String pass,String cam_id )
		{
		      long time_tamp=System.currentTimeMillis()/1000;
			c2s_get_cam_pic get_cam_list=new c2s_get_cam_pic();
					get_cam_list.msg="c2s.get_cam_pic";
					get_cam_list.timestamp=time_tamp;
					get_cam_list.app_key=mSharedData.m_appkey;
					get_cam_list.user=use_id;
					String md5_md5=tool_md5.getMD5Str(pass);
					get_cam_list.cam_id=cam_id;
					get_cam_list.key=tool_md5.getMD5Str(get_cam_list.msg+"|"+get_cam_list.app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"
							+md5_md5+"|"
							+get_cam_list.cam_id);
				  	Gson gson = new GsonBuilder().create(); 
				  	String json_string=gson.toJson(get_cam_list); 
					return tool_http.PostJsonReq_bitmap(json_string);
		}
		
		
		
		public  int  c2s_get_camlist_sn_fun(String use_id_,String password_)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new get_camlist_sn_thread(use_id_,password_)).start();
				return 0;
			}	
			
		}

		
		
		public  int  c2s_get_dev_firmware_info_fun(String user,String pass,String cam_id )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_dev_firmware_info_thread(user,pass,cam_id)).start();
				return 0;
			}	
		}
		
		/**
		 * The reply is converted only when the device list listener is registered at the time it
		 * arrives; callback_data is echoed.
		 */
		public  int  c2s_get_dev_list_fun(String use_id,String pass,Object callback_data )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_dev_list_thread(use_id,pass,callback_data)).start();
				return 0;
			}	
		}
		
		/**
		 * Returns 1 when started, like the other sp requests.
		 */
		public  int  c2s_get_dev_list_sp_fun(String use_id,String pass,Object callback_data )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_dev_list_sp_thread(use_id,pass,callback_data)).start();
				return 1;
			}	
		}

		
		
		/**
		 * true is sent as checkexist 1 and false as 0; the code alone reaches
		 * on_get_email_vcode_callback.
		 */
		public  int  c2s_get_email_vcode_fun(boolean type,String email_one)
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				new Thread(new get_email_vcode_thread(type,email_one)).start();
				return 0;
			}	
		}

		
		public  int  c2s_get_event_list(String use_id,String pass,String cam_id,int page )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
			new Thread(new get_event_list_thread(use_id,pass,cam_id,page)).start();
				return 0;
			}	
		}
		
		
		/**
		 * Same synchronous pattern as c2s_get_cam_pic, with event_id in place of cam_id in both
		 * the body and the key.
		 */
		public Bitmap c2s_get_event_pic(String use_id,String pass,String event_id )
		{

			long time_tamp=System.currentTimeMillis()/1000;
			  c2s_get_event_pic get_cam_list =new c2s_get_event_pic();
				get_cam_list.msg="c2s.get_event_pic";
				get_cam_list.timestamp=time_tamp;
				get_cam_list.app_key=mSharedData.m_appkey;
				get_cam_list.user=use_id;
				String md5_md5=tool_md5.getMD5Str(pass);
				get_cam_list.event_id=event_id;
				get_cam_list.key=tool_md5.getMD5Str(get_cam_list.msg+"|"+get_cam_list.app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"
						+md5_md5+"|"
						+get_cam_list.event_id);

		 Gson gson = new GsonBuilder().create(); 
		  String json_string=gson.toJson(get_cam_list); 
		  return tool_http.PostJsonReq_bitmap(json_string);
		 
		}

		
		
		/**
		 * Builds a signed GET URL on eventUrl and sends nothing. Values are appended without URL
		 * encoding. The key covers msg, app key, timestamp, app password, the password hash and
		 * event_id; the timestamp has one-second resolution, so two URLs built in the same second
		 * are identical.
		 */
		public  String  c2s_get_generat_alarm_url(String use_id,String password_,String event_id )
		{
			String  url_str="";
			long time_tamp=System.currentTimeMillis()/1000;
			String app_key=mSharedData.m_appkey;
			String user_id=use_id;
			String pass=password_;
			String server_addr_ip=mSharedData.eventUrl;
			String md5_md5=tool_md5.getMD5Str(pass);
			String string_event_id=event_id; 
			String md5_string1="c2s.page_modbus_alarm"+"|"+app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"+
			                    md5_md5+"|"+ string_event_id;
			String md5key =tool_md5.getMD5Str(md5_string1);
			url_str=server_addr_ip+"?msg="+"c2s.page_modbus_alarm"+"&timestamp="+time_tamp+"&app_key="+app_key+
					"&user="+user_id+"&"+"key="+md5key+"&"+"event_id="+string_event_id;
			return url_str;
		}
		
		
		/**
		 * Same as the alarm URL but for c2s.page_modbus_parameter, with cam_id as the signed and
		 * appended field.
		 */
		public  String  c2s_get_generat_parameter_url(String use_id,String password_,String cam_id )
		{
			String  url_str="";
			long time_tamp=System.currentTimeMillis()/1000;
			String app_key=mSharedData.m_appkey;
			String user_id=use_id;
			String pass=password_;
			String server_addr_ip=mSharedData.eventUrl;
			String md5_md5=tool_md5.getMD5Str(pass);
			String string_cam_id=cam_id; 
			String md5_string1="c2s.page_modbus_parameter"+"|"+app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"+
			                    md5_md5+"|"+ string_cam_id;
			String md5key =tool_md5.getMD5Str(md5_string1);
			url_str=server_addr_ip+"?msg="+"c2s.page_modbus_parameter"+"&timestamp="+time_tamp+"&app_key="+app_key+
					"&user="+user_id+"&"+"key="+md5key+"&"+"cam_id="+string_cam_id;
			return url_str;
		}
		
		
		/**
		 * Returns 1 when started; the third argument becomes the tag echoed to
		 * on_splist_sn_callback.
		 */
		public  int  c2s_get_list_sp_sn_fun(String use_id,String pass,String sn )
		{
			if(!bInited)
			{
				return -1;
			}
			else
			{
				 new Thread(new get_list_sp_sn_thread(use_id,pass,sn)).start();
				return 1;
			}	
		}
    
	public  int  c2s_get_new_event_list(String use_id,String pass,String cam_id )
	{
		if(!bInited)
		{
			return -1;
		}
		else
		{
			new Thread(new get_new_event_list_thread(use_id,pass,cam_id)).start();
			return 0;
		}	
	}
	
	
	/**
	 * Signed page URL for one event, with the same key layout as the alarm URL and msg
	 * c2s.page_event.
	 */
	public  String  c2s_get_page_event_url(String use_id,String password_,String event_id )
	{
		String  url_str="";
		long time_tamp=System.currentTimeMillis()/1000;
		String app_key=mSharedData.m_appkey;
		String user_id=use_id;
        String pass=password_;
		String server_addr_ip=mSharedData.eventUrl;
		String md5_md5=tool_md5.getMD5Str(pass);
		String string_event_id=event_id; 
		String md5_string1="c2s.page_event"+"|"+app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"+
				            md5_md5+"|"+ string_event_id;
		String md5key =tool_md5.getMD5Str(md5_string1);
		url_str=server_addr_ip+"?msg="+"c2s.page_event"+"&timestamp="+time_tamp+"&app_key="+app_key+
				"&user="+user_id+"&"+"key="+md5key+"&"+"event_id="+string_event_id;

		return url_str;
	}
	
	
	/**
	 * Adds the fisheye type and four main offsets to the query. They are not part of the key, so
	 * the key equals that of the three-argument form built in the same second. fisheye_info must
	 * not be null.
	 */
	public  String  c2s_get_page_event_url(String use_id,String password_,String event_id,FishEyeInfo  fisheye_info )
	{
		String  url_str="";
		long time_tamp=System.currentTimeMillis()/1000;
		String app_key=mSharedData.m_appkey;
		String user_id=use_id;
        String pass=password_;
		String server_addr_ip=mSharedData.eventUrl;
		String md5_md5=tool_md5.getMD5Str(pass);
		String string_event_id=event_id; 
		String md5_string1="c2s.page_event"+"|"+app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"+
				            md5_md5+"|"+ string_event_id;
		String md5key =tool_md5.getMD5Str(md5_string1);
		url_str=server_addr_ip+"?msg="+"c2s.page_event"+"&timestamp="+time_tamp+"&app_key="+app_key+
				"&user="+user_id+"&"+"key="+md5key+"&"+"event_id="+string_event_id+"&"+"fisheyetype="+fisheye_info.fishType
				                     +"&"+"top="+fisheye_info.main_y1_offsize
				                     +"&"+"bottom="+fisheye_info.main_y2_offsize
				                     +"&"+"left="+fisheye_info.main_x1_offsize
				                     +"&"+"right="+fisheye_info.main_x2_offsize;

		return url_str;
	}
	
   public  int  c2s_get_pic_vcode_fun(String uuid )
 	{
 		if(!bInited)
 		{
 			return -1;
 		}
 		else
 		{
 			new Thread(new get_pic_vcode_thread(uuid)).start();
 			return 0;
 		}	
 	}
   
   
   /**
    * Asks which verification type registration uses; the answer goes to the register-type
    * listener.
    */
   public  int  c2s_get_regverify_type_fun( )
	{
		if(!bInited)
		{
			return -1;
		}
		else
		{
			new Thread(new get_regverify_type_thread()).start();
			return 0;
		}	
	}
   
   
	/**
	 * true is sent as checkexist 1 and false as 0; only the result code is reported.
	 */
	public  int  c2s_get_sms_vcode_fun(boolean type,String phone_num)
	{
		if(!bInited)
		{
			return -1;
		}
		else
		{
			new Thread(new get_sms_vcode_thread(type,phone_num)).start();
			return 0;
		}	
	}

	/**
	 * Narrows the push library's tag callback so init_push callers can pass a single object.
	 */
	public interface PushInitCallback extends TagAliasCallback {
		void gotResult(int code, String s, Set<String> set);
	};

	/*==================================================
	 * 请求未读事件数
	 *==================================================*/
	public int c2s_get_unread_event_count(String user_name, String token)
	{
		// user_name and token are signed as user and password; the count arrives as -1 for a 200
		// reply that does not parse and 0 for any other result.
		if(bInited == false) return -1;
		Thread thread = new Thread(new get_unread_event_count_thread(user_name, token));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 请求好友关系和好友状态
	 *==================================================*/
	public int c2s_get_user_relations_fun(String user_name, String token)
	{
		// The relation list reaches on_c2s_getfriendList, or null on failure or an unparsable
		// reply.
		if(bInited == false) return -1;
		Thread thread = new Thread(new friend_getfriendList_thread(user_name, token));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 根据电话请求用户信息
	 * 返回 用户信息 user
	 *==================================================*/

	public int c2s_get_usrinfo_by_mobile_thread(String mobile)
	{
		// Signed without any user password; the mobile number is the only signed field after the
		// app password.
		if(bInited == false) return -1;
		Thread thread = new Thread(new get_usrinfo_by_mobile_thread(mobile));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 请求用户信息
	 * 返回 用户信息 user
	 *==================================================*/
	public int c2s_get_usrinfo_thread(String user_name)
	{
		// The raw reply body reaches on_get_usrinfo_callback, whatever the result code.
		if(bInited == false) return -1;
		Thread thread = new Thread(new get_usrinfo_thread(user_name));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 登录请求
	 * 返回 用户信息 user
	 *==================================================*/
	public int c2s_login_fun(String username, String password)
	{
		// Only the HTTP result reaches on_c2s_login; the reply body is neither parsed nor stored.
		if(bInited == false) return -1;
		Thread thread = new Thread(new login_thread(username, password));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 添加，同意，拒绝，删除好友
	 *==================================================*/
	public int c2s_modify_user_relation_fun(String user_name, String token, String relation_user, int relation_type, String msg)
	{
		// The relation type and message are signed and echoed back through
		// on_c2s_modifyfriendRelation.
		if(bInited == false) return -1;
		Thread thread = new Thread(new friend_modifyFriendRelation_thread(user_name, token, relation_user, relation_type, msg));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 移动cam到list
	 *==================================================*/
	public int c2s_move_cam_fun(String user_name, String token, short seq, String rela_id, String src_list_id, String dst_list_id, int watch_type)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new move_camera_thread(user_name, token, seq, rela_id, src_list_id,dst_list_id, watch_type));
		thread.start();
		return 0;
	}
	/*==================================================
	 * 移动cam到新的list
	 *==================================================*/
	public int c2s_move_cam_new_group_fun(String user_name, String token, short seq , String rela_id, String src_list_id, String dst_list_name)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new move_cam_to_new_group_thread(user_name, token, seq ,rela_id, src_list_id, dst_list_name));
		thread.start();
		return 0;
	}
	/*==================================================
	 * 移动list到list
	 *==================================================*/
	public int c2s_move_group_fun(String user_name, String token, short seq, String rela_id, String src_list_id, String dst_list_id, String watch_type)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new move_group_thread(user_name, token, seq, rela_id, src_list_id, dst_list_id, watch_type));
		thread.start();
		return 0;
	}
	/*==================================================
	 * 移动list到新的list
	 *==================================================*/
	public int c2s_move_group_new_group_fun(String user_name, String token, short seq , String rela_id, String src_list_id, String dst_list_name, String watch_type)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new move_group_to_new_group_thread(user_name, token, seq , rela_id, src_list_id, dst_list_name, watch_type));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 新建cam list
	 *==================================================*/
	public int c2s_new_group_fun(String user_name, String token, short seq ,String rela_id ,String list_id, String list_name)
	{
		// On success the new group id comes from the reply, or is empty when the reply does not
		// parse.
		if(bInited == false) return -1;
		Thread thread = new Thread(new new_group_thread(user_name, token, seq ,rela_id ,list_id ,list_name));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 图片验证码验证
	 *==================================================*/
	public int c2s_pic_vcode_check_fun(String phone, String vcode)
	{
		// The verification code is sent but not signed; only the session is part of the key.
		if(bInited == false) return -1;
		Thread thread = new Thread(new pic_vcode_check_thread(phone, vcode));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 删除好友
	 *==================================================*/
	public int c2s_remove_user_relation_fun(String user_name, String token, String relation_user)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new friend_removeFriendRelation_thread(user_name, token, relation_user));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 修改摄像头名字
	 *==================================================*/
	public int c2s_rename_cam_fun(String user_name, String token, short seq, String rela_id ,String dev_id, String cam_name)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new rename_cam_thread(user_name, token, seq, rela_id ,dev_id, cam_name));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 修改cam list组名字
	 *==================================================*/
	public int c2s_rename_group_fun(String user_name, String token,  short seq, String rela_id ,String list_id, String list_name)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new rename_group_thread(user_name, token, seq, rela_id ,list_id, list_name));
		thread.start();
		return 0;
	}
	/*==================================================
	 * 将所有事件标记为已读
	 *==================================================*/
	public int c2s_set_all_events_readed(String user_name, String token)
	{
		// Only a 200 result reaches the listener; failures are not reported at all.
		if(bInited == false) return -1;
		Thread thread = new Thread(new set_all_events_readed_thread(user_name, token));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 设置 Camera 是否接收警报事件
	 *==================================================*/
	public int  c2s_set_cam_alert_status_fun(String user_name, String token, String rela_id ,String cam_id, int status)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new set_cam_alert_status_thread(user_name, token, rela_id ,cam_id, status));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 设置list 特殊 标记
	 *==================================================*/
	public int  c2s_set_cam_list_sp_fun(String user_name, String token, String list_id, String list_sp)
	{
		if(bInited == false) return -1;
		// Returns 1 when started, like the other sp requests, instead of 0.
		Thread thread = new Thread(new set_cam_list_sp_thread(user_name, token, list_id, list_sp));
		thread.start();
		return 1;
	}

	/*==================================================
	 * 设置摄像头私有状态 是否能被好友看到
	 *==================================================*/
	public int  c2s_set_cam_private_status_fun(String user_name, String token, String rela_id, String cam_id, int status)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new set_cam_private_status_thread(user_name, token, rela_id, cam_id, status));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 设置多个 Camera 是否接收警报事件
	 *==================================================*/
	public int  c2s_set_cams_alert_status_fun(String user_name, String token, ArrayList<item_cams> cams, int status)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new set_cams_alert_status_thread(user_name, token, cams, status));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 设置list 特殊 标记
	 *==================================================*/
	public int  c2s_set_dev_list_sp_fun(String user_name, String token, String list_id, String list_sp)
	{
		if(bInited == false) return -1;
		// Returns 1 when started; success is later reported as 1 together with the server's sn.
		Thread thread = new Thread(new set_dev_list_sp_thread(user_name, token, list_id, list_sp));
		thread.start();
		return 1;
	}

	/*==================================================
	 * 取消分享
	 *==================================================*/
	public int c2s_share_DisableShareCam_fun(String user_name, String token, String rela_id, String cam_id)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_DisableShareCam_thread(user_name, token, rela_id, cam_id));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 接受或拒绝请求
	 *==================================================*/
	public int c2s_share_ResponseCamShare_fun(String user_name, String token, String rela_id, int status)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_ReponseCamShareList_thread(user_name, token, rela_id, status));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 获取共享请求数量
	 *==================================================*/
	public int c2s_share_getCamShareReqCount_fun(String user_name, String token)
	{
		if(bInited == false) return -1;
		// The count is 0 on failure or when the reply does not parse.
		Thread thread = new Thread(new share_getCamShareReqCount_thread(user_name, token));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 获取共享客户列表
	 *==================================================*/
	public int c2s_share_getCamSharedUserList_fun(String user_name, String token, String rela_id, String cam_id)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_getCamSharedUserList_thread(user_name, token, rela_id, cam_id));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 获取分享摄像头owener
	 *==================================================*/
	public int c2s_share_getDevOwner_fun(String user_name, String token, String rela_id)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_getDevOwner_thread(user_name, token, rela_id));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 获取请求共享摄像头列表
	 *==================================================*/
	public int c2s_share_getRequestShareCamList_fun(String user_name, String token)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_getRequestCamShareList_thread(user_name, token));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 获取共享摄像头列表
	*==================================================*/
	public int c2s_share_getShareCamList_fun(String user_name, String token, String rela_id)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_getCamShareList_thread(user_name, token, rela_id));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 请求共享
	*==================================================*/
	public int c2s_share_reqDevShare_fun(String user_name, String token, String rela_id, String msg)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_reqDevShare_thread(user_name, token, rela_id, msg));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 请求共享客户
	 *==================================================*/
	public int c2s_share_setCamSharedUserList_fun(String user_name, String token, String rela_id, String cam_id, ArrayList<user> shared_user_list)
	{
		// The user list is signed as the hash of its whitespace-free JSON, so its serialised form
		// must stay stable between signing and sending.
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_setCamSharedUserList_thread(user_name, token, rela_id, cam_id, shared_user_list));
		thread.start();
		return 0;
	}
	/*==================================================
	 * 设置摄像头共享列表
	 *==================================================*/
	public int c2s_share_setShareCamList_fun(String user_name, String token, String rela_id, ArrayList<item_sharelist> list)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new share_setCamShareList_thread(user_name, token,rela_id, list));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 短信验证码验证
	 *==================================================*/
	public int c2s_sms_vcode_check_fun(String sess, String vcode)
	{
		// The verification code is added after signing, so only the mobile number is covered by
		// the key.
		if(bInited == false) return -1;
		Thread thread = new Thread(new sms_vcode_check_thread(sess, vcode));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 检测账号是否存在
	 *==================================================*/
	public int c2s_user_check_fun(String user_name)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new user_check_thread(user_name));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 修改用户EMAIL
	 *==================================================*/
	public int c2s_user_modify_email_fun(String user_name, String token, String email)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new modifyEmailInfo_thread(user_name, token, email));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 修改用户昵称 nickname
	 *==================================================*/
	public int c2s_user_modify_nick_fun(String user_name, String token, String nick)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new modifyNickInfo_thread(user_name, token, nick));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 修改用户密码
	 *==================================================*/
	public int c2s_user_modify_pass_fun(String user_name, String token, String pass)
	{
		if(bInited == false) return -1;
		// The old and new passwords are hashed when the worker is built, before the thread starts.
		Thread thread = new Thread(new user_modify_pass_thread(user_name, token, pass));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 注册用户
	 *==================================================*/
	public int c2s_user_regist_fun(String user_name, String password, String nickname, String email, String phone, String iso, String ipaddr)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new user_regist_thread(user_name , password, nickname, email, phone, iso, ipaddr));
		thread.start();
		return 0;
	}


	/*==================================================
	 * 根据email重置密码
	 *==================================================*/
	public int c2s_user_resetpass_email_fun(String name, String email, String newpass)
	{
		// The session and code are signed after the user; regType 0 is reported with the session
		// value.
		if(bInited == false) return -1;
		Thread thread = new Thread(new user_resetpass_email_thread(name,  email, newpass));
		thread.start();
		return 0;
	}
	/*==================================================
	 * 根据email重置密码
	 *==================================================*/
	public int c2s_user_resetpass_emailv2_fun(String email)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new user_resetpass_emailv2_thread(email));
		thread.start();
		return 0;
	}

	/*==================================================
	 * 根据sms重置密码
	 *==================================================*/
	public int c2s_user_resetpass_sms_fun(String name, String phone, String newpass)
	{
		if(bInited == false) return -1;
		Thread thread = new Thread(new user_resetpass_sms_thread(name, phone, newpass));
		thread.start();
		return 0;
	}

	/*===================新增...start=======================*/
	public long createConnect(String url, String user, String pwd)
	{
		// The synchronous library calls from here to playerGetStreamStat run on the calling thread
		// and return the native result directly.
		long ret = 0;

		ret = onvif_zxy.createConnect(url, user, pwd);

		return ret;
	}

	public long createConnectDH(String url, int port, String usek)
	{
		// A null usek is replaced by an empty string before the native call.
		if(usek == null)
			usek = "";

		long ret = onvif_zxy.createConnectDH(url, port, usek);

		return ret;
	}

	public int createRtspClient(String user, String pwd, String ip, String url, int port, int channel)
	{
		int ret = 0;

		ret = onvif_zxy.createRtspClient(user, pwd, ip, url, port, channel);

		return ret;
	}

	/**
	 * Parses one push message and dispatches on its msg field. Text that does not parse to a JSON
	 * object, or has no msg, is dropped quietly; a missing or mistyped field inside a known
	 * message is printed and that message's listeners are skipped. Where both the catch-all and a
	 * specific listener exist, the catch-all is called first, and unknown msg values do nothing.
	 */
	public void decode_push_s2c_json(String message)
	{
		String dev_id = null;
		int status = 0;
		JSONTokener jsonParser = new JSONTokener(message);
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
		JSONObject jsonArg;
		try
		{
			// The cast throws for a JSON array or plain value too, and the same catch drops those
			// messages.
			jsonArg = (JSONObject) jsonParser.nextValue();
		}
		catch (Exception e)
		{
			return;
		}

		String msg = null;
		try
		{
			msg = jsonArg.getString("msg");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			return;
		}
		if (msg.equals("s2c.dev_status"))
		{
			try
			{
				dev_id = jsonArg.getString("dev_id");
				status = jsonArg.getInt("status");
				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_dev_status(dev_id, status);

				if (onS2cDevStatusCallback != null)
					onS2cDevStatusCallback.on_s2c_dev_status(dev_id, status);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.dev_list_changed"))
		{
			if (onS2CPushCallback != null)
				onS2CPushCallback.on_s2c_dev_list_changed();

			if (onS2cDevListChangedCallback != null)
				onS2cDevListChangedCallback.on_s2c_dev_list_changed();
		}
		else if (msg.equals("s2c.cam_list_changed"))
		{
			try
			{
				int cams_sn = 0;
				cams_sn = jsonArg.getInt("cams_sn");
				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_cam_list_changed(cams_sn);

				if (onS2cCamListChangedCallback != null)
					onS2cCamListChangedCallback.on_s2c_cam_list_changed(cams_sn);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.event"))
		{
			// An event that Gson turns into null ends the method without notifying anyone.
			JSONObject eventjsonobj = new JSONObject();
			try
			{
				eventjsonobj = jsonArg.getJSONObject("event");
				Gson gson_cs = new GsonBuilder().create();
				EventListItem event = gson_cs.fromJson(eventjsonobj.toString(), EventListItem.class);
				if (event == null) return;

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_event(event);

				if (onS2cEventCallback != null)
					onS2cEventCallback.on_s2c_event(event);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.cam_alert_status_changed"))
		{
			try
			{
				String dev_id2 = null;
				String cam_id = null;
				String cam_nick = null;
				status = jsonArg.getInt("status");
				dev_id2 = jsonArg.getString("dev_id");
				cam_id = jsonArg.getString("cam_id");
				// cam_name goes to the listeners' third argument and status to the last.
				cam_nick = jsonArg.getString("cam_name");

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_cam_alert_status_changed(dev_id2, cam_id, cam_nick, status);

				if (onS2cCamAlertStatusChangedCallback != null)
					onS2cCamAlertStatusChangedCallback.on_s2c_cam_alert_status_changed(dev_id2, cam_id, cam_nick, status);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.event_pic_uploaded"))
		{
			try
			{
				String event_id = null;
				event_id = jsonArg.getString("event_id");

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_event_pic_uploaded(event_id);

				if (onS2cEventPicUploadedCallback != null)
					onS2cEventPicUploadedCallback.on_s2c_event_pic_uploaded(event_id);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.user_relations"))
		{
			// The event is parsed only when the catch-all listener is present; there is no
			// specific relation listener.
			if (onS2CPushCallback != null)
			{
				JSONObject eventjsonobj = new JSONObject();
				try
				{
					eventjsonobj = jsonArg.getJSONObject("event");
					Gson gson_cs = new GsonBuilder().create();
					s2c_user_relations rs = gson_cs
						.fromJson(eventjsonobj.toString(), s2c_user_relations.class);
					if (rs == null) return;

					if (onS2CPushCallback != null)
						onS2CPushCallback.on_s2c_friend_list_changed(rs.event_type,
							rs.relation_user, rs.relation_type);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if (msg.equals("s2c.req_cam_share"))
		{
			try
			{
				int new_req_num = 0;
				new_req_num = jsonArg.getInt("new_req_num");

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_req_cam_share(new_req_num);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.disable_alert_event"))
		{
			try
			{
				String cam_id = null;
				cam_id = jsonArg.getString("cam_id");

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_disable_alert_event(cam_id);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.disable_cam_low_power"))
		{
			try
			{
				String cam_id = null;
				cam_id = jsonArg.getString("cam_id");

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_disable_low_power(cam_id);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.cam_private_status_changed"))
		{
			try
			{
				String cam_id = null;
				String dev_id2 = null;
				int status2 = 0;
				int chl_id = 0;
				cam_id = jsonArg.getString("cam_id");
				dev_id2 = jsonArg.getString("dev_id");
				chl_id = jsonArg.getInt("chl_id");
				status2 = jsonArg.getInt("status");

				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_cam_private_status_changed(dev_id2, cam_id, chl_id, status2);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.dev_binded_by_another_user"))
		{
			try
			{
				dev_id = jsonArg.getString("dev_id");
				String username = jsonArg.getString("bind_user");
				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_dev_binded_by_another_user(dev_id, username);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.dev_binded"))
		{
			try
			{
				dev_id = jsonArg.getString("dev_id");
				if (onS2CPushCallback != null)
					onS2CPushCallback.on_s2c_dev_binded(dev_id);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else if (msg.equals("s2c.usr_pass_changed"))
		{
			Gson gson_cs = new GsonBuilder().create();
			// Parses the whole message again with Gson rather than reading jsonArg, and a missing
			// tag becomes an empty string before it is reported.
			s2c_user_pass_changed param = gson_cs
				.fromJson(message.toString(), s2c_user_pass_changed.class);

			if (param.tag == null)
			{
				param.tag = "";
			}

			if (onS2CPushCallback != null)
				onS2CPushCallback.on_s2c_usr_pass_changed(param.tag);

		}

	}

	public int p2psendsize(int isize)
	{
		int ret = 0;

		ret = onvif_zxy.p2psendsize(isize);

		return ret;
	}

	public int ptzCtrl(long h, int cmd, int info, int speed, int decode)
	{
		// ptzCtrl is skipped when h, cmd, info and speed all equal the last call sent by any
		// instance, since these fields are static; any difference reaches the library.
		if(mCmd == speed && mPtzCmd == cmd && mPtzInfo == info && mPtzHandle == h)
			return 0;
		// The four values are recorded before the library call, so an identical retry is skipped
		// even when the library rejected the first call. decode is not compared, so a repeat that
		// differs only in decode is skipped as well. Right after class load every static is 0, so
		// a first call with h, cmd, info and speed all 0 is skipped.
		mCmd = speed;
		mPtzCmd = cmd;
		mPtzInfo = info;
		mPtzHandle = h;
		int ret = 0;
		ret = onvif_zxy.ptzCtrl(h, cmd, info, speed, decode);
		return ret;
	}

	/**
	 * Both G.711 conversions pass the buffers and length to the library and return its result
	 * unchanged.
	 */
	public int g711uDecode(byte[] src, byte[] dst, int len)
	{
		int ret = 0;
		ret = onvif_zxy.g711uDecode(src, dst, len);
		return ret;
	};

	public int g711uEncode(byte[] src, byte[] dst, int len)
	{
		int ret = 0;
		ret = onvif_zxy.g711uEncode(src, dst, len);
		return ret;
	};

	public int p2ptalkenable(int enable)
	{
		int ret = 0;

		ret = onvif_zxy.p2ptalkenable(enable);

		return ret;
	}

	/**
	 * Builds the push client id: the push library's id, or an empty string when that is null,
	 * followed by getMD5Str of the package name joined with the Wi-Fi MAC address.
	 */
	public String getCid(Context context) {
		String ret = pushlib.getID(context);

		if(ret == null){
			ret = "";
		}

		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
   	 	WifiInfo wi = wm.getConnectionInfo();

   	 	ret = ret + tool_md5.getMD5Str(context.getPackageName() + wi.getMacAddress());

   	 	return ret;
	}

	/**
	 * Joins SSID and BSSID with a backtick and a bar: "home" and "aa:bb" give "home`|aa:bb".
	 */
	public String getSetupQrcodeString(String ssid, String bssid){
		String ret = ssid + "`|" + bssid;
   	 	return ret;
	}

	public int getSetupQrcode(String uid, String did, String alias, String pass, String ssid, String bssid, byte[] obuf){
		return onvif_zxy.getSetupQrcode(uid, did, alias, pass, ssid, bssid, obuf);
	}


	/**
	 * Returns the cached live-player handle widened to long, or -1 when none is cached for the
	 * key.
	 */
	public long getPlayHandler(String id, int ch)
	{
		int ret = -1;

		String strkey = id + ch;
		if (playerHashMap.containsKey(strkey))
		{
			ret = playerHashMap.get(strkey);
			return ret;
		}

		return ret;
	}

	/**
	 * Replayer counterpart: the cached handle widened to long, or -1 when absent.
	 */
	public long getReplayHandler(String id, int ch)
	{
		int ret = -1;

		String strkey = id + ch;
		if (replayerHashMap.containsKey(strkey))
		{
			ret = replayerHashMap.get(strkey);
			return ret;
		}

		return ret;
	}

	/**
	 * The three-argument form passes a null usek.
	 */
	public int getnetifsettings(String ip, String user, String pwd){
		return getnetifsettings(ip, user, pwd, null);
	}

	public int getnetifsettings(String ip, String user, String pwd, String usek){
		return onvif_zxy.getnetifsettings(ip, user, pwd, usek);
	}

	/**
	 * Returns 1 when no player is cached, otherwise the library's recording state.
	 */
	public int playerIsRecording(String id, int ch)
	{
		int ret = 1;
		int player_handler = -1;

		String strkey = id + ch;

		if (playerHashMap.containsKey(strkey))
		{
			player_handler = playerHashMap.get(strkey);
		}
		else
		{
			return ret;
		}

		ret = onvif_zxy.playerIsRecording(player_handler);

		return ret;
	}

	/**
	 * Returns -1 when no player is cached; decode_buffer_time is passed to the library unchanged.
	 */
	public int playerStartRec(String id, int ch, String timestr, String chnstr, int decode_buffer_time)
	{
		int ret = -1;
		int player_handler = -1;
		String strkey = id + ch;

		if (playerHashMap.containsKey(strkey))
		{
			player_handler = playerHashMap.get(strkey);
		}
		else
		{
			return ret;
		}

		ret = onvif_zxy.playerStartRec(player_handler, timestr, chnstr, decode_buffer_time);
		return ret;
	}

	public int playerStopRec(String id, int ch)
	{
		int ret = -1;
		int player_handler = -1;
		String strkey = id + ch;

		if (playerHashMap.containsKey(strkey))
		{
			player_handler = playerHashMap.get(strkey);
		}
		else
		{
			return ret;
		}

		ret = onvif_zxy.playerStopRec(player_handler);
		return ret;
	}

	/**
	 * Returns the filled statistics only when the library returns 0; any other code gives null, so
	 * callers must check.
	 */
	public CCStreamStatParams playerGetStreamStat(long h)
	{
		CCStreamStatParams params = null;
		params = new CCStreamStatParams();
		if (onvif_zxy.playerGetStreamStat(h, params) == 0)
		{
			return params;
		}
		return null;
	}

	/*===================新增...end=======================*/

	public int push_init(Context context, String server_ip, int server_port, String user_name, String token, String cid)
	{
		// Starts native push registration on a worker and, on the calling thread, schedules
		// PollingService through PollingUtils with 180 as its interval argument. token and cid
		// become the push key and push password of the worker, and the push result arrives through
		// on_c2s_pushInitCallBack.
		Thread thread = new Thread(new push_init_thread(context, server_ip, server_port, user_name, token, cid));
		thread.start();
		PollingUtils.startPollingService(context, 180, PollingService.class, "PollingService");
		return 0;
	}

	public void push_TouchHb(){
		pushlib pl = pushlib.getInstance();
		pl.pushTouchHb();
	}

	public boolean isPushStopped(Context context){
		return JPushInterface.isPushStopped(context);
	}

	/**
	 * Turns on JPush debug mode, initialises JPush and, when tags is not empty, registers the
	 * comma-separated tags. Without tags, cb is never called.
	 */
	public void init_push(Context context, String tags, PushInitCallback cb){
		// Set debug mode
        JPushInterface.setDebugMode(true);

        JPushInterface.init(context);
        // Tags are given as a comma separated list
        if (!TextUtils.isEmpty(tags)) {
	        String[] arrTags = tags.split(",");
	        // A LinkedHashSet keeps first-seen order and drops repeats, so "a,b,a" registers a and
	        // b; the empty piece in "a,,b" is kept as an empty tag.
	        Set<String> strTags = new LinkedHashSet<String>();
	        for (String s : arrTags) {
	        	strTags.add(s);
	        }
	        JPushInterface.setTags(context, strTags, cb);
        }
	}
    
	
	/**
	 * Holds pushlock across the native uninit so it cannot overlap push_init_thread. A library
	 * result of 0 is reported as 200; other codes pass through unchanged.
	 */
	private class push_uninit_thread implements Runnable {

		@Override
		public void run() {
			pushlock.lock();
			int ret = pushlib.getInstance().pushUninit();

			if(onC2sVVPushCallback != null) {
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
		// The polling service is stopped on the calling thread straight away, without waiting for
		// the uninit thread to finish.
		new Thread(new push_uninit_thread()).start();
		
		PollingUtils.stopPollingService(context, PollingService.class, "PollingService");
		return 0;
	}

	/**
	 * Replayer recording mirrors the player versions: 1 for the recording check and -1 for start
	 * or stop when no replayer is cached.
	 */
	public int rePlayerIsRecording(String uuid, int playerindex) {
		int ret = 1;
		String key = uuid + playerindex;
		if (!replayerHashMap.containsKey(key)) {
			return ret;
		}
		int handle = replayerHashMap.get(key);
		ret = onvif_zxy.rePlayerIsRecording(handle);
		return ret;
	}

	public int rePlayerStartRec(String uuid, int playerindex, String usr, String pass, int port) {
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
		// recPlayer calls address players by the caller's index, not through the device maps;
		// nothing here tracks which indexes exist, so the caller must pair recPlayerCreate with
		// recPlayerRelease for the same index.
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
		// The handle returned here is what the track, write and close calls below take.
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
	 * Must be set before Bind, Bind_Lang or CreateConnectIP, whose workers call this listener
	 * without a null check.
	 */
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
		// The three-argument form sends a null gateway to the library.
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
		// Holds a Wi-Fi multicast lock during the search, since Android filters multicast packets
		// for apps that hold none. The lock is acquired only if not already held, and search
		// results return through message 1 of onMessageCallback.
		if(multicastLock == null) {
			WifiManager manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			multicastLock = manager.createMulticastLock("multicast.test");
		}
		
		if(!multicastLock.isHeld()){
			multicastLock.acquire();
		}
		
		return onvif_zxy.startsearch();
	}

	/**
	 * 开始发现设备
	 */
	public int vv_startsearch_sm(Context context) {
		// Same lock handling as vv_startsearch, but starts the library's alternative search.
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
		// The library search is stopped first, then the lock is released only if held, so two stop
		// calls do not release it twice.
		int ret = onvif_zxy.stopsearch();
		
		if(multicastLock != null){
			if(multicastLock.isHeld()){
				multicastLock.release();
			}
		}
		
		return ret;
	}
	
	/**
	 * Each call starts a new PlayInfo thread; stopPlayInfo clears the shared flag and so ends all
	 * of them.
	 */
	public void startPlayInfo(String uuid) {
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
    
	/**
	 * Uninitialises the native library but leaves bJniInited and bInited set, so this instance
	 * will not initialise the library again.
	 */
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
	 * Sets the same field as setOnUserCallback, so whichever of the two ran last decides the
	 * listener.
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
	
	public interface OnC2dScanWifiCallback {
		/**
		 * 搜地WIFI列表的完整返回包
		 */			
		void on_c2d_scanWifiListCallBack(int code, item_wifi m_item_wifi);
	}
	
	public void setOnC2DScanWifiCallback (OnC2dScanWifiCallback callback) {
		onC2DScanWifiCallback = callback;
	}	
	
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
	
	public void setOnC2sFriendCallback(OnC2sFriendCallback callback) {
		onC2sFriendCallback = callback;
	}	
	
	public void setOnC2dSensorCallback(OnC2dSensorCallback callback) {
		onC2dSensorCallback = callback;
	}	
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
	
	public interface OnC2dPlaybackGetCapCallback {
		/**
		 * 获取回放能力
		 */
		void on_c2d_PlaybackGetCap(int code, String cap);
	}
	
	public void setOnC2dPlaybackGetCapCallback(OnC2dPlaybackGetCapCallback callback) {
		onC2dPlaybackGetCapCallback = callback;
	}
	
	public interface OnC2dPlaybackGetDateListCallback {
		/**
		 * 获取回放日期列表
		 */
		void on_c2d_PlaybackGetDateList(int code, ArrayList<PlaybackGetDateListItem> list);
	}
	
	public void setOnC2dPlaybackGetDateListCallback(OnC2dPlaybackGetDateListCallback callback) {
		onC2dPlaybackGetDateListCallback = callback;
	}
	
	public interface OnC2dPlaybackGetMinListCallback {
		/**
		 * 获取回放分钟列表
		 */
		void on_c2d_PlaybackGetMinList(int code, ArrayList<PlaybackGetMinListItem> list);
	}
	
	public void setOnC2dPlaybackGetMinListCallback(OnC2dPlaybackGetMinListCallback callback) {
		onC2dPlaybackGetMinListCallback = callback;
	}
	
	/**
	 * Listeners are added to a list rather than replacing one another, so each must be removed
	 * with removeOndevConnectCallback. Adding the same listener twice makes it run twice, and one
	 * remove takes out one copy. The list is created by init(), which the constructor runs, so it
	 * exists once getInstance() has returned.
	 */
	public void setOndevConnectCallback(OnDevConnectCallbackListener callback) {
		g_connect_callback_array.add(callback);
	}
	
	/**
	 * List.remove compares with equals and takes out the first matching entry; a listener that was
	 * never added is ignored.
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
	
	public int setRtspClientFramerate (int sessionid, int FrameRate) {
		return onvif_zxy.setRtspClientFramerate(sessionid, FrameRate);
	}	
	
	/**
	 * Serialises the UUID holder with Gson and hands the JSON text to the library.
	 */
	public int setPreConnectUUIDs(c2d_setPreConnectUUID pConnectUUIDs) {
		
		Gson mGson = new GsonBuilder().create();
		String json_setPreConnectUUID = mGson.toJson(pConnectUUIDs);
		
		return onvif_zxy.setPreConnectUUIDs(json_setPreConnectUUID);
	}
	
	/**
	 * Open, send and close the transparent channel; incoming data arrives through message 16 at
	 * the transparent listener.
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

    /**
     * Acquires the shared multicast lock and starts wificonfig_thread, which passes SSID,
     * password, the saved account and a zh/en language value to the library. Always returns 0;
     * wifistopconfig stops the library side and releases the lock.
     */
    public int wifistartconfig(Context context, String ssid, String pass) {
        if (multicastLock == null) {
            WifiManager manager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
            multicastLock = manager.createMulticastLock("multicast.vv");
        }
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }
        Thread startconf = new Thread(new wificonfig_thread(ssid, pass));
        startconf.start();
        return 0;
    }

    public void wifistopconfig() {
        onvif_zxy.wifistopconfig();//关闭
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
    }

    private class wificonfig_thread implements Runnable {
        private String lang;
        private String m_ssid;
        private String m_pass;

        /**
         * The language is chosen here on the calling thread: zh for Chinese locales, en for every
         * other locale.
         */
        wificonfig_thread(String ssid, String pass) {
            m_ssid = ssid;
            m_pass = pass;
            //判定当前语言
            if (Locale.getDefault().getLanguage().equals("zh"))
                lang = "zh";
            else
                lang = "en";
        }

        @Override
        public void run() {
            // The account name and password come from SaveParammeter when the thread runs, not
            // from the caller.
            SaveParammeter saved = SaveParammeter.getInstance();
            //启动wifi
            onvif_zxy.wifistartconfigEx(m_ssid, m_pass, saved.getStrUserName(), saved.getStrUserPass(), lang);
        }
    }

    /**
     * Thread that plays a modulated form of info through the speaker until stopPlayInfo: it opens
     * a 44.1 kHz mono 16-bit streaming AudioTrack, modulates the text bytes, then keeps writing
     * the modulator's output. The track and the modulator are released once the loop ends.
     */
    class PlayInfo extends Thread {

        String info;//要解码的信息
        /**
         * 80 × 48 = 3840 bytes read from the modulator on each pass of the loop.
         */
        byte[] outByte = new byte[80 * 48];

        int ret;

        public PlayInfo(String info) {
            this.info = info;
        }

        @Override
        public void run() {
            super.run();
            int opt = 10;
            int iSampleRate = 44100;//44.1k
            //单声道
            int m_out_trk_opt = AudioFormat.CHANNEL_OUT_MONO;
            try {
                //音频输出 -- 音频类型，采样频率，声道,采样大小，缓冲区大小，模式
                //最小缓冲区
                m_out_buf_size = AudioTrack.getMinBufferSize(iSampleRate, m_out_trk_opt, AudioFormat.ENCODING_PCM_16BIT);
                //AudioTrack构造函数
                /**
                 * 参数描述:
                 * streamType
                 * 流类型，聊天和VoIP这样的交流应该使用STREAM_VOICE_CALL. --用于VoIP这样的交流
                 * 对于音乐回放，应该用STREAM_MUSIC.这是最常见的stream type -- 用于音乐回放
                 * sampleRateInHz
                 * 用于回放的采样率（每秒采样次数，以Hz为单位）。44100是目前最普遍的采样频率，不过某些设备支持更低的采样频率，
                 * 如11025、22050或16000Hz
                 * channelConfig
                 * 描述音频通道的常量
                 * audioFormat
                 * 音频数据格式：每次采样的位数，ENCODING_PCM_16BIT和ENCODING_PCM_8BIT是可能的取值
                 * bufferSizeInBytes
                 * 输出缓冲区的大小（以字节为单位）。可以用getMinBufferSize()返回的值进行设置
                 * mode
                 * 流模式：可以用MODE_STREAM（连续写入数据）或MODE_STATIC（只写入一次数据）
                 */
                m_out_trk = new AudioTrack(
                        AudioManager.STREAM_MUSIC, //-- 用于音乐回放
                        iSampleRate,    //-- 44.1KHZ 采样率
                        m_out_trk_opt,    //-- 单声道
                        AudioFormat.ENCODING_PCM_16BIT,  //-- 采样位数
                        m_out_buf_size * opt,   //-- 最小缓冲区的10倍
                        AudioTrack.MODE_STREAM);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // info.getBytes() uses the platform default charset, which is UTF-8 on Android, so the
            // modulated length is the UTF-8 byte count.
            vvsonicModulatorInit();
            //******************添加解码******************
            ret = vvsonicModulatorModulate(info.getBytes(), info.getBytes().length);

            m_out_trk.setStereoVolume(1.0f, 1.0f);
            m_out_trk.play();

            /*
             * 获取解码后的数据
             */
            isPlay = true;
            while (isPlay) {
                // The modulator's returned count is used as the write length, so it must not
                // exceed 3840.
                ret = vvsonicModulatorGetBuffer(outByte, outByte.length);
                m_out_trk.write(outByte, 0, ret);
            }
            /*
             * 释放资源
             */
            m_out_trk.stop();
            m_out_trk.release();
            vvsonicModulatorDelete();

        }
    }

    /**
     * Sends the command through the library and reports only its code; the caller of
     * c2d_CustomerCmdSend_fun never receives a return value.
     */
    private class customerCmdSend_thread implements Runnable {
        private long m_connector;
        private byte[] buffer;
        private int len;

        public customerCmdSend_thread(long connector, byte[] buffer, int len) {
            m_connector = connector;
            this.buffer = buffer;
            this.len = len;
        }

        @Override
        public void run() {
            int result = onvif_zxy.customerCmd(m_connector, buffer, len);
            if (onC2dCustomerCmdCallback != null) {
                onC2dCustomerCmdCallback.on_c2d_sendCallBack(result);
            }
        }

    }

    /**
     * Posts c2s.remove_dev signed over the device id and reports the HTTP code, device id and tag;
     * both branches make the same call, so success and failure differ only in the code.
     */
    private class delete_dev_thread implements Runnable {
        private String m_user;
        private String m_pass;
        private String m_devid;
        private Object m_usrtag;


        delete_dev_thread(String usr, String pass, String devid, Object usrtag) {
            m_user = usr;
            m_pass = pass;
            m_devid = devid;
            m_usrtag = usrtag;
        }

        public void run() {
            long tmNow = System.currentTimeMillis() / 1000;
            c2s_remove_dev dev = new c2s_remove_dev();
            dev.msg = "c2s.remove_dev";
            dev.timestamp = tmNow;
            dev.app_key = mSharedData.m_appkey;
            dev.user = m_user;
            String strpass = tool_md5.getMD5Str(m_pass);
            dev.dev_id = m_devid;

            // 请求签名
            String md5str = tool_md5.getMD5Str(dev.msg + "|" + dev.app_key + "|" + tmNow
                    + "|" + mSharedData.m_pass + "|" + strpass + "|" + dev.dev_id);
            dev.key = md5str;
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.create();
            String str = g.toJson(dev);
            int ret = tool_http.PostJsonReq_int(str);

            if (ret == 200) {
                if (m_dev_delete_callback != null) {
                    m_dev_delete_callback.on_delete_dev_callback(ret, m_devid, m_usrtag);
                }
            } else {
                if (m_dev_delete_callback != null) {
                    m_dev_delete_callback.on_delete_dev_callback(ret, m_devid, m_usrtag);
                }
            }
        }
    }

    /**
     * Posts c2s.remove_group; sn and group id travel in the body, but only the group id is part of
     * the key. The listener gets 200 or the failure code with ids, sn and tag echoed.
     */
    private class delete_group_thread implements Runnable {
        private String m_user;
        private String m_pass;
        private short m_sn;
        private String m_groupid;
        private String m_parid;
        private String m_usrtag;


        delete_group_thread(String usr, String pass, short sn, String groupid, String parid, String usrtag) {
            m_user = usr;
            m_pass = pass;
            m_sn = sn;
            m_groupid = groupid;
            m_parid = parid;
            m_usrtag = usrtag;
        }

        public void run() {
            long tmNow = System.currentTimeMillis() / 1000;
            c2s_delete_group group = new c2s_delete_group();
            group.msg = "c2s.remove_group";
            group.timestamp = tmNow;
            group.app_key = mSharedData.m_appkey;
            group.user = m_user;
            String strpass = tool_md5.getMD5Str(m_pass);
            group.sn = m_sn;
            group.group_id = m_groupid;

            // 请求签名
            String md5str = tool_md5.getMD5Str(group.msg + "|" + group.app_key + "|" + tmNow
                    + "|" + mSharedData.m_pass + "|" + strpass + "|" + group.group_id);
            group.key = md5str;
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.create();
            String str = g.toJson(group);
            int ret = tool_http.PostJsonReq_int(str);
            if (ret == 200) {
                if (m_camlist_change_callback != null) {
                    m_camlist_change_callback.on_delete_group_callback(200, m_groupid, m_parid, m_sn, m_usrtag);
                }
            } else {
                if (m_camlist_change_callback != null) {
                    m_camlist_change_callback.on_delete_group_callback(ret, m_groupid, m_parid, m_sn, m_usrtag);
                }
            }
        }
    }

    public interface OnC2sGetDevFirmwareInfoCallback {
        public void c2s_get_dev_firmwareInfo(int result, String dev_id, item_firmware_info firmwareInfo);
    }

    public interface OnC2sDisableCamLowPowerCallback {
        public void c2s_disable_cam_low_power(int result, String dev_id, String msg);
    }

    public interface OnC2sSetCamPrivateStatusCallback {
        public void c2s_set_cam_privateStatus(int result, String devid, int camstate);
    }

    public interface OnC2sGetCamShareReqCountCallback {
        public void c2s_get_cam_share_req_count(int result, int count);
    }

    /**
     * result2 carries the relation type that was sent; the modify callback also receives the memo
     * text.
     */
    public interface OnC2sFriendCallback {
        public void on_c2s_addfriendRelation(int result, String userId, int result2);

        public void on_c2s_modifyfriendRelation(int result, String userId, int result2, String msg);

        public void on_c2s_removefriendRelation(int result, String userId);

        public void on_c2s_getfriendList(int retCode, ArrayList<item_relations> il);
    }

    public interface OnC2sRequestShareCallback {
        public void on_c2s_get_cam_shared_userlist(int retCode, ArrayList<user> il);

        public void on_c2s_set_cam_shared_userlist(int retCode, ArrayList<user> il);

        public void on_c2s_req_dev_share(int retCode, String err_msg);

        public void on_c2s_get_dev_owner(int retCode, String err_msg, String msg, String devid);
    }

    public interface OnC2sShareCallback {
        public void on_c2s_get_cam_share_list(int retCode, ArrayList<item_sharelist> cl);

        public void on_c2s_get_cam_requestshare_list(int retCode, ArrayList<item_share_reqs> cl);

        public void on_c2s_set_cam_share_list(int retCode);

        public void on_c2s_response_cam_share(int retCode, String err_msg);

        public void on_c2s_disable_share_cam(int retCode, String err_msg, String msg);
    }

    public interface OnC2sDisableCamAlertEventCallback {
        public void c2s_disable_cam_alert_event(int ret, String msg, String desc);
    }

    /**
     * Init results are passed on unchanged, while uninit maps a library 0 to 200.
     */
    public interface OnC2sVVPushCallback {
        public void on_c2s_pushInitCallBack(int ret);

        public void on_c2s_pushUnInitCallBack(int ret);
    }

    public interface OnC2dTimeZoneCallback {
        public void on_c2d_getTimeZoneCallBack(int ret);

        public void on_c2d_setTimeZoneCallBack(int ret, int fisType);

    }

    public interface OnC2dSetNetifCallback {
        public void on_c2d_setNetifCallBack(int ret);

    }

    public interface OnC2dSensorCallback {
        public void on_c2d_extSensorGetList(int ret, ArrayList<item_sensorinfo> pData);

        public void on_c2d_extSensorSetInfo(int ret, item_sensorinfo pData);

        public void on_c2d_extSensorRemoteControlSwitch(int ret, int mainchl, String mac, int subchl, int swstatus);

        public void on_c2d_extSensorRemove(int ret, int mainchl, String mac);

        public void on_c2d_extSensorSetSubChlInfo(int ret, int mainchl, String mac, int subchl, String name, int type);

        public void on_c2d_extSensorMatch(int ret, ArrayList<item_sensorinfo> pData);
    }


    /**
     * Fed both by the upgrade worker and by native messages 258 to 261.
     */
    public interface OnC2dUpgradeFirmwareCallback {
        public void on_c2d_UpgradeFirmwareCallBack(int ret);

        public void on_c2d_UpgradeProgressCallBack(int ret);

        public void on_c2d_DownloadResultCallBack(int ret);

        public void on_c2d_DownloadProgressCallBack(int ret);

    }



	// Private background worker tasks that call the server or the device library and report
	// results to the registered callbacks.
	private class friend_removeFriendRelation_thread implements Runnable
	{
		String username;
		String m_pass;
		String relation_user;

		public friend_removeFriendRelation_thread(String username, String m_pass, String relation_user)
		{
			this.username = username;
			this.m_pass = m_pass;
			this.relation_user =relation_user;
		}

		@Override
		public void run() {
			// Signs over relation_user and reports the HTTP code with the relation user, whatever
			// the outcome.
			long timestamp = System.currentTimeMillis() / 1000;
			c2s_remove_user_relation json = new c2s_remove_user_relation();
			json.msg = "c2s.remove_user_relation";
			json.timestamp = timestamp;
			json.app_key = mSharedData.m_appkey;
			json.user = username;
			String pass_md5 = tool_md5.getMD5Str(m_pass);
			json.relation_user = relation_user;

			json.key = tool_md5.getMD5Str(json.msg + "|" + json.app_key + "|" + timestamp + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + json.relation_user);
			Gson gson = new GsonBuilder().create();
			String data = gson.toJson(json);
			int result = tool_http.PostJsonReq_int(data);
			if (onC2sFriendCallback != null) {
				onC2sFriendCallback.on_c2s_removefriendRelation(result, relation_user);
			}
		}
	}

	/**
	 * The key covers relation user, relation type and memo in that order; a null memo is signed as
	 * the text null, since Java string concatenation turns null into "null".
	 */
	private class friend_modifyFriendRelation_thread implements Runnable
	{
		String username;
		String m_pass;
		String relation_user;
		int relation_type;
		String memo;

		public friend_modifyFriendRelation_thread(String username, String m_pass, String relation_user, int relation_type, String memo)
		{
			this.username = username;
			this.m_pass = m_pass;
			this.relation_user =relation_user;
			this.relation_type = relation_type;
			this.memo = memo;
		}

		@Override
		public void run() {
			long timestamp = System.currentTimeMillis() / 1000;
			c2s_modify_user_relation json = new c2s_modify_user_relation();
			json.msg = "c2s.modify_user_relation";
			json.timestamp = timestamp;
			json.app_key = mSharedData.m_appkey;
			json.user = username;
			String pass_md5 = tool_md5.getMD5Str(m_pass);
			json.relation_user = relation_user;
			json.relation_type = relation_type;
			json.memo = memo;

			json.key = tool_md5.getMD5Str(json.msg + "|" + json.app_key + "|" + timestamp + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + json.relation_user+ "|" + json.relation_type + "|" + json.memo);
			Gson gson = new GsonBuilder().create();
			String data = gson.toJson(json);
			int result = tool_http.PostJsonReq_int(data);
			if (onC2sFriendCallback != null) {
				onC2sFriendCallback.on_c2s_modifyfriendRelation(result, relation_user, relation_type, memo);
			}
		}
	}

	/**
	 * Same as the modify worker without the memo; the relation type is echoed as result2.
	 */
	private class friend_addFriendRelation_thread implements Runnable
	{
		String username;
		String m_pass;
		String relation_user;
		int relation_type;

		public friend_addFriendRelation_thread(String username, String m_pass, String relation_user, int relation_type)
		{
			this.username = username;
			this.m_pass = m_pass;
			this.relation_user =relation_user;
			this.relation_type = relation_type;
		}

		@Override
		public void run() {
			long timestamp = System.currentTimeMillis() / 1000;
			c2s_add_user_relation json = new c2s_add_user_relation();
			json.msg = "c2s.add_user_relation";
			json.timestamp = timestamp;
			json.app_key = mSharedData.m_appkey;
			json.user = username;
			String pass_md5 = tool_md5.getMD5Str(m_pass);
			json.relation_user = relation_user;
			json.relation_type = relation_type;

			json.key = tool_md5.getMD5Str(json.msg + "|" + json.app_key + "|" + timestamp + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + json.relation_user+ "|" + json.relation_type);
			Gson gson = new GsonBuilder().create();
			String data = gson.toJson(json);
			int result = tool_http.PostJsonReq_int(data);
			if (onC2sFriendCallback != null) {
				onC2sFriendCallback.on_c2s_addfriendRelation(result, relation_user, relation_type);
			}
		}
	}
	/**
	 * The list is null on any result other than 200 or when the body does not parse to
	 * c2s_get_user_relations_ret.
	 */
	private class friend_getfriendList_thread implements Runnable
	{
		String username;
		String m_pass;

		public friend_getfriendList_thread(String username, String m_pass)
		{
			this.username = username;
			this.m_pass = m_pass;
		}

		@Override
		public void run() {
			long timestamp = System.currentTimeMillis() / 1000;
			c2s_get_user_relations json = new c2s_get_user_relations();
			json.msg = "c2s.get_user_relations";
			json.timestamp = timestamp;
			json.app_key = mSharedData.m_appkey;
			json.user = username;
			String pass_md5 = tool_md5.getMD5Str(m_pass);

			json.key = tool_md5.getMD5Str(json.msg + "|" + json.app_key + "|" + timestamp + "|" + mSharedData.m_pass + "|" + pass_md5);
			Gson gson = new GsonBuilder().create();
			String data = gson.toJson(json);
			tool_http_result_json r = tool_http.PostJsonReq_json(data);
			ArrayList list = null;
			if(r.result != 200)
				list = null;
			else
			{
				c2s_get_user_relations_ret json_ret = gson.fromJson(r.jsonstr, c2s_get_user_relations_ret.class);
				list = json_ret == null ? null : json_ret.relations;
			}
			if (onC2sFriendCallback != null) {
				onC2sFriendCallback.on_c2s_getfriendList(r.result, list);
			}
		}
	}
	/**
	 * Signs over dev id then cam id; the listener receives the HTTP code, then dev id and cam id
	 * in its msg and desc parameters.
	 */
	private class disable_cam_alert_event_thread implements Runnable
	{
		public disable_cam_alert_event_thread(String username , String m_pass,
				String devid, String camid)
		{
			this.username = username;
			this.m_pass = m_pass;
			this.devid = devid;
			this.camid = camid;
		}

		@Override
		public void run()
		{
			long timestamp = System.currentTimeMillis() / 1000;
			c2s_disable_cam_alert_event json = new c2s_disable_cam_alert_event();
			json.msg = "c2s.disable_cam_alert_event";
			json.timestamp = timestamp;
			json.app_key = mSharedData.m_appkey;
			json.user = username;
			String pass_md5 = tool_md5.getMD5Str(m_pass);
			json.dev_id = devid;
			json.cam_id = camid;

			json.key = tool_md5.getMD5Str(json.msg + "|" + json.app_key + "|" + timestamp + "|" + mSharedData.m_pass + "|" +
					pass_md5 + "|" + json.dev_id + "|" + json.cam_id);
			Gson gson = new GsonBuilder().create();
			String data = gson.toJson(json);

			int result = tool_http.PostJsonReq_int(data);
			if (onC2sDisableCamAlertEvent != null) {
				onC2sDisableCamAlertEvent.c2s_disable_cam_alert_event(result, devid, camid);
			}
		}

		String username;
		String m_pass;
		String devid;
		String camid;
	}

	/**
	 * Reuses the alert-event request class with msg c2s.disable_cam_low_power and the same key
	 * layout.
	 */
	private class disable_cam_low_power_thread implements Runnable
	{
		public disable_cam_low_power_thread(String username , String m_pass,
				String devid, String camid)
		{
			this.username = username;
			this.m_pass = m_pass;
			this.devid = devid;
			this.camid = camid;
		}

		@Override
		public void run()
		{
			long timestamp = System.currentTimeMillis() / 1000;
			c2s_disable_cam_alert_event json = new c2s_disable_cam_alert_event();
			json.msg = "c2s.disable_cam_low_power";
			json.timestamp = timestamp;
			json.app_key = mSharedData.m_appkey;
			json.user = username;
			String pass_md5 = tool_md5.getMD5Str(m_pass);
			json.dev_id = devid;
			json.cam_id = camid;

			json.key = tool_md5.getMD5Str(json.msg + "|" + json.app_key + "|" + timestamp + "|" + mSharedData.m_pass + "|" +
					pass_md5 + "|" + json.dev_id + "|" + json.cam_id);
			Gson gson = new GsonBuilder().create();
			String data = gson.toJson(json);

			int result = tool_http.PostJsonReq_int(data);
			if (onC2sDisableCamLowPowerCallback != null) {
				onC2sDisableCamLowPowerCallback.c2s_disable_cam_low_power(result, devid, camid);
			}
		}

		String username;
		String m_pass;
		String devid;
		String camid;
	}

	/**
	 * Reads the event log into a 160 KB buffer; on 200 the first param.len bytes are parsed as
	 * JSON. Parsing happens only when a listener is registered, and JSON that parses to null ends
	 * the run without a callback.
	 */
	private class getEventLog_thread implements Runnable {

		@Override
		public void run() {

			byte[] out = new byte[1024*160];
			CCommonParams param = new CCommonParams();
			int ret = onvif_zxy.getEventLog(m_connector, this.chl_id, this.enabled, param, out);
			if(ret != 200) {
				if (onC2dEventCallback != null) {
					onC2dEventCallback.on_c2d_getEventLogCallBack(ret, null);
				}
			} else {
				// param.len must be at most 163840, the buffer size, or the String constructor
				// throws.
				String s = new String(out, 0, param.len);
				if (onC2dEventCallback != null) {
					Gson gson = new GsonBuilder().create();
					Log.e("DEBUG", "" + s);
					c2d_events data = gson.fromJson(s, c2d_events.class);
					if(data == null) return;
					onC2dEventCallback.on_c2d_getEventLogCallBack(ret, data.events);
				}
			}
		}

		getEventLog_thread(long connector, int _chl_id, int _enabled) {
			this.m_connector = connector;
			this.enabled = _enabled;
			this.chl_id = _chl_id;
		}

		private long m_connector;
		private int enabled;
		private int chl_id;
	}

	/**
	 * 2 KB reply buffer; a code other than 200 gives a null config, and a reply that parses to
	 * null gives no callback at all.
	 */
	private class getAlarmConfig_thread implements Runnable {

		@Override
		public void run() {

			byte[] out = new byte[1024*2];
			CCommonParams param = new CCommonParams();
			int ret = onvif_zxy.getArmConfig(m_connector, this.m_chl_id, param, out);
			if(ret != 200) {
				if (onC2dAlarmCfgCallback != null) {
					onC2dAlarmCfgCallback.on_c2d_getAlarmCfgCallBack(ret, null);
				}
			} else {
				String s = new String(out, 0, param.len);
				Log.e("DEBUG", "getAlarmConfig  " + s);
				if (onC2dAlarmCfgCallback != null) {
					Gson gson = new GsonBuilder().create();
					item_alarm_cfg cfg = gson.fromJson(s, item_alarm_cfg.class);
					if(cfg == null) return;
					onC2dAlarmCfgCallback.on_c2d_getAlarmCfgCallBack(ret, cfg);
				}
			}

		}

		getAlarmConfig_thread(long connector, int chl_id) {
			this.m_connector = connector;
			this.m_chl_id = chl_id;
		}

		private long m_connector;
		private int m_chl_id;
	}


	/**
	 * Reports the library's code with every argument echoed back.
	 */
	private class extSensorSetSubChlInfo_thread implements Runnable
	{
		@Override
		public void run() {
			int result = onvif_zxy.extSensorSetSubChlInfo(m_connector, m_chl_id, m_sensor_id, m_sub_chl_id, m_name, m_alarm_linkage);
			if (onC2dSensorCallback != null) {
				onC2dSensorCallback.on_c2d_extSensorSetSubChlInfo(result, m_chl_id, m_sensor_id, m_sub_chl_id, m_name, m_alarm_linkage);
			}
		}

		extSensorSetSubChlInfo_thread(long connector, int chl_id, String sensor_id, int sub_chl_id, String name, int alarm_linkage)
		{
			m_connector = connector;
			m_chl_id = chl_id;
			m_sensor_id = sensor_id;
			m_sub_chl_id = sub_chl_id;
			m_name = name;
			m_alarm_linkage = alarm_linkage;
		}

		private long m_connector;
		private int    m_chl_id;
		private String m_sensor_id;
		private int    m_sub_chl_id;
		private String m_name;
		private int    m_alarm_linkage;
	}

	/**
	 * Reports the library's code with channel, sensor, sub-channel and status echoed back.
	 */
	private class extSensorRemoteControlSwitch_thread implements Runnable
	{
		@Override
		public void run() {
			int result = onvif_zxy.extSensorRemoteControlSwitch(m_connector, m_chl_id, m_sensor_id, m_sub_chl_id, m_status);
			if (onC2dSensorCallback != null) {
				onC2dSensorCallback.on_c2d_extSensorRemoteControlSwitch(result, m_chl_id, m_sensor_id, m_sub_chl_id, m_status);
			}
		}

		extSensorRemoteControlSwitch_thread(long connector, int chl_id, String sensor_id, int sub_chl_id, int status)
		{
			m_connector = connector;
			m_chl_id = chl_id;
			m_sensor_id = sensor_id;
			m_sub_chl_id = sub_chl_id;
			m_status = status;
		}

		private long m_connector;
		private int m_chl_id;
		private String m_sensor_id;
		private int m_sub_chl_id;
		private int m_status;
	}

	/**
	 * 4 KB buffer for the matched sensors; JSON that parses to null gives no callback.
	 */
	private class extSensorMatch_thread implements Runnable
	{
		@Override
		public void run() {
			byte[] byte_output = new byte[1024*4];
			CCommonParams param = new CCommonParams();
			int result = onvif_zxy.extSensorMatch(m_connector, m_chl_id, param, byte_output);
			if(result != 200) {
				if (onC2dSensorCallback != null) {
					onC2dSensorCallback.on_c2d_extSensorMatch(result, null);
				}
			} else {
				String s = new String(byte_output, 0, param.len);
				if (onC2dSensorCallback != null) {
					Gson gson = new GsonBuilder().create();
					c2d_sensor_info list = gson.fromJson(s, c2d_sensor_info.class);
					if(list == null) return;
					onC2dSensorCallback.on_c2d_extSensorMatch(result, list.sensors);
				}
			}
		}

		extSensorMatch_thread(long connector, int chl_id)
		{
			m_connector = connector;
			m_chl_id = chl_id;
		}

		private long m_connector;
		private int m_chl_id;
	}

	/**
	 * 240 KB buffer for the sensor list; the reply is logged before parsing, and JSON that parses
	 * to null gives no callback.
	 */
	private class extSensorGetList_thread implements Runnable
	{
		@Override
		public void run() {
			byte[] byte_output = new byte[1024*240];
			CCommonParams param = new CCommonParams();
			int result = onvif_zxy.extSensorGetList(m_connector, m_chl_id, m_sensor_type, param, byte_output);
			if(result != 200) {
				if (onC2dSensorCallback != null) {
					onC2dSensorCallback.on_c2d_extSensorGetList(result, null);
				}
			} else {
				String s = new String(byte_output, 0, param.len);
				Log.e(TAG, "extSensorGetList  :" + s);
				if (onC2dSensorCallback != null) {
					Gson gson = new GsonBuilder().create();
					c2d_sensor_info list = gson.fromJson(s, c2d_sensor_info.class);
					if(list == null) return;
					onC2dSensorCallback.on_c2d_extSensorGetList(result, list.sensors);
				}
			}
		}

		extSensorGetList_thread(long connector, int chl_id, int sensor_type)
		{
			this.m_connector = connector;
			this.m_chl_id = chl_id;
			this.m_sensor_type = sensor_type;
		}

		private long m_connector;
		private int m_chl_id;
		private int m_sensor_type;
	}
	
	/***************************************************************/
	/**********************c2s// get cam event list******************************/
	/***************************************************************/	
	private class get_cam_event_list_thread implements Runnable {		
		/**
		 * Pages through a camera's events starting at event_id, asking for items_count entries.
		 * The key order is event_id, items_count, cam_id, which differs from the body's field
		 * order; on 200 the raw reply text is passed on without parsing.
		 */
		private String m_user;
		private String m_pass;
		private String m_camId;
		private String m_eventId;
		private int m_getCount;
		
		get_cam_event_list_thread(String user, String pass, String camId,String eventId,int getcount){
			m_user = user; 
			m_pass = pass; 
			m_camId =camId;
			m_eventId	= eventId;
			m_getCount	=getcount;
		}
	   	@Override
		public void run() {
	   	  	
	   	  	long nTime =System.currentTimeMillis()/1000;
	   	  	int result=-1;

	   	  	c2s_get_cam_event_list  s2c_req = new c2s_get_cam_event_list();
	        s2c_req.msg	=	"c2s.get_cam_event_list";
	        s2c_req.timestamp = nTime;
	        s2c_req.app_key	=	mSharedData.m_appkey;
	        s2c_req.user = m_user; 
	        s2c_req.cam_id = m_camId;
	        s2c_req.event_id = m_eventId; 
	        s2c_req.items_count=m_getCount;
	        String  zMD5pass =  tool_md5.getMD5Str(m_pass);    
	        s2c_req.key   =   tool_md5.getMD5Str(s2c_req.msg+"|"+
	        		s2c_req.app_key+"|"+nTime+"|"+
	        		mSharedData.m_pass+"|"+zMD5pass+"|"+s2c_req.event_id+"|"+s2c_req.items_count+"|"+s2c_req.cam_id); 
	        Gson gson = new GsonBuilder().create();
	        String jsonreq = gson.toJson(s2c_req);
	        tool_http_result_json postret =  tool_http.PostJsonReq_json(jsonreq);
	        result = postret.result;
	        if(postret.result==200){
	        	String zEventJson = postret.jsonstr;
	        	if(onC2sGetCamEventList!=null){
        			onC2sGetCamEventList.on_c2s_get_cam_event_list(result,zEventJson, m_eventId);
        		}
	        	return;
	        }	        
	        if(onC2sGetCamEventList!=null){
        		onC2sGetCamEventList.on_c2s_get_cam_event_list(result,null, m_eventId);
        	}            	
		} 	 
	 }	
	/***************************************************************/
	/**********************c2s// get cam alert status******************************/
	/***************************************************************/	
	private class get_cam_alert_status_thread implements Runnable {		
		/**
		 * A 200 reply that does not parse reaches no one; on failure the status argument is 0, and
		 * the camera id is what the listener receives as devid.
		 */
		private String m_user;
		private String m_pass;
		private String m_devId;
		private String m_camId;
		
		get_cam_alert_status_thread(String user, String pass, String devId, String camId){
			m_user = user; 
			m_pass = pass; 
			m_devId =devId;
			m_camId	= camId;
		}
	   	@Override
		public void run() { 
	   	  	long nTime =System.currentTimeMillis()/1000; 
	   	  	int result=-1;
	   	  	int status=0;

	   	  	c2s_get_cam_alert_status  s2c_req = new c2s_get_cam_alert_status();
	        s2c_req.msg	="c2s.get_cam_alert_status";
	        s2c_req.timestamp = nTime;
	        s2c_req.app_key	=mSharedData.m_appkey;
	        s2c_req.user = m_user; 
	        s2c_req.cam_id = m_camId; 
	        s2c_req.dev_id = m_devId;
	        String  zMD5pass =  tool_md5.getMD5Str(m_pass);    
	        s2c_req.key   =   tool_md5.getMD5Str(s2c_req.msg+"|"+
	        		s2c_req.app_key+"|"+nTime+"|"+
	        		mSharedData.m_pass+"|"+zMD5pass+"|"+s2c_req.dev_id+"|"+s2c_req.cam_id); 
	        Gson gson = new GsonBuilder().create();
	        String jsonreq = gson.toJson(s2c_req);
	        tool_http_result_json postret =  tool_http.PostJsonReq_json(jsonreq);
	        result = postret.result;
	        if(postret.result==200){ 
	        	s2c_cam_alert_status cam_alert_status = gson.fromJson(postret.jsonstr, s2c_cam_alert_status.class);
	        	if(cam_alert_status!=null && onC2sGetCamAlertStatusCallback!=null){
	        		onC2sGetCamAlertStatusCallback.on_c2s_get_cam_alert_status(result, m_camId, cam_alert_status.status);
	        	}
	        	return;
	        } 
    		if(onC2sGetCamAlertStatusCallback!=null){
        		onC2sGetCamAlertStatusCallback.on_c2s_get_cam_alert_status(result, m_camId, status);
        	}
		} 	 
	 }
	
	/***************************************************************/
	/**********************c2s ----get cam list ******************************/
	/***************************************************************/		
	private class get_cam_list_sp_thread implements Runnable {		
		/**
		 * Uses the same one-time key scheme as get_cam_list_thread, but success is reported as 1
		 * rather than 200, and the converted JSON can still be null when the reply did not parse.
		 */
		private String m_user;
		private String m_pass;
		private short   m_sn;
		
		get_cam_list_sp_thread(String user, String pass, short sn){
			m_user = user; 
			m_pass = pass; 
			m_sn = sn;
		}
	   	@Override
		public void run() {
	   	  	
	   	  	String uuidKey = tool_md5.getMD5Str(UUID.randomUUID().toString());
	   	  	long nTime =System.currentTimeMillis()/ 1000;
	   	  	String jsonreq;
	   	  	int result=-1;

	   	  	c2s_get_cam_list  s2c_req = new c2s_get_cam_list();
	        s2c_req.msg	="c2s.get_cam_list_sp";
	        s2c_req.timestamp = nTime;
	        s2c_req.app_key	=mSharedData.m_appkey;
	        s2c_req.user = m_user;
	        
	        s2c_req.pkey_pass = onvif_zxy.c2sencrypt(uuidKey);
	        
	        String  zMD5pass =  tool_md5.getMD5Str(m_pass);    
	        s2c_req.key   =   tool_md5.getMD5Str(s2c_req.msg+"|"+
	        		s2c_req.app_key+"|"+nTime+"|"+
	        		mSharedData.m_pass+"|"+zMD5pass+"|"+s2c_req.pkey_pass);
	        Gson gson = new GsonBuilder().create();
	        jsonreq = gson.toJson(s2c_req);
	        tool_http_result_json postret =  tool_http.PostJsonReq_json(jsonreq);
	        result = postret.result;
	        if(postret.result==200){
	        	String check =decode_cam_list_sp(postret.jsonstr,uuidKey); 
        		if(m_camlistSP_callback!=null ){
        			m_camlistSP_callback.on_camlistSP_callback(1,check,m_sn);
        		}
        		return;
	        }	        
	        if(m_camlistSP_callback!=null ){
    			m_camlistSP_callback.on_camlistSP_callback(result,null,m_sn);
        	}            	
		} 	 
	 }	
	
	/***************************************************************/
	/**********************Jiaju get localalarm******************************/
	/***************************************************************/		
	private class getLocalAlarm_thread implements Runnable {
		
		/**
		 * The library's status goes straight to the listener; there is no separate error code.
		 */
		private long m_connector;
		private int chl_id;
		
		public getLocalAlarm_thread(long conn,int id){
			m_connector = conn;
			chl_id = id;
		}

		@Override
		public void run() {
			
			int status = onvif_zxy.getArmStatus(m_connector,chl_id);
    		if(onC2dLocalAlarmCallback!=null){
    			onC2dLocalAlarmCallback.on_c2d_getLocalAlarmCallBack(status);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju get time zone******************************/
	/***************************************************************/		
	private class getTimeZone_thread implements Runnable {
		
		/**
		 * The value from the library, whatever it is, is reported as the time zone.
		 */
		private long m_connector;
		getTimeZone_thread(long conn){
			m_connector = conn;

		}

		@Override
		public void run(){
			
			
			int timeZone = onvif_zxy.getDevTimeZone(m_connector);
    		if(onC2dTimeZoneCallback!=null){
    			onC2dTimeZoneCallback.on_c2d_getTimeZoneCallBack(timeZone);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju  getSdcard info******************************/
	/***************************************************************/		
	private class getSDInfo_thread implements Runnable {
		
		/**
		 * 2 KB buffer; a code other than 200 gives null info, a reply that parses to null gives no
		 * callback.
		 */
		private long m_connector;
		getSDInfo_thread(long conn){
			m_connector = conn;

		}

		@Override
		public void run(){
			
			byte[] buff = new byte[2048];
			CCommonParams params = new CCommonParams();
			int status = onvif_zxy.getSdcardInfo(m_connector,params,buff);
			if(status != 200){
				if(onC2dSDCardCallback!=null){
	    			onC2dSDCardCallback.on_c2d_getSdcardInfoCallBack(status,null);
	        	}
				return ;
			}
			String jsonStr = new String(buff,0,params.len);
    		if(onC2dSDCardCallback!=null){
    			item_sdcard_info device = new GsonBuilder().create().fromJson(jsonStr, item_sdcard_info.class);
				if(device==null)
					return ;
    			onC2dSDCardCallback.on_c2d_getSdcardInfoCallBack(status,device);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju  getrectrl schedule******************************/
	/***************************************************************/		
	private class getRectrlSchedule_thread implements Runnable {
		
		/**
		 * 2 KB buffer and the same rules as the SD card query: null schedule on failure, no
		 * callback when the reply parses to null.
		 */
		private long m_connector;
		private int m_chl_id;
		
		getRectrlSchedule_thread(long conn,int chlId){
			m_connector = conn;
			m_chl_id	= chlId;

		}

		@Override
		public void run(){
			
			byte[] buff = new byte[2048];
			CCommonParams params = new CCommonParams();
			int status = onvif_zxy.getRectrlSchedule(m_connector,m_chl_id,params,buff);
			if(status != 200){
				if(onC2dRectrlScheduleCallback!=null){
	    			onC2dRectrlScheduleCallback.on_c2d_getRectrlScheduleCallBack(status,null);
	        	}
				return ;
			}
			String jsonStr = new String(buff,0,params.len);
			Log.e("DEBUG", "getRectrlSchedule  "+jsonStr);
    		if(onC2dRectrlScheduleCallback!=null){
    			c2d_rec_schedules rec_schedules = new GsonBuilder().create().fromJson(jsonStr, c2d_rec_schedules.class);
				if(rec_schedules==null)
					return ;
    			onC2dRectrlScheduleCallback.on_c2d_getRectrlScheduleCallBack(status,rec_schedules);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju  getevenetPicture******************************/
	/***************************************************************/		
	private class getEventPic_thread implements Runnable {
		
		/**
		 * Both branches report the same code, path and index, so the listener tells success from
		 * the code alone.
		 */
		private long m_connector;
		private String event_id;
		private int index;
		private String path;
		private int arm_enabled;
		
		getEventPic_thread(long conn, int armEnabled, String id, int indexs, String filepath){
			m_connector = conn;
			event_id = id;
			index = indexs;
			path = filepath;
			arm_enabled = armEnabled;
		}

		@Override
		public void run() {
			
			int result = onvif_zxy.getEventPic(m_connector,arm_enabled,event_id,index,path);
			if(result != 200){
				if(onC2dEventCallback!=null){
					onC2dEventCallback.on_c2d_getEventPicCallBack(result,path,index);
	        	}
				return;
			}
    		if(onC2dEventCallback!=null){
    			onC2dEventCallback.on_c2d_getEventPicCallBack(result,path,index);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju  scanWifiList******************************/
	/***************************************************************/		
	private class getWifiList_thread implements Runnable {
		
		/**
		 * 4 KB buffer for the scan result; a reply that parses to null gives no callback.
		 */
		private long m_connector;
		
		getWifiList_thread(long conn){
			m_connector = conn;

		}

		@Override
		public void run(){
			
			byte[] buff = new byte[4096];
			CCommonParams params = new CCommonParams();
			int status = onvif_zxy.scanWifiList(m_connector,params,buff);
			if(status != 200){
				if(onC2DScanWifiCallback!=null){
					onC2DScanWifiCallback.on_c2d_scanWifiListCallBack(status,null);
	        	}
				return ;
			}
			String jsonStr = new String(buff,0,params.len);
    		if(onC2DScanWifiCallback!=null){
    			item_wifi wifiList = new GsonBuilder().create().fromJson(jsonStr,item_wifi.class);
				if(wifiList==null)
					return ;
    			onC2DScanWifiCallback.on_c2d_scanWifiListCallBack(status,wifiList);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju  get netifSettings******************************/
	/***************************************************************/		
	private class getNetif_thread implements Runnable {
		
		/**
		 * 2 KB buffer; null info on failure, no callback when the reply parses to null.
		 */
		private long m_connector;
		
		getNetif_thread(long conn){
			m_connector = conn;
		}

		@Override
		public void run() {
			
			byte[] buff = new byte[2048];
			CCommonParams params = new CCommonParams();
			int status = onvif_zxy.getNetifSettings(m_connector,params,buff);
			if(status != 200){
				if(onC2dGetNetifCallback!=null){
					onC2dGetNetifCallback.on_c2d_getNetifCallBack(status,null);
	        	}
				return ;
			}
			String jsonStr = new String(buff,0,params.len);
    		if(onC2dGetNetifCallback!=null){
    			c2d_netif_info netifs =  new GsonBuilder().create().fromJson(jsonStr, c2d_netif_info.class);
				if(netifs==null)
					return ;
				onC2dGetNetifCallback.on_c2d_getNetifCallBack(status,netifs);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************c2s//get  acesssvrurl******************************/
	/***************************************************************/
	private class get_access_url_thread implements Runnable {		
		/**
		 * Signs only msg, app key, timestamp, app password and user, with no password hash, and
		 * posts to m_svrurl rather than the default server. A 200 reply that does not parse still
		 * reports 200, with all three URLs null.
		 */
		private String m_user;
		private String m_svrurl;
		private Object m_usrtag;
		
		get_access_url_thread(String user, String svrurl, Object usrtag ){ 
			m_user	= user; 
			m_svrurl	= svrurl; 
			m_usrtag=usrtag;
			
		}
	   	@Override
		public void run() {
	   		
	   		String aurl=null;
	   		String durl=null;
	   		String eurl=null;
	   	  	long nTime =System.currentTimeMillis()/ 1000;
	   	  	
	   	  	c2s_get_access_url  s2c_req=  new c2s_get_access_url();
	        s2c_req.msg	="c2s.get_access_url";
	        s2c_req.timestamp = nTime;
	        s2c_req.user = m_user;
	        s2c_req.app_key	= mSharedData.m_appkey; 
	        s2c_req.key   = tool_md5.getMD5Str(s2c_req.msg+"|"+
	        		s2c_req.app_key+"|"+nTime+"|"+mSharedData.m_pass+"|"+s2c_req.user);
	        Gson gson = new GsonBuilder().create();  
	        String  jsonreq=gson.toJson(s2c_req); 
	        tool_http_result_json postret =  tool_http.PostJsonReq_json_withurl(jsonreq,m_svrurl);
	        if(postret.result==200){	
	        	s2c_get_access_url  s2cjsonstr = gson.fromJson(postret.jsonstr,s2c_get_access_url.class);
	        	if(s2cjsonstr!=null){
	        		aurl=s2cjsonstr.client_access_url;
	        		durl=s2cjsonstr.client_device_url;
	        		eurl=s2cjsonstr.client_event_url;
	        	}
	        	if(m_user_callback!=null)
	        		m_user_callback.on_get_acesssvr_url_callback(200,aurl, durl, eurl, m_usrtag);
	        }else{
	        	if(m_user_callback!=null)
	        		m_user_callback.on_get_acesssvr_url_callback(postret.result,null,null,null, m_usrtag);
	        }
		} 	 
	 }		


    //get_cam_list,获得设备列表
    private class get_cam_list_thread implements Runnable {

        /**
         * Each request makes a one-time key: getMD5Str of a random UUID. The server receives it
         * through c2sencrypt as pkey_pass, which is also the last signed field, and the same plain
         * key is given to decode_cam_list to convert credentials in the reply. Both camera list
         * listeners get the same code and list.
         */
        private String m_user;
        private String m_pass;
        private short  m_sn;

        get_cam_list_thread( String user ,String pass, short sn2 ){
            m_user = user;
            m_pass = pass;
            m_sn   = sn2;
        }

        public void run() {
            String pkey = tool_md5.getMD5Str( UUID.randomUUID().toString() );
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_cam_list cl = new c2s_get_cam_list();
            cl.msg     = "c2s.get_cam_list";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;

            String pass_md5 = tool_md5.getMD5Str( m_pass );
            cl.pkey_pass = onvif_zxy.c2sencrypt(pkey);
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.pkey_pass  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                Log.e("DEBUG", ret.jsonstr);
                //处理json
                String devlist = decode_cam_list(ret.jsonstr ,pkey );
                Log.e("DEBUG", devlist);
                if ( m_camlist_callback != null )
                    m_camlist_callback.on_camlist_callback( ret.result ,devlist ,m_sn);

                if ( m_camlistEx_callback != null )
                    m_camlistEx_callback.on_camlist_callback( ret.result ,  devlist );
            }
            else
            {
                if ( m_camlist_callback != null )
                    m_camlist_callback.on_camlist_callback( ret.result, null , m_sn);

                if ( m_camlistEx_callback != null )
                    m_camlistEx_callback.on_camlist_callback( ret.result, null );
            }


        }

    }

    /**
     * The key covers cam_id then event_id; the reply text is passed on without parsing.
     */
    private class get_cam_new_event_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private String m_camId;
        private String m_eventId;
        get_cam_new_event_list_thread( String user ,String pass , String camId, String eventId){
            m_user = user;
            m_pass = pass;
            m_camId  = camId;
            m_eventId = eventId;

        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_cam_new_event_list cl = new c2s_get_cam_new_event_list();
            cl.msg        = "c2s.get_cam_new_event_list";
            cl.timestamp  = ts;
            cl.app_key    = mSharedData.m_appkey;
            cl.user       = m_user;
            cl.cam_id         = m_camId;
            cl.event_id = m_eventId;

            String pass_md5 = tool_md5.getMD5Str( m_pass );

            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.cam_id + "|" + cl.event_id  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                String ret_jsonstr  = ret.jsonstr;

                if ( onC2sGetCamNewEventList != null )
                    onC2sGetCamNewEventList.on_c2s_get_cam_new_event_list( ret.result ,  ret_jsonstr);
            }
            else
            {
                if ( onC2sGetCamNewEventList != null )
                    onC2sGetCamNewEventList.on_c2s_get_cam_new_event_list(ret.result , null);
            }


        }

    }

    //get_camlist_sn
    private class get_camlist_sn_thread implements Runnable {

        /**
         * Reports the list sn, or -1 both on failure and for a 200 reply that does not parse.
         */
        private String m_user;
        private String m_pass;

        get_camlist_sn_thread( String user ,String pass ){
            m_user = user;
            m_pass = pass;
        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_camlist_sn cl = new c2s_get_camlist_sn();
            cl.msg     = "c2s.get_camlist_sn";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;

            String pass_md5 = tool_md5.getMD5Str( m_pass );

            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                s2c_get_camlist_sn  s2c  = gson.fromJson( ret.jsonstr,s2c_get_camlist_sn.class );
                short sn_val;
                if ( s2c == null )
                    sn_val = -1;
                else
                    sn_val = s2c.sn;

                if ( m_camlist_change_callback != null )
                    m_camlist_change_callback.on_camlist_sn_callback( 200, sn_val );
            }
            else
            {
                if ( m_camlist_change_callback != null )
                    m_camlist_change_callback.on_camlist_sn_callback( ret.result, (short)-1 );
            }


        }

    }
    /**
     * The key covers event_id then items_count; the raw reply text goes to the listener together
     * with the starting event id.
     */
    private class get_event_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private String m_eventId;
        private int   m_getCount;

        get_event_list_thread( String user ,String pass, String eventId, int getCount){
            m_user = user;
            m_pass = pass;
            m_eventId = eventId;
            m_getCount = getCount;
        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_event_list cl = new c2s_get_event_list();
            cl.msg        = "c2s.get_event_list";
            cl.timestamp  = ts;
            cl.app_key    = mSharedData.m_appkey;
            cl.user       = m_user;
            cl.event_id = m_eventId;
            cl.items_count = m_getCount;

            String pass_md5 = tool_md5.getMD5Str( m_pass );

            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.event_id + "|" + cl.items_count  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                String ret_jsonstr  = ret.jsonstr;
                if ( onC2sGetEventList != null ) {
                    Log.e("DEBUG", ret_jsonstr);
                    onC2sGetEventList.on_c2s_get_event_list(ret.result, ret_jsonstr,m_eventId);
                }
            }
            else
            {
                if ( onC2sGetEventList != null )
                    onC2sGetEventList.on_c2s_get_event_list(ret.result, null, m_eventId);
            }

        }

    }

    /**
     * Same one-time key scheme as get_cam_list_thread; the reply is converted only when a listener
     * is registered.
     */
    private class get_dev_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private Object m_obj;

        get_dev_list_thread( String user ,String pass, Object obj ){
            m_user = user;
            m_pass = pass;
            m_obj  = obj;
        }

        public void run() {
            String pkey = tool_md5.getMD5Str( UUID.randomUUID().toString() );
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_dev_list cl = new c2s_get_dev_list();
            cl.msg     = "c2s.get_dev_list";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;
            String pass_md5 = tool_md5.getMD5Str( m_pass );
            cl.pkey_pass = onvif_zxy.c2sencrypt(pkey);
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.pkey_pass  );

            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );
            if ( ret.result == 200 )
            {
                if ( m_devlist_callback != null ) {
                    //处理json
                    String devlist = decode_dev_list(ret.jsonstr, pkey);
                    m_devlist_callback.on_devlist_callback(ret.result, devlist, m_obj);
                }
            }
            else {
                if ( m_devlist_callback != null ) {
                    m_devlist_callback.on_devlist_callback(ret.result, null, m_obj);
                }
            }
        }

    }

    /**
     * Converts the reply before checking for a listener, unlike get_dev_list_thread.
     */
    private class get_dev_list_sp_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private Object m_obj;

        get_dev_list_sp_thread( String user ,String pass, Object obj ){
            m_user = user;
            m_pass = pass;
            m_obj  = obj;
        }

        public void run() {
            String pkey = tool_md5.getMD5Str( UUID.randomUUID().toString() );
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_dev_list cl = new c2s_get_dev_list();
            cl.msg     = "c2s.get_dev_list_sp";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;
            String pass_md5 = tool_md5.getMD5Str( m_pass );
            cl.pkey_pass = onvif_zxy.c2sencrypt(pkey);
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.pkey_pass  );

            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );
            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );
            if ( ret.result == 200 )
            {
                //处理json
                String devlist = decode_dev_list_sp(ret.jsonstr, pkey);
                if ( m_devlistSP_callback != null ) {
                    m_devlistSP_callback.on_devlistSP_callback(ret.result, devlist, m_obj);
                }
            }
            else {
                if ( m_devlistSP_callback != null ) {
                    m_devlistSP_callback.on_devlistSP_callback(ret.result, null, m_obj);
                }
            }
        }

    }


    /**
     * The firmware info is null unless the result is 200 and the body parses; the listener is
     * called in every case.
     */
    private class get_dev_firmware_info_thread implements Runnable {

        String username;
        String m_pass;
        String devid;

        public get_dev_firmware_info_thread(String name, String pass, String devid) {
            username = name;
            m_pass = pass;
            this.devid=devid;
        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_dev_firmware_info cl = new c2s_get_dev_firmware_info();
            cl.msg     = "c2s.get_dev_firmware_info";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = username;
            cl.dev_id=devid;
            String pass_md5 = tool_md5.getMD5Str( m_pass );

            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5+ "|" + cl.dev_id);


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );
            item_firmware_info info_firm=null;
            if ( ret.result == 200 )
            {
                info_firm  = gson.fromJson( ret.jsonstr,item_firmware_info.class );
            }

            if ( onC2sGetDevFirmwareInfoCallback != null )
                onC2sGetDevFirmwareInfoCallback.c2s_get_dev_firmwareInfo(ret.result ,devid,info_firm);

        }

    }



    /**
     * Fetches device info into a 20 KB buffer; json stays null unless the library returns 200, and
     * an m_type other than 0 or 1 reports to no one.
     */
    private class get_devinfo_thread implements Runnable {

        private long    m_connector;
        private String  m_dev_user;
        private String  m_dev_pass;
        private String  m_sess;
        private int     m_type;

        get_devinfo_thread(long connector,String dev_user,String dev_pass,String sess,int type){
            m_connector = connector;
            m_dev_user  = dev_user;
            m_dev_pass  = dev_pass;
            m_sess      = sess;
            m_type      = type;
        }

        public void run() {

            String json = null;
            CCommonParams pp = new CCommonParams();
            byte[] bin = new byte[20*1024];

            Log.e("DEBUG","start ----------getdevinfo");
            int ret = onvif_zxy.getdevinfo(m_connector,m_dev_user,m_dev_pass,pp,bin);
            Log.e("DEBUG","end ----------getdevinfo    Res = "+ ret + "   m_type "+ m_type);

            if ( ret == 200 )
            {
                json = new String( bin,0,pp.len);
            }

            // type 0 reports to the C2D listener, type 1 to the get-devinfo listener
            if ( m_type == 0 ) {

                if (m_c2d_callback != null )
                    m_c2d_callback.on_get_devinfo_callback(ret, m_sess, json);
            }
            else if ( m_type == 1  ) {
                if ( m_getdevinfo_callback != null )
                    m_getdevinfo_callback.on_get_devinfo_callback(ret, m_sess, json);

            }


        }

    }

    /**
     * The key covers only the email, not checkexist or lang; the language sent is zh_cn for
     * Chinese locales and en otherwise.
     */
    private class get_email_vcode_thread implements Runnable {

        private String email;
        private int isCheckExist = 0;

        get_email_vcode_thread(boolean checkexist,String email0){
            if ( checkexist == false )
                isCheckExist = 0;
            else
                isCheckExist = 1;
            email = email0;
        }

        public void run() {

            long   ts;
            ts = System.currentTimeMillis()/1000;

            c2s_get_email_vcode cl = new c2s_get_email_vcode();
            cl.msg     = "c2s.get_email_vcode";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.email    = email;
            cl.checkexist = isCheckExist;
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + cl.email  );

            if ( Locale.getDefault().getLanguage().equals("zh") ){
                cl.lang = "zh_cn";
            }
            else{
                cl.lang = "en";
            }

            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            int ret_result = tool_http.PostJsonReq_int(json_text);

            if ( m_register_callback != null )
                m_register_callback.on_get_email_vcode_callback( ret_result );

        }

    }

	/**
	 * Username and email are null unless the reply is 200 and parses.
	 */
	private class get_usrinfo_by_mobile_thread  implements Runnable {
		private String mobile	= "";
		get_usrinfo_by_mobile_thread(String usr) {
			mobile = usr;
		}
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_get_usrinfo_by_mobile c2s_get_usrinfo_by_mobile_req = new c2s_get_usrinfo_by_mobile();
			c2s_get_usrinfo_by_mobile_req.msg = "c2s.get_username_by_mobile";
			c2s_get_usrinfo_by_mobile_req.timestamp = timestamp;
			c2s_get_usrinfo_by_mobile_req.app_key = mSharedData.m_appkey;
			c2s_get_usrinfo_by_mobile_req.mobile = mobile;
			String pass = c2s_get_usrinfo_by_mobile_req.msg + "|"
					+ c2s_get_usrinfo_by_mobile_req.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass+"|"
					+ c2s_get_usrinfo_by_mobile_req.mobile;
			c2s_get_usrinfo_by_mobile_req.key = tool_md5.getMD5Str(pass);
			
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(c2s_get_usrinfo_by_mobile_req);
			tool_http_result_json req_result = tool_http.PostJsonReq_json(josnstr);
			if (null != get_usrinfo_by_mobile_callback)
			{
				if (req_result.result != 200) {
					get_usrinfo_by_mobile_callback.on_get_usrinfo_by_mobile_callback(req_result.result,null,null);
				} else {
					c2s_get_usrinfo_by_mobile_ret ins_c2s_get_usrinfo_by_mobile_ret = gson.fromJson(
							req_result.jsonstr, c2s_get_usrinfo_by_mobile_ret.class);
					if (ins_c2s_get_usrinfo_by_mobile_ret == null) {
						get_usrinfo_by_mobile_callback.on_get_usrinfo_by_mobile_callback(req_result.result,null,null);
					} else {
						get_usrinfo_by_mobile_callback.on_get_usrinfo_by_mobile_callback(req_result.result, ins_c2s_get_usrinfo_by_mobile_ret.username,ins_c2s_get_usrinfo_by_mobile_ret.email);
					}
				}
			}
		}
	}
	
	/**
	 * The raw reply body is passed on whatever the result code, so callers must check res before
	 * trusting info.
	 */
	private class get_usrinfo_thread implements Runnable {
		private String user = "";
		get_usrinfo_thread(String usr){
			user = usr;
		}
		
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_get_usrinfo c2s_get_usrinfo_req = new c2s_get_usrinfo();
			c2s_get_usrinfo_req.msg = "c2s.get_usrinfo";
			c2s_get_usrinfo_req.timestamp = timestamp;
			c2s_get_usrinfo_req.app_key = mSharedData.m_appkey;
			c2s_get_usrinfo_req.user = user;
			String pass = c2s_get_usrinfo_req.msg + "|"
					+ c2s_get_usrinfo_req.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass+"|"
					+ c2s_get_usrinfo_req.user;
			c2s_get_usrinfo_req.key = tool_md5.getMD5Str(pass);
			
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(c2s_get_usrinfo_req);
			tool_http_result_json req_result = tool_http.PostJsonReq_json(josnstr);			
			if (null != get_usrinfo_callback)
			{
			   josnstr = req_result.jsonstr;
			   get_usrinfo_callback.on_get_usrinfo_callback(req_result.result, josnstr);
			}
		}
	}
	
	/**
	 * Posts through PostJsonReq_img and reports the session with the Bitmap on 200, or with null
	 * otherwise.
	 */
	private class get_pic_vcode_thread  implements Runnable {
		private String mysession = "";
		
		get_pic_vcode_thread(String session){
			mysession = session;
		}
		
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;//时间戳	
			
			c2s_get_pic_vcode m_Vcode = new c2s_get_pic_vcode();
			m_Vcode.msg = "c2s.get_pic_vcode";
			m_Vcode.timestamp = timestamp;
			m_Vcode.app_key = mSharedData.m_appkey;
			m_Vcode.sess = mysession;						
			m_Vcode.key = tool_md5.getMD5Str(m_Vcode.msg + "|"
					+ m_Vcode.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass+"|"+ m_Vcode.sess);	
			
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(m_Vcode);
			tool_http_result_bitmap picCode_result = tool_http.PostJsonReq_img(josnstr);
			if(picCode_result.result == 200){
				Bitmap bm = picCode_result.bm;
				if(m_getAndCheckPic_callback != null)
					m_getAndCheckPic_callback.on_get_pic_vcode_callback(picCode_result.result, mysession, bm);
			}
			else
			{
				if(m_getAndCheckPic_callback != null)
					m_getAndCheckPic_callback.on_get_pic_vcode_callback(picCode_result.result, mysession, null);
			}
		}
	}
	
	/**
	 * The key uses only msg, app key, timestamp and app password.
	 */
	private class get_regverify_type_thread implements Runnable {
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_get_regverify_type m_RegType = new c2s_get_regverify_type();
			m_RegType.msg = "c2s.get_regverify_type";
			m_RegType.timestamp = timestamp;
			m_RegType.app_key = mSharedData.m_appkey;
			
			String pass = m_RegType.msg + "|"
					+ m_RegType.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass;
			m_RegType.key = tool_md5.getMD5Str(pass);	
			
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(m_RegType);
			tool_http_result_json result = tool_http.PostJsonReq_json(josnstr);
			if(result.result == 200)
			{
				josnstr = result.jsonstr;
				s2c_regverify_type ret_s2c_regverify_type = gson.fromJson(josnstr, s2c_regverify_type.class);
				int type = -1;
				if (null != ret_s2c_regverify_type)
				{
					type = ret_s2c_regverify_type.type;
				}
				if(m_registertype_callback != null)
					m_registertype_callback.on_get_regverify_type_callback(result.result, type);
			}
			else
			{
				if(m_registertype_callback != null)
					m_registertype_callback.on_get_regverify_type_callback(result.result, -1);
			}
		}
	}
	
	/**
	 * checkexist is sent in the body but not signed.
	 */
	private class get_sms_vcode_thread implements Runnable {
		 private String mobile;
		 private int isCheckExist=0;
		 
		get_sms_vcode_thread(boolean isNeedCheck,String number){
			if(!isNeedCheck)
				isCheckExist=0;
			else
				isCheckExist=1;
			mobile=number;
		}
		public void run() {
			
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_get_sms_vcode m_RegType = new c2s_get_sms_vcode();
			m_RegType.msg = "c2s.get_sms_vcode";
			m_RegType.timestamp = timestamp;
			m_RegType.app_key = mSharedData.m_appkey;
			m_RegType.mobile = mobile;
			m_RegType.checkexist = isCheckExist;
			
			String pass = m_RegType.msg + "|"
					+ m_RegType.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass+"|"
							+ m_RegType.mobile;
			//键值Key = md5(msg|app_key|timestamp|m_pass|mobile)
			m_RegType.key = tool_md5.getMD5Str(pass);
			
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(m_RegType);
			int ret_resule = tool_http.PostJsonReq_int(josnstr);//s2c
			
			if(m_register_callback != null)
				m_register_callback.on_get_sms_vcode_callback(ret_resule);
		
		}
	}
	
	/**
	 * Reports 1 on success with both sns, otherwise the HTTP code with both still -1.
	 */
	private class get_list_sp_sn_thread implements Runnable {
		private String m_user = "";
		private String m_pass = "";
		private String m_usrtag = "";
		
		/**
		 * get_list_sp_sn_thread
		 * @param user  用户名
		 * @param pass  密码
		 * @param tag	用户标记，回调时原样返回
		 */
		get_list_sp_sn_thread(String user,String pass, String tag) {
			m_user = user;
			m_pass = pass;
			m_usrtag = tag;
		}
		
		public void run() {
			
			short camsn = -1;
			short devsn = -1;
			
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_get_camlist_sn m_gettype = new c2s_get_camlist_sn();
			m_gettype.msg =  "c2s.get_list_sn_sp";
			m_gettype.timestamp = timestamp;
			m_gettype.app_key = mSharedData.m_appkey;
			m_gettype.user = m_user;
			String password = tool_md5.getMD5Str(m_pass);//密码 MD5
			String pass = m_gettype.msg + "|"
					+ m_gettype.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass + "|"
							+ password ;
			m_gettype.key = tool_md5.getMD5Str(pass);
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(m_gettype);
			tool_http_result_json result = tool_http.PostJsonReq_json(josnstr);
			if(result.result == 200)
			{	
				josnstr = result.jsonstr;
				
				s2c_get_list_sp_sn ret_s2c_get_list_sp_sn = gson.fromJson(josnstr, s2c_get_list_sp_sn.class);
				if (null != ret_s2c_get_list_sp_sn)
				{
					camsn = ret_s2c_get_list_sp_sn.cams_sn;
			    	devsn = ret_s2c_get_list_sp_sn.devs_sn;					  
				}
				if(m_list_sp_sn_callback != null)
				{
					m_list_sp_sn_callback.on_splist_sn_callback(1, camsn, devsn, m_usrtag);//展示界面
				}
				 
			}
			else
			{
				if(m_list_sp_sn_callback != null)
				{
					m_list_sp_sn_callback.on_splist_sn_callback(result.result, camsn, devsn, m_usrtag);//展示界面
				}
			}
		}
	}
	
	//用户修改昵称
	private class modifyNickInfo_thread implements Runnable {
		/**
		 * Reports the HTTP code and the nickname that was sent, whatever the outcome.
		 */
		String username;
		String nickString;
		String m_pass;
		public modifyNickInfo_thread(String user, String pass,String nick) {
			username = user;
			nickString = nick;
			m_pass = pass;
			}		
		
		public void run() {
		     long timestamp = System.currentTimeMillis()/1000;//时间戳
		     c2s_modify_nick m_req = new c2s_modify_nick();
		     m_req.msg = "c2s.user_modify_nick";
		     m_req.timestamp = timestamp;
		     m_req.app_key = mSharedData.m_appkey;
		     m_req.user = username;
		     String password = tool_md5.getMD5Str(m_pass);//密码 MD5
		     m_req.nick = nickString;
		     String pass = m_req.msg + "|"
						+ m_req.app_key + "|"
								+ timestamp + "|"
								+ mSharedData.m_pass + "|"
								+ password + "|"
								+ m_req.nick;
			 m_req.key = tool_md5.getMD5Str(pass);
			
			 Gson gson = (new GsonBuilder()).create();
			 String jsontr = gson.toJson(m_req);
			 int resultinfo_int = tool_http.PostJsonReq_int(jsontr);
			

			 if(m_user_callback != null)
			     m_user_callback.on_modify_nick_callback(resultinfo_int, nickString);

		}
	}
	
	//用户修改邮箱地址
	private class modifyEmailInfo_thread implements Runnable {
		/**
		 * Reports the HTTP code and the email address that was sent.
		 */
		String username;
		String emailString;
		String m_pass;
		public modifyEmailInfo_thread(String user,String pass, String email) {
			username = user;
			emailString = email;
			m_pass = pass;
			}		
		
		public void run() {
		     long timestamp = System.currentTimeMillis()/1000;//时间戳
		     c2s_modify_email m_req = new c2s_modify_email();
		     m_req.msg = "c2s.user_modify_email";
		     m_req.timestamp = timestamp;
		     m_req.app_key = mSharedData.m_appkey;
		     m_req.user = username;
		     String password = tool_md5.getMD5Str(m_pass);//密码 MD5
		     m_req.email = emailString;
		     String pass = m_req.msg + "|"
						+ m_req.app_key + "|"
								+ timestamp + "|"
								+ mSharedData.m_pass + "|"
								+ password + "|"
								+ m_req.email;
			 m_req.key = tool_md5.getMD5Str(pass);
			
			 Gson gson = (new GsonBuilder()).create();
			 String jsontr = gson.toJson(m_req);
			 int resultinfo_int = tool_http.PostJsonReq_int(jsontr);
			

			 if(m_user_callback != null)
			     m_user_callback.on_modify_email_callback(resultinfo_int, emailString);

		}
	}
	
	/**
	 * The login body carries system 1, the Android release string, lang 1 for Chinese locales or 2
	 * otherwise, and net_type 1; all four are signed in that order after the password hash.
	 */
	private class login_thread  implements Runnable {
		private String m_user	= "";
		private String m_pass	= "";
		
		/**
		 * login_thread
		 * @param user  用户名
		 * @param pass  密码
		 */
		login_thread(String user,String pass) {
			m_user = user;
			m_pass = pass;
		}
		
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_login c2s_get_login_req = new c2s_login();
			c2s_get_login_req.msg = "c2s.LoginBean";
			c2s_get_login_req.timestamp = timestamp;
			c2s_get_login_req.app_key = mSharedData.m_appkey;
			c2s_get_login_req.user = m_user;
			c2s_get_login_req.system = 1;
			c2s_get_login_req.system_ver = Build.VERSION.RELEASE;
			if (Locale.getDefault().getLanguage().equals("zh")){
				c2s_get_login_req.lang = 1;
			}
			else
			{
				c2s_get_login_req.lang = 2;
			}
			c2s_get_login_req.net_type = 1;
			
			String password = tool_md5.getMD5Str(m_pass);
			
			String pass = c2s_get_login_req.msg + "|"
					+ c2s_get_login_req.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass + "|"
					+ password + "|"
					+ c2s_get_login_req.system + "|"
					+ c2s_get_login_req.system_ver + "|"
					+ c2s_get_login_req.lang + "|"
					+ c2s_get_login_req.net_type;
			
			c2s_get_login_req.key = tool_md5.getMD5Str(pass);		
			
			Gson gson = (new GsonBuilder()).create();
			String jsonstr = gson.toJson(c2s_get_login_req);
			tool_http_result_json result = tool_http.PostJsonReq_json(jsonstr);	
			if(onC2sLoginCallback!=null)
			{
				onC2sLoginCallback.on_c2s_login(result.result);
			}
			
			
		}
	}
	
	//获取新的未读事件
	private class get_new_event_list_thread implements Runnable{
		/**
		 * The raw reply goes to the listener on 200, null otherwise.
		 */
		private String m_user="";
		private String m_pass="";
		private String m_eventId="";
		get_new_event_list_thread(String user,String pass,String eventId){
			m_user=user;
			m_pass=pass;
			m_eventId=eventId;
		}
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			c2s_get_new_event_list c2s_get_new_event_list_req = new c2s_get_new_event_list();
			c2s_get_new_event_list_req.msg="c2s.get_new_event_list";
			c2s_get_new_event_list_req.timestamp=timestamp;
			c2s_get_new_event_list_req.app_key = mSharedData.m_appkey;
			c2s_get_new_event_list_req.user = m_user;
			c2s_get_new_event_list_req.event_id = m_eventId;
			
			String password = tool_md5.getMD5Str(m_pass);
			String pass = c2s_get_new_event_list_req.msg + "|"
					+ c2s_get_new_event_list_req.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass + "|"
					+ password + "|"
					+ c2s_get_new_event_list_req.event_id;
			
			c2s_get_new_event_list_req.key = tool_md5.getMD5Str(pass);
			
			Gson gson = (new GsonBuilder()).create();
			String jsonstr = gson.toJson(c2s_get_new_event_list_req);
			tool_http_result_json result = tool_http.PostJsonReq_json(jsonstr);	
			if(result.result == 200)
			{
				jsonstr = result.jsonstr;
				if(onC2sGetNewEventList!=null)
				{
					onC2sGetNewEventList.on_c2s_get_new_event_list(result.result, jsonstr);
				}
			}
			else
			{
				if(onC2sGetNewEventList!=null)
				{
					onC2sGetNewEventList.on_c2s_get_new_event_list(result.result, null);
				}
			}
			
			
		}
	}
	
	//获取未读事件的数量
	private class get_unread_event_count_thread implements Runnable {
		/**
		 * The count is -1 for a 200 reply that does not parse and 0 for any failure.
		 */
		private String m_user = "";
		private String m_pass = "";
		

		get_unread_event_count_thread(String user,String pass) {
			m_user = user;
			m_pass = pass;
		}
		
		public void run() {
			
			c2s_get_unread_event_count m_gettype = new c2s_get_unread_event_count();
			
			long timestamp = System.currentTimeMillis()/1000;//时间戳
			
			m_gettype.msg =  "c2s.get_unread_event_count";
			m_gettype.timestamp = timestamp;
			m_gettype.app_key = mSharedData.m_appkey;
			m_gettype.user = m_user;
			String password = tool_md5.getMD5Str(m_pass);//密码 MD5
			String pass = m_gettype.msg + "|"
					+ m_gettype.app_key + "|"
							+ timestamp + "|"
							+ mSharedData.m_pass + "|"
							+ password ;
			m_gettype.key = tool_md5.getMD5Str(pass);
			Gson gson = (new GsonBuilder()).create();
			String josnstr = gson.toJson(m_gettype);
			tool_http_result_json result = tool_http.PostJsonReq_json(josnstr);
			if(result.result == 200)
			{
				josnstr = result.jsonstr;
				int unreadCont=-1;
				s2c_unread_event_count mUnreadEventCount = gson.fromJson(josnstr,s2c_unread_event_count.class);
				if(mUnreadEventCount!=null)
				{
					unreadCont = mUnreadEventCount.unread_count;
				}
				if(onC2sGetUnreadCount!=null)
				{
					onC2sGetUnreadCount.on_c2s_get_unread_event_count_callback(result.result, unreadCont);
				}
				 
			}
			else
			{
				if(onC2sGetUnreadCount!=null)
				{
					onC2sGetUnreadCount.on_c2s_get_unread_event_count_callback(result.result, 0);
				}
			}
			
		}
	}
    
    /**
     * The key covers group name then parent id. On 200 the new group id comes from the reply, or
     * is an empty string if it cannot be parsed, and it is null on failure.
     */
    private class new_group_thread implements Runnable {
    	private String 	m_user;//用户名
    	private String 	m_pass;//登录密码
    	private short	m_sn;
    	private String 	m_groupname;//分组名字
    	private String 	m_to_group;//所属分组ID
    	private String	m_usrtag;//用户自定义数据
    	new_group_thread(String user, String pass, short sn, String groupname,
    			String to_group, String usrtag)
    	{
    		m_user	= user;
    		m_pass  = pass;
    		this.m_sn	= sn;
    		m_groupname	= groupname;
    		m_to_group	= to_group;
    		this.m_usrtag	= usrtag;
    	}
		@Override
		public void run() {
			
			long curTime= System.currentTimeMillis()/1000;
			c2s_new_group request= new c2s_new_group();
			request.msg			= "c2s.new_group";
			request.timestamp	= curTime;
			request.app_key		= mSharedData.m_appkey;
			request.user		= m_user;
			String pwd_after_md5= tool_md5.getMD5Str(m_pass);
			request.sn			= m_sn;
			request.group_name	= m_groupname;
			request.to_group_id	= m_to_group;
			//拼接key源数据
			String src= request.msg + "|" + request.app_key + "|" + curTime + "|" + mSharedData.m_pass + "|" + 
						pwd_after_md5 + "|" + request.group_name + "|" + request.to_group_id;
			request.key		= tool_md5.getMD5Str(src);
			
			Gson gson = new GsonBuilder().create();
			String req_json= gson.toJson(request);
			
			tool_http_result_json result= tool_http.PostJsonReq_json(req_json);
			if (result.result == 200){
				s2c_new_group on_result= gson.fromJson(result.jsonstr, s2c_new_group.class);
				String group_id= "";
				if (on_result!=null)
					group_id= on_result.group_id;

			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_new_group_callback(200, group_id, this.m_to_group, this.m_sn, this.m_usrtag);
				
			} else {
			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_new_group_callback(result.result, null, this.m_to_group, this.m_sn, this.m_usrtag);
			}
		}
    }
    
    /**
     * The key covers cam id then target group; type and sn travel in the body without being
     * signed.
     */
    private class move_camera_thread implements Runnable {
    	private String 	m_user;//用户名
    	private String 	m_pass;//登录密码
    	private short	m_sn;
    	private String 	m_to_group;//目标分组ID
    	private String	m_camid;//摄像头ID
    	private String	m_usrtag;//用户自定义数据
    	private int		m_type;//操作类型
    	move_camera_thread(String user, String pass, short sn,String camid,String to_group,
    			String usrtag, int type)
    	{
    		m_user	= user;
    		m_pass  = pass;
    		this.m_sn	= sn;
    		m_to_group	= to_group;
    		this.m_camid= camid;
    		this.m_usrtag	= usrtag;
    		m_type			= type;
    	}
		@Override
		public void run() {
			long curTime= System.currentTimeMillis()/1000;
			c2s_move_cam request= new c2s_move_cam();
			request.msg			= "c2s.move_cam";
			request.timestamp	= curTime;
			request.app_key		= mSharedData.m_appkey;
			request.user		= m_user;
			String pwd_after_md5= tool_md5.getMD5Str(m_pass);
			request.sn			= m_sn;
			request.to_group_id = m_to_group;
			request.cam_id		= m_camid;
			request.type		= m_type;
			//拼接key源数据
			String src= request.msg + "|" + request.app_key + "|" + curTime + "|" + mSharedData.m_pass + "|" + 
						pwd_after_md5 + "|" + request.cam_id + "|" + request.to_group_id;
			request.key		= tool_md5.getMD5Str(src);
			
			Gson gson = new GsonBuilder().create();
			String req_json= gson.toJson(request);

			int result= tool_http.PostJsonReq_int(req_json);
			if (result == 200){

			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_camera_callback(200, m_camid, this.m_to_group, this.m_sn, this.m_usrtag);
				
			} else {
			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_camera_callback(result, m_camid, this.m_to_group, this.m_sn, this.m_usrtag);
			}
		}
    }
    
    /**
     * Unlike move_camera_thread, sn is part of the key here, between the password hash and the
     * group id; the callback receives target group then old group.
     */
    private class move_group_thread implements Runnable {
    	private String 	m_user;//用户名
    	private String 	m_pass;//登录密码
    	private short	m_sn;
    	private String 	m_to_group;//目标分组ID
    	private String	m_old_group;
    	private String	m_groupid;//要移动的分组ID
    	private String	m_usrtag;//用户自定义数据
    	move_group_thread(String user, String pass, short sn,String groupid,String to_group,String old_group,
    			String usrtag)
    	{
    		m_user	= user;
    		m_pass  = pass;
    		this.m_sn	= sn;
    		m_to_group	= to_group;
    		m_old_group = old_group;
    		this.m_groupid= groupid;
    		this.m_usrtag	= usrtag;
    	}
		@Override
		public void run() {
			long curTime= System.currentTimeMillis()/1000;
			c2s_move_group request= new c2s_move_group();
			request.msg			= "c2s.move_group";
			request.timestamp	= curTime;
			request.app_key		= mSharedData.m_appkey;
			request.user		= m_user;
			String pwd_after_md5= tool_md5.getMD5Str(m_pass);
			request.sn			= m_sn;
			request.to_group_id = m_to_group;
			request.group_id	= m_groupid;
			//拼接key源数据
			String src= request.msg + "|" + request.app_key + "|" + curTime + "|" + mSharedData.m_pass + "|" + 
						pwd_after_md5 + "|" + this.m_sn + "|" + request.group_id + "|" + request.to_group_id;
			request.key		= tool_md5.getMD5Str(src);
			
			Gson gson = new GsonBuilder().create();
			String req_json= gson.toJson(request);
			Log.e("DEBUG",req_json);

			int result= tool_http.PostJsonReq_int(req_json);
			if (result == 200){
				if (m_camlist_change_callback==null){
					System.out.println("m_camlist_change_callback==null");
				}else {
					m_camlist_change_callback.on_move_group_callback(200, m_groupid, this.m_to_group, this.m_old_group, this.m_sn, this.m_usrtag);
				}
				
			} else {
			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_group_callback(result, m_groupid, this.m_to_group, this.m_old_group, this.m_sn, this.m_usrtag);
			}
		}
    }
    
    /**
     * vcode is set after the key is computed and is not signed.
     */
    private class pic_vcode_check_thread implements Runnable {
    	private String mysession	= "";
    	private String m_vercode	= "";
    	pic_vcode_check_thread(String sess1, String vercode){
    		mysession	= sess1;
    		m_vercode	= vercode;
    	}
		@Override
		public void run() {
			long curTime= System.currentTimeMillis()/1000;
			c2s_vcode_check request= new c2s_vcode_check();
			request.msg			= "c2s.pic_vcode_check";
			request.timestamp	= curTime;
			request.app_key		= mSharedData.m_appkey;
			request.sess		= mysession;
			//拼接key源数据
			String src= request.msg + "|" + request.app_key + "|" + curTime + "|" + mSharedData.m_pass + "|" + request.sess;
			request.key		= tool_md5.getMD5Str(src);
			request.vcode	= m_vercode;

			Gson gson = new GsonBuilder().create();
			String request_json = gson.toJson(request);
			
			int result= tool_http.PostJsonReq_int(request_json);
			if (result==200){
				if (m_getAndCheckPic_callback!=null)
					m_getAndCheckPic_callback.on_check_pic_vcode_callback(result, mysession);
			} else {
				if (m_getAndCheckPic_callback!=null)
					m_getAndCheckPic_callback.on_check_pic_vcode_callback(result, mysession);
			}
		}
    }
    
    /**
     * Callback arguments after the code are group id, new name, parent and camera id; the group id
     * is empty for a 200 reply that does not parse and null on failure.
     */
    private class move_cam_to_new_group_thread implements Runnable {
    	private String 	m_user;//用户名
    	private String 	m_pass;//登录密码
    	private short	m_sn;
    	private String	m_new_group_parent;//新分组父ID
    	private String	m_new_group_name;// 新分组名字
    	private String	m_move_cam_id;//要移动的摄像头ID
    	move_cam_to_new_group_thread(String user, String pass, short sn,String new_group_name,
    			String new_group_parent,String move_cam_id)
    	{
    		m_user	= user;
    		m_pass  = pass;
    		this.m_sn	= sn;
    		m_new_group_parent	= new_group_parent;
    		this.m_new_group_name= new_group_name;
    		this.m_move_cam_id	= move_cam_id;
    	}
		@Override
		public void run() {
			long curTime= System.currentTimeMillis()/1000;
			c2s_move_cam_to_new_group request= new c2s_move_cam_to_new_group();
			request.msg			= "c2s.move_cam_to_new_group";
			request.timestamp	= curTime;
			request.app_key		= mSharedData.m_appkey;
			request.user		= m_user;
			String pwd_after_md5= tool_md5.getMD5Str(m_pass);
			request.sn			= m_sn;
			request.new_group_name = m_new_group_name;
			request.new_group_parent = m_new_group_parent;
			request.move_cam_id	= m_move_cam_id;
			//拼接key源数据
			String src= request.msg + "|" + request.app_key + "|" + curTime + "|" + mSharedData.m_pass + "|" + 
					pwd_after_md5 + "|" + this.m_new_group_name + "|" + request.new_group_parent + 
					"|" + this.m_move_cam_id;
			request.key		= tool_md5.getMD5Str(src);
			
			Gson gson = new GsonBuilder().create();
			String req_json= gson.toJson(request);

			tool_http_result_json result= tool_http.PostJsonReq_json(req_json);
			if (result.result == 200){
				s2c_new_group on_result= gson.fromJson(result.jsonstr, s2c_new_group.class);
				String group_id= "";
				if (on_result!=null)
					group_id= on_result.group_id;

			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_cam_new_group_callback(
			    			result.result, group_id, this.m_new_group_name, 
			    			this.m_new_group_parent, this.m_move_cam_id, this.m_sn);
				
			} else {
			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_cam_new_group_callback(
			    			result.result, null, this.m_new_group_name, 
			    			this.m_new_group_parent, this.m_move_cam_id, this.m_sn);			
			}
		}
    }
    
    /**
     * Same rules as moving a camera to a new group, with the old parent added before the moved
     * group id.
     */
    private class move_group_to_new_group_thread implements Runnable {
    	private String 	m_user;//用户名
    	private String 	m_pass;//登录密码
    	private short	m_sn;
    	private String	m_new_group_parent;//新分组父ID
    	private String	m_new_group_name;// 新分组名字
    	private String	m_move_group_id;//要移动的分组ID
    	private String	m_old_group_parent;//原父分组ID
    	move_group_to_new_group_thread(String user, String pass, short sn,String new_group_name,
    			String new_group_parent,String old_group_parent, String move_group_id)
    	{
    		m_user	= user;
    		m_pass  = pass;
    		this.m_sn	= sn;
    		this.m_new_group_parent	= new_group_parent;
    		this.m_new_group_name= new_group_name;
    		this.m_move_group_id= move_group_id;
    		this.m_old_group_parent = old_group_parent;
    	}
		@Override
		public void run() {
			long curTime= System.currentTimeMillis()/1000;
			c2s_move_group_to_new_group request= new c2s_move_group_to_new_group();
			request.msg			= "c2s.move_group_to_new_group";
			request.timestamp	= curTime;
			request.app_key		= mSharedData.m_appkey;
			request.user		= m_user;
			String pwd_after_md5= tool_md5.getMD5Str(m_pass);
			request.sn			= m_sn;
			request.new_group_name = m_new_group_name;
			request.new_group_parent = m_new_group_parent;
			request.move_group_id = this.m_move_group_id;
			//拼接key源数据
			String src= request.msg + "|" + request.app_key + "|" + curTime + "|" + mSharedData.m_pass + "|" + 
					pwd_after_md5 + "|" + this.m_new_group_name + "|" + request.new_group_parent + 
					"|" + this.m_move_group_id;
			request.key		= tool_md5.getMD5Str(src);
			
			Gson gson = new GsonBuilder().create();
			String req_json= gson.toJson(request);

			tool_http_result_json result= tool_http.PostJsonReq_json(req_json);
			if (result.result == 200){
				s2c_new_group on_result= gson.fromJson(result.jsonstr, s2c_new_group.class);
				String group_id= "";
				if (on_result!=null)
					group_id= on_result.group_id;

			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_group_new_group_callback(
			    			result.result, group_id, this.m_new_group_name, 
			    			this.m_new_group_parent, this.m_old_group_parent, this.m_move_group_id, this.m_sn);
				
			} else {
			    if (m_camlist_change_callback!=null)
			    	m_camlist_change_callback.on_move_group_new_group_callback(
			    			result.result, null, this.m_new_group_name, 
			    			this.m_new_group_parent, this.m_old_group_parent, this.m_move_group_id, this.m_sn);			
			}
		}
    }
	
	/**
	 * The capability text is null unless the library returns 200.
	 */
	private class playbackGetCap_thread implements Runnable{
		private long m_connector;
		playbackGetCap_thread(long connecter){
			m_connector = connecter;
		}
		
		@Override
		public void run() {

			byte[] recv_data	= new byte[2048];
			String playback_cap	= null;
			
			CCommonParams jinfo	= new CCommonParams();
	    	int result = onvif_zxy.playbackGetCap(m_connector, jinfo, recv_data);
	    	if (result==200){
	    		playback_cap= new String(recv_data, 0, jinfo.len);
	    	}
			if (onC2dPlaybackGetCapCallback!=null)
				onC2dPlaybackGetCapCallback.on_c2d_PlaybackGetCap(result, playback_cap);				
		}
		
	}
	
	private class playbackGetDateList_thread implements Runnable{
		private long m_connector;
		int m_chl_id;
		int m_rec_type;
		String m_month;
		playbackGetDateList_thread(long connecter, int ch_id, int rec_type, String month){
			m_connector = connecter;
			m_chl_id	= ch_id;
			m_rec_type	= rec_type;
			m_month		= month;
		}
		
		@Override
		public void run() {

			int result = 0;
			byte[] recv_data= new byte[2048];
			ArrayList<PlaybackGetDateListItem> recvdatelist= null;
			
			CCommonParams jinfo= new CCommonParams();
			result = onvif_zxy.playbackGetDateList(m_connector, m_chl_id, m_rec_type, m_month, jinfo, recv_data);
			if (result!=200){
				if (onC2dPlaybackGetDateListCallback!= null)
					onC2dPlaybackGetDateListCallback.on_c2d_PlaybackGetDateList(result, null);				
				return;
			}
    		String recvstr= new String(recv_data, 0, jinfo.len);
			if (onC2dPlaybackGetDateListCallback!=null){

    			recvdatelist= new ArrayList<PlaybackGetDateListItem>();
				Gson gson = new GsonBuilder().create();
				c2d_playbackGetDateList c2d_dateinfo= gson.fromJson(recvstr, c2d_playbackGetDateList.class);
				// A reply that parses to null or has no dateinfo returns without any callback,
				// even though the code was 200.
				if (c2d_dateinfo==null || c2d_dateinfo.dateinfo==null){
					return;
				}
				char[] date_array= c2d_dateinfo.dateinfo.toCharArray();
				if (date_array!=null && date_array.length>0){
					
					// 将按天的 '1'/'0' 标记合并为连续的录像天数区间
					int date_items= 0;
					// Reads at most 31 characters and builds 1-based inclusive day runs. For
					// "0110100", i=1 opens start 2 and i=3 closes end 3; i=4 opens start 5 and i=5
					// closes end 5, giving [2,3] and [5,5]. A run still open at the last character
					// closes with end i+1, so a final '1' at index 30 ends on day 31.
					int day_count= Math.min(31, date_array.length);
					for (int i=0; i<day_count; ++i){
						if (date_array[i]=='1'&&date_items==0){
							date_items= i+1;
						}
						if (date_array[i]=='0'&&date_items>0){
							PlaybackGetDateListItem items= new PlaybackGetDateListItem();
							items.start_day	= date_items;
							items.end_day	= i;
							recvdatelist.add(items);
							date_items= 0;
						}
						if (i==day_count-1&&date_items>0){
							PlaybackGetDateListItem items= new PlaybackGetDateListItem();
							items.start_day	= date_items;
							items.end_day	= i+1;
							recvdatelist.add(items);
						}
					}
				}
				onC2dPlaybackGetDateListCallback.on_c2d_PlaybackGetDateList(result, recvdatelist);				
			}
		}
		
	}
	
	private class playbackGetMinList_thread implements Runnable{
		private long m_connector;
		int m_chl_id;
		int m_rec_type;
		String m_date;
		playbackGetMinList_thread(long connecter, int ch_id, int rec_type, String date){
			m_connector = connecter;
			m_chl_id	= ch_id;
			m_rec_type	= rec_type;
			m_date		= date;
		}
		
		@Override
		public void run() {

			int result = 0;
			byte[] recv_data= new byte[2048];
			ArrayList<PlaybackGetMinListItem> playbackDateList_items= null;
			
			CCommonParams jinfo= new CCommonParams();
			result = onvif_zxy.playbackGetMinList(m_connector, m_chl_id, m_rec_type, m_date, jinfo, recv_data);
			if (result!=200){
				if (onC2dPlaybackGetMinListCallback!=null)
					onC2dPlaybackGetMinListCallback.on_c2d_PlaybackGetMinList(result, null);
				return;
			}
    		String recvstr= new String(recv_data, 0, jinfo.len);
			if (onC2dPlaybackGetMinListCallback!=null){

    			playbackDateList_items= new ArrayList<PlaybackGetMinListItem>();
				Gson gson = new GsonBuilder().create();
				c2d_playbackGetMinList c2d_datelistinfo= gson.fromJson(recvstr, c2d_playbackGetMinList.class);
				// As with the date list, no callback fires when mininfo is missing; an empty
				// mininfo gives a callback with an empty list.
				if (c2d_datelistinfo!=null && c2d_datelistinfo.mininfo!=null){
					char[] date_array= c2d_datelistinfo.mininfo.toCharArray();
						
					// 将一天中按分钟的 '1'/'0' 标记合并为连续的录像分钟区间
					int date_items= 0;
					// Same run merging over at most 1440 minutes: "00111000" gives start 3, end 5.
					// Characters other than '0' and '1' neither open nor close a run.
					int min_count= Math.min(24*60, date_array.length);
					for (int i=0; i<min_count; ++i){
						if (date_array[i]=='1' && date_items==0){
							date_items= i+1;
						}
						if (date_array[i]=='0' && date_items>0){
							PlaybackGetMinListItem items= new PlaybackGetMinListItem();
							items.start_min	= date_items;
							items.end_min	= i;
							playbackDateList_items.add(items);
							date_items= 0;
						}
						if (i==min_count-1&&date_items>0){
							PlaybackGetMinListItem items= new PlaybackGetMinListItem();
							items.start_min	= date_items;
							items.end_min	= i+1;
							playbackDateList_items.add(items);
						}
					}
					onC2dPlaybackGetMinListCallback.on_c2d_PlaybackGetMinList(result, playbackDateList_items);				
				}
			}			
		}
		
	}

    /**
     * 视频源 rename 请求
     */
    private class rename_cam_thread implements Runnable
    {
        /**
         * The key covers cam id then cam name.
         */
        private String m_user;
        private String m_pass;
        private short  m_sn;
        private String m_camname;
        private String m_camid;
        private String m_usrtag;

        rename_cam_thread(String user, String pass, short sn, String camname, String camid, String tag) {
            this.m_user = user;
            this.m_pass = pass;
            this.m_sn = sn;
            this.m_camname = camname;
            this.m_camid = camid;
            this.m_usrtag = tag;
        }
        public void run() {
            int result;
            long timestamp = System.currentTimeMillis();
            timestamp = timestamp / 1000;

            c2s_rename_cam rqst_parm = new c2s_rename_cam();
            rqst_parm.msg = "c2s.rename_cam";
            rqst_parm.timestamp = timestamp;
            rqst_parm.app_key = mSharedData.m_appkey;
            rqst_parm.user = m_user;

            String md5_pass = tool_md5.getMD5Str(m_pass);

            rqst_parm.sn = (short) m_sn;
            rqst_parm.cam_name = m_camname;
            rqst_parm.cam_id   = m_camid;

            String tmp_str;
            tmp_str = rqst_parm.msg + "|" + rqst_parm.app_key + "|" + timestamp + "|" + mSharedData.m_pass
                    + "|" + md5_pass + "|" + rqst_parm.cam_id + "|" + rqst_parm.cam_name;

            rqst_parm.key = tool_md5.getMD5Str(tmp_str);
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String post_str = gson.toJson(rqst_parm);
            result = tool_http.PostJsonReq_int(post_str);

            if (result == 200) {
                if (m_camlist_change_callback != null) {
                    m_camlist_change_callback.on_rename_camera_callback(200, m_camid, m_sn, m_usrtag);
                }
            } else if(m_camlist_change_callback != null){
                m_camlist_change_callback.on_rename_camera_callback(result, m_camid, m_sn, m_usrtag);
            }
        }
    }

    /**
     * 重命名视频组 请求
     */
    private class rename_group_thread implements Runnable
    {
        /**
         * The key covers group name then group id, the reverse of rename_cam's id-then-name order.
         */
        private String m_user;
        private String m_pass;
        private short  m_sn;
        private String m_groupname;
        private String m_groupid;
        private String m_usrtag;

        rename_group_thread(String user, String pass, short sn, String groupname, String groupid, String tag) {
            this.m_user = user;
            this.m_pass = pass;
            this.m_sn = sn;
            this.m_groupname = groupname;
            this.m_groupid = groupid;
            this.m_usrtag = tag;
        }
        public void run() {
            int result;
            long timestamp = System.currentTimeMillis();
            timestamp = timestamp / 1000;

            c2s_rename_group rqst_parm = new c2s_rename_group();
            rqst_parm.msg = "c2s.rename_group";
            rqst_parm.timestamp = timestamp;
            rqst_parm.app_key = mSharedData.m_appkey;
            rqst_parm.user = m_user;

            String md5_pass = tool_md5.getMD5Str(m_pass);

            rqst_parm.sn = (short) m_sn;
            rqst_parm.group_name = m_groupname;
            rqst_parm.group_id   = m_groupid;

            String tmp_str;
            tmp_str = rqst_parm.msg + "|" + rqst_parm.app_key + "|" + timestamp + "|" + mSharedData.m_pass
                    + "|" + md5_pass + "|" + rqst_parm.group_name + "|" + rqst_parm.group_id;

            rqst_parm.key = tool_md5.getMD5Str(tmp_str);
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String post_str = gson.toJson(rqst_parm);
            result = tool_http.PostJsonReq_int(post_str);

            if (result == 200) {
                if (m_camlist_change_callback != null) {
                    m_camlist_change_callback.on_rename_group_callback(200, m_groupid, m_sn, m_usrtag);
                }
            } else if(m_camlist_change_callback != null){
                m_camlist_change_callback.on_rename_group_callback(result, m_groupid, m_sn, m_usrtag);
            }
        }
    }

    /**
     * 设置设备列表 请求
     */
    private class set_cam_list_sp_thread implements Runnable
    {
        /**
         * Runs the camera list through encode_cam_list_sp before upload; the key covers getMD5Str
         * of that converted content, so the content sent must be exactly what was hashed. The
         * server-assigned sn, or -1, is reported with the HTTP code, which is 200 on success
         * unlike the device variant's 1.
         */
        private String m_user;
        private String m_pass;
        private String m_cam_json;
        private String m_usrtag;

        set_cam_list_sp_thread(String user, String pass, String cam, String tag) {
            this.m_user = user;
            this.m_pass = pass;
            this.m_cam_json = cam;
            this.m_usrtag = tag;
        }

        public void run() {
            int result;
            String md5_pass;
            String encode_cam_list;

            encode_cam_list = encode_cam_list_sp(m_cam_json);
            long timestamp = System.currentTimeMillis();
            timestamp = timestamp / 1000;

            c2s_set_dev_list_sp rqst_parm = new c2s_set_dev_list_sp();
            rqst_parm.msg = "c2s.set_cam_list_sp";
            rqst_parm.timestamp = timestamp;
            rqst_parm.app_key = mSharedData.m_appkey;
            rqst_parm.user = m_user;

            rqst_parm.content = encode_cam_list;
            md5_pass = tool_md5.getMD5Str(m_pass);

            String tmp_str = rqst_parm.msg + "|" + rqst_parm.app_key + "|" + timestamp + "|" + mSharedData.m_pass +
                    "|" + md5_pass + "|" + tool_md5.getMD5Str(rqst_parm.content);

            rqst_parm.key = tool_md5.getMD5Str(tmp_str);
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String post_str = gson.toJson(rqst_parm);
            tool_http_result_json result_json = tool_http.PostJsonReq_json(post_str);

            short snNo = -1;
            if(result_json.result == 200) {
                // 交给服务器分配sn号
                s2c_get_camlist_sn result_info = gson.fromJson(result_json.jsonstr, s2c_get_camlist_sn.class);
                if(result_info == null){
                    snNo = -1;
                } else{
                    snNo = result_info.sn;
                }
                if (m_listSp_set_callback != null) {
                    m_listSp_set_callback.on_set_cam_list_callback(result_json.result, snNo, m_usrtag);
                }
            } else if(m_listSp_set_callback != null){
                m_listSp_set_callback.on_set_cam_list_callback(result_json.result,snNo, m_usrtag);
            }

        }
    }

    /**
     * 设置视频私有标志
     */
    private class set_cam_private_status_thread implements Runnable
    {
        /**
         * The key covers dev id, cam id and status; the listener receives the code, cam id and the
         * requested status.
         */
        String username;
        String m_pass;
        String devid;
        String camid;
        int status;

        public set_cam_private_status_thread(String user, String pass, String devid_,String camid_,int s){
            this.username = user;
            this.m_pass = pass;
            this.devid = devid_;
            this.camid = camid_;
            this.status = s;
        }
        public void run() {

            long timestamp = System.currentTimeMillis();
            timestamp = timestamp / 1000;

            c2s_set_cam_private_status rqst_parm = new c2s_set_cam_private_status();
            rqst_parm.msg = "c2s.set_cam_private_status";
            rqst_parm.timestamp = timestamp;
            rqst_parm.app_key = mSharedData.m_appkey;
            rqst_parm.user = username;
            rqst_parm.dev_id = devid;
            rqst_parm.cam_id = camid;
            rqst_parm.status = status;
            String md5_pass = tool_md5.getMD5Str(m_pass);
            String tmp_str = rqst_parm.msg + "|" + rqst_parm.app_key + "|" + timestamp + "|"
                    + mSharedData.m_pass + "|" + md5_pass + "|" + rqst_parm.dev_id + "|" +rqst_parm.cam_id
                    + "|" + rqst_parm.status;

            rqst_parm.key = tool_md5.getMD5Str(tmp_str);
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String post_str = gson.toJson(rqst_parm);
            int result = tool_http.PostJsonReq_int(post_str);

            if (onC2sSetCamPrivateStatusCallback != null) {
               onC2sSetCamPrivateStatusCallback.c2s_set_cam_privateStatus(result,camid,status);
            }
        }
    }


    /**
     * Computes the client id and stores it in clientId for later password changes, then
     * initialises the native push client under pushlock. The numbers 10 and 60 and the language zh
     * are fixed arguments, and the result is reported unchanged.
     */
    private class  push_init_thread implements Runnable {

        String user;
        String push_key;
        String push_pass;
        String svr_ip;
        int svr_port;
        push_init_thread(Context c, String ip,int port, String user,String push_key, String push_pass)
        {
            context = c;
            svr_ip = ip;
            svr_port = port;
            this.user = user;
            this.push_key = push_key;
            this.push_pass = push_pass;
        }
        private Context context;
        public void run() {

            {
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                if (language.equals("zh")) {

                }
            }

            clientId = getCid(context);
            pushlock.lock();
            Log.e("debug", "push_init     "+clientId);
            int result = pushlib.getInstance().pushInit(svr_ip, svr_port, 10, clientId, user, "zh", push_key, push_pass, 60);
            if (onC2sVVPushCallback != null) {
                onC2sVVPushCallback.on_c2s_pushInitCallBack(result);
            }
            pushlock.unlock();
        }
    }

    // 设置事件已读
    private class set_all_events_readed_thread implements Runnable
    {
        /**
         * Only a 200 reaches the listener; failures are not reported.
         */
        private String m_user;
        private String m_pass;

        set_all_events_readed_thread(String user, String pass) {
            this.m_user = user;
            this.m_pass = pass;
        }

        public void run() {
            long timestamp = System.currentTimeMillis();
            timestamp = timestamp / 1000;

            c2s_set_all_events_readed rqst_parm = new c2s_set_all_events_readed();
            rqst_parm.msg = "c2s.set_all_events_readed";
            rqst_parm.timestamp = timestamp;
            rqst_parm.app_key = mSharedData.m_appkey;
            rqst_parm.user = m_user;

            String md5_pass = tool_md5.getMD5Str(m_pass);
            String tmp_str = rqst_parm.msg + "|" + rqst_parm.app_key + "|" + timestamp + "|" + mSharedData.m_pass
                    + "|" + md5_pass;

            rqst_parm.key = tool_md5.getMD5Str(tmp_str);
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String post_str = gson.toJson(rqst_parm);
            tool_http_result_json result_json = tool_http.PostJsonReq_json(post_str);

            if(result_json.result == 200) {
                if (onC2sSetAllEventsReaded != null) {
                    onC2sSetAllEventsReaded.on_c2s_set_all_events_readed(result_json.result);
                }
            }
        }
    }

    /**
     * The key covers dev id, cam id and status. On success the listener gets the requested status,
     * not the one in the reply; on failure it gets 0.
     */
    private class set_cam_alert_status_thread implements Runnable
    {
        private String m_user;
        private String m_pass;
        private String m_devId;
        private String m_camId;
        private int m_status;

        set_cam_alert_status_thread(String user, String pass, String devId, String camId, int status) {
            this.m_user = user;
            this.m_pass = pass;
            this.m_devId = devId;
            this.m_camId = camId;
            this.m_status = status;
        }

        public void run() {
            long timestamp = System.currentTimeMillis();
            timestamp = timestamp / 1000;

            c2s_set_cam_alert_status rqst_parm = new c2s_set_cam_alert_status();
            rqst_parm.msg = "c2s.set_cam_alert_status";
            rqst_parm.timestamp = timestamp;
            rqst_parm.app_key = mSharedData.m_appkey;
            rqst_parm.user = m_user;
            rqst_parm.cam_id = m_camId;
            rqst_parm.dev_id = m_devId;
            rqst_parm.status = m_status;

            String md5_pass = tool_md5.getMD5Str(m_pass);
            String tmp_str = rqst_parm.msg + "|" + rqst_parm.app_key + "|" + timestamp + "|" + mSharedData.m_pass
                    + "|" + md5_pass + "|" + rqst_parm.dev_id + "|" + rqst_parm.cam_id  + "|" + rqst_parm.status;
            rqst_parm.key = tool_md5.getMD5Str(tmp_str);

            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String post_str = gson.toJson(rqst_parm);
            tool_http_result_json result_json = tool_http.PostJsonReq_json(post_str);

            if(result_json.result == 200) {

                s2c_cam_alert_status resut_info = gson.fromJson(result_json.jsonstr, s2c_cam_alert_status.class);

                if (onC2sSetCamAlertStatusCallback != null) {
                    onC2sSetCamAlertStatusCallback.on_c2s_set_cam_alert_status(result_json.result, m_camId, m_status);
                }
            } else {
                if (onC2sSetCamAlertStatusCallback != null) {
                    onC2sSetCamAlertStatusCallback.on_c2s_set_cam_alert_status(result_json.result, m_camId, 0);
                }

            }


        }
    }

    /**
     * Serialises the interface settings to JSON and logs them before sending; only the code is
     * reported.
     */
    private class setNetif_thread implements Runnable {
        private long m_connector;

        private item_netif netif;

        setNetif_thread(long connector,item_netif netif)
        {
            this.m_connector = connector;
            this.netif = netif;

        }

        public void run() {
            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String json = gson.toJson(netif);
            Log.e("DEBUG","setNetif  "+json);
            int result = onvif_zxy.setNetifSettings(m_connector,json);
            if (onC2dSetNetifCallback != null) {
                onC2dSetNetifCallback.on_c2d_setNetifCallBack(result);
            }
        }
    }


    /**
     * Echoes the requested zone as the second callback argument.
     */
    private class setTimeZone_thread implements Runnable {
        private long m_connector;

        private int m_time_zone;

        setTimeZone_thread(long connector,int time_zone)
        {
            this.m_connector = connector;
            this.m_time_zone = time_zone;

        }

        public void run() {

            int result = onvif_zxy.setDevTimeZone(m_connector, m_time_zone);
            if (onC2dTimeZoneCallback != null) {
                onC2dTimeZoneCallback.on_c2d_setTimeZoneCallBack(result, m_time_zone);
            }
        }
    }


    private class setImageMirror_thread implements Runnable {
        private long m_connector;

        private int m_chlid;
        private int m_mode;

        setImageMirror_thread(long connector,int chlid,int mode)
        {
            this.m_connector = connector;
            this.m_chlid = chlid;
            this.m_mode = mode;
        }

        public void run() {

            int result = onvif_zxy.setImageMirror(m_connector, m_chlid, m_mode);
            if (onC2dImageMirrorCallback != null) {
                onC2dImageMirrorCallback.on_c2d_setImageMirrorCallBack(result, m_mode);
            }
        }
    }

    private class setFisheyeType_thread implements Runnable {
        private long m_connector;

        private int m_chlid;
        private int m_fisheyeType;

        setFisheyeType_thread(long connector,int chlid,int fisheye_type)
        {
            this.m_connector = connector;
            this.m_chlid = chlid;
            this.m_fisheyeType = fisheye_type;
        }

        public void run() {

            int result = onvif_zxy.setFisheyeType(m_connector, m_chlid, m_fisheyeType);
            if (onC2dFisheyeTypeCallback != null) {
                onC2dFisheyeTypeCallback.on_c2d_setFisheyeTypeCallBack(result, m_fisheyeType);
            }
        }
    }

    /**
     * Reports the library's code and the requested state.
     */
    private class setLocalAlarm_thread implements Runnable {

        private long m_connector;
        private int state;
        private int chl_id;
        public setLocalAlarm_thread(long connector,int chl_id, int state) {
            this.m_connector = connector;
            this.state = state;
            this.chl_id = chl_id;

        }

        public void run() {

            int result = onvif_zxy.setArmStatus(m_connector,chl_id,state);
            if (onC2dLocalAlarmCallback != null) {
                onC2dLocalAlarmCallback.on_c2d_setLocalAlarmCallBack(result,state);
            }
        }
    }

    /**
     * Echoes the same schedule object back to the listener with the library's code.
     */
    private class setRectrlSchedule_thread implements Runnable {

        private long m_connector;
        private c2d_rec_schedules m_schedule;
        private int m_chl_id;
        public setRectrlSchedule_thread(long connector,int chl_id, c2d_rec_schedules schedule) {
            this.m_connector = connector;
            this.m_schedule = schedule;
            this.m_chl_id = chl_id;

        }

        public void run() {

            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String json = gson.toJson(m_schedule);
            Log.e("DEBUG",m_connector+"  setRectrlSchedule   :"+json);
            int result = onvif_zxy.setRectrlSchedule(m_connector,m_chl_id,json);

            if (onC2dRectrlScheduleCallback != null) {
                onC2dRectrlScheduleCallback.on_c2d_setRectrlScheduleCallBack(result,m_schedule);
            }
        }
    }

    /**
     * Echoes the same configuration object back with the library's code.
     */
    private class setAlarmConfig_thread implements Runnable {

        private long m_connector;
        private int m_chl_id;
        private item_alarm_cfg m_cfg;

        public setAlarmConfig_thread(long connector,int chl_id, item_alarm_cfg cfg) {
            this.m_connector = connector;
            this.m_chl_id = chl_id;
            this.m_cfg = cfg;

        }
        public void run() {

            GsonBuilder gsonb = new GsonBuilder();
            Gson gson = gsonb.create();
            String json = gson.toJson(m_cfg);
            Log.e("DEBUG","setAlarmConfig  "+json);
            int result = onvif_zxy.setArmConfig(m_connector,m_chl_id,json);
            if (onC2dAlarmCfgCallback != null) {
                onC2dAlarmCfgCallback.on_c2d_setAlarmCfgCallBack(result,m_cfg);
            }
        }
    }
	//下面内容关于 setlistsp 的内容
	private class set_dev_list_sp_thread implements Runnable {
		/**
		 * Device counterpart of set_cam_list_sp_thread: update_sn is always 0, the key covers
		 * getMD5Str of the converted content, and success is reported as 1 with the server's sn or
		 * -1.
		 */
		private String m_user, m_pass, m_dev_json;
		private String m_usrtag;
		set_dev_list_sp_thread(String user, String pass, String dev_json , String usrtag)
		{
			m_user = user;
			m_pass = pass;
			m_dev_json = dev_json;
			m_usrtag = usrtag;
		}
		
		@Override
		public void run() 
		{
			String encoded_json = encode_dev_list_sp(m_dev_json);
			long time_tmp = System.currentTimeMillis() / 1000;
			
			c2s_set_dev_list_sp  msg = new c2s_set_dev_list_sp();
			msg.msg = "c2s.set_dev_list_sp";
			msg.timestamp = time_tmp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = m_user;
			msg.update_sn = 0;
			msg.content   = encoded_json;
			
			String passmd5 = tool_md5.getMD5Str(m_pass);
			String contentmd5 = tool_md5.getMD5Str(msg.content);
			String key_raw = msg.msg+ "|" +  msg.app_key + "|" + time_tmp + "|" + mSharedData.m_pass + "|" + passmd5 + "|"+  contentmd5 ;
			msg.key = tool_md5.getMD5Str(key_raw);
			
			Gson gson = new GsonBuilder().create();
			tool_http_result_json myresult = tool_http.PostJsonReq_json(gson.toJson(msg));
			
			if(myresult.result == 200)
			{
				s2c_get_camlist_sn mysn  = gson.fromJson(myresult.jsonstr, s2c_get_camlist_sn.class );
				short sn = -1;
				
				if(mysn != null){
					sn = mysn.sn;
				}
				
				if(m_listSp_set_callback != null){
					m_listSp_set_callback.on_set_dev_list_callback(1, sn, m_usrtag);
				}
			}
			else
			{
				if(m_listSp_set_callback != null){
					m_listSp_set_callback.on_set_dev_list_callback(myresult.result, (short)-1, m_usrtag);
				}
			}
		}
		
	}
	
	//下面内容关于 setpass 的内容
	private class set_pass_thread implements Runnable {
		/**
		 * Changes the device password through the library and reports its code with the caller's
		 * tag.
		 */
		private long m_connector;
		private String m_dev_user, m_dev_pass, m_dev_newpass;
		private Object m_usr_tag;
		
	    set_pass_thread(long connector, String user, String pass, String newpass , Object usr_tag)
		{
			m_connector = connector;
			m_dev_user = user;
			m_dev_pass = pass;
			m_dev_newpass = newpass;
			m_usr_tag = usr_tag;
		}

		@Override
		public void run() {
			 int s_ret=0;
			 s_ret =  onvif_zxy.cliSetpass(m_connector,m_dev_user, m_dev_pass,  m_dev_newpass);
			 if(m_dev_set_callback != null){
				 m_dev_set_callback.on_setpass_callback(s_ret, m_usr_tag);
			 }
		}
	}
	/**
	 * The camera list and status are sent but not signed; the key ends at the password hash. The
	 * listener gets the code with the list and status echoed, whatever the outcome.
	 */
	private class set_cams_alert_status_thread implements Runnable{
		private String m_user,m_pass ; 
		private ArrayList<item_cams> m_cams;
		private int m_status;
		
		
		set_cams_alert_status_thread(String user,String pass ,ArrayList<item_cams>  cams ,int status){
			m_user = user;
			m_pass = pass;
			m_cams = cams;
			m_status = status;
		}
		@Override
		public void run() {
			long timestmp  = System.currentTimeMillis()/1000;
			c2s_set_cams_alert_status  msg  = new c2s_set_cams_alert_status();
			msg.msg = "c2s.set_cams_alert_status";
			msg.timestamp = timestmp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = m_user;
			msg.status = m_status;
			msg.cams = m_cams;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			StringBuilder sbu = new StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestmp).append("|").append(mSharedData.m_pass).append("|").append(strpass);
			msg.key = tool_md5.getMD5Str(sbu.toString());
			
			Gson gson = new GsonBuilder().create();
			String json = gson.toJson(msg);
			
			
			tool_http_result_json result  =  tool_http.PostJsonReq_json(json);
			
			if(onC2sSetCamAlertStatusCallback != null){
				onC2sSetCamAlertStatusCallback.on_c2s_set_cams_alert_status(result.result, m_cams, m_status);
			}
			
		}
		
	}
	
	/**
	 * The request list is null unless the reply is 200 and parses; the reply is logged first.
	 */
	private class share_getRequestCamShareList_thread implements Runnable{
		String username,m_pass;


		public share_getRequestCamShareList_thread( String user , String pass){
			username = user;
			m_pass = pass;
		}
		
		
		@Override
		public void run() {
			
			long  timestmp = System.currentTimeMillis()/1000;
			c2s_get_cam_share_req_list msg  = new c2s_get_cam_share_req_list();
			msg.msg = "c2s.get_cam_share_req_list";
			msg.timestamp = timestmp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			StringBuilder sbu = new StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestmp).append("|").append(mSharedData.m_pass).append("|").append(strpass);
			String keyraw = sbu.toString();
			msg.key = tool_md5.getMD5Str(keyraw);
			
			Gson gson = new GsonBuilder().create();

			String json = gson.toJson(msg);
			tool_http_result_json rets  = tool_http.PostJsonReq_json(json);
			
			
			ArrayList share_reqs = null;
			if(rets.result == 200){
				String jsonstr= rets.jsonstr;
				Log.e(TAG, jsonstr);
				c2s_get_cam_share_req_list_ret  myresult = gson.fromJson(jsonstr, c2s_get_cam_share_req_list_ret.class );
				 if( myresult != null){
					 share_reqs=  myresult.share_reqs;
				 }
			}
			
			
			if(onC2sShareCallback != null){
				onC2sShareCallback.on_c2s_get_cam_requestshare_list(rets.result, share_reqs);
			}
			
			
		}
		
	}
	
	/**
	 * Starts from an empty result, so owner id and nick are null on failure or for a reply that
	 * parses to null; the listener receives code, device id, owner id and owner nick.
	 */
	private class share_getDevOwner_thread implements Runnable{
		
		String username,m_pass,devid;


		public share_getDevOwner_thread( String user , String pass,String devid){
			username = user;
			m_pass = pass;
			this.devid = devid;
		}
		
		@Override
		public void run() {

			long  timestmp = System.currentTimeMillis()/1000;
			c2s_get_dev_owner msg  = new  c2s_get_dev_owner();
			msg.msg = "c2s.get_dev_owner";
			msg.timestamp = timestmp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			
			
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			msg.dev_id = devid;
			StringBuilder sbu = new StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestmp).append("|")
							   .append(mSharedData.m_pass).append("|").append(strpass).append("|")
							   .append(msg.dev_id);
			String keyraw = sbu.toString();
			msg.key = tool_md5.getMD5Str(keyraw);
			
			Gson gson = new GsonBuilder().create();

			
			String json = gson.toJson(msg);
			tool_http_result_json rets  = tool_http.PostJsonReq_json(json);
			c2s_get_dev_owner_ret myresult = new c2s_get_dev_owner_ret();
			if(rets.result ==200 ){
				myresult  = gson.fromJson(rets.jsonstr, c2s_get_dev_owner_ret.class);
				if(myresult == null){
					myresult = new c2s_get_dev_owner_ret();
				}
			}
			Log.e("DEBUG", "myresult.result   " + rets.result + rets.jsonstr);
			if(onC2sRequestShareCallback != null){
				onC2sRequestShareCallback.on_c2s_get_dev_owner(rets.result, devid, myresult.owner_id, myresult.owner_nick);
			}
		}
		
	}
	
	
	/**
	 * Reuses the alert-event request class for c2s.get_cam_shared_userlist; the user list is null
	 * unless the reply is 200 and parses.
	 */
	private class share_getCamSharedUserList_thread implements Runnable{
		
		String username,m_pass, devid,camid;

		
		
		public share_getCamSharedUserList_thread(String user,String pass, String devid,String camid){
			 username = user; m_pass=pass; this.devid = devid; this.camid = camid;
		}
		
		
		@Override
		public void run() {
			
			long timestamp = System.currentTimeMillis()/1000;
			
			c2s_disable_cam_alert_event  msg = new c2s_disable_cam_alert_event();
			msg.msg = "c2s.get_cam_shared_userlist";
			msg.timestamp = timestamp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			msg.dev_id = devid;
			msg.cam_id = camid;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			StringBuilder sbu = new StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestamp).append("|").append(mSharedData.m_pass).append("|")
			   .append(strpass).append("|").append(msg.dev_id).append("|").append(msg.cam_id);
					   
			
			msg.key = tool_md5.getMD5Str(sbu.toString());
			
			Gson gson = new GsonBuilder().create();

			
			String json = gson.toJson(msg);
			
			tool_http_result_json rets  = tool_http.PostJsonReq_json(json);
			
			ArrayList userlist = null;
			if(rets.result == 200){
				c2s_get_cam_shared_userlist_ret list = gson.fromJson(rets.jsonstr, c2s_get_cam_shared_userlist_ret.class);
				if(list != null){
					userlist = list.users;
				}
			}
			
			
			if(onC2sRequestShareCallback != null){
				onC2sRequestShareCallback.on_c2s_get_cam_shared_userlist(rets.result,userlist);
			}
		}
		
	}
	
	
	/**
	 * The key covers req_id then cmd; the listener receives the code and req_id.
	 */
	private class share_ReponseCamShareList_thread implements Runnable{
		
		String username,m_pass, req_id;
		int cmd;
		

		public share_ReponseCamShareList_thread(String username,String pass,String req_id,int cmd){
			this.username=username;
			this.m_pass = pass;
			this.req_id = req_id;
			this.cmd = cmd;
		}
		
		
		
		@Override
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;
			c2s_reponse_cam_share msg  = new vv.tool.gsonclass.c2s_reponse_cam_share();
			msg.msg = "c2s.response_cam_share";
			msg.timestamp = timestamp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			
			msg.req_id = req_id;
			msg.cmd  = cmd   ;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			StringBuilder sbu = new  StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestamp).append("|").append(mSharedData.m_pass).append("|")
			   .append(strpass).append("|")
			   .append(msg.req_id).append("|").append(msg.cmd);
			msg.key = tool_md5.getMD5Str(sbu.toString());
			
			
			Gson gson = new GsonBuilder().create();
			String json = gson.toJson(msg);
			
			
			int result = tool_http.PostJsonReq_int(json);
			if(onC2sShareCallback  != null){
				onC2sShareCallback.on_c2s_response_cam_share(result, req_id);
			}
		}
		
	}
	
	
	
	
	
	/**
	 * Reuses the relation removal class to carry relation_user for c2s.get_cam_share_list; shares
	 * stay null unless 200 and parsable.
	 */
	private class share_getCamShareList_thread implements Runnable{
		String username,m_pass, relation_user;
		
		public share_getCamShareList_thread(String user,String pass, String relation_user){
			this.username = user; this.m_pass = pass;  this.relation_user = relation_user;
		}
		
		@Override
		public void run() {
			
			long timestamp = System.currentTimeMillis()/1000;
			
			c2s_remove_user_relation msg = new c2s_remove_user_relation();
			msg.msg = "c2s.get_cam_share_list";
			msg.timestamp = timestamp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			msg.relation_user = relation_user;
			
			StringBuilder sbu = new StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestamp).append("|").append(mSharedData.m_pass).append("|")
			   .append(strpass).append("|").append(msg.relation_user);
			
			msg.key = tool_md5.getMD5Str(sbu.toString());
			
			Gson gson = new GsonBuilder().create();
			
			String json = gson.toJson(msg);
			
			tool_http_result_json result = tool_http.PostJsonReq_json(json);
			ArrayList shares= null;
			
			if(result.result == 200){
				c2s_get_cam_share_list_ret share_list_ret = gson.fromJson(result.jsonstr, c2s_get_cam_share_list_ret.class);
				if(share_list_ret != null){
					shares = share_list_ret.shares;
				}
			}
			
			
			if(onC2sShareCallback != null){
				onC2sShareCallback.on_c2s_get_cam_share_list(result.result, shares);
			}
		}
		
	}
	
	
	/**
	 * The count stays 0 on failure or for a reply that does not parse.
	 */
	private class share_getCamShareReqCount_thread implements Runnable{
		String username,m_pass;
		
		public share_getCamShareReqCount_thread(String user, String pass){
			this.username = user;
			this.m_pass = pass;
		}
		
		
		@Override
		public void run() {
			
			long timestamp = System.currentTimeMillis()/1000;
			
			c2s_get_cam_share_req_list msg = new c2s_get_cam_share_req_list();
			msg.msg = "c2s.get_cam_share_req_count";
			msg.timestamp = timestamp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			StringBuilder sbu = new StringBuilder();
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestamp).append("|").append(mSharedData.m_pass).append("|")
			   .append(strpass);
			
			msg.key = tool_md5.getMD5Str(sbu.toString());
			
			Gson gson = new GsonBuilder().create();
			
			String json = gson.toJson(msg);
			
			tool_http_result_json result = tool_http.PostJsonReq_json(json);
			
			
			int share_req_count = 0;
			if(result.result == 200 ){
				c2s_get_cam_share_req_count_ret ret = gson.fromJson(result.jsonstr, c2s_get_cam_share_req_count_ret.class);
				if(ret != null){
					share_req_count = ret.share_req_count;
				}
			}
			
			
			if(onC2sGetCamShareReqCountCallback != null){
				onC2sGetCamShareReqCountCallback.c2s_get_cam_share_req_count(result.result, share_req_count);
			}
		}
		
	}
	
	/**
	 * Signs dev id then cam id; the listener receives the code, dev id and cam id.
	 */
	private class share_DisableShareCam_thread implements Runnable{
		String username,m_pass, devid,camid;
		

		public share_DisableShareCam_thread(String user , String pass , String devid , String camid){
			username = user;
			m_pass  = pass;
			this.devid = devid;
			this.camid = camid;
		}
		
		@Override
		public void run() {
			long timestamp = System.currentTimeMillis()/1000;
			
			c2s_disable_share_cam msg  = new c2s_disable_share_cam();
			msg.msg = "c2s.disable_share_cam";
			msg.timestamp = timestamp;
			msg.app_key = mSharedData.m_appkey;
			msg.user = username;
			
			String strpass = tool_md5.getMD5Str(m_pass);
			
			msg.dev_id = devid;
			msg.cam_id = camid;
			
			StringBuilder sbu = new StringBuilder();
			
			sbu.append(msg.msg).append("|").append(msg.app_key).append("|").append(timestamp).append("|").append(mSharedData.m_pass)
			.append("|").append(strpass).append("|").append(msg.dev_id).append("|").append(msg.cam_id);
			
			msg.key = tool_md5.getMD5Str(sbu.toString());
			
			
			Gson gson = new GsonBuilder().create();
			String json = gson.toJson(msg);
			
			
			int result = tool_http.PostJsonReq_int(json);
			
			
			if(onC2sShareCallback != null){
				onC2sShareCallback.on_c2s_disable_share_cam(result, devid, camid);
			}
			
		}
		
	}
	
	/**
	 * The memo is sent but not signed; the key ends with the device id.
	 */
	private class share_reqDevShare_thread implements Runnable
	{
		String username = "";
		String m_pass = "";
		String devid = "";
		String memo = "";
		public share_reqDevShare_thread(String username,String m_pass,String devid,String memo)
		{
			this.username 	= username;
			this.m_pass 	= m_pass;
			this.devid 		= devid;
			this.memo		= memo;
		}
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_req_dev_share  	 c2s_req_dev_share   = new 	c2s_req_dev_share();
			c2s_req_dev_share.msg		=  "c2s.req_dev_share";;	
			c2s_req_dev_share.timestamp	=  current;
			c2s_req_dev_share.app_key	=  mSharedData.m_appkey;
			c2s_req_dev_share.user		=  username;
			String strMD5 				= 	tool_md5.getMD5Str(m_pass);
			c2s_req_dev_share.dev_id	=  devid;
			c2s_req_dev_share.memo		=  memo;
			c2s_req_dev_share.key		=  tool_md5.getMD5Str(c2s_req_dev_share.msg + "|" 
													+ c2s_req_dev_share.app_key + "|" 
													+ current  + "|" 
													+ mSharedData.m_pass  + "|" 
													+ strMD5 + "|" 
													+ c2s_req_dev_share.dev_id);

			String jsonStr = new GsonBuilder().create().toJson(c2s_req_dev_share);
			int result = tool_http.PostJsonReq_int(jsonStr);
			if(onC2sRequestShareCallback != null)
				onC2sRequestShareCallback.on_c2s_req_dev_share(result, devid);
		}
	}
	
	private class share_setCamShareList_thread implements Runnable
	{
		String 			username = "";
		String 				m_pass = "";
		String 		 relation_user = "";
		ArrayList<item_sharelist> sharelist ;
	
		public share_setCamShareList_thread(String username,String m_pass,String relation_user,ArrayList<item_sharelist> sharelist)
		{
			this.username 	= username;
			this.m_pass 	= m_pass;
			this.relation_user   = relation_user;
			this.sharelist       = sharelist;
		}
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_set_cam_share_list  	 c2s_set_cam_share_list   = new 	c2s_set_cam_share_list();
			c2s_set_cam_share_list.msg 				=  "c2s.set_cam_share_list";	
			c2s_set_cam_share_list.timestamp 		=  current;
			c2s_set_cam_share_list.user				=  username;
			c2s_set_cam_share_list.app_key			=  mSharedData.m_appkey;
			c2s_set_cam_share_list.relation_user    = relation_user;
			c2s_set_cam_share_list.shares           = sharelist;
			
			String strMD5 					= 	tool_md5.getMD5Str(m_pass);
			
			Gson gson = new GsonBuilder().create();
			String strShares = "";
			// A serialisation error reports 203 and sends nothing.
			try{
				strShares = gson.toJson(c2s_set_cam_share_list.shares );
			}catch(Exception e){
				if(onC2sShareCallback != null)
					onC2sShareCallback.on_c2s_set_cam_share_list(203);
				return ;
			}
			
			// The list part of the key is getMD5Str of the list JSON with all whitespace removed,
			// or an empty string when the list serialises to nothing; Gson writes a null list as
			// the text "null", so a null list is signed as empty.
			if(strShares == null 
					|| "".equals(strShares.trim())
					|| strShares.equals("null"))
				strShares = "";
			else
				strShares = tool_md5.getMD5Str( replaceBlank(strShares) );
			
			c2s_set_cam_share_list.key		=  tool_md5.getMD5Str(c2s_set_cam_share_list.msg +"|" 
					+ c2s_set_cam_share_list.app_key 		+ "|" 
					+ current  						+ "|" 
					+ mSharedData.m_pass  	+ "|" 
					+ strMD5				+ "|" 
					+ c2s_set_cam_share_list.relation_user + "|" 
					+ strShares);
			
			String jsonStr = gson.toJson(c2s_set_cam_share_list);
			int result = tool_http.PostJsonReq_int(jsonStr);
			if(onC2sShareCallback != null)
				onC2sShareCallback.on_c2s_set_cam_share_list(result);
		}
	}
	
	private class share_setCamSharedUserList_thread implements Runnable
	{
		String username 				= "";
		String m_pass   				= "";
		String devid    				= "";
		String camid 					= "";
		ArrayList<user> userList 		= null;
		
		public share_setCamSharedUserList_thread(String username,String m_pass,String devid,String camid,ArrayList<user> userList)
		{
			this.username 	= username;
			this.m_pass 	= m_pass;
			this.devid      = devid;
			this.camid      = camid;
			this.userList   = userList;
			
		}
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_set_cam_shared_userlist  	   c2s_set_cam_shared_userlist  = new 	c2s_set_cam_shared_userlist();
			c2s_set_cam_shared_userlist.msg				=  "c2s.set_cam_shared_userlist";	
			c2s_set_cam_shared_userlist.timestamp		=  current;
			c2s_set_cam_shared_userlist.app_key			=  mSharedData.m_appkey;
			c2s_set_cam_shared_userlist.user			=  username;
			c2s_set_cam_shared_userlist.dev_id			=  devid;
			c2s_set_cam_shared_userlist.cam_id			=  camid;
			c2s_set_cam_shared_userlist.users           =  userList;
			
			String strMD5 					= 	tool_md5.getMD5Str(m_pass);
			
			String 		strShared_userlists	= "";
			Gson gson = new GsonBuilder().create();
			// As for the share list, a serialisation error reports 203 with a null list and sends
			// nothing.
			try{
				strShared_userlists = gson.toJson(c2s_set_cam_shared_userlist.users );
			}catch(Exception e){
				if(onC2sRequestShareCallback != null)
					onC2sRequestShareCallback.on_c2s_set_cam_shared_userlist(203, null);
				return ;
			}
			

			// Same treatment as the share list: a null user list serialises to "null" and is
			// signed as an empty string, any other list as the hash of its whitespace-free JSON.
			if(strShared_userlists == null 
					|| "".equals(strShared_userlists.trim())
					|| strShared_userlists.equals("null"))
				strShared_userlists = "";
			else
				strShared_userlists = tool_md5.getMD5Str( replaceBlank(strShared_userlists) );
			
			c2s_set_cam_shared_userlist.key		=  tool_md5.getMD5Str(c2s_set_cam_shared_userlist.msg +"|" 
					+ c2s_set_cam_shared_userlist.app_key 		+ "|" 
					+ current  						+ "|" 
					+ mSharedData.m_pass  	+ "|" 
					+ strMD5				+ "|" 
					+ c2s_set_cam_shared_userlist.dev_id + "|" 
					+ c2s_set_cam_shared_userlist.cam_id + "|" 
					+ strShared_userlists);
			
			
			String jsonStr = gson.toJson(c2s_set_cam_shared_userlist);
			Log.e(TAG, jsonStr);
			int result = tool_http.PostJsonReq_int(jsonStr);
			if(onC2sRequestShareCallback != null)
				onC2sRequestShareCallback.on_c2s_set_cam_shared_userlist(result, userList);
		}
	}
	
	/**
	 * vcode is added after signing, so only the mobile number is signed.
	 */
	private class sms_vcode_check_thread implements Runnable
	{
		private  String mobile = "";
		private  String m_vercode = "";
		
		sms_vcode_check_thread(String mobile,String m_vercode){
			this.mobile = mobile;
			this.m_vercode = m_vercode;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_sms_vcode_check  	 c2s_sms_vcode_check   = new 	c2s_sms_vcode_check();
			c2s_sms_vcode_check.msg 		=  "c2s.sms_vcode_check";	
			c2s_sms_vcode_check.timestamp		=  current;
			c2s_sms_vcode_check.app_key		=  mSharedData.m_appkey;
			c2s_sms_vcode_check.mobile		=  mobile;
			String strMD5 				= 	tool_md5.getMD5Str(c2s_sms_vcode_check.msg + "|" 
													+ c2s_sms_vcode_check.app_key + "|" 
													+ current  + "|" 
													+ mSharedData.m_pass  + "|" 
													+ c2s_sms_vcode_check.mobile );
			c2s_sms_vcode_check.key	=  strMD5;
			c2s_sms_vcode_check.vcode		=  m_vercode;

			String jsonStr = new GsonBuilder().create().toJson(c2s_sms_vcode_check);
			
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(m_register_callback != null)
				m_register_callback.on_check_sms_vcode_callback(result);
		}
	}
	
	/**
	 * Both branches report the same way; the code alone tells the caller whether the account
	 * exists.
	 */
	private class user_check_thread implements Runnable
	{
		private  String m_user = "";
		
		user_check_thread(String m_user){
			this.m_user = m_user;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_user_check   	 c2s_user_check   = new 	c2s_user_check();
			c2s_user_check.msg 			= "c2s.user_check";	
			c2s_user_check.timestamp 	=  current;
			c2s_user_check.app_key		=  mSharedData.m_appkey;
			c2s_user_check.user			=  m_user;
			
			String strMD5 = tool_md5.getMD5Str(c2s_user_check.msg + "|" 
													 + c2s_user_check.app_key + "|" 
													 + current  + "|" 
													 + mSharedData.m_pass  + "|" 
													 + c2s_user_check.user );
			c2s_user_check.key			=  strMD5;
			
			String jsonStr = new GsonBuilder().create().toJson(c2s_user_check);
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(result == 200)
			{
				if(m_register_callback != null)
					m_register_callback.on_check_usr_callback(result);
			}
			else
			{
				if(m_register_callback != null)
					m_register_callback.on_check_usr_callback(result);
			}
		}
		
		
	}
	
	/**
	 * Hashes both passwords in the constructor. The new password is sent through c2sencrypt of its
	 * hash, the tag is the current clientId, empty until push_init has run, and the key covers old
	 * hash, new hash and clientId; the listener gets the plain new password back.
	 */
	private class user_modify_pass_thread implements Runnable
	{
		private  String m_user = "";
		private  String m_oldpass = "";
		private  String m_newpass = "";
		private String m_newpass_md5 = "";
		
		user_modify_pass_thread(String m_user,String oldpass,String newpass){
			this.m_user = m_user;
			this.m_oldpass = tool_md5.getMD5Str(oldpass);
			this.m_newpass_md5 = tool_md5.getMD5Str(newpass);
			this.m_newpass = newpass;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_modify_pass  	 c2s_modify_pass   = new 	c2s_modify_pass();
			c2s_modify_pass.msg 		= "c2s.user_modify_pass";;	
			c2s_modify_pass.timestamp 	=  current;
			c2s_modify_pass.app_key		=  mSharedData.m_appkey;
			c2s_modify_pass.user			=  m_user;
			
			c2s_modify_pass.pass	=  onvif_zxy.c2sencrypt(m_newpass_md5);

			c2s_modify_pass.tag	= clientId ;
			Log.e("DEBUG", "clientId "+ clientId);
			String strMD5 = tool_md5.getMD5Str(c2s_modify_pass.msg + "|" 
													 + c2s_modify_pass.app_key + "|" 
													 + current  + "|" 
													 + mSharedData.m_pass  + "|" 
													 + m_oldpass + "|" 
													 + m_newpass_md5 + "|"
													 + clientId);
			c2s_modify_pass.key			=  strMD5;
			

			String jsonStr = new GsonBuilder().create().toJson(c2s_modify_pass);
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(result == 200)
			{
				if(m_user_callback != null)
					m_user_callback.on_modify_pass_callback(200, m_newpass);
			}
			else
			{
				if(m_user_callback != null)
					m_user_callback.on_modify_pass_callback(result, m_newpass);
			}
		}
		
		
	}
	
	/**
	 * The password hash goes through c2sencrypt for the body but is signed in its plain hash form;
	 * nick, email, mobile, sess and vcode are not signed.
	 */
	private class user_regist_thread implements Runnable
	{
		private  String m_user = "";
		private  String m_pass_md5 = "";
		private String m_nick = "";
		private String m_email = "";
		private String m_mobile = "";
		private String m_sess = "";
		private String m_vercode = "";
		
		user_regist_thread(String m_user,String pass,String nick,String email,String mobile,String sess,String vercode){
			this.m_user = m_user;
			this.m_pass_md5 = tool_md5.getMD5Str(pass);
			this.m_nick = nick;
			this.m_email = email;
			this.m_mobile = mobile;
			this.m_sess = sess;
			this.m_vercode = vercode;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_user_regist  	 c2s_user_regist   = new 	c2s_user_regist();
			c2s_user_regist.msg 		= "c2s.user_regist";	
			c2s_user_regist.timestamp 	=  current;
			c2s_user_regist.app_key		=  mSharedData.m_appkey;
			c2s_user_regist.user			=  m_user;
			c2s_user_regist.pass	=	onvif_zxy.c2sencrypt(m_pass_md5);
			String strMD5 = tool_md5.getMD5Str(c2s_user_regist.msg + "|" 
													 + c2s_user_regist.app_key + "|" 
													 + current  + "|" 
													 + mSharedData.m_pass  + "|" 
													 + m_pass_md5);
			c2s_user_regist.key			=  strMD5;
			c2s_user_regist.nick		=  m_nick;
			c2s_user_regist.email		=  m_email;
			c2s_user_regist.mobile		=  m_mobile;
			c2s_user_regist.sess		=  m_sess;
			c2s_user_regist.vcode		=  m_vercode;
			
			String jsonStr = new GsonBuilder().create().toJson(c2s_user_regist);
			
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(result == 200)
			{
				if(m_register_callback != null)
					m_register_callback.on_user_regist_callback(result);
			}
			else
			{
				if(m_register_callback != null)
					m_register_callback.on_user_regist_callback(result);
			}
		}
		
		
	}
	
	/**
	 * Signs user, sess and vcode; the listener receives regType 0 and the sess value.
	 */
	private class user_resetpass_email_thread implements Runnable
	{
		private  String m_user = "";
		private  String m_sess = "";
		private String m_vcode = "";
		
		user_resetpass_email_thread(String m_user,String sess,String vcode){
			this.m_user = m_user;
			this.m_sess = sess;
			this.m_vcode = vcode;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_user_resetpass_email  	 c2s_user_resetpass_email   = new 	c2s_user_resetpass_email();
			c2s_user_resetpass_email.msg 		= "c2s.user_resetpass_email";;	
			c2s_user_resetpass_email.timestamp 	=  current;
			c2s_user_resetpass_email.app_key		=  mSharedData.m_appkey;
			c2s_user_resetpass_email.user			=  m_user;
			c2s_user_resetpass_email.sess			=  m_sess;
			c2s_user_resetpass_email.vcode			=  m_vcode;
			String strMD5 = tool_md5.getMD5Str(c2s_user_resetpass_email.msg + "|" 
													 + c2s_user_resetpass_email.app_key + "|" 
													 + current  + "|" 
													 + mSharedData.m_pass  + "|" 
													 + c2s_user_resetpass_email.user + "|" 
													 + c2s_user_resetpass_email.sess + "|" 
													 + c2s_user_resetpass_email.vcode);
			c2s_user_resetpass_email.key			=  strMD5;
			
			String jsonStr = new GsonBuilder().create().toJson(c2s_user_resetpass_email);
			
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(result == 200)
			{
				if(m_user_callback != null)
					m_user_callback.on_reset_pass_callback(result, 0, m_sess);
			}
			else
			{
				if(m_user_callback != null)
					m_user_callback.on_reset_pass_callback(result, 0, m_sess);
			}
		}
		
		
	}
	
	/**
	 * Signs only the email; the language, zh_cn or en, is sent unsigned, and the listener receives
	 * regType 0 and the email.
	 */
	private class user_resetpass_emailv2_thread implements Runnable
	{
		private  String m_email = "";
		
		user_resetpass_emailv2_thread(String email){
			this.m_email = email;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_user_resetpass_emailv2  	 c2s_user_resetpass_email   = new 	c2s_user_resetpass_emailv2();
			c2s_user_resetpass_email.msg 		= "c2s.user_resetpass_email_v2";;	
			c2s_user_resetpass_email.timestamp 	=  current;
			c2s_user_resetpass_email.app_key		=  mSharedData.m_appkey;
			c2s_user_resetpass_email.email			=  m_email;

			String strMD5 = tool_md5.getMD5Str(c2s_user_resetpass_email.msg + "|" 
													 + c2s_user_resetpass_email.app_key + "|" 
													 + current  + "|" 
													 + mSharedData.m_pass  + "|" 
													 + c2s_user_resetpass_email.email);
			c2s_user_resetpass_email.key			=  strMD5;
			if(Locale.getDefault().getLanguage().equals("zh"))
				c2s_user_resetpass_email.lang = "zh_cn";
			else 
				c2s_user_resetpass_email.lang = "en";
			
			String jsonStr = new GsonBuilder().create().toJson(c2s_user_resetpass_email);
			
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(result == 200)
			{
				if(m_user_callback != null)
					m_user_callback.on_reset_pass_callback(result, 0, m_email);
			}
			else
			{
				if(m_user_callback != null)
					m_user_callback.on_reset_pass_callback(result, 0, m_email);
			}
		}
		
		
	}
	
	/**
	 * The new password is sent as its plain hash, without the c2sencrypt step registration uses;
	 * the key covers the mobile number then that hash, and the listener receives regType 1 and the
	 * mobile number.
	 */
	private class user_resetpass_sms_thread implements Runnable
	{
		private  String m_mobile = "";
		private  String m_vcode = "";
		private String m_newpass = "";
		user_resetpass_sms_thread(String mobile,String vcode,String pass){
			this.m_mobile = mobile;
			this.m_vcode = vcode;
			this.m_newpass = pass;
		}
		
		@Override
		public void run() {
			long current = System.currentTimeMillis()/1000;
			c2s_user_resetpass_sms  	 c2s_user_resetpass_sms   = new 	c2s_user_resetpass_sms();
			c2s_user_resetpass_sms.msg 			= "c2s.user_resetpass_sms";
			c2s_user_resetpass_sms.timestamp 	=  current;
			c2s_user_resetpass_sms.app_key		=  mSharedData.m_appkey;
			c2s_user_resetpass_sms.mobile		=  m_mobile;
			c2s_user_resetpass_sms.vcode		=  m_vcode;
			c2s_user_resetpass_sms.pass			=  tool_md5.getMD5Str(m_newpass);
			String strMD5 = tool_md5.getMD5Str(c2s_user_resetpass_sms.msg + "|" 
													 + c2s_user_resetpass_sms.app_key + "|" 
													 + current  + "|" 
													 + mSharedData.m_pass  + "|" 
													 + c2s_user_resetpass_sms.mobile + "|" 
													 + c2s_user_resetpass_sms.pass);
			c2s_user_resetpass_sms.key			=  strMD5;
			
			String jsonStr = new GsonBuilder().create().toJson(c2s_user_resetpass_sms);
			
			int result = tool_http.PostJsonReq_int(jsonStr);
			
			if(result == 200)
			{
				if(m_user_callback != null)
					m_user_callback.on_reset_pass_callback(result, 1, m_mobile);
			}
			else
			{
				if(m_user_callback != null)
					m_user_callback.on_reset_pass_callback(result, 1, m_mobile);
			}
		}
		
		
	}
	
	

}
