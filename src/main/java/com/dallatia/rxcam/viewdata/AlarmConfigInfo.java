/*
 * Holds alarm-related configuration as plain mutable state: three single int settings and six int
 * arrays, one for each alarm kind. Each field is read and written only through its matching getter
 * and setter, with no validation or defaulting. Until a setter runs, the int fields read 0 and the
 * array fields read null.
 */
package com.dallatia.rxcam.viewdata;

public class AlarmConfigInfo {
    private int hddPush;
    private int hddPushSub;
    private int intellect;
    /**
     * The array fields are stored and returned by reference. A caller that changes an array after
     * passing it to setIoAlarm, or after getting it from getIoAlarm, changes what this object
     * holds, and the same holds for the other array fields.
     */
    private int[] ioAlarm;
    private int[] lowPower;
    private int[] motionAlarm;
    private int[] pirAlarm;
    private int[] smartAlarm;
    private int[] videoLoss;

    public int getHddPush() {
        return this.hddPush;
    }

    public int getHddPushSub() {
        return this.hddPushSub;
    }

    public int getIntellect() {
        return this.intellect;
    }

    public int[] getIoAlarm() {
        return this.ioAlarm;
    }

    public int[] getLowPower() {
        return this.lowPower;
    }

    public int[] getMotionAlarm() {
        return this.motionAlarm;
    }

    public int[] getPirAlarm() {
        return this.pirAlarm;
    }

    public int[] getSmartAlarm() {
        return this.smartAlarm;
    }

    public int[] getVideoLoss() {
        return this.videoLoss;
    }

    public void setHddPush(int hddPush) {
        this.hddPush = hddPush;
    }

    public void setHddPushSub(int hddPushSub) {
        this.hddPushSub = hddPushSub;
    }

    public void setIntellect(int intellect) {
        this.intellect = intellect;
    }

    /**
     * No length check is made, so the arrays for different alarm kinds may have different lengths,
     * or be null.
     */
    public void setIoAlarm(int[] ioAlarm) {
        this.ioAlarm = ioAlarm;
    }

    public void setLowPower(int[] lowPower) {
        this.lowPower = lowPower;
    }

    public void setMotionAlarm(int[] motionAlarm) {
        this.motionAlarm = motionAlarm;
    }

    public void setPirAlarm(int[] pirAlarm) {
        this.pirAlarm = pirAlarm;
    }

    public void setSmartAlarm(int[] smartAlarm) {
        this.smartAlarm = smartAlarm;
    }

    public void setVideoLoss(int[] videoLoss) {
        this.videoLoss = videoLoss;
    }
}
