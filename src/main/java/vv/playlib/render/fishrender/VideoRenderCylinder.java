package vv.playlib.render.fishrender;

import android.content.Context;
import android.opengl.Matrix;

import vv.playlib.FishEyeInfo;

/**
 * The dome unrolled onto the wall of a cylinder (angle round the lens kept, angle from the lens
 * axis made height), seen from the axis; a drag turns round (zAngle) and looks up or down (tilt).
 */
public class VideoRenderCylinder extends FishMeshRender {
	public VideoRenderCylinder(Context context, FishEyeInfo info) {
		super(info);
		fov = 70f;
	}

	@Override
	protected void place(float x, float y, float z, float[] out) {
		double theta = Math.atan2(y, x);
		double phi = Math.atan2(Math.sqrt(x * x + y * y), -z);
		out[0] = (float) (0.5 * Math.cos(theta));
		out[1] = (float) (0.5 * Math.sin(theta));
		out[2] = (float) (phi / (Math.PI / 2) * 0.8 - 0.4);
	}

	@Override
	protected void look(float[] view) {
		double a = Math.toRadians(zAngle);
		Matrix.setLookAtM(view, 0, 0, 0, 0, (float) Math.sin(a), (float) Math.cos(a),
				(float) Math.tan(Math.toRadians(tilt)), 0, 0, 1);
	}

	@Override
	protected float clampTilt(float t) {
		return Math.max(-30f, Math.min(t, 30f));
	}
}
