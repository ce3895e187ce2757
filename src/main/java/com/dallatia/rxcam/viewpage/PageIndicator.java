package com.dallatia.rxcam.viewpage;

import com.dallatia.rxcam.customwidget.VideoViewerLayoutGroup;

/**
 * A view that shows which page of a VideoViewerLayoutGroup is current.
 */
public interface PageIndicator {
	void setViewPager(VideoViewerLayoutGroup view);

	void setCurrentItem(int item);

	/** Receives the group's page events after the indicator has followed them. */
	void setOnPageChangeListener(VideoViewerLayoutGroup.OnPageChangeListener listener);

	/** Rebuilds the marks after the group's page count changed. */
	void notifyDataSetChanged();
}
