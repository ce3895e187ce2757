/*
 * Reads a file through an 8 KB window, refilling the window at the current position whenever a
 * byte is asked for outside it, and builds multi-byte values low byte first. Seeking only moves a
 * position, so reads after a seek cost no I/O while they stay inside the window. The mark and
 * getOffsetFromMark let a caller measure how far a parse has advanced.
 */
package com.tencent.bugly.symtabtool.common.file;

import com.tencent.bugly.symtabtool.common.utils.BuglyLog2;

import java.io.EOFException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random-access reader of a binary file in little-endian byte order. Positions are absolute file
 * offsets; a mark remembers one position so that the bytes read since it can be counted.
 */
public final class BinaryFileReader {
    private final RandomAccessFile file;
    /**
     * No byte past this file offset is ever read; it comes from the constructor's limit, cut to
     * the file length.
     */
    private final long limit;
    private final byte[] buffer = new byte[8192];
    private long bufferStart = 0;
    private int bufferLength = 0;
    private long position = 0;
    private long mark = 0;

    public BinaryFileReader(String path) throws IOException {
        this(path, -1);
    }

    /**
     * @param path  file path
     * @param limit number of bytes that may be read from the file start; negative reads to the end
     */
    public BinaryFileReader(String path, long limit) throws IOException {
        this.file = new RandomAccessFile(path, "r");
        // A limit longer than the file is cut to the file's length: a limit of 100 on a 60-byte
        // file gives 60.
        this.limit = limit < 0 ? file.length() : Math.min(limit, file.length());
    }

    public boolean close() {
        try {
            file.close();
            return true;
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return false;
        }
    }

    public long getPosition() {
        return position;
    }

    public void markPosition() {
        mark = position;
    }

    public long getOffsetFromMark() {
        return position - mark;
    }

    public boolean seek(long offset) {
        // Seeking exactly to the limit is allowed; the next readByte then throws EOFException.
        if (offset < 0 || offset > limit) {
            return false;
        }
        position = offset;
        return true;
    }

    public byte readByte() throws IOException {
        if (position >= limit) {
            throw new EOFException();
        }
        // The window is refilled only when the position lies outside it, and the read length is
        // capped by the limit so that no byte past the limit is loaded.
        if (position < bufferStart || position >= bufferStart + bufferLength) {
            file.seek(position);
            bufferStart = position;
            bufferLength = Math.max(0, file.read(buffer, 0, (int) Math.min(buffer.length, limit - position)));
            // read returns -1 at the end of the file, which max turns into 0, so an empty read
            // ends in EOFException.
            if (bufferLength == 0) {
                throw new EOFException();
            }
        }
        return buffer[(int) (position++ - bufferStart)];
    }

    /**
     * Returns false when any byte fails; the bytes read before the failure stay in the array, and
     * the position stays after them.
     */
    public boolean readBytes(byte[] bytes) {
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = readByte();
            }
            return true;
        } catch (IOException e) {
            BuglyLog2.logException(e);
            return false;
        }
    }

    private long readLittleEndian(int size) throws IOException {
        long value = 0;
        for (int i = 0; i < size; i++) {
            // Byte i fills bits 8i upward, so the bytes 0x34 0x12 give 0x1234.
            value |= (readByte() & 0xFFL) << (8 * i);
        }
        return value;
    }

    public long readUnsignedByte() throws IOException {
        return readByte() & 0xFFL;
    }

    public long readUInt8() throws IOException {
        return readUnsignedByte();
    }

    public long readUInt16() throws IOException {
        return readLittleEndian(2);
    }

    public long readUInt32() throws IOException {
        return readLittleEndian(4);
    }

    public long readUInt64() throws IOException {
        return readLittleEndian(8);
    }

    public long readShort() throws IOException {
        // Casting to short and back to long sign-extends, so 0xFFFF becomes -1.
        return (short) readLittleEndian(2);
    }

    public long readInt() throws IOException {
        return (int) readLittleEndian(4);
    }

    public long readLong() throws IOException {
        return readLittleEndian(8);
    }
}
