/*
 * Holds the flicker-control, preview-time and record-time settings plus a struct size as a
 * serializable record. It has the same four int field names as part of ConfLiveData but no link to
 * it.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfLiveOsdSetData implements Serializable {
    private static final long serialVersionUID = 1234567890;
    private int flickerCtrl;
    private int previewTimeSet;
    private int recordTimeSet;
    /**
     * All four ints read 0 until set, and the setters accept any value without checks.
     */
    private int structSize;

    public int getFlickerCtrl() {
        return this.flickerCtrl;
    }

    public int getPreviewTimeSet() {
        return this.previewTimeSet;
    }

    public int getRecordTimeSet() {
        return this.recordTimeSet;
    }

    public int getStructSize() {
        return this.structSize;
    }

    public void setFlickerCtrl(int flickerCtrl) {
        this.flickerCtrl = flickerCtrl;
    }

    public void setPreviewTimeSet(int previewTimeSet) {
        this.previewTimeSet = previewTimeSet;
    }

    public void setRecordTimeSet(int recordTimeSet) {
        this.recordTimeSet = recordTimeSet;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }
}
