/*
 * Re-encodes a tree of JceField objects into the buffer of the inherited JceOutputStream. write
 * dispatches on the field's concrete type. Numbers, strings and byte arrays go to the inherited
 * typed writers under the field's own tag. Lists, maps and structs write a head byte and then
 * recurse into their elements. An unrecognized field type raises JceDecodeException.
 */
package com.qq.taf.jce.dynamic;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceOutputStream;

import java.nio.ByteBuffer;

/**
 * 动态类型解析结果的序列化输出类，可以将包含{@link JceField JceField}对象的数据重新编码回去
 * 
 * 
 */
public final class DynamicOutputStream extends JceOutputStream {
	
	public DynamicOutputStream() {
	}
	
	public DynamicOutputStream(int capacity) {
		super(capacity);
	}
	
	public DynamicOutputStream(ByteBuffer bb) {
		super(bb);
	}
	
	/**
	 * 将对象写入到与流绑定的缓冲，只支持传入由{@link DynamicInputStream DynamicInputStream}读出的对象，否则不保证兼容性
	 * 
	 * @param obj
	 *            由{@link DynamicInputStream DynamicInputStream}读出的对象
	 */
	public void write(JceField obj) {
		final int tag = obj.getTag();
		if (obj instanceof ZeroField) {
			// A ZeroField holds no value of its own, so it is written as the int 0 under its tag.
			write(0, tag);
		}
		else if (obj instanceof IntField) {
			write(((IntField) obj).get(), tag);
		}
		else if (obj instanceof ShortField) {
			write(((ShortField) obj).get(), tag);
		}
		else if (obj instanceof ByteField) {
			write(((ByteField) obj).get(), tag);
		}
		else if (obj instanceof StringField) {
			write(((StringField) obj).get(), tag);
		}
		else if (obj instanceof ByteArrayField) {
			write(((ByteArrayField) obj).get(), tag);
		}
		else if (obj instanceof ListField) {
			final ListField list = (ListField) obj;
			// Reserves room before writing the head. The element count is then written as an int
			// with tag 0, and each element is written recursively with its own tag.
			reserve(8);
			// 9: 列表类型头
			writeHead((byte) 9, tag);
			write(list.size(), 0);
			for (JceField objref : list.get()) {
				write(objref);
			}
		}
		else if (obj instanceof MapField) {
			final MapField map = (MapField) obj;
			reserve(8);
			// 8: Map类型头
			writeHead((byte) 8, tag);
			final int size = map.size();
			write(size, 0);
			// Keys and values are interleaved by index: key 0, value 0, key 1, and so on, so the
			// reader must take them in pairs.
			for (int i = 0; i < size; ++i) {
				write(map.getKey(i));
				write(map.getValue(i));
			}
		}
		else if (obj instanceof StructField) {
			final StructField struct = (StructField) obj;
			reserve(2);
			// 10: 类对象开始
			writeHead((byte) 10, tag);
			for (JceField objref : struct.get()) {
				write(objref);
			}
			// The end marker, head type 11 with tag 0, closes the struct. Nested structs recurse
			// inside the loop, so their start and end markers nest properly.
			reserve(2);
			// 11: 类对象结束
			writeHead((byte) 11, 0);
		}
		else if (obj instanceof LongField) {
			write(((LongField) obj).get(), tag);
		}
		else if (obj instanceof FloatField) {
			write(((FloatField) obj).get(), tag);
		}
		else if (obj instanceof DoubleField) {
			write(((DoubleField) obj).get(), tag);
		}
		else {
			throw new JceDecodeException("unknow JceField type: " + obj.getClass().getName());
		}
	}
}
