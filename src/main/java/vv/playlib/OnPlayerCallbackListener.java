package vv.playlib;

/**
 * Events of a player window, by its index: play status (1 playing, 2 buffering with a progress
 * value, 3 resumed, negative failed), audio and talk availability, the first frame ready for
 * capture, and the picture size.
 */
public interface OnPlayerCallbackListener {
	void OnPlayStatusChanged(int index, int status, String tag, int value);

	void OnAudiosStatusChanged(int index, int audioExist, int talkExist, int handle, int sendSize);

	void OnCaptureEnable(int index);

	void GetWidthAndHeight(int index, int width, int height);
}
