/*
 * Resettable channel bound to a remote address and port.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.net.InetAddress;

public interface NetworkChannel extends ResettableChannel {
    InetAddress getAddress();

    int getPort();
}
