/*
 * Turns live-view DataObserver callbacks into messages on the supplied Handler, calling the base
 * implementation first. Frame updates become message 109. Preview events (aEvent 1) are mapped by
 * aType to 13–21, and floodlight events (20003) to message 20003 with a serialized
 * PreviewCtrlData. Nothing is sent when the Handler is null.
 */
package com.dallatia.rxcam.mediamanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dallatia.rxcam.network.PlayInfo;
import com.dallatia.rxcam.viewdata.PlayVideoData;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;

public class LiveVideoViewerManager extends VideoViewerManager {

	private static final String TAG = LiveVideoViewerManager.class.getSimpleName();
	private Handler mHandler;
	public LiveVideoViewerManager(Handler handler) {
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

		// Any other aEvent is passed to the base class only.
		if(aEvent == 1) {
			processPreviewAction(aEvent, aType, param1, param2, param3, msTime);
		} else if (aEvent == 20003) {
			processFloodLight(aEvent, aType, param1, param2, param3, msTime);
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

	private void processPreviewAction(int aEvent, int aType, int param1, int param2, int param3, long msTime) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();

			// An aType matching none of these still sends the message, with what left at the
			// obtained message's default of 0.
			if (aType == PlayInfo.NetMsgPreviewWaitLogin.getValue()) {
				msg.what = 13;
			} else if (aType == PlayInfo.NetMsgPreviewOpenStream.getValue()) {
				msg.what = 14;
			} else if (aType == PlayInfo.NetMsgPreviewOpenStreamSuccess.getValue()) {
				msg.what = 15;
			} else if (aType == PlayInfo.NetMsgPreviewOpenStreamFail.getValue()) {

				msg.what = 16;
			} else if (aType == PlayInfo.NetMsgPreviewStreamClosed.getValue()) {

				msg.what = 17;
			} else if (aType == PlayInfo.NetMsgPreviewDevOffLine.getValue()) {

				msg.what = 18;
			} else if (aType == PlayInfo.NetMsgPreviewDevOnLine.getValue()) {

				msg.what = 19;
			} else if (aType == PlayInfo.NetMsgPreviewCloseVideo.getValue()) {

				msg.what = 20;
			} else if (aType == PlayInfo.NetMsgPreviewMaxPrevNumErr.getValue()) {
				msg.what = 21;
			}

			// Every preview message carries param2 and param3 plus the timestamp, whatever its
			// code.
			msg.obj = new PlayVideoData(param2, param3, msTime);
			
			mHandler.sendMessage(msg);
		}
	}

	private void processFloodLight(int aEvent, int aType, int param1, int param2, int param3, long msTime) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			// The bundle holds aType and param1 under the key "PreviewCtrlData".
			bundle.putSerializable("PreviewCtrlData", new PreviewCtrlData(aType, param1));
			msg.setData(bundle);
			msg.what = 20003;
			// Note the order: arg1 carries param3 and arg2 carries param2.
			msg.arg1 = param3;
			msg.arg2 = param2;
			mHandler.sendMessage(msg);
		}
	}
}
