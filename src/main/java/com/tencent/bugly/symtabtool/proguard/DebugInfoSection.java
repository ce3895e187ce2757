/*
 * Parses compilation units one at a time with a reader that stays open between calls, so
 * readNextUnit walks the section in order by starting where the unit read last ended. getUnit
 * reads the unit header, fetches the abbreviation table from DebugAbbrevSection, and decodes
 * entries up to the unit's end, tracking nesting depth from the children flag and from null
 * entries. Strings found through DebugStrSection.current go into a static map shared by all
 * instances, so findName answers only after the unit that refers to them has been read, and only
 * until close clears the map.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * DWARF .debug_info section (DWARF 2 to 4 compilation units). Each unit is read into a map from
 * entry offset (in the section) to entry. Attribute values are kept as text: strings as they are,
 * everything else as hexadecimal numbers; references are turned into section offsets, and a
 * string held in .debug_str is kept as its hexadecimal offset, which findName turns back into the
 * string.
 */
public final class DebugInfoSection {
    /** strings read through .debug_str, by their offset there */
    private static final HashMap<Long, String> names = new HashMap<>();

    private final String path;
    private final long startOffset;
    private final long size;
    /**
     * Opened on first use by getUnit and then reused; readValue reads through it, so it serves
     * only while getUnit runs.
     */
    private BinaryFileReader reader = null;
    /**
     * Set from each unit header; it decides between 4 and 8 bytes for DW_FORM_addr and, in version
     * 2, for DW_FORM_ref_addr.
     */
    private long addressSize = 0;
    /**
     * Section offset of the current unit's header; the unit-relative references, ref1 through
     * ref_udata, are added to it.
     */
    private long unitOffset = 0;
    private long rootOffset = 0;
    /**
     * Starts at 0, so the first readNextUnit reads the first unit.
     */
    private long nextUnitOffset = 0;

    /**
     * One debugging information entry: its tag, its nesting depth in the unit and its attributes.
     */
    public static class DebugInfoEntry {
        private final long tag;
        /**
         * 0 for the unit's root entry; each child is one deeper than the entry that owns it.
         */
        private final int depth;
        private final HashMap<Long, String> attributes = new HashMap<>();

        DebugInfoEntry(long tag, int depth) {
            this.tag = tag;
            this.depth = depth;
        }

        public long getTag() {
            return tag;
        }

        public int getDepth() {
            return depth;
        }

        public String getAttribute(long attribute) {
            return attributes.get(attribute);
        }
    }

    public DebugInfoSection(String path, long offset, long size) {
        this.path = path;
        this.startOffset = offset;
        this.size = size;
    }

    /**
     * Returns the .debug_str string whose offset a string attribute holds, or null.
     */
    public static synchronized String findName(long offset) {
        return names.get(offset);
    }

    /** Address size in bytes of the unit read last. */
    public long getAddressSize() {
        return addressSize;
    }

    /** Section offset of the root entry of the unit read last. */
    public long getOffset() {
        return rootOffset;
    }

    /**
     * Returns null once the previous unit's end reaches the end of the section.
     */
    public synchronized LinkedHashMap<Long, DebugInfoEntry> readNextUnit(DebugAbbrevSection abbrevSection) {
        return getUnit(abbrevSection, nextUnitOffset);
    }

    /**
     * Reads the unit whose header starts at the given section offset. Returns null past the end of
     * the section or when the unit cannot be read.
     */
    public synchronized LinkedHashMap<Long, DebugInfoEntry> getUnit(DebugAbbrevSection abbrevSection, long offset) {
        if (offset < 0 || offset >= size) {
            return null;
        }
        try {
            if (reader == null) {
                reader = new BinaryFileReader(path, startOffset + size);
            }
            reader.seek(startOffset + offset);
            long unitLength = reader.readUInt32();
            int offsetSize = 4;
            // A 32-bit length of 0xFFFFFFFF marks the 64-bit DWARF format: the real length follows
            // in 8 bytes, and the section offsets in this unit are 8 bytes wide.
            if (0xFFFFFFFFL == unitLength) {
                unitLength = reader.readUInt64();
                offsetSize = 8;
            }
            // unitLength counts from just after the length field, so the end is taken from the
            // current position: a length of 0x40 with its 4-byte field at file offset 0x100 ends
            // at 0x144.
            long unitEnd = reader.getPosition() + unitLength;
            long version = reader.readUInt16();
            if (version < 2 || version > 4) {
                BuglyLog2.error("DWARF version %d is not supported", version);
                return null;
            }
            // The abbreviation offset is as wide as the offsets in this unit's format, 4 or 8
            // bytes.
            long abbrevOffset = 8 == offsetSize ? reader.readUInt64() : reader.readUInt32();
            addressSize = reader.readUInt8();
            HashMap<Long, DebugAbbrevSection.Abbrev> table = abbrevSection.getTable(abbrevOffset);
            if (table == null) {
                return null;
            }
            // These are set only after the header and the table have been read, so a unit that
            // fails earlier leaves the previous unit's values in place.
            unitOffset = offset;
            nextUnitOffset = unitEnd - startOffset;
            // The root entry starts right after the header; for a 32-bit unit at offset 0 that is
            // 11 (4 bytes of length, 2 of version, 4 of abbreviation offset and 1 of address
            // size).
            rootOffset = reader.getPosition() - startOffset;
            LinkedHashMap<Long, DebugInfoEntry> entries = new LinkedHashMap<>();
            int depth = 0;
            while (reader.getPosition() < unitEnd) {
                long entryOffset = reader.getPosition() - startOffset;
                long code = HttpUploadUtils.readVarint(reader);
                // A zero code is a null entry that closes the current list of siblings, so the
                // entries after it sit one level up; nothing is stored for it.
                if (0 == code) {
                    depth--;
                    continue;
                }
                DebugAbbrevSection.Abbrev abbrev = table.get(code);
                // Entry sizes come from the abbreviations, so with an unknown code the rest of the
                // unit cannot be decoded, and the whole unit is given up.
                if (abbrev == null) {
                    BuglyLog2.error("Unknown abbreviation code %d", code);
                    return null;
                }
                DebugInfoEntry entry = new DebugInfoEntry(abbrev.tag, depth);
                for (long[] spec : abbrev.specs) {
                    // Every attribute must be read, even one that is dropped, to move the reader
                    // past it; block forms yield null and are left out of the map.
                    String value = readValue(spec[1], version, offsetSize);
                    if (value != null) {
                        entry.attributes.put(spec[0], value);
                    }
                }
                // Keyed by section offset, so a reference value, once parsed from hex, can be
                // looked up here directly; the LinkedHashMap keeps the entries in file order.
                entries.put(entryOffset, entry);
                if (abbrev.hasChildren) {
                    depth++;
                }
            }
            return entries;
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return null;
        }
    }

    /**
     * Reads one value of the given form and returns it as text, or null for a block form that is
     * skipped. A form not listed throws IOException, which makes getUnit give up the unit.
     */
    private String readValue(long form, long version, int offsetSize) throws IOException {
        switch ((int) form) {
            case 0x01: // DW_FORM_addr
                return Long.toHexString(8 == addressSize ? reader.readUInt64() : reader.readUInt32());
            case 0x03: // DW_FORM_block2
                return skip(reader.readUInt16());
            case 0x04: // DW_FORM_block4
                return skip(reader.readUInt32());
            case 0x09: // DW_FORM_block
            case 0x18: // DW_FORM_exprloc
                return skip(HttpUploadUtils.readVarint(reader));
            case 0x0a: // DW_FORM_block1
                return skip(reader.readUInt8());
            case 0x05: // DW_FORM_data2
                return Long.toHexString(reader.readUInt16());
            case 0x06: // DW_FORM_data4
                return Long.toHexString(reader.readUInt32());
            case 0x07: // DW_FORM_data8
            case 0x20: // DW_FORM_ref_sig8
                return Long.toHexString(reader.readUInt64());
            case 0x0b: // DW_FORM_data1
            case 0x0c: // DW_FORM_flag
                return Long.toHexString(reader.readUInt8());
            case 0x19: // DW_FORM_flag_present
                return "1";
            case 0x0d: // DW_FORM_sdata
                // The signed value is printed as two's-complement hex, so -1 comes out as
                // ffffffffffffffff.
                return Long.toHexString(HttpUploadUtils.readSignedVarint(reader));
            case 0x0f: // DW_FORM_udata
                return Long.toHexString(HttpUploadUtils.readVarint(reader));
            case 0x08: { // DW_FORM_string
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte b;
                while ((b = reader.readByte()) != 0) {
                    bytes.write(b);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            case 0x0e: { // DW_FORM_strp
                // The string is read now, while its section is open, and cached under its offset;
                // the attribute itself holds the offset in hex, which findName maps back to the
                // string.
                long offset = readOffset(offsetSize);
                DebugStrSection strSection = DebugStrSection.current;
                String name = strSection == null ? null : strSection.getString(offset);
                if (name != null) {
                    synchronized (DebugInfoSection.class) {
                        names.put(offset, name);
                    }
                }
                return Long.toHexString(offset);
            }
            case 0x10: // DW_FORM_ref_addr
                // DWARF 2 sizes this reference like an address, and later versions like a section
                // offset.
                return Long.toHexString(version <= 2 ? readOffset((int) addressSize) : readOffset(offsetSize));
            case 0x11: // DW_FORM_ref1
                // Unit-relative: a ref1 of 0x2a in the unit at 0x100 gives 0x12a.
                return Long.toHexString(unitOffset + reader.readUInt8());
            case 0x12: // DW_FORM_ref2
                return Long.toHexString(unitOffset + reader.readUInt16());
            case 0x13: // DW_FORM_ref4
                return Long.toHexString(unitOffset + reader.readUInt32());
            case 0x14: // DW_FORM_ref8
                return Long.toHexString(unitOffset + reader.readUInt64());
            case 0x15: // DW_FORM_ref_udata
                return Long.toHexString(unitOffset + HttpUploadUtils.readVarint(reader));
            case 0x16: // DW_FORM_indirect
                // The actual form is read inline, just before the value.
                return readValue(HttpUploadUtils.readVarint(reader), version, offsetSize);
            case 0x17: // DW_FORM_sec_offset
            case 0x1f20: // DW_FORM_GNU_ref_alt
            case 0x1f21: // DW_FORM_GNU_strp_alt
                return Long.toHexString(readOffset(offsetSize));
            default:
                throw new IOException("Unknown DWARF form 0x" + Long.toHexString(form));
        }
    }

    private long readOffset(int byteCount) throws IOException {
        return 8 == byteCount ? reader.readUInt64() : reader.readUInt32();
    }

    /**
     * Moves past a block without reading it; the null it returns tells getUnit to leave the
     * attribute out.
     */
    private String skip(long byteCount) {
        reader.seek(reader.getPosition() + byteCount);
        return null;
    }

    /**
     * Also clears the shared name cache, so findName then returns null for every offset, for other
     * instances too; the reader is kept if closing it fails.
     */
    public synchronized void close() {
        if (reader != null && reader.close()) {
            reader = null;
        }
        synchronized (DebugInfoSection.class) {
            names.clear();
        }
    }
}
