package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Two-state switch (a CompoundButton) for the alarm settings screens.
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
