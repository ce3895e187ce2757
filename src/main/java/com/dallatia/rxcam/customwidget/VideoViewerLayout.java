/*
 * Wraps a VideoViewer and its overlay controls (a PTZ arrow panel, an operation button and a dual
 * talk button) in one inflated frame, and attaches or detaches them as a group from one of two
 * parent layouts chosen by AppUtil.isTable. User input never acts on the video directly: the
 * operation button and the four repeating arrow buttons only post numbered Messages to the Handler
 * given through setmHandler, and they do nothing while no Handler is set. Page index, old page
 * index and start row/column are only stored here for callers. pushVideoViewer re-attaches only a
 * viewer that has no parent, so popVideoViewer must run before a push can put the views back.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.DualTalkButtonFloatText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.util.AppUtil;

public class VideoViewerLayout extends FrameLayout {
    private static final String TAG = VideoViewerLayout.class.getSimpleName();
    public VideoViewer videoViewer = null;
    public RelativeLayout mVideoLayout = null;
    public FrameLayout mFrameLayout = null;
    private RelativeLayout mPTZArrowTooLayout;
    private RelativeLayout.LayoutParams layoutParam;
    private FrameLayout.LayoutParams tableLayoutParam;
    private PTZArrowListener mPTZArrowListener;
    private RepeatingImageButton arrowupBtn;
    private RepeatingImageButton arrowdownBtn;
    private RepeatingImageButton arrowleftBtn;
    private RepeatingImageButton arrowrightBtn;
    private Handler mHandler;
    private Context mContext;
    private ImageView showImageView = null;
    private ButtonIcon mOperationBtn;
    private DualTalkButtonFloatText mDualTalkBtn;
    private int pageIndex;
    private int oldPageIndex;
    private int startRow;// 开始行
    private int startCol;// 开始列


    public VideoViewerLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates videoviewer_layout into this view first, because every findViewById below and in
     * initPTZArrowLayout looks up children of that inflated layout.
     */
    public VideoViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.videoviewer_layout, this, true);
        this.mContext = context;
        videoViewer = (VideoViewer) findViewById(R.id.videoviewer_layout);
        mVideoLayout = (RelativeLayout) findViewById(R.id.vlayout_framelayout);

        // Shared match-parent params, used for the PTZ panel and for re-adding the viewer in the
        // non-isTable branch.
        layoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mPTZArrowListener = new PTZArrowListener();
        initPTZArrowLayout();
        mDualTalkBtn = (DualTalkButtonFloatText) findViewById(R.id.dual_talker_btn);
        mOperationBtn = (ButtonIcon) findViewById(R.id.operation_btn);
        mOperationBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click sends what 153 with arg1 read from the tag of the viewer's live-plus
                // image button; the cast assumes that tag holds an Integer and throws if it holds
                // anything else.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage();
                    message.what = 153;
                    message.arg1 = (Integer) getVideoViewer().getmLivePlusImageBtn().getTag();
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    public int getOldPageIndex() {
        return oldPageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public ImageView getShowImageView() {
        return showImageView;
    }

    public int getStartCol() {
        return startCol;
    }


    public int getStartRow() {
        return startRow;
    }


    public VideoViewer getVideoViewer() {
        return videoViewer;
    }

    public DualTalkButtonFloatText getmDualTalkBtn() {
        return mDualTalkBtn;
    }

    public ButtonIcon getmOperationBtn() {
        return mOperationBtn;
    }

    public void hideDualTalkBtn() {
        mDualTalkBtn.setVisibility(View.GONE);
    }

    public void hideImage() {
        showImageView.setVisibility(View.GONE);
    }

    public void hidePTZArrowTool() {
        mPTZArrowTooLayout.setVisibility(View.GONE);
    }

    /**
     * Removes any earlier panel before building a new hidden one, so repeated calls leave a single
     * panel in mVideoLayout; the arrow buttons are then looked up again so the listener is
     * attached to the new panel's buttons.
     */
    public void initPTZArrowLayout() {
        if (mPTZArrowTooLayout != null) {
            mVideoLayout.removeView(mPTZArrowTooLayout);
        }
        mPTZArrowTooLayout = new PTZArrowToolLayout(mContext);
        mPTZArrowTooLayout.setLayoutParams(layoutParam);
        mPTZArrowTooLayout.setVisibility(View.GONE);
        mVideoLayout.addView(mPTZArrowTooLayout);
        arrowupBtn = (RepeatingImageButton) findViewById(R.id.ptzarrowup_btn);
        arrowupBtn.setRepeatListener(mPTZArrowListener);
        arrowdownBtn = (RepeatingImageButton) findViewById(R.id.ptzarrowdown_btn);
        arrowdownBtn.setRepeatListener(mPTZArrowListener);
        arrowleftBtn = (RepeatingImageButton) findViewById(R.id.ptzarrowleft_btn);
        arrowleftBtn.setRepeatListener(mPTZArrowListener);
        arrowrightBtn = (RepeatingImageButton) findViewById(R.id.ptzarrowright_btn);
        arrowrightBtn.setRepeatListener(mPTZArrowListener);
    }

    /**
     * Detaches the views that pushVideoViewer adds in the matching isTable branch, which makes the
     * viewer parentless so a later push can add it again.
     */
    public void popVideoViewer() {
        if (!AppUtil.isTable) {
            mVideoLayout.removeView(videoViewer);
            mVideoLayout.removeView(mPTZArrowTooLayout);
            mVideoLayout.removeView(mOperationBtn);
            mVideoLayout.removeView(mDualTalkBtn);
        } else {
            mFrameLayout.removeView(videoViewer);
            mFrameLayout.removeView(showImageView);
            mFrameLayout.removeView(mDualTalkBtn);
        }
    }

    public void pushVideoViewer() {
        // The parent check stops a second push without a pop from adding the same children twice,
        // which ViewGroup would reject.
        if (videoViewer != null && videoViewer.getParent() == null) {
            if (!AppUtil.isTable) {
                // Resets the size with (0, 0, false) before re-adding, undoing whatever
                // setPopVideoViewer applied while the viewer was popped.
                videoViewer.setBgWidthHeight(0, 0, false);
                mVideoLayout.addView(videoViewer, layoutParam);
                mVideoLayout.addView(mPTZArrowTooLayout);
                mVideoLayout.addView(mOperationBtn);
                mVideoLayout.addView(mDualTalkBtn);
            } else {
                videoViewer.setBgWidthHeight(0, 0, false);
                mFrameLayout.addView(videoViewer, tableLayoutParam);
                mFrameLayout.addView(showImageView, tableLayoutParam);
                mFrameLayout.addView(mDualTalkBtn);
            }
        }
    }

    /**
     * Adopts the given viewer as the current one, then attaches it like the no-argument version,
     * except that its size is left as it is.
     */
    public void pushVideoViewer(VideoViewer videoViewer) {
        if (videoViewer != null && videoViewer.getParent() == null) {
            this.videoViewer = videoViewer;
            if (!AppUtil.isTable) {
                mVideoLayout.addView(videoViewer, layoutParam);
                mVideoLayout.addView(mPTZArrowTooLayout);
                mVideoLayout.addView(mOperationBtn);
                mVideoLayout.addView(mDualTalkBtn);
            } else {
                mFrameLayout.addView(videoViewer, tableLayoutParam);
                mFrameLayout.addView(showImageView, tableLayoutParam);
                mFrameLayout.addView(mDualTalkBtn);
            }
        }
    }

    public void setBgColor(boolean isYellow) {
        videoViewer.setBgColor(isYellow);
    }

    public void setOldPageIndex(int oldPageIndex) {
        this.oldPageIndex = oldPageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Sizes the viewer with the flag set to true, while both pushes that reset it pass (0, 0,
     * false).
     */
    public void setPopVideoViewer(int width, int height) {
        videoViewer.setBgWidthHeight(width, height, true);
    }

    public void setStartCol(int startCol) {
        this.startCol = startCol;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void showDualTalkBtn() {
        mDualTalkBtn.setVisibility(View.VISIBLE);
    }

    public void showImage() {
        showImageView.setVisibility(View.VISIBLE);
    }

    public void showPTZArrowTool() {
        mPTZArrowTooLayout.setVisibility(View.VISIBLE);
    }

    public void videoViewerDraw() {
        // Skips drawing while the viewer is detached, for example between popVideoViewer and
        // pushVideoViewer.
        if (videoViewer != null && videoViewer.getParent() != null) {
            videoViewer.draw();
        }
    }

    /**
     * Maps each arrow button press to a Handler message: up, down, left and right send what 112,
     * 113, 114 and 115, with arg1 carrying the repeat flag and arg2 always 0. Views with any other
     * id send nothing.
     */
    class PTZArrowListener implements RepeatingImageButton.RepeatListener {

        @Override
        public void onRepeat(ImageView view, boolean repeating) {
            // For example, the up button reporting repeating true sends obtainMessage(112, 1, 0),
            // and reporting false sends obtainMessage(112, 0, 0).
            int flag = repeating ? 1 : 0;
            // Arrow presses made before setmHandler is called are dropped, not queued.
            if (mHandler == null) {
                return;
            }
            if (view.getId() == R.id.ptzarrowup_btn) {
                Message msg = mHandler.obtainMessage(112, flag, 0);
                mHandler.sendMessage(msg);
            } else if (view.getId() == R.id.ptzarrowdown_btn) {
                Message msg = mHandler.obtainMessage(113, flag, 0);
                mHandler.sendMessage(msg);
            } else if (view.getId() == R.id.ptzarrowleft_btn) {
                Message msg = mHandler.obtainMessage(114, flag, 0);
                mHandler.sendMessage(msg);
            } else if (view.getId() == R.id.ptzarrowright_btn) {
                Message msg = mHandler.obtainMessage(115, flag, 0);
                mHandler.sendMessage(msg);
            }
        }

    }

}
