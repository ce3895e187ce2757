/*
 * Builds an About screen, as a fragment, that shows the app's version name and a one-row list
 * whose privacy-policy row opens PrivacyPolicyDescActivity. onCreateView inflates the layout.
 * onActivityCreated then binds the list, the version text and the head's back button. onResume
 * sets the adapter once. Rows come from two parallel lists filled by the adapter's constructor,
 * and a tap is routed by the row's view id rather than its list position.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;

import java.util.ArrayList;
import java.util.List;

public class AppInfoAboutActivity extends AppBaseFragment {
    public static String TAG = AppInfoAboutActivity.class.getSimpleName();
    private ListView appinfoabout_listview;
    private TextView appinfoabout_version;
    private AppInfoAboutAdapter mAppinfoaboutAdapter;
    private HeadLayout appinfoabout_head;
    private ResideMenu resideMenu;
	private View parentView;
	
	// Each list row uses its icon resource id as view id
	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Because rows are told apart by view id, the empty header's shift of list positions
			// does not affect routing; ids with no case are ignored.
			switch (v.getId()) {
			case R.drawable.appinfoaboutmenu_privacypolicy:
				startActivity(new Intent(getActivity(), PrivacyPolicyDescActivity.class));
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Its constructor appends the single privacy-policy row to both shared lists, so each new
     * adapter adds that row again.
     */
    class AppInfoAboutAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public AppInfoAboutAdapter(Context context){
            mInflater = LayoutInflater.from(context);
            itemText.add(context.getString(R.string.appinfoaboutmenu_privacypolicy_title));
            itemImage.add(R.drawable.appinfoaboutmenu_privacypolicy);
        }

        public int getCount() {
            return itemImage!=null?itemImage.size():0;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated, and its listener and id bound, only when no recycled view is given; a
         * recycled row reuses the ViewHolder stored as its tag and only gets its icon and text
         * refreshed.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder = null;
            if(convertView==null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.help_menu_item, null);
                holder.itemIcon = (ImageView)convertView.findViewById(R.id.icon);
                holder.itemText = (TextView)convertView.findViewById(R.id.text);
                holder.itemNextImage = (ImageView)convertView.findViewById(R.id.next_img);
                convertView.setTag(holder);
                convertView.setOnClickListener(mItemClickListener);
				convertView.setId(itemImage.get(position));
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.itemIcon.setBackgroundResource(itemImage.get(position));
            holder.itemText.setText(itemText.get(position));
            return convertView;
        }
        	
        class ViewHolder {
            ImageView itemIcon;
            TextView itemText;
            ImageView itemNextImage;
        }
    } 

    /**
     * Parallel lists: itemText.get(i) and itemImage.get(i) describe the same row, so both must
     * grow together.
     */
    private List<String>   itemText         = new ArrayList<String>();
    private List<Integer>   itemImage        = new ArrayList<Integer>();
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.activity_appinfoabout, container,false);
        return parentView;
    }

    private void initView() {
        appinfoabout_listview = (ListView) parentView.findViewById(R.id.appinfoabout_listview);
        // The empty ViewStub header is added here, before onResume sets the adapter, because older
        // ListView versions require headers to be added first.
        appinfoabout_listview.addHeaderView(new ViewStub(getActivity()));
        appinfoabout_version = (TextView) parentView.findViewById(R.id.appinfoabout_version);
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(getActivity().getPackageName(), 0);
            appinfoabout_version.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be found, the version line is hidden rather than
            // left blank.
            appinfoabout_version.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initHeadListener();
    }

    private void initHeadListener() {
        appinfoabout_head = (HeadLayout) parentView.findViewById(R.id.appinfoabout_head);
        appinfoabout_head.setTitle(R.string.home, R.string.title_about, 0, 0);
        appinfoabout_head.mUndoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is fetched from the host activity, cast to MainActivity, on the first
                // tap and then cached.
                if (resideMenu == null) {
                    resideMenu = ((MainActivity) getActivity()).getResideMenu();
                }
                resideMenu.openMenu(R.drawable.menu_remote_settting);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The guard builds the adapter only on the first resume; rebuilding it would append the
        // row to the shared lists again.
        if (mAppinfoaboutAdapter == null) {
            mAppinfoaboutAdapter = new AppInfoAboutAdapter(getActivity());
            appinfoabout_listview.setAdapter(mAppinfoaboutAdapter);
        }
    }

    @Override
    public String getLogTAG() {
        return TAG;
    }
}
