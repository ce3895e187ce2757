package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.Matrix;

import vv.playlib.FishEyeInfo;

/**
 * A 180-degree lens unrolled flat: longitude across, latitude up, each spanning -1..1. A drag or
 * the cruise pans along it (zAngle), tilt zooms in.
 */
public class VideoRender180 extends FishMeshRender {
	public VideoRender180(Context context, FishEyeInfo info) {
		super(info);
	}

	@Override
	protected void place(float x, float y, float z, float[] out) {
		// direction of the point seen from the lens centre, forward along -z
		float dx = x / 0.5f, dy = y / 0.5f, dz = -z / 0.5f;
		out[0] = (float) (Math.atan2(dx, dz) / (Math.PI / 2));
		out[1] = (float) (Math.asin(Math.max(-1f, Math.min(dy, 1f))) / (Math.PI / 2));
		out[2] = 0;
	}

	@Override
	protected void look(float[] view) {
		float pan = (float) (0.5 * Math.sin(Math.toRadians(zAngle)));
		float eye = (float) (1 / Math.tan(Math.toRadians(fov / 2))) * (1 - tilt / 100f);
		Matrix.setLookAtM(view, 0, pan, 0, eye, pan, 0, 0, 0, 1, 0);
	}

	@Override
	protected float clampTilt(float t) {
		return Math.max(0f, Math.min(t, 50f));
	}
}
