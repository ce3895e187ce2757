/*
 * Carries the on-screen display settings for live preview: a channel mask, the channel-name bytes,
 * and the position, format and visibility values for the name and date/time overlays. It is a
 * plain holder of matching getter and setter pairs with no logic, so every range and meaning is
 * left to the code that fills or reads it. Int fields start at 0, and chnName starts as null until
 * it is set.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfNVRLiveData implements Serializable {

    /**
     * Same fixed value as the sibling config classes; keeping it fixed keeps serialized instances
     * readable after fields are added.
     */
    private static final long serialVersionUID = 1234567890L;
    //大小
    private int structSize;
    //有效位掩码。最大的支持设备数
    private int channelMask;

    //预览通道名称
    private byte[] chnName;

    //0为大字体,1为中字体,2为小字体
    private int displayRule;

    //预览通道名称显示坐标
    private int chnNamePosX;
    /**
     * Paired with chnNamePosX, but the two are set separately, so a caller moving the name must
     * update both.
     */
    private int chnNamePosY;

    //是否显示时间
    private int showDateTimeFlag;

    //是否显示预览通道名称
    private int showChnNameFlag;

    //预览时间坐标
    private int dateTimePosX;
    /**
     * The Y partner of dateTimePosX; nothing checks that either coordinate fits on the display.
     */
    private int dateTimePosY;

    private int newNameFlag;

    //OSD显示开关
    private int covert;

    private int flickerCtrl;

    //字体灰度值
    private int fgAlpha;

    //时间格式
    private int timeMode;

    //日期格式
    private int dateMode;

    // Getter Methods

    public int getChannelMask() {
        return channelMask;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it also changes this object's
     * name.
     */
    public byte[] getChnName() {
        return chnName;
    }

    public int getChnNamePosX() {
        return chnNamePosX;
    }

    public int getChnNamePosY() {
        return chnNamePosY;
    }

    public int getCovert() {
        return covert;
    }

    public int getDateMode() {
        return dateMode;
    }

    public int getDateTimePosX() {
        return dateTimePosX;
    }

    public int getDateTimePosY() {
        return dateTimePosY;
    }

    public int getDisplayRule() {
        return displayRule;
    }

    public int getFgAlpha() {
        return fgAlpha;
    }

    public int getFlickerCtrl() {
        return flickerCtrl;
    }

    public int getNewNameFlag() {
        return newNameFlag;
    }

    public int getShowChnNameFlag() {
        return showChnNameFlag;
    }

    public int getShowDateTimeFlag() {
        return showDateTimeFlag;
    }

    public int getStructSize() {
        return structSize;
    }

    public int getTimeMode() {
        return timeMode;
    }

    // Setter Methods

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    /**
     * Keeps the caller's array by reference; null is accepted and is later returned unchanged by
     * getChnName.
     */
    public void setChnName(byte[] chnName) {
        this.chnName = chnName;
    }

    public void setChnNamePosX(int chnNamePosX) {
        this.chnNamePosX = chnNamePosX;
    }

    public void setChnNamePosY(int chnNamePosY) {
        this.chnNamePosY = chnNamePosY;
    }

    public void setCovert(int covert) {
        this.covert = covert;
    }

    public void setDateMode(int dateMode) {
        this.dateMode = dateMode;
    }

    public void setDateTimePosX(int dateTimePosX) {
        this.dateTimePosX = dateTimePosX;
    }

    public void setDateTimePosY(int dateTimePosY) {
        this.dateTimePosY = dateTimePosY;
    }

    public void setDisplayRule(int displayRule) {
        this.displayRule = displayRule;
    }

    public void setFgAlpha(int fgAlpha) {
        this.fgAlpha = fgAlpha;
    }

    public void setFlickerCtrl(int flickerCtrl) {
        this.flickerCtrl = flickerCtrl;
    }

    public void setNewNameFlag(int newNameFlag) {
        this.newNameFlag = newNameFlag;
    }

    public void setShowChnNameFlag(int showChnNameFlag) {
        this.showChnNameFlag = showChnNameFlag;
    }

    public void setShowDateTimeFlag(int showDateTimeFlag) {
        this.showDateTimeFlag = showDateTimeFlag;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }
}
