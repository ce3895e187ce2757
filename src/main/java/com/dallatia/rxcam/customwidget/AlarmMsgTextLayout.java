/*
 * Inflates a floating alarm button layout into this LinearLayout and sizes the button as a square.
 * The side is dimension y9 when AppUtil.isTable(context) is true and y15 otherwise. Each
 * constructor runs the same setup, and getButtonFloatText exposes the button so callers can set
 * its text.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.AlarmButtonFloatText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.util.AppUtil;

public class AlarmMsgTextLayout extends LinearLayout{
	private AlarmButtonFloatText buttonFloatText;
	
	public AlarmMsgTextLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public AlarmMsgTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public AlarmMsgTextLayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context){
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById below can reach them.
		LayoutInflater.from(context).inflate(R.layout.alarm_button_float_text, this, true);
		buttonFloatText=(AlarmButtonFloatText) findViewById(R.id.playback_day_btn);
		int width=getResources().getDimensionPixelOffset(R.dimen.y15);
		if(AppUtil.isTable(context)){
			width=getResources().getDimensionPixelOffset(R.dimen.y9);
		}
		buttonFloatText.setLayoutParams(new LinearLayout.LayoutParams(width,width));
	}
	
	public AlarmButtonFloatText getButtonFloatText(){
		return buttonFloatText;
	}

}
