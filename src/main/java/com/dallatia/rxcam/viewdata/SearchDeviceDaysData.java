package com.dallatia.rxcam.viewdata;

/**
 * Query parameters for the days that have recordings. Each constructor fills only some fields; the
 * rest keep their defaults (0, null, or -1 for streamType).
 */
public class SearchDeviceDaysData {

    // 是否搜索次月
    private boolean isSearchMonth = false;
	// DVR id
	private int dvrId;
	// 通道号
	private int channel;
	// 日
	private int days;
	// 月
	private int month;
	// 设备名称
	private String deviceName;
	// 年
	private int year;

	// SDK播放Id flag
	private long flag;
	// 码流类型
	private int streamType = -1;

	public SearchDeviceDaysData(int dvrId, int channel, int days, long flag, int streamType) {
		// Delegates to the three-argument constructor, then fills in channel and streamType.
		this(dvrId, days, flag);
		this.channel = channel;
		this.streamType = streamType;

	}

	public SearchDeviceDaysData(int dvrId, int days, long flag) {

		this.dvrId = dvrId;
		this.days = days;
		this.flag = flag;
	}

	/**
	 * Leaves dvrId, channel and flag at 0 and streamType at -1.
	 */
	public SearchDeviceDaysData(int year, int month, int days, String deviceName) {
		this.year = year;
		this.month = month;
		this.days = days;
		this.deviceName = deviceName;
	}

	/**
	 * Year and channel are not set here, so they stay 0.
	 */
	public SearchDeviceDaysData(int month, int days, String deviceName, int dvrId, long flag, int streamType) {
		this.month = month;
		this.days = days;
		this.deviceName = deviceName;
		this.dvrId = dvrId;
		this.flag = flag;
		this.streamType = streamType;
	}

	/**
	 * 获取通道号
	 * <pre class="prettyprint"><code>通道号</code></pre>
	 * @return 返回通道号
	 */
	public int getChannel() {
		return channel;
	}

	/**
	 * 获取日
	 * <pre class="prettyprint"><code>日</code></pre>
	 * @return 返回日
	 */
	public int getDays() {
		return days;
	}

	/**
	 * 获取设备名称
	 * <pre class="prettyprint"><code>设备名称</code></pre>
	 * @return 返回设备名称
	 */
	public String getDeviceName() {
		return deviceName;
	}

	/**
	 * 获取DVR id
	 * <pre class="prettyprint"><code>DVR id</code></pre>
	 * @return 返回DVR id
	 */
	public int getDvrId() {
		return dvrId;
	}

	/**
	 * 获取SDK播放Id flag
	 * <pre class="prettyprint"><code>SDK播放Id flag</code></pre>
	 * @return 返回SDK播放Id flag
	 */
	public long getFlag() {
		return flag;
	}

	/**
	 * 获取月
	 * <pre class="prettyprint"><code>月</code></pre>
	 * @return 返回月
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * 获取码流类型
	 * <pre class="prettyprint"><code>码流类型</code></pre>
	 * @return 返回码流类型
	 */
	public int getStreamType() {
		return streamType;
	}

	/**
	 * 获取年
	 * <pre class="prettyprint"><code>年</code></pre>
	 * @return 返回年
	 */
	public int getYear() {
		return year;
	}

	/**
	 * 是否是次月搜索
	 * <pre class="prettyprint"><code>是否是次月搜索</code></pre>
	 * @return 返回是否是次月搜索
	 */
	public boolean isSearchMonth() {
		return isSearchMonth;
	}

	/**
	 * 设置通道号
	 * @param channel 通道号
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * 设置日
	 * @param days 日
	 */
	public void setDays(int days) {
		this.days = days;
	}

	/**
	 * 设置设备名称
	 * @param deviceName 设备名称
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * 设置DVR id
	 * @param dvrId 设备id
	 */
	public void setDvrId(int dvrId) {
		this.dvrId = dvrId;
	}

	/**
	 * 设置SDK播放Id flag
	 * @param flag SDK播放Id flag
	 */
	public void setFlag(long flag) {
		this.flag = flag;
	}

	/**
	 * 设置月
	 * @param month 月
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * 设置是否是次月搜索
	 * @param searchMonth 是否是次月搜索
	 */
	public void setSearchMonth(boolean searchMonth) {
		isSearchMonth = searchMonth;
	}

	/**
	 * 设置码流类型
	 * @param streamType 码流类型
	 */
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	/**
	 * 设置年
	 * @param year 年
	 */
	public void setYear(int year) {
		this.year = year;
	}
}
