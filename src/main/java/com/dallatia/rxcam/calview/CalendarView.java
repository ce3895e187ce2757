package com.dallatia.rxcam.calview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * A month as a grid of day cells (weeks from Sunday), starting at the current month. Days whose
 * bit is set in the month data (bit i = day i + 1) are drawn in the flag colour with a dot; the
 * touched day gets a frame. nextMonth()/previousMonth() page months and tell the listener.
 */
public class CalendarView extends View {

	public interface OnMonthChangeListener {
		void onMonthChanged();
	}

	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int year;
	/** 1 to 12. */
	private int month;
	private int monthData;
	private Cell[] cells = new Cell[0];
	private Cell mTouchedCell;
	private OnMonthChangeListener monthChangeListener;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH) + 1;
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		framePaint.setColor(0xFF1E88E5);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public Cell getmTouchedCell() {
		return mTouchedCell;
	}

	public void setmTouchedCell(Cell c) {
		mTouchedCell = c;
		invalidate();
	}

	public void setMonthChangeListener(OnMonthChangeListener l) {
		monthChangeListener = l;
	}

	/** @param days bit i set = day i + 1 has recordings; 0 clears the marks */
	public void setMonthData(int days) {
		monthData = days;
		invalidate();
	}

	void nextMonth() {
		changeMonth(1);
	}

	void previousMonth() {
		changeMonth(-1);
	}

	private void changeMonth(int delta) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1 + delta, 1);
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		mTouchedCell = null;
		monthData = 0;
		buildCells();
		invalidate();
		if (monthChangeListener != null) {
			monthChangeListener.onMonthChanged();
		}
	}

	/** The day cell at (x, y), or null. */
	Cell hitTest(int x, int y) {
		for (Cell cell : cells) {
			if (cell.hitTest(x, y)) {
				return cell;
			}
		}
		return null;
	}

	private void buildCells() {
		if (getWidth() == 0 || getHeight() == 0) {
			cells = new Cell[0];
			return;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int cw = getWidth() / 7;
		int ch = getHeight() / 6;
		float textSize = Math.min(cw, ch) * 0.4f;
		cells = new Cell[days];
		for (int d = 1; d <= days; d++) {
			int index = offset + d - 1;
			int left = (index % 7) * cw;
			int top = (index / 7) * ch;
			cells[d - 1] = new Cell(year, month, d, new Rect(left, top, left + cw, top + ch), textSize, getContext(), 0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		buildCells();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Cell cell : cells) {
			if ((monthData & (1 << (cell.getDayOfMonth() - 1))) != 0) {
				cell.drawFlagText(canvas);
				cell.drawColorFlag(canvas);
			} else {
				cell.draw(canvas);
			}
			if (mTouchedCell != null && mTouchedCell.getDayOfMonth() == cell.getDayOfMonth()
					&& mTouchedCell.getMonth() == month && mTouchedCell.getYear() == year) {
				canvas.drawRect(cell.getBound(), framePaint);
			}
		}
	}
}
