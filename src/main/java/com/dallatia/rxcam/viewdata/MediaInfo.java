/*
 * Holds one saved media entry: device, entry, image and video names, a channel number, two text
 * timestamps, a section number and a selection flag. Every value is plain mutable state with no
 * checks. section is set by neither constructor and stays 0 until setSection runs.
 */
package com.dallatia.rxcam.viewdata;

public class MediaInfo {
    private String  name;
    private String  deviceName;
    private String  imageName;
    private String  videoName;
    private int     section;
    private int     channel;
    /**
     * 选择状态
     */
    private boolean isSelect = false;
    private String  saveTime;
    private String  time;

    /**
     * Arguments run deviceName, channel, name, imageName, videoName, saveTime, which is not the
     * field order. The time field is left null by this constructor.
     */
    public MediaInfo(String deviceName, int channel, String name, String imageName, String videoName, String saveTime) {
        this.deviceName = deviceName;
        this.name = name;
        this.imageName = imageName;
        this.videoName = videoName;
        this.channel = channel;
        this.saveTime = saveTime;
    }

    /**
     * The only constructor that fills time. Apart from that it matches the six-argument one.
     */
    public MediaInfo(String deviceName, int channel, String name, String imageName, String videoName, String saveTime, String time) {
        this.deviceName = deviceName;
        this.name = name;
        this.imageName = imageName;
        this.videoName = videoName;
        this.channel = channel;
        this.saveTime = saveTime;
        this.time = time;
    }

    public int getChannel() {
        return channel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public int getSection() {
        return section;
    }

    public String getTime() {
        return time;
    }

    public String getVideoName() {
        return videoName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The parameter is named time, but this writes saveTime. The separate time field changes only
     * through setTime or the seven-argument constructor.
     */
    public void setSaveTime(String time) {
        this.saveTime = time;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
