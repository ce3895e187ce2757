/*
 * Runs the login screen. It checks the email and password, saves or clears remembered credentials
 * in the "account" preferences, and runs the cloud login on a background thread. Replies come back
 * through ProcessHandler: message 1114 carries the login result. On success, a uuid equal to the
 * last stored one opens MainActivity at once. Any other uuid is stored and triggers a device
 * query, whose 1117 reply updates the local device database against the cloud list before
 * MainActivity opens. The wait dialog stays up from the login click until one of these outcomes.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.customwidget.CustomToast;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

public class UserLoginActivity extends AppBaseActivity {
	

	private static final String TAG=UserLoginActivity.class.getSimpleName();

	
	private TextView mGotoRegisterBtn,mForgetPwdBtn;
	private EditText mUserEmailEditText,mUserPasswordEditText;
	private Button mLoginButton;
	private CheckBox mRememberCB;
	private boolean isRememberedAccout=false;
	private String mEmail;
	private String mPassword;

	/**
	 * Password length bounds are inclusive, so 6 and 32 characters are both accepted.
	 */
	private static final int MIN_PWD_LEN = 6;
	private static final int MAX_PWD_LEN = 32;

	private ProcessHandler mHandler;
	private CloudServiceManager mCloudServiceManager;
	private DBhelper mDBhelper;
	private DevicesManager mDevManager;

	/**
	 * Values expected under the "result" key of a login reply bundle.
	 */
	private static final int LOGIN_SUCCESS=0;
	private static final int LOGIN_USERNAME_ERROR=1;
	private static final int LOGIN_PWD_ERROR=2;
	private static final int EMAIL_NOT_ACTIVE=3;
	
	private void initAcitivityOrientation(){
		if(AppUtil.isTable){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	

	private void initManagers(){
		if(mCloudServiceManager==null){
			mCloudServiceManager=CloudServiceManager.getInstance(this);
			// The handler is attached only when this call fetched the manager, since the field
			// starts null in a new activity.
			mCloudServiceManager.setHandler(mHandler);
		}
		
		if(mDevManager==null){
			mDevManager=DevicesManager.getInstance(this);
		}
		
		if(mDBhelper==null){
			mDBhelper=DBhelper.getInstance(this);
		}			
	}
	
	private void initView(){
		mGotoRegisterBtn=(TextView) findViewById(R.id.goto_register);
		mGotoRegisterBtn.setOnClickListener(loginAllBtnClickListener);
		
		mForgetPwdBtn=(TextView) findViewById(R.id.goto_forgetpwd);
		mForgetPwdBtn.setOnClickListener(loginAllBtnClickListener);
		
		mUserEmailEditText=(EditText) findViewById(R.id.login_email_et);
		mUserPasswordEditText=(EditText) findViewById(R.id.login_pwd_et);
		
		mLoginButton=(Button) findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(loginBtnClickListener);
		
		mRememberCB=(CheckBox) findViewById(R.id.login_remember_cb);

		waitDialog.setMsgText(0);
		// The dialog cannot be cancelled by the user; only the reply handlers dismiss it.
		waitDialog.setCancelable(false);
	}
	
	private void restoreAccout() {
		
		SharedPreferences sharedPreferences=getSharedPreferences("account", MODE_PRIVATE);
		String email=sharedPreferences.getString("email", "");
		String password=sharedPreferences.getString("password", "");
		isRememberedAccout=sharedPreferences.getBoolean("isRememberedAccout", false);
		// Fields are filled only when the flag is set and both stored strings are non-empty. The
		// stored password is in the form written by encodeDevPwd, so it passes through
		// decodeDevPwd before display.
		if(isRememberedAccout&&!email.equals("")&&!password.equals("")){
			password=AppUtil.decodeDevPwd(password);
			mUserEmailEditText.setText(email);
			mUserPasswordEditText.setText(password);
		}
		
	}
	
	private void saveAccout() {
		SharedPreferences sharedPreferences=getSharedPreferences("account", MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		if(mRememberCB.isChecked()){
			String password=null;
			// With the box ticked but an empty value, nothing is committed and earlier saved
			// values stay; the login click has already rejected empty input before calling this.
			if("".equals(mEmail)||"".equals(mPassword)){
				return;
			}
			password=AppUtil.encodeDevPwd(mPassword);
			editor.putBoolean("isRememberedAccout", true);
			editor.putString("email", mEmail);
			editor.putString("password", password);
			editor.commit();
		}else{
			// Unticking clears the saved email and password and the flag, so the next launch
			// starts with empty fields.
			editor.putBoolean("isRememberedAccout", false);
			editor.putString("email", "");
			editor.putString("password", "");
			editor.commit();
		}
	}
	
	View.OnClickListener loginBtnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			

			// Checks run in order, email empty, email format, then password, and each failure
			// shows one toast and stops.
			mEmail=mUserEmailEditText.getText().toString().trim();
			if ("".equals(mEmail)) {
				showToast(R.string.user_email_not_null);
				return;
			} else if (!AppUtil.isEmail(mEmail)) {
				showToast(R.string.user_email_incorrect);
				return;
			}

			mPassword=mUserPasswordEditText.getText().toString().trim();
			if ("".equals(mPassword)) {
				showToast(R.string.user_password_not_null);
				return;
			} else if (mPassword.length() < MIN_PWD_LEN || mPassword.length() > MAX_PWD_LEN) {
				StringBuffer sb = new StringBuffer();
				sb.append(getString(R.string.user_password_length_limit)).append(" ");
				sb.append(MIN_PWD_LEN).append("-").append(MAX_PWD_LEN);
				showToast(sb.toString());
				return;
			} else if (AppUtil.cheackStrStatus(mPassword) != 2) {
				showToast(R.string.user_password_incorrect);
				return;
			}

			// Credentials are saved before the network call, so they are remembered even if the
			// login then fails.
			saveAccout();

			waitDialog.show();

			new LoginTask().execute();
		}
	};
	
	private class LoginTask extends AsyncTask<Integer, Integer, Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			// loginAccout's result is not returned here; it arrives later as a handler message,
			// which is why doInBackground returns null.
			mCloudServiceManager.loginAccout(0, mEmail, mPassword);
			return null;
		}
	}
	
	View.OnClickListener loginAllBtnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.goto_forgetpwd:
				intent.setClass(UserLoginActivity.this, UserForgetPwdActivity.class);
				break;
			case R.id.goto_register:
				intent.setClass(UserLoginActivity.this,UserRegisterActivity.class);
				break;
			default:
				break;
			}
			startActivity(intent);
			// This screen finishes in both cases; the forgot-password screen returns by starting a
			// new login activity.
			finish();
		}
	};
	
	
	private void handleLoginRes(Message msg){
		Bundle bundle=msg.getData();
		// A missing "result" key gives -1, which falls to the generic failure toast.
		int result=bundle.getInt("result", -1);
		String uuid=bundle.getString("uuid");
		
		switch (result) {
		case LOGIN_SUCCESS:
			// The dialog is not dismissed on success here: handleLoginSuccess dismisses it on the
			// known-uuid path, otherwise it stays until the device query reply.
			handleLoginSuccess(uuid);
			showToast(R.string.login_login_success);
			break;
		case LOGIN_USERNAME_ERROR:
			waitDialog.dismiss();
			showToast(R.string.login_username_notexist);
			break;
		case LOGIN_PWD_ERROR:
			waitDialog.dismiss();
			showToast(R.string.login_wrong_password);
			break;
        case EMAIL_NOT_ACTIVE:
        	waitDialog.dismiss();
			CustomToast.makeText(this, R.string.login_email_noactive,5000, 0).show();
			break;
		default:
			waitDialog.dismiss();
			showToast(R.string.login_login_failure);
			break;
		}
		
	}
	
	private void handleLoginSuccess(String uuid){
		SharedPreferences sp=getSharedPreferences("lastlogin_uuid", MODE_PRIVATE);
		String lastUuid=sp.getString("lastlogin_uuid", null);Log.e(TAG, "******************uuid=="+uuid+"         lastUuid=="+lastUuid);
		// A null uuid or no stored uuid counts as a new account. With stored "a", receiving "a"
		// goes straight to main; receiving "b" stores "b" and queries devices.
		if(uuid!=null&&lastUuid!=null&&uuid.equals(lastUuid)){
			gotoMainActivity();
			waitDialog.dismiss();
			return;
		}
		
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("lastlogin_uuid", uuid);
		// The uuid is committed before the query is sent, so a later login with the same uuid
		// skips the device update.
		editor.commit();
		
		new queryDevTask().execute();
	}
	
	private class queryDevTask extends AsyncTask<Integer, Integer, Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			mCloudServiceManager.queryDev();
			return null;
		}
		
	}
	
	private void handleQueryDevRes(Message msg){
		Bundle bundle=msg.getData();
		String userEmail=bundle.getString("user");
		EyeHomeDevice[] newDevices=(EyeHomeDevice[]) bundle.getSerializable("devinfo");

		// Both helpers read mDevManager.getAllDevices, so they run before deleteAllDevices. Local
		// devices with no cloud match are deleted first, cloud devices with no local match are
		// handled next, then the device list is reloaded from the database.
		deleteDevMatchCloud(newDevices);
		AddDevMatchCloud(newDevices);
		mDevManager.deleteAllDevices();
		AppUtil.loadAllDevicesFromDB(UserLoginActivity.this);
		
		SharedPreferences sharedPreferences2=getSharedPreferences("devices_count", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences2.edit();
		// A null device array stores a count of 0.
		int count = (newDevices == null ? 0 : newDevices.length); 
		editor.putInt("count", count);
		editor.commit();
	}
	
	private void gotoMainActivity(){
		Intent intent=new Intent();
		intent.setClass(UserLoginActivity.this, MainActivity.class);
		startActivity(intent);	
		finish();
	}
	
	private void AddDevMatchCloud(EyeHomeDevice[] newDevices) {
		if(newDevices==null||newDevices.length<=0){
			return;
		}
		
		EyeHomeDevice[] allDevicesFromDb=mDevManager.getAllDevices();
		int newDevCount=newDevices.length;
		// A null or empty database array counts as zero devices, so every cloud device goes to
		// getCloudDevAndSaveInDb.
		int devCountFromDb=(allDevicesFromDb==null||allDevicesFromDb.length<=0)?0:allDevicesFromDb.length;
		
		EyeHomeDevice thisDevFromCloud=null;
		EyeHomeDevice thisDevFromDb=null;
		boolean isMatch=false;
		for(int i=0;i<newDevCount;i++){
			thisDevFromCloud=newDevices[i];
			for(int j=0;j<devCountFromDb;j++){
				thisDevFromDb=allDevicesFromDb[j];
				isMatch=matchCloudAndLocalDev(thisDevFromDb, thisDevFromCloud);
				if(isMatch){
					break;
				}
			}
			// The reset matters when the database is empty: the inner loop never runs, so a stale
			// true would otherwise skip the next cloud device.
			if(isMatch){
				isMatch=false;
			}else{
				getCloudDevAndSaveInDb(thisDevFromCloud);
			}
		}
	}
	
    private void getCloudDevAndSaveInDb(EyeHomeDevice thisDev) {
    	EyeHomeDevice tempDev=new EyeHomeDevice();
    	int id=(int)thisDev.getIndexid();
    	String ddnsORip=thisDev.getDdnsid();
    	String devName=thisDev.getDeviceName();
    	int port=thisDev.getDevicePort();
    	String usrName=thisDev.getUsrName();
    	String usrPwd=AppUtil.decodeDevPwd(thisDev.getUsrPassword());

		// An address that AppUtil.checkStrIsIP accepts goes into the IP field, any other into the
		// ddns field; matchCloudAndLocalDev checks both fields for the same reason.
		if(AppUtil.checkStrIsIP(ddnsORip)){
			tempDev.setDeviceIP(ddnsORip);       
		} else {
			tempDev.setDdnsid(ddnsORip); 
		}
		
	}

	private void deleteDevMatchCloud(EyeHomeDevice[] newDevices) {
		EyeHomeDevice[] allDevicesFromDb=mDevManager.getAllDevices();
		if(allDevicesFromDb==null||allDevicesFromDb.length<=0){
			return;
		}
		Boolean isMatch=false;
		// A null cloud list counts as zero, so the inner loop is skipped and every local device is
		// deleted by name.
		int newDevCount=newDevices==null?0:newDevices.length;
		int devCountFromDb=allDevicesFromDb.length;
		
		EyeHomeDevice thisDevFromDb=null;
		EyeHomeDevice thisDevFromCloud=null;
		for(int j=0;j<devCountFromDb;j++){
			thisDevFromDb=allDevicesFromDb[j];
			for(int k=0;k<newDevCount;k++){
				thisDevFromCloud=newDevices[k];
				isMatch=matchCloudAndLocalDev(thisDevFromDb, thisDevFromCloud);
				if(isMatch){
					break;
				}
			}
			if(isMatch){
				isMatch=false;
			}else{
				mDBhelper.delDevice(thisDevFromDb.getDeviceName());
			}
		}
	}
	
	
	//Is the same device
	private boolean matchCloudAndLocalDev(EyeHomeDevice thisDevFromDb,EyeHomeDevice thisDevFromCloud){
		// Each flag ANDs the previous one, so the first mismatch makes all later flags false. The
		// cloud password is decoded before being compared with the stored value.
		boolean ddnsid=thisDevFromCloud.getDdnsid().equals(thisDevFromDb.getDdnsid())||thisDevFromCloud.getDdnsid().equals(thisDevFromDb.getDeviceIP());
		boolean deviceNmae=ddnsid&&thisDevFromCloud.getDeviceName().equals(thisDevFromDb.getDeviceName());	
		boolean usrPWD=deviceNmae&&AppUtil.decodeDevPwd(thisDevFromCloud.getUsrPassword()).equals(thisDevFromDb.getUsrPassword());
		boolean devicePort=usrPWD&&thisDevFromCloud.getDevicePort()==thisDevFromDb.getDevicePort();
		boolean devUsr=devicePort&&thisDevFromCloud.getUsrName().equals(thisDevFromDb.getUsrName());
		boolean index=devUsr&&thisDevFromCloud.getIndexid()==thisDevFromDb.getIndexid();
		if(ddnsid&&deviceNmae&&usrPWD&&devicePort&&devUsr&&index)
		{
			return true;	
		}
		return false;
	}

	
	/************************lifecycle events******************************/
	
	/**
	 *  press return key.
	 */
	@Override
	public void onBackPressed() {
		// Opens the account manager screen, then the default back handling closes this one.
		Intent intent=new Intent();
		intent.setClass(UserLoginActivity.this,UserAccountManagerActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle info) {
		super.onCreate(info);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_login);
		
		
		// The handler must exist before initManagers passes it on, and restoreAccout must follow
		// initView because it writes into the edit texts.
		mHandler=new ProcessHandler(this);
		
		initAcitivityOrientation();
		initManagers();
		initView();
		restoreAccout();
		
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

    /**
	 * ProcessHandler
	 * <br>
	 * Handles messages from the cloud service
	 */
	static class ProcessHandler extends Handler{
		/**
		 * Holds the activity weakly, so queued replies for a destroyed screen are ignored.
		 */
		WeakReference<UserLoginActivity> mWeakReference;
		
		public ProcessHandler(UserLoginActivity activity){
			mWeakReference=new WeakReference<UserLoginActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UserLoginActivity activity=mWeakReference.get();
			if(activity==null){
				return;
			}
			
			switch (msg.what) {
			case 1114:
				activity.handleLoginRes(msg);
				
				break;
			case 1117:
				activity.handleQueryDevRes(msg);
				
				// Dismissing and leaving for MainActivity come after the database update, so the
				// main screen opens on the reloaded device list.
				activity.waitDialog.dismiss();
				activity.gotoMainActivity();
				break;

			default:
				break;
			}
			
		}
	}

}
