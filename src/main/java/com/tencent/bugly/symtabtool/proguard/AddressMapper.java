/*
 * Looks up ELF symbol names in a string table through a shared BinaryFileReader. Each lookup seeks
 * to the table offset plus the name index and collects the bytes up to the NUL terminator as
 * UTF-8.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Gives the name that an ELF symbol's name index points to in the string table linked to the
 * symbol table.
 */
public final class AddressMapper {
    private final BinaryFileReader reader;
    private final long tableOffset;

    AddressMapper(BinaryFileReader reader, long tableOffset) {
        this.reader = reader;
        this.tableOffset = tableOffset;
    }

    /**
     * Synchronized because it moves the shared reader's position. Returns null when the offset
     * lies beyond the reader's limit or when reading fails, for example when no NUL comes before
     * the end.
     */
    public synchronized String lookup(long index) {
        if (!reader.seek(tableOffset + index)) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte b;
            while ((b = reader.readByte()) != 0) {
                bytes.write(b);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return null;
        }
    }
}
