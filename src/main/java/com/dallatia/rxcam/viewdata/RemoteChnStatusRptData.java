/*
 * Serializable holder pairing a size value with one DevChnInfoData channel record; chnInfo stays
 * null until setChnInfo is called.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class RemoteChnStatusRptData implements Serializable{

	/**
	 * Changing this fixed value breaks reading instances serialized before the change.
	 */
	private static final long serialVersionUID = 1234567890L;
	
	private int structSize;
	private DevChnInfoData chnInfo;
	
	public RemoteChnStatusRptData(){
		
	}

	public DevChnInfoData getChnInfo() {
		return chnInfo;
	}

	public int getStructSize() {
		return structSize;
	}

	public void setChnInfo(DevChnInfoData chnInfo) {
		this.chnInfo = chnInfo;
	}

	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}
}
