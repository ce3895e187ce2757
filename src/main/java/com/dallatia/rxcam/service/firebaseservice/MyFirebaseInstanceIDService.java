/*
 * Reacts to a refreshed Firebase instance ID token by reading the new token, logging it and asking
 * GCMPushUtil to re-sync the device's push registration. The token is only logged, because the
 * sync call takes no arguments.
 */
package com.dallatia.rxcam.service.firebaseservice;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.dallatia.rxcam.util.GCMPushUtil;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    GCMPushUtil mGcmPushUtil;

    /**
     * The token comes from FirebaseInstanceId at call time rather than from a parameter.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Re-syncs the push device registration after the token changed.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        Log.e(TAG, "=========>> token:  " + token);
        // GCMPushUtil is created on the first refresh and then reused for later refreshes handled
        // by this service instance.
        if (mGcmPushUtil == null) {
            mGcmPushUtil = new GCMPushUtil(this);
        }
        mGcmPushUtil.syncVVPushDev();
    }
}
