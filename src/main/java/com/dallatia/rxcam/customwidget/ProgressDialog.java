/*
 * Builds the dialog in code rather than from a layout: a padded vertical LinearLayout with a
 * rounded background holds a ProgressBar and then a TextView whose text setMsgText sets. The
 * window background is made transparent so only the rounded panel shows.
 */
package com.dallatia.rxcam.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatia.rxcam.R;

/**
 * Small wait dialog: a spinning progress bar above a line of text.
 */
public class ProgressDialog extends Dialog {

	private final TextView msgText;

	public ProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels; half of it also serves as the corner radius.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(pad / 2f);
		root.setBackground(bg);
		root.addView(new ProgressBar(context));
		msgText = new TextView(context);
		msgText.setTextColor(Color.WHITE);
		msgText.setGravity(Gravity.CENTER);
		root.addView(msgText);
		setContentView(root);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Shows the default loading text until a caller sets its own.
		setMsgText(0);
	}

	/**
	 * @param resId a string resource to show, or 0 for the default loading text
	 */
	public void setMsgText(int resId) {
		msgText.setText(resId == 0 ? R.string.widget_loading : resId);
	}
}
