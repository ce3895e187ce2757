/*
 * TextView that draws a one-pixel white rectangle around its measured bounds after the normal text
 * drawing. Only the constructor used for XML inflation sets white text and the stroke paint
 * settings. The other constructors keep the default text color and Paint settings but still draw
 * the border.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dallatia.rxcam.R;

/**
 * 带白色边框的TextView(FirstTextView)
 *
 */
public class FirstTextView extends TextView {
    private static final String TAG = FirstTextView.class.getSimpleName();

    private Paint paint = new Paint();
    private int mLayoutWidth;
    private int mLayoutHeight;

    public FirstTextView(Context context) {
        super(context);
    }

    public FirstTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FirstTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);// 消除锯齿
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLayoutWidth = getMeasuredWidth();
        mLayoutHeight = getMeasuredHeight();
        // Skipped until the view has been measured to a non-zero width and height.
        if (mLayoutWidth > 0 && mLayoutHeight > 0) {
            // The color is set on every draw, so the border is white whichever constructor was
            // used.
            paint.setColor(getResources().getColor(R.color.white));
            // 左边
            canvas.drawLine(0, 0, 0, mLayoutHeight - 1, paint);
            // 右边
            canvas.drawLine(mLayoutWidth - 1, 0, mLayoutWidth - 1, mLayoutHeight - 1, paint);
            // 上边
            canvas.drawLine(0, 0, mLayoutWidth - 1, 0, paint);
            // 下边
            canvas.drawLine(0, mLayoutHeight - 1, mLayoutWidth - 1, mLayoutHeight - 1, paint);
        }
    }

}
