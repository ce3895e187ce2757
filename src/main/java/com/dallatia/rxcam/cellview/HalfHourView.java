/*
 * Draws and edits one day of a schedule as a grid of up to three rows by hours times
 * slots-per-hour columns, below a strip of hour numbers. Every cell is stored in cells as an ASCII
 * '0' or '1' byte. setHours rebuilds the grid with all cells off, setRows picks how many rows
 * show, and a tap flips one cell and redraws. Rows come in through decode and go out through
 * encode, so a subclass can change that byte format while the grid keeps one byte per slot.
 */
package com.dallatia.rxcam.cellview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * One day of a recording schedule: a row of cells for each record type (normal, motion, alarm)
 * and a column for each half hour, under a line of hour numbers. A cell is on ('1') or off ('0');
 * a tap flips it. The rows come and go as arrays of ASCII '0'/'1' bytes, one per half hour.
 */
public class HalfHourView extends View {

	/**
	 * Row colours in row order, normal, motion, alarm; onDraw indexes them by row.
	 */
	private static final int[] COLORS = {0xFF4CAF50, 0xFFFF9800, 0xFFF44336};
	/**
	 * Used in place of COLORS while floodLight is set, in the same row order.
	 */
	private static final int[] FLOOD_LIGHT_COLORS = {0xFFFFC107, 0xFFFFEB3B, 0xFFFFF176};
	private static final int COLOR_OFF = 0xFFE0E0E0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector detector;
	/** Cells per row. */
	protected int slots;
	private int slotsPerHour;
	private int rows = 3;
	private byte[][] cells;
	private boolean floodLight;

	public HalfHourView(Context context, AttributeSet attrs) {
		this(context, attrs, 2);
	}

	HalfHourView(Context context, AttributeSet attrs, int slotsPerHour) {
		super(context, attrs);
		setHours(24, slotsPerHour);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector go on to report onSingleTapUp.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float top = headerHeight();
				// With a 40 px header, a height of 160 and 3 rows, each row is 40 px, so y = 100
				// gives (100 - 40) / 40 = row 1; a tap in the header truncates to row 0, which is
				// why the test below also checks y against top.
				int row = (int) ((e.getY() - top) / ((getHeight() - top) / rows));
				int col = (int) (e.getX() / (getWidth() / (float) slots));
				if (e.getY() >= top && row < rows && col >= 0 && col < slots) {
					cells[row][col] = (byte) (cells[row][col] == '1' ? '0' : '1');
					invalidate();
				}
				return true;
			}
		});
	}

	void setHours(int hours, int perHour) {
		slotsPerHour = perHour;
		slots = hours * perHour;
		// All three rows are always allocated, so the three getters stay valid whatever setRows
		// picks; a call drops every earlier cell value.
		cells = new byte[3][slots];
		for (byte[] row : cells) {
			java.util.Arrays.fill(row, (byte) '0');
		}
	}

	void setRows(int rows) {
		// Clamped to 1..3 because cells and both colour arrays have three entries.
		this.rows = Math.max(1, Math.min(3, rows));
		requestLayout();
		invalidate();
	}

	public void setFloodLight(boolean b) {
		floodLight = b;
		invalidate();
	}

	/** The cells of one row as this view hands them out. */
	protected byte[] encode(byte[] row) {
		return row.clone();
	}

	/** Reads one row from the bytes callers hand in. */
	protected void decode(byte[] data, byte[] row) {
		for (int i = 0; i < row.length; i++) {
			// A null array, a short array or any byte but '1' reads as off; extra bytes are
			// ignored.
			row[i] = (byte) (data != null && i < data.length && data[i] == '1' ? '1' : '0');
		}
	}

	public byte[] getNormalHourBytes() {
		return encode(cells[0]);
	}

	public byte[] getMotionHourBytes() {
		return encode(cells[1]);
	}

	public byte[] getAlarmHourBytes() {
		return encode(cells[2]);
	}

	public void setHourCellDataAndRefreshUI(byte[] normal, byte[] motion, byte[] alarm) {
		decode(normal, cells[0]);
		decode(motion, cells[1]);
		decode(alarm, cells[2]);
		invalidate();
	}

	private float headerHeight() {
		return 20 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// Asks for 16 dp per cell and 40 dp per row plus the header; the parent's spec can
		// override either.
		int width = resolveSize((int) (slots * 16 * d), widthMeasureSpec);
		int height = resolveSize((int) (headerHeight() + rows * 40 * d), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = headerHeight();
		float cw = getWidth() / (float) slots;
		float ch = (getHeight() - top) / rows;
		// Each cell is inset by a sixteenth of its width, at least 1 px, so neighbouring cells
		// show a gap.
		float gap = Math.max(1, cw / 16);
		paint.setColor(0xFF616161);
		paint.setTextSize(top * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int col = 0; col < slots; col += slotsPerHour) {
			// The label is centred over its hour's block, e.g. 2 slots per hour and 30 px cells
			// put hour 3 at 6 * 30 + 30 = 210.
			canvas.drawText(String.valueOf(col / slotsPerHour), col * cw + cw * slotsPerHour / 2, top * 0.75f, paint);
		}
		int[] colors = floodLight ? FLOOD_LIGHT_COLORS : COLORS;
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < slots; col++) {
				paint.setColor(cells[row][col] == '1' ? colors[row] : COLOR_OFF);
				canvas.drawRect(col * cw + gap, top + row * ch + gap, (col + 1) * cw - gap, top + (row + 1) * ch - gap, paint);
			}
		}
	}
}
