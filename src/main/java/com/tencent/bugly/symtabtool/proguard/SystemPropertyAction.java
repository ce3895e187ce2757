/*
 * Reads a system property as a privileged action, returning the given default when the property is
 * not set.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.security.PrivilegedAction;

class SystemPropertyAction implements PrivilegedAction {
    private final String defaultValue;
    private final String propertyName;

    SystemPropertyAction(String propertyName, String defaultValue) {
        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object run() {
        return System.getProperty(this.propertyName, this.defaultValue);
    }
}
