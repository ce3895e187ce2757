package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.Locale;

import ren.nex.view_more.SaveParammeter;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.c2s_modify_pass;
import vv.tool.gsonclass.c2s_req_dev_share;
import vv.tool.gsonclass.c2s_set_cam_share_list;
import vv.tool.gsonclass.c2s_set_cam_shared_userlist;
import vv.tool.gsonclass.c2s_sms_vcode_check;
import vv.tool.gsonclass.c2s_user_check;
import vv.tool.gsonclass.c2s_user_regist;
import vv.tool.gsonclass.c2s_user_resetpass_email;
import vv.tool.gsonclass.c2s_user_resetpass_emailv2;
import vv.tool.gsonclass.c2s_user_resetpass_sms;
import vv.tool.gsonclass.item_sharelist;
import vv.tool.gsonclass.user;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface{
	private static final String TAG = PpviewClientInterface.class.getSimpleName();
	
	private static PpviewClientInterface instance = null;
	
	private OnRegisterCallbackListener 		m_register_callback = null;
	private OnUserCallbackListener 			m_user_callback = null;
	CShareData mSharedData = CShareData.getInstance();
	private onviflib onvif_zxy = onviflib.getInstance();
	private OnC2sShareCallback 				onC2sShareCallback = null;
	private OnC2sRequestShareCallback		onC2sRequestShareCallback = null;
	
	String 	clientId = "";
	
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
			try{
				strShares = gson.toJson(c2s_set_cam_share_list.shares );
			}catch(Exception e){
				if(onC2sShareCallback != null)
					onC2sShareCallback.on_c2s_set_cam_share_list(203);
				return ;
			}
			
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
			try{
				strShared_userlists = gson.toJson(c2s_set_cam_shared_userlist.users );
			}catch(Exception e){
				if(onC2sRequestShareCallback != null)
					onC2sRequestShareCallback.on_c2s_set_cam_shared_userlist(203, null);
				return ;
			}
			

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
	
	private class wificonfig_thread implements Runnable
	{
		private  String m_ssid ;
		private  String m_pass ;
		private  String lang   ;
		
		wificonfig_thread(String ssid,String pass)
		{
			this.m_ssid = ssid;
			this.m_pass = pass;
			lang = "zh";
			if(Locale.getDefault().getLanguage().equals("zh"))
				lang = "zh";
			else 
				lang = "en";
		}
		@Override
		public void run() {
			SaveParammeter mSaveParammeter = SaveParammeter.getInstance();
			onvif_zxy.wifistartconfigEx(m_ssid, m_pass,mSaveParammeter.getStrUserName(),mSaveParammeter.getStrUserPass(),lang );
		}
	}
	
	
}
