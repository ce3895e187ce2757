/*
 * Bundles a device name, an alarm index and a channel, which is held as a String rather than an
 * int. All three are public fields that any holder can set directly.
 */
package com.dallatia.rxcam.viewdata;

public class NotificationInfo {
    public String deviceName;
    public int alarmIndex;
    public String channel;

    public NotificationInfo(String deviceName, int alarmIndex, String channel) {
        this.deviceName = deviceName;
        this.alarmIndex = alarmIndex;
        this.channel = channel;
    }
}
