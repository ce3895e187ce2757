package com.dallatia.rxcam.calview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a CalendarView (getMainView()): a tap on a day makes it the touched cell and tells the
 * OnDayClickListener (a tap beside the days clears it); a swipe left shows the next month, a swipe
 * right the previous one.
 */
public class CalendarLayout extends FrameLayout {

	public interface OnDayClickListener {
		void onDayClick();
	}

	private final CalendarView mainView;
	private final GestureDetector detector;
	private OnDayClickListener dayClickListener;

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainView = new CalendarView(context, null);
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				mainView.setmTouchedCell(mainView.hitTest((int) e.getX(), (int) e.getY()));
				if (dayClickListener != null) {
					dayClickListener.onDayClick();
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				if (e2.getX() < e1.getX()) {
					mainView.nextMonth();
				} else {
					mainView.previousMonth();
				}
				return true;
			}
		});
	}

	public CalendarView getMainView() {
		return mainView;
	}

	public void setDayClickListener(OnDayClickListener l) {
		dayClickListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
