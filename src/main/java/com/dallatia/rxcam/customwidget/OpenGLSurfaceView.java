package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The video window: a GLTextureView drawn by an OpenGLRender for one device channel. Pinch zooms
 * the picture (1x to 4x) and, while zoomed (isZoonUp), a drag pans it; both go to the renderer's
 * setTouchToJni. The detectors are public so a parent that routes touches can feed them. The view
 * takes touches itself only after setConSume(true).
 */
public class OpenGLSurfaceView extends GLTextureView {

	private static final float MAX_ZOOM = 4f;
	private OpenGLRender mRenderer;
	private boolean isConsume = false;
	private float zoom = 1f;
	private float offsetX, offsetY;
	public boolean isZoonUp = false;
	public GestureDetector mDetector;
	public ScaleGestureDetector mScaleDetector;

	public OpenGLSurfaceView(Context c) {
		super(c);
		init(c);
	}

	public OpenGLSurfaceView(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	private void init(Context c) {
		mRenderer = new OpenGLRender(c);
		setRenderer(mRenderer);
		mScaleDetector = new ScaleGestureDetector(c, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				if (zoom == 1f) {
					offsetX = offsetY = 0;
				}
				isZoonUp = zoom > 1f;
				sendTouch();
				return true;
			}
		});
		mDetector = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!isZoonUp) {
					return false;
				}
				offsetX -= dx;
				offsetY -= dy;
				sendTouch();
				return true;
			}
		});
	}

	private void sendTouch() {
		mRenderer.setTouchToJni(offsetX, offsetY, zoom, 0);
		requestRender();
	}

	public OpenGLRender getRenderer() {
		return mRenderer;
	}

	/** Asks for the next frame to be drawn. */
	public void DrawFrame() {
		requestRender();
	}

	public void setClearFlag(boolean b) {
		mRenderer.clearScreen = b;
		requestRender();
	}

	public void setConSume(boolean b) {
		isConsume = b;
	}

	public void setRenderDevice(int dvrId, int channel) {
		mRenderer.setRenderDevice(dvrId, channel);
	}

	/** Sets the mode and has the GL thread switch its resources (the renderer's run()). */
	public void setFishEyeMode(boolean b) {
		mRenderer.setFishEyeMode(b);
		queueEvent(mRenderer);
	}

	public void setmDisplayMode(int m) {
		mRenderer.setmDisplayMode(m);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mRenderer.setmWidth(w);
		mRenderer.setmHeight(h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isConsume) {
			return false;
		}
		mScaleDetector.onTouchEvent(event);
		mDetector.onTouchEvent(event);
		return true;
	}
}
