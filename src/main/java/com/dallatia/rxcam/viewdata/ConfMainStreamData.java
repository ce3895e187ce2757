/*
 * Holds one main-stream encoding configuration as a flat set of int fields. Callers fill it
 * through setters and read it back through getters, and the class does no validation or range
 * checking of its own. copy overwrites every instance field from another instance, so a working
 * copy can be edited and then kept or thrown away without touching the source. Every field is a
 * primitive, so serializing an instance carries all of its state with no shared references.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfMainStreamData implements Serializable {

    /**
     * The fixed value lets a stream written before fields were added still deserialize, with the
     * new fields reading as 0. Changing the value makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1234567890L;
    // 输入检测的通道号码位掩码
    private int channelMask;
    // 主码流的比特率
    private int mainBitrate;
    // 定制码率
    private int customMainBitrate;
    // 有无音频标志
    private int mainAudio;
    /**
     * Kept apart from mainResolution and carried over by copy; nothing in this class ties the two
     * values together.
     */
    private int mainResolution960;
    // 主码流的分辨率
    private int mainResolution;
    // 主码流的帧率
    private int mainFps;
    // 帧间隔
    private int iFrameInterval;
    // 分辨率类型
    private int resolutionType;
    // 可变编码
    private int vbr;
    // 比特率类型
    private int bitrateType;
    // 图像质量
    private int videoQuality;

    /**
     * Starts at 0 and is never computed here; it changes only through setStructSize or copy.
     */
    private int structSize;

    /**
     * Reads from the argument and writes into this, whatever the parameter's name suggests, so
     * a.copy(b) makes a equal to b field by field. All 13 fields are ints, so afterwards the two
     * objects share nothing, and later setters on either one leave the other unchanged. A null
     * argument throws NullPointerException at the first getter, before any field is assigned, so
     * this object keeps all its old values.
     */
    public void copy(ConfMainStreamData desStream) {
        this.structSize = desStream.getStructSize();
        this.channelMask = desStream.getChannelMask();
        this.mainBitrate = desStream.getMainBitrate();
        this.mainResolution = desStream.getMainResolution();
        this.mainFps = desStream.getMainFps();
        this.mainAudio = desStream.getMainAudio();

        this.mainResolution960 = desStream.getMainResolution960();
        this.resolutionType = desStream.getResolutionType();

        this.vbr = desStream.getVbr();
        this.bitrateType = desStream.getBitrateType();
        this.videoQuality = desStream.getVideoQuality();
        this.customMainBitrate = desStream.getCustomMainBitrate();
        this.iFrameInterval = desStream.getiFrameInterval();
    }

    // Getter Methods

    public int getBitrateType() {
        return bitrateType;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public int getCustomMainBitrate() {
        return customMainBitrate;
    }

    public int getMainAudio() {
        return mainAudio;
    }

    public int getMainBitrate() {
        return mainBitrate;
    }

    public int getMainFps() {
        return mainFps;
    }

    public int getMainResolution() {
        return mainResolution;
    }

    public int getMainResolution960() {
        return mainResolution960;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public int getStructSize() {
        return structSize;
    }

    public int getVbr() {
        return vbr;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public int getiFrameInterval() {
        return iFrameInterval;
    }

    // Setter Methods

    public void setBitrateType(int bitrateType) {
        this.bitrateType = bitrateType;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public void setCustomMainBitrate(int customMainBitrate) {
        this.customMainBitrate = customMainBitrate;
    }

    public void setMainAudio(int mainAudio) {
        this.mainAudio = mainAudio;
    }

    public void setMainBitrate(int mainBitrate) {
        this.mainBitrate = mainBitrate;
    }

    public void setMainFps(int mainFps) {
        this.mainFps = mainFps;
    }

    public void setMainResolution(int mainResolution) {
        this.mainResolution = mainResolution;
    }

    public void setMainResolution960(int mainResolution960) {
        this.mainResolution960 = mainResolution960;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setVbr(int vbr) {
        this.vbr = vbr;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setiFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }
	
}
