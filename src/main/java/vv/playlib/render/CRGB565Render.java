/*
 * Shows RGB565 frames with GLES 1.x: render copies a frame into a direct buffer of linesize ×
 * height pixels, and onDrawFrame uploads it into the top-left corner of a power-of-two texture and
 * draws a full-view quad whose texture corners DisplayChange sets. init, render, DisplayChange and
 * onDrawFrame lock the instance, so a frame is never uploaded while it is being replaced.
 */
package vv.playlib.render;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws RGB565 frames (one plane, two bytes a pixel) with GLES 1.x, for the players' pixel format
 * 1. The frame goes into a power-of-two texture that a full-view quad shows.
 */
public class CRGB565Render extends CVideoRender {
	private ByteBuffer frame;
	private FloatBuffer mVertices, mTexCoords;
	private final int[] textureName = new int[1];
	private int texWidth, texHeight;
	private boolean texReady = false;
	private float ratio = 1.0f;

	public CRGB565Render(Context context) {
		super(context);
		mVertices = floats(new float[] { -1f, -1f, -1f, 1f, 1f, 1f, 1f, -1f });
	}

	@Override
	public synchronized void init(int w, int h, int linesize) {
		width = linesize;
		height = h;
		ratio = (float) w / linesize;
		ydata = new byte[width * height * 2];
		frame = GraphicsUtil.makeByteBuffer(ydata.length);
		// The next power of two at or above width: 640 gives highestOneBit(1279) = 1024.
		texWidth = Integer.highestOneBit(Math.max(width, 1) * 2 - 1);
		texHeight = Integer.highestOneBit(Math.max(height, 1) * 2 - 1);
		texReady = false;
		bFirstRender = false;
		inited = true;
		display_point dp = new display_point();
		// The default corners put texture row 1 at the bottom and x = ratio at the right, so the
		// image stands upright and row padding beyond w is cut off.
		dp.point0_y = 1.0f;
		dp.point2_x = ratio;
		dp.point3_x = ratio;
		dp.point3_y = 1.0f;
		DisplayChange(dp);
	}

	@Override
	public synchronized void render(byte[] data_y, byte[] data_u, byte[] data_v) {
		// data_y must hold at least one frame's bytes; the U and V arguments are not used by this
		// format.
		frame.put(data_y, 0, frame.capacity()).position(0);
		bFirstRender = true;
	}

	@Override
	public synchronized void DisplayChange(display_point dp) {
		if (dp == null)
			return;
		if (inited) {
			// The picture fills only width × height of the texture, so the corners are scaled into
			// it: width 640 in a 1024 texture gives sx = 0.625.
			float sx = (float) width / texWidth, sy = (float) height / texHeight;
			mTexCoords = floats(new float[] { dp.point0_x * sx, dp.point0_y * sy, dp.point1_x * sx,
					dp.point1_y * sy, dp.point2_x * sx, dp.point2_y * sy, dp.point3_x * sx, dp.point3_y * sy });
		}
	}

	@Override
	public float getMaxXoffset() {
		return ratio;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glGenTextures(1, textureName, 0);
		gl.glClearColor(0f, 0f, 0f, 0f);
		texReady = false;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		gl.glViewport(0, 0, w, h);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (!inited || !bFirstRender)
			return;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureName[0]);
		if (!texReady) {
			// Storage is defined with no data once per size or GL context; each frame then
			// replaces only its top-left part.
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGB, texWidth, texHeight, 0, GL10.GL_RGB,
					GL10.GL_UNSIGNED_SHORT_5_6_5, null);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			texReady = true;
		}
		// Two-byte pixels make every row an even length.
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, width, height, GL10.GL_RGB,
				GL10.GL_UNSIGNED_SHORT_5_6_5, frame);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	private static FloatBuffer floats(float[] data) {
		FloatBuffer fb = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(data).position(0);
		return fb;
	}
}
