package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Notifies the listener once on press and once on release. It does not fire repeated callbacks
 * while the button is held.
 */
public class RepeatingImageButton extends ImageButton {

    private static final String TAG = RepeatingImageButton.class.getSimpleName();
    private RepeatListener mListener;

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used when inflating from XML, makes the button focusable
        // and long-clickable.
        setFocusable(true);
        setLongClickable(true);
    }

    public RepeatingImageButton(Context context) {
        super(context);
    }

    public RepeatingImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the listener to be notified when the button is pressed and released.
     * @param l The listener that will be called
     */
    public void setRepeatListener(RepeatListener l) {
        mListener = l;
    }

    /**
     * Called when the button is pressed or released
     * @param stop true on release, false on press.
     */
    protected void doRepeat(boolean stop) {
        if (mListener != null) {
            mListener.onRepeat(this, stop);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the raw UP, CANCEL and DOWN actions notify the listener; a CANCEL counts as a release.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            doRepeat(true);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doRepeat(false);
        }
        // The event is still passed to the superclass, so normal click handling keeps working.
        return super.onTouchEvent(event);
    }

    public interface RepeatListener {
        /**
         * Called when the button is pressed and when it is released.
         *
         * @param view The view that is pressed
         * @param stop true on release, false on press.
         */
        void onRepeat(ImageView view, boolean stop);
    }
}
