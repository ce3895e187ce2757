package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 创建并连接普通套接字
 *
 */
public final class PlainSocketFactory2 implements SocketFactory
{

    /**
     * 获取唯一实例
     *
     * @return 唯一实例
     */
    public static PlainSocketFactory2 getInstance()
    {
        return instance;
    }

    /**
     * @see #getInstance
     */
    private static PlainSocketFactory2 instance = new PlainSocketFactory2();

    /**
     * @see SocketFactory#createSocket
     */
    @Override
    public final Socket createSocket() throws IOException
    {
        return new Socket();
    }

    /**
     * @see SocketFactory#connectSocket
     */
    @Override
    public final Socket connectSocket(int timeout, Socket sock, ConnectionParams host, InetSocketAddress remoteAddress, InetSocketAddress localAddress, ConnectionContext context) throws IOException
    {
        Socket targetSock = sock;

        if (targetSock == null)
        {
            targetSock = new Socket();
        }

        // Bind socket if needed.
        if (localAddress != null)
        {
            targetSock.bind(localAddress);

        }

        // Connect with the given timeout
        try
        {
            targetSock.connect(remoteAddress, timeout);

        } catch (IOException eex)
        {
            // If there is an exception, close the Socket
            try
            {
                targetSock.close();
            } catch (IOException ignored)
            {
                // Ignore exception from close. We want to rethrow the
                // original.
            }

            throw eex;
        }

        return targetSock;
    }
}
