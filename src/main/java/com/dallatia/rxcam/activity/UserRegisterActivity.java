/*
 * Collects an email, password and confirmation for a new cloud account, checks them on the UI
 * thread, and then hands the request to CloudServiceManager from a background task. The manager is
 * given this activity's ProcessHandler. The outcome comes back as a message with what 1113 whose
 * data bundle carries an int "result". handleRegisterRes maps that code to a toast and, on
 * success, opens the login screen. A wait dialog that cannot be cancelled covers the screen from
 * submission until that message is handled.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

public class UserRegisterActivity extends AppBaseActivity {
	private static final String TAG = UserRegisterActivity.class.getSimpleName();

	private static final int MIN_PWD_LEN = 6;
	private static final int MAX_PWD_LEN = 32;

	/**
	 * Result codes expected in the "result" int of the registration message. Any other value,
	 * including a missing key read as -1, falls to the generic failure toast.
	 */
	private static final int SEND_EMAIL_SUCCESS = 0;
	private static final int SEND_EMAIL_FAL = 1;
	private static final int SEND_EMAIL_EXIST = 2;
	private static final int EMAIL_NOT_ACTIVE = 3;

	private TextView mGotoLoginBtn;
	private CheckBox mUserAgreeUseTermCheckBox;
	private TextView mGetAgreementTextView;

	private EditText mUserEmailEditText;
	private EditText mUserPasswordEditText;
	private EditText mUserConfirmPasswordEditText;
	private String mEmail;
	private String mPassword;
	private String mConfirmPassword;
	private Button mRegButton;

	/**
	 * Mirrors the terms checkbox through its listener; registration is not sent while this is
	 * false.
	 */
	private boolean isAgreeUserTerms = false;

	private ProcessHandler mHandler;
	private CloudServiceManager mCloudServiceManager;

	CompoundButton.OnCheckedChangeListener agreeTermCheckLinChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isAgreeUserTerms = isChecked;
		}
	};

	View.OnClickListener gotoLoginBtnListener = new View.OnClickListener() {
		public void onClick(View v) {
			startActivity(new Intent(UserRegisterActivity.this, UserLoginActivity.class));
			finish();
		}
	};

	View.OnClickListener registerBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fields are read and trimmed at click time into the fields that ConnServerTask later
			// reads, so leading or trailing spaces never count toward the checks or the sent
			// values.
			mEmail = mUserEmailEditText.getText().toString().trim();

			if ("".equals(mEmail)) {
				showToast(R.string.user_email_not_null);
				return;
			}

			if (!AppUtil.isEmail(mEmail)) {
				showToast(R.string.user_email_incorrect);
				return;
			}

			mPassword = mUserPasswordEditText.getText().toString().trim();
			if ("".equals(mPassword)) {
				showToast(R.string.user_password_not_null);
				return;
			}

			// Length is checked on the trimmed password and is inclusive on both ends: 6 or 32
			// characters pass, while "abc" (3) shows the limit text followed by " 6-32".
			if (mPassword.length() < MIN_PWD_LEN || mPassword.length() > MAX_PWD_LEN) {

				StringBuffer sb = new StringBuffer();
				sb.append(getString(R.string.user_password_length_limit)).append(" ").append(MIN_PWD_LEN)
				  .append("-").append(MAX_PWD_LEN);

				showToast(sb.toString());
				return;
			}

			// The password must also make AppUtil.cheackStrStatus return exactly 2; any other
			// return value is rejected with the incorrect-password toast.
			if (AppUtil.cheackStrStatus(mPassword) != 2) {
				showToast(R.string.user_password_incorrect);
				return;
			}

			mConfirmPassword = mUserConfirmPasswordEditText.getText().toString().trim();
			if (!mPassword.equals(mConfirmPassword)) {
				showToast(R.string.user_password_confirm_fail);
				return;
			}

			// With the terms box unchecked, the click ends here without a toast.
			if (!isAgreeUserTerms) {
				return;
			}

			// The dialog is shown before the task starts and is dismissed only by the handler when
			// the result message arrives.
			waitDialog.show();
			new ConnServerTask().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_register);

		// The handler is created before initManagers because that method passes it to the cloud
		// manager. It is built on the main thread, so its messages are handled there.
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

	@Override
	public void onBackPressed() {
		// Back opens the account manager screen and then lets the default behaviour finish this
		// activity.
		Intent intent = new Intent();
		intent.setClass(this, UserAccountManagerActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	private void initManagers() {

		// getInstance is called only while the field is null, but the handler is set every time,
		// so the manager's results are sent to this activity's handler.
		if (mCloudServiceManager == null) {
			mCloudServiceManager = CloudServiceManager.getInstance(this);
		}
		mCloudServiceManager.setHandler(mHandler);
	}

	private void initAcitivityOrientation() {
		if (AppUtil.isTable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void initView() {

		mUserAgreeUseTermCheckBox = (CheckBox) findViewById(R.id.register_agreement_cb);
		mUserAgreeUseTermCheckBox.setOnCheckedChangeListener(agreeTermCheckLinChangeListener);

		mGotoLoginBtn = (TextView) findViewById(R.id.goto_login);
		mGotoLoginBtn.setOnClickListener(gotoLoginBtnListener);

		mGetAgreementTextView = (TextView) findViewById(R.id.register_agreement_tv);
		mGetAgreementTextView.setText(getClickAgreementText());
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		mGetAgreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight keeps the pressed link from being shaded.
		mGetAgreementTextView.setHighlightColor(getResources().getColor(R.color.transparent));

		mUserEmailEditText = (EditText) findViewById(R.id.register_email_et);
		mUserPasswordEditText = (EditText) findViewById(R.id.register_pwd_et);
		mUserConfirmPasswordEditText = (EditText) findViewById(R.id.register_confirmpwd_et);

		mRegButton = (Button) findViewById(R.id.register_button);
		mRegButton.setOnClickListener(registerBtnListener);

		waitDialog.setMsgText(0);
		waitDialog.setCancelable(false);
	}

	/**
	 * Builds the agreement sentence with its last canclickLen characters made clickable and
	 * coloured. For a 40-character description and an 8-character link text, both spans cover
	 * indices 32 to 40. The link text is assumed to end the description; if it were longer,
	 * setSpan would get a negative start and throw.
	 */
	private SpannableString getClickAgreementText() {

		CharSequence description = getText(R.string.register_useagreement);
		CharSequence canclick = getText(R.string.register_canclick_useagreement);

		final int length = description.length();
		final int canclickLen = canclick.length();

		SpannableString ss = new SpannableString(description);

		// the trailing clickable part opens the terms of use
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent useTermsIntent = new Intent();
				useTermsIntent.setClass(UserRegisterActivity.this, UserTermsActivity.class);
				startActivity(useTermsIntent);
			}
		}, length - canclickLen, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_background_color)),
				length - canclickLen, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	private void handleRegisterRes(Message msg) {
		Bundle b = msg.getData();
		int result = b.getInt("result", -1);
		switch (result) {
			case SEND_EMAIL_SUCCESS:
				CustomToast.makeText(this, R.string.register_registration_success, 5000, Toast.LENGTH_SHORT)
						.show();
				// On success, the app goes to the login screen and this activity finishes.
				gotoLogin();
				break;
			case SEND_EMAIL_FAL:
				showToast(R.string.register_endemail_failure);
				break;
			case SEND_EMAIL_EXIST:
				showToast(R.string.register_email_exists);
				break;
			case EMAIL_NOT_ACTIVE:
				showToast(R.string.register_email_notactive);
				break;

			default:
				showToast(R.string.register_registration_failure);
				break;
		}
	}

	private void gotoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, UserLoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs the registration call off the main thread and returns null; the outcome is delivered
	 * through the handler rather than through onPostExecute.
	 */
	private class ConnServerTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... arg0) {

			mCloudServiceManager.registerAccout(mEmail, mPassword);
			return null;
		}
	}

	/**
	 * The class is static and holds only a weak reference, so queued messages do not keep a
	 * finished activity alive. Once the activity is collected, messages are dropped.
	 */
	static class ProcessHandler extends Handler {

		WeakReference<UserRegisterActivity> mWeakReference;

		public ProcessHandler(UserRegisterActivity activity) {
			mWeakReference = new WeakReference<UserRegisterActivity>(activity);

		}

		@Override
		public void handleMessage(Message msg) {

			UserRegisterActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				// registration result from the cloud service
				case 1113:
					activity.handleRegisterRes(msg);

					// Dismissed after the result is handled, even when handleRegisterRes has
					// already called finish.
					activity.waitDialog.dismiss();
					break;

				default:
					break;
			}
		}

	}
}
