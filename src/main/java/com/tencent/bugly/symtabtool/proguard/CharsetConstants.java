package com.tencent.bugly.symtabtool.proguard;

import java.nio.charset.Charset;

import org.apache.http.Consts;

public final class CharsetConstants {
    /** HTTP's default charset for text without a declared one */
    public static final Charset DEFAULT_CHARSET = Consts.ISO_8859_1;
}
