package vv.android.params;

/** Filled by the native library with the statistics of a device's stream (playerGetStreamStat). */
public class CCStreamStatParams {
}
