/*
 * Shows groups as rows with left and right text and an optional arrow, and each group's children
 * as radio button rows, all read from a private copy of the GroupModel list. The constructor and
 * updateGroupList refill that copy, and updateGroupList also calls notifyDataSetChanged so the
 * list view redraws. Getters check both indexes and return null or 0 when they are out of range.
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.viewdata.ChildModel;
import com.dallatia.rxcam.viewdata.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class BaseExpandableListViewAdapter extends BaseExpandableListAdapter {
	/**
	 * A separate list filled with addAll: later adds or removes on the caller's list do not show
	 * here, though the GroupModel objects themselves are shared.
	 */
	public List<GroupModel> mGroupModeList = new ArrayList<GroupModel>();
	private Context mContext;
	public BaseExpandableListViewAdapter(Context context, List<GroupModel> list) {
		mContext = context;
		mGroupModeList.clear();
		if (list != null) {
			mGroupModeList.addAll(list);
		}
	}
	@Override
	public ChildModel getChild(int groupPosition, int childPosition) {
		if (mGroupModeList != null && groupPosition >= 0 && groupPosition < mGroupModeList.size()) {
			List<ChildModel> tempChildModels = mGroupModeList.get(groupPosition).getChildModeList();
			if (tempChildModels != null && childPosition >= 0 && childPosition < tempChildModels.size()) {
				return tempChildModels.get(childPosition);		
				}
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Inflates a row only when there is no view to reuse and keeps its RadioButton in a
	 * ChildViewHolder tag. When the indexes or the model are invalid, a reused row keeps the text
	 * and check state it last showed.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder = null;
		if (convertView==null) {
			childHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_motionchildapteritem, null);
			childHolder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);
			convertView.setTag(childHolder);
		}else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		if (mGroupModeList != null && groupPosition >= 0 && groupPosition < mGroupModeList.size()) {
			GroupModel groupModel = mGroupModeList.get(groupPosition);	
			if (groupModel != null) {
				List<ChildModel> dataTempChildModels = groupModel.getChildModeList();
				if (dataTempChildModels != null && childPosition >= 0 && childPosition < dataTempChildModels.size()) {
					ChildModel childModel = dataTempChildModels.get(childPosition);
					if (childModel != null) {
						// The checked state comes from isCheck on each bind and this adapter adds
						// no click handling, so changing the selection means updating the
						// ChildModel and refreshing.
						childHolder.radioButton.setChecked(childModel.isCheck());
						childHolder.radioButton.setText(childModel.getTypeText());
					}
				}
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mGroupModeList != null && groupPosition >= 0 && groupPosition < mGroupModeList.size()) {
			List<ChildModel> tempChildModels = mGroupModeList.get(groupPosition).getChildModeList();
			if (tempChildModels == null) {
				return 0;
			}
			return  tempChildModels.size();
		}
		return 0;
	}

	@Override
	public GroupModel getGroup(int groupPosition) {
		if (mGroupModeList != null && groupPosition >= 0 && groupPosition < mGroupModeList.size()) {
			return mGroupModeList.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return mGroupModeList==null?0:mGroupModeList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Same reuse pattern as getChildView; the arrow is hidden with GONE, not INVISIBLE, so it
	 * takes no space when isShowArrow is false.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupHolder = null;
		if (convertView==null) {
			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_motiongroupapteritem, null);
			groupHolder.leftTextView = (TextView) convertView.findViewById(R.id.item_left_textview);
			groupHolder.rightTextView = (TextView) convertView.findViewById(R.id.customitem_right_textview);
			groupHolder.rightImageView = (ImageView) convertView.findViewById(R.id.item_right_iamgeview);
			convertView.setTag(groupHolder);
		}else {
			groupHolder = (GroupViewHolder) convertView.getTag();
		}
		if (mGroupModeList != null && groupPosition >= 0 && groupPosition < mGroupModeList.size()) {
			GroupModel groupModel = mGroupModeList.get(groupPosition);
			if (groupModel != null) {
				groupHolder.leftTextView.setText(groupModel.getGroupLeftText());
				groupHolder.rightTextView.setText(groupModel.getGrouprightText());
				groupHolder.rightImageView.setVisibility(groupModel.isShowArrow()?View.VISIBLE:View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	class GroupViewHolder{
		TextView leftTextView;
		TextView rightTextView;
		ImageView rightImageView;
	}
	
	class ChildViewHolder{
		RadioButton radioButton;
	}
	
	
	/**
	 * Replaces the whole contents; a null list leaves the adapter empty.
	 */
	public void updateGroupList(List<GroupModel> list){
		mGroupModeList.clear();
		if (list != null) {
			mGroupModeList.addAll(list);
		}
		notifyDataSetChanged();
	}
}
