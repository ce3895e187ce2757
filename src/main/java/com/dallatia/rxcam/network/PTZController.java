/*
 * Turns each camera action into one call to MobileAPI.ptzControl, passing device id, channel, a
 * PTZcommand code, a parameter, a speed and the extra value. Movement, lens and autoscan methods
 * send 0 as the parameter and pass the caller's speed through unchanged. presetPoint instead sends
 * the preset number with a fixed speed of 100, after checking its inputs. The controller keeps no
 * state of its own beyond the API reference it captures when it is built.
 */
package com.dallatia.rxcam.network;

import com.dallatia.rxcam.MobileAPI;

/**
 * PTZ方向控制类
 * 
 */
public class PTZController {
	/**
	 * Captured once from the static SCDevice.mobileApi, so assigning a new API to that static
	 * field later does not reach controllers already built.
	 */
	private MobileAPI mobileApi = null;

	public PTZController(SCDevice scDevice) {
		// Reads the static field rather than anything from the scDevice argument; if that field is
		// still null here, every later command throws NullPointerException.
		this.mobileApi = SCDevice.mobileApi;
	}

	/**
	 * 向远
	 * 
	 * @param uid
	 *            设备ID
	 * @param channelSelect
	 *            通道号
	 * @param speed
	 *            PTZ速度
	 * @param extra
	 */
	public void cameraFocusFar(int uid, int channelSelect, int speed, int extra) {
		// The parameter slot is 0 because focus, iris, zoom and direction commands carry no preset
		// number; speed and extra go to the API as given.
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_CAM_FOCUS_FAR.getValue(), 0, speed, extra);
	}

	/**
	 * 向近
	 */
	public void cameraFocusNear(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_CAM_FOCUS_NEAR.getValue(), 0, speed, extra);
	}

	/**
	 * 光圈缩小
	 */
	public void cameraIrisClose(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_CAM_IRIS_CLOSE.getValue(), 0, speed, extra);
	}

	/**
	 * 光圈放大
	 */
	public void cameraIrisOpen(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_CAM_IRIS_OPEN.getValue(), 0, speed, extra);
	}

	/**
	 * 镜头拉近
	 */
	public void cameraZoomin(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_CAM_ZOOM_IN.getValue(), 0, speed, extra);
	}

	/**
	 * 镜头拉远
	 */
	public void cameraZoomout(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_CAM_ZOOM_OUT.getValue(), 0, speed, extra);
	}

	/**
	 * 自动扫描
	 */
	public void directionAutoScan(int uid, int channelSelect, int speed,
			int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_AUTOSCAN.getValue(), 0, speed, extra);
	}

	/**
	 * 向下移动
	 */
	public void directionDown(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_DOWN.getValue(), 0, speed, extra);
	}

	/**
	 * 向左移动
	 */
	public void directionLeft(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_LEFT.getValue(), 0, speed, extra);
	}

	/**
	 * 向左下移动
	 */
	public void directionLeftDown(int uid, int channelSelect, int speed,
			int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_DOWN_LEFT.getValue(), 0, speed, extra);
	}

	/**
	 * 向左上移动
	 */
	public void directionLeftUp(int uid, int channelSelect, int speed,
			int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_UP_LEFT.getValue(), 0, speed, extra);
	}

	/**
	 * 向右移动
	 */
	public void directionRight(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_RIGHT.getValue(), 0, speed, extra);
	}

	/**
	 * 向右下移动
	 */
	public void directionRightDown(int uid, int channelSelect, int speed,
			int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_DOWN_RIGHT.getValue(), 0, speed, extra);
	}

	/**
	 * 向右上移动
	 */
	public void directionRightUp(int uid, int channelSelect, int speed,
			int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_UP_RIGHT.getValue(), 0, speed, extra);
	}

	/**
	 * 向上移动
	 */
	public void directionUp(int uid, int channelSelect, int speed, int extra) {
		mobileApi.ptzControl(uid, channelSelect,
				PTZcommand.PTZ_CMD_DIR_UP.getValue(), 0, speed, extra);
	}

	/**
	 * 预置点操作
	 * 
	 * @param uid
	 *            设备ID
	 * @param channelSelect
	 *            通道号
	 * @param action
	 *            三种操作 --> 1-设置,2-调用,3-取消
	 * @param number
	 *            预置点编号(1-255)
	 * @param extra
	 */
	public void presetPoint(int uid, int channelSelect, int action,
			int number, int extra) {
		// Invalid input returns silently with nothing sent: action 0 or a negative action, number
		// 0, or number 256 and above all stop here, so valid preset numbers are 1 to 255.
		if ((action <= 0) || (number <= 0 || number >= 256)) {
			return;
		}
		// An action above 3 passes the guard but matches no case, so it also sends nothing.
		switch (action) {
		case 1:
			// Stores the camera's current position under the given number; speed is fixed at 100
			// because the caller supplies none.
			mobileApi.ptzControl(uid, channelSelect,
					PTZcommand.PTZ_CMD_PRESET_SET.getValue(), number, 100,
					extra);
			break;
		case 2:
			// Moves to the stored position; note its code is 93 while clear is 92.
			mobileApi.ptzControl(uid, channelSelect,
					PTZcommand.PTZ_CMD_PRESET_GOTO.getValue(), number, 100,
					extra);
			break;
		case 3:
			// Deletes the stored preset with that number.
			mobileApi.ptzControl(uid, channelSelect,
					PTZcommand.PTZ_CMD_PRESET_CLEAR.getValue(), number, 100,
					extra);
			break;
		}
	}
}
