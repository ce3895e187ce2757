/*
 * Lets the user pick which channels of one device should record, holding the choice as a bitmask
 * where bit i set means channel i is selected. The mask and device name arrive as intent extras.
 * onCreate resolves the device, builds one ChildInfo per channel with its selected flag taken from
 * the mask, and wires the header. onResume then creates the list adapter, which copies those flags
 * into its position map. Row checkboxes and the header's select-all toggle each update the
 * adapter's map, analogChannelList and the mask together; save returns the mask with result code
 * 10, while undo and back finish without setting a result.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RemoteSettingRecordChannelActivity extends AppBaseActivity{
	
	private static final String TAG = RemoteSettingRecordChannelActivity.class.getSimpleName();
	private ListView  analogallListview ;
	/**
	 * This is static, so the toggle state carries over to the next instance of this screen, and
	 * initDate sets it from whether every channel starts selected.
	 */
	private static boolean  isAllSelect = false;
	private ButtonIconText save_btn;
	/**
	 * Bitmask of selected channels; a missing "recordchannel" key reads as 0, and the -1 start
	 * value (every bit set) stays only when the intent has no extras at all.
	 */
	private int recordchannel = -1;
	private AnalogAllAdapter analogAllAdapter = null;
	/**
	 * One entry per channel in channel order, so a list position doubles as that channel's bit
	 * index.
	 */
	private  LinkedList<ChildInfo>  manalogAllList = new  LinkedList<ChildInfo>();
	/**
	 * Positions currently selected; its size is compared with manalogAllList's size to choose the
	 * header icon.
	 */
	private List<Integer> analogChannelList = new LinkedList<Integer>();
	private EyeHomeDevice mCurrEyeHomeDevice;
	private DevicesManager mDevManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recordchannel);
		// initDevice must run first because getRecordChannel inside initView reads the device and
		// mask it sets; the adapter is not built here, since its constructor draws on mHead, which
		// setHeadListener assigns only afterwards.
		initDevice();
		initView();
		setHeadListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Built once, after onCreate has filled manalogAllList and set mHead, so initDate sees
		// every channel; later resumes only refresh the rows.
		if(analogAllAdapter==null){
			analogAllAdapter = new  AnalogAllAdapter(this);
			analogallListview.setAdapter(analogAllAdapter);
			
		}
		changeState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void getRecordChannel(EyeHomeDevice eyeHomeDev){
		if(eyeHomeDev==null){
			return;
		}
		int num  = eyeHomeDev.getChannelNum();
		if(eyeHomeDev.getLoginRsp() != null && AppUtil.getDeviceType(eyeHomeDev) == 6){
			eyeHomeDev.getLoginRsp().getAnalogChNum();
		}
		// Rows are built only for a logged-in device; otherwise the list stays empty and save
		// returns the mask unchanged.
		if(eyeHomeDev.isLogined()){
			for(int i =0;i<num;i++){
				// Example: recordchannel 5 (binary 101) with four channels gives bits 1,0,1,0, so
				// channels 0 and 2 start selected.
				int channelbit  = (recordchannel >> (i)) & 0x01;
				String channelName  = null;
                String[] channelNames = eyeHomeDev.getChannelNameArr();

                // Device-supplied names are used when the array exists; otherwise
                // AppUtil.getChannelName supplies one for index i.
                if(channelNames != null){
                    channelName = channelNames[i];
                }else{
                    channelName = AppUtil.getChannelName(this,i,0);
                }
				
				ChildInfo  info= new ChildInfo(eyeHomeDev.getDeviceName(), channelName, i, null);
				if(channelbit == 1){
					info.setSelect(true);
				}
				manalogAllList.add(info);
			}
			
		}
		
		
	}
	
	
	private void initView(){
		analogallListview = (ListView) findViewById(	R.id.analogalllistview);
		getRecordChannel(mCurrEyeHomeDevice);
		// On the first pass from onCreate the adapter does not exist yet, so this refresh does
		// nothing.
		if(analogAllAdapter!=null){
			analogAllAdapter.notifyDataSetChanged();
		}
		
		save_btn =  (ButtonIconText) findViewById(R.id.save_btn);
		// Hands the edited mask back under the same key it arrived with, using result code 10,
		// then closes the screen.
		save_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("recordchannel", recordchannel);
				RemoteSettingRecordChannelActivity.this.setResult(10, new Intent().putExtras(bundle));
				RemoteSettingRecordChannelActivity.this.finish();
				
			}
		});
		
	}
	
	private void changeState(){
		if(analogAllAdapter != null){
			analogAllAdapter.notifyDataSetChanged();
		}
	}
	

	/**
	 * 获取通道列表adapter
	 */
	class AnalogAllAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Checked state per list position, filled by initDate and read by getView to set each
		 * checkbox.
		 */
		private HashMap<Integer, Boolean> isSelected; 
		public AnalogAllAdapter(Context context) {
			
			mInflater = LayoutInflater.from(context);
			isSelected = new HashMap<Integer, Boolean>(); 
			// 初始化数据  
			initDate();
		}
		@Override
		public int getCount() {
			return manalogAllList.size();
		}

		public HashMap<Integer, Boolean> getIsSelected() {  
	        return isSelected;  
	    }
		
		@Override
		public Object getItem(int position) {
			if((manalogAllList!=null)&&(manalogAllList.size()>position)){
		        final ChildInfo child = manalogAllList.get(position);
		        if (child != null) {
					 return child;
				 } 
			}
	        return null;
		}
		

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so the child view lookups happen
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.recordchannel_list_item,null);
				holder = new ViewHolder();
				holder.channelText = (TextView) convertView.findViewById(R.id.live_devicelist_channel_text);
				holder.channelIconImageView = (ImageView) convertView.findViewById(R.id.channel_icon_view);
				holder.channelCheckBox = (CheckBox) convertView.findViewById(R.id.channel_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			ChildInfo  child  = (ChildInfo)this.getItem(position);
			holder.channelText.setText(child.getName());
			// A fresh listener is attached on every bind so the captured position matches the
			// row's current position after recycling.
			holder.channelCheckBox.setOnClickListener(new View.OnClickListener() {  
			    @Override
			    public void onClick(View v) {  
			         if (isSelected.get(position)) {  
			        	 isSelected.put(position, false);  
			        	 setIsSelected(isSelected); 
			        	if(analogChannelList.contains(position)){
			        		// The cast selects remove(Object), deleting the value position;
			        		// remove(int) would drop the element at that index instead, so with
			        		// [0,3] and position 3 it would run past the end.
			        		analogChannelList.remove((Object)position);
			        	}
			        	// Clears the channel's bit: with recordchannel 6 (binary 110) and position
			        	// 1, 6 & ~2 gives 4.
			        	recordchannel =  (recordchannel &~(1<<(position)));
			         } else {  
			        	 isSelected.put(position, true);  
			        	 setIsSelected(isSelected); 
			        	if(!analogChannelList.contains(position)){
			        		analogChannelList.add(position);
			        	}
			        	// Sets the channel's bit: with recordchannel 4 and position 0, 4 | 1 gives
			        	// 5.
			        	recordchannel = (recordchannel|(1<<position));
			         }
				         
				         // The header shows the all-selected icon only when every channel is in
				         // analogChannelList.
				         if(analogChannelList.size() == manalogAllList.size()){
				        	 mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
				         }else{
				        	 mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
				         }
				            
			    }             
			});  
			// Checked state comes from the map rather than the recycled view, so scrolling cannot
			// carry a tick over to another row.
			holder.channelCheckBox.setChecked(getIsSelected().get(position)); 
			return convertView;
		}

		class ViewHolder {
			TextView channelText;
			ImageView channelIconImageView;
			CheckBox channelCheckBox;
		}
		 /* 初始化channel选择 */  
	    public void initDate(){  
	        // Runs once from the constructor; with no channels nothing is filled and the header
	        // keeps the icon set by setHeadListener.
	        if(manalogAllList.size() > 0){  
	            for(int i=0; i<manalogAllList.size(); i++) {  
	                if(manalogAllList.get(i).isSelect()) {
	                	getIsSelected().put(i, true); 
	                	analogChannelList.add(i);
	                }  
	                else {
	                	getIsSelected().put(i, false); 
	                }
	            }
	        	if(analogChannelList.size() == manalogAllList.size()){
	        		mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
	        		isAllSelect = true;
	        	}else{
	        		mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
	        		isAllSelect = false;
	        	}
	        }  
	    }
	    
	    @Override
	    public void notifyDataSetChanged() {
	    	super.notifyDataSetChanged();
	    }
	    
	    /**
	     * Stores the map on the activity's adapter instance, which callers here pass back as the
	     * very same map.
	     */
	    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
	        analogAllAdapter.isSelected = isSelected;
	    }
	    
	}
	
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.recordchannel_head);
		mHead.setTitle(R.string.undo, R.string.remote_io_recordchannel, 0,
				R.drawable.titlebar_add_dev);
		mHead.mNextBtn.getIcon().setImageResource(
				R.drawable.allcancel);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    finish();		
			}
		});
		mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isAllSelect reflects the starting selection set by initDate, so the first tap
				// selects all unless every channel already started selected.
				isAllSelect = !isAllSelect;
				if(isAllSelect){
					mHead.mNextBtn.getIcon().setImageResource(R.drawable.allselect);
					selectAll();
				}else{
					mHead.mNextBtn.getIcon().setImageResource(R.drawable.allcancel);
					cancelAll();
				}
				analogAllAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onBackPressed() {
		
		finish();
		// No result is set before finishing, so the caller gets a cancelled result and any toggled
		// channels are discarded.
		super.onBackPressed();
	}
	
	
	private void selectAll(){
		// Each position is marked, its bit set and it is added to analogChannelList once, keeping
		// the three records in step.
		for(int i=0;i<manalogAllList.size();i++){
			analogAllAdapter.getIsSelected().put(i, true);
			recordchannel = (recordchannel|(1<<i));
			if(!analogChannelList.contains(i)){
				analogChannelList.add(i);
			}
		}
		analogAllAdapter.notifyDataSetChanged();
	}
	
	private void cancelAll(){
		// Reverse of selectAll; the Object cast removes the value i, as in the checkbox handler.
		for(int i=0;i<manalogAllList.size();i++){
			analogAllAdapter.getIsSelected().put(i, false);
			recordchannel =  (recordchannel &~(1<<(i)));
			if(analogChannelList.contains(i)){
			  analogChannelList.remove((Object)i);
			}
		}
		analogAllAdapter.notifyDataSetChanged();
	}
	
	
	private void initDevice(){
		
		if(mDevManager==null){
			// The DevicesManager is fetched once and then reused.
			mDevManager = DevicesManager.getInstance(this);
		}
		
		Intent intent = getIntent();
		// A missing intent or extras leaves the device null, so getRecordChannel returns at once
		// and no rows are built.
		if(intent == null) return;
		Bundle bundle = intent.getExtras();
		if(bundle == null) return;
		String devName = bundle.getString("devname");
		recordchannel = bundle.getInt("recordchannel");
		if(devName!=null){
			mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devName);
		}
		
	}
	
}
