package com.tencent.bugly.symtabtool.proguard;

/**
 * ProGuard-side type that the pool interfaces name; it declares no members of its own.
 */
public interface FieldSpec {
}
