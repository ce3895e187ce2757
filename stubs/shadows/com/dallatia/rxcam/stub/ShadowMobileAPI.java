/*
 * Stand-in for the DVR / NVR / hybrid DVR / IP camera devices and for the vendor's native
 * libraries (libRSIOSNet, t2u, P2PTunnelAPIs, HW_H265dec_Andr, ffmpeg) behind
 * com.dallatia.rxcam.MobileAPI. A Robolectric shadow (list it with shadows= in
 * robolectric.properties): it serves the fake devices of stubs/devices.properties (FakeDevice) and
 * keeps real state per dvrId, the app's own handle: login with a password check, live view,
 * record search and playback, snapshots, and config round trips (DeviceConfig). Results come back
 * the way the native library sends them, synchronously through MobileAPI.update(type, status, 0,
 * dvrId, channel, flag). Natives without an @Implementation keep Robolectric's 0/null/void.
 */
package com.dallatia.rxcam.stub;

import android.os.SystemClock;

import com.dallatia.rxcam.MobileAPI;
import com.dallatia.rxcam.network.SearchChannelObject;
import com.dallatia.rxcam.network.UserRightParam;
import com.dallatia.rxcam.viewdata.AlarmConfigInfo;
import com.dallatia.rxcam.viewdata.ConfDVRStreamData;
import com.dallatia.rxcam.viewdata.ConfInfoData;
import com.dallatia.rxcam.viewdata.ConfLiveData;
import com.dallatia.rxcam.viewdata.ConfLiveOsdSetData;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;
import com.dallatia.rxcam.viewdata.ConfNetworkData;
import com.dallatia.rxcam.viewdata.ConfScheduleData;
import com.dallatia.rxcam.viewdata.ConfStreamData;
import com.dallatia.rxcam.viewdata.ConfSubStreamData;
import com.dallatia.rxcam.viewdata.ConfUserData;
import com.dallatia.rxcam.viewdata.DevChnInfoData;
import com.dallatia.rxcam.viewdata.DevStatRptData;
import com.dallatia.rxcam.viewdata.IoAlarmTypeSettingData;
import com.dallatia.rxcam.viewdata.LiveFloodLightData;
import com.dallatia.rxcam.viewdata.LoginRsp;
import com.dallatia.rxcam.viewdata.MotionInfo;
import com.dallatia.rxcam.viewdata.PirMotionInfo;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
import com.dallatia.rxcam.viewdata.PushInfoData;
import com.dallatia.rxcam.viewdata.RemoteChnStatusRptData;
import com.dallatia.rxcam.viewdata.ThumbnailInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

@Implements(MobileAPI.class)
public class ShadowMobileAPI {
    // Event types (p1) and statuses (p2) of MobileAPI.update, as the app's handlers read them.
    static final int EVENT_LOGIN = 0, EVENT_LIVE = 1, EVENT_PLAYBACK = 2, EVENT_CHANNELS = 9,
            EVENT_MONTH_DONE = 1001, EVENT_DAY_DONE = 1002, EVENT_THUMBNAILS_DONE = 8, EVENT_THUMBNAIL_DELETED = 999, EVENT_NEW_VERSION = 10000, EVENT_UPGRADE_PROGRESS = 10001,
            EVENT_PAIR = 7, CHANNEL_STATUS_REPORT = 190;
    /** Time the fake device takes for each 20% of a firmware upgrade. */
    static final long UPGRADE_STEP_MS = 800;
    static final int LOGIN_SUCCESS = 101, CONNECT_FAIL = 2, NO_USER_NAME = 103, PASSWORD_ERROR = 104,
            OPEN_STREAM_SUCCESS = 202, OPEN_STREAM_FAIL = 203, PLAY_SUCCESS = 304, PLAY_FAIL = 305,
            REMOTE_CH_STATUS = 611, PLAY_MEDIA_END = 9999;
    /** DevChnInfoData.curChnState of a connected channel. */
    static final int CHANNEL_ONLINE = 2;
    /** Ability bits of every channel: 0 main stream, 1 sub stream, 2 snapshot, 3 OSD, 4 colour, 5 time/motion, 6 cover. */
    static final int CHANNEL_ABILITIES = 0x7F;

    private static final Object LOCK = new Object();

    static {
        // The DDNS servers that map device IDs to these devices run with them.
        DdnsServer.start();
    }
    private static List<FakeDevice> devices;
    private static final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
    /** Stored settings, by "device/family:sub" (kept by the device, whichever handle logs in). */
    private static final Map<String, Object> settings = new HashMap<String, Object>();
    /** Push targets the devices send their alarms to (setPushParameter), by device name. */
    private static final Map<String, PushInfoData> pushTargets = new HashMap<String, PushInfoData>();
    /** The library's own log file (init's path): every login attempt is written there too. */
    private static String logFile;

    /** One app handle (dvrId) and the device it is logged in to. */
    private static final class Session {
        final int dvrId;
        final FakeDevice device;
        final String user;
        final long loginFlag;
        boolean loggedIn;
        final Set<Integer> live = new HashSet<Integer>();
        final Map<Integer, Playback> plays = new HashMap<Integer, Playback>();
        /** channel -> {year, month, day, recordType} of the last searchDay. */
        final Map<Integer, int[]> searched = new HashMap<Integer, int[]>();
        /** Sub-key picked by the last init call of a family (stream type or channel). */
        final Map<String, Integer> picked = new HashMap<String, Integer>();
        /** Live channels: sound (0 on, -1 muted), stream type (0 main, 1 sub, ...), local recording file. */
        final Map<Integer, Integer> mute = new HashMap<Integer, Integer>(), stream = new HashMap<Integer, Integer>();
        final Map<Integer, Recorder> recording = new HashMap<Integer, Recorder>();
        /** PTZ commands received, {channel, command, preset, speed}; presets stored per channel. */
        final List<int[]> ptz = new ArrayList<int[]>();
        final Map<Integer, Set<Integer>> presets = new HashMap<Integer, Set<Integer>>();
        /** Two-way talk: -2 none, -1 with the device, else the channel (half duplex); microphone bytes received. */
        int talk = -2;
        long talkBytes;
        /** The channel of the last status report update(9, 190). */
        int reported = -1;

        Session(int dvrId, FakeDevice device, String user, long loginFlag) {
            this.dvrId = dvrId;
            this.device = device;
            this.user = user;
            this.loginFlag = loginFlag;
        }
    }

    /** Playback of one channel; the position moves with the (Robolectric) clock while not paused. */
    private static final class Playback {
        final LocalDate day;
        LocalDateTime pos;
        final LocalDateTime end;
        long since = SystemClock.uptimeMillis();
        int speed = 1;
        boolean paused;
        int mute;
        String record;

        Playback(LocalDate day, LocalDateTime pos, LocalDateTime end) {
            this.day = day;
            this.pos = pos;
            this.end = end;
        }

        /** speed as the app passes it: 2, 4, 8, 16 fast; -2 .. -16 slow (1/2 .. 1/16). */
        LocalDateTime now() {
            if (paused) {
                return pos;
            }
            long ms = SystemClock.uptimeMillis() - since;
            ms = speed > 0 ? ms * speed : ms / -speed;
            LocalDateTime t = pos.plusNanos(ms * 1_000_000L);
            return t.isAfter(end) ? end : t;
        }

        void rebase() {
            pos = now();
            since = SystemClock.uptimeMillis();
        }
    }

    /** Forgets all logins, playbacks and stored settings, and re-reads the devices file (call it in @Before). */
    public static void reset() {
        synchronized (LOCK) {
            devices = null;
            fishMode = -1;
            sessions.clear();
            settings.clear();
            pushTargets.clear();
            deletedThumbnails.clear();
        }
    }

    /** The push target a device holds (pushFlag 1 after a bind), or null when none. */
    public static PushInfoData pushTarget(String deviceName) {
        synchronized (LOCK) {
            return pushTargets.get(deviceName);
        }
    }

    /** What a device did, printed for the start's output. */
    private static void say(Session s, String what) {
        System.out.println("device " + s.device.name + " " + s.device.ip + ":" + s.device.port + ": " + what);
    }

    /** The fake devices being served (read on first use). */
    public static List<FakeDevice> devices() {
        synchronized (LOCK) {
            if (devices == null) {
                devices = FakeDevice.load();
            }
            return devices;
        }
    }

    private static FakeDevice find(String ip, String port) {
        String host = "localhost".equals(ip) ? "127.0.0.1" : ip;
        for (FakeDevice d : devices()) {
            if (d.ip.equals(host) && String.valueOf(d.port).equals(port == null ? "" : port.trim())) {
                return d;
            }
        }
        return null;
    }

    private static Session online(int dvrId) {
        synchronized (LOCK) {
            Session s = sessions.get(dvrId);
            return s != null && s.loggedIn ? s : null;
        }
    }

    private static int deviceKind(FakeDevice d) {
        switch (d.kind) {
        case NVR:
            return 1;
        case IPC:
            return 2;
        case HYBRID:
            return 6;
        default:
            return 0;
        }
    }

    // ---- session -------------------------------------------------------------------------

    /**
     * ipList = [ip, port, user, password, logPath], listNum = dvrId, waitId = the login flag. The
     * outcome comes as update(0, 101 / 104 wrong password / 103 unknown user / 2 no device). Each
     * attempt is a line in the log file uid (= logPath) and in init's log file.
     */
    @Implementation
    protected int login(String[] ipList, int listNum, int port, int channelNum, long waitId, int tcpPort, String uid) {
        if (ipList == null || ipList.length < 4) {
            return -1;
        }
        int dvrId = listNum;
        FakeDevice d = find(ipList[0], ipList[1]);
        int status;
        synchronized (LOCK) {
            if (d == null) {
                status = CONNECT_FAIL;
            } else if (!d.users.containsKey(ipList[2])) {
                status = NO_USER_NAME;
            } else if (!d.users.get(ipList[2]).equals(ipList[3] == null ? "" : ipList[3])) {
                status = PASSWORD_ERROR;
            } else {
                status = LOGIN_SUCCESS;
            }
            Session s = new Session(dvrId, d, ipList[2], waitId);
            s.loggedIn = status == LOGIN_SUCCESS;
            sessions.put(dvrId, s);
        }
        String line = LocalDateTime.now() + " login " + ipList[0] + ":" + ipList[1] + " user " + ipList[2] + " status " + status + "\n";
        for (String log : new String[] {uid, logFile}) {
            if (log != null) {
                try {
                    java.nio.file.Files.write(new File(log).toPath(), line.getBytes(), java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
                } catch (IOException e) {
                    // no log folder: the login goes on unlogged
                }
            }
        }
        MobileAPI.update(EVENT_LOGIN, status, 0, dvrId, 0, waitId);
        return 0;
    }

    /** Sets the library's log file (the app passes <loginlog dir>/log.txt). */
    @Implementation
    protected int init(String path) {
        logFile = path;
        return 0;
    }

    @Implementation
    protected int loginOut(int videoHandle) {
        synchronized (LOCK) {
            return sessions.remove(videoHandle) != null ? 0 : -1;
        }
    }

    @Implementation
    protected LoginRsp getLoginRsp(int videoHandle) {
        Session s = online(videoHandle);
        if (s == null) {
            return null;
        }
        FakeDevice d = s.device;
        LoginRsp r = new LoginRsp();
        r.setChannelNum(d.channels);
        switch (d.kind) {
        case NVR:
            r.setDevType(3L << 40);
            break;
        case IPC:
            r.setDevType(4L << 40);
            break;
        case HYBRID:
            r.setHybirdDVRFlag(1);
            r.setAnalogChNum(d.channels / 2);
            break;
        default:
            r.setAnalogChNum(d.channels);
        }
        r.setMacAddr(DeviceConfig.bytes(d.mac));
        r.setP2pId(DeviceConfig.bytes(d.p2pId));
        r.setPushType(d.pushType);
        r.setIsAdmin(d.isAdmin(s.user) ? 1 : 0);
        r.setAudioNum(d.channels);
        r.setAlarmInNum(d.alarmIn);
        r.setAlarmOutNum(d.alarmOut);
        r.setVideoFormat(d.videoFormat);
        r.setTotalFPS(d.maxFps() * d.channels);
        r.setMaxTotalFPS(d.maxFps() * d.channels);
        r.setSubStreamMin(1);
        r.setSubStreamMax(16); // sub stream bitrates: indexes into substream_bitrate_arr_sel (16 = 512 kbps)
        r.setDualtalkShowTag(d.talk ? 1 : 0);
        r.setTalkMode(d.talkMode);
        r.setPageControl2(d.pageControl2);
        r.setControlBit2((d.controlBit2 == null ? 0 : d.controlBit2) | (d.wireless ? 1 << 3 : 0));
        if (d.kind == FakeDevice.Kind.IPC) {
            r.setIsIPCFishEye(d.fisheye.isEmpty() ? 0 : 1);
        } else {
            r.setFishEyeflag(d.fisheye.isEmpty() ? 0 : 1);
        }
        return r;
    }

    /** Fills the caller's object: all rights for the administrator, preview and playback for others. */
    @Implementation
    protected int getUserRight(int videoHandle, UserRightParam userRight) {
        Session s = online(videoHandle);
        if (s == null || userRight == null) {
            return -1;
        }
        DeviceConfig.fillRights(userRight, s.device, s.device.isAdmin(s.user));
        return 0;
    }

    /** Changes the logged-in user's password on the device; the next login checks the new one. */
    @Implementation
    protected int resetUserPassword(int videoHandle, String newPass) {
        Session s = online(videoHandle);
        if (s == null || newPass == null) {
            return -1;
        }
        synchronized (LOCK) {
            s.device.users.put(s.user, newPass);
        }
        return 1;
    }

    /** 0 DVR, 1 NVR, 2 IPC, 6 hybrid DVR (as AppUtil.getDeviceType reads the LoginRsp). */
    @Implementation
    protected int getDeviceType(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? -1 : deviceKind(s.device);
    }

    /** NVR and hybrid DVR answer with the remote channel status report update(9, 611, 0, dvrId, -1, loginFlag). */
    @Implementation
    protected int initChanneslStatus(int videoHandle, int display) {
        Session s = online(videoHandle);
        if (s == null) {
            return -1;
        }
        if (s.device.kind == FakeDevice.Kind.NVR || s.device.kind == FakeDevice.Kind.HYBRID) {
            MobileAPI.update(EVENT_CHANNELS, REMOTE_CH_STATUS, 0, videoHandle, -1, s.loginFlag);
            // and the upgrade server's answer: 1 a newer firmware is there, 0 up to date
            MobileAPI.update(EVENT_NEW_VERSION, s.device.newFirmware != null ? 1 : 0, 0, videoHandle, -1, s.loginFlag);
        }
        return 0;
    }

    /** Firmware upgrade: progress update(10001, percent) from the device while it installs, then up to date. */
    @Implementation
    protected void upGradge(int videoHandle) {
        Session s = online(videoHandle);
        if (s == null || s.device.newFirmware == null) {
            return;
        }
        new Thread(() -> {
            for (int percent = 0; percent <= 100; percent += 20) {
                MobileAPI.update(EVENT_UPGRADE_PROGRESS, percent, 0, videoHandle, 0, 0);
                try {
                    Thread.sleep(UPGRADE_STEP_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            synchronized (LOCK) {
                s.device.newFirmware = null;
            }
        }, "upgrade-" + videoHandle).start();
    }

    @Implementation
    protected ArrayList<RemoteChnStatusRptData> getChanneslStatus(int videoHandle, int channel) {
        Session s = online(videoHandle);
        if (s == null) {
            return null;
        }
        ArrayList<ConfNVRLiveData> names = getNVRConfLiveDataList(videoHandle, channel);
        ArrayList<RemoteChnStatusRptData> list = new ArrayList<RemoteChnStatusRptData>();
        for (int ch = 0; ch < s.device.channels; ch++) {
            DevChnInfoData info = new DevChnInfoData();
            info.setChannelNum(ch);
            info.setDevType(s.device.kind == FakeDevice.Kind.NVR ? 3L << 40 : 0);
            info.setChnName(names.get(ch).getChnName());
            info.setCurChnName(names.get(ch).getChnName());
            info.setCurChnState(s.device.offline.contains(ch) ? 0 : CHANNEL_ONLINE);
            info.setAbilities(CHANNEL_ABILITIES | (s.device.fisheye.contains(ch) ? 1 << 19 : 0)
                    | (s.device.lights.contains(ch) ? 3 << 26 : 0)
                    | (s.device.talkChannels.contains(ch) ? (s.device.talkMode & 3) << 28 : 0));
            info.setRecState(1);
            RemoteChnStatusRptData r = new RemoteChnStatusRptData();
            r.setChnInfo(info);
            list.add(r);
        }
        return list;
    }

    /** The channel of the last report update(9, 190): its state and abilities now. */
    @Implementation
    protected DevStatRptData getOneChannelStatus(int videoHandle) {
        Session s = online(videoHandle);
        if (s == null || s.reported < 0) {
            return null;
        }
        ArrayList<RemoteChnStatusRptData> all = getChanneslStatus(videoHandle, s.device.channels);
        DevStatRptData r = new DevStatRptData();
        r.setChannel(s.reported);
        r.setStatus(all.get(s.reported).getChnInfo().getCurChnState());
        r.setAbilities(all.get(s.reported).getChnInfo().getAbilities());
        return r;
    }

    // ---- live view -----------------------------------------------------------------------

    /** (dvrId, channel, streamType, flag): update(1, 202) when the stream opens, 203 otherwise. */
    @Implementation
    protected int liveStart(int videoHandle, int channel, int streamType, long windowHandle) {
        Session s = online(videoHandle);
        boolean ok = s != null && channel >= 0 && channel < s.device.channels && !s.device.offline.contains(channel);
        if (ok) {
            synchronized (LOCK) {
                s.live.add(channel);
                s.stream.put(channel, streamType);
            }
            say(s, "channel " + channel + " live, stream " + streamType);
        }
        MobileAPI.update(EVENT_LIVE, ok ? OPEN_STREAM_SUCCESS : OPEN_STREAM_FAIL, 0, videoHandle, channel, windowHandle);
        return ok ? 0 : -1;
    }

    @Implementation
    protected int liveStop(int videoHandle, int channel) {
        synchronized (LOCK) {
            Session s = sessions.get(videoHandle);
            if (s != null) {
                s.recording.remove(channel);
            }
            return s != null && s.live.remove(channel) ? 0 : -1;
        }
    }

    /** Sound of a live channel: 0 on, -1 muted. */
    @Implementation
    protected int liveMute(int videoHandle, int channel, int mute) {
        Session s = online(videoHandle);
        synchronized (LOCK) {
            if (s == null || !s.live.contains(channel)) {
                return -1;
            }
            s.mute.put(channel, mute);
            say(s, "channel " + channel + (mute == 0 ? " sound on" : " muted"));
            return 0;
        }
    }

    /** Called as (dvrId, channel, streamType): the live channel goes on with that stream. */
    @Implementation
    protected void changeStreamType(int videoHandle, int streamType, int channelNum) {
        Session s = online(videoHandle);
        synchronized (LOCK) {
            if (s != null && s.live.contains(streamType)) {
                s.stream.put(streamType, channelNum);
                say(s, "channel " + streamType + " stream " + channelNum);
            }
        }
    }

    public static Integer liveStream(int dvrId, int channel) {
        synchronized (LOCK) {
            Session s = sessions.get(dvrId);
            return s == null ? null : s.stream.get(channel);
        }
    }

    public static Integer liveMute(int dvrId, int channel) {
        synchronized (LOCK) {
            Session s = sessions.get(dvrId);
            return s == null ? null : s.mute.get(channel);
        }
    }

    public static boolean isLive(int dvrId, int channel) {
        synchronized (LOCK) {
            Session s = sessions.get(dvrId);
            return s != null && s.live.contains(channel);
        }
    }

    /**
     * (dvrId, channel, command, preset, speed, extra), commands as PTZcommand: presets 91 set, 93 go to
     * (only a set one), 92 clear; -1 for a channel that is not live.
     */
    @Implementation
    protected int ptzControl(int videoHandle, int command, int panSpeed, int tiltSpeed, int zoomSpeed, int actions) {
        Session s = online(videoHandle);
        int channel = command, cmd = panSpeed, preset = tiltSpeed;
        synchronized (LOCK) {
            if (s == null || !s.live.contains(channel)) {
                return -1;
            }
            Set<Integer> set = s.presets.computeIfAbsent(channel, k -> new HashSet<Integer>());
            if (cmd == 93 && !set.contains(preset)) {
                return -1;
            }
            if (cmd == 91) {
                set.add(preset);
            } else if (cmd == 92) {
                set.remove(preset);
            }
            s.ptz.add(new int[] {channel, cmd, preset, zoomSpeed});
            say(s, "channel " + channel + " PTZ command " + cmd + (preset > 0 ? " preset " + preset : "") + " speed " + zoomSpeed);
            return 0;
        }
    }

    /** The PTZ commands a device took, {channel, command, preset, speed} each. */
    public static List<int[]> ptzLog(int dvrId) {
        synchronized (LOCK) {
            Session s = sessions.get(dvrId);
            return s == null ? new ArrayList<int[]>() : new ArrayList<int[]>(s.ptz);
        }
    }

    /** A local recording of a live channel: a plain frame for each second recorded (the first at once), by the app's clock. */
    private static final class Recorder {
        final File file;
        final int channel;
        final long since = SystemClock.uptimeMillis();
        int frames;

        Recorder(File file, int channel) {
            this.file = file;
            this.channel = channel;
        }

        /** Adds the frames of the seconds recorded so far; false when the file can't be written. */
        boolean catchUp() {
            for (long due = Math.max(1, (SystemClock.uptimeMillis() - since) / 1000); frames < due; frames++) {
                if (!writeFrame(file, channel, frames > 0)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Local recording of a live channel: the file starts with a plain frame, more are added while it records. */
    @Implementation
    protected int liveStartRecord(int videoHandle, int channel, String localPath) {
        Session s = online(videoHandle);
        synchronized (LOCK) {
            if (s == null || !s.live.contains(channel) || localPath == null) {
                return -1;
            }
        }
        Recorder r = new Recorder(new File(localPath), channel);
        synchronized (LOCK) {
            if (!r.catchUp()) {
                return -1;
            }
            s.recording.put(channel, r);
        }
        say(s, "channel " + channel + " recording to " + r.file);
        Thread t = new Thread(() -> {
            while (true) {
                synchronized (LOCK) {
                    if (s.recording.get(channel) != r) {
                        return;
                    }
                    r.catchUp();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "recording " + r.file.getName());
        t.setDaemon(true);
        t.start();
        return 0;
    }

    @Implementation
    protected int liveStopRecord(int videoHandle, int channel) {
        Recorder r;
        synchronized (LOCK) {
            Session s = sessions.get(videoHandle);
            r = s == null ? null : s.recording.remove(channel);
            if (r == null || !r.catchUp()) {
                return -1;
            }
        }
        File file = r.file;
        System.out.println("device handle " + videoHandle + ": channel " + channel + " recorded " + file + " (" + r.frames + " frames, " + file.length() + " bytes)");
        return 0;
    }

    private static boolean writeFrame(File file, int channel, boolean append) {
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            ImageIO.write(plainFrame(channel), "png", frame);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file, append)) {
                frame.writeTo(out);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- fish-eye and pairing ------------------------------------------------------------

    private static int fishMode = -1;

    /** The fish-eye install/display mode (FishEyeInfo ordinal) the dewarping renders with. */
    @Implementation
    protected void setFishMode(int videoHandle) {
        synchronized (LOCK) {
            fishMode = videoHandle;
        }
        System.out.println("fish-eye mode " + videoHandle);
    }

    public static int fishMode() {
        synchronized (LOCK) {
            return fishMode;
        }
    }

    /**
     * (dvrId, channel) of a wireless kit: a camera not yet connected pairs with the channel and comes
     * online; the result comes as update(7, 0 paired / -2 failed), then the channel report update(9, 190).
     */
    @Implementation
    protected int setPairChannel(int videoHandle, int num) {
        Session s = online(videoHandle);
        if (s == null || !s.device.wireless || num < 0 || num >= s.device.channels) {
            return -1;
        }
        boolean paired;
        synchronized (LOCK) {
            paired = s.device.offline.remove(Integer.valueOf(num));
        }
        say(s, "channel " + num + (paired ? " paired" : " pairing failed"));
        MobileAPI.update(EVENT_PAIR, paired ? 0 : -2, 0, videoHandle, num, s.loginFlag);
        if (paired) {
            s.reported = num;
            MobileAPI.update(EVENT_CHANNELS, CHANNEL_STATUS_REPORT, 0, videoHandle, num, s.loginFlag);
        }
        return 0;
    }

    // ---- record search and playback ------------------------------------------------------

    private static List<FakeDevice.Recording> recordings(Session s, int channel, LocalDate day, int recordType) {
        List<FakeDevice.Recording> list = new ArrayList<FakeDevice.Recording>();
        for (FakeDevice.Recording r : s.device.recordings) {
            if (r.channel == channel && r.isOn(day) && r.matches(recordType)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> a.start.compareTo(b.start));
        return list;
    }

    /** (dvrId, channelMask, year, month, recordType, flag, streamType) -> update(1001, dayMask, 0, dvrId, channelMask, flag). */
    @Implementation
    protected int searchMonth(int videoHandle, int channel, int year, int month, int streamType, long startTime, int expiredDays) {
        Session s = online(videoHandle);
        if (s == null || month < 1 || month > 12) {
            return -1;
        }
        int dayMask = 0;
        LocalDate first = LocalDate.of(year, month, 1);
        for (int day = 0; day < first.lengthOfMonth(); day++) {
            for (int ch = 0; ch < Math.min(31, s.device.channels); ch++) {
                if ((channel & (1 << ch)) != 0 && !recordings(s, ch, first.plusDays(day), streamType).isEmpty()) {
                    dayMask |= 1 << day;
                }
            }
        }
        MobileAPI.update(EVENT_MONTH_DONE, dayMask, 0, videoHandle, channel, startTime);
        return 0;
    }

    /** (dvrId, channel, y, m, d, recordType, flag, streamType) -> update(1002, 0, 0, dvrId, channel, flag); then searchDayDetail. */
    @Implementation
    protected int searchDay(int videoHandle, int channel, int year, int month, int day, int streamType, long startTime, int expiredDays) {
        Session s = online(videoHandle);
        if (s == null || channel < 0 || channel >= s.device.channels) {
            return -1;
        }
        synchronized (LOCK) {
            s.searched.put(channel, new int[] {year, month, day, streamType});
        }
        MobileAPI.update(EVENT_DAY_DONE, 0, 0, videoHandle, channel, startTime);
        return 0;
    }

    /** (dvrId, channel): the segments of the last searched day, by time, cut to that day; null when none. */
    @Implementation
    protected ArrayList<SearchChannelObject> searchDayDetail(int videoHandle, int streamType) {
        Session s = online(videoHandle);
        int[] q;
        synchronized (LOCK) {
            q = s == null ? null : s.searched.get(streamType);
        }
        if (q == null) {
            return null;
        }
        LocalDate day = LocalDate.of(q[0], q[1], q[2]);
        ArrayList<SearchChannelObject> list = new ArrayList<SearchChannelObject>();
        for (FakeDevice.Recording r : recordings(s, streamType, day, q[3])) {
            LocalTime from = r.start.toLocalDate().isBefore(day) ? LocalTime.MIDNIGHT : r.start.toLocalTime();
            LocalTime to = r.end.toLocalDate().isAfter(day) ? LocalTime.of(23, 59, 59) : r.end.toLocalTime();
            SearchChannelObject o = new SearchChannelObject();
            o.dvrId = videoHandle;
            o.channel = streamType;
            o.type = r.type;
            o.fileSize = (int) java.time.Duration.between(from, to).getSeconds() * 256;
            o.startHour = from.getHour();
            o.startMin = from.getMinute();
            o.startSec = from.getSecond();
            o.endHour = to.getHour();
            o.endMin = to.getMinute();
            o.endSec = to.getSecond();
            list.add(o);
        }
        return list.isEmpty() ? null : list;
    }

    // ---- playback thumbnails ---------------------------------------------------------------

    /** Thumbnails the app deleted, by "device/recording index". */
    private static final Set<String> deletedThumbnails = new HashSet<String>();

    /** (dvrId, channel, y, m, d, recordType, flag, streamType) -> update(8, 0, 0, dvrId, channel, flag) shortly after; then searchDayThumbnailsDetail. */
    @Implementation
    protected int searchDayThumbnails(int videoHandle, int channel, int year, int month, int day, int streamType, long startTime, int expiredDays) {
        Session s = online(videoHandle);
        if (s == null || channel < 0 || channel >= s.device.channels) {
            return -1;
        }
        synchronized (LOCK) {
            s.searched.put(channel, new int[] {year, month, day, streamType});
        }
        // the answer comes over the network, after the screen that asked has registered for it
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            MobileAPI.update(EVENT_THUMBNAILS_DONE, 0, 0, videoHandle, channel, startTime);
        }, "thumbnails-" + videoHandle).start();
        return 0;
    }

    /** One thumbnail per recording of the last searched day (by time), less the deleted ones. */
    private static ArrayList<ThumbnailInfo> thumbnails(int videoHandle, int channel) {
        Session s = online(videoHandle);
        int[] q;
        synchronized (LOCK) {
            q = s == null ? null : s.searched.get(channel);
        }
        ArrayList<ThumbnailInfo> list = new ArrayList<ThumbnailInfo>();
        if (q == null) {
            return list;
        }
        LocalDate day = LocalDate.of(q[0], q[1], q[2]);
        for (FakeDevice.Recording r : recordings(s, channel, day, q[3])) {
            int id = s.device.recordings.indexOf(r);
            synchronized (LOCK) {
                if (deletedThumbnails.contains(s.device.name + "/" + id)) {
                    continue;
                }
            }
            LocalDateTime from = r.start.toLocalDate().isBefore(day) ? day.atStartOfDay() : r.start;
            LocalDateTime to = r.end.toLocalDate().isAfter(day) ? day.atTime(23, 59, 59) : r.end;
            ThumbnailInfo t = new ThumbnailInfo(videoHandle, channel, from.toEpochSecond(ZoneOffset.UTC));
            t.setRecordId(id);
            t.setDiskEventId((int) r.start.toEpochSecond(ZoneOffset.UTC));
            t.setType(r.type);
            t.setFileSize((int) java.time.Duration.between(from, to).getSeconds() * 256);
            t.setStartYear(from.getYear());
            t.setStartMonth(from.getMonthValue());
            t.setStartDay(from.getDayOfMonth());
            t.setStartHour(from.getHour());
            t.setStartMin(from.getMinute());
            t.setStartSec(from.getSecond());
            t.setEndYear(to.getYear());
            t.setEndMonth(to.getMonthValue());
            t.setEndDay(to.getDayOfMonth());
            t.setEndHour(to.getHour());
            t.setEndMin(to.getMinute());
            t.setEndSec(to.getSecond());
            list.add(t);
        }
        return list;
    }

    /** (dvrId, channel): the thumbnails of the last searched day, by time; null when none. */
    @Implementation
    protected ArrayList<ThumbnailInfo> searchDayThumbnailsDetail(int videoHandle, int streamType) {
        ArrayList<ThumbnailInfo> list = thumbnails(videoHandle, streamType);
        return list.isEmpty() ? null : list;
    }

    /** Time the device takes to send one thumbnail, and to close the transfer after the last, by the app's clock. */
    static final long THUMBNAIL_MS = 500;

    /**
     * (dvrId, channel, dir): the device sends the thumbnails one after another; each is written to dir as a
     * plain frame and its path reported by getThumbnailDir when it has come, in list order; null when the
     * transfer closes.
     */
    @Implementation
    protected int getPlayBackThumbnails(int videoHandle, int channel, String destDir) {
        int written = 0;
        for (ThumbnailInfo t : thumbnails(videoHandle, channel)) {
            transfer(THUMBNAIL_MS);
            String path = new File(destDir, "thumb_" + videoHandle + "_" + channel + "_" + t.getRecordId() + ".png").getPath();
            if (snapshotFile(channel, path) > 0) {
                MobileAPI.getThumbnailDir(path);
                written++;
            }
        }
        transfer(THUMBNAIL_MS);
        MobileAPI.getThumbnailDir(null);
        return written;
    }

    /** Lets the app's clock (SystemClock, which the app's screens run by) move on by ms; gives up after 20 times that in real time. */
    private static void transfer(long ms) {
        long due = SystemClock.uptimeMillis() + ms;
        for (int i = 0; i < 2 * ms && SystemClock.uptimeMillis() < due; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** (dvrId, count, list): the device drops those thumbnails; each reports update(999, 0 deleted / -1, recordId, diskEventId, dvrId, flag). */
    @Implementation
    protected void deleteThumbnail(int videoHandle, int streamType, ArrayList<ThumbnailInfo> fileList) {
        Session s = online(videoHandle);
        for (ThumbnailInfo t : new ArrayList<ThumbnailInfo>(fileList)) {
            boolean ok = s != null && t.getRecordId() >= 0 && t.getRecordId() < s.device.recordings.size();
            if (ok) {
                synchronized (LOCK) {
                    deletedThumbnails.add(s.device.name + "/" + t.getRecordId());
                }
            }
            MobileAPI.update(EVENT_THUMBNAIL_DELETED, ok ? 0 : -1, t.getRecordId(), t.getDiskEventId(), videoHandle,
                    s == null ? 0 : s.loginFlag);
        }
    }

    /**
     * (dvrId, ch, y, m, d, startH, startM, startS, endH, endM, endS, display, flag, ...): playback
     * from the first recording at or after the start -> update(2, 304); 305 when there is none.
     */
    @Implementation
    protected int playStart(int videoHandle, int channel, int year, int month, int day, int hour, int minute, int second,
                            int end_year, int end_month, int end_day, boolean display, long waitId, int displayId,
                            int fullscreen, int stream_type) {
        Session s = online(videoHandle);
        Playback p = null;
        if (s != null && channel >= 0 && channel < s.device.channels) {
            LocalDate date = LocalDate.of(year, month, day);
            LocalDateTime from = date.atTime(hour, minute, second);
            LocalDateTime to = date.atTime(Math.min(end_year, 23), Math.min(end_month, 59), Math.min(end_day, 59));
            for (FakeDevice.Recording r : recordings(s, channel, date, 0)) {
                if (r.end.isAfter(from) && r.start.isBefore(to)) {
                    LocalDateTime last = recordings(s, channel, date, 0).stream().map(x -> x.end)
                            .max(LocalDateTime::compareTo).get();
                    p = new Playback(date, r.start.isAfter(from) ? r.start : from, last.isBefore(to) ? last : to);
                    break;
                }
            }
            if (p != null) {
                synchronized (LOCK) {
                    s.plays.put(channel, p);
                }
                say(s, "channel " + channel + " playback from " + p.pos);
            }
        }
        MobileAPI.update(EVENT_PLAYBACK, p != null ? PLAY_SUCCESS : PLAY_FAIL, 0, videoHandle, channel, waitId);
        if (p != null) {
            frames(videoHandle, channel, waitId, p);
        }
        return p != null ? 0 : -1;
    }

    /** Decoded frames are announced (requestRender) five times a second while the playback lasts; the app reads the time on each. */
    private static void frames(int dvrId, int channel, long flag, Playback p) {
        Thread t = new Thread(() -> {
            while (playback(dvrId, channel) == p) {
                MobileAPI.requestRender(dvrId, channel, flag);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "playback frames");
        t.setDaemon(true);
        t.start();
    }

    private static Playback playback(int videoHandle, int channel) {
        synchronized (LOCK) {
            Session s = sessions.get(videoHandle);
            return s == null ? null : s.plays.get(channel);
        }
    }

    @Implementation
    protected int playStop(int videoHandle, int channel, boolean breplay) {
        synchronized (LOCK) {
            Session s = sessions.get(videoHandle);
            return s != null && s.plays.remove(channel) != null ? 0 : -1;
        }
    }

    @Implementation
    protected int playPause(int videoHandle, int channel) {
        Playback p = playback(videoHandle, channel);
        if (p == null) {
            return -1;
        }
        synchronized (LOCK) {
            p.rebase();
            p.paused = true;
        }
        return 0;
    }

    @Implementation
    protected int playResume(int videoHandle, int channel) {
        Playback p = playback(videoHandle, channel);
        if (p == null) {
            return -1;
        }
        synchronized (LOCK) {
            p.rebase();
            p.paused = false;
        }
        return 0;
    }

    /** (dvrId, channel, speed, playback capability): speed 1 normal, 2..16 fast, -2..-16 slow. Also resumes. */
    @Implementation
    protected void playFF(int videoHandle, int channel, int brecord, int speed) {
        Playback p = playback(videoHandle, channel);
        if (p != null) {
            synchronized (LOCK) {
                p.rebase();
                p.speed = brecord == 0 ? 1 : brecord;
                p.paused = false;
            }
        }
    }

    /** (dvrId, channel, y, m, d, H, M, S, 23, 59, 59, sync): moves the position within the playback's day. */
    @Implementation
    protected int playSeek(int videoHandle, int channel, int year, int month, int day, int hour, int minute, int second,
                           int end_year, int end_month, int end_day, boolean brecord) {
        Playback p = playback(videoHandle, channel);
        if (p == null || !p.day.equals(LocalDate.of(year, month, day))) {
            return -1;
        }
        synchronized (LOCK) {
            LocalDateTime to = p.day.atTime(hour, minute, second);
            p.pos = to.isAfter(p.end) ? p.end : to;
            p.since = SystemClock.uptimeMillis();
        }
        return 0;
    }

    /** Microseconds since the epoch whose UTC fields are the device's wall time of the playback position; -1 when none. */
    @Implementation
    protected long getPlayTime(int videoHandle, int channel) {
        Playback p = playback(videoHandle, channel);
        if (p == null) {
            return -1;
        }
        LocalDateTime t;
        synchronized (LOCK) {
            t = p.now();
        }
        return t.toEpochSecond(ZoneOffset.UTC) * 1_000_000L + t.getNano() / 1_000L;
    }

    /** Sound of a playback channel: 1 muted, 0 on. */
    @Implementation
    protected void playMute(int handle, int channel, int mute) {
        Playback p = playback(handle, channel);
        if (p != null) {
            synchronized (LOCK) {
                p.mute = mute;
            }
        }
    }

    /** One frame further, then paused. */
    @Implementation
    protected int playSingleFrame(int videoHandle, int channel) {
        Playback p = playback(videoHandle, channel);
        if (p == null) {
            return -1;
        }
        synchronized (LOCK) {
            p.rebase();
            p.pos = p.pos.plusNanos(1_000_000_000L / s(videoHandle).device.maxFps());
            p.paused = true;
        }
        return 0;
    }

    /** Records the played channel to the phone: a plain frame is written at the start and one more at the stop. */
    @Implementation
    protected int playRecordStart(int videoHandle, int channel, String path) {
        Playback p = playback(videoHandle, channel);
        if (p == null || path == null || snapshotFile(channel, path) == 0) {
            return -1;
        }
        synchronized (LOCK) {
            p.record = path;
        }
        return 0;
    }

    @Implementation
    protected int playRecordStop(int videoHandle, int channel) {
        Playback p = playback(videoHandle, channel);
        String path;
        synchronized (LOCK) {
            path = p == null ? null : p.record;
            if (p != null) {
                p.record = null;
            }
        }
        return path != null && snapshotFile(channel, path, true) > 0 ? 0 : -1;
    }

    private static Session s(int dvrId) {
        synchronized (LOCK) {
            return sessions.get(dvrId);
        }
    }

    /** The state of a channel's playback for checks: {position (µs, as getPlayTime), speed, paused, muted}, null when none. */
    public static long[] playState(int dvrId, int channel) {
        Playback p = playback(dvrId, channel);
        if (p == null) {
            return null;
        }
        synchronized (LOCK) {
            LocalDateTime t = p.now();
            return new long[] {t.toEpochSecond(ZoneOffset.UTC) * 1_000_000L, p.speed, p.paused ? 1 : 0, p.mute};
        }
    }

    // ---- local file player (SCMediaPlayer) ---------------------------------------------------

    /** The clip open in the phone's player: its length (ms) is a second per frame the recorder wrote. */
    private static File localFile;
    private static long localLength, localPos, localSince;
    private static int localSpeed = 1;
    private static boolean localPaused, localEnded;

    /** Where each frame (a PNG) of a recorded clip starts. */
    private static List<Integer> frameStarts(byte[] data) {
        List<Integer> starts = new ArrayList<Integer>();
        for (int i = 0; i + 3 < data.length; i++) {
            if (data[i] == (byte) 0x89 && data[i + 1] == 'P' && data[i + 2] == 'N' && data[i + 3] == 'G') {
                starts.add(i);
            }
        }
        return starts;
    }

    private static long localNow() {
        if (localPaused || localFile == null) {
            return localPos;
        }
        long ms = SystemClock.uptimeMillis() - localSince;
        return Math.min(localLength, localPos + (localSpeed > 0 ? ms * localSpeed : ms / -localSpeed));
    }

    private static void localRebase() {
        localPos = localNow();
        localSince = SystemClock.uptimeMillis();
    }

    /** 1 when the file can be played (it exists and holds at least one frame), else -1. */
    @Implementation
    protected int localStart(String filename) {
        File file = filename == null ? null : new File(filename);
        if (file == null || !file.isFile() || file.length() == 0) {
            return -1;
        }
        int frames;
        try {
            frames = frameStarts(java.nio.file.Files.readAllBytes(file.toPath())).size();
        } catch (IOException e) {
            return -1;
        }
        synchronized (LOCK) {
            localFile = file;
            localLength = Math.max(1, frames) * 1000L;
            localPos = 0;
            localSince = SystemClock.uptimeMillis();
            localSpeed = 1;
            localPaused = false;
            localEnded = false;
        }
        // decoded frames are announced five times a second while the clip is open, as for a playback
        Thread t = new Thread(() -> {
            while (true) {
                synchronized (LOCK) {
                    if (localFile != file) {
                        return;
                    }
                }
                MobileAPI.requestRender(0, 0, 0);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "local player frames");
        t.setDaemon(true);
        t.start();
        return 1;
    }

    @Implementation
    protected int localStop() {
        synchronized (LOCK) {
            boolean open = localFile != null;
            localFile = null;
            localPos = 0;
            return open ? 0 : -1;
        }
    }

    @Implementation
    protected int localPause() {
        synchronized (LOCK) {
            localRebase();
            localPaused = true;
            return localFile != null ? 0 : -1;
        }
    }

    @Implementation
    protected int localResume() {
        synchronized (LOCK) {
            localRebase();
            localPaused = false;
            return localFile != null ? 0 : -1;
        }
    }

    /** One frame (40 ms) further, then paused. */
    @Implementation
    protected int localStep() {
        synchronized (LOCK) {
            localRebase();
            localPos = Math.min(localLength, localPos + 40);
            localPaused = true;
            return localFile != null ? 0 : -1;
        }
    }

    /** speed as the app passes it: 1 normal, 2..16 fast, -2..-16 slow. */
    @Implementation
    protected int localPlayFF(int speed) {
        synchronized (LOCK) {
            localRebase();
            localSpeed = speed == 0 ? 1 : speed;
            return localFile != null ? 0 : -1;
        }
    }

    /** time in the units of getLocalRange (µs from the clip's start; the app's time bar divides by 1000 into ms). */
    @Implementation
    protected int localSeek(long time) {
        synchronized (LOCK) {
            localPos = Math.max(0, Math.min(localLength, time / 1000));
            localSince = SystemClock.uptimeMillis();
            return localFile != null ? 0 : -1;
        }
    }

    /** [start, end] of the open clip in µs, null when none is open. */
    @Implementation
    protected ArrayList<Long> getLocalRange() {
        synchronized (LOCK) {
            if (localFile == null) {
                return null;
            }
            ArrayList<Long> range = new ArrayList<Long>();
            range.add(0L);
            range.add(localLength * 1000);
            return range;
        }
    }

    /** The position in µs; at the clip's end the player reports the media end (update 9999) once. */
    @Implementation
    protected long getLocalTime() {
        long now;
        boolean end;
        synchronized (LOCK) {
            now = localNow();
            end = localFile != null && now >= localLength && !localEnded;
            localEnded |= end;
        }
        if (end) {
            MobileAPI.update(PLAY_MEDIA_END, 0, 0, 0, 0, 0);
        }
        return now * 1000;
    }

    // ---- snapshot ------------------------------------------------------------------------

    /**
     * Writes a small plain frame (PNG, or JPEG for a .jpg path) of a channel being shown live or played back;
     * handle 0 is the phone's local player, whose current frame of the open clip is written.
     */
    @Implementation
    protected int snapshot(int videoHandle, int channelNum, String path, int streamType) {
        if (videoHandle == 0) {
            return localSnapshot(path);
        }
        Session s = online(videoHandle);
        boolean shown;
        synchronized (LOCK) {
            shown = s != null && (s.live.contains(channelNum) || s.plays.containsKey(channelNum));
        }
        if (!shown || path == null) {
            return 0;
        }
        say(s, "channel " + channelNum + " snapshot " + path);
        return snapshotFile(channelNum, path);
    }

    /** The frame of the open clip at the local player's position (a frame a second), written to path. */
    private static int localSnapshot(String path) {
        File file;
        long at;
        synchronized (LOCK) {
            file = localFile;
            at = localNow() / 1000;
        }
        if (file == null || path == null) {
            return 0;
        }
        try {
            byte[] data = java.nio.file.Files.readAllBytes(file.toPath());
            List<Integer> starts = frameStarts(data);
            int n = (int) Math.min(at, starts.size() - 1);
            int end = n + 1 < starts.size() ? starts.get(n + 1) : data.length;
            BufferedImage frame = ImageIO.read(new java.io.ByteArrayInputStream(data, starts.get(n), end - starts.get(n)));
            System.out.println("local player: " + file.getName() + " frame " + (n + 1) + " of " + starts.size() + " snapshot " + path);
            return frame == null ? 0 : snapshotFile(frame, path, false);
        } catch (IOException | IndexOutOfBoundsException e) {
            return 0;
        }
    }

    private static int snapshotFile(int channelNum, String path) {
        return snapshotFile(channelNum, path, false);
    }

    /** Writes (or, for a recording, appends) a plain frame: PNG, or JPEG for a .jpg path. */
    private static int snapshotFile(int channelNum, String path, boolean append) {
        return snapshotFile(plainFrame(channelNum), path, append);
    }

    private static int snapshotFile(BufferedImage frame, String path, boolean append) {
        File file = new File(path);
        String lower = path.toLowerCase();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
            if (!ImageIO.write(frame, jpeg ? "jpg" : "png", bytes)) {
                return 0;
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file, append)) {
                bytes.writeTo(out);
            }
            return 1;
        } catch (IOException e) {
            return 0;
        }
    }

    private static BufferedImage plainFrame(int channelNum) {
        BufferedImage frame = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = frame.createGraphics();
        g.setColor(new Color(0x40, 0x40, 0x40 + 0x20 * (channelNum % 6)));
        g.fillRect(0, 0, 64, 36);
        g.dispose();
        return frame;
    }

    // ---- config families -----------------------------------------------------------------

    private static String key(Session s, String family, int sub) {
        return s.device.name + "/" + family + ":" + sub;
    }

    /** init*: the channel count when the device answers, -1 when the handle is not logged in. */
    private static int init(int videoHandle, String family, int sub) {
        Session s = online(videoHandle);
        if (s == null) {
            return -1;
        }
        synchronized (LOCK) {
            s.picked.put(family, sub);
        }
        return s.device.channels;
    }

    private static int picked(Session s, String family) {
        synchronized (LOCK) {
            Integer sub = s.picked.get(family);
            return sub == null ? 0 : sub;
        }
    }

    /** get*: a copy of the stored setting (the factory default until first set), null when not logged in. */
    private static <T> T get(int videoHandle, String family, int sub) {
        Session s = online(videoHandle);
        return s == null ? null : DeviceConfig.copy(stored(s, family, sub));
    }

    @SuppressWarnings("unchecked")
    private static <T> T stored(Session s, String family, int sub) {
        synchronized (LOCK) {
            return (T) settings.computeIfAbsent(key(s, family, sub), k -> DeviceConfig.defaults(s.device, family, sub));
        }
    }

    /** set*: stores a copy and answers 1, or -1 when the device refuses it (not logged in, wrong size, out of range). */
    private static int set(int videoHandle, String family, int sub, Object value) {
        Session s = online(videoHandle);
        if (s == null || DeviceConfig.check(s.device, stored(s, family, sub), value) < 0) {
            return -1;
        }
        synchronized (LOCK) {
            settings.put(key(s, family, sub), DeviceConfig.copy(value));
        }
        return 1;
    }

    @Implementation
    protected int initNetworkParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.NETWORK, 0);
    }

    @Implementation
    protected ConfNetworkData getNetworkParameter(int videoHandle) {
        return get(videoHandle, DeviceConfig.NETWORK, 0);
    }

    @Implementation
    protected int setNetworkParameter(int videoHandle, ConfNetworkData mNetworkData) {
        return set(videoHandle, DeviceConfig.NETWORK, 0, mNetworkData);
    }

    @Implementation
    protected int initLiveParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.LIVE, 0);
    }

    @Implementation
    protected ArrayList<ConfLiveData> getConfLiveDataList(int videoHandle) {
        return get(videoHandle, DeviceConfig.LIVE, 0);
    }

    @Implementation
    protected ConfLiveOsdSetData getConfLiveOsdSetData(int videoHandle) {
        return get(videoHandle, DeviceConfig.LIVE_OSD, 0);
    }

    @Implementation
    protected int setLiveParameter(int videoHandle, ArrayList<ConfLiveData> confLiveDataList, ConfLiveOsdSetData confLiveOsdSetData) {
        Session s = online(videoHandle);
        if (s == null || DeviceConfig.check(s.device, stored(s, DeviceConfig.LIVE_OSD, 0), confLiveOsdSetData) < 0) {
            return -1;
        }
        int rc = set(videoHandle, DeviceConfig.LIVE, 0, confLiveDataList);
        return rc < 0 ? rc : set(videoHandle, DeviceConfig.LIVE_OSD, 0, confLiveOsdSetData);
    }

    @Implementation
    protected int initNVRLiveParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.NVR_LIVE, 0);
    }

    @Implementation
    protected ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int videoHandle, int channel) {
        return get(videoHandle, DeviceConfig.NVR_LIVE, 0);
    }

    @Implementation
    protected ConfLiveOsdSetData getNVRConfLiveOsdSetData(int videoHandle) {
        return get(videoHandle, DeviceConfig.NVR_OSD, 0);
    }

    @Implementation
    protected int setNVRLiveParameter(int videoHandle, ArrayList<ConfNVRLiveData> confNVRLiveDataList, ConfLiveOsdSetData confLiveOsdSetData) {
        Session s = online(videoHandle);
        if (s == null || DeviceConfig.check(s.device, stored(s, DeviceConfig.NVR_OSD, 0), confLiveOsdSetData) < 0) {
            return -1;
        }
        int rc = set(videoHandle, DeviceConfig.NVR_LIVE, 0, confNVRLiveDataList);
        return rc < 0 ? rc : set(videoHandle, DeviceConfig.NVR_OSD, 0, confLiveOsdSetData);
    }

    @Implementation
    protected int initScheduleParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.SCHEDULE, 0);
    }

    @Implementation
    protected ArrayList<ConfScheduleData> getScheduleParameter(int videoHandle) {
        return get(videoHandle, DeviceConfig.SCHEDULE, 0);
    }

    @Implementation
    protected int setScheduleParameter(int videoHandle, ArrayList<ConfScheduleData> confScheduleDataList) {
        return set(videoHandle, DeviceConfig.SCHEDULE, 0, confScheduleDataList);
    }

    @Implementation
    protected int initMainStreamParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.MAIN_STREAM, 0);
    }

    /** Called as (channelNum, dvrId): the handle is the second argument. */
    @Implementation
    protected ConfDVRStreamData getMainStreamParameter(int videoHandle, int channel) {
        return get(channel, DeviceConfig.MAIN_STREAM, 0);
    }

    @Implementation
    protected int setMainStreamParameter(int videoHandle, ConfDVRStreamData confDvrStreamData) {
        return set(videoHandle, DeviceConfig.MAIN_STREAM, 0, confDvrStreamData);
    }

    @Implementation
    protected int initSubStreamParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.SUB_STREAM, 0);
    }

    /** Called as (channelNum, dvrId): the handle is the second argument. */
    @Implementation
    protected ArrayList<ConfSubStreamData> getSubStreamParameter(int videoHandle, int channel) {
        return get(channel, DeviceConfig.SUB_STREAM, 0);
    }

    @Implementation
    protected int setSubStreamParameter(int videoHandle, ArrayList<ConfSubStreamData> confSubStreamDataList) {
        return set(videoHandle, DeviceConfig.SUB_STREAM, 0, confSubStreamDataList);
    }

    @Implementation
    protected int initUserParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.USER, 0);
    }

    /** The device's accounts as they are now (built fresh, so a changed password shows). */
    @Implementation
    protected ArrayList<ConfUserData> getUserParameter(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? null : (ArrayList<ConfUserData>) DeviceConfig.defaults(s.device, DeviceConfig.USER, 0);
    }

    @Implementation
    protected ConfInfoData getInfoParameter(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? null : (ConfInfoData) DeviceConfig.defaults(s.device, DeviceConfig.INFO, 0);
    }

    @Implementation
    protected int initMotionParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.MOTION, 0);
    }

    @Implementation
    protected ArrayList<MotionInfo> getMotionDataList(int videoHandle) {
        return get(videoHandle, DeviceConfig.MOTION, 0);
    }

    @Implementation
    protected int setMotionParameter(int videoHandle, ArrayList<MotionInfo> motiondataList) {
        return set(videoHandle, DeviceConfig.MOTION, 0, motiondataList);
    }

    /** The device keeps the push target of a bind (pushFlag 1) and drops it on an unbind: 1, or -1 offline. */
    @Implementation
    protected int setPushParameter(int videoHandle, PushInfoData pushInfoData) {
        Session s = online(videoHandle);
        if (s == null || pushInfoData == null) {
            return -1;
        }
        synchronized (LOCK) {
            if (pushInfoData.getPushFlag() == 1) {
                pushTargets.put(s.device.name, pushInfoData);
            } else {
                pushTargets.remove(s.device.name);
            }
        }
        return 1;
    }

    @Implementation
    protected int initPushParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.PUSH, 0);
    }

    @Implementation
    protected AlarmConfigInfo getPushDataList(int videoHandle) {
        return get(videoHandle, DeviceConfig.PUSH, 0);
    }

    @Implementation
    protected int setAlarmPushParameter(int videoHandle, AlarmConfigInfo alarmConfigData) {
        return set(videoHandle, DeviceConfig.PUSH, 0, alarmConfigData);
    }

    @Implementation
    protected int initLivePir(int videoHandle, int channel) {
        return init(videoHandle, DeviceConfig.PIR, channel);
    }

    @Implementation
    protected PirMotionInfo getLivePir(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? null : get(videoHandle, DeviceConfig.PIR, picked(s, DeviceConfig.PIR));
    }

    @Implementation
    protected int initLiveFloodLightData(int videoHandle, int channel) {
        return init(videoHandle, DeviceConfig.FLOOD_LIGHT, channel);
    }

    @Implementation
    protected LiveFloodLightData getLiveFloodLightData(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? null : get(videoHandle, DeviceConfig.FLOOD_LIGHT, picked(s, DeviceConfig.FLOOD_LIGHT));
    }

    @Implementation
    protected int setLiveFloodLightData(int videoHandle, LiveFloodLightData liveFloodLightData) {
        Session s = online(videoHandle);
        return s == null ? -1 : set(videoHandle, DeviceConfig.FLOOD_LIGHT, picked(s, DeviceConfig.FLOOD_LIGHT), liveFloodLightData);
    }

    @Implementation
    protected int initIoAlarmTypeParameter(int videoHandle) {
        return init(videoHandle, DeviceConfig.IO_ALARM, 0);
    }

    @Implementation
    protected ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int videoHandle) {
        return get(videoHandle, DeviceConfig.IO_ALARM, 0);
    }

    @Implementation
    protected int setIoAlarmTypeParameter(int videoHandle, ArrayList<IoAlarmTypeSettingData> ioAlarmTypeSettingDataList) {
        return set(videoHandle, DeviceConfig.IO_ALARM, 0, ioAlarmTypeSettingDataList);
    }

    @Implementation
    protected int initPreviewCtrlParameter(int videoHandle, int channel) {
        return init(videoHandle, DeviceConfig.PREVIEW_CTRL, channel);
    }

    @Implementation
    protected PreviewCtrlData getPreviewCtrlParameter(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? null : get(videoHandle, DeviceConfig.PREVIEW_CTRL, picked(s, DeviceConfig.PREVIEW_CTRL));
    }

    @Implementation
    protected int setPreviewCtrlParameter(int videoHandle, PreviewCtrlData previewCtrlData) {
        Session s = online(videoHandle);
        if (s != null && previewCtrlData != null) {
            say(s, "floodlight " + previewCtrlData.getFloodLightMode() + " siren " + previewCtrlData.getAudioAlarmSwitch());
        }
        return s == null ? -1 : set(videoHandle, DeviceConfig.PREVIEW_CTRL, picked(s, DeviceConfig.PREVIEW_CTRL), previewCtrlData);
    }

    /** Called as (streamType, 1, dvrId): the handle is the third argument. */
    @Implementation
    protected int initStreamParameter(int videoHandle, int channel, int streamType) {
        return init(streamType, DeviceConfig.STREAM, videoHandle);
    }

    /** Called as (1, dvrId): the stream is the one the last init picked. */
    @Implementation
    protected ArrayList<ConfStreamData> getStreamParameter(int videoHandle, int channel) {
        Session s = online(channel);
        return s == null ? null : get(channel, DeviceConfig.STREAM, picked(s, DeviceConfig.STREAM));
    }

    /** Called as (streamType, dvrId, list). */
    @Implementation
    protected int setStreamParameter(int videoHandle, int channel, ArrayList<ConfStreamData> confStreamDataList) {
        return set(channel, DeviceConfig.STREAM, videoHandle, confStreamDataList);
    }

    /** Called as (streamType, dvrId). */
    @Implementation
    protected int initCustomStreamParameter(int videoHandle, int channel) {
        return init(channel, DeviceConfig.CUSTOM_STREAM, videoHandle);
    }

    @Implementation
    protected ArrayList<ConfStreamData> getCustomStreamParameter(int videoHandle) {
        Session s = online(videoHandle);
        return s == null ? null : get(videoHandle, DeviceConfig.CUSTOM_STREAM, picked(s, DeviceConfig.CUSTOM_STREAM));
    }

    /** Called as (streamType, dvrId, list). */
    @Implementation
    protected int setCustomStreamParameter(int videoHandle, int channel, ArrayList<ConfStreamData> customStreamDataList) {
        Session s = online(channel);
        ArrayList<ConfStreamData> before = s == null ? null : stored(s, DeviceConfig.CUSTOM_STREAM, videoHandle);
        int[][] was = new int[customStreamDataList.size()][];
        for (int i = 0; before != null && i < was.length && i < before.size(); i++) {
            was[i] = new int[] {before.get(i).getResolutionsetIndex(), before.get(i).getFps(), before.get(i).getBitrate()};
        }
        int result = set(channel, DeviceConfig.CUSTOM_STREAM, videoHandle, customStreamDataList);
        for (int i = 0; result > 0 && i < was.length; i++) { // what the device now holds, for the channels that changed
            ConfStreamData d = customStreamDataList.get(i);
            int[] now = {d.getResolutionsetIndex(), d.getFps(), d.getBitrate()};
            if (!java.util.Arrays.equals(was[i], now)) {
                say(s, "channel " + i + " custom stream " + videoHandle + " saved: resolution " + now[0] + ", " + now[1] + " fps, bitrate " + now[2]);
            }
        }
        return result;
    }

    // ---- talk and QR ---------------------------------------------------------------------

    /** Talk with a device that has it (-1, the app's "busy" answer, otherwise or while another talk runs). */
    @Implementation
    protected int startDualTalk(int videoHandle) {
        return startTalk(videoHandle, -1);
    }

    /** Half-duplex talk through a live channel whose camera talks half duplex. */
    @Implementation
    protected int startDualTalkHalf(int videoHandle, int channelNum) {
        return startTalk(videoHandle, channelNum);
    }

    private static int startTalk(int videoHandle, int channel) {
        Session s = online(videoHandle);
        synchronized (LOCK) {
            if (s == null || s.talk != -2 || (channel < 0 ? !s.device.talk : !s.live.contains(channel)
                    || !s.device.talkChannels.contains(channel) || (s.device.talkMode & 1) == 0)) {
                return -1;
            }
            s.talk = channel;
            s.talkBytes = 0;
            say(s, channel < 0 ? "talk started" : "talk started on channel " + channel);
            return 0;
        }
    }

    @Implementation
    protected void stopDualTalk(int videoHandle) {
        synchronized (LOCK) {
            Session s = sessions.get(videoHandle);
            if (s != null && s.talk != -2) {
                say(s, "talk stopped after " + s.talkBytes + " microphone bytes");
            }
            if (s != null) {
                s.talk = -2;
            }
        }
    }

    /** Microphone data for the talking device (data, length, dvrId), taken at the pace of 8 kHz 16-bit sound. */
    @Implementation
    protected void sendRecordData(byte[] data, int dataLen, int channelNo) {
        synchronized (LOCK) {
            Session s = sessions.get(channelNo);
            if (s == null || s.talk == -2 || dataLen <= 0) {
                return;
            }
            s.talkBytes += dataLen;
        }
        try {
            Thread.sleep(Math.max(1, dataLen / 16));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** -2 no talk, -1 talking with the device, else the channel; and the microphone bytes received. */
    public static long[] talk(int dvrId) {
        synchronized (LOCK) {
            Session s = sessions.get(dvrId);
            return s == null ? new long[] {-2, 0} : new long[] {s.talk, s.talkBytes};
        }
    }

    /** The device-sharing QR code carries the text unchanged. */
    @Implementation
    protected String encodeQRcode(String qrCode) {
        return qrCode;
    }

    /**
     * Decodes a sharing code that encodeQRcode made: the JSON text itself (encodeQRcode leaves it
     * unchanged), or null when the text is not such a code (then it is one device ID).
     */
    @Implementation
    protected String decodeQRcode(String qrCode) {
        try {
            new org.json.JSONObject(qrCode);
            return qrCode;
        } catch (org.json.JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * LAN search: each fake device answers a moment later, as broadcast replies do, through
     * onlineUpdate(6, port, mac, id, type, version, ip, netmask, gateway, name), the order in which
     * OnlineDeviceActivity builds its OnlineDeviceInfo. An empty id marks a device reached by IP.
     */
    @Implementation
    protected int searchOnlineDev(int timeout) {
        final List<FakeDevice> found = new ArrayList<FakeDevice>(devices());
        new Thread(() -> {
            for (FakeDevice d : found) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
                String type = d.kind == FakeDevice.Kind.IPC ? "IP CAMERA" : d.kind.name();
                MobileAPI.onlineUpdate(6, d.port, DeviceConfig.bytes(d.mac), new byte[0], DeviceConfig.bytes(type),
                        DeviceConfig.bytes("1.0.0"), DeviceConfig.bytes(d.ip), DeviceConfig.bytes("255.0.0.0"),
                        DeviceConfig.bytes(d.ip), DeviceConfig.bytes(d.name.toUpperCase()));
            }
        }, "lan-search").start();
        return 0;
    }
}
