/*
 * Shows the shared in-memory alarm list (the static PNotificationService.mAlarmInfoList) in a
 * ListView and lets the user replay, delete or clear entries. onCreateView inflates the layout.
 * onActivityCreated then wires the views, header buttons, list item listeners and the DBhelper,
 * and onResume attaches the adapter. Deletions go to both the database, through DBhelper, and the
 * static list; then changeState redraws the rows and refreshAlarmIcon updates the header badge.
 * The adapter keeps no copy of the data, so getCount and getView read the static list directly.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.viewdata.AlarmInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmMsgManagerActivity extends AppBaseFragment {

	private static final String TAG = AlarmMsgManagerActivity.class.getSimpleName();
	private ButtonIconText device_del;
	private ButtonIconText device_clear;
	private ButtonIconText device_select_cancle;
	private ResideMenu resideMenu;
	private DBhelper mDBhelper;

	/**
	 * Runs after onCreateView, so parentView is already set. initView must come before
	 * selectChildEvent, which returns early while listView is null. mDBhelper is set last, which
	 * works because it is only read inside click handlers that fire later.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		setHeadListener();
		selectChildEvent();
		initManager();
	}

	private ListView listView = null;
	private DeviceAdapter deviceAdapter = null;
	private LinearLayout multiSelectToolbar = null;
	private View parentView;

	/**
	 * Entries chosen for partial deletion; delDevice("PART") removes the matching entry of each
	 * from the shared list, and delDevice("ALL") empties it.
	 */
	private List<AlarmInfo> selList = new ArrayList<AlarmInfo>();

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * The root view is kept so initView and setHeadListener can look up its children in
	 * onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.devicemanager, container, false);
		return parentView;
	}

	/**
	 * Drops the cached menu reference, which setHeadListener fetches lazily from the host
	 * activity.
	 */
	@Override
	public void onDestroy() {
		resideMenu = null;
		super.onDestroy();
	}

	/**
	 * The adapter is built only on the first resume. Later resumes reuse it and call changeState
	 * so entries added to the static list while paused appear. super.onResume also refreshes the
	 * header alarm icon.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (deviceAdapter == null) {
			deviceAdapter = new DeviceAdapter(getActivity());
			listView.setAdapter(deviceAdapter);
		}
		changeState();

	}

	/**
	 * Changes only the in-memory lists; callers delete database rows themselves. "ALL" empties
	 * both lists. "PART" removes, for each entry in selList, the first list entry that matches it
	 * on device name, message, alarm-type text, alarm type, channel and play time. Any other
	 * string does nothing.
	 */
	private void delDevice(String actionState) {

		if ("ALL".equals(actionState)) {
			PNotificationService.mAlarmInfoList.clear();
			selList.clear();
		}

		if ("PART".equals(actionState)) {
			if (selList.size() > 0) {
					for (AlarmInfo info : selList) {
						for (AlarmInfo srcInfo : PNotificationService.mAlarmInfoList) {
							if (info.getDeviceName().equals(srcInfo.getDeviceName()) && info.getMsg().equals(srcInfo.getMsg())
									&& info.getAlarmTypeMsg().equals(srcInfo.getAlarmTypeMsg()) &&
									info.getAlarmType() == srcInfo.getAlarmType() &&
									(info.getChannel()==srcInfo.getChannel()&&info.getPlayTime()==srcInfo.getPlayTime())) {
								// The break leaves the inner loop right after removing from the
								// list being iterated, so that list's iterator is not advanced
								// after the change (which would throw
								// ConcurrentModificationException), and at most one entry is
								// removed per selected item.
								PNotificationService.mAlarmInfoList.remove(srcInfo);
								break;
							}

						}
					}
			}
		}
	}

	private void initManager() {
		mDBhelper = DBhelper.getInstance(getActivity());
	}

	/**
	 * init view.
	 */
	private void initView() {
		// Starts with the toolbar visible and only the clear-all button shown; the delete and
		// cancel buttons stay hidden but still get listeners below.
		listView = (ListView) parentView.findViewById(R.id.devicelistview);
		multiSelectToolbar = (LinearLayout) parentView.findViewById(R.id.device_multiselect_bar);
		multiSelectToolbar.setVisibility(View.VISIBLE);
		device_del = (ButtonIconText) parentView.findViewById(R.id.device_del_btn);
		device_del.setVisibility(View.INVISIBLE);

		device_clear = (ButtonIconText) parentView.findViewById(R.id.device_clear_btn);
		device_clear.setVisibility(View.VISIBLE);

		device_select_cancle = (ButtonIconText) parentView.findViewById(R.id.device_edit_cancle);
		device_select_cancle.setVisibility(View.INVISIBLE);

		device_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Partial delete touches only the in-memory list, then redraws the rows and the
				// header badge.
				delDevice("PART");
				changeState();
				refreshAlarmIcon();
			}
		});

		device_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing everything asks for confirmation first; the cancel handler is empty, so
				// nothing changes on cancel.
				Dialog dialog1 = new Dialog(getActivity(), getString(R.string.del_alarm_title),
						getString(R.string.push_clearall), getString(R.string.bt_cancel), getString(R.string.confirm));
				dialog1.setOnAcceptButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Database rows go first, then the static list and selList, so both stores
						// are empty before the rows are redrawn.
						mDBhelper.deleteAlarmInfoListAll();
						delDevice("ALL");
						changeState();
						refreshAlarmIcon();
					}
				});
				dialog1.setOnCancelButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				dialog1.show();
			}
		});
		device_select_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the toolbar leaves selList as it is; changeState just redraws the rows.
				if (multiSelectToolbar.isShown()) {
					multiSelectToolbar.setVisibility(View.GONE);
				}
				changeState();
			}
		});
	}

	/**
	 * add list view item event.
	 */
	private void selectChildEvent() {
		// Guards against being called before initView has found the list view.
		if (listView == null) {
			return;
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// A tap marks that alarm as selected and saves this through DBhelper, so its row
				// switches to the selected color. It then starts PNotificationService with the
				// alarm-video play action and the alarm's fields in the extras.
				Intent it = new Intent(getActivity(), PNotificationService.class);
				Bundle mbundle = new Bundle();
				// The row position is used directly as an index into the static list, since the
				// adapter's getCount and getView read that same list.
				AlarmInfo selAlarmInfo = PNotificationService.mAlarmInfoList.get(position);
				selAlarmInfo.setSelect(true);
				mDBhelper.updateAlarmInfoListSelected(selAlarmInfo);
				deviceAdapter.notifyDataSetChanged();
				mbundle.putString("devicename", selAlarmInfo.getDeviceName());
				mbundle.putString("channel", selAlarmInfo.getChannel());
				mbundle.putLong("play_time", selAlarmInfo.getPlayTime());
				Log.e(TAG, "==============>>getEvent_time:  " + selAlarmInfo.getEvent_time());
				Log.e(TAG, "==============>>getPlayTime:  " + selAlarmInfo.getPlayTime());
				mbundle.putLong("now_time", selAlarmInfo.getNowTime());
				mbundle.putString("title_str", selAlarmInfo.getAlarmTypeMsg());
				mbundle.putString("msg_str", selAlarmInfo.getMsg());
				mbundle.putBoolean("select", selAlarmInfo.isSelect());
				mbundle.putInt("pushType", selAlarmInfo.getPushType());
				mbundle.putInt("alarmType", selAlarmInfo.getAlarmType());
				mbundle.putString("HDDSN",selAlarmInfo.getHDDSN());
				mbundle.putString("HDDModel",selAlarmInfo.getHDDModel());

				it.putExtras(mbundle);
				it.setAction("com.dallatia.intent.action.PROGRESS_PLAY_ALARM_VIDEO");
				getActivity().startService(it);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
				// A long press asks before deleting that one entry; returning true marks the long
				// click as consumed, so a plain item click does not also fire.
				Dialog dialog1 = new Dialog(getActivity(), getString(R.string.del_alarm_title),
						getString(R.string.delete_alarm_msg), getString(R.string.bt_cancel), getString(R.string.confirm));
				dialog1.setOnAcceptButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list can change while the dialog is open, so pos is checked against
						// the current size; an out-of-range position does nothing.
						int len = PNotificationService.mAlarmInfoList.size();
						if (pos < len) {
							// The database row is deleted using the entry object while it can
							// still be read at pos, before it is removed from the list.
							mDBhelper.deleteAlarmInfoList(PNotificationService.mAlarmInfoList.get(pos));
							PNotificationService.mAlarmInfoList.remove(pos);
							changeState();
							refreshAlarmIcon();
						}

					}
				});
				dialog1.setOnCancelButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				dialog1.show();

				return true;
			}
		});
	}

	private void setHeadListener() {
		// mHead is the base-class field, so once it is set here AppBaseFragment.refreshAlarmIcon
		// can update its alarm badge.
		mHead = (HeadLayout) parentView.findViewById(R.id.devicemanager_head);

		mHead.setTitle(R.string.home, R.string.title_menu_alarm, 0, R.drawable.titlebar_setting);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The side menu is fetched from the host on the first tap and cached; the cast
				// requires the host activity to be MainActivity.
				if (resideMenu == null) {
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}
				resideMenu.openMenu(R.drawable.config_menu_device);
			}
		});

        mHead.mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent priSettingActivity = new Intent(getActivity(), AlarmManagerActivity.class);
                startActivity(priSettingActivity);
            }
        });

	}

	/**
	 * Only redraws the rows from the static list; does nothing until onResume has created the
	 * adapter.
	 */
	public void changeState() {
		if (deviceAdapter != null) {
			deviceAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public String getLogTAG() {
		return TAG;
	}

	class DeviceAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public DeviceAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		/**
		 * The count comes straight from the static list, so any change to it shows after
		 * notifyDataSetChanged.
		 */
		public int getCount() {
			return PNotificationService.mAlarmInfoList.size();
		}

		/**
		 * Returns the position itself rather than the AlarmInfo; the click handlers index the
		 * static list instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			// View-holder reuse: new rows inflate the layout and cache their three TextViews in
			// the tag, and recycled rows read them back.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.layout_alarmmsg_listview_item, null);
				holder = new ViewHolder();
				holder.alarmType_tv = (TextView) convertView.findViewById(R.id.layout_alarmtype_tv);
				holder.channelinfo_tv = (TextView) convertView.findViewById(R.id.layout_channelinfo_tv);
				holder.alarmDate_tv = (TextView) convertView.findViewById(R.id.layout_alarmdate_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The position is checked again against the live list; out-of-range positions and null
			// entries skip the binding step.
			if (position >= 0 && position < PNotificationService.mAlarmInfoList.size()) {
				AlarmInfo alarmInfo = PNotificationService.mAlarmInfoList.get(position);
				if (alarmInfo != null) {
					// Null strings are shown as empty text.
					holder.alarmType_tv.setText(alarmInfo.getAlarmTypeMsg() == null ? "" : alarmInfo.getAlarmTypeMsg());
					holder.channelinfo_tv.setText(alarmInfo.getMsg() == null ? "" : alarmInfo.getMsg());
					holder.alarmDate_tv.setText(alarmInfo.getEvent_time() == null ? "" : alarmInfo.getEvent_time());

					int font_color = 0;
					// Entries marked selected by a tap use item_text_color, others
					// alarm_item_no_sel_color; all three lines of the row share the color.
					if (alarmInfo.isSelect()) {
						font_color = getResources().getColor(R.color.item_text_color);
					} else {
						font_color = getResources().getColor(R.color.alarm_item_no_sel_color);
					}
					holder.alarmType_tv.setTextColor(font_color);
					holder.channelinfo_tv.setTextColor(font_color);
					holder.alarmDate_tv.setTextColor(font_color);

				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView alarmType_tv;
			TextView channelinfo_tv;
			TextView alarmDate_tv;
		}

		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
