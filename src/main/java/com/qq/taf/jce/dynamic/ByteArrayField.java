/*
 * Field-tree node holding a byte array value under its tag.
 */
package com.qq.taf.jce.dynamic;

public final class ByteArrayField extends JceField {

	private byte[] data;

	ByteArrayField(byte[] data, int tag) {
		super(tag);
		this.data = data;
	}

	public byte[] get() {
		return data;
	}
}
