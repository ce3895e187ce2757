/*
 * Describes one entry of a stream's capability list: a frame-rate minimum and maximum, a
 * resolution width and height, and a single bitrate value. ConfStreamData keeps these entries in
 * its rangeList, and because this class is Serializable, that list serializes along with its
 * owner. Nothing here checks that the minimum is not above the maximum.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfRateRangeData implements Serializable {

    /**
     * Shares the fixed value used by the other config classes.
     */
    private static final long serialVersionUID = 1234567890L;
    //帧率最小值
    private int frameRateMin;
    //帧率最大值
    private int frameRateMax;

    //分辨率宽度
    private int resolutionWidth;
    //分辨率高度
    private int resolutionHight;
    //比特率数据
    private int bitrateRange;

    // Getter Methods

    public int getBitrateRange() {
        return bitrateRange;
    }

    public int getFrameRateMax() {
        return frameRateMax;
    }

    public int getFrameRateMin() {
        return frameRateMin;
    }

    public int getResolutionHight() {
        return resolutionHight;
    }

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    // Setter Methods

    public void setBitrateRange(int bitrateRange) {
        this.bitrateRange = bitrateRange;
    }

    public void setFrameRateMax(int frameRateMax) {
        this.frameRateMax = frameRateMax;
    }

    public void setFrameRateMin(int frameRateMin) {
        this.frameRateMin = frameRateMin;
    }

    public void setResolutionHight(int resolutionHight) {
        this.resolutionHight = resolutionHight;
    }

    public void setResolutionWidth(int resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }
}
