/*
 * Describes one stream group's settings: video and audio switches and codec types, quality,
 * bitrate mode and values, and frame interval and rate. It also holds a list of ConfRateRangeData
 * entries that give the allowed frame-rate, resolution and bitrate ranges. The class has no logic;
 * callers fill it through setters and read it through getters. resolutionsetIndex is stored beside
 * rangeList, but nothing here checks that it is a valid index into that list.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 码流组的设置信息
 */
public class ConfStreamData implements Serializable {

    /**
     * Kept fixed so that stored instances, including their rangeList, stay readable after fields
     * are added.
     */
    private static final long serialVersionUID = 1234567890L;

    //码流组代码
    private int num;
    //有输入检测的通道掩码
    private int channelMask;
    //视频开关
    private int videoSwitch;
    //图像质量
    private int videoQuality;
    //视频编码类型
    private int videoEncType;
    //码率模式
    private int bitRateMode;
    //自定义比特率
    private int customBitrate;
    //音频切换
    private int audioSwitch;
    //有无音频数据
    private int haveAudio;
    //音频编码类型
    private int audioEncType;
    //分辨率信息，列表
    private ArrayList<ConfRateRangeData> rangeList;
    private int profileLevel;
    /**
     * Not bounded by rangeList.size() anywhere here; with a null or empty list, any index a caller
     * uses with it is out of range.
     */
    private int resolutionsetIndex;
    // 帧间隔
    private int iFrameInterval;
    // 帧率
    private int fps;
    // 码率
    private int bitrate;
    // 比特率类型
    private int bitrateType;

    // Getter Methods

    public int getAudioEncType() {
        return audioEncType;
    }

    public int getAudioSwitch() {
        return audioSwitch;
    }

    public int getBitRateMode() {
        return bitRateMode;
    }

    /**
     * Stored apart from customBitrate; this class does not choose between the two.
     */
    public int getBitrate() {
        return bitrate;
    }

    public int getBitrateType() {
        return bitrateType;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public int getCustomBitrate() {
        return customBitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getHaveAudio() {
        return haveAudio;
    }

    public int getNum() {
        return num;
    }

    public int getProfileLevel() {
        return profileLevel;
    }

    /**
     * Widens the stored ArrayList to List on the way out. The list itself is returned, so adding
     * or removing entries changes this object, and the result is null if setRangeList was never
     * called.
     */
    public List<ConfRateRangeData> getRangeList() {
        return rangeList;
    }

    public int getResolutionsetIndex() {
        return resolutionsetIndex;
    }

    public int getVideoEncType() {
        return videoEncType;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public int getVideoSwitch() {
        return videoSwitch;
    }

    public int getiFrameInterval() {
        return iFrameInterval;
    }

    // Setter Methods

    public void setAudioEncType(int audioEncType) {
        this.audioEncType = audioEncType;
    }

    public void setAudioSwitch(int audioSwitch) {
        this.audioSwitch = audioSwitch;
    }

    public void setBitRateMode(int bitRateMode) {
        this.bitRateMode = bitRateMode;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBitrateType(int bitrateType) {
        this.bitrateType = bitrateType;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public void setCustomBitrate(int customBitrate) {
        this.customBitrate = customBitrate;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHaveAudio(int haveAudio) {
        this.haveAudio = haveAudio;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setProfileLevel(int profileLevel) {
        this.profileLevel = profileLevel;
    }

    /**
     * Requires an ArrayList rather than any List, which keeps the field a Serializable type. The
     * list is stored by reference, not copied.
     */
    public void setRangeList(ArrayList<ConfRateRangeData> rangeList) {
        this.rangeList = rangeList;
    }

    public void setResolutionsetIndex(int resolutionsetIndex) {
        this.resolutionsetIndex = resolutionsetIndex;
    }

    public void setVideoEncType(int videoEncType) {
        this.videoEncType = videoEncType;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public void setVideoSwitch(int videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public void setiFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }
}
