/*
 * Carries a device's descriptive and network configuration as a serializable record. Text-like
 * values such as names, versions, addresses and identifiers are kept as raw byte arrays, while
 * ports, volumes, language, audio, encoding and TV system are ints. Every accessor stores or
 * returns its value unchanged, with no decoding, copying or range checks. Interpreting the bytes,
 * such as their character set, terminator and length, is left to callers.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class ConfInfoData implements Serializable {
    /**
     * The same value appears in several classes here, which is harmless because a serial version
     * is only compared against the same class name.
     */
    private static final long serialVersionUID = 1234567890;
    private int adecEncoding;
    /**
     * Byte-array fields are null until set and are handed out by reference. A caller that edits a
     * returned array, for example the one from getDeviceName, changes this object's data too.
     */
    private byte[] agentVer;
    private int audio;
    private byte[] ddnsHostStatus;
    private int deviceId;
    private byte[] deviceName;
    private byte[] deviceType;
    private byte[] dongleVer;
    private byte[] hardwareVer;
    private byte[] hddStatus;
    private byte[] ieClientVer;
    /**
     * ipAddr and macAddress are byte arrays, not strings, and this class fixes neither their
     * length nor their byte layout.
     */
    private byte[] ipAddr;
    private int language;
    /**
     * lineOutVolume and micInVolume accept any int, because no bounds are applied here.
     */
    private int lineOutVolume;
    private byte[] macAddress;
    private int micInVolume;
    private int mobilePort;
    private byte[] p2pKeyID;
    private byte[] p2pUID;
    /**
     * port, webPort and mobilePort are separate ints, and nothing here limits them to the 0–65535
     * port range, so any int is accepted, including negative values.
     */
    private int port;
    private byte[] softwareVer;
    /**
     * structSize is stored as given and is never computed from the other fields, so it stays
     * correct only if whoever sets it keeps it in step.
     */
    private int structSize;
    private int tvSystem;
    private int webPort;

    public int getAdecEncoding() {
        return this.adecEncoding;
    }

    public byte[] getAgentVer() {
        return this.agentVer;
    }

    public int getAudio() {
        return this.audio;
    }

    public byte[] getDdnsHostStatus() {
        return this.ddnsHostStatus;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public byte[] getDeviceName() {
        return this.deviceName;
    }

    public byte[] getDeviceType() {
        return this.deviceType;
    }

    public byte[] getDongleVer() {
        return this.dongleVer;
    }

    public byte[] getHardwareVer() {
        return this.hardwareVer;
    }

    public byte[] getHddStatus() {
        return this.hddStatus;
    }

    public byte[] getIeClientVer() {
        return this.ieClientVer;
    }

    public byte[] getIpAddr() {
        return this.ipAddr;
    }

    public int getLanguage() {
        return this.language;
    }

    public int getLineOutVolume() {
        return this.lineOutVolume;
    }

    public byte[] getMacAddress() {
        return this.macAddress;
    }

    public int getMicInVolume() {
        return this.micInVolume;
    }

    public int getMobilePort() {
        return this.mobilePort;
    }

    public byte[] getP2pKeyID() {
        return this.p2pKeyID;
    }

    public byte[] getP2pUID() {
        return this.p2pUID;
    }

    public int getPort() {
        return this.port;
    }

    public byte[] getSoftwareVer() {
        return this.softwareVer;
    }

    public int getStructSize() {
        return this.structSize;
    }

    public int getTvSystem() {
        return this.tvSystem;
    }

    public int getWebPort() {
        return this.webPort;
    }

    public void setAdecEncoding(int adecEncoding) {
        this.adecEncoding = adecEncoding;
    }

    public void setAgentVer(byte[] agentVer) {
        this.agentVer = agentVer;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setDdnsHostStatus(byte[] ddnsHostStatus) {
        this.ddnsHostStatus = ddnsHostStatus;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(byte[] deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(byte[] deviceType) {
        this.deviceType = deviceType;
    }

    public void setDongleVer(byte[] dongleVer) {
        this.dongleVer = dongleVer;
    }

    public void setHardwareVer(byte[] hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public void setHddStatus(byte[] hddStatus) {
        this.hddStatus = hddStatus;
    }

    public void setIeClientVer(byte[] ieClientVer) {
        this.ieClientVer = ieClientVer;
    }

    public void setIpAddr(byte[] ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLineOutVolume(int lineOutVolume) {
        this.lineOutVolume = lineOutVolume;
    }

    public void setMacAddress(byte[] macAddress) {
        this.macAddress = macAddress;
    }

    public void setMicInVolume(int micInVolume) {
        this.micInVolume = micInVolume;
    }

    public void setMobilePort(int mobilePort) {
        this.mobilePort = mobilePort;
    }

    public void setP2pKeyID(byte[] p2pKeyID) {
        this.p2pKeyID = p2pKeyID;
    }

    public void setP2pUID(byte[] p2pUID) {
        this.p2pUID = p2pUID;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSoftwareVer(byte[] softwareVer) {
        this.softwareVer = softwareVer;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setTvSystem(int tvSystem) {
        this.tvSystem = tvSystem;
    }

    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }
}
