package vv.ppview;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import vv.jnilib.onviflib;
import vv.jnilib.pushlib;
import vv.tool.gsonclass.c2d_rec_schedules;
import vv.tool.gsonclass.c2s_rename_cam;
import vv.tool.gsonclass.c2s_rename_group;
import vv.tool.gsonclass.c2s_set_all_events_readed;
import vv.tool.gsonclass.c2s_set_cam_alert_status;
import vv.tool.gsonclass.c2s_set_cam_private_status;
import vv.tool.gsonclass.c2s_set_dev_list_sp;
import vv.tool.gsonclass.item_alarm_cfg;
import vv.tool.gsonclass.item_netif;
import vv.tool.gsonclass.s2c_cam_alert_status;
import vv.tool.gsonclass.s2c_get_camlist_sn;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

/**
 * Ppview 操作接口
 * 
 */
public class PpviewClientInterface {

    private OnSetListSPCallbackListener      m_listSp_set_callback                       = null;
	private OnCamListChangeCallbackListener  m_camlist_change_callback                   = null;

    CShareData mSharedData = CShareData.getInstance();
    private onviflib onvif_zxy = onviflib.getInstance();

    // vv push 初始化
    private Lock pushlock = new ReentrantLock();


    private OnC2sSetAllEventsReadedCallback onC2sSetAllEventsReaded = null;
    private OnC2sSetCamAlertStatusCallback onC2sSetCamAlertStatusCallback = null;
    private OnC2sVVPushCallback  onC2sVVPushCallback = null;
    String clientId = "";
    private OnC2dAlarmCfgCallback onC2dAlarmCfgCallback = null;
    private OnC2dLocalAlarmCallback onC2dLocalAlarmCallback = null;
    private OnC2dRectrlScheduleCallback onC2dRectrlScheduleCallback = null;
    private OnC2sSetCamPrivateStatusCallback onC2sSetCamPrivateStatusCallback = null;
    private OnC2dSetNetifCallback onC2dSetNetifCallback = null;
    private OnC2dImageMirrorCallback onC2dImageMirrorCallback = null;
    private OnC2dTimeZoneCallback onC2dTimeZoneCallback = null;
    private OnC2dFisheyeTypeCallback onC2dFisheyeTypeCallback = null;

    /**
     * 视频源 rename 请求
     */
    private class rename_cam_thread implements Runnable
    {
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

    private class  push_uninit_thread implements Runnable {

        public void run() {

            pushlock.lock();
            int result = pushlib.getInstance().pushUninit();
            if (onC2sVVPushCallback != null) {
                if (result == 0)
                    result = 200;
                onC2sVVPushCallback.on_c2s_pushUnInitCallBack(result);
            }
            pushlock.unlock();
        }
    }

    // 设置事件已读
    private class set_all_events_readed_thread implements Runnable
    {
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

}
