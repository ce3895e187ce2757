/*
 * Keeps the text on one line and, after the normal measure, shrinks it one pixel at a time from
 * the size it had when created until it fits the width inside the compound padding. The size stops
 * at about a third of that size, and the view is measured again whenever the size changed.
 */
package com.dallatia.rxcam.customwidget.autotextview;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size (never below a third of the size set) until the
 * text fits its width.
 */
public class FitTextView extends TextView {

	private float maxTextSize;

	public FitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
		setSingleLine(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int avail = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// An UNSPECIFIED width sets no limit to fit into, so the text keeps its size.
		if (avail <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			return;
		}
		String text = getText().toString();
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Starting at 30 px, the loop ends at 10 px at the latest, even if the text is still wider
		// than the space.
		while (size > maxTextSize / 3 && paint.measureText(text) > avail) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
