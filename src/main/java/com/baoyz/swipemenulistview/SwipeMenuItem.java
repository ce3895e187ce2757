package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, an icon and a width in pixels.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable background;
	private Drawable icon;
	private int width;

	public SwipeMenuItem(Context c) {
		mContext = c;
	}

	/** @param resId a drawable or colour resource */
	public void setBackground(int resId) {
		background = mContext.getResources().getDrawable(resId, mContext.getTheme());
	}

	public void setIcon(int resId) {
		icon = mContext.getResources().getDrawable(resId, mContext.getTheme());
	}

	public void setWidth(int px) {
		width = px;
	}

	Drawable getBackground() {
		return background;
	}

	Drawable getIcon() {
		return icon;
	}

	int getWidth() {
		return width;
	}
}
