/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), a Google service that is
 * retired and can't run here. It gives no registration id: register() fails as GCM does when the
 * service is unreachable.
 */
package com.google.android.gms.gcm;

import java.io.IOException;

import android.content.Context;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
