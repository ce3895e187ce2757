/*
 * ViewPager whose paging can be switched off with setNoScroll(true). While off, it neither
 * intercepts nor handles touch events, leaving them to its children or its parent.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多屏预览时ViewPager（FullVideoViewPager）
 *
 */
public class FullVideoViewPager extends ViewPager {
    private static final String TAG = FullVideoViewPager.class.getSimpleName();
    private boolean isNoScroll = false;

    public FullVideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isNoScroll) {
            return false;
        } else {
            // Any exception from ViewPager's touch handling is caught and reported as not handled,
            // so it never reaches the caller.
            try {
                return super.onInterceptTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isNoScroll) {
            return false;
        } else {
            try {
                return super.onTouchEvent(event);
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Checked on every touch event, so the change applies from the next event.
     */
    public void setNoScroll(boolean noScroll) {
        isNoScroll = noScroll;
    }
}
