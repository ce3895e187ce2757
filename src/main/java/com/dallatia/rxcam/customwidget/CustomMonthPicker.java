/*
 * A digit picker narrowed to the month range 1..12. Any EditText added as a child gets the shared
 * channel text color and is made unfocusable, through the same addView hooks as its parent.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallatia.rxcam.R;

public class CustomMonthPicker extends CustomNumberPicker {

	private static final String TAG = CustomMonthPicker.class.getSimpleName();

	public CustomMonthPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The parent constructor leaves 0..9; these calls change the range to 1..12.
		super.setMaxValue(12);
		super.setMinValue(1);
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		updateView(child);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		updateView(child);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		updateView(child);
	}

	@Override
	public void updateView(View view) {
		if (view instanceof EditText) {
			((EditText) view).setTextColor(getResources().getColor(R.color.sel_channel_text_color));
			((EditText) view).setFocusable(false);
			((EditText) view).setFocusableInTouchMode(false);
		}
	}
}
