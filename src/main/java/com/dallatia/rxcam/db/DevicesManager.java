/*
 * Keeps the app's in-memory list of EyeHomeDevice entries and drives their login, logout and
 * channel-status refresh through the SCDevice singleton. Logins run on background threads:
 * deviceLogin picks an address (resolving it over HTTP when p2pType is 0), stamps the device with
 * a time flag and calls scDevice.loginDevice. Results come back asynchronously through
 * viewInfoUpdate, which drops reports whose dwUser differs from that flag and forwards the rest to
 * the add-device and play Handlers or to the internal ProcessHandler. ProcessHandler does the
 * post-login work: it loads the login response, updates DBhelper, starts push registration and
 * rebuilds per-channel ability data, while LocalBroadcastManager intents announce each state
 * change.
 */
package com.dallatia.rxcam.db;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.example.gooanliansdk.SydeFenClient;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.DDNSHttpQuery;
import com.dallatia.rxcam.util.DataObserver;
import com.dallatia.rxcam.viewdata.ChannelAbility;
import com.dallatia.rxcam.viewdata.ConfLiveData;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;
import com.dallatia.rxcam.viewdata.DevAbility;
import com.dallatia.rxcam.viewdata.DevChnInfoData;
import com.dallatia.rxcam.viewdata.DevStatRptData;
import com.dallatia.rxcam.viewdata.PushInfoData;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives native events as a DataUpdater observer and P2P tunnel results as a SydeFenClient
 * callback; both paths end up in the same device list and handlers.
 */
public class DevicesManager implements DataObserver, SydeFenClient.SydeFenCallBack{
	
	private static final String TAG = DevicesManager.class.getSimpleName();
	/**
	 * Lazily created by getInstance; the Context passed on the first call is the one kept for the
	 * life of the process.
	 */
	private static DevicesManager devicesManager = null;
	/**
	 * Add, replace and remove methods hold the instance lock, but several lookups read without it.
	 * insertDevice and getAllDevices leave it in ascending dvrId order; insertDevices keeps the
	 * order of the array it is given.
	 */
	private List<EyeHomeDevice> devicesList = new ArrayList<EyeHomeDevice>();
	public SCDevice scDevice = null;
	/**
	 * Set by setAddDevHandler and null while no screen listens; every send first checks for null,
	 * so messages for it are simply dropped when it is absent.
	 */
	private Handler addDevHandler = null; 
	private Handler localHandler = null;
	private Handler playHandler = null;
	private DBhelper mDBhelper;
	private Context mContext;
	
	/**
	 * The context is stored only when non-null. The constructor also initialises SCDevice and
	 * registers with DataUpdater, so native events reach viewInfoUpdate from this point on.
	 */
	private DevicesManager(Context context) {
		if(context != null){
			this.mContext = context;
		}
		scDevice = SCDevice.getInstance();
		scDevice.init();
		if(mDBhelper == null){
			mDBhelper = DBhelper.getInstance(context);
		}
		// Handler is built without an explicit Looper, so it binds to the Looper of the thread
		// calling getInstance first; that thread must have one, or Android's Handler constructor
		// throws.
		localHandler = new ProcessHandler(this);
		DataUpdater.getInstance().registerObserver(this);
	}
	
	/**
	 * Synchronized so that concurrent first calls still create a single instance; later calls
	 * ignore their context argument.
	 */
	public static synchronized DevicesManager getInstance(Context context) {
		if (devicesManager == null) {
			devicesManager = new DevicesManager(context);
		}
		return devicesManager;
	}
	
	/**
	 * Orders devices by ascending dvrId by subtracting the ids, e.g. dvrIds 3 and 7 give 3 - 7 =
	 * -4, so 3 sorts first.
	 */
	Comparator<EyeHomeDevice> comparator = new Comparator<EyeHomeDevice>(){  
        public int compare(EyeHomeDevice s1, EyeHomeDevice s2) {  
        	return (s1.getDvrId() - s2.getDvrId());
        }  
	};  
	
	/**
	 * A dvrId that is no longer in the list counts as deleted; the login paths use this to abandon
	 * work for a device removed while they ran.
	 */
	private boolean checkDeviceIsDel(int dvrId){
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrId);
		if (eyeHomeDevice == null) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Fetches channel names on a new thread and stores them on the device. AppUtil.getDeviceType
	 * -1 skips the work, type 0 reads the ConfLiveData list and any other type reads the
	 * ConfNVRLiveData list. A null list leaves the current names untouched.
	 */
	private void getChannelName(final EyeHomeDevice eyeHomeDevice){
		new Thread(){
			public void run() {
				
				int decviceType = AppUtil.getDeviceType(eyeHomeDevice);
				Log.e(TAG, "============>> decviceType: " + decviceType);
				if (decviceType != -1) {
					if (decviceType == 0) {
						ArrayList<ConfLiveData> confLiveDataList = getConfLiveDataList(eyeHomeDevice);
						if(confLiveDataList != null){
							int listSize = confLiveDataList.size();
							// One slot per returned entry; a null entry leaves its slot null
							// rather than shifting later names down.
							String[] arr = new String[listSize];
							for (int i = 0; i < listSize; i++) {
								ConfLiveData confLiveData = confLiveDataList.get(i);
								if (confLiveData != null) {
									arr[i] = AppUtil.byteToUTF8Str(confLiveData.getChannelName());
								}
								Log.e(TAG, i +"  =====11=====>> channelName: " + arr[i]);	
							}
							eyeHomeDevice.setChannelNameArr(arr);
						}
					}else {
						ArrayList<ConfNVRLiveData> confNVRLiveDataList = getNVRConfiLiveDataList(eyeHomeDevice);
						if(confNVRLiveDataList != null){
							int listSize = confNVRLiveDataList.size();
							String[] arr = new String[confNVRLiveDataList.size()];

							for (int i = 0; i < confNVRLiveDataList.size(); i++) {
								ConfNVRLiveData confLiveData = confNVRLiveDataList.get(i);
								if (confLiveData != null) {
									arr[i] = AppUtil.byteToUTF8Str(confLiveData.getChnName());
								}

								Log.e(TAG, i +"  =====22=====>> channelName: " + arr[i]);

							}
							eyeHomeDevice.setChannelNameArr(arr);
						}
					}
				}
			}
		}.start();
		
	}
	
	/**
	 * Returns the list only when initLiveParameter reports a positive count for the dvrId; a null
	 * device, missing SCDevice or count of 0 or below yields null.
	 */
	private ArrayList<ConfLiveData> getConfLiveDataList(EyeHomeDevice eyeHomeDevice){
		
		if (eyeHomeDevice != null) {
			int dvrId = eyeHomeDevice.getDvrId();
			if(scDevice !=null){
				int initNum = scDevice.initLiveParameter(dvrId);
				if (initNum > 0) {
					ArrayList<ConfLiveData>  confLiveDataList = scDevice.getConfLiveDataList(dvrId);
					return confLiveDataList;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same gate as getConfLiveDataList but through initNVRLiveParameter, and asks SCDevice for as
	 * many entries as the device's current channel count.
	 */
	private ArrayList<ConfNVRLiveData> getNVRConfiLiveDataList(EyeHomeDevice eyeHomeDevice){
		
		if (eyeHomeDevice != null) {
			int dvrId = eyeHomeDevice.getDvrId();
			if(scDevice !=null){
				int initNum = scDevice.initNVRLiveParameter(dvrId);
				if (initNum > 0) {
					ArrayList<ConfNVRLiveData>  confNVRLiveDataList = scDevice.getNVRConfLiveDataList(dvrId, eyeHomeDevice.getChannelNum());
					return confNVRLiveDataList;
				}
			}
		}
		return null;
	}

	/**
	 * Null is ignored and duplicates are not checked; the whole list is re-sorted after each add
	 * so it stays in dvrId order.
	 */
	public synchronized void insertDevice(EyeHomeDevice eyeHomeDevice) {
		if (eyeHomeDevice == null)
			return;
		devicesList.add(eyeHomeDevice);
		Collections.sort(devicesList,comparator);
	}

	/**
	 * Replaces the entire list with the array's elements in their given order; a null array leaves
	 * the list unchanged, while an empty one clears it.
	 */
	public synchronized void insertDevices(EyeHomeDevice[] eyeHomeDevice) {
		if (eyeHomeDevice == null)
			return;
		devicesList.clear();
		for(int i = 0; i < eyeHomeDevice.length; i++ ){
			devicesList.add(eyeHomeDevice[i]);
		}
	}


	/**
	 * Removal goes by EyeHomeDevice.equals; a device not in the list leaves it unchanged.
	 */
	public synchronized void deleteDevices(EyeHomeDevice eyeHomeDevice) {
		devicesList.remove(eyeHomeDevice);
	}
	
	public synchronized void deleteAllDevices() {
		devicesList.clear();
	}
	
	/**
	 * Linear scan returning the index of the first matching dvrId, or -1 when none matches.
	 */
	public int getEyeHomeDeviceInPos(int dvrId){
		int listSize = devicesList.size();
		for (int i = 0; i < listSize; i++) {
			if (devicesList.get(i).getDvrId() == dvrId) 
				return i;
		}
		return -1;
	}

	/**
	 * Returns the first device whose name equals devName. Each stored device's name is
	 * dereferenced, so every entry needs a non-null name.
	 */
	public EyeHomeDevice getEyeHomeDeviceByDevName(String devName) {
		EyeHomeDevice eyeHomeDevice;
		int listSize = devicesList.size();
		for (int i = 0; i < listSize; i++) {
			eyeHomeDevice = devicesList.get(i);
			if (eyeHomeDevice.getDeviceName().equals(devName)) {
				return eyeHomeDevice;
			}
		}
		return null;
	}

	/**
	 * Matching ignores letter case; as with the name lookup, each stored device's MAC string is
	 * dereferenced directly.
	 */
	public EyeHomeDevice getEyeHomeDeviceByMacAddr(String macAddr) {
		EyeHomeDevice eyeHomeDevice;
		int listSize = devicesList.size();
		for (int i = 0; i < listSize; i++) {
			eyeHomeDevice = devicesList.get(i);
			if (eyeHomeDevice.getMacAddr().equalsIgnoreCase(macAddr))
				return eyeHomeDevice;
		}
		return null;
	}

	/**
	 * Stored entries with a null DDNS id are skipped, so a null argument never matches.
	 */
	public EyeHomeDevice getEyeHomeDeviceByDDNSID(String dDNSID) {
		EyeHomeDevice eyeHomeDevice;
		int listSize = devicesList.size();
		for (int i = 0; i < listSize; i++) {
			eyeHomeDevice = devicesList.get(i);
			if (eyeHomeDevice.getDdnsid() != null && eyeHomeDevice.getDdnsid().equals(dDNSID))
				return eyeHomeDevice;
		}
		return null;
	}

	/**
	 * Synchronized so the scan does not interleave with insert or delete calls; returns the first
	 * match or null.
	 */
	public synchronized EyeHomeDevice getEyeHomeDeviceByDvrID(int dvrId) {
		EyeHomeDevice eyeHomeDevice;
		int listSize = devicesList.size();
		for (int i = 0; i < listSize; i++) {
			eyeHomeDevice = devicesList.get(i);
			if (eyeHomeDevice.getDvrId() == dvrId) {
				return eyeHomeDevice;
			}	
		}
		return null;
	}


	/**
	 * Used by onCreateCallBack, whose uuid is compared with each device's push id; entries with a
	 * null push id are skipped.
	 */
	public EyeHomeDevice getEyeHomeDeviceByPushID(String pushID) {
		EyeHomeDevice eyeHomeDevice;
		int listSize = devicesList.size();
		for (int i = 0; i < listSize; i++) {
			eyeHomeDevice = devicesList.get(i);
			if (eyeHomeDevice.getPushId() != null && eyeHomeDevice.getPushId().equals(pushID))
				return eyeHomeDevice;
		}
		return null;
	}

	/**
	 * Out-of-range positions, including negative ones, return null instead of throwing.
	 */
	public EyeHomeDevice getEyeHomeDeviceByPosition(int pos) {
		if (pos < 0 || pos >= devicesList.size())
			return null;
		return devicesList.get(pos);
	}

	/**
	 * Sorts the shared list in place, then copies it into a new array. An empty list returns null,
	 * not an empty array, so callers must check for null.
	 */
	public synchronized EyeHomeDevice[] getAllDevices() {

		int listSize = devicesList.size();
		if (listSize > 0)
		{
			Collections.sort(devicesList,comparator);
			EyeHomeDevice[] eyeHomeDevices = new EyeHomeDevice[listSize];
			for (int i = 0; i < listSize; i++) {
				eyeHomeDevices[i] = devicesList.get(i);
			}
			return eyeHomeDevices;
		}
		return null;
	}

	/*deviceLogin Logout*/

	public int deviceLogin(EyeHomeDevice eyeHomeDevice) {
		// Blocking login for one device, meant for a background thread (loginDev,
		// loginDevAgainByDvrId). It returns -1 for a null device, a stop request during address
		// resolution, or a device deleted meanwhile, and otherwise returns what SCDevice returns.
		// While it runs, loginThreadRunning is true so another caller can ask it to quit through
		// loginThreadStop.
		if(eyeHomeDevice == null)
			return -1;
		
		//display tips
		if (addDevHandler != null) {
			// Code 602 carries a PlayInfo status in arg1 and the dvrId in arg2; the same shape is
			// reused for each progress message below.
			Message message = addDevHandler.obtainMessage();
			message.what = 602;
			message.arg1 = PlayInfo.NetMsgConnectStart.getValue();
			message.arg2 = eyeHomeDevice.getDvrId();
			addDevHandler.sendMessage(message);
		}
		//Reset port
		if (eyeHomeDevice.isResetPort() && eyeHomeDevice.isUseDDNSid()) {
			scDevice.resetIPAndPort(eyeHomeDevice.getDvrId(), "127.0.0.1", -1);
		}
		// Marks this login as the active one and restarts the failure counter that viewInfoUpdate
		// uses to decide when to reset the port.
		eyeHomeDevice.setLoginThreadRunning(true);
		eyeHomeDevice.setConnectCount(0);
		//Query gateway
		String strID = eyeHomeDevice.getDdnsid();
		String strIP = eyeHomeDevice.getDeviceIP();
		int port = eyeHomeDevice.getDevicePort();
		int p2pType = 0;
		int loginType = 0;
		if (eyeHomeDevice.isUseDDNSid()) {
			
			// p2pType is derived from the form of the DDNS id. Type 0 is resolved to an IP and
			// port over HTTP here; 6 and every other nonzero type are passed to SCDevice with the
			// DDNS id itself as the address.
			p2pType = AppUtil.checkDDNSIDType(strID);
			
			eyeHomeDevice.setP2pType(p2pType);
			if (eyeHomeDevice.getP2pType() == 0) {
				DDNSHttpQuery ddnsHttpQuery = new DDNSHttpQuery(strID);				
				ArrayList<String> ipList = ddnsHttpQuery.getQueryResult(strID);
				// Retries until the query returns a result, the device is deleted or a stop is
				// requested. Each failed round sleeps 500 ms twice, about one second, and posts a
				// ConnectFail then a ConnectStart message.
				while (true) {
					//Check if the device was deleted
					if(checkDeviceIsDel(eyeHomeDevice.getDvrId())){
						// Breaking out on deletion still falls through to the deletion check
						// below, which ends the login with -1.
						break;
					}
					// check if user stop to login
					if (eyeHomeDevice.isLoginThreadStop()) {
						// Both flags are cleared so the waiting loginDev or loginDevAgainByDvrId
						// thread sees the login as finished and can start a fresh one.
						eyeHomeDevice.setLoginThreadRunning(false);
						eyeHomeDevice.setLoginThreadStop(false);
						return -1;
					}

					if(ipList != null) {
						// The query result holds the IP at index 0 and the port as a decimal
						// string at index 1; a non-numeric port makes parseInt throw out of
						// deviceLogin.
						strIP = ipList.get(0);
						port = Integer.parseInt(ipList.get(1));
						break;
					} else {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							
						}
					
						if (addDevHandler != null) {
							Message message = addDevHandler.obtainMessage();
							message.what = 602;
							message.arg1 = PlayInfo.NetMsgConnectFail.getValue();
							message.arg2 = eyeHomeDevice.getDvrId();
							addDevHandler.sendMessage(message);
						}
					}
					
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						
					}
					
					if (addDevHandler != null) {
						Message message = addDevHandler.obtainMessage();
						message.what = 602;
						message.arg1 = PlayInfo.NetMsgConnectStart.getValue();
						message.arg2 = eyeHomeDevice.getDvrId();
						addDevHandler.sendMessage(message);
					}
					ipList = ddnsHttpQuery.getQueryResult(strID);
				}
			}
			
			// Picks loginType: DDNS with p2pType 6 gives 3, DDNS with any other nonzero p2pType
			// gives 1, and both send the DDNS id as the address. For example p2pType 2 gives
			// loginType 1 with strIP set to the DDNS id. A resolved type-0 device or a non-DDNS
			// device keeps loginType 0 and its IP.
			if (eyeHomeDevice.isUseDDNSid() && eyeHomeDevice.getP2pType() != 0 && eyeHomeDevice.getP2pType() != 6) {
				loginType = 1;
				strIP = strID;			
			}else{
				if (eyeHomeDevice.getP2pType() == 6) {
					loginType = 3;
					strIP = strID;
				}
			}
		}
		eyeHomeDevice.setLoginType(loginType);
		String[] loginParams = new String[] {
				strIP, String.valueOf(port),
				eyeHomeDevice.getUsrName(), eyeHomeDevice.getUsrPassword() };// params 0---ip,1---port,2---usrname,3---password
		// A null password is replaced by a single space before being passed to SCDevice.
		if (loginParams[3] == null) {
			loginParams[3] = " ";
		}
		
		//Check if the device was deleted
		if(checkDeviceIsDel(eyeHomeDevice.getDvrId())){
			eyeHomeDevice.setLoginThreadRunning(false);
			eyeHomeDevice.setLoginThreadStop(true);
			return -1;
		}
		
		//Display connecting tips
		if (addDevHandler != null) {
			Message message = addDevHandler.obtainMessage();
			message.what = 602;
			message.arg1 = PlayInfo.NetMsgConnectStart.getValue();
			message.arg2 = eyeHomeDevice.getDvrId();
			addDevHandler.sendMessage(message);
		}
		int result = 0;
		
		// Clearing the login response makes the checks that need it (checkChannleIsOnline,
		// checkStatusRight and others) fail until ProcessHandler case 601 reloads it after
		// success.
		eyeHomeDevice.setLoginRsp(null);
		// A pending reset on a P2P DDNS device only re-points the existing native session at the
		// new address and port and clears the reset flag; no new flag is stamped, so native
		// reports keep matching the earlier login's flag.
		if (eyeHomeDevice.isResetPort() && eyeHomeDevice.isUseDDNSid() && eyeHomeDevice.getP2pType() != 0) {
			result = scDevice.resetIPAndPort(eyeHomeDevice.getDvrId(), loginParams[0], port);
			eyeHomeDevice.setResetPort(false);
		} else {
			// The millisecond timestamp becomes the login's flag; native reports come back with it
			// as dwUser, and viewInfoUpdate drops any whose dwUser differs, so reports from an
			// earlier attempt are ignored.
			eyeHomeDevice.setFlag(System.currentTimeMillis());
			// The log file is named after the address and port, so repeated logins to the same
			// endpoint reuse one file.
			String logPath = createLoginLogFile(eyeHomeDevice, loginParams[0], loginParams[1]);
			result = scDevice.loginDevice(loginParams[0], loginParams[1],loginParams[2],
					loginParams[3], strID, loginType, eyeHomeDevice.getDvrId(), p2pType, eyeHomeDevice.getFlag(),0,logPath);
		}
		eyeHomeDevice.setLoginThreadRunning(false);
		return result;
	}

	/**
	 * Only dvrId and delete are read here. With delete true, the device's list entry is removed
	 * under the instance lock before the native session is logged out.
	 */
	public void deviceLogout(int dvrId, boolean isUseDDNSid, int p2pType, String ddnsid, boolean delete) {
		if (delete) {
			synchronized (this) {
				int pos = getEyeHomeDeviceInPos(dvrId);
				devicesList.remove(pos);
			}
		}
		if (scDevice != null) {
			scDevice.logoutDevice(dvrId);
		}	
	}

	/**
	 * Does nothing for a device no longer in the list; otherwise logs out the native session and
	 * clears both login-thread flags so a later login starts cleanly.
	 */
	public void deviceLogout(EyeHomeDevice eyeHomeDevice) {
		if (scDevice != null && eyeHomeDevice!=null) {
			if(checkDeviceIsDel(eyeHomeDevice.getDvrId())){
				return;
			}
			scDevice.logoutDevice(eyeHomeDevice.getDvrId());
			if (eyeHomeDevice.isUseDDNSid() && eyeHomeDevice.getP2pType() != 0) {
			}
			eyeHomeDevice.setLoginThreadRunning(false);
			eyeHomeDevice.setLoginThreadStop(false);
		}
	}

	/**
	 * Runs on a new thread: asks any running login for this device to stop, waits for it to
	 * finish, then starts a fresh deviceLogin and marks the device not logged in when it returns
	 * -1.
	 */
	public void loginDev(final EyeHomeDevice eyeHomeDevice) {
		new Thread(){
			public void run() {
					// quit login 
					while (eyeHomeDevice.isLoginThreadRunning()) {
						eyeHomeDevice.setLoginThreadStop(true);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					eyeHomeDevice.setLoginThreadStop(false);
					int result = deviceLogin(eyeHomeDevice);
					if (result == -1) {
						eyeHomeDevice.setLogined(false);
					}
			}
		}.start();
	}

	/**
	 * Starts one loginDev thread per device currently in the list; the list is read without the
	 * lock.
	 */
	public void loginAllDev(Context context) {
		int listSize = devicesList.size();
		if (listSize > 0) {
			for (int i = 0; i < listSize; i++) {
				EyeHomeDevice eyeHomeDevice = devicesList.get(i);
				loginDev(eyeHomeDevice);
			}
		}
	}

	/**
	 * Logs out every native session without deleting entries one by one, then clears the whole
	 * list under the lock.
	 */
	public void logoutAllDevices() {
		int listSize = devicesList.size();
		if (listSize > 0) {
			for (int i = 0; i < listSize; i++) {
				EyeHomeDevice eyeHomeDevice = devicesList.get(i);
				deviceLogout(eyeHomeDevice.getDvrId(), eyeHomeDevice.isUseDDNSid(), eyeHomeDevice.getP2pType(), eyeHomeDevice.getDdnsid(), false);
			}

			synchronized (this) {
				devicesList.clear();
			}
		}
	}
	
	/**
	 * Logs out every session but keeps the entries: each is marked not logged in with 0 channels,
	 * and addDevHandler gets a 601 with the dvrId in arg2 and arg1 left at 0.
	 */
	public void logoutAllDevicesNoDel() {
		int listSize = devicesList.size();
		if (listSize > 0) {
			for (int i = 0; i < listSize; i++) {
				EyeHomeDevice eyeHomeDevice = devicesList.get(i);
				
				if (scDevice != null) {
					scDevice.logoutDevice(eyeHomeDevice.getDvrId());
				}
				
				eyeHomeDevice.setLogined(false);
				eyeHomeDevice.setChannelNum(0);
				
				if (addDevHandler != null) {
					Message message = addDevHandler.obtainMessage();
					message.what = 601;
					message.arg2 = eyeHomeDevice.getDvrId();
					addDevHandler.sendMessage(message);
				}
			}
		}
	}
	
	/**
	 * Builds the log path from the export directory plus host_port.txt, e.g. host and port 8000
	 * give host_8000.txt. The path and name are stored on the device. An existing file is reused,
	 * and a creation failure is only printed, so the path is returned either way.
	 */
	public String createLoginLogFile(EyeHomeDevice eyeHomeDevice, String ip, String port) {
		String logName = ApplicationAttr.getExportLoginLogDir() + ip + "_" + port +  ".txt";
		String LoginLogName = ip + "_" + port +  ".txt";
		eyeHomeDevice.setLoginLogPath(logName);
		eyeHomeDevice.setLoginLogName(LoginLogName);
		File log = new File(logName);
		if (!log.exists()) {
			try {
				log.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return logName;
	}

	/**
	 * False without a device or login response. For device types 1 and 6 the channel must index
	 * chnStatusList and its current state must be 2 or 6; every other device type counts as online
	 * once a login response exists.
	 */
	public boolean checkChannleIsOnline(int dvrID,int channel) {
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrID);
		if (eyeHomeDevice == null) {
			return false;
		}
		if (eyeHomeDevice.getLoginRsp() == null) {
			return false;
		}
		int deviceType = AppUtil.getDeviceType(eyeHomeDevice);
		
		if (deviceType == 1 || deviceType == 6 ) {
			ArrayList<RemoteChnStatusRptData> list = eyeHomeDevice.getChnStatusList();
			int listSize = list.size();
			if (listSize < 0 || channel < 0 || channel >= listSize) {
				return false;
			}
			RemoteChnStatusRptData data = list.get(channel);
			int curChnState = data.getChnInfo().getCurChnState();
			if (curChnState != 2 && curChnState != 6 && deviceType != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the cached DevAbility built by getChanneslStatus, so it is false until channel status
	 * has been fetched. Type 0 checks main stream, 1 sub stream, 2 snapshot and 3 OSD, each only
	 * when the channel is also online; any other type is false.
	 */
	public boolean checkStatusRight(int dvrID, int channel, int type) {
		if (scDevice == null) {
			return false;
		}
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrID);
		if (eyeHomeDevice == null || eyeHomeDevice.getLoginRsp() == null || !eyeHomeDevice.isLogined()) {
			return false;
		}
		DevAbility devAbility = eyeHomeDevice.getDevAbility();
		if (devAbility == null || devAbility.getChnAbilityList() == null) {
			return false;
		}
		if (channel >= devAbility.getChnAbilityList().size()) {
			return false;
		}
		ChannelAbility channelAbility = (ChannelAbility) devAbility.getChnAbilityList().get(channel);
		if (channelAbility == null) {
			return false;
		}
		switch (type) {
		case 0:
			return channelAbility.isStatus() && channelAbility.isMainStreamAbility();
		case 1:
			return channelAbility.isStatus() && channelAbility.isSubStreamAbility();
		case 2:
			return channelAbility.isStatus() && channelAbility.isSnapStreamAbility();
		case 3:
			return channelAbility.isStatus() && channelAbility.isOSDAbility();
		default:
			break;
		}
		return false;
	}

	// abilities holds one '0'/'1' character per bit, most significant bit first
	private boolean checkOneChannelAbility(int type, byte[] abilities) {
		if(abilities == null){
			return false;
		}
		// Bit number type sits at index 31 - type, so type 0 reads the last character and type 19
		// reads index 12; a type above 31 would give a negative index.
		return abilities[32 - type - 1] == '1';
	}

	/**
	 * Device type 0 supports stream types 0 and 1 only. Types 2, 3 and 4 support 0 and 1, and
	 * every type when bit 6 of the login response's PageControl2 is 0. Types 1 and 6 read the
	 * per-channel ability bits, provided the channel is online.
	 */
	public boolean checkSupportStreamType(int dvrID,int channel, int type) {
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrID);
		if (eyeHomeDevice == null|| eyeHomeDevice.getLoginRsp()==null) {
			return false;
		}
		
		int deviceType = AppUtil.getDeviceType(eyeHomeDevice);
		if (deviceType == 0) {
			if (type == 0 || type == 1) {
				return true;
			}
		} else if (deviceType == 2 || deviceType == 3 ||deviceType == 4) {
					if (type == 0 || type == 1
					|| ((eyeHomeDevice.getLoginRsp().getPageControl2()>>6&1) == 0)) {
						return true;
					}
		} else if (deviceType == 1 || deviceType == 6) {
			if (checkChannleIsOnline(dvrID, channel)) {
					ArrayList<RemoteChnStatusRptData> list = eyeHomeDevice.getChnStatusList();
					int listSize = list.size();
					if (listSize > 0 && channel <listSize) {
						RemoteChnStatusRptData data = list.get(channel);
						// The channel's abilities int is expanded into the 32-character form that
						// checkOneChannelAbility indexes.
						byte[] abilities = AppUtil.int2Bytes(data.getChnInfo().getAbilities());
						return checkOneChannelAbility(type, abilities);
					}	
			}
		}
		return false;
	}


	/**
	 * Applies one channel's status report to the cached channel list, then walks every channel and
	 * appends a new ChannelAbility per channel to the device's existing DevAbility. Device-level
	 * flags only ever change from false to true here. The device must already have a DevAbility,
	 * which getChanneslStatus installs.
	 */
	public void getOneChannelStatus(int dvrId) {
		if (scDevice == null) {
			return;
		}
		
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrId);
		if (eyeHomeDevice == null || eyeHomeDevice.getLoginRsp() == null) {
			return;
		}
		Log.e(TAG, "   getOneChannelStatus==================>>dvrId:  " + dvrId);
		DevStatRptData devStatRptData = scDevice.getOneChannelStatus(dvrId);
		if (devStatRptData == null|| !eyeHomeDevice.isLogined()) {
			return;
		}
		int deviceType = AppUtil.getDeviceType(eyeHomeDevice);
		if (deviceType != 1 && deviceType != 6) {
			return;
		}
		/*update the channel infomation in specified pos*/
		ArrayList<RemoteChnStatusRptData> channelStatusList = eyeHomeDevice.getChnStatusList();
		if (channelStatusList.size() > 0) {
			int reportedChannel = devStatRptData.getChannel();
			// A report for a channel outside the cached list is ignored before anything is
			// changed.
			if (reportedChannel < 0 || reportedChannel >= channelStatusList.size()) {
				return;
			}
			RemoteChnStatusRptData chan = channelStatusList.get(reportedChannel);
			Log.e(TAG, "   getOneChannelStatus==================>>data.getChannel():  " + devStatRptData.getChannel());

			DevChnInfoData oneChnInfoData = chan.getChnInfo();
			oneChnInfoData.setAbilities(devStatRptData.getAbilities());
			oneChnInfoData.setProtocolType(devStatRptData.getProtocolType());
			Log.e(TAG, devStatRptData.getChannel() + "   getOneChannelStatus==================>>getStatus:  " + devStatRptData.getStatus());
			oneChnInfoData.setCurChnState(devStatRptData.getStatus());
			/*update the device's status*/
			int listSize = channelStatusList.size();
			DevAbility devAbility = eyeHomeDevice.getDevAbility();
			for (int i = 0; i < listSize; i++) {
				RemoteChnStatusRptData rptData = channelStatusList.get(i);
				DevChnInfoData devChnInfoData = rptData.getChnInfo();
				byte[] abilities = AppUtil.int2Bytes(devChnInfoData.getAbilities());
				ChannelAbility channelAbility = new ChannelAbility();
				// Here channel states 2 and 6 both count as online, matching checkChannleIsOnline.
				channelAbility.setStatus(devChnInfoData.getCurChnState() == 2 || devChnInfoData.getCurChnState() == 6);
				// Each device-level flag becomes true as soon as any channel has that ability and
				// is never set back to false by this loop.
				if (!devAbility.isStatus()) {
					if (devChnInfoData.getCurChnState() == 2 || devChnInfoData.getCurChnState() == 6) {
						devAbility.setStatus(true);
					}
				}
				
				// Each ability is read from its own bit number of the channel's abilities through
				// checkOneChannelAbility, then folded into the matching device flag.
				channelAbility.setMainStreamAbility(checkOneChannelAbility(0, abilities));
				if (!devAbility.isMainStreamAbility()) {
					if (channelAbility.isMainStreamAbility()) {
						devAbility.setMainStreamAbility(true);
					}
				}
				
				channelAbility.setSubStreamAbility(checkOneChannelAbility(1, abilities));
				if (!devAbility.isSubStreamAbility()) {
					if (channelAbility.isSubStreamAbility()) {
						devAbility.setSubStreamAbility(true);
					}
				}
				
				channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, abilities));
				if (!devAbility.isSnapStreamAbility()) {
					if (channelAbility.isSnapStreamAbility()) {
						devAbility.setSnapStreamAbility(true);
					}
				}
				
				channelAbility.setOSDAbility(checkOneChannelAbility(3, abilities));
				if (!devAbility.isOSDAbility()) {
					if (channelAbility.isOSDAbility()) {
						devAbility.setOSDAbility(true);
					}
				}
				
				channelAbility.setColorAbility(checkOneChannelAbility(4, abilities));
				if (!devAbility.isColorAbility()) {
					if (channelAbility.isColorAbility()) {
						devAbility.setColorAbility(true);
					}
				}
				channelAbility.setTimeAbility(checkOneChannelAbility(5, abilities));
				if (!devAbility.isTimeAbility()) {
					if (channelAbility.isTimeAbility()) {
						devAbility.setTimeAbility(true);
					}
				}
				channelAbility.setCoverAbility(checkOneChannelAbility(6, abilities));
				if (!devAbility.isCoverAbility()) {
					if (channelAbility.isCoverAbility()) {
						devAbility.setCoverAbility(true);
					}
				}
				
				channelAbility.setMotionSetAbility(checkOneChannelAbility(5, abilities));
				if (!devAbility.isMotionSetAbility()) {
					if (channelAbility.isMotionSetAbility()) {
						devAbility.setMotionSetAbility(true);
					}
				}
				
				channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, abilities));
				if (!devAbility.isMotionAreaAbility()) {
					if (channelAbility.isMotionAreaAbility()) {
						devAbility.setMotionAreaAbility(true);
					}
				}
				
				channelAbility.setIOAbility(checkOneChannelAbility(9, abilities));
				if (!devAbility.isIOAbility()) {
					if (channelAbility.isIOAbility()) {
						devAbility.setIOAbility(true);
					}
				}
				
				channelAbility.setPTZAbility(checkOneChannelAbility(10, abilities));
				if (!devAbility.isPTZAbility()) {
					if (channelAbility.isPTZAbility()) {
						devAbility.setPTZAbility(true);
					}
				}
				
				channelAbility.setImageAbility(checkOneChannelAbility(11, abilities));
				if (!devAbility.isImageAbility()) {
					if (channelAbility.isImageAbility()) {
						devAbility.setImageAbility(true);
					}
				}
				
				channelAbility.setTIIPCAbility(checkOneChannelAbility(12, abilities));
				if (!devAbility.isTIIPCAbility()) {
					if (channelAbility.isTIIPCAbility()) {
						devAbility.setTIIPCAbility(true);
					}
				}
				
				// Fish-eye is kept per channel only and has no device-level flag.
				channelAbility.setFishEyeAbility(checkOneChannelAbility(19, abilities));
				// Entries are appended to the list already held by the DevAbility, not to a fresh
				// one.
				devAbility.getChnAbilityList().add(channelAbility);

			}
			
		}
	}


	/**
	 * Native event entry point. Types 20002, 10000 and 10001 are forwarded straight to a screen
	 * handler and return. Type 0 carries login results and types 4 and 9 carry channel-status
	 * events, each for the dvrId in msg_param1 and accepted only when dwUser equals that device's
	 * current flag. Accepted events of any type other than the first three also reach playHandler
	 * as 226.
	 */
	@Override
	public void viewInfoUpdate(int sub_msg_type, int msg_data, int msg_param0, int msg_param1, int msg_param2, long dwUser) {
		// Only msg_data is passed on for 20002, and nothing is sent when no play handler is set.
		if (sub_msg_type == 20002) {
			if (playHandler != null) {
				Message message = Message.obtain();
				message.what = 20002;
				message.arg1 = msg_data;
				playHandler.sendMessage(message);
			}
			return;
		}else if (sub_msg_type == 10000) {
			if (addDevHandler != null) {
				Message message = Message.obtain();
				message.what = sub_msg_type;
				message.arg1 = msg_data;
				message.arg2 = msg_param1;
				addDevHandler.sendMessage(message);
			}
			return;
		}else if (sub_msg_type == 10001) {
			if (addDevHandler != null) {
				Message message = Message.obtain();
				message.what = sub_msg_type;
				message.arg1 = msg_data;
				addDevHandler.sendMessage(message);
			}
			return;
		}
		// Login-result path; the deletion check runs first so a report for a removed device
		// changes nothing.
		if (sub_msg_type == 0) {
			if(checkDeviceIsDel(msg_param1)){
				return;
			}
			EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(msg_param1);
			// Stale-report filter: if the second login stamped flag 2000 and a late report from
			// the first attempt arrives with dwUser 1000, it is dropped here.
			if (eyeHomeDevice == null || eyeHomeDevice.getFlag() != dwUser) {
				return;
			}
			// On success the failure counter restarts and the post-login work is handed to
			// ProcessHandler case 601 with the dvrId in arg2.
			if (msg_data == PlayInfo.NetMsgLoginSuccess.getValue()) {
				if (eyeHomeDevice != null) {
					eyeHomeDevice.setConnectCount(0);
				}
				eyeHomeDevice.setConnectStatus(msg_data);
				if (localHandler != null) {
					Message message = localHandler.obtainMessage();
					message.what = 601;
					message.arg2 = msg_param1;
					localHandler.sendMessage(message);
				}
			} else {
				// A relay report only records the P2P connection kind; the device stays logged in
				// and nothing is broadcast.
				if (msg_data == PlayInfo.NetTypeP2PRelay.getValue()) {
					eyeHomeDevice.setP2pConnectStatus(PlayInfo.NetTypeP2PRelay.getValue());
				} else {

					// Password, no-right and no-user-name errors are also sent to the play handler
					// as 125 with the dvrId.
					if (msg_data == PlayInfo.NetMsgLoginPasswordError.getValue() || msg_data == PlayInfo.NetMsgLoginNoRight.getValue() || msg_data == PlayInfo.NetMsgLoginNoUserName.getValue()) {
						if (playHandler != null) {
							Message message = playHandler.obtainMessage();
							message.what = 125;
							message.arg1 = msg_param1;
							playHandler.sendMessage(message);
						}
					}
					// With an add-device screen present, it receives every failure as 602, with
					// close set in the Bundle for the listed codes. Without one, only credential
					// errors and over-max-user go to ProcessHandler case 602, which stops and logs
					// out the device.
					if (addDevHandler != null) {
						Message message = addDevHandler.obtainMessage();
						message.what = 602;
						message.arg1 = msg_data;
						message.arg2 = msg_param1;
								
						if(msg_data == PlayInfo.NetMsgLoginPasswordError.getValue() || msg_data == PlayInfo.NetMsgLoginNoRight.getValue() || msg_data == PlayInfo.NetMsgLoginNoUserName.getValue() || msg_data == PlayInfo.NetMsgLoginFail.getValue() || msg_data == PlayInfo.NetMsgOverMaxUser.getValue() || msg_data == PlayInfo.NetMsgConnectFail.getValue() || msg_data == PlayInfo.NetMsgConnectStart.getValue()){
							Bundle bd = new Bundle();  							     
							bd.putBoolean("close",true); 
							message.setData(bd);
						}
						addDevHandler.sendMessage(message);
					} else {
						if (localHandler != null) {
							if (msg_data == PlayInfo.NetMsgLoginPasswordError.getValue() || msg_data == PlayInfo.NetMsgLoginNoRight.getValue() || msg_data == PlayInfo.NetMsgLoginNoUserName.getValue() || msg_data == PlayInfo.NetMsgOverMaxUser.getValue()) {
								Message message = localHandler.obtainMessage();
								message.what = 602;
								message.arg1 = msg_data;
								message.arg2 = msg_param1;
								localHandler.sendMessage(message);
							}
						}
					}

					eyeHomeDevice.setLogined(false);
					eyeHomeDevice.setConnectStatus(msg_data);
					// For DDNS devices, ConnectFail and LoginFail raise the counter from 0 up to
					// 10; the next such failure, the eleventh in a row, flags a port reset, zeroes
					// the counter and posts 609 to log in again.
					if (eyeHomeDevice != null && eyeHomeDevice.isUseDDNSid() && ( msg_data == PlayInfo.NetMsgConnectFail.getValue()|| msg_data == PlayInfo.NetMsgLoginFail.getValue())) {
						int nCount = eyeHomeDevice.getConnectCount();
						if (nCount == 10) {
							eyeHomeDevice.setResetPort(true);
							eyeHomeDevice.setConnectCount(0);
							if (localHandler != null) {
								Message message = localHandler.obtainMessage();
								message.what = 609;
								message.arg1 = msg_param1;
								localHandler.sendMessage(message);
							}
						} else {
							nCount++;
							eyeHomeDevice.setConnectCount(nCount);
						}
					}
					// Every non-success, non-relay login result is broadcast so device lists can
					// refresh.
					refreshDevListState(msg_param1, msg_data);
				}
			}
		} else if (sub_msg_type == 4) {
			EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(msg_param1);
			if (eyeHomeDevice == null || eyeHomeDevice.getFlag() != dwUser) {
				return;
			}
			if (localHandler != null) {
				Message message = localHandler.obtainMessage();
				message.what = 1110;
				message.arg1 = msg_data;
				message.arg2 = msg_param1;
				localHandler.sendMessage(message);
			}
		} else if (sub_msg_type == 9) {
			EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(msg_param1);
			if (eyeHomeDevice == null || eyeHomeDevice.getFlag() != dwUser) {
				return;
			}
			if (localHandler != null) {
				Message message = localHandler.obtainMessage();
				message.what = 1110;
				message.arg1 = msg_data;
				message.arg2 = msg_param1;
				localHandler.sendMessage(message);
			}
			if(msg_param2 != -1){
				refreshChannelStatus(msg_param1, msg_data, msg_param2);
			}	
		}	
		// The play handler receives the dvrId and channel value in the args and the flag and data
		// in a Bundle, whatever the event type.
		if (playHandler != null) {
			Message message = playHandler.obtainMessage();
			message.what = 226;
			message.arg1 = msg_param1;
			message.arg2 = msg_param2;
			Bundle bundle = new Bundle();
			bundle.putLong("flag",dwUser);
			bundle.putInt("data",msg_data);
			message.setData(bundle);
			playHandler.sendMessage(message);
		}	
	}


	/**
	 * The device-discovery callback overload takes no action here.
	 */
	@Override
	public void viewInfoUpdate(int reserve, int type, byte[] sn,
			byte[] devName, byte[] username, byte[] pwd, byte[] addr, byte[] port, byte[] storage, byte[] ext) {

	}

	/**
	 * Same stop-wait-login sequence as loginDev, but looks the device up by dvrId on the new
	 * thread, returns if it is gone, and ignores the login result.
	 */
	private void loginDevAgainByDvrId(final int dvrId) {
		new Thread(){
			public void run() {
					EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrId);
					if (eyeHomeDevice == null) {
						return;
					}
					while (eyeHomeDevice.isLoginThreadRunning()) {
						eyeHomeDevice.setLoginThreadStop(true);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
						}
					}
					eyeHomeDevice.setLoginThreadStop(false);
					deviceLogin(eyeHomeDevice);
			}
		}.start();
	}

	/**
	 * Fetches status for all channels and, for device types 1 and 6 only, replaces the device's
	 * cached channel list. It then builds a fresh DevAbility from scratch and installs it at the
	 * end, so unlike getOneChannelStatus nothing accumulates from earlier calls.
	 */
	public void getChanneslStatus(int dvrID) {
		if (scDevice == null) {
			return;
		}
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrID);
		if (eyeHomeDevice == null || eyeHomeDevice.getLoginRsp() == null) {
			return;
		}
		ArrayList<RemoteChnStatusRptData> channeslStatus = scDevice.getChanneslStatus(dvrID,eyeHomeDevice.getChannelNum());
		if (channeslStatus == null || !eyeHomeDevice.isLogined()) {
			return;
		}
        int deviceType = AppUtil.getDeviceType(eyeHomeDevice);
		ArrayList<RemoteChnStatusRptData> chnStatusList;
		if (deviceType == 1 || deviceType == 6) {
			chnStatusList = eyeHomeDevice.getChnStatusList();
			// The same list object is cleared and refilled, so code that already holds a reference
			// to it sees the new contents.
			chnStatusList.clear();
			if (channeslStatus != null && channeslStatus.size() > 0) {
				chnStatusList.addAll(channeslStatus);
			}
			
		}else{
			return;
		}
		/*update the device's status*/
		int listSize = chnStatusList.size();
		// Built separately and installed only after the loop, so readers keep the previous
		// DevAbility until all channels are processed.
		DevAbility devAbility = new DevAbility();
		for (int i = 0; i < listSize; i++) {
			RemoteChnStatusRptData rptData = chnStatusList.get(i);
			DevChnInfoData devChnInfoData = rptData.getChnInfo();
			Log.e(TAG, i + "  getChanneslStatus  ===========>>> getCurChnState: " + devChnInfoData.getCurChnState());
			byte[] abilities = AppUtil.int2Bytes(devChnInfoData.getAbilities());
			ChannelAbility channelAbility = new ChannelAbility();
			// Here only state 2 counts as online, unlike getOneChannelStatus and
			// checkChannleIsOnline, which also accept 6.
			channelAbility.setStatus(devChnInfoData.getCurChnState() == 2);
			if (!devAbility.isStatus()) {
				if (devChnInfoData.getCurChnState() == 2 ) {
					devAbility.setStatus(true);
				}
			}
			channelAbility.setMainStreamAbility(checkOneChannelAbility(0, abilities));
			if (!devAbility.isMainStreamAbility()) {
				if (channelAbility.isMainStreamAbility()) {
					devAbility.setMainStreamAbility(true);
				}
			}
			
			channelAbility.setSubStreamAbility(checkOneChannelAbility(1, abilities));
			if (!devAbility.isSubStreamAbility()) {
				if (channelAbility.isSubStreamAbility()) {
					devAbility.setSubStreamAbility(true);
				}
			}
			
			channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, abilities));
			if (!devAbility.isSnapStreamAbility()) {
				if (channelAbility.isSnapStreamAbility()) {
					devAbility.setSnapStreamAbility(true);
				}
			}
			
			channelAbility.setOSDAbility(checkOneChannelAbility(3, abilities));
			if (!devAbility.isOSDAbility()) {
				if (channelAbility.isOSDAbility()) {
					devAbility.setOSDAbility(true);
				}
			}
			
			channelAbility.setColorAbility(checkOneChannelAbility(4, abilities));
			if (!devAbility.isColorAbility()) {
				if (channelAbility.isColorAbility()) {
					devAbility.setColorAbility(true);
				}
			}
			channelAbility.setTimeAbility(checkOneChannelAbility(5, abilities));
			if (!devAbility.isTimeAbility()) {
				if (channelAbility.isTimeAbility()) {
					devAbility.setTimeAbility(true);
				}
			}
			channelAbility.setCoverAbility(checkOneChannelAbility(6, abilities));
			if (!devAbility.isCoverAbility()) {
				if (channelAbility.isCoverAbility()) {
					devAbility.setCoverAbility(true);
				}
			}
			
			channelAbility.setMotionSetAbility(checkOneChannelAbility(5, abilities));
			if (!devAbility.isMotionSetAbility()) {
				if (channelAbility.isMotionSetAbility()) {
					devAbility.setMotionSetAbility(true);
				}
			}
			
			channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, abilities));
			if (!devAbility.isMotionAreaAbility()) {
				if (channelAbility.isMotionAreaAbility()) {
					devAbility.setMotionAreaAbility(true);
				}
			}
			
			channelAbility.setIOAbility(checkOneChannelAbility(9, abilities));
			if (!devAbility.isIOAbility()) {
				if (channelAbility.isIOAbility()) {
					devAbility.setIOAbility(true);
				}
			}
			
			channelAbility.setPTZAbility(checkOneChannelAbility(10, abilities));
			if (!devAbility.isPTZAbility()) {
				if (channelAbility.isPTZAbility()) {
					devAbility.setPTZAbility(true);
				}
			}
			
			channelAbility.setImageAbility(checkOneChannelAbility(11, abilities));
			if (!devAbility.isImageAbility()) {
				if (channelAbility.isImageAbility()) {
					devAbility.setImageAbility(true);
				}
			}
			
			channelAbility.setTIIPCAbility(checkOneChannelAbility(12, abilities));
			if (!devAbility.isTIIPCAbility()) {
				if (channelAbility.isTIIPCAbility()) {
					devAbility.setTIIPCAbility(true);
				}
			}
			
			channelAbility.setFishEyeAbility(checkOneChannelAbility(19, abilities));
			devAbility.getChnAbilityList().add(channelAbility);
		}
		eyeHomeDevice.setDevAbility(devAbility);
	}

	/**
	 * Counts channels 0 to channelNum - 1 that fail checkChannleIsOnline; the device must exist,
	 * because its channel count is read directly.
	 */
	public int getNotOnlineChannelNum(int dvrId){
		int num = 0;
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrId);
		int channelNum = eyeHomeDevice.getChannelNum();
		for (int i = 0; i < channelNum; i++) {
			if(!checkChannleIsOnline(dvrId, i)){
				num++;
			}
		}
		return num;
	}
	
	/**
	 * Returns -1 for a missing device, missing login response, empty list, out-of-range channel or
	 * null info; otherwise the channel's current state.
	 */
	public int getDevChnInfoDataCurChnState(int dvrId, int channel){
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrId);
		if(eyeHomeDevice == null || eyeHomeDevice.getLoginRsp() == null){
			return -1;
		}
		ArrayList<RemoteChnStatusRptData> chnStatusList = eyeHomeDevice.getChnStatusList();
		if (chnStatusList.size() == 0) {
			return -1;
		}
		if (channel < chnStatusList.size() && channel >= 0) {
			DevChnInfoData dev = chnStatusList.get(channel).getChnInfo();
			if (dev != null) {
				return dev.getCurChnState();
			}
		}
		return -1;
	}
	
	/**
	 * Passing null stops delivery; every sender checks for null before sending.
	 */
	public void setAddDevHandler(Handler addDevHandler) {
		this.addDevHandler = addDevHandler;
	}
	
	public void setPlayHandler(Handler playHandler) {
		this.playHandler = playHandler;
	}
	
	/**
	 * Returns 1 while the app is in the background, -1 when the device is unknown or not logged
	 * in, and otherwise what SCDevice returns.
	 */
	public int setPushParameter(int dvrID, PushInfoData pushInfo){
		if(AppUtil.isApplicationBroughtToBackground(mContext)){
			return 1;
		}
		EyeHomeDevice eyeHomeDevice = getEyeHomeDeviceByDvrID(dvrID);
		if (scDevice == null || eyeHomeDevice == null || !eyeHomeDevice.isLogined()) {
			return -1;
		}
		return scDevice.setPushParameter(dvrID, pushInfo);
	}
	
	
	/**
	 * Local broadcast, delivered only to receivers inside this app, carrying dvrId and a PlayInfo
	 * status code.
	 */
	private void refreshDevListState(int dvrId, int status) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();  							    
		bundle.putInt("dvrId", dvrId); 
		bundle.putInt("status", status);
		intent.putExtras(bundle);
		 
		intent.setAction("com.dallatia.rxcamhd.LOGIN_DATA_CHANGE");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	
	/**
	 * Sent from viewInfoUpdate type 9 with the event code as type and the reported channel index.
	 */
	private void refreshChannelStatus(int dvrId, int type , int channel) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();  							    
		bundle.putInt("dvrId", dvrId); 
		bundle.putInt("type", type);
		bundle.putInt("channel", channel);
		intent.putExtras(bundle);
		 
		intent.setAction("com.dallatia.intent.action.REFRESH_CHANNEL_STATUS");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	
	/**
	 * Same pattern for video status, carrying only dvrId and type.
	 */
	private void refreshVideoStatus(int dvrId, int type) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();  							    
		bundle.putInt("dvrId", dvrId); 
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		 
		intent.setAction("com.dallatia.intent.action.REFRESH_VIDEOSTATUS");
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
	

	/**
	 * Holds the manager only through a WeakReference; once it has been collected, handleMessage
	 * returns without acting.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<DevicesManager> mWeakReference;

		public ProcessHandler(DevicesManager devicesManager) {
			mWeakReference = new WeakReference<DevicesManager>(devicesManager);
		}

		@Override
		public void handleMessage(Message msg) {
			DevicesManager devicesManager = mWeakReference.get();
			if (devicesManager == null) {
				return;
			}
			
			switch (msg.what) {
			// Post-login work: loads the login response, channel count, MAC, push type and user
			// rights, saves MAC and push type through DBhelper, and may start push registration.
			// Device types 1 and 6 stay not logged in until their channel status arrives as 1110;
			// other types are marked logged in here and the add-device screen gets 601 with res 1.
			case 601:
				int dvrId = msg.arg2;
				// arg1 is read as the status; the success path in viewInfoUpdate leaves it at 0.
				int status = msg.arg1;
				EyeHomeDevice eyeHomeDevice = devicesManager.getEyeHomeDeviceByDvrID(dvrId);

				if (eyeHomeDevice != null) {
					eyeHomeDevice.setConnectStatus(status);
					eyeHomeDevice.setLoginRsp(devicesManager.scDevice.getLoginRsp(dvrId));
					if (eyeHomeDevice.getLoginRsp() != null) {
						eyeHomeDevice.setChannelNum(eyeHomeDevice.getLoginRsp().getChannelNum());
						String macAddr = AppUtil.byteToUTF8Str(eyeHomeDevice.getLoginRsp().getMacAddr());
						devicesManager.mDBhelper.updataDevMacAddr(macAddr, eyeHomeDevice.getDvrId());
						eyeHomeDevice.setMacAddr(macAddr);
						devicesManager.mDBhelper.updataDevpushType(eyeHomeDevice.getLoginRsp().getPushType(), eyeHomeDevice.getDvrId());
						eyeHomeDevice.setPushType(eyeHomeDevice.getLoginRsp().getPushType());
						
						UserRightParam usrRight = new UserRightParam();
						devicesManager.scDevice.getUserRight(dvrId, usrRight);
						eyeHomeDevice.setUsrRight(usrRight);
						boolean pushIdIsNull = false;
						// For push type 3, a stored push id that differs from the login response's
						// P2P id starts the service with the old id before the new one is stored,
						// so the bundle carries the previous value.
						if (eyeHomeDevice.getPushType() == 3) {
							pushIdIsNull = TextUtils.isEmpty(eyeHomeDevice.getPushId());
							String pushID = AppUtil.byteToUTF8Str(eyeHomeDevice.getLoginRsp().getP2pId());
							if (!eyeHomeDevice.getPushId().equals(pushID)) {
								
								Intent intent = new Intent(devicesManager.mContext, PushRegisterIntentService.class);
								Bundle bundle = new Bundle();  							    
								bundle.putString("pushid", eyeHomeDevice.getPushId()); 
								bundle.putInt("dvrId",  eyeHomeDevice.getDvrId());
								bundle.putInt("pushtype", eyeHomeDevice.getLoginRsp().getPushType());
								bundle.putString("devicename", eyeHomeDevice.getDeviceName());
								bundle.putBoolean("isDelay", true);
								intent.putExtras(bundle);
								intent.setAction("com.dallatia.intent.action.ENABLE_DEVICE_PUSH");
								// On Android 8.0 and later a service started while the app may be
								// in the background must go through startForegroundService.
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
									devicesManager.mContext.startForegroundService(intent);
								} else {
									devicesManager.mContext.startService(intent);
								}
								
								eyeHomeDevice.setPushId(pushID);
								devicesManager.mDBhelper.updataDevPushID(pushID, dvrId);
							}
							// After the update above the ids are equal, so this reduces to whether
							// the stored push id was empty before.
							pushIdIsNull = pushIdIsNull || !eyeHomeDevice.getPushId().equals(pushID);
							
						}
						// Registers when the push id was empty or the device uses push. The id
						// sent depends on push type: 1 sends the MAC, 3 sends the P2P id, any
						// other type sends the stored push id.
						if(pushIdIsNull || eyeHomeDevice.isUsedPush()){
							Intent intent = new Intent(devicesManager.mContext, PushRegisterIntentService.class);
							Bundle bundle = new Bundle();
							if (eyeHomeDevice.getLoginRsp().getPushType() == 1) {
								bundle.putString("pushid", macAddr);
							} else if (eyeHomeDevice.getLoginRsp().getPushType() == 3) {
								bundle.putString("pushid",AppUtil.byteToUTF8Str (eyeHomeDevice.getLoginRsp().getP2pId()));
							} else {
								bundle.putString("pushid", eyeHomeDevice.getPushId());
							}
							bundle.putInt("dvrId",  eyeHomeDevice.getDvrId());
							bundle.putInt("pushtype", eyeHomeDevice.getLoginRsp().getPushType());
							bundle.putString("devicename", eyeHomeDevice.getDeviceName());
							bundle.putBoolean("isDelay", true);
							intent.putExtras(bundle);
							intent.setAction("com.dallatia.intent.action.ENABLE_DEVICE_PUSH");
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								devicesManager.mContext.startForegroundService(intent);
							} else {
								devicesManager.mContext.startService(intent);
							}

						}
					}

					// Non-DDNS devices and DDNS devices resolved by HTTP (p2pType 0) take the
					// login response's P2P id as their push id when it is non-empty and differs,
					// and save it.
					if (!eyeHomeDevice.isUseDDNSid() || (eyeHomeDevice.isUseDDNSid() && eyeHomeDevice.getP2pType() == 0)) {
						String pushID = null;
						if (eyeHomeDevice.getLoginRsp() != null && eyeHomeDevice.getLoginRsp().getP2pId() != null) {
							pushID = AppUtil.byteToUTF8Str(eyeHomeDevice.getLoginRsp().getP2pId());
							Log.e(TAG, "============>> pushId: " + pushID);
							Log.e(TAG, "============>> pushType: " + eyeHomeDevice.getLoginRsp().getPushType());
						}
						if (pushID != null && !pushID.equals("") && !eyeHomeDevice.getPushId().equals(pushID)) {
							eyeHomeDevice.setPushId(pushID);
							devicesManager.mDBhelper.updataDevPushID(pushID, dvrId);
						}
					}
					eyeHomeDevice.setDeviceType(devicesManager.scDevice.getDeviceType(dvrId));
					
					int deviceType = AppUtil.getDeviceType(eyeHomeDevice);
					if ((deviceType == 1) || (deviceType == 6)) {
						if (eyeHomeDevice.getLoginRsp() != null) {
							// Asks SCDevice for channel status; the answer comes back through
							// viewInfoUpdate types 4 and 9 as case 1110, which completes the login
							// for these types.
							devicesManager.scDevice.initChanneslStatus(eyeHomeDevice.getDvrId(), eyeHomeDevice.getLoginRsp().getChannelNum());
						}
					}else{
						eyeHomeDevice.setLogined(true);
						if (devicesManager.addDevHandler != null) {
							Message message = devicesManager.addDevHandler.obtainMessage();
							message.what = 601;
							message.arg2 = msg.arg2;
							Bundle bd = new Bundle();  							     
							bd.putInt("res",1);
							message.setData(bd);
							devicesManager.addDevHandler.sendMessage(message);
						}
						
					}
				}
				// Broadcast even when the dvrId is no longer in the list.
				devicesManager.refreshDevListState(dvrId, status);
				break;
			// Credential and over-max-user errors stop any login thread and log out without
			// deleting; any 602 for a known device marks it not logged in with connect status -1.
			case 602:
				EyeHomeDevice eyeHomeDevice1 = devicesManager.getEyeHomeDeviceByDvrID(msg.arg2);
				if (eyeHomeDevice1 != null && (msg.arg1 == PlayInfo.NetMsgLoginPasswordError.getValue() || msg.arg1 == PlayInfo.NetMsgLoginNoRight.getValue() || msg.arg1 == PlayInfo.NetMsgLoginNoUserName.getValue() || msg.arg1 == PlayInfo.NetMsgOverMaxUser.getValue())) {
					eyeHomeDevice1.setLoginThreadRunning(false);
					eyeHomeDevice1.setLoginThreadStop(true);
					devicesManager.deviceLogout(eyeHomeDevice1.getDvrId(), eyeHomeDevice1.isUseDDNSid(), eyeHomeDevice1.getP2pType(), eyeHomeDevice1.getDdnsid(), false);
				}
				if (eyeHomeDevice1 != null) {
					eyeHomeDevice1.setLogined(false);
					eyeHomeDevice1.setConnectStatus(-1);
				}
				break;
			// With a play handler present it only forwards 125 for that screen to act on; the stop
			// and logout happen here only when no play handler is set.
			case 605:
				if (devicesManager.playHandler != null) {
					Message message = devicesManager.playHandler.obtainMessage();
					message.what = 125;
					message.arg1 = msg.arg2;
					devicesManager.playHandler.sendMessage(message);
				}
				
				EyeHomeDevice eyeHomeDevice4 = devicesManager.getEyeHomeDeviceByDvrID(msg.arg2);
				if (devicesManager.playHandler == null && eyeHomeDevice4 != null) {
					eyeHomeDevice4.setLoginThreadRunning(false);
					eyeHomeDevice4.setLoginThreadStop(true);
					devicesManager.deviceLogout(eyeHomeDevice4.getDvrId(), eyeHomeDevice4.isUseDDNSid(), eyeHomeDevice4.getP2pType(), eyeHomeDevice4.getDdnsid(), false);
				}
				if (eyeHomeDevice4 != null) {
					eyeHomeDevice4.setLogined(false);
					eyeHomeDevice4.setConnectStatus(-1);
				}
				break;
			// Starts a fresh login thread for the dvrId in arg1, as posted by viewInfoUpdate and
			// onCreateCallBack.
			case 609:
				devicesManager.loginDevAgainByDvrId(msg.arg1);
				break;
			// Always stops and logs out the device, without deleting it, and marks it not logged
			// in.
			case 611:
				/*not relogin*/
				EyeHomeDevice eyeHomeDevice2 = devicesManager.getEyeHomeDeviceByDvrID(msg.arg2);
				if (eyeHomeDevice2 != null) {
					eyeHomeDevice2.setLoginThreadRunning(false);
					eyeHomeDevice2.setLoginThreadStop(true);
					devicesManager.deviceLogout(eyeHomeDevice2.getDvrId(), eyeHomeDevice2.isUseDDNSid(), eyeHomeDevice2.getP2pType(), eyeHomeDevice2.getDdnsid(), false);
				}
				if (eyeHomeDevice2 != null) {
					eyeHomeDevice2.setLogined(false);
					eyeHomeDevice2.setConnectStatus(-1);
				}
				break;
			// MsgDevStatReport refreshes one channel; any other code refreshes all channels.
			// MsgRemoteCHStatusReq also completes a pending login for device types 1 and 6: it
			// marks the device logged in, loads channel names and tells the add-device screen with
			// res 1. The code in arg1 is then broadcast as the status.
			case 1110:
				Log.e(TAG, "======ACTION_GET_CHANNELS_STATUS========>> msg.arg1: "  + msg.arg1);
				EyeHomeDevice eyeHomeDevice3 = devicesManager.getEyeHomeDeviceByDvrID(msg.arg2);
				if (msg.arg1 == PlayInfo.MsgDevStatReport.getValue()) {
					devicesManager.getOneChannelStatus(msg.arg2);
				}else if (msg.arg1 == PlayInfo.MsgRemoteCHStatusReq.getValue()) {
					if (eyeHomeDevice3 != null) {
						int decviceType = AppUtil.getDeviceType(eyeHomeDevice3);
						if ((decviceType == 1) || (decviceType == 6)) {
							if (!eyeHomeDevice3.isLogined()) {
								eyeHomeDevice3.setLogined(true);
								devicesManager.getChannelName(eyeHomeDevice3);
								if (devicesManager.addDevHandler != null) {
									Message message = devicesManager.addDevHandler.obtainMessage();
									message.what = 601;
									message.arg2 = eyeHomeDevice3.getDvrId();
									Bundle bd = new Bundle();  							     
									bd.putInt("res",1);
									message.setData(bd);
									devicesManager.addDevHandler.sendMessage(message);
								}
							}
						}
					}
					devicesManager.getChanneslStatus(msg.arg2);
				}else {
					devicesManager.getChanneslStatus(msg.arg2);
				}
				devicesManager.refreshDevListState(msg.arg2,msg.arg1);
				break;
			default:
				break;
			}

		}
	}
	
	
	/**
	 * No action on thumbnail directory updates.
	 */
	@Override
	public void getThumbnailDir(String dir) {
	}

	/**
	 * No action on this view update callback.
	 */
	@Override
	public void viewUpdate(int failCode, int dvrId, long dwUser) {
	}

	/**
	 * Result of a SydeFenClient tunnel request, matched to a device by push id. A positive port
	 * and positive error code records 1 as P2P or 2 as relay, saves the port and, if the device is
	 * not logged in, logs in through the loopback address at that port with a fresh flag.
	 * Otherwise a failure message is sent and a new login is scheduled unless a stop was
	 * requested. An unknown uuid has its client destroyed.
	 */
	@Override
	public void onCreateCallBack(String uuid, int localPort, int error) {
		EyeHomeDevice eyeHomeDeviceByPushID = getEyeHomeDeviceByPushID(uuid);
		if(eyeHomeDeviceByPushID != null){
			if(localPort > 0 && error > 0){
				if(error == 1){//p2p
					eyeHomeDeviceByPushID.setP2pConnectStatus(PlayInfo.NetTypeP2P.getValue());
				}
				if(error == 2){
					eyeHomeDeviceByPushID.setP2pConnectStatus(PlayInfo.NetTypeP2PRelay.getValue());
				}
				eyeHomeDeviceByPushID.setP2pLocalPort(localPort);
				if(!eyeHomeDeviceByPushID.isLogined()){
					eyeHomeDeviceByPushID.setFlag(System.currentTimeMillis());
					String logPath = createLoginLogFile(eyeHomeDeviceByPushID, "127.0.0.1", String.valueOf(localPort));
					scDevice.loginDevice("127.0.0.1", String.valueOf(localPort),eyeHomeDeviceByPushID.getUsrName(),
							eyeHomeDeviceByPushID.getUsrPassword(), eyeHomeDeviceByPushID.getDdnsid(), 0, eyeHomeDeviceByPushID.getDvrId(), 2, eyeHomeDeviceByPushID.getFlag(),0,logPath);
				}
			}else{
				// A pending stop request ends the attempt here, clearing both flags so the waiting
				// login thread can proceed.
				if (eyeHomeDeviceByPushID.isLoginThreadStop()) {
					eyeHomeDeviceByPushID.setLoginThreadRunning(false);
					eyeHomeDeviceByPushID.setLoginThreadStop(false);
					return;
				}
				if (addDevHandler != null) {
					Message message = addDevHandler.obtainMessage();
					message.what = 602;
					message.arg1 = PlayInfo.NetMsgConnectFail.getValue();
					message.arg2 = eyeHomeDeviceByPushID.getDvrId();
					addDevHandler.sendMessage(message);
				}
				
				// The 500 ms pause spaces out retries; the re-login is posted only if the device
				// still exists afterwards.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}
				if(!checkDeviceIsDel(eyeHomeDeviceByPushID.getDvrId()) && localHandler != null){
					Message message = localHandler.obtainMessage();
					message.what = 609;
					message.arg1 = eyeHomeDeviceByPushID.getDvrId();
					localHandler.sendMessage(message);
				}
			}
			// Reached by both the success and retry branches; the stop branch has already cleared
			// this flag and returned.
			eyeHomeDeviceByPushID.setLoginThreadRunning(false);
		}else{
			SydeFenClient.destroyByUID(uuid);
		}
	}
}
