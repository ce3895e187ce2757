package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import vv.android.params.CCommonParams;
import vv.android.params.PlaybackGetDateListItem;
import vv.android.params.PlaybackGetMinListItem;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.c2d_playbackGetDateList;
import vv.tool.gsonclass.c2d_playbackGetMinList;
import vv.tool.gsonclass.c2s_move_cam;
import vv.tool.gsonclass.c2s_move_cam_to_new_group;
import vv.tool.gsonclass.c2s_move_group;
import vv.tool.gsonclass.c2s_move_group_to_new_group;
import vv.tool.gsonclass.c2s_new_group;
import vv.tool.gsonclass.c2s_vcode_check;
import vv.tool.gsonclass.s2c_new_group;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {
	private OnGetAndSetPicCodeCallback m_getAndCheckPic_callback	= null;
	private OnCamListChangeCallbackListener m_camlist_change_callback	= null;
	CShareData 	mSharedData 	= CShareData.getInstance();
    private onviflib onvif_zxy				= onviflib.getInstance();
    private OnC2dPlaybackGetCapCallback onC2dPlaybackGetCapCallback				= null;
    private OnC2dPlaybackGetDateListCallback onC2dPlaybackGetDateListCallback	= null;
    private OnC2dPlaybackGetMinListCallback onC2dPlaybackGetMinListCallback		= null;
    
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
				if (c2d_dateinfo==null || c2d_dateinfo.dateinfo==null){
					return;
				}
				char[] date_array= c2d_dateinfo.dateinfo.toCharArray();
				if (date_array!=null && date_array.length>0){
					
					// 将按天的 '1'/'0' 标记合并为连续的录像天数区间
					int date_items= 0;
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
				if (c2d_datelistinfo!=null && c2d_datelistinfo.mininfo!=null){
					char[] date_array= c2d_datelistinfo.mininfo.toCharArray();
						
					// 将一天中按分钟的 '1'/'0' 标记合并为连续的录像分钟区间
					int date_items= 0;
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
	
}
