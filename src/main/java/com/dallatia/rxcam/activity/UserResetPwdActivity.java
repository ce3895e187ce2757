/*
 * Asks the cloud service to start a password reset for a typed email address. Input errors and the
 * server outcome both travel through ProcessHandler. A message with what 10005 carries a string
 * resource in arg1 to toast. A message with what 1116 carries an int "result" in its data bundle,
 * which handleResetPwdRes turns into a toast. The call itself runs in ConnServerTask, and a
 * non-cancellable wait dialog stays up from submission until the 1116 message is handled.
 */
package com.dallatia.rxcam.activity;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

public class UserResetPwdActivity extends AppBaseActivity {
	private static final String TAG = UserResetPwdActivity.class.getSimpleName();

	/**
	 * Reset result codes differ from the registration codes, so 3 means here that the email does
	 * not exist. Missing (read as -1) or unknown values show the generic failure toast.
	 */
	private final int SENDEMAIL_SUCCUSS = 0;
	private final int SENDEMAIL_FAL = 1;
	private final int SPERATION_FREQUENT = 2;
	private final int EMAIL_NOT_EXIST = 3;
	private final int EMAIL_NOT_ACTIVE = 4;

	private EditText mEmailEditText;
	private Button mResetPwdBtn;

	private String mEmail;
	private ProcessHandler mHandler;
	private CloudServiceManager mCloudServiceManager;

	View.OnClickListener resetPwdBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mEmail = mEmailEditText.getText().toString().trim();

			// Validation errors are posted to the handler instead of being toasted directly, so
			// they appear on a later pass of the main loop. With no handler, nothing is shown.
			if ("".equals(mEmail)) {
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_email_not_null, 0));
				}
				return;
			}

			if (!AppUtil.isEmail(mEmail)) {
				if (mHandler != null) {
					mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_email_incorrect, 0));
				}
				return;
			}
			// The dialog is not cancellable and is dismissed only when the 1116 message is
			// handled.
			waitDialog.show();
			new ConnServerTask().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_resetpassword);

		// The handler must exist before initManagers, which registers it with the cloud manager.
		mHandler = new ProcessHandler(this);
		initAcitivityOrientation();
		initManagers();
		initView();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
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

	private void initManagers() {

		if (mCloudServiceManager == null) {
			mCloudServiceManager = CloudServiceManager.getInstance(this);
		}
		// The handler is set on every creation, so the shared manager reports to this activity.
		mCloudServiceManager.setHandler(mHandler);
	}

	private void initAcitivityOrientation() {
		if (AppUtil.isTable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void initView() {

		mResetPwdBtn = (Button) findViewById(R.id.resetpwd_retsetpwd_btn);
		mResetPwdBtn.setOnClickListener(resetPwdBtnListener);

		mEmailEditText = (EditText) findViewById(R.id.resetpwd_inputemail_et);

		waitDialog.setMsgText(0);
		waitDialog.setCancelable(false);
	}

	private void handleResetPwdRes(Message msg) {
		Bundle b = msg.getData();
		int result = b.getInt("result", -1);
		switch (result) {
			// Success only shows a toast; the user stays on this screen.
			case SENDEMAIL_SUCCUSS:
				showToast(R.string.resetpwd_sentmail_success);
				break;
			case SENDEMAIL_FAL:
				showToast(R.string.resetpwd_sentmail_failure);
				break;
			case SPERATION_FREQUENT:
				showToast(R.string.resetpwd_operation_frequent);
				break;
			case EMAIL_NOT_EXIST:
				showToast(R.string.resetpwd_email_notexist);
				break;
			case EMAIL_NOT_ACTIVE:
				CustomToast.makeText(this, R.string.resetpwd_email_notactive, 5000, Toast.LENGTH_SHORT).show();
				break;

			default:
				showToast(R.string.resetpwd_request_failure);
				break;
		}
	}

	/**
	 * Reads mEmail, set on the main thread just before execute, and reports back through the
	 * handler, not through its own return value.
	 */
	private class ConnServerTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {

			mCloudServiceManager.resetPwd(mEmail);
			return null;
		}
	}

	/**
	 * Weakly holds the activity so pending messages do not keep it alive; once the activity is
	 * gone, messages are ignored.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<UserResetPwdActivity> mWeakReference;

		public ProcessHandler(UserResetPwdActivity activity) {
			mWeakReference = new WeakReference<UserResetPwdActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {

			UserResetPwdActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				// password reset result from the cloud service
				case 1116:
					activity.handleResetPwdRes(msg);
					activity.waitDialog.dismiss();
					break;

				// show the string resource passed in arg1
				case 10005:
					activity.showToast(msg.arg1);
					break;

				default:
					break;
			}
		}

	}
}
