package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round text badge for the count of alarm messages.
 */
public class AlarmButtonFloatText extends ButtonFloatText {

	public AlarmButtonFloatText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
