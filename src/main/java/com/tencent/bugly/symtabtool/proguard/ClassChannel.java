/*
 * Declares a resettable channel that reads library class pools and writes bindings, pool views or
 * library pools; reads and writes may throw ClassFormatException as well as IOException.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;

public interface ClassChannel extends ResettableChannel {
    void flush() throws IOException;

    LibraryClassPool read() throws ClassFormatException, IOException;

    boolean tryAdvance(int amount) throws IOException;

    void write(ClassFileBinding classFileBinding) throws ClassFormatException, IOException;

    void write(ClassPoolView classPoolView) throws ClassFormatException, IOException;

    void write(LibraryClassPool libraryClassPool) throws ClassFormatException, IOException;
}
