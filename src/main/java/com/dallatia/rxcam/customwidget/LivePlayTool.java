/*
 * A LinearLayout that inflates the live tool layout into itself when it is built with attributes,
 * as from XML; the context-only constructor adds no children.
 */
package com.dallatia.rxcam.customwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dallatia.rxcam.R;

public class LivePlayTool extends LinearLayout{

    public LivePlayTool(Context context) {
        super(context);
    }

    public LivePlayTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.livetool, this, true);
    }


}
