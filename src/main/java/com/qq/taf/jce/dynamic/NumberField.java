package com.qq.taf.jce.dynamic;

/**
 * A field holding a number of any width.
 */
public abstract class NumberField extends JceField {

	NumberField(int tag) {
		super(tag);
	}

	public abstract Number getNumber();
}
