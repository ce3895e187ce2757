package com.dallatia.rxcam.cellview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A schedule day with one cell per hour. Each row comes and goes as 32 ASCII '0'/'1' bytes, the
 * binary digits of the day's hour mask (most significant first): hour h is bit h, so it is byte
 * 31 - h, and bytes 0 to 7 are '0'.
 */
public class HourView extends HalfHourView {

	public HourView(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}

	@Override
	protected byte[] encode(byte[] row) {
		byte[] out = new byte[32];
		java.util.Arrays.fill(out, (byte) '0');
		for (int h = 0; h < slots; h++) {
			out[31 - h] = row[h];
		}
		return out;
	}

	@Override
	protected void decode(byte[] data, byte[] row) {
		for (int h = 0; h < row.length; h++) {
			int i = 31 - h;
			row[h] = (byte) (data != null && i < data.length && data[i] == '1' ? '1' : '0');
		}
	}
}
