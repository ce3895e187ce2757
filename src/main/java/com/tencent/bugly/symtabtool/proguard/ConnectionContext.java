package com.tencent.bugly.symtabtool.proguard;

import org.apache.http.protocol.HttpContext;

/**
 * Context of one connection or request, as httpclient's HttpContext.
 */
public interface ConnectionContext extends HttpContext {
}
