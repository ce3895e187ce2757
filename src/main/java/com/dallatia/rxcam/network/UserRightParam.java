/*
 * Holds per-user permission values that SCDevice.getUserRight passes to MobileAPI along with a
 * device id. It is Serializable with a fixed serialVersionUID, so serialized copies stay readable
 * as long as that value is kept.
 */
package com.dallatia.rxcam.network;

import java.io.Serializable;

public class UserRightParam implements Serializable
{
	private  static final long serialVersionUID = 1234567890L;
	public int UserPreview;
	public int UserBackup;
	public int UserPlayBack;
	public int UserPtzControl;
	public long PreviewChannel;
	public long BackupChannel;
	public long PlayBackChannel;
	public long PtzControlChannel;
	public int Reser;
	public long UserSetRight;
	public int MainStream;
	public int SbuStream;
	public int MobileStream;
	public long[] PtzControlChannelEX;
	public long[] PreviewChannelEX;
	public long[] BackupChannelEX;
	public long[] PlayBackChannelEX;
}
