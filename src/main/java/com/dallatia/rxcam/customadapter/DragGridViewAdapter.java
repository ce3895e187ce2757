/*
 * Turns the video viewer layouts held by VideoViewerModule into a BaseAdapter for a draggable
 * grid. Each constructor copies the module's layout array into a list in array order, turns on
 * each layout's background color and attaches the caller's listeners to the buttons inside each
 * viewer. The grid reads cells through getCount and getView, which hand back the stored layouts
 * themselves. After a drag, exchange swaps two list entries and asks the grid to redraw, while the
 * pop, push and PTZ methods act on single layouts by list position or on the whole module array.
 */
package com.dallatia.rxcam.customadapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.mediamanager.VideoViewerModule;

import java.util.ArrayList;
import java.util.List;

public class DragGridViewAdapter extends BaseAdapter {

	private static final String TAG = DragGridViewAdapter.class.getSimpleName();
	
	/**
	 * Context handed to VideoViewerModule.getInstance during construction.
	 */
	private Context context = null;
	// 存放视频播放视图的集合
	private ArrayList<VideoViewerLayout> videoViewerLayoutList = null;
	/**
	 * Kept after construction so initPTZArrowTool can ask the module for its layout array again.
	 */
	public VideoViewerModule videoViewerModule = null;
	/**
	 * Array in the module's own order; once exchange has run, the list order can differ from this
	 * array while the array keeps its order.
	 */
	private VideoViewerLayout videoViewsLayout[] = null;

    /**
     * Plainest variant: it only turns on the background color and fills the list, with no handler
     * and no button listeners.
     */
    public DragGridViewAdapter(Context context) {
        this.context = context;
        // initialize the list of videoviewer layouts
        videoViewerLayoutList = new ArrayList<VideoViewerLayout>();
        videoViewerModule = VideoViewerModule.getInstance(this.context);
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        // The list starts empty and grows by one each pass, so add(i, ...) always appends and
        // index i of the list holds element i of the array.
        for (int i = 0; i < videoViewsLayout.length; i++) {
            videoViewsLayout[i].setBgColor(true);
            videoViewerLayoutList.add(i, videoViewsLayout[i]);
        }
    }

    /**
     * Attaches the caller's touch and click listeners to the refresh button of every viewer, so
     * one pair of listeners serves all cells.
     */
    public DragGridViewAdapter(Context context, final OnTouchListener onRefreshBtnTouchListener, final OnClickListener onRefreshBtnClickListener) {
        this.context = context;
        // initialize the list of videoviewer layouts
        videoViewerLayoutList = new ArrayList<VideoViewerLayout>();
        videoViewerModule = VideoViewerModule.getInstance(this.context);
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        for (int i = 0; i < videoViewsLayout.length; i++) {
            videoViewsLayout[i].setBgColor(true);
            ButtonIcon mRefreshBtn = videoViewsLayout[i].getVideoViewer().getmLiveRefreshBtn();
            mRefreshBtn.setOnTouchListener(onRefreshBtnTouchListener);
            mRefreshBtn.setOnClickListener(onRefreshBtnClickListener);
            videoViewerLayoutList.add(i, videoViewsLayout[i]);
        }
    }

    /**
     * Gives each layout the caller's Handler before wiring its plus button, so every cell gets the
     * same handler.
     */
    public DragGridViewAdapter(Context context,
                               final OnTouchListener addBtnTouchListener,
                               final OnClickListener addBtnClickListener,
                               Handler mHandler) {
        this.context = context;
        // initialize the list of videoviewer layouts
        videoViewerLayoutList = new ArrayList<VideoViewerLayout>();
        videoViewerModule = VideoViewerModule.getInstance(this.context);
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        for (int i = 0, len = videoViewsLayout.length; i< len; i++) {
            videoViewsLayout[i].setmHandler(mHandler);
            videoViewsLayout[i].setBgColor(true);
            ButtonIcon addBtn = videoViewsLayout[i].getVideoViewer().getmLivePlusImageBtn();
            addBtn.setOnTouchListener(addBtnTouchListener);
            addBtn.setOnClickListener(addBtnClickListener);
            videoViewerLayoutList.add(i, videoViewsLayout[i]);
        }
    }

    /**
     * Combines the two earlier variants: it sets the handler and wires both the plus button and
     * the refresh button of every viewer.
     */
    public DragGridViewAdapter(Context context,
                               final OnTouchListener addBtnTouchListener,
                               final OnClickListener addBtnClickListener,
                               final OnTouchListener onRefreshBtnTouchListener,
                               final OnClickListener onRefreshBtnClickListener,
                               Handler mHandler) {
        this.context = context;
        // initialize the list of videoviewer layouts
        videoViewerLayoutList = new ArrayList<VideoViewerLayout>();
        videoViewerModule = VideoViewerModule.getInstance(this.context);
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        for (int i = 0, len = videoViewsLayout.length; i < len; i++) {
            videoViewsLayout[i].setmHandler(mHandler);
            videoViewsLayout[i].setBgColor(true);
            ButtonIcon addBtn = videoViewsLayout[i].getVideoViewer().getmLivePlusImageBtn();
            ButtonIcon mRefreshBtn = videoViewsLayout[i].getVideoViewer().getmLiveRefreshBtn();
            addBtn.setOnTouchListener(addBtnTouchListener);
            addBtn.setOnClickListener(addBtnClickListener);
            mRefreshBtn.setOnTouchListener(onRefreshBtnTouchListener);
            mRefreshBtn.setOnClickListener(onRefreshBtnClickListener);
            videoViewerLayoutList.add(i, videoViewsLayout[i]);
        }
    }

    /**
     * Fullest variant: besides plus and refresh, it wires the light, alarm, pair and prestart
     * buttons, and one listener serves both the light and the alarm buttons.
     */
    public DragGridViewAdapter(Context context,
                               final OnTouchListener addBtnTouchListener,
                               final OnClickListener addBtnClickListener,
                               final OnTouchListener onRefreshBtnTouchListener,
                               final OnClickListener onRefreshBtnClickListener,
                               final OnClickListener onLightAlarmBtnClickListener,
                               final OnClickListener onPairBtnClickListener,
                               final OnClickListener onPrestartBtnClickListener,
                               Handler mHandler) {
        this.context = context;
        // initialize the list of videoviewer layouts
        videoViewerLayoutList = new ArrayList<VideoViewerLayout>();
        videoViewerModule = VideoViewerModule.getInstance(this.context);
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        for (int i = 0; i < videoViewsLayout.length; i++) {
            videoViewsLayout[i].setmHandler(mHandler);
            videoViewsLayout[i].setBgColor(true);
            ButtonIcon addBtn = videoViewsLayout[i].getVideoViewer().getmLivePlusImageBtn();
            ButtonIcon mRefreshBtn = videoViewsLayout[i].getVideoViewer().getmLiveRefreshBtn();
            ButtonIcon showLightBtn = videoViewsLayout[i].getVideoViewer().getmShowLightBtn();
            ButtonIcon showAlarmBtn = videoViewsLayout[i].getVideoViewer().getmShowAlarmBtn();
            ButtonIcon livePair = videoViewsLayout[i].getVideoViewer().getmLivePairBtn();
            ButtonIcon livePrestart = videoViewsLayout[i].getVideoViewer().getmLivePreStart();
            // Stores the drawable resource id as each button's tag, so a listener can read it back
            // through getTag.
            showLightBtn.setTag(R.drawable.window_light_on);
            showAlarmBtn.setTag(R.drawable.window_alarm_on);
            addBtn.setOnTouchListener(addBtnTouchListener);
            addBtn.setOnClickListener(addBtnClickListener);
            mRefreshBtn.setOnTouchListener(onRefreshBtnTouchListener);
            mRefreshBtn.setOnClickListener(onRefreshBtnClickListener);
            showLightBtn.setOnClickListener(onLightAlarmBtnClickListener);
            showAlarmBtn.setOnClickListener(onLightAlarmBtnClickListener);
            livePair.setOnClickListener(onPairBtnClickListener);
            livePrestart.setOnClickListener(onPrestartBtnClickListener);
            videoViewerLayoutList.add(i, videoViewsLayout[i]);
        }
    }

    /**
     * Same wiring as the fullest variant, but with no plus button listeners and no handler.
     */
    public DragGridViewAdapter(Context context,
                               final OnTouchListener onRefreshBtnTouchListener,
                               final OnClickListener onRefreshBtnClickListener,
                               final OnClickListener onLightAlarmBtnClickListener,
                               final OnClickListener onPairBtnClickListener,
                               final OnClickListener onPrestartBtnClickListener) {
        this.context = context;
        // initialize the list of videoviewer layouts
        videoViewerLayoutList = new ArrayList<VideoViewerLayout>();
        videoViewerModule = VideoViewerModule.getInstance(this.context);
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        for (int i = 0; i < videoViewsLayout.length; i++) {
            videoViewsLayout[i].setBgColor(true);
            ButtonIcon mRefreshBtn = videoViewsLayout[i].getVideoViewer().getmLiveRefreshBtn();
            ButtonIcon showLightBtn = videoViewsLayout[i].getVideoViewer().getmShowLightBtn();
            ButtonIcon showAlarmBtn = videoViewsLayout[i].getVideoViewer().getmShowAlarmBtn();
            ButtonIcon livePair = videoViewsLayout[i].getVideoViewer().getmLivePairBtn();
            ButtonIcon livePrestart = videoViewsLayout[i].getVideoViewer().getmLivePreStart();
            showLightBtn.setTag(R.drawable.window_light_on);
            showAlarmBtn.setTag(R.drawable.window_alarm_on);
            mRefreshBtn.setOnTouchListener(onRefreshBtnTouchListener);
            mRefreshBtn.setOnClickListener(onRefreshBtnClickListener);
            showLightBtn.setOnClickListener(onLightAlarmBtnClickListener);
            showAlarmBtn.setOnClickListener(onLightAlarmBtnClickListener);
            livePair.setOnClickListener(onPairBtnClickListener);
            livePrestart.setOnClickListener(onPrestartBtnClickListener);
            videoViewerLayoutList.add(i, videoViewsLayout[i]);
        }
    }
	
	 /**
	 * 当拖动item位置改变时,交换videoviewer集合中的不同position的元素,之后调用notifyDataSetChanged
     *
     * @param oldPos
     * @param newPos
     */
    public void exchange(int oldPos, int newPos) {
        // Only two in-range, distinct positions cause a swap and a redraw; equal positions or a
        // position at or past size leave the list as it is.
        int size = videoViewerLayoutList.size();
        //当有item的position发生变化调用
        if (oldPos < size && newPos < size && oldPos != newPos) {
            // set returns the element it replaced, so one call both stores newPos's layout at
            // oldPos and yields the old one. With [A,B,C] and exchange(0,2), set(0,C) returns A,
            // then set(2,A) gives [C,B,A].
            VideoViewerLayout standbyWindowView = videoViewerLayoutList.set(oldPos, videoViewerLayoutList.get(newPos));
            videoViewerLayoutList.set(newPos, standbyWindowView);
            // Makes the grid call getView again, so the swapped layouts show in their new cells.
            notifyDataSetChanged();
        }
    }
	
    /**
     * Only passes the call to BaseAdapter.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return videoViewerLayoutList.size();
	}

	@Override
	public View getItem(int position) {
		// Out-of-range positions, negative ones included, return null instead of throwing.
		if(position >= 0 && position < videoViewerLayoutList.size()){
			return videoViewerLayoutList.get(position);
		}
        return null;
	}

    /**
     * 返回videoviewer集合
     *
     * @return
     */
    public List<VideoViewerLayout> getVideoViewerLayoutList() {
        // Returns the adapter's own list, not a copy, so changes made through it alter what the
        // grid shows. Such changes need a notifyDataSetChanged call before the grid redraws.
        return videoViewerLayoutList;
    }

	@Override
	public long getItemId(int position) {
		// The id is the position, so after exchange an id follows the cell, not the layout that
		// moved.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position always returns its own stored layout, so cells are
		// never recycled between positions. Out-of-range positions return null.
		if(position >= 0 && position < videoViewerLayoutList.size()){
			return videoViewerLayoutList.get(position);
		}
	    return null;
	}

    @Override
    public int getItemViewType(int position) {
        // Every cell is a VideoViewerLayout, so all positions share the single type 0 declared
        // below.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 展开视频界面
     * @param position
     */
    public void layoutPopVideoViewer(int position) {
        // Out-of-range positions do nothing. getWidth and getHeight give the layout's current
        // on-screen size, which is 0 until it has been laid out, and that size is passed in before
        // popVideoViewer runs.
        if (position >= 0 && position < videoViewerLayoutList.size()) {
            VideoViewerLayout currentVideoViewLayout = videoViewerLayoutList.get(position);
            currentVideoViewLayout.setPopVideoViewer(currentVideoViewLayout.getWidth(), currentVideoViewLayout.getHeight());
            currentVideoViewLayout.popVideoViewer();
        }
    }

    /**
     * 收回视频界面
     * @param position
     */
    public void layoutPushVideoViewer(int position, boolean flag) {
        // Same bounds check as popping; the layout at that list position is asked to push its
        // viewer.
        if (position >= 0 && position < videoViewerLayoutList.size()) {
            VideoViewerLayout currentVideoViewLayout = videoViewerLayoutList.get(position);
            currentVideoViewLayout.pushVideoViewer();
        }
    }

    /**
     * 获取全部videoview
     */
    public void initPTZArrowTool() {
        // Fetches the array from the module again and walks it in module order, not list order, so
        // every layout is set up whatever swaps have been made.
        videoViewsLayout = videoViewerModule.getVideoViewsLayout();
        for (int i = 0, len = videoViewsLayout.length; i < len; i++) {
            videoViewsLayout[i].initPTZArrowLayout();
        }
    }
}
