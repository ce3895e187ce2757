/*
 * Holds one recording schedule: a channel mask and a mode, plus separate lists for the normal,
 * alarm, motion and intelligent cases, each with a sub-prefixed counterpart. It also holds the
 * smart-schedule lists, their resolutions and an enable flag. Every list is an array that is
 * stored and returned by reference, and nothing here fixes its length or checks that the lists
 * agree in size. Arrays stay null until set, so readers must handle a schedule that was never
 * filled.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfScheduleData implements Serializable {

    /**
     * Kept fixed so that older serialized schedules still load after fields are added; array
     * fields added later then read as null.
     */
    private static final long serialVersionUID = 1234567890L;
    //有效位掩码
    private int channelMask;
    //结构体大小
    private int structSize;
    //模式
    private int scheduleMode;
    /**
     * No length or index meaning is enforced; a caller indexing into it must agree on the layout
     * with whoever filled it.
     */
    private int[] normalHourList;
    private int[] alarmHourList;
    private int[] motionHourList;
    private int[] intelligentHourList;
    /**
     * Kept separate from normalHourList, so editing one does not change the other unless both were
     * set to the same array.
     */
    private int[] subNormalHourList;
    private int[] subAlarmHourList;
    private int[] subMotionHourList;
    private int[] subIntelligentHourList;
    /**
     * A two-level array whose inner arrays may differ in length or be null. getHalfHour returns
     * the outer array itself, so both levels are shared with the caller.
     */
    private byte[][] halfHour;
    private int[] smartNormalHourList;
    private int[] smartAlarmHourList;
    /**
     * Raw bytes, held as given; no decoding happens in this class.
     */
    private byte[] smartNormalResolution;
    private byte[] smartAlarmResolution;
    //启用智能
    private int smartScheduleEnable;

    public int[] getAlarmHourList() {
        return alarmHourList;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public byte[][] getHalfHour() {
        return halfHour;
    }

    public int[] getIntelligentHourList() {
        return intelligentHourList;
    }

    public int[] getMotionHourList() {
        return motionHourList;
    }

    public int[] getNormalHourList() {
        return normalHourList;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public int[] getSmartAlarmHourList() {
        return smartAlarmHourList;
    }

    public byte[] getSmartAlarmResolution() {
        return smartAlarmResolution;
    }

    public int[] getSmartNormalHourList() {
        return smartNormalHourList;
    }

    public byte[] getSmartNormalResolution() {
        return smartNormalResolution;
    }

    public int getSmartScheduleEnable() {
        return smartScheduleEnable;
    }

    public int getStructSize() {
        return structSize;
    }

    public int[] getSubAlarmHourList() {
        return subAlarmHourList;
    }

    public int[] getSubIntelligentHourList() {
        return subIntelligentHourList;
    }

    public int[] getSubMotionHourList() {
        return subMotionHourList;
    }

    public int[] getSubNormalHourList() {
        return subNormalHourList;
    }

    /**
     * Like every array setter here, it stores the reference without copying, so the caller and
     * this object then share one array.
     */
    public void setAlarmHourList(int[] alarmHourList) {
        this.alarmHourList = alarmHourList;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public void setHalfHour(byte[][] halfHour) {
        this.halfHour = halfHour;
    }

    public void setIntelligentHourList(int[] intelligentHourList) {
        this.intelligentHourList = intelligentHourList;
    }

    public void setMotionHourList(int[] motionHourList) {
        this.motionHourList = motionHourList;
    }

    public void setNormalHourList(int[] normalHourList) {
        this.normalHourList = normalHourList;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public void setSmartAlarmHourList(int[] smartAlarmHourList) {
        this.smartAlarmHourList = smartAlarmHourList;
    }

    public void setSmartAlarmResolution(byte[] smartAlarmResolution) {
        this.smartAlarmResolution = smartAlarmResolution;
    }

    public void setSmartNormalHourList(int[] smartNormalHourList) {
        this.smartNormalHourList = smartNormalHourList;
    }

    public void setSmartNormalResolution(byte[] smartNormalResolution) {
        this.smartNormalResolution = smartNormalResolution;
    }

    public void setSmartScheduleEnable(int smartScheduleEnable) {
        this.smartScheduleEnable = smartScheduleEnable;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setSubAlarmHourList(int[] subAlarmHourList) {
        this.subAlarmHourList = subAlarmHourList;
    }

    public void setSubIntelligentHourList(int[] subIntelligentHourList) {
        this.subIntelligentHourList = subIntelligentHourList;
    }

    public void setSubMotionHourList(int[] subMotionHourList) {
        this.subMotionHourList = subMotionHourList;
    }

    public void setSubNormalHourList(int[] subNormalHourList) {
        this.subNormalHourList = subNormalHourList;
    }
}
