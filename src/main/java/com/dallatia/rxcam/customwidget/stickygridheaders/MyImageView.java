/*
 * An ImageView for grid thumbnails that adds nothing beyond the constructor used when inflating
 * layouts.
 */
package com.dallatia.rxcam.customwidget.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail image of a grid cell.
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
