/*
 * Shows one page of video tiles in a square grid. The tiles come from a shared adapter and a
 * shared list of play data, offset by mCurrPageIndex. A long press followed by a drag floats a
 * translucent copy of a tile's viewer in a WindowManager window, and dropping it on another tile
 * swaps the two viewers and their data entries. A double tap switches between the grid and a
 * full-screen ViewPager holding the same tiles. Events go from onTouchEvent, which finds the tile,
 * captures it, drags and drops it, into a GestureDetector that arms dragging on long press. The
 * adapter, data list, handler and drag listener must be supplied through init or setAdapter, the
 * setters and setOnDragMultiViewListener before layout or touch, since most paths use them
 * directly.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridLayout;
import android.widget.ListAdapter;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.LiveActivity;
import com.dallatia.rxcam.customadapter.DragGridViewAdapter;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import java.lang.reflect.Field;
import java.util.List;

public class MultiViewLayout extends GridLayout {
    private static final String TAG = MultiViewLayout.class.getSimpleName();
    /**
     * Returned by pointToPosition when no visible tile contains the point; also used as the "no
     * drag" value of the drag and drop positions.
     */
    private static final int INVALID_POSITION = -1;
    /**
     * Set only by a long press and cleared on ACTION_UP and ACTION_CANCEL; move and up events do
     * drag work only while it is true, so a plain touch-and-move never drags a tile.
     */
    public boolean isOnTouch = false;
    /**
     * When true, onTouchEvent skips feeding the next event to the gesture detector once and then
     * clears the flag.
     */
    public boolean isClickPlusImageBtn = false;
    private Handler mHandler;
    private List<PlayVideoData> mPlayVideoDataList;
    /**
     * Page number of this layout; mCurrPageIndex is page times tiles per page, the offset from a
     * page-relative tile index to an index in the adapter and data list.
     */
    private int mCurrPage;
    /**
     * Used both as the grid's column count and as the divisor for cell width and height, so every
     * layout is n by n cells, e.g. 2 gives four quarter-size cells.
     */
    private int mGridLayoutRows = 1;

    /**
     * While true, layoutDragViewWidthAndHeight leaves tile sizes alone, and resizeDragItem builds
     * the children; resizeDragItem clears it after building.
     */
    private boolean isFirstShow = true;

    /**
     * Page-relative index of the tile where the current press started; add mCurrPageIndex before
     * using it on the shared lists.
     */
    private int mDragPosition = INVALID_POSITION;

    /**
     * Page-relative index of the tile under the finger at release; it starts equal to the drag
     * position, so releasing outside any tile counts as dropping back in place.
     */
    private int mDropPosition = INVALID_POSITION;

    /**
     * Raw screen coordinate minus local coordinate at ACTION_DOWN, i.e. this layout's screen
     * origin; adding it to a local touch point gives the window position.
     */
    private int mDragOffsetX;
    private int mDragOffsetY;
    /**
     * Half of the dragged viewer's size, subtracted so the floating copy is centred under the
     * finger.
     */
    private int mHalfItemWidth;
    private int mHalfItemHeight;
    public boolean isScaledToFull = false;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Floating drag window parameters; x and y are rewritten on every move and compared with the
     * header height to decide deletion.
     */
    private WindowManager.LayoutParams mWindowParams;
    /**
     * Parameters for the delete bar window, pinned full width at the top.
     */
    private WindowManager.LayoutParams mDeleteBarParams;
    private WindowManager mWindowManager;
    private VideoViewer mDragVideoViewer;
    private GestureDetector mGesture;
    private Context mContext;
    /**
     * True once a drag has entered the window stage; isAddViewSuccessful records whether the
     * window was really added, so stopDrag removes only what was added.
     */
    private boolean isGotoDragView = false;
    private boolean isViewPageScrolling = false;
    /**
     * Number of tiles on this page; it also sets the pager's page count and offscreen limit in
     * full-screen mode.
     */
    private int mShowViews = 1;
    private int mCurrPageIndex = 0;
    private FullVideoViewPager mViewPager;
    /**
     * Layout params for the ViewPager when it is added as the grid's only child in full-screen
     * mode.
     */
    private GridLayout.LayoutParams params;
    FullScreenVideoPageChangeListener fullScreenVideoPageChangeListener;
    private FullScreenVideoPageAdapter fullScreenVideoPageAdapter;
    private boolean isOnViewPagerMode;
    private DragGridViewAdapter mDragGridViewAdapter = null;
    /**
     * GL view of the selected tile, refreshed on every pager touch before events are forwarded to
     * it.
     */
    private OpenGLSurfaceView selGLView;
    /**
     * Position hint set by videoViewClick: 0 for the first tile, 2 for the last, 1 for any tile
     * between.
     */
    public int mNextView = 0;
    /**
     * Number of grid cells derived by resetCount; 6 and 8 make the first tile span several cells.
     */
    private int itemsCount = 1;
    /**
     * Page-relative index of the selected tile; drag, delete and full-screen paging all act on
     * this tile.
     */
    private int selectedDragItemPosition = 0;
    private boolean isShowDeleteBar = false;

    /**
     * Set while the floating window sits above the header with the delete bar shown; on release it
     * makes onTouchEvent send message 135 for the dragged tile.
     */
    private boolean isCloseVideoView = false;
    private boolean isLiveActivity = false;
    private DeleteBtnViewBar mDeleteBtnViewBar;
    /**
     * Installed on the ViewPager in full-screen mode. Each event goes to the gesture detector (so
     * double tap still leaves full screen) and to the selected tile's GL view and its detectors.
     * When the detector took the event or the view is not zoomed (isZoonUp false), it sends 160
     * and returns false so the pager can still swipe. Otherwise it sends 161 and consumes the
     * event, so pan and zoom are not turned into page flips.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Absolute index, e.g. page 1 with 4 views and selection 2 reads item 6.
            VideoViewerLayout viewer = (VideoViewerLayout) mDragGridViewAdapter.getItem(selectedDragItemPosition + mCurrPageIndex);
            selGLView = viewer.getVideoViewer().getGLView();
            boolean result = mGesture.onTouchEvent(event);
            selGLView.dispatchTouchEvent(event);

            if (selGLView.mDetector != null) {
                selGLView.mDetector.onTouchEvent(event);
            }
            if (selGLView.mScaleDetector != null) {
                selGLView.mScaleDetector.onTouchEvent(event);
            }
            if (result || !selGLView.isZoonUp) {
                mHandler.sendEmptyMessage(160);
                return false;
            } else {
                mHandler.sendEmptyMessage(161);
                return true;
            }
        }
    };
    int oldselectedPos = 0;
    private boolean isAddViewSuccessful = false;
    /**
     * True after the dragged tile's viewer is popped out for a drag; onDrop swaps only when it is
     * set, and ACTION_CANCEL pushes the viewer back.
     */
    private boolean isPopVideoViewer = false;

    //Constructor
    public MultiViewLayout(Context context) {
        super(context);
    }

    /**
     * The delegated constructor runs resetCount with the default of one view before showViews is
     * stored here, so the real grid size is applied only by a later resize call.
     */
    public MultiViewLayout(Context context, int currPage, int showViews, List<PlayVideoData> playVideoDataList) {
        this(context, null); // Delegate to the AttributeSet constructor
        mCurrPage = currPage;
        // E.g. page 2 showing 4 views starts at item 8.
        mCurrPageIndex = mCurrPage * showViews;
        mShowViews = showViews;
        mPlayVideoDataList = playVideoDataList;
        mViewPager = new FullVideoViewPager(context);
        // Uses reflection to replace ViewPager's private mScroller with a FixedScroller using
        // accelerate-decelerate easing; if the field is missing or not writable, the exception is
        // swallowed and the pager keeps its default scroller.
        try {
            Field mScroller = null;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(mViewPager.getContext(), sInterpolator);
            mScroller.set(mViewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public MultiViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Horizontal orientation makes added tiles fill each row left to right before wrapping at
        // the column count.
        setOrientation(HORIZONTAL);
        mGesture = new GestureDetector(context, new ViewOnTouchListener(), new Handler());
        initWindowParams();
        resetCount(mShowViews);
    }

    /**
     * 进入拖动区域
     */
    private void addDragViewInWindow() {
        // Runs only on the first move of a drag. The tile's viewer is popped out of its layout and
        // added as a floating window sized to that tile's layout; later moves only reposition it.
        if (!isGotoDragView && mDragVideoViewer != null) {
            layoutPopVideoViewer(selectedDragItemPosition);
            isPopVideoViewer = true;
            // A viewer that still has a parent is not added; isAddViewSuccessful then stays false,
            // so onDrag never moves it and stopDrag never removes it.
            if (mDragVideoViewer.getParent() == null) {
                VideoViewerLayout videoViewerLayout = mDragGridViewAdapter.getVideoViewerLayoutList().get(selectedDragItemPosition + mCurrPageIndex);
                mWindowParams.height = videoViewerLayout.getHeight();
                mWindowParams.width = videoViewerLayout.getWidth();
                mWindowManager.addView(mDragVideoViewer, mWindowParams);
                isAddViewSuccessful = true;
            }
            isGotoDragView = true;
        }
    }

    /**
     * 侦破拖动view
     *
     * @param videoViewer
     * @param x
     * @param y
     */
    private void captureDragView(VideoViewer videoViewer, int x, int y) {
        // stopDrag first clears any floating window left by an earlier drag. The start position is
        // the screen origin plus the finger minus half the item, e.g. offset (0,100), finger
        // (200,150), half size (100,75) gives window (100,175).
        stopDrag();
        mWindowParams.x = mDragOffsetX + (x - mHalfItemWidth);
        mWindowParams.y = mDragOffsetY + (y - mHalfItemHeight);
        this.mDragVideoViewer = videoViewer;
    }

    /**
     * 初始化窗口参数
     */
    private void initWindowParams() {
        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches pass through the floating copy, so
        // this layout keeps receiving the move and up events of the drag.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mWindowParams.format = PixelFormat.UNKNOWN;
        mWindowParams.windowAnimations = 0;
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Half alpha keeps the tiles underneath visible while dragging.
        mWindowParams.alpha = 0.5f;

        // The delete bar uses the same pass-through flags, so it never steals the drag; the
        // floating window's y is compared against the header height instead.
        mDeleteBarParams = new WindowManager.LayoutParams();
        mDeleteBarParams.gravity = Gravity.TOP | Gravity.LEFT;
        mDeleteBarParams.x = 0;
        mDeleteBarParams.y = 50;
        mDeleteBarParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDeleteBarParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDeleteBarParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        mDeleteBarParams.format = PixelFormat.RGBA_8888;
        mDeleteBarParams.windowAnimations = 0;

        mDeleteBtnViewBar = new DeleteBtnViewBar(mContext);
    }

    /**
     * 设置拖动View的宽度和高度
     *
     * @param parentWidth
     * @param parentHeight
     */
    private void layoutDragViewWidthAndHeight(int parentWidth, int parentHeight) {
        // One divisor for both sides, e.g. 1000x600 with 2 gives 500x300 cells.
        int width = parentWidth / mGridLayoutRows;
        int height = parentHeight / mGridLayoutRows;
        int length = itemsCount;
        // Tile sizing is skipped before the first build and in pager mode, where tiles are full
        // screen; the adapter is notified in every case.
        if (!isFirstShow && !isOnViewPagerMode) {
            for (int i = 0; i < length; i++) {
                VideoViewerLayout itemView = obtainView(mCurrPageIndex + i);
                itemView.setVisibility(View.VISIBLE);
                GridLayout.LayoutParams params = (GridLayout.LayoutParams) itemView.getLayoutParams();
                // The first tile may span cells so the grid still fills: with 6 items and 3
                // columns it takes 2x2 and the other 5 fill the rest (4 + 5 = 9 cells); with 8
                // items and 4 columns it takes 3x3 and 7 follow (9 + 7 = 16).
                if (i == 0) {
                    Spec rowSpec = spec(0, 1);
                    Spec collumnSpec = spec(0, 1);
                    params.width = width;
                    params.height = height;
                    if (itemsCount == 6) {
                        rowSpec = spec(0, 2);
                        collumnSpec = spec(0, 2);
                        params.width = width * 2;
                        params.height = height * 2;
                    } else if (itemsCount == 8) {
                        rowSpec = spec(0, 3);
                        collumnSpec = spec(0, 3);
                        params.width = width * 3;
                        params.height = height * 3;
                    }
                    params.columnSpec = collumnSpec;
                    params.rowSpec = rowSpec;
                } else {
                    params.width = width;
                    params.height = height;
                }
                itemView.setLayoutParams(params);
            }
        }
        mDragGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * 弹出VideoViewer
     *
     * @param position
     */
    private void layoutPopVideoViewer(int position) {
        // The position is checked against the whole list size, then read at the page offset.
        int videoDataCount = mDragGridViewAdapter.getVideoViewerLayoutList().size();
        if (position >= 0 && position < videoDataCount) {
            VideoViewerLayout videoViewerLayout = mDragGridViewAdapter.getVideoViewerLayoutList().get(mCurrPageIndex + position);
            videoViewerLayout.setPopVideoViewer(videoViewerLayout.getWidth(), videoViewerLayout.getHeight());
            videoViewerLayout.popVideoViewer();
        }
    }

    /**
     * 移动VideoViewer
     *
     * @param position
     * @param isUseVideoView
     */
    private void layoutPushVideoViewer(int position, boolean isUseVideoView) {
        int videoDataCount = mDragGridViewAdapter.getVideoViewerLayoutList().size();
        if (position >= 0 && position < videoDataCount) {
            VideoViewerLayout videoViewerLayout = mDragGridViewAdapter.getVideoViewerLayoutList().get(mCurrPageIndex + position);
            videoViewerLayout.pushVideoViewer();
        }
    }

    /**
     * 拖动
     *
     * @param x
     * @param y
     */
    private void onDrag(int x, int y) {
        // The first call pops and adds the floating window; every call after that only moves it to
        // follow the finger.
        addDragViewInWindow();
        if (mDragVideoViewer != null && isAddViewSuccessful) {
            mWindowParams.x = mDragOffsetX + (x - mHalfItemWidth);
            mWindowParams.y = mDragOffsetY + (y - mHalfItemHeight);
            mWindowManager.updateViewLayout(mDragVideoViewer, mWindowParams);
        }
    }

    /**
     * 释放VideoViewer，交换位置
     *
     * @param x
     * @param y
     */
    private void onDrop(int x, int y) {
        // The drop position changes only when the finger is over a visible tile on this page;
        // otherwise it keeps the value set at press time, which equals the drag position.
        int tempPos = pointToPosition(x, y);
        if (tempPos != INVALID_POSITION && tempPos >= 0 && tempPos < mShowViews) {
            mDropPosition = tempPos;
        }
        // A different tile swaps the two viewers if one was popped; the same tile pushes the
        // popped viewer back into its own layout.
        if (mDropPosition != mDragPosition) {
            if (isPopVideoViewer) {
                swapVideoViewer(mDragPosition + mCurrPageIndex, mDropPosition + mCurrPageIndex);
            }
        } else {
            layoutPushVideoViewer(mDragPosition, isUseVideoView(mDragPosition));
        }
        isPopVideoViewer = false;
    }

    /**
     * 删除按钮点击相应事件
     */
    private void processDeleteAction() {
        // Runs only while the delete bar is shown. A floating window whose top is above the header
        // height (dimension y55) highlights the delete button and arms deletion; moving back below
        // disarms it.
        if (isShowDeleteBar) {
            int mLiveHeaderViewHeight = (int) getResources().getDimension(R.dimen.y55);
            if (mWindowParams.y < mLiveHeaderViewHeight) {
                mDeleteBtnViewBar.getmLiveDelBtn().setSelected(true);
                mDeleteBtnViewBar.getmDelBtnBg().setSelected(true);
                isCloseVideoView = true;
            } else {
                mDeleteBtnViewBar.getmLiveDelBtn().setSelected(false);
                mDeleteBtnViewBar.getmDelBtnBg().setSelected(false);
                isCloseVideoView = false;
            }
            mWindowManager.updateViewLayout(mDeleteBtnViewBar, mDeleteBarParams);
        }
    }

    /**
     * 显示删除按钮
     */
    private void showDeleteBar() {
        // Selection is reset on every show. If addView throws, the exception skips the flag, so
        // isShowDeleteBar stays false and later moves do not update the bar.
        try {
            // when show, set button selected to false
            mDeleteBtnViewBar.getmLiveDelBtn().setSelected(false);
            mDeleteBtnViewBar.getmDelBtnBg().setSelected(false);
            if (mDeleteBtnViewBar.getParent() == null) {
                mWindowManager.addView(mDeleteBtnViewBar, mDeleteBarParams);
            }
            isShowDeleteBar = true;
            mWindowManager.updateViewLayout(mDeleteBtnViewBar, mDeleteBarParams);
        } catch (Exception ex) {
        }
    }

    private void showDeleteButton() {
        // Deletion is offered only for tiles whose data is in use; empty tiles can be dragged but
        // never deleted.
        PlayVideoData data = mPlayVideoDataList.get(selectedDragItemPosition + mCurrPageIndex);
        if (data.isUsed()) {
            processDeleteAction();
        }
    }

    /**
     * 停止拖动
     */
    private void stopDrag() {
        // The window is removed only if it was really added. Nulling the viewer makes later move
        // and up events skip drag handling until the next press captures a new one.
        if (mDragVideoViewer != null) {
            if (isGotoDragView) {
                if (isAddViewSuccessful) {
                    mWindowManager.removeViewImmediate(mDragVideoViewer);
                }
                isGotoDragView = false;
                isAddViewSuccessful = false;
            }
            mDragVideoViewer = null;
        }
    }

    /**
     * 交换位置
     *
     * @param dragPos
     * @param dropPos
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void swapVideoViewer(int dragPos, int dropPos) {
        // dragPos and dropPos are absolute indexes. Both viewers are popped, their backgrounds
        // reset, and each is pushed into the other tile's layout. The data entries are then
        // swapped so each entry stays with its viewer. Finally the listener gets the new absolute
        // position, e.g. dragging tile 0 to tile 3 on page 0 swaps entries 0 and 3 and reports 3.
        if (mDragGridViewAdapter != null && dropPos >= 0 && dropPos < 108 && dropPos >= 0 && dropPos < 108) {
            VideoViewerLayout dragItemLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(dragPos);
            VideoViewerLayout dropItemLayout = (VideoViewerLayout) mDragGridViewAdapter.getItem(dropPos);
            VideoViewer dropVV = dropItemLayout.getVideoViewer();
            VideoViewer dragVV = dragItemLayout.getVideoViewer();
            dropItemLayout.popVideoViewer();
            dragItemLayout.popVideoViewer();
            dragVV.setBgWidthHeight(-1, -1, true);
            dropVV.setBgWidthHeight(-1, -1, true);
            dropItemLayout.pushVideoViewer(dragVV);
            dragItemLayout.pushVideoViewer(dropVV);
            // Through the raw list, set returns the old entry as Object, which is stored back at
            // dropPos to finish the swap.
            List list = mPlayVideoDataList;
            Object object = list.set(dragPos, mPlayVideoDataList.get(dropPos));
            mPlayVideoDataList.set(dropPos, (PlayVideoData) object);
            dragItemClickListener.itemPositionClick(dropPos);
        }
    }

    //Getter's and Setter's
    public ListAdapter getAdapter() {
        return mDragGridViewAdapter;
    }

    public int getCurrPageIndex() {
        return mCurrPageIndex;
    }

    public int getSelectedDragItemPosition() {
        return selectedDragItemPosition;
    }

    public int getSequenceNumber() {
        return mCurrPage;
    }

    public int getShowViews() {
        return mShowViews;
    }

    public FullVideoViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * Only stores the collaborators; unlike setAdapter it does not build or lay out tiles.
     */
    public void init(Handler handler, List<PlayVideoData> playVideoDataList, DragGridViewAdapter dragAdapter) {
        mHandler = handler;
        mPlayVideoDataList = playVideoDataList;
        mDragGridViewAdapter = dragAdapter;
    }

    public boolean isScaledToFull() {
        return isScaledToFull;
    }

    /**
     * Takes a page-relative position and reads the matching data entry at the page offset.
     */
    public boolean isUseVideoView(int position) {
        return mPlayVideoDataList.get(mCurrPageIndex + position).isUsed();
    }

    /**
     * Takes an absolute index and passes no convertView. Callers treat the result as the tile that
     * may already sit in this layout or the pager, checking its parent and removing it.
     */
    public VideoViewerLayout obtainView(int position) {
        return (VideoViewerLayout) mDragGridViewAdapter.getView(position, null, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        layoutDragViewWidthAndHeight(mWidth, mHeight);
        super.onSizeChanged(mWidth, mHeight, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Presses are ignored while the pager scrolls or in full screen; returning false
                // also drops the rest of this gesture, so the gesture detector below does not see
                // it.
                if (isViewPageScrolling || isScaledToFull)
                    return false;
                // Both positions start at the pressed tile, so a release outside any tile drops it
                // back in place.
                mDragPosition = mDropPosition = pointToPosition(x, y);
                if (mDragPosition == INVALID_POSITION) {
                    selectedDragItemPosition = 0;
                    return false;
                } else {
                    // Selects the tile and captures its viewer as a drag candidate; nothing is
                    // floated until a long-pressed move.
                    processDown(mDragPosition, x, y, ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging needs grid mode, no pager scroll, a captured viewer, a valid press and
                // a preceding long press.
                if (!isScaledToFull && !isViewPageScrolling
                        && mDragVideoViewer != null && mDragPosition != INVALID_POSITION
                        && selectedDragItemPosition != INVALID_POSITION && isOnTouch) {
                    showDeleteButton();
                    onDrag(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isScaledToFull && !isViewPageScrolling
                        && mDragVideoViewer != null && mDragPosition != INVALID_POSITION
                        && selectedDragItemPosition != INVALID_POSITION && isOnTouch) {

                    // The floating window is removed before onDrop swaps or pushes viewers back
                    // into tile layouts; the selection then follows the dropped tile.
                    stopDrag();
                    onDrop(x, y);
                    selectedDragItemPosition = mDropPosition;

                }

                // on release, remove the delete bar if it is showing
                isOnTouch = false;
                if (isShowDeleteBar) {
                    if (mDeleteBtnViewBar.isShown()) {
                        mWindowManager.removeViewImmediate(mDeleteBtnViewBar);
                    }
                    if (mHandler != null && isCloseVideoView) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = 135;
                        // E.g. page 1 with 4 views and tile 2 sends 6.
                        msg.arg1 = mDragPosition + mCurrPageIndex;
                        mHandler.sendMessage(msg);
                        isCloseVideoView = false;
                    }
                    isShowDeleteBar = false;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancel restores the popped viewer to its own tile and removes the delete bar
                // without sending the delete message.
                stopDrag();
                if (isPopVideoViewer) {
                    layoutPushVideoViewer(mDragPosition, isUseVideoView(mDragPosition));
                    isPopVideoViewer = false;
                }
                isOnTouch = false;
                if (isShowDeleteBar) {
                    if (mDeleteBtnViewBar.isShown()) {
                        mWindowManager.removeViewImmediate(mDeleteBtnViewBar);
                    }
                    isCloseVideoView = false;
                    isShowDeleteBar = false;
                }
                break;

            default:
                break;
        }
        // The gesture detector sees each event after the switch, which lets long press and double
        // tap work, except events ended early above and one event after isClickPlusImageBtn is
        // set.
        if (!isClickPlusImageBtn) {
            mGesture.onTouchEvent(ev);
        } else {
            isClickPlusImageBtn = false;
        }
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Scans as many tiles as there are children, taking the tiles from the adapter at the page
     * offset. It returns the first visible one whose hit rectangle, in this layout's coordinates,
     * contains the local point.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = new Rect();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            VideoViewerLayout child = obtainView(mCurrPageIndex + i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return i;
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * videoViewClick first makes the pressed position the selection, so the tile read next is the
     * pressed one.
     */
    public void processDown(int position, int x, int y, MotionEvent ev) {
        videoViewClick(position);

        VideoViewerLayout itemView = (VideoViewerLayout) mDragGridViewAdapter.getItem(selectedDragItemPosition + mCurrPageIndex);
        VideoViewer mVideoViewer = itemView.getVideoViewer();
        if (mVideoViewer != null) {
            VideoViewer dragVideoViewer = mVideoViewer;
            if (ev != null) {
                // The offset is computed only when an event is supplied; otherwise the values from
                // the previous press remain.
                mDragOffsetX = (int) (ev.getRawX() - x);
                mDragOffsetY = (int) (ev.getRawY() - y);
            }

            mHalfItemWidth = dragVideoViewer.getWidth() / 2;
            mHalfItemHeight = dragVideoViewer.getHeight() / 2;
            captureDragView(dragVideoViewer, x, y);
        }
    }

    public void removeVideoViews() {
        // Removes this page's tiles by looking them up at the page offset.
        for (int i = 0; i < mShowViews; i++) {
            VideoViewerLayout item = obtainView(mCurrPageIndex + i);
            removeView(item);
        }
    }

    /**
     * Maps the view count to columns and cells: 0-1 gives 1x1, 2-4 gives 2 columns and 4 cells,
     * 5-6 gives 3 and 6, 7-8 gives 4 and 8, 9 gives 3 and 9, and above 9 gives 4 and 16. A
     * negative count matches no branch and keeps the previous values.
     */
    public void resetCount(int showViews) {
        if (showViews >= 0 && showViews < 2) {
            mGridLayoutRows = 1;
            itemsCount = 1;

        } else if (1 < showViews && showViews < 5) {
            mGridLayoutRows = 2;
            itemsCount = 4;

        } else if (4 < showViews && showViews < 7) {
            mGridLayoutRows = 3;
            itemsCount = 6;

        } else if (6 < showViews && showViews <= 8) {
            mGridLayoutRows = 4;
            itemsCount = 8;

        } else if (8 < showViews && showViews <= 9) {
            mGridLayoutRows = 3;
            itemsCount = 9;

        } else if (showViews > 9) {
            mGridLayoutRows = 4;
            itemsCount = 16;

        }
        setColumnCount(mGridLayoutRows);
    }

    /**
     * 设置第一个videoView
     */
    public void resetFirstVideoViewersBGColor() {
        // Resets selection to the first tile and clears the first adapter item's background
        // highlight.
        selectedDragItemPosition = 0;
        VideoViewerLayout item = (VideoViewerLayout) mDragGridViewAdapter.getItem(0);
        item.setBgColor(false);
    }

    /**
     * 设置drag item的大小
     */
    public void resizeDragItem() {
        // Builds children only on the first show or when the grid is empty; otherwise it just
        // re-sizes.
        resetCount(mShowViews);
        if (isFirstShow || getChildCount() == 0) {
            int width = mWidth / mGridLayoutRows;
            int height = mHeight / mGridLayoutRows;
            for (int i = 0; i < mShowViews; i++) {
                VideoViewerLayout item = obtainView(mCurrPageIndex + i);
                // A view can have only one parent, so each tile is first detached from the pager
                // or another MultiViewLayout that holds it.
                if (item.getParent() != null) {
                    if (item.getParent() instanceof ViewPager) {
                        ViewPager parent = (ViewPager) item.getParent();
                        parent.removeView(item);
                    } else {
                        MultiViewLayout parent = (MultiViewLayout) item.getParent();
                        parent.removeView(item);
                    }
                }

                LayoutParams params = new LayoutParams();
                params.width = width;
                params.height = height;
                item.pushVideoViewer();


                // Replaces whatever child sits at slot i, so slots keep the page order.
                if (getChildAt(i) != null) {
                    removeViewAt(i);
                }
                addView(item, params);
            }


            isFirstShow = false;

        }
        layoutDragViewWidthAndHeight(mWidth, mHeight);
    }

    /**
     * Changes the tile count and recomputes the page offset for the new count. Page 0 adds or
     * removes only the difference: going from 4 to 9 keeps tiles 0-3 and adds 4-8, while going
     * from 9 to 4 removes tiles 4-8. Equal counts change no children. Other pages detach and add
     * all tiles of the new range.
     */
    public void resizeDragItem(int showViews) {
        int originalShowViews = mShowViews;
        int currPageIndex = mCurrPage * showViews;
        mCurrPageIndex = currPageIndex;
        mShowViews = showViews;

        resetCount(showViews);

        int width = mWidth / mGridLayoutRows;
        int height = mHeight / mGridLayoutRows;

        if (mCurrPage == 0) {
            if (showViews > originalShowViews) {
                for (int i = 0; i < originalShowViews; i++) {
                    VideoViewerLayout videoViewerLayout = obtainView(mCurrPageIndex + i);
                    videoViewerLayout.hidePTZArrowTool();
                }
                for (int i = originalShowViews; i < showViews; i++) {
                    VideoViewerLayout item = obtainView(mCurrPageIndex + i);
                    if (item.getParent() != null) {
                        if (item.getParent() instanceof ViewPager) {
                            ViewPager parent = (ViewPager) item.getParent();
                            parent.removeView(item);
                        } else {
                            MultiViewLayout parent = (MultiViewLayout) item.getParent();
                            parent.removeView(item);
                        }
                    }

                    LayoutParams params = new LayoutParams();
                    params.width = width;
                    params.height = height;
                    item.pushVideoViewer();
                    item.hidePTZArrowTool();
                    addView(item, params);
                }
            } else {
                for (int i = showViews; i < originalShowViews; i++) {
                    VideoViewerLayout item = obtainView(mCurrPageIndex + i);
                    item.hidePTZArrowTool();
                    removeView(item);
                }
            }

        } else {
            for (int i = 0; i < showViews; i++) {
                VideoViewerLayout item = obtainView(mCurrPageIndex + i);
                if (item.getParent() != null) {
                    if (item.getParent() instanceof ViewPager) {
                        ViewPager parent = (ViewPager) item.getParent();
                        parent.removeView(item);
                    } else {
                        MultiViewLayout parent = (MultiViewLayout) item.getParent();
                        parent.removeView(item);
                    }
                }

                LayoutParams params = new LayoutParams();
                params.width = width;
                params.height = height;
                item.pushVideoViewer();
                item.hidePTZArrowTool();
                addView(item, params);
            }
        }
        layoutDragViewWidthAndHeight(mWidth, mHeight);
    }

    /**
     * Does nothing when already full screen; isScaledToFull is set by the caller. It clears the
     * grid, gives every tile one shared full-size LayoutParams, and shows the tiles as pages of
     * the ViewPager. The adapter and listener are created once and reused.
     */
    public void resizeDragItemByFullScreen(boolean isUsed) {
        if (!isScaledToFull) {
            removeAllViews();
            isOnViewPagerMode = true;
            setColumnCount(1);
            ViewGroup.LayoutParams params = null;
            for (int i = 0; i < mShowViews; i++) {
                VideoViewerLayout item = obtainView(mCurrPageIndex + i);

                if (params == null) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);
                    params = layoutParams;
                }
                item.setLayoutParams(params);
            }
            if (fullScreenVideoPageAdapter == null)
                fullScreenVideoPageAdapter = new FullScreenVideoPageAdapter();
            mViewPager.setAdapter(fullScreenVideoPageAdapter);
            // An offscreen limit equal to the tile count keeps every tile attached while paging.
            mViewPager.setOffscreenPageLimit(mShowViews);

            if (fullScreenVideoPageChangeListener == null)
                fullScreenVideoPageChangeListener = new FullScreenVideoPageChangeListener();
            mViewPager.setOnPageChangeListener(fullScreenVideoPageChangeListener);
            mViewPager.setOnTouchListener(onTouchListener);
            this.params = new GridLayout.LayoutParams();
            this.params.width = LayoutParams.MATCH_PARENT;
            this.params.height = LayoutParams.MATCH_PARENT;
            addView(mViewPager, this.params);

            // Opens on the selected tile only when the caller asks; otherwise the pager keeps its
            // current page.
            if (isUsed) {
                mViewPager.setCurrentItem(selectedDragItemPosition);

            }
        }
    }

    /**
     * The pager's children are cleared first so each tile can be added back to the grid, then the
     * pager itself is removed.
     */
    public void resizeDragItemByNormalScreen() {
        mViewPager.removeAllViews();
        /*
         * 先清除tab页面
         */
        removeView(mViewPager);
        resizeDragItemByNormalScreen(mShowViews);
    }

    /**
     * Rebuilds the grid for the given count, detaching each tile from the pager or any other
     * layout. Pager mode is cleared before the final sizing pass so that pass re-sizes the tiles.
     */
    public void resizeDragItemByNormalScreen(int showViews) {
        resetCount(showViews);
        int width = mWidth / mGridLayoutRows;
        int height = mHeight / mGridLayoutRows;

        for (int i = 0; i < showViews; i++) {
            VideoViewerLayout item = obtainView(mCurrPageIndex + i);
            if (item.getParent() != null) {
                if (item.getParent() instanceof ViewPager) {
                    ViewPager parent = (ViewPager) item.getParent();
                    parent.removeView(item);
                } else {
                    MultiViewLayout parent = (MultiViewLayout) item.getParent();
                    parent.removeView(item);
                }
            }

            LayoutParams params = new LayoutParams();
            params.width = width;
            params.height = height;
            item.pushVideoViewer();
            item.hidePTZArrowTool();
            addView(item, params);
        }
        isOnViewPagerMode = false;
        layoutDragViewWidthAndHeight(mWidth, mHeight);

    }

    /**
     * Unlike setDragGridViewAdapter, this also builds and lays out the tiles.
     */
    public void setAdapter(DragGridViewAdapter adapter) {
        mDragGridViewAdapter = adapter;
        resizeDragItem();
    }

    public void setDragGridViewAdapter(DragGridViewAdapter adapter) {
        mDragGridViewAdapter = adapter;
    }

    public void setFirstShow(boolean isFirstShow) {
        this.isFirstShow = isFirstShow;
    }

    public void setLiveActivity(boolean isLiveActivity) {
        this.isLiveActivity = isLiveActivity;
    }

    /**
     * 监听接口
     */
    private OnDragMultiViewListener dragItemClickListener;

    public void setOnDragMultiViewListener(OnDragMultiViewListener dragItemClickListener) {
        this.dragItemClickListener = dragItemClickListener;
    }

    /**
     * Only stores the count; the grid shape follows on the next resize call.
     */
    public void setShowViews(int showViews) {
        mShowViews = showViews;
    }

    public void setViewPageScrolling(boolean isViewPageScrolling) {
        this.isViewPageScrolling = isViewPageScrolling;
    }

    public void setViewPagerCurrentItem(int item) {
        mViewPager.setCurrentItem(item);
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Selects a tile and reports its absolute index to the listener. With 4 views, position 0
     * gives mNextView 0, position 3 gives 2, and 1 or 2 give 1; with a single view the first check
     * wins and gives 0.
     */
    public void  videoViewClick(int position) {
        mDropPosition = position;
        mDragPosition = position;
        selectedDragItemPosition = position;
        dragItemClickListener.itemPositionClick(selectedDragItemPosition + mCurrPageIndex);
        if (position == 0) {
            mNextView = 0;
        } else if (position == mShowViews - 1) {
            mNextView = 2;
        } else {
            mNextView = 1;
        }
    }

    public interface OnDragMultiViewListener{
        public void itemsCountChange(int itemsCount);
        public void itemPositionClick(int position);
    }

    /**
     * Pages are this layout's tiles, read from the adapter at the page offset; instantiateItem
     * adds the tile itself as the page object.
     */
    class FullScreenVideoPageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only positions within the current count are detached.
            if (position < mShowViews) {
                oldselectedPos = position;
                VideoViewerLayout item = obtainView(mCurrPageIndex + position);
                ViewPager viewPager = (ViewPager) container;
                viewPager.removeView(item);
            }
        }

        @Override
        public int getCount() {
            return mShowViews;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            VideoViewerLayout item = obtainView(mCurrPageIndex + position);
            ViewPager parent = (ViewPager) container;
            parent.addView(item);
            return item;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Writes the layout's shared tile count, changing the grid's count as well as the pager's.
         */
        public void setCount(int count) {
            mShowViews = count;
        }

    }

    class FullScreenVideoPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Turning to a page makes its tile the selection, as a tap on that tile would.
         */
        @Override
        public void onPageSelected(int position) {

            oldselectedPos = selectedDragItemPosition;

            videoViewClick(position);

        }
    }

    /**
     * The tile is read before switching modes. Leaving full screen hides the PTZ tool and sends
     * 120; entering shows it only for a used tile when LiveActivity.isShowPTZTool is set, then
     * sends 119.
     */
    class ViewOnTouchListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            VideoViewerLayout item = obtainView(selectedDragItemPosition + mCurrPageIndex);
            if (isScaledToFull) {
                resizeDragItemByNormalScreen();
                if (isUseVideoView(selectedDragItemPosition))
                    item.hidePTZArrowTool();
                isScaledToFull = false;

                if (mHandler != null)
                    mHandler.sendEmptyMessage(120);
            } else {
                resizeDragItemByFullScreen(true);
                if (isUseVideoView(selectedDragItemPosition) && LiveActivity.isShowPTZTool)
                    item.showPTZArrowTool();
                isScaledToFull = true;

                if (mHandler != null)
                    mHandler.sendEmptyMessage(119);
            }
            return super.onDoubleTap(e);
        }

        /**
         * Arms dragging for the selected tile; the delete bar opens only for a used tile, in the
         * live screen, in grid mode.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            isOnTouch = true;
            boolean isUsed = mPlayVideoDataList.get(selectedDragItemPosition + mCurrPageIndex).isUsed();
            if (isUsed) {
                // open delete button view bar
                if (isOnTouch && isLiveActivity && !isScaledToFull) {
                    showDeleteBar();
                }
            }
            super.onLongPress(e);
        }
    }
}
