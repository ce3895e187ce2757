/*
 * Loads the cpuFeatureDetect native library once, when the class initializes, and records in
 * isLoadLib whether that worked, so callers can check the flag before calling cpuSupportNeon.
 */
package com.dallatia.rxcam;

import android.util.Log;

public class CpuFeatureDetect {

    public static boolean isLoadLib = false;

    static {
        try {
            System.loadLibrary("cpuFeatureDetect");
            isLoadLib = true;
        }catch (Exception | UnsatisfiedLinkError e){
            Log.i("CpuFeatureDetect", "can't load cpuFeatureDetect library");
            isLoadLib = false;
        }
    }

    /**
     *检查CPU是否支持neon指令集
     */
    public native int cpuSupportNeon();
}
