/*
 * Declares access to one class file: its size, load, modification and validity flags, a stream or
 * writeTo for its bytes, and both current and original class specs.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ClassFileData {
    ClassSpec getClassSpec();

    long getSize();

    boolean isLoaded();

    boolean isModified();

    boolean isValid();

    InputStream openStream() throws IOException, UnsupportedOperationException;

    void writeTo(OutputStream outputStream) throws IOException;

    ClassSpec getOriginalClassSpec();
}
