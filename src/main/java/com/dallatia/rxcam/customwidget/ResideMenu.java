/*
 * Side menu that wraps an activity's content: attachToActivity removes the decor view's first
 * child, places it in a TouchDisableView and puts this FrameLayout at decor index 0. openMenu
 * shrinks the content to mScaleValue and shifts it right while the left RecyclerView fades and
 * scales in, and closeMenu reverses this; each run lasts 150 ms. Both use one shared
 * animationListener, which adds the menu list when an open starts and, when an animation ends,
 * either blocks touches on the content so a tap closes the menu, or restores touches, removes the
 * list and notifies OnMenuListener. attachToActivity must be called before opening, closing,
 * initMenuAnimation or the screen-size getters, since they use the activity and the wrapper view.
 */
package com.dallatia.rxcam.customwidget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;

public class ResideMenu extends FrameLayout {

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private static final String TAG = ResideMenu.class.getSimpleName();
    /**
     * Static, so every ResideMenu instance shares it; open and close set it before the animation
     * starts, so the listener sees the state being moved to.
     */
    public static boolean isOpened;
    private Context mContext;
    private Activity activity;
    private ViewGroup viewDecor;
    private TouchDisableView viewActivity;

    /**
     * Becomes false when openMenu or closeMenu is called and true again only at the end of
     * onAnimationEnd.
     */
    private boolean isAnimationEnd = true;
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    // 当左菜单打开时，右边的View * mScaleValue
    private float mScaleValue = 0.8f;
    // 当左菜单打开时，右边的View * mTranslationValue
    private float mTranslationValue = 0.5f;
    /**
     * Zero means the menu width has not been measured yet; the global layout listener or
     * setmMenuWidth fills it in.
     */
    private int mMenuWidth = 0;
    /**
     * Holds the value last passed to openMenu or closeMenu, which onAnimationEnd compares with the
     * drawable id R.drawable.menu_live.
     */
    private int currIndexMenu = 0;
    private LinearLayout linearlayout;
    private TextView tv_appname;
    private RecyclerView listViewLeftMenu;

    private OnMenuListener menuListener;
    private SCDevice mSCDevice;
    private Handler mHandler;

    public ResideMenu(Context context) {
        super(context);
        mContext = context;
        if (mSCDevice == null) {
            mSCDevice = SCDevice.getInstance();
        }
        // The layout is inflated here, so the RecyclerView and LinearLayout fields are ready for
        // use by the setters.
        initViews(context);
    }

    /**
     * 以动画显示左菜单
     */
    private AnimatorSet buildMenuAnimation(View target, float alpha,
                                           float scaleXY, float scaleY, float translationX) {
        // Alpha, scale and translation run in parallel for 150 ms; buildScaleAnimation below is
        // the same except that it has no alpha.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", alpha),
                ObjectAnimator.ofFloat(target, "scaleX", scaleXY),
                ObjectAnimator.ofFloat(target, "scaleY", scaleY),
                ObjectAnimator.ofFloat(target, "translationX", translationX));
        animatorSet.setDuration(150);

        return animatorSet;
    }

    /**
     * 以动画显示整个view
     */
    private AnimatorSet buildScaleAnimation(View target, float scaleXY, float scaleY,
                                            float translationX) {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", scaleXY),
                ObjectAnimator.ofFloat(target, "scaleY", scaleY),
                ObjectAnimator.ofFloat(target, "translationX", translationX));
        animatorSet.setDuration(150);

        return animatorSet;
    }

    /**
     * 移除左菜单
     */
    private void hideScrollViewMenu(RecyclerView rvMenu) {
        // The parent check, paired with the one in showScrollViewMenu, means repeated open and
        // close calls never add or remove the list twice.
        if (rvMenu != null && rvMenu.getParent() != null) {
            removeView(rvMenu);
        }
    }

    private void initValue(Activity act) {
        activity = act;

        // 获取activity的根视图
        viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        // The wrapper's touch blocking is switched on and off by the animation listener.
        viewActivity = new TouchDisableView(activity);

        // 取出根视图的内容部分
        View mContent = viewDecor.getChildAt(0);
        // The content must be detached from the decor view before it can be given to the wrapper,
        // because a view can have only one parent.
        viewDecor.removeViewAt(0);
        if (mContent instanceof ResideMenu) { // set up again (after a turn): take the old menu's content, not the menu
            mContent = ((ResideMenu) mContent).viewActivity.getChildAt(0);
            ((ViewGroup) mContent.getParent()).removeView(mContent);
        }

        viewActivity.setContent(mContent);
        // Added after the inflated menu layout, so the content is drawn above the children already
        // in this FrameLayout.
        addView(viewActivity);
    }

    /**
     * 根据Context为ResideMenu控件初始化View
     * @param context inflate View
     */
    @SuppressWarnings("deprecation")
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenu, this);
        linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
        tv_appname = (TextView) findViewById(R.id.tv_appname);
        View mLine = (View) findViewById(R.id.line);
        listViewLeftMenu = (RecyclerView) findViewById(R.id.listview_left_menu);
        tv_appname.setVisibility(View.GONE);
        mLine.setVisibility(View.GONE);
        // Colour 0 is fully transparent.
        linearlayout.setBackgroundColor(0);

        ViewGroup.LayoutParams lp = linearlayout.getLayoutParams();
        if (lp != null) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
        } else {
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        linearlayout.setLayoutParams(lp);

        // The listener is only registered while the width is unknown; it stores the width at most
        // once, on the first layout where mMenuWidth is still zero.
        if (mMenuWidth == 0) {
            listViewLeftMenu.getViewTreeObserver()
                    .addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    /**
     * 添加左菜单
     */
    private void showScrollViewMenu(RecyclerView scrollViewMenu) {
        if (scrollViewMenu != null && scrollViewMenu.getParent() == null) {
            addView(scrollViewMenu);
        }
    }

    /**
     * After the first call the decor's child 0 is a menu; a menu attached later takes over its content.
     */
    public void attachToActivity(Activity activity) {
        // initValue has to run first, because it sets viewDecor, which is used on the next line.
        initValue(activity);
        // Inserting at index 0 puts the menu in the place the content was removed from.
        viewDecor.addView(this, 0);
    }

    public void closeMenu(int menuNum) {
        currIndexMenu = menuNum;
        isAnimationEnd = false;
        isOpened = false;
        int screenWidth = getScreenWidth();
        getScreenHeight();
        AppUtil.getStatusBarHeight(mContext);
        // Closing returns the content to scale 1 and translation 0, and moves the menu left by
        // screenWidth times mTranslationValue, so a 1080 px screen with 0.5 gives -540 px at alpha
        // 0.
        AnimatorSet scaleDown_activity = buildScaleAnimation(viewActivity, 1.0f,
                1.0f, 0.0f);
        AnimatorSet scaleOff_menu = buildMenuAnimation(listViewLeftMenu,0.0f,
                mScaleValue, mScaleValue, -(screenWidth * mTranslationValue));

		// The listener is only on the outer set, so it fires once for each close, not once per
		// property animator.
		scaleDown_activity.addListener(animationListener);

		// Adding the menu set with playTogether makes it run at the same time as the content
		// animation.
		scaleDown_activity.playTogether(scaleOff_menu);
        scaleDown_activity.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public OnMenuListener getMenuListener() {
        return menuListener;
    }

    /**
     * Both getters fill the shared displayMetrics field from the activity, so they need
     * attachToActivity to have run.
     */
    public int getScreenHeight() {
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 初始化左菜单具体出现、消失动画
     */
    public void initMenuAnimation() {
        // Moves the content and menu to the closed state without animationListener, so isOpened,
        // isAnimationEnd and touch blocking are left unchanged; no duration is set, so the
        // animator default applies.
        AnimatorSet setUpMenuAnimation = new AnimatorSet();
        int screenWidth = getScreenWidth();
        setUpMenuAnimation.playTogether(
                ObjectAnimator.ofFloat(listViewLeftMenu, "alpha", 0.0f),
                ObjectAnimator.ofFloat(listViewLeftMenu, "scaleX", mScaleValue),
                ObjectAnimator.ofFloat(listViewLeftMenu, "scaleY", mScaleValue),
                ObjectAnimator.ofFloat(listViewLeftMenu, "translationX",
                        -(screenWidth * mTranslationValue)));

        AnimatorSet setUpAnimation = new AnimatorSet();

        setUpAnimation.playTogether(
                ObjectAnimator.ofFloat(viewActivity, "scaleX",
                        1.0f),
                ObjectAnimator.ofFloat(viewActivity, "scaleY",
                        1.0f),
                ObjectAnimator
                        .ofFloat(viewActivity, "translationX", 0.0f));

        setUpAnimation.playTogether(setUpMenuAnimation);
        setUpAnimation.start();
    }

    public boolean isAnimationEnd() {
        return isAnimationEnd;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void openMenu(int menuNum) {
        currIndexMenu = menuNum;
        isAnimationEnd = false;
        int screenWidth = getScreenWidth();
        // Set before start() so onAnimationStart sees true and adds the menu list before it
        // animates in.
        isOpened = true;
        // Scaling about the centre pulls each edge in by screenWidth times (1 - scale) / 2, so for
        // 1080 px, 0.8 and 0.5 this is 540 - 108 = 432, which puts the content's left edge at 540
        // px.
        AnimatorSet scaleUp_activity = buildScaleAnimation(viewActivity, mScaleValue,
                mScaleValue,
                screenWidth * mTranslationValue - screenWidth
                        * (1 - mScaleValue) / 2);
        AnimatorSet scaleUp_menu = buildMenuAnimation(listViewLeftMenu, 1.0f,
                1.0f, 1.0f, 0.0f);

		scaleUp_activity.addListener(animationListener);

		scaleUp_activity.playTogether(scaleUp_menu);
        scaleUp_activity.start();
    }

    /**
     * 设置左菜单
     */
    public void setLeftMenuListAdapter(RecyclerView.Adapter rvAdapter, boolean isVertical) {
        // true gives a two-column vertical grid and false a single linear list; the linear branch
        // uses activity, so it needs attachToActivity first.
        if (isVertical) {
            listViewLeftMenu.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        }
        else {
            listViewLeftMenu.setLayoutManager(new LinearLayoutManager(activity));
        }
        listViewLeftMenu.setAdapter(rvAdapter);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setMenuTitleHeight(int heightMeta) {
        ViewGroup.LayoutParams lp = tv_appname.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    heightMeta);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = heightMeta;
        }
        tv_appname.setLayoutParams(lp);
    }

    /**
     * 菜单展开后缩放和移动的比例
     * @param scaleValue: 缩放
     * @param translationValue: 移动
     */
    public void setScaleAndTranslationValue(float scaleValue, float translationValue) {
        // The new values only affect the next open or close and are not applied to the current
        // position.
        mScaleValue = scaleValue;
        mTranslationValue = translationValue;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setmMenuWidth(int changeWidth) {
        ViewGroup.LayoutParams lp_rv = listViewLeftMenu.getLayoutParams();
        ViewGroup.LayoutParams lpLinearLayout = linearlayout.getLayoutParams();
        // A non-zero width stops the global layout listener from replacing it; the changed widths
        // take effect when the views are next laid out.
        mMenuWidth = changeWidth;
        lp_rv.width = changeWidth;
        lpLinearLayout.width = changeWidth;
    }

    private OnClickListener viewActivityOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the shrunk content closes the menu, reusing the last menu index.
            if (isOpened()) {
                closeMenu(currIndexMenu);
            }
        }
    };

    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator arg0) {
        }

        /**
         * 监听动画播放完毕: did success
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onAnimationEnd(Animator arg0) {
            // When open, content touches are blocked and a tap on the content closes the menu.
            if (isOpened()) {
                viewActivity.setTouchDisable(true);
                viewActivity
                        .setOnClickListener(viewActivityOnClickListener);
            }
            else {
                // When closed, touches are restored, the list is removed and the listener's
                // closeMenu is called.
                viewActivity.setTouchDisable(false);
                viewActivity.setOnClickListener(null);
                // remove the left Menu
                hideScrollViewMenu(listViewLeftMenu);
                if (menuListener != null) {
                    menuListener.closeMenu();
                }
            }

            // 当前菜单为menu_live时通知Handler
            if (currIndexMenu == R.drawable.menu_live && mHandler != null) {
                // This is sent after both opening and closing, whenever the stored index equals
                // that drawable id.
                mHandler.sendEmptyMessage(152);
            }

            // Set last, so isAnimationEnd() turns true only after the listener's work is done.
            isAnimationEnd = true;
        }

        @Override
        public void onAnimationRepeat(Animator arg0) {
        }

        /**
         * 监听动画播放开始: did start
         */
        @Override
        public void onAnimationStart(Animator arg0) {
            if (isOpened()) {
                showScrollViewMenu(listViewLeftMenu);
                if (menuListener != null) {
                    menuListener.openMenu();
                }
            }
        }
    };

    /**  首次布局时记录左菜单宽度  */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            ViewGroup.LayoutParams lp_rv = listViewLeftMenu.getLayoutParams();
            ViewGroup.LayoutParams lpLinearLayout = linearlayout.getLayoutParams();

            // If the list is still zero wide on a layout pass, mMenuWidth stays zero and the check
            // runs again on the next pass.
            if (mMenuWidth == 0) {
                mMenuWidth = listViewLeftMenu.getWidth();
                lp_rv.width = mMenuWidth;
                lpLinearLayout.width = mMenuWidth;
            }
        }
    };
}
