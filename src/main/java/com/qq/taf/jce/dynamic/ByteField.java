package com.qq.taf.jce.dynamic;

/**
 * 动态类型解析中的一字节整型的数据
 * 
 * 
 */
public final class ByteField extends NumberField {
	
	private byte data;
	
	/**
	 * Package-private: only code in this package creates these fields.
	 */
	ByteField(byte b, int tag) {
		super(tag);
		this.data = b;
	}
	
	/**
	 * 取得一字节整型的值
	 * 
	 * @return 一字节整型的值
	 */
	public byte get() {
		return data;
	}
	
	@Override
	public Number getNumber() {
		return Byte.valueOf(data);
	}
	
	/**
	 * 设置一字节整型的值
	 * 
	 * @param val
	 *            需要设置的值
	 */
	public void set(byte val) {
		this.data = val;
	}
}
