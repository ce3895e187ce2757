/*
 * Holds live-view settings as a serializable record: a channel mask, two channel names kept as raw
 * bytes, position and preview values, and the flicker, preview-time and record-time settings.
 * Accessors store and return values directly, without checks or copies.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfLiveData implements Serializable {
    private static final long serialVersionUID = 1234567890;
    /**
     * channelMask is a plain int, and no bit meaning is applied to it here; callers decide how to
     * read it.
     */
    private int channelMask;
    /**
     * channelName and honeyChnName are byte arrays that are null until set and shared by reference
     * with callers.
     */
    private byte[] channelName;
    /**
     * flickerCtrl, previewTimeSet and recordTimeSet have the same names as fields in
     * ConfLiveOsdSetData. Nothing here keeps the two objects in step, so a caller must copy any
     * change made on one side to the other.
     */
    private int flickerCtrl;
    private byte[] honeyChnName;
    private int position;
    private int preview;
    private int previewTimeSet;
    private int recordTimeSet;
    private int structSize;

    public int getChannelMask() {
        return this.channelMask;
    }

    public byte[] getChannelName() {
        return this.channelName;
    }

    public int getFlickerCtrl() {
        return this.flickerCtrl;
    }

    public byte[] getHoneyChnName() {
        return this.honeyChnName;
    }

    public int getPosition() {
        return this.position;
    }

    public int getPreview() {
        return this.preview;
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

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public void setChannelName(byte[] channelName) {
        this.channelName = channelName;
    }

    public void setFlickerCtrl(int flickerCtrl) {
        this.flickerCtrl = flickerCtrl;
    }

    public void setHoneyChnName(byte[] honeyChnName) {
        this.honeyChnName = honeyChnName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPreview(int preview) {
        this.preview = preview;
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
