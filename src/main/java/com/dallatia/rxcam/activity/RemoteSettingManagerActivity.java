/*
 * Lists every stored device with its address and login state, and opens
 * RemoteSettingConfigurationActivity for the device tapped. groupList holds device names, refilled
 * from DevicesManager on each resume; DeviceAdapter looks each name back up to draw its row.
 * ProcessHandler redraws the rows when messages 601 or 602 arrive and is registered with
 * DevicesManager during setup and on every resume. The header's left button opens the host's
 * ResideMenu and the right button opens DeviceAddActivity.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RemoteSettingManagerActivity extends AppBaseFragment{
	private final static String TAG = RemoteSettingManagerActivity.class.getSimpleName();

	private View parentView;

	private SwipeMenuListView listView = null;
	private DeviceAdapter deviceAdapter = null;
	/**
	 * Device names in the order returned by getAllDevices; both row drawing and click positions
	 * index into it.
	 */
	private List<String> groupList = new ArrayList<String>();
	private DevicesManager mDevManager = null;
	private String deviceName = "";
	private DBhelper mDBhelper = null;
	


	
	private Handler mHandler = null;
	
	private ResideMenu resideMenu; 

	@Override
	public String getLogTAG() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		initManagers();
		
		// onActivityCreated runs before onResume, so listView is found here before onResume builds
		// its adapter.
		initView();
		setHeadListener();

		selectChildEvent();		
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
		parentView = inflater.inflate(R.layout.swipedevicemanager, container, false);

		return parentView;
	}

	@Override
	public void onDestroy() {
		mHandler = null;
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered again on every resume because RemoteSettingConfigurationActivity also calls
		// setAddDevHandler with its own handler while it is in front.
		initManagers();

		// Created once and kept across resumes.
		if(deviceAdapter  == null) {
			deviceAdapter = new DeviceAdapter(getActivity());
			listView.setAdapter(deviceAdapter);
		}
		
		// The name list is rebuilt before the adapter is notified, so devices added in
		// DeviceAddActivity appear on return.
		getDevices();
		changeState();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private void initView() {

		listView = (SwipeMenuListView) parentView.findViewById(R.id.swipedevicelistview);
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
	
	private void setHeadListener() {
		mHead = (HeadLayout) parentView.findViewById(R.id.swipedevicemanager_head);
		mHead.setTitle(R.string.home, R.string.title_menu_remote_setting, 0, 0);

		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (resideMenu == null) {
					// Fetched lazily from the host, which must be a MainActivity or the cast
					// fails.
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}
				resideMenu.openMenu(R.drawable.menu_remote_settting);
			}
		});
		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(), DeviceAddActivity.class));
			}
		});
	}

	private void getDevices() {
		groupList.clear();
		// A null array leaves the list empty.
		EyeHomeDevice[] devices = mDevManager.getAllDevices();
		if (devices != null) {
			for (int i = 0; i < devices.length; i++) {
				groupList.add(devices[i].getDeviceName());
			}
		}
	}

	/**
	 * 选择某个设备
	 */
	private void selectChildEvent() {
		if (listView == null) {return;}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long itemId) {
				
				deviceName = groupList.get(position);
				
				EyeHomeDevice tmpEyeHomeDevice = mDevManager
						.getEyeHomeDeviceByDevName(deviceName);
				
				// Opens settings only for a logged-in device whose login response has getIsAdmin()
				// == 1; otherwise the tap opens nothing.
				if (tmpEyeHomeDevice != null && tmpEyeHomeDevice.isLogined() == true && tmpEyeHomeDevice.getLoginRsp().getIsAdmin() == 1) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("devicename", deviceName);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), RemoteSettingConfigurationActivity.class);
					startActivity(intent);
				}
				
				// Independent of the check above: an even UserSetRight, for example 2, shows the
				// no-authority toast whether or not the screen opened, while 3 shows nothing.
				if (tmpEyeHomeDevice != null && tmpEyeHomeDevice.getUsrRight() != null) {
				   if ((tmpEyeHomeDevice.getUsrRight().UserSetRight) %2 == 0) {
				       showToast(R.string.msg_no_authority);
					}
				}
				
			}
		});
	}
	
	
	/**
	 * 刷新适配器
	 */
	
	private void changeState() {
		if (deviceAdapter != null)
			deviceAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Draws one row per name in groupList.
	 */
	class DeviceAdapter extends BaseAdapter {
		/**
		 * 用于将xml文件转换为view对象，方便组装内部控件
		 */
		private LayoutInflater mInflater;

		public DeviceAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView devStatusImg;
			TextView deviceText;
			TextView deviceipText;
			TextView deviceportText;
			CheckBox checkSelect;
			CheckBox qr_checkSelect;
			ImageView arrowImage;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(
						R.layout.multiselect_listview_item, null);

				holder = new ViewHolder();
				holder.devStatusImg = (ImageView) convertView
						.findViewById(R.id.device_status_img);
				holder.deviceText = (TextView) convertView
						.findViewById(R.id.multiselect_listview_name_text);
				holder.deviceipText = (TextView) convertView
						.findViewById(R.id.multiselect_listview_deviceip);
				holder.deviceportText = (TextView) convertView
						.findViewById(R.id.multiselect_listview_deviceport);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Each bind resolves the device by name, so address and login state reflect
			// DevicesManager at the moment the row is drawn.
			EyeHomeDevice currDevice = mDevManager
					.getEyeHomeDeviceByDevName(groupList.get(position));
			
			holder.deviceText.setText(currDevice.getDeviceName());
			// DDNS devices show the device-id label, a colon and the id, with an empty port field;
			// other devices show their IP and port.
			if (currDevice.isUseDDNSid()) {
				holder.deviceipText.setText(getString(R.string.label_device_id) + ":"
						+ currDevice.getDdnsid());
				holder.deviceportText.setText("");
			} else {
				holder.deviceipText.setText(currDevice.getDeviceIP());
				holder.deviceportText.setText(String.valueOf(currDevice
						.getDevicePort()));
			}
			
			if (currDevice.isLogined() == true) {
				holder.devStatusImg
						.setBackgroundResource(R.drawable.device_state_on);
			} else {
				holder.devStatusImg
						.setBackgroundResource(R.drawable.device_state_off);
			}
			
			return convertView;
		}
	}
	
	
	/**
	 * consumer handler
	 */
	static class ProcessHandler extends Handler {
		
		WeakReference<RemoteSettingManagerActivity> mWeakReference;

		public ProcessHandler(RemoteSettingManagerActivity activity) {
			mWeakReference = new WeakReference<RemoteSettingManagerActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RemoteSettingManagerActivity activity = mWeakReference.get();
			
			if (activity == null) {
				return;
			}
			
			// Both codes only redraw rows with the current login states; the name list itself is
			// refreshed only in onResume.
			switch (msg.what) {
			case 601:
			case 602:
				activity.changeState();
				break;
			default:
				break;
			}
		}
	}

}
