/*
 * Entry screen offering login or registration: each button opens its activity and this one then
 * finishes. Tablets are forced to landscape before the views are set up. ProcessHandler reacts to
 * message 2000 by releasing the P2P layer, database helper and device state and then exiting the
 * process.
 */
package com.dallatia.rxcam.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

/**
 * 用户账户管理页面
 */
public class UserAccountManagerActivity extends AppBaseActivity {

	private static final String TAG = UserAccountManagerActivity.class.getSimpleName();
	private Button gotoLoginButton;
	private Button gotoRegisterButton;
	private ProcessHandler mHandler;

	/**
	 * Shared by both buttons; the clicked view's id picks the target activity, and this activity
	 * finishes right after starting it.
	 */
	OnClickListener userAccountAllBtnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.usermanager_goto_login:
				intent.setClass(UserAccountManagerActivity.this,
						UserLoginActivity.class);
				break;
			case R.id.usermanager_goto_register:
				intent.setClass(UserAccountManagerActivity.this,
						UserRegisterActivity.class);
				break;
			}
			startActivity(intent);
			UserAccountManagerActivity.this.finish();
		}
	};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_manager);
        initAcitivityOrientation();//初始化android系统设备,不同尺寸的不同默认方向
		initView();
		// The handler holds the activity weakly, so messages arriving after it is destroyed are
		// ignored.
		mHandler = new ProcessHandler(this);
	}

	@SuppressLint("HandlerLeak")
	static class ProcessHandler extends Handler {
		WeakReference<UserAccountManagerActivity> mWeakReference;

		public ProcessHandler(UserAccountManagerActivity activity) {
			mWeakReference = new WeakReference<UserAccountManagerActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UserAccountManagerActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				// Message 2000 triggers full application shutdown via destoryInit.
				case 2000: { // APP退出
					activity.destoryInit();
					break;
				}
			}

		}
	}

	/**
	 * APP退出时,释放资源
	 */
	private void destoryInit() {
		// P2P is deinitialised, then the database helper and all SCDevice state are released,
		// stored devices are cleared and the deinit flag is set. System.exit(0) ends the process,
		// so nothing after it runs and onDestroy is not reached.
		SCDevice.getInstance().deInitP2P();
		DBhelper.getInstance(UserAccountManagerActivity.this).destroy();
		SCDevice.getInstance().destroyAll();

		// 清除所有设备
		DevicesManager.getInstance(UserAccountManagerActivity.this).deleteAllDevices();

		// 反初始化中清除
		Intents.isDeInitLib = true;
		System.exit(0);
	}

	private long waitTime = 3000;
	private long touchTime = 0;
	@Override
	public void onBackPressed() {
		// Back only finishes this screen, with no confirmation step.
		this.finish();
	}

	@Override
	public void onResume() {
		application.addActivity(this);
        super.onResume();
	}

	@Override
	public void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    /** 根据设备尺寸,初始化设备的屏幕方向 */
    private void initAcitivityOrientation() {
        // isTable true forces landscape; otherwise the orientation is left unchanged.
        if (AppUtil.isTable) {
            //平板,横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

	/**
	 * 初始化界面
	 */
	public void initView() {
		// Only these two buttons are wired to the shared listener, so its switch sees just their
		// ids.
		gotoLoginButton = (Button) findViewById(R.id.usermanager_goto_login);
		gotoLoginButton.setOnClickListener(userAccountAllBtnClickListener);

		gotoRegisterButton = (Button) findViewById(R.id.usermanager_goto_register);
		gotoRegisterButton.setOnClickListener(userAccountAllBtnClickListener);
	}
}
