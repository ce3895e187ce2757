package com.dallatia.rxcam.viewdata;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable push configuration record. The getter comments list the matching uint32/bytes field
 * numbers, and each field keeps those names.
 */
public class PushInfoData implements Serializable {

	/**
	 * Same fixed serialVersionUID as the other serializable view data classes; it is unique only
	 * within a class, so sharing it here is allowed.
	 */
	private static final long serialVersionUID = 1234567890L;

	private int structSize;
	private int msgType;
	private int deviceType;
	private int pushFlag;
	private int accessId;
	private int pushType;
	private int status;
	private byte[] deviceToken;
	private byte[] channelID;
	private byte[] apiKey;
	private byte[] secretKey;
	/**
	 * The byte arrays are stored and returned by reference, with no copying in either direction.
	 */
	private byte[] deviceName;

	/**
	 * <pre>
	 * 第三方用来标识不同登录webServer接入，其值必须保证在1~255之间。如果没有用，设备将此值置默认值3
	 * </pre>
	 *
	 * <code>optional uint32 AccessId = 9;</code>
	 */
	public int getAccessId() {
		return accessId;
	}

	/**
	 * <pre>
	 * 秘钥
	 * </pre>
	 *
	 * <code>optional bytes ApiKey = 14;</code>
	 */
	public byte[] getApiKey() {
		return apiKey;
	}

	/**
	 * <pre>
	 * 通道号
	 * </pre>
	 *
	 * <code>optional bytes ChannelID = 13;</code>
	 */
	public byte[] getChannelID() {
		return channelID;
	}

	/**
	 * <pre>
	 * 设备名称
	 * </pre>
	 *
	 * <code>optional bytes DeviceName = 15;</code>
	 */
	public byte[] getDeviceName() {
		return deviceName;
	}

	/**
	 * <pre>
	 * 设备令牌
	 * </pre>
	 *
	 * <code>optional bytes DeviceToken = 12;</code>
	 */
	public byte[] getDeviceToken() {
		return deviceToken;
	}

	/**
	 * <pre>
	 * 设备类型
	 * </pre>
	 *
	 * <code>optional uint32 DeviceType = 3;</code>
	 */
	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * <pre>
	 * 消息类型
	 * </pre>
	 *
	 * <code>optional uint32 MsgType = 2;</code>
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * <pre>
	 * 当前推送功能是否开启
	 * 0x01：开启
	 * 0x02：未开启
	 * 0x03：关闭
	 * </pre>
	 *
	 * <code>optional uint32 PushFlag = 4;</code>
	 */
	public int getPushFlag() {
		return pushFlag;
	}

	/**
	 * <pre>
	 * 推送类型
	 * </pre>
	 *
	 * <code>optional uint32 PushType = 8;</code>
	 */
	public int getPushType() {
		return pushType;
	}

	/**
	 * <pre>
	 * 秘钥
	 * </pre>
	 *
	 * <code>optional bytes SecretKey = 11;</code>
	 */
	public byte[] getSecretKey() {
		return secretKey;
	}

	/**
	 * <pre>
	 * 状态
	 * </pre>
	 *
	 * <code>optional int32 Status = 5;</code>
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * <pre>
	 * 结构体大小
	 * </pre>
	 *
	 * <code>optional uint32 StructSize = 1;</code>
	 */
	public int getStructSize() {
		return structSize;
	}

	public void setAccessId(int accessId) {
		this.accessId = accessId;
	}

	public void setApiKey(byte[] apiKey) {
		this.apiKey = apiKey;
	}

	public void setChannelID(byte[] channelID) {
		this.channelID = channelID;
	}

	public void setDeviceName(byte[] deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceToken(byte[] deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public void setPushFlag(int pushFlag) {
		this.pushFlag = pushFlag;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setSecretKey(byte[] secretKey) {
		this.secretKey = secretKey;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}

	/**
	 * Prints every byte array, apiKey and secretKey included, as decimal byte lists, and prints
	 * "null" for any array that is not set.
	 */
	@Override
	public String toString() {
		return "PushInfoData{" +
				"structSize=" + structSize +
				", msgType=" + msgType +
				", deviceType=" + deviceType +
				", pushFlag=" + pushFlag +
				", accessId=" + accessId +
				", pushType=" + pushType +
				", status=" + status +
				", deviceToken=" + Arrays.toString(deviceToken) +
				", channelID=" + Arrays.toString(channelID) +
				", apiKey=" + Arrays.toString(apiKey) +
				", secretKey=" + Arrays.toString(secretKey) +
				", deviceName=" + Arrays.toString(deviceName) +
				'}';
	}
}
