package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import vv.android.params.CCommonParams;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.c2d_events;
import vv.tool.gsonclass.c2d_sensor_info;
import vv.tool.gsonclass.c2s_add_user_relation;
import vv.tool.gsonclass.c2s_disable_cam_alert_event;
import vv.tool.gsonclass.c2s_get_user_relations;
import vv.tool.gsonclass.c2s_get_user_relations_ret;
import vv.tool.gsonclass.c2s_modify_user_relation;
import vv.tool.gsonclass.c2s_remove_user_relation;
import vv.tool.gsonclass.item_alarm_cfg;
import vv.tool.gsonclass.item_sensorinfo;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

// Private background worker tasks that call the server or the device library and report
// results to the registered callbacks.
public class PpviewClientInterface {

	private final static String TAG = PpviewClientInterface.class.getSimpleName();
	CShareData mSharedData = CShareData.getInstance();
	private onviflib onvif_zxy = onviflib.getInstance();

	private OnC2sFriendCallback onC2sFriendCallback = null;
	private OnC2sDisableCamAlertEventCallback onC2sDisableCamAlertEvent = null;
	private OnC2dSensorCallback onC2dSensorCallback = null;
	private OnC2dAlarmCfgCallback onC2dAlarmCfgCallback = null;
	private OnC2dSDCardCallback onC2dSDCardCallback = null;
	private OnC2dEventCallback onC2dEventCallback = null;
	private OnC2sDisableCamLowPowerCallback onC2sDisableCamLowPowerCallback = null;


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

	private class formatSdcard_thread implements Runnable {

		@Override
		public void run() {

			int ret = onvif_zxy.formatSdcard(m_connector);
			if (onC2dSDCardCallback != null) {
				onC2dSDCardCallback.on_c2d_formatSdcardCallBack(ret);
			}
		}

		formatSdcard_thread(long connector) {
			this.m_connector = connector;
		}

		private long m_connector;
	}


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

	private class extSensorSetInfo_thread implements Runnable
	{
		@Override
		public void run() {
			int result = onvif_zxy.extSensorSetInfo(m_connector, m_sensorinfo.chl_id, m_sensorinfo.sensor_id,
					m_sensorinfo.name, m_sensorinfo.preset, m_sensorinfo.is_alarm);
			if (onC2dSensorCallback != null) {
				onC2dSensorCallback.on_c2d_extSensorSetInfo(result, m_sensorinfo);
			}
		}

		extSensorSetInfo_thread(long connector, item_sensorinfo sensor)
		{
			m_connector = connector;
			m_sensorinfo = sensor;
		}

		private long m_connector;
		private item_sensorinfo m_sensorinfo;
	}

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

	private class extSensorRemove_thread implements Runnable
	{
		@Override
		public void run() {
			int result = onvif_zxy.extSensorRemove(m_connector, m_chl_id, m_sensor_id);
			if (onC2dSensorCallback != null) {
				onC2dSensorCallback.on_c2d_extSensorRemove(result, m_chl_id, m_sensor_id);
			}
		}

		extSensorRemove_thread(long connector, int chl_id, String sensor_id)
		{
			m_connector = connector;
			m_chl_id = chl_id;
			m_sensor_id = sensor_id;
		}

		private long m_connector;
		private int m_chl_id;
		private String m_sensor_id;
	}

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

}
