/*
 * Collects an email, first name, last name and password, checks them on the UI thread, then posts
 * them as one JSON form field to a cloud registration endpoint from an AsyncTask. The HTTP client
 * uses a custom TLS socket factory whose trust manager accepts a server only when the platform
 * trust managers accept its chain and the leaf public key matches PUB_KEY. Results come back to
 * the UI thread as ProcessHandler messages: 100 opens MainActivity, 10005 shows a validation
 * toast, and 2000 tears down device and database state and exits the process. The mEmail,
 * mFirstName, mLastName and mPassword fields carry the checked input from the click handler to the
 * background request.
 */
package com.dallatia.rxcam.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.BottomLineEditText;
import com.dallatia.rxcam.customwidget.HeadLayout;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.util.AppUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

public class RegNewUserActivity extends AppBaseActivity {

	private static final String TAG = RegNewUserActivity.class.getSimpleName();

	/**
	 * Expected server key as a hex string, compared ignoring case with the hex form of the leaf
	 * certificate's encoded public key in checkServerTrusted.
	 */
	private static String PUB_KEY = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c30260e46f7cb561d9283cc1aba9c08e49d350f4de8d41e13e5f3d664375dd3fdef1999afb8d08036df394b62d9704b71b3aa6ea694ba26bd625900272a3b50e60d4d084c17e1d5c8831d0bf10875f69ca4fd6ffe9419462cbfe13628689c79605bd01fd7443499235ecfb78e6339e19ecd31b20af39c8c3963f83c0650e477d79213438cf5dc63521bed3036aa220e0c80c7df1f80e6a982ce072b6d79bf85e26d7667a0a7f76532cec2dc0353bb5af85bc690b14cace90be545b912b0668b9df01fa18cca8f06c4d426f7dd05553382f170b3d5d7e9bada2091c4e700db75bff6e672ba48f52f64ebbee0f4d018c2ca84e6e0b6eb227040d58959976c25e510203010001";
	private Button mRegButton;

	private BottomLineEditText mUserEmailEditText;
	private BottomLineEditText mUserFirstNameEditText;
	private BottomLineEditText mUserLastNameEditText;
	private BottomLineEditText mUserPasswordEditText;

	private String mEmail;
	private String mFirstName;
	private String mLastName;
	private String mPassword;

	private long waitTime = 3000;
	private long touchTime = 0;

	/**
	 * Holds the activity only through a weak reference, so pending messages do not keep a finished
	 * activity alive.
	 */
	private ProcessHandler mHandler;

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reg_user_layout);

		// The handler must exist before initView wires the button, because the click handler posts
		// every validation error to it.
		mHandler = new ProcessHandler(this);
		initHeadListener();
		initView();

	}

	@Override
	protected void onDestroy() {
		application.removeActivity(this);

		super.onDestroy();
	}



	@Override
	protected void onResume() {
		// Registered with the application on each resume and removed again in onDestroy.
		application.addActivity(this);
		initBroadcastReceiver();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs on the ConnServerTask worker thread, so it reports back only by posting to mHandler
	 * rather than touching views.
	 */
	private void connServerForResult() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// Loading with null stream and password yields an empty key store; the parent factory
			// needs one, but trust decisions are made by the trust manager inside
			// SSLSocketFactoryEx.
			trustStore.load(null, null);

			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			// Default charset for the protocol layer; the form body below is encoded as UTF-8 on
			// its own.
			HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
			HttpProtocolParams.setUseExpectContinue(params, true);
			// 超时设置
			ConnManagerParams.setTimeout(params, 10000);
			// 10秒  
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// https URLs go through the pinning factory on the standard port 443, plain http
			// through the default socket factory on 80.
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

			HttpClient httpClient = new DefaultHttpClient(connManager, params);

			// The endpoint can be replaced through the rxcam.cloud.register system property;
			// otherwise the built-in URL is used.
			HttpPost httpPost = new HttpPost(
					System.getProperty("rxcam.cloud.register", "https://uat-cs.cloudservice.example/rest/bean/Vendor/v1/CloudServices/createNewUser"));
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
			
			JSONObject jData;
            // Fields go under positional keys: arg1 email, arg2 first name, arg3 last name, arg4
            // password, and arg5 fixed at "C"; the whole object becomes a single form parameter
            // named jsonString.
            jData = new JSONObject();
            jData.put("arg1",mEmail);
            jData.put("arg2",mFirstName);
            jData.put("arg3",mLastName);
            jData.put("arg4",mPassword);
            jData.put("arg5","C");
            
            nameValuePairs.add(new BasicNameValuePair("jsonString", jData.toString()));  
			
			
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);

			StatusLine status = httpResponse.getStatusLine();
			// Only status 200 stores reg_status = 1 in the private "reg_status" preferences and
			// posts message 100; whether a body came back only changes the log line.
			if (status != null && status.getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity getResponseEntity = httpResponse.getEntity();
				if (getResponseEntity != null) {
					Log.i("http", "*****************send successful:has data***************");
				}
				else	{
					Log.i("http", "*****************send successful:no data***************");
				}

				//set reg status
				SharedPreferences sp = getSharedPreferences("reg_status", MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putInt("reg_status", 1);
				edit.commit();

				if (mHandler!=null) {
					mHandler.sendEmptyMessage(100);
				}
			}

			else {
				Log.i("http", "*****************send fail***************");
			}

		} catch (Exception e) {
			e.printStackTrace();
			
			if (mHandler!=null) {
				mHandler.sendEmptyMessage(100);
			}
		}

	}

	/**
	 * Static so it holds no implicit reference to the outer activity.
	 */
	static class ProcessHandler extends Handler {
		WeakReference<RegNewUserActivity> mWeakReference;

		public ProcessHandler(RegNewUserActivity activity) {
			mWeakReference = new WeakReference<RegNewUserActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Messages arriving after the activity has been collected are dropped.
			RegNewUserActivity activity = mWeakReference.get();
			if (activity == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				activity.gotoMainActivity();
				break;
			case 2000:
				activity.destoryInit();
				break;
			case 10005:
				// arg1 carries the string resource id chosen by the field checks in initView.
				activity.showToast(msg.arg1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shuts down the P2P layer, the database helper and all device objects, deletes every stored
	 * device, sets Intents.isDeInitLib, then ends the whole process with System.exit(0); nothing
	 * after it runs.
	 */
	private void destoryInit() {
		SCDevice.getInstance().deInitP2P();
		DBhelper.getInstance(RegNewUserActivity.this).destroy();
		SCDevice.getInstance().destroyAll();
		DevicesManager.getInstance(RegNewUserActivity.this)
				.deleteAllDevices();
		Intents.isDeInitLib = true;
		System.exit(0);
	}

	/**
	 * Finishing after the start removes the form from the back stack, so Back from the main screen
	 * does not return here.
	 */
	private void gotoMainActivity() {
		Intent docker = new Intent();
		docker.setClass(RegNewUserActivity.this, MainActivity.class);
		startActivity(docker);
		finish();
	}

	private void initHeadListener() {
		mHead = (HeadLayout) findViewById(R.id.reg_head);
		mHead.setTitle(0, R.string.user_register_title, 0, 0);
	}


	private void initView() {
		
		mUserEmailEditText = (BottomLineEditText) findViewById(R.id.user_email_text);
		mUserFirstNameEditText = (BottomLineEditText) findViewById(R.id.user_fname_text);
		mUserLastNameEditText = (BottomLineEditText) findViewById(R.id.user_lname_text);
		mUserPasswordEditText = (BottomLineEditText) findViewById(R.id.user_password_text);

		mRegButton = (Button) findViewById(R.id.user_register_btn);
		mRegButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Fields are trimmed and checked in turn; the first failure posts one 10005
				// message with its string id and returns, so a tap shows at most one error.
				// Example: a blank email and a blank password yield only user_email_not_null.
				mEmail = mUserEmailEditText.getText().toString().trim();
				if (("").equals(mEmail)) {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_email_not_null, 0));
					}
					return;
				}
				
				// A non-empty email must also pass AppUtil.isEmail before the name fields are
				// read.
				if (!AppUtil.isEmail(mEmail)) {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_email_incorrect, 0));
					}
					return;
				}
				
				mFirstName = mUserFirstNameEditText.getText().toString().trim();
				if (("").equals(mFirstName)) {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_fname_not_null, 0));
					}
					return;
				}
				
				mLastName = mUserLastNameEditText.getText().toString().trim();
				if (("").equals(mLastName)) {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_lname_not_null, 0));
					}
					return;
				}
				
				mPassword = mUserPasswordEditText.getText().toString().trim();
				if (("").equals(mPassword)) {
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(10005, R.string.user_password_not_null, 0));
					}
					return;
				}
				
				// The request runs in the background. The registration status is saved and the
				// main screen opened only once the server accepts it.
				new ConnServerTask().execute();
			}
		});
	}

	/**
	 * The generic types carry nothing: doInBackground ignores its params and returns null, and
	 * there is no onPostExecute, so every outcome reaches the UI through mHandler.
	 */
	private class ConnServerTask extends
			AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {

			connServerForResult();

			return null;
		}

	}

	/**
	 * Subclass of the Apache factory whose sockets come from its own TLS context, initialised with
	 * the single pinning trust manager below rather than the truststore given to super.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			// Server checks run in order: a null or empty chain throws IllegalArgumentException,
			// an authType other than ECDHE_RSA (ignoring case) is rejected, each platform trust
			// manager must then accept the chain with any failure rewrapped as
			// CertificateException, and finally the leaf key is pinned.
			TrustManager tm = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					if (chain == null)
					{
						throw new IllegalArgumentException(
								"checkServerTrusted: X509Certificate array is null");
					}
					if(chain.length <=0)
					{
						throw new IllegalArgumentException(
							"checkServerTrusted: X509Certificate is empty");
					}
					if (!(null != authType && authType.equalsIgnoreCase("ECDHE_RSA")))
					{
						throw new CertificateException(
								"checkServerTrusted: AuthType is not RSA");
					}
					try
					{
						TrustManagerFactory tmf = TrustManagerFactory
								.getInstance("X509");
						// A null KeyStore makes the factory use the system's default trusted
						// certificates.
						tmf.init((KeyStore) null);
						TrustManager[] trustManagers = tmf.getTrustManagers();
						for (TrustManager trustManager : trustManagers)
						{
							((X509TrustManager) trustManager)
									.checkServerTrusted(chain, authType);
						}
					}
					catch (Exception e)
					{
						throw new CertificateException(e.toString());
					}
				    // pin the server's public key
				    RSAPublicKey pubkeyRSA = (RSAPublicKey) chain[0].getPublicKey();  
				    // Treats the key's full encoded bytes as one unsigned number in hex; encoding
				    // bytes starting 0x30 0x82 become "3082...", matching how PUB_KEY is written.
				    String readPublicKey = (new BigInteger(1, pubkeyRSA.getEncoded())).toString(16);  
				    if(!PUB_KEY.equalsIgnoreCase(readPublicKey))
				    { 
				      throw new CertificateException("checkServerTrusted: Expected public key: " + PUB_KEY + ", got public key:" + readPublicKey);  
					} 
				}

				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}
			};

			// Null key managers and null random source use the defaults; only tm decides which
			// servers are trusted.
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			// Wraps the given socket in TLS from sslContext, then checks the host name against the
			// certificate with the verifier set in connServerForResult; a mismatch throws before
			// the socket is returned.
			Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Unconnected socket from the same pinned context, for the connection manager to
			// connect itself.
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
