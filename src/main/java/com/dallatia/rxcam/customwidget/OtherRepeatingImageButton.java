/*
 * Adds a one-pixel frame in ptz_btn_line_color around a repeating image button, after its normal
 * drawing.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dallatia.rxcam.R;

public class OtherRepeatingImageButton extends RepeatingImageButton {

	private static final String TAG = OtherRepeatingImageButton.class.getSimpleName();
	private Paint paint = new Paint();

	private int mLayoutWidth;
	private int mLayoutHeight;

	public OtherRepeatingImageButton(Context context) {
		super(context);
	}

	public OtherRepeatingImageButton(Context context, AttributeSet attrs) {
		// Stroke style, width and antialiasing are set only in this constructor; the other two
		// leave the paint at its defaults.
		super(context, attrs);
		setFocusable(true);
		setLongClickable(true);
		paint.setStyle(Paint.Style.STROKE);// 设置空心
		paint.setStrokeWidth(1);// 线宽
		paint.setAntiAlias(true);// 去锯齿
	}

	public OtherRepeatingImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		mLayoutWidth = getMeasuredWidth();
		mLayoutHeight = getMeasuredHeight();
		// Nothing is drawn before measuring. The frame is inset 2 px top and bottom and its right
		// edge sits at width - 1, e.g. a 40 px high button gets sides from y 2 to y 38.
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
        	paint.setColor(getResources().getColor(R.color.ptz_btn_line_color));
			canvas.drawLine(0.0f, 2.0f, 0.0f, (mLayoutHeight - 2.0f), paint);// 左边
			canvas.drawLine((mLayoutWidth - 1.0f), 2.0f, (mLayoutWidth - 1.0f), (mLayoutHeight - 2.0f), paint);// 右边
			canvas.drawLine(0.0f, 2.0f, (mLayoutWidth - 1.0f), 2.0f, paint);// 上边
			canvas.drawLine(0.0f, (mLayoutHeight - 2), (mLayoutWidth - 1.0f), (mLayoutHeight - 2.0f), paint);// 下边
		}
	}

}
