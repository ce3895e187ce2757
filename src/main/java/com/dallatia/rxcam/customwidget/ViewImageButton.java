/*
 * An ImageButton that paints a caller-set text label in white, filled, 24-pixel centred text near
 * its middle on every draw.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ViewImageButton extends ImageButton {
    private String text = "";
    private int color;
    Paint paint = new Paint();

    public ViewImageButton(Context context) {
        super(context);
    }

    public ViewImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
        paint.setStyle(Paint.Style.FILL);
        // Centres the text on x = width/2 - 5 with its baseline at height/2 + 3, so a 100x60
        // button draws at (45, 33). The text is painted before super.onDraw.
        canvas.drawText(this.text, getWidth() / 2 - 5, getHeight() / 2 + 3, paint);
        super.onDraw(canvas);

    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Does not invalidate, so a new label appears only at the next redraw.
     */
    public void setText(String text) {
        this.text = text;
    }

}
