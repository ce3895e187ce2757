/*
 * Extends ClassVisitor with a callback for a pool view and its connection context.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;

public interface ClassPoolVisitor extends ClassVisitor {
    void visitClassPool(ClassPoolView classPoolView, ConnectionContext connectionContext) throws ClassFormatException, IOException;
}
