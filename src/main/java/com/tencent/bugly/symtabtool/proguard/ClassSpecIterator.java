/*
 * Iterator that also returns the next element typed as ClassSpec.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.util.Iterator;

public interface ClassSpecIterator extends Iterator<Object> {
    @Override
    boolean hasNext();

    ClassSpec nextClassSpec();
}
