package vv.ppview;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.cam_item;
import vv.tool.gsonclass.dev_item_sp;
import vv.tool.gsonclass.group_item;
import vv.tool.gsonclass.js_dev_item;
import vv.tool.gsonclass.s2c_get_cam_list;
import vv.tool.gsonclass.s2c_get_cam_list_sp;
import vv.tool.gsonclass.s2c_get_dev_list;
import vv.tool.gsonclass.s2c_get_dev_list_sp;
import vv.tool.share.CShareData;

public class PpviewClientInterface
{
	private static final String TAG = PpviewClientInterface.class.getSimpleName();
	private static PpviewClientInterface instance = null;
	protected static final String ONVIF_MULTICAST_ADDR = "239.255.255.255";
	protected static final int ONVIF_MULTICAST_PORT = 60321;
	private static int mCmd = 0;
	private static boolean isPlay = false;
	/**
	 * Maps a key to an int handle for live players; a HashMap is not thread-safe, so access is
	 * expected from one thread.
	 */
	private  HashMap <String,Integer> playerHashMap = new HashMap<String,Integer>();
	/**
	 * Same map for playback sessions, kept apart from the live players.
	 */
	private  HashMap <String,Integer> replayerHashMap = new HashMap<String,Integer>();


	protected static int m_out_buf_size = 0;
	protected static AudioTrack m_out_trk = null;

	private OnRegisterTypeCallbackListener m_registertype_callback;
	private ArrayList<OnDevConnectCallbackListener> g_connect_callback_array;

	private OnRegisterCallbackListener m_register_callback = null;
	private OnGetUsrinfoCallback get_usrinfo_callback = null;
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
	private OnListSPSnCallbackListener m_list_sp_sn_callback = null;
	private OnC2DCallbackListener m_c2d_callback = null;
	private OnGetDevInfoCallbackListener m_getdevinfo_callback = null;
	private OnDeleteDevCallbackListener m_dev_delete_callback = null;
	private OnDevSetCallbackListener m_dev_set_callback = null;
	private OnDebugMsgCallbackListener m_debug_msg_callback= null;
	private OnDevNetIfCallbackListener m_dev_netif_callback = null;
	private boolean bInited = false;
	/**
	 * Shared state is fetched once, when the object is built.
	 */
	CShareData mSharedData = CShareData.getInstance(); 
	private WifiManager.MulticastLock multicastLock;
	private onviflib onvif_zxy = onviflib.getInstance();
	private boolean bJniInited = false;
	/**
	 * Lock used around push handling so that only one thread runs it at a time.
	 */
	private Lock pushlock = new ReentrantLock();  

	private onviflib.OnMessageCallbackListener onMessageCallback = new onviflib.OnMessageCallbackListener()
	{
		@Override
		public void on_message_callback(int msg_id, int res, int len, byte[] data, int p2p_type)
		{
			// Decoded once for every message id; the cases below that decode again set s to null
			// instead of "" when data is null, so those listeners must accept null.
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

			// Unknown message ids fall through the switch and are ignored.
			switch(msg_id)
			{
			case 256: // device connect result
				// Assumes the listener list was created before any native message arrives; a null
				// list here would throw on every connect result.
				if(g_connect_callback_array.size() > 0)
				{
					try
					{
						// Waits 30 ms before notifying connect listeners; an interrupt skips every
						// listener for this event, since the catch sits outside the loop.
						Thread.sleep(30);
						{
							// Listeners are called on the native callback's thread while iterating
							// the shared list; adding or removing a listener from inside a
							// callback, or from another thread meanwhile, can throw
							// ConcurrentModificationException.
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

				// Listeners for log, netif and search results receive null, not an empty string,
				// when the native side sends no payload.
				case 0: // library log message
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

					// With no search listener set, results are only printed to stdout and are
					// lost.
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
					// Reports a fixed 200 rather than res, so listeners cannot tell a failed
					// download from a successful one through this value.
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_DownloadResultCallBack(200);
					break;
					
				case 260: // firmware upgrade progress
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_UpgradeProgressCallBack(res);
					break;
					
				case 261: // firmware upgrade finished
					// Same fixed 200 as the download result; the native res value is dropped.
					if(onC2dUpgradeFirmwareCallback != null)
						onC2dUpgradeFirmwareCallback.on_c2d_UpgradeFirmwareCallBack(200);
					break;

				case 16: // transparent channel message
					if(onTransparentCallbackListener != null)
						onTransparentCallbackListener.on_transparent_chl_callback(res, data, p2p_type);
					break;
                case 255: // device p2p state
                	if( onC2dP2pStateCallback != null)
                		onC2dP2pStateCallback.on_c2d_p2pstate(s, res, len);
                	break;    
			}
		}
	};

	private OnTransparentCallbackListener onTransparentCallbackListener = null;
	private OnC2sGetUnreadEventCountCallback onC2sGetUnreadCount = null;
	private OnC2sGetNewEventListCallback onC2sGetNewEventList = null;
	private OnC2sGetEventListCallback onC2sGetEventList = null;
	private OnC2sSetAllEventsReadedCallback onC2sSetAllEventsReaded = null;
	
	private OnC2sGetCamNewEventListCallback onC2sGetCamNewEventList = null;
	private OnC2sGetCamEventListCallback onC2sGetCamEventList = null;
	private OnC2sGetCamAlertStatusCallback onC2sGetCamAlertStatusCallback = null;
	private OnC2sSetCamAlertStatusCallback onC2sSetCamAlertStatusCallback = null;
	private OnS2CPushCallback onS2CPushCallback = null;
	private OnS2cDevStatusCallback onS2cDevStatusCallback = null;
	private OnS2cDevListChangedCallback onS2cDevListChangedCallback = null;
	private OnS2cCamListChangedCallback onS2cCamListChangedCallback = null;
	private OnS2cEventCallback onS2cEventCallback = null;
	private OnS2cCamAlertStatusChangedCallback onS2cCamAlertStatusChangedCallback = null;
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
	
	private OnC2sLoginCallback onC2sLoginCallback = null;
	private OnC2dP2pStateCallback onC2dP2pStateCallback = null;
	private OnC2dFisheyeTypeCallback onC2dFisheyeTypeCallback = null;
	

	/**
	 * Private so that the class is built only through the single stored instance; init() runs once
	 * here during construction.
	 */
	private PpviewClientInterface()
	{
		init();
	}

	public interface OnRegisterCallbackListener
	{
		public void on_get_sms_vcode_callback(int res);
		public void on_user_regist_callback(int res);
		public void on_get_email_vcode_callback(int res);
		public void on_check_sms_vcode_callback(int res);
		public void on_check_usr_callback(int res);
	}

	public interface  OnRegisterTypeCallbackListener
	{
		public void on_get_regverify_type_callback(int res, int type);
	}

	public interface  OnDevConnectCallbackListener
	{
		public void on_connect_callback(int msg, long res, int type);
	}

	public interface OnGetUsrinfoCallback
	{
		public void on_get_usrinfo_callback(int res, String info);
	}

	public interface OnGetUsrinfoByMobileCallback
	{
		public void on_get_usrinfo_by_mobile_callback(int res, String userid,String info);
	}

	public interface OnGetAndSetPicCodeCallback
	{
		public void on_get_pic_vcode_callback(int res, String uuid, Bitmap bit_map);
		public void on_check_pic_vcode_callback(int res, String userid);
	}

	public interface OnUserCallbackListener
	{
		public void on_get_acesssvr_url_callback(int res, String loginname, String p2pdb_url, String ws_url, Object user_data);
		public void on_reset_pass_callback(int res, int user_data, String info);
		public void on_modify_nick_callback(int res, String info);
		public void on_modify_pass_callback(int res, String info);
		public void on_modify_email_callback(int res, String info);
	}

	public interface OnCamListCallbackListener
	{
		public void on_camlist_callback(int res, String info, short id_enable);
	}

	public interface OnCamListExCallbackListener
	{
		public void on_camlist_callback(int res,  String info);
	}

	public interface OnCamListSPCallbackListener
	{
		public void on_camlistSP_callback(int res, String info, short count);
	}

	public interface OnDevListCallbackListener
	{
		public void on_devlist_callback(int res, String info, Object user_data);
	}

	public interface OnDevListSPCallbackListener
	{
		public void on_devlistSP_callback(int res, String info, Object user_data);
	}

	public interface OnSetListSPCallbackListener
	{
		public void on_set_cam_list_callback(int res, short count, String sn);
		public void on_set_dev_list_callback(int res, short count, String sn);
	}

	public interface OnCamListChangeCallbackListener
	{
		public void on_camlist_sn_callback(int res, short count);
		public void on_rename_group_callback(int res, String group_id, short count, String info);
		public void on_rename_camera_callback(int res, String camera_id, short count, String info);
		public void on_new_group_callback(int res, String name, String info, short count, String groupinfo);
		public void on_delete_group_callback(int res, String name, String info, short count, String groupinfo);
		public void on_move_group_callback(int res, String targetid, String newid, String info, short count, String groupinfo);
		public void on_move_cam_new_group_callback(int res, String old_group_id, String new_group_id, String cam_id, String info, short count);
		public void on_move_camera_callback(int res, String old_group_id, String new_group_id, short count, String info);
		public void on_move_group_new_group_callback(int res, String targetid, String newid, String newparent_id, String info, String sn, short count);
	}

	public interface OnListSPSnCallbackListener
	{
		public void on_splist_sn_callback(int res, short count, short type, String sn);
	}

	public interface OnC2DCallbackListener
	{
		public void on_vv_search_dev_callback(String buffer);
		public void on_bind_ip(int res, long channel);
		public void on_create_connect_ip(long channel, String ip, String port, Object hwnd);
		public void on_get_devinfo_callback(int res, String user_data, String buffer);
	}

	public interface OnGetDevInfoCallbackListener
	{
		public void on_get_devinfo_callback(int res, String info, String user_data);
	}

	public interface OnDeleteDevCallbackListener
	{
		public void on_delete_dev_callback(int res, String info, Object user_data);
	}

	public interface OnDevSetCallbackListener
	{
		public void on_setpass_callback(int res, Object userdata);
	}

	public interface OnDebugMsgCallbackListener
	{
		public void on_debugmsg_callback(String msg);
	}

	public interface  OnDevNetIfCallbackListener
	{
		public void on_get_dev_netif_callback(int res, String buffer);
		public void on_set_dev_netif_callback(int res);
	}

	public interface  OnTransparentCallbackListener
	{
		public void on_transparent_chl_callback(long chl_id, byte[] data, int type);

	}
	
	public interface OnC2sGetUnreadEventCountCallback
	{
		public void on_c2s_get_unread_event_count_callback( int res,int unreadcount );
	}
	public interface OnC2sGetNewEventListCallback
	{
		public void on_c2s_get_new_event_list( int res,String cam_list);
	}
	public interface OnC2sGetEventListCallback
	{
		public void on_c2s_get_event_list( int res,String DevId,String cam_list );
	}
	
	public interface OnC2sSetAllEventsReadedCallback
	{
		public void on_c2s_set_all_events_readed(int res);
	}
	
	/**
	 * Parses a camera list JSON, replaces each camera's dev_user and dev_pass with their
	 * s2cdecrypt result for the given oemid, decrypts groups through parse_groupitem, and
	 * re-serialises. Returns null if either argument is null or the JSON parses to nothing;
	 * malformed JSON throws from Gson rather than returning null.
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
			// A missing "cams" array is skipped, so a list with only groups still round-trips.
			ArrayList<cam_item> cam_array = json.cams;
			if(cam_array != null)
			{
				// Items are mutated in place; null entries are left as they are and kept in the
				// output.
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


			// Re-serialising with a default Gson drops fields that the target classes do not
			// declare and omits null fields.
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
	 * Same as decode_cam_list for device lists, but there is no group pass; only dev_user and
	 * dev_pass are decrypted.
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
	 * Special-list variant: besides user and password, the camera's devid is also decrypted, so
	 * callers get plain ids back.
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
						// devid is read straight from the item and replaced, so a null devid is
						// handed to s2cdecrypt unchanged.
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
	 * Device counterpart of decode_cam_list_sp; dev_id is decrypted alongside the credentials.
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
	 * Reverse of decode_cam_list_sp: encrypts dev_user, dev_pass and devid with c2sencrypt before
	 * a list is sent. It takes no oemid, unlike the decode side, so a list decoded here and
	 * encoded again relies on the library keying both directions consistently.
	 */
	private String encode_cam_list_sp(String cam_list)
	{
		if(cam_list == null)
			return null;

		Gson gson;

		GsonBuilder gsonb = new GsonBuilder();

		gson = gsonb.create();
		// Parses into the same sp class that decoding produces, so only fields declared there
		// survive the round trip.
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
						// All three fields must be encrypted together to mirror
						// decode_cam_list_sp; leaving devid plain would send a mixed record.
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
	
	

}
