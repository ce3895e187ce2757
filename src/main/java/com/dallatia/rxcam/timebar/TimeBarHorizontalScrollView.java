/*
 * Turns the horizontal scroll offset of a time ruler into a selected time and detects when a drag
 * or fling has settled. Every scroll change passes the new left offset to
 * TimeBarUtil.setStartCalendar and redraws the ShowTimeProgressBar, unless isRefresh is set. On
 * finger lift the view starts polling itself through ProcessHandler. Once the offset stops
 * changing, it posts message 1001 to the playback handler. The three-argument init must be called
 * before scrolling, because without a TimeBarUtil no time is updated.
 */
package com.dallatia.rxcam.timebar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.lang.ref.WeakReference;

public class TimeBarHorizontalScrollView extends HorizontalScrollView {
	private static final String TAG = TimeBarHorizontalScrollView.class.getSimpleName();
	/**
	 * While true, onScrollChanged leaves the selected time alone; every touch event and every
	 * scroll-end clears it back to false.
	 */
	private boolean isRefresh = false;
	private boolean isOnTouchDown = false;
	/**
	 * Holds the view only weakly, so a pending delayed message does not keep a detached view
	 * alive; a collected view just drops the message.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<TimeBarHorizontalScrollView> mWeakReference;
		public ProcessHandler(TimeBarHorizontalScrollView trackPlayback) {
			mWeakReference = new WeakReference<TimeBarHorizontalScrollView>(trackPlayback);
		}

		@Override
		public void handleMessage(Message msg) {
			TimeBarHorizontalScrollView mTrackPlayback = mWeakReference.get();

			if (mTrackPlayback == null) {
				return;
			}

			switch (msg.what) {
			case 405:

				// Example: a fling is still running when last poll saw 300 and scrollX is now 450,
				// so 450 is stored and another poll is queued in 800 ms; if that poll still reads
				// 450 and the finger had moved between down and up, the end event is sent.
				View view = (View) msg.obj;
				// 滚动位置不再变化时视为滚动结束，否则继续轮询
				if ((lastX == view.getScrollX())
						&& (TimeBarHorizontalScrollView.syncUpX
								- TimeBarHorizontalScrollView.syncDownX != 0)) {
					mTrackPlayback.sendOverScrolledEvent();
				} else {
					lastX = view.getScrollX();
					// Polling stops as soon as a new ACTION_DOWN sets isOnTouchDown, so a fresh
					// drag does not end early.
					if (mTrackPlayback.localHandler != null
							&& !mTrackPlayback.isOnTouchDown) {
						sendMessageDelayed(obtainMessage(405, view), 800);
					}
				}
				break;
			}
		}
	}

	private Handler localHandler;
	/**
	 * Static, so every instance of this view shares one last-polled offset.
	 */
	private static int lastX = 0;

	/**
	 * Static finger x positions from the last down and up; a zero difference means the touch was a
	 * tap with no drag, which never counts as a scroll end.
	 */
	public static float syncDownX = 0;
	public static float syncUpX = 0;

	private TimeBarUtil mTimeBarUtil;

	private Handler mPlayHandler;

	private ShowTimeProgressBar mShowTimeProgressBar;

	public TimeBarHorizontalScrollView(Context context) {
		super(context);
		init();
	}
	public TimeBarHorizontalScrollView(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}
	public TimeBarHorizontalScrollView(Context context, AttributeSet attrs,
			 int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The first poll runs 10 ms after lift so that a fling started by the release is
				// already moving when the offset is sampled.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					isOnTouchDown = false;
					syncUpX = event.getX();
					if (localHandler != null) {
						localHandler.sendMessageDelayed(localHandler
								.obtainMessage(405, view), 10);
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					syncDownX = event.getX();
					isRefresh = false;
					isOnTouchDown = true;
				} else {
					// Each move or other non-down/up event posts message 1002 to the playback
					// handler, so it arrives many times per drag.
					if (mPlayHandler != null) {
						mPlayHandler.sendEmptyMessage(1002);
                    }
					isRefresh = false;
				}
				// Returning false lets HorizontalScrollView still consume the touch and do the
				// actual scrolling and flinging.
				return false;
			}
		});
		localHandler = new ProcessHandler(this);
	}
	/**
	 * Fires message 1001 once the offset has settled, and re-enables time updates from scrolling.
	 */
	private void sendOverScrolledEvent() {
		if (mPlayHandler != null) {
			mPlayHandler.sendEmptyMessage(1001);
        }
		isRefresh = false;
	}
	
	@Override
	public void fling(int velocityX) {
		super.fling(velocityX);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any queued poll so the 800 ms loop stops once the view leaves the window.
		if (localHandler != null) {
			localHandler.removeMessages(405);
		}
		super.onDetachedFromWindow();
	}
	/**
	 * Supplies the collaborators used during scrolling; the progress bar must be non-null whenever
	 * a TimeBarUtil is given, since onScrollChanged invalidates it without a check.
	 */
	public void init(ShowTimeProgressBar showTimeProgressBar,
			Handler playbackHandler, TimeBarUtil mTimeBarUtil) {
		this.mShowTimeProgressBar = showTimeProgressBar;
		mPlayHandler = playbackHandler;
		this.mTimeBarUtil =mTimeBarUtil;

	}

	public boolean isRefresh() {
		return isRefresh;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// The left offset l in pixels is the only input; TimeBarUtil converts it to a time using
		// its current pixels-per-second.
		if (!isRefresh&&mTimeBarUtil!=null) {
			mTimeBarUtil.setStartCalendar(l);
			mShowTimeProgressBar.invalidate();
		}
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
	public void setmTimeBarUtil(TimeBarUtil mTimeBarUtil) {
		this.mTimeBarUtil = mTimeBarUtil;
	}
}
