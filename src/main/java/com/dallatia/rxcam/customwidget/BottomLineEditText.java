/*
 * Draws a deepblue line along the bottom edge of an EditText, from x 0 to mWidth. mWidth is read
 * from getMeasuredWidth() in the constructor, before any measure pass, so it starts at 0 and the
 * line has no length until setmWidth is called. setmWidth then invalidates the view so it redraws.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dallatia.rxcam.R;

public class BottomLineEditText extends EditText{
	private Paint mPaint;
	private int mWidth = 0;
	public BottomLineEditText(Context context){
		this(context,null);
	 }
	
	 public BottomLineEditText(Context context,AttributeSet attr){
		 super(context,attr);
		 mWidth = getMeasuredWidth();
		 mPaint = new Paint();
		 mPaint.setStyle(Paint.Style.STROKE);
		 mPaint.setColor(getResources().getColor(R.color.deepblue));
	 }
	 
	 public int getmWidth() {
	  return mWidth;
	 }

	 @Override
	 protected void onDraw(Canvas canvas) {
	  super.onDraw(canvas);
	  int h = getHeight();
	  canvas.drawLine(0, h - 1, mWidth, getMeasuredHeight(), mPaint);
	 }
	 
	 public void setmWidth(int mWidth) {
	  this.mWidth = mWidth;
	  invalidate();
	 }
}
