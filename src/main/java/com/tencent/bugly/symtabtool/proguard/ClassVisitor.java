/*
 * Callback that receives a library class pool with its connection context and may throw on
 * class-format or I/O failure.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;

public interface ClassVisitor {
    void visitLibraryPool(LibraryClassPool libraryClassPool, ConnectionContext connectionContext) throws ClassFormatException, IOException;
}
