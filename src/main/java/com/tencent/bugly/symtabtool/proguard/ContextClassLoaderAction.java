/*
 * Fetches the context class loader through ConfigLoader as a privileged action.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.security.PrivilegedAction;

class ContextClassLoaderAction implements PrivilegedAction {
    ContextClassLoaderAction() {
    }

    @Override
    public final Object run() {
        return ConfigLoader.getContextClassLoader();
    }
}
