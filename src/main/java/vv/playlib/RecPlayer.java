/*
 * Plays back a recording through the native client interface. startRecPlayer creates a native
 * player handle, starts it on a URL and spawns the play thread, which starts the audio thread and
 * then runs do_render. do_render pulls frames into plane buffers owned by the GL renderer, paces
 * them against their timestamps and asks the GLSurfaceView to redraw, while the audio thread hands
 * PCM to VVAudio. Both threads loop on the shared playing flag and block on the suspend flag under
 * the control monitor, so setSuspend pauses and resumes them together. set_surfaceview has to run
 * before playback, because do_render uses the renderer and view it creates.
 */
package vv.playlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import vv.android.params.CAudioParams;
import vv.android.params.CVideoParams;
import vv.android.params.CVideoStreamParams;
import vv.playlib.render.CRGB565Render;
import vv.playlib.render.CVideoRender;
import vv.playlib.render.CYUV420Render;
import vv.ppview.PpviewClientInterface;

public class RecPlayer {
	private static final String TAG = RecPlayer.class.getSimpleName();

	/**
	 * Passed to every callback to identify this player; nothing in this class changes it from -1.
	 */
	private int index = -1;

	private Context context = null;
	private OnPlayerCallbackListener callback = null;
	private OnRecPlayerCallbackListen onRecPlayerCallback = null;

	private GLSurfaceView gl_view = null;
	private CVideoRender renderer = null;

	private Thread playthread = null;
	private Thread audiothread = null;

	/**
	 * Loop condition for both worker threads; startRecPlayer sets it, and stopRecplayer or a
	 * failed start inside do_render clears it.
	 */
	private boolean playing = false;
	/**
	 * Native player handle; 0 means none, and recPlayerCreate results of 0 or below are rejected.
	 */
	private int playhandle = 0;

	private CVideoParams video_params = null;
	/**
	 * 0 selects the YUV420 renderer and 1 the RGB565 one; the constructor picks it by API level
	 * and it is also passed to recPlayerCreate.
	 */
	private int pix_fmt = 0;

	private int playflag = 1;
	private int audioexist = 0;
	private String myTag = "";

	private int cur_width = 0;
	private int cur_height = 0;
	int linesize;

	/**
	 * Plane buffers taken from the renderer after each size change. The native read writes the
	 * next frame into them and render() draws from them. They are null until the first frame
	 * reports a size.
	 */
	byte[] buffer0 = null;
	byte[] buffer1 = null;
	byte[] buffer2 = null;
	byte[] jpgbuffer = null;

	PpviewClientInterface onvif_c2s = null;

	/**
	 * Read and written only while holding control's monitor; control is a fresh String object used
	 * purely as that lock.
	 */
	private boolean suspend = false;
	private String control = new String("");

	int width;
	int height;

	/**
	 * Runs on the play thread until playing turns false. Each pass first waits out any suspension
	 * and then reads one frame. A frame with a new size re-initialises the renderer and is not
	 * drawn. Any other frame is held until the wall-clock time since the base catches up with its
	 * timestamp offset from base_pts, and is then drawn.
	 */
	void do_render(CVideoParams para) {

		int ret = 0;

		CVideoStreamParams frame_params = new CVideoStreamParams();

		// With null buffers and a size of -1, the first successful read never matches the current
		// size, so it always takes the size-change branch that supplies real buffers.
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

			synchronized (this) {
				// The read fills frame_params and writes the frame's planes into the buffers at
				// the size the caller currently holds.
				ret = onvif_c2s.recPlayerGetVideoFrame(playhandle,
						frame_params, buffer0, buffer1, buffer2, cur_width,
						cur_height);
			}

			if (ret < 0) {
				// -3 parks this thread until a later setSuspend(false) or stopRecplayer() wakes it.
				if (ret == -3) {
					synchronized (control) {
						if (playing)
							suspend = true;
					}
					continue;
				}

				// Counts consecutive failed reads and is reset after every size change and every
				// drawn frame. Before anything has rendered, the 2000th failure, about 20 s of 10
				// ms sleeps, reports status -1 and ends the thread. After that point, failed reads
				// are retried without limit.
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
			// ret is the read's non-negative result. The audio thread calls this same callback
			// with its own results.
			onRecPlayerCallback.onFrameTimeCallback(ret);
			// The first frame and any resolution change land here. The renderer is resized, its
			// buffers are adopted and pacing restarts from this frame's timestamp.
			if (cur_width != frame_params.width
					|| cur_height != frame_params.height) {
				cur_width = frame_params.width;
				cur_height = frame_params.height;

				renderer.init(frame_params.width, frame_params.height,
						frame_params.linesize0);
				callback.GetWidthAndHeight(index, frame_params.width,
						frame_params.height);

				callback.OnPlayStatusChanged(index, 1, myTag, 0);

				base_cur_time = System.currentTimeMillis();
				base_pts = frame_params.timestamp;

				buffer0 = renderer.get_data0();
				buffer1 = renderer.get_data1();
				buffer2 = renderer.get_data2();

				width = frame_params.width;
				height = frame_params.height;
				linesize = frame_params.linesize0;

				callback.OnPlayStatusChanged(index, 1, myTag, 0);

				render = true;
				count = 0;

				continue;
			}

			{
				// Example: base_pts 1000 ms and a frame at pts 1400 read 150 ms after the base
				// give a wait of 400 − 150 = 250 ms. A pts jump of more than 2000 ms, or any
				// backwards jump, rebases both clocks on this frame, so it shows without waiting.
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
					// Waits under 10 ms are skipped, and the frame is drawn at once.
					int ts = (int) (pts_interval - cur_interval);
					if (ts < 10)
						render = true;
					else {

						try {
							// Up to 500 ms is one sleep. Longer waits go in 100 ms steps that
							// check playing, so a stop returns within about 100 ms; for example,
							// 730 ms becomes seven 100 ms sleeps and one of 30 ms.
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

			// Fires once per run of do_render, just before the first frame is drawn.
			if (!captureEnabled) {
				captureEnabled = true;
				callback.OnCaptureEnable(index);
			}
			

			renderer.render(buffer0, buffer1, buffer2);
			// The views use when-dirty mode, so nothing appears until this request.
			gl_view.requestRender();
			render = true;
			count = 0;
		}
	}

	public int get_index() {
		return index;
	}

	public boolean isSuspend() {
		return suspend;
	}

	public void seekRecplayer(int NewTime) {
		// Has an effect only while a play thread exists.
		if (playthread != null) {

			onvif_c2s.recPlayerSeek(playhandle, NewTime);
		}

	}

	public void setPlayFlag(int playflag) {
		this.playflag = playflag;
	}

	public void setRender(GLSurfaceView v) {
		// Binds whatever renderer is already held; renderer stays null until set_surfaceview
		// creates one.
		gl_view = v;
		// Release major versions from 4 on get a GLES2 context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			gl_view.setEGLContextClientVersion(2);
		gl_view.setRenderer(renderer);
		gl_view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void setSuspend(boolean isSuspend) {
		// Clearing the flag wakes both workers blocked in their wait loops. Setting it takes
		// effect when each worker next reaches its check.
		synchronized (control) {
			suspend = isSuspend;
			if (!isSuspend) {
				control.notifyAll();
			}
		}
	}

	/**
	 * For pix_fmt 0 it creates a YUV420 renderer on a GLES2 context, and for 1 an RGB565 renderer
	 * on the view's default context. Either way it draws only when requested.
	 */
	@SuppressLint("NewApi")
	public void set_surfaceview(GLSurfaceView view) {
		gl_view = view;
		if (pix_fmt == 0) {
			renderer = new CYUV420Render(context);
			gl_view.setEGLContextClientVersion(2);
		} else if (pix_fmt == 1)
			renderer = new CRGB565Render(context);

		gl_view.setRenderer(renderer);
		gl_view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	/**
	 * Stops any earlier session first, so its threads and handle are released before being
	 * replaced. It returns -1 if creation fails and otherwise returns recPlayerStart's result; the
	 * threads start whatever that value is.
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
		if (playthread != null) {
			// Clears playing, then wakes suspended threads, so they see the flag and leave their
			// loops.
			playing = false;
			setSuspend(false);
			try {
				// Each join waits at most one second before cleanup goes on.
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
		}

	}

	private VVAudio vvAudio;

	/**
	 * Fetches the shared client and audio instances. pix_fmt is 1 (RGB565) below Honeycomb and 0
	 * (YUV420) from Honeycomb on.
	 */
	public RecPlayer(Context activity,
			final OnRecPlayerCallbackListen onRecPlayerCallback,
			final OnPlayerCallbackListener cb) {
		context = activity;
		callback = cb;
		this.onRecPlayerCallback = onRecPlayerCallback;
		onvif_c2s = PpviewClientInterface.getInstance();
		video_params = new CVideoParams();
		vvAudio = VVAudio.getInstance();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			pix_fmt = 1;
		else
			pix_fmt = 0;
	}

	/**
	 * Reuses one 2048-byte PCM buffer and retries a failed read after 40 ms. Audio goes to VVAudio
	 * only while it is not in talk mode, but the time callback fires for every frame read either
	 * way.
	 */
	class thread_audio implements Runnable {

		@Override
		public void run() {

			CAudioParams params = new CAudioParams();
			byte[] pcm_buff = new byte[2048];

			while (playing) {
				{
					// Same wait as the video loop. This thread shares the suspend flag and control
					// monitor.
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
				if (!vvAudio.isTalk()) {
					vvAudio.VVAudioWrite(pcm_buff, params, params.len);
				}

				onRecPlayerCallback.onFrameTimeCallback(ret);

			}

		}
	}

	/**
	 * Because audioexist is set to 1 just before the check, the audio thread starts whenever the
	 * handle is valid; the video loop then runs on this thread.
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
