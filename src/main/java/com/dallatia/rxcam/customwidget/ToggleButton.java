/*
 * A plain View that keeps its own checked state: the constructor reads android:checked from the
 * layout attributes, performClick flips it through setChecked, and onDraw paints the track and
 * knob from checked and isEnabled().
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a round knob (left = off, right = on). A tap flips
 * it; every change of state, by tap or by setChecked, goes to the OnCheckedChangeListener.
 */
public class ToggleButton extends View {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(ToggleButton v, boolean isChecked);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnCheckedChangeListener onCheckedChangeListener;

	public ToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// Reads android:checked from the layout; this sets the starting state without
			// notifying any listener.
			checked = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false);
		}
		// Clickable, so a tap reaches performClick.
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean b) {
		// Setting the same state does nothing, so the listener hears only real changes.
		if (checked != b) {
			checked = b;
			invalidate();
			if (onCheckedChangeListener != null) {
				onCheckedChangeListener.onCheckedChanged(this, checked);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
		onCheckedChangeListener = l;
	}

	@Override
	public boolean performClick() {
		// The state flips before super.performClick, so any OnClickListener already sees the new
		// value.
		setChecked(!checked);
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 52 x 30 dp, within the limits of the parent's spec.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		int on = isEnabled() ? 0xFF4CAF50 : 0xFFA5D6A7;
		int off = isEnabled() ? 0xFFBDBDBD : 0xFFE0E0E0;
		paint.setColor(checked ? on : off);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		// The knob radius is half the height less a tenth of it, leaving a margin; its centre sits
		// h/2 from the left or the right end.
		float r = h / 2 - h / 10;
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, r, paint);
	}
}
