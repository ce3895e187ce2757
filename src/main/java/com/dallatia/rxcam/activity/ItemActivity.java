/*
 * Presents a first-run terms screen with accept and reject buttons and a link to the full terms.
 * Accepting records isFirstIn=false in the "first_in" preferences and posts message 100, whose
 * handler opens MainActivity and finishes this screen. Rejecting, or pressing back twice within
 * waitTime, runs exitApp. exitApp posts message 2000 unless the library is already de-initialised,
 * and the handler then tears down devices and the process in destoryInit.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

public class ItemActivity extends AppBaseActivity {

	private static final String TAG = ItemActivity.class.getSimpleName();

	private ProgressDialog mProgressDialog;
	private TextView link_message,dialog_message;
	private ButtonIconText buttonAccept, buttonReject;
	private Handler mHandler = null;

	private void exitApp() {
		// Calling the base back behaviour rather than this class's override skips the double-press
		// check.
		super.onBackPressed();
		if(!Intents.isDeInitLib){
			mHandler.sendEmptyMessage(2000);
		}
	}

	View.OnClickListener itemActivityOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The link opens TermsActivity and finishes this screen.
			if(v.getId() == R.id.link_message){
				Intent intent = new Intent();
				intent.setClass(ItemActivity.this, TermsActivity.class);
				startActivity(intent);
				finish();
			} else if (v.getId() == R.id.bt_accept){
				SharedPreferences.Editor editor = getSharedPreferences("first_in", MODE_PRIVATE).edit();
				editor.putBoolean("isFirstIn", false);
				// commit writes synchronously, so the flag is stored before message 100 starts
				// MainActivity.
				editor.commit();
				if(mHandler != null){
					mHandler.sendEmptyMessage(100);
				}
			}else if (v.getId() == R.id.bt_reject){
				exitApp();
			}
		}
	};

	private void initView(){
		mProgressDialog = new ProgressDialog(this);
		dialog_message = (TextView)findViewById(R.id.dialog_message);
		link_message = (TextView)findViewById(R.id.link_message);
		link_message.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		link_message.setMovementMethod(LinkMovementMethod.getInstance());	
		link_message.setOnClickListener(itemActivityOnClickListener);

		buttonAccept = (ButtonIconText) findViewById(R.id.bt_accept);
		buttonAccept.setOnClickListener(itemActivityOnClickListener);
		buttonReject = (ButtonIconText) findViewById(R.id.bt_reject);
		buttonReject.setOnClickListener(itemActivityOnClickListener);

		if (AppUtil.isTable){
			buttonAccept.getTextView().setTextSize(25);
			buttonReject.getTextView().setTextSize(25);
		}
	}

	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// touchTime starts at 0, so the first press always shows the toast. For example, presses
		// at 10000 ms and 11500 ms differ by 1500, under the 3000 ms waitTime, so the second press
		// exits; a second press at 14000 ms would instead show the toast again and restart the
		// window.
		if((currentTime-touchTime)>=waitTime) {
			showToast(R.string.press_twotime_quit);
			touchTime = currentTime;
		}else{
			exitApp();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.itemdialog);
		AppUtil.initTableValue(this);
		if(AppUtil.isTable){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		mHandler = new ProcessHandler(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Shuts down the P2P layer, the database helper and every SCDevice, and deletes all stored
	 * devices. It then sets the init flags so that exitApp will not post another teardown, and
	 * ends the process with System.exit.
	 */
	public void destoryInit() {
		SCDevice.getInstance().deInitP2P();
		DBhelper.getInstance(this).destroy();
		SCDevice.getInstance();
		SCDevice.destroyAll();
		DevicesManager.getInstance(this).deleteAllDevices();
		Intents.isDeInitLib = true;
		Intents.isInitLib = false;
		onStop();
		onDestroy();
		System.exit(0);
	}
	
	/**
	 * Holds the activity weakly, so a message that arrives after the activity is collected is
	 * dropped instead of keeping the activity alive.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<ItemActivity> mWeakReference;
		public ProcessHandler(ItemActivity activity) {
			mWeakReference = new WeakReference<ItemActivity>(activity);
		}
		public void handleMessage(Message msg) {
			ItemActivity activity = mWeakReference.get();
			if (activity != null) {
				switch (msg.what) {
				case 100:
					Intent intent = new Intent();
					intent.setClass(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
					break;
				case 2000:
					activity.destoryInit();
					break;
				}
			}
		}
	}

	private long waitTime = 3000;
	private long touchTime = 0;
}
