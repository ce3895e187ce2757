/*
 * Builds one video tile: it inflates the layout, hides the GL surface and most buttons, and leaves
 * the plus button showing. Callers then drive it through state methods: loadingRefresh adds a
 * progress view, playRefresh and draw reveal the OpenGLSurfaceView, and the stopRefresh variants
 * hide the surface and choose which buttons remain. These methods share the isPause flag with
 * setGLSurfaceView so that onResume and onPause calls on the surface alternate. They also share
 * the progress view, hosted in showLivePlusLayout on phones and in videoSelectBg when
 * AppUtil.isTable is set.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.autotextview.FitTextView;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.util.AppUtil;

public class VideoViewer extends LinearLayout {

	private static final String TAG = VideoViewer.class.getSimpleName();
	private OpenGLSurfaceView mGLView = null;
	/**
	 * Stays MATCH_PARENT; applied when setBgWidthHeight is not in single mode.
	 */
	private LinearLayout.LayoutParams inLayoutParam = null;
	/**
	 * Mutated by setBgWidthHeight in single mode, so its width and height are whatever the last
	 * single-mode call set.
	 */
	private LinearLayout.LayoutParams outLayoutParam = null;
	private LinearLayout showLivePlusLayout = null;
	private ButtonIcon mLivePlusImageBtn;
	private ButtonIcon mLiveRefreshBtn;
	private ButtonIcon mShowAlarmBtn;
	private ButtonIcon mShowLightBtn;
	private ButtonIcon mLivePreStart;
	private ImageView video_thumbnails_iv;
	private ButtonIcon mLivePairBtn;
	private CustomCountDownTimer mCountDownTimer;
	private FitTextView mCountTimer;
	private String mStreamType = "";
	private String mChannlInfo = "";
	private ViewGroup.LayoutParams loadingProgressBarLayoutParam = null;
	/**
	 * Inflated without a parent so addProgress can attach it to either host.
	 */
	private LinearLayout loadingProgressBar = null;
	private LinearLayout viewBackgroundLayout = null;
	private CustomLinearLayout videoSelectBg;
	/**
	 * Set by addProgress and cleared by removeProgress, so it mirrors whether the progress view is
	 * attached.
	 */
	private boolean isShowProgressBar = false;

	private Context mContext = null;
	/**
	 * True when onPause was the last lifecycle call made here; every onPause or onResume is
	 * guarded by it so neither repeats.
	 */
	private boolean isPause = false;

	public VideoViewer(Context context) {
		this(context, null);
	}

	public VideoViewer(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		// Attaching to this layout makes it the parent of the inflated views, which is what lets
		// the findViewById calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.videoviewer, this, true);
		outLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		inLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		videoSelectBg = (CustomLinearLayout) findViewById(R.id.video_select_bg);

		mGLView = (OpenGLSurfaceView) findViewById(R.id.video_view);
		mGLView.setAlpha(1.0f);
		// Hidden until a refresh or draw call makes it visible.
		mGLView.setVisibility(View.GONE);

		mLiveRefreshBtn = (ButtonIcon) findViewById(R.id.live_refresh_btn);
		mShowLightBtn = (ButtonIcon) findViewById(R.id.live_light_btn);
		mShowAlarmBtn = (ButtonIcon) findViewById(R.id.live_alarm_btn);
		mCountTimer = (FitTextView) findViewById(R.id.count_timer);
		mLivePairBtn = (ButtonIcon) findViewById(R.id.live_pair_btn);
		mLivePairBtn.setVisibility(View.GONE);
		mLivePreStart = (ButtonIcon) findViewById(R.id.live_prestart_btn);
		mLivePreStart.setVisibility(View.GONE);
		video_thumbnails_iv = (ImageView) findViewById(R.id.video_thumbnails_iv);
		video_thumbnails_iv.setVisibility(View.GONE);



		mCountDownTimer = new CustomCountDownTimer(mContext, 600000 + 100);
		mCountDownTimer.setCountDownText(mCountTimer);

		mLivePlusImageBtn = (ButtonIcon) findViewById(R.id.live_plus_btn);

		showLivePlusLayout = (LinearLayout) findViewById(R.id.show_live_plus_btn);

		loadingProgressBar = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.progress,
						null);


		showLivePlusLayout.setVisibility(View.VISIBLE);

		mLivePlusImageBtn.setVisibility(View.VISIBLE);

		mLiveRefreshBtn.setVisibility(View.GONE);
		mShowLightBtn.setVisibility(View.GONE);
		mShowAlarmBtn.setVisibility(View.GONE);
	}

	private void addProgress() {
		// The getParent check makes repeat calls harmless; Android throws if a view that already
		// has a parent is added again.
		if (loadingProgressBar != null
				&& loadingProgressBar.getParent() == null) {

			if (!AppUtil.isTable) {
				showLivePlusLayout.addView(loadingProgressBar);
			} else {
				videoSelectBg.addView(loadingProgressBar,
						loadingProgressBarLayoutParam);
			}

			isShowProgressBar = true;
		}
	}

	private void removeProgress() {
		// Only detaches when attached, so calling it in any state is allowed.
		if (loadingProgressBar != null
				&& loadingProgressBar.getParent() != null) {
			if (!AppUtil.isTable) {
				showLivePlusLayout.removeView(loadingProgressBar);
			} else {
				videoSelectBg.removeView(loadingProgressBar);
			}
			isShowProgressBar = false;
		}
	}

	/**
	 * Shows and, if needed, resumes the surface before setting the clear flag and render size;
	 * each public caller pauses it again afterwards.
	 */
	private void setGLSurfaceView(int width, int height, boolean isClear) {
		if (mGLView != null) {
			mGLView.setVisibility(View.VISIBLE);
			if (isPause) {
				isPause = false;
				mGLView.onResume();
			}
			mGLView.setClearFlag(isClear);
			mGLView.setRenderDevice(width, height);
		}
	}

	/**
	 * 开始绘制
	 */
	public void draw() {
		// Drops the loading indicator before the frame is drawn, and resumes the surface that a
		// refresh call left paused.
		videoSelectBg.setBGColor(false);
		removeProgress();
		if (mGLView != null) {
			mGLView.setVisibility(View.VISIBLE);
			if (isPause) {
				isPause = false;
				mGLView.onResume();
			}
			mGLView.DrawFrame();
		}
	}

	public OpenGLSurfaceView getGLView() {
		return mGLView;
	}

	public LinearLayout getShowLivePlusLayout() {
		return showLivePlusLayout;
	}

	public CountDownTimer getmCountDownTimer() {
		return mCountDownTimer;
	}

	public FitTextView getmCountTimer() {
		return mCountTimer;
	}

	public ButtonIcon getmLivePairBtn() {
		return mLivePairBtn;
	}

	public ButtonIcon getmLivePlusImageBtn() {
		return mLivePlusImageBtn;
	}

	public ButtonIcon getmLivePreStart() {
		return mLivePreStart;
	}

	public ButtonIcon getmLiveRefreshBtn() {
		return mLiveRefreshBtn;
	}

	public ButtonIcon getmShowAlarmBtn() {
		return mShowAlarmBtn;
	}

	public ButtonIcon getmShowLightBtn() {
		return mShowLightBtn;
	}

	public boolean isShowProgressBar() {
		return isShowProgressBar;
	}

	public void loadingRefresh(int width, int height, String channlInfo,
			boolean isExpand) {
		Log.e(TAG, "=======>> loadingRefresh");

		videoSelectBg.setBGColor(false);
		// Non-single mode, so the zero sizes are ignored and MATCH_PARENT params are applied.
		setBgWidthHeight(0, 0, false);

		mLivePreStart.setVisibility(GONE);
		mLivePairBtn.setVisibility(GONE);
		video_thumbnails_iv.setVisibility(GONE);

		if (!AppUtil.isTable) {
			mLiveRefreshBtn.setVisibility(View.GONE);
			mLivePlusImageBtn.setVisibility(View.GONE);

			showLivePlusLayout.setVisibility(View.VISIBLE);

			mCountTimer.setText("");
		} else {
			mLiveRefreshBtn.setVisibility(View.GONE);
			mCountTimer.setText("");
			mCountTimer.setVisibility(View.GONE);
		}

		// A value of -1 for either dimension skips resizing, and also skips the resume inside
		// setGLSurfaceView.
		if (width != -1 && height != -1) {
			setGLSurfaceView(width, height, true);
		}

		// Example: after playRefresh, isPause is true; setGLSurfaceView resumes the surface and
		// clears the flag, then this block pauses again, so the flag ends true.
		if (!isPause) {
			isPause = true;
			mGLView.onPause();
		}
		
		// When expanded, the paused surface stays visible instead of hidden.
		if (isExpand) {
			mGLView.setVisibility(View.VISIBLE);

		} else {
			mGLView.setVisibility(View.GONE);
		}
		// Attached last, after the buttons are hidden, so the progress view is the visible state.
		addProgress();
	}

	/**
	 * Enters the playing state: hides the plus layout on phones, shows the timer, and sizes the
	 * surface without clearing it. It then leaves the surface paused until draw resumes it.
	 */
	public void playRefresh(int width, int height,String channlInfo) {
		Log.e(TAG, height + "   =======>> playRefresh");

		videoSelectBg.setBGColor(false);
		video_thumbnails_iv.setVisibility(GONE);

		if (!AppUtil.isTable) {
			showLivePlusLayout.setVisibility(View.GONE);

			if (!"cortexview".equals("iuvsplus")) {
				mCountTimer.setVisibility(View.VISIBLE);
			}
			
		} else {
			if (!"cortexview".equals("iuvsplus")) {
				mCountTimer.setVisibility(View.VISIBLE);
			}
			
			mLiveRefreshBtn.setVisibility(View.GONE);
			mLivePreStart.setVisibility(GONE);
			mLivePairBtn.setVisibility(GONE);
		}

		if (width != -1 && height != -1) {
			setGLSurfaceView(width, height, false);
		}

		if (!isPause) {
			isPause = true;
			mGLView.onPause();
		}
		mGLView.setVisibility(View.VISIBLE);
		// The progress view from loadingRefresh is removed once playing is set up.
		removeProgress();
	}

	public void setBgColor(boolean selectBg) {
		// Inverted: selectBg true passes false to setSelect.
		if (selectBg) {
			videoSelectBg.setSelect(false);
		} else {
			videoSelectBg.setSelect(true);
		}
	}

	/**
	 * The target is videoSelectBg on phones and viewBackgroundLayout on tablets.
	 */
	public void setBgWidthHeight(int width, int height, boolean isSingleMode) {
		if (isSingleMode) {
			outLayoutParam.width = width;
			outLayoutParam.height = height;

			if (!AppUtil.isTable) {
				videoSelectBg.setLayoutParams(outLayoutParam);
			} else {
				viewBackgroundLayout.setLayoutParams(outLayoutParam);
			}
		} else {
			if (!AppUtil.isTable) {
				videoSelectBg.setLayoutParams(inLayoutParam);
			} else {
				viewBackgroundLayout.setLayoutParams(inLayoutParam);
			}
		}
	}

	/**
	 * The replacement is not bound to mCountTimer here, unlike the timer built in the constructor.
	 */
	public void setmCountDownTimer(CustomCountDownTimer mCountDownTimer) {
		this.mCountDownTimer = mCountDownTimer;
	}

	/**
	 * Idle state: sizes and clears the surface if dimensions are given, then removes progress and
	 * pauses. It hides every button, the timer and the thumbnail, then shows the plus layout and
	 * button on phones only.
	 */
	public void stopRefresh(int width, int height) {
		Log.e(TAG, "=======>> stopRefresh2");

		videoSelectBg.setBGColor(false);

		if (width != -1 && height != -1) {
			setGLSurfaceView(width, height, true);
		}

		removeProgress();

		if (!isPause) {
			isPause = true;
			mGLView.onPause();
		}
		mGLView.setVisibility(View.GONE);
		mLiveRefreshBtn.setVisibility(View.GONE);
		mCountTimer.setVisibility(View.GONE);
		mShowAlarmBtn.setVisibility(View.GONE);
		mShowLightBtn.setVisibility(View.GONE);
		video_thumbnails_iv.setVisibility(GONE);
		mLivePairBtn.setVisibility(GONE);
		mLivePreStart.setVisibility(GONE);

		if (!AppUtil.isTable) {
			showLivePlusLayout.setVisibility(View.VISIBLE);
			mLivePlusImageBtn.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same surface handling as the two-argument form, but isExpand picks the remaining button:
	 * refresh when expanded, otherwise plus on phones only.
	 */
	public void stopRefresh(int width,int height,boolean isExpand){
		Log.e(TAG, "=======>> stopRefresh33");

		videoSelectBg.setBGColor(false);

		if (width != -1 && height != -1) {
			setGLSurfaceView(width, height, true);
		}

		removeProgress();

		if (!isPause) {
			isPause = true;
			mGLView.onPause();
		}
		mGLView.setVisibility(View.GONE);
		mShowAlarmBtn.setVisibility(View.GONE);
		mShowLightBtn.setVisibility(View.GONE);
		mCountTimer.setVisibility(View.GONE);

		if (!AppUtil.isTable) {
			showLivePlusLayout.setVisibility(View.VISIBLE);
		}

		mLivePairBtn.setVisibility(GONE);
		mLivePreStart.setVisibility(GONE);
		video_thumbnails_iv.setVisibility(GONE);

		
		if (isExpand) {
			mLiveRefreshBtn.setVisibility(View.VISIBLE);
			mLivePlusImageBtn.setVisibility(View.GONE);
		} else {
			if (!AppUtil.isTable) {
				mLivePlusImageBtn.setVisibility(View.VISIBLE);
			} 
			mLiveRefreshBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Picks the buttons for a stopped tile by priority: isExpand first, then a wireless device in
	 * charge mode, then a wireless device with a snapshot, then any non-wireless device.
	 */
	public void stopRefreshWithWireless(int width, int height, boolean isExpand, boolean isWireless, boolean ishaveSnapImage,boolean isInChargeMode) {
		videoSelectBg.setBGColor(false);
		if (width != -1 && height != -1) {
			setGLSurfaceView(width, height, true);
		}
		removeProgress();

		if (!isPause) {
			isPause = true;
			mGLView.onPause();
		}

		mGLView.setVisibility(View.GONE);
		mShowAlarmBtn.setVisibility(View.GONE);
		mShowLightBtn.setVisibility(View.GONE);
		mCountTimer.setVisibility(View.GONE);
		video_thumbnails_iv.setVisibility(GONE);

		if (!AppUtil.isTable) {
			showLivePlusLayout.setVisibility(View.VISIBLE);
		}

		if (isExpand) {
			mLiveRefreshBtn.setVisibility(View.VISIBLE);
			mLivePlusImageBtn.setVisibility(View.GONE);
			mLivePairBtn.setVisibility(GONE);
			mLivePreStart.setVisibility(GONE);
		} else if (!isWireless || ishaveSnapImage || isInChargeMode) {
			// a wireless device that has neither a snapshot nor charge mode keeps the current buttons
			if(isWireless&&isInChargeMode){
				if (!AppUtil.isTable) {
					mLivePlusImageBtn.setVisibility(View.GONE);
				}
				mLiveRefreshBtn.setVisibility(View.GONE);
				mLivePairBtn.setVisibility(VISIBLE);
				mLivePreStart.setVisibility(GONE);
			} else if (isWireless && ishaveSnapImage) {
				if (!AppUtil.isTable) {
					mLivePlusImageBtn.setVisibility(View.GONE);
				}
				mLiveRefreshBtn.setVisibility(View.GONE);
				mLivePairBtn.setVisibility(GONE);

				if (!"cortexview".equals("iuvsplus")) {
					mCountTimer.setVisibility(View.VISIBLE);
				}

				mLivePreStart.setVisibility(VISIBLE);
				video_thumbnails_iv.setVisibility(VISIBLE);
				// The file name is derived from the width and height passed in.
				String url=ApplicationAttr.getWirelessSnapshotImageDir()+AppUtil.getWirelessThumbnailsFileName(width,height);
				// The application context decouples the load from any activity, and skipping the
				// memory cache means a snapshot rewritten at the same path shows its new content.
				Glide.with(mContext.getApplicationContext())
						.load(url)
						.skipMemoryCache(true)
						.diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存
						.into(video_thumbnails_iv);
			} else {
				// Only non-wireless devices reach here, whatever the snapshot and charge flags.
				if (!AppUtil.isTable) {
					mLivePlusImageBtn.setVisibility(View.VISIBLE);
				}
				mLiveRefreshBtn.setVisibility(View.GONE);
				mLivePairBtn.setVisibility(GONE);
				mLivePreStart.setVisibility(GONE);
			}
		}
	}

}
