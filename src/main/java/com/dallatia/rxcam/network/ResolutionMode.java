/*
 * Names the resolution modes. Only RSMode_D1 sets a value, so getValue returns 0 for every mode
 * and only ordinal(), 0 to 12, tells them apart.
 */
package com.dallatia.rxcam.network;

/**
 * Resolution mode.
 */
public enum ResolutionMode {

	// 分辨率模式
	RSMode_D1(0), 
	RSMode_D1_960H, 
	RSMode_CIF, 
	RSMode_CIF_DISABLE_FPS, 
	RSMode_720P, 
	RSMode_720P_960P, 
	RSMode_1080P, 
	RSMode_720P_1080P,
	RSMode_VI_AUTO_DETECT, 
	RSMode_1080P_720P_WX, 
	RSMode_720P_WX, 
	RSMode_720P_AxB, 
	RSMode_1080PCIF_720P_WX;

	int value;

	ResolutionMode() {

	}

	ResolutionMode(int i) {
		value = i;
	}

	public int getValue() {
		return value;
	}
}
