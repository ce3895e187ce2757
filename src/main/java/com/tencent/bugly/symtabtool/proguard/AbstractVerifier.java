package com.tencent.bugly.symtabtool.proguard;

/**
 * Base of the X.509 host name verifiers; the checking is httpclient's AbstractVerifier.
 */
@Deprecated
public abstract class AbstractVerifier extends org.apache.http.conn.ssl.AbstractVerifier {
}
