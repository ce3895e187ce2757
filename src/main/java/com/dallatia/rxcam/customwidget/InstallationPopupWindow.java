/*
 * Shows a non-focusable popup of four icon buttons for picking a fisheye installation mode, and
 * reports the choice to a Handler supplied by the caller. The constructor inflates the layout and
 * wires the buttons in initViews before wrapping the view in a PopupWindow. A click highlights the
 * chosen button through setBtnStatus and sends a message whose arg1 is the mode index. The menu
 * data list and the button list are filled in the same order, so one index picks out both a button
 * and its two images.
 */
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gc.materialdesign.views.ButtonIcon;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.viewdata.MenuData;

import java.util.ArrayList;
import java.util.List;

public class InstallationPopupWindow {

    private static String TAG = InstallationPopupWindow.class.getSimpleName();

    private final Context mContext;
    private PopupWindow popupWindow;
    private View view;
    private LinearLayout mViewModeLayout;
    private Handler mHandler;

    private ButtonIcon mCeilBtn;
    private ButtonIcon mDesktopBtn;
    private ButtonIcon mWallBtn;
    private ButtonIcon mTiltBtn;
    private int leftMargin;
    private int topMargin;

    /**
     * Entry i holds the normal and selected images for button i in the button list below, and
     * setBtnStatus relies on that pairing.
     */
    private List<MenuData> mFishEyeInstallationList = new ArrayList<MenuData>();
    private List<ButtonIcon> mFishEyeInstallationBtnList = new ArrayList<ButtonIcon>();

    public InstallationPopupWindow(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.fisheyes_intallermode_layout, null);

        initViews();

        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor outside-touchable, so touches outside it reach the
        // screen behind and it stays up until dismiss is called.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Each block adds the MenuData and the button together, so the order here (ceiling 0, desktop
     * 1, wall 2, tilt 3) must match the arg1 values set in the click listener.
     */
    private void initViews() {
        mViewModeLayout = (LinearLayout) view.findViewById(R.id.fisheyes_intallermode_layout);

        mCeilBtn = (ButtonIcon) view.findViewById(R.id.fisheyes_ceil);
        mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_ceil, R.drawable.fisheyes_ceil_popwindow,
                R.drawable.fisheyes_ceil_on));
        mFishEyeInstallationBtnList.add(mCeilBtn);
        mCeilBtn.setOnClickListener(onClickListener);

        mDesktopBtn = (ButtonIcon) view.findViewById(R.id.fisheyes_desktop);
        mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_desktop, R.drawable.fisheyes_desktop_popwindow,
                R.drawable.fisheyes_desktop_on));
        mFishEyeInstallationBtnList.add(mDesktopBtn);
        mDesktopBtn.setOnClickListener(onClickListener);

        mWallBtn = (ButtonIcon) view.findViewById(R.id.fisheyes_wall);
        mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_wall, R.drawable.fisheyes_wall_popwindow,
                R.drawable.fisheyes_wall_on));
        mFishEyeInstallationBtnList.add(mWallBtn);
        mWallBtn.setOnClickListener(onClickListener);

        mTiltBtn = (ButtonIcon) view.findViewById(R.id.fisheyes_tilt);
        mFishEyeInstallationList.add(new MenuData(R.id.fisheyes_tilt, R.drawable.fisheyes_tilt_popwindow,
                R.drawable.fisheyes_tilt_on));
        mFishEyeInstallationBtnList.add(mTiltBtn);
        mTiltBtn.setOnClickListener(onClickListener);

    }

    /**
     * One listener serves all four buttons and tells them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // With no handler a click does nothing, and the highlight is not updated either.
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                // fisheye installation mode selected; arg1 carries the mode index
                msg.what = 185;
                if (v.getId() == R.id.fisheyes_ceil) {
                    msg.arg1 = 0;
                } else if (v.getId() == R.id.fisheyes_desktop) {
                    msg.arg1 = 1;
                } else if (v.getId() == R.id.fisheyes_wall) {
                    msg.arg1 = 2;
                } else if (v.getId() == R.id.fisheyes_tilt) {
                    msg.arg1 = 3;
                }
                setBtnStatus(msg.arg1);
                mHandler.sendMessage(msg);
            }

        }
    };

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns the internal list itself, so a caller's changes affect setBtnStatus.
     */
    public List<ButtonIcon> getmFishEyeInstallationBtnList() {
        return mFishEyeInstallationBtnList;
    }

    public List<MenuData> getmFishEyeInstallationList() {
        return mFishEyeInstallationList;
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Shows the selected image for the button at index and the normal image for every other
     * button; an index outside 0 to 3, such as -1, leaves all four normal.
     */
    public void setBtnStatus(int index) {
        for (int i = 0; i < mFishEyeInstallationBtnList.size(); i++) {
            ButtonIcon icon = mFishEyeInstallationBtnList.get(i);
            MenuData data = mFishEyeInstallationList.get(i);
            if (i == index) {
                icon.getIcon().setImageResource(data.getImagePre());
            } else {
                icon.getIcon().setImageResource(data.getImage());
            }
        }
    }

    /**
     * The inner layout is measured with unspecified specs to get its natural size, because the
     * popup has not been laid out yet.
     */
    public void showWindow(View parent, int fullScreen) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mViewModeLayout.measure(w, h);
        // Example: a 400-pixel anchor and a 240-pixel layout give (400 - 240) / 8 = 20, which is
        // used below as an x offset of -20.
        leftMargin = (parent.getMeasuredWidth() - mViewModeLayout.getMeasuredWidth()) / 8;
        // The negated sum of both heights lifts the popup from below the anchor to above it. A
        // 100-pixel anchor and a 60-pixel layout give -160, which is scaled below to (int)(-176.0)
        // = -176 for a small gap.
        topMargin = (parent.getMeasuredHeight() + mViewModeLayout.getMeasuredHeight()) * -1;
        // With fullScreen 0 the popup is anchored to the view. Any other value places it at screen
        // coordinates, with its left edge one anchor width left of the anchor and its top level
        // with the anchor's top.
        if (fullScreen == 0) {
            popupWindow.showAsDropDown(parent, -1 * leftMargin, (int) (topMargin * 1.1));
        } else {
            int[] loc = new int[2];
            parent.getLocationOnScreen(loc);
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, loc[0] - parent.getWidth(), loc[1]);
        }
    }

    /**
     * Waits three seconds on a background thread, then dismisses the popup on the UI thread; an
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
