package vv.ppview;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.Locale;
import vv.tool.gsonclass.c2s_get_camlist_sn;
import vv.tool.gsonclass.c2s_get_new_event_list;
import vv.tool.gsonclass.c2s_get_pic_vcode;
import vv.tool.gsonclass.c2s_get_regverify_type;
import vv.tool.gsonclass.c2s_get_sms_vcode;
import vv.tool.gsonclass.c2s_get_unread_event_count;
import vv.tool.gsonclass.c2s_get_usrinfo;
import vv.tool.gsonclass.c2s_get_usrinfo_by_mobile;
import vv.tool.gsonclass.c2s_get_usrinfo_by_mobile_ret;
import vv.tool.gsonclass.c2s_login;
import vv.tool.gsonclass.c2s_modify_email;
import vv.tool.gsonclass.c2s_modify_nick;
import vv.tool.gsonclass.s2c_get_list_sp_sn;
import vv.tool.gsonclass.s2c_regverify_type;
import vv.tool.gsonclass.s2c_unread_event_count;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_bitmap;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {
	private OnRegisterTypeCallbackListener m_registertype_callback;
	private OnRegisterCallbackListener m_register_callback = null;
	private OnGetUsrinfoCallback get_usrinfo_callback = null;
	private OnGetUsrinfoByMobileCallback get_usrinfo_by_mobile_callback = null;//通过手机号获取用户名
	private OnGetAndSetPicCodeCallback m_getAndCheckPic_callback = null;
	private OnUserCallbackListener m_user_callback = null;
	private OnListSPSnCallbackListener m_list_sp_sn_callback = null;//向服务器请求sp/sn的总数
	CShareData mSharedData=CShareData.getInstance();
	private OnC2sGetUnreadEventCountCallback onC2sGetUnreadCount=null;
	private OnC2sGetNewEventListCallback onC2sGetNewEventList=null;
	private OnC2sLoginCallback  onC2sLoginCallback = null ;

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
	
	
}
