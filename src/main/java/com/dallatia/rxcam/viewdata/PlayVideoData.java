package com.dallatia.rxcam.viewdata;

import com.dallatia.rxcam.network.SearchChannelObject;

/**
 * Per-view playback state for one device channel: identity (dvrId, channel, flag), stream and
 * speed settings, pause/record/drag flags and the saved values used to restore a view after
 * leaving fullscreen. Only the dvrId and isUsed accessors are synchronized; every other field is
 * read and written without locking, so changes made from another thread may not be seen.
 */
public class PlayVideoData {

	// 设备通道双击全屏后还原前的dvrId
	private int oldDvrId = -1;
	// 设备通道双击全屏后还原前的channel
	private int oldChannel = -1;
	// 是否正在加载
	private boolean isLoading = false;

	// SDK播放Id flag
	private long flag;
	/**
	 * Tracked separately from isStop, which starts true, so a fresh instance reads as stopped and
	 * not played until both flags are set.
	 */
	private boolean isPlayed = false;
	// 是否停止播放
	private boolean isStop = true;
	// 设备名称
	private String deviceName = "";

	// 是否录像
	private boolean isRecording = false;
	// 是否暂停播放
	private boolean isPause = false;
	// 是否逐帧
	private boolean isSingleFrame = false;

	// 是否在退到后台被断开连接使用过
	private boolean isUsedBeforeSaveStatus = false;

	// 显示模式,Define.DIS_MODE_FOUR 4 or Define.DIS_MODE_ONE 1
	private int disPlayMode;
	// 码流类型
	private int streamType = -1;
	// 点击全屏前的码流类型
	private int oldStreamType = -1;

	// 记录播放位置的视图
	private int position = -1;
	// DVR id
	private int dvrId = -1;
	// 通道号
	private int channel = -1;

	// 播放速率下标
	private int playSpeedIndex = 0x04;
	// 播放时间
	private int year;
	/**
	 * Month and day are plain ints with no range check here; whatever the caller stores is handed
	 * back unchanged.
	 */
	private int month;
	private int day;
	// 旧的播放时间
	private int oldYear;
	private int oldMonth;
	private int oldDay;
	// TimeBar拖动
	private boolean isDragingTimeBar = false;
	// 播放的结果列表
	private SearchChannelObject searchChannelObjects[];

	/**
	 * 告警类型，用于控制光栅和声光
	 */
	private int alarmType = 0;

	// 解码通道状态是否打开
	private boolean isOpenAudio = false;

	/**
	 * 是否是鱼眼
	 */
	private boolean isFishEyeAbility;

	/**
	 * 是否在拖动进度条
	 */
	private boolean isProgressDrag = false;

	/**
	 * 进度条是否开始执行拖动命令
	 */
	private boolean isProgressDragRun = false;

	/**
	 * 大时间精度 0 ： 此天无视频文件 1： 此天有视频文件
	 */
	private int largeTimeCount = 0;

	/**
	 * 播放次数 : 如果有视频持续播放完毕。播放次数+1
	 */
	private int playCount = 0;

	/**
	 * 是否正在播放某个日期
	 */
	private boolean isPlaySearchChannelDay = false;

	// 防止播放界面快速来回切换。会出现播放界面黑屏无法刷新。所以这个变量用于如果在播放界面等待播放结果。手动终端此次请求
	private boolean isPlaySuccessful = false;

	private boolean isPush = false;
	// 是否只显示时间轴，不显示时间等信息
	private boolean isNotOnlyShowTime = true;

	/**
	 * 接力模式播放停止
	 */
	private boolean isRelayModeStop = false;
	/**
	 * 是否是接力模式
	 */
	private boolean isRelayMode = false;

	/**
	 * 是否被重连
	 */
	private boolean isReopen;

	//设备通道是否为离线
	private boolean isChannelOffline;

	/**
	 * Leaves dvrId, channel and position at -1, which marks the slot as not yet bound to any
	 * channel.
	 */
	public PlayVideoData() {

	}

	/**
	 * Sets only the identity fields; stream type stays -1 and the play speed index stays 4 until
	 * they are set.
	 */
	public PlayVideoData(int dvrId, int channel, long flag) {

		this.dvrId = dvrId;
		this.channel = channel;
		this.flag = flag;
	}

	/**
	 * 获取告警类型
	 * <pre class="prettyprint"><code>告警类型</code></pre>
	 * @return 返回告警类型
	 */
	public int getAlarmType() {
		return alarmType;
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
	public int getDay() {
		return day;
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
	 * 获取显示模式,Define.DIS_MODE_FOUR 4 or Define.DIS_MODE_ONE 1
	 * <pre class="prettyprint"><code>显示模式</code></pre>
	 * @return 返回显示模式,Define.DIS_MODE_FOUR 4 or Define.DIS_MODE_ONE 1
	 */
	public int getDisPlayMode() {
		return disPlayMode;
	}

	/**
	 * 获取DVR id
	 * <pre class="prettyprint"><code>DVR id</code></pre>
	 * @return 返回DVR id
	 */
	public synchronized int getDvrId() {
		// Synchronized together with setDvrId, setChannel, isUsed and setUsed, so these calls lock
		// the same object; getChannel does not.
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
	 * Backed by a field declared at the bottom of the class; it defaults to 0 until set.
	 */
	public int getInstallationMode() {
		return installationMode;
	}

	/**
	 * 获取大时间精度 0 ： 此天无视频文件 1： 此天有视频文件
	 * <pre class="prettyprint"><code>大时间精度</code></pre>
	 * @return 返回大时间精度 0 ： 此天无视频文件 1： 此天有视频文件
	 */
	public int getLargeTimeCount() {
		return largeTimeCount;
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
	 * 获取设备通道双击全屏后还原前的channel
	 * <pre class="prettyprint"><code>设备通道双击全屏后还原前的channel</code></pre>
	 * @return 返回设备通道双击全屏后还原前的channel
	 */
	public int getOldChannel() {
		return oldChannel;
	}

	/**
	 * 获取旧的日
	 * <pre class="prettyprint"><code>旧的日</code></pre>
	 * @return 返回旧的日
	 */
	public int getOldDay() {
		return oldDay;
	}

	/**
	 * 获取设备通道双击全屏后还原前的dvrId
	 * <pre class="prettyprint"><code>设备通道双击全屏后还原前的dvrId</code></pre>
	 * @return 返回设备通道双击全屏后还原前的dvrId
	 */
	public int getOldDvrId() {
		return oldDvrId;
	}

	/**
	 * 获取旧的月
	 * <pre class="prettyprint"><code>旧的月</code></pre>
	 * @return 返回旧的月
	 */
	public int getOldMonth() {
		return oldMonth;
	}

	/**
	 * 获取点击全屏前的码流类型
	 * <pre class="prettyprint"><code>点击全屏前的码流类型</code></pre>
	 * @return 返回点击全屏前的码流类型
	 */
	public int getOldStreamType() {
		return oldStreamType;
	}

	/**
	 * 获取旧的年
	 * <pre class="prettyprint"><code>旧的年</code></pre>
	 * @return 返回旧的年
	 */
	public int getOldYear() {
		return oldYear;
	}

	/**
	 * 获取播放次数
	 * <pre class="prettyprint"><code>播放次数</code></pre>
	 * @return 返回播放次数
	 */
	public int getPlayCount() {
		return playCount;
	}

	/**
	 * 获取播放速率下标
	 * <pre class="prettyprint"><code>播放速率下标</code></pre>
	 * @return 返回播放速率下标
	 */
	public int getPlaySpeedIndex() {
		return playSpeedIndex;
	}

	/**
	 * 获取记录播放位置的视图
	 * <pre class="prettyprint"><code>记录播放位置的视图</code></pre>
	 * @return 返回记录播放位置的视图
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 获取播放的结果列表
	 * <pre class="prettyprint"><code>播放的结果列表</code></pre>
	 * @return 返回播放的结果列表
	 */
	public SearchChannelObject[] getSearchChannelObjects() {
		// Returns the stored array itself, so changes made through it show up in this object.
		return searchChannelObjects;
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
	 * 获取播放时间
	 * <pre class="prettyprint"><code>播放时间</code></pre>
	 * @return 返回播放时间
	 */
	public int getYear() {
		return year;
	}

	/**
	 * 设备通道是否为离线
	 * <pre class="prettyprint"><code>设备通道是否为离线</code></pre>
	 * @return true or false
	 */
	public boolean isChannelOffline() {
		return isChannelOffline;
	}

	/**
	 * 获取TimeBar拖动
	 * <pre class="prettyprint"><code>TimeBar拖动</code></pre>
	 * @return 返回TimeBar拖动
	 */
	public boolean isDragingTimeBar() {
		return isDragingTimeBar;
	}

	public boolean isFishEyeAbility() {
		return isFishEyeAbility;
	}

	/**
	 * 是否正在加载
	 * @return true or false
	 */
	public boolean isLoading() {
		return isLoading;
	}

	/**
	 * 获取是否只显示时间轴，不显示时间等信息
	 * <pre class="prettyprint"><code>是否只显示时间轴，不显示时间等信息</code></pre>
	 * @return 返回是否只显示时间轴，不显示时间等信息
	 */
	public boolean isNotOnlyShowTime() {
		return isNotOnlyShowTime;
	}

	/**
	 * 获取解码通道状态是否打开
	 * <pre class="prettyprint"><code>解码通道状态是否打开</code></pre>
	 *
	 * @return 返回解码通道状态是否打开
	 */
	public boolean isOpenAudio() {
		return isOpenAudio;
	}

	/**
	 * 是否暂停播放
	 * @return true or false
	 */
	public boolean isPause() {
		return isPause;
	}

	/**
	 * 获取是否正在播放某个日期
	 * <pre class="prettyprint"><code>是否正在播放某个日期</code></pre>
	 * @return 返回是否正在播放某个日期
	 */
	public boolean isPlaySearchChannelDay() {
		return isPlaySearchChannelDay;
	}

	/**
	 * 获取防止播放界面快速来回切换。会出现播放界面黑屏无法刷新。所以这个变量用于如果在播放界面等待播放结果。手动终端此次请求
	 * <pre class="prettyprint"><code>防止播放界面快速来回切换。会出现播放界面黑屏无法刷新。所以这个变量用于如果在播放界面等待播放结果。手动终端此次请求</code></pre>
	 * @return 返回防止播放界面快速来回切换。会出现播放界面黑屏无法刷新。所以这个变量用于如果在播放界面等待播放结果。手动终端此次请求
	 */
	public boolean isPlaySuccessful() {
		return isPlaySuccessful;
	}

	/**
	 * 是否是播放?
	 * @return true or false
	 */
	public boolean isPlayed() {
		return isPlayed;
	}

	/**
	 * 是否在拖动进度条
	 * @return true or false
	 */
	public boolean isProgressDrag() {
		return isProgressDrag;
	}

	/**
	 * 进度条是否开始执行拖动命令
	 * @return true or false
	 */
	public boolean isProgressDragRun() {
		return isProgressDragRun;
	}

	/**
	 * 是否推送显示
	 * @return true or false
	 */
	public boolean isPush() {
		return isPush;
	}

	/**
	 * 是否录像
	 * @return true or false
	 */
	public boolean isRecording() {
		return isRecording;
	}

	public boolean isRelayMode() {
		return isRelayMode;
	}

	/**
	 * 是否是接力模式播放停止
	 * @return true or false
	 */
	public boolean isRelayModeStop() {
		return isRelayModeStop;
	}

	public boolean isReopen() {
		return isReopen;
	}

	/**
	 * 是否逐帧
	 * @return true or false
	 */
	public boolean isSingleFrame() {
		return isSingleFrame;
	}

	/**
	 * 是否停止播放
	 * @return true or false
	 */
	public boolean isStop() {
		return isStop;
	}

	/**
	 * 是否在使用
	 * @return true or false
	 */
	public synchronized boolean isUsed() {
		// Field declared near the end of the class; it starts false.
		return isUsed;
	}

	/**
	 * 是否在退到后台被断开连接使用过
	 * @return true or false
	 */
	public boolean isUsedBeforeSaveStatus() {
		return isUsedBeforeSaveStatus;
	}

	/**
	 * 设置告警类型
	 * @param alarmType 告警类型
	 */
	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	/**
	 * 设置通道号
	 * @param channel 通道号
	 */
	public synchronized void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * 设置设备通道是否为离线
	 * @param channelOffline 设备通道是否为离线
	 */
	public void setChannelOffline(boolean channelOffline) {
		isChannelOffline = channelOffline;
	}

	/**
	 *  设置日
	 * @param day 日
	 */
	public void setDay(int day) {
		this.day = day;
	}

	/**
	 * 设置设备名称
	 * @param deviceName 设备名称
	 */
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * 设置显示模式,Define.DIS_MODE_FOUR 4 or Define.DIS_MODE_ONE 1
	 * @param disPlayMode 显示模式
	 */
	public void setDisPlayMode(int disPlayMode) {
		this.disPlayMode = disPlayMode;
	}

	/**
	 * 设置TimeBar拖动
	 * @param dragingTimeBar TimeBar拖动
	 */
	public void setDragingTimeBar(boolean dragingTimeBar) {
		isDragingTimeBar = dragingTimeBar;
	}

	/**
	 * 设置DVR id
	 * @param dvrId DVR id
	 */
	public synchronized void setDvrId(int dvrId) {
		this.dvrId = dvrId;
	}

	/**
	 * 设置是否是鱼眼
	 * @param fishEyeAbility 是否是鱼眼
	 */
	public void setFishEyeAbility(boolean fishEyeAbility) {
		isFishEyeAbility = fishEyeAbility;
	}

	/**
	 * 设置SDK播放Id flag
	 * @param flag SDK播放Id flag
	 */
	public void setFlag(long flag) {
		this.flag = flag;
	}

	public void setInstallationMode(int installationMode) {
		this.installationMode = installationMode;
	}

	/**
	 * 设置大时间精度 0 ： 此天无视频文件 1： 此天有视频文件
	 * @param largeTimeCount 大时间精度
	 */
	public void setLargeTimeCount(int largeTimeCount) {
		this.largeTimeCount = largeTimeCount;
	}

	/**
	 * 设置是否正在加载
	 * @param loading 是否正在加载
	 */
	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	/**
	 *  设置月
	 * @param month 月
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	/**
	 * 设置是否只显示时间轴，不显示时间等信息
	 * @param notOnlyShowTime 是否只显示时间轴，不显示时间等信息
	 */
	public void setNotOnlyShowTime(boolean notOnlyShowTime) {
		isNotOnlyShowTime = notOnlyShowTime;
	}

	/**
	 * 设置设备通道双击全屏后还原前的channel
	 * @param oldChannel 设备通道双击全屏后还原前的channel
	 */
	public void setOldChannel(int oldChannel) {
		this.oldChannel = oldChannel;
	}

	/**
	 *  设置旧的日
	 * @param oldDay 旧的日
	 */
	public void setOldDay(int oldDay) {
		this.oldDay = oldDay;
	}

	/**
	 * 设置设备通道双击全屏后还原前的dvrId
	 * @param oldDvrId 设备通道双击全屏后还原前的dvrId
	 */
	public void setOldDvrId(int oldDvrId) {
		this.oldDvrId = oldDvrId;
	}

	/**
	 *  设置旧的月
	 * @param oldMonth 旧的月
	 */
	public void setOldMonth(int oldMonth) {
		this.oldMonth = oldMonth;
	}

	/**
	 * 设置点击全屏前的码流类型
	 * @param oldStreamType 点击全屏前的码流类型
	 */
	public void setOldStreamType(int oldStreamType) {
		this.oldStreamType = oldStreamType;
	}

	/**
	 *  设置旧的年
	 * @param oldYear 旧的年
	 */
	public void setOldYear(int oldYear) {
		this.oldYear = oldYear;
	}

	/**
	 * 设置解码通道状态是否打开
	 * @param openAudio 解码通道状态是否打开
	 */
	public void setOpenAudio(boolean openAudio) {
		isOpenAudio = openAudio;
	}

	/**
	 * 设置是否暂停播放
	 * @param pause 是否暂停播放
	 */
	public void setPause(boolean pause) {
		isPause = pause;
	}

	/**
	 * 设置播放次数
	 * @param playCount 播放次数
	 */
	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	/**
	 * 设置是否正在播放某个日期
	 * @param playSearchChannelDay 是否正在播放某个日期
	 */
	public void setPlaySearchChannelDay(boolean playSearchChannelDay) {
		isPlaySearchChannelDay = playSearchChannelDay;
	}

	/**
	 * 设置播放速率下标
	 * @param playSpeedIndex 播放速率下标
	 */
	public void setPlaySpeedIndex(int playSpeedIndex) {
		this.playSpeedIndex = playSpeedIndex;
	}

	/**
	 * 设置防止播放界面快速来回切换。会出现播放界面黑屏无法刷新。所以这个变量用于如果在播放界面等待播放结果。手动终端此次请求
	 * @param playSuccessful 是否播放成功
	 */
	public void setPlaySuccessful(boolean playSuccessful) {
		isPlaySuccessful = playSuccessful;
	}

	/**
	 * 设置是否是播放?
	 * @param played 是否是播放?
	 */
	public void setPlayed(boolean played) {
		isPlayed = played;
	}

	/**
	 * 设置记录播放位置的视图
	 * @param position 记录播放位置的视图
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 设置是否正在拖动
	 * @param progressDrag 是否正在拖动
	 */
	public void setProgressDrag(boolean progressDrag) {
		isProgressDrag = progressDrag;
	}

	/**
	 * 设置进度条是否开始执行拖动命令
	 * @param progressDragRun 进度条是否开始执行拖动命令
	 */
	public void setProgressDragRun(boolean progressDragRun) {
		isProgressDragRun = progressDragRun;
	}

	/**
	 * 设置是否是推送播放页
	 * @param push 是否是推送播放页
	 */
	public void setPush(boolean push) {
		isPush = push;
	}

	/**
	 * 设置是否是录像
	 * @param recording 是否是录像
	 */
	public void setRecording(boolean recording) {
		isRecording = recording;
	}

	public void setRelayMode(boolean relayMode) {
		isRelayMode = relayMode;
	}

	/**
	 * 设置是否是接力模式播放停止
	 * @param relayModeStop 是否是接力模式播放停止
	 */
	public void setRelayModeStop(boolean relayModeStop) {
		isRelayModeStop = relayModeStop;
	}

	public void setReopen(boolean reopen) {
		isReopen = reopen;
	}

	/**
	 * 设置播放的结果列表
	 * @param searchChannelObjects 播放的结果列表
	 */
	public void setSearchChannelObjects(SearchChannelObject[] searchChannelObjects) {
		// Stores the caller's array reference; no copy is made and null is accepted.
		this.searchChannelObjects = searchChannelObjects;
	}

	/**
	 * 设置是否逐帧
	 * @param singleFrame 是否逐帧
	 */
	public void setSingleFrame(boolean singleFrame) {
		isSingleFrame = singleFrame;
	}

	/**
	 * 设置是否停止播放
	 * @param stop 是否停止播放
	 */
	public void setStop(boolean stop) {
		isStop = stop;
	}

	/**
	 * 设置码流类型
	 * @param streamType 码流类型
	 */
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	/**
	 * 设置是否在使用
	 * @param used 是否在使用
	 */
	public synchronized void setUsed(boolean used) {
		isUsed = used;
	}

	/**
	 * 设置在退到后台被断开连接使用过
	 * @param usedBeforeSaveStatus 在退到后台被断开连接使用过
	 */
	public void setUsedBeforeSaveStatus(boolean usedBeforeSaveStatus) {
		isUsedBeforeSaveStatus = usedBeforeSaveStatus;
	}

	/**
	 * Declared after the methods, but Java field order does not affect access; both fields default
	 * to false and 0.
	 */
	private boolean isUsed;
	private int installationMode;

	/**
	 * 设置播放时间
	 * @param year 年
	 */
	public void setYear(int year) {
		this.year = year;
	}


}
