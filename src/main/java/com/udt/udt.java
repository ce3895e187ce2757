package com.udt;

import android.util.Log;

/**
 * Wrapper over the native UDT library. init/initUdp return a handle (0 on failure) that the
 * other calls take; initUdp's handle is bound onto an existing UDP descriptor with bindUdt.
 */
public class udt {
	public native int startup(int flag);
	public native int cleanup(int flag);
	public native int init();
	public native int initUdp();
	public native int connectUdt(int handle, String host, int port);
	public native int bindUdt(int handle, String host, int port, int udpFd);
	public native int udtRead(int handle, byte[] buf, int offset, int len);
	public native int udtWrite(int handle, byte[] buf, int offset, int len);
	public native int udtClose(int handle);

	static {
		try {
			System.loadLibrary("udt");
		} catch (UnsatisfiedLinkError e) {
			Log.i("udt", "can't load udt library");
		}
	}
}
