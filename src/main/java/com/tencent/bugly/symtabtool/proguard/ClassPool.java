/*
 * Declares a collection of class specs with add, lookup by name, iteration and removal, plus
 * string properties and a configuration; getLegacy is deprecated.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface ClassPool {
    void addClass(ClassSpec classSpec);

    void addClasses(ClassSpec[] classSpecs);

    boolean containsClass(String name);

    PoolConfiguration getConfiguration();

    ClassSpec[] getAllClasses();

    ClassSpec[] getClasses(String name);

    ClassSpec findClass(String name);

    ClassSpecIterator classIterator();

    ClassSpecIterator classIteratorFor(String name);

    @Deprecated
    LegacyConfig getLegacy();

    void removeClass(String name);

    void setProperty(String name, String value);

    void updateProperty(String name, String value);
}
