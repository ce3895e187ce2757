package vv.playlib.render.fishrender;

/** The camera pose of a fisheye view: rotation about x and z and the eye's z position. */
public class FishPosParam {
	public float Angle_x;
	public float Angle_z;
	public float eyez_pos;
}
