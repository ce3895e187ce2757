/*
 * Predicate deciding whether a library class pool is accepted in a given context.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface ItemFilter {
    boolean accept(LibraryClassPool libraryClassPool, ConnectionContext connectionContext);
}
