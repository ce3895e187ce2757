/*
 * Carries one device status report as four integers: protocol, status, channel and abilities, in a
 * Serializable object with plain accessors.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

/**
 * 设备状态上报数据。
 */
public class DevStatRptData implements Serializable {

    private int protocolType;

    /**
     * Fixed serial version; each Serializable class is versioned on its own, so sharing the same
     * value with other classes has no effect.
     */
    private static final long serialVersionUID = 1234567890L;

    /**
     * 状态
     */
    private int status;
    /**
     * 通道
     */
    private int channel;
    /**
     * 设备的能力
     */
    private int abilities;

    public int getAbilities() {
        return abilities;
    }

    public int getChannel() {
        return channel;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getStatus() {
        return status;
    }

    public void setAbilities(int abilities) {
        this.abilities = abilities;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
