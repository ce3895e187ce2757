/*
 * A NumberPicker limited to single digits 0..9. Every addView overload passes the added child to
 * updateView, which recolors an EditText child and makes it unfocusable so the value cannot be
 * typed. Subclasses override updateView to change that styling.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dallatia.rxcam.R;

public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setMaxValue(9);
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
	 * Only EditText children are styled. Both focus flags are cleared so the field takes focus
	 * neither by touch nor by navigation.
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
