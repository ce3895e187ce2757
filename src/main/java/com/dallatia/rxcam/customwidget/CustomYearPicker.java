/*
 * Year picker built on CustomNumberPicker with a fixed range of 1900 to 2100. Like
 * CustomTypePicker, it restyles the inner EditText as each child is added: it sets the text color
 * and turns off focus, but leaves the text size unchanged.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dallatia.rxcam.R;

/**
 * 年份选择器(CustomYearPicker)
 *
 */
public class CustomYearPicker extends CustomNumberPicker {
    private static final String TAG = CustomYearPicker.class.getSimpleName();

    public CustomYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed bounds: NumberPicker keeps the current value inside 1900..2100.
        setMaxValue(2100);
        setMinValue(1900);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void updateView(View view) {
        if (view instanceof EditText) {
            EditText text = (EditText) view;
            text.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
            text.setFocusable(false);
            text.setFocusableInTouchMode(false);
        }

    }
}
