/*
 * A text form part whose content type, and so its charset, comes from the given MimeType.
 */
package com.tencent.bugly.symtabtool.proguard;

import org.apache.http.entity.StringEntity;

/**
 * A form part holding text.
 */
public class StringPart extends StringEntity {
    public StringPart(String text, MimeType mimeType) {
        super(text, mimeType.contentType);
    }
}
