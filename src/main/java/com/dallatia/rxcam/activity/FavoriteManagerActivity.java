/*
 * Shows the favourite channels of each device in an expandable list and lets the user switch a
 * channel's favourite flag on or off in the local database. onResume rebuilds groupList from
 * dbhelper.loadAllChannelInFavorite over the devices held by DevicesManager. It also wires a
 * child-click listener that flips the row's checkbox, saves or deletes the favourite and updates
 * the ChildInfo flag. Each resume gives DevicesManager a new ProcessHandler. Messages 601 and 602
 * carry a dvr id in arg2, and the handler rebuilds that device's channel rows from its channel
 * count and the channelinfo table before refreshing the adapter.
 */
package com.dallatia.rxcam.activity;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.ExpandableAdapter;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.ApplicationAttr;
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

/**
 * @Description:  收藏管理
 *
 *
 */
public class FavoriteManagerActivity extends AppBaseActivity {


	private final static String TAG = ChannelSetActivity.class.getSimpleName();

	/**
	 * The same list instance is handed to the adapter, so it is cleared and refilled in place
	 * rather than replaced.
	 */
	private List<GroupInfo> groupList = new ArrayList<GroupInfo>();
	private ExpandableListView exListView = null;
	private ExpandableAdapter exAdapter = null;//分组回放适配器
	public SCDevice scDevice;


    private int requestCode=-1;
    private DevicesManager devManager = null;//设备管理类
    /**
     * Loaded on the first initDevice call and reused on later resumes.
     */
    private EyeHomeDevice devices[] = null;

    private DBhelper dbhelper = null;


	/**
	 * Recreated in every onResume and set to null in onPause.
	 */
	private Handler localHandler = null;




	/**
	 * Does nothing until onResume has created the adapter.
	 */
	private void changeState() {
		if (exAdapter != null)
			exAdapter.notifyDataSetChanged();
	}

	/**
	 * Each dependency is fetched only when still null. The handler is re-registered on every call,
	 * and SCDevice.init runs only when the instance is first obtained.
	 */
	private void initDevice() {
		if (devManager == null) {
			devManager = DevicesManager.getInstance(this);
		}
		devManager.setAddDevHandler(localHandler);

		if (scDevice == null) {
			scDevice = SCDevice.getInstance();
			scDevice.init();
		}

		if (dbhelper == null) {
			dbhelper = DBhelper.getInstance(this);
		}

        if (devices == null) {
        	devices = devManager.getAllDevices();
        }

	}

	private void initHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);
		mHead.setTitle(R.string.undo, R.string.title_config_device, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private boolean isOrientationLand() {
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isOrientationPort() {
		return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Matches groups to the device by name, so groups for other devices are left as they are. A
	 * logged-out device has its rows emptied, and a logged-in one is rebuilt only when its row
	 * count differs from its channel count.
	 */
	private void refreshDevicesData(int dvrid) {
		int groups = groupList.size();
		for (int i = 0; i < groups; i++) {
			GroupInfo group = groupList.get(i);
			EyeHomeDevice currDevice = devManager.getEyeHomeDeviceByDvrID(dvrid);
			if (currDevice != null) {
				if (group.getDeviceName().equals(currDevice.getDeviceName())) {
					if (currDevice.isLogined()) {
						int childs = currDevice.getChannelNum();
						// For example, 4 rows against 8 channels triggers a rebuild, while 8 rows
						// against 8 channels keeps the existing rows and their flags.
						if (group.getListChilds().size() != childs) {
							group.getListChilds().clear();

							Cursor cursor = dbhelper.getSqlDB().rawQuery("select devicename, chnum, favorite from channelinfo where devicename=?", new String[]{currDevice.getDeviceName()});
							for (int i1 = 0; i1 < childs; i1++) {
								// Labels are padded to two digits: index 0 becomes "01" and index
								// 11 becomes "12".
								String channelnum = ""+(i1+1);
								if(i1+1<10){
									channelnum = "0"+(i1+1);
								}
								String channelstr = getResources().getString(R.string.channel) + " " + channelnum;
								// The child stores the zero-based index i1, and that index is
								// compared with chnum from the table.
								ChildInfo child = new ChildInfo(currDevice.getDeviceName(), channelstr, i1, null);
                                group.getListChilds().add(child);

                                if(cursor!=null && cursor.getCount()>0) {
                                    // The whole cursor is scanned once per child, so the work is
                                    // channel count times row count.
                                    while (cursor.moveToNext()) {
										String devicename = cursor.getString(0);
                                        int chnum = cursor.getInt(1);
										int favorite = cursor.getInt(2);
                                        if (child.getDeviceName().equals(devicename) && child.getChannel()== chnum) {
                                            child.setFavoriteFlag(favorite);
                                        }
                                    }
                                    // Rewinds to before the first row so the next child's
                                    // moveToNext loop starts again at row 0.
                                    cursor.moveToPosition(-1);
                                }

								
							}
							cursor.close();
						}

					} else {
						group.getListChilds().clear();
					}
				}
			}
		}

	}

	/**
	 * The new favourite state is chosen from the clicked row's checkbox, not from the ChildInfo
	 * flag. The listener returns true only when it handled the click, which requires a non-empty
	 * list and a logged-in device.
	 */
	private void selectChildEvent() {
		if (exListView != null) {
			exListView.setOnChildClickListener(new OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					GroupInfo tmpGroup = (GroupInfo) exAdapter.getGroup(groupPosition);
					EyeHomeDevice tmpDev = devManager.getEyeHomeDeviceByDevName(tmpGroup.getDeviceName());
					if (groupList.size() > 0) {
						if (tmpDev.isLogined()) {
							ChildInfo tmpChild = tmpGroup.getListChilds().get(childPosition);
							int newfavorstate;
							CheckBox isfavorite = (CheckBox)v.findViewById(R.id.favorite_channel_check);
							if(isfavorite.isChecked()){//当前已经勾选处于可见状态
								// Checked means the favourite is deleted and the flag becomes 0;
								// unchecked means it is saved and the flag becomes 1.
								dbhelper.deleteFavorite(tmpChild.getDeviceName(), tmpChild.getChannel());
								isfavorite.setChecked(false);
								newfavorstate = 0;
							}else{
								dbhelper.saveFavorite(tmpChild.getDeviceName(), tmpChild.getChannel());
								isfavorite.setChecked(true);
								newfavorstate = 1;
							}
							tmpChild.setFavoriteFlag(newfavorstate);
							return true;
						}
					}
					return false;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
			finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reads the activity's current resources configuration, so landscape turns on fullscreen
		// and portrait turns it off.
		if (isOrientationPort()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (isOrientationLand()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isOrientationLand()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.remoteplayback);
		exListView = (ExpandableListView) findViewById(R.id.playbacklistview);
		initHeadListener();
	}

	@Override
	protected void onDestroy() {
		
		application.removeActivity(this);
		super.onDestroy();
		// Runs after super.onDestroy, dropping the rows and list references held by this activity.
		groupList.clear();
		exAdapter = null;
		exListView = null;
	}

	

	@Override
	protected void onPause() {
		// Only the field is cleared here; DevicesManager receives a replacement handler on the
		// next resume.
		localHandler = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		// Created before initDevice so the new handler is the one passed to DevicesManager.
		localHandler = new ProcessHandler(this);
		String dbdir =ApplicationAttr.getEyehomedbdir();
		// The database path is set up before dbhelper is used below.
		if (dbdir == null || dbdir.equalsIgnoreCase("")) {
			AppUtil.initDBPath(this);
		}
        initDevice();
        selectChildEvent();

        // Reloaded on every resume so the flags match the database.
        groupList.clear();
		List<GroupInfo> tmpList = dbhelper.loadAllChannelInFavorite(devices);
		if(tmpList!= null && tmpList.size()>0) {
			groupList.addAll(tmpList);
		}
		// The adapter is built once, and later resumes reuse it and just notify.
		if (exAdapter == null) {
			exAdapter = new ExpandableAdapter(FavoriteManagerActivity.this, groupList, true, false, false, false);
			exListView.setAdapter(exAdapter);//分组回放适配器
		}
		exAdapter.notifyDataSetChanged();
        super.onResume();
    }

	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	/**
	 * @Description: 收藏管理界面主消息句柄
	 * 
	 */
	static class	ProcessHandler extends Handler {

		/**
		 * Lets the activity be collected, after which messages are ignored.
		 */
		WeakReference<FavoriteManagerActivity> mWeakReference;
		public ProcessHandler(FavoriteManagerActivity activity){
			mWeakReference = new WeakReference<FavoriteManagerActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FavoriteManagerActivity FavoriteManagerActivity = mWeakReference.get();
			if(FavoriteManagerActivity==null){
				return;
			}
			int dvrid = 0;
			switch (msg.what) {
			// 601 and 602 are handled the same way: arg2 holds the dvr id.
			case 601: 
			case 602://登陆
				dvrid = msg.arg2;
				FavoriteManagerActivity.refreshDevicesData(dvrid);
				FavoriteManagerActivity.changeState();
				break;
			default:
				break;
			}
		}
	}

}
