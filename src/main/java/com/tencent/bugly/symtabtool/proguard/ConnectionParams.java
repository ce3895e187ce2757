/*
 * An immutable holder of a target host's name, port and scheme, read back through getters. Nothing
 * is checked, so a null name or scheme is stored as given.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * A target host: name, port (-1 for the scheme's default) and scheme.
 */
public final class ConnectionParams {
    private final String hostName;
    private final int port;
    private final String scheme;

    public ConnectionParams(String hostName, int port, String scheme) {
        this.hostName = hostName;
        this.port = port;
        this.scheme = scheme;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }

    public String getScheme() {
        return scheme;
    }
}
