package vv.android.params;

/** Filled by the native library with the video frame it returns: size, first-plane line size, timestamp and the device's date-time. */
public class CVideoStreamParams {
	public int width;
	public int height;
	public int linesize0;
	public long timestamp;
	public int datetime;
}
