package vv.android.params;

/** Filled by the native library with the audio frame it returns: length in bytes, sample rate and bit rate. */
public class CAudioParams {
	public int len;
	public int sample_rate;
	public int bit_rate;
}
