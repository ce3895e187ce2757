package com.tencent.bugly.symtabtool.proguard;

import java.io.InterruptedIOException;

/**
 * The connection to the server could not be made in time.
 */
public class ConnectionTimeoutException extends InterruptedIOException {
    public ConnectionTimeoutException(String message) {
        super(message);
    }
}
