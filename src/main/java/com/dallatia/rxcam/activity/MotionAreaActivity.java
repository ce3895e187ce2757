/*
 * Lets the user watch one channel's live video and mark which grid cells of the picture take part
 * in motion detection, then writes that grid back to the device. Intent extras choose the device,
 * channel and grid size; refreshView loads the per-channel MotionInfo list from SCDevice, and
 * playVideo starts the stream. Results arrive as messages to ProcessHandler on the UI thread: a
 * started stream draws the grid overlay through refreshRectView, and refresh or save results
 * dismiss the wait dialog and show a toast. The grid is a bitmask array with one bit per cell,
 * passed between motionDataList, the RegionSetting3531 field and the MotionRectView overlay.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.Dialog;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.AlertDialog;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.MotionRectView;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.LiveVideoViewerManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.MotionInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MotionAreaActivity extends AppBaseActivity {
	private static final String TAG = MotionAreaActivity.class.getSimpleName();
	private VideoViewer videoViewer;
	private ButtonIcon cancelBtn;
	private RelativeLayout motionLayout;
	private Button saveBtn;
	private Button refreshBtn;
	private Button clearBtn;
	private Button selectAllBtn;
	private MotionRectView motionRectView;
	private Handler mHandler;
	public SCDevice mScDevice;

	/**
	 * Grid size from the intent; row * col is the number of cells, and a zero in either one skips
	 * the layout resizing in refreshRectView.
	 */
	private int row;
	private int col;
	private long flag;
	private int channel;
	/**
	 * Cell mask with eight cells per element: cell i is bit i % 8 of element i / 8.
	 */
	private int[] RegionSetting3531;
	/**
	 * Records whether mLiveVideoViewerManager is registered with mDataUpdater, so initView and
	 * onResume register only once and onStop can undo it.
	 */
	private boolean isRegister = false;
	private DevicesManager mDevManager;
	private EyeHomeDevice mCurrEyeHomeDevice;
	private LiveVideoViewerManager mLiveVideoViewerManager;

	private DataUpdater mDataUpdater;
	private ArrayList<MotionInfo> motionDataList = new ArrayList<MotionInfo>();

	private Dialog mDialog = null;

	/**
	 * initDevice must run first because refreshView and initView use its handler, device objects
	 * and intent values. refreshView loads motionDataList before initView starts playback, because
	 * the playback success message indexes that list by channel.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.motion_area);

		initDevice();
		refreshView();
		initView();
	}

	/**
	 * Holds the activity only weakly, so queued messages do not keep a finished activity alive;
	 * once it has been collected, messages are ignored.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<MotionAreaActivity> mWeakReference;

		public ProcessHandler(MotionAreaActivity mCountdownVideoView) {
			mWeakReference = new WeakReference<MotionAreaActivity>(
					mCountdownVideoView);
		}

		@Override
		public void handleMessage(Message msg) {
			MotionAreaActivity mCountdownVideoView = mWeakReference.get();
			if (mCountdownVideoView == null) {
				return;
			}
			switch (msg.what) {

			// live playback started
			case 15:
				PlayVideoData unavailableData = (PlayVideoData) msg.obj;
				if (unavailableData != null) {
					mCountdownVideoView
							.processPlayVideoViewSuccessful(unavailableData);
				}
				break;

			// live video unavailable
			case 109:

				PlayVideoData PlayVideoData = (PlayVideoData) msg.obj;
				if (PlayVideoData != null) {
					mCountdownVideoView.videoViewer.draw();
					mCountdownVideoView.videoViewer.getmCountTimer()
							.setVisibility(View.GONE);
				}
				break;

			// device reconnected: restart the stream
			case 1127:
				PlayVideoData videoData = (PlayVideoData) msg.obj;
				// Restarts only for this activity's device, and only when the manager reports
				// state 6 for the open channel; the stream is stopped before it is started again.
				if ((mCountdownVideoView.mCurrEyeHomeDevice.getDvrId() == msg.arg1)
						&& (6 == mCountdownVideoView.mDevManager
								.getDevChnInfoDataCurChnState(
										mCountdownVideoView.mCurrEyeHomeDevice
												.getDvrId(),
										mCountdownVideoView.channel))) {
					mCountdownVideoView.mScDevice.liveStop(
							mCountdownVideoView.mCurrEyeHomeDevice.getDvrId(),
							mCountdownVideoView.channel);
					mCountdownVideoView.playVideo();
				}
				break;

			// motion data refreshed
			case 1102:
				mCountdownVideoView.waitDialog.dismiss();
				// arg1 carries the initConfLiveData status, which is -1 on failure and 1
				// otherwise.
				if (msg.arg1 >= 0) {
					mCountdownVideoView
							.showToast(R.string.msg_refresh_success);
				} else {
					mCountdownVideoView.showToast(R.string.msg_refresh_failed);
				}
				break;

			// motion data saved; arg1 holds the message resource
			case 1111:
				mCountdownVideoView.waitDialog.dismiss();
				mCountdownVideoView.showToast(msg.arg1);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Asks the device to load its motion parameters, then replaces motionDataList with the
	 * device's list. Returns -1 if either step fails. Returns 1 on success, and also when there is
	 * no SCDevice, in which case the old list is kept.
	 */
	private int initConfLiveData() {
		if (mScDevice != null) {
			int ret = mScDevice.initMotionParameter(mCurrEyeHomeDevice
					.getDvrId());
			if (ret < 0) {
				return -1;
			}
			int dvrId = mCurrEyeHomeDevice.getDvrId();
			ArrayList<MotionInfo> list = mScDevice.getMotionDataList(dvrId);
			if (list == null) {
				return -1;
			}
			motionDataList = list;
		}
		return 1;
	}

	/**
	 * The handler is created before anything that receives it. The manager, SCDevice and
	 * DataUpdater are set up only if not already held. Extras are read only when dvrid is nonzero;
	 * otherwise mCurrEyeHomeDevice stays null and refreshView shows the connection-failure toast.
	 */
	private void initDevice() {
		mHandler = new ProcessHandler(this);

		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(this);
			mDevManager.setPlayHandler(mHandler);
		}

		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
			mScDevice.init();
		}

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int dvrId = bundle.getInt("dvrid");
				if (dvrId != 0) {
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrId);
					channel = bundle.getInt("channel");
					flag = bundle.getLong("flag");
					row = bundle.getInt("row");
					col = bundle.getInt("col");
					RegionSetting3531 = bundle.getIntArray("RegionSetting3531");
				}
			}
		}

		mLiveVideoViewerManager = new LiveVideoViewerManager(mHandler);

		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
	}

	private void initView() {
		cancelBtn = (ButtonIcon) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		motionLayout = (RelativeLayout) findViewById(R.id.motionrect_layout);
		videoViewer = (VideoViewer) findViewById(R.id.videoviewer_layout);

		// The observer is registered before the stream is started, and setting isRegister here
		// makes the onResume that follows onCreate skip a second registration and start.
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}

		playVideo();
		videoViewer.loadingRefresh(-1, -1, null, false);
		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLiveDatas();
			}
		});

		refreshBtn = (Button) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView();
				// Reloads from the device, then rebuilds the overlay from the reloaded channel
				// entry, so cells edited but not saved are replaced.
				refreshRectView(motionDataList.get(channel)
						.getRegionSetting3531());
			}
		});

		clearBtn = (Button) findViewById(R.id.clear);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshRectView(getRecData(false));
			}
		});

		selectAllBtn = (Button) findViewById(R.id.SelectAll);
		selectAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshRectView(getRecData(true));
			}
		});
	}

	/**
	 * Starts the stream for the chosen device and channel, passing the flag taken from the intent.
	 */
	private void playVideo() {
		mScDevice.liveStart(mCurrEyeHomeDevice.getDvrId(), channel, 1, flag);
	}

	/**
	 * Runs on message 15; once the stream plays, it hides the countdown and draws the grid from
	 * the channel's stored mask.
	 */
	private void processPlayVideoViewSuccessful(PlayVideoData data) {
		Log.e(TAG, "processPlayVideoViewSuccessful: ==object="
				+ data.getChannel());
		videoViewer.playRefresh(data.getDvrId(), data.getChannel(), null);
		videoViewer.getmCountTimer().setVisibility(View.GONE);
		refreshRectView(motionDataList.get(channel).getRegionSetting3531());
	}

	/**
	 * Sets the bits of cells 0 to row * col - 1 in the channel's stored mask when status is true,
	 * or clears them when it is false, and keeps the array in the RegionSetting3531 field. For an
	 * 18 by 22 grid, 396 bits span elements 0 to 49; cell 10 is bit 2 of element 1, so setting it
	 * ORs in 4. Clearing ANDs with 0, which zeroes the whole element, so each element up to (row *
	 * col - 1) / 8 ends at 0.
	 */
	private int[] getRecData(boolean status) {
		for (int i = 0; i < row * col; i++) {
			int idx = i / 8;
			int bit = i % 8;
			RegionSetting3531 = motionDataList.get(channel)
					.getRegionSetting3531();
			if (status) {
				RegionSetting3531[idx] = ((1 << bit) | RegionSetting3531[idx]);
			} else {
				RegionSetting3531[idx] = ((0 << bit) & RegionSetting3531[idx]);
			}
		}
		return RegionSetting3531;
	}

	private void refreshRectView(int[] RegionSetting3531) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int real_highth = motionLayout.getHeight();
		int real_width = motionLayout.getWidth();

		// Shrinks the layout to a whole multiple of the cell size so every cell is the same size:
		// a height of 500 pixels with 18 rows gives 27-pixel cells and a height of 486.
		if (row != 0 && col != 0) {
			int tmp_h = real_highth / row;
			int tmp_w = real_width / col;

			int tmp_highth = tmp_h * row;
			int tmp_width = tmp_w * col;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) motionLayout
					.getLayoutParams();
			if (params == null) {
				params = new RelativeLayout.LayoutParams(real_width, real_highth);
			}
			params.height = tmp_highth;
			params.width = tmp_width;
			motionLayout.setLayoutParams(params);
		}

		if (motionRectView != null) {// 移除原来的矩形块
			motionLayout.removeView(motionRectView);
		}

		motionRectView = new MotionRectView(getApplicationContext(), real_width,
				real_highth, row, col, RegionSetting3531, false);

		// Half transparency keeps the video visible under the grid.
		motionRectView.setAlpha(0.5f);
		motionLayout.setGravity(android.view.Gravity.CENTER);
		motionLayout.addView(motionRectView);
	}

	private void refreshView() {
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			// initConfLiveData runs on the UI thread; its status is posted as arg1 of message
			// 1102, whose handler dismisses this dialog.
			waitDialog.show();
			int status = initConfLiveData();
			mHandler.sendMessage(mHandler.obtainMessage(
					1102, status, 0));
		} else {
			showToast(R.string.connect_fail);
		}
	}

	/**
	 * Does nothing until both the list and the overlay exist; with no cell selected it only shows
	 * a notice.
	 */
	private synchronized void saveLiveDatas() {
		if (motionDataList == null || motionRectView == null) {
			return;
		}

		if (!motionRectView.isSel()) {
			showAlertDialog();
		} else {
			// The overlay's mask becomes the channel's entry, then the whole list is sent from a
			// background thread. The result's string resource is returned as arg1 of message 1111,
			// so the toast is shown on the UI thread.
			motionDataList.get(channel).setRegionSetting3531(
					motionRectView.RegionSetting3531);
			if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
				waitDialog.show();
				new Thread() {
					@Override
					public void run() {
						if (mScDevice.setMotionParameter(
								mCurrEyeHomeDevice.getDvrId(), motionDataList) > 0) {
							Message msg = mHandler.obtainMessage(
									1111,
									R.string.msg_save_success, 0);
							mHandler.sendMessage(msg);
						} else {
							Message msg = mHandler.obtainMessage(
									1111,
									R.string.msg_save_failed, 0);
							mHandler.sendMessage(msg);
						}
					}
				}.start();
			} else {
				showToast(R.string.connect_fail);
			}
		}
	}

	/**
	 * Reuses a single Dialog, updating its title and message, and shows it only if it is not
	 * already showing.
	 */
	private void showTipDialog(String title, String msg) {
		if (mDialog == null) {
			mDialog = new Dialog(this, title, msg, getString(R.string.bt_cancel),
					getString(R.string.btn_ok));
		} else {
			mDialog.setTitle(title);
			mDialog.setMessage(msg);

		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	/**
	 * Back works like the cancel button and returns RESULT_CANCELED.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
			playVideo();
		}
	}

	/**
	 * Stops the stream and unregisters the observer on every stop; clearing isRegister makes the
	 * next onResume register again and restart playback.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		mScDevice.liveStop(mCurrEyeHomeDevice.getDvrId(), channel);
		mDataUpdater.unRegisterObserver(mLiveVideoViewerManager);
		isRegister = false;

	}

	/**
	 * The OK listener has an empty body, so the dialog only tells the user to select a motion
	 * area.
	 */
	public void showAlertDialog() {
		new AlertDialog(this).builder()
				.setTitle(R.string.title_notice)
				.setMsg(R.string.text_please_select_motion_area)
				.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
