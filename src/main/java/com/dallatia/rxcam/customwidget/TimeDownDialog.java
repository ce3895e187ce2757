/*
 * Builds the dialog in code: a white vertical panel holding a TimerCountdownView above a TextView.
 * Both are public, so callers start the countdown and fill in the text themselves.
 */
package com.dallatia.rxcam.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wait dialog with a countdown ring (timedownview) over a line showing the time left (time).
 */
public class TimeDownDialog extends Dialog {

	public TimerCountdownView timedownview;
	public TextView time;

	public TimeDownDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 120 dp square for the ring; the panel padding is an eighth of that, 15 dp.
		int size = (int) (120 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(size / 8, size / 8, size / 8, size / 8);
		root.setBackgroundColor(Color.WHITE);
		timedownview = new TimerCountdownView(context, null);
		root.addView(timedownview, new LinearLayout.LayoutParams(size, size));
		time = new TextView(context);
		time.setTextColor(Color.BLACK);
		time.setGravity(Gravity.CENTER);
		root.addView(time);
		setContentView(root);
	}
}
