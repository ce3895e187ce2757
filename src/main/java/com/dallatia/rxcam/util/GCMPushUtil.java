/*
 * Keeps a push server's record of which device push ids are bound to this phone's Firebase token
 * in step with the local device database. Requests go out through PpviewHTTPSInterface, and every
 * reply arrives in C2sPusherCallback, which acts on the reply's api name. Add and remove calls
 * store the caller's bundle in retIntent, so that the reply can be broadcast locally as a success
 * or failure intent carrying those extras; the callback then clears retIntent. syncVVPushDev asks
 * for the server list under the token stored in preferences. When that list arrives, syncPushDev
 * reports each local push device's bind state and removes server entries that have no local
 * device.
 */
package com.dallatia.rxcam.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.viewdata.PushListResultBean;

import java.util.ArrayList;
import java.util.List;

import vv.ppview.PpviewHTTPSInterface;
import vv.tool.c2sgsonclass.HTTPSRet;
import vv.tool.c2sgsonclass.RelationUpdateBean;

public class GCMPushUtil {
    private static final String TAG = GCMPushUtil.class.getSimpleName();

    private static final String push_svr = "notify-service.example";
    private static final Integer svr_port = 443;

    private static String push_key;
    private static String push_pass;

    //SP中的token
    private String pushtoken_sp;
    private String phoneName;

    /**
     * Last device list received in a GET_DEVICE_LIST reply, replaced as a whole on each such
     * reply.
     */
    ArrayList<RelationUpdateBean.Devices> deviceList = new ArrayList<>();

    private Handler handler;
    private Context context;
    private PpviewHTTPSInterface ppviewHTTPSInterface;
    private Gson gson;
    private Intent retIntent;

    public static final String ADD_DEVICE = "push.relation.do_add";
    public static final String REMOVE_DEVICE = "push.relation.do_remove";
    public static final String GET_DEVICE_LIST = "push.relation.do_get_list";
    public static final String UPDATE_DEVICE_LIST = "push.relation.do_update";

    /**
     * Names of the api field in server replies, used as switch labels in the callback.
     */
    private int actionType = -1;

    public GCMPushUtil(Context context) {
        this.context = context;
        gson = new Gson();
        initPPviewHTTPSInterface();

        getPhoneName();
    }

    public GCMPushUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        gson = new Gson();
        initPPviewHTTPSInterface();

        getPhoneName();
    }

    /**
     * Uses the Bluetooth adapter name as the phone name sent with add requests. phoneName stays
     * null on hardware with no adapter.
     */
    private void getPhoneName() {
        BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
        if (myDevice != null)
            phoneName = myDevice.getName();
    }

    private void initPPviewHTTPSInterface() {
        ppviewHTTPSInterface = new PpviewHTTPSInterface();
        ppviewHTTPSInterface.SetOnC2sPusherCallback(C2sPusherCallback);
        ppviewHTTPSInterface.setCer(null);
        // Server credentials come from the app meta-data keys GCMPUSH_APP_KEY and
        // GCMPUSH_APP_PASS, looked up through Utils.getMetaValue.
        ppviewHTTPSInterface.setSvr(push_svr, svr_port, Utils.getMetaValue(context, "GCMPUSH_APP_KEY"), Utils.getMetaValue(context, "GCMPUSH_APP_PASS"));
        Log.e("TAG", "================>>GCMPUSH_APP_KEY: " + Utils.getMetaValue(context, "GCMPUSH_APP_KEY"));
    }

    PpviewHTTPSInterface.OnC2sPusherCallback C2sPusherCallback = new PpviewHTTPSInterface.OnC2sPusherCallback() {
        @Override
        public void on_c2s_pusher_relation_callback(HTTPSRet result) {
            // The reply JSON picks the branch, but success is judged below by result.code from the
            // HTTPSRet, not by resultBean.code.
            PushListResultBean resultBean = gson.fromJson(result.retJson, PushListResultBean.class);
            Log.e("TAG", "=============>> on_c2s_pusher_relation_callback  context: " + context);
            Log.e("TAG", "=============>> on_c2s_pusher_relation_callback  resultBean: " + resultBean);
            if (resultBean != null) {
                Log.e("TAG", "========>> resultBean.api: " + resultBean.api);
                Log.e("TAG", "========>> resultBean.code: " + resultBean.code);

                Log.e("TAG", "========>> phoneName: " + phoneName);

                Log.e("TAG", "========>> getToken: " + FirebaseInstanceId.getInstance().getToken());

                switch (resultBean.api) {
                    case ADD_DEVICE:
                        // BIND_END is broadcast for every add reply, even one with no pending
                        // retIntent. The pending intent then reports success for codes 10000 or
                        // 10001 and failure for any other code.
                        Intent bindIntent = new Intent();
                        bindIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_END");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(bindIntent);
                        if (retIntent != null) {
                            if (result.code == 10000 || result.code == 10001)
                                retIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
                            else
                                retIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(retIntent);
                        }
                        break;
                    case REMOVE_DEVICE:
                        // Unlike the add branch, UNBIND_END is sent only when a remove is pending.
                        // Codes 10000 or 11104 count as success.
                        if (retIntent != null) {
                            Intent unbindIntent = new Intent();
                            unbindIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_END");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(unbindIntent);
                            if (result.code == 10000 || result.code == 11104)
                                retIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
                            else
                                retIntent.setAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(retIntent);
                        }
                        break;
                    case GET_DEVICE_LIST:

                        Log.e("TAG", "============>> GET_DEVICE_LIST");

                        deviceList = getUpdateDeviceList(resultBean.cam_info);
                        // Only a list reply triggers reconciliation, so syncPushDev always works
                        // on the list just received.
                        syncPushDev();

                        break;
                    case UPDATE_DEVICE_LIST:
                        break;
                    default:
                        break;
                }
            }
            // Cleared after every reply, including one that could not be parsed, so a later reply
            // cannot reuse a stale pending intent.
            retIntent = null;
        }
    };

    /**
     * Copies each server entry into an update bean one to one, in the same order: dev_id, chl_id,
     * and cam_name as name.
     */
    private ArrayList<RelationUpdateBean.Devices> getUpdateDeviceList(ArrayList<PushListResultBean.Device> cam_info) {
        ArrayList<RelationUpdateBean.Devices> tempDeviceList = new ArrayList<>();

        RelationUpdateBean.Devices device1;
        for (PushListResultBean.Device device : cam_info) {
            device1 = new RelationUpdateBean.Devices();
            device1.dev_id = device.dev_id;
            device1.chl_id = device.chl_id;
            device1.name = device.cam_name;
            tempDeviceList.add(device1);
        }
        return tempDeviceList;
    }

    /**
     * Example: if the server lists A, B and C, and the only local device with push on and push
     * type 3 has id B, then B is broadcast as BIND_SUCCESSFUL, and A and C are each sent a remove
     * request.
     */
    private void syncPushDev() {
        //服务器pushid列表
        List<String> pushIDList = new ArrayList<>();
        for (RelationUpdateBean.Devices device : deviceList)
            pushIDList.add(device.dev_id);

        List<String> pushIDLocalList = new ArrayList<>();
        //本地pushid列表
        if (context != null) {
            EyeHomeDevice[] devices = DevicesManager.getInstance(context).getAllDevices();
            if (devices != null) {
                for (int i = 0; i < devices.length; i++) {
                    EyeHomeDevice device = devices[i];
                    // Only devices with push on and a push type of 3 count as local entries; all
                    // other devices neither get a broadcast nor protect a server entry from
                    // removal.
                    if (device != null && device.isUsedPush() && device.getPushType() == 3) {
                        String pushId = device.getPushId();
                        Log.e("TAG", i + "  ===============>> pushId: " + pushId);
                        pushIDLocalList.add(pushId);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("pushid", pushId);
                        bundle.putInt("pushtype", device.getPushType());
                        bundle.putString("devicename", device.getDeviceName());
                        bundle.putInt("dvrId", device.getDvrId());
                        if (pushIDList.contains(pushId))
                            intent.setAction("com.dallatia.intent.action.DEVICE_BIND_SUCCESSFUL");
                        else
                            intent.setAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
                        intent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                }
            }
        }

        ArrayList<String> newList = new ArrayList<>(pushIDList);
        // removeAll drops every occurrence of each local id, so the ids that remain are the server
        // ones with no local device.
        newList.removeAll(new ArrayList<>(pushIDLocalList));

        //需要从服务器删掉的pushid列表
        ArrayList<String> unBindPushIDList = newList;
        for (String unBindPushID : unBindPushIDList) {
            Log.e("TAG", "=========>> unBindPushID: " + unBindPushID);
            // If pushtoken_sp is empty, removePushDeviceByToken returns at once and no removals
            // are sent.
            removePushDeviceByToken(pushtoken_sp, unBindPushID);
        }
    }


    //将pushid添加进服务器
    public void addPushDevice(Bundle bundle) {
        // retIntent is built before the token check, so the failure broadcast below also carries
        // the caller's extras.
        retIntent = new Intent();
        retIntent.putExtras(bundle);

        Log.e(TAG, "=================>> getToken: " + FirebaseInstanceId.getInstance().getToken());

        // Without a usable Firebase token, the request ends locally: BIND_END, then BIND_FAIL, and
        // nothing is sent to the server.
        if (FirebaseInstanceId.getInstance().getToken() == null || TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
            Intent intent = new Intent();
            intent.setAction("com.dallatia.intent.action.DEVICE_BIND_END");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            retIntent.setAction("com.dallatia.intent.action.DEVICE_BIND_FAIL");
            LocalBroadcastManager.getInstance(context).sendBroadcast(retIntent);
            return;
        }

        // A bundle with no "pushid" sends an empty id.
        String pushId = bundle.getString("pushid", "");
        Log.e("TAG", "===============>> pushId: " + pushId);
        ppviewHTTPSInterface.c2s_pusher_relation_add(FirebaseInstanceId.getInstance().getToken(), pushId, 0, phoneName);
    }

    /**
     * Returns the field itself; each list reply swaps in a new list rather than changing this one.
     */
    public ArrayList<RelationUpdateBean.Devices> getDeviceList() {
        return deviceList;
    }

    public void removePushDevice(Bundle bundle) {
        // With a null bundle or null token, the method returns without setting retIntent, so no
        // unbind result is broadcast later.
        if (bundle == null || FirebaseInstanceId.getInstance().getToken() == null)
            return;


        if (FirebaseInstanceId.getInstance().getToken() != null && !TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
            String pushId = bundle.getString("pushid", "");
            ppviewHTTPSInterface.c2s_pusher_relation_remove(FirebaseInstanceId.getInstance().getToken(), pushId, 0);
        }
        // Stores the bundle so that the REMOVE_DEVICE branch of the callback can broadcast the
        // outcome with the caller's extras.
        retIntent = new Intent();
        retIntent.putExtras(bundle);
    }

    public void removePushDeviceByToken(String pushToken, String pushID) {
        if (TextUtils.isEmpty(pushToken) || TextUtils.isEmpty(pushID))
            return;

        ppviewHTTPSInterface.c2s_pusher_relation_remove(FirebaseInstanceId.getInstance().getToken(), pushID, 0);
    }

    /**
     * Example on first run: the stored token is "", so no list is requested. "" differs from the
     * current token, but updateVVPushDev returns early on an empty token, and then the current
     * token is saved for the next sync.
     */
    public void syncVVPushDev() {
        if (context == null)
            return;
        pushtoken_sp = context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("pushtoken", "");

        Log.e("TAG", "syncVVPushDev =======>> pushtoken_sp: " + pushtoken_sp);

        Log.e("TAG", "syncVVPushDev =======>> getToken: " + FirebaseInstanceId.getInstance().getToken());

        if (!(TextUtils.isEmpty(pushtoken_sp) || TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken()))) {
            ppviewHTTPSInterface.c2s_pusher_relation_getList(pushtoken_sp, 1, 10000);
        }

        // When the token has changed, the relations under the old token are replaced with an empty
        // list before the new token is stored.
        if (!pushtoken_sp.equals(FirebaseInstanceId.getInstance().getToken())) {
            //更新pushtokenId
            updateVVPushDev(pushtoken_sp, new ArrayList<RelationUpdateBean.Devices>());
            context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("pushtoken", FirebaseInstanceId.getInstance().getToken()).commit();
        }
    }

    /**
     * An empty token sends nothing. Otherwise the server entry for that token is given the
     * supplied device list.
     */
    public void updateVVPushDev(String updatePushToken, ArrayList<RelationUpdateBean.Devices> deviceList) {
        if (TextUtils.isEmpty(updatePushToken))
            return;
        ppviewHTTPSInterface.c2s_pusher_relation_update(updatePushToken, deviceList);
    }


}
