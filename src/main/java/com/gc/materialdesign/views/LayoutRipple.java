/*
 * A clickable RelativeLayout that draws a translucent circle over its children at the touch point
 * and grows it frame by frame up to the larger side. Touch handling only records the point and
 * starting radius. dispatchDraw draws the circle and, while it is still growing, asks for another
 * frame 16 ms later.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A clickable RelativeLayout that draws a growing circle of the ripple colour from the touch point
 * while it is pressed.
 */
public class LayoutRipple extends RelativeLayout {

	private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int rippleColor = 0x40000000;
	/**
	 * rippleX below 0 means no ripple is shown.
	 */
	private float rippleX = -1, rippleY = -1, rippleRadius;

	public LayoutRipple(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setClickable(true);
	}

	public void setRippleColor(int color) {
		rippleColor = color;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled()) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Falls through to ACTION_MOVE so the press also records the point; the circle
				// starts at an eighth of the shorter side.
				rippleRadius = Math.min(getWidth(), getHeight()) / 8f;
			case MotionEvent.ACTION_MOVE:
				rippleX = event.getX();
				rippleY = event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The circle disappears on release or cancel rather than finishing its growth.
				rippleX = rippleY = -1;
				invalidate();
				break;
			}
		}
		// Every event still reaches the base class, so clicks work even when the view is disabled
		// and draws no ripple.
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (rippleX >= 0) {
			ripplePaint.setColor(rippleColor);
			canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
			float max = Math.max(getWidth(), getHeight());
			if (rippleRadius < max) {
				// Each frame adds a twentieth of the larger side. A 200 by 100 view starts at 12.5
				// and grows by 10, passing 200 after 19 frames, about 300 ms.
				rippleRadius += max / 20f;
				postInvalidateDelayed(16);
			}
		}
	}
}
