/*
 * Draws a white one-pixel line along the left, right and bottom edges of a text view, leaving the
 * top open.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallatia.rxcam.R;

public class OtherTextView extends TextView {

	private static final String TAG = OtherTextView.class.getSimpleName();
	private Paint paint = new Paint();
	private RectF rectF = new RectF();

	private int mLayoutWidth;
	private int mLayoutHeight;

	public OtherTextView(Context context) {
		super(context);
	}

	public OtherTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// White text and the stroke paint setup come only from this constructor; the others keep
		// their defaults.
		setTextColor(context.getResources().getColor(R.color.white));
		paint.setStyle(Paint.Style.STROKE);// 设置空心
		paint.setStrokeWidth(1);// 线宽
		paint.setAntiAlias(true);// 去锯齿
	}

	public OtherTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mLayoutWidth = getMeasuredWidth();
		mLayoutHeight = getMeasuredHeight();
		// Lines run to width - 1 and height - 1 so they stay inside the view, e.g. a 100 by 30
		// view gets its bottom line at y 29.
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
			paint.setColor(getResources().getColor(R.color.white));
			canvas.drawLine(0, 0, 0, (mLayoutHeight - 1), paint);// 左边
			canvas.drawLine((mLayoutWidth - 1), 0, (mLayoutWidth - 1), (mLayoutHeight - 1), paint);// 右边
			canvas.drawLine(0, (mLayoutHeight - 1), (mLayoutWidth - 1), (mLayoutHeight - 1), paint);// 下边
		}
	}

}
