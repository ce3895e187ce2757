/*
 * Adapts a list of device groups, each holding channel children, into rows for an expandable list,
 * reusing inflated rows through holder objects stored as view tags. Selection lives in the select
 * flags of the GroupInfo and ChildInfo objects in the supplied list. The click and checked-change
 * listeners change those flags, then call notifyDataSetChanged so getGroupView and getChildView
 * redraw the rows from them, including a three-state group checkbox. When mFlag is true, selection
 * is capped at four channels and each change is reported as a Message to the Handler given through
 * setmHandler. Device address, login state and wireless type are read from DevicesManager by
 * device name.
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;

import java.util.List;

public class ExpandableAdapterImage extends BaseExpandableListAdapter{

	private static final String TAG = ExpandableAdapter.class.getSimpleName();
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<GroupInfo> groupList = null;  
	private boolean mCheakable;
	private boolean isShowCheckBox = false;
	private DevicesManager devManager = null;
	private Handler mHandler = null;
	/**
	 * When true, selection is also capped at four channels, every channel is drawn as online, and
	 * selection changes are posted to mHandler.
	 */
	private boolean mFlag = false;//是否限制显示的频道数 true表示限制 false表示不限制
	/**
	 * getSelChildNum recomputes this as 1 plus the number of selected children, so three selected
	 * channels give 4; unselect messages carry it as arg1.
	 */
	private int SelCount = 1;//调度选中的频道
	private int streamType = 1;
	private boolean isFromLiveChannelSel = false;
	private boolean isFromPlayBack = false;
	private boolean isFromThum = false;
	
	/**
	 * The list reference is kept as given and its elements are changed by the listeners; cheakable
	 * is unboxed on assignment, so passing null throws a NullPointerException.
	 */
	public ExpandableAdapterImage(Context context, List<GroupInfo> groupList,
			Boolean cheakable,boolean isShowCheckBox,boolean mFlag,boolean isFromPlayBack,boolean isFromThum){
		super();
		this.groupList = groupList;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mCheakable = cheakable;
		this.isShowCheckBox = isShowCheckBox;
		this.devManager = DevicesManager.getInstance(mContext);
		this.mFlag = mFlag;
		this.isFromPlayBack = isFromPlayBack;
		this.isFromThum = isFromThum;
	}

	@Override  
	public Object getChild(int groupPosition, int childPosition) {  
		// Out-of-range positions or a null child list give null instead of an exception.
		if(groupList != null && groupList.size() > groupPosition){
			List<ChildInfo> childs = groupList.get(groupPosition).getListChilds();
			if(childs != null && childs.size() > childPosition){
				return groupList.get(groupPosition).getListChilds().get(childPosition);
			}else{
				return null;
			}
		}else{   
			return null;
		}
	}  

	@Override  
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}  


	//设置子类的视图  
	@Override  
	public View getChildView(int groupPosition, int childPosition, boolean arg2,
			View converView, ViewGroup arg4){
		ChildViewHolder holder;   
		if (converView == null)  
		{  
			converView = mInflater.inflate(R.layout.live_expandble_list_pop_item, null);  
			holder = new ChildViewHolder();
			holder.channelText = (TextView) converView.findViewById(R.id.live_devicelist_channel_text);
			holder.channelIconImageView = (ImageView)converView.findViewById(R.id.channel_icon_view);
			holder.favoriteCheakBox =(CheckBox)converView.findViewById(R.id.favorite_channel_check);
			holder.channelCheckBox=(CheckBox)converView.findViewById(R.id.channel_checkbox);
			holder.channelDaysText = (TextView) converView.findViewById(R.id.live_channel_days_text);
			converView.setTag(holder);  
		}  
		else  
		{  
			holder = (ChildViewHolder) converView.getTag();  
		}
		// Group and child positions are stored under view ids used as tag keys, so code holding a
		// row view can tell which entry it shows; group rows store -1 as the child position.
		converView.setTag(R.id.device_status_img, groupPosition);
		converView.setTag(R.id.channel_icon_view, childPosition);
		GroupInfo group = (GroupInfo) getGroup(groupPosition);
		ChildInfo child = (ChildInfo) getChild(groupPosition, childPosition);
		// May be null when no device has this name; it is only dereferenced after the null check
		// in the offline branch.
		EyeHomeDevice currentDev = devManager.getEyeHomeDeviceByDevName(child.getDeviceName());
		
		holder.channelText.setText(child.getName());

		if(this.mCheakable){
			holder.favoriteCheakBox.setVisibility(View.VISIBLE);
			if(child.getFavoriteFlag() == 1){
				holder.favoriteCheakBox.setChecked(true);
			}else{
				holder.favoriteCheakBox.setChecked(false);
			}
		}

		if(isShowCheckBox){ //设置检查框
			holder.channelCheckBox.setChecked(child.isSelect());
			holder.channelCheckBox.setVisibility(View.VISIBLE);
			// The position tag lets the one shared onClickListener find its child; a click
			// listener fires only on user clicks, so the setChecked call while binding does not
			// trigger it.
			holder.channelCheckBox.setTag(new ChildPosInfo(groupPosition,childPosition));
			holder.channelCheckBox.setOnClickListener(onClickListener);
		}else{
			holder.channelCheckBox.setVisibility(View.GONE);
		}
		
		
		// In limited mode channels are drawn as online whatever isOnline reports.
		if(mFlag || child.isOnline()){//设置设备在线
			if(child.isStop()){
				holder.channelIconImageView.setBackgroundResource(R.drawable.mini_channel);
			}else{
				holder.channelIconImageView.setBackgroundResource(R.drawable.mini_channel_playing);
				holder.channelCheckBox.setClickable(true);
			}
			// Before any group checkbox has been pressed, limited mode pre-selects the first four
			// channels of the first group as they are bound; with six channels, children 0 to 3
			// end up selected along with the group.
			if (groupPosition == 0 && childPosition < 4 && !isFromPress && mFlag) {
				group.setSelect(true);
				child.setSelect(true);
				holder.channelCheckBox.setChecked(true);
			}
		}else{//设备离线
			// An offline channel's checkbox is made unclickable unless its device is wireless, and
			// only while checkboxes are shown.
			holder.channelIconImageView.setBackgroundResource(R.drawable.mini_channel_close);	
			if(isShowCheckBox){
				if(null != currentDev && AppUtil.checkIsWirelessDevice(currentDev)){//无线设备不判断在线 
					holder.channelCheckBox.setClickable(true);
				}else{
					holder.channelCheckBox.setClickable(false);
				}
			}

		}
		// Placed after the online/offline branch so thumbnail mode overrides both the icon and the
		// clickability set there.
		if (isFromThum) {
			holder.channelIconImageView.setBackgroundResource(R.drawable.mini_channel_playing);
			holder.channelCheckBox.setClickable(true);
		}
		holder.channelDaysText.setVisibility(View.GONE);
		return converView;  
	}  

	@Override  
	public int getChildrenCount(int groupPosition) {
		//得到组下数据数量
		List<ChildInfo> childs = groupList.get(groupPosition).getListChilds();
		if(childs == null){
			return 0;
		}
		return groupList.get(groupPosition).getListChilds().size();
	}

	@Override  
	public Object getGroup(int groupPosition) {
		if(null != groupList && groupList.size() > groupPosition){
			return groupList.get(groupPosition);
		}else{
			return null;
		}			
	} 

	@Override  
	public int getGroupCount() {
		if(groupList != null){
			return groupList.size();
		}else{
			return 0;
		}
	}  

	@Override  
	public long getGroupId(int groupPosition) {  
		return groupPosition;  
	}  


	//设置父类的视图  
	@Override  
	public View getGroupView(int groupPosition, boolean arg1,View converView,ViewGroup arg3) {
		ViewHolder holder;  	
		if (converView == null)  {  
			converView = mInflater.inflate(R.layout.multiselect_listview_pop_item, null);  
			holder = new ViewHolder();  
			holder.devImg = (ImageView)converView.findViewById(R.id.device_status_img);
			holder.devarrowImg = (ImageView) converView.findViewById(R.id.device_arrow_img);
			holder.deviceText = (TextView)converView.findViewById(R.id.multiselect_listview_name_text);
			holder.deviceipText = (TextView) converView.findViewById(R.id.multiselect_listview_deviceip);
			holder.deviceportText = (TextView) converView.findViewById(R.id.multiselect_listview_deviceport);
			// Checked only when a row is first inflated, so setFromLiveChannelSel must be called
			// before the list creates its group rows.
			if(isFromLiveChannelSel()){
				holder.deviceipText.setVisibility(View.GONE);
				holder.deviceportText.setVisibility(View.GONE);
			}
			holder.img = (ImageView)converView.findViewById(R.id.multiselect_listview_img);
			holder.checkSelect = (CheckBox)converView.findViewById(R.id.multiselect_listview_checkbox);
			converView.setTag(holder);  
		}  
		else  
		{  
			holder = (ViewHolder) converView.getTag();  
		}  
		holder.devarrowImg.setVisibility(View.VISIBLE);
		holder.img.setVisibility(View.GONE);
		converView.setTag(R.id.device_status_img, groupPosition);
		converView.setTag(R.id.channel_icon_view, -1);
		GroupInfo group = (GroupInfo) getGroup(groupPosition);
		if(isShowCheckBox){ //设置检查框
			holder.checkSelect.setVisibility(View.VISIBLE);
			if (isFromThum) {
				holder.checkSelect.setVisibility(View.GONE);
			}
			// The position tag is how onGroupCheckedListener finds its group. The listener is
			// attached before the setChecked calls below, so a bind that changes the box to
			// checked runs it.
			holder.checkSelect.setTag(groupPosition);
			holder.checkSelect.setOnCheckedChangeListener(onGroupCheckedListener);	
			// Three states: all selected shows the full drawable with the group flag, some
			// selected shows a checked partial drawable, none shows the unselected drawable.
			if(isAllSelChild(group.getListChilds())){
				holder.checkSelect.setButtonDrawable(R.drawable.sel_checkbox_selector);
				holder.checkSelect.setChecked(group.isSelect());
			}else if(isHaveSelChild(group)){
				holder.checkSelect.setChecked(true);
				holder.checkSelect.setButtonDrawable(R.drawable.sel_checkbox_selector2);
			}else{
				holder.checkSelect.setChecked(false);
				holder.checkSelect.setButtonDrawable(R.drawable.channel_no_sel);
			}
		}else{
			holder.checkSelect.setVisibility(View.GONE);
		}

		holder.deviceText.setText(group.getDeviceName());
		// Favorite groups hide address, port and checkbox; other groups show their device's
		// details when a device with that name is found.
		if(!group.isFavorite()){
			EyeHomeDevice currentDev = devManager.getEyeHomeDeviceByDevName(group.getDeviceName());
			if(null != currentDev){
				// Devices reached by DDNS id show the id in place of IP and port.
				if(currentDev.isUseDDNSid()){
					holder.deviceipText.setText(mContext.getString(R.string.label_device_id) + ":" + currentDev.getDdnsid());
					holder.deviceportText.setText("");
				}else{
					holder.deviceipText.setText(currentDev.getDeviceIP()); 
					holder.deviceportText.setText(String.valueOf(currentDev.getDevicePort()));
				}

				// The second argument is the expanded state, which picks the arrow. The group
				// checkbox is enabled only for logged-in devices.
				if(currentDev.isLogined()){
					holder.devImg.setBackgroundResource(R.drawable.device_state_on);
					if(arg1){
						holder.devarrowImg.setBackgroundResource(R.drawable.device_arrow_down);
					}else{
						holder.devarrowImg.setBackgroundResource(R.drawable.device_arrow_right);
					}
					if(isShowCheckBox){
						holder.checkSelect.setEnabled(true);
					}
				}else{
					if(isShowCheckBox){
						holder.checkSelect.setEnabled(false);
					}
					holder.devImg.setBackgroundResource(R.drawable.device_state_off);
				}
			}			
		}else{
			holder.deviceipText.setVisibility(View.GONE);
			holder.deviceipText.setText("");
			holder.deviceportText.setVisibility(View.GONE);
			holder.deviceportText.setText("");
			holder.checkSelect.setVisibility(View.GONE);
		}


		return converView;  
	}  

	@Override  
	public boolean hasStableIds() {  
		return true;  
	}  

	@Override  
	public boolean isChildSelectable(int groupPosition, int childPosition) {  
		ChildInfo child = (ChildInfo) getChild(groupPosition, childPosition);
		return true;
	} 

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);	
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	//设备选择框监听
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CheckBox ckb = (CheckBox) v;
			// By the time onClick runs, the box already shows its new state, so this is the
			// requested state.
			boolean bchecked = ckb.isChecked();
			// Counted before this child's flag changes, so SelCount is 1 plus the channels already
			// selected; with four selected it is 5 and a fifth check is refused. The redraw resets
			// the box from the unchanged model.
			getSelChildNum();
			ChildPosInfo posInfo = (ChildPosInfo)ckb.getTag();
			GroupInfo group = (GroupInfo) getGroup(posInfo.groupPos);
			if (bchecked && SelCount > 4 && mFlag) {
				notifyDataSetChanged();
				CustomToast.makeText(mContext, R.string.msg_4_channel_selected, 5000, Toast.LENGTH_SHORT).show();
				return;
			}

			int cSize = group.getListChilds().size();
			if(bchecked && mFlag){//如果监控页面支持等分选择
				// In limited mode a group that already has its cap, four or its size if smaller,
				// selected refuses another channel.
				if(isAllSelChild(group.getListChilds())){
					notifyDataSetChanged();
					return;
				}
			}
			// Refuses a tag whose child position is past the end of the group's current child
			// list.
			if (posInfo.childPos >= cSize) {
				notifyDataSetChanged();
				return;
			}

			ChildInfo temp = group.getListChilds().get(
					posInfo.childPos);
			temp.setSelect(bchecked);

			// The group flag follows whether any of its children is selected.
			if(isExistSelChild(group.getListChilds())){
				group.setSelect(true);
			}else{
				group.setSelect(false);  
			}
			
			// A newly selected channel in limited mode is posted with its group and child
			// positions.
			if (bchecked && mFlag && mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = 222;
				message.arg1 = posInfo.groupPos;
				message.arg2 = posInfo.childPos;
				mHandler.sendMessage(message);
			}
			
			if (!bchecked && mFlag && mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = 1150;
				message.arg1 = SelCount;
				mHandler.sendMessage(message);
			}
						
			//缩略图模式下首次选择时,把选中通道的名称发送出去
			if (isFromThum && count == 1) {
				count++;
				Message message = mHandler.obtainMessage();
				message.what = 222;
				message.arg1 = posInfo.groupPos;
				message.arg2 = posInfo.childPos;
				message.obj = temp.getName();
				mHandler.sendMessage(message);					
			}

			notifyDataSetChanged();
		}
	};

	/**
	 * Group and child position carried as a checkbox tag.
	 */
	class ChildPosInfo{
		int groupPos = 0;
		int childPos = 0;
		public ChildPosInfo(int groupPos, int childPos) {
			super();
			this.groupPos = groupPos;
			this.childPos = childPos;
		}
	}
	
	class ChildViewHolder{
		CheckBox channelCheckBox;
		ImageView channelIconImageView;
		TextView channelText;
		CheckBox favoriteCheakBox;
		TextView channelDaysText;
	}
	
	class ViewHolder{
		ImageView devImg;
		ImageView devarrowImg;
		TextView deviceText;
		ImageView img;
		CheckBox checkSelect;
		TextView deviceipText;
		TextView deviceportText;
	}

	/**
	 * Must be called before any selection messages can be posted.
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
	/**
	 * Counts selected children in every group, starting from 1: two selected in one group and one
	 * in another give 4. Every group's child list must be non-null.
	 */
	protected void getSelChildNum(){
		SelCount= 1;
		int groupNum = groupList.size();
		for(int i = 0;i<groupNum;i++){
			GroupInfo group = (GroupInfo) groupList.get(i);
			int childNum = group.getListChilds().size();
			List<ChildInfo> listChilds = group.getListChilds();
			for(int j = 0;j<childNum;j++){
				ChildInfo child = listChilds.get(j);
				if(child.isSelect()){
					SelCount++;
				}
			}
		}
	}
	
	/**
	 * Stops at the first selected child; used to choose the partial-selection drawable.
	 */
	protected boolean isHaveSelChild(GroupInfo group) {
		SelCount = 0;
		boolean haveSelChild = false;
		int childNum = group.getListChilds().size();
		List<ChildInfo> listChilds = group.getListChilds();
		for(int i = 0;i<childNum;i++){
			ChildInfo child = listChilds.get(i);
			if(child.isSelect()){
				haveSelChild = true;
				break;
			}
		}
		return haveSelChild;
	}
	
	/**
	 * Starts at 1; the thumbnail-mode branch of onClickListener tests and increments it.
	 */
	private int count = 1;
	//设备名称选择监听
	View.OnClickListener onGroupCheckBoxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isFromPress = true;
			CheckBox cb = (CheckBox) v;
			boolean bCheck = cb.isChecked();
			if(isFromPlayBack){
				clearExpandAdapter();
			}
			getSelChildNum();
			if (bCheck && SelCount > 4 && mFlag) {
				notifyDataSetChanged();
				CustomToast.makeText(mContext, R.string.msg_4_channel_selected, 2000, Toast.LENGTH_SHORT).show();
				return;
			}
			
			int groupPos = (Integer) v.getTag();
			GroupInfo group = (GroupInfo) getGroup(groupPos);
			group.setSelect(bCheck);
			int cSize = group.getListChilds().size();
			
			if(mFlag && cSize > 4 && bCheck){//如果播放页面支持等分选择
				cSize = 4;
			}
			
			for(int i = 0; i < cSize; ++i){
				ChildInfo temp = group.getListChilds().get(i);
				EyeHomeDevice ehd = devManager.getEyeHomeDeviceByDevName(temp.getDeviceName());
				if(AppUtil.checkIsWirelessDevice(ehd)){//无线设备不判断是否在线
					temp.setSelect(bCheck);
				}else if(temp.isOnline() || mFlag){
					temp.setSelect(bCheck);
				}
			}
			
			if (bCheck && mFlag && mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = 225;
				message.arg1 = groupPos;
				message.arg2 = 0;
				mHandler.sendMessage(message);
			}
			
			if (!bCheck && mFlag && mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = 1150;
				message.arg1 = SelCount;
				mHandler.sendMessage(message);
			}
			notifyDataSetChanged();
		}
	};
	
	//设备名称选择监听
	CompoundButton.OnCheckedChangeListener onGroupCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (isChecked) {
				// Stops the first-group auto-selection in getChildView from then on.
				isFromPress = true;
				CheckBox cb = (CheckBox) buttonView;
				boolean bCheck = isChecked;
				// In playback mode every earlier selection is cleared first, so only this group's
				// channels end up selected.
				if(isFromPlayBack){
					clearExpandAdapter();
				}
				// Same limit rule as the channel listener: four channels already selected refuse
				// the group.
				getSelChildNum();
				if (bCheck && SelCount > 4 && mFlag) {
					notifyDataSetChanged();
					CustomToast.makeText(mContext, R.string.msg_4_channel_selected, 5000, Toast.LENGTH_SHORT).show();
					return;
				}
				int groupPos = (Integer) cb.getTag();
				GroupInfo group = (GroupInfo) getGroup(groupPos);
				group.setSelect(bCheck);
				int cSize = group.getListChilds().size();
					
				// In limited mode only the first four channels are selected: a group of seven
				// selects children 0 to 3.
				if(mFlag && cSize > 4 && bCheck){//如果播放页面支持等分选择
					cSize = 4;
				}
					
				for(int i = 0; i < cSize; ++i){
					ChildInfo temp = group.getListChilds().get(i);
					EyeHomeDevice ehd = devManager.getEyeHomeDeviceByDevName(temp.getDeviceName());
					// Wireless channels are always selected; others only if online or in limited
					// mode.
					if(AppUtil.checkIsWirelessDevice(ehd)){//无线设备不判断是否在线
						temp.setSelect(bCheck);
					}else if(temp.isOnline() || mFlag){
						temp.setSelect(bCheck);
					}
				}
			
			// Posts the group position, with arg2 set to 0, after a group selection in limited
			// mode.
			if (bCheck && mFlag && mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = 225;
				message.arg1 = groupPos;
				message.arg2 = 0;
				mHandler.sendMessage(message);
			}
			
			if (!bCheck && mFlag && mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = 1150;
				message.arg1 = SelCount;
				mHandler.sendMessage(message);
			}
				notifyDataSetChanged();
			}
		}
	};
	
	/**
	 * In limited mode the group counts as fully selected once four, or all if fewer, are selected:
	 * six children with four selected give true. Without the limit every child must be selected.
	 * An empty list gives true only without the limit.
	 */
	private boolean isAllSelChild(List<ChildInfo> childList) {
		int cSize = childList.size();
		if(cSize > 0){
			int count = 0;
			int selLimit = cSize > 4 ? 4 : cSize;
			for(int i = 0 ; i < cSize ; ++i){
				ChildInfo child = childList.get(i);
				if(mFlag){//如果播放页面支持等分选择,选中数达到上限(最多4个)表示全选了
					if(child.isSelect()){
						count++;
						if(selLimit == count){
							return true;
						}
					}
				}else{
					if(!child.isSelect()){
						return false;
					}
				}
			}
		}
		
		return !mFlag;
	}
	
	/**
	 * True as soon as any child is selected; false for an empty list.
	 */
	private boolean isExistSelChild(List<ChildInfo> childList){
		int childNum = childList.size();
		if (childNum > 0) {
			for (int i = 0; i < childNum; i++) {
				ChildInfo child = childList.get(i);
				if (child.isSelect()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Resets every group and child flag to unselected and redraws.
	 */
	private void clearExpandAdapter(){  //清空ExpandableAdapter里的状态
		int grpcount = getGroupCount();
		for(int i = 0;i<grpcount;i++){
			GroupInfo grp = (GroupInfo) getGroup(i);
			grp.setSelect(false);
			int chcount = grp.getListChilds().size();
			for(int j = 0;j<chcount;j++){
				ChildInfo child = (ChildInfo) getChild(i, j);
				child.setSelect(false);
			}
		}
		notifyDataSetChanged();
	}
	
	Dialog mDialog = null;
	private void showDialog(String msg){
		if(mDialog == null){
			mDialog = new Dialog(mContext, mContext.getString(R.string.title_notice), msg ,"","OK");
			mDialog.setOnAcceptButtonClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {							
					mDialog.dismiss();
				}
			});
		}
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	
	public boolean isFromLiveChannelSel() {
		return isFromLiveChannelSel;
	}

	public void setFromLiveChannelSel(boolean isFromLiveChannelSel) {
		this.isFromLiveChannelSel = isFromLiveChannelSel;
	}
	
	/**
	 * Set by the group listeners and never cleared, so the first-group auto-selection stops for
	 * the rest of the adapter's life.
	 */
	private boolean isFromPress = false;
}
