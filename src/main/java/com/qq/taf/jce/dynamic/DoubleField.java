/*
 * Field-tree node holding a double under its tag; getNumber boxes it for generic numeric access.
 */
package com.qq.taf.jce.dynamic;

public final class DoubleField extends NumberField {

	private double data;

	DoubleField(double data, int tag) {
		super(tag);
		this.data = data;
	}

	public double get() {
		return data;
	}

	@Override
	public Number getNumber() {
		return Double.valueOf(data);
	}
}
