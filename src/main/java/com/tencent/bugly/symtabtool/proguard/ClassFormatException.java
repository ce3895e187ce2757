/*
 * Checked exception for class-format failures; the message-and-cause constructor attaches the
 * cause through initCause.
 */
package com.tencent.bugly.symtabtool.proguard;

public class ClassFormatException extends Exception {
    public ClassFormatException() {
    }

    public ClassFormatException(String message) {
        super(message);
    }

    public ClassFormatException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
