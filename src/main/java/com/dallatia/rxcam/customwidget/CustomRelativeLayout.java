/*
 * A RelativeLayout that draws the same play-window frame as the linear variant over its content. A
 * 2 px border takes the select or no-select color, and a fill inset by 3 px is black while
 * playing, transparent otherwise. Both flags are changed through setters that call invalidate,
 * which triggers the repaint.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dallatia.rxcam.R;

public class CustomRelativeLayout extends RelativeLayout {

	private boolean isSelect = false;
	private boolean isPlay = false;
	private int mLayoutWidth;
	private int mLayoutHeight;
	private static String TAG = CustomRelativeLayout.class.getSimpleName();

	private Paint paint = new Paint();
	private Paint paint2 = new Paint();
	private RectF rectF = new RectF();
	private RectF rectF2 = new RectF();

	public CustomRelativeLayout(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets up the stroke and fill paints; the others leave the Paints at
	 * their defaults.
	 */
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);

		paint2.setStyle(Paint.Style.FILL);
		paint2.setAntiAlias(true);
	}

	public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isSelect() {
		return isSelect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The frame is drawn after the layout's own content, so it sits on top.
		super.onDraw(canvas);
		mLayoutWidth = getMeasuredWidth();
		mLayoutHeight = getMeasuredHeight();

		// Drawing is skipped until measurement has produced a positive width and height.
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
			if (isSelect) {
				paint.setColor(getResources().getColor(R.color.playwindow_select_color));
			} else {
				paint.setColor(getResources().getColor(R.color.playwindow_noselect_color));
			}
			int offset = 2;
			// Example, 200x120: the border rect is (2,2,198,118) and the fill rect is
			// (3,3,197,117). The fill starts where the 2 px stroke centered on offset 2 ends.
			rectF.set(offset,offset,mLayoutWidth-offset,mLayoutHeight-offset);
			canvas.drawRect(rectF, paint);

			if (isPlay) {
				paint2.setColor(Color.BLACK);
			} else {
				// When not playing, the inner area stays see-through and only the colored border
				// shows.
				paint2.setColor(Color.TRANSPARENT);
			}
			int offset2 = 3;
			rectF2.set(offset2,offset2,mLayoutWidth-offset2,mLayoutHeight-offset2);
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
