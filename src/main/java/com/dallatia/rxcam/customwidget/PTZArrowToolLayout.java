/*
 * Relative layout that fills itself with the live_ptzarrow layout when constructed.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dallatia.rxcam.R;

// 直播页面上的PTZ箭头工具布局
public class PTZArrowToolLayout extends RelativeLayout {
	public PTZArrowToolLayout(Context context) {
		this(context, null);
	}

	public PTZArrowToolLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this with attachToRoot true adds the inflated views as its children; the
		// one-argument constructor also ends here.
		LayoutInflater.from(context).inflate(R.layout.live_ptzarrow, this, true);
	}
}
