/*
 * Final IOException subtype that carries only a message.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;

public final class ConfigIOException extends IOException {
    public ConfigIOException(String message) {
        super(message);
    }
}
