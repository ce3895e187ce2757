/*
 * Holds the settings for one IO alarm type: the alarm type, whether to send mail, which output it
 * triggers, whether to record and on which channel, and an output-management byte array. The class
 * is Serializable, and its toString lists every field.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;
import java.util.Arrays;

/**
 * IO 告警类型设置数据。
 */
public class IoAlarmTypeSettingData implements Serializable {

    /**
     * Fixed serial version; changing it breaks reading objects serialized earlier.
     */
    private final static long serialVersionUID = 1234567890L;

    /**
     * 告警类型
     */
    private int alarmtype;
    /**
     * 是否发送邮件
     */
    private int sendEmail;
    /**
     * 告警触发输出接口
     */
    private int alarmout;
    /**
     * 录像使能
     */
    private int enableRecord;
    /**
     * 告警联动录像通道
     */
    private int recordChannel;
    /**
     * 告警输出管理
     */
    private byte[] alarmOutManager;

    public byte[] getAlarmOutManager() {
        return alarmOutManager;
    }

    public int getAlarmout() {
        return alarmout;
    }

    public int getAlarmtype() {
        return alarmtype;
    }

    public int getEnableRecord() {
        return enableRecord;
    }

    public int getRecordChannel() {
        return recordChannel;
    }

    public int getSendEmail() {
        return sendEmail;
    }

    public void setAlarmOutManager(byte[] alarmOutManager) {
        this.alarmOutManager = alarmOutManager;
    }

    public void setAlarmout(int alarmout) {
        this.alarmout = alarmout;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }

    public void setEnableRecord(int enableRecord) {
        this.enableRecord = enableRecord;
    }

    public void setRecordChannel(int recordChannel) {
        this.recordChannel = recordChannel;
    }

    public void setSendEmail(int sendEmail) {
        this.sendEmail = sendEmail;
    }

    /**
     * Arrays.toString prints the output-management bytes one by one, for example [1, 0]. It prints
     * null if the array was never set, so calling this on a fresh object does not throw.
     */
    @Override
    public String toString() {
        return "IoAlarmTypeSettingData [alarmtype=" + alarmtype + ", sendEmail=" + sendEmail + ", alarmout=" + alarmout + ", enableRecord=" + enableRecord + ", recordChannel=" + recordChannel + ", alarmOutManager=" + Arrays.toString(alarmOutManager) + "]";
    }

}
