/*
 * Abstract DataObserver whose callbacks do nothing. Subclasses override them and call super first,
 * and share the adapter given through setVideoViewerAdapter.
 */
package com.dallatia.rxcam.mediamanager;

import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.util.DataObserver;

public abstract class VideoViewerManager implements DataObserver {
	protected DragGridViewAdapter dragAdapter;
	protected static final int EXECUTE_TIME = 600000;	// 10分钟
	public void setVideoViewerAdapter(DragGridViewAdapter adapter) {
		
		this.dragAdapter = adapter;
	}

	@Override
	public void viewInfoUpdate(int aEvent, int aType, int param1, int param2, int param3, long msTime) {

    }

    @Override
	public void viewUpdate(int refId, int syncIndex, long lTime) {

	}
	
}
