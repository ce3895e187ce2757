/*
 * NumberPicker whose choices are the strings of R.array.playbackTypeArray, indexed from 0. As
 * NumberPicker adds its inner EditText, that field is restyled to size-18 text in
 * sel_channel_text_color and made non-focusable.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dallatia.rxcam.R;

/**
 * 数字选择器(CustomTypePicker)
 *
 */
public class CustomTypePicker extends NumberPicker {

    public CustomTypePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] str = getResources().getStringArray(R.array.playbackTypeArray);
        // With n strings the range is 0..n-1, so getValue() is an index into the array; 4 strings
        // give 0..3.
        setMaxValue(str.length - 1);
        setMinValue(0);
        setDisplayedValues(str);
    }

    @Override
    public void addView(View child) {
        // NumberPicker adds its children inside its own constructor, so each addView overload
        // sends the child through updateView at that point.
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

    // 设置NumberPicker内部EditText的样式
    public void updateView(View view) {
        // Only EditText children are changed; other children pass through untouched.
        if (view instanceof EditText) {
            EditText text = (EditText) view;
            text.setTextSize(18);
            text.setTextColor(getResources().getColor(R.color.sel_channel_text_color));
            text.setFocusable(false);
            text.setFocusableInTouchMode(false);
        }

    }
}
