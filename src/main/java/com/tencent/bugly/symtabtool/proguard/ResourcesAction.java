/*
 * Finds every resource with the given name as a privileged action, using the system class loader
 * when no loader is given, and returns the enumeration of URLs or null on failure.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.security.PrivilegedAction;

class ResourcesAction implements PrivilegedAction {
    private final ClassLoader loader;
    private final String resourceName;

    ResourcesAction(ClassLoader loader, String resourceName) {
        this.loader = loader;
        this.resourceName = resourceName;
    }

    @Override
    public final Object run() {
        try {
            return this.loader == null ? ClassLoader.getSystemResources(this.resourceName) : this.loader.getResources(this.resourceName);
        } catch (IOException e) {
            if (ConfigLoader.isDebugEnabled()) {
                ConfigLoader.debug(new StringBuffer("Exception while trying to find configuration file ").append(this.resourceName).append(":").append(e.getMessage()).toString());
            }
            return null;
        } catch (NoSuchMethodError e2) {
            return null;
        }
    }
}
