/*
 * Carries a group of settings values between callers as a Serializable mutable bean, with one
 * plain getter and setter per field and no validation. Most values are ints. MotionNum and
 * Sensitivities are byte arrays and RegionSetting3531 is an int array, and all three are kept by
 * reference. The x, y, w and h setters take short, while their fields and getters use int.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class MotionInfo implements Serializable {
    /**
     * This is fixed, so adding or removing fields does not by itself break reading older
     * serialized instances. Changing the number makes those instances fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890L;

    private int buzzer;
    /**
     * Parameters are lower camel case while many fields start with a capital, as channelMask does
     * against ChannelMask. That difference is what keeps assignments written without this. from
     * writing a variable to itself.
     */
    private int ChannelMask;
    private int ChnSwitch;
    private int Distance;
    private int ESensitivity;
    private int FtpLink;
    private int h;
    private int MbCol;
    private int MbRow;
    /**
     * Held by reference, like Sensitivities and RegionSetting3531. The getter and setter pass the
     * same array, so a change made through either one reaches this object, and the value stays
     * null until set.
     */
    private byte[] MotionNum;
    private int PushSwitch;
    private int Record;
    private int RecordChannel;
    private int RecordDelayTime;
    private int[] RegionSetting3531;
    private int sendemail;
    private byte[] Sensitivities;
    private int sensitivity;
    private int ShowMessage;
    private int w;
    private int x;
    private int y;

    public int getBuzzer() {
        return buzzer;
    }

    public int getChannelMask() {
        return ChannelMask;
    }

    public int getChnSwitch() {
        return ChnSwitch;
    }

    public int getDistance() {
        return Distance;
    }

    public int getESensitivity() {
        return ESensitivity;
    }

    public int getFtpLink() {
        return FtpLink;
    }

    public int getH() {
        return h;
    }

    public int getMbCol() {
        return MbCol;
    }

    public int getMbRow() {
        return MbRow;
    }

    public byte[] getMotionNum() {
        return MotionNum;
    }

    public int getPushSwitch() {
        return PushSwitch;
    }

    public int getRecord() {
        return Record;
    }

    public int getRecordChannel() {
        return RecordChannel;
    }

    public int getRecordDelayTime() {
        return RecordDelayTime;
    }

    public int[] getRegionSetting3531() {
        return RegionSetting3531;
    }

    public int getSendemail() {
        return sendemail;
    }

    public byte[] getSensitivities() {
        return Sensitivities;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getShowMessage() {
        return ShowMessage;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setBuzzer(int buzzer) {
        this.buzzer = buzzer;
    }

    public void setChannelMask(int channelMask) {
        ChannelMask = channelMask;
    }

    public void setChnSwitch(int chnSwitch) {
        ChnSwitch = chnSwitch;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public void setESensitivity(int eSensitivity) {
        ESensitivity = eSensitivity;
    }

    public void setFtpLink(int ftpLink) {
        FtpLink = ftpLink;
    }

    /**
     * Takes a short that widens to the int field, so a caller holding an int must cast first.
     * Values outside -32768..32767 wrap before they arrive; for example, (short) 40000 stores
     * -25536.
     */
    public void setH(short h) {
        this.h = h;
    }

    public void setMbCol(int mbCol) {
        MbCol = mbCol;
    }

    public void setMbRow(int mbRow) {
        MbRow = mbRow;
    }

    public void setMotionNum(byte[] motionNum) {
        MotionNum = motionNum;
    }

    public void setPushSwitch(int pushSwitch) {
        PushSwitch = pushSwitch;
    }

    public void setRecord(int record) {
        Record = record;
    }

    public void setRecordChannel(int recordChannel) {
        RecordChannel = recordChannel;
    }

    public void setRecordDelayTime(int recordDelayTime) {
        RecordDelayTime = recordDelayTime;
    }

    /**
     * The array is stored as given, with no length check against MbRow or MbCol.
     */
    public void setRegionSetting3531(int[] regionSetting3531) {
        RegionSetting3531 = regionSetting3531;
    }

    public void setSendemail(int sendemail) {
        this.sendemail = sendemail;
    }

    public void setSensitivities(byte[] sensitivities) {
        Sensitivities = sensitivities;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public void setShowMessage(int showMessage) {
        ShowMessage = showMessage;
    }

    /**
     * Same short-to-int widening and wrap as setH.
     */
    public void setW(short w) {
        this.w = w;
    }

    /**
     * Same short-to-int widening and wrap as setH.
     */
    public void setX(short x) {
        this.x = x;
    }

    /**
     * Same short-to-int widening and wrap as setH.
     */
    public void setY(short y) {
        this.y = y;
    }
}
