/*
 * Wraps a VideoRender180 so that a 180-degree fisheye stream can fill a plain renderer slot. init
 * sizes the wrapped mesh and hands its plane arrays to the player, and render copies a frame into
 * its buffers. onDrawFrame passes it this object's shader program, texture names and matrices to
 * draw with.
 */
package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.GLES20;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import vv.playlib.FishEyeInfo;
import vv.playlib.render.CVideoRender;
import vv.playlib.render.display_point;

/**
 * A 180-degree fisheye stream shown unrolled flat (VideoRender180), for the players' plain
 * renderer slot; the lens margins come from setFishEyeOffsize before init.
 */
public class CYUV420FishEye180Render extends CVideoRender {
	private final FishEyeInfo info = new FishEyeInfo();
	private VideoRender180 view180;
	private final float[] mProjectMatrix = new float[16], mCurrMatrix = new float[16], mMVPMatrix = new float[16];
	private final int[] yTextureNames = new int[1], uTextureNames = new int[1], vTextureNames = new int[1];
	private int mProgramObject, mPositionLoc, mTexCoordLoc, yTexture, uTexture, vTexture, _projectionUniform;
	private float f_playview_ratio = 1f;

	public CYUV420FishEye180Render(Context context) {
		super(context);
		// Set before the wrapped renderer is built; that renderer keeps this same info object, so
		// later offset changes reach it too.
		info.fishType = 2;
		view180 = new VideoRender180(context, info);
	}

	@Override
	public void setFishEyeOffsize(float ofsize1, float ofsize2, float ofsize3, float ofsize4) {
		// The offsets are read when the mesh is built, so they count only when set before init;
		// the casts drop fractions.
		info.main_x1_offsize = (int) ofsize1;
		info.main_x2_offsize = (int) ofsize2;
		info.main_y1_offsize = (int) ofsize3;
		info.main_y2_offsize = (int) ofsize4;
	}

	@Override
	public synchronized void init(int w, int h, int linesize) {
		// w is not compared, so a change of picture width alone keeps the old mesh.
		if (inited && width == linesize && height == h)
			return;
		// Without this the wrapped init would return at once and keep the old mesh and buffers.
		view180.inited = false;
		view180.init(w, h, linesize);
		width = linesize;
		height = h;
		ydata = view180.ydata;
		udata = view180.udata;
		vdata = view180.vdata;
		inited = true;
	}

	@Override
	public synchronized void render(byte[] data_y, byte[] data_u, byte[] data_v) {
		// put copies the whole array, so each array must be no longer than its buffer, as the
		// arrays from init are; init must come first.
		view180.yBuffer.put(data_y).position(0);
		view180.uBuffer.put(data_u).position(0);
		view180.vBuffer.put(data_v).position(0);
		bFirstRender = true;
	}

	/** The unrolled view pans by touch, not by display points. */
	@Override
	public void DisplayChange(display_point dp) {
	}

	@Override
	public float getMaxXoffset() {
		// The mesh fit already accounts for row padding, so no crop ratio is reported.
		return 1.0f;
	}

	@Override
	public View.OnTouchListener getFishEyeOnTouchListener() {
		return view180.getFishEyeOnTouchListener();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mProgramObject = OPENGLUtils.loadProgram(OPENGLUtils.vShaderStr, OPENGLUtils.fShaderStr);
		mPositionLoc = GLES20.glGetAttribLocation(mProgramObject, "a_position");
		mTexCoordLoc = GLES20.glGetAttribLocation(mProgramObject, "a_texCoord");
		GLES20.glGenTextures(1, yTextureNames, 0);
		GLES20.glGenTextures(1, uTextureNames, 0);
		GLES20.glGenTextures(1, vTextureNames, 0);
		yTexture = GLES20.glGetUniformLocation(mProgramObject, "y_texture");
		uTexture = GLES20.glGetUniformLocation(mProgramObject, "u_texture");
		vTexture = GLES20.glGetUniformLocation(mProgramObject, "v_texture");
		_projectionUniform = GLES20.glGetUniformLocation(mProgramObject, "Projection");
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// The view's aspect, which drawFrame uses for its perspective projection.
		f_playview_ratio = (float) w / h;
		GLES20.glViewport(0, 0, w, h);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		if (!inited || !bFirstRender)
			return;
		// The three matrices are scratch space that drawFrame overwrites; 0.02 is the near plane.
		view180.drawFrame(gl, mProjectMatrix, mCurrMatrix, mMVPMatrix, f_playview_ratio, 0.02f, mPositionLoc,
				mTexCoordLoc, _projectionUniform, yTextureNames, yTexture, uTextureNames, uTexture, vTextureNames, vTexture);
	}
}
