package com.tencent.bugly.symtabtool.proguard;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Body of a request or a response.
 */
public class HttpBody {
    final HttpEntity entity;

    HttpBody(HttpEntity entity) {
        this.entity = entity;
    }

    public InputStream openStream() throws IOException {
        return entity.getContent();
    }

    /** Length in bytes, negative when unknown. */
    public long getSize() {
        return entity.getContentLength();
    }
}
