/*
 * Draws an editable grid of RowNum by ColNum cells over a bit mask and lets the user toggle cells
 * by tapping or by dragging a rectangle across them. Cell j, counted row by row, lives in bit j%8
 * of RegionSetting3531[j/8]. The array is stored by reference, so edits land in the caller's
 * array. onDraw reads the mask and stores each cell's rect and selected flag in gridList.
 * onTouchEvent hit-tests those stored rects, so a draw must happen before touches can find cells.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.viewdata.GridInfo;

import java.util.ArrayList;

public class MotionRectView extends View {
	private int rectRow;
	private int rectCol;
	private int wspace = getResources().getDimensionPixelOffset(R.dimen.x13);
	private int hspace = getResources().getDimensionPixelOffset(R.dimen.y5);
	private int width;
	private int height;
	private Rect moveRect;
	private Rect lastMoveRect;
	private int[] dragStartSetting;
	private Rect clickRect;
	private int firstX;
	private int firstY;
	private boolean isFirstTouchRectisSelect;
	private GridInfo clickGridInfo;
	private Paint mPaint;
	private Paint paint;
	private int StrokeWidth = 5;
	private int RowNum;
	private int ColNum;
	public int RegionSetting3531[];
	private Rect rect = new Rect(0, 0, 0, 0);
	private boolean isFromTouch = false;
	private boolean mFloodLight;
	
	/**
	 * One GridInfo per cell in row-major order, so the list index equals the mask bit number; with
	 * 3 columns, row 1 column 2 is index 5, word 0, bit 5.
	 */
	private ArrayList<GridInfo> gridList = new ArrayList<GridInfo>();

	int counter = 0;
	private GestureDetector detector;

	public MotionRectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MotionRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public MotionRectView(Context context, int width, int height,
			int row, int col, int RegionSetting3531[], boolean floodLight) {
        super(context);
        detector = new GestureDetector(context,new ViewOnTouchListener());
        this.width = width;
        this.height = height;
        RowNum = row;
        ColNum = col;
        this.RegionSetting3531 = RegionSetting3531;
        // Integer division drops any remainder, e.g. 100 px over 3 columns gives 33 px cells; with
        // 0 rows or columns the dimension-resource sizes stay.
        if (col != 0 && row != 0) {
			wspace = this.width / col;
			hspace = this.height / row;
		}
        mFloodLight = floodLight;
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        
        for (int i = 0; i < RowNum; i++) {
			RowList.add(i);
		}
        for (int i = 0; i < ColNum; i++) {
			ColList.add(i);
		}
        for (Integer r : RowList) {
			for (Integer c : ColList) {
				GridInfo gridInfo = new GridInfo();
				gridInfo.setRow(r);
				gridInfo.setCol(c);
				gridInfo.setSecelt(false);
				gridList.add(gridInfo);
			}
		}
    }
	
	class ViewOnTouchListener extends GestureDetector.SimpleOnGestureListener{
		  @Override
		  public boolean onDown(MotionEvent e) {		
			// On ACTION_DOWN the touch point snaps to the cell corner, so moveRect is still null
			// here and a press flips the pressed cell's bit against its drawn state.
			if (moveRect == null && clickGridInfo != null) {
				int index = clickGridInfo.getIndex();
				// The bit sits at char 31 - bit because int2Bytes writes the most significant bit
				// first, so bit 0 is the last char.
				int setIndex = index / 8;
				int gridIndex = index % 8;
				byte[] b = int2Bytes(RegionSetting3531[setIndex]);
				if (clickGridInfo.isSecelt()) {
					b[(32 - gridIndex) - 1] = '0';
					RegionSetting3531[setIndex] = bytes2Int(b);
				}else {
					b[(32 - gridIndex) - 1] = '1';
					RegionSetting3531[setIndex] = bytes2Int(b);
				}
				invalidate();		
			}
		    return super.onDown(e);
		  }
		  
		  @Override
		  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			  return super.onScroll(e1, e2, distanceX, distanceY);
		  }
	  }
	
	/**
	 * Parses the 32 chars as a binary number. When chars 8 to 31 are all '1' it returns -1
	 * instead, and int2Bytes maps -1 back to that same pattern.
	 */
	private Integer bytes2Int(byte[] b) {
		int count = 0;
		for (int i = 8; i < 32; i++) {
			if (b[i] == '1')
				count++;
		}

		if (count == 24)
			return -1;

		String m = new String(b);
		return Integer.valueOf(m, 2);
	}

	/**
	 * Writes n as 32 ASCII '0'/'1' chars, most significant bit first; e.g. 5 gives 29 '0's then
	 * "101". A 32-digit string, from negative n, keeps its low 24 digits with the top 8 forced to
	 * '0'.
	 */
	private byte[] int2Bytes(int n) {
		String s = Integer.toBinaryString(n);
		int sl = s.length();

		byte[] bytes = new byte[32];
		if (sl < 32) {
			int tl = 32 - sl, i = 0;
			while (i < tl)
				bytes[i++] = '0';

			byte[] bArr = s.getBytes();
			i = 0;
			while (i < sl) {
				bytes[tl] = bArr[i];
				tl++;
				i++;
			}
		} else if (sl == 32) {
			int i = 0;
			while (i < 8)
				bytes[i++] = '0';

			byte[] bArr = s.getBytes();
			int tl = 8;
			i = 8;
			while (i < sl) {
				bytes[tl] = bArr[i];
				tl++;
				i++;
			}
		}
		return bytes;
	}
	
	/**
	 * The flags it reads are refreshed by onDraw, so the answer reflects the last drawn mask.
	 */
	public boolean isSel(){//用来判断是否有区域处于选择状态，true:有，false:无
		if (gridList != null && gridList.size() > 0) {
			for (int i = 0; i < gridList.size(); i++) {
				GridInfo gridInfo = gridList.get(i);
				if (gridInfo.isSecelt())
					return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		// Every draw rewrites each cell's rect and selected flag from the mask; selected cells
		// fill red, or green in flood light mode, and the rest fill gray.
		for (int j = 0; j < RowNum*ColNum; j++) {
			int k = j/8, m = j%8;
			int l = (RegionSetting3531[k] >> m) & 0x1;
			if (l == 1) {
				if (!mFloodLight) {
					mPaint.setColor(Color.RED);
				}else {
					mPaint.setColor(Color.GREEN);
				}
				gridList.get(j).setSecelt(true);
				Rect rect = new Rect(gridList.get(j).getCol() * wspace, gridList.get(j)
						.getRow() * hspace, (gridList.get(j).getCol() + 1)
						* wspace, (gridList.get(j).getRow() + 1) * hspace);
				gridList.get(j).setRect(rect);
				canvas.drawRect(rect, mPaint);
			} else {
				mPaint.setColor(Color.GRAY);
				gridList.get(j).setSecelt(false);
				Rect rect = new Rect(gridList.get(j).getCol() * wspace, gridList.get(j)
						.getRow() * hspace, (gridList.get(j).getCol() + 1)
						* wspace, (gridList.get(j).getRow() + 1) * hspace);
				gridList.get(j).setRect(rect);
				canvas.drawRect(rect, mPaint);
			}
		}
		
		for (int k = 0; k < ColNum; k++) {
			for (int l = 0; l < RowNum; l++) {
				int w1 = wspace*k;
				int h1 = hspace*l;
				int w2 = (k+1)*wspace;
				int h2 = (l+1)*hspace;
				Rect rect = new Rect(w1,h1,w2,h2);
				canvas.drawRect(rect, paint);
			}
		}
	}
	
	/* 以下是存放Row和Col值的容器 */
	private ArrayList<Integer> RowList = new ArrayList<Integer>();
	/**
	 * Field initializers run before any constructor body, so these lists exist when the
	 * constructor fills them.
	 */
	private ArrayList<Integer> ColList = new ArrayList<Integer>();
	private ArrayList<Integer> SelectList = new ArrayList<Integer>();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		isFromTouch = true; 
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				dragStartSetting = RegionSetting3531.clone();
				for (int i = 0; i < gridList.size(); i++) {
					GridInfo gridInfo = gridList.get(i);
					Rect rect = gridInfo.getRect();
					// Rects come from onDraw; the hit cell's top-left corner becomes the drag
					// anchor, and its state decides what the drag writes.
					if (rect.contains(x, y)) {
						firstX = rect.left;
						firstY = rect.top;
						isFirstTouchRectisSelect = gridInfo.isSecelt();
						clickGridInfo = gridInfo;
						clickGridInfo.setIndex(i);
					}
				}
			// ACTION_DOWN falls through here with no break; the point lies within one cell of the
			// anchor, so it snaps to the anchor and no rectangle is built on the press itself.
			case MotionEvent.ACTION_MOVE:
				// 必须移动【一个格子】的距离才有效------start----
				int moveX = Math.abs(firstX - x);
				// For example, with 60 px cells a finger 50 px right of the anchor snaps back,
				// while 70 px gives a rect covering one whole cell.
				if(moveX <= wspace){
					x = firstX;
				}
				int moveY = Math.abs(firstY - y);
				if(moveY <= hspace){
					y = firstY;
				}
				// 必须移动【一个格子】的距离才有效------end----
				if (firstX < x && firstY < y) {
					moveRect = new Rect(firstX, firstY, x, y);
				} else if (firstX < x && firstY > y) {
					moveRect = new Rect(firstX, y, x, firstY);
				} else if (firstX > x && firstY < y) {
					moveRect = new Rect(x, firstY, firstX, y);
				} else if (firstX > x && firstY > y) {
					moveRect = new Rect(x, y, firstX, firstY);
				}else if(firstX == x && firstY < y) {
					moveRect = new Rect(firstX, firstY, firstX + wspace, y);
				}else if(firstX == x && firstY > y) {
					moveRect = new Rect(firstX, y, firstX + wspace, firstY);
				}else if(firstY == y && firstX < x) {
					moveRect = new Rect(firstX, firstY, x, firstY + hspace);
				}else if(firstY == y && firstX > x) {
					moveRect = new Rect(x, firstY, firstX, firstY + hspace);
				}
				if (moveRect != null) {
					for (int i = 0; i < gridList.size(); i++) {
						GridInfo gridInfo = gridList.get(i);
						Rect rect = gridInfo.getRect();
						// Cells inside the new rect all take the opposite of the first cell's
						// state. Cells covered only by the previous rect go back to their state
						// from when the press began.
						if (moveRect.contains(rect)) {
							int setIndex = i / 8;
							int gridIndex = i % 8;
							byte[] b = int2Bytes(RegionSetting3531[setIndex]);
							if (isFirstTouchRectisSelect) {
								b[(32 - gridIndex) - 1] = '0';
							} else {
								b[(32 - gridIndex) - 1] = '1';
							}
							RegionSetting3531[setIndex] = bytes2Int(b);
						} else if (lastMoveRect != null) {
							if (lastMoveRect.contains(rect)) {
								int setIndex = i / 8;
								int gridIndex = i % 8;
								byte[] b = int2Bytes(RegionSetting3531[setIndex]);
								if (((dragStartSetting[setIndex] >> gridIndex) & 0x1) == 0) {
									b[(32 - gridIndex) - 1] = '0';
								} else {
									b[(32 - gridIndex) - 1] = '1';
								}
								RegionSetting3531[setIndex] = bytes2Int(b);
							}
						}
					}
					lastMoveRect = moveRect;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Clearing both rects lets the next press start with no rectangle, so its onDown
				// toggle can run.
				lastMoveRect = null;
				moveRect = null;
				break;
		}
		detector.onTouchEvent(event);
		return true;
	}
}
