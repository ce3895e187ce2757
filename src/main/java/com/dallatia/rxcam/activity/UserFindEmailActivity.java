/*
 * Looks up the e-mail registered for a device id. The click listener trims and validates the id,
 * reporting errors through handler message 10005. It then shows a non-cancelable wait dialog and
 * calls CloudServiceManager.findEmail on an AsyncTask thread. Message 1115 on the handler given to
 * the manager carries the outcome: its bundle becomes a toast and the wait dialog is closed.
 */
package com.dallatia.rxcam.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

/**
 * 找回邮箱
 *
 */
public class UserFindEmailActivity extends AppBaseActivity {

	private static final String TAG = UserFindEmailActivity.class.getSimpleName();
	private String mDevId;
	private Button mFindEmailBtn;
	private EditText mDevIdEditText;

	private CloudServiceManager mCloudServiceManager;

	private ProcessHandler mHandler;

	private static final int FINDEMAIL_ID_NOTEXIST = 0;
	private static final int FINDEMAIL_PWD_ERROR = 1;
	private static final int FINDEMAIL_SUCCESS = 2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_findemail);
		// Must be created before initManagers, which passes it to the cloud manager's setHandler.
		mHandler = new ProcessHandler(this);
		initAcitivityOrientation(); //初始化android系统设备,不同尺寸的不同默认方向
		initManagers(); //初始化管理器
		initView(); //初始化界面
	}

	/**
	 * 根据设备尺寸,初始化设备的屏幕方向
	 */
	private void initAcitivityOrientation() {
		if (AppUtil.isTable) {
			//平板,横屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 初始化管理器
	 */
	private void initManagers() {

		// An existing manager reference is reused, but the handler is set again on every call.
		if (null == mCloudServiceManager) {
			mCloudServiceManager = CloudServiceManager.getInstance(this);
		}
		//设置handler回调
		mCloudServiceManager.setHandler(mHandler);
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		mFindEmailBtn = (Button) findViewById(R.id.findemail_findemail_btn);
		mFindEmailBtn.setOnClickListener(findEmailBtnListener);
		mDevIdEditText = (EditText) findViewById(R.id.findemail_inputid_et);
		// Not cancelable, so the dialog stays up until the handler processes 1115.
		this.waitDialog.setMsgText(0);
		this.waitDialog.setCancelable(false);
	}

	OnClickListener findEmailBtnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mDevId = mDevIdEditText.getText().toString().trim();
			// An id that is empty after trimming, such as "   ", is reported through message 10005
			// with the string id in arg1.
			if ("".equals(mDevId)) {
				if (null != mHandler) {
					mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_devid_not_null, 0));
				}
				return;
			}
			// The id must pass either the numeric-character check or the IP check; failing both
			// gives the "incorrect" message.
			if (!AppUtil.checkStrIsNumChar(mDevId) && !AppUtil.checkStrIsIP(mDevId)) {
				if (null != mHandler) {
					mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_devid_incorrect, 0));
				}
				return;
			}
			waitDialog.show();
			// Runs the lookup off the UI thread. doInBackground returns null and there is no
			// onPostExecute, so the result arrives only through the handler.
			new ConnServerTask().execute();

		}
	};

	/**
	 * 连接服务器线程
	 *
	 */
	private class ConnServerTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {
			mCloudServiceManager.findEmail(mDevId);

			return null;
		}

	}

	@SuppressLint("HandlerLeak")
	static class ProcessHandler extends Handler {
		WeakReference<UserFindEmailActivity> mWeakReference;

		public ProcessHandler(UserFindEmailActivity activity) {
			mWeakReference = new WeakReference<UserFindEmailActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserFindEmailActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
				case 1115: { // 找回邮箱返回

					// The result is read before the wait dialog is closed.
					activity.handleFindEmailRes(msg);
					activity.waitDialog.dismiss();
					break;
				}
				case 10005: { // 显示信息
					// arg1 carries a string resource id set by the sender.
					activity.showToast(msg.arg1);
					break;
				}
			}
		}
	}

	/**
	 * 处理找回邮箱返回
	 * @param msg
	 */
	private void handleFindEmailRes(Message msg) {

		Bundle bundle = msg.getData();
		// A missing "result" key reads as false and counts as a failure. On success the toast
		// shows the success text, a CRLF, then "Email:" and the address, which prints as "null" if
		// "email" is absent.
		Boolean bResult = bundle.getBoolean("result", false); //找回邮箱成功与否,true=成功
		String email = bundle.getString("email");  //找回的邮箱
		if (bResult) {
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.findemail_retrieve_success)).append("\r\n");
			sb.append("Email:" + email);
			showToast(sb.toString());
		} else {
			showToast(R.string.findemail_retrieve_failure);
		}
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

}
