package com.tencent.bugly.symtabtool.proguard;

/**
 * The server's answer to an upload.
 */
public class UploadResult {
    public CharSequence value;
}
