/*
 * Holds one 32-bit integer read under a tag, and returns it either raw or boxed as a Number.
 */
package com.qq.taf.jce.dynamic;

public final class IntField extends NumberField {

	private int data;

	IntField(int data, int tag) {
		super(tag);
		this.data = data;
	}

	public int get() {
		return data;
	}

	@Override
	public Number getNumber() {
		return Integer.valueOf(data);
	}
}
