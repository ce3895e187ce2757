/*
 * Nothing is drawn until a camera manager is set and it returns a framing rect. Each onDraw
 * darkens four bands around the square, draws two bars at each corner and draws the gradient line
 * bitmap at lineTop, which moves down LINE_STEP per frame and jumps back to the top. It then asks
 * for a redraw of just the square after 20 ms, so the line keeps moving while the view is shown.
 */
package com.dallatia.rxcam.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.dallatia.rxcam.camera.CameraManager;

/**
 * Drawn over the camera preview: darkens everything outside the scanned square, marks the
 * square's corners and moves a scan line down through it.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 20L;
    private static final int MASK_COLOR = 0x99000000;
    private static final int CORNER_COLOR = 0xFF00CC00;
    private static final int LINE_COLOR = 0xFF00FF00;
    private static final int LINE_HEIGHT = 6;
    private static final int LINE_STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private CameraManager cameraManager;
    /** The scan line, a bitmap as wide as the square that fades out at both ends. */
    private Bitmap lineBitmap;
    /**
     * -1 is above any frame top, so the first draw puts the line at the top of the square.
     */
    private int lineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    /** Frees the scan line's bitmap. */
    public void recycleLineDrawable() {
        if (lineBitmap != null) {
            lineBitmap.recycle();
            lineBitmap = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        paint.setShader(null);
        paint.setColor(MASK_COLOR);
        // Above the square across the full width, then left and right of it, then below it across
        // the full width; together the bands cover everything but the square without overlapping.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        // Sizes are in dp; at density 2 the bars are 40 px long and 8 px thick.
        int cornerLength = (int) (20 * density);
        int cornerWidth = (int) (4 * density);
        paint.setColor(CORNER_COLOR);
        // Each corner gets one horizontal and one vertical bar that overlap in the corner.
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerWidth, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + cornerWidth, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.top, frame.right, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerWidth, frame.left + cornerLength, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + cornerWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerLength, frame.bottom - cornerWidth, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerWidth, frame.bottom - cornerLength, frame.right, frame.bottom, paint);

        // The line is rebuilt when the square's width changes, so it always spans the square
        // exactly.
        if (lineBitmap == null || lineBitmap.getWidth() != frame.width()) {
            recycleLineDrawable();
            lineBitmap = makeLineBitmap(frame.width());
        }
        // The bounds are checked before the step, so with a top of 100 the line is drawn at 100,
        // 106, 112 and so on, and back at 100 on the draw after lineTop passes bottom minus
        // LINE_HEIGHT.
        if (lineTop < frame.top || lineTop > frame.bottom - LINE_HEIGHT) {
            lineTop = frame.top;
        } else {
            lineTop += LINE_STEP;
        }
        canvas.drawBitmap(lineBitmap, frame.left, lineTop, null);

        // Only the square is invalidated, since the mask and corners outside it do not change
        // between frames.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    private static Bitmap makeLineBitmap(int width) {
        // Math.max keeps the width at least 1, because createBitmap rejects a width of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), LINE_HEIGHT, Bitmap.Config.ARGB_8888);
        Paint linePaint = new Paint();
        // The gradient runs from transparent to LINE_COLOR at the centre and back to transparent,
        // which fades the line out at both ends.
        linePaint.setShader(new LinearGradient(0, 0, width, 0,
                new int[] { Color.TRANSPARENT, LINE_COLOR, Color.TRANSPARENT }, null, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawRect(0, 0, width, LINE_HEIGHT, linePaint);
        return bitmap;
    }
}
