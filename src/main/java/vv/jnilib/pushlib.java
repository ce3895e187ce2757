package vv.jnilib;

import android.content.Context;

/**
 * JNI binding to the native push client, which keeps a connection to the push server. Like
 * onviflib, the static block loads the native library; the methods return native status codes
 * (0 for success).
 */
public class pushlib
{
	static
	{
		System.loadLibrary("vvpush");
	}

	private static pushlib instance;

	public static synchronized pushlib getInstance()
	{
		if (instance == null)
		{
			instance = new pushlib();
		}
		return instance;
	}

	/** The push client id of this install, or null when it has none. */
	public static native String getID(Context context);
	public native int pushInit(String svr_ip, int svr_port, int timeout, String client_id, String user, String lang, String push_key, String push_pass, int hb_interval);
	public native int pushTouchHb();
	public native int pushUninit();
}
