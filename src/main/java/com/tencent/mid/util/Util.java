package com.tencent.mid.util;

import android.util.Log;

public class Util {

	/**
	 * A string is valid when it is not null and not blank.
	 */
	public static boolean isStringValid(String s) {
		return s != null && s.trim().length() != 0;
	}

	public static void logWarn(Throwable e) {
		Log.w("MID", e.toString(), e);
	}
}
