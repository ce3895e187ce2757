/*
 * Shows the terms of use from an HTML file bundled in the app's assets inside a WebView, with a
 * back button that behaves like the system back key. In onCreate, initView must run before loadUrl
 * because initView is what sets url.
 */
package com.dallatia.rxcam.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.util.AppUtil;

public class UserTermsActivity extends AppBaseActivity {
	private static final String TAG = UserTermsActivity.class.getSimpleName();

	/**
	 * Null until found in onCreate; loadUrl skips loading while it is null.
	 */
	private WebView mTermsContentWb = null;

	private String url;

	private Button mBackBtn;

	View.OnClickListener backBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delegates to onBackPressed, which only calls the default and so finishes this
			// screen.
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_terms);

		mTermsContentWb = (WebView) findViewById(R.id.userterms_content_wb);

		initAcitivityOrientation();
		initView();
		loadUrl();
	}

	@Override
	public void onDestroy() {
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		application.addActivity(this);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initAcitivityOrientation() {
		if (AppUtil.isTable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void initView() {
		mBackBtn = (Button) findViewById(R.id.userterms_back_btn);
		mBackBtn.setOnClickListener(backBtnListener);

		url = "file:///android_asset/TermsOfUse.htm";
	}

	public void loadUrl() {
		if (mTermsContentWb != null) {
			mTermsContentWb.loadUrl(url);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
