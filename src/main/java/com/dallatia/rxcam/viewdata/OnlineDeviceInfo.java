/*
 * Holds one device's values as raw byte arrays plus an int port, all set at once by the
 * constructor and exposed through getters and setters. No array is copied or decoded into text
 * here. Callers therefore decide the encoding and share the arrays with this object.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class OnlineDeviceInfo implements Serializable {
    /**
     * This is fixed, so Java serialization does not compute an id from the class shape. Changing
     * the number makes previously serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890L;

    private byte[] DeviceName;
    private byte[] DevType;
    private byte[] DevVersion;
    private byte[] Gateway;
    private byte[] Id;
    private byte[] Ip;
    private byte[] MacAddr;
    private byte[] NetMask;
    private int    port;

    /**
     * Eight parameters share the type byte[], so swapping two of them at a call site still
     * compiles but stores them in the wrong fields. The order is port, macAddr, id, devType,
     * devVersion, ip, netMask, gateway, deviceName.
     */
    public OnlineDeviceInfo(int port, byte[] macAddr, byte[] id, byte[] devType, byte[] devVersion, byte[] ip, byte[] netMask, byte[] gateway, byte[] deviceName) {
        this.port = port;
        MacAddr = macAddr;
        Id = id;
        DevType = devType;
        DevVersion = devVersion;
        Ip = ip;
        NetMask = netMask;
        Gateway = gateway;
        DeviceName = deviceName;
    }

    /**
     * A static accessor that returns the fixed serialization id and reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public byte[] getDevType() {
        return DevType;
    }

    public byte[] getDevVersion() {
        return DevVersion;
    }

    public byte[] getDeviceName() {
        return DeviceName;
    }

    public byte[] getGateway() {
        return Gateway;
    }

    public byte[] getId() {
        return Id;
    }

    public byte[] getIp() {
        return Ip;
    }

    public byte[] getMacAddr() {
        return MacAddr;
    }

    public byte[] getNetMask() {
        return NetMask;
    }

    public int getPort() {
        return port;
    }

    public void setDevType(byte[] devType) {
        DevType = devType;
    }

    public void setDevVersion(byte[] devVersion) {
        DevVersion = devVersion;
    }

    public void setDeviceName(byte[] deviceName) {
        DeviceName = deviceName;
    }

    public void setGateway(byte[] gateway) {
        Gateway = gateway;
    }

    public void setId(byte[] id) {
        Id = id;
    }

    public void setIp(byte[] ip) {
        Ip = ip;
    }

    public void setMacAddr(byte[] macAddr) {
        MacAddr = macAddr;
    }

    public void setNetMask(byte[] netMask) {
        NetMask = netMask;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
