/*
 * Formats bytes as two-digit hex and builds an MD5 hex string on top of that formatter.
 */
package com.baidu.android.common.a;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HexUtils {

    public static String toHex(byte[] in, String sep, boolean isUppercase) {
	StringBuilder out = new StringBuilder();
	for (byte b : in) {
	    String hex = Integer.toHexString(b & 0xff);
	    if (isUppercase) {
		hex = hex.toUpperCase();
	    }
	    // Pads single digits, so 0x0A gives 0a; the separator follows every byte, the last one
	    // included.
	    if (hex.length() == 1) {
		out.append("0");
	    }
	    out.append(hex).append(sep);
	}

	return out.toString();
    }

    public static String md5Hex(byte[] in, boolean isUppercase) {
	MessageDigest mdInst = null;
	try {
	    mdInst = MessageDigest.getInstance("MD5");
	} catch (NoSuchAlgorithmException e) {
	    throw new RuntimeException(e);
	}

	mdInst.reset();
	mdInst.update(in);

	// Uses an empty separator, so the 16-byte digest becomes 32 hex characters.
	return toHex(mdInst.digest(), "", isUppercase);
    }
}
