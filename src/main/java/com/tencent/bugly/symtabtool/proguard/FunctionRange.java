/*
 * Stores one function's address span and compares addresses against it as a half-open interval,
 * with start inclusive and end exclusive; depth starts at 0.
 */
package com.tencent.bugly.symtabtool.proguard;

/**
 * Function address range with an optional call file, inlined name and call line; -1 marks an unset address or
 * line.
 */
public class FunctionRange {
    private long end = -1;
    private int depth = 0;
    private String callFile = null;
    private String inlinedName = null;
    private long callLine = -1;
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

    public final int getDepth() {
        return this.depth;
    }

    public final synchronized void setDepth(int depth) {
        this.depth = depth;
    }

    public final String getCallFile() {
        return this.callFile;
    }

    public final void setCallFile(String callFile) {
        this.callFile = callFile;
    }

    public final String getInlinedName() {
        return this.inlinedName;
    }

    public final void setInlinedName(String inlinedName) {
        this.inlinedName = inlinedName;
    }

    public final long getCallLine() {
        return this.callLine;
    }

    public final void setCallLine(long callLine) {
        this.callLine = callLine;
    }

    /**
     * isBefore and isAfter complement containsAddress. With start 0x100 and end 0x180, address
     * 0xFF is before, 0x17F is inside and 0x180 is after.
     */
    public final boolean isBefore(long address) {
        return address < this.start;
    }

    public final boolean isAfter(long address) {
        return address >= this.end;
    }

    /**
     * Strict comparison: a range starting exactly at the address does not start before it.
     */
    public final boolean startsBefore(long address) {
        return this.start < address;
    }

    public final boolean containsAddress(long address) {
        return (address < this.start || address >= this.end) ? false : true;
    }

    /**
     * Inclusive at both ends, so a range contains itself and any range with identical bounds.
     */
    public final boolean contains(FunctionRange other) {
        return other.start >= this.start && other.end <= this.end;
    }
}
