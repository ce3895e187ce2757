/*
 * Reads an ELF file's identification bytes and section header table once, in parse, to record the
 * bit width, where the DWARF sections and symbol table sit, and the file and build ids.
 * readSymbolTable later turns those recorded offsets into a SymbolTable. Both steps read through
 * the one BinaryFileReader that parse opens and hands to the instance, so it has to stay open
 * until readSymbolTable has run; getElfReader gives the caller the reader to close. Each rejected
 * header, and each IOException or RuntimeException during parsing, is logged, closes the reader
 * and yields null.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Facts about one little-endian ELF file read from its header and section headers: bit width,
 * ids, the DWARF sections and the symbol table. The reader stays open until the caller closes
 * it.
 */
public final class ElfInfo {
    private final String path;
    private final BinaryFileReader reader;
    /**
     * Receives the offset and size pairs of the DWARF sections; readSymbolTable hands it to the
     * DWARF parser.
     */
    private final DebugSectionSource source;
    /**
     * Stays 32 unless the class byte says 64-bit.
     */
    private long bits = 32;
    private String fileId = null;
    private String debugId = null;
    private String soName = null;
    /**
     * File offset and byte size of the symbol section that parse chose, plus the file offset of
     * the string table it links to; a size of 0 means no symbol table was found.
     */
    private long symtabOffset = 0;
    private long symtabSize = 0;
    private long strtabOffset = 0;

    private ElfInfo(String path, BinaryFileReader reader) {
        this.path = path;
        this.reader = reader;
        this.source = new DebugSectionSource(path);
    }

    /** An id of the file's content: its SHA-1. */
    public static String computeFileId(String path) {
        return Utils.getFileSha1(path);
    }

    /**
     * Returns null when the file is not a little-endian ELF file or cannot be read.
     */
    public static ElfInfo parse(String path) {
        BinaryFileReader reader = null;
        try {
            reader = new BinaryFileReader(path);
            byte[] ident = new byte[16];
            if (!reader.readBytes(ident) || ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F') {
                BuglyLog2.error("Not an ELF file: %s", path);
                reader.close();
                return null;
            }
            if (ident[5] != 1) {
                BuglyLog2.error("Only little-endian ELF files are read: %s", path);
                reader.close();
                return null;
            }
            ElfInfo elf = new ElfInfo(path, reader);
            // The class byte: 2 means 64-bit, and every other value is treated as 32-bit.
            boolean is64 = ident[4] == 2;
            elf.bits = is64 ? 64 : 32;
            // e_shoff, the section header table's file offset, lies at 0x28 in a 64-bit header and
            // at 0x20 in a 32-bit one, because the entry and program header fields before it are
            // twice as wide.
            reader.seek(is64 ? 0x28 : 0x20);
            long sectionHeaders = is64 ? reader.readUInt64() : reader.readUInt32();
            // e_shentsize, e_shnum and e_shstrndx follow one another as 16-bit fields, so the
            // three reads below take them in order.
            reader.seek(is64 ? 0x3A : 0x2E);
            long entrySize = reader.readUInt16();
            int count = (int) reader.readUInt16();
            int namesIndex = (int) reader.readUInt16();
            // per section: name index, type, offset, size, link
            long[][] sections = new long[count][];
            for (int i = 0; i < count; i++) {
                // Entries are located by e_shentsize, not by a fixed size. For example, entry 3 of
                // a file with 64-byte entries starts 192 bytes into the table.
                reader.seek(sectionHeaders + i * entrySize);
                long name = reader.readUInt32();
                long type = reader.readUInt32();
                if (is64) {
                    // Skips sh_flags and sh_addr. The array initializer below then reads
                    // sh_offset, sh_size and sh_link, because Java evaluates its elements from
                    // left to right.
                    reader.readUInt64();
                    reader.readUInt64();
                    sections[i] = new long[] {name, type, reader.readUInt64(), reader.readUInt64(), reader.readUInt32()};
                } else {
                    reader.readUInt32();
                    reader.readUInt32();
                    sections[i] = new long[] {name, type, reader.readUInt32(), reader.readUInt32(), reader.readUInt32()};
                }
            }
            // The section at e_shstrndx holds the section names, and its file offset is what each
            // name index is looked up against.
            AddressMapper names = new AddressMapper(reader, sections[namesIndex][2]);
            long[] dynsym = null;
            for (long[] section : sections) {
                String name = names.lookup(section[0]);
                // The section's offset and size, the pair that each DWARF field takes.
                long[] place = {section[2], section[3]};
                if (".debug_abbrev".equals(name)) {
                    System.arraycopy(place, 0, elf.source.abbrev, 0, 2);
                } else if (".debug_info".equals(name)) {
                    System.arraycopy(place, 0, elf.source.info, 0, 2);
                } else if (".debug_line".equals(name)) {
                    System.arraycopy(place, 0, elf.source.line, 0, 2);
                } else if (".debug_ranges".equals(name)) {
                    System.arraycopy(place, 0, elf.source.ranges, 0, 2);
                } else if (".debug_str".equals(name)) {
                    System.arraycopy(place, 0, elf.source.str, 0, 2);
                } else if (".note.gnu.build-id".equals(name)) {
                    // An ELF note starts with namesz, descsz and type, 4 bytes each. The
                    // descriptor, here the build id, follows the name padded to a multiple of 4:
                    // with namesz 4 it starts 16 bytes in, and with namesz 5 it starts at 12 + 8 =
                    // 20.
                    reader.seek(section[2]);
                    long nameSize = reader.readUInt32();
                    byte[] id = new byte[(int) reader.readUInt32()];
                    reader.seek(section[2] + 12 + ((nameSize + 3) & ~3L));
                    // A failed read leaves debugId null, so the file id is used in its place
                    // further down.
                    if (reader.readBytes(id)) {
                        elf.debugId = Utils.byteArrayToHexString(id);
                    }
                }
                // A later SHT_SYMTAB overwrites an earlier one. sh_link gives the index of its
                // string table.
                if (2 == section[1]) { // SHT_SYMTAB
                    elf.symtabOffset = section[2];
                    elf.symtabSize = section[3];
                    elf.strtabOffset = sections[(int) section[4]][2];
                } else if (11 == section[1]) { // SHT_DYNSYM
                    dynsym = section;
                }
            }
            // The dynamic symbol table is used only when no SHT_SYMTAB with a nonzero size was
            // seen.
            if (0 == elf.symtabSize && dynsym != null) {
                elf.symtabOffset = dynsym[2];
                elf.symtabSize = dynsym[3];
                elf.strtabOffset = sections[(int) dynsym[4]][2];
            }
            elf.fileId = computeFileId(path);
            if (elf.debugId == null) {
                elf.debugId = elf.fileId;
            }
            // The shared object name is just the file's base name.
            elf.soName = new File(path).getName();
            return elf;
        } catch (IOException | RuntimeException e) {
            BuglyLog2.logException(e);
            if (reader != null) {
                reader.close();
            }
            return null;
        }
    }

    /**
     * Builds the symbol table: the functions of the ELF symbol table, refined with the DWARF line
     * and function information when useDwarf is set and the file has it.
     */
    public SymbolTable readSymbolTable(boolean useDwarf) {
        Vector<FunctionRange> ranges = null;
        if (symtabSize > 0) {
            // Symbol entries are 24 bytes in 64-bit files and 16 bytes in 32-bit ones, so a
            // 4800-byte 64-bit table gives 200 entries. The string table mapper reads through the
            // same open reader.
            ranges = new SymbolReader(path, bits, new File(path).length()).getSymbols(symtabOffset,
                    symtabSize / (64 == bits ? 24 : 16), new AddressMapper(reader, strtabOffset));
        }
        if (ranges == null) {
            ranges = new Vector<>();
        }
        // DWARF is parsed only when useDwarf is set and source.getInfoSize() is positive. A null
        // result from the parser falls back to the symbol ranges alone.
        SymbolTable table = useDwarf && source.getInfoSize() > 0 ? DwarfSymbolParser.parseSymbolTable(source) : null;
        // Without a DWARF table the symbol ranges go through mergeRanges alone; otherwise
        // applyRanges combines them with the table under the label "ELF".
        return table == null ? HttpUploadUtils.mergeRanges(ranges) : HttpUploadUtils.applyRanges(ranges, table, "ELF");
    }

    /** Bit width of the file, 32 or 64. */
    public long getCpuType() {
        return bits;
    }

    /** The GNU build id, or the file id when the file has none. */
    public String getDebugId() {
        return debugId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSoName() {
        return soName;
    }

    /**
     * The caller closes this reader, but only after readSymbolTable no longer needs it.
     */
    public BinaryFileReader getElfReader() {
        return reader;
    }
}
