/*
 * Click listener that holds a reference to a ChannelSelLayout and does nothing when a view is
 * clicked.
 */
package com.dallatia.rxcam.customwidget;

import android.view.View;

class ChannelSelLayoutClickListener implements View.OnClickListener {
    final ChannelSelLayout owner;

    ChannelSelLayoutClickListener(ChannelSelLayout layout) {
        this.owner = layout;
    }

    @Override
    public void onClick(View v) {
    }
}
