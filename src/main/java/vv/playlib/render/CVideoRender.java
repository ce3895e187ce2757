package vv.playlib.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * A GL renderer of decoded frames. The player asks init for the frame size, fills the plane
 * buffers that get_data0..2 hand out, and passes them to render; the view then draws them.
 */
public abstract class CVideoRender implements GLSurfaceView.Renderer {
	protected Context m_context;
	protected int width, height;
	protected boolean inited = false;
	protected boolean bFirstRender = false;
	protected byte[] ydata, udata, vdata;

	public CVideoRender(Context context) {
		m_context = context;
	}

	/** w and h are the picture size, linesize the width of a row in the luma plane. */
	public abstract void init(int w, int h, int linesize);

	public abstract void render(byte[] data_y, byte[] data_u, byte[] data_v);

	public byte[] get_data0() {
		return ydata;
	}

	public byte[] get_data1() {
		return udata;
	}

	public byte[] get_data2() {
		return vdata;
	}

	/** Shows the part of the picture between the given texture corners. */
	public abstract void DisplayChange(display_point dp);

	/** The share of the texture width that holds picture (rows may be wider than the picture). */
	public abstract float getMaxXoffset();

	/** Plain views take no touch input of their own. */
	public View.OnTouchListener getFishEyeOnTouchListener() {
		return null;
	}

	/** The margins of a fisheye circle; plain views show the whole frame and ignore them. */
	public void setFishEyeOffsize(float ofsize1, float ofsize2, float ofsize3, float ofsize4) {
	}
}
