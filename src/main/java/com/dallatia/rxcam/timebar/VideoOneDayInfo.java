/*
 * Holds the recording data of one calendar day for a given DVR id and channel: the date kept as
 * separate year, month and day ints, plus a list of VideoHourOfDayInfo entries, which starts
 * empty.
 */
package com.dallatia.rxcam.timebar;

import java.util.ArrayList;
import java.util.List;

public class VideoOneDayInfo {
    private int dvrId;
    private int channel;
    private int year;
    private int month;
    private int day;
    /**
     * Never null after construction unless a caller passes null to the setter.
     */
    private List<VideoHourOfDayInfo> videoHourOfDayInfoList = new ArrayList<>();

    public VideoOneDayInfo(int dvrId, int channel, int year, int month, int day) {
        this.dvrId = dvrId;
        this.channel = channel;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getChannel() {
        return channel;
    }

    public int getDay() {
        return day;
    }

    public int getDvrId() {
        return dvrId;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Returns the live list, so callers that add entries change this object directly; the setter
     * replaces the list reference rather than copying it.
     */
    public List<VideoHourOfDayInfo> getVideoHourOfDayInfoList() {
        return videoHourOfDayInfoList;
    }

    public int getYear() {
        return year;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setVideoHourOfDayInfoList(List<VideoHourOfDayInfo> videoHourOfDayInfoList) {
        this.videoHourOfDayInfoList = videoHourOfDayInfoList;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
