/*
 * Edits one device channel's recording schedule in half-hour slots, one weekday at a time.
 * onCreate resolves the device from intent extras and builds the head, the grid and the weekday
 * spinner, then loads the schedule on a worker thread. ProcessHandler receives the outcomes on the
 * UI thread: message 1107 for a load and 1111 for a save. Each day is 48 bytes, one per half-hour,
 * and the three low bits of each byte (highest alarm, then motion, lowest normal) are unpacked
 * into three arrays of '0'/'1' characters for the grid. Those arrays are packed back when the
 * spinner leaves a day or on save, with mShownWeek recording which day the grid currently holds.
 */
package com.dallatia.rxcam.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cellview.HalfHourLayout;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfScheduleData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 描述：根据半小时录像设置录像筛查类
 *
 */
public class ChannelScheduleHalfHourActivity extends AppBaseActivity {
	private static final String TAG = ChannelScheduleHalfHourActivity.class.getSimpleName();
	private HeadLayout schedulehalfhour_head;
	private HorizontalScrollView schedulehalfhour_horScrollView;
	private HalfHourLayout schedulehalfhour_halfHourlayout;
	private Spinner schedulehalfhour_spinner;
	private LinearLayout recordingschedule_swip_ll;
	
	private SCDevice mScDevice;
	private EyeHomeDevice mHomeDevice;
	private ProcessHandler mLocalHandler;
	private DevicesManager mDevManager;
	/**
	 * Index into mConfScheduleDatas, taken from the "channel" extra.
	 */
	private int mCurrChannel = -1; // 当前通道
	private String devicename;
	private ArrayList<ConfScheduleData> mConfScheduleDatas;
	private int mShownWeek = -1; // weekday drawn in the grid, -1 when none is

	private AdapterView.OnItemSelectedListener mOnSpannerSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// The edits of the weekday drawn so far are kept before another one is drawn.
			if (mShownWeek >= 0 && mConfScheduleDatas != null && mConfScheduleDatas.size() > mCurrChannel) {
				byte[] normalHourBytes = schedulehalfhour_halfHourlayout.getMainView().getNormalHourBytes();
				byte[] motionHourBytes = schedulehalfhour_halfHourlayout.getMainView().getMotionHourBytes();
				byte[] alarmHourBytes = schedulehalfhour_halfHourlayout.getMainView().getAlarmHourBytes();
				byte[] dayInfo = mConfScheduleDatas.get(mCurrChannel).getHalfHour()[mShownWeek];
				for (int i = 0; i < 48; i++) {
					// Each slot packs the grid characters as a binary string with alarm first:
					// alarm '1', motion '0', normal '1' gives "101", which is 5.
					dayInfo[i] = (byte) Integer.parseInt(new String(new byte[] {alarmHourBytes[i], motionHourBytes[i], normalHourBytes[i]}), 2);
				}
			}
			// The newly chosen day is drawn next; mShownWeek moves to it only if it could be
			// drawn.
			resetConfScheduleInfo(mCurrChannel, position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private View.OnTouchListener mOnhorScrollViewTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView schedulehalfhour_horScrollView = (HorizontalScrollView) v;
			int scrollX = schedulehalfhour_horScrollView.getScrollX();
			View childAt = schedulehalfhour_horScrollView.getChildAt(0);
			if (childAt != null) {

				// When the content's right edge is in view (content width <= scroll offset +
				// visible width), the swipe hint is hidden; otherwise it is shown.
				if (childAt.getMeasuredWidth() <= scrollX + schedulehalfhour_horScrollView.getMeasuredWidth()) {
					recordingschedule_swip_ll.setVisibility(View.GONE);
				} else {
					recordingschedule_swip_ll.setVisibility(View.VISIBLE);
				}
			}
			// Returning false leaves the touch to the scroll view, so scrolling still works.
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_schedulehalfhour);
		// The order matters: managers first, then data (which needs mDevManager), then the head
		// (which needs mHomeDevice for the channel name), then the views, and only then the load
		// that draws into the spinner and grid.
		initManager();
		initData();
		initHeadListener();
		initView();
		refreshView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initManager() {
		if (mLocalHandler == null) {
			mLocalHandler = new ProcessHandler(this);
		}
		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
		}
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(getApplicationContext());
		}
	}

	private void initData() {
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null) {
			devicename = localBundle.getString("devicename");
			// Without a "channel" extra, getInt yields 0.
			mCurrChannel = localBundle.getInt("channel");
			if (!TextUtils.isEmpty(devicename) && mDevManager != null) {
				mHomeDevice = mDevManager.getEyeHomeDeviceByDevName(devicename);
			}
		}
	}

	private void initHeadListener() {
		schedulehalfhour_head = (HeadLayout) findViewById(R.id.schedulehalfhour_head);

		String channelName = "";
		if (mHomeDevice != null) {
			channelName = AppUtil.getChannelName(getApplicationContext(), mCurrChannel, mHomeDevice.getChannelNum());
		}
		schedulehalfhour_head.setTitle(R.string.undo, 0, R.string.bt_save, 0);
		schedulehalfhour_head.setTitle(channelName);
		schedulehalfhour_head.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		schedulehalfhour_head.mNextTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSave();
			}
		});
	}

	private void initView() {
		schedulehalfhour_horScrollView = (HorizontalScrollView) findViewById(R.id.schedulehalfhour_horScrollView);
		schedulehalfhour_horScrollView.setOnTouchListener(mOnhorScrollViewTouchListener);

		schedulehalfhour_halfHourlayout = (HalfHourLayout) findViewById(R.id.schedulehalfhour_halfHourlayout);
		schedulehalfhour_halfHourlayout.setWeekViewType(24, 3);

		schedulehalfhour_spinner = (Spinner) findViewById(R.id.schedulehalfhour_spinner);
		String[] msgs = getResources().getStringArray(R.array.schedule_week);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.custom_spinner_scheduleitem, msgs);
		adapter.setDropDownViewResource(R.layout.custom_spinner_scheduleitem);
		schedulehalfhour_spinner.setAdapter(adapter);
		// The listener is set before any schedule is loaded; a selection fired now finds
		// mShownWeek at -1 and no data, so nothing is stored or drawn.
		schedulehalfhour_spinner.setOnItemSelectedListener(mOnSpannerSelectedListener);

		recordingschedule_swip_ll = (LinearLayout) findViewById(R.id.recordingschedule_swip_ll);
	}

	private void refreshView() {
		// The schedule is fetched off the UI thread, and its result (1 loaded, 0 failed) returns
		// as arg1 of a 1107 message, whose handler dismisses the wait dialog.
		if (mHomeDevice != null && mHomeDevice.isLogined()) {
			waitDialog.show();
			new Thread() {
				@Override
				public void run() {
					int iRet = initConfScheduleData();
					mLocalHandler.sendMessage(mLocalHandler.obtainMessage(1107, iRet, 0));
				}
			}.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	private void doSave() {
		if (mHomeDevice != null  && mHomeDevice.isLogined() && mConfScheduleDatas != null) {
			byte[] normalHourBytes = schedulehalfhour_halfHourlayout.getMainView().getNormalHourBytes();
			byte[] motionHourBytes = schedulehalfhour_halfHourlayout.getMainView().getMotionHourBytes();
			byte[] alarmHourBytes = schedulehalfhour_halfHourlayout.getMainView().getAlarmHourBytes();

			int currCh = mCurrChannel;
			final ConfScheduleData confScheduleData = mConfScheduleDatas.get(currCh);
			// The day on screen is the spinner's current selection, the same week that
			// resetConfScheduleInfo drew.
			int week = schedulehalfhour_spinner.getSelectedItemPosition();
			byte[][] byteInfos = confScheduleData.getHalfHour();

			byte[] tempByte = new byte[3];
			for (int i = 0; i < 48; i++) {
				tempByte[2] = normalHourBytes[i]; // bit2 正常
				tempByte[1] = motionHourBytes[i]; // bit1 移动
				tempByte[0] = alarmHourBytes[i]; // bit0 报警

				int temp = Integer.valueOf(new String(tempByte), 2);
				// Only the currently shown weekday is written back here; the other days were stored
				// when the spinner left them, and the whole list is sent on save.
				byteInfos[week][i] = (byte) temp;
			}

			waitDialog.show();
			new Thread() {
				@Override
				public void run() {
					// The whole list is sent, not just this channel; the 1111 handler treats a
					// positive iRet as success.
					int iRet = mScDevice.setScheduleParameter(mHomeDevice.getDvrId(), mConfScheduleDatas);
					mLocalHandler.sendMessage(mLocalHandler.obtainMessage(1111, iRet, 0));
				}
			}.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	/**
	 * Runs on the worker thread and returns 0 when the init call gives a negative code or no
	 * schedule list comes back; otherwise it returns 1.
	 */
	private int initConfScheduleData() {
		if (mScDevice != null) {
			int iRet = mScDevice.initScheduleParameter(mHomeDevice.getDvrId());
			if (iRet < 0) {
				return 0;
			}
			int dvrId = mHomeDevice.getDvrId();
			// The list is replaced on this thread and is read on the UI thread only after the 1107
			// message arrives.
			mConfScheduleDatas = mScDevice.getScheduleParameter(dvrId);
			if (mConfScheduleDatas == null) {
				return 0;
			}
		}
		return 1;
	}

	private void resetConfScheduleInfo(int channel, int week) {
		if (mConfScheduleDatas != null && mConfScheduleDatas.size() > channel) {
			final ConfScheduleData confScheduleData = mConfScheduleDatas.get(channel);
			if (confScheduleData != null) {

				byte[] normalHourBytes = new byte[48];
				byte[] motionHourBytes = new byte[48];
				byte[] alarmHourBytes = new byte[48];
				// One day row of 48 bytes, one byte per half-hour slot.
				byte[] dayInfo = confScheduleData.getHalfHour()[week];
				byte[] arrayToChange = null, binary = null;

				arrayToChange = new byte[3];

				int j = 0, clen = 0;
				for (int i = 0; i < 48; i++) {
					// Integer.toBinaryString drops leading zeros, and a negative byte widens to a
					// 32-character string, so the result is normalized below to exactly three
					// characters.
					binary = Integer.toBinaryString(dayInfo[i]).getBytes();
					clen = binary.length;
					// Short strings are left-padded with '0' (0x30): the value 2 gives "10",
					// padded to "010", so alarm is '0', motion '1' and normal '0'.
					if (clen <= 3) {
						int sum = 3 - clen;
						for (int k = 0; k < sum; k++) {
							arrayToChange[k] = 0x30;
						}

						for (int k = 0; k < clen; k++) {
							arrayToChange[sum] = binary[k];
							sum += 1;
						}
					} else {
						// Longer strings keep only their last three characters, the three low
						// bits.
						j = 0;
						for (int k = clen - 3; k < clen; k++) {
							arrayToChange[j++] = binary[k];
						}
					}

					// The last character (the lowest bit) goes to normal and the first to alarm,
					// mirroring the packing in doSave and in the spinner listener.
					normalHourBytes[i] = arrayToChange[2];
					motionHourBytes[i] = arrayToChange[1];
					alarmHourBytes[i] = arrayToChange[0];
				}

				schedulehalfhour_halfHourlayout.getMainView().setHourCellDataAndRefreshUI(normalHourBytes, motionHourBytes, alarmHourBytes);
				// Set only after a successful draw, so the spinner listener stores edits back only
				// into the day that is actually on screen.
				mShownWeek = week;
			}
		}
	}

	class ProcessHandler extends Handler {
		WeakReference<ChannelScheduleHalfHourActivity> mWeakReference;

		public ProcessHandler(ChannelScheduleHalfHourActivity activity) {
			mWeakReference = new WeakReference<ChannelScheduleHalfHourActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			ChannelScheduleHalfHourActivity theActivity = mWeakReference.get();
			if(theActivity == null){
				return;
			}
			int arg1 = message.arg1;
			switch (message.what) {
			case 1107:
				theActivity.waitDialog.dismiss();
				// Cleared before redrawing so that, if loading failed and nothing gets drawn, a
				// later spinner change does not write grid cells into the schedule.
				theActivity.mShownWeek = -1;
				int recChannel = theActivity.mCurrChannel;
				int week = theActivity.schedulehalfhour_spinner.getSelectedItemPosition();
				theActivity.resetConfScheduleInfo(recChannel, week);
				// The redraw is attempted whatever the outcome; with no data it draws nothing, and
				// an arg1 of 0 only adds the failure toast.
				if (arg1 == 0) {
					theActivity.showToast(R.string.msg_refresh_failed);
				}
				break;
			case 1111:
				theActivity.waitDialog.dismiss();
				if (arg1 > 0) {
					theActivity.showToast(R.string.msg_save_success);
				} else {
					theActivity.showToast(R.string.msg_save_failed);
				}
				break;
			}
		}
	}
}
