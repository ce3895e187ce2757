/*
 * Reads one line-number program unit from a section of a binary file and runs it to build an
 * ordered list of address-to-source-line rows. findLines opens a BinaryFileReader on the path and
 * seeks to the section start plus the given offset. parseLineTable then has Header read the unit
 * length, the version-dependent fields, the opcode parameters, the include directories and the
 * file names. After that, runProgram sorts each opcode byte into the special, standard or extended
 * handler. Those handlers update the shared address, file and line registers and call emitRow,
 * which appends or merges DebugLineRow entries. setAddressSize must be called before findLines,
 * and close releases the reader.
 */
package com.tencent.bugly.symtabtool.proguard;

import com.tencent.bugly.symtabtool.common.file.BinaryFileReader;
import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;
import com.tencent.bugly.symtabtool.common.utils.Utils;

import java.io.IOException;
import java.util.Vector;

/**
 * DWARF中.debug_line段
 *
 */
public final class DebugLineSection
{

    /**
     * DWARF的.debug_line段Header
     *
     */
    public static class Header
    {

        // unit_length
        private long            unitLength;
        // Section Offset/Length
        private long            offsetSize;

        /**
         * Filled by readHeaderLength with the unsigned byte read after the 4- or 8-byte offset
         * field; the line program multiplies every address advance by this value.
         */
        private long            headerLength;
        /**
         * Read as a signed byte, so it may be negative; applySpecialOpcode adds it to each special
         * opcode's line step.
         */
        private byte            minInstLength;
        /**
         * Divisor that splits a special opcode's adjusted value into a line step (the remainder)
         * and an address step (the quotient); it is never checked for zero.
         */
        private long            lineRange;
        private byte[]          standardOpcodeLengths;
        /**
         * Index 0 holds a "." placeholder, so the real file names start at index 1, which is where
         * the file register starts.
         */
        private Vector<FileEntry>    files;
        /**
         * First opcode value treated as special; values from 1 up to one less than this are
         * standard opcodes.
         */
        private long             opcodeBase;
        /**
         * Index 0 holds ".", so a file entry with directory index 0 resolves against it.
         */
        private Vector<StringBuffer> directories;

        private BinaryFileReader reader;
        /**
         * Only the value 4 changes parsing, by adding one extra byte to skip in parseHeader.
         */
        private long             version;

        /**
         * Until parseHeader runs, every numeric getter returns 0 and both vectors are empty, so
         * getFileName would throw on any index.
         */
        public Header(BinaryFileReader r)
        {

            unitLength = 0;
            offsetSize = 0;
            version = 2;
            headerLength = 0;
            minInstLength = 0;
            lineRange = 0;
            opcodeBase = 0;
            standardOpcodeLengths = null;
            directories = new Vector<StringBuffer>();
            files = new Vector<FileEntry>();

            reader = null;

            setReader(r);
        }

        private synchronized void setReader(BinaryFileReader r)
        {
            reader = r;
        }

        /**
         * Sets offsetSize to 32 or 64, which decides how many bytes skipDebugOffset consumes next.
         */
        private synchronized boolean readUnitLength()
        {
            try
            {
                unitLength = reader.readInt();

                // The int literal widens to the long -1, so this branch runs only when readInt's
                // result equals -1; a 64-bit length then follows.
                if (0xffffffff == unitLength)
                {
                    offsetSize = 64;
                    unitLength = reader.readLong();
                } else
                {
                    offsetSize = 32;
                }

                // The mark sits just after the length field, so runProgram can compare bytes
                // consumed since here with unitLength.
                reader.markPosition();

            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }

            return true;
        }

        private synchronized boolean readVersion()
        {
            try
            {
                version = reader.readShort();
            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }
            return true;
        }

        /**
         * Consumes a 4- or 8-byte field, chosen by offsetSize, without storing it; any other
         * offsetSize consumes nothing.
         */
        private synchronized boolean skipDebugOffset()
        {
            try
            {

                if (32 == offsetSize)
                {

                    reader.readInt();

                } else if (64 == offsetSize)
                {

                    reader.readLong();

                }

            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }
            return true;
        }

        private synchronized boolean readHeaderLength()
        {

            try
            {
                headerLength = reader.readUnsignedByte();
            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }

            return true;
        }

        /**
         * parseHeader calls this only for version 4, where the header has one more byte before the
         * one skipReserved consumes.
         */
        private synchronized boolean skipMaxOps()
        {
            try
            {

                reader.readUnsignedByte();

            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }
            return true;
        }

        private synchronized boolean skipReserved()
        {
            try
            {
                reader.readUnsignedByte();

            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }
            return true;
        }

        private synchronized boolean readMinInstLength()
        {

            try
            {

                minInstLength = (byte) reader.readByte();

            } catch (IOException e)
            {
                BuglyLog2.logException(e);

                return false;
            }
            return true;
        }

        private synchronized boolean readLineRange()
        {

            try
            {
                lineRange = reader.readUnsignedByte();
            } catch (IOException e)
            {
                BuglyLog2.logException(e);

                return false;
            }
            return true;
        }

        private synchronized boolean readOpcodeBase()
        {
            try
            {
                opcodeBase = reader.readUnsignedByte();
            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }

            // Zero is rejected because readStandardOpcodeLengths sizes its array as opcodeBase -
            // 1, which would be negative.
            if (opcodeBase > 0)
            {

            } else
            {
                BuglyLog2.error("Failed to parse opcode base: opcodeBase is less than 1");
                return false;
            }
            return true;

        }

        private synchronized boolean readStandardOpcodeLengths()
        {
            // For example, an opcodeBase of 13 reads 12 length bytes.
            standardOpcodeLengths = new byte[(int) (opcodeBase - 1)];

            return reader.readBytes(standardOpcodeLengths);
        }

        private synchronized boolean readIncludeDirectories()
        {

            // Directory index 0 is reserved for ".", so the paths read from the file get indices
            // from 1 up.
            directories.add(new StringBuffer("."));

            try
            {

                char ch = (char) reader.readByte();

                // The list ends at an empty string, meaning a zero byte where a path would start.
                while (ch != 0)
                {

                    char name = ch;

                    StringBuffer path = new StringBuffer();

                    // Each path is read byte by byte up to its zero terminator; the terminator
                    // itself is not appended.
                    while (ch != '\0')
                    {
                        path.append(name);

                        ch = (char) reader.readByte();

                        name = ch;
                    }

                    directories.add(path);

                    ch = (char) reader.readByte();
                }

            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }
            return true;
        }

        private synchronized boolean readFileNames()
        {
            // The placeholder keeps index 0 taken, so the first name read from the file gets index
            // 1.
            files.add(new FileEntry(new StringBuffer(".")));

            try
            {
                char ch = (char) reader.readByte();

                while (ch != 0)
                {
                    // The byte already read to test for the terminator is the name's first
                    // character; FileEntry reads the rest, so that byte is put back at position 0.
                    FileEntry entry = new FileEntry(reader);
                    entry.name.insert(0, ch);
                    files.add(entry);

                    ch = (char) reader.readByte();

                }

            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }

            return true;
        }

        /**
         * For example, if files[1] is "a.c" with directory index 1 and directories[1] is "src",
         * index 1 gives "src/a.c"; an index outside either vector makes Vector.get throw.
         */
        public final String getFileName(long index)
        {
            String dir;

            FileEntry entry = files.get((int) index);

            String name = entry.getName();

            long dirindex = entry.getDirIndex();

            dir = directories.get((int) dirindex).toString();

            return new StringBuilder(dir).append("/").append(name).toString();
        }

        /**
         * The steps follow the header's byte order, and each runs only if the previous one
         * succeeded, so the first failure stops parsing with the reader left partway through the
         * header.
         */
        public final boolean parseHeader()
        {
            boolean ret = true;

            if (null == reader)
            {
                ret = false;
            }

            if (ret)
            {
                ret = readUnitLength();
            }

            if (ret)
            {
                ret = readVersion();
            }

            if (ret)
            {
                ret = skipDebugOffset();
            }

            if (ret)
            {
                ret = readHeaderLength();
            }

            if (ret)
            {
                // No other version value skips this byte.
                if ((4 == version))
                {
                    ret = skipMaxOps();
                }
            }

            if (ret)
            {
                ret = skipReserved();
            }

            if (ret)
            {
                ret = readMinInstLength();
            }

            if (ret)
            {
                ret = readLineRange();
            }

            if (ret)
            {
                ret = readOpcodeBase();
            }

            if (ret)
            {
                ret = readStandardOpcodeLengths();
            }

            if (ret)
            {
                ret = readIncludeDirectories();
            }

            if (ret)
            {
                ret = readFileNames();
            }

            return ret;
        }

        public final long getUnitLength()
        {
            return unitLength;
        }

        public final long getHeaderLength()
        {
            return headerLength;
        }

        public final byte getMinInstLength()
        {
            return minInstLength;
        }

        public final long getLineRange()
        {
            return lineRange;
        }

        public final long getOpcodeBase()
        {
            return opcodeBase;
        }

        public final Vector<FileEntry> getFiles()
        {
            return files;
        }
    }

    /**
     * .debug_line的行
     *
     */
    public static class DebugLineRow
    {

        /**
         * Code address of the row; -1 until emitRow sets it.
         */
        private long   address;
        /**
         * When several lines share one address, addLine keeps the smallest here.
         */
        private long   line;
        /**
         * Holds the other line number seen at the same address, as chosen by addLine.
         */
        private long   previousLine;
        private String fileName;

        public DebugLineRow()
        {
            address = -1;
            line = -1;
            previousLine = -1;
            fileName = null;
        }

        public final synchronized long getAddress()
        {
            return address;
        }

        public final synchronized void setAddress(long address)
        {
            this.address = address;
        }

        public final synchronized void setFileName(String fileName)
        {
            this.fileName = fileName;
        }

        public final synchronized long getLine()
        {
            return line;
        }

        public final synchronized void setLine(long line)
        {
            this.line = line;
        }

        public final synchronized long getPreviousLine()
        {
            return previousLine;
        }

        public final synchronized void addLine(long line)
        {
            if (0 == line)
            {
                return;
            }

            if (line >= this.line)
            {
                this.previousLine = line;
            } else
            {
                this.previousLine = this.line;
                this.line = line;
            }
        }

        public final synchronized String getFileName()
        {
            return fileName;
        }
    }

    /**
     * 文件入口
     *
     */
    static class FileEntry
    {
        private StringBuffer name = null;

        private long         dirIndex;

        /**
         * The name and indices are read straight from the reader's current position; readEntry's
         * result is dropped, so after an exception the entry keeps whatever was read up to that
         * point.
         */
        public FileEntry(BinaryFileReader reader)
        {
            this.name = new StringBuffer();

            dirIndex = 0;

            readEntry(reader);
        }

        public FileEntry(StringBuffer s)
        {
            this.name = s;

            dirIndex = 0;
        }

        /**
         * Reads a zero-terminated name, then a varint directory index, then two more varints that
         * are read only to move past them.
         */
        private boolean readEntry(BinaryFileReader reader)
        {
            try
            {

                char ch = (char) reader.readByte();

                while (ch != 0)
                {
                    name.append(ch);
                    ch = (char) reader.readByte();
                }

                dirIndex = HttpUploadUtils.readVarint(reader);

                HttpUploadUtils.readVarint(reader);

                HttpUploadUtils.readVarint(reader);
            } catch (Exception e)
            {
                BuglyLog2.logException(e);
                return false;
            }
            return true;
        }

        public final String getName()
        {
            return name.toString();
        }

        public final long getDirIndex()
        {
            return dirIndex;
        }
    }

    /**
     * Replaced on each parseLineTable run; it is null before the first run and after release.
     */
    private Header header;

    /**
     * Section size in bytes; it bounds findLines offsets and the remaining-bytes check in
     * parseLineTable.
     */
    private long            length;

    private BinaryFileReader reader;

    /**
     * Absolute file offset of the section; relative offsets are added to it when seeking.
     */
    private long            startOffset;

    /**
     * Output of the current run; emitRow appends to it or merges into its last element.
     */
    private Vector<DebugLineRow> rows;

    private String          path;

    /** 地址大小(32或64) **/
    private long            addressSize;

    // 行表状态寄存器
    private long            address;
    /**
     * One-based index into header.files, since index 0 is the "." placeholder.
     */
    private long            file;
    private long            line;
    /**
     * Flipped by the standard opcode 6; emitRow does not read it.
     */
    private boolean         isStmt;

    /**
     * 创建.debug_line段Handler
     *
     * @param path   文件路径
     * @param offset .debug_line段偏移
     * @param size   .debug_line段大小
     */
    public DebugLineSection(String path, long offset, long size)
    {

        // These start values match resetState; reader, header and rows stay null until findLines
        // runs.
        address = 0;
        file = 1;
        line = 1;
        isStmt = false;
        startOffset = 0;
        length = 0;
        addressSize = 0;

        reader = null;
        header = null;
        rows = null;
        this.path = null;

        setPath(path);
        setStartOffset(offset);
        setLength(size);
    }

    private synchronized void setPath(String path)
    {
        this.path = path;
    }

    /**
     * 应用特定OpCodes
     *
     * @return 是否成功
     */
    private synchronized boolean applySpecialOpcode(byte opcode)
    {
        // Opcodes below opcodeBase belong to executeStandardOpcode and are refused here.
        if (!(Utils.unsignedToLong(opcode) >= header.getOpcodeBase()))
        {
            BuglyLog2.error("Faile to special opcode of debug line");
            return false;
        }

        // With opcodeBase 13, lineRange 14, minInstLength -5, headerLength 1 and opcode 75: adjust
        // is 62, line grows by 62 % 14 + (-5) = 1, and address grows by (62 / 14) * 1 = 4.
        long adjust = Utils.unsignedToLong(opcode) - header.getOpcodeBase();
        long loffset = adjust % header.getLineRange() + header.getMinInstLength();
        long aoffset = (adjust / header.getLineRange()) * header.getHeaderLength();

        line += loffset;
        address += aoffset;
        // Each special opcode both moves the registers and emits a row.
        emitRow();

        return true;
    }

    /**
     * 执行标准OpCodes
     *
     */
    private synchronized boolean executeStandardOpcode(byte opcode)
    {
        // The reverse guard of applySpecialOpcode: only values below opcodeBase are accepted.
        if (!(Utils.unsignedToLong(opcode) < header.getOpcodeBase()))
        {
            BuglyLog2.error("Faile to standard opcode of debug line");
            return false;
        }

        try
        {

            // The switch uses the signed byte, so only the values 1 to 12 are handled; a larger
            // opcodeBase lets values 13 and up through the guard, and they fail at default.
            switch (opcode)
            {
                case 1 : // DW_LNS_copy

                    emitRow();

                    return true;
                case 2 : // DW_LNS_advance_pc

                    // The unsigned varint is scaled by headerLength, the same multiplier special
                    // opcodes use.
                    address += (HttpUploadUtils.readVarint(reader) * header.getHeaderLength());

                    return true;
                case 3 : // DW_LNS_advance_line

                    // The signed varint lets the line move backwards.
                    long sd = HttpUploadUtils.readSignedVarint(reader);

                    line += sd;

                    return true;
                case 4 : // DW_LNS_set_file

                    // Later rows resolve their file name through this index in header.files.
                    file = HttpUploadUtils.readVarint(reader);

                    return true;
                case 5 : // DW_LNS_set_column

                    // The column is read only to move past it, because rows store no column.
                    HttpUploadUtils.readVarint(reader);

                    return true;
                case 6 : // DW_LNS_negate_stmt

                    isStmt = !isStmt;

                    return true;
                case 7 : // DW_LNS_set_basic_block

                    return true;
                case 8 : // DW_LNS_const_add_pc

                    // Adds the address step of special opcode 255. With opcodeBase 13, lineRange
                    // 14 and headerLength 1, that is (242 / 14) * 1 = 17.
                    address += ((255 - header.getOpcodeBase()) / header.getLineRange())
                            * header.getHeaderLength();

                    return true;
                case 9 : // DW_LNS_fixed_advance_pc

                    // This is the only address advance that is not scaled by headerLength.
                    address += reader.readShort();

                    return true;
                case 10 : // DW_LNS_set_prologue_end

                    return true;
                case 11 : // DW_LNS_set_epilogue_begin

                    return true;
                case 12 : // DW_LNS_set_isa

                    HttpUploadUtils.readVarint(reader);

                    return true;
                // Any other value stops the program, because its operands cannot be skipped.
                default :

                    BuglyLog2.error("Faile to standard opcode of debug line for code: %x", opcode);

                    return false;
            }

        } catch (IOException e)
        {
            BuglyLog2.logException(e);
            return false;
        }

    }

    /**
     * 重置行表状态寄存器
     *
     */
    private synchronized void resetState()
    {
        // file restarts at 1 rather than 0 because index 0 of the file list is the "."
        // placeholder.
        address = 0;
        file = 1;
        line = 1;
        isStmt = false;
    }

    /**
     * 设置行表长度
     *
     * @param length 长度
     */
    private synchronized void setLength(long length)
    {
        this.length = length;
    }

    /**
     * 释放占用资源
     *
     */
    private synchronized void release()
    {

        // Dropping header and rows makes each parse start from an empty result.
        header = null;
        rows = null;

        // This mark is replaced by the one readUnitLength sets after the length field.
        reader.markPosition();

        resetState();
    }

    /**
     * 设置行表在.debug_line段中的偏移
     *
     * @param offset
     */
    private synchronized void setStartOffset(long offset)
    {

        this.startOffset = offset;
    }

    /**
     * 打开.debug_line段的读取器
     *
     * @return 是否成功打开
     */
    private synchronized boolean openReader()
    {
        // A negative start or an empty section is rejected before any file is opened.
        if (startOffset < 0 || length <= 0)
        {
            return false;
        }

        // Any existing reader is closed first, so each call reads from a new reader positioned at
        // startOffset.
        if (null != reader)
        {
            close();
        }

        try
        {
            reader = new BinaryFileReader(path);
        } catch (Exception e)
        {
            BuglyLog2.logException(e);
            return false;
        }

        // Seeking puts the reader at the start of the section; findLines then seeks again to its
        // own offset.
        if (!(reader.seek(startOffset)))
        {
            return false;
        }

        return true;
    }

    /**
     * 开始解析行表
     *
     * @return 行表
     */
    private synchronized Vector<DebugLineRow> parseLineTable()
    {
        // A reader is opened only when none is in place, so a reader already positioned by
        // findLines is kept.
        if (null == reader)
        {
            if (!openReader())
            {
                return null;
            }
        }

        // With startOffset 1000, position 1040 and length 500, relativePos is 40 and 460 bytes
        // remain, so parsing goes on; at position 1500 or beyond it returns null.
        long relativePos = reader.getPosition() - startOffset;

        if ((length - relativePos) > 0)
        {

        } else
        {
            return null;
        }

        // The release happens before a new header is read, so the registers and the mark start
        // fresh at the current position.
        release();

        rows = new Vector<DebugLineRow>();

        // The header is read from the reader's current position, which is the start of the unit
        // being parsed.
        header = new Header(reader);

        if (header.parseHeader())
        {

        } else
        {
            return null;
        }

        // Any opcode failure discards the whole result: null is returned instead of a partial row
        // list.
        if (runProgram())
        {

        } else
        {
            return null;
        }

        return rows;
    }

    /**
     * 运行OpCodes
     *
     * @return 是否成功
     */
    private synchronized boolean runProgram()
    {
        byte opcode = 0;
        boolean ret = true;

        // The loop runs while fewer bytes than unitLength have been read since the mark set just
        // after the length field; for example, a unitLength of 64 stops it after 64 bytes.
        while (header.getUnitLength() - reader.getOffsetFromMark() > 0)
        {
            try
            {
                opcode = reader.readByte();
            } catch (IOException e)
            {
                BuglyLog2.logException(e);
                return false;
            }

            // 0: 特殊OpCode, 1: 标准OpCode, 2: 扩展OpCode
            int type;
            // Zero introduces an extended opcode, which carries its own length and subcode.
            if (0 == opcode)
            {
                type = 2;
            } else if (!(opcode > 0 && opcode < header.getOpcodeBase()))
            {
                // Java bytes are signed, so bytes from 0x80 up are negative here and, like values
                // at or above opcodeBase, go to the special-opcode path.
                type = 0;
            } else
            {
                type = 1;
            }

            switch (type)
            {
                case 0 :
                    ret = applySpecialOpcode(opcode);
                    break;
                case 2 :
                    ret = executeExtendedOpcode();
                    break;
                case 1 :
                    ret = executeStandardOpcode(opcode);
                    break;
                default :
                    ret = false;
                    break;
            }

            if (ret)
            {

            } else
            {

                BuglyLog2.error("Faile to parse opcode of debug line");
                return false;
            }

        }

        return true;
    }

    /**
     * 执行扩展OpCodes
     *
     * @return 是否成功
     */
    private synchronized boolean executeExtendedOpcode()
    {
        try
        {
            // The length is read and discarded, so an unknown subcode cannot be skipped and fails
            // at default.
            HttpUploadUtils.readVarint(reader);

            long subcode = reader.readUnsignedByte();

            switch ((int) subcode)
            {
                case 1 : // DW_LNE_end_sequence

                    // The registers reset for the next sequence; no row is emitted here.
                    resetState();

                    break;
                case 2 : // DW_LNE_set_address

                    // The operand is 4 or 8 bytes, as chosen by setAddressSize.
                    if (32 == addressSize)
                    {
                        address = reader.readInt();
                    } else if (64 == addressSize)
                    {
                        address = reader.readLong();
                    } else
                    {
                        BuglyLog2.warn("Address bits error");
                        return false;
                    }

                    break;

                case 3 : // DW_LNE_define_file

                    // The new entry goes at the end of header.files, so a later file-index opcode
                    // can select it by its position.
                    FileEntry entry = new FileEntry(reader);
                    header.getFiles().add(entry);

                    break;
                case 4 : // DW_LNE_set_discriminator

                    HttpUploadUtils.readVarint(reader);

                    break;
                default :

                    BuglyLog2.error("Faile to extended opcode of debug line for code: %x", subcode);
                    return false;
            }
        } catch (IOException e)
        {
            BuglyLog2.logException(e);
            return false;
        }

        return true;
    }

    /**
     * 将状态寄存器所存储的代码行和地址输出
     *
     */
    private synchronized void emitRow()
    {
        // The new row is used only when the last row is neither merged nor overwritten.
        DebugLineRow row = new DebugLineRow();
        String name = header.getFileName(file);
        boolean reRow = false;

        if (!rows.isEmpty())
        {
            DebugLineRow lastRow = rows.lastElement();
            // A different file at the same address replaces the last row with the current
            // registers instead of adding a row.
            if (!(lastRow.getFileName().equals(name)))
            {
                if (lastRow.getAddress() == address)
                {
                    reRow = true;
                }
            } else
            {
                // The same file at the same address merges the line into the last row and adds
                // nothing.
                if (lastRow.getAddress() == address)
                {
                    if (lastRow.getLine() != line)
                    {
                        if (0 != lastRow.getLine())
                        {
                            lastRow.addLine(line);
                        } else
                        {
                            lastRow.setLine(line);

                        }
                    }

                    return;
                }
            }

            if (reRow)
            {
                lastRow.setAddress(address);
                lastRow.setLine(line);
                lastRow.setFileName(name);
                return;
            }
        }

        // A different address adds a new row, as does an empty list.
        row.setAddress(address);
        row.setLine(line);
        row.setFileName(name);

        rows.add(row);
    }

    /**
     * 获取地址大小(32或64)
     *
     * @return 地址大小
     */
    public final long getAddressSize()
    {
        return addressSize;
    }

    /**
     * 根据Index获取文件名
     *
     * @param index 文件index
     * @return 文件名
     */
    public final String getFileName(int index)
    {
        // Returns null until a parse has created a header, and again after release clears it.
        String ret = null;
        if (null != header)
        {
            ret = header.getFileName(index);
        }

        return ret;
    }

    /**
     * 设置地址大小
     *
     * @param bits 地址大小(4/8字节或32/64位)
     */
    public final synchronized void setAddressSize(long bits)
    {
        long bit = bits;

        // The value may be given in bytes or bits: 4 or 32 gives 32, 8 or 64 gives 64, and
        // anything else also gives 32 with a warning, so after this call addressSize is never 0.
        switch ((int) bit)
        {
            case 32 :
            case 4 :
                addressSize = 32;
                break;
            case 64 :
            case 8 :
                addressSize = 64;
                break;
            default :
                addressSize = 32;
                BuglyLog2.warn("Address bits error, default to 32");
                break;
        }
    }

    /**
     * 搜索一个地址所对应行
     *
     * @return 一个地址所对应行的表
     */
    public final synchronized Vector<DebugLineRow> findLines(long relativeAddr)
    {
        // A zero addressSize means setAddressSize was never called; without it, the set-address
        // extended opcode cannot read its operand.
        if (0 == addressSize)
        {
            return null;
        }

        // The offset is relative to the section start and must be below length; for example, with
        // length 500, offsets 0 to 499 are accepted.
        if (relativeAddr < 0 || relativeAddr >= length)
        {
            return null;
        }

        // openReader closes any earlier reader, so every lookup starts with a new one.
        if (!openReader())
        {
            close();
            return null;
        }

        if (!(reader.seek(startOffset + relativeAddr)))
        {
            close();
            return null;
        }

        // On success the reader stays open at the end of the unit, and close releases it.
        Vector<DebugLineRow> lineRows = parseLineTable();

        return lineRows;
    }

    /**
     * 关闭文件
     *
     */
    public final synchronized void close()
    {
        // The field is cleared only when reader.close reports success; otherwise the reader is
        // kept, and the next openReader tries to close it again.
        if (null != reader)
        {
            if (reader.close())
            {
                reader = null;
            }
        }

    }
}
