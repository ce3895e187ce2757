/*
 * Everything the UI thread and the render thread share (events, surface and its size, paused,
 * pausedAck, glThread) is guarded by lock, and each change is followed by notifyAll so a waiting
 * render thread rechecks it. A render thread starts only when a surface arrives after setRenderer,
 * and is told to exit when that surface is destroyed. Each pass of its loop runs one queued event
 * or draws one frame, with no wait between frames while active.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES 2 on its own thread, the way GLSurfaceView does: once
 * the surface is there the thread makes an EGL context, calls Renderer.onSurfaceCreated and
 * onSurfaceChanged, then calls onDrawFrame over and over, swapping buffers when it returns true.
 * onPause releases the context (Renderer.onSurfaceDestroyed) and onResume makes a new one.
 * Where the platform has no EGL the thread logs it and ends; the view stays empty.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		boolean onDrawFrame(GL10 gl);

		void onSurfaceDestroyed();
	}

	private static final String TAG = "GLTextureView";
	/**
	 * EGL attribute key for the client API version; paired with 2 it asks for an ES 2 context.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final Object lock = new Object();
	private final ArrayList<Runnable> events = new ArrayList<Runnable>();
	private Renderer renderer;
	private GLThread glThread;
	private SurfaceTexture surface;
	private int surfaceWidth, surfaceHeight;
	private boolean sizeChanged;
	private boolean paused;
	/**
	 * True while the render thread holds no EGL context; it starts true because there is no thread
	 * yet, and waitPause waits on it.
	 */
	private boolean pausedAck = true;

	public GLTextureView(Context context) {
		super(context);
		setSurfaceTextureListener(this);
	}

	public GLTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSurfaceTextureListener(this);
	}

	public void setRenderer(Renderer r) {
		renderer = r;
	}

	/** Runs r on the GL thread before its next frame. */
	public void queueEvent(Runnable r) {
		synchronized (lock) {
			events.add(r);
			lock.notifyAll();
		}
	}

	/**
	 * Wakes a render thread waiting on lock; an active thread draws without being asked.
	 */
	public void requestRender() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void onPause() {
		synchronized (lock) {
			paused = true;
			lock.notifyAll();
		}
	}

	public void onResume() {
		synchronized (lock) {
			paused = false;
			lock.notifyAll();
		}
	}

	/** Pauses the GL thread and returns once it has released its context. */
	public void waitPause() {
		synchronized (lock) {
			paused = true;
			lock.notifyAll();
			// Waits in 50 ms steps and also stops once the thread is gone, so a thread that ended
			// cannot hold the caller; an interrupt ends the wait early.
			while (glThread != null && glThread.isAlive() && !pausedAck) {
				try {
					lock.wait(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
		synchronized (lock) {
			surface = st;
			surfaceWidth = width;
			surfaceHeight = height;
			sizeChanged = true;
			// With no renderer set, no thread starts here, and none starts until another surface
			// arrives.
			if (glThread == null && renderer != null) {
				glThread = new GLThread();
				glThread.start();
			}
			lock.notifyAll();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
		synchronized (lock) {
			surfaceWidth = width;
			surfaceHeight = height;
			sizeChanged = true;
			lock.notifyAll();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		GLThread t;
		synchronized (lock) {
			surface = null;
			// glThread is cleared under the lock so a new surface can start a fresh thread; the
			// join happens outside the lock because the exiting thread takes lock in its finally
			// block.
			t = glThread;
			glThread = null;
			if (t != null) {
				t.exit = true;
			}
			lock.notifyAll();
		}
		if (t != null) {
			try {
				t.join(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Returning true lets the view release the SurfaceTexture.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture st) {
	}

	private class GLThread extends Thread {
		volatile boolean exit;
		private EGL10 egl;
		private EGLDisplay display;
		private EGLConfig config;
		private EGLContext context;
		private EGLSurface eglSurface;

		GLThread() {
			super("GLTextureView");
		}

		@Override
		public void run() {
			try {
				loop();
			} catch (InterruptedException e) {
				// ends the thread
			} finally {
				// Runs on every way out, including the no-EGL return, so the context is released
				// and waitPause stops waiting.
				releaseEgl();
				synchronized (lock) {
					pausedAck = true;
					lock.notifyAll();
				}
			}
		}

		private void loop() throws InterruptedException {
			while (true) {
				Runnable event = null;
				boolean create = false, change = false;
				int w, h;
				SurfaceTexture st;
				synchronized (lock) {
					while (true) {
						if (exit) {
							return;
						}
						// A pause always tears the context down; after onResume, context is null,
						// so create is set and a new context is made.
						if (paused || surface == null) {
							releaseEgl();
							pausedAck = true;
							lock.notifyAll();
							lock.wait();
							continue;
						}
						pausedAck = false;
						if (context == null) {
							create = true;
						}
						if (sizeChanged) {
							change = true;
							sizeChanged = false;
						}
						// On the pass that creates the context no event runs, so events see a
						// context and a size.
						if (!create && !events.isEmpty()) {
							event = events.remove(0);
						}
						break;
					}
					w = surfaceWidth;
					h = surfaceHeight;
					st = surface;
				}
				// EGL set-up and drawing happen outside lock, so UI-thread calls do not block on
				// rendering.
				if (create) {
					if (!initEgl(st)) {
						Log.w(TAG, "no EGL here, GL rendering is off");
						return;
					}
					renderer.onSurfaceCreated((GL10) context.getGL(), config);
					// A new context always gets onSurfaceChanged, even when sizeChanged was not
					// set.
					change = true;
				}
				if (change) {
					renderer.onSurfaceChanged((GL10) context.getGL(), w, h);
				}
				if (event != null) {
					event.run();
					// One event per pass with the frame skipped, so a queue is drained before
					// drawing resumes.
					continue;
				}
				// A false return skips the swap; the loop goes straight to the next pass either
				// way.
				if (renderer.onDrawFrame((GL10) context.getGL())) {
					egl.eglSwapBuffers(display, eglSurface);
				}
			}
		}

		private boolean initEgl(SurfaceTexture st) {
			try {
				egl = (EGL10) EGLContext.getEGL();
				display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
				if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
					return false;
				}
				// Asks for 8-bit red, green and blue, a 16-bit depth buffer and ES 2 rendering;
				// only the first matching config is kept.
				int[] spec = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
						EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
				EGLConfig[] configs = new EGLConfig[1];
				int[] num = new int[1];
				if (!egl.eglChooseConfig(display, spec, configs, 1, num) || num[0] == 0) {
					return false;
				}
				config = configs[0];
				context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
						new int[] {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
				eglSurface = egl.eglCreateWindowSurface(display, config, st, null);
				if (context == null || context == EGL10.EGL_NO_CONTEXT || eglSurface == null
						|| eglSurface == EGL10.EGL_NO_SURFACE) {
					releaseEgl();
					return false;
				}
				// If make-current fails the context stays set, the thread ends, and its finally
				// block releases it.
				return egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
			} catch (RuntimeException | UnsatisfiedLinkError e) {
				Log.w(TAG, "EGL set-up failed", e);
				context = null;
				return false;
			}
		}

		private void releaseEgl() {
			// After the first release context is null, so later calls from the wait loop or the
			// finally block do nothing.
			if (context == null) {
				return;
			}
			// The renderer is told before the context goes, while its GL objects are still
			// current.
			renderer.onSurfaceDestroyed();
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			if (eglSurface != null) {
				egl.eglDestroySurface(display, eglSurface);
			}
			egl.eglDestroyContext(display, context);
			egl.eglTerminate(display);
			context = null;
			eglSurface = null;
		}
	}
}
