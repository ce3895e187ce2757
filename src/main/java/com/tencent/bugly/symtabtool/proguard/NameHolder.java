/*
 * Mutable holder for a single string, initially null, which a callee can fill in.
 */
package com.tencent.bugly.symtabtool.proguard;

public final class NameHolder {
    public String value = null;
}
