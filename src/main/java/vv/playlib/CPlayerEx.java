/*
 * Plays one camera stream (live RTSP, live by device id, or recorded replay from a start time)
 * onto GLSurfaceViews through the native client singleton. Each start method first calls stopPlay,
 * then stores the connection fields and launches a play thread. That thread creates a native
 * handle, starts the stream, reports audio availability, may start an audio thread, and then runs
 * the frame loop until the playing flag drops. The loop fetches YUV frames into plane buffers
 * owned by the renderer, paces them by timestamp and reports states through the callback with the
 * caller's index and tag. The surface setters must run before a start, because the loop draws
 * through the renderers they create.
 */
package vv.playlib;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

import vv.android.params.CAudioParams;
import vv.android.params.CCommonParams;
import vv.android.params.CVideoParams;
import vv.android.params.CVideoStreamParams;
import vv.playlib.render.CVideoRender;
import vv.playlib.render.CYUV420Render;
import vv.playlib.render.display_point;
import vv.playlib.render.fishrender.CYUV420FishEye180Render;
import vv.playlib.render.fishrender.CYUV420FishEye360Render;
import vv.playlib.render.fishrender.FishEyeVideoRender;
import vv.playlib.render.fishrender.VideoVRRender;
import vv.ppview.PpviewClientInterface;

public class CPlayerEx {
	private static final String TAG = CPlayerEx.class.getSimpleName();
	
	/**
	 * Used to build renderers and to run the fisheye touch-listener setup on the UI thread.
	 */
	private Activity mActivity			= null;
	/**
	 * Fisheye mode wanted by the caller; the frame loop compares it with the renderer's mode on
	 * every frame and reinitialises the renderer when they differ.
	 */
	private int curFishEyeMode = 0;
	/**
	 * Caller's slot number, passed back in every callback so one listener can serve several
	 * players.
	 */
	private int						index		    	= -1;
	private OnPlayerCallbackListener callback 			= null;
	private GLSurfaceView 	 		gl_view1 			= null;
	private CVideoRender  	 		renderer1   		= null;
	
	private GLSurfaceView 	 		gl_view4 			= null;
	private CVideoRender  	 		renderer4   		= null;
	private Thread 					playthread  		= null;
	private Thread 					audiothread 		= null; 
    /**
     * Loop flag shared by the play and audio threads; clearing it makes both loops exit, and
     * stopPlay then joins them.
     */
    private boolean 				playing      		= false;
    /**
     * Native handle from the create call; values above zero are valid, and the play thread sets it
     * back to 0 when it ends.
     */
    private int						playhandle   		= 0;
    private CVideoParams			video_params 		= null;
    /**
     * Set to 1 once a live or replay start call has been made, so stopPlay skips the suspend call
     * for a session that did start.
     */
    private int 					start_play_state	= 0;
    private String 					startTime  			= null;
    
    
    /**
     * Chooses the target view in the frame loop: 1 draws to gl_view1, 4 to gl_view4, and any other
     * value fetches frames without drawing.
     */
    private int						playMode 			=1;
    private int  					audioexist 			=0;
    private int  					p2ptalkexist 		=0;
    private int 					p2pAudioSendsize 	= 0;
    /**
     * Audio on/off state, recorded only when the native set call succeeds; while it and bTalking
     * are 0 the audio thread just polls every 400 ms.
     */
    private int  					audiostatus 		=0;
    private int  					bTalking 			=0;
    /**
     * Opaque tag from the caller, echoed back in each play-status callback.
     */
    private String 					myTag				= "";
	// 在render中回调显示。
	private int 					cur_width = 0;
	private int 					cur_height = 0;
	/**
	 * UTC time of the last frame in seconds, written under the object lock together with the frame
	 * fetch.
	 */
	private int 					cur_utcTime = 0;
	private boolean 				isPlaying = false;
	/**
	 * Buffering flags: isCache marks that the stream reported buffering; cacheProgress keeps the
	 * last reported progress so that only changes are sent.
	 */
	private boolean isCache=false;

	private int cacheProgress=-1;
	
	/**
	 * Plane buffers (Y, U, V) taken from the active renderer; the same arrays go to the native
	 * fetch and then to render, and capture copies them.
	 */
	byte[] 		buffer0 = null;
	byte[] 		buffer1 = null;
	byte[] 		buffer2 = null;

	byte[]      jpgbuffer = null;
    
	PpviewClientInterface onvif_c2s = null;
	int width,height,linesize;
	private FishEyeVideoRender fishEyeVideoRender = null;
	private FishEyeInfo fishInfo;

	private String rtsp_url=null;
	private  int  frame_rate=0;
	/**
	 * Stream kind: 0 is RTSP by URL, 1 is live by device id, 11 is replay by start time; every
	 * native call branches on it.
	 */
	private int play_type=0;
	private int  chl_id=0;
	private int  stream_id=0;
	private String dev_id=null;
	private String user=null;
	private String pass=null;
    long  m_connector;

	VVAudio 	vvAudio =null;
	private String devIP = null;

	/**
	 * Plain, non-fisheye player: fishType 0 selects the YUV420 renderers in the surface setters.
	 */
	public CPlayerEx(Activity activity, int _index, OnPlayerCallbackListener _callback)
    {
		mActivity = activity;
    	index     = _index;
    	callback  = _callback;
    	onvif_c2s=PpviewClientInterface.getInstance();
    	vvAudio=VVAudio.getInstance();
    	video_params=new CVideoParams();
		fishInfo = new FishEyeInfo();
		fishInfo.fishType = 0;
    }

	/**
	 * Fisheye player; the given info decides which renderers the surface setters build.
	 */
	public CPlayerEx(Activity activity, int _index, OnPlayerCallbackListener _callback,FishEyeInfo info)
    {
		mActivity = activity;
    	index     = _index;
    	callback  = _callback;
    	onvif_c2s=PpviewClientInterface.getInstance();
		vvAudio=VVAudio.getInstance();
    	video_params=new CVideoParams();
    	fishInfo = info;
    }

	/**
	 * Slides the view down from one view-height above its place to its place over 3.5 s, following
	 * the bounce curve below.
	 */
	private void beginTransAtranslationYnimation(View view) {			//开始执行属性动画  
		ObjectAnimator mOaAnimator = ObjectAnimator.ofFloat(view, "translationY",
				-view.getHeight(), 0);									//ofFloat(Object object，String propertyName, float... values) 
																		//创建一个动画对象，第一个参数是一个取值的对象，第二个是取值对象的属性值，剩下的几个参数是取值的范围。
		mOaAnimator.setInterpolator(new JumpInterpolator());							//为属性动画设置一个插补器
		mOaAnimator.setDuration(3500);									//为动画设置持续时间
		mOaAnimator.start();											//动画开始执行
	}
	/**
	 * Bounce curve built from three parabolas: the output reaches 1.0 at input 0.4, dips to 0.5 at
	 * 0.6, returns to 1.0 at 0.8, dips to 0.75 at 0.9 and ends at 1.0 at input 1.0.
	 */
	class JumpInterpolator implements TimeInterpolator {
		@Override
		public float getInterpolation(float input) {
			if(input <= 0.4f) {
				float result = input * 25 / 4;
				return result * input;
			}else if(input <= 0.8f) {
				return (input - 0.60f) * 25 / 2 * (input - 0.60f) + 0.5f;
			}else {
				return (input - 0.90f) * 25 * (input - 0.90f) + 0.75f;
			}
		}
	}
	
	private String process_rtsp_url(String url)
	{
		int index_of_comma;
		String ip_real;
		String new_url;
		ip_real = url.substring(7);
		index_of_comma = ip_real.indexOf(':');
		if(index_of_comma <= 0)
		{
			index_of_comma = ip_real.indexOf('/');
			if(index_of_comma > 0)
				ip_real = ip_real.substring(0, index_of_comma);
		}
		else
		{
			ip_real = ip_real.substring(0, index_of_comma);
		}
		new_url = url.replace(ip_real, "127.0.0.1");
		
		return new_url;
	}
	

	public void setFishInfo(FishEyeInfo info){
		this.fishInfo = info;
	}

	/**
	 * Passes a view point to the active plain renderer and asks for a redraw, which WHEN_DIRTY
	 * mode needs. Fisheye types 1 and 2 ignore it because their renderer gets its own touch
	 * listener in the frame loop.
	 */
	public void DisplayChange(display_point point)
	{
		if(playMode == 1)
		{
			if (fishInfo.fishType == 1 || fishInfo.fishType == 2) {

			}else{
				renderer1.DisplayChange(point);
				gl_view1.requestRender();
			}
		}
		else if(playMode == 4)
		{
			renderer4.DisplayChange(point);
			gl_view4.requestRender();
		}
	}
	
	/**
	 * Builds the single-view renderer. Fisheye types 1 and 2 get the VR renderer, with start mode
	 * 1 for type 1 and 0 for type 2, and draw continuously. Plain video redraws only on request.
	 * Android requires setRenderMode after setRenderer.
	 */
	@SuppressLint("NewApi")
	public void setSurfaceview1(GLSurfaceView surfaceview)
    {
		gl_view1 = surfaceview;
		if (fishInfo.fishType != 0) {
			if (fishInfo.fishType == 1 || fishInfo.fishType == 2) {
				fishEyeVideoRender = new VideoVRRender(mActivity, fishInfo);
				if (fishInfo.fishType == 1) {
					curFishEyeMode = 1;
				}
				else if (fishInfo.fishType == 2) {
					curFishEyeMode = 0;
				}
			}
			gl_view1.setEGLContextClientVersion(2);
			gl_view1.setRenderer(fishEyeVideoRender);
			gl_view1.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		else {
			renderer1 = new CYUV420Render(mActivity);
			gl_view1.setEGLContextClientVersion(2); //必须声明，否则报错
			gl_view1.setRenderer(renderer1);
			gl_view1.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
    }

	/**
	 * A null view clears gl_view4 so the frame loop neither initialises nor draws renderer4. A
	 * fisheye of type 1 gets the 360 renderer; any other non-zero type gets the 180 renderer.
	 */
	public void setSurfaceview4(GLSurfaceView surfaceview)
	{
		if(surfaceview!=null)
		{
			gl_view4  		 = surfaceview;
			if (fishInfo.fishType != 0) {
				if (fishInfo.fishType == 1) {
					renderer4    = new CYUV420FishEye360Render(mActivity);
				}
				else {
					renderer4 = new CYUV420FishEye180Render(mActivity);
				}
				gl_view4.setEGLContextClientVersion(2); //必须声明，否则报错
				gl_view4.setRenderer(renderer4);
				gl_view4.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			} else {
				renderer4        = new CYUV420Render(mActivity);
				gl_view4.setEGLContextClientVersion(2); //必须声明，否则报错
				gl_view4.setRenderer(renderer4);
				gl_view4.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
		}
		else
		{
			gl_view4   		 = null;
		}
	}

	/**
	 * 启动鱼眼巡航
	 */
	public void startFishEyeCruise(){
		if ((fishInfo != null && fishInfo.fishType ==  1)
				|| fishInfo.fishType == 2) {
			fishEyeVideoRender.startCruise();
		}

	}

	/**
	 * 设置鱼眼模式
	 * @param mode 鱼眼模式枚举值座位入参
	 */
	public void changeFishEyeMode(int mode){
		// Only type 1 fisheye accepts a mode; the frame loop sees the mismatch on the next frame
		// and reinitialises the renderer in the new mode.
		if(fishInfo != null && fishInfo.fishType ==  1){
			if (mode != curFishEyeMode){
				curFishEyeMode = mode;
			}
		}
	}

    public int getIndex()
    {
    	return index;
    }
    
    public void setDevIp(String ip){
    	this.devIP = ip;
	}
    
	/**
	 * Fisheye single view reports a fixed 1.0; otherwise the active renderer decides.
	 */
	public float getMaxXoffset()
	{
		if(playMode == 1)
		{
			if (fishInfo.fishType == 1 || fishInfo.fishType == 2) {
				return 1.0f;
			}else {
				return renderer1.getMaxXoffset();
			}
		}
		else
		{
			return renderer4.getMaxXoffset();
		}
	}
    
    /**
     * Frame loop run on the play thread until playing is false. The fetch returns 0 for a frame,
     * below 0 when none is ready and above 0 for buffering progress. A new size or fisheye mode
     * re-initialises the renderers and swaps in their buffers. Frames are paced against the local
     * clock, and a stall ends the session through the callback.
     */
    void do_render(CVideoParams pvp)
	{
		CVideoStreamParams vsp   = new CVideoStreamParams();
		int ret=-1;
		int first =0;
		// Misses allowed before any frame arrives; with 10 ms sleeps, 3000 misses is about 30 s.
		int videobuffer_nohavantimes=3000;  
		int nohavantimes=0;
		long local_starttime = 0, start_stamp = 0;
		int capture = 0;

		// Buffers and size start empty, so the first real frame always goes through renderer
		// initialisation.
		buffer0 = null;
		buffer1 = null;
		buffer2 = null;
		cur_width  = 0;
		cur_height = 0;

		while(playing == true)
		{
			
			// Holding the object lock here keeps capture from copying the buffers while a frame is
			// being fetched into them.
			synchronized (this) {
				if(play_type!=11)
					ret = onvif_c2s.GetVideoFrame(play_type,playhandle, vsp,buffer0,buffer1,buffer2,cur_width,cur_height);
				else
					ret = onvif_c2s.ReplayeGetVideoFrame(playhandle,vsp,buffer0,buffer1,buffer2,cur_width,cur_height);
				if(ret == 0 && vsp.datetime != 0) {
					cur_utcTime = vsp.datetime;
				}
			}
			if(ret == 0)     //图像填至画面中
			{
				// Frames of zero size are skipped but still count as a response, so the no-frame
				// timeout never fires for them.
				if(vsp.width == 0)
				{
					first =1;
					nohavantimes=0;
					continue;
				}
				
				if(vsp.height == 0)
				{
					first =1;
					nohavantimes=0;
					continue;
				}
				
				// Runs on the first frame, on any size change, and when a fisheye mode change is
				// pending; the frame that triggered it is not drawn.
				if(cur_width != vsp.width || cur_height != vsp.height
						|| (fishEyeVideoRender != null &&  fishEyeVideoRender.getMode() != curFishEyeMode))
				{
					cur_width = vsp.width;
					cur_height= vsp.height;
					if (fishInfo.fishType == 1 || fishInfo.fishType == 2){
						fishEyeVideoRender.init(vsp.width,vsp.height, vsp.linesize0,curFishEyeMode);
						// Touch listeners must be set on the UI thread, so the fisheye gesture
						// handler is posted there.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								gl_view1.setOnTouchListener(fishEyeVideoRender.getFishEyeOnTouchListener());
							}
						});
					}else{
						renderer1.init(vsp.width, vsp.height, vsp.linesize0);
					}
					if(gl_view4!=null)
					      renderer4.init(vsp.width,vsp.height, vsp.linesize0);
					callback.GetWidthAndHeight(index,vsp.width,vsp.height);
					start_stamp = vsp.timestamp;
					local_starttime = System.currentTimeMillis();
					if (fishInfo.fishType == 1 || fishInfo.fishType == 2){
						buffer0 = fishEyeVideoRender.get_data0();
						buffer1 = fishEyeVideoRender.get_data1();
						buffer2 = fishEyeVideoRender.get_data2();
					}else {
						buffer0 =renderer1.get_data0();
						buffer1 =renderer1.get_data1();
						buffer2 =renderer1.get_data2();
					}

			        // Renderers that gave no buffers make playback impossible; the loop reports -1
			        // and ends.
			        if(buffer0 == null || buffer1 == null || buffer2 == null)
			        {
			        	playing = false;
			        	callback.OnPlayStatusChanged(index, -1, myTag,0);
			        	return;
			        }
			        
				Log.e("DEBUG", buffer0.length+"   "+buffer1.length+"   "+buffer2.length+"   linesize0"+vsp.linesize0);
			        width=vsp.width ;
			        height=vsp.height;
			        linesize=vsp.linesize0;
					
					// Status 1 means the picture size is known and drawing begins.
					callback.OnPlayStatusChanged(index, 1, myTag,0);
					
					isPlaying = true;

					first = 1;
					nohavantimes=0;

					continue;
				}
				
				// First frame after buffering: report status 3 and restart the pacing baseline so
				// the buffering pause is not made up with fast frames.
				if(isCache)
				{
					isCache=false;
					start_stamp = vsp.timestamp;
					local_starttime = System.currentTimeMillis();	
					callback.OnPlayStatusChanged(index, 3, myTag,0);
					cacheProgress = -1;
				}
				long cur_stamp=System.currentTimeMillis();
				long in_stamp =vsp.timestamp;
				// Pacing keeps stream time and wall time in step from a common baseline. Example:
				// start_stamp 1000, in_stamp 1400 and elapsed 150 give needsleep 250, slept at
				// once. A gap under 10 ms is not slept.
				long elapsed = cur_stamp - local_starttime;
				
				// 时间戳回退时重新计时
				boolean temp= (in_stamp>=start_stamp)?true:false;
				if(!temp)
				{
					local_starttime = System.currentTimeMillis();
					start_stamp     = vsp.timestamp;
				}
				
				temp= (elapsed>=in_stamp-start_stamp)?true:false;
				if(!temp)
				{
					int needsleep=(int)((in_stamp-start_stamp)-elapsed);
					if(needsleep>=10)
					  {
						   try {
								   // Long waits are cut into 100 ms slices so that stopPlay is
								   // noticed quickly. Example: 730 becomes seven 100 ms sleeps and
								   // then one of 30.
								   if (needsleep > 500) 
								   {
									   while(needsleep>0&&playing==true)
									   {
										   if(needsleep<100)
										   {
											     Thread.sleep(needsleep);
										   		 needsleep=0;
										   }
											
										   else
										   {
											   Thread.sleep(100);
											   needsleep-=100;
										   }
									   }
								   } 
								   else 
								   {
									    Thread.sleep(needsleep);
								   }
							} catch (InterruptedException e) {
								e.printStackTrace();
							}		
					  }
				}
				
				
				// Capture is announced once, on the first drawn frame.
				if(capture == 0) {
					capture = 1;
					callback.OnCaptureEnable(index);
				}
				
				if(playMode == 1) {
					if(gl_view1!=null) {
						if (fishInfo.fishType == 1 || fishInfo.fishType == 2){
							fishEyeVideoRender.render(buffer0, buffer1, buffer2);
						}else {
							renderer1.render(buffer0, buffer1, buffer2);
						}

						gl_view1.requestRender();
					}
					first =1;
					nohavantimes=0;
				}
				else if(playMode == 4)
				{
					if(gl_view4!=null)
					{

						renderer4.render(buffer0, buffer1, buffer2);
						gl_view4.requestRender();
					}
					first =1;
					nohavantimes=0;
				}
				else
				{
					first =1;
					nohavantimes=0;
				}
				continue;
			}
			else if(ret < 0)
			{
				// Each miss sleeps 10 ms. Before any frame, 3000 misses end with -1; after
				// playback began, 1000 misses (about 10 s) end with -99.
				nohavantimes++;
				if(first == 0 && nohavantimes == videobuffer_nohavantimes)
				{
					 playing = false;
					 callback.OnPlayStatusChanged(index, -1, myTag,0);
				     return;
				}
					 
				try {
					if(isPlaying&&nohavantimes==1000) 
					{
				     playing = false;
				     callback.OnPlayStatusChanged(index, -99, myTag,0);
				     return;
					}
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}	
			else
			{
				// A positive result is buffering progress; status 2 carries it, sent only when the
				// value changes.
				if(!isCache) {
					isCache=true;
				}
				
				if(cacheProgress!=ret) {
					cacheProgress=ret;
					callback.OnPlayStatusChanged(index, 2, myTag, ret);
				}
			}		
		}
	}
	
	/**
	 * Encodes the latest frame to JPEG in memory. The planes are copied under the frame lock, and
	 * the output is sized as a YUV420 frame, width*height*3/2; for example 1280x720 gives 1382400
	 * bytes. A non-positive encoder result means failure; otherwise it is the JPEG length.
	 */
	public CCommonParams getCaptureData() throws CloneNotSupportedException
	{
		if(buffer0 == null ||  buffer1 == null || buffer2 == null)
		   return null;
		
		byte[] copied_buf0 = null,copied_buf1=null,copied_buf2=null;
		int ret;
		synchronized (this) {
			  copied_buf0 = buffer0.clone();
			  copied_buf1 = buffer1.clone();
			  copied_buf2 = buffer2.clone();
		}
		
		Log.e("DEBUG", "cur_jpgbuffer "+(width*height*3/2));
		byte[] cur_jpgbuffer=new byte[width*height*3/2];
		ret = onvif_c2s.c2d_yuv420_to_jpg_fun(width, height, linesize,
				copied_buf0, copied_buf1, copied_buf2, cur_jpgbuffer);

		if(ret<=0) {
			return null;
		}

		CCommonParams params = new CCommonParams();
		params.len = ret;
		params.data = cur_jpgbuffer;
		return params;
	}
	
	/**
	 * Returns -4 before any frame has set the buffers, otherwise the native encoder's result for
	 * writing the file.
	 */
	public int getCaptureFile(String jpgFileName) throws CloneNotSupportedException
	{
		if(buffer0 == null ||  buffer1 == null || buffer2 == null)
			   return -4;
			
		byte[] copied_buf0=null,copied_buf1=null,copied_buf2=null;
		int ret;
		synchronized (this) {
			  copied_buf0 = buffer0.clone();
			  copied_buf1 = buffer1.clone();
			  copied_buf2 = buffer2.clone();
		}
		ret = onvif_c2s.c2d_yuv420_to_jpgfile_fun(width, height, linesize,
				copied_buf0, copied_buf1, copied_buf2, jpgFileName);
        
        return ret;
	}
	
	
	public long getFrameUtcTime() {
		synchronized (this)
		{
			return cur_utcTime;
		}
	}
	
	/**
	 * Returns 0 when no frame time is known yet.
	 */
	public long getFrameLocalTime() {
		synchronized (this)
		{
			if(cur_utcTime <= 0) {
				return 0;
			}
			// Adds the zone's offset at that time, daylight saving included, converted from ms to
			// seconds. For example, an offset of +28800000 ms adds 28800 s.
			return cur_utcTime + Calendar.getInstance().getTimeZone().getOffset(cur_utcTime * 1000L)/1000;
		}
	}

	/**
	 * Audio loop sharing the playing flag: it fetches under the object lock, so audio and video
	 * fetches never overlap. Frames are written only while no talk session is active. A positive
	 * result ends the loop, and a negative one retries after 40 ms.
	 */
	class thread_audio implements Runnable 
	{
		@Override
	    public void run() 
	    {
	    	int ret;
	    	CAudioParams audio_stream_params = new CAudioParams();
			byte[] audio_buf = new byte[2048];
			while(playing == true)
			{
				if(audiostatus == 0 && bTalking == 0)
				{
					   try {
						   Thread.sleep(400);
						   } catch (InterruptedException e) {
						    e.printStackTrace();
					  } 	
				}
				else
				{
					synchronized (CPlayerEx.this) 
					{
						if(play_type!=11)
						   ret = onvif_c2s.GetAudioFrame(play_type,playhandle, audio_stream_params,audio_buf);
						else
						   ret = onvif_c2s.ReplayeGetAudioFrame(playhandle, audio_stream_params,audio_buf);
					}
					if(ret==0)
					{
						if(!vvAudio.isTalk())
						{
							Log.e("DEBUG", "audio_stream_params  "+audio_stream_params.sample_rate+"    "+audio_stream_params.bit_rate);
							vvAudio.VVAudioWrite(audio_buf, audio_stream_params, audio_stream_params.len);
						}
					}
					else if(ret>0)
						break;
					else
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
		    }
	    }
	}
	
	
	/**
	 * Play thread body: create a handle for play_type, set the frame rate, start the stream, then
	 * report audio and talk support and block in the frame loop. A failed create or start is
	 * reported through the callback and no frame loop runs.
	 */
	class thread_play implements Runnable 
	{
		@Override
	    public void run() 
	    {
	    	int ret=-1;
	    	
	    	audioexist=0;
	    	
	    	if(play_type==0)
	    		playhandle = onvif_c2s.createRtspClient(rtsp_url, dev_id, user, pass, 0, 1);
			else if(play_type==1) {
				// With a device IP set, the player connects by address; otherwise by device id
				// only.
				if (devIP == null || TextUtils.isEmpty(devIP)) {
					playhandle = onvif_c2s.CreatePlayer(dev_id, user, pass, chl_id, 0);
				} else {
					playhandle = onvif_c2s.CreatePlayerIP(dev_id, devIP, user, pass, chl_id, 0);
				}
			}
	    	else if(play_type==11)
	    		playhandle = onvif_c2s.ReplayerCreate(dev_id, user, pass, chl_id, 0);
  
			// Any other play_type leaves the handle at 0, so the session fails with -1.
			if(playhandle>0)
			{
					 onvif_c2s.setRtspClientFramerate(playhandle, frame_rate);
					 
					 if(play_type==0)
						 ret = onvif_c2s.StartPlayUrlEx(playhandle);
					 else if(play_type==1) {
						 ret = onvif_c2s.StartPlay(dev_id, chl_id, stream_id);
						 start_play_state=1;
						 Log.e("DEBUG", "StartPlay   "+ret);
					 }
					 else if(play_type==11) {
						 ret = onvif_c2s.ReplayerStartBytime(dev_id, chl_id, startTime);
						 start_play_state=1;
						 Log.e("DEBUG", "ReplayerStartBytime   "+startTime+"    "+ret);
					 }
				if(ret!=0)
				{
					callback.OnPlayStatusChanged(index, ret, myTag,0);		
				}
				else
					
				{
					if(play_type==0)
						audioexist=onvif_c2s.Streamexists(playhandle);
					else if(play_type==1)
						audioexist=onvif_c2s.PlayerHasAudio(dev_id, chl_id);
					else if(play_type==11)
						audioexist=onvif_c2s.ReplayeHasAudio(dev_id, chl_id);
					// Talk is reported as -1 when the native send size is not positive.
					p2ptalkexist=onvif_c2s.p2ptalkenable(playhandle);
					p2pAudioSendsize=onvif_c2s.p2psendsize(playhandle);
					if(p2pAudioSendsize<=0)
						p2ptalkexist=-1;
					
					callback.OnAudiosStatusChanged(index, audioexist, p2ptalkexist, playhandle, p2pAudioSendsize);
					
					// The audio thread is started only when the stream reports audio as 1.
					if(audioexist==1)
					{
						audiothread = new Thread(new thread_audio());
						audiothread.start();
					}
					do_render(video_params);
				}
			}
			else
			{
				ret=-1;
				callback.OnPlayStatusChanged(index, ret, myTag,0);
			}

			// Only RTSP handles are stopped here; live and replay sessions are stopped by id in
			// stopPlay.
			if (playhandle > 0 && play_type==0) {
				onvif_c2s.StopPlay(playhandle);
			}
			playhandle=0;

	    }
	}

	//通讯方式播放
	public int startPlay(String ip,String user,String pass,int chl_id,int stream_id)
	{
		// Stopping first joins any earlier threads; playing must be set true only afterwards,
		// since stopPlay clears it.
		stopPlay();
		this.dev_id=ip;
		this.user=user;
		this.pass=pass;
		this.frame_rate=25;
		this.play_type=1;
		this.chl_id=chl_id;
		this.stream_id=stream_id;
		playing = true;
		playthread = new Thread(new thread_play());
		playthread.start();
		return 0;
	}



	//通讯方式回放
	public int startPlayBack(String ip,String user,String pass,int index,int frame_rate,int play_type,int chl_id,int stream_id,String startTime)
	{
		stopPlay();
		this.dev_id=ip;
		this.user=user;
		this.pass=pass;
		this.index=index;
		this.frame_rate=frame_rate;
		this.play_type=play_type;
		this.chl_id=chl_id;
		this.stream_id=stream_id;
		this.startTime=startTime;
		playing = true;
		playthread = new Thread(new thread_play());
		playthread.start();
		return 0;
		
	}	
	
	//通讯方式回放
		public int startPlayBack(String ip,String user,String pass,int chl_id,String startTime)
		{
			stopPlay();
			this.dev_id=ip;
			this.user=user;
			this.pass=pass;
			this.frame_rate=0;
			this.play_type=11;
			this.chl_id=chl_id;
			this.stream_id=0;
			this.startTime=startTime;
			playing = true;
			playthread = new Thread(new thread_play());
			playthread.start();
			return 0;
		}
	
	//rtps播放
	public int startPlay(String url,String ip,String user, String pass, int index,int frame_rate,int play_type,int chl_id,int stream_id,String myTag)
    {
		// The URL is rewritten to the loopback host before the earlier session is stopped; the new
		// thread then connects to it.
		if(play_type==0)
		   rtsp_url = process_rtsp_url(url);
    	
		stopPlay();
		this.dev_id=ip;
		this.user=user;
		this.pass=pass;
		this.index=index;
		this.frame_rate=frame_rate;
		this.play_type=play_type;
		this.chl_id=chl_id;
		this.stream_id=stream_id;
		this.myTag=myTag;
		playing = true;
		playthread = new Thread(new thread_play());
		playthread.start();
		return 0;
	}
	
    /**
     * Does nothing when no play thread exists. The play thread and the audio thread are both
     * joined without a limit. State is reset so that the next start begins
     * with no buffering, zero time and the started flag cleared.
     */
    public void stopPlay()
	{
    	if(playthread!=null)
    	{
    	   playing = false;			
		   try
		   {
    		  playthread.join();
    	   } 
		   catch (InterruptedException e) 
           {
    		   e.printStackTrace();
           }
		   if(audiothread!=null)
		   {
	    	    try 
	    	    {
	    	    	audiothread.join();
	    	    } 
				catch (InterruptedException e) 
	            {
	    			e.printStackTrace();
	            }
		   }
		 
		   // Threads are joined before this teardown, so no fetch is in flight when the native
		   // session is suspended or stopped.
		   if(play_type==0)
		   {
			    onvif_c2s.SuspendPlay(playhandle);
		   }
		   else if(play_type==1)
		   {
			   if(start_play_state==0)
			       onvif_c2s.PlayerSuspend(dev_id, chl_id);
			    Log.e("DEBUG", "PlayerStop  ret "+onvif_c2s.PlayerStop(dev_id, chl_id));
		   }
		   else if(play_type==11)
		   {
			   if(start_play_state==0)
			       onvif_c2s.ReplayerSuspend(dev_id, chl_id);
			    Log.e("DEBUG", "ReplayerStop  ret "+onvif_c2s.ReplayerStop(dev_id, chl_id));
		   }
			  
		   playthread=null;
		   audiothread=null;
		   
		   audiostatus=0;
		   start_play_state=0;
		   cur_utcTime = 0;
		   isPlaying = false;
		   isCache = false;
		   cacheProgress = -1;
   	       // Both release calls run for every play type.
   	       onvif_c2s.ReleasePlayer(dev_id, chl_id);
   	       
   	       onvif_c2s.ReplayerRelease();
		   vvAudio.VVAudioStopPlay();
		   
    	}
	}  

	
	public void stopPlayBack()
	{
		stopPlay();
	}
	

	/**
	 * Recording and PTZ calls address the stream by device id and channel, not by handle.
	 */
	public int playerIsRecording() {
		return onvif_c2s.playerIsRecording(dev_id, chl_id);
	}

	public int playerStartRec(String path,String fileName,int durationTime) {
		return onvif_c2s.playerStartRec(dev_id, chl_id, path, fileName, durationTime);
	}
	
	public int playerStopRec() {
		return onvif_c2s.playerStopRec(dev_id, chl_id);
	}

	/**
	 * Returns -1 when no session has set a device id.
	 */
	public int playerPtz(int state,int speed,int timeout) {
		if(dev_id!=null)
		    return onvif_c2s.PlayerPtz(dev_id, chl_id, stream_id, state, speed, timeout);
		else
			return -1;
	}
	
	/**
	 * Routes the audio switch to the native call for the current play_type and returns 0 on
	 * success. On failure, or for any other type, it returns -1 and leaves audiostatus unchanged.
	 */
	public int setAudioStatus (int audiostatus)
	{
		int ret=-1;
		
		if(play_type==0)
		{
		  if(onvif_c2s.Setaudiostatus(playhandle, audiostatus)==0)
		  {
			  this.audiostatus=audiostatus;
		      ret=0;
		  }
		}
		else if(play_type==1)
		{
			if(onvif_c2s.SetAudioStatus(dev_id, chl_id, audiostatus)==0)
			 {
			    this.audiostatus=audiostatus;
			     ret=0;
			 }
			
		}
		else if(play_type==11)
		{
			if(onvif_c2s.ReplayeSetAudioStatus(dev_id, chl_id, audiostatus)==0)
			 {
			    this.audiostatus=audiostatus;
			     ret=0;
			 }
		}

		
		return ret;
	}
	
	/**
	 * Read on every frame by the loop, so a change takes effect on the next frame.
	 */
	public void setPlayMode(int value)
	{
		playMode = value;
	}
}
