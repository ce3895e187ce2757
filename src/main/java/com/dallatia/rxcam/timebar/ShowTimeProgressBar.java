/*
 * Draws the TimeBarUtil's selected date and time beside a vertical center line: the date ends just
 * left of the center and the time starts just right of it, both a quarter of the way down. Nothing
 * is drawn until setMTimeBarUtil supplies the util, and each redraw rereads the selected time, so
 * the display follows the util.
 */
package com.dallatia.rxcam.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dallatia.rxcam.R;

import java.util.Calendar;

public class ShowTimeProgressBar extends ImageView {
    private static final String TAG = ShowTimeProgressBar.class.getSimpleName();
    /**
     * Copy of the util's selected time, refreshed on every draw.
     */
    public Calendar startTime = Calendar.getInstance();
    private int mLayoutWidth;
    private int mLayoutHeight;

    private Rect localRect = new Rect();
    private Paint localPaint = new Paint();
    private int textSize;
    private int space;
    private TimeBarUtil mTimeBarUtil;

    public ShowTimeProgressBar(Context context) {
        this(context, null);
    }

    public ShowTimeProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.localPaint.setStyle(Paint.Style.FILL);
        localPaint.setAntiAlias(true);
        // space serves as both the text padding and the width of the center line.
        space = getResources().getDimensionPixelOffset(R.dimen.x2);
        textSize = getResources().getDimensionPixelOffset(R.dimen.x16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTimeBarUtil == null) {
            return;
        }
        this.mLayoutWidth = getMeasuredWidth();
        this.mLayoutHeight = getMeasuredHeight();
        this.startTime.setTimeInMillis(mTimeBarUtil.getSelectTime().getTimeInMillis());
        localPaint.setColor(getResources().getColor(R.color.show_time_bar_text_color));
        localPaint.setTextSize(textSize);
        String date = TimeBarUtil.getDayOfCalendar2Str(startTime);
        localPaint.getTextBounds(date, 0, date.length(), localRect);
        // Example: width 400, a date 120 px wide and space 4 put the date at x 76, so it ends 4 px
        // left of the center at 200; the time starts at 204.
        canvas.drawText(date, mLayoutWidth / 2 - localRect.width() - space, mLayoutHeight / 4, localPaint);
        String time = TimeBarUtil.getTimeOfCalendar2Str(startTime);
        canvas.drawText(time, mLayoutWidth / 2 + space, mLayoutHeight / 4, localPaint);
        this.localPaint.setColor(getResources().getColor(R.color.show_timebar_line_color));
        // The line starts exactly at the center and is space pixels wide, so the time text begins
        // right after it.
        canvas.drawRect(mLayoutWidth / 2, 0.0f, mLayoutWidth / 2 + space , mLayoutHeight, this.localPaint);
        Log.e(TAG, "===========>>mLayoutHeight:  " + mLayoutHeight);
    }

    public void setMTimeBarUtil(TimeBarUtil mTimeBarUtil) {
        this.mTimeBarUtil = mTimeBarUtil;
    }

}
