/*
 * Builds a confirm dialog entirely in code. A white rounded card holds a title, a message, a
 * FrameLayout body for subclasses and a right-aligned row of two buttons, and it sits on a
 * transparent window so only the card shows. The constructor fills each part through the same
 * setters callers use later, so null or empty text hides a part both at construction and
 * afterwards. The click handlers are wired once; each dismisses the dialog and then calls whatever
 * listener is stored at click time, so listeners can be set after construction.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: a title, a message, an optional body and a row with a cancel and an accept
 * button. A null or empty title, message or button text hides that part. Either button dismisses
 * the dialog and then calls its listener.
 */
public class Dialog extends android.app.Dialog {

	private final TextView titleView;
	private final TextView messageView;
	/** Holds extra content (file lists and the like) between the message and the buttons. */
	protected final FrameLayout body;
	private final Button buttonCancel;
	private final Button buttonAccept;
	private View.OnClickListener onAcceptButtonClickListener;
	private View.OnClickListener onCancelButtonClickListener;

	public Dialog(Context context, String title, String message, String cancelText, String acceptText) {
		super(context);
		// Must come before setContentView, since requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = dp(context, 16);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The bottom padding is half the others. At density 2.0 that is 32 px on three sides and
		// 16 px below the buttons.
		root.setPadding(pad, pad, pad, pad / 2);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(context, 4));
		root.setBackground(bg);
		// Keeps the card at least 280 dp wide even when all texts are short.
		root.setMinimumWidth(dp(context, 280));

		titleView = new TextView(context);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		titleView.setPadding(0, 0, 0, pad / 2);
		root.addView(titleView);

		messageView = new TextView(context);
		messageView.setTextColor(0xFF424242);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		root.addView(messageView);

		body = new FrameLayout(context);
		root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		buttonCancel = new Button(context);
		buttonAccept = new Button(context);
		buttons.addView(buttonCancel);
		buttons.addView(buttonAccept);
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		// Clears the window's own background so the card's rounded corners show.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Runs only after all views exist, because these setters write to titleView, messageView
		// and the buttons.
		setTitle(title);
		setMessage(message);
		setButton(buttonCancel, cancelText);
		setButton(buttonAccept, acceptText);
		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already dismissed when the listener runs; with no listener the
				// click just closes it.
				dismiss();
				if (onCancelButtonClickListener != null) {
					onCancelButtonClickListener.onClick(v);
				}
			}
		});
		buttonAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onAcceptButtonClickListener != null) {
					onAcceptButtonClickListener.onClick(v);
				}
			}
		});
	}

	private static int dp(Context context, int dp) {
		// The cast truncates, so 16 dp at density 1.5 gives 24 px and 1 dp at density 0.75 gives
		// 0.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

	private static void setButton(Button button, String text) {
		button.setText(text);
		// Null or empty text removes the button from layout, so passing null for one text gives a
		// one-button dialog.
		button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the title in titleView, since the window has no title bar of its own.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener l) {
		onAcceptButtonClickListener = l;
	}

	public void setOnCancelButtonClickListener(View.OnClickListener l) {
		onCancelButtonClickListener = l;
	}
}
