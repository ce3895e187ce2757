/*
 * Loads a Properties set from a URL as a privileged action and returns it. Returns null when
 * opening or reading fails or the connection yields no stream. Failures are reported only through
 * ConfigLoader's debug output, and only when debugging is enabled.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.PrivilegedAction;
import java.util.Properties;

class PropertiesLoadAction implements PrivilegedAction {
    private final URL url;

    PropertiesLoadAction(URL url) {
        this.url = url;
    }

    @Override
    public final Object run() {
        InputStream inputStream = null;
        try {
            URLConnection connection = this.url.openConnection();
            // Skips URL caches so each call reads the resource fresh.
            connection.setUseCaches(false);
            inputStream = connection.getInputStream();
            if (inputStream != null) {
                Properties properties = new Properties();
                properties.load(inputStream);
                inputStream.close();
                // already closed, nothing left for the finally block
                inputStream = null;
                return properties;
            }
        } catch (IOException e) {
            if (ConfigLoader.isDebugEnabled()) {
                ConfigLoader.debug(new StringBuffer("Unable to read URL ").append(this.url).toString());
            }
        } finally {
            // The stream is still open here only when opening or loading threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    if (ConfigLoader.isDebugEnabled()) {
                        ConfigLoader.debug(new StringBuffer("Unable to close stream for URL ").append(this.url).toString());
                    }
                }
            }
        }
        return null;
    }
}
