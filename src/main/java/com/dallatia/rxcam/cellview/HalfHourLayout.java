package com.dallatia.rxcam.cellview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the half-hour schedule grid of one day (getMainView()).
 */
public class HalfHourLayout extends FrameLayout {

	private final HalfHourView mainView;

	public HalfHourLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainView = new HalfHourView(context, null);
		addView(mainView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public HalfHourView getMainView() {
		return mainView;
	}

	/**
	 * @param hours hours in the day shown (two cells each)
	 * @param rows record-type rows shown: normal, then motion, then alarm
	 */
	public void setWeekViewType(int hours, int rows) {
		mainView.setHours(hours, 2);
		mainView.setRows(rows);
	}
}
