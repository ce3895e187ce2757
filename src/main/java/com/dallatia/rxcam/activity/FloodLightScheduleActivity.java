/*
 * Lets the user view and edit one device channel's floodlight schedule as a grid of half-hour
 * cells for each weekday, then write it back to the device. On start it finds the device by the
 * name passed in the intent extras. It then loads the schedule through SCDevice on a background
 * thread, and ProcessHandler brings the result back to the UI thread as message 1107 to paint the
 * cells for the weekday picked in the spinner. Saving folds the grid's motion and alarm cells into
 * bits 0 and 1 of the schedule array from mLiveFloodLightData and sends the data on another
 * thread, reporting back as message 1111. Each weekday change repaints from that array, so grid
 * edits not saved before switching day are replaced by the stored values.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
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
import com.dallatia.rxcam.customwidget.AlertDialog;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.LiveFloodLightData;

import java.lang.ref.WeakReference;

public class FloodLightScheduleActivity extends AppBaseActivity {

	private static final String TAG = FloodLightScheduleActivity.class.getSimpleName();
	private HeadLayout floodlightschedule_head;
	private HalfHourLayout floodlightschedule_halfHourlayout;
	private HorizontalScrollView floodlightschedule_horScrollView;
	private LinearLayout floodlightschedule_swip_ll;
	private Spinner floodlightschedule_spinner;

	private SCDevice mScDevice;

	private EyeHomeDevice mHomeDevice;
	private DevicesManager mDevManager;

	private ProcessHandler mLocalHandler;

	/**
	 * Written by the loader thread and read on the UI thread after message 1107; doSave edits the
	 * array returned by getTimeSchedule and then sends this object.
	 */
	private LiveFloodLightData mLiveFloodLightData;

	private String devicename;// 設備名稱
	/**
	 * Stays -1 only if there are no extras; a bundle without "currChannel" gives 0 from getInt.
	 */
	private int mCurrChannel = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_floodlightschedule);
		// Order matters: initData needs mDevManager, the head title needs mHomeDevice from
		// initData, and refreshView needs the handler and the views from initView.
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

	@Override
	public void onBackPressed() {
		// RESULT_OK is set on every exit path, Undo included, so the caller cannot tell a save
		// from a cancel by the result code.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}

	private void initManager() {
		// Each field is created only if null, so a repeated call keeps the existing instances.
		if (mLocalHandler == null)
			mLocalHandler = new ProcessHandler(this);

		if (mScDevice == null)
			mScDevice = SCDevice.getInstance();

		if (mDevManager == null)
			mDevManager = DevicesManager
					.getInstance(getApplicationContext());
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			this.devicename = bundle.getString("devicename");
			this.mCurrChannel = bundle.getInt("currChannel");

			// With no bundle or an empty name, mHomeDevice stays null, and refreshView and doSave
			// then show the connect-fail toast.
			if (!TextUtils.isEmpty(devicename) && mDevManager != null)
				this.mHomeDevice = mDevManager
						.getEyeHomeDeviceByDevName(devicename);
		}
	}

	private void initHeadListener() {
		floodlightschedule_head = (HeadLayout) findViewById(R.id.floodlightschedule_head);
		String channel_name = "";
		if (mHomeDevice != null) {
			channel_name = AppUtil.getChannelName(getApplicationContext(),
					mCurrChannel, mHomeDevice.getChannelNum());
		}

		floodlightschedule_head.setTitle(R.string.undo, 0,
				R.string.bt_save, 0);
		floodlightschedule_head.setTitle(channel_name);

		floodlightschedule_head.mUndoBtn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Undo leaves without sending anything, so the grid edits are dropped.
						setResult(RESULT_OK);
						finish();
					}
				});

		floodlightschedule_head.mNextTextBtn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doSave();
					}
				});
	}

	private void initView() {
		floodlightschedule_horScrollView = (HorizontalScrollView) findViewById(R.id.floodlightschedule_horScrollView);
		floodlightschedule_horScrollView
				.setOnTouchListener(mOnhorScrollViewTouchListener);

		floodlightschedule_halfHourlayout = (HalfHourLayout) findViewById(R.id.floodlightschedule_halfHourlayout);
		floodlightschedule_halfHourlayout.setWeekViewType(24, 2);
		floodlightschedule_halfHourlayout.getMainView().setFloodLight(true);

		floodlightschedule_spinner = (Spinner) findViewById(R.id.floodlightschedule_spinner);
		// The spinner position is used directly as the row index into getTimeSchedule(), so this
		// array's order must match the row order.
		String[] mItems = getResources().getStringArray(R.array.schedule_week);
		ArrayAdapter<String> adapterChanl = new ArrayAdapter<String>(
				getApplicationContext(),
				R.layout.custom_spinner_scheduleitem, mItems);
		adapterChanl.setDropDownViewResource(R.layout.custom_spinner_scheduleitem);
		floodlightschedule_spinner.setAdapter(adapterChanl);
		// Android reports the initial selection too; if it arrives before loading ends,
		// resetConfScheduleInfo finds no data and does nothing, and message 1107 repaints later.
		floodlightschedule_spinner
				.setOnItemSelectedListener(mOnSpannerSelectedListener);

		floodlightschedule_swip_ll = (LinearLayout) findViewById(R.id.floodlightschedule_swip_ll);
	}

	private void refreshView() {
		if (mHomeDevice != null && mHomeDevice.isLogined()) {
			// Dismissed only by the handler when message 1107 arrives.
			waitDialog.show();

			new Thread() {
				public void run() {
					// The blocking device calls run off the UI thread; the result (1 loaded, 0
					// failed) travels in arg1.
					int ret = initConfScheduleData();
					if (mLocalHandler != null)
						mLocalHandler.sendMessage(mLocalHandler.obtainMessage(
								1107, ret, 0));
				}
			}.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	private AdapterView.OnItemSelectedListener mOnSpannerSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			resetConfScheduleInfo(mCurrChannel, position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * 从设备中获取数据
	 * **/
	private int initConfScheduleData() {
		if (mScDevice != null) {
			int ret = mScDevice.initLiveFloodLightData(
					mHomeDevice.getDvrId(), mCurrChannel);
			// A negative return means failure; zero or more goes on to read the data cached for
			// this DVR id.
			if (ret < 0) {
				return 0;
			}

			int dvrID = mHomeDevice.getDvrId();

			mLiveFloodLightData = mScDevice.getLiveFloodLightData(dvrID);
			if (mLiveFloodLightData == null) {
				return 0;
			}
		}
		return 1;
	}

	// 重新设置颜色
	private void resetConfScheduleInfo(int channel, int selectitem) {
		// Does nothing until a schedule has been loaded.
		if (mLiveFloodLightData != null) {
			// The normal-cell bytes stay all zero, so only motion and alarm states are shown.
			byte[] mNomalHourBytes = new byte[48];
			byte[] mMotionHourBytes = new byte[48];
			byte[] mAlarmHourBytes = new byte[48];

			// The row for the chosen weekday holds 48 slot bytes, with bit 0 for motion and bit 1
			// for alarm; a byte of 3 gives 0x31 in both arrays, and a byte of 2 gives motion 0x30
			// and alarm 0x31.
			byte[] timeSchedule = mLiveFloodLightData.getTimeSchedule()[selectitem];
			for (int a = 0; a < 48; a++) {
				if (((timeSchedule[a] >> 0) & 1) == 1)
					mMotionHourBytes[a] = 0x31;
				else
					mMotionHourBytes[a] = 0x30;
				if (((timeSchedule[a] >> 1) & 1) == 1)
					mAlarmHourBytes[a] = 0x31;
				else
					mAlarmHourBytes[a] = 0x30;
			}

			floodlightschedule_halfHourlayout.getMainView().setFloodLight(true);// 设置夜灯颜色
			floodlightschedule_halfHourlayout.getMainView().setHourCellDataAndRefreshUI(mNomalHourBytes, mMotionHourBytes, mAlarmHourBytes);
		}
	}

	private void doSave() {
		if (mHomeDevice != null && mHomeDevice.isLogined()) {
			// A logged-in device whose schedule never loaded cannot be saved.
			if (mLiveFloodLightData == null) {
				showToast(R.string.connect_fail);
				return;
			}

			byte[] mNomalHourByte = null;
			byte[] mMotionHourByte = null;
			byte[] mAlarmHourByte = null;

			mNomalHourByte = floodlightschedule_halfHourlayout.getMainView().getNormalHourBytes();
			mMotionHourByte = floodlightschedule_halfHourlayout.getMainView().getMotionHourBytes();
			mAlarmHourByte = floodlightschedule_halfHourlayout.getMainView().getAlarmHourBytes();

			int channel = mCurrChannel;
			// The grid shows only the selected weekday, so only that row is rewritten and the
			// other rows keep their loaded values.
			int selectitem = floodlightschedule_spinner.getSelectedItemPosition();

			// 获取全部的时间数组
			byte[][] allTimeSchedule = mLiveFloodLightData.getTimeSchedule();

			boolean motionFlag, alarmFlag;
			// Only bits 0 and 1 change, so other bits from the device survive; a slot byte of 0x04
			// with motion on and alarm off becomes 0x05.
			for (int i = 0; i < 48; i++) {
				// 获取全部bit中的第一位
				motionFlag = mMotionHourByte[i] == 0x31 ? true : false;
				// 更新数组
				if (motionFlag)
					allTimeSchedule[selectitem][i] |= (1 << 0);
				else
					allTimeSchedule[selectitem][i] &= (~(1 << 0));

				// 获取全部bit中的第二位
				alarmFlag = mAlarmHourByte[i] == 0x31 ? true : false;
				if (alarmFlag)
					allTimeSchedule[selectitem][i] |= (1 << 1);
				else
					allTimeSchedule[selectitem][i] &= (~(1 << 1));
			}

			waitDialog.show();
			new Thread() {
				public void run() {
					// Message 1111 reports an arg1 above zero as success and zero or a negative
					// value as failure.
					int ret = mScDevice.setLiveFloodLightData(mHomeDevice
									.getDvrId(), mLiveFloodLightData);

					mLocalHandler.sendMessage(mLocalHandler
							.obtainMessage(1111,
									ret, 0));
				}
			}.start();
		}else {
			showToast(R.string.connect_fail);
		}
	}

	private View.OnTouchListener mOnhorScrollViewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Hides the swipe hint once the content's right edge is in view: content 1200 px wide,
			// viewport 800 and scrollX 400 give 1200 <= 1200, so the hint hides; scrolling back to
			// 300 shows it again.
			View view = ((HorizontalScrollView) v).getChildAt(0);
			if (view != null) {
				if (view.getMeasuredWidth() <= v.getScrollX()
						+ v.getMeasuredWidth()) {
					floodlightschedule_swip_ll.setVisibility(View.GONE);
				} else {
					floodlightschedule_swip_ll.setVisibility(View.VISIBLE);
				}
			}
			// Returning false passes the event on to the scroll view, so scrolling still works.
			return false;
		}
	};

	private void showSaveDialog() {
		AlertDialog mDialog = new AlertDialog(this)
				.builder()
				.setTitle(R.string.title_notice)
				.setMsg(this.getString(R.string.channel_audio_save_config));
		mDialog.setPositiveButton("OK",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						})
				.setNegativeButton("Don't Save",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Leaves through onBackPressed, so this exit also reports
								// RESULT_OK; OK just closes the dialog.
								onBackPressed();
							}
						}).show();
	}

	class ProcessHandler extends Handler {

		WeakReference<FloodLightScheduleActivity> mWeakReference;

		public ProcessHandler(FloodLightScheduleActivity activity) {
			mWeakReference = new WeakReference<FloodLightScheduleActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity has been collected are dropped.
			final FloodLightScheduleActivity activity = mWeakReference.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case 1107:
				activity.waitDialog.dismiss();
				// Repaints even on failure; with no data loaded, resetConfScheduleInfo returns
				// early and the grid is unchanged.
				activity.resetConfScheduleInfo(activity.mCurrChannel,
						activity.floodlightschedule_spinner.getSelectedItemPosition());

				if (msg.arg1 == 0)
					activity.showToast(R.string.msg_refresh_failed);
				break;

			case 1111:
				activity.waitDialog.dismiss();
				if (msg.arg1 > 0) {
					activity.showToast(R.string.msg_save_success);
				} else {
					activity.showToast(R.string.msg_save_failed);
				}
				break;

			}
		}
	}
}
