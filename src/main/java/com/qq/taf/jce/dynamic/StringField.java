/*
 * Holds one string value that was read under a tag.
 */
package com.qq.taf.jce.dynamic;

public final class StringField extends JceField {

	private String data;

	StringField(String data, int tag) {
		super(tag);
		this.data = data;
	}

	public String get() {
		return data;
	}
}
