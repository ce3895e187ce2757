/*
 * Shows a live video preview of one device channel beside a PIR sensitivity slider, and lets the
 * user save the slider value back to the device. onCreate reads the device id, channel and name
 * from the intent, starts the live stream and binds the GL preview. It then starts a thread that
 * polls the device's PIR state once a second. Each poll posts messages to ProcessHandler on the UI
 * thread: the first good reply fills the slider, and the PIR flag switches a blinking motion icon
 * on or off. Saving runs on its own thread and reports back through the same handler, and
 * onDestroy ends the poll loop through the exit flag.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.gc.materialdesign.views.Slider;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.DataUpdater;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.OpenGLSurfaceView;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.mediamanager.LiveVideoViewerManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.viewdata.MotionInfo;
import com.dallatia.rxcam.viewdata.PirMotionInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LivePirActivity extends AppBaseActivity {

	private final static String TAG = LivePirActivity.class.getSimpleName();
	private VideoViewer videoViewer;
	private OpenGLSurfaceView mGLView = null;// 预览片

	private PirMotionInfo liveChannelData;
	private EyeHomeDevice mCurrEyeHomeDevice;

	private int channel = -1;
	private int dvrid = -1;
	private String channelName;

	public SCDevice mScDevice;

	private DataUpdater mDataUpdater;
	private LiveVideoViewerManager mLiveVideoViewerManager;
	private Handler mHandler;
	private DevicesManager mDevManager;
	private ArrayList<MotionInfo> motionDataList = new ArrayList<>();
	private Thread mThread;
	/**
	 * Set in onDestroy to end the poll loop in refreshView; volatile because the poll thread reads
	 * it.
	 */
	private volatile boolean exit = false;
	private Slider lightSpeexBar;
	/**
	 * lightSpeed mirrors the slider; lightSpeedSetValue is the value saveLiveDatas writes to the
	 * device.
	 */
	private int lightSpeed = 0;
	private int lightSpeedSetValue = 0;
	private int distance;
	private TextView distanceValue;
	private boolean gotoSave = false;
	private TextView seekTextView;
	private ImageView image;
	private Animation animationIn;
	private Animation animationOut;
	/**
	 * True until the first 1102 message reaches the handler. Only that message loads the device
	 * value into the slider through resetLive, so later polls leave the user's slider position
	 * alone.
	 */
	private volatile boolean isFirstIn = true;

	/**
	 * Creates the UI-thread handler and the live viewer manager that posts to it, then reads the
	 * target from the intent. A devid of 0, which getInt also returns when the key is absent,
	 * leaves mCurrEyeHomeDevice null and channel at -1, so later steps treat the device as not
	 * connected.
	 */
	private void initDevice() {
		mHandler = new ProcessHandler(this);
		if (mDevManager == null) {
			mDevManager = DevicesManager.getInstance(this);
		}
		if (mScDevice == null) {
			mScDevice = SCDevice.getInstance();
		}
		if (mDataUpdater == null) {
			mDataUpdater = DataUpdater.getInstance();
			mScDevice.setDataUpdater(mDataUpdater);
		}
		mLiveVideoViewerManager = new LiveVideoViewerManager(mHandler);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				dvrid = extras.getInt("devid");
				if (dvrid != 0) {
					mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDvrID(dvrid);
					channel = extras.getInt("channel");
					channelName = extras.getString("channelName");
				}
			}
		}
	}

	private void initView() {
		lightSpeexBar = (Slider) findViewById(R.id.lightseek);
		seekTextView = (TextView) findViewById(R.id.seek_text);
		videoViewer = (VideoViewer) findViewById(R.id.videoview);
		
		mGLView = (OpenGLSurfaceView) findViewById(R.id.video_view); // 铺满屏
		mGLView.setVisibility(View.GONE);
		
		image = (ImageView) findViewById(R.id.image);
		distanceValue = (TextView) findViewById(R.id.distancevalue);
		seekTextView.setVisibility(View.GONE);
		lightSpeexBar.setOnValueChangedListener(new Slider.OnValueChangedListener() {

			@Override
			public void onValueChanged(int value) {
				// Moving the slider only changes local values and the percentage label; nothing
				// reaches the device until saveLiveDatas runs.
				lightSpeed = value;
				lightSpeedSetValue = value;
				int distanceMeter = caculateDistanceMeter(value);		
				int distanceInch = caculateDistanceInch(caculateDistanceMeter(value));			
				Log.e(TAG, "onValueChanged: ====value=" + value);
				distanceValue.setText(value + "%");
				gotoSave = false;
			}
		});

		if (!isRegister) {
			mDataUpdater.registerObserver(mLiveVideoViewerManager);
			isRegister = true;
		}
		if (mCurrEyeHomeDevice != null) {
			mScDevice.liveStart(mCurrEyeHomeDevice.getDvrId(), channel, 1, -1);
		}
		mDataUpdater.registerObserver(mLiveVideoViewerManager);
		setGLSurfaceView(dvrid, channel, true); // 视频码流

		videoViewer.loadingRefresh(-1, -1, null, false); // 刷新
		animationIn = getAlphaAnimationIn();
		animationOut = getAlphaAnimationOut();
		// The two listeners chain the fades, each starting the other when it ends, so once started
		// the icon blinks in 500 ms steps until clearAnimation is called.
		animationOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				image.startAnimation(animationIn);
			}
		});
		animationIn.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				image.startAnimation(animationOut);
			}
		});
	}

	/**
	 * Handles message 15 by refreshing the viewer for the stream's device and channel and hiding
	 * its count timer.
	 */
	private void processPlayVideoViewSuccessful(PlayVideoData playVideoData) {
		videoViewer.playRefresh(playVideoData.getDvrId(), playVideoData.getChannel(), null);
		videoViewer.getmCountTimer().setVisibility(View.GONE);
	}

	/**
	 * Starts the poll thread only when the device is known and logged in; otherwise shows a
	 * connection-failure toast. Each pass loads PIR data and posts 1102, then posts 1155 if the
	 * PIR flag is 1 and 1156 otherwise, and sleeps one second. An interrupt is only logged and the
	 * loop continues, so the exit flag is the only way out.
	 */
	private void refreshView() {
		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			Log.e(TAG, "=========>> exit: " + exit);
			mThread = new Thread() {

				public void run() {
					while (true) {
						try {
							if (exit) {
								break;
							} else {
								int status;
								status = initConfLiveData();
								Log.e("hdw", "===========initConfLiveData=======");

								Message msg = mHandler.obtainMessage(1102, status, 0);
								mHandler.sendMessage(msg);
								if (liveChannelData != null && liveChannelData.getPIRFlag() == 1) {
									Message message = mHandler.obtainMessage(1155, status, 0);
									mHandler.sendMessage(message);
								}else {
									Message message = mHandler.obtainMessage(1156, status, 0);
									mHandler.sendMessage(message);
								}
								sleep(1000);
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				};

			};
			mThread.start();
		} else {
			showToast(R.string.connect_fail);
		}
		// Shows whatever distance holds now; the poll thread updates distance at the same time,
		// and resetLive sets the label again on the first reply.
		distanceValue.setText(distance + "%");
	}

	/**
	 * @description 读取查看配置数据
	 */
	private int initConfLiveData() {
		// Returns 0 when the device read fails or gives no PIR object, and 1 otherwise. It also
		// returns 1 when no device or SC device is set.
		int status = 0;
		if (mScDevice != null && mCurrEyeHomeDevice != null) {
			status = mScDevice.initLivePir(mCurrEyeHomeDevice.getDvrId(), channel);
			if (status < 0) {// 获取数据失败
				return 0;
			}
			int devID = mCurrEyeHomeDevice.getDvrId();
			// Runs on the poll thread and replaces liveChannelData and motionDataList, which the
			// UI thread later reads in the handler, resetLive and the save thread.
			liveChannelData = mScDevice.getLivePir(devID);
			motionDataList = mScDevice.getMotionDataList(devID);
			// Distance is copied only for a channel index inside the list, so a channel of -1, or
			// one past the end, keeps the previous value.
			if (channel >= 0 && channel < motionDataList.size()) {
				distance = motionDataList.get(channel).getDistance();
			}
			if (liveChannelData == null) { // 获取对象为空
				return 0;
			}
			return 1;
		} else {
			return 1;
		}
	}

	/**
	 * @description 显示控件状态信息
	 */

	private void resetLive() {

		// Copies this channel's stored distance into the slider and label; called only from the
		// first 1102 message.
		if (liveChannelData == null) {
			return;
		}
		lightSpeed = motionDataList.get(channel).getDistance();
		if (isFirstIn) {
			lightSpeedSetValue = motionDataList.get(channel).getDistance();
		}
		lightSpeexBar.setValue(lightSpeed);
		Log.e(TAG, "===========>> lightSpeed: " + lightSpeed);
		int meter = caculateDistanceMeter(lightSpeed);
		String distanceMeter = meter + "m";
		String distanceInch = caculateDistanceInch(meter) + "ft";
		distanceValue.setText(lightSpeed + "%");
	}
	
	private int caculateDistanceMeter(int value){
		// Maps a 0..100 slider value to 2..9 metres, rounding half up: 0 gives (int)2.5 = 2, 50
		// gives (int)6.0 = 6, and 100 gives (int)9.5 = 9.
		int meter = (int) (2 + value * 7.0/100 + 0.5);
		return meter;
	}

	private int caculateDistanceInch(int meter){
		// Multiplies by 3.2808399, the feet in one metre, and truncates: 6 gives 19.68, so 19.
		// resetLive labels the result "ft".
		int inch = (int) (meter * 3.2808399 );
		return inch;
	}
	
	/**
	 * @description 保存修改单通道浏览数据
	 */
	private synchronized void saveLiveDatas() {

		// Does nothing until a poll has loaded liveChannelData, since motionDataList comes from
		// the same poll.
		if (liveChannelData == null) {
			return;
		}

		if (mCurrEyeHomeDevice != null && mCurrEyeHomeDevice.isLogined()) {
			// The wait dialog stays up until the save thread's 1111 reply dismisses it.
			waitDialog.show();
			Thread saveThread = new Thread() {
				public void run() {
					// Writes the chosen value into this channel's entry and sends the whole list,
					// so the other channels go back with the values last read from the device.
					motionDataList.get(channel).setDistance(lightSpeedSetValue);

					int result = mScDevice.setMotionParameter(mCurrEyeHomeDevice.getDvrId(), motionDataList);
					// A positive result counts as success. Zero or a negative result picks the
					// failure string, which travels as arg1 for the handler's toast.
					if (result > 0) {
						Message msg = mHandler.obtainMessage(1111, R.string.msg_save_success, 0);
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage(1111, R.string.msg_save_failed, 0);
						mHandler.sendMessage(msg);
					}
				}

			};
			saveThread.start();
		} else {
			showToast(R.string.connect_fail);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger lift anywhere in the window, saves once if gotoSave is set and then clears
		// it. Every event still goes on to normal dispatch.
		switch (ev.getAction()) {

		case MotionEvent.ACTION_UP:
			if (gotoSave) {
				saveLiveDatas();
				gotoSave = false;
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(ev);

	}

	/**
	 * Holds the activity only weakly so queued messages do not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<LivePirActivity> mWeakReference;

		public ProcessHandler(LivePirActivity livePirActivity) {
			mWeakReference = new WeakReference<LivePirActivity>(livePirActivity);
		}

		public void handleMessage(Message msg) {
			LivePirActivity activity = mWeakReference.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case 1102:
				activity.waitDialog.dismiss();
				if (activity.liveChannelData != null) {
					// A test-enable flag of 0 from the device closes the screen with
					// RESULT_CANCELED.
					if (activity.liveChannelData.getPIRTestEnable() == 0) {
						activity.setResult(RESULT_CANCELED);
						activity.finish();
						return;
					}
					Log.e(TAG, "==============>> first: " + activity.isFirstIn);
					if (activity.isFirstIn) {
						activity.resetLive();
						activity.isFirstIn = false;
					}
				}

				break;
			case 1111:
				activity.waitDialog.dismiss();
				activity.showToast(msg.arg1);
				break;
			// 1155 arrives on every poll while the PIR flag is 1, so startAnimation restarts the
			// blink each second.
			case 1155:
				activity.startAnimation();
				break;
			case 1156:
				activity.stopAnimation();
				break;
			case 15:
				PlayVideoData playVideoData = (PlayVideoData) msg.obj;
				if (playVideoData != null) {
					activity.processPlayVideoViewSuccessful(playVideoData);
				}
				break;
			// Redraws the viewer for a frame message that carries play data, and hides the count
			// timer.
			case 109:
				PlayVideoData playvideo = (PlayVideoData) msg.obj;
				if (playvideo != null) {
					activity.videoViewer.draw();
					activity.videoViewer.getmCountTimer().setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * @description 设置预览片
	 * @param devID
	 * @param chlID
	 * @param clearFlag
	 */
	private void setGLSurfaceView(int devID, int chlID, boolean clearFlag) {
		// Makes the preview visible again after initView hid it, and binds it to the device and
		// channel it should render.
		if (mGLView != null) {
			mGLView.setVisibility(View.VISIBLE);
			mGLView.setClearFlag(clearFlag);
			mGLView.setRenderDevice(devID, chlID);
		}
	}

	private void setHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.preview_head);
		// The left header button cancels with RESULT_CANCELED; the right one saves the current
		// slider value straight away.
		mHead.setTitle(R.string.undo, channelName, getString(R.string.bt_save));

		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveLiveDatas();
			}
		});
		
	}

	/**
	 * Swaps in the moving icon and starts the fades. The second startAnimation replaces the first
	 * on the view, so the blink starts with the transparent-to-opaque fade and then alternates
	 * through the listeners.
	 */
	private void startAnimation(){
		image.clearAnimation();
		image.setImageDrawable(getDrawable(R.drawable.ic_pir_move));
		image.startAnimation(animationIn);
		image.startAnimation(animationOut);
	}
	
	/**
	 * Shows the still icon and removes the running fade.
	 */
	private void stopAnimation(){
		image.setImageDrawable(getDrawable(R.drawable.ic_pir_people));
		image.clearAnimation();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.pirlayout);
		initDevice();
		initView();
		this.setHeadListener();
		isFirstIn = true;
		refreshView();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		stopAnimation();
		liveChannelData = null;
		mGLView = null;
		mDataUpdater.unRegisterObserver(mLiveVideoViewerManager);
		// The poll loop only checks exit at the top of each pass, so the thread can keep running
		// for up to about a second after this.
		exit = true;
		isFirstIn = false;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		// Resumes the GL surface and rebinds it to the channel each time the activity returns to
		// the foreground.
		mGLView.onResume();
		mGLView.setClearFlag(true);
		mGLView.setRenderDevice(dvrid, channel);
		super.onResume();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Live streaming is started in initView, stopped in onStop and started again in
		// onRestart.
		if (mCurrEyeHomeDevice != null) {
			mScDevice.liveStop(mCurrEyeHomeDevice.getDvrId(), channel);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mCurrEyeHomeDevice != null) {
			mScDevice.liveStart(mCurrEyeHomeDevice.getDvrId(), channel, 1, -1);
		}
	}

	
	/**
	 * 不透明变到透明
	 */
	public Animation getAlphaAnimationIn() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(500);
		return alphaAnimation;
	}

	/**
	 * 透明变到不透明
	 */
	public Animation getAlphaAnimationOut() {
		/*
		 * 参数fromAlpha - Starting opacity 参数toAlpha - Ending opacity
		 */
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		/* 参数DecelerateInterpolator - 说明该动画在开始时是最快的，而后便慢下来 */
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		/*
		 * 参数int duration - the number of milliseconds this animation should
		 * last
		 */
		alphaAnimation.setDuration(500);
		return alphaAnimation;
	}
}
