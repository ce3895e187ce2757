// Stands in for the Wi-Fi smart-config native library (the "Elian" JNI wrapper), which sends the
// access point's SSID and password to an unconfigured camera in the lengths of Wi-Fi packets.
// That native sender does not exist on this host: initialising succeeds, and starting reports
// that nothing could be sent, so the caller goes on with its own device search.
package com.dallatia.rxcam;

public class ElianNative {

	/** Returned by StartSmartConnection: there is no sender on this host. */
	private static final int ERROR_NO_SENDER = -1;

	public ElianNative() {
	}

	/** Prepares a session for this target and these protocol versions; 0 = done. */
	public int InitSmartConnection(String target, int sendV1, int sendV4) {
		return 0;
	}

	/** Starts sending ssid, pwd and custom with this auth mode; 0 = sending started. */
	public int StartSmartConnection(String ssid, String pwd, String custom, byte authMode) {
		return ERROR_NO_SENDER;
	}
}
