/*
 * A click listener that finishes the activity it was given; CaptureActivity attaches it to its
 * camera-error dialog.
 */
package com.dallatia.rxcam.decode;

import android.app.Activity;
import android.view.View;

/**
 * Simple listener that finishes the given activity.
 */
public final class FinishListener implements View.OnClickListener {

    private final Activity activityToFinish;

  public FinishListener(Activity activityToFinish) {
    this.activityToFinish = activityToFinish;
  }

  private void run() {
    activityToFinish.finish();
  }

    @Override
    public void onClick(View v) {
        run();
    }
}
