package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 可分层的Socket工厂接口
 *
 */
public interface LayeredSocketFactory extends SocketFactory
{
    /**
     * 创建一个分层Socket
     *
     * @param socket 已连接的Socket
     * @param host   主机名
     * @param port   端口
     * @return 已连接的Socket
     * @throws IOException          通讯错误
     * @throws UnknownHostException 主机名无法解析
     */
    public Socket createLayeredSocket(Socket socket, String host, int port)
            throws IOException, UnknownHostException;
}
