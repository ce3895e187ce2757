package vv.android.params;

/** Output of a native or capture call: the number of bytes written, and the bytes when they are returned here. */
public class CCommonParams {
	public int len;
	public byte[] data;
}
