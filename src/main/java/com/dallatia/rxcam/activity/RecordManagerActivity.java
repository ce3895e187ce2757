/*
 * Shows one list row for each device that has locally stored recordings, and opens a grid of that
 * device's recordings when a row is tapped. onCreateView inflates the layout into mParentView, and
 * onActivityCreated then uses that view to wire the header and the list, so the two callbacks must
 * run in that order. On each resume the groups are reloaded from the database into mRecordsList,
 * which the inner adapter reads directly, and the adapter is then told to redraw. Each row joins a
 * group's device name and video count with the address and port of the matching DevicesManager
 * device, when one exists.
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
import android.widget.ListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.viewdata.ChildInfo;
import com.dallatia.rxcam.viewdata.GroupInfo;
import com.dallatia.rxcam.viewdata.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class RecordManagerActivity extends AppBaseFragment{
	
	private static final String TAG = RecordManagerActivity.class.getSimpleName();

	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps reading the same object.
	 */
	private List<GroupInfo> mRecordsList = new ArrayList<GroupInfo>();
	private VideoInfoAdapter mVideoInfoAdapter = null;
    private DevicesManager mDevManager;
    private ListView mListView = null;
    
    private View mParentView;
    private ResideMenu mResideMenu;
    
    @Override
    public String getLogTAG() {
		return TAG;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	super.onActivityCreated(savedInstanceState);
    	// Fetched once here and reused by getView to look up the device for each row.
    	if(mDevManager==null){
    		mDevManager = DevicesManager.getInstance(getActivity());
    	}

        setHeadListener();
        
        mListView = (ListView) mParentView.findViewById(R.id.recordmainlistview);
        // The clicked position indexes mRecordsList directly, which matches the rows because
        // getCount is that list's size; only the device name is passed to the grid screen, under
        // the key "devicename".
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle =new Bundle();
	    		bundle.putString("devicename", mRecordsList.get(arg2).getDeviceName());
	    		intent.setClass(getActivity(), RecordGridActivity.class);
	    		intent.putExtras(bundle);
	    		startActivity(intent);
			}
		});
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState)
    {
        mParentView = inflater.inflate(R.layout.recordmanager, container, false);
        return mParentView;
    }

    @Override
    public void onDestroy()
    {
        // Drops the cached menu reference so the fragment no longer holds the host's menu after it
        // is destroyed.
        mResideMenu=null;
        super.onDestroy();
    }

    /**
     * get the information of videos from the DB .
     */
    @Override
    public void onResume()
    {
    	// Clearing first means a null or empty database result leaves the list empty instead of
    	// showing stale rows.
    	mRecordsList.clear();
    	
    	List<GroupInfo> infolist =DBhelper.getInstance(getActivity()).loadLocalVideoData();
    	if(infolist!=null&&infolist.size()>0){
    		mRecordsList.addAll(infolist);
    	}
    	
    	// Created lazily here because mListView is only assigned in onActivityCreated, which runs
    	// before onResume.
    	if(mVideoInfoAdapter==null){
    		mVideoInfoAdapter = new VideoInfoAdapter(getActivity());
    		mListView.setAdapter(mVideoInfoAdapter);
    	}
    	mVideoInfoAdapter.notifyDataSetChanged();
    	super.onResume();
    }

    /**
     * the adapter for show the information of the video .
     */
    class VideoInfoAdapter extends BaseAdapter{

    	private LayoutInflater mInflater;
    	
    	VideoInfoAdapter(Context context){
    		mInflater = LayoutInflater.from(context);
    	}
    	
		@Override
		public int getCount() {
			if(mRecordsList!=null){
				 return mRecordsList.size();
			}
			return 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the holder caches the four TextViews on first inflation so reused
			// views skip the findViewById lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.record_info, null);
				holder = new ViewHolder();
				holder.deviceText = (TextView) convertView.findViewById(R.id.record_info_name_text);
				holder.deviceipText = (TextView)convertView.findViewById(R.id.record_info_deviceip);
				holder.deviceportText = (TextView)convertView.findViewById(R.id.record_info_deviceport);
				holder.infoCountText = (TextView)convertView.findViewById(R.id.record_info_counts_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			GroupInfo groupInfo = mRecordsList.get(position);
			// ehDev is null when no managed device has this group's name; the row then keeps the
			// msg_device_delete text in place of an address and an empty port.
			EyeHomeDevice ehDev = mDevManager.getEyeHomeDeviceByDevName(groupInfo.getDeviceName());

			holder.deviceText.setText(groupInfo.getDeviceName());
			int totalCount = getTotalCount(position);
			holder.infoCountText.setText(totalCount+" "+ getString(R.string.videos));

			String deviceIpAddress = getResources().getString(R.string.msg_device_delete);
			String devicePort = "";
			if (ehDev != null) {
				// A device set to use a DDNS id shows that id instead of its IP; the port is shown
				// in both cases.
				if (ehDev.isUseDDNSid()) {
					deviceIpAddress = ehDev.getDdnsid();
				} else {
					deviceIpAddress = ehDev.getDeviceIP();
				}
				devicePort = String.valueOf(ehDev.getDevicePort());
			}
			holder.deviceipText.setText(deviceIpAddress);
			holder.deviceportText.setText(devicePort);
			
			return convertView;
		}
		
		class ViewHolder
		{
			TextView deviceText;
			TextView deviceipText;
			TextView deviceportText;
			TextView infoCountText;
		}
    	
    }
    

	/**
	 * get the count of the videos .
	 */
    private  int  getTotalCount(int position){
    	int count =0;
    	List<ChildInfo> childInfolist =mRecordsList.get(position).getListChilds();
    	if(childInfolist!=null&&childInfolist.size()>0){
    		int groupsize =childInfolist.size();
    		for(int i=0;i<groupsize;i++){
    			List<MediaInfo> mediainfolist =childInfolist.get(i).getMediaInfoList();
    			if(mediainfolist!=null&&mediainfolist.size()>0){
    				count +=mediainfolist.size();
    			}
    		}
    	}
    	return count;
    }
    
    /**
     * Finds the header inside mParentView, so it can only run after onCreateView. The undo button
     * opens the host's side menu, fetched on the first click and cached in mResideMenu; the cast
     * requires the host activity to be a MainActivity.
     */
    private void setHeadListener()
    {
        mHead = (HeadLayout)mParentView.findViewById(R.id.remoteplayback_head);
        mHead.setTitle(R.string.home, R.string.title_menu_local_play, 0, 0);
        
        mHead.mUndoBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if(mResideMenu==null){
            		mResideMenu=((MainActivity)getActivity()).getResideMenu();
            	}
                mResideMenu.openMenu(R.drawable.menu_record);
            }
            
        });
    }
}
