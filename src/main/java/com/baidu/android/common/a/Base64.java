/*
 * Encodes bytes to Base64 text and back, using a 64-entry lookup table to encode and
 * character-range checks to decode. encode inserts a newline after every 76 output characters and
 * pads with '='. decode skips whitespace, strips trailing padding and returns null on any other
 * unexpected character.
 */
package com.baidu.android.common.a;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    /**
     * Indexed by a 6-bit value from 0 to 63 to give the output character.
     */
    private final static byte[] alphabet = {
	    // 0 1 2 3 4 5 6 7 8 9 A B C D E F
	    65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, // 0
	    81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, // 1
	    103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, // 2
	    119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 // 3
    };

    public static String encode(byte[] in, String charSet) throws UnsupportedEncodingException {
	int len = in.length * 4 / 3;
	// Sized from about 4/3 of the input plus room for newlines and padding; with 4 input bytes len
	// is 5, the buffer holds 8, and exactly 8 characters are written.
	byte[] out = new byte[len + (len / 76 + 3)];
	int mainLen = in.length - (in.length % 3);
	int mod = 0;
	int j = 0;
	for (int i = 0; i < mainLen; i += 3, j += 4) {
	    int n1 = (in[i] & 0xff); // in[i]
	    out[j] = (byte) alphabet[n1 >> 2]; // 取出高6位
	    out[j + 1] = (byte) alphabet[((n1 & 0x03) << 4) | // 这个等式可以分为两步：
							// (in[i] & 0x03) << 4
							// in[i+1]>>4

		    ((in[i + 1] & 0xff) >> 4)];
	    out[j + 2] = (byte) alphabet[((in[i + 1] & 0x0f) << 2) | // 这个等式可以分为两步：
							       // (in[i+1] &
							       // 0x0f) << 2
							       // 把in[i+2]也放进来下一步：

	    ((in[i + 2] & 0xff) >> 6)];
	    out[j + 3] = (byte) alphabet[in[i + 2] & 0x3f]; // between  0-63
	    // 每76个字符插入一个换行
	    if (((j + 4) - mod) % 76 == 0 && (j + 4) != 0) {
		out[j + 4] = '\n';
		mod++;
		j++;
	    }

	}

	int seof = in.length - (in.length % 3);
	switch (in.length % 3) {
	// 当剩下两个字节时。
	case 2:
	    out[j++] = (byte) alphabet[(in[seof] & 0xff) >> 2];
	    out[j++] = (byte) alphabet[((in[seof] & 0x03) << 4) | ((in[seof + 1] & 0xff) >> 4)];
	    out[j++] = (byte) alphabet[((in[seof + 1] & 0x0f) << 2)];
	    out[j++] = '=';
	    break;
	// 当剩下一个字节时。
	case 1:
	    out[j++] = (byte) alphabet[(in[seof] & 0xff) >> 2];
	    out[j++] = (byte) alphabet[(in[seof] & 0x03) << 4];
	    out[j++] = '=';
	    out[j++] = '=';
	    break;
	}

	return new String(out, 0, j, charSet);
    }

    // ==========================================================
    public static byte[] decode(byte[] bs) {
	return decode(bs, bs.length);
    }

    /**
     * new_len is only an upper bound, and the result is trimmed to the bytes actually produced;
     * input shorter than 4 bytes gives an empty array.
     */
    public static byte[] decode(byte[] in, int len) {
	int new_len = len / 4 * 3;
	if (0 == new_len) {
	    return new byte[0];
	}
	byte[] outBuff = new byte[new_len];

	// 去掉末尾的空白字符和'='，并统计'='的个数
	int eqnum = 0;
	while (true) {
	    byte c = in[len - 1];
	    if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
		len--;
	    } else if (c == '=') {
		eqnum++;
		len--;
	    } else {
		break;
	    }
	}

	int oldPartialByte = 0;
	int charCount = 0;
	int outBuffPosn = 0;
	for (int i = 0; i < len; i++) {
	    byte c = in[i];
	    if (c == '\n' || c == '\r' || c == ' ' || c == '\t') {
		continue;
	    }

	    int sbiDecode = -1;
	    if (c >= 'A' && c <= 'Z') {
		sbiDecode = c - 'A';
	    } else if (c >= 'a' && c <= 'z') {
		sbiDecode = c - 'a' + 26;
	    } else if (c >= '0' && c <= '9') {
		sbiDecode = c - '0' + 52;
	    } else if (c == '+') {
		sbiDecode = 62;
	    } else if (c == '/') {
		sbiDecode = 63;
	    } else {
		// Any byte that is neither in the alphabet nor whitespace, including an '=' before the
		// end, makes the whole call return null.
		return null;
	    }

	    // The accumulator is never reset; older bits shift out past bit 31, and only the low 24
	    // bits are ever read.
	    oldPartialByte = oldPartialByte << 6 | ((byte) sbiDecode);

	    // 每凑满4个字符输出3个字节
	    if (charCount % 4 == 3) {
		outBuff[(outBuffPosn++)] = (byte) ((oldPartialByte & 0xFF0000) >> 16);
		outBuff[(outBuffPosn++)] = (byte) ((oldPartialByte & 0xFF00) >> 8);
		outBuff[(outBuffPosn++)] = (byte) (oldPartialByte & 0xFF);
	    }
	    charCount++;
	}
	// 解码不完整
	if (eqnum > 0) {
	    // Shifts in zero bits for the stripped padding so the group lines up; for QQ== the value
	    // 1040 becomes 0x410000 and yields the single byte 0x41.
	    oldPartialByte <<= eqnum * 6;

	    outBuff[(outBuffPosn++)] = (byte) ((oldPartialByte & 0xFF0000) >> 16);
	    if (eqnum == 1) {
		outBuff[(outBuffPosn++)] = (byte) ((oldPartialByte & 0xFF00) >> 8);
	    }
	}
	byte[] result = new byte[outBuffPosn];
	System.arraycopy(outBuff, 0, result, 0, outBuffPosn);

	return result;
    }

}
