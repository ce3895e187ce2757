/*
 * Plays a live stream from one channel of a device and lets the user edit a grid of
 * motion-detection cells drawn over it, then writes the grid back to the device. The dvr id,
 * channel, stream flag and grid size come from the launching intent's extras. onCreate starts a
 * worker thread that loads LiveFloodLightData through SCDevice, and initView registers the stream
 * observer and starts playback. Worker threads and the stream report to ProcessHandler: 15 and 109
 * draw video, 1102 ends a load, 1111 ends a save, and 1127 may restart the stream. Cells are
 * packed eight per int, and the MotionRectView overlay is rebuilt on every redraw.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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
import com.dallatia.rxcam.viewdata.LiveFloodLightData;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.ref.WeakReference;

public class FloodLightMotionAreaActivity extends AppBaseActivity {
	private static final String TAG = FloodLightMotionAreaActivity.class.getSimpleName();
	private ButtonIcon cancelBtn; // 取消按钮
	private VideoViewer videoViewer; // 视频显示区域
	private MotionRectView motionRectView; // 动做区域
	private RelativeLayout motionLayout; // 动做区域图层
	private LiveFloodLightData liveFloodLightData; // 视频信息数据 中间数据
	private Button saveBtn; // 保存按钮
	private Button refreshBtn; // 刷新按钮
	private Button clearBtn; // 清除按钮
	private Button selectAllBtn; // 全选按钮
	/**
	 * Left at 0 when the extras are missing; refreshRectView skips resizing the layout when either
	 * is 0.
	 */
	private int row; // 动做区域区域小块行
	private int col; // 动做区域区域小块列
	private int channel; // 视频播放通道
	/**
	 * Passed unchanged to liveStart.
	 */
	private long flag; // 启动视频的网络视频播放标志
	/**
	 * Starts as the intent's array and is replaced by the array from liveFloodLightData whenever
	 * getRecData runs.
	 */
	private int[] RegionSetting3531; // 区域设置
	public SCDevice mScDevice; // 网络设备
	private DevicesManager mDevManager; // 本地数据库管理实例
	private EyeHomeDevice mCurrEyeHomeDevice; // 当前设备
	private Handler mHandler; // 消息处理器
	private DataUpdater mDataUpdater; // 视频流数据更新
	private LiveVideoViewerManager mLiveVideoViewerManager; // 视频流数据管理
	/**
	 * Prevents registering twice between initView and onResume; reset in onStop.
	 */
	private boolean isRegister = false; // 视频流管理注册状态
	private com.gc.materialdesign.views.Dialog mDialog = null;

	/**
	 * @Description:构造数组
	 */
	private int[] getRecData(boolean b) {
		// Visits every cell; cell i maps to int j=i/8 and bit l=i%8. For example, 18 rows by 22
		// columns gives 396 cells in ints 0..49, and cell 10 is bit 2 of int 1. With b true each
		// bit is ORed in. With b false, 0x00<<l is 0, so every int touched becomes 0. It writes
		// into the array returned by liveFloodLightData, so that data must be non-null.
		for (int i = 0; i < row * col; i++) {
			int j = i / 8;
			int l = i % 8;

			// 构造数组，每个字节存放8个小方格
			RegionSetting3531 = liveFloodLightData.getRegionSetting3531();
			if (b) {
				RegionSetting3531[j] = 0x01 << l | RegionSetting3531[j];
			} else {
				RegionSetting3531[j] = 0x00 << l & RegionSetting3531[j];
			}

		}
		return RegionSetting3531;
	}

	/**
	 * 函数名称:initConfLiveData 说明: 获取设备当前数据
	 * 
	 * @return 0 失败应该退出或提示错误;1 成功
	 */
	private int initConfLiveData() {
		// Returns 1 when mScDevice is null.
		if (mScDevice != null) {
			int dvrId = 0;
			int resultInit;
			// The init call comes first; a negative result, or no data afterwards, returns 0. This
			// runs on the worker thread started by refreshView.
			resultInit = mScDevice.initLiveFloodLightData(mCurrEyeHomeDevice.getDvrId(), channel);
			if (resultInit < 0) {
				return 0;
			}
			dvrId = mCurrEyeHomeDevice.getDvrId();
			liveFloodLightData = mScDevice.getLiveFloodLightData(dvrId);
			if (liveFloodLightData == null) {
				return 0;
			}
		}
		return 1;
	}

	private void initDevice() {
		// Built before the device manager, viewer manager and worker threads are given it.
		mHandler = new ProcessHandler(FloodLightMotionAreaActivity.this);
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
				// The extras are read only for a nonzero dvr id; otherwise device, channel and
				// grid keep their defaults.
				if (dvrId != 0) {
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrId);
					channel = bundle.getInt("currChannel");
					flag = bundle.getLong("flag");
					row = bundle.getInt("row");
					col = bundle.getInt("col");
					RegionSetting3531 = bundle.getIntArray("RegionSetting3531");
				}
			}
		}

		// The viewer manager posts stream events to mHandler. The shared DataUpdater is attached
		// to SCDevice only when first fetched.
		mLiveVideoViewerManager = new LiveVideoViewerManager(mHandler);
		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
	}

	/**
	 * @Description:初始化界面控件
	 * 
	 */
	private void initView() {
		cancelBtn = (ButtonIcon) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});

		motionLayout = (RelativeLayout) findViewById(R.id.motionrect_layout);
		videoViewer = (VideoViewer) findViewById(R.id.videoviewer_layout);

		// Registered before playVideo so the first frames reach the viewer manager.
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}

		playVideo();
		videoViewer.loadingRefresh(-1, -1, null, false);

		saveBtn = (Button) findViewById(R.id.save);
		saveBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveLiveDatas();
			}

		});

		refreshBtn = (Button) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// refreshView loads on another thread, so this immediate redraw uses the data held
				// now. The 1102 message redraws again after the load.
				refreshView();
				if (liveFloodLightData != null) {
					refreshRectView(liveFloodLightData.getRegionSetting3531());
				}
			}
		});

		clearBtn = (Button) findViewById(R.id.clear);
		clearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (liveFloodLightData == null) {
					return;
				}
				// Every grid int becomes 0.
				int[] RecData = getRecData(false);

				refreshRectView(RecData);
			}
		});

		selectAllBtn = (Button) findViewById(R.id.SelectAll);
		selectAllBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (liveFloodLightData == null) {
					return;
				}
				int[] RecAllData = getRecData(true);

				refreshRectView(RecAllData);
			}
		});

	}

	/**
	 * @Description:播放视频
	 * 
	 */
	private void playVideo() {
		mScDevice.liveStart(mCurrEyeHomeDevice.getDvrId(), channel, 1, flag);
	}

	// 播放视频成功
	private void processPlayVideoViewSuccessful(PlayVideoData object) {
		Log.e(TAG, "processPlayVideoViewSuccessful: ==object=" + object.getChannel());
		videoViewer.playRefresh(object.getDvrId(), object.getChannel(), null);
		videoViewer.getmCountTimer().setVisibility(View.GONE);

		if (liveFloodLightData != null) {
			refreshRectView(liveFloodLightData.getRegionSetting3531());
		}
	}

	/**
	 * @Description:移动区域图层
	 * 
	 */
	private void refreshRectView(int[] RegionSetting3531) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// 这里移动区域图层
		int h = motionLayout.getHeight();
		int w = motionLayout.getWidth();
		// Snaps the layout to whole cells. For example, h=725 and row=18 give rowHeight 40 and a
		// height of 720; w=1000 and col=22 give colWidth 45 and a width of 990.
		if (row != 0 && col != 0) {
			int rowHeight = h / row;
			int colWidth = w / col;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) motionLayout.getLayoutParams();

			if (params == null) {
				params = new RelativeLayout.LayoutParams(w, h);
			}
			params.height = row * rowHeight;
			params.width = col * colWidth;
			motionLayout.setLayoutParams(params);
		}
		if (motionRectView != null) {
			// The old overlay is removed so only one grid is stacked on the video.
			motionLayout.removeView(motionRectView);
		}

		// The overlay receives the grid array, and saveLiveDatas later reads the edited grid back
		// from motionRectView.RegionSetting3531.
		motionRectView = new MotionRectView(getApplicationContext(), w, h, row, col, RegionSetting3531, true);

		motionRectView.setAlpha(0.5f);
		motionLayout.setGravity(Gravity.CENTER);
		motionLayout.addView(motionRectView);

	}

	/**
	 * @Description: 获取服务器的数据重新显示
	 * 
	 */
	private void refreshView() {
		// The load is started only for a logged-in device.
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			waitDialog.show();
			// The data is loaded on a worker thread. The result is then posted as
			// a message, so the dialog is dismissed and the toast is shown through the handler.
			new Thread() {
				@Override
				public void run() {
					int result = initConfLiveData();
					mHandler.sendMessage(mHandler.obtainMessage(1102, result, 0));
				}
			}.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	/**
	 * @Description: 保存数据到服务器
	 * 
	 */
	private synchronized void saveLiveDatas() {
		if (liveFloodLightData == null) {
			return;
		}

		if (motionRectView != null) {
			// The grid edited in the overlay is copied into the data before it is sent.
			liveFloodLightData.setRegionSetting3531(motionRectView.RegionSetting3531);
		}

		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			waitDialog.show();
			new Thread() {
				@Override
				public void run() {
					int dvrid = mCurrEyeHomeDevice.getDvrId();
					// A result above 0 counts as saved. Message 1111 carries the string id in
					// arg1, and the handler shows it as a toast.
					if (mScDevice.setLiveFloodLightData(dvrid, liveFloodLightData) > 0) {
						Message msg = mHandler.obtainMessage(1111, R.string.msg_save_success, 0);
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(1111, R.string.msg_save_failed, 0);
						mHandler.sendMessage(msg);
					}
				}
			}.start();

		} else {
			showToast(R.string.connect_fail);
		}
	}

	/**
	 * @Description:提示框
	 */
	private void showTipDialog(String title, String msg) {
		// One dialog is reused, with its title and message replaced on later calls.
		if (mDialog == null) {
			mDialog = new Dialog(FloodLightMotionAreaActivity.this, title, msg, getString(R.string.bt_cancel), getString(R.string.btn_ok));
		} else {
			mDialog.setTitle(title);
			mDialog.setMessage(msg);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK, the same as the cancel button.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.motion_area);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initDevice();
		// Loading of the device data starts before initView builds the buttons. The refresh button handler
		// reads liveFloodLightData directly.
		refreshView();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume initView has already registered, so nothing happens. After onStop
		// has cleared the flag, the observer is registered again and playback restarts.
		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
			playVideo();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Stops the stream and detaches the observer, so onResume has to start both again.
		mScDevice.liveStop(mCurrEyeHomeDevice.getDvrId(), channel);

		mDataUpdater.unRegisterObserver(mLiveVideoViewerManager);
		isRegister = false;
	}

	public void showAlertDialog() {
		new AlertDialog(this).builder().setTitle(R.string.title_notice).setMsg(R.string.text_please_select_motion_area)
				.setPositiveButton(R.string.btn_ok, new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * @Description:主消息句柄
	 */
	static class ProcessHandler extends Handler {

		/**
		 * Lets the activity be collected, after which messages are ignored.
		 */
		WeakReference<FloodLightMotionAreaActivity> mWeakReference;

		public ProcessHandler(FloodLightMotionAreaActivity activity) {
			mWeakReference = new WeakReference<FloodLightMotionAreaActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			FloodLightMotionAreaActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 15: // 开始播放视频
				PlayVideoData videoData = (PlayVideoData) msg.obj;
				if (videoData != null) {
					activity.processPlayVideoViewSuccessful(videoData);
				}
				break;

			case 109: // 数据流
				videoData = (PlayVideoData) msg.obj;
				if (videoData != null) {
					activity.videoViewer.draw();
					activity.videoViewer.getmCountTimer().setVisibility(View.GONE);
				}

				break;
			case 1127:
				videoData = (PlayVideoData) msg.obj;
				// arg1 must match this device's dvr id. The stream is stopped and restarted only
				// when the device manager reports state 6 for this channel.
				if (activity.mCurrEyeHomeDevice.getDvrId() == msg.arg1) {
					if (activity.mDevManager.getDevChnInfoDataCurChnState(activity.mCurrEyeHomeDevice.getDvrId(), activity.channel) == 6) {
						activity.mScDevice.liveStop(activity.mCurrEyeHomeDevice.getDvrId(), activity.channel);
						activity.playVideo();
					}
				}
				break;
			case 1102:
				// arg1 holds the initConfLiveData result, where 1 means loaded and 0 means failed.
				activity.waitDialog.dismiss();
				if (msg.arg1 <= 0) {
					activity.showToast(R.string.msg_refresh_failed);
				} else {
					activity.showToast(R.string.msg_refresh_success);
					// Redrawn only once the layout has been measured, because refreshRectView
					// divides the measured size into cells.
					if (activity.motionLayout.getHeight() > 0 && activity.liveFloodLightData != null) {
						activity.refreshRectView(activity.liveFloodLightData.getRegionSetting3531());
					}
				}
				break;
			case 1111: // 回到主线程提示保存结果
				activity.waitDialog.dismiss();
				activity.showToast(msg.arg1);
				break;
			}
		}

	}

}
