package vv.ppview;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.wifi.WifiManager;
import cn.jpush.android.api.TagAliasCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import ren.nex.view_more.SaveParammeter;
import vv.android.params.PlaybackGetDateListItem;
import vv.android.params.PlaybackGetMinListItem;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.EventListItem;
import vv.tool.gsonclass.c2d_netif_info;
import vv.tool.gsonclass.c2d_rec_schedules;
import vv.tool.gsonclass.c2s_delete_group;
import vv.tool.gsonclass.c2s_remove_dev;
import vv.tool.gsonclass.item_alarm_cfg;
import vv.tool.gsonclass.item_c2devents;
import vv.tool.gsonclass.item_cams;
import vv.tool.gsonclass.item_firmware_info;
import vv.tool.gsonclass.item_relations;
import vv.tool.gsonclass.item_sdcard_info;
import vv.tool.gsonclass.item_sensorinfo;
import vv.tool.gsonclass.item_share_reqs;
import vv.tool.gsonclass.item_sharelist;
import vv.tool.gsonclass.item_wifi;
import vv.tool.gsonclass.user;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {

    private OnCamListChangeCallbackListener m_camlist_change_callback = null;
    private OnDeleteDevCallbackListener m_dev_delete_callback = null;
    private onviflib onvif_zxy = onviflib.getInstance();// 实例化对象
    CShareData mSharedData = CShareData.getInstance();// 全局

    protected static int m_out_buf_size;
    protected static AudioTrack m_out_trk;
    private OnC2dUpgradeFirmwareCallback onC2dUpgradeFirmwareCallback = null;

    private WifiManager.MulticastLock multicastLock;

    public int wifistartconfig(Context context, String ssid, String pass) {
        if (multicastLock == null) {
            WifiManager manager = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
            multicastLock = manager.createMulticastLock("multicast.vv");
        }
        if (!multicastLock.isHeld()) {
            multicastLock.acquire();
        }
        Thread startconf = new Thread(new wificonfig_thread(ssid, pass));
        startconf.start();
        return 0;
    }

    public void wifistopconfig() {
        onvif_zxy.wifistopconfig();//关闭
        if (multicastLock != null) {
            if (multicastLock.isHeld()) {
                multicastLock.release();
            }
        }
    }

    private class wificonfig_thread implements Runnable {
        private String lang;
        private String m_ssid;
        private String m_pass;

        wificonfig_thread(String ssid, String pass) {
            m_ssid = ssid;
            m_pass = pass;
            //判定当前语言
            if (Locale.getDefault().getLanguage().equals("zh"))
                lang = "zh";
            else
                lang = "en";
        }

        @Override
        public void run() {
            SaveParammeter saved = SaveParammeter.getInstance();
            //启动wifi
            onvif_zxy.wifistartconfigEx(m_ssid, m_pass, saved.getStrUserName(), saved.getStrUserPass(), lang);
        }
    }

    private static boolean isPlay = false;

    class PlayInfo extends Thread {

        String info;//要解码的信息
        byte[] outByte = new byte[80 * 48];

        int ret;

        public PlayInfo(String info) {
            this.info = info;
        }

        @Override
        public void run() {
            super.run();
            int opt = 10;
            int iSampleRate = 44100;//44.1k
            //单声道
            int m_out_trk_opt = AudioFormat.CHANNEL_OUT_MONO;
            try {
                //音频输出 -- 音频类型，采样频率，声道,采样大小，缓冲区大小，模式
                //最小缓冲区
                m_out_buf_size = AudioTrack.getMinBufferSize(iSampleRate, m_out_trk_opt, AudioFormat.ENCODING_PCM_16BIT);
                //AudioTrack构造函数
                /**
                 * 参数描述:
                 * streamType
                 * 流类型，聊天和VoIP这样的交流应该使用STREAM_VOICE_CALL. --用于VoIP这样的交流
                 * 对于音乐回放，应该用STREAM_MUSIC.这是最常见的stream type -- 用于音乐回放
                 * sampleRateInHz
                 * 用于回放的采样率（每秒采样次数，以Hz为单位）。44100是目前最普遍的采样频率，不过某些设备支持更低的采样频率，
                 * 如11025、22050或16000Hz
                 * channelConfig
                 * 描述音频通道的常量
                 * audioFormat
                 * 音频数据格式：每次采样的位数，ENCODING_PCM_16BIT和ENCODING_PCM_8BIT是可能的取值
                 * bufferSizeInBytes
                 * 输出缓冲区的大小（以字节为单位）。可以用getMinBufferSize()返回的值进行设置
                 * mode
                 * 流模式：可以用MODE_STREAM（连续写入数据）或MODE_STATIC（只写入一次数据）
                 */
                m_out_trk = new AudioTrack(
                        AudioManager.STREAM_MUSIC, //-- 用于音乐回放
                        iSampleRate,    //-- 44.1KHZ 采样率
                        m_out_trk_opt,    //-- 单声道
                        AudioFormat.ENCODING_PCM_16BIT,  //-- 采样位数
                        m_out_buf_size * opt,   //-- 最小缓冲区的10倍
                        AudioTrack.MODE_STREAM);

            } catch (Exception e) {
                e.printStackTrace();
            }

            vvsonicModulatorInit();
            //******************添加解码******************
            ret = vvsonicModulatorModulate(info.getBytes(), info.getBytes().length);

            m_out_trk.setStereoVolume(1.0f, 1.0f);
            m_out_trk.play();

            /*
             * 获取解码后的数据
             */
            isPlay = true;
            while (isPlay) {
                ret = vvsonicModulatorGetBuffer(outByte, outByte.length);
                m_out_trk.write(outByte, 0, ret);
            }
            /*
             * 释放资源
             */
            m_out_trk.stop();
            m_out_trk.release();
            vvsonicModulatorDelete();

        }
    }

    private class c2d_UpgradeFirmware_fun implements Runnable {
        private long m_connector;
        private String m_url;
        private String m_hash;

        c2d_UpgradeFirmware_fun(long connector, String url, String hash) {
            m_connector = connector;
            m_url = url;
            m_hash = hash;
        }

        @Override
        public void run() {
            int ret = onvif_zxy.upgradeFirmware(m_connector, m_url, m_hash);
            if (onC2dUpgradeFirmwareCallback != null)
                onC2dUpgradeFirmwareCallback.on_c2d_UpgradeFirmwareCallBack(ret);
        }
    }

    private class customerCmdSend_thread implements Runnable {
        private long m_connector;
        private byte[] buffer;
        private int len;

        public customerCmdSend_thread(long connector, byte[] buffer, int len) {
            m_connector = connector;
            this.buffer = buffer;
            this.len = len;
        }

        @Override
        public void run() {
            int result = onvif_zxy.customerCmd(m_connector, buffer, len);
            if (onC2dCustomerCmdCallback != null) {
                onC2dCustomerCmdCallback.on_c2d_sendCallBack(result);
            }
        }

    }

    private OnC2dCustomerCmdCallback onC2dCustomerCmdCallback = null;

    private class delete_dev_thread implements Runnable {
        private String m_user;
        private String m_pass;
        private String m_devid;
        private Object m_usrtag;


        delete_dev_thread(String usr, String pass, String devid, Object usrtag) {
            m_user = usr;
            m_pass = pass;
            m_devid = devid;
            m_usrtag = usrtag;
        }

        public void run() {
            long tmNow = System.currentTimeMillis() / 1000;
            c2s_remove_dev dev = new c2s_remove_dev();
            dev.msg = "c2s.remove_dev";
            dev.timestamp = tmNow;
            dev.app_key = mSharedData.m_appkey;
            dev.user = m_user;
            String strpass = tool_md5.getMD5Str(m_pass);
            dev.dev_id = m_devid;

            // 请求签名
            String md5str = tool_md5.getMD5Str(dev.msg + "|" + dev.app_key + "|" + tmNow
                    + "|" + mSharedData.m_pass + "|" + strpass + "|" + dev.dev_id);
            dev.key = md5str;
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.create();
            String str = g.toJson(dev);
            int ret = tool_http.PostJsonReq_int(str);

            if (ret == 200) {
                if (m_dev_delete_callback != null) {
                    m_dev_delete_callback.on_delete_dev_callback(ret, m_devid, m_usrtag);
                }
            } else {
                if (m_dev_delete_callback != null) {
                    m_dev_delete_callback.on_delete_dev_callback(ret, m_devid, m_usrtag);
                }
            }
        }
    }

    private class delete_group_thread implements Runnable {
        private String m_user;
        private String m_pass;
        private short m_sn;
        private String m_groupid;
        private String m_parid;
        private String m_usrtag;


        delete_group_thread(String usr, String pass, short sn, String groupid, String parid, String usrtag) {
            m_user = usr;
            m_pass = pass;
            m_sn = sn;
            m_groupid = groupid;
            m_parid = parid;
            m_usrtag = usrtag;
        }

        public void run() {
            long tmNow = System.currentTimeMillis() / 1000;
            c2s_delete_group group = new c2s_delete_group();
            group.msg = "c2s.remove_group";
            group.timestamp = tmNow;
            group.app_key = mSharedData.m_appkey;
            group.user = m_user;
            String strpass = tool_md5.getMD5Str(m_pass);
            group.sn = m_sn;
            group.group_id = m_groupid;

            // 请求签名
            String md5str = tool_md5.getMD5Str(group.msg + "|" + group.app_key + "|" + tmNow
                    + "|" + mSharedData.m_pass + "|" + strpass + "|" + group.group_id);
            group.key = md5str;
            GsonBuilder gb = new GsonBuilder();
            Gson g = gb.create();
            String str = g.toJson(group);
            int ret = tool_http.PostJsonReq_int(str);
            if (ret == 200) {
                if (m_camlist_change_callback != null) {
                    m_camlist_change_callback.on_delete_group_callback(200, m_groupid, m_parid, m_sn, m_usrtag);
                }
            } else {
                if (m_camlist_change_callback != null) {
                    m_camlist_change_callback.on_delete_group_callback(ret, m_groupid, m_parid, m_sn, m_usrtag);
                }
            }
        }
    }

    public interface OnDevConnectCallbackListener {
        public void on_connect_callback(int status, long connector, int server_email_state);
    }

    public interface OnDebugMsgCallbackListener {
        public void on_debugmsg_callback(String msg);
    }

    public interface OnTransparentCallbackListener {
        public void on_transparent_chl_callback(long connector, byte[] buf, int len);
    }

    public interface OnRegisterTypeCallbackListener {
        public void on_get_regverify_type_callback(int ret, int type);
    }

    public interface OnRegisterCallbackListener {
        public void on_get_sms_vcode_callback(int result);

        public void on_get_email_vcode_callback(int result);

        public void on_check_sms_vcode_callback(int result);

        public void on_user_regist_callback(int result);

        public void on_check_usr_callback(int result);
    }

    public interface OnUserCallbackListener {
        public void on_modify_pass_callback(int result, String oldpass);

        public void on_modify_email_callback(int result, String email);

        public void on_modify_nick_callback(int result, String nick);

        public void on_get_acesssvr_url_callback(int result,
                                                 String access_svr,
                                                 String access_usr,
                                                 String access_pass,
                                                 Object userTag);

        public void on_reset_pass_callback(int result,
                                           int regType,
                                           String address);
    }

    public interface OnGetDevInfoCallbackListener {
        public void on_get_devinfo_callback(int result, String type, String when);
    }

    public interface OnGetUsrinfoCallback {
        public void on_get_usrinfo_callback(int result, String usr);
    }

    public interface OnGetAndSetPicCodeCallback {
        public void on_get_pic_vcode_callback(int result, String key, Bitmap bm);

        public void on_check_pic_vcode_callback(int result, String key);
    }

    public interface OnGetUsrinfoByMobileCallback {
        public void on_get_usrinfo_by_mobile_callback(int result, String key, String value);
    }

    public interface OnListSPSnCallbackListener {
        public void on_splist_sn_callback(int result, short sn, short sncount, String server);
    }

    public interface OnCamListSPCallbackListener {
        public void on_camlistSP_callback(int result, String cam, short sn);
    }


    public interface OnSetListSPCallbackListener {
        public void on_set_dev_list_callback(int result, short sn, String dev);

        public void on_set_cam_list_callback(int result, short sn, String cam);
    }

    public interface OnDevListSPCallbackListener {
        public void on_devlistSP_callback(int result, String strdev, Object usrtag);
    }

    public interface OnCamListCallbackListener {
        public void on_camlist_callback(int result, String dev_id, short supportExSearch);
    }

    public interface OnCamListChangeCallbackListener {
        public void on_camlist_sn_callback(int result, short sn);

        public void on_delete_group_callback(int result, String groupid, String parid, short sn, String usrtag);

        public void on_move_cam_new_group_callback(int result, String camid, String srcgroupid, String newgroupid,
                                                   String newgroupname, short sn);

        public void on_move_camera_callback(int result, String camid, String groupid, short sn, String usrtag);

        public void on_move_group_callback(int result, String groupid, String srcparid, String dstparid, short sn,
                                           String usrtag);

        public void on_move_group_new_group_callback(int result, String groupid, String srcparid, String newgroupid,
                                                     String newgroupname, String newparid, short sn);

        public void on_new_group_callback(int result, String groupid, String parid, short sn, String usrtag);

        public void on_rename_camera_callback(int result, String camid, short sn, String usrtag);

        public void on_rename_group_callback(int result, String groupid, short sn, String usrtag);
    }

    public interface OnDevListCallbackListener {
        public void on_devlist_callback(int result, String strdev, Object usrtag);
    }

    public interface OnCamListExCallbackListener {
        public void on_camlist_callback(int result, String strcam);
    }

    public interface OnDevSetCallbackListener {
        public void on_setpass_callback(int result, Object param);
    }

    public interface PushInitCallback extends TagAliasCallback {
        @Override
        public void gotResult(int arg0, String arg1, Set<String> arg2);
    }

    public interface OnDevNetIfCallbackListener {
        public void on_get_dev_netif_callback(int result, String strDevNetIf);

        public void on_set_dev_netif_callback(int result);
    }

    public interface OnDeleteDevCallbackListener {
        public void on_delete_dev_callback(int result, String devid, Object usrtag);
    }

    public interface OnC2DCallbackListener {
        public void on_create_connect_ip(long connector, String ip, String port, Object usrtag);

        public void on_bind_ip(int ret, long connector);

        public void on_vv_search_dev_callback(String strDevInfo);

        public void on_get_devinfo_callback(int ret, String strType, String strWhen);
    }


    public interface OnS2CPushCallback {
        public void on_s2c_dev_binded_by_another_user(String devid, String account);

        public void on_s2c_dev_binded(String devid);

        public void on_s2c_cam_list_changed(int nChangeType);

        public void on_s2c_dev_list_changed();

        public void on_s2c_cam_private_status_changed(String devid, String camid, int nCamId, int status);

        public void on_s2c_event(EventListItem newevent);

        public void on_s2c_event_pic_uploaded(String cam_id);

        public void on_s2c_disable_low_power(String devid);

        public void on_s2c_cam_alert_status_changed(String devid, String camid, String view, int sona);

        public void on_s2c_friend_list_changed(int sn, String view, int sona);

        public void on_s2c_disable_alert_event(String devid);

        public void on_s2c_req_cam_share(int nCount);

        public void on_s2c_dev_status(String cam_id, int status);

        public void on_s2c_usr_pass_changed(String account);
    }

    public interface OnS2cCamListChangedCallback {
        public void on_s2c_cam_list_changed(int nSN);
    }

    public interface OnS2cDevListChangedCallback {
        public void on_s2c_dev_list_changed();
    }

    public interface OnS2cCamAlertStatusChangedCallback {
        public void on_s2c_cam_alert_status_changed(String cam_id, String dev_id, String account, int alert_status);
    }

    public interface OnS2cEventCallback {
        public void on_s2c_event(EventListItem newevent);
    }

    public interface OnS2cEventPicUploadedCallback {
        public void on_s2c_event_pic_uploaded(String cam_id);
    }

    public interface OnC2sLoginCallback {
        public void on_c2s_login(int result);
    }

    public interface OnS2cDevStatusCallback {
        public void on_s2c_dev_status(String cam_id, int status);
    }

    public interface OnC2sGetUnreadEventCountCallback {
        public void on_c2s_get_unread_event_count_callback(int result, int count);
    }

    public interface OnC2sGetDevFirmwareInfoCallback {
        public void c2s_get_dev_firmwareInfo(int result, String dev_id, item_firmware_info firmwareInfo);
    }

    public interface OnC2sDisableCamLowPowerCallback {
        public void c2s_disable_cam_low_power(int result, String dev_id, String msg);
    }

    public interface OnC2sGetCamEventListCallback {
        public void on_c2s_get_cam_event_list(int result, String msg, String devid);
    }

    public interface OnC2sGetEventListCallback {
        public void on_c2s_get_event_list(int result, String msg, String devid);
    }

    public interface OnC2sGetNewEventListCallback {
        public void on_c2s_get_new_event_list(int result, String newevent);
    }

    public interface OnC2sGetCamNewEventListCallback {
        public void on_c2s_get_cam_new_event_list(int result, String newevent);
    }

    public interface OnC2sSetAllEventsReadedCallback {
        public void on_c2s_set_all_events_readed(int result);
    }

    public interface OnC2sSetCamPrivateStatusCallback {
        public void c2s_set_cam_privateStatus(int result, String devid, int camstate);
    }

    public interface OnC2sSetCamAlertStatusCallback {
        public void on_c2s_set_cam_alert_status(int retCode, String devId, int status);

        public void on_c2s_set_cams_alert_status(int result, ArrayList<item_cams> il, int status);
    }

    public interface OnC2sGetCamAlertStatusCallback {
        public void on_c2s_get_cam_alert_status(int retCode, String msg, int status);
    }

    public interface OnC2sGetCamShareReqCountCallback {
        public void c2s_get_cam_share_req_count(int result, int count);
    }

    public interface OnC2sFriendCallback {
        public void on_c2s_addfriendRelation(int result, String userId, int result2);

        public void on_c2s_modifyfriendRelation(int result, String userId, int result2, String msg);

        public void on_c2s_removefriendRelation(int result, String userId);

        public void on_c2s_getfriendList(int retCode, ArrayList<item_relations> il);
    }

    public interface OnC2sRequestShareCallback {
        public void on_c2s_get_cam_shared_userlist(int retCode, ArrayList<user> il);

        public void on_c2s_set_cam_shared_userlist(int retCode, ArrayList<user> il);

        public void on_c2s_req_dev_share(int retCode, String err_msg);

        public void on_c2s_get_dev_owner(int retCode, String err_msg, String msg, String devid);
    }

    public interface OnC2sShareCallback {
        public void on_c2s_get_cam_share_list(int retCode, ArrayList<item_sharelist> cl);

        public void on_c2s_get_cam_requestshare_list(int retCode, ArrayList<item_share_reqs> cl);

        public void on_c2s_set_cam_share_list(int retCode);

        public void on_c2s_response_cam_share(int retCode, String err_msg);

        public void on_c2s_disable_share_cam(int retCode, String err_msg, String msg);
    }

    public interface OnC2sDisableCamAlertEventCallback {
        public void c2s_disable_cam_alert_event(int ret, String msg, String desc);
    }

    public interface OnC2sVVPushCallback {
        public void on_c2s_pushInitCallBack(int ret);

        public void on_c2s_pushUnInitCallBack(int ret);
    }

    public interface OnC2dEventCallback {
        public void on_c2d_getEventLogCallBack(int ret, ArrayList<item_c2devents> il);

        public void on_c2d_getEventPicCallBack(int ret, String micPath, int width);
    }

    public interface OnC2dScanWifiCallback {
        public void on_c2d_scanWifiListCallBack(int ret, item_wifi wifiList);
    }

    public interface OnC2dFisheyeTypeCallback {
        public void on_c2d_getFisheyeTypeCallBack(int ret, int fisType);

        public void on_c2d_setFisheyeTypeCallBack(int ret, int fisType);
    }

    public interface OnC2dTimeZoneCallback {
        public void on_c2d_getTimeZoneCallBack(int ret);

        public void on_c2d_setTimeZoneCallBack(int ret, int fisType);

    }

    public interface OnC2dGetNetifCallback {
        public void on_c2d_getNetifCallBack(int ret, c2d_netif_info fisType);
    }

    public interface OnC2dSetNetifCallback {
        public void on_c2d_setNetifCallBack(int ret);

    }

    public interface OnC2dSensorCallback {
        public void on_c2d_extSensorGetList(int ret, ArrayList<item_sensorinfo> pData);

        public void on_c2d_extSensorSetInfo(int ret, item_sensorinfo pData);

        public void on_c2d_extSensorRemoteControlSwitch(int ret, int mainchl, String mac, int subchl, int swstatus);

        public void on_c2d_extSensorRemove(int ret, int mainchl, String mac);

        public void on_c2d_extSensorSetSubChlInfo(int ret, int mainchl, String mac, int subchl, String name, int type);

        public void on_c2d_extSensorMatch(int ret, ArrayList<item_sensorinfo> pData);
    }

    public interface OnC2dRectrlScheduleCallback {
        public void on_c2d_getRectrlScheduleCallBack(int ret, c2d_rec_schedules pData);

        public void on_c2d_setRectrlScheduleCallBack(int ret, c2d_rec_schedules pData);
    }

    public interface OnC2dLocalAlarmCallback {
        public void on_c2d_getLocalAlarmCallBack(int ret);

        public void on_c2d_setLocalAlarmCallBack(int ret, int alarm);
    }

    public interface OnC2dImageMirrorCallback {
        public void on_c2d_getImageMirrorCallBack(int ret, int mirror);

        public void on_c2d_setImageMirrorCallBack(int ret, int mirror);
    }

    public interface OnC2dAlarmCfgCallback {
        public void on_c2d_getAlarmCfgCallBack(int ret, item_alarm_cfg pCfg);

        public void on_c2d_setAlarmCfgCallBack(int ret, item_alarm_cfg pCfg);
    }

    public interface OnC2dCustomerCmdCallback {
        public void on_c2d_sendCallBack(int ret);
    }

    public interface OnC2dSDCardCallback {
        public void on_c2d_formatSdcardCallBack(int ret);

        public void on_c2d_formatSdcardProCallBack(int ret);

        public void on_c2d_getSdcardInfoCallBack(int ret, item_sdcard_info info);
    }


    public interface OnC2dUpgradeFirmwareCallback {
        public void on_c2d_UpgradeFirmwareCallBack(int ret);

        public void on_c2d_UpgradeProgressCallBack(int ret);

        public void on_c2d_DownloadResultCallBack(int ret);

        public void on_c2d_DownloadProgressCallBack(int ret);

    }

    public interface OnC2dPlaybackGetCapCallback {
        public void on_c2d_PlaybackGetCap(int ret, String info);
    }

    public interface OnC2dPlaybackGetDateListCallback {
        public void on_c2d_PlaybackGetDateList(int ret, ArrayList<PlaybackGetDateListItem> pData);
    }

    public interface OnC2dPlaybackGetMinListCallback {
        public void on_c2d_PlaybackGetMinList(int ret, ArrayList<PlaybackGetMinListItem> pData);
    }

    public interface OnC2dP2pStateCallback {
        public void on_c2d_p2pstate(String devid, int chn, int status);
    }


}
