package vv.playlib.render;

/** Texture coordinates of the four corners of the shown picture (pan and zoom of a plain view). */
public class display_point {
	public float point0_x, point0_y;
	public float point1_x, point1_y;
	public float point2_x, point2_y;
	public float point3_x, point3_y;
}
