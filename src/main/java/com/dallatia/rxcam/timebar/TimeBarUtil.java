/*
 * Models a scrollable time ruler: a day-like range from start/first time to stop time, split into
 * ticks of 15 minutes, half an hour, one, two or four hours, with spare ticks before and after.
 * setTimeBarWidth turns a screen width into pixels per tick and per second, and
 * setSelectTime/setStartCalendar use those widths to map a scroll offset back to a selected time,
 * clamped to the range. The mode and dates must be set before setTimeBarWidth, since its results
 * depend on both. Static helpers format and parse dates with shared SimpleDateFormat instances in
 * the default locale and time zone.
 */
package com.dallatia.rxcam.timebar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeBarUtil {
    private static final String TAG = TimeBarUtil.class.getSimpleName();
    /**
     * Tick lengths in milliseconds, one per mode constant below; each mode switch in this class
     * pairs a type with its length.
     */
    public static final long ONE_HOUR_MSEC = 60 * 60 * 1000;
    public static final long HALF_HOUR_MSEC = 60 * 60 * 1000 / 2;
    public static final long TWO_HOUR_MSEC = 2 * ONE_HOUR_MSEC;
    public static final long FOUR_HOUR_MSEC = 4 * ONE_HOUR_MSEC;
    public static final long ONE_MIN_MSEC = 60 * 1000;
    public static final long FIF_MIN_MSEC = 15 * ONE_MIN_MSEC;

    public static final int HALF_HOUR_TYPE = 1;
    public static final int ONE_HOUR_TYPE = 2;
    public static final int TWO_HOUR_TYPE = 3;
    public static final int FOUR_HOUR_TYPE = 4;
    public static final int FIF_MIN_TYPE = 0;
    /**
     * These formatters are shared static instances, used by every caller of the helpers below.
     */
    public static final DateFormat mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public static final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    public static final DateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static final DateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    public static final DateFormat mTimeOfMinuteFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final DateFormat mTimeOfHourFormat = new SimpleDateFormat("HH", Locale.getDefault());
    public static final DateFormat mTimeOfDayFormat = new SimpleDateFormat("dd", Locale.getDefault());
    public static final DateFormat mMinuteFormat = new SimpleDateFormat("mm", Locale.getDefault());
    public static final DateFormat mSecondFormat = new SimpleDateFormat("ss", Locale.getDefault());
    public static final DateFormat mAlarmTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    public static final DateFormat mDateTimeFormatNew = new SimpleDateFormat("HH:mm:ss - MM/dd/yyyy", Locale.getDefault());

    /**
     * Example: 1, 2, 3 gives 3600 + 120 + 3 = 3723 seconds.
     */
    public static int getSecondes(int hours, int mins, int seconds) {
        return hours * 3600 + mins * 60 + seconds;
    }

    /**
     * Two-digit padding for non-negative values: 5 gives "05", 12 stays "12".
     */
    public static String pad(int i) {
        return (i >= 10) ? String.valueOf(i) : "0" + String.valueOf(i);
    }

    public static String getCalendar2Str(Calendar getall) {
        return mDateFormat.format(getall.getTime());
    }

    public static String getDateTime2Str(Calendar getall) {
        return mDateTimeFormat.format(getall.getTime());
    }

    /**
     * Month is taken 1-based, as written in the text (callers pass MONTH + 1); the text goes
     * through mDateTimeFormat, and null is returned when parsing fails.
     */
    public static Calendar getDateTimeStr2Calendar(int year, int month, int day, int hour, int minute, int second) {
        Date alarmTime = null;
        try {
            alarmTime = mDateTimeFormat.parse(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        } catch (ParseException e) {


        }
        if (alarmTime != null) {
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(alarmTime.getTime());
            return tempCalendar;
        }
        return null;
    }

    public static String getDayOfCalendar2Str(Calendar defaultCalendar) {
        return mDayFormat.format(defaultCalendar.getTime());
    }

    /**
     * Each of these int getters formats one field as text and parses it back, so the values use
     * the formatter's time zone.
     */
    public static int getMinuteCalendar2Int(Calendar defaultCalendar) {
        return Integer.valueOf(mMinuteFormat.format(defaultCalendar.getTime()));
    }

    public static int getSecondCalendar2Int(Calendar defaultCalendar) {
        return Integer.valueOf(mSecondFormat.format(defaultCalendar.getTime()));
    }

    public static String getTimeOfCalendar2Str(Calendar calendar) {
        return mTimeFormat.format(calendar.getTime());
    }

    public static int getTimeOfDayCalendar2Int(Calendar defaultCalendar) {
        return Integer.valueOf(mTimeOfDayFormat.format(defaultCalendar.getTime()));
    }

    public static int getTimeOfHourCalendar2Int(Calendar defaultCalendar) {
        return Integer.valueOf(mTimeOfHourFormat.format(defaultCalendar.getTime()));
    }

    public static String getTimeOfMinuteCalendar2Str(Calendar defaultCalendar) {
        return mTimeOfMinuteFormat.format(defaultCalendar.getTime());
    }

    /**
     * Reads the input as microseconds (divides by 1000), takes its wall-clock fields in UTC, then
     * sets those same fields in a default-zone Calendar; the result is the UTC clock reading
     * reinterpreted as local time.
     */
    public static long getTimeInMillis(long microseconds) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        date.setTime(microseconds / 1000);
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        cal.setTime(date);
        Calendar calendar = Calendar.getInstance();
        calendar.set(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH),
                cal.get(Calendar.HOUR_OF_DAY),
                cal.get(Calendar.MINUTE),
                cal.get(Calendar.SECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight of the following day; adding 1 to DAY_OF_MONTH relies on the lenient Calendar to
     * roll over month and year ends.
     */
    public static Calendar getNextStartTime(Calendar startTime) {
        Calendar nextStartTime = Calendar.getInstance();
        nextStartTime.set(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH),
                startTime.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        return nextStartTime;
    }

    /**
     * On a parse failure the current time is returned rather than null.
     */
    public static Calendar getStr2Calendar(String date) {
        Calendar defaultCalendar = Calendar.getInstance();
        try {
            defaultCalendar.setTime(mDateFormat.parse(date));
        } catch (ParseException e) {


        }
        return defaultCalendar;

    }

    /**
     * Both parsers return null when the text does not match their pattern.
     */
    public static Date getStr2DateTime(String date) {
        try {
            return mDateTimeFormat.parse(date);
        } catch (ParseException e) {

        }
        return null;

    }

    public static Date getStr2DateTimeNew(String date) {
        try {
            return mDateTimeFormatNew.parse(date);
        } catch (ParseException e) {


        }
        return null;

    }

    /**
     * All four Calendars are edited in place by setDate, setSelectCalendars and initDateTime, so
     * references handed out by the getters see those changes.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar selectTime = Calendar.getInstance();
    private Calendar firstTime = Calendar.getInstance();
    private Calendar stopTime = Calendar.getInstance();
    //1、最小粒度 ：分钟(15min)，半小时，1小时，2小时，4小时
    private int mUseType = ONE_HOUR_TYPE;
    //3、1秒对应多少像素(px)
    private float mOneSecondWidth;
    /**
     * Pixel width of one tick, set by setTimeBarWidth as screen width divided by
     * mOneScreenShowCount.
     */
    private float mOneTimeWidth;
    //5、时间尺左右两侧额外显示的刻度格数
    private int remainCount = 3;
    //6、播放时间条和时间尺的总的像素
    private float mTimeBarWidth;
    /**
     * Number of ticks that fit across one screen width; half of it becomes remainCount in init.
     */
    private int mOneScreenShowCount = 6;

    private final int mOneDaySpace = 30;
    private DateInfo dateInfo;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Calendar currFirstTime = Calendar.getInstance();

    /**
     * init must run first so that remainCount is set; initDateTime then anchors all times to
     * today's midnight.
     */
    public TimeBarUtil(int useType) {
        init(useType);
        initDateTime();
    }

    /**
     * Ticks across the whole drawn range, padding included. Example: first at midnight, stop at
     * next midnight, hour mode, remainCount 3: range is 30 h, giving 30; in 15-minute mode it is
     * 25.5 h / 15 min = 102.
     */
    public int getAllCount() {
        switch (mUseType) {
            case FIF_MIN_TYPE:
                return (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / FIF_MIN_MSEC);
            case HALF_HOUR_TYPE:
                return (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / HALF_HOUR_MSEC);
            case TWO_HOUR_TYPE:
                return (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / TWO_HOUR_MSEC);
            case FOUR_HOUR_TYPE:
                return (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / FOUR_HOUR_MSEC);
            default:
                return (int) ((getDrawStopTime().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / ONE_HOUR_MSEC);
        }
    }

    public Calendar getCurrFirstTime() {
        return currFirstTime;
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    /**
     * Returns a new Calendar moved back remainCount ticks from firstTime, so firstTime itself is
     * not changed; getDrawStopTime mirrors this forward from stopTime.
     */
    public Calendar getDrawFirstTime() {
        long time = firstTime.getTimeInMillis();
        Calendar drawFirstTime = Calendar.getInstance();
        drawFirstTime.setTimeInMillis(time);
        switch (mUseType) {
            case FIF_MIN_TYPE:
                drawFirstTime.add(Calendar.MINUTE, -remainCount * 15);
                break;
            case HALF_HOUR_TYPE:
                drawFirstTime.add(Calendar.MINUTE, -remainCount * 30);
                break;
            case TWO_HOUR_TYPE:
                drawFirstTime.add(Calendar.HOUR_OF_DAY, -remainCount * 2);
                break;
            case FOUR_HOUR_TYPE:
                drawFirstTime.add(Calendar.HOUR_OF_DAY, -remainCount * 4);
                break;

            default:
                drawFirstTime.add(Calendar.HOUR_OF_DAY, -remainCount);
                break;
        }
        return drawFirstTime;
    }

    public Calendar getDrawStopTime() {
        long time = stopTime.getTimeInMillis();
        Calendar drawFirstTime = Calendar.getInstance();
        drawFirstTime.setTimeInMillis(time);
        switch (mUseType) {
            case FIF_MIN_TYPE:
                drawFirstTime.add(Calendar.MINUTE, remainCount * 15);
                break;
            case HALF_HOUR_TYPE:
                drawFirstTime.add(Calendar.MINUTE, remainCount * 30);
                break;
            case TWO_HOUR_TYPE:
                drawFirstTime.add(Calendar.HOUR_OF_DAY, remainCount * 2);
                break;
            case FOUR_HOUR_TYPE:
                drawFirstTime.add(Calendar.HOUR_OF_DAY, remainCount * 4);
                break;

            default:
                drawFirstTime.add(Calendar.HOUR_OF_DAY, remainCount);
                break;
        }
        return drawFirstTime;
    }

    public Calendar getFirstTime() {
        return firstTime;
    }

    /**
     * Label for the index-th tick inside an hour: 15-minute mode gives "00", "15", "30", "45" for
     * 0 to 3, half-hour mode gives "00" and "30", other modes always "00"; other indexes give an
     * empty string.
     */
    public String getMinStr(int index) {
        String str = "";
        switch (mUseType) {
            case FIF_MIN_TYPE:
                if (index == 0) str = pad(0);
                else if (index == 1) str = pad(15);
                else if (index == 2) str = pad(30);
                else if (index == 3) str = pad(45);
                break;
            case HALF_HOUR_TYPE:
                if (index == 0) str = pad(0);
                else if (index == 1) str = pad(30);
                break;
            default:
                str = pad(0);

                break;
        }
        return str;
    }

    /**
     * Steps to a coarser mode, capped at FOUR_HOUR_TYPE; getPreviousType steps finer down to
     * FIF_MIN_TYPE. The widths stay as before until setTimeBarWidth runs again.
     */
    public int getNextType() {
        ++mUseType;
        if (mUseType > FOUR_HOUR_TYPE) mUseType = FOUR_HOUR_TYPE;

        return mUseType;
    }

    /**
     * Like getAllCount, but ending at stopTime with no trailing padding: in the one-day hour-mode
     * example it is 27.
     */
    public int getOneDayCount() {
        switch (mUseType) {
            case FIF_MIN_TYPE:
                return (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / FIF_MIN_MSEC);
            case HALF_HOUR_TYPE:
                return (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / HALF_HOUR_MSEC);
            case TWO_HOUR_TYPE:
                return (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / TWO_HOUR_MSEC);
            case FOUR_HOUR_TYPE:
                return (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / FOUR_HOUR_MSEC);
            default:
                return (int) ((getStopCalendar().getTimeInMillis() - getDrawFirstTime()
                        .getTimeInMillis()) / ONE_HOUR_MSEC);
        }
    }

    public float getOneSecWidth() {

        return mOneSecondWidth;
    }

    public float getOneTimeWidth() {
        return mOneTimeWidth;
    }


    public int getPreviousType() {
        --mUseType;
        if (mUseType < FIF_MIN_TYPE) mUseType = FIF_MIN_TYPE;

        return mUseType;
    }

    //获取剩余的花费的像素值大小
    public float getRemainOneTimeWidth() {

        return 0;
    }

    public Calendar getSelectTime() {
        return selectTime;
    }

    /**
     * Pixel offset of firstTime from the left of the drawn range: with 200 px ticks and
     * remainCount 3 this is 600.
     */
    public float getStarTimePosition() {
        return mOneTimeWidth * remainCount;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * Truncates startTime to the start of its hour by formatting and parsing through
     * getDateTimeStr2Calendar; 0 is returned if that parse fails. getStopTimeInMillis does the
     * same but keeps 59:59 of the hour.
     */
    public long getStartTimeInMillis() {
        Calendar drawFirstTime = getDateTimeStr2Calendar(startTime.get(Calendar.YEAR), startTime.get(Calendar.MONTH) + 1,
                startTime.get(Calendar.DAY_OF_MONTH), startTime.get(Calendar.HOUR_OF_DAY), 0, 0);
        if (drawFirstTime != null) {
            return drawFirstTime.getTimeInMillis();
        }
        return 0;
    }

    public Calendar getStopCalendar() {
        return stopTime;
    }

    public long getStopTimeInMillis() {
        Calendar drawFirstTime = getDateTimeStr2Calendar(stopTime.get(Calendar.YEAR), stopTime.get(Calendar.MONTH) + 1,
                stopTime.get(Calendar.DAY_OF_MONTH), stopTime.get(Calendar.HOUR_OF_DAY), 59, 59);
        if (drawFirstTime != null) {
            return drawFirstTime.getTimeInMillis();
        }
        return 0;
    }

    public int getUseType() {
        return mUseType;
    }

    public float getmTimeBarWidth() {
        return mTimeBarWidth;
    }

    /**
     * remainCount is always half of mOneScreenShowCount, so 3 ticks of padding per side with the
     * default count of 6.
     */
    public void init(int useType) {
        this.mUseType = useType;
        remainCount = mOneScreenShowCount / 2;
    }

    /**
     * Truncates startTime to midnight of its own day, copies it to selectTime and firstTime, and
     * sets stopTime one calendar day later.
     */
    private void initDateTime() {
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);

        selectTime.setTimeInMillis(startTime.getTimeInMillis());
        firstTime.setTimeInMillis(startTime.getTimeInMillis());

        stopTime.setTimeInMillis(startTime.getTimeInMillis());
        stopTime.add(Calendar.DAY_OF_MONTH, 1);

    }

    public void resetSelectTime() {
        selectTime.set(Calendar.HOUR_OF_DAY, 0);
        selectTime.set(Calendar.MINUTE, 0);
        selectTime.set(Calendar.SECOND, 0);
    }

    /**
     * Stores the caller's Calendar itself, not a copy, so later changes made through either
     * reference affect the other; setFirstTime does the same.
     */
    public void setCurrFirstTime(Calendar currFirstTime) {
        this.currFirstTime = currFirstTime;
    }

    /**
     * Copies the millisecond values into the existing Calendars, so previously returned references
     * stay valid.
     */
    public void setDate(long currFirstTime, long selectTime, long startTime, long stopTime) {
        this.firstTime.setTimeInMillis(currFirstTime);
        this.startTime.setTimeInMillis(startTime);
        this.stopTime.setTimeInMillis(stopTime);
        this.selectTime.setTimeInMillis(selectTime);
    }

    public void setFirstTime(Calendar firstTime) {
        this.firstTime = firstTime;
    }

    /**
     * firstTime is made equal to the start date; the DateInfo is kept and returned later by
     * getDateInfo.
     */
    public void setSelectCalendars(DateInfo defaultDateInfo) {
        dateInfo = defaultDateInfo;
        startTime.setTimeInMillis(dateInfo.getmStartDate().getTimeInMillis());
        selectTime.setTimeInMillis(dateInfo.getmSelectDate().getTimeInMillis());
        firstTime.setTimeInMillis(startTime.getTimeInMillis());
        stopTime.setTimeInMillis(dateInfo.getmEndDate().getTimeInMillis());
    }

    /**
     * Maps a scroll offset to a time from startTime. Example: hour mode, 200 px ticks gives about
     * 0.0556 px per second, so 400 px is 7200 s and startTime plus 2 h.
     */
    public void setSelectTime(float scrollPx) {
        if (scrollPx > 0) {

            // Near the right end of the day the value snaps to one second before stopTime, so a
            // scroll that stops just short of the end still selects the last second.
            if ((mOneTimeWidth * getOneDayCount() - scrollPx) / 60 < mOneSecondWidth * 2)
                selectTime.setTimeInMillis(stopTime.getTimeInMillis() - 1000);
            else
                selectTime.setTimeInMillis((long) (startTime.getTimeInMillis() + (scrollPx / mOneSecondWidth * 1000)));
        } else
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());

        // Final clamp: the result always lies between firstTime and stopTime inclusive, whatever
        // the offset or widths.
        if (selectTime.getTimeInMillis() < firstTime.getTimeInMillis())
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        else if (selectTime.getTimeInMillis() > this.getStopCalendar()
                .getTimeInMillis())
            selectTime.setTimeInMillis(this.getStopCalendar().getTimeInMillis());
    }

    public void setSelectTime(Calendar selectTime) {
        this.selectTime.setTimeInMillis(selectTime.getTimeInMillis());

        if (this.selectTime.getTimeInMillis() < firstTime.getTimeInMillis())
            this.selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        else if (this.selectTime.getTimeInMillis() > this.getStopCalendar()
                .getTimeInMillis())
            this.selectTime.setTimeInMillis(this.getStopCalendar().getTimeInMillis());

    }

    /**
     * Same mapping and clamping as setSelectTime(float); the scroll view calls this on each scroll
     * change, and only selectTime changes.
     */
    public void setStartCalendar(float scrollPx) {
        if (scrollPx > 0) {

            if ((mOneTimeWidth * getOneDayCount() - scrollPx) / 60 < mOneSecondWidth * 2)
                selectTime.setTimeInMillis(stopTime.getTimeInMillis() - 1000);
            else
                selectTime.setTimeInMillis((long) (startTime.getTimeInMillis() + (scrollPx / mOneSecondWidth * 1000)));
        } else
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());

        if (selectTime.getTimeInMillis() < firstTime.getTimeInMillis())
            selectTime.setTimeInMillis(firstTime.getTimeInMillis());
        else if (selectTime.getTimeInMillis() > this.getStopCalendar()
                .getTimeInMillis())
            selectTime.setTimeInMillis(this.getStopCalendar().getTimeInMillis());
    }

    /**
     * The given date is copied, then initDateTime resets it to that day's midnight and rebuilds
     * first, select and stop times from it.
     */
    public void setStartDate(Calendar selDate) {
        this.startTime.setTimeInMillis(selDate.getTimeInMillis());

        initDateTime();
    }

    public void setStopCalendar(Calendar stopTime) {

        this.stopTime.setTimeInMillis(stopTime.getTimeInMillis());

    }

    /**
     * Must run after the mode and dates are set. Example: 1200 px screen, 6 per screen, hour mode,
     * one-day range: tick 200 px, bar 200 × 30 = 6000 px, and 200 / 3600 ≈ 0.0556 px per second.
     */
    public void setTimeBarWidth(float timebarWidth) {
        this.mTimeBarWidth = timebarWidth / mOneScreenShowCount * getAllCount();
        this.mOneTimeWidth = timebarWidth / mOneScreenShowCount;

        switch (mUseType) {
            case FIF_MIN_TYPE:
                // Pixels per second are the tick width divided by the tick length in seconds, so
                // coarser modes give smaller values.
                mOneSecondWidth = (float) (mOneTimeWidth / (FIF_MIN_MSEC / 1000.0));
                break;
            case HALF_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth / (HALF_HOUR_MSEC / 1000.0));
                break;
            case TWO_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth / (TWO_HOUR_MSEC / 1000.0));
                break;
            case FOUR_HOUR_TYPE:
                mOneSecondWidth = (float) (mOneTimeWidth / (FOUR_HOUR_MSEC / 1000.0));
                break;
            default:
                mOneSecondWidth = (float) (mOneTimeWidth / (ONE_HOUR_MSEC / 1000.0));
                break;
        }


    }

    public void setmOneSecondWidth(float mOneSecondWidth) {
        this.mOneSecondWidth = mOneSecondWidth;
    }

    public void setmUseType(int mUseType) {
        this.mUseType = mUseType;
    }

}
