package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;

import vv.playlib.FishEyeInfo;

/**
 * A GL renderer of fisheye frames with several display modes. init picks the mode and sizes the
 * Y, U and V plane buffers that get_data0..2 hand out; render takes a filled frame.
 */
public abstract class FishEyeVideoRender implements GLSurfaceView.Renderer {
	protected Context m_context;
	protected FishEyeInfo m_fishEyeInfo;
	protected byte[] ydata, udata, vdata;

	public FishEyeVideoRender(Context context, FishEyeInfo info) {
		m_context = context;
		m_fishEyeInfo = info;
	}

	/** width and height of the picture, linesize of its luma rows, and the display mode. */
	public abstract void init(int width, int height, int linesize, int mode);

	public abstract void render(byte[] ydata, byte[] udata, byte[] vdata);

	public abstract int getMode();

	/** Starts the view turning by itself; 0 when the current mode does so. */
	public abstract int startCruise();

	public abstract View.OnTouchListener getFishEyeOnTouchListener();

	public abstract void gluninit();

	public byte[] get_data0() {
		return ydata;
	}

	public byte[] get_data1() {
		return udata;
	}

	public byte[] get_data2() {
		return vdata;
	}
}
