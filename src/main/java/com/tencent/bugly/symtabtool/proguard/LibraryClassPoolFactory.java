/*
 * Builds a library class pool from source info and a context.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface LibraryClassPoolFactory {
    LibraryClassPool createPool(SourceInfo sourceInfo, ConnectionContext connectionContext);
}
