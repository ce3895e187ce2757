/*
 * Represents one channel entry under a device, identified by dvrId and channel, that can be passed
 * between Android components as a Parcelable. Only dvrId, channel and deviceName survive
 * parceling. writeToParcel writes them in that order and the Parcel constructor reads them back in
 * the same order, so name, imageName, days, channels, the flags and the media list return to their
 * defaults in the copy. The other constructors fill different subsets of fields, and the rest are
 * set through setters.
 */
package com.dallatia.rxcam.viewdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChildInfo implements Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray sizes arrays for typed-array unparceling.
     */
    public static final Creator<ChildInfo> CREATOR = new Creator<ChildInfo>() {
        public ChildInfo createFromParcel(Parcel in) {
            return new ChildInfo(in);
        }

        public ChildInfo[] newArray(int size) {
            return new ChildInfo[size];
        }
    };
    private int channel;
    private int channels;
    private String days;
    private String deviceName;
    private int dvrId;
    private int favoriteFlag = 0;
    private String imageName;
    /**
     * isOnline defaults to true, unlike the other flags, so a new entry counts as online until
     * setOnline(false) is called. favoriteFlag starts at 0.
     */
    private boolean isOnline = true;
    private boolean isSelect = false;
    private boolean isStop = false;
    private String name;
    /**
     * Starts as an empty list, so getMediaInfoList returns null only if setMediaInfoList was given
     * null. The list is stored and returned by reference, so edits made by a caller change this
     * entry's list.
     */
    private List<MediaInfo> mediaInfoList = new ArrayList<>();

    /**
     * Leaves deviceName, name and imageName null and every other field at its initial value.
     */
    public ChildInfo(int dvrId, int channel) {
        this.dvrId = dvrId;
        this.channel = channel;
    }

    /**
     * Reads must follow exactly the order writeToParcel uses: int, int, then string. Reordering
     * either side shifts the values, so that, for example, dvrId would receive the channel number.
     */
    public ChildInfo(Parcel in) {
        this.dvrId = in.readInt();
        this.channel = in.readInt();
        this.deviceName = in.readString();
    }

    public ChildInfo(String deviceName, String name, int channel, String imageName) {
        this.deviceName = deviceName;
        this.name = name;
        this.channel = channel;
        this.imageName = imageName;
    }

    public ChildInfo(String deviceName, String name, int channel, String imageName, int dvrId) {
        this.deviceName = deviceName;
        this.name = name;
        this.channel = channel;
        this.imageName = imageName;
        this.dvrId = dvrId;
    }

    /**
     * 0 states that the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public int getChannel() {
        return this.channel;
    }

    public int getChannels() {
        return this.channels;
    }

    public String getDays() {
        return this.days;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getDvrId() {
        return this.dvrId;
    }

    public int getFavoriteFlag() {
        return this.favoriteFlag;
    }

    public String getImageName() {
        return this.imageName;
    }

    public List<MediaInfo> getMediaInfoList() {
        return this.mediaInfoList;
    }

    public String getName() {
        return this.name;
    }

    public boolean isOnline() {
        return this.isOnline;
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public boolean isStop() {
        return this.isStop;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public void setFavoriteFlag(int favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    public void setStop(boolean stop) {
        this.isStop = stop;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dvrId);
        dest.writeInt(this.channel);
        dest.writeString(this.deviceName);
    }
}
