/*
 * Holds the fields of one decoded struct as an array, with lookup and insert by tag done through
 * binary search. getFieldByTag and setByTag give correct results only while the array is sorted by
 * ascending tag, and setByTag keeps that order when it inserts. get returns the internal array
 * itself, so edits made through it change this struct.
 */
package com.qq.taf.jce.dynamic;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 动态类型解析中的类对象
 * 
 * 
 */
public class StructField extends JceField {
	
	private static final Comparator<JceField> tagComp = new Comparator<JceField>() {
		
		@Override
		public int compare(JceField o1, JceField o2) {
			return o1.getTag() - o2.getTag();
		}
		
	};
	
	private JceField[] data;
	
	StructField(JceField[] f, int tag) {
		super(tag);
		this.data = f;
	}
	
	/**
	 * 取得Jce类对象的数据
	 * 
	 * @return Jce类对象的数据
	 */
	public JceField[] get() {
		return data;
	}
	
	/**
	 * 取得指定下标的Jce类对象的数据，如果tag所指定的类对象不存在，则返回null。 该方法在结果集较大时不建议使用， 仅供Debug或者临时使用。
	 * 正式代码中请使用{@link #get()}代替。
	 * 
	 * @param tag
	 *            Jce类对象的标签的值
	 * @return 取得的Jce类对象，如果tag所指定的类对象不存在，则返回null
	 */
	public JceField getFieldByTag(int tag) {
		// createZero(tag) builds a probe that carries only the tag, which is all the comparator
		// looks at.
		final int ret = Arrays.binarySearch(data, JceField.createZero(tag), tagComp);
		return ret < 0 ? null : data[ret];
	}
	
	/**
	 * 设置指定tag的Jce类对象的数据，如果tag所指定的类对象不存在，则添加新的类对象到结果集。 该方法在结果集较大时不建议使用，
	 * 仅供Debug或者临时使用。 正式代码中请使用{@link #get()}代替。
	 * 
	 * @return 是否替换了现有的对象
	 */
	public boolean setByTag(int tag, JceField val) {
		final int ret = Arrays.binarySearch(data, JceField.createZero(tag), tagComp);
		if (ret < 0) {
			// binarySearch returns minus the insertion point minus one. For tags [1, 3, 5],
			// searching for 4 gives -3, so index is 2 and the result is [1, 3, 4, 5].
			final int index = -ret - 1;
			final JceField[] newData = new JceField[data.length + 1];
			int offset = 0;
			for (offset = 0; offset < index; ++offset) {
				newData[offset] = data[offset];
			}
			newData[offset] = val;
			while (offset < data.length) {
				newData[offset + 1] = data[offset];
				++offset;
			}
			data = newData;
			return false;
		}
		else {
			// An existing tag is replaced in place, so the array keeps its length and order.
			data[ret] = val;
			return true;
		}
	}
}
