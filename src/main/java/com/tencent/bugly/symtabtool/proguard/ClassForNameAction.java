/*
 * Wraps ConfigLoader.loadClass for a stored name and loader so the call can run as a privileged
 * action; run returns whatever that call returns.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.security.PrivilegedAction;

class ClassForNameAction implements PrivilegedAction {
    private final String className;
    private final ClassLoader loader;

    ClassForNameAction(String className, ClassLoader loader) {
        this.className = className;
        this.loader = loader;
    }

    @Override
    public final Object run() {
        return ConfigLoader.loadClass(this.className, this.loader);
    }
}
