package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dallatia.rxcam.R;

/**
 * Shows a non-focusable popup of five buttons for choosing how many windows the view is split
 * into, and reports the choice to a Handler supplied by the caller. The constructor inflates the
 * layout and wires the buttons before wrapping the view in a PopupWindow. Each click sends message
 * 101 with arg1 set to the window count. showWindow places the popup either centred above an
 * anchor view or at screen coordinates beside it.
 */
public class ModePopupWindow {

    private static String TAG = ModePopupWindow.class.getSimpleName();

    private final Context mContext;
    private PopupWindow popupWindow;
    private View view;
    private LinearLayout mViewModeLayout;

    private ImageButton mShowFourWindowsBtn;
    private ImageButton mShowSixWindowsBtn;
    private ImageButton mShowEightWindowsBtn;
    private ImageButton mShowNineWindowsBtn;
    private ImageButton mShowSixteenWindowsBtn;
    private Handler mHandler;
    private int leftMargin;
    private int topMargin;

    public ModePopupWindow(Context context, Handler h) {
        this.mContext = context;
        this.mHandler = h;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_mode, null);

        initViews();

        // The popup is created after initViews, so its content is already wired, and it sizes
        // itself to the inflated layout.
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor outside-touchable, so outside touches reach the
        // screen behind and it stays up until dismiss is called.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    private void initViews() {
        mViewModeLayout = (LinearLayout) view.findViewById(R.id.view_mode_layout);
        mShowFourWindowsBtn = (ImageButton) view.findViewById(R.id.show_four_windows);
        mShowFourWindowsBtn.setOnClickListener(onClickListener);

        mShowSixWindowsBtn = (ImageButton) view.findViewById(R.id.show_six_windows);
        mShowSixWindowsBtn.setOnClickListener(onClickListener);

        mShowEightWindowsBtn = (ImageButton) view.findViewById(R.id.show_eight_windows);
        mShowEightWindowsBtn.setOnClickListener(onClickListener);

        mShowNineWindowsBtn = (ImageButton) view.findViewById(R.id.show_nine_windows);
        mShowNineWindowsBtn.setOnClickListener(onClickListener);

        mShowSixteenWindowsBtn = (ImageButton) view.findViewById(R.id.show_sixteen_windows);
        mShowSixteenWindowsBtn.setOnClickListener(onClickListener);
    }

    /**
     * One listener serves all five buttons and tells them apart by view id. arg1 is the count
     * itself, for example 9 for the nine-window button, not an index.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Without a handler a click has no effect.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // split mode selected; arg1 carries the number of windows
                msg.what = 101;
                if (v.getId() == R.id.show_four_windows) {
                    msg.arg1 = 4;
                } else if (v.getId() == R.id.show_six_windows) {
                    msg.arg1 = 6;
                } else if (v.getId() == R.id.show_eight_windows) {
                    msg.arg1 = 8;
                } else if (v.getId() == R.id.show_nine_windows) {
                    msg.arg1 = 9;
                } else if (v.getId() == R.id.show_sixteen_windows) {
                    msg.arg1 = 16;
                }
                mHandler.sendMessage(msg);
            }

        }
    };

    /**
     * Guarded so that a call while the popup is hidden does nothing.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reports false when there is no popup window object.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void showWindow(View parent, int fullScreen) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The inner layout is measured with unspecified specs to get its natural size, since the
        // popup has not been laid out yet.
        mViewModeLayout.measure(w, h);
        // Centres the popup over the anchor: a 400-pixel anchor and a 200-pixel layout give (400 -
        // 200) / 2 = 100.
        leftMargin = (parent.getMeasuredWidth()-mViewModeLayout.getMeasuredWidth())/2;
        // A drop-down sits below its anchor, so the negated sum of the heights moves the popup up
        // until its bottom meets the anchor's top. Heights of 100 and 60 give -160.
        topMargin = (parent.getMeasuredHeight()+mViewModeLayout.getMeasuredHeight())*-1;
        if (fullScreen == 0) {
            popupWindow.showAsDropDown(parent, leftMargin, topMargin);
        } else {
            int[] loc = new int[2];
            parent.getLocationOnScreen(loc);
            // In full-screen mode the left edge is one anchor width left of the anchor and the top
            // is level with the anchor's top, in screen coordinates.
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, loc[0] - parent.getWidth(), loc[1]);
        }
    }

    /**
     * Sleeps three seconds off the UI thread, then dismisses the popup in onPostExecute; an
     * interrupt only ends the wait early.
     */
    private class TimeAsynTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(3 * 1000);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
                popupWindow.dismiss();
        }
    }

}
