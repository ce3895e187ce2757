package vv.playlib;

/**
 * The lens of a fisheye camera: fishType (0 a plain lens; 1 and 2 are drawn by the fisheye
 * renderers) and the offsets of the picture circle from the frame's left, right, top and
 * bottom edges.
 */
public class FishEyeInfo {
	public int fishType;
	public int main_x1_offsize;
	public int main_x2_offsize;
	public int main_y1_offsize;
	public int main_y2_offsize;
}
