/*
 * Shows a text or custom view as a floating window through WindowManager, timed like a toast.
 * makeText builds a LinearLayout holding a styled TextView and stores it as the pending view. show
 * posts a Runnable that attaches that view with the prepared layout parameters; for a positive
 * duration it also posts a second Runnable that removes the view. Both Runnables run on the
 * Handler created with the instance, so show and hide are processed in posting order on that
 * thread. The vertical offset is static and is shared by every instance.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomToast {
    public static final int LENGTH_LONG = 5000;
    public static final int LENGTH_SHORT = 2000;

    /**
     * Static, so each makeText call, or setGravity on any instance, changes the offset used by
     * every later show.
     */
    private static int mY = 100;

    private float mHorizontalMargin;
    private View mNextView;
    private float mVerticalMargin;
    private View mView;
    private WindowManager mWM;
    private int mX;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the toast, and that thread must have one.
     */
    private final Handler mHandler = new Handler();
    private int mDuration = 5000;
    private int mGravity = 0x50;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Runnable mShow = new Runnable() {
        public void run() {
            handleShow();
        }
    };
    private final Runnable mHide = new Runnable() {
        public void run() {
            handleHide();
        }
    };

    public CustomToast(Context context) {
        init(context);
    }

    /**
     * A second call does nothing because mView is already null. The parent check keeps removeView
     * from running on a view that is no longer attached.
     */
    private void handleHide() {
        if (mView != null) {
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mView = null;
        }
    }

    private void handleShow() {
        // Reference comparison: if the pending view is already the one shown, nothing happens, so
        // repeated show calls do not re-add it. After a hide, mView is null, so the next show
        // attaches the view again.
        if (mView != mNextView) {
            handleHide();
            mView = mNextView;
            int gravity = mGravity;
            mParams.gravity = gravity;
            // A weight is set only when every bit under mask 0x7 is present in the gravity; the
            // vertical case does the same with mask 0x70.
            if ((gravity & 0x7) == 7) {
                mParams.horizontalWeight = 1.0F;
            }
            if ((gravity & 0x70) == 112) {
                mParams.verticalWeight = 1.0F;
            }
            mParams.x = mX;
            mParams.y = mY;
            mParams.verticalMargin = mVerticalMargin;
            mParams.horizontalMargin = mHorizontalMargin;
            // A view can have only one parent, so it is detached before addView.
            if (mView.getParent() != null) {
                mWM.removeView(mView);
            }
            mWM.addView(mView, mParams);
        }
    }

    private void init(Context context) {
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window takes neither focus nor touches, so input goes to whatever lies beneath it,
        // and it keeps the screen on while attached.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.windowAnimations = android.R.style.Animation_Toast;
        mParams.setTitle("Toast");
        // mWM is needed by handleShow and handleHide, so it is fetched here in the constructor
        // before any show.
        mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static CustomToast makeText(Context context, int resId, int mDuration, int theme) {
        CustomToast toast = new CustomToast(context);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(resId));
        textView.setPadding(25, 8, 25, 8);
        textView.setGravity(17);
        // Theme 0 gives white text on black and 1 gives black on white; any other value keeps the
        // TextView's default text color and sets no layout background.
        if (theme == 0) {
            textView.setTextColor(Color.WHITE);
            layout.setBackgroundColor(Color.BLACK);
        } else if (theme == 1) {
            textView.setTextColor(Color.BLACK);
            layout.setBackgroundColor(Color.WHITE);
        }
        // The offset is a tenth of the screen height, so a 1920 px screen gives 192. Because mY is
        // static, this replaces any earlier setGravity yOffset.
        int height = context.getResources().getDisplayMetrics().heightPixels;
        mY = height / 10;
        layout.addView(textView, -1, -1);
        toast.mNextView = layout;
        toast.mDuration = mDuration;
        return toast;
    }

    public static CustomToast makeText(Context context, CharSequence text, int mDuration, int theme) {
        CustomToast toast = new CustomToast(context);
        LinearLayout layout = new LinearLayout(context);
        TextView textView = new TextView(context);
        textView.setGravity(17);
        textView.setPadding(25, 8, 25, 8);
        textView.setText(text);
        if (theme == 0) {
            textView.setTextColor(Color.WHITE);
            layout.setBackgroundColor(Color.BLACK);
        } else if (theme == 1) {
            textView.setTextColor(Color.BLACK);
            layout.setBackgroundColor(Color.WHITE);
        }
        int height = context.getResources().getDisplayMetrics().heightPixels;
        mY = height / 10;
        layout.addView(textView, -1, -1);
        toast.mNextView = layout;
        toast.mDuration = mDuration;
        return toast;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getGravity() {
        return mGravity;
    }

    public float getHorizontalMargin() {
        return mHorizontalMargin;
    }

    public float getVerticalMargin() {
        return mVerticalMargin;
    }

    /**
     * Returns the pending view set by makeText or setView, which can differ from the view
     * currently attached.
     */
    public View getView() {
        return mNextView;
    }

    public int getXOffset() {
        return mX;
    }

    public int getYOffset() {
        return mY;
    }

    /**
     * Goes through the Handler, so removal happens on its thread after any show already posted.
     */
    public void hide() {
        mHandler.post(mHide);
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        mGravity = gravity;
        mX = xOffset;
        mY = yOffset;
    }

    public void setMargin(float horizontalMargin, float verticalMargin) {
        mHorizontalMargin = horizontalMargin;
        mVerticalMargin = verticalMargin;
    }

    public void setView(View view) {
        mNextView = view;
    }

    /**
     * A duration of zero or less posts no removal, so the view stays until hide is called. With
     * LENGTH_SHORT the view is removed 2000 ms after the hide is posted.
     */
    public void show() {
        mHandler.post(mShow);
        if (mDuration > 0)
            mHandler.postDelayed(mHide, mDuration);
    }

}
