/*
 * Builds a one-TextView dialog from an AlarmInfo, placed at the bottom across the full width
 * without dimming the activity behind it. show() schedules the auto-dismiss on the TextView, so
 * each show restarts the timer.
 */
package com.dallatia.rxcam.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallatia.rxcam.viewdata.AlarmInfo;

/**
 * Bar at the bottom of the activity telling of an incoming alarm: device, channel, alarm type and
 * message. A tap dismisses it, and it dismisses itself after a few seconds.
 */
public class SnackBar extends Dialog {

	private static final int SHOW_TIME_MS = 4000;

	/**
	 * Dismisses only if the bar is still showing, since a tap may already have dismissed it.
	 */
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			if (isShowing()) {
				dismiss();
			}
		}
	};
	private final TextView text;

	public SnackBar(Activity activity, AlarmInfo info) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		text = new TextView(activity);
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		text.setBackgroundColor(0xFF323232);
		text.setTextColor(Color.WHITE);
		StringBuilder sb = new StringBuilder();
		// A null info gives an empty bar. Null or empty parts are skipped and the rest are joined
		// by two spaces: name "Cam1", an empty channel and type "Motion" give "Cam1  Motion".
		if (info != null) {
			append(sb, info.getDeviceName());
			append(sb, info.getChannel());
			append(sb, info.getAlarmTypeMsg());
			append(sb, info.getMsg());
		}
		text.setText(sb.toString());
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(text);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private static void append(StringBuilder sb, String part) {
		if (part != null && part.length() > 0) {
			if (sb.length() > 0) {
				sb.append("  ");
			}
			sb.append(part);
		}
	}

	@Override
	public void show() {
		super.show();
		// Removing any pending hide first means a repeat show counts the full time from now, not
		// from the first show.
		text.removeCallbacks(hide);
		text.postDelayed(hide, SHOW_TIME_MS);
	}
}
