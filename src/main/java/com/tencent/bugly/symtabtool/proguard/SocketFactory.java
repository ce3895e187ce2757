/*
 * A contract for making a socket and connecting it to a host within a timeout, optionally from a
 * local address, with a connection context.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Creates sockets and connects them to a host.
 */
public interface SocketFactory {
    Socket createSocket() throws IOException;

    Socket connectSocket(int timeout, Socket sock, ConnectionParams host, InetSocketAddress remoteAddress,
                         InetSocketAddress localAddress, ConnectionContext context) throws IOException;
}
