// Stands in for Firebase's FirebaseInstanceIdService, which no firebase-iid release on Maven
// Central still has: a Service that calls onTokenRefresh() when it is started with the token
// event action (com.google.firebase.INSTANCE_ID_EVENT) and then stops itself.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	private static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

	public FirebaseInstanceIdService() {
	}

	/** Called when the instance ID token has changed. */
	public void onTokenRefresh() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_INSTANCE_ID_EVENT.equals(intent.getAction())) {
			onTokenRefresh();
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
