/*
 * Keeps four settings (timestamp, times, mfreq, mdays) that round-trip through JSON: the string
 * constructor reads them and toString writes them under the same keys. Any value not read keeps
 * its field default.
 */
package com.tencent.mid.b;

import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MidSettings {
    /**
     * The keys are public static and not final, so reassigning one changes both what the
     * constructor reads and what toString writes.
     */
    public static String KEY_TS = "ts";
    public static String KEY_TIMES = "times";
    public static String KEY_MFREQ = "mfreq";
    public static String KEY_MDAYS = "mdays";
    private long timestamp = 0;
    private int times = 1;
    private int mfreq = 1024;
    private int mdays = 3;
    public MidSettings() {
    }

    public MidSettings(String src) {
        // A null or blank string leaves the defaults: 0, 1, 1024 and 3.
        if (!Util.isStringValid(src))
            return;

        // Fields are read in the order ts, mfreq, times, mdays. If times is not a number, ts and
        // mfreq are already set, while times and mdays keep 1 and 3.
        try {
            JSONObject jObj = new JSONObject(src);
            // isNull is true both for a missing key and for a JSON null, so either case keeps the
            // default.
            if (!jObj.isNull(KEY_TS)) {
                this.timestamp = jObj.getLong(KEY_TS);
            }
            if (!jObj.isNull(KEY_MFREQ)) {
                this.mfreq = jObj.getInt(KEY_MFREQ);
            }
            if (!jObj.isNull(KEY_TIMES)) {
                this.times = jObj.getInt(KEY_TIMES);
            }
            if (!jObj.isNull(KEY_MDAYS)) {
                this.mdays = jObj.getInt(KEY_MDAYS);
            }
        } catch (JSONException e) {
            Util.logWarn(e);
        }
    }

    /**
     * @return mdays
     */
    public int getMdays() {
		return mdays;
	}

	/**
     * Set mdays
     */
	public void setMdays(int mdays) {
		this.mdays = mdays;
	}

	/**
     * Set timestamp
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Set times
     */
    public void setTimes(int times) {
        this.times = times;
    }

    /**
     * @return times
     */
    public int getTimes() {
        return times;
    }

    /**
     * Set mfreq
     */
    public void setMfreq(int mfreq) {
        this.mfreq = mfreq;
    }

    /**
     * @return mfreq
     */
    public int getMfreq() {
        return mfreq;
    }

    @Override
    public String toString() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put(KEY_TS, timestamp);
            jsObj.put(KEY_TIMES, times);
            jsObj.put(KEY_MFREQ, mfreq);
            jsObj.put(KEY_MDAYS, mdays);
        } catch (JSONException e) {
            Util.logWarn(e);
        }
        // The string this returns can be passed to the string constructor to restore the same four
        // values.
        return jsObj.toString();
    }
}
