package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.c2s_disable_cam_alert_event;
import vv.tool.gsonclass.c2s_disable_share_cam;
import vv.tool.gsonclass.c2s_get_cam_share_list_ret;
import vv.tool.gsonclass.c2s_get_cam_share_req_count_ret;
import vv.tool.gsonclass.c2s_get_cam_share_req_list;
import vv.tool.gsonclass.c2s_get_cam_share_req_list_ret;
import vv.tool.gsonclass.c2s_get_cam_shared_userlist_ret;
import vv.tool.gsonclass.c2s_get_dev_owner;
import vv.tool.gsonclass.c2s_get_dev_owner_ret;
import vv.tool.gsonclass.c2s_remove_user_relation;
import vv.tool.gsonclass.c2s_reponse_cam_share;
import vv.tool.gsonclass.c2s_set_cams_alert_status;
import vv.tool.gsonclass.c2s_set_dev_list_sp;
import vv.tool.gsonclass.item_cams;
import vv.tool.gsonclass.s2c_get_camlist_sn;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {
	
	private final static String TAG = PpviewClientInterface.class.getSimpleName();
	private OnSetListSPCallbackListener m_listSp_set_callback = null;

	private OnDevSetCallbackListener m_dev_set_callback = null;

	CShareData mSharedData = CShareData.getInstance();
	//下面内容关于 setlistsp 的内容
	private class set_dev_list_sp_thread implements Runnable {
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
	
	
	//onvif 的内容
	private onviflib onvif_zxy = onviflib.getInstance();
	
	//下面内容关于 setpass 的内容
	private class set_pass_thread implements Runnable {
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
	
	private OnC2sSetCamAlertStatusCallback onC2sSetCamAlertStatusCallback = null;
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
	
	private OnC2sRequestShareCallback onC2sRequestShareCallback;
	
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
	
	private OnC2sShareCallback onC2sShareCallback=null;
	
	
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
	
	
	private OnC2sGetCamShareReqCountCallback onC2sGetCamShareReqCountCallback;
	
	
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
	
}
