package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.Matrix;

import vv.playlib.FishEyeInfo;

/** The dome as a bowl seen from above and aside; a drag spins it (zAngle) and lifts the eye (tilt). */
public class VideoRenderBowl extends FishMeshRender {
	public VideoRenderBowl(Context context, FishEyeInfo info) {
		super(info);
	}

	@Override
	protected void place(float x, float y, float z, float[] out) {
		out[0] = x;
		out[1] = y;
		out[2] = z;
	}

	@Override
	protected void look(float[] view) {
		double t = Math.toRadians(40 + tilt);
		Matrix.setLookAtM(view, 0, 0, (float) (-1.2 * Math.cos(t)), (float) (1.2 * Math.sin(t)), 0, 0, -0.2f, 0, 0, 1);
		Matrix.rotateM(view, 0, zAngle, 0, 0, 1);
	}

	@Override
	protected float clampTilt(float t) {
		return Math.max(-30f, Math.min(t, 40f));
	}
}
