/*
 * Client-side tunnelling. For each device UID it opens a local ServerSocket on a random port and
 * reports that port through SydeFenCallBack. Every local connection to that port is then carried
 * to the device over its own EyeSocket, with two threads copying bytes in each direction. Servers
 * are kept in serverList as ServerConnManager entries, and connection pairs in connList as
 * RelayConnManager entries. Each teardown (one socket, one UID or the whole SDK) is posted to
 * removeHandler, so removals run one at a time on its looper thread, under the class lock that the
 * synchronized methods share.
 */
package com.example.gooanliansdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydefen.comm.ServerConnManager;
import com.sydefen.comm.RelayConnManager;
import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;
import com.obvaLia.ConnectionChangeReceiver;

import syririo.device.EyeDeviceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

public class SydeFenClient{
	private static LinkedList<EyeDeviceInfo> mDevices = null;
	private static LinkedList<ServerConnManager> serverList = null;
	private static LinkedList<RelayConnManager> connList = null;
	private static final int SocketRevBufferSize = 1024 * 64;
	private static final int CLOSESOCKET = 1;
	private static final int DESTROYUID = 2;
	private static final int CLEANSDK = 3;
	/**
	 * new Handler() binds to the Looper of the thread that first loads this class, so that thread
	 * must have one, such as the main thread.
	 */
	static Handler removeHandler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			synchronized(SydeFenClient.class){
			switch(msg.what){
			// A registered socket is closed through its owning relay, and the early return skips
			// the log at the end; a socket with no relay is closed directly.
			case CLOSESOCKET:
				Socket s1 = (Socket)msg.obj;
				try {
					if(connList == null){
						try{
							s1.close();
						}catch(IOException e){
							e.printStackTrace();
						}
					}
					else{
						Socket s = (Socket)msg.obj;
						for(int i=0; i<connList.size(); i++){
							RelayConnManager cm = connList.get(i);
							if(cm.getLocalSocket().equals(s)){
								cm.clean();
								connList.remove(cm);
								return;
							}
						}
						s1.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Cleans the server for uid, then every relay whose local socket uses the server's
			// local port, because sockets accepted by that server share that port. Matches are
			// collected first and removed after the scan so the indexes stay valid. Last, the
			// cached device is dropped, so the next createByUID starts from a new device object.
			case DESTROYUID:
				String uid = (String)msg.obj;
				ServerConnManager cm = null;
				if(serverList != null){
					for(int i=0; i<serverList.size(); i++){
						cm = serverList.get(i);
						if(cm.getUID().equals(uid)){
							cm.clean();
							serverList.remove(cm);
							int serverPort = cm.getServer().getLocalPort();
							LinkedList<RelayConnManager> lList = null;//待移除的连接
							if(connList != null){
								lList = new LinkedList<RelayConnManager>();
								for(int j=0; j<connList.size(); j++){
									try{
										if(connList.get(j).getLocalSocket().getLocalPort() == serverPort){//端口相同,需要清理的对应端口
											RelayConnManager cm2 = connList.get(j);
											cm2.clean();
											Log.e("", "clean a connect");
											lList.add(cm2);
										}
									}catch(Exception e){
										
									}
								}
								for(int j=0; j<lList.size(); j++){
									boolean res = connList.remove(lList.get(j));
									Log.e("", "remove connect result:" + res);
								}
								lList.clear();
							}
							// findDeviceByUID takes the class lock again, which this thread
							// already holds; if no device was cached, it creates one only for it
							// to be removed.
							EyeDeviceInfo di = findDeviceByUID(uid);
							mDevices.remove(di);
							break;
						}
					}
				}
				break;
			// After this all three fields are null; socketRequest and startSocket recreate
			// connList and serverList when needed, and findDeviceByUID or initSydeFen recreate
			// mDevices.
			case CLEANSDK:
				destroyAllUID();
				connList = null;
				serverList = null;
				if(mDevices != null){
					try{
						mDevices.clear();
						mDevices = null;
					}catch(Exception e){
						
					}
					
				}
				break;
			default:
				break;
			}
			}
			Log.e("", "removehandler:" + msg.what);
		};
	};
	
	/**
	 * Queues the full teardown and returns 1 before it has run.
	 */
	public static int cleanSydeFen(){
		removeHandler.sendEmptyMessage(CLEANSDK);
		return 1;
	}
	
	/**
	 * Posts the close instead of closing here, so closes from several copy threads run one after
	 * another on the handler.
	 */
	private static void closeSocket(Socket s){
		if(s != null){
			Message msg = removeHandler.obtainMessage(CLOSESOCKET, s);
			removeHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Returns at once; the result arrives later through listener on the new thread, which then
	 * stays in socketRequest's accept loop.
	 */
	public static void createByUID(final String uid, final SydeFenCallBack listener){
		new Thread(){
			public void run(){
				socketRequest(uid, listener);
			}
		}.start();
	}
	
	/**
	 * Cleans every relay and every server and empties both lists, but keeps the cached devices.
	 */
	public static synchronized void destroyAllUID(){//摧毁所有本地服务,对应createByUID
		try{
			if(connList != null){
				for(int i=0; i<connList.size(); i++){
					RelayConnManager cm = connList.get(i);
					cm.clean();
				}
				connList.clear();
			}
		}catch(Exception e){
		
		}
		try{
			if(serverList != null){
				for(int i=0; i<serverList.size(); i++){
					ServerConnManager cm1 = serverList.get(i);
					cm1.clean();
				}
				serverList.clear();
			}
		}catch(Exception e){
			
		}
	}
	
	public static void destroyByUID(String uid){//摧毁该UID的本地服务,对应createByUID
		Message msg = removeHandler.obtainMessage(DESTROYUID, uid);
		removeHandler.sendMessage(msg);
	}
	
	/**
	 * Returns the cached device whose device name equals uid, or creates, caches and returns a new
	 * one, so the result is never null.
	 */
	private static synchronized EyeDeviceInfo findDeviceByUID(String uid){
		EyeDeviceInfo di = null;
		if(mDevices != null){
			for(int i=0; i<mDevices.size(); i++){
				EyeDeviceInfo temp = mDevices.get(i);
				if(temp.getDeviceName().equals(uid)){
					di = temp;
					break;
				}
			}
		}
		else{
			mDevices = new LinkedList<EyeDeviceInfo>();
		}
		if(di == null){
			di = new EyeDeviceInfo(uid);
			di.setUID(uid);
			mDevices.add(di);
		}
		return di;
	}
	
	/**
	 * Creates any missing lists and calls getAddress on a new ConnectionChangeReceiver with
	 * context; always returns 1.
	 */
	public static int initSydeFen(Context context){
		if(mDevices == null){
			mDevices = new LinkedList<EyeDeviceInfo>();
		}
		if(serverList == null){
			serverList = new LinkedList<ServerConnManager>();
		}
		if(connList == null){
			connList = new LinkedList<RelayConnManager>();
		}
		ConnectionChangeReceiver ccr = new ConnectionChangeReceiver();
		ccr.getAddress(context);
		return 1;
	}
	
	/**
	 * createResult is the local port on success or 0 on failure; connectType is 2 for
	 * FORWARDING_MODE, 1 for the other working modes and 0 on failure.
	 */
	public interface SydeFenCallBack{
		public void onCreateCallBack(String uid, int createResult, int connectType);
	}
	
	/**
	 * Runs on the thread that createByUID starts and blocks there for as long as the server
	 * accepts.
	 */
	private static void socketRequest(String uid, SydeFenCallBack listener){
		EyeDeviceInfo edi = findDeviceByUID(uid);
		if(edi != null){
			try{
				EyeSocket mSocket = new EyeSocket(edi);
				mSocket.setReceiveBufferSize(SocketRevBufferSize);
				// A probe connect finds out the device's net mode and is then closed; each local
				// connection later opens its own EyeSocket starting from that mode.
				if(mSocket.connect(edi.getNetMode())){
					SydeFenPack.NetMode nm = mSocket.getNetMode();
					edi.setNetMode(nm);
					mSocket.close(true);
					if(nm == null || nm == SydeFenPack.NetMode.FAILMODE || nm == SydeFenPack.NetMode.DEVICE_OFFLINE){
						listener.onCreateCallBack(uid, 0, 0);
						return;
					}
					int port = 0;
					ServerSocket s = null;
					//随机选取本地端口,最多尝试3次
					for(int i=0; i<3; i++){
						try {
							// Picks a port from 1024 to 65533, so a random value of 0.5 gives
							// (int)(32255 + 1024) = 33279; a port that fails to bind is tried
							// again, for up to three attempts.
							port = (int)(Math.random() * 64510 + 1024);
							Log.e("", "随机port:"+port);
							s = new ServerSocket(port);
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}  
					}
					listener.onCreateCallBack(uid, port, nm == SydeFenPack.NetMode.FORWARDING_MODE ? 2 : 1);
					// Registering the server lets destroyByUID and destroyAllUID find it by uid
					// and clean it.
					synchronized(SydeFenClient.class){
						if(serverList == null){
							serverList = new LinkedList<ServerConnManager>();
						}
						ServerConnManager cm = new ServerConnManager(s, uid);
						serverList.add(cm);
					}
					// Accepted connections are handled one at a time on this thread; startSocket
					// returns once the device is connected and hands the copying to its own
					// threads. When accept throws, for example after the server is cleaned, the
					// catch below calls the listener with result 0.
					while(true){
						Socket ss = s.accept();
						Log.e("", new StringBuilder(String.valueOf(port)).append("have socket connect").toString());
						startSocket(ss, edi);
					}
				}
				edi.setNetMode(null);
				mSocket.close(true);
				listener.onCreateCallBack(uid, 0, 0);
			}catch(Exception e){
				listener.onCreateCallBack(uid, 0, 0);
			}
		}
		else{
			listener.onCreateCallBack(uid, 0, 0);
		}
	}
	
	/**
	 * Opens a new EyeSocket for each accepted socket, starting from the net mode cached by the
	 * probe, and registers the pair in connList before the copy threads start; on connect failure
	 * the cached mode is cleared and both sockets are closed.
	 */
	private static void startSocket(final Socket s, EyeDeviceInfo edi){//目标设备请求连接本地的端口，本地监听，然后跳到这里处理
		final EyeSocket mSocket = new EyeSocket(edi);
		try{
			mSocket.setReceiveBufferSize(SocketRevBufferSize);
			if(mSocket.connect(edi.getNetMode())){
				edi.setNetMode(mSocket.getNetMode());
			}
			else{
				edi.setNetMode(null);
				mSocket.close(true);
				closeSocket(s);
				return;
			}
			synchronized(SydeFenClient.class){
				if(connList == null){
					connList = new LinkedList<RelayConnManager>();
				}
				RelayConnManager cm = new RelayConnManager(s, mSocket);
				connList.add(cm);
			}
			Log.e("", "start Socket succ");
		}catch(Exception e){
			closeSocket(s);
			return;
		}
		try {
			final DataOutputStream dos = new DataOutputStream(s.getOutputStream());
			final DataInputStream dis = new DataInputStream(s.getInputStream());
			mSocket.setRunning(true);
			// Local to device in chunks of up to 1024 bytes; end of stream or an error posts
			// closeSocket, which cleans the relay.
			new Thread("read socekt"){
				public void run(){
					byte[] temp = new byte[1024];
					while(mSocket.shouldReadMore()){
						try {
							int len = dis.read(temp, 0, 1024);
							if(len > 0){
								mSocket.write(temp, 0, len,true);
							}
							else{
								closeSocket(s);
								break;
							}
						} catch (IOException e2) {
							e2.printStackTrace();
							closeSocket(s);
							break;
						}
					}
				}
			}.start();
			
			// Device to local in reads of up to 65536 bytes; a read result of 0 or less ends the
			// relay.
			new Thread("write socket"){
				public void run(){
					byte [] temp = new byte[SocketRevBufferSize];
					while(mSocket.shouldReadMore()){
						int len = mSocket.read(temp, 0, SocketRevBufferSize);
						if(len > 0){
							try {
								dos.write(temp, 0, len);
							} catch (IOException e) {
								e.printStackTrace();
								closeSocket(s);
								break;
							}
						}
						else{
							closeSocket(s);
							break;
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			closeSocket(s);
		}
	}
}
