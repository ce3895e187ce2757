/*
 * Class pool with a replaceable ClassFileData source and its source info.
 */
package com.tencent.bugly.symtabtool.proguard;

public interface LibraryClassPool extends ClassPool {
    ClassFileData getSource();

    SourceInfo getSourceInfo();

    void setSource(ClassFileData classFileData);
}
