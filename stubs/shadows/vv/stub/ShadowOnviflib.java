/*
 * Stand-in for the vendor's native libraries behind vv.jnilib.onviflib (libt2u, libopus,
 * libvvonvif_cli, libvvmp4, libp2ponvif_pro). Listing this shadow in robolectric.properties gets
 * onviflib instrumented, so its System.loadLibrary calls do nothing and the natives not named here
 * return 0/null. Only the natives that the vv.ppview example reaches: the library set-up run by
 * the class and by PpviewClientInterface's constructor, and the P2P client set-up of SetAppInfo.
 */
package vv.stub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import vv.jnilib.onviflib;

@Implements(onviflib.class)
public class ShadowOnviflib {
    @Implementation
    protected static void jniinit() {
    }

    /** 0 = the native client is ready. */
    @Implementation
    protected int onvifinit() {
        return 0;
    }

    /** Takes the P2P server, port and secret; 0 = the P2P client is set up. */
    @Implementation
    protected int cliinitex(String server, int port, String secret) {
        return 0;
    }
}
