package com.qq.taf.jce.dynamic;

/**
 * 动态类型解析中的双字节整型的数据
 * 
 * 
 */
public final class ShortField extends NumberField {
	
	private short data;
	
	/**
	 * Package-private, so only code in this package can create one; the tag goes to the base
	 * class.
	 */
	ShortField(short s, int tag) {
		super(tag);
		this.data = s;
	}
	
	/**
	 * 取得双字节整型的值
	 * 
	 * @return 双字节整型的值
	 */
	public short get() {
		return data;
	}
	
	@Override
	public Number getNumber() {
		return Short.valueOf(data);
	}
	
	/**
	 * 设置双字节整型的值
	 * 
	 * @param val
	 *            需要设置的值
	 */
	public void set(short val) {
		this.data = val;
	}
}
