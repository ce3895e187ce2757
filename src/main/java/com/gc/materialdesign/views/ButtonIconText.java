/*
 * A ripple layout with a centred horizontal row made of an icon and a label, built from
 * android:src and android:text. Only the label is reachable afterwards, because the icon is a
 * local variable of the constructor.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Ripple button with an icon (android:src) followed by a label (android:text), centred.
 */
public class ButtonIconText extends LayoutRipple {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";
	private final TextView textView;

	public ButtonIconText(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		if (attrs != null) {
			int src = attrs.getAttributeResourceValue(ANDROID, "src", 0);
			if (src != 0) {
				icon.setImageResource(src);
			} else {
				// Without a src resource the icon is GONE, so the label alone stays centred.
				icon.setVisibility(GONE);
			}
			int text = attrs.getAttributeResourceValue(ANDROID, "text", 0);
			if (text != 0) {
				textView.setText(text);
			} else if (attrs.getAttributeValue(ANDROID, "text") != null) {
				textView.setText(attrs.getAttributeValue(ANDROID, "text"));
			}
		} else {
			icon.setVisibility(GONE);
		}
		row.addView(icon);
		row.addView(textView);
		// The row wraps its content and is centred in the parent, so the ripple still covers the
		// whole button.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		addView(row, params);
	}

	public TextView getTextView() {
		return textView;
	}
}
