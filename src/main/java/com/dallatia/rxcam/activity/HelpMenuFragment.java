/*
 * Fragment form of the help topic list, hosted by MainActivity: its header button opens the side
 * ResideMenu instead of closing the screen, and its list adds a remote-setting row and puts the
 * alarm row behind a check. onCreateView inflates the menu layout into parentView,
 * onActivityCreated looks up the list and header inside it, and onResume attaches the adapter
 * once. Each row's view id is its icon drawable id, which the click listener turns into a "page"
 * extra before starting AboutActivity.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;

import java.util.ArrayList;
import java.util.List;

public class HelpMenuFragment extends AppBaseFragment{

	private static final String TAG = HelpMenuFragment.class.getSimpleName();

	private ListView helpMenuListView;
	/**
	 * Root view returned from onCreateView; initView searches inside it, so initView must run
	 * after onCreateView.
	 */
	private View parentView;
	private HelpMenuAdapter helpMenuAdapter = null;
	private Button privacypolicy_text;

	private List<String> listText = new ArrayList<String>();
	private List<Integer> listImage = new ArrayList<Integer>();
	
	/**
	 * Fetched lazily from the hosting activity on the first header click and dropped in onDestroy.
	 */
	private ResideMenu resideMenu;

	private void initView() {
		this.helpMenuListView = (ListView)parentView.findViewById(R.id.mainmenulistview);
		mHead = (HeadLayout) parentView.findViewById(R.id.title_head);
	}

	private void setHeadListener() {
		mHead.setTitle(R.string.home,R.string.title_menu_help,0,0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(resideMenu == null){
					// The cast requires the fragment to be attached to a MainActivity; later
					// clicks reuse the cached menu.
					resideMenu = ((MainActivity)getActivity()).getResideMenu();
				}
				resideMenu.openMenu(R.drawable.config_menu_device);
			}
		});
	}

	@Override
	public String getLogTAG() {
		return TAG;
	}

	// Each row's view id is the drawable id of its icon, which selects the help page.
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.drawable.helpmenu_liveview:
				bundle.putString("page", "liveview");
				break;
			case R.drawable.helpmenu_remote:
				bundle.putString("page", "playback");
				break;
			case R.drawable.helpmenu_local:
				bundle.putString("page", "video");
				break;
			case R.drawable.helpmenu_image:
				bundle.putString("page", "image");
				break;
			case R.drawable.helpmenu_list_sketch:
				bundle.putString("page", "overview");
				break;
			case R.drawable.helpmenu_alarm:
				bundle.putString("page", "alarm");
				break;
			case R.drawable.helpmenu_device:
				bundle.putString("page", "devices");
				break;
			case R.drawable.helpmenu_localsetting:
				bundle.putString("page", "localsetting");
				break;
			case R.drawable.helpmenu_remotesetting:
				bundle.putString("page", "remotesetting");
				break;
			default:
				break;
			}

			intent.putExtras(bundle);
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
		}
	};

	/**
	 * Always true, so the alarm row is always present and the list has eight rows.
	 */
	private boolean isSupportAlarmPush(){
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both calls need parentView, which onCreateView has already set at this point in the
		// fragment lifecycle.
		initView();
		setHeadListener();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.menu, container, false);
		return parentView;
	}

	@Override
	public void onDestroy() {
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Created only on the first resume; getActivity supplies the inflater's context, and the
		// constructor's getString calls need the fragment attached.
		if(helpMenuAdapter == null){
			helpMenuAdapter = new HelpMenuAdapter(getActivity());
			helpMenuListView.setAdapter(helpMenuAdapter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class HelpMenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public HelpMenuAdapter(Context context) {
			// Both lists are cleared first so that rebuilding the adapter does not append
			// duplicate rows.
			listText.clear();
			listImage.clear();
			this.mInflater = LayoutInflater.from(context);
			listText.add(getString(R.string.help_summary));
			listText.add(getString(R.string.help_live));
			listText.add(getString(R.string.help_remote_playback));
			listText.add(getString(R.string.help_local_playback));
			listText.add(getString(R.string.help_img_mgr));
			listText.add(getString(R.string.title_menu_remote_setting));
			// The title and its icon sit behind the same check, which keeps the two lists the same
			// length and index-aligned. With the check true, position 5 is remote setting, 6 alarm
			// and 7 device; with it false, the device row would move to position 6.
			if(isSupportAlarmPush())
				listText.add(getString(R.string.help_alarm_mgr));
			listText.add(getString(R.string.help_device_mgr));

			listImage.add(R.drawable.helpmenu_list_sketch);
			listImage.add(R.drawable.helpmenu_liveview);
			listImage.add(R.drawable.helpmenu_remote);
			listImage.add(R.drawable.helpmenu_local);
			listImage.add(R.drawable.helpmenu_image);
			listImage.add(R.drawable.helpmenu_remotesetting);
			if (isSupportAlarmPush())
				listImage.add(R.drawable.helpmenu_alarm);
			listImage.add(R.drawable.helpmenu_device);
		}

		@Override
		public int getCount() {
			// Row count follows the icon list; every icon index must have a title at the same
			// index for getView.
			return listImage.size();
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
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Rows are inflated and given the click listener only once; a recycled view keeps its
			// ViewHolder tag and its listener.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.help_menu_item, null);
				holder = new ViewHolder();
				holder.menuItemIcon = (ImageView) convertView.findViewById(R.id.icon);
				holder.menuItemText = (TextView) convertView.findViewById(R.id.text);
				holder.menuItemNextIcon = (ImageView) convertView.findViewById(R.id.next_img);
				convertView.setTag(holder);

				convertView.setOnClickListener(onClickListener);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reassigned on each bind so a recycled row reports the drawable id of the topic it
			// now shows; for example, position 5 yields helpmenu_remotesetting and page
			// "remotesetting".
			convertView.setId(listImage.get(position));

			holder.menuItemIcon.setBackgroundDrawable(getResources().getDrawable(listImage.get(position)));
			holder.menuItemText.setText(listText.get(position));
			return convertView;
		}

		class ViewHolder {
			ImageView menuItemIcon;
			TextView menuItemText;
			ImageView menuItemNextIcon;
		}
	}
}
