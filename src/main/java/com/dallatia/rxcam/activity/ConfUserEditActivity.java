package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfUserData;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Edits the name and password of one device user (extras: position, devicename, user_list) and
 * saves the whole user list back to the device.
 */
public class ConfUserEditActivity extends AppBaseActivity {
	private static final String TAG = ConfUserEditActivity.class.getSimpleName();
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private Handler mHandler;
	private DevicesManager mDevManager;
	private EyeHomeDevice mCurrEyeHomeDevice;
	public SCDevice mScDevice;
	private ArrayList<ConfUserData> mConfUserDatas;
	private int mPosition;
	private EditText mUserNameText;
	private EditText mPasswordText;
	private EditText mPasswordConfirmText;

	/** Message 1109 closes the wait dialog and shows the string id in arg1. */
	static class ProcessHandler extends Handler {
		WeakReference<ConfUserEditActivity> mWeakReference;

		public ProcessHandler(ConfUserEditActivity activity) {
			this.mWeakReference = new WeakReference<ConfUserEditActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ConfUserEditActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			if (msg.what == 1109) {
				activity.waitDialog.dismiss();
				activity.showToast(msg.arg1);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.conf_user_edit);
		mHandler = new ProcessHandler(this);
		mDevManager = DevicesManager.getInstance(this);
		mScDevice = SCDevice.getInstance();
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle bundle = intent.getExtras();
			mPosition = bundle.getInt("position", 0);
			mConfUserDatas = (ArrayList<ConfUserData>) bundle.getSerializable("user_list");
			String name = bundle.getString("devicename");
			if (name != null) {
				mCurrEyeHomeDevice = mDevManager.getEyeHomeDeviceByDevName(name);
			}
		}
		mUserNameText = (EditText) findViewById(R.id.user_edit_name);
		mPasswordText = (EditText) findViewById(R.id.user_edit_password);
		mPasswordConfirmText = (EditText) findViewById(R.id.user_edit_password_confirm);
		if (mConfUserDatas != null && mPosition < mConfUserDatas.size()) {
			ConfUserData data = mConfUserDatas.get(mPosition);
			mUserNameText.setText(AppUtil.byteToUTF8Str(data.getUserName()));
		}
		mHead = (HeadLayout) findViewById(R.id.conf_user_edit_head);
		mHead.setTitle(R.string.undo, R.string.lable_users, R.string.bt_save, 0);
		mHead.mUndoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHead.mNextTextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveUser();
			}
		});
	}

	@Override
	protected void onResume() {
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	private void saveUser() {
		if (mConfUserDatas == null || mPosition >= mConfUserDatas.size()) {
			return;
		}
		if (mCurrEyeHomeDevice == null || !mCurrEyeHomeDevice.isLogined()) {
			showToast(R.string.connect_fail);
			return;
		}
		String name = mUserNameText.getText().toString().trim();
		String password = mPasswordText.getText().toString();
		if (name.length() == 0) {
			showToast(R.string.user_name_not_null);
			return;
		}
		if (!password.equals(mPasswordConfirmText.getText().toString())) {
			showToast(R.string.user_password_confirm_fail);
			return;
		}
		ConfUserData data = mConfUserDatas.get(mPosition);
		byte[] nameBytes = toField(name, data.getUserName());
		byte[] passwordBytes = toField(password, data.getPassword());
		if (nameBytes == null) {
			showToast(R.string.msg_save_failed);
			return;
		}
		if (passwordBytes == null) {
			showToast(getString(R.string.user_password_length_limit) + (data.getPassword().length - 1));
			return;
		}
		data.setUserName(nameBytes);
		data.setPassword(passwordBytes);
		if (data.getC32Password() != null) {
			byte[] c32 = toField(password, data.getC32Password());
			if (c32 != null) {
				data.setC32Password(c32);
			}
		}

		waitDialog.show();
		new Thread() {
			@Override
			public void run() {
				int rc = mScDevice.setUserParameter(mCurrEyeHomeDevice.getDvrId(), mConfUserDatas);
				mHandler.sendMessage(mHandler.obtainMessage(1109,
						rc > 0 ? R.string.msg_save_success : R.string.msg_save_failed, 0));
			}
		}.start();
	}

	/**
	 * The text as a zero-terminated field of the same size as the device's field, or null when it
	 * does not fit.
	 */
	private static byte[] toField(String text, byte[] field) {
		byte[] bytes = text.getBytes(UTF8);
		if (field == null) {
			return bytes;
		}
		if (bytes.length >= field.length) {
			return null;
		}
		byte[] result = new byte[field.length];
		System.arraycopy(bytes, 0, result, 0, bytes.length);
		return result;
	}
}
