/*
 * Holds the elements of a tagged list as an array of fields, which get returns without copying.
 */
package com.qq.taf.jce.dynamic;

public final class ListField extends JceField {

	private JceField[] data;

	ListField(JceField[] data, int tag) {
		super(tag);
		this.data = data;
	}

	public JceField[] get() {
		return data;
	}

	public int size() {
		return data.length;
	}
}
