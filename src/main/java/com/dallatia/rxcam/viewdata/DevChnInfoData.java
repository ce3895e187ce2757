/*
 * Carries device-wide facts (type, protocol, channel count, abilities) together with the state of
 * one current channel: name, video loss, motion, recording, IO, disk and schedules. All of these
 * are raw integers and byte arrays. The class is Serializable, and its accessors pass values
 * straight through without interpreting them. The meaning of each code therefore comes from the
 * code that fills and reads the object.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

/**
 * 设备通道信息数据。
 */
public class DevChnInfoData implements Serializable {

    /**
     * Fixed serial version; keep it unchanged so instances serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 1234567890L;

    /**
     * the machine's type 设备类型
     */
    private long devType;
    /**
     * protocol type
     */
    private int protocolType;
    /**
     * camera channel's total count
     */
    private int channelNum;

    /**
     * current channel's name
     */
    private byte[] curChnName;

    /**
     * A second channel-name buffer held apart from curChnName; the two are set and read
     * independently, and nothing here keeps them in step.
     */
    private byte[] ChnName;

    /**
     * current channel's video loss
     */
    private int vLossState;
    /**
     * motion detect state
     */
    private int mDState;
    /**
     * Recording channel state
     */
    private int recState;
    /**
     * IO state
     */
    private int iOState;
    /**
     * 当前录像的种类
     */
    private int curRecType;
    /**
     * 当前通道的状态
     */
    private int curChnState;
    /**
     * 硬盘状态
     */
    private int hddState;
    /**
     * 告警计划
     */
    private int alarmSchedule;
    /**
     * 移动侦测计划
     */
    private int mDSchedule;
    /**
     * 设备能力
     */
    private int abilities;

    /**
     * Returned as the plain int that was set; any bit meaning must be decoded by the caller.
     */
    public int getAbilities() {
        return abilities;
    }

    public int getAlarmSchedule() {
        return alarmSchedule;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public byte[] getChnName() {
        return ChnName;
    }

    public byte[] getCurChnName() {
        return curChnName;
    }

    public int getCurChnState() {
        return curChnState;
    }

    public int getCurRecType() {
        return curRecType;
    }

    /**
     * devType is a long, unlike the int state fields, so storing it in an int would drop its upper
     * 32 bits.
     */
    public long getDevType() {
        return devType;
    }

    public int getHddState() {
        return hddState;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getRecState() {
        return recState;
    }

    /**
     * These accessor names keep the field's lower-case first letter, so callers must spell them
     * exactly as getiOState, getmDState and getvLossState, with matching setters.
     */
    public int getiOState() {
        return iOState;
    }

    public int getmDSchedule() {
        return mDSchedule;
    }

    public int getmDState() {
        return mDState;
    }

    public int getvLossState() {
        return vLossState;
    }

    public void setAbilities(int abilities) {
        this.abilities = abilities;
    }

    public void setAlarmSchedule(int alarmSchedule) {
        this.alarmSchedule = alarmSchedule;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setChnName(byte[] chnName) {
        ChnName = chnName;
    }

    public void setCurChnName(byte[] curChnName) {
        this.curChnName = curChnName;
    }

    public void setCurChnState(int curChnState) {
        this.curChnState = curChnState;
    }

    public void setCurRecType(int curRecType) {
        this.curRecType = curRecType;
    }

    public void setDevType(long devType) {
        this.devType = devType;
    }

    public void setHddState(int hddState) {
        this.hddState = hddState;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setRecState(int recState) {
        this.recState = recState;
    }

    public void setiOState(int iOState) {
        this.iOState = iOState;
    }

    public void setmDSchedule(int mDSchedule) {
        this.mDSchedule = mDSchedule;
    }

    public void setmDState(int mDState) {
        this.mDState = mDState;
    }

    public void setvLossState(int vLossState) {
        this.vLossState = vLossState;
    }

}
