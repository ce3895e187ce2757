package vv.ppview;
import android.graphics.Bitmap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import vv.android.params.CCommonParams;
import vv.jnilib.onviflib;
import vv.playlib.FishEyeInfo;
import vv.tool.gsonclass.c2d_rec_schedules;
import vv.tool.gsonclass.c2s_get_cam_pic;
import vv.tool.gsonclass.c2s_get_event_pic;
import vv.tool.gsonclass.item_alarm_cfg;
import vv.tool.gsonclass.item_netif;
import vv.tool.gsonclass.item_sensorinfo;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {

	private boolean  bInited=false;
	CShareData mSharedData = CShareData.getInstance();
	
	
	private onviflib onvif_zxy = onviflib.getInstance();
	 
	 
		/**
		 * Runs one firmware upgrade on its own thread. The constructor stores hostserver in m_url
		 * and localpath in m_hash, and passes both to upgradeFirmware in that order.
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
				// This blocks the worker thread, not the caller. The error code from the native
				// call goes to the callback unchanged.
				err=onvif_zxy.upgradeFirmware(m_connector, m_url, m_hash);
				// The callback is read when the upgrade ends, not when it starts. If it is null
				// then, the result is dropped.
				if(onC2dUpgradeFirmwareCallback!=null)
				{
					onC2dUpgradeFirmwareCallback.on_c2d_UpgradeFirmwareCallBack(err );
				}
			}
		}
		
		/**
		 * Returns -1 if not initialized. Otherwise it returns 0 once the thread starts, which does
		 * not mean the upgrade worked. The real result comes later through
		 * onC2dUpgradeFirmwareCallback, on the worker thread.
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
		 * Same async rule as the other c2d_ calls: 0 only means a thread was started, and -1 means
		 * bInited is false and nothing runs.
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
 * Removes one sensor on a worker thread. It passes chl_id and sensor_id back to the callback, so
 * the caller can tell which of several removals finished.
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
	 * The item_sensorinfo is kept by reference. Its fields are read when run() executes, so a
	 * caller that changes the object after calling c2d_extSensorSetInfo_fun may send the changed
	 * values. The same object is passed back in the callback.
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
				// sensorinfo must not be null; a null would throw on the worker thread, and no
				// callback would fire.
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
		 * sensor_info is not checked here. A null one only fails later on the worker thread.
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
		 * Formatting runs off the caller's thread; the result is reported only through
		 * onC2dSDCardCallback.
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
		 * Reads the mirror setting for one channel. The value comes back in the len field of a
		 * fresh CCommonParams, so concurrent requests never share an output holder.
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
					// m_params.len is passed even when err reports a failure, so receivers should
					// check err before using the value.
					onC2dImageMirrorCallback.on_c2d_getImageMirrorCallBack(err,m_params.len );
				}
			}
		}
		/**
		 * Same pattern as getImageMirror_thread: the fisheye type is returned through
		 * CCommonParams.len, and err should be checked first.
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
		 * rec_time is kept by reference until the worker thread uses it.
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
		
		/**
		 * ipage and ilen are passed through as given; no range check is done here.
		 */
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
		 * callback_data is only carried through to the worker thread, not read here.
		 */
		public int c2d_set_pass_fun(long connector,String user,String old_pass,String new_pass,Object callback_data)
		{
			new Thread(new set_pass_thread(connector,user,old_pass,new_pass,callback_data)).start();
			return 0;
		}
		
		public int c2d_playbackGetCap_fun(long connector)
		{
  			new Thread(new playbackGetCap_thread(connector)).start();
			return 0;
		}
		/**
		 * tz is passed through as a string, not parsed.
		 */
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
		 * The image conversions run on the caller's thread and skip the bInited check. The int
		 * result comes straight from the native library. jpeg_buf is an output buffer the caller
		 * supplies.
		 */
		public int c2d_rgb565_to_jpg_fun(int width,int height,int quality,byte[] rgb_buf,byte[] jpeg_buf)
		{
	
			return onvif_zxy.rgb565jpg( width, height, quality, rgb_buf,  jpeg_buf);

		}
		/**
		 * Writes the JPEG to path instead of a buffer; the return value comes from the native
		 * call.
		 */
		public int c2d_rgb565_to_jpgfile_fun(int width,int height,int quality,byte[] rgb_buf,String path)
		{
			return onvif_zxy.rgb565jpgfile( width, height, quality, rgb_buf,  path);
			
		}
		/**
		 * The Y, U and V planes are passed as separate arrays, in that order.
		 */
		public int c2d_yuv420_to_jpg_fun(int width,int height,int quality,byte[] y_buf,byte[] u_buf,byte[] v_buf,byte[] jpeg_buf)
		{
			return onvif_zxy.yuv420jpg( width, height, quality, y_buf,  u_buf, v_buf, jpeg_buf);
		}	
		
		public int c2d_yuv420_to_jpgfile_fun(int width,int height,int quality,byte[] y_buf,byte[] u_buf,byte[] v_buf,String path_jpg)
		{
			return onvif_zxy.yuv420jpgfile( width, height, quality, y_buf,  u_buf,  v_buf, path_jpg);
		}


		/**
		 * From here on, the c2s_ calls talk to the server instead of a device connector. Most
		 * still require bInited.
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
		 * This call does not check bInited, unlike its neighbours.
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
		 * On success this returns 1, not 0. A caller comparing against 0 would treat a started
		 * request as failed.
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
		 * Reuses get_cam_list_thread with index -1, so the "ex" form is the plain list call with
		 * that fixed index.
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
		 * Runs the HTTP request on the caller's thread and returns its Bitmap, so it must not be
		 * called on a thread that must not block. It does not check bInited.
		 */
		public  Bitmap c2s_get_cam_pic(String use_id,String pass,String cam_id )
		{
		      // Server timestamps are in seconds: 12345678 ms becomes 12345. The same value is
		      // used in the field and in the signed key, so the two always match.
		      long time_tamp=System.currentTimeMillis()/1000;
			c2s_get_cam_pic get_cam_list=new c2s_get_cam_pic();
					get_cam_list.msg="c2s.get_cam_pic";
					get_cam_list.timestamp=time_tamp;
					get_cam_list.app_key=mSharedData.m_appkey;
					get_cam_list.user=use_id;
					// Only the MD5 of the password enters the request. The raw password is never
					// put in the JSON.
					String md5_md5=tool_md5.getMD5Str(pass);
					get_cam_list.cam_id=cam_id;
					// The key is the MD5 of msg|app_key|timestamp|shared m_pass|md5(pass)|cam_id.
					// The field order and the "|" separators must stay exactly as they are for the
					// server-side check to match.
					get_cam_list.key=tool_md5.getMD5Str(get_cam_list.msg+"|"+get_cam_list.app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"
							+md5_md5+"|"
							+get_cam_list.cam_id);
				  	Gson gson = new GsonBuilder().create(); 
				  	String json_string=gson.toJson(get_cam_list); 
					return tool_http.PostJsonReq_bitmap(json_string);
		}
		
		
		
		/**
		 * The trailing underscores in the parameter names are kept as they are.
		 */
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
		 * Like the other _sp_ calls, this returns 1 when the thread starts.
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
		 * Synchronous like c2s_get_cam_pic. The signed string ends with event_id instead of
		 * cam_id.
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
				// The msg here is "c2s.get_event_pic". It is part of the hash, so it must match
				// the msg field sent.
				get_cam_list.key=tool_md5.getMD5Str(get_cam_list.msg+"|"+get_cam_list.app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"
						+md5_md5+"|"
						+get_cam_list.event_id);

		 Gson gson = new GsonBuilder().create(); 
		  String json_string=gson.toJson(get_cam_list); 
		  return tool_http.PostJsonReq_bitmap(json_string);
		 
		}

		
		
		/**
		 * Builds a signed URL but sends nothing. The timestamp inside the key is the one placed in
		 * the query, so the URL is valid only for as long as the server accepts that time.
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
			// The msg text is written twice, in the hash and in the query. Both copies must stay
			// identical.
			String md5_string1="c2s.page_modbus_alarm"+"|"+app_key+"|"+time_tamp+"|"+mSharedData.m_pass+"|"+
			                    md5_md5+"|"+ string_event_id;
			String md5key =tool_md5.getMD5Str(md5_string1);
			// Parameter values are appended as given. The base address is mSharedData.eventUrl,
			// and the result is prefixed with it even if it is empty.
			url_str=server_addr_ip+"?msg="+"c2s.page_modbus_alarm"+"&timestamp="+time_tamp+"&app_key="+app_key+
					"&user="+user_id+"&"+"key="+md5key+"&"+"event_id="+string_event_id;
			return url_str;
		}
		
		
		/**
		 * Same scheme as the alarm URL, but with msg "c2s.page_modbus_parameter", and cam_id takes
		 * the place of event_id in both the hash and the query.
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
		 * Returns 1 on start, like the other _sp_ variants.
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
	 * Event page URL without fisheye data. The signed part covers only msg, app_key, time, shared
	 * pass, the password hash and event_id.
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
	 * The fisheye values are appended after the signed fields and are not part of the key, so they
	 * can differ without changing the signature. fisheye_info must not be null.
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
	
	}
