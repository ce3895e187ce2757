/*
 * Shows a selectable list of devices decoded from a JSON payload passed in the launching intent,
 * and stores the chosen ones in the local device database and the device manager. onCreate parses
 * the payload into the devices array, and onResume binds it to a list adapter whose checkboxes
 * fill deviceIDList with row positions. The add button walks those positions, skips devices whose
 * DDNS id (or IP plus port) is already stored, renames those whose name clashes, inserts each one
 * with saveDeviceInfo and then logs it in. The duplicate checks read the snapshot in
 * mAllEyeHomeDevice, so it is refreshed before each device is checked.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceListActivity extends AppBaseActivity {

	private int mWidth = 0;  
    private int mHeight = 0; 
    /**
     * Device names in the same order as devices; its size bounds the select-all and cancel-all
     * loops.
     */
    private List<String> groupList = new ArrayList<String>();
    /**
     * Selected row positions in the order they were picked; contains checks keep each position in
     * it at most once.
     */
    private List<Integer> deviceIDList = new LinkedList<Integer>();;
    /**
     * Scratch fields that hold the columns of the payload entry being parsed.
     */
    private String jsondata,DevName,IpOrId,Port,Username,Password,Type;
    private DevicesManager mDevManager = null;
    private DBhelper mDBhelper;
    /**
     * Number of stored devices plus one, worked out before each insert and written into the new
     * row.
     */
    private int devicesIndex;
    private DeviceAdapter deviceAdapter = null;
    private SwipeMenuListView listView = null;
    private Button add_btn;
    /**
     * Snapshot of the stored devices, read by the duplicate and name-count checks.
     */
    private EyeHomeDevice[] mAllEyeHomeDevice;
    
    /**
     * Devices parsed from the intent; it becomes an empty array when parsing fails, so the adapter
     * never sees null after onCreate.
     */
    private EyeHomeDevice[] devices = null;
    private static final String TAG = AddDeviceListActivity.class.getSimpleName();
    /**
     * Replaced by each saveDeviceInfo call and then passed to loginDev, so the save must come
     * before the login.
     */
    private EyeHomeDevice mCurrDevice;
    private Handler mHandler = null;
    /**
     * Working name for the device being added; the duplicate checks may give it a "(n)" suffix.
     */
    private String devname;
    private int mDevicesCount = 0;
    private boolean isAllSelect = false;
    public boolean isFromChannelSet = false;
    /**
     * 设备名不能重复
     * @param devicename
     * @return
     */
    private boolean isDeviceNameDuplicate(String devicename) {
        Cursor cursor = null;
        // Counts rows in dvr_usr whose devicename equals the escaped name.
        String selectSQL = "select count(*) from dvr_usr where devicename='"
                + AppUtil.sqliteEscape(devicename) + "'";
        try {
            // A failed query leaves cursor null, which is treated as "not duplicate".
            cursor = mDBhelper.getSqlDB().rawQuery(selectSQL, null);
        } catch (Exception e) {
        }
        if (cursor == null || cursor.getCount() < 1) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        if (count >= 1) {
            cursor.close();
            if(mHandler!=null)
            {
            	// Posts message 603; ProcessHandler handles no message codes, so this has no
            	// effect there.
            	mHandler.sendEmptyMessage(603);
            }
            return true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return false;
    }
    /**
     * 判断devicename是否重复
     * @return
     */
    private int isDeviceNameDuplicateCount() {
    	
    	int mDeviceNameCount = 0;
    	
    	// Refreshes the snapshot, then counts stored devices whose name the database query finds;
    	// each hit also posts 603.
    	mAllEyeHomeDevice = mDevManager.getAllDevices();
    	
    	if(mAllEyeHomeDevice != null)
    	{
	    	for(int i = 0 ; i<mAllEyeHomeDevice.length; i++)
	    	{
	    		if(isDeviceNameDuplicate(mAllEyeHomeDevice[i].getDeviceName()))
	    		{
	    			mDeviceNameCount++;
	    		}
	    	}
    	}
    	
    	return mDeviceNameCount;
    
   }
    
    /**
     * 统计已有设备中与devicename同名的设备数量
     * @param devicename
     * @return
     */
    private int DeviceNameRepeateCount(String devicename) {
        
    	int mDeviceNameCount = 0;
        
        // Compares against the snapshot, not the database, and an empty name always counts 0; with
        // two stored devices named "Cam", "Cam" gives 2.
        if(mAllEyeHomeDevice!=null &&mAllEyeHomeDevice.length>0)
        {
     	   //循环查找
     	   for(EyeHomeDevice device : mAllEyeHomeDevice)
     	   {
		       //判断是否已经存在该devicename		    
		       if(!"".equals(devicename)&& device.getDeviceName().equals(devicename))
		       {
		           mDeviceNameCount++;
		       }
     	   }
        }

        return mDeviceNameCount;
    }
    
    /**
     * 判断设备ID是否重复
     *
     * @return 如果不重复，返回false；否则，返回true
     */
    private boolean isDevicIdDuplicate(String ddnsid,int port,String deviceName) {
        // Only stored DDNS devices are compared, and a matching id returns true at once; name
        // clashes with stored devices met before that match have already renamed devname.
        if(mAllEyeHomeDevice!=null &&mAllEyeHomeDevice.length>0)
        {
    	   //循环查找
    	   for(EyeHomeDevice device : mAllEyeHomeDevice)
    	   {
    		   if(device.isUseDDNSid())
    		   {
	    		   //判断是否已经存在该名ddnsid 
	    	       if(!"".equals(ddnsid) && device.getDdnsid().equals(ddnsid))
	    	       {
	    	    	   return true;
	    	       }
	  	    	   /**
	  				 * 判断设备名称是否已存在，如果已存在则相同名称加"(n)"
	  				 */
	  				if(!"".equals(deviceName) && device.getDeviceName().equals(deviceName))
	  				{
	  					// Takes a shared counter (default 1), sets devname to name plus
	  					// "(counter+1)" and stores counter+1; with default 1 and two stored "Cam"
	  					// devices, devname becomes "Cam(2)" and then "Cam(3)". The counter
	  					// persists and is shared by all names.
	  					SharedPreferences preferences = getSharedPreferences("devicescount", Context.MODE_PRIVATE);
						mDevicesCount = preferences.getInt("devicecount", 1);							
	  					devname = deviceName+"("+(mDevicesCount+1)+")";						
						SharedPreferences.Editor editor = preferences.edit();
	  	    	    	editor.putInt("devicecount", (mDevicesCount+1));
	  	    	    	editor.commit();
	  	    	    	
	  				}
    		   }
    	   }
        }

        return false;
    }
    
    /**
     * 判断设备IP端口是否重复
     *
     * @return 如果不重复，返回false；否则，返回true
     */
    private boolean isDevicIpPortDuplicate(String deviceIP,int port,String deviceName) {

        // Only non-DDNS stored devices are compared, and a duplicate needs both the IP and the
        // port to match; the name suffix is applied only when the IP matches but the port differs.
        if(mAllEyeHomeDevice!=null &&mAllEyeHomeDevice.length>0)
        {
    	   //循环查找
    	   for(EyeHomeDevice device : mAllEyeHomeDevice)
    	   {
    		   if(!device.isUseDDNSid())
    		   {
	    		   //判断是否已经存在该名IP 
	    	       if(!"".equals(deviceIP) && device.getDeviceIP().equals(deviceIP))
	    	       {
	    	    	   //判断是否已经存在该名port 
	    	    	   if(port == device.getDevicePort())
	    	    	   {
	    	    		   return true;
	    	    	   }
		  	    	   /**
		  				 * 判断设备名称是否已存在，如果已存在则相同名称加"(n)"
		  				 */
		  				if(!"".equals(deviceName) && device.getDeviceName().equals(deviceName))
		  				{
		  					SharedPreferences preferences = getSharedPreferences("devicescount", Context.MODE_PRIVATE);
							mDevicesCount = preferences.getInt("devicecount", 1);							
		  					devname = deviceName+"("+(mDevicesCount+1)+")";						
							SharedPreferences.Editor editor = preferences.edit();
		  	    	    	editor.putInt("devicecount", (mDevicesCount+1));
		  	    	    	editor.commit();
		  	    	    	
		  				}
	    	       }
    		   }
    	   }
        }

        return false;
    }
    
    /**
     * Binds devices to rows and tracks the QR checkbox state for each position.
     */
    class DeviceAdapter extends BaseAdapter{

    	private LayoutInflater mInflater;

		/**
		 * Position to checked state; it is kept here rather than in recycled views so a row shows
		 * the right state after scrolling.
		 */
		private HashMap<Integer, Boolean> isSelected;
    	public DeviceAdapter(Context context) {
    		mInflater = LayoutInflater.from(context);
			isSelected = new HashMap<Integer, Boolean>();  
    		initDate();   
		}
    	//初始化 默认全部未选中  
    	private void initDate(){    		
    		// Gives every position 0..length-1 an entry, which the click handler's get relies on
    		// when it unboxes; devices must already be parsed.
    		for(int i=0; i<devices.length;i++) {  
    			getIsSelected().put(i, false);  
    		}  
    	}  		
 
		@Override
		public int getCount() {
			return devices.length;
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the device.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder
		{
			public ImageView devStatusImg;
			public TextView deviceText;
			public TextView deviceipText;
			public TextView deviceportText;
			public ImageView arrowImage;
			public CheckBox checkSelect;
			public CheckBox qr_checkSelect;		
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null)
			{
				// Inflated once per recycled view; the arrow is hidden and the QR checkbox shown
				// for every row.
				convertView = mInflater.inflate(R.layout.multiselect_listview_item, null);

				holder = new ViewHolder();
				holder.devStatusImg = (ImageView) convertView.findViewById(R.id.device_status_img);
				holder.deviceText = (TextView)convertView.findViewById(R.id.multiselect_listview_name_text);
				holder.deviceipText = (TextView)convertView.findViewById(R.id.multiselect_listview_deviceip);
				holder.deviceportText = (TextView)convertView.findViewById(R.id.multiselect_listview_deviceport);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.multiselect_listview_img);
				holder.arrowImage.setVisibility(View.GONE);
				holder.checkSelect = (CheckBox) convertView.findViewById(R.id.multiselect_listview_checkbox);
				holder.checkSelect.setSelected(false);
				holder.qr_checkSelect = (CheckBox) convertView.findViewById(R.id.createqr_listview_checkbox);
				holder.qr_checkSelect.setVisibility(View.VISIBLE);
				holder.qr_checkSelect.setSelected(false);
				convertView.setTag(holder);								
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Row content is rebound on every call because convertView may have belonged to
			// another position.
			EyeHomeDevice device = devices[position];
			holder.deviceText.setText(device.getDeviceName());
			if(device.isUseDDNSid())
			{
				holder.deviceipText.setText(getString(R.string.label_device_id)+":"+device.getDdnsid());
				holder.deviceportText.setText("");
			}
			else
			{
				holder.deviceipText.setText(device.getDeviceIP());
				holder.deviceportText.setText(String.valueOf(device.getDevicePort()));
			}
			
			if(device.isLogined())
			{
				holder.devStatusImg.setBackgroundResource(R.drawable.device_state_on);
			}
			else
			{
				holder.devStatusImg.setBackgroundResource(R.drawable.device_state_off);
			}
			//CheckBox 事件处理  
			holder.checkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			    @Override  
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
			        if(isChecked&&!deviceIDList.contains(position)){
			        	deviceIDList.add(position);
						 }else if(deviceIDList.contains(position)){
							 deviceIDList.remove((Integer)position);
						 }
			    }  
			});    
			//扫描二维码添加有关
			holder.qr_checkSelect.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					// Toggles the stored state and keeps deviceIDList in step, adding or removing
					// this position.
					if (isSelected.get(position)) {
						isSelected.put(position, false);
						setIsSelected(isSelected);
						if (deviceIDList.contains(position)) {
							deviceIDList.remove((Integer)position);
						}
					} else {
						isSelected.put(position, true);
						setIsSelected(isSelected);
						if(!deviceIDList.contains(position)){
				        	deviceIDList.add(position);
							 }
					}
					// The header icon shows "all selected" only when every position is in
					// deviceIDList.
					if (deviceIDList.size() == devices.length) {
						mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
					} else {
						mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
					}		

				}
			});

			// The checked state comes from the map and is set after the listeners; setChecked does
			// not fire the click listener.
			holder.qr_checkSelect.setChecked(getIsSelected().get(position));//设置是否选择
			
			return convertView;
		}
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			// Writes to the activity's adapter field, not to this instance directly.
			AddDeviceListActivity.this.deviceAdapter.isSelected = isSelected;
		}
    }

    private void initManagers()
    {    	
    	// Each manager is created only once; the handler is registered as the manager's add-device
    	// handler.
    	if(mHandler==null)
    	{
    		mHandler = new ProcessHandler(this);
    	}
    	
        if(mDBhelper==null)
        {
        	mDBhelper = DBhelper.getInstance(this);
        }
        
        if(mDevManager==null)
        {
        	mDevManager = DevicesManager.getInstance(this);
        }

		// 设置Handler对象
		mDevManager.setAddDevHandler(mHandler);
			   
    }
    
    private void initView(){
    	listView = (SwipeMenuListView) findViewById(R.id.swipedevicelistview);
        add_btn = (Button) findViewById(R.id.add_btn);
        
        add_btn.setOnClickListener(new View.OnClickListener() {			
			
			@Override
			public void onClick(View view) {
				
				// With nothing selected the button does nothing and the screen stays open.
				int deviceCount = deviceIDList.size();	
				if(deviceCount>0)//有数据
				{								
					int[] deviceIDResult= new int[deviceCount];
					int index = 0;
					for (Iterator iter = deviceIDList.iterator(); iter.hasNext();) 
					{
						Object obj = iter.next();
						deviceIDResult[index] = (Integer) (obj);
						index++;
					}				
					// Handles the selection from the last picked position back to the first.
					for (int i = (deviceIDResult.length)-1; i >= 0; i--) {
						
						EyeHomeDevice device = devices[deviceIDResult[i]];
						devname = device.getDeviceName();
						
						if(device != null)
						{
							/**
							 * 先去查询设备数据库是否存在设备
							 */
							mAllEyeHomeDevice = mDevManager.getAllDevices();
														
							if(mAllEyeHomeDevice==null)
							{							
								devicesIndex =1;							
							}else {
								devicesIndex = mAllEyeHomeDevice.length + 1;
							}
							
							int port = device.getDevicePort();
							
							String ipaddress = "";
							
							/**
							 * 通过ddnsid确定设备唯一性，如果相同则不能添加,如果DeviceName相同，则添加DeviceName
							 */
							if(device.isUseDDNSid())
							{
								String id = device.getDdnsid();
								
								if(!isDevicIdDuplicate(id,port,device.getDeviceName()))
								{
					            	// If no stored device has the same name, the device takes
					            	// devname (possibly already suffixed); otherwise it takes
					            	// devname plus "(count)", so a count of 2 appends "(2)".
					            	int deviceNameDuplicateCount = 0;
					            	deviceNameDuplicateCount = DeviceNameRepeateCount(device.getDeviceName());
					                if(deviceNameDuplicateCount == 0){
					                    device.setDeviceName(devname);
					                }else{
					                    device.setDeviceName(devname+"("+deviceNameDuplicateCount+")");
					                }
									// saveDeviceInfo builds mCurrDevice, which the next line logs
									// in.
									saveDeviceInfo(device);
									mDevManager.loginDev(mCurrDevice);
								}
							}else {
								/**
								 * 通过deviceIP和设备端口确定设备唯一性，如果相同则不能添加,如果DeviceName相同，则添加DeviceName
								 */
								ipaddress = device.getDeviceIP();
								
								if(!isDevicIpPortDuplicate(ipaddress,port,device.getDeviceName()))
								{
					            	int deviceNameDuplicateCount = 0;
					            	deviceNameDuplicateCount = DeviceNameRepeateCount(device.getDeviceName());
					                if(deviceNameDuplicateCount == 0){
					                    device.setDeviceName(devname);
					                }else{
					                    device.setDeviceName(devname+"("+deviceNameDuplicateCount+")");
					                }
									saveDeviceInfo(device);
									mDevManager.loginDev(mCurrDevice);
								}
							}		
						}
					}
					// Tells listeners to refresh the channel view through a local broadcast, then
					// closes the screen; this happens only when something was selected.
					Intent refreshchannelinfo = new Intent();								
					refreshchannelinfo.setAction("com.dallatia.intent.action.REFRESH_SELCHANNELVIEW_MSG");
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refreshchannelinfo);
					finish();
				}
			}
		});
    }
    
    /**
     * Holds the activity weakly so pending messages do not keep it alive; a cleared reference
     * drops the message.
     */
    static class ProcessHandler extends Handler
    {
    	WeakReference<AddDeviceListActivity> mWeakReference;
    	
    	public ProcessHandler(AddDeviceListActivity activity)
    	{
    		mWeakReference = new WeakReference<AddDeviceListActivity>(activity);
    	}
    	
		public void handleMessage(Message msg)
		{
			AddDeviceListActivity activity = mWeakReference.get();
			if(activity==null)
			{
				return;
			}
			
			switch(msg.what)
			{
				default:break;
			}
		}
    	
    }
    
    private void saveDeviceInfo(EyeHomeDevice device){
    	
    	// Values put into the SQL text are escaped first; this local devname hides the field of
    	// the same name.
    	String devname = AppUtil.sqliteEscape(device.getDeviceName());  	
    	
    	String usrname = AppUtil.sqliteEscape(device.getUsrName());
    	String pwd = AppUtil.sqliteEscape(device.getUsrPassword());
    	String ddnsid = device.getDdnsid() == null ? null : AppUtil.sqliteEscape(device.getDdnsid());
    	String deviceip = device.getDeviceIP() == null ? null : AppUtil.sqliteEscape(device.getDeviceIP());
    	
    	// pid stays null, so string concatenation writes the text "null" into its column.
    	String pid = null;
		mCurrDevice = new EyeHomeDevice();
			 	
		String insertDVRsql;
		 if(device.isUseDDNSid()){
			 // The DDNS row leaves the IP empty, uses flag '1' and writes ddnsid into two columns;
			 // the IP row below uses '0' and a blank in the first id column.
			 insertDVRsql="insert into dvr_usr values(null,'"+devname+"','','"+device.getDevicePort()+"','"+usrname+"','"+AppUtil.encodeDevPwd(pwd)+"','"+pid+"','"+ddnsid+"','1','"+ddnsid+"','0','0','"+devicesIndex+"','"+device.getMacAddr()+"','"+device.getPushType()+"');";
			 mCurrDevice.setDdnsid(device.getDdnsid());
			 mCurrDevice.setUseDDNSid(true);
		 }else {
			 insertDVRsql="insert into dvr_usr values(null,'"+devname+"','"+deviceip+"','"+device.getDevicePort()+"','"+usrname+"','"+AppUtil.encodeDevPwd(pwd)+"','"+pid+"','','0','"+ddnsid+"','0','0','"+devicesIndex+"','"+device.getMacAddr()+"','"+device.getPushType()+"');";	
			 mCurrDevice.setDeviceIP(device.getDeviceIP());
			 mCurrDevice.setUseDDNSid(false);
		 }
		 
		 Log.e("TAG", "========>>saveDVRStr: " + devname);
		 // If the insert fails, the database is copied again through AppUtil and the insert is
		 // retried once; a second failure propagates.
		 try {
			 mDBhelper.getSqlDB().execSQL(insertDVRsql);
		 } catch (Exception e) {    
			 //拷贝数据库
			 AppUtil.copyDatabase(AddDeviceListActivity.this,true);
			 mDBhelper.getSqlDB().execSQL(insertDVRsql);
		}			
		
		// Removes any channel rows left under this device name.
		mDBhelper.getSqlDB().execSQL("delete from channelinfo where devicename='"+devname+"';");			
		//更新设备管理
    	mCurrDevice.setPushId(device.getDdnsid());
    	mCurrDevice.setDeviceName(device.getDeviceName());
    	mCurrDevice.setDevicePort(device.getDevicePort());
    	mCurrDevice.setUsrName(device.getUsrName());
    	mCurrDevice.setUsrPassword(device.getUsrPassword());
    	// The id is looked up by name after the insert, so the row must already exist.
    	mCurrDevice.setDvrId(mDBhelper.getDBid(device.getDeviceName()));
    	mDevManager.insertDevice(mCurrDevice);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_qrcode_device);
        // 获取当前设备的屏幕大小  
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        mWidth = dm.widthPixels;  
        mHeight = dm.heightPixels;
        initManagers();
        // Expected content: {"data":[[name, ipOrId, port, user, password, type], ...]}, with every
        // column read as a string.
        Bundle b = getIntent().getExtras();
        if (b != null)
        	jsondata = b.getString("content");
        try {
        	JSONArray datalist = new JSONObject(jsondata).getJSONArray("data");
        	devices = new EyeHomeDevice[datalist.length()];
	        for (int i = 0; i < datalist.length(); i++) {
	        	DevName = datalist.getJSONArray(i).getString(0);
	        	IpOrId = datalist.getJSONArray(i).getString(1);
	        	Port = datalist.getJSONArray(i).getString(2);
	        	Username = datalist.getJSONArray(i).getString(3);
	        	Password = datalist.getJSONArray(i).getString(4);
	        	Type = datalist.getJSONArray(i).getString(5);

	        	EyeHomeDevice newDevice = new EyeHomeDevice();

	        	newDevice.setDeviceName(DevName);
	        	
	            // A non-numeric port or type throws, and the catch empties the whole list, not
	            // just this entry.
	            newDevice.setDevicePort(Integer.parseInt(Port));
	            newDevice.setUsrName(Username);
	            newDevice.setUsrPassword(Password);
	            // Type 1 means the second column is a DDNS id; any other number means it is an IP.
	            if (Integer.parseInt(Type) == 1) {
	            	newDevice.setUseDDNSid(true);
	            	newDevice.setDdnsid(IpOrId);
				} else {
					newDevice.setUseDDNSid(false);
					newDevice.setDeviceIP(IpOrId);
				}	            
	            devices[i] = newDevice;
				groupList.add(DevName);
	        }

        } catch (Exception e) {
        	e.printStackTrace();
        	// Both lists are reset together so groupList size keeps matching devices length.
        	devices = new EyeHomeDevice[0];
        	groupList.clear();
        }

        mAllEyeHomeDevice = mDevManager.getAllDevices();
        setHeadListener();
        initView();
    }
    private void setHeadListener() {
        mHead = (HeadLayout) findViewById(R.id.add_devicelist);
        mHead.setTitle(R.string.undo, R.string.qrcode_adddevice, 0,R.drawable.allcancel);
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        //全选
        mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Flips between select-all and cancel-all and swaps the header icon to match.
				isAllSelect = !isAllSelect;

				if (isAllSelect) {
					mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
	    			selectAll();
				}else {
					mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
	    			cancelAll();
				}
				deviceAdapter.notifyDataSetChanged();
			}
		});        
    }
    /**
     * 全选
     */
    private void selectAll(){
    	// groupList size equals devices length, so this covers every row.
    	for ( int i= 0; i < groupList.size(); i++) {			
    		deviceAdapter.getIsSelected().put(i, true);  
    		if(!deviceIDList.contains(i)) {
    			deviceIDList.add(i);				
			}		
		}
    	deviceAdapter.notifyDataSetChanged();
    }
    /**
     * 取消全选
     */
    private void cancelAll() {
    	for ( int i= 0; i < groupList.size(); i++) {			
    		deviceAdapter.getIsSelected().put(i, false);  

    		if(deviceIDList.contains(i)) {
    			deviceIDList.remove((Integer)i);				
			}	
		}
    	deviceAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void changeState(){
    	if(deviceAdapter!=null)
    	{
    		deviceAdapter.notifyDataSetChanged();
    	}
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        // The adapter is created here, once, after onCreate has filled devices and initView has
        // found the list.
        if(deviceAdapter==null)
        {
            deviceAdapter = new DeviceAdapter(this);
            listView.setAdapter(deviceAdapter);    
        }

        changeState();
    }

    

    protected void onStop(){
    	super.onStop();
    }
}
