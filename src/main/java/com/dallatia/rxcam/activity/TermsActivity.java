/*
 * Shows the terms of use in a WebView, choosing the page from the device locale, and waits for an
 * answer. Accepting stores isFirstIn=false in the "first_in" preferences, which StartupActivity
 * also reads, and posts message 100 so ProcessHandler opens MainActivity. Rejecting finishes the
 * screen and, unless the library is already torn down, posts 2000, whose handler runs destoryInit
 * and ends the process. When there is no network at start, or loading fails, only the refresh
 * button is shown, and tapping it reloads. The WebViewClient shows a progress dialog while a page
 * loads.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.gc.materialdesign.views.ButtonIconText;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.customwidget.ProgressDialog;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.lang.ref.WeakReference;

public class TermsActivity extends AppBaseActivity {

    private WebView mTermsDescView = null;
    private ButtonIconText mAcceptBtn;
    private ButtonIconText mRejectBtn;
    private ImageView mRefreshBtn;
    private Handler mHandler = null;
    private String url;
    ProgressDialog dialog;
    /**
     * Set to true when refresh is tapped, and cleared when the page finishes or fails.
     */
    private boolean isClickFresh = false;
    private static final String TAG = TermsActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.terms);

        mHandler = new ProcessHandler(this);
        mTermsDescView = (WebView) findViewById(R.id.termssrc);
        dialog = new com.dallatia.rxcam.customwidget.ProgressDialog(this);
        initView();

        // With no network at start, nothing is loaded and the refresh button is the only way to
        // load the page.
        if (!isNetworkConnected(this)) {
            mRefreshBtn.setVisibility(View.VISIBLE);
        } else {
            loadUrl();
        }
    }

    View.OnClickListener termsBtnOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // commit writes synchronously, so the flag is stored before the handler navigates.
                case R.id.bt_accept_terms: {
                    // 保存没有第一次判断标志位false
                    SharedPreferences sp = getSharedPreferences(
                            "first_in", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("isFirstIn", false);
                    editor.commit();

                    // 标志跳转到APP主页面
                    if (mHandler != null)
                        mHandler.sendEmptyMessage(100);
                }
                break;
                case R.id.bt_reject_terms: {
                    exitApp();
                }
                break;
                case R.id.refresh_webview: {
                    loadUrl();
                    mRefreshBtn.setVisibility(View.GONE);
                    isClickFresh = true;
                }
                break;
            }
        }
    };

    /**
     * Calls super.onBackPressed, which skips this class's override, so rejecting finishes the
     * activity instead of opening ItemActivity. Teardown is then queued as message 2000, and only
     * when Intents.isDeInitLib is still false.
     */
    private void exitApp() {
        super.onBackPressed();
        if (!Intents.isDeInitLib) {
            mHandler.sendEmptyMessage(2000);
        }
    }

    /**
     * Shuts down P2P, the database helper and all devices, and deletes every stored device. It
     * then resets both library flags, so StartupActivity initialises again on the next launch,
     * before System.exit ends the process.
     */
    public void destoryInit() {
        SCDevice.getInstance().deInitP2P();
        DBhelper.getInstance(this).destroy();
        SCDevice.getInstance().destroyAll();
        DevicesManager.getInstance(this).deleteAllDevices();
        Intents.isDeInitLib = true;
        Intents.isInitLib = false;
        onStop();
        onDestroy();
        System.exit(0);
    }

    /**
     * Uses a WeakReference like StartupActivity's handler. Message 100 opens MainActivity and
     * finishes; message 2000 tears down and exits.
     */
    static class ProcessHandler extends Handler {

        WeakReference<TermsActivity> mWeakReference;

        public ProcessHandler(TermsActivity mActivity) {
            mWeakReference = new WeakReference<TermsActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            TermsActivity mTermsActivity = mWeakReference.get();
            if (mTermsActivity == null) {
                return;
            }

            switch (msg.what) {
                case 100:
                    Intent intent = new Intent();
                    intent.setClass(mTermsActivity, MainActivity.class);
                    mTermsActivity.startActivity(intent);
                    mTermsActivity.finish();
                    break;
                case 2000:
                    mTermsActivity.destoryInit();
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public void onResume() {
        // Registers with the application's activity list on every resume; onDestroy removes it.
        application.addActivity(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        application.removeActivity(this);
        super.onDestroy();
    }

    public void initView() {
        mAcceptBtn = (ButtonIconText) findViewById(R.id.bt_accept_terms);
        mAcceptBtn.setBackgroundResource(R.drawable.background_button_terms_text);
        mAcceptBtn.getTextView().setTextColor(Color.WHITE);
        mAcceptBtn.setOnClickListener(termsBtnOnClickListener);
        mRejectBtn = (ButtonIconText) findViewById(R.id.bt_reject_terms);
        mRejectBtn.setBackgroundResource(R.drawable.background_button_terms_text);
        mRejectBtn.getTextView().setTextColor(Color.WHITE);
        mRejectBtn.setOnClickListener(termsBtnOnClickListener);
        mRefreshBtn = (ImageView) findViewById(R.id.refresh_webview);
        mRefreshBtn.setOnClickListener(termsBtnOnClickListener);

        // English is the default. Only exact tags such as "de-DE" select another page, so "en-US"
        // or "de-AT" keep the English one.
        url = "http://terms.vendor.example/conditions_en_EN.html";
        String language = AppUtil.getLocaleLanguage();
        if (language.equals("de-DE"))
            url = "http://terms.vendor.example/conditions_de_DE.html";
        else if (language.equals("es-ES"))
            url = "http://terms.vendor.example/conditions_sp_SP.html";
        else if (language.equals("fr-FR"))
            url = "http://terms.vendor.example/conditions_fr_FR.html";
        else if (language.equals("it-IT"))
            url = "http://terms.vendor.example/conditions_it_IT.html";
        else if (language.equals("nl-NL"))
            url = "http://terms.vendor.example/conditions_nl_NL.html";
        else if (language.equals("pt-PT"))
            url = " http://terms.vendor.example/conditions_pt_PT.html";

        // A page start shows the progress dialog. Finishing hides the dialog and reveals the
        // WebView, and an error hides the dialog and shows the refresh button.
        mTermsDescView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mTermsDescView.setVisibility(View.VISIBLE);

                isClickFresh = false;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                mRefreshBtn.setVisibility(View.VISIBLE);
                isClickFresh = false;
            }

            // Loads every followed link in this same WebView; returning true tells the WebView the
            // load has been handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mTermsDescView.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * whether that network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public void loadUrl() {
        if (mTermsDescView != null)
            mTermsDescView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Back opens ItemActivity and finishes, rather than returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClass(this, ItemActivity.class);
        startActivity(intent);
        finish();
    }
}
