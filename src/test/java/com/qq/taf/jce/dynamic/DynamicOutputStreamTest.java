package com.qq.taf.jce.dynamic;

import static org.junit.Assert.assertArrayEquals;

import com.qq.taf.jce.JceDecodeException;

import org.junit.Test;

/** Example: a struct of every field type re-encoded by DynamicOutputStream, read back byte by byte. */
public class DynamicOutputStreamTest {

	@Test
	public void writesStructOfEveryFieldType() {
		JceField[] fields = {
				new ByteField((byte) 5, 0),
				new ShortField((short) 300, 1),
				new IntField(70000, 2),
				new LongField(1L << 40, 3),
				new FloatField(1.5f, 4),
				new DoubleField(0.5, 5),
				new StringField("ab", 6),
				new ByteArrayField(new byte[] {1, 2}, 7),
				new ZeroField(8),
				new ListField(new JceField[] {new IntField(7, 0)}, 9),
				new MapField(new JceField[] {new StringField("k", 0)}, new JceField[] {new ByteField((byte) 0, 1)}, 10),
				new IntField(1, 20) };
		DynamicOutputStream out = new DynamicOutputStream(4);
		out.write(new StructField(fields, 0));

		// head byte = tag << 4 | type; values big-endian; numbers shrink to the smallest type
		byte[] expected = {
				0x0A,                                   // struct begin, tag 0
				0x00, 5,                                // byte
				0x11, 0x01, 0x2C,                       // short 300
				0x22, 0x00, 0x01, 0x11, 0x70,           // int 70000
				0x33, 0, 0, 1, 0, 0, 0, 0, 0,           // long 2^40
				0x44, 0x3F, (byte) 0xC0, 0, 0,          // float 1.5
				0x55, 0x3F, (byte) 0xE0, 0, 0, 0, 0, 0, 0, // double 0.5
				0x66, 2, 'a', 'b',                      // string, 1-byte length
				0x7D, 0x00, 0x00, 2, 1, 2,              // simple list: byte head, length 2, bytes
				(byte) 0x8C,                            // zero
				(byte) 0x99, 0x00, 1, 0x00, 7,          // list: size 1, element int 7 as byte
				(byte) 0xA8, 0x00, 1, 0x06, 1, 'k', 0x1C, // map: size 1, key "k", value zero at tag 1
				(byte) 0xF0, 20, 1,                     // tag 20 takes a second head byte
				0x0B };                                 // struct end
		assertArrayEquals(expected, out.toByteArray());
	}

	@Test(expected = JceDecodeException.class)
	public void rejectsUnknownFieldType() {
		new DynamicOutputStream().write(new JceField(0) {});
	}
}
