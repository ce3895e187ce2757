/*
 * Class spec that also exposes access flags and class attributes.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface ExtendedClassSpec extends ClassSpec {
    int getAccessFlags();

    ClassAttributes getAttributes();
}
