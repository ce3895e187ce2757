/*
 * A ripple layout holding one centred TextView whose text comes from android:text, given either as
 * a resource reference or as a literal string. All drawing, including the ripple, goes through a
 * circular clip sized in onSizeChanged.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Round floating button with centred text (android:text); the content is clipped to the circle.
 */
public class ButtonFloatText extends LayoutRipple {

	private final TextView textView;
	private final Path circle = new Path();

	public ButtonFloatText(Context context, AttributeSet attrs) {
		super(context, attrs);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		if (attrs != null) {
			String ns = "http://schemas.android.com/apk/res/android";
			// A plain string yields 0 here and falls through to the literal branch, so a resource
			// reference wins.
			int text = attrs.getAttributeResourceValue(ns, "text", 0);
			if (text != 0) {
				textView.setText(text);
			} else if (attrs.getAttributeValue(ns, "text") != null) {
				textView.setText(attrs.getAttributeValue(ns, "text"));
			}
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(textView, params);
	}

	public TextView getTextView() {
		return textView;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		circle.reset();
		// The circle fits the shorter side, so a 100 by 60 view gets radius 30 centred at (50,
		// 30).
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas) {
		int save = canvas.save();
		// Clipping before super.draw also clips the background and the ripple; restoreToCount then
		// removes the clip.
		canvas.clipPath(circle);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
