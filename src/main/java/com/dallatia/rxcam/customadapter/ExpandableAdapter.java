/*
 * Drives an expandable list where each group row is a device and each child row is one of its
 * channels, with optional checkboxes for picking channels. Selection state lives in the GroupInfo
 * and ChildInfo objects themselves: the click listeners change those flags and call
 * notifyDataSetChanged, and getGroupView and getChildView redraw the checkboxes from them. When
 * mFlag is set, the listeners refuse a new pick once four channels are already selected, and they
 * report checks to the Handler given to setmHandler as messages 0x00DE, 0x00E1 or 0x00C6. Device
 * details such as login state, address and wireless type come from DevicesManager lookups by
 * device name. A pair button on offline wireless channels opens PairActivity with the channel's
 * dvrId and channel number.
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.PairActivity;
import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;

import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {
	private static final String TAG = ExpandableAdapter.class.getSimpleName();
	private Context mContext;

	/**
	 * Receives selection messages from the listeners; while it is null, no message is sent and the
	 * not-logged-in group click falls through to normal selection.
	 */
	private Handler mHandler;

	/**
	 * When true, child rows show the favorite checkbox, checked when the child's favorite flag is
	 * 1.
	 */
	private boolean mCheakable = false;
	/**
	 * Shows the group and channel selection checkboxes; when false, both are hidden and no click
	 * listeners are attached.
	 */
	private boolean isShowCheckBox = false;
	/**
	 * When true, a group checkbox click first clears every selection, so the picked group's
	 * channels replace any earlier choice.
	 */
	private boolean isFromPlayBack = false;

	private List<GroupInfo> groupList = null;
	private LayoutInflater mInflater;

	private DevicesManager devManager = null;
	// true: 最多选择4个通道
	private boolean mFlag = false;
	/**
	 * getSelChildNum sets this to selected channels plus one, and isHaveSelChild resets it to 0;
	 * the limit checks read it right after getSelChildNum.
	 */
	private int SelCount = 1;

	public ExpandableAdapter(Context context, List<GroupInfo> list,
			Boolean flag, boolean isShowCheck, boolean wflag,
			boolean isfromPlayBack) {
		groupList = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCheakable = flag;
		isShowCheckBox = isShowCheck;
		devManager = DevicesManager.getInstance(context);
		mFlag = wflag;
		isFromPlayBack = isfromPlayBack;
	}

	/**
	 * clear select channel.
	 */
	private void clearExpandAdapter() {
		// Walks the groups through getGroup and getChild and clears the flag on every group and
		// child.
		int grouCnt = this.getGroupCount();
		for (int groupPos = 0; groupPos < grouCnt; groupPos++) {
			GroupInfo group = (GroupInfo) this.getGroup(groupPos);
			group.setSelect(false);
			int childCnt = group.getListChilds().size();
			for (int childPos = 0; childPos < childCnt; childPos++) {
				ChildInfo child = (ChildInfo) this.getChild(groupPos, childPos);
				child.setSelect(false);
			}
		}
	}

	/**
	 * With mFlag, the result is true once the selected count reaches the list size capped at four:
	 * six children with four selected gives true. Without mFlag, it is true only if every child is
	 * selected.
	 */
	private boolean isAllSelChild(List<ChildInfo> list) {
		int nAllChild = list.size();
		if (nAllChild > 0) {
			int nSel = 0;
			// Only the cap changes here; the loop below still scans the whole list.
			if (nAllChild > 4)
				nAllChild = 4;
			for (int i = 0; i < list.size(); i++) {
				ChildInfo info = list.get(i);
				if (mFlag) {
					if (info.isSelect()) {
						nSel++;
						if (nAllChild == nSel) {
							return true;
						}
					}
				} else {
					if (!info.isSelect()) {
						return false;
					}
				}
			}
		}

		// Reached on an empty list or when the loop finishes, so an empty list gives false with
		// mFlag and true without it.
		if (mFlag) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True as soon as one selected child is found; an empty list gives false.
	 */
	private boolean isExistSelChild(List<ChildInfo> list) {
		int nAllChild = list.size();
		if (nAllChild > 0) {
			for (int i = 0; i < list.size(); i++) {
				ChildInfo info = list.get(i);
				if (info.isSelect()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Out-of-range positions or a null list give null instead of throwing.
		if (groupList != null && groupList.size() > groupPosition) {
			List<ChildInfo> listChild = groupList.get(groupPosition)
					.getListChilds();
			if (listChild != null && listChild.size() > childPosition) {
				return listChild.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, and hasStableIds reports them as stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		// Builds and tags the holder only for a new row; recycled rows reuse the holder and are
		// fully reset below.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.live_expandble_list_item, null);
			holder = new ChildViewHolder();
			holder.channelText = (TextView) convertView
					.findViewById(R.id.live_devicelist_channel_text);
			holder.channelIconImageView = (ImageView) convertView
					.findViewById(R.id.channel_icon_view);
			holder.favoriteCheakBox = (CheckBox) convertView
					.findViewById(R.id.favorite_channel_check);
			holder.channelCheckBox = (CheckBox) convertView
					.findViewById(R.id.channel_checkbox);

			holder.channelDaysText = (TextView) convertView
					.findViewById(R.id.live_channel_days_text);
			holder.channelPairBtn = (ButtonIcon) convertView
					.findViewById(R.id.channel_pair);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Even and odd rows get different backgrounds, so rows alternate in color.
		if (childPosition % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.live_list_selector_color);
		} else {
			convertView.setBackgroundResource(R.drawable.live_list_selector);
		}

		ChildInfo child = (ChildInfo) this.getChild(groupPosition,
				childPosition);
		holder.channelText.setText(child.getName());
		if (mCheakable == true) {
			holder.favoriteCheakBox.setVisibility(View.VISIBLE);
			if (child.getFavoriteFlag() == 1) {
				holder.favoriteCheakBox.setChecked(true);
			} else {
				holder.favoriteCheakBox.setChecked(false);
			}
		}
		if (isShowCheckBox) {
			holder.channelCheckBox.setVisibility(View.VISIBLE);
			// The tag carries both positions so the shared click listener can find the child
			// behind any recycled checkbox.
			holder.channelCheckBox.setTag(new ChildPosInfo(groupPosition,
					childPosition));
			holder.channelCheckBox
					.setOnClickListener(this.onCheckBoxClickListener);
			holder.channelCheckBox.setChecked(child.isSelect());
		} else {
			holder.channelCheckBox.setVisibility(View.GONE);
		}

		EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(child
				.getDeviceName());
		// 隐藏pair按钮
		holder.channelPairBtn.setVisibility(View.GONE);
		// Without mFlag, an offline channel shows the closed icon, and when checkboxes are shown
		// only a wireless device keeps its checkbox clickable and gets the pair button.
		if (!mFlag) {
			if (!child.isOnline()) {
				holder.channelIconImageView
						.setBackgroundResource(R.drawable.mini_channel_close);
				if (isShowCheckBox) {
					Log.e(TAG,
							"==========>> isWireless :  "
									+ AppUtil.checkIsWirelessDevice(dev));
					if (dev != null && AppUtil.checkIsWirelessDevice(dev)) {
						holder.channelCheckBox.setClickable(true);
					} else {
						holder.channelCheckBox.setClickable(false);
					}

					// 无线设备显示Pair按钮，点击弹出pair界面
					if (AppUtil.checkIsWirelessDevice(dev)) {
						// The pair listener reads the ChildInfo back from this tag to build its
						// intent.
						holder.channelPairBtn.setVisibility(View.VISIBLE);
						holder.channelPairBtn.setTag(child);
						holder.channelPairBtn
								.setOnClickListener(this.onPairClickListener);
					}
				}
			} else if (child.isStop()) {
				holder.channelIconImageView
						.setBackgroundResource(R.drawable.mini_channel_playing);
			} else {
				holder.channelIconImageView
						.setBackgroundResource(R.drawable.mini_channel);
				// Makes the checkbox clickable again, since a recycled row may have been made
				// unclickable for an offline channel.
				holder.channelCheckBox.setClickable(true);
			}
		} else {
			if (child.isStop()) {
				holder.channelIconImageView
						.setBackgroundResource(R.drawable.mini_channel_playing);
			} else {
				holder.channelIconImageView
						.setBackgroundResource(R.drawable.mini_channel);
				holder.channelCheckBox.setClickable(true);
			}
		}

		// The days text is shown only when mFlag is set, and hidden otherwise.
		if (mFlag) {
			holder.channelDaysText.setVisibility(View.VISIBLE);

			holder.channelDaysText.setText(child.getDays());
		} else {
			holder.channelDaysText.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		GroupInfo group = groupList.get(groupPosition);
		List<ChildInfo> listChild = group.getListChilds();
		// A group with a null channel list counts as having no children.
		if (listChild == null) {
			return 0;
		} else {
			return listChild.size();
		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groupList != null && groupList.size() > groupPosition) {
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.multiselect_listview_item, null);
			holder = new ViewHolder();
			holder.devImg = (ImageView) convertView
					.findViewById(R.id.device_status_img);
			holder.dev_open = (ImageView) convertView
					.findViewById(R.id.device_open_img);
			holder.deviceText = (TextView) convertView
					.findViewById(R.id.multiselect_listview_name_text);
			holder.deviceipText = (TextView) convertView
					.findViewById(R.id.multiselect_listview_deviceip);
			holder.deviceportText = (TextView) convertView
					.findViewById(R.id.multiselect_listview_deviceport);
			holder.img = (ImageView) convertView
					.findViewById(R.id.multiselect_listview_img);
			holder.checkSelect = (CheckBox) convertView
					.findViewById(R.id.multiselect_listview_checkbox);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The extra image is always hidden in group rows.
		holder.img.setVisibility(View.GONE);

		GroupInfo group = (GroupInfo) this.getGroup(groupPosition);

		if (isShowCheckBox) {
			holder.checkSelect.setVisibility(View.VISIBLE);
			holder.checkSelect.setTag(groupPosition);
			holder.checkSelect
					.setOnClickListener(this.onGroupCheckBoxClickListener);

			// Three drawables show the group state: a full mark for all channels selected, a
			// partial mark for some, and an empty box for none.
			if (isAllSelChild(group.getListChilds())) {
				holder.checkSelect
						.setButtonDrawable(R.drawable.sel_checkbox_selector);
			} else {
				if (isHaveSelChild(group)) {
					holder.checkSelect
							.setButtonDrawable(R.drawable.sel_checkbox_selector2);
				} else {
					holder.checkSelect
							.setButtonDrawable(R.drawable.channel_no_sel);
				}
			}

			holder.checkSelect.setChecked(group.isSelect());
		} else {
			holder.checkSelect.setVisibility(View.GONE);
		}

		holder.deviceText.setText(group.getDeviceName());

		// Favorite groups skip the device lookup and hide their address, port and checkbox.
		if (!group.isFavorite()) {
			EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(group
					.getDeviceName());
			// DDNS devices show the label and id with an empty port, and the others show their IP
			// and port.
			if (dev.isUseDDNSid()) {
				holder.deviceipText.setText(mContext
						.getString(R.string.label_device_id) + ":"
						+ dev.getDdnsid());

				holder.deviceportText.setText("");
			} else {
				holder.deviceipText.setText(dev.getDeviceIP());
				holder.deviceportText
						.setText(String.valueOf(dev.getDevicePort()));
			}

			// Logged-in devices show an arrow that follows the expansion state.
			if (dev.isLogined()) {
				if (isExpanded)
					holder.devImg
							.setBackgroundResource(R.drawable.device_arrow_down);
				else
					holder.devImg
							.setBackgroundResource(R.drawable.device_arrow_right);
				holder.dev_open.setVisibility(View.GONE);
				if (isShowCheckBox) {
					holder.checkSelect.setEnabled(true);
				}
			} else {
				holder.dev_open
						.setBackgroundResource(R.drawable.device_arrow_right);
				holder.devImg.setBackgroundResource(R.drawable.device_state_off);
				// This replaces the selection drawable chosen above, so a logged-out device never
				// shows its channel selection state.
				holder.checkSelect
						.setButtonDrawable(R.drawable.device_exportlog_btn);
				if (isShowCheckBox) {
					holder.checkSelect.setEnabled(true);
				}
			}

		} else {
			holder.deviceipText.setVisibility(View.GONE);
			holder.deviceipText.setText("");
			holder.deviceportText.setVisibility(View.GONE);
			holder.deviceportText.setText("");

			holder.checkSelect.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the group row's views, which are stored as the row's tag.
	 */
	class ViewHolder {
		ImageView img;
		ImageView devImg;
		ImageView dev_open;
		CheckBox checkSelect;

		TextView deviceText;
		TextView deviceipText;
		TextView deviceportText;
	}

	/**
	 * Caches the channel row's views, which are stored as the row's tag.
	 */
	class ChildViewHolder {
		TextView channelText;
		ImageView channelIconImageView;
		CheckBox favoriteCheakBox;
		CheckBox channelCheckBox;
		TextView channelDaysText;
		ButtonIcon channelPairBtn;
	}

	/**
	 * channel勾选处理函数
	 */
	View.OnClickListener onCheckBoxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The checkbox has already toggled, so checked is the new state while the model still
			// holds the old one, and getSelChildNum counts picks from before this click.
			CheckBox cb = (CheckBox) view;
			boolean checked = cb.isChecked();
			getSelChildNum();
			// 如果mFlag时已经选择了4个通道或更多，这时是不能再启用任何通道的
			if ((checked == true) && (SelCount > 4) && (mFlag == true)) {
				// Redrawing from the model undoes the checkbox's own toggle. For example, four
				// selected gives SelCount 5, which blocks a fifth pick; unchecking is never
				// blocked here.
				notifyDataSetChanged();
				CustomToast.makeText(mContext,
						R.string.msg_4_channel_selected, 2000,
						0).show();
				return;
			}

			ChildPosInfo posInfo = (ChildPosInfo) cb.getTag();
			GroupInfo group = (GroupInfo) getGroup(posInfo.groupPos);

			int nAllChild = group.getListChilds().size();

			// With mFlag, a group whose capped set is already full rejects another check; a
			// childPos beyond the list also only triggers a redraw.
			if ((checked == true) && (mFlag == true)
					&& isAllSelChild(group.getListChilds())) {
				// 如果当前设备通道已经被全选，而且是mFlag时，则不能再增加
				notifyDataSetChanged();
				return;
			} else if (posInfo.childPos >= nAllChild) {
				// 如果进入这里，说明给定的channel在设备中不存在，刷新界面
				notifyDataSetChanged();
				return;
			}

			ChildInfo child = (ChildInfo) group.getListChilds().get(
					posInfo.childPos);
			// The group flag then follows the children: it is set if any channel remains selected.
			child.setSelect(checked);
			if (isExistSelChild(group.getListChilds())) {
				group.setSelect(true);
			} else {
				group.setSelect(false);
			}

			if ((checked == true) && (mFlag == true)) {
				if (mHandler != null) {
					// Tells the handler which group and channel were just checked; unchecks send
					// nothing.
					Message msg = mHandler.obtainMessage();
					msg.what = 0x00DE;
					msg.arg1 = posInfo.groupPos;
					msg.arg2 = posInfo.childPos;
					mHandler.sendMessage(msg); // 将Message对象发送出去
				}
			}

			notifyDataSetChanged();
		}
	};

	/**
	 * 通道列表group勾选处理函数
	 */
	View.OnClickListener onGroupCheckBoxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			CheckBox cb = (CheckBox) view;
			boolean checked = cb.isChecked();

			int groupPos = (Integer) view.getTag();
			GroupInfo group = (GroupInfo) getGroup(groupPos);
			EyeHomeDevice dev = devManager.getEyeHomeDeviceByDevName(group
					.getDeviceName());
			// A click on a logged-out device only posts 0x00C6 with the group position and changes
			// no selection.
			if (!dev.isLogined() && mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = groupPos;
				msg.what = 0x00C6;
				mHandler.sendMessage(msg); // 将Message对象发送出去
				return;
			}

			// In playback mode, this runs before the count, so the limit check sees zero earlier
			// picks.
			if (isFromPlayBack) {
				clearExpandAdapter();
			}

			getSelChildNum();
			// 如果mFlag时已经选择了4个通道或更多，这时是不能再启用任何通道的
			if ((checked == true) && (SelCount > 4) && (mFlag == true)) {
				notifyDataSetChanged();
				CustomToast.makeText(mContext,
						R.string.msg_4_channel_selected, 2000,
						0).show();
				return;
			}

			// The same limit applies as for single channels: four picks already made block a new
			// check.
			group.setSelect(checked);
			// mFlag时最多只选择前四个通道
			int childNum = group.getListChilds().size();
			// With mFlag, only the first four channels are toggled, for example four of a
			// six-channel device.
			if (mFlag == true && childNum > 4) {
				childNum = 4;
			}

			// Wireless channels are always set; others change only when online, or in any case
			// when mFlag is set.
			for (int nChild = 0; nChild < childNum; nChild++) {
				ChildInfo info = (ChildInfo) group.getListChilds().get(nChild);

				// wireless 设备从来都是可以选择的
				if (AppUtil.checkIsWirelessDevice(dev)) {
					info.setSelect(checked);
				} else {
					// 用户不能够选择已经断开的channel
					if (info.isOnline() || mFlag == true) {
						info.setSelect(checked);
					}
				}
			}

			if ((checked == true) && (mFlag == true)) {
				if (mHandler != null) {
					// arg2 is 0 because the message refers to the whole group.
					Message msg = mHandler.obtainMessage();
					msg.what = 0x00E1;
					msg.arg1 = groupPos;
					msg.arg2 = 0;
					mHandler.sendMessage(msg); // 将Message对象发送出去
				}
			}

			notifyDataSetChanged();
		}

	};

	/**
	 * 点击配对按钮
	 */
	View.OnClickListener onPairClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A pair button without a ChildInfo tag does nothing.
			ChildInfo ch = (ChildInfo) v.getTag();
			if (ch == null) {
				return;
			}
			// PairActivity receives the channel through the dvrId and channel extras.
			Intent intent = new Intent(mContext, PairActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("dvrId", ch.getDvrId());
			bundle.putInt("channel", ch.getChannel());
			intent.putExtras(bundle);
			if (mContext != null) {
				mContext.startActivity(intent);
			}
		}

	};

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// With mFlag, every channel row can be selected; otherwise only online channels can.
		ChildInfo child = (ChildInfo) this.getChild(groupPosition,
				childPosition);
		if (mFlag == true) {
			return true;
		} else {
			return child.isOnline();
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Holds the group and child positions tagged on each channel checkbox.
	 */
	class ChildPosInfo {
		public ChildPosInfo(int groupPos, int childPos) {
			this.groupPos = groupPos;
			this.childPos = childPos;
		}

		int groupPos = 0;
		int childPos = 0;
	}

	@Override
	public void notifyDataSetChanged() {
		// Only delegates to the base class, which tells attached views to redraw.
		super.notifyDataSetChanged();
	}

	protected void getSelChildNum() {
		// Starts at 1 rather than 0, so SelCount is picks plus one. For example, three selected
		// channels give 4, which passes the more-than-four test.
		SelCount = 1;
		int nGroup = groupList.size();
		for (int nGroupIndex = 0; nGroupIndex < nGroup; nGroupIndex++) {
			GroupInfo selGroup = (GroupInfo) groupList.get(nGroupIndex);
			int nChild = selGroup.getListChilds().size();
			List<ChildInfo> childList = selGroup.getListChilds();
			for (int i = 0; i < nChild; i++) {
				if (childList.get(i).isSelect()) {
					SelCount++;
				}
			}
		}
	}

	protected boolean isHaveSelChild(GroupInfo group) {
		// This overwrites SelCount with 0 as a side effect, but getSelChildNum resets it before
		// each limit check, so those checks are unaffected.
		SelCount = 0;
		int nAllChild = group.getListChilds().size();
		List<ChildInfo> childList = group.getListChilds();
		for (int nChild = 0; nChild < nAllChild; nChild++) {
			ChildInfo childSelInfo = (ChildInfo) childList.get(nChild);
			if (childSelInfo.isSelect()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		// Only delegates to the base class.
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		// Only delegates to the base class.
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * 设置回调，更改数据
	 */
	public void setmHandler(Handler mHandler) {
		// Until this is called, the listeners send no messages.
		this.mHandler = mHandler;
	}

}
