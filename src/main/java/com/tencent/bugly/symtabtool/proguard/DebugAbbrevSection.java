package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/**
 * DWARF .debug_abbrev section: the abbreviation tables that describe each entry of .debug_info.
 */
public final class DebugAbbrevSection {
    private final String path;
    private final long startOffset;
    private final long size;
    /** abbreviation tables already read, by their offset in the section */
    private final HashMap<Long, HashMap<Long, Abbrev>> tables = new HashMap<>();

    /**
     * One abbreviation: a tag, whether children follow, and (attribute, form) pairs in order.
     */
    static final class Abbrev {
        long tag;
        boolean hasChildren;
        final Vector<long[]> specs = new Vector<>();
    }

    public DebugAbbrevSection(String path, long offset, long size) {
        this.path = path;
        this.startOffset = offset;
        this.size = size;
    }

    /**
     * Returns the abbreviation table that starts at the given offset of the section, or null when
     * it cannot be read.
     */
    synchronized HashMap<Long, Abbrev> getTable(long offset) {
        HashMap<Long, Abbrev> table = tables.get(offset);
        if (table != null) {
            return table;
        }
        if (offset < 0 || offset >= size) {
            return null;
        }
        BinaryFileReader reader = null;
        try {
            reader = new BinaryFileReader(path, startOffset + size);
            reader.seek(startOffset + offset);
            table = new HashMap<>();
            long code;
            while ((code = HttpUploadUtils.readVarint(reader)) != 0) {
                Abbrev abbrev = new Abbrev();
                abbrev.tag = HttpUploadUtils.readVarint(reader);
                abbrev.hasChildren = reader.readUnsignedByte() != 0;
                while (true) {
                    long attribute = HttpUploadUtils.readVarint(reader);
                    long form = HttpUploadUtils.readVarint(reader);
                    if (attribute == 0 && form == 0) {
                        break;
                    }
                    abbrev.specs.add(new long[] {attribute, form});
                }
                table.put(code, abbrev);
            }
            tables.put(offset, table);
            return table;
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return null;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
