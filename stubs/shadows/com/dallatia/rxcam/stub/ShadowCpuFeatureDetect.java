/*
 * Stand-in for the vendor's native library libcpuFeatureDetect.so behind
 * com.dallatia.rxcam.CpuFeatureDetect. Listing this shadow in robolectric.properties gets the class
 * instrumented, so its System.loadLibrary becomes a no-op; the CPU probe then answers "NEON
 * supported" (the JVM host decodes nothing, so the app's non-NEON library copy is never needed).
 */
package com.dallatia.rxcam.stub;

import com.dallatia.rxcam.CpuFeatureDetect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CpuFeatureDetect.class)
public class ShadowCpuFeatureDetect {

    /** 1 = NEON supported; a negative value would send the app to its disabled-NEON library copy. */
    @Implementation
    protected int cpuSupportNeon() {
        return 1;
    }
}
