/*
 * A ripple layout that turns a completed tap into a Handler message carrying its own view id.
 * onTouchEvent tracks the touch point and resets it to -1 when the finger leaves the bounds or the
 * gesture is cancelled. On release inside the bounds it posts message 10007. Every event still
 * reaches the ripple superclass, and taps are reported only after setmHandler has supplied a
 * handler.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gc.materialdesign.views.LayoutRipple;

public class MenuItemLinearLayout extends LayoutRipple {

    private static final String TAG = MenuItemLinearLayout.class.getSimpleName();
    /**
     * The last in-bounds touch point, or -1 for both coordinates when there is none.
     */
    float x = -1;
    float y = -1;
    private Handler mHandler;

    private Context context;


    public MenuItemLinearLayout(Context context) {
        super(context, null);
    }

    public MenuItemLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A disabled item skips tracking and sends nothing.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            x = event.getX();
            y = event.getY();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            x = event.getX();
            y = event.getY();
            // The bounds are inclusive, so a point exactly at the width or the height still counts
            // as inside.
            boolean upInside = event.getX() <= getWidth() && event.getX() >= 0 && event.getY() <= getHeight() && event.getY() >= 0;
            if (!upInside) {
                x = -1;
                y = -1;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            boolean upInside = event.getX() <= getWidth() && event.getX() >= 0 && event.getY() <= getHeight() && event.getY() >= 0;
            if (upInside) {

                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    // menu item clicked; arg1 carries this view's id
                    msg.what = 10007;
                    msg.arg1 = this.getId();
                    mHandler.sendMessage(msg);
                }

            } else {
                x = -1;
                y = -1;
            }

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            x = -1;
            y = -1;
        }

        // The event is always passed on, so the ripple runs whether or not a message was sent.
        return super.onTouchEvent(event);
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

}
