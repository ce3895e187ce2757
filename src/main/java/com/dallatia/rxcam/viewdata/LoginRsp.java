/*
 * Holds one login reply's worth of device values as a mutable bean. Each private field has a plain
 * getter and setter that read or write it with no checks, conversion or range limits. Two fields
 * are byte arrays held by reference, one is a long, and the rest are ints. Every int starts at
 * zero except three that start at -1. The class is Serializable with a fixed version id, and
 * toString builds a one-line text dump of most of the fields.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;
import java.util.Arrays;

public class LoginRsp implements Serializable {
    /**
     * This is fixed, so Java serialization uses this id instead of one computed from the class
     * shape. A stream written before fields were added or removed still reads back while this
     * number matches, and any missing fields keep their defaults. Changing it makes older streams
     * fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890L;

    /**
     * Stored and returned as the same array reference, because setMacAddr and getMacAddr copy
     * nothing. A caller that changes the array afterwards changes what this object holds and what
     * toString prints.
     */
    private byte[] macAddr;
    /**
     * Handled by reference in the same way as macAddr. It stays null until setP2pId is called, and
     * in that case toString prints it as null.
     */
    private byte[] p2pId;
    /**
     * This is an int, not a boolean, and no 0 or 1 limit is applied, so any value that is set
     * comes back unchanged.
     */
    private int    isAdmin;
    private int    channelNum;
    private int    uiType;
    /**
     * The only long field; its getter and setter keep the full 64-bit width, so a value above
     * Integer.MAX_VALUE is not cut down here.
     */
    private long   devType;
    private int    pushType;
    private int    resolutionMode;
    private int    vbrFlag;
    private int    videoFormat;
    private int    subStreamRestrict;
    private int    totalFPS;
    private int    maxChFps;
    private int    audioNum;
    private int    bitrateMode;
    private int    totalFPS960;
    private int    maxTotalFPS;
    private int    videoActivateSwitch;
    private int    totalFrameRes;
    private int    frameAutoFlag;
    private int    subStreamMin;
    private int    subStreamMax;
    private int    c32PasswordFlag;
    private int    newAapterQTParamFlag;
    private int    c3GFlagSwitch;
    private int    c3GFlag;
    private int    hybirdDVRFlag;
    private int    AnalogChNum;
    private int    DualtalkShowTag;
    /**
     * PageControl, PageControl2 and ControlBit2 start at -1 while the other ints start at 0. This
     * lets a caller tell whether their setter has run, unless -1 itself was set.
     */
    private int    PageControl = -1;
    private int    PageControl2 = -1;
    private int    DevPlayBackCap;
    private int    AlarmInNum;
    private int    AlarmOutNum;
    private int    ControlBit2 = -1;
    private int    isIPCFishEye;
    private int    TalkMode;
    private int    fishEyeflag;

    public int getAlarmInNum() {
        return AlarmInNum;
    }

    public int getAlarmOutNum() {
        return AlarmOutNum;
    }

    public int getAnalogChNum() {
        return AnalogChNum;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public int getBitrateMode() {
        return bitrateMode;
    }

    public int getC32PasswordFlag() {
        return c32PasswordFlag;
    }

    public int getC3GFlag() {
        return c3GFlag;
    }

    public int getC3GFlagSwitch() {
        return c3GFlagSwitch;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getControlBit2() {
        return ControlBit2;
    }

    public int getDevPlayBackCap() {
        return DevPlayBackCap;
    }

    public long getDevType() {
        return devType;
    }

    public int getDualtalkShowTag() {
        return DualtalkShowTag;
    }

    public int getFishEyeflag() {
        return fishEyeflag;
    }

    public int getFrameAutoFlag() {
        return frameAutoFlag;
    }

    public int getHybirdDVRFlag() {
        return hybirdDVRFlag;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsIPCFishEye() {
        return isIPCFishEye;
    }

    public byte[] getMacAddr() {
        return macAddr;
    }

    public int getMaxChFps() {
        return maxChFps;
    }

    public int getMaxTotalFPS() {
        return maxTotalFPS;
    }

    public int getNewAapterQTParamFlag() {
        return newAapterQTParamFlag;
    }

    public byte[] getP2pId() {
        return p2pId;
    }

    public int getPageControl() {
        return PageControl;
    }

    public int getPageControl2() {
        return PageControl2;
    }

    public int getPushType() {
        return pushType;
    }

    public int getResolutionMode() {
        return resolutionMode;
    }

    public int getSubStreamMax() {
        return subStreamMax;
    }

    public int getSubStreamMin() {
        return subStreamMin;
    }

    public int getSubStreamRestrict() {
        return subStreamRestrict;
    }

    public int getTalkMode() {
        return TalkMode;
    }

    public int getTotalFPS() {
        return totalFPS;
    }

    public int getTotalFPS960() {
        return totalFPS960;
    }

    public int getTotalFrameRes() {
        return totalFrameRes;
    }

    public int getUiType() {
        return uiType;
    }

    public int getVbrFlag() {
        return vbrFlag;
    }

    public int getVideoActivateSwitch() {
        return videoActivateSwitch;
    }

    public int getVideoFormat() {
        return videoFormat;
    }

    /**
     * Setters for capitalized fields assign without this. because the parameter differs only in
     * case, as alarmInNum does from AlarmInNum. Renaming such a parameter to match its field
     * exactly would turn the line into a self-assignment and leave the field unchanged.
     */
    public void setAlarmInNum(int alarmInNum) {
        AlarmInNum = alarmInNum;
    }

    public void setAlarmOutNum(int alarmOutNum) {
        AlarmOutNum = alarmOutNum;
    }

    public void setAnalogChNum(int analogChNum) {
        AnalogChNum = analogChNum;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public void setBitrateMode(int bitrateMode) {
        this.bitrateMode = bitrateMode;
    }

    public void setC32PasswordFlag(int c32PasswordFlag) {
        this.c32PasswordFlag = c32PasswordFlag;
    }

    /**
     * The parameter uses a lowercase g (c3gFlag), and that difference alone keeps this line from
     * assigning the field c3GFlag to itself.
     */
    public void setC3GFlag(int c3gFlag) {
        c3GFlag = c3gFlag;
    }

    public void setC3GFlagSwitch(int c3gFlagSwitch) {
        c3GFlagSwitch = c3gFlagSwitch;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setControlBit2(int controlBit2) {
        ControlBit2 = controlBit2;
    }

    public void setDevPlayBackCap(int devPlayBackCap) {
        DevPlayBackCap = devPlayBackCap;
    }

    public void setDevType(long devType) {
        this.devType = devType;
    }

    public void setDualtalkShowTag(int dualtalkShowTag) {
        DualtalkShowTag = dualtalkShowTag;
    }

    public void setFishEyeflag(int fishEyeflag) {
        this.fishEyeflag = fishEyeflag;
    }

    public void setFrameAutoFlag(int frameAutoFlag) {
        this.frameAutoFlag = frameAutoFlag;
    }

    public void setHybirdDVRFlag(int hybirdDVRFlag) {
        this.hybirdDVRFlag = hybirdDVRFlag;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setIsIPCFishEye(int isIPCFishEye) {
        this.isIPCFishEye = isIPCFishEye;
    }

    public void setMacAddr(byte[] macAddr) {
        this.macAddr = macAddr;
    }

    public void setMaxChFps(int maxChFps) {
        this.maxChFps = maxChFps;
    }

    public void setMaxTotalFPS(int maxTotalFPS) {
        this.maxTotalFPS = maxTotalFPS;
    }

    public void setNewAapterQTParamFlag(int newAapterQTParamFlag) {
        this.newAapterQTParamFlag = newAapterQTParamFlag;
    }

    public void setP2pId(byte[] p2pId) {
        this.p2pId = p2pId;
    }

    public void setPageControl(int pageControl) {
        PageControl = pageControl;
    }

    public void setPageControl2(int pageControl2) {
        PageControl2 = pageControl2;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setResolutionMode(int resolutionMode) {
        this.resolutionMode = resolutionMode;
    }

    public void setSubStreamMax(int subStreamMax) {
        this.subStreamMax = subStreamMax;
    }

    public void setSubStreamMin(int subStreamMin) {
        this.subStreamMin = subStreamMin;
    }

    public void setSubStreamRestrict(int subStreamRestrict) {
        this.subStreamRestrict = subStreamRestrict;
    }

    public void setTalkMode(int talkMode) {
        TalkMode = talkMode;
    }

    public void setTotalFPS(int totalFPS) {
        this.totalFPS = totalFPS;
    }

    public void setTotalFPS960(int totalFPS960) {
        this.totalFPS960 = totalFPS960;
    }

    public void setTotalFrameRes(int totalFrameRes) {
        this.totalFrameRes = totalFrameRes;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public void setVbrFlag(int vbrFlag) {
        this.vbrFlag = vbrFlag;
    }

    public void setVideoActivateSwitch(int videoActivateSwitch) {
        this.videoActivateSwitch = videoActivateSwitch;
    }

    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed decimal, so a byte of 0xFF shows as -1, and
        // it prints null for an unset array instead of throwing. Fields appear in declaration
        // order from macAddr through AlarmOutNum.
        return "LoginRsp [macAddr=" + Arrays.toString(macAddr) + ", p2pId="
                + Arrays.toString(p2pId) + ", isAdmin=" + isAdmin + ", channelNum=" + channelNum
                + ", uiType=" + uiType + ", devType=" + devType + ", pushType=" + pushType
                + ", resolutionMode=" + resolutionMode + ", vbrFlag=" + vbrFlag + ", videoFormat="
                + videoFormat + ", subStreamRestrict=" + subStreamRestrict + ", totalFPS="
                + totalFPS + ", maxChFps=" + maxChFps + ", audioNum=" + audioNum + ", bitrateMode="
                + bitrateMode + ", totalFPS960=" + totalFPS960 + ", maxTotalFPS=" + maxTotalFPS
                + ", videoActivateSwitch=" + videoActivateSwitch + ", totalFrameRes="
                + totalFrameRes + ", frameAutoFlag=" + frameAutoFlag + ", subStreamMin="
                + subStreamMin + ", subStreamMax=" + subStreamMax + ", c32PasswordFlag="
                + c32PasswordFlag + ", newAapterQTParamFlag=" + newAapterQTParamFlag
                + ", c3GFlagSwitch=" + c3GFlagSwitch + ", c3GFlag=" + c3GFlag + ", hybirdDVRFlag="
                + hybirdDVRFlag + ", AnalogChNum=" + AnalogChNum + ", DualtalkShowTag="
                + DualtalkShowTag + ", PageControl=" + PageControl + ", PageControl2="
                + PageControl2 + ", DevPlayBackCap=" + DevPlayBackCap + ", AlarmInNum="
                + AlarmInNum + ", AlarmOutNum=" + AlarmOutNum + "]";
    }
}
