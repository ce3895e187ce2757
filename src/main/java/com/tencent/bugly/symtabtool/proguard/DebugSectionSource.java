package com.tencent.bugly.symtabtool.proguard;

/**
 * Where the DWARF sections of one file lie: the file path and each section's offset and size (a
 * size of 0 means the section is absent).
 */
public final class DebugSectionSource {
    private final String filePath;
    final long[] abbrev = new long[2];
    final long[] info = new long[2];
    final long[] line = new long[2];
    final long[] ranges = new long[2];
    final long[] str = new long[2];

    DebugSectionSource(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getAbbrevOffset() {
        return abbrev[0];
    }

    public long getAbbrevSize() {
        return abbrev[1];
    }

    public long getInfoOffset() {
        return info[0];
    }

    public long getInfoSize() {
        return info[1];
    }

    public long getLineOffset() {
        return line[0];
    }

    public long getLineSize() {
        return line[1];
    }

    public long getRangesOffset() {
        return ranges[0];
    }

    public long getRangesSize() {
        return ranges[1];
    }

    public long getStrOffset() {
        return str[0];
    }

    public long getStrSize() {
        return str[1];
    }
}
