/*
 * Base activity that gives subclasses a progress dialog, toasts, a reusable custom dialog, an
 * alarm snack bar and a local broadcast receiver. Subclasses call initBroadcastReceiver to listen
 * for alarm-refresh and device-unbind broadcasts. The receiver then refreshes the header alarm
 * icon or passes unbind results to the listener set by setOnPushServiceUnBindListener. onPause
 * unregisters the receiver and clears isRegister, so it must be registered again after each pause
 * to keep receiving.
 */
package com.dallatia.rxcam.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.dallatia.rxcam.customwidget.CustomDialog;
import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.dallatia.rxcam.customwidget.SnackBar;
import com.dallatia.rxcam.util.CrashApplication;
import com.dallatia.rxcam.viewdata.AlarmInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AppBaseActivity extends Activity {
	protected CrashApplication application;
	protected ProgressDialog waitDialog;
	protected HeadLayout mHead;
	CustomDialog mDialog;
	/**
	 * Static, so one snack bar is shared by all activities; showNotificationDialog dismisses the
	 * one showing before making a new one.
	 */
	public static SnackBar mSnackBar;

	/** 广播接收器 **/
	protected BroadcastReceiver mBroadcastReceiver;
	protected LocalBroadcastManager mLocalBroadcastManager;
	protected IntentFilter mIntentFilter;

	/**
	 * True while the receiver is registered; it stops initBroadcastReceiver from registering twice
	 * and unregisterReceiver from unregistering when nothing is registered.
	 */
	protected boolean isRegister = false;
	private OnPushServiceUnBindListener mOnPushServiceUnBindListener;

	public void hideCustomDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * The manager, receiver and filter are created once and reused; registration happens only
	 * while isRegister is false.
	 */
	protected void initBroadcastReceiver() {
		if (mLocalBroadcastManager == null) {
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		}
		if (!isRegister) {
			if (mBroadcastReceiver == null) {
				mBroadcastReceiver = new LocalBroadcastReceiver();
			}
			if (mIntentFilter == null) {
				mIntentFilter = new IntentFilter();
			}
			mIntentFilter.addAction("com.dallatia.intent.action.REFRESH_ALARM_MSG");
			mIntentFilter.addAction("com.dallatia.intent.action.SHOW_ALARM_DIALOG");
			mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL");
			mIntentFilter.addAction("com.dallatia.intent.action.DEVICE_UNBIND_FAIL");

			mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, mIntentFilter);
			isRegister = true;
		}
	}

	class LocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.dallatia.intent.action.REFRESH_ALARM_MSG")) {
				if (mHead != null) {
					mHead.refreshAlarmIcon();
				}
			} else if (action.equals("com.dallatia.intent.action.SHOW_ALARM_DIALOG")) {
				// received but not handled here
			} else if (action.equals("com.dallatia.intent.action.DEVICE_UNBIND_SUCCESSFUL")) {
				// Unbind results are dropped when no listener has been set.
				if (mOnPushServiceUnBindListener != null) {
					mOnPushServiceUnBindListener.onUnBindSuccessful();
				}
			} else if (action.equals("com.dallatia.intent.action.DEVICE_UNBIND_FAIL")) {
				if (mOnPushServiceUnBindListener != null) {
					mOnPushServiceUnBindListener.onUnBindFail();
				}
			}
		}
	}

	/**
	 * Sets up the application reference and a cancelable progress dialog that subclasses use
	 * through the protected fields.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		application = (CrashApplication) getApplication();
		waitDialog = new ProgressDialog(this);
		waitDialog.setCancelable(true);
		super.onCreate(savedInstanceState);
	}

	protected void showToast(String str) {
		CustomToast.makeText(this, str, 2000, 0).show();
	}

	protected void showToast(int res) {
		CustomToast.makeText(this, res, 2000, 0).show();
	}

	protected void unregisterReceiver() {
		if (isRegister) {
			if (mBroadcastReceiver != null) {
				mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
				isRegister = false;
			}
		}
	}

	public interface OnPushServiceUnBindListener {
		void onUnBindSuccessful();

		void onUnBindFail();
	}

	@Override
	protected void onPause() {
		unregisterReceiver();
		super.onPause();
	}

	public void setOnPushServiceUnBindListener(OnPushServiceUnBindListener listener) {
		mOnPushServiceUnBindListener = listener;
	}

	/**
	 * Refreshes the header alarm icon only when a subclass has set mHead.
	 */
	@Override
	protected void onResume() {
		if (mHead != null) {
			mHead.refreshAlarmIcon();
		}

		super.onResume();
	}


	/**
	 * The dialog is built only on the first call, so it keeps the message passed then; later calls
	 * just show it again.
	 */
	public void showCustomDialog(int msg) {
		if (mDialog == null) {
			mDialog = new CustomDialog(this).emptyBuilder().setMsg(msg);
		}
		mDialog.show();
	}

	/**
	 * Shows the dialog, then a one-element RxJava stream delayed by 1000 ms hides it; observeOn
	 * moves the hide back to the main thread, where dialogs must be dismissed.
	 */
	public void showCustomDialogDelay(int msg) {
		showCustomDialog(msg);

		Observable.just("").delay(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
			@Override
			public void accept(String s) throws Exception {
				hideCustomDialog();
			}
		});

	}

	/**
	 * Needs extras holding a serializable AlarmInfo under "alarmInfo"; a null intent or one
	 * without extras does nothing.
	 */
	protected void showNotificationDialog(Intent intent) {
		if (intent == null || intent.getExtras() == null)
			return;

		Bundle bundle = intent.getExtras();
		if (mSnackBar != null && mSnackBar.isShowing()) {
			mSnackBar.dismiss();
		}
		mSnackBar = new SnackBar(this, (AlarmInfo) bundle.getSerializable("alarmInfo"));
		mSnackBar.show();
	}
}
