/*
 * Holds a serializable alarm-dispatch configuration: two int dispatch settings, a struct size, a
 * byte array of change-dispatch values, a reserve byte array and a two-dimensional byte array of
 * sensor names. All of them are set and read through plain accessors that perform no checks or
 * copying.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class AlarmManager implements Serializable {
    /**
     * This fixed serial version must stay the same, or previously serialized instances will no
     * longer deserialize.
     */
    private static final long serialVersionUID = 1;
    private int alarmDispatchedDelayTime;
    private int alarmDispatchedFlag;
    private byte[] changeDispatched;
    private byte[] reserve;
    /**
     * Each row of sensorName is a separate byte array, and rows may differ in length or be null.
     * The outer array and its rows are shared by reference with whoever set or read them.
     */
    private byte[][] sensorName;
    private int structSize;

    public int getAlarmDispatchedDelayTime() {
        return this.alarmDispatchedDelayTime;
    }

    public int getAlarmDispatchedFlag() {
        return this.alarmDispatchedFlag;
    }

    public byte[] getChangeDispatched() {
        return this.changeDispatched;
    }

    public byte[] getReserve() {
        return this.reserve;
    }

    public byte[][] getSensorName() {
        return this.sensorName;
    }

    public int getStructSize() {
        return this.structSize;
    }

    public void setAlarmDispatchedDelayTime(int alarmDispatchedDelayTime) {
        this.alarmDispatchedDelayTime = alarmDispatchedDelayTime;
    }

    public void setAlarmDispatchedFlag(int alarmDispatchedFlag) {
        this.alarmDispatchedFlag = alarmDispatchedFlag;
    }

    public void setChangeDispatched(byte[] changeDispatched) {
        this.changeDispatched = changeDispatched;
    }

    public void setReserve(byte[] reserve) {
        this.reserve = reserve;
    }

    public void setSensorName(byte[][] sensorName) {
        this.sensorName = sensorName;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }
}
