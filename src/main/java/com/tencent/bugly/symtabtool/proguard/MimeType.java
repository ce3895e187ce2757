/*
 * A fixed pair of content types for upload parts, UTF-8 text and generic binary; the private
 * constructor allows no others.
 */
package com.tencent.bugly.symtabtool.proguard;

import java.nio.charset.StandardCharsets;

import org.apache.http.entity.ContentType;

/**
 * Content types of the upload's parts.
 */
public final class MimeType {
    public static final MimeType TEXT = new MimeType(ContentType.create("text/plain", StandardCharsets.UTF_8));
    public static final MimeType BINARY = new MimeType(ContentType.DEFAULT_BINARY);

    final ContentType contentType;

    private MimeType(ContentType contentType) {
        this.contentType = contentType;
    }
}
