package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.UUID;
import vv.android.params.CCommonParams;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.c2d_netif_info;
import vv.tool.gsonclass.c2d_rec_schedules;
import vv.tool.gsonclass.c2s_get_access_url;
import vv.tool.gsonclass.c2s_get_cam_alert_status;
import vv.tool.gsonclass.c2s_get_cam_event_list;
import vv.tool.gsonclass.c2s_get_cam_list;
import vv.tool.gsonclass.item_sdcard_info;
import vv.tool.gsonclass.item_wifi;
import vv.tool.gsonclass.s2c_cam_alert_status;
import vv.tool.gsonclass.s2c_get_access_url;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {
	
	private OnUserCallbackListener m_user_callback = null;
	private OnCamListSPCallbackListener m_camlistSP_callback=null;
	CShareData mSharedData =CShareData.getInstance();
	private onviflib   onvif_zxy = onviflib.getInstance();
	private OnC2sGetCamEventListCallback onC2sGetCamEventList =null;
	private OnC2sGetCamAlertStatusCallback onC2sGetCamAlertStatusCallback =null;
	private OnC2dLocalAlarmCallback onC2dLocalAlarmCallback = null;
	private OnC2dSDCardCallback onC2dSDCardCallback =null;
	private OnC2dEventCallback onC2dEventCallback =null;
	private OnC2dRectrlScheduleCallback onC2dRectrlScheduleCallback =null;
	private OnC2dScanWifiCallback onC2DScanWifiCallback =null;
	private OnC2dGetNetifCallback onC2dGetNetifCallback =null;
	private OnC2dImageMirrorCallback onC2dImageMirrorCallback =null;
	private OnC2dTimeZoneCallback onC2dTimeZoneCallback = null;
	private OnC2dFisheyeTypeCallback onC2dFisheyeTypeCallback = null;
	
	/***************************************************************/
	/**********************c2s// get cam event list******************************/
	/***************************************************************/	
	private class get_cam_event_list_thread implements Runnable {		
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
	/**********************Jiaju get fisheyeType******************************/
	/***************************************************************/		
	private class getFisheyeType_thread implements Runnable {
		
		private long m_connector;
		private int m_chlid;
		getFisheyeType_thread(long conn,int chlid){
			m_connector = conn;
			m_chlid = chlid;
		}

		@Override
		public void run(){
			
			CCommonParams params = new CCommonParams();
			int type = onvif_zxy.getFisheyeType(m_connector,m_chlid,params);
    		if(onC2dFisheyeTypeCallback!=null){
    			onC2dFisheyeTypeCallback.on_c2d_getFisheyeTypeCallBack(type,params.len);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju get image mirror******************************/
	/***************************************************************/		
	private class getImageMirror_thread implements Runnable {
		
		private long m_connector;
		private int m_chlid;
		getImageMirror_thread(long conn,int chlid){
			m_connector = conn;
			m_chlid = chlid;
		}

		@Override
		public void run(){
			
			CCommonParams params = new CCommonParams();
			int status = onvif_zxy.getImageMirror(m_connector,m_chlid,params);
    		if(onC2dImageMirrorCallback!=null){
    			onC2dImageMirrorCallback.on_c2d_getImageMirrorCallBack(status,params.len);
        	}
		}		
	}
	
	/***************************************************************/
	/**********************Jiaju get time zone******************************/
	/***************************************************************/		
	private class getTimeZone_thread implements Runnable {
		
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
	 	
}
