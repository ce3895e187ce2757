/*
 * Holds a pushed device's name, push id and owner company id, plus a flag for whether the device
 * still exists; every field can be changed after construction.
 */
package com.dallatia.rxcam.viewdata;

public class PushData {
	private String mDeviceName;
	private String mPushId;
	private String mCompanyId;
	// 设备是否还存在
	public boolean mDelFlag = false;

	/**
	 * mDelFlag keeps its initializer value false here; super() only runs the Object constructor.
	 */
	public PushData(String mDeviceName, String mPushId, String mCompanyId) {
		super();
		this.mDeviceName = mDeviceName;
		this.mPushId = mPushId;
		this.mCompanyId = mCompanyId;
	}

	/**
	 * Same as the three-argument form, but it also sets the deletion flag.
	 */
	public PushData(String mDeviceName, String mPushId, String mCompanyId, boolean mDelFlag) {
		super();
		this.mDeviceName = mDeviceName;
		this.mPushId = mPushId;
		this.mCompanyId = mCompanyId;
		this.mDelFlag = mDelFlag;
	}

	/**
	 * 获取推送设备拥有者id
	 * <pre class="prettyprint"><code>推送设备拥有者id</code></pre>
	 * @return 返回推送设备拥有者id
	 */
	public String getmCompanyId() {
		return mCompanyId;
	}

	/**
	 * 获取设备名称
	 * <pre class="prettyprint"><code>设备名称</code></pre>
	 * @return 返回设备名称
	 */
	public String getmDeviceName() {
		return mDeviceName;
	}

	/**
	 * 获取PashID
	 * <pre class="prettyprint"><code>PashID</code></pre>
	 * @return 返回PashID
	 */
	public String getmPushId() {
		return mPushId;
	}

	public void setmCompanyId(String mCompanyId) {
		this.mCompanyId = mCompanyId;
	}

	/**
	 * mDelFlag is public, so it can also change without going through this getter or setmDelFlag.
	 */
	public boolean ismDelFlag() {
		return mDelFlag;
	}

	public void setmDelFlag(boolean mDelFlag) {
		this.mDelFlag = mDelFlag;
	}

	/**
	 * 设置设备名称
	 * @param mDeviceName 设备名称
	 */
	public void setmDeviceName(String mDeviceName) {
		this.mDeviceName = mDeviceName;
	}

	/**
	 * 设置PashID
	 * @param mPushId PashID
	 */
	public void setmPushId(String mPushId) {
		this.mPushId = mPushId;
	}
}
