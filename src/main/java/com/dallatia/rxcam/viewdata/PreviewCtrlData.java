/*
 * Holds one set of preview control values (channel mask, flood light mode and brightness, audio
 * alarm, flash light, line-out volume, IntCross switch, preview audio) as plain ints. It is
 * Serializable so it can be passed in serialized form. Getters and setters only copy values in and
 * out, with no checks, so the codes in the getter comments are not enforced.
 */
package com.dallatia.rxcam.viewdata;

import java.io.Serializable;

public class PreviewCtrlData implements Serializable{
	
	/**
	 * A fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1234567890L;
	
	/**
	 * Every field is an int that starts at 0 until set, and any value is stored as given, even one
	 * outside the codes documented on the getters.
	 */
	private int Structsize;
	private int channelmask;
	private int FloodLightMode;
	private int FloodLightValue;
	private int AudioAlarmSwitch;
	private int FlashLight;
	private int LineOutVolume;
	private int IntCrossSwitch;
	private int PreviewAudioEnable;
	
	/**
	 * The no-argument form leaves all nine fields at 0.
	 */
	public PreviewCtrlData(){
		
	}
	
	/**
	 * Sets only the flood light mode and audio alarm switch; the other seven fields remain 0.
	 */
	public PreviewCtrlData(int FloodLightMode,int AudioAlarmSwitch){
		this.FloodLightMode=FloodLightMode;
		this.AudioAlarmSwitch=AudioAlarmSwitch;
	}

	/**
     * 获取声光报警开关:0:关闭，1:开启
     * <pre class="prettyprint"><code>声光报警开关</code></pre>
     * @return 返回声光报警开关:0:关闭，1:开启
     */
	public int getAudioAlarmSwitch() {
		return AudioAlarmSwitch;
	}

	/**
     * 获取预览通道掩码
     * <pre class="prettyprint"><code>预览通道掩码</code></pre>
     * @return 返回预览通道掩码
     */
	public int getChannelmask() {
		return channelmask;
	}

	/**
     * 获取闪光灯状态
     * <pre class="prettyprint"><code>闪光灯状态</code></pre>
     * @return 返回闪光灯状态
     */
	public int getFlashLight() {
		return FlashLight;
	}

	/**
     * 获取白光灯模式：0:手动，1:定时
     * <pre class="prettyprint"><code>白光灯模式</code></pre>
     * @return 返回白光灯模式
     */
	public int getFloodLightMode() {
		return FloodLightMode;
	}
	/**
     * 白光灯亮度：0：暗，1：中，2：亮
     * <pre class="prettyprint"><code>白光灯亮度</code></pre>
     * @return 返回白光灯亮度
     */
	public int getFloodLightValue() {
		return FloodLightValue;
	}

	/**
     * 获取IntCross开关：0:关闭，1:开启
     * <pre class="prettyprint"><code>IntCross开关</code></pre>
     * @return 返回IntCross开关:0:关闭，1:开启
     */
	public int getIntCrossSwitch() {
		return IntCrossSwitch;
	}

	/**
     * 是否获取音频数据
     * <pre class="prettyprint"><code>是否获取音频数据</code></pre>
     * @return 返回是否获取音频数据
     */
	public int getPreviewAudioEnable() {
		return PreviewAudioEnable;
	}

	public int getStructsize() {
		return Structsize;
	}

	public void setAudioAlarmSwitch(int audioAlarmSwitch) {
		// The field and parameter names differ only in case, so no this prefix is needed; renaming
		// the parameter to match the field would assign the parameter to itself and leave the
		// field unchanged.
		AudioAlarmSwitch = audioAlarmSwitch;
	}

	public void setChannelmask(int channelmask) {
		this.channelmask = channelmask;
	}

	public void setFlashLight(int flashLight) {
		FlashLight = flashLight;
	}

	public void setFloodLightMode(int floodLightMode) {
		FloodLightMode = floodLightMode;
	}
	public void setFloodLightValue(int floodLightValue) {
		FloodLightValue = floodLightValue;
	}

	public void setIntCrossSwitch(int intCrossSwitch) {
		IntCrossSwitch = intCrossSwitch;
	}

	public void setPreviewAudioEnable(int previewAudioEnable) {
		PreviewAudioEnable = previewAudioEnable;
	}

	public void setStructsize(int structsize) {
		Structsize = structsize;
	}

}
