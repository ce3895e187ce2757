/*
 * Fragment that shows a two-row menu; tapping a row opens DeviceManagerActivity or
 * FavoriteManagerActivity. The adapter fills listText with string resource IDs and gives each row
 * view its entry as a view ID, so the click listener switches on view.getId() rather than on the
 * position. The header's undo button opens the ResideMenu of the host MainActivity.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDeviceSelActivity extends AppBaseFragment {
 	private static final String TAG = FavoriteDeviceSelActivity.class.getSimpleName();
	private View parentView;
	private ResideMenu resideMenu;
	/**
	 * String resource IDs, one per row; each also serves as the row's view ID.
	 */
	private List<Integer> listText = new ArrayList<Integer>();

	@Override
	public String getLogTAG() {
		return TAG;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// parentView is set in onCreateView, which the fragment lifecycle calls before
		// onActivityCreated.
		ListView listView = (ListView) parentView.findViewById(R.id.helpmenulistview);

		listView.setAdapter(new MainMenuAdapter(getActivity()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Matches the view ID that getView set from listText, so the mapping holds
				// regardless of row order; any other ID does nothing.
				switch (view.getId()) {
					case R.string.title_menu_device:
						Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
						startActivity(intent);
						break;

					case R.string.title_favorites:
						Intent favoriteIntent = new Intent(getActivity(), FavoriteManagerActivity.class);
						startActivity(favoriteIntent);
						break;

				}
			}
		});

		mHead = (HeadLayout) parentView.findViewById(R.id.help_head);
		mHead.setTitle(R.string.undo, R.string.title_menu_help, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fetched on the first tap and cached until onDestroy; the host activity must be a
				// MainActivity for the cast.
				if (resideMenu == null) {
					resideMenu = ((MainActivity) getActivity()).getResideMenu();
				}
				resideMenu.openMenu(R.drawable.config_menu_device);
			}
		});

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
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.help, parent, false);
		return parentView;
	}

	@Override
	public void onDestroy() {
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	class MainMenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MainMenuAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);

			// Clearing first keeps the list at exactly two entries even if another adapter is
			// created.
			listText.clear();
			listText.add(R.string.title_menu_device);
			listText.add(R.string.title_favorites);
		}

		@Override
		public int getCount() {
			return listText.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the resource ID.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated only when no recycled view is available; the ViewHolder kept as the tag
				// avoids repeated findViewById calls.
				convertView = mInflater.inflate(R.layout.menulist, null);
				holder = new ViewHolder();
				holder.menuIcon = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.menuText = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			/**
			 * set view id for every item of listview.
			 */
			convertView.setId(listText.get(position));

			// Icons are hidden, so each row shows only its text.
			holder.menuIcon.setVisibility(View.GONE);
			holder.menuText.setText(listText.get(position));

			return convertView;
		}

		class ViewHolder {
			ImageView menuIcon;
			TextView menuText;
		}

	}



}
