/*
 * Singleton that builds all video tiles once, on the first getInstance call, and keeps the Context
 * from that call; later contexts are ignored. Each tile's buttons are tagged with its slot index,
 * so a click handler can read which slot was pressed.
 */
package com.dallatia.rxcam.mediamanager;

import android.content.Context;

import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.util.AppUtil;

public class VideoViewerModule {

	/**
	 * 64 + 8 = 72 slots, each filled by initVideoViews.
	 */
	private VideoViewerLayout[] videoViewerLayouts = new VideoViewerLayout[64 + 8];
	private Context context = null;
	private static VideoViewerModule videoViewerManager = null;
	private VideoViewerModule(Context context) {
		this.context = context;
		initVideoViews();
	}
	public static synchronized VideoViewerModule getInstance(Context context) {
		if (videoViewerManager == null) {
			videoViewerManager = new VideoViewerModule(context);
		}
		return videoViewerManager;
	}

	public VideoViewerLayout[] getVideoViewsLayout() {
		return videoViewerLayouts;
	}


	/**
	 * Calling this again replaces every layout inside the same array, so holders of
	 * getVideoViewsLayout see the new views.
	 */
	public void initVideoViews() {

		for (int i = 0; i < videoViewerLayouts.length; i++) {
			videoViewerLayouts[i] = new VideoViewerLayout(context );
			videoViewerLayouts[i].getVideoViewer().getmLiveRefreshBtn().setTag(i);
			videoViewerLayouts[i].getVideoViewer().getmLivePreStart().setTag(i);
			videoViewerLayouts[i].getVideoViewer().getmLivePairBtn().setTag(i);
			videoViewerLayouts[i].getVideoViewer().getmLiveRefreshBtn().setTag(i);
			// The plus button is tagged only when AppUtil.isTable is false.
			if (!AppUtil.isTable) {
				videoViewerLayouts[i].getVideoViewer().getmLivePlusImageBtn().setTag(i);
			}
		}

	}




}
