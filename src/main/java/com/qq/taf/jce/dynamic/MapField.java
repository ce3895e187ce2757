package com.qq.taf.jce.dynamic;

/**
 * A map field: entry i is keys[i] to values[i].
 */
public final class MapField extends JceField {

	private JceField[] keys;
	private JceField[] values;

	MapField(JceField[] keys, JceField[] values, int tag) {
		super(tag);
		this.keys = keys;
		this.values = values;
	}

	public JceField getKey(int i) {
		return keys[i];
	}

	public JceField getValue(int i) {
		return values[i];
	}

	public int size() {
		return keys.length;
	}
}
