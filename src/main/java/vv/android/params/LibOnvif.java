/*
 * Lazily creates one shared instance, which fetches the onviflib instance when built;
 * synchronization stops concurrent first calls from building two.
 */
package vv.android.params;

import vv.jnilib.onviflib;

public class LibOnvif {
	private static LibOnvif instance = null;//singleton
	
	private onviflib onvif_zxy = null;
	
	private LibOnvif(){
		onvif_zxy = onviflib.getInstance();
	}
	
	public static synchronized LibOnvif getInstance(){
		//using in multythread env.
		if (instance==null){
			instance = new LibOnvif();
		}
		return instance;
	}
}
