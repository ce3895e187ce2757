package com.tencent.bugly.symtabtool.proguard;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class loading and diagnostics for the configuration actions; the log is commons-logging's.
 */
final class ConfigLoader {
    private static final Log log = LogFactory.getLog(ConfigLoader.class);

    private ConfigLoader() {
    }

    static ClassLoader getContextClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    /**
     * Returns the loaded class, or the exception that prevented loading it.
     */
    static Object loadClass(String className, ClassLoader loader) {
        try {
            return Class.forName(className, true, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            return e;
        }
    }

    static boolean isDebugEnabled() {
        return log.isDebugEnabled();
    }

    static void debug(String message) {
        log.debug(message);
    }
}
