package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * DWARF .debug_str section: the strings that .debug_info entries refer to by offset. The section
 * opened last is the one that DebugInfoSection reads its string references from, until it is
 * closed.
 */
public final class DebugStrSection {
    static DebugStrSection current = null;

    private final String path;
    private final long startOffset;
    private final long size;
    private BinaryFileReader reader = null;

    public DebugStrSection(String path, long offset, long size) {
        this.path = path;
        this.startOffset = offset;
        this.size = size;
        current = this;
    }

    /**
     * Reads the NUL-terminated UTF-8 string at the given offset of the section.
     */
    synchronized String getString(long offset) throws IOException {
        if (offset < 0 || offset >= size) {
            return null;
        }
        if (reader == null) {
            reader = new BinaryFileReader(path, startOffset + size);
        }
        reader.seek(startOffset + offset);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte b;
        while ((b = reader.readByte()) != 0) {
            bytes.write(b);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    public synchronized void close() {
        if (reader != null && reader.close()) {
            reader = null;
        }
        if (current == this) {
            current = null;
        }
    }
}
