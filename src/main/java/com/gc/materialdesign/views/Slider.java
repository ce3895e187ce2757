/*
 * A drawn horizontal slider whose thumb radius is a third of the view height. The track runs from
 * one radius in on the left to one radius in on the right, so the thumb stays inside the view. A
 * touch's x position is mapped along that track to an integer between min and max, and the
 * listener hears only of values that change. setValue clamps and redraws without calling the
 * listener.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Horizontal slider from android:min (0) to android:max (100): a track, its filled part and a round
 * thumb. Dragging moves the thumb and reports each new value to the OnValueChangedListener.
 */
public class Slider extends RelativeLayout {

	public interface OnValueChangedListener {
		void onValueChanged(int value);
	}

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int min = 0, max = 100, value = 0;
	private OnValueChangedListener onValueChangedListener;

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		if (attrs != null) {
			min = attrs.getAttributeIntValue(ANDROID, "min", 0);
			max = attrs.getAttributeIntValue(ANDROID, "max", 100);
		}
		// The slider starts at its minimum.
		value = min;
	}

	public void setOnValueChangedListener(OnValueChangedListener l) {
		onValueChangedListener = l;
	}

	public void setValue(int v) {
		value = Math.max(min, Math.min(max, v));
		invalidate();
	}

	private float radius() {
		return getHeight() / 3f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
			// Keeps parents such as scroll views from taking over the drag until the finger lifts.
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
			float r = radius();
			float span = getWidth() - 2 * r;
			// With width 200 and height 60, r is 20 and span is 160. A touch at x 100 gives
			// fraction 0.5, which for 0 to 100 is value 50. A zero or negative span gives min.
			float fraction = span <= 0 ? 0 : (event.getX() - r) / span;
			// Touches left of the track give min and touches right of it give max.
			fraction = Math.max(0, Math.min(1, fraction));
			int v = min + Math.round(fraction * (max - min));
			if (v != value) {
				value = v;
				invalidate();
				if (onValueChangedListener != null) {
					onValueChangedListener.onValueChanged(value);
				}
			}
			// Down, move and up are consumed so the rest of the gesture keeps coming here.
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float r = radius();
		float cy = getHeight() / 2f;
		float span = getWidth() - 2 * r;
		// Applies the touch mapping in reverse: value 25 of 0 to 100 on span 160 puts the thumb at
		// 20 + 40 = 60. When max equals min the thumb sits at the left end.
		float x = r + (max == min ? 0 : span * (value - min) / (float) (max - min));
		// The line is a third of the radius thick, but at least 2 px.
		paint.setStrokeWidth(Math.max(2, r / 3));
		paint.setColor(0xFFBDBDBD);
		canvas.drawLine(r, cy, getWidth() - r, cy, paint);
		// The filled part and the thumb share this colour, which turns grey when the slider is
		// disabled.
		paint.setColor(isEnabled() ? 0xFF1E88E5 : 0xFF9E9E9E);
		canvas.drawLine(r, cy, x, cy, paint);
		canvas.drawCircle(x, cy, r, paint);
	}
}
