package com.tencent.bugly.symtabtool.proguard;

/**
 * Function address range with an optional file, library and line; -1 marks an unset address or
 * line.
 */
public class FunctionRange {
    private long end = -1;
    private int flags = 0;
    private String file = null;
    private String library = null;
    private long lineNumber = -1;
    private String name = null;
    private long start = -1;

    public final String getName() {
        return this.name;
    }

    public final synchronized void setName(String name) {
        this.name = name;
    }

    public final long getStart() {
        return this.start;
    }

    public final synchronized void setStart(long start) {
        this.start = start;
    }

    public final long getEnd() {
        return this.end;
    }

    public final synchronized void setEnd(long end) {
        this.end = end;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final synchronized void setFlags(int flags) {
        this.flags = flags;
    }

    public final String getFile() {
        return this.file;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final String getLibrary() {
        return this.library;
    }

    public final void setLibrary(String library) {
        this.library = library;
    }

    public final long getLineNumber() {
        return this.lineNumber;
    }

    public final void setLineNumber(long lineNumber) {
        this.lineNumber = lineNumber;
    }

    public final boolean isBeforeStart(long address) {
        return address < this.start;
    }

    public final boolean isAtOrAfterEnd(long address) {
        return address >= this.end;
    }

    /**
     * Half-open [start, end): with start 0x100 and end 0x200, 0x1FF is inside and 0x200 is not.
     */
    public final boolean containsAddress(long address) {
        return (address < this.start || address >= this.end) ? false : true;
    }

    /**
     * True for equal ranges and for ranges sharing an endpoint.
     */
    public final boolean contains(FunctionRange other) {
        return other.start >= this.start && other.end <= this.end;
    }
}
