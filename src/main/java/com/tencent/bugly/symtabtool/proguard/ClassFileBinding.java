/*
 * Class pool view that can carry a ClassFileData, with isDataSet reporting whether one is
 * attached.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface ClassFileBinding extends ClassPoolView {
    ClassFileData getData();

    boolean isDataSet();

    void setData(ClassFileData classFileData);
}
