package com.tencent.bugly.symtabtool.proguard;

import java.io.ByteArrayOutputStream;

/**
 * Byte buffer that grows as bytes are appended.
 */
public final class GrowableByteArray extends ByteArrayOutputStream {
    public GrowableByteArray(int capacity) {
        super(capacity);
    }

    public void append(byte[] bytes, int offset, int length) {
        write(bytes, offset, length);
    }
}
