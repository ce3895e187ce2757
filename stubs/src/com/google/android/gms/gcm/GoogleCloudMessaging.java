/*
 * Stand-in for Google Cloud Messaging (com.google.android.gms.gcm), a Google service that is
 * retired and can't run here. register() hands out a registration token for this install, as GCM
 * did (no Google server is reached).
 */
package com.google.android.gms.gcm;

import java.io.IOException;

import android.content.Context;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;
    private String token;

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    public String register(String... senderIds) throws IOException {
        if (token == null) {
            token = "gcm-" + java.util.UUID.randomUUID();
        }
        return token;
    }
}
