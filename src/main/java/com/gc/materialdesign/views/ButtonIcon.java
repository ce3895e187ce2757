/*
 * A ripple layout with one centred ImageView scaled to fit, loaded from android:src when that is a
 * resource reference.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Ripple button showing one centred icon (android:src in XML, or set through getIcon()).
 */
public class ButtonIcon extends LayoutRipple {

	private final ImageView icon;

	public ButtonIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (attrs != null) {
			// A src that is not a resource reference gives 0 and leaves the image empty; getIcon
			// or setDrawableIcon can set one later.
			int res = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
			if (res != 0) {
				icon.setImageResource(res);
			}
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(icon, params);
	}

	public ImageView getIcon() {
		return icon;
	}

	public void setDrawableIcon(Drawable d) {
		icon.setImageDrawable(d);
	}
}
