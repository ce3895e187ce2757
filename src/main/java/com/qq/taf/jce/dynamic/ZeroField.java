package com.qq.taf.jce.dynamic;

/**
 * A number field whose value is zero; JCE writes it as a head alone.
 */
public final class ZeroField extends NumberField {

	ZeroField(int tag) {
		super(tag);
	}

	@Override
	public Number getNumber() {
		return Integer.valueOf(0);
	}
}
