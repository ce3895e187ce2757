package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.Matrix;

import vv.playlib.FishEyeInfo;

/** The dome as a ball seen from its centre: a drag turns the look around (zAngle) and up (tilt). */
public class VideoRenderBallEx extends FishMeshRender {
	public VideoRenderBallEx(Context context, FishEyeInfo info) {
		super(info);
		fov = 90f;
	}

	@Override
	protected void place(float x, float y, float z, float[] out) {
		out[0] = x;
		out[1] = y;
		out[2] = z;
	}

	@Override
	protected void look(float[] view) {
		// looking from the centre at the pole, tilted toward the rim
		double t = Math.toRadians(tilt), a = Math.toRadians(zAngle);
		Matrix.setLookAtM(view, 0, 0, 0, 0, (float) (Math.sin(t) * Math.sin(a)), (float) (Math.sin(t) * Math.cos(a)),
				(float) -Math.cos(t), (float) Math.sin(a), (float) Math.cos(a), 0);
	}

	@Override
	protected float clampTilt(float t) {
		return Math.max(0f, Math.min(t, 60f));
	}
}
