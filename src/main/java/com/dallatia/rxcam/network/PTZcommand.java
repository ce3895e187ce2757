/*
 * Lists the PTZ commands with the integer codes that PTZController sends through ptzControl. The
 * codes come in groups with gaps: 1 to 8 for directions, 11 to 16 for lens, then 21, 51, the
 * preset codes 91 to 93 and 97 to 98.
 */
package com.dallatia.rxcam.network;

/**
 * PTZ Command.
 * 
 */
public enum PTZcommand {
	PTZ_CMD_DIR_UP(1), 
	PTZ_CMD_DIR_DOWN(2), 
	PTZ_CMD_DIR_LEFT(3), 
	PTZ_CMD_DIR_RIGHT(4), 
	PTZ_CMD_DIR_UP_LEFT(5), 
	PTZ_CMD_DIR_UP_RIGHT(6), 
	PTZ_CMD_DIR_DOWN_LEFT(7), 
	PTZ_CMD_DIR_DOWN_RIGHT(8), 
	PTZ_CMD_CAM_ZOOM_IN(11), 
	PTZ_CMD_CAM_ZOOM_OUT(12), 
	PTZ_CMD_CAM_FOCUS_NEAR(13), 
	PTZ_CMD_CAM_FOCUS_FAR(14), 
	PTZ_CMD_CAM_IRIS_OPEN(15), 
	PTZ_CMD_CAM_IRIS_CLOSE(16), 
	PTZ_CMD_AUTOSCAN(21), 
	PTZ_CMD_CRUISE(51), 
	PTZ_CMD_PRESET_SET(91), 
	/**
	 * Declared before CLEAR but has the higher code, so declaration order does not match code
	 * order and ordinal() cannot stand in for getValue().
	 */
	PTZ_CMD_PRESET_GOTO(93), 
	PTZ_CMD_PRESET_CLEAR(92), 
	PTZ_CMD_OPEN_SCREEN(97), 
	PTZ_CMD_CLOSE_SCREEN(98), 
	/**
	 * Built with the empty constructor, so its value stays the int default of 0, which no other
	 * command uses.
	 */
	PTZ_CMD_UNKNOWN;
	int value;

	PTZcommand() {

	}

	PTZcommand(int i) {
		value = i;
	}

	public int getValue() {
		return value;
	}
}
