/*
 * Wraps an Android Dialog behind chained calls. One of builder, emptyBuilder or linkbuilder
 * inflates a layout, caches its views, creates the dialog and (for two of them) sizes the
 * background to a fraction of the screen width. Setters then fill in text, buttons and the
 * checkbox, and show displays the result. A layout method has to run first, since every other
 * method uses the dialog or views it assigns. Each layout caches only the views it contains, so
 * only the setters matching the chosen layout apply.
 */
package com.dallatia.rxcam.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatia.rxcam.R;

public class CustomDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout layoutBg;
	private TextView msgTv;
	private TextView linkmsg;
	private TextView cbTv;
	private Button negBtn;
	private Button posBtn;
	/**
	 * Captured once in the constructor; the layout methods read its width at build time to size
	 * the dialog.
	 */
	private Display display;
	private CheckBox checkBox;

	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Wraps the whole link_msg resource string in one URLSpan. Taps only open it once the TextView
	 * has LinkMovementMethod, which setLinkMsg installs.
	 */
	private SpannableString getClickableSpan() {
		String msg = context.getResources().getString(R.string.link_msg);
		SpannableString spanString = new SpannableString(msg);
		// 设置下划线文字
		URLSpan span = new URLSpan("http://www.camerasupport .example");
		spanString.setSpan(span, 0, msg.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	public CustomDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_customdialog, null);

		// 获取自定义Dialog布局中的控件

		layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
		cbTv = (TextView) view.findViewById(R.id.txt_cb);
		msgTv = (TextView) view.findViewById(R.id.txt_msg);
		negBtn = (Button) view.findViewById(R.id.btn_neg);
		posBtn = (Button) view.findViewById(R.id.btn_pos);
		checkBox = (CheckBox)view.findViewById(R.id.checkbox);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// Orientation is checked once, at build time. Example on a 1080 px wide display: landscape
		// gives a width of 540 px (0.5), portrait gives 918 px (0.85).
		if (ScreenUtils.isLandscape())
			layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.5), FrameLayout.LayoutParams.WRAP_CONTENT));
		else
			layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	/**
	 * Caches only the background and message views and sets no width, so the layout's own sizing
	 * applies. Button, checkbox and link setters have nothing to act on after this builder.
	 */
	public CustomDialog emptyBuilder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_empty_dialog, null);
		layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
		msgTv = (TextView) view.findViewById(R.id.txt_msg);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}
	public CheckBox getCheckBox(){
		return checkBox;
	}

	public Button getNegBtn() {
		return negBtn;
	}

	public Button getPosBtn() {
		return posBtn;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}


	/**
	 * Builds the link layout with a message, a link line and a positive button, but no negative
	 * button or checkbox.
	 */
	public CustomDialog linkbuilder() {
		View view = LayoutInflater.from(context).inflate(R.layout.link_dialog,
				null);
		layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
		msgTv = (TextView) view.findViewById(R.id.txt_msg);
		linkmsg = (TextView) view.findViewById(R.id.link_msg);
		posBtn = (Button) view.findViewById(R.id.btn_pos);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// Uses narrower fractions than builder: on a 1080 px display, landscape gives 324 px (0.3)
		// and portrait gives 540 px (0.5).
		if (ScreenUtils.isLandscape())
			layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.3), FrameLayout.LayoutParams.WRAP_CONTENT));
		else
			layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
					(int) (display.getWidth() * 0.5), FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public CustomDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	// 设置复选框旁的文字
	public CustomDialog setCbtext(int resId) {
		// The resource id is resolved to a string immediately, with the dialog's context.
		cbTv.setText(context.getResources().getString(resId));
		return this;
	}

	public CustomDialog setCbtext(String cbString) {
		cbTv.setText(cbString);
		return this;
	}

	public CustomDialog setCheckBoxListener(CompoundButton.OnCheckedChangeListener checkBoxListener){
		checkBox.setOnCheckedChangeListener(checkBoxListener);
		return this;
	}

	/**
	 * Only valid after linkbuilder, the one layout method that assigns linkmsg. The movement
	 * method is what lets taps reach the URLSpan.
	 */
	public CustomDialog setLinkMsg() {
		linkmsg.setText(getClickableSpan());
		linkmsg.setMovementMethod(LinkMovementMethod.getInstance());
		return this;
	}

	// 设置要显示的信息内容
	public CustomDialog setMsg(int resId) {
		msgTv.setText(context.getResources().getString(resId));
		return this;
	}

	public CustomDialog setMsg(String msg) {
		msgTv.setText(msg);
		return this;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog setNegativeButton(int resId,
										  final View.OnClickListener listener) {
		negBtn.setText(context.getResources().getString(resId));
		// The caller's listener runs before dismiss, so it still sees the dialog showing; a null
		// listener throws on click and the dialog stays open.
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog setNegativeButton(String title,
			final View.OnClickListener listener) {
		showNegBtn = true;

		negBtn.setText(title);
		negBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    listener.onClick(v);
					dialog.dismiss();
			}
		});
		return this;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog setPositiveButton(int resId,
			final View.OnClickListener listener) {
		showPosBtn = true;

		// Same pattern as the negative button: the text comes from the resource, and a click runs
		// the listener and then dismisses.
		posBtn.setText(context.getResources().getString(resId));
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	@SuppressWarnings("deprecation")
	public CustomDialog setPositiveButton(String title,
			final View.OnClickListener listener) {

		// Clicks run the caller's listener first, then dismiss the dialog.
		posBtn.setText(title);
		posBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});

		return this;
	}

	public void show() {
		dialog.show();
	}
}
