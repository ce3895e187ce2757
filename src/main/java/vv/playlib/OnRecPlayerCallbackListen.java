package vv.playlib;

/** Reports the time of each frame a record player reads. */
public interface OnRecPlayerCallbackListen {
	void onFrameTimeCallback(int frameTime);
}
