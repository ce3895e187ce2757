/*
 * Shows the picture through three matrices: baseMatrix fits the drawable into the view, suppMatrix
 * holds the user's pinch, pan and double-tap changes, and drawMatrix is their product, which is
 * handed to setImageMatrix. Every gesture edits suppMatrix and then calls apply(), which rebuilds
 * drawMatrix and pulls the picture back to the centre or to the edges. reset() rebuilds baseMatrix
 * and clears the user's changes whenever the drawable or the view size changes.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for a snapshot that fits the picture to the view, zooms with a pinch (1x to 4x), pans
 * while zoomed, and toggles between 1x and 2x on a double tap.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/**
	 * Current zoom relative to the fitted picture; it follows the scale in suppMatrix so gestures
	 * can clamp it to 1..MAX_SCALE.
	 */
	private float scale = 1f;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect under ScaleType.MATRIX.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
				// The factor is recomputed from the clamped target so suppMatrix never goes past
				// the bounds: at scale 3.5 a pinch factor of 1.5 gives a target of 4, so the
				// factor applied is 4 / 3.5, about 1.14.
				factor = target / scale;
				scale = target;
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At 1x the picture fits the view and apply() would centre it again, so drags are
				// ignored.
				if (scale > 1f) {
					suppMatrix.postTranslate(-dx, -dy);
					apply();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap starts from a clean suppMatrix: a zoomed picture goes back to fit,
				// otherwise it zooms 2x about the tap point.
				suppMatrix.reset();
				if (scale > 1f) {
					scale = 1f;
				} else {
					scale = 2f;
					suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
				}
				apply();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		reset();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	private void reset() {
		Drawable d = getDrawable();
		// There is nothing to fit until there is both a drawable with a width and a laid-out view;
		// onSizeChanged runs reset again once the view has a size.
		if (baseMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		suppMatrix.reset();
		scale = 1f;
		apply();
	}

	/** Keeps the zoomed picture over the view: no gap opens at an edge while it is larger. */
	private void apply() {
		Drawable d = getDrawable();
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(r);
			float dx = 0, dy = 0;
			// On each axis a picture no larger than the view is centred, and a larger one is
			// shifted only enough to close a gap: width 1000 in a 600-wide view with its left edge
			// at 50 moves by -50.
			if (r.width() <= getWidth()) dx = (getWidth() - r.width()) / 2 - r.left;
			else if (r.left > 0) dx = -r.left;
			else if (r.right < getWidth()) dx = getWidth() - r.right;
			if (r.height() <= getHeight()) dy = (getHeight() - r.height()) / 2 - r.top;
			else if (r.top > 0) dy = -r.top;
			else if (r.bottom < getHeight()) dy = getHeight() - r.bottom;
			// The correction also goes into suppMatrix, so the next gesture starts from the
			// clamped position.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed, the parent is asked not to take the touch, so a drag pans the picture
		// instead of scrolling the parent.
		if (scale > 1f && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}
}
