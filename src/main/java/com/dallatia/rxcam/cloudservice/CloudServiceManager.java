/*
 * Sends account and device requests to a cloud server as JSON in HTTP POST bodies, and reports
 * each outcome to a caller-supplied Handler as a Message. One shared instance holds a single
 * HttpClient. setHandler must be called before any request method, because every request ends in
 * returnRes, which posts to that handler. Each public request method builds a JSON object with a
 * request msgid and posts it through connectService to the address built by mergeUrl. It copies
 * reply fields into a Bundle only when the reply carries the matching response msgid. The network
 * call blocks the calling thread until the server answers or fails.
 */
package com.dallatia.rxcam.cloudservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServiceManager {
    private static final String TAG = CloudServiceManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and kept for the life of the process, so all callers share one
     * client and one handler.
     */
    private static CloudServiceManager cloudServiceManager = null;
    /**
     * Default base address, used by mergeUrl only when the system property rxcam.cloud.server is
     * not set.
     */
    private String server = "http://cloud.server.example";
    /**
     * Endpoint paths are appended directly to the base address, so each must start with a slash.
     */
    private String registerUrl = "/UserManagement/register.php";
    private String loginUrl = "/UserManagement/login.php";
    private String findEmailUrl = "/UserManagement/findUserInfo.php";
    private String resetPwdUrl = "/UserManagement/resetPwd.php";
    private String queryDevUrl = "/DevManagement/queryDev.php";
    private String addDevUrl = "/DevManagement/addDev.php";
    private String modifyDevUrl = "/DevManagement/modifyDev.php";
    private String deleteDevUrl = "/DevManagement/deleteDev.php";
    /**
     * Built once in the constructor and reused for every request made through the shared instance.
     */
    private HttpClient httpClient;
    /**
     * Receives every result message. It is replaced by setHandler and must be set before any
     * request method runs.
     */
    private Handler mHandler;
    private Context mContext;

    private CloudServiceManager(Context _context) {
        // A null Context is not stored, leaving mContext null.
        if(_context != null) {
            mContext = _context;
        }
        if(httpClient == null) {
            httpClient = new HttpClientHelper().getHttpClient();
        }
    }

    /**
     * Synchronized so concurrent first calls create only one instance. Later calls return that
     * instance and ignore their Context argument.
     */
    public static synchronized CloudServiceManager getInstance(Context Context) {
        if(cloudServiceManager == null) {
            cloudServiceManager = new CloudServiceManager(Context);
        }

        return cloudServiceManager;
    }

    private String mergeUrl(String url) {
        return new StringBuffer().append(System.getProperty("rxcam.cloud.server", server)).append(url).toString();
    }

    /* 连接服务器 */
    private JSONObject connectService(JSONObject json, String url) throws Exception {
        // Returns null unless the status is 200 and a body exists. Each caller then hits a
        // NullPointerException on rev.getInt, which its catch block absorbs, so the handler gets a
        // null Bundle.
        JSONObject obj = null;
        HttpPost httpost = new HttpPost(url);
        // The body is the JSON text produced by json.toString().
        StringEntity entityBuilder = new StringEntity(json.toString());
        httpost.setEntity(entityBuilder);
        Log.e(TAG, "connectService.......................");
        HttpResponse response = httpClient.execute(httpost);
        Log.e(TAG,"**********************response="+response);
        StatusLine statusLine = response.getStatusLine();
        if (statusLine != null && statusLine.getStatusCode() == 200 && response.getEntity() != null) {
            String rev = EntityUtils.toString(response.getEntity());
            Log.e(TAG,"**********************rev length="+rev.length());
            // A body that is not a JSON object throws JSONException, which reaches the calling
            // request method's catch block.
            obj = new JSONObject(rev);
        }

        return obj;
    }

    /* Converts the devices into a JSON array for the server */
    private JSONArray assemblyCloudEyeHomeDevices(EyeHomeDevice[] eyeHomeDevices) throws JSONException {
        // Produces one JSON object per device, in input order. A null array throws in the loop,
        // and the calling method's catch block absorbs it.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        for(EyeHomeDevice edv: eyeHomeDevices) {
            jsonObject = new JSONObject();
            long indexId = edv.getIndexid();
            // An indexid of -1 leaves the key out of the object. For example, a new device with
            // indexid -1 is sent with only devid, devname, port, username and password.
            if(indexId !=-1) {
                jsonObject.put("indexid", edv.getIndexid());
            }
            jsonObject.put("devid", edv.getDdnsid());
            jsonObject.put("devname", edv.getDeviceName());
            jsonObject.put("port", edv.getDevicePort());
            jsonObject.put("username", edv.getUsrName());
            // The device password is sent as stored, unlike account passwords, which are
            // MD5-hashed before sending.
            jsonObject.put("password", edv.getUsrPassword());
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /* Parses the queried device data */
    private EyeHomeDevice[]  analyzeQueryCloudEyeHomeDevices(JSONArray jsonArray) throws JSONException {
        EyeHomeDevice[] eyeHomeDevices = null;
        // A null or empty array yields null rather than an empty array, so receivers of devinfo
        // must handle null.
        if(jsonArray != null) {
            int arraySize = jsonArray.length();
            if(arraySize > 0) {
                eyeHomeDevices = new EyeHomeDevice[arraySize];
                JSONObject jsonObj = null;
                EyeHomeDevice eyeHomeDevice = null;
                for(int i= 0; i< arraySize; i++) {
                    eyeHomeDevice = new EyeHomeDevice();
                    // A non-object element throws ClassCastException. A missing key or wrong type
                    // in the getters below throws JSONException. Either aborts the whole parse,
                    // and the caller sends a null Bundle.
                    jsonObj = (JSONObject)jsonArray.get(i);
                    eyeHomeDevice.setIndexid(jsonObj.getLong("indexid"));
                    eyeHomeDevice.setDdnsid(jsonObj.getString("devid"));
                    eyeHomeDevice.setDeviceName(jsonObj.getString("devname"));
                    eyeHomeDevice.setDevicePort(jsonObj.getInt("port"));
                    eyeHomeDevice.setUsrName(jsonObj.getString("username"));
                    String password = jsonObj.getString("password");

                    // With org.json on Android, getString returns a JSON null as the text "null",
                    // which is mapped to an empty string here. A password whose text really is
                    // null is emptied as well.
                    if(password.equals("null")){
                        password="";
                    }
                    eyeHomeDevice.setUsrPassword(password);

                    eyeHomeDevices[i] = eyeHomeDevice;
                }
            }
        }

        return eyeHomeDevices;
    }

    /* Parses the result of adding devices */
    private EyeHomeDevice[]  analyzeAddCloudEyeHomeDevices(JSONArray jsonArray) throws JSONException {
        EyeHomeDevice[] eyeHomeDevices = null;
        if(jsonArray != null) {
            int arraySize = jsonArray.length();
            if(arraySize > 0) {
                eyeHomeDevices = new EyeHomeDevice[arraySize];
                JSONObject jsonObj = null;
                EyeHomeDevice eyeHomeDevice = null;
                for(int i= 0; i< arraySize; i++) {
                    eyeHomeDevice = new EyeHomeDevice();
                    jsonObj = (JSONObject)jsonArray.get(i);
                    // Each returned device carries only the reply's result value as its indexid.
                    // All other fields keep their EyeHomeDevice defaults.
                    eyeHomeDevice.setIndexid(jsonObj.getLong("result"));
                    eyeHomeDevices[i] = eyeHomeDevice;
                }
            }
        }

        return eyeHomeDevices;
    }

    /* Parses the result of deleting devices */
    private EyeHomeDevice[]  analyzeDelCloudEyeHomeDevices(JSONArray jsonArray) throws JSONException {
        EyeHomeDevice[] eyeHomeDevices = null;
        if(jsonArray != null) {
            int arraySize = jsonArray.length();
            if(arraySize > 0) {
                eyeHomeDevices = new EyeHomeDevice[arraySize];
                JSONObject jsonObj = null;
                EyeHomeDevice eyeHomeDevice = null;
                for(int i= 0; i< arraySize; i++) {
                    eyeHomeDevice = new EyeHomeDevice();
                    jsonObj = (JSONObject)jsonArray.get(i);
                    // As with additions, only the result value is copied, into indexid.
                    eyeHomeDevice.setIndexid(jsonObj.getLong("result"));
                    eyeHomeDevices[i] = eyeHomeDevice;
                }
            }
        }

        return eyeHomeDevices;
    }

    private void returnRes(Bundle bundle, int type) {
        // The bundle may be null to signal failure. Message.getData then returns an empty Bundle,
        // so receivers can test for the msgid key.
        Message msg = mHandler.obtainMessage();
        // what identifies the operation: 1113 register, 1114 login, 1115 find e-mail, 1116 reset
        // password, 1117 query, 1118 add, 1119 modify, 1120 delete.
        msg.what = type;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /* Register account */
    public void registerAccout(String e_mail, String password) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            // Each operation pairs a request code with a response code that differs only in the
            // high byte. Here 0xC001 expects 0xF001.
            jsonObject.put("msgid", 0xC001);
            jsonObject.put("e_mail", e_mail);
            // Only the MD5 hash from AppUtil goes into the request, not the plain password.
            jsonObject.put("password", AppUtil.md5(password));
            rev = connectService(jsonObject, mergeUrl(registerUrl));
            msgid = rev.getInt("msgid");
            // Any other msgid leaves bundle null, which reports as a failure.
            if (msgid == 0xF001) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                bundle.putInt("result", rev.getInt("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so a message is posted on success, on msgid mismatch and on any
            // exception alike.
            returnRes(bundle, 1113);
        }
    }

    /* Log in */
    public void loginAccout(int type, String loginname, String password) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            jsonObject.put("msgid", 0xC002);
            // The login type is passed through unchanged, and the server interprets it together
            // with loginname.
            jsonObject.put("logintype", type);
            jsonObject.put("loginname", loginname);
            jsonObject.put("password", AppUtil.md5(password));
            rev = connectService(jsonObject, mergeUrl(loginUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF002) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                bundle.putInt("result", rev.getInt("result"));
                // The uuid from the reply is handed to the receiver alongside the result code.
                bundle.putString("uuid", rev.getString("uuid"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1114);
        }
    }

    /* Look up the account e-mail */
    public void findEmail(String email) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            jsonObject.put("msgid", 0xC003);
            // The address is sent under the key "devid", not "e_mail", and the reply returns it
            // under "e_mail".
            jsonObject.put("devid", email);
            rev = connectService(jsonObject, mergeUrl(findEmailUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF003) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                // This reply's result is read as a boolean, while the other replies use int or
                // long.
                bundle.putBoolean("result", rev.getBoolean("result"));
                bundle.putString("email", rev.getString("e_mail"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1115);
        }
    }

    /* Reset password */
    public void resetPwd(String email) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            jsonObject.put("msgid", 0xC009);
            jsonObject.put("e_mail", email);
            rev = connectService(jsonObject, mergeUrl(resetPwdUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF009) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                bundle.putInt("result", rev.getInt("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1116);
        }
    }

    /* Query devices */
    public void queryDev() {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            // The request carries only the msgid, with no user field.
            jsonObject.put("msgid", 0xC011);

            rev = connectService(jsonObject, mergeUrl(queryDevUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF011) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                bundle.putString("user", rev.getString("user"));
                // devinfo may be null when the server lists no devices. The user string is stored
                // either way.
                EyeHomeDevice[] eyeHomeDevices = analyzeQueryCloudEyeHomeDevices(rev.getJSONArray("devinfo"));
                bundle.putSerializable("devinfo", eyeHomeDevices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1117);
        }
    }

    /* Add devices */
    public void addDev(EyeHomeDevice[] eyeHomeDevices) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            jsonObject.put("msgid", 0xC00B);
            // Devices with indexid -1 are sent without an indexid key. See
            // assemblyCloudEyeHomeDevices.
            jsonObject.put("devinfo", assemblyCloudEyeHomeDevices(eyeHomeDevices));

            rev = connectService(jsonObject, mergeUrl(addDevUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF00B) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                // The parsed entries hold only the result value returned for each device.
                EyeHomeDevice[] addEyeHomeDevices = analyzeAddCloudEyeHomeDevices(rev.getJSONArray("addresult"));
                bundle.putSerializable("addresult", addEyeHomeDevices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1118);
        }
    }

    /* Modify device parameters */
    public void ModifyDev(EyeHomeDevice eyeHomeDevice) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            jsonObject.put("msgid", 0xC00C);

            // indexid is always sent here, even when it is -1, unlike the array form used by add
            // and delete.
            jsonObject.put("indexid", eyeHomeDevice.getIndexid());
            jsonObject.put("devid", eyeHomeDevice.getDdnsid());
            jsonObject.put("devname", eyeHomeDevice.getDeviceName());
            jsonObject.put("port", eyeHomeDevice.getDevicePort());
            jsonObject.put("username", eyeHomeDevice.getUsrName());
            jsonObject.put("password", eyeHomeDevice.getUsrPassword());

            rev = connectService(jsonObject, mergeUrl(modifyDevUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF00C) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                // The result is read as a long and stored with putLong, so receivers must use
                // getLong.
                bundle.putLong("result", rev.getLong("result"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1119);
        }
    }

    /* Delete devices */
    public void deleteDev(EyeHomeDevice[] eyeHomeDevices) {
        JSONObject jsonObject = new JSONObject();
        JSONObject rev = null;
        Bundle bundle = null;
        int msgid = 0;
        try {
            jsonObject.put("msgid", 0xC00D);
            // Deletion sends full device records in the same form as addition.
            jsonObject.put("devinfo", assemblyCloudEyeHomeDevices(eyeHomeDevices));

            rev = connectService(jsonObject, mergeUrl(deleteDevUrl));
            msgid = rev.getInt("msgid");
            if (msgid == 0xF00D) {
                bundle = new Bundle();
                bundle.putInt("msgid", msgid);
                // A missing delresult key throws, and the catch block then leaves bundle null.
                EyeHomeDevice[] delEyeHomeDevices = analyzeDelCloudEyeHomeDevices(rev.getJSONArray("delresult"));
                bundle.putSerializable("delresult", delEyeHomeDevices);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            returnRes(bundle, 1120);
        }
    }

    /**
     * The instance is shared, so the most recently set handler receives every later result,
     * including results of requests started earlier.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

}
