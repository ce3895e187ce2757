/*
 * Describes one alarm event as a serializable record. The constructors fill the device, channel,
 * message, type, push and disk fields, while pushId, event_time and nowTime are set only later
 * through setters. The two constructors differ only in whether isSelect is supplied. toString
 * builds one line containing every instance field.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class AlarmInfo implements Serializable {
    /**
     * Serialization checks this fixed value against the class being read. Changing it makes
     * previously serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890;
    private String HDDModel;
    private String HDDSN;
    private int alarmType;
    private String alarmTypeMsg;
    private String channel;
    private String deviceName;
    /**
     * Neither constructor sets event_time, so it stays null until setEvent_time is called. nowTime
     * likewise stays 0 and pushId stays null until their setters run.
     */
    private String event_time;
    /**
     * Both constructors assign isPush and pushType, so these initial values are always replaced.
     * The false default of isSelect survives only when the first constructor is used.
     */
    private boolean isPush = false;
    private boolean isSelect = false;
    private String msg;
    private long nowTime;
    private long playTime;
    private String pushId;
    private int pushType = -1;

    public AlarmInfo(String deviceName, String alarmTypeMsg, String channel, String msg, boolean isPush, long playTime, int alarmType, int pushType, String HDDSN, String HDDModel) {
        this.deviceName = deviceName;
        this.alarmTypeMsg = alarmTypeMsg;
        this.channel = channel;
        this.msg = msg;
        this.isPush = isPush;
        this.playTime = playTime;
        this.alarmType = alarmType;
        this.pushType = pushType;
        this.HDDSN = HDDSN;
        this.HDDModel = HDDModel;
    }

    /**
     * Same as the constructor above, but also takes isSelect, so an entry can be created already
     * marked as selected instead of starting false.
     */
    public AlarmInfo(String deviceName, String alarmTypeMsg, String channel, String msg, boolean isPush, long playTime, int alarmType, boolean isSelect, int pushType, String HDDSN, String HDDModel) {
        this.deviceName = deviceName;
        this.alarmTypeMsg = alarmTypeMsg;
        this.channel = channel;
        this.msg = msg;
        this.isPush = isPush;
        this.playTime = playTime;
        this.alarmType = alarmType;
        this.isSelect = isSelect;
        this.pushType = pushType;
        this.HDDSN = HDDSN;
        this.HDDModel = HDDModel;
    }

    public int getAlarmType() {
        return this.alarmType;
    }

    public String getAlarmTypeMsg() {
        return this.alarmTypeMsg;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getEvent_time() {
        return this.event_time;
    }

    public String getHDDModel() {
        return this.HDDModel;
    }

    public String getHDDSN() {
        return this.HDDSN;
    }

    public String getMsg() {
        return this.msg;
    }

    public long getNowTime() {
        return this.nowTime;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public String getPushId() {
        return this.pushId;
    }

    public int getPushType() {
        return this.pushType;
    }

    /**
     * isPush() and setPush(...) follow boolean property naming, so the field isPush appears to
     * bean-style tools as the property push; isSelect/setSelect work the same way.
     */
    public boolean isPush() {
        return this.isPush;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAlarmTypeMsg(String alarmTypeMsg) {
        this.alarmTypeMsg = alarmTypeMsg;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEvent_time(String event_time) {
        this.event_time = event_time;
    }

    public void setHDDModel(String HDDModel) {
        this.HDDModel = HDDModel;
    }

    public void setHDDSN(String HDDSN) {
        this.HDDSN = HDDSN;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPush(boolean push) {
        this.isPush = push;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    /**
     * String fields are wrapped in single quotes, and null fields print as the text null. For
     * example, a channel of "2" with no pushId appears as channel='2' and pushId='null'.
     */
    public String toString() {
        return "AlarmInfo{deviceName='" + this.deviceName + '\'' + ", alarmTypeMsg='" + this.alarmTypeMsg + '\'' + ", channel='" + this.channel + '\'' + ", msg='" + this.msg + '\'' + ", isPush=" + this.isPush + ", playTime=" + this.playTime + ", alarmType=" + this.alarmType + ", isSelect=" + this.isSelect + ", pushType=" + this.pushType + ", HDDSN='" + this.HDDSN + '\'' + ", HDDModel='" + this.HDDModel + '\'' + ", pushId='" + this.pushId + '\'' + ", event_time='" + this.event_time + '\'' + ", nowTime=" + this.nowTime + '}';
    }
}
