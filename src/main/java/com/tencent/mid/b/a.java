package com.tencent.mid.b;

import com.tencent.mid.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings record that round-trips through JSON under the keys "ts", "times", "mfreq" and "mdays".
 * Defaults are ts 0, times 1, mfreq 1024, mdays 3.
 */
public class a {
    public static String a = "ts";
    public static String b = "times";
    public static String c = "mfreq";
    public static String d = "mdays";
    private long e = 0;
    private int f = 1;
    private int g = 1024;
    private int h = 3;
    public a() {
    }

    /**
     * A null, invalid or unparsable string keeps the defaults. Keys that are missing or JSON null
     * leave their field unchanged.
     */
    public a(String src) {
        if (!Util.isStringValid(src))
            return;

        try {
            JSONObject jObj = new JSONObject(src);
            if (!jObj.isNull(a)) {
                this.e = jObj.getLong(a);
            }
            if (!jObj.isNull(c)) {
                this.g = jObj.getInt(c);
            }
            if (!jObj.isNull(b)) {
                this.f = jObj.getInt(b);
            }
            if (!jObj.isNull(d)) {
                this.h = jObj.getInt(d);
            }
        } catch (JSONException e) {
            Util.logWarn(e);
        }
    }

    /**
     * @return mdays
     */
    public int a() {
		return h;
	}

	/**
     * Set mdays
     */
	public void a(int mdays) {
		this.h = mdays;
	}

	/**
     * Set timestamp
     */
    public void a(long timestamp) {
        this.e = timestamp;
    }

    /**
     * @return timestamp
     */
    public long b() {
        return e;
    }

    /**
     * Set times
     */
    public void b(int times) {
        this.f = times;
    }

    /**
     * @return times
     */
    public int c() {
        return f;
    }

    /**
     * Set mfreq
     */
    public void c(int mfreq) {
        this.g = mfreq;
    }

    /**
     * @return mfreq
     */
    public int d() {
        return g;
    }

    @Override
    public String toString() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put(a, e);
            jsObj.put(b, f);
            jsObj.put(c, g);
            jsObj.put(d, h);
        } catch (JSONException e) {
            Util.logWarn(e);
        }
        return jsObj.toString();
    }
}
