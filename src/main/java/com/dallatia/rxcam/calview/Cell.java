package com.dallatia.rxcam.calview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dallatia.rxcam.R;

/**
 * Represents a day in a month. Has information about the size of the cell and
 * if it has a flag.
 */
public class Cell {
	/**
	 * The bounding rectangle of the cell.
	 */
	protected Rect mBound = null;

	/**
	 * The day of month of this day.
	 */
	protected int mDayOfMonth = 1;

	/**
	 * The paint instance used to draw text onto the view.
	 */
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected Paint mFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	protected int year;
	protected int month;
	private int flagSize = 0;
	int dx, dy;

	protected int mWhichMonth;

	private boolean flag = false;

	public Cell(int year, int month, int day, Rect r, float mTextSize,
			Context context, int whichMonth) {
		this(year, month, day, r, mTextSize, false, context, whichMonth);
	}

	/**
	 * Constructor.
	 * 
	 * @param day
	 *            The day of month this cell represents.
	 * @param bold
	 *            Whether the text and flag paints use fake bold text.
	 */
	@SuppressWarnings("deprecation")
	public Cell(int year, int month, int day, Rect r, float mTextSize,
			boolean bold, Context context, int whichMonth) {
		this.year = year;
		this.month = month;
		this.mDayOfMonth = day;
		mWhichMonth = whichMonth;
		mBound = r;
		mPaint.setTextSize(mTextSize);
		mPaint.setColor(context.getResources().getColor(R.color.calendar_paint_def));

		if (bold) {
			mPaint.setFakeBoldText(true);
		}
		flagSize = context.getResources().getDimensionPixelSize(R.dimen.y1);
		// Text size must be set before measuring, since dx and dy are derived from it. dx is half
		// the text width, for example a width of 20 gives 10.
		dx = (int) mPaint.measureText(String.valueOf(mDayOfMonth)) / 2;
		// dy is half the font height, for example ascent -30 and descent 8 give (30 + 8) / 2 = 19.
		// Adding it to centerY puts the baseline so the text sits roughly centered.
		dy = (int) (-mPaint.ascent() + mPaint.descent()) / 2;
		// Same size as mPaint, so drawFlagText can reuse the dx and dy measured with mPaint.
		mFlagPaint.setTextSize(mTextSize);
		mFlagPaint.setColor(context.getResources().getColor(R.color.begonia_red));
		if (bold) {
			mFlagPaint.setFakeBoldText(true);
		}
	}

	/**
	 * Draw the cell's day-of-month text.
	 * 
	 * @param canvas
	 */
	protected void draw(Canvas canvas) {
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX() - dx,
				mBound.centerY() + dy, mPaint);
	}

	/**
	 * Draw a flag dot onto the cell using the flag color.
	 * 
	 * @param canvas
	 */
	protected void drawColorFlag(Canvas canvas) {
		// The dot is placed dy above the center, near the top of the text, with radius flagSize in
		// pixels.
		canvas.drawCircle(mBound.centerX(), (mBound.centerY() - dy), flagSize,
				mFlagPaint);
		// Only drawing a flag sets this, and nothing here clears it.
		flag = true;
	}

	/**
	 * Draw a flag dot onto the cell using the default text color.
	 * 
	 * @param canvas
	 */
	protected void drawFlag(Canvas canvas) {
		canvas.drawCircle(mBound.centerX(), (mBound.centerY() - dy), flagSize,
				mPaint);
		flag = true;
	}

	/**
	 * Draw the cell's day-of-month text using the flag color.
	 * 
	 * @param canvas
	 */
	protected void drawFlagText(Canvas canvas) {
		canvas.drawText(String.valueOf(mDayOfMonth), mBound.centerX()
				- dx, mBound.centerY() + dy, mFlagPaint);
	}

	/**
	 * @return The bounding rectangle of this day.
	 */
	public Rect getBound() {
		return mBound;
	}

	/**
	 * @return The day of month this cell corresponds to.
	 */
	public int getDayOfMonth() {
		return mDayOfMonth;
	}

	/**
	 * @return Whether a flag has been drawn on this cell.
	 */
	public boolean getFlag() {
		return flag;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}

	/**
	 * Tests if a coordinate lies within this cells boundaries.
	 * 
	 * @param x
	 *            The x coordinate of the test point.
	 * @param y
	 *            The y coordinate of the test point.
	 * @return True if the coordinate lies within this cell, false otherwise.
	 */
	public boolean hitTest(int x, int y) {
		// Rect.contains excludes the right and bottom edges, so neighbouring cells never both
		// match.
		return mBound.contains(x, y);
	}

	/**
	 * @return A string representation of the cell.
	 */
	@Override
	public String toString() {
		return String.valueOf(mDayOfMonth) + "(" + mBound.toString() + ")";
	}

}
