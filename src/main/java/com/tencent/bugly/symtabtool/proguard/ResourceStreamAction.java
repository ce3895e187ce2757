/*
 * Opens a named resource as a stream in a privileged action, using the system class loader when no
 * loader is given; the caller must close the returned stream.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.security.PrivilegedAction;

class ResourceStreamAction implements PrivilegedAction {
    private final ClassLoader loader;
    private final String resourceName;

    ResourceStreamAction(ClassLoader loader, String resourceName) {
        this.loader = loader;
        this.resourceName = resourceName;
    }

    @Override
    public final Object run() {
        return this.loader == null ? ClassLoader.getSystemResourceAsStream(this.resourceName) : this.loader.getResourceAsStream(this.resourceName);
    }
}
