/*
 * Turns playback DataObserver callbacks into messages on the supplied Handler, calling the base
 * implementation first. Frame updates become 109. Record-play events (aEvent 2) are mapped by
 * aType to 22–28. A finished day search becomes 208, and a finished month search becomes 207 with
 * SearchDeviceDaysData. Nothing is sent when the Handler is null.
 */
package com.dallatia.rxcam.mediamanager;

import android.os.Handler;
import android.os.Message;

import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.SearchDeviceDaysData;

public class PlaybackVideoViewerManager extends VideoViewerManager {

	private static final String TAG = PlaybackVideoViewerManager.class.getSimpleName();
	private Handler mHandler;
	public PlaybackVideoViewerManager(Handler handler) {
		this.mHandler = handler;
	}

	@Override
	public void getThumbnailDir(String data) {

	}

	@Override
	public void viewInfoUpdate(int viewID, int attribute, byte[] data0,
			byte[] data1, byte[] data2, byte[] data3, byte[] data4, 
			byte[] data5, byte[] data6, byte[] data7) {
	}

	@Override
	public void viewInfoUpdate(int aEvent, int aType, int param1, int param2, int param3, long msTime) {
		super.viewInfoUpdate(aEvent, aType, param1, param2, param3, msTime);

		if(aEvent == 2) {
			processPlayRecordAction(aEvent, aType, param1, param2, param3, msTime);
		} else if(aEvent == PlayInfo.NetMsgSearchDayDone.getValue()) {
			processSearchDayRes(aEvent, aType, param1, param2, param3, msTime);
		} else if (aEvent == PlayInfo.NetMsgSearchMonthDone.getValue()) {
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				// SearchDeviceDaysData receives param3, aType and msTime in that order.
				msg.what = 207;
				msg.obj = new SearchDeviceDaysData(param3, aType, msTime);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void viewUpdate(int refId, int syncIndex, long lTime) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 109;
			msg.obj = new PlayVideoData(refId, syncIndex, lTime);
			mHandler.sendMessage(msg);
		}
		super.viewUpdate(refId, syncIndex, lTime);
	}

	private void processPlayRecordAction(int aEvent, int aType, int param1, int param2, int param3, long msTime) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			// An aType matching none of these still sends, with what at its default of 0.
			if (aType == PlayInfo.NetMsgRecordPlayClosed.getValue()) {
				msg.what = 22;
			} else if (aType == PlayInfo.NetMsgRecordPlayNoData.getValue()) {
				msg.what = 23;
			} else if (aType == PlayInfo.NetMsgRecordPlayWaitLogin.getValue()) {
				msg.what = 24;
			} else if (aType == PlayInfo.NetMsgRecordPlayOpenStream.getValue()) {
				msg.what = 25;
			} else if (aType == PlayInfo.NetMsgRecordPlayOpenStreamSuccess.getValue()) {
				msg.what = 26;
			} else if (aType == PlayInfo.NetMsgRecordPlayOpenStreamFail.getValue()) {
				msg.what = 27;
			} else if (aType == PlayInfo.NetMsgRecordPlayMutexPlayback.getValue()) {
				msg.what = 28;
			}
			// param2, param3 and the timestamp are attached whatever code was chosen.
			msg.obj = new PlayVideoData(param2, param3, msTime);
			mHandler.sendMessage(msg);
		}
	}

	private void processSearchDayRes(int aEvent, int aType, int param1, int param2, int param3, long msTime) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = 208;
			msg.obj = new PlayVideoData(param2, param3, msTime);
			mHandler.sendMessage(msg);
		}
	}
}
