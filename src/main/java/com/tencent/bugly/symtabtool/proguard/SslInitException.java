package com.tencent.bugly.symtabtool.proguard;

/**
 * The TLS context could not be set up.
 */
public class SslInitException extends Exception {
    public SslInitException(String message, Throwable cause) {
        super(message, cause);
    }
}
