/*
 * Callback that receives a Bundle to hand results back.
 */
package com.dallatia.rxcam.customwidget;

import android.os.Bundle;

public interface CallbackBundle {
	/**
	 * 回调接口
	 * @param bundle
	 */
    public abstract void callback(Bundle bundle);
}
