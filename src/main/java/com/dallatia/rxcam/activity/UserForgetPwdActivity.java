/*
 * Shows a forgot-password screen that leads to the reset-password or find-email screens, or back
 * to login through a clickable span in a text line. onCreate creates a ProcessHandler first, then
 * gives it to the CloudServiceManager singleton, then builds the views. Cloud messages reach the
 * activity through that handler's weak reference, and only what 10005 has an effect: a toast built
 * from arg1. The back key does the same as the login link: it starts UserLoginActivity and
 * finishes this screen.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cloudservice.CloudServiceManager;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

public class UserForgetPwdActivity extends AppBaseActivity {
	
	private static final String TAG=UserForgetPwdActivity.class.getSimpleName();
	
	private TextView mGobackLoginBtn;
	private Button mGotoResetPwdBtn,mGotoFindEmailBtn;
	
	private ProcessHandler mHandler;
	private CloudServiceManager mCloudServiceManager;

	
	/**gotologin text */
	private SpannableString getClickText() {
		// The span covers the first clickCount characters of the full note, where clickCount is
		// the length of a separate clickable-phrase string, so that phrase must be the note's
		// prefix; with an 8-character phrase, characters 0 to 7 are clickable.
		CharSequence tmpCharSequence = this.getText(R.string.findpwd_gotoginnote);
		int clickCount=this.getText(R.string.findpwd_canclick_gotoginnote).length();
		SpannableString msp = new SpannableString(tmpCharSequence);
		msp.setSpan(new ClickableSpan() {
			public void onClick(View paramView) {
				gotoLogin();
			}
		}, 0, clickCount, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colors the same 0..clickCount range so the clickable prefix stands out from the rest of
		// the note.
		msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.button_background_color)), 0, clickCount,
		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return msp;
	}
	
	private void initAcitivityOrientation(){
		if(AppUtil.isTable){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	

	private void initManagers(){
		if(mCloudServiceManager==null){
			mCloudServiceManager=CloudServiceManager.getInstance(this);
		}
		// setHandler runs even when the manager already existed, so cloud replies go to this
		// activity's handler; mHandler must already be set, which onCreate ensures.
		mCloudServiceManager.setHandler(mHandler);			
	}
	
	private void initView(){
	
		mGotoResetPwdBtn=(Button) findViewById(R.id.forgetpwd_goto_resetpwd);//goto reset pwd acti
		mGotoResetPwdBtn.setOnClickListener(forgetPwdAllBtnListener);

		mGotoFindEmailBtn=(Button) findViewById(R.id.forgetpwd_goto_findemail);//goto find email acti
		mGotoFindEmailBtn.setOnClickListener(forgetPwdAllBtnListener);
		
		mGobackLoginBtn=(TextView) findViewById(R.id.forgetpwd_goback_login);
		mGobackLoginBtn.setText(getClickText());
		// Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
		// transparent highlight on the next line hides the press color.
		mGobackLoginBtn.setMovementMethod(LinkMovementMethod.getInstance());
	    mGobackLoginBtn.setHighlightColor(getResources().getColor(R.color.transparent));
		
	}
	
	public void gotoLogin(){
		Intent intent=new Intent();
		intent.setClass(UserForgetPwdActivity.this, UserLoginActivity.class);
		startActivity(intent);	
		// Finishing here keeps this screen off the back stack once login is reopened.
		finish();
	}
	
	@Override
	public void onBackPressed() {
		gotoLogin();
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_forgetpassword);
		
		mHandler=new ProcessHandler(this);
		
		initAcitivityOrientation();
		initManagers();
		initView();

	}
	
	@Override
	protected void onDestroy() {
		// The activity is added to the application's list in onResume and removed in onDestroy, so
		// it stays listed from first resume until destroyed.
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
	

	View.OnClickListener forgetPwdAllBtnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.forgetpwd_goto_resetpwd:
				intent.setClass(UserForgetPwdActivity.this, UserResetPwdActivity.class);
				break;
			case R.id.forgetpwd_goto_findemail:
				intent.setClass(UserForgetPwdActivity.this, UserFindEmailActivity.class);
				break;
			case R.id.forgetpwd_goback_login:
				intent.setClass(UserForgetPwdActivity.this, UserLoginActivity.class);
				break;

			default:
				break;
			}
			// Unlike gotoLogin, this does not finish, so returning from the next screen lands here
			// again.
			startActivity(intent);
		}
	};

	/**
	 * ProcessHandler
	 * <br>
	 * Handles messages from the cloud service
	 */
	static class ProcessHandler extends Handler{
		/**
		 * A weak reference lets the activity be collected while messages are still queued; once it
		 * is gone, get returns null and the message is dropped.
		 */
		WeakReference<UserForgetPwdActivity> mWeakReference;
		
		public ProcessHandler(UserForgetPwdActivity onterface){
			mWeakReference=new WeakReference<UserForgetPwdActivity>(onterface);
		}
		
		@Override
		public void handleMessage(Message msg) {
			UserForgetPwdActivity activity=mWeakReference.get();
			if(activity==null){
				return;
			}
			switch (msg.what) {
			case 10005:
				activity.showToast(msg.arg1);
				break;
			
			default:
				break;
			}
			
		}
	} 

}
