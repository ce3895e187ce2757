/*
 * Plays back a recording through the native client interface, drawing frames into either of two GL
 * views chosen by playflag, with plain or 180°/360° fisheye renderers picked from FishEyeInfo.
 * startRecPlayer opens a native handle and starts the play thread, which launches the audio thread
 * and runs do_render. Both threads loop while playing is set, pause together on the suspend flag
 * under the control monitor, and are joined by stopRecplayer. do_render reads frames into
 * renderer1's plane buffers and paces them by timestamp, and it records each frame's datetime in
 * cur_utcTime under this player's monitor, where the time getters read it. setSurfaceview must run
 * first, since it creates renderer1.
 */
package vv.playlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.util.Calendar;

import vv.android.params.CAudioParams;
import vv.android.params.CVideoParams;
import vv.android.params.CVideoStreamParams;
import vv.playlib.render.CVideoRender;
import vv.playlib.render.CYUV420Render;
import vv.playlib.render.display_point;
import vv.playlib.render.fishrender.CYUV420FishEye180Render;
import vv.playlib.render.fishrender.CYUV420FishEye360Render;
import vv.ppview.PpviewClientInterface;

public class RecPlayerEx {
	private static final String TAG = RecPlayerEx.class.getSimpleName();

	private int index = -1;

	private Activity context = null;
	private OnPlayerCallbackListener callback = null;
	private OnRecPlayerCallbackListen onRecPlayerCallback = null;

	private GLSurfaceView gl_view1 = null;
	private CVideoRender renderer1 = null;

	private GLSurfaceView gl_view4 = null;
	private CVideoRender renderer4 = null;

	private Thread playthread = null;
	private Thread audiothread = null;

	private boolean playing = false;
	private int playhandle = 0;

	private CVideoParams video_params = null;
	private int pix_fmt = 0;

	private int playflag = 1;
	private int audioexist = 0;
	private String myTag = "";
	/**
	 * Datetime in seconds of the latest frame that carried a nonzero one. do_render writes it and
	 * the getters read it, both under this player's monitor, and stopRecplayer resets it to 0.
	 */
	private int cur_utcTime;//当前播放的时间

	private int cur_width = 0;
	private int cur_height = 0;
	int linesize;

	byte[] buffer0 = null;
	byte[] buffer1 = null;
	byte[] buffer2 = null;
	byte[] jpgbuffer = null;

	PpviewClientInterface onvif_c2s = null;

	private boolean suspend = false;
	private String control = new String("");

	/**
	 * Starts false, so frames are still read and timed but stay silent until setIsPlayAudio(true).
	 */
	private boolean isPlayAudio=false;
	int width;
	int height;

	/**
	 * fishType 0 means a plain view; the constructor without this argument sets that.
	 */
	private FishEyeInfo fishEyeInfo;

	/**
	 * Passes the point to the renderer of the active view and requests a redraw; a playflag other
	 * than 1 or 4 does nothing.
	 */
	public void DisplayChange(display_point point) {
		if (playflag == 1) {
			((CYUV420Render) renderer1).DisplayChange(point);
			gl_view1.requestRender();
		} else if (playflag == 4) {
			((CYUV420Render) renderer4).DisplayChange(point);
			gl_view4.requestRender();
		}
	}

	/**
	 * Same read, pace and draw loop as a plain player. The differences are that it records each
	 * frame's datetime, sets up fisheye offsets and touch handling on a size change, and draws to
	 * the view that playflag selects.
	 */
	void do_render(CVideoParams para) {

		int ret = 0;

		CVideoStreamParams frame_params = new CVideoStreamParams();

		buffer0 = buffer1 = buffer2 = null;

		cur_width = -1;
		cur_height = -1;

		int count = 0;

		long base_cur_time = 0;
		long base_pts = 0;

		boolean render = false;
		boolean captureEnabled = false;

		while (playing) {

			{
				synchronized (control) {
					while (suspend) {
						try {
							control.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// The datetime is stored in the same locked block as the read, so the getters never
			// see a half-finished update. Frames whose datetime is 0 keep the last known time.
			synchronized (this) {
				ret = onvif_c2s.recPlayerGetVideoFrame(playhandle,
						frame_params, buffer0, buffer1, buffer2, cur_width,
						cur_height);
				if (ret >= 0 && frame_params.datetime != 0) {
					cur_utcTime = frame_params.datetime;
				}
			}

			// -3 parks both workers until setSuspend(false) or stopRecplayer clears the flag.
			if (ret < 0) {
				if (ret == -3) {
					synchronized (control) {
						if (playing)
							suspend = true;
					}
					continue;
				}

				// Before anything has rendered, the 2000th consecutive failure, about 20 s at 10
				// ms per retry, reports status -1 and ends playback. Once a frame has rendered,
				// failures are retried without limit.
				count++;
				// give up after 2000 failed reads if nothing was rendered yet
				if (render || (count != 2000)) {
					try {
						Thread.sleep(10);
						continue;
					} catch (InterruptedException e2) {
						e2.printStackTrace();
						continue;
					}

				} else {
					if (playing)
						playing = false;

					callback.OnPlayStatusChanged(index, -1, myTag, 0);
					return;
				}
			}
			onRecPlayerCallback.onFrameTimeCallback(ret);
			// The first frame and every resolution change come here. Renderer1 is resized, its
			// buffers are adopted and pacing restarts from this frame.
			if (cur_width != frame_params.width
					|| cur_height != frame_params.height) {
				Log.e("DEBUG", frame_params.width + "     " + frame_params.height);
				cur_width = frame_params.width;
				cur_height = frame_params.height;
				// 1: 360° fisheye, 2: 180° fisheye
				if (fishEyeInfo.fishType == 1
						|| fishEyeInfo.fishType == 2) {
					// The offsets are set before init, which runs with them already in place.
					renderer1.setFishEyeOffsize(
							fishEyeInfo.main_x1_offsize,
							fishEyeInfo.main_x2_offsize,
							fishEyeInfo.main_y1_offsize,
							fishEyeInfo.main_y2_offsize);
					renderer1.init(frame_params.width, frame_params.height,
							frame_params.linesize0);
					// This code runs on the play thread, so the touch listener is attached through
					// the activity's UI thread, where Android view changes belong.
					context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							gl_view1.setOnTouchListener(renderer1.getFishEyeOnTouchListener());
						}
					});
				} else {
					renderer1.init(frame_params.width, frame_params.height,
							frame_params.linesize0);
				}
				callback.GetWidthAndHeight(index, frame_params.width,
						frame_params.height);

				base_cur_time = System.currentTimeMillis();
				base_pts = frame_params.timestamp;

				// The buffers always come from renderer1, including when playflag 4 draws through
				// renderer4.
				buffer0 = renderer1.get_data0();
				buffer1 = renderer1.get_data1();
				buffer2 = renderer1.get_data2();

				width = frame_params.width;
				height = frame_params.height;
				linesize = frame_params.linesize0;

				callback.OnPlayStatusChanged(index, 1, myTag, 0);

				render = true;
				count = 0;

				continue;
			}

			{
				// Example: base_pts 5000 ms and a frame at 5300 ms read 100 ms after the base give
				// a wait of 200 ms. A jump of more than 2000 ms ahead, or any jump back such as
				// after a seek, rebases the clocks so the frame shows immediately.
				long pts = frame_params.timestamp;
				long cur_time = System.currentTimeMillis();
				long cur_interval = cur_time - base_cur_time;
				long pts_interval = pts - base_pts;
				// RecPlayBack 添加跳变补偿处理
				if (pts_interval > 2000 || pts_interval < 0) {
					base_cur_time = System.currentTimeMillis();
					base_pts = frame_params.timestamp;
					pts = frame_params.timestamp;
					cur_time = System.currentTimeMillis();
					cur_interval = cur_time - base_cur_time;
					pts_interval = pts - base_pts;
				}
				if (cur_interval < pts_interval) {
					int ts = (int) (pts_interval - cur_interval);
					if (ts < 10)
						render = true;
					else {

						try {
							// Waits longer than 500 ms are split into steps of at most 100 ms that
							// check playing, so a stop is noticed quickly.
							if (ts <= 500)
								Thread.sleep(ts);
							else {
								long sleepTime = 0;
								while (ts > 0) {
									if (!playing)
										break; //exit fast
									if (ts < 100)
										sleepTime = ts;
									else
										sleepTime = 100;

									Thread.sleep(sleepTime);
									ts -= sleepTime;
								}
									
							}

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				}
			}

			if (!captureEnabled) {
				captureEnabled = true;
				callback.OnCaptureEnable(index);
			}
			

			// With any other playflag, or no view for it, the frame is read and paced but not
			// drawn, and count is not reset.
			if (playflag == 1 && gl_view1 != null) {
				renderer1.render(buffer0, buffer1, buffer2);
				gl_view1.requestRender();
				render = true;
				count = 0;
			} else if (playflag == 4 && gl_view4 != null) {
				renderer4.render(buffer0, buffer1, buffer2);
				gl_view4.requestRender();
				render = true;
				count = 0;
			}
		}
	}

	/**
	 * 获取当前帧时间戳
	 * 单位秒
	 * @return 硬件格式本地时间
	 */
	public int getFrameLocalTime() {
		synchronized(this)
		{
			Calendar calendar = Calendar.getInstance();
			// The int seconds are widened to milliseconds before multiplying so the product cannot
			// overflow. For example, a zone offset of 28800000 ms adds 28800 s to cur_utcTime.
			int zone = calendar.getTimeZone().getOffset(cur_utcTime * 1000L) / 1000;
			return cur_utcTime + zone;
		}

	}
	/**
	 * 获取当前帧 UTC时间格式 单位为toUCT秒
	 */
	public long getFrameUtcTime()
	{
		synchronized (this) {
			return cur_utcTime;
		}
	}

	public float getMaxXoffset() {
		// Any playflag other than 1 is answered by renderer4.
		if (playflag != 1) {
			return ((CYUV420Render) renderer4).getMaxXoffset();
		}

		return ((CYUV420Render) renderer1).getMaxXoffset();
	}

	public boolean isSuspend() {
		return suspend;
	}

	public void seekRecplayer(int NewTime) {
		if (playthread != null) {

			onvif_c2s.recPlayerSeek(playhandle, NewTime);
		}

	}

	/**
	 * Read by the audio thread on every frame, so a change takes effect on the next audio frame.
	 */
	public void setIsPlayAudio(boolean isPlayAudio){
		this.isPlayAudio = isPlayAudio;
	}

	/**
	 * Clearing the flag wakes both workers waiting on control. Setting it pauses each worker at
	 * its next check.
	 */
	public void setSuspend(boolean isSuspend) {
		synchronized (control) {
			suspend = isSuspend;
			if (!isSuspend) {
				control.notifyAll();
			}
		}
	}

	/**
	 * fishType 0 makes a plain YUV420 renderer that draws on request. Types 1 and 2 make the 360°
	 * or 180° fisheye renderer in continuous mode, which redraws without requestRender. Any other
	 * nonzero type keeps the previous renderer1.
	 */
	@SuppressLint("NewApi")
	public void setSurfaceview(GLSurfaceView view) {
		gl_view1 = view;

		if (fishEyeInfo.fishType == 0) {
			renderer1 = new CYUV420Render(context);
			gl_view1.setEGLContextClientVersion(2);
			gl_view1.setRenderer(renderer1);
			gl_view1.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		} else {
			if (fishEyeInfo.fishType == 1)
				renderer1 = new CYUV420FishEye360Render(context);
			else if (fishEyeInfo.fishType == 2)
				renderer1 = new CYUV420FishEye180Render(context);
			gl_view1.setEGLContextClientVersion(2);
			gl_view1.setRenderer(renderer1);
			gl_view1.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

		}
	}

	/**
	 * Stops any running session first. It returns -1 if the handle cannot be created and otherwise
	 * returns recPlayerStart's result; the threads start whatever that result is.
	 */
	public int startRecPlayer(String url) {
		stopRecplayer();

		playhandle = onvif_c2s.recPlayerCreate(pix_fmt);
		if (playhandle <= 0) {
			return -1;
		}
		int sec = onvif_c2s.recPlayerStart(playhandle, url);
		Log.e("DEBUG", "recPlayerStart " + sec);
		playing = true;

		playthread = new Thread(new thread_play());
		playthread.start();
		Log.e("DEBUG", "rec player sec " + sec);
		return sec;
	}

	public void stopRecplayer() {
		// A no-op when no session was started. Each join waits up to one second.
		if (playthread != null) {
			playing = false;
			setSuspend(false);
			try {
				playthread.join(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (audiothread != null)
				try {
					audiothread.join(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			playthread = null;
			audiothread = null;
			onvif_c2s.recPlayerRelease(playhandle);
			vvAudio.VVAudioStopPlay();
			playhandle = 0;
			cur_utcTime = 0;//回放停止后将时间清空

		}

	}

	private VVAudio vvAudio;

	/**
	 * pix_fmt stays 0, so recPlayerCreate is always asked for YUV420 output.
	 */
	public RecPlayerEx(Activity activity,
			final OnRecPlayerCallbackListen onRecPlayerCallback,
			final OnPlayerCallbackListener cb) {
		context = activity;
		callback = cb;
		this.onRecPlayerCallback = onRecPlayerCallback;
		onvif_c2s = PpviewClientInterface.getInstance();
		video_params = new CVideoParams();
		vvAudio = VVAudio.getInstance();
		fishEyeInfo = new FishEyeInfo();
		fishEyeInfo.fishType = 0;
	}

	/**
	 * Uses the caller's FishEyeInfo object itself, so its fishType decides which renderer
	 * setSurfaceview builds.
	 */
	public RecPlayerEx(Activity activity,
			final OnRecPlayerCallbackListen onRecPlayerCallback,
			final OnPlayerCallbackListener cb, FishEyeInfo fishEyeInfo) {
		context = activity;
		callback = cb;
		this.onRecPlayerCallback = onRecPlayerCallback;
		onvif_c2s = PpviewClientInterface.getInstance();
		video_params = new CVideoParams();
		vvAudio = VVAudio.getInstance();
		this.fishEyeInfo = fishEyeInfo;

	}

	/**
	 * Audio goes to VVAudio only when isPlayAudio is set and VVAudio is not in talk mode. The time
	 * callback fires for each frame read regardless, and a failed read is retried after 40 ms.
	 */
	class thread_audio implements Runnable {

		@Override
		public void run() {

			CAudioParams params = new CAudioParams();
			byte[] pcm_buff = new byte[2048];

			while (playing) {
				{
					synchronized (control) {
						while (suspend) {
							try {
								control.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				int ret = onvif_c2s.recPlayerGetAudioFrame(playhandle, params,
						pcm_buff);
				if (ret < 0) {
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				if (isPlayAudio) {
					if(vvAudio.isTalk() == false)
						vvAudio.VVAudioWrite(pcm_buff, params, params.len);
				}

				onRecPlayerCallback.onFrameTimeCallback(ret);

			}

		}
	}

	/**
	 * audioexist is forced to 1, so a valid handle always gets an audio thread before do_render
	 * runs on this thread.
	 */
	class thread_play implements Runnable {

		@Override
		public void run() {
			audioexist = 1;
			if (playhandle > 0) {
				if (audioexist == 1) {
					audiothread = new Thread(new thread_audio());
					audiothread.start();
				}
				do_render(video_params);
			}
		}
	}

}
