package com.dallatia.rxcam.customwidget.stickygridheaders;

import com.dallatia.rxcam.viewdata.ThumbnailInfo;

import java.util.Comparator;

/**
 * Orders thumbnails by start time of day (hour, minute, second), earliest first, so that each hour
 * forms one section.
 */
public class HourComparator implements Comparator<ThumbnailInfo> {

	@Override
	public int compare(ThumbnailInfo a, ThumbnailInfo b) {
		int sa = (a.getStartHour() * 60 + a.getStartMin()) * 60 + a.getStartSec();
		int sb = (b.getStartHour() * 60 + b.getStartMin()) * 60 + b.getStartSec();
		return sa < sb ? -1 : (sa == sb ? 0 : 1);
	}
}
