/*
 * Each create call starts a fresh httpclient builder. setSslSocketFactory installs the TLS factory
 * that httpclient uses for https connections, and build returns an UploadClient around the built
 * client.
 */
package com.tencent.bugly.symtabtool.proguard;

import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Builds an UploadClient; httpclient's HttpClientBuilder.
 */
public class UploadClientBuilder {
    private final HttpClientBuilder builder = HttpClientBuilder.create();

    public static UploadClientBuilder create() {
        return new UploadClientBuilder();
    }

    public UploadClientBuilder setSslSocketFactory(TlsSocketFactory factory) {
        builder.setSSLSocketFactory(factory);
        return this;
    }

    public UploadClient build() {
        return new UploadClient(builder.build());
    }
}
