/*
 * Shows one round dot per page of a VideoViewerLayoutGroup in a horizontally scrollable row and
 * colours the dot of the current page. setViewPager makes the indicator the group's page listener
 * and builds the dots. Page events then update the dots and are passed on to the listener given to
 * setOnPageChangeListener. Dots are created only in notifyDataSetChanged, so it must run again
 * whenever the page count changes.
 */
package com.dallatia.rxcam.viewpage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;

/**
 * A row of dots, one per page of the group; the dot of the current page is highlighted.
 */
public class IconPageIndicator extends HorizontalScrollView implements PageIndicator,
		VideoViewerLayoutGroup.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFF1E88E5;
	private static final int COLOR_NORMAL = 0xFFBDBDBD;
	private final LinearLayout mIconsLayout;
	private VideoViewerLayoutGroup mViewPager;
	private VideoViewerLayoutGroup.OnPageChangeListener mListener;

	public IconPageIndicator(Context c) {
		super(c);
		setHorizontalScrollBarEnabled(false);
		mIconsLayout = new LinearLayout(c);
		mIconsLayout.setGravity(Gravity.CENTER);
		// The row wraps its width so that many dots can scroll inside the HorizontalScrollView.
		addView(mIconsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(VideoViewerLayoutGroup view) {
		mViewPager = view;
		// Page events now arrive here; other code that needs them registers through
		// setOnPageChangeListener.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setOnPageChangeListener(VideoViewerLayoutGroup.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		mIconsLayout.removeAllViews();
		if (mViewPager == null) {
			return;
		}
		int count = mViewPager.getPageCount();
		// Dots are 8 dp. At density 2.0 a dot is 16 px with 8 px margins on each side, so each dot
		// takes 32 px of the row.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			mIconsLayout.addView(dot, params);
		}
		// Clamps a stale current index to the last dot. With no pages the index is -1, and no dot
		// is highlighted.
		setCurrentItem(Math.min(mViewPager.getCurrentItem(), count - 1));
	}

	@Override
	public void setCurrentItem(int item) {
		// Each background is the GradientDrawable made in notifyDataSetChanged, so the cast holds.
		// An item outside the range leaves every dot in the normal colour.
		for (int i = 0; i < mIconsLayout.getChildCount(); i++) {
			((GradientDrawable) mIconsLayout.getChildAt(i).getBackground())
					.setColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
