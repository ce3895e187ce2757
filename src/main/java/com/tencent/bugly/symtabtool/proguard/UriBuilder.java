package com.tencent.bugly.symtabtool.proguard;

import java.net.URI;

import org.apache.http.client.utils.URIBuilder;

/**
 * Builds a URI from its parts, starting from an existing URI; httpclient's URIBuilder.
 */
public class UriBuilder extends URIBuilder {
    public UriBuilder(URI uri) {
        super(uri);
    }
}
