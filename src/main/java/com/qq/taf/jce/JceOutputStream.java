package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * JCE (TAF) encoder. Every value is written as a head, the type in the low 4 bits and the tag in
 * the high 4 bits (tags from 15 on take a second byte), then the value in big-endian order.
 * Numbers are written in the smallest type that holds them, and a zero takes the head alone.
 */
public class JceOutputStream {
	// value types of the head
	private static final byte BYTE = 0;
	private static final byte SHORT = 1;
	private static final byte INT = 2;
	private static final byte LONG = 3;
	private static final byte FLOAT = 4;
	private static final byte DOUBLE = 5;
	private static final byte STRING1 = 6;
	private static final byte STRING4 = 7;
	private static final byte ZERO_TAG = 12;
	private static final byte SIMPLE_LIST = 13;

	private ByteBuffer bs;

	public JceOutputStream() {
		this(128);
	}

	public JceOutputStream(int capacity) {
		bs = ByteBuffer.allocate(capacity);
	}

	public JceOutputStream(ByteBuffer bb) {
		bs = bb;
	}

	/**
	 * Makes room for len more bytes, growing the buffer to twice the needed size.
	 */
	public void reserve(int len) {
		if (bs.remaining() < len) {
			ByteBuffer n = ByteBuffer.allocate((bs.capacity() + len) * 2);
			n.put(bs.array(), 0, bs.position());
			bs = n;
		}
	}

	public void writeHead(byte type, int tag) {
		if (tag < 15) {
			bs.put((byte) (type | (tag << 4)));
		} else if (tag < 256) {
			bs.put((byte) (type | 0xF0));
			bs.put((byte) tag);
		} else {
			throw new IllegalArgumentException("tag is too large: " + tag);
		}
	}

	public void write(byte b, int tag) {
		reserve(3);
		if (b == 0) {
			writeHead(ZERO_TAG, tag);
		} else {
			writeHead(BYTE, tag);
			bs.put(b);
		}
	}

	public void write(short n, int tag) {
		reserve(4);
		if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
			write((byte) n, tag);
		} else {
			writeHead(SHORT, tag);
			bs.putShort(n);
		}
	}

	public void write(int n, int tag) {
		reserve(6);
		if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
			write((short) n, tag);
		} else {
			writeHead(INT, tag);
			bs.putInt(n);
		}
	}

	public void write(long n, int tag) {
		reserve(10);
		if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
			write((int) n, tag);
		} else {
			writeHead(LONG, tag);
			bs.putLong(n);
		}
	}

	public void write(float n, int tag) {
		reserve(6);
		writeHead(FLOAT, tag);
		bs.putFloat(n);
	}

	public void write(double n, int tag) {
		reserve(10);
		writeHead(DOUBLE, tag);
		bs.putDouble(n);
	}

	/**
	 * A string of up to 255 bytes has a one-byte length, a longer one a four-byte length.
	 */
	public void write(String s, int tag) {
		byte[] by = s.getBytes(StandardCharsets.UTF_8);
		reserve(10 + by.length);
		if (by.length > 255) {
			writeHead(STRING4, tag);
			bs.putInt(by.length);
		} else {
			writeHead(STRING1, tag);
			bs.put((byte) by.length);
		}
		bs.put(by);
	}

	/**
	 * A byte array is a simple list: its head, a byte-type head under tag 0, the length under tag
	 * 0, then the bytes.
	 */
	public void write(byte[] l, int tag) {
		reserve(8 + l.length);
		writeHead(SIMPLE_LIST, tag);
		writeHead(BYTE, 0);
		write(l.length, 0);
		bs.put(l);
	}

	public byte[] toByteArray() {
		byte[] newBytes = new byte[bs.position()];
		System.arraycopy(bs.array(), 0, newBytes, 0, bs.position());
		return newBytes;
	}
}
