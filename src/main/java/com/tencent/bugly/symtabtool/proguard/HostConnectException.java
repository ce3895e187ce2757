package com.tencent.bugly.symtabtool.proguard;

import java.net.ConnectException;

/**
 * The server refused the connection.
 */
public class HostConnectException extends ConnectException {
    public HostConnectException(String message) {
        super(message);
    }
}
