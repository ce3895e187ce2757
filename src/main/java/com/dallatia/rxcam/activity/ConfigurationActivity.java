/*
 * Shows the configuration menu for one device, named by the "devicename" extra, and opens a
 * settings screen for the tapped entry. onResume looks the device up in DevicesManager and reads
 * its type, UI type and admin flag from the login response. It then rebuilds listText and notifies
 * the adapter. The adapter sets each row view's id to its string resource id, so the click handler
 * can switch on the view id. The click handler only navigates when the device exists and is logged
 * in. For type 1 it also checks the device's ability before opening a screen. ProcessHandler is
 * registered with the manager on each resume and turns message 1110 into channel status queries.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.DevAbility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationActivity extends AppBaseActivity {
	private final static String TAG = ConfigurationActivity.class
	.getSimpleName();
	private String mCurrDeviceName;
	/**
	 * Stays -1 until onResume finds the device with a login response. With -1 the menu still gets
	 * the mobile stream entry and no schedule entry, but the early return in the click handler
	 * stops any navigation because the device is null.
	 */
	private int mDevType = -1;
	/**
	 * A value of 2 opens the half-hour schedule screen; any other value opens the regular schedule
	 * screen.
	 */
	private int mUiType = 0;
	/**
	 * Greater than zero opens the user editing screen; zero or less opens the read-only browse
	 * screen.
	 */
	private int mIsAdmin;
	/**
	 * Holds string resource ids in menu order; each id is both the row label and the row view id.
	 */
	private List<Integer> listText = new ArrayList<Integer>();
	private DevicesManager mDevManager;
	private ConfMenuAdapter mConfMenuAdapter;
	private EyeHomeDevice mCurrEyeHomeDevice;
	/**
	 * Recreated in every onResume and set to null in onPause.
	 */
	private ProcessHandler mHandler;
	private SCDevice mSCDevice;
	
	private void initView() {
		ListView menulistview = (ListView) findViewById(R.id.mainmenulistview);
		mConfMenuAdapter = new ConfMenuAdapter(this);
		// 绑定Adapter
		menulistview.setAdapter(mConfMenuAdapter);
		// 注册listener
		menulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if( null == mCurrEyeHomeDevice || !mCurrEyeHomeDevice.isLogined() ) {
					showToast(R.string.connect_fail);
					return;
				}
				// The ability is only checked for device type 1; other types skip these checks.
				DevAbility abil = mCurrEyeHomeDevice.getDevAbility();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Every target screen receives the device name, so it can look up the same device
				// again.
				bundle.putString("devicename",mCurrDeviceName);
				// This works because ConfMenuAdapter.getView sets each row's id to the string
				// resource id it displays.
				switch (arg1.getId()) {				
				case R.string.lable_preview_set:
				{
					// Type 1 needs both OSD ability and a true status; otherwise a toast is shown
					// and nothing opens.
					if( mDevType == 1 ) {
						if( null == abil || !abil.isOSDAbility() ||
								 !abil.isStatus() ) {
				        	showToast(R.string.title_has_notability);
				        	return;
				        }
					} 
					if( mDevType == 0 ) {
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfLiveActivity.class);
					} else if( mDevType == 1 ) {
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfNVRLiveActivity.class);
					}
					else if( mDevType == 2 || mDevType == 3 || mDevType == 4) {
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfNVRLiveActivity.class);
					}
					startActivity(intent);
				}
					break;	
				case R.string.lable_network:
				{
					intent.putExtras(bundle);
					intent.setClass(ConfigurationActivity.this,
							ConfNetworkActivity.class);
					startActivity(intent);
				}
					break;
				case R.string.lable_record_schedule:
				{
					if( mUiType == 2 ) {
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfScheduleHalfHourActivity.class);
					}else {
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfScheduleActivity.class);
					}
					startActivity(intent);
				}
					break;
				case R.string.lable_system_info:
				{
					intent.putExtras(bundle);
					intent.setClass(ConfigurationActivity.this,
							ConfInfoActivity.class);
					startActivity(intent);
				}
				break;
				case R.string.lable_main_stream:
				{
					if( mDevType == 1 ) {
						if( null == abil || !abil.isMainStreamAbility() ||
								 !abil.isStatus() ) {
				        	showToast(R.string.title_has_notability);
				        	return;
				        }
					}
					if( mDevType == 0 ) {
						// Only type 0 passes the whole login response, as a serializable extra
						// under "LoginRsp".
						bundle.putSerializable("LoginRsp", mCurrEyeHomeDevice.getLoginRsp());  
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfMainStreamActivity.class);
					} else if( mDevType == 1 ) {
						// The stream_type extra picks the stream on the shared stream screens: 0
						// for this main entry, 1 for sub and 2 for mobile.
						bundle.putInt("stream_type",0);
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfNVRStreamActivity.class);
					}
					else if( mDevType == 2 || mDevType == 3 || mDevType == 4) {
						bundle.putInt("stream_type",0);
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfIPCStreamActivity.class);
					}
					startActivity(intent);
				}
					break;	
				case R.string.conf_menu_mobilestream:
				{
					if( mDevType == 1 ) {
						if( null == abil || !abil.isSnapStreamAbility() || !abil.isStatus() ) {
				        	showToast(R.string.title_has_notability);
				        	return;
				        }
					}
					if( mDevType == 0 ) {
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfSubStreamActivity.class);
					} else if( mDevType == 1 ) {
						bundle.putInt("stream_type",2);
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfNVRStreamActivity.class);
					}
					// Types 2 to 4 never match the branches above, so this check picks the IPC
					// stream screen with stream_type 2.
					if( mDevType == 2 || mDevType == 3 || mDevType == 4) {
						bundle.putInt("stream_type",2);
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfIPCStreamActivity.class);
					}
					startActivity(intent);
				}
					break;	
				case R.string.lable_sub_stream:
				{
					if( mDevType == 1 ) {
						if( null == abil || !abil.isSubStreamAbility() || !abil.isStatus() ) {
				        	showToast(R.string.title_has_notability);
				        	return;
				        }
					}
					if( mDevType == 0  ) {
						bundle.putSerializable("LoginRsp", mCurrEyeHomeDevice.getLoginRsp());  
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfSubStreamActivity.class);
					} else if( mDevType == 1 ) {
						bundle.putInt("stream_type",1);
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfNVRStreamActivity.class);
					}
					else if( mDevType == 2 || mDevType == 3 || mDevType == 4) {
						bundle.putInt("stream_type",1);
						intent.putExtras(bundle);
						intent.setClass(ConfigurationActivity.this,
								ConfIPCStreamActivity.class);
					}
					startActivity(intent);
				}
					break;
	
				case R.string.lable_users:
				{
			        intent.putExtras(bundle);
			        // The admin flag comes from the login response read in onResume.
			        if( mIsAdmin > 0 ) {
			        	intent.setClass(ConfigurationActivity.this,
			        		ConfUserActivity.class);
			        }else {
			        	intent.setClass(ConfigurationActivity.this,
			        		ConfUserBrowseActivity.class);
			        }
					startActivity(intent);
				}
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Reads the activity's listText directly, so rebuilding that list and calling
	 * notifyDataSetChanged is enough to refresh the menu.
	 */
	class ConfMenuAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public ConfMenuAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);// 获取系统的加载界面的服务
			
		}

		@Override
		public int getCount() {
			return listText.size();// 返回界面大小
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; callers use the row view id, not this item.
			return position;
			
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates and builds a holder only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.menu_item, null);
				holder = new ViewHolder();
				holder.menuIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.menuText = (TextView) convertView.findViewById(R.id.text);
				// The icon is hidden in every row, so each entry shows text only.
				holder.menuIcon.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The id is reassigned on every bind, so a recycled row takes on the id of its new
			// position.
			convertView.setId(listText.get(position) );
			holder.menuText.setText(listText.get(position) );// 设置按钮文字内容
			return convertView;
		}

		class ViewHolder {
			private ImageView menuIcon;
			private TextView menuText;
		}
	}

	private void setHeadListener() {
		mHead = ((HeadLayout) findViewById(R.id.title_head));
		mHead.setTitle(R.string.undo, R.string.title_config_view, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramAnonymousView) {
				ConfigurationActivity.this.finish();
			}
		});
	}

	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * initView must run here, before onResume, because onResume calls notifyDataSetChanged on the
	 * adapter it creates.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		setContentView(R.layout.menu);
		setHeadListener();
		initView();

		// The manager and device singletons are fetched once per activity instance and then reused
		// on each resume.
		if( null == mDevManager ) {
			mDevManager = DevicesManager.getInstance( ConfigurationActivity.this);
		}
		if( null == mSCDevice ) {
    		mSCDevice = SCDevice.getInstance();
    	}
	}

	protected void onDestroy() {
		this.application.removeActivity(this);
		super.onDestroy();
	}

	protected void onPause() {
		mHandler = null;
		super.onPause();
	}

	protected void onResume() {
		// The activity registers with the application on every resume and removes itself only in
		// onDestroy.
		this.application.addActivity(this);
		initBroadcastReceiver();

		
		mHandler = new ProcessHandler(ConfigurationActivity.this);
		// Routes the manager's messages to the new handler, so status replies reach this activity
		// instance.
		mDevManager.setAddDevHandler(mHandler);
		super.onResume();

		Intent intent = getIntent();
    	if( null != intent ) {
    		Bundle bundle = intent.getExtras(); 
        	if( null != bundle ) {	        	
            	mCurrDeviceName = bundle.getString("devicename");
            	mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(mCurrDeviceName);
            	// Type, UI type and admin flag are only updated when a login response exists;
            	// otherwise they keep their previous values.
            	if( null != mCurrEyeHomeDevice && null != mCurrEyeHomeDevice.getLoginRsp() ) {
	            	mDevType = AppUtil.getDeviceType(mCurrEyeHomeDevice);
	            	    if( mDevType == 1 ) {
	                		// For type 1, the per-channel status is set up from the device's DVR
	                		// id and the channel count in its login response.
	                		mSCDevice.initChanneslStatus(mCurrEyeHomeDevice.getDvrId(), 
	                				mCurrEyeHomeDevice.getLoginRsp().getChannelNum());
	                	}
	            	mUiType = mCurrEyeHomeDevice.getLoginRsp().getUiType();
	            	
	            	mIsAdmin = mCurrEyeHomeDevice.getLoginRsp().getIsAdmin();
            	}
            	// Builds the menu in a fixed order. Type 0 gets 7 entries (no mobile stream, with
            	// schedule), type 1 gets 8 (both), and types 2 to 4 get 7 (mobile stream, no
            	// schedule).
            	listText.clear();
            	listText.add(R.string.lable_system_info);
        		listText.add(R.string.lable_preview_set);
        		listText.add(R.string.lable_main_stream);
        		listText.add(R.string.lable_sub_stream);
        		if( mDevType != 0 ) {
        			listText.add(R.string.conf_menu_mobilestream);
        		}
        		if( mDevType == 0 ||
               		 mDevType == 1  ) {
        			listText.add(R.string.lable_record_schedule);
            	}
        		listText.add(R.string.lable_network);
        		listText.add(R.string.lable_users);
            	
            	mConfMenuAdapter.notifyDataSetChanged();
	        }
        }
	}

	protected void onStop() {
		super.onStop();
	}
	/**
	 * Holds the activity through a weak reference, so handleMessage does nothing once the activity
	 * has been collected.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<ConfigurationActivity> mWeakReference;

		public ProcessHandler(ConfigurationActivity paramActivity) {
			this.mWeakReference = new WeakReference<ConfigurationActivity>( paramActivity);
		}

		public void handleMessage(Message paramMessage) {
			ConfigurationActivity localConfigurationActivity = (ConfigurationActivity) this.mWeakReference
					.get();
			if (null == localConfigurationActivity)
				return;
			DevicesManager manager = localConfigurationActivity.mDevManager;
			switch (paramMessage.what) {
			case 1110:
					// When arg1 matches the device status report value, only the status of arg2 is
					// queried; any other arg1 queries the full channel status with arg2.
					if( paramMessage.arg1 == PlayInfo.MsgDevStatReport.getValue() ) {
						manager.getOneChannelStatus(paramMessage.arg2);
					}else {
						manager.getChanneslStatus(paramMessage.arg2);
					}
				break;
			default:
				break;
			}
		}
	}
}
