/*
 * Wraps one connection to a device, carried over either a plain TCP Socket or a handle from the
 * udt wrapper, and routes read, write and close by the chosen ConnectType. connect(NetMode) picks
 * a target address and mode, mostly by asking a SydeFenPack about the device. It then tries UDT
 * for the UDP-style modes and TCP otherwise, calling itself again with a new mode when a step
 * fails. mState goes from Unconn to Wait on success and to Run through setRunning; Err makes read
 * and write refuse. close(false) drops the transport between attempts, while close(true) also
 * clears isConnect, which the connect chain rechecks after each slow step, abandoning the attempt
 * once it is false.
 */
package com.sydefen.comm;

import android.util.Log;

import com.sydefen.comm.SydeFenPack.NetMode;
import com.udt.udt;
import com.video.h264.GlobalUtil;

import syririo.device.EyeDeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class EyeSocket {
	/**
	 * The connect loops run i from 0 through this value inclusive, so each TCP connect makes up to
	 * 4 attempts.
	 */
	private static final int MaxConnRetry = 3;
	private static final int ConnTimeOut = 1000 * 10;
	/**
	 * Read timeout set through setSoTimeout after each TCP connect, equal to the 10 s connect
	 * timeout; it is static and non-final, so it is shared by every instance.
	 */
	private static int SocketTimeOut = ConnTimeOut;
	
	private String mHost;
	private int mPort;
	private Socket mSocket;
	private InputStream mInput;
	private OutputStream mOutput;
	private EyeDeviceInfo mDeviceInfo;
	/**
	 * Zero leaves the socket's default receive buffer; a non-zero size is applied to every Socket
	 * created later.
	 */
	private int mSocketRevBufferSize;
	
	/**
	 * Unconn after construction or close(true), Wait after a successful connect, Run once
	 * setRunning(true) is called, Err after a failure; connect returns false at once while this is
	 * Err.
	 */
	private SocketState mState;
	private int mErrCode;
	
	private  ConnectType mConnType;
	private byte socketWriteNum;
	private udt udtSocket;
	/**
	 * Zero means no open UDT handle: read returns -1 for a UDT connection, and close zeroes it
	 * before releasing the old value.
	 */
	private int UDTHandle;
	private SydeFenPack gooPack;
	private NetMode netMode;
	private boolean getFirstIFrame;
	/**
	 * Set true when connect(NetMode) or udtErrorConnect starts, and set false only by close(true).
	 */
	private boolean isConnect;
	
	private int sockFd;
	
	/**
	 * Takes host and port from the device info; connect(NetMode) later reads more addresses from
	 * the same object.
	 */
	public EyeSocket(EyeDeviceInfo deviceInfo){
		mHost = null;
		mPort = 0;
		mSocket = null;
		mInput = null;
		mOutput = null;
		mDeviceInfo = null;
		mSocketRevBufferSize = 0;
		mState = null;
		mErrCode = 0;
		udtSocket = null;
		UDTHandle = 0;
		gooPack = null;
		
		mDeviceInfo = deviceInfo;
		mHost = deviceInfo.getHost();
		mPort = deviceInfo.getPort();
		
		mState = SocketState.SocketStateUnconn;
		mErrCode = SocketErrCode.ErrNone;
		
	}
	
	/**
	 * mDeviceInfo stays null here, and connect(NetMode) reads it, so this form goes with the plain
	 * connect().
	 */
	public EyeSocket(String host,int port,String snCode){
		mHost = null;
		mPort = 0;
		mSocket = null;
		mInput = null;
		mOutput = null;
		mDeviceInfo = null;
		mSocketRevBufferSize = 0;
		mState = null;
		mErrCode = 0;
		udtSocket = null;
		UDTHandle = 0;
		gooPack = null;
		
		mHost = host;
		mPort = port;
		mState = SocketState.SocketStateUnconn;
		mErrCode = SocketErrCode.ErrNone;
	}
	
	Thread HeartThread;
	/**
	 * Starts at most one heartbeat thread, and only in INTMODE. HeartThread is never reset, so
	 * later calls start nothing even after the loop has ended.
	 */
	public  void startSendHeart(final byte[] sendData){
		if(netMode == NetMode.INTMODE){
			if(HeartThread == null){
				HeartThread = new Thread(){
					public void run() {
						// Checked on every pass, so leaving Run (setRunning(false), a failed read
						// or write, or close) or a mode change ends the 300 ms write loop.
						while(shouldReadMore() && netMode == NetMode.INTMODE){
							write(sendData, 0, sendData.length, true);
							Log.w("", "send heart");
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					};
				};
				try {
					HeartThread.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/**
	 * Plain TCP connect to mHost:mPort. Err is sticky here, so close(true), which sets Unconn,
	 * must run before a new attempt can proceed.
	 */
	public boolean connect(){
		
		mConnType = ConnectType.TCPSocket;
		
		if (SocketState.SocketStateErr == mState)
			return false;
		else if (SocketState.SocketStateWait == mState || SocketState.SocketStateRun == mState)
			return true;
		
		
	  	  // An existing Socket is reused; a new one gets the configured receive buffer size first.
	  	  if(mSocket == null)
	  		try {
				mSocket = new Socket();
				
				if(mSocketRevBufferSize != 0)
					mSocket.setReceiveBufferSize(mSocketRevBufferSize);
				
				 
			} catch (Exception e) {				
				mState = SocketState.SocketStateErr;
					mErrCode = SocketErrCode.ErrConn; 					  			
				return false;
			}	 
		
		boolean ok = true;
		for(int i = 0; i <= MaxConnRetry; ++i){
			try{
				InetSocketAddress server = new InetSocketAddress(mHost,mPort);
				// A failed attempt replaces the Socket with a fresh one, so each retry calls connect
				// on a new object; up to MaxConnRetry + 1 = 4 tries are made, each
				// bounded by ConnTimeOut (10 s).
				mSocket.connect(server,ConnTimeOut);
				mSocket.setKeepAlive(true);
				mSocket.setSoTimeout(SocketTimeOut);
				
				mInput = mSocket.getInputStream();
				mOutput = mSocket.getOutputStream();
				ok = true;
			} catch (IllegalArgumentException e) {
				ok = false;
				
			} catch (Exception e) {
				ok = false;
				renewSocket();
				continue;
			}
			
			break;
		}
		
		if(!ok){
			mState = SocketState.SocketStateErr;
			mErrCode = SocketErrCode.ErrConn;
			mInput = null;
			mOutput = null;
			// The mode is set to offline only on this plain TCP path.
			netMode = NetMode.DEVICE_OFFLINE;
		}
		else{
			mState = SocketState.SocketStateWait;
		}
		
		return ok;
	}
	
	/**
	 * Tries transports in order and returns true with state Wait once one is up. Failed steps call
	 * this method again with a new mode, each recursion picking a new address first.
	 */
	public  boolean connect(NetMode anetMode) {

		// Reset for each attempt: no I-frame seen yet, and the abort flag is cleared.
		getFirstIFrame = false;
		isConnect = true;
		Log.e("", "anetMode:"+ anetMode);
		// With ONLYFORWARDING all address selection is skipped; anetMode becomes null, so the UID
		// query runs and forwarding is then forced below.
		if(!GlobalUtil.ONLYFORWARDING){
			if (anetMode == null || gooPack != null) {
				// keep the given mode and the current address
			} else if (anetMode == NetMode.FORWARDING_MODE) {
				// After FailedOpenUdp succeeds, the device's host and port are read again to pick
				// up the address it leaves there.
				gooPack = new SydeFenPack();
				if (!gooPack.FailedOpenUdp(mDeviceInfo))
					return false;
				else {
					if (!isConnect) {
						close(true);
						return false;
					}
					mHost = mDeviceInfo.getHost();
					mPort = mDeviceInfo.getPort();
					anetMode = NetMode.FORWARDING_MODE;
				}
				
				
				
			} else {
				gooPack = new SydeFenPack();
				// When the device query reports INTMODE, that mode and the device address win over
				// the requested mode.
				if (gooPack.queryNetAdd(mDeviceInfo,mDeviceInfo.getServerIndex(),false) == NetMode.INTMODE) {
					mHost = mDeviceInfo.getHost();
					mPort = mDeviceInfo.getPort();
					anetMode = NetMode.INTMODE;
				} else if (anetMode == NetMode.INTMODE) {
					// INTMODE was asked for but not confirmed, so the UID query below decides the
					// mode.
					anetMode = null;
				} else if (anetMode == NetMode.FORWARDING_BY_UDP) {
					mHost = mDeviceInfo.getSydeFenIp();
					mPort = mDeviceInfo.getSydeFenPort();
				
				} else if (anetMode == NetMode.TERMINA_INT) {
					mHost = mDeviceInfo.getPeerintIp();
					mPort = mDeviceInfo.getPeerintUdpPort();
				
				} else if (anetMode == NetMode.TERMINA_EXT) {
				
					mHost = mDeviceInfo.getPeerextIp();
					mPort = mDeviceInfo.getPeerextPort();

				} else if (anetMode == NetMode.GUDP_HOLE_SUCC) {
					// Without a shared SydeFenPack on the device, the terminal address still has
					// to be resolved. When one already exists, this socket joins it and uses the
					// address it punched.
					if (mDeviceInfo.getSydeFenPack() == null) {
						// Returns a terminal mode (internal or external) or FAILMODE; FAILMODE
						// falls back to server forwarding.
						anetMode = gooPack.GooCUdpGetTermAddr2(mDeviceInfo);
						if (anetMode == NetMode.FAILMODE) {
							close(false);

							if (!gooPack.FailedOpenUdp(mDeviceInfo))
								return false;
							else {
								if (!isConnect) {
									close(true);
									return false;
								}
								mHost = mDeviceInfo.getHost();
								mPort = mDeviceInfo.getPort();
								anetMode = NetMode.FORWARDING_MODE;
							}

						} else {
							if (!isConnect) {
								close(true);
								return false;
							}
							if (anetMode == NetMode.TERMINA_INT) {
								mHost = mDeviceInfo.getPeerintIp();
								mPort = mDeviceInfo.getPeerintUdpPort();

							} else if (anetMode == NetMode.TERMINA_EXT) {
								mHost = mDeviceInfo.getPeerextIp();
								mPort = mDeviceInfo.getPeerextPort();
							}
						}

					}else{
						mHost = mDeviceInfo.getUdpPacketIp();
						mPort = mDeviceInfo.getUdpPacketPort();
				
						gooPack = mDeviceInfo.getSydeFenPack();
						// Registers this socket with the pack already stored on the device.
						gooPack.addConnect(this);
					}

				}
			}
		}else{
			anetMode = null;
		}

		
		// Reached for a null request, an unconfirmed INTMODE or ONLYFORWARDING; without a UID the
		// plain TCP connect to the current address is used.
		if (anetMode == null) {
			String uid = mDeviceInfo.getUID();
			if (uid != null && uid.length() > 0) {
				if(gooPack == null)
					gooPack = new SydeFenPack();
				anetMode = gooPack.queryNetAdd(mDeviceInfo,mDeviceInfo.getServerIndex(), true);
				if (anetMode == NetMode.FAILMODE) {
					netMode = NetMode.DEVICE_OFFLINE;
					return false;
				}
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
			} else {
				return connect();
			}
		}
		
		if (anetMode != null) {
			if(isConnect){
				if(GlobalUtil.ONLYFORWARDING){
					if (!gooPack.FailedOpenUdp(mDeviceInfo))
						return false;
					else {
						if (!isConnect) {
							close(true);
							return false;
						}
						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
						anetMode = NetMode.FORWARDING_MODE;
					}
				}
					
				netMode = anetMode;
				// close(false) leaves mState alone, so recursive calls after a failed attempt
				// still pass this guard while the state is Unconn.
				if (SocketState.SocketStateErr == mState)
					return false;
				else if (SocketState.SocketStateWait == mState || SocketState.SocketStateRun == mState)
					return true;
				
				boolean ok = false;
				
				
				// TERMINA_EXT enters this block but skips UDT and counts as failed, which leads
				// straight to the hole-punch request further down. GUDP_HOLE_FAIL tries UDT and,
				// on failure, reaches the forwarding fallback.
				if(netMode == NetMode.FORWARDING_BY_UDP || netMode == NetMode.GUDP_HOLE_FAIL || netMode == NetMode.TERMINA_INT || netMode == NetMode.TERMINA_EXT || netMode == NetMode.GUDP_HOLE_SUCC){
					if(netMode != NetMode.TERMINA_EXT){
					mConnType = ConnectType.UDTSocket;
					
				    if(udtSocket == null)
				    	udtSocket = new udt();
		
				
				    Log.e("EyeSocket", "connect by udt:" + netMode);
				    int startResult = udtSocket.startup(0); 	
			        
				    Log.e("EyeSocket", "startup result = "+startResult);
				    
				    // Hole-punched mode uses initUdp because the handle is bound to an existing
				    // UDP descriptor instead of connecting.
				    if(netMode != NetMode.GUDP_HOLE_SUCC)
				    	UDTHandle = udtSocket.init();
				    else
				    	UDTHandle = udtSocket.initUdp();
				    
				    Log.e("EyeSocket", "handle = "+UDTHandle);
				    
				    // A zero handle means init failed; ok stays false and the failure branches
				    // below run.
				    if(UDTHandle !=0){
				    	Log.e("EyeSocket", "connect host:"+mHost +"  port:"+mPort);
				    	int connResult;
				    if(netMode != NetMode.GUDP_HOLE_SUCC)
				    	connResult = udtSocket.connectUdt(UDTHandle,mHost,mPort);				    	
				    else{
				    	// bind UDT onto the already punched UDP socket
				    	sockFd = gooPack.getUdpFd2();
					    Log.e("", "udpSocketFd:" + sockFd);
				    	connResult = udtSocket.bindUdt(UDTHandle, mHost, mPort, sockFd);
				    }				    	
				    
				    Log.e("EyeSocket", "connect result = "+connResult);				    
				    
				    if (connResult < 0){
				    	if(netMode != NetMode.GUDP_HOLE_SUCC)	
				    		ok = false;
				    	else{	
				    		
				    		gooPack.closePUNCHSocket2(this);				    		
				    		ok = false;
				    	}
				    }
				    else{
				    	// Once a terminal address connects over UDT, the pack's punch socket is
				    	// released.
				    	if (netMode == NetMode.TERMINA_INT || netMode == NetMode.TERMINA_EXT )
				    	{
				    		gooPack.closePUNCHSocket2(this);
				    		ok = true;
				    	}else 	
				    		ok = true;				    		
				    }
				    }
					}else{
						Log.e("EyeSocket", "connect by udt:" + netMode);
						ok = false;
					}
					
					if(!isConnect){
						close(true);
						return false;
					}
					
					
					// mConnType was set to UDTSocket above, so read and write now go through
					// udtSocket.
					if(ok){
						mState = SocketState.SocketStateWait;
						return true;
					}else{
						// Example chain: FORWARDING_BY_UDP fails, the terminal address comes back
						// as TERMINA_INT, that fails and TERMINA_EXT is tried, which goes to hole
						// punching. GUDP_HOLE_SUCC then binds, and if that fails too, server
						// forwarding is opened and TCP is used.
						if (netMode == NetMode.FORWARDING_BY_UDP) {
							close(false);
							netMode = gooPack.GooCUdpGetTermAddr2(mDeviceInfo);
							if (netMode == NetMode.FAILMODE) {
								close(false);
								if (!gooPack.FailedOpenUdp(mDeviceInfo))
									return false;
								else {
									if (!isConnect) {
										close(true);
										return false;
									}
									mHost = mDeviceInfo.getHost();
									mPort = mDeviceInfo.getPort();
									netMode = NetMode.FORWARDING_MODE;
								}

							} else {
								if (isConnect) {
									if (netMode == NetMode.TERMINA_INT) {
										mHost = mDeviceInfo.getPeerintIp();
										mPort = mDeviceInfo.getPeerintUdpPort();
									} else if (netMode == NetMode.TERMINA_EXT) {
										mHost = mDeviceInfo.getPeerextIp();
										mPort = mDeviceInfo.getPeerextPort();
									}
									
									return connect(netMode);
								}
								else {
									close(true);
									return false;
								}

							}
						} else if (netMode == NetMode.TERMINA_INT) {
							
							// An internal terminal address that fails is retried at the external
							// one.
							if (isConnect) {
								close(false);
								mHost = mDeviceInfo.getPeerextIp();
								mPort = mDeviceInfo.getPeerextPort();
								
								return connect(NetMode.TERMINA_EXT);
							}
							else {
								close(true);
								return false;
							}
						}else if (netMode == NetMode.TERMINA_EXT){
							
							if (!isConnect){
								close(true);
								return false;
							}

							
							close(false);
							// On a successful hole request the pack is stored on the device, so
							// other sockets for the same device join it instead of punching again.
							if(gooPack.UdpHoleReq2(mDeviceInfo)){
								if(isConnect){
									close(false);
									// gooPack is non-null now, so the recursive call skips address
									// selection and keeps this UDP packet address.
									mHost = mDeviceInfo.getUdpPacketIp();
									mPort = mDeviceInfo.getUdpPacketPort();
									gooPack.resetConnect(this);
									mDeviceInfo.setSydeFenPack(gooPack);
									try {
										Log.e("", "\u93b5\u64b4\u790a\u93b4\u612c\u59dbsleep 1s");
										// Waits 500 ms before binding UDT to the punched socket.
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									
									return connect(NetMode.GUDP_HOLE_SUCC);
								} 
								close(true);
								return false;
							}else{
								if(!isConnect){
									close(true);
									return false;
								}
								
								close(false);								
								
								// The hole request failed, so server forwarding is opened and the
								// TCP path below is used.
								if (!gooPack.FailedOpenUdp(mDeviceInfo))
									return false;
								else {
									if (!isConnect) {
										close(true);
										return false;
									}else{
									mHost = mDeviceInfo.getHost();
									mPort = mDeviceInfo.getPort();
									netMode = NetMode.FORWARDING_MODE;
									}
								}
								
							}
							
						} else {
							// fall back to forwarding through the server
							close(false);
							if (!gooPack.FailedOpenUdp(mDeviceInfo))
								return false;
							else {
								if (!isConnect) {
									close(true);
									return false;
								}
								mHost = mDeviceInfo.getHost();
								mPort = mDeviceInfo.getPort();
								netMode = NetMode.FORWARDING_MODE;
							}
						}
						
					}
					
										
				}
				
						
			
			// An INTMODE device with a peer-internal UDP port from 1 to 65534 is retried over UDT
			// at the same host; for example, port 0 keeps INTMODE and goes on to TCP.
			if (netMode == NetMode.INTMODE) {
				int port = mDeviceInfo.getPeerintUdpPort();
				
				if(port > 0 && port < 65535){
					mPort = port;					
					netMode = NetMode.TERMINA_INT;
					return connect(netMode);
				}								
				
			}
			
			
			
			
	      
			
			// Reached by FORWARDING_MODE, DIRECTMODE, INTMODE without a usable port, and the UDT
			// fallbacks that switched to forwarding.
			if(mSocket == null)
			{
		  		try {
					mSocket = new Socket();
					
					if(mSocketRevBufferSize != 0)
						mSocket.setReceiveBufferSize(mSocketRevBufferSize);
					
										 
				} catch (Exception e) {
					mState = SocketState.SocketStateErr;
						mErrCode = SocketErrCode.ErrConn; 	
					return false;
				}	
			}
			
			
			for(int i = 0; i <= MaxConnRetry; ++i){
				
				Log.e("connect socket time", String.valueOf(i));
				Log.e("EyeSocket", "connect by " + netMode);
			try {
				Log.e("EyeSocket", "tcp connectip:" + mHost + "-port:" + mPort);
				InetSocketAddress server = new InetSocketAddress(mHost, mPort);
				mSocket.connect(server, ConnTimeOut);
				mSocket.setKeepAlive(true);
				mSocket.setSoTimeout(SocketTimeOut);

				mInput = mSocket.getInputStream();
				mOutput = mSocket.getOutputStream();
				ok = true;
			} catch (IllegalArgumentException e) {
				Log.e("", "io ex:" + e.getMessage());
				
			} catch (Exception e) {
				Log.e("", "io ex:" + e.getMessage());
				ok = false;
				renewSocket();
				continue;
			}
			
			break;
		}
		
		if(!ok){
			// A failed direct TCP connect asks the pack to open UPnP and retries with the mode it
			// returns.
			if (netMode == NetMode.DIRECTMODE) {
				if(isConnect){
					close(false);

					netMode = gooPack.FailedOpenUpnp(mDeviceInfo);
					if (netMode != NetMode.FAILMODE) {
						if (isConnect) {
							mHost = mDeviceInfo.getHost();
							mPort = mDeviceInfo.getPort();
							return connect(netMode);
						} else {
							close(true);
							return false;
						}
					} 
					// FAILMODE returns false without setting the Err state.
					return false;
				}else {
					close(true);
					return false;
				}
				
			}else if (netMode == NetMode.INTMODE) {

					// If the TCP connect in INTMODE fails, the next attempt goes over UDT through
					// the SydeFen server address.
					netMode = NetMode.FORWARDING_BY_UDP;
					mHost = mDeviceInfo.getSydeFenIp();
					mPort = mDeviceInfo.getSydeFenPort();
					return connect(netMode);
				
			} else {
				// Any other mode ends in the sticky Err state with the streams dropped.
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				mInput = null;
				mOutput = null;
			}
		}
		else{
			// Set again because an earlier UDT attempt in the same chain may have left mConnType
			// as UDTSocket.
			mConnType = ConnectType.TCPSocket;
			mState = SocketState.SocketStateWait;
		}
		Log.e("socket connect", "succ");
		return ok;
			}else{
				// Reached when isConnect was already false before the transport step.
				close(true);
				return false;
			}
		}

		// Reached only when the UID query returns null.
		return connect();
	}
	
	@Override
	public void finalize() throws Throwable{
		super.finalize();
	}
	
	/**
	 * Replaces mSocket with a fresh unconnected Socket for the next retry; errors while setting
	 * the buffer size are ignored.
	 */
	private void renewSocket(){
		mSocket = new Socket();
		if(mSocketRevBufferSize != 0){
			try{
				mSocket.setReceiveBufferSize(mSocketRevBufferSize);
			}catch(SocketException ex){}
		}
	}
	
	
	public EyeDeviceInfo getDevice(){
		return mDeviceInfo;
	}
	
	public int getErrCode(){
		return mErrCode;
	}
	
	public NetMode getNetMode(){
		return netMode;
	}
	
	public int getReceiveBufferSize(){
		int buffersize = 0;
		
		if(mConnType != ConnectType.UDTSocket){
			try{
				buffersize = mSocket.getReceiveBufferSize();
			}catch(SocketException e){}
		}else{
			// UDT connections report a fixed 65536; for TCP the value comes from the socket, or 0
			// if that throws.
			buffersize = 65536;
		}
		
		return buffersize;
	}
	
	public String getSocketIp() {
		return mHost;
	}

	public int getSocketPort() {
		return mPort;
	}
	
	
	public byte getWriteNum(){
		
		return socketWriteNum;
	}
	
	/**
	 * This closes the SydeFenPack's socket as a side effect before probing. A null mSocket, as
	 * with UDT connections, raises an exception that is caught, so the method returns false.
	 */
	public boolean isConnect() {
		if(gooPack != null)
			gooPack.closeSocket();		
		try {
			mSocket.sendUrgentData(0xFF);
		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	public boolean isGetFirstFrame() {
		return getFirstIFrame;
	}
	
	/**
	 * Returns the byte count from the stream or udtRead. For TCP it returns -1 when refused or at
	 * end of stream, -2 on an IOException (a read idle past the 10 s SoTimeout counts), and -3 on
	 * other errors; both error cases set the Err state.
	 */
	public int read(final byte[] buf,final int offset,final int max){
		
		if (SocketState.SocketStateErr == mState || mConnType == ConnectType.UDTSocket && UDTHandle == 0){
			
			return -1;
		}
		
		if(mConnType != ConnectType.UDTSocket){
			try{
				return mInput.read(buf, offset, max);
			}catch(IOException e){
				
				e.printStackTrace();
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrRead;
				return -2;
			}catch (Exception e) {

				e.printStackTrace();
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrRead;
				return -3;
			}
		}else{
			return udtSocket.udtRead(UDTHandle, buf, offset, max);						
		}
		
	}
	
	
	public void setGetFirstFrame(boolean firstFrame) {
		this.getFirstIFrame = firstFrame;
	}
	
	
	public void setReceiveBufferSize(int size){
		mSocketRevBufferSize = size;
		if(mSocket != null){
			try{
				mSocket.setReceiveBufferSize(size);
			}catch(SocketException e){}
		}
	}
	
	/**
	 * Only Wait and Run can change; calls in Err or Unconn do nothing, so a connect must succeed
	 * first.
	 */
	public void setRunning(boolean run){
		if (SocketState.SocketStateErr == mState || SocketState.SocketStateUnconn == mState)
			return;
		
		if(!run){
			mState = SocketState.SocketStateWait;
		}else{
			mState = SocketState.SocketStateRun;
		}
	}
	
	public void setWriteNum(byte num){
		
		socketWriteNum = (byte) num;
	}

	public boolean shouldReadMore(){
		return mState == SocketState.SocketStateRun;
	}
	
	/**
	 * True for any non-null mode other than INTMODE and FORWARDING_MODE while no first I-frame has
	 * been flagged and the socket has not been closed with terminate.
	 */
	public boolean udtError(){
		if(netMode != null && netMode != NetMode.INTMODE && netMode != NetMode.FORWARDING_MODE){
			if(!getFirstIFrame && isConnect)
				return true;
		}
		return false;
	}
	
	/**
	 * Opens server forwarding with a new pack. mState is set to null so the guard in
	 * connect(NetMode) passes even from Err, and a success moves straight to Run.
	 */
	public boolean udtErrorConnect(){
		Log.e("", "udt error connect");
		isConnect = true;
		
		gooPack = new SydeFenPack();
		if (!gooPack.FailedOpenUdp(mDeviceInfo))
			return false;
		else {
			if (!isConnect) {
				close(true);
				return false;
			}
			netMode = NetMode.FORWARDING_MODE;
			mHost = mDeviceInfo.getHost();
			mPort = mDeviceInfo.getPort();
			mState = null;
			boolean conn = connect(netMode);
			Log.e("", "forwarding mode:" + conn);
			if(conn)
				mState = SocketState.SocketStateRun;	
			
			 return conn;
		}
	}
	
	/**
	 * For TCP, returns false when there is no output stream, and any exception sets Err. For UDT,
	 * success requires udtWrite to report all len bytes; for example, 60 of 100 bytes gives false
	 * without changing the state.
	 */
	public boolean write(byte[] data,int offset,int len,boolean flush){
		
		if (SocketState.SocketStateErr == mState){
			return false;
		}
			
		
		if(mConnType != ConnectType.UDTSocket){			
		    if(mOutput != null){
				try{
					mOutput.write(data, offset, len);
					if(flush)
						mOutput.flush();
					
				}catch (Exception e) {					
					mState = SocketState.SocketStateErr;
					mErrCode = SocketErrCode.ErrWrite;	
					
					e.printStackTrace();
					return false;  
				}
				return true;
			}
			
			return false;
			
		}else {
			if(udtSocket != null){				
				int isok = udtSocket.udtWrite(UDTHandle,data, offset, len);
				
				return (isok == len) ? true : false;
				
			}else{
				return false;
			}
		}
	}
	
	/**
	 * close(false) tears down the transport only, for use between attempts; close(true) also
	 * clears isConnect, sets Unconn and releases the pack's punch socket.
	 */
	public void close(boolean terminate){
		
		// The handle is zeroed before anything else, so read returns -1 instead of using a handle
		// that is being closed.
		int tempHandle = UDTHandle;
		
		UDTHandle = 0;
		
		try {
			
			if(terminate){
				isConnect = false;
				mState = SocketState.SocketStateUnconn;
				// Covers the cases that never reach the release at the end, such as a null
				// udtSocket returning early below.
				if(udtSocket == null || tempHandle == 0){
					if (gooPack != null) {
						try {
							gooPack.closePUNCHSocket2(this);
						} catch (Exception e) {
						}
					}
				}
			}
		
			
			if(mSocket != null){
				// The streams are nulled first so that write returns false for this socket from
				// now on.
				mInput = null;
				mOutput = null;
				
				try {
					mSocket.shutdownInput();
				} catch (Exception e) {}
				
				try {
					mSocket.shutdownOutput();
				} catch (Exception e) {}
				try {
					mSocket.close();
				} catch (Exception e) {}
			
				mSocket = null;
				Log.e("", "tcp close");
			}
			
			if(udtSocket == null){
				return ;
			}
			try {
											
				
				if(tempHandle != 0){
					
					Log.e("", "udt close start:" + tempHandle);
					int isOk = udtSocket.udtClose(tempHandle);
					Log.e("", "udt close:" + isOk);
				}
										
				// udtSocket is dropped after cleanup, so the next UDT connect creates and starts a
				// new one.
				udtSocket.cleanup(0);
				udtSocket = null;
			} catch (Exception e) {}
			if(terminate && gooPack != null){
				try {
					gooPack.closePUNCHSocket2(this);
				} catch (Exception e) {}
			}
		} catch (Exception e) {}
		
		
	}
	
	 public enum SocketState{
		 SocketStateErr,
		 SocketStateUnconn, 
		 SocketStateWait,
		 SocketStateRun,
	 }
	 
	 public enum ConnectType{
		 UDTSocket,TCPSocket,
	 }
	 

	 
	 /**
	  * Codes stored in mErrCode and returned by getErrCode; ErrNone is the value after
	  * construction.
	  */
	 public class SocketErrCode{
		public static final int ErrNone = 0;
		public static final int ErrUnknown = 16;
		public static final int ErrConn = 17;
		public static final int ErrRead = 18;
		public static final int ErrWrite = 19;
		public static final int ErrConnReset = 20;
	}
	 

}
