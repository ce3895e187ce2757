/*
 * Title bar that inflates layout_head_title into itself and exposes its buttons and title view as
 * public fields. The setTitle overloads choose which left and right controls are visible and what
 * the title shows. Only the four-int overload records the left-side resource in currUndoRes, which
 * refreshAlarmIcon later checks before redrawing the unread alarm badge. Badge visibility depends
 * on PNotificationService's static alarm list and its count.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.gc.materialdesign.views.ButtonIcon;
import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.service.PNotificationService;

/**
 * 头部布局切换
 */
public class HeadLayout extends RelativeLayout {
    public TextView mTitleTextView;
    private RelativeLayout mHead;
    public ButtonIcon mUndoBtn;
    public ButtonIcon mNextBtn;
    public ButtonIconText mNextTextBtn;
    public ButtonIconText mLeftTextBtn;
    public TextView mAlarmMsgTextLayout;
    public ButtonIcon mRecordTypeBtn;
    public ImageView recordImageView;
    /**
     * Left-side resource id from the last four-argument setTitle call; 0 until that overload is
     * called.
     */
    private int currUndoRes = 0;

    public HeadLayout(Context context) {
        this(context, null);
    }

    public HeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_head_title, this, true);
        // isInEditMode is true in the layout editor, where the colors and the status bar lookup
        // are skipped.
        if (!isInEditMode()) {
            // 状态栏高度适配
            if ("cortexview".equals("iuvsplus")) {
                this.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                this.setBackgroundColor(getResources().getColor(R.color.title_top_menu_color));
            }
            // Top padding equals the status bar height, so the bar's content starts below that
            // height.
            this.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        mHead = (RelativeLayout) findViewById(R.id.head);
        mUndoBtn = (ButtonIcon) findViewById(R.id.undo);
        mNextBtn = (ButtonIcon) findViewById(R.id.next_img);
        mNextTextBtn = (ButtonIconText) findViewById(R.id.next_text);
        mLeftTextBtn = (ButtonIconText) findViewById(R.id.left_text);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mAlarmMsgTextLayout = (TextView) findViewById(R.id.alarm_msg_count_layout);
        mRecordTypeBtn = (ButtonIcon) findViewById(R.id.recordtype_img);
        recordImageView = (ImageView) findViewById(R.id.recordtypeviewbtn);
    }

    public void setBackgroud(int color) {
        mHead.setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setTitle(int title, int bodyTitleStr) {
        // Only R.string.undo sets the back icon; any other value makes the left button INVISIBLE,
        // which keeps its space. This overload never sets the button to VISIBLE, so a button
        // hidden earlier stays hidden.
        if (title == R.string.undo) {
            mUndoBtn.getIcon().setImageResource(R.drawable.titlebar_back);
        } else {
            mUndoBtn.setVisibility(INVISIBLE);
        }
        mNextBtn.setVisibility(View.GONE);
        mNextTextBtn.setVisibility(INVISIBLE);
        // bodyTitleStr is a string resource id here.
        mTitleTextView.setText(bodyTitleStr);
    }

    public void setTitle(int title, int bodyTitleStr, int nextStr, int nextBg) {
        this.currUndoRes = title;
        // Values other than 0, undo, left_cancel and home leave the left controls as they were.
        if (title == 0) {
            mUndoBtn.setVisibility(View.GONE);
            mAlarmMsgTextLayout.setVisibility(View.GONE);
        } else if (title == R.string.undo) {
            mUndoBtn.getIcon().setImageResource(R.drawable.titlebar_back);
            mAlarmMsgTextLayout.setVisibility(View.GONE);
        } else if (title == R.string.left_cancel) {
            mUndoBtn.setVisibility(View.GONE);
            mAlarmMsgTextLayout.setVisibility(View.GONE);
            mLeftTextBtn.setVisibility(View.VISIBLE);
            mLeftTextBtn.getTextView().setTextColor(getResources().getColor(R.color.title_right_text_color));
        } else if (title == R.string.home) {
            mUndoBtn.getIcon().setImageResource(R.drawable.titlebar_home);
            // The badge shows getAlarmListNotSel() only when the alarm list exists and that count
            // is positive; a count of 3 shows "3". refreshAlarmIcon repeats the same test.
            if (PNotificationService.mAlarmInfoList != null && PNotificationService.getAlarmListNotSel() > 0) {
                mAlarmMsgTextLayout.setVisibility(View.VISIBLE);
                mAlarmMsgTextLayout.setText(String.valueOf(PNotificationService.getAlarmListNotSel()));
            } else {
                mAlarmMsgTextLayout.setVisibility(View.GONE);
            }

        }
        // When both are 0, the image button is INVISIBLE, so it keeps its space, and the text
        // button is removed. When both are non-zero, nextStr wins and nextBg is ignored.
        if (nextStr == 0 && nextBg == 0) {
            mNextBtn.setVisibility(INVISIBLE);
            mNextTextBtn.setVisibility(View.GONE);
        } else {
            mNextBtn.setVisibility(View.GONE);
            if (nextStr != 0) {
                mNextTextBtn.setVisibility(View.VISIBLE);
                mNextTextBtn.getTextView().setText(nextStr);
                mNextTextBtn.getTextView().setTextColor(getResources().getColor(R.color.title_right_text_color));
                mNextBtn.setVisibility(View.GONE);
            } else {
                mNextTextBtn.setVisibility(View.GONE);
                mNextBtn.setVisibility(View.VISIBLE);
                mNextBtn.getIcon().setImageResource(nextBg);
            }
        }
        // 0 keeps whatever title is already shown.
        if (bodyTitleStr != 0) {
            mTitleTextView.setText(bodyTitleStr);
        }
    }

    public void setTitle(int title, String bodyTitleStr, String textContent) {
        if (title == R.string.undo) {
            mUndoBtn.getIcon().setImageResource(R.drawable.titlebar_back);
        } else {
            mUndoBtn.setVisibility(INVISIBLE);
        }
        // null or "" hides the right text button; any other text shows it in
        // title_right_text_color.
        if (textContent == null || textContent.equals("")) {
            mNextBtn.setVisibility(INVISIBLE);
            mNextTextBtn.setVisibility(View.GONE);
        } else {
            mNextBtn.setVisibility(View.GONE);
            mNextTextBtn.setVisibility(View.VISIBLE);
            mNextTextBtn.getTextView().setText(textContent);

            mNextTextBtn.getTextView().setTextColor(getResources().getColor(R.color.title_right_text_color));
        }
        mTitleTextView.setText(bodyTitleStr);
    }

    public void setTitle(String layoutTitle) {
        mTitleTextView.setText(layoutTitle);
    }

    /**
     * 刷新HOME报警
     */
    public void refreshAlarmIcon() {
        // currUndoRes changes only in the four-argument setTitle, so after the other overloads it
        // still holds the value from that earlier call.
        if (currUndoRes != R.string.home) {
            // 只有在HOME界面刷新
            return;
        }
        if (PNotificationService.mAlarmInfoList != null && PNotificationService.getAlarmListNotSel() > 0) {
            mAlarmMsgTextLayout.setVisibility(View.VISIBLE);
            mAlarmMsgTextLayout.setText(String.valueOf(PNotificationService.getAlarmListNotSel()));
        } else {
            mAlarmMsgTextLayout.setVisibility(View.GONE);
        }
    }
}
