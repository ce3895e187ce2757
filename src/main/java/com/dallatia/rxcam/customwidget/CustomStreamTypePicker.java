/*
 * A NumberPicker that shows two stream-quality labels from string resources instead of numbers.
 * Index 0 is the bt_stream_clear label and index 1 is the bt_balance label. Children added through
 * any addView overload are styled like the other pickers: channel text color, no focus.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dallatia.rxcam.R;

public class CustomStreamTypePicker extends NumberPicker {

	public CustomStreamTypePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		String[] streamTypes = new String[]{ context.getResources().getString(R.string.bt_stream_clear),context.getResources().getString(R.string.bt_balance)};
		// The labels are set before the range. The max is derived from the array, here 2 - 1 = 1,
		// so the range 0..1 matches the labels one to one, and adding a label widens it with no
		// other change.
		setDisplayedValues(streamTypes);
		super.setMaxValue(streamTypes.length - 1);
		super.setMinValue(0);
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

	/**
	 * An EditText child gets the channel text color and loses both focus flags, so a label can
	 * only be picked, not typed.
	 */
	public void updateView(View view) {
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
		}
	}
}
