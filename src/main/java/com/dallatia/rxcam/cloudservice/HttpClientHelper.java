/*
 * Makes a new DefaultHttpClient on every call to getHttpClient, so each caller gets its own
 * connection manager and pool. The parameters are filled in first and passed to both the
 * connection manager and the client, so the timeouts hold at both levels.
 */
package com.dallatia.rxcam.cloudservice;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds the HttpClient of the cloud service: HTTP/1.1, a thread-safe connection manager shared by
 * the requests, and 10 second timeouts for the connection pool, connecting and reading.
 */
public class HttpClientHelper {

    /**
     * Milliseconds; used for the wait for a pooled connection, for connecting and for socket
     * reads.
     */
    private static final int TIMEOUT = 10000;

    public HttpClient getHttpClient() {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Charset for request content whose type names none.
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        ConnManagerParams.setTimeout(params, TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Only http and https are registered, so the connection manager has no scheme to connect
        // with for any other.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
        return new DefaultHttpClient(connManager, params);
    }
}
