/*
 * A ViewPager whose page swiping can be switched off with setNoScroll. It also declines to
 * intercept touches while the current page's MultiViewLayout reports a touch in progress, or is
 * scaled to full with mNextView at 1. The list given to initVideoPageView is looked up by the
 * current item index on every intercept.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

public class VideoViewPager extends ViewPager {
	
	private static final String TAG = VideoViewPager.class.getSimpleName();
	/**
	 * When true, both touch hooks return false, so the pager neither steals nor handles swipes.
	 */
	private boolean isNoScroll = false;
	private List<MultiViewLayout> pageViews;
	
	public VideoViewPager(Context context) {
		super(context);

	}

	public VideoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initVideoPageView(List<MultiViewLayout> list) {
		pageViews = list;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		/* return false,不拦截事件 */
		if (isNoScroll){
			return false;
		}else{
			boolean isOnTouch = false;
			// The size check keeps get() in range; a null or short list lets the pager intercept
			// normally.
			if (pageViews!=null&&pageViews.size()>getCurrentItem()){
				MultiViewLayout multiViewLayout = pageViews.get(getCurrentItem());
				if (multiViewLayout.isOnTouch || (multiViewLayout.isScaledToFull && multiViewLayout.mNextView == 1)){
					isOnTouch = true;
				}
			}
			
			if (isOnTouch){
				return false;
			}else{
				try {
					// Any exception from the base handling is caught, and the event counts as not
					// intercepted.
					return super.onInterceptTouchEvent(event);
				} catch (Exception e) {
				}
			}
	
			return false;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isNoScroll){
			return false;
		}else{
			try {
				return super.onTouchEvent(event);
			} catch (Exception e) {
			}
			return false;
		}
	}

	public void setNoScroll(boolean isNoScroll){
		this.isNoScroll = isNoScroll;
	}
	
}
