package vv.ppview;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.Locale;
import java.util.UUID;
import vv.android.params.CCommonParams;
import vv.jnilib.onviflib;
import vv.tool.gsonclass.c2s_get_cam_list;
import vv.tool.gsonclass.c2s_get_cam_new_event_list;
import vv.tool.gsonclass.c2s_get_camlist_sn;
import vv.tool.gsonclass.c2s_get_dev_firmware_info;
import vv.tool.gsonclass.c2s_get_dev_list;
import vv.tool.gsonclass.c2s_get_email_vcode;
import vv.tool.gsonclass.c2s_get_event_list;
import vv.tool.gsonclass.item_firmware_info;
import vv.tool.gsonclass.s2c_get_camlist_sn;
import vv.tool.share.CShareData;
import vv.tool.tool.tool_http;
import vv.tool.tool.tool_http_result_json;
import vv.tool.tool.tool_md5;

public class PpviewClientInterface {

    private OnRegisterCallbackListener m_register_callback = null;

    private OnCamListCallbackListener m_camlist_callback = null;
    private OnCamListExCallbackListener m_camlistEx_callback = null;

    private OnDevListCallbackListener m_devlist_callback = null;
    private OnDevListSPCallbackListener m_devlistSP_callback = null;

    private OnCamListChangeCallbackListener m_camlist_change_callback = null;

    private OnC2DCallbackListener m_c2d_callback = null;

    private OnGetDevInfoCallbackListener m_getdevinfo_callback = null;

    CShareData mSharedData = CShareData.getInstance();
    private onviflib onvif_zxy = onviflib.getInstance();


    //get_cam_list,获得设备列表
    private class get_cam_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private short  m_sn;

        get_cam_list_thread( String user ,String pass, short sn2 ){
            m_user = user;
            m_pass = pass;
            m_sn   = sn2;
        }

        public void run() {
            // A fresh random key per request; the reply is decoded with this same pkey, so it must
            // not be reused across requests or regenerated before decoding.
            String pkey = tool_md5.getMD5Str( UUID.randomUUID().toString() );
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_cam_list cl = new c2s_get_cam_list();
            cl.msg     = "c2s.get_cam_list";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;

            String pass_md5 = tool_md5.getMD5Str( m_pass );
            // The one-time key is sent only in encrypted form; the plain pkey stays local for
            // decoding the reply.
            cl.pkey_pass = onvif_zxy.c2sencrypt(pkey);
            // The signature covers the timestamp, the shared secret, the MD5 of the user password
            // and the encrypted one-time key, joined by "|" in this fixed order; reordering fields
            // or changing the separator changes the key the server must reproduce.
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.pkey_pass  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                Log.e("DEBUG", ret.jsonstr);
                //处理json
                String devlist = decode_cam_list(ret.jsonstr ,pkey );
                Log.e("DEBUG", devlist);
                // Both list listeners receive the same decoded text; only the first one also gets
                // the caller's sequence number back.
                if ( m_camlist_callback != null )
                    m_camlist_callback.on_camlist_callback( ret.result ,devlist ,m_sn);

                if ( m_camlistEx_callback != null )
                    m_camlistEx_callback.on_camlist_callback( ret.result ,  devlist );
            }
            else
            {
                if ( m_camlist_callback != null )
                    m_camlist_callback.on_camlist_callback( ret.result, null , m_sn);

                if ( m_camlistEx_callback != null )
                    m_camlistEx_callback.on_camlist_callback( ret.result, null );
            }


        }

    }

    private class get_cam_new_event_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private String m_camId;
        private String m_eventId;
        get_cam_new_event_list_thread( String user ,String pass , String camId, String eventId){
            m_user = user;
            m_pass = pass;
            m_camId  = camId;
            m_eventId = eventId;

        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_cam_new_event_list cl = new c2s_get_cam_new_event_list();
            cl.msg        = "c2s.get_cam_new_event_list";
            cl.timestamp  = ts;
            cl.app_key    = mSharedData.m_appkey;
            cl.user       = m_user;
            cl.cam_id         = m_camId;
            cl.event_id = m_eventId;

            String pass_md5 = tool_md5.getMD5Str( m_pass );

            // Unlike the list requests, this signature has no encrypted key; camera id and event
            // id are appended instead, and the server's check depends on this exact order.
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.cam_id + "|" + cl.event_id  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                String ret_jsonstr  = ret.jsonstr;

                if ( onC2sGetCamNewEventList != null )
                    onC2sGetCamNewEventList.on_c2s_get_cam_new_event_list( ret.result ,  ret_jsonstr);
            }
            else
            {
                if ( onC2sGetCamNewEventList != null )
                    onC2sGetCamNewEventList.on_c2s_get_cam_new_event_list(ret.result , null);
            }


        }

    }

    //get_camlist_sn
    private class get_camlist_sn_thread implements Runnable {

        private String m_user;
        private String m_pass;

        get_camlist_sn_thread( String user ,String pass ){
            m_user = user;
            m_pass = pass;
        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_camlist_sn cl = new c2s_get_camlist_sn();
            cl.msg     = "c2s.get_camlist_sn";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;

            String pass_md5 = tool_md5.getMD5Str( m_pass );

            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                s2c_get_camlist_sn  s2c  = gson.fromJson( ret.jsonstr,s2c_get_camlist_sn.class );
                short sn_val;
                // A missing or unparsable body gives -1, the same value sent on HTTP failure, so
                // listeners treat -1 as "no sequence number".
                if ( s2c == null )
                    sn_val = -1;
                else
                    sn_val = s2c.sn;

                // The status passed is the literal 200, which equals ret.result on this branch.
                if ( m_camlist_change_callback != null )
                    m_camlist_change_callback.on_camlist_sn_callback( 200, sn_val );
            }
            else
            {
                if ( m_camlist_change_callback != null )
                    m_camlist_change_callback.on_camlist_sn_callback( ret.result, (short)-1 );
            }


        }

    }



    //get_event_list
    private OnC2sGetEventListCallback onC2sGetEventList = null;
    private class get_event_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private String m_eventId;
        private int   m_getCount;

        get_event_list_thread( String user ,String pass, String eventId, int getCount){
            m_user = user;
            m_pass = pass;
            m_eventId = eventId;
            m_getCount = getCount;
        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_event_list cl = new c2s_get_event_list();
            cl.msg        = "c2s.get_event_list";
            cl.timestamp  = ts;
            cl.app_key    = mSharedData.m_appkey;
            cl.user       = m_user;
            cl.event_id = m_eventId;
            cl.items_count = m_getCount;

            String pass_md5 = tool_md5.getMD5Str( m_pass );

            // items_count is appended as its decimal text, so the server must format the count the
            // same way for the key to match.
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.event_id + "|" + cl.items_count  );


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );

            if ( ret.result == 200 )
            {
                String ret_jsonstr  = ret.jsonstr;
                // Logging and the callback run only when a listener is set; with no listener the
                // reply is dropped.
                if ( onC2sGetEventList != null ) {
                    Log.e("DEBUG", ret_jsonstr);
                    // The requested event id is passed back so the listener can match replies to
                    // overlapping requests.
                    onC2sGetEventList.on_c2s_get_event_list(ret.result, ret_jsonstr,m_eventId);
                }
            }
            else
            {
                if ( onC2sGetEventList != null )
                    onC2sGetEventList.on_c2s_get_event_list(ret.result, null, m_eventId);
            }

        }

    }

    private OnC2sGetCamNewEventListCallback  onC2sGetCamNewEventList = null;

    private class get_dev_list_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private Object m_obj;

        get_dev_list_thread( String user ,String pass, Object obj ){
            m_user = user;
            m_pass = pass;
            m_obj  = obj;
        }

        public void run() {
            String pkey = tool_md5.getMD5Str( UUID.randomUUID().toString() );
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_dev_list cl = new c2s_get_dev_list();
            cl.msg     = "c2s.get_dev_list";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;
            String pass_md5 = tool_md5.getMD5Str( m_pass );
            cl.pkey_pass = onvif_zxy.c2sencrypt(pkey);
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.pkey_pass  );

            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );
            if ( ret.result == 200 )
            {
                // Here decoding is skipped when no listener is set, whereas the SP variant always
                // decodes.
                if ( m_devlist_callback != null ) {
                    //处理json
                    String devlist = decode_dev_list(ret.jsonstr, pkey);
                    m_devlist_callback.on_devlist_callback(ret.result, devlist, m_obj);
                }
            }
            else {
                if ( m_devlist_callback != null ) {
                    m_devlist_callback.on_devlist_callback(ret.result, null, m_obj);
                }
            }
        }

    }

    private class get_dev_list_sp_thread implements Runnable {

        private String m_user;
        private String m_pass;
        private Object m_obj;

        get_dev_list_sp_thread( String user ,String pass, Object obj ){
            m_user = user;
            m_pass = pass;
            m_obj  = obj;
        }

        public void run() {
            String pkey = tool_md5.getMD5Str( UUID.randomUUID().toString() );
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_dev_list cl = new c2s_get_dev_list();
            // Same request class as get_dev_list, distinguished only by the msg name, which is
            // also part of the signed key.
            cl.msg     = "c2s.get_dev_list_sp";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = m_user;
            String pass_md5 = tool_md5.getMD5Str( m_pass );
            cl.pkey_pass = onvif_zxy.c2sencrypt(pkey);
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5 + "|" + cl.pkey_pass  );

            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );
            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );
            if ( ret.result == 200 )
            {
                //处理json
                String devlist = decode_dev_list_sp(ret.jsonstr, pkey);
                if ( m_devlistSP_callback != null ) {
                    m_devlistSP_callback.on_devlistSP_callback(ret.result, devlist, m_obj);
                }
            }
            else {
                if ( m_devlistSP_callback != null ) {
                    m_devlistSP_callback.on_devlistSP_callback(ret.result, null, m_obj);
                }
            }
        }

    }


    private class get_dev_firmware_info_thread implements Runnable {

        String username;
        String m_pass;
        String devid;

        public get_dev_firmware_info_thread(String name, String pass, String devid) {
            username = name;
            m_pass = pass;
            this.devid=devid;
        }

        public void run() {
            long   ts;

            ts = System.currentTimeMillis()/1000;

            c2s_get_dev_firmware_info cl = new c2s_get_dev_firmware_info();
            cl.msg     = "c2s.get_dev_firmware_info";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.user    = username;
            cl.dev_id=devid;
            String pass_md5 = tool_md5.getMD5Str( m_pass );

            // The device id is the last signed field and must match cl.dev_id exactly.
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + pass_md5+ "|" + cl.dev_id);


            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            tool_http_result_json ret = tool_http.PostJsonReq_json( json_text );
            // Stays null unless the request returned 200; the listener is called in both cases and
            // must handle a null info.
            item_firmware_info info_firm=null;
            if ( ret.result == 200 )
            {
                info_firm  = gson.fromJson( ret.jsonstr,item_firmware_info.class );
            }

            if ( onC2sGetDevFirmwareInfoCallback != null )
                onC2sGetDevFirmwareInfoCallback.c2s_get_dev_firmwareInfo(ret.result ,devid,info_firm);

        }

    }

    private OnC2sGetDevFirmwareInfoCallback onC2sGetDevFirmwareInfoCallback=null;



    private class get_devinfo_thread implements Runnable {

        private long    m_connector;
        private String  m_dev_user;
        private String  m_dev_pass;
        private String  m_sess;
        private int     m_type;

        get_devinfo_thread(long connector,String dev_user,String dev_pass,String sess,int type){
            m_connector = connector;
            m_dev_user  = dev_user;
            m_dev_pass  = dev_pass;
            m_sess      = sess;
            m_type      = type;
        }

        public void run() {

            String json = null;
            CCommonParams pp = new CCommonParams();
            // Fixed 20 KB buffer for the device info reply; pp.len gives the number of bytes
            // actually written.
            byte[] bin = new byte[20*1024];

            Log.e("DEBUG","start ----------getdevinfo");
            int ret = onvif_zxy.getdevinfo(m_connector,m_dev_user,m_dev_pass,pp,bin);
            Log.e("DEBUG","end ----------getdevinfo    Res = "+ ret + "   m_type "+ m_type);

            if ( ret == 200 )
            {
                // Bytes are decoded with the platform default charset and only up to pp.len; json
                // stays null on any non-200 result.
                json = new String( bin,0,pp.len);
            }

            // type 0 reports to the C2D listener, type 1 to the get-devinfo listener
            if ( m_type == 0 ) {

                if (m_c2d_callback != null )
                    m_c2d_callback.on_get_devinfo_callback(ret, m_sess, json);
            }
            else if ( m_type == 1  ) {
                if ( m_getdevinfo_callback != null )
                    m_getdevinfo_callback.on_get_devinfo_callback(ret, m_sess, json);

            }


        }

    }

    private class get_email_vcode_thread implements Runnable {

        private String email;
        private int isCheckExist = 0;

        /**
         * The flag is sent as 0 or 1 rather than a boolean.
         */
        get_email_vcode_thread(boolean checkexist,String email0){
            if ( checkexist == false )
                isCheckExist = 0;
            else
                isCheckExist = 1;
            email = email0;
        }

        public void run() {

            long   ts;
            ts = System.currentTimeMillis()/1000;

            c2s_get_email_vcode cl = new c2s_get_email_vcode();
            cl.msg     = "c2s.get_email_vcode";
            cl.timestamp = ts;
            cl.app_key = mSharedData.m_appkey;
            cl.email    = email;
            cl.checkexist = isCheckExist;
            // This request has no user or password; the key signs only the message name, app key,
            // timestamp, shared secret and email.
            cl.key       = tool_md5.getMD5Str( cl.msg + "|" + cl.app_key + "|" + ts + "|" + mSharedData.m_pass + "|" + cl.email  );

            // Only a "zh" default language selects the Chinese mail; every other locale gets
            // English.
            if ( Locale.getDefault().getLanguage().equals("zh") ){
                cl.lang = "zh_cn";
            }
            else{
                cl.lang = "en";
            }

            Gson gson = new GsonBuilder().create();
            String json_text = gson.toJson( cl );

            // Only the integer status is returned; the listener receives no reply body.
            int ret_result = tool_http.PostJsonReq_int(json_text);

            if ( m_register_callback != null )
                m_register_callback.on_get_email_vcode_callback( ret_result );

        }

    }

}
