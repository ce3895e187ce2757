/*
 * Wraps a floating text button in a LinearLayout and gives it a square size from a dimension
 * resource. Every constructor runs the same setup, and callers reach the button through the
 * getter.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ButtonFloatText;
import com.dallatia.rxcam.R;

public class ButtonFloatTextLayout extends LinearLayout{

	private ButtonFloatText buttonFloatText;
	
	public ButtonFloatTextLayout(Context context) {
		super(context);
		initView(context);
	}

	public ButtonFloatTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context); 
	}

	public ButtonFloatTextLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context); 
	}

	private void initView(Context context){
 
		// Attaching to this layout makes the inflated views its children, so the button can be
		// found by id right after.
		LayoutInflater.from(context).inflate(R.layout.button_float_text, this,true);
		buttonFloatText = (ButtonFloatText) findViewById(R.id.playback_day_btn);
		int size = getResources().getDimensionPixelOffset(R.dimen.y20);
		// Equal width and height make the button square, replacing any size set in the layout
		// file.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
		buttonFloatText.setLayoutParams(layoutParams);
	}
	
	public ButtonFloatText getButtonFloatText(){
		return buttonFloatText;
	}

}
