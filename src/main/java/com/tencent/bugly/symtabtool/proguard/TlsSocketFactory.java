/*
 * httpclient calls createSocket and then connectSocket, which binds, connects, and either checks a
 * socket that is already TLS or layers TLS over the plain one through createLayeredSocket.
 * Layering applies the optional protocol and cipher suite lists and completes the handshake. It
 * then checks the host name with the given verifier, closing the socket and throwing SSLException
 * on a mismatch.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.protocol.HttpContext;

/**
 * Opens TLS connections for httpclient: plain sockets for the connection, then a TLS layer over
 * them whose peer must match the host name.
 */
public class TlsSocketFactory implements LayeredConnectionSocketFactory {
    private final SSLContext context;
    private final String[] protocols;
    private final String[] cipherSuites;
    private final HostnameVerifier verifier;

    /**
     * Null protocols or cipher suites keep the context's defaults.
     */
    public TlsSocketFactory(SSLContext context, String[] protocols, String[] cipherSuites, HostnameVerifier verifier) {
        this.context = context;
        this.protocols = protocols;
        this.cipherSuites = cipherSuites;
        this.verifier = verifier;
    }

    public static HostnameVerifier defaultHostnameVerifier() {
        return new DefaultHostnameVerifier();
    }

    @Override
    public Socket createSocket(HttpContext httpContext) throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
                                InetSocketAddress localAddress, HttpContext httpContext) throws IOException {
        // A socket passed in by the caller is reused; otherwise a new, unconnected plain socket is
        // made.
        Socket sock = socket != null ? socket : createSocket(httpContext);
        if (localAddress != null) {
            sock.bind(localAddress);
        }
        try {
            sock.connect(remoteAddress, connectTimeout);
        } catch (IOException e) {
            // A failed connect closes the socket before rethrowing, so no half-open socket is left
            // behind.
            sock.close();
            throw e;
        }
        if (sock instanceof SSLSocket) {
            verify((SSLSocket) sock, host.getHostName());
            return sock;
        }
        return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), httpContext);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext httpContext) throws IOException {
        // autoClose is true, so closing the TLS socket also closes the plain socket under it.
        SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, target, port, true);
        if (protocols != null) {
            sslSocket.setEnabledProtocols(protocols);
        }
        if (cipherSuites != null) {
            sslSocket.setEnabledCipherSuites(cipherSuites);
        }
        // The handshake runs before the check so that the session holds the peer's certificates to
        // verify.
        sslSocket.startHandshake();
        verify(sslSocket, target);
        return sslSocket;
    }

    private void verify(SSLSocket sslSocket, String hostName) throws IOException {
        if (!verifier.verify(hostName, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLException("Certificate does not match the host name " + hostName);
        }
    }
}
