/*
 * Class description: name, superclass name and members, whose parsing may fail.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface ClassSpec {
    MemberSpec[] getMembers() throws MemberParseException;

    String getName();

    String getSuperclassName();
}
