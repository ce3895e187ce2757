/*
 * Dialog button listener that stores dvrId under the given preference key, commits the change
 * through the caller's editor, and then cancels the dialog.
 */
package com.dallatia.rxcam.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class LiveActivitySaveIdListener implements android.content.DialogInterface.OnClickListener {

	LiveActivitySaveIdListener(LiveActivity live,SharedPreferences.Editor editor, String key, int dvrId) {
		liveActivity = live;
		ftpSpEdit = editor;
		this.key = key;
		this.dvrId = dvrId;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		ftpSpEdit.putInt(key, dvrId);
		ftpSpEdit.commit();
		dialog.cancel();
	}

	final LiveActivity liveActivity;
	final SharedPreferences.Editor ftpSpEdit;
	final String key;
	final int dvrId;
}
