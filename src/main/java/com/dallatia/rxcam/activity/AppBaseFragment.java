/*
 * Abstract fragment base that creates a cancelable progress dialog, logs onCreate, onResume,
 * onStop and onDestroy through BuglyLog under the subclass's tag, and refreshes the header alarm
 * icon on each resume. Subclasses set mHead themselves; until they do, refreshAlarmIcon does
 * nothing.
 */
package com.dallatia.rxcam.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.tencent.bugly.crashreport.BuglyLog;

public abstract class AppBaseFragment extends Fragment {
	protected HeadLayout mHead;
	protected ProgressDialog waitDialog;

	/**
	 * Called from onCreate, so implementations must not depend on fields set later.
	 */
	public abstract String getLogTAG();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		waitDialog = new ProgressDialog(getActivity());
		waitDialog.setCancelable(true);
		BuglyLog.i(getLogTAG(), "===>> onCreate");
	}

	@Override
	public void onStop() {
		BuglyLog.i(getLogTAG(), "===>> onStop");
		super.onStop();
	}

	@Override
	public void onDestroy() {
		BuglyLog.i(getLogTAG(), "===>> onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResume() {
		refreshAlarmIcon();
		BuglyLog.i(getLogTAG(), "===>> onResume");
		super.onResume();
	}

	public void refreshAlarmIcon() {
		if (mHead != null) {
			mHead.refreshAlarmIcon();
		}
	}

	protected void showToast(String str) {
		CustomToast.makeText(getActivity(), str, 2000, 0).show();
	}

	protected void showToast(int res) {
		CustomToast.makeText(getActivity(), res, 2000, 0).show();
	}


}
