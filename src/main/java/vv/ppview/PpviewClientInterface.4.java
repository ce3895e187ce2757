package vv.ppview;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import vv.android.params.CCStreamStatParams;
import vv.jnilib.onviflib;
import vv.jnilib.pushlib;
import vv.tool.gsonclass.EventListItem;
import vv.tool.gsonclass.item_cams;
import vv.tool.gsonclass.item_sharelist;
import vv.tool.gsonclass.s2c_user_pass_changed;
import vv.tool.gsonclass.s2c_user_relations;
import vv.tool.gsonclass.user;
import vv.tool.tool.PollingService;
import vv.tool.tool.PollingUtils;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface
{
	/**
	 * Shared by all instances and holds the last PTZ speed sent, starting at 0, so a first call
	 * with speed 0 is skipped.
	 */
	private static int mCmd = 0;

	/**
	 * Maps id plus channel to a live-play handle; entries are read here by the player and
	 * recording calls.
	 */
	private HashMap<String, Integer> playerHashMap = new HashMap<String, Integer>();
	/**
	 * Same key scheme as the live map, for replay handles.
	 */
	private HashMap<String, Integer> replayerHashMap = new HashMap<String, Integer>();

	/**
	 * Every c2s request method refuses to start while this is false.
	 */
	private boolean bInited = false;

	private onviflib onvif_zxy = onviflib.getInstance();

	private OnS2CPushCallback onS2CPushCallback = null;
	private OnS2cDevStatusCallback onS2cDevStatusCallback = null;
	private OnS2cDevListChangedCallback onS2cDevListChangedCallback = null;
	private OnS2cCamListChangedCallback onS2cCamListChangedCallback = null;
	private OnS2cEventCallback onS2cEventCallback = null;
	private OnS2cCamAlertStatusChangedCallback onS2cCamAlertStatusChangedCallback = null;
	private OnS2cEventPicUploadedCallback onS2cEventPicUploadedCallback = null;

	/**
	 * Narrows the push library's tag callback so init_push can take this type directly.
	 */
	public interface PushInitCallback extends TagAliasCallback {
		void gotResult(int code, String s, Set<String> set);
	};

	/*==================================================
	 * 请求未读事件数
	 *==================================================*/
	public int c2s_get_unread_event_count(String user_name, String token)
	{
		// Each request method returns -1 before init and 0 once the worker thread is started; the
		// result of the request arrives later through callbacks, not through this return value.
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
		Thread thread = new Thread(new set_cam_list_sp_thread(user_name, token, list_id, list_sp));
		thread.start();
		// This setter returns 1 on a started request rather than 0, so callers must not treat only
		// 0 as success.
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
		Thread thread = new Thread(new set_dev_list_sp_thread(user_name, token, list_id, list_sp));
		thread.start();
		// Like the cam list setter, success is reported as 1 here.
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
		long ret = 0;

		ret = onvif_zxy.createConnect(url, user, pwd);

		return ret;
	}

	public long createConnectDH(String url, int port, String usek)
	{
		// A null key is passed to the library as an empty string; the four-argument
		// getnetifsettings passes null through unchanged.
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

	public void decode_push_s2c_json(String message)
	{
		String dev_id = null;
		int status = 0;
		JSONTokener jsonParser = new JSONTokener(message);
		// 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
		JSONObject jsonArg;
		try
		{
			// A message that is not a JSON object, including one that parses to an array or
			// string, makes the cast or parse throw and the message is dropped silently.
			jsonArg = (JSONObject) jsonParser.nextValue();
		}
		catch (Exception e)
		{
			return;
		}

		String msg = null;
		try
		{
			// Messages without a "msg" field are ignored after the stack trace is printed.
			msg = jsonArg.getString("msg");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
			return;
		}
		// Each message type goes first to the general push callback, then to its dedicated
		// callback when one is set; a missing field aborts both.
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
			JSONObject eventjsonobj = new JSONObject();
			try
			{
				eventjsonobj = jsonArg.getJSONObject("event");
				// The event object is mapped into EventListItem; a null result stops dispatch for
				// this message only.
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
			// The relations event is parsed only when the general callback is set, since it is the
			// only receiver for this type.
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
			// This type is mapped from the whole message, not a nested object; a missing tag is
			// delivered as an empty string.
			s2c_user_pass_changed param = gson_cs
				.fromJson(message.toString(), s2c_user_pass_changed.class);

			// If Gson returns null here, reading tag throws, unlike the event branches that check
			// for null first.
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
		// ptzCtrl is skipped when speed equals the last speed sent by any instance, since mCmd is
		// static; a call that differs only in cmd, info or h still returns 0 without reaching the
		// library.
		if(mCmd == speed)
			return 0;
		mCmd = speed;
		int ret = 0;
		ret = onvif_zxy.ptzCtrl(h, cmd, info, speed, decode);
		return ret;
	}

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

	public String getCid(Context context) {
		String ret = pushlib.getID(context);

		if(ret == null){
			ret = "";
		}

		// getConnectionInfo is read on every call; the MAC string comes from whatever the system
		// reports.
		WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
   	 	WifiInfo wi = wm.getConnectionInfo();

   	 	// The id is the push id, or empty when it is null, followed by the MD5 of the package name
   	 	// joined with the Wi-Fi MAC string, so the same device and app give the same suffix.
   	 	ret = ret + tool_md5.getMD5Str(context.getPackageName() + wi.getMacAddress());

   	 	return ret;
	}

	public String getSetupQrcodeString(String ssid, String bssid){
		// The separator is a backtick then a bar, e.g. ssid "home" and bssid "aa" give "home`|aa";
		// an ssid containing "`|" cannot be split back unambiguously.
		String ret = ssid + "`|" + bssid;
   	 	return ret;
	}

	public int getSetupQrcode(String uid, String did, String alias, String pass, String ssid, String bssid, byte[] obuf){
		return onvif_zxy.getSetupQrcode(uid, did, alias, pass, ssid, bssid, obuf);
	}


	public long getPlayHandler(String id, int ch)
	{
		// Lookup result is held as int and widened to long, so a missing key returns -1 and a
		// stored handle is at most an int value.
		int ret = -1;

		// The map key is id followed by the decimal channel, so id "ab1" with ch 2 and id "ab"
		// with ch 12 both give "ab12" and share one entry.
		String strkey = id + ch;
		if (playerHashMap.containsKey(strkey))
		{
			ret = playerHashMap.get(strkey);
			return ret;
		}

		return ret;
	}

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

	public int getnetifsettings(String ip, String user, String pwd){
		return getnetifsettings(ip, user, pwd, null);
	}

	public int getnetifsettings(String ip, String user, String pwd, String usek){
		return onvif_zxy.getnetifsettings(ip, user, pwd, usek);
	}

	public int playerIsRecording(String id, int ch)
	{
		// With no player under this key the result is 1, not a negative code, so callers see the
		// same value as whatever the library returns for 1.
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

	public int playerStartRec(String id, int ch, String timestr, String chnstr, int decode_buffer_time)
	{
		// -1 means no player is registered for id and channel; the library is not called in that
		// case.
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

	public CCStreamStatParams playerGetStreamStat(long h)
	{
		CCStreamStatParams params = null;
		params = new CCStreamStatParams();
		// Stats are returned only when the library reports 0; any other result gives null, so
		// callers must check for null.
		if (onvif_zxy.playerGetStreamStat(h, params) == 0)
		{
			return params;
		}
		return null;
	}

	/*===================新增...end=======================*/

	public int push_init(Context context, String server_ip, int server_port, String user_name, String token, String cid)
	{
		// The push connection starts on its own thread and this method always returns 0, even
		// before that thread has run; it does not check bInited.
		Thread thread = new Thread(new push_init_thread(context, server_ip, server_port, user_name, token, cid));
		thread.start();
		// The polling service is scheduled every 180 units under the name "PollingService" each
		// time push_init is called.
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

	public void init_push(Context context, String tags, PushInitCallback cb){
		// Set debug mode
        JPushInterface.setDebugMode(true);

        // Initialization happens before tags are set because setTags is called on the same context
        // right after.
        JPushInterface.init(context);
        // Tags are given as a comma separated list
        if (!TextUtils.isEmpty(tags)) {
	        // Tags are split on commas with no trimming, so "a, b" yields "a" and " b"; duplicates
	        // collapse in the set and insertion order is kept.
	        String[] arrTags = tags.split(",");
	        Set<String> strTags = new LinkedHashSet<String>();
	        for (String s : arrTags) {
	        	strTags.add(s);
	        }
	        JPushInterface.setTags(context, strTags, cb);
        }
	}

}
