package com.dallatia.rxcam.customwidget.stickygridheaders;

import com.dallatia.rxcam.viewdata.MediaInfo;

import java.util.Comparator;

/**
 * Orders snapshots and recordings newest first by their save time, so that items of one date are
 * next to each other under one header.
 */
public class YMComparator implements Comparator<MediaInfo> {

	@Override
	public int compare(MediaInfo a, MediaInfo b) {
		String ta = a.getSaveTime() == null ? "" : a.getSaveTime();
		String tb = b.getSaveTime() == null ? "" : b.getSaveTime();
		return tb.compareTo(ta);
	}
}
