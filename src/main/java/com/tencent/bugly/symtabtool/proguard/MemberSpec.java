/*
 * Class member with a name, a descriptor, and field lookup by name or all at once.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface MemberSpec {
    FieldSpec findField(String name);

    FieldSpec[] getFields();

    String getName();

    String getDescriptor();
}
