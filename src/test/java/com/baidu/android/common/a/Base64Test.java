/*
 * Checks a Base64 round trip of a short UTF-8 text and the lower-case MD5 hex of another. It also
 * checks that toHex with ":" and true gives upper-case digits with a separator after every byte,
 * the last one included.
 */
package com.baidu.android.common.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Example: Base64 round trip and the MD5 hex digest. */
public class Base64Test {

	@Test
	public void encodesDecodesAndHashes() throws Exception {
		byte[] in = "hello".getBytes("UTF-8");
		String b64 = Base64.encode(in, "UTF-8");
		assertEquals("aGVsbG8=", b64);
		assertArrayEquals(in, Base64.decode(b64.getBytes("UTF-8")));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HexUtils.md5Hex("abc".getBytes("UTF-8"), false));
		assertEquals("0A:FF:", HexUtils.toHex(new byte[] {0x0A, (byte) 0xFF}, ":", true));
	}
}
