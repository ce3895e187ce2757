/*
 * Callback interface for native-layer results: the thumbnail directory, view updates, per-channel
 * stream info, and network settings delivered as raw byte arrays.
 */
package com.dallatia.rxcam.util;

/**
 * Observer of the native-layer callbacks that DataObservable fans out.
 */
public interface DataObserver {

	void getThumbnailDir(String path);

	void viewUpdate(int executeId, int viewId, long time);

	void viewInfoUpdate(int channel, int w, int h, int result, int codec, long time);

	void viewInfoUpdate(int channel, int result, byte[] dns1, byte[] dns2, byte[] gateway, byte[] staticIp,
			byte[] subnetmask, byte[] wifiname, byte[] wifistatus, byte[] securitys);
}
