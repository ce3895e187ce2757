/*
 * Shows the settings menu for one device, named by the "devicename" extra, and opens the matching
 * settings screen when an entry is tapped. On each resume it looks the device up through
 * DevicesManager, works out its type, and rebuilds listText. listText is a list of string resource
 * ids that ConfMenuAdapter renders; the same ids become the row view ids that the click switch
 * reads. A separate upgrade row is driven through ProcessHandler: messages with what 10000 report
 * a version flag and 10001 report upgrade progress, while the upgrade button sends the request
 * through SCDevice.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.LoginRsp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RemoteSettingConfigurationActivity extends AppBaseActivity{
	private final static String TAG = RemoteSettingConfigurationActivity.class
			.getSimpleName();
	
	/**
	 * These widgets belong to the instance, not the class. Each instance of this activity points
	 * them at its own views.
	 */
	private ConfMenuAdapter mConfMenuAdapter;
	private ListView listView;
	private DevicesManager mDevManager;
	
	
	//当前设备相关变量
	private String mCurrDeviceName;
	private EyeHomeDevice mCurrEyeHomeDevice;
	/**
	 * Stays -1 until onResume classifies the device; any value other than 0, including -1, sends
	 * the preview entry to ConfNVRLiveActivity.
	 */
	private int mDevType = -1; // 0- 是硬件设备； 1- 是dvr/nvd；
	private SCDevice mSCDevice;
	// handler
	private ProcessHandler mHandler;
	
	private RelativeLayout remote_rl;
	private TextView remote_upgrade;//升级
	private TextView remote_versionstatue;//版本状态
	int progress;
	
	Timer timer = new Timer();
	
	/**
	 * String resource ids of the visible menu entries in display order; cleared and refilled on
	 * every onResume and read by ConfMenuAdapter.
	 */
	private List<Integer> listText = new ArrayList<Integer>();

	/**
	 * Leaves the upgrade button disabled; only upDataFtpNewVersFlag(1) enables it, so a click can
	 * only come after a newer version was reported and the device was resolved in onResume.
	 */
	private void initUpGradeLayout() {
		remote_rl = (RelativeLayout) findViewById(R.id.remote_rl);
		remote_upgrade=(TextView)findViewById(R.id.remote_upgrade);
		remote_versionstatue=(TextView)findViewById(R.id.remote_versionstatue);
		
		remote_upgrade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int dvrId = mCurrEyeHomeDevice.getDvrId();
		    	mSCDevice.upGradge(dvrId);
		    	// Disabling right after sending keeps a second tap from sending another upgrade
		    	// request from this screen.
		    	remote_upgrade.setClickable(false); 
				remote_upgrade.setEnabled(false);
			}
		});
		  remote_upgrade.setClickable(false); 
		  remote_upgrade.setEnabled(false);
	}
	private void initView() {
		initUpGradeLayout();
		listView = (ListView) findViewById(R.id.mainmenulistview);
		// The ViewStub header shifts list positions by one, which does not matter here because the
		// click switch reads the row's view id, not its position.
		listView.addHeaderView(new ViewStub(this));
		mConfMenuAdapter = new ConfMenuAdapter(this);
		listView.setAdapter(mConfMenuAdapter);
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long itemId) {
				// Applies to every entry: a device that is missing or not logged in gets a toast,
				// and no screen is opened.
				if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
					showToast(R.string.connect_fail);
					return;
				}
				
				mCurrEyeHomeDevice.getDevAbility();
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				bundle.putString("devicename", mCurrDeviceName);
				// 每一项的 id 就是它的字符串资源 id
				switch (itemView.getId()) {
				
					case R.string.remote_io_setting:
						//硬件报警参数管理
						intent.putExtras(bundle);
						intent.setClass(RemoteSettingConfigurationActivity.this,
								RemoteSettingAlarmTypeActivity.class);
						startActivity(intent);
						
						break;
					
					case R.string.lable_preview_set: //预览参数
						if (mDevType == 0) {
							intent.putExtras(bundle);
							intent.setClass(RemoteSettingConfigurationActivity.this,
									ConfLiveActivity.class);
						}else {
							intent.putExtras(bundle);
							intent.setClass(RemoteSettingConfigurationActivity.this,
									ConfNVRLiveActivity.class);
						}
						
						startActivity(intent);
						
						break;
					case R.string.remote_recordings_chedule://录像计划
						intent.setClass(getApplicationContext(), ConfChannelSelecteActivity.class);
						// Only this entry adds settingType, so ConfChannelSelecteActivity receives
						// which setting it was opened for along with the device name.
						bundle.putInt("settingType", R.string.remote_recordings_chedule);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case R.string.remote_motion_setting:
						intent.setClass(getApplicationContext(), ConfMotionSettingActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case R.string.remote_deterrence_setting://威慑设置
						intent.setClass(getApplicationContext(), ConfDeterrenceSetupActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						break;
				}
			}
		});
	}
	
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.title_head);
		mHead.setTitle(R.string.undo, R.string.title_menu_setting, 0, 0);

		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() { 
		 
        this.finish();
        super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		//保持竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);
		
		// onResume needs mDevManager, and it always runs after onCreate, so fetching the managers
		// at the end of onCreate is early enough.
		setHeadListener();
		initView();
		if (mDevManager == null) {
			mDevManager = DevicesManager
					.getInstance(RemoteSettingConfigurationActivity.this);
		}
		
		if (mSCDevice == null) {
			mSCDevice = SCDevice.getInstance();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with application.addActivity in onResume.
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mHandler = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		// A new ProcessHandler is made and registered with DevicesManager on every resume; onPause
		// clears the field.
		mHandler = new ProcessHandler(this);
		mDevManager.setAddDevHandler(mHandler);
		super.onResume();
		
		Intent intent = getIntent();
		// Without extras there is no device name, so the menu keeps whatever a previous resume
		// built, or stays empty on the first one.
		if (intent == null) {
			return;
		}
		
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		
		mCurrDeviceName = bundle.getString("devicename");
		mCurrEyeHomeDevice = mDevManager
				.getEyeHomeDeviceByDevName(mCurrDeviceName);
		
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.getLoginRsp() != null) {
			//需要区分硬件设备和DVR/NVR
			mDevType = AppUtil.getDeviceType(mCurrEyeHomeDevice);
			// Only DVR/NVR devices get their channel status initialised, sized by the channel
			// count from the login response.
			if (mDevType == 1) {//DVR/NVR形式
		    	int channelNum = mCurrEyeHomeDevice.getLoginRsp().getChannelNum();
		    	int dvrId = mCurrEyeHomeDevice.getDvrId();
		    	mSCDevice.initChanneslStatus(dvrId, channelNum);
			}
		}
		
		// Preview is always first; the other entries are added only when the device qualifies, in
		// the order alarm input, motion, recording schedule.
		listText.clear();
		listText.add(R.string.lable_preview_set);
		if(mCurrEyeHomeDevice !=  null){//设备信息不为空
			LoginRsp loginRsp = mCurrEyeHomeDevice.getLoginRsp();
			// Example: 4 alarm inputs adds the entry; 0 or 17 do not.
			if(loginRsp != null && loginRsp.getAlarmInNum() > 0 && loginRsp.getAlarmInNum() <= 16){//报警输入数在1-16个之间
				listText.add(R.string.remote_io_setting); //报警输入
			}
			AppUtil.getSupportLightOrAlarmList(this,mCurrEyeHomeDevice);
			if(AppUtil.checkIsWirelessDevice(mCurrEyeHomeDevice)){
				listText.add(R.string.remote_motion_setting);//移动侦测设置
			}
			
	        // Both bit tests must pass. The value from getDevType(), shifted right by 40 and
	        // masked with 0xf, must equal 4. Bit 5 of getControlBit2() must also be set: 0x20
	        // passes, 0x1F does not.
	        if(loginRsp != null && (mCurrEyeHomeDevice.getLoginRsp().getDevType() >> 40 & 0xf) == 4 && (loginRsp.getControlBit2() >> 5 & 0x1) ==1){
	        	listText.add(R.string.remote_recordings_chedule);//录像计划
	        }
		}
		// listText is changed in place, so the adapter must be told, or the list keeps showing the
		// old rows.
		mConfMenuAdapter.notifyDataSetChanged();
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Renders listText as text-only rows with the icon hidden; getItem and getItemId just return
	 * the position.
	 */
	class ConfMenuAdapter extends BaseAdapter {

		class ViewHolder {
			ImageView menuIcon;
			TextView menuText;
		}

		private LayoutInflater mInflater;

		public ConfMenuAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return listText.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.menu_item, null);

				holder = new ViewHolder();

				holder.menuIcon = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.menuText = (TextView) convertView.findViewById(R.id.text);
				holder.menuIcon.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Set on every bind, not only when inflating, because a recycled row still carries the
			// id of the entry it showed before.
			convertView.setId(listText.get(position));

			holder.menuText.setText(listText.get(position));

			return convertView;
		}

	}
	
	/**
	 * Holds the activity weakly so a queued message does not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<RemoteSettingConfigurationActivity> mWeakReference;

		public ProcessHandler(RemoteSettingConfigurationActivity activity) {
			mWeakReference = new WeakReference<RemoteSettingConfigurationActivity>(
					activity);
		}

		public void handleMessage(android.os.Message msg) {
			RemoteSettingConfigurationActivity activity = mWeakReference.get();
			
			if (activity == null) {
				return;
			}
			
			switch (msg.what) {
			case 10000:// 文件更新
				// arg1 carries the version flag handled by upDataFtpNewVersFlag.
				activity.upDataFtpNewVersFlag(msg.arg1);
				break;
			case 10001://UpGrade progress
				// arg1 carries the progress percentage.
				activity.setProgressing(msg.arg1);
				break;
							

			default:
				break;
			}
		};
	}
	/**
	 * Below 100, for example 42, shows the progress label, two spaces and "42%"; 100 or more shows
	 * the success text. The button stays disabled in both cases.
	 */
	public void setProgressing(int progressbar) {
		remote_rl.setVisibility(View.VISIBLE); // the upgrade row shows once the device reports its version
		if(progressbar < 100){
			remote_upgrade.setClickable(false); 
			remote_upgrade.setEnabled(false);
			String updateprogress= getString(R.string.remote_upgradeprogress);
			remote_versionstatue.setText(updateprogress + "  "+ progressbar+"%");
			
	  }else if(progressbar >= 100){//升级完成，使更新按钮不可点，防止二次点击升级
		  remote_upgrade.setClickable(false); 
		  remote_upgrade.setEnabled(false);
		  remote_versionstatue.setText(R.string.remote_updatasuccess);
	  }
	}
	
	/**
	 * Flags 0 and 2 leave the button disabled; only flag 1 enables it and relabels it as the
	 * upgrade action. Any other flag does nothing beyond showing the row.
	 */
	public void upDataFtpNewVersFlag(int newVersionFlag) {
		remote_rl.setVisibility(View.VISIBLE); // the upgrade row shows once the device reports its version
		if (newVersionFlag == 0) {//设备版本检测是最新版本
			remote_upgrade.setClickable(false); 
			remote_upgrade.setEnabled(false);
			remote_upgrade.setText(R.string.remote_versionstatus);
			remote_versionstatue.setText("");
		}else if(newVersionFlag == 1){//有更新版本
			remote_upgrade.setClickable(true); 
			remote_upgrade.setEnabled(true);
			remote_upgrade.setText(R.string.remote_upGrade);
			remote_versionstatue.setText(R.string.remote_newversion);
		}else if(newVersionFlag == 2){//升级完成，使更新按钮不可点，防止二次点击
			remote_upgrade.setClickable(false); 
			remote_upgrade.setEnabled(false);
			remote_versionstatue.setText(R.string.remote_updatasuccess);
		}
		  
	}
}
