/*
 * Shows a full-screen list of help topics and opens AboutActivity for the topic tapped. onCreate
 * inflates the menu layout and wires the header's back button to finish the activity. onResume
 * builds the adapter once, and the adapter fills two parallel lists of titles and icon drawable
 * ids held by the activity. Each row is stamped with its icon's drawable id, which the shared
 * click listener maps to a "page" extra for AboutActivity. onDestroy empties both lists.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpMenuActivity extends AppBaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = HelpMenuActivity.class.getSimpleName();

	private ListView helpMenuListView;
	private HelpMenuAdapter helpMenuAdapter = null;

	/**
	 * Row titles and icon drawable ids are parallel: index i of each list describes row i, so
	 * entries must be added to both in the same order.
	 */
	private List<String> listText = new ArrayList<String>();
	private List<Integer> listImage = new ArrayList<Integer>();

	private void initView() {
		this.helpMenuListView = (ListView) this.findViewById(R.id.mainmenulistview);
		mHead = (HeadLayout) findViewById(R.id.title_head);
	}

	private void setHeadListener() {
		mHead.setTitle(R.string.home,R.string.title_about,0,0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpMenuActivity.this.finish();
			}
		});
	}

	// Each row's view id is the drawable id of its icon, which selects the help page.
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The switch reads the id that getView assigned, not a layout id. An id with no case
			// leaves the bundle without "page", and AboutActivity is still started.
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

			default:
				break;
			}

			intent.putExtras(bundle);
			intent.setClass(HelpMenuActivity.this, AboutActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menu);

		initView();
		setHeadListener();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		listText.clear();
		listImage.clear();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check stops the adapter, and the lists its constructor refills, from being
		// rebuilt on every return to the foreground; only the first resume after onCreate creates
		// it.
		if(helpMenuAdapter == null){
			helpMenuAdapter = new HelpMenuAdapter(this);
			this.helpMenuListView.setAdapter(helpMenuAdapter);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	class HelpMenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public HelpMenuAdapter(Context context) {
			// Clearing first keeps a second construction from appending a duplicate set of rows.
			// Position 0 pairs the summary title with the list_sketch icon, which the click
			// listener sends as page "overview"; position 1 pairs the live title with the liveview
			// icon, sent as page "liveview".
			listText.clear();
			listImage.clear();
			this.mInflater = LayoutInflater.from(context);
			listText.add(getString(R.string.help_summary));
			listText.add(getString(R.string.help_live));
			listText.add(getString(R.string.help_remote_playback));
			listText.add(getString(R.string.help_local_playback));
			listText.add(getString(R.string.help_img_mgr));
			listText.add(getString(R.string.help_alarm_mgr));
			listText.add(getString(R.string.help_device_mgr));

			listImage.add(R.drawable.helpmenu_list_sketch);
			listImage.add(R.drawable.helpmenu_liveview);
			listImage.add(R.drawable.helpmenu_remote);
			listImage.add(R.drawable.helpmenu_local);
			listImage.add(R.drawable.helpmenu_image);
			listImage.add(R.drawable.helpmenu_alarm);
			listImage.add(R.drawable.helpmenu_device);
		}

		@Override
		public int getCount() {
			// The count comes from the icon list, so the title list must hold at least as many
			// entries for getView's listText.get to succeed.
			return listImage.size();
		}

		@Override
		public Object getItem(int position) {
			// Items carry no data object; the position itself serves as both item and id.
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
			// A new row is inflated, its child views are cached in a ViewHolder tag, and the click
			// listener is attached only once; recycled rows reuse all three.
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
			// The id is reset on every bind, so a recycled row's click follows the topic it now
			// shows rather than the one it was inflated for.
			convertView.setId(listImage.get(position));

			holder.menuItemIcon.setBackgroundResource(listImage.get(position));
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
