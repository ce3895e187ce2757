package com.tencent.bugly.symtabtool.proguard;

import java.io.File;

/**
 * What a symbol upload sends: the app's identity, the file and its type, and which server.
 */
public class UploadInfo {
    public String appId;
    public String appKey;
    public String appVersion;
    public String bundleId;
    public String channel;
    /** "2.x" for Bugly 2.x apps */
    public String buglyVersion;
    public File file;
    public String fileName;
    /** "1" for a text mapping, other values for binary files */
    public String symbolType;
    public boolean useInternalServer;
}
