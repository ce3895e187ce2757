/*
 * Frame that fills itself with a single HourView, matching the parent in both directions; callers
 * reach that grid through getMainView and configure it there.
 */
package com.dallatia.rxcam.cellview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the hourly schedule grid of one day (getMainView()).
 */
public class HourLayout extends FrameLayout {

	private final HourView mainView;

	public HourLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mainView = new HourView(context, null);
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public HourView getMainView() {
		return mainView;
	}
}
