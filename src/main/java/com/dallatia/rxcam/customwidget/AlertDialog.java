/*
 * Wraps a Dialog in a chained builder for a title, a message and up to two buttons. builder() must
 * run first, because it inflates the views that every setter writes to and hides them all. Each
 * setter then fills a view and raises a flag. show() reads the flags in setLayout to reveal the
 * views in use and choose the button backgrounds, then shows the dialog. Each button calls its
 * listener and then dismisses the dialog.
 */
package com.dallatia.rxcam.customwidget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.util.AppUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private Display display;
    /**
     * Set by the setters and never cleared, so they reflect everything ever configured on this
     * instance.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        // Kept so builder() can size the dialog as a fraction of the screen width.
        display = windowManager.getDefaultDisplay();
    }

    private void setLayout() {

        // With neither a title nor a message, the title view is still shown.
        if(!showTitle && !showMsg){
            txt_title.setVisibility(View.VISIBLE);
        }
        if(showTitle){
            txt_title.setVisibility(View.VISIBLE);
        }
        if(showMsg){
            txt_msg.setVisibility(View.VISIBLE);
        }
        // With no buttons configured, a single positive button appears whose only action is to
        // dismiss.
        if(!showPosBtn && !showNegBtn){
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // Two buttons share the row, negative on the left and positive on the right, split by the
        // divider image.
        if(showPosBtn && showNegBtn){
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // A lone button takes the single-button background.
        if(showPosBtn && !showNegBtn){
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if(!showPosBtn && showNegBtn){
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    /**
     * Must come before every setter and show(), because until it runs the view fields are null.
     */
    public AlertDialog builder() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // All parts start hidden, and setLayout reveals only those the setters flagged.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The dialog width is 30% of the display width when AppUtil.isTable is set and 85%
        // otherwise, so a 1080 px wide display gives 324 or 918 px.
        if(AppUtil.isTable) {
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.3), FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Type 0 loads the live help text and type 1 the playback help text; any other value leaves
     * the message empty.
     */
    public AlertDialog setHelpMsg(int msg_type) {
        showMsg = true;
        String msg="";
        if(msg_type==0){
            msg=context.getResources().getString(R.string.live_add_help);
        }else if(msg_type==1){
            msg=context.getResources().getString(R.string.playback_add_help);
        }
        SpannableStringBuilder  builder = new SpannableStringBuilder(msg);
        Pattern p = Pattern.compile("%I");
        Matcher m = p.matcher(msg);
        while(m.find()){
            ImageSpan span=new ImageSpan(context, R.drawable.add_help);
            builder.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt_msg.setText(builder);
        return this;
    }

    public AlertDialog setMsg(int msg) {
        showMsg = true;
        txt_msg.setText(context.getResources().getString(msg));
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        txt_msg.setText(msg);
        return this;
    }

    /**
     * The listener is called directly, so it must not be null; the dialog is dismissed after it
     * returns.
     */
    public AlertDialog setNegativeButton(int text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(context.getResources().getString(text));
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * The listener must be non-null, and it runs before the dismiss, so the dialog is still
     * showing while it runs.
     */
    public AlertDialog setPositiveButton(int text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(context.getResources().getString(text));
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setTitle(int title) {
        showTitle = true;
        txt_title.setText(context.getResources().getString(title));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        txt_title.setText(title);
        return this;
    }

    /**
     * setLayout runs here, so setters called before show() are reflected. Setters called after
     * show() change the text but not the visibility.
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
