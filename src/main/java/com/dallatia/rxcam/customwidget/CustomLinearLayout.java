/*
 * A LinearLayout that paints a play-window frame after its own content. It draws a 2 px stroked
 * border whose color follows the selection flag, then a fill inset by 3 px that is black while
 * playing and transparent otherwise. setSelect and setBGColor store their flag and call
 * invalidate, so onDraw repaints with the new colors.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dallatia.rxcam.R;

public class CustomLinearLayout extends LinearLayout {

	private boolean isSelect = false;
	private boolean isPlay = false;
	private int mLayoutWidth;
	private int mLayoutHeight;
	private static String TAG = CustomLinearLayout.class.getSimpleName();

	private Paint paint = new Paint();
	private Paint paint2 = new Paint();
	private RectF rectF = new RectF();
	private RectF rectF2 = new RectF();

	public CustomLinearLayout(Context context) {
		super(context);
	}

	/**
	 * Stroke style, width and antialiasing are configured only in this constructor; the other two
	 * constructors keep Paint defaults.
	 */
	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);
	}

	public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isSelect() {
		return isSelect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing after super.onDraw places the border and fill on top of whatever the layout
		// itself draws.
		super.onDraw(canvas);
		mLayoutWidth = getMeasuredWidth();
		mLayoutHeight = getMeasuredHeight();
		// Nothing is painted until the view has a positive measured size.
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
			if (isSelect) {
				paint.setColor(getResources().getColor(R.color.playwindow_select_color));
			} else {
				paint.setColor(getResources().getColor(R.color.playwindow_noselect_color));
			}
			int offset = 2;
			// Example, 100x60: the border rect is (2,2,98,58). The 2 px stroke centered on it
			// spans 1..3, so the fill rect (3,3,97,57) starts right where the stroke ends.
			rectF.set(offset,offset,mLayoutWidth-offset,mLayoutHeight-offset);
			canvas.drawRect(rectF, paint);

			if (isPlay) {
				paint2.setColor(Color.BLACK);
			} else {
				paint2.setColor(Color.TRANSPARENT);
			}
			int offset2 = 3;
			rectF2.set(offset2,offset2,mLayoutWidth-offset2,mLayoutHeight-offset2);
			// With isPlay false the fill is transparent, so only the border is visible.
			canvas.drawRect(rectF2, paint2);
		}
	}

	public void setBGColor(boolean isPlay) {
		this.isPlay = isPlay;
		invalidate();
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
		invalidate();
	}
}
