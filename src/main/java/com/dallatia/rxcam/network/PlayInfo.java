/*
 * Names the status messages of connecting, login, network type, live preview, record playback,
 * search and device reports, each paired with an integer code. Codes fall in ranges: 0 to 3
 * connection, 100 to 108 login, 121 to 122 network type, 200 to 208 preview, 300 to 322 playback,
 * and 1001 to 1002 search. Declaration order does not follow the codes, so match a received number
 * with getValue(), never with ordinal().
 */
package com.dallatia.rxcam.network;

/**
 * 
 * Play Info.
 * 
 */
public enum PlayInfo {
	NetMsgConnectStart(0), 
	NetMsgConnectSuccess(1), 
	NetMsgConnectFail(2),
	NetMsgConnectClosed(3), 
	NetMsgLoginRequest(100), 
	NetMsgLoginSuccess(101),
	NetMsgLoginUserLogined(102), 
	NetMsgLoginNoUserName(103),
	NetMsgLoginPasswordError(104), 
	NetMsgLoginFail(105), 
	NetMsgLoginNoRight(106),
	NetMsgIpFilter(107), 
	NetMsgOverMaxUser(108), 
	NetTypeP2P(121), 
	NetTypeP2PRelay(122),
	NetMsgPreviewWaitLogin(200), 
	NetMsgPreviewOpenStream(201),
	NetMsgPreviewOpenStreamSuccess(202), 
	NetMsgPreviewOpenStreamFail(203),
	NetMsgPreviewStreamClosed(204), 
	NetMsgPreviewDevOffLine(205),
	NetMsgPreviewDevOnLine(206), 
	NetMsgPreviewCloseVideo(207),
	NetMsgPreviewMaxPrevNumErr(208), 
	NetMsgRecordPlayClosed(300),
	NetMsgRecordPlayNoData(301), 
	NetMsgRecordPlayWaitLogin(302),
	NetMsgRecordPlayOpenStream(303), 
	NetMsgRecordPlayOpenStreamSuccess(304),
	NetMsgRecordPlayOpenStreamFail(305), 
	/**
	 * Jumps from 305 to 322, so the playback range has gaps.
	 */
	NetMsgRecordPlayMutexPlayback(322),
	NetMsgSearchMonthDone(1001), 
	NetMsgSearchDayDone(1002), 
	NetMsgCrashReport(2001), 
	/**
	 * Declared after 2001 but its code is 190, one of several constants placed out of numeric
	 * order.
	 */
	MsgDevStatReport(190),
	MsgRemoteCHStatusReq(611), 
	MsgDevChModeReport(259), 
	PlayMsgMediaEnd(9999);

	int value;

	/**
	 * No constant uses this constructor; one that did would report 0, the same code as
	 * NetMsgConnectStart.
	 */
	PlayInfo() {

	}

	PlayInfo(int i) {
		value = i;
	}

	public int getValue() {
		return value;
	}
}
