package com.dallatia.rxcam.viewdata;

/**
 * A range from start to end, such as the bitrate limits of a resolution.
 */
public class SEData {
    private int start;
    private int end;

    public SEData(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
