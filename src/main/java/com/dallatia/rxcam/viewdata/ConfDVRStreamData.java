/*
 * Groups a list of ConfMainStreamData entries with three int settings (resolution mode, stream
 * type and struct size) in a serializable holder. Its accessors store and return values unchanged.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfDVRStreamData implements Serializable {
    private static final long serialVersionUID = 1234567890;
    /**
     * Starts null rather than empty, and the list is shared by reference. Serializing this object
     * also serializes the list's elements, so writing fails with NotSerializableException if
     * ConfMainStreamData is not serializable.
     */
    private ArrayList<ConfMainStreamData> confMainStreamDatas;
    private int resolutionMode;
    private int streamType;
    private int structSize;

    public ArrayList<ConfMainStreamData> getConfMainStreamDatas() {
        return this.confMainStreamDatas;
    }

    public int getResolutionMode() {
        return this.resolutionMode;
    }

    public int getStreamType() {
        return this.streamType;
    }

    public int getStructSize() {
        return this.structSize;
    }

    public void setConfMainStreamDatas(ArrayList<ConfMainStreamData> confMainStreamDatas) {
        this.confMainStreamDatas = confMainStreamDatas;
    }

    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }
}
