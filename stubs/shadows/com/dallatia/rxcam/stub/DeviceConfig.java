/*
 * Stand-in for the settings stored on the DVR / NVR / IPC devices (what the vendor's native
 * library reads and writes over the network): the factory defaults of each config family, built
 * from the device's description in stubs/devices.properties, the device's range checks, and deep
 * copies so that a screen editing a returned object does not change the stored settings.
 */
package com.dallatia.rxcam.stub;

import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.viewdata.AlarmConfigInfo;
import com.dallatia.rxcam.viewdata.ConfDVRStreamData;
import com.dallatia.rxcam.viewdata.ConfInfoData;
import com.dallatia.rxcam.viewdata.ConfLiveData;
import com.dallatia.rxcam.viewdata.ConfLiveOsdSetData;
import com.dallatia.rxcam.viewdata.ConfMainStreamData;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;
import com.dallatia.rxcam.viewdata.ConfNetworkData;
import com.dallatia.rxcam.viewdata.ConfRateRangeData;
import com.dallatia.rxcam.viewdata.ConfScheduleData;
import com.dallatia.rxcam.viewdata.ConfStreamData;
import com.dallatia.rxcam.viewdata.ConfSubStreamData;
import com.dallatia.rxcam.viewdata.ConfUserData;
import com.dallatia.rxcam.viewdata.IoAlarmTypeSettingData;
import com.dallatia.rxcam.viewdata.LiveFloodLightData;
import com.dallatia.rxcam.viewdata.MotionInfo;
import com.dallatia.rxcam.viewdata.PirMotionInfo;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a FakeDevice's factory settings for each config family, and checks and copies settings by
 * reflection. defaults() derives a family from the device's channel count, frame-rate limit and
 * accounts. Its per-channel lists carry the mask 1 << ch in each entry, and an unknown family
 * throws IllegalArgumentException. check() returns -1 for null, for a list whose length differs
 * from the stored one, or for a field out of range, and 1 otherwise; a List value needs a List as
 * stored. copy() rebuilds arrays, lists and objects field by field through no-argument
 * constructors. fillNullArrays() swaps null primitive arrays for empty ones.
 */
final class DeviceConfig {
    /** Config families; the key of the stored copy is (dvrId, device, family). */
    static final String NETWORK = "network", LIVE = "live", LIVE_OSD = "liveOsd", NVR_LIVE = "nvrLive",
            NVR_OSD = "nvrOsd", SCHEDULE = "schedule", MAIN_STREAM = "mainStream", SUB_STREAM = "subStream",
            USER = "user", INFO = "info", MOTION = "motion", PUSH = "push", PIR = "pir", FLOOD_LIGHT = "floodLight",
            IO_ALARM = "ioAlarm", PREVIEW_CTRL = "previewCtrl", STREAM = "stream", CUSTOM_STREAM = "customStream";

    /** Motion grid of the fake cameras; RegionSetting3531 holds 8 cells per int. */
    static final int MB_ROW = 18, MB_COL = 22;
    private static final int WEEK = 8, HALF_HOURS = 48;

    private DeviceConfig() {
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static String channelName(int ch) {
        return "CH" + (ch + 1);
    }

    /** Bits for channels 0..31 (channels 32 and up go into the *EX words). */
    static long channelMask(int channels) {
        return channels >= 32 ? 0xFFFFFFFFL : (1L << channels) - 1;
    }

    /** Rights: the administrator gets all of them, another user preview and playback only. */
    static void fillRights(UserRightParam r, FakeDevice d, boolean admin) {
        long mask = channelMask(d.channels);
        long[] ex = new long[4];
        for (int ch = 32; ch < d.channels && ch < 32 + 32 * ex.length; ch++) {
            ex[(ch - 32) / 32] |= 1L << ((ch - 32) % 32);
        }
        r.UserPreview = 1;
        r.UserPlayBack = 1;
        r.PreviewChannel = mask;
        r.PlayBackChannel = mask;
        r.PreviewChannelEX = ex.clone();
        r.PlayBackChannelEX = ex.clone();
        r.UserBackup = admin ? 1 : 0;
        r.UserPtzControl = admin ? 1 : 0;
        r.BackupChannel = admin ? mask : 0;
        r.PtzControlChannel = admin ? mask : 0;
        r.BackupChannelEX = admin ? ex.clone() : new long[ex.length];
        r.PtzControlChannelEX = admin ? ex.clone() : new long[ex.length];
        r.UserSetRight = admin ? 0xFFFFFFFFL : 0;
        r.MainStream = 1;
        r.SbuStream = 1;
        r.MobileStream = 1;
    }

    /** The factory setting of one family (key without channel suffix). */
    static Object defaults(FakeDevice d, String family, int sub) {
        int n = d.channels;
        switch (family) {
        case NETWORK: {
            ConfNetworkData c = new ConfNetworkData();
            c.setPort(d.port);
            c.setWebPort(80);
            c.setMobilePort(d.port);
            c.setIpAddress(new byte[] {127, 0, 0, 1});
            c.setNetMask(new byte[] {(byte) 255, 0, 0, 0});
            c.setGateway(new byte[] {127, 0, 0, 1});
            c.setDns1(new byte[] {127, 0, 0, 1});
            c.setDns2(new byte[] {127, 0, 0, 1});
            c.setpPPoEIPaddr(new byte[4]);
            return fillNullArrays(c);
        }
        case LIVE: {
            ArrayList<ConfLiveData> list = new ArrayList<ConfLiveData>();
            for (int ch = 0; ch < n; ch++) {
                ConfLiveData c = new ConfLiveData();
                c.setChannelMask(1 << ch);
                c.setChannelName(bytes(channelName(ch)));
                c.setPreview(1);
                c.setPreviewTimeSet(1);
                c.setRecordTimeSet(1);
                list.add(fillNullArrays(c));
            }
            return list;
        }
        case LIVE_OSD:
        case NVR_OSD: {
            ConfLiveOsdSetData c = new ConfLiveOsdSetData();
            c.setPreviewTimeSet(1);
            c.setRecordTimeSet(1);
            c.setFlickerCtrl(d.videoFormat == 1 ? 1 : 0);
            return c;
        }
        case NVR_LIVE: {
            ArrayList<ConfNVRLiveData> list = new ArrayList<ConfNVRLiveData>();
            for (int ch = 0; ch < n; ch++) {
                ConfNVRLiveData c = new ConfNVRLiveData();
                c.setChannelMask(1 << ch);
                c.setChnName(bytes(channelName(ch)));
                c.setShowChnNameFlag(1);
                c.setShowDateTimeFlag(1);
                list.add(c);
            }
            return list;
        }
        case SCHEDULE: {
            ArrayList<ConfScheduleData> list = new ArrayList<ConfScheduleData>();
            for (int ch = 0; ch < n; ch++) {
                ConfScheduleData c = new ConfScheduleData();
                c.setChannelMask(1 << ch);
                int[] allDay = new int[WEEK];
                java.util.Arrays.fill(allDay, 0xFFFFFF);
                c.setNormalHourList(allDay);
                c.setMotionHourList(new int[WEEK]);
                c.setAlarmHourList(new int[WEEK]);
                c.setIntelligentHourList(new int[WEEK]);
                c.setSubNormalHourList(new int[WEEK]);
                c.setSubAlarmHourList(new int[WEEK]);
                c.setSubMotionHourList(new int[WEEK]);
                c.setSubIntelligentHourList(new int[WEEK]);
                c.setSmartNormalHourList(new int[WEEK]);
                c.setSmartAlarmHourList(new int[WEEK]);
                c.setSmartNormalResolution(new byte[WEEK]);
                c.setSmartAlarmResolution(new byte[WEEK]);
                byte[][] half = new byte[WEEK][HALF_HOURS];
                for (byte[] day : half) {
                    java.util.Arrays.fill(day, (byte) 1);
                }
                c.setHalfHour(half);
                list.add(c);
            }
            return list;
        }
        case MAIN_STREAM: {
            ConfDVRStreamData c = new ConfDVRStreamData();
            ArrayList<ConfMainStreamData> list = new ArrayList<ConfMainStreamData>();
            for (int ch = 0; ch < n; ch++) {
                ConfMainStreamData m = new ConfMainStreamData();
                m.setChannelMask(1 << ch);
                m.setMainBitrate(2048);
                m.setMainAudio(1);
                m.setMainFps(d.maxFps());
                m.setVideoQuality(3);
                m.setiFrameInterval(2 * d.maxFps());
                list.add(m);
            }
            c.setConfMainStreamDatas(list);
            return c;
        }
        case SUB_STREAM: {
            ArrayList<ConfSubStreamData> list = new ArrayList<ConfSubStreamData>();
            for (int ch = 0; ch < n; ch++) {
                ConfSubStreamData s = new ConfSubStreamData();
                s.setChannelMask(1 << ch);
                s.setSubBitrate(512);
                s.setSubAudio(1);
                s.setSubVideo(1);
                s.setSubFps(d.maxFps() / 2);
                s.setVideoQuality(3);
                s.setiFrameInterval(d.maxFps());
                list.add(s);
            }
            return list;
        }
        case USER: {
            ArrayList<ConfUserData> list = new ArrayList<ConfUserData>();
            for (String user : d.users.keySet()) {
                ConfUserData u = new ConfUserData();
                u.setHaveUser(1);
                u.setHaveSwitch(1);
                u.setUserName(bytes(user));
                u.setPassword(bytes(d.users.get(user)));
                u.setPassword2(bytes(d.users.get(user)));
                UserRightParam r = new UserRightParam();
                fillRights(r, d, d.isAdmin(user));
                u.setUserRights(r);
                u.setPreviewChannelEX(r.PreviewChannelEX.clone());
                u.setPlayBackChannelEX(r.PlayBackChannelEX.clone());
                u.setBackupChannelEX(r.BackupChannelEX.clone());
                u.setPtzControlChannelEX(r.PtzControlChannelEX.clone());
                list.add(fillNullArrays(u));
            }
            return list;
        }
        case INFO: {
            ConfInfoData c = new ConfInfoData();
            c.setDeviceName(bytes(d.name));
            c.setDeviceType(bytes(d.kind.name()));
            c.setHardwareVer(bytes("1.0"));
            c.setSoftwareVer(bytes("1.0.0"));
            c.setIeClientVer(bytes("1.0"));
            c.setHddStatus(bytes("OK"));
            c.setIpAddr(bytes(d.ip));
            c.setMacAddress(bytes(d.mac));
            c.setP2pUID(new byte[0]);
            c.setPort(d.port);
            c.setWebPort(80);
            c.setMobilePort(d.port);
            c.setTvSystem(d.videoFormat);
            return fillNullArrays(c);
        }
        case MOTION: {
            ArrayList<MotionInfo> list = new ArrayList<MotionInfo>();
            for (int ch = 0; ch < n; ch++) {
                MotionInfo m = new MotionInfo();
                m.setChannelMask(1 << ch);
                m.setChnSwitch(1);
                m.setESensitivity(4);
                m.setDistance(50); // PIR distance, percent of the sensor's reach
                m.setMbRow(MB_ROW);
                m.setMbCol(MB_COL);
                int[] area = new int[(MB_ROW * MB_COL + 7) / 8]; // the whole picture, as from the factory
                for (int cell = 0; cell < MB_ROW * MB_COL; cell++) {
                    area[cell / 8] |= 1 << (cell % 8);
                }
                m.setRegionSetting3531(area);
                m.setRecord(1);
                m.setRecordChannel(1 << ch);
                m.setMotionNum(new byte[0]);
                m.setSensitivities(new byte[0]);
                list.add(m);
            }
            return list;
        }
        case PUSH: {
            AlarmConfigInfo c = new AlarmConfigInfo();
            c.setIoAlarm(new int[Math.max(d.alarmIn, 1)]);
            c.setLowPower(new int[n]);
            c.setMotionAlarm(new int[n]);
            c.setPirAlarm(new int[n]);
            c.setSmartAlarm(new int[n]);
            c.setVideoLoss(new int[n]);
            return c;
        }
        case PIR: {
            PirMotionInfo c = new PirMotionInfo();
            c.setChannelmask(1 << sub);
            c.setSensitivity(4);
            c.setPIRTestEnable(1); // the sensor can be watched live (0: busy)
            return c;
        }
        case FLOOD_LIGHT: {
            LiveFloodLightData c = new LiveFloodLightData();
            c.setChannelmask(1 << sub);
            c.setBrightTime(30);
            c.setFloodLightValue(50);
            c.setMbRow(MB_ROW);
            c.setMbCol(MB_COL);
            c.setRegionSetting3531(new int[(MB_ROW * MB_COL + 7) / 8]);
            c.setMotionNum(new int[0]);
            c.setReserved(new int[0]);
            c.setSensitivity(4);
            c.setTimeSchedule(new byte[WEEK][HALF_HOURS]);
            return c;
        }
        case IO_ALARM: {
            ArrayList<IoAlarmTypeSettingData> list = new ArrayList<IoAlarmTypeSettingData>();
            // one entry per channel: the screen picks an entry by its channel spinner
            for (int i = 0; i < n; i++) {
                IoAlarmTypeSettingData c = new IoAlarmTypeSettingData();
                c.setRecordChannel(1 << i);
                c.setAlarmOutManager(new byte[Math.max(d.alarmOut, 1)]);
                list.add(c);
            }
            return list;
        }
        case PREVIEW_CTRL: {
            PreviewCtrlData c = new PreviewCtrlData();
            c.setChannelmask(1 << sub);
            c.setFloodLightValue(50);
            return c;
        }
        case STREAM:
        case CUSTOM_STREAM: {
            // sub = stream type: 0 main, 1 sub, 2 mobile; resolution list from large to small.
            int[][] res = sub == 0 ? new int[][] {{1920, 1080}, {1280, 720}} : new int[][] {{704, 576}, {352, 288}};
            ArrayList<ConfRateRangeData> ranges = new ArrayList<ConfRateRangeData>();
            for (int[] wh : res) {
                ConfRateRangeData r = new ConfRateRangeData();
                r.setFrameRateMin(1);
                r.setFrameRateMax(d.maxFps());
                r.setResolutionWidth(wh[0]);
                r.setResolutionHight(wh[1]);
                r.setBitrateRange(0x3FF); // bit i: the i-th bitrate of the app's list is allowed
                ranges.add(r);
            }
            // one entry per channel (the screens read the entry of their channel); get* hands out copies
            ArrayList<ConfStreamData> list = new ArrayList<ConfStreamData>();
            for (int ch = 0; ch < n; ch++) {
                ConfStreamData c = new ConfStreamData();
                c.setNum(ranges.size()); // the count of resolution ranges offered
                c.setChannelMask(1 << ch);
                c.setVideoSwitch(1);
                c.setVideoQuality(3);
                c.setAudioSwitch(1);
                c.setHaveAudio(1);
                c.setRangeList(ranges);
                c.setFps(d.maxFps());
                c.setiFrameInterval(2 * d.maxFps());
                c.setBitrate(sub == 0 ? 6 : 4); // an index into the app's bitrate list
                list.add(c);
            }
            return list;
        }
        default:
            throw new IllegalArgumentException(family);
        }
    }

    /**
     * The device's own checks of a setting to store: -1 (what the screens treat as "save failed")
     * for a list of the wrong length or a value out of range, else 1.
     */
    static int check(FakeDevice d, Object stored, Object value) {
        if (value == null) {
            return -1;
        }
        if (value instanceof List && ((List<?>) value).size() != ((List<?>) stored).size()) {
            return -1;
        }
        List<?> items = value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value);
        for (Object o : items) {
            if (o instanceof ConfNetworkData) {
                ConfNetworkData c = (ConfNetworkData) o;
                if (!isPort(c.getPort()) || !isPort(c.getWebPort()) || !isPort(c.getMobilePort())
                        || c.getIpAddress() == null || c.getIpAddress().length != 4) {
                    return -1;
                }
            } else if (o instanceof ConfDVRStreamData) {
                List<ConfMainStreamData> list = ((ConfDVRStreamData) o).getConfMainStreamDatas();
                if (list == null || list.size() != d.channels) {
                    return -1;
                }
                for (ConfMainStreamData m : list) {
                    if (!isFps(d, m.getMainFps())) {
                        return -1;
                    }
                }
            } else if (o instanceof ConfSubStreamData && !isFps(d, ((ConfSubStreamData) o).getSubFps())) {
                return -1;
            } else if (o instanceof ConfStreamData && !isFps(d, ((ConfStreamData) o).getFps())) {
                return -1;
            } else if (o instanceof ConfLiveData && !isName(((ConfLiveData) o).getChannelName())
                    || o instanceof ConfNVRLiveData && !isName(((ConfNVRLiveData) o).getChnName())) {
                return -1;
            } else if (o instanceof IoAlarmTypeSettingData) {
                IoAlarmTypeSettingData c = (IoAlarmTypeSettingData) o;
                // alarm type: 0 off, 1 normally open, 2 normally closed; record channels within the device's
                if (c.getAlarmtype() < 0 || c.getAlarmtype() > 2 || (c.getRecordChannel() & ~channelMask(d.channels)) != 0) {
                    return -1;
                }
            } else if (o instanceof MotionInfo) {
                MotionInfo m = (MotionInfo) o;
                // sensitivity 0 (highest) .. 7 (lowest), buzzer off / 10 / 20 / 40 / 60 s, PIR distance 0 .. 100 %
                if (m.getESensitivity() < 0 || m.getESensitivity() > 7 || m.getBuzzer() < 0 || m.getBuzzer() > 4
                        || m.getDistance() < 0 || m.getDistance() > 100) {
                    return -1;
                }
            } else if (o instanceof ConfScheduleData) {
                for (byte[] day : ((ConfScheduleData) o).getHalfHour()) {
                    if (day.length != HALF_HOURS) {
                        return -1;
                    }
                }
            }
        }
        return 1;
    }

    /** A channel name the device takes: not blank, at most 20 characters (60 bytes of UTF-8). */
    private static boolean isName(byte[] name) {
        return name != null && new String(name, StandardCharsets.UTF_8).trim().length() > 0 && name.length <= 60;
    }

    private static boolean isPort(int port) {
        return port > 0 && port <= 65535;
    }

    private static boolean isFps(FakeDevice d, int fps) {
        return fps >= 1 && fps <= d.maxFps();
    }

    /** Gives every null primitive-array field of o an empty array (the app expects them non-null). */
    static <T> T fillNullArrays(T o) {
        try {
            for (Class<?> k = o.getClass(); k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) && f.getType().isArray()
                            && f.getType().getComponentType().isPrimitive()) {
                        f.setAccessible(true);
                        if (f.get(o) == null) {
                            f.set(o, Array.newInstance(f.getType().getComponentType(), 0));
                        }
                    }
                }
            }
            return o;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deep copy of the app's data objects, lists and arrays (not all of them are Serializable). */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
            return o;
        }
        try {
            Class<?> c = o.getClass();
            if (c.isArray()) {
                int n = Array.getLength(o);
                Object a = Array.newInstance(c.getComponentType(), n);
                for (int i = 0; i < n; i++) {
                    Array.set(a, i, copy(Array.get(o, i)));
                }
                return (T) a;
            }
            if (o instanceof List) {
                ArrayList<Object> list = new ArrayList<Object>();
                for (Object e : (List<Object>) o) {
                    list.add(copy(e));
                }
                return (T) list;
            }
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object r = ctor.newInstance();
            for (Class<?> k = c; k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(r, copy(f.get(o)));
                    }
                }
            }
            return (T) r;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + o.getClass(), e);
        }
    }
}
