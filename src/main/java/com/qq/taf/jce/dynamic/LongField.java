/*
 * Holds one 64-bit integer read under a tag, and returns it either raw or boxed as a Number.
 */
package com.qq.taf.jce.dynamic;

public final class LongField extends NumberField {

	private long data;

	LongField(long data, int tag) {
		super(tag);
		this.data = data;
	}

	public long get() {
		return data;
	}

	@Override
	public Number getNumber() {
		return Long.valueOf(data);
	}
}
