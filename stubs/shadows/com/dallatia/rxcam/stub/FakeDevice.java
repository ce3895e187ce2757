/*
 * Stand-in for the DVR / NVR / hybrid DVR / IP camera devices on the network that the vendor's
 * native libraries talk to. One FakeDevice is one device as described in stubs/devices.properties
 * (or the file named by the system property "rxcam.devices"); ShadowMobileAPI serves them.
 */
package com.dallatia.rxcam.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** A fake device: address, accounts, kind, channel and alarm counts, and its recordings. */
public class FakeDevice {
    public enum Kind { DVR, NVR, HYBRID, IPC }

    /** One recorded segment of one channel. type: 1 normal, 2 motion, 4 alarm, 8 I/O, 128 smart. */
    public static class Recording {
        public final int channel;
        public final LocalDateTime start;
        public final LocalDateTime end;
        public final int type;

        Recording(int channel, LocalDateTime start, LocalDateTime end, int type) {
            this.channel = channel;
            this.start = start;
            this.end = end;
            this.type = type;
        }

        /** recordType as the app passes it: a bit mask of types (255 = all), or one exact code. */
        public boolean matches(int recordType) {
            return recordType == 0 || recordType == type || (type & recordType) != 0;
        }

        public boolean isOn(LocalDate day) {
            return !start.toLocalDate().isAfter(day) && !end.toLocalDate().isBefore(day);
        }
    }

    public final String name;
    public final String ip;
    public final int port;
    public final String admin;
    /** user name -> password; the first entry is the administrator. Passwords can be changed. */
    public final Map<String, String> users = new LinkedHashMap<String, String>();
    public final Kind kind;
    public final int channels;
    public final int alarmIn;
    public final int alarmOut;
    public final String mac;
    /** 0 PAL (25 fps), 1 NTSC (30 fps): LoginRsp.videoFormat. */
    public final int videoFormat;
    public final List<Recording> recordings = new ArrayList<Recording>();
    /** LoginRsp.pushType (0 TK push by p2pId, 1 Baidu push through the device) and p2pId. */
    public final int pushType;
    public final String p2pId;
    /** LoginRsp.ControlBit2 (bit 3 wireless kit, bit 5 recording schedule, bit 10 push settings); null = not reported. */
    public final Integer controlBit2;
    /** LoginRsp.PageControl2 (bit 4 playback by thumbnails). */
    public final int pageControl2;
    /** A newer firmware version on the upgrade server, or null; cleared once the device is upgraded. */
    public String newFirmware;
    /** Two-way talk with the device (LoginRsp.DualtalkShowTag 1). */
    public final boolean talk;
    /** Talk through the channels' cameras (LoginRsp.talkMode): 1 half duplex, 2 full duplex, 3 both; 0 none. */
    public final int talkMode;
    /** Channels whose camera talks in the talk mode (ability bit 28 half, 29 full duplex). */
    public final List<Integer> talkChannels;
    /** A wireless kit (LoginRsp.ControlBit2 bit 3): its cameras pair with the recorder. */
    public final boolean wireless;
    /** Channels with a fish-eye lens; channels with a floodlight and siren (preview control). */
    public final List<Integer> fisheye, lights;
    /** Channels whose camera is not connected (not paired yet); pairing connects it. */
    public final List<Integer> offline;

    private FakeDevice(String name, Properties p) {
        this.name = name;
        ip = get(p, "ip", "127.0.0.1");
        port = Integer.parseInt(get(p, "port", "9000"));
        admin = get(p, "user", "admin");
        users.put(admin, get(p, "password", ""));
        String guest = p.getProperty(name + ".guest");
        if (guest != null && guest.contains(":")) {
            users.put(guest.substring(0, guest.indexOf(':')).trim(), guest.substring(guest.indexOf(':') + 1).trim());
        }
        kind = Kind.valueOf(get(p, "type", "DVR").toUpperCase());
        channels = Integer.parseInt(get(p, "channels", "4"));
        alarmIn = Integer.parseInt(get(p, "alarmIn", "0"));
        alarmOut = Integer.parseInt(get(p, "alarmOut", "0"));
        mac = get(p, "mac", "00:00:00:00:00:00");
        videoFormat = "NTSC".equalsIgnoreCase(get(p, "video", "PAL")) ? 1 : 0;
        pushType = Integer.parseInt(get(p, "pushType", "0"));
        p2pId = get(p, "p2pId", "");
        controlBit2 = p.getProperty(name + ".controlBit2") == null ? null : Integer.decode(get(p, "controlBit2", "0"));
        pageControl2 = Integer.decode(get(p, "pageControl2", "0"));
        newFirmware = p.getProperty(name + ".newFirmware");
        talk = "1".equals(get(p, "talk", "0"));
        talkMode = Integer.parseInt(get(p, "talkMode", "0"));
        talkChannels = numbers(get(p, "talkChannels", ""));
        wireless = "1".equals(get(p, "wireless", "0"));
        fisheye = numbers(get(p, "fisheye", ""));
        lights = numbers(get(p, "lights", ""));
        offline = numbers(get(p, "offline", ""));
        for (String item : get(p, "recordings", "").split(";")) {
            String[] f = item.trim().split("\\s+");
            if (f.length == 4) {
                recordings.add(new Recording(Integer.parseInt(f[0]), LocalDateTime.parse(f[1]),
                        LocalDateTime.parse(f[2]), Integer.parseInt(f[3])));
            }
        }
    }

    private static List<Integer> numbers(String list) {
        List<Integer> numbers = new ArrayList<Integer>();
        for (String n : list.split(",")) {
            if (!n.trim().isEmpty()) {
                numbers.add(Integer.parseInt(n.trim()));
            }
        }
        return numbers;
    }

    private String get(Properties p, String key, String def) {
        return p.getProperty(name + "." + key, def).trim();
    }

    public boolean isAdmin(String user) {
        return admin.equals(user);
    }

    /** Highest frame rate per channel for the device's video format. */
    public int maxFps() {
        return videoFormat == 1 ? 30 : 25;
    }

    /** Reads the devices from -Drxcam.devices=FILE, else stubs/devices.properties in the working directory. */
    public static List<FakeDevice> load() {
        String path = System.getProperty("rxcam.devices", "stubs/devices.properties");
        Properties p = new Properties();
        File file = new File(path);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read fake devices from " + file.getAbsolutePath(), e);
            }
        }
        List<FakeDevice> list = new ArrayList<FakeDevice>();
        for (String name : p.getProperty("devices", "").split(",")) {
            if (!name.trim().isEmpty()) {
                list.add(new FakeDevice(name.trim(), p));
            }
        }
        return list;
    }
}
