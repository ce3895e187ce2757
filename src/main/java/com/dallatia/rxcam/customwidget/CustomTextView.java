/*
 * A TextView that draws two horizontal 1 px lines in a fixed color over its text: one 2 px below
 * the top edge and one 2 px above the bottom edge, each spanning the full measured width.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallatia.rxcam.R;

public class CustomTextView extends TextView {

	private static String TAG = CustomTextView.class.getSimpleName();

	private int mLayoutWidth;
	private int mLayoutHeight;
	private Paint paint = new Paint();

	public CustomTextView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets the stroke style, width and antialiasing on the line paint.
	 */
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mLayoutWidth = getMeasuredWidth();
		mLayoutHeight = getMeasuredHeight();
		// Lines are drawn only after measurement gives a positive size.
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
			int offset = 2;
			paint.setColor(getResources().getColor(R.color.ptz_btn_line_color));
			// Example, 150x40: the top line runs from (0,2) to (150,2) and the bottom line from
			// (0,38) to (150,38).
			canvas.drawLine(0, offset, mLayoutWidth, offset, paint);
			canvas.drawLine(0, mLayoutHeight - offset, mLayoutWidth,mLayoutHeight - offset, paint);
		}
	}
}
