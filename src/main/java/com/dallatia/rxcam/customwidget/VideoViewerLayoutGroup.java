/*
 * All windows are children laid out side by side in one wide strip, one page per view width, and
 * pages change by scrolling this group with scrollTo and the Scroller rather than by moving
 * children. mShowViews drives measuring, layout, paging and hit tests, and mCurrentItem is the
 * page in view. dispatchTouchEvent feeds every event to the GestureDetector for taps, double taps
 * and long presses, while onInterceptTouchEvent and onTouchEvent track horizontal drags and snap
 * to a page on release. While the delete bar is up, dispatchTouchEvent keeps events from the
 * children and from the drag code.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.util.ArrayList;

/**
 * Pages of video windows. The adapter's windows are the children, in order; a page shows
 * mShowViews of them in a grid (1, 4, 9, 16 as 1x1, 2x2, 3x3, 4x4; 6 and 8 in three columns), so
 * window i is on page i / mShowViews. A horizontal swipe turns pages, up to enough pages for
 * mScreenCount windows. A tap on a window reports its index (itemPositionClick). A double tap
 * shows that window alone (one window per page, sending handler message 119 with the window in
 * arg1 and its PlayVideoData in obj) and a second double tap goes back to the grid it came from (message 120); while that
 * switch reports its page, isDoubleClick() is true. In live view a long press on a window that
 * plays shows the delete bar at the top; let go over it and the window stops (message 135 with the
 * window in arg1).
 */
public class VideoViewerLayoutGroup extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public interface OnDragMultiViewListener {
		void itemPositionClick(int position);

		void itemsCountChange(int count);
	}

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * The play slots shared with the caller: setAdapter makes at most one window per slot, and the
	 * long press and message 119 look up a window's slot by its index.
	 */
	private final ArrayList<PlayVideoData> mPlayVideoDataList;
	private final Handler mHandler;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final int mTouchSlop;
	private DragGridViewAdapter mAdapter;
	private OnPageChangeListener mPageChangeListener;
	private OnDragMultiViewListener mDragListener;
	/**
	 * Windows per page. mOldShowViews keeps the grid count while a window is shown alone, so the
	 * second double tap can restore it.
	 */
	private int mShowViews = 4;
	private int mOldShowViews = 4;
	private int mFishEyeShowViews = 4;
	private int mScreenCount = 0;
	/**
	 * The page that was current when a window was shown alone.
	 */
	private int mNormalViewPage = 0;
	/**
	 * The page in view; once settled, the scroll x is this page times the width.
	 */
	private int mCurrentItem = 0;
	private boolean isDoubleClick = false;
	private boolean isLiveActivity = false;
	private boolean isRemotePlayType = false;
	public boolean isScaledToFull = false;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;
	private DeleteBtnViewBar mDeleteBar;
	private int mDeletePosition = -1; // the window held for the delete bar, or -1

	public VideoViewerLayoutGroup(Context c, ArrayList<PlayVideoData> playVideoDataList, Handler liveHandler) {
		super(c);
		mPlayVideoDataList = playVideoDataList;
		mHandler = liveHandler;
		// Animates the settle to a page after a drag.
		mScroller = new FixedScroller(c, new AccelerateDecelerateInterpolator());
		mTouchSlop = ViewConfiguration.get(c).getScaledTouchSlop();
		mGesture = new GestureDetector(c, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int position = pointToPosition(e.getX(), e.getY());
				if (position >= 0 && mDragListener != null) {
					mDragListener.itemPositionClick(position);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int position = pointToPosition(e.getX(), e.getY());
				// Besides live view and a window that plays, the grid must be showing; a window
				// shown alone gets no delete bar.
				if (isLiveActivity && !isScaledToFull && position >= 0 && position < mPlayVideoDataList.size()
						&& mPlayVideoDataList.get(position).isUsed()) {
					if (mDeleteBar == null) {
						mDeleteBar = new DeleteBtnViewBar(getContext());
					}
					// The bar goes into its own application window at the top, neither touchable
					// nor focusable, so touches keep coming to this group, which tracks whether
					// the finger is over the bar.
					WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
							WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.RGBA_8888);
					params.gravity = Gravity.TOP | Gravity.LEFT;
					((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).addView(mDeleteBar, params);
					mDeletePosition = position;
					MotionEvent cancel = MotionEvent.obtain(e); // the windows' own touch ends here
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// Sent through super so the cancel reaches the windows without passing through
					// this group's gesture handling again.
					VideoViewerLayoutGroup.super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				int position = pointToPosition(e.getX(), e.getY());
				if (position >= 0) {
					switchScaledToFull(position);
				}
				return true;
			}
		});
	}

	public void setAdapter(DragGridViewAdapter a) {
		mAdapter = a;
		removeAllViews();
		for (int i = 0; i < a.getCount() && i < mPlayVideoDataList.size(); i++) { // one window a play slot
			View child = a.getView(i, null, this);
			// A reused view may still be in another parent, and a view can have only one parent,
			// so it is detached before addView.
			if (child.getParent() instanceof ViewGroup) {
				((ViewGroup) child.getParent()).removeView(child);
			}
			addView(child);
		}
	}

	/** Columns of the grid for n windows per page. */
	static int columns(int n) {
		// Square root rounded up: 1 gives 1, 4 gives 2, and 6, 8 and 9 give 3.
		return (int) Math.ceil(Math.sqrt(n));
	}

	/** Pages the user can swipe through: enough for mScreenCount windows, at least one. */
	public int getPageCount() {
		// With mScreenCount 10 at 4 a page this gives 3 pages; a count of 0 still gives 1.
		return Math.max(1, (int) Math.ceil(mScreenCount / (float) mShowViews));
	}

	private int getLastPage() {
		// The last page that holds a window, counted from the children: 16 windows at 4 a page
		// give page 3, and no children give 0.
		return Math.max(0, (getChildCount() - 1) / mShowViews);
	}

	/** The window under (x, y) of the current page, or -1. */
	int pointToPosition(float x, float y) {
		int cols = columns(mShowViews);
		int rows = (int) Math.ceil(mShowViews / (float) cols);
		if (getWidth() == 0 || getHeight() == 0) {
			return -1;
		}
		// Clamped to the last column and row so a point on the right or bottom edge still hits a
		// cell. At 4 a page in an 800 x 600 view, the point (500, 100) is column 1, row 0, index
		// 1, which on page 2 is window 9.
		int col = Math.min(cols - 1, (int) (x / (getWidth() / (float) cols)));
		int row = Math.min(rows - 1, (int) (y / (getHeight() / (float) rows)));
		int index = row * cols + col;
		int position = mCurrentItem * mShowViews + index;
		// Cells beyond mShowViews in a grid that is not full, such as the ninth cell when 8
		// windows sit in 3 columns, and positions past the last child give -1.
		return index < mShowViews && position < getChildCount() ? position : -1;
	}

	private void switchScaledToFull(int position) {
		// True only during the switch, so listeners called from setCurrentItem can tell it apart
		// from a swipe; setCurrentItem also reports the page then, even if it is unchanged.
		isDoubleClick = true;
		if (!isScaledToFull) {
			mOldShowViews = mShowViews;
			mNormalViewPage = mCurrentItem;
			// Each window records the page it had in the grid before going single.
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof VideoViewerLayout) {
					((VideoViewerLayout) getChildAt(i)).setOldPageIndex(i / mOldShowViews);
				}
			}
			mShowViews = 1;
			isScaledToFull = true;
			requestLayout();
			// With one window a page, the window's index is its page.
			setCurrentItem(position);
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(119, position, 0,
						position < mPlayVideoDataList.size() ? mPlayVideoDataList.get(position) : null));
			}
		} else {
			setmShowViews(mOldShowViews);
			isScaledToFull = false;
			requestLayout();
			// Back in the grid, the window's page is its index divided by the restored count:
			// window 9 at 4 a page goes to page 2.
			setCurrentItem(position / mShowViews);
			if (mHandler != null) {
				mHandler.sendMessage(mHandler.obtainMessage(120, position, 0));
			}
		}
		isDoubleClick = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int cols = columns(mShowViews);
		int rows = (int) Math.ceil(mShowViews / (float) cols);
		// Each cell gets an exact, equal share, and pixels left over from the integer division
		// stay empty: width 1001 in 2 columns gives 500 a cell.
		int cw = MeasureSpec.makeMeasureSpec(width / cols, MeasureSpec.EXACTLY);
		int ch = MeasureSpec.makeMeasureSpec(height / rows, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(cw, ch);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int cols = columns(mShowViews);
		int rows = (int) Math.ceil(mShowViews / (float) cols);
		int cw = width / cols;
		int ch = height / rows;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int page = i / mShowViews;
			int index = i % mShowViews;
			int row = index / cols;
			int col = index % cols;
			if (child instanceof VideoViewerLayout) {
				VideoViewerLayout viewer = (VideoViewerLayout) child;
				viewer.setPageIndex(page);
				viewer.setStartRow(row);
				viewer.setStartCol(col);
			}
			// Page p starts at p times the width: window 5 at 4 a page in an 800-wide view is page
			// 1, column 1, so its left edge is 800 + 400 = 1200.
			int left = page * width + col * cw;
			child.layout(left, row * ch, left + cw, row * ch + ch);
		}
		// Only when no settle animation is running, so a layout pass does not cut it short;
		// otherwise it snaps the scroll to the current page, which also takes in a new width or
		// count.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentItem * width, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those a child consumes, so taps, double taps
		// and long presses work over the windows.
		mGesture.onTouchEvent(ev);
		if (mDeletePosition >= 0) { // a held window goes to the delete bar instead of turning pages
			// Being over the bar is judged by raw screen y against a dimension, since the bar sits
			// in its own window at the top.
			boolean over = ev.getRawY() < getResources().getDimension(R.dimen.y55);
			mDeleteBar.getmLiveDelBtn().setSelected(over);
			mDeleteBar.getmDelBtnBg().setSelected(over);
			// On release or cancel the bar is removed, and only a release over it stops the
			// window.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(mDeleteBar);
				if (over && ev.getActionMasked() == MotionEvent.ACTION_UP && mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(135, mDeletePosition, 0));
				}
				mDeletePosition = -1;
			}
			// Every event is consumed while a window is held, so neither the children nor the page
			// drag see it.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mDragging = false;
			// A down during a settle stops it where it is and takes the touch as a drag, so the
			// user can catch the moving pages.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal movement past the touch slop, and only with more than one page,
			// makes this group take the touch from the windows.
			if (getPageCount() > 1 && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				mLastX = ev.getX();
				notifyState(SCROLL_STATE_DRAGGING);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int width = getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (getPageCount() <= 1) {
				return true;
			}
			if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				notifyState(SCROLL_STATE_DRAGGING);
			}
			if (mDragging) {
				int max = (getPageCount() - 1) * width;
				// The scroll follows the finger within page 0 and the last page: moving the finger
				// left by 30 adds 30 to scrollX.
				int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
				scrollTo(x, 0);
				mLastX = ev.getX();
				if (mPageChangeListener != null && width > 0) {
					// Reports the page at the left edge, the fraction into the next one and the
					// pixel offset: x 1000 at width 800 gives 1, 0.25 and 200.
					mPageChangeListener.onPageScrolled(x / width, (x % width) / (float) width, x % width);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging && width > 0) {
				int page = mCurrentItem;
				float moved = mDownX - ev.getX();
				// A drag of more than a quarter of the width turns one page in its direction, and
				// a shorter one falls back: at width 800, a drag of 250 passes the 200 limit.
				if (moved > width / 4f) {
					page++;
				} else if (moved < -width / 4f) {
					page--;
				}
				page = Math.max(0, Math.min(getPageCount() - 1, page));
				mDragging = false;
				notifyState(SCROLL_STATE_SETTLING);
				// Animates from the current scroll to the page's x; computeScroll drives each
				// step.
				mScroller.startScroll(getScrollX(), 0, page * width - getScrollX(), 0);
				invalidate();
				selectPage(page);
			}
			return true;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Runs on each draw while the scroller animates and reports idle once it finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
			if (mScroller.isFinished()) {
				notifyState(SCROLL_STATE_IDLE);
			}
		}
	}

	private void notifyState(int state) {
		if (mPageChangeListener != null) {
			mPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	private void selectPage(int page) {
		if (page != mCurrentItem) {
			mCurrentItem = page;
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageSelected(page);
			}
		}
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Index of the first window of the current page. */
	public int getCurrPageIndex() {
		// Page 2 at 4 a page starts at window 8.
		return mCurrentItem * mShowViews;
	}

	public void setCurrentItem(int page) {
		setCurrentItem(page, getWidth());
	}

	/** Jumps to page, scrolled by pageWidth (the width the group is about to have). */
	public void setCurrentItem(int page, int pageWidth) {
		// Clamped to the pages that hold a window, as getLastPage counts them.
		page = Math.max(0, Math.min(getLastPage(), page));
		mScroller.abortAnimation();
		// A jump always reports idle, and reports the page when it changed or during a double-tap
		// switch.
		boolean changed = page != mCurrentItem;
		mCurrentItem = page;
		scrollTo(page * pageWidth, 0);
		if (mPageChangeListener != null) {
			if (changed || isDoubleClick) {
				mPageChangeListener.onPageSelected(page);
			}
			mPageChangeListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
		}
	}

	public boolean isDoubleClick() {
		return isDoubleClick;
	}

	public boolean isScaledToFull() {
		return isScaledToFull;
	}

	public void setScaledToFull(boolean b) {
		isScaledToFull = b;
	}

	public void setLiveActivity(boolean b) {
		isLiveActivity = b;
	}

	public void setRemotePlayType(boolean b) {
		isRemotePlayType = b;
	}

	public void setOnDragMultiViewListener(OnDragMultiViewListener l) {
		mDragListener = l;
	}

	public void setOnPageChangeListener(OnPageChangeListener l) {
		mPageChangeListener = l;
	}

	public int getmShowViews() {
		return mShowViews;
	}

	public void setmShowViews(int n) {
		// Never below 1, because the count is a divisor in layout, paging and hit tests.
		mShowViews = Math.max(1, n);
	}

	public int getmOldShowViews() {
		return mOldShowViews;
	}

	public void setmOldShowViews(int n) {
		mOldShowViews = n;
	}

	public int getmFishEyeShowViews() {
		return mFishEyeShowViews;
	}

	public void setmFishEyeShowViews(int n) {
		mFishEyeShowViews = n;
	}

	public int getmScreenCount() {
		return mScreenCount;
	}

	public void setmScreenCount(int n) {
		mScreenCount = n;
	}

	public int getmNormalViewPage() {
		return mNormalViewPage;
	}

	public void setmNormalViewPage(int p) {
		mNormalViewPage = p;
	}
}
