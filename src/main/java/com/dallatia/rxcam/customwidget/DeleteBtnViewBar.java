/*
 * Delete button bar that inflates delete_bar_framelayout into itself and measures its button once
 * during construction. This lets callers read the button's width before any layout pass. The
 * button, its background view and that width are exposed through getters.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallatia.rxcam.R;

/**
 * 自定义删除按钮(DeleteBtnViewBar)
 */
public class DeleteBtnViewBar extends LinearLayout {
    private static final String TAG = DeleteBtnViewBar.class.getSimpleName();
    private Context context = null;

    /* 删除按钮 */
    private Button mLiveDelBtn;
    /* 删除按钮背景 */
    private View mDelBtnBg;
    /* 删除按钮所占的宽度 */
    private int mWidth;

    public DeleteBtnViewBar(Context context) {
        this(context, null);
    }

    public DeleteBtnViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this LinearLayout and
        // findViewById below can reach them.
        inflater.inflate(R.layout.delete_bar_framelayout, this, true);
        this.context = context;

        mLiveDelBtn = (Button) findViewById(R.id.live_delete_button);
        mDelBtnBg = findViewById(R.id.live_delete_button_background);

        /* 先测量一遍，然后才能够获取到新创建view的宽度 */
        final int measureSpec = MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int height = getResources().getDimensionPixelOffset(R.dimen.y8);
        mLiveDelBtn.measure(measureSpec, height);
        mDelBtnBg.measure(measureSpec, height);
        // An UNSPECIFIED width spec lets the button take its natural width. The width is stored
        // only once, so later changes to the button's text or size do not update it.
        mWidth = mLiveDelBtn.getMeasuredWidth();
    }

    /**
     * @return Returns the mDelBtnBg.
     */
    public View getmDelBtnBg() {
        return mDelBtnBg;
    }

    /**
     * @return Returns the mLiveDelBtn.
     */
    public Button getmLiveDelBtn() {
        return mLiveDelBtn;
    }

    /**
     * @return Returns the mWidth.
     */
    public int getmWidth() {
        // Pixel width measured in the constructor; it is not re-read after layout.
        return mWidth;
    }
}
