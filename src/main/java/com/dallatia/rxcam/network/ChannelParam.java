/*
 * Holds one channel's settings in public fields, starting with every number zero and a 20-byte
 * name buffer of zeros.
 */
package com.dallatia.rxcam.network;

/**
 * Channel Param.
 * 
 */
public class ChannelParam implements Cloneable {

	public int channelIndex;
	public byte[] channelName;
	public byte channelResolution;
	public int channelBitrate;
	public byte channelfps;
	public byte channelaudio;

	public ChannelParam() {
		this.channelIndex = 0;
		this.channelName = new byte[20];
		this.channelResolution = 0;
		this.channelBitrate = 0;
		this.channelfps = 0;
		this.channelaudio = 0;
	}

	@Override
	public ChannelParam clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so a clone shares the same channelName array and
		// writing into either one's name bytes changes both.
		return (ChannelParam) super.clone();
	}

}
