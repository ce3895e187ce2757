/*
 * Holds one sub-stream encoding configuration, parallel to ConfMainStreamData but with
 * sub-prefixed fields, plus ipcState and a separate video flag. Values are set and read through
 * plain accessors with no validation, and copy overwrites this instance from another one field by
 * field. Every field is an int, so an instance carries no shared references and serializes
 * completely.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfSubStreamData implements Serializable {

    /**
     * Same fixed value as the other config classes, so adding a field keeps previously serialized
     * sub-stream settings loadable, with that field at 0.
     */
    private static final long serialVersionUID = 1234567890L;
    // IPC状态
    private int ipcState;
    // 输入检测的通道号码位掩码
    private int channelMask;
    // 从码流的比特率
    private int subBitrate;
    // 定制码率
    private int customSubBitrate;
    // 有无音频
    private int subAudio;
    // 有无视频
    private int subVideo;
    // 从码流的分辨率
    private int subResolution;
    // 从码流的帧率
    private int subFps;
    // 分辨率类型
    private int resolutionType;
    // 可变编码
    private int vbr;
    // 比特率类型
    private int bitrateType;
    // 图像质量
    private int videoQuality;
    // I帧间隔
    private int iFrameInterval;

    /**
     * Starts at 0 and is never derived here; it changes only through setStructSize or copy.
     */
    private int structSize;

    /**
     * Copies from the argument into this, whatever the parameter's name suggests: a.copy(b) leaves
     * a holding b's 14 values and leaves b untouched. Every field is an int, so the two objects
     * stay independent afterwards. If the argument is null, the first getter call throws
     * NullPointerException before any assignment, so this object keeps its old values.
     */
    public void copy(ConfSubStreamData desStream) {
        this.structSize = desStream.getStructSize();
        this.channelMask = desStream.getChannelMask();
        this.subBitrate = desStream.getSubBitrate();
        this.subVideo = desStream.getSubVideo();
        this.subResolution = desStream.getSubResolution();
        this.subFps = desStream.getSubFps();
        this.subAudio = desStream.getSubAudio();

        // ipcState is copied as well, so the target takes over the source's state value and not
        // only its encoding settings.
        this.ipcState = desStream.getIpcState();

        this.resolutionType = desStream.getResolutionType();

        this.vbr = desStream.getVbr();
        this.bitrateType = desStream.getBitrateType();
        this.videoQuality = desStream.getVideoQuality();
        this.iFrameInterval = desStream.getiFrameInterval();
        this.customSubBitrate = desStream.getCustomSubBitrate();
    }

    // Getter Methods

    public int getBitrateType() {
        return bitrateType;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public int getCustomSubBitrate() {
        return customSubBitrate;
    }

    public int getIpcState() {
        return ipcState;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public int getStructSize() {
        return structSize;
    }

    public int getSubAudio() {
        return subAudio;
    }

    public int getSubBitrate() {
        return subBitrate;
    }

    public int getSubFps() {
        return subFps;
    }

    public int getSubResolution() {
        return subResolution;
    }

    public int getSubVideo() {
        return subVideo;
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

    public void setCustomSubBitrate(int customSubBitrate) {
        this.customSubBitrate = customSubBitrate;
    }

    public void setIpcState(int ipcState) {
        this.ipcState = ipcState;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setSubAudio(int subAudio) {
        this.subAudio = subAudio;
    }

    public void setSubBitrate(int subBitrate) {
        this.subBitrate = subBitrate;
    }

    public void setSubFps(int subFps) {
        this.subFps = subFps;
    }

    public void setSubResolution(int subResolution) {
        this.subResolution = subResolution;
    }

    public void setSubVideo(int subVideo) {
        this.subVideo = subVideo;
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
