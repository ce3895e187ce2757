/*
 * Lets the user tick a set of channels or weekdays to copy a setting to, and returns the ticked
 * indices to the calling screen. The "sel_type" extra chooses the mode: 0 lists "channel_num"
 * numbered channel labels, and any other value lists seven weekday names from a string array.
 * Earlier choices from "sel_channels" or "sel_week" are preloaded into mSelChannelsList. The list
 * rows, the select-all row and the save button all read and change that list. Save returns it,
 * while the undo button only finishes.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConfCopyChannelActivity extends AppBaseActivity {
    private static final String TAG = ConfCopyChannelActivity.class.getSimpleName();
	/**
	 * Any value other than 0 is treated as the weekday mode, both when loading the list and when
	 * returning the result.
	 */
	private int mType = 0; // 0-通道; 1-星期
	private int mChannelNum; // 通道数量
	private ChannelAdapter mChannelAdapter = null;
	private ListView mChannelsListView = null;
	private LinearLayout mConfAllLinearLayout = null;
	
	private List<String> mChannelsList = new ArrayList<String>();
	/**
	 * Zero-based row positions of the ticked entries. The same list serves both modes.
	 */
	private ArrayList<Integer> mSelChannelsList = new ArrayList<Integer>();
	
	/**
	 * The result code tells the caller which kind of list it gets: 10001 with "sel_channels" for
	 * channels, or 10002 with "sel_week" for weekdays.
	 */
	private void doCopyAction() {
		Intent intent = new Intent();
		if (mType == 0) {
			intent.putIntegerArrayListExtra("sel_channels", mSelChannelsList);
			this.setResult(10001, intent);
		} else {
			intent.putIntegerArrayListExtra("sel_week", mSelChannelsList);
			this.setResult(10002, intent);
		}
		finish();
	}
	
	/**
	 * Works as a toggle. When the list size equals the row count everything is cleared; otherwise
	 * every index is selected. For example, with 4 channels and {1, 3} ticked, a tap gives {0, 1,
	 * 2, 3} and a second tap gives an empty list.
	 */
	private void selAllChannels() {
		if (mSelChannelsList.size() == mChannelNum) {
			mSelChannelsList.clear();
		} else {
			mSelChannelsList.clear();
			for (int i=0; i<mChannelNum; i++) {
				mSelChannelsList.add(i);
			}
		}
		mChannelAdapter.notifyDataSetChanged();
	}
	
	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.conf_copy_channel_head);
		mHead.setTitle(R.string.undo, R.string.menu_copy_title, R.string.bt_save, 0);
		mHead.mUndoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHead.mNextTextBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCopyAction();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_copy_channel_view);
		
		mConfAllLinearLayout = (LinearLayout) findViewById(R.id.conf_all_channel_layout);
		mChannelsListView = (ListView) findViewById(R.id.conf_copy_channel_listview);
		
		Intent intent = getIntent();
		if (intent != null) {
			mType = intent.getIntExtra("sel_type", 0);
			if (mType == 0) {
				mChannelNum = intent.getIntExtra("channel_num", 0);
				
				String channelName = getString(R.string.conf_dev_channel_name_text);
				mChannelsList.clear();
				// Labels are numbered from 1 while stored selections are zero-based, so row 0
				// shows the label followed by 1.
				for (int i=1; i<=mChannelNum; i++) {
					mChannelsList.add(channelName + i);
				}
				
				mSelChannelsList.clear();
				ArrayList<Integer> temList = intent.getIntegerArrayListExtra("sel_channels");
				if (temList != null) {
					mSelChannelsList.addAll(temList);
				}
			} else {
				// Fixed at seven so that selAllChannels compares the selection size against the
				// weekday count.
				mChannelNum = 7;
				mChannelsList.clear();
				mChannelsList.addAll(Arrays.asList(getResources().getStringArray(R.array.schedule_week_arr_sel)));
				
				mSelChannelsList.clear();
				ArrayList<Integer> temList = intent.getIntegerArrayListExtra("sel_week");
				if (temList != null) {
					mSelChannelsList.addAll(temList);
				}
			}
		}
		
		mConfAllLinearLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selAllChannels();
			}
		});
		
		mChannelAdapter = new ChannelAdapter(this);
		mChannelsListView.setAdapter(mChannelAdapter);
		mChannelsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the tapped position. Integer.valueOf is needed so that remove drops that
				// value rather than the element at that index.
				if (!mSelChannelsList.contains(position)) {
					mSelChannelsList.add(position);
				} else if (mSelChannelsList.contains(position)) {
					mSelChannelsList.remove(Integer.valueOf(position));
				}
				mChannelAdapter.notifyDataSetChanged();
			}
		});
		
		setHeadListener();
	}
	
	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	class ChannelAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public ChannelAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return mChannelsList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.conf_channel_item, null);
				holder = new ViewHolder();
				holder.channelNameTextView = (TextView) convertView.findViewById(R.id.conf_live_channel_name);
				holder.channelCheckBox = (CheckBox) convertView.findViewById(R.id.conf_live_channel_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.channelNameTextView.setText(mChannelsList.get(position));
			// The listener is replaced on each bind because recycled rows change position. It is
			// set before setChecked, which may fire it, but it then only re-adds or removes what
			// the list already holds.
			holder.channelCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						if (!mSelChannelsList.contains(position)) {
							mSelChannelsList.add(position);
						}
					} else {
						if (mSelChannelsList.contains(position)) {
							mSelChannelsList.remove(Integer.valueOf(position));
						}
					}
				}
			});
			// The check state is always taken from mSelChannelsList, so a recycled row never keeps
			// the previous row's tick.
			holder.channelCheckBox.setChecked(mSelChannelsList.contains(position));
			return convertView;
		}
		
		class ViewHolder {
			TextView channelNameTextView;
			CheckBox channelCheckBox;
		}
	}
}
