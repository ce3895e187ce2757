/*
 * Closeable channel that reports whether it is readable or writable, can be reset and accepts an
 * integer mode.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.Closeable;
import java.io.IOException;

public interface ResettableChannel extends Closeable {
    @Override
    void close() throws IOException;

    boolean isReadable();

    boolean isWritable();

    void reset() throws IOException;

    void setMode(int mode);
}
