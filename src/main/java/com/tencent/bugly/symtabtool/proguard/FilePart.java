package com.tencent.bugly.symtabtool.proguard;

import java.io.File;

import org.apache.http.entity.FileEntity;

/**
 * A form part holding a file's content.
 */
public class FilePart extends FileEntity {
    final String fileName;

    public FilePart(File file, MimeType mimeType) {
        super(file, mimeType.contentType);
        this.fileName = file.getName();
    }
}
