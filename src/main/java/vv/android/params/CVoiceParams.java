package vv.android.params;

/** Filled by the native library with the parameters of the voice talk (voicetalkgetparam). */
public class CVoiceParams {
}
