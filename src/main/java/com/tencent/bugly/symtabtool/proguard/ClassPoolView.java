package com.tencent.bugly.symtabtool.proguard;

/**
 * Class pool that also exposes its PoolOptions.
 */
public interface ClassPoolView extends ClassPool {
    PoolOptions getOptions();
}
