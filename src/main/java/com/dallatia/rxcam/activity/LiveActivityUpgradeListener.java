/*
 * Dialog button listener that asks the activity's mScDevice to upgrade the device with the dvrId
 * it was created with.
 */
package com.dallatia.rxcam.activity;

import android.content.DialogInterface;

class LiveActivityUpgradeListener implements android.content.DialogInterface.OnClickListener {

	LiveActivityUpgradeListener(LiveActivity live, int dvrID) {
		liveActivity = live;
		this.dvrId = dvrID;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		liveActivity.mScDevice.upGradge(dvrId);
	}

	final LiveActivity liveActivity;
	final int dvrId;
}
