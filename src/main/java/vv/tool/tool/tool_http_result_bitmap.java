package vv.tool.tool;

import android.graphics.Bitmap;

/** Answer of a POST that returns a picture: the HTTP status (-1 when unreachable) and the image. */
public class tool_http_result_bitmap {
	public int result;
	public Bitmap bm;
}
