/*
 * Shows a month calendar for a chosen device channel, asks the device layer which days of that
 * month hold recordings, and opens remote playback when a marked day is tapped. Each month search
 * stamps playFlay with the current time and passes it to scDevice.searchMonth. The reply comes
 * back through the DataObserver callback viewInfoUpdate and is posted to ProcessHandler as message
 * 207. It is dropped unless its dvr id and flag match the current device and the latest stamp.
 * Positive day results are cached per device, year and month in searchChannelDataList, so
 * returning to a month skips the search. The channel is picked in ChannelSetActivity; its reply is
 * held in onActivityResult and applied in onResume, which also starts the first search.
 */
package com.dallatia.rxcam.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.calview.CalendarLayout;
import com.dallatia.rxcam.calview.CalendarView;
import com.dallatia.rxcam.calview.Cell;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ResideMenu;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.util.CrashHandler;
import com.dallatia.rxcam.util.DataObserver;
import com.dallatia.rxcam.viewdata.SearchDeviceDaysData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlaybackVideosActivity extends AppBaseFragment implements
		CalendarView.OnMonthChangeListener, CalendarLayout.OnDayClickListener, DataObserver {
	private final static String TAG = PlaybackVideosActivity.class
			.getSimpleName();
	private DevicesManager devManager = null;
	public SCDevice scDevice = null;

	private Handler mHandler = null;

	private DataUpdater mDataUpdater;
	private CalendarView mCalendarView;
	private CalendarLayout mCalendarLayout;
	private TextView month;
	private Button deviceInfoBtn;
	/**
	 * Reply from ChannelSetActivity, held until onResume applies it; onResume resets it to null so
	 * the same reply is not applied twice.
	 */
	private Intent replyIntent = null;

	// device property
	private EyeHomeDevice device = null;
	private String deviceName = "";
	/**
	 * Zero-based channel index from the channel picker, shown to the user as playChannelNum + 1;
	 * it stays -1 until a reply arrives.
	 */
	private int playChannelNum = -1;
	private UserRightParam usrRight;

	private boolean isPush = false;
	private View parentView;

	// search video days information
	private boolean hasVideoMedia = false;
	/**
	 * Cache of month search results, matched on device name, year and month. It is cleared
	 * whenever the device or the playback type changes, because the day data depends on both.
	 */
	private List<SearchDeviceDaysData> searchChannelDataList = new ArrayList<SearchDeviceDaysData>();

	// playback information
	private int playYear;
	private int playMonth;
	private int playDay;
	private int playHour;
	private int playMin;
	private int playSec;
	/**
	 * Type code sent with every month search and passed on to playback; the start value 255 equals
	 * the 0xFF that the spinner's first entry sets.
	 */
	private int playType = 255;

	private RelativeLayout playbackTypeLayout;
	private Spinner playbackType;
	private ArrayAdapter<String> playbackTypeSpinnerAdapter;
	private TextView playbackTypeText;

	// dialog
	private ProgressDialog searchProgress;
	private ProgressDialog waitDialog;

	/**
	 * Time stamp of the latest month search, echoed back in its result so that results from older
	 * searches can be recognised and ignored.
	 */
	private long playFlay = 0;

	private ResideMenu resideMenu;

	@Override
	public String getLogTAG() {
		return TAG;
	}

	/**
	 * Linear scan of the cache that needs all three keys to be equal; an empty list and a list
	 * with no match both give false.
	 */
	private boolean checkSearchChannelDataExist(int year, int month,
			String deviceName) {
		int length = searchChannelDataList.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				SearchDeviceDaysData data = searchChannelDataList.get(i);
				if (data.getDeviceName().equals(deviceName)
						&& data.getYear() == year && data.getMonth() == month)
					return true;
			}
			return false;
		} else
			return false;
	}

	/**
	 * Same scan as checkSearchChannelDataExist, but returns the stored days value, or 0 when
	 * nothing matches. Only positive values are ever stored, so callers check existence first
	 * rather than reading 0 as a result.
	 */
	private int getSearchChannelData(int year, int month, String deviceName) {
		int length = searchChannelDataList.size();
		if (length > 0) {
			for (int i = 0; i < length; i++) {
				SearchDeviceDaysData data = searchChannelDataList.get(i);
				if (data.getDeviceName().equals(deviceName)
						&& data.getYear() == year && data.getMonth() == month)
					return data.getDays();
			}
			return 0;
		} else
			return 0;
	}

	@Override
	public void getThumbnailDir(String threadPath) {
	}

	/**
	 * Asks scDevice to fill a new UserRightParam for the dvr. A negative return code, or no
	 * scDevice, yields null, and callers then skip their right checks.
	 */
	private UserRightParam getUserRight(int dvrId) {
		if (scDevice != null) {
			UserRightParam usrRight = new UserRightParam();
			if (scDevice.getUserRight(dvrId, usrRight) < 0)
				return null;
			else
				return usrRight;
		} else
			return null;
	}

	/**
	 * Each singleton is fetched only once, and scDevice.init() runs only on that first fetch.
	 * Attaching the DataUpdater to scDevice is what lets device events reach the observer that
	 * onResume registers, so this must run before onResume.
	 */
	private void initDevice() {
		if (devManager == null)
			devManager = DevicesManager.getInstance(getActivity());

		if (scDevice == null) {
			scDevice = SCDevice.getInstance();
			scDevice.init();
		}

		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			scDevice.setDataUpdater(mDataUpdater);
		}
	}

	/**
	 * Runs at creation and again on every configuration change, because the header differs by
	 * orientation. Portrait shows the device button and the type selector. Landscape adds a select
	 * button to the header and hides deviceInfoBtn. Must follow initView, whose views it toggles.
	 */
	private void initHeadListener() {
		mHead = (HeadLayout) parentView
				.findViewById(R.id.playback_Calendar_head);
		if (isOrientationPort()) {
			mHead.setTitle(R.string.undo, R.string.title_menu_remote_play, 0, 0);
			if (playbackTypeLayout != null)
				playbackTypeLayout.setVisibility(View.VISIBLE);
			if (deviceInfoBtn != null)
				deviceInfoBtn.setVisibility(View.VISIBLE);
		}

		if (isOrientationLand()) {
			mHead.setTitle(R.string.undo, R.string.title_menu_remote_play,
					R.string.select, 0);
			if (deviceInfoBtn != null)
				deviceInfoBtn.setVisibility(View.GONE);
		}

		mHead.mUndoBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(resideMenu == null)
				{
					// Fetched lazily from the host activity, which the cast requires to be
					// MainActivity; onDestroy drops the reference.
					resideMenu = ((MainActivity)  getActivity()).getResideMenu();
				}
				resideMenu.openMenu(R.drawable.menu_playback);
			}
		});

		// In landscape deviceInfoBtn is hidden, so this header button becomes the way into channel
		// selection.
		mHead.mNextBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectChannel();
			}
		});
	}

	private void initView() {
		mCalendarLayout = (CalendarLayout) parentView
				.findViewById(R.id.mycalendar);
		mCalendarView = mCalendarLayout.getMainView();
		mCalendarView.setMonthChangeListener(this);
		mCalendarLayout.setDayClickListener(this);

		month = (TextView) parentView.findViewById(R.id.month);
		month.setText(mCalendarView.getYear() + getString(R.string.year)
				+ mCalendarView.getMonth() + getString(R.string.month));

		deviceInfoBtn = (Button) parentView
				.findViewById(R.id.playback_deviceinfo_btn);
		deviceInfoBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectChannel();
			}
		});

		playbackTypeText = (TextView) parentView
				.findViewById(R.id.playback_type_text);
		playbackTypeLayout = (RelativeLayout) parentView
				.findViewById(R.id.playback_type_layout);
		playbackType = (Spinner) parentView
				.findViewById(R.id.playback_type_selector);
		playbackTypeSpinnerAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.custom_spinner_item, getResources().getStringArray(
						R.array.playbackTypeArray));
		playbackTypeSpinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		playbackType.setAdapter(playbackTypeSpinnerAdapter);
		playbackType.setSelection(0);
		playbackType
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Maps the spinner position to the type code sent to the device. Position
						// 5 depends on the current device's type, so its code can differ between
						// devices. Positions above 6 leave playType unchanged.
						if (position == 0)
							playType = 0xFF;
						else if (position == 1)
							playType = 0x01;
						else if (position == 2)
							playType = 0x02;
						else if (position == 3)
							playType = 0x04;
						else if (position == 4)
							playType = 0x08;
						else if (position == 5)
							if (device != null && device.getDeviceType() == 2)
								playType = 1000;
							else
								playType = 0x80;
						else if (position == 6)
							playType = 0x10000;
						// Cached days were found under the previous type, so they are dropped; the
						// calendar itself is not refreshed until the next search.
						searchChannelDataList.clear();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		playbackTypeText.setVisibility(View.VISIBLE);
		playbackType.setVisibility(View.VISIBLE);

		// searchProgress stays open until ProcessHandler handles its next message, which dismisses
		// it whatever the code.
		searchProgress = new ProgressDialog(getActivity());
		searchProgress.setMessage(getResources().getString(R.string.loading));
		searchProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		searchProgress.setCanceledOnTouchOutside(false);

		waitDialog = new ProgressDialog(getActivity());
		waitDialog.setMessage(getResources().getString(R.string.wait_a_minute));
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.setCancelable(false);
		waitDialog.setCanceledOnTouchOutside(false);
	}

	private boolean isOrientationLand() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isOrientationPort() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Ignores a reply for another dvr, or one whose flag is not the latest playFlay, so a slow
	 * reply cannot overwrite a newer month. A count of zero or less shows a not-found toast and
	 * clears the calendar. A positive count is shown and cached under the calendar's current year
	 * and month. device must be set.
	 */
	private void progressSearchDaysResult(SearchDeviceDaysData data) {
		if (data.getDvrId() != device.getDvrId())
			return;

		if (playFlay != data.getFlag())
			return;

		if (data.getDays() <= 0) {
			showToast(R.string.msg_pb_video_nofound);
			mCalendarView.setMonthData(0);
		} else {
			mCalendarView.setMonthData(data.getDays());
			saveSearchChannelData(mCalendarView.getYear(),
					mCalendarView.getMonth(), data.getDays());
		}
	}

	/**
	 * Keys the entry by the device's own name. An existing entry with the same key is left as is
	 * rather than updated, so the first stored value wins.
	 */
	private void saveSearchChannelData(int year, int month, int days) {
		String defaultDeviceName = device.getDeviceName();
		if (searchChannelDataList.size() <= 0) {
			SearchDeviceDaysData data = new SearchDeviceDaysData(year, month,
					days, defaultDeviceName);
			searchChannelDataList.add(data);
		} else {
			if (checkSearchChannelDataExist(year, month, defaultDeviceName))
				return;
			SearchDeviceDaysData data = new SearchDeviceDaysData(year, month,
					days, defaultDeviceName);
			searchChannelDataList.add(data);
		}
	}

	private void searchMonthByTime(int year, int month) {
		if (device == null)
			return;

		int dvrID = device.getDvrId();
		// When rights are known and playback is denied, message 107 shows a toast, and the
		// handler's dismiss also closes the spinner the caller opened.
		usrRight = getUserRight(device.getDvrId());
		// no playback right: report it and skip the search
		if (usrRight != null && usrRight.UserPlayBack == (byte) 0 && mHandler != null) {
			mHandler.sendEmptyMessage(107);
			usrRight = null;
			return;
		}
		// A fresh stamp for every search. For example, with searches at t=1000 and t=1500, a late
		// reply carrying 1000 no longer equals playFlay and is ignored.
		playFlay = System.currentTimeMillis();
		scDevice.searchMonth(dvrID, playChannelNum, year, month, playType,
				playFlay, 0);
	}

	private void selectChannel() {
		Intent intent = new Intent(getActivity(), ChannelSetActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fetchDevice", 1);
		bundle.putInt("requestCode", 5);
		intent.putExtras(bundle);
		// onActivityResult stores whatever reply comes back, whatever its request code.
		startActivityForResult(intent, 5);
	}

	/**
	 * Sets only the date; the hour, minute and second fields are not touched here.
	 */
	private void setPlaybackInfo(Cell item) {
		playYear = item.getYear();
		playMonth = item.getMonth();
		playDay = item.getDayOfMonth();
	}

	/**
	 * Acts only after onDayClick has found a flagged day. When known rights deny this channel,
	 * message 106 shows a toast instead. Otherwise the device name, date, channel and type go to
	 * RemoteVideoPlayActivity, and no time of day is passed.
	 */
	private void startPlay() {
		if (hasVideoMedia) {
			if (usrRight != null
					&& !AppUtil.checkChannelRight(usrRight, playChannelNum, 1)
					&& mHandler != null) {
				mHandler.sendEmptyMessage(106);
				return;
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isremote", true);
			bundle.putString("devicename", deviceName);
			bundle.putInt("year", playYear);
			bundle.putInt("month", playMonth);
			bundle.putInt("day", playDay);
			bundle.putInt("channel", playChannelNum);
			bundle.putInt("type", playType);
			intent.putExtras(bundle);
			intent.setClass(getActivity(), RemoteVideoPlayActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must come before initHeadListener. mHandler must exist before onResume
		// registers the observer, because viewInfoUpdate drops results while it is null.
		initView();
		initHeadListener();
		mHandler = new ProcessHandler(this);
		initDevice();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only stored here; onResume, which runs after this callback when the picker returns,
		// applies it.
		this.replyIntent = data;
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-applies the orientation-specific header and clears the touched cell, so a selection
		// does not carry over a rotation.
		initHeadListener();
		if (mCalendarView != null)
			mCalendarView.setmTouchedCell(null);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.playbackvideos, container, false);
		return parentView;
	}

	@Override
	public void onDayClick() {
		// hasVideoMedia follows the tapped cell's flag. Only a flagged cell starts playback, and a
		// null cell resets it to false.
		Cell item = mCalendarView.getmTouchedCell();
		if (item == null) {
			hasVideoMedia = false;
		} else {
			if (item.getFlag()) {
				hasVideoMedia = true;
				setPlaybackInfo(item);
				startPlay();
			} else
				hasVideoMedia = false;
		}
	}

	@Override
	public void onDestroy() {
		resideMenu = null;
		super.onDestroy();
	}

	@Override
	public void onMonthChanged() {
		int year = mCalendarView.getYear();
		int month = mCalendarView.getMonth();
		// Leaving a month clears the selection and the shown days before any cached or searched
		// data arrives.
		mCalendarView.setmTouchedCell(null);
		mCalendarView.setMonthData(0);
		this.month.setText(year + getString(R.string.year) + month
				+ getString(R.string.month));

		// The month label still updates when no device has been chosen; only the search is
		// skipped.
		if (device == null)
			return;

		// Months already searched for this device are served from the cache through the same 207
		// message. That message carries days in arg1 and no obj, and the handler applies arg1 to
		// the calendar.
		if (checkSearchChannelDataExist(year, month, deviceName)) {
			int days = getSearchChannelData(year, month, deviceName);
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 207;
				msg.arg1 = days;
				mHandler.sendMessage(msg);
			}
		} else {
			// The spinner closes on the next handled message, including 107 when playback is not
			// allowed.
			searchProgress.show();
			searchMonthByTime(year, month);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with unRegisterObserver in onStop. It runs before the replyIntent check, so search
		// replies are received even on a resume without a newly picked channel.
		mDataUpdater.registerObserver(this);
		if (replyIntent == null)
			return;

		Bundle bundle = replyIntent.getExtras();
		deviceName = bundle.getString("devicename");
		playChannelNum = bundle.getInt("channel");
		deviceInfoBtn.setText(deviceName + "-" + getString(R.string.channel)
				+ (playChannelNum + 1));
		device = devManager.getEyeHomeDeviceByDevName(deviceName);
		// The cache is keyed by device, so it is emptied before searching the calendar's visible
		// month for the new device.
		searchChannelDataList.clear();
		searchProgress.show();
		searchMonthByTime(mCalendarView.getYear(), mCalendarView.getMonth());
		replyIntent = null;
	}

	@Override
	public void onStop() {
		mDataUpdater.unRegisterObserver(this);
		super.onStop();
	}

	@Override
	public void viewInfoUpdate(int tag, int isSuccess, byte[] dvrID,
			byte[] channel, byte[] param, byte[] param2, byte[] param3,
			byte[] param4, byte[] param5, byte[] param6) {
	}

	@Override
	public void viewInfoUpdate(int tag, int dvrID, int channel, int req,
			int reuslt, long extTag) {
		// Only month-search completions are handled. The reply is wrapped and posted to mHandler,
		// which runs on the thread that created it in onActivityCreated, so views are updated
		// there and not in this callback.
		if (tag == PlayInfo.NetMsgSearchMonthDone.getValue()) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.what = 207;
				msg.obj = new SearchDeviceDaysData(req, dvrID, extTag);
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void viewUpdate(int tag, int isSuccess, long extTag) {
	}

	/**
	 * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
	 * alive. A cleared reference writes a marker through CrashHandler and drops the message.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<PlaybackVideosActivity> mWeakReference;

		public ProcessHandler(PlaybackVideosActivity activity) {
			mWeakReference = new WeakReference<PlaybackVideosActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mWeakReference != null) {
				final PlaybackVideosActivity activity = mWeakReference.get();
				if (activity == null){
					CrashHandler.saveCrashInfo2File("PlaybackVideosActivity-888");
					return;
				}

				// Every message that reaches here closes the search spinner, whatever its code.
				activity.searchProgress.dismiss();
				switch (msg.what) {
				case 207:
					// A null obj marks the cached form of 207, which skips the dvr and flag checks
					// in progressSearchDaysResult.
					SearchDeviceDaysData data = (SearchDeviceDaysData) msg.obj;
					if (data != null)
						activity.progressSearchDaysResult(data);
					else
						activity.mCalendarView.setMonthData(msg.arg1);
					break;

				case 106:
					activity.showToast(R.string.channel_authority_limited);
					break;

				case 107:
					activity.showToast(R.string.msg_no_authority);
					break;

				case 206:
					activity.waitDialog.dismiss();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}else
				CrashHandler.saveCrashInfo2File("PlaybackVideosActivity-889");
		}
	}
}
