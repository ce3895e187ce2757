package com.qq.taf.jce.dynamic;

/**
 * A field of a dynamically parsed JCE value tree: the tag it was read under, and its value in
 * the subclass.
 */
public abstract class JceField {

	private int tag;

	JceField(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public static JceField createZero(int tag) {
		return new ZeroField(tag);
	}
}
