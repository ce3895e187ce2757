package vv.playlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;

import vv.android.params.CAudioParams;
import vv.android.params.CCommonParams;
import vv.android.params.CVideoParams;
import vv.android.params.CVideoStreamParams;
import vv.playlib.render.CRGB565Render;
import vv.playlib.render.CVideoRender;
import vv.playlib.render.CYUV420Render;
import vv.ppview.PpviewClientInterface;

public class CPlayer {
	/**
	 * Singleton; while it reports talking, received audio frames are dropped instead of played.
	 */
	VVAudio m_voice_talk;
    private Context  context;
    /**
     * Window index passed back in every callback; -1 until the constructor or a start call sets
     * it.
     */
    private int      index=-1;  
    private GLSurfaceView gl_view = null;
    private CVideoRender 	renderer=null;
    
    /**
     * 0, 1 and 11 each select a different set of client calls in every method; other values create
     * no stream and reach no stop call.
     */
    private int   		 play_type;
    private String  	 devIP;
    private String  	 dev_id;
    private String 		 user;
    private String 		 pass;
    private int 		 chl_id;
    private int 		 stream_id,frame_rate;
    private String 		 startTime;
    private Thread   	 playthread=null;
	private Thread       audiothread=null;
    private boolean   	 playing=false;
	private String 		 rtsp_url;
	/**
	 * Positive once a stream object was created; thread_play resets it to 0 when it finishes.
	 */
	private int 		 playhandle=0;
	private CVideoParams video_params=null;
	private int pix_fmt=1; //0,yuv420   1-rgb565
    /**
     * Set by thread_play from the audio query; only the value 1 starts thread_audio.
     */
    private int audioexist=0;
    /**
     * Non-zero lets thread_audio fetch frames; changed only after a successful Setaudiostatus and
     * cleared by stop_play.
     */
    private int audiostatus=0;
    /**
     * Set to -1 when the reported send size is zero or less, whatever the talk query returned.
     */
    private int p2ptalkexist=0;
    private int p2pAudioSendsize=0;
    PpviewClientInterface onvif_c2s;
   
    private String myTag="";
    private int bTalking = 0;
    private boolean bAudioRecording = false; 
    
    // buffers for render 
    byte[] buffer0=null, buffer1=null, buffer2=null;
    byte[] jpgbuffer=null;
    /**
     * Resolution the renderer was last initialised with; 0 forces an init on the first decoded
     * frame.
     */
    private int  cur_width=0, cur_height=0;
    /**
     * Copies of the current frame geometry, read by the snapshot methods outside the render
     * thread.
     */
    int width, height,linesize;
    
   	private OnPlayerCallbackListener  callback;  
    public CPlayer(Context context,int index,OnPlayerCallbackListener  callback)
    {
    	this.context=context;
    	this.index=index;
    	this.callback=callback;
    	onvif_c2s = PpviewClientInterface.getInstance();
    	m_voice_talk = VVAudio.getInstance();
    	video_params = new CVideoParams();
    }
    
    private String process_rtsp_url(String url)
    {
    	String tmt=url.substring(7);
    	String ts;
    	int iloc=tmt.indexOf(':');
    	
    	//处理绑定端口的情况
    	if(iloc<=0)
    	{
    	  int i=tmt.indexOf('/');
    	  if(i>0) ts=tmt.substring(0, i);
     	  else ts=tmt;
    	}
    	else ts=tmt.substring(0,iloc);
    
    	String ts2=url.replace(ts, "127.0.0.1");
    	
    	return ts2;    	
    }

    
    /**
     * The stored audiostatus changes only when the call for the current play_type returns 0; any
     * other result, or an unknown play_type, returns -1 and leaves it unchanged.
     */
    public int Setaudiostatus(int status)
    {    	
    	if (play_type == 0) 
    	{
    		if (onvif_c2s.Setaudiostatus(playhandle, status) == 0) 
    		{
    			audiostatus = status;
    			return 0;
    		}
    	} 
    	else if (play_type == 1) 
    	{
    		if (onvif_c2s.SetAudioStatus(dev_id, chl_id, status)==0) 
    		{
    			audiostatus = status;
    			return 0;
    		}
    	} else if (play_type == 11) {
    		if (onvif_c2s.ReplayeSetAudioStatus(dev_id, chl_id, status)==0) 
    		{
    			audiostatus = status;
    			return 0;
    		}
		}
    	return -1;
    }
    void do_render(CVideoParams params)
    {
    	 int nread=0;
    	 boolean bInit = false;
    	int errcount=0;
    	int capture_enable = 0;
    	 long timerbase = 0;
    	 long timer=0;
    	CVideoStreamParams videoparams=new CVideoStreamParams();
    	
    	// Null buffers and a zero size make the first successful frame take the re-init branch,
    	// which obtains buffers from the renderer.
    	buffer0=null; buffer1=null; buffer2=null; cur_width=0; cur_height=0;
    	
    	while(playing)
    	{
    		// Holding the lock keeps get_capture and get_capture_file from copying buffers while
    		// the client writes a frame into them.
    		synchronized (this)
    		{
    			if(play_type!=11)
    				nread=onvif_c2s.GetVideoFrame(play_type, playhandle, videoparams, buffer0, buffer1, buffer2, cur_width, cur_height);
    			else nread = onvif_c2s.ReplayeGetVideoFrame(playhandle, videoparams, buffer0, buffer1, buffer2, cur_width, cur_height);
    		}
    		if(nread==0)
    		{
    			errcount=0;
    		}
    		else
    		{
   				// Each miss waits 10 ms, so 2000 misses before the first picture is about 20
   				// seconds; after the first picture, misses never end the loop, only playing does.
   				errcount++;
    		 	try {
    		 		// give up when no picture has arrived yet
    		 		if(!bInit && errcount==2000)
    		 		{
    		 			playing = false;
    		 			callback.OnPlayStatusChanged(index, -1, myTag,0);
    		 			return;
    		 		}
    		 		Thread.sleep(10);
    			} catch (InterruptedException e) {
    				e.printStackTrace(); 
    			}
    			continue;
    		}
    		// A size change re-initialises the renderer and swaps in its buffers; the frame read
    		// into the old buffers is skipped, and the clock base restarts from this frame.
    		if((cur_width != videoparams.width || cur_height != videoparams.height))
    		{
    			cur_width = videoparams.width;
    			cur_height =videoparams.height;
    			// new buffer according to the current resolution
    			renderer.init(videoparams.width, videoparams.height, videoparams.linesize0);
    			callback.GetWidthAndHeight(index, videoparams.width, videoparams.height);
    			callback.OnPlayStatusChanged(index,1,myTag,0); //开始播放
    			timerbase = System.currentTimeMillis();  //系统时间
				timer = videoparams.timestamp;  //服务器时间。
    			buffer0 = renderer.get_data0();
    			buffer1 = renderer.get_data1();
    			buffer2 = renderer.get_data2();
    			bInit = true;
    			errcount=0;
    			width = videoparams.width;
    			height = videoparams.height;
    			linesize =  videoparams.linesize0;
    			continue;
    		}
			// pace rendering by the stream timestamps
			long elapsed = System.currentTimeMillis() - timerbase;
			// Both differences are treated as milliseconds from the base frame; e.g. base
			// timestamp 1000, frame 1400 gives pts 400, and with elapsed 250 the thread waits 150
			// ms.
			long pts = videoparams.timestamp - timer;
			if (elapsed < pts)
			{
				int x = (int)(pts - elapsed);
				// Waits under 10 ms are skipped. Waits above 500 ms run in 100 ms slices that
				// recheck playing, so x = 730 sleeps 100 seven times and then 30, and stop_play is
				// not held up.
				if (x >= 10)
				{
					try {
						if (x <= 500) {
							Thread.sleep(x);
						}
						else {
							for (; x > 0 && playing; x -= 100) {
								if (x < 100) {
									Thread.sleep(x);
								}
								else {
									Thread.sleep(100);
								}
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
        
    		// OnCaptureEnable fires once per do_render call, just before the first frame is drawn.
    		if (capture_enable == 0)
    		{
    			capture_enable = 1;
    			callback.OnCaptureEnable(index);
    		}
			renderer.render(buffer0, buffer1, buffer2);
			// The view is in RENDERMODE_WHEN_DIRTY, so nothing is redrawn without this request.
			gl_view.requestRender();
    	}
    }
    
    /**
     * The JPEG buffer is sized width*height*2 as for RGB565, which also holds a YUV420 frame's
     * JPEG; returns null when no frame exists yet or the encoder returns 0 or less.
     */
    public CCommonParams get_capture() throws CloneNotSupportedException
    {
    	int ret = -1;
    	byte[] bg = null, bg1 = null, bg2 = null;
    	
	    	 if(buffer0!=null)
	    	 {
	    		 synchronized (this)
	    		 {
	    			 bg = (byte[]) buffer0.clone();
	    			 // The YUV420 format keeps three planes, all of which are needed for encoding;
	    			 // RGB565 uses buffer0 only.
	    			 if (pix_fmt == 0) { bg1 = buffer1.clone(); bg2 = buffer2.clone(); }
	    		 }
	    		 // count for the jpeg bufffer with the rgb565
	    		byte[] jpgbuf = new byte[width*height*2];
	    		if (pix_fmt == 0)
	    			ret = onvif_c2s.c2d_yuv420_to_jpg_fun(width, height, linesize, bg, bg1, bg2, jpgbuf);
	    		else
    			ret = onvif_c2s.c2d_rgb565_to_jpg_fun(width, height, linesize, bg, jpgbuf);
    			// A positive result is the JPEG length inside jpgbuf.
    			if (ret > 0)
    			{
    				CCommonParams common_params = new CCommonParams();
    				common_params.len = ret;
    				common_params.data = jpgbuf;
	    			return common_params;
    			}
	    		return null;
	    	}
	     	else 
	     	{
	    		return null;
	    	}
    }
    /**
     * Returns -99 when no frame has been rendered yet, otherwise the file encoder's result.
     */
    public int get_capture_file(String file) throws CloneNotSupportedException
    {
    	int ret = -99;
    	byte[] bg = null, bg1 = null, bg2 = null;
    	
	    	 if(buffer0!=null)
	    	 {
	    		 synchronized (this)
	    		 {
	    			 bg = (byte[]) buffer0.clone();
	    			 if (pix_fmt == 0) { bg1 = buffer1.clone(); bg2 = buffer2.clone(); }
	    		 }
	    		 if (pix_fmt == 0)
	    			ret = onvif_c2s.c2d_yuv420_to_jpgfile_fun(width, height, linesize, bg, bg1, bg2, file);
	    		 else
		    		ret = onvif_c2s.c2d_rgb565_to_jpgfile_fun(width, height, linesize, bg, file);
		    		return ret;
	    	}
	     	else 
	     	{
	    		return ret;
	    	}
    }
   
    //获取播放窗口索引
    public int get_index() {
		return index;
	}
    
    //设置设备ip
    public void setDevIp(String devIp) {
		this.devIP = devIp;
	}
   
    public void setRender(GLSurfaceView gl_view)
    {
    	// Binds the renderer created by set_surfaceview, so that call must come first.
    	this.gl_view=gl_view;    	        
    	// OpenGL ES 2.0 from Android 4 on
    	if(Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0])>3)
    		gl_view.setEGLContextClientVersion(2); 
    	this.gl_view.setRenderer(renderer);
    	this.gl_view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    

    @SuppressLint("NewApi")
	public void set_surfaceview(GLSurfaceView  gl_view)
    {
    	 this.gl_view=gl_view;
    	 // The major version is the text before the first dot of the release string: "2.3.7" gives
    	 // 2 and RGB565, "4.4" gives 4 and YUV420 with OpenGL ES 2.0.
    	 if(Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0])<3) pix_fmt=1;
    	 else pix_fmt=0;
         	if(pix_fmt==0)
         	{
         		 renderer = new CYUV420Render(context);
         		 gl_view.setEGLContextClientVersion(2);  
         	}
         	else if(pix_fmt==1)
         	{
         		renderer= new CRGB565Render(context);
         	}
         	this.gl_view.setRenderer(renderer);
         	this.gl_view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
    
    /**
     * The play thread's target is chosen by play_type, and stop_play runs before the fields are
     * replaced, so it stops using the previous values.
     */
    public int  startPlayBack(String dev_id, String user, String pass,int index, int frame_rate,int play_type,int chl_id,int stream_id,String startTime)
    {
    	 stop_play();    
    	 this.dev_id=dev_id;
    	 this.user=user;
    	 this.pass=pass;
    	 this.index=index;
    	 this.frame_rate=frame_rate;
    	 this.play_type=play_type;
    	 this.chl_id  = chl_id;
    	 this.stream_id=stream_id;
		 this.startTime = startTime;
    	 
    	 // myTag is not set here, so callbacks carry the tag of the last start_play.
    	 playing=true;   
    	 playthread=new Thread(new thread_play());
    	 playthread.start();    
    	 
    	 return 0;
    }
    //播放函数
    public synchronized int start_play(String rtsp_url,String dev_id,String user,String pass,int index, int frame_rate,int play_type,int chl_id,int stream_id,String myTag)
    {
    	 stop_play();    
    	 // Only RTSP playback reads rtsp_url; the other types keep the previous value.
    	 if(play_type==0) this.rtsp_url=process_rtsp_url(rtsp_url);
    	 
    	 this.dev_id=dev_id;
    	 this.user=user;
    	 this.pass=pass;
    	 this.index=index;
    	 this.frame_rate=frame_rate;
    	 this.play_type=play_type;
    	 this.chl_id  = chl_id;
    	 this.stream_id=stream_id;
    	 this.myTag=myTag;
    	 
    	 playing=true;   
    	 playthread=new Thread(new thread_play());
    	 playthread.start();    
    	 
    	 return 0;
    }
    //停止函数
    public synchronized void stop_play()
    {
    	// With no play thread there is no session to stop.
    	if(playthread==null) return;
    	
    	// Both loops test this flag, so clearing it ends rendering and audio reading.
    	playing=false;
    	

    	if(play_type==0)
    	{
    		onvif_c2s.SuspendPlay(playhandle);
    	}
    	else if(play_type==1)
    	{
    		onvif_c2s.PlayerStop(dev_id,chl_id);
    	}
    	else if(play_type==11)
    	{
    		onvif_c2s.ReplayerStop(dev_id,chl_id); 
    	}
    	
    	try {
    		// Waits last at most one second each; a stalled thread may outlive this call.
    		Thread t = playthread;
    		// wait releases this object's lock, so the render thread can finish its synchronized
    		// frame fetch and notice the cleared flag.
    		for (int i = 0; i < 10 && t.isAlive(); i++)
    			wait(100);
    	} catch (InterruptedException e1) {
    		e1.printStackTrace();
    	}
    	if (audiothread != null)
    	{
    		try {
				audiothread.join(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	} 
     	// Cleared even if a thread is still running, so a new start creates fresh threads.
     	playthread=null;
     	audiothread=null;
     	audiostatus=0;
    }
    
   
    /**
     * Runs one session: create the stream, start it, report audio and talk support, then render
     * until stopped.
     */
    class thread_play implements Runnable
 	{
 		@Override
 		public void run()
 		{	
 			int ret=-1;
 			audioexist=0;
 			     
 			if(play_type==0)
 			{
 				playhandle=onvif_c2s.createRtspClient(rtsp_url, dev_id, user, pass, pix_fmt,1);
 			}
 			else 
 			{
 				if(play_type==1)
 				 {
 					if (devIP!=null && !TextUtils.isEmpty(devIP)) {
						// A non-empty devIP selects the call that also takes the device address.
						playhandle = onvif_c2s.CreatePlayerIP(dev_id, devIP, user, pass, chl_id, pix_fmt);
					}else {
						playhandle = onvif_c2s.CreatePlayer(dev_id, user, pass, chl_id, pix_fmt);
					}
 				 
 				 }
 				else if(play_type==11)
 				 {
 					  playhandle=onvif_c2s.ReplayerCreate(dev_id, user, pass, chl_id, pix_fmt);
 				 }
 			}
 			// ret keeps -1 when no stream object was created; otherwise it holds the start call's
 			// result, and 0 means success.
 			if(playhandle<=0) ret=-1;
 			else
 			{
 				// Applied to every play type through the handle, before the stream starts.
 				onvif_c2s.setRtspClientFramerate(playhandle, frame_rate);
 				if(play_type==0)
 				{
 					ret=onvif_c2s.StartPlayUrlEx(playhandle);
 				}
 				else if(play_type==1) ret=onvif_c2s.StartPlay(dev_id,chl_id, stream_id);
 				else if(play_type==11) ret=onvif_c2s.ReplayerStartBytime(dev_id, chl_id, startTime);
 			}
 			
 			if(playhandle<=0 || ret!=0)
 			{
				callback.OnPlayStatusChanged(index, ret,myTag, 0); //播放失败
 			}
 			else 
 			{
 				
 				//获取是否有音频
 				if(play_type==0) audioexist = onvif_c2s.Streamexists(playhandle);
 				else if(play_type==1) audioexist=onvif_c2s.PlayerHasAudio(dev_id, chl_id);
 				else if(play_type==11) audioexist=onvif_c2s.ReplayeHasAudio(dev_id, chl_id);
 				
 				p2ptalkexist = onvif_c2s.p2ptalkenable(playhandle);
 				p2pAudioSendsize = onvif_c2s.p2psendsize(playhandle);
 				if(p2pAudioSendsize <= 0)
 					p2ptalkexist = -1;
				
				callback.OnAudiosStatusChanged(index,audioexist,p2ptalkexist,playhandle,p2pAudioSendsize);
				
				System.out.println("thread_play,  audioexist=" + audioexist);	
       		    if(audioexist==1)
       		    {
       		    	audiothread=new Thread(new thread_audio());
       		    	audiothread.start();
       		    }
  
 				// Blocks until playing becomes false or the first picture times out.
 				do_render(video_params);	
 			}
 			
 			//停止播放
		     if (playhandle > 0 && play_type == 0)
		     {
		    	 onvif_c2s.StopPlay(playhandle);
		     }
 			playhandle=0;
 		}
 	
 	}
    
    /**
     * Reads audio while playing: it idles in 400 ms steps while audio and talk are both off,
     * retries after 40 ms on -4, and ends on any other non-zero result.
     */
    class thread_audio implements Runnable
   	{
   		@Override
   		public void run()
   		{	    
   			CAudioParams audio_params=new CAudioParams();
   			byte []databuf=new byte[2048];
   			int ret;
   			
   			while(playing)
   			{
   				if(audiostatus==0 && bTalking==0)
   				{
   					try { Thread.sleep(400); } catch (InterruptedException e) {e.printStackTrace(); }
   					continue;
   				}
   			
   				if(play_type!=11)
   					ret=onvif_c2s.GetAudioFrame(play_type, playhandle, audio_params, databuf);
   				else ret=onvif_c2s.ReplayeGetAudioFrame(playhandle, audio_params, databuf);
   
   				if(ret==0)
   				{
   					if (m_voice_talk.isTalk() == false) {
						m_voice_talk.VVAudioWrite(databuf, audio_params, audio_params.len);
					}
   				}
   				else if(ret==-4)
   				{
   					try { Thread.sleep(40); } catch (InterruptedException e) {e.printStackTrace(); }
   				}
   				else break;
   			}
		}
   	}
	
}
