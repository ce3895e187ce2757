/*
 * Holds a channel's floodlight settings (mode, on time, brightness, switch, strobe frequency)
 * together with motion-detection settings and alarm linkage values. The motion settings cover
 * macroblock grid size, per-block and per-region enables, sensitivities and a time schedule. The
 * linkage values cover email, recording, alarm output, loud alarm and delays. All values are raw
 * integers and arrays passed straight through the accessors. The class is Serializable and
 * Cloneable; clone yields a shallow copy, so an edited copy can sit beside the original, but the
 * two share the same arrays.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 白光灯及移动侦测设置数据。
 */
public class LiveFloodLightData implements Serializable, Cloneable {

    /**
     * Fixed serial version; changing it stops earlier serialized instances from deserializing.
     */
    private final static long serialVersionUID = 1234567890L;

    /**
     * 白光灯模式
     */
    private int FloodLightMode;

    /**
     * 亮灯时长
     */
    private int BrightTime;

    /**
     * 灯亮度
     */
    private int FloodLightValue;
    /**
     * 白灯灯光开关
     */
    private int FloodLightSwitch;
    /**
     * 闪烁频率
     */
    private int StrobeFrequency;
    /**
     * 移动侦测区域行列数
     */
    private int MbRow;
    /**
     * MbRow and MbCol give the macroblock grid size, but nothing here ties them to the length of
     * RegionSetting3531 or MotionNum; the code that fills the arrays must keep them consistent.
     */
    private int MbCol;
    /**
     * 区域内使能，对应每个宏块
     */
    private int[] RegionSetting3531;

    /**
     * 移动侦测使能宏块数，对应每个区域
     */
    private int[] MotionNum;


    /**
     * 移动侦测灵敏度
     */
    private int Sensitivity;
    /**
     * 时间段设置
     */
    private byte[][] timeSchedule;


    /**
     * These four fields have no description; like every other field, they are stored and returned
     * exactly as given.
     */
    private int Structsize;
    private int channelmask;
    private int AlarmOutTime;
    private int RecordDelayTime;
    //报警联动邮件设置
    private int EmailLink;
    //报警联动录像
    private int RecordSwitch;
    //报警输出接口
    private int AlarmOut;
    /**
     * Night sensitivity is held apart from Sensitivity, and the two are set independently.
     */
    private int SensitivityExNight;
    private int loudAlarmLink;
    //Reserve...
    private int[] reserved;

    /**
     * Object.clone copies each field. Each int gets its own copy, but RegionSetting3531,
     * MotionNum, timeSchedule and reserved refer to the same array objects in both copies. For
     * example, clone.getMotionNum()[0] = 5 also changes original.getMotionNum()[0].
     */
    @Override
    public Object clone() {
        LiveFloodLightData floodLightData = null;
        try {
            floodLightData = (LiveFloodLightData) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return floodLightData;
    }

    public int getAlarmOut() {
        return AlarmOut;
    }

    public int getAlarmOutTime() {
        return AlarmOutTime;
    }

    public int getBrightTime() {
        return BrightTime;
    }

    public int getChannelmask() {
        return channelmask;
    }

    public int getEmailLink() {
        return EmailLink;
    }

    public int getFloodLightMode() {
        return FloodLightMode;
    }

    public int getFloodLightSwitch() {
        return FloodLightSwitch;
    }

    public int getFloodLightValue() {
        return FloodLightValue;
    }

    public int getLoudAlarmLink() {
        return loudAlarmLink;
    }

    public int getMbCol() {
        return MbCol;
    }

    public int getMbRow() {
        return MbRow;
    }

    public int[] getMotionNum() {
        return MotionNum;
    }

    public int getRecordDelayTime() {
        return RecordDelayTime;
    }

    public int getRecordSwitch() {
        return RecordSwitch;
    }

    public int[] getRegionSetting3531() {
        return RegionSetting3531;
    }

    public int[] getReserved() {
        return reserved;
    }

    public int getSensitivity() {
        return Sensitivity;
    }

    public int getSensitivityExNight() {
        return SensitivityExNight;
    }

    public int getStrobeFrequency() {
        return StrobeFrequency;
    }

    public int getStructsize() {
        return Structsize;
    }

    public byte[][] getTimeSchedule() {
        return timeSchedule;
    }

    /**
     * Setters assign with no range or length checks; any value, including a negative number or a
     * null array, is stored as given.
     */
    public void setAlarmOut(int alarmOut) {
        this.AlarmOut = alarmOut;
    }


    public void setAlarmOutTime(int alarmOutTime) {
        AlarmOutTime = alarmOutTime;
    }

    public void setBrightTime(int brightTime) {
        BrightTime = brightTime;
    }

    public void setChannelmask(int channelmask) {
        this.channelmask = channelmask;
    }

    public void setEmailLink(int emailLink) {
        EmailLink = emailLink;
    }

    public void setFloodLightMode(int floodLightMode) {
        FloodLightMode = floodLightMode;
    }

    public void setFloodLightSwitch(int floodLightSwitch) {
        FloodLightSwitch = floodLightSwitch;
    }

    public void setFloodLightValue(int floodLightValue) {
        FloodLightValue = floodLightValue;
    }

    public void setLoudAlarmLink(int loudAlarmLink) {
        this.loudAlarmLink = loudAlarmLink;
    }

    public void setMbCol(int mbCol) {
        MbCol = mbCol;
    }

    public void setMbRow(int mbRow) {
        MbRow = mbRow;
    }

    public void setMotionNum(int[] motionNum) {
        MotionNum = motionNum;
    }

    public void setRecordDelayTime(int recordDelayTime) {
        RecordDelayTime = recordDelayTime;
    }

    public void setRecordSwitch(int recordSwitch) {
        RecordSwitch = recordSwitch;
    }

    public void setRegionSetting3531(int[] regionSetting3531) {
        RegionSetting3531 = regionSetting3531;
    }

    public void setReserved(int[] reserved) {
        this.reserved = reserved;
    }

    public void setSensitivity(int sensitivity) {
        Sensitivity = sensitivity;
    }

    public void setSensitivityExNight(int sensitivityExNight) {
        SensitivityExNight = sensitivityExNight;
    }

    public void setStrobeFrequency(int strobeFrequency) {
        StrobeFrequency = strobeFrequency;
    }

    public void setStructsize(int structsize) {
        Structsize = structsize;
    }

    public void setTimeSchedule(byte[][] timeSchedule) {
        this.timeSchedule = timeSchedule;
    }

    /**
     * Lists every field; the int arrays are printed element by element through Arrays.toString,
     * and any array never set prints as null.
     */
    @Override
    public String toString() {
        return "LiveFloodLightData{" +
                "FloodLightMode=" + FloodLightMode +
                ", BrightTime=" + BrightTime +
                ", FloodLightValue=" + FloodLightValue +
                ", FloodLightSwitch=" + FloodLightSwitch +
                ", StrobeFrequency=" + StrobeFrequency +
                ", MbRow=" + MbRow +
                ", MbCol=" + MbCol +
                ", RegionSetting3531=" + Arrays.toString(RegionSetting3531) +
                ", MotionNum=" + Arrays.toString(MotionNum) +
                ", Sensitivity=" + Sensitivity +
                ", timeSchedule=" + Arrays.toString(timeSchedule) +
                ", Structsize=" + Structsize +
                ", channelmask=" + channelmask +
                ", AlarmOutTime=" + AlarmOutTime +
                ", RecordDelayTime=" + RecordDelayTime +
                ", EmailLink=" + EmailLink +
                ", RecordSwitch=" + RecordSwitch +
                ", AlarmOut=" + AlarmOut +
                ", SensitivityExNight=" + SensitivityExNight +
                ", loudAlarmLink=" + loudAlarmLink +
                ", reserved=" + Arrays.toString(reserved) +
                '}';
    }
}
