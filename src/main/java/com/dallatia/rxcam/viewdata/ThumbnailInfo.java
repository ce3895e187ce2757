/*
 * Describes one thumbnail or recording entry: image path, device and channel, a play time, start
 * and end date and time parts, and request metadata, all held through plain getters and setters.
 * It implements Android Parcelable, but only imagePath, dvrId, channel and playTime are written
 * and read back. Every other field in a copy rebuilt from a Parcel has its default: 0 for the ints
 * and null for time.
 */
package com.dallatia.rxcam.viewdata;

import android.os.Parcel;
import android.os.Parcelable;

public class ThumbnailInfo implements Parcelable {

    /**
     * The capitalized fields are private and change only through setters. The lowercase hour,
     * minute, second, type and fileSize fields are public and also have getters, so they can be
     * changed either way.
     */
    private int DiskEventId;

    private int EndDay;

    private int EndMonth;

    private int EndYear;

    private int ReqType;

    private int Section;

    private int StartDay;

    private int StartMonth;

    private int StartYear;

    private int StructSize;

    // 图片路径
    private String imagePath = "";

    /**
     * The public time-part fields start at 0; they are not parcelled, so a copy rebuilt from a
     * Parcel has 0 here whatever the sender held.
     */
    public int type = 0;

    public int fileSize = 0;

    public int startHour = 0;

    public int startMin = 0;

    public int startSec = 0;

    public int endHour = 0;

    public int endMin = 0;

    public int endSec = 0;

    private int recordId;

    private String time;

    private int dvrId;

    private int channel;

    /**
     * playTime is written with writeLong and read with readLong; changing its type means changing
     * both methods together.
     */
    private long playTime;

    /**
     * Only imagePath is set; dvrId, channel and playTime stay 0.
     */
    public ThumbnailInfo(String imagePath) {
        super();
        this.imagePath = imagePath;
    }

    public ThumbnailInfo(int dvrId, int channel, long playTime) {
        super();
        this.dvrId = dvrId;
        this.channel = channel;
        this.playTime = playTime;

    }

    public ThumbnailInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: string, int, int, long.
     * Reordering, or adding a field on only one side, shifts every later read and corrupts the
     * rebuilt object. imagePath becomes whatever was written, which is null if a null path was
     * set.
     */
    protected ThumbnailInfo(Parcel in) {
        imagePath = in.readString();
        dvrId = in.readInt();
        channel = in.readInt();
        playTime = in.readLong();
    }

    /**
     * Returns the same shared CREATOR instance, not a new one.
     */
    public static Creator<ThumbnailInfo> getCreator() {
        return CREATOR;
    }

    public int getChannel() {
        return channel;
    }

    public int getDiskEventId() {
        return DiskEventId;
    }

    public int getDvrId() {
        return dvrId;
    }

    public int getEndDay() {
        return EndDay;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public int getEndMonth() {
        return EndMonth;
    }

    public int getEndSec() {
        return endSec;
    }

    public int getEndYear() {
        return EndYear;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getImagePath() {
        return imagePath;
    }

    public long getPlayTime() {
        return playTime;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getReqType() {
        return ReqType;
    }

    public int getSection() {
        return Section;
    }

    public int getStartDay() {
        return StartDay;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getStartMonth() {
        return StartMonth;
    }

    public int getStartSec() {
        return startSec;
    }

    public int getStartYear() {
        return StartYear;
    }

    public int getStructSize() {
        return StructSize;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDiskEventId(int diskEventId) {
        DiskEventId = diskEventId;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public void setEndDay(int endDay) {
        EndDay = endDay;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public void setEndMonth(int endMonth) {
        EndMonth = endMonth;
    }

    public void setEndSec(int endSec) {
        this.endSec = endSec;
    }

    public void setEndYear(int endYear) {
        EndYear = endYear;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setReqType(int reqType) {
        ReqType = reqType;
    }

    public void setSection(int section) {
        Section = section;
    }

    public void setStartDay(int startDay) {
        this.StartDay = startDay;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setStartMonth(int startMonth) {
        StartMonth = startMonth;
    }

    public void setStartSec(int startSec) {
        this.startSec = startSec;
    }

    public void setStartYear(int startYear) {
        StartYear = startYear;
    }

    public void setStructSize(int structSize) {
        StructSize = structSize;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeInt(dvrId);
        dest.writeInt(channel);
        dest.writeLong(playTime);
    }

    /**
     * Android looks up a public static final field named CREATOR when it rebuilds a ThumbnailInfo
     * from a Parcel, so the name and modifiers must stay as they are.
     */
    public static final Creator<ThumbnailInfo> CREATOR = new Creator<ThumbnailInfo>() {
        @Override
        public ThumbnailInfo createFromParcel(Parcel in) {
            return new ThumbnailInfo(in);
        }

        @Override
        public ThumbnailInfo[] newArray(int size) {
            // Returns an array of the given size whose slots are all null; the framework fills
            // them.
            return new ThumbnailInfo[size];
        }
    };
}
