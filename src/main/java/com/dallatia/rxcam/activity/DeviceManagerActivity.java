/*
 * Shows the stored devices as a swipeable list and lets the user open, delete or pick several of
 * them to share through a QR code. Device names in groupList define the row order, and
 * deviceIDList plus the adapter's isSelected map record picked rows by position, so every removal
 * has to shift those positions too. A swipe delete either removes the device locally at once or
 * first asks PushRegisterIntentService to turn off push, finishing when a local unbind broadcast
 * arrives. ProcessHandler takes list refreshes and delete results from DevicesManager, and
 * onResume reloads the names and clears every selection.
 */
package com.dallatia.rxcam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.gc.materialdesign.views.ButtonIconText;
import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.customwidget.AddDevicePopupWindow;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.util.AppUtil;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagerActivity extends AppBaseFragment{
	private static final String TAG = DeviceManagerActivity.class.getSimpleName();
	private View parentView;
	private boolean isMultiSelect = false;
	private ResideMenu resideMenu;
	private SwipeMenuListView listView = null;
	private DeviceAdapter deviceAdapter = null;
	private LinearLayout multiSelectToolbar = null;
	/**
	 * Device names in the order the rows appear; a row position is an index into this list.
	 */
	private List<String> groupList = new ArrayList<String>();
	/**
	 * Row positions the user has picked, in the order they were picked; the QR export and the PART
	 * delete read them.
	 */
	private List<Integer> deviceIDList = new LinkedList<Integer>(); 
	private DevicesManager mDevManager = null;
	private String deviceName = "";
	private DBhelper mDBhelper = null;
	private Handler mHandler = null;
	/**
	 * Row of the latest swipe delete, kept so the unbind broadcast or the 1120 result can tell
	 * which row to remove.
	 */
	private int delPos = -1;
	private ButtonIconText device_del;
	private ButtonIconText device_clear;
	private ButtonIconText device_select_cancle;
	private Button ok_btn;
	private Button creat_btn;
	/**
	 * True while the QR selection mode is on, which shows the QR checkboxes instead of the arrows.
	 */
	private boolean isSelect = false;
	/**
	 * Static, so its value is shared by every instance of this fragment and outlives any single
	 * one.
	 */
	private static boolean isAllSelect = false;
	/**
	 * Set after the QR screen is opened so the next onResume resets the select-all icon.
	 */
	private boolean isNeedInitCheckBox = false;
	private LocalBroadcastReceiver mBroadcastReceiver;
	private IntentFilter mIntentFilter;
	private boolean isRegister = false;
	private LocalBroadcastManager mLocalBroadcastManager;
	private CloudServiceManager mCloudServiceManager;
	
	@Override
	public String getLogTAG() {
		return TAG;
	}
	
	/**
	 * The isRegister flag stops a second registration when onResume runs again before onStop has
	 * unregistered.
	 */
	protected void initBroadcastReceiver() {
		if (!isRegister) {
			if (mBroadcastReceiver == null) {
				mBroadcastReceiver = new LocalBroadcastReceiver();
			}
			if (mIntentFilter == null) {
				mIntentFilter = new IntentFilter();
			}		
			if (mLocalBroadcastManager == null) {
				mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
			}
			
			mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
			mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");
			mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
			isRegister = true;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//加载各项参数
		initManagers();
		//初始化界面
		initView();
		//设置标题栏监听器
		setHeadListener();
		//设置device item监听
		selectChildEvent();		
		isNeedInitCheckBox = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.swipedevicemanager,
				container, false);
		return parentView;
	}

	@Override
	public void onDestroy() {
		// Drops any pending ProcessHandler messages so a late delete result cannot act on a
		// destroyed fragment.
		mHandler.removeCallbacksAndMessages(null);
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds this fragment's handler in DevicesManager each time it comes back to the front.
		initManagers();
		// The adapter and swipe menu are built only once; later resumes reuse them.
		if (deviceAdapter == null) {
			deviceAdapter = new DeviceAdapter(getActivity());
			listView.setAdapter(deviceAdapter);  
			initSwipeMenuListView();
		}
		
		// Reloads the names before initDate so that every current row gets a false entry in the
		// selection map.
		getDevices();
		deviceAdapter.initDate();
		
		//移除所有选中数据
		cancelAll();
		if (isNeedInitCheckBox) {
			mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
		}
		changeState();
		initBroadcastReceiver();
	}
	
	@Override
	public void onStop() {
		// Paired with initBroadcastReceiver in onResume, so unbind results are only handled while
		// the fragment is started.
		unregisterReceiver();
		super.onStop();
	}
	
	protected void unregisterReceiver() {
		if (isRegister && mBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
			isRegister = false;
		}
	}

	/**
	 * Rebuilds groupList from DevicesManager; a null result leaves it empty.
	 */
	private void getDevices() {
		groupList.clear();
		EyeHomeDevice[] dvrs = mDevManager.getAllDevices();
		if (dvrs != null) {
			for (int i = 0; i < dvrs.length; i++) {
				groupList.add(dvrs[i].getDeviceName());
			}
		}
	}

	private void initManagers() {
		if (mHandler == null) {
			mHandler = new ProcessHandler(this);
		}
		if (mDBhelper == null) {
			mDBhelper = DBhelper.getInstance(getActivity());
		}
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(getActivity());
		}
		mDevManager.setAddDevHandler(mHandler);
	}

	/**
	 * 初始化设备列表侧滑菜单
	 * 
	 */
	private void initSwipeMenuListView() {
		//创建菜单条目
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Each row gets one menu item, so index 0 in the click listener is always delete.
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteMenuItem = new SwipeMenuItem(getActivity());
				deleteMenuItem.setBackground(R.color.del_btn_bg_color);
				deleteMenuItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.x40));
				deleteMenuItem.setIcon(R.drawable.common_delete);
				menu.addMenuItem(deleteMenuItem);
			}
		};
		//设置创建者
		listView.setMenuCreator(creator);
		//添加菜单条目监听
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int pos, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
				delPos = pos;
			// The device is looked up by the name at the swiped row.
			final EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(groupList.get(pos));
			BuglyLog.i(TAG, "===>> Start deleting device!");
			String msg = AppUtil.getDeviceTypeStr(dev) + "::"+dev.getDeviceName();
			BuglyLog.e(TAG, "===>> " + msg);
			Dialog dialog = new Dialog(getActivity(), getString(R.string.title_notice), getString(R.string.msg_confirm_delete_devices), getString(R.string.bt_cancel), getString(R.string.confirm));
			dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					waitDialog.show();
					// A device that uses push and is logged in is not removed here; the row goes
					// away when DEVICE_UNBIND_SUCCESSFUL reaches the receiver, and the wait dialog
					// stays up until then.
					if (dev.isUsedPush()) {
						if (dev.isLogined()) {
							closePushServerAction(dev);
							//删除本地数据库中的推送记录
							if (PNotificationService.mAlarmInfoList.size() > 0) {
								Intent deleteIntent = new Intent();
								Bundle bundle = new Bundle();
								if (dev.getLoginRsp().getPushType() == 1) {
									String macAddr = AppUtil.byteToUTF8Str(dev.getLoginRsp().getMacAddr());
									bundle.putString("pushid", macAddr);
									mDBhelper.updataDevMacAddr(macAddr, dev.getDvrId());
								} else {
									bundle.putString("pushid", dev.getPushId());
								}
								bundle.putString("devicename", dev.getDeviceName());
								deleteIntent.putExtras(bundle);
								deleteIntent.setAction("com.dallatia.intent.action.DELETE_DEVICE_ALARM");
								LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(deleteIntent);
							}
						} else {
							waitDialog.dismiss();
							showToast(R.string.close_pushservice_fail);
						}						
					} else {
						// No push in use, so the row is removed at once.
						waitDialog.dismiss();
						delDev(pos);	
						//选择状态下同步移除选中项
						if (isSelect) {
							// The deleted row's own entry is dropped first, then later positions
							// are moved up by one to match the shorter list.
							if (deviceIDList.contains(pos)) {
								deviceIDList.remove((Integer)pos);
							}
							shiftSelection(pos);
							deviceAdapter.notifyDataSetChanged();
						}
					}					
				}
			});
			dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			dialog.show();
			break;
				default:
					break;
		}
			}
		});		
	}
	/**
	 * 关闭设备的推送服务
	 * @param dev
	 */
	public void closePushServerAction(EyeHomeDevice dev) {
		// Starts PushRegisterIntentService with DISABLE_DEVICE_PUSH; for push type 1 the MAC
		// address from the login reply is the push id and is also saved to the database for this
		// dvrId. del_flag is false here, unlike the call in delDevInLocalDb.
		Intent closeIntent = new Intent(getActivity(), PushRegisterIntentService.class);
		Bundle bundle = new Bundle();
		if (dev.getLoginRsp().getPushType() == 1) {
			String macAddr = AppUtil.byteToUTF8Str(dev.getLoginRsp().getMacAddr());
			bundle.putString("pushid", macAddr);
			mDBhelper.updataDevMacAddr(macAddr, dev.getDvrId());
		} else {
			bundle.putString("pushid", dev.getPushId());
		}
		bundle.putInt("pushtype", dev.getLoginRsp().getPushType());
		bundle.putString("devicename", dev.getDeviceName());
		bundle.putInt("dvrId", dev.getDvrId());
		bundle.putBoolean("del_flag", false);
		closeIntent.putExtras(bundle);
		closeIntent.setAction("com.dallatia.intent.action.DISABLE_DEVICE_PUSH");
		getActivity().startService(closeIntent);
	}
	
	/**
	 * 刷新数据
	 * 
	 */
	private void changeState() {
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}	
	}
	
	/**
	 * 处理消息
	 */
	static class ProcessHandler extends Handler {
		/**
		 * Weak reference, so a queued message does not keep the fragment alive; messages arriving
		 * after it is collected are ignored.
		 */
		WeakReference<DeviceManagerActivity> mWeakReference;

		public ProcessHandler(DeviceManagerActivity activity) {
			mWeakReference = new WeakReference<DeviceManagerActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			DeviceManagerActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			// 601 and 602 only redraw the list.
			case 601:
			case 602:
				activity.changeState();
				break;
			// 1120 carries a delete result; the wait dialog is closed after it is handled.
			case 1120:			
				activity.handleDeleteDevRes(msg);
				activity.waitDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 删除设备
	 * @param msg
	 */
	private void handleDeleteDevRes(Message msg) {
		Bundle bundle1 = msg.getData();
		// A null delresult means failure; otherwise the row at delPos counts as deleted only if
		// its indexid matches the first returned device.
		EyeHomeDevice[] deleteDevs = (EyeHomeDevice[]) bundle1.getSerializable("delresult");
		if (deleteDevs == null) {
			showToast(R.string.devmanager_deldev_failure);
		} else {
			String devName = groupList.get(delPos);
			EyeHomeDevice delDev = mDevManager.getEyeHomeDeviceByDevName(devName);
			if (delDev.getIndexid() == deleteDevs[0].getIndexid()) {
				showToast(R.string.devmanager_deldev_success);
				delDevInLocalDb(delPos);
				BuglyLog.i(TAG, "===>> Successfully deleted!");
				
			} else {
				showToast(R.string.devmanager_deldev_failure);
				BuglyLog.i(TAG, "===>> Failed to delete!");
			}
			String deviceType = AppUtil.getDeviceTypeStr(delDev);
			String msgStr = deviceType+"::"+delDev.getDeviceName(); 
			BuglyLog.e(TAG, "===>> " +msgStr);
		}
	}
	/**
	 * 删除数据
	 * @param pos
	 */
	private void delDev(int pos) {
		delDevInLocalDb(pos);
	}
	
	/**
	 * 删除本地数据库、设备管理器中的设备以及相关信息
	 * @param pos
	 */
	private void delDevInLocalDb(int pos) {
		// Positions at or past the end of groupList are ignored.
		if (pos < groupList.size()) {
			//移除数据库数据
			EyeHomeDevice eyeTemp = mDevManager.getEyeHomeDeviceByDevName(groupList.get(pos));
			if (eyeTemp != null) {
				// Push is turned off only when the push id is non-empty, is not the literal text
				// "null" and push is in use; an offline device sends a null push id and push type
				// -1.
				if (eyeTemp.getPushId() != null && !eyeTemp.getPushId().equals("") 
						&& !eyeTemp.getPushId().equals("null") && eyeTemp.isUsedPush()) {
					Intent intent = new Intent(getActivity(), PushRegisterIntentService.class);
					intent.setAction("com.dallatia.intent.action.DISABLE_DEVICE_PUSH");
					Bundle bundle = new Bundle();
					if (!eyeTemp.isLogined()) {
						bundle.putString("pushid", null);
						bundle.putInt("pushtype", -1);
					} else {
						if (eyeTemp.getLoginRsp().getPushType() == 1) {
							bundle.putString("pushid", AppUtil.byteToUTF8Str(eyeTemp.getLoginRsp().getMacAddr()));
						} else {
							bundle.putString("pushid", eyeTemp.getPushId());
						}
						bundle.putInt("pushtype", eyeTemp.getLoginRsp().getPushType());
					}
					bundle.putInt("dvrId", eyeTemp.getDvrId());
					bundle.putString("devicename", eyeTemp.getDeviceName());
					// del_flag true tells the service this disable is part of a device delete.
					bundle.putBoolean("del_flag", true);
					intent.putExtras(bundle);
					getActivity().startService(intent);
					eyeTemp.setUsedPush(false);
				}
				// After logout and database removal, the in-memory alarm list is reloaded from the
				// database so alarm views no longer include this device.
				delDeviceDB(groupList.get(pos), eyeTemp.getDvrId(), eyeTemp.isUseDDNSid(), eyeTemp.getP2pType(), eyeTemp.getDdnsid());	
				PNotificationService.mAlarmInfoList = mDBhelper.loadLocalALarmInfoList();
				refreshAlarmIcon();
				delftpNoNoticeSP(eyeTemp.getDvrId());
			}	
			// The name is removed even when no device was found, so the list always loses the row.
			groupList.remove(pos);
			changeState();
		}
	}
	
	/**
	 * 根据type，删除部分或全部设备(包括数据库数据)
	 * @param type
	 */
	private void delDevice(String type) {
		// ALL logs out and deletes every listed device, then empties both the names and the picked
		// positions.
		if ("ALL".equals((String)type)) {
			//全选
			for (String name : groupList) {
				EyeHomeDevice eyeTemp = mDevManager.getEyeHomeDeviceByDevName(name);
				if (eyeTemp != null) {
					delDeviceDB(name, eyeTemp.getDvrId(), eyeTemp.isUseDDNSid(), eyeTemp.getP2pType(), eyeTemp.getDdnsid());
				}
			}
			deviceIDList.clear();
			groupList.clear();
		}
		// PART removes the picked rows one by one; i counts rows already removed so each stored
		// position is shifted down to match the shrinking list.
		if ("PART".equals((String)type) && deviceIDList.size() > 0) {
			Iterator iter = deviceIDList.iterator();
			int i = 0;
			while (iter.hasNext()) {
				// 已删除的条目数用于修正后续下标
				Integer index = (Integer) iter.next();
				// Example: picks [1, 3] in that order remove row 1 first, then 3 - 1 = 2, which is
				// the former row 3.
				String name = groupList.get(index - i);
				EyeHomeDevice eyeTemp = mDevManager.getEyeHomeDeviceByDevName(name);
				if (eyeTemp != null) {
					delDeviceDB(name, eyeTemp.getDvrId(), eyeTemp.isUseDDNSid(), eyeTemp.getP2pType(), eyeTemp.getDdnsid());
				}
				groupList.remove(index - i);
				i++;
			}
		}
	}
	
	/**
	 * 删除数据库中相关数据
	 * @param name
	 * @param dvrId
	 * @param isUseDDNSid
	 * @param p2pType
	 * @param deviceId
	 */
	private void delDeviceDB(String name, int dvrId, boolean isUseDDNSid, int p2pType, String deviceId) {
		// The device is fetched again by name to reach its push id for the alarm delete.
		EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(name);
		mDevManager.deviceLogout(dvrId, isUseDDNSid, p2pType, deviceId, true);
		if (mDBhelper != null) {
			// The name is escaped before it is used in the SQLite delete.
			String devName = AppUtil.sqliteEscape(name);
			mDBhelper.delDevice(devName);
			mDBhelper.deleteAlarmInfoListByPushId(dev.getPushId());
		}
	}
	
	/**
	 * 云服务删除设备
	 * @param devs
	 */
	private void deleteDevInCloudSevice(final EyeHomeDevice[] devs) {
		waitDialog.show();
		new DeleteDevConnServerTask().execute(devs);		
	}
	/**
	 * 云服务删除设备工作类
	 *
	 */
	private class DeleteDevConnServerTask extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			mCloudServiceManager.deleteDev((EyeHomeDevice[]) params);
			return null;
		}
		
	}
	
	private void delftpNoNoticeSP(int dvrId) {
        // Removes the per-device "dvrId_" entry from the private "ftp" preferences; commit writes
        // it before returning.
        SharedPreferences.Editor ftp_share =  getActivity().getSharedPreferences("ftp", 0).edit();
        ftp_share.remove("dvrId_" + dvrId);
        ftp_share.commit();
	}

	/**
	 * 设备条目点击监听
	 */
	private void selectChildEvent() {
		if (listView == null) {
			return;
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps do nothing in either selection mode; otherwise the device's name is
				// handed to DeviceAddActivity.
				if (isMultiSelect || isSelect) {
					return;
				}
				isNeedInitCheckBox = false;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				deviceName = groupList.get(position);
				bundle.putString("devicename", deviceName);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), DeviceAddActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		listView = (SwipeMenuListView) parentView
				.findViewById(R.id.swipedevicelistview);
		multiSelectToolbar = (LinearLayout) parentView.findViewById(R.id.swipedevice_multiselect_bar);
		device_del = (ButtonIconText) parentView
				.findViewById(R.id.swipedevice_del_btn);
		device_clear = (ButtonIconText) parentView
				.findViewById(R.id.swipedevice_clear_btn);
		device_select_cancle = (ButtonIconText) parentView
				.findViewById(R.id.swipedevice_edit_cancle);	
	    creat_btn = (Button)parentView.findViewById(R.id.creat_btn);
	    creat_btn.setVisibility(View.VISIBLE);
	    ok_btn = (Button)parentView.findViewById(R.id.ok_btn);
		device_del.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes only the picked rows and then redraws the list.
				delDevice("PART");
				changeState();
			}
		});
		device_clear
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delDevice("ALL");
						changeState();
					}
				});
		device_select_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMultiSelect = false;
				if (multiSelectToolbar.isShown()) {
					multiSelectToolbar.setVisibility(View.GONE);
				}
				changeState();
			}
		});
		creat_btn.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// With no devices the QR selection mode is not entered.
				if(groupList.size() ==0){
					return;
				}
				creat_btn.setVisibility(View.GONE);
				ok_btn.setVisibility(View.VISIBLE);
	    		// Flips isSelect; notifyDataSetInvalidated makes every row redraw with the QR
	    		// checkboxes shown.
	    		isSelect = !isSelect;
		    	deviceAdapter.notifyDataSetInvalidated();	
			    mHead = (HeadLayout)parentView.findViewById(R.id.swipedevicemanager_head);
		        mHead.setTitle(R.string.left_cancel,R.string.title_menu_device,0, R.drawable.titlebar_add_dev);
		        // The title bar's right button becomes a select-all toggle; its icon shows
		        // allselect only when every row is picked.
		        if(deviceIDList.size() < groupList.size()){
		        	mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
		        }else{
		        	mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
		        }
		        mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Toggles the shared isAllSelect flag and picks or clears every row to
						// match.
						isAllSelect = !isAllSelect;
						if(isAllSelect){
							mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
						    selectAll();
						}else{
							mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
					     	cancelAll();
						}
						deviceAdapter.notifyDataSetChanged();
					}
				});
		        mHead.mLeftTextBtn.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
		                mHead.mLeftTextBtn.setVisibility(View.GONE);
		                mHead.mUndoBtn.setVisibility(View.VISIBLE);
		        	    mHead.mUndoBtn.getIcon().setImageResource(R.drawable.titlebar_home);
		                creat_btn.setVisibility(View.VISIBLE);
		                isSelect = false;
		                ok_btn.setVisibility(View.GONE);
				    	cancelAll();
				    	deviceAdapter.notifyDataSetInvalidated();
				    	setHeadListener();
					}
				  });
				}
			});
		
		ok_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the QR screen for the picked rows, then marks that the select-all icon
				// must be reset on return.
				createQRCode();
				isNeedInitCheckBox = true;
			}
		});
	}
	
    /**
     * 二维码
     */
    private void createQRCode(){
    	 final JSONObject jsonObj = new JSONObject();
    	 JSONArray jsonArray = new JSONArray();
    	 try{
    		 jsonObj.put("name", "DevList");
    		 // Positions are copied to an array and read from the end, so the JSON lists devices
    		 // in reverse order of picking.
    		 int deListId = deviceIDList.size();
    		 if(deListId >0){
    			 int  m = 0;
    			 int[] tmpPos = new int[deListId];
    			 Iterator iter = deviceIDList.iterator();
    			 while(iter.hasNext()){
    				 Integer index = (Integer) iter.next();
    				 tmpPos[m] = index;
    				 m++;
    			 }
    			 for(int i = tmpPos.length -1 ;i>=0; i--){
    				 int  position = tmpPos[i];
    					 JSONArray jsonArrayTmp = new JSONArray();
    					 // Each entry is an array of six: name, DDNS id or IP, port, user name,
    					 // password and 1 if the DDNS id is used or 0 if not.
    					 String devname = groupList.get(position);
    					 EyeHomeDevice eyeHome = mDevManager.getEyeHomeDeviceByDevName(devname);
    					 if(eyeHome != null){
    							String deviceid = null;
    							int  useddns = 0;
    							if(eyeHome.isUseDDNSid()){
    								//global
    								deviceid = eyeHome.getDdnsid();
    								useddns = 1;
    							}else{
    								//normal
    								deviceid = eyeHome.getDeviceIP();
    							}
    						jsonArrayTmp.put(0,eyeHome.getDeviceName());
    						jsonArrayTmp.put(1, deviceid);
    						jsonArrayTmp.put(2, eyeHome.getDevicePort());
    						jsonArrayTmp.put(3, eyeHome.getUsrName());
    						jsonArrayTmp.put(4, eyeHome.getUsrPassword());
    						jsonArrayTmp.put(5, useddns);
    						jsonArray.put(jsonArrayTmp);
    					 }
    			 }
    		 }
    		 jsonObj.put("data", jsonArray);
    	 }catch(JSONException e){
    		 e.printStackTrace();
    	 }
    	 // If no picked row maps to a known device, the QR screen is not opened.
    	 if(jsonArray.length()==0){
    		 return;
    	 }
    	 String dataStr = jsonObj.toString();
    	 // The JSON text is encoded by AppUtil before it is passed to ShowQRCodeActivity as
    	 // QR_content.
    	 String QR_Value = AppUtil.encodeDevQRcode(dataStr);
         Intent intent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putString("QR_content", QR_Value);
         intent.putExtras(bundle);
         intent.setClass(getActivity(), ShowQRCodeActivity.class);
         startActivity(intent);
    }

	
	/**
	 * Restores the normal title bar: the left button opens the reside menu and the right button
	 * opens the add-device popup, replacing the listeners set in selection mode.
	 */
	private void setHeadListener() {
		mHead = (HeadLayout) parentView
				.findViewById(R.id.swipedevicemanager_head);
        mHead.setTitle(R.string.home, R.string.title_menu_device,0, R.drawable.titlebar_add_dev);
        mHead.mUndoBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The reside menu is fetched from MainActivity on first use and kept.
                        if (resideMenu == null) {
                            resideMenu = ((MainActivity) getActivity()).getResideMenu();
                        }
                        //打开侧滑菜单
                        resideMenu.openMenu(R.drawable.config_menu_device);
                    }
                }
        );
        mHead.mNextBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //打开添加设备窗口
                        showPopupWindowMenu(mHead.mNextBtn);
                        //返回时无需重置全选图标
                        isNeedInitCheckBox = false;
                    }
                }
        );
	}

	/**
	 * 显示添加设备窗口
	 * @param parent 窗口需要显示在的父定位控件
	 */
	private void showPopupWindowMenu(View parent) {
		new AddDevicePopupWindow(getActivity(),ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null, true).showPopupWindow(parent);
	}

	// Moves stored selections after a removed row up by one position.
	private void shiftSelection(int pos) {
		for (int i = 0; i < deviceIDList.size(); i++) {
			if (deviceIDList.get(i) > pos) deviceIDList.set(i, deviceIDList.get(i) - 1);
		}
		HashMap<Integer,Boolean> sel = deviceAdapter.getIsSelected();
		for (int i = pos; i < groupList.size(); i++) {
			sel.put(i, Boolean.TRUE.equals(sel.get(i + 1)));
		}
	}

	//全选
   private void selectAll(){
   // Marks every row true in the map and adds any position not yet in deviceIDList, so no position
   // is stored twice.
   for(int i=0;i < groupList.size();i++){
       deviceAdapter.getIsSelected().put(i,true);
       if(!deviceIDList.contains(i))deviceIDList.add(i);
     }
     deviceAdapter.notifyDataSetChanged();
   }
	 //全不选
   private void cancelAll(){
    // Only positions below the current list size are cleared from the map and from deviceIDList.
    for(int i=0;i < groupList.size();i++){
       deviceAdapter.getIsSelected().put(i,false);
       if(deviceIDList.contains(i))deviceIDList.remove((Integer)i);
       }
   deviceAdapter.notifyDataSetChanged();
   }
	class DeviceAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		/**
		 * Row position to QR checkbox state; getView reads it unboxed, so each visible row needs
		 * an entry.
		 */
		private HashMap<Integer,Boolean> isSelected;
		public DeviceAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			isSelected = new HashMap<Integer,Boolean>();
			initDate();
		}
		@Override
		public int getCount() {
			return groupList.size();
		}
		public HashMap<Integer,Boolean> getIsSelected() {
			return isSelected;
		}
		@Override
		public Object getItem(int position) {
			// The item and id are the row position itself; device data comes from groupList by
			// position.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled rows reuse their ViewHolder; new rows inflate the layout and cache its
			// views.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.multiselect_listview_item, null);
				holder = new ViewHolder();
				holder.devStatusImg = (ImageView) convertView.findViewById(R.id.device_status_img);
				holder.deviceText = (TextView) convertView
						.findViewById(R.id.multiselect_listview_name_text);
				holder.deviceipText = (TextView) convertView.findViewById(R.id.multiselect_listview_deviceip);
				holder.deviceportText = (TextView) convertView.findViewById(R.id.multiselect_listview_deviceport);
				holder.arrowImage = (ImageView) convertView
						.findViewById(R.id.multiselect_listview_img);
				holder.checkSelect = (CheckBox) convertView
						.findViewById(R.id.multiselect_listview_checkbox);
				holder.checkSelect.setSelected(false);
				holder.qr_checkSelect = (CheckBox) convertView
						.findViewById(R.id.createqr_listview_checkbox);
				holder.qr_checkSelect.setSelected(false);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Row text shows the DDNS id with an empty port when the device uses one, otherwise
			// its IP and port; the status image follows the login state.
			EyeHomeDevice eyeTemp = mDevManager.getEyeHomeDeviceByDevName(groupList.get(pos));
			if(eyeTemp != null){
			holder.deviceText.setText(eyeTemp.getDeviceName());
			if (eyeTemp.isUseDDNSid()) {
				holder.deviceipText.setText(getString(R.string.label_device_id)+":"+ eyeTemp.getDdnsid());
				holder.deviceportText.setText("");
			} else {
				holder.deviceipText.setText(eyeTemp.getDeviceIP());
				holder.deviceportText.setText(eyeTemp.getDevicePort()+"");
			}
			if (eyeTemp.isLogined()) {
				holder.devStatusImg.setBackgroundResource(R.drawable.device_state_on);
			} else {
				holder.devStatusImg.setBackgroundResource(R.drawable.device_state_off);
			}
			}
			//多选状态
			holder.checkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && !deviceIDList.contains(pos)) {
							deviceIDList.add(pos);
					} else if(deviceIDList.contains(pos)) {
						deviceIDList.remove((Integer)pos);
					}
				}
			});
			holder.qr_checkSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Flips this row's pick in both the map and deviceIDList, then sets the
					// select-all icon from whether every row is picked.
					if(isSelected.get(pos)){
						isSelected.put(pos, false);
						setIsSelected(isSelected);
					    if(deviceIDList.contains(pos))deviceIDList.remove((Integer)pos);	
					}else{
						isSelected.put(pos, true);
						setIsSelected(isSelected);
					    if(!deviceIDList.contains(pos))deviceIDList.add(pos);	
					}

					if(deviceIDList.size()== groupList.size()){
						mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
					}else{
						mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
					}
				}
			});
			holder.qr_checkSelect.setChecked(getIsSelected().get(pos));

			// The isSelect block runs last, so the arrow's visibility ends up set by the QR mode.
			if (isMultiSelect) {
				holder.arrowImage.setVisibility(View.INVISIBLE);
				holder.checkSelect.setVisibility(View.VISIBLE);
			} else {
				holder.checkSelect.setVisibility(View.GONE);
				holder.arrowImage.setVisibility(View.VISIBLE);
			}
			if(isSelect){
				holder.qr_checkSelect.setVisibility(View.VISIBLE);
				holder.arrowImage.setVisibility(View.GONE);
			}else{
				holder.qr_checkSelect.setVisibility(View.GONE);
				holder.arrowImage.setVisibility(View.VISIBLE);
			}
             
			return convertView;
		}
		public void setIsSelected(HashMap<Integer,Boolean> isSelected) {
			// Writes to the outer deviceAdapter's field; the calls shown pass the same map, so it
			// is the same object.
			deviceAdapter.isSelected=isSelected;
		}
		 //初始化isSelected的数据
		 public void initDate(){
			 // Sets an unpicked entry for each current row; entries for positions beyond the list
			 // are not removed.
			 for(int i = 0; i< groupList.size();i++) {
				  getIsSelected().put(i,false);
			 }
		 }  
		
		 @Override
		 public void notifyDataSetChanged() {
			 super.notifyDataSetChanged();
		 }
		class ViewHolder {
			ImageView devStatusImg;
			TextView deviceText;
			TextView deviceipText;
			TextView deviceportText;
			ImageView arrowImage;
			CheckBox checkSelect;
			CheckBox qr_checkSelect;

		}
	}
	
	/**
	 * 接收广播
	 *
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On unbind success the row at delPos is removed and the picked positions are shifted
			// like a direct delete; on failure only a toast is shown.
			if (intent.getAction().equals("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL")) {
				waitDialog.dismiss();
				delDev(delPos);
				//选择状态下同步移除选中项
				if (isSelect) {
					if (deviceIDList.contains(delPos)) {
						deviceIDList.remove((Integer)delPos);
					}
					shiftSelection(delPos);
					deviceAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals("com.dallatia.intent.action.DEVICE_UNBIND_FAIL")) {
				waitDialog.dismiss();
				showToast(R.string.close_pushservice_fail);
			}
		}
		
	}
}
