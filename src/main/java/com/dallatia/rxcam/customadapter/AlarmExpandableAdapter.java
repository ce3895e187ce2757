/*
 * Drives a two-level checkbox list in which each group holds channel children, and every toggle is
 * mirrored into a per-group bitmask in intArray. A click on a child or group checkbox updates the
 * ChildInfo/GroupInfo selection flags and flips the bit for each affected channel in that group's
 * int[]. It then copies the array into AlarmConfigInfo: group 0 goes to motion alarm, and group 1
 * goes to low power for wireless devices or to video loss otherwise. If a Handler was set, a
 * message with what 1143 carries the config out, and the list is redrawn. A group position indexes
 * both groupList and intArray, so the two lists must stay aligned.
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
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.AlarmConfigInfo;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmExpandableAdapter extends BaseExpandableListAdapter {

	private static final String TAG = AlarmExpandableAdapter.class
			.getSimpleName();

	/**
	 * Group position is used as a direct index here and into intArray.
	 */
	private List<GroupInfo> groupList;

	private Context mContext;
	private LayoutInflater mInflater;
	private DevicesManager devManager = null;

	private Handler mHandler;
	private AlarmConfigInfo alarmConfigInfo;
	/**
	 * One bitmask per group, with channel N held in word N/32 at bit N%32; each array must be long
	 * enough for the highest channel number.
	 */
	private ArrayList<int[]> intArray;

	public AlarmExpandableAdapter(Context context, List<GroupInfo> list,
			AlarmConfigInfo alarmConfigInfo, ArrayList<int[]> intArray) {
		groupList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		devManager = DevicesManager.getInstance(mContext);
		this.alarmConfigInfo = alarmConfigInfo;
		this.intArray = intArray;
	}

	/**
	 * Clears the selection flag on every group and child without touching the bitmasks in
	 * intArray.
	 */
	private void clearExpandAdapter() {
		int groupCount = getGroupCount();

		for (int i = 0; i < groupCount; i++) {
			GroupInfo groupInfo = (GroupInfo) getGroup(i);
			groupInfo.setSelect(false);
			int childCount = groupInfo.getListChilds().size();
			for (int j = 0; j < childCount; j++) {
				ChildInfo childInfo = (ChildInfo) getChild(i, j);
				childInfo.setSelect(false);
			}
		}
	}

	// Clears the channel bit if it is set; sets it only when no other child was selected
	private int[] getAllArray(int[] arr, int index, int selCount) {
		// Example: channel 35 gives shift 1 and pos 3. When a group is checked with no child
		// selected (selCount 1), every clear bit is set; with two children selected (selCount 3),
		// set bits are still cleared.
		int shift = index / 32;
		int pos = index % 32;
		int temp = arr[shift];
		if (((temp >> pos) & 0x01) == 1) {
			temp = temp & ~(1 << pos);
		} else {
			if (selCount <= 1) {
				temp = temp | (1 << pos);
			}
		}
		arr[shift] = temp;
		return arr;
	}

	/**
	 * Unconditionally toggles the channel bit; for channel 5, bit 5 of arr[0] flips, and the array
	 * is changed in place as well as returned.
	 */
	private int[] getArray(int[] arr, int index) {
		int shift = index / 32;
		int pos = index % 32;
		int temp = arr[shift];
		if (((temp >> pos) & 0x01) == 1) {
			arr[shift] = temp & ~(1 << pos);
		} else {
			arr[shift] = temp | (1 << pos);
		}
		return arr;
	}

	/**
	 * An empty list counts as all selected, so an empty group draws the fully-checked drawable.
	 */
	private boolean isAllSelChild(List<ChildInfo> childList) {
		int size = childList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (!childList.get(i).isSelect()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * An empty list has no selected child, so this returns false.
	 */
	private boolean isExistSelChild(List<ChildInfo> childList) {
		int size = childList.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				if (childList.get(i).isSelect()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns null for any out-of-range position instead of throwing; callers that dereference the
	 * result must pass valid positions.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		if (groupList == null) {
			return null;
		}

		if (groupList.size() <= groupPosition) {
			return null;
		}

		List<ChildInfo> list = groupList.get(groupPosition).getListChilds();

		if (list == null) {
			return null;

		}

		if (list.size() <= childPosition) {
			return null;
		}

		return list.get(childPosition);
	}

	/**
	 * Ids are plain positions, which hasStableIds declares stable even if groupList is reordered.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.alarm_expandble_list_item,
					null);
			holder = new ChildViewHolder();
			holder.channelText = (TextView) convertView
					.findViewById(R.id.live_devicelist_channel_text);
			holder.channelCheckBox = (CheckBox) convertView
					.findViewById(R.id.channel_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		ChildInfo item = (ChildInfo) getChild(groupPosition, childPosition);
		devManager.getEyeHomeDeviceByDevName(item.getDeviceName());
		holder.channelText.setText(item.getName());
		holder.channelCheckBox.setVisibility(View.VISIBLE);
		// The position tag lets the single shared listener locate the ChildInfo behind whichever
		// recycled checkbox was clicked.
		holder.channelCheckBox.setTag(new ChildPosInfo(groupPosition,
				childPosition));
		holder.channelCheckBox.setOnClickListener(onCheckBoxClickListener);
		// The checked state is set after the listener, from the model flag, so a recycled view
		// never shows a stale check.
		holder.channelCheckBox.setChecked(item.isSelect());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		// Unlike getGroup, this does not guard against a null groupList or an out-of-range
		// position.
		List<ChildInfo> list = groupList.get(groupPosition).getListChilds();
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		if (groupList == null) {
			return null;
		}

		if (groupList.size() > groupPosition) {

			return groupList.get(groupPosition);
		}

		return null;
	}

	@Override
	public int getGroupCount() {

		if (groupList != null) {
			return groupList.size();
		}

		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean arg1,
			View convertView, ViewGroup arg3) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.alarm_multiselect_listview_item, null);
			holder = new ViewHolder();
			holder.devarrowImg = (ImageView) convertView
					.findViewById(R.id.device_arrow_img);
			holder.deviceText = (TextView) convertView
					.findViewById(R.id.multiselect_listview_name_text);
			holder.checkSelect = (CheckBox) convertView
					.findViewById(R.id.multiselect_listview_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupInfo item = (GroupInfo) getGroup(groupPosition);
		holder.checkSelect.setVisibility(View.VISIBLE);
		holder.checkSelect.setTag(groupPosition);
		holder.checkSelect.setOnClickListener(onGroupCheckBoxClickListener);
		// Picks one of three drawables: fully selected, partially selected, or none selected.
		if (isAllSelChild(item.getListChilds())) {
			holder.checkSelect
					.setButtonDrawable(R.drawable.sel_checkbox_selector);
		} else if (isHaveSelChild(item)) {
			holder.checkSelect
					.setButtonDrawable(R.drawable.sel_checkbox_selector2);
		} else {
			holder.checkSelect.setButtonDrawable(R.drawable.channel_no_sel);
		}

		holder.checkSelect.setChecked(item.isSelect());
		holder.deviceText.setText(item.getDeviceName());

		if (arg1) {
			holder.devarrowImg
					.setBackgroundResource(R.drawable.device_arrow_down);
		} else {
			holder.devarrowImg
					.setBackgroundResource(R.drawable.device_arrow_right);
		}
		holder.checkSelect.setEnabled(true);
		return convertView;
	}

	/**
	 * Leaves SelCount at 1 plus the number of selected children across all groups, so three
	 * selected channels give 4.
	 */
	protected void getSelChildNum() {
		SelCount = 1;
		int siez = groupList.size();
		for (int i = 0; i < siez; i++) {
			GroupInfo item = groupList.get(i);
			int childSize = item.getListChilds().size();
			List<ChildInfo> listChild = item.getListChilds();
			for (int j = 0; j < childSize; j++) {
				ChildInfo thisChild = listChild.get(j);
				if (thisChild.isSelect()) {
					SelCount++;
				}
			}
		}
	}

	/**
	 * Same count limited to one group; the group click handler calls this last, so its value is
	 * what getAllArray receives.
	 */
	protected void getSelChildNum(GroupInfo item) {
		SelCount = 1;

		int childSize = item.getListChilds().size();
		List<ChildInfo> listChild = item.getListChilds();
		for (int j = 0; j < childSize; j++) {
			ChildInfo thisChild = listChild.get(j);
			if (thisChild.isSelect()) {
				SelCount++;
			}
		}
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Offline channels cannot be selected; a bad position makes getChild return null and this
		// line throw.
		ChildInfo item = (ChildInfo) getChild(groupPosition, childPosition);
		if (!item.isOnline()) {
			return false;
		}

		return true;
	}

	protected boolean isHaveSelChild(GroupInfo item) {
		// Resets the shared SelCount as a side effect; drawing a group view therefore changes it,
		// and both click handlers recount before they use it.
		SelCount = 0;

		int childSize = item.getListChilds().size();
		List<ChildInfo> listChild = item.getListChilds();
		for (int j = 0; j < childSize; j++) {
			ChildInfo thisChild = listChild.get(j);
			if (thisChild.isSelect()) {
				return true;
			}
		}

		return false;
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

	/**
	 * Handles one channel checkbox; isChecked already reflects the state after the user's click.
	 */
	View.OnClickListener onCheckBoxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			CheckBox temp = (CheckBox) v;
			boolean isSel = temp.isChecked();
			// The global count is computed here but not used later in this handler.
			getSelChildNum();

			ChildPosInfo childPosInfo = (ChildPosInfo) temp.getTag();
			GroupInfo groupInfo = (GroupInfo) getGroup(childPosInfo.groupPos);
			ChildInfo thisChild = groupInfo.getListChilds().get(
					childPosInfo.childPos);
			
			int childCount = groupInfo.getListChilds().size();
			if (isSel) {
				// If a check arrives while every child in the group is already selected, only a
				// redraw happens and no bit is touched.
				if (isAllSelChild(groupInfo.getListChilds())) {
					AlarmExpandableAdapter.this.notifyDataSetChanged();
					return;
				}

			}

			if (childPosInfo.childPos >= childCount) {
				AlarmExpandableAdapter.this.notifyDataSetChanged();
				return;
			}

			// The model flag is updated before the group flag so that isExistSelChild sees the new
			// state.
			thisChild.setSelect(isSel);

			// A group counts as selected when at least one of its channels is.
			if (isExistSelChild(groupInfo.getListChilds())) {
				groupInfo.setSelect(true);
			} else {
				groupInfo.setSelect(false);
			}

			//update int array value
			int[] selArray = intArray.get(childPosInfo.groupPos);
			// The channel bit is toggled rather than forced, so the model flag and the bit must
			// agree before the click for them to stay in step.
			int[] newArray = getArray(selArray, thisChild.getChannel());

			intArray.set(childPosInfo.groupPos, newArray);

			// The device of the clicked child decides whether group 1 maps to low power or to
			// video loss.
			if (AppUtil.checkIsWirelessDevice(devManager
					.getEyeHomeDeviceByDevName(thisChild.getDeviceName()))) {
				if ((childPosInfo.groupPos == 0)) {
					alarmConfigInfo.setMotionAlarm(intArray
							.get(childPosInfo.groupPos));
				}else if ((childPosInfo.groupPos == 1)) {
					alarmConfigInfo.setLowPower(intArray
							.get(childPosInfo.groupPos));	
				}
			} else {
				if ((childPosInfo.groupPos == 0)) {
					alarmConfigInfo.setMotionAlarm(intArray
							.get(childPosInfo.groupPos));
				} else if ((childPosInfo.groupPos == 1)) {
					alarmConfigInfo.setVideoLoss(intArray
							.get(childPosInfo.groupPos));
				}

			}
			

			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				// refresh alarm enable list
				msg.what = 1143;
				msg.obj = alarmConfigInfo;
				mHandler.sendMessage(msg);
			}

			AlarmExpandableAdapter.this.notifyDataSetChanged();

		}
	};

	/**
	 * Shared selection counter written by getSelChildNum and isHaveSelChild and read only through
	 * getAllArray.
	 */
	private int SelCount = 1;
	/**
	 * Handles a group checkbox by applying its new state to every child and updating the group's
	 * bitmask channel by channel.
	 */
	View.OnClickListener onGroupCheckBoxClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CheckBox temp = (CheckBox) v;
			boolean isSel = temp.isChecked();
			getSelChildNum();
			int groupPos = (Integer) v.getTag();

			GroupInfo groupInfo = (GroupInfo) getGroup(groupPos);
			// Overrides the global count with this group's count, which stays fixed for the whole
			// loop below.
			getSelChildNum(groupInfo);
		
			groupInfo.setSelect(isSel);
			int childCount = groupInfo.getListChilds().size();
			for (int j = 0; j < childCount; j++) {
				ChildInfo child = groupInfo.getListChilds().get(j);
				child.setSelect(isSel);

				//update int array value
				int[] selArray = intArray.get(groupPos);
				// Uses getAllArray rather than getArray: a set bit is always cleared, while a
				// clear bit is set only when the group had no selected child (SelCount 1).
				int[] newArray = getAllArray(selArray, child.getChannel(),SelCount);

				intArray.set(groupPos, newArray);
				
				// The config is rewritten on every pass, so after the loop it holds the array with
				// all channels applied.
				if (AppUtil.checkIsWirelessDevice(devManager.getEyeHomeDeviceByDevName(child.getDeviceName()))) {
					if (groupPos == 0) {
						alarmConfigInfo.setMotionAlarm(intArray.get(groupPos));
					}else if (groupPos == 1) {
						alarmConfigInfo.setLowPower(intArray.get(groupPos));	
					}
				} else {
					if (groupPos == 0) {
						alarmConfigInfo.setMotionAlarm(intArray.get(groupPos));
					} else if (groupPos == 1) {
						alarmConfigInfo.setVideoLoss(intArray.get(groupPos));
					}
				}

			}

			// The message is sent once per click, after all children have been processed.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				// refresh alarm enable list
				msg.what = 1143;
				msg.obj = alarmConfigInfo;
				mHandler.sendMessage(msg);
			}
			AlarmExpandableAdapter.this.notifyDataSetChanged();
		}
	};

	class ViewHolder {
		CheckBox checkSelect;
		TextView deviceText;
		ImageView devarrowImg;
	}

	class ChildViewHolder {
		TextView channelText;
		CheckBox channelCheckBox;
	}

	/**
	 * Tag value that carries a child's group and child positions to the shared click listener.
	 */
	class ChildPosInfo {
		int groupPos = 0;
		int childPos = 0;

		public ChildPosInfo(int grpPos, int chdPos) {
			this.groupPos = grpPos;
			this.childPos = chdPos;
		}
	}

	/**
	 * Until this is called, clicks still update the model and bitmasks but send no message.
	 */
	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
