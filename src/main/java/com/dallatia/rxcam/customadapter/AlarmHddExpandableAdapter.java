/*
 * Backs a two-level checkbox list whose groups and children are GroupInfo and ChildInfo objects in
 * the caller's list, and turns each tap into a new hddpushsub bit mask. A tap on a child box or a
 * group box updates the select flags in that list and rewrites the mask through getHddpushsub or
 * getAllHddpushsub. If a handler was given through setmHandler, the mask is then posted to it as
 * arg1 of a message with what 1144. notifyDataSetChanged follows, so getGroupView and getChildView
 * redraw the boxes from the flags. The listeners find their row through the tag each view method
 * puts on the box, and SelCount is shared state that getSelChildNum recomputes before each tap
 * while drawing a group resets it to zero.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;

import java.util.List;

public class AlarmHddExpandableAdapter extends BaseExpandableListAdapter
{

	/**
	 * Held by reference, not copied, so select flags changed here are seen by the caller through
	 * the same GroupInfo and ChildInfo objects.
	 */
	private List<GroupInfo> groupList;
	private Context mContext;
	private LayoutInflater mInflater;
	private DevicesManager devManager = null;
	private static final String TAG = AlarmHddExpandableAdapter.class.getSimpleName();
	
	private int hddpush; //开关
	private int hddpushsub; //双硬盘选择
	/**
	 * One more than the number of selected children across all groups, as getSelChildNum computes
	 * it; getAllHddpushsub only sets bits while it is at most 1, that is while nothing was
	 * selected.
	 */
	private int SelCount = 1;
	
	/**
	 * Stays null until setmHandler is called, and while it is null taps change the mask without
	 * posting it.
	 */
	private Handler mHandler;
    
    public AlarmHddExpandableAdapter(Context context,List<GroupInfo> list,int hddpush,int hddpushsub)
    {
    	groupList = list;
    	mContext = context;
    	mInflater = LayoutInflater.from(mContext);
    	devManager = DevicesManager.getInstance(context);
    	
    	// The starting mask; each tap derives the next mask from the current one, so this value
    	// decides which bits later taps set or clear.
    	this.hddpush = hddpush;
    	this.hddpushsub = hddpushsub;
    	
    }

	@Override
	public void notifyDataSetChanged() {
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * Clears the select flag on every group and every child, but leaves hddpushsub and the drawn
	 * rows untouched.
	 */
	private void clearExpandAdapter(){
		int groupCount = getGroupCount();
		for(int i=0;i<groupCount;i++){
	    	GroupInfo groupInfo = (GroupInfo)getGroup(i);
	    	groupInfo.setSelect(false);
	    	int num = groupInfo.getListChilds().size();
	    	for(int j=0;j<num;j++){
	    		ChildInfo childInfo = (ChildInfo)getChild(i, j);
	    		childInfo.setSelect(false);
	    	}
	    }
	}
    
    /**
     * Tag for a child checkbox, so the shared listener knows which group and child a click came
     * from even after rows are recycled.
     */
    class ChildPosInfo {

    	int groupPos = 0;
	    int childPos = 0;
	    
	    public ChildPosInfo(int groupPos,int childPos) {
	    	
	    	this.groupPos = groupPos;
	    	this.childPos = childPos;
	    }
    }
    
	/**
	 * Returns null rather than throwing when either index is past the end or the group's child
	 * list is null.
	 */
	public Object getChild(int groupPosition, int childPosition)
	{
        if ((groupList == null) || (groupList.size() <= groupPosition))
        {
            return null;
        }

        List<ChildInfo> listChilds = groupList.get(groupPosition).getListChilds();
        if ((listChilds == null) || (listChilds.size() <= childPosition))
        {
            return null;
        }

        return listChilds.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	/**
	 * Handles a child box; isChecked already holds the new state when this runs, while the
	 * ChildInfo still holds the old one.
	 */
	View.OnClickListener onCheckBoxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			CheckBox checkBox = (CheckBox)v;
			boolean bSelect = checkBox.isChecked();
			
			// Recomputes SelCount before any flag changes, so it counts the selections as they
			// were before this tap.
			getSelChildNum();
			
			ChildPosInfo childPosInfo = (ChildPosInfo) checkBox.getTag();
			GroupInfo groupInfo = (GroupInfo)getGroup(childPosInfo.groupPos);
			ChildInfo childInfo = groupInfo.getListChilds().get(childPosInfo.childPos);
			
			int num = groupInfo.getListChilds().size();
			// If every child of the group is already marked selected, a checking tap only redraws,
			// which returns the box to the stored state and leaves the mask unchanged.
			if( (bSelect == true) && (isAllSelChild(groupInfo.getListChilds())) )//子控件全部选中
			{
				notifyDataSetChanged();
				return;
			}
			if( (childPosInfo.childPos >= num) )
        	{
				notifyDataSetChanged();
        		return;
        	}
			
			childInfo.setSelect(bSelect);
			
			// The group flag follows its children: set while at least one child is selected,
			// cleared otherwise.
			if(isExistSelChild(groupInfo.getListChilds())){
				groupInfo.setSelect(true);
			}else{
				groupInfo.setSelect(false);
			}
			
			// The mask bit is toggled from its current value, not set from bSelect, so the mask
			// tracks the box only if both agreed before the tap.
			hddpushsub = getHddpushsub(hddpushsub,childPosInfo.childPos);
			
			if(mHandler != null)
			{
				Message msg = mHandler.obtainMessage();
				// Receivers tell mask updates apart by what 1144; arg1 carries the whole mask, not
				// just the changed bit.
				msg.what = 1144;
				msg.arg1 = hddpushsub;
				mHandler.sendMessage(msg);	
			}
			
			notifyDataSetChanged();
			
		}
	};


	/**
	 * Counts selected children in all groups starting from 1 and stores the sum only in SelCount;
	 * with two children selected SelCount becomes 3.
	 */
	protected void getSelChildNum()
	{
		int ngroupNum = groupList.size();
		int count = 1;
		for(int i=0;i<ngroupNum;i++)
		{
			GroupInfo groupInfo = groupList.get(i);
			int num = groupInfo.getListChilds().size();
			List<ChildInfo> listchilds = groupInfo.getListChilds();
			for(int j=0;j<num;j++)
			{
				ChildInfo childInfo = listchilds.get(j);
				if(childInfo.isSelect())
				{
					count++;
				}
			}
		}
		
		SelCount = count;
		
	}
	
	/**
	 * Toggles bit childPos+2 of the mask, and for childPos 1 sets or clears bits 0 and 5 (0x20)
	 * along with it. Example: from 0, childPos 0 gives 4 and childPos 1 gives 8|1|0x20 = 41;
	 * tapping childPos 1 again on 41 gives 0.
	 */
	private int getHddpushsub(int hddpushsub, int childPos)
	{
		if( ((hddpushsub >> (childPos+2)) & 1) == 1 )
		{
			hddpushsub = hddpushsub & ~(1 << (childPos+2));
			
			if(childPos == 1){
				hddpushsub = hddpushsub & ~1 & ~0x20;
			}
		}
		else
		{
			hddpushsub = hddpushsub | (1 << (childPos + 2));

			if(childPos == 1){
				hddpushsub = hddpushsub | 1 | 0x20;
			}
		}
		
		return hddpushsub;
	}
	
	/**
	 * Handles a group box: sets every child of that group to the box's new state and runs each
	 * child's bit through getAllHddpushsub with the one SelCount taken before the loop.
	 */
	View.OnClickListener onGroupCheckBoxClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {
            CheckBox checkBox = (CheckBox) v;
            boolean bSelect = checkBox.isChecked();
            
            getSelChildNum();
                        
            // The tag is the group position stored by getGroupView.
            int groupPos = (Integer)v.getTag();
            GroupInfo groupInfo = (GroupInfo)getGroup(groupPos);
        	//设置组对象为选中
        	groupInfo.setSelect(bSelect);
        	
        	int num = groupInfo.getListChilds().size();
        	for(int j=0;j<num;j++)
        	{
        		ChildInfo childInfo = groupInfo.getListChilds().get(j);
        		childInfo.setSelect(bSelect);
        		
        		// Example with mask 0, nothing selected anywhere and two children: SelCount is 1,
        		// so j 0 sets bit 2 and j 1 sets bit 3 plus bits 0 and 5, giving 45. Bits already
        		// set are cleared whatever bSelect is.
        		hddpushsub = getAllHddpushsub(hddpushsub,j,groupInfo,SelCount);
        		
        	}
        	
        	if(mHandler != null)
    		{
    			Message msg = mHandler.obtainMessage();
    			msg.what = 1144;
    			msg.arg1 = hddpushsub;
    			mHandler.sendMessage(msg);	
    		}
        	
        	notifyDataSetChanged();
        }
    };
    
    
    /**
     * Works like getHddpushsub, except a clear bit is only set while selCount is at most 1; once
     * any child anywhere was selected before the tap, clear bits stay clear and set bits are still
     * cleared.
     */
    private int getAllHddpushsub(int hddpushsub2, int j, GroupInfo groupInfo, int selCount) 
    {
    	if( ((hddpushsub2 >> (j+2)) & 1) == 1 ) //取消硬盘配置
		{
			hddpushsub2 = hddpushsub2 & ~(1 << (j+2));
			
			if(j == 1){
				hddpushsub2 = hddpushsub2 & ~1 & ~0x20;
			}
		}
		else if(selCount <= 1) //最大硬盘数量
		{
			hddpushsub2 = hddpushsub2 | (1 << (j+2));
			
			if(j == 1){
				hddpushsub2 = hddpushsub2 | 1 | 0x20;
			}
		}
		
		return hddpushsub2;
	}

	/**
	 * Returns 0 when the group's child list is null.
	 */
	public int getChildrenCount(int groupPosition)
	{
		List<ChildInfo> list = groupList.get(groupPosition).getListChilds();
		if (list == null) {
			return 0;
		}

		return list.size();
	}

	public Object getGroup(int groupPosition)
	{
        if ((groupList == null) || (groupList.size() <= groupPosition))
        {
            return null;
        }
		
		return groupList.get(groupPosition);
	}

	public int getGroupCount()
	{
        if (groupList != null) {
            return groupList.size();
        }
        return 0;
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	/**
	 * Ids are plain positions and are reported as stable.
	 */
	public boolean hasStableIds()
	{
		return true;
	}

	class ViewHolder
	{
		ImageView devarrowImg;
		TextView deviceText;
		CheckBox checkSelect;
	}

	class ChildViewHolder
	{
		TextView channelText;
		CheckBox channelCheckBox;
	}
	
	/**
	 * Returns true for an empty list, so a group with no children is drawn with the fully selected
	 * box image.
	 */
	private boolean isAllSelChild(List<ChildInfo> list)
    {
        int num = list.size();

        if (num > 0) {
            for (int i = 0; i < num; i++)
            {
                ChildInfo child = list.get(i);
                if (!child.isSelect()) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean isExistSelChild(List<ChildInfo> list)
    {
        int num = list.size();

        if (num > 0) {
            for (int i = 0; i < num; i++)
            {
                ChildInfo child = list.get(i);
                if (child.isSelect()) {
                    return true;
                }
            }
        }

        return false;
    }


	/**
	 * Besides the check, resets SelCount to 0; this runs while groups are drawn, and
	 * getSelChildNum sets the count again before any tap uses it.
	 */
	protected boolean isHaveSelChild(GroupInfo groupInfo)
	{
		SelCount = 0;
		int num = groupInfo.getListChilds().size();
		List<ChildInfo> listchilds = groupInfo.getListChilds();
		for(int i=0;i<num;i++)
		{
			ChildInfo childInfo = listchilds.get(i);
			if(childInfo.isSelect())
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Reuses convertView through its ViewHolder tag; the box image shows whether all, some or none
	 * of the children are selected, while its checked state comes from the group flag.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		View ret;
		if(convertView == null)
		{
			holder = new ViewHolder();
			ret = mInflater.inflate(R.layout.alarm_multiselect_listview_item, null);
			holder.devarrowImg = (ImageView)ret.findViewById(R.id.device_arrow_img);
			holder.deviceText = (TextView)ret.findViewById(R.id.multiselect_listview_name_text);
			holder.checkSelect = (CheckBox)ret.findViewById(R.id.multiselect_listview_checkbox);
			
			ret.setTag(holder);
		}
		else
		{
			ret = convertView;
			holder = (ViewHolder)ret.getTag();
		}
		
		GroupInfo groupInfo = (GroupInfo)getGroup(groupPosition);
		holder.checkSelect.setVisibility(View.VISIBLE);
		// Set on every bind because a recycled row may have shown another group.
		holder.checkSelect.setTag(groupPosition);
		holder.checkSelect.setOnClickListener(onGroupCheckBoxClickListener);
		
		if(isAllSelChild(groupInfo.getListChilds()))
		{
			holder.checkSelect.setButtonDrawable(R.drawable.sel_checkbox_selector);
		}
		else if(isHaveSelChild(groupInfo))
		{
			holder.checkSelect.setButtonDrawable(R.drawable.sel_checkbox_selector2);
		}
		else
		{
			holder.checkSelect.setButtonDrawable(R.drawable.channel_no_sel);
		}

		holder.checkSelect.setChecked(groupInfo.isSelect());
		holder.deviceText.setText(groupInfo.getDeviceName());
		if(isExpanded == true){
			holder.devarrowImg.setBackgroundResource(R.drawable.device_arrow_down);	
		}else{
			holder.devarrowImg.setBackgroundResource(R.drawable.device_arrow_right);
		}
		holder.checkSelect.setEnabled(true);
		
		return ret;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Only taps made after this call post messages to the handler.
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Rebinds name, tag, listener and checked state on every call, so a recycled row shows this
	 * child's data.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		ChildViewHolder holder;
		View ret;
		if(convertView == null)
		{
			holder = new ChildViewHolder();
			ret = mInflater.inflate(R.layout.alarm_expandble_list_item, null);
			holder.channelText = (TextView)ret.findViewById(R.id.live_devicelist_channel_text);
			holder.channelCheckBox = (CheckBox)ret.findViewById(R.id.channel_checkbox);
			holder.channelCheckBox.setId(childPosition); //设置番号
			ret.setTag(holder);
		}
		else
		{
			ret = convertView;
			holder = (ChildViewHolder)ret.getTag();
		}
				
		ChildInfo childInfo = (ChildInfo)getChild(groupPosition, childPosition);
		holder.channelText.setText(childInfo.getName());
		holder.channelCheckBox.setVisibility(View.VISIBLE);
		holder.channelCheckBox.setTag(new ChildPosInfo(groupPosition,childPosition));
		holder.channelCheckBox.setOnClickListener(onCheckBoxClickListener);
		holder.channelCheckBox.setChecked(childInfo.isSelect());
				
		return ret;
	}
}
