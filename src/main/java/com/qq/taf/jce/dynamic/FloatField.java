/*
 * Field-tree node holding a float under its tag; getNumber boxes it for generic numeric access.
 */
package com.qq.taf.jce.dynamic;

public final class FloatField extends NumberField {

	private float data;

	FloatField(float data, int tag) {
		super(tag);
		this.data = data;
	}

	public float get() {
		return data;
	}

	@Override
	public Number getNumber() {
		return Float.valueOf(data);
	}
}
