/*
 * Counts whole seconds on a main-thread Handler. updateView() resets remaining to maxTime, reports
 * it and posts tick; each tick lowers remaining by one, redraws, reports, and then either posts
 * itself again or, at zero, reports arrival. onDraw reads maxTime and remaining to size the arc
 * and to draw the seconds text.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Circular countdown: updateView() starts counting down from the maximum time, once a second. Each
 * tick shrinks the ring, redraws the seconds left and tells the listeners onCountDown(text); at zero
 * they get onTimeArrive(true). Leaving the window stops the count.
 */
public class TimerCountdownView extends View {

	public interface CountdownTimerListener {
		void onCountDown(String text);

		void onTimeArrive(boolean isArrive);
	}

	private final List<CountdownTimerListener> listeners = new ArrayList<CountdownTimerListener>();
	/**
	 * Uses the main looper, so ticks and listener calls run on the UI thread, where invalidate()
	 * belongs.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int maxTime;
	private int remaining;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			remaining--;
			invalidate();
			String text = getText();
			// Iterates over a copy so a listener may add listeners during the callback without
			// breaking the loop.
			for (CountdownTimerListener l : new ArrayList<CountdownTimerListener>(listeners)) {
				l.onCountDown(text);
			}
			// With maxTime 3 the ticks report "2s", "1s" and "0s", then arrival after the third,
			// and nothing more is posted.
			if (remaining <= 0) {
				for (CountdownTimerListener l : new ArrayList<CountdownTimerListener>(listeners)) {
					l.onTimeArrive(true);
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimerCountdownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addCountdownTimerListener(CountdownTimerListener l) {
		listeners.add(l);
	}

	public void setMaxTime(int seconds) {
		maxTime = seconds;
	}

	/** Starts (or restarts) the countdown from the maximum time. */
	public void updateView() {
		// Cancels any pending tick so a restart never runs two chains at once.
		handler.removeCallbacks(tick);
		remaining = maxTime;
		invalidate();
		String text = getText();
		for (CountdownTimerListener l : new ArrayList<CountdownTimerListener>(listeners)) {
			l.onCountDown(text);
		}
		// A maxTime of 0 or less reports once and never ticks, so onTimeArrive is not called.
		if (remaining > 0) {
			handler.postDelayed(tick, 1000);
		}
	}

	private String getText() {
		return remaining + "s";
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = Math.max(4, Math.min(getWidth(), getHeight()) / 12f);
		oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFE0E0E0);
		canvas.drawOval(oval, paint);
		paint.setColor(0xFF1E88E5);
		// The arc covers the fraction left, starting at the top (-90 degrees): 30 of 60 seconds
		// gives 180 degrees. A maxTime of 0 draws no arc and avoids dividing by zero.
		float sweep = maxTime <= 0 ? 0 : 360f * remaining / maxTime;
		canvas.drawArc(oval, -90, sweep, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(oval.height() / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Shifting by half of ascent plus descent centres the text vertically on the ring.
		canvas.drawText(getText(), oval.centerX(), oval.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
	}
}
