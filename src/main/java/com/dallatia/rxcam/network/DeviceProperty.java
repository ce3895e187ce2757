/*
 * Plain holder of a device's id, type and text details; each string starts as the literal text
 * "NULL", not a null reference.
 */
package com.dallatia.rxcam.network;

/**
 * 设备属性结构体
 * 
 */
public class DeviceProperty {
	public short id;
	public int type;
	public String version;
	public String name;
	public String macAddress;
	public String productName;

	public DeviceProperty() {
		id = 0;
		type = 0;
		version = "NULL";
		name = "NULL";
		macAddress = "NULL";
		productName = "NULL";
	}
}
