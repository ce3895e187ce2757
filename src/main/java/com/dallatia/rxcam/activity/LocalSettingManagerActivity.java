/*
 * Fragment for the app's local settings, shown as a list whose single row toggles hardware video
 * decoding through the global ApplicationAttr flag. onCreateView inflates the layout,
 * onActivityCreated binds the list and header, and onResume creates the adapter once and rebuilds
 * the row list before refreshing it. Support is decided each time the row is bound, from the SDK
 * level. Below 21 the flag is forced off, and any attempt to switch it on shows a toast and
 * redraws the row unchecked.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.customwidget.ToggleButton;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LocalSettingManagerActivity extends AppBaseFragment {

	private static final String TAG = LocalSettingManagerActivity.class.getSimpleName();
	/**
	 * Set each time the decode row is bound. The toggle listener reads it, which works because a
	 * toggle exists only after getView has bound it.
	 */
	private boolean isSupportHardDecode;
	/**
	 * Row types are also used as view type ids, so every value put in menuList must stay below
	 * TYPE_COUNT for the adapter's view recycling.
	 */
	private static final int TYPE_DECODE = 0;
	private static final int TYPE_COUNT = 1;

	private ListView listView = null;
	private DeviceAdapter deviceAdapter = null;
	private List<Integer> menuList = new ArrayList<Integer>();
	private View parentView;
	private DevicesManager mDevManager = null;
	private String deviceName = "";
	private DBhelper mDBhelper = null;
	private Handler mHandler = null;
	
	private ResideMenu resideMenu;

	private void changeState() {
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}
	}

	private void dataChange() {
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		// Clearing first stops repeated onResume calls from adding duplicate rows.
		menuList.clear();
		menuList.add(TYPE_DECODE); // 硬解码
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

	private void initView() {
		listView = (ListView) parentView.findViewById(R.id.localsetting_listview);
	}

	private void selectChildEvent() {
		if (listView == null)
			return;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				EyeHomeDevice dev = mDevManager.getEyeHomeDeviceByDevName(deviceName);
				if (dev != null && dev.isLogined()) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("devicename", deviceName);
					intent.putExtras(b);
					intent.setClass(getActivity(), RemoteSettingConfigurationActivity.class);
					startActivity(intent);
				}

			}
		});
	}


	private void setHeadListener() {
		mHead = (HeadLayout) parentView.findViewById(R.id.swipedevicemanager_head);
		mHead.setTitle(R.string.home, R.string.title_menu_local_setting, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reside menu is fetched lazily from the host activity, which must be a
				// MainActivity or the cast fails.
				if(resideMenu==null){
					resideMenu = ((MainActivity)getActivity()).getResideMenu();
				}
				resideMenu.openMenu(R.drawable.menu_remote_settting);
			}
		});
		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), DeviceAddActivity.class));
			}
		});
	}
	
	@Override
	public String getLogTAG() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setHeadListener();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.localsettingmanager, container, false);
		return parentView;
	}

	@Override
	public void onDestroy() {
		// Clearing these references lets the handler and menu be collected with the fragment.
		mHandler = null;
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is created once and reused across resumes; later resumes only refresh it.
		if (deviceAdapter == null) {
			deviceAdapter = new DeviceAdapter(getActivity());
			listView.setAdapter(deviceAdapter);
		}
		getData();
		changeState();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * 本地设置适配器
	 */
	class DeviceAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DeviceAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// The row's type is the value stored in menuList, not its position.
			return menuList.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HardDecodHolder hardDecodHolder = null;
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_DECODE:
				// A new row gets a fresh holder; a recycled row reuses the holder that setTag
				// stored at the end of its previous bind.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.harddecode_listview_item, null);
					hardDecodHolder = new HardDecodHolder();
					hardDecodHolder.hardDecodeImg = (ImageView) convertView.findViewById(R.id.hard_decode_img);
					hardDecodHolder.hardDecodeText = (TextView) convertView.findViewById(R.id.hard_decode_text);
					hardDecodHolder.hardDecodBtn = (ToggleButton) convertView.findViewById(R.id.hard_decode_btn);

				} else {
					hardDecodHolder = (HardDecodHolder) convertView.getTag();
				}
				// Below API level 21 the global flag is forced off before the toggle is set, so on
				// those devices the row always shows unchecked.
				if (Build.VERSION.SDK_INT < 21) {
					isSupportHardDecode = false;
					ApplicationAttr.isUseHardwareDecode = false;
				} else {
					isSupportHardDecode = true;
				}
				hardDecodHolder.hardDecodBtn.setChecked(ApplicationAttr.isUseHardwareDecode);
				hardDecodHolder.hardDecodBtn.setOnCheckedChangeListener(onCheckedChangeListener);
				convertView.setTag(hardDecodHolder);
				break;
			}

			return convertView;
		}

		class HardDecodHolder {
			ImageView hardDecodeImg;
			TextView hardDecodeText;
			ToggleButton hardDecodBtn;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Accepts the new state only when hardware decoding is supported. Otherwise it resets the
	 * flag, shows a toast and refreshes the list so getView draws the toggle off again.
	 */
	ToggleButton.OnCheckedChangeListener onCheckedChangeListener = new ToggleButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(ToggleButton toggleButton, boolean isChecked) {
			if (isSupportHardDecode) {
				ApplicationAttr.isUseHardwareDecode = isChecked;
			} else {
				ApplicationAttr.isUseHardwareDecode = false;
				showToast(R.string.not_support_hardwaredecode);
				dataChange();
			}
		}
	};

	/**
	 * Holds the fragment weakly. Messages 601 and 602 refresh the list, other codes are ignored,
	 * and nothing happens once the fragment has been collected.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<LocalSettingManagerActivity> mWeakReference;

		public ProcessHandler(LocalSettingManagerActivity localSettingManagerActivity) {
			mWeakReference = new WeakReference<LocalSettingManagerActivity>(localSettingManagerActivity);
		}

		public void handleMessage(Message msg) {
			LocalSettingManagerActivity targerDevActivity = mWeakReference.get();
			if (targerDevActivity == null) {
				return;
			}
			switch (msg.what) {
			case 601:
			case 602:
				targerDevActivity.changeState();
				break;
			default:
				break;
			}
		}
	}

}
