package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView whose touch handling is the plain ListView behaviour.
 */
public class MenuListView  extends ListView {

    private static String TAG = MenuListView.class.getSimpleName();

    public MenuListView(Context context) {
        super(context);
    }

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    int menuTouchPos = 0;

    /**
     * Delegates straight to ListView, so scrolling and item clicks behave as usual.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

}
