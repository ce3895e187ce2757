/*
 * Gathers static helpers: URL encoding, hex rendering, SHA-1 of a file, widening of signed Java
 * integers to unsigned values, and timing. Failures are logged through BuglyLog2 and come back as
 * null results rather than being thrown. Three static maps hold timing state keyed by tag.
 * recordBegin and recordEnd build a running total per tag that printRecordTime reports, while
 * recordTime measures the gap between successive calls with the same tag. The maps are plain
 * HashMaps with no locking.
 */
package com.tencent.bugly.symtabtool.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Utils {
    /**
     * Largest unsigned byte, int and short values, usable as masks.
     */
    public static final long FIX_UBYTE = 255;
    public static final long FIX_UINT = 4294967295L;
    public static final long FIX_USHORT = 65535;
    /**
     * Timestamp of the last recordTime call per tag, in System.nanoTime units.
     */
    private static HashMap<String, Long> recordTimes = new HashMap<>();
    /**
     * Start timestamp of the most recent recordBegin per tag.
     */
    private static HashMap<String, Long> recordBeginTimes = new HashMap<>();
    /**
     * Nanoseconds accumulated per tag across recordEnd calls.
     */
    private static HashMap<String, Long> recordTotals = new HashMap<>();

    /**
     * Form-style UTF-8 encoding, so a space becomes +. Returns null only if the charset is
     * unsupported.
     */
    public static String urlEncodeString(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            BuglyLog2.logException(e);
            return null;
        }
    }

    /**
     * Lowercase hex with two digits per byte, padding a leading zero below 16; the bytes 0x0A and
     * 0xFF give 0aff. An empty array gives an empty string.
     */
    public static String byteArrayToHexString(byte[] bytesArray) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytesArray) {
            int bt = b & 0xff;
            if (bt < 16) {
                hexString.append('0');
            }
            hexString.append(Integer.toHexString(bt));
        }
        return hexString.toString();
    }

    /**
     * Streams the file through SHA-1 in 4096-byte blocks and returns the 40-character lowercase
     * hex digest. Returns null when the path is null, the file cannot be opened or reading fails.
     * Any other throwable closes the stream and propagates.
     */
    public static String getFileSha1(String filepath) {
        String sha1Value = null;
        if (filepath != null) {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(new File(filepath));
            } catch (FileNotFoundException e1) {
                BuglyLog2.logException(e1);
                fileInputStream = null;
            }
            if (fileInputStream != null) {
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int length = fileInputStream.read(buffer);
                        // read returns -1 at end of stream, which ends the loop.
                        if (length <= 0) {
                            break;
                        }
                        md.update(buffer, 0, length);
                    }
                    sha1Value = byteArrayToHexString(md.digest());
                    try {
                        fileInputStream.close();
                    } catch (IOException ex) {
                        BuglyLog2.logException(ex);
                    }
                } catch (IOException e) {
                    BuglyLog2.logException(e);
                    try {
                        fileInputStream.close();
                    } catch (IOException ex2) {
                        BuglyLog2.logException(ex2);
                    }
                } catch (NoSuchAlgorithmException e2) {
                    BuglyLog2.logException(e2);
                    try {
                        fileInputStream.close();
                    } catch (IOException ex3) {
                        BuglyLog2.logException(ex3);
                    }
                } catch (Throwable th) {
                    try {
                        fileInputStream.close();
                    } catch (IOException ex4) {
                        BuglyLog2.logException(ex4);
                    }
                    throw th;
                }
            }
        }
        return sha1Value;
    }

    /**
     * Masks off the sign extension: byte -1 becomes 255, short -1 becomes 65535 and int -1 becomes
     * 4294967295.
     */
    public static long unsignedToLong(byte value) {
        return (long) (value & 255);
    }

    public static long unsignedToLong(short value) {
        return (long) (value & 0xffff);
    }

    public static long unsignedToLong(int value) {
        return value & 0xffffffffL;
    }

    /**
     * An interrupt ends the sleep early and is swallowed.
     */
    public static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Current time in the default time zone on a 24-hour clock.
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static void printUsedTime(String tag, long start, long end) {
        printTotalUsedTime(tag, end - start);
    }

    /**
     * Logs at info level; with a tag, the line begins with the tag in angle brackets.
     */
    public static void printTotalUsedTime(String tag, long interval) {
        String used = "Time Used: ";
        if (tag != null) {
            used = new StringBuilder(String.valueOf("<" + tag + "> ")).append("time Used: ").toString();
        }
        BuglyLog2.info(new StringBuilder(String.valueOf(used)).append(getUsedTimeString(interval)).toString(), new Object[0]);
    }

    /**
     * Renders a nanosecond duration as whole minutes plus seconds with at most two fraction digits
     * in the default locale. For example, 125,500,000,000 ns exceeds 60e9, giving 2min and a
     * remainder of 5.5e9 ns, so the result is 2min 5.5s. Exactly 60e9 ns is not above the
     * threshold and prints as 60s.
     */
    public static String getUsedTimeString(long duration) {
        StringBuilder builder = new StringBuilder();
        long rest = duration;
        if (duration > 60000000000L) {
            builder.append(String.valueOf(String.valueOf(duration / 60000000000L)) + "min ");
            rest %= 60000000000L;
        }
        double seconds = ((double) rest) / 1.0E9d;
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);
        return builder.append(new StringBuilder(String.valueOf(format.format(seconds))).append("s").toString()).toString();
    }

    /**
     * Calling this again before recordEnd restarts the interval.
     */
    public static void recordBegin(String tag) {
        if (tag != null) {
            recordBeginTimes.put(tag, Long.valueOf(System.nanoTime()));
        }
    }

    /**
     * Adds the time since the last recordBegin to the tag's total; a tag never begun is ignored.
     * The begin time stays stored, so a later recordEnd again measures from that same start.
     */
    public static void recordEnd(String tag) {
        if (tag != null && recordBeginTimes.containsKey(tag)) {
            long total;
            long delt = System.nanoTime() - recordBeginTimes.get(tag).longValue();
            if (recordTotals.containsKey(tag)) {
                total = recordTotals.get(tag).longValue() + delt;
            } else {
                total = delt;
            }
            recordTotals.put(tag, Long.valueOf(total));
        }
    }

    /**
     * Prints nothing for a tag with no recorded total.
     */
    public static void printRecordTime(String tag) {
        if (tag != null && recordTotals.containsKey(tag)) {
            printTotalUsedTime(tag, recordTotals.get(tag).longValue());
        }
    }

    /**
     * The first call for a tag only stores the time. Each later call prints the nanoseconds since
     * the previous call and then restarts. A null tag uses a shared default key but prints without
     * a tag label.
     */
    public static void recordTime(String tag) {
        String reckey;
        long time = 0;
        if (tag != null) {
            reckey = tag;
        } else {
            reckey = "default_record";
        }
        if (recordTimes.containsKey(reckey)) {
            time = recordTimes.get(reckey).longValue();
        }
        if (recordTimes.containsKey(reckey)) {
            printUsedTime(tag, time, System.nanoTime());
        }
        recordTimes.put(reckey, Long.valueOf(System.nanoTime()));
    }

    public static void recordTime() {
        recordTime(null);
    }

}
