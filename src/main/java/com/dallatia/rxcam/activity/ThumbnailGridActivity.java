/*
 * Shows one day's thumbnails for a device channel in a grid grouped under hour headers, lets the
 * user tap one to return its start time to the caller, and lets some wireless devices select and
 * delete thumbnails. onCreate reads the day, device and channel from the intent and asks SCDevice
 * to search. Results come back through the DataObserver callbacks, which turn them into messages
 * that ProcessHandler handles on the main thread. A finished search fills newPicList, numbers its
 * hour sections and starts a background download whose image paths arrive one at a time through
 * getThumbnailDir. Messages that change the day, the channel or the record type clear the list,
 * the selection and the download index before searching again, and a local file is removed only
 * after the device reports a delete result of 0.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.CalendarPopupWindow;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.dallatia.rxcam.customwidget.RecordTypePopupWindow;
import com.dallatia.rxcam.customwidget.SelDevChannelPopupWindow;
import com.dallatia.rxcam.customwidget.stickygridheaders.HourComparator;
import com.dallatia.rxcam.customwidget.stickygridheaders.MyImageView;
import com.dallatia.rxcam.customwidget.stickygridheaders.NativeImageLoader;
import com.dallatia.rxcam.customwidget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.DataObserver;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.ThumbnailInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

public class ThumbnailGridActivity extends AppBaseActivity implements DataObserver {
	private static final String TAG = ThumbnailGridActivity.class.getSimpleName();
	/**
	 * Directory handed to getPlayBackThumbnails as the download target for the thumbnail images.
	 */
	private final String IMAGE_DIR = ApplicationAttr.getAlarmThumbnailsDir();
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	private int dvrId;
	private int channel;
	private int recordtype;
	private int streamtype;

	private TextView dateText;
	private TextView channelText;
	private ImageButton calendarbtn;
	private ImageButton channelbtn;

	private GridView mGridView = null;
	private SnapShotImagesAdapter mSnapshotAdapter = null;
	private String mDevName = "";
	/**
	 * mPicList holds the list as searchDayThumbnailsDetail returns it; newPicList is the displayed
	 * list, filled in reverse and then sorted, and every grid position, selection key and download
	 * index refers to it.
	 */
	private ArrayList<ThumbnailInfo> mPicList = new ArrayList<ThumbnailInfo>();
	private ArrayList<ThumbnailInfo> newPicList = new ArrayList<ThumbnailInfo>();
	/**
	 * Maps a two-digit start hour such as "09" to the section number its entries share; entries
	 * are only ever added, so an hour met in an earlier search keeps its old number.
	 */
	private Map<String, Integer> mSectionMap = new HashMap<String, Integer>();
	/**
	 * Next section number to hand out; it rises by one per new hour, and being static it is shared
	 * by every instance and never reset here.
	 */
	private static int mSection = 1;
	/**
	 * Cell width in pixels; 128 stays in use only when the display reports no positive width.
	 */
	private int mItemWidth = 128;

	private Handler mHandler = null;

	/**
	 * Set once the first downloaded path arrives; until then getView draws cells without loading
	 * any image. Each new search sets it back to false.
	 */
	private boolean isFromGetPath = false;
	/**
	 * Position in newPicList that the next downloaded path is given to, so paths are matched to
	 * entries purely by the order they arrive in.
	 */
	private int getThumbnailIndex;
	/**
	 * Counts distinct start hours met by gotoImage; as a field it is not reset between calls.
	 */
	private int hourmath = 0;
	private int requestCode;
	private RecordTypePopupWindow menu;
	private boolean isEdit = false;
	private boolean isWireless = false;
	private TextView mTextView = null;
	private TextView mSelectAllTextView = null;
	private LinearLayout mImageToolBar = null;
	private Button mDelImageBtn = null;
	private int mSelectedItemCounts = 0;
	/**
	 * Selection state keyed by grid position; initMap fills it with false for every position, and
	 * getView treats an empty map or a missing key as unselected.
	 */
	private HashMap<Integer, Boolean> mImageSelectMap = new HashMap<Integer, Boolean>();
	/**
	 * Thumbnails chosen for deletion, passed whole to deleteThumbnail and cleared right after the
	 * request is sent.
	 */
	private ArrayList<ThumbnailInfo> mDeleteList = new ArrayList<ThumbnailInfo>();
	private EyeHomeDevice device;
	private DevicesManager devManager;
	private ArrayList<ConfNVRLiveData> mConfNVRLiveDatas;

	protected ProgressDialog waitDialog;

	/**
	 * Passed unchanged into every searchDayThumbnails call.
	 */
	private long devflag;
	private DataUpdater mDataUpdater;
	private SCDevice mScDevice;
	
	private Point mPoint = new Point(0, 0);

	/**
	 * Left empty: this screen reacts only to the viewInfoUpdate form that carries record and event
	 * ids.
	 */
	@Override
	public void viewUpdate(int type, int arg, long para) 
	{
	}

	@Override
	public void viewInfoUpdate(int type, int arg, int recordId, int diskEventId, int dvrId, long startTime) 
	{
		Log.e(TAG, "type: =====" + type);
		// Type 8 ends a day search and leads to message 208; type 999 carries a delete result and
		// leads to message 1149; any other type is ignored.
		switch (type) {
		case 8: 
		{
			processSearchDayRes(type, arg, recordId, diskEventId, dvrId, startTime);
			break;
		}
		case 999: 
		{
			// mHandler was created on the main thread in initView, so this message is handled
			// there. arg1 carries the device result, which the 1149 case compares with 0, and the
			// ids travel in a bare ThumbnailInfo so that deleteImageFile can find the matching
			// entry.
			if (mHandler != null) 
			{
				Message msg = mHandler.obtainMessage();
				msg.arg1 = arg;				
				ThumbnailInfo thumbnailInfo = new ThumbnailInfo();
				thumbnailInfo.setRecordId(recordId);
				thumbnailInfo.setDiskEventId(diskEventId);
				msg.obj = thumbnailInfo;
				msg.what = 1149;
				mHandler.sendMessage(msg);
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Left empty; string results are not used by this screen.
	 */
	@Override
	public void viewInfoUpdate(int type, int arg, byte[] szString0,
			byte[] szString1, byte[] szString2, byte[] szString3,
			byte[] szString4, byte[] szString5, byte[] szString6,
			byte[] szString7) 
	{
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_thumbnail_grid);
		// When extras are present, recordtype is fixed at 4 rather than read from them. Without
		// extras every field keeps its default and mDevName stays "", so no device is looked up
		// below.
		Bundle bundle = getIntent().getExtras();
		Log.e(TAG, "============>> bundle: " + bundle);
		if (bundle != null) {
			year = bundle.getInt("year");
			month = bundle.getInt("month");
			day = bundle.getInt("day");
			dvrId = bundle.getInt("dvrid");
			channel = bundle.getInt("channel");
			recordtype = 4;
			streamtype = bundle.getInt("stream");
			requestCode = bundle.getInt("requestCode");
			devflag = bundle.getLong("flag");
			mDevName = bundle.getString("devname");

			hour = bundle.getInt("hour");
			minute = bundle.getInt("minute");
			second = bundle.getInt("second");
		}

		// This has to run before the device lookup and the search below, because both use the
		// singletons it fetches.
		initDevice();

		// With no device name, device stays null and isWireless stays false, which makes
		// showEditTool return early later.
		if ((mDevName != null) && !mDevName.equals("")) {
			device = devManager.getEyeHomeDeviceByDevName(mDevName);
			if (AppUtil.checkIsWirelessDevice(device)
					&& !AppUtil.checkIsWireless8Add4(device)) {
				isWireless = true;
			} else {
				isWireless = false;
			}
		}
		// initView creates mHandler, so it must come before the search whose reply is posted to
		// that handler, and before the delayed message below.
		initView();
		int ret = mScDevice.searchDayThumbnails(dvrId, channel, year, month, day,
				recordtype, devflag, streamtype);
		Log.e(TAG, "============>>  ret: " + ret);
		// With no valid device or channel, a 208 message without obj is posted after 3000 ms; the
		// handler's null-obj branch only dismisses the wait dialog shown in initView, so the
		// spinner does not stay on screen.
		if ((dvrId == -1) || (channel == -1)) 
		{
			if (mHandler != null) 
			{
				Message msg = mHandler.obtainMessage();
				msg.what = 208;
				mHandler.sendMessageDelayed(msg, 3000);
			}
		}
	}

	/**
	 * Decides whether the cell at this position gets the highlight background because it is
	 * nearest the time from the intent. The result is true when that time lies inside the entry,
	 * or after the entry's end but no later than the next entry's start. Example: requested
	 * 10:05:00 is 36300 s; an entry from 10:00:00 to 10:02:00 spans 36000 to 36120 s, and the next
	 * one starts at 10:10:00, which is 36600 s. The first test fails and the gap test passes, so
	 * the cell is highlighted. The last entry can match only by containing the time.
	 */
	private boolean selectImageView(int section) {
		int currentHour = hour * 3600 + minute * 60 + second;
		ThumbnailInfo thisInfo = newPicList.get(section);
		int currentInHour = thisInfo.getStartHour() * 3600
				+ thisInfo.getStartMin() * 60 + thisInfo.getStartSec();
		int currentOutHour = thisInfo.getEndHour() * 3600
				+ thisInfo.getEndMin() * 60 + thisInfo.getEndSec();
		if (currentHour >= currentInHour && currentHour <= currentOutHour) {
			return true;
		} else if (section + 1 < newPicList.size()) {
			ThumbnailInfo nextInfo = newPicList.get(section + 1);
			int nextInHour = nextInfo.getStartHour() * 3600
					+ nextInfo.getStartMin() * 60 + nextInfo.getStartSec();
			if (currentHour > currentOutHour && currentHour <= nextInHour) {
				return true;
			}
		}
		return false;
	}

	private void initView() 
	{
		mGridView = (GridView) findViewById(R.id.snapshot_gridview);
		dateText = (TextView) findViewById(R.id.datetext);
		// Month and day are padded to two digits and the year is appended, giving MM/DD/YYYY.
		dateText.setText(AppUtil.addZeroString(month) + "/"
				+ AppUtil.addZeroString(day) + "/" + year);
		channelText = (TextView) findViewById(R.id.channeltext);
		int devID = dvrId;
		channelText.setText(AppUtil.getThumChannelInfo(this, devID, channel));
		
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;  
        // Portrait fits three columns and any other orientation six. For example, a portrait width
        // of 1080 px gives 360 px cells, and getView then makes each image 360 by 288 px, which is
        // 4/5 of the width.
        if (screenWidth > 0)
        {  
        	if(isOrientationPort())
                mItemWidth = screenWidth / 3;  
        	else
        	   mItemWidth = screenWidth / 6;  
        }		

		// Created on the main thread, so every message is handled there, including the ones built
		// in the device callbacks.
		mHandler = new ProcessHandler(this);

		mGridView.setColumnWidth(mItemWidth);
		mGridView.setSmoothScrollbarEnabled(true);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Outside edit mode a tap closes the screen. The tapped entry's start hour, minute
				// and second go back with the current device, channel, type and day, and setResult
				// uses requestCode as the result code.
				if (isEdit == false) {
					Bundle bundle = new Bundle();
					bundle.putInt("dvrId", dvrId);
					bundle.putString("devicename", mDevName);
					bundle.putInt("channel", channel);
					bundle.putInt("alarm_type", recordtype);
					bundle.putInt("year", year);
					bundle.putInt("month", month);
					bundle.putInt("day", day);
					bundle.putBoolean("isFavorite", false);
					bundle.putInt("streamType", streamtype);
					bundle.putInt("starthour", newPicList.get(position).getStartHour());
					bundle.putInt("startmin", newPicList.get(position).startMin);
					bundle.putInt("startsec", newPicList.get(position).startSec);
					bundle.putBoolean("isFromThumbnail", true);
					setResult(requestCode, new Intent().putExtras(bundle));
					finish();
				} else {
					// In edit mode a tap toggles the position, and mImageSelectMap, mDeleteList
					// and mSelectedItemCounts change together. Deselecting removes every
					// mDeleteList entry with the same record id.
					if (mImageSelectMap.containsKey(position)) {
						Boolean selected = mImageSelectMap.get(position);
						if (selected) {
							mSelectedItemCounts--;
							Iterator<ThumbnailInfo> it = mDeleteList
									.iterator();
							while (it.hasNext()) {
								if (it.next().getRecordId() == newPicList
										.get(position).getRecordId()) {
									it.remove();
								}
							}
						} else {
							mSelectedItemCounts++;
							mDeleteList.add(newPicList.get(position));
						}
						mImageSelectMap.put(position, !selected);
					} else {
						mImageSelectMap.put(position, true);
						mDeleteList.add(newPicList.get(position));
						mSelectedItemCounts++;
					}
					dataStateChanged();

					// The delete button is dimmed while nothing is selected, and its click handler
					// does nothing at a count of zero.
					if (mSelectedItemCounts == 0) {
						mDelImageBtn.setAlpha(0.3f);
					} else {
						mDelImageBtn.setAlpha(1.0f);
					}

				}
			}
		});

		calendarbtn = (ImageButton) findViewById(R.id.calendarbtn);
		calendarbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				PlayVideoData videoData = new PlayVideoData();
				videoData.setDvrId(dvrId);
				videoData.setChannel(channel);
				videoData.setAlarmType(recordtype);
				videoData.setStreamType(streamtype);
				new CalendarPopupWindow(getApplicationContext(), -1, -2, mHandler,videoData).showPopupWindow(v);
			}
		});
		channelbtn = (ImageButton) findViewById(R.id.channelbtn);
		channelbtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new SelDevChannelPopupWindow(getApplicationContext(), -1,-2, mHandler).showPopupWindow(v);
			}
		});
		mImageToolBar = (LinearLayout) findViewById(R.id.delete_layout);

		mDelImageBtn = (Button) findViewById(R.id.deletebtn);
		mDelImageBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The request carries the whole list, and the list is cleared at once. The wait
				// dialog stays up until message 1149 reports back, and only a result of 0 removes
				// the local file.
				if (mSelectedItemCounts > 0) 
				{
					waitDialog.show();
					mScDevice.deleteThumbnail(dvrId, mDeleteList.size(), mDeleteList);
					mDeleteList.clear();
				}
			}
		});

		// Builds the header for record type 4, the value onCreate gives recordtype when extras are
		// present.
		setHeadListener(4);
		// The dialog shown here is dismissed when message 208 or 1149 is handled.
		waitDialog = new ProgressDialog(this);
		waitDialog.setCancelable(true);
		waitDialog.show();
	}

	/**
	 * Holds the activity weakly so that queued messages do not keep a closed activity alive; when
	 * the reference is gone, a crash note is saved and the message is dropped.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<ThumbnailGridActivity> mWeakReference;

		public ProcessHandler(ThumbnailGridActivity activity) {
			mWeakReference = new WeakReference<ThumbnailGridActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (null == mWeakReference) {
				CrashHandler.saveCrashInfo2File("AsyncSnapShotGridActivity-889");
				return;
			}
			ThumbnailGridActivity activity = mWeakReference.get();
			if (null == activity) {
				CrashHandler.saveCrashInfo2File("AsyncSnapShotGridActivity-888");
				return;
			}

			Bundle data = msg.getData();
			switch (msg.what) 
			{
				// With obj set, this message comes from processSearchDayRes; with obj null, it is
				// the delayed message from onCreate.
				case 208: 
				{
					Log.e(TAG, "===================>>ACTION_SEARCH_DAY_DONE ");
					PlayVideoData newVideoData = (PlayVideoData) msg.obj;
					if (newVideoData != null) 
						activity.searchThumbnails(newVideoData);
					else
						activity.waitDialog.dismiss();
					break;
				}
				// A redraw request, posted after each downloaded path and after a local delete.
				case 700:
				{
					activity.dataStateChanged();
					break;
				}
				// The record type arrives in arg1. The header is rebuilt for it before recordtype
				// is stored. The list, the selection and the download index are reset before the
				// new search, so paths still arriving are not given to entries from the old list.
				case 1145:{
					int eventType = msg.arg1;
					activity.mHead.recordImageView.setBackgroundResource(R.drawable.recotypechoose_down);

					if (AppUtil.checkIsWireless8Add4(activity.device)
							|| AppUtil.checkIsWirelessDevice(activity.device)) {
						activity.isWireless = true;
					} else {
						activity.isWireless = false;
					}
					activity.setHeadListener(eventType);
					activity.recordtype = eventType;
					if (activity.newPicList != null)
						activity.newPicList.clear();
					// a selection made in edit mode named thumbnails of the old list
					activity.mDeleteList.clear();
					activity.initMap(0);
					activity.waitDialog.show();
					activity.isFromGetPath = false;
					activity.getThumbnailIndex = 0;
					activity.dataStateChanged();
					activity.mScDevice.searchDayThumbnails(activity.dvrId, activity.channel, activity.year, activity.month,
							activity.day, eventType, activity.devflag, activity.streamtype);
					break;
				}
				case 1146:
				{
					// arg1 of 0 shows the up arrow on the record-type indicator; any other value
					// shows the down arrow.
					if(msg.arg1 == 0)
					{
						activity.mHead.recordImageView.setBackgroundResource(R.drawable.recotypechoose_up);
					}else
					{
						activity.mHead.recordImageView.setBackgroundResource(R.drawable.recotypechoose_down);
					}
					break;	
				}
				case 1147:
				{
					// A new day is read from the message data. The same resets as for a type
					// change happen before the search for that day.
					activity.year = data.getInt("year");
					activity.month = data.getInt("month");
					activity.day = data.getInt("day");
					if (activity.newPicList != null)
						activity.newPicList.clear();
					// a selection made in edit mode named thumbnails of the old list
					activity.mDeleteList.clear();
					activity.initMap(0);
					activity.waitDialog.show();
					activity.isFromGetPath = false;
					activity.getThumbnailIndex = 0;
					activity.dataStateChanged();
					activity.mScDevice.searchDayThumbnails(activity.dvrId, activity.channel, activity.year, activity.month, activity.day,
							activity.recordtype, activity.devflag, activity.streamtype);
					activity.dateText.setText(activity.year + activity.getString(R.string.year) + activity.month
							+ activity.getString(R.string.year) + activity.day);
					break;
				}
				case 1148: 
				{
					Bundle bundle = msg.getData();
					if (bundle != null) 
					{
						String channelName;
						// The device is looked up again by dvrId, so device, mDevName and the
						// wireless flag follow the new pick before the edit tool and header are
						// rebuilt.
						activity.dvrId = bundle.getInt("dvrId");
						activity.channel = bundle.getInt("channel");
						activity.device = activity.devManager.getEyeHomeDeviceByDvrID(activity.dvrId);
						// the device picked is handed back with the thumbnail tapped
						activity.mDevName = activity.device.getDeviceName();
						if (AppUtil.getChannelName(activity.device, activity.channel) != null&& !AppUtil.getChannelName(activity.device, activity.channel).equals("")) 
						{
							activity.channelText.setText(AppUtil.getChannelName(activity.device, activity.channel));
						} else 
						{
							channelName = bundle.getString("channelName");
							activity.channelText.setText(channelName);
						}
						if (AppUtil.checkIsWireless8Add4(activity.device)
								|| AppUtil.checkIsWirelessDevice(activity.device)) {
							activity.isWireless = true;
						} else {
							activity.isWireless = false;
						}
						activity.showEditTool(activity.device);
						if (activity.newPicList != null) 
						{
							activity.newPicList.clear();
						}
						activity.mDeleteList.clear();
						activity.initMap(0);
						activity.waitDialog.show();
						activity.isFromGetPath = false;
						activity.getThumbnailIndex = 0;
						activity.dataStateChanged();
						// A wireless device searched with record type 2 is switched to type 4
						// first.
						if ((activity.recordtype == 2) && activity.isWireless) 
						{
							activity.recordtype = 4;
						}
						activity.setHeadListener(activity.recordtype);
						int ret = activity.mScDevice.searchDayThumbnails(activity.dvrId, activity.channel, activity.year,
								activity.month, activity.day, activity.recordtype, activity.devflag, activity.streamtype);
						Log.e(TAG, "thum========ret====" + ret);
					}
					break;
				}
				case 1149: 
				{
					// The dialog shown for a delete closes whatever the result is.
					if (activity.waitDialog.isShowing()) {
						activity.waitDialog.dismiss();
					}
					if (msg.arg1 == 0) // delete image successfully
					{
						ThumbnailInfo thumbnailInfo = (ThumbnailInfo) msg.obj;
						activity.deleteImageFile(thumbnailInfo.getRecordId(),
								thumbnailInfo.getDiskEventId());
					}
					break;
				}
				default:
				break;
			}
		}
	}

	/**
	 * Sorts newPicList with HourComparator and gives each entry the section number of its
	 * two-digit start hour, creating a new number the first time an hour is met. Example: with
	 * mSectionMap empty and mSection at 1, start hours 9, 9 and 10 get sections 1, 1 and 2, and
	 * mSection ends at 3. getHeaderId returns these numbers, so entries that share one fall under
	 * one header.
	 */
	private void loadImageSources() 
	{
		Collections.sort(newPicList, new HourComparator());
		ListIterator<ThumbnailInfo> it = newPicList.listIterator();
		while (it.hasNext()) 
		{
			ThumbnailInfo temp = it.next();
			String hour = AppUtil.addZeroString(temp.getStartHour());
			if (!mSectionMap.containsKey(hour)) 
			{
				temp.setSection(mSection);
				this.mSectionMap.put(hour, mSection);
				mSection++;
			} 
			else 
			{
				temp.setSection(mSectionMap.get(hour));
			}
		}
		return;
	}

	/**
	 * Does nothing until onResume has created the adapter.
	 */
	private void dataStateChanged() 
	{	
		if (mSnapshotAdapter != null) 
		{
			mSnapshotAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Appends the given entries to newPicList in reverse order and returns newPicList itself. For
	 * example, [A, B, C] is appended as C, B, A. The entries are added to whatever the list
	 * already holds; the handler cases that start a new search clear it first.
	 */
	private ArrayList<ThumbnailInfo> getNewList(ArrayList<ThumbnailInfo> fistPicList) 
	{
		if ((fistPicList != null) && (fistPicList.size() > 0)) 
		{
			for (int i = fistPicList.size() - 1; i >= 0; i--) 
			{
				newPicList.add(fistPicList.get(i));
			}
		}
		return newPicList;
	}

	/**
	 * Unregisters the observer added in onResume, trims the image cache, removes the downloaded
	 * files of the entries still listed, and clears the "recordType" preferences.
	 */
	@Override
	protected void onDestroy() 
	{	
		mDataUpdater.unRegisterObserver(this);
		NativeImageLoader.getInstance().trimMemCache();
		deleteAllImageFile();

		SharedPreferences sharedPreferences = getSharedPreferences("recordType", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();

		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() 
	{
		finish();
	}

	/**
	 * Deletes each listed entry's downloaded file when it exists; the entries themselves stay in
	 * the list.
	 */
	private void deleteAllImageFile() 
	{
		if ((newPicList != null) && (newPicList.size() > 0)) 
		{
			for (int i = 0; i < newPicList.size(); i++) 
			{
				Log.e(TAG, "1111111111111111111111======delete==1111");
				String filename = newPicList.get(i).getImagePath();
				File file = new File(filename);
				if(file.exists())
				{
					file.delete();
				}
			}
		}

	}

	/**
	 * Removes every entry whose ids match and whose file exists, and deletes that file; a matching
	 * entry whose file is absent stays. Positions shift after a removal, so initMap then clears
	 * all selections for the shorter list, and message 700 redraws the grid.
	 */
	private void deleteImageFile(int recordId, int eventid) 
	{
		mSelectedItemCounts = 0;
		String path = null;
		File file;
		Iterator<ThumbnailInfo> iter = newPicList.iterator();
		while (iter.hasNext()) 
		{
			ThumbnailInfo temp = iter.next();
			path = temp.getImagePath();
			file = new File(path);
			if (file.exists()&& (temp.getRecordId() == recordId)&& (temp.getDiskEventId() == eventid)) 
			{
				iter.remove();
				file.delete();
			}
		}
		initMap(newPicList.size());
		if (mHandler != null) 
		{
			mHandler.sendEmptyMessage(700);
		}
	}

	/**
	 * Resets the selection to mSize unselected positions and zeroes the count; with 0 the map is
	 * left empty.
	 */
	private void initMap(int mSize) 
	{
		mSelectedItemCounts = 0;
		mImageSelectMap.clear();
		for (int i = 0; i < mSize; i++) 
		{
			mImageSelectMap.put(i, false);
		}
	}

	/**
	 * Adapter over newPicList for the sticky-header grid; both the item and the id are simply the
	 * position.
	 */
	class SnapShotImagesAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter 
	{
		private class ViewHolder 
		{
			public MyImageView mImageView;
			public TextView startTimeText;
			public TextView longTimeText;
			public RelativeLayout thumbnailBG;
		}

		class HeaderViewHolder 
		{
			TextView mTextView;
		}

		private LayoutInflater mInflater;

		SnapShotImagesAdapter(Context context) 
		{
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() 
		{
			if ((newPicList != null) && (newPicList.size() > 0)) 
			{
				return newPicList.size();
			}

			return 0;
		}

		@Override
		public Object getItem(int position) 
		{
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		/**
		 * Binds one cell: the image once paths have arrived, the background by selection and
		 * target time, then the start-time and duration labels.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			String path = null;
			
			if (isFromGetPath) 
			{
				path = newPicList.get(position).getImagePath();
			}
			
			if (convertView == null) 
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.remotepic_grid_item, parent, false);
				holder.thumbnailBG = (RelativeLayout) convertView.findViewById(R.id.thumbnail);
				holder.mImageView = (MyImageView) convertView.findViewById(R.id.grid_item);
				holder.startTimeText = (TextView) convertView.findViewById(R.id.starttime);
				holder.longTimeText = (TextView) convertView.findViewById(R.id.longtime);
				holder.mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mItemWidth, mItemWidth*4/5));
				holder.mImageView.setAdjustViewBounds(false);
				holder.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Image size, scaling and padding are set only when a view is inflated; recycled
				// views keep them.
				holder.mImageView.setPadding(5, 5, 5, 0);
				
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}

			if (isFromGetPath) 
			{
				if (path != null) 
				{
					// The path is stored as the tag of this recycled image view.
					holder.mImageView.setTag(path);
					// A bitmap returned now is shown at once. When loading finishes later, the
					// callback redraws the whole grid so that getView binds this cell again.
					Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path,mPoint,new NativeImageLoader.NativeImageCallBack() 
					{
						@Override
						public void onImageLoader(Bitmap bitmap, String path) 
						{
							if (bitmap != null) 
							{
								notifyDataSetChanged();
							}
						}
					});
					if (bitmap != null) 
					{
						holder.mImageView.setImageBitmap(bitmap);
					}
				}
			}
			
			if(newPicList.size() > 0)
			{
				Boolean isSelect = false;
				if(mImageSelectMap.size() == 0)
				{
					isSelect = false;
				}else
				{
				    isSelect = mImageSelectMap.get(position);
				}
				
				// Selection red takes priority over the target-time background; all other cells
				// are white.
				if((isSelect != null) && isSelect)
				{
					holder.thumbnailBG.setBackgroundColor(getResources().getColor(R.color.begonia_red));
				}else if(selectImageView(position))
				{
					holder.thumbnailBG.setBackground(getResources().getDrawable(R.drawable.thumbnailbg));
				}else
				{
					holder.thumbnailBG.setBackgroundColor(getResources().getColor(R.color.white));
				}
				holder.startTimeText.setText(AppUtil.addZeroString(newPicList.get(position).startHour) + ":"
											+AppUtil.addZeroString(newPicList.get(position).startMin) + ":"
											+AppUtil.addZeroString(newPicList.get(position).startSec));
				holder.longTimeText.setText(getHowLongTime(position));
			}	
			return convertView;
		}

		@Override
		public View getHeaderView(int position, View convertView,ViewGroup parent) 
		{
			HeaderViewHolder holder;
			if (convertView == null) 
			{
				holder = new HeaderViewHolder();
				convertView = mInflater.inflate(R.layout.thumil_grid_header,parent, false);
				holder.mTextView = (TextView) convertView.findViewById(R.id.header);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (HeaderViewHolder) convertView.getTag();
			}
			// The header shows the padded start hour; for example, hour 9 gives "09 : 00".
			holder.mTextView.setText(AppUtil.addZeroString(newPicList.get(position).getStartHour())+ " : 00");
			holder.mTextView.setTextColor(getResources().getColor(R.color.black));
			return convertView;
		}

		@Override
		public long getHeaderId(int position) 
		{
			// Cells that share a section from loadImageSources share one sticky header.
			return newPicList.get(position).getSection();
		}
	}

	/**
	 * Runs on the main thread from message 208. It fetches the detail list for the given dvrId and
	 * channel, appends it in reverse, and closes the dialog. When the list is not empty it numbers
	 * the sections and redraws. Then it scrolls to the target time and starts the download.
	 */
	public void searchThumbnails(PlayVideoData newVideoData) 
	{
		final int dvrId, channel;
		dvrId = newVideoData.getDvrId();
		channel = newVideoData.getChannel();

		mPicList = mScDevice.searchDayThumbnailsDetail(dvrId, channel);
		getNewList(mPicList);
		waitDialog.dismiss();

		if ((newPicList != null) && (newPicList.size() > 0)) 
		{
			loadImageSources();
			dataStateChanged();
		}
		// This runs even for an empty list; its loop then does nothing.
		gotoImage();
		// The download blocks on the device call, so it runs off the UI thread; results come back
		// through getThumbnailDir, which hands them to the UI thread.
		new Thread()
		{
			public void run() 
			{
				Log.e(TAG, "=========>> Thread");			
				int ret = mScDevice.getPlayBackThumbnails(dvrId, channel, IMAGE_DIR);	
				Log.e(TAG, "=========>> ret: " + ret);
				
				Log.e(TAG, "=========>> IMAGE_DIR: " + IMAGE_DIR);
			};
		}.start();
	}

	/**
	 * Posts message 208 with a PlayVideoData built from the values the caller passes as
	 * diskEventId, dvrId and startTime; without a handler the result is dropped.
	 */
	private void processSearchDayRes(int type, int arg, int recordId, int startTime, int streamType, long startTime2) 
	{
		if (mHandler != null) 
		{
			Message msg = mHandler.obtainMessage();
			msg.what = 208;
			PlayVideoData newViewData = new PlayVideoData(startTime, streamType,startTime2);
			msg.obj = newViewData;
			mHandler.sendMessage(msg);
			return;
		}
	}

	/**
	 * Scrolls to the first entry, in HourComparator order, that contains the requested time or
	 * ends before it. The selection index is it.nextIndex(), which is one past that entry's
	 * position, plus (hourmath + 2) * 3. Example: if the first entry matches and hourmath starts
	 * at 0, counting its hour makes hourmath 1, and the selection is 1 + 3 * 3 = 10. If no entry
	 * qualifies, nothing scrolls.
	 */
	private void gotoImage() 
	{
		Collections.sort(newPicList, new HourComparator());
		int hour2second = hour * 3600 + minute * 60;
		int currentTime = hour2second + second;
		int startTime;
		int endTime;
		Map<String, Integer> locateMap = new HashMap<String, Integer>();
		ListIterator<ThumbnailInfo> it = newPicList.listIterator();
		while (it.hasNext()) 
		{
			ThumbnailInfo temp = it.next();
			String hour = AppUtil.addZeroString(temp.getStartHour());
			if (!locateMap.containsKey(hour)) 
			{
				locateMap.put(hour, hourmath);
				hourmath++;
			}
			startTime = temp.getStartHour() * 3600 + temp.getStartMin() * 60+ temp.getStartSec();
			endTime = temp.getEndHour() * 3600 + temp.getEndMin() * 60+ temp.getEndSec();
			if ((currentTime >= startTime) && (currentTime <= endTime)) 
			{
				mGridView.clearFocus();
				mGridView.setSelection(it.nextIndex() + (hourmath
						+ 2) * 3);

				break;
			} 
			else if ((currentTime >= startTime)
					&& (currentTime > (temp.getEndHour() * 3600
							+ temp.getEndMin() * 60 + temp.getEndSec()))) 
			{
				mGridView.clearFocus();
				mGridView.setSelection(it.nextIndex() + (hourmath
						+ 2) * 3);
				break;
			}
		}
		return;
	}

	/**
	 * Builds the duration label from the end time minus the start time. Example: 10:00:00 to
	 * 11:01:05 is 3665 s, which splits into 1 hour, 1 minute and 5 seconds and gives
	 * "1hours1mins5secs". Zero parts are left out, so a zero duration gives "".
	 */
	private String getHowLongTime(int position) 
	{
		String str = "";
		int starttime = newPicList.get(position).startHour * 60 * 60
				+ newPicList.get(position).startMin * 60
				+ newPicList.get(position).startSec;
		int lasttime = newPicList.get(position).endHour * 60 * 60
				+ newPicList.get(position).endMin * 60
				+ newPicList.get(position).endSec;
		int hour = (lasttime - starttime) / (60 * 60);
		int mint = (lasttime - starttime - hour * 60 * 60) / 60;
		int second = (lasttime - starttime - hour * 60 * 60 - mint * 60);
		if (hour != 0) 
		{
			str += hour + "hours";
		}
		if (mint != 0) 
		{
			str += mint + "mins";
		}
		if (second != 0) 
		{
			str += second + "secs";
		}
		return str;
	}

	/**
	 * set Head layout listener
	 */
	private void setHeadListener(int recordType) 
	{
		// Called each time the record type, device or start-up state changes; it rebuilds the
		// title and reattaches every header listener. Wireless devices get a title for the type
		// with Edit or Cancel by isEdit, and type 2 uses the same label as type 4. Other devices
		// get the title only, with edit mode forced off, the select-all and next buttons hidden,
		// and the delete list cleared.
		mHead = (HeadLayout) findViewById(R.id.remoteplayback_head);
		if (isWireless) 
		{
			if (recordType == 4) 
			{
				if (!isEdit) 
				{
					mHead.setTitle(R.string.undo,R.string.label_motion_record,R.string.bt_edit, 0);
				} 
				else 
				{
					mHead.setTitle(R.string.undo,R.string.label_motion_record,R.string.bt_cancel, 0);
				}
			} 
			else if (recordType == 1) 
			{
				if (!isEdit) 
				{
					mHead.setTitle(R.string.undo, R.string.label_normal_record,R.string.bt_edit, 0);
				} 
				else 
				{
					mHead.setTitle(R.string.undo,R.string.label_normal_record,R.string.bt_cancel, 0);
				}			
			} 
			else if (recordType == 2) 
			{
				if (!isEdit) 
				{
					mHead.setTitle(R.string.undo,R.string.label_motion_record,R.string.bt_edit, 0);
				} 
				else 
				{
					mHead.setTitle(R.string.undo,R.string.label_motion_record,R.string.bt_cancel, 0);
				}
			}
			showEditTool(device);
		} 
		else 
		{
			if (recordType == 4) 
			{
				mHead.setTitle(R.string.undo,R.string.label_motion_record, 0, 0);
			} 
			else if (recordType == 1) 
			{
				mHead.setTitle(R.string.undo, R.string.label_normal_record, 0, 0);
			} 
			else if (recordType == 2) 
			{
				mHead.setTitle(R.string.undo,R.string.title_thumalarm, 0, 0);
			}
			isEdit = false;
			mHead.mLeftTextBtn.setVisibility(View.GONE);
			mHead.mUndoBtn.setVisibility(View.VISIBLE);
			mHead.mNextTextBtn.setVisibility(View.GONE);
			mDeleteList.clear();
			dataStateChanged();
		}
		mHead.recordImageView.setVisibility(View.VISIBLE);
		// A title tap opens the record-type popup with mHandler and the current device; dismissing
		// it sets the arrow back to down.
		mHead.mTitleTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				menu = new RecordTypePopupWindow(getApplicationContext(),
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						mHandler, device);
				menu.showPopupWindow(view);
				menu.setOnDismissListener(new PopupWindow.OnDismissListener() 
				{
					@Override
					public void onDismiss() 
					{
						mHead.recordImageView
								.setBackgroundResource(R.drawable.recotypechoose_down);
					}
				});
			}
		});
		mTextView = mHead.mNextTextBtn.getTextView();
		mSelectAllTextView = mHead.mLeftTextBtn.getTextView();
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});

		mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Toggles edit mode. Either way, initMap clears every selection for the current
				// list.
				isEdit = !isEdit;
				initMap(newPicList.size());
				if (isEdit) 
				{
					mTextView.setText(getString(R.string.bt_cancel));
					mSelectAllTextView.setText("Select All");
					mHead.mLeftTextBtn.setVisibility(View.VISIBLE);
					mSelectAllTextView.setTextColor(getResources().getColor(R.color.title_right_text_color));
					mHead.mUndoBtn.setVisibility(View.GONE);
					mImageToolBar.setVisibility(View.VISIBLE);

					// initMap has just reset the count to zero, so entering edit mode starts with
					// the delete button dimmed.
					if (mSelectedItemCounts == 0) 
					{
						mDelImageBtn.setAlpha(0.3f);
					} 
					else 
					{
						mDelImageBtn.setAlpha(1.0f);
					}
				} 
				else 
				{
					// Leaving edit mode hides the delete toolbar, brings back the back button, and
					// drops the chosen thumbnails.
					mImageToolBar.setVisibility(View.GONE);
					mHead.mLeftTextBtn.setVisibility(View.GONE);
					mHead.mUndoBtn.setVisibility(View.VISIBLE);
					mDeleteList.clear();
					dataStateChanged();
				}
			}
		});

		mHead.mLeftTextBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Select All marks every position selected, sets the count to the list size, and
				// appends each entry to mDeleteList.
				mImageSelectMap.clear();
				mSelectedItemCounts = newPicList.size();
				for (int i = 0; i < mSelectedItemCounts; i++) 
				{
					mImageSelectMap.put(i, true);
					mDeleteList.add(newPicList.get(i));
				}
				dataStateChanged();
			}
		});
	}

	/**
	 * The Next button shows only for devices passing checkWirelessIsNew or checkIsWireless8Add4.
	 * The delete toolbar shows only for wireless devices in edit mode. A null device changes
	 * nothing.
	 */
	private void showEditTool(EyeHomeDevice device) 
	{
		if (device == null) 
		{
			return;
		}

		if (AppUtil.checkWirelessIsNew(device)|| AppUtil.checkIsWireless8Add4(device)) 
		{
			mHead.mNextTextBtn.setVisibility(View.VISIBLE);
		} 
		else 
		{
			mHead.mNextTextBtn.setVisibility(View.GONE);
		}

		if (isWireless) 
		{
			if (!isEdit) 
			{
				mImageToolBar.setVisibility(View.GONE);
			} 
			else 
			{
				mImageToolBar.setVisibility(View.VISIBLE);
			}
		} 
		else 
		{
			mImageToolBar.setVisibility(View.GONE);
		}
	}

	private boolean isOrientationLand() 
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isOrientationPort() 
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private void initDevice() 
	{
		// Each singleton is fetched once per instance. init runs only when SCDevice is first taken
		// here, and the data updater is given to SCDevice so that its results reach registered
		// observers such as this one.
		if (mScDevice == null) 
		{
			mScDevice = SCDevice.getInstance();
			mScDevice.init();
		}
		
		if (mDataUpdater == null) 
		{
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
		
		if (devManager == null) 
		{
			devManager = DevicesManager.getInstance(this);
		}
	}

	@Override
	protected void onResume() {
		// Registration happens on every resume and is undone in onDestroy. The adapter is created
		// once, so redraw calls made before the first resume do nothing.
		application.addActivity(this);
		initBroadcastReceiver();
		mDataUpdater.registerObserver(this);
		
		if (mSnapshotAdapter == null) 
		{ 
			mSnapshotAdapter = new SnapShotImagesAdapter(this);
			mGridView.setAdapter(mSnapshotAdapter); 
		}
		super.onResume();
	}

	@Override
	public void getThumbnailDir(final String szPath) 
	{
		// The download thread calls in; the list and index are only touched on the UI thread,
		// where a new search clears them.
		if (Looper.myLooper() != Looper.getMainLooper()) 
		{
			runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					getThumbnailDir(szPath);
				}
			});
			return;
		}
		if (szPath != null) 
		{
			isFromGetPath = true;
			// Each non-null path goes to the next entry in arrival order. A path that arrives
			// after every entry has one is dropped but still triggers a redraw.
			if ((newPicList != null) && (getThumbnailIndex < newPicList.size())) 
			{
				newPicList.get(getThumbnailIndex).setImagePath(szPath);
				getThumbnailIndex++;
			}
			if (mHandler != null) 
			{
				mHandler.sendEmptyMessage(700);
			}
		} 
		else 
		{
			if (mHandler != null) 
			{
				mHandler.sendEmptyMessage(700);
			}
			// A null path ends the download run: the index resets so the next search assigns paths
			// from the first entry again. The paths given stay in use for the cells drawn later.
			getThumbnailIndex = 0;
		}
	}
}
