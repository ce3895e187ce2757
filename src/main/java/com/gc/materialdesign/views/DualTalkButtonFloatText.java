package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round floating button shown over a video window while two-way talk is on.
 */
public class DualTalkButtonFloatText extends ButtonFloatText {

	public DualTalkButtonFloatText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
