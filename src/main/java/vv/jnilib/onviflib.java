/*
 * Java side of a set of native libraries. It loads them once when the class is initialized,
 * declares the native entry points it exposes and routes messages posted from native code to one
 * listener. Callers normally share the object returned by getInstance. Native results come back
 * through return values, caller-allocated byte arrays and the parameter objects passed in, while
 * asynchronous messages arrive through OnClientCallback.
 */
package vv.jnilib;

import vv.android.params.CAudioParams;
import vv.android.params.CCStreamStatParams;
import vv.android.params.CCommonParams;
import vv.android.params.CVideoStreamParams;
import vv.android.params.CVoiceParams;

public class onviflib 
{
    /**
     * The only listener; OnClientCallback reads it for each message, so a later
     * setOnMessageCallback replaces it, and passing null stops delivery.
     */
    OnMessageCallbackListener m_callback = null;
    public void setOnMessageCallback(OnMessageCallbackListener callback)
    {
        this.m_callback = callback;
    }

    // Called from native code
    public void OnClientCallback(int session, int type, int what, byte[] data, int len)
    {
        if(m_callback != null)
        {
            m_callback.on_message_callback(session, type, what, data, len);
        }
    }
    
    /**
     * Lazily creates the shared object; synchronizing on the class means concurrent first calls
     * still create only one. The constructor remains public, and an object built with new has its
     * own listener field, separate from this one's.
     */
    public static   synchronized onviflib
    getInstance() 
    {
        if (instance == null)
        {
            instance = new onviflib();
        }
        return instance;
    }
    
	  /**
	   * Runs once at class initialization, before getInstance or any native method can run. Each
	   * loadLibrary resolves a name to a lib<name>.so on the app's library path, in the order
	   * listed, and jniinit is called only after all of them load. A missing library raises
	   * UnsatisfiedLinkError, initialization fails, and later uses of the class throw
	   * NoClassDefFoundError.
	   */
	  static 
	  {
		  System.loadLibrary("t2u");
		  System.loadLibrary("opus");
		  System.loadLibrary("vvonvif_cli"); 
		  System.loadLibrary("vvmp4"); 
		  System.loadLibrary("p2ponvif_pro");
		  jniinit();
		  // The field declared below has no initializer, so it stays null until the first
		  // getInstance call.
		  instance = null;
	  }

	  private static onviflib instance;
	  
	  public static native void jniinit();
	  /**
	   * Instance natives need an object, normally the one from getInstance. Each implementation
	   * must be exported by one of the libraries loaded above, or its first call throws
	   * UnsatisfiedLinkError.
	   */
	  public native int 	onvifinit();
	  public native void    onvifuninit();
	  public native int     startsearch();
	  public native int     startsearchSm();
	  public native int     stopsearch();
	  /**
	   * CreatePlayer returns an int, and the live-player calls below take that kind of value as an
	   * int h. Recording and connection calls further down take a long, and an int passed there
	   * widens silently without a compiler error.
	   */
	  public native int 	CreatePlayer(String src, String acc, String pwd, int stream, int channel);
	  public native int 	CreatePlayerIP(String src, String acc, String pwd, int stream, int channel);
	  public native int 	StartPlay(int h, int hwnd);
	  public native int 	SuspendPlay(int h);
	  public native int 	StopPlay(int h);
	  public native int 	ReleasePlayer(int h);
	  public native int 	GetAudioStatus(int h);
	  /**
	   * Output lands in the caller's y, u and v arrays and in stParam, so all of them must be
	   * allocated before the call.
	   */
	  public native int 	GetVideoFrame(int h, int w, CVideoStreamParams stParam, byte[] y, byte[] u, byte[] v, int ms, int frame);
	  public native int 	GetAudioFrame(int h, int w, CAudioParams stParam, byte[] frame);
	  public native int 	PlayeHasAudio(int h);
	  public native int 	SetAudioStatus(int h, int val);
	  /**
	   * SetAudioStatus and Setaudiostatus differ only in case; Java treats them as distinct
	   * methods bound to distinct native symbols.
	   */
	  public native int 	Setaudiostatus(int h, int val);
	  public native int 	sendaudio(int h, byte[] y, int len);
	  public native int 	Streamexists(int h);
	  public native int 	PlayerSuspend(int h);
	  public native int 	PlayerStop(int h);
	  /**
	   * Each image encoder comes in two forms: one writes into the caller's jpg array, the other
	   * takes a file path string.
	   */
	  public native int 	yuv420jpg(int w, int h, int quality, byte[] y, byte[] u, byte[] v, byte[] jpg);
	  public native int 	yuv420jpgfile(int w, int h, int quality, byte[] y, byte[] u, byte[] v, String file);
	  public native int 	rgb565jpg(int w, int h, int quality, byte[] y, byte[] jpg);
	  public native int 	rgb565jpgfile(int w, int h, int quality, byte[] y, String file);
	  public native int 	cliinitex(String username, int type, String ini);
	  public native int 	cliSetpass(long h, String demo, String dev, String newpwd);
	  public native int 	bind(long h, String demo, String dev, String newpwd, String name, String addr, String wlan_name, int timezone);
	  public native int 	bindLang(long h, String demo, String dev, String newpwd, String name, String addr, String wlan_name, int timezone, String lang);
	  public native int 	cliBind(long h, String nick, String mail, String tel, String demo, String dev, String newpwd, int timezone);
	  public native int 	getnetifsettings(String src, String devaccount, String devpwd, String netaccount);
	  public native int 	setnetifsettings(String src, String devaccount, String devpwd, String netaccount);
	  public native int     stopgetnetifsettings();
	  public native int     stopsetnetifsettings();
	  /**
	   * These three hand back a Java String built by native code instead of filling an array.
	   */
	  public native String 	s2cdecrypt(String info, String pwd);
	  public native String 	c2sencrypt(String account);
	  public native String 	c2dencrypt(String account);
	  public native int 	wifistartconfig(String wlan_name, String wlan_pwd);
	  public native int 	wifistartconfigEx(String wlan_name, String wlan_pwd, String wlan_enc, String lang, String ini);
	  public native void    wifistopconfig();
	  /**
	   * Both take a source array, a destination array and a length, and the caller allocates and
	   * sizes both arrays.
	   */
	  public native int     g711uEncode(byte[] src, byte[] dst, int len);
	  public native int		g711uDecode(byte[] src, byte[] dst, int len);
	  public native int 	StartPlayUrl(String host, String url, String acc, String pwd, int w, int h);
	  public native int 	StartPlayUrlEx(int h);
	  
	  /**
	   * vvMp4Init returns a long, the same type as the h taken by the track, write and uninit
	   * calls below; timestamps are passed as long too.
	   */
	  public native long 	vvMp4Init(String filename, int mType);
	  public native int 	vvMp4CreateAudioTrack(long h, int speed, int chls, int profile, int level);
	  public native int 	vvMp4CreateVideoTrack(long h, int speed, int type, int level);

	  public native int 	vvMp4WriteAudio(long h, byte[] buf, int len, long stamp);
	  public native int 	vvMp4WriteVideo(long h, byte[] buf, int len, long stamp);
	  public native int 	vvMp4Uninit(long h);
	  
	  /**
	   * These recording calls take a long h, while the player calls above take an int h.
	   */
	  public native int 	playerIsRecording(long h);
	  public native int     playerStartRec(long h, String name, String path, int mode);
	  public native int     playerStopRec(long h);

	  /**
	   * recPlayerCreate returns an int that matches the int h taken by the recPlayer calls that
	   * follow.
	   */
	  public native int 	recPlayerCreate(int calln);
	  public native int 	recPlayerStart(int h, String szRecord);
	  public native int 	recPlayerStop(int h);
	  public native int     recPlayerRelease(int h);  
	  public native int 	recPlayerSeek(int h, int pos);

	  public native int 	recPlayerGetVideoFrame(int h, CVideoStreamParams stParam, byte[] y, byte[] u, byte[] v, int ms, int frame);
	  /**
	   * Unlike recPlayerGetVideoFrame, this form fills a single pstFrame array instead of three
	   * separate arrays.
	   */
	  public native int 	recPlayerGetVideoFrameOrgi(int h, CVideoStreamParams stParam, byte[] pstFrame);
	  public native int 	recPlayerGetAudioFrame(int h, CAudioParams stParam, byte[] frame);
	  
	  public native int 	rePlayerIsRecording(long h);
	  public native int   	rePlayerStartRec(long h, String name, String path, int mode);
  	  public native int   	rePlayerStopRec(long h);

	  public native int 	ReplayerCreate(String src, String acc, String pwd, int stream, int channel);
	  /**
	   * The start point is passed as a String, not as a number.
	   */
	  public native int 	ReplayerStartBytime(int h, String when);
	  public native int 	ReplayerSuspend(int h);
	  public native int 	ReplayerStop(int h);
	  public native int 	ReplayerRelease(int h);
	  
	  public native int 	ReplayeGetVideoFrame(int h, CVideoStreamParams stParam, byte[] y, byte[] u, byte[] v, int ms, int frame);
	  public native int 	ReplayeGetAudioFrame(int h, CAudioParams stParam, byte[] frame);
	  public native int 	ReplayeHasAudio(int h);
	  public native int 	ReplayeGetAudioStatus(int h);
	  public native int 	ReplayeSetAudioStatus(int h, int val);
	  public native int 	createRtspClient(String devid, String account, String pwd, String ankey, int convertsharp, int encrypt);
	  public native int 	setRtspClientFramerate(int h, int framerate);
	  public native int 	p2psendsize(int size);
	  public native int 	p2ptalkenable(int val);	  
	  /**
	   * The three createConnect forms each return a long, the type that the device_handle
	   * parameters below take; releaseConnect also returns a long.
	   */
	  public native long 	createConnectIP(String ip, String devaccount, String devpwd);

	  public native long 	createConnect(String devid, String devaccount, String devpwd);
	  public native long 	createConnectDH(String deviceid, int port, String devpwd);
	  public native int 	customerCmd(long handle, byte[] in, int timeout_second);
	  public native long 	releaseConnect(long handle);
	  public native int 	upgradeFirmware(long handle, String firmware_name, String firmware_path);
	  public native int 	getConnectPort(long handle);
	  /**
	   * trchlClose and trchlSend take no handle, unlike their Ex forms, so the caller does not
	   * name the channel they act on.
	   */
	  public native int 	trchlOpen(long device_handle);
	  public native int 	trchlOpenEx(long device_handle);
	  public native int 	trchlClose();
	  public native int 	trchlCloseEx(long device_handle);
	  public native int 	trchlSend(byte[] src, int len);
	  public native int 	trchlSendEx(long device_handle, byte[] src, int len);
	  public native int 	setPreConnectUUIDs(String devuuids);
	  public native int 	ptzCtrl(long device_handle, int cmd, int chl, int val, int timeout_second);
	  public native int 	getImageMirror(long device_handle, int chl, CCommonParams stParams);
	  public native int 	setImageMirror(long device_handle, int chl, int mirror);
	  public native int 	getDevTimeZone(long device_handle);
	  public native int 	setDevTimeZone(long device_handle, int seconds);
	  public native int 	voicetalkstart(long device_handle, int chl, String sendacc, String recvacc);
	  /**
	   * Only voicetalkstart names a device; stop, send, get and getparam take no handle.
	   */
	  public native int 	voicetalkstop();
	  public native int 	voicetalksend(byte[] src, int len);
	  public native int 	voicetalkget(byte[] dst);
	  public native int 	voicetalkgetparam(CVoiceParams stParam);
	  /**
	   * From here, get calls take a CCommonParams object and a dst byte array supplied by the
	   * caller, and the matching set calls take a String xml_data instead.
	   */
	  public native int 	getNetifSettings(long device_handle, CCommonParams stParams, byte[] dst);
	  public native int 	setNetifSettings(long device_handle, String xml_data);
	  public native int 	getArmStatus(long device_handle, int chl);
	  public native int 	setArmStatus(long device_handle, int chl, int status);
	  public native int 	getArmConfig(long device_handle, int chl, CCommonParams stParams, byte[] dst);
	  public native int 	setArmConfig(long device_handle, int chl, String xml_data);
	  public native int 	getRectrlSchedule(long device_handle, int savetype, CCommonParams stParams, byte[] dst);
	  public native int 	setRectrlSchedule(long device_handle, int savetype, String xml_data);
	  public native int 	playbackGetCap(long device_handle, CCommonParams stParams, byte[] dst);
	  public native int 	getSdcardInfo(long device_handle, CCommonParams stParams, byte[] dst);
	  public native int 	formatSdcard(long device_handle);
	  public native int 	playbackGetDateList(long device_handle, int filetype, int filestream, String filedate, CCommonParams stParms, byte[] dst);
	  public native int 	playbackGetFileCount(long device_handle, int filetype, int filestream, String filedate, CCommonParams stParms);
	  public native int 	playbackGetMinList(long device_handle, int filetype, int filestream, String filedate, CCommonParams stParms, byte[] dst);
	  public native int 	getEventLog(long device_handle, int filetype, int filestream, CCommonParams stParms, byte[] dst);
	  public native int 	getEventPic(long device_handle, int filetype, String eventtime, int alarmid, String picsaveaddr);
	  /**
	   * Takes no device handle; every input is a String, and dst is the only array.
	   */
	  public native int 	getSetupQrcode(String sourceaccount, String sourcepwd, String targetdevice, String devicename, String account, String passwordmd5, byte[] dst);
	  public native int 	getdevinfo(long device_handle, String ankey, String query, CCommonParams stParams, byte[] dst);
	  public native int 	reboot(long device_handle);
	  public native int 	playerPtz(int h, int cmd, int chl, int val, int x, int y);
	  public native int 	playerGetStreamStat(long device_handle, CCStreamStatParams STstreamstat);
	  public native int 	extSensorGetList(long device_handle, int types, int timeout_second, CCommonParams stParams, byte[] dst);
	  public native int 	extSensorMatch(long device_handle, int timeout_second, CCommonParams stParams, byte[] parm);
	  public native int 	extSensorSetSubChlInfo(long device_handle, int timeout_second, String destaccount, int oprate, String new_name, int subID);
	  public native int 	extSensorSetInfo(long device_handle, int timeout_second, String destaccount, String new_name, int type, int chls);
	  public native int 	extSensorRemove(long h, int timeout_second, String destaccount);
	  public native int 	extSensorRemoteControlSwitch(long appcallback_LP, int timeout_second, String src, int handle, int types);
	  public native int 	switchAppStatus(int status);
	  public native int     scanWifiList(long device_handle, CCommonParams stParams, byte[] dst);

	 
	  /**
	   * vvsonicModulatorInit returns nothing and the other modulator calls take no handle, so no
	   * Java-held value ties them to one modulator.
	   */
	  public native void 	vvsonicModulatorInit();
	  public native int 	vvsonicModulatorDelete(); 
	  public native int 	vvsonicModulatorModulate(byte[] buf, int len);
	  public native int 	vvsonicModulatorGetBuffer(byte[] buf, int timeout);

	 public native int         getFisheyeType(long device_handle, int chl, CCommonParams stParams);   
	 public native int         setFisheyeType(long device_handle, int chl, int type);  

	  /**
	   * Implemented by the app and registered through setOnMessageCallback; handle carries the
	   * session value that OnClientCallback received.
	   */
	  public interface OnMessageCallbackListener 
	  {
		  void on_message_callback(int handle, int type, int what, byte[] bytes, int length);
	  }
}
