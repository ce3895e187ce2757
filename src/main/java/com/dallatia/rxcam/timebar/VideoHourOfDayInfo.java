/*
 * Holds one recorded segment of a day as stored values: a record type, start and end clock fields,
 * and the start and end as seconds since midnight. The constructor takes the seconds counts as
 * separate arguments and does not compute them from the clock fields. Nothing here checks that the
 * two forms agree.
 */
package com.dallatia.rxcam.timebar;

/**
 * One recorded segment of a day: its record type, its start and end time of day, and the same
 * times in seconds since midnight.
 */
public class VideoHourOfDayInfo {
    private int type;
    private int startHour;
    private int startMinute;
    private int startSecond;
    private int endHour;
    private int endMinute;
    private int endSecond;
    /**
     * Seconds since midnight as the caller passed them. For example, 01:02:03 is 3723 when the
     * caller derives it from the clock fields.
     */
    private int startSeconds;
    private int endSeconds;

    public VideoHourOfDayInfo(int type, int startHour, int startMinute, int startSecond,
            int endHour, int endMinute, int endSecond, int startSeconds, int endSeconds) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.startSecond = startSecond;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.endSecond = endSecond;
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
    }

    public int getType() {
        return type;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public int getStartSeconds() {
        return startSeconds;
    }

    public int getEndSeconds() {
        return endSeconds;
    }
}
