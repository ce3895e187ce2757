/*
 * Shows a drop-down popup that lists every known device as an expandable group whose children are
 * its channels, and reports the picked channel to the caller's handler. The constructor inflates
 * the layout, then initDevice loads the device array and registers localHandler with the device
 * manager, and initView fills groupList and attaches the adapter. groupList is the one list shared
 * with the adapter, so it is changed in place and the adapter is then notified. Messages 601 and
 * 602 on localHandler refresh one device's group. Message 222 forwards a channel choice and closes
 * the window.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.ExpandableAdapterImage;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelDevChannelPopupWindow extends PopupWindow {
	private Context mContext = null;
	private View contentView = null;
	private Handler mHandler = null;
	private Handler localHandler = null;
	private SCDevice mScDevice = null;
	private DevicesManager devManager = null;
	private EyeHomeDevice[] devices = null;
	private DBhelper dbhelper = null;
	private ExpandableListView exListView = null;
	private ExpandableAdapterImage exAdapter = null;
	private List<GroupInfo> groupList = new ArrayList<GroupInfo>();
	private int dvrId;
	private int channel;

	public SelDevChannelPopupWindow(Context cx) {
		// No handler is passed here, so a channel choice is never forwarded, because
		// selectChildEvent skips sending when mHandler is null.
		this(cx, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null);
	}

	public SelDevChannelPopupWindow(Context c, int w, int h, Handler btH) {
		mContext = c;
		mHandler = btH;

		LayoutInflater inflater = LayoutInflater.from(mContext);

		contentView = inflater.inflate(R.layout.thumilselchannellayout, null);

		setContentView(contentView);

		// Together with the non-null background set below, focus and outside touch let a tap
		// outside the window or the back key dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.update();

		this.setWidth(w);
		this.setHeight(h);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.AnimationActivity);

		this.mHandler = btH;

		// initDevice must run before initView, since getDeviceFromManager reads devices and
		// devManager, which stay null until initDevice sets them.
		initDevice();

		initView();

	}

	/**
	 * Clears groupList first, so calling this again does not duplicate groups. It adds one group
	 * per device in array order. A device that is not logged in still gets a group, but with no
	 * children.
	 */
	private void getDeviceFromManager() {
		groupList.clear();
		if (devices == null) {
			return;
		}
		int size = devices.length;
		for (int i = 0; i < size; ++i) {
			EyeHomeDevice device = devices[i];
			GroupInfo group = new GroupInfo(device.getDeviceName());
			group.setDvrId(device.getDvrId());
			group.setFavorite(false);
			int channelNum = device.getChannelNum();

			int dvrType = 0;
			int analogCNum = 0;
			// Without a login response, analogCNum stays 0, and that value is passed to the
			// fallback naming below.
			if (device.getLoginRsp() != null) {
				dvrType = AppUtil.getDeviceType(device);
				if (dvrType == 6) {
					analogCNum = device.getLoginRsp().getAnalogChNum();
				}
			}
			// 已登陆才显示
			if (device.isLogined()) {
				for (int j = 0; j < channelNum; ++j) {

					String channelName = AppUtil.getChannelName(device, j);
					channelName = AppUtil.getChannelName(device, j);
					// When the device gives a null or empty name for channel j, the name is built
					// from the context, the index j and analogCNum instead.
					if (channelName == null || channelName.equals("")) {
						channelName = AppUtil.getChannelName(mContext, j, analogCNum);
					}
					ChildInfo child = new ChildInfo(device.getDeviceName(), channelName, j, null);
					child.setDvrId(group.getDvrId());
					// The online flag is read once, when the child is built. A later refresh
					// replaces it only if the channel count changes.
					child.setOnline(devManager.checkChannleIsOnline(device.getDvrId(), j));
					group.getListChilds().add(child);
				}
			}
			groupList.add(group);
		}
	}

	/**
	 * Each member is created only while it is still null, so a repeated call keeps the same
	 * handler, manager and device array.
	 */
	private void initDevice() {
		if (localHandler == null)
			localHandler = new ProcessHandler(this);
		if (devManager == null) {
			devManager = DevicesManager.getInstance(mContext);
		}
		if (dbhelper == null) {
			dbhelper = DBhelper.getInstance(mContext);
		}

		// The device array is a one-time snapshot. A refresh updates existing groups but never
		// adds a group for a new device.
		if (devices == null) {
			devices = devManager.getAllDevices();
		}

		devManager.setAddDevHandler(localHandler);
	}

	private void initView() {
		exListView = (ExpandableListView) contentView
				.findViewById(R.id.playbacklistview);

		getDeviceFromManager();

		if (exAdapter != null) {
			exAdapter.notifyDataSetChanged();
		}
		if (exAdapter == null) {
			exAdapter = new ExpandableAdapterImage(mContext, groupList, false, true, false, false, true);
			exAdapter.setmHandler(localHandler);
			exListView.setAdapter(exAdapter);
		}
		exAdapter.notifyDataSetChanged();
	}

	/**
	 * Acts only on non-favorite groups whose dvrId matches, and skips a group when the manager
	 * returns no device or its name differs. If the device is logged in, the children are rebuilt
	 * only when their count differs from channelNum. A logged-out device loses all its children.
	 */
	private void refreshDevicesData(int dvrId) {
		int num = groupList.size();
		for (int i = 0; i < num; ++i) {
			GroupInfo group = groupList.get(i);
			if (!group.isFavorite() && group.getDvrId() == dvrId) {
				EyeHomeDevice device = devManager.getEyeHomeDeviceByDvrID(dvrId);
				if (device == null || !group.getDeviceName().equals(device.getDeviceName())) {
					continue;
				}
				if (device.isLogined()) {
					int channelNum = device.getChannelNum();
					if (group.getListChilds().size() != channelNum) {
						group.getListChilds().clear();
						for (int j = 0; j < channelNum; ++j) {
							// Numbers are 1-based and zero-padded below 10: j=0 gives "01" and
							// j=11 gives "12", each placed after the channel string and a space.
							int jen = j + 1;
							String num1 = String.valueOf(jen);
							if (jen < 10) {
								num1 = "0" + jen;
							}
							String name = mContext.getResources().getString(
									R.string.channel) + " " + num1;
							ChildInfo child = new ChildInfo(device.getDeviceName(),
									name, j, null);
							child.setDvrId(group.getDvrId());
							child.setOnline(devManager.checkChannleIsOnline(device.getDvrId(), j));
							group.getListChilds().add(child);
						}
					}
				} else {
					group.getListChilds().clear();
				}
			}

		}
	}

	/**
	 * Both positions must be valid in groupList, or the get calls throw. The Bundle carries the
	 * positions, the child's dvrId and channel, and the passed name.
	 */
	private void selectChildEvent(int groupPosition, int childPosition, String name) {
		ChildInfo childInfo = (ChildInfo) groupList.get(groupPosition).getListChilds()
				.get(childPosition);
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 1148;

			Bundle data = new Bundle();
			data.putInt("groupPosition", groupPosition);
			data.putInt("childPosition", childPosition);
			data.putInt("dvrId", childInfo.getDvrId());
			data.putInt("channel", childInfo.getChannel());
			data.putString("channelName", name);

			msg.setData(data);
			mHandler.sendMessage(msg);
		}

	}

	/**
	 * 设置Popupwindow消失的监听-触发有：
	 *                                在上层 View 上执行的 touch 事件
	 *                                list里某个 item 项被选中
	 *                                调用了 dismiss() 方法
	 *                                按下了 back 键
	 */
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener) {
		super.setOnDismissListener(onDismissListener);
	}

	/**
	 * Holds the window only weakly, so queued messages do not keep it alive. A message that
	 * arrives after the window is collected is dropped.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<SelDevChannelPopupWindow> mWeakReference;

		public ProcessHandler(SelDevChannelPopupWindow c) {
			mWeakReference = new WeakReference<SelDevChannelPopupWindow>(c);
		}

		@Override
		public void handleMessage(Message msg) {
			SelDevChannelPopupWindow context = mWeakReference.get();
			if (null == context) {
				return;
			}
			switch (msg.what) {
			case 601:
			case 602:
				// For 601 and 602, arg2 carries the dvrId of the device to refresh.
				context.refreshDevicesData(msg.arg2);
				if (context.exAdapter != null) {
					context.exAdapter.notifyDataSetChanged();
				}

				break;
			case 222:
				// arg1 is the group position, arg2 the child position and obj the channel name.
				context.selectChildEvent(msg.arg1,msg.arg2,(String)msg.obj);
				context.dismiss();
				break;
			default:
				break;
			}
		}
	}

	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {// 如果popupWindow不可见
			// Calling this toggles the window. The x offset is the parent's layout width, so a
			// wrap_content or match_parent width gives that negative constant as the offset.
			this.showAsDropDown(parent, parent.getLayoutParams().width, 1);
		} else {
			this.dismiss(); // 关闭
		}
	}
}
