package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.IOException;
import java.util.Vector;

/**
 * DWARF .debug_ranges section: lists of address ranges, each ended by a (0, 0) pair. A pair whose
 * start is the largest address sets the base address that the following pairs are relative to.
 */
public final class DebugRangesSection {
    private final String path;
    private final long startOffset;
    private final long size;
    private long addressBits = 32;

    public static class DebugRangeEntry {
        private final long start;
        private final long end;

        DebugRangeEntry(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }
    }

    public DebugRangesSection(String path, long offset, long size) {
        this.path = path;
        this.startOffset = offset;
        this.size = size;
    }

    public synchronized void setAddressBits(long bits) {
        addressBits = bits;
    }

    /**
     * Returns the ranges of the list at the given offset, or null when it cannot be read.
     */
    public synchronized Vector<DebugRangeEntry> getRanges(long offset) {
        if (offset < 0 || offset >= size) {
            return null;
        }
        BinaryFileReader reader = null;
        try {
            reader = new BinaryFileReader(path, startOffset + size);
            reader.seek(startOffset + offset);
            long maxAddress = 64 == addressBits ? -1L : 0xFFFFFFFFL;
            long base = 0;
            Vector<DebugRangeEntry> ranges = new Vector<>();
            while (true) {
                long start = 64 == addressBits ? reader.readUInt64() : reader.readUInt32();
                long end = 64 == addressBits ? reader.readUInt64() : reader.readUInt32();
                if (start == 0 && end == 0) {
                    return ranges;
                }
                if (start == maxAddress) {
                    base = end;
                } else {
                    ranges.add(new DebugRangeEntry(base + start, base + end));
                }
            }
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
