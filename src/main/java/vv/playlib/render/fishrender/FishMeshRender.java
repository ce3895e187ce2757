package vv.playlib.render.fishrender;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import vv.playlib.FishEyeInfo;
import vv.playlib.render.GraphicsUtil;

/**
 * What the fisheye modes of VideoVRRender share: the hemisphere mesh of FishEyeVertices with its
 * texture coordinates fitted to the lens circle, laid out by each mode (place), the Y/U/V plane
 * buffers, the draw with the program and textures that VideoVRRender owns, and a drag that turns
 * the view (zAngle, tilt) or a cruise that turns it by itself.
 */
abstract class FishMeshRender {
	public int width, height;
	public byte[] ydata = null, udata = null, vdata = null;
	public ByteBuffer yBuffer, uBuffer, vBuffer;
	public boolean inited = false;
	protected FishEyeInfo fishEyeInfo;
	protected float zAngle = 0, tilt = 0;
	protected float fov = 60f;
	private boolean cruise = false;
	private FishEyeVertices mesh = new FishEyeVertices();
	private FloatBuffer data;
	private View.OnTouchListener touchListener;

	FishMeshRender(FishEyeInfo info) {
		fishEyeInfo = info;
	}

	/** Lays out one mesh point (x, y, z on the hemisphere of radius 0.5, pole at z = -0.5). */
	protected abstract void place(float x, float y, float z, float[] out);

	/** Sets the view matrix from zAngle and tilt. */
	protected abstract void look(float[] view);

	/** Keeps tilt in the range the mode allows. */
	protected abstract float clampTilt(float t);

	/** actW is the picture width, h its height and w the width of its luma rows. */
	public synchronized void init(int actW, int h, int w) {
		if (inited)
			return;
		width = w;
		height = h;
		int block = width * height;
		ydata = new byte[block];
		udata = new byte[block / 4];
		vdata = new byte[block / 4];
		float[] v = new float[mesh.mSize * 5];
		float[] p = new float[3];
		for (int i = 0; i < mesh.mSize; i++) {
			place(mesh.vetex[3 * i], mesh.vetex[3 * i + 1], mesh.vetex[3 * i + 2], p);
			v[5 * i] = p[0];
			v[5 * i + 1] = p[1];
			v[5 * i + 2] = p[2];
			// the unit circle of the mesh is fitted into the lens circle, as VideoRenderPlane does
			v[5 * i + 3] = mesh.texture[2 * i] * (actW - fishEyeInfo.main_x1_offsize - fishEyeInfo.main_x2_offsize
					- (width - actW)) / actW + (float) fishEyeInfo.main_x1_offsize / actW;
			v[5 * i + 4] = mesh.texture[2 * i + 1] * (height - fishEyeInfo.main_y1_offsize - fishEyeInfo.main_y2_offsize)
					/ height + (float) fishEyeInfo.main_y1_offsize / height;
		}
		data = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		data.put(v).position(0);
		yBuffer = GraphicsUtil.makeByteBuffer(block);
		uBuffer = GraphicsUtil.makeByteBuffer(block / 4);
		vBuffer = GraphicsUtil.makeByteBuffer(block / 4);
		inited = true;
	}

	public synchronized void drawFrame(GL10 gl, float[] projection_matrix, float[] view_matrix, float[] mvp,
			float ratio, float nearp, int aPositionHandle, int aTextureHandle, int uMVPMatrixHandle,
			int[] textureId, int textureLoc_y, int[] texture_U, int textureLoc_u, int[] texture_V, int textureLoc_v) {
		if (!inited)
			return;
		if (cruise)
			zAngle = (zAngle + 0.3f) % 360;
		plane(0, textureId[0], textureLoc_y, width, height, yBuffer);
		plane(1, texture_U[0], textureLoc_u, width / 2, height / 2, uBuffer);
		plane(2, texture_V[0], textureLoc_v, width / 2, height / 2, vBuffer);
		GLES20.glClearColor(0f, 0f, 0f, 0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		Matrix.perspectiveM(projection_matrix, 0, fov, ratio, nearp, 10);
		Matrix.setIdentityM(view_matrix, 0);
		look(view_matrix);
		Matrix.multiplyMM(mvp, 0, projection_matrix, 0, view_matrix, 0);
		GLES20.glUniformMatrix4fv(uMVPMatrixHandle, 1, false, mvp, 0);
		data.position(0);
		GLES20.glVertexAttribPointer(aPositionHandle, 3, GLES20.GL_FLOAT, false, 20, data);
		data.position(3);
		GLES20.glVertexAttribPointer(aTextureHandle, 2, GLES20.GL_FLOAT, false, 20, data);
		GLES20.glEnableVertexAttribArray(aPositionHandle);
		GLES20.glEnableVertexAttribArray(aTextureHandle);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, mesh.vertexNums_0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, mesh.vertexNums_0, mesh.vertexNums_1);
		GLES20.glDisableVertexAttribArray(aPositionHandle);
		GLES20.glDisableVertexAttribArray(aTextureHandle);
	}

	private void plane(int unit, int name, int sampler, int w, int h, ByteBuffer buf) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, name);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0, GLES20.GL_LUMINANCE,
				GLES20.GL_UNSIGNED_BYTE, buf);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glUniform1i(sampler, unit);
	}

	public void startCruise() {
		cruise = true;
	}

	/** A drag turns the view (90 degrees per view width) and ends a cruise. */
	public View.OnTouchListener getFishEyeOnTouchListener() {
		if (touchListener == null) {
			touchListener = new View.OnTouchListener() {
				float lastX, lastY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						cruise = false;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE && v.getWidth() > 0) {
						synchronized (FishMeshRender.this) {
							zAngle += (event.getX() - lastX) * 90f / v.getWidth();
							tilt = clampTilt(tilt + (event.getY() - lastY) * 90f / v.getWidth());
						}
					}
					lastX = event.getX();
					lastY = event.getY();
					return true;
				}
			};
		}
		return touchListener;
	}
}
