/*
 * Shows planar YUV 4:2:0 frames with GLES 2.0. init sizes a full luma plane and two quarter-size
 * chroma planes, and render copies a frame into direct buffers. onDrawFrame uploads each plane as
 * its own luminance texture on units 0 to 2, then draws a quad with the interleaved positions and
 * texture coordinates that DisplayChange builds. The projection stays the identity, so the quad's
 * corners are the clip-space corners.
 */
package vv.playlib.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vv.playlib.render.fishrender.OPENGLUtils;

/**
 * Draws 4:2:0 Y, U and V planes on a full-view quad with GLES 2.0; the fragment shader of
 * OPENGLUtils turns them into RGB. DisplayChange moves the quad's texture corners (pan/zoom).
 */
public class CYUV420Render extends CVideoRender {
	private ByteBuffer yBuffer, uBuffer, vBuffer;
	private FloatBuffer mVertices;
	private final float[] mProjection = new float[16];
	private int mProgramObject, mPositionLoc, mTexCoordLoc, _projectionUniform;
	private int yTexture, uTexture, vTexture;
	private final int[] textureNames = new int[3];
	private float ratio = 1.0f;

	public CYUV420Render(Context context) {
		super(context);
		Matrix.setIdentityM(mProjection, 0);
	}

	@Override
	public synchronized void init(int w, int h, int linesize) {
		width = linesize;
		height = h;
		// ratio is the share of each row that holds picture: w 1260 in rows of 1280 gives
		// 0.984375.
		ratio = (float) w / linesize;
		// Chroma planes are half width and half height: rows of 1280 by 720 give Y 921600 bytes
		// and U and V 230400 each.
		int length = width * height;
		ydata = new byte[length];
		udata = new byte[length / 4];
		vdata = new byte[length / 4];
		yBuffer = GraphicsUtil.makeByteBuffer(length);
		uBuffer = GraphicsUtil.makeByteBuffer(length / 4);
		vBuffer = GraphicsUtil.makeByteBuffer(length / 4);
		bFirstRender = false;
		inited = true;
		display_point dp = new display_point();
		// The default corners put texture y 1 at the bottom vertices, which turns the top-first
		// rows upright, and stop x at ratio, which crops row padding.
		dp.point0_y = 1.0f;
		dp.point2_x = ratio;
		dp.point3_x = ratio;
		dp.point3_y = 1.0f;
		DisplayChange(dp);
	}

	@Override
	public synchronized void render(byte[] data_y, byte[] data_u, byte[] data_v) {
		// Each source array must hold at least its plane's size; position(0) lets the upload read
		// from the start.
		yBuffer.put(data_y, 0, yBuffer.capacity()).position(0);
		uBuffer.put(data_u, 0, uBuffer.capacity()).position(0);
		vBuffer.put(data_v, 0, vBuffer.capacity()).position(0);
		bFirstRender = true;
	}

	/** Corners in the order bottom-left, top-left, top-right, bottom-right; x, y, z, u, v each. */
	@Override
	public synchronized void DisplayChange(display_point dp) {
		if (dp == null)
			return;
		// Builds a fresh buffer on each call and needs no frame size, so it works before init too.
		float[] data = { -1.0f, -1.0f, 0.0f, dp.point0_x, dp.point0_y,
				-1.0f, 1.0f, 0.0f, dp.point1_x, dp.point1_y,
				1.0f, 1.0f, 0.0f, dp.point2_x, dp.point2_y,
				1.0f, -1.0f, 0.0f, dp.point3_x, dp.point3_y };
		mVertices = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		mVertices.put(data).position(0);
	}

	@Override
	public float getMaxXoffset() {
		return ratio;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mProgramObject = OPENGLUtils.loadProgram(OPENGLUtils.vShaderStr, OPENGLUtils.fShaderStr);
		mPositionLoc = GLES20.glGetAttribLocation(mProgramObject, "a_position");
		mTexCoordLoc = GLES20.glGetAttribLocation(mProgramObject, "a_texCoord");
		yTexture = GLES20.glGetUniformLocation(mProgramObject, "y_texture");
		uTexture = GLES20.glGetUniformLocation(mProgramObject, "u_texture");
		vTexture = GLES20.glGetUniformLocation(mProgramObject, "v_texture");
		_projectionUniform = GLES20.glGetUniformLocation(mProgramObject, "Projection");
		GLES20.glGenTextures(3, textureNames, 0);
		GLES20.glClearColor(0f, 0f, 0f, 0f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		GLES20.glViewport(0, 0, w, h);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// Clears even when there is no frame, so the view stays black until init and a first
		// render.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (!inited || !bFirstRender)
			return;
		GLES20.glUseProgram(mProgramObject);
		// Each draw specifies the texture again from the buffer, so a new size from init takes
		// effect at once.
		loadPlane(0, yTexture, width, height, yBuffer);
		loadPlane(1, uTexture, width / 2, height / 2, uBuffer);
		loadPlane(2, vTexture, width / 2, height / 2, vBuffer);
		GLES20.glUniformMatrix4fv(_projectionUniform, 1, false, mProjection, 0);
		// One buffer holds five floats per corner, a stride of 20 bytes; the texture coordinates
		// start at float 3.
		mVertices.position(0);
		GLES20.glVertexAttribPointer(mPositionLoc, 3, GLES20.GL_FLOAT, false, 20, mVertices);
		mVertices.position(3);
		GLES20.glVertexAttribPointer(mTexCoordLoc, 2, GLES20.GL_FLOAT, false, 20, mVertices);
		GLES20.glEnableVertexAttribArray(mPositionLoc);
		GLES20.glEnableVertexAttribArray(mTexCoordLoc);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
		GLES20.glDisableVertexAttribArray(mPositionLoc);
		GLES20.glDisableVertexAttribArray(mTexCoordLoc);
	}

	private void loadPlane(int unit, int sampler, int w, int h, ByteBuffer plane) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureNames[unit]);
		// Alignment 1 because half-width chroma rows can have any length.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, plane);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		// GLES 2.0 samples non-power-of-two textures only with clamped wrap and no mipmaps, and
		// these planes keep the frame's own size.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		// Points the shader's sampler at the texture unit this plane was bound to.
		GLES20.glUniform1i(sampler, unit);
	}
}
