/*
 * Sends a PostRequest through the wrapped httpclient and returns the response wrapped as a
 * ServerResponse. Connect timeouts and refused connections come out as this package's
 * ConnectionTimeoutException and HostConnectException, with the httpclient exception kept as the
 * cause. Every other IOException passes through unchanged.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * HTTP client that sends the upload requests; httpclient's CloseableHttpClient.
 */
public class UploadClient {
    private final CloseableHttpClient client;

    UploadClient(CloseableHttpClient client) {
        this.client = client;
    }

    public ServerResponse execute(PostRequest request, ConnectionContext context) throws IOException {
        try {
            return new ServerResponse(client.execute(request, context));
        } catch (ConnectTimeoutException e) {
            throw (ConnectionTimeoutException) new ConnectionTimeoutException(e.getMessage()).initCause(e);
        } catch (HttpHostConnectException e) {
            throw (HostConnectException) new HostConnectException(e.getMessage()).initCause(e);
        }
    }

    public void close() throws IOException {
        client.close();
    }
}
