/*
 * Keeps the handler and context passed to init in package-visible fields, replacing them whenever
 * init is called again.
 */
package com.dallatia.rxcam.layouteffect;

import android.content.Context;
import android.os.Handler;
import android.view.View;

public class LayoutEffectManager {

    Context mContext;
    Handler mActicityHandler;

    public void init(Handler mActivityHandler, Context context) {
        this.mActicityHandler = mActivityHandler;
        this.mContext = context;

    }

    public void delayTimeAndHideIcon(View containerView) {
    }
}
