/*
 * Shows the app's privacy policy in a WebView. The page address is chosen from the app_name string
 * resource and, for some names, from the locale language. isNetworkAvailable sets the cache mode
 * before loading: normal loading when connected, cached content only when offline. Links followed
 * inside the page stay in the same WebView. The header's back button finishes the activity, and
 * onResume and onDestroy add and remove it from the application's activity list.
 */
package com.dallatia.rxcam.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.util.AppUtil;

public class PrivacyPolicyActivity extends AppBaseActivity {

	private final static String TAG = PrivacyPolicyActivity.class
			.getSimpleName();

	private String url;
	private WebView privacypolicyDescView = null;
	private String APP_NAME;

	/**
	 * Returns true only when an active network exists and reports both isConnected and the
	 * CONNECTED state. A missing ConnectivityManager or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; the platform rejects it once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privacypolicy);

		mHead = (HeadLayout) findViewById(R.id.PrivacyPolicy_head);
		mHead.setTitle(R.string.undo,
				R.string.help_privacypolicy_title, 0, 0);
		mHead.mUndoBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		APP_NAME = getResources().getString(R.string.app_name);

		privacypolicyDescView = (WebView) findViewById(R.id.PrivacyPolicydesc);
		// Offline, LOAD_CACHE_ONLY can show only a page cached on an earlier visit.
		if (isNetworkAvailable(this.getApplicationContext()))
			privacypolicyDescView.getSettings().setCacheMode(
					WebSettings.LOAD_DEFAULT);
		else
			privacypolicyDescView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ONLY);

		// Names are compared without regard to case. Most matched names map to a fixed page. A few
		// pick a localized page by comparing AppUtil.getLocaleLanguage() with a full tag such as
		// "it-IT", which must match exactly.
		if (APP_NAME.equalsIgnoreCase("VT Live Plus"))
			url = "http://policy.example/VTLive/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("United Security"))
			url = "http://policy.example/UnitedSecurity/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("CI-X100 Series"))
			url = "http://policy.example/CI-X100Series/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("SatvisionMobile PRO"))
			url = "http://policy.example/SatvisionMobilePRO/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("HomeSafe View"))
			url = "http://policy.example/HomeSafeView/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("QR iTEX"))
			url = "http://policy.example/QRiTEX/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("XIQ Mobile CMS"))
			url = "http://policy.example/XIQMobileCMS/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("ECD MOBILE"))
			url = "http://www.client-portal.example/portal-do-cliente/";
		else if (APP_NAME.equalsIgnoreCase("CDMS Mobile")) {
			if (AppUtil.getLocaleLanguage().equals("ko-KR"))
				url = "http://www.membership-site.example/membership/privacy_policy_KO.htm";
			else
				url = "http://www.membership-site.example/membership/privacy_policy_EN.htm";
		} else if (APP_NAME.equalsIgnoreCase("Dieffe Video")) {
			if (AppUtil.getLocaleLanguage().equals("it-IT"))
				url = "http://policy.example/DieffeVideo/IT/privacy_policy.html";
			else
				url = "http://policy.example/DieffeVideo/EN/privacy_policy.html";
		} else if (APP_NAME.equalsIgnoreCase("Redline CLOUD")) {
			if (AppUtil.getLocaleLanguage().equals("ru-RU"))
				url = "http://policy.example/RedlineCLOUD/RU/privacy_policy.html";
			else
				url = "http://policy.example/RedlineCLOUD/EN/privacy_policy.html";
		} else if (APP_NAME.equalsIgnoreCase("Bticino CCTV")) {
			// The language is read once and compared with several tags; any tag not listed gets
			// the English page.
			String localeLanguage = AppUtil.getLocaleLanguage();
			if (localeLanguage.equals("it-IT"))
				url = "http://cctv.example/privacy_it_IT.html";
			else if (localeLanguage.equals("fr-FR"))
				url = "http://cctv.example/privacy_fr_FR.html";
			else if (localeLanguage.equals("de-DE"))
				url = "http://cctv.example/privacy_de_DE.html";
			else if (localeLanguage.equals("es-ES"))
				url = "http://cctv.example/privacy_es_ES.html";
			else if (localeLanguage.equals("pt-PT"))
				url = "http://cctv.example/privacy_pt_PT.html";
			else if (localeLanguage.equals("nl-NL"))
				url = "http://cctv.example/privacy_nl_NL.html";
			else
				url = "http://cctv.example/privacy_en_EN.html";
		} else if (APP_NAME.equalsIgnoreCase("Q SEE"))
			url = "http://policy.example/QSEE/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("Aventura Vantage Raptor Series"))
			url = "http://policy.example/AventuraVantageRaptorSeries/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("Impulse P2P Cam"))
			url = "http://policy.example/ImpulseP2PCam/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("Lux Pro View"))
			url = "http://policy.example/LUXproViewer/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("Nivian Connect"))
			url = "http://policy.example/NivianConnect/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("WTW VIEWER9"))
			url = "http://policy.example/WTWVIEWER9/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("OPTIVA Mobile Viewer 2"))
			url = "http://policy.example/OPTIVAMobileViewer2/EN/privacy_policy.html";
		else if (APP_NAME.equalsIgnoreCase("Livezon view"))
			url = "http://policy.example/LivezonView/EN/privacy_policy.html";
		else
			url = "http://policy.example/" + APP_NAME + "/EN/privacy_policy.html";

		privacypolicyDescView.loadUrl(url);
		privacypolicyDescView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loading the link in this view keeps navigation inside the activity
		// instead of handing the link to another app.
		privacypolicyDescView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onResume, so the application's list drops this activity once
		// it is destroyed.
		application.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, together with initBroadcastReceiver, which this class inherits
		// from its base class.
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

}
