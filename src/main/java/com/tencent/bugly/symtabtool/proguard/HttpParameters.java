package com.tencent.bugly.symtabtool.proguard;

import org.apache.http.params.HttpParams;

/**
 * The old string-keyed HTTP parameters, as httpclient's HttpParams.
 */
public interface HttpParameters extends HttpParams {
}
